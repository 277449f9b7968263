/*
 * Drives the patient's practitioners screen by holding its state in Rx subjects and exposing
 * read-only observables of the title, list entries, errors, loading and messages-panel visibility.
 * On construction it fetches the patient accounts once, and again on each refresh signal, handing
 * each result to LoadListEntriesConsumer; it also handles view inputs through
 * InputCompletableFunction. The Fetch* classes and the per-entry consumers receive this model and
 * write to its internal subjects, so those subjects are the shared state. Opening and closing the
 * messages panel go through showMessagesPanel and hideMessagesPanel, which keep the panel request,
 * the title and the shown-account URI in step.
 */
package com.cyrenix.app.viewmodels.activities.patient

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountMessage
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.services.patient.PatientUserService
import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class MyPractitionersActivityViewModel(
    injectables: ViewModelCommonInjectables,
    patientUserService: PatientUserService
) : ActivityViewModelBase<MyPractitionersActivityViewModel.Input>(injectables, false) {

    /**
     * The message URI defaults to null, so the screen can be started without one.
     */
    data class Input(
        val messageUri: Uri? = null
    )

    /**
     * Any value, such as a click event, starts a new fetch; the value itself is discarded.
     */
    val consumeRefreshRequest: Consumer<Any> = Consumer {
        refreshListEntriesSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    val consumeConnectWithPractitionerRequests: Consumer<Any?> =
        ConnectWithPractitionerRequestsConsumer(this)

    val consumeIncomingPatientAccountMessageNotification:
            Consumer<Pair<Uri, Boolean>> =
        IncomingPatientAccountMessageNotificationConsumer(
            this,
            patientUserService
        )

    /**
     * Starts with the plain screen title, which showMessagesPanel and hideMessagesPanel swap; as a
     * BehaviorSubject it replays the current title to each new subscriber.
     */
    private val titleSubject: BehaviorSubject<CharSequence> =
        BehaviorSubject.createDefault(
            app.getString(R.string.title_activity_my_practitioners)
        )

    val title: Observable<CharSequence>
        get() = titleSubject.hide()

    internal var messagePanelFragmentViewModel: MyPractitionersMessagesFragmentViewModel? = null

    /**
     * Created without a default, so listEntries emits nothing until a first list has been pushed
     * into it.
     */
    internal val listEntrySubject: BehaviorSubject<List<ListEntry>> =
        BehaviorSubject.create()

    val listEntries: Observable<List<ListEntry>>
        get() = listEntrySubject.hide()

    /**
     * Each request pairs the account with a callback that receives the messages fragment's view
     * model; as a PublishSubject it drops a request made while nothing is subscribed, instead of
     * replaying it.
     */
    private val showMessagesFragmentRequestsSubject: PublishSubject<Pair<IPatientAccount, ((Maybe<MyPractitionersMessagesFragmentViewModel>) -> Unit)>> =
        PublishSubject.create()

    val showMessagesFragmentRequests: Observable<Pair<IPatientAccount, ((Maybe<MyPractitionersMessagesFragmentViewModel>) -> Unit)>>
        get() = showMessagesFragmentRequestsSubject.hide()

    private val hideMessagesFragmentSignalsSubject: PublishSubject<Any> =
        PublishSubject.create()

    val hideMessagesFragmentSignals: Observable<Any>
        get() = hideMessagesFragmentSignalsSubject.hide()

    /**
     * Absent means no error: FetchStartedConsumer resets it to absent and FetchFailedConsumer sets
     * a message.
     */
    internal val errorsSubject: BehaviorSubject<Optional<CharSequence>> =
        BehaviorSubject.createDefault(Optional.absent())

    internal val loadingSubject: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)

    private val processingSubject: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)

    /**
     * Records whether the messages panel is open: present holds the URI of the shown account, and
     * absent means the list is showing; handleBackRequest and messagesFragmentShown read it.
     */
    internal val messagesFragmentShownForPatientAccountUriSubject: BehaviorSubject<Optional<Uri>> =
        BehaviorSubject.createDefault(Optional.absent())

    internal val refreshListEntriesSignalsSubject: PublishSubject<Any> =
        PublishSubject.create()

    internal val patientAccountMessageAcknowledgedSubject: PublishSubject<IPatientAccountMessage> =
        PublishSubject.create()

    internal val incomingPatientAccountMessageNotificationsSubject: PublishSubject<IPatientAccountMessage> =
        PublishSubject.create()

    internal var latestAccounts: List<IPatientAccount> = listOf()

    init {
        registerSubject(titleSubject)

        registerSubject(listEntrySubject)

        registerSubject(errorsSubject)
        registerSubject(loadingSubject)
        registerSubject(processingSubject)

        registerSubject(messagesFragmentShownForPatientAccountUriSubject)

        registerSubject(showMessagesFragmentRequestsSubject)
        registerSubject(hideMessagesFragmentSignalsSubject)

        registerSubject(refreshListEntriesSignalsSubject)

        registerSubject(patientAccountMessageAcknowledgedSubject)
        registerSubject(incomingPatientAccountMessageNotificationsSubject)

        // streams
        run {
            // The refresh stream below starts with one signal, so accounts load as soon as the
            // model is built. flatMapSingle runs one fetch per signal without cancelling earlier
            // ones, and because each fetch turns errors into an empty list, a failed load does not
            // end the stream.
            val disposables = CompositeDisposable()
            addDisposable(disposables)

            // simply refresh on request or right away
            // and emit an event on list entries every time the loading finishes
            addDisposable(refreshListEntriesSignalsSubject
                .startWith(RxUtils.SIGNAL)
                .flatMapSingle(FetchPatientAccountsFunction(this, patientUserService))
                .doOnNext(LoadListEntriesConsumer(this, disposables))
                .ignoreElements()
                .subscribe())

            // Each Input value is mapped to a Completable; flatMapCompletable lets several inputs
            // be handled at the same time.
            addDisposable(input()
                .flatMapCompletable(InputCompletableFunction(this, patientUserService))
                .subscribe())
        }
    }

    /**
     * The panel state is read when the returned Single is subscribed, not when this method is
     * called. It emits true if the panel was open and a hide was requested, and false with no side
     * effect otherwise.
     */
    fun handleBackRequest(): Single<Boolean> {

        return Single.fromCallable {

            // The !! cannot fail, because the subject was created with a default value.
            val stateIsMessagesPanel = messagesFragmentShownForPatientAccountUriSubject.value!!
                .isPresent
            if (stateIsMessagesPanel) {
                hideMessagesPanel()
            }

            stateIsMessagesPanel
        }
    }

    /**
     * The show request goes out before the title and the shown-URI state change, so
     * messagesFragmentShown turns true only after the request has been emitted.
     */
    internal fun showMessagesPanel(patientAccount: IPatientAccount) {

        showMessagesFragmentRequestsSubject.onNext(
            patientAccount to MessagesPanelLambda(this)
        )

        // Falls back to a generic title when the account has no medical business or the business
        // has no name.
        val bizName = patientAccount.medicalBusiness?.name
        if (bizName != null) {
            titleSubject.onNext(
                app.getString(
                    R.string.text_patient_messages_with_business,
                    bizName
                )
            )
        } else {
            titleSubject.onNext(
                app.getString(
                    R.string.text_patient_messages_with_business_unknown
                )
            )
        }

        messagesFragmentShownForPatientAccountUriSubject.onNext(
            Optional.of(patientAccount.uri)
        )
    }

    /**
     * Works in the same order as showMessagesPanel: it signals the view, restores the default
     * title, then marks no account as shown.
     */
    internal fun hideMessagesPanel() {

        hideMessagesFragmentSignalsSubject.onNext(RxUtils.SIGNAL)

        titleSubject.onNext(
            app.getString(R.string.title_activity_my_practitioners)
        )

        messagesFragmentShownForPatientAccountUriSubject.onNext(
            Optional.absent()
        )
    }

    /**
     * A new subscriber first gets the current open or closed state, because the source is a
     * BehaviorSubject.
     */
    val messagesFragmentShown: Observable<Boolean>
        get() {

            return messagesFragmentShownForPatientAccountUriSubject
                .map { it.isPresent }
        }

    val errors: Observable<Optional<CharSequence>>
        get() = errorsSubject.hide()

    val loading: Observable<Boolean>
        get() {

            // combineLatest emits at once because both sources have default values, and it emits
            // again whenever either one changes.
            return Observable.combineLatest(
                loadingSubject,
                processingSubject,
                RxUtils.BIFUNCTION_EITHER_TRUE
            )
        }

    /**
     * Wraps one scheduled encounter for display; the cancel and reschedule consumers receive this
     * object and reach the model through viewModel.
     */
    inner class AppointmentData(
        internal val account: IPatientAccount,
        internal val practitionerUri: Uri,
        internal val appointment: IScheduledPatientEncounter,
        val description: CharSequence,
        val allowCancel: Boolean,
        val allowReschedule: Boolean,
        internal val cancellationToast: String
    ) {

        internal val viewModel = this@MyPractitionersActivityViewModel

        val consumeCancelRequest: Consumer<Any?> = AppointmentDataCancelRequestConsumer(this)

        val consumeRescheduleRequest: Consumer<Any?> = AppointmentDataRescheduleRequestConsumer(this)
    }

    /**
     * One practitioner row; its consumers receive the entry and act on the model through
     * viewModel, using patientAccount and scheduleAppointmentInput.
     */
    inner class ListEntry(
        val practitionerName: CharSequence,
        val medicalBusinessName: CharSequence?,
        val encounterText: CharSequence?,
        val appointments: List<AppointmentData>,
        val showMessagesButton: Boolean,
        val unreadMessageCount: Observable<Int>,
        val showScheduleAppointment: Boolean,
        internal val patientAccount: IPatientAccount,
        internal val scheduleAppointmentInput: ScheduleAppointmentActivityViewModel.Input
    ) {

        internal val viewModel = this@MyPractitionersActivityViewModel

        val consumeShowMessagesRequest: Consumer<Any?> = ListEntryShowMessagesRequestConsumer(this)

        val consumeScheduleAppointmentRequest: Consumer<Any?> =
            ListEntryScheduleAppointmentRequestConsumer(
                this
            )
    }

    class Factory @Inject constructor(
        private val injectables: ViewModelCommonInjectables,
        private val patientUserService: PatientUserService
    ) : ViewModelProvider.Factory {

        /**
         * Accepts this class or any supertype of it, such as ViewModel itself, because
         * isAssignableFrom is called on the requested class; any other class, such as a sibling
         * view model, throws.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(
                    MyPractitionersActivityViewModel::class.java
                )
            ) {
                throw IllegalStateException("modelClass must be ${MyPractitionersActivityViewModel::class.java.name}")
            }
            // The cast holds because the check above ensured that T is a supertype of the created
            // object.
            @Suppress("UNCHECKED_CAST")
            return MyPractitionersActivityViewModel(
                injectables,
                patientUserService
            ) as T
        }
    }
}
