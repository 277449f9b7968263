/*
 * Wraps the dialogcontent_prescription_template_edit_chart_object layout in an object that exposes
 * its LinearLayout root and eight child views, four of them checkboxes, as public final fields.
 * Both inflate methods funnel into bind, which resolves every child by id in a fixed order. It
 * returns a new instance only when all eight are present; otherwise it throws with the name of the
 * first id it could not find. Each field is set once in the private constructor, so a binding
 * stays tied to one view tree.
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

public final class DialogcontentPrescriptionTemplateEditChartObjectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the inflated or supplied root view to LinearLayout
   * before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonOpenChartConfigFile;

  @NonNull
  public final CheckBox checkboxChartconfigurationInterpretAsScript;

  @NonNull
  public final CheckBox checkboxIncludeInCenterContent;

  @NonNull
  public final CheckBox checkboxShowOnFirstPageOnly;

  @NonNull
  public final CheckBox checkboxShowOnLastPageOnly;

  /**
   * Typed as the Material TextInputEditText, so the view carrying R.id.edittext must be that class
   * or a subclass, or the cast in bind fails.
   */
  @NonNull
  public final TextInputEditText edittext;

  /**
   * Declared as a plain EditText, so any EditText subclass placed under
   * R.id.edittext_chartconfiguration passes the cast in bind.
   */
  @NonNull
  public final EditText edittextChartconfiguration;

  /**
   * Looked up separately from edittext by its own id, so both the TextInputLayout and its text
   * field must be present for bind to succeed.
   */
  @NonNull
  public final TextInputLayout edittextLayout;

  private DialogcontentPrescriptionTemplateEditChartObjectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonOpenChartConfigFile,
      @NonNull CheckBox checkboxChartconfigurationInterpretAsScript,
      @NonNull CheckBox checkboxIncludeInCenterContent,
      @NonNull CheckBox checkboxShowOnFirstPageOnly, @NonNull CheckBox checkboxShowOnLastPageOnly,
      @NonNull TextInputEditText edittext, @NonNull EditText edittextChartconfiguration,
      @NonNull TextInputLayout edittextLayout) {
    this.rootView = rootView;
    this.buttonOpenChartConfigFile = buttonOpenChartConfigFile;
    this.checkboxChartconfigurationInterpretAsScript = checkboxChartconfigurationInterpretAsScript;
    this.checkboxIncludeInCenterContent = checkboxIncludeInCenterContent;
    this.checkboxShowOnFirstPageOnly = checkboxShowOnFirstPageOnly;
    this.checkboxShowOnLastPageOnly = checkboxShowOnLastPageOnly;
    this.edittext = edittext;
    this.edittextChartconfiguration = edittextChartconfiguration;
    this.edittextLayout = edittextLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditChartObjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params; the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditChartObjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the returned View is the layout's root rather than the
    // parent, which is what bind expects to search and cast.
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_edit_chart_object, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditChartObjectBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_open_chart_config_file;
      // A view that has this id but is not an ImageButton makes the cast throw ClassCastException,
      // not the missing-view NullPointerException.
      ImageButton buttonOpenChartConfigFile = (ImageButton) rootView.findViewById(id);
      if (buttonOpenChartConfigFile == null) {
        break missingId;
      }

      id = R.id.checkbox_chartconfiguration_interpret_as_script;
      CheckBox checkboxChartconfigurationInterpretAsScript = (CheckBox) rootView.findViewById(id);
      if (checkboxChartconfigurationInterpretAsScript == null) {
        break missingId;
      }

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

      // R.id.edittext is shared by the other template dialog bindings, but each lookup searches
      // only this rootView's tree.
      id = R.id.edittext;
      TextInputEditText edittext = (TextInputEditText) rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.edittext_chartconfiguration;
      EditText edittextChartconfiguration = (EditText) rootView.findViewById(id);
      if (edittextChartconfiguration == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = (TextInputLayout) rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned non-null. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new DialogcontentPrescriptionTemplateEditChartObjectBinding((LinearLayout) rootView,
          buttonOpenChartConfigFile, checkboxChartconfigurationInterpretAsScript,
          checkboxIncludeInCenterContent, checkboxShowOnFirstPageOnly, checkboxShowOnLastPageOnly,
          edittext, edittextChartconfiguration, edittextLayout);
    }
    // For example, if the first four views exist but checkbox_show_on_last_page_only does not, id
    // holds that id, and getResourceName turns it into the full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
