/*
 * On any signal, opens a time picker seeded with the appointment's current start time and the
 * application context's 12- or 24-hour clock setting, then passes a positively confirmed Time to
 * StartTimeSelectedConsumer.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper
import com.valvovex.apps.android.cyrenix.common.helpers.Time
import io.reactivex.functions.Consumer

internal class StartTimeSelectTimeRequestConsumer(
        internal val viewModel: PatientScheduleAppointmentDialogViewModel,
        private val application: CyreNixApplication,
):Consumer<Any>{

    override fun accept(signal: Any) {
        val d = viewModel.appointment()
        // The subscription goes to viewModel.addDisposable, and the same appointment object is
        // handed to the consumer to change in place.
        viewModel.openDialogMaybeWithPositiveResult(TimePickerDialogViewModel.Input(Time.forDate(d.startTime)).setUse24HourClock(LocalesHelper.isContextUses24HourClock(application)),TimePickerDialogViewModel.InputAndObserver.FACTORY)
                .subscribe(StartTimeSelectedConsumer(this,d))
                .let(viewModel::addDisposable)
    }
}
