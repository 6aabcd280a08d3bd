/*
 * An Application that starts each object that ObjectRegistry holds, choosing the calls by which
 * interfaces the object implements, and then relays activity lifecycle events to them.
 * attachBaseContext hands the base context to initializers, analytics services and MainThread
 * objects. onCreate first sets up prefs, AdPosition, the event-tracking library, banners and
 * SearchLoader, sets AnalyticsSdk state 1 and adds the AnalyticsAdapter provider, then walks the
 * components. An object that implements several interfaces gets every matching call, in the fixed
 * order of the checks.
 */
package com.ex.fkhd.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.ah.init.AppInitializer;
import com.app.registry.ObjectRegistry;
import com.dj.analytics.AnalyticsManager;
import com.midavio.AnalyticsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.cache.base.util.service.lifecycle.MainThread;
import ads.layout.loader.BannerManager;
import app.cache.core.core.util.ActivityCallbacks;
import app.cache.core.core.util.AdPosition;
import app.config.remote.client.prefs.PrefsStore;
import app.core.modules.api.base.services.AnalyticsService;
import app.core.modules.api.base.services.SocialService;
import app.core.lib.api.core.module.Clock;
import app2.sdk.core.lib.analytics.AnalyticsSdk;

/**
 * The app's start: sets going what the code holds for it. The initializers and module services
 * are those that {@link ObjectRegistry} holds (each part registers its own there); the activity
 * lifecycle is forwarded to the services.
 */
public class App extends Application implements ActivityCallbacks {

    /** Every object the registry holds, in registration order of its slots. */
    static List<Object> components() {
        // A new ObjectRegistry and list are built on every call, so each lifecycle event walks the
        // registry afresh.
        List<Object> all = new ArrayList<>();
        for (SparseArray<Object> slots : new ObjectRegistry().getRegistry().values()) {
            // Within one SparseArray the values come in ascending key order, since SparseArray
            // keeps its keys sorted; the order across arrays is that of the map's values().
            for (int i = 0; i < slots.size(); i++) {
                all.add(slots.valueAt(i));
            }
        }
        return all;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super comes first so the base context is attached before any component is handed this
        // Application.
        super.attachBaseContext(base);
        for (Object c : components()) {
            if (c instanceof AppInitializer) {
                ((AppInitializer) c).initWithContext(this, base);
            }
            if (c instanceof AnalyticsService) {
                ((AnalyticsService) c).attachBaseContext(this, base);
            }
            if (c instanceof MainThread) {
                ((MainThread) c).attachApplicationContext(this, base);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.init(this);
        // AdPosition gets the app here, before anything below that reads AdPosition's context,
        // such as AnalyticsManager.init().
        AdPosition.getInstance().init(this);
        // the event-tracking library: its context first, then its stores, receivers and config refresh
        com.xiaomi.onetrack.core.AppContext.init(this, new com.xiaomi.onetrack.Configuration.Builder().build());
        com.xiaomi.onetrack.database.EventDatabase.initialize(this);
        com.xiaomi.onetrack.cleanup.EventDatabase.init(this);
        com.xiaomi.onetrack.core.ReceiverManager.init(this);
        com.xiaomi.onetrack.config.ConfigManager.scheduleUpdate();
        BannerManager.getInstance().init(this);
        app.cache.executor.app.core.SearchLoader.getInstance().init(this);
        // State 1 is set here; StartActivity sets 2 in its onCreate and 3 once the game starts.
        AnalyticsSdk.setState(1);
        // If the manager's init has not run yet, the adapter waits in its module list until init
        // tests it.
        AnalyticsManager.getInstance().addModule(new AnalyticsAdapter());
        for (Object c : components()) {
            // The flag is set only after initSdk returns, so an initSdk that throws leaves it
            // unset.
            if (c instanceof AppInitializer && !((AppInitializer) c).isInitialized()) {
                ((AppInitializer) c).initSdk(this);
                ((AppInitializer) c).initialized = true;
            }
            if (c instanceof AnalyticsService) {
                ((AnalyticsService) c).warmUp();
                ((AnalyticsService) c).init(this);
                ((AnalyticsService) c).onApplicationCreate(this);
            }
            if (c instanceof SocialService) {
                ((SocialService) c).warmUp();
                ((SocialService) c).init(this);
            }
            if (c instanceof Clock) {
                // An interrupted Clock init restores the thread's interrupt flag, and the loop
                // goes on to the remaining components.
                try {
                    ((Clock) c).init(this);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (c instanceof app2.lib.common.ads.api.service.AdAdapter) {
                ((app2.lib.common.ads.api.service.AdAdapter) c).init();
            }
            if (c instanceof MainThread) {
                ((MainThread) c).warmUp();
                ((MainThread) c).initSdk(this);
                ((MainThread) c).onApplicationCreate(this);
            }
        }
        // Registered last, so callbacks begin only after every component has run its setup.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // SearchLoader gets create and resume before the components, but no pause or destroy.
        app.cache.executor.app.core.SearchLoader.getInstance().onActivityCreate(activity);
        for (Object c : components()) {
            if (c instanceof AnalyticsService) {
                ((AnalyticsService) c).onActivityCreate(activity);
            }
            if (c instanceof SocialService) {
                ((SocialService) c).onActivityCreate(activity);
            }
            if (c instanceof MainThread) {
                ((MainThread) c).onActivityCreate(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.cache.executor.app.core.SearchLoader.getInstance().onActivityResume(activity);
        for (Object c : components()) {
            if (c instanceof AnalyticsService) {
                ((AnalyticsService) c).onActivityResume(activity);
            }
            if (c instanceof SocialService) {
                ((SocialService) c).onActivityResume(activity);
            }
            if (c instanceof MainThread) {
                ((MainThread) c).onActivityResume(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause reaches the three service kinds only, with no SearchLoader call.
        for (Object c : components()) {
            if (c instanceof AnalyticsService) {
                ((AnalyticsService) c).onActivityPause(activity);
            }
            if (c instanceof SocialService) {
                ((SocialService) c).onActivityPause(activity);
            }
            if (c instanceof MainThread) {
                ((MainThread) c).onActivityPause(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only MainThread objects hear of destroy.
        for (Object c : components()) {
            if (c instanceof MainThread) {
                ((MainThread) c).onActivityDestroy(activity);
            }
        }
    }
}
