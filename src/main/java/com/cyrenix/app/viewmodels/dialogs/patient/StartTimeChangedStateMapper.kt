/*
 * Mutates and returns the shared LayoutState, switching the visible buttons by whether the start
 * time changed.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.LayoutState
import io.reactivex.functions.Function

internal class StartTimeChangedStateMapper(private val layoutState: LayoutState) :Function<Boolean,LayoutState>{

    override fun apply(isStartTimeChanged: Boolean): LayoutState {
        layoutState.apply {
            // A changed start time swaps Update for Reschedule and shows the rescheduling section,
            // otherwise the reverse; the three flags always move together.
            if (isStartTimeChanged) {
                showUpdateButton = false
                showRescheduleButton = true
                showRescheduling = true
            } else {
                showUpdateButton = true
                showRescheduleButton = false
                showRescheduling = false
            }
            return this
        }
    }
}
