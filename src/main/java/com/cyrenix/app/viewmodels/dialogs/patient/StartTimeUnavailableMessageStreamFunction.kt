/*
 * Emits the warning text shown under the appointment's start time: an empty string when there is
 * no problem, a message when the time falls outside business hours, or a message when it clashes
 * with another open appointment. Each start-time or duration change, plus one initial signal, is
 * debounced and then checked against the view model's current appointment. Clashes are found by
 * fetching that day's open appointments for the prescriber from MedicalBusinessService, kept in a
 * per-day cache for the life of the stream. While a fetch runs, the view model's fetching
 * indicator is switched on and then off again.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.helpers.TimeRange
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.Input
import com.cyrenix.app.viewmodels.helpers.common.*

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal class StartTimeUnavailableMessageStreamFunction(
    private val viewModel: PatientScheduleAppointmentDialogViewModel,
    private val app: CyreNixApplication,
    private val medicalBusinessService: MedicalBusinessService
) : Function<Input, ObservableSource<out CharSequence>> {

    override fun apply(input: Input): ObservableSource<out CharSequence> {
        // With no medical business, or no employee matching the principal participant, the stream
        // emits one empty message and never reacts to later edits.
        val medicalBusiness = input.account.medicalBusiness
            ?: return Observable.just("")
        val prescriber = medicalBusiness.employees
            ?.firstOrNull { it.uri == input.principalParticipantUri }
            ?.asPrescriber()
            ?: return Observable.just("")

        // Business hours are moved into the device's default time zone so they line up with the
        // appointment's local times; DEFAULT_BUSINESSHOURS stands in when the business has none.
        val hours = (medicalBusiness.businessHours?.convertToTimeZone(TimeZone.getDefault())
            ?: DEFAULT_BUSINESSHOURS)

        // Fetched appointments, keyed by the beginning of their day in milliseconds.
        val cache: MutableMap<Long, List<IScheduledPatientEncounter>> = mutableMapOf()

        // startWith runs the check once right away, debounce merges edits made within 100 ms into
        // one check, and switchMapSingle drops a check still in progress when a newer signal
        // arrives.
        return viewModel.appointmentStartTimeOrDurationChangedSignalsSubject
            .startWith(RxUtils.SIGNAL)
            .debounce(100, TimeUnit.MILLISECONDS)
            .switchMapSingle {
                val current = viewModel.appointment()
                // While editing or rescheduling with the start time left as it was, no warning is
                // shown, not even the business-hours one.
                if (input.isEditOrReschedule && !viewModel.isStartTimeChanged()) {
                    Single.just("")
                } else if (!current.isDuringBusinessHours(hours)) {
                    Single.just(app.getString(R.string.text_appointment_conflict_time_unavailable_outside_business_hours))
                } else {
                    // The cache is keyed by the start of the day in milliseconds, so start times
                    // at 09:00 and 15:00 on the same day share one fetch.
                    val dayBegin = Utils.getBeginningOfDay(current.startTime)
                    (cache[dayBegin.time]?.let {
                        Single.just(it)
                    } ?: medicalBusinessService.createAppointmentsQuery(
                        MedicalBusinessService.AppointmentsQuery.Input()
                            .setStartingAt(dayBegin)
                            .setNumberOfDays(1)
                            .setForMedicalBusiness(medicalBusiness)
                            .setPageSize(Int.MAX_VALUE)
                            .setIncludeOpenAppointmentsOnly(true)
                            .setForPrescriber(prescriber)
                            .setMyAppointmentsOnly(true)
                    ).observeCollection(true)
                        .map {
                            // If the query completes without emitting, first(listOf()) yields an
                            // empty list, which counts as having no conflicts; only successful
                            // results are cached.
                            it.allResults
                                .map { it.unwrap() as IScheduledPatientEncounter }
                                .sortedBy { it.startTime }
                        }
                        .first(listOf())
                        .doOnSubscribe { viewModel.showFetchingAppointmentsIndicatorSubject.onNext(true) }
                        .doOnSuccess { cache[dayBegin.time] = it }
                        .doAfterTerminate { viewModel.showFetchingAppointmentsIndicatorSubject.onNext(false) }
                        ).map {
                        if (it.isEmpty()) {
                            ""
                        } else {
                            val currentStart = current.startTime
                            // Without a duration, only the start instant is checked, through the
                            // contains test below.
                            val currentRange = if (current.duration != null)
                                TimeRange.forDateAndDuration(currentStart, current.duration)[0]
                            else
                                null
                            if (it
                                    .any { appointment ->
                                        if (appointment.uri == current.uri) {
                                            false
                                        } else {
                                            // A clash is an overlap of the two ranges, or the
                                            // existing range containing the new start; for
                                            // example, an existing 10:00–10:30 booking blocks a
                                            // new 10:15 start even with no duration.
                                            val range = TimeRange.forDateAndDuration(appointment.startTime, appointment.duration)[0]
                                            ((currentRange != null && currentRange.overlapsWith(range)) ||
                                                    (range.contains(currentStart, true)))
                                        }
                                    })
                                app.getString(R.string.text_appointment_conflict_time_unavailable)
                            else
                                ""
                        }
                    }
                }
            }
    }

}
