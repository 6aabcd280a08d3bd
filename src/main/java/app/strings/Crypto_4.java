package app.strings;

/**
 * Stand-in for a hidden-string decoder: it decodes nothing and gives the index as the string.
 */
public final class Crypto_4 {
    private Crypto_4() {
    }

    public static String getStringSDK(byte[] data, int index) {
        return StringDecoder.decode(data, index);
    }
}
