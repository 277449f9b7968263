/*
 * Binds the schedule-appointment dialog's layout, buttons, spinners, texts and notes field from
 * one view tree. The one-argument constructor takes that tree from the dialog window's decor view,
 * so it works only once the dialog has a window and content; the two-argument one accepts any
 * root. unbind may run once: it drops the target, nulls every field, then lets the base binding
 * release its own fields.
 */
package com.cyrenix.app.ui.android.dialogs.patient;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase$Dialog_ViewBinding;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * ButterKnife binding for the patient's schedule-appointment dialog: sets every @BindView field of
 * the dialog by id after the base dialog's own fields, and clears them again on unbind.
 */
public class PatientScheduleAppointmentDialogFragment$Dialog_ViewBinding
extends ExtendedDialogFragmentBase$Dialog_ViewBinding {
  /**
   * Kept so that unbind can reach the dialog; null after unbind, which is how a second unbind is
   * detected.
   */
  private PatientScheduleAppointmentDialogFragment.Dialog target;

  public PatientScheduleAppointmentDialogFragment$Dialog_ViewBinding(
      PatientScheduleAppointmentDialogFragment.Dialog target) {
    // getWindow() must not return null here; the decor view is the root holding all of the
    // dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  public PatientScheduleAppointmentDialogFragment$Dialog_ViewBinding(
      PatientScheduleAppointmentDialogFragment.Dialog target, View source) {
    // The base binding runs first with the same source, so the base dialog's fields are set before
    // these.
    super(target, source);
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing from
    // source, and casts to the given class, so a changed id or widget type in the layout fails
    // here instead of at first use.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_schedule_appointment, "field 'constraintLayout'", ConstraintLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'closeButton'", Button.class);
    target.scheduleAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_schedule_appointment, "field 'scheduleAppointmentButton'", Button.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.button_update_appointment, "field 'updateButton'", Button.class);
    target.cancelAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_cancel_appointment, "field 'cancelAppointmentButton'", Button.class);
    target.rescheduleButton = Utils.findRequiredViewAsType(source, R.id.button_reschedule_appointment, "field 'rescheduleButton'", Button.class);
    target.encounterTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_type, "field 'encounterTypeSpinner'", Spinner.class);
    target.appointmentDateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_date, "field 'appointmentDateSpinner'", Spinner.class);
    // The date and time pickers are ImageButtons, unlike the text buttons above; a plain Button in
    // the layout would fail the cast.
    target.selectAppointmentDateButton = Utils.findRequiredViewAsType(source, R.id.button_select_appointment_date, "field 'selectAppointmentDateButton'", ImageButton.class);
    target.appointmentTimeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_time, "field 'appointmentTimeSpinner'", Spinner.class);
    target.selectAppointmentTimeButton = Utils.findRequiredViewAsType(source, R.id.button_select_appointment_time, "field 'selectAppointmentTimeButton'", ImageButton.class);
    target.timeUnavailableConflictTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_conflict_time_unavailable, "field 'timeUnavailableConflictTextView'", TextView.class);
    // Both reason spinners must be CustomValueSpinner in the layout, not plain Spinner.
    target.appointmentReasonSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_reason, "field 'appointmentReasonSpinner'", CustomValueSpinner.class);
    target.reschedulingReasonSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_rescheduling_reason, "field 'reschedulingReasonSpinner'", CustomValueSpinner.class);
    target.reschedulingNoticeTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_rescheduling, "field 'reschedulingNoticeTextView'", TextView.class);
    target.reschedulingReasonSpinnerLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_rescheduling_reason, "field 'reschedulingReasonSpinnerLabelTextView'", TextView.class);
    target.appointmentNotesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_appointment_notes, "field 'appointmentNotesEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    PatientScheduleAppointmentDialogFragment.Dialog target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled; from this point the binding holds no reference to the
    // dialog.
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the dialog no longer holds the
    // views.
    target.constraintLayout = null;
    target.closeButton = null;
    target.scheduleAppointmentButton = null;
    target.updateButton = null;
    target.cancelAppointmentButton = null;
    target.rescheduleButton = null;
    target.encounterTypeSpinner = null;
    target.appointmentDateSpinner = null;
    target.selectAppointmentDateButton = null;
    target.appointmentTimeSpinner = null;
    target.selectAppointmentTimeButton = null;
    target.timeUnavailableConflictTextView = null;
    target.appointmentReasonSpinner = null;
    target.reschedulingReasonSpinner = null;
    target.reschedulingNoticeTextView = null;
    target.reschedulingReasonSpinnerLabelTextView = null;
    target.appointmentNotesEditText = null;

    // The base binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
