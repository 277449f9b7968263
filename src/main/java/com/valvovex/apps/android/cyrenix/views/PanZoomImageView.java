/*
 * Extends a touch zoom image view to report image matrix changes and crossings of the unzoomed
 * scale, both through listeners and as RxJava observables. The matrix and zoom observables install
 * their listener in the same slot the public setters use and clear it on dispose. A subscription
 * therefore replaces a listener set directly, and disposing one subscription empties the slot even
 * if a later one has taken it over. The zoomed flag records whether the scale is above 1 and also
 * decides whether the parent may intercept touch events.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PanZoomImageView extends ImageViewTouch
{
	public PanZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PanZoomImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnImageViewMatrixChangedListener(OnImageViewMatrixChangedListener onImageViewMatrixChangedListener)
	{
		this.onImageViewMatrixChangedListener = onImageViewMatrixChangedListener;
	}

	public void setOnZoomListener(OnZoomListener onZoomListener)
	{
		this.onZoomListener = onZoomListener;
	}

	public interface OnZoomListener
	{
		void onZoomed(PanZoomImageView view);
		void onUnzoomed(PanZoomImageView view);
	}

	public Observable<Matrix> imageViewMatrixChanges()
	{
		return new ImageViewMatrixChangeObservable(this);
	}

	public Observable<Rect> layoutChanges()
	{
		return new LayoutChangeObservable(this);
	}

	public Observable<Float> scaleChanges()
	{
		return new ZoomChangeObservable(this);
	}

	@Override
	protected void onImageMatrixChanged()
	{
		// With no listener, matrix changes go unreported.
		if (onImageViewMatrixChangedListener == null)
		{
			return;
		}

		onImageViewMatrixChangedListener.onImageViewMatrixChanged(getImageViewMatrix());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While zoomed the parent is asked not to intercept, so drags pan the image instead of
		// reaching the parent; at scale 1 or below the parent may take them. The flag used is the
		// one from before this event is handled.
		getParent().requestDisallowInterceptTouchEvent(zoomed);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onZoom(float scale)
	{
		boolean originallyZoomed = zoomed;
		// Only a crossing of scale 1.0 notifies: 1.0 to 1.5 calls onZoomed, 1.5 to 2.0 calls
		// nothing, and 2.0 to 1.0 calls onUnzoomed. The flag is updated even with no listener.
		zoomed = (scale > 1.0f);
		if (originallyZoomed != zoomed && onZoomListener != null)
		{
			if (CyreNixApplication.loggingEnabled)
			{
				Log.v("cyrenix.log.view", "PanZoomImageView: zoomed is " + zoomed);
			}
			if (zoomed)
			{
				onZoomListener.onZoomed(this);
			}
			else
			{
				onZoomListener.onUnzoomed(this);
			}
		}
	}

	private OnImageViewMatrixChangedListener onImageViewMatrixChangedListener;
	private OnZoomListener onZoomListener;

	private boolean zoomed = false;

	public interface OnImageViewMatrixChangedListener
	{
		void onImageViewMatrixChanged(Matrix matrix);
	}

	private static class ImageViewMatrixChangeObservable extends InitialValueObservable<Matrix>
	{
		private ImageViewMatrixChangeObservable(PanZoomImageView view)
		{
			this.view = view;
		}

		@Override
		protected void subscribeListener(Observer<? super Matrix> observer)
		{
			// When checkMainThread reports false, nothing is registered.
			if (!RxUtils.checkMainThread(observer))
			{
				return;
			}

			Listener listener = new Listener(view, observer);
			view.setOnImageViewMatrixChangedListener(listener);
			observer.onSubscribe(listener);
		}

		@Override
		protected Matrix getInitialValue()
		{
			// Emitted once to each new subscriber as its starting value, before any change event.
			return view.getImageViewMatrix();
		}

		private final PanZoomImageView view;

		private static class Listener extends MainThreadDisposable
				implements OnImageViewMatrixChangedListener
		{
			private final PanZoomImageView view;
			private final Observer<? super Matrix> observer;

			Listener(PanZoomImageView view, Observer<? super Matrix> observer)
			{
				this.view = view;
				this.observer = observer;
			}

			@Override
			public void onImageViewMatrixChanged(Matrix matrix)
			{
				// Events arriving after disposal, before the slot is cleared on the main thread,
				// are dropped.
				if (isDisposed()) {
					return;
				}
				observer.onNext(matrix);
			}

			@Override
			protected void onDispose()
			{
				view.setOnImageViewMatrixChangedListener(null);
			}
		}
	}

	private static class LayoutChangeObservable extends InitialValueObservable<Rect>
	{
		private LayoutChangeObservable(PanZoomImageView view)
		{
			this.view = view;
		}

		@Override
		protected void subscribeListener(Observer<? super Rect> observer)
		{
			if (!RxUtils.checkMainThread(observer))
			{
				return;
			}

			Listener listener = new Listener(view, observer);
			view.setOnLayoutChangeListener(listener);
			observer.onSubscribe(listener);
		}

		@Override
		protected Rect getInitialValue()
		{
			// The starting value is the view's current bounds in its parent; later values come
			// only from layout passes where changed is true.
			return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		}

		private final PanZoomImageView view;

		private static class Listener extends MainThreadDisposable
				implements ImageViewTouchBase.OnLayoutChangeListener
		{
			private final PanZoomImageView view;
			private final Observer<? super Rect> observer;

			Listener(PanZoomImageView view, Observer<? super Rect> observer)
			{
				this.view = view;
				this.observer = observer;
			}

			@Override
			public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom)
			{
				if (isDisposed()) {
					return;
				}

				if (changed) {
					observer.onNext(new Rect(left, top, right, bottom));
				}
			}

			@Override
			protected void onDispose()
			{
				view.setOnLayoutChangeListener(null);
			}
		}
	}

	private static class ZoomChangeObservable extends InitialValueObservable<Float>
	{
		private ZoomChangeObservable(PanZoomImageView view)
		{
			this.view = view;
		}

		@Override
		protected void subscribeListener(Observer<? super Float> observer)
		{
			if (!RxUtils.checkMainThread(observer))
			{
				return;
			}

			Listener listener = new Listener(view, observer);
			view.setOnZoomListener(listener);
			observer.onSubscribe(listener);
		}

		@Override
		protected Float getInitialValue()
		{
			// The starting value is the current scale, but later values arrive only when the scale
			// crosses 1.0, not on every zoom step.
			return view.getScale();
		}

		private final PanZoomImageView view;

		private static class Listener extends MainThreadDisposable
				implements OnZoomListener
		{
			private final PanZoomImageView view;
			private final Observer<? super Float> observer;

			Listener(PanZoomImageView view, Observer<? super Float> observer)
			{
				this.view = view;
				this.observer = observer;
			}

			@Override
			public void onZoomed(PanZoomImageView view)
			{
				if (isDisposed()) {
					return;
				}

				observer.onNext(view.getScale());
			}

			@Override
			public void onUnzoomed(PanZoomImageView view)
			{
				if (isDisposed()) {
					return;
				}

				observer.onNext(view.getScale());
			}

			@Override
			protected void onDispose()
			{
				// Clears the slot even if another subscriber or a setter has replaced this
				// listener in the meantime.
				view.setOnZoomListener(null);
			}
		}
	}

}
