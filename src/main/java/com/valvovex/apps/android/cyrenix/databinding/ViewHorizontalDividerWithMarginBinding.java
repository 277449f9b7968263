/*
 * Binds the root of the view_horizontal_divider_with_margin layout without casting it, so getRoot
 * returns a plain View. Instances come from bind, either directly or through the two inflate
 * overloads, which inflate without letting the inflater attach.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ViewHorizontalDividerWithMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewHorizontalDividerWithMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHorizontalDividerWithMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHorizontalDividerWithMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params for that
    // parent. The view is attached only by the addView below, when attachToParent is true.
    View root = inflater.inflate(R.layout.view_horizontal_divider_with_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHorizontalDividerWithMarginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHorizontalDividerWithMarginBinding(rootView);
  }
}
