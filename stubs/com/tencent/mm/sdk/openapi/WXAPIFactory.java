package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stand-in for WeChat's API factory: no WeChat app is here, so sendReq logs what it would send.
 */
public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		// Unlike WeChat's SDK, which passes requests to the WeChat app, these methods only log and
		// return true.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
				Log.i(TAG, "sendReq scene=" + req.scene + " title=" + req.message.title + " description="
						+ req.message.description + " url=" + ((WXWebpageObject) req.message.mediaObject).webpageUrl
						+ " thumb=" + thumb.getWidth() + "x" + thumb.getHeight());
				return true;
			}
		};
	}
}
