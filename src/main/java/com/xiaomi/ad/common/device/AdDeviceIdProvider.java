/*
 * Supplies a device id by delegating to the shared DeviceIdManager singleton, and reports
 * availability only when two decoded strings are both non-empty.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringCodec;

import app.strings.SecondStringDecoder;
import app.strings.StringDecoder;

public class AdDeviceIdProvider extends DeviceIdProvider {
    public static final String firstKey = null;
    public static final String secondKey = null;

    @Override
    public String getDeviceId(Context context) {
        // The first call builds the manager and loads the id, so every later call returns the same
        // stored value.
        DeviceIdManager manager = DeviceIdManager.getInstance(context);
        return manager.getDeviceId();
    }

    public static boolean isAvailable() {
        return !TextUtils.isEmpty(StringCodec.decode(SecondStringDecoder.decode(new byte[]{}, 92))) &&
                !TextUtils.isEmpty(StringCodec.decode(StringDecoder.decode(new byte[]{}, 235)));
    }
}
