/*
 * Binds a layout made of a single TextView root with no other views. Callers reach it through
 * getRoot, and both inflate overloads route through bind for the null check and the cast.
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

public final class TextviewIconAndLabelTileBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewIconAndLabelTileBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewIconAndLabelTileBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload leaves the inflated view without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewIconAndLabelTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view parent-appropriate layout params.
    // The explicit addView that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.textview_icon_and_label_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewIconAndLabelTileBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null at run time, so it is caught here under the name
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's root is not a TextView, this cast throws ClassCastException.
    return new TextviewIconAndLabelTileBinding((TextView) rootView);
  }
}
