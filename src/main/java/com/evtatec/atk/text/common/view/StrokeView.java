/*
 * Displays one stroke as a view: a stroker converts the stored core path into a graphics path, and
 * the path's rounded bounding box becomes the frame that onDraw draws relative to. fadeOutTo
 * animates the view's alpha toward a target, and once a fade to zero finishes, the registered
 * listener is told that the view is invisible.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evtatec.atk.core.ui.IStroker;

public class StrokeView extends View implements Animation.AnimationListener {

	public interface OnStrokeViewInvisibleListener {
		void onStrokeViewInvisible(StrokeView strokeView);
	}

	private OnStrokeViewInvisibleListener mOnStrokeViewInvisibleListener;

	private Path mPath;
	private Paint mPaint;
	private RectF mFrameF;
	private Rect mFrame;
	private int mStrokeId;
	private com.evtatec.atk.core.Path mStrokePath;
	/**
	 * The alpha that the latest fadeOutTo is heading toward, not the alpha currently shown.
	 */
	private float mAlpha;

	public StrokeView(Context context) {
		super(context);
		init();
	}

	public StrokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StrokeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPath = new Path();
		mFrameF = new RectF();
		mFrame = new Rect();
		// The starting target is the view's own alpha property.
		mAlpha = getAlpha();
	}

	public void setStroke(int strokeId, com.evtatec.atk.core.Path strokePath) {
		mStrokeId = strokeId;
		mStrokePath = strokePath;
	}

	public int getStrokeId() {
		return mStrokeId;
	}

	public com.evtatec.atk.core.Path getStrokePath() {
		return mStrokePath;
	}

	public void stroke(IStroker stroker) {
		stroker.stroke(mStrokePath, mPath);
		// The bounds must come after stroking; roundOut widens them to whole pixels, so bounds
		// from 1.2 to 5.7 become 1 to 6.
		mPath.computeBounds(mFrameF, true);
		mFrameF.roundOut(mFrame);
		invalidate();
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
		invalidate();
	}

	public Rect getFrame() {
		return mFrame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The path's bounding-box top-left is moved to the view origin, so the path is drawn in
		// frame-local coordinates.
		canvas.translate(-mFrame.left, -mFrame.top);
		canvas.drawPath(mPath, mPaint);
		canvas.restore();
	}
	
	public void setOnStrokeViewInvisibleListener(OnStrokeViewInvisibleListener listener) {
		mOnStrokeViewInvisibleListener = listener;
	}
	
	private void notifyStrokeViewInvisible() {
		if (mOnStrokeViewInvisibleListener != null) {
			mOnStrokeViewInvisibleListener.onStrokeViewInvisible(this);
		}
	}
	
	/**
	 * Repeating a call with the current target does nothing, so a running fade is not restarted.
	 */
	public void fadeOutTo(float toAlpha, int delay, int duration) {
		if (mAlpha != toAlpha) {
			// Starting from the alpha currently shown lets an interrupted fade carry on without a
			// jump.
			AlphaAnimation animation = new AlphaAnimation(getAnimatedAlpha(), toAlpha);
			// Only fades to zero report their end, since only those make the view invisible.
			if (toAlpha == 0.0f) {
				animation.setAnimationListener(this);
			}
			animation.setFillEnabled(true);
			animation.setFillBefore(true);
			// Filling before and after keeps the start alpha during the delay and the final alpha
			// once the fade is done.
			animation.setFillAfter(true);
			animation.setStartOffset(delay);
			animation.setDuration(duration);
			clearAnimation();
			startAnimation(animation);
			mAlpha = toAlpha;
		}
	}
	
	private float getAnimatedAlpha() {
		Animation animation = getAnimation();
		if (animation != null) {
			Transformation transformation = new Transformation();
			// Samples the running animation at the current animation clock to read the alpha it is
			// applying now.
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
			return transformation.getAlpha();
		} else {
			return getAlpha();
		}
	}
	
	public boolean willBecomeInvisible() {
		Animation animation = getAnimation();
		// True only while a fade is still running and its target is zero.
		return (animation != null) && (!animation.hasEnded()) && (mAlpha == 0.0f);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The check is deferred by a post, and the target is read again when it runs, so a later
		// fadeOutTo to a nonzero alpha suppresses the notification.
		post(new Runnable() {
			
			@Override
			public void run() {
				if (mAlpha == 0.0f) {
					notifyStrokeViewInvisible();
				}
			}
			
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// NOP
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// NOP
	}

}
