/*
 * Wraps the dialogcontent_prescription_template_edit_embedded_object layout in an object whose
 * fields hold its LinearLayout root, three checkboxes, a TextInputEditText and a TextInputLayout.
 * Either inflate method creates the root and passes it to bind; bind can also take a view inflated
 * elsewhere. bind checks the five children in a fixed order and throws on the first one absent, so
 * a returned binding never has a null field.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentPrescriptionTemplateEditEmbeddedObjectBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxIncludeInCenterContent;

  @NonNull
  public final CheckBox checkboxShowOnFirstPageOnly;

  @NonNull
  public final CheckBox checkboxShowOnLastPageOnly;

  /**
   * Looked up by R.id.edittext and cast to TextInputEditText, so that id must belong to a Material
   * text field in this layout.
   */
  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout edittextLayout;

  private DialogcontentPrescriptionTemplateEditEmbeddedObjectBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxIncludeInCenterContent,
      @NonNull CheckBox checkboxShowOnFirstPageOnly, @NonNull CheckBox checkboxShowOnLastPageOnly,
      @NonNull TextInputEditText edittext, @NonNull TextInputLayout edittextLayout) {
    this.rootView = rootView;
    this.checkboxIncludeInCenterContent = checkboxIncludeInCenterContent;
    this.checkboxShowOnFirstPageOnly = checkboxShowOnFirstPageOnly;
    this.checkboxShowOnLastPageOnly = checkboxShowOnLastPageOnly;
    this.edittext = edittext;
    this.edittextLayout = edittextLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditEmbeddedObjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditEmbeddedObjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the inflater always gets false so the root View comes back,
    // and the optional attach happens below.
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_edit_embedded_object, parent, false);
    // parent is nullable only when attachToParent is false; otherwise addView on null throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditEmbeddedObjectBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The three checkboxes are checked before the text views, so with several views missing, the
      // first of them in this order is named.
      id = R.id.checkbox_include_in_center_content;
      CheckBox checkboxIncludeInCenterContent = (CheckBox) rootView.findViewById(id);
      if (checkboxIncludeInCenterContent == null) {
        break missingId;
      }

      id = R.id.checkbox_show_on_first_page_only;
      CheckBox checkboxShowOnFirstPageOnly = (CheckBox) rootView.findViewById(id);
      if (checkboxShowOnFirstPageOnly == null) {
        break missingId;
      }

      id = R.id.checkbox_show_on_last_page_only;
      CheckBox checkboxShowOnLastPageOnly = (CheckBox) rootView.findViewById(id);
      if (checkboxShowOnLastPageOnly == null) {
        break missingId;
      }

      id = R.id.edittext;
      TextInputEditText edittext = (TextInputEditText) rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = (TextInputLayout) rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      // Every local here is non-null because each null check breaks out of the block. The root
      // cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new DialogcontentPrescriptionTemplateEditEmbeddedObjectBinding((LinearLayout) rootView,
          checkboxIncludeInCenterContent, checkboxShowOnFirstPageOnly, checkboxShowOnLastPageOnly,
          edittext, edittextLayout);
    }
    // id still holds the lookup that failed, e.g. R.id.edittext_layout when only that view is
    // missing, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
