/*
 * Applies a picked time of day to the appointment's start date, then marks the view model edited,
 * refreshes rescheduledFrom and fires both start-time signals.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.common.helpers.Time
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.functions.Consumer

internal class StartTimeSelectedConsumer(private val handler: StartTimeSelectTimeRequestConsumer,private val appointment: IScheduledPatientEncounter.Default):Consumer<Time>{

    override fun accept(time: Time) {
        // A picked Time equal to the current start time's Time changes nothing and fires no
        // signal.
        if (Utils.areObjectsEqual(Time.forDate(appointment.startTime), time)) {
            return
        }
        // The date stays; only the time portion of startTime is replaced.
        appointment.startTime = time.setAsTimePortionOfDate(appointment.startTime)
        handler.viewModel.edited = true
        handler.viewModel.updateRescheduledFrom()
        handler.viewModel.appointmentStartTimeOrDurationChangedSignalsSubject.onNext(RxUtils.SIGNAL)
        handler.viewModel.appointmentStartTimeChangedSignalsSubject.onNext(RxUtils.SIGNAL)
    }
}
