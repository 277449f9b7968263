/*
 * Fills the price dialog's holder with its instructions text and its input field, looked up by id
 * and type in the inflated content. unbind clears both fields and throws if called a second time.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class InvoiceActivity$OverridePriceDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private InvoiceActivity.OverridePriceDialogFragment.Dialog.ContentViewHolder target;

  @UiThread
  public InvoiceActivity$OverridePriceDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      InvoiceActivity.OverridePriceDialogFragment.Dialog.ContentViewHolder target, View source) {
    this.target = target;

    // The lookup fails with the quoted field name if the content layout lacks this id or the view
    // has another type.
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivity.OverridePriceDialogFragment.Dialog.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.instructionsTextView = null;
    target.editText = null;
  }
}
