/*
 * Base for helpers that act on one activity, kept in a final field for subclasses.
 */
package com.welrivo.sticker.camera.free.utils;

import android.app.Activity;

/**
 * Keeps the activity that a helper works on.
 */
public class ContextHolder {

	protected final Activity activity;

	public ContextHolder(Activity activity) {
		this.activity = activity;
	}
}
