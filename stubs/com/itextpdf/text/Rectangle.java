// Replacement for iText's Rectangle (iText is not used): OpenPDF's Rectangle does the work.
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

	public Rectangle(float urx, float ury) {
		super(urx, ury);
	}
}
