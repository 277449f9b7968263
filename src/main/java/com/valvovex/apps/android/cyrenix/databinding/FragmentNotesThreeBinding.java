/*
 * Binds the fragment_notes_three layout, whose root is a LinearLayout, to two required children: a
 * LinearLayout button bar and a divider. bind looks them up in that order. It either returns the
 * binding or throws a NullPointerException whose message carries the resource name of the first
 * one missing.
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

public final class FragmentNotesThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonbar;

  /**
   * Kept as a plain View, so the divider element may be any widget type.
   */
  @NonNull
  public final View divider;

  private FragmentNotesThreeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonbar, @NonNull View divider) {
    this.rootView = rootView;
    this.buttonbar = buttonbar;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotesThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotesThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notes_three, parent, false);
    if (attachToParent) {
      // Runs after inflating without attaching, so a true attachToParent with a null parent fails
      // here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotesThreeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      LinearLayout buttonbar = rootView.findViewById(R.id.buttonbar);
      if (buttonbar == null) {
        id = R.id.buttonbar;
        break missingId;
      }

      // Checked only after buttonbar is found, so if both are missing the error names buttonbar.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      return new FragmentNotesThreeBinding((LinearLayout) rootView, buttonbar, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
