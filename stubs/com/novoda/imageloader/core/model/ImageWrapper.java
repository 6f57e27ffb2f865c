/*
 * Replacement for the novoda image loader's ImageWrapper (not served): the image view a loaded
 * bitmap goes to (see loader.util.ImageSettingClass).
 */
package com.novoda.imageloader.core.model;

import android.widget.ImageView;

public class ImageWrapper {

	private final ImageView imageView;

	public ImageWrapper(ImageView imageView) {
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
