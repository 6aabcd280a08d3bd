/*
 * A singleton whose methods each forward to the AnalyticsManager singleton, so callers of either
 * class share one set of providers and callbacks. It holds no state of its own.
 */
package com.dj.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The lifecycle side of the analytics dispatcher {@link AnalyticsManager}: the module service calls it. */
public final class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    private AnalyticsAgent() {
    }

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The manager's boolean result (whether any provider is usable) is dropped here.
        AnalyticsManager.getInstance().init(context);
    }

    public void event(Context context, String name, HashMap<String, String> params) {
        AnalyticsManager.getInstance().event(context, name, params);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // The base context is not passed on, and the manager's version of this call has an empty
        // body.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        AnalyticsManager.getInstance().onCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        AnalyticsManager.getInstance().onResume(activity);
    }

    public void activityOnPause(Activity activity) {
        AnalyticsManager.getInstance().onPause(activity);
    }
}
