package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common configuration (an analytics service, not served here): it accepts
 * the calls and keeps what it was given; it reports nothing anywhere.
 */
public final class UMConfigure {
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean logEnabled;
    public static boolean processEvent;

    private UMConfigure() {
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
