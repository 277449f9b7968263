/*
 * Binds a single-CheckBox layout with no child views to look up; the root is the only thing
 * exposed. Both inflate methods finish in bind.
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

public final class CheckboxDsm5OptionBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxDsm5OptionBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxDsm5OptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: a null parent means no container and no resolved layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxDsm5OptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the CheckBox itself; when attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.checkbox_dsm5_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxDsm5OptionBinding bind(@NonNull View rootView) {
    // Catches null up front, since the cast alone would not.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails with ClassCastException.
    return new CheckboxDsm5OptionBinding((CheckBox) rootView);
  }
}
