/*
 * Wraps the view inflated from the textview_patient_mpreport_tablecell_heading_even layout in a
 * binding whose root is a TextView. Instances come from either the inflate overloads, which
 * inflate the layout and then delegate to bind, or from bind used directly on an existing view.
 * getRoot then hands back the same TextView.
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

public final class TextviewPatientMpreportTablecellHeadingEvenBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewPatientMpreportTablecellHeadingEvenBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablecellHeadingEvenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellHeadingEvenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done separately below. With attachToParent true and a null parent, addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablecell_heading_even, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellHeadingEvenBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextviewPatientMpreportTablecellHeadingEvenBinding((TextView) rootView);
  }
}
