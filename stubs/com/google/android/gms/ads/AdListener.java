// Stand-in for AdMob's AdListener (an ad service, not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Told how a banner load ended. Both callbacks do nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
