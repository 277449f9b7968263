/*
 * Binds InvoiceActivity's view fields to the views in its layout by id, using Butter Knife, and
 * clears them again. The constructor looks up each id under a root view, casts the view to the
 * field's type and stores it on the activity, then loads one drawable. unbind nulls the view
 * fields and drops the activity reference. It can succeed only once per binding object.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is what makes a second unbind throw.
   */
  private InvoiceActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set. Otherwise the required lookups below find nothing and throw.
   */
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. It works with any view, as long as all fifteen ids
   * are found beneath it.
   */
  public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or if the view is of
    // another type. The quoted field name is used in that error message.
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.button_exit, "field 'exitButton'", ImageButton.class);
    target.invoiceForPatientTextView = Utils.findRequiredViewAsType(source, R.id.textview_invoice_for_patient, "field 'invoiceForPatientTextView'", TextView.class);
    target.encounterTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter, "field 'encounterTextView'", TextView.class);
    target.invoiceableItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'invoiceableItemsRecyclerView'", RecyclerView.class);
    target.includeAllInInvoiceCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_includeallininvoice, "field 'includeAllInInvoiceCheckBox'", CheckBox.class);
    target.applyDiscountImageButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_apply_discount, "field 'applyDiscountImageButton'", ImageButton.class);
    target.subtotalTextView = Utils.findRequiredViewAsType(source, R.id.textview_subtotal, "field 'subtotalTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.textview_discount, "field 'discountTextView'", TextView.class);
    target.discountsAppliedTextView = Utils.findRequiredViewAsType(source, R.id.textview_discounts_applied, "field 'discountsAppliedTextView'", TextView.class);
    target.amountDueTextView = Utils.findRequiredViewAsType(source, R.id.textview_amount_due, "field 'amountDueTextView'", TextView.class);
    target.previousBalanceTextView = Utils.findRequiredViewAsType(source, R.id.textview_previous_balance, "field 'previousBalanceTextView'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", ImageButton.class);
    target.printAndSendButton = Utils.findRequiredViewAsType(source, R.id.button_print_and_send, "field 'printAndSendButton'", ImageButton.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'sendButton'", ImageButton.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'shareButton'", ImageButton.class);
    // The drawable is a resource, not a view, so it is loaded through the source view's context
    // instead of being looked up by id.
    Context context = source.getContext();
    target.transparentBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_transparent);
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    // Fails on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard works for any later call while the local
    // copy is still used below.
    this.target = null;

    // Only the fifteen view fields are nulled; transparentBackgroundDrawable keeps its value on
    // the activity.
    target.exitButton = null;
    target.invoiceForPatientTextView = null;
    target.encounterTextView = null;
    target.invoiceableItemsRecyclerView = null;
    target.includeAllInInvoiceCheckBox = null;
    target.applyDiscountImageButton = null;
    target.subtotalTextView = null;
    target.discountTextView = null;
    target.discountsAppliedTextView = null;
    target.amountDueTextView = null;
    target.previousBalanceTextView = null;
    target.saveButton = null;
    target.printAndSendButton = null;
    target.sendButton = null;
    target.shareButton = null;
  }
}
