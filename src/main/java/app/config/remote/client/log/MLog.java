package app.config.remote.client.log;

import android.util.Log;

/** Logging facade under the name MLog; see {@link Logger2}. */
public final class MLog {
    private MLog() {
    }

    public static void e(Object... args) {
        Logger2.print(Log.ERROR, args);
    }
}
