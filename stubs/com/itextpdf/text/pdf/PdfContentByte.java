// Replacement for iText's PdfContentByte (iText is not used): draws on the OpenPDF writer's direct content.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;

public class PdfContentByte {
	public static final int ALIGN_CENTER = com.lowagie.text.pdf.PdfContentByte.ALIGN_CENTER;
	public static final int ALIGN_RIGHT = com.lowagie.text.pdf.PdfContentByte.ALIGN_RIGHT;

	final com.lowagie.text.pdf.PdfContentByte cb;

	PdfContentByte(com.lowagie.text.pdf.PdfContentByte cb) {
		this.cb = cb;
	}

	public void setFontAndSize(BaseFont bf, float size) {
		cb.setFontAndSize(bf.font, size);
	}

	public void setColorStroke(BaseColor color) {
		cb.setColorStroke(color);
	}

	public void setColorFill(BaseColor color) {
		cb.setColorFill(color);
	}

	public void moveTo(float x, float y) {
		cb.moveTo(x, y);
	}

	public void lineTo(float x, float y) {
		cb.lineTo(x, y);
	}

	public void stroke() {
		cb.stroke();
	}

	// OpenPDF writes text only inside a text block, so each call gets its own.
	public void showTextAligned(int alignment, String text, float x, float y, float rotation) {
		cb.beginText();
		cb.showTextAligned(alignment, text, x, y, rotation);
		cb.endText();
	}
}
