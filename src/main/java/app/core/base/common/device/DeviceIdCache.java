/*
 * Keeps one device identifier on a lazily created shared instance and persists it through
 * PrefsStore. getDeviceId reads the stored id; when it is empty and the AdPosition config is
 * enabled, it retries through applyId once enough time has passed since the first access. applyId
 * first re-reads the stored id, then either hashes a valid candidate or falls back to
 * resolveDeviceId. resolveDeviceId tries hardware, cached, key, brand, serial and boot-time
 * sources in order and keeps the first one that passes isValidId. The fields deviceId, rawId,
 * retryCount and lastAccessTime are shared across these methods, and getRawIdHash reads the rawId
 * they leave behind.
 */
package app.core.base.common.device;

import android.os.Build;
import android.text.TextUtils;

import com.cellinfo.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.core.base.support.util.SearchLoader;
import app.config.remote.client.log.Logger2;
import app.config.remote.client.prefs.PrefsStore;
import app.core.base.common.ads.AdPosition;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

/**
 * 设备ID缓存管理类
 * 负责设备标识符的生成、缓存和更新
 */
public class DeviceIdCache
{
    /**
     * Name-based UUID string built from whichever source succeeded; it is overwritten from
     * PrefsStore on every getDeviceId and applyId call.
     */
    public String deviceId;
    /**
     * Label for the source that produced deviceId, stored next to it and hashed by getRawIdHash.
     */
    public String rawId;
    /**
     * Raised by getDeviceId before each timed retry, so the empty-candidate gate in applyId only
     * stops calls that arrive while it is still zero or below.
     */
    public int retryCount;
    /**
     * Set only on the first getDeviceId call that finds no stored id; later calls never refresh
     * it.
     */
    public long lastAccessTime;
    public static DeviceIdCache instance;

    public static DeviceIdCache getInstance() {
        if (instance == null) {
            instance = new DeviceIdCache();
        }
        return instance;
    }

    /**
     * 获取设备ID
     * @return 设备ID字符串
     */
    public String getDeviceId() {
        // The assignment inside the condition replaces the in-memory deviceId with the stored
        // value on every call, even when the config is disabled.
        if (TextUtils.isEmpty(deviceId = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 172), "")) && AdPosition.getConfig().isEnabled()) {
            long currentTime = System.currentTimeMillis();
            long lastTime = lastAccessTime;

            // 处理首次访问
            if (lastTime == 0) {
                // The first call only records the time and returns the empty stored value, without
                // trying a source.
                lastAccessTime = currentTime;
                return deviceId;
            }

            // 检查是否超过1500ms
            long timeDifference = currentTime - lastTime;
            // Example: first call at t=10000 sets lastAccessTime; a call at 11000 (difference
            // 1000) returns empty; a call at 12000 (difference 2000) raises retryCount and forces
            // applyId. Since lastAccessTime stays 10000, every later call also retries.
            if (timeDifference > 1500) {
                retryCount++;
                applyId(DeviceInfo.getCachedIdentifier(), true);
            }
        }
        return deviceId;
    }

    /**
     * 处理设备标识解析逻辑
     */
    public final void resolveDeviceId() {
        // Each step below runs only while deviceId still fails isValidId, so the first source that
        // yields a valid id wins. Each step also sets rawId to its own label.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.O) {
            // Java turns a null part into the text null, so this value is empty only when both
            // parts are empty strings.
            String modelWithHardware = DeviceInfo.getModel() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(modelWithHardware)) {
                rawId = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 228);
                // nameUUIDFromBytes gives a type 3 UUID, so the same input always maps to the same
                // id. getBytes uses the platform default charset.
                deviceId = UUID.nameUUIDFromBytes(modelWithHardware.getBytes()).toString();
            }
            String logModelWithHardware = StringDecoder.decode(new byte[]{}, 12) + modelWithHardware;
            Logger2.log(TextDecoder.decode(new byte[]{},  210), logModelWithHardware);
        }

        if (!isValidId(deviceId)) {
            String cachedValue = DeviceInfo.loadCachedValue();
            if (!TextUtils.isEmpty(cachedValue)) {
                rawId = cachedValue + StringDecoder.decode(new byte[]{}, 239);
                deviceId = UUID.nameUUIDFromBytes(cachedValue.getBytes()).toString();
            }
            // The log line is written even when cachedValue is empty.
            String logCachedValue = TextDecoder.decode(new byte[]{}, 80) + cachedValue;
            Logger2.log(TextDecoder.decode(new byte[]{},  223), logCachedValue);
        }

        if (!isValidId(deviceId)) {
            String uniqueKey = DeviceInfo.getOrInitUniqueKey();
            if (!TextUtils.isEmpty(uniqueKey)) {
                rawId = uniqueKey + StringDecoder.decode(new byte[]{}, 125);
                deviceId = UUID.nameUUIDFromBytes(uniqueKey.getBytes()).toString();
            }
            String logUniqueKey = TextDecoder.decode(new byte[]{}, 165) + uniqueKey;
            Logger2.log(StringDecoder.decode(new byte[]{},  58), logUniqueKey);
        }

        if (!isValidId(deviceId)) {
            String manufacturer = DeviceInfo.getBrand();
            // Only brands whose lower-cased name equals one of the two decoded values reach this
            // step.
            if (!TextUtils.isEmpty(manufacturer) && (manufacturer.toLowerCase().equals(TextDecoder.decode(new byte[]{}, 160)) || manufacturer.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 55)))) {
                String buildProperties = DeviceInfo.getBuildProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(buildProperties)) {
                    rawId = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 4);
                    deviceId = UUID.nameUUIDFromBytes(buildProperties.getBytes()).toString();
                }
                String logBuildProperties = StringDecoder.decode(new byte[]{}, 219) + buildProperties;
                Logger2.log(StringDecoder.decode(new byte[]{}, 239), logBuildProperties);
            }
        }

        // Runs only on API 26 and above, which mirrors the first step that runs only below it.
        if (!isValidId(deviceId) && sdkInt >= Build.VERSION_CODES.O) {
            String serialNumber = DeviceInfo.getSerialViaReflection();
            // The serial is read again when building the value, and a serial equal to the decoded
            // value is rejected.
            if (!TextUtils.isEmpty(serialNumber) && !serialNumber.equals(StringDecoder.decode(new byte[]{}, 89))) {
                String serialWithFingerprint = DeviceInfo.getSerialViaReflection() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(serialWithFingerprint)) {
                    rawId = DeviceInfo.getBuildId() + StringDecoder.decode(new byte[]{}, 185);
                    deviceId = UUID.nameUUIDFromBytes(serialWithFingerprint.getBytes()).toString();
                }
                String logSerialWithFingerprint = StringDecoder.decode(new byte[]{}, 161) + serialWithFingerprint;
                Logger2.log(TextDecoder.decode(new byte[]{},  85), logSerialWithFingerprint);
            }
        }

        if (!isValidId(deviceId)) {
            String bootTimes = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(bootTimes)) {
                rawId = DeviceInfo.getHardware() + TextDecoder.decode(new byte[]{}, 13);
                deviceId = UUID.nameUUIDFromBytes(bootTimes.getBytes()).toString();
            }
            String logBootTimes = TextDecoder.decode(new byte[]{}, 244) + bootTimes;
            Logger2.log(StringDecoder.decode(new byte[]{},  134), logBootTimes);
        }

        // If every source failed, a fixed decoded value is used.
        if (!isValidId(deviceId)) {
            Logger2.log(TextDecoder.decode(new byte[]{},52), StringDecoder.decode(new byte[]{}, 41));
            deviceId = StringDecoder.decode(new byte[]{}, 19);
        }

        // Both values are persisted only when deviceId differs from the decoded value compared
        // here.
        if (!deviceId.equals(StringDecoder.decode(new byte[]{}, 125))) {
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 112), deviceId);
            PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 211), rawId);
        }
    }

    /**
     * 更新设备ID
     * @param profileId 候选设备标识
     */
    public void updateId(String profileId) {
        // forceUpdate is false here, so an invalid candidate falls back to resolveDeviceId only
        // when the AdPosition config value is non-null.
        applyId(profileId, false);
    }

    /**
     * 验证ID有效性
     * @param id 待验证的ID字符串
     * @return 是否有效
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The pattern is compiled on each call. matches() needs the whole id to match, and any id
        // that matches counts as invalid.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 172));
        return !pattern.matcher(id).matches();
    }

    /**
     * 获取原始ID编码后的字符串
     * @return 编码后的字符串
     */
    public String getRawIdHash() {
        if (TextUtils.isEmpty(rawId)) {
            // A missing rawId is loaded from MMKV, or else set to a default, and the result is
            // kept in the field for later calls.
            rawId = PrefsStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 215), "");
            if (TextUtils.isEmpty(rawId)) {
                rawId = StringDecoder.decode(new byte[]{}, 205);
            }
        }
        String hashValue = SearchLoader.containers(rawId.getBytes());
        String logHashValue = TextDecoder.decode(new byte[]{}, 250) + hashValue;
        Logger2.log(TextDecoder.decode(new byte[]{},  211), logHashValue);
        return hashValue;
    }

    /**
     * 应用设备ID
     * @param deviceId 设备ID
     * @param forceUpdate 是否强制更新
     */
    public void applyId(String deviceId, boolean forceUpdate) {
        // The parameter shadows the field. The stored id is read first, and when it is already
        // valid no other work is done.
        this.deviceId = PrefsStore.getString(TextDecoder.decode(new byte[]{}, 236), "");
        if (!isValidId(this.deviceId)) {
            // 计数未增加且传入标识为空时，只计数并跳过
            if (retryCount <= 0 && TextUtils.isEmpty(deviceId)) {
                retryCount++;
                return;
            }

            String logDeviceId = StringDecoder.decode(new byte[]{}, 1) + deviceId;
            Logger2.log(StringDecoder.decode(new byte[]{}, 213), logDeviceId);

            if (isValidId(deviceId)) {
                // A valid candidate is hashed into a UUID and stored together with a fixed rawId
                // label.
                rawId = TextDecoder.decode(new byte[]{}, 93);
                this.deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                PrefsStore.getMMKV().putString(TextDecoder.decode(new byte[]{},  33),this.deviceId);
                PrefsStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 135),rawId);
            } else if (AdPosition.getConfig().getValue() != null || forceUpdate) {
                resolveDeviceId();
            }
        }
    }
}
