/*
 * Carries the purchase parameters a game passes to SingleOperatorPay: amount, subject,
 * description, order id, extra data and one billing code for each carrier. Fields are public and
 * are also reached through plain getters and setters. Serializable lets the object be put into an
 * Intent or Bundle.
 */
package com.pt.gamesdk.single.server;

import java.io.Serializable;

/**
 * 单机游戏支付接口参数类
 * 
 */
public class SinglePayGameInfo implements Serializable {
	/**
	 * 金额
	 */
	public String amount; 
	
	/**
	 * 产品价格主题
	 */
	public String paySubject;
	
	/**
	 * 产品价格描述
	 */
	public String paySubjectDesc;
	
	/**
	 * 订单号
	 */
	public String orderId;
	
	/**
	 * In this class it is only echoed by toString.
	 */
	public String extraInfo;
	
	/**
	 * 移动支付，传递计费代码
	 */
	public String payMobileCode;
	/**
	 * 联通支付，传递计费代码
	 */
	public String payUnipayCode;
	/**
	 * 电信支付，传递计费代码
	 */
	public String payTelecomCode;

	
	/**
	 * Kept as a String; startSinglePay passes it to MobPayInfo.setAmount without parsing.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getPaySubject() {
		return paySubject;
	}
	
	public void setPaySubject(String paySubject) {
		this.paySubject = paySubject;
	}
	
	public String getPaySubjectDesc() {
		return paySubjectDesc;
	}
	public void setPaySubjectDesc(String paySubjectDesc) {
		this.paySubjectDesc = paySubjectDesc;
	}
	
	/**
	 * SingleOperatorPay passes this to MobServer.payResult as the order id.
	 */
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	

	/**
	 * Becomes the MobPayInfo pay code in both startMobilePay and the mobile branch of
	 * startSinglePay.
	 */
	public String getPayMobileCode() {
		return payMobileCode;
	}
	public void setPayMobileCode(String payMobileCode) {
		this.payMobileCode = payMobileCode;
	}
	public String getPayUnipayCode() {
		return payUnipayCode;
	}
	public void setPayUnipayCode(String payUnipayCode) {
		this.payUnipayCode = payUnipayCode;
	}
	public String getPayTelecomCode() {
		return payTelecomCode;
	}
	public void setPayTelecomCode(String payTelecomCode) {
		this.payTelecomCode = payTelecomCode;
	}
	@Override
	public String toString() {
		// String concatenation prints any null field as "null" rather than failing.
		return "SinglePayGameInfo [amount=" + amount + ", paySubject="
				+ paySubject + ", paySubjectDesc=" + paySubjectDesc
				+ ", orderId=" + orderId + ", extraInfo=" + extraInfo
				+ ", payMobileCode=" + payMobileCode + ", payUnipayCode="
				+ payUnipayCode + ", payTelecomCode=" + payTelecomCode + "]";
	}

	
}
