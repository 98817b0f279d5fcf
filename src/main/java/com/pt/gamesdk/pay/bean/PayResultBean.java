/*
 * Holds the outcome of one payment status query as plain strings. OtherPayCheck fills it from the
 * last query response and passes it to PayCallBackListener when the result dialog's finish button
 * is tapped.
 */
package com.pt.gamesdk.pay.bean;

/**
 * 功能描述：支付结果bean类
 */
public class PayResultBean {
	// 用户请求的游戏订单号
	private String ptOrderId;
	// 支付时效性验证
	private String timeStamp;
	// 支付签名
	private String ptSign;
	// 支付提示码
	private String status;
	// 支付提示信息
	private String returnMsg;

	public PayResultBean() {
		super();
	}

	public String getPtOrderId() {
		return ptOrderId;
	}

	public void setPtOrderId(String ptOrderId) {
		this.ptOrderId = ptOrderId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPtSign() {
		return ptSign;
	}

	public void setPtSign(String ptSign) {
		this.ptSign = ptSign;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * OtherPayCheck stores the raw type string from the checkpay response here, such as 0, 1 to 4
	 * or -9, not the callback code.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	/**
	 * Prints ptSign as it is, so the signature shows up wherever this bean is logged.
	 */
	@Override
	public String toString() {
		return "PayResultBean [ptOrderId=" + ptOrderId + ", timeStamp="
				+ timeStamp + ", ptSign=" + ptSign + ", status=" + status
				+ ", returnMsg=" + returnMsg + "]";
	}

}
