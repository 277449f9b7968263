/*
 * Hosts a wide handwriting surface inside a horizontal scroll view, with a scrollbar strip of two
 * arrows and a bar pinned to the bottom edge, and connects them to a single-line recognition
 * controller. Pen input captured by the writing view's ink capture view is passed to the
 * controller. The controller's callbacks then set scroll bounds, baseline, cursor and glyph text
 * on the child views, and forward gesture, pen and text events to the client listeners stored
 * here. The controller exists only after registerCertificate succeeds and is dropped again by
 * dispose. While it is absent, engine-backed methods throw IllegalStateException, but purely
 * visual settings still reach the child views. Scroll view, scroll arrow, widget size and writing
 * view size events are reported back to the controller, which keeps its scroll offset, viewport
 * and content size in step with the views.
 */
package com.evtatec.atk.sltw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtatec.atk.core.CaptureInfo;
import com.evtatec.atk.core.ui.IStroker;
import com.evtatec.atk.sltw.controller.SingleLineController;
import com.evtatec.atk.text.CandidateInfo;
import com.evtatec.atk.text.common.config.Config;
import com.evtatec.atk.text.common.controller.TextController;
import com.evtatec.atk.text.common.util.DimensionHelper;
import com.evtatec.atk.text.common.util.TypesetHelper;
import com.evtatec.atk.text.common.util.TypesetInfo;
import com.evtatec.atk.text.common.view.InkCaptureView;
import com.evtatec.atk.text.common.view.ScrollArrowView;
import com.evtatec.atk.text.common.view.ScrollView;
import com.evtatec.atk.text.common.view.ScrollbarView;
import com.evtatec.atk.text.common.view.WritingView;

import java.util.List;

/**
 * One object serves as the listener for every source: the controller, the ink capture view, the
 * scroll view, both arrows and the writing view. Each registration therefore passes this, and the
 * overloaded callbacks are told apart by their first parameter's type.
 */
public class SingleLineWidget extends FrameLayout implements
		SingleLineWidgetApi,
		InkCaptureView.OnPenListener,
		// controller listeners
		TextController.OnTextChangedListener,
		TextController.OnReturnGestureListener,
		TextController.OnEraseGestureListener,
		TextController.OnSelectGestureListener,
		TextController.OnUnderlineGestureListener,
		TextController.OnJoinGestureListener,
		TextController.OnInsertGestureListener,
		TextController.OnOverwriteGestureListener,
		TextController.OnConfiguredListener,
		TextController.OnPenDownListener,
		TextController.OnPenUpListener,
		TextController.OnPenMoveListener,
		TextController.OnPenAbortListener,
		SingleLineController.OnSingleTapAtListener,
		SingleLineController.OnLongPressAtListener,
		SingleLineController.OnScrollListener,
		SingleLineController.OnUserScrollListener,
		SingleLineController.OnBaselineListener,
		SingleLineController.OnCursorListener,
		SingleLineController.OnTypesetListener,
		SingleLineController.OnGlyphViewListener,

		// view listeners
		WritingView.OnWritingViewSizeChangedListener,
		ScrollView.OnScrollListener,
		ScrollView.OnUserScrollListener,
		ScrollArrowView.OnScrollArrowTouchListener
{
	private static final String TAG = "SingleLineWidget";

	/**
	 * Scrolled content holding the ink, glyph, baseline and cursor views. It sits inside
	 * mScrollView, and its size changes are reported to onWritingViewSizeChanged.
	 */
	private WritingView mWritingView;

	/**
	 * Horizontal strip added at the bottom of the frame. It holds the left arrow, the bar and the
	 * right arrow, in that order.
	 */
	private LinearLayout		mScrollbarLayout;
	private ScrollView			mScrollView;
	private ScrollbarView		mScrollbarView;
	private ScrollArrowView		mLeftScrollArrowView;
	private ScrollArrowView		mRightScrollArrowView;

	/**
	 * Null until registerCertificate builds it and null again after dispose. isDisposed is simply
	 * this null test, so every guarded method and every forwarding callback depends on it.
	 */
	private SingleLineController	mController;
	/**
	 * Computes x-heights and typesets glyphs with the writing view's glyph paint. Its width starts
	 * at 32768 to match the writing view's minimum width and later follows the writing view's
	 * measured width.
	 */
	private TypesetHelper			mTypesetHelper;

	/**
	 * Client callbacks registered through the API setters. A null field means the event is
	 * dropped, and each setter replaces any earlier listener rather than adding one.
	 */
	private SingleLineWidgetApi.OnTextChangedListener			mOnTextChangedListener;
	private SingleLineWidgetApi.OnSingleTapGestureListener		mOnSingleTapGestureListener;
	private SingleLineWidgetApi.OnLongPressGestureListener		mOnLongPressGestureListener;
	private SingleLineWidgetApi.OnReturnGestureListener			mOnReturnGestureListener;
	private SingleLineWidgetApi.OnEraseGestureListener			mOnEraseGestureListener;
	private SingleLineWidgetApi.OnSelectGestureListener			mOnSelectGestureListener;
	private SingleLineWidgetApi.OnUnderlineGestureListener		mOnUnderlineGestureListener;
	private SingleLineWidgetApi.OnJoinGestureListener			mOnJoinGestureListener;
	private SingleLineWidgetApi.OnInsertGestureListener			mOnInsertGestureListener;
	private SingleLineWidgetApi.OnOverwriteGestureListener		mOnOverwriteGestureListener;
	private SingleLineWidgetApi.OnConfiguredListener			mOnConfiguredListener;
	private SingleLineWidgetApi.OnPenDownListener				mOnPenDownListener;
	private SingleLineWidgetApi.OnPenUpListener					mOnPenUpListener;
	private SingleLineWidgetApi.OnPenMoveListener				mOnPenMoveListener;
	private SingleLineWidgetApi.OnPenAbortListener				mOnPenAbortListener;
	private SingleLineWidgetApi.OnUserScrollBeginListener		mOnUserScrollBeginListener;
	private SingleLineWidgetApi.OnUserScrollEndListener			mOnUserScrollEndListener;
	private SingleLineWidgetApi.OnUserScrollListener			mOnUserScrollListener;

	/**
	 * Each of the three constructors builds the child views only. Engine-backed calls throw until
	 * registerCertificate has created the controller.
	 */
	public SingleLineWidget(Context context) {
		super(context);
		initViews(context);
	}

	public SingleLineWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SingleLineWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	/**
	 * The writing view is given a minimum width of 32768 so the scroll view has a wide strip of
	 * content to move across.
	 */
	private void initViews(Context context) {
		mWritingView = new WritingView(context);
		mWritingView.initForSingleLineWidget(context);
		mWritingView.getInkCaptureView().setOnPenListener(this);
		mWritingView.setOnWritingViewSizeChangedListener(this);
		mWritingView.setMinimumWidth(32768);
		mScrollView = new ScrollView(context);
		mScrollView.setOnScrollListener(this);
		mScrollView.setOnUserScrollListener(this);
		// Ink, stroke and size callbacks are hooked up before the writing view is placed in the
		// scroll view, so they are in place from the first layout pass.
		mScrollView.addView(mWritingView);

		// This call must come before the scrollbar layout is added below, because it is what
		// creates mScrollbarLayout; without it addView would receive null.
		initializeScrollbar(context);
		
		mTypesetHelper = new TypesetHelper();
		// This width matches the writing view's minimum width, so x-height and typeset work before
		// the first size callback uses the same width as the content.
		mTypesetHelper.setWidth(32768);
		
		// add children views
		addView(mScrollView);
		// The scrollbar layout is added after the scroll view, and a FrameLayout draws later
		// children on top. The bar therefore overlays the bottom of the writing area, spanning the
		// full width and kept to its own wrapped height by Gravity.BOTTOM.
		addView(mScrollbarLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setLayerType(View.LAYER_TYPE_NONE, null);
	}

	/**
	 * Runs once, right after a controller is created and registered. It wires every controller
	 * event to this widget or the writing view and sets starting dimensions derived from the
	 * display metrics.
	 */
	private void initController() {
		// Both user limits are set to zero before any listener is attached.
		mController.setUserObjectCountLimit(0);
		mController.setUserHandwritingContextCountLimit(0);
		
		// Linking drawing events to the writing view
		mController.setOnStrokeAddedListener(mWritingView);
		mController.setOnStrokeRemovedListener(mWritingView);
		mController.setOnStrokeFadeOutListener(mWritingView);

		// Linking various events to us
		mController.setOnTextChangedListener(this);
		mController.setOnSingleTapAtListener(this);
		mController.setOnLongPressAtListener(this);
		mController.setOnReturnGestureListener(this);
		mController.setOnEraseGestureListener(this);
		mController.setOnSelectGestureListener(this);
		mController.setOnUnderlineGestureListener(this);
		mController.setOnJoinGestureListener(this);
		mController.setOnInsertGestureListener(this);
		mController.setOnOverwriteGestureListener(this);
		mController.setOnConfiguredListener(this);
		mController.setOnPenDownListener(this);
		mController.setOnPenUpListener(this);
		mController.setOnPenMoveListener(this);
		mController.setOnPenAbortListener(this);
		mController.setOnScrollListener(this);
		mController.setOnUserScrollListener(this);
		mController.setOnBaselineListener(this);
		mController.setOnCursorListener(this);
		mController.setOnTypesetListener(this);
		mController.setOnGlyphViewListener(this);

		// Setting default values
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// The controller receives the physical x and y densities, and the following sizes are
		// converted with the same metrics, so its coordinates match the views' pixel coordinates.
		mController.setResolution(metrics.xdpi, metrics.ydpi);
		mController.setScrollMargin(DimensionHelper.getDimension(40, metrics));
		mController.setTransientSpaceWidth(DimensionHelper.getDimension(40, metrics));

		// Each configured text size is converted to a dimension. Its x-height is measured with the
		// glyph view's paint and passed alongside it, in the same way setTextSizes does for sizes
		// set later.
		float[] textSizes = DimensionHelper.getDimensionArray(Config.TEXT_SIZES, metrics);
		float[] xHeights = mTypesetHelper.computeXHeights(textSizes, mWritingView.getGlyphViewPaint());
		mController.setTextSizes(textSizes, xHeights);
		mController.setTextMargin(DimensionHelper.getDimension(50, metrics));
		mController.setBaselinePosition(DimensionHelper.getDimension(105, metrics));
	}

	/**
	 * Builds the controller only on the first call. If a controller already exists, true is
	 * returned and certContent is not read.
	 */
	@Override
	public boolean registerCertificate(byte[] certContent) {
		if (mController == null) {
			try {
				// If the constructor throws IllegalStateException, or the engine's native libraries
				// can't be loaded (LinkageError), mController stays null and false is returned.
				mController = new SingleLineController(certContent, getContext());
			} catch (IllegalStateException | LinkageError e) {
				Log.e(TAG, "An exception occurred while registering the certificate");
				return false;
			}
			// Construction alone is not enough: listeners and defaults are installed only when the
			// static registration check reports success. Otherwise false is returned without
			// running initController.
			if (SingleLineController.isRegistered()) {
				initController();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Builds the bar and the two arrows. Both arrows report to this same listener, and the touch
	 * callbacks tell them apart by reference.
	 */
	private void initializeScrollbar(Context context) {
		// create scrollbar views and add them to the scrollbar layout
		mScrollbarView = new ScrollbarView(context);
		mLeftScrollArrowView = new ScrollArrowView(context);
		mLeftScrollArrowView.setOnScrollArrowTouchListener(this);
		mRightScrollArrowView = new ScrollArrowView(context);
		mRightScrollArrowView.setOnScrollArrowTouchListener(this);
		
		// create scrollbar layout and add scrollbar views to it
		mScrollbarLayout = new LinearLayout(context);
		// Weights of 0, 1 and 0 let the bar take all the width left between the two wrap-content
		// arrows. For example, with a 480 px strip and two 40 px arrows, the bar gets 400 px.
		mScrollbarLayout.addView(mLeftScrollArrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		mScrollbarLayout.addView(mScrollbarView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		mScrollbarLayout.addView(mRightScrollArrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
	}

	/*-
	 * Render settings
	 */
	
	public void setStrokeLayerType(int layerType) {
		// The render settings below go straight to the writing view and are not guarded, so they
		// can be applied before registerCertificate or after dispose.
		mWritingView.getInkView().setStrokeLayerType(layerType);
	}

	public int getStrokeLayerType() {
		return mWritingView.getInkView().getStrokeLayerType();		
	}

	public void setInkColor(int color) {
		mWritingView.setInkColor(color);
	}

	public int getInkColor() {
		return mWritingView.getInkColor();
	}

	public void setInkWidth(float inkWidth) {
		mWritingView.setInkWidth(inkWidth);
	}
	
	public float getInkWidth() {
		return mWritingView.getInkWidth();
	}

	public void setInkEffect(IStroker.Stroking inkEffect) {
		mWritingView.setInkEffect(inkEffect);
	}
	
	public IStroker.Stroking getInkEffect() {
		return mWritingView.getInkEffect();
	}

	/*-
	 * Engine settings
	 */
	
	public void setLongPressDelay(int delay) {
		// Like every engine-backed accessor below, it throws IllegalStateException when no
		// controller exists, either before a successful registerCertificate or after dispose.
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setLongPressDelay(delay);
	}

	public int getLongPressDelay() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getLongPressDelay();
	}

	public void setWordCandidateListSize(int size) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setWordCandidateListSize(size);
	}

	public int getWordCandidateListSize() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getWordCandidateListSize();
	}

	public void setCharacterCandidateListSize(int size) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setCharacterCandidateListSize(size);
	}

	public int getCharacterCandidateListSize() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getCharacterCandidateListSize();
	}

	public void setSpeedQualityCompromise(int compromise) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setSpeedQualityCompromise(compromise);
	}

	public int getSpeedQualityCompromise() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getSpeedQualityCompromise();
	}

	public void setUserLexicon(List<String> userLexicon) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setUserLexicon(userLexicon);
	}

	public List<String> getUserLexicon() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getUserLexicon();
	}
	
	public void enableGesture(int gestureId) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.enableGesture(gestureId);
	}

	public void disableGesture(int gestureId) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.disableGesture(gestureId);
	}

	public boolean isGestureEnabled(int gestureId) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.isGestureEnabled(gestureId);
	}

	/*-
	 * Typeface and text settings
	 */
	
	@Override
	public void setTypeface(Typeface typeface) {
		// It checks the controller even though only the writing view is changed, so a typeface
		// cannot be set on an unregistered or disposed widget.
		if (mController == null) {
			throw new IllegalStateException();
		}
		mWritingView.setTypeface(typeface);
	}

	@Override
	public Typeface getTypeface() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mWritingView.getTypeface();
	}

	@Override
	public void setTextSize(float size) {
		// A single size becomes a one-element array, so it goes through the same x-height
		// computation as several sizes.
		setTextSizes(new float[] { size });
	}

	public void setTextSizes(float[] sizes) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// X-heights are measured with the glyph view's current paint, giving one x-height per
		// entry of sizes. The controller then receives both arrays together.
		float[] xHeights = mTypesetHelper.computeXHeights(sizes, mWritingView.getGlyphViewPaint());
		mController.setTextSizes(sizes, xHeights);
	}
	
	@Override
	public float[] getTextSizes() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getTextSizes();
	}
	
	@Override
	public void setTextColor(int color) {
		// ColorStateList.valueOf yields a list that returns this one color for every view state.
		setTextColors(ColorStateList.valueOf(color));
	}

	@Override
	public void setTextColors(ColorStateList colors) {
		mWritingView.setTextColors(colors);
	}

	@Override
	public ColorStateList getTextColors() {
		return mWritingView.getTextColors();
	}
	
	@Override
	public void setTextMargin(float margin) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setTextMargin(margin);
	}
	
	@Override
	public float getTextMargin() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getTextMargin();
	}

	/*-
	 * Writing area appearance settings
	 */
	
	@Override
	public void setWritingAreaBackground(Drawable background) {
		// The appearance setters from here to the scroll settings change only child views and are
		// not guarded by the controller check.
		mWritingView.setWritingBackgroundDrawable(background);
	}
	
	@Override
	public void setWritingAreaBackgroundColor(int color) {
		mWritingView.setBackgroundColor(color);
	}
	
	@Override
	public void setWritingAreaBackgroundResource(int resid) {
		mWritingView.setWritingBackgroundDrawable(getResources().getDrawable(resid));
	}

	public Drawable getWritingAreaBackground() {
		return mWritingView.getBackground();
	}

	/*-
	 * Baseline appearance settings
	 */
	
	@Override
	public void setBaselinePosition(float position) {
		// Baseline position is a layout value, so it goes to the controller, which later reports
		// it back through onApplyTypeset. Thickness and color are only drawn, so they go directly
		// to the writing view.
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setBaselinePosition(position);
	}

	@Override
	public float getBaselinePosition() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getBaselinePosition();
	}
	
	@Override
	public void setBaselineThickness(float baselineThickness) {
		mWritingView.setBaselineThickness(baselineThickness);
	}
	
	@Override
	public float getBaselineThickness() {
		return mWritingView.getBaselineThickness();
	}
	
	@Override
	public void setBaselineColor(int color) {
		mWritingView.setBaselineColor(color);
	}

	@Override
	public int getBaselineColor() {
		return mWritingView.getBaselineColor();
	}

	/*-
	 * Scrollbar appearance settings
	 */
	
	@Override
	public void setScrollbar(Drawable drawable) {
		// Bar drawables are set on the scrollbar view. Its pressed state is toggled by the
		// user-scroll begin and end callbacks.
		mScrollbarView.setScrollbarDrawable(drawable);
	}

	@Override
	public void setScrollbarResource(int resid) {
		mScrollbarView.setScrollbarDrawable(getResources().getDrawable(resid));
	}
	
	@Override
	public Drawable getScrollbar() {
		return mScrollbarView.getScrollbarDrawable();
	}

	@Override
	public void setScrollbarMask(Drawable drawable) {
		mScrollbarView.setScrollbarMaskDrawable(drawable);
	}
	
	@Override
	public void setScrollbarMaskResource(int resid) {
		mScrollbarView.setScrollbarMaskDrawable(getResources().getDrawable(resid));
	}

	@Override
	public Drawable getScrollbarMask() {
		return mScrollbarView.getScrollbarMaskDrawable();
	}

	@Override
	public void setScrollbarBackground(Drawable drawable) {
		mScrollbarView.setScrollbarBackgroundDrawable(drawable);
	}

	@Override
	public void setScrollbarBackgroundResource(int resid) {
		mScrollbarView.setScrollbarBackgroundDrawable(getResources().getDrawable(resid));
	}

	@Override
	public Drawable getScrollbarBackground() {
		return mScrollbarView.getScrollbarBackgroundDrawable();
	}

	@Override
	public void setLeftScrollArrow(Drawable leftScrollArrow) {
		// Arrow images only change appearance; their touches are handled in onScrollArrowTouchDown
		// and onScrollArrowTouchUp.
		mLeftScrollArrowView.setImageDrawable(leftScrollArrow);
	}
	
	@Override
	public void setLeftScrollArrowResource(int resid) {
		mLeftScrollArrowView.setImageResource(resid);
	}

	@Override
	public Drawable getLeftScrollArrow() {
		return mLeftScrollArrowView.getDrawable();
	}

	@Override
	public void setRightScrollArrow(Drawable rightScrollArrow) {
		mRightScrollArrowView.setImageDrawable(rightScrollArrow);
	}

	@Override
	public void setRightScrollArrowResource(int resid) {
		mRightScrollArrowView.setImageResource(resid);
	}

	@Override
	public Drawable getRightScrollArrow() {
		return mRightScrollArrowView.getDrawable();
	}

	/*-
	 * Cursor appearance settings
	 */
	
	@Override
	public void setCursorMargins(float top, float bottom) {
		mWritingView.setCursorMargins(top, bottom);
	}
	
	@Override
	public float getCursorTopMargin() {
		return mWritingView.getCursorTopMargin();
	}

	@Override
	public float getCursorBottomMargin() {
		return mWritingView.getCursorBottomMargin();
	}

	@Override
	public void setCursor(Drawable cursor) {
		// The cursor image lives on the writing view's cursor view, whose visibility, blinking and
		// position are driven by controller callbacks.
		mWritingView.getCursorView().setImageDrawable(cursor);
	}

	@Override
	public void setCursorResource(int resid) {
		mWritingView.getCursorView().setImageResource(resid);
	}

	@Override
	public Drawable getCursor() {
		return mWritingView.getCursorView().getDrawable();
	}

	/*-
	 * Scrolling settings
	 */
	
	@Override
	public void setAutoScrollMargin(float scrollMargin) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setScrollMargin(scrollMargin);
	}
	
	@Override
	public float getAutoScrollMargin() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getScrollMargin();
	}

	@Override
	public void setAutoScrollEnabled(boolean enabled) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setAutoScrollEnabled(enabled);
	}

	@Override
	public boolean isAutoScrollEnabled() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.isAutoScrollEnabled();
	}
	
	public void setAutoScrollDelay(int delay) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// A single delay is passed for both cases, so for example setAutoScrollDelay(300) is the
		// same as setAutoScrollDelays(300, 300).
		mController.setAutoScrollDelays(delay, delay);
	}
	
	public void setAutoScrollDelays(int delayWhenNearlyEmpty, int delayWhenNearlyFull) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setAutoScrollDelays(delayWhenNearlyEmpty, delayWhenNearlyFull);
	}

	public int getAutoScrollDelayWhenNearlyEmpty() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Delay 1 is the first argument of setAutoScrollDelays, the nearly-empty value; delay 2
		// below is the nearly-full value.
		return mController.getAutoScrollDelay1();
	}
	
	public int getAutoScrollDelayWhenNearlyFull() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getAutoScrollDelay2();
	}

	/*-
	 * Typeset settings
	 */
	
	@Override
	public void setAutoTypesetEnabled(boolean enabled) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setAutoTypesetEnabled(enabled);
	}

	@Override
	public boolean isAutoTypesetEnabled() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.isAutoTypesetEnabled();
	}

	public void setAutoTypesetDelay(int delay) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// As with scrolling, one delay fills both the nearly-empty and the nearly-full slot.
		mController.setAutoTypesetDelays(delay, delay);
	}
	
	public void setAutoTypesetDelays(int delayWhenNearlyEmpty, int delayWhenNearlyFull) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setAutoTypesetDelays(delayWhenNearlyEmpty, delayWhenNearlyFull);
	}

	public int getAutoTypesetDelayWhenNearlyEmpty() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Delay 1 and delay 2 follow the argument order of setAutoTypesetDelays.
		return mController.getAutoTypesetDelay1();
	}
	
	public int getAutoTypesetDelayWhenNearlyFull() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getAutoTypesetDelay2();
	}
	
	@Override
	public void setTransientSpaceEnabled(boolean enabled) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setTransientSpaceEnabled(enabled);
	}

	@Override
	public boolean isTransientSpaceEnabled() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.isTransientSpaceEnabled();
	}

	/*-
	 * Text management methods
	 */

	@Override
	public void clear() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.clear();
	}

	@Override
	public void setText(String text) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setText(text);
	}

	@Override
	public String getText() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getText();
	}
	
	@Override
	public boolean replaceCharacters(int startIndex, int selectionEndIndex, String replacementText) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// The controller's boolean result is returned unchanged to the caller.
		return mController.replaceCharacters(startIndex, selectionEndIndex, replacementText);
	}
	
	@Override
	public CandidateInfo getWordCandidates(int index) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getWordCandidateInfo(index);
	}
	
	@Override
	public CandidateInfo getCharacterCandidates(int index) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getCharacterCandidateInfo(index);
	}

	@Override
	public void addStroke(List<CaptureInfo> captureList) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.addStroke(captureList);
	}
	
	@Override
	public void penDown(CaptureInfo capture) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Programmatic pen events are fed into the ink capture view rather than the controller.
		// They then take the same path as touch input: the ink view draws them and calls onPenDown
		// further below, which forwards them to the controller.
		mWritingView.getInkCaptureView().penDown(capture.getX(), capture.getY(), capture.getF(), capture.getW(), capture.getT(), false);
	}

	@Override
	public void penUp(CaptureInfo capture) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Pen up and move reuse the same CaptureInfo fields in the same order as pen down, through
		// the ink capture view.
		mWritingView.getInkCaptureView().penUp(capture.getX(), capture.getY(), capture.getF(), capture.getW(), capture.getT());
	}

	@Override
	public void penMove(CaptureInfo capture) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mWritingView.getInkCaptureView().penMove(capture.getX(), capture.getY(), capture.getF(), capture.getW(), capture.getT());
	}

	@Override
	public void penAbort() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Aborting through the ink capture view leads to onPenAbort(InkCaptureView), which
		// forwards the abort to the controller.
		mWritingView.getInkCaptureView().penAbort();
	}

	@Override
	public void clearSearchPath() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.clearSearchPath();
	}

	@Override
	public void addSearchDir(String searchDir) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.addSearchDir(searchDir);
	}

	@Override
	public void configure(String section, String jsonData) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.configure(section, jsonData);
	}

	@Override
	public int getErrorCode() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getErrorCode();
	}

	@Override
	public String getErrorString() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getErrorString();
	}

	@Override
	public void dispose() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// The controller is disposed before the field is cleared. After this, isDisposed is true,
		// guarded methods throw, controller callbacks stop forwarding, and a later
		// registerCertificate would build a new controller.
		mController.dispose();
		mController = null;
	}

	@Override
	public boolean isDisposed() {
		return mController == null;
	}

	/*-
	 * Scroll methods
	 */
	
	@Override
	public int getWritingAreaScrollX() {
		// Scroll offsets are read from the scroll view itself and are not guarded, so they remain
		// available after dispose.
		return mScrollView.getCurrentX();
	}

	@Override
	public int getWritingAreaScrollY() {
		return mScrollView.getCurrentY();
	}
	
	@Override
	public void smoothScrollToCursor() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Scroll requests go to the controller rather than the scroll view. The controller answers
		// through onScrollTo, which moves mScrollView.
		mController.smoothScrollToCursor();
	}

	@Override
	public void scrollToCursor() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.scrollToCursor();
	}

	@Override
	public void smoothScrollTo(int x) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.smoothScrollTo(x);
	}

	@Override
	public void scrollTo(int x) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.scrollTo(x);
	}

	public void smoothCenterTo(int cursorOrSelectionIndex) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.smoothCenterTo(cursorOrSelectionIndex);
	}

	public void centerTo(int cursorOrSelectionIndex) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.centerTo(cursorOrSelectionIndex);
	}

	@Override
	public boolean isUserScrolling() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.isUserScrolling();
	}

	/*-
	 * Cursor management methods
	 */
	
	@Override
	public void setCursorIndex(int index) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.setCursorIndex(index);
	}

	@Override
	public int getCursorIndex() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getCursorIndex();
	}
	
	@Override
	public boolean moveCursorToVisibleIndex() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.moveCursorToVisibleIndex();
	}

	/*-
	 * Selection management methods
	 */
	
	@Override
	public void clearSelection() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		// Clearing the selection is delegated unchanged to the controller.
		mController.clearSelection();;
	}

	@Override
	public void selectWord(int index) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.selectWord(index);
	}

	@Override
	public void selectCharacter(int index) {
		if (mController == null) {
			throw new IllegalStateException();
		}
		mController.selectCharacter(index);
	}

	@Override
	public int getSelectionIndex() {
		if (mController == null) {
			throw new IllegalStateException();
		}
		return mController.getSelectionIndex();
	}

	/*-
	 * Widget listener methods
	 */
	
	@Override
	public void setOnTextChangedListener(SingleLineWidgetApi.OnTextChangedListener listener) {
		// Each setter only stores the reference, and passing null turns that event off. The
		// matching controller callback below checks the field before each use.
		mOnTextChangedListener = listener;
	}

	@Override
	public void setOnSingleTapGestureListener(SingleLineWidgetApi.OnSingleTapGestureListener listener) {
		mOnSingleTapGestureListener = listener;
	}

	@Override
	public void setOnLongPressGestureListener(SingleLineWidgetApi.OnLongPressGestureListener listener) {
		mOnLongPressGestureListener = listener;
	}

	@Override
	public void setOnReturnGestureListener(SingleLineWidgetApi.OnReturnGestureListener listener) {
		mOnReturnGestureListener = listener;
	}

	@Override
	public void setOnEraseGestureListener(SingleLineWidgetApi.OnEraseGestureListener listener) {
		mOnEraseGestureListener = listener;
	}

	@Override
	public void setOnSelectGestureListener(SingleLineWidgetApi.OnSelectGestureListener listener) {
		mOnSelectGestureListener = listener;
	}

	@Override
	public void setOnUnderlineGestureListener(SingleLineWidgetApi.OnUnderlineGestureListener listener) {
		mOnUnderlineGestureListener = listener;
	}

	@Override
	public void setOnJoinGestureListener(SingleLineWidgetApi.OnJoinGestureListener listener) {
		mOnJoinGestureListener = listener;
	}
	
	@Override
	public void setOnInsertGestureListener(SingleLineWidgetApi.OnInsertGestureListener listener) {
		mOnInsertGestureListener = listener;
	}
	
	@Override
	public void setOnOverwriteGestureListener(SingleLineWidgetApi.OnOverwriteGestureListener listener) {
		mOnOverwriteGestureListener = listener;
	}

	@Override
	public void setOnConfiguredListener(SingleLineWidgetApi.OnConfiguredListener listener) {
		mOnConfiguredListener = listener;
	}

	@Override
	public void setOnPenDownListener(SingleLineWidgetApi.OnPenDownListener listener) {
		mOnPenDownListener = listener;
	}

	@Override
	public void setOnPenUpListener(SingleLineWidgetApi.OnPenUpListener listener) {
		mOnPenUpListener = listener;
	}

	@Override
	public void setOnPenMoveListener(SingleLineWidgetApi.OnPenMoveListener listener) {
		mOnPenMoveListener = listener;
	}

	@Override
	public void setOnPenAbortListener(SingleLineWidgetApi.OnPenAbortListener listener) {
		mOnPenAbortListener = listener;
	}

	@Override
	public void setOnUserScrollBeginListener(SingleLineWidgetApi.OnUserScrollBeginListener listener) {
		mOnUserScrollBeginListener = listener;
	}
	
	@Override
	public void setOnUserScrollEndListener(SingleLineWidgetApi.OnUserScrollEndListener listener) {
		mOnUserScrollEndListener = listener;
	}
	
	@Override
	public void setOnUserScrollListener(SingleLineWidgetApi.OnUserScrollListener listener) {
		mOnUserScrollListener = listener;
	}

	/*-
	 * Controller listener methods
	 */
	
	@Override
	public void onTextChanged(TextController controller, String text, boolean isUndoable) {
		// Events are forwarded only when a client listener is set and the widget is not disposed.
		// The client receives this widget, not the internal controller.
		if (mOnTextChangedListener != null && !isDisposed()) {
			mOnTextChangedListener.onTextChanged(this, text, isUndoable);
		}
	}
		
	@Override
	public void onSingleTapAt(SingleLineController controller, int endIndex) {
		if (mOnSingleTapGestureListener != null && !isDisposed()) {
			mOnSingleTapGestureListener.onSingleTapGesture(this, endIndex);
		}
		// Whether or not a client listener exists, the ink capture view's current capture is
		// cancelled and cleared, so the tap is not left on screen or continued as a stroke.
		mWritingView.getInkCaptureView().cancel();
		mWritingView.getInkCaptureView().clear();
	}

	@Override
	public void onLongPressAt(SingleLineController controller, int endIndex) {
		if (mOnLongPressGestureListener != null && !isDisposed()) {
			mOnLongPressGestureListener.onLongPressGesture(this, endIndex);
		}
		// A long press likewise cancels and clears the ink capture view after the optional client
		// callback.
		mWritingView.getInkCaptureView().cancel();
		mWritingView.getInkCaptureView().clear();
	}

	@Override
	public void onReturnGesture(TextController controller, int index) {
		if (mOnReturnGestureListener != null && !isDisposed()) {
			mOnReturnGestureListener.onReturnGesture(this, index);
		}
	}

	/**
	 * Range gestures pass the controller's start and end indices through unchanged.
	 */
	@Override
	public void onEraseGesture(TextController controller, int startIndex, int endIndex) {
		if (mOnEraseGestureListener != null && !isDisposed()) {
			mOnEraseGestureListener.onEraseGesture(this, startIndex, endIndex);
		}
	}

	@Override
	public void onSelectGesture(TextController controller, int startIndex, int endIndex) {
		if (mOnSelectGestureListener != null && !isDisposed()) {
			mOnSelectGestureListener.onSelectGesture(this, startIndex, endIndex);
		}
	}

	@Override
	public void onUnderlineGesture(TextController controller, int startIndex, int endIndex) {
		if (mOnUnderlineGestureListener != null && !isDisposed()) {
			mOnUnderlineGestureListener.onUnderlineGesture(this, startIndex, endIndex);
		}
	}

	@Override
	public void onJoinGesture(TextController controller, int startIndex, int endIndex) {
		if (mOnJoinGestureListener != null && !isDisposed()) {
			mOnJoinGestureListener.onJoinGesture(this, startIndex, endIndex);
		}
	}
	
	@Override
	public void onInsertGesture(TextController controller, int index) {
		if (mOnInsertGestureListener != null && !isDisposed()) {
			mOnInsertGestureListener.onInsertGesture(this, index);
		}
	}
	
	@Override
	public void onOverwriteGesture(TextController controller, int startIndex, int endIndex) {
		if (mOnOverwriteGestureListener != null && !isDisposed()) {
			mOnOverwriteGestureListener.onOverwriteGesture(this, startIndex, endIndex);
		}
	}

	/**
	 * success is the controller's own result for the configure call.
	 */
	@Override
	public void onConfigured(TextController controller, boolean success) {
		if (mOnConfiguredListener != null && !isDisposed()) {
			mOnConfiguredListener.onConfigured(this, success);
		}
	}

	/**
	 * These pen callbacks come from the controller, unlike the InkCaptureView overloads further
	 * below, and go only to client listeners.
	 */
	@Override
	public void onPenDown(TextController controller, CaptureInfo capture) {
		if (mOnPenDownListener != null && !isDisposed()) {
			mOnPenDownListener.onPenDown(this, capture);
		}
	}

	@Override
	public void onPenUp(TextController controller, CaptureInfo capture) {
		if (mOnPenUpListener != null && !isDisposed()) {
			mOnPenUpListener.onPenUp(this, capture);
		}
	}

	@Override
	public void onPenMove(TextController controller, CaptureInfo capture) {
		if (mOnPenMoveListener != null && !isDisposed()) {
			mOnPenMoveListener.onPenMove(this, capture);
		}
	}
	
	@Override
	public void onPenAbort(TextController controller) {
		if (mOnPenAbortListener != null && !isDisposed()) {
			mOnPenAbortListener.onPenAbort(this);
		}
	}

	

	@Override
	public void onSetScrollBounds(SingleLineController controller, float minX, float maxX) {
		// Casting float to int truncates toward zero, so bounds of 12.9 and -3.7 become 12 and -3.
		mScrollView.setScrollBounds((int) minX, (int) maxX);
	}

	@Override
	public void onScrollTo(SingleLineController controller, float x, float y, boolean animated) {
		// The animated flag decides whether the scroll view jumps or scrolls smoothly; this is how
		// scrollTo and smoothScrollTo on the widget take effect.
		mScrollView.scrollTo((int) x, (int) y, animated);
	}
	
	@Override
	public void onUserScrollBegin(SingleLineController controller) {
		// Unlike the other controller forwards, the three user-scroll events check only for a
		// listener and not for disposal.
		if (mOnUserScrollBeginListener != null) {
			mOnUserScrollBeginListener.onUserScrollBegin(this);
		}
	}
	
	@Override
	public void onUserScrollEnd(SingleLineController controller) {
		if (mOnUserScrollEndListener != null) {
			mOnUserScrollEndListener.onUserScrollEnd(this);
		}
	}
	
	@Override
	public void onUserScroll(SingleLineController controller) {
		if (mOnUserScrollListener != null) {
			mOnUserScrollListener.onUserScroll(this);
		}
	}

	@Override
	public void onSetBaselineSpaces(SingleLineController controller, float[] spaces, float leftSpace, float rightSpace) {
		// Baseline spacing comes from the controller and is drawn by the writing view.
		// onApplyTypeset sets it in the same way from a TypesetInfo.
		mWritingView.setBaselineSpaces(spaces, leftSpace, rightSpace);
	}

	@Override
	public void onSetTransientSpaceVisible(SingleLineController controller,boolean visible) {
		mWritingView.getBaselineView().setTransientSpaceVisible(visible);
	}

	@Override
	public void onSetCursorVisible(SingleLineController controller, boolean visible) {
		mWritingView.getCursorView().setVisible(visible);
	}
	
	@Override
	public void onSetCursorBlinking(SingleLineController controller, boolean blink) {
		mWritingView.getCursorView().setBlinking(blink);
	}

	/**
	 * x is in the writing view's coordinates, the same space as the scroll bounds and offsets.
	 */
	@Override
	public void onMoveCursor(SingleLineController controller, float x) {
		mWritingView.setCursorPosition(x);
	}
	
	@Override
	public void onTypeset(SingleLineController controller, TypesetInfo typesetInfo) {
		// The helper fills in typesetInfo using the glyph paint and its current width, which
		// follows the writing view's width.
		mTypesetHelper.typeset(typesetInfo, mWritingView.getGlyphViewPaint());
	}

	@Override
	public void onTypesetReq(SingleLineController controller, TypesetInfo typesetInfo) {
		// The acknowledgement is sent only while a controller exists, since a request may arrive
		// around disposal.
		if (mController != null) {
			mController.typesetAck(typesetInfo);
		}
	}

	@Override
	public void onApplyTypeset(SingleLineController controller, TypesetInfo typesetInfo) {
		// The ink view is cleared first, so typeset glyphs replace the handwritten strokes rather
		// than drawing over them.
		mWritingView.clearInkView();
		mWritingView.setGlyphViewText(typesetInfo);
		float[] baselineSpaces = typesetInfo.getBaselineSpaces();
		float leftSpace = typesetInfo.getBaselineStart();
		float rightSpace = typesetInfo.getBaselineEnd();
		float baselinePosition = typesetInfo.getBaseline();
		// Baseline position is set before the spacing, so the spaces are laid out on the new
		// baseline.
		mWritingView.setBaselinePosition(baselinePosition);
		mWritingView.setBaselineSpaces(baselineSpaces, leftSpace, rightSpace);
		final int minX = (int) typesetInfo.getLeftScrollBound();
		final int maxX = (int) typesetInfo.getRightScrollBound();
		// Bounds are updated before the jump, so the scroll view already has the new range when it
		// moves. The move is immediate, not animated.
		mScrollView.setScrollBounds(minX, maxX);
		final int newScrollX = (int) typesetInfo.getScrollOffsetX();
		final int newScrollY = (int) typesetInfo.getScrollOffsetY();
		mScrollView.scrollTo(newScrollX, newScrollY, false);
	}

	@Override
	public void onSetGlyphViewRangeState(SingleLineController controller, int start, int end, int state) {
		mWritingView.setGlyphViewRangeState(start, end, state);
	}
	
	/*-
	 * InkCaptureView listener methods
	 */

	@Override
	public boolean canBeginCapture(InkCaptureView ink, float x, float y, boolean hasMultiplePointers) {
		// Capture depends only on the enabled state; the position and multi-pointer flag are
		// ignored.
		return isEnabled();
	}
	
	@Override
	public void onPenDown(InkCaptureView ink, CaptureInfo capture) {
		if (mController != null) {
			mController.penDown(capture.getX(), capture.getY(), capture.getF(), capture.getW(), capture.getT());
		}
		// Any ongoing scroll is stopped when the pen touches down, even without a controller, so
		// the content does not move under the pen.
		mScrollView.stopScrolling();
	}

	@Override
	public void onPenMove(InkCaptureView ink, CaptureInfo capture) {
		if (mController != null) {
			// Coordinates, force, width and time are unpacked from CaptureInfo in the same order
			// as for pen down.
			mController.penMove(capture.getX(), capture.getY(), capture.getF(), capture.getW(), capture.getT());
		}
	}

	@Override
	public void onPenUp(InkCaptureView ink, CaptureInfo capture) {
		if (mController != null) {
			mController.penUp(capture.getX(), capture.getY(), capture.getF(), capture.getW(), capture.getT());
		}
	}

	@Override
	public void onPenAbort(InkCaptureView ink) {
		if (mController != null) {
			mController.penAbort();
		}
	}

	/*-
	 * Scrolling feature for the widget's scrollbar
	 */

	@Override
	public boolean shouldBeginUserScroll(com.evtatec.atk.text.common.view.ScrollView scrollView, float x, float y) {
		// Bar bounds in this widget's coordinates are the strip's offset plus the bar's offset
		// inside the strip. For example, with the strip at left 0 and top 400, and the bar at left
		// 48 with width 384 and height 32, a touch at (100, 410) starts a user scroll.
		final int scrollbarViewLeft = mScrollbarLayout.getLeft() + mScrollbarView.getLeft();
		final int scrollbarViewTop  = mScrollbarLayout.getTop() + mScrollbarView.getTop();
		// The inequalities are strict, so a touch exactly on an edge, such as y == 400 above, is
		// rejected. A disabled widget never starts a user scroll.
		boolean touchIsInsideScrollbar = (scrollbarViewLeft < x && x < scrollbarViewLeft + mScrollbarView.getWidth()) && (scrollbarViewTop < y && y < scrollbarViewTop + mScrollbarView.getHeight());
		return touchIsInsideScrollbar  &&  isEnabled();
	}
	
	@Override
	public void onUserScrollBegin(com.evtatec.atk.text.common.view.ScrollView scrollView) {
		if(mController != null){
			// The controller is told the bar is held, and the bar shows its pressed state. Both
			// are skipped after dispose.
			mController.onScrollbarTouchDown();
			mScrollbarView.setPressed(true);
		}
	}
	
	@Override
	public void onUserScrollEnd(com.evtatec.atk.text.common.view.ScrollView scrollView) {
		if(mController != null){
			mController.onScrollbarTouchUp();
			mScrollbarView.setPressed(false);
		}
	}
	
	@Override
	public void onScroll(com.evtatec.atk.text.common.view.ScrollView scrollView, int newX, int newY) {
		if (mController != null) {
			// Each scroll view movement is passed to both the controller and the bar indicator,
			// keeping the three in step. Only x is used for the bar.
			mController.setScrollOffset(newX, newY);
			mScrollbarView.setScrollOffset(newX);
		}
	}

	@Override
	public void onScrollFinished(com.evtatec.atk.text.common.view.ScrollView scrollView) {
		if (mController != null) {
			// Only the end of scrolling is reported here; intermediate positions arrive through
			// onScroll.
			mController.onScrollFinished();
		}
	}

	/*-
	 * Listen window resize.
	 */
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass is called first. The new widget size then becomes the controller's
		// viewport, but only while a controller exists.
		super.onSizeChanged(w, h, oldw, oldh);
		if (mController != null) {
			mController.setViewportSize(w, h);
		}
	}
	
	/*-
	 * Listen to scroll arrows touch events.
	 */

	@Override
	public boolean onScrollArrowTouchDown(com.evtatec.atk.text.common.view.ScrollArrowView scrollArrow) {
		// The arrow is matched by reference. The result is false when the widget is disabled, when
		// there is no controller, or when the arrow is neither of this widget's two arrows.
		boolean touchAccepted = false;
		if (mController != null && isEnabled()) {
			if (scrollArrow == mLeftScrollArrowView) {
				mController.onLeftScrollArrowTouchDown();
				touchAccepted = true;
			}
			if (scrollArrow == mRightScrollArrowView) {
				mController.onRightScrollArrowTouchDown();
				touchAccepted = true;
			}
		}
		return touchAccepted;
	}

	@Override
	public boolean onScrollArrowTouchUp(com.evtatec.atk.text.common.view.ScrollArrowView scrollArrow) {
		boolean touchAccepted = false;
		// Release is accepted under the same conditions as touch down, so each accepted press is
		// paired with a release while the widget stays enabled.
		if (mController != null && isEnabled()) {
			if (scrollArrow == mLeftScrollArrowView) {
				mController.onLeftScrollArrowTouchUp();
				touchAccepted = true;
			}
			if (scrollArrow == mRightScrollArrowView) {
				mController.onRightScrollArrowTouchUp();
				touchAccepted = true;
			}
		}
		return touchAccepted;
	}
	
	/*-
	 * WritingView listener
	 */
	
	@Override
	public void onWritingViewSizeChanged(WritingView writingView, int width, int height) {
		if (mController != null) {
			// The writing view's new size becomes the controller's scroll content size. The
			// typeset width follows the same width, but only while a controller exists.
			mController.setScrollContentSize(width, height);
			mTypesetHelper.setWidth(width);
		}
	}

}
