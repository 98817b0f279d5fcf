/*
 * Callback for a login outcome: an integer code and a message string.
 */
package com.pt.gamesdk.init;

public interface LoginCallBackListener {
	void callback(int code, String msg);
}
