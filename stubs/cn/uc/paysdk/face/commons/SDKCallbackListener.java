package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's listener (billing stand-in). */
public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(SDKError err);
}
