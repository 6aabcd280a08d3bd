package com.xiaomi.ad.mediation.internal.config;

/** Stand-in for the mediation ad SDK's init listener (the SDK is an outside ad service). */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
