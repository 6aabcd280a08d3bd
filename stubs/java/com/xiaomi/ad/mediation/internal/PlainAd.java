package com.xiaomi.ad.mediation.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * The mediation ad SDK stand-in's own plumbing: whether the SDK was initialised, which slot ids it
 * serves, the main-thread poster its callbacks arrive on, and the plain view each ad shows.
 */
public final class PlainAd {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_UNKNOWN_SLOT = 2;
    public static final int ERROR_NO_CONTAINER = 3;

    /** Set by MiMoNewSdk.init once an app id was given. */
    public static boolean initialized;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAd() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Takes the ad's view off the screen; false when it was not on it. */
    public static boolean remove(View ad) {
        if (ad == null || ad.getParent() == null) {
            return false;
        }
        ((ViewGroup) ad.getParent()).removeView(ad);
        return true;
    }

    /**
     * The error a load of this slot ends in, or null when it is served: the SDK must be initialised
     * and the slot id must have the form the service gives out (hex digits); any other id is unknown.
     */
    public static MMAdError check(String slotId) {
        if (!initialized) {
            return new MMAdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        }
        if (slotId == null || !slotId.matches("[0-9a-fA-F]+")) {
            return new MMAdError(ERROR_UNKNOWN_SLOT, "unknown slot id " + slotId);
        }
        return null;
    }

    /**
     * A plain ad: a box of one colour with its label; a tap on the label clicks, its corner control
     * closes. The two carry the framework's ids {@code primary} and {@code closeButton}.
     */
    public static FrameLayout view(Context context, int color, String label, String closeLabel,
                                   Runnable onClick, Runnable onClose) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setId(android.R.id.primary);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setOnClickListener(v -> onClick.run());
        box.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setId(android.R.id.closeButton);
        close.setText(closeLabel);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(v -> onClose.run());
        box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return box;
    }
}
