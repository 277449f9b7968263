/*
 * Binds each widget field of a ReferralPurposesViewHelper.ViewHolder to its view in a purpose row
 * and clears those fields again on unbind. The constructor looks each id up under the source view.
 * unbind nulls all five fields and may run only once per binding.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ReferralPurposesViewHelper$ViewHolder_ViewBinding implements Unbinder {
  private ReferralPurposesViewHelper.ViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is missing under source or the view has
   * another type. A layout lacking any of the five ids therefore cannot be bound.
   */
  public ReferralPurposesViewHelper$ViewHolder_ViewBinding(ReferralPurposesViewHelper.ViewHolder target,
      View source) {
    this.target = target;

    target.purposeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_purpose, "field 'purposeSpinner'", CustomValueSpinner.class);
    target.purposeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_purpose, "field 'purposeEditText'", EditText.class);
    target.subPurposeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_subpurpose, "field 'subPurposeSpinner'", CustomValueSpinner.class);
    target.subPurposeEditText = Utils.findRequiredViewAsType(source, R.id.edittext_subpurpose, "field 'subPurposeEditText'", EditText.class);
    target.addDeleteImageButton = Utils.findRequiredViewAsType(source, R.id.button_add_delete, "field 'addDeleteImageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // silently doing nothing.
    ReferralPurposesViewHelper.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purposeSpinner = null;
    target.purposeEditText = null;
    target.subPurposeSpinner = null;
    target.subPurposeEditText = null;
    target.addDeleteImageButton = null;
  }
}
