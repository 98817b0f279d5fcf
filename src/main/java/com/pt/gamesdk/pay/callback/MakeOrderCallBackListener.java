package com.pt.gamesdk.pay.callback;

/**
 * @func 功能描述：创建订单时返回的数据说明
 * 
 * @return 各个字段说明:
 * 		    callbackCode： 创建订单接口的相应码
 * 		    OrderId：服务端创建的订单号
 * 
 *          code           msg                                       说明
 *          4007           创建订单成功                              下面会附带OrderId
 *          4008           创建订单失败                              平台服务器故障或网络不通畅
 */
public interface MakeOrderCallBackListener {
	/**
	 * OrderId is null on the failure code. On success it can be empty if the server reply had no
	 * orderid.
	 */
	public void callback(int callbackCode, String OrderId);
}
