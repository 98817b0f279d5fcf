/*
 * Runs a purchase flow through one shared instance. startPay posts a message to the static
 * handler, which builds a pay-server URL through PayServer, fetches it in a PayServerTask, and
 * passes the new order to AlipayServer or PtOperatorSDK according to the pay type. A PAY_SUCCESS
 * message starts a one-second ticker (what 4) that feeds what 1; at power-of-two ticks what 1
 * polls the check-pay URL on a worker thread, which answers with what 2 or what 3. createDialog
 * builds the result dialog, and its finish button sends callBackCode and the last polled status,
 * message, timestamp and sign to PTGameSDK.pay_callback_Listener. The activity, context, handler,
 * order id and payment info are static, so all instances and threads share them.
 */
package com.pt.gamesdk.pay.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.common.MyDialog;
import com.pt.gamesdk.pay.alipay.AlixPay;
import com.pt.gamesdk.pay.alipay2.AlipayServer;
import com.pt.gamesdk.pay.bean.PayResultBean;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.single.PtOperatorSDK;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.JsonTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PTPayGoodsResult{

	private static final String TAG = "PTPayGoodsResult";
	private static PTPayGoodsResult pTPayGoodsResult;
	private static Activity activity;
	private static Context context;
	public static Handler handler;
	/**
	 * order_id is set from the pay-server response, then used in the check URL, shown in the
	 * dialog and copied into the result bean.
	 */
	private static String order_id, SET_str1 = ""; 
	private static PaymentInfo paymentinfo;
	// 所有的提示信息
	private static  String ERROR_MSG;  
	private static  boolean SET_BOOLEAN_1 = false;
	private static  boolean SET_boolean_2 = false;
	private static  String SET_STR2 = "";
	// 检测步骤
	private String checkType = "begin";
	/**
	 * Counts ticks from 0 up to loadTime. Final results set it to 1000, 2000 or 3000, all above
	 * loadTime, so the ticker stops re-arming and later what-1 ticks fall outside the 1..loadTime
	 * window.
	 */
	private int waitTime = 0;
	/**
	 * With power-of-two polling, the server is queried at ticks 0, 2, 4, 8, 16 and 32, and the
	 * last tick lands about 32 seconds after sendMsgTimer.
	 */
	private int loadTime = 32;
	/**
	 * This is the code the finish button reports. startPay resets it to SDK_PAY_FAIL, and each
	 * result branch below overwrites it.
	 */
	private int callBackCode = 0;

	/** sdk进自己的订单号 **/
	private String payId;
	/** 支付类型 **/
	private String currType;
	/**
	 * The value "check" means a returned trade is being verified, and "pay_success" means polling
	 * has begun. PAY_FAIL reads it to choose between reporting a failure and reporting a cancel.
	 */
	private String step;
	private String alipay_sign;
	private String unsigned_content;
	private Dialog dialog;
	private String payServerURL;
	private PayServerTask payServerTask;
	private String user_name;
	private String pay_amount;
	/** 显示流水值,试用等待的时候或者是成功,失败的时候 */
	private LinearLayout pt_grape_pay_order_l;
	/** 显示支流水的TextView,试用等待的时候或者是成功,失败的时候  */
	private TextView pt_grape_pay_order_val;
	/** 测试返回支付结果的情况,正在处理，充值成功，充值失败 */
	private TextView pt_grape_pay_result_text;
	/** 完成按钮 */
	private Button  pt_pay_finish;
	/** 支付响应的dialog显示的布局 */
	private LinearLayout pt_tel_pay_dialog_l;
	
	/**CP校验所需参数 **/
	// 响应状态码
	private String returnStatus;
	// 响应字符串
	private String returnMsg;
	// 时间戳
	private String returnTimeStamp;
	// 签名
	private String returnSign;

	@SuppressLint("HandlerLeak")
	public PTPayGoodsResult(Activity activity) {
		PTPayGoodsResult.activity = activity;
		PTPayGoodsResult.context = activity;
        ERROR_MSG = GameTool.getErrorMsg(activity);
		// Handler() with no Looper argument binds to the looper of the constructing thread.
		// getInstance must therefore first run on the UI thread, because every dialog update below
		// runs on that looper, including messages posted from the polling thread.
		handler = new Handler() {
			public void handleMessage(Message msg) { // handler接收到消息后就会执行此方法
				switch (msg.what) // 获取消息
				{
				case 1:
					// obj holds the tick count, boxed as an Integer by the what-4 branch.
					int time = (Integer) msg.obj;
					// 首次点击支付后创建等待提示框
					if (time == 0) {
						// At tick 0 the dialog is opened and the first query goes out at once.
						// Tick 1 is skipped by the range test below.
						createDialog();
						LogUtil.i(TAG, "触发查询事件：" + time);
						checkOrderStatus();
					} else if (time > 1 && time <= loadTime) {
						pt_grape_pay_order_l.setVisibility(View.VISIBLE);
						pt_grape_pay_order_val.setText(order_id);
						// 计数为2的幂时查询结果
						if ((time - 1 & time) == 0) {
							LogUtil.i(TAG, "触发查询事件：" + time);
							checkOrderStatus();
						}
					}
					break;
				case 2:
					// Any value above loadTime ends polling, as described at the field.
					waitTime = 1000;
					String mess = (String) msg.obj;
					LogUtil.i(TAG, "成功显示结果：" + mess);
					pt_grape_pay_order_val.setText(order_id);
					pt_grape_pay_result_text.setVisibility(View.VISIBLE);
					String ms = activity.getResources().getString(Helper.getResStr(activity, "pt_grape_pay_success_text"));
					pt_grape_pay_result_text.setText(ms);
					checkType = "sub";
					callBackCode = PTSDKCode.SDK_PAY_SUCCESS;
					showResult();
					break;
				case 3:
					String mesf = (String) msg.obj;
					LogUtil.i(TAG, "当前秒数："+waitTime);
					LogUtil.i(TAG, "失败显示结果："+mesf);
					// "0" means the server reported type 0. The failure is shown at once, whatever
					// the tick.
					if("0".equals(mesf)){
						waitTime = 2000;
						pt_grape_pay_order_val.setText(order_id); 
						mesf = activity.getResources().getString(Helper.getResStr(activity, "pt_grape_pay_fail_text"));
						pt_grape_pay_result_text.setVisibility(View.VISIBLE);
						pt_grape_pay_result_text.setText(mesf);
						checkType = "sub"; 
						callBackCode = PTSDKCode.SDK_PAY_FAIL;
						showResult();
					}else if(waitTime >= loadTime && !"0".equals(mesf)){
						waitTime = 3000;
						pt_grape_pay_order_val.setText(order_id);
						pt_grape_pay_result_text.setVisibility(View.VISIBLE);
						mesf = activity.getResources().getString(Helper.getResStr(activity, "pt_grape_pay_querying_text"));
						pt_grape_pay_result_text.setText(mesf);
						checkType = "sub";
						callBackCode = PTSDKCode.SDK_PAY_FAIL;
						showResult();
					}else if(waitTime >= loadTime && !"-9".equals(mesf) && !"0".equals(mesf)){
						waitTime = 4000; 
						pt_grape_pay_order_val.setText(order_id);
						pt_grape_pay_result_text.setVisibility(View.VISIBLE);
						pt_grape_pay_result_text.setText(mesf);
						checkType = "sub";
						callBackCode = PTSDKCode.SDK_PAY_FAIL;
						showResult();
					} 
					break;
				case 4: 
					// 每秒循环发送
					Message mes = Message.obtain();
					mes.what = 1;
					mes.obj = waitTime;
					handler.sendMessage(mes);
					if (waitTime < loadTime) {
						waitTime++;
						mes = handler.obtainMessage(4); 
						handler.sendMessageDelayed(mes, 1000); // 数字表示1秒钟
					}
					break;
				// callBackCode is set to success here, but a later what-3 result can replace it.
				case PTSDKCode.PAY_SUCCESS:
					step = "pay_success";
					checkType = "sub";
					callBackCode = PTSDKCode.SDK_PAY_SUCCESS;
					sendMsgTimer();
					break;
				case PTSDKCode.PAY_FAIL:
					createDialog();
					// 已经有支付信息的情况下
					if ("check".equals(step)) {
						 
						// With step "check", verification of a returned trade failed, so the order
						// row and the failure text are shown.
						pt_grape_pay_order_l.setVisibility(View.VISIBLE);
						pt_grape_pay_order_val.setText(order_id); 
						pt_grape_pay_result_text.setVisibility(View.VISIBLE);
						pt_grape_pay_result_text.setText("支付失败!请重新尝试或联系客服");
						checkType = "sub";
						callBackCode = PTSDKCode.SDK_PAY_FAIL;
						showResult();
					} else { // 未支付情况下
						LogUtil.i(TAG, "未支付情况下");
						// Without verification the payment never completed, so the finish button
						// reports a cancel.
						callBackCode = PTSDKCode.SDK_PAY_CANCEL;
						pt_grape_pay_order_val.setText(order_id); 
						pt_grape_pay_result_text.setVisibility(View.VISIBLE);
						pt_grape_pay_result_text.setText("支付失败!");
						showResult();
					}
					break;
				case PTSDKCode.CHECK_ALIPAY_SIGN_ERROR:
					// Both verification errors show a toast and then go through PAY_FAIL, where
					// step has already been set to "check".
					ToolUtil.toastShow("支付失败，订单信息被非法篡改!", activity);
					handler.sendEmptyMessage(PTSDKCode.PAY_FAIL);
					break;
				case PTSDKCode.CHECK_ALIPAY_SYSTEM_ERROR:
					ToolUtil.toastShow("支付失败，系统验证发生错误!", activity);
					handler.sendEmptyMessage(PTSDKCode.PAY_FAIL);
					break;
				case PTSDKCode.CHECK_ALIPAY_SIGN_START: {
					// createDialog only builds a dialog when none is showing, so any open dialog
					// (such as the loading one) is closed first to let the result dialog replace
					// it.
					if(dialog != null){
						dialog.dismiss();
					}
					step = "check";
					LogUtil.i(TAG, "已经有支付操作情况下");
					createDialog();
					Bundle bd = msg.getData();
					// This local order_id hides the static field and comes from the message
					// bundle.
					String order_id = bd
							.getString("orderid");
					String content = bd
							.getString("content");
					String keysign = bd.getString("keysign");
					AlipayServer.getInstance(activity, handler).checkTradeBack(order_id, content, keysign);
					break;
				}
				case 200:
					if(dialog != null){
						dialog.dismiss();
					}
					step = "check";
					LogUtil.i(TAG, "已经有支付操作情况下");
					createDialog();
					Bundle bundle = msg.getData();
					String info = bundle
							.getString("info");
					String sign = bundle
							.getString("sign");
					String status = bundle
							.getString("tradeStatus");
					// Unlike the branch above, this one uses the static order_id and the content
					// and sign saved earlier by dealAlipayResult.
					AlixPay check = new AlixPay(activity, order_id, unsigned_content,
							alipay_sign, handler);
					check.tradeBack(info, sign, status);
					break;
				 
				case ConstantUtil.MOBILE_PAY_WHAT:
					// Both payment entry points reach executePay. currType later picks the branch
					// in onPostExecute.
					currType = msg.getData().getString("payType");
					payId = msg.getData().getString("payid");
					LogUtil.i(TAG, "短信支付");
					executePay(payId, currType);
					break;
				case ConstantUtil.ALIPAY_PAY_WHAT:
					currType = msg.getData().getString("payType");
					payId = msg.getData().getString("payid");
					executeAlipayPay();
					break;
				// Reports failure straight to the listener without the result dialog, so no bean
				// is sent.
				case 100:
					if(dialog != null){
						dialog.dismiss();
					}
					callBackCode = PTSDKCode.SDK_PAY_FAIL;
					PTGameSDK.pay_callback_Listener.callback(callBackCode, null);
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * 外部调用的单例方法
	 * 
	 * @param activity
	 * @return
	 */
	public static PTPayGoodsResult getInstance(Activity activity) {
		// The first caller's activity is kept. Later calls return the same instance and ignore
		// their argument.
		if (pTPayGoodsResult == null) {
			pTPayGoodsResult = new PTPayGoodsResult(activity);
		}
		return pTPayGoodsResult;
	}

	/**
	 * 开始支付
	 * 
	 * @param what
	 * @param payid
	 * @param payType
	 * @param info
	 */
	public void startPay(int what, String payid, String payType,
			PaymentInfo info) {
		// Defaults to failure, so closing the dialog after an error without a result still reports
		// a failure.
		callBackCode = PTSDKCode.SDK_PAY_FAIL;
		PTPayGoodsResult.paymentinfo = info;
		// info must not be null, because its amount is read at once.
		this.pay_amount = paymentinfo.getAmount();
		this.user_name = ToolUtil.getShare(activity).getString(
				"name", "");
		Message msg = Message.obtain();
		msg.what = what;
		Bundle bd = new Bundle();
		bd.putString("payid", payid);
		bd.putString("payType", payType);
		msg.setData(bd);
		// what must be MOBILE_PAY_WHAT or ALIPAY_PAY_WHAT to start a payment. Other values run the
		// matching handler branch instead.
		PTPayGoodsResult.handler.sendMessage(msg);
	}

	// --------------------------------------------------查询订单是否支付成功的请求
	public void sendMsgTimer() {// 发送一条消息，告诉handler开始检查是否支付成功
		// 10毫秒后校验支付信息
		waitTime = 0;
		// waitTime is reset above, so the first tick carries 0, which opens the dialog and polls
		// at once.
		Message message = handler.obtainMessage(4);
		handler.sendMessageDelayed(message, 10);
	}

	/**
	 * 获取检查订单状态的URL
	 * 
	 */
	private String getCheckOrderStatusURL() {
		// The URL has the form HttpName?t=CHECK_PAY&orderid=<order_id>. It is empty-valued if no
		// order was created.
		StringBuilder url = new StringBuilder(
				PTSDKCmd.HttpName).append("?t=");
		url.append(PTSDKCmd.CHECK_PAY);  
		url.append("&orderid="+order_id); 
		return url.toString();
	}

	/**
	 * 通过线程检查订单状态
	 */
	private void checkOrderStatus() {
		// The network call runs off the UI thread. The return* fields written here are read later
		// by the finish button on the UI thread.
		Thread thread = new Thread() {
			String response;

			public void run() {
				String url = getCheckOrderStatusURL();
				response = JsonTool.getContent(url);
				LogUtil.i(TAG, "---> checkOrderStatusURL_RESPONSE: "
						+ response);
				LogUtil.i(TAG, "当前waitTime值："+waitTime);
				Message msg = Message.obtain();
				if (response != null) {
					try { 
						// The response must hold a top-level "checkpay" object with "type" and
						// "msg", plus top-level "ts" and "sign".
						JSONObject jo = new JSONObject(response).getJSONObject("checkpay");
						String pay_mes_type = jo.optString("type", "");
						String ts = new JSONObject(response).optString("ts", "");
						String pt_sign = new JSONObject(response).optString("sign", "");
						GameTool.getSignFlag(context);
						boolean ptSignFlag = true;
						returnSign = pt_sign;
						returnStatus = pay_mes_type;
						returnTimeStamp = ts; 
						if (ptSignFlag) { 
							// Type 0 becomes what 3 with "0", types 1 to 4 become what 2, -9
							// becomes what 3 with "-9", and anything else becomes what 3 with
							// error text. A non-numeric type throws and is caught below.
							int result = Integer.parseInt(jo.getString("type"));
							String return_msg = jo.getString("msg");
							returnMsg = return_msg;
							if (result == 0) {
								LogUtil.i(TAG, "充值失败："+return_msg);
								msg.what = 3;
								msg.obj = "0";
								handler.sendMessage(msg);
							} else if (result == 1 || result == 2
									|| result == 3 || result == 4) {
								LogUtil.i(TAG, "充值成功："+return_msg);
								msg.what = 2;
								msg.obj = return_msg;
								handler.sendMessage(msg);
							} else if (result == -9) {
								LogUtil.i(TAG, "正在处理："+return_msg);
								msg.what = 3; 
								msg.obj = "-9";
								handler.sendMessage(msg);
							} else {
								msg.what = 3;
								msg.obj = "查询数据异常，请稍后再试!";
								handler.sendMessage(msg);
							}
						}

					} catch (Exception ex) {
						// A parse failure, like a null response, sends ERROR_MSG as what 3, which
						// the handler only acts on at the last tick.
						ex.printStackTrace();
						msg.what = 3;
						msg.obj = ERROR_MSG;
						handler.sendMessage(msg);
					}
				} else {
					msg.what = 3;
					msg.obj = ERROR_MSG;
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}

	private void executeAlipayPay() { 
		executePay(payId, currType);
	}

	private void executePay(String payId, String payType) {
		// The amount is sent twice, as pay_amount and goodprices. The user id comes from the
		// shared preference "uid".
		Map<String, String> map = new HashMap<String, String>();
		map.put("pay_id", payId);
		map.put("user_id", ToolUtil.getShare(activity).getString(
				"uid", ""));
		map.put("pay_type", payType);
		map.put("pay_amount", pay_amount);
		map.put("goodprices", pay_amount);
		PayServer payserver = PayServer.getInstance(activity);
		payServerURL = payserver.getPayServerUrl(PTSDKCmd.HttpName, paymentinfo, map);
		payServerTask = new PayServerTask();
		// doInBackground reads the payServerURL field set just above, so the field must be
		// assigned before execute.
		payServerTask.execute("");
	}

	private class PayServerTask extends AsyncTask<String, Integer, String> {
		String response;

		@Override
		protected String doInBackground(String... params) {
			LogUtil.i(TAG, "<--- payServerURL_REQUEST: "
					+ payServerURL);
			response = JsonTool.getContent(payServerURL);
			LogUtil.i(TAG, "---> payServerURL_RESPONSE: "
					+ response);
			return response;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and stores the loading dialog in the shared dialog field.
			// onPostExecute closes it, and the CHECK branches dismiss it.
			dialog = GameTool
					.getLoadingDialog(activity);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPostExecute(String response) {

			if (response != null) {
				try {
					// The response must hold a "pay" object with "orderid" and "type". order_id is
					// overwritten here even when creation fails.
					JSONObject jobj = new JSONObject(response)
							.getJSONObject("pay");

					order_id = jobj.optString("orderid", "");
					String pay_mes_type = jobj.optString("type", "");
					LogUtil.e(TAG, "返回的创建pay_mes_type："+pay_mes_type);
					String ts = new JSONObject(response).optString("ts", "");
					String sign = new JSONObject(response).optString("sign",
							"");
					String isSignFlag = GameTool.getSignFlag(context);
					boolean ptSignFlag = true;
					if ("1".equals(isSignFlag)) {
						ptSignFlag = true;
					}
     				if (ptSignFlag) { 
						// A null currType throws here, and the catch below shows ERROR_MSG.
						if (currType.equals("ZFB")) { 
							dealAlipayResult(pay_mes_type, jobj);
						}
						if (currType.equals("SMSPAY")) {
							executeSmsPay(order_id);
						}
					}else {
						ToolUtil.toastShow("用户信息被非法篡改", activity);
					}
					// The loading dialog closes only after the pay type has been dispatched.
					GameTool.closeDialog(dialog);
				} catch (Exception ex) {
					GameTool.closeDialog(dialog);
					ToolUtil.toastShow(ERROR_MSG,
							activity);
					ex.printStackTrace();
				}
			} else {
				GameTool.closeDialog(dialog);
				ToolUtil.toastShow(ERROR_MSG, activity);
			}

		}
	}

	/**
	 * Type "0" means the server refused the order, and its "msg" is shown. Otherwise "orderid" and
	 * an "alipay_sign" object with "alipaycontent" and "alipysign" are required, and a missing key
	 * throws into the catch below.
	 */
	private void dealAlipayResult(String resultType, JSONObject jobj) {
		try {
			if ("0".equals(resultType)) {
				ToolUtil.toastShow(jobj.getString("msg"),activity);
				GameTool.closeDialog(dialog);
			} else {
				order_id = jobj.getString("orderid");
				JSONObject jobj_payinfo = jobj.getJSONObject("alipay_sign");
				unsigned_content = jobj_payinfo.getString("alipaycontent");// 得到支付宝参数
				alipay_sign = jobj_payinfo.getString("alipysign");
				LogUtil.i(TAG, "order_id = " + order_id + " | unsigned_content = "+ unsigned_content + " | private_key = " + alipay_sign);
				// All three values must be non-empty. They are saved in fields, so the 200 branch
				// can rebuild the trade check later.
				if(!"".equals(order_id) && order_id!=null && !"".equals(unsigned_content) && unsigned_content!=null && !"".equals(alipay_sign) && alipay_sign!=null){
					// The shared handler is passed so this payment back end can post its result
					// messages to the branches above.
					AlipayServer.getInstance(activity, handler).startAlipay(order_id, unsigned_content, alipay_sign);
				}else{
					ToolUtil.toastShow(ERROR_MSG,activity);
				}
			} 
		} catch (Exception e) { 
			GameTool.closeDialog(dialog);
			ToolUtil.toastShow(ERROR_MSG, activity);
		}
	}

	private void executeSmsPay(String order_id) {
		// The order id from the pay server is passed along with the saved payment info.
		PtOperatorSDK.getInstance(activity).singlePay(activity, paymentinfo,order_id);
	}
	
	/**
	 * A dialog is built only when none is showing. Later calls from ticks and from PAY_FAIL reuse
	 * the open dialog and the view fields found when it was built.
	 */
	private void createDialog() {
		try {
			if(dialog == null || !dialog.isShowing()){//判断是否为空并判断是否可视
				// The dialog cannot be cancelled, so the finish button is the only way out, and it
				// is what delivers the callback.
				dialog = new MyDialog(activity).getMyDialog(false);
				dialog.setContentView(Helper.getLayoutId(context,"pt_pay_result_dialog"));
				pt_grape_pay_order_l = (LinearLayout) dialog.findViewById(Helper.getResId(context,"pt_grape_pay_order_l"));
				pt_tel_pay_dialog_l = (LinearLayout) dialog.findViewById(Helper.getResId(context, "pt_tel_pay_dialog_l"));				
				pt_grape_pay_order_l.setVisibility(View.GONE);
				pt_grape_pay_order_val = (TextView)dialog.findViewById(Helper.getResId(context,"pt_grape_pay_order_val"));
				pt_grape_pay_result_text = (TextView)dialog.findViewById(Helper.getResId(context,"pt_grape_pay_result_text"));
				pt_pay_finish = (Button) dialog.findViewById(Helper.getResId(context,"pt_pay_finish"));
				
				pt_grape_pay_result_text.setVisibility(View.VISIBLE);
				pt_grape_pay_result_text.setText("正在处理,请稍候...");
				
				pt_pay_finish.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GameTool.closeDialog(dialog);
						// The bean carries the last polled status, message, sign and timestamp.
						// These stay null if no poll has parsed a response yet.
						PayResultBean resultBean = new PayResultBean();
						resultBean.setPtOrderId(order_id);
						resultBean.setReturnMsg(returnMsg);
						resultBean.setPtSign(returnSign);
						resultBean.setStatus(returnStatus);
						resultBean.setTimeStamp(returnTimeStamp);
						PTGameSDK.pay_callback_Listener.callback(callBackCode, resultBean);
					}
				});
				dialog.setCancelable(false); 
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}catch(Exception e){ 
			e.printStackTrace();
		} 
		
	}

	private void showResult() {
		// createDialog must have run first, or these view fields are null.
		pt_tel_pay_dialog_l.setVisibility(View.GONE);
		pt_grape_pay_order_l.setVisibility(View.VISIBLE);
	 
	}

}
