/*
 * Replacement for PhotoView (uk.co.senab.photoview), in the project's customised form, which no
 * registry serves: an ImageView that tells the project's syteroTouchInterface about a tap, a
 * double tap or a pinch, passing on the caption view it was given. It does not zoom.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

public class PhotoView extends ImageView {

	private syteroTouchInterface listner;
	private TextView caption;
	private final GestureDetector tapDetector;
	private final ScaleGestureDetector pinchDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				touched();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				touched();
				return true;
			}
		});
		pinchDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				touched();
				return true;
			}
		});
	}

	/**
	 * The listener is told about each tap, double tap and pinch on this view, with the given
	 * caption view.
	 */
	public void setListner(syteroTouchInterface listner, TextView caption) {
		this.listner = listner;
		this.caption = caption;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pinchDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}

	private void touched() {
		if (listner != null) {
			listner.onImageViewTouched(caption);
		}
	}
}
