/*
 * Backs the dialog for scheduling a new patient appointment or for editing or rescheduling an
 * existing one. On the first Input, the init block builds a working appointment and publishes it
 * once on appointmentSubject. The read streams map from that subject, while the setter consumers
 * change the same instance in place through appointment(), set edited, and emit signals on the
 * PublishSubjects. Start-time changes call updateRescheduledFrom, which creates or clears
 * rescheduledFrom by comparing the start time against originalStartTime captured in init. The
 * action consumers build a Result with createResult and pass it to doPositiveAction. The date and
 * time index consumers need startTimeState to have been subscribed to and to have emitted first.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import android.net.Uri
import android.os.Parcelable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver
import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours
import com.valvovex.apps.android.cyrenix.common.helpers.Time
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DialogViewModelBase
import com.valvovex.apps.android.cyrenix.helpers.Utils
import com.valvovex.apps.android.cyrenix.helpers.Utils.areObjectsEqual
import com.valvovex.apps.android.cyrenix.helpers.Utils.getIndexOfString
import com.valvovex.apps.android.cyrenix.helpers.Utils.isEmptyList
import com.valvovex.apps.android.cyrenix.helpers.Utils.nullIfBlank
import com.valvovex.apps.android.cyrenix.helpers.Utils.safeEnumLookup
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService
import com.cyrenix.app.viewmodels.helpers.common.AppointmentTimeState
import com.cyrenix.app.viewmodels.helpers.common.*

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.math.BigDecimal
import java.util.Date

import javax.inject.Inject

import kotlinx.android.parcel.Parcelize

import org.joda.time.DateTime

/**
 * The constructor is private, so instances come only from Factory. medicalBusinessService is a
 * plain constructor parameter and is read only by the start-time unavailable message stream built
 * in init.
 */
class PatientScheduleAppointmentDialogViewModel private constructor(app: CyreNixApplication,
                                                                    medicalBusinessService: MedicalBusinessService
)

    : DialogViewModelBase<PatientScheduleAppointmentDialogViewModel.Input, PatientScheduleAppointmentDialogViewModel.Result, PatientScheduleAppointmentDialogViewModel.Result>(app) {

    /**
     * This result is built directly rather than through createResult, so it carries neither the
     * principal participant nor rescheduledFrom. appointment() needs init to have published the
     * model first.
     */
    override fun createNegativeDialogResult(): Result {
        // Return the current appointment with a Cancel action...
        return Result(appointment(), Result.Action.Cancel)
    }

    /**
     * Both fields have defaults, so Result() means no appointment and NoAction.
     */
    class Result(val appointment: IScheduledPatientEncounter.Default? = null, val action: Action = Action.NoAction) {
        enum class Action {
            NoAction,
            Schedule,
            Update,
            Reschedule,
            Cancel
        }
    }

    /**
     * isEditOrReschedule selects the init branch. updatedStartTime is applied only in edit mode.
     * defaultAppointmentDurationMins is used only for a new appointment that has no duration.
     * appointmentTimeDenominatorMins is passed through to the start-time state stream.
     */
    @Parcelize
    class Input internal constructor(
        val account: IPatientAccount,

        val principalParticipantUri: Uri,

        val appointment: IScheduledPatientEncounter.Default = IScheduledPatientEncounter.Default(),
        val isEditOrReschedule: Boolean = false,
        val updatedStartTime: Date? = null,
        val appointmentTimeDenominatorMins: Int,
        val defaultAppointmentDurationMins: Int) : Parcelable

    /**
     * Injected factory that hands the application and service to the private constructor.
     */
    class Factory @Inject constructor(private val app: CyreNixApplication, private val medicalBusinessService: MedicalBusinessService) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts this class or any of its supertypes as modelClass; any
            // other class is rejected before the unchecked cast.
            if (!modelClass.isAssignableFrom(PatientScheduleAppointmentDialogViewModel::class.java)) { throw IllegalArgumentException("modelClass must be ${PatientScheduleAppointmentDialogViewModel::class.java.name}") }
            @Suppress("UNCHECKED_CAST")
            return PatientScheduleAppointmentDialogViewModel(app, medicalBusinessService) as T
        }
    }

    /**
     * Pairs a dialog Input with its view-model observer. FACTORY lets the dialog framework build
     * one from those two values.
     */
    class InputAndObserver(input: Input, viewModelObserver: DialogViewModelObserver<PatientScheduleAppointmentDialogViewModel>) : DialogInputAndViewModelObserver<Input, PatientScheduleAppointmentDialogViewModel>(input, viewModelObserver) {
        override fun getViewModelClass(): Class<PatientScheduleAppointmentDialogViewModel> {
            return PatientScheduleAppointmentDialogViewModel::class.java
        }

        companion object {
            @JvmField
            val FACTORY: DialogInputAndViewModelObserverFactory<Input, Result, Result, PatientScheduleAppointmentDialogViewModel>
                = DialogInputAndViewModelObserverFactory { input, viewModelObserver -> InputAndObserver(input, viewModelObserver) } }
    }

    /**
     * Every flag starts false and layoutState() sets only the button and rescheduling flags.
     * isEditOrReschedule is fixed for the life of the instance.
     */
    data class LayoutState internal constructor(internal val isEditOrReschedule: Boolean, var showStartTimeUnavailableMessage: Boolean = false, var showRescheduling: Boolean = false, var showScheduleButton: Boolean = false, var showRescheduleButton: Boolean = false, var showUpdateButton: Boolean = false, var showCancelButton: Boolean = false, var disableButtons: Boolean = false)

    val consumeActionClose: Consumer<Any> = Consumer { dismiss() }
    /**
     * Every action consumer goes through createResult, which changes the shared appointment before
     * wrapping it.
     */
    val consumeActionSchedule: Consumer<Any> = Consumer { doPositiveAction(createResult(Result.Action.Schedule), true) }

    val consumeActionCancel: Consumer<Any> = Consumer { doPositiveAction(createResult(Result.Action.Cancel), true) }

    val consumeActionReschedule: Consumer<Any> = Consumer { doPositiveAction(createResult(Result.Action.Reschedule), true) }
    /**
     * Reports Update only when something was actually changed; otherwise it reports NoAction so
     * the caller can skip saving.
     */
    val consumeActionUpdate: Consumer<Any> = Consumer { val action: Result.Action = if (edited) Result.Action.Update else Result.Action.NoAction; doPositiveAction(createResult(action), true) }

    /**
     * Set by each setter that changes the model, by init for every new appointment, and when an
     * updatedStartTime is applied. Nothing in this class resets it to false.
     */
    internal var edited: Boolean = false

    /**
     * Cached by startTimeState. The date and time index consumers ignore every selection until
     * that stream has emitted at least once.
     */
    private var latestAppointmentTimeState: AppointmentTimeState? = null

    /**
     * Emits the display strings once. Their order must match the enum-value array used by the type
     * selection and setter.
     */
    val encounterTypes: Observable<List<String>> get() {
        val displayStrings = app.resources.getStringArray(R.array.array_type_of_encounter_display)
        return Observable.just(displayStrings.toList())
    }

    /**
     * Maps the model's type name to its position in the enum-value array. A null type, or a null
     * result from the lookup, yields index 0.
     */
    val encounterTypeSelection: Observable<Int> get() {
        return appointmentSubject.map<Int>(Function<IScheduledPatientEncounter.Default, Int>
        { encounter: IScheduledPatientEncounter.Default ->
            encounter.type?.toString()?.let {
                Utils.indexOf(it, app.resources.getStringArray(R.array.array_type_of_encounter_enumvalues))
            } ?: 0
        })
    }

    /**
     * The selected index points into the enum-value array, so the display and enum-value arrays
     * must line up index for index. An index of -1 means nothing is selected and is ignored.
     */
    var setAppointmentEncounterType: Consumer<in Int> = Consumer { selectedIndex: Int
        ->
        if (selectedIndex == -1) { return@Consumer }

        val appt = appointment()

        val code = app.resources.getStringArray(R.array.array_type_of_encounter_enumvalues)[selectedIndex]
        val newType: IPatientEncounter.Type? = IPatientEncounter.Type.valueOf(code)
        // Re-selecting the current type returns early, so the location details are not wiped when
        // the view echoes back the existing selection.
        if (Utils.areObjectsEqual(appt.type, newType, true)) { return@Consumer }

        // Update the type
        appt.type = newType

        // Set Default Location...
        val codes = app.resources.getStringArray(newType!!.locationsEnumValuesArrayResId!!)
        // A type change always resets the primary location to the first code listed for the new
        // type, then clears every other location field.
        appt.setLocation1(EncounterLocation.valueOf(codes[0]))

        // Null out other location details...
        appt.setLocation1Detail(null)
        appt.setLocation2(null)
        appt.setLocation2Detail(null)
        appt.setLocation3(null)
        appt.setLocation3Detail(null)

        // Update
        edited = true
        // This is the only place in this class that emits on the encounter-type signal subject.
        appointmentEncounterTypeChangedSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    // NOTES /////////////////////////////////////////////////////////////////////////
    val notes: Observable<String> get() {
        // AppointmentNotesMapper turns the model into the text shown in the notes field.
        return appointmentSubject.map(AppointmentNotesMapper)
    }

    /**
     * Blank text is stored as null. The equality check means retyping the same notes does not mark
     * the dialog as edited.
     */
    val setAppointmentNotes: Consumer<CharSequence> = Consumer { notes: CharSequence? ->
        val appt = appointment()

        val newValue: String? = nullIfBlank(notes)
        if (areObjectsEqual(appt.startNotes, newValue, true)) { return@Consumer }
        appt.startNotes = newValue
        edited = true // Indicate that the edit was made...
    }

    // REASON ////////////////////////////////////////////////////////////////////////
    private val reasons: Array<String> = app.resources.getStringArray(R.array.array_encounter_reason_displaystrings) // Display Strings
    /**
     * Works together with reasons by index: reasons[i] is the label for reasonEnumValues[i].
     */
    private val reasonEnumValues: Array<String> = app.resources.getStringArray(R.array.array_encounter_reason_enumvalues)

    /**
     * For Other, the shown selection is the free text in scheduledReasonOther. Otherwise it is the
     * display string at the index of the reason's enum name. For example, a reason whose name sits
     * at reasonEnumValues[2] selects reasons[2].
     */
    val reasonsAndSelection : Observable<org.javatuples.Pair<Array<String>, String>> get() {
        return appointmentSubject.map(Function<IScheduledPatientEncounter.Default, org.javatuples.Pair<Array<String>, String>>
        { input: IScheduledPatientEncounter.Default ->
            val reason: IPatientEncounter.Reason = input.scheduledReason
            val result: org.javatuples.Pair<Array<String>, String> = if (reason == IPatientEncounter.Reason.Other)
                org.javatuples.Pair.with(reasons, input.scheduledReasonOther)
            else org.javatuples.Pair.with(reasons, reasons[getIndexOfString(reason.toString(), reasonEnumValues)])
            result
        })
    }

    /**
     * The reason comes in as text. Text equal to a listed label maps to that enum value and clears
     * the free text; any other non-blank text becomes Other and keeps the typed text. Absent or
     * blank input leaves the model untouched.
     */
    val setAppointmentReason: Consumer<Optional<String>> = Consumer { value: Optional<String>?
        ->
        val model = appointment()
        // An absent Optional gives null, which nullIfBlank keeps as null, so the change is
        // ignored.
        val input = value!!.orNull()
        var reason: String? = nullIfBlank(input)

        if (reason != null) {
            // Lookup the enum value...
            val index = getIndexOfString(reason, reasons)
            val leReason: IPatientEncounter.Reason

            if (index == -1)
            {
                leReason = IPatientEncounter.Reason.Other
            }
            else
            {
                val code = reasonEnumValues[index]
                leReason = safeEnumLookup(IPatientEncounter.Reason::class.java, code)!!
                // A listed reason needs no free text, so reason is cleared before it is compared
                // and stored.
                reason = null
            }

            // Check if the selection was changed...
            if (areObjectsEqual(leReason, model.scheduledReason, true)
                    && areObjectsEqual(reason, model.scheduledReasonOther, true))
            { return@Consumer }

            // Update the model...
            model.scheduledReason = leReason
            // Both fields are written together so that free text from an earlier Other choice does
            // not linger.
            model.scheduledReasonOther = reason

            edited = true // Indicate that the edit was made...
        }
    }

    // RESCHEDULING REASON ///////////////////////////////////////////////////////////
    internal val refreshReschedulingReasonsSignalsSubject: PublishSubject<Any> = PublishSubject.create<Any>().also { registerSubject(it) }
    /**
     * A new appointment yields an empty stream. When editing or rescheduling, it emits only on
     * later start-time change signals.
     */
    val reschedulingReasonsAndSelection: Observable<org.javatuples.Pair<Array<String>, String>> get() {
        // Each Input is checked separately. In edit mode, every start-time change signal re-reads
        // rescheduledFrom, so updateRescheduledFrom must run before that signal is emitted.
        return input().flatMap<org.javatuples.Pair<Array<String>, String>>(Function<Input, Observable<out org.javatuples.Pair<Array<String>, String>>>
        { input: Input ->

            // No rescheduling reasons if we aren't editing in-place or rescheduling...
            if (!input.isEditOrReschedule)
            { return@Function Observable.empty<org.javatuples.Pair<Array<String>, String>>() }

            // Filter out events until an appt time is selected...
            appointmentStartTimeChangedSignalsSubject.map<org.javatuples.Pair<Array<String>, String>>(Function<Any, org.javatuples.Pair<Array<String>, String>>
            {
                // A null rescheduledFrom, meaning the time is back at its original value, shows
                // the default PatientRequestedReschedule.
                val reason = rescheduledFrom?.cancellationReason ?: IScheduledPatientEncounter.CancellationReason.PatientRequestedReschedule
                val result: org.javatuples.Pair<Array<String>, String> =
                        if (reason == IScheduledPatientEncounter.CancellationReason.Other)
                            // For Other, the selection is the stored free-text cancellation reason
                            // rather than a list label.
                            org.javatuples.Pair.with(rescheduleReasons, rescheduledFrom?.cancellationReasonOther)
                        else org.javatuples.Pair.with(rescheduleReasons, rescheduleReasons[getIndexOfString(reason.toString(), rescheduleReasonEnumValues)])

                result
            })
        })
    }

    /**
     * Assigned in init. These two arrays are matched index for index in the same way as reasons
     * and reasonEnumValues.
     */
    internal val rescheduleReasons: Array<String>
    internal val rescheduleReasonEnumValues: Array<String>

    /**
     * Follows the same text-to-enum rules as setAppointmentReason but writes to rescheduledFrom.
     * It therefore needs rescheduledFrom to exist, which is only the case in edit mode while the
     * start time differs from the original.
     */
    val setAppointmentReschedulingReason: Consumer<Optional<String>> = Consumer { value: Optional<String> ->
        val input = value!!.orNull()
        var reason: String? = nullIfBlank(input)

        if (reason != null) {
            // Lookup the enum value...
            val index = getIndexOfString(reason, rescheduleReasons)
            val leReason: IScheduledPatientEncounter.CancellationReason

            if (index == -1)
            {
                leReason = IScheduledPatientEncounter.CancellationReason.Other
            }
            else
            {
                val code = rescheduleReasonEnumValues[index]
                leReason = safeEnumLookup(IScheduledPatientEncounter.CancellationReason::class.java, code)!!
                // Clears the free text when a listed reason is chosen.
                reason = null
            }

            // Check if the selection was changed...
            if (areObjectsEqual(leReason, rescheduledFrom!!.cancellationReason, true)
                    && areObjectsEqual(reason, rescheduledFrom!!.cancellationReasonOther, true))
            { return@Consumer }

            // Update the model...
            rescheduledFrom!!.setCancellationReason(leReason)
            // Both fields are set together so that old Other text is replaced.
            rescheduledFrom!!.setCancellationReasonOther(reason)

            edited = true // Indicate that the edit was made...
        }
    }

    // STARTING DATE /////////////////////////////////////////////////////////////////
    val consumeStartDateSelectDateRequest: Consumer<Any> = StartDateSelectDateRequestConsumer(this)

    // START TIME ////////////////////////////////////////////////////////////////////
    val consumeStartDateSelectTimeRequest: Consumer<Any> = StartTimeSelectTimeRequestConsumer(this, app)

    /**
     * Replaces the date and keeps the time of day by adding the current start's hour and minute to
     * the picked DateTime. For example, with a current start at 14:30, the result is dates[index]
     * plus 14 h 30 min.
     */
    val consumeAppointmentDateSelectionIndex = Consumer<Int> { index: Int ->
        val model = appointment()

        if (index == -1) { return@Consumer }
        // Selections arriving before startTimeState has emitted, or with an empty date list or an
        // index past its end, are dropped without any change.
        if (latestAppointmentTimeState == null || isEmptyList(latestAppointmentTimeState!!.dates) || latestAppointmentTimeState!!.dates.size <= index) { return@Consumer }

        // Get the new date from the view model and keep the existing time of day
        val pickerDate: DateTime = latestAppointmentTimeState!!.dates[index]
        // Only the h and m parts of the current start time are used.
        val existingTimes = Time.forDate(model.startTime)

        val startTime: Date = pickerDate.plusHours(existingTimes.h).plusMinutes(existingTimes.m).toDate()

        if (areObjectsEqual(model.startTime, startTime)) { return@Consumer } // No change...
        model.startTime = startTime

        // Update for rescheduling...
        edited = true
        // Runs before the signals below, so that listeners reading rescheduledFrom on those
        // signals see the updated value.
        updateRescheduledFrom()

        // Tell the UI that the appointment/start time changed
        appointmentStartTimeOrDurationChangedSignalsSubject.onNext(RxUtils.SIGNAL)

        // This signal drives reschedulingReasonsAndSelection.
        appointmentStartTimeChangedSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    /**
     * Keeps the date and replaces the time of day. For example, a start on day A at 09:00 with a
     * picked time of 14:30 becomes day A at 00:00 plus 14 h 30 min, which is 14:30 on day A.
     */
    val consumeAppointmentTimeSelectionIndex = Consumer<Int> { index: Int ->
        val model = appointment()

        if (index == -1) { return@Consumer }
        // The same guards as the date consumer, applied to the times list.
        if (latestAppointmentTimeState == null || isEmptyList(latestAppointmentTimeState!!.times) || latestAppointmentTimeState!!.times.size <= index) { return@Consumer }

        // Get the new time from the view model (keep the date portion - just update the time)
        val pickerTime: Time = latestAppointmentTimeState!!.times[index]
        // withTimeAtStartOfDay uses the default time zone of the DateTime built from the current
        // start.
        val startTime = DateTime(model.startTime).withTimeAtStartOfDay().plusHours(pickerTime.h).plusMinutes(pickerTime.m).toDate()

        if (areObjectsEqual(model.startTime, startTime)) { return@Consumer } // No change...
        model.startTime = startTime

        // Update for rescheduling...
        edited = true
        // Must run before the signals, for the same reason as in the date consumer.
        updateRescheduledFrom()

        // Tell the UI that the appointment start time changed
        appointmentStartTimeOrDurationChangedSignalsSubject.onNext(RxUtils.SIGNAL)

        // Check if the user can schedule an appt (a date/time selection was made)
        appointmentStartTimeChangedSignalsSubject.onNext(RxUtils.SIGNAL)
    }

    /**
     * For each Input, looks up optional business hours and builds a time-state stream over the
     * hidden appointment subject. doOnNext caches every emitted state for the index consumers, and
     * does so for any subscriber.
     */
    val startTimeState: Observable<AppointmentTimeState> get() {
        return input().map<Optional<BusinessHours>>(StartTimeStateMapper)
                .flatMap(Function<Optional<BusinessHours>, ObservableSource<out AppointmentTimeState>>
                { x: Optional<BusinessHours> ->
                    createAppointmentTimeStateStream(x.orNull(),
                            input.appointmentTimeDenominatorMins,
                            appointmentSubject.hide(), locale, app) })
                .doOnNext { latestAppointmentTimeState = it }
    }

    /**
     * Exposes the shared stream without its type, so callers get a plain Observable.
     */
    val startTimeConflictsMessage: Observable<CharSequence> get() {
        return startTimeUnavailableMessageStream.hide()
    }

    /**
     * Built in init from the first Input only, and shared so that several subscribers reuse one
     * upstream subscription.
     */
    internal val startTimeUnavailableMessageStream: Observable<CharSequence>

    // STATE /////////////////////////////////////////////////////////////////////////
    internal val showFetchingAppointmentsIndicatorSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false).also { registerSubject(it) }

    // LAYOUT STATE //////////////////////////////////////////////////////////////////

    fun layoutState(): Observable<LayoutState> {
        // In edit mode, an unchanged start time shows Update, and a changed start time shows
        // Reschedule together with the rescheduling section; Cancel is always shown. A new
        // appointment shows only Schedule. appointmentSubject emits only once, in init, so later
        // in-place edits do not trigger it.
        return RxUtils.generateLayoutState(listOf(input(), appointmentSubject),
                Function<Array<Any?>, LayoutState> { objects: Array<Any?> ->
                    val input = objects[0] as Input
                    // isStartTimeChanged() is read at each evaluation, so it needs
                    // originalStartTime to have been set by init.
                    val layoutState = LayoutState(input.isEditOrReschedule)
                    if (input.isEditOrReschedule) {
                        if (isStartTimeChanged()) {
                            layoutState.showUpdateButton = false
                            layoutState.showRescheduleButton = true
                            layoutState.showRescheduling = true
                        } else {
                            layoutState.showUpdateButton = true
                            layoutState.showRescheduleButton = false
                            layoutState.showRescheduling = false
                        }
                        layoutState.showCancelButton = true
                    } else {
                        layoutState.showScheduleButton = true
                    }
                    layoutState
                },
                LayoutStateSourcesMapper(this))
    }

    // TITLE ////////////////////////////////////////////////////////////////////

    override fun title(): Observable<CharSequence> {
        // The title is derived from each Input through TitleStreamFunction.
        return input().flatMap(TitleStreamFunction(this))
    }

    // INTERNALS ////////////////////////////////////////////////////////////////

    internal fun appointment(): IScheduledPatientEncounter.Default {
        // Trust this method will never return null after the initial model set/init...
        return appointmentSubject.value!!
    }

    /**
     * Changes the shared appointment in place before wrapping it, and this happens for every
     * action, Cancel included.
     */
    private fun createResult(action: Result.Action): Result {
        val appt: IScheduledPatientEncounter.Default = appointment()

        // Insert the principal participant for a new appt...
        if (!input!!.isEditOrReschedule) {
            // Only the URI is filled in on the new principal participant.
            val principalParticipant: IPrescriber.Default = IPrescriber.Default()
            principalParticipant.setURI<IPrescriber.Default>(input!!.principalParticipantUri)
            appt.setPrincipalParticipant(principalParticipant)
        }

        // Add the Rescheduling Info to the result when editing or rescheduling...
        if (input!!.isEditOrReschedule) {
            // When rescheduledFrom is null, whatever rescheduledFrom value the appointment already
            // carried is left unchanged.
            if (rescheduledFrom != null) {
                appt.rescheduledFrom = rescheduledFrom
            }
        }

        // Build the result...
        return Result(appt, action)
    }

    /**
     * A BehaviorSubject holding the single model instance, so late subscribers receive it. Edits
     * change this instance in place and do not emit a new one.
     */
    internal val appointmentSubject: BehaviorSubject<IScheduledPatientEncounter.Default> = BehaviorSubject.create<IScheduledPatientEncounter.Default>().also { registerSubject(it) }
    /**
     * Written only when the encounter type changes.
     */
    private val appointmentEncounterTypeChangedSignalsSubject: PublishSubject<Any> = PublishSubject.create<Any>().also { registerSubject(it) }
    /**
     * In this class, only start-time changes emit on this subject.
     */
    internal val appointmentStartTimeOrDurationChangedSignalsSubject: PublishSubject<Any> = PublishSubject.create<Any>().also { registerSubject(it) }
    /**
     * Read by reschedulingReasonsAndSelection to refresh the rescheduling reason.
     */
    internal val appointmentStartTimeChangedSignalsSubject: PublishSubject<Any> = PublishSubject.create<Any>().also { registerSubject(it) }

    /**
     * Properties initialize in declaration order, so the subjects declared above already exist
     * when this block subscribes.
     */
    init {
        this.rescheduleReasons = app.resources.getStringArray(R.array.array_appointment_cancellationreason_patient_displaystrings)
        this.rescheduleReasonEnumValues = app.resources.getStringArray(R.array.array_appointment_cancellationreason_patient_enumvalues)

        // take(1) binds the unavailable-message stream to the first Input only.
        this.startTimeUnavailableMessageStream = input().take(1)
                .flatMap<CharSequence>(StartTimeUnavailableMessageStreamFunction(this, app, medicalBusinessService))
                .share()

        // Builds the working model from the first Input only. Later Inputs never replace it.
        addDisposable(input()
                .take(1)
                .map<Pair<IScheduledPatientEncounter.Default, Date?>>(Function<Input, Pair<IScheduledPatientEncounter.Default, Date?>>
                {
                    x: Input -> val result: Pair<IScheduledPatientEncounter.Default, Date?>
                    // For a new appointment, the code works on CopyHelpers.copyOf of the supplied
                    // appointment and fills in the fields that are still unset.
                    if (!x.isEditOrReschedule) {
                        // Create a new appt and copy all of the defaults from the appointment
                        // passed in to the input...
                        val model: IScheduledPatientEncounter.Default = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(x.appointment)

                        // Set defaults for the (unspecified) appointment fields...
                        if (model.getType() == null) { model.setType(IPatientEncounter.Type.AmbulatoryVisit) } // Ambulatory Visit
                        // Fields that are already set on the supplied appointment are kept; only
                        // null values get these defaults.
                        model.setMethod(model.getMethod() ?: IScheduledPatientEncounter.Method.AppointmentSystem)
                        model.setScheduledReason(model.getScheduledReason() ?: IPatientEncounter.Reason.OfficeVisit)
                        model.setSource(model.getSource() ?: IScheduledPatientEncounter.Source.Patient)

                        // Initialize the appt time to noon, 2 weeks in advance
                        if (model.getStartTime() == null || model.getStartTime()!!.before(Utils.getBeginningOfDay(Date()))) {
                            // Applies when there is no start time or when it falls before today.
                            // For example, opening the dialog on any day D gives 12:00 on D plus
                            // 14 days.
                            model.setStartTime(DateTime().withTimeAtStartOfDay().plusHours(12).plusWeeks(2).toDate())
                        }

                        // If no duration for the new appt, set to the default
                        if (model.getDuration() == null) {
                            // For example, a defaultAppointmentDurationMins of 30 gives a duration
                            // of 30 MIN.
                            model.setDuration(ValueWithUnit(
                                    BigDecimal(x.defaultAppointmentDurationMins), UnitCode.MIN))
                        }

                        // Create and enable the ability to make changes...
                        edited = true

                        // A new appointment never applies an updated start time.
                        result = Pair(model, null)
                    } else { result = Pair(x.appointment, x.updatedStartTime) }

                    result
                })
                .doOnNext {
                    // Both branches meet here: the working model and an optional updated start
                    // time.
                    val leAppointment: IScheduledPatientEncounter.Default = it.first
                    val updatedStartTime: Date? = it.second

                    // Store the original starting time for comparison later...
                    originalStartTime = leAppointment.startTime!!

                    // Set not-null updated starting time if provided...
                    if (updatedStartTime != null) {
                        // Applied after originalStartTime is captured, so an updated time that
                        // differs from it makes isStartTimeChanged() true and the layout shows
                        // Reschedule.
                        leAppointment.startTime = updatedStartTime
                        // The appointment is passed explicitly to updateRescheduledFrom because
                        // appointmentSubject has no value yet at this point.
                        edited = true

                        // Handle/Create a "Rescheduled From" object
                        updateRescheduledFrom(leAppointment)
                    }

                    // Publish the appointment for the user to edit...
                    appointmentSubject.onNext(leAppointment)
                }
                .subscribe())
    }

    // RESCHEDULING //////////////////////////////////////////////////////////////////
    internal var rescheduledFrom: IScheduledPatientEncounter.Default? = null

    /**
     * Set once in init before the model is published. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var originalStartTime: Date
    /**
     * Compares the current model's start time against the start time captured in init.
     */
    internal fun isStartTimeChanged(): Boolean {
        return isStartTimeChanged(appointment())
    }

    private fun isStartTimeChanged(appointment: IScheduledPatientEncounter): Boolean {
        val startTime: Date? = appointment.startTime
        // Date equality is exact to the millisecond, so a time that differs only in seconds still
        // counts as changed.
        return startTime != originalStartTime
    }

    /**
     * Does nothing for a new appointment. When the start time is back at its original value, it
     * clears rescheduledFrom and signals a refresh. Otherwise it creates rescheduledFrom only
     * once, so a reason the user already chose survives further time changes.
     */
    internal fun updateRescheduledFrom(leAppointment: IScheduledPatientEncounter? = null) {
        // Reads the Input property directly, so the Input must already be set.
        if (!input!!.isEditOrReschedule) { return }
        // init passes the appointment in; all other callers fall back to the published model.
        val appointment: IScheduledPatientEncounter = leAppointment ?: appointment()

        // Reset the [rescheduledFrom] information if the time was reset to the global original...
        if (!isStartTimeChanged(appointment)) {
            rescheduledFrom = null
            refreshReschedulingReasonsSignalsSubject.onNext(RxUtils.SIGNAL)
            return
        }

        // Else set it...
        if (rescheduledFrom == null) {
            // The new record starts with PatientRequestedReschedule as its reason and points at
            // the URI of the appointment being moved.
            rescheduledFrom = IScheduledPatientEncounter.Default()
                    .setCancellationReason(IScheduledPatientEncounter.CancellationReason.PatientRequestedReschedule)
                    .setURI(appointment.uri)
            refreshReschedulingReasonsSignalsSubject.onNext(RxUtils.SIGNAL) // Refresh the rescheduling reasons...
        }
    }
}
