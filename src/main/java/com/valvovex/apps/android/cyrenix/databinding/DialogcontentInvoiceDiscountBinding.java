/*
 * Binds the invoice-discount dialog: an amount field, a radio group with fixed and percentage
 * buttons, and an instruction text under a LinearLayout root. inflate creates the tree and passes
 * it to bind, which resolves the five ids in order and throws on the first one missing, so a
 * returned instance has every field set.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentInvoiceDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The amount field uses the plain id edittext, the same constant the price and quantity bindings
   * use; findViewById only searches this root's subtree, so the shared id does not mix them up.
   */
  @NonNull
  public final EditText edittext;

  @NonNull
  public final RadioButton radiobuttonDiscountTypeFixed;

  @NonNull
  public final RadioButton radiobuttonDiscountTypePercentage;

  /**
   * Group and buttons are bound separately; the choice can be read from the group's checked id or
   * from each button's checked state.
   */
  @NonNull
  public final RadioGroup radiogroupDiscountType;

  @NonNull
  public final TextView textviewInstructions;

  private DialogcontentInvoiceDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittext, @NonNull RadioButton radiobuttonDiscountTypeFixed,
      @NonNull RadioButton radiobuttonDiscountTypePercentage,
      @NonNull RadioGroup radiogroupDiscountType, @NonNull TextView textviewInstructions) {
    this.rootView = rootView;
    this.edittext = edittext;
    this.radiobuttonDiscountTypeFixed = radiobuttonDiscountTypeFixed;
    this.radiobuttonDiscountTypePercentage = radiobuttonDiscountTypePercentage;
    this.radiogroupDiscountType = radiogroupDiscountType;
    this.textviewInstructions = textviewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentInvoiceDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentInvoiceDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by hand below so bind always gets
    // this layout's own root.
    View root = inflater.inflate(R.layout.dialogcontent_invoice_discount, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentInvoiceDiscountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break lands on the error path with id set to the failed lookup; a missing
    // radiogroup_discount_type, for instance, is reported even though both buttons were found.
    missingId: {
      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.radiobutton_discount_type_fixed;
      RadioButton radiobuttonDiscountTypeFixed = rootView.findViewById(id);
      if (radiobuttonDiscountTypeFixed == null) {
        break missingId;
      }

      id = R.id.radiobutton_discount_type_percentage;
      RadioButton radiobuttonDiscountTypePercentage = rootView.findViewById(id);
      if (radiobuttonDiscountTypePercentage == null) {
        break missingId;
      }

      id = R.id.radiogroup_discount_type;
      RadioGroup radiogroupDiscountType = rootView.findViewById(id);
      if (radiogroupDiscountType == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root element, or it throws ClassCastException.
      return new DialogcontentInvoiceDiscountBinding((LinearLayout) rootView, edittext,
          radiobuttonDiscountTypeFixed, radiobuttonDiscountTypePercentage, radiogroupDiscountType,
          textviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
