/*
 * Turns touch input into a single ink stroke: each touch event becomes a penDown, penMove, penUp
 * or penAbort call, which records the point into a core Path, tells the OnPenListener and redraws.
 * One CaptureInfo, mPoint, holds the latest sample and is handed to every callback, so a listener
 * sees the same object rewritten each time. mIsWriting ties the steps together: penMove and penUp
 * do nothing until an accepted penDown sets it. onDraw strokes the whole recorded path through the
 * AndroidStroker and paints it, so nothing shows until both a stroker and a paint are set.
 */
package com.evtatec.atk.text.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.core.Path;
import com.evtatec.atk.core.ui.AndroidStroker;

public class InkCaptureView extends View
{

	/**
	 * canBeginCapture is asked on every pen down that may start a stroke, and returning false
	 * rejects that touch. With no listener set, no capture ever begins.
	 */
	public interface OnPenListener
	{
		public boolean canBeginCapture(InkCaptureView view, float x, float y, boolean isStylus);

		public void onPenDown(InkCaptureView view, CaptureInfo point);

		public void onPenMove(InkCaptureView view, CaptureInfo point);

		public void onPenUp(InkCaptureView view, CaptureInfo point);

		public void onPenAbort(InkCaptureView view);
	}

	private static final String TAG = "InkCaptureView";//$NON-NLS-1$

	/**
	 * Pressure reported for finger or other non-stylus input, which gives no real pressure.
	 */
	private static final float SIMULATED_PRESSURE = 0.0f;

	private boolean mIsStylus;
	/**
	 * Gates penMove and penUp; set only by an accepted penDown and cleared by penUp, penAbort or
	 * cancel.
	 */
	private boolean mIsWriting;
	/**
	 * Pointer whose move and up events drive the stroke; it changes only when a pen down is
	 * accepted.
	 */
	private int mActivePointerId;
	private Paint mPaint;
	private Path mInputPath;
	private android.graphics.Path mOutputPath;
	private CaptureInfo mPoint;
	private OnPenListener mOnPenListener;
	private AndroidStroker mStroker;

	public InkCaptureView(Context context)
	{
		super(context);
		init();
	}

	public InkCaptureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public InkCaptureView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		mInputPath = new Path();
		mOutputPath = new android.graphics.Path();
		mPoint = new CaptureInfo();
	}

	public void setOnPenListener(OnPenListener listener)
	{
		mOnPenListener = listener;
	}

	private boolean canBeginCapture(float x, float y, boolean isStylus)
	{
		boolean result = false;
		if (mOnPenListener != null)
		{
			result = mOnPenListener.canBeginCapture(this, x, y, isStylus);
		}
		return result;
	}

	private void notifyPenDown(CaptureInfo point)
	{
		if (mOnPenListener != null)
		{
			mOnPenListener.onPenDown(this, point);
		}
	}

	private void notifyPenUp(CaptureInfo point)
	{
		if (mOnPenListener != null)
		{
			mOnPenListener.onPenUp(this, point);
		}
	}

	private void notifyPenMove(CaptureInfo point)
	{
		if (mOnPenListener != null)
		{
			mOnPenListener.onPenMove(this, point);
		}
	}

	private void notifyPenAbort()
	{
		if (mOnPenListener != null)
		{
			mOnPenListener.onPenAbort(this);
		}
	}

	public void setStroker(AndroidStroker stroker)
	{
		mStroker = stroker;
	}

	public void setPaint(Paint paint)
	{
		mPaint = paint;
	}

	public void clear()
	{
		mInputPath.clear();
		invalidate();
	}

	/**
	 * Drops the writing state without clearing the path or notifying the listener, unlike
	 * penAbort.
	 */
	public void cancel()
	{
		mIsStylus = false;
		mIsWriting = false;
	}

	/**
	 * A stylus down always restarts: any stroke in progress is aborted, which clears the path and
	 * sends onPenAbort. A finger down while writing is ignored and returns false, so a second
	 * finger cannot break a stroke.
	 */
	public boolean penDown(float x, float y, float f, float w, long t, boolean isStylus)
	{
		if (isStylus || !mIsWriting)
		{
			penAbort();
			if (canBeginCapture(x, y, isStylus))
			{
				mIsWriting = true;
				mPoint.setX(x);
				mPoint.setY(y);
				mPoint.setF(f);
				mPoint.setW(w);
				mPoint.setT(t);
				mInputPath.startAt(mPoint);
				notifyPenDown(mPoint);
				invalidate();
				return true;
			}
		}
		return false;
	}

	public void penMove(float x, float y, float f, float w, long t)
	{
		if (mIsWriting)
		{
			// Only a change in position adds a path segment; for example, a sample at the same
			// (10, 20) with new pressure leaves the path unchanged but still fires onPenMove with
			// the new values.
			final boolean update = (x != mPoint.getX()) || (y != mPoint.getY());
			mPoint.setX(x);
			mPoint.setY(y);
			mPoint.setF(f);
			mPoint.setW(w);
			mPoint.setT(t);
			if (update)
			{
				mInputPath.lineTo(mPoint);
			}
			notifyPenMove(mPoint);
			invalidate();
		}
	}

	public void penUp(float x, float y, float f, float w, long t)
	{
		if (mIsWriting)
		{
			// Cleared first, so any later move or up is ignored until the next penDown.
			mIsWriting = false;

			// Since this point is published in the callback, we should update it.
			final boolean update = (x != mPoint.getX()) || (y != mPoint.getY());
			mPoint.setX(x);
			mPoint.setY(y);
			mPoint.setF(f);
			mPoint.setW(w);
			mPoint.setT(t);
			if (update)
			{
				mInputPath.lineTo(mPoint);
			}
			notifyPenUp(mPoint);
			invalidate();
		}
	}

	/**
	 * Has an effect only while writing; it erases the drawn path before telling the listener.
	 */
	public void penAbort()
	{
		if (mIsWriting)
		{
			mIsWriting = false;
			clear();
			notifyPenAbort();
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// The whole path is stroked again on every draw, replacing the contents of mOutputPath.
		if (mStroker != null && mPaint != null && !mInputPath.empty())
		{
			mStroker.stroke(mInputPath, mOutputPath);
			canvas.drawPath(mOutputPath, mPaint);
		}
	}

	/**
	 * Always returns true, so this view takes every touch sequence it receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_UP:
			{
				processActionUpEvent(event);
				break;
			}
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				processActionDownEvent(event);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				processActionMoveEvent(event);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
			{
				processActionUpEvent(event);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				// A cancel while the secondary or tertiary button is pressed ends the stroke as a
				// normal pen up instead of aborting it.
				if (isStylusButtonPressed(event))
				{
					processActionUpEvent(event.getEventTime());
				}
				else
				{
					processActionCancelEvent(event);
				}
				break;
			}
		}
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction)
	{
		return true;
	}

	@Override
	public boolean canScrollVertically(int direction)
	{
		return true;
	}

	private void processActionDownEvent(MotionEvent event)
	{
		final boolean isStylus = isStylusMotionEvent(event);
		final int actionIndex = event.getActionIndex();
		final int pointerId = event.getPointerId(actionIndex);
		final float x = event.getX(actionIndex);
		final float y = event.getY(actionIndex);
		// Non-stylus input reports SIMULATED_PRESSURE, and width is fixed at 1.
		final float f = isStylus ? event.getPressure(actionIndex) : SIMULATED_PRESSURE;
		final float w = 1.0f;
		final long t = event.getEventTime();
		if (penDown(x, y, f, w, t, isStylus))
		{
			mActivePointerId = pointerId;
			mIsStylus = isStylus;
		}
	}

	private void processActionMoveEvent(MotionEvent event)
	{
		final int pointerIndex = event.findPointerIndex(mActivePointerId);
		if (pointerIndex != MotionEvent.INVALID_POINTER_ID)
		{
			final int historySize = event.getHistorySize();
			// Batched samples are replayed oldest first before the current one, so fast moves keep
			// their intermediate points.
			for (int i = 0; i < historySize; ++i)
			{
				final float x = event.getHistoricalX(pointerIndex, i);
				final float y = event.getHistoricalY(pointerIndex, i);
				final float f = mIsStylus ? event.getHistoricalPressure(pointerIndex, i) : SIMULATED_PRESSURE;
				final float w = 1.0f;
				final long t = event.getHistoricalEventTime(i);
				penMove(x, y, f, w, t);
			}
			final float x = event.getX(pointerIndex);
			final float y = event.getY(pointerIndex);
			final float f = mIsStylus ? event.getPressure(pointerIndex) : SIMULATED_PRESSURE;
			final float w = 1.0f;
			final long t = event.getEventTime();
			penMove(x, y, f, w, t);
		}
	}

	private void processActionUpEvent(MotionEvent event)
	{
		final int actionIndex = event.getActionIndex();
		// Up events from any other pointer are ignored.
		if (event.getPointerId(actionIndex) == mActivePointerId)
		{
			final float x = event.getX(actionIndex);
			final float y = event.getY(actionIndex);
			final float f = mIsStylus ? event.getPressure(actionIndex) : SIMULATED_PRESSURE;
			final float w = 1.0f;
			final long t = event.getEventTime();
			penUp(x, y, f, w, t);
		}
	}

	/**
	 * Reuses the last point's position, pressure and width, so penUp adds no new segment and only
	 * the time changes.
	 */
	private void processActionUpEvent(long t)
	{
		final float x = mPoint.getX();
		final float y = mPoint.getY();
		final float f = mPoint.getF();
		final float w = mPoint.getW();
		penUp(x, y, f, w, t);
	}

	private void processActionCancelEvent(MotionEvent event)
	{
		// Aborts only if the active pointer is part of the cancelled event.
		final int pointerIndex = event.findPointerIndex(mActivePointerId);
		if (pointerIndex != MotionEvent.INVALID_POINTER_ID)
		{
			penAbort();
		}
	}

	private boolean isStylusMotionEvent(MotionEvent event)
	{
		// Before Ice Cream Sandwich this is always false, so all input is treated as finger input.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
	}

	@SuppressLint("InlinedApi")
	private boolean isStylusButtonPressed(MotionEvent event)
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& (event.getButtonState() & (MotionEvent.BUTTON_SECONDARY | MotionEvent.BUTTON_TERTIARY)) != 0;
	}

}
