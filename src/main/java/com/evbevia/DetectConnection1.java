package com.evbevia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DetectConnection1 {
	private Context context;
	public static String NET_TYPE = null;

	public DetectConnection1(Context context) {
		this.context = context;
	}

	/**
	 * Check if there is any connectivity
	 * 
	 * @return is Network Connected
	 */
	public boolean isConnected() {
		// Returns true at the first network in CONNECTED state and stores its type name in
		// NET_TYPE. When it returns false, NET_TYPE keeps its previous value.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null){
			// ARE WE CONNECTED TO THE NET
			NetworkInfo[] info = cm.getAllNetworkInfo();
			for (NetworkInfo ni : info) {
				if(ni.getState()==NetworkInfo.State.CONNECTED){
					NET_TYPE = ni.getTypeName();
					return true;
				}
			}
		}
		return false;
	}
	
	
}
