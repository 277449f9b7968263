/*
 * Binds a layout whose whole content is one CheckBox, exposed only by getRoot. Both inflate paths
 * end in bind, which rejects null and casts the view.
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

public final class CheckboxPatientMpreportSettingsParameterTagBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxPatientMpreportSettingsParameterTagBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxPatientMpreportSettingsParameterTagBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached, and the root's XML layout parameters are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxPatientMpreportSettingsParameterTagBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the CheckBox and not parent is returned; that step
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.checkbox_patient_mpreport_settings_parameter_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxPatientMpreportSettingsParameterTagBinding bind(@NonNull View rootView) {
    // Guards against null, which the cast on its own would accept.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view other than a CheckBox fails with ClassCastException.
    return new CheckboxPatientMpreportSettingsParameterTagBinding((CheckBox) rootView);
  }
}
