/*
 * Performs a guest login. If the stored user name is marked as registered on this device, it logs
 * in with the stored name and password. Otherwise it first asks the server for a quick
 * registration, saves the returned account and then logs in with it. Both network calls run in
 * AsyncTasks, and their JSON replies are parsed in onPostExecute. When the sign flag is "1", each
 * reply is checked against an MD5 signature. Every outcome is written to callbackCode and
 * callbackMsg and then sent as message 1001, which the handler passes to the listener given to
 * startFastLogin.
 */
package com.pt.gamesdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.tools.JsonTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.PTSign;
import com.pt.gamesdk.tools.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FastLogin
 * @Description: 游客登录
 */
public class FastLogin {

	/**
	 * Created lazily by getInstance, so the Context from the first call is the one kept for all
	 * later calls.
	 */
	private static FastLogin fastLogin;

	private static final String TAG = "FastLogin";

	/**
	 * Set by startFastLogin; while it is null, results are only logged and not delivered.
	 */
	private LoginCallBackListener loginListener;

	private Context context;
	/**
	 * Loaded from the "name" and "password" preferences in the constructor, or empty when absent;
	 * after a successful registration they are replaced by the server-issued account.
	 */
	private String input_userName;
	private String input_passWord;

	/**
	 * Static and read by LoginTask.doInBackground, so it must be assigned before each LoginTask is
	 * executed.
	 */
	private static String loginURL;

	private LoginTask loginTask;
	private FastRegisterTask fastRegisterTask;
	private SharedPreferences sharedPreferences;

	private String fastRegisterURL;

	private String register_userName;
	private String register_passWord;

	/**
	 * Written just before message 1001 is sent and read by the handler. On success the message is
	 * the session id; otherwise it is a fixed failure text.
	 */
	private int callbackCode;
	private String callbackMsg;

	private static String SET_str1 = "";
	private static boolean SET_BOOLEAN_1 = false;
	private static boolean SET_boolean_2 = false;
	private static String SET_STR2 = "";

	/**
	 * A Handler built without a Looper uses the Looper of the thread that constructs FastLogin.
	 * Message 1001 is the only case handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				if (loginListener != null) {
					loginListener.callback(callbackCode, callbackMsg);
					LogUtil.e(TAG, "登录回调啊:" + callbackMsg);
				} else {
					LogUtil.e(TAG, "登录不回调啊:" + callbackMsg);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Returns the shared instance; the context argument only matters on the first call.
	 */
	public static FastLogin getInstance(Context context) {
		if (fastLogin == null) {
			fastLogin = new FastLogin(context);
		}
		return fastLogin;
	}

	public FastLogin(Context context) {
		this.context = context;
		sharedPreferences = ToolUtil.getShare(context);
		input_userName = sharedPreferences.getString("name", "");
		input_passWord = sharedPreferences.getString("password", "");
	}

	public void startFastLogin(LoginCallBackListener listen) {
		loginListener = listen;
		loginTask();
	}

	/**
	 * Picks the path from the flag "<name>_local_account_is_ok". For example, name "abc" reads
	 * "abc_local_account_is_ok"; if it is true the task logs in directly, otherwise it registers
	 * first.
	 */
	public void loginTask() {
		boolean local_account_is_ok = sharedPreferences.getBoolean(
				input_userName + "_local_account_is_ok", false);
		if (local_account_is_ok) {// 已经注册过
			loginURL = getLoginURL(input_userName, input_passWord, context);
			loginTask = new LoginTask();
			loginTask.execute("");
		} else { // 没有注册过
			fastRegisterURL = getFastRegisterURL(context);
			fastRegisterTask = new FastRegisterTask();
			fastRegisterTask.execute("");
		}
	}

	/**
	 * 联网登录任务
	 */
	private class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// A null result from JsonTool.getContent is treated as a login failure in
			// onPostExecute.
			return JsonTool.getContent(loginURL);
		}

		@Override
		protected void onPostExecute(String response) {
			if (response != null) {
				try {
					// Expects a top-level "login" object, with "ts" and "sign" as siblings of it.
					JSONObject jobj = new JSONObject(response).getJSONObject("login");
					String sid = jobj.optString("sid", "");
					String uid = jobj.optString("uid", "");
					String username = jobj.optString("username", "");
					String ts = new JSONObject(response).optString("ts", "");
					String pt_sign = new JSONObject(response).optString("sign", "");
					String isSignFlag = GameTool.getSignFlag(PTGameSDK.context);
					boolean ptSignFlag = true;
					// 校验服务器返回的签名
					if ("1".equals(isSignFlag)) {
						// The expected signature is the MD5 of uid, username, sid, ts, key and pin
						// code joined in that order. A mismatch reports a login failure; when the
						// flag is not "1" the check is skipped.
						StringBuilder sb = new StringBuilder();
						sb.append(uid).append(username);
						sb.append(sid).append(ts);
						sb.append(PTSign.getKey()).append(PTSign.getPinCode());
						if (!ToolUtil.getMD5(sb.toString()).equals(pt_sign)) {
							ptSignFlag = false;
						}
					}
					if (ptSignFlag) {
						String login_state = jobj.getString("isLogin");
						// Only the value 1 counts as success; any other number reports
						// SDK_LOGIN_FAIL.
						int state_int = Integer.parseInt(login_state);
						if (state_int == 1) {// 登录成功
							String sign = jobj.getString("sign");
							String sessionId = jobj.getString("sid");
							// Stores the account, uid, sign and session id, plus the login time
							// both per user and as the current user's, and the game the user
							// logged in from.
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("name", input_userName);
							editor.putString("password", input_passWord);
							editor.putString("uid", jobj.getString("uid"));
							editor.putString("sign", sign);
							//登录成功的session,后面上传数据将用到
							editor.putString("sid", sessionId);
							SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
							String loginTime = sDateFormat.format(new Date());
							//储存每个用户的登录时间
							editor.putString(input_userName+"_loginTime", loginTime);
							//当前用户的登录时间
							editor.putString("loginTime", loginTime);
							//以某用户，在哪个游戏登录的形式，保存起来
							editor.putString(input_userName+"_loginGame", GameTool.getGameName(context));
							editor.commit();
							// Marks the whole SDK as logged in through the shared PTSDKCmd flag.
							PTSDKCmd.isLogin = true;
							callbackCode = PTSDKCode.SDK_LOGIN_SUCCESS;
							callbackMsg = sessionId;
							handler.sendEmptyMessage(1001);
						} else {
							callbackCode = PTSDKCode.SDK_LOGIN_FAIL;
							callbackMsg = "登录失败";
							handler.sendEmptyMessage(1001);
						}
					} else {
						callbackCode = PTSDKCode.SDK_LOGIN_FAIL;
						callbackMsg = "登录失败";
						handler.sendEmptyMessage(1001);
					}
					
				} catch (JSONException e) {
					callbackCode = PTSDKCode.SDK_LOGIN_FAIL;
					callbackMsg = "登录失败";
					handler.sendEmptyMessage(1001);
					e.printStackTrace();
				}
			} else {
				callbackCode = PTSDKCode.SDK_LOGIN_FAIL;
				callbackMsg = "登录失败";
				handler.sendEmptyMessage(1001);
			}
		}
	}

	/**
	 * Asks the server to create a guest account and, on success, starts LoginTask itself, so the
	 * listener receives only the login outcome or a registration failure.
	 */
	private class FastRegisterTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			LogUtil.i(TAG, "<--- FastRegisterURL_REQUEST: " + fastRegisterURL);
			String response = JsonTool.getContent(fastRegisterURL);
			// 响应中含有账号密码，不输出内容
			LogUtil.i(TAG, "---> FastRegisterURL_RESPONSE received: " + (response != null));
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			if (response != null) {
				try {
					// Expects a top-level "register" object, with "ts" and "sign" beside it.
					JSONObject jobj = new JSONObject(response).getJSONObject("register");
					String signFlag = GameTool.getSignFlag(PTGameSDK.context);
					boolean ptSignFlag = true;
					String ts = new JSONObject(response).optString("ts", "");
					String pt_sign = new JSONObject(response).optString("sign",
							"");
					if ("1".equals(signFlag)) {
						// 获取 uid username password ts key
						StringBuffer sb = new StringBuffer();
						// The register signature is the MD5 of uid, username, password, ts and key
						// in that order, without the pin code that the login signature uses.
						sb.append(jobj.optString("uid", "")).append(
								jobj.optString("username", ""));
						sb.append(jobj.optString("password", ""));
						sb.append(ts).append(PTSign.getKey());
						String newSign = ToolUtil.getMD5(sb.toString());
						if (!newSign.equals(pt_sign)) {
							ptSignFlag = false;
						}
					}
					if (ptSignFlag) {// 签名校验通过
						String login_state = jobj.getString("isLogin");
						int state_int = Integer.parseInt(login_state);
						if (state_int == 1) {// 注册成功，保存信息,成功后登录的参数

							// Saves the issued account and sets "<username>_local_account_is_ok",
							// so a later loginTask skips registration.
							register_userName = jobj.getString("username");
							register_passWord = jobj.getString("password");
							String sign = jobj.getString("sign");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("name", register_userName);
							editor.putString("password", register_passWord);
							editor.putString("uid", jobj.getString("uid"));
							editor.putString("sign", sign);
							editor.putBoolean(register_userName
									+ "_local_account_is_ok", true);
							editor.commit();

							// The fields and loginURL must be updated before the new LoginTask
							// runs, because that task reads them.
							input_userName = register_userName;
							input_passWord = register_passWord;
							loginURL = getLoginURL(input_userName, input_passWord,
									context);
							loginTask = new LoginTask();
							loginTask.execute("");
							
						} else {
							callbackCode = PTSDKCode.SDK_LOGIN_REGISTER_FAIL;
							callbackMsg = "注册失败";
							handler.sendEmptyMessage(1001);
						}
					} else {
						callbackCode = PTSDKCode.SDK_LOGIN_REGISTER_FAIL;
						callbackMsg = "注册失败";
						handler.sendEmptyMessage(1001);
					}

				} catch (Exception e) {
					// Catches every exception, including a non-numeric isLogin, and reports
					// SDK_LOGIN_REGISTER_FAIL.
					callbackCode = PTSDKCode.SDK_LOGIN_REGISTER_FAIL;
					callbackMsg = "注册失败";
					handler.sendEmptyMessage(1001);
					e.printStackTrace();
				}
			} else {
				callbackCode = PTSDKCode.SDK_LOGIN_REGISTER_FAIL;
				callbackMsg = "注册失败";
				handler.sendEmptyMessage(1001);
			}
		}
	}

	/**
	 * Builds HttpName?t=LOGIN_URL&n=<encoded name>&p=<MD5 of password>&md5=<apk md5 value>; the
	 * raw password is never placed in the URL.
	 */
	public static String getLoginURL(String userName, String password, Context context) {
		StringBuilder url = new StringBuilder(PTSDKCmd.HttpName).append("?t=");
		url.append(PTSDKCmd.LOGIN_URL);
		url.append("&n=").append(ToolUtil.getURLEncoder(userName));
		String str = ToolUtil.getMD5(password);
		url.append("&p=").append(str);
		url.append("&md5=").append(GameTool.getApkMd5Val(context));
		return url.toString();
	}

	/**
	 * The registration request carries only the t parameter.
	 */
	public static String getFastRegisterURL(Context context) {
		StringBuilder url = new StringBuilder(PTSDKCmd.HttpName).append("?t=");
		url.append(PTSDKCmd.FAST_REGISTER);
		return url.toString();
	}
}
