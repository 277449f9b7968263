// Stand-in for PdfiumAndroid (com.github.barteksc:pdfium-android is served, but it renders through its
// native pdfium library, which does not load on the JVM). It checks the PDF header, reads the page
// count and the page size from the file's text, and renders each page as a blank white page of that
// size: the page content itself is not drawn.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    /** US Letter, in points, for a page whose size the file does not show. */
    private static final int DEFAULT_WIDTH = 612;
    private static final int DEFAULT_HEIGHT = 792;

    public PdfiumCore(Context context) {
    }

    /**
     * Reads the whole file. A file that does not start with the PDF header fails with IOException.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } finally {
            fd.close();
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }

        // The page tree's root holds the largest /Count; without one, count the page objects.
        int pageCount = 0;
        Matcher m = COUNT.matcher(text);
        while (m.find()) {
            pageCount = Math.max(pageCount, Integer.parseInt(m.group(1)));
        }
        if (pageCount == 0) {
            m = PAGE.matcher(text);
            while (m.find()) {
                pageCount++;
            }
        }
        pageCount = Math.max(pageCount, 1);

        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        m = MEDIA_BOX.matcher(text);
        if (m.find()) {
            width = Math.round(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)));
            height = Math.round(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
            if (width <= 0 || height <= 0) {
                width = DEFAULT_WIDTH;
                height = DEFAULT_HEIGHT;
            }
        }
        return new PdfDocument(pageCount, width, height);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageCount;
    }

    /**
     * Returns a handle for the page; there is nothing to load.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        checkPage(doc, pageIndex);
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        checkPage(doc, index);
        return doc.pageWidth;
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        checkPage(doc, index);
        return doc.pageHeight;
    }

    /**
     * Fills the page's area of the bitmap with white.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        checkPage(doc, pageIndex);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    public void closeDocument(PdfDocument doc) {
    }

    private static void checkPage(PdfDocument doc, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= doc.pageCount) {
            throw new IndexOutOfBoundsException("page " + pageIndex + " of " + doc.pageCount);
        }
    }
}
