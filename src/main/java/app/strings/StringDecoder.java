package app.strings;

/**
 * Stand-in for a hidden-string decoder: it decodes nothing and gives the index as the string.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    /** Returns the placeholder of the hidden string at {@code index}: the index itself. */
    public static String decode(byte[] data, int index) {
        return String.valueOf(index);
    }

    public static String getString(byte[] data, int index) {
        return decode(data, index);
    }

    public static String timer(byte[] data, int index) {
        return decode(data, index);
    }
}
