/*
 * A ViewPager whose swiping can be switched off: while locked is set, both touch hooks return
 * false without running the ViewPager handling, so a drag neither starts nor continues a page
 * change.
 */
package com.valvovex.apps.android.cyrenix.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, e.g. while a page is zoomed; setCurrentItem still
 * works when locked.
 */
public class LockableViewPager extends ViewPager {

    private boolean locked;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With locked set, super is never called, so the pager neither takes the gesture from its
        // children nor tracks it; clearing the flag applies from the next touch event on.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
