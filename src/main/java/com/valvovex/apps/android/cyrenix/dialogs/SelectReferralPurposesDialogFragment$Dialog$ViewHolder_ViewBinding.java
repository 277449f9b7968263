/*
 * Fills in the three view fields of one purpose-group row holder by looking up each id in the row
 * view, and nulls them again on unbind. findRequiredViewAsType throws when an id is absent or of
 * another type, so the row layout must hold all three views.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class SelectReferralPurposesDialogFragment$Dialog$ViewHolder_ViewBinding implements Unbinder {
  private SelectReferralPurposesDialogFragment.Dialog.ViewHolder target;

  public SelectReferralPurposesDialogFragment$Dialog$ViewHolder_ViewBinding(
      SelectReferralPurposesDialogFragment.Dialog.ViewHolder target, View source) {
    this.target = target;

    target.purposeTextView = Utils.findRequiredViewAsType(source, R.id.textview_purpose, "field 'purposeTextView'", TextView.class);
    target.purposeCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_purpose, "field 'purposeCheckBox'", CheckBox.class);
    target.purposeSubpurposeGridLayout = Utils.findRequiredViewAsType(source, R.id.gridlayout_purpose_subpurposes, "field 'purposeSubpurposeGridLayout'", GridLayout.class);
  }

  @Override
  public void unbind() {
    SelectReferralPurposesDialogFragment.Dialog.ViewHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of quietly repeating; the holder
    // then drops its references to the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purposeTextView = null;
    target.purposeCheckBox = null;
    target.purposeSubpurposeGridLayout = null;
  }
}
