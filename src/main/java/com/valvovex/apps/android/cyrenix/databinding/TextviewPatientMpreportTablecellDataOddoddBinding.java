/*
 * Binds a layout made of one TextView root with no child views, exposed through getRoot. Its code
 * matches the three preceding table-cell bindings, and only the inflated layout resource differs.
 * Both inflate overloads delegate to bind, which rejects null and casts the root.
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

public final class TextviewPatientMpreportTablecellDataOddoddBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextviewPatientMpreportTablecellDataOddoddBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataOddoddBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The view is inflated detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataOddoddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives parent-appropriate layout params. Attachment happens
    // only through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.textview_patient_mpreport_tablecell_data_oddodd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewPatientMpreportTablecellDataOddoddBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null view is reported here as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root view that is not a TextView makes this cast throw ClassCastException.
    return new TextviewPatientMpreportTablecellDataOddoddBinding((TextView) rootView);
  }
}
