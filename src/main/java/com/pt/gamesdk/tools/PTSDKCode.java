/*
 * Integer status, message and input-check codes shared across the SDK. Pay codes such as
 * SDK_PAY_FAIL reach the game's pay listener, and the CHECK_* values pick the pattern in
 * InputCheckVild.checkValid. Larger codes are grouped by feature: 1000s init, 2000s register,
 * 3000s login, 4000s pay, 5000s exit and 6000s public messages.
 */
package com.pt.gamesdk.tools;

/**
 * sdk返回码
 * 
 */
public class PTSDKCode {
	/**成功**/
	public static final int SUCCESS=2;
	//取消
	public static final int LOGIN_CLOSE=3;
	//失败
	public static final int PASS_FAIL=5;
	/**
	 * Exit codes 5000 and 5001 lie outside the small-number range, so they never equal SUCCESS,
	 * LOGIN_CLOSE or PASS_FAIL.
	 */
	public static final int EXIT_GAME_SUCCESS=5000;
	public static final int EXIT_GAME_CLOSE=5001;
	
	public static final int DIALOG_MES=8;
	//成功
	public static final int PAY_SUCCESS=9;
	//失败
	public static final int PAY_FAIL=10;
	//玩家输入金额验证
	public static final int CHECK_MONEY=11;
	//玩家输入卡号验证
	public static final int CHECK_CARD_NUMBER=12;
	//玩家输入充值卡密码
	public static final int CHECK_CARD_PASSWORD=13;
	/**
	 * checkValid switches on these together with CHECK_NAME and CHECK_PASSWORD; the values must
	 * stay distinct for that switch to compile.
	 */
	public static final int CHECK_PHONE_NUMBER=14;
	
	/**
	 * GETMSG_SUCCESS, SENDMSG_FAILE and INIT_FAIL are all 1, so these codes only mean something
	 * alongside the call that returned them.
	 */
	public static final int GETMSG_SUCCESS = 1;
	public static final int SENDMSG_SUCCESS = -1;
	public static final int SENDMSG_FAILE = 1;
	
	public static final int CHECK_NAME=6;
	public static final int CHECK_PASSWORD=7;
	
	
	public static final int INIT_FAIL=1;
	
	
	/*****************sdk template*******************/
	public static final int TEST_LANDSCAPE=6;
	/**
	 * Same values as CHECK_NAME (6), CHECK_PASSWORD (7) and PTSDKCmd.LANDSCAPE and PORTRAIT.
	 */
	public static final int TEST_PORTRAIT=7;
	
	public static final int PUBLIC_REMIND_MSG=6000;
	public static final int PUBLIC_WINDOW_MSG=6001;
	public static final int PUBLIC_EXIT_MSG=6002;
	
	/** 登陆 start **/
	/*****************sdk code*******************/
	public static final int SDK_INIT_SUCCESS=1000;
	public static final int SDK_INIT_FAIL=1001;
	/** use register 注册**/
	public static final int SDK_REGISTER_SUCCESS=2000;
	/** use fast register 快速注册	 **/
	public static final int SDK_FAST_REGISTER_SUCCESS=2001;
	/** 登陆 **/
	public static final int SDK_LOGIN_SUCCESS=3000;
	public static final int SDK_LOGIN_NO_INIT_ERROR=3001;//没有初始化
	public static final int SDK_LOGIN_CHANGE_ACCOUNT=3002;
	public static final int SDK_LOGIN_FAIL=3003;//登陆失败
	public static final int SDK_LOGIN_REGISTER_SUCCESS=3004;//游戏注册成功
	public static final int SDK_LOGIN_REGISTER_FAIL=3005;//游戏注册失败
	/** 充值**/
	public static final int SDK_PAY_SUCCESS=4000;//充值成功回调
	public static final int SDK_PAY_FAIL=4001;//充值失败回调
	public static final int SDK_PAY_CANCEL=4002;//用户取消充值
	/**
	 * SingleOperatorPay.singlePayCallBackRes turns 4003 and 4004 into SDK_PAY_FAIL. For 4005 it
	 * starts the goods-result timer, and for 4006 it either starts a fallback payment or reports
	 * SDK_PAY_FAIL.
	 */
	public static final int SDK_PAY_CARD_ERROR=4003;//获取运营商信息失败
	public static final int SDK_PAY_CARD_NO_OPEN=4004;//sim卡未开通
	public static final int SDK_PAY_CARD_SMS_SUCCESS=4005;//短信计费成功
	public static final int SDK_PAY_CARD_SMS_FAIL=4006;//短信计费失败
	public static final int SDK_PAY_MAKE_ORDER_SUCCESS=4007;//下单成功
	public static final int SDK_PAY_MAKE_ORDER_FAIL=4008;//下单失败
	
	/** sleep time **/
	public static final int PAY_SLEEP=20000;
	
	public static final int ZHIFU_MES=4;


	/*************************检查支付宝订单*************************/
	public static final int CHECK_ALIPAY_SIGN_START=17;
	/**
	 * The Alipay check codes use 15–17, with START the highest, and stay clear of the CHECK_*
	 * input values 11–14.
	 */
	public static final int CHECK_ALIPAY_SIGN_ERROR=15;
	public static final int CHECK_ALIPAY_SYSTEM_ERROR=16;
	
}
