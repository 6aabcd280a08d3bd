package com.xiaomi.ad.common.device;

import android.content.Context;

/** Gives the ad layer a device id. */
public abstract class DeviceIdProvider {
    public abstract String getDeviceId(Context context);
}
