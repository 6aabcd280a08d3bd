/*
 * Sends analytics calls on to the TrackerModules added with addModule. init stores the application
 * context once and tests each module with isAvailable, copying those that pass into ready. A
 * module added after init is tested at once. Every event overload ends in event(Context, String,
 * HashMap), which calls each ready module and then each callback. Pay, sign-in and the activity
 * lifecycle go only to ready modules. The lists are copy-on-write, so a loop works on the list as
 * it stood when the loop began, even if a module is added meanwhile.
 */
package com.dj.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import app.cache.core.core.util.AdPosition;
import app.cache.usage.TrackerModule;
import app.cache.usage.UsageTracker;
import app.config.remote.client.log.Logger2;

/**
 * The analytics dispatcher: hands the game's and the platform's analytics calls on to the
 * providers ({@link TrackerModule}s) that the start adds and that are available once set up.
 * Calls that no provider member takes (items, bonus, levels, player level, sign-off, pages) are
 * only logged.
 */
public class AnalyticsManager extends app.core.analytics.AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    /**
     * Every added provider, at most one per exact class.
     */
    private final List<TrackerModule> modules = new CopyOnWriteArrayList<>();
    /**
     * The subset that passed isAvailable, in the order they passed; only these receive calls.
     */
    private final List<TrackerModule> ready = new CopyOnWriteArrayList<>();
    /**
     * Listeners that get each event after all the providers.
     */
    private final List<UsageTracker.Callback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The application context; it is null until init, and that null is what marks init as not yet
     * run.
     */
    private Context context;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /** Adds a provider (one of each class); it is set up at init, or at once when init already ran. */
    public synchronized void addModule(TrackerModule module) {
        for (TrackerModule added : modules) {
            // Exact class equality, so an instance of a subclass counts as a different class and
            // is added; a repeat of the same class returns quietly and the first one is kept.
            if (added.getClass() == module.getClass()) {
                return;
            }
        }
        modules.add(module);
        // Before init the test waits, because init's loop covers every module added so far.
        if (context != null) {
            setUp(module);
        }
    }

    private void setUp(TrackerModule module) {
        // A module that fails stays in modules but gets no calls, and it is never tested again.
        if (module.isAvailable(context)) {
            ready.add(module);
        }
    }

    /** Sets the providers up once; true when one or more can be used. */
    @Override
    public synchronized boolean init(Context context) {
        // Only the first call sets up; later calls, whatever context they pass, just report on
        // ready.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            for (TrackerModule module : modules) {
                setUp(module);
            }
        }
        // For example, two modules with one available give true; none available gives false, now
        // and on every later call.
        return !ready.isEmpty();
    }

    /** {@link #init(Context)} with the app's context. */
    public void init() {
        Context app = AdPosition.getInstance().getContext();
        // Without an AdPosition context nothing happens, and init waits for a later call.
        if (app != null) {
            init(app);
        }
    }

    public void addCallback(UsageTracker.Callback callback) {
        callbacks.add(callback);
    }

    public void trackList(ArrayList<String> list) {
        // Passes the stored context, which is null before init.
        setFirstLaunchEvent(context, list);
    }

    /** {@link #event(Context, String, HashMap)} with the app's context. */
    public void onEvent(String name, HashMap<String, String> params) {
        // Uses the stored application context, falling back to AdPosition's context before init.
        event(context != null ? context : AdPosition.getInstance().getContext(), name, params);
    }

    @Override
    public void event(Context context, String name) {
        event(context, name, new HashMap<String, String>());
    }

    /** The label goes under the event's name. */
    @Override
    public void event(Context context, String name, String label) {
        HashMap<String, String> params = new HashMap<>();
        // For example, event(ctx, "level", "3") sends {"level": "3"} under the name "level".
        params.put(name, label);
        event(context, name, params);
    }

    @Override
    public void event(Context context, String name, HashMap<String, String> params) {
        // A null map becomes an empty one. The same map object goes to each module and then each
        // callback, so a change one receiver makes is seen by the next.
        HashMap<String, String> fields = params != null ? params : new HashMap<String, String>();
        for (TrackerModule module : ready) {
            module.recordEvent(context, name, fields);
        }
        for (UsageTracker.Callback callback : callbacks) {
            callback.onEvent(name, fields);
        }
    }

    /** {@link #event(Context, String, HashMap)} with values of any type, each as its string. */
    public void event(Context context, String name, java.util.Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        // Null values become "null" through String.valueOf; unlike the HashMap overload, params
        // itself is not null-checked.
        for (java.util.Map.Entry<String, ?> e : params.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        event(context, name, values);
    }

    /** The value goes under the event's name, beside the given fields. */
    @Override
    public void eventValue(Context context, String name, HashMap<String, String> params, int value) {
        // Copies params so the put does not touch the caller's map. For example, ("coins",
        // {"a":"b"}, 5) sends {"a":"b","coins":"5"}; an existing key equal to the name is
        // overwritten.
        HashMap<String, String> fields = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        fields.put(name, String.valueOf(value));
        event(context, name, fields);
    }

    @Override
    public void pay(double money, double coin, int source) {
        for (TrackerModule module : ready) {
            module.pay(money, coin, source);
        }
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        for (TrackerModule module : ready) {
            module.pay(money, item, number, price, source);
        }
    }

    @Override
    public void profileSignIn(String userId) {
        // The provider is passed on as null.
        profileSignIn(null, userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        for (TrackerModule module : ready) {
            // ready only fills after context is set, so a module never gets a null context from
            // this loop.
            module.setUserInfo(context, userId, provider);
        }
    }

    @Override
    public void profileSignOff() {
        Logger2.log(TAG, "profileSignOff");
    }

    @Override
    public void buy(String item, int number, double price) {
        Logger2.log(TAG, "buy", item, number, price);
    }

    @Override
    public void use(String item, int number, double price) {
        Logger2.log(TAG, "use", item, number, price);
    }

    @Override
    public void bonus(double coin, int source) {
        Logger2.log(TAG, "bonus", coin, source);
    }

    @Override
    public void bonus(String item, int number, double price, int source) {
        Logger2.log(TAG, "bonus", item, number, price, source);
    }

    @Override
    public void startLevel(String level) {
        Logger2.log(TAG, "startLevel", level);
    }

    @Override
    public void finishLevel(String level, String score) {
        Logger2.log(TAG, "finishLevel", level, score);
    }

    @Override
    public void failLevel(String level, String score) {
        Logger2.log(TAG, "failLevel", level, score);
    }

    @Override
    public void setPlayerLevel(int level) {
        Logger2.log(TAG, "setPlayerLevel", level);
    }

    @Override
    public void onPageStart(String page) {
        Logger2.log(TAG, "onPageStart", page);
    }

    @Override
    public void onPageEnd(String page) {
        Logger2.log(TAG, "onPageEnd", page);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    /**
     * Nothing happens here; setup comes in applicationOnCreate.
     */
    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // init keeps the application's application context, not the object itself.
        init(application);
    }

    @Override
    public void onCreate(Activity activity) {
        // The lifecycle methods below reach only ready modules, in the order they passed setUp.
        for (TrackerModule module : ready) {
            module.onActivityCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (TrackerModule module : ready) {
            module.onActivityResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (TrackerModule module : ready) {
            module.onActivityPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (TrackerModule module : ready) {
            module.onActivityDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (TrackerModule module : ready) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
