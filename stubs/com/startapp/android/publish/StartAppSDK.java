package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp ad SDK, which no registry serves: it lets the app's code run and
 * shows no ad.
 */
public class StartAppSDK {

	/**
	 * Registers nothing, unlike StartApp's init.
	 */
	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
	}
}
