/*
 * Holds the settings used to initialise the SDK: app id, app key, cp id, debug and decode flags,
 * screen orientation, and the two Alipay options. Fields are public and also have getters and
 * setters, so either route changes the same value. Both Alipay flags start false; the other fields
 * keep Java defaults (null, false, 0) until they are set. toString prints every field, including
 * mobileAppKey as plain text, so logging the bean also logs the key.
 */
package com.pt.gamesdk.init;

public class InitBean {
	public String mobileAppid;
	public String mobileAppKey;
	public String cpId;
	public boolean debugMode;
	public boolean decodeMode;
	public int screenOrientation;
	public boolean useAlipay = false;
	public boolean useAlipayOnly = false;

	public String getMobileAppid() {
		return mobileAppid;
	}

	public void setMobileAppid(String mobileAppid) {
		this.mobileAppid = mobileAppid;
	}

	public String getMobileAppKey() {
		return mobileAppKey;
	}

	public void setMobileAppKey(String mobileAppKey) {
		this.mobileAppKey = mobileAppKey;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean getDecodeMode() {
		return decodeMode;
	}

	public void setDecodeMode(boolean decodeMode) {
		this.decodeMode = decodeMode;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public boolean getUseAlipay() {
		return useAlipay;
	}

	public void setUseAlipay(boolean useAlipay) {
		this.useAlipay = useAlipay;
	}

	public boolean getUseAlipayOnly() {
		return useAlipayOnly;
	}

	public void setUseAlipayOnly(boolean useAlipayOnly) {
		this.useAlipayOnly = useAlipayOnly;
	}

	@Override
	public String toString() {
		return "InitBean [mobileAppid=" + mobileAppid + ", mobileAppKey=" + mobileAppKey + ", cpId=" + cpId + ", debugMode="
				+ debugMode + ", screenOrientation=" + screenOrientation + ", useAlipay=" + useAlipay + ", useAlipayOnly="
				+ useAlipayOnly + ", decodeMode=" + decodeMode + "]";
	}

}
