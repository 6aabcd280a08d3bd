package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

/**
 * Stand-in for the mediation ad SDK's splash ad (the SDK is an outside ad service): a served slot
 * puts a plain ad into the splash container; a tap on it clicks, "Skip" skips, and after
 * {@link #SHOW_MILLIS} it is dismissed.
 */
public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final String slotId;

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        PlainAd.post(() -> {
            MMAdError error = PlainAd.check(slotId);
            if (error == null && config.container == null) {
                error = new MMAdError(PlainAd.ERROR_NO_CONTAINER, "no splash container");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            View[] ad = new View[1];
            ad[0] = PlainAd.view(activity, 0xFF1E3A5F, "Splash ad " + slotId, "Skip",
                    listener::onAdClicked, () -> end(ad[0], listener::onAdSkip));
            config.container.addView(ad[0], new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            PlainAd.postDelayed(() -> end(ad[0], listener::onAdDismissed), SHOW_MILLIS);
        });
    }

    /** Takes the ad down and reports its end, once. */
    private static void end(View ad, Runnable callback) {
        if (PlainAd.remove(ad)) {
            callback.run();
        }
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdDismissed();

        void onAdClicked();

        void onError(MMAdError error);
    }
}
