package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * Stand-in for the UC game SDK (billing stand-in): init answers the init listener (type 0) with status 0,
 * lifecycle calls are logged.
 */
public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk SDK = new UCGameSdk();
	private UCCallbackListener<String> initListener;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	@SuppressWarnings("unchecked")
	public void setCallback(int type, Object listener) {
		if (type == 0) {
			initListener = (UCCallbackListener<String>) listener;
		}
	}

	public void init(Activity activity, Bundle bundle) {
		Log.i(TAG, "init");
		initListener.callback(0, "init ok");
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle event) {
		Log.i(TAG, "lifeCycle " + event);
	}

	public void exit(UCCallbackListener<String> listener) {
		Log.i(TAG, "exit");
	}
}
