/*
 * Sets AnalyticsSdk from state -1 to 2 and flushes the EventStore. It checks that the stored JSON
 * holds the event for that state, with a data object carrying Build.CPU_ABI.
 */
package app2.sdk.core.lib.analytics;

import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.cache.executor.app.store.EventStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {

    @Test
    public void aStartMilestoneIsReportedWithTheAbiToTheStore() throws Exception {
        // Starting from -1 makes state 2 a fresh change, whatever an earlier test left in the
        // static field.
        AnalyticsSdk.state = -1;
        AnalyticsSdk.setState(2);
        // Flushing writes the queued event to the file read next.
        EventStore.getInstance().flush();
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), EventStore.FILE_NAME);
        String stored = new String(Files.readAllBytes(store.toPath()), "UTF-8");
        // hidden names stand as their indices: state 2 is event "27", the ABI field "241"
        assertTrue(stored.contains("\"type\":\"27\",\"data\":{"));
        assertTrue(stored.contains("\"241\":\"" + Build.CPU_ABI + "\""));
    }
}
