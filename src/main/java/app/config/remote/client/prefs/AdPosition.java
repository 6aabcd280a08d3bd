/*
 * Looks up three ad identifiers through AdInfo.getMetaData. Each getter first tries a plain key,
 * then a second key built by prefixedKey, which adds the Constants.SYNCED_KEY prefix. The first
 * two getters return a decoded default string when both lookups come back empty. The third getter
 * returns whatever the second lookup gives, which may be empty or null.
 */
package app.config.remote.client.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.common.util.AdInfo;
import app.strings.StringPool;
import app.strings.StringTable;

public class AdPosition {

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or blank value moves on to the
     * prefixed key and then to the default.
     */
    public static String getFirstId(Context context) {
        String value = AdInfo.getMetaData(
                context,
                StringPool.decode(new byte[]{}, 33)
        );
        if (TextUtils.isEmpty(value)) {
            value = AdInfo.getMetaData(
                    context,
                    prefixedKey(StringPool.decode(new byte[]{}, 223))
            );
        }
        return TextUtils.isEmpty(value) ? StringTable.decode(new byte[]{}, 111)
                : value;
    }

    public static String getSecondId(Context context) {
        String value = AdInfo.getMetaData(
                context,
                StringTable.decode(new byte[]{}, 23)
        );
        if (TextUtils.isEmpty(value)) {
            value = AdInfo.getMetaData(
                    context,
                    prefixedKey(StringTable.decode(new byte[]{}, 144))
            );
        }
        return TextUtils.isEmpty(value) ? StringPool.decode(new byte[]{}, 241)
                : value;
    }

    /**
     * Unlike the other two getters there is no default, so callers must handle an empty or null
     * result.
     */
    public static String getThirdId(Context context) {
        String value = AdInfo.getMetaData(
                context,
                StringPool.decode(new byte[]{}, 132)
        );
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return AdInfo.getMetaData(
                context,
                prefixedKey(StringTable.decode(new byte[]{}, 212))
        );
    }

    /**
     * This is plain string concatenation, so a null key yields the prefix followed by "null".
     */
    public static String prefixedKey(String key) {
        return Constants.SYNCED_KEY + key;
    }
}
