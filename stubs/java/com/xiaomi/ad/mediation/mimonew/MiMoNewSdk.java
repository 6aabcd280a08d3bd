package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.PlainAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the mediation ad SDK's entry (the SDK is an outside ad service): init succeeds for
 * any app id and fails for an empty one; the answer comes on the main thread.
 */
public final class MiMoNewSdk {
    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        PlainAd.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed(PlainAd.ERROR_NOT_INITIALIZED);
            } else {
                PlainAd.initialized = true;
                listener.onSuccess();
            }
        });
    }
}
