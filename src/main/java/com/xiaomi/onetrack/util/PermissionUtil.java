package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app holds the permission that reading phone and device ids needs. */
public class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean canReadPhoneState(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
