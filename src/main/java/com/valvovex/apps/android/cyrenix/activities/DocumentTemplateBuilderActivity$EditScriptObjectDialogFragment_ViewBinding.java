/*
 * Binds the script-object editing dialog on top of the shared template-object binding. The script
 * content field gets a text watcher that forwards each finished edit to the fragment. The
 * open-file button gets a click listener, and a prescriptions checkbox is bound as a plain field.
 * Unbind clears the fragment's fields, detaches the stored watcher and click listener, then calls
 * the parent's unbind.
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

public class DocumentTemplateBuilderActivity$EditScriptObjectDialogFragment_ViewBinding extends DocumentTemplateBuilderActivity$EditTemplateObjectDialogFragment_ViewBinding {
  private DocumentTemplateBuilderActivity.EditScriptObjectDialogFragment target;

  private View scriptContentEditTextView;

  private TextWatcher scriptContentEditTextWatcher;

  private View openScriptFileButtonView;

  public DocumentTemplateBuilderActivity$EditScriptObjectDialogFragment_ViewBinding(final DocumentTemplateBuilderActivity.EditScriptObjectDialogFragment target,
      View source) {
    // The parent's shared views are bound before the script views, so a missing shared view fails
    // first.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edittext_scriptcontent, "field 'scriptContentEditText' and method 'afterScriptContentEditTextChanged'");
    target.scriptContentEditText = Utils.castView(view, R.id.edittext_scriptcontent, "field 'scriptContentEditText'", EditText.class);
    scriptContentEditTextView = view;
    scriptContentEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterScriptContentEditTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(scriptContentEditTextWatcher);
    // No listener is attached to this checkbox, so unlike the text field and button its view is
    // not kept for unbind.
    target.rendersPrescriptionsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_renders_prescriptions, "field 'rendersPrescriptionsCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_open_script_file, "method 'onOpenScriptFileClicked'");
    openScriptFileButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap opens the file picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenScriptFileClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.EditScriptObjectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scriptContentEditText = null;
    target.rendersPrescriptionsCheckBox = null;

    ((TextView) scriptContentEditTextView).removeTextChangedListener(scriptContentEditTextWatcher);
    scriptContentEditTextWatcher = null;
    scriptContentEditTextView = null;

    openScriptFileButtonView.setOnClickListener(null);
    openScriptFileButtonView = null;

    super.unbind();
  }
}
