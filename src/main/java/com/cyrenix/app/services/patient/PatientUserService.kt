package com.cyrenix.app.services.patient

import android.net.Uri

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage
import com.valvovex.apps.android.cyrenix.services.Service

import io.reactivex.Completable
import io.reactivex.Single

interface PatientUserService : Service {

    interface PatientAccountMessagesQuery : Service.CollectionQuery<IPatientAccount, IPatientAccountMessage>

    /**
     * Completes with no value, so callers only learn whether the acknowledgement succeeded or
     * failed.
     */
    fun acknowledgePatientAccountMessage(message: IPatientAccountMessage): Completable

    /**
     * Emits a single count for the given account rather than the messages themselves.
     */
    fun fetchUnacknowledgedPatientAccountMessageCount(patientAccount: IPatientAccount): Single<Int>

    fun createPatientAccountMessagesQuery(patientAccount: IPatientAccount): PatientAccountMessagesQuery

    fun createPatientAccountMessage(
        patientAccount: IPatientAccount,
        message: IPatientAccountMessage
    ): Single<IPatientAccountMessage>

    /**
     * The message is wrapped in an Optional, so callers must handle the case where nothing is
     * returned for the Uri.
     */
    fun fetchPatientAccountMessageForUri(messageUri: Uri): Single<Optional<IPatientAccountMessage>>


    /**
     * This method is used to load "My Patient Accounts".
     *
     * @param [includePractitioners] - if true includes the patients' practitioners.
     * @param [includeMyPractitionersOnly] - if true limits the practitioners to my own.
     * @param [includeMostRecentEncounters] - if true then include the most recent encounters.
     * @param [includeScheduledAppointments] - if true then include scheduled appointments.
     *
     * All flags default to true.
     */
    fun fetchMyPatientAccounts(
        includePractitioners: Boolean = true,
        includeMyPractitionersOnly: Boolean = true,
        includeMostRecentEncounters: Boolean = true,
        includeScheduledAppointments: Boolean = true
    ): Single<List<IPatientAccount>>



}
