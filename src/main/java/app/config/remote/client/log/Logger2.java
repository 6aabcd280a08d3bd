/*
 * Turns a variadic logging call into one line and hands it to LogHelper with a priority. Every
 * public method here, like the other facades, calls print, and a method's name only picks the
 * priority: debug, info, warn or error. With two or more arguments the first is the tag, a
 * trailing Throwable becomes the error, and the other parts are joined by single spaces.
 */
package app.config.remote.client.log;

import android.util.Log;

/**
 * The logging facade that the project's packages call under many names; it hands every line
 * to {@link LogHelper}. Arguments are the tag, then the message parts, then an optional error.
 */
public final class Logger2 {
    public static boolean DEBUG = true;
    public static boolean ENABLED = true;
    public static boolean debug = true;
    public static boolean debugEnabled = true;

    private Logger2() {
    }

    static void print(int priority, Object... args) {
        // A lone argument is the message, not a tag: print(INFO, "ready") logs an empty tag with
        // message "ready".
        String tag = args.length > 1 ? String.valueOf(args[0]) : "";
        Throwable error = null;
        StringBuilder msg = new StringBuilder();
        // Starts after the tag when there is one: ("Net", "code", 404, ex) gives message "code
        // 404" and error ex.
        for (int i = args.length > 1 ? 1 : 0; i < args.length; i++) {
            // Only a Throwable in the last place becomes the error; one placed earlier is appended
            // as text through String.valueOf.
            if (args[i] instanceof Throwable && i == args.length - 1) {
                error = (Throwable) args[i];
            } else {
                // A space goes in only once the message is non-empty, so ("T", "", "x") yields "x"
                // with no leading space.
                msg.append(msg.length() > 0 ? " " : "").append(args[i]);
            }
        }
        LogHelper.getInstance().log(priority, tag, msg.toString(), error);
    }

    public static String tag(String name) {
        return name;
    }

    public static String buildTag(String name) {
        return name;
    }

    public static void log(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void d(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void i(Object... args) {
        print(Log.INFO, args);
    }

    public static void info(Object... args) {
        print(Log.INFO, args);
    }

    public static void logInfo(Object... args) {
        print(Log.INFO, args);
    }

    public static void logEvent(Object... args) {
        print(Log.INFO, args);
    }

    public static void record(Object... args) {
        print(Log.INFO, args);
    }

    public static void w(Object... args) {
        print(Log.WARN, args);
    }

    public static void warn(Object... args) {
        print(Log.WARN, args);
    }

    public static void logWarn(Object... args) {
        print(Log.WARN, args);
    }

    public static void e(Object... args) {
        print(Log.ERROR, args);
    }

    public static void error(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        print(Log.ERROR, args);
    }

    public static void errorMessage(Object... args) {
        print(Log.ERROR, args);
    }

    public static void exception(Object... args) {
        print(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        print(Log.ERROR, args);
    }
}
