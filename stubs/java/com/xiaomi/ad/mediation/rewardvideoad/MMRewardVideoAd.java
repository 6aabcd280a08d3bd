/*
 * Each showAd posts one check after VIDEO_MILLIS. Only while the box is still attached does that
 * check set complete and fire onAdVideoComplete, then onAdReward. The close handler reads complete
 * to decide whether to report onAdVideoSkipped.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

/**
 * Stand-in for the mediation ad SDK's loaded reward video (the SDK is an outside ad service): show
 * puts a plain full-screen "video" over the activity that completes and rewards after
 * {@link #VIDEO_MILLIS}; a tap clicks, "Close" closes it (before the end: skipped, no reward).
 */
public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 5000L;
    public static final int ERROR_SHOW = 4;

    private final String slotId;
    private RewardVideoAdInteractionListener listener;
    private FrameLayout ad;
    private boolean complete;

    MMRewardVideoAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(this, new MMAdError(ERROR_SHOW, "no activity"));
            return;
        }
        ad = PlainAd.view(activity, 0xFFC62828, "Reward video " + slotId, "Close",
                () -> listener.onAdClicked(this), () -> {
                    PlainAd.remove(ad);
                    if (!complete) {
                        listener.onAdVideoSkipped(this);
                    }
                    listener.onAdClosed(this);
                });
        activity.addContentView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
        PlainAd.postDelayed(() -> {
            if (ad.getParent() != null) {
                complete = true;
                listener.onAdVideoComplete(this);
                listener.onAdReward(this, new MMAdReward());
            }
        }, VIDEO_MILLIS);
    }

    public void destroy() {
        PlainAd.remove(ad);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }
}
