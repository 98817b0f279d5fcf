/*
 * Callers must test failure differently: the GET gives null and the POST an empty string, and POST
 * values go unencoded.
 */
package com.pt.gamesdk.tools;

import java.util.Map;

public class JsonTool {

	/** GET，返回响应内容，失败为null */
	public static String getContent(String url) {
		return HttpGetPostUtil.request(url, null);
	}

	/** POST表单，值由调用方编码；失败为空串 */
	public static String getContentByPost(String url, Map<String, String> map) {
		return HttpGetPostUtil.sendHttpPost(url, HttpGetPostUtil.toParams(map, false));
	}
}
