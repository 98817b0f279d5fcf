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
	public void onBillingFinish(String arg0, HashMap arg1) {
		int status = PTSDKCode.SDK_PAY_CARD_SMS_FAIL;
		String msg = "购买成功";
		LogUtil.i(TAG, "操作完成 , status code = " + arg0);	
    	if ("1030000".equalsIgnoreCase(arg0) || "1020000".equalsIgnoreCase(arg0) || "1090003".equalsIgnoreCase(arg0)) {
    		status = PTSDKCode.SDK_PAY_CARD_SMS_SUCCESS;
    		if (arg1 != null) {
    			String leftday = (String)arg1.get("LeftDay");
    			if (leftday != null && leftday.trim().length() != 0) {
    			}
    			
    			String orderID = (String)arg1.get("OrderId");
    			if (orderID != null && orderID.trim().length() != 0) {
    				LogUtil.i(TAG, "OrderID ： " + orderID);  
    			}
    			
    			String paycode = (String)arg1.get("Paycode");
    			if (paycode != null && paycode.trim().length() != 0) {
    				LogUtil.i(TAG, "Paycode ： " + paycode);  
    			}
    			
    			String tradeID = (String)arg1.get("TradeID");
    			if (tradeID != null && tradeID.trim().length() != 0) {
    				LogUtil.i(TAG, "tradeID ： " + tradeID);  
    			}
    			
    			String ordertype = (String)arg1.get("OrderType");
    			if (ordertype != null && ordertype.trim().length() != 0) {
    			}
    		}
    	} else {
    		msg = Purchase.getReason(arg0);
    		LogUtil.i(TAG, "支付返回失败:" + msg);
    	}
    	SingleOperatorPay.singlePayCallBackRes(status, ptorderid, msg);
	}

	@Override
	public void onInitFinish(String arg0) {
//		计费初始化
		Message msg = Message.obtain();
		String result = "初始化结果：" + Purchase.getReason(arg0);
		msg.obj = result;
		LogUtil.i(TAG, result);
		msg.what = MobServer.SDK_INIT_FINISH;
		handler.sendMessage(msg);
	}

	@Override
	public void onQueryFinish(String arg0, HashMap arg1) {
		//查询
		LogUtil.i(TAG, "查询 finish, status code = " + arg0);
		String result = "查询成功,该商品已购买";
		if (!"1050000".equals(arg0)) {
			result = "查询结果：" + Purchase.getReason(arg0);
		} else {
			String leftday = (String)arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",剩余时间 ： " + leftday;
			}
			
			String orderID = (String)arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;   
			}
			
			String paycode = (String)arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		}
		
	}

	@Override
	public void onUnsubscribeFinish(String arg0) {

	}

}
