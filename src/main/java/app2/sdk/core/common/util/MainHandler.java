package app2.sdk.core.common.util;

import android.os.Handler;

/** The main-thread handler under the name MainHandler; see {@link Scheduler}. */
public final class MainHandler {
    private MainHandler() {
    }

    public static Handler get() {
        return Scheduler.getHandler();
    }
}
