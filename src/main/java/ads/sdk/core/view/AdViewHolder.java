package ads.sdk.core.view;

import android.view.ViewGroup;

/** Holds the container that the ad SDK draws a template ad into. */
public interface AdViewHolder {
    ViewGroup getContainer();
}
