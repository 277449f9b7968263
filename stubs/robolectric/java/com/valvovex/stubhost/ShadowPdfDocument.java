// Stand-in for the PDF writer behind android.graphics.pdf.PdfDocument (and PrintedPdfDocument), a Robolectric
// shadow: Robolectric has no native PDF document, so without it every startPage fails ("document is closed!").
// It writes a PDF of the document's pages, each with its size as /MediaBox (what the Pdfium stand-in reads), and
// draws the page content nowhere: the text and drawings a page's canvas takes are left out of the file.
// Registered for every run in src/test/resources/robolectric.properties (shadows=).
package com.valvovex.stubhost;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    @RealObject
    private PdfDocument document;

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /* A native canvas of its own for the page's PdfCanvas, which alone frees it: a Canvas made here would free it too. */
    @Implementation
    protected static long nativeStartPage(long nativeDocument, int pageWidth, int pageHeight, int contentLeft, int contentTop, int contentRight, int contentBottom) {
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected void nativeFinishPage(long nativeDocument) {
    }

    /* The catalog (object 1), the page tree (object 2) and one page object a finished page (objects 3 on). */
    @Implementation
    protected void nativeWriteTo(long nativeDocument, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder kids = new StringBuilder(), pages = new StringBuilder();
        for (int i = 0; i < document.getPages().size(); i++) {
            PdfDocument.PageInfo page = document.getPages().get(i);
            kids.append(i + 3).append(" 0 R ");
            pages.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ").append(page.getPageWidth()).append(' ')
                    .append(page.getPageHeight()).append("] >> endobj\n");
        }
        out.write(("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + document.getPages().size()
                + " /Kids [" + kids + "] >> endobj\n" + pages + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long nativeDocument) {
    }
}
