/*
 * A draggable handle whose horizontal position is kept as the left margin of its FrameLayout
 * params, clamped between bounds set by setMargins. Touches go to an OnHandleViewTouchListener,
 * and a down, move or up is handled only if the listener returns true. A move shifts the view
 * directly, and the up commits the new position to the layout params. fadeOut fades the handle and
 * hides it after a short delay, and setVisible cancels both.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class HandleView extends ImageView implements Animation.AnimationListener {

	private float mMinX;
	private float mMaxX;

	private OnHandleViewTouchListener mListener;

	private Runnable mHideViewCallback = new Runnable() {

		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public HandleView(Context context) {
		super(context);
	}

	public HandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHandleViewTouchListener(OnHandleViewTouchListener listener) {
		mListener = listener;
	}

	/**
	 * Bounds apply to the handle's centre x in parent coordinates, truncated to whole pixels: left
	 * 12.7, right 20 and parentWidth 300 give 12 to 280.
	 */
	public void setMargins(float left, float right, int parentWidth) {
		mMinX = (int) left;
		mMaxX = (int) (parentWidth - right);
	}

	public void setVisible(boolean visible) {
		clearAnimation();
		cancelHideViewTimer();
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void moveTo(float x, boolean bounce) {
		if (x < mMinX) {
			x = mMinX;
		}
		if (x > mMaxX) {
			x = mMaxX;
		}

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		int oldMargin = params.leftMargin;
		// The margin puts the handle's centre at x. With bounce, the translation starts at old
		// minus new margin and returns to 0, so with margins of 100 and then 60 the handle appears
		// 40 px to the right of its new place and slides back into it with an overshoot.
		int newMargin = params.leftMargin = (int) (x - getWidth() / 2);
		setLayoutParams(params);

		if (bounce) {
			TranslateAnimation translate = new TranslateAnimation(oldMargin - newMargin, 0, 0, 0);
			translate.setDuration(200);
			translate.setInterpolator(new OvershootInterpolator(1.0f));

			clearAnimation();
			startAnimation(translate);
		}
	}

	public void fadeOut() {
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setFillAfter(true);
		alpha.setDuration(1000);
		alpha.setInterpolator(new AccelerateInterpolator());
		alpha.setAnimationListener(this);

		clearAnimation();
		startAnimation(alpha);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mListener == null) {
			return false;
		}
		
		int action = event.getActionMasked();
		
		if (action == MotionEvent.ACTION_DOWN) {
			if (mListener.onHandleTouchDown(this)) {
				setVisible(true);
				setPressed(true);
				return true;
			}
			else {
				return false;
			}
		}
		else if (action == MotionEvent.ACTION_MOVE) {
			// Converts the touch to parent x; the underflow and overflow flags are computed before
			// clamping, so the listener sees whether the finger went past a bound.
			float x = getLeft() + event.getX();
			if (mListener.onHandleTouchMove(this, x, x < mMinX, x > mMaxX)) {
				if (x < mMinX) {
					x = mMinX;
				}
				if (x > mMaxX) {
					x = mMaxX;
				}
				// Shifts the view so that its centre lands on the clamped x.
				int dx = (int) (x - (getLeft() + getRight()) / 2);

				offsetLeftAndRight(dx);
				
				return true;
			}
			else {
				return false;
			}
		}
		else if (action == MotionEvent.ACTION_UP) {
			if (mListener.onHandleTouchUp(this)) {
				// offsetLeftAndRight does not survive the next layout pass, so the dragged centre
				// is written back as a left margin.
				FrameLayout.LayoutParams locationLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
				locationLayoutParams.leftMargin = (getLeft() + getRight()) / 2 - getWidth() / 2;
				setLayoutParams(locationLayoutParams);
				
				setPressed(false);
				
				return true;
			}
			else {
				return false;
			}
		}
		
		return false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		startHideViewTimer();
	}

	/**
	 * Hides the handle 250 ms after the fade ends; any earlier pending hide is removed first, so
	 * only one is queued.
	 */
	private void startHideViewTimer() {
		removeCallbacks(mHideViewCallback);
		postDelayed(mHideViewCallback, 250);
	}

	private void cancelHideViewTimer() {
		removeCallbacks(mHideViewCallback);
	}

	public static interface OnHandleViewTouchListener {
		boolean onHandleTouchDown(HandleView handleView);
		boolean onHandleTouchUp(HandleView handleView);
		boolean onHandleTouchMove(HandleView handleView, float caretX, boolean underflow, boolean overflow);
	}
}
