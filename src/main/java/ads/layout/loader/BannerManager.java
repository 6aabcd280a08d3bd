package ads.layout.loader;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import ad.layout.banner.core.Clock;
import ad.sdk.support.util.view.ViewUtils;
import ads.layout.loader.adapter.AdAdapter;
import ads.layout.loader.model.AdEntry;
import ads.sdk.core.placement.AdPlacement;
import app.ads.core.ServiceManager;
import app.cache.core.core.util.ActivityCallbacks;
import app.cache.core.core.util.ActivityTracker;
import app.strings.TextDecoder;

/**
 * The platform's ad manager. The start creates it ({@link #init}); the game's ad calls come here
 * ({@link #showSplash}, {@link #openSplash}, {@link #showBanner}, {@link #hideBanner},
 * {@link #loadInterstitial}, {@link #loadRewardVideo}, {@link #open}, {@link #showTemplate}), each made a
 * request ({@link AdInfo}) whose callback is registered in {@link SearchLoader} and handed to the
 * channel's ad adapter. The ads go into layouts over the game's screen, one per key.
 */
public class BannerManager implements ActivityCallbacks {
    /** The manifest meta-data holding the app's id at the ad service. */
    public static final String APP_ID = "ad_app_id";

    /*
     * The type names the adapter's dispatch compares for the load, open and close call of each kind:
     * the hidden strings that the dispatch decodes for that call.
     */
    public static final String[] SPLASH = {app.strings.ActivityHost.decode(new byte[]{}, 198),
            app.strings.ActivityHost.decode(new byte[]{}, 214), TextDecoder.decode(new byte[]{}, 20)};
    public static final String[] BANNER = {app.strings.ActivityHost.decode(new byte[]{}, 231),
            app.strings.ActivityHost.decode(new byte[]{}, 12), TextDecoder.decode(new byte[]{}, 120)};
    public static final String[] INTERSTITIAL = {TextDecoder.decode(new byte[]{}, 168),
            TextDecoder.decode(new byte[]{}, 31), TextDecoder.decode(new byte[]{}, 174)};
    public static final String[] REWARD_VIDEO = {app.strings.ActivityHost.decode(new byte[]{}, 88),
            app.strings.ActivityHost.decode(new byte[]{}, 33), app.strings.ActivityHost.decode(new byte[]{}, 240)};
    /** A template ad shows once loaded and the player closes it: the adapter neither opens nor closes it. */
    public static final String[] TEMPLATE = {TextDecoder.decode(new byte[]{}, 84),
            TextDecoder.decode(new byte[]{}, 84), TextDecoder.decode(new byte[]{}, 84)};
    private static final int LOAD = 0;
    private static final int OPEN = 1;
    private static final int CLOSE = 2;

    public static BannerManager instance;

    private final HashMap<String, AdEntry> entries = new HashMap<>();
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();
    private Application application;
    private AdAdapter adapter;
    private Activity gameActivity;
    private int lastId;

    /** The game's screen as the adapter's host: a view bound under a key goes into that key's layout. */
    private final ActivityHost host = new ActivityHost() {
        @Override
        public Activity getActivity() {
            return getCurrentActivity();
        }

        @Override
        public void bindView(View view, String key) {
            attachView(key).addView(view);
        }
    };

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getCurrentActivity();
    }

    /** Makes the channel's ad adapter; the ad SDK starts with the game's first ad call. */
    public void init(Application application) {
        this.application = application;
        adapter = new com.ad.adapter.AdAdapter();
        adapter.applicationOnCreate(application);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** A splash ad over the game. */
    public AdInfo showSplash(String slotId, SearchLoader.SearchCallback callback) {
        return request(SPLASH, slotId, callback);
    }

    /** A splash ad on the in-house splash page, the app's name under it. */
    public void openSplash(String slotId, String appName, SearchLoader.SearchCallback callback) {
        start();
        int id = ++lastId;
        SearchLoader.getInstance().register(id, callback);
        adapter.openSplash(slotId, appName, "", String.valueOf(id));
    }

    /** A banner at the foot of the game; it comes back after the player closes it. */
    public AdInfo showBanner(String slotId, SearchLoader.SearchCallback callback) {
        return request(BANNER, slotId, callback);
    }

    public void hideBanner(String slotId) {
        AdEntry entry = find(slotId);
        if (entry != null) {
            entry.info.setAdType(entry.types[CLOSE]);
            adapter.closeAD(entry.info);
        }
    }

    /** An interstitial; the game shows it ({@link #open}) once it is loaded. */
    public AdInfo loadInterstitial(String slotId, SearchLoader.SearchCallback callback) {
        return request(INTERSTITIAL, slotId, callback);
    }

    /** A reward video; the game shows it ({@link #open}) once it is loaded, and rewards a completed one. */
    public AdInfo loadRewardVideo(String slotId, SearchLoader.SearchCallback callback) {
        return request(REWARD_VIDEO, slotId, callback);
    }

    /** A template ad in a box over the game (pixels), shown once loaded. */
    public AdInfo showTemplate(String slotId, int left, int top, int width, int height,
                               SearchLoader.SearchCallback callback) {
        AdPlacement info = new AdPlacement(++lastId, slotId, slotId);
        // the box under the names its view reads
        info.params.put(TextDecoder.decode(new byte[]{}, 99), String.valueOf(left));
        info.params.put(TextDecoder.decode(new byte[]{}, 140), String.valueOf(top));
        info.params.put(TextDecoder.decode(new byte[]{}, 208), String.valueOf(width));
        info.params.put(app.strings.StringCipher.decode(new byte[]{}, 210), String.valueOf(height));
        return request(TEMPLATE, info, callback);
    }

    private AdInfo request(String[] types, String slotId, SearchLoader.SearchCallback callback) {
        return request(types, new AdPlacement(++lastId, slotId, slotId), callback);
    }

    private AdInfo request(String[] types, AdPlacement info, SearchLoader.SearchCallback callback) {
        start();
        SearchLoader.getInstance().register(info.getId(), callback);
        entries.put(info.getKey(), new AdEntry(types, info));
        info.setAdType(types[LOAD]);
        ServiceManager.getInstance().onRequest(info.getAdType());
        adapter.loadAD(info);
        return info;
    }

    /** Shows a loaded request on the game's screen. */
    public void open(AdInfo info) {
        info.setAdType(find(info.getKey()).types[OPEN]);
        adapter.openAD(info, host);
    }

    public AdEntry find(String key) {
        return entries.get(key);
    }

    public BannerManager getAdManager() {
        return this;
    }

    /** The game's screen as the adapter's host. */
    public ActivityHost getHost() {
        return host;
    }

    /** The layout of the key over the current screen, made when the screen has none. */
    public ViewGroup attachView(String key) {
        Activity activity = getCurrentActivity();
        FrameLayout layout = layouts.get(key);
        if (layout == null || layout.getContext() != activity) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(key, layout);
        }
        return layout;
    }

    /** Takes the layout of the key off the screen. */
    public void removeLayout(String key) {
        ViewUtils.removeFromParent(layouts.remove(key));
    }

    /** Takes the layouts off the screen. */
    public void detach() {
        for (FrameLayout layout : layouts.values()) {
            ViewUtils.removeFromParent(layout);
        }
        layouts.clear();
    }

    /**
     * The adapter starts with the game's activity, the first that makes an ad call, and the ad SDK
     * with the app's id (once; the adapter holds the loads back until it is ready).
     */
    private void start() {
        Activity activity = getCurrentActivity();
        if (gameActivity == null && activity != null) {
            gameActivity = activity;
            adapter.init(activity);
            adapter.loadAdSource(new Clock(app.sdk.core.common.util.AdInfo.getMetaData(application, APP_ID)));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == gameActivity) {
            adapter.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == gameActivity) {
            adapter.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == gameActivity) {
            gameActivity = null;
            adapter.onDestroy();
        }
    }
}
