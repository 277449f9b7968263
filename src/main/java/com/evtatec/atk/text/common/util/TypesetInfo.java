/*
 * Wraps a handle to natively held typesetting data. The public constructor passes the text, size,
 * scroll bounds, alignment and target label to native code and keeps the returned pointer. Every
 * getter and setGeometry forwards that pointer, with its arguments, to a matching static native
 * method. Per-glyph values are read by index, from 0 up to getGlyphCount() minus one, which is how
 * GlyphView builds its glyph list. The native memory is released by dispose, or by finalize if
 * dispose was never called, and only when this object owns it.
 */
package com.evtatec.atk.text.common.util;

public class TypesetInfo {

	/**
	 * Address of the native object; dispose sets it to 0, after which it no longer refers to live
	 * native memory.
	 */
	private long cptr;
	/**
	 * True when this object must free the native memory; the public constructor always sets it,
	 * and the private one takes it from the caller.
	 */
	private boolean cmemOwn;
	
	public TypesetInfo(String text, float textSize, float leftScrollBound, float rightScrollBound, boolean rightAlign, String targetLabel) {
		this.cptr = native_create(text, textSize, leftScrollBound, rightScrollBound, rightAlign, targetLabel);
		cmemOwn = true;
	}
	
	private TypesetInfo(long cptr, boolean cmemOwn) {
		this.cptr = cptr;
		this.cmemOwn = cmemOwn;
	}
	
	/**
	 * Runs on garbage collection and frees native memory only while cptr is non-zero, so an
	 * explicit dispose followed by collection destroys the native object once.
	 */
	@Override
	protected void finalize() {
		if (cptr != 0) {
			dispose();
		}
	}
	
	/**
	 * Destroys the native object only if owned, then zeroes cptr in every case so finalize skips
	 * it; getters called after this pass 0 to native code.
	 */
	public void dispose() {
		if (cmemOwn) {
			native_destroy(cptr);
		}
		cptr = 0;
	}
	
	public int getToken() {
		return native_token(cptr);
	}

	public String getText() {
		return native_text(cptr);
	}
	
	public float getTextSize() {
		return native_textSize(cptr);
	}
	
	public float getTextMargin() {
		return native_textMargin(cptr);
	}
	
	public float getBaseline() {
		return native_baseline(cptr);
	}
	
	public boolean isRightAligned() {
		return native_rightAlign(cptr);
	}
	
	public float getLeftScrollBound() {
		return native_leftScrollBound(cptr);
	}
	
	public float getRightScrollBound() {
		return native_rightScrollBound(cptr);
	}
	
	public float getScrollOffsetX() {
		return native_scrollOffsetX(cptr);
	}
	
	public float getScrollOffsetY() {
		return native_scrollOffsetY(cptr);
	}
	
	public float getBaselineStart() {
		return native_baselineStart(cptr);
	}
	
	public float getBaselineEnd() {
		return native_baselineEnd(cptr);
	}
	
	public float[] getBaselineSpaces() {
		return native_baselineSpaces(cptr);
	}
	
	public int getGlyphCount() {
		return native_glyphCount(cptr);
	}
	
	/**
	 * Writes one glyph's box, baseline, x-height and cursor positions back into the native object
	 * at glyphIndex.
	 */
	public void setGeometry(int glyphIndex, float left, float top, float right, float bottom, float baseline, float xheight, float cursorBefore, float cursorAfter) {
		native_setGeometry(cptr, glyphIndex, left, top, right, bottom, baseline, xheight, cursorBefore, cursorAfter);
	}
	
	public String label(int glyphIndex) {
		return native_glyphLabel(cptr, glyphIndex);
	}

	public float left(int glyphIndex) {
		return native_glyphLeft(cptr, glyphIndex);
	}

	public float top(int glyphIndex) {
		return native_glyphTop(cptr, glyphIndex);
	}

	public float right(int glyphIndex) {
		return native_glyphRight(cptr, glyphIndex);
	}

	public float bottom(int glyphIndex) {
		return native_glyphBottom(cptr, glyphIndex);
	}

	public float baseline(int glyphIndex) {
		return native_glyphBaseline(cptr, glyphIndex);
	}

	public float xHeight(int glyphIndex) {
		return native_glyphXHeight(cptr, glyphIndex);
	}

	public float cursorBefore(int glyphIndex) {
		return native_glyphCursorBefore(cptr, glyphIndex);
	}
	
	public float cursorAfter(int glyphIndex) {
		return native_glyphCursorAfter(cptr, glyphIndex);
	}
	
	private static native long native_create(String text, float textSize, float leftScrollBound, float rightScrollBound, boolean rightAlign, String targetLabel);
	private static native void native_destroy(long cptr);
	
	private static native int native_token(long cptr);
	
	private static native String native_text(long cptr);
	
	private static native float native_textSize(long cptr);
	
	private static native float native_textMargin(long cptr);

	private static native float native_baseline(long cptr);

	private static native boolean native_rightAlign(long cptr);
	
	private static native float native_leftScrollBound(long cptr);
	
	private static native float native_rightScrollBound(long cptr);
	
	private static native float native_scrollOffsetX(long cptr);
	
	private static native float native_scrollOffsetY(long cptr);
	
	private static native float native_baselineStart(long cptr);
	
	private static native float native_baselineEnd(long cptr);
	
	private static native float[] native_baselineSpaces(long cptr);
	
	private static native int native_glyphCount(long cptr);
	
	private static native void native_setGeometry(long cptr, int glyphIndex, float left, float top, float right, float bottom, float baseline, float xheight, float cursorBefore, float cursorAfter);
	
	private static native float native_glyphLeft(long cptr, int glyphIndex);
	
	private static native float native_glyphTop(long cptr, int glyphIndex);
	
	private static native float native_glyphRight(long cptr, int glyphIndex);
	
	private static native float native_glyphBottom(long cptr, int glyphIndex);
	
	private static native float native_glyphBaseline(long cptr, int glyphIndex);
	
	private static native float native_glyphXHeight(long cptr, int glyphIndex);
	
	private static native float native_glyphCursorBefore(long cptr, int glyphIndex);
	
	private static native float native_glyphCursorAfter(long cptr, int glyphIndex);
	
	private static native String native_glyphLabel(long cptr, int glyphIndex);

}
