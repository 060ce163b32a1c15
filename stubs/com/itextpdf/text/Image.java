// Replacement for iText's Image (iText is not used): a copy of the image OpenPDF reads.
package com.itextpdf.text;

import com.lowagie.text.BadElementException;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

	// public: OpenPDF copies images through this constructor by reflection
	public Image(com.lowagie.text.Image image) {
		super(image);
	}

	public static Image getInstance(byte[] imgb) throws BadElementException, IOException {
		return new Image(com.lowagie.text.Image.getInstance(imgb));
	}

	public static Image getInstance(String filename) throws BadElementException, IOException {
		return new Image(com.lowagie.text.Image.getInstance(filename));
	}
}
