/*
 * Wraps the dialogcontent_prescription_template_edit_macros layout in an object that holds its
 * LinearLayout root and one EditText. Both inflate methods lead to bind, which returns the binding
 * only if R.id.edittext is found under the root, and throws otherwise.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentPrescriptionTemplateEditMacrosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittext;

  private DialogcontentPrescriptionTemplateEditMacrosBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittext) {
    // Both fields are final and assigned only here, so getRoot and edittext keep pointing at the
    // same views for the binding's lifetime.
    this.rootView = rootView;
    this.edittext = edittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditMacrosBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditMacrosBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so root is the inflated layout itself; attaching to a
    // non-null parent is done manually when requested.
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_edit_macros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditMacrosBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the message after the block can name the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.edittext;
      // The view with this id must be an EditText or a subclass of it, or this cast throws
      // ClassCastException.
      EditText edittext = (EditText) rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      return new DialogcontentPrescriptionTemplateEditMacrosBinding((LinearLayout) rootView,
          edittext);
    }
    // With a single required view, the only way here is a missing edittext, so the message always
    // names R.id.edittext's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
