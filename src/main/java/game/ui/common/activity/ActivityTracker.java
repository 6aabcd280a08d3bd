package game.ui.common.activity;

import android.app.Activity;

import app.cache.core.core.util.AdPosition;

/** The game's screen on top, for the channel and pay code; see {@link AdPosition}. */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static Activity getCurrent() {
        return AdPosition.getInstance().getActivity();
    }

    /** Whether one of the game's screens is on top (and not closing). */
    public static boolean checkTopActivity() {
        Activity activity = getCurrent();
        return activity != null && !activity.isFinishing();
    }

    /** The player confirmed the exit: the game's screens close. */
    public static void onGameExit(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
