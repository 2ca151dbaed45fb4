/*
 * Holds a context for three picture tasks. loadBitmap reads a picture from a content uri in two
 * passes, first its size and then its pixels at a reduced sample. layoutToBitmap draws a view
 * centred into a square ARGB bitmap. saveBitmap writes a bitmap as a uniquely named PNG under the
 * public Pictures directory.
 */
package com.welrivo.sticker.camera.free.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures, draws layouts into square bitmaps and saves them to the public Pictures
 * directory.
 */
public class BitmapUtils {

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/**
	 * Decodes the picture behind uri, sampled down by the largest power of two that keeps it at
	 * least width x height. Gives null when it can't be read.
	 */
	public Bitmap loadBitmap(Uri uri, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight. The same options object is then
		// reused for the real decode.
		options.inJustDecodeBounds = true;
		decode(uri, options);
		options.inSampleSize = 1;
		// Example: a 4000 x 3000 picture for 720 x 720 gives 2000/1500, both at least 720, so 2,
		// then 1000/750, so 4, then 500 < 720, which stops at 4. The decode is then 1000 x 750.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(uri, options);
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) {
		// Each pass opens a new stream, because the bounds pass has already read from the first
		// one. A uri that can't be opened throws FileNotFoundException, an IOException, so it also
		// gives null.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Draws what the layout shows into a size x size bitmap, the layout's centre on the bitmap's.
	 */
	public Bitmap layoutToBitmap(View layout, int size) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Centres the view on the bitmap. A 300 x 280 view on a 320 square is offset by 10, 20. A
		// view larger than the square gets negative offsets and is cut equally on both sides.
		canvas.translate((size - layout.getWidth()) / 2f, (size - layout.getHeight()) / 2f);
		layout.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the bitmap as a new PNG file in Pictures/folderName and gives its path, or null when
	 * it can't be written.
	 */
	public String saveBitmap(Bitmap bitmap, String folderName) {
		File folder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), folderName);
		// The result of mkdirs is ignored. If the folder can't be made, createTempFile throws
		// IOException, and the method gives null.
		folder.mkdirs();
		try {
			// createTempFile picks a name that doesn't exist yet, so a save never overwrites an
			// earlier one.
			File file = File.createTempFile("sticker_", ".png", folder);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}
}
