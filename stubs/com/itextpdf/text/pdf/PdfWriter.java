/*
 * Stand-in for com.itextpdf.text.pdf.PdfWriter: iText is AGPL and is not used. Only the members
 * that FileUtil calls; it hands on to OpenPDF (com.lowagie.text.pdf.PdfWriter, served).
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

public class PdfWriter {

	private final com.lowagie.text.pdf.PdfWriter writer;

	private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
		this.writer = writer;
	}

	/**
	 * Writes what is added to the document, as a PDF, to the stream.
	 */
	public static PdfWriter getInstance(Document document, OutputStream os) throws com.lowagie.text.DocumentException {
		return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.document, os));
	}
}
