/*
 * Chooses the reschedule-reason list and the preselected reason for a dialog Input: new
 * appointments get no reasons, while edits or reschedules follow the view model's appointment
 * stream.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.helpers.Constants
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.Input
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import org.javatuples.Pair

internal class RescheduleReasonsAndSelectionMapper(internal val viewModel : PatientScheduleAppointmentDialogViewModel) : Function<Input, ObservableSource<out Pair<Array<String>, String?>>> {

    override fun apply(input:Input): ObservableSource<out Pair<Array<String>, String?>> {
        // Outside edit or reschedule mode the result is one fixed pair of an empty array and a
        // null selection, emitted once.
        return if (!input.isEditOrReschedule)
            Observable.just(Pair.with<Array<String>, String?>(Constants.EMPTY_STRING_ARRAY, null))
        else
            viewModel.appointmentSubject.flatMap(RescheduleReasonsSelectionMapper(this))
    }
}
