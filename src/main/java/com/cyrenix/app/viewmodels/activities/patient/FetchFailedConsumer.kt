/*
 * Reports a failed patient-account fetch by pushing a localized error message, built from the
 * throwable's message, into the owning view model's errors subject.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R

import io.reactivex.functions.Consumer

internal class FetchFailedConsumer(
    private val fetcher: FetchPatientAccountsFunction
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        fetcher.viewModel.errorsSubject.onNext(
            Optional.of(
                fetcher.viewModel.app.getString(
                    R.string.error_failed_to_load_practitioners,
                    e.message
                )
            )
        )
    }
}
