package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * Stand-in for the game-center SDK's debug switch: on when the log tag "DebugUtils" is loggable
 * at DEBUG (adb shell setprop log.tag.DebugUtils DEBUG).
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return Log.isLoggable("DebugUtils", Log.DEBUG);
    }
}
