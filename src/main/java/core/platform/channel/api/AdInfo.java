package core.platform.channel.api;

import android.app.Activity;
import android.app.Application;

import com.config.ConfigReader;
import com.xqi.ads.AdSlot;

import java.util.ArrayList;
import java.util.List;

import app.cache.core.core.util.ActivityCallbacks;
import app2.sdk.core.common.util.Scheduler;
import game.ui.common.activity.ActivityTracker;

/**
 * The platform between the game and its plugins (game-center channel, pay plugins). The start
 * hands it the plugins once the player has agreed to the terms: each that is available (and so
 * loaded) is kept, best priority first, and gets the activity lifecycle. The pay controller picks
 * them from here; a plugin may register itself as the listener that is offered failed pays.
 */
public final class AdInfo implements ActivityCallbacks {
    private static final AdInfo INSTANCE = new AdInfo();
    private final List<AdSlot> slots = new ArrayList<>();
    private AdSlot listener;
    private Application application;

    private AdInfo() {
    }

    public static AdInfo getInstance() {
        return INSTANCE;
    }

    public void init(Application app, AdSlot... plugins) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        slots.clear();
        listener = null;
        for (AdSlot plugin : plugins) {
            if (plugin.isAvailable(app)) {
                int i = 0;
                while (i < slots.size() && slots.get(i).getPriority() >= plugin.getPriority()) {
                    i++;
                }
                slots.add(i, plugin);
            }
        }
        app.registerActivityLifecycleCallbacks(this);
    }

    public AdSlot getSlot(int slotId) {
        for (AdSlot slot : slots) {
            if (slot.getSlotId() == slotId) {
                return slot;
            }
        }
        return null;
    }

    /** The plugin that pays the game's orders: the best one that is not the failed-pay listener. */
    public AdSlot getChannel() {
        for (AdSlot slot : slots) {
            if (slot != listener) {
                return slot;
            }
        }
        return null;
    }

    public void setListener(AdSlot listener) {
        this.listener = listener;
    }

    public AdSlot getListener() {
        return listener;
    }

    /** A value of the app's configuration (its manifest meta-data). */
    public String getString(String key) {
        return ConfigReader.getConfigValue(key);
    }

    public void post(Runnable task) {
        Scheduler.post(task);
    }

    /** The game ends: its activities close. */
    public void exit() {
        ActivityTracker.onGameExit(ActivityTracker.getCurrent());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (AdSlot slot : slots) {
            slot.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AdSlot slot : slots) {
            slot.onResume(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AdSlot slot : slots) {
            slot.onDestroy(activity);
        }
    }
}
