/*
 * Static Android helpers with no shared state: a label for the active network, decimal division
 * with half-up rounding, full-screen system UI, resource id lookup in the host app's own package,
 * a large-screen test, and reading manifest meta-data as text. Only getPresetResourceId calls
 * another method here, getResourceId. Several helpers return an empty string or 0 on a null
 * context or a failure rather than throwing.
 */
package app.sdk.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.math.BigDecimal;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public final class AdInfo {

    /**
     * Returns an empty string when context is null or no network is connected or connecting. A
     * lowercased type name equal to the first decoded string gets its own label. Otherwise the
     * mobile subtype chooses the label, and any subtype not listed falls back to currentNetType.
     */
    public static String getNetworkTypeName(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 53));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                String type = networkInfo.getTypeName().toLowerCase();
                if (type.equals(AltStringDecoder.decode(new byte[]{}, 158))) {
                    return StringDecoder.decode(new byte[]{}, 177);
                }
                String currentNetType = AltStringDecoder.decode(new byte[]{}, 118);
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return StringDecoder.decode(new byte[]{}, 191);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return AltStringDecoder.decode(new byte[]{}, 129);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return StringDecoder.decode(new byte[]{}, 154);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return StringDecoder.decode(new byte[]{}, 25);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return AltStringDecoder.decode(new byte[]{}, 154);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return AltStringDecoder.decode(new byte[]{}, 128);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return StringDecoder.decode(new byte[]{}, 121);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return StringDecoder.decode(new byte[]{}, 234);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder.decode(new byte[]{}, 118);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder.decode(new byte[]{}, 66);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return StringDecoder.decode(new byte[]{}, 207);
                    default:
                        return currentNetType;
                }
            }
        }
        return "";
    }

    /**
     * Each double goes through Double.toString, so BigDecimal works on the short decimal text
     * rather than the exact binary value. For example, divide(5, 2, 0) is 2.5 rounded half-up to
     * 3.0, and divide(1, 3, 2) is 0.33. Throws ArithmeticException when v2 is zero and
     * NumberFormatException for NaN or infinite inputs.
     */
    public static double divide(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Does nothing below API 19.
     */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // immersive sticky full screen with stable layout, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Looks up a fixed decoded name and type through getResourceId; 0 means no match or a null
     * context.
     */
    public static int getPresetResourceId(Context context) {
        if (context != null) {
            return getResourceId(context, StringDecoder.decode(new byte[]{}, 33), AltStringDecoder.decode(new byte[]{}, 169));
        }
        return 0;
    }

    /**
     * getIdentifier yields 0 when no resource matches, and a missing package also returns 0 after
     * printing the stack trace, so callers cannot tell the two cases apart.
     */
    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                Resources resources = pm.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Masking keeps only the size bits of screenLayout, so both large and xlarge screens pass the
     * test. A null context throws.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Any non-null value, including numbers and booleans, becomes text through string
     * concatenation. A missing key, a null metaData bundle, a null context or any other exception
     * leaves the result as an empty string.
     */
    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.get(key) != null) {
                value = "" + info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
