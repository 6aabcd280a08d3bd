/*
 * Stream helpers. readBytes drains a stream into memory in 8 KB chunks, and toHex renders bytes as
 * lowercase two-character hex. The closeQuietly overloads release connections and streams while
 * ignoring errors.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import app.strings.SecondStringDecoder;

public final class IoUtils {
    /**
     * Consumes the given stream and closes it on every path; returns null if reading throws.
     */
    public static byte[] readBytes(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len = 0;

        try {
            // Stops at end of stream, when read returns -1.
            while ((len = is.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, len);
            }

            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
            closeQuietly(bos);
        }

        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // Masking with 0xff maps a negative byte into 0–255, so -1 becomes "ff" rather than
            // "ffffffff".
            String hexStr = Integer.toHexString(((int) b) & 0xff);

            // Left-pad to two hex digits.
            while (hexStr.length() < 2) {
                hexStr = SecondStringDecoder.decode(new byte[]{-92}, 148) + hexStr;
            }

            sb.append(hexStr);
        }

        return sb.toString();
    }

    /**
     * HttpURLConnection is not Closeable, so it is released by disconnecting instead.
     */
    public static void closeQuietly(java.net.HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
