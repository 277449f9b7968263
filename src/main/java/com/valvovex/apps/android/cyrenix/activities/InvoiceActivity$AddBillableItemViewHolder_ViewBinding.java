/*
 * Fills the add-item row holder's two view fields from its row view by id and type. unbind clears
 * them and drops the holder, and a second unbind throws IllegalStateException instead of passing
 * silently.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class InvoiceActivity$AddBillableItemViewHolder_ViewBinding implements Unbinder {
  private InvoiceActivity.AddBillableItemViewHolder target;

  @UiThread
  public InvoiceActivity$AddBillableItemViewHolder_ViewBinding(InvoiceActivity.AddBillableItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the layout lacks
    // this id or the view has a different type.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", AutoCompleteTextView.class);
    target.dropdownButton = Utils.findRequiredViewAsType(source, R.id.button_autocomplete_dropdown, "field 'dropdownButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivity.AddBillableItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.dropdownButton = null;
  }
}
