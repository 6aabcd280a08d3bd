package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;

import java.util.Locale;

/** The settings and environment values that events and config requests carry. */
public class ConfigUtil {

    private ConfigUtil() {
    }

    /** Whether the network job named by the tag is switched off: it is for an international host. */
    public static boolean isDisabled(String tag) {
        return isInternational();
    }

    /** The region of the host, as its {@link Configuration} gives it. */
    public static boolean isInternational() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null && configuration.isInternational();
    }

    /** The host's configuration from the start overrides the region of a per-call configuration. */
    public static boolean hasRegionOverride() {
        return AppContext.getConfiguration() != null;
    }

    /** The OAID comes from the vendor's id provider on the vendor's ROM. */
    public static boolean isOaidEnabled() {
        return !TextUtils.isEmpty(DeviceUtil.getRomVersion());
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getChannel() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null ? configuration.getChannel() : "";
    }

    public static String getAppVersion() {
        return AppContext.getAppVersion();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    /** 1 once the user has been seen active (the marked event was stored), else 0. */
    public static int getUserStatus() {
        return AppInfo.getLastEventTime() > 0 ? 1 : 0;
    }
}
