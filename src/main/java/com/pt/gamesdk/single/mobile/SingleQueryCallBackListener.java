/*
 * Declares one callback taking an integer code and a data string.
 */
package com.pt.gamesdk.single.mobile;

public interface SingleQueryCallBackListener {
	public void callback(int code, String data);
}
