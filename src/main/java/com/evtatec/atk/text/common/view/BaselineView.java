/*
 * Draws the baseline under a row of spaces as stroked line segments. Setters store the space
 * coordinates, colour and thickness, mark the view dirty and invalidate it, and onDraw then
 * rebuilds the segment arrays with computeLines before drawing them. Each space is a solid bracket
 * that drops from the baseline to the bottom of the view and back up, and the baseline stretches
 * between spaces are dashed. The last space gets a dashed bottom when the transient flag is set.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class BaselineView extends View {

	private static final String TAG = "BaselineView";
	/**
	 * Dash pattern in pixels: 10 painted, then 5 transparent, giving a 15-pixel tile.
	 */
	private static final int[] INTERVALS = new int[] { 10, 5 };

	private float[] mSpaces;
	private float mBaselineStart;
	private float mBaselineEnd;
	private float mThickness;
	private boolean mTransientSpaceVisible;
	
	private Paint mSolidPaint;
	private float[] mSolidLines;

	private Paint mDashPaint;
	private Bitmap mDashBitmap;
	private BitmapShader mDashBitmapShader;
	private float[] mDashLines;

	private boolean mNeedsUpdate;

	public BaselineView(Context context) {
		super(context);

		mSolidPaint = new Paint();
		mSolidPaint.setAntiAlias(true);
		mSolidPaint.setStyle(Paint.Style.STROKE);

		// One row of 15 pixels, tiled horizontally by the shader, so every horizontal line drawn
		// with mDashPaint shows 10-pixel dashes with 5-pixel gaps, aligned to canvas x rather than
		// to each line's start.
		mDashBitmap = Bitmap.createBitmap(INTERVALS[0] + INTERVALS[1], 1, Bitmap.Config.ARGB_8888);
		mDashBitmapShader = new BitmapShader(mDashBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

		mDashPaint = new Paint();
		mDashPaint.setAntiAlias(true);
		mDashPaint.setStyle(Paint.Style.STROKE);
		mDashPaint.setShader(mDashBitmapShader);
	}

	public void setColor(int color) {
		mSolidPaint.setColor(color);

		// Clears all 15 pixels, then colours the first 10, so a colour change reaches the dashed
		// lines without rebuilding the shader.
		mDashBitmap.eraseColor(Color.TRANSPARENT);
		for (int i = 0; i < INTERVALS[0]; i++) {
			mDashBitmap.setPixel(i, 0, color);
		}

		setNeedsUpdate();
	}

	public int getColor() {
		return mSolidPaint.getColor();
	}

	public void setThickness(float thickness) {
		this.mThickness = thickness;

		mSolidPaint.setStrokeWidth(thickness);
		mDashPaint.setStrokeWidth(thickness);

		setNeedsUpdate();
	}

	public float getThickness() {
		return mThickness;
	}

	/**
	 * spaces holds (start, end) x pairs, one per space; the array is stored by reference and read
	 * at the next recompute.
	 */
	public void setSpaces(float[] spaces, float baselineStart, float baselineEnd) {
		this.mSpaces = spaces;
		this.mBaselineStart = baselineStart;
		this.mBaselineEnd = baselineEnd;

		setNeedsUpdate();
	}

	public void setTransientSpaceVisible(boolean value) {
		mTransientSpaceVisible = value;

		setNeedsUpdate();
	}

	/**
	 * Fills both arrays in drawLines format, four floats per segment. With n floats of spaces, the
	 * loop covers every pair but the last, writing 12 solid and 4 dashed floats per space. The
	 * last pair is drawn only when transient is visible, adding 8 of each, and a closing dash adds
	 * 4. Example, n=6 and not transient: 2 spaces give 24 solid floats and 8 dashed, plus 4
	 * closing, which matches 6n-12 and 2n.
	 */
	private void computeLines() {

		if (mSpaces == null) {
			mSolidLines = null;
			mDashLines = null;
			return;
		}

		// No spaces: only the closing dash from baselineStart to baselineEnd is drawn.
		if (mSpaces.length == 0) {
			mSolidLines = null;
			mDashLines = new float[4];
		}
		else {
			if (mTransientSpaceVisible) {
				mSolidLines = new float[mSpaces.length * 6 - 4];
				mDashLines = new float[mSpaces.length * 2 + 8];
			} else {
				mSolidLines = new float[mSpaces.length * 6 - 12];
				mDashLines = new float[mSpaces.length * 2];
			}
		}

		int baselineStartIndex = 0;
		int baselineEndIndex = 0;
		
		float minX = mBaselineStart;
		// Lines are centred on the stroke, so insetting the top and bottom by half the thickness
		// keeps the whole stroke inside the view.
		float y = mThickness / 2;
		float height = getHeight() - mThickness / 2;

		for (int i = 0; i < mSpaces.length - 2; i += 2) {
			float spaceStart = mSpaces[i];
			float spaceEnd = mSpaces[i + 1];
			
			float virtualSpaceStart;
			float virtualSpaceEnd;
			
			// Pulls both edges half a pixel inward whatever the order of the pair: (20, 40)
			// becomes 20.5 to 39.5, and (40, 20) becomes 39.5 to 20.5.
			if (spaceStart < spaceEnd) {
				virtualSpaceStart = spaceStart+0.5f;
				virtualSpaceEnd = spaceEnd-0.5f;
			}
			else {
				virtualSpaceStart = spaceStart-0.5f;
				virtualSpaceEnd = spaceEnd+0.5f;
			}

			mDashLines[baselineEndIndex++] = minX;
			mDashLines[baselineEndIndex++] = y;
			mDashLines[baselineEndIndex++] = virtualSpaceStart;
			mDashLines[baselineEndIndex++] = y;

			mSolidLines[baselineStartIndex++] = virtualSpaceStart;
			mSolidLines[baselineStartIndex++] = y;
			mSolidLines[baselineStartIndex++] = virtualSpaceStart;
			mSolidLines[baselineStartIndex++] = height;

			mSolidLines[baselineStartIndex++] = virtualSpaceStart;
			mSolidLines[baselineStartIndex++] = height;
			mSolidLines[baselineStartIndex++] = virtualSpaceEnd;
			mSolidLines[baselineStartIndex++] = height;

			mSolidLines[baselineStartIndex++] = virtualSpaceEnd;
			mSolidLines[baselineStartIndex++] = height;
			mSolidLines[baselineStartIndex++] = virtualSpaceEnd;
			mSolidLines[baselineStartIndex++] = y;

			minX = virtualSpaceEnd;
		}

		// The last space is the transient one: its bottom line is dashed
		if (mTransientSpaceVisible && mSpaces.length >= 2) {
			float spaceStart = mSpaces[mSpaces.length - 2];
			float spaceEnd = mSpaces[mSpaces.length - 1];

			float virtualSpaceStart;
			float virtualSpaceEnd;

			if (spaceStart < spaceEnd) {
				virtualSpaceStart = spaceStart+0.5f;
				virtualSpaceEnd = spaceEnd-0.5f;
			}
			else {
				virtualSpaceStart = spaceStart-0.5f;
				virtualSpaceEnd = spaceEnd+0.5f;
			}

			mDashLines[baselineEndIndex++] = minX;
			mDashLines[baselineEndIndex++] = y;
			mDashLines[baselineEndIndex++] = virtualSpaceStart;
			mDashLines[baselineEndIndex++] = y;
			
			mSolidLines[baselineStartIndex++] = virtualSpaceStart;
			mSolidLines[baselineStartIndex++] = y;
			mSolidLines[baselineStartIndex++] = virtualSpaceStart;
			mSolidLines[baselineStartIndex++] = height;

			mDashLines[baselineEndIndex++] = virtualSpaceStart;
			mDashLines[baselineEndIndex++] = height;
			mDashLines[baselineEndIndex++] = virtualSpaceEnd;
			mDashLines[baselineEndIndex++] = height;
			
			mSolidLines[baselineStartIndex++] = virtualSpaceEnd;
			mSolidLines[baselineStartIndex++] = height;
			mSolidLines[baselineStartIndex++] = virtualSpaceEnd;
			mSolidLines[baselineStartIndex++] = y;

			minX = virtualSpaceEnd;
		}

		mDashLines[baselineEndIndex++] = minX;
		mDashLines[baselineEndIndex++] = y;
		mDashLines[baselineEndIndex++] = mBaselineEnd;
		mDashLines[baselineEndIndex++] = y;
	}

	private void setNeedsUpdate() {
		mNeedsUpdate = true;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Recomputed here rather than in the setters because computeLines reads getHeight, which
		// is 0 until layout.
		if (mNeedsUpdate) {
			mNeedsUpdate = false;
			computeLines();
		}

		if (mSolidLines != null) {
			canvas.drawLines(mSolidLines, 0, mSolidLines.length, mSolidPaint);
		}

		if (mDashLines != null) {
			canvas.drawLines(mDashLines, 0, mDashLines.length, mDashPaint);
		}
	}
}
