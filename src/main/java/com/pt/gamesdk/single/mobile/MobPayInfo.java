/*
 * Plain holder for a mobile pay code and an amount, both kept as unchecked strings.
 */
package com.pt.gamesdk.single.mobile;

/**
 * 移动计费参数：计费代码与金额
 */
public class MobPayInfo {
	private String payCode;
	private String amount;

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
