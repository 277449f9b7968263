/*
 * Provides a binding for the textview_patient_mpreport_tablerow_odd layout, whose root must be a
 * TableRow. Callers inflate it through either inflate overload or hand an already inflated view to
 * bind. They read the row back through getRoot.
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

public final class TextviewPatientMpreportTablerowOddBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private TextviewPatientMpreportTablerowOddBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablerowOddBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablerowOddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablerow_odd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablerowOddBinding bind(@NonNull View rootView) {
    // A null view is rejected explicitly because the @NonNull annotation alone does not stop null
    // at run time. The exception message names the rootView parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextviewPatientMpreportTablerowOddBinding((TableRow) rootView);
  }
}
