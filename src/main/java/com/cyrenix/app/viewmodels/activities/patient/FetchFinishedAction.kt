/*
 * Clears the view model's loading flag after each patient-account fetch terminates.
 */
package com.cyrenix.app.viewmodels.activities.patient

import io.reactivex.functions.Action

internal class FetchFinishedAction(
    private val fetcher: FetchPatientAccountsFunction
) : Action {
    override fun run() {

        fetcher.viewModel.loadingSubject.onNext(false)
    }
}
