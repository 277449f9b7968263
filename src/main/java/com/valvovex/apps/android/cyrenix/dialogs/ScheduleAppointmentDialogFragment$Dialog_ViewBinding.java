/*
 * Connects the fields of ScheduleAppointmentDialogFragment.Dialog to the views of its inflated
 * layout and releases them again. The two-argument constructor first lets the base binding bind
 * its own fields. It then looks up every view by resource id under a root view and stores it in
 * the dialog, cast to the field's type. unbind reverses this: it clears every field set here, then
 * hands over to the base class, and a second unbind call fails. The dialog is held in target
 * between the two, so construction must come before unbind and each instance unbinds only once.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase$Dialog_ViewBinding;
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner;

/**
 * Extends the base dialog binding, so the fields declared in ExtendedDialogFragmentBase.Dialog are
 * bound and cleared by the superclass, while this class handles only the fields the schedule
 * dialog declares.
 */
public class ScheduleAppointmentDialogFragment$Dialog_ViewBinding
extends ExtendedDialogFragmentBase$Dialog_ViewBinding {
  /**
   * Dialog whose fields were filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private ScheduleAppointmentDialogFragment.Dialog target;

  /**
   * Uses the dialog window's top-level decor view as the search root, so each id is looked up
   * across the whole window content.
   */
  public ScheduleAppointmentDialogFragment$Dialog_ViewBinding(
      ScheduleAppointmentDialogFragment.Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleAppointmentDialogFragment$Dialog_ViewBinding(
      ScheduleAppointmentDialogFragment.Dialog target, View source) {
    // Binds the base dialog's fields first; the base constructor gets the same source, so both
    // halves search the same view tree.
    super(target, source);
    this.target = target;

    // Each lookup finds the view with the given id under source and casts it to the given class.
    // Butterknife throws an IllegalStateException naming the quoted field when no such view
    // exists, and it also fails when the view is of another type. A layout change that drops or
    // retypes one of these ids therefore breaks construction rather than leaving a null field.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_schedule_appointment, "field 'constraintLayout'", ConstraintLayout.class);
    target.encounterTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_type, "field 'encounterTypeSpinner'", Spinner.class);
    target.prescriberLabel = Utils.findRequiredViewAsType(source, R.id.textview_prescriber_label, "field 'prescriberLabel'", TextView.class);
    target.prescriberSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_prescriber, "field 'prescriberSpinner'", Spinner.class);
    target.appointmentDateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_date, "field 'appointmentDateSpinner'", Spinner.class);
    target.appointmentTimeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_time, "field 'appointmentTimeSpinner'", Spinner.class);
    target.selectAppointmentDateButton = Utils.findRequiredViewAsType(source, R.id.button_select_appointment_date, "field 'selectAppointmentDateButton'", ImageButton.class);
    target.selectAppointmentTimeButton = Utils.findRequiredViewAsType(source, R.id.button_select_appointment_time, "field 'selectAppointmentTimeButton'", ImageButton.class);
    // CustomValueSpinner is the app's own spinner type; a plain Spinner at this id would fail the
    // type check.
    target.appointmentDurationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_duration, "field 'appointmentDurationSpinner'", CustomValueSpinner.class);
    target.startTimeInThePastConflictTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_conflict_in_the_past, "field 'startTimeInThePastConflictTextView'", TextView.class);
    target.businessHoursConflictTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_conflict_business_hours, "field 'businessHoursConflictTextView'", TextView.class);
    target.otherAppointmentsConflictTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_conflict_other_appointments, "field 'otherAppointmentsConflictTextView'", TextView.class);
    target.reschedulingNoticeTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_rescheduling, "field 'reschedulingNoticeTextView'", TextView.class);
    target.reschedulingReasonSpinnerLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_appointment_rescheduling_reason, "field 'reschedulingReasonSpinnerLabelTextView'", TextView.class);
    target.reschedulingReasonSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_rescheduling_reason, "field 'reschedulingReasonSpinner'", CustomValueSpinner.class);
    target.appointmentReasonSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_reason, "field 'appointmentReasonSpinner'", CustomValueSpinner.class);
    target.encounterDepartmentSpinnerLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_department_label, "field 'encounterDepartmentSpinnerLabelTextView'", TextView.class);
    target.encounterDepartmentSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_department, "field 'encounterDepartmentSpinner'", CustomValueSpinner.class);
    target.encounterDepartmentTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_department, "field 'encounterDepartmentTextInputLayout'", TextInputLayout.class);
    target.encounterDepartmentEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_department, "field 'encounterDepartmentEditText'", EditText.class);
    target.encounterLocationListLabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_list_label, "field 'encounterLocationListLabelTextView'", TextView.class);
    target.encounterLocationListSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_list, "field 'encounterLocationListSpinner'", Spinner.class);
    target.encounterLocation1LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_1, "field 'encounterLocation1LabelTextView'", TextView.class);
    target.encounterLocation1Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_1, "field 'encounterLocation1Spinner'", Spinner.class);
    target.encounterLocation1DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_1, "field 'encounterLocation1DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation1DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_1, "field 'encounterLocation1DetailEditText'", EditText.class);
    target.encounterLocation1ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_1, "field 'encounterLocation1ImageButton'", ImageButton.class);
    target.encounterLocation2LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_2, "field 'encounterLocation2LabelTextView'", TextView.class);
    target.encounterLocation2Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_2, "field 'encounterLocation2Spinner'", Spinner.class);
    target.encounterLocation2DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_2, "field 'encounterLocation2DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation2DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_2, "field 'encounterLocation2DetailEditText'", EditText.class);
    target.encounterLocation2ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_add_location_2, "field 'encounterLocation2ImageButton'", ImageButton.class);
    target.encounterLocation3LabelTextView = Utils.findRequiredViewAsType(source, R.id.textview_encounter_location_label_3, "field 'encounterLocation3LabelTextView'", TextView.class);
    target.encounterLocation3Spinner = Utils.findRequiredViewAsType(source, R.id.spinner_encounter_location_3, "field 'encounterLocation3Spinner'", Spinner.class);
    target.encounterLocation3DetailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_encounter_location_detail_3, "field 'encounterLocation3DetailTextInputLayout'", TextInputLayout.class);
    target.encounterLocation3DetailEditText = Utils.findRequiredViewAsType(source, R.id.edittext_encounter_location_detail_3, "field 'encounterLocation3DetailEditText'", EditText.class);
    // Unlike the first two location rows, whose buttons come from the add ids, the third row's
    // button is bound from the delete id, while its field name follows the pattern of the other
    // rows.
    target.encounterLocation3ImageButton = Utils.findRequiredViewAsType(source, R.id.button_encounter_delete_location_3, "field 'encounterLocation3ImageButton'", ImageButton.class);
    target.appointmentMethodSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_method, "field 'appointmentMethodSpinner'", CustomValueSpinner.class);
    target.appointmentSourceSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_appointment_source, "field 'appointmentSourceSpinner'", CustomValueSpinner.class);
    target.appointmentReferredByEditText = Utils.findRequiredViewAsType(source, R.id.edittext_appointment_referred_by, "field 'appointmentReferredByEditText'", EditText.class);
    target.appointmentNotesEditText = Utils.findRequiredViewAsType(source, R.id.edittext_appointment_notes, "field 'appointmentNotesEditText'", EditText.class);
    // The calendar is bound from the same layout even though the dialog hides it by default, so
    // the id must still be present.
    target.weekView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'weekView'", WeekView.class);
    target.todayButton = Utils.findRequiredViewAsType(source, R.id.button_today, "field 'todayButton'", ImageButton.class);
    // loadingOverlay is a plain View, so only its presence is checked and no cast is made.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingoverlay, "field 'loadingOverlay'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'closeButton'", Button.class);
    target.scheduleAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_schedule_appointment, "field 'scheduleAppointmentButton'", Button.class);
    target.cancelAppointmentButton = Utils.findRequiredViewAsType(source, R.id.button_cancel_appointment, "field 'cancelAppointmentButton'", Button.class);
    target.rescheduleButton = Utils.findRequiredViewAsType(source, R.id.button_reschedule_appointment, "field 'rescheduleButton'", Button.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.button_update_appointment, "field 'updateButton'", Button.class);
    target.startEncounterButton = Utils.findRequiredViewAsType(source, R.id.button_start_encounter, "field 'startEncounterButton'", Button.class);
  }

  /**
   * Clears the bindings made by the constructor, then the base class's; afterwards the dialog's
   * fields read null.
   */
  @Override
  public void unbind() {
    // Works on a local copy because the field is nulled before the dialog's fields are cleared.
    ScheduleAppointmentDialogFragment.Dialog target = this.target;
    // A second call, or any call after an earlier unbind, ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null so the dialog holds no reference to these views after
    // unbinding; dialog code that runs later would see nulls.
    target.constraintLayout = null;
    target.encounterTypeSpinner = null;
    target.prescriberLabel = null;
    target.prescriberSpinner = null;
    target.appointmentDateSpinner = null;
    target.appointmentTimeSpinner = null;
    target.selectAppointmentDateButton = null;
    target.selectAppointmentTimeButton = null;
    target.appointmentDurationSpinner = null;
    target.startTimeInThePastConflictTextView = null;
    target.businessHoursConflictTextView = null;
    target.otherAppointmentsConflictTextView = null;
    target.reschedulingNoticeTextView = null;
    target.reschedulingReasonSpinnerLabelTextView = null;
    target.reschedulingReasonSpinner = null;
    target.appointmentReasonSpinner = null;
    target.encounterDepartmentSpinnerLabelTextView = null;
    target.encounterDepartmentSpinner = null;
    target.encounterDepartmentTextInputLayout = null;
    target.encounterDepartmentEditText = null;
    target.encounterLocationListLabelTextView = null;
    target.encounterLocationListSpinner = null;
    target.encounterLocation1LabelTextView = null;
    target.encounterLocation1Spinner = null;
    target.encounterLocation1DetailTextInputLayout = null;
    target.encounterLocation1DetailEditText = null;
    target.encounterLocation1ImageButton = null;
    target.encounterLocation2LabelTextView = null;
    target.encounterLocation2Spinner = null;
    target.encounterLocation2DetailTextInputLayout = null;
    target.encounterLocation2DetailEditText = null;
    target.encounterLocation2ImageButton = null;
    target.encounterLocation3LabelTextView = null;
    target.encounterLocation3Spinner = null;
    target.encounterLocation3DetailTextInputLayout = null;
    target.encounterLocation3DetailEditText = null;
    target.encounterLocation3ImageButton = null;
    target.appointmentMethodSpinner = null;
    target.appointmentSourceSpinner = null;
    target.appointmentReferredByEditText = null;
    target.appointmentNotesEditText = null;
    target.weekView = null;
    target.todayButton = null;
    target.loadingOverlay = null;
    target.closeButton = null;
    target.scheduleAppointmentButton = null;
    target.cancelAppointmentButton = null;
    target.rescheduleButton = null;
    target.updateButton = null;
    target.startEncounterButton = null;

    // The base binding is released last, mirroring construction, where it was bound first.
    super.unbind();
  }
}
