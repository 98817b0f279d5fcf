/*
 * request handles both methods over HttpURLConnection with 10 s connect and read timeouts. It
 * returns the UTF-8 body for HTTP 200 and null for any other status or exception, and sendHttpPost
 * turns that null into "". toParams builds the form body the POST helpers send.
 */
package com.pt.gamesdk.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

/**
 * sdk唯一的HTTP实现，GET与POST都经由这里
 */
public class HttpGetPostUtil {
	private static final String TAG = "HttpGetPostUtil";
	private static final int TIMEOUT = 10000;

	/** POST参数串，失败时返回空串 */
	public static String sendHttpPost(String url, String params) {
		String res = request(url, params);
		return res == null ? "" : res;
	}

	/** 拼成"k=v&k=v"，encode时值做UTF-8编码 */
	static String toParams(Map<String, String> map, boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Null values become empty and keys are never encoded; pair order follows the map's
			// iteration order. With encode, {a="x y"} gives a=x+y.
			String v = e.getValue() == null ? "" : e.getValue();
			sb.append(e.getKey()).append("=").append(encode ? ToolUtil.getURLEncoder(v) : v);
		}
		return sb.toString();
	}

	/** body为null时GET，否则POST；失败返回null */
	static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			// 与Android一致：地址中的空格和中文按UTF-8编码，调用方已编码的%XX保持原样，其余的%编码为%25
			URL u = new URL(url);
			URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null);
			// Example: a path "/a b" becomes "/a%20b"; a caller's "%41" is first quoted to "%2541"
			// by URI and then restored by the regex, while a lone "%" stays "%25". Any fragment is
			// dropped.
			conn = (HttpURLConnection) new URL(uri.toASCIIString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1")).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// Redirects and errors alike return null here, since only 200 counts.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.e(TAG, "请求失败:" + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "请求异常:" + e + " " + url);
			return null;
		} finally {
			// Runs on every path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
