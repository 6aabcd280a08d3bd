package app.cache.base.config.entry;

import android.content.Context;
import android.content.Intent;

import app.cache.core.core.util.AdPosition;

/** The app's main activity: the one its launcher entry starts. */
public final class ActivityConfig {
    private static final ActivityConfig INSTANCE = new ActivityConfig();

    private ActivityConfig() {
    }

    public static ActivityConfig getInstance() {
        return INSTANCE;
    }

    /** Its class name as {@code Activity.getLocalClassName()} gives it; "" when there is none. */
    public String getClassName() {
        Context context = AdPosition.getInstance().getContext();
        Intent launch = context == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        String name = launch.getComponent().getClassName();
        String prefix = context.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
}
