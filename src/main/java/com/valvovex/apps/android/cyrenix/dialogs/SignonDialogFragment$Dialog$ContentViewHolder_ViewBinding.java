/*
 * Binds the sign-on dialog's content holder to its instructions text view and its SignonView by
 * id, and clears both on unbind. A missing id or a view of the wrong type makes the constructor
 * throw, so the content layout must contain both views.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.SignonView;

public class SignonDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private SignonDialogFragment.Dialog.ContentViewHolder target;

  @UiThread
  public SignonDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      SignonDialogFragment.Dialog.ContentViewHolder target, View source) {
    this.target = target;

    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.signonView = Utils.findRequiredViewAsType(source, R.id.layout_signon, "field 'signonView'", SignonView.class);
  }

  @Override
  public void unbind() {
    SignonDialogFragment.Dialog.ContentViewHolder target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsTextView = null;
    target.signonView = null;
  }
}
