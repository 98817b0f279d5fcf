package cn.uc.gamesdk.sa.iface.open;

/** Stand-in for the UC SDK's callback (billing stand-in). */
public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
