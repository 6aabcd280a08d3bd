/*
 * Turns strings and byte arrays into message digests, either as raw bytes or as hex text, using
 * three digest algorithms whose names are decoded at call time. Strings are first encoded with a
 * named charset by getBytesWithCharset and then handed to one of the digest getters. The hex
 * variants pass that result to toHexString, which calls encodeHex with either the lowercase or the
 * uppercase digit table. Each call obtains a new MessageDigest, so no digest state carries over
 * between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import app.config.remote.client.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DigestUtils {
    /**
     * Both tables are indexed by a 4-bit value from 0 to 15, and toHexString picks one of them.
     */
    private static final char[] HEX_LOWER_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String algorithmName = StringDecoder2.decode(new byte[]{}, 238);

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that carries
     * only the message, so the digest helpers need no throws clause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * A new instance is requested on every call, so no MessageDigest is reused between calls.
     */
    private static MessageDigest getFirstDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 73));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 121));
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 39));
    }

    public static byte[] digestStringBytes(String data) {
        return digestBytesSecondary(getBytesWithCharset(data, StringDecoder2.decode(new byte[]{}, 68)));
    }

    /**
     * Gives lowercase hex of digestStringBytes, with two characters for each digest byte.
     */
    public static String digestStringHex(String data) {
        return toHexString(digestStringBytes(data), true);
    }

    public static String digestStringSecondHex(String data) {
        return toHexString(digestStringSecondBytes(data), true);
    }

    public static String digestStringRawHex(String data) {
        return toHexString(digestStringRawBytes(data), true);
    }

    public static byte[] digestStringSecondBytes(String data) {
        return digestBytesTertiary(getBytesWithCharset(data, StringDecoder2.decode(new byte[]{}, 95)));
    }

    public static byte[] digestStringRawBytes(String data) {
        return getFirstDigest().digest(getBytesWithCharset(data, StringDecoder2.decode(new byte[]{}, 76)));
    }

    public static String digestBytesHex(byte[] data) {
        return toHexString(digestBytesSecondary(data), true);
    }

    public static byte[] digestBytesTertiary(byte[] data) {
        return getTertiaryDigest().digest(data);
    }

    public static byte[] digestBytesSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static String digestBytesSecondHex(byte[] data) {
        return toHexString(digestBytesTertiary(data), true);
    }

    /**
     * The boolean only chooses the digit table; the bytes are encoded the same way in both cases.
     */
    public static String toHexString(byte[] bytesArray, boolean lowercase) {
        return new String(encodeHex(bytesArray, lowercase ? HEX_LOWER_DIGITS : HEX_UPPER_DIGITS));
    }

    /**
     * Each input byte becomes two characters, high nibble first. For byte 0xA7 (-89): -89 & 240 =
     * 160, and 160 >>> 4 = 10 gives 'a'; -89 & 15 = 7 gives '7', so the result is "a7".
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // The output has twice the input length, so an empty array gives an empty string.
        char[] out = new char[l << 1];
        int outIndex = 0;
        for (int inIndex = 0; inIndex < l; inIndex++) {
            int highIndex = outIndex;
            int lowIndex = outIndex + 1;
            out[highIndex] = toDigits[(data[inIndex] & 240) >>> 4];
            // Moves outIndex two places forward, past the pair of characters just written.
            outIndex = lowIndex + 1;
            out[lowIndex] = toDigits[data[inIndex] & 15];
        }
        return out;
    }

    /**
     * A null string, or a charset name the platform rejects, yields null instead of an exception.
     */
    private static byte[] getBytesWithCharset(String data, String charset) {
        if (data == null) {
            return null;
        }
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Takes its own path: it reads the digest as an unsigned BigInteger and formats it with a
     * decoded pattern. Null input, and any exception (which is only logged), leave the result as
     * "".
     */
    public static String digestBytesHexFormatted(byte[] data) {
        String result = "";
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 166));
                digest.update(data);
                byte[] hashBytes = digest.digest();
                // Signum 1 reads hashBytes as an unsigned magnitude, so a first byte of 0x80 does
                // not make the number negative. Leading zero bytes drop out of the value, so any
                // padding depends on the format pattern.
                BigInteger bi = new BigInteger(1, hashBytes);
                result = String.format(StringDecoder2.decode(new byte[]{}, 166), bi);
            } catch (Exception e) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 209) + e);
            }
        }
        // The result is lowercased whatever case the format pattern produced.
        return result.toLowerCase();
    }

    /**
     * Null or empty input returns "" without hashing. Other strings are encoded with the platform
     * default charset through getBytes().
     */
    public static String hashNonEmptyString(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return digestBytesHexFormatted(data.getBytes());
    }
}
