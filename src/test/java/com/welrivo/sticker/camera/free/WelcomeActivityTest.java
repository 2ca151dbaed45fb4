/*
 * Robolectric tests for the welcome screen. They check the first-launch flag in the "add"
 * preferences, the source chooser that starts the gallery or the camera, and how each result opens
 * CropActivity with a uri string. The camera result is also checked after the screen was
 * recreated, along with the cancelled and empty results, the two store links, and the exit dialog.
 * ShadowActivity records started intents in turn, and each check takes the next one.
 */
package com.welrivo.sticker.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private WelcomeActivity start() {
		// setup takes the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** Picks the source item of "Select Image Source" and gives back what that started. */
	private Intent pickSource(WelcomeActivity activity, int item) {
		activity.findViewById(R.id.img_gallery).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Select Image Source", dialog.getTitle());
		// Item 1 is the camera, so item 0 is the other source, the gallery, as the gallery test
		// shows.
		assertEquals("Camera", dialog.getItems()[1]);
		dialog.clickOnItem(item);
		// getNextStartedActivity removes the intent it returns, so a later call sees only what
		// started after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the confirm click posted, such as finishing the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstLaunchClearsTheFlagAndALaterOneCarriesOn() {
		start();
		// The default is true, so reading false proves the first launch wrote the flag.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("add", Context.MODE_PRIVATE)
				.getBoolean("firsttym", true));
		WelcomeActivity second = start();
		assertFalse(second.isFinishing());
		// The second launch stays open and shows its normal buttons.
		assertTrue(second.findViewById(R.id.img_rate).isShown());
	}

	@Test
	public void galleryPickOpensCropWithThePickedUri() {
		WelcomeActivity activity = start();
		Intent pick = pickSource(activity, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// receiveResult finds the request code that the pick intent was started with and delivers
		// this result to the activity.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/7")));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals("content://media/external/images/7", crop.getStringExtra("Uri"));
	}

	@Test
	public void cameraPickOpensCropWithTheTempFile() {
		WelcomeActivity activity = start();
		Intent capture = pickSource(activity, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to a fixed TEMP file in Pictures. The crop intent carries that uri,
		// because the camera result brings no data.
		assertTrue(output.getPath().endsWith("Pictures/TEMP"));

		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(output.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("Uri"));
	}

	@Test
	public void cameraPhotoStillOpensCropWhenTheScreenWasRecreatedMeanwhile() {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		Uri output = pickSource(controller.get(), 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		WelcomeActivity back = controller.recreate().get();
		// The result arrives at the new instance with request code 1, the camera's code, and it
		// still opens crop with the same uri.
		shadowOf(back).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(output.toString(), shadowOf(back).getNextStartedActivity().getStringExtra("Uri"));
	}

	@Test
	public void cancelledPickOrGalleryResultWithoutDataOpensNothing() {
		WelcomeActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		// A cancelled camera pick and a gallery result with no data both start nothing. pickSource
		// already took the intents that the picks themselves started.
		shadow.receiveResult(pickSource(activity, 1), Activity.RESULT_CANCELED, null);
		shadow.receiveResult(pickSource(activity, 0), Activity.RESULT_OK, null);
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void moreAppsAndRateOpenTheirLinks() {
		WelcomeActivity activity = start();
		activity.findViewById(R.id.img_more).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// Each button opens its fixed store address as an ACTION_VIEW intent.
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", more.getDataString());
		activity.findViewById(R.id.img_rate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.welrivo.sticker.camera.free", rate.getDataString());
	}

	@Test
	public void backAsksBeforeExit() {
		WelcomeActivity activity = start();
		activity.onBackPressed();
		// Back only shows the dialog. The activity finishes only after the positive button.
		assertFalse(activity.isFinishing());
		confirm("Do you really want to exit?");
		assertTrue(activity.isFinishing());
	}
}
