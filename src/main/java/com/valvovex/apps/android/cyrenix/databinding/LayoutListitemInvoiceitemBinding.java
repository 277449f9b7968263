/*
 * Binds one layout_listitem_invoiceitem row: a ConstraintLayout root holding an include-in-invoice
 * CheckBox, ImageButtons for applying a discount and editing quantity, and six TextViews for
 * amount, date, description, discount, price and quantity. bind is reached from either inflate
 * method or called on an existing view. It performs nine id lookups in a fixed order and stores
 * each result in a final field, so a holder can update the row without searching the view tree
 * again. Any missing child stops binding with a NullPointerException.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutListitemInvoiceitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxIncludeininvoice;

  @NonNull
  public final ImageButton imagebuttonApplyDiscount;

  @NonNull
  public final ImageButton imagebuttonQuantityEdit;

  @NonNull
  public final TextView textviewAmount;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewDiscount;

  @NonNull
  public final TextView textviewPrice;

  @NonNull
  public final TextView textviewQuantity;

  private LayoutListitemInvoiceitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxIncludeininvoice,
      @NonNull ImageButton imagebuttonApplyDiscount, @NonNull ImageButton imagebuttonQuantityEdit,
      @NonNull TextView textviewAmount, @NonNull TextView textviewDate,
      @NonNull TextView textviewDescription, @NonNull TextView textviewDiscount,
      @NonNull TextView textviewPrice, @NonNull TextView textviewQuantity) {
    this.rootView = rootView;
    this.checkboxIncludeininvoice = checkboxIncludeininvoice;
    this.imagebuttonApplyDiscount = imagebuttonApplyDiscount;
    this.imagebuttonQuantityEdit = imagebuttonQuantityEdit;
    this.textviewAmount = textviewAmount;
    this.textviewDate = textviewDate;
    this.textviewDescription = textviewDescription;
    this.textviewDiscount = textviewDiscount;
    this.textviewPrice = textviewPrice;
    this.textviewQuantity = textviewQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemInvoiceitemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attach, leaving the caller to add
    // the returned root wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemInvoiceitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the row root even when a parent is given, while that
    // parent still determines the root's LayoutParams; addView then attaches it only on request.
    View root = inflater.inflate(R.layout.layout_listitem_invoiceitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemInvoiceitemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup overwrites id before searching, so when a break leaves this block id is the one
    // that returned null. For example, if textview_date and textview_price are both absent, the
    // five earlier lookups succeed, the date lookup fails first, and only textview_date appears in
    // the message.
    missingId: {
      id = R.id.checkbox_includeininvoice;
      CheckBox checkboxIncludeininvoice = rootView.findViewById(id);
      if (checkboxIncludeininvoice == null) {
        break missingId;
      }

      id = R.id.imagebutton_apply_discount;
      ImageButton imagebuttonApplyDiscount = rootView.findViewById(id);
      if (imagebuttonApplyDiscount == null) {
        break missingId;
      }

      id = R.id.imagebutton_quantity_edit;
      ImageButton imagebuttonQuantityEdit = rootView.findViewById(id);
      if (imagebuttonQuantityEdit == null) {
        break missingId;
      }

      id = R.id.textview_amount;
      TextView textviewAmount = rootView.findViewById(id);
      if (textviewAmount == null) {
        break missingId;
      }

      id = R.id.textview_date;
      TextView textviewDate = rootView.findViewById(id);
      if (textviewDate == null) {
        break missingId;
      }

      id = R.id.textview_description;
      TextView textviewDescription = rootView.findViewById(id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_discount;
      TextView textviewDiscount = rootView.findViewById(id);
      if (textviewDiscount == null) {
        break missingId;
      }

      id = R.id.textview_price;
      TextView textviewPrice = rootView.findViewById(id);
      if (textviewPrice == null) {
        break missingId;
      }

      id = R.id.textview_quantity;
      TextView textviewQuantity = rootView.findViewById(id);
      if (textviewQuantity == null) {
        break missingId;
      }

      // The constructor receives the ten views in the declaration order of the fields; the root
      // cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new LayoutListitemInvoiceitemBinding((ConstraintLayout) rootView,
          checkboxIncludeininvoice, imagebuttonApplyDiscount, imagebuttonQuantityEdit,
          textviewAmount, textviewDate, textviewDescription, textviewDiscount, textviewPrice,
          textviewQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
