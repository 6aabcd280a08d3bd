/*
 * RSA-encrypts small byte arrays with either a public key embedded in the code or one passed in by
 * the caller. encrypt decodes the embedded key through loadPublicKey, which picks a KeyFactory by
 * Android SDK level, and then uses a cipher bound to a named provider. encryptWithKey parses raw
 * X.509 key bytes through parsePublicKey and lets the default provider supply the cipher. Both log
 * any exception and return null instead of propagating it.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import app.config.remote.client.log.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RsaEncryptor {

    public static final String sPlaceholderA = null;
    private static final String sPlaceholderB = null;
    private static final String sPlaceholderC = null;
    private static final String sPlaceholderD = null;
    private static final String sPlaceholderE = null;

    /**
     * 使用内置公钥进行 RSA 加密
     *
     * @return 加密后的 byte[]，失败时为 null
     */
public static byte[] encrypt(byte[] data) throws Exception {
        byte[] result =null;
        // Every exception is caught here, so callers only ever see a null result even though the
        // method declares that it throws.
        try {
            String publicKey = StringDecoder2.instance(new byte[]{}, 247);
            RSAPublicKey rsaPublicKey = loadPublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(StringDecoder2.instance(new byte[]{}, 80),
                    StringDecoder2.instance(new byte[]{}, 44));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder2.instance(new byte[]{}, 87)),
                    StringDecoder2.instance(new byte[]{}, 46), e);
        }
        return result;
    }

    /**
     * Expects DER-encoded X.509 SubjectPublicKeyInfo bytes; unlike loadPublicKey it does no text
     * decoding and chooses no provider.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyData) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyData);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder2.instance(new byte[]{}, 63));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * Follows the same steps as encrypt but with a key supplied by the caller. An unparsable key,
     * or data longer than the RSA block allows, is logged and yields null.
     */
    public static byte[] encryptWithKey(byte[] publicKey, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.timer(new byte[]{}, 102));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 8), StringDecoder.timer(new byte[]{}, 245), e);
        }
        return result;
    }

    /**
     * 从 Base64 字符串加载 RSA 公钥
     *
     * @return RSAPublicKey
     */
    private static RSAPublicKey loadPublicKey(String publicKeyBase64) throws Exception {
        KeyFactory keyFactory;

        // API 28 以下需要显式指定 provider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecoder2.instance(new byte[]{}, 34));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder2.instance(new byte[]{}, 239),
                    StringDecoder2.instance(new byte[]{}, 199));
        }

        byte[] keyBytes = Codec.decode(publicKeyBase64);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        // A key that isn't RSA makes this cast throw, and encrypt's catch turns that into a null
        // result.
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
