/*
 * Each setter only puts its value into an insertion-ordered map under the field's name, so
 * toString lists them in the order first set and no value can be read back singly.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the data SDK's report header (device, app and user values): it keeps what it is given. */
public class HBean {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setSdkType(int sdkType) {
        values.put("sdkType", sdkType);
    }

    public void setAndroid(String android) {
        values.put("android", android);
    }

    public void setOs(String os) {
        values.put("os", os);
    }

    public void setLang(String lang) {
        values.put("lang", lang);
    }

    public void setRegion(String region) {
        values.put("region", region);
    }

    public void setTimeZone(String timeZone) {
        values.put("timeZone", timeZone);
    }

    public void setImeiMd5(String imeiMd5) {
        values.put("imeiMd5", imeiMd5);
    }

    public void setImeiSha1(String imeiSha1) {
        values.put("imeiSha1", imeiSha1);
    }

    public void setImeiSha2(String imeiSha2) {
        values.put("imeiSha2", imeiSha2);
    }

    public void setUa(String ua) {
        values.put("ua", ua);
    }

    public void setOaid(String oaid) {
        values.put("oaid", oaid);
    }

    public void setDevAppId(String devAppId) {
        values.put("devAppId", devAppId);
    }

    public void setSdkJarVersion(String sdkJarVersion) {
        values.put("sdkJarVersion", sdkJarVersion);
    }

    public void setSdkServiceVersion(String sdkServiceVersion) {
        values.put("sdkServiceVersion", sdkServiceVersion);
    }

    public void setClientVersion(String clientVersion) {
        values.put("clientVersion", clientVersion);
    }

    public void setLocalTime(long localTime) {
        values.put("localTime", localTime);
    }

    public void setNetwork(String network) {
        values.put("network", network);
    }

    public void setFuid(String fuid) {
        values.put("fuid", fuid);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
