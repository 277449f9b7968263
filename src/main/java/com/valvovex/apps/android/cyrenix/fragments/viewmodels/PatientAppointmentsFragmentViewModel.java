/*
 * View model for a patient appointments screen. It feeds a prescriber picker and an appointments
 * calendar from subjects that setControlObservables fills from the host. It turns calendar taps
 * into dialog-driven schedule, view, edit, reschedule and cancel flows run through
 * AppointmentsHelper. Those flows publish results on the appointmentScheduled, appointmentUpdated
 * and appointmentCanceled subjects and raise and lower a loading signal around each run. Most
 * flows read the selected patient account from activePatientAccount, which has no default. Until
 * setControlObservables supplies a value, scheduling and selection flows wait and do nothing.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.LateBindingSingle;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PrescriberSelectionViewController;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.javatuples.Pair;

public class PatientAppointmentsFragmentViewModel extends FragmentViewModelBase {

    /**
     * Sends false on detailLoadingRequestSignals, the counterpart of
     * showLoadingOverlayOnSubscribe. It is attached with doAfterTerminate after onErrorComplete,
     * so it runs once a flow succeeds, ends empty, or fails and has its error turned into
     * completion.
     */
    private final Action hideLoadingOverlayAfterTerminateAction = new Action() {
        @Override
        public void run() {
            PatientAppointmentsFragmentViewModel.this.observables.detailLoadingRequestSignals.onNext(false);
        }
    };
    /**
     * Rx consumers handed out to the view or shared between the flows in the constructor; each
     * writes into the subjects held by observables.
     */
    public class RxConsumers {

        /**
         * Receives the show-all-patients checkbox state. It persists the state for the
         * authenticated user and republishes it on showAllPatients, so the calendar filter
         * updates.
         */
        public final Consumer<Boolean> consumeShowAllPatientsSetting = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isChecked) {
                // Only propagate statuses that are different from the current one.
                if (isChecked == PreferencesHelper.isMyPatientsAppointmentsShowAllPatients(
                        PatientAppointmentsFragmentViewModel.this.authenticatedUserUri, PatientAppointmentsFragmentViewModel.this.app))
                    return;
                // Saving comes before the emit, so anything that reacts to showAllPatients and
                // reads the preference back sees the new value.
                PreferencesHelper.saveMyPatientsAppointmentsShowAllPatients(isChecked,
                        PatientAppointmentsFragmentViewModel.this.authenticatedUserUri, PatientAppointmentsFragmentViewModel.this.app);
                PatientAppointmentsFragmentViewModel.this.observables.showAllPatients.onNext(isChecked);
            }
        };

        /**
         * Sends true on detailLoadingRequestSignals when a schedule or appointment-selection flow
         * is subscribed, so the view shows its overlay while dialogs and service calls run.
         */
        private final Consumer<Disposable> showLoadingOverlayOnSubscribe = new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                PatientAppointmentsFragmentViewModel.this.observables.detailLoadingRequestSignals.onNext(true);
            }
        };
    }

    /**
     * Holds the subjects that carry this view model's state. Public methods return hide() views so
     * callers can observe but never push values; only this class and setControlObservables write
     * to the subjects.
     */
    public class Observables {

        /**
         * Yields the patient account current at call time as a Maybe. take(1) takes the
         * BehaviorSubject's latest value, or waits for the first one if none has arrived yet. An
         * absent Optional then becomes an empty Maybe, which makes the calling flow finish without
         * doing anything.
         */
        private Maybe<ServicePatientAccountWrapper> currentSelectedPatientAccount() {
            return this.activePatientAccount.take(1)
                    .lastElement()
                    .flatMap(RxUtils.<ServicePatientAccountWrapper>functionUnwrapOptionalOrEmptyIfAbsent());
        }

        /**
         * Whether the screen is visible; starts false. The first true starts the prescriber list
         * load, and the whole stream is also given to the calendar controller.
         */
        private final BehaviorSubject<Boolean> shown;

        /**
         * Emits each appointment this view model schedules, including the new appointment created
         * by a reschedule. As a PublishSubject it has no replay, so only subscribers present at
         * that moment see it.
         */
        public Observable<ServiceScheduledPatientEncounterWrapper> appointmentScheduled() {
            return this.appointmentScheduled.hide();
        }

        /**
         * Emits appointments changed through the Update action of the edit dialog.
         */
        public Observable<ServiceScheduledPatientEncounterWrapper> appointmentUpdated() {
            return this.appointmentUpdated.hide();
        }

        /**
         * Emits appointments removed by the Cancel action, and the old appointment replaced during
         * a reschedule.
         */
        public Observable<ServiceScheduledPatientEncounterWrapper> appointmentCanceled() {
            return this.appointmentCanceled.hide();
        }

        /**
         * True while a schedule or edit flow is in progress, false otherwise. Being a
         * BehaviorSubject, a new subscriber gets the current state at once.
         */
        public Observable<Boolean> detailLoadingRequestSignals() {
            return this.detailLoadingRequestSignals.hide();

        }

        /**
         * Replays the current show-all-patients state and later changes made through
         * consumeShowAllPatientsSetting.
         */
        public Observable<Boolean> showAllPatients() {
            return this.showAllPatients.hide();

        }

        /**
         * Decides whether the prescriber picker is worth showing: true only when the controller
         * lists two or more people. Example: one prescriber gives false, two give true, and an
         * empty list gives false without reaching size().
         */
        public Observable<Boolean> showPractitioners() {

            return PatientAppointmentsFragmentViewModel.this.prescriberSelectionViewController.persons()

                    .map(new Function<List<IPerson>, Boolean>() {
                        @Override
                        public Boolean apply(List<IPerson> iPeople) throws Exception {
                            return !Utils.isEmptyList(iPeople) && iPeople.size() > 1;
                        }
                    });
        }

        /**
         * Starts from the stored preference, or false when there is no authenticated user URI; see
         * the constructor.
         */
        private final BehaviorSubject<Boolean> showAllPatients;
        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentScheduled;
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentUpdated;
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentCanceled;

        /**
         * No default value, so currentSelectedPatientAccount and the prescriber controller's
         * business URI stream wait until the host pushes the first account.
         */
        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> activePatientAccount;
        /**
         * Current encounter as an Optional; the constructor hands its unwrapped values to
         * AppointmentsHelper.
         */
        private final BehaviorSubject<Optional<ServicePatientEncounterWrapper>> activeEncounter;

        /**
         * Placeholder single that setControlObservables binds to the host's processor with bindTo;
         * until then it emits nothing.
         */
        private final LateBindingSingle<EventRuleProcessor> eventRuleProcessor;
        /**
         * cache() means the processor is fetched once after binding and replayed to every helper
         * call, instead of resubscribing to the host's single each time.
         */
        private final Single<EventRuleProcessor> cachedEventRuleProcessor;

        /**
         * Runs during the outer class's field initialisation, after the base constructor. It reads
         * authenticatedUserUri and app from the base class, which must already be set by then.
         */
        private Observables() {
            this.shown = BehaviorSubject.createDefault(false);
            // The null check keeps the preference lookup from being given a missing user URI; with
            // no user the default is false.
            this.showAllPatients = BehaviorSubject.createDefault(
                    PatientAppointmentsFragmentViewModel.this.authenticatedUserUri != null &&
                            PreferencesHelper.isMyPatientsAppointmentsShowAllPatients(PatientAppointmentsFragmentViewModel.this.authenticatedUserUri,
                                    PatientAppointmentsFragmentViewModel.this.app));
            this.detailLoadingRequestSignals = BehaviorSubject.createDefault(false);

            this.appointmentScheduled = PublishSubject.create();
            this.appointmentUpdated = PublishSubject.create();
            this.appointmentCanceled = PublishSubject.create();

            this.activePatientAccount = BehaviorSubject.create();
            this.activeEncounter = BehaviorSubject.create();

            this.eventRuleProcessor = new LateBindingSingle<>();
            this.cachedEventRuleProcessor = this.eventRuleProcessor.cache();

            PatientAppointmentsFragmentViewModel.this.registerSubject(this.shown);
            PatientAppointmentsFragmentViewModel.this.registerSubject(this.detailLoadingRequestSignals);

            PatientAppointmentsFragmentViewModel.this.registerSubject(this.appointmentScheduled);
            PatientAppointmentsFragmentViewModel.this.registerSubject(this.appointmentUpdated);
            PatientAppointmentsFragmentViewModel.this.registerSubject(this.appointmentCanceled);
            PatientAppointmentsFragmentViewModel.this.registerSubject(this.activePatientAccount);
            PatientAppointmentsFragmentViewModel.this.registerSubject(this.activeEncounter);
        }
    }

    public final PrescriberSelectionViewController prescriberSelectionViewController;
    public final PatientAppointmentsCalendarViewController patientAppointmentsCalendarViewController;

    /**
     * Field initialisers run after super(injectables) and before the constructor body, so
     * consumers and observables already exist when the body wires the controllers and helper to
     * them.
     */
    public final RxConsumers consumers = new RxConsumers();

    public final Observables observables = new Observables();

    private final AppointmentsHelper appointmentsHelper;

    /**
     * Private; instances come only from Factory.create. It builds both controllers and subscribes
     * to their request streams, so the flows are live from construction on, though they wait for
     * the patient account.
     */
    private PatientAppointmentsFragmentViewModel(ViewModelCommonInjectables injectables,
                                                 AppointmentsHelper.Factory appointmentsHelperFactory,
                                                 Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
        super(injectables);

        // The helper gets the active encounter with absent values dropped, the cached event-rule
        // processor, and a consumer for event outcomes.
        this.appointmentsHelper = appointmentsHelperFactory.newInstance(
                this.observables.activeEncounter.flatMap(ServicePatientEncounterWrapper.functionUnwrapOptional()),
                this.observables.cachedEventRuleProcessor,
                EventRuleApplicationHelper.EMPTYEVENTOUTCOMERESULTOBJECTCONSUMER);

        // The prescriber picker's first argument fires once, the first time shown turns true, so
        // the list loads only when the screen is first displayed.
        this.prescriberSelectionViewController =
                new PrescriberSelectionViewController(this.observables.shown.filter(RxUtils.PREDICATE_TRUE).take(1).firstElement()
                        .map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL), Observable.just(false),
                        this.observables.activePatientAccount.flatMap(new Function<Optional<ServicePatientAccountWrapper>, Observable<Uri>>() {
                            @Override
                            public Observable<Uri> apply(Optional<ServicePatientAccountWrapper> t) {
                                // An absent account emits nothing here, so the picker keeps its
                                // previous medical business instead of being reset.
                                if (!t.isPresent())
                                    return Observable.empty();
                                // Uses the account's own medical business URI, falling back to the
                                // authenticated user's medical business URI when the account has
                                // none.
                                return Observable.just(Utils.defaultValue(t.get().unwrap().getMedicalBusinessUri(),
                                        PatientAppointmentsFragmentViewModel.this.authenticatedUserMedicalBusinessUri));
                            }
                        }), null,
                        this.medicalBusinessService, this.clientService, this.app);
        addDisposable(this.prescriberSelectionViewController);

        // The calendar gets the negated showAllPatients stream, the prescriber filter built below,
        // the active account and the shown stream.
        this.patientAppointmentsCalendarViewController =
                patientAppointmentsCalendarViewControllerFactoryProvider.get().newInstance(
                        this.observables.showAllPatients.map(RxUtils.FUNCTION_NEGATE),
                        this.app.observables.authenticatedUser().switchMap(new Function<Optional<IPerson>,
                                Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>>>() {
                            @Override
                            public Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>> apply(Optional<IPerson> authenticatedUserOptional) {
                                // Only an authenticated user without the Prescriber role gets a
                                // filter that follows the picker. Users with that role, and an
                                // absent user, get one absent value, so no picker selection is
                                // applied.
                                if (authenticatedUserOptional.isPresent() && !authenticatedUserOptional.get().hasRole(IPerson.Role.Prescriber))
                                    return PatientAppointmentsFragmentViewModel.this.prescriberSelectionViewController.selectedPerson()
                                            .map(new Function<Optional<IPerson>, Optional<Pair<IMedicalBusiness, IPrescriber>>>() {
                                                @Override
                                                public Optional<Pair<IMedicalBusiness, IPrescriber>> apply(Optional<IPerson> selectedPerson) {
                                                    // Example: the picker selects a person who
                                                    // implements IPrescriber, which gives
                                                    // Optional.of(Pair(null, that prescriber)). If no
                                                    // one is selected or the person is not a prescriber,
                                                    // the result is absent. The business slot is always
                                                    // null here.
                                                    if (!selectedPerson.isPresent() || !(selectedPerson.get() instanceof IPrescriber))
                                                        return Optional.absent();
                                                    return Optional.of(Pair.<IMedicalBusiness, IPrescriber>with(null, (IPrescriber) selectedPerson.get()));
                                                }
                                            });

                                return Observable.just(Optional.<Pair<IMedicalBusiness, IPrescriber>>absent());
                            }
                        }),
                        this.observables.activePatientAccount,
                        Observable.empty(),
                        false,
                        null,
                        null,
                        null,
                        this.observables.shown
                );
        addDisposable(this.patientAppointmentsCalendarViewController);

        // Each request carries an initial date and a callback. The date picker opens at that date
        // and, on a positive result, the chosen date goes to the callback's Completable.
        addDisposable(this.patientAppointmentsCalendarViewController.datePickerLaunchRequests()
                .flatMapCompletable(new Function<Pair<Date, Function<Date, Completable>>, Completable>() {
                    @Override
                    public Completable apply(final Pair<Date, Function<Date, Completable>> datePickerLaunchRequestPair) {
                        return PatientAppointmentsFragmentViewModel.this.openDialogMaybeWithPositiveResult(
                                new DatePickerDialogViewModel.Input(datePickerLaunchRequestPair.getValue0()),
                                DatePickerDialogViewModel.InputAndObserver.FACTORY)
                                .flatMapCompletable(datePickerLaunchRequestPair.getValue1())
                                .onErrorComplete();
                    }
                })
                .onErrorComplete()
                .subscribe()
        );

        // Each date and time selection from the calendar starts a scheduling flow. It reads the
        // current account and picker selection, opens the schedule dialog pre-filled with the
        // chosen start time, and schedules the result. flatMapMaybe lets flows overlap if
        // selections arrive while one is still open.
        addDisposable(this.patientAppointmentsCalendarViewController.dateAndTimeSelections(15,
                true)
                .flatMapMaybe(datePickerLaunchRequestPair ->
                        this.observables.currentSelectedPatientAccount().flatMap(ServicePatientAccountWrapper.functionUnwrapMaybe())
                                .zipWith(this.app.observables.authenticatedUser()
                                                .flatMap(personOptional -> personOptional.isPresent() && !personOptional.get().hasRole(IPerson.Role.Prescriber) ?
                                                        this.prescriberSelectionViewController.selectedPerson() : Observable.just(Optional.<IPerson>absent()))
                                                .take(1).firstElement(),
                                        (currentSelectedPatientAccount, currentSelectedPrescriperOptional) -> Pair.with(currentSelectedPatientAccount, currentSelectedPrescriperOptional.orNull() /*null if empty, acceptable*/))
                                .flatMap(patientAccountAndPrescriptionPair ->
                                        this.appointmentsHelper.initiateSchedulePatientAppointment(
                                                patientAccountAndPrescriptionPair.getValue0(),
                                                (IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default().setSource(IScheduledPatientEncounter.Source.Physician)
                                                        .setMethod(IScheduledPatientEncounter.Method.AppointmentSystem)
                                                        .setStartTime(datePickerLaunchRequestPair.getValue1().setAsTimePortionOfDate(datePickerLaunchRequestPair.getValue0()))
                                                        .setPrincipalParticipant(patientAccountAndPrescriptionPair.getValue1() == null ? null :
                                                                IPrescriber.Default.CopyHelpers.asDefault(patientAccountAndPrescriptionPair.getValue1()))
                                                        .setClientUUID(Utils.createRandomUUID()),
                                                false,
                                                newAppointmentItem -> PatientAppointmentsFragmentViewModel.this.openDialogMaybeWithPositiveResult(
                                                        newAppointmentItem, ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY))
                                                .flatMap(newAppointmentItem ->
                                                        PatientAppointmentsFragmentViewModel.this.appointmentsHelper.scheduleAppointment(
                                                                newAppointmentItem.getValue0(),
                                                                PatientAppointmentsFragmentViewModel.this.observables.currentSelectedPatientAccount(),
                                                                PatientAppointmentsFragmentViewModel.this.observables.appointmentScheduled
                                                        ).doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
                                                            @Override
                                                            public void accept(ServiceScheduledPatientEncounterWrapper newAppointment) {
                                                                showToast(PatientAppointmentsFragmentViewModel.this.app.getString(
                                                                        R.string.text_appointment_scheduled_success,
                                                                        newAppointment.unwrap().getPatientAccount().getPatient().getOrConstructFullName()));
                                                            }
                                                        }))
                                ).doOnSubscribe(this.consumers.showLoadingOverlayOnSubscribe)
                                .doOnError(this.consumeThrowableAndShowToast).onErrorComplete()
                                .doAfterTerminate(this.hideLoadingOverlayAfterTerminateAction))
                .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp() /* NO-OP, error is consumed in the preceding operator*/)
        );

        // Each appointment tapped on the calendar opens either a view-only dialog or the edit
        // flow. The edit flow's chosen action then decides between cancel, update and reschedule.
        addDisposable(this.patientAppointmentsCalendarViewController.appointmentSelections()
                .flatMapMaybe(new Function<ServiceScheduledPatientEncounterWrapper, Maybe<ServiceScheduledPatientEncounterWrapper>>() {
                    @Override
                    public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final ServiceScheduledPatientEncounterWrapper appointmentWrapper) {
                        return PatientAppointmentsFragmentViewModel.this.observables.currentSelectedPatientAccount()
                                .flatMap(new Function<ServicePatientAccountWrapper, Maybe<ServiceScheduledPatientEncounterWrapper>>() {
                                    @Override
                                    public Maybe<ServiceScheduledPatientEncounterWrapper> apply(ServicePatientAccountWrapper currentSelectedPatientAccount) {
                                        // An appointment whose patient account is set and has a
                                        // different URI from the selected account opens through
                                        // viewPatientAppointment with the appointment's own
                                        // account. An appointment with no patient account, or the
                                        // selected patient's own, goes to the edit flow.
                                        if (appointmentWrapper.unwrap().getPatientAccount() != null &&
                                                !IModel.Helpers.areModelURIsEqual(appointmentWrapper.unwrap().getPatientAccount(),
                                                        currentSelectedPatientAccount.unwrap()))
                                            return PatientAppointmentsFragmentViewModel.this.appointmentsHelper.viewPatientAppointment(
                                                    appointmentWrapper, Maybe.just(appointmentWrapper.unwrap().getPatientAccount()),
                                                    new Function<ScheduleAppointmentDialogViewModel.Input, Maybe<ScheduleAppointmentDialogViewModel.Result>>() {
                                                        @Override
                                                        public Maybe<ScheduleAppointmentDialogViewModel.Result> apply(final ScheduleAppointmentDialogViewModel.Input t) {
                                                            return PatientAppointmentsFragmentViewModel.this.openDialogMaybeWithPositiveResult(t,
                                                                    ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY);
                                                        }
                                                    });

                                        return PatientAppointmentsFragmentViewModel.this.appointmentsHelper.initiateEditOrReschedulePatientAppointment(
                                                appointmentWrapper, PatientAppointmentsFragmentViewModel.this.observables.currentSelectedPatientAccount()
                                                        .map(ServicePatientAccountWrapper.functionUnwrap()),
                                                new Function<ScheduleAppointmentDialogViewModel.Input, Maybe<ScheduleAppointmentDialogViewModel.Result>>() {
                                                    @Override
                                                    public Maybe<ScheduleAppointmentDialogViewModel.Result> apply(final ScheduleAppointmentDialogViewModel.Input t) {
                                                        // Unlike the other dialogs, this one uses
                                                        // openDialogMaybe so that both positive and negative
                                                        // results are passed on to the helper.
                                                        return PatientAppointmentsFragmentViewModel.this.openDialogMaybe(
                                                                t,
                                                                ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY)
                                                                .flatMap(new Function<ViewModelBase.DialogResponse<ScheduleAppointmentDialogViewModel.Result, ScheduleAppointmentDialogViewModel.Result>,
                                                                        Maybe<ScheduleAppointmentDialogViewModel.Result>>() {
                                                                    @Override
                                                                    public Maybe<ScheduleAppointmentDialogViewModel.Result> apply(ViewModelBase.DialogResponse<ScheduleAppointmentDialogViewModel.Result, ScheduleAppointmentDialogViewModel.Result> response) {
                                                                        // A positive result wins over a negative one. When
                                                                        // the dialog returns neither, the Maybe is empty and
                                                                        // the flow ends without a service call.
                                                                        if (response.positiveResult != null)
                                                                            return Maybe.just(response.positiveResult);
                                                                        else if (response.negativeResult != null)
                                                                            return Maybe.just(response.negativeResult);
                                                                        else
                                                                            return Maybe.empty();
                                                                    }
                                                                });
                                                    }
                                                },
                                                false
                                        ).flatMap(
                                                new Function<Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>,
                                                        Maybe<ServiceScheduledPatientEncounterWrapper>>() {
                                                    @Override
                                                    public Maybe<ServiceScheduledPatientEncounterWrapper> apply(
                                                            Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action> newAppointmentItem) {
                                                        // Switching on a null action throws a
                                                        // NullPointerException. Inside flatMap that becomes
                                                        // onError, and the doOnError below reports it as a
                                                        // toast.
                                                        switch (newAppointmentItem.getValue1()) {
                                                            case Cancel:
                                                                // Cancel opens a second dialog for the cancellation
                                                                // details. Only a positive result reaches
                                                                // cancelAppointment, which is given
                                                                // appointmentCanceled; dismissing it ends the flow
                                                                // quietly.
                                                                return appointmentsHelper.initiateCancelPatientAppointment(appointmentWrapper,
                                                                        PatientAppointmentsFragmentViewModel.this.observables.currentSelectedPatientAccount().map(ServicePatientAccountWrapper.functionUnwrap()),
                                                                        new Function<CancelAppointmentDialogViewModel.Input, Maybe<IScheduledPatientEncounter.Default>>() {
                                                                            @Override
                                                                            public Maybe<IScheduledPatientEncounter.Default> apply(CancelAppointmentDialogViewModel.Input input) {
                                                                                return PatientAppointmentsFragmentViewModel.this.openDialogMaybeWithPositiveResult(input,
                                                                                        CancelAppointmentDialogViewModel.InputAndObserver.FACTORY);
                                                                            }
                                                                        })
                                                                        .flatMap(new Function<IScheduledPatientEncounter.Default, Maybe<ServiceScheduledPatientEncounterWrapper>>() {
                                                                            @Override
                                                                            public Maybe<ServiceScheduledPatientEncounterWrapper> apply(
                                                                                    IScheduledPatientEncounter.Default cancellationNote) {
                                                                                return appointmentsHelper.cancelAppointment(appointmentWrapper,
                                                                                        PatientAppointmentsFragmentViewModel.this.observables.currentSelectedPatientAccount(),
                                                                                        cancellationNote,
                                                                                        PatientAppointmentsFragmentViewModel.this.observables.appointmentCanceled).
                                                                                        doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
                                                                                            @Override
                                                                                            public void accept(ServiceScheduledPatientEncounterWrapper cancelledAppointment) {
                                                                                                showToast(R.string.text_appointment_canceled_success);
                                                                                            }
                                                                                        });
                                                                            }
                                                                        });

                                                            case Update:
                                                                // Update sends the edited encounter from element 0
                                                                // to the helper together with appointmentUpdated,
                                                                // then shows a fixed success toast.
                                                                return appointmentsHelper.updateAppointment(appointmentWrapper, newAppointmentItem.getValue0(),
                                                                        PatientAppointmentsFragmentViewModel.this.observables.appointmentUpdated)
                                                                        .doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
                                                                            @Override
                                                                            public void accept(ServiceScheduledPatientEncounterWrapper updatedAppointment) {
                                                                                showToast(R.string.text_appointment_updated_success);
                                                                            }
                                                                        });

                                                            case Reschedule:
                                                                // Reschedule is given both appointmentCanceled and
                                                                // appointmentScheduled. The success toast names the
                                                                // patient of the appointment the helper returns.
                                                                return PatientAppointmentsFragmentViewModel.this.appointmentsHelper.rescheduleAppointment(
                                                                        appointmentWrapper, PatientAppointmentsFragmentViewModel.this.observables.currentSelectedPatientAccount(),
                                                                        newAppointmentItem.getValue0(),
                                                                        PatientAppointmentsFragmentViewModel.this.observables.appointmentCanceled,
                                                                        PatientAppointmentsFragmentViewModel.this.observables.appointmentScheduled)
                                                                        .doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
                                                                            @Override
                                                                            public void accept(ServiceScheduledPatientEncounterWrapper cancelledAppointment) {
                                                                                showToast(PatientAppointmentsFragmentViewModel.this.app.getString(
                                                                                        R.string.text_appointment_rescheduled_success,
                                                                                        cancelledAppointment.unwrap().getPatientAccount().getPatient().getOrConstructFullName()));
                                                                            }
                                                                        });

                                                            // Any other action ends the flow with no service
                                                            // call and no toast.
                                                            default:
                                                                return Maybe.empty();
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }).doOnSubscribe(PatientAppointmentsFragmentViewModel.this.consumers.showLoadingOverlayOnSubscribe)
                                .doOnError(PatientAppointmentsFragmentViewModel.this.consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .doAfterTerminate(PatientAppointmentsFragmentViewModel.this.hideLoadingOverlayAfterTerminateAction);
                    }
                })
                .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp() /* NO-OP, error is consumed in the preceding operator*/));
    }

    /**
     * Connects the host's streams to this view model. Each call adds another set of subscriptions,
     * so calling it twice would push every value into the subjects and the calendar twice. The
     * three appointment streams go straight to the calendar controller, not through this class's
     * own appointment subjects.
     */
    public void setControlObservables(Observable<Optional<ServicePatientAccountWrapper>> activePatientAccountSignals,
                                      Observable<Optional<ServicePatientEncounterWrapper>> activePatientEncounterSignals,
                                      Observable<ServiceScheduledPatientEncounterWrapper> appointmentScheduledSignals,
                                      Observable<ServiceScheduledPatientEncounterWrapper> appointmentUpdatedSignals,
                                      Observable<ServiceScheduledPatientEncounterWrapper> appointmentCanceledSignals,
                                      Single<EventRuleProcessor> eventRuleProcessorSignals,
                                      Observable<Boolean> shownSignals) {
        // Feeds activePatientAccount. Its first value releases every flow waiting in
        // currentSelectedPatientAccount.
        addDisposable(activePatientAccountSignals.subscribe(new Consumer<Optional<ServicePatientAccountWrapper>>() {
            @Override
            public void accept(Optional<ServicePatientAccountWrapper> t) {
                PatientAppointmentsFragmentViewModel.this.observables.activePatientAccount.onNext(t);
            }
        }));

        addDisposable(activePatientEncounterSignals.subscribe(new Consumer<Optional<ServicePatientEncounterWrapper>>() {
            @Override
            public void accept(Optional<ServicePatientEncounterWrapper> t) {
                PatientAppointmentsFragmentViewModel.this.observables.activeEncounter.onNext(t);
            }
        }));

        // Appointments the host reports as scheduled are added to the calendar, updated ones are
        // replaced and canceled ones are removed.
        addDisposable(appointmentScheduledSignals.subscribe(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
            @Override
            public void accept(ServiceScheduledPatientEncounterWrapper t) {
                PatientAppointmentsFragmentViewModel.this.patientAppointmentsCalendarViewController.addAppointment(t);
            }

        }));

        addDisposable(appointmentUpdatedSignals.subscribe(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
            @Override
            public void accept(ServiceScheduledPatientEncounterWrapper t) {
                PatientAppointmentsFragmentViewModel.this.patientAppointmentsCalendarViewController.updateAppointment(t);
            }

        }));

        addDisposable(appointmentCanceledSignals.subscribe(new Consumer<ServiceScheduledPatientEncounterWrapper>() {
            @Override
            public void accept(ServiceScheduledPatientEncounterWrapper t) {
                PatientAppointmentsFragmentViewModel.this.patientAppointmentsCalendarViewController.removeAppointment(t);
            }

        }));

        // Binding is what makes cachedEventRuleProcessor, and so the helper's rule processing,
        // able to emit.
        addDisposable(this.observables.eventRuleProcessor.bindTo(eventRuleProcessorSignals));

        // The first true pushed here starts the prescriber list load set up in the constructor.
        addDisposable(shownSignals.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean shown) {
                PatientAppointmentsFragmentViewModel.this.observables.shown.onNext(shown);
            }
        }));
    }

    /**
     * ViewModelProvider factory that carries the injected dependencies into the private
     * constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        private final AppointmentsHelper.Factory appointmentsHelperFactory;
        private final Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider;

        @Inject
        public Factory(ViewModelCommonInjectables injectables, AppointmentsHelper.Factory appointmentsHelperFactory,
                       Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
            this.injectables = injectables;
            this.appointmentsHelperFactory = appointmentsHelperFactory;
            this.patientAppointmentsCalendarViewControllerFactoryProvider = patientAppointmentsCalendarViewControllerFactoryProvider;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes, so a request for ViewModel.class gets an
            // instance of this class as well. An unrelated class is rejected with an
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(PatientAppointmentsFragmentViewModel.class))
                return (T) new PatientAppointmentsFragmentViewModel(this.injectables, this.appointmentsHelperFactory,
                        this.patientAppointmentsCalendarViewControllerFactoryProvider);
            else
                throw new IllegalArgumentException("modelClass must be " + PatientAppointmentsFragmentViewModel.class.getName());
        }
    }
}
