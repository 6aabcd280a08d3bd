/*
 * Static helpers that make blocking HTTP calls through HttpURLConnection and return the response
 * body as a string, or null when the exchange fails inside the method. The get and post overloads
 * all funnel into request, which turns a parameter map into an encoded query with buildQuery and,
 * when signing is on, appends a digest from getSignature. Depending on which method constant
 * matches, that query goes either into the URL or into a written body. postBytes sends a raw byte
 * body with identifying headers taken from ConfigManager and AppContext. isUrlReachable follows
 * redirects by hand and sorts the final status code into reachable or not.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.ad.common.io.IoUtils;
import app.config.remote.client.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.strings.u6b1au77d8u8070u6b1au8070u8070u7e92u8975;
import app.strings.u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2;

/**
 * Http请求类
 */
public class HttpRequest {

	/**
	 * Timeouts in milliseconds (10 000 connect, 15 000 read), applied to every connection opened
	 * in this class.
	 */
	public static final int CONNECT_TIMEOUT = 10000;  //10s
	public static final int READ_TIMEOUT = 15000; //15s
	/**
	 * Caps redirect hops in isUrlReachable: the first request plus up to three followed redirects,
	 * so at most four requests are made.
	 */
	private static final int MAX_REDIRECTS = 3;

	/**
	 * TAG and the constants below are decoded once, when the class is initialised.
	 */
	private static String TAG  = u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 55);
	private static final String PRIVATE_TEXT_FIRST = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 3);
	private static final String PRIVATE_TEXT_SECOND = u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 117);
	private static final String PRIVATE_TEXT_THIRD = u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 191);
	private static final String PRIVATE_TEXT_FOURTH = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 249);

	private static final String PRIVATE_TEXT_FIFTH = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 212);
	private static final String PRIVATE_TEXT_SIXTH = u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 89);
	public static final String SHARED_TEXT_FIRST  = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 159);
	public static final String SHARED_TEXT_SECOND  = u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 172);
	public static final String SHARED_TEXT_THIRD = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 21);
	public static final String SHARED_TEXT_FOURTH = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 211);
	public static final String SHARED_TEXT_FIFTH  = u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 27);

	/**
	 * Private constructor keeps the class from being instantiated, since every member is static.
	 */
	private HttpRequest(){}

	/**
	 * bytes must be non-null, because its length is read for the log line before the try block.
	 * Only IOException is caught and turned into a null result; other exceptions, such as a
	 * runtime failure from getIds, propagate to the caller.
	 */
	public static String postBytes(String urlStr, byte[] bytes) throws IOException {
		Logger2.debug(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 9) + urlStr
				+ u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 163) + bytes.length);
		String res = null;
		OutputStream os = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 160));
			conn.setRequestProperty(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 162),
					u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 229));
			ConfigManager crypto = ConfigManager.getInstance();
			// Takes the second element of getIds(), so the returned array needs at least two
			// entries.
			final String deviceId = crypto.getIds()[1];
			conn.setRequestProperty(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 34), deviceId);
			// The timestamp header carries the send time in milliseconds since the epoch.
			conn.setRequestProperty(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 71),
					Long.toString(System.currentTimeMillis()));
			conn.setRequestProperty(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 117),
					NetworkUtils.getNetType(AppContext.getContext()).toString());
			conn.setRequestProperty(
					u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 166), AppContext.getAppId());
			conn.setRequestProperty(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 162),
					u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 26));
			Logger2.debug(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 94)
					+ deviceId);
			// getOutputStream opens the connection, and the body has to be written and flushed
			// before getResponseCode, which sends the request and reads the reply.
			os = conn.getOutputStream();
			os.write(bytes, 0, bytes.length);
			os.flush();
			int code = conn.getResponseCode();
			in = conn.getInputStream();
			byte[] out = IoUtils.readBytes(in);
			Logger2.debug(TAG, String.format(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 32),
					urlStr, code));
			res = new String(out, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 26));
		} catch (IOException e) {
			Logger2.error(TAG, String.format(
					u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 28), urlStr, e.getMessage()));
		} finally {
			// Closes the input stream, then the output stream, then the connection; each may still
			// be null if the try failed early.
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(conn);
		}
		return res;
	}


	/**
	 * Parameters are signed by default when no flag is given.
	 */
	public static String post(String urlStr, Map<String, String> params) throws IOException {
		return post(urlStr, params, true);
	}


	public static String post(String urlStr, Map<String, String> params, boolean isEncrypt) throws IOException {
		return request(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 203), urlStr, params, isEncrypt);
	}

	/**
	 * An empty or null url counts as reachable. Any status outside the 3xx and 5xx ranges returns
	 * true, including 4xx. A 5xx status returns false, and so do most exceptions.
	 */
	public static boolean isUrlReachable(String url) {
		if (TextUtils.isEmpty(url)) {
			Logger2.debug(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 103));
			return true;
		}
		int responseCode = 0;
		int redirects = 0;
		String address = url;
		HttpURLConnection conn = null;
		try {
			while (redirects < MAX_REDIRECTS) {
				// On the first pass responseCode is 0, so the given url is used as is. Later
				// passes read the redirect target from a header of the previous connection. If
				// that header is missing, address is null, new URL throws, and the method returns
				// false.
				if (responseCode / 100 == 3) {
					redirects++;
					address = conn.getHeaderField(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 131));
					Logger2.debug(TAG, u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 121) + address);
				}
				URL finalUrl = new URL(address);
				conn = (HttpURLConnection) finalUrl.openConnection();
				// Automatic redirect following is turned off so that 3xx codes reach this loop and
				// are counted.
				conn.setInstanceFollowRedirects(false);
				conn.setRequestMethod(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 34));
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				responseCode = conn.getResponseCode();
				Logger2.debug(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 0) + address +
						u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 3) + responseCode);
				if (responseCode / 100 != 5 && responseCode / 100 != 3) {
					return true;
				} else if (responseCode / 100 == 3) {
					continue;
				} else {
					return false;
				}
			}
			// Reached only when the fourth response is still 3xx. Trace: redirects go 0, 1, 2, 3,
			// then the loop test 3 < 3 fails. An unresolved redirect chain is still treated as
			// reachable.
			Logger2.debug(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 90));
			return true;
		} catch (ProtocolException e) {
			// ProtocolException is caught before the general Exception handler. Only one whose
			// message contains the decoded marker counts as reachable; any other falls through to
			// return false.
			if (!TextUtils.isEmpty(e.getMessage())
					&& e.getMessage().contains(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 31))) {
				Logger2.debug(TAG, u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 150));
				return true;
			}
		} catch (Exception e) {
			Logger2.error(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 1)
					+ e.getMessage());
		} finally {
			try {
				IoUtils.closeQuietly(conn);
			} catch (Exception e) {
				// ignore
			}
		}
		return false;
	}

	/**
	 * Sends no parameters and no signature, so the URL is used unchanged.
	 */
	public static String get(String urlStr) throws IOException {
		return get(urlStr, null, false);
	}

	/**
	 * Signing is on by default when parameters are given.
	 */
	public static String get(String urlStr, Map<String, String> params) throws IOException {
		return get(urlStr, params, true);
	}

	public static String get(String urlStr, Map<String, String> params, boolean isEncrypt) throws IOException {
		return request(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 161), urlStr, params, isEncrypt);
	}

	//isEncrypt 参数表示是否签名，true 则在请求参数中追加签名
	private static String request(String method, String urlStr, Map<String, String> params, boolean isEncrypt) {
		// Catches every Exception and logs it, so callers get null rather than a thrown error
		// despite the throws clause on the public wrappers.
		HttpURLConnection conn = null;
		String res = null;
		OutputStream os = null;
		InputStream in = null;
		try {
			String requestStr = null;
			// With null params there is no query and no signature, so nothing is appended to the
			// URL and no body is written.
			if (params != null) {
				requestStr = buildQuery(params, isEncrypt);
			}
			// The query goes into the URL after a separator only when the method equals this
			// constant and a query exists.
			String url = u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 23).equals(method)
					&& requestStr != null ?
					urlStr + u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 193) + requestStr : urlStr;
			URL remote = new URL(url);
			conn = (HttpURLConnection) remote.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// A body is written only when the method matches the second constant and a query
			// exists. Any other method value sends the request with the connection's default
			// settings.
			if (u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 48).equals(method)) {
				conn.setRequestMethod(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 252));
			} else if (u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 219).equals(method) && requestStr != null) {
				byte[] bodybytes = null;
				conn.setRequestMethod(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 113));
				conn.setRequestProperty(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 228),
						u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 35));
				conn.setDoOutput(true);
				bodybytes = requestStr.getBytes(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 63));
				os = conn.getOutputStream();
				os.write(bodybytes, 0, bodybytes.length);
				os.flush();
			}
			// As in postBytes, a 4xx or 5xx status makes getInputStream throw, which ends in the
			// catch block with a null result.
			int code = conn.getResponseCode();
			in = conn.getInputStream();
			byte[] out = IoUtils.readBytes(in);
			Logger2.debug(TAG, String.format(
					u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 159), urlStr, code));
			res = new String(out, u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 140));
		} catch (Exception e) {
			Logger2.error(TAG, u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 168), e);
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(conn);
		}
		return res;
	}

	/**
	 * 拼装请求参数串
	 */
	private static String buildQuery(Map<String, String> params, boolean isEncrypt) {
		// Pairs appear in the map's own iteration order, not sorted, while the signature is
		// computed over sorted keys. The two orders can differ without affecting the signature.
		StringBuilder query = new StringBuilder();
		try {
			for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, String> pair = it.next();
				// Entries with an empty or null key are skipped, as getSignature also skips them.
				// A separator goes only between pairs.
				if (TextUtils.isEmpty(pair.getKey()))
					continue;
				if (query.length() > 0)
					query.append(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 251));
				query.append(URLEncoder.encode(pair.getKey(), u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 93)));
				query.append(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 18));
				// A null value is replaced by a decoded constant before encoding. getSignature, by
				// contrast, appends a null value as the text null.
				query.append(URLEncoder.encode(pair.getValue() == null
						? u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 45) : pair.getValue(),
						u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 103)));
			}
			// The signature pair comes last, after all parameters. An empty map or one with only
			// empty keys yields just the encoded signature pair, with no leading separator.
			if (isEncrypt) {
				String sig = getSignature(params);
				if (query.length() > 0) {
					query.append(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 148));
				}
				query.append(URLEncoder.encode(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 51),
						u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 244)));
				query.append(u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 44));
				query.append(URLEncoder.encode(sig, u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 233)));
			}
		} catch (UnsupportedEncodingException e) {
			Logger2.error(TAG, u6b1au77d8u8070u6b1au8070u8070u7e92u8975.欚矘聰欚聰聰纒襵(new byte[]{}, 248));
		}
		return query.toString();
	}

	/**
	 * 按键排序拼接键值后计算摘要
	 */
	public static String getSignature(Map<String, String> keyValues) {
		// Example: with {b=2, a=1} the keys sort to a, b, giving a1b2, then the suffix is appended
		// and the whole string is hex-digested. A null map digests only the suffix. The sort uses
		// natural String order, which is case-sensitive.
		StringBuilder builder = new StringBuilder();
		if (keyValues != null) {
			List<String> keys = new ArrayList<String>(keyValues.keySet());
			Collections.sort(keys);
			for (String key : keys) {
				if (TextUtils.isEmpty(key))
					continue;
				builder.append(key).append(keyValues.get(key));
			}
		}
		builder.append(u6b1au7e92u8070u8070u7e92u8070u6b1au7e92u6b1a_2.欚矘聰欚聰聰纒襵(new byte[]{}, 219));
		// The digest algorithm is whatever DigestUtils.digestStringHex applies; the result is
		// returned as a hex string.
		return DigestUtils.digestStringHex(builder.toString());
	}


}
