/*
 * Binds the template grid and the loading overlay of the dialog's content view holder to views
 * found under a source view, and clears both fields again on unbind. The holder keeps its target
 * only between construction and the first unbind.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ChooseDocumentTemplateDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private ChooseDocumentTemplateDialogFragment.Dialog.ContentViewHolder target;

  @UiThread
  public ChooseDocumentTemplateDialogFragment$Dialog$ContentViewHolder_ViewBinding(ChooseDocumentTemplateDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // The grid must be a RecyclerView, while the overlay is looked up as a plain View because it
    // is only faded in and out.
    target.templatesContainer = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'templatesContainer'", RecyclerView.class);
    target.loadingOverlay = Utils.findRequiredView(source, R.id.progressbar, "field 'loadingOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDocumentTemplateDialogFragment.Dialog.ContentViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templatesContainer = null;
    target.loadingOverlay = null;
  }
}
