/*
 * Robolectric tests of interstitial slot 1d0e through BannerManager. Each test starts a fresh
 * platform with AdTests.startGame, loads the ad and advances main-looper time. It then checks the
 * label shown on the game screen and the ordered events the AdTests callback recorded.
 */
package ad.banner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.layout.loader.AdInfo;
import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdManagerTest {

    @Test
    public void aLoadedInterstitialShowsHalfASecondAfterTheGameOpensIt() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        AdInfo info = BannerManager.getInstance().loadInterstitial("1d0e", callback);
        AdTests.pass(2100);
        BannerManager.getInstance().open(info);
        // Nothing is shown 400 ms after open, but the ad appears at 500 ms, so showing waits half
        // a second.
        AdTests.pass(400);
        assertNull(AdTests.adShown(game));
        AdTests.pass(100);
        assertEquals("Interstitial ad 1d0e", AdTests.adShown(game));

        // Tapping primary and then close adds CLICKED, COMPLETED and closed, and takes the ad off
        // the screen.
        AdTests.tap(game, android.R.id.primary);
        AdTests.tap(game, android.R.id.closeButton);
        assertNull(AdTests.adShown(game));
        assertEquals(asList("loaded", "shown", "CLICKED", "COMPLETED", "closed"), callback.heard);
    }

    @Test
    public void anInterstitialTheGameClosedCannotBeShownAnyMore() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        AdInfo info = BannerManager.getInstance().loadInterstitial("1d0e", callback);
        AdTests.pass(2100);
        // Hiding before open makes closed be heard at once. The later open then reports FAILED,
        // and nothing is shown even after 600 ms.
        BannerManager.getInstance().hideBanner("1d0e");
        BannerManager.getInstance().open(info);
        AdTests.pass(600);
        assertNull(AdTests.adShown(game));
        assertEquals(asList("loaded", "closed", "FAILED"), callback.heard);
    }
}
