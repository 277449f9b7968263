/*
 * Describes content that can be split across pages. generateContent produces an opaque data
 * object, and each other method takes that object back, together with a start index for the
 * partial height and the partial content.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.graphics.Rect;

import java.util.List;

public interface PageBreakable {

    Object generateContent(RenderingContext ctx);
    int getRangeEndIndex(Object data);
    List<Integer> getPotentialPageBreakIndices(Object data);
    int calculatePartialHeight(Object data, int start, Rect targetRect, RenderingContext ctx);
    Object generatePartialContent(Object data, int start, RenderingContext ctx);
}
