package app.core.base.support.util;

import com.xiaomi.onetrack.crypto.DigestUtils;

/** Hex digest of bytes, handed on to the project's digest helper. */
public final class SearchLoader {
    private SearchLoader() {
    }

    public static String containers(byte[] data) {
        return DigestUtils.digestBytesHexFormatted(data);
    }
}
