/*
 * Nothing is fetched here: show builds a local coloured box sized from viewWidth and viewHeight,
 * where zero or less means wrap-content, and reports it shown at once.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.PlainAd;

/**
 * Stand-in for the mediation ad SDK's loaded banner (the SDK is an outside ad service): show puts a
 * plain banner of the request's size (dp) into its container; a tap clicks, "×" dismisses it.
 */
public class MMBannerAd {
    public static final int ERROR_RENDER = 4;

    private final Activity activity;
    private final String slotId;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, String slotId, MMAdConfig config) {
        this.activity = activity;
        this.slotId = slotId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(ERROR_RENDER, "no banner container");
            return;
        }
        FrameLayout[] ad = new FrameLayout[1];
        ad[0] = PlainAd.view(activity, 0xFF2E7D32, "Banner ad " + slotId, "×", listener::onAdClicked, () -> {
            config.container.removeView(ad[0]);
            listener.onAdDismissed();
        });
        config.container.addView(ad[0], new ViewGroup.LayoutParams(dp(config.viewWidth), dp(config.viewHeight)));
        listener.onAdShow();
    }

    private int dp(int value) {
        return value <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
