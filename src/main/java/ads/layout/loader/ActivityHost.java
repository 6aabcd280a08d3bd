package ads.layout.loader;

import android.app.Activity;
import android.view.View;

public interface ActivityHost {
    /**
     * This function returns the current activity.
     *
     * @return the current activity
     */
    Activity getActivity();

    void bindView(View adPositionView, String key);
}
