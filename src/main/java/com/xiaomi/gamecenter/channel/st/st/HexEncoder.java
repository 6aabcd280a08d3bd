package com.xiaomi.gamecenter.channel.st.st;

import com.xiaomi.onetrack.crypto.DigestUtils;

/** Lower-case hex text of bytes (a digest). */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        return DigestUtils.toHexString(bytes, true);
    }
}
