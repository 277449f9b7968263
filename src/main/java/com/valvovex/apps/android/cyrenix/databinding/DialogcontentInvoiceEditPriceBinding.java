/*
 * Binds the invoice edit-price dialog, a LinearLayout root with one text field and an instruction
 * text; inflate leads into bind, which needs both views present before it constructs the object.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentInvoiceEditPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The plain id edittext is shared with the discount and quantity bindings; lookups stay within
   * this root, so the layouts do not conflict.
   */
  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentInvoiceEditPriceBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittext, @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentInvoiceEditPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentInvoiceEditPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params; attaching happens below when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialogcontent_invoice_edit_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentInvoiceEditPriceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Two lookups: if edittext is missing, textview_instructions is never checked and the message
    // names edittext.
    missingId: {
      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // Requires the root element to be a LinearLayout, or the cast throws ClassCastException.
      return new DialogcontentInvoiceEditPriceBinding((LinearLayout) rootView, edittext,
          textviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
