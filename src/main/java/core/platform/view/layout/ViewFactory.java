package core.platform.view.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import adsdk.core.base.layout.display.DensityUtil;
import app.cache.core.core.util.AdPosition;

/** Makes the layouts the platform puts into the game's screen: one banner strip per key, at its foot. */
public final class ViewFactory {
    public static final int BANNER_HEIGHT_DP = 60;
    private static final ViewFactory INSTANCE = new ViewFactory();
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();

    private ViewFactory() {
    }

    public static ViewFactory getInstance() {
        return INSTANCE;
    }

    /** The key's layout on the screen on top, added there when it has none; null with no screen. */
    public FrameLayout createLayout(String key) {
        Activity activity = AdPosition.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        FrameLayout layout = layouts.get(key);
        if (layout == null || layout.getContext() != activity) {
            layout = new FrameLayout(activity);
            int height = DensityUtil.dp2px(activity, BANNER_HEIGHT_DP);
            activity.addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height, Gravity.BOTTOM));
            layouts.put(key, layout);
        }
        return layout;
    }
}
