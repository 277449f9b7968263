/*
 * Connects the nine views of one invoice-item row to the fields of its holder and releases them
 * again. The constructor looks up each view by id and required type and writes it into the holder,
 * which then renders and edits that item through these fields. unbind may run only once per
 * binding. It nulls the stored holder first, so a repeated call hits the null check and throws
 * rather than clearing a holder that may since have been bound elsewhere.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class InvoiceActivity$InvoiceableItemViewHolder_ViewBinding implements Unbinder {
  private InvoiceActivity.InvoiceableItemViewHolder target;

  @UiThread
  public InvoiceActivity$InvoiceableItemViewHolder_ViewBinding(InvoiceActivity.InvoiceableItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the row layout or
    // the view is not of the stated class, so a layout change surfaces at bind time rather than
    // later.
    target.includeInInvoiceCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_includeininvoice, "field 'includeInInvoiceCheckBox'", CheckBox.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_description, "field 'descriptionTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.textview_price, "field 'priceTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.textview_quantity, "field 'quantityTextView'", TextView.class);
    target.editQuantityImageButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_quantity_edit, "field 'editQuantityImageButton'", ImageButton.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.textview_discount, "field 'discountTextView'", TextView.class);
    target.applyDiscountImageButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_apply_discount, "field 'applyDiscountImageButton'", ImageButton.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.textview_amount, "field 'amountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivity.InvoiceableItemViewHolder target = this.target;
    // The target is captured in a local before the field is nulled, so the views can still be
    // cleared on it below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeInInvoiceCheckBox = null;
    target.dateTextView = null;
    target.descriptionTextView = null;
    target.priceTextView = null;
    target.quantityTextView = null;
    target.editQuantityImageButton = null;
    target.discountTextView = null;
    target.applyDiscountImageButton = null;
    target.amountTextView = null;
  }
}
