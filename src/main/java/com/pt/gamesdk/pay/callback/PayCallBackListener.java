package com.pt.gamesdk.pay.callback;

import com.pt.gamesdk.pay.bean.PayResultBean;

/**
 * @func 功能描述：充值时返回的数据说明
 * 
 * @return 各个字段说明:
 *          代码      状态                      备注说明
 *          4000     支付成功
 *          4001     支付时出错
 */
public interface PayCallBackListener {
	/**
	 * Fields of payResultBean may be null when no status query has completed.
	 */
	public void callback(int callbackCode, PayResultBean payResultBean);
}
