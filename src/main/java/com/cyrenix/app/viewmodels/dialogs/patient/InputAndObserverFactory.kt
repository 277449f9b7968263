/*
 * Singleton factory that pairs a schedule-appointment dialog Input with the observer waiting for
 * that dialog's view model, by wrapping both in the view model's InputAndObserver type. The dialog
 * framework reaches it through the DialogInputAndViewModelObserverFactory interface, which is
 * given Result for both of its result type arguments. It keeps no state, so the one object serves
 * every dialog opened.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.Input
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.InputAndObserver
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.Result

internal object InputAndObserverFactory: DialogInputAndViewModelObserverFactory<Input,Result,Result,PatientScheduleAppointmentDialogViewModel> {

    override fun createDialogInputAndViewModelObserver(input: Input,
                                                       observer: DialogViewModelObserver<PatientScheduleAppointmentDialogViewModel>):

            DialogInputAndViewModelObserver<Input, PatientScheduleAppointmentDialogViewModel> {
        return InputAndObserver(input,observer)
    }
}
