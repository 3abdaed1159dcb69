// Stand-in for the ad service's full-screen ad: it never loads, so it is never shown.
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
