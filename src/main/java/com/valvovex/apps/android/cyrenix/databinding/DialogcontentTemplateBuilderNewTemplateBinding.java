/*
 * Binds the new-template dialog: a LinearLayout root holding a template-name text input, its
 * TextInputLayout and a document-type spinner. inflate builds the layout and passes its root to
 * bind. bind finds the three children by id in order and returns a binding only when all are
 * present; otherwise it throws with the name of the first one missing.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentTemplateBuilderNewTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout edittextLayout;

  @NonNull
  public final TextInputEditText edittextTemplatename;

  @NonNull
  public final Spinner spinnerDocumenttype;

  private DialogcontentTemplateBuilderNewTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout edittextLayout, @NonNull TextInputEditText edittextTemplatename,
      @NonNull Spinner spinnerDocumenttype) {
    this.rootView = rootView;
    this.edittextLayout = edittextLayout;
    this.edittextTemplatename = edittextTemplatename;
    this.spinnerDocumenttype = spinnerDocumenttype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentTemplateBuilderNewTemplateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentTemplateBuilderNewTemplateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, so the inflated root, not parent, is what bind
    // receives; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialogcontent_template_builder_new_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentTemplateBuilderNewTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      id = R.id.edittext_templatename;
      TextInputEditText edittextTemplatename = rootView.findViewById(id);
      if (edittextTemplatename == null) {
        break missingId;
      }

      // R.id.spinner_documenttype is also looked up by the open-template binding; the search
      // starts at rootView, so each binding finds the spinner inside its own layout.
      id = R.id.spinner_documenttype;
      Spinner spinnerDocumenttype = rootView.findViewById(id);
      if (spinnerDocumenttype == null) {
        break missingId;
      }

      return new DialogcontentTemplateBuilderNewTemplateBinding((LinearLayout) rootView,
          edittextLayout, edittextTemplatename, spinnerDocumenttype);
    }
    // For example, a layout lacking edittext_templatename but having edittext_layout stops at the
    // second lookup, so only edittext_templatename is named and the spinner is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
