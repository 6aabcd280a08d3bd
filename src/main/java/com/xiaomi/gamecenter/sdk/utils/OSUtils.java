package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The phone's system build as the report header names it. */
final class OSUtils {
    enum ROM {
        Android;

        /** The API level the build is based on. */
        int getBaseVersion() {
            return Build.VERSION.SDK_INT;
        }

        /** The build's own version, or null when it has none. */
        String getVersion() {
            return Build.VERSION.INCREMENTAL;
        }
    }

    private OSUtils() {
    }

    static ROM getRom() {
        return ROM.Android;
    }
}
