/*
 * Reports network state from the active NetworkInfo of the ConnectivityManager. One method checks
 * connectivity using the context held by AppContext, and the other turns the active network's type
 * and mobile subtype into a OneTrack.NetType. Both catch any exception, log it and fall back to
 * false or UNKNOWN instead of throwing.
 */
package com.xiaomi.onetrack.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NetworkUtils {
    private static final int NETWORK_CODE_16 = 16;
    private static final int NETWORK_CODE_17 = 17;
    private static final int NETWORK_CODE_18 = 18;
    private static final int NETWORK_CODE_19 = 19;
    private static final int NETWORK_CODE_20 = 20;
    private static final String nullString = null;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        // With no stored context the method returns false without querying the system.
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.instance(new byte[]{}, 130))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting counts as connected here, while
                    // getNetType requires isConnected.
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception unused) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 142));
            }
        }
        return false;
    }

    public static OneTrack.NetType getNetType(Context context) {
        OneTrack.NetType netType;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 122))).getActiveNetworkInfo();
            // A null active network, or one that is only connecting, yields NOT_CONNECTED.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }
            // Types other than Wi-Fi and mobile map to ETHERNET, or to UNKNOWN for anything else.
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET ? OneTrack.NetType.ETHERNET : OneTrack.NetType.UNKNOWN;
            }
            // Map the mobile network subtype to its generation
            switch (activeNetworkInfo.getSubtype()) {
                // Subtypes are TelephonyManager network-type codes. The 2G group stores its result
                // and breaks to the return below instead of returning directly, so subtype 16
                // gives MOBILE_2G through that path.
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    netType = OneTrack.NetType.MOBILE_2G;
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return OneTrack.NetType.MOBILE_3G;
                // 13 is LTE, so an LTE connection yields MOBILE_4G, while 20 below is NR and
                // yields MOBILE_5G.
                case 13:
                case 18:
                case 19:
                    return OneTrack.NetType.MOBILE_4G;
                case 20:
                    return OneTrack.NetType.MOBILE_5G;
                // Any unlisted code, such as 0 for an unknown network type, gives UNKNOWN.
                default:
                    netType = OneTrack.NetType.UNKNOWN;
                    break;
            }
            return netType;
        } catch (Exception e) {
            // A null context also ends here, because getSystemService is called on it.
            Logger2.error(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.instance(new byte[]{}, 31), e);
            return OneTrack.NetType.UNKNOWN;
        }
    }
}
