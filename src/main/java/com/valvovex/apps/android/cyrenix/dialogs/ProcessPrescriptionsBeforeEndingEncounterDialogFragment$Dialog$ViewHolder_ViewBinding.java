/*
 * Fills the dialog view holder's view fields from an inflated layout and clears them again
 * afterward. The constructor looks up each id in `source` and casts it to the field's type.
 * `unbind` releases the holder and nulls every field. The holder's views must therefore not be
 * used after `unbind`, and `unbind` works only once per binding.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class ProcessPrescriptionsBeforeEndingEncounterDialogFragment$Dialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; `unbind` sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Dialog.ViewHolder target;

  /**
   * `findRequiredViewAsType` throws if an id is absent from `source` or the view has another type.
   * The quoted field name appears in that error message. So the layout must contain all twelve ids
   * before any field is set.
   */
  public ProcessPrescriptionsBeforeEndingEncounterDialogFragment$Dialog$ViewHolder_ViewBinding(final ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Dialog.ViewHolder target, View source) {
    this.target = target;
    target.instructionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_instructions, "field 'instructionsTextView'", TextView.class);
    target.prescriptionsTextView = Utils.findRequiredViewAsType(source, R.id.textview_prescriptions, "field 'prescriptionsTextView'", TextView.class);
    target.actionRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_action, "field 'actionRadioGroup'", RadioGroup.class);
    target.sendActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_send, "field 'sendActionRadioButton'", RadioButton.class);
    target.sendToPharmacyActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_send_to_pharmacy, "field 'sendToPharmacyActionRadioButton'", RadioButton.class);
    target.printActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_print, "field 'printActionRadioButton'", RadioButton.class);
    target.cancelActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_cancel, "field 'cancelActionRadioButton'", RadioButton.class);
    target.includeOnDischargeSummaryActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_include_on_discharge_summary, "field 'includeOnDischargeSummaryActionRadioButton'", RadioButton.class);
    target.markAsAdministeredActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_administered_as_treatment, "field 'markAsAdministeredActionRadioButton'", RadioButton.class);
    target.takeNoActionRadioButton = Utils.findRequiredViewAsType(source, R.id.radiobutton_do_nothing, "field 'takeNoActionRadioButton'", RadioButton.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'cancelButton'", Button.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'okButton'", Button.class);
  }

  @Override
  public void unbind() {
    ProcessPrescriptionsBeforeEndingEncounterDialogFragment.Dialog.ViewHolder target = this.target;
    // A second `unbind` call throws instead of silently doing nothing, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so a failure partway through still
    // leaves the binding marked as cleared.
    this.target = null;

    target.instructionsTextView = null;
    target.prescriptionsTextView = null;
    target.actionRadioGroup = null;
    target.sendActionRadioButton = null;
    target.sendToPharmacyActionRadioButton = null;
    target.printActionRadioButton = null;
    target.cancelActionRadioButton = null;
    target.includeOnDischargeSummaryActionRadioButton = null;
    target.markAsAdministeredActionRadioButton = null;
    target.takeNoActionRadioButton = null;
    target.cancelButton = null;
    target.okButton = null;
  }
}
