/*
 * Holds a layout whose root is a single Button, exposed both as the root and as buttonCandidate;
 * bind only checks and casts the given view.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ButtonCandidateBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button buttonCandidate;

  private ButtonCandidateBinding(@NonNull Button rootView, @NonNull Button buttonCandidate) {
    this.rootView = rootView;
    this.buttonCandidate = buttonCandidate;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCandidateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout parameters from the XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the Button itself rather than parent; attaching happens by hand below.
    View root = inflater.inflate(R.layout.button_candidate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCandidateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a Button.
    Button buttonCandidate = (Button) rootView;

    return new ButtonCandidateBinding((Button) rootView, buttonCandidate);
  }
}
