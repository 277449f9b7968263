/*
 * Holds a layout whose root is a single CheckBox, exposed both through getRoot and through the
 * checkbox field. inflate creates the view and bind validates and casts it, so both references
 * always point to the same object.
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

public final class CheckboxPatientMpreportSettingsListitemSelectedparameterBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkbox;

  private CheckboxPatientMpreportSettingsListitemSelectedparameterBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxPatientMpreportSettingsListitemSelectedparameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent: the view is left unattached, and its XML layout parameters are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxPatientMpreportSettingsListitemSelectedparameterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the CheckBox rather than parent; addView below runs only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.checkbox_patient_mpreport_settings_listitem_selectedparameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxPatientMpreportSettingsListitemSelectedparameterBinding bind(
      @NonNull View rootView) {
    // Explicit null check, since the cast below would let null pass into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CheckBox.
    CheckBox checkbox = (CheckBox) rootView;

    return new CheckboxPatientMpreportSettingsListitemSelectedparameterBinding((CheckBox) rootView,
        checkbox);
  }
}
