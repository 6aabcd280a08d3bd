/*
 * Robolectric tests of how MiMoSdkManager starts. A banner request from the game starts the SDK,
 * and direct init calls are checked for how often they start it and when they call back.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.banner.controller.AdController;
import ads.layout.loader.AdTests;
import ads.layout.loader.BannerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiMoSdkManagerTest {

    @Test
    public void theGamesFirstAdCallStartsTheSdkOnceThroughTheAdapter() {
        AdTests.startGame();
        // One banner request is enough: 100 ms later both the manager and the controller's
        // baseInitAgent report initialized.
        BannerManager.getInstance().showBanner("b4a2", new AdTests());
        AdTests.pass(100);
        assertTrue(MiMoSdkManager.getInstance().isInitialized());
        assertTrue(AdController.getInstance().baseInitAgent.initialized);

        boolean[] again = new boolean[1];
        // Once the SDK has started, init runs the callback synchronously, before any time passes,
        // and does not start it again, so initCount stays 1.
        MiMoSdkManager.getInstance().init("local-app", () -> again[0] = true);
        assertTrue(again[0]);
        assertEquals(1, MiMoSdkManager.getInstance().initCount);
    }

    @Test
    public void anInitAfterAFailedOneCallsBackAgain() {
        AdTests.startGame();
        int[] calls = new int[1];
        // An empty app id fails, yet its callback still runs. The later init with an id runs the
        // callback a second time and leaves the SDK started.
        MiMoSdkManager.getInstance().init("", () -> calls[0]++);
        AdTests.pass(100);
        MiMoSdkManager.getInstance().init("local-app", () -> calls[0]++);
        AdTests.pass(100);
        assertEquals(2, calls[0]);
        assertTrue(MiMoSdkManager.getInstance().isInitialized());
    }

    @Test
    public void anInitWithoutACallbackEndsQuietlyWhetherItFailsOrNot() {
        AdTests.startGame();
        // A null callback must not throw on either the failing path or the succeeding path.
        MiMoSdkManager.getInstance().init("", null);
        AdTests.pass(100);
        MiMoSdkManager.getInstance().init("local-app", null);
        AdTests.pass(100);
        assertTrue(MiMoSdkManager.getInstance().isInitialized());
    }
}
