package app.core.modules.api.base.services;

import android.app.Activity;
import android.content.Context;

/** Social module service; the start drives it from the Application and the activity lifecycle. */
public interface SocialService {
    void warmUp();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
