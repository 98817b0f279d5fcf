/*
 * Wraps UCGameSdk setup, forwarding of activity lifecycle events, and a payment flow run as a
 * chain of Handler messages. startPay stores the PaymentInfo and listener in static fields, then
 * either initializes the SDK first, whose success posts 1005, or posts 1005 at once. 1005 creates
 * an order through OtherPayCheck, whose result posts 1001 to open the SDKCore payment screen or
 * 1002 to report failure. The payment result posts 1003 or 1004, and both verify the order through
 * OtherPayCheck and report to the same listener. Because getInstance builds a new object on every
 * call, the state that must survive between calls is kept in static fields.
 */
package com.pt.MoTa.ptuc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.pt.MoTa.uc.R;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.pay.callback.MakeOrderCallBackListener;
import com.pt.gamesdk.pay.callback.PayCallBackListener;
import com.pt.gamesdk.pay.service.OtherPayCheck;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCode;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PtUcServer {
	private static final String TAG="PtUcServer";
	/**
	 * Overwritten by every getInstance call, so it holds only the latest instance.
	 */
	private static PtUcServer ptUcServer;
	/**
	 * Stays true until init reports status 0 or a payment response of type 100 arrives; startPay
	 * checks it to decide whether to initialize first.
	 */
	private static boolean firstTime=true;
	
	private Activity activity;
	private Context context;
	
	/**
	 * Order id returned by OtherPayCheck when the order is created; sent as cp_order_id and used
	 * again to verify the result.
	 */
	private static String checkOrderid;
    private static PayCallBackListener payCallBackListener;
    private static PaymentInfo paymentInfo;
	
	public PtUcServer(Activity activity) {
		this.activity=activity;
		this.context=activity;
	}
	
	/**
	 * Returns a new instance bound to the given activity on every call instead of reusing the
	 * previous one.
	 */
	public static PtUcServer getInstance(Activity activity){
		ptUcServer=new PtUcServer(activity);
		return ptUcServer;
	}
	
	/**
	 * Registers callback 1 for payment responses and callback 0 for the init result, then starts
	 * init; payFlag true means a payment is waiting, so init success continues it through 1005 and
	 * failure reports SDK_INIT_FAIL to the stored listener.
	 */
	public void initUcSdk(final boolean payFlag) {
			UCGameSdk.defaultSdk().setCallback(1,
					new SDKCallbackListener() {
						@Override
						public void onSuccessful(int status, Response response) {
							if (response.getType() == 100) {
							} else if (response.getType() == 101) {
								response.setMessage("00");
								// response.getData()为订单内容
								try {
									// Type 101 carries the order content as JSON in getData();
									// getString throws when a field is absent, while optString
									// returns an empty string for EXT_INFO and ATTACH_INFO.
									JSONObject object = new JSONObject(response.getData());
									String CP_ORDER_ID=object.getString("CP_ORDER_ID");
									String TRADE_ID=object.getString("TRADE_ID");
									String PAY_MONEY=object.getString("PAY_MONEY");
									String PAY_TYPE=object.getString("PAY_TYPE");
									String ORDER_STATUS=object.getString("ORDER_STATUS");
									String ORDER_FINISH_TIME=object.getString("ORDER_FINISH_TIME");
									String PRO_NAME=object.getString("PRO_NAME");
									String EXT_INFO=object.optString("EXT_INFO");
									String ATTACH_INFO=object.optString("ATTACH_INFO");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onErrorResponse(SDKError err) {
							
							Log.e(TAG, "初始化失败:"+err.getMessage());
						}
					});
		UCGameSdk.defaultSdk().setCallback(0,
		// 接受初始化返回
				new UCCallbackListener<String>() {
					@Override
					public void callback(int statuscode, String data) {
						switch (statuscode) {
						case 0:
							firstTime=false;
							Log.i(TAG, "初始化成功");
							
							if (payFlag) {
								handler.sendEmptyMessage(1005);
							}
							
							break;
						default:
							Log.e(TAG, "初始化失败:"+data);
							
							if (payFlag) {
								payCallBackListener.callback(PTSDKCode.SDK_INIT_FAIL,null);
							}
							break;
						}
					}
				});
		// Exceptions from init are printed and not passed on to the caller.
		try {
			Bundle initbundle = new Bundle();
			UCGameSdk.defaultSdk().init(activity, initbundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Listener and payment info are stored before either branch because the init callback and the
	 * handler steps read them from the static fields.
	 */
	public void startPay(PaymentInfo paymentInfo,PayCallBackListener payCallBackListener){
		PtUcServer.payCallBackListener=payCallBackListener;
		PtUcServer.paymentInfo=paymentInfo;
		if(firstTime){
			LogUtil.i(TAG,"未初始化，先执行初始化再支付");
			initUcSdk(true);
		}else{
			handler.sendEmptyMessage(1005);
		}
	}
	
	/**
	 * Runs on message 1005; on success the order id is saved before 1001 is posted, because
	 * startUcPay puts it in the payment intent.
	 */
	private void goToPay(){
		LogUtil.i(TAG,"进入生成订单");
		OtherPayCheck.getInstance(activity).startPay(paymentInfo, new MakeOrderCallBackListener() {
			
			@Override
			public void callback(int code, String checkOrderid) {
				// 订单生成成功
				if(PTSDKCode.SDK_PAY_MAKE_ORDER_SUCCESS==code){
					PtUcServer.checkOrderid=checkOrderid;
					handler.sendEmptyMessage(1001);
				}else{
					handler.sendEmptyMessage(1002);
				}
			}
		});
	}
	

	/**
	 * Needs checkOrderid and paymentInfo already set by goToPay and startPay; type 101 with
	 * ORDER_STATUS "00" posts 1003, while any other status, any type other than 100 or 101, or an
	 * SDK error posts 1004.
	 */
	public void startUcPay(){
		Log.i(TAG,"进入UC支付");
		Intent intent = new Intent();
    	// 必要参数
        intent.putExtra("cp_order_id", checkOrderid);
        intent.putExtra("app_name", activity.getString(R.string.app_name));
        intent.putExtra("product_name", paymentInfo.getPaySubjectInfo());
        intent.putExtra("order_amount", paymentInfo.getAmount());
        intent.putExtra("notify_url", "http://sdk.studio.example:8080/gamesdk/notify_uc_single_url.jsp");
        // Carries the JSON from getExtInfo, or an empty string if building it failed.
        intent.putExtra("attach_info", getExtInfo());
    	try {
    	    SDKCore.pay(activity, intent, new SDKCallbackListener() {

    	    @Override
    	    public void onSuccessful(int status, Response response) {
    	        if(response.getType() == 100)
    	        {
    				firstTime=false;
    	        }
    	        else if(response.getType() == 101)
    	        {
    	            response.setMessage("00");
    	            // response.getData()为订单内容
    	            try {
						JSONObject object = new JSONObject(response.getData());
						Log.i(TAG,"UC支付结果JSON："+object);
						String orderStatus=object.getString("ORDER_STATUS");
						if("00".equals(orderStatus)){
							//支付成功
							handler.sendEmptyMessage(1003);
						}else{
							//交易超时等失败
							handler.sendEmptyMessage(1004);
						}
					} catch (Exception e) {
						LogUtil.e(TAG,"UC支付异常:"+e.getMessage());
					}
    	        }else{
    	        	//支付取消
					handler.sendEmptyMessage(1004);
    	        }
    	    }

    	    @Override
    	    public void onErrorResponse(SDKError err) {
    	    	//支付异常
				handler.sendEmptyMessage(1004);
    	    }
    	    });
    	    } catch (Exception e) {
    	        e.printStackTrace();
    	    }
	}
	
	public void exitUcSdk(){
		UCGameSdk.defaultSdk().exit(null);
	}
	
	/**
	 * 支付附加信息：渠道编号、机器号与游戏名
	 */
	private String getExtInfo(){
		// Stays empty unless the whole JSON is built; success yields an object with agentid, imei
		// and game "mota", and any exception leaves "".
		String payjsonStr="";
		try {
			JSONObject json = new JSONObject();
			json.put("agentid", GameTool.getAgentId(activity));
			json.put("imei", GameTool.getImei(activity));
			json.put("game", "mota");
			payjsonStr=json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payjsonStr;
	}
	
	//activity 生命周期
    public void ucSdkOnCreate() {
        UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_CREATE);
    }
    
    public void ucSdkOnStart() {
        UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_START);
    }
    
    public void ucSdkOnRestart() {
        UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_RESTART);
    }
    
    public void ucSdkOnResume() {
        UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_RESUME);
    }
    
    public void ucSdkOnPause() {
        UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_PAUSE);
    }
    
    public void ucSdkOnStop() {
        UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_STOP);
    }
    
    /**
     * Sends the destroy lifecycle event first, then exits the SDK.
     */
    public void ucSdkOnDestory() {
        UCGameSdk.defaultSdk()
                .lifeCycle(activity,ActivityLifeCycle.LIFE_ON_DESTROY);
        exitUcSdk();
    }
    
    public void ucSdkOnNewIntent() {
         UCGameSdk.defaultSdk()
                 .lifeCycle(activity,ActivityLifeCycle.LIFE_ON_NEW_INTENT);
    }
    
	/**
	 * Built on the thread that constructs the instance; each payment step is posted here so the
	 * next step runs on that thread's looper and not inside the SDK callback.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// UC支付
				startUcPay();
				break;
			case 1002:
				//创建订单失败
				payCallBackListener.callback(PTSDKCode.SDK_PAY_FAIL, null);
				break;
			case 1003:
				//订单验证
				OtherPayCheck.getInstance(activity).checkOrderStatus(checkOrderid, true, payCallBackListener);
				break;
			case 1004:
				//订单验证
				OtherPayCheck.getInstance(activity).checkOrderStatus(checkOrderid, false, payCallBackListener);
				break;
			case 1005:
				//生成订单后进入支付
				goToPay();
				break;
			default:
				break;
			}
		}
	};
}
