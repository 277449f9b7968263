/*
 * A list row with main text, three sub texts, an icon, an advance icon, a notification badge and
 * an optional highlighted background. Each fluent setter looks up its child by id on every call
 * and returns this, so calls can be chained. The public Consumer fields wrap these setters, so Rx
 * streams can be subscribed straight into the row; they touch views and must therefore receive
 * items on the main thread. The inflated layout must contain every id used here, otherwise
 * findViewById returns null and the setter throws.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvovex.apps.android.cyrenix.R;

import io.reactivex.functions.Consumer;

public class ListItem2View extends RelativeLayout
{
	public ListItem2View(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListItem2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItem2View(Context context) {
		super(context);
	}

	public ListItem2View hideAdvanceIcon()
	{
		// If the layout has no advanceicon child, view is null and this line throws
		// NullPointerException.
		View view = findViewById(R.id.advanceicon);
		view.setVisibility(GONE);
		return this;		
	}
	
	/**
	 * Blanks the row for reuse. The null sub texts hide their views, the main text is emptied,
	 * resource 0 clears the icon image, and the advance icon is hidden.
	 */
	public void reset()
	{
		setMainText(null);
		setSubText1(null);
		setSubText2(null);
		setSubText3(null);
		setIcon(0);
		hideAdvanceIcon();
	}
	
	public ListItem2View setIcon(int resId)
	{
		ImageView view = (ImageView)findViewById(R.id.icon);
		view.setImageResource(resId);
		findViewById(R.id.icon).setVisibility(View.VISIBLE);
		return this;
	}
	
	public ListItem2View setMainText(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.maintext);
		view.setText(text);
		return this;
	}
	
	public ListItem2View setSubText1(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.subtext1);
		view.setText(text);
		// A null text makes the line GONE, so it takes no space. Any non-null text shows it again.
		if (text!=null) findViewById(R.id.subtext1).setVisibility(View.VISIBLE);
		else findViewById(R.id.subtext1).setVisibility(View.GONE);
		return this;
	}

	/**
	 * Lets a stream be subscribed directly with subscribe(row.mainText); each emitted item
	 * replaces the main text.
	 */
	public final Consumer<? super CharSequence> mainText = new Consumer<CharSequence>()
	{
		@Override
		public void accept(CharSequence charSequence) throws Exception {
			setMainText(charSequence);
		}
	};

	public ListItem2View setSubText2(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.subtext2);
		view.setText(text);
		if (text!=null) findViewById(R.id.subtext2).setVisibility(View.VISIBLE);
		else findViewById(R.id.subtext2).setVisibility(View.GONE);
		return this;
	}

	public ListItem2View setSubText3(CharSequence text) {
		TextView view = (TextView)findViewById(R.id.subtext3);
		view.setText(text);
		findViewById(R.id.subtext3).setVisibility(View.VISIBLE);
		if (text!=null) findViewById(R.id.subtext3).setVisibility(View.VISIBLE);
		else findViewById(R.id.subtext3).setVisibility(View.GONE);
		return this;
	}

	public ListItem2View setHighlighted(boolean value) {
		// true paints the dark_teal color resource as the background; false passes 0, which
		// removes the background.
		if (value) setBackgroundResource(R.color.dark_teal);
		else setBackgroundResource(0);
		return this;
	}

	/**
	 * Shows the advance icon again after hideAdvanceIcon or reset, and sets its image.
	 */
	public ListItem2View setAdvanceIcon(int resId)
	{
		findViewById(R.id.advanceicon).setVisibility(View.VISIBLE);
		ImageView view = (ImageView)findViewById(R.id.advanceicon);
		view.setImageResource(resId);
		return this;		
	}
	
	public ListItem2View hideNotificationCount() {
		View view = findViewById(R.id.notification_badge);
		view.setVisibility(GONE);
		return this;
	}

	/**
	 * The count is shown as decimal text with no cap, so 12 displays as "12".
	 */
	public ListItem2View showNotificationCount(int count) {
		TextView view = (TextView)findViewById(R.id.notification_badge);
		view.setText(String.valueOf(count));
		view.setVisibility(VISIBLE);
		return this;
	}

	public final Consumer<? super CharSequence> subText1 = new Consumer<CharSequence>()
	{
		@Override
		public void accept(CharSequence charSequence) throws Exception {
			setSubText1(charSequence);
		}
	};

	public final Consumer<? super CharSequence> subText2 = new Consumer<CharSequence>()
	{
		@Override
		public void accept(CharSequence charSequence) throws Exception {
			setSubText2(charSequence);
		}
	};

	public final Consumer<? super CharSequence> subText3 = new Consumer<CharSequence>()
	{
		@Override
		public void accept(CharSequence charSequence) throws Exception {
			setSubText3(charSequence);
		}
	};

	/**
	 * Subscribed Boolean items are unboxed into setHighlighted, so true highlights the row and
	 * false clears it.
	 */
	public final Consumer<? super Boolean> highlighted = new Consumer<Boolean>()
	{
		@Override
		public void accept(Boolean hightlighted) throws Exception {
			setHighlighted(hightlighted);
		}
	};

}
