/*
 * Reports touch down, up and cancel on an image to a listener. The pressed look changes only when
 * the listener accepts the event, and with no listener nothing is handled.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScrollArrowView extends ImageView
{

	public interface OnScrollArrowTouchListener
	{
		public boolean onScrollArrowTouchDown(ScrollArrowView sender);

		public boolean onScrollArrowTouchUp(ScrollArrowView sender);
	}

	private OnScrollArrowTouchListener mListener;

	public ScrollArrowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ScrollArrowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollArrowView(Context context)
	{
		super(context);
	}

	public void setOnScrollArrowTouchListener(OnScrollArrowTouchListener listener)
	{
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		if (mListener != null)
		{
			// Down and up are handled, and a cancel ends the touch as an up does; other actions
			// leave the pressed state unchanged.
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
				{
					// If the listener declines the down, false is returned, and Android then stops
					// sending this view the rest of that touch sequence.
					if (mListener.onScrollArrowTouchDown(this))
					{
						setPressed(true);
						handled = true;
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				{
					if (mListener.onScrollArrowTouchUp(this))
					{
						setPressed(false);
						handled = true;
					}
					break;
				}
			}
		}
		return handled;
	}

}
