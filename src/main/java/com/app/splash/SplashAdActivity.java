/*
 * Shows a full-screen splash ad that an ad manager holds under an integer id passed in the
 * launching intent, and keeps the user on it for fifteen seconds. onCreate looks up the ad, wraps
 * it in a controller and gives that controller an ActivityHost through which the controller places
 * its top view and bottom view into the two containers. startCountdown then runs a visible
 * countdown and, when the delay ends, swaps it for a close button that tears the controller down,
 * reports the close and finishes.
 */
package com.app.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ex.fkhd.mi.R;
import com.widget.CountdownView;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.layout.loader.ActivityHost;
import app.sdk.ads.manager.AdManager;
import app.sdk.ads.manager.AdManager2;
import app.sdk.ads.splash.AdHolder;
import app.sdk.ads.splash.controller.AnalyticsSdk;
import app.config.remote.client.log.Logger2;
import app2.sdk.core.common.util.Scheduler;

public class SplashAdActivity extends Activity {
    public static final String TAG = SplashAdActivity.class.getSimpleName();

    public AdHolder holder;
    public AnalyticsSdk adController;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public CountdownView countdownView;
    public ImageView closeButton;
    public int adId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 207));
        setContentView(R.layout.gq4);
        // -1 is the default when the extra is absent and is also the no-ad marker checked next.
        adId = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 91), -1);

        if (adId == -1) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 146));
            // Without an id there is nothing to look up, so the activity closes before any view
            // lookup or controller is made.
            finish();
            return;
        }

        // The cast assumes the entry under this id is an AdHolder; an entry of another type throws
        // ClassCastException here.
        holder = (AdHolder) AdManager2.getInstance().getAd(adId);

        adController = new AnalyticsSdk(SplashAdActivity.this, holder);
        topContainer = (LinearLayout) findViewById(R.id.j53);
        bottomContainer = (LinearLayout) findViewById(R.id.awz);
        countdownView = (CountdownView) findViewById(R.id.t70);
        closeButton = (ImageView) findViewById(R.id.zz1);

        adController.setActivityHost(new ActivityHost() {

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }

            @Override
            public void bindView(View topView, String key) {
                // if view has no layout params set it to match parent
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                layoutParams = (layoutParams == null) ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT) : layoutParams;

                topView.setLayoutParams(layoutParams);
                // Clearing both containers first means a repeated bindView replaces the earlier ad
                // views instead of stacking them.
                topContainer.removeAllViews();
                topContainer.addView(topView);

                bottomContainer.removeAllViews();
                bottomContainer.addView(adController.getBottomView());
            }
        });

        startCountdown();
    }

    public final void startCountdown() {
        // After 15 * 1000 = 15000 ms the countdown is hidden and the close button shown; in this
        // class nothing else makes the button visible.
        Scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000);

        countdownView.setVisibility(View.VISIBLE);
        // Runs through the view's message queue, so the length and start are set after the current
        // onCreate pass rather than during it.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTimeLength(15 * 1000L);
                countdownView.start(15L);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // adController is nulled after teardown, so a second tap finds it null and
                    // skips the block, keeping destroy and onClose to one call each.
                    if (adController != null) {
                        adController.destroy();
                        AdManager.getInstance().getAdEntry(adId).onClose();
                        adController = null;

                        finish();
                    }
                } catch (Exception e) {
                    // Any failure during teardown still closes the activity.
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    /**
     * Not calling super stops the back key from finishing the activity, so once the ad shows, the
     * close button is the way out.
     */
    @Override
    public void onBackPressed() {
        //Disable going back
    }
}
