// Replacement for iText's Document (iText is not used): OpenPDF's Document does the work.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

	public Document(Rectangle pageSize) {
		super(pageSize);
	}
}
