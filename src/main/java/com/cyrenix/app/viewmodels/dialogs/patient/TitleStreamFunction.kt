/*
 * Emits the title of the schedule-appointment dialog, with the principal participant's name in it
 * when one can be found. The name is looked up once, from the business's employees by the
 * principal participant's uri, and is empty if anything along the way is missing. A new
 * appointment gets one fixed "schedule" title. When editing or rescheduling, the title is emitted
 * once now and again on each start-time change: it reads "reschedule" if the start time differs
 * from the original and "update" otherwise.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.Input

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class TitleStreamFunction(
    private val viewModel: PatientScheduleAppointmentDialogViewModel
) : Function<Input, ObservableSource<out CharSequence>> {

    override fun apply(input: Input): ObservableSource<out CharSequence> {
        val principalName = input.account.medicalBusiness?.employees
            ?.firstOrNull { it.uri == input.principalParticipantUri }
            ?.orConstructFullName
            ?: ""
        // A new appointment's title never changes, so a single emission is enough.
        return if (!input.isEditOrReschedule) {
            if (!principalName.isBlank()) {
                Observable.just(viewModel.app.getString(
                    R.string.text_dialog_title_patient_appointment_schedule_with,
                    principalName
                ))
            } else {
                Observable.just(viewModel.app.getString(
                    R.string.text_dialog_title_patient_appointment_schedule
                ))
            }
        } else {
            // signalNowAndWhen emits at once and then on each start-time signal, so the title
            // follows the user switching between changing and keeping the original start time.
            RxUtils.signalNowAndWhen(
                viewModel.appointmentStartTimeChangedSignalsSubject
            ).map {
                // isStartTimeChanged is read again on every signal, not captured once, so moving
                // the start back to its original value restores the update title.
                if (viewModel.isStartTimeChanged()) {
                    if (!principalName.isBlank()) {
                        (viewModel.app.getString(
                            R.string.text_dialog_title_patient_appointment_reschedule_with,
                            principalName
                        ))
                    } else {
                        viewModel.app.getString(
                            R.string.text_dialog_title_patient_appointment_reschedule
                        )
                    }
                } else {
                    if (!principalName.isBlank()) {
                        (viewModel.app.getString(
                            R.string.text_dialog_title_patient_appointment_update_with,
                            principalName
                        ))
                    } else {
                        viewModel.app.getString(
                            R.string.text_dialog_title_patient_appointment_update
                        )
                    }
                }
            }
        }
    }
}
