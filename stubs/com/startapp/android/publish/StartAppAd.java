package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the StartApp ad SDK, which no registry serves: it lets the app's code run and
 * shows no ad. The constructor keeps nothing, since callers build it before they have a context.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSlider(Activity activity) {
	}

	/**
	 * Shows no splash screen, unlike StartApp, whose showSplash displays one.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
