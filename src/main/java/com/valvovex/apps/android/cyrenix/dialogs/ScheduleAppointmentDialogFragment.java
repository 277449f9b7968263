/*
 * Shows a full-screen dialog for creating and managing a patient appointment and ties its form to
 * ScheduleAppointmentDialogViewModel. Builder creates the fragment, Factory feeds it the input and
 * the observer, and createDialog supplies the inner Dialog. The view model comes from the injected
 * factory together with getViewModelClass. In Dialog.onCreate the layout first gets a default
 * ConstraintSet that hides the optional rows and the calendar. After that, each view model stream
 * is bound to a widget on the main thread, each widget event is passed back to a view model
 * consumer, and a layout-state stream decides which rows and buttons are visible.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.views.EncounterLocationsViewHelper;
import com.valvovex.apps.android.cyrenix.views.PatientAppointmentsCalendarViewHelper;
import com.valvovex.apps.android.cyrenix.views.RelatedPersonSelectionViewHelper;
import com.valvovex.apps.android.cyrenix.views.reactivex.RxWeekView;

import javax.inject.Inject;

/**
 * The same Result type fills two of the four type parameters given to the base class, matching
 * what Factory and Builder declare.
 */
public class ScheduleAppointmentDialogFragment
extends
ExtendedDialogFragmentBase
<
ScheduleAppointmentDialogViewModel.Input,
ScheduleAppointmentDialogViewModel.Result,
ScheduleAppointmentDialogViewModel.Result,
ScheduleAppointmentDialogViewModel
> {

    /**
     * Returns true whatever the context, so the dialog is always requested full-screen.
     */
    @Override
    protected boolean isFullScreen(final Context context) {
        return true;
    }

    /**
     * Paired with getViewModelFactory below: the base class is given the class to create and the
     * injected factory to create it with.
     */
    @Override
    protected Class<ScheduleAppointmentDialogViewModel> getViewModelClass() {
        return ScheduleAppointmentDialogViewModel.class;
    }

    /**
     * Non-static inner class, so each Dialog belongs to the fragment instance that created it in
     * createDialog. Its fields are filled by the generated view binding and are used only inside
     * onCreate.
     */
    protected class Dialog
    extends
    ExtendedDialogFragmentBase
    <
    ScheduleAppointmentDialogViewModel.Input,
    ScheduleAppointmentDialogViewModel.Result,
    ScheduleAppointmentDialogViewModel.Result,
    ScheduleAppointmentDialogViewModel
    >
    .Dialog {

        protected Dialog(final Context context) {
            super(context);
        }

        /**
         * The fields are package-private and non-final so the binding class in the same package
         * can assign them and later reset them to null.
         */
        @BindView(R.id.layout_schedule_appointment) ConstraintLayout constraintLayout;
        @BindView(R.id.spinner_encounter_type) Spinner encounterTypeSpinner;
        @BindView(R.id.textview_prescriber_label) TextView prescriberLabel;
        @BindView(R.id.spinner_prescriber) Spinner prescriberSpinner;
        @BindView(R.id.spinner_appointment_date) Spinner appointmentDateSpinner;
        @BindView(R.id.spinner_appointment_time) Spinner appointmentTimeSpinner;
        @BindView(R.id.button_select_appointment_date) ImageButton selectAppointmentDateButton;
        @BindView(R.id.button_select_appointment_time) ImageButton selectAppointmentTimeButton;
        @BindView(R.id.spinner_appointment_duration) com.valvovex.apps.android.cyrenix.views.CustomValueSpinner appointmentDurationSpinner;
        @BindView(R.id.textview_appointment_conflict_in_the_past) TextView startTimeInThePastConflictTextView;
        @BindView(R.id.textview_appointment_conflict_business_hours) TextView businessHoursConflictTextView;
        @BindView(R.id.textview_appointment_conflict_other_appointments) TextView otherAppointmentsConflictTextView;
        @BindView(R.id.textview_appointment_rescheduling) TextView reschedulingNoticeTextView;
        @BindView(R.id.textview_appointment_rescheduling_reason) TextView reschedulingReasonSpinnerLabelTextView;
        @BindView(R.id.spinner_appointment_rescheduling_reason) com.valvovex.apps.android.cyrenix.views.CustomValueSpinner reschedulingReasonSpinner;
        @BindView(R.id.spinner_appointment_reason) com.valvovex.apps.android.cyrenix.views.CustomValueSpinner appointmentReasonSpinner;
        @BindView(R.id.textview_encounter_department_label) TextView encounterDepartmentSpinnerLabelTextView;
        @BindView(R.id.spinner_encounter_department) com.valvovex.apps.android.cyrenix.views.CustomValueSpinner encounterDepartmentSpinner;
        @BindView(R.id.textinputlayout_encounter_department) TextInputLayout encounterDepartmentTextInputLayout;
        @BindView(R.id.edittext_encounter_department) EditText encounterDepartmentEditText;
        @BindView(R.id.textview_encounter_location_list_label) TextView encounterLocationListLabelTextView;
        @BindView(R.id.spinner_encounter_location_list) Spinner encounterLocationListSpinner;
        @BindView(R.id.textview_encounter_location_label_1) TextView encounterLocation1LabelTextView;
        @BindView(R.id.spinner_encounter_location_1) Spinner encounterLocation1Spinner;
        @BindView(R.id.textinputlayout_encounter_location_detail_1) TextInputLayout encounterLocation1DetailTextInputLayout;
        @BindView(R.id.edittext_encounter_location_detail_1) EditText encounterLocation1DetailEditText;
        @BindView(R.id.button_encounter_add_location_1) ImageButton encounterLocation1ImageButton;
        @BindView(R.id.textview_encounter_location_label_2) TextView encounterLocation2LabelTextView;
        @BindView(R.id.spinner_encounter_location_2) Spinner encounterLocation2Spinner;
        @BindView(R.id.textinputlayout_encounter_location_detail_2) TextInputLayout encounterLocation2DetailTextInputLayout;
        @BindView(R.id.edittext_encounter_location_detail_2) EditText encounterLocation2DetailEditText;
        @BindView(R.id.button_encounter_add_location_2) ImageButton encounterLocation2ImageButton;
        @BindView(R.id.textview_encounter_location_label_3) TextView encounterLocation3LabelTextView;
        @BindView(R.id.spinner_encounter_location_3) Spinner encounterLocation3Spinner;
        @BindView(R.id.textinputlayout_encounter_location_detail_3) TextInputLayout encounterLocation3DetailTextInputLayout;
        @BindView(R.id.edittext_encounter_location_detail_3) EditText encounterLocation3DetailEditText;
        @BindView(R.id.button_encounter_delete_location_3) ImageButton encounterLocation3ImageButton;
        @BindView(R.id.spinner_appointment_method) com.valvovex.apps.android.cyrenix.views.CustomValueSpinner appointmentMethodSpinner;
        @BindView(R.id.spinner_appointment_source) com.valvovex.apps.android.cyrenix.views.CustomValueSpinner appointmentSourceSpinner;
        @BindView(R.id.edittext_appointment_referred_by) EditText appointmentReferredByEditText;
        @BindView(R.id.edittext_appointment_notes) EditText appointmentNotesEditText;
        @BindView(R.id.calendar) WeekView weekView;
        @BindView(R.id.button_today) ImageButton todayButton;
        @BindView(R.id.loadingoverlay) View loadingOverlay;
        @BindView(R.id.button_close) Button closeButton;
        @BindView(R.id.button_schedule_appointment) Button scheduleAppointmentButton;
        @BindView(R.id.button_cancel_appointment) Button cancelAppointmentButton;
        @BindView(R.id.button_reschedule_appointment) Button rescheduleButton;
        @BindView(R.id.button_update_appointment) Button updateButton;
        @BindView(R.id.button_start_encounter) Button startEncounterButton;

        /**
         * Layout inflated for this dialog; it must contain every id listed in the fields above, or
         * binding fails.
         */
        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_schedule_appointment;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            // Runs before anything else because every step below reads the bound fields and the
            // view model, which must be in place by the time super returns.
            super.onCreate(savedInstanceState);

            // With saving from the parent disabled, the hierarchy's save and restore skips this
            // layout and all its children. Spinner selections, text and visibility therefore come
            // back only from the view model streams below.
            constraintLayout.setSaveFromParentEnabled(false);

            // Default constraints are loaded from XML and adjusted before any layout state
            // arrives, so the form starts out alone on screen.
            final ConstraintSet constraintSetToApplyDefault = new ConstraintSet();
            constraintSetToApplyDefault.load(getContext(), R.xml.constraints_dialogcontent_schedule_appointment);
            // The second and third location rows start hidden, leaving only the first location row
            // until the locations helper changes this.
            constraintSetToApplyDefault.setVisibility(encounterLocation2LabelTextView.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation2Spinner.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation2DetailTextInputLayout.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation2DetailEditText.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation2ImageButton.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation3LabelTextView.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation3Spinner.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation3DetailTextInputLayout.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation3DetailEditText.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(encounterLocation3ImageButton.getId(), ConstraintSet.GONE);
            // The calendar, its today button and the loading overlay also start hidden.
            constraintSetToApplyDefault.setVisibility(weekView.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(todayButton.getId(), ConstraintSet.GONE);
            constraintSetToApplyDefault.setVisibility(loadingOverlay.getId(), ConstraintSet.GONE);
            // A percent of 1 puts the horizontal guideline at the bottom edge, giving the form the
            // full height. The layout-state handler below moves it to 0.5 when the calendar is
            // shown, which splits the height in two.
            constraintSetToApplyDefault.setGuidelinePercent(R.id.guideline_horizontal_50pc, 1.f);
            constraintSetToApplyDefault.applyTo(constraintLayout);

            // Created before the layout-state subscription because that handler calls
            // applyLocationsStateToConstraintSet on it; it is connected to its controller only
            // later, after the department bindings.
            final EncounterLocationsViewHelper encounterLocationsViewHelper = new EncounterLocationsViewHelper(
                    encounterLocationListLabelTextView,
                    encounterLocationListSpinner,
                    encounterLocation1LabelTextView,
                    encounterLocation1Spinner,
                    encounterLocation1DetailTextInputLayout,
                    encounterLocation1DetailEditText,
                    encounterLocation1ImageButton,
                    encounterLocation2LabelTextView,
                    encounterLocation2Spinner,
                    encounterLocation2DetailTextInputLayout,
                    encounterLocation2DetailEditText,
                    encounterLocation2ImageButton,
                    encounterLocation3LabelTextView,
                    encounterLocation3Spinner,
                    encounterLocation3DetailTextInputLayout,
                    encounterLocation3DetailEditText,
                    encounterLocation3ImageButton,
                    constraintLayout,
                    getContext()
            );

            // Every layout-state emission reaches this handler with a ConstraintSet to edit, and
            // RxUtils is handed constraintLayout and the global animation duration for applying
            // it. Each branch covers both the shown and the hidden case, so the result depends
            // only on the current state and not on earlier ones.
            subscribeHelperMainThread(
                    viewModel.layoutState(),
                    RxUtils.consumeAndApplyConstraintsTransition(
                            constraintLayout,
                            getResources().getInteger(R.integer.global_animation_duration),
                            (state, constraintSet) -> {

                                // Action buttons are switched directly on the views rather than
                                // through the ConstraintSet. Each flag is checked on its own, so
                                // several buttons can be visible together.
                                scheduleAppointmentButton.setVisibility(state.showScheduleButton ? View.VISIBLE : View.GONE);
                                cancelAppointmentButton.setVisibility(state.showCancelButton ? View.VISIBLE : View.GONE);
                                rescheduleButton.setVisibility(state.showRescheduleButton ? View.VISIBLE : View.GONE);
                                updateButton.setVisibility(state.showUpdateButton ? View.VISIBLE : View.GONE);
                                startEncounterButton.setVisibility(state.showStartEncounterButton ? View.VISIBLE : View.GONE);

                                // The department text field and the department spinner have
                                // separate flags; a state may show either, both or neither.
                                if (state.showDepartmentEditText) {
                                    constraintSet.setVisibility(encounterDepartmentTextInputLayout.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(encounterDepartmentTextInputLayout.getId(), ConstraintSet.GONE);
                                }

                                if (state.showDepartmentSpinner) {
                                    constraintSet.setVisibility(encounterDepartmentSpinnerLabelTextView.getId(), ConstraintSet.VISIBLE);
                                    constraintSet.setVisibility(encounterDepartmentSpinner.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(encounterDepartmentSpinnerLabelTextView.getId(), ConstraintSet.GONE);
                                    constraintSet.setVisibility(encounterDepartmentSpinner.getId(), ConstraintSet.GONE);
                                }

                                // The helper decides the location rows and writes into the same
                                // ConstraintSet, so they change in the same transition as the
                                // rest.
                                encounterLocationsViewHelper.applyLocationsStateToConstraintSet(
                                        state.encounterLocationsState,
                                        state.showChooseLocationSpinner,
                                        constraintSet
                                );

                                // Each conflict notice has its own flag; the other-appointments
                                // notice gets its text from the startTimeConflictsMessage
                                // subscription below.
                                if (state.showStartTimeInThePastNotice) {
                                    constraintSet.setVisibility(startTimeInThePastConflictTextView.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(startTimeInThePastConflictTextView.getId(), ConstraintSet.GONE);
                                }

                                if (state.showOutsideOfBusinessHoursNotice) {
                                    constraintSet.setVisibility(businessHoursConflictTextView.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(businessHoursConflictTextView.getId(), ConstraintSet.GONE);
                                }

                                if (state.showStartTimeConflictsMessage) {
                                    constraintSet.setVisibility(otherAppointmentsConflictTextView.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(otherAppointmentsConflictTextView.getId(), ConstraintSet.GONE);
                                }

                                // The rescheduling notice, its label and the reason spinner are
                                // shown or hidden as one group.
                                if (state.showRescheduling) {
                                    constraintSet.setVisibility(reschedulingNoticeTextView.getId(), ConstraintSet.VISIBLE);
                                    constraintSet.setVisibility(reschedulingReasonSpinnerLabelTextView.getId(), ConstraintSet.VISIBLE);
                                    constraintSet.setVisibility(reschedulingReasonSpinner.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(reschedulingNoticeTextView.getId(), ConstraintSet.GONE);
                                    constraintSet.setVisibility(reschedulingReasonSpinnerLabelTextView.getId(), ConstraintSet.GONE);
                                    constraintSet.setVisibility(reschedulingReasonSpinner.getId(), ConstraintSet.GONE);
                                }

                                if (state.showChooseTimeAndDateButtons) {
                                    constraintSet.setVisibility(selectAppointmentDateButton.getId(), ConstraintSet.VISIBLE);
                                    constraintSet.setVisibility(selectAppointmentTimeButton.getId(), ConstraintSet.VISIBLE);
                                } else {
                                    constraintSet.setVisibility(selectAppointmentDateButton.getId(), ConstraintSet.GONE);
                                    constraintSet.setVisibility(selectAppointmentTimeButton.getId(), ConstraintSet.GONE);
                                }

                                // Showing the calendar also moves the guideline to 0.5, halving
                                // the form's height; hiding it returns the guideline to 1, as in
                                // the default set.
                                if (state.showCalendar) {
                                    constraintSet.setVisibility(weekView.getId(), ConstraintSet.VISIBLE);
                                    constraintSet.setVisibility(todayButton.getId(), ConstraintSet.VISIBLE);
                                    constraintSet.setGuidelinePercent(R.id.guideline_horizontal_50pc, 0.5f);
                                } else {
                                    constraintSet.setVisibility(weekView.getId(), ConstraintSet.GONE);
                                    constraintSet.setVisibility(todayButton.getId(), ConstraintSet.GONE);
                                    constraintSet.setGuidelinePercent(R.id.guideline_horizontal_50pc, 1.f);
                                }
                            }
                    )
            );

            // The list of encounter types fills the spinner's adapter; which item is selected
            // comes separately from encounterTypeSelection.
            subscribeHelperMainThread(
                    viewModel.encounterTypes(),
                    RxUtils.spinnerArrayAdapterStrings(encounterTypeSpinner)
            );

            // The selection index arrives on its own stream, so an index only makes sense against
            // the list most recently set.
            subscribeHelperMainThread(
                    viewModel.encounterTypeSelection(),
                    RxAdapterView.selection(encounterTypeSpinner)
            );

            // User selections go back to the view model. RxBinding's itemSelections also emits the
            // current position on subscription, so the view model receives the initial position
            // too, or AdapterView.INVALID_POSITION (-1) if the spinner has nothing selected.
            subscribeHelper(
                    RxAdapterView.itemSelections(encounterTypeSpinner),
                    viewModel.setAppointmentEncounterType);

            // The prescriber label and spinner are handed to a shared helper rather than bound
            // here.
            final RelatedPersonSelectionViewHelper prescriberSelectionViewHelper = new RelatedPersonSelectionViewHelper(
                    prescriberLabel,
                    prescriberSpinner,
                    false,
                    getContext()
            );

            prescriberSelectionViewHelper.setController(viewModel.prescriberSelectionViewController);
            // Registered as a disposable so the helper is released together with the dialog's
            // other subscriptions.
            addDisposable(prescriberSelectionViewHelper);

            // Each emission rebuilds both adapters, so the spinners always show exactly the lists
            // of the latest state. The selection is set after the adapter: with seven date strings
            // and selectedDateIndex 2, the third date is shown.
            subscribeHelperMainThread(
                    viewModel.startTimeState(),
                    startTimeState -> {

                        final ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(
                                appointmentDateSpinner.getContext(),
                                android.R.layout.simple_spinner_item,
                                startTimeState.dateDisplayStrings);

                        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        appointmentDateSpinner.setAdapter(dateAdapter);
                        // Selection changes made here also reach the itemSelections subscriptions
                        // below, which pass the index back to the view model.
                        appointmentDateSpinner.setSelection(startTimeState.selectedDateIndex);

                        final ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(
                                appointmentTimeSpinner.getContext(),
                                android.R.layout.simple_spinner_item,
                                startTimeState.timeDisplayStrings);

                        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        appointmentTimeSpinner.setAdapter(timeAdapter);
                        appointmentTimeSpinner.setSelection(startTimeState.selectedTimeIndex);
                    });

            // Date and time are reported as indexes into the lists of the latest start-time state,
            // not as values.
            subscribeHelper(
                    RxAdapterView.itemSelections(appointmentDateSpinner),
                    viewModel.consumeAppointmentDateSelectionIndex
            );

            subscribeHelper(
                    RxAdapterView.itemSelections(appointmentTimeSpinner),
                    viewModel.consumeAppointmentTimeSelectionIndex
            );

            // Clicks on the date and time buttons only send a request; how the date or time is
            // then picked is left to the view model.
            subscribeClicksHelper(
                    RxView.clicks(selectAppointmentDateButton),
                    viewModel.consumeStartDateSelectDateRequest
            );

            subscribeClicksHelper(
                    RxView.clicks(selectAppointmentTimeButton),
                    viewModel.consumeStartDateSelectTimeRequest
            );

            // Durations and the selected one arrive together; changes() below reports the chosen
            // duration back as a string.
            subscribeHelperMainThread(
                    viewModel.durationsAndSelection(),
                    appointmentDurationSpinner.consumers.valuesAndSelection(true, false)
            );

            // Each change, whether made by the user or caused by the consumer above, is sent back
            // as the duration string.
            subscribeHelper(
                    appointmentDurationSpinner.changes(),
                    viewModel.consumeAppointmentDurationString);

            // Only the message text is set here; showStartTimeConflictsMessage in the layout state
            // decides whether the notice is visible.
            subscribeHelperMainThreadDistinct(
                    viewModel.startTimeConflictsMessage(),
                    RxTextView.text(otherAppointmentsConflictTextView));

            subscribeHelperMainThread(
                    viewModel.reschedulingReasonsAndSelection(),
                    reschedulingReasonSpinner.consumers.valuesAndSelection(true, false)
            );

            // The rescheduling reason is reported whether or not the rescheduling group is
            // visible, since this subscription does not check showRescheduling.
            subscribeHelper(
                    reschedulingReasonSpinner.changes(),
                    viewModel.setAppointmentReschedulingReason
            );

            subscribeHelperMainThread(
                    viewModel.reasonsAndSelection(),
                    appointmentReasonSpinner.consumers.valuesAndSelection(true, false)
            );

            subscribeHelper(
                    appointmentReasonSpinner.changes(),
                    viewModel.setAppointmentReason
            );

            // Departments come as a pair: getValue0 gives the values and getValue1 the selection.
            // They are applied with both flags true, unlike the other CustomValueSpinners, which
            // use valuesAndSelection(true, false).
            subscribeHelperMainThread(
                    viewModel.departmentsAndSelection(),
                    arrayListStringPair -> encounterDepartmentSpinner.setValues(
                            arrayListStringPair.getValue0(),
                            arrayListStringPair.getValue1(),
                            true,
                            true)
            );

            subscribeHelper(
                    encounterDepartmentSpinner.changes(),
                    viewModel.setAppointmentDepartment
            );

            // Text from the view model replaces the field's content. Because textChanges also
            // fires for text set in code, this text is sent straight back through the subscription
            // below.
            subscribeHelperMainThread(
                    viewModel.department(),
                    RxTextView.text(encounterDepartmentEditText)
            );

            // The spinner and the text field both feed setAppointmentDepartment, so the latest
            // change from either one wins. FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT maps blank
            // text, so typing only spaces reaches the view model as absent rather than as an empty
            // department.
            subscribeHelper(
                    RxTextView.textChanges(encounterDepartmentEditText)
                            .map(RxUtils.FUNCTION_NON_BLANK_CHARSEQUENCE_OR_ABSENT),
                    viewModel.setAppointmentDepartment
            );

            // Connected only now, after the layout-state subscription that already uses this
            // helper, and added as a disposable like the prescriber helper.
            encounterLocationsViewHelper.setController(viewModel.locationsViewController, true);
            addDisposable(encounterLocationsViewHelper);

            subscribeHelperMainThread(
                    viewModel.methodsAndSelection(),
                    appointmentMethodSpinner.consumers.valuesAndSelection(true, false)
            );

            subscribeHelper(
                    appointmentMethodSpinner.changes(),
                    viewModel.setAppointmentMethod
            );

            subscribeHelperMainThread(
                    viewModel.sourcesAndSelection(),
                    appointmentSourceSpinner.consumers.valuesAndSelection(true, false)
            );

            subscribeHelper(
                    appointmentSourceSpinner.changes(),
                    viewModel.setAppointmentSource
            );

            // Referred-by text makes the same round trip as the department text: the view model
            // sets it and textChanges reports it back.
            subscribeHelperMainThread(
                    viewModel.referredBy(),
                    RxTextView.text(appointmentReferredByEditText)
            );

            // Referred-by and notes pass typed text through subscribeToEditTextHelper, unlike the
            // department field, which goes through subscribeHelper with a mapping.
            subscribeToEditTextHelper(
                    RxTextView.textChanges(appointmentReferredByEditText),
                    viewModel.setAppointmentReferredBy
            );

            subscribeHelperMainThread(
                    viewModel.notes(),
                    RxTextView.text(appointmentNotesEditText)
            );

            subscribeToEditTextHelper(
                    RxTextView.textChanges(appointmentNotesEditText),
                    viewModel.setAppointmentNotes
            );

            // A true value disables the listed spinners and text fields. False changes nothing, so
            // a form made read-only stays disabled for the rest of the dialog's life.
            subscribeHelperMainThreadDistinct(
                    viewModel.readOnlyForm(),
                    flag -> {

                        if (flag) {

                            encounterTypeSpinner.setEnabled(false);
                            prescriberSpinner.setEnabled(false);
                            appointmentDateSpinner.setEnabled(false);
                            appointmentTimeSpinner.setEnabled(false);
                            appointmentDurationSpinner.setEnabled(false);
                            appointmentReasonSpinner.setEnabled(false);
                            appointmentMethodSpinner.setEnabled(false);
                            appointmentSourceSpinner.setEnabled(false);
                            appointmentReferredByEditText.setEnabled(false);
                            encounterDepartmentSpinner.setEnabled(false);
                            encounterDepartmentEditText.setEnabled(false);
                            appointmentNotesEditText.setEnabled(false);
                        }
                    }
            );

            // Because of take(1), only the first showCalendar value decides how the calendar is
            // set up. Later values still change visibility through the layout state but never
            // create or remove the helper.
            subscribeHelperMainThread(
                    viewModel.showCalendar().take(1),
                    flag -> {
                        if (!flag) {

                            // Without a calendar, the WeekView gets an empty loader and no helper
                            // is created.
                            weekView.setWeekViewLoader(RxWeekView.EMPTYWEEKVIEWLOADER);

                        } else {

                            // The helper drives the WeekView and the loading overlay through the
                            // calendar controller; three of its constructor arguments are passed
                            // as null.
                            final PatientAppointmentsCalendarViewHelper weekViewHelper = new PatientAppointmentsCalendarViewHelper(
                                    weekView,
                                    loadingOverlay,
                                    null,
                                    null,
                                    null,
                                    viewModel.patientAppointmentsCalendarViewController,
                                    getContext()
                            );

                            addDisposable(weekViewHelper);
                        }
                    }
            );

            // Subscribed whether or not the calendar was set up; the button can only be reached
            // when the layout state shows it.
            subscribeClicksHelper(
                    RxView.clicks(todayButton),
                    viewModel.patientAppointmentsCalendarViewController.consumeGoToTodayRequest
            );

            // The close and action buttons only forward clicks. The layout state decides whether
            // each is visible, and the view model decides what happens next.
            subscribeClicksHelper(
                    RxView.clicks(closeButton),
                    viewModel.consumeActionClose
            );

            subscribeClicksHelper(
                    RxView.clicks(scheduleAppointmentButton),
                    viewModel.consumeActionSchedule
            );

            subscribeClicksHelper(
                    RxView.clicks(updateButton),
                    viewModel.consumeActionUpdate
            );

            subscribeClicksHelper(
                    RxView.clicks(rescheduleButton),
                    viewModel.consumeActionReschedule
            );

            subscribeClicksHelper(
                    RxView.clicks(startEncounterButton),
                    viewModel.consumeActionStartEncounter
            );

            subscribeClicksHelper(
                    RxView.clicks(cancelAppointmentButton),
                    viewModel.consumeActionCancel
            );
        }
    }

    /**
     * Adapts the generic DialogFactory interface to this dialog by building the fragment from the
     * input and attaching the observer in one call.
     */
    public static class Factory
    implements DialogFactory<
            ScheduleAppointmentDialogViewModel.Input,
            ScheduleAppointmentDialogViewModel.Result,
            ScheduleAppointmentDialogViewModel.Result,
            ScheduleAppointmentDialogViewModel> {

        @Override
        public DialogFragmentBase<
                ScheduleAppointmentDialogViewModel.Input,
                ScheduleAppointmentDialogViewModel.Result,
                ScheduleAppointmentDialogViewModel.Result,
                ScheduleAppointmentDialogViewModel> buildAndObserveDialog(
                    final DialogInputAndViewModelObserver<
                            ScheduleAppointmentDialogViewModel.Input,
                            ScheduleAppointmentDialogViewModel> dialogInputAndViewModelObserver) {

            // The input goes to the builder before build, while the observer is set on the built
            // fragment; the caller gets the fragment that setObserver returns.
            return new Builder()
                    .setInput(dialogInputAndViewModelObserver.input)
                    .build()
                    .setObserver(dialogInputAndViewModelObserver.observer);
        }
    }

    public static class Builder
    extends DialogFragmentBase.Builder<
            ScheduleAppointmentDialogViewModel.Input,
            ScheduleAppointmentDialogFragment> {

        @Override
        protected ScheduleAppointmentDialogFragment createDialogFragment() {
            // The builder's cancelable setting is turned off before the new fragment is returned,
            // so every fragment from this Builder carries that setting.
            setCancelable(false);
            return new ScheduleAppointmentDialogFragment();
        }
    }

    /**
     * Called by the base fragment to obtain its dialog; the result is the inner Dialog, tied to
     * this fragment instance.
     */
    @Override
    protected android.app.Dialog createDialog(final Context context) {
        return new ScheduleAppointmentDialogFragment.Dialog(context);
    }

    /**
     * Filled by injection and returned as is by getViewModelFactory; if injection has not happened
     * by the time the base class asks, null is returned.
     */
    @Inject ScheduleAppointmentDialogViewModel.Factory viewModelFactory;

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }
}
