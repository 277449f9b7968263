/*
 * Binds the quantity spinner layout, whose root is the custom QuantitySpinnerView and whose
 * children are a decrement button, an increment button and a quantity text. inflate builds
 * R.layout.layout_quantity_spinner and hands the root to bind. bind finds the three children by ID
 * before constructing the binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.QuantitySpinnerView;

public final class LayoutQuantitySpinnerBinding implements ViewBinding {
  /**
   * Typed as QuantitySpinnerView, so getRoot returns the custom view and callers need no cast.
   */
  @NonNull
  private final QuantitySpinnerView rootView;

  @NonNull
  public final ImageButton buttonDecrement;

  @NonNull
  public final ImageButton buttonIncrement;

  @NonNull
  public final TextView textviewQuantity;

  private LayoutQuantitySpinnerBinding(@NonNull QuantitySpinnerView rootView,
      @NonNull ImageButton buttonDecrement, @NonNull ImageButton buttonIncrement,
      @NonNull TextView textviewQuantity) {
    this.rootView = rootView;
    this.buttonDecrement = buttonDecrement;
    this.buttonIncrement = buttonIncrement;
    this.textviewQuantity = textviewQuantity;
  }

  @Override
  @NonNull
  public QuantitySpinnerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuantitySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does so when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static LayoutQuantitySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_quantity_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuantitySpinnerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Checks decrement, then increment, then the quantity text. If only textview_quantity is
    // missing, both buttons are found first and the message names textview_quantity.
    missingId: {
      id = R.id.button_decrement;
      ImageButton buttonDecrement = rootView.findViewById(id);
      if (buttonDecrement == null) {
        break missingId;
      }

      id = R.id.button_increment;
      ImageButton buttonIncrement = rootView.findViewById(id);
      if (buttonIncrement == null) {
        break missingId;
      }

      id = R.id.textview_quantity;
      TextView textviewQuantity = rootView.findViewById(id);
      if (textviewQuantity == null) {
        break missingId;
      }

      // The root must be a QuantitySpinnerView, so inflating this layout's children under a
      // different root class makes this cast throw ClassCastException.
      return new LayoutQuantitySpinnerBinding((QuantitySpinnerView) rootView, buttonDecrement,
          buttonIncrement, textviewQuantity);
    }
    // Turns the ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
