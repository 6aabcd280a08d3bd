package com.xiaomi.onetrack.util;

import android.content.Context;

/**
 * Stand-in for the ROM vendor's device-id provider that the library asks for the OAID (the
 * anonymous device id). That provider is part of the vendor's phone system, which no machine here
 * has: it answers "" (no OAID), as the library takes when a device has none.
 */
public class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String readOaid(Context context) {
        return "";
    }
}
