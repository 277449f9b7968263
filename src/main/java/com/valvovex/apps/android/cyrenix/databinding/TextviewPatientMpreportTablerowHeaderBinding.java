/*
 * Binds the TableRow root of the textview_patient_mpreport_tablerow_header layout. Both inflate
 * overloads funnel into bind, which does the null check and the cast before building the binding
 * through its private constructor.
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

public final class TextviewPatientMpreportTablerowHeaderBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private TextviewPatientMpreportTablerowHeaderBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablerowHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablerowHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false gives the row layout params from that
    // parent. addView then attaches it only when asked, and in that case it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablerow_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablerowHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextviewPatientMpreportTablerowHeaderBinding((TableRow) rootView);
  }
}
