/*
 * On any signal, opens a date picker seeded with the current appointment's start time and hands a
 * positively confirmed date to StartDateSelectedConsumer. The subscription is passed to
 * viewModel.addDisposable.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.functions.Consumer
import java.util.Date

internal class StartDateSelectDateRequestConsumer(
        internal val viewModel: PatientScheduleAppointmentDialogViewModel,
        ) : Consumer<Any> {

    override fun accept(signal: Any) {
        // The same appointment object is captured for the consumer, which changes it in place.
        val d = viewModel.appointment()
        // Only dates from tomorrow on can be picked
        viewModel.openDialogMaybeWithPositiveResult(DatePickerDialogViewModel.Input(d.startTime).setMinDate(Utils.getNDaysFromDate(1, Date())), DatePickerDialogViewModel.InputAndObserver.FACTORY)
                .subscribe(StartDateSelectedConsumer(this,d))
                .let(viewModel::addDisposable)
    }
}
