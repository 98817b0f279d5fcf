/*
 * Two handler round trips. startAlipay pays on a worker thread, because PayTask.pay blocks, and
 * sends the raw client reply back with the order ID and sign. checkTradeBack splits such a reply
 * into info, sign and status and sends them as message 200.
 */
package com.pt.gamesdk.pay.alipay2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCode;

/**
 * 调起支付宝客户端支付，并把客户端的返回交给支付结果的handler
 */
public class AlipayServer {
	private static final String TAG = "AlipayServer";
	private Activity activity;
	private Handler handler;

	public AlipayServer(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public static AlipayServer getInstance(Activity activity, Handler handler) {
		return new AlipayServer(activity, handler);
	}

	/**
	 * 在子线程中支付已签名的订单，完成后发送CHECK_ALIPAY_SIGN_START(17)，带orderid、content(客户端返回)、keysign
	 */
	public void startAlipay(final String orderId, final String content, final String sign) {
		new Thread() {
			@Override
			public void run() {
				// The sign is appended in quotes with sign_type RSA; for example, content a=1 and
				// sign xyz give a=1&sign="xyz"&sign_type="RSA".
				String orderInfo = content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
				String result = new PayTask(activity).pay(orderInfo);
				LogUtil.i(TAG, "支付宝返回:" + result);
				Message msg = handler.obtainMessage(PTSDKCode.CHECK_ALIPAY_SIGN_START);
				Bundle bd = new Bundle();
				bd.putString("orderid", orderId);
				bd.putString("content", result);
				bd.putString("keysign", sign);
				msg.setData(bd);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 解析客户端返回"resultStatus={..};memo={..};result={..}"，发送200，带info、sign、tradeStatus
	 */
	public void checkTradeBack(String orderId, String content, String keysign) {
		// Example: resultStatus={9000};memo={};result={a=1&sign="xyz"} gives info a=1&sign="xyz",
		// sign xyz and tradeStatus 9000; a value containing "}" is cut at its first "}".
		String info = getValue(content, "result={", "}");
		Message msg = handler.obtainMessage(200);
		Bundle bd = new Bundle();
		bd.putString("info", info);
		bd.putString("sign", getValue(info, "&sign=\"", "\""));
		bd.putString("tradeStatus", getValue(content, "resultStatus={", "}"));
		msg.setData(bd);
		handler.sendMessage(msg);
	}

	/**
	 * Returns "" when start is missing or no end follows it; a null src throws.
	 */
	private static String getValue(String src, String start, String end) {
		int from = src.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = src.indexOf(end, from);
		return to < 0 ? "" : src.substring(from, to);
	}
}
