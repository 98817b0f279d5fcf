package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's error (billing stand-in). */
public class SDKError {
	private final String message;

	public SDKError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
