/*
 * Binds the template-name dialog's content holder to its name field and document type selector,
 * both required and typed. No listeners are attached, so unbind only clears the two fields after
 * the already-cleared check.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$TemplateNameDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private DocumentTemplateBuilderActivity.TemplateNameDialogFragment.Dialog.ContentViewHolder target;

  public DocumentTemplateBuilderActivity$TemplateNameDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      DocumentTemplateBuilderActivity.TemplateNameDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    target.templateNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_templatename, "field 'templateNameEditText'", EditText.class);
    // This uses the same selector id as the open-template holder, so each binding must be given
    // its own dialog's view to search.
    target.documentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_documenttype, "field 'documentTypeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.TemplateNameDialogFragment.Dialog.ContentViewHolder target = this.target;
    // Nulling target first means a second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateNameEditText = null;
    target.documentTypeSpinner = null;
  }
}
