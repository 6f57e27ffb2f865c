/*
 * Declares a one-method callback contract that hands implementers a TextView.
 */
package uk.co.senab.photoview;

import android.widget.TextView;

public interface syteroTouchInterface {
	public void onImageViewTouched(TextView view); 
}
