/*
 * Wraps the dialogcontent_prescription_template_edit_object layout in an object whose twelve
 * public final fields cover checkboxes, two TextInputEditText fields, a TextInputLayout, a nested
 * LinearLayout and a Spinner, alongside the private LinearLayout root. The two inflate methods
 * create the view tree and hand its root to bind, and bind can also wrap a tree inflated
 * elsewhere. bind resolves each child by id in declaration order and builds the binding only when
 * every lookup succeeds; on the first failure it throws with that id's resource name. The
 * constructor is private, so bind is the only way an instance is created.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentPrescriptionTemplateEditObjectBinding implements ViewBinding {
  /**
   * Returned by getRoot; the stored value is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxIncludeInCenterContent;

  @NonNull
  public final CheckBox checkboxIncludeLabel;

  @NonNull
  public final CheckBox checkboxInvertDoseformAndMedication;

  @NonNull
  public final CheckBox checkboxIsLabelFor;

  @NonNull
  public final CheckBox checkboxShowLineNumbers;

  @NonNull
  public final CheckBox checkboxShowOnFirstPageOnly;

  @NonNull
  public final CheckBox checkboxShowOnLastPageOnly;

  /**
   * Looked up by R.id.edittext; this and edittextLabel are distinct TextInputEditText views with
   * separate ids.
   */
  @NonNull
  public final TextInputEditText edittext;

  @NonNull
  public final TextInputEditText edittextLabel;

  /**
   * Found by its own id, independent of edittext; bind requires both to exist.
   */
  @NonNull
  public final TextInputLayout edittextLayout;

  /**
   * A nested LinearLayout inside the root, required like the other views; bind throws if
   * R.id.layout_include_category_notes_section is absent.
   */
  @NonNull
  public final LinearLayout layoutIncludeCategoryNotesSection;

  /**
   * Must be a Spinner or subclass at R.id.spinner_is_label_for, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Spinner spinnerIsLabelFor;

  private DialogcontentPrescriptionTemplateEditObjectBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxIncludeInCenterContent, @NonNull CheckBox checkboxIncludeLabel,
      @NonNull CheckBox checkboxInvertDoseformAndMedication,
      @NonNull CheckBox checkboxIsLabelFor, @NonNull CheckBox checkboxShowLineNumbers,
      @NonNull CheckBox checkboxShowOnFirstPageOnly, @NonNull CheckBox checkboxShowOnLastPageOnly,
      @NonNull TextInputEditText edittext, @NonNull TextInputEditText edittextLabel,
      @NonNull TextInputLayout edittextLayout,
      @NonNull LinearLayout layoutIncludeCategoryNotesSection, @NonNull Spinner spinnerIsLabelFor) {
    this.rootView = rootView;
    this.checkboxIncludeInCenterContent = checkboxIncludeInCenterContent;
    this.checkboxIncludeLabel = checkboxIncludeLabel;
    this.checkboxInvertDoseformAndMedication = checkboxInvertDoseformAndMedication;
    this.checkboxIsLabelFor = checkboxIsLabelFor;
    this.checkboxShowLineNumbers = checkboxShowLineNumbers;
    this.checkboxShowOnFirstPageOnly = checkboxShowOnFirstPageOnly;
    this.checkboxShowOnLastPageOnly = checkboxShowOnLastPageOnly;
    this.edittext = edittext;
    this.edittextLabel = edittextLabel;
    this.edittextLayout = edittextLayout;
    this.layoutIncludeCategoryNotesSection = layoutIncludeCategoryNotesSection;
    this.spinnerIsLabelFor = spinnerIsLabelFor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditObjectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditObjectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given to the inflater so the returned View is the layout root; a non-null
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialogcontent_prescription_template_edit_object, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogcontentPrescriptionTemplateEditObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkbox_include_in_center_content;
      // Twelve lookups follow in a fixed order; each overwrites id before searching, so after a
      // break id names the view that failed.
      CheckBox checkboxIncludeInCenterContent = (CheckBox) rootView.findViewById(id);
      if (checkboxIncludeInCenterContent == null) {
        break missingId;
      }

      id = R.id.checkbox_include_label;
      CheckBox checkboxIncludeLabel = (CheckBox) rootView.findViewById(id);
      if (checkboxIncludeLabel == null) {
        break missingId;
      }

      id = R.id.checkbox_invert_doseform_and_medication;
      CheckBox checkboxInvertDoseformAndMedication = (CheckBox) rootView.findViewById(id);
      if (checkboxInvertDoseformAndMedication == null) {
        break missingId;
      }

      id = R.id.checkbox_is_label_for;
      // A view with this id but of another type stops bind with ClassCastException here rather
      // than the missing-view error.
      CheckBox checkboxIsLabelFor = (CheckBox) rootView.findViewById(id);
      if (checkboxIsLabelFor == null) {
        break missingId;
      }

      id = R.id.checkbox_show_line_numbers;
      CheckBox checkboxShowLineNumbers = (CheckBox) rootView.findViewById(id);
      if (checkboxShowLineNumbers == null) {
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

      id = R.id.edittext_label;
      TextInputEditText edittextLabel = (TextInputEditText) rootView.findViewById(id);
      if (edittextLabel == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      TextInputLayout edittextLayout = (TextInputLayout) rootView.findViewById(id);
      if (edittextLayout == null) {
        break missingId;
      }

      id = R.id.layout_include_category_notes_section;
      LinearLayout layoutIncludeCategoryNotesSection = (LinearLayout) rootView.findViewById(id);
      if (layoutIncludeCategoryNotesSection == null) {
        break missingId;
      }

      id = R.id.spinner_is_label_for;
      Spinner spinnerIsLabelFor = (Spinner) rootView.findViewById(id);
      if (spinnerIsLabelFor == null) {
        break missingId;
      }

      // Every local is non-null at this point, since each null check breaks out first. The root
      // cast needs the top view to be a LinearLayout.
      return new DialogcontentPrescriptionTemplateEditObjectBinding((LinearLayout) rootView,
          checkboxIncludeInCenterContent, checkboxIncludeLabel, checkboxInvertDoseformAndMedication,
          checkboxIsLabelFor, checkboxShowLineNumbers, checkboxShowOnFirstPageOnly,
          checkboxShowOnLastPageOnly, edittext, edittextLabel, edittextLayout,
          layoutIncludeCategoryNotesSection, spinnerIsLabelFor);
    }
    // For example, if all views except spinner_is_label_for are present, the eleven earlier
    // lookups pass, id holds R.id.spinner_is_label_for, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
