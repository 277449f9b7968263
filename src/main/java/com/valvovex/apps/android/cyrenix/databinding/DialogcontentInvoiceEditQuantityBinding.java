/*
 * Binds the invoice edit-quantity dialog, a LinearLayout root holding one text field and an
 * instruction text; both inflate overloads finish in bind, which refuses to build the object
 * unless both views are found.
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

public final class DialogcontentInvoiceEditQuantityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the plain id edittext with the price and discount bindings; since findViewById searches
   * only this root's subtree, each layout finds its own field.
   */
  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentInvoiceEditQuantityBinding(@NonNull LinearLayout rootView,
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
  public static DialogcontentInvoiceEditQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentInvoiceEditQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it happens below when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialogcontent_invoice_edit_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentInvoiceEditQuantityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run edittext first, then textview_instructions; a break carries the failing id to
    // the message below.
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

      return new DialogcontentInvoiceEditQuantityBinding((LinearLayout) rootView, edittext,
          textviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
