package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import io.reactivex.CompletableTransformer;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.List;

import org.javatuples.Pair;

/**
 * View model that drives the patient dashboard screen.
 * Wires the event rule transformers to the encounter, EHR, prescription,
 * transfer, invoice and document flows, and exposes the control observables the screen uses.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {
    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    private final DatabasesSynchronizer databasesSynchronizer;
    /**
     * Public so the screen can read and push to the subjects directly; the reference never changes
     * after construction.
     */
    public final Observables observables;
    private final PatientPhotoThumbnailViewControllerGroupHelper thumbnailViewControllerGroupHelper;
    private final AppointmentsHelper appointmentsHelper;

    /**
     * Private constructor: instances are created from within this class. Both arguments are needed
     * before any field is set, because the helpers and transformers are built here from the
     * injectables.
     */
    private PatientDashboardFragmentViewModel(ViewModelCommonInjectables viewModelCommonInjectables,
                                              AppointmentsHelper.Factory appointmentsHelperFactory) {
        super(viewModelCommonInjectables);
        patientService = viewModelCommonInjectables.patientService;
        serviceModelWrapperFactory = viewModelCommonInjectables.serviceModelWrapperFactory;
        cachedMedicalBusinessDataContainer = viewModelCommonInjectables.cachedMedicalBusinessDataContainer;
        EventRuleApplicationHelper eventRuleApplicationHelper = viewModelCommonInjectables.eventRuleApplicationHelper;
        databasesSynchronizer = viewModelCommonInjectables.databasesSynchronizer;
        // observables must exist and be initialized before anything below runs. The photo
        // subscription, appointmentsHelper and every rule transformer read
        // observables.cachedEventRuleProcessor or its subjects during construction.
        observables = new Observables();
        observables.init();

        thumbnailViewControllerGroupHelper = new PatientPhotoThumbnailViewControllerGroupHelper();

        // The photo is emitted before the signal, so anything reacting to
        // activePhotosUpdatedSignals runs after photoUpdates has seen the new photo. The toast is
        // shown first on every update.
        addDisposable(thumbnailViewControllerGroupHelper.photoUpdates().subscribe((photo) -> {
            showToast(R.string.text_toast_photo_label_updated);

            observables.photoUpdates.onNext(photo);
            observables.activePhotosUpdatedSignals.onNext(RxUtils.SIGNAL);
        }));

        // appointmentsHelper is built after observables.init() and is handed the same rule
        // processor and outcome consumer as the encounter transformers below.
        appointmentsHelper = appointmentsHelperFactory.newInstance(
                getActiveEncounterInitialObservable(),
                observables.cachedEventRuleProcessor,
                eventOutcomeResultObjectConsumer);

        // This composer gets the empty subscribe and after-terminate actions, so operations
        // composed with it show no loading state around their work.
        controllerOperationWithoutLoadingCompletableComposer = createControllerOperationCompletableTransformer(EMPTYONSUBSCRIBE, EMPTYONAFTERTERMINATE);

        // All rule transformers share observables.cachedEventRuleProcessor. The encounter
        // start-initiated, before-start, before-start-from-appointment, started and after-end
        // stages take only the processor. Every other stage also receives the active-encounter
        // observable and eventOutcomeResultObjectConsumer.
        applyEncounterStartInitiatedEventRules = eventRuleApplicationHelper.createApplyEncounterStartInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor);
        applyEncounterBeforeStartEventRules = eventRuleApplicationHelper.createApplyEncounterBeforeStartEventRulesTransformer(observables.cachedEventRuleProcessor);
        applyEncounterBeforeStartFromAppointmentEventRules = eventRuleApplicationHelper.createApplyEncounterBeforeStartFromAppointmentEventRulesTransformer(observables.cachedEventRuleProcessor);
        applyEncounterStartedEventRules = eventRuleApplicationHelper.createApplyEncounterStartedEventRulesTransformer(observables.cachedEventRuleProcessor);
        applyEncounterAfterStartEventRules = eventRuleApplicationHelper.createApplyEncounterAfterStartEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEncounterEndInitiatedEventRules = eventRuleApplicationHelper.createApplyEncounterEndInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEncounterBeforeEndEventRules = eventRuleApplicationHelper.createApplyEncounterBeforeEndEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEncounterAfterEndEventRules = eventRuleApplicationHelper.createApplyEncounterAfterEndEventRulesTransformer(observables.cachedEventRuleProcessor);

        applyEHREntriesCreateInitiatedEventRules = eventRuleApplicationHelper.createApplyEHREntriesCreateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEHREntriesBeforeCreateEventRules = eventRuleApplicationHelper.createApplyEHREntriesBeforeCreateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEHREntriesAfterCreateEventRules = eventRuleApplicationHelper.createApplyEHREntriesAfterCreateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEHREntriesUpdateInitiatedEventRules = eventRuleApplicationHelper.createApplyEHREntriesUpdateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEHREntriesBeforeUpdateEventRules = eventRuleApplicationHelper.createApplyEHREntriesBeforeUpdateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyEHREntriesAfterUpdateEventRules = eventRuleApplicationHelper.createApplyEHREntriesAfterUpdateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);

        applyPrescriptionsCreateInitiatedEventRules = eventRuleApplicationHelper.createApplyPrescriptionsCreateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsBeforeCreateEventRules = eventRuleApplicationHelper.createApplyPrescriptionsBeforeCreateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsAfterCreateEventRules = eventRuleApplicationHelper.createApplyPrescriptionsAfterCreateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsUpdateInitiatedEventRules = eventRuleApplicationHelper.createApplyPrescriptionsUpdateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsBeforeUpdateEventRules = eventRuleApplicationHelper.createApplyPrescriptionsBeforeUpdateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsAfterUpdateEventRules = eventRuleApplicationHelper.createApplyPrescriptionsAfterUpdateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsSendInitiatedEventRules = eventRuleApplicationHelper.createApplyPrescriptionsSendInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsBeforeSendEventRules = eventRuleApplicationHelper.createApplyPrescriptionsBeforeSendEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsAfterSendEventRules = eventRuleApplicationHelper.createApplyPrescriptionsAfterSendEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyPrescriptionsPreviewInitiatedEventRules = eventRuleApplicationHelper.createApplyPrescriptionsPreviewInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);

        applyPatientTransferInitiatedEventRules = eventRuleApplicationHelper.createApplyPatientTransferInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyBeforePatientTransferEventRules = eventRuleApplicationHelper.createApplyBeforePatientTransferEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyAfterPatientTransferEventRules = eventRuleApplicationHelper.createApplyAfterPatientTransferEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);

        applyInvoiceCreateInitiatedEventRules = eventRuleApplicationHelper.createApplyInvoiceCreateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceBeforeCreateEventRules = eventRuleApplicationHelper.createApplyInvoiceBeforeCreateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceAfterCreateEventRules = eventRuleApplicationHelper.createApplyInvoiceAfterCreateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceUpdateInitiatedEventRules = eventRuleApplicationHelper.createApplyInvoiceUpdateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceBeforeUpdateEventRules = eventRuleApplicationHelper.createApplyInvoiceBeforeUpdateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceAfterUpdateEventRules = eventRuleApplicationHelper.createApplyInvoiceAfterUpdateEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceSendInitiatedEventRules = eventRuleApplicationHelper.createApplyInvoiceSendInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceBeforeSendEventRules = eventRuleApplicationHelper.createApplyInvoiceBeforeSendEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
        applyInvoiceAfterSendEventRules = eventRuleApplicationHelper.createApplyInvoiceAfterSendEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);

        applyDocumentPreviewInitiatedEventRules = eventRuleApplicationHelper.createApplyDocumentPreviewInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor, getActiveEncounterInitialObservable(), eventOutcomeResultObjectConsumer);
    }

    /**
     * Every call subscribes to all the given streams again and registers the new disposables. A
     * second call therefore feeds each subject from both the old and the new sources.
     */
    public void setControlObservables(
            Observable<Optional<ServicePatientAccountWrapper>> patientAccountObservable,
            Observable<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> patientAccountWithActiveEncounterObservable,
            Observable<Optional<ServicePatientAccountWrapper>> patientAccountWithUpdatesObservable,
            Observable<ServicePatientAccountWrapper> patientAccountUpdatesObservable,
            Observable<Optional<ServicePatientEncounterWrapper>> activeEncounterInitialObservable,
            Observable<ServicePatientEncounterWrapper> activeEncounterAfterInitialAccountLoadedObservable,
            Observable<List<ServiceScheduledPatientEncounterWrapper>> activeOpenAppointmentsObservable,
            Observable<ServiceScheduledPatientEncounterWrapper> startNewEncounterRequestsObservable,
            Observable<MaybeObserver<Object>> endEncounterRequestedObservable,
            Observable<List<? extends IInvoice>> patientAccountInvoicesObservable,
            Observable<ServicePatientPhotoWrapper> photoUpdatesObservable,
            Single<List<? extends IEHRCompositionEntry>> patientEHRHistoryObservable,
            Single<List<? extends IPatientEncounter>> encounterHistoryObservable,
            Observable<Boolean> patientAccountUpdatedRemotelyEventObservable,
            Observable<List<? extends IDocumentType>> cachedDocumentTypesObservable,
            Observable<List<? extends IDocumentTemplate>> cachedDocumentTemplatesObservable,
            Observable<Boolean> syncRequestsObservable,
            Single<EventRuleProcessor> cachedEventRuleProcessorObservable) {
        // Each source is forwarded into its matching subject in observables; errors are not
        // handled on these subscriptions.
        addDisposable(cachedDocumentTypesObservable.subscribe(observables.cachedDocumentTypes::onNext));
        addDisposable(cachedDocumentTemplatesObservable.subscribe(observables.cachedDocumentTemplates::onNext));

        addDisposable(patientAccountObservable.subscribe(observables.patientAccount::onNext));
        addDisposable(patientAccountWithActiveEncounterObservable.subscribe(observables.patientAccountWithActiveEncounter::onNext));
        addDisposable(patientAccountWithUpdatesObservable.subscribe(observables.patientAccountWithUpdates::onNext));
        addDisposable(patientAccountUpdatesObservable.subscribe(observables.patientAccountUpdates::onNext));
        // The Single itself is pushed, not its result; this method never subscribes to either
        // history Single, so they only run when a consumer of the subject subscribes.
        observables.patientEHRHistory.onNext(patientEHRHistoryObservable);
        observables.recentEncounterHistory.onNext(encounterHistoryObservable);

        // This listens to the subject rather than the raw parameter and recomputes
        // activeMedicalBusiness on every emission. When no account/encounter pair is present it
        // falls back to authenticatedUserMedicalBusiness. A null member of a present pair is
        // passed on as null instead of being unwrapped.
        addDisposable(observables.patientAccountWithActiveEncounter.subscribe((patientAccountWithActiveEncounter) -> {
            if (!patientAccountWithActiveEncounter.isPresent()) {
                activeMedicalBusiness = authenticatedUserMedicalBusiness;
            }
            else {
                ServicePatientAccountWrapper servicePatientAccountWrapper = patientAccountWithActiveEncounter.get().getValue0();
                ServicePatientEncounterWrapper servicePatientEncounterWrapper = patientAccountWithActiveEncounter.get().getValue1();

                activeMedicalBusiness = PatientAccountHelper.getActiveMedicalBusiness(
                        servicePatientAccountWrapper != null ? servicePatientAccountWrapper.unwrap() : null,
                        servicePatientEncounterWrapper != null ? servicePatientEncounterWrapper.unwrap() : null,
                        authenticatedUser);
            }
        }));

        addDisposable(activeEncounterInitialObservable.subscribe(observables.activeEncounterInitial::onNext));
        addDisposable(activeEncounterAfterInitialAccountLoadedObservable.subscribe(observables.activeEncounterAfterInitialAccountLoaded::onNext));
        addDisposable(activeOpenAppointmentsObservable.subscribe(observables.activeOpenAppointments::onNext));
        // Any error from starting an encounter is turned into an empty completion inside
        // flatMapMaybe, so one failed start never ends the outer stream and later appointment
        // requests are still handled. flatMapMaybe sets no concurrency limit here, so a request
        // arriving while an earlier start is still running is processed alongside it.
        addDisposable(startNewEncounterRequestsObservable.flatMapMaybe((serviceScheduledPatientEncounterWrapper -> startNewEncounterFromAppointment(serviceScheduledPatientEncounterWrapper).onErrorComplete())).subscribe());
        // The requester's MaybeObserver is attached through registerMaybeObserver before
        // ignoreElement drops the value, so the caller still learns the outcome. Unlike the start
        // path, errors are not completed away here and reach
        // standardControllerOperationCompletableComposer. flatMapCompletable does not serialize,
        // so two quick end requests each run the full prepare-and-end chain.
        addDisposable(endEncounterRequestedObservable.flatMapCompletable((observer) -> {
            return getPatientAccountWithUpdatesAndActiveEncounter().flatMap(patientAccountWithActiveEncounter ->
                    prepareForAndEndActiveEncounterMaybe(patientAccountWithActiveEncounter.getValue0(), patientAccountWithActiveEncounter.getValue1())
            ).compose(RxUtils.<Object>registerMaybeObserver(observer)).ignoreElement().compose(standardControllerOperationCompletableComposer);
        }).subscribe());

        // The whole list is published before the per-invoice updates. An empty list publishes only
        // the list and calls updateInvoiceData for nothing.
        addDisposable(patientAccountInvoicesObservable.subscribe((patientAccountInvoices) -> {
            observables.patientAccountInvoices.onNext(patientAccountInvoices);
            for (IInvoice invoice : patientAccountInvoices) {
                observables.updateInvoiceData(invoice);
            }
        }));

        addDisposable(photoUpdatesObservable.subscribe(observables.photoUpdates::onNext));

        // The processor binding is registered with addDisposable like every other subscription in
        // this method.
        addDisposable(observables.eventRuleProcessor.bindTo(cachedEventRuleProcessorObservable));
    }

    private final CompletableTransformer controllerOperationWithoutLoadingCompletableComposer;

    /**
     * Each transformer has the same input and output type, so a rule stage can pass the value on,
     * replace it with one of the same type, or end the Maybe empty, which stops the flow that
     * composes it.
     */
    private final MaybeTransformer<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Input> applyEncounterStartInitiatedEventRules;
    private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterBeforeStartEventRules;
    private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterBeforeStartFromAppointmentEventRules;
    private final MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> applyEncounterStartedEventRules;
    private final MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> applyEncounterAfterStartEventRules;
    private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterEndInitiatedEventRules;
    /**
     * The before-end stage takes an Optional, so it can run and be rewritten even when there is no
     * encounter value to end.
     */
    private final MaybeTransformer<Optional<IPatientEncounter.Default>, Optional<IPatientEncounter.Default>> applyEncounterBeforeEndEventRules;
    /**
     * The after-end stage is typed Object, so rules there receive no typed encounter value.
     */
    private final MaybeTransformer<Object, Object> applyEncounterAfterEndEventRules;

    private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> applyEHREntriesCreateInitiatedEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeCreateEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterCreateEventRules;
    private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> applyEHREntriesUpdateInitiatedEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeUpdateEventRules;
    private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterUpdateEventRules;

    private final MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request> applyPrescriptionsCreateInitiatedEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeCreateEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterCreateEventRules;
    private final MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request> applyPrescriptionsUpdateInitiatedEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeUpdateEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterUpdateEventRules;
    private final MaybeTransformer<IPrescription.Default, IPrescription.Default> applyPrescriptionsSendInitiatedEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeSendEventRules;
    private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterSendEventRules;
    private final MaybeTransformer<PrescriptionPreviewActivityRequest.Request, PrescriptionPreviewActivityRequest.Request> applyPrescriptionsPreviewInitiatedEventRules;

    /**
     * The transfer-initiated stage carries a plain String rather than a transfer model; the before
     * and after stages carry IPatientEncounterLocationTransfer.
     */
    private final MaybeTransformer<String, String> applyPatientTransferInitiatedEventRules;
    private final MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer> applyBeforePatientTransferEventRules;
    private final MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer> applyAfterPatientTransferEventRules;

    private final MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request> applyInvoiceCreateInitiatedEventRules;
    private final MaybeTransformer<IInvoice.Default, IInvoice.Default> applyInvoiceBeforeCreateEventRules;
    private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterCreateEventRules;
    private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterUpdateEventRules;
}
