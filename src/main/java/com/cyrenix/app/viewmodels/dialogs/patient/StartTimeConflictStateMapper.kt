/*
 * Mutates and returns the shared LayoutState so a start-time conflict both shows the unavailable
 * message and disables the buttons, while no conflict clears both.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.LayoutState
import io.reactivex.functions.Function

internal class StartTimeConflictStateMapper(private val layoutState: LayoutState) :Function<Boolean,LayoutState>{

    override fun apply(isStartTimeConflict: Boolean): LayoutState {
        layoutState.apply {
            showStartTimeUnavailableMessage = isStartTimeConflict
            disableButtons = isStartTimeConflict
            return this
        }
    }
}
