package ad.sdk.core.loader;

import android.view.View;
import android.view.ViewGroup;

import ad.sdk.support.util.view.ViewUtils;

/** Lets go of the views an ad left behind. */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    /** Removes the view and everything in it from the screen; nothing for null. */
    public void removeAll(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        ViewUtils.removeFromParent(view);
    }
}
