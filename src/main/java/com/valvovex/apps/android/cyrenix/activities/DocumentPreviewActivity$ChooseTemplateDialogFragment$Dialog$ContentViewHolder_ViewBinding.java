/*
 * Binds and unbinds the template list of the choose-template dialog's content holder. The
 * constructor looks up the required ListView by its id in the inflated content and stores it on
 * the holder, and unbind clears that field again.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DocumentPreviewActivity$ChooseTemplateDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private DocumentPreviewActivity.ChooseTemplateDialogFragment.Dialog.ContentViewHolder target;

  public DocumentPreviewActivity$ChooseTemplateDialogFragment$Dialog$ContentViewHolder_ViewBinding(DocumentPreviewActivity.ChooseTemplateDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    target.templatesListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'templatesListView'", ListView.class);
  }

  @Override
  public void unbind() {
    DocumentPreviewActivity.ChooseTemplateDialogFragment.Dialog.ContentViewHolder target = this.target;
    // Unbinding twice is an error: the first call nulls target, so a second call throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templatesListView = null;
  }
}
