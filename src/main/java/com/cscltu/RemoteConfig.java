package com.cscltu;

import app.config.remote.client.prefs.PrefsStore;

/**
 * The app's remote config values, read from the prefs store by key ("" for a key not there). Nothing
 * in the first commit fetches them; {@code getConfigValue} is the same lookup under its other name.
 */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    public static String lookupRemote(String key) {
        return PrefsStore.getString(key, "");
    }

    public static String getConfigValue(String key) {
        return lookupRemote(key);
    }
}
