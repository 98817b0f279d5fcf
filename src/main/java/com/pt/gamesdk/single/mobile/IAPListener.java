/*
 * Receives callbacks from the purchase SDK. A billing result becomes a PTSDKCode status, which
 * goes with the static ptorderid to SingleOperatorPay.singlePayCallBackRes. An init result is
 * posted as a SDK_INIT_FINISH message to the Handler passed in at construction. ptorderid must be
 * set before an order is placed, which MobServer.payResult does. The download and apply hooks do
 * nothing.
 */
package com.pt.gamesdk.single.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pt.gamesdk.single.server.SingleOperatorPay;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCode;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 监听处理
 *
 */
public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private Activity activity;
	private Handler handler;
	/**
	 * Static and shared by every listener. It holds only the most recent order id, so a second
	 * order placed before the first finishes replaces the id the first result reports.
	 */
	public static String ptorderid;
	
	public IAPListener(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(String statusCode, HashMap orderInfo) {
		// Status starts as failure. The success message is kept only on the success branch and
		// replaced with the SDK's reason text otherwise.
		int status = PTSDKCode.SDK_PAY_CARD_SMS_FAIL;
		String msg = "购买成功";
		LogUtil.i(TAG, "操作完成 , status code = " + statusCode);	
    	// These three status strings count as success. Any other code, null included, takes the
    	// failure branch.
    	if ("1030000".equalsIgnoreCase(statusCode) || "1020000".equalsIgnoreCase(statusCode) || "1090003".equalsIgnoreCase(statusCode)) {
    		status = PTSDKCode.SDK_PAY_CARD_SMS_SUCCESS;
    		// The orderInfo fields are only logged here. Success is still reported when orderInfo
    		// is null.
    		if (orderInfo != null) {
    			String leftday = (String)orderInfo.get("LeftDay");
    			if (leftday != null && leftday.trim().length() != 0) {
    			}
    			
    			String orderID = (String)orderInfo.get("OrderId");
    			if (orderID != null && orderID.trim().length() != 0) {
    				LogUtil.i(TAG, "OrderID ： " + orderID);  
    			}
    			
    			String paycode = (String)orderInfo.get("Paycode");
    			if (paycode != null && paycode.trim().length() != 0) {
    				LogUtil.i(TAG, "Paycode ： " + paycode);  
    			}
    			
    			String tradeID = (String)orderInfo.get("TradeID");
    			if (tradeID != null && tradeID.trim().length() != 0) {
    				LogUtil.i(TAG, "tradeID ： " + tradeID);  
    			}
    			
    			String ordertype = (String)orderInfo.get("OrderType");
    			if (ordertype != null && ordertype.trim().length() != 0) {
    			}
    		}
    	} else {
    		msg = Purchase.getReason(statusCode);
    		LogUtil.i(TAG, "支付返回失败:" + msg);
    	}
    	// Runs on both branches, so every billing result reaches SingleOperatorPay exactly once.
    	SingleOperatorPay.singlePayCallBackRes(status, ptorderid, msg);
	}

	@Override
	public void onInitFinish(String statusCode) {
//		计费初始化
		Message msg = Message.obtain();
		String result = "初始化结果：" + Purchase.getReason(statusCode);
		msg.obj = result;
		LogUtil.i(TAG, result);
		msg.what = MobServer.SDK_INIT_FINISH;
		// Goes to MobServer's handler, which only logs the text in msg.obj.
		handler.sendMessage(msg);
	}

	@Override
	public void onQueryFinish(String statusCode, HashMap orderInfo) {
		//查询
		LogUtil.i(TAG, "查询 finish, status code = " + statusCode);
		String result = "查询成功,该商品已购买";
		// Only this code is read as already purchased. For any other code, just the reason text is
		// built.
		if (!"1050000".equals(statusCode)) {
			result = "查询结果：" + Purchase.getReason(statusCode);
		} else {
			String leftday = (String)orderInfo.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",剩余时间 ： " + leftday;
			}
			
			String orderID = (String)orderInfo.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;   
			}
			
			String paycode = (String)orderInfo.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		}
		
	}

	@Override
	public void onUnsubscribeFinish(String statusCode) {

	}

}
