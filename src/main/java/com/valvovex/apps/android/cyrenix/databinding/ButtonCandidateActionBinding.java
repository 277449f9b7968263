/*
 * Holds a layout made of a single ImageButton, so the root and buttonCandidate are the same view
 * and bind needs no child lookups.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ButtonCandidateActionBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton buttonCandidate;

  private ButtonCandidateActionBinding(@NonNull ImageButton rootView,
      @NonNull ImageButton buttonCandidate) {
    this.rootView = rootView;
    this.buttonCandidate = buttonCandidate;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCandidateActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCandidateActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the ImageButton itself is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.button_candidate_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCandidateActionBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an ImageButton.
    ImageButton buttonCandidate = (ImageButton) rootView;

    return new ButtonCandidateActionBinding((ImageButton) rootView, buttonCandidate);
  }
}
