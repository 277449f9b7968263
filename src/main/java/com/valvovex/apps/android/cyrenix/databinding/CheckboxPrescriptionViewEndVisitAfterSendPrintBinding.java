/*
 * Holds the CheckBox that forms the entire layout. Both inflate overloads end in bind, so a view
 * from either path is checked and cast the same way.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class CheckboxPrescriptionViewEndVisitAfterSendPrintBinding implements ViewBinding {
  private final CheckBox rootView;

  private CheckboxPrescriptionViewEndVisitAfterSendPrintBinding(CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  public CheckBox getRoot() {
    return rootView;
  }

  public static CheckboxPrescriptionViewEndVisitAfterSendPrintBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckboxPrescriptionViewEndVisitAfterSendPrintBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without being attached, so the parent's layout params
    // are used, and it is added only when asked. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.checkbox_prescription_view_end_visit_after_send_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckboxPrescriptionViewEndVisitAfterSendPrintBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast assumes the layout root is a CheckBox. Any other type throws ClassCastException.
    return new CheckboxPrescriptionViewEndVisitAfterSendPrintBinding((CheckBox) rootView);
  }
}
