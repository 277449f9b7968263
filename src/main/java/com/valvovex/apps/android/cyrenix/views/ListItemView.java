/*
 * A list row with main text, three sub texts, an icon, a divider and a notification badge. Its
 * fluent setters look up each child by id on every call and return this, so calls can be chained.
 * The layout must provide every id used here, otherwise the lookups return null and the setters
 * throw.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;

public class ListItemView extends RelativeLayout
{
	public ListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItemView(Context context) {
		super(context);
	}

	public ListItemView hideNotificationCount()
	{
		View view = findViewById(R.id.notification_badge);
		view.setVisibility(GONE);
		return this;		
	}
	
	/**
	 * Clears the row for reuse. The null sub texts hide their lines, icon 0 hides the icon, and
	 * the badge is hidden.
	 */
	public void reset()
	{
		setMainText(null);
		setSubText1(null);
		setSubText2(null);
		setSubText3(null);
		setIcon(0);
		hideNotificationCount();
	}
	
	public ListItemView setIcon(int resId)
	{
		final ImageView view = (ImageView)findViewById(R.id.icon);
		view.setImageResource(resId);
		// Resource 0 means "no icon". The ImageView goes GONE, so it no longer takes space in the
		// layout, while any real resource makes it VISIBLE again.
		if (resId != 0)
		{
			view.setVisibility(View.VISIBLE);
		}
		else 
		{
			view.setVisibility(View.GONE);
			
		}
		return this;
	}
	
	public ListItemView setMainText(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.maintext);
		view.setText(text);
		return this;
	}
	
	/**
	 * Unlike the other setters, this one returns nothing, so it cannot be chained.
	 */
	public void showDivider(boolean b)
	{
		View view = findViewById(R.id.divider);
		if (b)
		{
			view.setVisibility(View.VISIBLE);
		}
		else 
		{
			view.setVisibility(View.GONE);
			
		}
	}

	/**
	 * The count is shown as decimal text, for example 3 shows "3", and the badge becomes visible.
	 * hideNotificationCount hides it again.
	 */
	public ListItemView showNotificationCount(int count) {
		TextView view = (TextView)findViewById(R.id.notification_badge);
		view.setText(String.valueOf(count));
		view.setVisibility(VISIBLE);
		return this;
	}

	public ListItemView setSubText1(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.subtext1);
		view.setText(text);
		// A null text makes the line GONE; any non-null text makes it VISIBLE.
		if (text!=null) findViewById(R.id.subtext1).setVisibility(View.VISIBLE);
		else findViewById(R.id.subtext1).setVisibility(View.GONE);
		return this;
	}

	public ListItemView setSubText2(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.subtext2);
		view.setText(text);
		if (text!=null) findViewById(R.id.subtext2).setVisibility(View.VISIBLE);
		else findViewById(R.id.subtext2).setVisibility(View.GONE);
		return this;
	}

	public ListItemView setSubText3(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.subtext3);
		view.setText(text);
		if (text!=null) findViewById(R.id.subtext3).setVisibility(View.VISIBLE);
		else findViewById(R.id.subtext3).setVisibility(View.GONE);
		return this;
	}
}
