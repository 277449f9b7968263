/*
 * ViewPager that can block swiping forward from one chosen page while still allowing backward
 * swipes. Both touch handlers record the X position on ACTION_DOWN. On ACTION_MOVE they compare it
 * with the current X, and when the current item is the blocked index and the finger has moved
 * left, they return false instead of letting the pager handle the event. An index of -1 turns the
 * block off.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AdvancePreventableViewPager extends ViewPager
{
    /**
     * -1 means no page is blocked, because pager item indices start at 0.
     */
    private int preventAdvancePastIndex = -1;
    /**
     * Shared by both handlers, since a down event may reach either one first.
     */
    private float mostRecentDownX = 0;

    public AdvancePreventableViewPager(Context context) 
    {
        super(context);
    }

    public AdvancePreventableViewPager(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    public void clearPreventAdvance()
    {
        preventAdvancePastIndex = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) 
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mostRecentDownX = event.getX();
        }
        else if (MotionEvent.ACTION_MOVE == event.getAction())
        {
            // Positive when the finger moved left. For example, down at x=300 and move to x=250
            // gives 50, a swipe toward the next page; moving to x=350 gives -50.
            float distance = mostRecentDownX - event.getX();
            if (getCurrentItem() == preventAdvancePastIndex && distance > 0.0)
            {
                // Declining to intercept keeps the pager from taking over the forward drag, so its
                // children still receive it.
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mostRecentDownX = event.getX();
        }
        else if (MotionEvent.ACTION_MOVE == event.getAction())
        {
            float distance = mostRecentDownX - event.getX();
            if (getCurrentItem() == preventAdvancePastIndex && distance > 0.0)
            {
                // Returning false leaves the event unconsumed, so the pager does not scroll toward
                // the next page.
                return false;
            } 
        }

        return super.onTouchEvent(event);
    }

    public void setPreventAdvancePastItem(int in_item)
    {
        preventAdvancePastIndex = in_item;
    }

}
