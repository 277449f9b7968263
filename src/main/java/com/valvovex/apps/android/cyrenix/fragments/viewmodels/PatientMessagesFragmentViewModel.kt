/*
 * Backs a patient account's messages screen by feeding a MessagingController with streams derived
 * from the current patient account and whether the screen is shown. setControlObservables pushes
 * account and visibility values into behavior subjects, and the controller's message query is
 * built only once an account is present and the screen has been shown. Messages are turned into
 * display data with an author label and acknowledgment flags, and new messages are posted to the
 * current account. Unread messages written by others are acknowledged one after another, and each
 * success emits the message's about URI on messageAcknowledgedSignals.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.models.IPatient
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapper
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper
import com.valvovex.apps.android.cyrenix.services.PatientService
import com.cyrenix.app.viewmodels.controllers.common.MessagingController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The constructor is private, so instances come only from Factory.
 */
class PatientMessagesFragmentViewModel private constructor(injectables: ViewModelCommonInjectables)
    : FragmentViewModelBase(injectables) {
    /**
     * Starts absent, so the query and empty-text streams emit their absent or empty values until
     * an account arrives.
     */
    private val patientAccountSubject = BehaviorSubject.createDefault(Optional.absent<IPatientAccount>())

    /**
     * A publish subject keeps no history, so subscribers see only acknowledgments that finish
     * after they subscribe.
     */
    private val messageAcknowledgedSignalsSubject = PublishSubject.create<Uri>()

    /**
     * Starts false, which holds back query creation until a true value is forwarded.
     */
    private val shownSubject = BehaviorSubject.createDefault(false)

    class Factory @Inject constructor(
            private val injectables: ViewModelCommonInjectables
    ) : ViewModelProvider.Factory {
        // Any class other than this view model or one of its supertypes throws
        // IllegalArgumentException.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                if (modelClass.isAssignableFrom(PatientMessagesFragmentViewModel::class.java))
                    // The cast is unchecked, but the isAssignableFrom test above limits it to
                    // classes this instance can be assigned to.
                    @Suppress("UNCHECKED_CAST")
                    PatientMessagesFragmentViewModel(injectables) as T
                else
                    throw IllegalArgumentException("modelClass must be ${PatientMessagesFragmentViewModel::class.java.name}")
    }

    val messagingController: MessagingController<IPatientAccount, IPatientAccountMessage, PatientService.PatientAccountMessagesQuery>

    /**
     * The subjects are passed to registerSubject before the controller is built from them.
     */
    init {
        registerSubject(patientAccountSubject)
        registerSubject(messageAcknowledgedSignalsSubject)
        registerSubject(shownSubject)

        messagingController = MessagingController(
                patientAccountSubject.switchMap { optionalPatientAccount ->
                    if (optionalPatientAccount.isPresent) {
                        // With take(1), each account gets one query, made the first time shown is
                        // true. For example: account set while hidden gives nothing, then true
                        // gives one query, and later false then true adds none. A new account
                        // restarts the wait through switchMap.
                        shownSubject.filter { shown -> shown }
                                .take(1L)
                                .map<Optional<PatientService.PatientAccountMessagesQuery>> {
                                    Optional.of(injectables.patientService.createPatientAccountMessagesQuery(optionalPatientAccount.get()))
                                }
                    } else
                        Observable.just(Optional.absent<PatientService.PatientAccountMessagesQuery>())
                },
                patientAccountSubject.map { optionalPatientAccount: Optional<IPatientAccount> ->
                    if (optionalPatientAccount.isPresent)
                        // An empty string is returned when the account can neither read nor create
                        // messages. Otherwise, a patient who is not a CyreNix user gets the
                        // explanatory text instead of the no-messages text.
                        optionalPatientAccount.get().let { account ->
                            if (account.isCanReadMessages || account.isCanCreateMessages) {
                                // This text is reached only when the account can read or create
                                // messages.
                                if (!PatientAccountHelper.isCyreNixPatientUser(account.getPatient()))
                                    app.getString(R.string.text_messages_tab_not_cyrenix_user)
                                else
                                    app.getString(R.string.text_messages_tab_no_messages)
                            } else
                                ""
                        }
                    else
                        ""
                },
                patientAccountSubject.map { optionalPatientAccount ->
                    optionalPatientAccount.isPresent && optionalPatientAccount.get().let { account ->
                        account.isCanCreateMessages && PatientAccountHelper.isCyreNixPatientUser(account.getPatient())
                    }
                },
                { message ->
                    val fromProvider = message.author.uri != authenticatedUserUri
                    // A message counts as fromProvider when its author URI differs from the
                    // authenticated user's. Such messages are labelled with the patient's full
                    // name, or the unnamed-patient text if no account is held. Other messages are
                    // labelled with the "you" text.
                    val messageInfo = app.resources.getString(
                            R.string.text_message_info,
                            if (fromProvider)
                                patientAccountSubject.value
                                        ?.orNull()
                                        ?.getPatient<IPatient>()
                                        ?.orConstructFullName
                                        ?: app.getString(R.string.text_unnamed_patient)
                            else
                                app.resources.getString(R.string.text_you),
                            Utils.buildDateTimeString(message.dateCreated, false, locale)
                    )
                    // The flags are derived from authorship and acknowledgment. Example: the
                    // user's own unacknowledged message gives false, false, true, false. An
                    // acknowledged message from another author sets all three acknowledgment flags
                    // to false.
                    MessagingController.MessageData(
                            message,
                            message.text,
                            messageInfo,
                            fromProvider,
                            fromProvider && !message.isAcknowledged,
                            !fromProvider && !message.isAcknowledged,
                            !fromProvider && message.isAcknowledged
                    )
                },
                { messageText ->
                    patientAccountSubject.take(1).last(Optional.absent()).flatMap { optionalPatientAccount ->
                        check(optionalPatientAccount.isPresent) { "patientAccount is missing" }
                        // This reads the account held at send time. If none is present, check
                        // throws IllegalStateException inside the Single before any service call.
                        injectables.patientService.createPatientAccountMessage(
                                optionalPatientAccount.get(),
                                IPatientAccountMessage.Default().apply { text = messageText.toString() }
                        )
                    }
                },
                { messages ->
                    // Acknowledge unread, updatable messages written by someone other than the current user
                    val completables = messages.filter { message -> !message.isAcknowledged }
                            .filter { message -> !(message.author.uri == authenticatedUserUri || !message.isCanUpdate) }
                            .map { message ->
                                injectables.patientService.acknowledgePatientAccountMessage(message)
                                        .doOnComplete { messageAcknowledgedSignalsSubject.onNext(message.about.uri) }
                                        .onErrorComplete()
                            }

                    // concat runs the acknowledgments one at a time. Because of onErrorComplete, a
                    // failed one emits no signal and does not stop the rest.
                    addDisposable(
                            Completable.concat(completables)
                                    .subscribe()
                    )
                },
                Comparator { message1, message2 ->
                    message1.dateCreated.compareTo(message2.dateCreated)
                },
                { consumeThrowableAndShowToast.accept(it) },
                injectables.app
        )
    }

    /**
     * hide keeps callers from pushing values into the subject.
     */
    val messageAcknowledgedSignals: Observable<Uri>
        get() = messageAcknowledgedSignalsSubject.hide()

    /**
     * Nothing reaches the controller until this is called. Each call adds more subscriptions
     * without disposing earlier ones, so values from several sources would interleave.
     */
    fun setControlObservables(
            patientAccountObservable: Observable<Optional<ServicePatientAccountWrapper>>,
            shownObservable: Observable<Boolean>
    ) {

        // Each optional wrapper is passed through ServiceModelWrapper.functionUnwrapOptional, and
        // whatever it emits becomes the current account.
        addDisposable(
                patientAccountObservable
                        .flatMap(ServiceModelWrapper.functionUnwrapOptional())
                        .subscribe { wrappedPatientAccount ->
                            patientAccountSubject.onNext(wrappedPatientAccount)
                        }
        )

        // Forwarding visibility here is what releases the pending query for an account set while
        // hidden.
        addDisposable(
                shownObservable.subscribe { shown ->
                    shownSubject.onNext(shown)
                }
        )
    }
}
