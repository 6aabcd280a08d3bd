/*
 * The interstitial is a local full-screen box over the activity's content; no video runs, so
 * onAdVideoComplete and onAdVideoSkipped are never called, and onDestroy only takes the box off
 * screen.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.internal.PlainAd;

/**
 * Stand-in for the mediation ad SDK's loaded interstitial (the SDK is an outside ad service): show
 * puts a plain full-screen ad over the activity; a tap clicks, "Close" closes it.
 */
public class MMFullScreenInterstitialAd {
    public static final int ERROR_RENDER = 4;

    private final String slotId;
    private FullScreenInterstitialAdInteractionListener listener;
    private FrameLayout ad;

    MMFullScreenInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdRenderFail(this, ERROR_RENDER, "no activity");
            return;
        }
        ad = PlainAd.view(activity, 0xFF6A1B9A, "Interstitial ad " + slotId, "Close",
                () -> listener.onAdClicked(this), () -> {
                    PlainAd.remove(ad);
                    listener.onAdClosed(this);
                });
        activity.addContentView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        PlainAd.remove(ad);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }
}
