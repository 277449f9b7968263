/*
 * Wraps a layout whose only view is a TextView root, exposed through getRoot. Each inflate path
 * ends in bind, which rejects a null view and casts the root to TextView.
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

public final class TextviewMpParameterAlternateUnitBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewMpParameterAlternateUnitBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewMpParameterAlternateUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the view is returned unattached and without parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewMpParameterAlternateUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce fitting layout params during inflation. Attaching happens
    // afterwards through addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.textview_mp_parameter_alternate_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewMpParameterAlternateUnitBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is caught explicitly and reported as
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view of another type makes this cast throw ClassCastException.
    return new TextviewMpParameterAlternateUnitBinding((TextView) rootView);
  }
}
