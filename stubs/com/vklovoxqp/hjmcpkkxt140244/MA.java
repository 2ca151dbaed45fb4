package com.vklovoxqp.hjmcpkkxt140244;

import android.app.Activity;

/**
 * Stand-in for the ad manager of an ad SDK that no registry serves: it lets the app's code run and
 * shows no ad.
 */
public class MA {

	public MA(Activity activity, AdListener listener, boolean caching) {
	}

	public void callSmartWallAd() {
	}

	public void call360Ad(Activity activity, int adType, boolean showLoader, AdListener listener) {
	}

	public void showCachedAd(Activity activity, AdListener.AdType adType) {
	}
}
