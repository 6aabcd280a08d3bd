package app.pay.core.util.ui;

import android.content.Context;

/** Density-independent pixels to pixels. */
public final class Dimens {
    private Dimens() {
    }

    public static int toPx(Context context, int dp) {
        // Scales by density and rounds to nearest: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
