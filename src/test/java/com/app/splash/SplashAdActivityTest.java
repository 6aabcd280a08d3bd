/*
 * Drives a splash ad over a running game activity. AdTests starts the game, the banner manager's
 * openSplash asks for the splash page, and the test builds that page from the intent the game
 * started. AdTests.pass moves the clock forward: after 2.1 s the ad and its title are showing and
 * the close control is hidden, and after 15 s more a click on it finishes the page. The callback
 * must then hold the four events in order.
 */
package com.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.fkhd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdActivityTest {

    @Test
    public void thePageShowsTheSplashOverTheAppAndClosesAfterFifteenSeconds() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        BannerManager.getInstance().openSplash("5a1e", "Game", callback);
        // The splash page gets the exact intent the game asked to start, so any extras openSplash
        // put there reach it.
        SplashAdActivity page = Robolectric.buildActivity(SplashAdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        AdTests.pass(2100);
        assertEquals("Splash ad 5a1e", AdTests.adShown(page));
        assertEquals("Game", ((TextView) ((LinearLayout) page.findViewById(R.id.awz)).getChildAt(0)).getText());
        // Before the time is up the close control is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.zz1).getVisibility());

        AdTests.pass(15000);
        // The click only counts because the 15 s wait has passed.
        page.findViewById(R.id.zz1).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("shown", "EXPOSED", "COMPLETED", "closed"), callback.heard);
    }
}
