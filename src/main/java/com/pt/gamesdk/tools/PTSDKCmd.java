/*
 * Holds the string request codes sent to the SDK server, together with process-wide mutable state:
 * debug, init, login and pad flags, the SDK version, server names and an error map. Each request
 * code is distinct within this class, so a code names exactly one request. The non-final statics
 * hold one value shared by every caller, and any class may read or change them.
 */
package com.pt.gamesdk.tools;

import java.util.HashMap;

/**
 * sdk请求
 * 
 */
public class PTSDKCmd {
	/**sdk初始化*/
	public static final String SDK_SINGLE_GAME_ACT="47";//单机初始化激活协议
	/**
	 * These flags start false and change only when other code assigns them; nothing in this class
	 * updates them.
	 */
	public static boolean DEBUG_MODE=false;
	public static boolean isInitSdk=false;
	public static boolean isLogin=false;
	/**
	 * Not final, so this SMS pay id can be replaced at runtime.
	 */
	public static String SMSPAYID="79";
	public static boolean isPad = false;
	/**
	 * Null until assigned; nothing here sets it.
	 */
	public static String SDK_VERSION;
	
	/**是否为首包第一次执行*/
	public static final String IS_FIRST="0";
	/**
	 * Non-final, so the pay-channel list address can be replaced before a request uses it.
	 */
	public static String HTTPWEBZFBURL="http://test.sdkhost.example:8080/gamesdk/paychannellist";
	public static String HttpServerName;
	public static String HttpName;
	/**
	 * These message ids share values with PTSDKCode pay codes (4001 is also SDK_PAY_FAIL, 4003 is
	 * also SDK_PAY_CARD_ERROR), so a Handler receiving both sets cannot tell them apart by value.
	 */
	public static final int ONPREEXECUTE_MSG=4001;
	public static final int ONPOSTEXECUTE_MSG=4002;
	public static final int ONPOSTEXECUTE_RES_ERROR=4003;
	
	
	public static final String REGISTER_URL = "2";// 注册
	public static final String LOGIN_URL = "4";// 登陆
	public static final String USER_TELEMA = "6";//电话计费
	public static final String USER_PAYPOST = "7";//支付
	public static final String CHECK_PAY = "8";//检查支付结果
	public static final String USER_PAYLIST = "9";//app支付订单支付接口
	/**
	 * Integer orientation codes equal to PTSDKCode.TEST_PORTRAIT (7) and TEST_LANDSCAPE (6).
	 */
	public static final int PORTRAIT=7;
	public static final int LANDSCAPE=6;
	public static final String MODIFY="5";//修改密码
	public static final String FAST_REGISTER="3";//快速注册
	/**检测用户在游戏中是否已被分配账号密码*/
	public static final String CHECK_USER_EXIST="42";
	/**绑定手机验证接口*/
	public static final String PHONE_VVERIFY_CODE="41";
	public static final String PASS_SER="10";//注册的通过
	public static final String SIGN_POST="11";//签名
	public static final String PASS_ACT="1";//激活的通过
	public static final String PAY_PT_POST="12";//SP支付提交
	
	
	public static final String GET_PT_USER_INFO="13";//获取用户信息
	
	public static final String GET_PT_GAME_GIFT="14";
	
	public static final String EXCHANGE_GIFT_PACKAGE="15";//兑换礼包
	/**
	 * 用户名昵称修改
	 */
	public static final String MODIFY_USER_NAME_NICK="16";
	/**获取用户充值记录*/
	public static final String GET_PAY_RECORDS="17";
	public static final String USER_BIND_PHONE_REQ="18";//绑定手机提交
	/**获取验证码绑定手机验证接口*/
	public static final String VERFY_USER_PHONE_CODE="19";//绑定手机验证提交，
	/**获得全部的帮助一级菜单*/
	public static final String GET_PT_HELP_CENTER="20";//获得全部的帮助
	/**根据类型和父ID读取下级帮助列表*/
	public static final String GET_PT_HELP_LIST_BY_HELPID="21";//获得全部的帮助列表
	/**关键字搜索内容*/
	public static final String GET_PT_HELP_ITEM_BY_KEYWORD="22";//获得全部的搜索内容
	/**根据ID读取指定帮助内容*/
	public static final String GET_PT_ITEM_CONTENT_BY_ITEMID="23";//获得帮助内容
	/**客服反馈*/
	public static final String POST_USER_SUGGESTION_REQ="24";//客服反馈 接口提交
	/**用户发出找回用户名和密码请求接口*/
	public static final String GET_BACK_ACC_AND_PASSWORD_REQ="25";
	/**修改密码*/
	public static final String USER_RESET_PASSWORD_REQ="26";//用户向系统发出重置密码请求
	/**手机验证码接口*/
	public static final String GET_PHONE_VERIFY_CODE="27";
	/**用户游戏配置信息*/
	public static final String GET_USER_GAME_CHARTS="29";
	
	/**领取游戏礼包*/
	public static final String GET_PT_GIFT_INFO="30";
	
	/**获取用户手机是否绑定记录表*/
	public static final String GET_USER_PHONE_STATE="31";
	/**
	 * get server time
	 */
	public static final String GET_PT_SERVER_TIME="33";
	/*每日免费领取柠檬币按钮菜单控制*/
	public static final String GET_PT_MENU_TYPE="34";
	/*获取用户资料库*/
	public static final String GET_PT_USER_DATA="35";
	/*用户上传资料库*/
	public static final String UPLOAD_PT_USER_DATA="36";
	/*快速手机注册*/
	public static final String FAST_PHONE_REGISTER="39";
	public static final String UP_DOWN_USER_DATA="32";
	/*获取验证码接口*/
	public static final String GET_VERIFY_CODE="40";
	/**获取公众list列表数量*/
	
	public static final String GET_PUBLIC_LIST_INFO_COUNT="45";
	
	public static final String GET_LOGIN_PUBLIC_INFO="44";
	/**点卡支付返回数据上传*/
	
	public static final String UPLOAD_OPENPAY_RECORD="43";
	
	
	public static final String SDK_UPLOAD_SIGNLE_SMSPAY="48";  
	
	public static final String SDK_UPLOAD_SIGNLE_MOTA="50"; 
	
	
	public static final String UPLOAD_SMSPAY_RECORD="46"; 
	
	/**
	 * Declared without creating a map, so it stays null until other code assigns one.
	 */
	public static HashMap<String, String> errorMap;

	/**各个模块的错误*/
	public static final String ERROR_MODULE_INIT="init";
	/**
	 * Module keys are plain lowercase words rather than numeric strings like the request codes
	 * above.
	 */
	public static final String ERROR_MODULE_LOGIN="login";
	public static final String ERROR_MODULE_BIND="bind";
	public static final String ERROR_MODULE_USER="user";
	public static final String ERROR_MODULE_PAY="pay";
	public static final String ERROR_MODULE_COMMOM="common";



}
