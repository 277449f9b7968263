/*
 * Binds a layout whose root is a RecyclerView with no named children, handing that list back typed
 * as RecyclerView. inflate builds the layout, and bind wraps the root after a null check.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentSelectReferralPurposesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private DialogcontentSelectReferralPurposesBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentSelectReferralPurposesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentSelectReferralPurposesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_select_referral_purposes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentSelectReferralPurposesBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null root would reach the constructor
    // and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException. This class sets no adapter or
    // layout manager on it.
    return new DialogcontentSelectReferralPurposesBinding((RecyclerView) rootView);
  }
}
