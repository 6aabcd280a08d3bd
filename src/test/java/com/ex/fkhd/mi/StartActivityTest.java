/*
 * Tests the launch flow between StartActivity, the privacy screen and the game. nextStarted pops
 * the next intent the application was asked to start. press builds the privacy screen without
 * running its lifecycle and passes a tagged button straight to its click handler. Agreeing stores
 * a flag in SettingsHelper, so a later launch goes straight to the game. Closing with a manifest
 * setting in place stores no flag and starts nothing.
 */
package com.ex.fkhd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.game.GameActivity;
import com.lorleza.LorleZaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call consumes one queued intent; null means nothing more was started.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A privacy-screen button as the screen tags it: 1 close, 2 agree, 3 disagree. */
    private void press(int tag) {
        // Not set up, so onClick is the only code of the screen that runs.
        LorleZaActivity privacy = Robolectric.buildActivity(LorleZaActivity.class).get();
        Button button = new Button(privacy);
        button.setTag(tag);
        privacy.onClick(button);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void firstRunShowsThePrivacyScreenAndAgreeGoesOnToTheGame() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LorleZaActivity.class.getName(), nextStarted());

        press(2);
        // The agreement is saved, which is what the second launch below depends on.
        assertTrue(SettingsHelper.getInstance(app).hasFlag());
        assertEquals(GameActivity.class.getName(), nextStarted());
        assertTrue(start.isFinishing());

        // A fresh StartActivity with the flag already saved skips the privacy screen.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(GameActivity.class.getName(), nextStarted());
    }

    @Test
    public void refusingClosesTheApp() {
        // Sets the privacy.flag meta-data to 4 in the package info before StartActivity is built
        // and reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("privacy.flag", 4);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Throws away the privacy screen's intent so that the null check at the end only sees what
        // the close started.
        nextStarted();

        press(1);
        assertFalse(SettingsHelper.getInstance(app).hasFlag());
        assertTrue(start.isFinishing());
        assertEquals(null, nextStarted());
    }
}
