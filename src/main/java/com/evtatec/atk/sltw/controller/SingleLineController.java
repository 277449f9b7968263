package com.evtatec.atk.sltw.controller;

import android.content.Context;

import com.evtatec.atk.text.common.controller.TextController;
import com.evtatec.atk.text.common.util.TypesetInfo;

/**
 * This class is the low level controller of the Single Line Text widget.
 * <p>
 * It provides an API to configure the layout, scrolling behaviour and access
 * some cursor and selection specific operations.
 * </p>
 * 
 */
public class SingleLineController extends TextController
{
  /**
   * Runs when the class is initialized, so the native library is loaded before any native method
   * is called, including the static isRegistered. If the library cannot be loaded, the first use
   * of this class fails with an error.
   */
  static
  {
    System.loadLibrary("ATKSltw");
  }

  private static final String TAG = "SingleLineController";

  /**
   * Interface for observers that want to be
   * notified when the text of the widget is single tapped i.e. when the stylus
   * is removed quickly after a short pressure gesture.
   */
  public interface OnSingleTapAtListener
  {
    /**
     * Called when the text is single tapped.
     *
     * @param controller The controller for the text that has been
     *                   single tapped.
     * @param index The text index in 'string coordinates' where the text has
     *              been tapped.
     */
    public abstract void onSingleTapAt(final SingleLineController controller, int index);
  }

  /**
   * Interface for observers that want to be
   * notified when the text of the widget is long pressed i.e. when the stylus
   * is pressed for a relatively long time.
   */
  public interface OnLongPressAtListener
  {
    /**
     * Called when the text is long pressed
     *
     * @param controller The controller for the text that has been
     *                   long pressed.
     * @param index The text index in 'string coordinates' where the text has been long pressed.
     */
    public abstract void onLongPressAt(final SingleLineController controller, int index);
  }

  /**
   * Interface for observers that want to be
   * notified when the text area is scrolled.
   */
  public interface OnScrollListener
  {
    /**
     * Called when the horizontal scroll bounds are updated.
     *
     * @param controller The controller for the text that has been
     *                   scrolled.
     * @param xMin the min value for horizontal scrolling
     * @param xMax the max value for horizontal scrolling
     */
    public abstract void onSetScrollBounds(SingleLineController controller, float xMin, float xMax);

    /**
     * Called for the propagation of scrolling instructions.
     *
     * @param controller The controller for the text that has been
     *                   scrolled.
     * @param x The new horizontal offset in the text area
     * @param y The new vertical offset in the text area
     * @param animated true to animate the scroll (as sent by the controller),
     *                 or false otherwise.
     */
    public void onScrollTo(SingleLineController controller, float x, float y, boolean animated);
  }

  /**
   * Interface for observers that want to be
   * notified when the text area is scrolled by the user.
   */
  public interface OnUserScrollListener
  {
    /**
     * Called when a user scroll operation gets started.
     *
     * @param controller The controller for the text that has been
     *                   scrolled.
     */
    public void onUserScrollBegin(SingleLineController controller);

    /**
     * Called when a user scroll operation gets finished.
     *
     * @param controller The controller for the text that has been
     *                   scrolled.
     */
    public void onUserScrollEnd(SingleLineController controller);

    /**
     * Called upon user scrolling operation.
     *
     * @param controller The controller for the text that has been
     *                   scrolled.
     */
    public void onUserScroll(SingleLineController controller);
  }

  /**
   * Interface for observers that want to be
   * notified of baseline and transient space changes.
   */
  public interface OnBaselineListener
  {
    /**
     * Called to notify that baseline spaces have been updated.
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param positions the new positions in the array
     * @param offsetHeight the start value passed by the controller
     * @param textHeight the end value passed by the controller
     */
    public abstract void onSetBaselineSpaces(SingleLineController controller, float[] positions,
            float offsetHeight, float textHeight);

    /**
     * Called to notify that the transient space visibility has changed.
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param visible true iff the transient space has to be displayed
     */
    public abstract void onSetTransientSpaceVisible(SingleLineController controller, boolean visible);
  }

  /**
   * Interface for observers that want to be
   * notified of cursor changes.
   */
  public interface OnCursorListener
  {
    /**
     * Called by the controller to notify that the cursor is visible or not
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param visible true iff the cursor has to be visible
     */
    public abstract void onSetCursorVisible(SingleLineController controller, boolean visible);

    /**
     * Called by the controller to notify that the cursor is blinking or not
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param blinking true iff the cursor has to blink
     */
   public abstract void onSetCursorBlinking(SingleLineController controller, boolean blinking);

    /**
     * Called by the controller to notify that the cursor has been moved
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param offsetX the current x-position of cursor in the text area
     */
   public abstract void onMoveCursor(SingleLineController controller, float offsetX);
  }
  /**
   * Interface for observers that want to be
   * notified of typesetting events.
   */
  public interface OnTypesetListener
  {
    /**
     * Called by the controller to notify the UI toolkit that
     * the layout has just been updated.
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param typesetInfo the new layout information
     */
    public abstract void onTypeset(SingleLineController controller, TypesetInfo typesetInfo);

    /**
     * Called when the controller needs typeset data. The UI toolkit answers
     * by calling {@link SingleLineController#typesetAck(TypesetInfo)}.
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param typesetInfo the information requested by the controller.
     */
    public abstract void onTypesetReq(SingleLineController controller, TypesetInfo typesetInfo);

    /**
     * Called when the controller has new typeset data to apply.
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param typesetInfo the new layout information to apply
     */
    public abstract void onApplyTypeset(SingleLineController controller, TypesetInfo typesetInfo);
  }
  /**
   * Interface for observers that want to be
   * notified when the glyph view ranges change state.
   */
  public interface OnGlyphViewListener
  {
    /**
     * Called by the SLTW controller to specify the glyphs that have to be
     * drawn into the glyph view for each range.
     *
     * @param controller The controller for the text that has been
     *                   modified.
     * @param start the start index of the range
     * @param end the end index of the range
     * @param state the state of the glyphs for the range
     */
    public abstract void onSetGlyphViewRangeState(SingleLineController controller,
            int start, int end, int state);
  }

  /**
   * Each slot holds at most one observer. A setter replaces the previous one, and null clears it.
   * Callbacks read these fields when they run, not when they are queued.
   */
  private OnSingleTapAtListener mOnSingleTapAtListener;
  private OnLongPressAtListener mOnLongPressAtListener;
  private OnScrollListener mOnScrollListener;
  private OnUserScrollListener mOnUserScrollListener;
  private OnBaselineListener mOnBaselineListener;
  private OnCursorListener mOnCursorListener;
  private OnTypesetListener mOnTypesetListener;
  private OnGlyphViewListener mOnGlyphViewListener;

  /**
   * Sets the listener notified when the text is single tapped.
   * @param onSingleTapAtListener the OnSingleTapAt observer.
   * @see OnSingleTapAtListener
   */
  public void setOnSingleTapAtListener(final OnSingleTapAtListener onSingleTapAtListener)
  {
    mOnSingleTapAtListener = onSingleTapAtListener;
  }

  /**
   * Sets the listener notified when the text is long pressed.
   * @param onLongPressAtListener the OnLongPressAt observer.
   * @see OnLongPressAtListener
   */
  public void setOnLongPressAtListener(final OnLongPressAtListener onLongPressAtListener)
  {
    mOnLongPressAtListener = onLongPressAtListener;
  }

  /**
   * Sets the listener notified when the text area is scrolled.
   * @param onScrollListener the OnScroll observer.
   * @see OnScrollListener
   */
  public void setOnScrollListener(final OnScrollListener onScrollListener)
  {
    mOnScrollListener = onScrollListener;
  }

  /**
   * Sets the listener notified when the text area is scrolled by the user.
   * @param onUserScrollListener the OnUserScroll observer.
   * @see OnUserScrollListener
   */
  public void setOnUserScrollListener(final OnUserScrollListener onUserScrollListener)
  {
    mOnUserScrollListener = onUserScrollListener;
  }

  /**
   * Sets the listener notified when the baseline layout changes.
   * @param onBaselineListener the OnBaseline observer.
   * @see OnBaselineListener
   */
  public void setOnBaselineListener(final OnBaselineListener onBaselineListener)
  {
    mOnBaselineListener = onBaselineListener;
  }

  /**
   * Sets the listener notified of cursor changes.
   * @param onCursorListener the OnCursor observer.
   * @see OnCursorListener
   */
  public void setOnCursorListener(final OnCursorListener onCursorListener)
  {
    mOnCursorListener = onCursorListener;
  }

  /**
   * Set the listener notified of typesetting events.
   * @param onTypesetListener the OnTypeset observer.
   * @see OnTypesetListener
   */
  public void setOnTypesetListener(final OnTypesetListener onTypesetListener)
  {
    // This listener also receives calls on the native caller's thread: onTypeset always, and
    // onApplyTypeset when it is not posted. It must be ready to run outside mHandler.
    mOnTypesetListener = onTypesetListener;
  }

  /**
   * Set the listener notified when some glyphs of the views need to be drawn.
   * @param onGlyphViewListener the OnGlyphView observer.
   * @see OnGlyphViewListener
   */
  public void setOnGlyphViewListener(final OnGlyphViewListener onGlyphViewListener)
  {
    mOnGlyphViewListener = onGlyphViewListener;
  }

  // The callbacks below are invoked from native code.

  private void onSingleTapAtCallback(final int index)
  {
    // The Runnable needs this copy because `this` inside the anonymous class refers to the
    // Runnable, not the controller.
    final SingleLineController self = this;
    // The listener is notified later through mHandler, not on the thread native code called from.
    // The index is the value captured at call time.
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The null check happens inside run. A listener cleared between post and run is skipped,
        // and one set in between is notified.
        if (mOnSingleTapAtListener != null)
          mOnSingleTapAtListener.onSingleTapAt(self, index);
      }
    });
  }

  /**
   * Native code looks up these private callbacks by name and signature. Renaming one or changing
   * its parameters breaks the native call, even though no Java code refers to it.
   */
  private void onLongPressAtCallback(final int index)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnLongPressAtListener != null)
          mOnLongPressAtListener.onLongPressAt(self, index);
      }
    });
  }

  /**
   * The bounds are forwarded exactly as native code sent them, with no check that xMin is not
   * above xMax.
   */
  private void onSetScrollBoundsCallback(final float xMin, final float xMax)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnScrollListener != null)
          mOnScrollListener.onSetScrollBounds(self, xMin, xMax);
      }
    });
  }

  /**
   * The UI side is expected to call onScrollFinished once it has fully consumed this scroll.
   */
  private void onScrollToCallback(final float x, final float y, final boolean animated)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnScrollListener != null)
          mOnScrollListener.onScrollTo(self, x, y, animated);
      }
    });
  }

  /**
   * Begin, end and scroll-step notifications share one listener and are posted separately.
   * Clearing OnUserScrollListener silences all three.
   */
  private void onUserScrollBeginCallback()
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnUserScrollListener != null)
          mOnUserScrollListener.onUserScrollBegin(self);
      }
    });
  }

  private void onUserScrollEndCallback()
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnUserScrollListener != null)
          mOnUserScrollListener.onUserScrollEnd(self);
      }
    });
  }

  private void onUserScrollCallback()
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnUserScrollListener != null)
          mOnUserScrollListener.onUserScroll(self);
      }
    });
  }

  /**
   * The listener receives the same positions array that native code passed, read after the native
   * call has returned. It is not copied here.
   */
  private void onSetBaselineSpacesCallback(final float[] positions,
                                           final float offsetHeight, final float textHeight)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnBaselineListener != null)
          mOnBaselineListener.onSetBaselineSpaces(self, positions, offsetHeight, textHeight);
      }
    });
  }

  /**
   * Transient space visibility goes to the baseline listener. Clearing OnBaselineListener silences
   * both baseline and transient space notifications.
   */
  private void onSetTransientSpaceVisibleCallback(final boolean visible)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnBaselineListener != null)
          mOnBaselineListener.onSetTransientSpaceVisible(self, visible);
      }
    });
  }

  /**
   * Visibility, blinking and moves all go to the single cursor listener, each posted independently
   * of the others.
   */
  private void onSetCursorVisibleCallback(final boolean visible)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnCursorListener != null)
          mOnCursorListener.onSetCursorVisible(self, visible);
      }
    });
  }

  private void onSetCursorBlinkingCallback(final boolean blinking)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnCursorListener != null)
          mOnCursorListener.onSetCursorBlinking(self, blinking);
      }
    });
  }

  private void onMoveCursorCallback(final float offsetX)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnCursorListener != null)
          mOnCursorListener.onMoveCursor(self, offsetX);
      }
    });
  }

  /**
   * This runs on the thread that native code called from, unlike most callbacks here, which are
   * posted through mHandler. A notification posted before this one can therefore reach its
   * listener after onTypeset has already been delivered.
   */
  private void onTypesetCallback(final TypesetInfo typesetInfo)
  {
    if (mOnTypesetListener != null)
      mOnTypesetListener.onTypeset(this, typesetInfo);
    // Disposal happens as soon as the listener returns, and also when no listener is set. The
    // listener must not keep typesetInfo or use it after returning.
    typesetInfo.dispose();
  }

  /**
   * The request is delivered later through mHandler. The TypesetInfo object stays alive until the
   * posted run has notified the listener.
   */
  private void onTypesetReqCallback(final TypesetInfo typesetInfo)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnTypesetListener != null)
          mOnTypesetListener.onTypesetReq(self, typesetInfo);
        // The object is disposed once onTypesetReq returns. Any use of it, including passing it to
        // typesetAck, has to happen inside the callback.
        typesetInfo.dispose();
      }
    });
  }

  private void onApplyTypesetCallback(final TypesetInfo typesetInfo, final boolean posted)
  {
    // When posted, the listener is notified through the handler; otherwise on the calling thread.
    if (posted)
    {
      final SingleLineController self = this;
      mHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (mOnTypesetListener != null)
            mOnTypesetListener.onApplyTypeset(self, typesetInfo);
          typesetInfo.dispose();
        }
      });
    }
    else
    {
      if (mOnTypesetListener != null)
        mOnTypesetListener.onApplyTypeset(this, typesetInfo);
      // Each branch disposes typesetInfo exactly once, after the listener, whether or not a
      // listener is set. When posted, disposal happens on the handler side, after the native call
      // has already returned.
      typesetInfo.dispose();
    }
  }

  /**
   * start, end and state are forwarded unchanged, with no check that start does not exceed end.
   */
  private void onSetGlyphViewRangeStateCallback(final int start, final int end, final int state)
  {
    final SingleLineController self = this;
    mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (mOnGlyphViewListener != null)
          mOnGlyphViewListener.onSetGlyphViewRangeState(self, start, end, state);
      }
    });
  }

  /**
   * Creates a new controller to edit the associated single line text file
   * @param file    the data of the text to edit
   * @param context the associated Android graphical Context
   */
  public SingleLineController(final byte[] file, final Context context)
  {
    // The controller itself is handed to native_create so native code can reach it. The returned
    // cptr is the handle that every wrapper below passes back to native code.
    cptr = native_create(this, file, context);
    // A zero handle means native creation failed. Throwing here means no controller without a
    // native peer is ever returned, so later wrappers never pass a zero cptr.
    if (cptr == 0)
      throw new IllegalStateException();
  }

  private static native long native_create(SingleLineController controller, byte[] file, Context context);

  /**
   * Static and handle-free, so it can be queried before any controller exists. Calling it still
   * initializes the class and loads the library.
   */
  private static native boolean native_isRegistered();
  /**
   * @return true if the SLTW component is registered, false otherwise.
   */
  public static boolean isRegistered()
  {
    return native_isRegistered();
  }

  private static native void native_setBaselinePosition(long cptr, float position);
  /**
   * Sets the vertical offset of baselines in a glyph box.
   * @param position The height representing the vertical position of the
   *                 first baseline of the 1st glyph of a text line in a glyph box.
   *                 The height is measured from the bottom edge of the glyph box.
   */
  public void setBaselinePosition(float position)
  {
    native_setBaselinePosition(cptr, position);
  }

  private static native float native_baselinePosition(long cptr);
  /**
   * @return the vertical offset of baselines in a glyph box.
   */
  public float getBaselinePosition()
  {
    return native_baselinePosition(cptr);
  }

  private static native void native_setTextSizes(long cptr, float[] textSizes, float[] thresholds);
  /**
   * Sets the maximum heights of the 1st and 2nd glyphs in a glyph box.
   * @param textSizes An array of float containing the height of the 1st and the 2nd characters
   *               in a glyph. Must not be null.
   * @param thresholds An array of threshold values.
   */
  public void setTextSizes(float[] textSizes, float[] thresholds)
  {
    // A null textSizes fails here with NullPointerException instead of reaching native code.
    // thresholds is not checked and is passed on as is.
    if (textSizes == null)
      throw new NullPointerException();
    native_setTextSizes(cptr, textSizes, thresholds);
  }

  private static native float[] native_textSizes(long cptr);
  /**
   * @return the maximum heights of the 1st and 2nd glyphs in a glyph box.
   */
  public float[] getTextSizes()
  {
    // The array comes straight from native code. Its length is not checked here.
    return native_textSizes(cptr);
  }

  private static native void native_setTextMargin(long cptr, float textMargin);
  /**
   * Sets the margin between glyphs.
   * @param textMargin A float representing the spacing around a glyph.
   */
  public void setTextMargin(float textMargin)
  {
    native_setTextMargin(cptr, textMargin);
  }

  private static native float native_textMargin(long cptr);
  /**
   * @return the margin between glyphs.
   */
  public float getTextMargin()
  {
    return native_textMargin(cptr);
  }

  private static native void native_setTransientSpaceEnabled(long cptr, boolean transientSpaceEnabled);
  /**
   * Enables or disables the transient space.
   * @param enable The transient space is enabled if this parameter is true, disabled otherwise.
   */
  public void setTransientSpaceEnabled(boolean enable)
  {
    native_setTransientSpaceEnabled(cptr, enable);
  }

  private static native boolean native_transientSpaceEnabled(long cptr);
  /**
   * @return true if the transient space is enabled, false otherwise.
   */
  public boolean isTransientSpaceEnabled()
  {
    return native_transientSpaceEnabled(cptr);
  }

  private static native void native_setTransientSpaceWidth(long cptr, float width);
  /**
   * Sets the transient space width.
   * @param width A float that represents the transient space width.
   */
  public void setTransientSpaceWidth(float width)
  {
    native_setTransientSpaceWidth(cptr, width);
  }

  private static native float native_transientSpaceWidth(long cptr);
  /**
   * @return the transient space width.
   */
  public float getTransientSpaceWidth()
  {
    return native_transientSpaceWidth(cptr);
  }

  private static native void native_setAutoScrollEnabled(long cptr, boolean autoScroll);
  /**
   * Enables or disables the autoscroll feature.
   * The autoscroll feature automatically scrolls the text area to display the
   * end of the text when writing. When disabled, the user can still discover the entire
   * content of the Text Area with user scrolling.
   * @param enable the auto scroll status (true to enable autoscroll, false to disable it).
   */
  public void setAutoScrollEnabled(boolean enable)
  {
    native_setAutoScrollEnabled(cptr, enable);
  }

  private static native boolean native_autoScrollEnabled(long cptr);
  /**
   * @return true if the autoscroll feature is enabled, false otherwise.
   */
  public boolean isAutoScrollEnabled()
  {
    return native_autoScrollEnabled(cptr);
  }

  /**
   * Both delays are set together in one native call. They are read back separately through
   * getAutoScrollDelay1 and getAutoScrollDelay2.
   */
  private static native void native_setAutoScrollDelays(long cptr, int delay1, int delay2);
  /**
   * Sets the delays of the autoscroll.
   * @param delay1 The pause after which the scrolling starts.
   * @param delay2 The time interval between each scroll motion.
   */
  public void setAutoScrollDelays(int delay1, int delay2)
  {
    native_setAutoScrollDelays(cptr, delay1, delay2);
  }

  private static native int native_autoScrollDelay1(long cptr);
  /**
   * @return the first autoscroll delay
   */
  public int getAutoScrollDelay1()
  {
    return native_autoScrollDelay1(cptr);
  }

  private static native int native_autoScrollDelay2(long cptr);
  /**
   * @return the second autoscroll delay
   */
  public int getAutoScrollDelay2()
  {
    return native_autoScrollDelay2(cptr);
  }

  private static native void native_setAutoTypesetEnabled(long cptr, boolean autoTypeset);
  /**
   * Enable the autotypeset feature
   * @param enable the autotypeset status (true to enable, false to disable it).
   */
  public void setAutoTypesetEnabled(boolean enable)
  {
    native_setAutoTypesetEnabled(cptr, enable);
  }

  private static native boolean native_autoTypesetEnabled(long cptr);
  /**
   * @return true if the autotypeset feature is enabled, false otherwise.
   */
  public boolean isAutoTypesetEnabled()
  {
    return native_autoTypesetEnabled(cptr);
  }

  /**
   * Both delays are set together in one native call. They are read back separately through
   * getAutoTypesetDelay1 and getAutoTypesetDelay2.
   */
  private static native void native_setAutoTypesetDelays(long cptr, int delay1, int delay2);
  /**
   * Sets the delays of the autotypeset.
   * @param delay1 The pause after which the autotypeset starts.
   * @param delay2 The time interval between each glyph animation motion.
   */
  public void setAutoTypesetDelays(int delay1, int delay2)
  {
    native_setAutoTypesetDelays(cptr, delay1, delay2);
  }

  private static native int native_autoTypesetDelay1(long cptr);
  /**
   * @return the first autotypeset delay
   */
  public int getAutoTypesetDelay1()
  {
    return native_autoTypesetDelay1(cptr);
  }

  private static native int native_autoTypesetDelay2(long cptr);
  /**
   * @return the second autotypeset delay
   */
  public int getAutoTypesetDelay2()
  {
    return native_autoTypesetDelay2(cptr);
  }

  /**
   * This delay governs when onLongPressAtCallback fires, which then reaches OnLongPressAtListener
   * through mHandler.
   */
  private static native void native_setLongPressDelay(long cptr, int delay);
  /**
   * Sets the "long press" delay.
   * @param delay The pause after which the long press gesture starts (i.e. the onLongPressAt callback
   *              of the {@link OnLongPressAtListener} observer is fired).
   */
  public void setLongPressDelay(int delay)
  {
    native_setLongPressDelay(cptr, delay);
  }

  private static native int native_longPressDelay(long cptr);
  /**
   * @return the long press delay
   */
  public int getLongPressDelay()
  {
    return native_longPressDelay(cptr);
  }

  private static native void native_setScrollContentSize(long cptr, int scrollContentWidth, int scrollContentHeight);
  /**
   * Sets the width and the height of the full scroll content.
   * @param scrollContentWidth horizontal size of the full scroll content.
   * @param scrollContentHeight vertical size of the full scroll content.
   */
  public void setScrollContentSize(int scrollContentWidth, int scrollContentHeight)
  {
    native_setScrollContentSize(cptr, scrollContentWidth, scrollContentHeight);
  }

  private static native int native_scrollContentWidth(long cptr);
  /**
   * @return the width of the full scroll content.
   */
  public int getScrollContentWidth()
  {
    return native_scrollContentWidth(cptr);
  }

  private static native int native_scrollContentHeight(long cptr);
  /**
   * @return the height of the full scroll content.
   */
  public int getScrollContentHeight()
  {
    return native_scrollContentHeight(cptr);
  }

  private static native void native_setScrollMargin(long cptr, float scrollMargin);
  /**
   * Sets the scroll margin.
   * @param scrollMargin the scroll margin.
   */
  public void setScrollMargin(float scrollMargin)
  {
    native_setScrollMargin(cptr, scrollMargin);
  }

  private static native float native_scrollMargin(long cptr);
  /**
   * @return the current scroll margin.
   */
  public float getScrollMargin()
  {
    return native_scrollMargin(cptr);
  }

  private static native void native_setScrollOffset(long cptr, float scrollOffsetX, float scrollOffsetY);
  /**
   * Sets the current scroll offset.
   * @param scrollOffsetX the x-offset (float).
   * @param scrollOffsetY the y-offset (float).
   */
  public void setScrollOffset(float scrollOffsetX, float scrollOffsetY)
  {
    native_setScrollOffset(cptr, scrollOffsetX, scrollOffsetY);
  }

  private static native float native_scrollOffsetX(long cptr);
  /**
   * @return the x-offset (float).
   */
  public float getScrollOffsetX()
  {
    return native_scrollOffsetX(cptr);
  }

  private static native float native_scrollOffsetY(long cptr);
  /**
   * @return the y-offset (float).
   */
  public float getScrollOffsetY()
  {
    return native_scrollOffsetY(cptr);
  }

  private static native boolean native_userScrolling(long cptr);
  /**
   * @return true if the document is being scrolled by a user scroll operation.
   */
  public boolean isUserScrolling()
  {
    return native_userScrolling(cptr);
  }

  /**
   * Each onScrollTo notification is paired with one call here once the UI has consumed that
   * scroll.
   */
  private static native void native_onScrollFinished(long cptr);
  /**
   * Notify the (autonomous) scroll operation is finished.
   *
   * This method has to be called by the UI toolkit when it entirely consumed a
   * scroll operation corresponding to an onScrollTo notification.
   */
  public void onScrollFinished()
  {
    native_onScrollFinished(cptr);
  }

  /**
   * Meant to be paired with onScrollbarTouchUp; the down and up calls reach native code
   * separately.
   */
  private static native void native_onScrollbarTouchDown(long cptr);
  /**
   * Notify that the scrollbar is being touched.
   */
  public void onScrollbarTouchDown()
  {
    native_onScrollbarTouchDown(cptr);
  }

  private static native void native_onScrollbarTouchUp(long cptr);
  /**
   * Notify that the scrollbar is no longer being touched.
   */
  public void onScrollbarTouchUp()
  {
    native_onScrollbarTouchUp(cptr);
  }

  /**
   * Meant to be paired with onLeftScrollArrowTouchUp.
   */
  private static native void native_onLeftScrollArrowTouchDown(long cptr);
  /**
   * Notify that the left scroll arrow is being touched.
   */
  public void onLeftScrollArrowTouchDown()
  {
    native_onLeftScrollArrowTouchDown(cptr);
  }

  private static native void native_onLeftScrollArrowTouchUp(long cptr);
  /**
   * Notify that the left scroll arrow is no longer being touched.
   */
  public void onLeftScrollArrowTouchUp()
  {
    native_onLeftScrollArrowTouchUp(cptr);
  }

  /**
   * Meant to be paired with onRightScrollArrowTouchUp.
   */
  private static native void native_onRightScrollArrowTouchDown(long cptr);
  /**
   * Notify that the right scroll arrow is being touched.
   */
  public void onRightScrollArrowTouchDown()
  {
    native_onRightScrollArrowTouchDown(cptr);
  }

  private static native void native_onRightScrollArrowTouchUp(long cptr);
  /**
   * Notify that the right scroll arrow is no longer being touched.
   */
  public void onRightScrollArrowTouchUp()
  {
    native_onRightScrollArrowTouchUp(cptr);
  }

  private static native void native_typeset(long cptr);
  /**
   * Asks a full update of the typesetting.
   */
  public void typeset()
  {
    native_typeset(cptr);
  }

  /**
   * This is the answer to onTypesetReq. The TypesetInfo given there is disposed when that callback
   * returns, so the acknowledgement is made while it is still live.
   */
  private static native void native_typesetAck(long cptr, TypesetInfo typesetInfo);
  /**
   * Acknowledges the typeset data to apply
   *
   * This method must be called by the UI toolkit to provide the controller
   * with the requested typeset, in answer to the
   * {@link OnTypesetListener#onTypesetReq} callback.
   * @param typesetInfo the information provided by the UI toolkit in answer to
   *        the {@link OnTypesetListener#onTypesetReq} callback.
   */
  public void typesetAck(TypesetInfo typesetInfo)
  {
    native_typesetAck(this.cptr, typesetInfo);
  }

  private static native void native_setCursorIndex(long cptr, int cursorIndex);
  /**
   * Puts the cursor at the desired index location.
   * @param cursorIndex index of cursor location.
   */
  public void setCursorIndex(int cursorIndex)
  {
    native_setCursorIndex(cptr, cursorIndex);
  }

  private static native int native_cursorIndex(long cptr);
  /**
   * @return the current cursor index.
   */
  public int getCursorIndex()
  {
    return native_cursorIndex(cptr);
  }

  /**
   * The result reports whether native code actually moved the cursor. False means the cursor
   * position is unchanged.
   */
  private static native boolean native_moveCursorToVisibleIndex(long cptr);
  /**
   * Moves the cursor to a visible index.
   * @return true if the cursor has been moved, false otherwise.
   */
  public boolean moveCursorToVisibleIndex()
  {
    return native_moveCursorToVisibleIndex(cptr);
  }

  private static native void native_clearSelection(long cptr);
  /**
   * Clear any current selection.
   */
  public void clearSelection()
  {
    native_clearSelection(cptr);
  }

  /**
   * The index is in string coordinates, the same ones used by the tap and long-press callbacks.
   */
  private static native void native_selectWord(long cptr, int index);
  /**
   * Selects the word at the given index.
   * @param index index in the string of the word to select
   */
  public void selectWord(int index)
  {
    native_selectWord(cptr, index);
  }

  private static native void native_selectCharacter(long cptr, int index);
  /**
   * Selects the character at the given index.
   * @param index index in the string of the character to select
   */
  public void selectCharacter(int index)
  {
    native_selectCharacter(cptr, index);
  }

  private static native int native_selectionIndex(long cptr);
  /**
   * Gets the current selection index.
   * @return the current selection index
   */
  public int getSelectionIndex()
  {
    return native_selectionIndex(cptr);
  }

  private static native void native_smoothScrollToCursor(long cptr);
  /**
   * Smoothly scrolls the text area to make the cursor visible.
   */
  public void smoothScrollToCursor()
  {
    native_smoothScrollToCursor(cptr);
  }

  private static native void native_scrollToCursor(long cptr);
  /**
   * Scrolls the text area to make the cursor visible.
   */
  public void scrollToCursor()
  {
    native_scrollToCursor(cptr);
  }

  /**
   * The smooth variants differ from scrollTo and centerTo only by the native call they make. Any
   * scrolling reaches the UI through onScrollToCallback.
   */
  private static native void native_smoothScrollTo(long cptr, int index);
  /**
   * Smoothly scrolls the text area to make the given text index visible.
   * @param index the text index to make visible
   */
  public void smoothScrollTo(int index)
  {
    native_smoothScrollTo(cptr, index);
  }

  private static native void native_scrollTo(long cptr, int index);
  /**
   * Scrolls the text area to make the given text index as visible as possible.
   * @param index the text index to make visible
   */
  public void scrollTo(int index)
  {
    native_scrollTo(cptr, index);
  }

  private static native void native_smoothCenterTo(long cptr, int index);
  /**
   * Smoothly scrolls the text area to center the given text index.
   * @param index the text index to center
   */
  public void smoothCenterTo(int index)
  {
    native_smoothCenterTo(cptr, index);
  }

  private static native void native_centerTo(long cptr, int index);
  /**
   * Scrolls the text area to center the given text index as much as possible.
   * @param index the text index to center
   */
  public void centerTo(int index)
  {
    native_centerTo(cptr, index);
  }

}
