/*
 * Wraps javax.crypto symmetric encryption and decryption with helpers for text keys, hex and
 * URL-safe Base64, plus a helper that hashes a character-sorted string. The public string methods
 * go through encryptStringToBytes or decryptWithKeyString, which turn text keys into bytes with
 * the default charset and build a new Cipher on each call. The byte-array methods encrypt and
 * decrypt take raw keys instead. The only shared state is a static key generator, set up once at
 * class load and used by generateKey. The cipher helpers catch exceptions, log them and return
 * null.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import app.config.remote.client.log.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CryptoUtils {

    /**
     * Set up in the static block below; generateKey reads it on every call.
     */
    private static KeyGenerator keyGenerator;

    private static final String keyAlgorithm = StringDecoder2.instance(new byte[0], 238);
    private static final String cipherTransform = StringDecoder.timer(new byte[0], 178);
    private static final String charsetName = StringDecoder2.instance(new byte[0], 3);

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.instance(new byte[0], 190));
            // Asks for 128-bit keys, so each generateKey call returns a new key of that size.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder2.instance(new byte[0], 218)), StringDecoder.timer(new byte[0], 157), e);
        }
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Uses the raw key bytes as given. On any exception it logs the error, then logs the lengths
     * of src and keyBytes, and returns null.
     */
    public static byte[] decrypt(byte[] src, byte[] keyBytes) {
        byte[] result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.timer(new byte[0], 42));
            Cipher cipher = Cipher.getInstance(StringDecoder2.instance(new byte[0], 244));
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(src);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.instance(new byte[0], 111), StringDecoder2.instance(new byte[0], 12), e);
            Logger2.error(StringDecoder2.instance(new byte[0], 160), StringDecoder.timer(new byte[0], 49) + src.length + StringDecoder2.instance(new byte[0], 160) + keyBytes.length);
        }
        return result;
    }

    /**
     * Builds each byte from two hex digits as high times 16 plus low; for example "1f" gives
     * 1*16+15 = 31. Integer division halves the length, so an odd last digit is dropped. Null or
     * empty input gives null, and a non-hex character throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[(hexString.length() / 2)];
        for (int i = 0; i < hexString.length() / 2; i++) {
            result[i] = (byte) ((Integer.parseInt(hexString.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hexString.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return result;
    }

    /**
     * Decodes with the URL-safe, no-wrap Base64 flags, then decrypts with the key text; the
     * decrypted bytes become a String in the default charset.
     */
    public static String decryptFromBase64(String string, String key) {
        byte[] res = decryptWithKeyString(Base64.decode(string, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return new String(res);
    }

    private static byte[] encryptStringToBytes(String string, String key) {
        // Both the text and the key are encoded with the default charset, so the key length is the
        // key's encoded byte count.
        return encrypt(string.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.timer(new byte[0], 243));
            Cipher cipher = Cipher.getInstance(StringDecoder.timer(new byte[0], 143));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder.timer(new byte[0], 147)), StringDecoder2.instance(new byte[0], 28), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] byteArray, String keyString) {
        try {
            // The key string's own bytes form the key; it is not read as hex.
            byte[] key = stringToBytes(keyString);
            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.timer(new byte[0], 199));
            Cipher cipher = Cipher.getInstance(StringDecoder.timer(new byte[0], 130));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(byteArray);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder.timer(new byte[0], 210)), StringDecoder2.instance(new byte[0], 146), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String s) {
        if (s != null) {
            return s.getBytes();
        }
        return null;
    }

    public static String decryptFromHex(String hexString, String string) {
        // hexToBytes turns the hex input into bytes first; the second argument is the key text.
        byte[] res = decryptWithKeyString(hexToBytes(hexString), string);
        return new String(res);
    }

    public static String encryptToBase64(String string, String key) {
        // Uses the same URL-safe, no-wrap flags that decryptFromBase64 decodes with.
        return Base64.encodeToString(encryptStringToBytes(string, key), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String string, String key) {
        return IoUtils.toHex(encryptStringToBytes(string, key));
    }

    // Sorts the characters of the input plus a fixed suffix, then hashes the result.
    public static String sortAndHash(String appId) {
        String result = "";
        try {
            // Appends KeyStoreCipher.EMBEDDED_TEXT first, so the hash depends on both appId and
            // that constant.
            char[] serialNumArr = (appId + KeyStoreCipher.EMBEDDED_TEXT).toCharArray();
            // For each i, scans j over every position but the last and swaps when chars[i] <
            // chars[j]. For example, "ba": i=0 makes no swap; at i=1, j=0, 'a' < 'b' swaps and
            // gives "ab".
            for (int i = 0; i < serialNumArr.length; i++) {
                for (int j = 0; j < serialNumArr.length - 1; j++) {
                    if (serialNumArr[i] < serialNumArr[j]) {
                        char tmp = serialNumArr[i];
                        serialNumArr[i] = serialNumArr[j];
                        serialNumArr[j] = tmp;
                    }
                }
            }
            // If anything throws, the error is logged and the initial empty string is returned.
            result = DigestUtils.hashNonEmptyString(new String(serialNumArr));
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[0], 192), "" + StringDecoder2.instance(new byte[0], 111));
        }
        return result;
    }

}
