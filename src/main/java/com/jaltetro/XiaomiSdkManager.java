/*
 * Adapts the MiCommplatform game SDK to the AdSlot contract. isAvailable does one-time setup: it
 * reads the app key and secret, accepts the user agreement, registers the exit flow and an
 * activity listener, starts a 200 ms top-activity poll and schedules a banner two seconds later.
 * showAd goes straight to startPurchase when loggedIn is set and otherwise goes through login
 * first; startPurchase builds a MiBuyInfo, and uniPay reports the outcome as a result code through
 * notifyFailure. A successful login stores userId and sessionId, hides the banner and starts a
 * background report, which is signed with appSecret and whose parsed reply becomes an analytics
 * event. Flags such as exiting, loggedIn and bannerVisible are read and written from SDK
 * callbacks, the main thread and executor threads.
 */
package com.jaltetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cellinfo.DeviceInfo;
import com.config.ConfigReader;
import com.dj.analytics.AnalyticsManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xqi.ads.AdSlot;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.strings.Crypto_4;
import app.strings.StringDecoder2;
import core.platform.base.app.config.GameConfig;
import app.cache.core.core.util.AdPosition;
import app2.ads.core.util.common.MainThread;
import app2.sdk.core.common.util.Dispatcher;
import app.config.remote.client.log.Logger2;
import app.config.parse.ForegroundWatcher;
import app.config.parse.PollingTask;
import app.config.parse.SignatureBuilder;
import app.config.parse.TaskChangeListener;
import core.platform.channel.account.AccountInfo;
import core.platform.channel.account.AccountManager;
import core.platform.channel.api.AdInfo;
import core.platform.channel.api.ExitCallbackHolder;
import app.pay.order.info.PayFailOption;
import core.platform.view.layout.ViewFactory;
import game.ui.common.activity.ActivityTracker;
import game.ui.common.drawable.BannerDrawable;

/**
 * Used by the host through isAvailable, showAd and the lifecycle hooks; the static call, get and
 * set helpers let the anonymous listeners below reach instance members through an explicit manager
 * argument.
 */
public class XiaomiSdkManager extends AdSlot {

    /**
     * Endpoint that reportToServerAsync posts the signed login report to; it is public and not
     * final, so any code may replace it before a report is sent.
     */
    public static String reportUrl = Crypto_4.getStringSDK(new byte[]{}, 203);

    static {
        // Both results are discarded; the lookups run once, when the class is loaded.
        Crypto_4.getStringSDK(new byte[]{}, 27);
        Crypto_4.getStringSDK(new byte[]{}, 245);
    }

    /**
     * Created lazily by startHeartbeat and cancelled by stopHeartbeat; its pendingTask tells
     * startHeartbeat whether a heartbeat is already scheduled.
     */
    public ForegroundWatcher heartbeatTask;
    /**
     * True while the SDK exit dialog is open, so a second run of exitFlow returns early; the exit
     * callback, onStart and onResume clear it.
     */
    public boolean exiting;
    /**
     * Built on the first showBanner through ViewFactory; it stays null if the factory returns
     * null, and while it is null hideBanner has nothing to clear.
     */
    public FrameLayout adContainer;
    /**
     * Single-thread executor that runs topActivityPoll from isAvailable; this class does not shut
     * it down.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * stopHeartbeat shuts this executor down and startHeartbeat replaces it with a new pool,
     * because a shut-down executor rejects new tasks.
     */
    public ScheduledExecutorService heartbeatExecutor = Executors.newScheduledThreadPool(1);
    /**
     * isAvailable fills both keys from AdInfo; appKey is sent as a report parameter and appSecret
     * is the signing key for that report.
     */
    public String appKey = null;
    public String appSecret = null;
    /**
     * Keeps login from queueing more than one delayed error callback while a failure report is
     * waiting.
     */
    public boolean loginInProgress = false;
    /**
     * userId and sessionId come from the account of the last successful login and are the identity
     * fields of the server report.
     */
    public String userId = null;
    public String sessionId = null;
    /**
     * Set to true by a successful login; showAd and exitFlow use it to choose between the
     * logged-in and anonymous paths.
     */
    public boolean loggedIn = false;
    /**
     * Gate checked by showBanner; watchTopActivity and verifyCaller turn it off when the game is
     * not in front or when the current activity is not allowed to log in.
     */
    public boolean bannerVisible = true;

    /**
     * Registered in isAvailable as the exit-game callback; the constructor builds it because it
     * needs this instance.
     */
    public Runnable exitFlow;
    /**
     * Polled every 200 ms; its listener, installed by watchTopActivity, reacts to changes of the
     * top activity.
     */
    public PollingTask topActivityPoll = new PollingTask();
    /**
     * Whatever event code arrives, the listener forces the top-activity poll to stop; isAvailable
     * registers it on AdPosition.
     */
    public AdPosition.Listener activityResumedListener = new AdPosition.Listener() {
        @Override
        public void onEvent(int event) {
            Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 139), Crypto_4.getStringSDK(new byte[]{}, 142));
            getTopActivityPoll(XiaomiSdkManager.this).setForceStop(true);
        }
    };

    public static String getReportUrl() {
        return reportUrl;
    }

    /**
     * Each of the static helpers below only forwards to an instance member; each setter returns
     * the value it stored, so it can be used inside an expression.
     */
    public static void callLogin(XiaomiSdkManager manager, Activity activity, ResultCallback callback) {
        manager.login(activity, callback);
    }

    public static void callStartPurchaseResult(XiaomiSdkManager manager, Activity activity,
            PayFailOption settings, boolean loginSkipped) {
        manager.startPurchase(activity, settings, loginSkipped);
    }

    public static void callHideBanner(XiaomiSdkManager manager) {
        manager.hideBanner();
    }

    public static void callVerifyCaller(XiaomiSdkManager manager, Activity activity) {
        manager.verifyCaller(activity);
    }

    public static FrameLayout getAdContainer(XiaomiSdkManager manager) {
        return manager.adContainer;
    }

    public static PollingTask getTopActivityPoll(XiaomiSdkManager manager) {
        return manager.topActivityPoll;
    }

    public static boolean isExiting(XiaomiSdkManager manager) {
        return manager.exiting;
    }

    public static String callHttpPost(XiaomiSdkManager manager, String url, String body) {
        return manager.httpPost(url, body);
    }

    public static boolean isLoginInProgress(XiaomiSdkManager manager) {
        return manager.loginInProgress;
    }

    public static String getUserId(XiaomiSdkManager manager) {
        return manager.userId;
    }

    public static boolean isLoggedIn(XiaomiSdkManager manager) {
        return manager.loggedIn;
    }

    public static boolean setExiting(XiaomiSdkManager manager, boolean value) {
        manager.exiting = value;
        return value;
    }

    public static void callReportOrder(XiaomiSdkManager manager, String cpOrderId, String msg, boolean delivery) {
        manager.reportOrder(cpOrderId, msg, delivery);
    }

    public static String setSessionId(XiaomiSdkManager manager, String value) {
        manager.sessionId = value;
        return value;
    }

    public static void callReportToServer(XiaomiSdkManager manager) {
        manager.reportToServerAsync();
    }

    public static String callGetAppSecret(XiaomiSdkManager manager) {
        return manager.appSecret;
    }

    public static boolean callIsUnconfigured(XiaomiSdkManager manager) {
        return manager.isUnconfigured();
    }

    public static void callShowBanner(XiaomiSdkManager manager) {
        manager.showBanner();
    }

    public static void callUniPay(XiaomiSdkManager manager, Activity activity, PayFailOption settings,
            MiBuyInfo buyInfo, boolean loginSkipped) {
        manager.uniPay(activity, settings, buyInfo, loginSkipped);
    }

    public static String setUserId(XiaomiSdkManager manager, String value) {
        manager.userId = value;
        return value;
    }

    public static void callStopHeartbeat(XiaomiSdkManager manager) {
        manager.stopHeartbeat();
    }

    public static boolean setLoggedIn(XiaomiSdkManager manager, boolean value) {
        manager.loggedIn = value;
        return value;
    }

    public static String getAppKey(XiaomiSdkManager manager) {
        return manager.appKey;
    }

    public static boolean setLoginInProgress(XiaomiSdkManager manager, boolean value) {
        manager.loginInProgress = value;
        return value;
    }

    public static String getSessionId(XiaomiSdkManager manager) {
        return manager.sessionId;
    }

    public static boolean setBannerVisible(XiaomiSdkManager manager, boolean value) {
        manager.bannerVisible = value;
        return value;
    }

    public XiaomiSdkManager() {
        // Exit logic that the host runs when the player leaves the game.
        exitFlow = new Runnable() {
            @Override
            public void run() {
                Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 4),
                        Crypto_4.getStringSDK(new byte[]{}, 1) + isExiting(XiaomiSdkManager.this));
                // Returns while an earlier exit dialog is still open, so repeated back presses
                // open it only once.
                if (isExiting(XiaomiSdkManager.this)) {
                    return;
                }
                // Only a logged-in player gets the SDK exit dialog; without a login the process is
                // ended at once through exitGame.
                if (isLoggedIn(XiaomiSdkManager.this)) {
                    setExiting(XiaomiSdkManager.this, true);
                    MiCommplatform.getInstance().miAppExit(AdPosition.getInstance().getActivity(),
                            new OnExitListner() {
                                @Override
                                public void onExit(int code) {
                                    Logger2.log(StringDecoder2.instance(new byte[]{}, 227),
                                            StringDecoder2.instance(new byte[]{}, 207) + code
                                                    + StringDecoder2.instance(new byte[]{}, 135)
                                                    + isLoggedIn(XiaomiSdkManager.this));
                                    // Cleared before the branches so that, after a cancelled
                                    // dialog, the next exit request can open the dialog again.
                                    setExiting(XiaomiSdkManager.this, false);
                                    // Code 10001 stops the heartbeat and hands the exit to
                                    // ActivityTracker, -18006 ends the process, and any other code
                                    // leaves the game running with exiting cleared.
                                    if (code == 10001) {
                                        Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 201),
                                                Crypto_4.getStringSDK(new byte[]{}, 4));
                                        callStopHeartbeat(XiaomiSdkManager.this);
                                        ActivityTracker.onGameExit(AdPosition.getInstance().getActivity());
                                    } else if (code == -18006) {
                                        exitGame();
                                    }
                                }
                            });
                } else {
                    exitGame();
                }
            }
        };
    }

    /**
     * Queues a Runnable that kills this process by its own pid through AdInfo, then calls AdInfo's
     * exit; code after a call to exitGame should not count on still running.
     */
    public void exitGame() {
        AdInfo.getInstance().post(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        AdInfo.getInstance().exit();
    }

    /**
     * Looks up the package and queries the activities that match an intent limited to that
     * package. It returns null when the package is not found, and otherwise logs every match and
     * returns the class name of the first one.
     */
    public final String findLauncherActivity(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent resolveIntent = new Intent(Crypto_4.getStringSDK(new byte[]{}, 48), null);
        resolveIntent.addCategory(StringDecoder2.instance(new byte[]{}, 141));
        // Limiting the intent to the package keeps activities of other installed apps out of the
        // result.
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        for (ResolveInfo rinfo : resolveInfoList) {
            Logger2.log(StringDecoder2.instance(new byte[]{}, 50),
                    StringDecoder2.instance(new byte[]{}, 28) + rinfo);
        }
        // The first entry in the order the package manager returned it decides the result.
        ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }

    /**
     * Returns true when the config value is missing, empty or equal to one fixed string; on a
     * login error, verifyCaller retries login only in that case.
     */
    public final boolean isUnconfigured() {
        String appId = ConfigReader.getConfigValue(StringDecoder2.instance(new byte[]{}, 228));
        Logger2.logWarn(StringDecoder2.instance(new byte[]{}, 137),
                Crypto_4.getStringSDK(new byte[]{}, 42) + appId);
        if (TextUtils.isEmpty(appId) || appId.equals(StringDecoder2.instance(new byte[]{}, 108))) {
            return true;
        }
        return false;
    }

    /**
     * Fills adContainer with one full-size ImageView that shows a BannerDrawable. It does nothing
     * while bannerVisible is false or when no container can be created, and it runs on the main
     * thread when started by scheduleShowBanner.
     */
    public final void showBanner() {
        Logger2.log(StringDecoder2.instance(new byte[]{}, 102),
                Crypto_4.getStringSDK(new byte[]{}, 249) + bannerVisible);
        if(!bannerVisible)
            return;

        if (adContainer == null) {
            adContainer = ViewFactory.getInstance().createLayout(Crypto_4.getStringSDK(new byte[]{}, 46));
        }

        // Second check because ViewFactory may return null; without it the view calls below would
        // throw.
        if (adContainer == null) {
            Logger2.log(StringDecoder2.instance(new byte[]{}, 202), Crypto_4.getStringSDK(new byte[]{}, 85));
            return;
        }

        // Clearing first keeps repeated calls from stacking banners in the container.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);
        ImageView miAdView = new ImageView(AdPosition.getInstance().getContext());
        miAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A tap only writes a log line; the banner starts no action.
        miAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log(StringDecoder2.instance(new byte[]{}, 172), StringDecoder2.instance(new byte[]{}, 127));
            }
        });
        miAdView.setImageDrawable(new BannerDrawable(AdPosition.getInstance().getActivity(),
                StringDecoder2.instance(new byte[]{}, 52)));
        Logger2.log(StringDecoder2.instance(new byte[]{}, 92), StringDecoder2.instance(new byte[]{}, 22));
        adContainer.addView(miAdView);
    }

    /**
     * The log line reads the current state when hideBanner is called, while the posted task reads
     * adContainer when it runs.
     */
    public final void hideBanner() {
        Logger2.log(StringDecoder2.instance(new byte[]{}, 78),
                StringDecoder2.instance(new byte[]{}, 252) + bannerVisible
                        + StringDecoder2.instance(new byte[]{}, 60) + adContainer);
        // Posted to the main-thread handler so the view changes happen on the UI thread, whatever
        // thread calls hideBanner.
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adContainer == null) {
                    return;
                }
                Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 133), StringDecoder2.instance(new byte[]{}, 28));
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isAvailable(Context context) {
        // Once the base class reports initialization, this returns true without repeating the
        // setup below.
        if (isInitialized()) {
            return true;
        }
        appKey = AdInfo.getInstance().getString(StringDecoder2.instance(new byte[]{}, 99));
        appSecret = AdInfo.getInstance().getString(StringDecoder2.instance(new byte[]{}, 196));
        // Strips one fixed substring from each key, but only when the key is present and
        // non-empty, so a null key stays null.
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(StringDecoder2.instance(new byte[]{}, 191), "");
        }
        if (appSecret != null && appSecret.length() > 0) {
            appSecret = appSecret.replace(StringDecoder2.instance(new byte[]{}, 198), "");
        }

        // The SDK is told the user agreed, using the current activity from AdPosition.
        MiCommplatform.getInstance().onUserAgreed(AdPosition.getInstance().getActivity());
        ExitCallbackHolder.getInstance().setOpenExitGameCallback(exitFlow);
        AdPosition.getInstance().setListener(activityResumedListener);
        // The listener has to be on the poll before the poll is scheduled, so the first change is
        // handled.
        watchTopActivity();
        // Starts with no initial delay and waits 200 ms between the end of one run and the start
        // of the next; the future is passed to the task so it holds a handle to its own schedule.
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(topActivityPoll, 0, 200, TimeUnit.MILLISECONDS);
        topActivityPoll.setFuture(future);
        // The banner shows two seconds after setup, unless bannerVisible has been turned off by
        // then.
        scheduleShowBanner();
        // startPurchaseFlag runs only when requestAd succeeds, and this method returns requestAd's
        // result.
        if (requestAd(context)) {
            startPurchaseFlag();
            return true;
        }
        return false;
    }

    public final void login(final Activity activity, final ResultCallback callback) {
        Logger2.log(StringDecoder2.instance(new byte[]{}, 36), Crypto_4.getStringSDK(new byte[]{}, 57));
        // The heartbeat starts before the SDK login opens, so it runs even when the login later
        // fails or is cancelled.
        startHeartbeat();
        Logger2.log(StringDecoder2.instance(new byte[]{}, 200), Crypto_4.getStringSDK(new byte[]{}, 37));
        AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(),
                StringDecoder2.instance(new byte[]{}, 126));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 89), StringDecoder2.instance(new byte[]{}, 122) + code);
                // Code -18006 is ignored: no callback runs and no state changes.
                if (code == -18006) {
                    // do nothing
                }
                else if (code == 0) {
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 144), StringDecoder2.instance(new byte[]{}, 247));
                    // The shared AccountManager account is set only when the SDK returns a
                    // non-empty uid.
                    if (info != null && !TextUtils.isEmpty(info.getUid())) {
                        AccountInfo account = new AccountInfo();
                        account.setUid(info.getUid());
                        account.setNickname(info.getNikename());
                        Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 157),
                                Crypto_4.getStringSDK(new byte[]{}, 144) + account.toString());
                        AccountManager.getInstance().setAccount(account);
                    }

                    callHideBanner(XiaomiSdkManager.this);
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 69), Crypto_4.getStringSDK(new byte[]{}, 18));
                    AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(),
                            StringDecoder2.instance(new byte[]{}, 149));
                    // These fields feed the server report and later showAd calls; loggedIn makes
                    // showAd skip login from now on.
                    userId = info.getUid();
                    sessionId = info.getSessionId();
                    loggedIn = true;
                    // The success callback runs on the activity's UI thread and always receives an
                    // empty string.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess("");
                            }
                        }
                    });
                    // The report runs on its own thread, so this callback does not wait for the
                    // network.
                    callReportToServer(XiaomiSdkManager.this);

                } else if (callback != null && !isLoginInProgress(XiaomiSdkManager.this)) {
                    // Report the failure once, after a short delay
                    setLoginInProgress(XiaomiSdkManager.this, true);
                    // The flag is cleared just before onError, so only one error is sent per
                    // one-second window; for example, failures at 0 ms and 400 ms lead to a single
                    // onError at 1000 ms, and a failure at 1200 ms sends another.
                    Dispatcher.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoginInProgress(XiaomiSdkManager.this, false);
                            callback.onError(code, StringDecoder2.instance(new byte[]{}, 152) + code);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Runs whenever the poll finds the game in front. A null or finishing activity is ignored;
     * otherwise login starts only when the current activity's class name matches GameConfig's app
     * id value or the launcher activity that findLauncherActivity resolves.
     */
    public final void verifyCaller(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 191), StringDecoder2.instance(new byte[]{}, 157));
            return;
        }

        String appId = GameConfig.getInstance().getAppId();
        String curClassName = activity.getClass().getName();
        String mainClassName = findLauncherActivity(activity, activity.getPackageName());
        Logger2.log(StringDecoder2.instance(new byte[]{}, 191),
                Crypto_4.getStringSDK(new byte[]{}, 137) + appId
                        + Crypto_4.getStringSDK(new byte[]{}, 146) + curClassName
                        + StringDecoder2.instance(new byte[]{}, 196) + mainClassName);
        // Log in only from the configured or launcher activity
        if (appId.equals(curClassName) || mainClassName.equals(curClassName)) {
            login(activity, new ResultCallback() {
                @Override
                public void onSuccess(String sessionId) {
                    // Success here only logs; the login method itself stores the account and
                    // session.
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 114),
                            StringDecoder2.instance(new byte[]{}, 51) + sessionId);
                }

                @Override
                public void onError(int code, String message) {
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 138), Crypto_4.getStringSDK(new byte[]{}, 67));
                    // Retries the whole check, and with it login, only while isUnconfigured is
                    // true; with a configured value a login error ends here.
                    if (callIsUnconfigured(XiaomiSdkManager.this)) {
                        callVerifyCaller(XiaomiSdkManager.this, activity);
                    }
                }
            });
        } else {
            // Any other activity loses the banner: the flag is cleared so showBanner does nothing,
            // and the container is emptied.
            Logger2.log(StringDecoder2.instance(new byte[]{}, 55), StringDecoder2.instance(new byte[]{}, 134));
            bannerVisible = false;
            hideBanner();
        }
    }


    /**
     * A null product code ends with result code -3. Otherwise it builds a one-unit MiBuyInfo with
     * the order id and a cpUserInfo made of the device hash key, the device salt and the settings'
     * user info, joined by two fixed strings. It always passes true to uniPay.
     */
    public final void startPurchase(Activity activity, PayFailOption settings, boolean loginSkipped) {
        Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 49), StringDecoder2.instance(new byte[]{}, 199) + settings);
        String productId = settings.getProductCode();
        if (productId == null) {
            settings.setResultCode(-3);
            notifyFailure(settings);
            return;
        }
        String transactionId = settings.getOrderId();
        String userId = settings.getUserInfo();
        String cpUserInfo = DeviceInfo.getHashKey() + StringDecoder2.instance(new byte[]{}, 160) + DeviceInfo.getDeviceSalt()
                + Crypto_4.getStringSDK(new byte[]{}, 160) + userId;
        MiBuyInfo order = new MiBuyInfo();
        order.setCpOrderId(transactionId);
        order.setProductCode(productId);
        order.setCount(1);
        order.setCpUserInfo(cpUserInfo);
        Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 210),
                StringDecoder2.instance(new byte[]{}, 240) + settings.getOrderId());
        Logger2.log(StringDecoder2.instance(new byte[]{}, 129), Crypto_4.getStringSDK(new byte[]{}, 50) + cpUserInfo);
        uniPay(activity, settings, order, true);
    }

    @Override
    public void showAd(final Activity activity, final PayFailOption settings) {
        // Result code -2 when setup through isAvailable has not finished.
        if (!isInitialized()) {
            Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 129), Crypto_4.getStringSDK(new byte[]{}, 114));
            settings.setResultCode(-2);
            notifyFailure(settings);
            return;
        }

        // A logged-in player goes straight to the purchase; otherwise login runs first and the
        // purchase starts from its success callback.
        if (loggedIn) {
            Logger2.log(StringDecoder2.instance(new byte[]{}, 244), Crypto_4.getStringSDK(new byte[]{}, 175));
            startPurchase(activity, settings, true);
        } else if (!loggedIn) {
            Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 192), StringDecoder2.instance(new byte[]{}, 72));
            login(activity, new ResultCallback() {
                @Override
                public void onSuccess(String sessionId) {
                    callStartPurchaseResult(XiaomiSdkManager.this, activity, settings, true);
                }

                @Override
                public void onError(int code, String message) {
                    // A failed login reports result code 1 with a fixed message; if the SDK
                    // returns -18006, login sends no callback at all, so this purchase gets no
                    // result.
                    settings.setMessage(StringDecoder2.instance(new byte[]{}, 47));
                    settings.setResultCode(1);
                    notifyFailure(settings);
                }
            });
        }
    }


    /**
     * Does nothing while a heartbeat is already scheduled and not done. Otherwise it makes a new
     * executor if stopHeartbeat shut the old one down, and schedules the task to start after 8
     * seconds and repeat with 1 second between runs.
     */
    public final void startHeartbeat() {
        if (heartbeatTask == null) {
            heartbeatTask = new ForegroundWatcher();
        }
        if (heartbeatTask.pendingTask != null && !heartbeatTask.pendingTask.isDone()) {
            return;
        }
        if (heartbeatExecutor.isShutdown()) {
            heartbeatExecutor = Executors.newScheduledThreadPool(1);
        }
        ScheduledFuture future = heartbeatExecutor.scheduleWithFixedDelay(heartbeatTask, 8, 1, TimeUnit.SECONDS);
        heartbeatTask.setPendingTask(future);
    }

    /**
     * When the poll finds the game in front, the banner is allowed again and verifyCaller checks
     * the current activity; otherwise the banner is disabled and hidden.
     */
    public final void watchTopActivity() {
        topActivityPoll.setListener(new TaskChangeListener() {
            @Override
            public void onTopChanged() {
                boolean isTopActivity = ActivityTracker.checkTopActivity();
                Logger2.log(StringDecoder2.instance(new byte[]{}, 248),
                        StringDecoder2.instance(new byte[]{}, 101) + isTopActivity);
                if (isTopActivity) {
                    setBannerVisible(XiaomiSdkManager.this, true);
                    Activity activity = AdPosition.getInstance().getActivity();
                    callVerifyCaller(XiaomiSdkManager.this, activity);
                } else {
                    setBannerVisible(XiaomiSdkManager.this, false);
                    callHideBanner(XiaomiSdkManager.this);
                }
            }
        });
    }

    /**
     * Runs on a new thread because httpPost blocks for up to 10 s to connect plus 10 s to read. It
     * sends appKey, userId and sessionId as a query signed with appSecret, then turns the JSON
     * reply into an analytics event.
     */
    public final void reportToServerAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put(StringDecoder2.instance(new byte[]{}, 55), getAppKey(XiaomiSdkManager.this));
                param.put(Crypto_4.getStringSDK(new byte[]{}, 33), getUserId(XiaomiSdkManager.this));
                param.put(StringDecoder2.instance(new byte[]{}, 125), getSessionId(XiaomiSdkManager.this));
                String reqParam = SignatureBuilder.buildQuery(param);
                try {
                    String sign = SignatureBuilder.sign(param, callGetAppSecret(XiaomiSdkManager.this));
                    String url = getReportUrl();
                    // The body is the query string, a fixed separator and the signature, in that
                    // order.
                    String content = reqParam + Crypto_4.getStringSDK(new byte[]{}, 14) + sign;
                    String response = callHttpPost(XiaomiSdkManager.this, url, content);
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 25), Crypto_4.getStringSDK(new byte[]{}, 43) + response);
                    // An empty reply, which is also what a failed or non-200 request gives, ends
                    // the report without an event.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject responseJson = new JSONObject(response);
                    String primaryValue = Crypto_4.getStringSDK(new byte[]{}, 206);
                    String secondaryValue = StringDecoder2.instance(new byte[]{}, 60);
                    // A missing code reads as -1 and a missing sub code as 0, so a reply without
                    // these fields takes the non-200 path and gets no sub-code entry.
                    int code = responseJson.optInt(Crypto_4.getStringSDK(new byte[]{}, 242), -1);
                    int subCode = responseJson.optInt(StringDecoder2.instance(new byte[]{}, 105));
                    Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 233), Crypto_4.getStringSDK(new byte[]{}, 226)
                            + subCode);
                    // Only a 200 code reads the inner code: 407, 408 and 409 each pick their own
                    // pair of strings, and the default branch gives the same pair as the initial
                    // values, so any other inner code matches a non-200 reply.
                    if (200 == code) {
                        int coding = responseJson.optInt(StringDecoder2.instance(new byte[]{}, 122), -1);
                        String description = null;
                        String describe = null;
                        switch (coding) {
                            case 407:
                                describe = StringDecoder2.instance(new byte[]{}, 93);
                                description = Crypto_4.getStringSDK(new byte[]{}, 58);
                                break;
                            case 408:
                                describe = StringDecoder2.instance(new byte[]{}, 103);
                                description = StringDecoder2.instance(new byte[]{}, 63);
                                break;
                            case 409:
                                describe = Crypto_4.getStringSDK(new byte[]{}, 211);
                                description = Crypto_4.getStringSDK(new byte[]{}, 105);
                                break;
                            default:
                                describe = Crypto_4.getStringSDK(new byte[]{}, 206);
                                description = StringDecoder2.instance(new byte[]{}, 60);
                                break;
                        }
                        primaryValue = describe;
                        secondaryValue = description;
                    }
                    Map<String, String> extra = new HashMap<String, String>();
                    extra.put(Crypto_4.getStringSDK(new byte[]{}, 116), primaryValue);
                    extra.put(StringDecoder2.instance(new byte[]{}, 116), secondaryValue);
                    extra.put(Crypto_4.getStringSDK(new byte[]{}, 217), StringDecoder2.instance(new byte[]{}, 193));
                    // The sub code is added only when positive; for example, a reply with sub code
                    // 0 sends three entries and one with sub code 3 sends four.
                    if (subCode > 0) {
                        extra.put(StringDecoder2.instance(new byte[]{}, 112), String.valueOf(subCode));
                    }
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 234), StringDecoder2.instance(new byte[]{}, 146));
                    AnalyticsManager.getInstance().event(AdPosition.getInstance().getContext(),
                            StringDecoder2.instance(new byte[]{}, 150), extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 0x7d0 is 2000 ms; the delay runs on the main-thread handler, so showBanner touches views on
     * the UI thread.
     */
    public final void scheduleShowBanner() {
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callShowBanner(XiaomiSdkManager.this);
            }
        }, 0x7d0);
    }

    public final void uniPay(final Activity activity, final PayFailOption settings, MiBuyInfo buyInfo, final boolean loginSkipped) {
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Any code other than 0 and 501 reports result code -3; code 501 leads to no
                // callback here.
                if (code != 0 && code != 501) {
                    settings.setResultCode(-3);
                    notifyFailure(settings);
                }
                // On success the banner may show again when loginSkipped is set, delivery of the
                // order is reported to the SDK with no error message, and result code 0 goes out
                // through notifyFailure.
                if (code == 0) {
                    if (loginSkipped) {
                        setBannerVisible(XiaomiSdkManager.this, true);
                    }
                    reportOrder(settings.getOrderId(), null, true);
                    settings.setResultCode(0);
                    notifyFailure(settings);
                }
            }
        });
    }

    /**
     * Sends the order id, delivery flag and error message to the SDK; uniPay calls it with a null
     * message after a successful payment.
     */
    public final void reportOrder(String cpOrderId, String msg, boolean getDelivery) {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(cpOrderId);
        order.setDelivery(getDelivery);
        order.setErrMsg(msg);
        MiCommplatform.getInstance().miReportOrder(order);
    }

    public final void stopHeartbeat() {
        Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 125), StringDecoder2.instance(new byte[]{}, 146));
        // The pending future is cancelled with interruption before the executor is shut down;
        // startHeartbeat later builds a new executor.
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            Logger2.log(Crypto_4.getStringSDK(new byte[]{}, 198), Crypto_4.getStringSDK(new byte[]{}, 28));
            ForegroundWatcher task = heartbeatTask;
            if (task != null) {
                task.cancelPending(true);
            }
            heartbeatExecutor.shutdownNow();
        }
    }

    /**
     * Posts body with the fixed method and headers and a 10 s connect and read timeout. Only for
     * HTTP 200 does it return the response lines, each followed by a fixed separator; any other
     * status or exception returns an empty string, and the connection is always disconnected.
     */
    public final String httpPost(String url, String body) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(StringDecoder2.instance(new byte[]{}, 180));
            conn.setRequestProperty(StringDecoder2.instance(new byte[]{}, 43), StringDecoder2.instance(new byte[]{}, 106));
            conn.setRequestProperty(Crypto_4.getStringSDK(new byte[]{}, 74), StringDecoder2.instance(new byte[]{}, 70));
            conn.setRequestProperty(StringDecoder2.instance(new byte[]{}, 49), Crypto_4.getStringSDK(new byte[]{}, 191));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            // The body is written with writeBytes, which keeps only the low byte of each char.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(body);
            dos.flush();
            dos.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader isr = new InputStreamReader((conn.getInputStream()), Crypto_4.getStringSDK(new byte[]{}, 32));
                BufferedReader bufferedReader = new BufferedReader(isr);

                String inputLine;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    sb.append(inputLine).append(StringDecoder2.instance(new byte[]{}, 104));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // A new start always clears exiting, so an exit dialog closed without a callback does not
        // block the next exit request.
        setExiting(this, false);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Clears a leftover exiting flag when the activity comes back to the front, so exitFlow
        // can open the dialog again.
        if (isExiting(this)) {
            setExiting(this, false);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    /**
     * Fixed values reported to the AdSlot host for this slot.
     */
    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getPlacementId() {
        return Crypto_4.getStringSDK(new byte[]{}, 42);
    }

    @Override
    public int getPriority() {
        return 106;
    }

    /**
     * Outcome of login: onSuccess gets the empty string that login passes, and onError gets the
     * SDK code and a message that ends with that code.
     */
    public interface ResultCallback {

        void onSuccess(String sessionId);

        void onError(int errorcode, String message);
    }
}
