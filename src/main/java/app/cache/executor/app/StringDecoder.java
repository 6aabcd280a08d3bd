/*
 * Gathers device, app and account details through one lazily created shared instance. Most getters
 * pass each call straight to DeviceInfo, PrefsStore, RemoteConfig or the profile and status
 * providers, and return the result without keeping it. refresh() instead copies a snapshot into
 * the public fields, which hold their starting values until it runs, so code that reads the fields
 * must call refresh first to see current data. getCountry prefers a stored preference and falls
 * back to the system locale.
 */
package app.cache.executor.app;

import android.os.Build;
import android.text.TextUtils;

import com.cellinfo.DeviceInfo;
import com.cscltu.RemoteConfig;

import java.util.Locale;

import app.strings.StringDecoder2;
import app.strings.TextDecoder;
import app.cache.base.base.executor.StatusProvider;
import app.config.remote.client.prefs.PrefsStore;
import app.cache.executor.app.base.SearchLoader;
import app.cache.executor.app.profile.ProfileProvider;

public class StringDecoder {
    /**
     * Public and non-final, so other code can replace or clear it; getInstance builds a new one
     * whenever it finds null.
     */
    public static StringDecoder instance;

    public String userId = "";
    public String uuid = "";
    public String token = "";
    public String appIdentity = "";
    public String deviceId = "";
    public String deviceIdentity = "";
    public String hashKey = "";
    public String appVersion = "";
    /**
     * uniqueKey and networkType start from decoded text rather than empty; refresh later replaces
     * networkType but never uniqueKey, and getUniqueKey reads DeviceInfo, not this field.
     */
    public String uniqueKey = StringDecoder2.decode(new byte[] {}, 140);
    public String osRelease = "";
    public String brand = "";
    public String model = "";
    public String networkType = StringDecoder2.decode(new byte[] {}, 82);
    public String packageName = "";
    public int cachedLevel = 0;

    /**
     * Creates the instance on the first call, then returns that same object while the field stays
     * non-null.
     */
    public static StringDecoder getInstance() {
        if (instance == null) {
            instance = new StringDecoder();
        }
        return instance;
    }

    public String getSessionToken() {
        return DeviceInfo.getStoredSessionToken();
    }

    public String getSavedText() {
        return PrefsStore.getString(TextDecoder.decode(new byte[] {}, 115), "");
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public int getSavedNumber() {
        return PrefsStore.getInt(TextDecoder.decode(new byte[] {}, 78), 0);
    }

    public String getDigest() {
        return DeviceInfo.getDigestString();
    }

    public String getRemoteValue() {
        return RemoteConfig.lookupRemote(StringDecoder2.decode(new byte[] {}, 100));
    }

    public String getCachedValue() {
        return DeviceInfo.loadCachedValue();
    }

    public String getSavedValue() {
        return PrefsStore.getString(TextDecoder.decode(new byte[] {}, 198), "");
    }

    public String getDeviceSecret() {
        return DeviceInfo.getDeviceSecret();
    }

    public String getUniqueKey() {
        return DeviceInfo.getOrInitUniqueKey();
    }

    /**
     * Reads the account id from SearchLoader.containers() on every call, so it follows whichever
     * account is current.
     */
    public String getMmkzValue() {
        return DeviceInfo.readMmkzValue(SearchLoader.containers().accountId);
    }

    public String getCachedIdentifier() {
        return DeviceInfo.getCachedIdentifier();
    }

    public String getDeviceHash() {
        return DeviceInfo.computeDeviceHash();
    }

    public String getProfileValue() {
        return ProfileProvider.getInstance()
                .currentValue();
    }

    /**
     * String.valueOf gives the decimal text of the numeric result, so a returned 2 becomes "2".
     */
    public String getNetworkType() {
        return String.valueOf(DeviceInfo.getNetworkType());
    }

    public String getStatus() {
        return StatusProvider.getInstance()
                .getStatus();
    }

    // Collects the current device and app details into the public fields.
    public void refresh() {
        // Each call overwrites all of these fields with fresh reads; userId and cachedLevel are
        // left unchanged.
        uuid = DeviceInfo.getOrCreateUuid();
        token = SearchLoader.containers()
                .getToken();
        appIdentity = DeviceInfo.getAppIdentity();
        deviceId = DeviceInfo.getDeviceId();
        deviceIdentity = DeviceInfo.getDeviceIdentity();
        hashKey = DeviceInfo.getHashKey();
        appVersion = DeviceInfo.getAppVersionName();
        osRelease = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        packageName = DeviceInfo.getAppPackageName();
        // A result of 2 picks one fixed label and any other value picks the second, so after
        // refresh the field always holds one of these two strings.
        networkType =
                DeviceInfo.getNetworkType2() == 2 ? TextDecoder.decode(new byte[] {}, 233)
                        : TextDecoder.decode(new byte[] {}, 213);
    }

    public String getCountry() {
        // An empty or missing preference falls through to the default locale, so with nothing
        // stored an en_US locale gives "US".
        String country = PrefsStore.getString(TextDecoder.decode(new byte[] {}, 134),
                "");
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public int getStoredCount() {
        return DeviceInfo.getStoredCount();
    }

    public String getWifiSsid() {
        return DeviceInfo.getWifiSsid();
    }

    /**
     * Uses the same current account id as getMmkzValue but asks ProfileProvider instead of
     * DeviceInfo.
     */
    public String getVRD() {
        return ProfileProvider.getInstance()
                .valueFor(SearchLoader.containers().accountId);
    }

    public String readStoredValue() {
        return DeviceInfo.readStoredValue();
    }
}
