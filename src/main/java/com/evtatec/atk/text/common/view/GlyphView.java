/*
 * Shows typeset text as an ordinary TextView and can recolour single glyphs. setText(TypesetInfo)
 * copies each glyph's label and geometry from the native data into GlyphInfo records and sets the
 * text. setGlyphRangeState then maps character ranges onto those records and swaps their
 * foreground-colour spans. A glyph's position in the text is found by adding up label lengths in
 * order, so the labels are expected to line up with the text from its start.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.evtatec.atk.text.common.util.DimensionHelper;
import com.evtatec.atk.text.common.util.TypesetInfo;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlyphView extends TextView {

	private static final String TAG = "GlyphView";
	
	public static final int GLYPH_STATE_DEFAULT = 0;
	public static final int GLYPH_STATE_SELECTED = 1;
	public static final int GLYPH_SATE_HIDDEN = 2;
	
	/**
	 * Filled only by setText(TypesetInfo); as a copy-on-write list, it lets iteration run on a
	 * snapshot even if the list changes meanwhile.
	 */
	private List<GlyphInfo> mGlyphInfos;
	private SpannableString mTypesetText;

	public GlyphView(Context context) {
		super(context);

		init();
	}

	public GlyphView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public GlyphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		mGlyphInfos = new CopyOnWriteArrayList<GlyphInfo>();
	}

	public float getTextAscent() {
		if (getPaint() == null || getTextSize() == 0) {
			return DimensionHelper.getDimension(80, getResources().getDisplayMetrics());
		}
		else {
			return -getPaint().ascent();
		}
	}

	public void setText(TypesetInfo typesetInfo) {
		// Cleared first so that a new typeset replaces the glyph list instead of extending it.
		mGlyphInfos.clear();

		int count = typesetInfo.getGlyphCount();
		for (int i = 0; i < count; i++) {
			mGlyphInfos.add(new GlyphInfo(typesetInfo, i));
		}
		
		mTypesetText = new SpannableString(typesetInfo.getText());
		
		setText(mTypesetText);
	}
	
	/**
	 * Requires setText(TypesetInfo) to have run, since mTypesetText is only set there. A glyph
	 * changes only if its whole character range lies inside [startPosition, endPosition]. With
	 * labels "a", "bc", "d" and the range 1 to 3, only "bc" at 1 to 3 changes, because "a" starts
	 * before 1 and "d" ends at 4.
	 */
	public void setGlyphRangeState(int startPosition, int endPosition, int state) {

		if (startPosition < 0 || startPosition > mTypesetText.length() || endPosition < 0 || endPosition > mTypesetText.length()) {
			Log.e(TAG, "Glyph range [" + startPosition + "-" + endPosition + "] out of bounds");
			return;
		}
		
		int defaultTextColor = getTextColors().getDefaultColor();
		// The selected colour is the text colour list's entry for the selected state, falling back
		// to the default colour.
		int selectedTextColor = getTextColors().getColorForState(SELECTED_STATE_SET, defaultTextColor);

		int position = 0;
		for (GlyphInfo glyphInfo : mGlyphInfos) {
			
			int glyphLength = glyphInfo.label.length();
			
			if (startPosition <= position && position + glyphLength <= endPosition) {
				
		        // Drops the glyph's previous span so that state changes replace each other instead
		        // of stacking.
		        if (glyphInfo.span != null){
		        	mTypesetText.removeSpan(glyphInfo.span);
		        }
		        
		        ForegroundColorSpan span = null;

		        if (state == GLYPH_STATE_SELECTED) {
		        	span = new ForegroundColorSpan(selectedTextColor);
		        }
		        else if (state == GLYPH_SATE_HIDDEN) {
		        	span = new ForegroundColorSpan(Color.TRANSPARENT);
		        }
		        
		        mTypesetText.setSpan(span, position, position + glyphLength, 0);		       

		        glyphInfo.state = state;
		        glyphInfo.span = span;
			}
			
			position += glyphLength;
		}
		
		// Passes the updated spannable to the TextView again so that the new spans are shown.
		setText(mTypesetText);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Snapshot of one glyph read from TypesetInfo at construction, plus its current state and the
	 * span now applied for it.
	 */
	private class GlyphInfo {

		public final String label;
		public final float left;
		public final float top;
		public final float right;
		public final float bottom;
		public final float baseline;
		public final float xHeight;
		public final float cursorBefore;
		public final float cursorAfter;

		public int state;
		
		public ForegroundColorSpan span;

		public GlyphInfo(TypesetInfo typesetInfo, int index) {
			label = typesetInfo.label(index);
			left = typesetInfo.left(index);
			top = typesetInfo.top(index);
			right = typesetInfo.right(index);
			bottom = typesetInfo.bottom(index);
			baseline = typesetInfo.baseline(index);
			xHeight = typesetInfo.xHeight(index);
			cursorBefore = typesetInfo.cursorBefore(index);
			cursorAfter = typesetInfo.cursorAfter(index);

			state = GLYPH_STATE_DEFAULT;
		}

		@Override
		public String toString() {
			return String.format((Locale) null, "'%s' left=%.1f top=%.1f right=%.1f bottom=%.1f baseline=%.1f xHeight=%.1f cursorBefore=%.1f cursorAfter=%.1f", label, left, top, right, bottom, baseline, xHeight, cursorBefore, cursorAfter);
		}

		@SuppressWarnings("unused")
		public String toSourceCode(int index) {
			return String.format((Locale) null, "info.glyphInfoAt(%d).setGeometry(%.1ff, %.1ff, %.1ff, %.1ff, %.1ff, %.1ff, %.1ff, %.1ff);   // \"%s\"", index, left, top, right, bottom, baseline, xHeight, cursorBefore, cursorAfter, label);
		}
	}
}
