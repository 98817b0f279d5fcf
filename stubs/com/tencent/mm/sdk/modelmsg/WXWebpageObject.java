package com.tencent.mm.sdk.modelmsg;

/** Stand-in for WeChat's web page object (the old com.tencent.mm.sdk package). */
public class WXWebpageObject {
	public String webpageUrl;
}
