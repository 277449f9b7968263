/*
 * Builds one list entry per practitioner of each fetched account and publishes the whole list on
 * the view model's listEntrySubject. Each entry carries the practitioner's name, the business
 * name, a last-encounter text, upcoming appointments, whether booking is allowed and a live unread
 * count. The count comes from a per-account subject fed by the view model's incoming and
 * acknowledged message subjects. Clearing the disposables on each call ends the previous list's
 * counting before new subscriptions are made.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.cyrenix.app.viewmodels.helpers.patient.findPractitioners
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

/**
 * Turns the fetched accounts into one list entry per account and practitioner. The unread message
 * counts of the previous list stop updating when a new list arrives.
 */
internal class LoadListEntriesConsumer(
    private val viewModel: MyPractitionersActivityViewModel,
    private val disposables: CompositeDisposable
) : Consumer<List<IPatientAccount>> {

    override fun accept(accounts: List<IPatientAccount>) {
        // Everything in this CompositeDisposable is disposed, not only the count subscriptions
        // this class adds.
        disposables.clear()
        // latestAccounts is updated before the new entries are published.
        viewModel.latestAccounts = accounts

        val entries = accounts.flatMap { account ->
            // One count per account, shared by its practitioners' entries: incoming messages add
            // one, acknowledged ones take one away.
            val unreadMessageCountSubject = BehaviorSubject.createDefault(account.unreadMessageCount ?: 0)
            // Counts never go below zero. Example: from 2, three acknowledgements give 1, 0, 0,
            // and a later incoming message gives 1. value!! always finds a value because
            // createDefault seeds the subject.
            disposables.add(
                Observable.merge(
                    viewModel.incomingPatientAccountMessageNotificationsSubject
                        .filter { it.about?.uri == account.uri }
                        .map { 1 },
                    viewModel.patientAccountMessageAcknowledgedSubject
                        .filter { it.about?.uri == account.uri }
                        .map { -1 }
                ).subscribe { unreadMessageCountSubject.onNext(maxOf(0, unreadMessageCountSubject.value!! + it)) }
            )
            val employees = account.medicalBusiness?.employees ?: listOf()
            // The active encounter is added to the list so it too can count as the last encounter.
            val encounters = (account.encounters ?: listOf()) + listOfNotNull(account.activeEncounter)

            findPractitioners(account).map { practitioner ->
                val practitionerName: String? = practitioner.orConstructFullName
                // This is the latest encounter led by this practitioner with a start time. Without
                // one, the entry gets no last-encounter text.
                val lastEncounter = encounters
                    .filter { it.principalParticipant?.uri == practitioner.uri && it.startTime != null }
                    .maxByOrNull { it.startTime }
                // Chosen once per practitioner and shared by all of that practitioner's
                // appointments.
                val cancellationToast = if (practitionerName != null)
                    viewModel.app.getString(R.string.text_patient_cancel_appointment_with_practitioner_success, practitionerName)
                else
                    viewModel.app.getString(R.string.text_patient_cancel_appointment_success)
                // Only appointments still to come with this practitioner are listed, soonest first.
                val appointments = (account.appointments ?: listOf())
                    .filter {
                        // Kotlin's sortedBy puts null first, so an appointment with no start time
                        // would come before the dated ones.
                        it.principalParticipant?.uri == practitioner.uri
                                && (it.status == IScheduledPatientEncounter.Status.Scheduled
                                || it.status == IScheduledPatientEncounter.Status.Rescheduled)
                    }
                    .sortedBy { it.startTime }
                    .map {
                        viewModel.AppointmentData(
                            account,
                            practitioner.uri,
                            it,
                            AppointmentHelper.getAppointmentStartTimeString(it, viewModel.locale, viewModel.app),
                            it.isCanCancel,
                            it.isCanUpdate,
                            cancellationToast
                        )
                    }
                // Appointments can be booked only with an employee of the account's business.
                val isEmployee = employees.any { it.uri == practitioner.uri }

                // A missing name becomes an empty string. hide() hands out the count without
                // letting the entry push values into the subject.
                viewModel.ListEntry(
                    practitionerName ?: "",
                    account.medicalBusiness?.name,
                    lastEncounter?.let {
                        viewModel.app.getString(R.string.text_patient_last_encounter, Utils.buildDateString(it.startTime, viewModel.locale))
                    },
                    appointments,
                    true,
                    unreadMessageCountSubject.hide(),
                    isEmployee,
                    account,
                    ScheduleAppointmentActivityViewModel.Input(account, practitioner.uri)
                )
            }
        }

        // The whole list goes out in one onNext, replacing the previous one for subscribers.
        viewModel.listEntrySubject.onNext(entries)
    }
}
