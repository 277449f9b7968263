/*
 * Binds a layout that is just one CheckBox, reachable only through getRoot; inflate creates it,
 * and bind checks and casts an existing view.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class CheckboxAvailableAdditionalInstructionBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxAvailableAdditionalInstructionBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxAvailableAdditionalInstructionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's XML layout parameters are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxAvailableAdditionalInstructionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the CheckBox is returned; with attachToParent true, addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.checkbox_available_additional_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxAvailableAdditionalInstructionBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since casting null would succeed and store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a CheckBox fails here with ClassCastException.
    return new CheckboxAvailableAdditionalInstructionBinding((CheckBox) rootView);
  }
}
