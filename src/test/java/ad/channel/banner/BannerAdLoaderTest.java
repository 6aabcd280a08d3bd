/*
 * Robolectric test of banner slot b4a2: a banner the player closes is loaded and shown again, and
 * only the game's hideBanner removes it.
 */
package ad.channel.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdLoaderTest {

    @Test
    public void aBannerClosedByThePlayerComesBackAndTheGameHidesIt() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        BannerManager.getInstance().showBanner("b4a2", callback);
        AdTests.pass(2100);
        assertEquals("Banner ad b4a2", AdTests.adShown(game));

        // 100 ms after the close tap the same banner label is back, and loaded and shown are heard
        // a second time.
        AdTests.tap(game, android.R.id.closeButton);
        AdTests.pass(100);
        assertEquals("Banner ad b4a2", AdTests.adShown(game));

        // hideBanner removes the banner at once, with no time passing, and only then is closed
        // heard.
        BannerManager.getInstance().hideBanner("b4a2");
        assertNull(AdTests.adShown(game));
        assertEquals(Arrays.asList("loaded", "shown", "loaded", "shown", "closed"), callback.heard);
    }
}
