/*
 * Binds the layout_notes_three_button_divider layout, which has no views looked up by ID, so the
 * binding keeps only a root view.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutNotesThreeButtonDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutNotesThreeButtonDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other inflate methods here, this one requires a parent. The two-argument inflater
   * call attaches the inflated views to parent and returns it, so bind receives parent, and
   * getRoot() returns that container.
   */
  @NonNull
  public static LayoutNotesThreeButtonDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_notes_three_button_divider, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNotesThreeButtonDividerBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException named after the
    // parameter, even though it is annotated @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutNotesThreeButtonDividerBinding(rootView);
  }
}
