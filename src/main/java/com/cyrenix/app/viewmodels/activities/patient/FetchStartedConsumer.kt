/*
 * When a fetch is subscribed, sets the loading flag and clears any earlier error, so a retry hides
 * the old message while it runs.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.google.common.base.Optional

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class FetchStartedConsumer(
    private val fetcher: FetchPatientAccountsFunction
) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {

        fetcher.viewModel.loadingSubject.onNext(true)

        fetcher.viewModel.errorsSubject.onNext(Optional.absent())
    }
}
