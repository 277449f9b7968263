/*
 * Inflates one layout into a tree rooted at a LinearLayout and keeps typed references to eight
 * views inside it. Both inflate overloads build the tree and pass its root to bind. bind looks up
 * each required view by ID and either builds the binding or throws a NullPointerException naming
 * the first ID it could not find. bind also accepts a tree inflated elsewhere, provided its root
 * is a LinearLayout.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

/**
 * Instances come only from bind, because the constructor is private. Each public field is the view
 * found in getRoot's tree, so anything done through a field acts on that tree.
 */
public final class DialogcontentPrescriptionTemplateEditScriptObjectBinding implements ViewBinding {
  /**
   * Private so that getRoot can return it under the narrower LinearLayout type that the override
   * declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonOpenScriptFile;

  @NonNull
  public final CheckBox checkboxIncludeInCenterContent;

  @NonNull
  public final CheckBox checkboxRendersPrescriptions;

  @NonNull
  public final CheckBox checkboxShowOnFirstPageOnly;

  @NonNull
  public final CheckBox checkboxShowOnLastPageOnly;

  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputLayout edittextLayout;

  @NonNull
  public final EditText edittextScriptcontent;

  /**
   * Only stores its arguments. bind has already null-checked every one of them, which is why all
   * parameters carry NonNull.
   */
  private DialogcontentPrescriptionTemplateEditScriptObjectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonOpenScriptFile, @NonNull CheckBox checkboxIncludeInCenterContent,
      @NonNull CheckBox checkboxRendersPrescriptions, @NonNull CheckBox checkboxShowOnFirstPageOnly,
      @NonNull CheckBox checkboxShowOnLastPageOnly, @NonNull TextInputEditText edittext,
      @NonNull TextInputLayout edittextLayout, @NonNull EditText edittextScriptcontent) {
    this.rootView = rootView;
    this.buttonOpenScriptFile = buttonOpenScriptFile;
    this.checkboxIncludeInCenterContent = checkboxIncludeInCenterContent;
    this.checkboxRendersPrescriptions = checkboxRendersPrescriptions;
    this.checkboxShowOnFirstPageOnly = checkboxShowOnFirstPageOnly;
    this.checkboxShowOnLastPageOnly = checkboxShowOnLastPageOnly;
    this.edittext = edittext;
    this.edittextLayout = edittextLayout;
    this.edittextScriptcontent = edittextScriptcontent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root gets no layout params from a
   * container and stays detached.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplateEditScriptObjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false, with parent passed only so LayoutInflater can build
   * layout params for that container type. The attach itself happens here through addView, and
   * only when attachToParent is true. Either way the binding's root is the newly inflated view,
   * not parent.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplateEditScriptObjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_edit_script_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and id always holds the current ID so the throw after the labelled
   * block can name the failed one. For example, if only the open-script button exists, the second
   * lookup returns null and the message names checkbox_include_in_center_content.
   */
  @NonNull
  public static DialogcontentPrescriptionTemplateEditScriptObjectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.button_open_script_file;
      // findViewById searches rootView and its descendants. If a view with this ID exists but is
      // not an ImageButton, the assignment throws ClassCastException before the null check runs.
      ImageButton buttonOpenScriptFile = rootView.findViewById(id);
      if (buttonOpenScriptFile == null) {
        break missingId;
      }

      id = R.id.checkbox_include_in_center_content;
      CheckBox checkboxIncludeInCenterContent = rootView.findViewById(id);
      if (checkboxIncludeInCenterContent == null) {
        break missingId;
      }

      id = R.id.checkbox_renders_prescriptions;
      CheckBox checkboxRendersPrescriptions = rootView.findViewById(id);
      if (checkboxRendersPrescriptions == null) {
        break missingId;
      }

      id = R.id.checkbox_show_on_first_page_only;
      CheckBox checkboxShowOnFirstPageOnly = rootView.findViewById(id);
      if (checkboxShowOnFirstPageOnly == null) {
        break missingId;
      }

      id = R.id.checkbox_show_on_last_page_only;
      CheckBox checkboxShowOnLastPageOnly = rootView.findViewById(id);
      if (checkboxShowOnLastPageOnly == null) {
        break missingId;
      }

      id = R.id.edittext;
      TextInputEditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      id = R.id.edittext_scriptcontent;
      EditText edittextScriptcontent = rootView.findViewById(id);
      if (edittextScriptcontent == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here even after all eight children were found.
      return new DialogcontentPrescriptionTemplateEditScriptObjectBinding((LinearLayout) rootView,
          buttonOpenScriptFile, checkboxIncludeInCenterContent, checkboxRendersPrescriptions,
          checkboxShowOnFirstPageOnly, checkboxShowOnLastPageOnly, edittext, edittextLayout,
          edittextScriptcontent);
    }
    // Turns the numeric ID into its package:type/name form so the message names the view instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
