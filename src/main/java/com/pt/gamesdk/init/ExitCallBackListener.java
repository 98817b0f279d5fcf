/*
 * Callback that receives a result code and the HTTP response text on exit.
 */
package com.pt.gamesdk.init;

public interface ExitCallBackListener {

	void callback(int code, String httpResult);
}
