package app.strings;

/**
 * Stand-in for a hidden-string decoder: it decodes nothing and gives the index as the string.
 */
public final class LocaleInfo {
    private LocaleInfo() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder.decode(data, index);
    }
}
