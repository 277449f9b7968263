/*
 * Connects the dialog content holder's view fields to views found by id under a root view, and
 * later clears them. The constructor fills every field at once, and unbind() releases them. The
 * two calls pair up: one bind, then at most one unbind, because a second unbind throws.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public class ReceiveInvoicePaymentDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound until unbind(), which sets it to null to mark the bindings as
   * cleared.
   */
  private ReceiveInvoicePaymentDialogFragment.Dialog.ContentViewHolder target;

  public ReceiveInvoicePaymentDialogFragment$Dialog$ContentViewHolder_ViewBinding(ReceiveInvoicePaymentDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class fails here with an
    // exception rather than leaving a null field. The quoted name only appears in that error
    // message.
    target.invoiceDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_invoice_date, "field 'invoiceDateTextView'", TextView.class);
    target.totalPaymentDueTextView = Utils.findRequiredViewAsType(source, R.id.textview_total_payment_due, "field 'totalPaymentDueTextView'", TextView.class);
    target.remainingBalanceTextView = Utils.findRequiredViewAsType(source, R.id.textview_remaining_balance, "field 'remainingBalanceTextView'", TextView.class);
    target.paymentMethodRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_payment_method, "field 'paymentMethodRadioGroup'", RadioGroup.class);
    target.cashRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_payment_method_cash, "field 'cashRadioButton'", RadioButton.class);
    target.checkRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_payment_method_check, "field 'checkRadioButton'", RadioButton.class);
    target.creditRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_payment_method_credit, "field 'creditRadioButton'", RadioButton.class);
    target.onlineRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_payment_method_online, "field 'onlineRadioButton'", RadioButton.class);
    target.paymentMethodIdContainer = Utils.findRequiredViewAsType(source, R.id.edittext_paymethod_id_container, "field 'paymentMethodIdContainer'", TextInputLayout.class);
    target.paymentMethodIdEditText = Utils.findRequiredViewAsType(source, R.id.edittext_paymethod_id, "field 'paymentMethodIdEditText'", EditText.class);
    target.paymentAmountEditText = Utils.findRequiredViewAsType(source, R.id.edittext_payment_amount, "field 'paymentAmountEditText'", EditText.class);
    // This uses findRequiredView without a type because the field is a plain View, so any view
    // with this id is accepted.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
  }

  @Override
  public void unbind() {
    ReceiveInvoicePaymentDialogFragment.Dialog.ContentViewHolder target = this.target;
    // A second unbind() finds the target already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even this call leaves the binding
    // marked as cleared.
    this.target = null;

    // Nulling every field releases the views, so a holder that outlives its layout does not keep
    // that layout alive.
    target.invoiceDateTextView = null;
    target.totalPaymentDueTextView = null;
    target.remainingBalanceTextView = null;
    target.paymentMethodRadioGroup = null;
    target.cashRadioButton = null;
    target.checkRadioButton = null;
    target.creditRadioButton = null;
    target.onlineRadioButton = null;
    target.paymentMethodIdContainer = null;
    target.paymentMethodIdEditText = null;
    target.paymentAmountEditText = null;
    target.loadingOverlay = null;
  }
}
