/*
 * Looks up the view with id listview in the given content view as a ListView, stores it in the
 * holder's listView field, and clears that field on unbind. The lookup is required, so a missing
 * or wrongly typed view fails at construction.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ChooseLanguageDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private ChooseLanguageDialogFragment.Dialog.ContentViewHolder target;

  public ChooseLanguageDialogFragment$Dialog$ContentViewHolder_ViewBinding(ChooseLanguageDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageDialogFragment.Dialog.ContentViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
