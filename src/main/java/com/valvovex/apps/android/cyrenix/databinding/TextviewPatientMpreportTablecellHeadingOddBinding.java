/*
 * Gives typed access to the TextView that forms the root of the
 * textview_patient_mpreport_tablecell_heading_odd layout. Both inflate overloads end in bind, and
 * bind is also the entry point for a view inflated elsewhere, so all instances go through the same
 * null check and cast.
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

public final class TextviewPatientMpreportTablecellHeadingOddBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewPatientMpreportTablecellHeadingOddBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablecellHeadingOddBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellHeadingOddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablecell_heading_odd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellHeadingOddBinding bind(@NonNull View rootView) {
    // The parameter is annotated @NonNull, but that is not enforced at run time, so a null view is
    // rejected here with a NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextviewPatientMpreportTablecellHeadingOddBinding((TextView) rootView);
  }
}
