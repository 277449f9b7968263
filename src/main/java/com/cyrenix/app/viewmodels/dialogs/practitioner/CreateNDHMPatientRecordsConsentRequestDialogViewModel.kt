/*
 * Runs a dialog where the user either keeps the default consent request options or opens a custom
 * form with three dates: request-from, request-to and retain-until. A BehaviorSubject holds the
 * defaults flag. Toggling it fills or clears the three date fields, then fires refresh signals so
 * each date stream re-emits its current field. The date consumers check each pick; when a pick
 * breaks a rule they store a corrected date and signal a refresh so the view shows it. The
 * positive result carries either the defaults or the three custom dates.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class CreateNDHMPatientRecordsConsentRequestDialogViewModel private constructor(app: CyreNixApplication) :
    DialogViewModelBase<ParcelableNull, CreateNDHMPatientRecordsConsentRequestDialogViewModel.Result, Null>(app) {
    /**
     * Positive-button payload; in default mode it keeps useDefaults true and all three dates null.
     */
    data class Result(
        val useDefaults: Boolean = true,
        @JvmField val requestFromDate: Date? = null,
        @JvmField val requestToDate: Date? = null,
        @JvmField val retainUntilDate: Date? = null
    )

    override fun positiveButtonResId(): Observable<Int> {
        return Observable.just(R.string.text_ndhm_dialog_patient_records_consent_submit_request)
    }

    override fun neutralButtonResId(): Observable<Int> {
        return Observable.just(R.string.text_cancel)
    }

    /**
     * Starts true, so the dialog opens in default mode; its current value decides which way the
     * toggle goes and which Result is built.
     */
    private val useDefaultRequestOptionsSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    /**
     * Payload-free refresh triggers; each one makes the matching date stream re-read its field.
     */
    private val refreshRequestToDateSignalsSubject: PublishSubject<Any> = PublishSubject.create()
    private val refreshRequestFromDateSignalsSubject: PublishSubject<Any> = PublishSubject.create()
    private val refreshRetainUntilDateSignalsSubject: PublishSubject<Any> = PublishSubject.create()

    init {
        // Registering used subjects
        registerSubject(useDefaultRequestOptionsSubject)
        registerSubject(refreshRequestToDateSignalsSubject)
        registerSubject(refreshRequestFromDateSignalsSubject)
        registerSubject(refreshRetainUntilDateSignalsSubject)
    }

    /**
     * Set only while in custom mode and reset to null when returning to defaults.
     */
    private var requestFromDate: Date? = null
    private var requestToDate: Date? = null
    private var retainUntilDate: Date? = null

    val useDefaultRequestOptionsStream: Observable<Boolean> get() = useDefaultRequestOptionsSubject.hide()
    /**
     * Derived from the same subject, so form visibility is always the inverse of the defaults
     * flag.
     */
    val showCustomRequestOptionsFormStream: Observable<Boolean> get() = useDefaultRequestOptionsSubject.map { useDefaults -> !useDefaults }

    /**
     * Switching to custom seeds the dates from the start of today T: to = T, from = T minus 5
     * years, retain = from plus 6 years, which is T plus 1 year.
     */
    val consumeToggleShowCustomRequestOptionsFormRequest: Consumer<Any> = Consumer {
        if (useDefaultRequestOptionsSubject.value == true) {
            val calendar = Utils.getBeginningOfTodayCalendar()
            requestToDate = calendar.time
            calendar.add(Calendar.YEAR, -5)
            requestFromDate = calendar.time
            calendar.add(Calendar.YEAR, +6)
            retainUntilDate = calendar.time

            // The fields are assigned before the flag emits, so anything reacting to the form
            // appearing can already read the seeded dates.
            useDefaultRequestOptionsSubject.onNext(false)
        } else {
            requestFromDate = null
            requestToDate = null
            retainUntilDate = null
            useDefaultRequestOptionsSubject.onNext(true)
        }

        // Fired in both branches so every picker shows either the seeded dates or the cleared
        // state.
        refreshRequestFromDateSignalsSubject.onNext(RxUtils.SIGNAL)
        refreshRequestToDateSignalsSubject.onNext(RxUtils.SIGNAL)
        refreshRetainUntilDateSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    /**
     * startWith gives each new subscriber the current value at once; map reads the field when each
     * signal arrives, so later assignments are picked up.
     */
    val requestFromDateUpdatesStream: Observable<Optional<Date>>
        get() = refreshRequestFromDateSignalsSubject
            .startWith(RxUtils.SIGNAL)
            .map { Optional.fromNullable(requestFromDate) }

    val requestToDateUpdatesStream: Observable<Optional<Date>>
        get() = refreshRequestToDateSignalsSubject
            .startWith(RxUtils.SIGNAL)
            .map { Optional.fromNullable(requestToDate) }

    val retainUntilDateUpdatesStream: Observable<Optional<Date>>
        get() = refreshRetainUntilDateSignalsSubject
            .startWith(RxUtils.SIGNAL)
            .map { Optional.fromNullable(retainUntilDate) }

    /**
     * An empty pick only re-emits the stored date. A repeated value is ignored. A pick is kept
     * only if it is before both requestToDate and now; otherwise from becomes one year before
     * requestToDate. Relies on requestToDate being set, as it is in custom mode.
     */
    val consumeRequestFromDate: Consumer<Optional<Date>> = Consumer<Optional<Date>> {
        if (!it.isPresent) refreshRequestFromDateSignalsSubject.onNext(RxUtils.SIGNAL) else {
            val pickedDate = it.get()
            if (pickedDate == requestFromDate) return@Consumer
            if (pickedDate.before(requestToDate) && pickedDate.before(Date())) {
                requestFromDate = pickedDate
            } else {
                val clampedDate = Calendar.getInstance()
                clampedDate.time = requestToDate!!
                clampedDate.add(Calendar.YEAR, -1)
                requestFromDate = clampedDate.time
                // A refresh is signalled only when clamping, since an accepted pick already
                // matches what the picker shows. Example: to = T and pick T plus 2 days, so from
                // becomes T minus 1 year.
                refreshRequestFromDateSignalsSubject.onNext(
                    RxUtils.SIGNAL
                )
            }
        }
    }

    /**
     * A pick is kept when it is after requestFromDate; there is no upper bound against now.
     * Otherwise to becomes requestFromDate plus one year. Example: from = T minus 5 years and pick
     * T minus 6 years, so to becomes T minus 4 years.
     */
    val consumeRequestToDate: Consumer<Optional<Date>> = Consumer { it ->
        if (!it.isPresent) refreshRequestToDateSignalsSubject.onNext(RxUtils.SIGNAL) else {
            val pickedDate = it.get()
            if (pickedDate == requestToDate) return@Consumer

            if (pickedDate.after(requestFromDate)) {
                requestToDate = pickedDate
            } else {
                val clampedDate = Calendar.getInstance()
                clampedDate.time = requestFromDate!!
                clampedDate.add(Calendar.YEAR, 1)
                requestToDate = clampedDate.time
                refreshRequestToDateSignalsSubject.onNext(
                    RxUtils.SIGNAL
                )
            }
        }
    }

    /**
     * Retain-until must be after the current instant; otherwise it becomes the start of today plus
     * one year, independent of the request range.
     */
    val consumeRetainUntilDate: Consumer<Optional<Date>> = Consumer<Optional<Date>> {
        if (!it.isPresent) refreshRetainUntilDateSignalsSubject.onNext(RxUtils.SIGNAL) else {
            val pickedDate = it.get()
            if (pickedDate == retainUntilDate) return@Consumer

            if (pickedDate.after(Date())) {
                retainUntilDate = pickedDate
            } else {
                val clampedDate = Utils.getBeginningOfTodayCalendar()
                clampedDate.add(Calendar.YEAR, 1)
                retainUntilDate = clampedDate.time
                refreshRetainUntilDateSignalsSubject.onNext(
                    RxUtils.SIGNAL
                )
            }
        }
    }

    /**
     * In default mode any stored dates are ignored and Result() is returned with its defaults.
     */
    override fun createPositiveDialogResult(): Result {
        return if (useDefaultRequestOptionsSubject.value == true) Result() else Result(
            false,
            requestFromDate,
            requestToDate,
            retainUntilDate
        )
    }

    /**
     * Builds this view model from the injected application for the ViewModelProvider.
     */
    class Factory @Inject constructor(private val app: CyreNixApplication) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that cannot hold this view model type is rejected with
            // IllegalArgumentException.
            if (!modelClass.isAssignableFrom(CreateNDHMPatientRecordsConsentRequestDialogViewModel::class.java)) {
                throw IllegalArgumentException(
                    "modelClass must be ${CreateNDHMPatientRecordsConsentRequestDialogViewModel::class.java.name}"
                )
            }
            @Suppress("UNCHECKED_CAST")
            return CreateNDHMPatientRecordsConsentRequestDialogViewModel(app) as T
        }
    }

    /**
     * Pairs the dialog's empty ParcelableNull input with the observer of this view model type.
     */
    class InputAndObserver(
        input: ParcelableNull,
        viewModelObserver: DialogViewModelObserver<CreateNDHMPatientRecordsConsentRequestDialogViewModel>
    ) :
        DialogInputAndViewModelObserver<ParcelableNull, CreateNDHMPatientRecordsConsentRequestDialogViewModel>(
            input,
            viewModelObserver
        ) {

        override fun getViewModelClass(): Class<CreateNDHMPatientRecordsConsentRequestDialogViewModel> =
            CreateNDHMPatientRecordsConsentRequestDialogViewModel::class.java

        companion object {
            /**
             * Shared factory instance; each call wraps the given input and observer in a new
             * InputAndObserver.
             */
            @JvmField
            val FACTORY: DialogInputAndViewModelObserverFactory<ParcelableNull, Result, Null, CreateNDHMPatientRecordsConsentRequestDialogViewModel> =
                object :
                    DialogInputAndViewModelObserverFactory<ParcelableNull, Result, Null, CreateNDHMPatientRecordsConsentRequestDialogViewModel> {
                    override fun createDialogInputAndViewModelObserver(
                        input: ParcelableNull,
                        observer: DialogViewModelObserver<CreateNDHMPatientRecordsConsentRequestDialogViewModel>
                    ): DialogInputAndViewModelObserver<ParcelableNull, CreateNDHMPatientRecordsConsentRequestDialogViewModel> {
                        return InputAndObserver(
                            input,
                            observer
                        )
                    }
                }
        }
    }
}
