/*
 * Robolectric tests of splash slot 5a1e and of an unknown slot. One splash is shown over the game
 * through BannerManager. Another is opened directly through the channel adapter, with a callback
 * registered in SearchLoader.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ad.banner.controller.AdController;
import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;
import ads.layout.loader.SearchLoader;
import ads.sdk.core.placement.AdPlacement;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdLoaderTest {

    @Test
    public void aSplashOverTheGameShowsUntilSkippedAndTellsTheGame() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        // After 2100 ms the splash label is on screen. EXPOSED follows shown, and tapping primary
        // then close adds CLICKED, COMPLETED and closed while removing the splash.
        BannerManager.getInstance().showSplash("5a1e", callback);
        AdTests.pass(2100);
        assertEquals("Splash ad 5a1e", AdTests.adShown(game));

        AdTests.tap(game, android.R.id.primary);
        AdTests.tap(game, android.R.id.closeButton);
        assertNull(AdTests.adShown(game));
        assertEquals(Arrays.asList("shown", "EXPOSED", "CLICKED", "COMPLETED", "closed"), callback.heard);
    }

    @Test
    public void theChannelAdaptersSplashLoadsTheSlotOnItsOwn() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        // Id 7 ties this placement to the callback registered under 7. loadAdSource with local-app
        // runs before the adapter opens the splash with an empty second argument.
        AdPlacement info = new AdPlacement(7, "5a1e", "5a1e");
        SearchLoader.getInstance().register(7, callback);
        AdController.getInstance().loadAdSource("local-app");
        new com.ad.adapter.AdAdapter().openSplash(info, "");
        AdTests.pass(100);
        assertEquals("Splash ad 5a1e", AdTests.adShown(game));
        // On this path the splash shows within 100 ms, and the callback hears only removed.
        assertEquals(Arrays.asList("removed"), callback.heard);
    }

    @Test
    public void anUnknownSlotEndsInTheLoadersErrorPath() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        // Slot nope is unknown, so nothing appears and the callback hears FAILED before closed.
        BannerManager.getInstance().showSplash("nope", callback);
        AdTests.pass(2100);

        assertNull(AdTests.adShown(game));
        assertEquals(Arrays.asList("FAILED", "closed"), callback.heard);
    }
}
