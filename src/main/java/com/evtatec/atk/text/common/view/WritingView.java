package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evtatec.atk.core.Path;
import com.evtatec.atk.core.ui.AndroidStroker;
import com.evtatec.atk.core.ui.IStroker;
import com.evtatec.atk.text.common.config.Config;
import com.evtatec.atk.text.common.controller.TextController;
import com.evtatec.atk.text.common.util.DimensionHelper;
import com.evtatec.atk.text.common.util.TypesetInfo;

/**
 * The aim of this {@link View} is to hold the {@link GlyphView}/{@link InkCaptureView}/{@link InkView} views to render
 * recognition results and related elements in a more compact and appropriate structure.
 * <p>
 * Choose one of the following layout XML to integrate this {@link View} in your application according to your
 * usage:
 *
 * <pre class="prettyprint">
 * {@code
 * <com.evtatec.atk.text.common.view.WritingView
 *    android:id="@+id/single_word_widget_writing_view"
 *    android:layout_width="match_parent"
 *    android:layout_height="match_parent"/>
 * }
 * {@code
 * <com.evtatec.atk.text.common.view.WritingView
 *    android:id="@+id/single_char_widget_writing_view"
 *    android:layout_width="match_parent"
 *    android:layout_height="match_parent"/>
 * }
 * </pre>
 */
public class WritingView
    extends FrameLayout
    implements TextController.OnStrokeAddedListener,
               TextController.OnStrokeRemovedListener,
               TextController.OnStrokeFadeOutListener
{
    // =============================================================================================
    // CONSTANTS

    private static final String TAG = "WritingView";

    // =============================================================================================
    // PRIVATE ATTRIBUTES

    private InkCaptureView mInkCaptureView;
    /**
     * The glyph, baseline and cursor views stay null unless initForSingleLineWidget ran. Their
     * setters then do nothing, and their getters return 0 or null.
     */
    private InkView mInkView;
    private GlyphView mGlyphView;
    private BaselineView mBaselineView;
    private CursorView mCursorView;

    /**
     * A single stroker and a single paint are shared by the capture view and the ink view, so
     * width, effect and color changes apply to both.
     */
    private AndroidStroker mStroker;
    private Paint mPaint;

    /**
     * These are the validated margins, within -100 to 100. onLayout reads them, so
     * setCursorMargins requests a new layout.
     */
    private float mCursorTopMargin;
    private float mCursorBottomMargin;

    private OnWritingViewSizeChangedListener mOnWritingViewSizeChangedListener;

    // =============================================================================================
    // PUBLIC INNER INTERFACES

    public interface OnWritingViewSizeChangedListener
    {
        /**
         * The callback invoked when the writing view is layout-ed and size is changed.
         * @param writingView triggered writing view in which the size changed
         * @param w current width
         * @param h current height
         */
        void onWritingViewSizeChanged(WritingView writingView, int w, int h);
    }

    // =============================================================================================
    // PRIVATE METHODS

    /**
     * Common initialization
     * @param context context
     */
    private void init(Context context)
    {
        // This one width is both given to the stroker and passed through setInkWidth below, so
        // both views start from the same value.
        final float strokeWidth = DimensionHelper.getDimension(/*DIP*/5, context.getResources().getDisplayMetrics());
        mStroker = new AndroidStroker(strokeWidth, Config.INK_EFFECT);

        // Main paint, used by all internal renderers
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.FILL);

        // Ink capture view
        mInkCaptureView = new InkCaptureView(context);
        mInkCaptureView.setStroker(mStroker);
        mInkCaptureView.setPaint(mPaint);

        // No offscreen layer for ink capture
        mInkCaptureView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Ink view
        mInkView = new InkView(context);
        mInkView.setStroker(mStroker);
        mInkView.setPaint(mPaint);

        // No offscreen layer for ink rendering
        mInkView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Reset default colors and width
        setInkWidth(strokeWidth);
        // These default setters depend on the paint, the stroker and both ink views already
        // existing, so they must stay after the views are created.
        setInkColor(0xFF33B5E5);
        setInkEffect(Config.INK_EFFECT);

        // No offscreen layer for the container either
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    // =============================================================================================
    // PUBLIC METHODS

    public WritingView(Context context)
    {
        // The constructors create no child views. initForSingleCharWidget or
        // initForSingleLineWidget must run before any ink setter or getter, because those
        // dereference the paint, the stroker and the ink views without null checks.
        super(context);
    }

    public WritingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WritingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Initialize the widget to be used by {@link com.evtatec.atk.text.widget.SingleCharWidget}: only ink capture
     * and ink rendering views are added.
     * @param context context
     */
    public void initForSingleCharWidget(Context context)
    {
        init(context);

        addView(mInkView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The capture view is added last so it sits on top in the FrameLayout, draws above the
        // rendered ink and receives touches first.
        addView(mInkCaptureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Initialize the widget to be used by {@link com.evtatec.atk.text.widget.SingleLineWidget}, the recognized glyph
     * will be rendered based
     * on the location of baseline, for more detail, refer to {@link BaselineView}, {@link GlyphView},
     * {@link com.evtatec.atk.text.widget.SingleLineWidget} and {@link com.evtatec.atk.text.common.util.TypesetInfo}
     * @param context context
     */
    public void initForSingleLineWidget(Context context)
    {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        init(context);

        // Composed text
        mGlyphView = new GlyphView(context);

        // Baseline
        mBaselineView = new BaselineView(context);

        // Caret
        mCursorView = new CursorView(context);
        // The cursor starts hidden, and onLayout still positions it on every pass.
        mCursorView.setVisibility(GONE);

        // Baseline's top (y) is the reference for glyph and cursor layout
        addView(mBaselineView, LayoutParams.MATCH_PARENT, DimensionHelper.getDimensionPixelSize(/*PIXEL*/10, metrics));
        addView(mGlyphView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mInkView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mCursorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The capture view must stay the last child so live ink is drawn over the text, the
        // baseline and the cursor, and so it gets the touch events.
        addView(mInkCaptureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Set default values
        setBaselinePosition(/*PIXEL*/DimensionHelper.getDimension(105, metrics));
        setBaselineThickness(2);
        setBaselineColor(0xFF949494);
        // ColorStateList uses the first spec that matches, and EMPTY_STATE_SET matches every
        // state, so the selected entry must come before it.
        setTextColors(new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                                         new int[]{0xFF33B5E5, Color.BLACK}));
        // The defaults are a top margin of 2 and a bottom margin of 15, each checked against -100
        // to 100.
        setCursorMargins(/*PIXEL*/DimensionHelper.getDimension(2, metrics), /*PIXEL*/DimensionHelper.getDimension(15, metrics));
    }

    /**
     * @return the paint view to capture ink
     */
    public InkCaptureView getInkCaptureView()
    {
        return mInkCaptureView;
    }

    /**
     * @return the paint view to render ink
     */
    public InkView getInkView()
    {
        return mInkView;
    }

    /**
     * @return the text renderer
     */
    public GlyphView getGlyphView()
    {
        return mGlyphView;
    }

    /**
     * @return renderer of baseline to align glyph or ink
     */
    public BaselineView getBaselineView()
    {
        return mBaselineView;
    }

    /**
     * @return cursor renderer
     */
    public CursorView getCursorView()
    {
        return mCursorView;
    }

    /**
     * Sets the callback that will be invoked when the writing view size changes
     * @param listener OnWritingViewSizeChangedListener
     */
    public void setOnWritingViewSizeChangedListener(final OnWritingViewSizeChangedListener listener)
    {
        mOnWritingViewSizeChangedListener = listener;
    }

    /**
     * Sets the ink color to render the ink.
     *
     * @param color Color to set
     */
    public void setInkColor(int color)
    {
        mPaint.setColor(color);
        // The paint is shared, so the color change reaches both the captured ink and the rendered
        // ink.
        mInkView.setPaint(mPaint);
        mInkCaptureView.setPaint(mPaint);
    }

    /**
     * Gets the ink color.
     * @return The ink color to render the ink.
     */
    public int getInkColor()
    {
        return mPaint.getColor();
    }

    /**
     * Sets the ink width.
     *
     * @param width Width to set, value must be in [1:25].
     */
    public void setInkWidth(float width)
    {
        // The value returned by validate replaces the argument. The accepted range is 1 to 25,
        // checked with the display metrics.
        width = DimensionHelper.validate("Ink width", width, /*MIN*/1, /*MAX*/25, getResources().getDisplayMetrics());

        mStroker.setWidth(width);
        mInkView.setStroker(mStroker);
        mInkCaptureView.setStroker(mStroker);
    }

    /**
     * Gets the ink width.
     * @return The ink width.
     */
    public float getInkWidth()
    {
        return mStroker.getWidth();
    }

    /**
     * Sets the ink effect.
     *
     * @param inkEffect Ink effect to set.
     */
    public void setInkEffect(IStroker.Stroking inkEffect)
    {
        // Only these five effects are applied. Any other value logs an error and keeps the current
        // effect. A null argument throws NullPointerException at the switch.
        switch (inkEffect)
        {
            case FELT_PEN:
            case FOUNTAIN_PEN:
            case CALLIGRAPHIC_QUILL:
            case CALLIGRAPHIC_BRUSH:
            case QALAM:
                mStroker.setStroking(inkEffect);
                mInkView.setStroker(mStroker);
                mInkCaptureView.setStroker(mStroker);
                break;
            default:
                Log.e(TAG, "Invalid ink effect type " + inkEffect);
                break;
        }
    }

    /**
     * Gets the ink effect
     * @return The ink effect to render the ink.
     */
    public IStroker.Stroking getInkEffect()
    {
        return mStroker.getStroking();
    }

    /**
     * Sets the thickness (or height) of the baseline.
     *
     * @param thickness Thickness to set in pixel
     */
    public void setBaselineThickness(float thickness)
    {
        if (mBaselineView != null)
        {
            // The range is 1 to 5, and no display metrics are passed here, unlike the ink width.
            thickness = DimensionHelper.validate("Baseline thickness", thickness, /*MIN*/1, /*MAX*/5, null);
            mBaselineView.setThickness(thickness);
        }
    }

    /**
     * Gets the thickness (or height) of the baseline.
     *
     * @return the thickness in pixel
     */
    public float getBaselineThickness()
    {
        float thickness = 0.f;
        if (mBaselineView != null)
        {
            thickness = mBaselineView.getThickness();
        }
        return thickness;
    }

    /**
     * Sets the color of the baseline.
     *
     * @param color Color to set
     */
    public void setBaselineColor(int color)
    {
        if (mBaselineView != null)
        {
            mBaselineView.setColor(color);
        }
    }

    /**
     * Gets the color of the baseline.
     *
     * @return the baseline color
     */
    public int getBaselineColor()
    {
        int color = 0;
        if (mBaselineView != null)
        {
            color = mBaselineView.getColor();
        }
        return color;
    }

    /**
     * Sets the position of the baseline from the top of the widget.
     * @param position baseline position in pixel
     */
    public void setBaselinePosition(float position)
    {
        if (mBaselineView != null)
        {
            // This cast holds only because the baseline view was added to this FrameLayout, which
            // gives it FrameLayout params with a top margin.
            final LayoutParams layoutParams = (LayoutParams)mBaselineView.getLayoutParams();
            // The cast to int truncates (105.7 becomes 105). onLayout uses the resulting top as
            // the reference for the glyph and cursor positions.
            layoutParams.topMargin = (int)position;
            mBaselineView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Gets the position of the baseline from the top of the widget.
     *
     * @return the baseline y position in pixel.
     */
    public float getBaselinePosition()
    {
        float position = 0.f;
        if (mBaselineView != null)
        {
            // This returns the top from the last layout pass, not the margin just set. Before the
            // first layout it is 0, and after setBaselinePosition it stays stale until the next
            // layout.
            position = mBaselineView.getTop();
        }
        return position;
    }

    /**
     * Sets the line spaces.
     *
     * @param lineSpaces value of spaces
     * @param leftIndent value of left indentation
     * @param rightIndent value of right indentation
     */
    public void setBaselineSpaces(float[] lineSpaces, final float leftIndent, final float rightIndent)
    {
        if (mBaselineView != null)
        {
            mBaselineView.setSpaces(lineSpaces, leftIndent, rightIndent);
        }
    }

    /**
     * Sets the typeface.
     *
     * @param typeface Typeface to set
     */
    public void setTypeface(Typeface typeface)
    {
        if (mGlyphView != null)
        {
            mGlyphView.setTypeface(typeface);
        }
    }

    /**
     * Gets the typeface.
     *
     * @return Font typeface
     */
    public Typeface getTypeface()
    {
        Typeface typeface = null;
        if (mGlyphView != null)
        {
            typeface = mGlyphView.getTypeface();
        }
        return typeface;
    }

    /**
     * Sets the color to display the recognized text.
     *
     * @param colors Colors to set
     */
    public void setTextColors(ColorStateList colors)
    {
        if (mGlyphView != null)
        {
            mGlyphView.setTextColor(colors);
        }
    }

    /**
     * Gets the color to display the recognized text.
     *
     * @return Colors to get
     */
    public ColorStateList getTextColors()
    {
        ColorStateList colors = null;
        if (mGlyphView != null)
        {
            colors = mGlyphView.getTextColors();
        }
        return colors;
    }

    /**
     * Clears the ink from the view.
     */
    public void clearInkView()
    {
        mInkView.clear();
    }

    /**
     * Sets the typeset text to display, with its size, margin and alignment.
     *
     * @param typesetInfo The typeset information to render.
     */
    public void setGlyphViewText(TypesetInfo typesetInfo)
    {
        if (mGlyphView != null)
        {
            //Retrieve typeset info
            float size = typesetInfo.getTextSize();
            float margin = typesetInfo.getTextMargin();
            boolean align = typesetInfo.isRightAligned();

            //Set margins
            final LayoutParams layoutParams = (LayoutParams)mGlyphView.getLayoutParams();
            // The margin goes on the side the text is aligned to, and the other side is zeroed;
            // for example, right alignment with a margin of 12.6 gives a left margin of 0 and a
            // right margin of 12.
            layoutParams.leftMargin = align ? 0 : (int)margin;
            layoutParams.rightMargin = !align ? 0 : (int)margin;
            mGlyphView.setLayoutParams(layoutParams);

            // Update text, size and alignment
            mGlyphView.setText(typesetInfo);
            // The typeset size is taken as raw pixels, not scaled units.
            mGlyphView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mGlyphView.setGravity(align ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    /**
     * Sets state of glyph range to display the text on the view
     * @param beginRangePosition begin of the range
     * @param endRangePosition end of the range
     * @param state state of glyph range to display
     */
    public void setGlyphViewRangeState(int beginRangePosition, int endRangePosition, int state)
    {
        if (mGlyphView != null)
        {
            mGlyphView.setGlyphRangeState(beginRangePosition, endRangePosition, state);
        }
    }

    /**
     * @return the paint object the glyph view uses to display the recognized text.
     */
    public TextPaint getGlyphViewPaint()
    {
        TextPaint textPaint = null;
        if (mGlyphView != null)
        {
            textPaint = mGlyphView.getPaint();
        }
        return textPaint;
    }

    /**
     * Sets background as a repeatable drawable.
     * @param drawable the drawable to be used as last resort for the background
     */
    public void setWritingBackgroundDrawable(Drawable drawable)
    {
        // Only a bitmap drawable can tile, so it gets REPEAT on both axes. Any other drawable is
        // set unchanged, and null clears the background.
        if (drawable instanceof BitmapDrawable)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            setBackgroundDrawable(bitmapDrawable);
        }
        else
        {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Sets the cursor overflow's top and bottom margin.
     * <p>
     * The top margin extends the cursor above the text ascent, the bottom margin extends it below the baseline.
     * @param top top space
     * @param bottom bottom space
     */
    public void setCursorMargins(float top, float bottom)
    {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        mCursorTopMargin = DimensionHelper.validate("Cursor top margin", top, -100, 100, displayMetrics);
        mCursorBottomMargin = DimensionHelper.validate("Cursor bottom margin", bottom, -100, 100, displayMetrics);

        requestLayout();
    }

    /**
     * @return cursor top margin, refer to {@link #setCursorMargins(float, float)}
     */
    public float getCursorTopMargin()
    {
        return mCursorTopMargin;
    }

    /**
     * @return cursor bottom margin, refer to {@link #setCursorMargins(float, float)}
     */
    public float getCursorBottomMargin()
    {
        return mCursorBottomMargin;
    }

    /**
     * Sets the position of the cursor in pixel
     * @param position the position of the cursor
     */
    public void setCursorPosition(float position)
    {
        if (mCursorView != null)
        {
            final LayoutParams layoutParams = (LayoutParams)mCursorView.getLayoutParams();
            // The position is stored as a left margin, truncated to int. getCursorPosition returns
            // the laid-out left, which is updated only after the next layout.
            layoutParams.leftMargin = (int)position;
            mCursorView.setLayoutParams(layoutParams);
        }
    }

    /**
     * @return the current position of the cursor in pixel
     */
    public float getCursorPosition()
    {
        float position = 0;
        if (mCursorView != null)
        {
            position = mCursorView.getLeft();
        }
        return position;
    }

    /**
     * Override to:
     * <pre>
     * - Overlap internal views: ink / text / baseline and related margins (margin is a non standard attribute)
     * - Adjust caret height related {@link #mGlyphView} and {@link #mBaselineView} position's (Y).
     * </pre>
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Only the single-line setup creates all three views. The single-char setup keeps the
        // default FrameLayout placement.
        if (mBaselineView != null && mGlyphView != null && mCursorView != null)
        {
            // Put the glyph view's text baseline on the baseline view's top
            int glyphViewLeftEdge = ((LayoutParams)mGlyphView.getLayoutParams()).leftMargin;
            int glyphViewRightEdge = glyphViewLeftEdge + mGlyphView.getMeasuredWidth();
            // The glyph view's top is placed so its text baseline sits on the baseline view's top;
            // for example, a baseline top of 105 and a glyph baseline of 40 put the glyph top at
            // 65.
            int glyphViewTopEdge = mBaselineView.getTop() - mGlyphView.getBaseline();
            int glyphViewBottomEdge = glyphViewTopEdge + mGlyphView.getMeasuredHeight();
            mGlyphView.layout(glyphViewLeftEdge, glyphViewTopEdge, glyphViewRightEdge, glyphViewBottomEdge);

            // Cursor spans from the text ascent above the baseline to the baseline, plus margins
            int cursorViewLeftEdge = ((LayoutParams)mCursorView.getLayoutParams()).leftMargin;
            int cursorViewRightEdge = cursorViewLeftEdge + mCursorView.getMeasuredWidth();
            // The cursor runs from the text ascent plus the top margin above the baseline down to
            // the bottom margin below it; for example, a baseline top of 105, an ascent of 30 and
            // margins of 2 and 15 give top 73 and bottom 120.
            int cursorViewTopEdge = (int)(mBaselineView.getTop() - mGlyphView.getTextAscent() - mCursorTopMargin);
            int cursorViewBottomEdge = (int)(mBaselineView.getTop() + mCursorBottomMargin);
            mCursorView.layout(cursorViewLeftEdge, cursorViewTopEdge, cursorViewRightEdge, cursorViewBottomEdge);
        }
    }

    /**
     * Override to notify about the size of the writing view.
     * @see OnWritingViewSizeChangedListener
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The listener fires only on a real size change, and the first layout from 0x0 counts as
        // one.
        if ((w != oldw || h != oldh) && mOnWritingViewSizeChangedListener != null)
        {
            mOnWritingViewSizeChangedListener.onWritingViewSizeChanged(this, w, h);
        }
    }

    @Override
    public void onStrokeAdded(final TextController controller, int strokeIdentifier, Path path)
    {
        mInkView.addStroke(strokeIdentifier, path);
        // The capture layer is cleared once the stroke is handed to the ink view, so the stroke is
        // not shown in both layers.
        mInkCaptureView.clear();
    }

    @Override
    public void onStrokeFadeOut(final TextController controller, int strokeIdentifier, final float fadeOutFactor, int insertDuration, int fadeOutDuration)
    {
        mInkView.fadeOutStroke(strokeIdentifier, fadeOutFactor, insertDuration, fadeOutDuration);
    }

    @Override
    public void onStrokeRemoved(final TextController controller, int strokeIdentifier)
    {
        mInkView.removeStroke(strokeIdentifier);
    }

}
