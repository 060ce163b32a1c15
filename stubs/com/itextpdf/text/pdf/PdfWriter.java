// Replacement for iText's PdfWriter (iText is not used): an OpenPDF PdfWriter writes the file.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.lowagie.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {
	final com.lowagie.text.pdf.PdfWriter writer;

	PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
		this.writer = writer;
	}

	public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
		return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
	}

	public PdfContentByte getDirectContent() {
		return new PdfContentByte(writer.getDirectContent());
	}
}
