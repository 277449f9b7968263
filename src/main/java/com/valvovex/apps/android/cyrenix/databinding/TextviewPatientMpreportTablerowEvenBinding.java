/*
 * Wraps the TableRow at the root of the textview_patient_mpreport_tablerow_even layout. Inflation
 * goes through inflate, which delegates to bind, and bind can also wrap a row inflated by other
 * code. getRoot returns the row typed as TableRow, so callers can add cells without casting.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class TextviewPatientMpreportTablerowEvenBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private TextviewPatientMpreportTablerowEvenBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablerowEvenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablerowEvenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablerow_even, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablerowEvenBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the view to be a TableRow; any other view type throws ClassCastException
    // here.
    return new TextviewPatientMpreportTablerowEvenBinding((TableRow) rootView);
  }
}
