/*
 * Binds the view_dsm5_option_divider layout, whose root is kept as a plain View with no cast, so
 * any root type is accepted. Callers inflate it through either inflate overload or pass an
 * existing view to bind, and get the same view back from getRoot.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ViewDsm5OptionDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewDsm5OptionDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDsm5OptionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDsm5OptionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dsm5_option_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDsm5OptionDividerBinding bind(@NonNull View rootView) {
    // Null is the only input bind rejects, since no cast follows; the @NonNull annotation is not
    // checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewDsm5OptionDividerBinding(rootView);
  }
}
