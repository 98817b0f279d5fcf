/*
 * Wraps HttpGetPostUtil for form posts, always encoding values through toParams(map, true).
 */
package com.pt.gamesdk.tools;

import java.util.Map;

public class HttpServletTool {

	/** POST表单，值做UTF-8编码；失败为空串 */
	public static String getPostDataCommByServlet(String url, Map<String, String> map) {
		return HttpGetPostUtil.sendHttpPost(url, HttpGetPostUtil.toParams(map, true));
	}
}
