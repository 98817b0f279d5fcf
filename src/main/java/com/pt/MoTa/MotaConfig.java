/*
 * Handles the back key: asks the SDK to confirm leaving, and finishes the activity only when the
 * callback reports EXIT_GAME_SUCCESS; any other code leaves the game running.
 */
package com.pt.MoTa;

import android.app.Activity;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.init.ExitCallBackListener;
import com.pt.gamesdk.tools.PTSDKCode;

public class MotaConfig {

	/** 返回键：确认后结束游戏界面 */
	public static void exitApp(final Activity activity) {
		PTGameSDK.getInstance(activity).exitGame(activity, new ExitCallBackListener() {
			@Override
			public void callback(int code, String httpResult) {
				if (code == PTSDKCode.EXIT_GAME_SUCCESS) {
					activity.finish();
				}
			}
		});
	}
}
