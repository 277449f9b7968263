/*
 * Holds typed references to a RelativeLayout bar with previous and next buttons, two vertical
 * dividers and a bisector view. Both inflate overloads funnel into bind, which resolves the five
 * children by id in a fixed order and passes them to the private constructor. A failed lookup
 * stops at the first missing id and raises a NullPointerException carrying that id's resource
 * name, so a binding is built only when every field can be set.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutFieldAdvancerBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonFieldNext;

  @NonNull
  public final Button buttonFieldPrev;

  @NonNull
  public final View dividerVertical1;

  @NonNull
  public final View dividerVertical2;

  @NonNull
  public final View fieldAdvancerBisector;

  private LayoutFieldAdvancerBarBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonFieldNext, @NonNull Button buttonFieldPrev,
      @NonNull View dividerVertical1, @NonNull View dividerVertical2,
      @NonNull View fieldAdvancerBisector) {
    this.rootView = rootView;
    this.buttonFieldNext = buttonFieldNext;
    this.buttonFieldPrev = buttonFieldPrev;
    this.dividerVertical1 = dividerVertical1;
    this.dividerVertical2 = dividerVertical2;
    this.fieldAdvancerBisector = fieldAdvancerBisector;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFieldAdvancerBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFieldAdvancerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned root as the bar itself rather than the parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_field_advancer_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFieldAdvancerBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // For example, if divider_vertical2 is absent, both buttons and divider_vertical1 are found
    // first, id then holds divider_vertical2, and the break sends control to the throw below.
    missingId: {
      id = R.id.button_field_next;
      Button buttonFieldNext = rootView.findViewById(id);
      if (buttonFieldNext == null) {
        break missingId;
      }

      id = R.id.button_field_prev;
      Button buttonFieldPrev = rootView.findViewById(id);
      if (buttonFieldPrev == null) {
        break missingId;
      }

      id = R.id.divider_vertical1;
      View dividerVertical1 = rootView.findViewById(id);
      if (dividerVertical1 == null) {
        break missingId;
      }

      id = R.id.divider_vertical2;
      View dividerVertical2 = rootView.findViewById(id);
      if (dividerVertical2 == null) {
        break missingId;
      }

      id = R.id.field_advancer_bisector;
      View fieldAdvancerBisector = rootView.findViewById(id);
      if (fieldAdvancerBisector == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a RelativeLayout.
      return new LayoutFieldAdvancerBarBinding((RelativeLayout) rootView, buttonFieldNext, buttonFieldPrev,
          dividerVertical1, dividerVertical2, fieldAdvancerBisector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
