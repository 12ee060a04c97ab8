// Stand-in for AdMob's AdRequest (an ad service, not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, since no ad network is reached.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
