/*
 * Delegates string decoding to AdPosition.decode and returns its result directly.
 */
package app.ads.util;

public class StringUtils {
    public static String decode(final String str) {
        return app2.lib.common.ads.util.AdPosition.decode(str);
    }
}
