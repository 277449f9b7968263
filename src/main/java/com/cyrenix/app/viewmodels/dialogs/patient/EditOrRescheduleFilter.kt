/*
 * A predicate that ignores each item and lets it through only while the shared layout state
 * reports edit-or-reschedule mode.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.LayoutState
import io.reactivex.functions.Predicate

internal class EditOrRescheduleFilter(private val layoutState: LayoutState) : Predicate<Any> {

    override fun test(t: Any): Boolean {
        return layoutState.isEditOrReschedule
    }
}
