/*
 * Keeps current and previous positions of touch pointers in arrays indexed directly by pointer id,
 * so each id must be below maxPointers. update must see a gesture's events in order, and the
 * getters read what it stored. Getters give a zero vector for empty slots, but the two
 * vector-between methods throw when a needed slot is empty.
 */
package com.lordavik.gestures;

import android.view.MotionEvent;

import com.lordavik.vector.Vector2D;

public class PointerTracker {
	private final int maxPointers;
	private final Vector2D[] positions;
	private final Vector2D[] previousPositions;
	
	public PointerTracker(int maxPointers) {
		this.maxPointers = maxPointers;
		positions = new Vector2D[maxPointers];
		previousPositions = new Vector2D[maxPointers];
	}
	
	public boolean isActive(int pointerIndex) {
		return positions[pointerIndex] != null;
	}
	
	public int getPointerCount() {
		int count = 0;
		for(Vector2D v: positions) {
			if( v != null )
				++count;
		}
		
		return count;
	}
	
	/**
	 * Falls back to the current position when there is no previous one, so the first event of a
	 * pointer gives a zero delta.
	 */
	public Vector2D getDelta(int pointerIndex) {
		if( isActive(pointerIndex) ) {
			Vector2D previous = (previousPositions[pointerIndex] != null) ? previousPositions[pointerIndex] : positions[pointerIndex];
			return Vector2D.subtract(positions[pointerIndex], previous);
		}
		
		return new Vector2D();
	}
	
	/**
	 * Order matters: the result is other minus one, pointing from one to other.
	 */
	private static Vector2D difference(Vector2D one, Vector2D other) {
		if( one == null || other == null  ) 
			throw new RuntimeException("can't do this on nulls");
		
		return Vector2D.subtract(other, one);
	}
	
	/**
	 * Returns the stored vector itself, so a caller that changes it changes the tracker.
	 */
	public Vector2D getPosition(int pointerIndex) {
		return (positions[pointerIndex] != null) ? positions[pointerIndex] : new Vector2D();
	}
	
	public Vector2D getPreviousPosition(int pointerIndex) {
		return (previousPositions[pointerIndex] != null) ? previousPositions[pointerIndex] : new Vector2D();
	}
	
	public Vector2D getVectorBetween(int indexOne, int indexTwo) {
		return difference(positions[indexOne], positions[indexTwo]);
	}

	/**
	 * When a previous slot is empty, both vectors are the same current one, so GestureView gets a
	 * scale ratio of 1 and an angle of 0.
	 */
	public Vector2D getPreviousVectorBetween(int indexOne, int indexTwo) {
		if( previousPositions[indexOne] == null || previousPositions[indexTwo] == null ) {
			return difference(positions[indexOne], positions[indexTwo]);
		}
		else {
			return difference(previousPositions[indexOne], previousPositions[indexTwo]);
		}
	}

	public void update(MotionEvent event) {
		int action = (event.getAction() & MotionEvent.ACTION_MASK);
		if( action ==  MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ) {
			// An up event only clears the lifted pointer's slot and returns, so no positions are
			// updated from it.
			int pointerId = event.getPointerId(event.getAction()  >> MotionEvent.ACTION_POINTER_ID_SHIFT)  ;
			positions[pointerId] = null;
			previousPositions[pointerId] = null;
			return;
		}

		// ix serves first as an event index for reading coordinates and then as a pointer id for
		// the clearing check.
		for(int ix = 0; ix < maxPointers; ++ix) {
			if( ix < event.getPointerCount() ) {
				int pointerId = event.getPointerId(ix);
				
				Vector2D newTouch = new Vector2D(event.getX(ix), event.getY(ix));
				if( positions[pointerId] == null ) {
					positions[pointerId] = newTouch;
				}
				else {
					if( previousPositions[pointerId] != null ) {
						previousPositions[pointerId].set(positions[pointerId]);
					}
					else {
						// Previous starts as the new touch, so the first move yields no delta: a
						// down at (100,100), then moves to (110,100) and (120,100), give deltas of
						// 0 and 10.
						previousPositions[pointerId] = new Vector2D(newTouch); 
					}
					
					// Jumps of 64 px or more between events give no delta: both positions take the
					// new touch. For example, a 100 px hop moves nothing, and later moves count from there.
					if( Vector2D.subtract(positions[pointerId], newTouch).length() < 64) {
						positions[pointerId].set(newTouch);
					}
					else {
						previousPositions[pointerId].set(newTouch);
						positions[pointerId].set(newTouch);
					}
				}
			}
			if( event.findPointerIndex(ix) == -1 ) {
				// Slots of ids that the event does not hold are cleared.
				positions[ix] = null;	
				previousPositions[ix] = null;
			}
		}			
	}
}
