/*
 * Exercises the channel manager through AdInfo. startGame puts an activity on top and then
 * initializes AdInfo with the channel and a pay plugin. The tests cover the background wait for a
 * top activity, login and its heartbeat, the exit dialog, paying through AdController, and the
 * banner. JUnit makes a new test object, and so a new channel, for each test. State is read
 * straight from package-visible fields such as loggedIn, heartbeatExecutor and adContainer, and
 * posted work is finished by idling the main looper.
 */
package com.jaltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zentano.pay.OrderPayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.pay.order.info.AdController;
import app.pay.order.info.PayFailOption;
import core.platform.channel.account.AccountManager;
import core.platform.channel.api.AdInfo;
import core.platform.channel.api.ExitCallbackHolder;
import game.ui.common.drawable.BannerDrawable;

@RunWith(RobolectricTestRunner.class)
public class XiaomiSdkManagerTest {
    private final XiaomiSdkManager channel = new XiaomiSdkManager();

    private Activity startGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is created before init, so the channel already has a screen on top when it
        // starts.
        AdInfo.getInstance().init(RuntimeEnvironment.getApplication(), channel, new OrderPayPlugin());
        return game;
    }

    @Test
    public void initSetsTheExitFlowAndTheTopActivityWaitEndsWhenAScreenComesOnTop() throws Exception {
        startGame();
        assertTrue(channel.isInitialized());
        assertSame(channel, AdInfo.getInstance().getChannel());
        // A second activity coming on top should make the wait loop set forceStop and end.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(channel.topActivityPoll.forceStop);
        // The wait runs on another thread, so this loop allows it up to 50 × 100 ms = 5 s to
        // finish.
        for (int i = 0; i < 50 && !channel.topActivityPoll.future.isDone(); i++) {
            Thread.sleep(100);
        }
        assertTrue(channel.topActivityPoll.future.isDone());
    }

    @Test
    public void loginKeepsTheAccountAndTheExitDialogsOkEndsTheGame() {
        Activity game = startGame();
        final List<String> calls = new ArrayList<>();
        XiaomiSdkManager.callLogin(channel, game, new XiaomiSdkManager.ResultCallback() {
            public void onSuccess(String sessionId) { calls.add("ok"); }
            public void onError(int code, String message) { calls.add("error " + code); }
        });
        // Login reports through the main looper, so the callback has run only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", calls.toString());
        assertTrue(channel.loggedIn);
        // The logged-in user id is copied into the shared AccountManager account.
        assertEquals(channel.userId, AccountManager.getInstance().getAccount().getUid());
        assertNotNull(channel.sessionId);

        ExitCallbackHolder.getInstance().openExitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping OK in the exit dialog finishes the game and shuts down the heartbeat.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(channel.heartbeatExecutor.isShutdown());
    }

    @Test
    public void repeatedLoginsKeepOneHeartbeatAndALoginAfterTheExitStartsItAgain() {
        Activity game = startGame();
        XiaomiSdkManager.ResultCallback ignored = new XiaomiSdkManager.ResultCallback() {
            public void onSuccess(String sessionId) { }
            public void onError(int code, String message) { }
        };
        XiaomiSdkManager.callLogin(channel, game, ignored);
        // A second login must not add a heartbeat task: the queue still holds exactly one.
        XiaomiSdkManager.callLogin(channel, game, ignored);
        assertEquals(1, ((ScheduledThreadPoolExecutor) channel.heartbeatExecutor).getQueue().size());

        channel.stopHeartbeat();
        // After stopHeartbeat, logging in again leaves one task queued on whatever executor the
        // field now holds.
        XiaomiSdkManager.callLogin(channel, game, ignored);
        assertEquals(1, ((ScheduledThreadPoolExecutor) channel.heartbeatExecutor).getQueue().size());
    }

    @Test
    public void payLogsInFirstEndsUnpaidAndReachesTheGame() {
        Robolectric.buildActivity(Activity.class).setup();
        // This init overload takes no pay plugin; the test still expects the order to log in
        // first.
        AdInfo.getInstance().init(RuntimeEnvironment.getApplication(), channel);
        final List<Integer> results = new ArrayList<>();
        AdController.getInstance().setPayListener(o -> results.add(o.getResultCode()));
        HashMap<String, Object> order = new HashMap<>();
        order.put(PayFailOption.KEY_PRODUCT, "gems");
        order.put(PayFailOption.KEY_ORDER, "o1");
        order.put(PayFailOption.KEY_PRICE, 600);
        AdController.getInstance().orderPay(order);
        // The login and pay result arrive through the main looper; the first order ends with code
        // -3.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channel.loggedIn);
        assertEquals("[-3]", results.toString());

        // With KEY_TYPE set to 10 the same order reports -2 without any idle, so that path answers
        // at once.
        order.put(PayFailOption.KEY_TYPE, 10);
        AdController.getInstance().orderPay(order);
        assertEquals("[-3, -2]", results.toString());
    }

    @Test
    public void bannerShowsHidesAndShowsAgainAtTheFootOfTheGame() {
        startGame();
        XiaomiSdkManager.callShowBanner(channel);
        // The banner is an ImageView holding a BannerDrawable, added as the container's first
        // child.
        assertTrue(((ImageView) channel.adContainer.getChildAt(0)).getDrawable() instanceof BannerDrawable);
        XiaomiSdkManager.callHideBanner(channel);
        // Hiding is posted, so the container is GONE only once the looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, channel.adContainer.getVisibility());
        XiaomiSdkManager.callShowBanner(channel);
        assertEquals(View.VISIBLE, channel.adContainer.getVisibility());
        // Showing the banner again makes the same container visible without adding a second child.
        assertEquals(1, channel.adContainer.getChildCount());
    }
}
