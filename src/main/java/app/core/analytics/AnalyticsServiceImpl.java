/*
 * Implements AnalyticsService by forwarding each call to the AnalyticsAgent singleton, looking it
 * up again on every call instead of keeping a reference. Lifecycle method names are translated on
 * the way, for example onActivityPause to activityOnPause. Every call here passes its arguments
 * straight through.
 */
package app.core.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dj.analytics.AnalyticsAgent;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.core.modules.api.base.services.AnalyticsService;

@ServiceImpl
public class AnalyticsServiceImpl implements AnalyticsService {
    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsAgent.getInstance().activityOnPause(activity);
    }

    @Override
    public void warmUp() {
        // The returned agent is discarded; the call only runs getInstance early, ahead of init.
        AnalyticsAgent.getInstance();
    }

    @Override
    public void init(Context context) {
        AnalyticsAgent.getInstance().init(context);
    }

    @Override
    public void event(Context context, String str, HashMap<String, String> hashMap) {
        AnalyticsAgent.getInstance().event(context, str, hashMap);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsAgent.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsAgent.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsAgent.getInstance().activityOnCreate(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        // Both the application and the base context are passed on unchanged.
        AnalyticsAgent.getInstance().applicationAttachBaseContext(application, context);
    }
}
