/*
 * Queues thirty level_up reports through SearchLoader. It checks that they land in the EventStore
 * file as JSON carrying the type, the last level and a session field.
 */
package app.cache.executor.app.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.cache.executor.app.store.EventStore;

@RunWith(RobolectricTestRunner.class)
public class SearchLoaderTest {

    @Test
    public void thirtyQueuedReportsAreFlushedToTheStoreWithTheCommonFields() throws Exception {
        EventStore.getInstance().flush(); // the start's own reports (and any earlier test's) leave the queue
        // No explicit flush follows the loop, so the file only holds these events if the loader
        // writes them on its own once thirty are queued.
        for (int i = 0; i < 30; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("level", i);
            SearchLoader.getInstance().report("level_up", params);
        }
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), EventStore.FILE_NAME);
        String stored = new String(Files.readAllBytes(store.toPath()), "UTF-8");
        assertTrue(stored.contains("\"type\":\"level_up\""));
        // Levels run from 0 to 29, so finding 29 shows that the last report of the batch was
        // stored as well.
        assertTrue(stored.contains("\"level\":29"));
        assertTrue(stored.contains("\"session\""));
    }
}
