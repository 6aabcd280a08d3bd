/*
 * Holds one pay order as typed fields and converts it to and from a map of strings. The
 * constructor copies the given map and removes each known key into its field; numbers are parsed
 * leniently, and whatever keys remain become the extras. toParams rebuilds a map from the extras
 * plus the known fields, so an order survives a round trip through the map. Price lands in the
 * inherited count and type in the inherited type, which the controller reads for the quota check
 * and to pick the slot.
 */
package app.pay.order.info;

import java.util.HashMap;
import java.util.Map;

import app.pay.order2.PayOrder;

/**
 * One pay as the platform hands it to a plugin and gets it back: what the game buys (product,
 * order id, price in fen as the order's count, its user info), the pay's code, name, mode, type
 * (the plugin slot that pays it; 0 = the channel), status, priority, message and title, the
 * result code set by the plugin, and any other parameters as extras. It travels as a map of
 * strings ({@link #toParams}).
 */
public class PayFailOption extends PayOrder {
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_ORDER = "order";
    public static final String KEY_USER_INFO = "userInfo";
    public static final String KEY_PRICE = "price";
    public static final String KEY_CODE = "code";
    public static final String KEY_NAME = "name";
    public static final String KEY_MODE = "mode";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String KEY_RESULT = "result";

    public String productCode;
    public String orderId;
    public String userInfo;
    public int code;
    public String adName;
    public int mode;
    public int status;
    public int priority;
    public String message;
    public String title;
    public int resultCode;
    public HashMap<String, String> extras = new HashMap<>();

    public PayFailOption(HashMap<String, String> params) {
        // The map is copied so that the removals below leave the caller's map untouched. For
        // example, {"price":"600","foo":"x"} gives count 600 and extras {"foo":"x"}.
        HashMap<String, String> p = new HashMap<>(params);
        productCode = p.remove(KEY_PRODUCT);
        orderId = p.remove(KEY_ORDER);
        userInfo = p.remove(KEY_USER_INFO);
        count = toInt(p.remove(KEY_PRICE));
        code = toInt(p.remove(KEY_CODE));
        adName = p.remove(KEY_NAME);
        mode = toInt(p.remove(KEY_MODE));
        type = toInt(p.remove(KEY_TYPE));
        status = toInt(p.remove(KEY_STATUS));
        priority = toInt(p.remove(KEY_PRIORITY));
        message = p.remove(KEY_MESSAGE);
        title = p.remove(KEY_TITLE);
        resultCode = toInt(p.remove(KEY_RESULT));
        // Only keys this constructor did not remove end up here, so extras never repeat a field.
        extras = p;
    }

    private static int toInt(String value) {
        try {
            // Input is trimmed, so " 12 " gives 12. A null, empty or non-integer text such as
            // "1.5" gives 0, so a missing result reads as 0, the code the controller counts toward
            // the quota.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static HashMap<String, String> toParams(PayFailOption o) {
        // Known fields are written after the extras, so they replace any extra with the same key.
        // Null strings are skipped and leave their key out, while the int fields are always
        // written, so a missing price comes back as "0".
        HashMap<String, String> p = new HashMap<>(o.extras);
        put(p, KEY_PRODUCT, o.productCode);
        put(p, KEY_ORDER, o.orderId);
        put(p, KEY_USER_INFO, o.userInfo);
        put(p, KEY_NAME, o.adName);
        put(p, KEY_MESSAGE, o.message);
        put(p, KEY_TITLE, o.title);
        p.put(KEY_PRICE, String.valueOf(o.count));
        p.put(KEY_CODE, String.valueOf(o.code));
        p.put(KEY_MODE, String.valueOf(o.mode));
        p.put(KEY_TYPE, String.valueOf(o.type));
        p.put(KEY_STATUS, String.valueOf(o.status));
        p.put(KEY_PRIORITY, String.valueOf(o.priority));
        p.put(KEY_RESULT, String.valueOf(o.resultCode));
        return p;
    }

    private static void put(Map<String, String> p, String key, String value) {
        if (value != null) {
            p.put(key, value);
        }
    }

    public String getProductCode() {
        return productCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * The int is boxed, so these getters never return null.
     */
    public Integer getCode() {
        return code;
    }

    public String getAdName() {
        return adName;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Integer getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        // Prints the same map that toParams builds, in HashMap order.
        return toParams(this).toString();
    }
}
