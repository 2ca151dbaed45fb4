/*
 * Draws one bitmap that the user drags with one finger and pinches or twists with two, and reports
 * a double tap as a delete request. onTouch feeds each event into a PointerTracker and updates the
 * shared translation, scale and rotation fields, then invalidates. onDraw rebuilds the matrix from
 * those fields and draws. The host context must also be the DeleteRequestListener that receives
 * double taps.
 */
package com.lordavik.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lordavik.vector.Vector2D;

public class GestureView extends View implements View.OnTouchListener {
	private Matrix transform = new Matrix();
	int initialX;
	int initialY;
	int maxX;
	int maxY;
	private Vector2D translation = new Vector2D();
	/**
	 * Starting zoom; pinching keeps it between 0.21 and 4.1.
	 */
	private float scale = 0.7f;
	private float rotation = 0;
	
	private PointerTracker pointers = new PointerTracker(2);
	private boolean centered = false;
	private Vector2D touch1 = null;
	private Vector2D touch2 = null;
	private Vector2D prevTouch1 = null;
	private Vector2D prevTouch2 = null;
	
	/**
	 * Fixed extra turn in degrees, unlike rotation, which is in radians.
	 */
	private float baseRotation = 0.0f;
	private float dragThreshold;
	
	private final Bitmap bitmap;
	private final int bitmapWidth;
	private final int bitmapHeight;
	private boolean visible;
	private Paint paint;
	private GestureDetector gestureDetector;
	private DeleteRequestListener deleteListener;
	/**
	 * Note the argument order: maxY comes before maxX. The context must implement
	 * DeleteRequestListener, or the cast below throws ClassCastException.
	 */
	public GestureView(Context context, Bitmap bitmap, int initialX, int initialY, int maxY, int maxX, boolean isVisible) {
		super(context);
		this.initialX = initialX;
		this.initialY = initialY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.bitmap = bitmap;
		this.bitmapWidth = bitmap.getWidth();
		this.bitmapHeight = bitmap.getHeight();
		this.visible = isVisible;
		this.paint = new Paint();
		
		this.deleteListener = (DeleteRequestListener) context;
		this.gestureDetector = new GestureDetector(context, new DoubleTapListener());
		
		this.setOnTouchListener(this);
	}
	
	public void setVisible(boolean isVisible) {
		this.visible = isVisible;
	}
	
	private static float toDegrees(float radians) {
		return (float) ((radians * 180.0)/ Math.PI);
	}
	
	/**
	 * Holds the bitmap centre between scale and maxX + scale across, and between scale and maxY +
	 * scale down. It changes and returns the same vector. With scale 0.7 and maxX 720, an x of -5
	 * becomes 0.7 and 800 becomes 720.7.
	 */
	private Vector2D clampTranslation(Vector2D translation) {
		float x = translation.getX();
		float y = translation.getY();

		float dx = scale; 
		
		if( x < dx  )
			x = dx;
		
		if( y < dx ) 
			y = dx;
		
		if( x > maxX + dx ) 
			x = maxX + dx;
		
		if( y > maxY + dx  )
			y = maxY + dx;
		
		return translation.set(x, y);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The view size is only known once it is laid out, so centring waits for the first draw
		// and runs once.
		if( !centered ) {
			int width = this.getWidth();
			int height = this.getHeight();
			translation.set(width / 2, height / 2);
			centered = true;
		}
			
		
		updateMatrix();
		
		canvas.drawBitmap(bitmap, transform, paint);
	}
	
	private void updateMatrix() {
		transform.reset();
		// Moving the bitmap centre to the origin first makes both rotations and the scale pivot
		// about that centre before the final move.
		transform.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
		transform.postRotate(baseRotation);
		transform.postRotate(toDegrees(rotation));
		transform.postScale(scale, scale);
		translation = clampTranslation(translation);
		transform.postTranslate(translation.getX(), translation.getY());
		
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if( visible ) {
			touch1 = null;
			touch2 = null;
			prevTouch1 = null;
			prevTouch2 = null;
			
			try {
				pointers.update(event);
				
				if( pointers.getPointerCount() == 1 ) {
					// The finger left may be the second one, in slot 1.
					int slot = pointers.isActive(0) ? 0 : 1;
					touch1 = pointers.getPosition(slot);
					prevTouch1 = pointers.getPreviousPosition(slot);
					dragThreshold = 80.0f + scale;
					// getDelta is the move since the previous event, so adding it on each event
					// keeps the bitmap under the finger.
					translation.add(pointers.getDelta(slot));
				}
				else if( pointers.getPointerCount() == 2 ) {
					touch1 = pointers.getPosition(0);
					prevTouch1 = pointers.getPreviousPosition(0);
					touch2 = pointers.getPosition(1);
					prevTouch2 = pointers.getPreviousPosition(1);
					
					Vector2D v = pointers.getVectorBetween(0, 1);
					Vector2D u = pointers.getPreviousVectorBetween(0, 1);
					
					float l = v.length();
					float ul = u.length();
					
					// Scale follows the ratio of finger spacing between events: fingers going from
					// 200 to 220 px apart take 0.7 to 0.77. A zero previous spacing is skipped to
					// avoid dividing by zero.
					if( ul != 0 ) {
						float delta = l / ul;
						scale *= delta;
						if( scale < 0.21f )
							scale = 0.21f;
						else if( scale > 4.1f )
							scale = 4.1f;
					}
					
					float angle = Vector2D.angleBetween(v, u);
	
					// angleBetween returns the previous direction minus the current one, so
					// subtracting it turns the bitmap the same way the fingers turned.
					rotation -= angle;
				}
				
				invalidate();
			}
			catch(Throwable ex) {
			}
			
			gestureDetector.onTouchEvent(event);
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Turns a double tap anywhere in this view into a delete request to the host.
	 */
	public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	    @Override
	    public boolean onDoubleTap(MotionEvent event) {
	        Log.i("Double Tap", "Tapped at: (" + event.getX() + "," + event.getY() + ")");
	        deleteListener.requestDelete();
	        return true;
	    }
	}
}
