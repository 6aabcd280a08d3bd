package app2.lib.common.ads.util;

/**
 * Stand-in for a hidden-string decoder of the string form: it decodes nothing and gives the
 * encoded string back as it is.
 */
public final class AdPosition {
    private AdPosition() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
