package app.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog of the given layout and theme, {@code widthDp} wide and {@code height} high (px or a LayoutParams constant). */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int widthDp, int height, int layoutRes, int themeRes) {
        super(context, themeRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setLayout((int) (widthDp * context.getResources().getDisplayMetrics().density), height);
        }
    }
}
