/*
 * Returns a device OAID, caching the first non-empty value and giving up after a fixed number of
 * lookups. getOaid is synchronized on the shared instance and returns early when ConfigUtil
 * reports international. Otherwise it uses DeviceIdUtils when OAID is enabled, or else tries
 * OaidSourceA and then OaidSourceB, keeping the result in cachedOaid.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.oaid.helpers.OaidSourceB;
import com.xiaomi.onetrack.util.oaid.helpers.OaidSourceA;
import app.config.remote.client.log.Logger2;
import com.xiaomi.onetrack.util.ConfigUtil;

import app.strings.StringDecoder;

public class OaidHelper {
    private static volatile OaidHelper instance;
    private volatile boolean enabled = false;
    private volatile String cachedOaid = "";
    /**
     * Every lookup that runs bumps failureCount, whether it succeeds or not. After three calls
     * that leave the cache empty, later calls return the cache without querying.
     */
    private final int maxFailures = 3;
    private volatile int failureCount = 0;
    private static final String tag = "";

    public OaidHelper() {
    }

    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                // The second null check inside the lock, together with the volatile field, stops
                // two threads from each creating an instance.
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExhausted() {
        return this.failureCount >= maxFailures;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            if (ConfigUtil.isInternational()) {
                if (Logger2.DEBUG) {
                    // When Logger2.DEBUG is set this case throws; otherwise it logs an error and
                    // returns an empty string.
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 232));
                }
                Logger2.error(tag, StringDecoder.decode(new byte[]{}, 247));
                return "";
            }
            if (this.cachedOaid != null && !this.cachedOaid.equals("")) {
                return this.cachedOaid;
            }
            if (isRetryExhausted()) {
                Logger2.info(tag, StringDecoder.decode(new byte[]{}, 55));
                return this.cachedOaid;
            }
            // Every lookup attempt counts toward the retry limit
            if (ConfigUtil.isOaidEnabled()) {
                // Whatever readOaid returns is cached, even an empty value, and the two other
                // sources are not tried on this branch.
                this.cachedOaid = DeviceIdUtils.readOaid(context);
                this.failureCount++;
                return this.cachedOaid;
            }
            OaidSourceA oaidSourceA = new OaidSourceA();
            String oaid = oaidSourceA.getOaid(context);
            if (oaid != null && !oaid.equals("")) {
                this.cachedOaid = oaid;
                this.failureCount++;
                return oaid;
            }
            OaidSourceB oaidSourceB = new OaidSourceB();
            String oaid2 = oaidSourceB.getOaid(context);
            if (oaid2 != null && !oaid2.equals("")) {
                this.cachedOaid = oaid2;
                this.failureCount++;
                return oaid2;
            }
            // Every source came back empty, so the attempt still counts and the cache is returned
            // as it stands.
            this.failureCount++;
            return this.cachedOaid;
        }
    }
}
