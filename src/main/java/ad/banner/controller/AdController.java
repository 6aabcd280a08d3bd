/*
 * Routes the channel's ad calls. The base adapter dispatches each call by ad type to one of six
 * agents built in the constructor. Each agent forwards to the loader for its kind: the shared
 * fields here, or the SplashAdLoader and MiMoSdkManager singletons. Timeout clears find the slot's
 * latest request through requestOf. destroy takes the splash, the banners and the layouts down, in
 * that order.
 */
package ad.banner.controller;

import android.app.Activity;
import android.content.Intent;

import com.app.splash.SplashAdActivity;

import ad.banner.AdLifecycleBridge;
import ad.banner.InterstitialAdManager;
import ad.banner.MiMoSdkManager;
import ad.banner.RewardVideoManager;
import ad.banner.SplashAdLoader;
import ad.channel.banner.BannerAdLoader;
import ad.layout.banner.core.Clock;
import ads.layout.loader.ActivityHost;
import ads.layout.loader.AdInfo;
import ads.layout.loader.BannerManager;
import ads.layout.loader.adapter.AdAdapter;
import ads.layout.loader.agent.IntersitialAgent;
import ads.layout.loader.agent.RewardVideoAgent;
import ads.layout.loader.agent.SplashAgent;
import ads.layout.loader.model.AdEntry;
import ads.sdk.core.placement.AdPlacement;
import app.sdk.ads.manager.AdManager;
import app.sdk.ads.splash.AdHolder;
import app.strings.StringDecoder2;
import ads.layout.loader.agent.BlockVisitor;
import ads.layout.loader.agent.Dispatcher;
import ads.layout.loader.agent.ListVisitor;

/**
 * The channel's ad controller: the channel adapter hands every call to it, and it routes them by
 * ad type (the base adapter's dispatch) to its agents, which drive the loaders: one agent for each
 * kind (init, splash, banner, interstitial, reward video, and message ads, all of which the
 * channel serves with its template ad).
 */
public class AdController extends AdAdapter {
    /**
     * getInstance sets this on its first call; the public constructor can still make other
     * controllers, which getInstance never returns.
     */
    public static AdController instance;

    /**
     * Each kind has one loader, made with the controller and shared by that kind's agent, so every
     * request of a kind goes through the same loader.
     */
    public final BannerAdLoader banner = new BannerAdLoader();
    public final AdLifecycleBridge splashBridge = new AdLifecycleBridge();
    public final InterstitialAdManager interstitial = new InterstitialAdManager();
    public final RewardVideoManager reward = new RewardVideoManager();
    public final ads.mi.template.SearchLoader template = new ads.mi.template.SearchLoader();

    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public AdController() {
        baseInitAgent = new Dispatcher() {
            @Override
            public void init(Clock source, Callback callback) {
                // The callback argument is not used; initialized turns true only when
                // MiMoSdkManager calls back.
                MiMoSdkManager.getInstance().init(source.getAppId(), () -> initialized = true);
            }
        };
        baseSplashAgent = new SplashAgent() {
            @Override
            public void loadAd(AdInfo info) {
                SplashAdLoader.getInstance().reloadAd(info);
            }

            @Override
            public void showAd(AdInfo info, ActivityHost container) {
                splashBridge.onConfigChanged(info, container);
            }

            @Override
            public void closeAd() {
                SplashAdLoader.finishSplash(SplashAdLoader.getInstance());
            }

            @Override
            public void open(String sourceId, String appName, String url, String adId) {
                // adId is the id that BannerManager.openSplash passes as a decimal string, so
                // parseInt gives back the int its callback was registered under; a non-numeric id
                // throws NumberFormatException.
                AdHolder holder = new AdHolder(Integer.parseInt(adId), sourceId, appName);
                // The holder is stored before the page starts, so the page can look it up by the
                // id it reads from the extra.
                AdManager.getInstance().put(holder);
                Activity activity = BannerManager.getCurrentActivity();
                // the extra the page reads its ad id from
                activity.startActivity(new Intent(activity, SplashAdActivity.class)
                        .putExtra(StringDecoder2.decode(new byte[]{}, 91), holder.getId()));
            }

            @Override
            public void clearTimeOutAd(String adId) {
                // Closes the splash only when the timed-out slot is the one SplashAdLoader holds;
                // calling equals on adId means a null current slot just compares false.
                if (adId.equals(SplashAdLoader.getSlotId(SplashAdLoader.getInstance()))) {
                    closeAd();
                }
            }
        };
        baseBannerAgent = new ListVisitor() {
            @Override
            public void loadAd(AdInfo info) {
                banner.load((AdPlacement) info);
            }

            @Override
            public void showAd(AdInfo info, ActivityHost container) {
                banner.init();
                banner.scheduleLoad((AdPlacement) info, container);
            }

            @Override
            public void closeAd(AdInfo info) {
                banner.removeBanner((AdPlacement) info);
                // The close reaches the callbacks only on the first dismiss, because AdInfo marks
                // the request CLOSED.
                info.dismiss();
            }

            @Override
            public void clearTimeOutAd(String adId) {
                // Walks from the end so that the indexes still to visit stay valid if removeBanner
                // takes an entry out of placements; every banner on the slot is removed, not just
                // the first.
                for (int i = banner.placements.size() - 1; i >= 0; i--) {
                    if (adId.equals(banner.placements.valueAt(i).getSlotId())) {
                        banner.removeBanner(banner.placements.valueAt(i));
                    }
                }
            }
        };
        // the channel has one interstitial kind: the secondary calls are the same
        baseIntersitialAgent = new IntersitialAgent() {
            @Override
            public void loadAd(AdInfo info) {
                interstitial.loadAd((AdPlacement) info);
            }

            @Override
            public void loadSecondaryAd(AdInfo info) {
                loadAd(info);
            }

            @Override
            public void showAd(AdInfo info) {
                // The agent gets no host, so the interstitial goes onto the game-screen host that
                // BannerManager owns.
                interstitial.showAd((AdPlacement) info, BannerManager.getInstance().getHost());
            }

            @Override
            public void showSecondaryAd(AdInfo info) {
                showAd(info);
            }

            @Override
            public void closeAd(AdInfo info) {
                interstitial.destroyAd((AdPlacement) info);
            }

            @Override
            public void closeSecondaryAd(AdInfo info) {
                closeAd(info);
            }

            @Override
            public void clearTimeOutAd(String adId) {
                // A slot with no request in BannerManager is ignored.
                AdPlacement placement = requestOf(adId);
                if (placement != null) {
                    interstitial.releaseAd(placement);
                }
            }
        };
        baseRewardVideoAgent = new RewardVideoAgent() {
            @Override
            public void loadAd(AdInfo info) {
                reward.loadAd((AdPlacement) info);
            }

            @Override
            public void showAd(AdInfo info) {
                reward.showAd((AdPlacement) info, null);
            }

            @Override
            public void closeAd(AdInfo info) {
                reward.destroyAd((AdPlacement) info);
                info.dismiss();
            }

            @Override
            public void clearTimeOutAd(String adId) {
                AdPlacement placement = requestOf(adId);
                if (placement != null) {
                    // Unlike closeAd, this path does not call dismiss itself.
                    reward.destroyAd(placement);
                }
            }
        };
        // every message ad kind is served with the template ad
        baseMsgAgent = new BlockVisitor() {
            // Native, feed, template and draw loads all go through loadAd to the one template
            // loader.
            @Override
            public void loadNativeAd(AdInfo info) {
                loadAd(info);
            }

            @Override
            public void loadAd(AdInfo info) {
                template.loadAd((AdPlacement) info);
            }

            @Override
            public void loadFeedAd(AdInfo info) {
                loadAd(info);
            }

            @Override
            public void loadTemplateAd(AdInfo info) {
                loadAd(info);
            }

            @Override
            public void loadDrawAd(AdInfo info) {
                loadAd(info);
            }

            @Override
            public void clearTimeOutAd(String adId) {
                AdPlacement placement = requestOf(adId);
                if (placement != null) {
                    template.releaseAd(placement);
                    // Once the loader lets go, release drops the request's callbacks registered in
                    // SearchLoader.
                    placement.release();
                }
            }
        };
    }

    /** The platform's latest request of the slot (its key), or null. */
    private static AdPlacement requestOf(String slotId) {
        // Entries are keyed by the request key, which BannerManager sets to the slot id, and a new
        // request replaces the old one: two showBanner calls on slot s leave only the second. The
        // cast holds because BannerManager stores only AdPlacement requests.
        AdEntry entry = BannerManager.getInstance().find(slotId);
        return entry == null ? null : (AdPlacement) entry.info;
    }

    @Override
    public String getName() {
        return AdController.class.getSimpleName();
    }

    /**
     * Left empty: nothing is checked.
     */
    @Override
    public void checkAD(AdInfo info) {
    }

    /**
     * Wraps the app id in a Clock for the base adapter's loadAdSource.
     */
    public void loadAdSource(String appId) {
        loadAdSource(new Clock(appId));
    }

    /**
     * These wrappers pass straight to the base adapter's dispatch, which picks the agent by the
     * request's ad type.
     */
    public void loadAd(AdInfo info) {
        loadAD(info);
    }

    public void openAd(AdInfo info, ActivityHost host) {
        openAD(info, host);
    }

    public void closeAd(AdInfo info) {
        closeAD(info);
    }

    public void clearTimeoutAd(AdInfo info) {
        clearTimeOutAd(info);
    }

    /** Loads the splash of the request's slot over the game, on its own (the request is let go). */
    public void openSplashAd(AdInfo info, String key) {
        // The key is not used; only the request reaches the splash bridge.
        splashBridge.onCreate(info);
    }

    /** The game's activity is gone: ends the splash, takes the banners and the ad layouts down. */
    public void destroy(BannerManager manager) {
        SplashAdLoader.finishSplash(SplashAdLoader.getInstance());
        banner.clearAll();
        manager.detach();
    }
}
