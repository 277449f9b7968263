/*
 * Given a Maybe of the messages fragment's view model, this subscribes and, if one is emitted,
 * stores it on the activity view model and wires up its close and acknowledgement streams. An
 * empty Maybe leaves the activity untouched. All three subscriptions go into the activity view
 * model's disposables.
 */
package com.cyrenix.app.viewmodels.activities.patient

import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel
import io.reactivex.Maybe

internal class MessagesPanelLambda(
    private val viewModel: MyPractitionersActivityViewModel
) : (Maybe<MyPractitionersMessagesFragmentViewModel>) -> Unit {
    override operator fun invoke(fragmentViewModelMaybe: Maybe<MyPractitionersMessagesFragmentViewModel>) {
        fragmentViewModelMaybe
            .subscribe { messagesFragmentViewModel ->
                viewModel.messagePanelFragmentViewModel = messagesFragmentViewModel
                // Each close signal clears the stored fragment view model before hiding the panel.
                messagesFragmentViewModel.closeSignals
                    .subscribe {
                        viewModel.messagePanelFragmentViewModel = null
                        viewModel.hideMessagesPanel()
                    }
                    .also { viewModel.addDisposable(it) }

                // Acknowledgements are passed straight into the activity's patient account
                // acknowledged subject.
                messagesFragmentViewModel.messagesAcknowledged
                    .subscribe(viewModel.patientAccountMessageAcknowledgedSubject::onNext)
                    .also { viewModel.addDisposable(it) }
            }
            .also { viewModel.addDisposable(it) }
    }
}
