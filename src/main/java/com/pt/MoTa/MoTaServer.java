/*
 * Forwards a game event to the SDK upload, passing the numeric type as its string form.
 */
package com.pt.MoTa;

import android.app.Activity;

import com.pt.gamesdk.PTGameSDK;

/**
 * 游戏事件上报
 */
public class MoTaServer {

	public static void motaInfoRecord(Activity activity, int type, String info) {
		PTGameSDK.getInstance(activity).uploadMota(activity, info, String.valueOf(type));
	}
}
