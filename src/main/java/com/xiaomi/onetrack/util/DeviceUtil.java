/*
 * Gathers hardware and telephony identifiers, build and system properties, screen and storage
 * figures and an advertising id, and hands them out either raw or as hex digests. A static
 * initializer looks up reflective methods once. Every identifier lookup tests those Method fields
 * for null and falls back to public TelephonyManager or Build calls when they are absent. Most
 * getters keep their first non-empty result in a static field, and each digest getter hashes
 * whatever its raw getter returns. GAIDClient binds a remote service and queries it through raw
 * Binder transactions, while RomChecker supplies the signature check and a device alias read from
 * settings, properties or files.
 */
package com.xiaomi.onetrack.util;

import app.config.remote.client.log.Logger;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeviceUtil {
    public DeviceUtil() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemProperty(String key) {
        return readSystemProperty(key);
    }

    /**
     * Calls the static getter held in systemPropertyGetMethod with a null receiver. Any exception
     * is logged and turned into null, so callers must accept null as well as whatever text the
     * getter yields.
     */
    private static String readSystemProperty(String key) {
        try {
            Method method = systemPropertyGetMethod;
            if(method != null) {
                return String.valueOf(method.invoke(null, key));
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.getString(new byte[]{}, 221), StringDecoder2.getString(new byte[]{}, 132) + e.getMessage());
        }

        return null;
    }

    /**
     * A candidate passes only when it is non-null, exactly 14 characters long and does not match a
     * fixed pattern. A 15-character value therefore always fails here.
     */
    private static boolean isValidMeid(String value) {
        return value != null && value.length() == MEID_LENGTH && !value.matches(StringDecoder2.getString(new byte[]{}, 184));
    }

    /**
     * Length bounds used by the validators below: IMEI_LENGTH is the exact length for IMEI checks,
     * and MIN_ID_LENGTH to MAX_IMEI_LENGTH is the 6-to-15 range for subscriber ids.
     */
    public static final int IMEI_LENGTH = 15;
    private static final int MEID_LENGTH = 14;
    public static final int MIN_ID_LENGTH = 6;
    private static final int MAX_IMEI_LENGTH = 15;

    /**
     * Same shape as isValidMeid but with length 15. A 14-character value fails, and a 15-character
     * value passes unless it matches the rejected pattern.
     */
    private static boolean isValidImei(String value) {
        return value != null && value.length() == IMEI_LENGTH && !value.matches(StringDecoder.getString(new byte[]{}, 90));
    }

    /**
     * Range check used for subscriber ids: a 5-character string fails, while 6 through 15
     * characters pass unless the value matches the rejected pattern.
     */
    private static boolean isValidSerial(String value) {
        return value != null && value.length() >= MIN_ID_LENGTH && value.length() <= MAX_IMEI_LENGTH && !value.matches(StringDecoder2.getString(new byte[]{}, 218));
    }

    /**
     * Returns true as soon as any element fails isValidImei, so one bad entry rejects the whole
     * list. An empty list yields false, which is why callers also test the size.
     */
    private static boolean hasInvalidImei(List<String> ids) {
        for(String id : ids) {
            if(!isValidImei(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as hasInvalidImei but uses isValidMeid. loadImeis relies on it to accept a
     * provider list only when every entry is a 14-character id.
     */
    private static boolean hasInvalidMeid(List<String> ids) {
        for(String id : ids) {
            if(!isValidMeid(id)) {
                return true;
            }
        }

        return false;
    }

    // Devices known to carry two SIM slots.
    private static boolean isSpecialDevice() {
        // Matches first on one system property value, then on a fixed set of Build.DEVICE names.
        // The result decides whether the telephony lookups also query slot 1.
        if(StringDecoder.getString(new byte[]{}, 251).equals(readSystemProperty(StringDecoder2.getString(new byte[]{}, 90)))) {
            return true;
        } else {
            String device = Build.DEVICE;
            return StringDecoder2.getString(new byte[]{}, 182).equals(device) || StringDecoder.getString(new byte[]{}, 108).equals(device) || StringDecoder.getString(new byte[]{}, 211).equals(device) || StringDecoder.getString(new byte[]{}, 16).equals(device) || StringDecoder.getString(new byte[]{}, 79).equals(device) || StringDecoder.getString(new byte[]{}, 126).equals(device) || StringDecoder.getString(new byte[]{}, 184).equals(device);
        }
    }

    /**
     * On API 21 and above this always returns false, so only older releases can be kept out of the
     * provider lookup in getImeisFromService.
     */
    private static boolean isBlacklistedDevice() {
        if(Build.VERSION.SDK_INT >= 21) {
            return false;
        } else {
            String device = Build.DEVICE;
            String property = readSystemProperty(StringDecoder2.getString(new byte[]{}, 251));
            // Excludes the device when its name, one name paired with a property value, one of
            // four property values, or the model matches a fixed entry. Because && binds tighter
            // than ||, the property pairing applies only to the third device name.
            return StringDecoder2.getString(new byte[]{}, 236).equals(device) || StringDecoder2.getString(new byte[]{}, 30).equals(device) || StringDecoder.getString(new byte[]{}, 171).equals(device) && StringDecoder2.getString(new byte[]{}, 211).equals(readSystemProperty(StringDecoder2.getString(new byte[]{}, 31))) || StringDecoder.getString(new byte[]{}, 223).equals(property) || StringDecoder2.getString(new byte[]{}, 28).equals(property) || StringDecoder2.getString(new byte[]{}, 16).equals(property) || StringDecoder2.getString(new byte[]{}, 72).equals(property) || StringDecoder2.getString(new byte[]{}, 20).equals(Build.MODEL);
        }
    }

    /**
     * Reads the two subscriber ids through per-subscription methods found by reflection. On API 21
     * the subscription ids come back as long[] and the telephony getter takes a long; on later
     * releases both use int. Slot 0 is queried first, and index 0 of each returned id array is
     * used.
     */
    private static String[] getSubscriberIdsApi21(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] ids = new String[2];

        try {
            int sdk = Build.VERSION.SDK_INT;
            Method method;
            if(sdk == 21) {
                method = subscriptionClass.getMethod(StringDecoder.getString(new byte[]{}, 132), int.class);
                long[] subIds = (long[])method.invoke(subscriptionManager, 0);
                method = telephonyClass.getMethod(StringDecoder2.getString(new byte[]{}, 69), long.class);
                ids[0] = (String)method.invoke(telephonyManager, subIds[0]);
            } else {
                method = subscriptionClass.getMethod(StringDecoder2.getString(new byte[]{}, 211), int.class);
                int[] subIds = (int[])method.invoke(subscriptionManager, 0);
                method = telephonyClass.getMethod(StringDecoder2.getString(new byte[]{}, 21), int.class);
                ids[0] = (String)method.invoke(telephonyManager, subIds[0]);
            }

            // When slot 0 yields no id within the 6-to-15 rule and the provider methods exist,
            // both slots are taken from the provider by index, and the slot 1 subscription lookup
            // is skipped.
            if(!isValidSerial(ids[0]) && getDeviceIdByIndexMethod != null && idProviderInstance != null) {
                ids[0] = (String)getDeviceIdByIndexMethod.invoke(idProviderInstance, 0);
                ids[1] = (String)getDeviceIdByIndexMethod.invoke(idProviderInstance, 1);
                return ids;
            }

            // Reached only when slot 0 produced a usable id or the provider is absent. An
            // exception anywhere leaves the remaining entries null, and the partly filled array is
            // still returned.
            if(sdk == 21) {
                method = subscriptionClass.getMethod(StringDecoder2.getString(new byte[]{}, 163), int.class);
                long[] subIds = (long[])method.invoke(subscriptionManager, 1);
                method = telephonyClass.getMethod(StringDecoder2.getString(new byte[]{}, 253), long.class);
                ids[1] = (String)method.invoke(telephonyManager, subIds[0]);
            } else {
                method = subscriptionClass.getMethod(StringDecoder.getString(new byte[]{}, 157), int.class);
                int[] subIds = (int[])method.invoke(subscriptionManager, 1);
                method = telephonyClass.getMethod(StringDecoder2.getString(new byte[]{}, 59), int.class);
                ids[1] = (String)method.invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.getString(new byte[]{}, 255), StringDecoder.getString(new byte[]{}, 223) + e);
        }

        return ids;
    }

    /**
     * Each slot sits in its own try, so a failure on slot 0 still lets slot 1 be read. A null
     * subscription array leaves that entry null.
     */
    private static String[] getSubscriberIdsApi29(Class<?> telephonyClass, Class<?> subscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] ids = new String[2];

        Method method;
        int[] subIds;
        try {
            method = subscriptionClass.getMethod(StringDecoder2.getString(new byte[]{}, 150), int.class);
            subIds = (int[])method.invoke(subscriptionManager, 0);
            if(subIds != null) {
                method = telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 226), int.class);
                ids[0] = (String)method.invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.getString(new byte[]{}, 118), StringDecoder2.getString(new byte[]{}, 148) + e);
        }

        try {
            method = subscriptionClass.getMethod(StringDecoder.getString(new byte[]{}, 125), int.class);
            subIds = (int[])method.invoke(subscriptionManager, 1);
            if(subIds != null) {
                method = telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 203), int.class);
                ids[1] = (String)method.invoke(telephonyManager, subIds[0]);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.getString(new byte[]{}, 154), StringDecoder.getString(new byte[]{}, 143) + e);
        }

        return ids;
    }

    /**
     * Returns the cached id; otherwise it runs loadImeis, which fills cachedImei as a side effect.
     * The list loadImeis returns is ignored here, and an empty string stands for no result.
     */
    private static String getImei(Context context) {
        if(!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        } else {
            loadImeis(context);
            return !TextUtils.isEmpty(cachedImei)?cachedImei:"";
        }
    }

    /**
     * loadDeviceIds sets primaryDeviceId to the lexically smallest id. If the load yields nothing
     * or permission is lacking, the field stays empty and every call goes back through
     * loadDeviceIds, which returns early once its loaded flag is set.
     */
    public static String getPrimaryDeviceId(Context context) {
        if(!TextUtils.isEmpty(primaryDeviceId)) {
            return primaryDeviceId;
        } else {
            loadDeviceIds(context);
            return !TextUtils.isEmpty(primaryDeviceId)?primaryDeviceId:"";
        }
    }

    /**
     * The digest getters share one pattern: return the cached hash, otherwise hash the raw id and
     * store it only when the id is non-empty. An empty id therefore gives an empty string and is
     * looked at again on the next call. The Md5, Sha256 and Sha1 suffixes pick digestStringHex,
     * digestStringSecondHex and digestStringRawHex respectively.
     */
    public static String getPrimaryImeiMd5(Context context) {
        if(!TextUtils.isEmpty(deviceIdMd5Cache)) {
            return deviceIdMd5Cache;
        } else {
            String id = getPrimaryDeviceId(context);
            return !TextUtils.isEmpty(id)?(deviceIdMd5Cache = DigestUtils.digestStringHex(id)):"";
        }
    }

    public static String getPrimaryImeiSha256(Context context) {
        if(!TextUtils.isEmpty(deviceIdSha256Cache)) {
            return deviceIdSha256Cache;
        } else {
            String id = getPrimaryDeviceId(context);
            return !TextUtils.isEmpty(id)?(deviceIdSha256Cache = DigestUtils.digestStringSecondHex(id)):"";
        }
    }

    public static String getPrimaryImeiSha1(Context context) {
        if(!TextUtils.isEmpty(deviceIdSha1Cache)) {
            return deviceIdSha1Cache;
        } else {
            String id = getPrimaryDeviceId(context);
            return !TextUtils.isEmpty(id)?(deviceIdSha1Cache = DigestUtils.digestStringRawHex(id)):"";
        }
    }

    /**
     * Second entry of the sorted id list. It stays empty on a device that yields a single id, and
     * each call then passes through loadDeviceIds again.
     */
    public static String getSecondaryDeviceId(Context context) {
        if(!TextUtils.isEmpty(secondaryDeviceId)) {
            return secondaryDeviceId;
        } else {
            loadDeviceIds(context);
            return !TextUtils.isEmpty(secondaryDeviceId)?secondaryDeviceId:"";
        }
    }

    /**
     * Hashes the secondary id under the same cache rule as the primary digests, so a device with
     * one id always returns an empty string here.
     */
    public static String getSecondaryImeiMd5(Context context) {
        if(!TextUtils.isEmpty(secondaryIdMd5Cache)) {
            return secondaryIdMd5Cache;
        } else {
            String id = getSecondaryDeviceId(context);
            return !TextUtils.isEmpty(id)?(secondaryIdMd5Cache = DigestUtils.digestStringHex(id)):"";
        }
    }

    public static String getSecondaryImeiSha256(Context context) {
        if(!TextUtils.isEmpty(secondaryIdSha256Cache)) {
            return secondaryIdSha256Cache;
        } else {
            String id = getSecondaryDeviceId(context);
            return !TextUtils.isEmpty(id)?(secondaryIdSha256Cache = DigestUtils.digestStringSecondHex(id)):"";
        }
    }

    public static String getSecondaryImeiSha1(Context context) {
        if(!TextUtils.isEmpty(secondaryIdSha1Cache)) {
            return secondaryIdSha1Cache;
        } else {
            String id = getSecondaryDeviceId(context);
            return !TextUtils.isEmpty(id)?(secondaryIdSha1Cache = DigestUtils.digestStringRawHex(id)):"";
        }
    }

    /**
     * Digests of the id from getImei, which comes through loadImeis rather than loadDeviceIds, so
     * these can differ from the primary-id digests.
     */
    public static String getImeiMd5(Context context) {
        if(!TextUtils.isEmpty(imeiMd5Cache)) {
            return imeiMd5Cache;
        } else {
            String id = getImei(context);
            return !TextUtils.isEmpty(id)?(imeiMd5Cache = DigestUtils.digestStringHex(id)):"";
        }
    }

    public static String getImeiSha256(Context context) {
        if(!TextUtils.isEmpty(imeiSha256Cache)) {
            return imeiSha256Cache;
        } else {
            String id = getImei(context);
            return !TextUtils.isEmpty(id)?(imeiSha256Cache = DigestUtils.digestStringSecondHex(id)):"";
        }
    }

    /**
     * Caches the first non-empty alias from RomChecker.getDeviceAlias. An empty alias is not
     * stored, so it is looked up again on the next call.
     */
    public static String getSystemId(Context context) {
        if(!TextUtils.isEmpty(cachedSystemId)) {
            return cachedSystemId;
        } else {
            String alias = RomChecker.getDeviceAlias(context);
            if(!TextUtils.isEmpty(alias)) {
                cachedSystemId = alias;
                return alias;
            } else {
                return "";
            }
        }
    }

    /**
     * getSerial already writes cachedSerial when it finds a value, so the assignment here repeats
     * it. An empty result is retried on every call.
     */
    public static String getSerialNumber(Context context) {
        if(!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        } else {
            String serial = getSerial(context);
            if(!TextUtils.isEmpty(serial)) {
                cachedSerial = serial;
                return serial;
            } else {
                return "";
            }
        }
    }

    public static String getSerialMd5(Context context) {
        if(!TextUtils.isEmpty(serialMd5Cache)) {
            return serialMd5Cache;
        } else {
            String serial = getSerialNumber(context);
            return !TextUtils.isEmpty(serial)?(serialMd5Cache = DigestUtils.digestStringHex(serial)):"";
        }
    }

    public static String getSerialSha1(Context context) {
        if(!TextUtils.isEmpty(serialSha1Cache)) {
            return serialSha1Cache;
        } else {
            String serial = getSerialNumber(context);
            return !TextUtils.isEmpty(serial)?(serialSha1Cache = DigestUtils.digestStringRawHex(serial)):"";
        }
    }

    /**
     * Tries two sources in order: the MIME type the content resolver reports for a fixed URI, then
     * a static method found by reflection that takes the ContentResolver. Only a non-empty String
     * result is cached. Any Throwable, including a class that cannot be found, ends in an empty
     * string.
     */
    public static String getContentProviderId(Context context) {
        if(!TextUtils.isEmpty(cachedProviderId)) {
            return cachedProviderId;
        } else {
            try {
                String type = context.getContentResolver().getType(Uri.parse(StringDecoder2.getString(new byte[]{}, 126)));
                if(!TextUtils.isEmpty(type)) {
                    cachedProviderId = type;
                    return type;
                }

                Object result = Class.forName(StringDecoder2.getString(new byte[]{}, 103))
                        .getDeclaredMethod(StringDecoder.getString(new byte[]{}, 136), ContentResolver.class)
                        .invoke(null, context.getContentResolver());
                if(result instanceof String && !TextUtils.isEmpty((String)result)) {
                    return cachedProviderId = (String)result;
                }
            } catch (Throwable e) {
                Logger.d(StringDecoder.getString(new byte[]{}, 236), StringDecoder.getString(new byte[]{}, 114) + e.getMessage());
            }

            return "";
        }
    }

    /**
     * Checks the tracking-limited flag before asking for the id, so each uncached call binds the
     * service twice. When tracking is limited it returns an empty string and caches nothing.
     * clearGaidCache forces the next call to query again.
     */
    public static String getGaid(Context context) {
        if(!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if(GAIDClient.isAdTrackingLimited(context)) {
            return "";
        }
        String gaid = GAIDClient.getAdvertisingId(context);
        if(!TextUtils.isEmpty(gaid)) {
            cachedGaid = gaid;
            return gaid;
        }
        return "";
    }

    /**
     * From API 26 the serial comes from a static no-argument method called by reflection, and only
     * when PermissionUtil reports phone-state access; below 26 it is Build.SERIAL. An empty value,
     * or one equal to a fixed rejected string, becomes an empty result; any other value is written
     * to cachedSerial.
     */
    @SuppressLint("MissingPermission")
    public static String getSerial(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        String serial = null;
        if(sdk >= 26) {
            if(PermissionUtil.canReadPhoneState(context)) {
                try {
                    Method method = Class.forName(StringDecoder2.getString(new byte[]{}, 64)).getMethod(StringDecoder.getString(new byte[]{}, 236));
                    if(method != null) {
                        serial = (String)method.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger.d(StringDecoder2.getString(new byte[]{}, 154), StringDecoder.getString(new byte[]{}, 188) + e.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }

        return !TextUtils.isEmpty(serial) && !StringDecoder.getString(new byte[]{}, 17).equals(serial)?(cachedSerial = serial):"";
    }

    /**
     * Returns hex digests of the ids from loadDeviceIds, in the same sorted order. A null or empty
     * source gives an empty list. Each digest is added at its source index, and empty ids are left
     * out.
     */
    public static List<String> getDeviceIds(Context context) {
        List<String> ids = loadDeviceIds(context);
        List<String> hashed = new ArrayList<>();
        if(ids != null && !ids.isEmpty()) {
            for(int index = 0; index < ids.size(); ++index) {
                if(!TextUtils.isEmpty(ids.get(index))) {
                    hashed.add(index, DigestUtils.digestStringHex(ids.get(index)));
                }
            }
        }

        return hashed;
    }

    /**
     * Without phone-state permission nothing is read and null is returned. Otherwise the first
     * load in the process is stored in loadedDeviceIds, even when it is null or empty, and later
     * calls return that stored list. Sources are tried in order: the reflected provider, then the
     * per-slot telephony method on API 21+, or the legacy static getters on older releases.
     */
    @SuppressLint({"MissingPermission"})
    public static List<String> loadDeviceIds(Context context) {
        List<String> ids = null;
        if(PermissionUtil.canReadPhoneState(context)) {
            // Device ids are read only once per process.
            if(deviceIdsLoaded) {
                return loadedDeviceIds;
            }

            ids = getImeisFromService();
            if(ids == null || ids.isEmpty()) {
                if(Build.VERSION.SDK_INT >= 21) {
                    ids = getImeiList(context);
                } else {
                    ids = getDeviceIdsLegacy(context);
                }
            }

            loadedDeviceIds = ids;
            deviceIdsLoaded = true;
        }

        // Sorting is in place, so the stored list is reordered as well. Example: ids
        // ["352222222222222", "351111111111111"] sort with "351111111111111" first, making it the
        // primary and the other the secondary.
        if(ids != null && !ids.isEmpty()) {
            Collections.sort(ids);
            primaryDeviceId = ids.get(0);
            if(ids.size() >= 2) {
                secondaryDeviceId = ids.get(1);
            }
        }

        return ids;
    }

    /**
     * Used only when the provider list method was found and isBlacklistedDevice is false. The list
     * is accepted only if it is non-empty and every entry is a valid 15-character id; otherwise
     * null sends loadDeviceIds to its fallbacks.
     */
    @SuppressWarnings("unchecked")
    private static List<String> getImeisFromService() {
        if(getImeiListMethod != null && !isBlacklistedDevice()) {
            try {
                List<String> ids = (List<String>)getImeiListMethod.invoke(idProviderInstance);
                if(ids != null && ids.size() > 0 && !hasInvalidImei(ids)) {
                    return ids;
                }
            } catch (Exception e) {
                Logger.d(StringDecoder2.getString(new byte[]{}, 93), StringDecoder.getString(new byte[]{}, 216) + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Queries slot 0 through the reflected per-slot telephony method, and slot 1 only when
     * isSpecialDevice holds. Invalid ids are dropped, so the list may be empty. An exception
     * returns null rather than a partial list.
     */
    private static List<String> getImeiList(Context context) {
        if(getTelephonyDeviceIdMethod != null) {
            try {
                List<String> ids = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder2.getString(new byte[]{}, 248));
                String id = (String)getTelephonyDeviceIdMethod.invoke(telephonyManager, 0);
                if(isValidImei(id)) {
                    ids.add(id);
                }

                if(isSpecialDevice()) {
                    String secondId = (String)getTelephonyDeviceIdMethod.invoke(telephonyManager, 1);
                    if(isValidImei(secondId)) {
                        ids.add(secondId);
                    }
                }
                return ids;
            } catch (Exception e) {
                Logger.d(StringDecoder.getString(new byte[]{}, 9), StringDecoder.getString(new byte[]{}, 184) + e.getMessage());
                return null;
            }
        }

        return null;
    }

    /**
     * Path for releases before API 21, using static getters found by reflection on a named class.
     * It reads either a single default id or, for devices isSpecialDevice accepts, one manager
     * each for slots 0 and 1. Each id is kept only when it passes isValidImei, and any Throwable
     * gives null.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getDeviceIdsLegacy(Context context) {
        try {
            List<String> ids = new ArrayList<>();
            Class<?> telephonyClass = Class.forName(StringDecoder2.getString(new byte[]{}, 251));
            if(!isSpecialDevice()) {
                String deviceId = ((TelephonyManager)telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 240)).invoke(null)).getDeviceId();
                if(isValidImei(deviceId)) {
                    ids.add(deviceId);
                }
                return ids;
            }

            String firstId = ((TelephonyManager)telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 145), int.class).invoke(null, 0)).getDeviceId();
            String secondId = ((TelephonyManager)telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 75), int.class).invoke(null, 1)).getDeviceId();
            if(isValidImei(firstId)) {
                ids.add(firstId);
            }

            if(isValidImei(secondId)) {
                ids.add(secondId);
            }

            return ids;
        } catch (Throwable e) {
            Logger.d(StringDecoder2.getString(new byte[]{}, 136), StringDecoder.getString(new byte[]{}, 132) + e.getMessage());
            return null;
        }
    }

    /**
     * Fills cachedImei as a side effect and returns the ids. It returns null when permission is
     * lacking or neither source gives a valid id. Unlike loadDeviceIds it keeps no loaded flag, so
     * every call queries again. The provider list wins when it is non-empty and every entry has 14
     * characters; it is then sorted and its smallest entry cached.
     */
    @SuppressWarnings("unchecked")
    @SuppressLint({"MissingPermission"})
    private static List<String> loadImeis(Context context) {
        if(PermissionUtil.canReadPhoneState(context)) {
            Method listMethod = getDeviceIdListMethod;
            if(listMethod != null) {
                try {
                    List<String> ids = (List<String>)listMethod.invoke(idProviderInstance);
                    if(ids != null && ids.size() > 0 && !hasInvalidMeid(ids)) {
                        Collections.sort(ids);
                        cachedImei = ids.get(0);
                        return ids;
                    }
                } catch (Exception e) {
                    Logger.d(StringDecoder2.getString(new byte[]{}, 112), StringDecoder.getString(new byte[]{}, 181) + e.getMessage());
                }
            }

            // Reached when the provider method is absent or throws, or when it returns an unusable
            // list. A single id is read through a no-argument telephony method whose name depends
            // on API 26, and is kept only if isValidMeid accepts it.
            try {
                Class<?> telephonyClass = Class.forName(StringDecoder2.getString(new byte[]{}, 150));
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.getString(new byte[]{}, 105));
                String id;
                if(telephonyClass != null) {
                    Method method;
                    if(Build.VERSION.SDK_INT >= 26) {
                        method = telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 129));
                    } else {
                        method = telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 207));
                    }
                    if(method != null) {
                        id = (String)method.invoke(telephonyManager);
                    } else {
                        id = null;
                    }
                } else {
                    id = null;
                }

                if(isValidMeid(id)) {
                    List<String> ids = new ArrayList<>();
                    ids.add(id);
                    cachedImei = id;
                    return ids;
                }
            } catch (Throwable e) {
                Logger.d(StringDecoder.getString(new byte[]{}, 204), StringDecoder.getString(new byte[]{}, 44) + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Runs loadImeis again on each call and orders the ids with IdComparator. It then replaces
     * each id in place with DigestUtils.hashNonEmptyString and returns the list's toString form.
     * Null or any failure gives an empty string.
     */
    public static String getHashedImeiList(Context context) {
        try {
            List<String> ids = loadImeis(context);
            if(ids != null) {
                Collections.sort(ids, new IdComparator());
                for(int index = 0; index < ids.size(); index++) {
                    ids.set(index, DigestUtils.hashNonEmptyString(ids.get(index)));
                }
                return ids.toString();
            }
        } catch (Throwable e) {
            Logger.e(StringDecoder2.getString(new byte[]{}, 86), StringDecoder.getString(new byte[]{}, 223), e);
        }
        return "";
    }

    /**
     * Returns null when phone-state access is lacking or any exception occurs. On devices
     * isSpecialDevice accepts, the list always has two entries, with an empty string standing in
     * for an invalid slot so that positions stay tied to slots. Elsewhere it holds at most one id,
     * from the default TelephonyManager.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        if(!PermissionUtil.canReadPhoneState(context)) {
            return null;
        } else {
            List<String> ids = new ArrayList<>();

            try {
                if(isSpecialDevice()) {
                    Class<?> telephonyClass = Class.forName(StringDecoder2.getString(new byte[]{}, 182));
                    int sdk = Build.VERSION.SDK_INT;
                    String firstId;
                    String secondId;
                    // API 22 and up goes through the subscription helpers, split at API 29; older
                    // releases use static per-slot manager getters. The helper is called twice per
                    // branch, once for each slot read, and each call performs its full lookup.
                    if(sdk >= 22) {
                        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.getString(new byte[]{}, 150));
                        SubscriptionManager subscriptionManager = (SubscriptionManager)context.getSystemService(StringDecoder.getString(new byte[]{}, 252));
                        Class<?> subscriptionClass = Class.forName(StringDecoder.getString(new byte[]{}, 108));
                        if(sdk < 29) {
                            firstId = getSubscriberIdsApi21(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            secondId = getSubscriberIdsApi21(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        } else {
                            firstId = getSubscriberIdsApi29(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            secondId = getSubscriberIdsApi29(telephonyClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        }
                    } else {
                        firstId = ((TelephonyManager)telephonyClass.getMethod(StringDecoder.getString(new byte[]{}, 92), int.class).invoke(null, 0)).getSubscriberId();
                        secondId = ((TelephonyManager)telephonyClass.getMethod(StringDecoder2.getString(new byte[]{}, 146), int.class).invoke(null, 1)).getSubscriberId();
                    }

                    // Example: a valid 15-digit id in slot 0 and null in slot 1 produce [id, ""].
                    ids.add(!isValidSerial(firstId) ? "" : firstId);
                    ids.add(!isValidSerial(secondId) ? "" : secondId);
                    return ids;
                }

                String subscriberId = ((TelephonyManager)context.getSystemService(StringDecoder.getString(new byte[]{}, 110))).getSubscriberId();
                if(isValidSerial(subscriberId)) {
                    ids.add(subscriberId);
                }

                return ids;
            } catch (SecurityException e) {
                Logger.d(StringDecoder2.getString(new byte[]{}, 145), StringDecoder.getString(new byte[]{}, 202));
                return null;
            } catch (Throwable e) {
                Logger.e(StringDecoder2.getString(new byte[]{}, 144), StringDecoder.getString(new byte[]{}, 244) + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Hashes each subscriber id in place with hashNonEmptyString and returns the list's string
     * form. A null list or a failure gives an empty string.
     */
    public static String getHashedSubscriberIds(Context context) {
        try {
            List<String> ids = getSubscriberIds(context);
            if(ids != null) {
                for(int index = 0; index < ids.size(); index++) {
                    ids.set(index, DigestUtils.hashNonEmptyString(ids.get(index)));
                }
                return ids.toString();
            }
        } catch (Throwable e) {
            Logger.e(Logger.tag(StringDecoder2.getString(new byte[]{}, 223)), StringDecoder.getString(new byte[]{}, 200), e);
        }
        return "";
    }

    /**
     * Returns one of three fixed strings. The first two are cached once chosen. The third is
     * returned without caching, so in that case the TV and signature checks run again on every
     * call.
     */
    public static String getDeviceType(Context context) {
        if(!TextUtils.isEmpty(deviceTypeCache)) {
            return deviceTypeCache;
        } else if(isTvDevice()) {
            return deviceTypeCache = StringDecoder2.getString(new byte[]{}, 131);
        } else {
            return isTabletOrTv(context)?(deviceTypeCache = StringDecoder2.getString(new byte[]{}, 144)):StringDecoder.getString(new byte[]{}, 163);
        }
    }

    /**
     * True when the RomChecker signature matches or the UI mode type is television. For example, a
     * uiMode of UI_MODE_TYPE_TELEVISION | UI_MODE_NIGHT_NO masks down to the television type.
     */
    private static boolean isTabletOrTv(Context context) {
        if(RomChecker.checkSignature(context)) {
            return true;
        } else {
            int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
            return uiModeType == Configuration.UI_MODE_TYPE_TELEVISION;
        }
    }

    /**
     * Reads a static boolean field by reflection and returns it as soon as it is found, even when
     * false. Only if that lookup throws does it call a static (String, boolean) method with false
     * as the default. If both fail, the answer is false.
     */
    private static boolean isTvDevice() {
        try {
            Class<?> buildClass = Class.forName(StringDecoder.getString(new byte[]{}, 168));
            if(buildClass != null) {
                return (Boolean)buildClass.getField(StringDecoder2.getString(new byte[]{}, 76)).get(null);
            }
        } catch (Throwable e) {
            Logger.e(StringDecoder2.getString(new byte[]{}, 53), StringDecoder2.getString(new byte[]{}, 193) + e.getMessage());
        }

        try {
            Class<?> propertiesClass = Class.forName(StringDecoder.getString(new byte[]{}, 28));
            if(propertiesClass != null) {
                Method method = propertiesClass.getMethod(StringDecoder.getString(new byte[]{}, 70), String.class, boolean.class);
                return (Boolean)method.invoke(null, StringDecoder2.getString(new byte[]{}, 250), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger.e(StringDecoder.getString(new byte[]{}, 189), StringDecoder2.getString(new byte[]{}, 239) + e.getMessage());
        }

        return false;
    }

    /**
     * Reads one fixed system property through readSystemProperty, so the result can be null.
     */
    public static String getSerialProperty() {
        return readSystemProperty(StringDecoder.getString(new byte[]{}, 173));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Prefers a fixed system property and falls back to Build.MODEL when that property is empty.
     */
    public static String getDisplayModel() {
        try {
            String model = readSystemProperty(StringDecoder2.getString(new byte[]{}, 251));
            return TextUtils.isEmpty(model) ? getModel() : model;
        } catch (Exception e) {
            Logger.e(StringDecoder2.getString(new byte[]{}, 5), StringDecoder.getString(new byte[]{}, 32), e);
            return "";
        }
    }

    /**
     * Reads a property through SystemPropertyReader with an empty default, falling back to
     * Build.DEVICE when the result is empty. An exception gives an empty string.
     */
    public static String getDeviceName() {
        try {
            String device = SystemPropertyReader.get(StringDecoder2.getString(new byte[]{}, 239), "");
            return TextUtils.isEmpty(device) ? Build.DEVICE : device;
        } catch (Exception e) {
            Logger.e(StringDecoder.getString(new byte[]{}, 148), StringDecoder.getString(new byte[]{}, 63), e);
            return "";
        }
    }

    /**
     * Reads one fixed key with an empty default. Any exception from SystemPropertyReader
     * propagates to the caller.
     */
    public static String getPropertyValue() {
        return SystemPropertyReader.get(StringDecoder2.getString(new byte[]{}, 51), "");
    }

    /**
     * Reads a different fixed key. Exceptions are logged and turned into an empty string.
     */
    public static String getPropertyValueSafely() {
        try {
            return SystemPropertyReader.get(StringDecoder2.getString(new byte[]{}, 26), "");
        } catch (Exception e) {
            Logger.e(Logger.tag(StringDecoder2.getString(new byte[]{}, 72)), StringDecoder2.getString(new byte[]{}, 213), e);
            return "";
        }
    }

    /**
     * Compares the screenLayout size bits against SCREENLAYOUT_SIZE_LARGE, so both large and
     * xlarge layouts count.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Memoizes RomChecker.checkSignature in a Boolean, so the first answer, true or false, is kept
     * for the life of the process.
     */
    public static boolean isSignatureMatched(Context context) {
        if(signatureMatchCache == null) {
            signatureMatchCache = RomChecker.checkSignature(context);
        }

        return signatureMatchCache;
    }

    public static String getOaid(Context context) {
        return OaidHelper.getInstance().getOaid(context);
    }

    /**
     * Uses the real display size on API 17+, which includes system decoration areas, and the
     * app-usable size before that. Height goes into the format before width, so a 1080 by 2400
     * portrait screen is formatted with 2400 first.
     */
    public static String getScreenResolution(Context context) {
        Display display = ((WindowManager)context.getSystemService(StringDecoder2.getString(new byte[]{}, 231))).getDefaultDisplay();
        Point size = new Point();
        if(Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        return String.format(StringDecoder2.getString(new byte[]{}, 103), Integer.valueOf(size.y), Integer.valueOf(size.x));
    }

    // Resolves the hidden methods used for device id lookups.
    static {
        // Runs once when the class loads, before any static method can be called. Each of the
        // three lookups has its own try, so a failed lookup leaves only its own fields null, and
        // callers test those fields for null before use. The provider instance comes from a static
        // no-argument factory, and its list and by-index methods are looked up on its class.
        try {
            systemPropertyGetMethod = Class.forName(StringDecoder.getString(new byte[]{}, 76)).getMethod(StringDecoder2.getString(new byte[]{}, 4), String.class);
        } catch (Throwable e) {
            Logger.e(StringDecoder.getString(new byte[]{}, 185), StringDecoder.getString(new byte[]{}, 12) + e.getMessage());
        }

        try {
            Class<?> providerClass = Class.forName(StringDecoder.getString(new byte[]{}, 136));
            idProviderInstance = providerClass.getMethod(StringDecoder2.getString(new byte[]{}, 42)).invoke(null);
            getImeiListMethod = providerClass.getMethod(StringDecoder2.getString(new byte[]{}, 25));
            getDeviceIdListMethod = providerClass.getMethod(StringDecoder.getString(new byte[]{102, 120, 112, 117, 73, 48, 89, 118, 83, 119, 100, 117, 72, 87, 107, 61, 10}, 24));
            getDeviceIdByIndexMethod = providerClass.getMethod(StringDecoder2.getString(new byte[]{}, 184), int.class);
        } catch (Throwable e) {
            Logger.e(StringDecoder.getString(new byte[]{}, 144), StringDecoder2.getString(new byte[]{}, 162) + e.getMessage());
        }

        // The per-slot telephony getter is looked up only on API 21+, which matches loadDeviceIds
        // calling getImeiList only on those releases.
        try {
            if(Build.VERSION.SDK_INT >= 21) {
                getTelephonyDeviceIdMethod = Class.forName(StringDecoder.getString(new byte[]{}, 91)).getMethod(StringDecoder.getString(new byte[]{}, 236), int.class);
            }
        } catch (Throwable e) {
            Logger.e(StringDecoder2.getString(new byte[]{}, 30), StringDecoder2.getString(new byte[]{}, 142) + e.getMessage());
        }
    }

    /**
     * These fields have no initializers, so the values the static block stored earlier in textual
     * order survive class initialization. Adding an explicit = null here would overwrite them
     * after the block runs.
     */
    private static Object idProviderInstance;
    private static Method systemPropertyGetMethod;
    private static Method getImeiListMethod;
    private static Method getDeviceIdListMethod;
    private static Method getDeviceIdByIndexMethod;
    private static Method getTelephonyDeviceIdMethod;
    /**
     * Raw-value caches. Each holds the first non-empty result of its getter and is never reset,
     * except cachedGaid through clearGaidCache.
     */
    private static String cachedImei;
    private static String cachedSystemId;
    private static String cachedSerial;
    private static String cachedProviderId;
    private static String cachedGaid;
    /**
     * Digest caches filled lazily by the matching getters. An empty string is never stored, so an
     * id that becomes available later is still picked up.
     */
    private static String deviceIdMd5Cache;
    private static String secondaryIdMd5Cache;
    private static String imeiMd5Cache;
    private static String serialMd5Cache;
    private static String deviceIdSha256Cache;
    private static String secondaryIdSha256Cache;
    private static String secondaryIdSha1Cache;
    private static String serialSha1Cache;
    private static String imeiSha256Cache;
    private static String deviceIdCache;
    /**
     * Null means the check has not run yet; once set, the field keeps the first answer.
     */
    private static Boolean signatureMatchCache;
    private static String deviceTypeCache;
    /**
     * Volatile fields written by loadDeviceIds. The flag is written after the list, so a reader
     * that sees true also sees the stored list.
     */
    private static volatile boolean deviceIdsLoaded;
    private static volatile List<String> loadedDeviceIds;
    private static volatile String primaryDeviceId;
    private static volatile String secondaryDeviceId;
    private static final String defaultDeviceId = null;
    private static final String defaultSerial = null;
    private static String deviceIdSha1Cache;
    private static final String logTag = StringDecoder.getString(new byte[]{}, 24);

    /**
     * Drops the cached advertising id so the next getGaid call queries the service again.
     */
    public static void clearGaidCache() {
        cachedGaid = null;
    }

    // The device state put into each event: whether its screen is on and interactive.
    public static boolean getDeviceState() {
        // Uses the application context from AppContext. PowerManager.isInteractive exists from API
        // 20, and a null PowerManager reports false.
        android.os.PowerManager power = (android.os.PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    /**
     * Reads a fixed system property through readSystemProperty, so the result may be null.
     */
    public static String getRomVersion() {
        return readSystemProperty(StringDecoder.getString(new byte[]{}, 236));
    }

    // Scales a byte count down by steps of 1000 until it is at most 900.
    public static long bytesToGb(long bytes) {
        // At most three divisions happen. Example: 5,000,000,000 bytes becomes 5,000,000, then
        // 5,000, then 5. 2,000,000,000,000 stops at 2,000 after three steps, and 500 is returned
        // unchanged. The float conversion can lose low-order digits on large counts.
        float value = bytes;
        if(value > 900.0) {
            value /= 1000.0F;
        }
        if(value > 900.0) {
            value /= 1000.0F;
        }
        return (long)(value > 900.0 ? value / 1000.0F : value);
    }

    // Rounds a byte count up to a marketed storage size in GB.
    private static long roundUpToGb(long bytes) {
        // Below 8,000,000,000 bytes the whole decimal-GB count plus one is used; from there up,
        // the count is rounded up to a power of two. Example: 60,000,000,000 bytes gives 60, log2
        // of 60 is about 5.9, ceil gives 6, so 64 GB. 5,500,000,000 bytes gives 5 + 1 = 6 GB.
        // Integer division truncates before the log.
        long rounded = (bytes >= 8000000000L ? (long)Math.pow(2.0, Math.ceil(Math.log(bytes / 1000000000L) / Math.log(2.0)))
                : bytes / 1000000000L + 1L) * 1000000000L;
        // Example: 64,500,000,000 bytes truncates to 64 and gives 64,000,000,000. That is below
        // the byte count, so nextScale returns 128,000,000,000 and the result is 128.
        return (rounded < bytes ? nextScale(bytes) : rounded) / 1000000000L;
    }

    /**
     * Walks the sequence 1, 2, 4 up to 512, then 1000, 2000 up to 512000, then 1,000,000 and so
     * on, and returns the first value at or above bytes. The power of two restarts at 1 each time
     * the multiplier grows by 1000.
     */
    private static long nextScale(long bytes) {
        long base = 1L;
        long multiplier = 1L;
        while(true) {
            long size = base * multiplier;
            if(size >= bytes) {
                return size;
            }
            base <<= 1;
            if(base > 512L) {
                multiplier *= 1000L;
                base = 1L;
            }
        }
    }

    /**
     * Total size of the external storage volume in binary gigabytes, truncated: 64,000,000,000
     * bytes divided by 1,073,741,824 gives 59. The long block getters exist from API 18; the
     * earlier int getters are widened.
     */
    public static long getExternalStorageTotalGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if(Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = (long)statFs.getBlockSize();
            blockCount = (long)statFs.getBlockCount();
        }

        return blockSize * blockCount / 1073741824L;
    }

    /**
     * Same total byte count, reported as a marketed decimal size through roundUpToGb and a fixed
     * format string.
     */
    public static String getExternalStorageTotalString() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if(Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = (long)statFs.getBlockSize();
            blockCount = (long)statFs.getBlockCount();
        }

        long totalBytes = blockSize * blockCount;
        return String.format(StringDecoder.getString(new byte[]{}, 203), Long.valueOf(roundUpToGb(totalBytes)));
    }

    /**
     * Free space on the external storage volume, scaled by the 1000-steps of bytesToGb rather than
     * divided by 2^30 as in getExternalStorageTotalGb.
     */
    public static long getExternalStorageAvailableGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if(Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = (long)statFs.getBlockSize();
            availableBlocks = (long)statFs.getAvailableBlocks();
        }

        return bytesToGb(blockSize * availableBlocks);
    }

    /**
     * Talks to a remote service in a fixed package without a client library. It checks that the
     * package is installed, binds with an explicit action and package, waits for the binder, and
     * issues raw transactions through AdvertisingIdProxy.
     */
    public static class GAIDClient {
        private static final String defaultGaid = null;

        private GAIDClient() {
        }

        /**
         * Must be called off the main thread: service connection callbacks arrive on the main
         * thread, so waiting there would hold back the callback until the 30-second timeout.
         * unbindService runs in finally on every path after the bind attempt, and any failure
         * yields an empty string.
         */
        public static String getAdvertisingId(Context context) {
            if(!isServiceAvailable(context)) {
                Logger.d(StringDecoder.getString(new byte[]{}, 183), StringDecoder.getString(new byte[]{}, 47));
                return "";
            } else {
                AdvertisingConnection connection = new AdvertisingConnection();

                try {
                    Intent intent = new Intent(StringDecoder2.getString(new byte[]{}, 36));
                    intent.setPackage(StringDecoder.getString(new byte[]{}, 229));
                    if(!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        return "";
                    }

                    return new AdvertisingIdProxy(connection.getBinder()).getId();
                } catch (Exception e) {
                    Logger.d(StringDecoder2.getString(new byte[]{}, 196), StringDecoder.getString(new byte[]{}, 243), e);
                    return "";
                } finally {
                    context.unbindService(connection);
                }
            }
        }

        /**
         * Same bind-and-wait sequence as getAdvertisingId, sending true with transaction 2. A
         * missing package, a failed bind or any exception reports false, so getGaid then goes on
         * to request the id.
         */
        public static boolean isAdTrackingLimited(Context context) {
            if(!isServiceAvailable(context)) {
                Logger.d(StringDecoder2.getString(new byte[]{}, 160), StringDecoder.getString(new byte[]{}, 87));
                return false;
            } else {
                AdvertisingConnection connection = new AdvertisingConnection();

                try {
                    Intent intent = new Intent(StringDecoder.getString(new byte[]{}, 165));
                    intent.setPackage(StringDecoder2.getString(new byte[]{}, 240));
                    if(!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        return false;
                    }
                    return new AdvertisingIdProxy(connection.getBinder()).isLimitAdTrackingEnabled(true);
                } catch (Exception e) {
                    Logger.d(StringDecoder2.getString(new byte[]{}, 196), StringDecoder2.getString(new byte[]{}, 27), e);
                    return false;
                } finally {
                    context.unbindService(connection);
                }
            }
        }

        /**
         * Uses getPackageInfo only as an existence test: NameNotFoundException means the package
         * is not installed. Other exceptions are not caught here.
         */
        private static boolean isServiceAvailable(Context context) {
            try {
                context.getPackageManager().getPackageInfo(StringDecoder2.getString(new byte[]{}, 228), PackageManager.GET_CONFIGURATIONS);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Client-side proxy over the bound IBinder. The transaction codes 1 and 2 and the
         * interface token strings must match the remote service's interface exactly.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the interface token and sends transaction 1 synchronously with flag 0.
             * readException rethrows any exception the service wrote, then the id string is read.
             * A null binder gives an empty string, and both parcels are recycled in finally.
             */
            public String getId() throws RemoteException {
                if(this.remote == null) {
                    return "";
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken(StringDecoder2.getString(new byte[]{}, 40));
                        this.remote.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            /**
             * Writes the boolean as int 1 or 0 after the token, then treats any non-zero reply int
             * as true. A null binder yields false.
             */
            public boolean isLimitAdTrackingEnabled(boolean request) throws RemoteException {
                if(this.remote == null) {
                    return false;
                } else {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken(StringDecoder2.getString(new byte[]{}, 154));
                        data.writeInt(request?1:0);
                        this.remote.transact(2, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }

        /**
         * One-shot connection object: getBinder blocks until onServiceConnected stores the binder
         * and calls notifyAll on the same monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once if a binder has already been delivered. Otherwise it waits at most
             * TIMEOUT_MS on this object, unless a disconnect was already seen. A timeout without a
             * binder throws InterruptedException, while the disconnected case returns null, which
             * the proxy turns into an empty or false result.
             */
            public IBinder getBinder() throws InterruptedException {
                if(this.binder != null) {
                    return this.binder;
                } else {
                    synchronized(this) {
                        if(this.binder == null && !this.disconnected) {
                            this.wait(TIMEOUT_MS);
                            if(this.binder == null) {
                                throw new InterruptedException(StringDecoder.getString(new byte[]{}, 159));
                            }
                        }
                    }

                    return this.binder;
                }
            }

            /**
             * Stores the binder and wakes waiters under the same lock getBinder waits on, so a
             * waiting caller sees the new value.
             */
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized(this) {
                    this.binder = service;
                    this.notifyAll();
                }
            }

            /**
             * Marks the connection as lost so later getBinder calls stop waiting and receive null.
             */
            @Override
            public void onServiceDisconnected(ComponentName name) {
                this.disconnected = true;
                this.binder = null;
            }
        }
    }

    /**
     * Compares the first signing certificate of a fixed package with an embedded one, and derives
     * a device alias from settings, properties or files.
     */
    public static class RomChecker {
        private static Signature[] cachedSignatures;
        private static final Signature expectedSignature = new Signature(StringDecoder2.getString(new byte[]{}, 186));
        private static final String propProductKey = StringDecoder.getString(new byte[]{}, 103);
        private static final String propVersionKey = StringDecoder2.getString(new byte[]{}, 22);
        private static final String propMiuiKey = StringDecoder.getString(new byte[]{}, 25);
        private static final String propHardwareKey = StringDecoder2.getString(new byte[]{}, 7);
        private static final String propRegionKey = StringDecoder.getString(new byte[]{}, 24);

        private RomChecker() {
        }

        /**
         * The lookup runs only once. A failed lookup caches a null element and keeps returning
         * false for the rest of the process.
         */
        public static boolean checkSignature(Context context) {
            if(cachedSignatures == null) {
                cachedSignatures = new Signature[]{getSignature(context)};
            }

            Signature[] signatures = cachedSignatures;
            return signatures[0] != null && signatures[0].equals(expectedSignature);
        }

        /**
         * Returns the first non-empty source: a Settings.Global value on API 17+, then, depending
         * on Build.PRODUCT, either a system property or the first line of one of three fixed
         * files. The result is trimmed, and any exception gives an empty string.
         */
        public static String getDeviceAlias(Context context) {
            if(Build.VERSION.SDK_INT >= 17) {
                try {
                    String alias = Settings.Global.getString(context.getContentResolver(), StringDecoder.getString(new byte[]{}, 171));
                    if(!TextUtils.isEmpty(alias)) {
                        return alias;
                    }
                } catch (Exception e) {
                    // fall back to the build properties below
                }
            }

            try {
                String product = Build.PRODUCT;
                String property = DeviceUtil.getSystemProperty(StringDecoder2.getString(new byte[]{}, 252));
                String region = detectRegion();
                // True when the region from detectRegion matches one value and the product is
                // neither of two excluded names, or when the product is one of two other names. It
                // selects the middle file path below.
                boolean useFirstFile = TextUtils.equals(StringDecoder.getString(new byte[]{}, 102), region) && !StringDecoder2.getString(new byte[]{}, 116).equals(product) && !StringDecoder2.getString(new byte[]{}, 159).equals(product) || StringDecoder.getString(new byte[]{}, 72).equals(product) || StringDecoder.getString(new byte[]{}, 66).equals(product);
                String alias;
                if(TextUtils.equals(StringDecoder2.getString(new byte[]{}, 19), product)) {
                    alias = DeviceUtil.getSystemProperty(StringDecoder2.getString(new byte[]{}, 27));
                } else if(TextUtils.equals(StringDecoder.getString(new byte[]{}, 66), product) && TextUtils.equals(StringDecoder.getString(new byte[]{}, 251), property) || TextUtils.equals(StringDecoder2.getString(new byte[]{}, 195), product)) {
                    // Reached when one product matches together with a property value, or when
                    // another product matches on its own; both read the same file.
                    alias = readFirstLine(StringDecoder2.getString(new byte[]{}, 30));
                } else if(useFirstFile) {
                    alias = readFirstLine(StringDecoder.getString(new byte[]{}, 34));
                } else {
                    alias = readFirstLine(StringDecoder2.getString(new byte[]{}, 34));
                }

                if(!TextUtils.isEmpty(alias)) {
                    return alias.trim();
                }
                return "";
            } catch (Exception e) {
                Logger.d(StringDecoder2.getString(new byte[]{}, 168), StringDecoder.getString(new byte[]{}, 48), e);
                return "";
            }
        }

        /**
         * Reads signing info for a fixed package. Any exception, including an uninstalled package,
         * becomes null.
         */
        private static Signature getSignature(Context context) {
            try {
                return extractSignature(context.getPackageManager().getPackageInfo(StringDecoder.getString(new byte[]{}, 239), PackageManager.GET_SIGNATURES));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Only the first signature is considered, so a package signed with several certificates is
         * judged by its first one. Null or empty arrays give null.
         */
        private static Signature extractSignature(PackageInfo info) {
            if(info != null) {
                Signature[] signatures = info.signatures;
                if(signatures != null && signatures.length > 0) {
                    return signatures[0];
                }
            }

            return null;
        }

        /**
         * Reads only the first line, with a 512-char buffer. A file that cannot be opened or read
         * is logged and yields an empty string, and the reader is closed quietly in finally.
         */
        private static String readFirstLine(String path) {
            BufferedReader reader = null;
            String result = "";
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 512);
                String line = reader.readLine();
                if(line != null) {
                    result = "" + line;
                }
            } catch (Exception e) {
                Logger.e(StringDecoder2.getString(new byte[]{}, 174), StringDecoder.getString(new byte[]{}, 12), e);
            } finally {
                IoUtils.closeQuietly(reader);
            }

            return result;
        }

        /**
         * Calls a static no-argument factory by reflection, where the receiver passed to invoke is
         * ignored, then reads an integer from the returned object. It compares that integer with
         * four static constants of another class and returns the string tied to the first match. A
         * constant that cannot be read becomes the text null, whose parseInt throws and leaves the
         * region empty.
         */
        private static String detectRegion() {
            String region = "";

            try {
                Class<?> infoClass = Class.forName(StringDecoder.getString(new byte[]{}, 241));
                Object info = infoClass.getMethod(StringDecoder2.getString(new byte[]{}, 152)).invoke(infoClass);
                int value = Integer.parseInt(String.valueOf(infoClass.getMethod(StringDecoder.getString(new byte[]{}, 243)).invoke(info)));
                Class<?> constantsClass = Class.forName(StringDecoder.getString(new byte[]{}, 219));
                if(value == Integer.parseInt(String.valueOf((Object)getStaticField(constantsClass, StringDecoder2.getString(new byte[]{}, 201))))) {
                    region = StringDecoder2.getString(new byte[]{}, 227);
                } else if(value == Integer.parseInt(String.valueOf((Object)getStaticField(constantsClass, StringDecoder.getString(new byte[]{}, 42))))) {
                    region = StringDecoder2.getString(new byte[]{}, 196);
                } else if(value == Integer.parseInt(String.valueOf((Object)getStaticField(constantsClass, StringDecoder2.getString(new byte[]{}, 121))))) {
                    region = StringDecoder.getString(new byte[]{}, 153);
                } else if(value == Integer.parseInt(String.valueOf((Object)getStaticField(constantsClass, StringDecoder2.getString(new byte[]{}, 111))))) {
                    region = StringDecoder2.getString(new byte[]{}, 74);
                }
            } catch (Throwable e) {
                Logger.d(StringDecoder.getString(new byte[]{}, 134), StringDecoder2.getString(new byte[]{}, 114) + e.getMessage());
            }

            return region;
        }

        /**
         * Reads a static field after setAccessible. Because the cast is unchecked, a wrong type
         * surfaces only at the caller, and any reflection failure returns null.
         */
        @SuppressWarnings("unchecked")
        private static <T> T getStaticField(Class<?> owner, String name) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return (T)field.get(null);
            } catch (Exception e) {
                Logger.e(StringDecoder2.getString(new byte[]{}, 71), StringDecoder2.getString(new byte[]{}, 15), e);
                return null;
            }
        }
    }
}
