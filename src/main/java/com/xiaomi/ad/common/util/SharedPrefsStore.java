/*
 * Wraps one SharedPreferences file, opened by name in private mode, with a string getter and
 * setter.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named store of strings on the device. */
public class SharedPrefsStore {
    private final SharedPreferences prefs;

    public SharedPrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; a get right after already sees the new value in
        // memory.
        prefs.edit().putString(key, value).apply();
    }
}
