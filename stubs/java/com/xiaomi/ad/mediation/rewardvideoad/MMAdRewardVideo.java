package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

/**
 * Stand-in for the mediation ad SDK's reward video loader (the SDK is an outside ad service): a
 * served slot loads one plain reward video.
 */
public class MMAdRewardVideo {
    private final String slotId;

    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        PlainAd.post(() -> {
            MMAdError error = PlainAd.check(slotId);
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(slotId));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
