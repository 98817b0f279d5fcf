/*
 * Lazily created holder for an Activity, stored both as an Activity and as a Context, plus a
 * public Handler. The Handler's switch has only a default branch, so every message posted to it is
 * accepted and does nothing.
 */
package com.pt.gamesdk.single.unipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class PtUnipayServer {
	private static String ptorderid;
	private static PtUnipayServer ptUnipayServer = null;
	private static final String TAG = "PtUnipayServer";
	private Context context;
	private Activity activity;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
	 * first getInstance call has to run on a thread that has a Looper, such as the main thread.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			default:
				break;
			}

		}
	};

	public PtUnipayServer(Activity act)
	{
		this.activity = act;
		context = act;
	}

	public static PtUnipayServer getInstance(Activity act)
	{
		if (ptUnipayServer == null)
		{
			ptUnipayServer = new PtUnipayServer(act);
		}
		return ptUnipayServer;
	}
}
