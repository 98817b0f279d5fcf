/*
 * Builds the GET URLs for the payment server: the channel-list request, a user-info request, and
 * two payment-order requests. The order builders read the user name, sign and flags from shared
 * preferences and read the order fields from the caller's map. They also save those order fields
 * on the shared singleton, so each call overwrites the previous one. Free-text values go through
 * encodeParam. Ids, amounts and the sign are appended as they are.
 */
package com.pt.gamesdk.pay.service;

import android.content.Context;

import com.pt.gamesdk.common.GameTool;
import com.pt.gamesdk.pay.bean.PaymentInfo;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.ToolUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：游戏SDK网络请求URL
 */
public class PayServer {
	/**
	 * Created once, so the Context passed on the first call is the one every later call uses.
	 */
	private static PayServer payServer;
	public static PayServer getInstance(Context context) {
		if (payServer == null) {
			payServer = new PayServer(context);
		}
		return payServer;
	}
	public String getPtPayUrl(String sdkUrl,Map<String, String> map) {
		// sign defaults to null, and a missing map entry is also null. The string concatenation
		// below writes either of these as the text "null" in the URL.
		sign =  ToolUtil.getShare(context).getString("sign", null);
		this.pay_id = map.get("pay_id");
		this.pay_type = map.get("pay_type");
		this.user_id = map.get("user_id");
		this.pay_amount = map.get("pay_amount");
		this.user_name = ToolUtil.getShare(context).getString("name", "");
		String cardnoStr =  map.get("cardno");
		String cardpwdStr =  map.get("cardpwd");
		String payDiscount = map.get("paidu");
		
		String protb = ToolUtil.getShare(context).getString("ptbVal", "");
		String grapeInfo = ToolUtil.getShare(context).getString("subGrapeInfo", "充值葡萄");
		// Card number, password and name are URL-encoded, but amounts, ids and ptb are not. The
		// amount is sent twice, as both money and goodprices.
		StringBuilder payURL_REQUEST = new StringBuilder(sdkUrl).append("?");
		payURL_REQUEST.append("t=").append(PTSDKCmd.PAY_PT_POST);
		payURL_REQUEST.append("&u="+this.user_id);
		payURL_REQUEST.append("&n="+ encodeParam(this.user_name));
		payURL_REQUEST.append("&paidu="+ payDiscount);
		payURL_REQUEST.append("&payid="+ this.pay_id);
		payURL_REQUEST.append("&paytype=" + this.pay_type);
		payURL_REQUEST.append("&money="+ this.pay_amount );
		payURL_REQUEST.append("&goodprices="+ this.pay_amount );
		payURL_REQUEST.append("&cardno="+ encodeParam(cardnoStr));
		payURL_REQUEST.append("&cardpwd="+ encodeParam(cardpwdStr));
		payURL_REQUEST.append("&serverid="+ GameTool.getServerId(context));
		payURL_REQUEST.append("&sign="+ this.sign);
		payURL_REQUEST.append("&extrainfo="+ encodeParam(grapeInfo));	
		// gamerole and rolelevel are sent as empty values on this path.
		payURL_REQUEST.append("&gamerole="+"");
		payURL_REQUEST.append("&rolelevel="+"");
		payURL_REQUEST.append("&subject="+ encodeParam(grapeInfo));	
		payURL_REQUEST.append("&body="+ encodeParam(grapeInfo));
		payURL_REQUEST.append("&ptb="+protb);
		return payURL_REQUEST.toString();
	}
	public String getUserInfoURL() {
		StringBuilder getUserInfo = new StringBuilder(PTSDKCmd.HttpName).append("?");
		// A user who has not signed in has no uid or sign stored, and each is then appended as
		// "null".
		String uid =  ToolUtil.getShare(context).getString("uid", null);
		String sign =  ToolUtil.getShare(context).getString("sign", null);
		getUserInfo.append("t=").append(PTSDKCmd.GET_PT_USER_INFO);
		getUserInfo.append("&serverid="+ GameTool.getServerId(context));
        getUserInfo.append("&u=").append(uid);
        getUserInfo.append("&sign=").append(sign); 
		return getUserInfo.toString();
	}
	public PayServer(Context context) {
		this.context = context;
	}
	/**
	 * 取得支付接口
	 * 
	 * @return
	 */
	public  String getPayListUrl() {
		// Needs no user data, so the channel list can be fetched before any order fields are
		// known.
		StringBuilder payAddress = new StringBuilder(PTSDKCmd.HttpName).append("?");
		payAddress.append("t=").append(PTSDKCmd.USER_PAYLIST);
		return payAddress.toString();
	}
	/**
	 * 取得支付接口
	 * 
	 * @param map
	 * @param paymentinfo
	 * @return
	 */
	public String getPayServerUrl(String sdkUrl,PaymentInfo paymentinfo,Map<String, String> map) {

		// Unlike getPtPayUrl, goodprices here comes from the map rather than being copied from the
		// amount.
		sign =  ToolUtil.getShare(context).getString("sign", null);

		this.pay_id = map.get("pay_id");
		this.pay_type = map.get("pay_type");
		this.user_id = map.get("user_id");
		this.pay_amount = map.get("pay_amount");
		this. goodprices = map.get("goodprices");
		this.user_name = ToolUtil.getShare(context).getString("name", "");
		String isptb = ToolUtil.getShare(context).getString("isptb", "");

		StringBuilder payURL_REQUEST = new StringBuilder(sdkUrl).append("?");
		payURL_REQUEST.append("t=").append(PTSDKCmd.USER_PAYPOST);
		payURL_REQUEST.append("&u=" + this.user_id);
		payURL_REQUEST.append("&n=" + encodeParam(this.user_name));
		payURL_REQUEST.append("&payid=" + this.pay_id);
		payURL_REQUEST.append("&paytype=" + this.pay_type);
		payURL_REQUEST.append("&money=" + this.pay_amount);
		payURL_REQUEST.append("&goodprices=" + this.goodprices);
		// Fixed "-1" values, because this path sends no card details.
		payURL_REQUEST.append("&cardno=" + "-1");
		payURL_REQUEST.append("&cardpwd=" + "-1");
		payURL_REQUEST.append("&serverid=" + GameTool.getServerId(context));
		payURL_REQUEST.append("&sign=" + this.sign);
		
		String extraInfo = paymentinfo.getExtraInfo();
		// SMS payment on the "unipay" operator replaces the caller's extra info with the JSON
		// built by getUnipayExt.
		if ("SMSPAY".equals(this.pay_type)
				&& "unipay".equals(GameTool.getOperator(context))) {
			//联通
			extraInfo = getUnipayExt(paymentinfo.getPayUnipayCode());
			
		}
		
		payURL_REQUEST.append("&extrainfo=" + encodeParam(extraInfo));
		payURL_REQUEST.append("&cporderid=" + encodeParam(paymentinfo.getOrderId()));
		payURL_REQUEST.append("&subject="+ encodeParam(paymentinfo.getPaySubjectInfo()));
		payURL_REQUEST.append("&body="+ encodeParam(paymentinfo.getPayBodyInfo()));
		payURL_REQUEST.append("&gamerole="+ encodeParam(paymentinfo.getGameRole()));
		payURL_REQUEST.append("&rolelevel="+paymentinfo.getRoleLevel());
	
		payURL_REQUEST.append("&isptb="+isptb);
		
		return payURL_REQUEST.toString();

	}

	/**
	 * Passes null through unchanged, so the URL receives the literal text "null" instead of an
	 * encoded value.
	 */
	private static String encodeParam(String value) {
		return value == null ? null : ToolUtil.getURLEncoder(value);
	}

	//获取联通Ext数据
	private String getUnipayExt(String unipayCode) {
		// Stays empty when JSON building throws, so extrainfo is sent as an empty value.
		String unipayExt = "";
		try {
			JSONObject job = new JSONObject();
			String userid = ToolUtil.getShare(context).getString("uid", "");
			//gameaccount
			job.put("gameaccount",userid);
			//macaddress
			String mac = GameTool.getPhoneMac(context);
			// Colons are removed, so "aa:bb" becomes "aabb".
			job.put("macaddress",mac.replaceAll(":", ""));
			//ipaddress
			job.put("ipaddress","192168100031");
			//serviceid
			job.put("serviceid", unipayCode);
			//channelid
			job.put("channelid","0");
			//cpid
			job.put("cpid","YOUR_CP_ID");
			//ordertime
			job.put("ordertime",System.currentTimeMillis()+"");
			//imei
			String imei = GameTool.getImei(context);
			job.put("imei",imei);
			//appversion
			String versionName = GameTool.getAppVersionInfo(context)[1];
			job.put("appversion",versionName);
			unipayExt = job.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return unipayExt;
	}
	
	private Map<String, String> map;
	private Context context;
	/**
	 * Overwritten by every order-URL call and shared through the singleton.
	 */
	private String user_id, pay_id, pay_type, pay_amount,goodprices;
	private String user_name;
	private String sign;
	private static String setStr1 = "";
	private static boolean setBoolean1 = false;
	private static boolean setBoolean2 = false;
	private static String setStr2 = "";
	
}
