package app.pay.core.sdk.pay;

import app.pay.core.sdk.pay.order2.AdInfo;

/** The signed-in account's spending record, when there is one. */
public final class AdInfoHolder {
    public static AdInfo current;

    private AdInfoHolder() {
    }
}
