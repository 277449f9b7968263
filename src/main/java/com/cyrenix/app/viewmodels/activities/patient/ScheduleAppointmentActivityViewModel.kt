/*
 * Drives a screen where a patient picks a date and time on a calendar to book a new appointment
 * with one practitioner, or to move or cancel an existing one. The first Input resolves the
 * patient's medical business and the chosen practitioner. These feed the calendar controller and a
 * configuration-asset lookup that supplies the slot size and default duration. Each date and time
 * the calendar emits opens a confirmation dialog, whose result leads to a schedule, reschedule or
 * cancel call on the patient service, then a toast and closing the activity. Properties are
 * initialized in source order, so the lookups must stay above the init block that subscribes to
 * them.
 */
package com.cyrenix.app.viewmodels.activities.patient

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel
import com.cyrenix.app.viewmodels.helpers.common.*
import com.cyrenix.app.viewmodels.helpers.patient.findPractitioners

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Provider

import org.javatuples.Pair

/**
 * View model bound to ScheduleAppointmentActivityViewModel.Input; the false passed to the base
 * class is forwarded as is. It receives a provider rather than a calendar controller factory and
 * calls get() on it once, while its properties are initialized.
 */
class ScheduleAppointmentActivityViewModel(
        injectables: ViewModelCommonInjectables,
        patientAppointmentsCalendarViewControllerFactoryProvider: Provider<PatientAppointmentsCalendarViewController.Factory>
)
    : ActivityViewModelBase<ScheduleAppointmentActivityViewModel.Input>(injectables, false) {

    /**
     * Resolves the business and the prescriber for the first Input only (take(1)), so later inputs
     * do not change them. Before any network call it checks that the account has a medical
     * business URI and that the requested practitioner is among findPractitioners(patientAccount).
     * Either failure yields a Single.error with an IllegalStateException, which reaches the
     * calendar controller, the asset lookup and, through the init block, the error toast.
     */
    private val medicalBusinessAndPractitioner: Single<Pair<IMedicalBusiness, IPrescriber>> =
            InvalidatableSingleCache<Pair<IMedicalBusiness, IPrescriber>>(
                    this.input()
                            .take(1)
                            .flatMapSingle { (patientAccount, practitionerUri) ->
                                val medicalBusinessUri =
                                        patientAccount.medicalBusiness?.uri ?:
                                                return@flatMapSingle Single.error<Pair<IMedicalBusiness, IPrescriber>>(
                                                        IllegalStateException(
                                                                "medicalBusiness not found within patientAccount"
                                                        )
                                                )
                                // Shadows the destructured practitionerUri. The value kept is the
                                // URI of the matching practitioner, so it equals the requested one
                                // and the lookup acts as a membership check. A URI absent from the
                                // account's practitioners stops here with an error instead of
                                // fetching an unknown employee.
                                val practitionerUri =
                                        findPractitioners(patientAccount)
                                                .find { it.uri == practitionerUri }
                                                ?.uri ?:
                                                return@flatMapSingle Single.error<Pair<IMedicalBusiness, IPrescriber>>(
                                                        IllegalStateException(
                                                                "practitioner not found within patientAccount"
                                                        )
                                                )
                                // zipWith subscribes to both fetches and emits only once both
                                // succeed; if either fails, the combined Single fails with that
                                // error.
                                this.medicalBusinessService
                                        .fetchMedicalBusiness(medicalBusinessUri)
                                        .zipWith(
                                                this.medicalBusinessService
                                                        .fetchEmployee(practitionerUri),
                                                BiFunction { a, b ->
                                                    val medicalBusiness = a.orNull()
                                                    // The employee result is unwrapped and converted
                                                    // with asPrescriber, giving the IPrescriber half of
                                                    // the pair.
                                                    val practitioner = b.orNull()!!.asPrescriber()
                                                    // value0 is the business and value1 the prescriber;
                                                    // medicalBusinessConfigurationAsset reads value0.
                                                    return@BiFunction Pair(medicalBusiness, practitioner)
                                                }
                                        )
                            }
            )

    /**
     * Emits one instruction text per Input. The wording depends on whether an appointment is being
     * rescheduled, and the practitioner's full name is formatted into the string.
     */
    val instructions: Observable<CharSequence> =
            this.input()
                    .map { (patientAccount, practitionerUri, appointmentToReschedule) ->
                        val textResId =
                                if (appointmentToReschedule != null) {
                                    // Reschedule wording is used whenever appointmentToReschedule
                                    // is non-null, whatever the practitioner.
                                    R.string.text_patient_reschedule_appointment_instructions
                                } else {
                                    R.string.text_patient_schedule_appointment_instructions
                                }
                        // Looks the practitioner up among the business employees by URI, the same
                        // lookup getPractitionerName performs. A null business, a null employee
                        // list or no match leaves the name null.
                        val practitionerPersonName =
                                patientAccount.medicalBusiness
                                        ?.employees
                                        ?.find { it.uri == practitionerUri }
                                        ?.orConstructFullName
                        // With no name the text is the empty string rather than an unformatted
                        // instruction, so no instruction is shown.
                        return@map (practitionerPersonName?.let { this.app.getString(textResId, it) } ?: "")
                    }

    /**
     * Built once per view model from the factory supplied by the provider. It receives the
     * business-and-practitioner pair wrapped in Optional, an absent Optional in the third
     * position, and the appointment being rescheduled (absent for a new booking), taken from the
     * first Input only. The controller is registered with addDisposable, and both its date-picker
     * requests and its date-time selections are consumed in the init block.
     */
    val patientAppointmentsCalendarViewController =
            patientAppointmentsCalendarViewControllerFactoryProvider.get()
                    .newInstance(
                            Observable.just(false),
                            this.medicalBusinessAndPractitioner
                                    .map { Optional.of(it) }
                                    .toObservable(),
                            Observable.just(Optional.absent()),
                            this.input()
                                    .take(1)
                                    .flatMap { Observable.just(Optional.fromNullable(it.appointmentToReschedule)) },
                            true,
                            null,
                            null,
                            null,
                            this.uiShown()
                    )
                    .also { this.addDisposable(it) }

    /**
     * Returns the display name for the success toasts. It returns null when the account has no
     * business, the business has no employee list, or no employee has the requested URI; callers
     * then fall back to the text without a name.
     */
    private fun getPractitionerName(input: Input) : String? {
        val employees = input.patientAccount.medicalBusiness?.employees ?: return null
        val practitioner =
                employees.find { it.uri == input.practitionerUri } ?: return null
        return practitioner.orConstructFullName
    }

    /**
     * Hook for doOnSubscribe: raises the loading flag as soon as a selection's chain is
     * subscribed, which is before its confirmation dialog opens, so loading is already true while
     * that dialog shows. It reads loadingSignalsSubject only when invoked, so the subject being
     * declared further down does no harm.
     */
    private val showLoadingOverlayOnSubscribe = Consumer<Disposable> {
        this.loadingSignalsSubject.onNext(true)
    }!!

    /**
     * Hook for doAfterTerminate: lowers the loading flag when a selection's chain ends. Because it
     * follows onErrorComplete, a failed chain also ends as a completion and lowers the flag.
     * doAfterTerminate does not run when the chain is disposed instead of terminating.
     */
    private val hideLoadingOverlayAfterTerminateAction = Action {
        this.loadingSignalsSubject.onNext(false)
    }!!

    /**
     * Starts at false, so subscribers of loading see no overlay until a selection is being
     * handled; a BehaviorSubject also replays its latest value to each new subscriber.
     */
    private val loadingSignalsSubject =
            BehaviorSubject.createDefault(false)
                    .apply { this@ScheduleAppointmentActivityViewModel.registerSubject(this) }

    /**
     * hide() exposes the values without letting callers cast back to the subject and push their
     * own.
     */
    val loading: Observable<Boolean> get() = this.loadingSignalsSubject.hide()

    /**
     * Fetches the configuration asset of the resolved business and casts it to
     * MedicalBusinessConfigurationAsset. The result is a Maybe that is empty when the service
     * returns no asset. cache() makes the fetch run once and replays its outcome, including an
     * error, to later subscribers.
     */
    private val medicalBusinessConfigurationAsset =
            this.medicalBusinessAndPractitioner
                    .flatMapMaybe { pair ->
                        this.medicalBusinessService
                                .fetchMedicalBusinessAsset(
                                        pair.value0,
                                        MedicalBusinessConfigurationAsset.ASSETTYPE
                                )
                                .map { it as MedicalBusinessConfigurationAsset }
                    }
                    .cache()!!

    /**
     * Placed after every property it reads, because Kotlin runs property initializers and init
     * blocks in source order, and placed earlier it would find those properties still null.
     */
    init {
        // onErrorComplete ends a failed callback quietly, and later picker requests are still
        // handled.
        this.addDisposable(
                this.patientAppointmentsCalendarViewController
                        .datePickerLaunchRequests()
                        .flatMapCompletable { dateAndCallbackCompletable ->
                            return@flatMapCompletable this.openDialogMaybeWithPositiveResult(
                                    DatePickerDialogViewModel.Input(dateAndCallbackCompletable.value0),
                                    DatePickerDialogViewModel.InputAndObserver.FACTORY
                            ).flatMapCompletable(dateAndCallbackCompletable.value1)
                                    .onErrorComplete()
                        }
                        .onErrorComplete()
                        .subscribe()
        )

        // Main booking flow for the first Input: load the slot settings, then handle each calendar
        // selection. An error that reaches this level, such as a failed business or asset lookup,
        // shows a toast, and onErrorResumeNext(Observable.empty()) then ends the flow, so no
        // further selections are handled. Errors inside one selection are handled per selection
        // further in.
        this.addDisposable(
                this.input()
                        .take(1)
                        .flatMap { input ->
                            val (patientAccount, practitionerUri, appointmentToReschedule) = input
                            // Reads the slot size and default duration and replaces each absent
                            // field with its DEFAULT_ constant; switchIfEmpty supplies both
                            // defaults when there is no asset at all. For an asset whose
                            // appointmentTimeDenominator is null and whose
                            // defaultAppointmentDuration is set, the pair is the default
                            // denominator and the asset's duration.
                            return@flatMap this.medicalBusinessConfigurationAsset
                                    .map {
                                        Pair.with(
                                                (it.appointmentTimeDenominator
                                                        ?: DEFAULT_APPOINTMENTTIMEDENOMINATOR),
                                                (it.defaultAppointmentDuration
                                                        ?: DEFAULT_DEFAULTAPPOINTMENTDURATION)
                                        )
                                    }
                                    .switchIfEmpty(
                                            Maybe.just(
                                                    Pair.with(
                                                            DEFAULT_APPOINTMENTTIMEDENOMINATOR,
                                                            DEFAULT_DEFAULTAPPOINTMENTDURATION
                                                    )
                                            )
                                    )
                                    .flatMapObservable { appointmentTimeDenominatorAndDuration ->
                                        val appointmentTimeDenominator = appointmentTimeDenominatorAndDuration.value0
                                        val defaultAppointmentDuration = appointmentTimeDenominatorAndDuration.value1
                                        // Both settings are turned into Int through value.toInt()
                                        // before going to the dialog and the calendar; a duration
                                        // whose value is 30 gives a defaultAppointmentDurationMins
                                        // of 30.
                                        val appointmentTimeDenominatorMins =
                                                appointmentTimeDenominator.value.toInt()
                                        val defaultAppointmentDurationMins =
                                                defaultAppointmentDuration.value.toInt()
                                        // The calendar's validation bound is the default duration,
                                        // not the slot size, so with a duration of 30 the bound
                                        // passed is also 30.
                                        val validationBoundMinutes =
                                                defaultAppointmentDuration.value.toInt()
                                        // flatMapMaybe handles every selection the calendar emits
                                        // for the rest of the flow, each in its own inner chain. A
                                        // selection whose chain ends empty or in error does not
                                        // stop the next one.
                                        return@flatMapObservable this.patientAppointmentsCalendarViewController
                                                .dateAndTimeSelections(
                                                        validationBoundMinutes,
                                                        true
                                                )
                                                .flatMapMaybe { requestedAppointmentDateAndTime ->
                                                    val appointmentStartTimeDate =
                                                            requestedAppointmentDateAndTime.value1
                                                                    .setAsTimePortionOfDate(requestedAppointmentDateAndTime.value0)
                                                    // Opens the confirmation dialog with the patient,
                                                    // the practitioner and a draft appointment, and
                                                    // passes on the two Int settings. The selected start
                                                    // time is given separately only when rescheduling,
                                                    // because the copied appointment still carries its
                                                    // old time. The inner chain shows the loading
                                                    // overlay on subscribe, shows a toast for any error,
                                                    // turns that error into completion, and then hides
                                                    // the overlay.
                                                    this.openDialogMaybeWithPositiveResult(
                                                            PatientScheduleAppointmentDialogViewModel.Input(
                                                                    patientAccount,
                                                                    practitionerUri,
                                                                    (appointmentToReschedule?.let { IScheduledPatientEncounter.Default.CopyHelpers.asDefault(it) }
                                                                            ?: IScheduledPatientEncounter.Default().also {
                                                                                // A new draft is booked through the appointment
                                                                                // system.
                                                                                it.method = IScheduledPatientEncounter.Method.AppointmentSystem
                                                                                // The start time is the calendar selection.
                                                                                it.startTime = appointmentStartTimeDate
                                                                                // The initial duration is the slot size
                                                                                // (appointmentTimeDenominator), not the default
                                                                                // duration.
                                                                                it.duration = appointmentTimeDenominator
                                                                            }),
                                                                    (appointmentToReschedule != null),
                                                                    (if (appointmentToReschedule != null) appointmentStartTimeDate else null),
                                                                    appointmentTimeDenominatorMins,
                                                                    defaultAppointmentDurationMins
                                                            ),
                                                            PatientScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY
                                                    ).flatMap { result ->
                                                        val appointment = result.appointment
                                                        // A dialog result with no appointment completes
                                                        // empty: nothing is sent and the activity stays
                                                        // open.
                                                        if (appointment != null) {
                                                            // Branches on the mode: when rescheduling, the
                                                            // dialog can also request a cancel; otherwise a new
                                                            // appointment is scheduled.
                                                            if (appointmentToReschedule != null) {
                                                                // Cancel opens a second confirmation dialog for the
                                                                // original appointment, and the dialog's own
                                                                // appointment is ignored. The value that second
                                                                // dialog yields is passed to cancelAppointment as
                                                                // its second argument.
                                                                if (result.action == PatientScheduleAppointmentDialogViewModel.Result.Action.Cancel) {
                                                                    openDialogMaybeWithPositiveResult(
                                                                            CancelAppointmentDialogViewModel.Input(
                                                                                    patientAccount,
                                                                                    appointmentToReschedule,
                                                                                    true
                                                                            ),
                                                                            CancelAppointmentDialogViewModel.InputAndObserver.FACTORY
                                                                    ).flatMap {
                                                                        // The service receives the original encounter
                                                                        // wrapped for the service layer, and the Single
                                                                        // becomes a Maybe to fit the surrounding flatMap.
                                                                        this.patientService.cancelAppointment(
                                                                                this.serviceModelWrapperFactory
                                                                                        .wrapScheduledPatientEncounter(
                                                                                                appointmentToReschedule
                                                                                        ),
                                                                                it,
                                                                                false
                                                                        )
                                                                                .toMaybe()
                                                                    }.doOnSuccess {
                                                                        // After a successful cancel, the toast names the
                                                                        // practitioner when getPractitionerName finds one
                                                                        // and otherwise uses the generic success text; then
                                                                        // the activity finishes.
                                                                        val successFormatPractitionerName = getPractitionerName(input)
                                                                        val successText =
                                                                                (if (successFormatPractitionerName == null) {
                                                                                    null
                                                                                } else {
                                                                                    this.app
                                                                                            .getString(
                                                                                                    R.string.text_patient_cancel_appointment_with_practitioner_success,
                                                                                                    successFormatPractitionerName
                                                                                            )
                                                                                }) ?: this.app
                                                                                .getString(R.string.text_patient_cancel_appointment_success)
                                                                        this.showToast(
                                                                                successText
                                                                        )
                                                                        // Finishing happens only in doOnSuccess, so a failed
                                                                        // call leaves the screen open for another selection.
                                                                        this.finishActivity()
                                                                    }
                                                                } else {
                                                                    // Choosing the same start time as the existing
                                                                    // appointment completes empty without a service
                                                                    // call; the comparison uses the startTime values'
                                                                    // equals.
                                                                    if (appointment.startTime == appointmentToReschedule.startTime) {
                                                                        return@flatMap Maybe.empty<ServiceScheduledPatientEncounterWrapper>()
                                                                    }
                                                                    // Sends the wrapped account, the wrapped original
                                                                    // encounter and the appointment returned by the
                                                                    // dialog.
                                                                    this.patientService
                                                                            .rescheduleAppointment(
                                                                                    this.serviceModelWrapperFactory
                                                                                            .wrapPatientAccount(patientAccount),
                                                                                    this.serviceModelWrapperFactory
                                                                                            .wrapScheduledPatientEncounter(
                                                                                                    appointmentToReschedule
                                                                                            ),
                                                                                    appointment,
                                                                                    false
                                                                            )
                                                                            .toMaybe()
                                                                            .doOnSuccess {
                                                                                // The start time in the toast is formatted from the
                                                                                // encounter the service returned (it.unwrap()),
                                                                                // using the view model's locale.
                                                                                val successFormatAppointmentStartTime =
                                                                                        AppointmentHelper
                                                                                                .getAppointmentStartTimeString(
                                                                                                        it.unwrap(),
                                                                                                        this.locale,
                                                                                                        this.app
                                                                                                )
                                                                                // Same name fallback as the cancel toast: with a
                                                                                // name, both the name and the time are formatted in;
                                                                                // without one, only the time.
                                                                                val successFormatPractitionerName = getPractitionerName(input)
                                                                                val successText =
                                                                                        (if (successFormatPractitionerName == null) {
                                                                                            null
                                                                                        } else {
                                                                                            this.app
                                                                                                    .getString(
                                                                                                            R.string.text_patient_reschedule_appointment_with_practitioner_success,
                                                                                                            successFormatPractitionerName,
                                                                                                            successFormatAppointmentStartTime
                                                                                                    )
                                                                                        }) ?: this.app
                                                                                        .getString(
                                                                                                R.string.text_patient_reschedule_appointment_success,
                                                                                                successFormatAppointmentStartTime
                                                                                        )
                                                                                this.showToast(
                                                                                        successText
                                                                                )
                                                                                this.finishActivity()
                                                                            }
                                                                }
                                                            } else {
                                                                // New booking: the dialog's appointment is sent with
                                                                // the wrapped account, and the toast and finish
                                                                // follow the same pattern as rescheduling.
                                                                this.patientService
                                                                        .scheduleAppointment(
                                                                                this.serviceModelWrapperFactory
                                                                                        .wrapPatientAccount(patientAccount),
                                                                                appointment,
                                                                                false
                                                                        )
                                                                        .toMaybe()
                                                                        .doOnSuccess {
                                                                            val successFormatAppointmentStartTime =
                                                                                    AppointmentHelper
                                                                                            .getAppointmentStartTimeString(
                                                                                                    it.unwrap(),
                                                                                                    this.locale,
                                                                                                    this.app
                                                                                            )
                                                                            val successFormatPractitionerName = getPractitionerName(input)
                                                                            val successText =
                                                                                    (if (successFormatPractitionerName == null) {
                                                                                        null
                                                                                    } else {
                                                                                        this.app
                                                                                                .getString(
                                                                                                        R.string.text_patient_schedule_appointment_with_practitioner_success,
                                                                                                        successFormatPractitionerName,
                                                                                                        successFormatAppointmentStartTime
                                                                                                )
                                                                                    }) ?: this.app
                                                                                    .getString(
                                                                                            R.string.text_patient_schedule_appointment_success,
                                                                                            successFormatAppointmentStartTime
                                                                                    )
                                                                            this.showToast(
                                                                                    successText
                                                                            )
                                                                            this.finishActivity()
                                                                        }
                                                            }
                                                        } else {
                                                            Maybe.empty()
                                                        }
                                                    }
                                                            .doOnSubscribe(this.showLoadingOverlayOnSubscribe)
                                                            .doOnError(this.consumeThrowableAndShowToast)
                                                            .onErrorComplete()
                                                            .doAfterTerminate(this.hideLoadingOverlayAfterTerminateAction)
                                                }
                                    }
                        }
                        .doOnError(this.consumeThrowableAndShowToast)
                        .onErrorResumeNext(Observable.empty())
                        .subscribe()
        )
    }

    /**
     * Parcelable launch arguments: the patient's account, the practitioner to book with and, when
     * set, the appointment to move or cancel. A null appointmentToReschedule means a new booking.
     */
    data class Input(
            val patientAccount: IPatientAccount,
            val practitionerUri: Uri,
            val appointmentToReschedule: IScheduledPatientEncounter? = null
    ) : Parcelable {

        /**
         * Returns 0: no special objects such as file descriptors are flattened.
         */
        override fun describeContents() = 0

        /**
         * Fields are written in a fixed order that createFromParcel reads back in the same order,
         * so changing one side without the other corrupts restoration. A null
         * appointmentToReschedule is written as a null entry and reads back as null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(this.patientAccount, flags)
            dest.writeParcelable(this.practitionerUri, flags)
            dest.writeParcelable(this.appointmentToReschedule, flags)
        }

        /**
         * Rebuilds Input using Input's class loader for each nested Parcelable. The account and
         * the URI are required and asserted non-null; only the appointment may come back null.
         */
        class Creator : Parcelable.Creator<Input> {
            override fun newArray(size: Int) = arrayOfNulls<Input>(size)
            override fun createFromParcel(source: Parcel) =
                    Input(
                            patientAccount = source.readParcelable<IPatientAccount>(Input::class.java.classLoader)!!,
                            practitionerUri = source.readParcelable<Parcelable>(Input::class.java.classLoader)!! as Uri,
                            appointmentToReschedule = source.readParcelable<IScheduledPatientEncounter>(
                                    Input::class.java.classLoader
                            )
                    )
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = Creator()
        }
    }

    /**
     * Injected factory that creates this view model with the shared injectables and the calendar
     * controller factory provider, so each created instance obtains its own controller.
     */
    class Factory @Inject internal constructor(
            private val injectables: ViewModelCommonInjectables,
            private val patientAppointmentsCalendarViewControllerFactoryProvider: Provider<PatientAppointmentsCalendarViewController.Factory>
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts this class or any supertype of it: requesting
            // ViewModel::class.java passes, while an unrelated view model class throws
            // IllegalArgumentException.
            if (!modelClass.isAssignableFrom(ScheduleAppointmentActivityViewModel::class.java))
                throw IllegalArgumentException("modelClass must be ${ScheduleAppointmentActivityViewModel::class.java.name}")
            // The unchecked cast to T holds because the check above ensures that T is this class
            // or a supertype of it.
            return ScheduleAppointmentActivityViewModel(
                    this.injectables,
                    this.patientAppointmentsCalendarViewControllerFactoryProvider
            ) as T
        }
    }
}
