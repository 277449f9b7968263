/*
 * Extends WebView so that a single listener hears of every scroll change with the new and old
 * offsets; the setter replaces any earlier listener, and null turns reporting off.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ObservableWebView extends WebView
{
	public ObservableWebView(Context context)
	{
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener)
	{
		this.onScrollChangeListener = onScrollChangeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// WebView's own handling runs before the listener is told.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangeListener != null)
		{
			onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
		}
	}

	private OnScrollChangeListener onScrollChangeListener;

	public interface OnScrollChangeListener
	{
		public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}
}
