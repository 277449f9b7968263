/*
 * Binds a layout consisting of one TextView root. inflate creates it, optionally adds it to
 * parent, and hands it to bind, which checks it for null and casts it before storing it.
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

public final class TextviewNoteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewNoteBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // This path suits callers that attach the view themselves; it comes back with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while not attaching gives layout params matching parent. The separate
    // addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.textview_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewNoteBinding bind(@NonNull View rootView) {
    // The null check runs at run time, where the annotation gives no protection.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the root is not a TextView.
    return new TextviewNoteBinding((TextView) rootView);
  }
}
