/*
 * Fills the six optional frame views of an ExtendedDialogFragmentBase.Dialog from a source view,
 * by default the dialog window's decor view, and nulls them again in unbind. The constructor does
 * the binding; unbind may run just once per binding, since the first call drops the target.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

/**
 * ButterKnife binding for the standard dialog frame. Every view is optional, so a dialog with a
 * layout of its own leaves the fields it lacks null.
 */
public class ExtendedDialogFragmentBase$Dialog_ViewBinding implements Unbinder {
  private ExtendedDialogFragmentBase.Dialog target;

  @UiThread
  public ExtendedDialogFragmentBase$Dialog_ViewBinding(ExtendedDialogFragmentBase.Dialog target) {
    // The decor view is the window's root, so every view of the dialog's content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtendedDialogFragmentBase$Dialog_ViewBinding(ExtendedDialogFragmentBase.Dialog target,
      View source) {
    this.target = target;

    // An id missing from the layout yields null rather than an error; the quoted name is used only
    // in the cast failure message.
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findOptionalViewAsType(source, R.id.message, "field 'messageTextView'", TextView.class);
    target.dialogContentContainer = Utils.findOptionalViewAsType(source, R.id.dialog_content, "field 'dialogContentContainer'", ViewGroup.class);
    target.positiveButton = Utils.findOptionalViewAsType(source, R.id.button_positive, "field 'positiveButton'", Button.class);
    target.negativeButton = Utils.findOptionalViewAsType(source, R.id.button_negative, "field 'negativeButton'", Button.class);
    target.neutralButton = Utils.findOptionalViewAsType(source, R.id.button_neutral, "field 'neutralButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtendedDialogFragmentBase.Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of clearing again.
    this.target = null;

    target.titleTextView = null;
    target.messageTextView = null;
    target.dialogContentContainer = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.neutralButton = null;
  }
}
