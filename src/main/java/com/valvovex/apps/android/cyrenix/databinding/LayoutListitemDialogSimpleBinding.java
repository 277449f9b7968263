/*
 * Binds layout_listitem_dialog_simple, whose root is itself a TextView, so there are no child
 * lookups and getRoot returns that TextView for the caller to fill.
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

public final class LayoutListitemDialogSimpleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutListitemDialogSimpleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemDialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes from the XML are dropped and the view gets whatever params it is later added
    // with.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemDialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_listitem_dialog_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListitemDialogSimpleBinding bind(@NonNull View rootView) {
    // The null check is the only validation; a root that is not a TextView fails with
    // ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutListitemDialogSimpleBinding((TextView) rootView);
  }
}
