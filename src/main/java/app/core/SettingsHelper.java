package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the user's answer to the privacy screen ({@code com.lorleza.LorleZaActivity}): the flag
 * is set on agree and cleared on refusal, and {@link #callback} hears which it was.
 */
public class SettingsHelper {

    /** The privacy screen's result: onExit when the user agreed, onClose when refused. */
    public interface Callback {
        void onClose();

        void onExit();
    }

    private static SettingsHelper instance;

    public Callback callback;
    private Context context;

    private SettingsHelper() {
    }

    public static synchronized SettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsHelper();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public boolean hasFlag() {
        return prefs().getBoolean("agreed", false);
    }

    public void setFlag() {
        prefs().edit().putBoolean("agreed", true).apply();
    }

    public void clearFlag() {
        prefs().edit().putBoolean("agreed", false).apply();
    }
}
