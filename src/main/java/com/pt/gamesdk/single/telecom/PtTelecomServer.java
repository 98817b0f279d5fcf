/*
 * Lazily created holder for the Activity given on the first getInstance call, kept both as an
 * Activity and as a Context; it offers nothing beyond construction.
 */
package com.pt.gamesdk.single.telecom;

import android.app.Activity;
import android.content.Context;

public class PtTelecomServer {
	private static PtTelecomServer ptTelecomServer=null;
	private Context context;
	private Activity activity;
	private static final String TAG="PtTelecomServer";


	public static PtTelecomServer getInstance(Activity act) {
		if(ptTelecomServer==null){
			ptTelecomServer=new PtTelecomServer(act);
		}
		return ptTelecomServer;
	}


	public PtTelecomServer(Activity act){
		this.activity=act;
		this.context = act;
	}

}
