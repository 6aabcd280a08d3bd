/*
 * Tests DeviceIdCache. getDeviceId returns empty until the settings flag is set and the wait since
 * lastAccessTime has passed. After that it returns a canonical UUID that is also kept in the
 * store. updateId turns a valid candidate into a name-based UUID, stores it and keeps it in
 * deviceId.
 */
package app.core.base.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.config.remote.client.prefs.PrefsStore;
import app.core.SettingsHelper;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anIdIsMadeFromTheDeviceOnlyAfterAgreementAndTheFirstWait() {
        DeviceIdCache cache = new DeviceIdCache();
        // With the flag still unset the id stays empty, whatever lastAccessTime holds.
        cache.lastAccessTime = 1;
        assertEquals("", cache.getDeviceId());

        // setFlag records the agreement that getDeviceId waits for.
        SettingsHelper.getInstance(app).setFlag();
        cache.lastAccessTime = 0;
        assertEquals("", cache.getDeviceId());
        // Moving lastAccessTime from 0 to -2000 ends the wait; at 0 the same call still returned
        // empty.
        cache.lastAccessTime -= 2000;
        String id = cache.getDeviceId();
        assertFalse(id.isEmpty());
        // Parsing and re-printing must give the same text, so the id is a canonical lowercase
        // UUID.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 112), ""));
    }

    @Test
    public void aValidCandidateIdIsHashedAndStored() {
        DeviceIdCache cache = new DeviceIdCache();
        cache.updateId("oaid-1");
        // nameUUIDFromBytes gives an MD5-based type 3 UUID, so the same candidate always maps to
        // the same id.
        String expected = UUID.nameUUIDFromBytes("oaid-1".getBytes()).toString();
        assertEquals(expected, cache.deviceId);
        assertEquals(expected, PrefsStore.getMMKV().getString(TextDecoder.decode(new byte[]{}, 33), ""));
        assertTrue(cache.isValidId(expected));
    }
}
