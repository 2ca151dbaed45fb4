/*
 * Robolectric tests for the editing screen. Each test starts EditActivity on a white 320 px photo
 * placed in MyApplication, adds stickers through the picker dialog as taps, and sends synthetic
 * touch events. It then draws the sticker into a bitmap and checks centre, width, area or single
 * pixels of the sticker's colour to prove moves, clamping, scaling and turning. Other tests cover
 * the delete and quit dialogs. pickSticker, colourOf and event are shared with PhotoFlowTest and
 * PointerTrackerTest.
 */
package com.welrivo.sticker.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lordavik.gestures.GestureView;
import com.welrivo.sticker.camera.free.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

	private EditActivity edit;
	private RelativeLayout mainLayout;

	@Before
	public void openEditorOnAWhitePhoto() {
		// White keeps the sticker colours apart from the photo. The bitmap is set before
		// buildActivity, so it's in place when the activity is created.
		Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		((MyApplication) RuntimeEnvironment.getApplication()).setBitmap(photo);
		edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		mainLayout = (RelativeLayout) edit.findViewById(R.id.rel_edit_screen_main);
	}

	/** Add, then a category, then one of its stickers, as a user taps them. */
	static void pickSticker(EditActivity edit, int category, int sticker) {
		edit.findViewById(R.id.img_edit_screen_add).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Positions are indexes into the grids: category first, then a sticker within that
		// category.
		tapCell((GridView) picker.findViewById(R.id.grid_main), category);
		tapCell((GridView) picker.findViewById(R.id.grid_sub), sticker);
		// Proves that the pick closed the dialog.
		assertFalse(picker.isShowing());
	}

	private static void tapCell(GridView grid, int position) {
		// Idling before the tap lets the grid lay out its children, so getChildAt(position) has a
		// view. Idling after the tap runs any work the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int colourOf(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
				.getPixel(48, 48);
	}

	/** What the sticker draws, with 200 px of room around its 320 px square. */
	private static Bitmap drawn(GestureView sticker) {
		// 720 = 200 + 320 + 200. The 200 px shift keeps drawing that spills past the sticker's
		// bounds on the bitmap. Sticker coordinates therefore appear 200 px further on, so the
		// view centre 160 reads as 360.
		Bitmap drawn = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawn);
		canvas.translate(200, 200);
		sticker.draw(canvas);
		return drawn;
	}

	private static int[] pixels(Bitmap drawn) {
		int[] pixels = new int[720 * 720];
		drawn.getPixels(pixels, 0, 720, 0, 0, 720, 720);
		return pixels;
	}

	/** The box that the pixels of the given colour fill. */
	private static Rect box(Bitmap drawn, int colour) {
		int[] pixels = pixels(drawn);
		// The box starts inverted, so the first matching pixel sets it. If the colour is absent,
		// the box stays inverted.
		Rect box = new Rect(720, 720, -1, -1);
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == colour) {
				box.union(i % 720, i / 720);
			}
		}
		return box;
	}

	private static int area(Bitmap drawn, int colour) {
		int area = 0;
		for (int pixel : pixels(drawn)) {
			if (pixel == colour) {
				area++;
			}
		}
		return area;
	}

	/** A touch event with a pointer (ids 0, 1, ...) at each x, y pair. */
	public static MotionEvent event(int action, float... xy) {
		return eventFrom(0, action, xy);
	}

	/** A touch event with a pointer (ids firstId, firstId + 1, ...) at each x, y pair. */
	private static MotionEvent eventFrom(int firstId, int action, float... xy) {
		// An odd number of values drops the last one.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = firstId + i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and metaState, buttons, device, edge flags,
		// source and flags are all 0, with precision 1.
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void touch(View view, int action, float... xy) {
		view.dispatchTouchEvent(event(action, xy));
	}

	/** Puts a second finger down at x2, y2 and moves it to each point of path in turn. */
	private static void twoFingers(GestureView sticker, float x1, float y1, float x2, float y2, float... path) {
		touch(sticker, MotionEvent.ACTION_DOWN, x1, y1);
		// Pointer index 1 goes down. Every later move keeps the first finger fixed at x1, y1.
		touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x1, y1, x2, y2);
		for (int i = 0; i < path.length; i += 2) {
			touch(sticker, MotionEvent.ACTION_MOVE, x1, y1, path[i], path[i + 1]);
		}
	}

	/** One finger from x, y in steps of dx, dy, then lifted. */
	private static void drag(GestureView sticker, float x, float y, float dx, float dy, int steps) {
		touch(sticker, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++) {
			touch(sticker, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy);
		}
		// The finger lifts where the last move left it.
		touch(sticker, MotionEvent.ACTION_UP, x + steps * dx, y + steps * dy);
	}

	/** Adds the first funny sticker, an 81 px square in a 96 px picture, and shows it centred. */
	private GestureView addSticker() {
		pickSticker(edit, 1, 0);
		GestureView sticker = (GestureView) mainLayout.getChildAt(mainLayout.getChildCount() - 1);
		drawn(sticker);
		return sticker;
	}

	@Test
	public void addedStickerSitsCentredOnTheEditingArea() {
		GestureView sticker = addSticker();
		assertEquals(2, mainLayout.getChildCount());
		Rect box = box(drawn(sticker), colourOf(R.drawable.fun01));
		// 200 offset + 160, half the 320 px area.
		assertEquals(360, box.centerX(), 1);
		assertEquals(360, box.centerY(), 1);
		// 81 × 0.7 ≈ 56.7: a new sticker is shown at scale 0.7.
		assertEquals(81 * 0.7, box.width(), 2);
	}

	@Test
	public void closingThePickerAddsNothing() {
		edit.findViewById(R.id.img_edit_screen_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Only the photo remains as a child.
		assertEquals(1, mainLayout.getChildCount());
	}

	@Test
	public void oneFingerMovesTheSticker() {
		GestureView sticker = addSticker();
		// The first move only starts the drag; the second moves the sticker by 30, 30.
		drag(sticker, 140, 130, 30, 30, 2);
		Rect box = box(drawn(sticker), colourOf(R.drawable.fun01));
		assertEquals(390, box.centerX(), 1);
		assertEquals(390, box.centerY(), 1);
	}

	@Test
	public void theFingerLeftWhenTheFirstLiftsMovesTheSticker() {
		GestureView sticker = addSticker();
		twoFingers(sticker, 100, 100, 200, 200);
		// With no index bits, pointer index 0, id 0, lifts, and the finger with id 1 stays.
		touch(sticker, MotionEvent.ACTION_POINTER_UP, 100, 100, 200, 200);
		for (int step = 1; step <= 2; step++) {
			// eventFrom(1, ...) keeps the remaining finger's id at 1. It moves to 230 and then
			// 260, and again only the second 30 px counts.
			sticker.dispatchTouchEvent(eventFrom(1, MotionEvent.ACTION_MOVE, 200 + 30 * step, 200 + 30 * step));
		}
		sticker.dispatchTouchEvent(eventFrom(1, MotionEvent.ACTION_UP, 260, 260));
		Rect box = box(drawn(sticker), colourOf(R.drawable.fun01));
		assertEquals(390, box.centerX(), 1);
		assertEquals(390, box.centerY(), 1);
	}

	@Test
	public void dragStopsAtTheEdgesOfTheEditingArea() {
		GestureView sticker = addSticker();
		int colour = colourOf(R.drawable.fun01);
		// Fifteen steps of -40 would go far past the edge. The centre stops at 200, which is 0 in
		// the area, and the drag back stops at 520, which is 320 in the area.
		drag(sticker, 160, 160, -40, -40, 15);
		Rect box = box(drawn(sticker), colour);
		assertEquals(200, box.centerX(), 1);
		assertEquals(200, box.centerY(), 1);
		drag(sticker, 0, 0, 40, 40, 15);
		box = box(drawn(sticker), colour);
		assertEquals(520, box.centerX(), 1);
		assertEquals(520, box.centerY(), 1);
	}

	@Test
	public void twoFingersScaleAndTurnTheSticker() {
		pickSticker(edit, 5, 0);
		GestureView sticker = (GestureView) mainLayout.getChildAt(1);
		int colour = colourOf(R.drawable.troll01);
		// A triangle, apex up, shown centred.
		int area = area(drawn(sticker), colour);
		// 140 px apart after the first move, then 180: the scale grows by 180 / 140.
		twoFingers(sticker, 110, 160, 210, 160, 250, 160, 290, 160);
		// Area grows with the square of the scale: (180/140)² ≈ 1.65.
		assertEquals(Math.pow(180 / 140.0, 2), area(drawn(sticker), colour) / (double) area, 0.1);

		// A quarter turn clockwise of the second finger about the first, in steps under the
		// 64 px jump limit, turns the apex to the right and the base to the left.
		for (int degrees = 15; degrees <= 90; degrees += 15) {
			double angle = Math.toRadians(degrees);
			touch(sticker, MotionEvent.ACTION_MOVE, 110, 160,
					(float) (110 + 180 * Math.cos(angle)), (float) (160 + 180 * Math.sin(angle)));
		}
		Bitmap shown = drawn(sticker);
		// Both points are 20 px below the centre. The left one lies in the wide base and the right
		// one beside the narrow apex.
		assertEquals(colour, shown.getPixel(335, 380));
		assertNotEquals(colour, shown.getPixel(385, 380));
	}

	@Test
	public void scaleStaysBetween0_21And4_1() {
		GestureView sticker = addSticker();
		int colour = colourOf(R.drawable.fun01);
		// 180 px apart after the first move, then 15: far under the smallest scale.
		twoFingers(sticker, 60, 160, 260, 160, 240, 160, 200, 160, 160, 160, 120, 160, 80, 160, 75, 160);
		assertEquals(81 * 0.21, box(drawn(sticker), colour).width(), 2);
		// Lifting ends the gesture, so the next twoFingers starts a new one.
		touch(sticker, MotionEvent.ACTION_UP, 60, 160);
		// 7 px apart after the first move, then 307: far over the largest scale.
		twoFingers(sticker, 5, 160, 10, 160, 12, 160, 72, 160, 132, 160, 192, 160, 252, 160, 312, 160);
		assertEquals(81 * 4.1, box(drawn(sticker), colour).width(), 6);
	}

	@Test
	public void deleteAsksOnlyWithAStickerAndRemovesTheTopmost() {
		edit.findViewById(R.id.img_edit_screen_del).performClick();
		// With no sticker, delete shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		GestureView first = addSticker();
		addSticker();
		edit.findViewById(R.id.img_edit_screen_del).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this item?", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, mainLayout.getChildCount());
		// The last-added child, the topmost, was removed, and the earlier sticker is still at
		// index 1, after the photo.
		assertSame(first, mainLayout.getChildAt(1));
	}

	@Test
	public void doubleTapOnAStickerAsksToDeleteIt() {
		GestureView sticker = addSticker();
		touch(sticker, MotionEvent.ACTION_DOWN, 160, 160);
		touch(sticker, MotionEvent.ACTION_UP, 160, 160);
		// Robolectric's clock moves on 100 ms, so the second down lands within the double-tap
		// window.
		SystemClock.sleep(100);
		touch(sticker, MotionEvent.ACTION_DOWN, 160, 160);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void backAsksBeforeQuittingEditing() {
		edit.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to quit editing?", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted before checking that the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());
	}
}
