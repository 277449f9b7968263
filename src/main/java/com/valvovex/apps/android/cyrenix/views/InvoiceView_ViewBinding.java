/*
 * Wires InvoiceView's eleven widget fields to the children found by id under a given root view.
 * unbind then clears those fields and the held target. The constructor must run after the layout
 * is inflated, because each lookup is required to succeed.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class InvoiceView_ViewBinding implements Unbinder {
  private InvoiceView target;

  /**
   * Uses the target itself as the root view to search.
   */
  public InvoiceView_ViewBinding(InvoiceView target) {
    this(target, target);
  }

  public InvoiceView_ViewBinding(InvoiceView target, View view) {
    this.target = target;

    // findRequiredViewAsType fails with an error when the id is absent or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.headingTextView = Utils.findRequiredViewAsType(view, R.id.textview_heading, "field 'headingTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(view, R.id.button_delete, "field 'deleteButton'", ImageButton.class);
    target.editButton = Utils.findRequiredViewAsType(view, R.id.button_edit, "field 'editButton'", ImageButton.class);
    target.paymentButton = Utils.findRequiredViewAsType(view, R.id.button_payment, "field 'paymentButton'", ImageButton.class);
    target.pdfButton = Utils.findRequiredViewAsType(view, R.id.button_pdf, "field 'pdfButton'", ImageButton.class);
    target.previewButton = Utils.findRequiredViewAsType(view, R.id.button_preview, "field 'previewButton'", ImageButton.class);
    target.printButton = Utils.findRequiredViewAsType(view, R.id.button_print, "field 'printButton'", ImageButton.class);
    target.sendButton = Utils.findRequiredViewAsType(view, R.id.button_send, "field 'sendButton'", ImageButton.class);
    target.shareButton = Utils.findRequiredViewAsType(view, R.id.button_share, "field 'shareButton'", ImageButton.class);
    target.contentTextView = Utils.findRequiredViewAsType(view, R.id.textview_invoice_content, "field 'contentTextView'", TextView.class);
    target.sentTextView = Utils.findRequiredViewAsType(view, R.id.textview_invoice_sent, "field 'sentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceView target = this.target;
    // A second unbind throws, because target is set to null on the first call. Nulling this.target
    // before the fields also stops the binding from keeping the view alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTextView = null;
    target.deleteButton = null;
    target.editButton = null;
    target.paymentButton = null;
    target.pdfButton = null;
    target.previewButton = null;
    target.printButton = null;
    target.sendButton = null;
    target.shareButton = null;
    target.contentTextView = null;
    target.sentTextView = null;
  }
}
