/*
 * Static bridge between the game and the SDK, and Init must run first because it stores the
 * activity every other method here uses. That activity is also cast to newMoTa to deliver results.
 * Pay prices a pay point from the asset price table, remembers it as lastPayment and starts the
 * pay, reporting "payID;code" back; saveRecord later stores that same payment locally. Gift
 * redemption and order-status upload run their blocking HTTP call on a new thread, and only the
 * gift result is posted back on the UI thread.
 */
package com.pt.MoTa;

import android.app.Activity;
import android.util.Log;

import com.pt.MoTa.ptuc.PtUcServer;
import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.common.MtResServer;
import com.pt.gamesdk.common.SmsPayMentServer;
import com.pt.gamesdk.init.InitBean;
import com.pt.gamesdk.pay.bean.PayResultBean;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.pay.callback.PayCallBackListener;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;

import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;

/**
 * 游戏与SDK之间的桥接
 */
public class PTSDK {
	private static final String TAG = "PTSDK";
	/** 计费点价格表：计费点编号=金额,道具名 */
	private static final String PRICE_FILE = "price.properties";
	/**
	 * Set only by Init and read by every other method here.
	 */
	private static Activity activity;
	/** 最近一次支付，saveRecord时存为本地短代记录 */
	private static PaymentInfo lastPayment;

	public static void Init(Activity act) {
		activity = act;
		InitBean bean = new InitBean();
		bean.setCpId(GameTool.getAgentIdInfo(act, "cpid"));
		bean.setMobileAppid(GameTool.getAgentIdInfo(act, "mm_appid"));
		bean.setMobileAppKey(GameTool.getAgentIdInfo(act, "mm_appkey"));
		PTGameSDK.getInstance(act).initSdk(act, bean);
	}

	/** 渠道号，下载地址的一段 */
	public static String getAgentUrl() {
		return GameTool.getAgentId(activity);
	}

	/**
	 * The price table is reloaded from assets on every call; a line such as "12=6,Gold" gives
	 * amount "6" and subject "Gold". A missing ID (getProperty returns null) or a value without a
	 * comma throws inside the try, so the engine gets "payID;SDK_PAY_FAIL" and no payment is
	 * started or remembered.
	 */
	public static void Pay(String payCode, final int payID) {
		PaymentInfo info = new PaymentInfo();
		try {
			Properties prices = new Properties();
			prices.load(new InputStreamReader(activity.getAssets().open(PRICE_FILE), "UTF-8"));
			String[] price = prices.getProperty(String.valueOf(payID)).split(",");
			info.setAmount(price[0]);
			info.setPaySubjectInfo(price[1]);
		} catch (Exception e) {
			Log.e(TAG, "计费点" + payID + "不在价格表中");
			((newMoTa) activity).ptPayCallBack(payID + ";" + PTSDKCode.SDK_PAY_FAIL);
			return;
		}
		// A random UUID with its dashes removed gives a 32-character hex order ID.
		info.setOrderId(UUID.randomUUID().toString().replace("-", ""));
		info.setPayBodyInfo(info.getPaySubjectInfo());
		info.setPayMobileCode(payCode);
		// Remembered before the pay starts; a later Pay overwrites it, so saveRecord only ever
		// stores the most recent one.
		lastPayment = info;
		PtUcServer.getInstance(activity).startPay(info, new PayCallBackListener() {
			@Override
			public void callback(int callbackCode, PayResultBean payResultBean) {
				((newMoTa) activity).ptPayCallBack(payID + ";" + callbackCode);
			}
		});
	}

	public static void getGiftCodeResult(final String sessionid, final String tdid, final String chose) {
		new Thread() {
			@Override
			public void run() {
				// Values are joined into the query as given, without URL encoding.
				String params = "t=" + PTSDKCmd.EXCHANGE_GIFT_PACKAGE + "&sessionid=" + sessionid + "&tdid=" + tdid
						+ "&chose=" + chose;
				final String result = PTGameSDK.getInstance(activity).getDealResult(PTSDKCmd.HttpName, params,
						ConstantUtil.TYEP_GAME_GIVE_TOOL);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((newMoTa) activity).getGiftCallBack(result);
					}
				});
			}
		}.start();
	}

	public static String getMakeSignStr() {
		return MtResServer.getGiftInfoStr(activity);
	}

	public static void uploadOrderStatus(final String code, final String tdid, final String ts, final String orderid,
			final String md5Str) {
		// Fire-and-forget: the server reply is only logged, and nothing is reported back to the
		// game.
		new Thread() {
			@Override
			public void run() {
				String params = "t=" + PTSDKCmd.UPLOAD_PT_USER_DATA + "&code=" + code + "&tdid=" + tdid + "&ts=" + ts
						+ "&orderid=" + orderid + "&sign=" + md5Str;
				String result = PTGameSDK.getInstance(activity).getDealResult(PTSDKCmd.HttpName, params,
						ConstantUtil.TYEP_GAME_UPLOAD_STATUS);
				Log.i(TAG, "订单状态上传:" + orderid + " -> " + result);
			}
		}.start();
	}

	/** 把最近一次支付存为本地短代记录，SDK下次启动时上传 */
	public static void saveRecord(String loginCode) {
		// loginCode is only logged; with no earlier Pay, nothing is stored.
		Log.i(TAG, "保存支付记录:" + loginCode);
		if (lastPayment != null) {
			SmsPayMentServer.insertSMsIntoLocal(activity, lastPayment);
		}
	}

	public static void onDestory() {
		// Local records are updated first, then the SDK's destroy runs.
		SmsPayMentServer.updateSmsLocalData(activity);
		PTGameSDK.getInstance(activity).sdkOnDestroy(activity);
	}
}
