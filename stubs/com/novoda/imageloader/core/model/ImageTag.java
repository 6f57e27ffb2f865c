/*
 * Replacement for the novoda image loader's ImageTag (not served): set as an ImageView's tag, it
 * names the image to load (URL, size) and the images to show while loading and on failure, and
 * optionally a smaller preview image shown first.
 */
package com.novoda.imageloader.core.model;

public class ImageTag {

	private final String url;
	private final int defaultImageResId;
	private final int errorImageId;
	private final int width;
	private final int height;
	private final boolean usePreview;
	private String previewUrl;
	private int previewWidth;
	private int previewHeight;

	ImageTag(String url, int defaultImageResId, int errorImageId, int width, int height,
			boolean usePreview, int previewWidth, int previewHeight) {
		this.url = url;
		this.defaultImageResId = defaultImageResId;
		this.errorImageId = errorImageId;
		this.width = width;
		this.height = height;
		this.usePreview = usePreview;
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Shown while loading; 0 for none.
	 */
	public int getDefaultImageResId() {
		return defaultImageResId;
	}

	/**
	 * Shown when loading fails; 0 for none.
	 */
	public int getErrorImageId() {
		return errorImageId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The preview is shown first only when the factory turned previews on and a preview URL is
	 * set.
	 */
	public boolean isUsePreview() {
		return usePreview;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	public void setPreviewWidth(int previewWidth) {
		this.previewWidth = previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	public void setPreviewHeight(int previewHeight) {
		this.previewHeight = previewHeight;
	}
}
