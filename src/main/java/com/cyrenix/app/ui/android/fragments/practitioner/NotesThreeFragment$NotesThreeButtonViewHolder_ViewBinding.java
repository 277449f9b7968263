/*
 * Binds a NotesThreeButtonViewHolder to views under a source view. It fills the holder's text view
 * and loading overlay and sends debounced clicks on the top layout to onViewClick. unbind drops
 * those references and the click listener, and it may run only once.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class NotesThreeFragment$NotesThreeButtonViewHolder_ViewBinding implements Unbinder {
  private NotesThreeFragment.NotesThreeButtonViewHolder target;

  private View layoutTopView;

  public NotesThreeFragment$NotesThreeButtonViewHolder_ViewBinding(
          final NotesThreeFragment.NotesThreeButtonViewHolder target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview,
        "field 'textView'", TextView.class);
    target.loadingOverlay = Utils.findRequiredView(source, R.id.layout_loading_overlay,
        "field 'loadingOverlay'");
    view = Utils.findRequiredView(source, R.id.layout_top, "method 'onViewClick'");
    layoutTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotesThreeFragment.NotesThreeButtonViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.loadingOverlay = null;

    layoutTopView.setOnClickListener(null);
    layoutTopView = null;
  }
}
