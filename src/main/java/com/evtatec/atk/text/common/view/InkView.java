/*
 * Shows strokes as separate child views, one StrokeView per stroke id, kept in mStrokeViews and
 * placed by absolute top and left margins taken from each stroke's frame. Changes to the stroker
 * or paint are pushed to every tracked view. Removal can be deferred: removeStroke drops the id
 * from the map but leaves a view that will become invisible in the layout, and the
 * onStrokeViewInvisible callback removes it later.
 */
package com.evtatec.atk.text.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evtatec.atk.core.Path;
import com.evtatec.atk.core.ui.IStroker;

import java.util.HashMap;

public class InkView extends FrameLayout implements StrokeView.OnStrokeViewInvisibleListener
{
	private Paint mPaint;
	private IStroker mStroker;
	private int mStrokeLayerType;
	private HashMap<Integer, StrokeView> mStrokeViews;

	public InkView(Context context)
	{
		super(context);
		init();
	}

	public InkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public InkView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		mStrokeViews = new HashMap<Integer, StrokeView>();
		mStrokeLayerType = View.LAYER_TYPE_NONE;
	}

	/**
	 * Only strokes added after this call get the new layer type; any value other than the three
	 * View layer types throws IllegalArgumentException.
	 */
	public void setStrokeLayerType(int layerType)
	{
		switch (layerType)
		{
			case View.LAYER_TYPE_NONE:
			case View.LAYER_TYPE_SOFTWARE:
			case View.LAYER_TYPE_HARDWARE:
			{
				mStrokeLayerType = layerType;
				break;
			}
			default:
			{
				throw new IllegalArgumentException();
			}
		}
	}

	public int getStrokeLayerType()
	{
		return mStrokeLayerType;
	}

	public void setStroker(IStroker stroker)
	{
		mStroker = stroker;
		// update each stroke view
		for (StrokeView strokeView : mStrokeViews.values())
		{
			stroke(strokeView);
		}
	}

	public void setPaint(Paint paint)
	{
		mPaint = paint;
		// update each stroke view
		for (StrokeView strokeView : mStrokeViews.values())
		{
			strokeView.setPaint(paint);
		}
	}

	/**
	 * Only views still in the map are removed; views that removeStroke left to fade stay until
	 * their invisible callback.
	 */
	public void clear()
	{
		// remove subviews
		for (StrokeView strokeView : mStrokeViews.values())
		{
			removeView(strokeView);
		}

		// clear stroke views
		mStrokeViews.clear();
	}

	public void addStroke(int strokeId, Path path)
	{
		// A duplicate id is ignored, and the existing view keeps its original path.
		if (!mStrokeViews.containsKey(strokeId))
		{
			// create the stroke view
			final StrokeView strokeView = new StrokeView(getContext());
			mStrokeViews.put(strokeId, strokeView);

			// apply the configured layer type
			strokeView.setLayerType(mStrokeLayerType, null);

			// configure the stroke view
			strokeView.setStroke(strokeId, path);
			strokeView.setPaint(mPaint);
			strokeView.setOnStrokeViewInvisibleListener(this);

			// stroke and layout the stroke view
			stroke(strokeView);

			// and add it as a sub view
			addView(strokeView);
		}
	}

	public void removeStroke(int strokeId)
	{
		final StrokeView strokeView =  mStrokeViews.remove(strokeId);
		if (strokeView != null && !strokeView.willBecomeInvisible())
		{
			removeView(strokeView);
		}
	}

	public void fadeOutStroke(int strokeId, float alpha, int duration, int delay)
	{
		final StrokeView strokeView =  mStrokeViews.get(strokeId);
		if (strokeView != null)
		{
			strokeView.fadeOutTo(alpha, duration, delay);
		}
	}

	private void stroke(StrokeView view)
	{
		view.stroke(mStroker);
		final Rect frame = view.getFrame();
		// The view is sized and placed by the stroked frame; for example, a frame from (10, 20) to
		// (110, 70) gives a 100 by 50 view with left margin 10 and top margin 20.
		LayoutParams params = new LayoutParams(frame.width(), frame.height());
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.topMargin = frame.top;
		params.leftMargin = frame.left;
		view.setLayoutParams(params);
	}

	@Override
	public void onStrokeViewInvisible(StrokeView view)
	{
		// The identity check keeps the map entry when a newer view has since been added under the
		// same id; the old view is still removed from the layout.
		if (mStrokeViews.get(view.getStrokeId()) == view)
		{
			mStrokeViews.remove(view.getStrokeId());
		}
		removeView(view);
	}

}
