/*
 * Wraps a layout that consists of a single CheckBox, available through getRoot. inflate creates
 * that view and bind checks and casts it.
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

public final class CheckboxFavoritesDialogTagBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckboxFavoritesDialogTagBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxFavoritesDialogTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is left unattached and its XML layout parameters are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxFavoritesDialogTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so the CheckBox is returned; the addView below needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.checkbox_favorites_dialog_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxFavoritesDialogTagBinding bind(@NonNull View rootView) {
    // Null must be caught here, since casting null does not fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a CheckBox.
    return new CheckboxFavoritesDialogTagBinding((CheckBox) rootView);
  }
}
