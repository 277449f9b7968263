/*
 * Wraps a layout whose root is itself a single RadioButton, so the binding holds no child views
 * and bind only checks and casts the root it is given.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class RadiobuttonMpParameterStringInputBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private RadiobuttonMpParameterStringInputBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiobuttonMpParameterStringInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadiobuttonMpParameterStringInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout parameters only; attachment happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.radiobutton_mp_parameter_string_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiobuttonMpParameterStringInputBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the one failure bind checks for, reported by
    // parameter name before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RadiobuttonMpParameterStringInputBinding((RadioButton) rootView);
  }
}
