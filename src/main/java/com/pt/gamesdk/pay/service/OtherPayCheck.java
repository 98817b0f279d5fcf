/*
 * Runs an in-game payment in two phases through one Handler. startPay posts a message that builds
 * the order request and runs PayServerTask, which records order_id and reports order creation to
 * MakeOrderCallBackListener. checkOrderStatus then either shows a failure dialog at once or starts
 * a one-second tick that polls the check endpoint up to 32 seconds, with query threads posting
 * results back to the Handler. The final PayResultBean and callBackCode reach PayCallBackListener
 * only when the dialog's finish button is tapped.
 */
package com.pt.gamesdk.pay.service;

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

import com.pt.gamesdk.common.ConstantUtil;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.common.MyDialog;
import com.pt.gamesdk.pay.bean.PayResultBean;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.pay.callback.MakeOrderCallBackListener;
import com.pt.gamesdk.pay.callback.PayCallBackListener;
import com.pt.gamesdk.tools.Helper;
import com.pt.gamesdk.tools.JsonTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OtherPayCheck {

	private static final String TAG = "OtherPayCheck";
	private static Activity activity;
	private static Context context;
	private static String ERROR_MSG;
	private static MakeOrderCallBackListener makeOrderCallBackListener;
	private static PayCallBackListener payCallBackListener;

	private Dialog dialog;

	private String pay_amount;
	private static PaymentInfo paymentinfo;
	private int callBackCode = 0;
	private static OtherPayCheck otherPayCheck;
	private LinearLayout pt_grape_pay_order_l, pt_tel_pay_dialog_l;
	private TextView pt_grape_pay_order_val, pt_grape_pay_result_text;
	private Button pt_pay_finish;

	public OtherPayCheck(Activity activity) {
		super();
		OtherPayCheck.activity = activity;
		OtherPayCheck.context = activity;
		ERROR_MSG = GameTool.getErrorMsg(activity);
	}

	/**
	 * Creates the shared instance on the first call only; later calls ignore their activity
	 * argument. The activity, context, listeners, paymentinfo and order_id are static and so are
	 * shared by every instance.
	 */
	public static OtherPayCheck getInstance(Activity activity) {
		if (otherPayCheck == null) {
			otherPayCheck = new OtherPayCheck(activity);
		}
		return otherPayCheck;
	}

	public void startPay(PaymentInfo paymentInfo,
			MakeOrderCallBackListener makeOrderCallBackListener) {
		this.callBackCode = PTSDKCode.SDK_PAY_FAIL;//直接设置一个失败状态值
		paymentinfo = paymentInfo;
		pay_amount = paymentinfo.getAmount();
		OtherPayCheck.makeOrderCallBackListener = makeOrderCallBackListener;
		// Posting instead of calling executePay directly makes the order request start on the
		// Handler's thread; executePay sends the bundle values as pay_id and pay_type.
		Message msg = Message.obtain();
		msg.what = ConstantUtil.MOBILE_PAY_WHAT;
		Bundle bd = new Bundle();
		bd.putString("payid", "97");
		bd.putString("payType", "SDKZF");
		msg.setData(bd);
		handler.sendMessage(msg);
	}
	
	/**
	 * user_id is empty when no uid is saved in shared preferences. PayServer turns these
	 * parameters plus paymentinfo into the URL that PayServerTask fetches off the main thread.
	 */
	private void executePay(String payId, String currType) {
		Map<String, String> pMap = new HashMap<>();
		pMap.put("pay_id", payId);
		pMap.put("user_id", ToolUtil.getShare(activity).getString("uid", ""));
		pMap.put("pay_type", currType);
		pMap.put("pay_amount", pay_amount);
		pMap.put("goodprices", pay_amount);
		PayServer payserver = PayServer.getInstance(activity);
		payServerURL = payserver.getPayServerUrl(PTSDKCmd.HttpName,paymentinfo, pMap);

		payServerTask = new PayServerTask();
		payServerTask.execute("");
	}

	/**
	 * The dialog field is shared with PayServerTask's loading dialog, so a new result dialog is
	 * built only when that field is null or not showing. Any exception here is printed and
	 * swallowed.
	 */
	private void createDialog() {
		try {
			if (dialog == null || !dialog.isShowing()) {
				dialog = new MyDialog(activity).getMyDialog(false);
				dialog.setContentView(Helper.getLayoutId(activity,
						"pt_pay_result_dialog"));

				pt_grape_pay_order_l = (LinearLayout) dialog
						.findViewById(Helper.getResId(context,
								"pt_grape_pay_order_l"));
				pt_tel_pay_dialog_l = (LinearLayout) dialog
						.findViewById(Helper.getResId(context,
								"pt_tel_pay_dialog_l"));
				pt_grape_pay_order_l.setVisibility(View.GONE);
				pt_grape_pay_order_val = (TextView) dialog.findViewById(Helper
						.getResId(context, "pt_grape_pay_order_val"));
				pt_grape_pay_result_text = (TextView) dialog
						.findViewById(Helper.getResId(context,
								"pt_grape_pay_result_text"));
				pt_pay_finish = (Button) dialog.findViewById(Helper.getResId(
						context, "pt_pay_finish"));

				pt_grape_pay_result_text.setVisibility(View.VISIBLE);
				pt_grape_pay_result_text.setText("正在处理,请稍候...");
				// This handler is the only path to payCallBackListener. It sends order_id, the
				// return fields from the last parsed query (null if none was parsed) and the
				// callBackCode current at tap time.
				pt_pay_finish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GameTool.closeDialog(dialog);
						PayResultBean pay = new PayResultBean();
						pay.setPtOrderId(order_id);
						pay.setReturnMsg(returnMsg);
						pay.setPtSign(returnSign);
						pay.setStatus(returnStatus);
						pay.setTimeStamp(returnTimeStamp);
						payCallBackListener.callback(callBackCode, pay);
					}
				});
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PayServerTask payServerTask;
	
	private String payServerURL;
	
	private static String order_id;
	
	private void showResult(){
		pt_tel_pay_dialog_l.setVisibility(View.GONE);
		pt_grape_pay_order_l.setVisibility(View.VISIBLE);
	}

	/**
	 * waitTime counts timer seconds from 0 to loadTime (32). Result cases set it to 1000, 2000 or
	 * 3000, which exceeds loadTime and ends the tick chain.
	 */
	private int waitTime = 0;
	private int loadTime = 32;

	public void sendMsgTimer() {
		waitTime = 0;
		Message message = handler.obtainMessage(4);
		handler.sendMessageDelayed(message, 10);
	}

	/**
	 * Branches on the caller's own pay result: true starts server polling, and false shows the
	 * failure dialog without querying the server.
	 */
	public void checkOrderStatus(String orderid, boolean pay_result,
			PayCallBackListener payCallBackListener) {
		order_id = orderid;
		OtherPayCheck.payCallBackListener = payCallBackListener;
		if (pay_result) {
			handler.sendEmptyMessage(PTSDKCode.PAY_SUCCESS);
		} else {
			handler.sendEmptyMessage(PTSDKCode.PAY_FAIL);
		}
	}
	
	private String getCheckOrderStatusURL() {
		StringBuilder url = new StringBuilder(PTSDKCmd.HttpName);
		url.append("?t=").append(PTSDKCmd.CHECK_PAY);
		url.append("&orderid=").append(order_id);
		return url.toString();
	}

	private static String SET_str1 = "";
	private static boolean SET_BOOLEAN_1 = false;
	private static boolean SET_boolean_2 = false;
	private static String SET_STR2 = "";

	/**
	 * Always posts exactly one message back. It posts 2 for types 1 to 4; 3 with "0" for type 0; 3
	 * with "-9" while pending; and 3 with an explanation or ERROR_MSG for other types, a null
	 * response or any parse error. The return fields are written on this thread before posting.
	 */
	private void checkOrderStatus() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String checkOrderStatusURL_REQUEST = getCheckOrderStatusURL();
				String checkOrderStatusURL_RESPONSE = JsonTool
						.getContent(checkOrderStatusURL_REQUEST);
				LogUtil.i(TAG, "---> checkOrderStatusURL_RESPONSE: "
						+ checkOrderStatusURL_RESPONSE);
				LogUtil.i(TAG, "当前waitTime值：" + waitTime);
				Message msg = Message.obtain();
				if (checkOrderStatusURL_RESPONSE != null) {
					try {
						JSONObject jo = new JSONObject(
								checkOrderStatusURL_RESPONSE)
								.getJSONObject("checkpay");
						String pay_mes_type = jo.optString("type", "");

						String ts = new JSONObject(
								checkOrderStatusURL_RESPONSE)
								.optString("ts", "");
						String pt_sign = new JSONObject(
								checkOrderStatusURL_RESPONSE).optString("sign",
								"");
						GameTool.getSignFlag(context);
						OtherPayCheck.this.returnSign = pt_sign;
						OtherPayCheck.this.returnStatus = pay_mes_type;
						OtherPayCheck.this.returnTimeStamp = ts;
						// 签名校验未启用，始终按通过处理
						boolean ptSignFlag = true;
						if (ptSignFlag) {
							// type is read again with getString and parsed, so a missing or
							// non-numeric type falls into the catch and reports ERROR_MSG.
							int result = Integer.parseInt(jo
									.getString("type"));
							String return_msg = jo.getString("msg");
							OtherPayCheck.this.returnMsg = return_msg;
							if (result == 0) {
								LogUtil.i(TAG, "充值失败：" + return_msg);
								msg.what = 3;
								msg.obj = "0";
								handler.sendMessage(msg);
							} else if (result == 1 || result == 2
									|| result == 3 || result == 4) {
								LogUtil.i(TAG, "充值成功：" + return_msg);
								msg.what = 2;
								msg.obj = return_msg;
								handler.sendMessage(msg);
							} else if (result == -9) {
								LogUtil.i(TAG, "正在处理：" + return_msg);
								msg.what = 3;
								msg.obj = "-9";
								handler.sendMessage(msg);
							} else {
								msg.what = 3;
								msg.obj = "查询数据异常，请稍后再试!";
								handler.sendMessage(msg);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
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

	/**
	 * The no-arg Handler binds to the Looper of the thread that constructs this object, so every
	 * UI step below runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case ConstantUtil.MOBILE_PAY_WHAT:
				String currType = msg.getData().getString("payType");
				String payId = msg.getData().getString("payid");
				LogUtil.i(TAG, "短信支付");
				executePay(payId, currType);
				break;

			// At second 0 this opens the dialog and makes the first query, and second 1 does
			// nothing. Seconds 2 to 32 show the order number and query at 2, 4, 8, 16 and 32. For
			// example, 7 & 8 is 0, so second 8 queries, while 5 & 6 is 4, so second 6 does not.
			// Values of 1000 and above are ignored.
			case 1:
				int time = (Integer) msg.obj;
				if (time == 0) {
					createDialog();
					LogUtil.i(TAG, "触发查询事件：" + time);
					checkOrderStatus();
				} else if (time > 1 && time <= loadTime) {
					pt_grape_pay_order_l.setVisibility(View.VISIBLE);
					pt_grape_pay_order_val.setText(order_id);

					// 仅在秒数为2的幂时发起查询
					if (((time - 1) & time) == 0) {
						LogUtil.i(TAG, "触发查询事件：" + time);
						checkOrderStatus();
					}
				}
				break;
			// callBackCode becomes success for the finish button. The server text in obj is only
			// logged and is replaced by the localized success string.
			case 2:
				waitTime = 1000;
				String mess = (String) msg.obj;
				LogUtil.i(TAG, "成功显示结果：" + mess);
				pt_grape_pay_order_val.setText(order_id);
				pt_grape_pay_result_text.setVisibility(View.VISIBLE);
				mess = activity.getResources().getString(
						Helper.getResStr(activity, "pt_grape_pay_success_text"));
				pt_grape_pay_result_text.setText(mess);
				callBackCode = PTSDKCode.SDK_PAY_SUCCESS;
				showResult();
				break;
			// Type 0 is final at any time. Any other text (-9, unknown type or ERROR_MSG) is
			// ignored until waitTime reaches loadTime; then the querying text becomes the final
			// state. For example, a -9 at second 8 keeps waiting, but a -9 from the second-32
			// query shows the querying text.
			case 3:
				LogUtil.i(TAG, "当前秒数：" + waitTime);
				String mesf = (String) msg.obj;
				LogUtil.i(TAG, "失败显示结果：" + mesf);
				if ("0".equals(mesf)) {
					waitTime = 2000;
					pt_grape_pay_order_val.setText(order_id);
					mesf = activity.getResources().getString(
							Helper.getResStr(activity,
									"pt_grape_pay_fail_text"));
					pt_grape_pay_result_text.setVisibility(View.VISIBLE);
					pt_grape_pay_result_text.setText(mesf);
					callBackCode = PTSDKCode.SDK_PAY_FAIL;
					showResult();
				} else if (waitTime >= loadTime && !"0".equals(mesf)) {
					waitTime = 3000;
					pt_grape_pay_order_val.setText(order_id);
					pt_grape_pay_result_text.setVisibility(View.VISIBLE);
					mesf = activity.getResources().getString(
							Helper.getResStr(activity,
									"pt_grape_pay_querying_text"));
					pt_grape_pay_result_text.setText(mesf);
					callBackCode = PTSDKCode.SDK_PAY_FAIL;
					showResult();
				} else if (waitTime >= loadTime && !"-9".equals(mesf)
						&& !"0".equals(mesf)) {
					waitTime = 4000;
					pt_grape_pay_order_val.setText(order_id);
					pt_grape_pay_result_text.setVisibility(View.VISIBLE);
					pt_grape_pay_result_text.setText(mesf);
					callBackCode = PTSDKCode.SDK_PAY_FAIL;
					showResult();
				}
				break;
			// The current second is posted before the increment, so message 1 sees 0 through 32.
			// Rescheduling stops once waitTime reaches loadTime or a result has pushed it past.
			case 4:
				Message mes = Message.obtain();
				mes.what = 1;
				mes.obj = waitTime;
				handler.sendMessage(mes);
				if (waitTime < loadTime) {
					waitTime++;
					mes = handler.obtainMessage(4);
					handler.sendMessageDelayed(mes, 1000);
				}
				break;
			case PTSDKCode.PAY_SUCCESS:
				callBackCode = PTSDKCode.SDK_PAY_SUCCESS;
				sendMsgTimer();
				break;
			// createDialog runs first so the view fields exist before they are set.
			case PTSDKCode.PAY_FAIL:
				createDialog();
				pt_grape_pay_order_l.setVisibility(View.VISIBLE);
				pt_grape_pay_order_val.setText(order_id);
				pt_grape_pay_result_text.setVisibility(View.VISIBLE);
				pt_grape_pay_result_text.setText("支付失败!");
				callBackCode = PTSDKCode.SDK_PAY_FAIL;
				showResult();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class PayServerTask extends AsyncTask<String, Integer, String> {
		String response;

		@Override
		protected String doInBackground(String... params) {
			LogUtil.i(TAG, "<--- payServerURL_REQUEST: " + payServerURL);
			response = JsonTool.getContent(payServerURL);
			LogUtil.i(TAG, "---> payServerURL_RESPONSE: " + response);
			return response;
		}

		@Override
		protected void onPreExecute() {
			dialog = GameTool.getLoadingDialog(activity);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				// A null or malformed response, or one without a pay object, throws and is
				// reported as make-order failure. order_id is updated even when type is not "1",
				// and only "1" counts as success.
				JSONObject jobj = new JSONObject(response).getJSONObject("pay");
				order_id = jobj.optString("orderid", "");
				String pay_mes_type = jobj.optString("type", "");
				LogUtil.e(TAG, "返回的创建pay_mes_type：" + pay_mes_type);
				String ts = new JSONObject(response).optString("ts", "");
				String pt_sign = new JSONObject(response).optString("sign", "");
				String isSignFlag = GameTool.getSignFlag(activity);
				boolean ptSignFlag = "1".equals(isSignFlag);
				if ("1".equals(pay_mes_type)) {
					makeOrderCallBackListener.callback(PTSDKCode.SDK_PAY_MAKE_ORDER_SUCCESS, order_id);
				} else {
					makeOrderCallBackListener.callback(PTSDKCode.SDK_PAY_MAKE_ORDER_FAIL, null);
				}
				GameTool.closeDialog(dialog);
			} catch (Exception e) {
				makeOrderCallBackListener.callback(PTSDKCode.SDK_PAY_MAKE_ORDER_FAIL, null);
				GameTool.closeDialog(dialog);
				e.printStackTrace();
			}
		}
	}

	private String returnMsg;
	private String returnSign;
	private String returnStatus;
	private String returnTimeStamp;
}
