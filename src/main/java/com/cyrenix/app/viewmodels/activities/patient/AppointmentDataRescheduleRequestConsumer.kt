/*
 * Opens the scheduling screen with the account, practitioner and current appointment, and signals
 * the list to refresh only when that screen reports true. Errors are dropped, and the view model
 * keeps the subscription.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest
import io.reactivex.functions.Consumer

internal class AppointmentDataRescheduleRequestConsumer(
    private val data: MyPractitionersActivityViewModel.AppointmentData
) : Consumer<Any?> {
    override fun accept(_object: Any?) {
        val disposable = data.viewModel.launchActivity(
            ScheduleAppointmentActivityViewModel.Input(
                data.account,
                data.practitionerUri,
                data.appointment
            ), ScheduleAppointmentActivityRequest::RequestAndObserver
        )
            .doOnSuccess { b: Boolean ->
                if (b) {
                    data.viewModel.refreshListEntriesSignalsSubject.onNext(RxUtils.SIGNAL)
                }
            }
            .ignoreElement()
            .onErrorComplete()
            .subscribe()
        data.viewModel.addDisposable(disposable)
    }
}
