// Replacement for iText's BaseColor (iText is not used): the colours PDFGenarate uses, as OpenPDF takes them.
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor extends Color {
	public static final BaseColor BLACK = new BaseColor(0, 0, 0);
	public static final BaseColor GRAY = new BaseColor(128, 128, 128);
	public static final BaseColor BLUE = new BaseColor(0, 0, 255);
	public static final BaseColor WHITE = new BaseColor(255, 255, 255);

	public BaseColor(int red, int green, int blue) {
		super(red, green, blue);
	}
}
