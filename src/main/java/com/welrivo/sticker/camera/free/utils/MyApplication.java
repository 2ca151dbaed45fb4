/*
 * Application-wide holder for one bitmap handed between screens. It is null until setBitmap is
 * called, and it lives as long as the process.
 */
package com.welrivo.sticker.camera.free.utils;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Holds the framed picture that CropActivity hands on to EditActivity.
 */
public class MyApplication extends Application {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
