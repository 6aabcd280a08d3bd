/*
 * Writes an int and a string through PrefsStore, then calls init again. It checks that both values
 * and the Bootstrap install id survive the second init. It also checks contains before and after
 * remove.
 */
package app.config.remote.client.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void storesValuesAndKeepsTheInstallIdAcrossInits() {
        PrefsStore.init(RuntimeEnvironment.getApplication());
        // The id is read after the first init so it can be compared after re-initialising; a
        // second init must not produce a new one.
        String id = Bootstrap.getInstance().getId();
        PrefsStore.putInt("count", 7);
        PrefsStore.putString("name", "player");
        PrefsStore.init(RuntimeEnvironment.getApplication());

        assertEquals(7, PrefsStore.getInt("count", 0));
        assertEquals("player", PrefsStore.getString("name", ""));
        assertEquals(id, Bootstrap.getInstance().getId());
        assertTrue(PrefsStore.contains("count"));
        // remove drops the key, so contains turns false afterwards.
        PrefsStore.remove("count");
        assertFalse(PrefsStore.contains("count"));
    }
}
