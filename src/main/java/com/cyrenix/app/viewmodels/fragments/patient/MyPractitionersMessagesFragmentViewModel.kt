/*
 * Backs a patient's screen for messaging their practitioners: the patient account given as input
 * drives a MessagingController, which gets the account's message query, whether sending is
 * allowed, a mapper that turns each message into display data, and a sender that posts new text
 * through PatientUserService. When the controller hands over messages to acknowledge,
 * unacknowledged ones by other authors are acknowledged one after another, and each success is
 * emitted on messagesAcknowledged. A close request hides the soft keyboard and then emits on
 * closeSignals. The constructor is private, so instances come from the nested Factory.
 */
package com.cyrenix.app.viewmodels.fragments.patient

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelWithInputOutputBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.cyrenix.app.services.patient.PatientUserService
import com.cyrenix.app.viewmodels.controllers.common.MessagingController

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class MyPractitionersMessagesFragmentViewModel private constructor(

    injectables: ViewModelCommonInjectables,
    patientUserService: PatientUserService

) : FragmentViewModelWithInputOutputBase<IPatientAccount, Null>(injectables) {

    /**
     * Emits once per close request; observers get it through closeSignals.
     */
    private val closeSignalsSubject = PublishSubject.create<Any>()
    /**
     * Emits each message whose acknowledgement call completed; failed acknowledgements are never
     * emitted here.
     */
    private val messagesAcknowledgedSubject = PublishSubject.create<IPatientAccountMessage>()

    init {
        registerSubject(closeSignalsSubject)
        registerSubject(messagesAcknowledgedSubject)
    }

    /**
     * hide() exposes only the Observable side, so observers cannot cast it back and push values
     * into the subject.
     */
    val closeSignals: Observable<Any> get() = closeSignalsSubject.hide()

    val messagesAcknowledged: Observable<IPatientAccountMessage> get() = messagesAcknowledgedSubject.hide()

    /**
     * The keyboard is hidden before the signal goes out, so it is dismissed before any observer
     * reacts to the close.
     */
    val consumeCloseRequest = Consumer<Any> {

        hideSoftKeyboard()

        closeSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    /**
     * A getter rather than a stored value, because messagingController is initialised after this
     * property; a stored initializer would read it while it is still unset during construction.
     */
    val consumeIncomingMessage: Consumer<IPatientAccountMessage> get() = messagingController.consumeIncomingMessage

    /**
     * The mapper marks a message incoming when its author URI differs from the signed-in user's.
     * For example, an unacknowledged message from a practitioner shows the new-incoming badge, and
     * the user's own acknowledged message shows the read-outgoing badge. Messages are ordered by
     * creation date, oldest first.
     */
    val messagingController = MessagingController(

        queryStream =

            input().map { patientAccount ->

                Optional.of(patientUserService.createPatientAccountMessagesQuery(patientAccount))

            }.toObservable(),

        noMessagesTextStream =

            Observable.just(app.getString(R.string.text_patient_no_messages)),

        allowSendingMessagesStream =

            input().map { it.isCanCreateMessages }.toObservable(),

        modelMapper = { message ->

            val isIncoming = message.author.uri != authenticatedUserUri

            val author = if (isIncoming) message.author.orConstructFullName else app.resources.getString(R.string.text_you)

            val intro = app.resources.getString(R.string.text_message_info, author, Utils.buildDateTimeString(message.dateCreated, false, locale))

            MessagingController.MessageData(

                originalMessage = message,
                message = message.text,
                messageInfo = intro,
                incoming = isIncoming,
                showNewIncomingMessageNotification = isIncoming && !message.isAcknowledged,
                showUnreadOutgoingMessageNotification = !isIncoming && !message.isAcknowledged,
                showReadOutgoingMessageNotification = !isIncoming && message.isAcknowledged

            )
        },

        messageCreator = { message -> input().flatMap { patientAccount -> patientUserService.createPatientAccountMessage(

            patientAccount,
            IPatientAccountMessage.Default().also { it.text = message.toString() }

        ) } },

        messageAcknowledger = { messages ->

            // Only unacknowledged messages written by someone else get acknowledged
            addDisposable(Completable.concat(messages.filter { !it.isAcknowledged && it.author.uri != authenticatedUserUri }.map { patientUserService

                .acknowledgePatientAccountMessage(it)
                .doOnComplete { messagesAcknowledgedSubject.onNext(it) }
                .doOnError(consumeThrowableAndShowToast)
                .onErrorComplete()

            }).subscribe())
        },

        messageComparator = Comparator<IPatientAccountMessage> { m1, m2 -> m1.dateCreated.compareTo(m2.dateCreated) },

        errorConsumer = { consumeThrowableAndShowToast.accept(it) },

        app = injectables.app

    )

    /**
     * Builds the view model from injected dependencies, since its constructor cannot be called
     * from outside.
     */
    class Factory @Inject constructor(

        private val injectables: ViewModelCommonInjectables,
        private val patientUserService: PatientUserService

    ) : ViewModelProvider.Factory { override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Accepts any requested class that MyPractitionersMessagesFragmentViewModel can be
        // assigned to, such as ViewModel itself, and rejects every other class.
        if (!modelClass.isAssignableFrom(MyPractitionersMessagesFragmentViewModel::class.java))
            throw IllegalArgumentException("modelClass must be ${MyPractitionersMessagesFragmentViewModel::class.java.name}")

        // The unchecked cast to T holds because the check above has already passed.
        return MyPractitionersMessagesFragmentViewModel(

            injectables = injectables,
            patientUserService = patientUserService

        ) as T
    }}
}
