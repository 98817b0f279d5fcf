/*
 * Wraps the purchase SDK and the lifecycle agent. initMobSdk must run first: it sets the static
 * purchase and the listener that payResult, queryResult, unSubscribeSdk and clearCache use.
 * payResult records the order id for IAPListener, builds a JSON extra string and orders one unit.
 * Failures on order are reported to SingleOperatorPay as SMS failures. The Handler only logs the
 * messages it receives.
 */
package com.pt.gamesdk.single.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinaMobile.MobileAgent;
import com.pt.gamesdk.single.server.SingleOperatorPay;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCode;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class MobServer {
	private static final String TAG = "MobServer";
	private static MobServer instance;
	private Context context;
	private Activity activity;
	/**
	 * Package-private so that IAPListener can tag its init message with this code.
	 */
	static final int SDK_INIT_FINISH = 4001;
    private static final int SDK_PAY_FINISH = 4002;
    private static final int SDK_QUERY_FINISH = 4003;
    private IAPListener mListener;
	private static String APPID;
	private static String APPKEY;
	private static final String channel = "channel";
	public static Purchase purchase;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds MobServer. That thread
	 * must have a Looper, such as the main thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_INIT_FINISH:
                	LogUtil.e(TAG, "初始化移动SDK操作完成结果：" + msg.obj);
                    break;
                case SDK_PAY_FINISH:
                	LogUtil.e(TAG, "支付操作完成");
                    break;
                case SDK_QUERY_FINISH:
                	LogUtil.e(TAG, "查询操作完成");
                    break;
                default:
                    break;
            }
		}
	};
	
	public MobServer(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}
	
	/**
	 * The first activity given wins, because later calls return the existing instance.
	 */
	public static MobServer getInstance(Activity activity) {
		if (instance == null) {
			instance = new MobServer(activity);
		}
		return instance;
	}
	
	//初始化sdk
	public void initMobSdk(String appid, String appkey, boolean criptFlag) {
		mListener = new IAPListener(activity, handler);
		purchase = Purchase.getInstance();
		try {
			APPID = appid;
			APPKEY = appkey;
			// With criptFlag set, appid and appkey go through SingleTool.getCode before
			// setAppInfo; otherwise they are passed raw.
			if (criptFlag) {
				APPID = SingleTool.getCode(appid);
				APPKEY = SingleTool.getCode(appkey);
			}
			purchase.setAppInfo(APPID, APPKEY);
			purchase.init(context, mListener);
		} catch (Exception e) {
			LogUtil.e(TAG, "初始化支付SDK异常：" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	//支付
	public void payResult(MobPayInfo payinfo, String agentid, String imei, String orderid) {
		String code = payinfo.getPayCode();
		// A null or empty paycode returns without any callback, so the caller never hears a
		// result.
		if (code == null || "".equals(code)) {
			return ;
		}
		// Set before order because onBillingFinish reads this static field to report the result.
		IAPListener.ptorderid = orderid;
		String extr = getExtInfo(payinfo, agentid, imei, orderid);
		LogUtil.e(TAG, "打出扩展信息：" + extr);
		try {
			purchase.order(context, code, 1, extr, false, mListener);
		} catch (Exception e) {
			LogUtil.e(TAG, "移动支付异常：" + e.getMessage());
			e.printStackTrace();
			// The order id passed in is reported directly here, along with the exception message.
			SingleOperatorPay.singlePayCallBackRes(PTSDKCode.SDK_PAY_CARD_SMS_FAIL, orderid, e.getMessage());
		}
	}
	
	//组装扩展参数
	private String getExtInfo(MobPayInfo payinfo, String agentid, String imei, String orderid) {
		// Returns "" if building the JSON fails. For orderid "A1" and agentid "7", the result
		// holds the keys orderid=A1 and agentid=7.
		String str = "";
		try {
			JSONObject payjson = new JSONObject();
			payjson.put("orderid", orderid);
			payjson.put("agentid", agentid);
			str = payjson.toString();
			LogUtil.i(TAG, "组成扩展信息:" + str);
		} catch (Exception e) {
			LogUtil.e(TAG, "组成扩展信息异常：" + e.getMessage());
			e.printStackTrace();
		}
		return str;
	}
	
	//查询（用paycode或者orderid查询）
	public void queryResult(String paycode, String orderid, boolean queryOrderFlag) {
		// With the order flag set, an empty orderid returns without querying. The paycode is
		// always decoded through getCode on both paths, unlike at init.
		if (queryOrderFlag) {
			//用订单查询
			LogUtil.i(TAG, "用订单号来查");
			if (orderid == null || "".equals(orderid)) {
				return ;
			}
			String realPayCode = SingleTool.getCode(paycode);
			try {
				purchase.query(activity, realPayCode, orderid, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
//			用paycode查询
			LogUtil.i(TAG, "用计费码来查");
			String realPayCode = SingleTool.getCode(paycode);
			try {
				purchase.query(activity, realPayCode, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//退订
	public void unSubscribeSdk(String paycode) {
		try {
			String realPayCode = SingleTool.getCode(paycode);
			// The paycode is always decoded before unsubscribe. Errors are only printed.
			purchase.unsubscribe(context, realPayCode, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearCache() {
		try {
			purchase.clearCache(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These two lifecycle forwards do not depend on initMobSdk having run.
	 */
	public void sdkOnResume(Context context) {
		MobileAgent.onResume(context);
	}
	
	public void sdkOnPause(Context context) {
		MobileAgent.onPause(context);
	}

}
