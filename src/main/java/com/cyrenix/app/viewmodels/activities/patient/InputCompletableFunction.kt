package com.cyrenix.app.viewmodels.activities.patient

import com.cyrenix.app.services.patient.PatientUserService
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * An input with a message URI (the activity was opened from a message notification) opens the
 * messages panel for that message's account, once the first list of accounts has loaded.
 */
internal class InputCompletableFunction(
    private val viewModel: MyPractitionersActivityViewModel,
    private val patientUserService: PatientUserService
) : Function<MyPractitionersActivityViewModel.Input, CompletableSource> {

    override fun apply(input: MyPractitionersActivityViewModel.Input): CompletableSource {
        val messageUri = input.messageUri ?: return Completable.complete()
        return viewModel.listEntries
            .take(1)
            .ignoreElements()
            .andThen(Completable.fromAction {
                IncomingPatientAccountMessageNotificationConsumer(viewModel, patientUserService)
                    .accept(messageUri to true)
            })
    }
}
