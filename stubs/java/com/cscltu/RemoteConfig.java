package com.cscltu;

import app.config.remote.client.prefs.PrefsStore;

/**
 * Stand-in for the remote-config SDK: no config server is reached; a value is what the app's prefs
 * store holds under the key ("" for a key not there). {@code getConfigValue} is the same lookup.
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
