/*
 * Computes a keyed MAC of a text and returns the digest as a string built by formatting each byte
 * in turn.
 */
package app.config.parse;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class HmacUtil {
	public static StringBuilder toHex(byte[] bytes) {
	    if (bytes == null) {
	        return null;
	    }
	    StringBuilder hex = new StringBuilder();
	    for (byte b : bytes) {
	        hex.append(String.format(StringDecoder.decode(new byte[]{}, 64), b));
	    }
	    return hex;
	}
	public static String hmac(String text, String key) throws Exception {
	    // Both getBytes calls take a charset name, and Mac.getInstance takes an algorithm name.
	    // Any of them can throw if the name is unsupported, and that exception passes out of hmac.
	    byte[] keyBytes = key.getBytes(StringDecoder2.decode(new byte[]{}, 110));
	    SecretKeySpec secretKey = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 224));
	    Mac mac = Mac.getInstance(StringDecoder2.decode(new byte[]{}, 202));
	    mac.init(secretKey);
	    byte[] dataBytes = text.getBytes(StringDecoder.decode(new byte[]{}, 39));
	    return toHex(mac.doFinal(dataBytes)).toString();
	}


}
