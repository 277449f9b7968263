package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * Horizontal scroller driven by its own GestureDetector and Scroller; mCurrentX and mCurrentY hold
 * the position, which layout passes restore.
 */
public class ScrollView extends HorizontalScrollView implements Runnable, GestureDetector.OnGestureListener
{

	public interface OnUserScrollListener
	{

		/**
		 * Called when the user starts scrolling by touching the view.
		 * 
		 * @param scrollView the scrollview which begins to scroll by the user
		 */
		public void onUserScrollBegin(ScrollView scrollView);

		/**
		 * Called when user has stopped scrolling, that is, when there are no longer any user fingers touching the view.<br>
		 * If a fling operation continues, this event happens on the fling end.
		 * 
		 * @param scrollView the scrollview which stops to scroll by the user
		 */
		public void onUserScrollEnd(ScrollView scrollView);

		/**
		 * Called when the user touches down on the view, and can be used to ignore that scroll request by returning false.<br>
		 * Useful to prevent view scrolling while the user is drawing with the pen.
		 * 
		 * @param scrollView the scrollview being touched
		 * @param x the x coordinate of the touch
		 * @param y the y coordinate of the touch
		 * @return true to let the user scroll the view
		 */
		public boolean shouldBeginUserScroll(ScrollView scrollView, float x, float y);
	}

	public interface OnScrollListener
	{
		public void onScroll(ScrollView scrollView, int scrollX, int scrollY);

		public void onScrollFinished(ScrollView scrollView);
	}

	private static final String TAG = "ScrollView";

	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private int mLeftBound;
	private int mRightBound;
	private boolean mUserScrolling;
	private int mCurrentX;
	private int mCurrentY;
	private OnUserScrollListener mOnUserScrollListener;
	private OnScrollListener mOnScrollListener;

	public ScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public ScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ScrollView(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setFadingEdgeLength(0);
		mCurrentX = 0;
		mCurrentY = 0;
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, this);
	}

	public void setOnUserScrollListener(OnUserScrollListener listener)
	{
		mOnUserScrollListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener)
	{
		mOnScrollListener = listener;
	}

	private void notifyUserScrollBegin()
	{
		if (mOnUserScrollListener != null)
		{
			mOnUserScrollListener.onUserScrollBegin(this);
		}
	}

	private void notifyUserScrollEnd()
	{
		if (mOnUserScrollListener != null)
		{
			mOnUserScrollListener.onUserScrollEnd(this);
		}
	}

	private void notifyScroll(int scrollX, int scrollY)
	{
		if (mOnScrollListener != null)
		{
			mOnScrollListener.onScroll(this, scrollX, scrollY);
		}
	}

	private void notifyScrollFinished()
	{
		if (mOnScrollListener != null)
		{
			mOnScrollListener.onScrollFinished(this);
		}
	}

	public int getCurrentX()
	{
		return mCurrentX;
	}

	public int getCurrentY()
	{
		return mCurrentY;
	}

	public void scrollTo(int x, int y, boolean animated)
	{
		if (x < mLeftBound)
		{
			x = mLeftBound;
		}
		// Keeps the viewport inside the bounds: with bounds 0 to 1000 and width 400, x is at most
		// 600. If the bounds are narrower than the view, this check runs last and x ends below the
		// left bound.
		if (x > mRightBound - getWidth())
		{
			x = mRightBound - getWidth();
		}
		if (animated)
		{
			// The animation advances one step per run(), posted to the message queue.
			mScroller.startScroll(mCurrentX, mCurrentY, x - mCurrentX, y - mCurrentY);
			post(this);
		}
		else
		{
			mCurrentX = x;
			mCurrentY = y;
			scrollTo(x, y);
		}
	}

	public void stopScrolling()
	{
		// Drops any pending step and stops the scroller; finished is reported even when nothing
		// was moving.
		removeCallbacks(this);
		mScroller.forceFinished(true);
		notifyScrollFinished();
	}

	public void setScrollBounds(int left, int right)
	{
		mLeftBound = left;
		mRightBound = right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean intercept = false;

		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (mOnUserScrollListener != null)
				{
					final float x = event.getX();
					final float y = event.getY();
					// Only a down can be intercepted: always during a user scroll, otherwise only
					// when the listener allows it, for example not while drawing with the pen.
					intercept = mUserScrolling || mOnUserScrollListener.shouldBeginUserScroll(this, x, y);
				}
				break;
			}
		}

		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Every event goes to the detector first so onScroll and onFling fire; its return value is
		// not used.
		mGestureDetector.onTouchEvent(ev);

		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			// A new touch stops any animation or fling in progress.
			stopScrolling();

			if (!mUserScrolling)
			{
				mUserScrolling = true;
				notifyUserScrollBegin();
			}
		}

		// End scrolling
		if ((ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)
				&& mUserScrolling
				&& mScroller.isFinished())
		{
			mUserScrolling = false;
			notifyUserScrollEnd();
		}

		return true;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		notifyScroll(l, t);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		// Restore our own scroll position if the layout pass changed it.
		if (mCurrentX != getScrollX() || mCurrentY != getScrollY())
		{
			Log.d(TAG, "Adjusting scroll position to x=" + mCurrentX + " y=" + mCurrentY);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			scrollTo(mCurrentX, mCurrentY);
		}
	}

	// internal scrolling
	@Override
	public void run()
	{
		// One animation step: move to the scroller's current position, then post again until it
		// finishes.
		mScroller.computeScrollOffset();
		mCurrentX = mScroller.getCurrX();
		mCurrentY = mScroller.getCurrY();
		scrollTo(mCurrentX, mCurrentY);

		if (!mScroller.isFinished())
		{
			post(this);
		}
		else
		{
			if (mUserScrolling)
			{
				mUserScrolling = false;
				notifyUserScrollEnd();
			}
			notifyScrollFinished();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// distanceX is the previous minus the current position, so a leftward drag scrolls right.
		// The cast drops fractions, so movements under one pixel per event have no effect.
		mCurrentX += (int) distanceX;
		if (mCurrentX < mLeftBound)
		{
			mCurrentX = mLeftBound;
		}
		if (mCurrentX > mRightBound - getWidth())
		{
			mCurrentX = mRightBound - getWidth();
		}
		// Drags never scroll vertically.
		scrollTo(mCurrentX, 0);
		return true;
	} // onScroll

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The velocity is negated because content moves opposite to the finger; the fling is
		// clamped to the same range as scrollTo.
		mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, mLeftBound, mRightBound - getWidth(), 0, 0);

		post(this);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// The detector's result is ignored, so returning false here does not stop scroll or fling
		// detection.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{}

}
