package com.tencent.mm.sdk.modelmsg;

/** Stand-in for WeChat's send request (the old com.tencent.mm.sdk package). */
public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneTimeline = 1;
		public String transaction;
		public int scene;
		public WXMediaMessage message;
	}
}
