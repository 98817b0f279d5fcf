/*
 * Checks one Alipay reply against the order's content and sign given at construction, and posts
 * the outcome to the handler as an empty message.
 */
package com.pt.gamesdk.pay.alipay;

import android.app.Activity;
import android.os.Handler;

import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCode;

/**
 * 校验支付宝的支付结果：支付成功发PAY_SUCCESS(9)，未支付发PAY_FAIL(10)，
 * 签名与订单不符发CHECK_ALIPAY_SIGN_ERROR(15)，校验出错发CHECK_ALIPAY_SYSTEM_ERROR(16)
 */
public class AlixPay {
	private static final String TAG = "AlixPay";
	private static final String TRADE_SUCCESS = "9000";
	private String orderId;
	private String content;
	private String sign;
	private Handler handler;

	public AlixPay(Activity activity, String orderId, String content, String sign, Handler handler) {
		this.orderId = orderId;
		this.content = content;
		this.sign = sign;
		this.handler = handler;
	}

	/**
	 * Status is checked first, so any status other than "9000" is PAY_FAIL without a sign check; a
	 * null info or stored sign throws and becomes CHECK_ALIPAY_SYSTEM_ERROR.
	 */
	public void tradeBack(String info, String sign, String status) {
		int what;
		try {
			if (!TRADE_SUCCESS.equals(status)) {
				what = PTSDKCode.PAY_FAIL;
			} else if (info.contains(content) && this.sign.equals(sign)) {
				what = PTSDKCode.PAY_SUCCESS;
			} else {
				what = PTSDKCode.CHECK_ALIPAY_SIGN_ERROR;
			}
		} catch (Exception e) {
			what = PTSDKCode.CHECK_ALIPAY_SYSTEM_ERROR;
		}
		LogUtil.i(TAG, "订单" + orderId + "支付宝结果:" + status + " -> " + what);
		handler.sendEmptyMessage(what);
	}
}
