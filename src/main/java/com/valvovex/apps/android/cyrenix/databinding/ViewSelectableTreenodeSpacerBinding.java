/*
 * Wraps the root view of the view_selectable_treenode_spacer layout so callers can inflate it or
 * adopt an existing view through one type; both inflate overloads end in bind, which builds the
 * binding.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class ViewSelectableTreenodeSpacerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewSelectableTreenodeSpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectableTreenodeSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectableTreenodeSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from the
    // parent without adding the view; attaching happens below, so attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_selectable_treenode_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectableTreenodeSpacerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewSelectableTreenodeSpacerBinding(rootView);
  }
}
