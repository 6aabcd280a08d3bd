package app.bootstrap;

import android.content.Context;
import android.content.Intent;

import com.lorleza.LorleZaActivity;

/** What the start's step shows on a first launch: the privacy screen. */
public class AdPosition {
    private static final AdPosition instance = new AdPosition();

    public static AdPosition getInstance() {
        return instance;
    }

    public void show() {
        Context context = app.cache.core.core.util.AdPosition.getInstance().getContext();
        context.startActivity(new Intent(context, LorleZaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
