/*
 * Connects a QuickSelectPanel to its title TextView, its ListView and its close button, whose
 * debounced click calls onCloseButtonClicked. ButterKnife.bind in the panel's onFinishInflate
 * reaches this class with the panel as both target and root. unbind nulls the two fields and
 * removes the close listener, and it throws if called twice.
 */
package com.cyrenix.app.ui.android.views.practitioner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class QuickSelectPanel_ViewBinding implements Unbinder {
  private QuickSelectPanel target;

  private View view7f090197;

  public QuickSelectPanel_ViewBinding(QuickSelectPanel target) {
    this(target, target);
  }

  public QuickSelectPanel_ViewBinding(final QuickSelectPanel target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'titleTextView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    // The close button is not a field on the panel; only this binding holds it, in view7f090197,
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.button_quick_select_close, "method 'onCloseButtonClicked'");
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuickSelectPanel target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of touching the
    // cleared close-button field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.listView = null;

    view7f090197.setOnClickListener(null);
    view7f090197 = null;
  }
}
