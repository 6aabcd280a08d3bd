package ad.sdk.support.util.view;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Takes the view off its parent; nothing for null or a view without one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes the view off its parent and gives it back. */
    public static View getView(View view) {
        removeFromParent(view);
        return view;
    }
}
