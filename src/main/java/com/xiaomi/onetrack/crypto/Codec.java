package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.core.AppContext;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Base64 (one line, no wrapping) for keys and stored records, and the local key of the stored records. */
public class Codec {
    private Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** 16 bytes bound to the app's package: the stored records of one app open only with its key. */
    public static byte[] getKey() {
        UUID id = UUID.nameUUIDFromBytes(AppContext.getPackageName().getBytes());
        return ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
    }
}
