/*
 * Shows a dialog for scheduling, updating, rescheduling or cancelling a patient appointment, and
 * connects its widgets to a view model through Rx subscriptions. The fragment gives its base class
 * the view model factory and class. The inner Dialog loads a fixed constraint set, then subscribes
 * both ways: view model streams fill spinners, texts and button or view visibility, and widget
 * events and clicks go back to view model consumers. Builder creates the fragment with the builder
 * set to non-cancelable, and Factory builds it from an input and attaches an observer.
 */
package com.cyrenix.app.ui.android.dialogs.patient

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import butterknife.BindView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogFragmentBase
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.views.CustomValueSpinner
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

import javax.inject.Inject

class PatientScheduleAppointmentDialogFragment : ExtendedDialogFragmentBase<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel>() {
    /**
     * Set by injection. Because it is lateinit, injection has to finish before getViewModelFactory
     * is called, or reading it throws.
     */
    @Inject
    lateinit var viewModelFactory: PatientScheduleAppointmentDialogViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    /**
     * Returns the inner Dialog defined below, which owns every view binding and subscription in
     * this class.
     */
    override fun createDialog(context: Context): android.app.Dialog {
        return Dialog(context)
    }

    override fun getViewModelClass(): Class<PatientScheduleAppointmentDialogViewModel> {
        return PatientScheduleAppointmentDialogViewModel::class.java
    }

    /**
     * Declared inner, so each instance holds a reference to the fragment that created it.
     */
    inner class Dialog constructor(context: Context) : ExtendedDialogFragmentBase<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel>.Dialog(context) {
        /**
         * The bound views are lateinit and are read only after super.onCreate returns, so that
         * call has to complete the binding first.
         */
        @BindView(R.id.layout_schedule_appointment)
        lateinit var constraintLayout: ConstraintLayout
        @BindView(R.id.button_close)
        lateinit var closeButton: Button
        @BindView(R.id.button_schedule_appointment)
        lateinit var scheduleAppointmentButton: Button
        @BindView(R.id.button_update_appointment)
        lateinit var updateButton: Button
        @BindView(R.id.button_cancel_appointment)
        lateinit var cancelAppointmentButton: Button
        @BindView(R.id.button_reschedule_appointment)
        lateinit var rescheduleButton: Button
        @BindView(R.id.spinner_encounter_type)
        lateinit var encounterTypeSpinner: Spinner
        @BindView(R.id.spinner_appointment_date)
        lateinit var appointmentDateSpinner: Spinner
        @BindView(R.id.button_select_appointment_date)
        lateinit var selectAppointmentDateButton: ImageButton
        @BindView(R.id.spinner_appointment_time)
        lateinit var appointmentTimeSpinner: Spinner
        @BindView(R.id.button_select_appointment_time)
        lateinit var selectAppointmentTimeButton: ImageButton
        @BindView(R.id.textview_appointment_conflict_time_unavailable)
        lateinit var timeUnavailableConflictTextView: TextView
        @BindView(R.id.spinner_appointment_reason)
        lateinit var appointmentReasonSpinner: CustomValueSpinner
        @BindView(R.id.spinner_appointment_rescheduling_reason)
        lateinit var reschedulingReasonSpinner: CustomValueSpinner
        @BindView(R.id.textview_appointment_rescheduling)
        lateinit var reschedulingNoticeTextView: TextView
        @BindView(R.id.textview_appointment_rescheduling_reason)
        lateinit var reschedulingReasonSpinnerLabelTextView: TextView
        @BindView(R.id.edittext_appointment_notes)
        lateinit var appointmentNotesEditText: EditText

        /**
         * The order matters here. The baseline constraints are applied first, then the layout
         * state subscription, then the widget bindings, and the action button clicks come last.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            //  Don't restore constraints state; set constraints in onCreate statically right away
            constraintLayout.setSaveFromParentEnabled(false)
            // The static XML constraint set is applied before any layout state arrives, so the
            // first animated transition starts from a known layout.
            val initialConstraints = ConstraintSet()
            initialConstraints.load(context,
                R.xml.constraints_dialogcontent_patient_schedule_appointment
            )
            initialConstraints.applyTo(constraintLayout)

            // Each layout state goes to a BiConsumer together with a ConstraintSet. Button
            // visibility and enabled state are set directly on the views. Visibility of views
            // inside the constraint layout is written into that set instead, so the change travels
            // with the constraints transition.
            subscribeHelperMainThread(viewModel.layoutState(),
                RxUtils.consumeAndApplyConstraintsTransition(constraintLayout,
                    resources.getInteger(R.integer.global_animation_duration).toLong(),
                    BiConsumer<PatientScheduleAppointmentDialogViewModel.LayoutState, ConstraintSet> { layoutState, constraints ->
                        scheduleAppointmentButton.visibility = if (layoutState.showScheduleButton) View.VISIBLE else View.GONE
                        // disableButtons affects the schedule, reschedule and update buttons only.
                        // The cancel and close buttons stay enabled whatever its value.
                        Utils.setButtonEnabled(scheduleAppointmentButton, !layoutState.disableButtons)
                        cancelAppointmentButton.visibility = if (layoutState.showCancelButton) View.VISIBLE else View.GONE
                        rescheduleButton.visibility = if (layoutState.showRescheduleButton) View.VISIBLE else View.GONE
                        Utils.setButtonEnabled(rescheduleButton, !layoutState.disableButtons)
                        updateButton.visibility = if (layoutState.showUpdateButton) View.VISIBLE else View.GONE
                        Utils.setButtonEnabled(updateButton, !layoutState.disableButtons)

                        constraints.setVisibility(timeUnavailableConflictTextView.id, if (layoutState.showStartTimeUnavailableMessage) View.VISIBLE else View.GONE)
                        // The rescheduling notice, its label and its spinner always share one
                        // visibility, so the three can't get out of step.
                        if (layoutState.showRescheduling) {
                            constraints.setVisibility(reschedulingNoticeTextView.id, View.VISIBLE)
                            constraints.setVisibility(reschedulingReasonSpinnerLabelTextView.id, View.VISIBLE)
                            constraints.setVisibility(reschedulingReasonSpinner.id, View.VISIBLE)
                        }
                        else {
                            constraints.setVisibility(reschedulingNoticeTextView.id, View.GONE)
                            constraints.setVisibility(reschedulingReasonSpinnerLabelTextView.id, View.GONE)
                            constraints.setVisibility(reschedulingReasonSpinner.id, View.GONE)
                        }

                        // Both picker buttons are set visible on every state, whatever the flags
                        // say.
                        constraints.setVisibility(selectAppointmentDateButton.id, View.VISIBLE)
                        constraints.setVisibility(selectAppointmentTimeButton.id, View.VISIBLE)
                    })
            )

            // Encounter types run in a loop. The view model supplies the list and the selection.
            // Any selection on the spinner, including one set from the view model, is reported
            // back through itemSelections.
            subscribeHelperMainThread(viewModel.encounterTypes, RxUtils.spinnerArrayAdapterStrings(encounterTypeSpinner))
            subscribeHelperMainThread(viewModel.encounterTypeSelection, RxAdapterView.selection(encounterTypeSpinner))
            subscribeHelper(RxAdapterView.itemSelections(encounterTypeSpinner), viewModel.setAppointmentEncounterType)

            // Each emission rebuilds both adapters from the display strings and then applies the
            // selected indices. Each index should point into its own string list.
            subscribeHelperMainThread(viewModel.startTimeState, Consumer {
                val dateAdapter = ArrayAdapter(
                    appointmentDateSpinner.context,
                    android.R.layout.simple_spinner_item,
                    it.dateDisplayStrings
                )
                dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Assigning an adapter resets the spinner's selection, so setSelection has to come
                // after it, or the view model's index would be lost.
                appointmentDateSpinner.adapter = dateAdapter
                appointmentDateSpinner.setSelection(it.selectedDateIndex)

                val timeAdapter = ArrayAdapter(
                    appointmentTimeSpinner.context,
                    android.R.layout.simple_spinner_item,
                    it.timeDisplayStrings
                )
                timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                appointmentTimeSpinner.adapter = timeAdapter
                appointmentTimeSpinner.setSelection(it.selectedTimeIndex)
            })

            // The reported positions are indices into the lists from the latest startTimeState. A
            // rebuild that moves the selection also sends that position back here.
            subscribeHelper(RxAdapterView.itemSelections(appointmentDateSpinner), viewModel.consumeAppointmentDateSelectionIndex)
            subscribeHelper(RxAdapterView.itemSelections(appointmentTimeSpinner), viewModel.consumeAppointmentTimeSelectionIndex)
            // The two image buttons don't change the date or time themselves. They only send a
            // pick request to the view model.
            subscribeClicksHelper(RxView.clicks(selectAppointmentDateButton), viewModel.consumeStartDateSelectDateRequest)
            subscribeClicksHelper(RxView.clicks(selectAppointmentTimeButton), viewModel.consumeStartDateSelectTimeRequest)

            // The distinct variant skips a message equal to the one already shown, so the text
            // isn't rewritten for no reason.
            subscribeHelperMainThreadDistinct(viewModel.startTimeConflictsMessage, RxTextView.text(timeUnavailableConflictTextView))

            // The rescheduling reason spinner gets values and selection from the view model, and
            // its changes go back to setAppointmentReschedulingReason. The appointment reason
            // spinner below follows the same pattern.
            subscribeHelperMainThread(viewModel.reschedulingReasonsAndSelection, reschedulingReasonSpinner.consumers.valuesAndSelection(true, false))
            subscribeHelper(reschedulingReasonSpinner.changes(), viewModel.setAppointmentReschedulingReason)

            subscribeHelperMainThread(viewModel.reasonsAndSelection, appointmentReasonSpinner.consumers.valuesAndSelection(true, false))
            subscribeHelper(appointmentReasonSpinner.changes(), viewModel.setAppointmentReason)

            // Notes are bound both ways. Text written from the view model also raises a
            // textChanges event, so setAppointmentNotes gets that value back.
            subscribeHelperMainThread(viewModel.notes,
                RxTextView.text(appointmentNotesEditText))
            subscribeToEditTextHelper(
                RxTextView.textChanges(appointmentNotesEditText),
                viewModel.setAppointmentNotes)

            // doOnNext hides the soft keyboard before each click reaches its view model action
            // consumer. Every action button here follows the same pattern.
            subscribeClicksHelper(RxView.clicks(closeButton).doOnNext { Utils.hideSoftKeyboard(appointmentNotesEditText, context) }, viewModel.consumeActionClose)
            subscribeClicksHelper(RxView.clicks(scheduleAppointmentButton).doOnNext { Utils.hideSoftKeyboard(appointmentNotesEditText, context) }, viewModel.consumeActionSchedule)
            subscribeClicksHelper(RxView.clicks(updateButton).doOnNext { Utils.hideSoftKeyboard(appointmentNotesEditText, context) }, viewModel.consumeActionUpdate)
            subscribeClicksHelper(RxView.clicks(rescheduleButton).doOnNext { Utils.hideSoftKeyboard(appointmentNotesEditText, context) }, viewModel.consumeActionReschedule)
            subscribeClicksHelper(RxView.clicks(cancelAppointmentButton).doOnNext { Utils.hideSoftKeyboard(appointmentNotesEditText, context) }, viewModel.consumeActionCancel)
        }

        /**
         * Supplies the dialog's content layout, which holds the views bound above.
         */
        override fun getLayoutResId(): Int {
            return R.layout.dialog_schedule_appointment_patient
        }
    }

    /**
     * Each build creates a new fragment instance.
     */
    class Builder : DialogFragmentBase.Builder<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogFragment>() {
        override fun createDialogFragment(): PatientScheduleAppointmentDialogFragment {
            // Marks the builder as non-cancelable before the fragment is created.
            setCancelable(false)
            return PatientScheduleAppointmentDialogFragment()
        }
    }

    class Factory : DialogFactory<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel> {
        /**
         * The result of build() is cast back to this fragment class so setObserver can be chained
         * onto it. The value setObserver returns is what this factory returns.
         */
        override fun buildAndObserveDialog(inputAndViewModelObserver: DialogInputAndViewModelObserver<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogViewModel>): DialogFragmentBase<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel> {
            return (Builder()
                .setInput(inputAndViewModelObserver.input)
                .build() as PatientScheduleAppointmentDialogFragment)
                .setObserver(inputAndViewModelObserver.observer)
        }
    }
}
