package ad.sdk.support.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The backdrop of a splash ad shown over the game, under the ad until it is drawn. */
public class SplashViewProvider {
    private static final SplashViewProvider INSTANCE = new SplashViewProvider();

    public static SplashViewProvider getInstance() {
        return INSTANCE;
    }

    /** A plain black backdrop, whatever the caller's flag asks of the real one. */
    public View createView(Context context, boolean flag) {
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
