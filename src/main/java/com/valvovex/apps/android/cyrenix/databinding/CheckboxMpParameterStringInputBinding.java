/*
 * Wraps a one-view layout whose root is a CheckBox, exposed only by getRoot. Both inflate methods
 * create the view and pass it to bind, which validates and casts it.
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

public final class CheckboxMpParameterStringInputBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxMpParameterStringInputBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxMpParameterStringInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the result is unattached, and the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxMpParameterStringInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the CheckBox rather than parent; attaching is done by hand and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.checkbox_mp_parameter_string_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxMpParameterStringInputBinding bind(@NonNull View rootView) {
    // Explicit check, because casting null would succeed silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Non-CheckBox roots fail with ClassCastException.
    return new CheckboxMpParameterStringInputBinding((CheckBox) rootView);
  }
}
