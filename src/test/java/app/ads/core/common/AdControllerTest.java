/*
 * Drives the ad controller's failure ring through the banner manager. It zeroes the singleton's
 * cursor, fail count and slots, then shows one banner and makes five interstitial loads with id
 * zz. It checks the counters after those calls, and checks that a sixth load sends both back to
 * zero.
 */
package app.ads.core.common;

import static org.junit.Assert.assertEquals;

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
public class AdControllerTest {

    @Test
    public void theAdServiceWatchesFailedLoadsAndReportsTheSixthInItsRing() {
        AdController monitor = AdController.getInstance();
        // The controller is a shared singleton, so zeroing its cursor, count and slots keeps state
        // left by earlier tests from shifting the expected numbers.
        monitor.cursor = 0;
        monitor.failCount = 0;
        Arrays.fill(monitor.slots, 0);
        AdTests.startGame();
        new app.ads.core.impl.StringDecoder().init();

        BannerManager.getInstance().showBanner("b4a2", new AdTests());
        for (int i = 0; i < 5; i++) {
            BannerManager.getInstance().loadInterstitial("zz", new AdTests());
        }
        // After pass(2100) the expected values are 5 failures and a cursor of 6. That is one more
        // than the failures and matches the six calls so far: the banner plus five loads.
        AdTests.pass(2100);
        assertEquals(5, monitor.failCount);
        assertEquals(6, monitor.cursor);

        // The sixth failed load is the reported one, and after it both counters read 0 again.
        BannerManager.getInstance().loadInterstitial("zz", new AdTests());
        AdTests.pass(100);
        assertEquals(0, monitor.failCount);
        assertEquals(0, monitor.cursor);
    }
}
