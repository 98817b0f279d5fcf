/*
 * Two-step start-up. initGameSdk picks debug or production server URLs into PTSDKCmd's static
 * fields and saves cpid, agentid and the Alipay flags to the SDK preferences; it must run first,
 * since activation posts to the URL it sets. initAndActivateReq then posts device and game IDs in
 * the background. Only a reply whose act.status is "1" saves signflag and regex, marks the SDK
 * initialized and checks pending SMS uploads.
 */
package com.pt.gamesdk.init;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.common.SmsPayMentServer;
import com.pt.gamesdk.tools.HttpServletTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化：设置服务器地址，保存游戏参数，向服务器激活
 */
public class InitGame {
	private static final String TAG = "InitGame";
	private Activity activity;

	public InitGame(Activity activity) {
		this.activity = activity;
	}

	public void initGameSdk(Activity act, String cpId, String agentId, boolean debugMode) {
		PTSDKCmd.DEBUG_MODE = debugMode;
		PTSDKCmd.HttpName = debugMode ? ConstantUtil.TEST_HTTP_URL : ConstantUtil.HTTP_URL;
		PTSDKCmd.HttpServerName = debugMode ? ConstantUtil.TEST_HTTP_SERVER_URL : ConstantUtil.HTTP_SERVER_URL;
		// ConstantUtil.INITSDK_INITBEAN must already be set, or reading its flags throws
		// NullPointerException.
		InitBean bean = ConstantUtil.INITSDK_INITBEAN;
		SharedPreferences.Editor editor = ToolUtil.getShare(act).edit();
		editor.putString("cpid", cpId);
		editor.putString("agentid", agentId);
		editor.putBoolean(ConstantUtil.BOOLEAN_USE_ALIPAY, bean.getUseAlipay());
		editor.putBoolean(ConstantUtil.BOOLEAN_ONLY_USE_ALIPAY, bean.getUseAlipayOnly());
		// commit writes synchronously, so GameTool.getCpId and getAgentId see the new values as
		// soon as this returns.
		editor.commit();
	}

	/**
	 * 激活请求，成功回调SDK_INIT_SUCCESS，失败回调SDK_INIT_FAIL；listener可为null
	 */
	public void initAndActivateReq(final InitCallBackListener listener) {
		// Copied so the head map itself is not changed; cpid and agentid come from what
		// initGameSdk saved.
		final Map<String, String> map = new HashMap<String, String>(GameTool.getHeadMap(activity));
		map.put("t", PTSDKCmd.SDK_SINGLE_GAME_ACT);
		map.put("cpid", GameTool.getCpId(activity));
		map.put("agentid", GameTool.getAgentId(activity));
		map.put("gameid", GameTool.getGameId(activity));
		map.put("channelid", GameTool.getChannalId(activity));
		map.put("pchannelid", GameTool.getPachannalId(activity));
		map.put("v", PTSDKCmd.SDK_VERSION);
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				return HttpServletTool.getPostDataCommByServlet(PTSDKCmd.HttpName, map);
			}

			@Override
			protected void onPostExecute(String response) {
				// Runs on the UI thread; a failed request arrives as "", and new JSONObject("")
				// throws, so the result ends as SDK_INIT_FAIL.
				LogUtil.i(TAG, "---> 激活返回: " + response);
				int code = PTSDKCode.SDK_INIT_FAIL;
				try {
					JSONObject act = new JSONObject(response).getJSONObject("act");
					if ("1".equals(act.optString("status"))) {
						ToolUtil.getShare(activity).edit().putString("signflag", act.optString("signflag", "0"))
								.putString("regex", act.optString("regex", "")).commit();
						ConstantUtil.acttime = act.optString("acttime");
						PTSDKCmd.isInitSdk = true;
						code = PTSDKCode.SDK_INIT_SUCCESS;
						SmsPayMentServer.checkSmsUpload(activity);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "激活失败:" + e.getMessage());
				}
				// The raw reply is passed on whether activation succeeded or not.
				if (listener != null) {
					listener.callback(code, response);
				}
			}
		}.execute();
	}
}
