/*
 * Wraps a layout made of one TextView root and no other views, and exposes it through getRoot.
 * This class and the three like it below have the same code and differ only in the layout resource
 * each inflates. The inflate overloads end in bind, which checks for null and casts.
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

public final class TextviewPatientMpreportTablecellDataEvenevenBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewPatientMpreportTablecellDataEvenevenBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataEvenevenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the returned view is detached and gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataEvenevenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params even when not attaching. The addView branch then requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_eveneven, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataEvenevenBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is reported as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type throws ClassCastException at this cast.
    return new TextviewPatientMpreportTablecellDataEvenevenBinding((TextView) rootView);
  }
}
