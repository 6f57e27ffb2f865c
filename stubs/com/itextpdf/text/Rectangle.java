/*
 * Stand-in for com.itextpdf.text.Rectangle: iText is AGPL and is not used. Only the members that
 * FileUtil calls; it hands on to OpenPDF (com.lowagie.text.Rectangle, served).
 */
package com.itextpdf.text;

public class Rectangle {

	final com.lowagie.text.Rectangle rectangle;

	/**
	 * A page size of the given width and height, in points.
	 */
	public Rectangle(float width, float height) {
		rectangle = new com.lowagie.text.Rectangle(width, height);
	}
}
