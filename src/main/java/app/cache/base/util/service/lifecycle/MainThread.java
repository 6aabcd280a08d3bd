package app.cache.base.util.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Module service driven by the start: application hooks and the activity lifecycle. */
public interface MainThread {
    void warmUp();

    void initSdk(Context context);

    void attachApplicationContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
