/*
 * Wraps one activity for small screen tasks: wiring its buttons to itself as click listener,
 * checking whether a package is installed, and showing short toasts.
 */
package com.welrivo.sticker.camera.free.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

/**
 * Screen helpers. Each instance works on the activity that getInstance was handed, which must
 * also be the View.OnClickListener of its buttons.
 */
public class AppUtils extends ContextHolder {

	/**
	 * Instances come only from getInstance, and each call builds a new one.
	 */
	private AppUtils(Activity activity) {
		super(activity);
	}

	public static AppUtils getInstance(Activity activity) {
		return new AppUtils(activity);
	}

	public void setClickListeners(int[] ids) {
		for (int id : ids) {
			// The cast throws ClassCastException if the activity doesn't implement
			// View.OnClickListener. An id missing from the current layout makes findViewById give
			// null, so this line fails.
			activity.findViewById(id).setOnClickListener((View.OnClickListener) activity);
		}
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			// Flags of 0 just look the package up. A missing package throws NameNotFoundException,
			// which the catch turns into false.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
