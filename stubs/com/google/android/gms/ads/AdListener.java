package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: told when an interstitial has loaded and when it is closed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
