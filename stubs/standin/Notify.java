package standin;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the billing stand-ins share: a pay service's notify to the SDK server, posted as the service's own server
 * posts it when an order is paid.
 */
public class Notify {
	private static final String TAG = "Notify";

	/** Posts the form body to the notify address and logs the HTTP status of the answer. */
	public static void post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		Log.i(TAG, "notify " + url + " " + body + " -> " + conn.getResponseCode());
		conn.disconnect();
	}
}
