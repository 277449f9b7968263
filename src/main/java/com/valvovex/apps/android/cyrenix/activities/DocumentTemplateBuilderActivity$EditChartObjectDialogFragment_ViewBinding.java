/*
 * Binds the chart-object editing dialog's views to its fragment. The parent binding sets up the
 * shared template-object views first, then this class adds the script checkbox, the chart
 * configuration text field and the open-file button. Edits in the text field and clicks on the
 * button are passed to fragment methods. The binding keeps its own references to the text field,
 * its watcher and the button, so unbind can detach exactly those listeners before handing off to
 * the parent.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$EditChartObjectDialogFragment_ViewBinding extends DocumentTemplateBuilderActivity$EditTemplateObjectDialogFragment_ViewBinding {
  private DocumentTemplateBuilderActivity.EditChartObjectDialogFragment target;

  private View chartConfigurationEditTextView;

  private TextWatcher chartConfigurationEditTextWatcher;

  private View openChartConfigurationFileButtonView;

  public DocumentTemplateBuilderActivity$EditChartObjectDialogFragment_ViewBinding(final DocumentTemplateBuilderActivity.EditChartObjectDialogFragment target,
      View source) {
    // The parent constructor runs first, so a required shared view that is missing makes the
    // binding fail before any chart view is looked up.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_chartconfiguration_interpret_as_script, "field 'chartConfigurationInterpretAsScriptCheckBox'");
    target.chartConfigurationInterpretAsScriptCheckBox = Utils.castView(view, R.id.checkbox_chartconfiguration_interpret_as_script, "field 'chartConfigurationInterpretAsScriptCheckBox'", CheckBox.class);
    // The description string is used only in the exception message raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.edittext_chartconfiguration, "field 'chartConfigurationEditText' and method 'afterChartConfigurationEditTextChanged'");
    target.chartConfigurationEditText = Utils.castView(view, R.id.edittext_chartconfiguration, "field 'chartConfigurationEditText'", EditText.class);
    chartConfigurationEditTextView = view;
    // Only afterTextChanged forwards, passing the whole edited text once per change; the other two
    // callbacks are empty.
    chartConfigurationEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterChartConfigurationEditTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(chartConfigurationEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_open_chart_config_file, "method 'onOpenChartConfigurationFileClicked'");
    openChartConfigurationFileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenChartConfigurationFileClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.EditChartObjectDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartConfigurationInterpretAsScriptCheckBox = null;
    target.chartConfigurationEditText = null;

    ((TextView) chartConfigurationEditTextView).removeTextChangedListener(chartConfigurationEditTextWatcher);
    chartConfigurationEditTextWatcher = null;
    chartConfigurationEditTextView = null;

    openChartConfigurationFileButtonView.setOnClickListener(null);
    openChartConfigurationFileButtonView = null;

    // Parent cleanup comes last; the parent keeps its own target reference, so nulling this
    // class's target does not trip the parent's check.
    super.unbind();
  }
}
