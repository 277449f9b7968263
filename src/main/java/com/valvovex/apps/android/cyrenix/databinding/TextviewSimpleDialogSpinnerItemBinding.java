/*
 * Binds the TextView that is the root of the textview_simple_dialog_spinner_item layout. The
 * inflate overloads inflate the layout and pass the result to bind. bind checks for null, casts to
 * TextView and returns a binding whose getRoot yields that same view.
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

public final class TextviewSimpleDialogSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewSimpleDialogSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewSimpleDialogSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used here, so none is available to create layout params, and the caller must
    // add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewSimpleDialogSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_simple_dialog_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewSimpleDialogSpinnerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextviewSimpleDialogSpinnerItemBinding((TextView) rootView);
  }
}
