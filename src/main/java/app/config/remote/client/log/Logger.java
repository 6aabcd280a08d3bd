/*
 * Forwards each call to Logger2.print: log and d at debug priority, e and error at error priority.
 */
package app.config.remote.client.log;

import android.util.Log;

/** Logging facade under the name Logger; see {@link Logger2}. */
public final class Logger {
    public static final String DEF_TAG = "";

    private Logger() {
    }

    /**
     * Returns the name unchanged, so a caller can pass it as the first argument, which print reads
     * as the tag.
     */
    public static String tag(String name) {
        return name;
    }

    public static void log(Object... args) {
        Logger2.print(Log.DEBUG, args);
    }

    public static void d(Object... args) {
        Logger2.print(Log.DEBUG, args);
    }

    public static void e(Object... args) {
        Logger2.print(Log.ERROR, args);
    }

    public static void error(Object... args) {
        Logger2.print(Log.ERROR, args);
    }
}
