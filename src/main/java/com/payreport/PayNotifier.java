package com.payreport;

import java.util.HashMap;

import app.pay.order.info.AdController;
import app.pay.order.info.PayFailOption;

/**
 * Hands a failed pay straight to the one other way to pay that is there (the slot given as its
 * type), as the failed-pay dialog's button would.
 */
public final class PayNotifier {
    private PayNotifier() {
    }

    public static void notify(int mode, int code, int type, String message, String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(PayFailOption.KEY_MODE, mode);
        params.put(PayFailOption.KEY_CODE, code);
        params.put(PayFailOption.KEY_TYPE, type);
        params.put(PayFailOption.KEY_MESSAGE, message);
        params.put(PayFailOption.KEY_TITLE, title);
        AdController.getInstance().orderPay(params);
    }
}
