/*
 * Binds the views shared by all template-object editing dialogs and serves as the base for the
 * chart and script bindings. Three checkboxes are required: a missing one throws at bind time. The
 * other checkboxes and the label field are optional lookups that may be absent from a layout. Each
 * checkbox or text field that exists gets a listener calling a fragment method. Its view and
 * watcher are stored so unbind can detach them, and the null checks in unbind match which views
 * were found. Two sample strings are also loaded from resources into the fragment.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$EditTemplateObjectDialogFragment_ViewBinding implements Unbinder {
  private DocumentTemplateBuilderActivity.EditTemplateObjectDialogFragment target;

  private View includeInCenterContentCheckBoxView;

  private View showOnFirstPageOnlyCheckBoxView;

  private View showOnLastPageOnlyCheckBoxView;

  private View invertDoseformAndMedicationCheckBoxView;

  private View includeLabelCheckBoxView;

  private View labelEditTextView;

  private TextWatcher labelEditTextWatcher;

  private View isLabelForCheckBoxView;

  public DocumentTemplateBuilderActivity$EditTemplateObjectDialogFragment_ViewBinding(final DocumentTemplateBuilderActivity.EditTemplateObjectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required checkbox forwards only the new checked state, not the button, to its fragment
    // handler.
    view = Utils.findRequiredView(source, R.id.checkbox_include_in_center_content, "field 'includeInCenterContentCheckBox' and method 'onIncludeInCenterContentCheckBoxCheckedChanged'");
    target.includeInCenterContentCheckBox = Utils.castView(view, R.id.checkbox_include_in_center_content, "field 'includeInCenterContentCheckBox'", CheckBox.class);
    includeInCenterContentCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onIncludeInCenterContentCheckBoxCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_show_on_first_page_only, "field 'showOnFirstPageOnlyCheckBox' and method 'onShowOnFirstPageOnlyCheckBoxCheckedChanged'");
    target.showOnFirstPageOnlyCheckBox = Utils.castView(view, R.id.checkbox_show_on_first_page_only, "field 'showOnFirstPageOnlyCheckBox'", CheckBox.class);
    showOnFirstPageOnlyCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowOnFirstPageOnlyCheckBoxCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_show_on_last_page_only, "field 'showOnLastPageOnlyCheckBox' and method 'onShowOnLastPageOnlyCheckBoxCheckedChanged'");
    target.showOnLastPageOnlyCheckBox = Utils.castView(view, R.id.checkbox_show_on_last_page_only, "field 'showOnLastPageOnlyCheckBox'", CheckBox.class);
    showOnLastPageOnlyCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowOnLastPageOnlyCheckBoxCheckedChanged(p1);
      }
    });
    // Optional lookup with no listener: the fragment field is null when the layout lacks this
    // checkbox.
    target.showLineNumbersCheckBox = Utils.findOptionalViewAsType(source, R.id.checkbox_show_line_numbers, "field 'showLineNumbersCheckBox'", CheckBox.class);
    // Plain findViewById may return null, and casting null yields null, so the fragment field is
    // null and no listener is set when the layout omits this view.
    view = source.findViewById(R.id.checkbox_invert_doseform_and_medication);
    target.invertDoseformAndMedicationCheckBox = Utils.castView(view, R.id.checkbox_invert_doseform_and_medication, "field 'invertDoseformAndMedicationCheckBox'", CheckBox.class);
    if (view != null) {
      invertDoseformAndMedicationCheckBoxView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onInvertDoseformAndMedicationCheckBoxCheckedChanged(p1);
        }
      });
    }
    view = source.findViewById(R.id.checkbox_include_label);
    target.includeLabelCheckBox = Utils.castView(view, R.id.checkbox_include_label, "field 'includeLabelCheckBox'", CheckBox.class);
    if (view != null) {
      includeLabelCheckBoxView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onIncludeLabelCheckBoxCheckedChanged(p1);
        }
      });
    }
    // The label field follows the same optional pattern, but its watcher also has to be kept so it
    // can be removed later.
    view = source.findViewById(R.id.edittext_label);
    target.labelEditText = Utils.castView(view, R.id.edittext_label, "field 'labelEditText'", EditText.class);
    if (view != null) {
      labelEditTextView = view;
      labelEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable p0) {
          // The handler takes no argument, so the fragment has to read the label text itself.
          target.afterTemplateNameEditTextChanged();
        }
      };
      ((TextView) view).addTextChangedListener(labelEditTextWatcher);
    }
    view = source.findViewById(R.id.checkbox_is_label_for);
    target.isLabelForCheckBox = Utils.castView(view, R.id.checkbox_is_label_for, "field 'isLabelForCheckBox'", CheckBox.class);
    if (view != null) {
      isLabelForCheckBoxView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onIncludeIsLabelForCheckBoxCheckedChanged(p1);
        }
      });
    }
    target.isLabelForSpinner = Utils.findOptionalViewAsType(source, R.id.spinner_is_label_for, "field 'isLabelForSpinner'", Spinner.class);
    // Kept as a plain View with no cast or required check, so a layout without this section leaves
    // the field null.
    target.categoryNotesSection = source.findViewById(R.id.layout_include_category_notes_section);
    // The sample strings are resolved through the inflated view's context, so they follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.predefinedLinesFieldSampleText = res.getString(R.string.template_builder_prescription_lines_field_sample_text);
    target.predefinedLinesFieldSampleTextInverted = res.getString(R.string.template_builder_prescription_lines_field_sample_text_inverted);
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.EditTemplateObjectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two sample strings are not cleared; they hold no view references.
    target.includeInCenterContentCheckBox = null;
    target.showOnFirstPageOnlyCheckBox = null;
    target.showOnLastPageOnlyCheckBox = null;
    target.showLineNumbersCheckBox = null;
    target.invertDoseformAndMedicationCheckBox = null;
    target.includeLabelCheckBox = null;
    target.labelEditText = null;
    target.isLabelForCheckBox = null;
    target.isLabelForSpinner = null;
    target.categoryNotesSection = null;

    ((CompoundButton) includeInCenterContentCheckBoxView).setOnCheckedChangeListener(null);
    includeInCenterContentCheckBoxView = null;
    ((CompoundButton) showOnFirstPageOnlyCheckBoxView).setOnCheckedChangeListener(null);
    showOnFirstPageOnlyCheckBoxView = null;
    ((CompoundButton) showOnLastPageOnlyCheckBoxView).setOnCheckedChangeListener(null);
    showOnLastPageOnlyCheckBoxView = null;
    // Optional views are stored only when found, so these checks mirror the ones in the
    // constructor and skip views the layout never had.
    if (invertDoseformAndMedicationCheckBoxView != null) {
      ((CompoundButton) invertDoseformAndMedicationCheckBoxView).setOnCheckedChangeListener(null);
      invertDoseformAndMedicationCheckBoxView = null;
    }
    if (includeLabelCheckBoxView != null) {
      ((CompoundButton) includeLabelCheckBoxView).setOnCheckedChangeListener(null);
      includeLabelCheckBoxView = null;
    }
    if (labelEditTextView != null) {
      ((TextView) labelEditTextView).removeTextChangedListener(labelEditTextWatcher);
      labelEditTextWatcher = null;
      labelEditTextView = null;
    }
    if (isLabelForCheckBoxView != null) {
      ((CompoundButton) isLabelForCheckBoxView).setOnCheckedChangeListener(null);
      isLabelForCheckBoxView = null;
    }
  }
}
