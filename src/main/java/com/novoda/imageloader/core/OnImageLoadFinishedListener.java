/*
 * Callback pair that marks when image loading starts and whether it finished successfully.
 */
package com.novoda.imageloader.core;

public interface OnImageLoadFinishedListener {
	public void OnImageLoadingStart();
	
	public void onImageLoadingFinish(boolean success);
}
