package com.reporting;

import java.util.HashMap;
import java.util.Map;

import app.cache.executor.app.core.SearchLoader;

import app.config.remote.client.log.Logger2;

/**
 * The stats sink of the platform: each report is logged under its event name and goes through the
 * report pipeline ({@link SearchLoader#report}) to its store.
 */
public final class SdkReporter {
    private SdkReporter() {
    }

    public static void report(String event, Map<String, ?> params) {
        Logger2.log("SdkReporter", event + " " + params);
        SearchLoader.getInstance().report(event, params == null ? null : new HashMap<String, Object>(params));
    }

    public static void reportChannelStat(String event, Map<String, String> params) {
        report(event, params);
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        report(event, params);
    }
}
