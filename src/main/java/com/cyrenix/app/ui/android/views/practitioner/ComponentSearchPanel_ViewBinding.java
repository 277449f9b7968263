/*
 * Connects a ComponentSearchPanel to its layout by setting its listView field and routing clicks
 * on the close button to onCloseButtonClicked. unbind reverses both and may be called only once.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.views.PagingListView;

public class ComponentSearchPanel_ViewBinding implements Unbinder {
  private ComponentSearchPanel target;

  private View closeButton;

  public ComponentSearchPanel_ViewBinding(ComponentSearchPanel target) {
    this(target, target);
  }

  public ComponentSearchPanel_ViewBinding(final ComponentSearchPanel target, View view) {
    this.target = target;

    // Fails if no view with this id exists or if it is not a PagingListView.
    target.listView = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listView'", PagingListView.class);
    view = Utils.findRequiredView(view, R.id.button_quick_select_close, "method 'onCloseButtonClicked'");
    closeButton = view;
    // The debouncing listener drops clicks that come right after one already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ComponentSearchPanel target = this.target;
    // A second unbind is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
