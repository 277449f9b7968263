/*
 * Wires a HeaderNewView's fields and click handlers to views found in a source hierarchy, and
 * undoes that wiring on unbind. Clicks on the back container and on the title both call
 * onNavBackViewClicked(), and the nav-menu icon calls onNavMenuIconClicked(). The views holding
 * click listeners are kept in this object so that unbind() can detach them after the target's
 * fields have been nulled.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class HeaderNewView_ViewBinding implements Unbinder {
  private HeaderNewView target;

  /**
   * These views carry the listeners set below. They are kept here because unbind() nulls the
   * target's own fields before it detaches the listeners.
   */
  private View navMenuClickView;
  private View backContainerClickView;
  private View titleClickView;

  @UiThread
  public HeaderNewView_ViewBinding(HeaderNewView target) {
    // Uses the header itself as the search root, so all ids must be among its own descendants.
    this(target, target);
  }

  @UiThread
  public HeaderNewView_ViewBinding(final HeaderNewView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_button_back_container, "field 'buttonBackContainerView' and method 'onNavBackViewClicked'");
    target.buttonBackContainerView = view;
    backContainerClickView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself after
    // the current click. A fast double tap therefore triggers the back handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNavBackViewClicked();
      }
    });
    // The title is looked up as a plain View first so that the same reference can hold the click
    // listener. It is then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.textview_title, "field 'titleTextView' and method 'onNavBackViewClicked'");
    target.titleTextView = Utils.castView(view, R.id.textview_title, "field 'titleTextView'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNavBackViewClicked();
      }
    });
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_subtitle, "field 'subtitleTextView'", TextView.class);
    target.paddingForOrderListView = Utils.findRequiredView(source, R.id.padding_for_orderlist, "field 'paddingForOrderListView'");
    target.syncIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.imageview_syncindicator, "field 'syncIndicatorImageView'", ImageView.class);
    target.onlineIndicatorContainer = Utils.findRequiredView(source, R.id.layout_onlineindicator_container, "field 'onlineIndicatorContainer'");
    target.onlineIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.imageview_onlineindicator, "field 'onlineIndicatorImageView'", ImageView.class);
    target.onlineIndicatorProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_onlineindicator, "field 'onlineIndicatorProgressBar'", ProgressBar.class);
    // The menu icon has no field on the target. It is stored only here so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.icon_navmenu, "method 'onNavMenuIconClicked'");
    navMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNavMenuIconClicked();
      }
    });
  }

  /**
   * Subclasses overriding this must call it. A second call throws because the target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HeaderNewView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBackContainerView = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.paddingForOrderListView = null;
    target.syncIndicatorImageView = null;
    target.onlineIndicatorContainer = null;
    target.onlineIndicatorImageView = null;
    target.onlineIndicatorProgressBar = null;

    // Removing the listeners drops the anonymous listeners, which hold the target. This lets the
    // header be collected even if these views are kept elsewhere.
    backContainerClickView.setOnClickListener(null);
    backContainerClickView = null;
    titleClickView.setOnClickListener(null);
    titleClickView = null;
    navMenuClickView.setOnClickListener(null);
    navMenuClickView = null;
  }
}
