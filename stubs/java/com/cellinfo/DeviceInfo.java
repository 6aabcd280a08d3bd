package com.cellinfo;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.UUID;

import app.cache.core.core.util.AdPosition;
import app.config.remote.client.prefs.PrefsStore;
import app.core.base.common.device.DeviceIdCache;

/**
 * Stand-in for the device-info helper library: reads what Android itself tells of the device
 * (Build fields, system properties, secure settings, boot time). The device's advertising-id
 * service is stood in for by the secure setting {@code advertising_id} (empty when unset).
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    private static Context context() {
        return AdPosition.getInstance().getContext();
    }

    private static String secure(String name) {
        String value = Settings.Secure.getString(context().getContentResolver(), name);
        return value == null ? "" : value;
    }

    /** The id the device's advertising-id service gave ("" when none). */
    public static String getCachedIdentifier() {
        return secure("advertising_id");
    }

    /** The Android id of this device and app signer. */
    public static String loadCachedValue() {
        return secure(Settings.Secure.ANDROID_ID);
    }

    /** A random key made once and kept in the prefs store. */
    public static String getOrInitUniqueKey() {
        return stored("device.unique_key", false);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** A system property ("" when unset). */
    public static String getBuildProperty(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : (String) value;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    public static String getSerialViaReflection() {
        return getBuildProperty("ro.serialno");
    }

    public static long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getDeviceId() {
        return DeviceIdCache.getInstance().getDeviceId();
    }

    public static String getHashedId() {
        return DeviceIdCache.getInstance().getRawIdHash();
    }

    public static long getUptimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /** A count kept in the prefs store (0 when unset). */
    public static int getStoredCount() {
        return PrefsStore.getInt("device.stored_count", 0);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    /** The app as the reports name it: its package. */
    public static String getAppIdentity() {
        return getAppPackageName();
    }

    public static String getAppVersionName() {
        try {
            String name = context().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The build's fingerprint. */
    public static String getDeviceIdentity() {
        return Build.FINGERPRINT;
    }

    /** MD5 (hex) of the build's fingerprint. */
    public static String computeDeviceHash() {
        return md5(getDeviceIdentity());
    }

    /** MD5 (hex) of the Android id. */
    public static String getHashKey() {
        return md5(loadCachedValue());
    }

    /** MD5 (hex) of the unique key. */
    public static String getDigestString() {
        return md5(getOrInitUniqueKey());
    }

    public static String getCachedSerial() {
        return getSerialViaReflection();
    }

    /** A UUID made once and kept in the prefs store. */
    public static String getOrCreateUuid() {
        return stored("device.uuid", false);
    }

    /** A random secret made once and kept in the prefs store. */
    public static String getDeviceSecret() {
        return stored("device.secret", true);
    }

    /** A random salt made once and kept in the prefs store. */
    public static String getDeviceSalt() {
        return stored("device.salt", true);
    }

    /** The random UUID (without its dashes if asked) kept in the prefs store under the key, made on first ask. */
    private static String stored(String key, boolean dashless) {
        String value = PrefsStore.getString(key, "");
        if (value.isEmpty()) {
            value = UUID.randomUUID().toString();
            value = dashless ? value.replace("-", "") : value;
            PrefsStore.putString(key, value);
        }
        return value;
    }

    /** The label kept in the prefs store ("" when none). */
    public static String getStoredLabel() {
        return PrefsStore.getString("device.label", "");
    }

    /** The session token kept in the prefs store ("" when none). */
    public static String getStoredSessionToken() {
        return PrefsStore.getString("device.session_token", "");
    }

    /** The value kept in the prefs store ("" when none). */
    public static String readStoredValue() {
        return PrefsStore.getString("device.stored_value", "");
    }

    /** A value of the MMKV store ("" when none or no key). */
    public static String readMmkzValue(String key) {
        return key == null || key.isEmpty() ? "" : PrefsStore.getMMKV().getString(key, "");
    }

    /** The SSID of the Wi-Fi network the device is on ("" when none). */
    public static String getWifiSsid() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
                context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** The active network: 2 Wi-Fi, 1 another network, 0 none. */
    public static int getNetworkType2() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /** The active network's type name. */
    public static String getNetworkType() {
        return app.sdk.core.common.util.AdInfo.getNetworkTypeName(context());
    }

    private static String md5(String text) {
        try {
            return bytesToHex(java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
