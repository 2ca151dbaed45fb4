/*
 * Robolectric unit tests for PointerTracker's slot bookkeeping and jump filtering, and for
 * Vector2D.angleBetween. The touch events come from EditActivityTest.event, which gives pointer
 * ids 0, 1 and so on in order.
 */
package com.lordavik.gestures;

import static com.welrivo.sticker.camera.free.EditActivityTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.lordavik.vector.Vector2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointerTrackerTest {

	/**
	 * A tracker with two slots. JUnit makes a new test object for each test, so no state is
	 * carried from one test to the next.
	 */
	private final PointerTracker pointers = new PointerTracker(2);

	@Test
	public void eachPointerIdHasItsSlotUntilItsUp() {
		pointers.update(event(MotionEvent.ACTION_DOWN, 10, 10));
		// The shifted index says pointer index 1 went down. The vector between the two is (40 -
		// 10, 50 - 10), which is (30, 40).
		pointers.update(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				10, 10, 40, 50));
		assertEquals(2, pointers.getPointerCount());
		assertEquals("(30.0000, 40.0000)", pointers.getVectorBetween(0, 1).toString());

		pointers.update(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				10, 10, 40, 50));
		assertEquals(1, pointers.getPointerCount());
		assertFalse(pointers.isActive(1));
	}

	@Test
	public void aJumpOf64PxOrMoreGivesNoDeltaAndLaterMovesCountFromIt() {
		pointers.update(event(MotionEvent.ACTION_DOWN, 0, 0));
		pointers.update(event(MotionEvent.ACTION_MOVE, 10, 0));
		// The first move gives no delta.
		assertEquals("(0.0000, 0.0000)", pointers.getDelta(0).toString());

		// From 10 to 74 is exactly 64 px, which counts as a jump, so the delta is zero.
		pointers.update(event(MotionEvent.ACTION_MOVE, 74, 0));
		assertEquals("(0.0000, 0.0000)", pointers.getDelta(0).toString());

		// 80 - 74 = 6. The new position after the jump became the base for this delta.
		pointers.update(event(MotionEvent.ACTION_MOVE, 80, 0));
		assertEquals("(6.0000, 0.0000)", pointers.getDelta(0).toString());
	}

	@Test
	public void angleBetweenIsTheSecondDirectionLessTheFirst() {
		Vector2D right = new Vector2D(1, 0);
		Vector2D down = new Vector2D(0, 2);
		assertEquals(Math.PI / 2, Vector2D.angleBetween(right, down), 1e-6);
		assertEquals(-Math.PI / 2, Vector2D.angleBetween(down, right), 1e-6);
		// A zero vector first still gives down's own angle, π/2.
		assertEquals(Math.PI / 2, Vector2D.angleBetween(new Vector2D(), down), 1e-6);
	}
}
