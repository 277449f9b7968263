/*
 * Drives the appointments calendar screen. It picks the medical businesses the signed-in user may
 * read appointments for, feeds the selected business and chosen prescriber into a calendar view
 * controller, and turns calendar taps into dialog flows. Tapping an existing appointment fetches
 * its patient account, opens the edit dialog, and then starts an encounter, reschedules, updates
 * or cancels it. Tapping an empty date and time chooses or creates a patient and schedules a new
 * appointment. Results go into the scheduled, updated and canceled subjects, which the calendar
 * controller watches. Both tap flows raise the shared loading signal on subscribe and lower it
 * after they end.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.widget.AdapterView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.CachedMedicalBusinessDataContainerBasedAssetSource;
import com.valvovex.apps.android.cyrenix.rules.CachedMedicalBusinessDataContainerBasedEventRuleSource;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PrescriberSelectionViewController;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Everything is wired in the constructor, so the subscriptions live as long as the view model.
 * They are released through addDisposable.
 */
public class AppointmentsActivityViewModel extends ActivityViewModelWithNoInputBase {
    public final Observables observables;
    public final RxConsumers consumers;
    private final AppointmentsHelper appointmentsHelper;
    private final List<IMedicalBusiness> medicalBusinessList;
    /**
     * Index into medicalBusinessList of the business currently selected. It starts at 0 to match
     * the constructor, which seeds the selection with element 0. Only
     * consumeMedicalBusinessSelection changes it. When the list is empty it stays 0 even though
     * the user's own business is selected.
     */
    private int selectedMedicalBusinessIndex = 0;
    public final PrescriberSelectionViewController prescriberSelectionViewController;
    public final PatientAppointmentsCalendarViewController patientAppointmentsCalendarViewController;

    /**
     * Attached with doAfterTerminate after onErrorComplete in both tap flows. The overlay is
     * therefore cleared on success, on an empty result such as a dismissed dialog, and after an
     * error has been toasted.
     */
    private final Action hideLoadingOverlayAfterTerminateAction = new Action() {
        @Override
        public void run() {
            observables.loadingSignals.onNext(false);
        }
    };

    /**
     * Private because instances are built only by the nested Factory.
     */
    private AppointmentsActivityViewModel(
            ViewModelCommonInjectables injectables,
            AppointmentsHelper.Factory appointmentsHelperFactory,
            Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
        super(injectables, true);
        // Must come before any code that reads observables or consumers. The selected-business
        // subject it creates is needed by both controllers and by the helper wiring below.
        observables = new Observables();
        consumers = new RxConsumers();
        // The helper gets no optional input (a single absent value), this view model's event rule
        // processor, and an outcome consumer that does nothing with rule results.
        appointmentsHelper = appointmentsHelperFactory.newInstance(
                Observable.just(Optional.absent()),
                eventRuleProcessor,
                EventRuleApplicationHelper.EMPTYEVENTOUTCOMERESULTOBJECTCONSUMER
        );
        // Keeps only the user's businesses that allow reading patient appointments. The list's
        // order is the order shown in the business dropdown.
        medicalBusinessList = UserHelper.getMedicalBusinessListWithFilter(
                authenticatedUser,
                UserHelper.FUNCTION_MEDICALBUSINESS_CANREADPATIENTAPPOINTMENTS);
        // Seeds the BehaviorSubject before any subscriber exists, so late subscribers still get a
        // value. That includes the prescriber controller's URI stream and the calendar's filter.
        // If no business passes the filter, the user's own business is used instead.
        if (!Utils.isEmptyList(medicalBusinessList)) {
            observables.selectedMedicalBusiness.onNext(medicalBusinessList.get(0));
        } else {
            observables.selectedMedicalBusiness.onNext(this.authenticatedUserMedicalBusiness);
        }

        // Receives the URI of whichever business is selected, so the list of prescribers it offers
        // follows business changes. It is registered for disposal right after being built.
        prescriberSelectionViewController = new PrescriberSelectionViewController(
                Maybe.just(RxUtils.SIGNAL),
                Observable.just(false),
                observables.selectedMedicalBusiness.map(IModel.RxFunctions.getUri),
                null,
                medicalBusinessService,
                clientService,
                app
        );
        addDisposable(prescriberSelectionViewController);

        // The second argument is the calendar's filter. Each emission is either absent (show the
        // viewer's own view) or a pair of business and selected prescriber, where the prescriber
        // may be null.
        patientAppointmentsCalendarViewController = patientAppointmentsCalendarViewControllerFactoryProvider.get().newInstance(
                Observable.just(false),
                app.observables.authenticatedUser().switchMap(authenticatedUserOptional -> {
                    // For a signed-in user without the Prescriber role, emit a new pair whenever
                    // the business or the prescriber selection changes. The nested switchMap drops
                    // the old prescriber subscription when the business changes. Signed-in
                    // prescribers and signed-out states both fall to the absent branch.
                    if (authenticatedUserOptional.isPresent() && !(authenticatedUserOptional.get()).hasRole(IPerson.Role.Prescriber)) {
                        return observables.selectedMedicalBusiness
                                .switchMap(selectedMedicalBusiness -> prescriberSelectionViewController.selectedPerson()
                                        .map(prescriberOptional -> Pair.with(selectedMedicalBusiness, (IPrescriber) prescriberOptional.orNull()))
                                        .map(Optional::of)
                                );
                    } else {
                        // Prescribers see their own calendar, so no business or prescriber filter
                        // is sent.
                        return Observable.just(Optional.<Pair<IMedicalBusiness, IPrescriber>>absent());
                    }
                }),
                Observable.just(Optional.absent()),
                Observable.empty(),
                false,
                observables.appointmentScheduled.hide(),
                observables.appointmentUpdated.hide(),
                observables.appointmentCanceled.hide(),
                uiShown()
        );
        addDisposable(patientAppointmentsCalendarViewController);
        // Each request pairs an optional initial date with an observer that receives the picked
        // date. A failed request completes quietly, and later requests are still handled.
        addDisposable(patientAppointmentsCalendarViewController.datePickerLaunchRequests()
                .flatMapCompletable(dateOptionalRequestAndObserverPair ->
                        openDialogMaybeWithPositiveResult(
                                new DatePickerDialogViewModel.Input(dateOptionalRequestAndObserverPair.getValue0()),
                                DatePickerDialogViewModel.InputAndObserver.FACTORY
                        ).flatMapCompletable(dateOptionalRequestAndObserverPair.getValue1())
                                .onErrorComplete()
                )
                .onErrorComplete()
                .subscribe()
        );
        // Handles taps on existing appointments; flatMapCompletable lets each tap run on its own.
        // The patient account is fetched and converted to a Maybe. If that Maybe is empty, nothing
        // else runs for that tap. doOnError comes before onErrorComplete, so a failure is toasted
        // and then swallowed, and the outer stream keeps handling later taps. The loading overlay
        // is hidden last in every case.
        addDisposable(patientAppointmentsCalendarViewController.appointmentSelections()
                .flatMapCompletable(appointment ->
                        patientService.fetchPatientAccountForUri(appointment.unwrap().getPatientAccountUri())
                                .to(RxUtils.functionSingleOptionalToMaybeWithExtends())
                                .map(serviceModelWrapperFactory.functionWrapPatientAccount())
                                .flatMapCompletable(patientAccount ->
                                        appointmentsHelper.initiateEditOrReschedulePatientAppointment(
                                                appointment,
                                                patientAccount.unwrapMaybe(),
                                                editInput ->
                                                        openDialogMaybe(
                                                                editInput,
                                                                ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY
                                                        )
                                                                .flatMap(result -> {
                                                                    // A positive result is preferred over a negative
                                                                    // one. If the dialog returns neither, for example
                                                                    // because it was dismissed, the Maybe is empty and
                                                                    // the tap ends with no action.
                                                                    if (result.positiveResult != null) {
                                                                        return Maybe.just(result.positiveResult);
                                                                    } else if (result.negativeResult != null) {
                                                                        return Maybe.just(result.negativeResult);
                                                                    } else {
                                                                        return Maybe.empty();
                                                                    }
                                                                }),
                                                true
                                        )
                                        .flatMapCompletable(editOutput -> {
                                            // editOutput pairs the edited appointment data (value
                                            // 0) with the action the user chose (value 1).
                                            switch (editOutput.getValue1()) {
                                                // Opens the patients screen to begin an encounter
                                                // from this appointment. The appointment is only
                                                // pushed to the canceled subject when that screen
                                                // returns a result.
                                                case StartEncounter:
                                                    return launchActivity(
                                                            new MyPatientsActivityRequest.Request(
                                                                    MyPatientsActivityRequest.Action.BeginEncounterFromAppointment,
                                                                    appointment.unwrap().getURI(),
                                                                    appointment.unwrap().getPatientAccountUri()
                                                            ),
                                                            MyPatientsActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                                    ).doOnSuccess(result -> {
                                                                // signals the appointment was canceled due to encounter creation
                                                                observables.appointmentCanceled.onNext(appointment);
                                                            })
                                                            .ignoreElement();
                                                // Hands the helper both the canceled and the
                                                // scheduled subjects, which the calendar controller
                                                // observes. On success, a toast shows the
                                                // rescheduled patient's full name.
                                                case Reschedule:
                                                    return appointmentsHelper.rescheduleAppointment(
                                                            appointment,
                                                            Maybe.just(patientAccount),
                                                            editOutput.getValue0(),
                                                            observables.appointmentCanceled,
                                                            observables.appointmentScheduled
                                                    )
                                                            .doOnSuccess(rescheduledAppointment ->
                                                                    showToast(
                                                                            app.getString(
                                                                                    R.string.text_appointment_rescheduled_success,
                                                                                    rescheduledAppointment.unwrap().getPatientAccount().getPatient().getOrConstructFullName()
                                                                            )
                                                                    )
                                                            )
                                                            .ignoreElement();
                                                // Sends the edited data from the edit dialog to the
                                                // helper, together with the subject that the
                                                // calendar watches for updates.
                                                case Update:
                                                    return appointmentsHelper.updateAppointment(
                                                            appointment,
                                                            editOutput.getValue0(),
                                                            observables.appointmentUpdated
                                                    )
                                                            .doOnSuccess(updatedAppointment -> showToast(R.string.text_appointment_updated_success))
                                                            .ignoreElement();
                                                // Opens a second dialog, and only a positive result
                                                // carries on to the actual cancellation. The
                                                // initiation step gets the unwrapped patient
                                                // account, while cancelAppointment gets the wrapped
                                                // one.
                                                case Cancel:
                                                    return appointmentsHelper.initiateCancelPatientAppointment(
                                                            appointment,
                                                            Maybe.just(patientAccount.unwrap()),
                                                            cancelInput -> openDialogMaybeWithPositiveResult(
                                                                    cancelInput,
                                                                    CancelAppointmentDialogViewModel.InputAndObserver.FACTORY
                                                            )
                                                    )
                                                            .flatMap(cancelOutput ->
                                                                    appointmentsHelper.cancelAppointment(
                                                                            appointment,
                                                                            Maybe.just(patientAccount),
                                                                            cancelOutput,
                                                                            observables.appointmentCanceled
                                                                    )
                                                                            .doOnSuccess(
                                                                                    canceledAppointment -> showToast(R.string.text_appointment_canceled_success)
                                                                            )
                                                            )
                                                            .ignoreElement();
                                                // Any other action ends the tap without doing
                                                // anything.
                                                default:
                                                    return Completable.complete();
                                            }
                                        })
                                )
                                .doOnSubscribe(consumers.showLoadingOverlayOnSubscribe)
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .doAfterTerminate(hideLoadingOverlayAfterTerminateAction)
                )
                .subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp())
        );
        // Handles taps on empty calendar slots; each tap runs independently through flatMapMaybe.
        // A prescriber viewer is paired with a null business and null prescriber. For other users,
        // take(1).lastElement() captures the current business and prescriber selection once. If
        // either stream has no value, the zip is empty and the tap does nothing. A successful
        // schedule shows the patient's name in a toast. Errors are toasted and swallowed, and the
        // overlay is cleared afterwards.
        addDisposable(patientAppointmentsCalendarViewController.dateAndTimeSelections(15, true)
                        .flatMapMaybe(dateAndTime -> app.observables.authenticatedUserOnce()
                                .flatMap(authenticatedUserMaybe ->
                                        authenticatedUserMaybe.hasRole(IPerson.Role.Prescriber)
                                                ? Maybe.<Triplet<IPerson, IMedicalBusiness, IPrescriber>>just(Triplet.with(authenticatedUserMaybe, null, null))
                                                : Maybe.zip(
                                                        observables.selectedMedicalBusiness.take(1).lastElement(),
                                                        prescriberSelectionViewController.selectedPerson().take(1).lastElement(),
                                                        (medicalBusiness, selectedPrescriber) -> Triplet.<IPerson, IMedicalBusiness, IPrescriber>with(
                                                                authenticatedUserMaybe,
                                                                medicalBusiness,
                                                                (IPrescriber) selectedPrescriber.orNull()
                                                        )
                                                )
                                )
                                .flatMap(viewerMedicalBusinessPrescriberTriplet -> {
                                    // Both medicalBusiness and selectedPrescriber are null when
                                    // the viewer is a prescriber.
                                    IPerson activePerson = viewerMedicalBusinessPrescriberTriplet.getValue0();
                                    IMedicalBusiness medicalBusiness = viewerMedicalBusinessPrescriberTriplet.getValue1();
                                    IPrescriber selectedPrescriber = viewerMedicalBusinessPrescriberTriplet.getValue2();
                                    // The patient dialog is limited to a target business only when
                                    // one was captured, that is, only for non-prescriber viewers.
                                    ChoosePatientDialogViewModel.Input dialogInput = new ChoosePatientDialogViewModel.Input();
                                    if (medicalBusiness != null) {
                                        dialogInput.setTargetMedicalBusinessUri(medicalBusiness.getURI());
                                    }
                                    // Only a positive result, an existing or newly entered
                                    // patient, continues to scheduling.
                                    return openDialogMaybeWithPositiveResult(
                                            dialogInput,
                                            ChoosePatientDialogViewModel.InputAndObserver.FACTORY
                                    )
                                            .flatMap(choosePatientDialogResult -> {
                                                        // Builds a draft appointment. Its start time puts
                                                        // the time from value 1 on the date from value 0,
                                                        // and a fresh random client UUID is generated on
                                                        // each tap.
                                                        IScheduledPatientEncounter.Default encounter = new IScheduledPatientEncounter.Default();
                                                        encounter.setMethod(IScheduledPatientEncounter.Method.AppointmentSystem);
                                                        encounter.setStartTime(dateAndTime.getValue1().setAsTimePortionOfDate(dateAndTime.getValue0()));
                                                        encounter.setClientUUID(Utils.createRandomUUID());
                                                        // The participant is a copy of the selected
                                                        // prescriber. If none is selected, it is left unset.
                                                        if (selectedPrescriber != null)
                                                            encounter.setPrincipalParticipant(IPrescriber.Default.CopyHelpers.asDefault(selectedPrescriber));
                                                        // Prescribers and prescriber assistants book as
                                                        // Physician; every other role books as Receptionist.
                                                        if (activePerson.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant)) {
                                                            encounter.setSource(IScheduledPatientEncounter.Source.Physician);
                                                        } else {
                                                            encounter.setSource(IScheduledPatientEncounter.Source.Receptionist);
                                                        }
                                                        // An existing account chosen in the dialog wins.
                                                        // Otherwise the account the user just entered is
                                                        // used to prepare the schedule dialog.
                                                        IPatientAccount patientAccountForEncounterScheduling = choosePatientDialogResult.selectedPatientAccountWrapper != null
                                                                ? choosePatientDialogResult.selectedPatientAccountWrapper.unwrap()
                                                                : choosePatientDialogResult.newPatientAccount;
                                                        // A new account is tied to the selected business.
                                                        // For a prescriber viewer the business is null, so
                                                        // the account keeps whatever business it already
                                                        // had.
                                                        if (choosePatientDialogResult.selectedPatientAccountWrapper == null && medicalBusiness != null) {
                                                            choosePatientDialogResult.newPatientAccount.setMedicalBusinessURI(medicalBusiness.getURI());
                                                        }

                                                        // Opens the schedule dialog and keeps only a
                                                        // positive result. The next step gets a triplet: the
                                                        // existing account wrapper or null, the new account,
                                                        // and the prepared appointment. An existing wrapper
                                                        // is used as is. A new account is first created on
                                                        // the service, then wrapped, and finally
                                                        // scheduleAppointment publishes through the
                                                        // scheduled subject.
                                                        return appointmentsHelper.initiateSchedulePatientAppointment(
                                                                patientAccountForEncounterScheduling,
                                                                encounter,
                                                                false,
                                                                scheduleInput -> openDialogMaybeWithPositiveResult(
                                                                        scheduleInput,
                                                                        ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY
                                                                )
                                                        )
                                                                .map(scheduleOutput -> Triplet.with(
                                                                        choosePatientDialogResult.selectedPatientAccountWrapper,
                                                                        choosePatientDialogResult.newPatientAccount,
                                                                        scheduleOutput.getValue0()
                                                                ));
                                            })
                                            .flatMap(choosePatientAndScheduleAppointmentDialogOutput ->
                                                    choosePatientAndScheduleAppointmentDialogOutput.getValue0() != null
                                                            ? Maybe.just(Pair.with(choosePatientAndScheduleAppointmentDialogOutput.getValue0(), choosePatientAndScheduleAppointmentDialogOutput.getValue2()))
                                                            : patientService.createPatientAccount(
                                                                            medicalBusiness,
                                                                            choosePatientAndScheduleAppointmentDialogOutput.getValue1()
                                                                    )
                                                                    .toMaybe()
                                                                    .retryWhen(errors -> errors.flatMap(throwable -> {
                                                                                // retryWhen resubscribes to createPatientAccount
                                                                                // each time this handler emits. Only the offline
                                                                                // foreign-business error asks the user whether to
                                                                                // try again. Every other error goes straight
                                                                                // downstream, where it is toasted.
                                                                                if (throwable == PatientService.EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT) {
                                                                                    return confirm(
                                                                                            R.string.error_cannot_create_appointment_for_foreign_business_in_offline_mode,
                                                                                            R.string.text_try_again,
                                                                                            R.string.text_cancel
                                                                                    )
                                                                                            .flatMapPublisher(tryAgain -> {
                                                                                                // Declining rethrows the same error. The
                                                                                                // onErrorResumeNext below turns it into completion,
                                                                                                // so the schedule flow ends quietly.
                                                                                                if (!tryAgain) {
                                                                                                    return Flowable.error(throwable);
                                                                                                } else {
                                                                                                    // Emitting a signal makes retryWhen subscribe to
                                                                                                    // createPatientAccount again.
                                                                                                    return Flowable.just(RxUtils.SIGNAL);
                                                                                                }
                                                                                            })
                                                                                            // Just terminate retry system
                                                                                            .switchIfEmpty(Flowable.error(throwable));
                                                                                } else {
                                                                                    // Don't retry. Just pass on unexpected errors
                                                                                    return Flowable.error(throwable);
                                                                                }
                                                                            })
                                                                                    .onErrorResumeNext(throwable -> {
                                                                                        // The retry handler completing instead of failing
                                                                                        // makes the whole Maybe end empty. Without this,
                                                                                        // declining the offline prompt would also show an
                                                                                        // error toast.
                                                                                        if (throwable == PatientService.EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT) {
                                                                                            return Flowable.empty();
                                                                                        } else{
                                                                                            return Flowable.error(throwable);
                                                                                        }
                                                                                    })
                                                                    )
                                                                    .map(serviceModelWrapperFactory.functionWrapPatientAccount())
                                                                    .map(patientAccount -> Pair.with(patientAccount, choosePatientAndScheduleAppointmentDialogOutput.getValue2()))
                                            )
                                            .flatMap(patientAccountAndPreparedScheduledEncounter -> appointmentsHelper.scheduleAppointment(
                                                    patientAccountAndPreparedScheduledEncounter.getValue1(),
                                                    Maybe.just(patientAccountAndPreparedScheduledEncounter.getValue0()),
                                                    observables.appointmentScheduled
                                            ));
                                })
                                .doOnSuccess(scheduledAppointment ->
                                        showToast(app.getString(
                                                R.string.text_appointment_scheduled_success,
                                                scheduledAppointment.unwrap().getPatientAccount().getPatient().getOrConstructFullName()
                                        ))
                                )
                                .doOnSubscribe(consumers.showLoadingOverlayOnSubscribe)
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .doAfterTerminate(hideLoadingOverlayAfterTerminateAction)
                )
                .subscribe());
    }

    /* Begin AppointmentsActivityViewModel Event Rule definitions and management */

    @Override
    protected EventRuleSource prepareEventRuleProcessorRuleSource() {
        // Gets the selected-business subject together with the cached business data, so rule
        // lookup can follow business switches.
        return new CachedMedicalBusinessDataContainerBasedEventRuleSource(cachedMedicalBusinessDataContainer, observables.selectedMedicalBusiness);
    }

    @Override
    protected AssetSource prepareEventRuleProcessorAssetSource() {
        // Built the same way as the rule source, from the cached business data and the
        // selected-business subject.
        return new CachedMedicalBusinessDataContainerBasedAssetSource(cachedMedicalBusinessDataContainer, observables.selectedMedicalBusiness);
    }

    /**
     * An inner class so its consumers can update the outer selection index and push into the outer
     * subjects.
     */
    public class RxConsumers {
        /**
         * Bound to the business dropdown. Example with three businesses and the current index 0:
         * choosing 2 stores 2 and emits the third business. Choosing 2 again, or getting
         * AdapterView.INVALID_POSITION (-1), changes nothing.
         */
        public final Consumer<Integer> consumeMedicalBusinessSelection = new Consumer<Integer>() {
            @Override
            public void accept(Integer selectedIndex) {
                // ignores "no selection" and re-selection of the current business
                if (selectedIndex != AdapterView.INVALID_POSITION && selectedIndex != selectedMedicalBusinessIndex) {
                    selectedMedicalBusinessIndex = selectedIndex;
                    observables.selectedMedicalBusiness.onNext(medicalBusinessList.get(selectedMedicalBusinessIndex));
                }
            }
        };

        /**
         * Paired with hideLoadingOverlayAfterTerminateAction, so each tap flow shows the overlay
         * for as long as it runs.
         */
        private final Consumer<Disposable> showLoadingOverlayOnSubscribe = new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                observables.loadingSignals.onNext(true);
            }
        };
    }

    /**
     * The subjects are private and reach callers only through hide() or the derived methods, so
     * outside code can observe them but never emit into them.
     */
    public class Observables {
        /**
         * Starts at false so the screen opens without the loading overlay.
         */
        private final BehaviorSubject<Boolean> loadingSignals = BehaviorSubject.createDefault(false);
        /**
         * Created empty on purpose; the view model constructor seeds it before any controller
         * subscribes.
         */
        private final BehaviorSubject<IMedicalBusiness> selectedMedicalBusiness = BehaviorSubject.create();
        /**
         * PublishSubjects deliver only events that happen after subscription. The calendar
         * controller subscribes to them during construction, before any tap can emit.
         */
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentCanceled=PublishSubject.create();
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentScheduled=PublishSubject.create();
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentUpdated=PublishSubject.create();

        /**
         * Each subject is handed to the base class through registerSubject.
         */
        private Observables() {
            AppointmentsActivityViewModel.this.registerSubject(loadingSignals);
            AppointmentsActivityViewModel.this.registerSubject(selectedMedicalBusiness);
            AppointmentsActivityViewModel.this.registerSubject(appointmentCanceled);
            AppointmentsActivityViewModel.this.registerSubject(appointmentScheduled);
            AppointmentsActivityViewModel.this.registerSubject(appointmentUpdated);
        }

        /**
         * Recomputed on every emission of the prescriber list. The business dropdown is shown only
         * for more than one business, and the practitioner picker only when the prescriber list is
         * not empty.
         */
        public Observable<LayoutState> layoutState() {
            return prescriberSelectionViewController.persons()
                    .map(prescribers -> {
                        LayoutState layoutState = new LayoutState();
                        layoutState.showMedicalBusinesses = Utils.emptyListIfNull(medicalBusinessList).size() > 1;
                        layoutState.showPractitioners = !prescribers.isEmpty();
                        return layoutState;
                    });
        }

        /**
         * Pair: List of medical business names
         *       Selected index from that list for binding to the business dropdown, if any, or -1
         */
        public Observable<Pair<List<String>, Integer>> medicalBusinessNamesAndSelection() {
            // Emits once, reading the selection index at subscription time. Example: businesses A
            // and B with index 1 give (["A", "B"], 1). With zero or one business it gives an empty
            // list and -1, so the dropdown stays unbound.
            return Observable.just(medicalBusinessList)
                    .map(medicalBusinessList -> {
                        if (medicalBusinessList.size() > 1) {
                            List<String> medicalBusinessNames = new ArrayList<>(AppointmentsActivityViewModel.this.medicalBusinessList.size());
                            for (IMedicalBusiness medicalBusiness : AppointmentsActivityViewModel.this.medicalBusinessList) {
                                medicalBusinessNames.add(medicalBusiness.getName());
                            }
                            return Pair.with(
                                    medicalBusinessNames,
                                    AppointmentsActivityViewModel.this.selectedMedicalBusinessIndex);
                        } else {
                            return Pair.<List<String>, Integer>with(Collections.<String>emptyList(), -1);
                        }
                    });
        }

        /**
         * Read-only view of the loading signal, which starts at false and is toggled by the tap
         * flows.
         */
        public Observable<Boolean> loading() {
            return loadingSignals.hide();
        }
    }

    /**
     * Plain mutable holder that layoutState() fills in and the activity reads.
     */
    public static class LayoutState {
        public boolean showMedicalBusinesses;
        public boolean showPractitioners;

        @Override
        public String toString() {
            return "LayoutState{" +
                    "showMedicalBusinesses=" + showMedicalBusinesses +
                    ", showPractitioners=" + showPractitioners +
                    '}';
        }
    }

    /**
     * Builds AppointmentsActivityViewModel through ViewModelProvider, since the constructor is
     * private. Its dependencies come in through injection.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        private final AppointmentsHelper.Factory appointmentsHelperFactory;
        private final Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider;

        @Inject
        public Factory(
                ViewModelCommonInjectables injectables,
                AppointmentsHelper.Factory appointmentsHelperFactory,
                Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
            this.injectables = injectables;
            this.appointmentsHelperFactory = appointmentsHelperFactory;
            this.patientAppointmentsCalendarViewControllerFactoryProvider = patientAppointmentsCalendarViewControllerFactoryProvider;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts any requested class that AppointmentsActivityViewModel can be assigned to,
            // such as the class itself or ViewModel. Any other class gets an
            // IllegalArgumentException, which also makes the unchecked cast below hold.
            if (!modelClass.isAssignableFrom(AppointmentsActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + AppointmentsActivityViewModel.class.getName());
            }

            //noinspection unchecked
            return (T) new AppointmentsActivityViewModel(
                    injectables,
                    appointmentsHelperFactory,
                    patientAppointmentsCalendarViewControllerFactoryProvider
            );
        }
    }
}
