/*
 * Wraps a single named MMKV instance, opened in multi-process mode, as a static key-value store
 * with typed get, put and remove methods that all reach it through getMMKV. init has to run first.
 * On its first call it initializes MMKV only if no root directory is set yet, then runs a one-time
 * migration from older storage, and on every call it starts Bootstrap. The migration is guarded by
 * an int and a boolean read from this store, and it writes a boolean when it finishes.
 */
package app.config.remote.client.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.strings.StringPool;
import app.strings.StringTable;
import com.tencent.mmkv.MMKV;

public final class PrefsStore {

    /**
     * Decoded once when the class loads; xorDecode changes the array it is given in place and
     * returns that same array.
     */
    private static final String mmkvId = new String(
            xorDecode(new byte[]{}, 29)
    );
    
    /**
     * Set by init so that later calls skip MMKV setup and migration; it is a plain static field
     * with no locking.
     */
    private static boolean initialized = false;

    private PrefsStore() {
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    /**
     * Every accessor goes through here, so all reads and writes use the same ID in
     * MULTI_PROCESS_MODE, which lets other processes of the app share the data.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // An empty root directory means MMKV.initialize has not yet run in this process, so an
            // initialization already done elsewhere is left in place.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateSharedPrefs(context);
        }
        // Bootstrap.init runs on every call, even after initialized is true.
        Bootstrap.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    // One-time move of older stored data into this MMKV instance.
    private static void migrateSharedPrefs(Context context) {
        // A result of 0 covers both a missing key and a stored zero.
        int version = getInt(
                StringPool.decode(new byte[]{}, 228),
                0
        );
        
        if (version == 0 && !getBoolean(
                StringTable.decode(new byte[]{}, 156),
                false
        )) {
            // This reads from the default MMKV instance, not from the named one that getMMKV
            // returns.
            int oldVersion = MMKV.defaultMMKV().getInt(
                    StringPool.decode(new byte[]{}, 245),
                    0
            );
            // If the default instance has no version, the value of a second key (or 0) is copied
            // into this store; otherwise the named SharedPreferences file is imported in full.
            if (oldVersion == 0) {
                oldVersion = MMKV.defaultMMKV().getInt(
                        StringTable.decode(new byte[]{}, 108),
                        0
                );
                putInt(
                        StringTable.decode(new byte[]{}, 161),
                        oldVersion
                );
            } else {
                SharedPreferences sp = context.getSharedPreferences(
                        StringPool.decode(new byte[]{}, 55),
                        Context.MODE_PRIVATE
                );
                getMMKV().importFromSharedPreferences(sp);
            }
            // Written whichever branch ran, which marks the migration as done.
            putBoolean(
                    StringTable.decode(new byte[]{}, 119),
                    true
            );
        }
    }

    // Undoes the chained XOR: each byte was XORed with the one before it, the first with the key.
    private static byte[] xorDecode(byte[] encoded, Integer key) {
        // The loop runs from the end so each byte is XORed with its still-encoded predecessor; for
        // example, {5, 6} with key 3 becomes {5, 3} and then {6, 3}.
        for (int i = encoded.length - 1; i > 0; --i) {
            encoded[i] ^= encoded[i - 1];
        }
        // This guard means an empty array is returned unchanged.
        if (encoded.length > 0) {
            encoded[0] ^= key;
        }
        return encoded;
    }
}
