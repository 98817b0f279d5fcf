package com.tencent.mm.sdk.modelmsg;

/** Stand-in for WeChat's media message (the old com.tencent.mm.sdk package). */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	/**
	 * Typed Object here; WeChat's is WXMediaMessage.IMediaObject.
	 */
	public Object mediaObject;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
