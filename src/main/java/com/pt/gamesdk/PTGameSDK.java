/*
 * Serves as the game's entry point to the SDK. A single instance keeps the first Activity in
 * static fields and passes initialization, payment, order queries, lifecycle events and uploads to
 * helper classes. Initialization checks the cached agent id before it starts game init and the
 * activation request, and, when enabled, the operator SDK. Login and init state live in PTSDKCmd
 * flags, which isLogin and isInit read and sdkOnDestroy clears, and the payment listener is held
 * in a public static field.
 */
package com.pt.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.common.MtResServer;
import com.pt.gamesdk.common.QueryCpOrder;
import com.pt.gamesdk.common.SmsPayMentServer;
import com.pt.gamesdk.init.ExitCallBackListener;
import com.pt.gamesdk.init.InitBean;
import com.pt.gamesdk.init.InitCallBackListener;
import com.pt.gamesdk.init.InitGame;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.pay.callback.PayCallBackListener;
import com.pt.gamesdk.pay.service.PtPayGoodsTool;
import com.pt.gamesdk.single.PtOperatorSDK;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.ToolUtil;

public class PTGameSDK{
	private static PTGameSDK instance = null;
	public static Activity activity;
	public static Context context;
	/**
	 * Besides keeping the Activity, this sets the log flag from a resource string and writes the
	 * version and the SMS pay id into PTSDKCmd's static fields.
	 */
	PTGameSDK(Activity act){
		activity = act;
		context = act;
		LogUtil.flag = act.getResources().getString(Helper.getResStr(act, "pt_print_locat"));
		PTSDKCmd.SDK_VERSION = VERSION;
		PTSDKCmd.SMSPAYID = "79";
	}
	/**
	 * Later calls return the existing instance and ignore their argument, so activity and context
	 * stay those of the first caller.
	 */
	public static PTGameSDK getInstance(Activity mActivity){
		if(instance == null){
			instance = new PTGameSDK(mActivity);
		}
		return instance;
	}
	public static final String TAG = "PTGameSDK";
	
	public Handler mHandler;
	public static PayCallBackListener pay_callback_Listener;
	/**
	 * 横屏模式
	 */
	public static final int LANDSCAPE = 6;
	/**
	 * 竖屏模式
	 */
	public static final int PORTRAIT  = 7;
	//获取登录用户的sid和uid
	private SharedPreferences share;
	public String getSid() {
		// Reads the preferences of the static activity and returns null when no sid has been
		// stored.
		share = ToolUtil.getShare(activity);
		return share.getString("sid", null);
	}
	public String getUserId() {
		// Returns null when no uid has been stored.
		share = ToolUtil.getShare(activity);
		return share.getString("uid", null);
	}
	
	private static String SET_str1 = "";	
	private static boolean SET_BOOLEAN_1 = false;
	private static boolean SET_boolean_2 = false;
	private static String SET_STR2 = "";
	private static final String VERSION = "1-1-103-s-wsm";
	/**
	 * 初始化，含单机
	 */
	public void initSdk(Activity act,InitBean bean){
		initSdk(act, bean, null);
	}
	private static boolean usePayFlag = true;

	public void initSdk(Activity act,InitBean bean,boolean usePay){
		// The flag is static, so it also applies to later initSdk calls made without it.
		usePayFlag = usePay;
		initSdk(act, bean, null);
	}
	public void initSdk(Activity act,InitBean bean,InitCallBackListener callBackListener){
		ConstantUtil.INITSDK_INITBEAN = bean;
		String agentIdCache = GameTool.getAgentIdInfo(act, "agentid");
		String cpID = bean.getCpId();
		boolean debugMode = bean.getDebugMode();
		// agentid must consist of exactly three parts separated by '-'
		if(!agentIdCache.contains("-")){
			Log.e(TAG, "agentID格式有误");
		}else{
			// String.split drops trailing empty parts, so "a-b-c" gives three parts and passes,
			// while "a-b-" gives two and only logs. On either failure nothing more runs and the
			// callback is never invoked.
			String agentIds[] = agentIdCache.split("-");
			if(agentIds.length != 3){
				Log.e(TAG, "agentID有误");
			}else{
				InitGame initGame = new InitGame(act);
				initGame.initGameSdk(act,cpID,agentIdCache,debugMode);
				initGame.initAndActivateReq(callBackListener);
				// Operator SDK setup is skipped only after initSdk was called with usePay false.
				if(usePayFlag){
					String appId = bean.getMobileAppid();
					String appKey = bean.getMobileAppKey();
					boolean decodeMode = bean.getDecodeMode();
					PtOperatorSDK.getInstance(act).initSdk(act, appId, appKey, decodeMode);
				}
			}
			
		}
	}
	/**
	 * 显示支付界面
	 */
	public void showPayWindow(Activity act,PaymentInfo info,PayCallBackListener callBackListener){
		boolean isConn = ToolUtil.isConnect(act);
		// When offline, a message is shown and the listener is neither stored nor called.
		if(!isConn){
			String mes = GameTool.getNetErrorMsg(act);
			ToolUtil.toastShow(mes, act);
		}else{
			// Replaces any listener left from an earlier payment before the pay check starts.
			pay_callback_Listener = callBackListener;
			PtPayGoodsTool.checkLoginPay(act,info);
		}
	}
	/**
	 * 查询订单
	 */
	public String[] checkOrderResult(Context context,String cpOrderId,String cpKey){
		QueryCpOrder queryCpOrder = QueryCpOrder.getInstance(context);
		return queryCpOrder.queryOrderInfo(cpOrderId, cpKey);
	}
	/**
	 * Activity销毁
	 */
	public void sdkOnDestroy(Activity activity) {
		// After this, isLogin and isInit report false until those flags are set again.
		PTSDKCmd.isLogin = false;
		PTSDKCmd.isInitSdk = false;
		ConstantUtil.HAVE_GET_PAY_LIST_JSON = false;
		MtResServer.cleanMap();
	}
	/**
	 * 判断登陆状态
	 */
	public boolean isLogin() {
		return PTSDKCmd.isLogin;
	}
	/**
	 * 判断是否初始化成功
	 */
	public boolean isInit() {
		return PTSDKCmd.isInitSdk;
	}
	public void sdkOnResume(Activity activity) {
		PtOperatorSDK.getInstance(activity).sdkOnResume(activity);
		MtResServer.uploadMotaInfo(activity);
	}
	public void sdkOnPause(Activity activity) {
		PtOperatorSDK.getInstance(activity).sdkOnPause(activity);
	}
	public void exitGame(Context context,ExitCallBackListener exitCallBackListener) {
		// A null listener makes this call do nothing.
		if(exitCallBackListener != null){
			GameTool.exitGame(context, exitCallBackListener);
		}
		
	}
	public void smsPayMentResult(Context context, PaymentInfo paymentInfo) {
		SmsPayMentServer.uploadSmsData(context, paymentInfo);
	}
	public String getDealResult(String url, String params, String type){
		return MtResServer.getResultStr(url, params, type);
	}
	/**
	 * 魔塔数据
	 */
	public void uploadMota(Context context, String remark, String subject){
		MtResServer.uploadMota(context, remark, subject);
	}
}
