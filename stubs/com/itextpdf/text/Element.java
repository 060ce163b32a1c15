// Replacement for iText's Element (iText is not used): OpenPDF's alignment constants.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
