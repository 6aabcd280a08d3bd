package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;

/**
 * Stand-in for the game-center SDK's entry (a sign-in and billing service, not rebuilt here).
 * Sign-in answers from a local account kept on the device, once the player has agreed to the
 * terms; a pay always ends unpaid ({@link #PAY_CANCELED}); the exit dialog is a plain dialog
 * whose OK and Cancel give {@link #EXIT_CONFIRMED} and {@link #EXIT_CANCELED}. Results come
 * back on the main thread, as the SDK's do.
 */
public class MiCommplatform {
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_NOT_AGREED = -1;
    public static final int PAY_CANCELED = -1;
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELED = 10002;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean agreed;
    private MiReportOrder lastReport;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
        if (activity != null) {
            DeviceIds.load(activity);
        }
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo info = agreed ? localAccount(activity) : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(info != null ? LOGIN_OK : LOGIN_NOT_AGREED, info);
            }
        });
    }

    /** The device's account: made on the first sign-in, then the same; a new session each time. */
    private MiAccountInfo localAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mi_gamecenter_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000L));
            prefs.edit().putString("uid", uid).apply();
        }
        return new MiAccountInfo(uid, "player" + uid.substring(Math.max(0, uid.length() - 4)),
                UUID.randomUUID().toString());
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(PAY_CANCELED);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onExit(EXIT_CANCELED);
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onExit(EXIT_CANCELED))
                .show();
    }

    public void miReportOrder(MiReportOrder order) {
        lastReport = order;
    }
}
