package adsdk.core.layout.adsdk;

/**
 * A native ad's data as its view reads it: the kind, the named settings of the request (its box),
 * where and how it is laid out; the view reports its failures and writes its final box back here.
 */
public interface AdData {
    String getType();

    String getParam(String name);

    String getPosition();

    String getSlotId();

    String getLayoutFlag();

    String getDisplaySpec();

    void putExtra(String name, String value);

    void reportEvent(String stage, String message, String code, String detail);

    /** The ad is closed and let go. */
    void destroy();
}
