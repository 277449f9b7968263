/*
 * Draws a horizontally scrolling, tiled scrollbar from a pattern drawable, with an optional mask
 * that clips the pattern and an optional background beneath it. Each setter and onSizeChanged
 * pre-renders its drawables into cached bitmaps sized to the view width and the pattern's
 * intrinsic height; a pressed and an unpressed copy of the pattern are both kept. onDraw then
 * clears a compositing bitmap, draws the mask into it, and draws the matching pattern copy over
 * it, shifted left by the scroll offset. Every bitmap, and so all drawing, needs a pattern and a
 * nonzero width.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ScrollbarView extends View {

	/**
	 * One canvas serves every off-screen bitmap; each user retargets it with setBitmap before
	 * drawing.
	 */
	private Canvas mCanvas;
	private Paint mPaint;

	private Bitmap mCompositingBitmap;

	private Drawable mPattern;
	private Bitmap mPatternBitmapDefault;
	private Bitmap mPatternBitmapPressed;

	private Drawable mMask;
	private Bitmap mMaskBitmap;

	private Drawable mBackground;
	private Bitmap mBackgroundBitmap;

	/**
	 * Raw offset in pixels; onDraw reduces it modulo the pattern's intrinsic width.
	 */
	private int mScrollOffset;

	public ScrollbarView(Context context) {
		super(context);

		mCanvas = new Canvas();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps source pixels only where the destination already has alpha, so the pattern
		// shows only through the mask's opaque areas.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	public void setScrollbarDrawable(Drawable pattern) {
		mPattern = pattern;
		createAndDrawPatternBitmapDefault();
		createAndDrawPatternBitmapPressed();
		createAndDrawMaskBitmap();
		createAndDrawBackgroundBitmap();
		createCompositingBitmap();
		invalidate();
		// A layout pass is needed because the measured height is the pattern's intrinsic height.
		requestLayout();
	}

	public Drawable getScrollbarDrawable() {
		return mPattern;
	}

	public void setScrollbarMaskDrawable(Drawable mask) {
		mMask = mask;
		// Only the mask bitmap is rebuilt here; the other bitmaps do not depend on the mask.
		createAndDrawMaskBitmap();
		invalidate();
	}

	public Drawable getScrollbarMaskDrawable() {
		return mMask;
	}

	public void setScrollbarBackgroundDrawable(Drawable background) {
		mBackground = background;
		createAndDrawBackgroundBitmap();
		invalidate();
	}

	public Drawable getScrollbarBackgroundDrawable() {
		return mBackground;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	public void setScrollOffset(int scrollOffset) {
		mScrollOffset = scrollOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This bitmap exists only when a pattern is set and the width is nonzero, so nothing is
		// drawn before then.
		if (mCompositingBitmap != null) {
			mCanvas.setBitmap(mCompositingBitmap);
			// The compositing bitmap is reused across frames, so the last frame's pixels must be
			// cleared first.
			mCompositingBitmap.eraseColor(Color.TRANSPARENT);

			if (mMask != null) {
				// The mask goes in first so that the SRC_IN pattern draw below has a destination
				// alpha to clip against.
				mCanvas.drawBitmap(mMaskBitmap, 0, 0, null);
			}

			if (mPattern != null) {
				// For an intrinsic width of 20 and an offset of 47, this gives 7, so the pattern
				// is drawn at x = -7; the tile bitmap is one tile wider than the view, so it still
				// covers the full width.
				int scrollOffset = mScrollOffset % mPattern.getIntrinsicWidth();

				if (isPressed()) {
					// Without a mask, a null paint draws the pattern unclipped.
					mCanvas.drawBitmap(mPatternBitmapPressed, -scrollOffset, 0, mMask == null ? null : mPaint);
				} else {
					mCanvas.drawBitmap(mPatternBitmapDefault, -scrollOffset, 0, mMask == null ? null : mPaint);
				}
			}

			if (mBackground != null) {
				// The background goes straight onto the view canvas beneath the composite, so the
				// mask does not clip it.
				canvas.drawBitmap(mBackgroundBitmap, 0, 0, null);
			}

			canvas.drawBitmap(mCompositingBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean isOpaque() {
		// The composite keeps transparent pixels, so views behind this one must still be drawn.
		return false;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Only the width comes from the spec; the height is fixed to the pattern's intrinsic
		// height, or 0 without a pattern.
		final int heigthMeasSpec = mPattern != null ? mPattern.getIntrinsicHeight() : 0;
		setMeasuredDimension(width, heigthMeasSpec);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every cached bitmap depends on the width, so all of them are rebuilt for the new size.
		createAndDrawPatternBitmapDefault();
		createAndDrawPatternBitmapPressed();
		createAndDrawMaskBitmap();
		createAndDrawBackgroundBitmap();
		createCompositingBitmap();
		invalidate();
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	private void createAndDrawPatternBitmapDefault() {
		if ((mPattern != null) && (getWidth() != 0)) {
			// One extra tile of width lets the bitmap be shifted left by up to one tile without
			// exposing a gap on the right.
			int width = mPattern.getIntrinsicWidth() + getWidth();
			int height = mPattern.getIntrinsicHeight();

			// A bitmap of the right size is reused; only its contents are redrawn.
			boolean dimensionChanged = (mPatternBitmapDefault == null)
					|| (mPatternBitmapDefault.getWidth() != width) || (mPatternBitmapDefault.getHeight() != height);

			if (dimensionChanged) {
				recycleBitmap(mPatternBitmapDefault);
				mPatternBitmapDefault = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			mCanvas.setBitmap(mPatternBitmapDefault);
			mPatternBitmapDefault.eraseColor(Color.TRANSPARENT);
			// Selecting the enabled state makes a state-list pattern render its unpressed
			// appearance.
			mPattern.setState(ENABLED_STATE_SET);
			mPattern.setBounds(0, 0, width, height);

			// A bitmap child is tiled across the wide bounds instead of being stretched.
			Drawable drawable = mPattern.getCurrent();
			if (drawable instanceof BitmapDrawable) {
				((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}

			mPattern.draw(mCanvas);
		} else {
			// With no pattern or zero width, the bitmap is released so that stale content cannot
			// be drawn.
			recycleBitmap(mPatternBitmapDefault);
			mPatternBitmapDefault = null;
		}
	}

	private void createAndDrawPatternBitmapPressed() {
		if ((mPattern != null) && (getWidth() != 0)) {
			int width = mPattern.getIntrinsicWidth() + getWidth();
			int height = mPattern.getIntrinsicHeight();

			boolean dimensionChanged = (mPatternBitmapPressed == null)
					|| (mPatternBitmapPressed.getWidth() != width) || (mPatternBitmapPressed.getHeight() != height);

			if (dimensionChanged) {
				recycleBitmap(mPatternBitmapPressed);
				mPatternBitmapPressed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			mCanvas.setBitmap(mPatternBitmapPressed);
			mPatternBitmapPressed.eraseColor(Color.TRANSPARENT);
			// This is the same rendering as the default copy, but in the pressed state, so onDraw
			// can swap copies without redrawing.
			mPattern.setState(PRESSED_ENABLED_STATE_SET);
			mPattern.setBounds(0, 0, width, height);

			Drawable drawable = mPattern.getCurrent();
			if (drawable instanceof BitmapDrawable) {
				((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}

			mPattern.draw(mCanvas);
		} else {
			recycleBitmap(mPatternBitmapPressed);
			mPatternBitmapPressed = null;
		}
	}

	private void createAndDrawMaskBitmap() {
		// A pattern is required because it supplies the height the mask is drawn at.
		if ((mPattern != null) && (mMask != null) && (getWidth() != 0)) {
			int height = mPattern.getIntrinsicHeight();

			boolean dimensionChanged = (mMaskBitmap == null)
					|| (mMaskBitmap.getWidth() != getWidth()) || (mMaskBitmap.getHeight() != height);

			if (dimensionChanged) {
				recycleBitmap(mMaskBitmap);
				mMaskBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
			}

			mCanvas.setBitmap(mMaskBitmap);
			mMaskBitmap.eraseColor(Color.TRANSPARENT);
			mMask.setBounds(0, 0, getWidth(), height);
			mMask.draw(mCanvas);
		} else {
			recycleBitmap(mMaskBitmap);
			mMaskBitmap = null;
		}
	}

	private void createAndDrawBackgroundBitmap() {
		// The background is sized like the mask: view width by pattern height.
		if ((mPattern != null) && (mBackground != null) && (getWidth() != 0)) {
			int height = mPattern.getIntrinsicHeight();

			boolean dimensionChanged = (mBackgroundBitmap == null)
					|| (mBackgroundBitmap.getWidth() != getWidth()) || (mBackgroundBitmap.getHeight() != height);

			if (dimensionChanged) {
				recycleBitmap(mBackgroundBitmap);
				mBackgroundBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
			}

			mCanvas.setBitmap(mBackgroundBitmap);
			mBackgroundBitmap.eraseColor(Color.TRANSPARENT);
			mBackground.setBounds(0, 0, getWidth(), height);
			mBackground.draw(mCanvas);
		} else {
			recycleBitmap(mBackgroundBitmap);
			mBackgroundBitmap = null;
		}
	}

	/**
	 * This bitmap is only allocated here; onDraw fills it again each frame.
	 */
	private void createCompositingBitmap() {
		if ((mPattern != null) && (getWidth() != 0)) {
			int height = mPattern.getIntrinsicHeight();

			boolean dimensionChanged = (mCompositingBitmap == null)
					|| (mCompositingBitmap.getWidth() != getWidth()) || (mCompositingBitmap.getHeight() != height);

			if (dimensionChanged) {
				recycleBitmap(mCompositingBitmap);
				mCompositingBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
			}
		} else {
			recycleBitmap(mCompositingBitmap);
			mCompositingBitmap = null;
		}
	}

}
