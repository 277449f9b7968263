/*
 * Launches scheduling from a list entry with its prepared input and refreshes the list when the
 * screen returns true. False results and errors end silently, and the view model's disposables
 * keep the subscription.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.requests.patient.ScheduleAppointmentActivityRequest
import io.reactivex.functions.Consumer

internal class ListEntryScheduleAppointmentRequestConsumer(
    private val entry: MyPractitionersActivityViewModel.ListEntry
) : Consumer<Any?> {
    override fun accept(_object: Any?) {
        val disposable = entry.viewModel.launchActivity(
            entry.scheduleAppointmentInput,
            ScheduleAppointmentActivityRequest::RequestAndObserver
        ).doOnSuccess { b: Boolean ->
            if (b) {
                entry.viewModel.refreshListEntriesSignalsSubject.onNext(RxUtils.SIGNAL)
            }
        }.ignoreElement().onErrorComplete().subscribe()
        entry.viewModel.addDisposable(disposable)
    }
}
