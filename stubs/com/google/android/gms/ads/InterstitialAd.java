package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the ad SDK's full-screen ad, with no ad network behind it: loading succeeds at
 * once when the device is online and fails with a network error when it is not, and showing it
 * stands for a viewer who closes the ad.
 */
public class InterstitialAd {
	private final Context context;
	private AdListener listener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * The id is ignored here, whereas the SDK's loadAd throws when no id was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			// The listener is called at once inside loadAd, while the SDK reports the load later.
			listener.onAdLoaded();
		} else {
			// 2 is the SDK's network error code.
			listener.onAdFailedToLoad(2);
		}
	}

	public void show() {
		listener.onAdClosed();
	}
}
