/*
 * Fetches the upgrade answer off the calling thread, then shows the upgrade dialog over whatever
 * activity is on top once the fetch is done. check makes a new checker and a DownloadState under
 * the app's files dir "upgrade", and runs UpgradeManager.fetch(app, -1) on TaskExecutor. If the
 * answer is not null, it keeps the status and message in settings, then posts a ShowDialogTask
 * through Scheduler. showCustomDialog builds the dialog from a given layout, and its cancel and
 * dismiss behaviour depends on the status.
 */
package app2.sdk.core.core.upgrade.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ex.fkhd.mi.R;

import org.json.JSONObject;

import java.io.File;

import app.cache.core.core.util.AdPosition;
import app.config.remote.client.task.TaskExecutor;
import app2.sdk.core.common.util.Scheduler;
import app2.sdk.core.core.manager.UpgradeManager;

/** Asks the update source once and shows the upgrade dialog over the activity on top. */
public class UpgradeChecker {
    /**
     * Stays null when the fetch returns null; in that case ShowDialogTask is told not to show.
     */
    Info settings;

    /** The update source's answer: status 0 none, 1 optional, 2 forced; the message. */
    public static class Info {
        final String status;
        final String message;

        Info(String status, String message) {
            this.status = status;
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    public static Info getSettings(UpgradeChecker checker) {
        return checker.settings;
    }

    public static void check(Context context) {
        final Context app = context.getApplicationContext();
        final UpgradeChecker checker = new UpgradeChecker();
        final DownloadState state = new DownloadState(new File(app.getFilesDir(), "upgrade").getPath());
        TaskExecutor.getInstance().execute(() -> {
            JSONObject info = UpgradeManager.fetch(app, -1);
            if (info != null) {
                // A JSON answer without a "status" key gives a null status, not "", while a
                // missing message comes back from optString as "".
                checker.settings = new Info(info.has("status") ? info.optString("status") : null, info.optString("message"));
            }
            // The top activity is read only after the fetch ends, not when check was called, so it
            // may be a different activity by then.
            Scheduler.post(() -> {
                Activity top = AdPosition.getInstance().getActivity();
                // The show flag needs both an answer and a top activity; for example, an answer
                // with no activity on top gives false, but the task still runs with the checker
                // and state.
                new ShowDialogTask(checker, info != null && top != null, top, state).run();
            });
        });
    }

    /** The app's own dialog layout, shown in place of the default one. */
    public static void showCustomDialog(UpgradeChecker checker, Activity activity, int layoutId, DownloadState state, int status) {
        Dialog dialog = new Dialog(activity, R.style.f3o);
        dialog.setContentView(layoutId);
        // Status 2 makes the dialog impossible to cancel by back or outside touch; 0 and 1 leave
        // it cancellable.
        dialog.setCancelable(status != 2);
        // Any dismissal, cancel included, sets the manager's dismissed flag.
        dialog.setOnDismissListener(d -> UpgradeManager.getInstance().setDismissed(true));
        dialog.show();
    }
}
