/*
 * Binds the open-template dialog's content holder to its three required views: the document type
 * selector, the template list and the empty-list message. A missing view or a wrong view type
 * throws at bind time. No listeners are attached, so unbind only nulls the fields.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentTemplateBuilderActivity$OpenTemplateDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private DocumentTemplateBuilderActivity.OpenTemplateDialogFragment.Dialog.ContentViewHolder target;

  public DocumentTemplateBuilderActivity$OpenTemplateDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      DocumentTemplateBuilderActivity.OpenTemplateDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    target.documentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_documenttype, "field 'documentTypeSpinner'", Spinner.class);
    target.templatesListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'templatesListView'", ListView.class);
    target.noTemplatesTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_templates, "field 'noTemplatesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentTemplateBuilderActivity.OpenTemplateDialogFragment.Dialog.ContentViewHolder target = this.target;
    // The holder reference is nulled before its fields, so a repeated unbind fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentTypeSpinner = null;
    target.templatesListView = null;
    target.noTemplatesTextView = null;
  }
}
