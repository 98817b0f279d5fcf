/*
 * Callback for the init result: a code plus the HTTP response text.
 */
package com.pt.gamesdk.init;

public interface InitCallBackListener {
	void callback(int code, String httpResult);
}
