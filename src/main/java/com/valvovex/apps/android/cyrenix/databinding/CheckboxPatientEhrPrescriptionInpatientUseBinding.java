/*
 * Wraps a layout made of a single CheckBox, with getRoot as its only accessor. inflate creates the
 * view and passes it on, and bind checks it for null and casts it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class CheckboxPatientEhrPrescriptionInpatientUseBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxPatientEhrPrescriptionInpatientUseBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxPatientEhrPrescriptionInpatientUseBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent gives a detached view whose XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxPatientEhrPrescriptionInpatientUseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so the CheckBox is returned; attaching by hand below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.checkbox_patient_ehr_prescription_inpatient_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxPatientEhrPrescriptionInpatientUseBinding bind(@NonNull View rootView) {
    // Checked explicitly, since a null cast would pass and leave a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException for any view that is not a CheckBox.
    return new CheckboxPatientEhrPrescriptionInpatientUseBinding((CheckBox) rootView);
  }
}
