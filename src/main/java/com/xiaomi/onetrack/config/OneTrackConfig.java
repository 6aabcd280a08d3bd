/*
 * Static checks and settings that decide when uploads can happen. hasValidIds needs both ids
 * present and the config not disabled. isSupported follows network connectivity. getDelay chooses
 * a delay by level. A flag guarded by the class lock records whether the event store is empty.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtil;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OneTrackConfig {
    private static String TAG = StringDecoder.timer(new byte[]{}, 4);
    // true while the event store holds nothing to upload (set after each insert, delete and cleanup)
    @SuppressWarnings("FieldCanBeLocal")
    private static volatile boolean storeEmpty = false;
    private static volatile boolean started = true;

    public static boolean hasValidIds() {
        boolean result = false;
        try {
            String[] ids = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getIds();
            // Any exception, including an ids array with fewer than two entries, is caught below
            // and leaves the result false.
            boolean isIdValid = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);
            boolean isOverseaConfigDisabled = ConfigUtil.isDisabled(TAG);
            result = isIdValid && !isOverseaConfigDisabled;
        } catch (Exception ex) {
            Logger2.log(TAG, StringDecoder.timer(new byte[]{}, 177), ex);
        }
        return result;
    }

    /**
     * Synchronized together with setStoreEmpty, so reads and writes of the flag go through the
     * same class lock.
     */
    public synchronized static boolean isStoreEmpty() {
        return storeEmpty;
    }

    public static boolean isSupported() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getDelay(int level) {
        // When logging is enabled the delay is forced to zero and the interval list is skipped.
        if (Logger2.ENABLED) {
            Logger2.log(TAG, StringDecoder2.instance(new byte[]{}, 173));
            return 0;
        }
        int delay = 60000;
        try {
            // Reads the entry at level + 1, so level 0 uses the second interval. A list that is
            // missing or too short keeps the default of 60000.
            delay = ConfigManager.getIntervals().get(level + 1);
        } catch (Exception ignored) {
        }
        Logger2.log(TAG, StringDecoder2.instance(new byte[]{}, 103) + delay);
        return delay;
    }

    public synchronized static void setStoreEmpty(boolean storeEmpty) {
        OneTrackConfig.storeEmpty = storeEmpty;
    }
}
