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

    private AppContext() {
    }

    public static void init(Context ctx, Configuration config) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        configuration = config;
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
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
