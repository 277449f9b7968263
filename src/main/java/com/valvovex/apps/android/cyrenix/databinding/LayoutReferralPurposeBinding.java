/*
 * Binds the referral purpose row layout into one object with final fields. The root is a
 * LinearLayout holding an ImageButton, two TextInputEditText fields and two CustomValueSpinner
 * views. inflate creates the view tree from the layout resource, and bind resolves all five
 * children by id in a fixed order. The first id not found ends the lookup and is reported by
 * resource name in a NullPointerException. The fields are set once in the private constructor and
 * never reassigned.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class LayoutReferralPurposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonAddDelete;

  @NonNull
  public final TextInputEditText edittextPurpose;

  @NonNull
  public final TextInputEditText edittextSubpurpose;

  @NonNull
  public final CustomValueSpinner spinnerPurpose;

  @NonNull
  public final CustomValueSpinner spinnerSubpurpose;

  private LayoutReferralPurposeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonAddDelete, @NonNull TextInputEditText edittextPurpose,
      @NonNull TextInputEditText edittextSubpurpose, @NonNull CustomValueSpinner spinnerPurpose,
      @NonNull CustomValueSpinner spinnerSubpurpose) {
    this.rootView = rootView;
    this.buttonAddDelete = buttonAddDelete;
    this.edittextPurpose = edittextPurpose;
    this.edittextSubpurpose = edittextSubpurpose;
    this.spinnerPurpose = spinnerPurpose;
    this.spinnerSubpurpose = spinnerSubpurpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReferralPurposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReferralPurposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. When attachToParent is true, the view is added afterwards with
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_referral_purpose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReferralPurposeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_add_delete;
      ImageButton buttonAddDelete = rootView.findViewById(id);
      if (buttonAddDelete == null) {
        break missingId;
      }

      id = R.id.edittext_purpose;
      TextInputEditText edittextPurpose = rootView.findViewById(id);
      if (edittextPurpose == null) {
        break missingId;
      }

      id = R.id.edittext_subpurpose;
      TextInputEditText edittextSubpurpose = rootView.findViewById(id);
      if (edittextSubpurpose == null) {
        break missingId;
      }

      id = R.id.spinner_purpose;
      CustomValueSpinner spinnerPurpose = rootView.findViewById(id);
      if (spinnerPurpose == null) {
        break missingId;
      }

      id = R.id.spinner_subpurpose;
      CustomValueSpinner spinnerSubpurpose = rootView.findViewById(id);
      if (spinnerSubpurpose == null) {
        break missingId;
      }

      // This is reached only when all five lookups found a view. The root must be a LinearLayout
      // for the cast to succeed.
      return new LayoutReferralPurposeBinding((LinearLayout) rootView, buttonAddDelete,
          edittextPurpose, edittextSubpurpose, spinnerPurpose, spinnerSubpurpose);
    }
    // getResourceName turns the numeric id into its full resource name. A missing
    // spinner_subpurpose, the last check, is reported only after all four earlier views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
