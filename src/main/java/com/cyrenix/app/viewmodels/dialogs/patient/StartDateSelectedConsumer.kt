/*
 * Applies a picked date to the appointment's start time while keeping its time of day, then marks
 * the view model edited and notifies listeners.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.common.helpers.Time
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.functions.Consumer
import java.util.Date

internal class StartDateSelectedConsumer(private val handler: StartDateSelectDateRequestConsumer,private val appointment: IScheduledPatientEncounter.Default) : Consumer<Date> {

    override fun accept(date: Date) {
        // Keeps the current time of day, only the date changes
        val newStartTime = Time.forDate(appointment.startTime).setAsTimePortionOfDate(date)
        // Picking the date already set changes nothing, so no edit flag is raised and no signal
        // fires.
        if (Utils.areObjectsEqual(appointment.startTime, newStartTime)) {
            return
        }
        appointment.startTime = newStartTime
        handler.viewModel.edited = true
        // rescheduledFrom is refreshed before signalling, so listeners such as the reason mapper
        // read the updated record.
        handler.viewModel.updateRescheduledFrom()
        // The start-time-or-duration signal goes first, then the start-time-only signal that
        // drives the layout stream.
        handler.viewModel.appointmentStartTimeOrDurationChangedSignalsSubject.onNext(RxUtils.SIGNAL)
        handler.viewModel.appointmentStartTimeChangedSignalsSubject.onNext(RxUtils.SIGNAL)
    }
}
