/*
 * Gives typed access to a layout made of one CheckBox. It can be built by inflating the layout or
 * by binding a view that was already inflated elsewhere.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class CheckboxReferralPurposeAndSubpurposeBinding implements ViewBinding {
  private final CheckBox rootView;

  private CheckboxReferralPurposeAndSubpurposeBinding(CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  public CheckBox getRoot() {
    return rootView;
  }

  public static CheckboxReferralPurposeAndSubpurposeBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static CheckboxReferralPurposeAndSubpurposeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_referral_purpose_and_subpurpose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckboxReferralPurposeAndSubpurposeBinding bind(View rootView) {
    // Null is rejected up front with the message rootView, before the cast to CheckBox is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CheckboxReferralPurposeAndSubpurposeBinding((CheckBox) rootView);
  }
}
