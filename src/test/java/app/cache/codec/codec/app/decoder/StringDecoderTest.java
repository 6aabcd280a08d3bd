/*
 * Checks StringDecoder's numbered slots. saveInt stores an int and writeKey stores a byte array as
 * lowercase hex, both in PrefsStore under decoded keys. readInt and readKey read values back,
 * giving 0 or an empty array for a slot that was never written.
 */
package app.cache.codec.codec.app.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.remote.client.prefs.PrefsStore;
import app.strings.StringDecoder2;
import app.strings.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    @Test
    public void slotsStoreIntsAndBytesAsHex() {
        // PrefsStore is initialised with the application first, as every save and read below goes
        // through it.
        PrefsStore.init(RuntimeEnvironment.getApplication());
        StringDecoder.saveInt(12, 41);
        assertEquals(41, PrefsStore.getInt(TextDecoder.decode(new byte[0], 17), 0));
        // Bytes 0x0a, 0xff and 0x10 become two hex digits each, giving 0aff10; 0xff stays ff
        // rather than a sign-extended ffffffff.
        StringDecoder.writeKey(19, new byte[]{0x0a, (byte) 0xff, 0x10});
        String hex = PrefsStore.getString(TextDecoder.decode(new byte[0], 177), "");
        assertEquals("0aff10", hex);

        // the read slots use keys of their own (hidden); under the decoder stand-ins they differ
        PrefsStore.putInt(StringDecoder2.instance(new byte[0], 158), 41);
        assertEquals(41, StringDecoder.readInt(12));
        PrefsStore.putString(StringDecoder2.instance(new byte[0], 169), hex);
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, 0x10}, StringDecoder.readKey(19));
        // Slot 99 was never written, so readInt falls back to 0 and readKey to an empty array.
        assertEquals(0, StringDecoder.readInt(99));
        assertArrayEquals(new byte[0], StringDecoder.readKey(99));
    }
}
