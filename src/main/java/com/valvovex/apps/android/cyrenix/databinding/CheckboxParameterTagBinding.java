/*
 * Binds a layout whose sole view is a CheckBox, reachable through getRoot. The inflate overloads
 * create it, and bind validates and casts it.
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

public final class CheckboxParameterTagBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxParameterTagBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxParameterTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the view detached, without resolved layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxParameterTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The CheckBox, not parent, is returned; addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.checkbox_parameter_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxParameterTagBinding bind(@NonNull View rootView) {
    // Rejects null, which the cast would not catch.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the view is a CheckBox.
    return new CheckboxParameterTagBinding((CheckBox) rootView);
  }
}
