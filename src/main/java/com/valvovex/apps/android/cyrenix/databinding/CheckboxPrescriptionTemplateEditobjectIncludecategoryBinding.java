/*
 * Wraps a layout whose whole root is one CheckBox. Both inflate overloads build the view tree and
 * then pass it to bind, which checks it and wraps it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class CheckboxPrescriptionTemplateEditobjectIncludecategoryBinding implements ViewBinding {
  private final CheckBox rootView;

  private CheckboxPrescriptionTemplateEditobjectIncludecategoryBinding(CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  public CheckBox getRoot() {
    return rootView;
  }

  public static CheckboxPrescriptionTemplateEditobjectIncludecategoryBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckboxPrescriptionTemplateEditobjectIncludecategoryBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout params apply while the add
    // is held back. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.checkbox_prescription_template_editobject_includecategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckboxPrescriptionTemplateEditobjectIncludecategoryBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a CheckBox fails here with ClassCastException.
    return new CheckboxPrescriptionTemplateEditobjectIncludecategoryBinding((CheckBox) rootView);
  }
}
