/*
 * Fills the discount dialog's holder with the fixed and percentage radio buttons and the amount
 * field from the inflated content. The dialog needs all three present, so each lookup throws if
 * its view is absent. unbind clears the fields once and throws on a repeat.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class InvoiceActivity$UpdateDiscountDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private InvoiceActivity.UpdateDiscountDialogFragment.Dialog.ContentViewHolder target;

  @UiThread
  public InvoiceActivity$UpdateDiscountDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      InvoiceActivity.UpdateDiscountDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Both radio buttons must be found here. The dialog preselects one of them from the view
    // model's discount type and then listens to each.
    target.discountTypeFixedRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_discount_type_fixed, "field 'discountTypeFixedRadioButton'", RadioButton.class);
    target.discountTypePercentageRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_discount_type_percentage, "field 'discountTypePercentageRadioButton'", RadioButton.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivity.UpdateDiscountDialogFragment.Dialog.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discountTypeFixedRadioButton = null;
    target.discountTypePercentageRadioButton = null;
    target.editText = null;
  }
}
