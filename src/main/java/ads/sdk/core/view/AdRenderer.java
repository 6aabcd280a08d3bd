package ads.sdk.core.view;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** Lays an ad out on the screen, on the main thread, and tells where it went. */
public interface AdRenderer {
    void runOnUi(LayoutListener listener);

    interface LayoutListener {
        /** The ad is laid out: the holder of its container, the views the player may tap, the ad's place. */
        void onLayout(AdViewHolder holder, List<View> views, FrameLayout.LayoutParams params);
    }
}
