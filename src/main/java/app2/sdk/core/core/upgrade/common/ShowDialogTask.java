/*
 * Shows an app-upgrade prompt built from the settings held by an UpgradeChecker, or, when showing
 * is not allowed, marks the prompt dismissed after a two-second delay. The numeric status in those
 * settings picks the path: 0 marks it dismissed at once, a host layout found by name goes to the
 * checker's custom dialog, and 1 or 2 build the built-in dialog. In that dialog the left button
 * sends the status and then starts a download, and the right button sends the status, cancels and
 * closes. A shared DownloadState carries the download folder and the downloading flag between this
 * task and its download listeners.
 */
package app2.sdk.core.core.upgrade.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ex.fkhd.mi.R;
import com.reporting.SdkReporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app2.sdk.core.common.ui.DisplayUtil;
import app2.sdk.core.common.util.JsonUtil;
import app2.sdk.core.common.util.Scheduler;
import app2.sdk.core.core.manager.UpgradeManager;

/**
 * All inputs are fixed at construction; run reads them once, and the click and download listeners
 * it creates keep using the same activity, state and checker.
 */
public class ShowDialogTask implements Runnable {

    /**
     * When false, run builds no UI and only schedules the dismissed flag.
     */
    final public boolean canShow;
    final public Activity activity;
    /**
     * Read for the download folder and the downloading flag, and written both here and by the
     * download listeners.
     */
    final public DownloadState state;

    final public UpgradeChecker checker;
    public ShowDialogTask(UpgradeChecker checker,boolean canShow,Activity activity,DownloadState state) {
        this.checker=checker;
        this.canShow = canShow;
        this.activity = activity;
        this.state = state;
    }

    @Override public void run() {
        if (canShow) {
            // Missing settings or a missing status return with no UI and without setting the
            // dismissed flag.
            if (UpgradeChecker.getSettings(checker) == null || UpgradeChecker.getSettings(checker).getStatus() == null) {
                return;
            }
            String status = UpgradeChecker.getSettings(checker).getStatus();
            // A status that is not a plain integer makes parseInt throw NumberFormatException, and
            // run does not catch it.
            int status_code = Integer.parseInt(status);
            // Status 0 means no prompt, so the manager is marked dismissed at once.
            if (status_code == 0) {
                UpgradeManager.getInstance().setDismissed(true);
                return;
            }
            //  如果客户端没有接入，则走默认逻辑
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            // layout
            int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{},22), StringDecoder.decode(new byte[]{},86), packageName);
            // The custom path skips everything below, including the report and the dismiss
            // listener, so those are left to showCustomDialog.
            if (layoutId>0) {
                // 客户端定制弹窗
                UpgradeChecker.showCustomDialog(checker,activity,layoutId, state, status_code);
            } else {
                // Inflated with a null parent; the size comes from the params passed to
                // setContentView below.
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.jh9, null);
                ImageView iv_icon = rootView.findViewById(R.id.m78);
                TextView tv_tittle = rootView.findViewById(R.id.tv_tittle);
                TextView tv_desc = rootView.findViewById(R.id.tv_desc);
                TextView tv_bt_left = rootView.findViewById(R.id.tv_left_btn);
                TextView tv_bt_right = rootView.findViewById(R.id.tv_right_btn);
                ProgressBar tv_bar = rootView.findViewById(R.id.tv_bar);
                Dialog dialog = new Dialog(activity, R.style.f3o);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside taps cannot close it; only the button handlers and the
                // status-2 failure path call dismiss.
                dialog.setCancelable(false);
                // Width starts at 300dp and falls back to 90% of the screen when wider than it,
                // e.g. 300dp at density 3 is 900px, and on a 720px screen 720*9/10 gives 648px.
                // Multiplying before dividing keeps integer precision; with no window the 300dp
                // value stays.
                int width = DisplayUtil.dpToPx(activity,300f);
                if (dialog.getWindow() != null) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    int maxwidth = outMetrics.widthPixels;
                    if (width>maxwidth) {
                        width=maxwidth*9/10;
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                dialog.setContentView(rootView, params);
                //设置值
                iv_icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                tv_tittle.setText(StringDecoder.decode(new byte[]{},21));
                // Lets a long upgrade message scroll inside the text view instead of growing the
                // dialog.
                tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv_desc.setText(UpgradeChecker.getSettings(checker).getMessage());
                // Status 1: a failed download or a missing new version leaves the dialog open, and
                // cancel stops a download only when one is flagged.
                if (status_code==1) {
                    String dir = state.getPath();
                    // The found path counts as a finished download only when it is non-empty and
                    // names an existing file; otherwise the button label follows the downloading
                    // flag.
                    String path = JsonUtil.findFile(TextDecoder.decode(new byte[]{},221), dir, "");
                    if (!TextUtils.isEmpty(path)&&new File(path).exists()){
                        //下载完成
                        state.setDownloading(false);
                        tv_bt_left.setText(TextDecoder.decode(new byte[]{},17));
                        // The finished file's path is kept as the button's tag.
                        tv_bt_left.setTag(path);
                        tv_bar.setProgress(100);
                    }else {
                        if (state.isDownloading()){
                            //下载中
                            state.setDownloading(true);
                            tv_bt_left.setText(TextDecoder.decode(new byte[]{},248));
                        }else {
                            //未开始下载
                            state.setDownloading(false);
                            tv_bt_left.setText(StringDecoder.decode(new byte[]{},230));
                        }
                    }
                    // A click first sends the status; only a success callback reporting a new
                    // version starts the download, which shares this state with the listener
                    // below.
                    tv_bt_left.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View v) {
                            UpgradeManager.sendStatus(v.getContext(), status_code, new UpgradeManager.CheckUpdateListener() {
                                @Override public void processDataOnSuccess(final boolean hasNewVersion) {
                                    if (hasNewVersion) {
                                        UpgradeManager.enableDownload(new UpgradeManager.ApkDownloadListener() {
                                            @Override
                                            public void onProgress(int progress) {
                                                // While progress arrives the button is made
                                                // unclickable so taps cannot start another download;
                                                // onFailed and onCompleted make it clickable again.
                                                tv_bt_left.setText(StringDecoder.decode(new byte[]{},226));
                                                tv_bt_left.setClickable(false);
                                                tv_bar.setProgress(progress);
                                            }

                                            @Override
                                            public void onFailed() {
                                                tv_bt_left.setText(StringDecoder.decode(new byte[]{},44));
                                                tv_bt_left.setClickable(true);
                                            }

                                            @Override
                                            public void onCompleted(String path) {
                                                state.setDownloading(false);
                                                tv_bt_left.setText(StringDecoder.decode(new byte[]{},243));
                                                tv_bt_left.setTag(path);
                                                tv_bt_left.setClickable(true);
                                            }
                                        }, state);
                                    } else {
                                        // No new version shows a toast and leaves the dialog open.
                                        UpgradeManager.showToast(v.getContext(), StringDecoder.decode(new byte[]{},35));
                                    }
                                }

                                @Override public void processDataOnFail() {
                                    UpgradeManager.showToast(v.getContext(), StringDecoder.decode(new byte[]{},174));
                                }
                            });
                        }
                    });
                    //取消
                    tv_bt_right.setText(StringDecoder.decode(new byte[]{},132));
                    // Dismissing here also fires the dismiss listener added after show, which
                    // marks the manager dismissed.
                    tv_bt_right.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View v) {
                            UpgradeManager.sendStatus(v.getContext(), status_code);
                            if (state.isDownloading()){
                                UpgradeManager.cancelDownload();
                            }
                            dialog.dismiss();
                        }
                    });
                }else if (status_code==2){
                    // Status 2 differs from status 1: a failed download closes the dialog, no new
                    // version sends the status again and closes it, and cancel always calls
                    // cancelDownload.
                    String dir = state.getPath();
                    String path = JsonUtil.findFile(StringDecoder.decode(new byte[]{},34), dir, "");
                    if (!TextUtils.isEmpty(path)&&new File(path).exists()){
                        //下载完成
                        tv_bar.setProgress(100);
                        tv_bt_left.setText(StringDecoder.decode(new byte[]{},129));
                        state.setDownloading(false);
                        tv_bt_left.setTag(path);
                    }else {
                        // Unlike status 1, these branches leave the downloading flag as it is.
                        if (state.isDownloading()){
                            //下载中
                            tv_bt_left.setText(TextDecoder.decode(new byte[]{},29));
                        }else {
                            //未开始下载
                            tv_bt_left.setText(TextDecoder.decode(new byte[]{},247));
                        }
                    }
                    tv_bt_left.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            UpgradeManager.sendStatus(v.getContext(), status_code, new UpgradeManager.CheckUpdateListener() {
                                @Override public void processDataOnSuccess(final boolean hasNewVersion) {
                                    if (hasNewVersion) {
                                        //dialog不关闭，下载进度
                                        UpgradeManager.enableDownload(new UpgradeManager.ApkDownloadListener() {
                                            @Override
                                            public void onProgress(int progress) {
                                                // The label is a decoded prefix, the progress
                                                // number, then a decoded suffix, so progress 40
                                                // shows the prefix, 40, then the suffix.
                                                tv_bt_left.setText(StringDecoder.decode(new byte[]{},30)+progress + StringDecoder.decode(new byte[]{},192));
                                                tv_bt_left.setClickable(false);
                                                tv_bar.setProgress(progress);
                                            }

                                            @Override
                                            public void onFailed() {
                                                // Failure closes the dialog, and the dismiss
                                                // listener then marks the manager dismissed.
                                                tv_bt_left.setClickable(true);
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onCompleted(final String apkFilePath) {
                                                state.setDownloading(false);
                                                tv_bt_left.setText(StringDecoder.decode(new byte[]{},243));
                                                tv_bt_left.setClickable(true);
                                                tv_bt_left.setTag(apkFilePath);
                                            }
                                        }, state);
                                    } else {
                                        UpgradeManager.showToast(v.getContext(), StringDecoder.decode(new byte[]{},35));
                                        // A second status send without a callback goes out before
                                        // the dialog is closed.
                                        UpgradeManager.sendStatus(v.getContext(), status_code);
                                        dialog.dismiss();
                                    }
                                }

                                @Override public void processDataOnFail() {
                                    //dialog不关闭，弹toast
                                    UpgradeManager.showToast(v.getContext(), StringDecoder.decode(new byte[]{},174));
                                }
                            });
                        }
                    });
                    //取消更新
                    tv_bt_right.setText(TextDecoder.decode(new byte[]{},93));
                    tv_bt_right.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            //状态回传
                            UpgradeManager.sendStatus(v.getContext(), status_code);
                            //取消下载
                            UpgradeManager.cancelDownload();
                            dialog.dismiss();
                        }
                    });
                }else {
                    // Any status other than 1 or 2 returns after the dialog is built but before it
                    // is shown, so no report is sent and no dismissed flag is set.
                    return;
                }
                //状态回传
                Map<String,Object> map = new HashMap<>();
                // The report carries the status code and is sent only for built-in dialogs that go
                // on to be shown.
                map.put(TextDecoder.decode(new byte[]{},117),status_code);
                SdkReporter.report(StringDecoder.decode(new byte[]{},233),map);
                dialog.show();
                // Attached after show, the listener still runs on every later close, whichever
                // button or callback calls dismiss.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(final DialogInterface dialog) {
                        UpgradeManager.getInstance().setDismissed(true);
                    }
                });
            }
        }else {
            // With showing not allowed, the dismissed flag is set by the scheduler after 2000 ms
            // rather than at once.
            Scheduler.postDelayed(new Runnable() {
                @Override public void run() {
                    UpgradeManager.getInstance().setDismissed(true);
                }
            }, 2000L);
        }
    }
}
