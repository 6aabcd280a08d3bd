package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the game-center SDK's device ids, filled when the player agrees to the terms
 * ({@link MiCommplatform#onUserAgreed}). The phone gives apps no IMEI and no OAID service is
 * here, so those stay empty; the user agent and the network type are the device's.
 */
public final class DeviceIds {
    public static String imeiMd5 = "";
    public static String imeiSha1 = "";
    public static String imeiSha2 = "";
    public static String oaid = "";
    public static String ua = "";
    public static String network = "";

    private DeviceIds() {
    }

    static void load(Context context) {
        String agent = System.getProperty("http.agent");
        ua = agent == null ? "" : agent;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        network = info == null || info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
    }
}
