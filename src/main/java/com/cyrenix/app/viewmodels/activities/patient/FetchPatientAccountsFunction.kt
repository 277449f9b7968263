/*
 * Maps each refresh signal to one fetch of the patient's accounts, and attaches start, failure and
 * finish hooks that drive the view model's loading and error state.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.cyrenix.app.services.patient.PatientUserService

import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class FetchPatientAccountsFunction(
    internal val viewModel: MyPractitionersActivityViewModel,
    private val patientUserService: PatientUserService
) : Function<Any, SingleSource<out List<IPatientAccount>>> {

    override fun apply(it: Any): SingleSource<out List<IPatientAccount>> {

        // onErrorReturnItem comes after doOnError, so a failure is reported first and then
        // replaced by an empty list; the outer flatMapSingle stream therefore never sees an error
        // and stays alive for later refreshes.
        return patientUserService
            .fetchMyPatientAccounts()
            .doOnSubscribe(FetchStartedConsumer(this))
            .doOnError(FetchFailedConsumer(this))
            .onErrorReturnItem(listOf())
            .doAfterTerminate(FetchFinishedAction(this))
    }
}
