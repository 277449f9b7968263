/*
 * Binds the option-group layout, which exposes only its LinearLayout root and no child views.
 * inflate creates the view and optionally attaches it to a parent before passing it to bind, which
 * checks for null and casts.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutDsm5OptiongroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutDsm5OptiongroupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDsm5OptiongroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so the parent only supplies layout parameters. If
   * attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static LayoutDsm5OptiongroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dsm5_optiongroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDsm5OptiongroupBinding bind(@NonNull View rootView) {
    // Casting null to LinearLayout would succeed, so this explicit check is what stops a null root
    // with a NullPointerException carrying the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDsm5OptiongroupBinding((LinearLayout) rootView);
  }
}
