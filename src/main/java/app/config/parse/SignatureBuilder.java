/*
 * Signs a parameter map by joining its entries into one string in sorted key order and passing
 * that string, with the secret, to HmacUtil.hmac.
 */
package app.config.parse;

import java.util.Arrays;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SignatureBuilder {
	
	public static String sign(Map<String, String> paramvalues, String secretKey) throws Exception {
		return HmacUtil.hmac(buildQuery(paramvalues),secretKey);
	}
	
	public static String buildQuery(Map<String, String> params) {
		
		// A null map gives an empty query, which sign still passes to hmac.
		if (params == null) {
			return "";
		}
		
		Object[] keys = params.keySet().toArray();
		
		// Natural ordering makes the string independent of the map's iteration order. A key with a
		// null value is written as the text null.
		Arrays.sort(keys);
		
		StringBuffer query = new StringBuffer();
		
		for (Object key : keys) {
			query.append(String.valueOf(key)).append(StringDecoder.decode(new byte[]{}, 51)).append(params.get(String.valueOf(key))).append(StringDecoder2.decode(new byte[]{-21}, 205));
		}
		
		String queryStr = query.toString();

        // Each entry ends with an appended separator. When the result ends with the checked
        // suffix, only its final character is removed.
        if (queryStr.endsWith(StringDecoder.decode(new byte[]{}, 184))){
        	
        	queryStr = queryStr.substring(0,queryStr.length()-1);
        } 

		return queryStr;
	}
}
