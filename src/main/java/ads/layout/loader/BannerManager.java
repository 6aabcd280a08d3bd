package ads.layout.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import ad.layout.banner.core.Clock;
import ad.sdk.support.util.view.ViewUtils;
import ads.layout.loader.adapter.AdAdapter;
import ads.layout.loader.model.AdEntry;
import ads.sdk.core.placement.AdPlacement;
import app.cache.core.core.util.ActivityTracker;
import app.strings.TextDecoder;

/**
 * The platform's ad manager. The start creates it ({@link #init}); the game's ad calls come here
 * ({@link #showSplash}, {@link #openSplash}, {@link #showBanner}, {@link #hideBanner}), each made a
 * request ({@link AdInfo}) whose callback is registered in {@link SearchLoader} and handed to the
 * channel's ad adapter. The ads go into layouts over the game's screen, one per key.
 */
public class BannerManager implements Application.ActivityLifecycleCallbacks {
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

    private AdInfo request(String[] types, String slotId, SearchLoader.SearchCallback callback) {
        start();
        AdPlacement info = new AdPlacement(++lastId, slotId, slotId);
        SearchLoader.getInstance().register(info.getId(), callback);
        entries.put(slotId, new AdEntry(slotId, types, info));
        info.setAdType(types[LOAD]);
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

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
