/*
 * Stand-in for com.itextpdf.text.Image: iText is AGPL and is not used. Only the members that
 * FileUtil calls; it hands on to OpenPDF (com.lowagie.text.Image, served).
 */
package com.itextpdf.text;

import java.io.IOException;

public class Image {

	final com.lowagie.text.Image image;

	private Image(com.lowagie.text.Image image) {
		this.image = image;
	}

	/**
	 * Reads the image (JPEG, PNG, GIF...) from the given file path.
	 */
	public static Image getInstance(String path) throws com.lowagie.text.BadElementException, IOException {
		return new Image(com.lowagie.text.Image.getInstance(path));
	}
}
