/*
 * Wraps the dialogcontent_prescription_template_edit_parameters layout in an object holding its
 * LinearLayout root, an EditText and a TextView. The inflate methods create the view tree and pass
 * its root to bind, which finds both children by id and throws if either is missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentPrescriptionTemplateEditParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView textviewErrormessage;

  private DialogcontentPrescriptionTemplateEditParametersBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittext, @NonNull TextView textviewErrormessage) {
    // Fields are assigned only here from values bind has already checked for null, so none of them
    // is ever null.
    this.rootView = rootView;
    this.edittext = edittext;
    this.textviewErrormessage = textviewErrormessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditParametersBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditParametersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false so that root is the layout itself; attachment to parent,
    // if requested, happens afterwards by addView.
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_edit_parameters, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditParametersBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edittext;
      // edittext is checked before textview_errormessage, so if both are missing only
      // R.id.edittext is reported.
      EditText edittext = (EditText) rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.textview_errormessage;
      TextView textviewErrormessage = (TextView) rootView.findViewById(id);
      if (textviewErrormessage == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogcontentPrescriptionTemplateEditParametersBinding((LinearLayout) rootView,
          edittext, textviewErrormessage);
    }
    // For example, if edittext is found but textview_errormessage is not, id holds
    // R.id.textview_errormessage and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
