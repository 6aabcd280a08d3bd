package app.cache.core.util.common;

import android.os.SystemClock;

import java.util.Date;

import app.config.remote.client.prefs.PrefsStore;

/**
 * The reports' clock: the current date, whether this run is the install's first, and the time
 * since the pipeline started.
 */
public final class Clock {
    private static final String KEY_RUN_BEFORE = "clock_run_before";
    private static Clock instance;

    /** True during the install's first run. */
    public boolean firstRun;
    private long startMillis = -1L;

    private Clock() {
    }

    public static synchronized Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }

    public synchronized void init() {
        if (startMillis >= 0L) {
            return;
        }
        startMillis = SystemClock.elapsedRealtime();
        firstRun = !PrefsStore.getBoolean(KEY_RUN_BEFORE, false);
        PrefsStore.putBoolean(KEY_RUN_BEFORE, true);
    }

    public Date getDate() {
        return new Date(System.currentTimeMillis());
    }

    /** Milliseconds since {@link #init()}; 0 before it. */
    public long getElapsed() {
        return startMillis < 0L ? 0L : SystemClock.elapsedRealtime() - startMillis;
    }
}
