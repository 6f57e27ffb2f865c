/*
 * Replacement for the novoda image loader's ImageTagFactory (not served): keeps the settings that
 * each ImageTag it builds gets.
 */
package com.novoda.imageloader.core.model;

import android.content.Context;

public class ImageTagFactory {

	private int defaultImageResId;
	private int errorImageId;
	private int width;
	private int height;
	private boolean usePreview;
	private int previewWidth;
	private int previewHeight;

	public static ImageTagFactory newInstance() {
		return new ImageTagFactory();
	}

	public void setDefaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
	}

	public void setErrorImageId(int errorImageId) {
		this.errorImageId = errorImageId;
	}

	/**
	 * The image is decoded at about this width (or larger), to save memory.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * With usePreview, a tag that has a preview URL shows that image, at about this size, until
	 * the full image is there.
	 */
	public void usePreviewImage(int previewWidth, int previewHeight, boolean usePreview) {
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;
		this.usePreview = usePreview;
	}

	/**
	 * A tag for the image at the URL; the context is not needed here.
	 */
	public ImageTag build(String url, Context context) {
		return new ImageTag(url, defaultImageResId, errorImageId, width, height, usePreview,
				previewWidth, previewHeight);
	}
}
