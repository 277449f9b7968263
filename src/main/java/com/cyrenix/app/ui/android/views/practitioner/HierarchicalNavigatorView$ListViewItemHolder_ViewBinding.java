/*
 * Connects a ListViewItemHolder to the views of one inflated list row. The constructor looks up
 * the label text view and the two image buttons by id and stores them in the holder's fields. It
 * also sends clicks on those buttons to the holder's click methods. unbind reverses all of this
 * and may run only once per binding.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class HierarchicalNavigatorView$ListViewItemHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private HierarchicalNavigatorView.ListViewItemHolder target;

  /**
   * Kept apart from the holder's field so that unbind can still remove the click listener after it
   * has cleared that field.
   */
  private View showActionPanelButtonView;

  private View nextButtonView;

  public HierarchicalNavigatorView$ListViewItemHolder_ViewBinding(
      final HierarchicalNavigatorView.ListViewItemHolder target, View source) {
    this.target = target;

    View view;
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field 'labelTextView'", TextView.class);
    // findRequiredView fails at bind time if the row layout lacks this id, so a layout change
    // shows up as soon as a row is created.
    view = Utils.findRequiredView(source, R.id.button_show_action_panel, "field 'showActionPanelButton' and method 'onShowActionPanelButtonClick'");
    target.showActionPanelButton = Utils.castView(view, R.id.button_show_action_panel, "field 'showActionPanelButton'", ImageButton.class);
    showActionPanelButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowActionPanelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_next, "field 'nextButton'", ImageButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    HierarchicalNavigatorView.ListViewItemHolder target = this.target;
    // A second call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.showActionPanelButton = null;
    target.nextButton = null;

    showActionPanelButtonView.setOnClickListener(null);
    showActionPanelButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
