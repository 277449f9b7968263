/*
 * Wraps the invoice layout so callers reach its eight action buttons and three text views through
 * typed fields instead of repeated lookups. Either inflate overload loads the layout and hands the
 * new root to bind. bind finds each child once, stops at the first missing required one, and
 * otherwise builds a binding whose fields never change. bind can also be called on a view inflated
 * elsewhere, but the root must be an InvoiceView, and a binding stays tied to the one view tree it
 * was made from.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.InvoiceView;

public final class LayoutPatientInvoiceBinding implements ViewBinding {
  @NonNull
  private final InvoiceView rootView;

  /**
   * This is the only optional child. bind looks it up without recording its id, so a layout
   * without button_container still binds and this field is then null. Check it before use.
   */
  @Nullable
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonPayment;

  @NonNull
  public final ImageButton buttonPdf;

  @NonNull
  public final ImageButton buttonPreview;

  @NonNull
  public final ImageButton buttonPrint;

  @NonNull
  public final ImageButton buttonSend;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final TextView textviewHeading;

  @NonNull
  public final TextView textviewInvoiceContent;

  @NonNull
  public final TextView textviewInvoiceSent;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument
   * marked non-null.
   */
  private LayoutPatientInvoiceBinding(@NonNull InvoiceView rootView,
      @Nullable LinearLayout buttonContainer, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonEdit, @NonNull ImageButton buttonPayment,
      @NonNull ImageButton buttonPdf, @NonNull ImageButton buttonPreview,
      @NonNull ImageButton buttonPrint, @NonNull ImageButton buttonSend,
      @NonNull ImageButton buttonShare, @NonNull TextView textviewHeading,
      @NonNull TextView textviewInvoiceContent, @NonNull TextView textviewInvoiceSent) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonPayment = buttonPayment;
    this.buttonPdf = buttonPdf;
    this.buttonPreview = buttonPreview;
    this.buttonPrint = buttonPrint;
    this.buttonSend = buttonSend;
    this.buttonShare = buttonShare;
    this.textviewHeading = textviewHeading;
    this.textviewInvoiceContent = textviewInvoiceContent;
    this.textviewInvoiceSent = textviewInvoiceSent;
  }

  @Override
  @NonNull
  public InvoiceView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params suited to that
    // parent; the view is then added by hand only when asked. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_patient_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientInvoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Looked up before the required views and without setting id, so its absence can never reach
      // the exception below.
      LinearLayout buttonContainer = rootView.findViewById(R.id.button_container);

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ImageButton buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_payment;
      ImageButton buttonPayment = rootView.findViewById(id);
      if (buttonPayment == null) {
        break missingId;
      }

      id = R.id.button_pdf;
      ImageButton buttonPdf = rootView.findViewById(id);
      if (buttonPdf == null) {
        break missingId;
      }

      id = R.id.button_preview;
      ImageButton buttonPreview = rootView.findViewById(id);
      if (buttonPreview == null) {
        break missingId;
      }

      id = R.id.button_print;
      ImageButton buttonPrint = rootView.findViewById(id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.button_send;
      ImageButton buttonSend = rootView.findViewById(id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.textview_heading;
      TextView textviewHeading = rootView.findViewById(id);
      if (textviewHeading == null) {
        break missingId;
      }

      id = R.id.textview_invoice_content;
      TextView textviewInvoiceContent = rootView.findViewById(id);
      if (textviewInvoiceContent == null) {
        break missingId;
      }

      id = R.id.textview_invoice_sent;
      TextView textviewInvoiceSent = rootView.findViewById(id);
      if (textviewInvoiceSent == null) {
        break missingId;
      }

      // The cast needs the root to be an InvoiceView; any other root type throws
      // ClassCastException here, after every child was found.
      return new LayoutPatientInvoiceBinding((InvoiceView) rootView, buttonContainer, buttonDelete,
          buttonEdit, buttonPayment, buttonPdf, buttonPreview, buttonPrint, buttonSend, buttonShare,
          textviewHeading, textviewInvoiceContent, textviewInvoiceSent);
    }
    // Turns the remembered id into its full resource name for the message. For example, if
    // button_delete and button_edit exist but button_payment does not, id still holds
    // R.id.button_payment, and the message ends with its name in package:id/button_payment form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
