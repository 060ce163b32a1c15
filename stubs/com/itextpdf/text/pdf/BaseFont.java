// Replacement for iText's BaseFont (iText is not used): holds the OpenPDF font it creates.
package com.itextpdf.text.pdf;

import com.lowagie.text.DocumentException;

import java.io.IOException;

public class BaseFont {
	public static final String HELVETICA = com.lowagie.text.pdf.BaseFont.HELVETICA;
	public static final String CP1252 = com.lowagie.text.pdf.BaseFont.CP1252;

	final com.lowagie.text.pdf.BaseFont font;

	BaseFont(com.lowagie.text.pdf.BaseFont font) {
		this.font = font;
	}

	public static BaseFont createFont(String name, String encoding, boolean embedded)
			throws DocumentException, IOException {
		return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
	}
}
