package app.core.modules.api.base.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** Analytics module service; the start drives it from the Application and the activity lifecycle. */
public interface AnalyticsService {
    void warmUp();

    void init(Context context);

    void event(Context context, String name, HashMap<String, String> params);

    void attachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
