package app.core.base.common.ads;

import android.content.Context;
import android.text.TextUtils;

import com.cellinfo.DeviceInfo;

import app.core.SettingsHelper;

/** The device-id settings that {@code DeviceIdCache} reads. */
public final class AdPosition {
    private static final Config CONFIG = new Config();

    private AdPosition() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        /** Device ids are read only once the user agreed to the privacy terms. */
        public boolean isEnabled() {
            Context context = app.cache.core.core.util.AdPosition.getInstance().getContext();
            return context != null && SettingsHelper.getInstance(context).hasFlag();
        }

        /** The id that the device's id service gave, null when it gave none. */
        public Object getValue() {
            String id = DeviceInfo.getCachedIdentifier();
            return TextUtils.isEmpty(id) ? null : id;
        }
    }
}
