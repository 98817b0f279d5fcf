package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client's pay call (billing stand-in). It answers unpaid (status 6001, empty result) unless
 * a test has called setPaid(true): then status 9000 with the signed order it was given.
 */
public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
