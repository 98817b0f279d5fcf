package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.net.URLEncoder;

import org.json.JSONObject;

import standin.Notify;

/**
 * Stand-in for UC's pay SDK (billing stand-in). It answers unpaid (ORDER_STATUS "01"), unless a test has called
 * setPaid(true): then, as UC's server does, it first posts the intent's notify_url with the cp order id, and answers
 * ORDER_STATUS "00". The answer reaches the listener on the main thread.
 */
public class SDKCore {
	private static final String TAG = "SDKCore";
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void pay(Activity activity, final Intent intent, final SDKCallbackListener listener) {
		final boolean answerPaid = paid;
		new Thread() {
			@Override
			public void run() {
				final JSONObject order = new JSONObject();
				try {
					String cpOrderId = intent.getStringExtra("cp_order_id");
					order.put("CP_ORDER_ID", cpOrderId);
					order.put("TRADE_ID", "UC" + System.currentTimeMillis());
					order.put("PAY_MONEY", intent.getStringExtra("order_amount"));
					order.put("PAY_TYPE", "UC");
					order.put("ORDER_STATUS", answerPaid ? "00" : "01");
					order.put("ORDER_FINISH_TIME", String.valueOf(System.currentTimeMillis()));
					order.put("PRO_NAME", intent.getStringExtra("product_name"));
					if (answerPaid) {
						Notify.post(intent.getStringExtra("notify_url"), "cp_order_id="
								+ URLEncoder.encode(cpOrderId, "UTF-8") + "&order_status=00");
					}
				} catch (Exception e) {
					Log.e(TAG, "pay: " + e);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccessful(0, new Response(101, order.toString()));
					}
				});
			}
		}.start();
	}
}
