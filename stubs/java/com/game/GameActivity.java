package com.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.layout.loader.BannerManager;

/**
 * Stand-in for the game engine's main activity (the engine is not part of this project). It shows
 * a plain screen and makes the platform's public calls the way a game would, one per name in
 * {@link #call}. Each part adds its calls there as one {@code case}.
 */
public class GameActivity extends Activity implements com.qq.e.base.IBase {
    public static final String TAG = "Game";
    /** The game's ad slots at the ad service (the stand-in SDK serves hex ids). */
    public static final String SPLASH_SLOT = "5a1e";
    public static final String BANNER_SLOT = "b4a2";
    public static final String INTERSTITIAL_SLOT = "1d0e";
    public static final String REWARD_SLOT = "7e3f";
    public static final String TEMPLATE_SLOT = "c0de";

    /** The game's layout: the platform may put views (banners, splash) into it. */
    public FrameLayout layout;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new FrameLayout(this);
        status = new TextView(this);
        status.setText("game running");
        layout.addView(status);
        setContentView(layout);
    }

    /** Shows and logs what a call gave back to the game. */
    public void show(String text) {
        Log.i(TAG, text);
        status.setText(text);
    }

    /**
     * Makes one of the game's calls by name, with an optional argument (may be null). Add one
     * {@code case} per call; report results and callbacks through {@link #show}.
     */
    public void call(String name, String arg) {
        switch (name) {
            case "quit":
                show("game quits");
                finish();
                break;
            case "showSplash":
                BannerManager.getInstance().showSplash(arg != null ? arg : SPLASH_SLOT, new GameAdCallback(this, "splash"));
                break;
            case "openSplash":
                BannerManager.getInstance().openSplash(arg != null ? arg : SPLASH_SLOT,
                        getApplicationInfo().loadLabel(getPackageManager()).toString(), new GameAdCallback(this, "splash page"));
                break;
            case "showBanner":
                BannerManager.getInstance().showBanner(arg != null ? arg : BANNER_SLOT, new GameAdCallback(this, "banner"));
                break;
            case "hideBanner":
                BannerManager.getInstance().hideBanner(arg != null ? arg : BANNER_SLOT);
                break;
            case "showInterstitial":
                BannerManager.getInstance().loadInterstitial(arg != null ? arg : INTERSTITIAL_SLOT, new GameShowCallback(this, "interstitial", false));
                break;
            case "showRewardVideo":
                BannerManager.getInstance().loadRewardVideo(arg != null ? arg : REWARD_SLOT, new GameShowCallback(this, "reward video", true));
                break;
            case "showTemplate":
                BannerManager.getInstance().showTemplate(arg != null ? arg : TEMPLATE_SLOT, 0, layout.getHeight() / 2,
                        layout.getWidth(), layout.getHeight() / 3, new GameAdCallback(this, "template"));
                break;
            case "openUrl":
                app2.sdk.core.page.launcher.AdPosition.instance().open(this, arg);
                break;
            case "openWeb":
                app2.sdk.core.page.launcher.AdPosition.instance().launchWebView(this, arg, "web page", null);
                break;
            case "deviceId":
                show("device id: " + com.cellinfo.DeviceInfo.getDeviceId());
                break;
            case "event":
                java.util.HashMap<String, String> fields = new java.util.HashMap<>();
                fields.put("scene", "game");
                com.talmetec.AnalyticsHelper.recordEventWithParams(arg != null ? arg : "play", fields);
                show("analytics event sent");
                break;
            case "pay":
                double cash = arg != null ? Double.parseDouble(arg) : 6;
                com.talmetec.AnalyticsHelper.recordPay(cash, cash * 10, 1);
                show("analytics pay sent");
                break;
            case "levelStart":
                com.talmetec.AnalyticsHelper.recordLevelStart(arg != null ? arg : "1");
                show("analytics level start sent");
                break;
            default:
                if (!ChannelCalls.call(this, name, arg)) {
                    show("unknown call: " + name);
                }
        }
    }
}
