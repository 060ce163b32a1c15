// Replacement for iText's Font (iText is not used): an OpenPDF Font built from a FontFamily.
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {

	public enum FontFamily {
		TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

		final int code;

		FontFamily(int code) {
			this.code = code;
		}
	}

	public Font(FontFamily family, float size, int style) {
		super(family.code, size, style);
	}

	public Font(FontFamily family, float size, int style, BaseColor color) {
		super(family.code, size, style, color);
	}
}
