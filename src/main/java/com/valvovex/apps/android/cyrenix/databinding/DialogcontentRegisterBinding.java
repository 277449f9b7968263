/*
 * Binds a layout that exposes no child views, only its LinearLayout root. inflate builds the
 * layout and bind wraps the root, so getRoot is the only way this class gives to reach the
 * layout's contents.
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

public final class DialogcontentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogcontentRegisterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentRegisterBinding bind(@NonNull View rootView) {
    // Casting null succeeds and there are no child lookups to dereference the root, so without
    // this check a null root would be stored despite the NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout throws ClassCastException here.
    return new DialogcontentRegisterBinding((LinearLayout) rootView);
  }
}
