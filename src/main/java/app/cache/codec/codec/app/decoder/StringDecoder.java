/*
 * Maps small slot numbers to preference keys and stores values under them through PrefsStore. Ints
 * are stored as they are, and byte arrays are stored as hex text using DeviceInfo.bytesToHex and
 * hexToBytes. Each method picks the key for its slot with a switch. For any slot it does not
 * handle, it returns early or returns a default, so unknown slots never touch storage.
 */
package app.cache.codec.codec.app.decoder;

import android.content.Context;

import com.cellinfo.DeviceInfo;

import app.strings.StringDecoder2;
import app.strings.TextDecoder;
import app.config.remote.client.prefs.PrefsStore;

/**
 * 按类型编号在偏好设置中读写整数与字节数据
 */
public final class StringDecoder {

    /**
     * Does nothing, so the other methods do not depend on calling it first.
     */
    public static void setup(Context context) {
    }

    /**
     * Only slots 12 and 23 are written; any other slot returns before PrefsStore is called.
     */
    public static void saveInt(int slot, int data) {
        String key;
        switch (slot) {
            case 12:
                key = TextDecoder.decode(new byte[0], 17);
                break;

            case 23:
                key = TextDecoder.decode(new byte[0], 8);
                break;

            default:
                return;
        }
        PrefsStore.putInt(key, data);
    }

    /**
     * Returns 0 in three cases: the slot is unknown, no value is stored (0 is passed as the
     * default), or the lookup throws, because the exception is caught and printed.
     */
    public static int readInt(int slot) {
        String key;
        int valueI = 0;
        try {
            switch (slot) {
                case 12:
                    key = StringDecoder2.instance(new byte[0], 158);
                    break;

                case 23:
                    key = TextDecoder.decode(new byte[0], 131);
                    break;

                default:
                    return valueI;
            }
            valueI = PrefsStore.getInt(key, valueI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueI;
    }

    /**
     * For slots 19 to 22, 24 and 25, reads the stored hex string and converts it back to bytes; a
     * missing entry comes back as the empty default string before conversion.
     */
    public static byte[] readKey(int key) {
        String str;
        switch (key) {
            case 19:
                str = StringDecoder2.instance(new byte[0], 169);
                break;

            case 20:
                str = StringDecoder2.instance(new byte[0], 115);
                break;

            case 21:
                str = TextDecoder.decode(new byte[0], 226);
                break;

            case 22:
                str = TextDecoder.decode(new byte[0], 29);
                break;

            case 24:
                str = StringDecoder2.instance(new byte[0], 29);
                break;

            case 25:
                str = TextDecoder.decode(new byte[0], 139);
                break;

            default:
                // Unknown slots give an empty array, not null.
                return "".getBytes();
        }
        return DeviceInfo.hexToBytes(PrefsStore.getString(str, ""));
    }

    /**
     * Saves the bytes as hex text so they fit in a string preference; slots other than 19 to 22,
     * 24 and 25 are ignored.
     */
    public static void writeKey(int key, byte[] bytes) {
        String str;
        switch (key) {
            case 19:
                str = TextDecoder.decode(new byte[0], 177);
                break;

            case 20:
                str = StringDecoder2.instance(new byte[0], 102);
                break;

            case 21:
                str = TextDecoder.decode(new byte[0], 41);
                break;

            case 22:
                str = StringDecoder2.instance(new byte[0], 71);
                break;

            case 24:
                str = StringDecoder2.instance(new byte[0], 172);
                break;

            case 25:
                str = TextDecoder.decode(new byte[0], 173);
                break;

            default:
                return;
        }
        PrefsStore.putString(str, DeviceInfo.bytesToHex(bytes));
    }

}
