// Stand-in for PdfiumAndroid (com.github.barteksc:pdfium-android is served, but it renders through its
// native pdfium library, which does not load on the JVM). It checks the PDF header, reads the page
// count and the page size from the file's text, and renders each page as a blank white page of that
// size: the page content itself is not drawn.
package com.shockwave.pdfium;

/**
 * An opened PDF file.
 */
public class PdfDocument {

    final int pageCount;
    final int pageWidth;
    final int pageHeight;

    PdfDocument(int pageCount, int pageWidth, int pageHeight) {
        this.pageCount = pageCount;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }
}
