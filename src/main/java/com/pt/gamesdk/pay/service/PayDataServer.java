/*
 * Takes a payment request through to its start: it fetches the list of payment channels, caches
 * the channel ids in ConstantUtil, saves carrier discount values, and then picks SMS or Alipay
 * payment. PtPayGoodsTool calls getPayListTask. If a list was fetched earlier and a payment is
 * starting, it goes straight to startDefaultPay. Otherwise GetPayListTask downloads the list off
 * the main thread and posts it to the handler as message 1001. The handler calls getPayMethod,
 * then initData, then startDefaultPay. The activity, the payment info and startPayFlag live on one
 * shared instance, so a newer request replaces the values of an older one.
 */
package com.pt.gamesdk.pay.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.JsonTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：处理支付业务数据
 */
public class PayDataServer {
	private static final String TAG = "PayGoodsMainServer";
	/**移动**/
	private static final String MOBILE_CODE = "10086";
	/**联通**/
	private static final String UNIPAY_CODE = "10010";
	/**电信**/
	private static final String TELECOM_CODE = "10000";
	/**
	 * Both fields are static, so every instance shares them. Each call to the public constructor
	 * replaces the activity, and each call to getPayListTask replaces the payment info.
	 */
	private static Activity activity;
	private static PaymentInfo paymentinfo; // 支付数据

	private static PayDataServer payDataServer;
	private static String setStr1 = "";
	private static boolean setBoolean1 = false;
	private static boolean setBoolean2 = false;
	private static String setStr2 = "";

	/**
	 * Builds the instance only on the first call. Later calls return that same instance and ignore
	 * their argument, so it keeps the first activity it was given.
	 */
	public static PayDataServer getInstance(Activity activity) {
		if (payDataServer == null) {
			payDataServer = new PayDataServer(activity);
		}
		return payDataServer;
	}

	public PayDataServer(Activity activity) {
		this.activity = activity;
	}

	/**统计点**/
	public void uploadOpenRecord(){
		// Runs the blocking POST on a new thread. The server reply is only logged and is never
		// passed back to the caller.
		Thread t = new Thread() {
			@Override
            public void run() {
				Map<String, String> m = new HashMap<String, String>();
				m.put("t", PTSDKCmd.UPLOAD_OPENPAY_RECORD);

				String uname = ToolUtil.getShare(activity).getString("uid", "");
				m.put("u", uname);
				//产品信息
				Map<String, String> allInfo = GameTool.getHeadMap(activity);
				if (allInfo != null) {
					// The header entries are added after "t" and "u". Because HashMap.put
					// overwrites, a header key with either of those names would replace that
					// value.
					Iterator<String> iter = allInfo.keySet().iterator();
					while (iter.hasNext()) {
						String k = iter.next();
						String v = allInfo.get(k);
						//encode
						m.put(k, ToolUtil.getURLEncoder(v));
					}
				}
				String result = JsonTool.getContentByPost(PTSDKCmd.HttpName, m);
				LogUtil.e(TAG, "上传打开支付界面结果:" + result);
            }
		};
		t.start();
	}



	/**
	 * 获取支付平台的渠道列表
	 * 
	 * @param isStartPay
	 * @param paymentinfo
	 */
	public void getPayListTask(boolean isStartPay, PaymentInfo paymentinfo) {
		// Stored on the shared instance so that initData, which runs later on the handler, knows
		// whether to go on to payment. A second request made before the response arrives replaces
		// this flag.
		startPayFlag = isStartPay;
		this.paymentinfo = paymentinfo;
		// 已获取过支付列表则直接支付
		if (ConstantUtil.HAVE_GET_PAY_LIST_JSON && startPayFlag) {
			startDefaultPay(true);
		} else {
			GetPayListTask getPayListTask = new GetPayListTask();
			getPayListTask.execute("");
		}

	}

	/**
	 * Expects a body shaped like {"list":{"paylist":[...]}}. A missing key or bad JSON throws, and
	 * the catch below only logs it. In that case no ids are cached and no payment starts.
	 */
	public void getPayMethod(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray payList = obj.getJSONObject("list").getJSONArray(
					"paylist");
			LogUtil.i(TAG, "---> 获取得到的list: " + payList);

			List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
			if (payList != null && payList.length() > 0) {
				int len = payList.length();
				LogUtil.i(TAG, "---> 获取得到的paylist长度: " + len);
				for (int i = 0; i < len; i++) {
					JSONObject job = payList.getJSONObject(i);
					LogUtil.i(TAG, "---> 获取得到的job对象: " + job);
					String paytype = job.optString("paytype", "");
					String payid = job.optString("payid", "");
					String sale = job.optString("sale", "0");
					String payName = job.optString("payName", "");
					// Only entries with sale "1" are kept; a missing sale counts as "0". For
					// example, an entry with paytype ZFB and sale "0" is dropped, so initData
					// never sees it.
					if ("1".equals(sale)) {

						// An SMSPAY entry must carry an "info" array. getJSONArray throws if it is
						// missing, and that ends the whole parse, including the entries after this
						// one.
						if ("SMSPAY".equals(paytype)) {
							// 保存运营商优惠信息
							saveOperatePay(job.getJSONArray("info"));
						}

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", payid);
						map.put("type", paytype);
						map.put("payName", payName);
						listData.add(map);
					}
				}
			}

			// When no entry is kept, initData is skipped. The fetched flag then stays as it was,
			// and the payment does not start.
			if (listData != null && listData.size() > 0) {
				initData(listData);
			} else {
				LogUtil.e(TAG, "解析充值方式异常");
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "解析充值列表异常：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 初始化各项信息
	 * @return void
	 */
	public void initData(List<Map<String, String>> listData) {
		// A later entry of the same type overwrites the id set by an earlier one. Types other than
		// ZFB and SMSPAY are ignored.
		for (int i = 0, len = listData.size(); i < len; i++) {
			String type = listData.get(i).get("type");
			String payid = listData.get(i).get("id");
			if ("ZFB".equals(type)) {
				ConstantUtil.ALIPAY_PAY_TYPE = type;
				ConstantUtil.ALIPAY_PAY_ID = payid;
			}
			if ("SMSPAY".equals(type)) {
				ConstantUtil.MOBILE_PAY_TYPE = type;
				ConstantUtil.MOBILE_PAY_ID = payid;
			}

		}

		// Set even when neither type appeared in the list. Later requests then take the cached
		// path and use whatever ids ConstantUtil already holds.
		ConstantUtil.HAVE_GET_PAY_LIST_JSON = true;

		if (startPayFlag) {
			startDefaultPay(true);
		}
	}

	// 保存运营商优惠信息
	private void saveOperatePay(JSONArray infoArray) {
		// 移动 联通 电信 保存优惠信息
		String mobileSaleStr = "0";
		String unipaySaleStr = "0";
		String telecomSaleStr = "0";

		// Each entry is tested as a raw string for the code substring, and that key is then read
		// from the parsed object, so a later match overwrites an earlier one. For example,
		// ["{\"10086\":\"5\"}"] saves mobile_sale "5" and leaves the other two at "0". If parsing
		// an entry throws, the loop stops, but the values found so far are still saved below.
		try {
			if (infoArray != null && !"".equals(infoArray)) {
				LogUtil.i(TAG, "三网：" + infoArray);
				int len = infoArray.length();

				for (int j = 0; j < len; j++) {
					String json = infoArray.optString(j);
					// 获取移动优惠
					if (json.contains(MOBILE_CODE)) {
						mobileSaleStr = new JSONObject(json).optString(
								MOBILE_CODE, "0");
					}
					// 获取联通优惠
					if (json.contains(UNIPAY_CODE)) {
						unipaySaleStr = new JSONObject(json).optString(
								UNIPAY_CODE, "0");
					}
					// 获取电信优惠
					if (json.contains(TELECOM_CODE)) {
						telecomSaleStr = new JSONObject(json).optString(
								TELECOM_CODE, "0");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// commit writes to disk synchronously. All three keys are rewritten on every call, so a
		// carrier missing from the list goes back to "0".
		SharedPreferences.Editor editor = ToolUtil.getShare(activity).edit();
		editor.putString("mobile_sale", mobileSaleStr);
		editor.putString("unipay_sale", unipaySaleStr);
		editor.putString("telecom_sale", telecomSaleStr);
		editor.commit();

	}

	// 手机充值
	public void startDefaultPay(boolean isClose) {

		// Without the "useralipay" preference, SMS payment is always used. With it, SMS payment
		// needs four things at once: the operator is "mobile", airplane mode is off, isClose is
		// true, and "onlyuseralipay" is false. Otherwise Alipay is used. For example, a "unipay"
		// operator with useralipay true goes to Alipay.
		String operator = GameTool.getOperator(activity);
		boolean airPlaneModeOn = GameTool.getAirplaneMode(activity);
		SharedPreferences share = ToolUtil.getShare(activity);
		
		boolean alipayPay = share.getBoolean("useralipay", false);
		if (alipayPay) {
			boolean onlyalipayPay = share
					.getBoolean("onlyuseralipay", false);
			if ("mobile".equals(operator) && !airPlaneModeOn && (isClose) && !onlyalipayPay) {
				LogUtil.i(TAG,
						"mobile sms pay can use：imsi>>" + operator
								+ ";airPlane>>" + airPlaneModeOn);
				PTPayGoodsResult.getInstance(activity).startPay(ConstantUtil.MOBILE_PAY_WHAT,
						ConstantUtil.MOBILE_PAY_ID,
						ConstantUtil.MOBILE_PAY_TYPE, paymentinfo);
			} else {

				// 使用支付宝
				
				LogUtil.e(TAG,
						"mobile sms pay can not use：imsi>>" + operator
								+ ";airPlane>>" + airPlaneModeOn+";useAlipayOnly>>"+onlyalipayPay);
				PTPayGoodsResult.getInstance(activity).startPay(ConstantUtil.ALIPAY_PAY_WHAT,
						ConstantUtil.ALIPAY_PAY_ID,
						ConstantUtil.ALIPAY_PAY_TYPE, paymentinfo);
			}

		} else {

			// 默认手机充值
			PTPayGoodsResult.getInstance(activity).startPay(ConstantUtil.MOBILE_PAY_WHAT,
					ConstantUtil.MOBILE_PAY_ID,
					ConstantUtil.MOBILE_PAY_TYPE, paymentinfo);
		}

	}

	/*******************************************************************
	 * 
	 * 加载支付列表数据
	 * 
	 ******************************************************************/
	private class GetPayListTask extends
			AsyncTask<String, Integer, String> {
		@SuppressWarnings("unused")
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs on a background thread, so the blocking GET does not hold up the UI.
			String payURL_REQUEST = PayServer.getInstance(activity).getPayListUrl();
			LogUtil.i(TAG, "<--- payURL_REQUEST: " + payURL_REQUEST);
			String resultStr = JsonTool.getContent(payURL_REQUEST);
			LogUtil.i(TAG, "---> payURL_RESPONSE: " + resultStr);
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null response is dropped without logging or a callback. Only non-null text reaches
			// the handler, and parsing then runs on the handler's thread.
			if (result != null) {
				try {
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 1001;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}
	/*******************************************************************
	 * UI布局处理
	 ******************************************************************/
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that builds this instance, so
		// that thread must have a Looper.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 成功
			case 1001:
				// Concatenating msg.obj turns it into a String, and a null obj would become the
				// text "null".
				String result = msg.obj + "";
				getPayMethod(result);

				break;

			default:
				break;
			}
		
	
		}
	
	};

	/**
	 * Written by getPayListTask and read by initData once the list arrives.
	 */
	private boolean startPayFlag;

}
