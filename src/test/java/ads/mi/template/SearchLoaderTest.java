/*
 * Robolectric tests of template slot c0de. BannerManager.showTemplate places the ad in a box given
 * as left, top, width and height, and the tests read back the native view's layout params. A
 * direct template load with the dynamic type checks which view is built and what it holds.
 */
package ads.mi.template;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.banner.controller.AdController;
import adsdk.core.layout.adsdk.banner.BannerNativeView;
import ads.layout.loader.AdInfo;
import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;
import ads.sdk.core.placement.AdPlacement;
import ads.sdk.core.view.TemplateAdView;
import app2.sdk.ad.app2.template.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchLoaderTest {

    @Test
    public void aTemplateAdShowsInItsBoxAndGoesWhenThePlayerClosesIt() {
        Activity game = AdTests.startGame();
        AdTests callback = new AdTests();
        // The box of 10, 20, 200 and 150 reaches the native view unchanged as its left and top
        // margins, width and height.
        AdInfo info = BannerManager.getInstance().showTemplate("c0de", 10, 20, 200, 150, callback);
        AdTests.pass(2100);
        assertEquals("Template ad c0de", AdTests.adShown(game));
        TemplateAdView view = (TemplateAdView) info.getView();
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) view.nativeView.getLayoutParams();
        assertEquals(asList(10, 20, 200, 150), asList(box.leftMargin, box.topMargin, box.width, box.height));

        // Primary then close records CLICKED and closed with no COMPLETED, and 10 ms later the
        // view is no longer shown.
        AdTests.tap(game, android.R.id.primary);
        AdTests.tap(game, android.R.id.closeButton);
        AdTests.pass(10);
        assertFalse(view.isShown());
        assertEquals(asList("loaded", "shown", "CLICKED", "closed"), callback.heard);
    }

    @Test
    public void aBoxTallerThanTheScreenIsCutToIt() {
        Activity game = AdTests.startGame();
        int screen = game.getResources().getDisplayMetrics().heightPixels;
        // A box that starts at top 100 and is as tall as the screen is cut to end at the screen's
        // bottom. On an 800 px screen its height becomes 700, while the width stays 200.
        AdInfo info = BannerManager.getInstance().showTemplate("c0de", 0, 100, 200, screen, new AdTests());
        AdTests.pass(2100);
        BannerNativeView view = (BannerNativeView) ((TemplateAdView) info.getView()).nativeView;
        assertEquals(screen - 100, view.getLayoutParams().height);
        assertEquals(200, view.getLayoutParams().width);
    }

    @Test
    public void theSecondTemplateKindIsDrawnByTheDynamicTemplateWithTheAdsTitle() {
        AdTests.startGame();
        AdController.getInstance().loadAdSource("local-app");
        // The placement is built by hand after loadAdSource. It gets the dynamic type and a params
        // entry with the value {} before the template loader's loadAd runs.
        AdPlacement placement = new AdPlacement(1, "c0de", "c0de");
        placement.setAdType(TemplateAdView.DYNAMIC);
        placement.params.put(app.strings.StringCodec.decode(new byte[]{}, 158), "{}");
        AdController.getInstance().template.loadAd(placement);
        AdTests.pass(100);
        // The native view is then a StringDecoder2, whose text view holds the asserted title and
        // whose logo layout has exactly one child.
        StringDecoder2 view = (StringDecoder2) ((TemplateAdView) placement.getView()).nativeView;
        assertEquals(app.strings.StringDecoder.decode(new byte[]{}, 49), view.textView.getText().toString());
        assertEquals(1, view.logoLayout.getChildCount());
    }
}
