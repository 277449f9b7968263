/*
 * Binds the rep person-name layout to final fields. The root is a LinearLayout holding two
 * TextInputEditText inputs and two CustomValueSpinner views. inflate builds the tree from the
 * layout resource, and bind finds all four children once by id in a fixed order, so callers use
 * the fields instead of searching the tree again. A missing child stops binding with a
 * NullPointerException that names its id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class LayoutRepRegistrationFormPersonNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edittextRepFirstname;

  @NonNull
  public final TextInputEditText edittextRepLastname;

  /**
   * Both spinners are typed as CustomValueSpinner. The views with these ids must be that class or
   * a subclass for the lookups' casts to succeed.
   */
  @NonNull
  public final CustomValueSpinner spinnerHonorificPrefix;

  @NonNull
  public final CustomValueSpinner spinnerHonorificSuffix;

  private LayoutRepRegistrationFormPersonNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edittextRepFirstname,
      @NonNull TextInputEditText edittextRepLastname,
      @NonNull CustomValueSpinner spinnerHonorificPrefix,
      @NonNull CustomValueSpinner spinnerHonorificSuffix) {
    this.rootView = rootView;
    this.edittextRepFirstname = edittextRepFirstname;
    this.edittextRepLastname = edittextRepLastname;
    this.spinnerHonorificPrefix = spinnerHonorificPrefix;
    this.spinnerHonorificSuffix = spinnerHonorificSuffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRepRegistrationFormPersonNameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned detached, without layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRepRegistrationFormPersonNameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout parameters, and attaching is left to
    // addView below. That requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_rep_registration_form_person_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRepRegistrationFormPersonNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.edittext_rep_firstname;
      TextInputEditText edittextRepFirstname = rootView.findViewById(id);
      if (edittextRepFirstname == null) {
        break missingId;
      }

      id = R.id.edittext_rep_lastname;
      TextInputEditText edittextRepLastname = rootView.findViewById(id);
      if (edittextRepLastname == null) {
        break missingId;
      }

      id = R.id.spinner_honorific_prefix;
      CustomValueSpinner spinnerHonorificPrefix = rootView.findViewById(id);
      if (spinnerHonorificPrefix == null) {
        break missingId;
      }

      id = R.id.spinner_honorific_suffix;
      CustomValueSpinner spinnerHonorificSuffix = rootView.findViewById(id);
      if (spinnerHonorificSuffix == null) {
        break missingId;
      }

      // This runs only after all four lookups succeeded. The root must be a LinearLayout, or the
      // cast throws.
      return new LayoutRepRegistrationFormPersonNameBinding((LinearLayout) rootView,
          edittextRepFirstname, edittextRepLastname, spinnerHonorificPrefix,
          spinnerHonorificSuffix);
    }
    // If, say, both text inputs exist but spinner_honorific_prefix does not, id holds that
    // resource here and spinner_honorific_suffix is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
