/*
 * Holds typed references to the views of an order-line list item, including a nested binding for
 * the quantity spinner inside it. Both inflate overloads lead into bind. bind looks up each view
 * by id under the root and wraps the spinner's view in its own binding. It throws a
 * NullPointerException naming the first id it cannot find.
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

public final class LayoutListitemOrderlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imagebuttonAddtoorder;

  /**
   * Typed as the binding of the spinner's own layout rather than as a plain View.
   */
  @NonNull
  public final LayoutQuantitySpinnerBinding spinnerQuantity;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewName;

  private LayoutListitemOrderlineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imagebuttonAddtoorder,
      @NonNull LayoutQuantitySpinnerBinding spinnerQuantity,
      @NonNull TextView textviewDescription, @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.imagebuttonAddtoorder = imagebuttonAddtoorder;
    this.spinnerQuantity = spinnerQuantity;
    this.textviewDescription = textviewDescription;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemOrderlineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemOrderlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_listitem_orderline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemOrderlineBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.imagebutton_addtoorder;
      ImageButton imagebuttonAddtoorder = rootView.findViewById(id);
      if (imagebuttonAddtoorder == null) {
        break missingId;
      }

      id = R.id.spinner_quantity;
      // Looked up as a plain View, since it only serves as the root handed to
      // LayoutQuantitySpinnerBinding.bind on the next lines.
      View spinnerQuantity = rootView.findViewById(id);
      if (spinnerQuantity == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. If a later view then turns out
      // to be missing, this method still throws and the nested binding is dropped.
      LayoutQuantitySpinnerBinding binding_spinnerQuantity = LayoutQuantitySpinnerBinding.bind(spinnerQuantity);

      id = R.id.textview_description;
      TextView textviewDescription = rootView.findViewById(id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = rootView.findViewById(id);
      if (textviewName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even when every child was found.
      return new LayoutListitemOrderlineBinding((LinearLayout) rootView, imagebuttonAddtoorder,
          binding_spinnerQuantity, textviewDescription, textviewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
