/*
 * Binds a layout consisting of a single TextView root and nothing else. It has the same structure
 * as the other table-cell bindings but inflates its own layout resource. Both inflate overloads
 * reach bind, which rejects null and casts the root.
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

public final class TextviewPatientMpreportTablecellDataEvenoddBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewPatientMpreportTablecellDataEvenoddBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataEvenoddBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The inflated view is left without a parent and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataEvenoddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attachment sizes layout params for parent. addView then
    // attaches only when asked and fails on a null parent.
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_evenodd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataEvenoddBinding bind(@NonNull View rootView) {
    // The annotation gives no run-time check, so null is caught here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's root is not a TextView, this cast throws ClassCastException.
    return new TextviewPatientMpreportTablecellDataEvenoddBinding((TextView) rootView);
  }
}
