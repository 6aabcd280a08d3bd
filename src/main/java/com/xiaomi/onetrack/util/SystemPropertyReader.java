package com.xiaomi.onetrack.util;

import android.text.TextUtils;

/** A system property, or the default when it can't be read or is empty. */
public class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String get(String key, String def) {
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
