/*
 * Provides a simpler header layout in which the menu icon and the logo both report a single
 * menu-click event to one optional listener. The click wiring happens after inflation, except in
 * the layout editor preview.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvovex.apps.android.cyrenix.R;

public class HeaderView extends RelativeLayout implements View.OnClickListener {

  public interface EventListener {
    void onNavMenuClicked();
  }

  private EventListener listener;

  public HeaderView(Context context) {
    super(context);
  }

  public HeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    if (!isInEditMode()) {
      // Both lookups expect these ids in the inflated children. If either is absent, findViewById
      // returns null and the setOnClickListener call throws.
      findViewById(R.id.icon_navmenu).setOnClickListener(this);
      findViewById(R.id.logo).setOnClickListener(this);
    }
  }

  @Override public void onClick(View view) {
    // The icon and the logo fall through to the same event. Clicks from any other view are
    // ignored, and nothing happens without a listener.
    switch (view.getId()) {
      case R.id.icon_navmenu:
      case R.id.logo:
        if (listener != null) listener.onNavMenuClicked();
        break;
    }
  }

  public void setEventListener(EventListener listener) {
    this.listener = listener;
  }
}
