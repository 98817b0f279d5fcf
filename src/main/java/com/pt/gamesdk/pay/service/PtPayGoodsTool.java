/*
 * Entry point for a game to start a recharge. checkLoginPay makes sure the SDK is initialized and
 * the user is logged in, running init and then fast login if needed, before it calls startPay.
 * startPay fills in the default subject and body, checks the amount, and stores the server id and
 * an isptb of "0". It then reports that the payment screen opened and asks PayDataServer for the
 * channel list, which goes on to start the payment.
 */
package com.pt.gamesdk.pay.service;

import android.app.Activity;
import android.content.SharedPreferences;

import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.init.FastLogin;
import com.pt.gamesdk.init.InitCallBackListener;
import com.pt.gamesdk.init.InitGame;
import com.pt.gamesdk.init.LoginCallBackListener;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.InputCheckVild;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSDKCode;
import com.pt.gamesdk.tools.ToolUtil;

/**
 * 功能：开始充值接口
 */
public class PtPayGoodsTool {
	private static final String TAG = "PtPayGoodsTool";
	private static String setStr1 = "";
	private static boolean setBoolean1 = false;
	private static boolean setBoolean2 = false;
	private static String setStr2 = "";
	/**
	 * 调用充值的接口
	 * 
	 * @param activity
	 * @param info
	 */
	public static void checkLoginPay(final Activity activity, final PaymentInfo info) {
//判断是否初始化和登录了
		if (PTSDKCmd.isInitSdk && PTSDKCmd.isLogin) {
			//1.已经初始化和登录则进行充值
			startPay(activity,info);
		} else {
			// Runs when either flag is false, so a user who is initialized but not logged in goes
			// through init again.
			LogUtil.i(TAG, "未初始化，先初始化");
			InitGame initGame = new InitGame(activity);
			initGame.initAndActivateReq(new InitCallBackListener() {
				@Override
				public void callback(int code, String mes) {
					// 初始化成功
					if (PTSDKCode.SDK_INIT_SUCCESS == code) {
						LogUtil.i(TAG, "初始化成功");
						// If init or login does not succeed, the request ends here with no
						// callback to the game.
						loginBeforePay(activity,info);
					}

				}

			});
		}
	}
	
	private static void loginBeforePay(final Activity activity, final PaymentInfo info) {
		FastLogin.getInstance(activity).startFastLogin(
				new LoginCallBackListener() {
					public void callback(int code,
							String msg) {
						// Any other login code drops the payment silently.
						if (code == PTSDKCode.SDK_LOGIN_SUCCESS) {
							// 登录成功后才可以充值
							startPay(activity, info);
						}

					}
				});

	}
	
	/**
	 * 调用充值的接口
	 * 
	 * @param activity
	 * @param paymentinfo
	 */
	public static void startPay(Activity activity, PaymentInfo paymentinfo) {
		// ---BEGIN 验证传入的支付信息是否正确-------
		//备注信息
		String pSubject = paymentinfo.getPaySubjectInfo();
		String pBody = paymentinfo.getPayBodyInfo();
		//默认获取游戏名称
		if(pSubject==null||"".equals(pSubject)){
			// Written back into the payment info so that later URL building sees the game name
			// instead of an empty value.
			pSubject = GameTool.getGameName(activity);
			paymentinfo.setPaySubjectInfo(pSubject);
		}
		//默认获取游戏名称
		if(pBody==null||"".equals(pBody)){
			pBody = GameTool.getGameName(activity);
			paymentinfo.setPayBodyInfo(pBody);
		}
		
		String amount = paymentinfo.getAmount();
		// && binds tighter than ||, so this passes either when the amount passes the money check
		// and is not "0", or when the amount is null.
		if (InputCheckVild.checkValid(amount,PTSDKCode.CHECK_MONEY) &&  !"0".equals(amount)  ||  amount==null) {
			int serverId = paymentinfo.getServerId();
			// A server id of 0 is saved as -1. Either way it is stored as text under "serverID".
			if( serverId ==0){
				serverId=-1;
			}
			SharedPreferences sharedPreferences = ToolUtil
					.getShare(activity);
			SharedPreferences.Editor editor =sharedPreferences.edit();
			editor.putString("serverID", serverId+"");
			// Reset to "0" on each payment. getPayServerUrl later sends it as isptb.
			editor.putString("isptb", "0");
			editor.commit();
			
			//充值上传统计点
			PayDataServer.getInstance(activity).uploadOpenRecord();
			
			// 获取充值方式
			getPayListData(activity,paymentinfo, true);

		} else {
			LogUtil.e(TAG, "金额有误");
		}
	}
	/**获取支付方式列表**/
	public static void getPayListData(Activity activity,PaymentInfo paymentinfo,boolean isStart){
		// 获取充值方式
		PayDataServer.getInstance(activity).getPayListTask(isStart,paymentinfo);
	}	
	
	
	
	
}
