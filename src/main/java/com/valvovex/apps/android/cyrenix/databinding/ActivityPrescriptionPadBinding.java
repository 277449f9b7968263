/*
 * Binds the prescription-pad layout, whose root may be any View. appbar and toolbar are optional:
 * bind stores whatever findViewById returns, so either field may be null. Unlike bindings that use
 * the missing-view block, bind here never fails because a view is absent.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class ActivityPrescriptionPadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the tree has no view with ID appbar; check it before use.
   */
  @Nullable
  public final AppBarLayout appbar;

  /**
   * Null when the tree has no view with ID toolbar; check it before use.
   */
  @Nullable
  public final Toolbar toolbar;

  private ActivityPrescriptionPadBinding(@NonNull View rootView, @Nullable AppBarLayout appbar,
      @Nullable Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrescriptionPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent that is not attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrescriptionPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below attaches the root when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_prescription_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrescriptionPadBinding bind(@NonNull View rootView) {
    // Either view may be absent; no missing-view check is made here
    AppBarLayout appbar = rootView.findViewById(R.id.appbar);
    // A view with ID toolbar that is not a Toolbar fails with ClassCastException at this
    // assignment.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    return new ActivityPrescriptionPadBinding(rootView, appbar, toolbar);
  }
}
