/*
 * A pager tab strip that tells its Delegate when the current page's title is tapped. It reads the
 * private title views and tab padding of the library strip classes by reflection. It lets the
 * superclass handle each touch first and acts only on touches the superclass consumed.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;

import java.lang.reflect.Field;

public class CustomPagerTabStrip extends PagerTabStrip {
  public interface Delegate {
    void onCustomPagerTabStripActiveTabClicked(PagerTabStrip customPagerTabStrip);
  }

  public Delegate delegate;

  public CustomPagerTabStrip(Context context) {
    super(context);
    // By the time this runs, the superclass constructor has run and the title views read below
    // have been created.
    init();
  }

  public CustomPagerTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // Title backgrounds are made transparent on all three titles.
    getPrevText().setBackgroundResource(android.R.color.transparent);
    getCurrText().setBackgroundResource(android.R.color.transparent);
    getNextText().setBackgroundResource(android.R.color.transparent);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // Touches the superclass does not consume are passed on unhandled.
    if(!super.onTouchEvent(ev))
      return false;

    int action = ev.getAction();
    float x = ev.getX();
    if (action == MotionEvent.ACTION_UP) {
      TextView currText = getCurrText();
      int padding = getTabPadding();
      // The hit area is the current title widened by the tab padding on each side. With left 100,
      // right 200 and padding 16, an ACTION_UP at x from 84 to 216 notifies the delegate; touches
      // outside that range cause no callback here.
      if (x < currText.getLeft() - padding) {
      }
      else if (x > currText.getRight() + padding) {
      }
      else {
        if(delegate != null)
          delegate.onCustomPagerTabStripActiveTabClicked(this);
      }
    }
    return true;
  }

  /**
   * If the field is missing or cannot be read, the padding falls back to 0 and the hit area
   * shrinks to the title's own bounds.
   */
  private int getTabPadding() {
    try {
      Field mTabPadding = PagerTabStrip.class.getDeclaredField("mTabPadding");
      mTabPadding.setAccessible(true);
      try {
        return mTabPadding.getInt(this);
      }
      catch (IllegalAccessException e) {
        return 0;
      }
    }
    catch (NoSuchFieldException e) {
      return 0;
    }
  }

  /**
   * Returns null when the field cannot be found or read.
   */
  private TextView getCurrText() {
    try {
      Field mCurrText = PagerTitleStrip.class.getDeclaredField("mCurrText");
      mCurrText.setAccessible(true);
      try {
        return (TextView) mCurrText.get(this);
      } catch (IllegalAccessException e) {
        return null;
      }
    }
    catch (NoSuchFieldException e) {
      return null;
    }
  }

  private TextView getNextText() {
    try {
      Field mNextText = PagerTitleStrip.class.getDeclaredField("mNextText");
      mNextText.setAccessible(true);
      try {
        return (TextView) mNextText.get(this);
      } catch (IllegalAccessException e) {
        return null;
      }
    } catch (NoSuchFieldException e) {
      return null;
    }
  }

  private TextView getPrevText() {
    try {
      Field mPrevText = PagerTitleStrip.class.getDeclaredField("mPrevText");
      mPrevText.setAccessible(true);
      try {
        return (TextView) mPrevText.get(this);
      } catch (IllegalAccessException e) {
        return null;
      }
    } catch (NoSuchFieldException e) {
      return null;
    }
  }
}
