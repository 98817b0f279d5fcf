/*
 * Starts an operator-billed purchase for a standalone game and turns operator billing outcomes
 * into calls on the SDK-wide pay listener. startSinglePay reads the SIM operator and checks the
 * stored mobile_sale switch. It then hands a MobPayInfo, plus agent id, IMEI and order id, to
 * MobServer. singlePayCallBackRes maps card, switch and SMS result codes to SDK_PAY_FAIL, a
 * fallback payment or a follow-up timer. The Activity sits in a static field shared by the
 * instance methods and the static callback.
 */
package com.pt.gamesdk.single.server;

import android.app.Activity;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.pay.bean.PayResultBean;
import com.pt.gamesdk.pay.service.PTPayGoodsResult;
import com.pt.gamesdk.pay.service.PayDataServer;
import com.pt.gamesdk.single.mobile.MobPayInfo;
import com.pt.gamesdk.single.mobile.MobServer;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

public class SingleOperatorPay {
	private static SingleOperatorPay singleOperatorPay=null;
	/**
	 * Static so that the static singlePayCallBackRes can reach shared preferences and the pay
	 * services; only the constructor sets it.
	 */
	private static Activity activity;
	private static final String TAG="SingleOperatorPay";
	
	/**
	 * Only the first call creates the instance; later calls return it and ignore their Activity
	 * argument.
	 */
	public static SingleOperatorPay getInstance(Activity ac){
		if(singleOperatorPay==null){
			singleOperatorPay=new SingleOperatorPay(ac);
		}
		return singleOperatorPay;
		
	}
	
	/**
	 * Public, so calling it directly replaces the static activity that the singleton and
	 * singlePayCallBackRes also use.
	 */
	public SingleOperatorPay(Activity act){
		SingleOperatorPay.activity = act;
	}
	
	/**
	 * open mobile pay
	 * @param payGameInfo
	 */
	public void startMobilePay(SinglePayGameInfo payGameInfo){
		// Builds the same request as the mobile branch of startSinglePay but skips the operator
		// and mobile_sale checks, so it runs whatever operator getOperator would report.
		MobPayInfo mobPayInfo=new MobPayInfo();
		mobPayInfo.setPayCode(payGameInfo.getPayMobileCode());
		mobPayInfo.setAmount(payGameInfo.getAmount());
		String agentid=GameTool.getAgentId(activity);
		String imei = GameTool.getImei(activity);
		String orderid = payGameInfo.getOrderId();
		MobServer.getInstance(activity).payResult(mobPayInfo, agentid, imei, orderid);	
	}
	
	/**
	 * 根据sim卡运营商开始单机支付，目前只处理移动
	 * @param payGameInfo
	 */
	public void startSinglePay(SinglePayGameInfo payGameInfo){
		/* 获取sim卡*/
		String  operator= GameTool.getOperator(activity);
		LogUtil.e(TAG, "get imsi result:"+operator);
		// "-1" from getOperator means the card information could not be read. The listener gets
		// SDK_PAY_FAIL with an empty order id.
		if("-1".equals(operator)){
			singlePayCallBackRes(PTSDKCode.SDK_PAY_CARD_ERROR, "", "get card info error");
		}else{
			// Only "mobile" is handled; any operator value other than "-1" and "mobile" ends here
			// with no request and no callback.
			if("mobile".equals(operator)){/** 移动支付 **/
				LogUtil.e(TAG, "移动支付");
				// A "mobile_sale" value of "0", or a missing value, means mobile billing is off
				// and SDK_PAY_FAIL is reported.
				String sale_mobile=ToolUtil.getShare(activity).getString("mobile_sale", "0");
				if("0".equals(sale_mobile)){
					singlePayCallBackRes(PTSDKCode.SDK_PAY_CARD_NO_OPEN, "", "card not open");
				}else{
				// payMobileCode and amount go into MobPayInfo unchanged, and orderid is taken
				// straight from payGameInfo.
				MobPayInfo mobPayInfo=new MobPayInfo();
				mobPayInfo.setPayCode(payGameInfo.getPayMobileCode());
				mobPayInfo.setAmount(payGameInfo.getAmount());
				String agentid=GameTool.getAgentId(activity);
				String imei = GameTool.getImei(activity);
				String orderid = payGameInfo.getOrderId();
				MobServer.getInstance(activity).payResult(mobPayInfo, agentid, imei, orderid);	
				}
			}
		}
	}
	
	/**
	 * single sms pay callback res
	 * @param finalCode
	 * @param ptorderid
	 * @param returnMsg
	 */
	public static void singlePayCallBackRes(int finalCode,String ptorderid,String returnMsg){
		// Nothing is reported when no pay listener is registered. The branches that read
		// preferences or start services need activity to have been set by the constructor first.
		if(PTGameSDK.pay_callback_Listener!=null){
			LogUtil.i(TAG, "sms callback");
			switch (finalCode) {
			case PTSDKCode.SDK_PAY_CARD_SMS_FAIL:{//短信计费失败
				// When the useralipay preference is true, an SMS failure falls back to
				// startDefaultPay(false) instead of reporting failure; the preference defaults to
				// false.
				boolean useralipay=ToolUtil.getShare(activity).getBoolean("useralipay", false);
				if(useralipay){
					PayDataServer.getInstance(activity).startDefaultPay(false);
				}else{
					PayResultBean payResultBean=new PayResultBean();
					payResultBean.setPtOrderId(ptorderid);
					// A fixed message replaces returnMsg here, unlike the card error branches
					// below.
					payResultBean.setReturnMsg("支付失败");
					PTGameSDK.pay_callback_Listener.callback(PTSDKCode.SDK_PAY_FAIL, payResultBean);
				}
			}
			break;
			case PTSDKCode.SDK_PAY_CARD_SMS_SUCCESS:{//短信计费成功
				// A successful SMS sends nothing to the listener from here; PTPayGoodsResult's
				// timer is started instead.
				PTPayGoodsResult.getInstance(activity).sendMsgTimer();
			}
				break;
			// Both card codes are reported as SDK_PAY_FAIL with the caller's returnMsg, e.g. "card
			// not open" from startSinglePay.
			case PTSDKCode.SDK_PAY_CARD_ERROR://获取运营商信息失败
			case PTSDKCode.SDK_PAY_CARD_NO_OPEN:{//sim卡未开通
				PayResultBean payResultBean=new PayResultBean();
				payResultBean.setPtOrderId(ptorderid);
				payResultBean.setReturnMsg(returnMsg);
				PTGameSDK.pay_callback_Listener.callback(PTSDKCode.SDK_PAY_FAIL, payResultBean);
			}
				break;
			// Any other code, SDK_PAY_SUCCESS included, is ignored.
			default:
				break;
			}
		}
	}	
}
