/*
 * Binds a layout whose whole tree is one CheckBox and exposes it only through getRoot. inflate
 * builds the view and hands it to bind, which validates and casts it.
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

public final class CheckboxDialogNameFavoriteTagBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxDialogNameFavoriteTagBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxDialogNameFavoriteTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the result is detached and its XML layout parameters are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxDialogNameFavoriteTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than here, so the CheckBox and not the parent is
    // returned.
    View root = inflater.inflate(R.layout.checkbox_dialog_name_favorite_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxDialogNameFavoriteTagBinding bind(@NonNull View rootView) {
    // Explicit null check, because the cast below would let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any non-CheckBox view.
    return new CheckboxDialogNameFavoriteTagBinding((CheckBox) rootView);
  }
}
