/*
 * Binds the view_template_builder_spinner_divider layout, whose root view is itself the divider,
 * so getRoot and the divider field return the same object; the inflate overloads inflate the
 * layout and then delegate to bind.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ViewTemplateBuilderSpinnerDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  private ViewTemplateBuilderSpinnerDividerBinding(@NonNull View rootView,
      @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTemplateBuilderSpinnerDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTemplateBuilderSpinnerDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_template_builder_spinner_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTemplateBuilderSpinnerDividerBinding bind(@NonNull View rootView) {
    // Nullability annotations are not enforced at runtime, so this explicit check makes a null
    // argument fail here, naming the parameter, rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the layout's root is the divider view.
    View divider = rootView;

    return new ViewTemplateBuilderSpinnerDividerBinding((View) rootView, divider);
  }
}
