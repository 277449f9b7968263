/*
 * Connects the discharge dialog's content view holder to its views. The constructor looks up each
 * field's view by resource id under a given root and reads the animation duration integer
 * resource. unbind clears the view references and works only once.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;

public class DischargePatientDialogFragment$Dialog$ContentViewHolder_ViewBinding implements Unbinder {
  private DischargePatientDialogFragment.Dialog.ContentViewHolder target;

  public DischargePatientDialogFragment$Dialog$ContentViewHolder_ViewBinding(
      DischargePatientDialogFragment.Dialog.ContentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing under
    // source or the view is not of the given type, so the layout must contain all six views.
    target.patientNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_name, "field 'patientNameTextView'", TextView.class);
    target.patientRecordNumberTextView = Utils.findRequiredViewAsType(source, R.id.textview_patient_record_number, "field 'patientRecordNumberTextView'", TextView.class);
    target.admissionDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_admission_date, "field 'admissionDateTextView'", TextView.class);
    target.dischargeDateTextView = Utils.findRequiredViewAsType(source, R.id.textview_discharge_date, "field 'dischargeDateTextView'", TextView.class);
    target.dischargeNotesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_discharge_notes, "field 'dischargeNotesEditText'", EditText.class);
    target.createSummaryCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_create_summary, "field 'createSummaryCheckBox'", CheckBox.class);
    // The duration is a plain int read through the source view's context, so unbind leaves it in
    // place.
    target.animationDuration = source.getContext().getResources().getInteger(R.integer.global_animation_duration);
  }

  @Override
  public void unbind() {
    DischargePatientDialogFragment.Dialog.ContentViewHolder target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even if the holder outlives the
    // layout.
    target.patientNameTextView = null;
    target.patientRecordNumberTextView = null;
    target.admissionDateTextView = null;
    target.dischargeDateTextView = null;
    target.dischargeNotesEditText = null;
    target.createSummaryCheckBox = null;
  }
}
