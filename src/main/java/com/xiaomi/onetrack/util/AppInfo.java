/*
 * Keeps its values in one private SharedPreferences file, fetched again on each call through
 * AppContext's context, so AppContext.init must have run first or prefs() fails on a null context.
 * Writes use apply(), which updates the in-memory values at once and writes to disk in the
 * background: a read right after a save sees the new value, but a process crash may lose it.
 * Missing keys read as an empty string or 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.core.AppContext;

import java.util.UUID;

/** What the library keeps across runs: the SDK-wide config, the session key, times and the instance id. */
public class AppInfo {
    private static final String PREFS = "onetrack_app_info";
    private static final String CONFIG_JSON = "config_json";
    private static final String RESPONSE_VALUE = "response_value";
    private static final String NEXT_UPDATE_TIME = "next_update_time";
    private static final String ENCRYPTED_CONFIG = "encrypted_config";
    private static final String CONFIG_UPDATE_TIME = "config_update_time";
    private static final String LAST_EVENT_TIME = "last_event_time";
    private static final String INSTANCE_ID = "instance_id";

    private AppInfo() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConfigJson() {
        return prefs().getString(CONFIG_JSON, "");
    }

    public static void saveConfigJson(String json) {
        prefs().edit().putString(CONFIG_JSON, json).apply();
    }

    public static void saveResponseValue(String value) {
        prefs().edit().putString(RESPONSE_VALUE, value).apply();
    }

    public static long getNextUpdateTime() {
        return prefs().getLong(NEXT_UPDATE_TIME, 0);
    }

    public static void setNextUpdateTime(long time) {
        prefs().edit().putLong(NEXT_UPDATE_TIME, time).apply();
    }

    public static String getEncryptedConfig() {
        return prefs().getString(ENCRYPTED_CONFIG, "");
    }

    public static void setEncryptedConfig(String config) {
        prefs().edit().putString(ENCRYPTED_CONFIG, config).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong(CONFIG_UPDATE_TIME, time).apply();
    }

    /**
     * 0 means no time has been stored; ConfigUtil.getUserStatus treats any positive value as an
     * active user.
     */
    public static long getLastEventTime() {
        return prefs().getLong(LAST_EVENT_TIME, 0);
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(LAST_EVENT_TIME, time).apply();
    }

    /** An id of this install, made on first use. */
    public static synchronized String getInstanceId() {
        // synchronized keeps two first callers from each making and saving a different id; only
        // this method takes the class lock.
        String id = prefs().getString(INSTANCE_ID, "");
        // An empty stored value counts as missing, so it is replaced as well.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // With apply(), the next call already reads this id from memory, so later calls return
            // the same id.
            prefs().edit().putString(INSTANCE_ID, id).apply();
        }
        return id;
    }
}
