/*
 * Supplies a pair of identifiers taken from a session configuration, through a singleton that is
 * created lazily. getIds asks loadConfig, which tries the in-memory config first, then the
 * encrypted copy kept by AppInfo and opened with KeyStoreCipher, and only then fetchConfig.
 * fetchConfig sends a newly generated key, RSA-encrypted by RsaEncryptor, to the configured
 * server, uses that key to decrypt the session key in the reply, and stores the result both in
 * cachedConfig and, encrypted, in AppInfo. Every failure path falls back to whatever cachedConfig
 * holds, which may still be null.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.net.HttpRequest;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ConfigUtil;
import app.config.remote.client.log.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfigManager {

    /**
     * Returned when fetching is disabled but never stored in cachedConfig, so the next load runs
     * the whole lookup again.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    public static final class ConfigManagerHolder {
        /**
         * Built when the holder class is first initialised, on the first getInstance call, so the
         * constructor reads AppContext only at that moment.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private ConfigManagerHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    private static final String keyName = StringDecoder2.instance(new byte[]{}, 100);
    private static final String keyValue = StringDecoder.timer(new byte[]{}, 41);
    private static final String keyTime = StringDecoder2.instance(new byte[]{}, 109);
    private static final String keyExtra = StringDecoder.timer(new byte[]{}, 9);

    private JSONObject cachedConfig = null;
    /**
     * The same array is overwritten and returned by every getIds call, so a caller that keeps it
     * sees the values written by later calls.
     */
    private String[] cachedIds = new String[2];
    private Context appContext;


    public static ConfigManager getInstance() {
        return ConfigManagerHolder.getInstance();
    }

    /**
     * 构造 ConfigManager.
     */
    private ConfigManager() {
        appContext = AppContext.getContext();
    }

    /**
     * Runs only when debug logging is on, and picks one of two messages depending on whether
     * either id is empty.
     */
    private void logIds() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(cachedIds[0]) || TextUtils.isEmpty(cachedIds[1])) {
                Logger2.debug(StringDecoder2.instance(new byte[]{}, 68), StringDecoder.timer(new byte[]{}, 203));
            } else {
                Logger2.debug(StringDecoder2.instance(new byte[]{}, 206), StringDecoder2.instance(new byte[]{}, 237));

            }
        }
    }

    /**
     * Once a config is in memory it is returned with no network call; a stored copy is moved into
     * memory here, while a fetched result is cached by fetchConfig itself.
     */
    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }

        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    private JSONObject readCachedConfig() {
        // A failure in decryption or JSON parsing is swallowed and yields null, so a corrupt
        // stored copy makes loadConfig fall through to a fetch.
        try {
            String encryedStr = AppInfo.getEncryptedConfig();
            if (TextUtils.isEmpty(encryedStr)) {
                return null;
            }
            String str = KeyStoreCipher.decrypt(appContext, encryedStr);
            return new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public JSONObject fetchConfig() {
        try {
            if (ConfigUtil.isDisabled(StringDecoder2.instance(new byte[]{}, 63))) {
                return EMPTY_CONFIG;
            }
            // The generated key leaves the device only in RSA-encrypted form, and it is kept
            // locally to decrypt the session key in the reply.
            byte[] key = CryptoUtils.generateKey();
            String data = Codec.encode(RsaEncryptor.encrypt(key));

            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.timer(new byte[]{}, 180), data);
            String content = HttpRequest.post(ServerConfig.getInstance().getConfigUrl(), params, true);
            if (TextUtils.isEmpty(content)) {
                return cachedConfig;
            }

            JSONObject result = new JSONObject(content);
            // 仅当结果值为 0 且对象存在时才更新缓存，其他情况返回当前缓存的配置
            int code = result.optInt(StringDecoder2.instance(new byte[]{}, 97));
            JSONObject config = result.optJSONObject(StringDecoder.timer(new byte[]{}, 214));
            if (code != 0 || config == null) {
                return cachedConfig;
            }
            String encryptedKeyText = config.optString(StringDecoder2.instance(new byte[]{}, 92));
            String testId = config.optString(StringDecoder.timer(new byte[]{}, 11));
            // Both fields must be non-empty; a reply that lacks either one leaves the memory and
            // stored copies unchanged.
            if (TextUtils.isEmpty(encryptedKeyText) || TextUtils.isEmpty(testId)) {
                return cachedConfig;
            }
            byte[] encryptedKey = Codec.decode(encryptedKeyText);
            byte[] sessionKey = CryptoUtils.decrypt(encryptedKey, key);

            String encodedKey = Codec.encode(sessionKey);

            // Only the re-encoded session key and the test id are kept, and the rest of the reply
            // is dropped.
            JSONObject sessionConfig = new JSONObject();
            sessionConfig.put(StringDecoder2.instance(new byte[]{}, 76), encodedKey);
            sessionConfig.put(StringDecoder.timer(new byte[]{}, 17), testId);
            cachedConfig = sessionConfig;
            // The encrypted copy lets readCachedConfig restore the config after a restart, and the
            // update time is recorded next to it.
            AppInfo.setEncryptedConfig(KeyStoreCipher.encrypt(appContext, sessionConfig.toString()));
            AppInfo.setConfigUpdateTime(System.currentTimeMillis());

            return cachedConfig;

        } catch (Exception e) {
            // Errors are logged rather than thrown, and the previous cachedConfig, possibly null,
            // is returned below.
            Logger2.errorMessage(StringDecoder.timer(new byte[]{}, 117), StringDecoder2.instance(new byte[]{}, 119) + e.toString());
        }
        return cachedConfig;
    }

    /**
     * The method is synchronized, so concurrent callers don't interleave their writes to
     * cachedIds. With no config both ids become empty strings, and org.json's optString also gives
     * an empty string for a missing key.
     */
    synchronized public String[] getIds() {
        JSONObject config = loadConfig();
        cachedIds[0] = config != null ? config.optString(StringDecoder.timer(new byte[]{}, 236)) : "";
        cachedIds[1] = config != null ? config.optString(StringDecoder.timer(new byte[]{}, 71)) : "";
        logIds();
        return cachedIds;
    }
}
