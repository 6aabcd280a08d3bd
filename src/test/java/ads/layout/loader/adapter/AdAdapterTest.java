/*
 * Robolectric tests of AdController's load handling: a load delay set on the controller, and
 * clearing the pending banner placement of an ad that never came.
 */
package ads.layout.loader.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ad.banner.controller.AdController;
import ads.layout.loader.AdInfo;
import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;
import app.strings.ActivityHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdAdapterTest {

    @Test
    public void aLoadHeldBackByTheDelayIsDispatchedOnceItIsOver() {
        Activity game = AdTests.startGame();
        // A delay of 3 set here moves the banner's appearance to between 4900 and 5100 ms, instead
        // of within the 2100 ms the other tests wait.
        AdController.getInstance().setDelayLoadAdTime(3);
        AdTests callback = new AdTests();
        BannerManager.getInstance().showBanner("b4a2", callback);
        AdTests.pass(4900);
        assertEquals(null, AdTests.adShown(game));

        AdTests.pass(200);
        assertEquals("Banner ad b4a2", AdTests.adShown(game));
        assertEquals(Arrays.asList("loaded", "shown"), callback.heard);
    }

    @Test
    public void aBannerThatDidNotComeIsClearedFromThePendingOnes() {
        AdTests.startGame();
        AdInfo info = BannerManager.getInstance().showBanner("nope", new AdTests());
        AdTests.pass(2100);
        // After 2100 ms the unknown slot's placement is still pending in the banner list.
        assertEquals(1, AdController.getInstance().banner.placements.size());

        // The ad type is set on the info before clearTimeoutAd, which then drops the placement and
        // leaves the list empty.
        info.setAdType(ActivityHost.decode(new byte[]{}, 41));
        AdController.getInstance().clearTimeoutAd(info);
        assertEquals(0, AdController.getInstance().banner.placements.size());
    }
}
