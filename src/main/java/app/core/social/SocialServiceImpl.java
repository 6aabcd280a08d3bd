/*
 * Implements SocialService by forwarding init, warm-up and activity create, resume and pause to
 * the SocialManager singleton. The manager is looked up again on every call rather than cached.
 */
package app.core.social;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.xyi.xz.SocialManager;

import app.core.modules.api.base.services.SocialService;

@ServiceImpl
public class SocialServiceImpl implements SocialService {
    @Override
    public void onActivityPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void warmUp() {
        // The returned manager is discarded; only the getInstance call itself matters here.
        SocialManager.getInstance();
    }

    @Override
    public void init(Context context) {
        // The context parameter is not passed on, because SocialManager's init is called without
        // arguments.
        SocialManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }
}
