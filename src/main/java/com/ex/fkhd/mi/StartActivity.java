/*
 * The launch activity: it sets AnalyticsSdk state 2, then goes straight to startGame if
 * SettingsHelper has its flag. Otherwise it sets a callback on the helper and opens
 * LorleZaActivity; onClose finishes this activity and onExit runs startGame. startGame starts
 * Launcher, sets state 3, sets up the channel AdInfo with its SDK manager and pay plugin, opens
 * GameActivity, starts the upgrade check and finishes.
 */
package com.ex.fkhd.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.GameActivity;
import com.lorleza.LorleZaActivity;

import app.bootstrap.Launcher;
import app.core.SettingsHelper;

/**
 * The launcher: on first run the privacy screen; once agreed the platform's start step runs and
 * the game goes on; refused, the app closes.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app2.sdk.core.lib.analytics.AnalyticsSdk.setState(2);
        SettingsHelper helper = SettingsHelper.getInstance(this);
        if (helper.hasFlag()) {
            startGame();
            return;
        }
        // The callback is set on the helper before the other activity opens, so it is in place
        // when that screen reports back.
        helper.callback = new SettingsHelper.Callback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onExit() {
                startGame();
            }
        };
        startActivity(new Intent(this, LorleZaActivity.class));
    }

    private void startGame() {
        // Launcher starts before state 3 and before the channel setup.
        Launcher.getInstance().start();
        app2.sdk.core.lib.analytics.AnalyticsSdk.setState(3);
        core.platform.channel.api.AdInfo.getInstance().init(getApplication(),
                new com.jaltetro.XiaomiSdkManager(), new com.zentano.pay.OrderPayPlugin());
        startActivity(new Intent(this, GameActivity.class));
        // UpgradeChecker keeps only the application context, so the finish right after does not
        // cut the check off.
        app2.sdk.core.core.upgrade.common.UpgradeChecker.check(this);
        finish();
    }
}
