package app.config.remote.client.log;

import android.util.Log;

/** Logging facade under the name TraceLog; see {@link Logger2}. */
public final class TraceLog {
    private TraceLog() {
    }

    public static void record(Object... args) {
        Logger2.print(Log.INFO, args);
    }

    public static void write(Object... args) {
        Logger2.print(Log.DEBUG, args);
    }
}
