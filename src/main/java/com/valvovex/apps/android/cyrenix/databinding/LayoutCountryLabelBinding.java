/*
 * Gives typed access to a single-TextView country label layout; the TextView is the root, so the
 * binding has no child fields and getRoot is its only accessor.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutCountryLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutCountryLabelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCountryLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached label without parent-derived layout params, which the caller must add to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCountryLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_country_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountryLabelBinding bind(@NonNull View rootView) {
    // bind does no id lookups. A null root is rejected with a message naming the argument, and a
    // root of another view type fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCountryLabelBinding((TextView) rootView);
  }
}
