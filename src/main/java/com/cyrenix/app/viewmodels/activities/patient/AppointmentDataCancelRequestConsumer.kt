/*
 * Cancels one appointment after the user confirms. It opens the cancel dialog, sends the dialog's
 * result to the patient service, and then shows a toast and asks the list to refresh. The view
 * model's disposables hold the chain, and errors end it silently.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper
import io.reactivex.functions.Consumer

internal class AppointmentDataCancelRequestConsumer(private val data: MyPractitionersActivityViewModel.AppointmentData) :
    Consumer<Any?> {
    override fun accept(_object: Any?) {
        // The service call runs only if the dialog's Maybe emits a value. If the dialog completes
        // empty, there is no toast and no refresh.
        val disposable = data.viewModel.openDialogMaybeWithPositiveResult(
            CancelAppointmentDialogViewModel.Input(
                data.account,
                data.appointment,
                true
            ), CancelAppointmentDialogViewModel.InputAndObserver.FACTORY
        )
            .flatMap<ServiceScheduledPatientEncounterWrapper> { appointmentUpdate: IScheduledPatientEncounter.Default ->
                data.viewModel.patientService.cancelAppointment(
                    data.viewModel.serviceModelWrapperFactory.wrapScheduledPatientEncounter(
                        data.appointment
                    ), appointmentUpdate, false
                ).toMaybe()
            }
            .doOnSuccess { wrapper: ServiceScheduledPatientEncounterWrapper? ->
                data.viewModel.showToast(data.cancellationToast)
                data.viewModel.refreshListEntriesSignalsSubject.onNext(RxUtils.SIGNAL)
            }
            .ignoreElement()
            .onErrorComplete()
            .doOnSubscribe { data.viewModel.loadingSubject.onNext(true) }
            .doAfterTerminate { data.viewModel.loadingSubject.onNext(false) }
            .subscribe()
        data.viewModel.addDisposable(disposable)
    }
}
