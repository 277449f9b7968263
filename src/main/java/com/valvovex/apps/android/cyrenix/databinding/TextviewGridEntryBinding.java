/*
 * Wraps a layout consisting of one TextView root and no other views. The inflate overloads inflate
 * it, optionally add it to parent, and pass it to bind, which rejects null and casts it to
 * TextView.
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

public final class TextviewGridEntryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewGridEntryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewGridEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewGridEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params during inflation. The optional attach goes through
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.textview_grid_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewGridEntryBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the message "rootView", since @NonNull is not enforced at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException.
    return new TextviewGridEntryBinding((TextView) rootView);
  }
}
