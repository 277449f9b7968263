/*
 * Opens the handshake token screen with no input and refreshes the practitioner list when that
 * screen reports true.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.requests.patient.PresentHandshakeTokenActivityRequest
import io.reactivex.functions.Consumer

internal class ConnectWithPractitionerRequestsConsumer(
    private val viewModel: MyPractitionersActivityViewModel
) : Consumer<Any?> {
    override fun accept(_object: Any?) {
        val disposable = viewModel.launchActivity(
            Null.INSTANCE,
            PresentHandshakeTokenActivityRequest::RequestAndObserver
        )
            .doAfterSuccess { b: Boolean ->
                if (b) {
                    viewModel.refreshListEntriesSignalsSubject.onNext(RxUtils.SIGNAL)
                }
            }
            .ignoreElement()
            .onErrorComplete()
            .subscribeOn(viewModel.viewModelControllerScheduler)
            .subscribe()
        viewModel.addDisposable(disposable)
    }
}
