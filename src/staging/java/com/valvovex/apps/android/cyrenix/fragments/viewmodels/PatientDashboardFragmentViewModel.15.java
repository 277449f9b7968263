package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.LateBindingSingle;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.rules.source.SimpleModelSource;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;

import org.javatuples.Pair;

/**
 * View model behind the patient dashboard. Its state and events live as subjects in Observables.
 * RxConsumers turns UI actions into Rx chains, and each subscription is handed to addDisposable.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

    private final AppointmentsHelper appointmentsHelper;

    public final Observables observables;

    private final MaybeTransformer<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Input> applyEncounterStartInitiatedEventRules;

    private final CompletableTransformer controllerOperationWithoutLoadingCompletableComposer;

    private enum RequestSignal {
        RefreshPatientsList,
        EnterSplitView,
    }

    private final PatientService patientService;

    /**
     * BehaviorSubjects hold the latest state and replay it to each new subscriber. PublishSubjects
     * carry one-off events and signals to current subscribers only. Apart from
     * showEnterOrExitConsultationRoom, every BehaviorSubject here starts empty, so a subscriber
     * sees nothing until the first onNext.
     */
    public final class Observables {

        private final LateBindingSingle<EventRuleProcessor> eventRuleProcessor;

        private final Single<EventRuleProcessor> cachedEventRuleProcessor;

        private final PublishSubject<MyPatientsActivityViewModel.DetailTab> detailTabSelectionChangeRequests;

        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;

        private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes;

        private final BehaviorSubject<List<? extends IDocumentTemplate>> cachedDocumentTemplates;

        private final BehaviorSubject<List<PatientDashboardFragmentViewModel.DocumentTypeData>> opdDocumentTypeDataListSubject;

        private final BehaviorSubject<List<PatientDashboardFragmentViewModel.DocumentTypeData>> ipdDocumentTypeDataListSubject;

        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> patientAccount;

        private final BehaviorSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>>
                patientAccountWithActiveEncounter;

        private final PublishSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>>
                patientAccountWithActiveEncounterAfterSubObjectsEmitted;

        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> patientAccountWithUpdates;

        private final PublishSubject<ServicePatientAccountWrapper> patientAccountUpdates;

        /**
         * These subjects hold a pending Single rather than its result. Each subscription to the
         * held Single may run its work again unless that Single is cached.
         */
        private final BehaviorSubject<Single<List<? extends IEHRCompositionEntry>>> patientEHRHistory;

        private final BehaviorSubject<Single<List<? extends IPatientEncounter>>> recentEncounterHistory;

        private final BehaviorSubject<List<? extends IInvoice>> patientAccountInvoices;

        private final BehaviorSubject<AllData> allDataSubject;

        private final BehaviorSubject<Optional<ServicePatientEncounterWrapper>> activeEncounterInitial;

        private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterAfterInitialAccountLoaded;

        private final BehaviorSubject<Optional<IPatientEncounter.Default>> activeEncounter;

        private final BehaviorSubject<Optional<ValueWithUnit>> activeEncounterPatientWeightSubject;

        private final BehaviorSubject<List<ServiceScheduledPatientEncounterWrapper>> activeOpenAppointments;

        private final BehaviorSubject<List<PatientDashboardFragmentViewModel.PrescriptionsData>>
                activePrescriptionsData;

        private final BehaviorSubject<List<IEHRCompositionEntry>> activeEHRCompositionEntries;

        private final BehaviorSubject<List<ServicePatientPhotoWrapper>> activePhotos;

        private final PublishSubject<Object> activePhotosUpdatedSignals;

        private final PublishSubject<ServicePatientPhotoWrapper> photoUpdates;

        private final BehaviorSubject<List<IReferral>> activeRequests;

        private final BehaviorSubject<List<PatientRequestViewController>> activeRequestViewControllers;

        private final BehaviorSubject<List<IPatientAccountDocument>> activeDocuments;

        private final BehaviorSubject<List<ServiceInvoiceWrapper>> activeInvoices;

        private final BehaviorSubject<List<PatientDashboardFragmentViewModel.InvoiceData>> activeInvoiceData;

        private final BehaviorSubject<Optional<String>> currentReferredBy;

        private final PublishSubject<Object> refreshActiveEncounterStatusAreaSignals;

        private final BehaviorSubject<Boolean> patientHighlightsPinnedStatusSubject;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentCanceled;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentScheduled;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentUpdated;

        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentStartedAnEncounter;

        private final PublishSubject<IPatientAccountDocument> documentModelRemovals;

        private final PublishSubject<IInvoice> invoiceModelUpdates;

        private final PublishSubject<IInvoice> invoiceModelRemovals;

        private final BehaviorSubject<Boolean> requestingNavigationLock;

        private final PublishSubject<PatientDashboardFragmentViewModel.RequestSignal> requestSignals;

        private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterInitiated;

        private final PublishSubject<Object> activeEncounterEndedSignals;

        private final PublishSubject<Object> activeEncounterConvertedDueToAdmissionSignals;

        private final PublishSubject<Object> activePrescriptionsInitiatedSignals;

        private final PublishSubject<Object> activePrescriptionsSentSignals;

        private final PublishSubject<Object> refreshActivePatientAccountRequests;

        private final PublishSubject<IPatientAccount> switchActivePatientAccountRequests;

        private final PublishSubject<Object> clearActivePatientAccountRequests;

        private final PublishSubject<ChoosePrescriberDialogViewModel.InputAndObserver>
                showChoosePrescriberDialogRequests;

        private final PublishSubject<PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.InputAndObserver>
                showReferredByDialogRequests;

        private final PublishSubject<PatientDashboardFragmentViewModel.EnterConsultationRoomRequest>
                enterConsultationRoomRequests;

        private final BehaviorSubject<Boolean> showEnterOrExitConsultationRoom;

        private final PublishSubject<Object> leaveConsultationRoomRequests;

        private final BehaviorSubject<Boolean> consultationRoomEntered;

        private final BehaviorSubject<Boolean> consultationInSession;

        /**
         * Each editor request pairs the editor's input with the observer that must receive its
         * output. Whoever handles the request reports the result back through that observer, not
         * through this view model.
         */
        private final PublishSubject<Pair<
                NotesFragmentViewModel.Input, SingleObserver<? super NotesFragmentViewModel.Output>>>
                editNotesRequests;

        private final PublishSubject<Pair<
                PrescriptionPadFragmentViewModel.Input, SingleObserver<? super PrescriptionPadFragmentViewModel.Output>>>
                editPrescriptionsRequests;

        private final PublishSubject<Pair<
                PrescriptionPreviewFragmentViewModel.Input,
                SingleObserver<? super PrescriptionPreviewFragmentViewModel.Output>>>
                prescriptionPreviewRequests;

        public Observables() {
            eventRuleProcessor = new LateBindingSingle<>();

            // The clone is built lazily: the map runs only when something first subscribes, not
            // while this constructor runs, so the outer getters are reached after the view model
            // has finished assigning its fields. Because of cache(), that first subscription fixes
            // the clone, and every later subscriber shares the same processor bound to the
            // account-with-updates and active-encounter streams instead of cloning again.
            cachedEventRuleProcessor = eventRuleProcessor
                    .map(processor -> processor.cloneWithModelSource(
                            new SimpleModelSource(PatientDashboardFragmentViewModel.this.getPatientAccountWithUpdates(),
                                    PatientDashboardFragmentViewModel.this.getActiveEncounter())))
                    .cache();

            detailTabSelectionChangeRequests = PublishSubject.create();

            detailLoadingRequestSignals = BehaviorSubject.create();

            cachedDocumentTypes = BehaviorSubject.create();

            cachedDocumentTemplates = BehaviorSubject.create();

            opdDocumentTypeDataListSubject = BehaviorSubject.create();

            ipdDocumentTypeDataListSubject = BehaviorSubject.create();

            patientAccount = BehaviorSubject.create();

            patientAccountWithActiveEncounter = BehaviorSubject.create();

            patientAccountWithActiveEncounterAfterSubObjectsEmitted = PublishSubject.create();

            patientAccountWithUpdates = BehaviorSubject.create();

            patientAccountUpdates = PublishSubject.create();

            patientEHRHistory = BehaviorSubject.create();

            recentEncounterHistory = BehaviorSubject.create();

            patientAccountInvoices = BehaviorSubject.create();

            allDataSubject = BehaviorSubject.create();

            activeEncounterInitial = BehaviorSubject.create();

            activeEncounterAfterInitialAccountLoaded = PublishSubject.create();

            activeEncounter = BehaviorSubject.create();

            activeEncounterPatientWeightSubject = BehaviorSubject.create();

            activeOpenAppointments = BehaviorSubject.create();

            activePrescriptionsData = BehaviorSubject.create();

            activeEHRCompositionEntries = BehaviorSubject.create();

            activePhotos = BehaviorSubject.create();

            activePhotosUpdatedSignals = PublishSubject.create();

            photoUpdates = PublishSubject.create();

            activeRequests = BehaviorSubject.create();

            activeRequestViewControllers = BehaviorSubject.create();

            activeDocuments = BehaviorSubject.create();

            activeInvoices = BehaviorSubject.create();

            activeInvoiceData = BehaviorSubject.create();

            currentReferredBy = BehaviorSubject.create();

            refreshActiveEncounterStatusAreaSignals = PublishSubject.create();

            patientHighlightsPinnedStatusSubject = BehaviorSubject.create();

            appointmentCanceled = PublishSubject.create();

            appointmentScheduled = PublishSubject.create();

            appointmentUpdated = PublishSubject.create();

            appointmentStartedAnEncounter = PublishSubject.create();

            documentModelRemovals = PublishSubject.create();

            invoiceModelUpdates = PublishSubject.create();

            invoiceModelRemovals = PublishSubject.create();

            requestingNavigationLock = BehaviorSubject.create();

            requestSignals = PublishSubject.create();

            activeEncounterInitiated = PublishSubject.create();

            activeEncounterEndedSignals = PublishSubject.create();

            activeEncounterConvertedDueToAdmissionSignals = PublishSubject.create();

            activePrescriptionsInitiatedSignals = PublishSubject.create();

            activePrescriptionsSentSignals = PublishSubject.create();

            refreshActivePatientAccountRequests = PublishSubject.create();

            switchActivePatientAccountRequests = PublishSubject.create();

            clearActivePatientAccountRequests = PublishSubject.create();

            showChoosePrescriberDialogRequests = PublishSubject.create();

            showReferredByDialogRequests = PublishSubject.create();

            enterConsultationRoomRequests = PublishSubject.create();

            // This is the only subject here created with a value. New subscribers see false
            // straight away until a consultation room is entered.
            showEnterOrExitConsultationRoom = BehaviorSubject.createDefault(false);

            leaveConsultationRoomRequests = PublishSubject.create();

            consultationRoomEntered = BehaviorSubject.create();

            consultationInSession = BehaviorSubject.create();

            editNotesRequests = PublishSubject.create();

            editPrescriptionsRequests = PublishSubject.create();

            prescriptionPreviewRequests = PublishSubject.create();
        }

    }

    public class RxConsumers {

        /**
         * Lab request flow: load the account with its active encounter, fetch the laboratory
         * specialists, let the user fill in a referral, create it, then toast and track it.
         */
        public final Consumer<Object> consumeRequestLabsRequest = new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                PatientDashboardFragmentViewModel.this.addDisposable(
                        PatientDashboardFragmentViewModel.this.getPatientAccountWithUpdatesAndActiveEncounter()
                                .flatMap(patientAccountAndActiveEncounter -> medicalBusinessService
                                        .fetchRelatedPersons(IPerson.RelationshipType.LaboratorySpecialist)
                                        .flatMapMaybe(laboratorySpecialists -> {
                                            // With no laboratory specialists to refer to, only an
                                            // alert is shown. Its Maybe completes empty, so no
                                            // referral is created and the success handler below
                                            // never runs.
                                            if (laboratorySpecialists.isEmpty()) {
                                                return alert(app.getString(
                                                        R.string.text_dialog_create_request_no_referees,
                                                        app.getString(IReferral.Type.LaboratoryRequest.displayStringResId))).toMaybe();
                                            } else {
                                                // Dismissing the dialog without a result yields an
                                                // empty Maybe, which skips creation. The referral is
                                                // attached to the initial active encounter, not the
                                                // live one.
                                                return PatientDashboardFragmentViewModel.this
                                                        .openDialogMaybe(new CreateReferralDialogViewModel.Input(
                                                                patientAccountAndActiveEncounter.getValue0(),
                                                                IReferral.Type.LaboratoryRequest),
                                                                CreateReferralDialogViewModel.InputAndObserver.FACTORY)
                                                        .flatMap(request -> PatientDashboardFragmentViewModel.this
                                                                .getActiveEncounterInitial()
                                                                .flatMap(activeEncounter -> PatientDashboardFragmentViewModel.this
                                                                        .patientService.createReferral(
                                                                                new PatientService.CreateReferralInput(
                                                                                        activeEncounter,
                                                                                        request.positiveResult))
                                                                        .toMaybe()));
                                            }
                                        }))
                                .doOnSuccess(createdReferral -> {
                                    // Whether the created item is a request type decides both the
                                    // toast wording and whether it is added to activeRequests.
                                    boolean requestCreated = createdReferral.getType().isRequestType();
                                    String requestOrReferralTypeDescription =
                                            app.getString(createdReferral.getType().displayStringResId);
                                    IMedicalBusiness businessWhereReferred =
                                            createdReferral.getReferee().getMedicalBusiness();
                                    String businessRepresentativeNameOrFullName =
                                            createdReferral.getReferee().getOrConstructFullName();
                                    // The referee's business name is added to the toast only when
                                    // it is not the signed-in user's own business. Otherwise the
                                    // shorter message naming just the type and person is used.
                                    // This gives four toast variants: request or referral, times
                                    // own or other business.
                                    if (!businessWhereReferred.getURI()
                                            .equals(authenticatedUserMedicalBusinessUri)) {
                                        if (requestCreated) {
                                            showToast(app.getString(
                                                    R.string.text_dialog_create_request_success_with_business_toast,
                                                    requestOrReferralTypeDescription,
                                                    businessRepresentativeNameOrFullName,
                                                    businessWhereReferred.getName()));
                                        } else {
                                            showToast(app.getString(
                                                    R.string.text_dialog_create_referral_success_with_business_toast,
                                                    requestOrReferralTypeDescription,
                                                    businessRepresentativeNameOrFullName,
                                                    businessWhereReferred.getName()));
                                        }
                                    } else {
                                        if (requestCreated) {
                                            showToast(app.getString(
                                                    R.string.text_dialog_create_request_success_toast,
                                                    requestOrReferralTypeDescription,
                                                    businessRepresentativeNameOrFullName));
                                        } else {
                                            showToast(app.getString(
                                                    R.string.text_dialog_create_referral_success_toast,
                                                    requestOrReferralTypeDescription,
                                                    businessRepresentativeNameOrFullName));
                                        }
                                    }
                                    if (requestCreated) {
                                        // Only request-type referrals are tracked in
                                        // activeRequests. When the current list is empty, a fresh
                                        // list is started. Otherwise the list already held by the
                                        // subject is appended to in place and the same instance is
                                        // emitted again.
                                        List<IReferral> updatedRequests =
                                                observables.activeRequests.getValue();
                                        if (Utils.isEmptyList(updatedRequests)) {
                                            updatedRequests = new ArrayList<>();
                                        }
                                        updatedRequests.add(createdReferral);
                                        observables.activeRequests.onNext(updatedRequests);
                                        // Only a created request signals the patients list to
                                        // refresh. A plain referral shows its toast and changes
                                        // nothing else here.
                                        observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);
                                    }
                                })
                                .ignoreElement()
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe());
            }
        };

        public final Consumer<Object> consumeScheduleNewAppointmentRequest = new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                // A new appointment is sourced from the physician through the appointment system.
                // It gets a fresh client UUID each time, so two taps build two distinct drafts.
                PatientDashboardFragmentViewModel.this.addDisposable(
                        PatientDashboardFragmentViewModel.this.getPatientAccountWithUpdates()
                                .flatMapCompletable(patientAccount -> appointmentsHelper
                                        .initiateSchedulePatientAppointment(
                                                patientAccount,
                                                new IScheduledPatientEncounter.Default()
                                                        .setSource(IScheduledPatientEncounter.Source.Physician)
                                                        .setMethod(IScheduledPatientEncounter.Method.AppointmentSystem)
                                                        .setClientUUID(Utils.createRandomUUID()),
                                                true,
                                                initializer -> PatientDashboardFragmentViewModel.this
                                                        .openDialogMaybeWithPositiveResult(
                                                                initializer,
                                                                ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY))
                                        .flatMap(pair -> appointmentsHelper.scheduleAppointment(
                                                pair.getValue0(),
                                                PatientDashboardFragmentViewModel.this.getPatientAccountWrapper(),
                                                observables.appointmentScheduled))
                                        .doOnSuccess(scheduledAppointment -> showToast(app.getString(
                                                R.string.text_appointment_scheduled_success,
                                                scheduledAppointment.unwrap()
                                                        .getPatientAccount()
                                                        .getPatient()
                                                        .getOrConstructFullName()))).ignoreElement())
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe());
            }
        };

        public final Consumer<Object> consumeScheduleFollowUpAppointmentRequest = new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                // A follow-up is tied to the current encounter. Its method is Encounter, and its
                // principal participant is taken from the initial active encounter's principal
                // participant.
                PatientDashboardFragmentViewModel.this.addDisposable(
                        PatientDashboardFragmentViewModel.this.getPatientAccountWithUpdatesAndActiveEncounterInitial()
                                .flatMapCompletable(accountAndActiveEncounter -> appointmentsHelper
                                        .initiateSchedulePatientAppointment(
                                                accountAndActiveEncounter.getValue0(),
                                                new IScheduledPatientEncounter.Default()
                                                        .setSource(IScheduledPatientEncounter.Source.Physician)
                                                        .setMethod(IScheduledPatientEncounter.Method.Encounter)
                                                        .setPrincipalParticipant(IPrescriber.Default.CopyHelpers.copyOf(
                                                                accountAndActiveEncounter.getValue1()
                                                                        .getPrincipalParticipant()))
                                                        .setClientUUID(Utils.createRandomUUID()),
                                                true,
                                                initializer -> PatientDashboardFragmentViewModel.this
                                                        .openDialogMaybeWithPositiveResult(
                                                                initializer,
                                                                ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY))
                                        .flatMap(pair -> appointmentsHelper.scheduleAppointment(
                                                pair.getValue0(),
                                                PatientDashboardFragmentViewModel.this.getPatientAccountWrapper(),
                                                observables.appointmentScheduled))
                                        .doOnSuccess(scheduledAppointment -> showToast(app.getString(
                                                R.string.text_appointment_scheduled_success,
                                                scheduledAppointment.unwrap()
                                                        .getPatientAccount()
                                                        .getPatient()
                                                        .getOrConstructFullName()))).ignoreElement())
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe());
            }
        };

        /**
         * Unlike the video variant, this path goes through initiateBeginNewEncounter first. The
         * encounter is started from the pair it yields.
         */
        public final Consumer<Object> consumeStartNewEncounterRequest =  o -> {
                PatientDashboardFragmentViewModel.this.addDisposable(
                        PatientDashboardFragmentViewModel.this.getPatientAccountWithUpdates()
                                .flatMapCompletable(patientAccount -> PatientDashboardFragmentViewModel.this
                                        .initiateBeginNewEncounter(patientAccount, null, true)
                                        .flatMapCompletable(pair ->
                                                PatientDashboardFragmentViewModel.this.startNewEncounter(
                                                        pair.getValue0(),
                                                        pair.getValue1(),
                                                        false)
                                                        .ignoreElement()))
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe());
            };

        public final Consumer<Object> consumeStartNewVideoConsultationEncounterRequest = new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                PatientDashboardFragmentViewModel.this.addDisposable(
                        PatientDashboardFragmentViewModel.this.getPatientAccountWithUpdates()
                                .flatMapCompletable(patientAccount -> Maybe.just(new BeginNewEncounterDialogViewModel.Input(
                                        patientAccount,
                                        new IPatientEncounter.Default()
                                                .setType(IPatientEncounter.Type.Consultation)
                                                .setLocation1(EncounterLocation.Video)
                                                .setClientUUID(Utils.createRandomUUID()),
                                        false))
                                        .compose(applyEncounterStartInitiatedEventRules)
                                        .map(input -> input.encounter)
                                        .flatMapCompletable(encounter ->
                                                PatientDashboardFragmentViewModel.this.startNewEncounter(
                                                        encounter,
                                                        null,
                                                        false)
                                                        .ignoreElement()))
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe());
            }
        };

        public final Consumer<Object> consumeStartVideoConsultationRequest = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                PatientDashboardFragmentViewModel.this.addDisposable(
                        getPatientAccountWithUpdatesAndActiveEncounterInitial()
                                .flatMapCompletable(accountAndActiveEncounter -> {
                                    IPatientAccount patientAccount = accountAndActiveEncounter.getValue0();
                                    IPatient patient = patientAccount.getPatient();
                                    // A video consultation needs a patient with at least one of
                                    // the two phone numbers. Without one, an alert is shown, and
                                    // after it closes the detail tab is switched to Profile.
                                    if (patient != null && (patient.getPhone() != null || patient.getSecondaryPhone() != null)) {
                                        IPatientEncounter activeEncounter = accountAndActiveEncounter.getValue1();
                                        // Both encounters are passed on: the one paired with the
                                        // account when the request started, and the current value
                                        // from getActiveEncounter(). The room request carries
                                        // both.
                                        return getActiveEncounter()
                                                .flatMapCompletable(liveActiveEncounter -> Completable.complete()
                                                        .doOnComplete(() -> {
                                                            // These three emissions happen together and in this
                                                            // order: the room request first, then the enter/exit
                                                            // control is shown, then the room is marked entered.
                                                            observables.enterConsultationRoomRequests.onNext(
                                                                    new EnterConsultationRoomRequest(patientAccount, activeEncounter, liveActiveEncounter));
                                                            observables.showEnterOrExitConsultationRoom.onNext(true);
                                                            observables.consultationRoomEntered.onNext(true);
                                                        }));
                                    } else {
                                        return alert(R.string.text_cannot_initiate_consultation_with_patient)
                                                .doOnComplete(() -> observables.detailTabSelectionChangeRequests.onNext(MyPatientsActivityViewModel.DetailTab.Profile));
                                    }
                                })
                                .compose(controllerOperationWithoutLoadingCompletableComposer)
                                .subscribe());
            }
        };

        public final Consumer<? super Object> consumeTogglePatientHighlightsPinnedStatusRequest = o -> {
            // This flips whatever value the subject holds, so the pinned status must be seeded
            // before the first toggle. The subject is created without a default, and a null value
            // would fail when unboxed for the negation.
            observables.patientHighlightsPinnedStatusSubject.onNext(!observables.patientHighlightsPinnedStatusSubject.getValue());
        };

        private final Consumer<Disposable> showLoadingOverlayOnSubscribe = new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                observables.detailLoadingRequestSignals.onNext(true);
            }
        };

    }

}
