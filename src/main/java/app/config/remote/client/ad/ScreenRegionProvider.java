package app.config.remote.client.ad;

import android.content.Context;
import android.graphics.Rect;

/**
 * Notch helper of a ROM (see notch.StringDecoder2): whether the screen has a notch and the insets
 * it takes from each edge. This base is the helper of a ROM with no known notch API: no notch, no insets.
 */
public class ScreenRegionProvider {
    public boolean isSupported(Context context) {
        return false;
    }

    public Rect getBounds(Context context) {
        return new Rect();
    }

    /** Insets of a notch of the given height across the top edge. */
    public Rect createBounds(Context context, int height) {
        return new Rect(0, height, 0, 0);
    }
}
