/*
 * Wraps a layout made of a single TextView root with no children. Both inflate overloads delegate
 * to bind, which rejects null and casts the root, so getRoot can return it typed.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class TextviewNoteCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewNoteCategoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewNoteCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated view has no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewNoteCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching sets layout params for parent's type. Attaching
    // is then done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.textview_note_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewNoteCategoryBinding bind(@NonNull View rootView) {
    // A null view is rejected here under the name "rootView" because the annotation does not
    // enforce this.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new TextviewNoteCategoryBinding((TextView) rootView);
  }
}
