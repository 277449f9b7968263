/*
 * Wraps a layout whose only view is a TextView root. It matches the other table-cell bindings
 * except for the layout resource passed to the inflater. inflate optionally attaches the view and
 * hands it to bind for a null check and cast.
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

public final class TextviewPatientMpreportTablecellDataOddevenBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewPatientMpreportTablecellDataOddevenBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataOddevenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // There is no parent, so the view comes back unattached with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataOddevenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so layout params fit it. The later addView needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_oddeven, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataOddevenBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly, since @NonNull alone does not prevent it at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException when the root is some other view type.
    return new TextviewPatientMpreportTablecellDataOddevenBinding((TextView) rootView);
  }
}
