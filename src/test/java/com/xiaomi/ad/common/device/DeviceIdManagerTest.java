/*
 * Tests device-id storage and a small file helper. The first case resets the DeviceIdManager
 * singleton and checks that a generated id is saved in preferences under the key it is later read
 * from. It then writes an id there and expects a fresh manager to return that id. The second
 * checks that a written file reads back with an extra decoded ending.
 */
package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.ad.common.io.FileUtils;
import com.xiaomi.ad.common.util.SharedPrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.strings.SecondStringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdManagerTest {

    @Test
    public void theDeviceIdIsKeptUnderTheKeyItIsReadBy() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes the next lookup build a new manager instead of
        // reusing one from an earlier test.
        DeviceIdManager.instance = null;
        String id = new AdDeviceIdProvider().getDeviceId(app);
        // Opens the preferences file named by the same decoder call the provider uses.
        SharedPrefsStore prefs = new SharedPrefsStore(app, SecondStringDecoder.decode(new byte[]{}, 42));
        assertEquals(id, prefs.get(SecondStringDecoder.decode(new byte[]{}, 226), null));

        // A stored id must be returned as it is rather than replaced by a new one.
        prefs.put(SecondStringDecoder.decode(new byte[]{}, 226), "kept-id");
        DeviceIdManager.instance = null;
        assertEquals("kept-id", DeviceIdManager.getInstance(app).getDeviceId());
    }

    @Test
    public void aFileWrittenIsReadBackWithItsEnding() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad.txt");
        FileUtils.writeString("ad", file);
        // readFile returns the text plus an ending decoded from a one-byte table, so the expected
        // text is built the same way.
        assertEquals("ad" + SecondStringDecoder.decode(new byte[]{-40}, 210), FileUtils.readFile(file));
    }
}
