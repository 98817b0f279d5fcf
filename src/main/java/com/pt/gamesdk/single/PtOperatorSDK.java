/*
 * Entry point for single-player payments. A lazily created singleton stores the first activity in
 * a static field and copies the SDK version and SMS pay id into ConstantUtil. It then forwards
 * init and lifecycle calls to MobServer and payment requests to SingleOperatorPay. singlePay
 * copies a PaymentInfo into a SinglePayGameInfo before opening the payment window.
 */
package com.pt.gamesdk.single;

import android.app.Activity;

import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.single.mobile.MobServer;
import com.pt.gamesdk.single.mobile.SingleQueryCallBackListener;
import com.pt.gamesdk.single.server.SingleOperatorPay;
import com.pt.gamesdk.single.server.SinglePayGameInfo;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;

public class PtOperatorSDK {

	public static final String TAG = "PtOperatorSDK";
	public static Activity activity;
	private static PtOperatorSDK instance;
	public static SingleQueryCallBackListener queryCallBackListener;
	
	/**
	 * Package-private, so getInstance is the usual path. That makes the ConstantUtil assignments
	 * run once, on first creation.
	 */
	PtOperatorSDK(Activity activity) {
		PtOperatorSDK.activity = activity;
		ConstantUtil.VERSION = PTSDKCmd.SDK_VERSION;
		ConstantUtil.SMSPAYID = PTSDKCmd.SMSPAYID;
	}

	/**
	 * Only the first call's activity is kept. Later calls return the same instance and leave the
	 * static activity unchanged.
	 */
	public static PtOperatorSDK getInstance(Activity activity) {
		if (instance == null) {
			instance = new PtOperatorSDK(activity);
		}
		return instance;
	}
	
	/**
	 * 初始化移动SDK
	 * @param act
	 * @param appid
	 * @param appkey
	 * @param criptFlag	//加密标记（针对appid和appkey）
	 */
	public void initSdk(Activity act, String appid, String appkey, boolean criptFlag) {
		MobServer.getInstance(act).initMobSdk(appid, appkey, criptFlag);
	}
	
	/**
	 * 调用移动的sdk onpause方法
	 */
	public void sdkOnPause(Activity act) {
		MobServer.getInstance(act).sdkOnPause(act);
	}
	
	/**
	 * 调用移动的sdk onresume方法
	 */
	public void sdkOnResume(Activity act) {
		MobServer.getInstance(act).sdkOnResume(act);
	}

    //开启支付窗口
	public void singlePayWindow(Activity act, SinglePayGameInfo payinfo) {
		SingleOperatorPay.getInstance(act).startMobilePay(payinfo);
	}
	
	//解析支付参数，手机要支付
	public void singlePay(Activity act, PaymentInfo info, String order_id) {
		// The order id comes from the caller rather than from info. The three carrier paycodes are
		// all copied and left for the pay window to choose from.
		SinglePayGameInfo payinfo = new SinglePayGameInfo();
		payinfo.setAmount(info.getAmount());	//设置金额
		payinfo.setExtraInfo(info.getExtraInfo());	//游戏透传参数信息
		payinfo.setOrderId(order_id);	//设置订单号
		payinfo.setPayMobileCode(info.getPayMobileCode());	//设置移动paycode
		payinfo.setPayUnipayCode(info.getPayUnipayCode());	//设置联通paycode
		payinfo.setPayTelecomCode(info.getPayTelecomCode());	//设置电信paycode
		payinfo.setPaySubject(info.getPaySubjectInfo());	//设置支付标题
		payinfo.setPaySubjectDesc(info.getPayBodyInfo());	//设置支付描述
		LogUtil.i(TAG, "open sms pay window");
		singlePayWindow(act, payinfo);
	}

}
