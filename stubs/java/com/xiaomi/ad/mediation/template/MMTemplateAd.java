/*
 * showAd adds a full-width, wrap-content-high local box and reports onAdLoaded then onAdShow at
 * once; onError is never called here.
 */
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

/**
 * Stand-in for the mediation ad SDK's loaded template ad (the SDK is an outside ad service): show
 * renders a plain ad into the request's container; a tap clicks, "×" dismisses it.
 */
public class MMTemplateAd {
    private final Activity activity;
    private final String slotId;
    private final MMAdConfig config;
    private FrameLayout ad;

    MMTemplateAd(Activity activity, String slotId, MMAdConfig config) {
        this.activity = activity;
        this.slotId = slotId;
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        ad = PlainAd.view(activity, 0xFFEF6C00, "Template ad " + slotId, "×", listener::onAdClicked, () -> {
            destroy();
            listener.onAdDismissed();
        });
        config.container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        PlainAd.remove(ad);
    }

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }
}
