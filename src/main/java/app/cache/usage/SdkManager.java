package app.cache.usage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cscltu.RemoteConfig;

import java.util.concurrent.TimeUnit;

import app.cache.app.service.task.ExitDialogWorker;

/**
 * The usage side of analytics: it drives the monitors of {@link ModuleRegistry} (the play time
 * among them) from the application and activity lifecycle. When the config gives a limit of
 * continuous play, the forced-exit notice ({@link ExitDialogWorker}) is set for the moment this
 * session's play time reaches it, and put off while the app is not in front.
 */
public final class SdkManager {
    /** Config key of the limit of continuous play, in seconds (none, or 0: no limit). */
    public static final String KEY_PLAY_LIMIT = "play_time_limit";
    static final String EXIT_NOTICE = "exit_notice";
    private static final SdkManager INSTANCE = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        ModuleRegistry.getRegistry().init();
        ModuleRegistry.getRegistry().notifyModulesInit();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        ModuleRegistry.getRegistry().notifyModulesStart();
        long limit = playLimit();
        if (limit > 0) {
            long left = Math.max(0L, limit - UsageTracker.getInstance().sessionSeconds);
            workManager(activity).enqueueUniqueWork(EXIT_NOTICE, ExistingWorkPolicy.REPLACE,
                    new OneTimeWorkRequest.Builder(ExitDialogWorker.class)
                            .setInitialDelay(left, TimeUnit.SECONDS).build());
        }
    }

    public void activityOnPause(Activity activity) {
        ModuleRegistry.getRegistry().notifyModulesStop();
        if (playLimit() > 0) {
            workManager(activity).cancelUniqueWork(EXIT_NOTICE);
        }
    }

    private static long playLimit() {
        try {
            return Long.parseLong(RemoteConfig.lookupRemote(KEY_PLAY_LIMIT).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The app's WorkManager, set up (its default process being the app's package) when nothing set it up yet. */
    private static WorkManager workManager(Context context) {
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder()
                    .setDefaultProcessName(context.getPackageName()).build());
            return WorkManager.getInstance(context);
        }
    }

    public void activityOnDestroy(Activity activity) {
        ModuleRegistry.getRegistry().onActivityDestroyed(activity);
    }
}
