package com.pt.gamesdk.tools;

import java.util.Map;

public class HttpServletTool {

	public static String getPostDataCommByServlet(String url, Map<String, String> map) {
		return JsonTool.getContentByPost(url, map);
	}
}
