package app.config.remote.client.log;

import android.util.Log;

/** Logging facade under the name LogUtil; see {@link Logger2}. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(Object... args) {
        Logger2.print(Log.DEBUG, args);
    }

    public static void e(Object... args) {
        Logger2.print(Log.ERROR, args);
    }
}
