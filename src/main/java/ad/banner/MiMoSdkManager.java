/*
 * A lazily created holder that starts the mediation SDK and tells a caller-supplied callback when
 * it is done. If init runs after success, it answers at once. Otherwise it builds a config, reads
 * a channel value just for logging, and starts SDK init. Debug mode is on when DeviceInfo's stored
 * count is 1, and staging is on when the host package name matches a fixed name. The SDK listener
 * changes the shared initialized flag and initCount through static accessors and posts the
 * callback to the main thread. The callback's onSuccess fires on both SDK success and SDK failure.
 */
package ad.banner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cellinfo.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

import app.cache.core.core.util.AdPosition;
import app.config.remote.client.log.Logger2;
import app2.ads.core.util.common.MainThread;
import app.strings.StringCodec;
import app.strings.Strings;

public class MiMoSdkManager {
    public static MiMoSdkManager instance;
    /**
     * Stays 0 until the first successful SDK callback, which raises it to 1; later callbacks see a
     * nonzero count and do nothing.
     */
    public int initCount;

    /**
     * Used only as the prefix of log messages.
     */
    public String appKey = Strings.decode(new byte[]{}, 95);
    /**
     * Set true by a successful SDK callback and false by a failed one, while initCount is still 0.
     */
    public boolean initialized = false;

    /** Get singleton instance */
    public static MiMoSdkManager getInstance() {

        // Created on the first call and reused afterwards.
        if (instance == null) {

            instance = new MiMoSdkManager();

        }

        return instance;

    }

    /**
     * The only completion signal callers get; it is invoked whether SDK init succeeded or failed.
     */
    public interface StringDecoder2 {
        void onSuccess();
    }

    public String getAppName() {
        try {
            Context context = AdPosition.getHost().getApplication();
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unresolvable package gives an empty app name instead of an exception.
            return "";
        }
    }

    public boolean isInitialized() {return initialized;}

    public void init(String appId, final StringDecoder2 callback) {
        if(this.initialized) {
            // Here the callback runs at once on the calling thread, not through the main-thread
            // post used below.
            if (callback != null) {
                callback.onSuccess();
            }
            String msg = this.appKey + Strings.decode(new byte[]{},185);
            Logger2.log(StringCodec.decode(new byte[]{},117), msg);
        } else {
            boolean isStaging = TextUtils.equals(AdPosition.getHost().getApplication().getPackageName(), StringCodec.decode(new byte[]{},24));
            String appName = getAppName();
            boolean debug = (DeviceInfo.getStoredCount() == 1);
            MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(debug).setStaging(isStaging).build();
            // The channel is only logged when it could be read
            String channel;
            try {
                Context context = AdPosition.getHost().getApplication();
                JSONObject jsonObject = new BaseAction.Builder(context).
                        action(Strings.decode(new byte[]{}, 173)).
                        tagId("").triggerId("").build().mContent;

                // optString yields an empty string for a missing key, so channel is null only when
                // building the action threw.
                channel = jsonObject.optString(Strings.decode(new byte[]{}, 154));
            } catch (Exception e) {
                channel = null;
            }
            if (channel != null) {
                String tag = Strings.decode(new byte[]{}, 248);
                // A failure while logging the channel is swallowed so that SDK init still goes
                // ahead.
                try {
                    Logger2.log(tag, this.appKey + Strings.decode(new byte[]{}, 31) + channel);
                } catch (Exception e) {

                }
            }

            MiMoNewSdk.init(AdPosition.getHost().getApplication(), appId, appName, config,
                    new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            String msg = getAppKey(MiMoSdkManager.this) + Strings.decode(new byte[]{},58);
                            Logger2.log(StringCodec.decode(new byte[]{},223), msg);
                            // Only the first success counts: with initCount at 0 it becomes 1, the
                            // flag turns on, and the callback is queued.
                            if (getInitCount(MiMoSdkManager.this) == 0) {
                                incrementInitCount(MiMoSdkManager.this);
                                setInitialized(MiMoSdkManager.this, true);
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailed(int nErr) {
                            String msg = getAppKey(MiMoSdkManager.this) + StringCodec.decode(new byte[]{},74) + nErr;
                            Logger2.log(StringCodec.decode(new byte[]{},84), msg);
                            // A failure does not touch initCount, so a later successful callback
                            // can still initialize.
                            if (getInitCount(MiMoSdkManager.this) == 0) {
                                setInitialized(MiMoSdkManager.this, false);
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            // Callers must check isInitialized() to tell a failure
                                            // from a success.
                                            callback.onSuccess();
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * These static accessors let the anonymous listener read and write this instance's fields.
     */
    public static String getAppKey(MiMoSdkManager miMoAdManager) {

        return miMoAdManager.appKey;

    }
    public static int getInitCount(MiMoSdkManager miMoAdManager) {

        return miMoAdManager.initCount;

    }
    public static boolean setInitialized(MiMoSdkManager miMoAdManager, boolean z) {

        miMoAdManager.initialized = z;

        // Returns the value just stored.
        return z;

    }
    public static int incrementInitCount(MiMoSdkManager miMoAdManager) {

        // Post-increment returns the old value, for example 0 while the field becomes 1.
        return miMoAdManager.initCount++;

    }
}
