/*
 * Connects a ContentViewHolder to the views of an inflated dialog layout and later detaches it.
 * The constructor looks up each of the four views by id in the source view and stores it in the
 * holder's fields. unbind reverses this once, setting the same fields back to null.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class EditPatientMPReportSettingsDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private EditPatientMPReportSettingsDialogFragment.Dialog.ContentViewHolder target;

  public EditPatientMPReportSettingsDialogFragment$Dialog$ContentViewHolder_ViewBinding(EditPatientMPReportSettingsDialogFragment.Dialog.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the source or the
    // view is not the requested class. A layout mismatch therefore fails here, not later as a null
    // field.
    target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.layout_filter_by_tags, "field 'tagsContainer'", ViewGroup.class);
    target.noTagsFoundTextView = Utils.findRequiredViewAsType(source, R.id.textview_no_tags_found, "field 'noTagsFoundTextView'", TextView.class);
    target.selectAllParametersButton = Utils.findRequiredViewAsType(source, R.id.button_choose_parameters_select_all, "field 'selectAllParametersButton'", ImageButton.class);
    target.parametersListView = Utils.findRequiredViewAsType(source, R.id.listview_parameters, "field 'parametersListView'", ListView.class);
  }

  @Override
  public void unbind() {
    EditPatientMPReportSettingsDialogFragment.Dialog.ContentViewHolder target = this.target;
    // The target reference doubles as the bound flag, so a second unbind call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsContainer = null;
    target.noTagsFoundTextView = null;
    target.selectAllParametersButton = null;
    target.parametersListView = null;
  }
}
