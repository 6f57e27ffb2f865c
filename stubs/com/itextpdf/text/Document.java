/*
 * Stand-in for com.itextpdf.text.Document: iText is AGPL and is not used. Only the members that
 * FileUtil calls; it hands on to OpenPDF (com.lowagie.text.Document, served).
 */
package com.itextpdf.text;

public class Document {

	public final com.lowagie.text.Document document = new com.lowagie.text.Document();

	public Document() {
	}

	public boolean setPageSize(Rectangle pageSize) {
		return document.setPageSize(pageSize.rectangle);
	}

	public void open() {
		document.open();
	}

	public boolean add(Image image) throws com.lowagie.text.DocumentException {
		return document.add(image.image);
	}

	/**
	 * Ends the document; the writer then finishes the PDF and closes its stream.
	 */
	public void close() {
		document.close();
	}
}
