/*
 * Binds a layout whose only exposed view is its ConstraintLayout root, so bind does no child
 * lookups and cannot fail for a missing id. inflate loads the layout and passes the root straight
 * on to bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutPatientProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutPatientProfile;

  private LayoutPatientProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutPatientProfile) {
    this.rootView = rootView;
    this.layoutPatientProfile = layoutPatientProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPatientProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_patient_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatientProfileBinding bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail with a message naming rootView before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView. A root that is not a ConstraintLayout throws
    // ClassCastException here.
    ConstraintLayout layoutPatientProfile = (ConstraintLayout) rootView;

    return new LayoutPatientProfileBinding((ConstraintLayout) rootView, layoutPatientProfile);
  }
}
