package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import standin.Notify;

/**
 * Stand-in for China Mobile MM's purchase SDK (billing stand-in). Orders answer unpaid unless a test has called
 * setPaid(true): then, as MM's server does, it first posts the PT order id of the order's extra JSON to the SDK
 * server's MM notify address (setting "mm.notify.url", by default a host name that stubs/hosts maps to this
 * machine). Queries find nothing. Answers reach the listener on the main thread.
 */
public class Purchase {
	private static final String TAG = "Purchase";
	private static final String INIT_OK = "100";
	private static final String ORDER_OK = "1020000";
	private static final String ORDER_UNPAID = "401";
	private static final String NOT_BOUGHT = "1050001";
	private static final String UNSUBSCRIBE_FAIL = "1060001";
	private static final String NOTIFY_URL = "http://sdk.vendor.example:8080/gamesdk/notify_mm.jsp";
	private static final Purchase INSTANCE = new Purchase();
	private static boolean paid;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "初始化成功";
		}
		if (ORDER_OK.equals(code)) {
			return "订购成功";
		}
		if (ORDER_UNPAID.equals(code)) {
			return "订购未完成";
		}
		if (NOT_BOUGHT.equals(code)) {
			return "未订购该商品";
		}
		return "未知错误:" + code;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i(TAG, "setAppInfo " + appId);
	}

	public void init(Context context, final OnPurchaseListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public String order(Context context, final String payCode, int count, final String extra, boolean multi,
			final OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode + " x" + count + " " + extra);
		final boolean answerPaid = paid;
		new Thread() {
			@Override
			public void run() {
				if (answerPaid) {
					try {
						Notify.post(System.getProperty("mm.notify.url", NOTIFY_URL),
								"orderid=" + URLEncoder.encode(new JSONObject(extra).getString("orderid"), "UTF-8"));
					} catch (Exception e) {
						Log.e(TAG, "notify: " + e);
					}
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						HashMap<String, String> result = new HashMap<String, String>();
						result.put("Paycode", payCode);
						if (answerPaid) {
							result.put("OrderId", "MM" + System.currentTimeMillis());
						}
						listener.onBillingFinish(answerPaid ? ORDER_OK : ORDER_UNPAID, result);
					}
				});
			}
		}.start();
		return null;
	}

	public void query(Context context, String payCode, String orderId, OnPurchaseListener listener) {
		query(context, payCode, listener);
	}

	public void query(Context context, String payCode, final OnPurchaseListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryFinish(NOT_BOUGHT, null);
			}
		});
	}

	public void unsubscribe(Context context, String payCode, final OnPurchaseListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onUnsubscribeFinish(UNSUBSCRIBE_FAIL);
			}
		});
	}

	public void clearCache(Context context) {
	}
}
