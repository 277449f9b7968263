/*
 * Wraps the underlay layout, which has no child views to look up, so the binding holds only its
 * root view. inflate creates the view from the layout resource and bind wraps whatever view it is
 * given.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class LayoutUnderlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutUnderlayBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnderlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnderlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens via addView so bind gets the inflated root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_underlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnderlayBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation, and no cast is made, so
    // any View type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutUnderlayBinding(rootView);
  }
}
