package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.Configuration;

/**
 * The library's hold on the application: its context and the host's {@link Configuration}.
 * The start calls {@link #init} before anything else of the library runs.
 */
public class AppContext {
    private static volatile Context context;
    private static volatile Configuration configuration;
    private static volatile String appVersion = "";
    private static volatile int appVersionCode;

    private AppContext() {
    }

    public static void init(Context ctx, Configuration config) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        configuration = config;
        readVersion();
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getAppId() {
        return configuration != null ? configuration.getAppId() : "";
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    /** The app's version, read once: it does not change while the process runs. */
    @SuppressWarnings("deprecation")
    private static void readVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName != null ? info.versionName : "";
            appVersionCode = info.versionCode;
        } catch (Exception e) {
            appVersion = "";
            appVersionCode = 0;
        }
    }
}
