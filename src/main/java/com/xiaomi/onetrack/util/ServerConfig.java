package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The addresses the library posts to: per-event config, SDK-wide config and session key, event
 * upload. They start from the base address in the system property {@code onetrack.server}
 * (default: this machine) and the SDK-wide config can replace each.
 */
public class ServerConfig {
    public static final String KEY_URL = "url";
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_UPLOAD_URL = "upload_url";
    private static final ServerConfig INSTANCE = new ServerConfig();

    private String url;
    private String configUrl;
    private String uploadUrl;

    private ServerConfig() {
        String base = System.getProperty("onetrack.server", "http://localhost:8080");
        url = base + "/config/events";
        configUrl = base + "/config";
        uploadUrl = base + "/track";
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public synchronized void update(JSONObject config) {
        url = pick(config, KEY_URL, url);
        configUrl = pick(config, KEY_CONFIG_URL, configUrl);
        uploadUrl = pick(config, KEY_UPLOAD_URL, uploadUrl);
    }

    private static String pick(JSONObject config, String key, String current) {
        String value = config.optString(key);
        return TextUtils.isEmpty(value) ? current : value;
    }
}
