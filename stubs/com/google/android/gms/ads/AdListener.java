package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: told when an interstitial has loaded, failed to load or
 * been closed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
