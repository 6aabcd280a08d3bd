/*
 * A WorkManager job that logs a message and then posts a task to the scheduler. That task shows an
 * exit dialog over the activity that AdPosition currently holds. doWork returns success as soon as
 * the task is posted, so the dialog appears later and its outcome never reaches WorkManager.
 * showDialog builds the dialog on that activity but takes its layout, strings and screen width
 * from the given context.
 */
package app.cache.app.service.task;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ex.fkhd.mi.R;

import app.cache.core.core.util.AdPosition;
import app.config.remote.client.log.Logger2;
import app2.sdk.core.common.util.Scheduler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecoder2.decode(new byte[]{}, 160);
    }

    public static void launch(ExitDialogWorker worker, Context context) {
        worker.showDialog(context);
    }

    /**
     * Shows a non-cancelable dialog over the current activity; its button ends the process.
     */
    @RequiresApi(17)
    public final void showDialog(Context context) {
        final Activity activity = AdPosition.getInstance().getActivity();
        // Shows nothing if no activity is held or it is finishing or destroyed, because a dialog
        // needs the window of a live activity; isDestroyed is why API 17 is required.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.qhm);
        View view = LayoutInflater.from(context).inflate(R.layout.wtc, null);
        TextView lma_tv_title = view.findViewById(R.id.i1s);
        lma_tv_title.setText(context.getString(R.string.xam));
        view.findViewById(R.id.eb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1, 300).start();
                // Ends the whole process straight away, so the alpha animation started just before
                // is cut short and the dialog gives no way back into the app.
                System.exit(0);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width after show(), once the window exists, to 80% of the screen width; for
        // example, 1080 px gives 864.
        params.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * .8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Logger2.log(StringDecoder.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 213));
        Scheduler.post(new Runnable() {
            @RequiresApi(api = 17)
            @Override
            public void run() {
                launch(ExitDialogWorker.this, AdPosition.getInstance().getContext());
            }
        });
        return Result.success();
    }
}
