/*
 * Binds the person-name entry layout to typed fields for three name text fields, their three input
 * wrappers and the honorific prefix spinner. inflate adds the layout's views straight into a
 * caller-supplied parent and then binds from that same parent. bind looks the views up by id in a
 * fixed order and throws on the first one it cannot find, naming that id. A binding object
 * therefore exists only once every view has been found, and callers then read its public fields
 * directly.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

public final class LayoutPersonNameEntryBinding implements ViewBinding {
  /**
   * The view every lookup starts from; when the binding is built through inflate, this is the
   * parent passed in, not a separate layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText edittextPatientFirstname;

  @NonNull
  public final TextInputEditText edittextPatientLastname;

  @NonNull
  public final TextInputEditText edittextPatientMiddlename;

  @NonNull
  public final CustomValueSpinner spinnerHonorificPrefix;

  @NonNull
  public final TextInputLayout textinputlayoutPatientFirstname;

  @NonNull
  public final TextInputLayout textinputlayoutPatientLastname;

  @NonNull
  public final TextInputLayout textinputlayoutPatientMiddlename;

  private LayoutPersonNameEntryBinding(@NonNull View rootView,
      @NonNull TextInputEditText edittextPatientFirstname,
      @NonNull TextInputEditText edittextPatientLastname,
      @NonNull TextInputEditText edittextPatientMiddlename,
      @NonNull CustomValueSpinner spinnerHonorificPrefix,
      @NonNull TextInputLayout textinputlayoutPatientFirstname,
      @NonNull TextInputLayout textinputlayoutPatientLastname,
      @NonNull TextInputLayout textinputlayoutPatientMiddlename) {
    this.rootView = rootView;
    this.edittextPatientFirstname = edittextPatientFirstname;
    this.edittextPatientLastname = edittextPatientLastname;
    this.edittextPatientMiddlename = edittextPatientMiddlename;
    this.spinnerHonorificPrefix = spinnerHonorificPrefix;
    this.textinputlayoutPatientFirstname = textinputlayoutPatientFirstname;
    this.textinputlayoutPatientLastname = textinputlayoutPatientLastname;
    this.textinputlayoutPatientMiddlename = textinputlayoutPatientMiddlename;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected before anything is inflated, because the views are added straight
   * into parent and parent then serves as the binding root.
   */
  @NonNull
  public static LayoutPersonNameEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the lookups in bind can
    // find them by searching parent.
    inflater.inflate(R.layout.layout_person_name_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPersonNameEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the constructor call and lands on the error path with id still holding the id
    // that failed. For example, if the last-name field is absent, the first-name lookup has passed
    // and id equals R.id.edittext_patient_lastname when the break happens.
    missingId: {
      id = R.id.edittext_patient_firstname;
      TextInputEditText edittextPatientFirstname = rootView.findViewById(id);
      if (edittextPatientFirstname == null) {
        break missingId;
      }

      id = R.id.edittext_patient_lastname;
      TextInputEditText edittextPatientLastname = rootView.findViewById(id);
      if (edittextPatientLastname == null) {
        break missingId;
      }

      id = R.id.edittext_patient_middlename;
      TextInputEditText edittextPatientMiddlename = rootView.findViewById(id);
      if (edittextPatientMiddlename == null) {
        break missingId;
      }

      id = R.id.spinner_honorific_prefix;
      CustomValueSpinner spinnerHonorificPrefix = rootView.findViewById(id);
      if (spinnerHonorificPrefix == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_firstname;
      TextInputLayout textinputlayoutPatientFirstname = rootView.findViewById(id);
      if (textinputlayoutPatientFirstname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_lastname;
      TextInputLayout textinputlayoutPatientLastname = rootView.findViewById(id);
      if (textinputlayoutPatientLastname == null) {
        break missingId;
      }

      id = R.id.textinputlayout_patient_middlename;
      TextInputLayout textinputlayoutPatientMiddlename = rootView.findViewById(id);
      if (textinputlayoutPatientMiddlename == null) {
        break missingId;
      }

      return new LayoutPersonNameEntryBinding(rootView, edittextPatientFirstname,
          edittextPatientLastname, edittextPatientMiddlename, spinnerHonorificPrefix,
          textinputlayoutPatientFirstname, textinputlayoutPatientLastname,
          textinputlayoutPatientMiddlename);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
