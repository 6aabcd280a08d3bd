package app.sdk.ads.splash.controller;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ad.banner.AdLifecycleBridge;
import ad.banner.SplashAdLoader;
import ads.layout.loader.ActivityHost;
import app.sdk.ads.splash.AdHolder;

/** Runs the in-house splash page: the splash ad of the holder in the page's host, the app's name under it. */
public class AnalyticsSdk {
    private final Activity activity;
    private final AdHolder holder;
    private TextView bottomView;

    public AnalyticsSdk(Activity activity, AdHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    /** Loads the splash ad into the host's view. */
    public void setActivityHost(ActivityHost host) {
        new AdLifecycleBridge().onConfigChanged(holder, host);
    }

    public View getBottomView() {
        if (bottomView == null) {
            bottomView = new TextView(activity);
            bottomView.setGravity(Gravity.CENTER);
            bottomView.setText(holder.getAppName());
        }
        return bottomView;
    }

    /** Ends the splash ad if it still runs. */
    public void destroy() {
        SplashAdLoader.finishSplash(SplashAdLoader.getInstance());
    }
}
