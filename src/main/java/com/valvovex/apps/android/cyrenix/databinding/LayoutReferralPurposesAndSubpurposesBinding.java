/*
 * Gives typed access to the views of the referral purposes-and-subpurposes layout: a CheckBox, a
 * TextView and a GridLayout, all under a LinearLayout root. inflate builds the tree and delegates
 * to bind. bind finds each child with findViewById on the root and its descendants, and throws a
 * NullPointerException naming the first absent id.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutReferralPurposesAndSubpurposesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxPurpose;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout. The view with this id must be
   * that class, or the lookup's implicit cast fails.
   */
  @NonNull
  public final GridLayout gridlayoutPurposeSubpurposes;

  @NonNull
  public final TextView textviewPurpose;

  private LayoutReferralPurposesAndSubpurposesBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxPurpose, @NonNull GridLayout gridlayoutPurposeSubpurposes,
      @NonNull TextView textviewPurpose) {
    this.rootView = rootView;
    this.checkboxPurpose = checkboxPurpose;
    this.gridlayoutPurposeSubpurposes = gridlayoutPurposeSubpurposes;
    this.textviewPurpose = textviewPurpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReferralPurposesAndSubpurposesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReferralPurposesAndSubpurposesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_referral_purposes_and_subpurposes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReferralPurposesAndSubpurposesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.checkbox_purpose;
      CheckBox checkboxPurpose = rootView.findViewById(id);
      if (checkboxPurpose == null) {
        break missingId;
      }

      id = R.id.gridlayout_purpose_subpurposes;
      GridLayout gridlayoutPurposeSubpurposes = rootView.findViewById(id);
      if (gridlayoutPurposeSubpurposes == null) {
        break missingId;
      }

      id = R.id.textview_purpose;
      TextView textviewPurpose = rootView.findViewById(id);
      if (textviewPurpose == null) {
        break missingId;
      }

      // Binding succeeds only if all three views exist and the root is a LinearLayout.
      return new LayoutReferralPurposesAndSubpurposesBinding((LinearLayout) rootView,
          checkboxPurpose, gridlayoutPurposeSubpurposes, textviewPurpose);
    }
    // For example, with the checkbox present but the grid absent, id here is
    // R.id.gridlayout_purpose_subpurposes, and textview_purpose has not been searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
