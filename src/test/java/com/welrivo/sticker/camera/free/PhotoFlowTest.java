/*
 * Runs the picture through the screens in the order a user meets them. A two-colour PNG is written
 * to the cache directory and opened in CropActivity by its uri. Tapping done finishes that screen,
 * and the intent it started builds EditActivity, which gets the framed square. Save then writes
 * the square with its stickers and opens SaveActivity with the file path. The share buttons send
 * that path to an installed package or toast when it's missing. Pixel checks on fixed colours
 * prove which part of the photo survived each step.
 */
package com.welrivo.sticker.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Crop, edit, save and share, as the screens hand the picture on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A 640 px square photo, red above and blue below, framed on the crop screen. */
	private EditActivity frame() throws Exception {
		Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Canvas top = new Canvas(photo);
		// The clip limits the red to rows 0 to 319, so the lower half stays blue.
		top.clipRect(0, 0, 640, 320);
		top.drawColor(Color.RED);
		File file = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// CropActivity gets the picture as a uri string in the "Uri" extra, the same form
		// WelcomeActivityTest checks.
		Intent pick = new Intent(app, CropActivity.class).putExtra("Uri", Uri.fromFile(file).toString());
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, pick).setup().get();
		crop.findViewById(R.id.img_crop_screen_done).performClick();
		assertTrue(crop.isFinishing());
		// Building EditActivity from the intent crop actually started keeps the test on the same
		// handoff the app uses.
		Intent next = shadowOf(crop).getNextStartedActivity();
		return Robolectric.buildActivity(EditActivity.class, next).setup().get();
	}

	@Test
	public void framingShowsThePhotoAsASquareOfScreenWidth() throws Exception {
		ImageView shown = (ImageView) frame().findViewById(R.id.img_edit_screen_main);
		Bitmap square = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// The 640 px photo comes out as a 320 px square, so the rows scale by half and the colour
		// border lands at y 160.
		assertEquals(320, square.getWidth());
		assertEquals(320, square.getHeight());
		assertEquals(Color.RED, square.getPixel(160, 20));
		assertEquals(Color.BLUE, square.getPixel(160, 300));
	}

	@Test
	public void saveWritesTheSquareWithItsStickers() throws Exception {
		EditActivity edit = frame();
		EditActivityTest.pickSticker(edit, 1, 0);
		edit.findViewById(R.id.img_save).performClick();
		Intent next = shadowOf(edit).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());

		String path = next.getStringExtra("path");
		// The file sits under the public Pictures directory in the "Photo Stickers" folder.
		assertTrue(path.contains("/Pictures/Photo Stickers/"));
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
		assertEquals(320, saved.getWidth());
		assertEquals(320, saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(160, 20));
		// A sticker is added at the centre, so the square's centre shows its colour while the top
		// and bottom keep the photo's colours.
		assertEquals(EditActivityTest.colourOf(R.drawable.fun01), saved.getPixel(160, 160));
		assertEquals(Color.BLUE, saved.getPixel(160, 300));
	}

	@Test
	public void shareSendsTheFileToAnInstalledAppAndToastsAMissingOne() {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Registers only this package, so the other share target counts as not installed.
		shadowOf(app.getPackageManager()).installPackage(facebook);
		// The file is never created. Sharing only puts its uri in the intent.
		File saved = new File(app.getCacheDir(), "saved.png");
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
				new Intent(app, SaveActivity.class).putExtra("path", saved.getPath())).setup().get();

		save.findViewById(R.id.img_save_screen_share_fb).performClick();
		Intent sent = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.facebook.katana", sent.getPackage());
		assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		save.findViewById(R.id.img_save_screen_share_instagram).performClick();
		assertEquals("Instagram not Installed", ShadowToast.getTextOfLatestToast());
		// A missing package shows a toast and starts nothing.
		assertNull(shadowOf(save).getNextStartedActivity());
	}
}
