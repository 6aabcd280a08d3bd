package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK's banner loader (the SDK is an outside ad service): a served
 * slot loads one plain banner for the request's container.
 */
public class MMAdBanner {
    private final Activity activity;
    private final String slotId;

    public MMAdBanner(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        PlainAd.post(() -> {
            MMAdError error = PlainAd.check(slotId);
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, slotId, config)));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
