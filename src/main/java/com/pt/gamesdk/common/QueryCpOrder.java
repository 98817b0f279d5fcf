/*
 * Queries order state from two servers. queryOrderInfo MD5-signs the cp order id with the cp id, a
 * timestamp and the api key, asks the cp.jsp-side server and maps the returned status code to
 * text. getOrderStatus asks the SDK server for a pay check, optionally verifies the reply's
 * signature, and condenses the type code into a three-slot result. getInstance caches one instance
 * statically, keeping the first Context passed in.
 */
package com.pt.gamesdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.pt.gamesdk.PTGameSDK;
import com.pt.gamesdk.tools.JsonTool;
import com.pt.gamesdk.tools.LogUtil;
import com.pt.gamesdk.tools.PTSDKCmd;
import com.pt.gamesdk.tools.PTSign;
import com.pt.gamesdk.tools.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.调用cp服务器去查询订单的结果 2.判断订单状态
 */
public class QueryCpOrder {

	private static final String TAG = "QueryCpOrder";

	private static QueryCpOrder queryCpOrder;

	private SharedPreferences sharedPreferences;

	private Context context;

	/**
	 * The check is not synchronized, and after the first call any later context is ignored.
	 */
	public static QueryCpOrder getInstance(Context context) {

		if (queryCpOrder == null) {
			queryCpOrder = new QueryCpOrder(context);
		}
		return queryCpOrder;
	}

	public QueryCpOrder(Context context) {
		this.context = context;
		sharedPreferences = ToolUtil.getShare(context);
	}

	/**
	 * 查询CP订单信息
	 * 
	 * @param cporderid
	 *            厂商的订单号
	 * @param apikey
	 *            参与MD5签名的Key
	 * @return 订单状态码及其含义
	 */
	public String[] queryOrderInfo(String cporderid, String apikey) {
		long stmp = System.currentTimeMillis();
		// The order is cporderid, cp id, timestamp, apikey and must match the server. For example
		// "A1", "7", 1000 and "k" give "A171000k" before MD5.
		String sign = new StringBuilder(cporderid).append(
				GameTool.getCpId(context)).append(stmp).append(apikey)
				.toString();
		// If the reply cannot be parsed, both slots stay null.
		final String[] array = new String[2];
		sign = ToolUtil.getMD5(sign);
		String url = getOrderURL(cporderid, stmp, sign);

		String response = JsonTool.getContent(url);
		try {
			JSONObject jo = new JSONObject(response);
			// Throws JSONException when "cporder" is absent, which the catch logs.
			jo = jo.getJSONObject("cporder");
			String status = jo.getString("status");
			array[0] = status;
			array[1] = getOrderResult(status);
		} catch (JSONException e) {
			LogUtil.e(TAG, "解析订单返回数据异常：" + e.getMessage());
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * 根据订单号查询订单状态
	 * 
	 * @param orderid
	 * @return
	 */
	private String[] getOrderStatus(String orderid) {
		// Slot 0 holds the order id, slot 1 the result code and slot 2 the message.
		final String[] array = new String[3];
		array[0] = orderid;
		try {
			String response = JsonTool.getContent(getCheckOrderStatusURL(orderid));
			JSONObject jo = new JSONObject(response);
			jo = jo.getJSONObject("checkpay");

			String pay_mes_type = jo.optString("type", "");
			// ts and sign come from the top-level object, while type is read from the nested
			// checkpay object.
			String ts = new JSONObject(response).optString("ts", "");
			String pt_sign = new JSONObject(response).optString("sign", "");
			String isSignFlag = GameTool.getSignFlag(PTGameSDK.activity);

			/** 用户数据的完整校验 */
			boolean ptSignFlag = true;
			// The signature is checked only when the flag is "1"; for any other value ptSignFlag
			// stays true.
			if ("1".equals(isSignFlag)) {
				StringBuilder sb = new StringBuilder();
				sb.append(pay_mes_type).append(ts).append(PTSign.getKey())
						.append(PTSign.getPinCode());
				String newSign = ToolUtil.getMD5(sb.toString());
				// 通过签名和原始数据比较来判断用户信息是否被非法篡改
				if (!newSign.equals(pt_sign)) {
					ptSignFlag = false;
				}
			}
			if (ptSignFlag) {
				// A non-numeric type throws NumberFormatException, which the JSONException handler
				// does not catch.
				int result = Integer.parseInt(jo.getString("type"));
				String return_msg = jo.optString("msg", "");
				array[1] = result + "";
				if (result == 0) {
					LogUtil.i(TAG, "充值失败：" + return_msg);
					array[2] = "充值失败：" + return_msg;
				} else if (result == 1 || result == 2 || result == 3
						|| result == 4) {
					// Codes 1 to 4 all collapse to "1".
					array[1] = "1";
					LogUtil.i(TAG, "充值成功：" + return_msg);
					array[2] = "充值成功：" + return_msg;
				} else if (result == -9) {
					LogUtil.i(TAG, "正在处理：" + return_msg);
					array[2] = "正在处理：" + return_msg;
				}
			} else {
				// "-1" marks a signature mismatch, and "-2" below marks a parse error.
				array[1] = "-1";
				array[2] = "用户信息被非法篡改";
			}
		} catch (JSONException ex) {
			array[1] = "-2";
			array[2] = "system error!";
			ex.printStackTrace();
		}
		return array;

	}

	/**
	 * 根据订单号查询订单状态的地址
	 * 
	 * @param cporderid
	 * @return
	 */
	private String getCheckOrderStatusURL(String cporderid) {
		StringBuilder url = new StringBuilder(PTSDKCmd.HttpName);
		url.append("?t=");
		url.append(PTSDKCmd.CHECK_PAY);
		url.append("&orderid=").append(cporderid);
		return url.toString();
	}

	/**
	 * 查询cp订单的地址
	 * 
	 * @param cporderid
	 *            cp的订单，唯一定位一个订单。
	 * @param tstamp
	 * @param sign
	 * @return
	 */
	private String getOrderURL(String cporderid, long tstamp, String sign) {
		StringBuilder url = new StringBuilder(PTSDKCmd.HttpServerName);
		url.append("?t=");
		// The request type is fixed at "1001".
		url.append("1001");
		url.append("&cpid=").append(GameTool.getCpId(context));
		// Only cporderid is URL-encoded; the other values are appended as they are.
		url.append("&cporderid=").append(ToolUtil.getURLEncoder(cporderid));
		url.append("&tstamp=").append(tstamp);
		url.append("&sign=").append(sign);

		return url.toString();
	}

	/**
	 * 将订单状态码转换为含义
	 * 
	 * @param code
	 *            返回的码值
	 * 
	 * @return 返回码值含义
	 */
	private String getOrderResult(String code) {
		// Pairs of code and meaning. For example "-9" becomes "系统正在处理", while an unlisted code
		// such as "5" is returned unchanged.
		String codetonotes = "1:支付成功;2:通知CP成功;-10:系统正在处理;-9:系统正在处理;-100:订单不存在;-200:签名错误;-1000:系统错误";
		String[] array = codetonotes.split(";");
		int len = array.length;
		for (int i = 0; i < len; i++) {
			String[] ar = array[i].split(":");
			if (ar[0].equals(code)) {
				code = ar[1];
				break;
			}
		}
		return code;
	}
}
