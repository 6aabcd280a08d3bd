package com.xiaomi.ad.mediation;

/** Stand-in for the mediation ad SDK's error (the SDK is an outside ad service). */
public class MMAdError {
    public int errorCode;
    public String errorMessage;
    public int externalErrorCode;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
