/*
 * Butter Knife binding for AlertDialogFragment.Dialog. It finds the text view and three buttons in
 * a view tree, stores them in the dialog's fields, and routes each button's clicks to the matching
 * dialog method. The one-argument constructor searches the dialog window's decor view, so the
 * dialog's content must already contain those ids. unbind undoes every field and listener and may
 * run only once.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class AlertDialogFragment$Dialog_ViewBinding implements Unbinder {
  private AlertDialogFragment.Dialog target;

  private View neutralButtonView;

  private View negativeButtonView;

  private View positiveButtonView;

  public AlertDialogFragment$Dialog_ViewBinding(AlertDialogFragment.Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertDialogFragment$Dialog_ViewBinding(final AlertDialogFragment.Dialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing. The quoted text names
    // the field or method in that message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_neutral, "field 'neutralButton' and method 'onNeutralButtonClicked'");
    target.neutralButton = Utils.castView(view, R.id.button_neutral, "field 'neutralButton'", Button.class);
    // The raw view is kept so unbind can remove its listener after the typed button field has been
    // cleared.
    neutralButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNeutralButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'onNegativeButtonClicked'");
    target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNegativeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_positive, "field 'positiveButton' and method 'onPositiveButtonClicked'");
    target.positiveButton = Utils.castView(view, R.id.button_positive, "field 'positiveButton'", Button.class);
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPositiveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlertDialogFragment.Dialog target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.neutralButton = null;
    target.negativeButton = null;
    target.positiveButton = null;

    neutralButtonView.setOnClickListener(null);
    neutralButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
  }
}
