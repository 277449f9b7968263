/*
 * Wraps a layout consisting of one CheckBox and nothing else, so bind has no children to find.
 * inflate creates the view, and bind checks it for null and casts it.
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

public final class CheckboxMpSettingsAvailableParameterBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxMpSettingsAvailableParameterBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxMpSettingsAvailableParameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the view stays detached, and its XML layout parameters are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxMpSettingsAvailableParameterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach off so the CheckBox itself is returned; attachToParent then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.checkbox_mp_settings_available_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxMpSettingsAvailableParameterBinding bind(@NonNull View rootView) {
    // Stops null here, since the cast below accepts it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of another type throws ClassCastException.
    return new CheckboxMpSettingsAvailableParameterBinding((CheckBox) rootView);
  }
}
