package app.strings;

/**
 * Stand-in for a hidden-string decoder: it decodes nothing and gives the index as the string.
 * The scrambler gave this decoder the name of the ad host interface; the ad adapter calls it.
 */
public final class ActivityHost {
    private ActivityHost() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder.decode(data, index);
    }
}
