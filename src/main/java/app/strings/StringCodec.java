package app.strings;

/**
 * Stand-in for a hidden-string decoder: it decodes nothing and gives the index as the string.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder.decode(data, index);
    }

    /** A hidden string handed over as text: decodes nothing, gives it back as it came. */
    public static String banners(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
