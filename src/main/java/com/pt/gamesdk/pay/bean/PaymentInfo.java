/*
 * Carries the game's order request. It holds the amount, the item subject and body text,
 * pass-through extra data, the server id, role level and role name, a payfrom value and three pay
 * code strings. Fields are public and also have getters and setters, so callers may use either. It
 * implements Serializable, which lets it be put into a Bundle or Intent extra.
 */
package com.pt.gamesdk.pay.bean;

import java.io.Serializable;

/**
 * @func 功能描述：支付信息bean类
 */
public class PaymentInfo implements Serializable {
	/**
	 * Unset String fields stay null and unset int fields stay 0; no field is checked or defaulted
	 * here.
	 */
	public String orderId;// 订单ID
	// 支付金额
	public String amount;
	// 商品信息
	public String paySubjectInfo;
	// 商品解释信息
	public String payBodyInfo;
	// 游戏透传参数
	public String extraInfo;

	// 游戏服务器ID
	public int serverId;
	// 游戏角色等级
	public int roleLevel;
	// 游戏角色名称
	public String gameRole;

	public String payfrom;

	/**
	 * These three code strings are only stored and printed in this class; OtherPayCheck passes
	 * them along inside the whole object to PayServer.getPayServerUrl.
	 */
	public String payMobileCode;
	public String payUnipayCode;
	public String payTelecomCode;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The amount stays a string; OtherPayCheck copies it unchanged into both the pay_amount and
	 * goodprices request parameters, so it is never parsed as a number.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPaySubjectInfo() {
		return paySubjectInfo;
	}

	public void setPaySubjectInfo(String paySubjectInfo) {
		this.paySubjectInfo = paySubjectInfo;
	}

	public String getPayBodyInfo() {
		return payBodyInfo;
	}

	public void setPayBodyInfo(String payBodyInfo) {
		this.payBodyInfo = payBodyInfo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getGameRole() {
		return gameRole;
	}

	public void setGameRole(String gameRole) {
		this.gameRole = gameRole;
	}

	public String getPayfrom() {
		return payfrom;
	}

	public void setPayfrom(String payfrom) {
		this.payfrom = payfrom;
	}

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

	/**
	 * Unset strings print as null, and serverId and roleLevel print as 0 when never set.
	 */
	@Override
	public String toString() {
		return "PaymentInfo [roleLevel=" + roleLevel + ", serverId="
				+ serverId + ", orderId=" + orderId + ", gameRole=" + gameRole
				+ ", extraInfo=" + extraInfo + ", amount=" + amount
				+ ", paySubjectInfo=" + paySubjectInfo + ", payBodyInfo="
				+ payBodyInfo + ", payfrom=" + payfrom + ", payMobileCode="
				+ payMobileCode + ", payUnipayCode=" + payUnipayCode
				+ ", payTelecomCode=" + payTelecomCode + "]";
	}

}
