package com.config;

import android.content.Context;

import app.cache.core.core.util.AdPosition;
import app.sdk.core.common.util.AdInfo;

/** The app's configuration: its manifest meta-data by key, "" for a key it doesn't hold. */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String getConfigValue(String key) {
        Context context = AdPosition.getInstance().getContext();
        return context == null ? "" : AdInfo.getMetaData(context, key);
    }
}
