package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Stand-in for LeanCloud's query: getInBackground fetches the object over HTTP from the cloud address (setting
 * "avoscloud.url", by default the stand-in server on this machine) and calls done on the main thread.
 */
public class AVQuery<T extends AVObject> {
	private final String className;

	public AVQuery(String className) {
		this.className = className;
	}

	public void getInBackground(final String objectId, final GetCallback callback) {
		final String url = System.getProperty("avoscloud.url", "http://localhost:8080/1.1/classes/") + className + "/"
				+ objectId;
		new Thread() {
			@Override
			public void run() {
				AVObject object = null;
				AVException error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() != 200) {
						throw new AVException("object not found: " + className + "/" + objectId);
					}
					InputStream in = conn.getInputStream();
					object = new AVObject(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
					in.close();
				} catch (AVException e) {
					error = e;
				} catch (Exception e) {
					error = new AVException(e.toString());
				}
				final AVObject result = object;
				final AVException exception = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.done(result, exception);
					}
				});
			}
		}.start();
	}
}
