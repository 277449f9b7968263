/*
 * Handles a message notification for a URI. The pair's first value is the message URI, and its
 * second says whether the user started the action. The code fetches the message and publishes it
 * as an incoming notification when the user did not start it. It then routes the message to the
 * messages panel, depending on which account URI the view model's shown-panel subject holds.
 * Errors go to the toast consumer and then complete.
 */
package com.cyrenix.app.viewmodels.activities.patient

import android.net.Uri
import com.cyrenix.app.services.patient.PatientUserService
import io.reactivex.Maybe
import io.reactivex.functions.Consumer

internal class IncomingPatientAccountMessageNotificationConsumer(
    private val viewModel: MyPractitionersActivityViewModel,
    private val patientUserService: PatientUserService
) : Consumer<Pair<Uri, Boolean>> {
    override fun accept(pair: Pair<Uri, Boolean>) {
        val uri = pair.first
        val userInitiated = pair.second
        val disposable =
            patientUserService.fetchPatientAccountMessageForUri(uri).flatMapMaybe {
                // An absent message becomes an empty Maybe, so none of the steps below run.
                if (it.isPresent) {
                    Maybe.just(it.get())
                } else {
                    Maybe.empty()
                }
            }
                .doOnSuccess { message ->
                    if (!userInitiated) {
                        viewModel.incomingPatientAccountMessageNotificationsSubject
                            .onNext(message)
                    }
                    val patientAccountUri = message.about.getURI()
                    val patientAccount =
                        viewModel.latestAccounts.firstOrNull { item -> item.getURI() == patientAccountUri }
                    // A message about an account missing from latestAccounts skips all panel
                    // handling.
                    if (patientAccount != null) {
                        // The open panel receives the message directly only when it shows the same account
                        val messagesShownForUri = viewModel.messagesFragmentShownForPatientAccountUriSubject.value!!
                            .orNull()
                        if (messagesShownForUri == null) {
                            if (userInitiated) {
                                viewModel.showMessagesPanel(patientAccount)
                            }
                        } else if (messagesShownForUri != patientAccountUri) {
                            if (userInitiated) {
                                viewModel.hideMessagesPanel()
                                viewModel.showMessagesPanel(patientAccount)
                            }
                        } else {
                            // Only here, when the panel shows the same account, is the message
                            // delivered whether or not the user initiated it.
                            viewModel.messagePanelFragmentViewModel?.consumeIncomingMessage?.accept(
                                message
                            )
                        }
                    }
                }
                .ignoreElement()
                .doOnError(viewModel.consumeThrowableAndShowToast)
                .onErrorComplete()
                .subscribeOn(viewModel.viewModelControllerScheduler)
                .subscribe()
        viewModel.addDisposable(disposable)
    }
}
