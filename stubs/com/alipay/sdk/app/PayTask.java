package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.net.URLEncoder;

import standin.Notify;

/**
 * Stand-in for the Alipay client's pay call (billing stand-in). It answers unpaid (status 6001, empty result) unless
 * a test has called setPaid(true): then, as Alipay's server does, it first posts the order's notify_url with its
 * out_trade_no and a success trade status, and answers status 9000 with the signed order it was given.
 */
public class PayTask {
	private static final String TAG = "PayTask";
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * Answers at once, unlike Alipay's, which blocks until the user finishes paying.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			try {
				Notify.post(field(orderInfo, "notify_url"), "out_trade_no="
						+ URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8") + "&trade_status=TRADE_SUCCESS");
			} catch (Exception e) {
				Log.e(TAG, "notify: " + e);
			}
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** The quoted value of name="..." in the order string. */
	private static String field(String orderInfo, String name) {
		int from = orderInfo.indexOf(name + "=\"") + name.length() + 2;
		return orderInfo.substring(from, orderInfo.indexOf('"', from));
	}
}
