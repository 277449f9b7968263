package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PhotoCaptureActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.ViewModelHelper;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableString;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPharmacy;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.LateBindingSingle;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.rules.source.SimpleModelSource;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CreateReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePrescriptionWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;
import com.valvovex.apps.android.cyrenix.views.InvoiceView;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoThumbnailViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * View model for the patient dashboard. It exposes reactive state through `observables` and input
 * handlers through `consumers`, and applies event rules around encounter, EHR entry, prescription,
 * transfer, invoice and document actions.
 *
 * View model that drives the patient dashboard screen.
 * Wires the event rule transformers to the encounter, EHR, prescription,
 * transfer, invoice and document flows, and exposes the control observables the screen uses.
 *
 * View model behind the patient dashboard. Service calls for encounters, transfers, EHR entries,
 * invoices and prescriptions are wrapped by the event rule transformers, and results are published
 * through observables.
 *
 * View model for the patient dashboard. The nested classes are inner classes, so each row object
 * uses this instance's services, observables, dialogs and authenticated-user URIs.
 *
 * View model behind the patient dashboard. It holds one nested helper per row kind: document types
 * to add, existing documents, photo thumbnails and prescriptions. Each helper's work runs through
 * this model's dialogs, activity launches and patient service.
 *
 * This view model backs the patient dashboard. It exposes state as observables and takes user
 * actions through consumers.
 *
 * View model of the patient dashboard. Holds, among others, the per-entry wrappers for electronic
 * health record entries, their grouping by day, and the state holders used to control the active
 * encounter and its displayed sections.
 *
 * View model for the patient dashboard. Each user action is exposed as an RxJava Consumer in
 * RxConsumers, and the screen's state is held in the subjects of AllData.
 *
 * View model behind the patient dashboard. Its state and events live as subjects in Observables.
 * RxConsumers turns UI actions into Rx chains, and each subscription is handed to addDisposable.
 *
 * View model for the patient dashboard fragment. Consumers reach its streams and requests only
 * through the observables field.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase
{

    /**
     * Shared, immutable highlight states. Each uses Collections.emptyList(), so callers must not
     * try to add items to these lists.
     *
     * Shared instances returned by the highlights combiner for states without texts.
     */
    private static final PatientHighlights PATIENTHIGHLIGHTS_COLLAPSED = new PatientHighlights(Collections.emptyList(), false, false, false);
    private static final PatientHighlights PATIENTHIGHLIGHTS_LOADING = new PatientHighlights(Collections.emptyList(), true, false, true);
    private static final PatientHighlights PATIENTHIGHLIGHTS_LOADING_PINNED = new PatientHighlights(Collections.emptyList(), true, true, true);
    private static final PatientHighlights PATIENTHIGHLIGHTS_EMPTY = new PatientHighlights(Collections.emptyList(), false);
    private static final PatientHighlights PATIENTHIGHLIGHTS_EMPTY_PINNED = new PatientHighlights(Collections.emptyList(), true);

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
    private final PatientService patientService;

    /**
     * Must be non-null before the apply-preset or browse-gallery consumers fire, because both read
     * its URI directly to build their dialog inputs.
     */
    private IMedicalBusiness activeMedicalBusiness;

    /**
     * Read once per view model, in seconds.
     */
    private final int pinnedPatientHighlightsAutoExpandSeconds = app.getResources()
            .getInteger(R.integer.pinned_patient_highlights_auto_expand_seconds);

    private final CompletableTransformer controllerOperationWithoutLoadingCompletableComposer;

    /**
     * This reads `observables` only when run, so it must not run before the constructor has
     * assigned that field.
     */
    private final Action hideLoadingOverlayAfterTerminateAction = new Action()
    {
        @Override
        public void run() throws Exception
        {
            // Signals that the detail loading overlay is no longer requested, whether the
            // operation succeeded or failed.
            observables.detailLoadingRequestSignals.onNext(false);
        }
    };

    private final EventRuleApplicationHelper.EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer = new EventRuleApplicationHelper.EventOutcomeResultObjectConsumer()
    {
        @Override
        protected void receiveEHRCompositionEntryList(final List<IEHRCompositionEntry> receivedEntries)
        {
            final IPatientEncounter.Default activeEncounter = getActiveEncounter();

            if (activeEncounter != null)
            {
                // The received entries are converted with asDefault before being stored on the
                // encounter; the emitted list below keeps the received element types.
                activeEncounter.setEHREntries(IEHRCompositionEntry.Default.CopyHelpers.asDefault(receivedEntries));
            }

            // A new list is emitted so subscribers never share the caller's list instance. It is
            // emitted even when there is no active encounter.
            observables.activeEHRCompositionEntries.onNext(new ArrayList<>(receivedEntries));
        }

        private IPatientEncounter.Default getActiveEncounter()
        {
            return observables.activeEncounter.getValue().orNull();
        }
    };

    // Adds the lite measurable parameters data and entries from the patient's EHR history to a copy of the patient account
    private final MaybeTransformer<Pair<IPatientAccount, IPatientEncounter.Default>, Pair<IPatientAccount, IPatientEncounter.Default>> supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer = new MaybeTransformer<Pair<IPatientAccount, IPatientEncounter.Default>, Pair<IPatientAccount, IPatientEncounter.Default>>()
    {
        @Override
        public Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> apply(final Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> upstream)
        {
            return upstream
                    .flatMap(patientAccountAndEncounter ->
                            observables
                                    .patientEHRHistory
                                    .take(1)
                                    .lastElement()
                                    .flatMap(patientEhrHistory -> patientEhrHistory.map(ehrHistory ->
                                    {
                                        // With no history entries there is nothing to add, so no
                                        // copy is made.
                                        if (Utils.isEmptyList(ehrHistory))
                                        {
                                            return Pair.with(patientAccountAndEncounter.getValue0(), patientAccountAndEncounter.getValue1());
                                        }
                                        else
                                        {
                                            // The account is copied before it is changed, so the
                                            // instance that came from upstream is never altered by
                                            // the EHR supplement.
                                            final IPatientAccount patientAccountCopy = IPatientAccount.Default.CopyHelpers.copyOf(patientAccountAndEncounter.getValue0());

                                            // The cast requires the copied account's patient to be
                                            // an IPatient.Default; any other type throws
                                            // ClassCastException here.
                                            EHRHelper.addLiteMeasurableParametersDataAndEntriesToPatientAccount(ehrHistory, (IPatient.Default)patientAccountCopy.getPatient());

                                            return Pair.with(patientAccountCopy, patientAccountAndEncounter.getValue1());
                                        }
                                    }).toMaybe())
                                    .switchIfEmpty(Maybe.just(patientAccountAndEncounter)));
        }
    };

    public final RxConsumers consumers = new RxConsumers();

    /**
     * Each event-rule transformer maps a type to itself, so it can pass the value on, replace it,
     * or complete empty. An empty result means later steps in the same Maybe chain receive no
     * value.
     *
     * Each transformer has the same input and output type, so a rule stage can pass the value on,
     * replace it with one of the same type, or end the Maybe empty, which stops the flow that
     * composes it.
     */
    private final MaybeTransformer<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Input>	applyEncounterStartInitiatedEventRules;

    /**
     * Each transformer is applied with compose around a service call. A Maybe that completes empty
     * stops the steps after it.
     */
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

    /**
     * Applied to a prescription before either send path. Completing empty cancels the send.
     */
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
    private final MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request> applyInvoiceUpdateInitiatedEventRules;
    private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceBeforeUpdateEventRules;
    private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterUpdateEventRules;
    private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceSendInitiatedEventRules;
    private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceBeforeSendEventRules;
    private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterSendEventRules;

    /**
     * Applied to every document preview request before launch. Completing empty cancels the
     * launch.
     */
    private final MaybeTransformer<DocumentPreviewActivityRequest.Request, DocumentPreviewActivityRequest.Request> applyDocumentPreviewInitiatedEventRules;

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

    @Override
    protected Consumer<? super Disposable> getStandardControllerOnSubscribe() {
        // Every operation composed with the standard controller composer raises the detail loading
        // signal when it is subscribed, so progress shows for as long as it runs.
        return disposable -> observables.detailLoadingRequestSignals.onNext(true);
    }

    @Override
    protected Action getStandardControllerOnAfterTerminate() {
        // This lowers the loading signal again once the operation has completed or failed.
        return () -> observables.detailLoadingRequestSignals.onNext(false);
    }

    /**
     * Opens the notes editor for the active encounter. prescriptionsData may be null. If the
     * editor asks to switch to the pad, the given prescription is updated. Without one, the only
     * unsent active prescription is updated, and otherwise a new prescription is started.
     */
    private Completable doEHREntriesEditAll(PrescriptionsData prescriptionsData) {
        return getPatientAccountWithUpdatesAndActiveEncounter()
            .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
            .flatMapCompletable(patientAndEncounter -> {
                IPatientAccount patient = patientAndEncounter.getValue0();
                IPatientEncounter.Default encounter = patientAndEncounter.getValue1();
                // The encounter's business URI falls back to the user's own, and the business
                // lookup falls back to the user's own business in the same way.
                Uri medicalBusinessUri = Utils.defaultValue(encounter.getMedicalBusinessUri(),
                    authenticatedUserMedicalBusinessUri);
                IMedicalBusiness medicalBusiness = Utils.defaultValue(
                    UserHelper.getMedicalBusinessWithUri(authenticatedUser, medicalBusinessUri),
                    authenticatedUserMedicalBusiness);
                Set entitledEHREntryCategories =
                    UserHelper.getEntitledEHREntryCategoriesIfNotAll(medicalBusinessUri,
                        authenticatedUser, false);
                // The request carries the active business URI, while permission to switch to the
                // pad comes from the business resolved for the encounter.
                return Maybe.just(
                    new EditNotesActivityRequest.Request(activeMedicalBusiness.getURI(), authenticatedUserUri)
                        .setPatientAccount(patient)
                        .setEncounter(encounter)
                        .setEHREntryCategories(entitledEHREntryCategories)
                        .setEHREntries(getActiveEHRCompositionEntries(true, null))
                        .setInvoices(ServiceInvoiceWrapper.unwrapListModels(observables.activeInvoices.getValue()))
                        .setLocale(locale)
                        .setAllowSwitchToPrescriptionPad(medicalBusiness.isCanCreatePrescriptions()))
                    .compose(applyEHREntriesUpdateInitiatedEventRules)
                    .flatMap(editNotesActivityRequest -> doEditNotesAction(editNotesActivityRequest,
                        false, encounter))
                    .doOnSuccess(switchToPadRequested -> {

                        // Continue on the prescription pad only when the notes editor asked to switch to it.

                        if (!switchToPadRequested) {
                            return;
                        }
                        // An unsent prescription is used only when there is exactly one. With zero
                        // or several there is no single target, so a new prescription is started
                        // instead.
                        PrescriptionsData prescriptionsDataToUpdate = prescriptionsData;
                        if (prescriptionsDataToUpdate == null) {
                            List<PrescriptionsData> unsentPrescriptionsData = getUnsentActivePrescriptions();
                            if (unsentPrescriptionsData.size() == 1) {
                                prescriptionsDataToUpdate = unsentPrescriptionsData.get(0);
                            }
                        }
                        if (prescriptionsDataToUpdate != null) {
                            // The follow-up runs as its own subscription held by addDisposable, so
                            // this chain completes without waiting for the pad to close.
                            addDisposable(doPrescriptionsUpdate(prescriptionsDataToUpdate)
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe());
                            return;
                        }
                        addDisposable(doPrescriptionsAdd()
                            .compose(standardControllerOperationCompletableComposer)
                            .subscribe());
                    })
                    .ignoreElement();
            });
    }

    /**
     * Starts a new e-prescription with status New, written now and given a fresh client UUID. The
     * resolved patient weight and its unit are passed to the pad.
     */
    private Completable doPrescriptionsAdd() {
        return getPatientAccountWithUpdatesAndActiveEncounter()
            .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
            .flatMapCompletable(patientAndEncounter -> {

                IPatientAccount patient = patientAndEncounter.getValue0();
                IPatientEncounter.Default encounter = patientAndEncounter.getValue1();

                return resolvePatientWeight(patient, encounter)
                    .map(weight -> {
                        IPrescription.Default initialPrescription = new IPrescription.Default();
                        initialPrescription.setEPrescription(true);
                        initialPrescription.setDateWritten(new Date());
                        initialPrescription.setStatus(IPrescription.Status.New);
                        initialPrescription.setClientUUID(Utils.createRandomUUID());
                        initialPrescription = addObjectsToPrescription(initialPrescription, patient, encounter);
                        return new PrescriptionPadActivityRequest.Request(activeMedicalBusiness.getURI(),
                            patient, encounter, initialPrescription)
                            .setForEditing(false)
                            .setPatientWeight(weight.getValue0())
                            .setPatientWeightUOM(weight.getValue1())
                            .setAllowSwitchToNotesEditor(true);
                    })
                    .toMaybe()
                    .compose(applyPrescriptionsCreateInitiatedEventRules)
                    .flatMapSingle(request -> doEditPrescriptionsAction(request))
                    .flatMapCompletable(output -> {
                        // Nothing is created when the pad was canceled, returned no prescription
                        // or returned one that cannot be saved. The absent value still reaches the
                        // post actions, so those requests are handled with null data.
                        Maybe<Optional<PrescriptionsData>> createPrescriptionMaybe =
                            (output.canceled || (output.prescription == null)
                            || !output.prescription.isSaveable())
                            ? Maybe.just(Optional.<PrescriptionsData>absent())
                            : createPrescription(output.prescription, encounter)
                                .map(RxUtils.<PrescriptionsData>functionWrapWithOptional());
                        return createPrescriptionMaybe
                            .doOnSuccess(
                                prescriptionsDataWrapped -> doPrescriptionsPostAddOrUpdateActions(output,
                                    prescriptionsDataWrapped.orNull(), patient, encounter))
                            .ignoreElement();
                    });
            });
    }

    /**
     * At most one follow-up runs. Preview, print, send and send-to-pharmacy are checked in that
     * order and take precedence. After them come switching to notes, returning to the pad and
     * ending the encounter, in that order. When a preview-type action runs, the end-encounter and
     * return-to-pad flags are handed to it instead.
     */
    private void doPrescriptionsPostAddOrUpdateActions(PrescriptionPadFragmentViewModel.Output output,
            PrescriptionsData addedPrescriptionData, IPatientAccount patient,
            IPatientEncounter.Default encounter) {
        PrescriptionPreviewActivityRequest.Action action = null;
        if (output.previewRequested) {
            action = PrescriptionPreviewActivityRequest.Action.Preview;
        }
        else if (output.printRequested) {
            action = PrescriptionPreviewActivityRequest.Action.Print;
        }
        else if (output.sendRequested) {
            action = PrescriptionPreviewActivityRequest.Action.Send;
        }
        else if (output.sendToPharmacyRequested) {
            action = PrescriptionPreviewActivityRequest.Action.SendToPharmacy;
        }
        if (action != null) {
            addDisposable(doPrescriptionPreviewAction(addedPrescriptionData,
                IPrescription.Default.CopyHelpers.asDefault(addedPrescriptionData.latestPrescriptionWrapper.unwrap()),
                action, output.endEncounterRequested, output.shouldReturnToPadAfterAction, false, patient,
                encounter)
                .ignoreElement()
                .compose(standardControllerOperationCompletableComposer)
                .subscribe());
            return;
        }
        if (output.switchToNotesEditorRequested) {
            addDisposable(doEHREntriesEditAll(addedPrescriptionData)
                .compose(standardControllerOperationCompletableComposer)
                .subscribe());
            return;
        }
        if (output.shouldReturnToPadAfterAction) {
            addDisposable(doPrescriptionsUpdate(addedPrescriptionData)
                .compose(standardControllerOperationCompletableComposer)
                .subscribe());
            return;
        }
        if (output.endEncounterRequested) {
            addDisposable(prepareForAndEndActiveEncounter(patient, encounter)
                .compose(standardControllerOperationCompletableComposer)
                .subscribe());
        }
    }

    /**
     * Language comes from the document type preference when a type URI is given, otherwise from
     * the view model locale. The invoice is created against the encounter from
     * getActiveEncounterInitial, and patientEncounter is only the local copy updated afterwards.
     */
    private Maybe<ServiceInvoiceWrapper> createInvoice(IInvoice.Default initialInvoice,
            Uri documentTypeUri, IPatientEncounter.Default patientEncounter) {
        return Maybe.just(initialInvoice)
            .compose(applyInvoiceBeforeCreateEventRules)
            .flatMap(invoice -> {
                Locale language = documentTypeUri != null ? PreferencesHelper.getDocumentTypeLanguage(documentTypeUri,
                    authenticatedUserUri, app) : locale;
                return getActiveEncounterInitial()
                    .flatMap(activeEncounter ->
                        patientService.createOrUpdateInvoice(
                            new PatientService.CreateOrUpdateInvoiceInput(activeEncounter, null,
                                invoice, language))
                            .toMaybe());
            })
            .compose(applyInvoiceAfterCreateEventRules)
            .map(serviceModelWrapperFactory.functionWrapInvoice())
            .doOnSuccess(invoiceWrapper -> addOrUpdateActiveInvoice(invoiceWrapper, patientEncounter));
    }

    private Maybe<PrescriptionsData> createPrescription(
            IPrescription initialPrescription, IPatientEncounter.Default encounter) {
        // A document template is resolved only for prescriptions in a sent status; the others are
        // created with a null template. The template is taken from the first cached emission, and
        // singleOrError fails if the cache completes without one.
        return Maybe.just(initialPrescription)
            .compose(applyPrescriptionsBeforeCreateEventRules)
            .flatMap(prescription -> (!prescription.getStatus().isSentStatus()
                ? Maybe.just(Optional.<IDocumentTemplate>absent())
                : PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(
                    IDocumentType.StandardType.Prescription,
                    authenticatedUserUri, app,
                    observables.cachedDocumentTemplates.take(1).singleOrError())
                    .map(RxUtils.<IDocumentTemplate>functionWrapWithOptional()))
                .flatMap(documentTemplateOptional -> getPatientAccountWithUpdatesAndActiveEncounterInitial()
                    .flatMap(patientAndEncounter ->
                        patientService.createPrescription(
                            new PatientService.CreateOrUpdatePrescriptionInput(addPatientAccountData(
                                patientAndEncounter.getValue0()), patientAndEncounter.getValue1(),
                                prescription, documentTemplateOptional.orNull(),
                                PreferencesHelper.getDocumentTypeLanguage(null,
                                    authenticatedUserUri, app), true))
                            .toMaybe())))
            .compose(applyPrescriptionsAfterCreateEventRules)
            .map(prescription -> addPrescriptionsData(serviceModelWrapperFactory.wrapPrescription(prescription),
                encounter))
            .doOnSuccess($ -> observables.activePrescriptionsInitiatedSignals.onNext(RxUtils.SIGNAL));
    }

    /**
     * The wrapped result of the cancellation is handed to data.consumeUpdate.
     */
    private Maybe<ServicePrescriptionWrapper> cancelPrescription(PrescriptionsData data,
            IPrescription.Default prescription) {
        return Maybe.just(prescription)
            .flatMapSingle(p -> patientService.cancelPrescription(p))
            .map(serviceModelWrapperFactory.functionWrapPrescription())
            .toMaybe()
            .doOnSuccess(data.consumeUpdate);
    }

    /**
     * The encounter receives a Default copy of the prescription. The new data is appended to the
     * active list and the list is re-emitted, and an empty or null list is replaced by a new one.
     */
    private PrescriptionsData addPrescriptionsData(ServicePrescriptionWrapper addedPrescriptionWrapper,
            IPatientEncounter.Default addIntoEncounter) {
        addIntoEncounter.addOrUpdatePrescription(
            IPrescription.Default.CopyHelpers.asDefault(addedPrescriptionWrapper.unwrap()));
        PrescriptionsData prescriptionsData = new PrescriptionsData(addedPrescriptionWrapper);
        List<PrescriptionsData> prescriptionsDataListTracker = observables.activePrescriptionsData.getValue();
        if (Utils.isEmptyList(prescriptionsDataListTracker)) {
            prescriptionsDataListTracker = new ArrayList<>();
        }
        prescriptionsDataListTracker.add(prescriptionsData);
        observables.activePrescriptionsData.onNext(prescriptionsDataListTracker);
        return prescriptionsData;
    }

    /**
     * This is a request and response through a SingleSubject posted on editNotesRequests; the
     * receiver answers by completing that subject. Disposing the returned Maybe disposes the
     * subscription to it. Asset extraction is requested for every answer, including a cancel. The
     * Maybe is empty on cancel, and otherwise emits the switch-to-pad flag once the entries are
     * processed.
     */
    private Maybe<Boolean> doEditNotesAction(EditNotesActivityRequest.Request request,
            boolean autoCreateOrUpdatePrescription, IPatientEncounter.Default encounter) {
        return Single.<NotesFragmentViewModel.Output>create(emitter -> {
            SingleSubject<NotesFragmentViewModel.Output> responseSubject = SingleSubject.create();
            emitter.setDisposable(responseSubject.subscribe(output -> {
                // Guards against delivering an answer after the caller has disposed.
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onSuccess(output);
            }));
            observables.editNotesRequests.onNext(
                Pair.with(new NotesFragmentViewModel.Input.Builder(request).build(app), responseSubject));
        })
            .doOnSuccess($ -> databasesSynchronizer.requestAssetExtraction(activeMedicalBusiness,
                MedicalBusinessAsset.Type.EHRFavorites))
            .flatMapMaybe(output -> {
                if (output.canceled) {
                    return Maybe.empty();
                }
                return processEHREntryUpdates(output.input.ehrEntries, autoCreateOrUpdatePrescription,
                    output.notes, output.measurableParameters, false, encounter)
                    .flatMap(updatedEntries -> Maybe.just(output.switchToPadRequested));
            });
    }

    /**
     * This is the same request and response pattern for the prescription pad. Cancel is not
     * filtered here, so callers check output.canceled.
     */
    private Single<PrescriptionPadFragmentViewModel.Output> doEditPrescriptionsAction(
            PrescriptionPadActivityRequest.Request request) {
        return Single.<PrescriptionPadFragmentViewModel.Output>create(emitter -> {
            SingleSubject<PrescriptionPadFragmentViewModel.Output> responseSubject = SingleSubject.create();
            emitter.setDisposable(responseSubject.subscribe(output -> {
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onSuccess(output);
            }));
            observables.editPrescriptionsRequests.onNext(
                Pair.with(new PrescriptionPadFragmentViewModel.Input.Builder(request).build(app),
                    responseSubject));
        })
            .doOnSuccess($ -> databasesSynchronizer.requestAssetExtraction(activeMedicalBusiness,
                MedicalBusinessAsset.Type.PrescriptionsMetadata));
    }

    /**
     * Shows the referred-by dialog with defaultValue. A cancel completes without a value, and a
     * blank entry counts as null. An entry matching the default completes, and any other entry is
     * emitted, absent when it was cleared.
     */
    private Maybe<Optional<String>> acquireReferredBy(String defaultValue) {
        return Maybe.create(emitter ->
            observables.showReferredByDialogRequests.onNext(
                new ReferrerDialogFragmentViewModel.InputAndObserver(new ParcelableString(defaultValue),
                    disposingObservable -> emitter.setDisposable(new CompositeDisposable(
                        disposingObservable.dialogPositiveAction()
                            .subscribe(referredBy -> {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                String referredByObj = Utils.nullIfBlank(referredBy.orNull());
                                if (Utils.areStringsEqual(referredByObj, defaultValue, false, false, true)) {
                                    emitter.onComplete();
                                }
                                emitter.onSuccess(Optional.<String>fromNullable(referredByObj));
                            }, ex -> {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onError(ex);
                            }),
                        disposingObservable.dialogCanceled()
                            .subscribe($ -> {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onComplete();
                            })
                    )))));
    }

    /**
     * prescribedFor is a reduced copy of the account that holds only the record numbers, a copy of
     * the patient and the URI. The prescriber is taken from the encounter's principal participant
     * only when it is unset.
     */
    private IPrescription.Default addObjectsToPrescription(IPrescription.Default prescription,
            IPatientAccount patient, IPatientEncounter.Default encounter) {
        prescription.setPrescribedFor((IPatientAccount.Default) new IPatientAccount.Default()
            .setRecordNumber(patient.getRecordNumber())
            .setIPDRecordNumber(patient.getIPDRecordNumber())
            .setPatient(IPatient.Default.CopyHelpers.copyOf((IPatient) patient.getPatient()))
                .setURI(patient.getURI()));
        if (prescription.getPrescriber() == null) {
            prescription.setPrescriber(IPrescriber.Default.CopyHelpers.copyOf(encounter.getPrincipalParticipant()));
        }
        return prescription;
    }

    /**
     * Lists transfers newest first, one line each. The oldest transfer also adds the initial
     * location from its "from" fields. For example, A→B at 09:00 and B→C at 12:00 give lines for
     * C, then B, then initial location A. A null or empty list gives "".
     */
    private CharSequence buildLocationTransferHistory(List<IPatientEncounterLocationTransfer> locationTransfers) {
        if (Utils.isEmptyList(locationTransfers)) {
            return "";
        }
        // A copy is sorted so the caller's list keeps its order.
        List<IPatientEncounterLocationTransfer> locationTransfersCopy = new ArrayList<>(locationTransfers);
        Collections.sort(locationTransfersCopy,
            IPatientEncounterLocationTransfer.COMPARATOR_SORTBYTRANSFERDATEDESC);
        StringBuilder locationHistoryBuilder = new StringBuilder();
        int processingIndex = 0;
        boolean firstItem = true;
        int size = locationTransfersCopy.size();
        for (IPatientEncounterLocationTransfer locationTransfer : locationTransfersCopy) {
            processingIndex++;
            if (firstItem) {
                firstItem = false;
            } else {
                locationHistoryBuilder.append("\n");
            }
            locationHistoryBuilder.append(app.getString(
                R.string.text_encounter_transferred_to,
                PatientAccountHelper.buildEncounterLocation(locationTransfer.getToDepartment(),
                    locationTransfer.getToLocation1(), locationTransfer.getToLocation1Detail(),
                    locationTransfer.getToLocation2(), locationTransfer.getToLocation2Detail(),
                    locationTransfer.getToLocation3(), locationTransfer.getToLocation3Detail(), app),
                Utils.buildDateStringWithTimeAgo(locationTransfer.getTransferDate(), true, false, locale, app)));
            if (processingIndex == size) {
                locationHistoryBuilder.append("\n");
                locationHistoryBuilder.append(app.getString(
                    R.string.text_encounter_initial_location,
                    PatientAccountHelper.buildEncounterLocation(locationTransfer.getFromDepartment(),
                        locationTransfer.getFromLocation1(), locationTransfer.getFromLocation1Detail(),
                        locationTransfer.getFromLocation2(), locationTransfer.getFromLocation2Detail(),
                        locationTransfer.getFromLocation3(), locationTransfer.getFromLocation3Detail(), app)));
            }
        }
        return locationHistoryBuilder.toString();
    }

    /**
     * When open appointments exist, this returns a copy whose appointments are replaced by copies
     * of them. Otherwise the same account instance is returned.
     */
    private IPatientAccount addPatientAccountData(IPatientAccount patientAccount) {
        List<ServiceScheduledPatientEncounterWrapper> wrappedActiveOpenAppointments =
            observables.activeOpenAppointments.getValue();
        if (Utils.isEmptyList(wrappedActiveOpenAppointments)) {
            return patientAccount;
        }
        IPatientAccount.Default updatedPatient = IPatientAccount.Default.CopyHelpers.copyOf(patientAccount);
        updatedPatient.setAppointments(new ArrayList<>(wrappedActiveOpenAppointments.size()));
        for (ServiceScheduledPatientEncounterWrapper wrappedAppointment : wrappedActiveOpenAppointments) {
            updatedPatient.addAppointment(
                IScheduledPatientEncounter.Default.CopyHelpers.copyOf(wrappedAppointment.unwrap()));
        }
        return updatedPatient;
    }

    private void addOrUpdateActiveInvoice(
            ServiceInvoiceWrapper modifiedInvoiceWrapper, IPatientEncounter.Default encounter) {
        IInvoice invoice = modifiedInvoiceWrapper.unwrap();
        List<ServiceInvoiceWrapper> activeInvoicesCopy = observables.activeInvoices.getValue();
        if (Utils.isEmptyList(activeInvoicesCopy)) {
            activeInvoicesCopy = new ArrayList<>();
        }
        else {
            // The list is copied so the value held by the subject is not changed before onNext.
            // indexOf relies on the wrapper's equals to find an existing invoice.
            activeInvoicesCopy = new ArrayList<>(activeInvoicesCopy);
        }
        int index = activeInvoicesCopy.indexOf(modifiedInvoiceWrapper);
        if (index != -1) {
            activeInvoicesCopy.set(index, modifiedInvoiceWrapper);
        }
        else {
            activeInvoicesCopy.add(modifiedInvoiceWrapper);
        }
        IInvoice.Default copied = IInvoice.Default.CopyHelpers.asDefault(invoice);
        encounter.addOrUpdateInvoice(copied);
        observables.activeInvoices.onNext(activeInvoicesCopy);
        // Only invoices that are not Unsubmitted are also published on invoiceModelUpdates.
        if (invoice.getStatus() != IInvoice.Status.Unsubmitted) {
            observables.invoiceModelUpdates.onNext(invoice);
        }
    }

    /**
     * The document is appended to the active list and a Default copy is added to the encounter
     * before the list is re-emitted.
     */
    private void addActiveDocument(IPatientEncounter.Default encounter, IPatientAccountDocument patientAccountDocument) {
        List<IPatientAccountDocument> documentsCopy = observables.activeDocuments.getValue();
        if (Utils.isEmptyList(documentsCopy)) {
            documentsCopy = new ArrayList<>();
        }
        documentsCopy.add(patientAccountDocument);
        encounter.addDocument(IPatientAccountDocument.Default.CopyHelpers.asDefault(patientAccountDocument));
        observables.activeDocuments.onNext(documentsCopy);
    }

    /**
     * Photos are attached on the service to the encounter from getActiveEncounterInitial. The
     * local encounter and active photos are then updated with the photos the service returned.
     */
    private Maybe<List<? extends IPatientPhoto>> addPhotosToEncounter(
            List<? extends IPatientPhoto> photos, IPatientEncounter.Default encounter) {
        return getActiveEncounterInitial()
            .flatMap(activeEncounter -> patientService.addPatientEncounterPhotos(activeEncounter, photos)
                .map(RxUtils.<List<? extends IPatientPhoto>>functionIdentity())
                .toMaybe())
            .doOnSuccess(addedPhotos -> updateActivePhotos(addedPhotos, encounter));
    }

    /**
     * Local state changes only after the service deletion completes. Both the photos list and the
     * updated signal are emitted.
     */
    private Completable deletePatientPhoto(IPatientPhoto photo,
            IPatientEncounter.Default encounter) {
        return patientService.deletePatientPhoto(photo)
            .doOnComplete(() -> {
                List<ServicePatientPhotoWrapper> photos = observables.activePhotos.getValue();
                ServicePatientPhotoWrapper.removeWrappedModel(photo, photos);
                encounter.removePhoto(photo);
                observables.activePhotos.onNext(photos);
                observables.activePhotosUpdatedSignals.onNext(RxUtils.SIGNAL);
            });
    }

    /**
     * Requests sent to the fragment through observables.requestSignals.
     *
     * Both kinds of request travel over the single requestSignals subject, so their relative order
     * is kept. refreshPatientsListRequests() and enterSplitViewRequests() each filter out their
     * own kind.
     */
    private enum RequestSignal {
        RefreshPatientsList,
        EnterSplitView
    }

    private Completable doPrescriptionsUpdate(PrescriptionsData data) {
        return getPatientAccountWithUpdatesAndActiveEncounter()
                .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
                .flatMapCompletable(both -> {
                    final IPatientAccount patient = both.getValue0();
                    final IPatientEncounter.Default encounter = both.getValue1();

                    // The patient weight comes as a pair of value and unit of measure, zipped with
                    // the prescription and its context objects.
                    return data.getPrescriptionWithContextObjects(patient, encounter)
                            .zipWith(resolvePatientWeight(patient, encounter), RxUtils.functionAsPair())
                            .map(bothX -> new PrescriptionPadActivityRequest.Request(
                                    activeMedicalBusiness.getURI(), patient, encounter, bothX.getValue0())
                                    .setForEditing(true)
                                    .setPatientWeight(bothX.getValue1().getValue0())
                                    .setPatientWeightUOM(bothX.getValue1().getValue1())
                                    .setAllowSwitchToNotesEditor(true))
                            .toMaybe()
                            .compose(applyPrescriptionsUpdateInitiatedEventRules)
                            .flatMapSingle(this::doEditPrescriptionsAction)
                            .flatMapCompletable(output -> {
                                // Nothing is saved for a canceled edit, a null prescription or one
                                // that is not saveable.
                                if (output.canceled || output.prescription == null || !output.prescription.isSaveable())
                                    return Completable.complete();

                                // The prescription is stored only when the pad requires or
                                // requests a save. Otherwise the current data goes straight to the
                                // post add or update actions.
                                return (output.saveRequired || output.saveRequested
                                            ? updatePrescription(data, IPrescription.Default.CopyHelpers.asDefault(output.prescription))
                                            : Maybe.just(data))
                                        .doOnSuccess(updatedData -> doPrescriptionsPostAddOrUpdateActions(output, updatedData, patient, encounter))
                                        .ignoreElement();
                            });
                });
    }

    /**
     * With killDuplicates, only the first entry per composition URI is kept, and entries of
     * excludeEntriesForComposition are skipped. For example, entries A1, A2, B1 with B excluded
     * give [A1]. Without it, every active entry is copied and the exclusion is ignored.
     */
    private List<IEHRCompositionEntry.Default> getActiveEHRCompositionEntries(boolean killDuplicates, final Uri excludeEntriesForComposition) {
        // The list is read synchronously from the subject's current value.
        final List<IEHRCompositionEntry> activeEntries = observables.activeEHRCompositionEntries.getValue();

        if (!killDuplicates)
            // use active entries and copy
            return IEHRCompositionEntry.Default.CopyHelpers.copiesOf(activeEntries);
        else {
            // keep only the first entry seen for each composition URI, skipping the excluded composition
            final List<IEHRCompositionEntry.Default> filteredEntries = new ArrayList<>(activeEntries.size());
            final Set<Uri> processedUris = new HashSet<>();

            for (IEHRCompositionEntry entry : activeEntries) {
                if ((excludeEntriesForComposition != null && entry.getComposition().getURI().equals(excludeEntriesForComposition)) ||
                        processedUris.contains(entry.getComposition().getURI()))
                    continue;

                filteredEntries.add(IEHRCompositionEntry.Default.CopyHelpers.copyOf(entry));
                processedUris.add(entry.getComposition().getURI());
            }

            return filteredEntries;
        }
    }

    private Maybe<ServicePrescriptionWrapper> doPrescriptionPreviewAction(PrescriptionsData data, final IPrescription.Default prescription,
                                                                          PrescriptionPreviewActivityRequest.Action action, boolean endEncounterDirectly, boolean updateWhenDetached, boolean prescriptionExistedFromEndEncounterDialog, IPatientAccount patient, IPatientEncounter.Default encounter) {
        return Maybe.just(prescription)
                .flatMap(prescriptionToUse -> {
                    final List activeDocuments = observables.activeDocuments.getValue();

                    return Maybe.just(new PrescriptionPreviewActivityRequest.Request(addPatientAccountData(patient), encounter, prescriptionToUse, activeDocuments, action))
                            .compose(applyPrescriptionsPreviewInitiatedEventRules)
                            .flatMapSingle(req -> Single.<PrescriptionPreviewFragmentViewModel.Output>create(em -> {
                                final SingleSubject<PrescriptionPreviewFragmentViewModel.Output> ss = SingleSubject.create();

                                em.setDisposable(ss.subscribe(o -> {
                                    // A result that arrives after the outer Single was disposed is
                                    // dropped, not delivered.
                                    if (em.isDisposed()) return;

                                    em.onSuccess(o);
                                }));

                                observables.prescriptionPreviewRequests.onNext(Pair.with(new PrescriptionPreviewFragmentViewModel.Input.Builder(req).build(), ss));
                            }))
                            .flatMapMaybe(o -> {
                                // A canceled preview or a null prescription yields empty.
                                // Otherwise the result is wrapped and passed to data.consumeUpdate
                                // before it is emitted.
                                Maybe<ServicePrescriptionWrapper> actual = (!o.canceled && o.prescription != null
                                        ? Maybe.just(o.prescription)
                                            .map(serviceModelWrapperFactory.functionWrapPrescription())
                                            .doOnSuccess(data.consumeUpdate)
                                        : Maybe.empty());

                                // end the encounter once the preview is done, unless a consultation is still in session
                                if (!prescriptionExistedFromEndEncounterDialog &&
                                        (endEncounterDirectly || o.endEncounterRequested) &&
                                        !observables.consultationInSession.getValue()) {
                                    // doAfterTerminate runs after success, empty completion or
                                    // error alike. The encounter is ended even when the preview
                                    // was canceled and actual is empty. The follow-up is held by
                                    // the view model's disposables, not by the subscriber of this
                                    // Maybe.
                                    actual = actual.doAfterTerminate(() -> {
                                        addDisposable(prepareForAndEndActiveEncounter(patient, encounter)
                                                .compose(standardControllerOperationCompletableComposer)
                                                .subscribe());
                                    });
                                } else if (updateWhenDetached && !o.prescriptionSentOrPrinted) {
                                    // This reopens the prescription pad only when the preview was
                                    // not sent or printed.
                                    actual = actual.doAfterTerminate(() -> {
                                        addDisposable(doPrescriptionsUpdate(data)
                                                .compose(standardControllerOperationCompletableComposer)
                                                .subscribe());
                                    });
                                }

                                return actual;
                            });
                });
    }

    /**
     * Only a New prescription whose first line is complete is ready. An empty line list gives
     * false, and lines after the first are not checked.
     */
    private boolean isPrescriptionReadyForSubmission(IPrescription prescription) {
        if (prescription.getStatus() != IPrescription.Status.New)
            return false;

        List<? extends IPrescriptionLine> lines = prescription.getLines();
        return !lines.isEmpty() && lines.get(0).isComplete();
    }

    private Maybe<ServiceInvoiceWrapper> initiateCreateInvoice(final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return launchInvoiceActivityAndProcessResult(null, true, patient, encounter);
    }

    private Maybe<ServiceInvoiceWrapper> initiateEditInvoice(ServiceInvoiceWrapper invoiceWrapper, final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return invoiceWrapper.unwrapMaybe()
                .flatMap(invoice -> launchInvoiceActivityAndProcessResult(invoice, false, patient, encounter));
    }

    private Maybe<ServiceInvoiceWrapper> initiateSendInvoice(ServiceInvoiceWrapper existingInvoiceWrapper, final Uri invoiceDocumentTypeUri, final IPatientEncounter.Default encounter) {
        // The update sets status Due. The send rules may change the pair before sendInvoice runs.
        return Maybe.just(EventRuleApplicationHelper.InvoiceWrapperAndUpdate.with(existingInvoiceWrapper, IInvoice.Default.CopyHelpers.asDefault(existingInvoiceWrapper.unwrap()).setStatus(IInvoice.Status.Due)))
                .compose(applyInvoiceSendInitiatedEventRules)
                .flatMap(update -> sendInvoice(update, invoiceDocumentTypeUri, encounter));
    }

    /**
     * Printing runs only after the send emits a wrapper. An empty send skips it.
     */
    private Maybe<ServiceInvoiceWrapper> initiateSendAndPrintInvoice(ServiceInvoiceWrapper existingInvoiceWrapper,
                                                                     final IDocumentType invoiceDocumentType, final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return initiateSendInvoice(existingInvoiceWrapper, invoiceDocumentType.getURI(), encounter)
                .flatMap(w -> printInvoice(w, invoiceDocumentType, patient, encounter));
    }

    /**
     * Sharing runs only after the send emits a wrapper. An empty send skips it.
     */
    private Maybe<ServiceInvoiceWrapper> initiateSendAndShareInvoice(ServiceInvoiceWrapper existingInvoiceWrapper,
                                                                     final IDocumentType invoiceDocumentType, final IPatientAccount patient, final IPatientEncounter.Default encounter) {
        return initiateSendInvoice(existingInvoiceWrapper, invoiceDocumentType.getURI(), encounter)
                .flatMap(w -> shareInvoice(w, invoiceDocumentType, patient, encounter));
    }

    /**
     * The before-end rules get an Optional, which is absent when encounter is null, and may return
     * an updated encounter. The service ends the initial active encounter, passing the rules'
     * result. If the rules or the initial encounter yield nothing, the chain still completes, and
     * the signals below still fire.
     */
    private Completable endActiveEncounter(IPatientEncounter.Default encounter) {
        // apply "end encounter" rules first
        return Maybe.just(Optional.fromNullable(encounter))
                .compose(applyEncounterBeforeEndEventRules)
                .flatMapCompletable(updatedEncounter -> getActiveEncounterInitial()
                        .flatMapCompletable(activeEncounter -> patientService.endPatientEncounter(activeEncounter, updatedEncounter.orNull())))
                .doOnComplete(() -> {
                    // These signals go out in this order, so split view is requested before the
                    // patients list refresh.
                    observables.activeEncounterEndedSignals.onNext(RxUtils.SIGNAL);
                    observables.requestSignals.onNext(RequestSignal.EnterSplitView);
                    observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);
                    observables.refreshActivePatientAccountRequests.onNext(RxUtils.SIGNAL);

                    // the after-end rules run in their own subscription
                    addDisposable(Maybe.just(RxUtils.SIGNAL)
                            .compose(applyEncounterAfterEndEventRules)
                            .ignoreElement()
                            .compose(standardControllerOperationCompletableComposer)
                            .subscribe());
                });
    }

    private Maybe<IPatientEncounter.Default> getActiveEncounter() {
        // Only the first emission counts. If it is absent, the result is empty rather than waiting
        // for a later value.
        return observables.activeEncounter.take(1).firstElement()
                .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends());
    }

    private Observable<Optional<IPatientEncounter>> getActiveEncounterInitialObservable() {
        return observables.activeEncounterInitial.flatMap(ServicePatientEncounterWrapper.functionUnwrapOptional());
    }

    /**
     * Absent optionals are flattened away before take(1). This waits for the first present initial
     * encounter and is empty only if the source completes without one.
     */
    private Maybe<IPatientEncounter> getActiveEncounterInitial() {
        return getActiveEncounterInitialObservable()
                .flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentWithExtends())
                .take(1)
                .lastElement();
    }

    private Maybe<IPatientAccount> getPatientAccount() {
        // getPatientAccountObservable drops absent accounts, so this is the first present account.
        return getPatientAccountObservable().take(1).lastElement();
    }

    private Maybe<IPatientAccount> getPatientAccountWithUpdates() {
        return getPatientAccountWithUpdatesObservable().take(1).lastElement();
    }

    /**
     * Each zip is empty if either the account or the encounter is empty.
     */
    private Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> getPatientAccountAndActiveEncounter() {
        return Maybe.zip(getPatientAccount(), getActiveEncounter(), RxUtils.functionAsPair());
    }

    private Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> getPatientAccountWithUpdatesAndActiveEncounter() {
        return Maybe.zip(getPatientAccountWithUpdates(), getActiveEncounter(), RxUtils.functionAsPair());
    }

    private Maybe<Pair<IPatientAccount, IPatientEncounter>> getPatientAccountAndActiveEncounterInitial() {
        return Maybe.zip(getPatientAccount(), getActiveEncounterInitial(), RxUtils.functionAsPair());
    }

    private Maybe<Pair<IPatientAccount, IPatientEncounter>> getPatientAccountWithUpdatesAndActiveEncounterInitial() {
        return Maybe.zip(getPatientAccountWithUpdates(), getActiveEncounterInitial(), RxUtils.functionAsPair());
    }

    private Observable<IPatientAccount> getPatientAccountObservable() {
        return getPatientAccountOptionalObservable().flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable());
    }

    private Observable<IPatientAccount> getPatientAccountWithUpdatesObservable() {
        return getPatientAccountWithUpdatesOptionalObservable().flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable());
    }

    private Observable<Optional<IPatientAccount>> getPatientAccountOptionalObservable() {
        return observables.patientAccount.flatMap(ServicePatientAccountWrapper.functionUnwrapOptional());
    }

    private Observable<Optional<IPatientAccount>> getPatientAccountWithUpdatesOptionalObservable() {
        return observables.patientAccountWithUpdates.flatMap(ServicePatientAccountWrapper.functionUnwrapOptional());
    }

    private Maybe<ServicePatientAccountWrapper> getPatientAccountWrapper() {
        // take(1) comes before unwrapping, so an absent first value gives empty. This differs from
        // getPatientAccount, which skips absent values.
        return observables.patientAccount.take(1).lastElement().flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsent());
    }

    /**
     * Only prescriptions whose latest wrapper has status New are kept. For empty input,
     * Collections.emptyList() is returned, which cannot be modified.
     */
    private List<PrescriptionsData> getUnsentActivePrescriptions() {
        final List<PrescriptionsData> prescriptions = observables.activePrescriptionsData.getValue();

        if (prescriptions.isEmpty())
            return Collections.emptyList();
        else {
            final List<PrescriptionsData> unsentPrescriptionsData = new ArrayList<>(prescriptions.size());

            for (PrescriptionsData d : prescriptions) {
                if (d.latestPrescriptionWrapper.unwrap().getStatus() != IPrescription.Status.New)
                    continue;

                unsentPrescriptionsData.add(d);
            }

            return unsentPrescriptionsData;
        }
    }

    /**
     * The categories preselect the EHR entry categories for the notes editor. With none given, an
     * empty array is passed on.
     */
    private void initiateAddEHREntries(IEHRCompositionEntry.Category... initialCategories) {
        addDisposable(getPatientAccountWithUpdatesAndActiveEncounter()
            .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
            .flatMapCompletable(both -> Maybe.just(new EditNotesActivityRequest.Request(
                            activeMedicalBusiness.getURI(),
                            authenticatedUser.getURI())
                            .setPatientAccount(both.getValue0())
                            .setEncounter(both.getValue1())
                            .setEHREntryCategories(initialCategories)
                            .setLocale(locale))
                    .compose(applyEHREntriesCreateInitiatedEventRules)
                    .flatMap(editNotesReq -> doEditNotesAction(editNotesReq, true, both.getValue1()))
                    .ignoreElement())
            .compose(standardControllerOperationCompletableComposer)
            .subscribe());
    }

    /**
     * Each new encounter gets the preferred type and a fresh random client UUID. The start rules
     * may change the input before the dialog opens, and only a positive dialog result yields the
     * encounter and prescriber.
     */
    private Maybe<Pair<IPatientEncounter.Default, IPrescriber>> initiateBeginNewEncounter(final IPatientAccount patient, final IPatientEncounter.Type preferredEncounterType, final boolean presentEveryTime) {
        return Maybe.just(new BeginNewEncounterDialogViewModel.Input(patient,
                    (IPatientEncounter.Default) new IPatientEncounter.Default().setType(preferredEncounterType).setClientUUID(Utils.createRandomUUID()), presentEveryTime))
                .compose(applyEncounterStartInitiatedEventRules)
                .flatMap(input -> openDialogMaybeWithPositiveResult(input, BeginNewEncounterDialogViewModel.InputAndObserver.FACTORY)
                    .map(result -> Pair.with(result.encounter, result.prescriber))
                );
    }

    private Maybe<ServicePrescriptionWrapper> initiateCompleteUnfinishedPrescription(PrescriptionsData data, final IPrescription.Default prescription,
                                                                                     IPatientAccount patient, IPatientEncounter.Default encounter) {
        return Maybe.just(prescription)
                .map(prescriptionToUse -> {
                    ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input input;
                    final boolean connected = clientService.isConnected();

                    // For a prescriber, the first two options are offered only while connected,
                    // and the last two only for an inpatient encounter.
                    if (authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
                        final boolean encounterIsInpatient = encounter.getType() == IPatientEncounter.Type.Inpatient;

                        input = new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input(
                            app.getString(connected
                                ? R.string.text_end_encounter_prescriptions_require_action
                                : R.string.text_end_encounter_prescriptions_require_action_offline),
                            prescriptionToUse,
                            // the first two options depend on connectivity
                            connected, connected, true, true,
                            encounterIsInpatient, encounterIsInpatient);
                    } else if (authenticatedUser.hasRole(IPerson.Role.PrescriberAssistant)) {
                        // A prescriber assistant gets only the fourth option, and the message
                        // names the encounter's principal participant.
                        input = new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input(
                            app.getString(R.string.text_end_encounter_prescriptions_require_action_assistant,
                                encounter.getPrincipalParticipant().getFullName()),
                            prescriptionToUse,
                            false, false, false, true,
                            false, false);
                    } else
                        throw new IllegalStateException("only a prescriber or prescriber assistant can take action on an unfinished prescription");

                    return input;
                })
                .flatMap(input -> openDialogMaybeWithPositiveResult(input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.InputAndObserver.FACTORY))
                .flatMap(action -> {
                    // Each dialog action maps to one follow-up. The two no-preview actions differ
                    // only in the flag passed.
                    switch (action) {
                        case Send: return sendPrescriptions(data, prescription, patient, encounter, true);
                        case SendToPharmacy: return sendPrescriptionsToPharmacy(data, prescription, patient, encounter, true);
                        case Print: return printPrescriptions(data, prescription, patient, encounter, true);
                        case Cancel: return cancelPrescription(data, prescription);
                        case IncludeWithDischargeSummary: return sendPrescriptionsNoPreview(data, false, patient, encounter);
                        case MarkAsAdministeredDuringAdmission: return sendPrescriptionsNoPreview(data, true, patient, encounter);
                    }

                    // Any action not handled above yields empty.
                    return Maybe.empty();
                });
    }

    private Maybe<DischargePatientDialogViewModel.Result> initiateDischargePatient(IPatientAccount patient, IPatientEncounter.Default encounter) {
        return openDialogMaybeWithPositiveResult(new DischargePatientDialogViewModel.Input(patient, encounter), DischargePatientDialogViewModel.InputAndObserver.FACTORY);
    }

    private Maybe<IPatientEncounterLocationTransfer> initiateTransferPatient(IPatientEncounter.Default encounter) {
        // A null department becomes the empty string before the transfer rules see it.
        final String currentDepartment = Utils.defaultString(encounter.getDepartment(), "");

        return Maybe.just(currentDepartment)
                .compose(applyPatientTransferInitiatedEventRules)
                .flatMap(department -> openDialogMaybeWithPositiveResult(new TransferPatientDialogViewModel.Input(department),
                        TransferPatientDialogViewModel.InputAndObserver.FACTORY)
                    .map(result -> result.transfer))
                .flatMap(transfer -> transferPatient(transfer, encounter));
    }

    /**
     * Emits true when a document was saved or the user confirmed leaving without saving. Any error
     * maps to false.
     */
    private Single<Boolean> launchDocumentPreviewActivityForDischargeSummary(IPatientAccount patient, IPatientEncounter encounter) {
        return observables.dischargeSummaryDocumentType()
                .flatMapSingle(documentType -> launchActivity(new DocumentPreviewActivityRequest.Request(IntentsAndBundles.DocumentPreviewAction.View, documentType,
                        null, patient, encounter.getURI(), observables.activeDocuments.getValue(), null, null, null)
                        .setAllowSave(true)
                        .setAllowPrint(true)
                        .setAllowShare(true)
                        .setPrintRequiresSend(true)
                        .setExitAfterShare(true)
                        .setConfirmNoSave(true)
                        .setConfirmNoSaveMessage(app.getString(R.string.text_encounter_discharge_create_summary_no_save_confirmation)),
                        DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY))
                .map(result -> result.document != null || result.noSaveConfirmed)
                .onErrorReturnItem(false);
    }

    private Maybe<ServiceInvoiceWrapper> launchDocumentPreviewActivityForInvoice(ServiceInvoiceWrapper invoiceModelWrapper,
            IntentsAndBundles.DocumentPreviewAction defaultAction, IDocumentType documentType, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
        return invoiceModelWrapper
                .unwrapMaybe()
                .flatMap(invoice -> launchActivity(new DocumentPreviewActivityRequest.Request(defaultAction, documentType, null, addPatientAccountData(patientAccount),
                                                        patientEncounter.getURI(), observables.activeDocuments.getValue(), null, null,
                                                        IInvoice.Default.CopyHelpers.copyOf(invoice))
                                                                   .setAllowPrint(true)
                                                                   .setAllowShare(invoice.getStatus() != IInvoice.Status.Unsubmitted)
                                                                   .setAllowSubmit(invoice.getStatus() == IInvoice.Status.Unsubmitted)
                                                                   .setPrintRequiresSend(true)
                                                                   .setSendBeforePrint(true),
                                                DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                        .flatMapMaybe(result -> {
                            // A null model means the preview did not change the invoice, so the
                            // original wrapper is passed on and the active list is left unchanged.
                            if (result.model != null) {
                                return Maybe.just(serviceModelWrapperFactory.wrapInvoice((IInvoice) result.model))
                                        .doOnSuccess(invoiceWrapper -> addOrUpdateActiveInvoice(invoiceWrapper, patientEncounter));
                            } else {
                                return Maybe.just(invoiceModelWrapper);
                            }
                        }));
    }

    private Maybe<EditInvoiceActivityRequest.Result> launchEditInvoiceActivity(EditInvoiceActivityRequest.Request request) {
        return launchActivity(request, EditInvoiceActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                .flatMapMaybe(result -> {
                    // A cancelled editor, or one returning no invoice, completes empty so no save
                    // or send step runs.
                    if (result.canceled || result.invoice == null) {
                        return Maybe.empty();
                    } else {
                        return Maybe.just(result);
                    }
                });
    }

    /**
     * Opens the invoice editor for a new invoice (null existingInvoice) or an existing one, then
     * saves, sends, prints or shares depending on the action the editor returns. Completes empty
     * if the user cancels.
     */
    private Maybe<ServiceInvoiceWrapper> launchInvoiceActivityAndProcessResult(IInvoice existingInvoice, boolean isCreate, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
        return Maybe.just(Optional.fromNullable(existingInvoice))
                .zipWith(observables.activeInvoices.take(1).lastElement().flatMap(ServiceInvoiceWrapper.functionUnwrapListMaybe()), RxUtils.functionAsPair())
                .map(pair -> {
                    IInvoice invoice = pair.getValue0().orNull();
                    // A copy, so the active invoice list itself is never modified. The invoice
                    // being edited is removed by URI so the editor does not see it twice.
                    List<IInvoice> otherInvoices = new ArrayList<>(pair.getValue1());
                    if (invoice != null) {
                        for (Iterator<IInvoice> iterator = otherInvoices.iterator(); iterator.hasNext(); ) {
                            IInvoice otherInvoice = iterator.next();
                            if (otherInvoice.getURI().equals(invoice.getURI())) {
                                iterator.remove();
                            }
                        }
                    }
                    return new EditInvoiceActivityRequest.Request(authenticatedUserUri, patientAccount, patientEncounter)
                                   .setInvoice(invoice)
                                   .setOtherInvoices(otherInvoices)
                                   .setLocale(locale)
                                   .setAllowEditing(invoice == null || invoice.getPayments() == null || invoice.getPayments().isEmpty());
                })
                .flatMap(request -> {
                    if (isCreate) {
                        return Maybe.just(request)
                                .compose(this.applyInvoiceCreateInitiatedEventRules);
                    } else {
                        return Maybe.just(request)
                                .compose(this.applyInvoiceUpdateInitiatedEventRules);
                    }
                })
                .flatMap(this::launchEditInvoiceActivity)
                .flatMap(result -> {
                    // Notes added in the editor are merged into the active EHR entries before the
                    // invoice action runs.
                    if (result.notesAdded == null || result.notesAdded.getNoteCount() == 0) {
                        return Maybe.just(result);
                    } else {
                        return processEHREntryUpdates(getActiveEHRCompositionEntries(true, null), false, result.notesAdded, null, true,
                                patientEncounter)
                                .map(RxUtils.functionJust(result));
                    }
                })
                .flatMap(result -> observables.invoiceDocumentType()
                        .flatMapMaybe(defaultInvoiceDocumentType -> {
                            final IDocumentType defaultInvoiceType = defaultInvoiceDocumentType.orNull();
                            final Uri defaultInvoiceTypeUri = (defaultInvoiceType != null) ? (defaultInvoiceType.getURI()) : (null);

                            ServiceInvoiceWrapper invoiceWrapper = serviceModelWrapperFactory.wrapInvoice(result.invoice);

                            switch (result.action) {
                                case Save:
                                    IInvoice.Default invoiceCopy = IInvoice.Default.CopyHelpers.asDefault(result.invoice);
                                    if (isCreate) {
                                        return createInvoice(invoiceCopy, defaultInvoiceTypeUri, patientEncounter);
                                    } else {
                                        return updateInvoice(invoiceWrapper, invoiceCopy, defaultInvoiceTypeUri, patientEncounter);
                                    }


                                case Send:
                                    // Accounts whose patient is a CyreNix user are sent the
                                    // invoice; other accounts go through send-and-share.
                                    if (PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient())) {
                                        return initiateSendInvoice(invoiceWrapper, defaultInvoiceTypeUri, patientEncounter);
                                    } else {
                                        return initiateSendAndShareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
                                    }


                                case SendAndPrint:
                                    // Print and share need a document type; the same check applies
                                    // under SendAndShare.
                                    if (defaultInvoiceType == null) {
                                        return Maybe.error(new Exception(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                    }

                                    // An unsubmitted invoice goes through the send-and-print flow.
                                    // One already sent is only printed, after saving any edits if
                                    // saveRequired.
                                    if (invoiceWrapper.unwrap().getStatus() == IInvoice.Status.Unsubmitted) {
                                        return initiateSendAndPrintInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
                                    }

                                    if (result.saveRequired) {
                                        return updateInvoice(invoiceWrapper, IInvoice.Default.CopyHelpers.asDefault(result.invoice), defaultInvoiceTypeUri, patientEncounter)
                                                .flatMap(unused -> printInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter));
                                    } else {
                                        return printInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
                                    }


                                case SendAndShare:
                                    if (defaultInvoiceType == null) {
                                        return Maybe.error(new Exception(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                    }

                                    if (invoiceWrapper.unwrap().getStatus() == IInvoice.Status.Unsubmitted) {
                                        return initiateSendAndShareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
                                    }

                                    if (result.saveRequired) {
                                        return updateInvoice(invoiceWrapper, IInvoice.Default.CopyHelpers.asDefault(result.invoice), defaultInvoiceTypeUri, patientEncounter)
                                                .flatMap(unused -> shareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter));
                                    } else {
                                        return shareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
                                    }


                                default:
                                    return Maybe.empty();
                            }
                        })
                );
    }

    private Maybe<AddAttachmentDialogViewModel.Result> openAddAttachmentDialog(AddAttachmentDialogViewModel.Input input) {
        return openDialogMaybe(input, AddAttachmentDialogViewModel.InputAndObserver.FACTORY)
                .map(result -> (AddAttachmentDialogViewModel.Result)result.positiveResult);
    }

    private Maybe<Optional<IPatientEncounter.Default>> prepareEndActiveEncounter(IPatientAccount patientAccount,
            IPatientEncounter.Default patientEncounter) {
        return Maybe.just(patientEncounter)
                .compose(this.applyEncounterEndInitiatedEventRules)
                .flatMap(new Function<IPatientEncounter.Default, Maybe<IPatientEncounter.Default>>() {
                    // State shared by every pass of the repeat loop below. The signal is set once
                    // a pass reports nothing left to resolve, and the flag array keeps the user's
                    // "end without invoicing" choice across passes.
                    BehaviorSubject<Boolean> finalIterationSignal = BehaviorSubject.createDefault(false);
                    boolean[] ignoreUninvoicedItems = { false };

                    @Override
                    public Maybe<IPatientEncounter.Default> apply(IPatientEncounter.Default originalEncounter) {
                        // Each pass resolves at most one pending item and emits false so the loop
                        // runs again, or emits true once nothing is pending. A pass that ends
                        // empty (missing role, or the user backed out) becomes a
                        // NoSuchElementException at toSingle. That is mapped to false here, and
                        // the whole end-encounter flow then completes empty.
                        return Maybe.just(RxUtils.SIGNAL)
                                .flatMap(unused -> processUnprocessedObjectsOnEncounterEnd(patientAccount, originalEncounter, ignoreUninvoicedItems, authenticatedUser)
                                        .doOnSuccess(result -> {
                                            if (result) {
                                                finalIterationSignal.onNext(true);
                                            }
                                        }))
                                .toSingle()
                                .repeatWhen(handler -> handler.flatMapMaybe(unused1 -> finalIterationSignal.flatMapMaybe(isFinalIteration -> {
                                    if (isFinalIteration) {
                                        return Maybe.empty();
                                    } else {
                                        return Maybe.just(RxUtils.SIGNAL);
                                    }
                                }).firstElement()))
                                .filter(RxUtils.PREDICATE_TRUE)
                                .firstElement()
                                .onErrorResumeNext(e -> {
                                    if (e instanceof NoSuchElementException) {
                                        return Maybe.just(false);
                                    } else {
                                        return Maybe.error(e);
                                    }
                                })
                                .flatMap(result -> {
                                    if (!result) {
                                        return Maybe.empty();
                                    } else {
                                        return Maybe.just(originalEncounter);
                                    }
                                });
                    }
                })
                .flatMap(endingOrEndedEncounter -> {
                    // Only inpatient encounters go through discharge. Other types yield absent, so
                    // the encounter is ended without extra end data.
                    if (endingOrEndedEncounter.getType() != IPatientEncounter.Type.Inpatient) {
                        return Maybe.just(Optional.<IPatientEncounter.Default>absent());
                    } else {
                        return initiateDischargePatient(patientAccount, endingOrEndedEncounter)
                                .flatMap(dischargePatientResult -> {
                                    // A fresh encounter carrying only the discharge end time and
                                    // notes is passed on as the end data.
                                    Maybe<Optional<IPatientEncounter.Default>> processDischargeResult = Maybe.just(
                                            Optional.of(new IPatientEncounter.Default().setEndTime(dischargePatientResult.dischargeDate)
                                                                       .setEndNotes(dischargePatientResult.dischargeNotes))
                                    );

                                    if (dischargePatientResult.createDischargeSummary) {
                                        return launchDocumentPreviewActivityForDischargeSummary(patientAccount,
                                                endingOrEndedEncounter.setEndTime(dischargePatientResult.dischargeDate)
                                                        .setEndNotes(dischargePatientResult.dischargeNotes))
                                                .flatMapMaybe(success -> {
                                                    // If the discharge summary preview did not succeed,
                                                    // the flow ends empty and the encounter is not
                                                    // ended.
                                                    if (success) {
                                                        return processDischargeResult;
                                                    } else {
                                                        return Maybe.empty();
                                                    }
                                                });
                                    } else {
                                        return processDischargeResult;
                                    }
                                });
                    }
                });
    }

    private Completable prepareForAndEndActiveEncounter(IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
        return prepareEndActiveEncounter(patientAccount, patientEncounter)
                .flatMapCompletable(updatedPatientEncounterOptional -> endActiveEncounter(updatedPatientEncounterOptional.orNull()));
    }

    private Maybe<Object> prepareForAndEndActiveEncounterMaybe(IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
        return prepareEndActiveEncounter(patientAccount, patientEncounter)
                .flatMap(updatedPatientEncounterOptional ->
                        endActiveEncounter(updatedPatientEncounterOptional.orNull()).andThen(Maybe.just(RxUtils.SIGNAL))
                );
    }

    private Maybe<ServiceInvoiceWrapper> printInvoice(ServiceInvoiceWrapper invoiceModelWrapper, IDocumentType printingDocumentType, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
        return launchDocumentPreviewActivityForInvoice(invoiceModelWrapper,
                IntentsAndBundles.DocumentPreviewAction.Print, printingDocumentType, patientAccount, patientEncounter);
    }

    private Maybe<ServicePrescriptionWrapper> printPrescriptions(PrescriptionsData prescriptionsData, IPrescription.Default preferredPrescription, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter, boolean printRequiresSend) {
        return doPrescriptionPreviewAction(prescriptionsData, preferredPrescription,
                PrescriptionPreviewActivityRequest.Action.Print, false, false, printRequiresSend,
                patientAccount, patientEncounter);
    }

    private Maybe<List<? extends IEHRCompositionEntry>> processEHREntryUpdates(List<? extends IEHRCompositionEntry> entries, boolean preserveExistingEntries,
            INotes noteEntriesToImport, IMeasurableParameters measurableParameters, boolean preserveEmptyEntries,
            IPatientEncounter.Default patientEncounter) {
        return cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset()
                .flatMapMaybe(ehrMetadataAsset -> {
                    List<IEHRCompositionEntry.Default> updatedEntries = EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                            entries, noteEntriesToImport, measurableParameters, true, preserveEmptyEntries, ehrMetadataAsset);
                    // Nothing to store, so the EHR update call is skipped and an empty list is
                    // emitted.
                    if (updatedEntries.size() == 0) {
                        return Maybe.just(Collections.emptyList());
                    } else {
                        return updateEHREntries(updatedEntries, preserveExistingEntries, patientEncounter);
                    }
                });
    }

    /**
     * Handles only the first pending item it finds, in this order: New prescriptions, Unsubmitted
     * invoices, then uninvoiced notes. It emits false after handling one so the caller checks
     * again. It emits true when none remain, and completes empty when the user lacks the needed
     * role or abandons the step.
     */
    private Maybe<Boolean> processUnprocessedObjectsOnEncounterEnd(IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter,
            boolean[] ignoreUninvoicedItems, IPerson authenticatedUser) {
        Maybe<Boolean> endMaybe = Maybe.just(false);

        Function<Object, Maybe<Boolean>> continuationFunction = unused -> endMaybe;

        // incomplete prescriptions
        for (PrescriptionsData prescriptionsData : observables.activePrescriptionsData.getValue()) {
            if (prescriptionsData.getPrescriptionStatus() != IPrescription.Status.New) {
                continue;
            }

            if (!authenticatedUser.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant)) {
                return alert(R.string.text_end_encounter_prescriptions_require_action_non_prescriber_or_assistant)
                        .andThen(Maybe.empty());
            }

            // may need to create prescription
            return prescriptionsData.getPrescriptionWithContextObjects(patientAccount, patientEncounter)
                    .flatMapMaybe(activePrescriptionWithContextObjects -> initiateCompleteUnfinishedPrescription(prescriptionsData,
                            activePrescriptionWithContextObjects, patientAccount, patientEncounter))
                    .flatMap(continuationFunction);
        }

        // unsubmitted invoices present
        for (ServiceInvoiceWrapper invoiceModelWrapper : observables.activeInvoices.getValue()) {
            IInvoice invoice = invoiceModelWrapper.unwrap();
            if (invoice.getStatus() != IInvoice.Status.Unsubmitted) {
                continue;
            }

            if (!authenticatedUser.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant,
                    IPerson.Role.PatientInvoiceManager)) {
                return alert(R.string.text_end_encounter_unsubmitted_invoices_non_prescriber_or_assistant)
                        .andThen(Maybe.empty());
            }

            // Positive submits the invoice, using the default invoice document type's URI when one
            // exists. Negative removes the invoice instead, so either way it no longer blocks the
            // next pass.
            return confirm(
                    new DialogViewModel.Config().setMessageResId(R.string.text_end_encounter_unsubmitted_invoices)
                                    .setPositiveButtonResId(R.string.text_end_encounter_submit_invoice)
                                    .setNegativeButtonResId(R.string.text_end_encounter_cancel_invoice)
                                    .setUseStackedButtonLayout(true)
                    )
                    .flatMap(submitInvoice -> (submitInvoice ? observables.invoiceDocumentType()
                            .flatMapMaybe(optionalDefaultInvoiceDocumentType -> this.initiateSendInvoice(invoiceModelWrapper,
                                    optionalDefaultInvoiceDocumentType.isPresent() ? (optionalDefaultInvoiceDocumentType.get().getURI())
                                            : (null), patientEncounter)).ignoreElement()
                            : removeInvoice(invoiceModelWrapper, patientEncounter))
                            .andThen(endMaybe));
        }

        // uninvoiced notes, unless the user already chose to end without invoicing
        if (!ignoreUninvoicedItems[0]) {
            int numUninvoicedNotes = InvoiceHelper.getUninvoicedInvoiceableNoteUris(this.getActiveEHRCompositionEntries(false, null),
                    ServiceInvoiceWrapper.unwrapListModels(observables.activeInvoices.getValue())).size();
            if (numUninvoicedNotes > 0) {
                // at this point all created invoices are already submitted

                if (!authenticatedUser.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant,
                        IPerson.Role.PatientInvoiceManager)) {
                    return alert(app.getString(R.string.text_end_encounter_uninvoiced_notes_present, numUninvoicedNotes))
                            .andThen(Maybe.empty());
                }

                return confirm(new DialogViewModel.Config()
                                       .setMessage(app.getString(R.string.text_end_encounter_uninvoiced_notes_present, numUninvoicedNotes))
                                       .setPositiveButtonResId(R.string.text_end_encounter_create_invoice)
                                       .setNegativeButtonResId(R.string.text_end_encounter_without_invoicing)
                                       .setUseStackedButtonLayout(true)
                )
                        .flatMap(createInvoice -> (createInvoice ? this.initiateCreateInvoice(patientAccount, patientEncounter).ignoreElement()
                                        : Completable.complete())
                                           .doOnComplete(() -> ignoreUninvoicedItems[0] = !createInvoice)
                                           .andThen(endMaybe));
            }
        }

        return Maybe.just(true);
    }

    private void removeActiveInvoice(ServiceInvoiceWrapper invoiceModelWrapper, IPatientEncounter.Default patientEncounter) {
        IInvoice invoice = invoiceModelWrapper.unwrap();

        patientEncounter.removeInvoice(invoice);

        // The list held by the subject is changed in place and then re-emitted. The removal event
        // is sent only for invoices that were already submitted.
        List<ServiceInvoiceWrapper> invoices = observables.activeInvoices.getValue();
        int index = invoices.indexOf(invoiceModelWrapper);
        if (index != -1) {
            invoices.remove(index);
            observables.activeInvoices.onNext(invoices);
        }

        if (invoice.getStatus() != IInvoice.Status.Unsubmitted) {
            observables.invoiceModelRemovals.onNext(invoice);
        }
    }

    private void removeActivePatientAccountDocument(IPatientAccountDocument patientAccountDocument, IPatientEncounter.Default patientEncounter) {
        patientEncounter.removeDocument(patientAccountDocument);

        List<IPatientAccountDocument> activeDocuments = observables.activeDocuments.getValue();
        int index = activeDocuments.indexOf(patientAccountDocument);
        if (index != -1) {
            activeDocuments.remove(index);
            observables.activeDocuments.onNext(activeDocuments);
        }

        // Sent even when the document was not in the active list.
        observables.documentModelRemovals.onNext(patientAccountDocument);
    }

    private Completable removeInvoice(ServiceInvoiceWrapper invoiceModelWrapper, IPatientEncounter.Default patientEncounter) {
        return invoiceModelWrapper.unwrapSingle()
                .flatMapCompletable(patientService::removeInvoice)
                .doOnComplete(() -> this.removeActiveInvoice(invoiceModelWrapper, patientEncounter));
    }

    private Single<Pair<BigDecimal, UnitCode>> resolvePatientWeight(IPatientAccount relatedTemporaryPatientAccount, IPatientEncounter.Default patientEncounter) {
        return observables.patientEHRHistory.take(1)
                .flatMapSingle(single -> single.map(patientHistory -> {
                    // A copy, so setting the EHR history does not change the account's own
                    // patient.
                    IPatient.Default patient = IPatient.Default.CopyHelpers.copyOf((IPatient) relatedTemporaryPatientAccount.getPatient());
                    patient.setEHREntries(IEHRCompositionEntry.Default.CopyHelpers.asDefault(patientHistory));

                    ValueWithUnit existingWeight = PatientAccountHelper.getLatestPatientWeight(patient, patientEncounter, app);
                    Pair<BigDecimal, UnitCode> weight = Pair.with(existingWeight.value, existingWeight.unit);
                    return weight;
                }))
                .last(Pair.with(null, null));
    }

    private Maybe<ServiceInvoiceWrapper> sendInvoice(EventRuleApplicationHelper.InvoiceWrapperAndUpdate invoiceWrapperAndUpdate,
            Uri invoiceDocumentTypeUri, IPatientEncounter.Default patientEncounter) {
        // Uses the language preferred for the invoice document type. Without a document type, it
        // uses this view model's locale.
        Locale selectedLocale = (invoiceDocumentTypeUri != null)
                                        ? PreferencesHelper.getDocumentTypeLanguage(invoiceDocumentTypeUri, authenticatedUserUri,
                                                        app)
                                        : (this.locale);

        return Maybe.just(invoiceWrapperAndUpdate)
                .compose(this.applyInvoiceBeforeSendEventRules)
                .flatMap(updatedInvoiceWrapperAndUpdate -> {
                    // an invoice without a URI has not been created yet, so it is created within the active encounter
                    if (((ServiceInvoiceWrapper) updatedInvoiceWrapperAndUpdate.target).unwrap().getURI() == null) {
                        // Without a URI the invoice has not been created yet, so it is created in
                        // the active encounter. Otherwise the existing wrapper is updated.
                        return getActiveEncounterInitial()
                                .flatMap(activeEncounter -> patientService
                                        .createOrUpdateInvoice(new PatientService.CreateOrUpdateInvoiceInput(
                                                activeEncounter, null, (IInvoice.Default) updatedInvoiceWrapperAndUpdate.update, selectedLocale))
                                        .toMaybe());
                    } else {
                        return patientService.createOrUpdateInvoice(new PatientService.CreateOrUpdateInvoiceInput(null,
                                (ServiceInvoiceWrapper) updatedInvoiceWrapperAndUpdate.target, (IInvoice.Default) updatedInvoiceWrapperAndUpdate.update, selectedLocale))
                                .toMaybe();
                    }
                })
                .compose(this.applyInvoiceAfterSendEventRules)
                .map(serviceModelWrapperFactory.functionWrapInvoice())
                .doOnSuccess(invoiceModelWrapper -> addOrUpdateActiveInvoice(invoiceModelWrapper, patientEncounter));
    }

    private Maybe<ServicePrescriptionWrapper> sendPrescriptions(
        PrescriptionsData prescriptionsData,
        IPrescription.Default pendingPrescription,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter,
        boolean forInpatientUse
        )
        {
        // send, sendToPharmacy and share pass the same arguments to doPrescriptionPreviewAction
        // and differ only in the action.
        return doPrescriptionPreviewAction(
            prescriptionsData, pendingPrescription,
            PrescriptionPreviewActivityRequest.Action.Send,
            false, false,
            forInpatientUse,
            patientAccount, patientEncounter
            );
        }

    private Maybe<ServicePrescriptionWrapper> sendPrescriptionsNoPreview(
        PrescriptionsData prescriptionsData,
        boolean forInpatientUse,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter
        )
        {
        return prescriptionsData.getPrescriptionWithContextObjects(patientAccount, patientEncounter)
            .flatMapMaybe(prescriptionWithContextObjects -> {
                // The status is set to Unfilled, so updatePrescription fires the sent signal when
                // the rules and service leave that status. Usage is only changed for inpatient use
                // and is otherwise left as it is.
                prescriptionWithContextObjects.setStatus( IPrescription.Status.Unfilled );
                if ( forInpatientUse )
                    prescriptionWithContextObjects.setUsage( IPrescription.Usage.InpatientAdministration );
                // Only the latest prescription wrapper from the updated data is passed on to the
                // caller.
                return updatePrescription( prescriptionsData, prescriptionWithContextObjects )
                    .map( prescriptionsData1 -> prescriptionsData1.latestPrescriptionWrapper );
                });
        }

    private Maybe<ServicePrescriptionWrapper> sendPrescriptionsToPharmacy(
        PrescriptionsData prescriptionsData,
        IPrescription.Default pendingPrescription,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter,
        boolean forInpatientUse
        )
        {
        return doPrescriptionPreviewAction(
            prescriptionsData, pendingPrescription,
            PrescriptionPreviewActivityRequest.Action.SendToPharmacy,
            false, false,
            forInpatientUse,
            patientAccount, patientEncounter
            );
        }

    private Maybe<ServiceInvoiceWrapper> shareInvoice(ServiceInvoiceWrapper serviceInvoiceWrapper, IDocumentType activeInvoiceDocumentType, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter)
        {
        return launchDocumentPreviewActivityForInvoice( serviceInvoiceWrapper,
            IntentsAndBundles.DocumentPreviewAction.Share,
            activeInvoiceDocumentType,
            patientAccount,
            patientEncounter
            );
        }

    private Maybe<ServicePrescriptionWrapper> sharePrescriptions(
        PrescriptionsData prescriptionsData,
        IPrescription.Default pendingPrescription,
        IPatientAccount patientAccount,
        IPatientEncounter.Default patientEncounter,
        boolean forInpatientUse )
        {
        return doPrescriptionPreviewAction(
            prescriptionsData, pendingPrescription,
            PrescriptionPreviewActivityRequest.Action.Share,
            false, false,
            forInpatientUse, patientAccount, patientEncounter
            );
        }

    /*
     * Starts a new encounter for the patient. The currently active encounter, if any, is
     * recorded as the previous encounter of the new one.
     */
    private Maybe<ServicePatientEncounterWrapper> startNewEncounter(
        IPatientEncounter.Default argEncounter, IPrescriber prescriber, boolean convertsToAdmission
        )
        {
        // A caller's encounter is changed in place: its principal participant and previous
        // encounter are set on that object. A random client UUID is only assigned when no
        // encounter is passed in.
        IPatientEncounter.Default encounter = null != argEncounter ?argEncounter : (IPatientEncounter.Default) new IPatientEncounter.Default().setClientUUID(Utils.createRandomUUID());
        if ( null != prescriber )
            encounter.setPrincipalParticipant( (IPrescriber.Default) new IPrescriber.Default().setURI( prescriber.getURI() ) );

        final IPatientEncounter.Default encounterFinal = encounter;
        // Only the first emission of the active encounter observable is used. If that observable
        // completes without a value, lastElement is empty, nothing below runs and no encounter is
        // started.
        return getActiveEncounterInitialObservable()
            .take( 1 )
            .lastElement()
            .flatMap( encounterInitialOptional -> {
                if ( encounterInitialOptional.isPresent() )
                    encounterFinal.setPreviousEncounter( (IPatientEncounter.Default) new IPatientEncounter.Default().setURI( encounterInitialOptional.get().getURI() ) );
                // The order is before-start rules, then the service call, then the started rules.
                // If the before-start rules complete empty, beginNewPatientEncounter is never
                // called.
                return Maybe.just( encounterFinal )
                    .compose(applyEncounterBeforeStartEventRules)
                    .flatMap(localEncounter -> getPatientAccountWrapper()
                        .flatMap(account -> patientService.beginNewPatientEncounter(account, localEncounter).toMaybe()))
                    .compose(applyEncounterStartedEventRules)
                    .doOnSuccess(serviceEncounterWrapperAfterBegin -> {
                    // Observers see the new encounter before the admission conversion signal,
                    // which is sent only when convertsToAdmission is set. The list refresh request
                    // comes last.
                    observables.activeEncounterInitiated.onNext( serviceEncounterWrapperAfterBegin );
                    if ( convertsToAdmission )
                        observables.activeEncounterConvertedDueToAdmissionSignals.onNext( RxUtils.SIGNAL );
                    observables.requestSignals.onNext( RequestSignal.RefreshPatientsList );
                        // The after-start rules run on their own subscription.
                        Maybe<ServicePatientEncounterWrapper>
                            serviceEncounterWrapperAfterBeginMaybe = Maybe.just( serviceEncounterWrapperAfterBegin );
                        Completable applyEncounterAfterStartEventRulesCompletable =
                            serviceEncounterWrapperAfterBeginMaybe
                                .compose( applyEncounterAfterStartEventRules )
                                .ignoreElement();
                        // The returned Maybe emits without waiting for the after-start rules.
                        // Their subscription is held through addDisposable instead.
                        addDisposable( applyEncounterAfterStartEventRulesCompletable
                            .compose( standardControllerOperationCompletableComposer )
                            .subscribe() );
                    })
                    ;
                });
        }

    private Maybe<ServicePatientEncounterWrapper> startNewEncounterFromAppointment(
        ServiceScheduledPatientEncounterWrapper appointmentWrapper
        )
        {
        // Unlike startNewEncounter, no client UUID, principal participant or previous encounter is
        // set here. The appointment supplies the context to the service.
        IPatientEncounter.Default encounterFinal = new IPatientEncounter.Default();
        return Maybe.just( encounterFinal )
            .compose(applyEncounterBeforeStartFromAppointmentEventRules)
            .flatMap(localEncounter -> getPatientAccountWrapper()
                .flatMap(patientAccountWrapper ->
                    patientService.beginEncounterFromAppointment( patientAccountWrapper, appointmentWrapper, localEncounter )
                    .toMaybe()))
            .compose(applyEncounterStartedEventRules)
            .doOnSuccess(serviceEncounterWrapperAfterBegin -> {
                observables.activeEncounterInitiated.onNext( serviceEncounterWrapperAfterBegin );
                // Emitted after activeEncounterInitiated, so observers of the appointment can rely
                // on the new encounter being published first.
                observables.appointmentStartedAnEncounter.onNext( appointmentWrapper );
                observables.requestSignals.onNext( RequestSignal.RefreshPatientsList );
                // The after-start rules run on their own subscription.
                Maybe<ServicePatientEncounterWrapper>
                    serviceEncounterWrapperAfterBeginMaybe = Maybe.just( serviceEncounterWrapperAfterBegin );
                Completable applyEncounterAfterStartEventRulesCompletable =
                    serviceEncounterWrapperAfterBeginMaybe
                        .compose( applyEncounterAfterStartEventRules )
                        .ignoreElement();
                addDisposable( applyEncounterAfterStartEventRulesCompletable
                    .compose( standardControllerOperationCompletableComposer )
                    .subscribe() );
                })
            ;
        }

    private Maybe<? extends IPatientEncounterLocationTransfer> transferPatient(
        IPatientEncounterLocationTransfer transfer, IPatientEncounter.Default patientEncounterMutable
        )
        {
        // The order is before-transfer rules, the service transfer on the active encounter, then
        // after-transfer rules. Local state only changes after all three succeed.
        return Maybe.just( transfer )
            .compose(applyBeforePatientTransferEventRules)
            .flatMap( transfer1 -> getActiveEncounterInitial()
                .flatMap( encounter -> patientService.transferPatient( encounter, transfer1 ).toMaybe() )
                )
            .compose(applyAfterPatientTransferEventRules)
            .doOnSuccess( encounterTransfer -> {
                // The newest transfer goes first.
                List transfers = Utils.newListIfNull( patientEncounterMutable.getTransfers() );
                transfers.add( 0, IPatientEncounterLocationTransfer.Default.CopyHelpers.asDefault( encounterTransfer ) );
                patientEncounterMutable.setDepartment( encounterTransfer.getFromDepartment() );
                // Locations 1 to 3 and their details take the destination values of the transfer.
                patientEncounterMutable.setLocation1( encounterTransfer.getToLocation1() );
                patientEncounterMutable.setLocation1Detail( encounterTransfer.getToLocation1Detail() );
                patientEncounterMutable.setLocation2( encounterTransfer.getToLocation2() );
                patientEncounterMutable.setLocation2Detail( encounterTransfer.getToLocation2Detail() );
                patientEncounterMutable.setLocation3( encounterTransfer.getToLocation3() );
                patientEncounterMutable.setLocation3Detail( encounterTransfer.getToLocation3Detail() );
                // The encounter receives copies of the list, not the list built here.
                patientEncounterMutable.setTransfers( IPatientEncounterLocationTransfer.Default.CopyHelpers.copiesOf( transfers ) );
                // Sent last, so the status area reads the fully updated encounter.
                observables.refreshActiveEncounterStatusAreaSignals.onNext( RxUtils.SIGNAL );
            })
            ;
        }

    private void updateActivePhotos(List<? extends IPatientPhoto> activePhotosToAdd, IPatientEncounter.Default patientEncounterMutable)
        {
        // When the current list is not empty, that same list instance is changed and emitted
        // again. An empty value is replaced by a new list.
        List activePhotosPrevious = (List) observables.activePhotos.getValue();
        if ( activePhotosPrevious.isEmpty() )
            activePhotosPrevious = new ArrayList<>();
        for ( IPatientPhoto photo : activePhotosToAdd )
            {
            // Each insert goes to index 0, so a batch ends up reversed ahead of the older photos.
            // Adding [a, b] to [x] gives [b, a, x].
            patientEncounterMutable.addPhoto( IPatientPhoto.Default.CopyHelpers.asDefault( photo ) );
            // Newest photos go first.
            activePhotosPrevious.add( 0, serviceModelWrapperFactory.wrapPatientPhoto( photo ) );
            }
        // The list is published before the updated signal, so signal handlers read the new list.
        observables.activePhotos.onNext( activePhotosPrevious );
        observables.activePhotosUpdatedSignals.onNext( RxUtils.SIGNAL );
        }

    private Maybe<List<? extends IEHRCompositionEntry>> updateEHREntries(
        List<? extends IEHRCompositionEntry> addedEntries, boolean isCreate, IPatientEncounter.Default patientEncounter1
        )
        {
        MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeCreate =
            isCreate ? applyEHREntriesBeforeCreateEventRules : applyEHREntriesBeforeUpdateEventRules;
        // isCreate picks both the before and the after rule sets. Create and update rules are
        // never mixed.
        MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterCreate =
            isCreate ? applyEHREntriesAfterCreateEventRules : applyEHREntriesAfterUpdateEventRules;
        return Maybe.just( addedEntries )
            .compose( applyEHREntriesBeforeCreate )
            .flatMap( prepared -> getActiveEncounterInitial()
                .flatMap( encounter -> patientService.updatePatientEncounterEHREntries( encounter, prepared ).map( RxUtils.functionIdentity() ).toMaybe() )
                .doOnSuccess( entries -> {
                    // The encounter's EHR entries are replaced with copies of what the service
                    // returned. This runs before the after rules, which therefore see the updated
                    // state.
                    patientEncounter1.setEHREntries(
                        IEHRCompositionEntry.Default.CopyHelpers.asDefault( entries ) );
                    // The patient weight is only broadcast again when it has changed.
                    ValueWithUnit entriesWeight = PatientAccountHelper.getEncounterPatientWeight( patientEncounter1, app );
                    // An absent last value compares as null. A weight that turns null while a
                    // value was broadcast is sent on as Optional.absent().
                    ValueWithUnit lastBroadcastEntriesWeight = observables.activeEncounterPatientWeightSubject.getValue().orNull();
                    if ( !Utils.areObjectsEqual( entriesWeight, lastBroadcastEntriesWeight, true ) )
                        observables.activeEncounterPatientWeightSubject.onNext( Optional.fromNullable( entriesWeight ) );
                    // Observers get a new list, not the service's list.
                    observables.activeEHRCompositionEntries.onNext( new ArrayList<>( entries ) );
                    })
                )
            .compose( applyEHREntriesAfterCreate )
            ;
        }

    private Maybe<ServiceInvoiceWrapper> updateInvoice( ServiceInvoiceWrapper serviceInvoiceWrapperTarget, IInvoice.Default update,
        @Nullable Uri documentTemplateUri, IPatientEncounter.Default patientEncounterFinal )
        {
        return Maybe.just( EventRuleApplicationHelper.InvoiceWrapperAndUpdate.with( serviceInvoiceWrapperTarget, update ) )
            .compose( applyInvoiceBeforeUpdateEventRules )
            .flatMap( invoiceWrapperAndUpdate -> {
                // Without a document template URI, the view model's own locale is used for the
                // invoice.
                final Locale invoiceLocale = ( null != documentTemplateUri )
                    ?PreferencesHelper.getDocumentTypeLanguage( documentTemplateUri, authenticatedUserUri, app ) : locale;
                final IInvoice.Default invoiceUpdate = (IInvoice.Default)invoiceWrapperAndUpdate.update;
                // The status is cleared before the update is sent.
                invoiceUpdate.setStatus( null );
                return patientService.createOrUpdateInvoice(
                    new PatientService.CreateOrUpdateInvoiceInput( null,
                        (ServiceInvoiceWrapper)invoiceWrapperAndUpdate.target, invoiceUpdate,
                        invoiceLocale
                        ) ).toMaybe();
                })
            .compose( applyInvoiceAfterUpdateEventRules )
            .map( serviceModelWrapperFactory.functionWrapInvoice() )
            .doOnSuccess( serviceInvoiceWrapper -> {
                // Runs after the after-update rules and wrapping, so the active invoices hold the
                // wrapped result.
                addOrUpdateActiveInvoice( serviceInvoiceWrapper, patientEncounterFinal );
                });
        }

    private Maybe<PrescriptionsData> updatePrescription( PrescriptionsData prescriptionsData, IPrescription.Default update )
        {
        return Maybe.just( update )
            .compose( applyPrescriptionsBeforeUpdateEventRules )
            .flatMap( prescriptionUpdate -> {
                // A prescription with a sent status is updated together with the active
                // prescription document template.
                Maybe<Optional<IDocumentTemplate>> maybeTemplate = !prescriptionUpdate.getStatus().isSentStatus()
                    ? Maybe.just( Optional.absent() )
                    : PatientAccountHelper.resolveActiveDocumentTemplateForStandardType(
                    IDocumentType.StandardType.Prescription, authenticatedUserUri, app, observables.cachedDocumentTemplates.take( 1 ).singleOrError() )
                    .map( RxUtils.functionWrapWithOptional() );
                // zipWith needs a value from both sides. If either the account and encounter or
                // the template lookup completes empty, no update is sent.
                return getPatientAccountWithUpdatesAndActiveEncounterInitial()
                    .zipWith( maybeTemplate,
                        RxUtils.functionAsPair() )
                    .flatMap( pair -> patientService.updatePrescription(
                        new PatientService.CreateOrUpdatePrescriptionInput( addPatientAccountData( pair.getValue0() .getValue0() ),
                            pair.getValue0().getValue1(),
                            prescriptionUpdate, pair.getValue1().orNull(),
                            PreferencesHelper.getDocumentTypeLanguage(
                            null, authenticatedUserUri, app ), true )
                        )
                        .toMaybe() )
                    ;
                })
            .compose( applyPrescriptionsAfterUpdateEventRules )
            .map( prescription -> {
                // prescriptionsData is updated in place and the same instance is returned. The
                // sent signal fires only when the returned status is Unfilled.
                prescriptionsData.update( serviceModelWrapperFactory.wrapPrescription( prescription ) );
                if ( prescription.getStatus() == IPrescription.Status.Unfilled )
                    observables.activePrescriptionsSentSignals.onNext( RxUtils.SIGNAL );
                return prescriptionsData;
                })
            ;
        }

    private Completable viewPatientAccountDocument( IPatientAccountDocument document )
        {
        return viewPatientAccountDocument( document, patientService, observables.detailLoadingRequestSignals );
        }

    /**
     * Inner class: it uses the outer observables and updateActivePhotos, and it keeps the view
     * model alive while it is held.
     */
    public class EnterConsultationRoomRequest
        {

        private final IPatientAccount patientAccount;

        public IPatientAccount getPatientAccount()
            {
            return patientAccount;
            }

        /**
         * Returns the encounter captured at construction, not a current value.
         */
        public IPatientEncounter getPatientEncounterInitial()
            {
            return activePatientEncounterInitial;
            }

        public void onCounterpartyJoined( boolean counterpartyHasJoined )
            {
            observables.consultationInSession.onNext( counterpartyHasJoined );
            }

        public void onPatientPhotoAdded( IPatientPhoto photo )
            {
            patientPhotoAdds.onNext( photo );
            }

        /**
         * Photo updates are stopped first. After that, onPatientPhotoAdded no longer changes the
         * active photos.
         */
        public void onRoomLeft()
            {
            dispose();
            observables.showEnterOrExitConsultationRoom.onNext( false );
            observables.consultationInSession.onNext( false );
            observables.consultationRoomEntered.onNext( false );
            }

        private EnterConsultationRoomRequest( IPatientAccount patientAccount,
                                              IPatientEncounter activePatientEncounterInitial,
                                              IPatientEncounter.Default patientEncounter1 )
            {
            this.patientAccount = patientAccount;
            this.activePatientEncounterInitial = activePatientEncounterInitial;
            // Java runs field initializers before the constructor body, even though these fields
            // are declared at the end of the class, so patientPhotoAdds and disposables already
            // exist here. Photos reach updateActivePhotos one at a time until dispose() ends this
            // subscription.
            this.disposables.add( patientPhotoAdds.subscribe( photo -> {
                updateActivePhotos( Collections.singletonList( photo ), patientEncounter1 );
                } ) );
            }

        private void dispose()
            {
            disposables.dispose();
            }

        private final IPatientEncounter activePatientEncounterInitial;
        private final PublishSubject<IPatientPhoto> patientPhotoAdds = PublishSubject.create();
        private final CompositeDisposable disposables = new CompositeDisposable();
    }

    public enum PatientStatusDisplayMode
        {
        None,
        NoActivity,
        OpenReferral
    }

    public static class PatientStatusAreaData
        {

        /**
         * Every field keeps its default value, so texts are null and all buttons are hidden.
         *
         * This is a shared instance with every flag false and no text, used when the status area
         * has nothing to show. Its fields are public, so changing them would affect every use.
         */
        static final PatientStatusAreaData EMPTYINSTANCE = new PatientStatusAreaData();

        public CharSequence statusText;
        public boolean showStartEncounterButton;
        public boolean showStartVideoConsultationEncounterButton;
        public boolean showScheduleAppointmentButton;
        public CharSequence outstandingInvoicesIndicator;
    }

    public static class Factory implements ViewModelProvider.Factory
        {

        @SuppressWarnings( "unchecked" )
        @Override
        public <T extends ViewModel> T create( @NonNull Class<T> modelClass )
            {
            // isAssignableFrom also accepts supertypes. Asking for ViewModel.class passes the
            // check and gets this class.
            if ( !modelClass.isAssignableFrom( PatientDashboardFragmentViewModel.class ) )
                throw new IllegalArgumentException( "modelClass must be " + PatientDashboardFragmentViewModel.class.getName() );
            return (T)new PatientDashboardFragmentViewModel( injectables, appointmentsHelperFactory );
            }

        private final ViewModelCommonInjectables injectables;
        private final AppointmentsHelper.Factory appointmentsHelperFactory;

        @Inject
        public Factory( ViewModelCommonInjectables injectables, AppointmentsHelper.Factory appointmentsHelperFactory )
            {
            this.injectables = injectables;
            this.appointmentsHelperFactory = appointmentsHelperFactory;
            }
    }

    public static class ReferrerDialogFragmentViewModel extends DialogViewModel<ParcelableString, String, Null>
        {

        public static class InputAndObserver extends DialogInputAndViewModelObserver<ParcelableString, ReferrerDialogFragmentViewModel>
            {

            @Override
            public Class<ReferrerDialogFragmentViewModel> getViewModelClass()
                {
                return ReferrerDialogFragmentViewModel.class;
                }

            public InputAndObserver( ParcelableString input, DialogViewModelObserver<ReferrerDialogFragmentViewModel> viewModelObserver )
                {
                super( input, viewModelObserver );
                }
        }

        @SuppressWarnings( "unchecked" )
        public static class Factory implements ViewModelProvider.Factory
            {

            @NonNull
            @Override
            public <T extends ViewModel> T create( @NonNull Class<T> modelClass )
                {
                if ( !modelClass.isAssignableFrom( ReferrerDialogFragmentViewModel.class ) )
                    throw new IllegalArgumentException( "modelClass must be " + ReferrerDialogFragmentViewModel.class.getName() );
                return (T)new ReferrerDialogFragmentViewModel();
                }

            @Inject
            public Factory()
                {
                }
        }

        @Override
        public void setInput( ParcelableString toDialogResultBuilder )
            {
            super.setInput( toDialogResultBuilder );
            // The dialog input becomes the starting value, which is also what a positive result
            // returns if nothing is edited.
            referredBy = toDialogResultBuilder.getString();
            }

        @Override
        protected String createPositiveDialogResult()
            {
            return referredBy;
            }

        public Observable<String> referredBy()
            {
            // Emits a single value taken when this is called. Later edits through setReferredBy
            // are not pushed to subscribers.
            return Observable.just( Utils.defaultString( referredBy, "" ) );
            }

        /**
         * The edited text is stored through Utils.nullIfBlank, and createPositiveDialogResult
         * returns whatever is stored here.
         */
        public final Consumer<CharSequence> setReferredBy = charSequence -> referredBy = Utils.nullIfBlank( charSequence );
        private String referredBy;
    }

    /**
     * Holds one invoice in a BehaviorSubject so that every stream in controlObservables re-emits
     * whenever update() replaces the invoice.
     */
    public class InvoiceData extends SimpleCompositeDisposableWrapper {

        /**
         * Deletion asks for confirmation first. Answering no completes without touching the
         * invoice. The subscription is registered with addViewModelDisposable rather than this
         * wrapper's own addDisposable.
         */
        public final Consumer<? super Object> receiveDeleteInvoiceRequest =
                o ->
                        addViewModelDisposable(
                                getActiveEncounter()
                                        .flatMapCompletable(d ->

                                                confirm(R.string.text_patient_dashboard_vip_invoice_confirm_delete,R.string.text_yes)
                                                        .flatMapCompletable(b -> {
                                                            if (b) {
                                                                // The active encounter emitted above is passed along
                                                                // with the invoice wrapper, so removal targets the
                                                                // encounter that was active when the request
                                                                // arrived.
                                                                return removeInvoice(getInvoiceWrapper(), d);
                                                            }
                                                            else {
                                                                return Completable.complete();
                                                            }
                                                        }))
                                       .compose(standardControllerOperationCompletableComposer)
                                        .subscribe());

        private final BehaviorSubject<ServiceInvoiceWrapper> invoiceWrapperSubject;
        public final InvoiceView.ControlObservables controlObservables;

        private InvoiceData(ServiceInvoiceWrapper invoiceWrapper) {
            // Seeding the subject means getValue() has an invoice from construction on, and each
            // control stream emits as soon as it is subscribed.
            this.invoiceWrapperSubject = BehaviorSubject.createDefault(invoiceWrapper);
            this.controlObservables = new InvoiceView.ControlObservablesAdapter() {
                // Delete is allowed only while the invoice has no payments.
                @Override
                public Observable<Boolean> allowsDeleteInvoice() {
                    return invoiceWrapperSubject
                            .flatMap(ServiceInvoiceWrapper.functionUnwrapObservable())
                            .map(IInvoice.RxFunctions.hasNoPayments);
                }

                // Edit is allowed under the same no-payments rule as delete, tested with
                // Utils.isEmptyList on the payment list.
                @Override
                public Observable<Boolean> allowsEditInvoice() {
                    return invoiceWrapperSubject
                            .map(new Function<ServiceInvoiceWrapper, Boolean>() {
                                @Override
                                public Boolean apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
                                    return Utils.isEmptyList(invoiceWrapper.unwrap().getPayments());
                                }
                            });
                }

                // Send is offered only while the invoice is still unsubmitted.
                @Override
                public Observable<Boolean> allowsSendInvoice() {
                    return invoiceWrapperSubject
                            .flatMap(ServiceInvoiceWrapper.functionUnwrapObservable())
                            .map(IInvoice.RxFunctions.isUnsubmittedStatus);
                }

                // An unsubmitted invoice always allows a payment, because the payment flow sends
                // it first; after that the invoice's own isCanReceivePayments flag decides.
                @Override
                public Observable<Boolean> allowsReceivePayment() {
                    return invoiceWrapperSubject
                            .map(new Function<ServiceInvoiceWrapper, Boolean>() {
                                @Override
                                public Boolean apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
                                    return invoiceWrapper.unwrap().getStatus() == IInvoice.Status.Unsubmitted
                                            ? true : invoiceWrapper.unwrap().isCanReceivePayments();
                                }
                            });
                }

                // Viewing the invoice document is never offered from this control set.
                @Override
                public Observable<Boolean> allowsViewInvoiceDocument() {
                    return Observable.just(false);
                }

                // switchMap drops the previous inner stream whenever the patient account emits
                // again, so the answer always reflects the latest account.
                @Override
                public Observable<Boolean> allowsShareInvoice() {
                    return getPatientAccountObservable().switchMap(new Function<IPatientAccount, ObservableSource<? extends Boolean>>() {
                        @Override
                        public ObservableSource<? extends Boolean> apply(IPatientAccount patientAccount) throws Exception {
                            // Patient users can always share, whatever the invoice status; for
                            // anyone else sharing waits until the invoice has been submitted.
                            if (PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient())) {
                                return Observable.just(true);
                            }
                            return invoiceWrapperSubject
                                    .map(new Function<ServiceInvoiceWrapper, Boolean>() {
                                        @Override
                                        public Boolean apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
                                            return invoiceWrapper.unwrap().getStatus() != IInvoice.Status.Unsubmitted;
                                        }
                                    });
                        }
                    });
                }

                // Unsubmitted invoices show only the formatted total due; others get the full
                // content built by InvoiceHelper.
                @Override
                public Observable<? extends CharSequence> content() {
                    return invoiceWrapperSubject
                            .map(new Function<ServiceInvoiceWrapper, CharSequence>() {
                                @Override
                                public CharSequence apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
                                    IInvoice invoice = invoiceWrapper.unwrap();
                                    if (invoice.getStatus() == IInvoice.Status.Unsubmitted) {
                                        return app.getString(
                                                R.string.text_patient_invoice_total_due,
                                                invoice.getTotalPaymentDue().getFormattedValue(true, app)
                                        );
                                    } else {
                                        return InvoiceHelper.buildInvoiceContentDisplay(invoice, locale, app);
                                    }
                                }
                            });
                }

                // Unsubmitted invoices have no sub caption, so an empty string is emitted.
                @Override
                public Observable<? extends CharSequence> subCaptionText() {
                    return invoiceWrapperSubject
                            .map(new Function<ServiceInvoiceWrapper, CharSequence>() {
                                @Override
                                public CharSequence apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
                                    IInvoice invoice = invoiceWrapper.unwrap();
                                    if (invoice.getStatus() == IInvoice.Status.Unsubmitted) {
                                        return "";
                                    } else {
                                        return InvoiceHelper.buildInvoiceSubCaptionDisplay(invoice, app);
                                    }
                                }
                            });
                }

                @Override
                public Observable<? extends CharSequence> titleBarText() {
                    return invoiceWrapperSubject
                            .map(new Function<ServiceInvoiceWrapper, CharSequence>() {
                                @Override
                                public CharSequence apply(ServiceInvoiceWrapper invoiceWrapper) throws Exception {
                                    IInvoice invoice = invoiceWrapper.unwrap();
                                    if (invoice.getStatus() == IInvoice.Status.Unsubmitted) {
                                        return app.getString(R.string.text_patient_invoice_unsubmitted);
                                    } else {
                                        return InvoiceHelper.buildInvoiceTitleTextDisplay(invoice, locale, app);
                                    }
                                }
                            });
                }
            };
        }

        /**
         * Completing the subject ends the streams built directly on it. After that, getValue()
         * returns null, so getInvoice() and getInvoiceWrapper() must not be called once disposed.
         */
        @Override
        protected void onDispose() {
            super.onDispose();
            this.invoiceWrapperSubject.onComplete();
        }

        public IInvoice getInvoice() {
            return invoiceWrapperSubject.getValue().unwrap();
        }

        public ServiceInvoiceWrapper getInvoiceWrapper() {
            return invoiceWrapperSubject.getValue();
        }

        /**
         * RxJava 2 subjects reject null, so a null wrapper throws here instead of being stored.
         */
        public void update(ServiceInvoiceWrapper invoiceWrapper) {
            invoiceWrapperSubject.onNext(invoiceWrapper);
        }

        /**
         * Printing an unsubmitted invoice first asks the user to confirm, because it must be sent
         * before it can be printed.
         */
        public final Consumer<? super Object> receivePrintInvoiceRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                // The invoice is captured when the request arrives, so an update() during the
                // confirmation or the lookups does not change which invoice is printed.
                final ServiceInvoiceWrapper invoiceWrapperSnapshot = getInvoiceWrapper();
                final IInvoice invoiceSnapshot = invoiceWrapperSnapshot.unwrap();
                final Maybe<ServiceInvoiceWrapper> operation = observables
                        .invoiceDocumentType()
                        .flatMapMaybe(new Function<Optional<IDocumentType>, MaybeSource<ServiceInvoiceWrapper>>() {
                            @Override
                            public MaybeSource<ServiceInvoiceWrapper> apply(final Optional<IDocumentType> documentType) throws Exception {
                                // Without an invoice document type nothing can be rendered, so the
                                // request fails with the "no templates defined" message.
                                if (!documentType.isPresent()) {
                                    return Maybe.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                } else {
                                    return getPatientAccountWithUpdatesAndActiveEncounter()
                                            .flatMap(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, MaybeSource<ServiceInvoiceWrapper>>() {
                                                @Override
                                                public MaybeSource<ServiceInvoiceWrapper> apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
                                                    if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
                                                        return initiateSendAndPrintInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
                                                    } else {
                                                        return printInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                Maybe<ServiceInvoiceWrapper> confirmedOperation = operation;
                // The operation chain is only subscribed from inside this flatMap, so the send and
                // print steps do not run until the user answers yes.
                if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
                    confirmedOperation = confirm(
                            R.string.text_patient_dashboard_vip_invoice_confirm_print_requires_send,
                            R.string.text_yes
                    ).flatMap(new Function<Boolean, MaybeSource<ServiceInvoiceWrapper>>() {
                        @Override
                        public MaybeSource<ServiceInvoiceWrapper> apply(Boolean yes) throws Exception {
                            // Declining yields an empty Maybe, so the request ends quietly with no
                            // error.
                            return yes ? operation : Maybe.<ServiceInvoiceWrapper>empty();
                        }
                    });
                }
                // Subscriptions are added to the enclosing view model's disposables, not to this
                // InvoiceData, so disposing this wrapper does not cancel an operation that is
                // already running.
                addViewModelDisposable(
                        confirmedOperation
                                .ignoreElement()
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * Opens the invoice's existing document after filling in its type and name from the
         * patient account.
         */
        public final Consumer<? super Object> receiveViewInvoiceDocumentRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                addViewModelDisposable(
                        getPatientAccountWithUpdates()
                                .flatMapCompletable(new Function<IPatientAccount, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(IPatientAccount patientAccount) throws Exception {
                                        // Unlike the print and share handlers, the invoice is read
                                        // when the account emits, not when the request arrives.
                                        final IInvoice invoiceSnapshot = invoiceWrapperSubject.getValue().unwrap();
                                        // take(1).single(emptyList) uses only the first cached
                                        // value, and falls back to an empty list if the cache
                                        // completes without emitting.
                                        return PatientAccountHelper.supplementDocumentWithTypeAndName(
                                                invoiceSnapshot.getDocument(),
                                                IDocumentType.StandardType.Invoice,
                                                patientAccount,
                                                observables.cachedDocumentTypes.take(1).single(Collections.emptyList()),
                                                observables.cachedDocumentTemplates.take(1).single(Collections.emptyList()),
                                                app
                                        ).flatMapCompletable(new Function<IPatientAccountDocument.Default, CompletableSource>() {
                                            @Override
                                            public CompletableSource apply(IPatientAccountDocument.Default patientAccountDocument) throws Exception {
                                                return viewPatientAccountDocument(patientAccountDocument);
                                            }
                                        });
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * zipWith completes without doing anything when either the account and encounter or the
         * document type is empty.
         */
        public final Consumer<? super Object> receiveSendInvoiceRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                addViewModelDisposable(
                        getPatientAccountAndActiveEncounter()
                                .zipWith(observables.invoiceDocumentType().toMaybe(), RxUtils.<Pair<IPatientAccount, IPatientEncounter.Default>, Optional<IDocumentType>>functionAsPair())
                                .flatMapCompletable(new Function<Pair<Pair<IPatientAccount, IPatientEncounter.Default>, Optional<IDocumentType>>, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(Pair<Pair<IPatientAccount, IPatientEncounter.Default>, Optional<IDocumentType>> pair) throws Exception {
                                        final IPatientAccount patientAccount = pair.getValue0().getValue0();
                                        final IPatientEncounter.Default defaultEncounter = pair.getValue0().getValue1();
                                        final IDocumentType documentType = pair.getValue1().orNull();
                                        final Uri documentTypeURI = documentType != null ? documentType.getURI() : null;
                                        // Patient users send the invoice directly, and the
                                        // document type URI may be null here; other users must
                                        // have a document type, because their send also shares the
                                        // invoice.
                                        if (PatientAccountHelper.isCyreNixPatientUser(pair.getValue0().getValue0().getPatient())) {
                                            return initiateSendInvoice(
                                                    getInvoiceWrapper(),
                                                    documentTypeURI,
                                                    pair.getValue0().getValue1()
                                            ).ignoreElement();
                                        } else {
                                            if (documentType == null) {
                                                return Completable.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                            } else {
                                                return initiateSendAndShareInvoice(
                                                        getInvoiceWrapper(),
                                                        documentType,
                                                        patientAccount,
                                                        defaultEncounter
                                                )
                                                        .ignoreElement();
                                            }
                                        }
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * Works the same way as print: the same snapshot, confirmation and no-template rules, but
         * the invoice is shared instead of printed.
         */
        public final Consumer<? super Object> receiveShareInvoiceRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                final ServiceInvoiceWrapper invoiceWrapperSnapshot = getInvoiceWrapper();
                final IInvoice invoiceSnapshot = invoiceWrapperSnapshot.unwrap();
                final Maybe<ServiceInvoiceWrapper> operation = observables
                        .invoiceDocumentType()
                        .flatMapMaybe(new Function<Optional<IDocumentType>, MaybeSource<ServiceInvoiceWrapper>>() {
                            @Override
                            public MaybeSource<ServiceInvoiceWrapper> apply(final Optional<IDocumentType> documentType) throws Exception {
                                if (!documentType.isPresent()) {
                                    return Maybe.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                } else {
                                    return getPatientAccountWithUpdatesAndActiveEncounter()
                                            .flatMap(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, MaybeSource<ServiceInvoiceWrapper>>() {
                                                @Override
                                                public MaybeSource<ServiceInvoiceWrapper> apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
                                                    if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
                                                        return initiateSendAndShareInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
                                                    } else {
                                                        return shareInvoice(invoiceWrapperSnapshot, documentType.get(), pair.getValue0(), pair.getValue1());
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                Maybe<ServiceInvoiceWrapper> confirmedOperation = operation;
                if (invoiceSnapshot.getStatus() == IInvoice.Status.Unsubmitted) {
                    confirmedOperation = confirm(
                            R.string.text_patient_dashboard_vip_invoice_confirm_share_requires_send,
                            R.string.text_yes
                    ).flatMap(new Function<Boolean, MaybeSource<ServiceInvoiceWrapper>>() {
                        @Override
                        public MaybeSource<ServiceInvoiceWrapper> apply(Boolean yes) throws Exception {
                            return yes ? operation : Maybe.<ServiceInvoiceWrapper>empty();
                        }
                    });
                }
                addViewModelDisposable(
                        confirmedOperation
                                .ignoreElement()
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * An unsubmitted invoice is confirmed and sent before the payment dialog opens. A
         * submitted invoice goes straight to the dialog.
         */
        public final Consumer<? super Object> receiveReceiveInvoicePaymentRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                final ServiceInvoiceWrapper invoiceWrapperSnapshot = getInvoiceWrapper();
                Completable operation =
                        invoiceWrapperSnapshot.unwrap().getStatus() == IInvoice.Status.Unsubmitted
                                ? confirm(R.string.text_patient_dashboard_vip_invoice_confirm_add_payment_requires_send, R.string.text_yes)
                                .flatMapCompletable(new Function<Boolean, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(Boolean yes) throws Exception {
                                        // A "no" answer completes normally, so no error is shown
                                        // and no payment dialog opens.
                                        if (!yes) {
                                            return Completable.complete();
                                        }
                                        return observables
                                                .invoiceDocumentType()
                                                .flatMapCompletable(new Function<Optional<IDocumentType>, CompletableSource>() {
                                                    @Override
                                                    public CompletableSource apply(final Optional<IDocumentType> documentType) throws Exception {
                                                        if (!documentType.isPresent()) {
                                                            return Completable.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                                        }
                                                        return getPatientAccountWithUpdatesAndActiveEncounter()
                                                                .flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, CompletableSource>() {
                                                                    @Override
                                                                    public CompletableSource apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
                                                                        final IPatientEncounter.Default defaultEncounter = pair.getValue1();
                                                                        // The dialog is given the wrapper returned by the
                                                                        // send, not the snapshot, so the payment is recorded
                                                                        // against the submitted invoice.
                                                                        return initiateSendInvoice(invoiceWrapperSnapshot, documentType.get().getURI(), defaultEncounter)
                                                                                .flatMapCompletable(new Function<ServiceInvoiceWrapper, CompletableSource>() {
                                                                                    @Override
                                                                                    public CompletableSource apply(ServiceInvoiceWrapper wrapper) throws Exception {
                                                                                        return openDialogMaybeWithPositiveResult(
                                                                                                wrapper.unwrap(),
                                                                                                ReceiveInvoicePaymentDialogViewModel.InputAndObserver.FACTORY
                                                                                        )
                                                                                                .doOnSuccess(new Consumer<IInvoice>() {
                                                                                                    @Override
                                                                                                    public void accept(IInvoice newInvoice) throws Exception {
                                                                                                        // Only a positive dialog result carries a new
                                                                                                        // invoice; it is wrapped and stored against the
                                                                                                        // active encounter.
                                                                                                        addOrUpdateActiveInvoice(serviceModelWrapperFactory.wrapInvoice(newInvoice), defaultEncounter);
                                                                                                    }
                                                                                                })
                                                                                                .ignoreElement();
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                })
                                : getActiveEncounter().flatMapCompletable(new Function<IPatientEncounter.Default, CompletableSource>() {
                            @Override
                            public CompletableSource apply(final IPatientEncounter.Default defaultEncounter) throws Exception {
                                // getInvoice() is read when the encounter emits, so it returns
                                // whatever invoice is current at that moment.
                                return openDialogMaybeWithPositiveResult(
                                        getInvoice(),
                                        ReceiveInvoicePaymentDialogViewModel.InputAndObserver.FACTORY
                                )
                                        .doOnSuccess(new Consumer<IInvoice>() {
                                            @Override
                                            public void accept(IInvoice newInvoice) throws Exception {
                                                addOrUpdateActiveInvoice(serviceModelWrapperFactory.wrapInvoice(newInvoice), defaultEncounter);
                                            }
                                        })
                                        .ignoreElement();
                            }
                        }
                        );
                addViewModelDisposable(operation.compose(standardControllerOperationCompletableComposer).subscribe());
            }
        };

        /**
         * Edit always works on the current wrapper, read after the account and encounter lookup
         * completes.
         */
        public final Consumer<? super Object> receiveEditInvoiceRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                addViewModelDisposable(
                        getPatientAccountWithUpdatesAndActiveEncounter()
                                .flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
                                        return initiateEditInvoice(getInvoiceWrapper(), pair.getValue0(), pair.getValue1()).ignoreElement();
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        /**
         * Preview always opens the document in View mode.
         */
        public final Consumer<? super Object> receivePreviewInvoiceRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                launchDocumentPreview(IntentsAndBundles.DocumentPreviewAction.View);
            }
        };

        /**
         * Forwards to the outer view model so the subscription lives as long as the fragment view
         * model, not this wrapper.
         */
        private void addViewModelDisposable(Disposable disposable) {
            PatientDashboardFragmentViewModel.this.addDisposable(disposable);
        }

        /**
         * The Boolean returned by the preview launch is discarded; only completion and errors
         * reach the standard composer. A missing document type fails the same way as print and
         * share.
         */
        private void launchDocumentPreview(final IntentsAndBundles.DocumentPreviewAction action) {
            addViewModelDisposable(
                    observables.invoiceDocumentType()
                            .flatMapCompletable(new Function<Optional<IDocumentType>, CompletableSource>() {
                                @Override
                                public CompletableSource apply(final Optional<IDocumentType> documentType) throws Exception {
                                    if (!documentType.isPresent()) {
                                        return Completable.error(new IllegalStateException(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                                    } else {
                                        return getPatientAccountWithUpdatesAndActiveEncounter()
                                                .flatMap(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, MaybeSource<?>>() {
                                                    @Override
                                                    public MaybeSource<?> apply(Pair<IPatientAccount, IPatientEncounter.Default> pair) throws Exception {
                                                        return launchDocumentPreviewActivityForInvoice(
                                                                getInvoiceWrapper(),
                                                                action,
                                                                documentType.get(),
                                                                pair.getValue0(),
                                                                pair.getValue1()
                                                        );
                                                    }
                                                }).ignoreElement();
                                    }
                                }
                            }).compose(standardControllerOperationCompletableComposer).subscribe()
            );
        }
    }

    /**
     * Wraps an {@link IReferral} for display on the patient dashboard.
     */
    public class OpenReferralData {

        /**
         * Unlike the Consumer handlers in the other row classes, this returns the Completable
         * without subscribing. Nothing happens until the caller subscribes.
         */
        public final Function<Object, Completable> consumeAcceptReferralRequest =
                o -> {
                    // With no active patient account there is no URI to compare the referee
                    // against, so the request completes without opening the dialog.
                    ServicePatientAccountWrapper activePa = observables.patientAccount.getValue().orNull();
                    if (activePa == null) {
                        return Completable.complete();
                    }

                    final IPatientAccount openAccount = activePa.unwrap();

                    // The status is read before the dialog and the update run, so it reflects the
                    // referral as it was displayed, not the updated copy returned by the service.
                    boolean wasAccepted = OpenReferralData.this.referral.getStatus() == IReferral.Status.Accepted;

                    return openDialogMaybe(OpenReferralData.this.referral, AcceptReferralDialogViewModel.InputAndObserver.FACTORY)
                            .flatMap(it -> {
                                return patientService.updateReferral(OpenReferralData.this.referral, it.positiveResult)
                                        .toMaybe();
                            })
                            .doOnSuccess(u -> {
                                // If the referee is the account already open, that account is
                                // reloaded in place. Otherwise the dashboard switches to the
                                // referee's account.
                                if (openAccount.getURI().equals(u.getRefereePatientAccount().getURI())) {
                                    observables.refreshActivePatientAccountRequests.onNext(RxUtils.SIGNAL);
                                }
                                else {
                                    // If the referral wasn't originaly sent to the open account, then we are probably switching
                                    // and the new active account is the referree patient account.
                                    observables.switchActivePatientAccountRequests.onNext(u.getRefereePatientAccount());
                                }
                                // The patients list is refreshed in both branches, because
                                // accepting changes the list either way.
                                observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);

                                // A referral that was already Accepted still triggers the
                                // refreshes above but gets no toast. The toast appears only when
                                // the referral was not Accepted before the dialog opened.
                                if (wasAccepted) {
                                    return;
                                }

                                String typeStr = app.getString(u.getType().displayStringResId);

                                IMedicalBusiness medicalBusiness = u.getReferrer().getMedicalBusiness();
                                // When the referrer belongs to a different business than the
                                // signed-in user, the toast variants add the business name as a
                                // third format argument.
                                if (!medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                    if (u.getType().isRequestType()) {
                                        showToast(app.getString(R.string.text_patient_dashboard_request_accepted_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                    else {
                                        showToast(app.getString(R.string.text_patient_dashboard_referral_accepted_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                }
                                else if (u.getType().isRequestType()) {
                                    showToast(app.getString(R.string.text_patient_dashboard_request_accepted_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                                else {
                                    showToast(app.getString(R.string.text_patient_dashboard_referral_accepted_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                            })
                            .ignoreElement()
                            .compose(standardControllerOperationCompletableComposer);
                };

        /**
         * Same shape as the accept handler, but it always clears the active account instead of
         * refreshing or switching it. The toast is shown regardless of the earlier status.
         */
        public final Function<Object, Completable> consumeDeclineReferralRequest =
                o -> {
                    return openDialogMaybe(OpenReferralData.this.referral, DeclineReferralDialogViewModel.InputAndObserver.FACTORY)
                            .flatMap(it -> {
                                return patientService.updateReferral(OpenReferralData.this.referral, it.positiveResult)
                                        .toMaybe();
                            })
                            .doOnSuccess(u -> {
                                observables.clearActivePatientAccountRequests.onNext(RxUtils.SIGNAL);
                                observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);

                                String typeStr = app.getString(u.getType().displayStringResId);

                                IMedicalBusiness medicalBusiness = u.getReferrer().getMedicalBusiness();
                                if (!medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                    if (u.getType().isRequestType()) {
                                        showToast(app.getString(R.string.text_patient_dashboard_request_declined_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                    else {
                                        showToast(app.getString(R.string.text_patient_dashboard_referral_declined_with_business_toast, typeStr, u.getReferrer().getOrConstructFullName(), medicalBusiness.getName()));
                                    }
                                }
                                else if (u.getType().isRequestType()){
                                    showToast(app.getString(R.string.text_patient_dashboard_request_declined_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                                else {
                                    showToast(app.getString(R.string.text_patient_dashboard_referral_declined_toast, typeStr, u.getReferrer().getOrConstructFullName()));
                                }
                            })
                            .ignoreElement()
                            .compose(standardControllerOperationCompletableComposer)
                            ;
                };

        private final IReferral referral;
        private final Observable<String> patientFullNameStream;

        private OpenReferralData(IReferral referral, Observable<String> patientFullNameStream) {
            this.referral = referral;
            this.patientFullNameStream = patientFullNameStream;
        }

        /**
         * Accept and decline are offered only while the referral is Open. Beginning the request is
         * offered only once it is Accepted. The two sets never overlap.
         */
        public boolean enableAccept() {
            return referral.getStatus() == IReferral.Status.Open;
        }

        public boolean enableBeginRequest() {
            return referral.getStatus() == IReferral.Status.Accepted;
        }

        public boolean enableDecline() {
            return referral.getStatus() == IReferral.Status.Open;
        }

        public CharSequence type() {
            return app.getString(
                    R.string.text_patient_dashboard_open_referral_type,
                    app.getString(referral.getType().displayStringResId));
        }

        public Observable<CharSequence> patient() {
            return patientFullNameStream.map(clinician -> {
                return app.getString(R.string.text_patient_dashboard_open_referral_patient, clinician);
            });
        }

        /**
         * Two flags select one of four strings. Any status other than Open uses the "accepted"
         * wording. A referrer from another business selects the "_with_business" set, which takes
         * the business name as an extra argument.
         */
        public CharSequence status() {
            boolean isRequest = referral.getType().isRequestType();
            boolean isOpen = referral.getStatus() == IReferral.Status.Open;

            IMedicalBusiness medicalBusiness = referral.getReferrer().getMedicalBusiness();
            if (!medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                int stringRes;
                if (isRequest) {
                    if (isOpen) {
                        stringRes = R.string.text_patient_dashboard_open_request_status_with_business;
                    }
                    else {
                        stringRes = R.string.text_patient_dashboard_open_request_accepted_status_with_business;
                    }
                }
                else {
                    if (isOpen) {
                        stringRes = R.string.text_patient_dashboard_open_referral_status_with_business;
                    }
                    else {
                        stringRes = R.string.text_patient_dashboard_open_referral_accepted_status_with_business;
                    }
                }

                return app.getString(stringRes, referral.getReferrer().getOrConstructFullName(), medicalBusiness.getName());
            }

            int stringRes;
            if (isRequest) {
                if (isOpen) {
                    stringRes = R.string.text_patient_dashboard_open_request_status;
                }
                else {
                    stringRes = R.string.text_patient_dashboard_open_request_accepted_status;
                }
            }
            else {
                if (isOpen) {
                    stringRes = R.string.text_patient_dashboard_open_referral_status;
                }
                else {
                    stringRes = R.string.text_patient_dashboard_open_referral_accepted_status;
                }
            }

            return app.getString(stringRes, referral.getReferrer().getOrConstructFullName());
        }

        /**
         * Blank notes yield an empty string rather than a label with nothing after it.
         */
        public CharSequence notes() {
            if (Utils.isNotBlank(referral.getReferralNotes())) {
                return app.getString(R.string.text_patient_dashboard_open_referral_notes, referral.getReferralNotes());
            }
            else {
                return "";
            }
        }

        /**
         * An empty purpose list is handled the same way as blank notes: no label is produced.
         */
        public CharSequence purpose() {
            String purposeStr = PatientAccountHelper.buildReferralPurposeList(referral.getPurposes(), false, app);
            if (Utils.isNotBlank(purposeStr)) {
                return app.getString(R.string.text_patient_dashboard_open_referral_purpose, purposeStr);
            }
            else {
                return "";
            }
        }
    }

    public class OpenAppointmentData extends SimpleCompositeDisposableWrapper {

        private final ServiceScheduledPatientEncounterWrapper appointmentWrapper;

        /**
         * The cancel flow confirms through the dialog first, then cancels with the dialog's result
         * and publishes to appointmentCanceled. The toast shows only after the cancel succeeds.
         */
        public final Consumer<? super Object> consumeCancelAppointmentRequest =
                o -> {

                    addDisposable(
                            appointmentsHelper.initiateCancelPatientAppointment(
                                    OpenAppointmentData.this.appointmentWrapper,
                                    getPatientAccountWithUpdates(),
                                    dm -> {
                                        return PatientDashboardFragmentViewModel.this.openDialogMaybeWithPositiveResult(dm, CancelAppointmentDialogViewModel.InputAndObserver.FACTORY);
                                    })
                                    .flatMapCompletable(required -> {
                                        return appointmentsHelper.cancelAppointment(
                                                OpenAppointmentData.this.appointmentWrapper,
                                                getPatientAccountWrapper(),
                                                required,
                                                observables.appointmentCanceled)
                                                .doOnSuccess(u -> {
                                                    showToast(R.string.text_appointment_canceled_success);
                                                })
                                                .ignoreElement();
                                    })
                                    .compose(standardControllerOperationCompletableComposer)
                                    .subscribe());
                };

        /**
         * The dialog's positive result is preferred over its negative one. If the dialog returns
         * neither, Maybe.empty ends the edit with no helper call and no toast.
         */
        public final Consumer<? super Object> consumeEditAppointmentRequest =
                o -> {
                    addDisposable(
                            appointmentsHelper.initiateEditOrReschedulePatientAppointment(
                                    OpenAppointmentData.this.appointmentWrapper,
                                    getPatientAccountWithUpdates(),
                                    dm -> {
                                        return PatientDashboardFragmentViewModel.this.openDialogMaybe(dm, ScheduleAppointmentDialogViewModel.InputAndObserver.FACTORY)
                                                .flatMap(required -> {
                                                    if (required.positiveResult != null) {
                                                        return Maybe.just(required.positiveResult);
                                                    }
                                                    else if (required.negativeResult != null) {
                                                        return Maybe.just(required.negativeResult);
                                                    }
                                                    else {
                                                        return Maybe.empty();
                                                    }
                                                });
                                    },
                                    false)
                                    .flatMapCompletable(required -> {
                                        // getValue1 chooses the action, and getValue0 is handed to
                                        // the chosen helper as its input.
                                        switch (required.getValue1()) {
                                            case Reschedule:
                                                // Rescheduling is given both the canceled and
                                                // scheduled subjects, so listeners see the old
                                                // appointment removed and the new one added.
                                                return appointmentsHelper.rescheduleAppointment(
                                                        OpenAppointmentData.this.appointmentWrapper,
                                                        getPatientAccountWrapper(),
                                                        required.getValue0(),
                                                        observables.appointmentCanceled,
                                                        observables.appointmentScheduled)
                                                        .doOnSuccess(u -> {
                                                            showToast(app.getString(R.string.text_appointment_rescheduled_success, u.unwrap().getPatientAccount().getPatient().getOrConstructFullName()));
                                                        })
                                                        .ignoreElement();
                                            case Update:
                                                return appointmentsHelper.updateAppointment(
                                                        OpenAppointmentData.this.appointmentWrapper,
                                                        required.getValue0(),
                                                        observables.appointmentUpdated)
                                                        .doOnSuccess(u -> {
                                                            showToast(R.string.text_appointment_updated_success);
                                                        })
                                                        .ignoreElement();
                                                // Choosing Cancel from the edit dialog runs the same
                                                // confirmation and cancel sequence as
                                                // consumeCancelAppointmentRequest, so a cancel
                                                // always goes through the cancel dialog.
                                                case Cancel:
                                                    return appointmentsHelper.initiateCancelPatientAppointment(
                                                            OpenAppointmentData.this.appointmentWrapper,
                                                            getPatientAccountWithUpdates(),
                                                            dm -> {
                                                                return PatientDashboardFragmentViewModel.this.openDialogMaybeWithPositiveResult(dm, CancelAppointmentDialogViewModel.InputAndObserver.FACTORY);
                                                            })
                                                            .flatMap(required2 -> {
                                                                return appointmentsHelper.cancelAppointment(
                                                                        OpenAppointmentData.this.appointmentWrapper,
                                                                        getPatientAccountWrapper(),
                                                                        required2,
                                                                        observables.appointmentCanceled)
                                                                        .doOnSuccess(u -> {
                                                                            showToast(R.string.text_appointment_canceled_success);
                                                                        });
                                                            })
                                                                    .ignoreElement();
                                        // Any other action falls through to complete without
                                        // changes.
                                        default:
                                            break;
                                        }

                                        return Completable.complete();

                                    })
                                    .compose(standardControllerOperationCompletableComposer)
                                    .subscribe());
                };

        public final Consumer<? super Object> consumeStartEncounterRequest =
                o -> {
                    // The started encounter is discarded. Only completion or failure reaches the
                    // standard composer.
                    addDisposable(getOuterViewModel().startNewEncounterFromAppointment(OpenAppointmentData.this.appointmentWrapper)
                                    .ignoreElement()
                                    .compose(standardControllerOperationCompletableComposer)
                                    .subscribe());
                };

        private OpenAppointmentData(
                ServiceScheduledPatientEncounterWrapper appointmentWrapper) {
            this.appointmentWrapper = appointmentWrapper;
        }

        /**
         * This depends on the patient account's permission, not on this appointment. Every
         * appointment row for the account shows the same value.
         */
        public Observable<Boolean> showBeginEncounterButton() {
            return getPatientAccount()
                    .map(a -> a.isCanCreateEncounters())
                    .toObservable();

        }

        public Observable<Boolean> showEditOrRescheduleAppointmentButton() {
            return appointmentWrapper.unwrapObservable().map(a -> a.isCanUpdate());
        }

        public Observable<Boolean> showCancelAppointmentButton() {
            return Observable.just(appointmentWrapper)
                    .flatMap(ServiceScheduledPatientEncounterWrapper.functionUnwrapObservable())
                    .map(a -> a.isCanCancel());
        }

        /**
         * Overdue means the start time is strictly before the moment of the call. The value is
         * computed once per call and does not update as time passes.
         */
        public boolean showOverdueIndicator() {
            IScheduledPatientEncounter appointment = appointmentWrapper.unwrap();
            Date now = new Date();

            return appointment.getStartTime().before(now);
        }

        public Observable<CharSequence> description() {
            // The configuration asset is needed to resolve the reason text. The description is
            // rebuilt for each asset the container emits.
            return cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()
                    .flatMapObservable(configurationAsset -> {
                        IScheduledPatientEncounter appointment = appointmentWrapper.unwrap();

                        SpannableStringBuilder ssb = new SpannableStringBuilder();

                        ssb.append(PatientAccountHelper.getPatientOpenAppointmentDisplayString(appointment, app.getString(R.string.text_patient_has_upcoming_appt_this_patient), locale, app));
                        ssb.append("\n");

                        ssb.append(app.getString(R.string.text_upcoming_appt_reason, AppointmentHelper.getAppointmentReasonString(appointment, configurationAsset, app)));

                        // The notes line and its leading newline are added only when the notes are
                        // not blank.
                        if (Utils.isNotBlank(appointment.getStartNotes())) {
                            ssb.append("\n");
                            ssb.append(app.getString(R.string.text_upcoming_appt_notes, appointment.getStartNotes()));
                        }

                        // The physician line is added only when a principal participant exists and
                        // is someone other than the signed-in user.
                        if (appointment.getPrincipalParticipant() != null && !appointment.getPrincipalParticipant().getURI().equals(authenticatedUserUri)) {
                            ssb.append("\n");

                            // A null business URI is treated like the user's own business, so the
                            // plain, non-italic name is used without a business name.
                            if (appointment.getMedicalBusinessUri() != null && !appointment.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri)) {
                                ssb.append(
                                        Utils.italicize(
                                                app.getString(
                                                        R.string.text_patient_dashboard_vip_physician_name_with_business,
                                                        appointment.getPrincipalParticipant().getOrConstructFullName(),
                                                        appointment.getMedicalBusinessName()
                                                )
                                        )
                                );
                            }
                            else {
                                ssb.append(
                                        app.getString(
                                                R.string.text_patient_dashboard_vip_physician_name,
                                                appointment.getPrincipalParticipant().getOrConstructFullName()
                                        )
                                );
                            }
                        }
                        return Observable.just(ssb);
                    });
        }

        /**
         * This gives lambdas inside the row a direct reference to the outer view model.
         */
        final PatientDashboardFragmentViewModel getOuterViewModel() { return PatientDashboardFragmentViewModel.this;}
    }

    /**
     * One entry per document type the user can add. Its add request decides between the template
     * preview and the gallery/file chooser.
     */
    public class DocumentTypeData {

        private final IDocumentType documentType;
        private final CharSequence displayName;
        private final boolean isPreviewUsage;
        private final boolean hasTemplates;

        public final Consumer<Object> receiveAddDocumentRequest = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                // The preview path is taken only when the type has templates and is not treated as
                // an attachment. Every other type goes to the gallery chooser, which can fall
                // through to the file picker.
                Maybe<Triplet<IPatientEncounter.Default, IPatientAccountDocument, IModel>>
                        m = hasTemplates && !isAttachmentUsage() ?
                        launchDocumentPreview() : chooseGalleryAsset();
                addDisposable(m.doOnSuccess(result -> {
                    // The document slot is checked for null before it is added to the active
                    // documents.
                    if (result.getValue1() != null) {
                        addActiveDocument(result.getValue0(), result.getValue1());
                    }
                    // instanceof is false for null, and the gallery and file paths always put null
                    // in the model slot. Only a preview response can update an invoice.
                    if (result.getValue2() instanceof IInvoice) {
                        addOrUpdateActiveInvoice(
                                serviceModelWrapperFactory.wrapInvoice((IInvoice)result.getValue2()),
                                result.getValue0()
                        );
                    }
                }).ignoreElement().compose(standardControllerOperationCompletableComposer).subscribe());
            }
        };

        /**
         * Private, so only the enclosing view model builds these entries.
         */
        private DocumentTypeData(IDocumentType documentType,
                                 CharSequence displayName,
                                 boolean isPreviewUsage,
                                 boolean hasTemplates) {
            this.documentType = documentType;
            this.displayName = displayName;
            this.isPreviewUsage = isPreviewUsage;
            this.hasTemplates = hasTemplates;
        }

        /**
         * An attachment is a type listing the Attachment usage with no templates, or with
         * templates but no Document usage. With usages {Attachment, Document} and templates, this
         * returns false and the preview is used. With {Attachment} alone, it returns true.
         */
        public boolean isAttachmentUsage() {
            return(documentType.getUsages().contains(IDocumentType.Usage.Attachment) &&
                (!hasTemplates || !documentType.getUsages().contains(IDocumentType.Usage.Document)));
        }

        public boolean isPreviewUsage() { return isPreviewUsage; }

        public CharSequence getDisplayName() { return displayName; }

        /**
         * Opens the template preview for this type with the current patient data, the active
         * encounter and the currently active documents.
         */
        private Maybe<Triplet<IPatientEncounter.Default, IPatientAccountDocument, IModel>>
        launchDocumentPreview() {
            return getPatientAccountWithUpdatesAndActiveEncounter().flatMap(patientAccountAndEncounter -> {
                IPatientAccount patientAccount = patientAccountAndEncounter.getValue0();
                IPatientEncounter.Default activeEncounter = patientAccountAndEncounter.getValue1();
                DocumentPreviewActivityRequest.Request documentPreviewActivityRequest =
                        new DocumentPreviewActivityRequest.Request(
                                null,
                                documentType,
                                null,
                                addPatientAccountData(patientAccount),
                                activeEncounter.getURI(),
                                observables.activeDocuments.getValue(),
                                null, null, null
                        );
                // A preview-only type opens read-only: save, print and share are all switched off
                // together.
                documentPreviewActivityRequest.setAllowSave(!isPreviewUsage);
                documentPreviewActivityRequest.setAllowPrint(!isPreviewUsage);
                documentPreviewActivityRequest.setAllowShare(!isPreviewUsage);
                documentPreviewActivityRequest.setRequestSendAfterPrint(true);
                // If the initiated-event rules complete empty, flatMap never runs and no activity
                // is launched.
                return Maybe.just(documentPreviewActivityRequest)
                        .compose(applyDocumentPreviewInitiatedEventRules).flatMap(
                            request -> launchActivity(request, DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                                        .map(response -> Triplet.with(
                                                patientAccountAndEncounter.getValue1(),
                                                response.document,
                                                response.model))
                                        .toMaybe());
            });
        }

        /**
         * Lets the user pick a gallery asset, author new content, or switch to the file picker.
         * Each path ends as a document created on the active encounter.
         */
        private Maybe<Triplet<IPatientEncounter.Default, IPatientAccountDocument, IModel>>
        chooseGalleryAsset() {
            // Maybe.using creates one temporary file per subscription and hands it to the dialog
            // for authored content. The file is deleted only after the inner chain, including the
            // upload, terminates or is disposed. The result of delete is ignored.
            return Maybe.using(
                    () -> Utils.createTemporaryContentFile(app),
                    useThisFileSelected -> openDialogMaybe(new BrowseGalleryDialogViewModel.Input(
                            activeMedicalBusiness.getURI(),
                            documentType.getURI(),
                            true, true, false,
                            useThisFileSelected
                    ), BrowseGalleryDialogViewModel.InputAndObserver.FACTORY).flatMap(dialogResponse -> {
                        if (dialogResponse.positive) {
                            BrowseGalleryDialogViewModel.Result result = dialogResponse.positiveResult;
                            // Authored content is what the dialog wrote into the temporary file.
                            // It is uploaded as a PNG attachment named by the dialog, and its type
                            // carries only this type's URI.
                            if (result.isNewContentAuthored()) {
                                return getActiveEncounter().flatMap(
                                        activeEncounter -> (patientService.addPatientEncounterAttachmentDocument(
                                                activeEncounter,
                                                new PatientService.CreateAttachmentDocumentInput(
                                                        new IPatientAccountDocument.Default()
                                                                .setDocumentType(
                                                                        new IDocumentType.Default()
                                                                                .setURI(documentType.getURI())
                                                                )
                                                                .setDocumentDate(new Date())
                                                                .setName(result.getDocumentName())
                                                                .setFileFormat("image/png")
                                                                .setClientUUID(Utils.createRandomUUID()),
                                                        useThisFileSelected
                                                )
                                        )).map(document -> Triplet.with(
                                                activeEncounter,
                                                document,
                                                (IModel)null)
                                        ).toMaybe()
                                );
                            } else {
                                IGalleryAsset asset = result.getGalleryAsset();
                                // A positive result without an asset adds nothing and completes
                                // empty.
                                if (asset == null) {
                                    return Maybe.empty();
                                }
                                return getActiveEncounter().flatMap(
                                        activeEncounter -> (patientService.addPatientEncounterDocumentFromGalleryAsset(
                                                activeEncounter,
                                                new PatientService.CreateDocumentFromGalleryAssetInput(
                                                        new IPatientAccountDocument.Default()
                                                                .setDocumentDate(new Date())
                                                                .setDocumentType(
                                                                    IDocumentType.Default.CopyHelpers.asDefault(
                                                                            documentType
                                                                    )
                                                                )
                                                                .setClientUUID(Utils.createRandomUUID()),
                                                        asset
                                                )
                                        )).map(document -> Triplet.with(
                                                activeEncounter,
                                                document,
                                                (IModel) null)
                                        ).toMaybe());
                            }
                        } else if(dialogResponse.negativeResult != null &&
                                dialogResponse.negativeResult.isChooseFileRequested()) {
                            return chooseAndAttachFile();
                        } else {
                            return Maybe.empty();
                        }
                    }),
                    fileToDelete -> fileToDelete.delete()
            );
        }

        /**
         * Picks a file, checks its MIME type and asks for a name and description. It then uploads
         * the file as an attachment on the active encounter.
         */
        private Maybe<Triplet<IPatientEncounter.Default, IPatientAccountDocument, IModel>>
        chooseAndAttachFile() {
            return launchActivity(
                    FilePickerActivityRequest.Request.DEFAULT,
                    FilePickerActivityRequest.REQUEST_AND_OBSERVER_FACTORY
            ).flatMapMaybe(response -> {
                if(response.canceled) {
                    return Maybe.empty();
                }else if(!PatientAccountHelper.isMIMETypeSupportedForPatientAccountDocument(
                            response.mimeType)) {
                    showToast(R.string.text_patient_dashboard_vip_document_attachment_type_unsupported);
                    return Maybe.empty();
                }else {
                    // Maybe.zip completes empty if the attachment dialog completes empty, so a
                    // cancelled dialog uploads nothing.
                    return Maybe.zip(
                            openAddAttachmentDialog(new AddAttachmentDialogViewModel.Input(
                                    response.fileName,
                                    response.mimeType,
                                    response.fd)
                            ),
                            getActiveEncounter(),
                            RxUtils.biFunctionAsPair()
                    ).flatMap(attachmentAndEncounter -> {
                        AddAttachmentDialogViewModel.Result attachment =
                                attachmentAndEncounter.getValue0();
                        IPatientEncounter.Default activeEncounter = attachmentAndEncounter.getValue1();
                        return patientService.addPatientEncounterAttachmentDocument(
                                activeEncounter,
                                new PatientService.CreateAttachmentDocumentInput(
                                        new IPatientAccountDocument.Default()
                                                .setDocumentType(
                                                        new IDocumentType.Default()
                                                                .setURI(documentType.getURI())
                                                )
                                                .setDocumentDate(new Date())
                                                .setName(attachment.name)
                                                .setDescription(attachment.description)
                                                .setFileFormat(attachment.mimeType)
                                                .setClientUUID(Utils.createRandomUUID()),
                                        attachment.fd
                                )
                        ).map(document -> Triplet.with(activeEncounter, document, (IModel) null)).toMaybe();
                    });
                }
            });
        }
    }

    /**
     * Document row. A click opens the document and a long click offers removal.
     */
    public class DocumentData extends com.valvovex.apps.android.cyrenix.helpers.DocumentData {

        private DocumentData(IPatientAccountDocument document,
                             int displaySequence,
                             CharSequence displayName) {
            super(document, displaySequence, displayName);
        }

        @Override
        protected Completable onClicked(IPatientAccountDocument document) {
            return viewPatientAccountDocument(document);
        }

        @Override
        protected Completable onLongClicked(IPatientAccountDocument document) {
            // Documents that cannot be deleted ignore the long click without any prompt.
            if(!document.isCanDelete()) {
                return Completable.complete();
            }
            return confirm(app.getString(
                        R.string.text_patient_dashboard_vip_document_confirm_remove,
                        document.getName()
                    ), R.string.text_yes, R.string.text_no, 0
            ).flatMapCompletable(confirmation -> {
                if(!confirmation) {
                    return Completable.complete();
                }
                return getActiveEncounter().flatMapCompletable(activeEncounter -> {
                    return patientService.removePatientAccountDocument(
                            serviceModelWrapperFactory.wrapPatientAccountDocument(document)
                    ).doOnComplete(() -> removeActivePatientAccountDocument(document, activeEncounter));
                });
            }).compose(standardControllerOperationCompletableComposer);
        }
    }

    /**
     * Photo thumbnail controller. It is fed from the active photo list and patient account
     * updates, and routes confirmations, activity launches, deletion and the loading overlay back
     * to this view model.
     */
    public class PhotoData extends PatientPhotoThumbnailViewController {

        private final ServicePatientPhotoWrapper photo;

        private PhotoData(ServicePatientPhotoWrapper photo) {
            super(
                    photo.unwrapObservable(),
                    true,
                    true,
                    observables.activePhotos.flatMap(ServiceModelWrapper.functionUnwrapListObservable()),
                    getPatientAccountWithUpdatesObservable(),
                    null,
                    null,
                    Observable.just(true),
                    serviceModelWrapperFactory,
                    patientService,
                    clientService,
                    PatientDashboardFragmentViewModel.this.app
            );
            this.photo = photo;
        }

        @Override
        protected Maybe<Boolean> confirmDelete(DialogViewModel.Config config) {
            return confirm(config);
        }

        @Override
        protected Completable launchViewPhotosActivity(PatientPhotoHistoryActivityRequest.Request request) {
            return launchActivity(
                    request, PatientPhotoHistoryActivityRequest.REQUEST_AND_OBSERVER_FACTORY
            ).ignoreElement();
        }

        @Override
        protected void onLaunchViewPhotosActivitySubscribed(Disposable disposable) throws Exception {
            // Shows the loading overlay while the photo history activity is launched.
            // afterLaunchViewPhotosActivityTerminated hides it again.
            consumers.showLoadingOverlayOnSubscribe.accept(disposable);
        }

        @Override
        protected void afterLaunchViewPhotosActivityTerminated() throws Exception {
            hideLoadingOverlayAfterTerminateAction.run();
        }

        @Override
        protected Completable deletePhoto(IPatientPhoto photo) {
            // Deletion needs the active encounter. It fails or completes empty the same way
            // getActiveEncounter does.
            return getActiveEncounter().flatMapCompletable(
                    activeEncounter -> deletePatientPhoto(photo, activeEncounter)
            );
        }

        @Override
        protected Completable onViewPhotoAttemptedWhileOffline() {
            return alert(R.string.text_photo_offline_unavailable);
        }

        @Override
        protected Observable<Object> getForceCancelLabelEditingSignalsObservable() {
            // The group helper uses this to cancel label editing in this thumbnail when the group
            // signals it.
            return thumbnailViewControllerGroupHelper.getForceCancelPhotoLabelEditingSignalsForController(this);
        }
    }

    /**
     * Prescription row. Each consumer starts one operation and registers its subscription through
     * addDisposable.
     *
     * PrescriptionsData holds one prescription and the view state derived from it. It owns the
     * subscriptions it creates, and all of them end when it is disposed.
     */
    @SuppressWarnings("Guava")
    public class PrescriptionsData extends SimpleCompositeDisposableWrapper {

        public final Consumer<Object> consumeEditRequest = event -> addDisposable(
                doPrescriptionsUpdate(this)
                    .compose(standardControllerOperationCompletableComposer)
                    .subscribe()
        );

        public final Consumer<Object> consumePreviewRequest = event -> addDisposable(
                getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndEncounter -> {
                    IPatientAccount patientAccount = patientAccountAndEncounter.getValue0();
                    IPatientEncounter.Default patientEncounter = patientAccountAndEncounter.getValue1();
                    // Preview only: the three false flags are passed with the Preview action, and
                    // the activity's result is ignored.
                    return getPrescriptionWithContextObjects(patientAccount,patientEncounter).flatMapCompletable(
                            prescription -> (
                                    doPrescriptionPreviewAction(
                                            this, prescription, PrescriptionPreviewActivityRequest.Action.Preview,
                                            false, false, false, patientAccount, patientEncounter
                                    ).ignoreElement()
                            )
                    );
                }).compose(standardControllerOperationCompletableComposer).subscribe()
        );

        public final Consumer<Boolean> consumeInpatientUseChange = isInpatientUse -> {
            // When the requested flag already matches the current usage, nothing is sent.
            if (isInpatientUse == (getPrescription().getUsage() ==
                    IPrescription.Usage.InpatientAdministration)
            ) {
                return;
            }
            addDisposable(
                    getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndActiveEncounter -> {
                        IPatientAccount patientAccount = patientAccountAndActiveEncounter.getValue0();
                        IPatientEncounter.Default activeEncounter =
                                patientAccountAndActiveEncounter.getValue1();
                        // Usage can change only on an inpatient encounter. Elsewhere the request
                        // completes without an update.
                        if (activeEncounter.getType() != IPatientEncounter.Type.Inpatient) {
                            return Completable.complete();
                        }
                        return getPrescriptionWithContextObjects(patientAccount,activeEncounter).flatMapCompletable(prescription -> {
                            // true maps to InpatientAdministration and false maps to
                            // PatientInstruction. No other usage is set here.
                            prescription.setUsage(
                                    isInpatientUse ?
                                            IPrescription.Usage.InpatientAdministration :
                                            IPrescription.Usage.PatientInstruction
                            );
                            return updatePrescription(this, prescription).ignoreElement();
                        });
                    }).compose(standardControllerOperationCompletableComposer).subscribe()
            );
        };

        public final Consumer<Object> consumePrintRequest = event -> addDisposable(
                getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndEncounter -> {
                    IPatientAccount patientAccount = patientAccountAndEncounter.getValue0();
                    IPatientEncounter.Default patientEncounter = patientAccountAndEncounter.getValue1();
                    return getPrescriptionWithContextObjects(patientAccount, patientEncounter)
                            .flatMapMaybe(prescription -> (
                                    printPrescriptions(
                                            this, prescription, patientAccount, patientEncounter, false
                                    )
                            )).ignoreElement();
                }).compose(standardControllerOperationCompletableComposer).subscribe()
        );

        /**
         * The send-initiated rules run before sending. If they complete empty, nothing goes to the
         * pharmacy.
         */
        public final Consumer<Object> consumeSendToPharmacyRequest = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                addDisposable(getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndEncounter -> {
                    IPatientAccount patientAccount = patientAccountAndEncounter.getValue0();
                    IPatientEncounter.Default patientEncounter = patientAccountAndEncounter.getValue1();
                    // toMaybe lets applyPrescriptionsSendInitiatedEventRules drop the prescription
                    // before sendPrescriptionsToPharmacy runs.
                    return getPrescriptionWithContextObjects(patientAccount, patientEncounter)
                            .toMaybe()
                            .compose(applyPrescriptionsSendInitiatedEventRules)
                            .flatMap(prescription -> (
                                    sendPrescriptionsToPharmacy(
                                            PrescriptionsData.this,
                                            prescription,
                                            patientAccount,
                                            patientEncounter,
                                            false
                                    )
                            )).ignoreElement();
                }).compose(standardControllerOperationCompletableComposer).subscribe());
            }
        };

        /**
         * Cancelling asks for confirmation first, and declining completes without a call. The
         * cancel is sent with a Default copy of the current prescription.
         */
        public final Consumer<Object> consumeCancelRequest = event -> addDisposable(
                requestConfirmation(app.getString(R.string.text_patient_dashboard_vip_confirm_cancel_prescriptions), true, false).flatMapCompletable(confirmation -> {
                    if (!confirmation) {
                        return Completable.complete();
                    }
                    return (
                            cancelPrescription(
                                    this,
                                    IPrescription.Default.CopyHelpers.asDefault(
                                            getPrescription()
                                    )
                            ).ignoreElement()
                    );
                }).compose(standardControllerOperationCompletableComposer).subscribe()
        );

        /**
         * Same flow as the pharmacy send: the send-initiated rules can stop the send before
         * sendPrescriptions runs.
         */
        public final Consumer<Object> consumeSendRequest = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                addDisposable(
                        getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndEncounter -> {
                            IPatientAccount patientAccount = patientAccountAndEncounter.getValue0();
                            IPatientEncounter.Default patientEncounter = patientAccountAndEncounter.getValue1();
                            return getPrescriptionWithContextObjects(patientAccount, patientEncounter)
                                    .toMaybe()
                                    .compose(applyPrescriptionsSendInitiatedEventRules)
                                    .flatMap(prescription -> (
                                            sendPrescriptions(
                                                    PrescriptionsData.this,
                                                    prescription,
                                                    patientAccount,
                                                    patientEncounter,
                                                    false
                                            )
                                    )).ignoreElement();
                        }).compose(standardControllerOperationCompletableComposer).subscribe()
                );
            }
        };

        /**
         * The subject always holds a value, starting with the wrapper passed to the constructor.
         */
        private final BehaviorSubject<ServicePrescriptionWrapper> prescriptionWrapperSubject;

        /**
         * This holds one entry per prescription line, in line order, paired with whether that line
         * is expanded.
         */
        private final BehaviorSubject<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatuses;
        private ServicePrescriptionWrapper latestPrescriptionWrapper;

        private PrescriptionsData(ServicePrescriptionWrapper prescriptionWrapper) {
            // This must be assigned before the prescription subscription below. createDefault
            // replays the initial wrapper as soon as the subscription is made, so the consumer
            // runs right away and writes to this subject. The empty default is replaced before the
            // constructor returns.
            this.linesAndExpansionStatuses = BehaviorSubject.createDefault(Collections.emptyList());

            this.latestPrescriptionWrapper = prescriptionWrapper;
            this.prescriptionWrapperSubject = BehaviorSubject.createDefault(this.latestPrescriptionWrapper);

            // every prescription change resets all lines to collapsed
            this.addDisposable(
                    this.prescriptionWrapperSubject.subscribe(
                            new Consumer<ServicePrescriptionWrapper>() {
                                @Override
                                public void accept(@NonNull final ServicePrescriptionWrapper prescriptionWrapper) {
                                    List<? extends IPrescriptionLine> lines = prescriptionWrapper.unwrap().getLines();
                                    // The list must stay mutable and keep the line order. The
                                    // expansion toggle later calls set on it by index, so index 2
                                    // toggles the third line.
                                    List<Pair<? extends IPrescriptionLine, Boolean>> lineAndExpansionStatuses = new ArrayList<>(lines.size());
                                    for (IPrescriptionLine line : lines) {
                                        lineAndExpansionStatuses.add(Pair.with(line, false));
                                    }
                                    linesAndExpansionStatuses.onNext(lineAndExpansionStatuses);
                                }
                            }));
        }

        @Override
        protected void onDispose()
        {
            super.onDispose();
        }

        /**
         * This reads the cached latest wrapper synchronously instead of subscribing to the
         * subject.
         */
        public @NonNull
        IPrescription getPrescription() {
            return this.latestPrescriptionWrapper.unwrap();
        }

        public @NonNull IPrescription.Status getPrescriptionStatus() {
            return this.latestPrescriptionWrapper.unwrap().getStatus();
        }

        public @NonNull
        Uri getUri() {
            return this.latestPrescriptionWrapper.unwrap().getURI();
        }

        /**
         * Feeding an updated wrapper here replaces the current prescription and resets every line
         * to collapsed.
         */
        public final Consumer<ServicePrescriptionWrapper> consumeUpdate = new Consumer<ServicePrescriptionWrapper>() {
            @Override
            public void accept(@NonNull final ServicePrescriptionWrapper prescriptionWrapper)
                    throws Exception {
                PrescriptionsData.this.update(prescriptionWrapper);
            }
        };

        private void update(@NonNull final ServicePrescriptionWrapper prescriptionWrapper) {
            // The field is set before onNext. Subscribers that call getPrescription or
            // getPrescriptionStatus while handling the emission then read the new prescription,
            // not the previous one.
            this.latestPrescriptionWrapper = prescriptionWrapper;
            this.prescriptionWrapperSubject.onNext(this.latestPrescriptionWrapper);
        }

        public Single<IPrescription.Default> getPrescriptionWithContextObjects(final IPatientAccount patientAccount,
                final IPatientEncounter.Default activeEncounter) {
            // take(1) reads the wrapper the subject currently holds and then completes. Because
            // the subject was created with a default value, it emits immediately instead of
            // waiting for the next update.
            return prescriptionWrapperSubject.take(1L).lastOrError()
                    .flatMap(ServicePrescriptionWrapper.functionUnwrapSingle())
                    .map(new Function<IPrescription, IPrescription.Default>() {
                        @Override
                        public IPrescription.Default apply(@NonNull IPrescription prescription) {
                            // The account and active encounter are added to the object returned by
                            // asDefault, and that object is what this Single emits.
                            IPrescription.Default prescriptionCopy = IPrescription.Default.CopyHelpers.asDefault(prescription);
                            addObjectsToPrescription(prescriptionCopy, patientAccount, activeEncounter);
                            return prescriptionCopy;
                        }
                    });
        }

        public final Consumer<Object> consumeShareRequest = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) {
                // The status is read once, when the request arrives. A prescription that becomes
                // sent afterwards still goes through the branch picked here. The disposable
                // belongs to this PrescriptionsData, so disposing it also stops a share that is
                // still running.
                PrescriptionsData.this.addDisposable(
                        Maybe.just(PrescriptionsData.this.getPrescriptionStatus())
                                .flatMapCompletable(new Function<IPrescription.Status, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(@NonNull IPrescription.Status prescriptionStatus) {
                                        // A New prescription is shared through sharePrescriptions
                                        // with the send-initiated rules applied first. If that
                                        // transformer completes empty, flatMap is skipped and
                                        // nothing is shared, and the Completable still completes
                                        // normally. Every other status shares the prescription's
                                        // existing document.
                                        if (prescriptionStatus == IPrescription.Status.New) {
                                            return getPatientAccountWithUpdatesAndActiveEncounter()
                                                    .flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, Completable>() {
                                                        @Override
                                                        public Completable apply(@NonNull Pair<IPatientAccount, IPatientEncounter.Default> latestAccountActiveEncounter) {
                                                            final IPatientAccount patientAccount = latestAccountActiveEncounter.getValue0();
                                                            final IPatientEncounter.Default mostCurrentActiveEncounter = latestAccountActiveEncounter.getValue1();
                                                            // The account and encounter used here come from the
                                                            // latest pair fetched for this request, not from any
                                                            // earlier value.
                                                            return getPrescriptionWithContextObjects(patientAccount, mostCurrentActiveEncounter)
                                                                    .toMaybe()
                                                                    .compose(applyPrescriptionsSendInitiatedEventRules)
                                                                    .flatMap(new Function<IPrescription.Default, MaybeSource<ServicePrescriptionWrapper>>() {
                                                                        @Override
                                                                        public MaybeSource<ServicePrescriptionWrapper> apply(@NonNull IPrescription.Default prescription) {
                                                                            return sharePrescriptions(PrescriptionsData.this, prescription, patientAccount, mostCurrentActiveEncounter, false);
                                                                        }
                                                                    })
                                                                    .ignoreElement();
                                                        }
                                                    });
                                        } else {
                                            return getPatientAccount()
                                                    .flatMapCompletable(new Function<IPatientAccount, CompletableSource>() {
                                                        @Override
                                                        public CompletableSource apply(@NonNull final IPatientAccount mostCurrentPatientAccount) {
                                                            return ViewModelHelper.sharePatientAccountDocument(
                                                                    PatientDashboardFragmentViewModel.this.viewModelDelegate,
                                                                    app,
                                                                    getPrescription().getDocument(),
                                                                    new Function<IPatientAccountDocument, String>() {
                                                                        @Override
                                                                        public String apply(@NonNull IPatientAccountDocument document) {
                                                                            // The title and body text ignore the document
                                                                            // argument. They are built only from the
                                                                            // prescription and the authenticated user.
                                                                            return app.getString(R.string.send_prescription_title);
                                                                        }
                                                                    },
                                                                    new Function<IPatientAccountDocument, String>() {
                                                                        @Override
                                                                        public String apply(@NonNull IPatientAccountDocument document) {
                                                                            return app.getString(
                                                                                    R.string.send_prescription_text,
                                                                                    authenticatedUser.getOrConstructFullName(),
                                                                                    DateFormat.getDateFormat(PatientDashboardFragmentViewModel.this.app).format(getPrescription().getDateWritten()));
                                                                        }
                                                                    },
                                                                    new Function<IPatientAccountDocument, String>() {
                                                                        @Override
                                                                        public String apply(@NonNull IPatientAccountDocument document) {
                                                                            return PrescriptionHelper.getDocumentFileName(
                                                                                    getPrescription(),
                                                                                    mostCurrentPatientAccount.getPatient(),
                                                                                    app);
                                                                        }
                                                                    },
                                                                    patientService,
                                                                    observables.detailLoadingRequestSignals
                                                            );
                                                        }
                                                    });
                                        }
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        public final Consumer<Object> consumeViewPDFRequest = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object obj) {
                PrescriptionsData.this.addDisposable(
                        PatientDashboardFragmentViewModel.this
                                .getPatientAccountWithUpdatesAndActiveEncounter()
                                .flatMapCompletable(new Function<Pair<IPatientAccount, IPatientEncounter.Default>, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(@NonNull Pair<IPatientAccount, IPatientEncounter.Default> latestAccountActiveEncounter) {
                                        // The account and encounter pair is not read here. Waiting
                                        // for it only means the document is opened after the
                                        // latest account and encounter are available.
                                        final IPrescription prescription = getPrescription();

                                        // The generated file name is set on the copyOf result, not
                                        // on prescription.getDocument() directly.
                                        IPatientAccountDocument.Default document = IPatientAccountDocument.Default.CopyHelpers.copyOf(prescription.getDocument());
                                        document.setName(
                                                new PrescriptionDocumentModel(prescription)
                                                        .createDocumentFileName(null, app));

                                        return viewPatientAccountDocument(document);
                                    }
                                })
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }
        };

        public final Consumer<Integer> togglePrescriptionLineExpansionStatus = new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer lineIndex) {
                List<Pair<? extends IPrescriptionLine, Boolean>> lineAndExpansionStatuses =
                        PrescriptionsData.this.linesAndExpansionStatuses.getValue();
                // An out-of-range index is ignored. This check also keeps set from being called on
                // the immutable empty default list when there are no lines yet.
                if((lineIndex >= 0) && (lineIndex < lineAndExpansionStatuses.size()))
                {
                    Pair<? extends IPrescriptionLine, Boolean> oldLineAndExpansionStatus =
                            lineAndExpansionStatuses.get(lineIndex);
                    // This edits the list currently held by the subject in place and emits the
                    // same list instance again. Pair is immutable, so setAt1 builds a new pair
                    // that replaces the old one at the same index. Observers that compare the
                    // previous and current lists by identity or equality will see no difference.
                    lineAndExpansionStatuses.set(
                            lineIndex, oldLineAndExpansionStatus.setAt1(!oldLineAndExpansionStatus.getValue1()));
                    PrescriptionsData.this.linesAndExpansionStatuses.onNext(lineAndExpansionStatuses);
                }
            }
        };

        public final EHRPrescriptionsView.ControlObservables ehrPrescriptionsViewControlObservables =
                new EHRPrescriptionsView.ControlObservables() {
                    @Override
                    public Observable<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatus() {
                        // hide lets the view observe the line states without being able to push
                        // values into the subject.
                        return linesAndExpansionStatuses.hide();
                    }

                    @Override
                    public Observable<CharSequence> selectedPharmacyText() {
                        // combineLatest emits nothing until the connection state, the user and the
                        // prescription have each emitted at least once. After that, a change in
                        // any one of them recomputes the text.
                        return
                            Observable.combineLatest(
                                    clientService.observables.serviceConnectedDistinct(),
                                    app.observables.latestAuthenticatedUser(),
                                    prescriptionWrapperSubject,
                                    new Function3<Boolean, Optional<IPerson>, ServicePrescriptionWrapper, CharSequence>()
                            {
                                @Override
                                public CharSequence apply(@NonNull Boolean serviceConnected, @NonNull Optional<IPerson> person, @NonNull ServicePrescriptionWrapper prescription) {
                                    final IPrescription currentPrescription = prescription.unwrap();

                                    // A prescription with no lines shows no pharmacy text, even if
                                    // a pharmacy is set.
                                    if (currentPrescription.getLines().isEmpty()) {
                                        return "";
                                    } else {
                                        // The rules are as follows. A sent prescription with a
                                        // pharmacy gets the "sent to" text. A non-canceled, unsent
                                        // prescription with a pharmacy gets the "selected" text.
                                        // With no pharmacy, only a connected prescriber gets the
                                        // "no pharmacy selected" prompt. Every other case,
                                        // including a canceled prescription, gets an empty string.
                                        String pharmacyString = null;

                                        if (currentPrescription.getFulfilledBy() != null) {
                                            IPharmacy pharmacy = currentPrescription.getFulfilledBy();

                                            pharmacyString = pharmacy.getName();

                                            if (pharmacy.getAddress() != null) {
                                                // The address is appended on a second line only when
                                                // the pharmacy has one.
                                                pharmacyString += "\n" + UserHelper.makeAddressString(pharmacy.getAddress(), true, app);
                                            }
                                        }

                                        if (currentPrescription.getStatus().isSentStatus()) {
                                            if (pharmacyString != null) {
                                                return app.getString(R.string.text_patient_prescription_sent_to_pharmacy, pharmacyString);
                                            }
                                        } else if (currentPrescription.getStatus() != IPrescription.Status.Canceled) {
                                            if (pharmacyString != null) {
                                                return app.getString(R.string.text_patient_prescription_selected_pharmacy, pharmacyString);
                                            }
                                            if (serviceConnected && person.isPresent() && person.get().hasRole(IPerson.Role.Prescriber)) {
                                                return app.getString(R.string.text_patient_prescription_no_selected_pharmacy);
                                            }
                                        }

                                        return "";
                                    }
                                }
                            });
                    }

                    @Override
                    public Observable<Boolean> enablePharmacySearch() {
                        return
                                Observable.combineLatest(
                                        clientService.observables.serviceConnectedDistinct(),
                                        app.observables.latestAuthenticatedUser(),
                                        prescriptionWrapperSubject,
                                        new Function3<Boolean, Optional<IPerson>, ServicePrescriptionWrapper, Boolean>() {
                                            @Override
                                            public Boolean apply(@NonNull Boolean serviceConnected, @NonNull Optional<IPerson> person, @NonNull ServicePrescriptionWrapper prescriptionWrapper) {
                                                IPrescription prescription = prescriptionWrapper.unwrap();

                                                // The pharmacy search is enabled only for a
                                                // connected prescriber, and only while the
                                                // prescription is neither sent nor canceled.
                                                return serviceConnected &&
                                                        person.isPresent() &&
                                                        person.get().hasRole(IPerson.Role.Prescriber) &&
                                                        !prescription.getStatus().isSentStatus() &&
                                                        prescription.getStatus() != IPrescription.Status.Canceled;
                                            }
                                        }
                                );
                    }

                    @Override
                    public Observable<Boolean> show() {
                        // The prescriptions section is always shown.
                        return Observable.just(true);
                    }

                    @Override
                    public Observable<Optional<Boolean>> isInpatientUse() {
                        return Observable.combineLatest(
                                PrescriptionsData.this.prescriptionWrapperSubject,
                                observables.activeEncounterInitial,
                                new BiFunction<ServicePrescriptionWrapper, Optional<ServicePatientEncounterWrapper>, Optional<Boolean>>()
                                {
                                    @Override
                                    public Optional<Boolean> apply(ServicePrescriptionWrapper prescriptionWrapper, Optional<ServicePatientEncounterWrapper> latestActiveEncounter) throws Exception
                                    {
                                        IPrescription prescription = prescriptionWrapper.unwrap();

                                        // An absent result means no inpatient-use choice applies.
                                        // A value is given only for an unsent prescription while
                                        // an inpatient encounter is active. That value is true
                                        // when the usage is already InpatientAdministration.
                                        if
                                        (
                                                !prescription.getStatus().isSentStatus() &&
                                                latestActiveEncounter.isPresent() &&
                                                latestActiveEncounter.get().unwrap().getType() == IPatientEncounter.Type.Inpatient
                                        )
                                        {
                                            return
                                                    Optional.of
                                                    (
                                                            prescription.getUsage() == IPrescription.Usage.InpatientAdministration
                                                    );
                                        }

                                        return Optional.absent();
                                    }
                                }
                        );
                    }

                    @Override
                    public Observable<Boolean> showCancelPrescriptionsButton() {
                        // The cancel button is shown under exactly the same conditions as the edit
                        // button.
                        return showEditPrescriptionsButton();
                    }

                    @Override
                    public Observable<Boolean> showEditPrescriptionsButton() {
                        // The ability to create prescriptions is evaluated once for each active
                        // encounter that is emitted. Status changes are still tracked through
                        // prescriptionWrapperSubject below.
                        return
                            getActiveEncounterInitial().flatMapObservable(new Function<IPatientEncounter, Observable<? extends Boolean>>() {
                                @Override
                                public Observable<? extends Boolean> apply(@NonNull IPatientEncounter activeEncounter) {
                                    return
                                        Observable.just(
                                            // first determine if current user can create prescriptions
                                            Utils.defaultValue(
                                                    UserHelper.getMedicalBusinessWithUri(
                                                            authenticatedUser,
                                                            Utils.defaultValue(
                                                                    activeEncounter.getMedicalBusinessUri(),
                                                                    authenticatedUserMedicalBusinessUri)),
                                                authenticatedUserMedicalBusiness)
                                                    .isCanCreatePrescriptions())
                                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                            @Override
                                            public ObservableSource<Boolean> apply(@NonNull Boolean canCreate) {
                                                // determine if the prescriptions are read-only, which happens if
                                                // the prescription was sent or was already canceled

                                                return canCreate ?
                                                        prescriptionWrapperSubject
                                                                .map(new Function<ServicePrescriptionWrapper, Boolean>() {
                                                                    @Override
                                                                    public Boolean apply(@NonNull ServicePrescriptionWrapper wrapper) {
                                                                        final IPrescription prescription = wrapper.unwrap();

                                                                        // A prescription that is sent or canceled is
                                                                        // read-only, so the edit button is hidden.
                                                                        return !prescription.getStatus().isSentStatus() &&
                                                                                prescription.getStatus() != IPrescription.Status.Canceled;
                                                                    }
                                                                }) :
                                                        Observable.just(false);
                                            }
                                        });
                                }
                            });
                    }

                    @Override
                    public Observable<Boolean> showPDFButton() {
                        return prescriptionWrapperSubject.map(new Function<ServicePrescriptionWrapper, Boolean>() {
                            @Override
                            public Boolean apply(@NonNull ServicePrescriptionWrapper wrapper) {
                                return wrapper.unwrap().hasDocument();
                            }
                        });
                    }

                    @Override
                    public Observable<Boolean> showCloneButton() {
                        // The clone action is never offered on this screen.
                        return Observable.just(false);
                    }

                    @Override
                    public Observable<CharSequence> showPrescriptionsSentOrCanceledText() {
                        return prescriptionWrapperSubject.map(new Function<ServicePrescriptionWrapper, CharSequence>() {
                            @Override
                            public CharSequence apply(@NonNull ServicePrescriptionWrapper wrapper) {
                                final IPrescription prescription = wrapper.unwrap();
                                // Unfilled, PartiallyFilled and Filled are handled as sent, and
                                // inpatient administration gets its own wording. New and any other
                                // status show no text.
                                switch (prescription.getStatus()) {
                                    case Canceled:
                                        return app.getString(R.string.text_patient_dashboard_vip_prescriptions_canceled);
                                    case Unfilled:
                                    case PartiallyFilled:
                                    case Filled:
                                        if (prescription.getUsage() == IPrescription.Usage.InpatientAdministration) {
                                            return app.getString(R.string.text_patient_dashboard_vip_prescriptions_sent_inpatient);
                                        } else {
                                            return app.getString(R.string.text_patient_dashboard_vip_prescriptions_sent);
                                        }
                                    default:
                                        return "";
                                }
                            }
                        });
                    }

                    @Override
                    public Observable<Boolean> showPreviewPrescriptionsButton() {
                        return prescriptionWrapperSubject.map(new Function<ServicePrescriptionWrapper, Boolean>() {
                            @Override
                            public Boolean apply(@NonNull ServicePrescriptionWrapper prescription) {
                                // Preview is offered only before the prescription has been sent,
                                // canceled or filled, that is, only for New.
                                return prescription.unwrap().getStatus() == IPrescription.Status.New;
                            }
                        });
                    }

                    @Override
                    public Observable<Boolean> showPrintPrescriptionsButton() {
                        // Unlike sending, printing does not require a service connection. It
                        // requires only a prescriber and a prescription that is ready for
                        // submission.
                        return Observable.combineLatest(
                                app.observables.latestAuthenticatedUser(),
                                prescriptionWrapperSubject,
                                new BiFunction<Optional<IPerson>, ServicePrescriptionWrapper, Boolean>() {
                                    @Override
                                    public Boolean apply(@NonNull Optional<IPerson> person,
                                                         @NonNull ServicePrescriptionWrapper prescription) {
                                        // isPrescriptionReadyForSubmission runs only when a
                                        // prescriber is present.
                                        return person.isPresent() &&
                                                person.get().hasRole(IPerson.Role.Prescriber) &&
                                                isPrescriptionReadyForSubmission(prescription.unwrap());
                                    }
                                });
                    }

                    @Override
                    public Observable<Boolean> showSendPrescriptionsButton() {
                        return Observable.combineLatest(
                                clientService.observables.serviceConnectedDistinct(),
                                app.observables.latestAuthenticatedUser(),
                                prescriptionWrapperSubject,
                                new Function3<Boolean, Optional<IPerson>, ServicePrescriptionWrapper, Boolean>() {
                                    @Override
                                    public Boolean apply(@NonNull Boolean serviceConnected,
                                                         @NonNull Optional<IPerson> person,
                                                         @NonNull ServicePrescriptionWrapper prescription) {
                                        return serviceConnected &&
                                                person.isPresent() &&
                                                person.get().hasRole(IPerson.Role.Prescriber) &&
                                                isPrescriptionReadyForSubmission(prescription.unwrap());
                                    }
                                });
                    }

                    @Override
                    public Observable<Boolean> showShareButton() {
                        // Share is shown when either source is true. One source is a patient who
                        // is a CyreNix user while the send button would be shown. The other is an
                        // existing document while the service is connected. Both sources must emit
                        // at least once before anything is shown.
                        return Observable.combineLatest(
                            getPatientAccountObservable().map(new Function<IPatientAccount, Boolean>() {
                                @Override
                                public Boolean apply(@NonNull IPatientAccount patientAccount) {
                                    // A null patient counts as not a CyreNix user, so
                                    // isCyreNixPatientUser is never called with null.
                                    return patientAccount.getPatient() != null && PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient());
                                }
                            }
                        ).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(@NonNull Boolean isCyreNixPatient) {
                                return
                                    isCyreNixPatient ?
                                        showSendPrescriptionsButton() :
                                        Observable.just(false);
                            }
                        }),
                        showPDFButton().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(@NonNull Boolean isAvailable) {
                                return
                                    isAvailable ?
                                        clientService.observables.serviceConnectedDistinct() :
                                        Observable.just(false);
                            }
                        }),
                        RxUtils.BIFUNCTION_EITHER_TRUE);
                    }
                };
    }

    /**
     * This is an immutable snapshot of the highlights panel. equals and hashCode compare by value,
     * so an identical state can be recognised as unchanged.
     */
    public static class PatientHighlights
    {

        public final List<CharSequence> textList;
        public final boolean expanded;
        public final boolean pinned;
        public final boolean loading;

        private PatientHighlights(List<CharSequence> textList, boolean expanded, boolean pinned, boolean loading)
        {
            this.textList = textList;
            this.expanded = expanded;
            this.pinned = pinned;
            this.loading = loading;
        }

        /**
         * Highlights built with this constructor are always expanded and never loading.
         */
        private PatientHighlights(List<CharSequence> textList, boolean pinned)
        {
            this(textList, true, pinned, false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PatientHighlights that = (PatientHighlights) o;

            if (expanded != that.expanded) return false;
            if (pinned != that.pinned) return false;
            if (loading != that.loading) return false;
            // textList must not be null, because equals and hashCode dereference it.
            return textList.equals(that.textList);
        }

        @Override
        public int hashCode() {
            int result = textList.hashCode();
            result = 31 * result + (expanded ? 1 : 0);
            result = 31 * result + (pinned ? 1 : 0);
            result = 31 * result + (loading ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PatientHighlights{" +
                    "textList=" + textList +
                    ", expanded=" + expanded +
                    ", pinned=" + pinned +
                    ", loading=" + loading +
                    '}';
        }
    }

    /**
     * Holds the subjects behind the encounter start notes, the location history, the patient
     * highlights, the documents and the grouped EHR entries. The consumers here translate UI
     * events into emissions on those subjects.
     *
     * Holds the dashboard streams for one account and an optional encounter. A non-null encounter
     * means the active-encounter layout. A null account leaves most streams empty or without a
     * value.
     *
     * Builds every subject of the dashboard for one patient account in its constructor. Disposing
     * it ends all subscriptions added here.
     *
     * Holds the dashboard state as BehaviorSubjects, so a late subscriber gets the latest value at
     * once. Subjects built with create() emit nothing until their first onNext. Subjects built
     * with createDefault() emit their default immediately.
     */
    public class AllData extends SimpleCompositeDisposableWrapper {
        private final BehaviorSubject<Boolean> activeEncounterStartNotesExpandedSubject = BehaviorSubject.createDefault(false);

        /**
         * Has three states: absent (the initial value), true or false. Consumers must handle
         * absent separately from false.
         */
        private final BehaviorSubject<Optional<Boolean>> activeEncounterLocationHistoryShownSubject = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<Boolean> patientHighlightsExpansionStatusSubject = BehaviorSubject.createDefault(false);
        public final Consumer<Object> consumeActiveEncounterStartNotesExpansionToggleRequest = new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                // Negates the current value, so the subject must already hold a value; getValue()
                // returns null before the first emission, and unboxing that null throws.
                activeEncounterStartNotesExpandedSubject.onNext(!activeEncounterStartNotesExpandedSubject.getValue());
            }
        };
        public final Consumer<? super Object> consumeShowLocationHistoryRequest = new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                // This only ever emits true; nothing here hides the history again. The Optional
                // lets subscribers tell "not yet requested" apart from an explicit value.
                activeEncounterLocationHistoryShownSubject.onNext(Optional.of(true));
            }
        };
        public final Consumer<? super Object> consumeTogglePatientHighlightsExpansionStatusRequest = new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                // While the highlights are pinned, a toggle always collapses them. A missing
                // pinned value counts as not pinned.
                if (Utils.defaultValue(observables.patientHighlightsPinnedStatusSubject.getValue(), false)) {
                    patientHighlightsExpansionStatusSubject.onNext(false);
                } else {
                    // A missing expansion value counts as collapsed, so the first toggle expands.
                    patientHighlightsExpansionStatusSubject.onNext(!Utils.defaultValue(patientHighlightsExpansionStatusSubject.getValue(), false));
                }
            }
        };
        private final BehaviorSubject<List<DocumentData>> activeDocumentDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>> activeEHREntryDataGroupMapSubject = BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterStatusAreaData> activeEncounterStatusAreaDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterVisibilityAndControlState> activeEncounterVisibilityAndControlStateSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<PhotoData>> activePhotoDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<DocumentTypeData>> documentTypeDataSubject = BehaviorSubject.create();

        private final BehaviorSubject<CharSequence> outstandingInvoicesIndicatorSubject = BehaviorSubject.create();
        private final BehaviorSubject<CharSequence> openAppointmentsIndicatorSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<PatientRequestViewController>> openReferralViewControllersSubject = BehaviorSubject.create();

        private final BehaviorSubject<PatientHighlights> patientHighlightsSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<CharSequence>> patientHighlightsTextListsSubject = BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<Boolean> patientHighlightsLoadingSubject = BehaviorSubject.createDefault(false);
        private final IPatientAccount initialPatientAccount;
        private final Observable<IPatientAccount> patientAccountUpdates;
        private final IPatientEncounter initialPatientEncounter;

        public Observable<List<DocumentData>> activeDocumentData() {
            return activeDocumentDataSubject.hide();
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterAdministrativeEvents() {
            // A category with no entries in the map gives an empty list instead of null. The same
            // holds for the other category getters below.
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.AdministrativeEvent), Collections.emptyList()));
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterEvaluations() {
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.Evaluation), Collections.emptyList()));
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterObservations() {
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.Observation), Collections.emptyList()));
        }

        public Observable<Optional<Boolean>> activeEncounterLocationHistoryShown() {
            return activeEncounterLocationHistoryShownSubject.hide();
        }

        public Observable<Boolean> activeEncounterStartNotesExpanded() {
            return activeEncounterStartNotesExpandedSubject.hide();
        }

        public Observable<ActiveEncounterStatusAreaData> activeEncounterStatusArea() {
            return activeEncounterStatusAreaDataSubject.hide();
        }

        public Observable<List<EHREntryDataGroup>> activeEncounterTreatments() {
            return activeEHREntryDataGroupMapSubject.map(m -> Utils.defaultValue(
                m.get(IEHRCompositionEntry.Category.Instruction), Collections.emptyList()));
        }

        public Observable<ActiveEncounterVisibilityAndControlState> activeEncounterVisibilityAndControlState() {
            return activeEncounterVisibilityAndControlStateSubject.hide();
        }

        public Observable<List<InvoiceData>> activeInvoiceData() {
            return observables.activeInvoiceData.hide();
        }

        public Observable<List<PhotoData>> activePhotoData() {
            return activePhotoDataSubject.hide();
        }

        public Observable<List<PrescriptionsData>> activePrescriptionsData() {
            return observables.activePrescriptionsData.hide();
        }

        public Observable<List<PatientRequestViewController>> activeRequestViewControllers() {
            return observables.activeRequestViewControllers.hide();
        }

        public Observable<List<DocumentTypeData>> documentTypeData() {
            return documentTypeDataSubject.hide();
        }

        public Observable<CharSequence> openAppointmentsIndicator() {
            return openAppointmentsIndicatorSubject.hide();
        }

        public Observable<List<OpenAppointmentData>> openAppointmentData() {
            // Appointments are listed only for an account viewed outside an encounter. In any
            // other case this emits a single empty list.
            if (initialPatientAccount == null || initialPatientEncounter != null) return Observable.just(Collections.emptyList());

            return observables.activeOpenAppointments
                .map(activeOpenAppointments -> {
                    if (Utils.isEmptyList(activeOpenAppointments)) return Collections.<OpenAppointmentData>emptyList();

                    final List<OpenAppointmentData> openAppointmentDataList = new ArrayList<>(activeOpenAppointments.size());
                    for (ServiceScheduledPatientEncounterWrapper serviceScheduledPatientEncounter : activeOpenAppointments) {
                        openAppointmentDataList.add(new OpenAppointmentData(serviceScheduledPatientEncounter));
                    }
                    return openAppointmentDataList;
                })
                .distinctUntilChanged((d1, d2) -> {
                    if (d1.isEmpty() && d2.isEmpty()) // Both lists are empty
                        return true;
                    return false;
                });
        }

        public List<OpenReferralData> openReferralData() {
            if (initialPatientAccount == null || initialPatientEncounter != null) return Collections.emptyList();

            if (Utils.isEmptyList(initialPatientAccount.getReferrals())) return Collections.emptyList();

            // Only the first of the patient's accounts is checked for an active encounter. If it
            // has one, no open referrals are listed.
            if (!Utils.isEmptyList(initialPatientAccount.getPatient().getPatientAccounts())
                && initialPatientAccount.getPatient().getPatientAccounts().get(0).getActiveEncounter() != null) return Collections.emptyList();

            final List<OpenReferralData> result = new ArrayList<>();
            for (IReferral referral : initialPatientAccount.getReferrals()) {
                // Only referrals whose referee business matches the signed-in user's business are
                // listed.
                if (!referral.getReferee().getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) continue;

                // Referrals that already have a referee encounter are not open and are left out.
                if (referral.getRefereePatientEncounter() != null) continue;

                result.add(new OpenReferralData(referral,
                    patientAccountUpdates.startWith(initialPatientAccount).map(pa -> pa.getPatient().getOrConstructFullName())));
            }
            return result;
        }

        public Observable<List<PatientRequestViewController>> openReferralViewControllers() {
            return openReferralViewControllersSubject.hide();
        }

        public Observable<CharSequence> outstandingInvoicesIndicator() {
            return outstandingInvoicesIndicatorSubject.hide();
        }

        public Observable<PatientHighlights> patientHighlights() {
            return patientHighlightsSubject.hide();
        }

        /**
         * Returns None when there is no account, when an encounter is being viewed, or when the
         * patient's first account already has an active encounter.
         */
        public PatientStatusDisplayMode patientStatusDisplayMode() {
            if (initialPatientAccount == null) return PatientStatusDisplayMode.None;

            if (initialPatientEncounter != null) return PatientStatusDisplayMode.None;

            if (!Utils.isEmptyList(initialPatientAccount.getPatient().getPatientAccounts())
                && initialPatientAccount.getPatient().getPatientAccounts().get(0).getActiveEncounter() != null) return PatientStatusDisplayMode.None;

            // Any referral to the signed-in user's business gives OpenReferral. Unlike
            // openReferralData, a referral that already has a referee encounter still counts here.
            if (!Utils.isEmptyList(initialPatientAccount.getReferrals())) {
                for (IReferral referral : initialPatientAccount.getReferrals()) {
                    if (!referral.getReferee().getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) continue;

                    return PatientStatusDisplayMode.OpenReferral;
                }
            }

            return PatientStatusDisplayMode.NoActivity;
        }

        public Observable<PatientStatusAreaData> patientStatusAreaData() {
            if (initialPatientAccount == null) return Observable.just(PatientStatusAreaData.EMPTYINSTANCE);

            if (initialPatientEncounter != null) return Observable.just(PatientStatusAreaData.EMPTYINSTANCE);

            return patientAccountUpdates.startWith(initialPatientAccount)
                .map(pa -> {
                    final String patientFullName = pa.getPatient().getOrConstructFullName();
                    final PatientStatusAreaData result = new PatientStatusAreaData();
                    result.statusText = app.getString(R.string.text_patient_dashboard_patient_not_being_seen, patientFullName);
                    result.showStartEncounterButton = pa.isCanCreateEncounters();
                    // The video consultation button needs both the right to create encounters and
                    // the Prescriber role.
                    result.showStartVideoConsultationEncounterButton = pa.isCanCreateEncounters() &&
                        authenticatedUser.hasAllRoles(IPerson.Role.Prescriber);
                    result.showScheduleAppointmentButton = pa.isCanCreateAppointments();
                    return result;
                })
                .flatMap(result -> outstandingInvoicesIndicatorSubject.startWith("")
                    .distinctUntilChanged()
                    .doOnNext(outstandingInvoicesIndicator -> result.outstandingInvoicesIndicator = outstandingInvoicesIndicator)
                    .map(i -> result));
        }

        public boolean showActiveEncounter() {
            return initialPatientEncounter != null;
        }

        public Observable<Boolean> showObservationsArea() {
            // combineLatest emits nothing until both the EHR entry map and the photo list have
            // each emitted once.
            return Observable.combineLatest(
                activeEncounterObservations(),
                activePhotoDataSubject,
                (o, p) -> !o.isEmpty() || !p.isEmpty());
        }

        public boolean showPatientHighlights() {
            // Highlights show only during an encounter that is allowed to read EHR composition
            // entries.
            return initialPatientEncounter != null
                && initialPatientEncounter.isCanReadEHRCompositionEntries();
        }

        public Observable<Boolean> showTreatmentsArea() {
            // Likewise, no value comes out until both the EHR entry map and the prescriptions
            // stream have each emitted.
            return Observable.combineLatest(
                activeEncounterTreatments(),
                observables.activePrescriptionsData,
                (t, p) -> !t.isEmpty() || !p.isEmpty());
        }

        public Observable<Boolean> showEnterOrExitConsultationRoom() {
            return observables.showEnterOrExitConsultationRoom;
        }

        private AllData (IPatientAccount patientAccount, Observable<IPatientAccount> patientAccountUpdates, IPatientEncounter activeEncounter) {
            this.initialPatientAccount = patientAccount;
            this.patientAccountUpdates = patientAccountUpdates;
            this.initialPatientEncounter = activeEncounter;
            // The currency comes from the first invoice with a remaining due, and every remaining
            // due is added to the total. Only strictly positive dues are counted. For example,
            // dues of 50, 0 and 30 give a count of 2 and a total of 80. Dues of 50 and -10 give a
            // count of 1 and a total of 40.
            addDisposable(observables.patientAccountInvoices.map(invoices -> {
                BigDecimal total = BigDecimal.ZERO;
                String currency = null;
                int outstandingInvoicesCount = 0;
                for (IInvoice invoice : invoices) {
                    if (invoice.getRemainingPaymentDue() != null) {
                        if (currency == null) {
                            currency = invoice.getRemainingPaymentDue().currency;
                        }
                        total = total.add(invoice.getRemainingPaymentDue().value);

                        if (invoice.getRemainingPaymentDue().value.compareTo(BigDecimal.ZERO) > 0) {
                            ++outstandingInvoicesCount;
                        }
                    }
                }

                // No positive due gives an empty indicator, even when the total is nonzero.
                if (outstandingInvoicesCount == 0) {
                    return "";
                }

                if (currency == null) {
                    currency = LocalesHelper.getCurrencyCode(locale);
                }

                return app.getString(R.string.text_patient_dashboard_vip_outstanding_invoices_indicator,
                        outstandingInvoicesCount, new MonetaryAmount(total, currency).getFormattedValue(true, app));
            }).subscribe(outstandingInvoicesIndicatorSubject::onNext));

            // Open referral controllers are built only for an account with referrals and no active
            // encounter. Every other case still emits an empty list, so subscribers get a value.
            if (patientAccount != null && activeEncounter == null && !Utils.isEmptyList(patientAccount.getReferrals())) {
                List<? extends IReferral> openReferrals = patientAccount.getReferrals();
                List<PatientRequestViewController> viewControllers = new ArrayList<>();

                List<Observable<List<PatientRequestViewController>>> observablesList = new ArrayList<>();
                // Emitted first so the merged stream delivers the initial list at once. Every
                // later update emits this same mutable list after an element has been replaced in
                // place.
                observablesList.add(Observable.just(viewControllers));

                // idx counts only the referrals that get a controller, so it matches the position
                // in viewControllers and not in openReferrals. For example, with referrals A (own
                // business, skipped), B and C, B gets index 0 and C gets index 1.
                int idx = 0;
                for (IReferral referral : openReferrals) {
                    // Referrals whose referee belongs to the user's own medical business get no
                    // controller.
                    if (!referral.getReferee().getMedicalBusiness().getURI()
                            .equals(authenticatedUserMedicalBusinessUri)) {
                        PatientRequestViewController viewController = new PatientRequestViewController(referral,
                                serviceModelWrapperFactory, patientService, clientService, app);
                        addDisposable(viewController.showConfirmCancelRequestDialogRequests()
                                .flatMapCompletable(pair -> {
                                    return openDialogMaybe(pair.getValue0(),
                                            SingleEditTextDialogViewModel.InputAndObserver.FACTORY)
                                            .flatMapCompletable(pair.getValue1())
                                            .compose(standardControllerOperationCompletableComposer);
                                }).subscribe());
                        // Zipping with a one-item source pairs only the first update from this
                        // controller with its index. After that pair the zip completes, so later
                        // updates from the same controller are not handled by this stream.
                        observablesList.add(viewController.referralUpdates()
                                .zipWith(Observable.just(idx), (changedReferral, refIdx) -> {
                                    PatientRequestViewController changedViewController = new PatientRequestViewController(changedReferral,
                                            serviceModelWrapperFactory, patientService, clientService, app);
                                    // The replacement controller is added to the disposables. The
                                    // one it replaces stays registered until this AllData is
                                    // disposed.
                                    viewControllers.set(refIdx, changedViewController);
                                    addDisposable(changedViewController);
                                    observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);
                                    return viewControllers;
                                }));
                        viewControllers.add(viewController);
                        addDisposable(viewController);
                        ++idx;
                    }
                }
                addDisposable(Observable.merge(observablesList).subscribe(openReferralViewControllersSubject::onNext));
            }
            else {
                openReferralViewControllersSubject.onNext(Collections.emptyList());
            }

            if (showPatientHighlights()) {
                // Lazy. The loading flag is set only when something subscribes, which here is the
                // first expansion. Only the first EHR history value is used. last() turns a
                // history that completes empty into an empty list, and doAfterTerminate clears the
                // loading flag on success or error.
                final InvalidatableSingleCache<List<CharSequence>> patientHighlightTextsCache
                        = new InvalidatableSingleCache<>(observables.patientEHRHistory
                        .doOnSubscribe(v -> patientHighlightsLoadingSubject.onNext(true))
                        .take(1L)
                        .flatMapSingle(wrapperEHRCompositions -> wrapperEHRCompositions.map(ehrCompositions -> {
                            EHRHelper.EHREntryList ehrEntryList = EHRHelper.EHREntryList.forEntries(ehrCompositions);
                            // Keeps entries that contain a note of a Persistent type category,
                            // ordered by entry date ascending. Each entry's notes are then
                            // narrowed to Persistent ones.
                            EHRHelper.NotesAndEntries notesAndEntries = ehrEntryList
                                    .filterWhereEntryContainsNoteWithTypeCategory(IEHRCompositionType.Category.Persistent)
                                    .sortByEntryDateAsc().getNotesAndEntries()
                                    .filterNotesByTypeCategory(IEHRCompositionType.Category.Persistent);
                            List<CharSequence> result = new ArrayList<>();
                            for (EHRHelper.NotesAndEntry pair : notesAndEntries) {
                                result.addAll(PatientAccountHelper.renderNotesAsBulletedStrings(pair.getNotes().getNotes(),
                                        pair.getEntry(), app));
                            }
                            if (Utils.isEmptyList(result)) {
                                return Collections.<CharSequence>emptyList();
                            }
                            return result;
                        }))
                        .last(Collections.emptyList())
                        .doAfterTerminate(() -> patientHighlightsLoadingSubject.onNext(false)));

                // A null pinned status counts as not pinned. When pinned at construction, the
                // highlights expand after the configured number of seconds, unless they are
                // unpinned first.
                if (Utils.defaultValue(observables.patientHighlightsPinnedStatusSubject.getValue(), false)) {
                    addDisposable(Maybe.just(RxUtils.SIGNAL)
                            .delay(pinnedPatientHighlightsAutoExpandSeconds, TimeUnit.SECONDS)
                            .takeUntil(observables.patientHighlightsPinnedStatusSubject
                                    .filter(isPinned -> !isPinned).firstElement())
                            .subscribe(v -> patientHighlightsExpansionStatusSubject.onNext(true)));
                }

                // skip(1) drops the value the subject replays on subscribe, so only a later change
                // to pinned expands the highlights.
                addDisposable(observables.patientHighlightsPinnedStatusSubject.skip(1)
                        .filter(isNowPinned -> isNowPinned).subscribe(patientHighlightsExpansionStatusSubject::onNext));

                // skip(1) drops the default false. A later collapse unpins. Pinning expands and
                // collapsing unpins, and each direction is filtered, so the two subscriptions
                // cannot feed each other in a loop.
                addDisposable(patientHighlightsExpansionStatusSubject.skip(1)
                        .filter(isNowExpanded -> !isNowExpanded).subscribe(observables.patientHighlightsPinnedStatusSubject::onNext));

                // Collapsing always yields an empty list, while expanding reads the texts through
                // the cache.
                addDisposable(patientHighlightsExpansionStatusSubject
                        .flatMapSingle(isExpanded -> !isExpanded
                                ? Single.just(Collections.<CharSequence>emptyList()) : patientHighlightTextsCache)
                        .subscribe(patientHighlightsTextListsSubject::onNext));

                // Priority is collapsed, then loading, then empty, then texts. Pinned but not yet
                // expanded gets an empty text list from the collapse branch above, so it shows
                // EMPTY_PINNED until the auto-expand fires.
                addDisposable(Observable.combineLatest(observables.patientHighlightsPinnedStatusSubject,
                        patientHighlightsExpansionStatusSubject,
                        patientHighlightsTextListsSubject, patientHighlightsLoadingSubject,
                        (isPinned, isExpanded, texts, isLoading) -> {
                            if (!isExpanded && !isPinned) {
                                return PATIENTHIGHLIGHTS_COLLAPSED;
                            }
                            if (isLoading) {
                                if (isPinned) {
                                    return PATIENTHIGHLIGHTS_LOADING_PINNED;
                                }
                                return PATIENTHIGHLIGHTS_LOADING;
                            }
                            if (texts.isEmpty()) {
                                if (isPinned) {
                                    return PATIENTHIGHLIGHTS_EMPTY_PINNED;
                                }
                                return PATIENTHIGHLIGHTS_EMPTY;
                            }
                            return new PatientHighlights(texts, isPinned);
                        }).distinctUntilChanged(PatientHighlights::hashCode).subscribe(patientHighlightsSubject::onNext));
            }

            if (activeEncounter != null && patientAccount != null) {
                addDisposable(cachedMedicalBusinessDataContainer
                        .getPrimaryMedicalBusinessConfigurationAsset().flatMapObservable(mbConfigAsset ->
                                observables.refreshActiveEncounterStatusAreaSignals
                                        .map(o -> activeEncounter)
                                        .startWith(activeEncounter)
                                        .doOnNext(encounter -> {
                                            // Each rebuild collapses the start notes. Location
                                            // history becomes hidden for inpatient encounters and
                                            // absent (no toggle) for others.
                                            activeEncounterStartNotesExpandedSubject.onNext(false);
                                            if (encounter.getType() == IPatientEncounter.Type.Inpatient) {
                                                activeEncounterLocationHistoryShownSubject.onNext(Optional.of(false));
                                            }
                                            else {
                                                activeEncounterLocationHistoryShownSubject.onNext(Optional.<Boolean>absent());
                                            }
                                        })
                                        .map(encounter -> {
                                            boolean isInpatient = encounter.getType()
                                                    == IPatientEncounter.Type.Inpatient;
                                            IReferral initiatedForReferral = encounter.getInitiatedForReferral();
                                            boolean isRequest = initiatedForReferral != null
                                                    && initiatedForReferral.getType().isRequestType();

                                            ActiveEncounterStatusAreaData data = new ActiveEncounterStatusAreaData();
                                            data.isInpatient = isInpatient;

                                            data.visitInProgress = Utils.createBulletedText(
                                                    app.getString(R.string.text_patient_dashboard_heading_visit_in_progress,
                                                    PatientAccountHelper.buildEncounterType(encounter.getType(), app)),
                                                    PatientAccountHelper.getEncounterIndicatorColorResId(encounter), app);
                                            data.startTime = app.getString(isInpatient
                                                            ? R.string.text_patient_dashboard_vip_admission_time
                                                            : R.string.text_patient_dashboard_vip_start_time,
                                                    PatientAccountHelper.buildEncounterStartTime(
                                                            encounter.getStartTime(), false, locale, app));
                                            if (encounter.getDepartment() != null) {
                                                data.department = app.getString(R.string.text_patient_dashboard_vip_department,
                                                        encounter.getDepartment());
                                            }
                                            List<Pair<EncounterLocation, CharSequence>> locations = new ArrayList<>();
                                            if (encounter.getLocation1() != null) {
                                                locations.add(Pair.with(encounter.getLocation1(), encounter.getLocation1Detail()));
                                            }
                                            if (encounter.getLocation2() != null) {
                                                locations.add(Pair.with(encounter.getLocation2(), encounter.getLocation2Detail()));
                                            }
                                            if (encounter.getLocation3() != null) {
                                                locations.add(Pair.with(encounter.getLocation3(), encounter.getLocation3Detail()));
                                            }
                                            data.location = app.getString(R.string.text_patient_dashboard_vip_location,
                                                    PatientAccountHelper.buildEncounterLocation(locations, app));
                                            data.showLocationHistoryButton = !Utils.isEmptyList(encounter.getTransfers());
                                            data.showLocationTransferButton = encounter.isCanCreateLocationTransfers();
                                            data.locationTransferHistory = buildLocationTransferHistory(encounter.getTransfers());
                                            // A physician from another medical business is shown
                                            // italicized with that business name. A physician from
                                            // the user's own business, or one with no encounter
                                            // business, is shown by name alone.
                                            if (encounter.getMedicalBusiness() != null
                                                    && !encounter.getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                                data.physician = Utils.italicize(UserHelper.buildPractitionerNameWithBusiness(
                                                        encounter.getPrincipalParticipant(),
                                                        encounter.getMedicalBusinessName(),
                                                        R.string.text_patient_dashboard_vip_physician_name_with_business,
                                                        app));
                                            }
                                            else {
                                                data.physician = app.getString(R.string.text_patient_dashboard_vip_physician_name,
                                                        encounter.getPrincipalParticipant().getOrConstructFullName());
                                            }
                                            if (initiatedForReferral != null) {
                                                IMedicalBusiness refereeBusiness = initiatedForReferral.getReferrer()
                                                        .getMedicalBusiness();
                                                // The comparison uses the referrer's medical
                                                // business: another business adds its name to the
                                                // label.
                                                if (!refereeBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                                    if (isRequest) {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_requested_by_with_business,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName(),
                                                                refereeBusiness.getName());
                                                    }
                                                    else {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by_with_business,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName(),
                                                                refereeBusiness.getName());
                                                    }
                                                }
                                                else {
                                                    if (isRequest) {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_requested_by,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName());
                                                    }
                                                    else {
                                                        data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by,
                                                                initiatedForReferral.getReferrer().getOrConstructFullName());
                                                    }
                                                }
                                            }
                                            else if (isInpatient) {
                                                if (encounter.getBroughtBy() != null) {
                                                    data.broughtBy = app.getString(R.string.text_patient_dashboard_vip_brought_by,
                                                            encounter.getBroughtBy().getOrConstructFullName());
                                                }
                                            }
                                            else {
                                                // currentReferredBy must already hold a value here.
                                                // When it is absent, the label is still shown with
                                                // an empty name, so the edit button has a line to
                                                // sit on. The edit button exists only in this
                                                // branch.
                                                if (observables.currentReferredBy.getValue().orNull() != null) {
                                                    data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by,
                                                            observables.currentReferredBy.getValue().orNull());
                                                }
                                                else {
                                                    data.referredBy = app.getString(R.string.text_patient_dashboard_vip_referred_by,
                                                            "");
                                                }
                                                data.showReferredByEditButton = encounter.isCanUpdate();
                                            }
                                            if (initiatedForReferral != null) {
                                                String type = app.getString(initiatedForReferral.getType().displayStringResId);
                                                if (isRequest) {
                                                    data.referralType = app.getString(R.string.text_patient_dashboard_vip_request_type, type);
                                                }
                                                else {
                                                    data.referralType = app.getString(R.string.text_patient_dashboard_vip_referral_type, type);
                                                }
                                            }
                                            if (initiatedForReferral != null) {
                                                String purposeList = PatientAccountHelper.buildReferralPurposeList(
                                                        initiatedForReferral.getPurposes(), false, app);
                                                if (Utils.isNotBlank(purposeList)) {
                                                    if (isRequest) {
                                                        data.reason = app.getString(R.string.text_patient_dashboard_vip_request_reason, purposeList);
                                                    }
                                                    else {
                                                        data.reason = app.getString(R.string.text_patient_dashboard_vip_referral_reason, purposeList);
                                                    }
                                                }
                                            }
                                            else if (encounter.getReason() != IPatientEncounter.Reason.Unknown) {
                                                String reason = EncounterHelper
                                                        .resolveEncounterReason(encounter, mbConfigAsset, app);
                                                if (reason != null) {
                                                    data.reason = app.getString(isInpatient
                                                                    ? R.string.text_patient_dashboard_vip_admission_reason
                                                                    : R.string.text_patient_dashboard_vip_visit_reason,
                                                            reason);
                                                }
                                            }
                                            if (initiatedForReferral != null) {
                                                if (Utils.isNotBlank(initiatedForReferral.getReferralNotes())) {
                                                    if (isRequest) {
                                                        data.startNotes = app.getString(R.string.text_patient_dashboard_vip_request_notes,
                                                                initiatedForReferral.getReferralNotes());
                                                    }
                                                    else {
                                                        data.startNotes = app.getString(R.string.text_patient_dashboard_vip_referral_notes,
                                                                initiatedForReferral.getReferralNotes());
                                                    }
                                                }
                                            }
                                            else if (encounter.getStartNotes() != null) {
                                                data.startNotes = app.getString(isInpatient
                                                                ? R.string.text_patient_dashboard_vip_admission_notes
                                                                : R.string.text_patient_dashboard_vip_start_notes,
                                                        encounter.getStartNotes());
                                            }
                                            // Label priority is referral (complete request), then
                                            // inpatient (discharge), then end visit.
                                            if (initiatedForReferral != null) {
                                                data.endVisitButtonLabel = app.getString(R.string.button_complete_request);
                                            }
                                            else if (isInpatient) {
                                                data.endVisitButtonLabel = app.getString(R.string.button_discharge_patient);
                                            }
                                            else {
                                                data.endVisitButtonLabel = app.getString(R.string.button_end_visit);
                                            }
                                            data.allowEndVisit = encounter.isCanDelete();
                                            data.allowEnterConsultation = encounter.isCanCreateConsultationSessions();

                                            return data;
                                        }).switchMap(allBaseData -> patientAccountUpdates.startWith(patientAccount)
                                                .map(latestPatientAccount -> {
                                                    // With no patient, the name line keeps whatever an
                                                    // earlier account update set, or stays unset.
                                                    IPatient patient = latestPatientAccount.getPatient();
                                                    if (patient != null) {
                                                        CharSequence fullName = PatientAccountHelper
                                                                .buildPatientNameAgeSex(patient, null, app);
                                                        String recordNumber;
                                                        // Inpatients get the built record number display,
                                                        // while others get the raw record number. A blank
                                                        // result leaves the name without a number.
                                                        if (allBaseData.isInpatient) {
                                                            recordNumber = PatientAccountHelper.buildRecordNumberDisplay(
                                                                    latestPatientAccount, true, app);
                                                        }
                                                        else {
                                                            recordNumber = latestPatientAccount.getRecordNumber();
                                                        }
                                                        if (Utils.isNotBlank(recordNumber)) {
                                                            allBaseData.patientFullNameWithRecordNumber = app
                                                                    .getString(R.string.text_patient_dashboard_patient_name_with_record_no,
                                                                            fullName, recordNumber);
                                                        }
                                                        else {
                                                            allBaseData.patientFullNameWithRecordNumber = fullName;
                                                        }
                                                    }
                                                    allBaseData.showNewPatientIndicator
                                                            = Utils.defaultValue(latestPatientAccount.getIsNewAccount(), false);
                                                    // Admission is offered only when consultation is not
                                                    // offered, the account can create encounters, IPD is
                                                    // supported, and the encounter is not already
                                                    // inpatient. The next stage writes
                                                    // allowEnterConsultation and allowEndVisit on this
                                                    // same object, so these values can change after this
                                                    // point.
                                                    allBaseData.allowAdmitPatient = !allBaseData.allowEnterConsultation
                                                            && latestPatientAccount.isCanCreateEncounters()
                                                            && PatientAccountHelper.isIPDSupported(latestPatientAccount,
                                                                    authenticatedUserMedicalBusiness)
                                                            && !allBaseData.isInpatient;
                                                    allBaseData.allowScheduleFollowUp = latestPatientAccount.isCanCreateAppointments();
                                                    return allBaseData;
                                                })).switchMap(stageData -> {
                                                    // Encounters that cannot start consultations skip
                                                    // the connection and consultation room stage.
                                                    if (!stageData.allowEnterConsultation) {
                                                        return Observable.just(stageData);
                                                    }

                                                    // Captured once per stage value so every connection
                                                    // or room change starts from the encounter's own
                                                    // delete permission. Without it, entering the room
                                                    // would write false into allowEndVisit, and leaving
                                                    // it would keep false. With it, the flow is
                                                    // isCanDelete true, room entered gives false, room
                                                    // left gives true again.
                                                    boolean baseAllowEndVisit = stageData.allowEndVisit;
                                                    return Observable.combineLatest(clientService.observables.serviceConnectedDistinct(),
                                                            observables.consultationRoomEntered, (isServiceConnected, isConsultationRoomEntered) -> {
                                                                stageData.allowEnterConsultation = isServiceConnected;
                                                                stageData.allowEndVisit = baseAllowEndVisit && !isConsultationRoomEntered;

                                                                return stageData;
                                                            });
                        })).subscribe(activeEncounterStatusAreaDataSubject::onNext));

                addDisposable(cachedMedicalBusinessDataContainer
                        .getPrimaryMedicalBusinessConfigurationAsset().flatMapObservable(mbConfigAsset ->
                                observables.activeOpenAppointments.map(appointments -> {
                                    if (appointments.isEmpty()) {
                                        return "";
                                    }
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    // One appointment uses the single label, and more use the
                                    // multiple label with the count. Each appointment follows on
                                    // its own bulleted line.
                                    if (appointments.size() == 1) {
                                        builder.append(app.getString(R.string.text_open_appointments_summary_label_single));
                                    }
                                    else {
                                        builder.append(app.getString(R.string.text_open_appointments_summary_label_multiple,
                                                appointments.size()));
                                    }
                                    for (IScheduledPatientEncounter appointment : ServiceScheduledPatientEncounterWrapper
                                            .unwrapListModels(appointments)) {
                                        builder.append("\n");
                                        CharSequence summary = AppointmentHelper.getAppointmentSummary(
                                                appointment, mbConfigAsset, locale, app);
                                        builder.append(Utils.createBulletedText(summary, R.color.gray_9375, app));
                                    }
                                    return builder;
                                })).subscribe(openAppointmentsIndicatorSubject::onNext));

                // The encounter's business is looked up among the user's businesses by its URI, or
                // by the user's own business URI when the encounter has none. When the lookup
                // finds nothing, it falls back to the user's business.
                IMedicalBusiness patientEncounterMedicalBusiness = Utils.defaultValue(UserHelper
                        .getMedicalBusinessWithUri(authenticatedUser, Utils.defaultValue(
                                activeEncounter.getMedicalBusinessUri(),
                                authenticatedUserMedicalBusinessUri)), authenticatedUserMedicalBusiness);

                boolean canEditEHR = UserHelper.canEditEHR(activeEncounter, authenticatedUser);

                // Null means the user is entitled to every entry category.
                Set<IEHRCompositionEntry.Category> entitledCategories = UserHelper
                        .getEntitledEHREntryCategoriesIfNotAll(patientEncounterMedicalBusiness.getURI(),
                                authenticatedUser, false);
                boolean isEntitledAllEHREntries = entitledCategories == null;

                boolean entitledEHREntryCategoryObservations
                        = (isEntitledAllEHREntries || entitledCategories.contains(IEHRCompositionEntry.Category.Observation));
                boolean entitledEHREntryCategoryEvaluations
                        = (isEntitledAllEHREntries || entitledCategories.contains(IEHRCompositionEntry.Category.Evaluation));
                // Either Instruction or Action entitlement is enough, since Action entries are
                // listed as Instruction below.
                boolean entitledEHREntryCategoryInterventions
                        = (isEntitledAllEHREntries
                        || entitledCategories.contains(IEHRCompositionEntry.Category.Instruction)
                        || entitledCategories.contains(IEHRCompositionEntry.Category.Action));
                boolean entitledEHREntryCategoryAdministrativeEvents
                        = (isEntitledAllEHREntries
                        || entitledCategories.contains(IEHRCompositionEntry.Category.AdministrativeEvent));

                ActiveEncounterVisibilityAndControlState state = new ActiveEncounterVisibilityAndControlState();
                state.allowQuickEntryAddPrescription = patientEncounterMedicalBusiness.isCanCreatePrescriptions();
                // Applying a preset needs either EHR edit rights with entitlement to all
                // categories, or prescription creation alone.
                state.allowQuickEntryApplyPreset = (canEditEHR && isEntitledAllEHREntries)
                        || state.allowQuickEntryAddPrescription;
                state.allowQuickEntryEditEHR = canEditEHR;
                state.allowQuickEntryRequestLabs = activeEncounter.isCanCreateReferrals();
                state.allowQuickEntryBrowseGallery = authenticatedUserMedicalBusiness
                        .isCanBrowseDocumentGallery();
                state.allowQuickEntryAddPhotos = activeEncounter.isCanCreatePhotos();

                state.showObservations = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryObservations;
                state.allowAddObservations = canEditEHR && entitledEHREntryCategoryObservations;

                state.showEvaluations = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryEvaluations;
                state.allowAddEvaluations = canEditEHR && entitledEHREntryCategoryEvaluations;

                state.showPrescriptions = patientAccount.isCanReadPrescriptions();

                state.showTreatments = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryInterventions;
                state.allowAddTreatments = canEditEHR && entitledEHREntryCategoryInterventions;

                state.showAdministrativeEvents = activeEncounter.isCanReadEHRCompositionEntries()
                        && entitledEHREntryCategoryAdministrativeEvents;
                state.allowAddAdministrativeEvents = canEditEHR && entitledEHREntryCategoryAdministrativeEvents;

                state.showPhotos = activeEncounter.isCanReadPhotos();
                state.showRequests = activeEncounter.isCanReadReferrals();
                state.allowAddRequest = activeEncounter.isCanCreateReferrals();
                state.showInvoices = patientAccount.isCanReadInvoices();
                state.allowAddInvoice = activeEncounter.isCanCreateInvoices();

                // Used while the service is disconnected. Lab requests and adding requests are
                // turned off, and everything else is the same as state.
                ActiveEncounterVisibilityAndControlState stateNoRequestActions = state.copy();
                stateNoRequestActions.allowQuickEntryRequestLabs = false;
                stateNoRequestActions.allowAddRequest = false;

                addDisposable(clientService.observables.serviceConnectedDistinct()
                        .map(isConnected -> isConnected ? state : stateNoRequestActions)
                        .flatMap(stageState -> {
                            if (!stageState.allowQuickEntryAddPhotos) {
                                return Observable.just(stageState);
                            }
                            return observables.consultationRoomEntered.map(consultationRoomEntered -> {
                                if (!consultationRoomEntered) {
                                    return stageState;
                                }
                                // Changes go to a copy because stageState is one of the two shared
                                // states re-emitted on every connection change.
                                ActiveEncounterVisibilityAndControlState stageStateCopy = stageState.copy();
                                stageStateCopy.allowQuickEntryAddPhotos = false;
                                return stageStateCopy;
                            });
                        }).subscribe(activeEncounterVisibilityAndControlStateSubject::onNext));

                // Groups entries by category and then by day, keyed by start-of-day millis. For
                // example, observations on Monday at 09:00 and 15:00 and on Tuesday give two
                // groups, Tuesday then Monday, with Monday holding two entries.
                addDisposable(observables.activeEHRCompositionEntries.map(activeEHRCompositionEntries -> {
                    if (activeEHRCompositionEntries.isEmpty()) {
                        // Categories without entries are absent from the map instead of mapping to
                        // empty lists.
                        return Collections.<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>emptyMap();
                    }
                    Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>> result = new HashMap<>();
                    Map<IEHRCompositionEntry.Category, Map<Long, EHREntryDataGroup>> categoryToDateToDayGroupMap = new HashMap<>();
                    Set<List<EHREntryDataGroup>> sortedGroupLists = new HashSet<>();

                    Date today = Utils.getBeginningOfToday();
                    for (IEHRCompositionEntry entry : activeEHRCompositionEntries) {
                        IEHRCompositionEntry.Category category = entry.getCategory();
                        // Action entries are listed under Instruction.
                        if (category == IEHRCompositionEntry.Category.Action) {
                            category = IEHRCompositionEntry.Category.Instruction;
                        }
                        // Patient profile observations and prescription instructions are left out
                        // of the groups.
                        if ((category == IEHRCompositionEntry.Category.Observation
                                && entry.getComposition().getStandardType() == IEHRCompositionType.StandardType.PatientProfile)
                                || (category == IEHRCompositionEntry.Category.Instruction
                                && entry.getComposition().getStandardType() == IEHRCompositionType.StandardType.Prescriptions)) {
                            continue;
                        }
                        List<EHREntryDataGroup> list = result.get(category);
                        if (list == null) {
                            list = new ArrayList<>();
                            result.put(category, list);
                            categoryToDateToDayGroupMap.put(category, new HashMap<>());
                            sortedGroupLists.add(list);
                        }
                        Map<Long, EHREntryDataGroup> dateToDayGroups = Utils.emptyMapIfNull(categoryToDateToDayGroupMap.get(category));
                        Date entryDay = Utils.getBeginningOfDay(entry.getEntryDate());
                        EHREntryDataGroup dayGroup = dateToDayGroups.get(entryDay.getTime());
                        if (dayGroup == null) {
                            // Today is detected by comparing start-of-day dates, and only that
                            // group has no date text.
                            dayGroup = new EHREntryDataGroup(entryDay, today.equals(entryDay));
                            dateToDayGroups.put(entryDay.getTime(), dayGroup);
                            list.add(dayGroup);
                        }
                        dayGroup.addEntry(entry);
                    }

                    // Days are sorted latest first, then the entries within each day are sorted.
                    for (List<EHREntryDataGroup> list : sortedGroupLists) {
                        Collections.sort(list);
                        for (EHREntryDataGroup group : list) {
                            Collections.sort(group.dataList);
                        }
                    }
                    return result;
                }).subscribe(activeEHREntryDataGroupMapSubject::onNext));

                // Clears the thumbnail controllers when this AllData is disposed.
                addDisposable(Disposables.fromRunnable(thumbnailViewControllerGroupHelper::clear));
                addDisposable(observables.activePhotos
                        .doOnNext(photoWrappers -> thumbnailViewControllerGroupHelper.clear())
                        .map(photoWrappers -> {
                            List<PhotoData> result = new ArrayList<>(photoWrappers.size());
                            for (ServicePatientPhotoWrapper photoWrapper : photoWrappers) {
                                result.add(new PhotoData(photoWrapper));
                            }
                            return result;
                        }).doOnNext(photoDataList -> {
                            // The group is observed only when there is at least one photo.
                            if (!photoDataList.isEmpty()) {
                                for (PhotoData photoData : photoDataList) {
                                    thumbnailViewControllerGroupHelper.addControllerForPhotoWrapper(photoData, photoData.photo);
                                }
                                thumbnailViewControllerGroupHelper.observeGroup();
                            }
                        }).subscribe(activePhotoDataSubject::onNext));

                // Document types to create depend on the encounter's create permission, and on
                // inpatient versus outpatient.
                if (!initialPatientEncounter.isCanCreateDocuments()) {
                    documentTypeDataSubject.onNext(Collections.emptyList());
                }
                else {
                    if (activeEncounter.getType() == IPatientEncounter.Type.Inpatient) {
                        addDisposable(observables.ipdDocumentTypeDataListSubject
                                .subscribe(documentTypeDataSubject::onNext));
                    }
                    else {
                        addDisposable(observables.opdDocumentTypeDataListSubject
                                .subscribe(documentTypeDataSubject::onNext));
                    }
                }

                if (!initialPatientEncounter.isCanReadDocuments()) {
                    activeDocumentDataSubject.onNext(Collections.emptyList());
                }
                else {
                    // Documents are listed only after the cached document types and templates have
                    // each emitted. The zip pairs their values in order.
                    addDisposable(Observable.zip(observables.cachedDocumentTypes,
                            observables.cachedDocumentTemplates, RxUtils.biFunctionAsPair())
                            .flatMap(pair -> {
                                List documentTypes = pair.getValue0();
                                List documentTemplates = pair.getValue1();
                                return observables.activeDocuments.switchMap(activeDocuments -> {
                                    // Labels are rebuilt for every account update, because the
                                    // resolved filename and label take the latest account.
                                    return patientAccountUpdates.startWith(initialPatientAccount).map(latestPatientAccount -> {
                                        List<DocumentData> result = new ArrayList<>(activeDocuments.size());
                                        for (IPatientAccountDocument activeDocument : activeDocuments) {
                                            IDocumentType documentType = PatientAccountHelper.findDocumentTypeInList(
                                                    activeDocument.getDocumentType(), documentTypes);
                                            // A document is dropped only when its type is known
                                            // and the type is neither standalone nor attachment.
                                            // Documents of an unknown type are kept.
                                            if (documentType != null
                                                    && !documentType.getUsages().contains(IDocumentType.Usage.StandaloneDocument)
                                                    && !documentType.getUsages().contains(IDocumentType.Usage.Attachment)) {
                                                continue;
                                            }
                                            Pair<? extends IPatientAccountDocument, ? extends CharSequence> filenameAndLabel
                                                    = PatientAccountHelper.resolvePatientAccountDocumentFilenameAndLabel(
                                                    documentTypes, documentTemplates, activeDocument, latestPatientAccount,
                                                    authenticatedUserMedicalBusinessUri, false, false, app);
                                            int mediaTypeImageResId = PatientAccountHelper.resolveIconDrawableForDocumentMediaType(
                                                    activeDocument.getFileFormat(), app);
                                            DocumentData data = new DocumentData(filenameAndLabel.getValue0(),
                                                    mediaTypeImageResId, filenameAndLabel.getValue1());
                                            result.add(data);
                                        }
                                        return result;
                                    });
                                });
                            }).subscribe(activeDocumentDataSubject::onNext));
                }
            }
        }

        @Override
        protected void onDispose() {
            // The base disposal runs first, then every subject is completed so subscribers get
            // onComplete. After completion, any further onNext on these subjects is ignored. A
            // subject added to this class must also be completed here, or its subscribers never
            // terminate.
            super.onDispose();
            activeDocumentDataSubject.onComplete();
            activeEHREntryDataGroupMapSubject.onComplete();
            activeEncounterStatusAreaDataSubject.onComplete();
            activeEncounterVisibilityAndControlStateSubject.onComplete();
            activeEncounterStartNotesExpandedSubject.onComplete();
            activeEncounterLocationHistoryShownSubject.onComplete();
            activePhotoDataSubject.onComplete();
            documentTypeDataSubject.onComplete();
            outstandingInvoicesIndicatorSubject.onComplete();
            openAppointmentsIndicatorSubject.onComplete();
            openReferralViewControllersSubject.onComplete();
            patientHighlightsSubject.onComplete();
            patientHighlightsTextListsSubject.onComplete();
            patientHighlightsExpansionStatusSubject.onComplete();
            patientHighlightsLoadingSubject.onComplete();
        }
    }

    /**
     * Flags that control which quick entries and encounter sections are shown or can be added to.
     * All flags default to false.
     */
    public static class ActiveEncounterVisibilityAndControlState {

        public boolean allowQuickEntryEditEHR;
        public boolean allowQuickEntryAddPrescription;
        public boolean allowQuickEntryAddPhotos;
        public boolean allowQuickEntryRequestLabs;
        public boolean allowQuickEntryBrowseGallery;
        public boolean allowQuickEntryApplyPreset;
        public boolean showObservations;
        public boolean allowAddObservations;
        public boolean showPhotos;
        public boolean showEvaluations;
        public boolean allowAddEvaluations;
        public boolean showTreatments;
        public boolean allowAddTreatments;
        public boolean showPrescriptions;
        public boolean showAdministrativeEvents;
        public boolean allowAddAdministrativeEvents;
        public boolean showRequests;
        public boolean allowAddRequest;
        public boolean showInvoices;
        public boolean allowAddInvoice;

        /**
         * Field-by-field copy. Any field added to this class must also be copied here, or copies
         * will silently reset it to false.
         */
        public ActiveEncounterVisibilityAndControlState copy() {
            final ActiveEncounterVisibilityAndControlState retVal = new ActiveEncounterVisibilityAndControlState();

            retVal.allowQuickEntryEditEHR = this.allowQuickEntryEditEHR;
            retVal.allowQuickEntryAddPrescription = this.allowQuickEntryAddPrescription;
            retVal.allowQuickEntryAddPhotos = this.allowQuickEntryAddPhotos;
            retVal.allowQuickEntryRequestLabs = this.allowQuickEntryRequestLabs;
            retVal.allowQuickEntryBrowseGallery = this.allowQuickEntryBrowseGallery;
            retVal.allowQuickEntryApplyPreset = this.allowQuickEntryApplyPreset;

            retVal.showObservations = this.showObservations;
            retVal.allowAddObservations = this.allowAddObservations;
            retVal.showPhotos = this.showPhotos;
            retVal.showEvaluations = this.showEvaluations;
            retVal.allowAddEvaluations = this.allowAddEvaluations;
            retVal.showTreatments = this.showTreatments;
            retVal.allowAddTreatments = this.allowAddTreatments;
            retVal.showPrescriptions = this.showPrescriptions;
            retVal.showAdministrativeEvents = this.showAdministrativeEvents;
            retVal.allowAddAdministrativeEvents = this.allowAddAdministrativeEvents;
            retVal.showRequests = this.showRequests;
            retVal.allowAddRequest = this.allowAddRequest;
            retVal.showInvoices = this.showInvoices;
            retVal.allowAddInvoice = this.allowAddInvoice;

            return retVal;
        }

        @Override
        public String toString() {
            return "ActiveEncounterVisibilityAndControlState{" +
                "allowQuickEntryEditEHR=" + allowQuickEntryEditEHR +
                ", allowQuickEntryAddPrescription=" + allowQuickEntryAddPrescription +
                ", allowQuickEntryAddPhotos=" + allowQuickEntryAddPhotos +
                ", allowQuickEntryRequestLabs=" + allowQuickEntryRequestLabs +
                ", allowQuickEntryBrowseGallery=" + allowQuickEntryBrowseGallery +
                ", allowQuickEntryApplyPreset=" + allowQuickEntryApplyPreset +
                ", showObservations=" + showObservations +
                ", allowAddObservations=" + allowAddObservations +
                ", showPhotos=" + showPhotos +
                ", showEvaluations=" + showEvaluations +
                ", allowAddEvaluations=" + allowAddEvaluations +
                ", showTreatments=" + showTreatments +
                ", allowAddTreatments=" + allowAddTreatments +
                ", showPrescriptions=" + showPrescriptions +
                ", showAdministrativeEvents=" + showAdministrativeEvents +
                ", allowAddAdministrativeEvents=" + allowAddAdministrativeEvents +
                ", showRequests=" + showRequests +
                ", allowAddRequest=" + allowAddRequest +
                ", showInvoices=" + showInvoices +
                ", allowAddInvoice=" + allowAddInvoice +
                '}';
        }
    }

    /**
     * Display values for the active encounter status area, exposed read-only through getters.
     */
    public static class ActiveEncounterStatusAreaData {

        private CharSequence visitInProgress;
        private CharSequence patientFullNameWithRecordNumber;
        private boolean showNewPatientIndicator;
        private CharSequence startTime;
        private CharSequence department;
        private CharSequence location;
        private boolean showLocationHistoryButton;
        private boolean showLocationTransferButton;
        private CharSequence locationTransferHistory;
        private CharSequence physician;
        private CharSequence referralType;
        private CharSequence referredBy;
        private boolean showReferredByEditButton;
        private CharSequence broughtBy;
        private CharSequence reason;
        private CharSequence startNotes;
        private CharSequence endVisitButtonLabel;
        private boolean allowEndVisit;
        private boolean allowAdmitPatient;
        private boolean allowScheduleFollowUp;
        private boolean allowEnterConsultation;
        private boolean isInpatient;

        public CharSequence getVisitInProgress() {
            return visitInProgress;
        }

        public CharSequence getPatientFullNameWithRecordNumber() {
            return patientFullNameWithRecordNumber;
        }

        public boolean isShowNewPatientIndicator() {
            return showNewPatientIndicator;
        }

        public CharSequence getStartTime() {
            return startTime;
        }

        public CharSequence getDepartment() {
            return department;
        }

        public CharSequence getLocation() {
            return location;
        }

        public boolean isShowLocationHistoryButton() {
            return showLocationHistoryButton;
        }

        public boolean isShowLocationTransferButton() {
            return showLocationTransferButton;
        }

        public CharSequence getLocationTransferHistory() {
            return locationTransferHistory;
        }

        public CharSequence getPhysician() {
            return physician;
        }

        public CharSequence getReferralType() {
            return referralType;
        }

        public CharSequence getReferredBy() {
            return referredBy;
        }

        public boolean isShowReferredByEditButton() {
            return showReferredByEditButton;
        }

        public CharSequence getBroughtBy() {
            return broughtBy;
        }

        public CharSequence getReason() {
            return reason;
        }

        public CharSequence getStartNotes() {
            return startNotes;
        }

        public CharSequence getEndVisitButtonLabel() {
            return endVisitButtonLabel;
        }

        public boolean isAllowEndVisit() {
            return allowEndVisit;
        }

        public boolean isAllowAdmitPatient() {
            return allowAdmitPatient;
        }

        public boolean isAllowScheduleFollowUp() {
            return allowScheduleFollowUp;
        }

        public boolean isAllowEnterConsultation() {
            return allowEnterConsultation;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier hash over every field, with null text counted as 0. A new
            // field must be folded in here as well.
            int result = visitInProgress != null ? visitInProgress.hashCode() : 0;
            result = 31 * result + (patientFullNameWithRecordNumber != null ? patientFullNameWithRecordNumber.hashCode() : 0);
            result = 31 * result + (showNewPatientIndicator ? 1 : 0);
            result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
            result = 31 * result + (department != null ? department.hashCode() : 0);
            result = 31 * result + (location != null ? location.hashCode() : 0);
            result = 31 * result + (showLocationHistoryButton ? 1 : 0);
            result = 31 * result + (showLocationTransferButton ? 1 : 0);
            result = 31 * result + (locationTransferHistory != null ? locationTransferHistory.hashCode() : 0);
            result = 31 * result + (physician != null ? physician.hashCode() : 0);
            result = 31 * result + (referralType != null ? referralType.hashCode() : 0);
            result = 31 * result + (referredBy != null ? referredBy.hashCode() : 0);
            result = 31 * result + (showReferredByEditButton ? 1 : 0);
            result = 31 * result + (broughtBy != null ? broughtBy.hashCode() : 0);
            result = 31 * result + (reason != null ? reason.hashCode() : 0);
            result = 31 * result + (startNotes != null ? startNotes.hashCode() : 0);
            result = 31 * result + (endVisitButtonLabel != null ? endVisitButtonLabel.hashCode() : 0);
            result = 31 * result + (allowEndVisit ? 1 : 0);
            result = 31 * result + (allowAdmitPatient ? 1 : 0);
            result = 31 * result + (allowScheduleFollowUp ? 1 : 0);
            result = 31 * result + (allowEnterConsultation ? 1 : 0);
            result = 31 * result + (isInpatient ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ActiveEncounterStatusAreaData{" +
                "visitInProgress=" + visitInProgress +
                ", patientFullNameWithRecordNumber=" + patientFullNameWithRecordNumber +
                ", showNewPatientIndicator=" + showNewPatientIndicator +
                ", startTime=" + startTime +
                ", department=" + department +
                ", location=" + location +
                ", showLocationHistoryButton=" + showLocationHistoryButton +
                ", showLocationTransferButton=" + showLocationTransferButton +
                ", locationTransferHistory=" + locationTransferHistory +
                ", physician=" + physician +
                ", referralType=" + referralType +
                ", referredBy=" + referredBy +
                ", showReferredByEditButton=" + showReferredByEditButton +
                ", broughtBy=" + broughtBy +
                ", reason=" + reason +
                ", startNotes=" + startNotes +
                ", endVisitButtonLabel=" + endVisitButtonLabel +
                ", allowEndVisit=" + allowEndVisit +
                ", allowAdmitPatient=" + allowAdmitPatient +
                ", allowScheduleFollowUp=" + allowScheduleFollowUp +
                ", allowEnterConsultation=" + allowEnterConsultation +
                '}';
        }
    }

    /**
     * Wraps one EHR entry with its heading and bulleted content computed up front. It also carries
     * the edit and delete actions and the observables that gate them. It is an inner class because
     * it reads the view model's user, locale and app fields.
     */
    public class EHREntryData implements Comparable<EHREntryData> {

        private final IEHRCompositionEntry entry;
        public final CharSequence heading;
        public final CharSequence content;
        public final Consumer<Object> consumeEditRequest = new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                addDisposable(getPatientAccountWithUpdatesAndActiveEncounter()
                    .compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
                    .flatMapCompletable(modelInstancePair -> {
                        IPatientEncounter.Default encounter = modelInstancePair.getValue1();
                        INotes notes = entry.getNotes();
                        IMeasurableParameters parameters = entry.getMeasurableParameters();
                        List<IEHRCompositionEntry> compositionEntries = new ArrayList<>();
                        // The edited entry goes first, as a copy, followed by the other active
                        // entries of the same composition.
                        compositionEntries.add(IEHRCompositionEntry.Default.CopyHelpers.copyOf(entry));
                        compositionEntries.addAll(getActiveEHRCompositionEntries(true, entry.getComposition().getURI()));

                        return Maybe.just(new EditNotesActivityRequest.Request(activeMedicalBusiness.getURI(), authenticatedUserUri)
                            .setPatientAccount(modelInstancePair.getValue0())
                            .setEncounter(encounter)
                            .setEHREntries(compositionEntries)
                            .setNoteCategoryList(notes != null && notes.getNoteCount() > 0 ? Collections.singletonList(notes.getCategories().get(0)) : null)
                            .setMeasurableParametersGroupList(parameters != null && parameters.getCount() > 0 ? Collections.singletonList(parameters.getGroups().get(0)) : null)
                            .setInvoices(ServiceInvoiceWrapper.unwrapListModels(observables.activeInvoices.getValue()))
                            .setLocale(locale))
                            .compose(applyEHREntriesUpdateInitiatedEventRules)
                            .flatMap(request -> doEditNotesAction(request, false, encounter))
                            .ignoreElement();
                    })
                    .compose(standardControllerOperationCompletableComposer)
                    .subscribe());
            }
        };
        public final Consumer<Object> consumeDeleteRequest = new Consumer<Object>() {
            @Override
            public void accept(Object unit) throws Exception {
                addDisposable(requestConfirmation(app.getString(R.string.text_patient_dashboard_vip_confirm_delete_ehr_entry), true, false).flatMapCompletable(confirmed -> {
                    if (confirmed) {
                        // Deletion is carried out as an update of the single entry with empty
                        // notes and empty measurable parameters, within the active encounter.
                        // Declining the confirmation completes without any change.
                        return getActiveEncounter().flatMapCompletable(encounter -> processEHREntryUpdates(Collections.singletonList(entry), false, Notes.EMPTY, MeasurableParameters.EMPTY, false, encounter).ignoreElement());
                    } else {
                        return Completable.complete();
                    }
                }).compose(standardControllerOperationCompletableComposer).subscribe());
            }
        };

        private EHREntryData(IEHRCompositionEntry entry) {
            this.entry = entry;

            // The author name is left out when there is no author or when the current user wrote
            // the entry. It is shown for authors in the same medical business or with no business,
            // and shown in italics otherwise.
            if (entry.getAuthor() == null || Utils.areObjectsEqual(entry.getAuthor().getURI(), authenticatedUserUri, false)) {
                this.heading = app.getString(R.string.text_ehr_titlebar_category_and_time
                    , entry.getComposition().getName()
                    , Utils.buildTimeString(entry.getEntryDate(), app));
            } else if (entry.getAuthor().getMedicalBusiness() == null || Utils.areObjectsEqual(entry.getAuthor().getMedicalBusiness().getURI(), authenticatedUserMedicalBusinessUri, false)) {
                this.heading = app.getString(R.string.text_ehr_titlebar_category_time_and_author
                    , entry.getComposition().getName()
                    , Utils.buildTimeString(entry.getEntryDate(), app)
                    , entry.getAuthor().getOrConstructFullName());
            } else {
                // Entries authored in another medical business are shown in italics
                this.heading = Utils.italicize(app.getString(R.string.text_ehr_titlebar_category_time_and_author
                    , entry.getComposition().getName()
                    , Utils.buildTimeString(entry.getEntryDate(), app)
                    , entry.getAuthor().getOrConstructFullName()));
            }

            this.content = PatientAccountHelper.buildBulletedEHREntryText(entry, app);
        }

        @Override
        public int compareTo(EHREntryData ehrEntryData) {
            // Arguments are reversed so that sorting puts the newest entry first.
            return ehrEntryData.entry.getEntryDate().compareTo(this.entry.getEntryDate());
        }

        public final Observable<Boolean> allowEditing() {
            // An entry that has measurable parameters and was written in another medical business
            // is never editable. Every other entry follows the active encounter and the user's EHR
            // permission.
            if (entry.getMeasurableParameters() != null && !entry.getMeasurableParameters().isEmpty()
                && entry.getAuthor() != null && entry.getAuthor().getMedicalBusiness() != null
                && !Utils.areObjectsEqual(entry.getAuthor().getMedicalBusiness().getURI(), authenticatedUserMedicalBusinessUri, false)) {
                return Observable.just(false);
            } else {
                return getActiveEncounterInitialObservable()
                    .map(encounter -> encounter.isPresent() && UserHelper.canEditEHR(encounter.get(), authenticatedUser))
                    .distinctUntilChanged();
            }
        }

        /**
         * Emits true when any note URI of this entry appears as an item URI on an active invoice.
         * For example, notes {A, B} and invoice items {B, C} give true. It re-evaluates on each
         * invoice list emission. Entries with no notes emit a single false.
         */
        private Observable<Boolean> isEHREntryContainsInvoicedNotes() {
            return entry.getNotes() == null || entry.getNotes().getNoteCount() == 0 ? Observable.just(false) :
                observables.activeInvoices.map(serviceInvoiceWrappers -> {
                    // Item URIs from all invoices are collected first, so each note is checked
                    // with one set lookup.
                    Set<Uri> serviceItemUris = new HashSet<>();

                    for (ServiceInvoiceWrapper invoiceWrapper : serviceInvoiceWrappers) {
                        IInvoice invoice = (IInvoice) invoiceWrapper.unwrap();

                        for (IInvoice.Item item : invoice.getItems()) {
                            serviceItemUris.add(item.getItemUri());
                        }
                    }

                    for (INote note : entry.getNotes().getNotes()) {
                        if (serviceItemUris.contains(note.getUri())) {
                            return true;
                        }
                    }

                    return false;
                });
        }

        /**
         * Deleting needs edit permission and no invoiced notes. switchMap drops the invoice check
         * whenever edit permission changes, so a stale invoice result never outlives a revoked
         * permission.
         */
        public final Observable<Boolean> allowDeleting() {
            return allowEditing().switchMap(allowEditChange -> {
                if (allowEditChange) {
                    return isEHREntryContainsInvoicedNotes().map(RxUtils.FUNCTION_NEGATE);
                } else {
                    return Observable.just(false);
                }
            });
        }
    }

    /**
     * Holds the entry wrappers that belong to one day, and is ordered by that day.
     *
     * One day's EHR entries within a category. It is an inner class because the date text needs
     * the view model's locale and app.
     */
    public class EHREntryDataGroup implements Comparable<EHREntryDataGroup> {

        private final Date entryDay;
        private final List<EHREntryData> dataList = new ArrayList<>();
        public final CharSequence dateForDisplay;

        private EHREntryDataGroup(Date date, boolean today) {
            this.entryDay = date;
            // The group for today gets an empty display date. Other days get a date string with
            // relative time.
            this.dateForDisplay = today ? "" : Utils.buildDateStringWithTimeAgo(date, false, false, locale, app);
        }

        // later days come first
        @Override
        public int compareTo(EHREntryDataGroup other) {
            // Sorts in reverse date order so the newest day comes first, e.g. a group for the 12th
            // sorts before one for the 10th.
            return other.entryDay.compareTo(entryDay);
        }

        /**
         * Read-only view. The list itself is filled by addEntry and sorted in place while the
         * groups are built.
         */
        public List<EHREntryData> dataList() {
            // This is a read-only view, and addEntry is the only way entries are added.
            return Collections.unmodifiableList(dataList);
        }

        /**
         * Each entry is wrapped when added, so its heading and content are computed once at this
         * point.
         */
        private void addEntry(IEHRCompositionEntry entry) {
            dataList.add(new EHREntryData(entry));
        }
    }

    /**
     * UI-facing handlers. Each one registers its subscription through addDisposable so it is
     * released with the view model. Most also pass through
     * standardControllerOperationCompletableComposer.
     */
    public class RxConsumers {

        public final Consumer<Object> consumeAddAdministrativeEventsRequest =
                x -> initiateAddEHREntries(IEHRCompositionEntry.Category.AdministrativeEvent);

        public final Consumer<Object> consumeAddEvaluationsRequest =
                x -> initiateAddEHREntries(IEHRCompositionEntry.Category.Evaluation);

        public final Consumer<Object> consumeAddObservationsRequest =
                x -> initiateAddEHREntries(IEHRCompositionEntry.Category.Observation);

        public final Consumer<Object> consumeAddPhotosRequest = x -> addDisposable(
                getActiveEncounter().flatMapCompletable(
                        activeEncounter ->
                                launchActivity(
                                        new PhotoCaptureActivityRequest.Request(),
                                        PhotoCaptureActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                                ).flatMapCompletable(
                                        result -> {
                                            // Every captured snapshot becomes a new IPatientPhoto
                                            // with its own fresh client UUID. Two snapshots
                                            // therefore never share an identity, even when their
                                            // content is copied alike.
                                            final List<Snapshot> updatedSnapshots = result.updatedSnapshots;
                                            final List<IPatientPhoto> photos = new ArrayList<>(updatedSnapshots.size());
                                            for (Snapshot snapshot : updatedSnapshots) {
                                                final IPatientPhoto.Default updateAsset = new IPatientPhoto.Default();
                                                updateAsset.copyFrom(snapshot);
                                                updateAsset.setClientUUID(Utils.createRandomUUID());
                                                photos.add(updateAsset);
                                            }
                                            // If the capture produced no snapshots, the flow
                                            // completes without calling addPhotosToEncounter.
                                            return (photos.isEmpty()
                                                    ? Completable.complete()
                                                    : addPhotosToEncounter(photos, activeEncounter).ignoreElement());
                                        }
                                )
                )
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        public final Consumer<Object> consumeAddPrescriptionsRequest = x -> addDisposable(
                doPrescriptionsAdd()
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        public final Consumer<Object> consumeApplyPresetRequest = x -> addDisposable(
                getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(
                        tuple -> {
                            final IPatientAccount patientAccount = tuple.getValue0();
                            final IPatientEncounter.Default activeEncounter = tuple.getValue1();
                            // The preset is applied only when the dialog returns a positive
                            // result. The toast fires only when the transformer emits the applied
                            // preset. An empty result completes silently.
                            return openDialogMaybeWithPositiveResult(
                                    new ChooseEncounterPresetDialogViewModel.Input(
                                            activeMedicalBusiness.getURI()
                                    ),
                                    ChooseEncounterPresetDialogViewModel.InputAndObserver.FACTORY
                            ).compose(
                                    EHRHelper.transformerApplyEncounterPreset(
                                            entries -> getActiveEncounterInitial().flatMap(
                                                    ae -> {
                                                        // Editing rights are checked against the initial
                                                        // active encounter, while the entries are written to
                                                        // activeEncounter. If the user may not edit the EHR,
                                                        // the entries step yields empty and nothing is
                                                        // written.
                                                        if (UserHelper.canEditEHR(ae, authenticatedUser)) {
                                                            return updateEHREntries(entries, true, activeEncounter);
                                                        }
                                                        return Maybe.empty();
                                                    }
                                            ),
                                            prescription -> getActiveEncounterInitial()
                                                    .flatMap(
                                                            ae -> {
                                                                // Resolves the medical business in three steps.
                                                                // First the encounter's business URI is used,
                                                                // falling back to the authenticated user's business
                                                                // URI when the encounter has none. If the user has
                                                                // no business with that URI, the authenticated
                                                                // user's business is used instead.
                                                                final IMedicalBusiness medicalBusiness =
                                                                        Utils.defaultValue(
                                                                                UserHelper.getMedicalBusinessWithUri(
                                                                                        authenticatedUser,
                                                                                        Utils.defaultValue(
                                                                                                ae.getMedicalBusinessUri(),
                                                                                                authenticatedUserMedicalBusinessUri
                                                                                        )
                                                                                ),
                                                                                authenticatedUserMedicalBusiness
                                                                        );
                                                                // A preset prescription is created only when the
                                                                // resolved business allows prescriptions. Otherwise
                                                                // this step yields empty and the preset's
                                                                // prescription part is skipped.
                                                                if (medicalBusiness.isCanCreatePrescriptions()) {
                                                                    // Must run before createPrescription, which receives
                                                                    // this same prescription object.
                                                                    addObjectsToPrescription(
                                                                            prescription,
                                                                            patientAccount,
                                                                            activeEncounter
                                                                    );
                                                                    return createPrescription(prescription, activeEncounter)
                                                                            .flatMap(
                                                                                    prescriptionsData -> prescriptionsData.latestPrescriptionWrapper.unwrapMaybe()
                                                                            );
                                                                }
                                                                return Maybe.empty();
                                                            }
                                                    ),
                                            medicalBusinessService
                                    )
                            ).doOnSuccess(
                                    preset -> showToast(app.getString(R.string.text_patient_dashboard_vip_preset_applied, preset.getName()))
                            ).ignoreElement();
                        }
                )
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        /**
         * A treatment request adds entries from both the Instruction and the Action categories.
         */
        public final Consumer<Object> consumeAddTreatmentsRequest =
                x -> initiateAddEHREntries(
                        IEHRCompositionEntry.Category.Instruction,
                        IEHRCompositionEntry.Category.Action
                );

        public final Consumer<Object> consumeAdmitPatientRequest = x -> addDisposable(
                getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(
                        tuple -> {
                            final IPatientAccount patientAccount = tuple.getValue0();
                            final IPatientEncounter.Default activeEncounter = tuple.getValue1();
                            // Admission runs strictly in sequence: end the current encounter,
                            // choose a new Inpatient encounter, then start it. Each step is
                            // chained with Maybe.flatMap, so an empty result at any step stops the
                            // rest. The new encounter is never started unless the old one's end
                            // step emitted.
                            return prepareEndActiveEncounter(patientAccount, activeEncounter).flatMap(
                                    endedEncounter -> initiateBeginNewEncounter(patientAccount, IPatientEncounter.Type.Inpatient, false)
                            ).flatMap(
                                    tuple2 -> startNewEncounter(tuple2.getValue0(), tuple2.getValue1(), true)
                            ).ignoreElement();
                        }
                )
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        public final Consumer<Object> consumeBrowseGalleryRequest = new Consumer<Object>() {

            @Override
            public void accept(Object o) {
                // Whether any document type supports attachments is computed once per request and
                // passed into the gallery dialog.
                addDisposable(
                        observables.documentTypesSupportingAttachmentUsage().map(
                                documentTypes -> !documentTypes.isEmpty()
                        ).flatMapCompletable(
                                // The temporary content file is deleted once the dialog flow finishes
                                anyTypesSupportAttachments -> Completable.using(
                                        () -> Utils.createTemporaryContentFile(app),
                                        tmpFile -> openDialogMaybe(
                                                new BrowseGalleryDialogViewModel.Input(
                                                        activeMedicalBusiness.getURI(),
                                                        null,
                                                        false,
                                                        false,
                                                        anyTypesSupportAttachments,
                                                        tmpFile
                                                ),
                                                BrowseGalleryDialogViewModel.InputAndObserver.FACTORY
                                        ).flatMapCompletable(
                                                input -> {
                                                    final BrowseGalleryDialogViewModel.Result result = input.positiveResult;
                                                    // Nothing is saved when the dialog is dismissed,
                                                    // returns no result, lacks a document type, or has
                                                    // neither a gallery asset nor newly authored
                                                    // content.
                                                    if (!input.positive
                                                            || result == null
                                                            || (result.getGalleryAsset() == null && !result.isNewContentAuthored())
                                                            || result.getSelectedDocumentType() == null) {
                                                        return Completable.complete();
                                                    }
                                                    // May be null here when the result is new authored
                                                    // content. In that branch the asset is not used and
                                                    // the temporary file is uploaded instead.
                                                    final IGalleryAsset galleryAsset = result.getGalleryAsset();
                                                    final IDocumentType selectedDocumentType = result.getSelectedDocumentType();
                                                    return getActiveEncounter().flatMapCompletable(
                                                            activeEncounter -> {
                                                                // New content is uploaded from the temporary file as
                                                                // "image/png". Only the selected type's URI is
                                                                // copied into a fresh IDocumentType for this branch.
                                                                if (result.isNewContentAuthored()) {
                                                                    return patientService.addPatientEncounterAttachmentDocument(
                                                                            activeEncounter,
                                                                            new PatientService.CreateAttachmentDocumentInput(
                                                                                    new IPatientAccountDocument.Default()
                                                                                            .setDocumentType(
                                                                                                    new IDocumentType.Default()
                                                                                                            .setURI(
                                                                                                                    selectedDocumentType.getURI()
                                                                                                            )
                                                                                            ).setDocumentDate(
                                                                                                    new Date()
                                                                                            ).setName(
                                                                                                    result.getDocumentName()
                                                                                            ).setFileFormat(
                                                                                                    "image/png"
                                                                                            ).setClientUUID(
                                                                                                    Utils.createRandomUUID()
                                                                                            ),
                                                                                    tmpFile
                                                                            )
                                                                    ).doOnSuccess(
                                                                            document -> addActiveDocument(activeEncounter, document)
                                                                    ).ignoreElement();
                                                                } else {
                                                                    // This branch is reached only when no new content
                                                                    // was authored. The guard above therefore ensures
                                                                    // galleryAsset is non-null here.
                                                                    return patientService.addPatientEncounterDocumentFromGalleryAsset(
                                                                            activeEncounter,
                                                                            new PatientService.CreateDocumentFromGalleryAssetInput(
                                                                                    new IPatientAccountDocument.Default()
                                                                                            .setDocumentDate(
                                                                                                    new Date()
                                                                                            ).setDocumentType(
                                                                                                    IDocumentType.Default.CopyHelpers.asDefault(
                                                                                                            selectedDocumentType
                                                                                                    )
                                                                                            ).setClientUUID(
                                                                                                    Utils.createRandomUUID()
                                                                                            ),
                                                                                    galleryAsset
                                                                            )
                                                                    ).doOnSuccess(
                                                                            document -> addActiveDocument(activeEncounter, document)
                                                                    ).ignoreElement();
                                                                }
                                                            }
                                                    );
                                                }
                                        ),
                                        File::delete
                                )
                        ).compose(standardControllerOperationCompletableComposer).subscribe()
                );
            }

        };

        /**
         * The clone gets the current date, a fresh client UUID and a cleared URI. This keeps the
         * copy distinct from the source entry rather than pointing at it.
         */
        public final Consumer<IEHRCompositionEntry> consumeCloneEHREntryRequest = entry -> addDisposable(
                getActiveEncounter().flatMapCompletable(
                        activeEncounter -> updateEHREntries(
                                Collections.singletonList(
                                        IEHRCompositionEntry.Default.CopyHelpers.copyOf(
                                                entry
                                        ).setEntryDate(
                                                new Date()
                                        ).setClientUUID(
                                                Utils.createRandomUUID()
                                        ).setURI(
                                                null
                                        )
                                ),
                                true,
                                activeEncounter
                        ).doOnSuccess(
                                x -> showToast(R.string.text_patient_dashboard_vip_ehrentry_clone_successful)
                        ).ignoreElement()
                )
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        public final Consumer<IPrescription> consumeClonePrescriptionsRequest =
                inPrescription -> addDisposable(
                        getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(
                                tuple -> {
                                    final IPatientAccount patientAccount = tuple.getValue0();
                                    final IPatientEncounter.Default activeEncounter = tuple.getValue1();
                                    // A cloned prescription always starts as a new electronic
                                    // prescription dated now. It has no prescriber, no image set,
                                    // a fresh client UUID and no URI.
                                    final IPrescription.Default updatePrescription = IPrescription.Default.CopyHelpers.copyOf(
                                            inPrescription
                                    ).setEPrescription(
                                            true
                                    ).setDateWritten(
                                            new Date()
                                    ).setImageSet(
                                            null
                                    ).setStatus(
                                            IPrescription.Status.New
                                    ).setPrescriber(
                                            null
                                    ).setClientUUID(
                                            Utils.createRandomUUID()
                                    ).setURI(
                                            null
                                    );
                                    // The lines need the same identity reset as the prescription
                                    // itself. Otherwise each copied line would still carry the URI
                                    // and client UUID of the source line.
                                    for (IPrescriptionLine.Default updateLine : updatePrescription.getLines()) {
                                        updateLine.setURI(null);
                                        updateLine.setClientUUID(Utils.createRandomUUID());
                                    }
                                    addObjectsToPrescription(
                                            updatePrescription,
                                            patientAccount,
                                            activeEncounter
                                    );
                                    // ignoreElement turns an empty result into completion, so the
                                    // success toast also shows when createPrescription emits
                                    // nothing.
                                    return createPrescription(
                                            updatePrescription,
                                            activeEncounter
                                    ).ignoreElement().doOnComplete(
                                            () -> showToast(R.string.text_patient_dashboard_vip_prescription_clone_successful)
                                    );
                                }
                        )
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );

        public final Consumer<Object> consumeCreateInvoiceRequest = x -> addDisposable(
                getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(
                        tuple -> initiateCreateInvoice(
                                tuple.getValue0(),
                                tuple.getValue1()
                        ).ignoreElement()
                )
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        /**
         * Starts the edit-all flow with a null argument.
         */
        public final Consumer<Object> consumeEditAllEHREntriesRequest = x -> addDisposable(
                doEHREntriesEditAll(null)
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        public final Consumer<Object> consumeEditReferredByRequest = new Consumer<Object>() {

            @Override
            public void accept(Object o) {
                addDisposable(
                        getActiveEncounter().flatMapCompletable(
                                activeEncounter -> acquireReferredBy(
                                        observables.currentReferredBy.getValue().orNull()
                                ).flatMap(
                                        result -> {
                                            // A partial update: only referredBy is set on an
                                            // otherwise empty encounter. The name passed may be
                                            // null when the dialog returned no name.
                                            final IPatientEncounter.Default encounterUpdate = new IPatientEncounter.Default();
                                            encounterUpdate.setReferredBy(new IPerson.Default().setName(result.orNull()));
                                            // The update targets the initial active encounter. The
                                            // local activeEncounter copy is patched from the
                                            // server's response only after success.
                                            return getActiveEncounterInitial()
                                                    .flatMap(
                                                            ae -> patientService.updatePatientEncounter(
                                                                    ae,
                                                                    encounterUpdate
                                                            ).toMaybe()
                                                    ).doOnSuccess(
                                                            updatedEncounter -> {
                                                                // Stores a copy of the server's referrer rather than
                                                                // the returned object itself.
                                                                activeEncounter.setReferredBy(
                                                                        IPerson.Default.CopyHelpers.copyOf(
                                                                                updatedEncounter.getReferredBy()
                                                                        )
                                                                );
                                                                // Publishes the full name, or absent when the
                                                                // updated encounter has no referrer. Afterwards the
                                                                // status area is signalled to refresh from the new
                                                                // state.
                                                                observables.currentReferredBy.onNext(
                                                                        Optional.fromNullable(
                                                                                updatedEncounter.getReferredBy() != null
                                                                                        ? updatedEncounter.getReferredBy().getOrConstructFullName()
                                                                                        : null
                                                                        )
                                                                );
                                                                observables.refreshActiveEncounterStatusAreaSignals.onNext(RxUtils.SIGNAL);
                                                            }
                                                    );
                                        }
                                ).ignoreElement()
                        )
                                .compose(standardControllerOperationCompletableComposer)
                                .subscribe()
                );
            }

        };

        /**
         * Ending an encounter uses the latest patient account together with the current active
         * encounter.
         */
        public final Consumer<Object> consumeEndEncounterRequest = x -> addDisposable(
                getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(
                        tuple -> prepareForAndEndActiveEncounter(tuple.getValue0(), tuple.getValue1())
                )
                        .compose(standardControllerOperationCompletableComposer)
                        .subscribe()
        );

        public final Consumer<Object> consumeLeaveVideoConsultationRequest = new Consumer<Object>() {

            @Override
            public void accept(Object o) {
                // Emits a signal only. No subscription is created, so nothing is registered for
                // disposal.
                observables.leaveConsultationRoomRequests.onNext(RxUtils.SIGNAL);
            }

        };

        /**
         * Unlike the other handlers, this one is not passed through
         * standardControllerOperationCompletableComposer.
         */
        public final Consumer<Object> consumeLocationTransferRequest = x -> addDisposable(
                getActiveEncounter().flatMapCompletable(
                        activeEncounter -> initiateTransferPatient(activeEncounter).ignoreElement()
                ).subscribe()
        );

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

    /**
     * BehaviorSubjects hold the latest state and replay it to each new subscriber. PublishSubjects
     * carry one-off events and signals to current subscribers only. Apart from
     * showEnterOrExitConsultationRoom, every BehaviorSubject here starts empty, so a subscriber
     * sees nothing until the first onNext.
     *
     * Every public accessor returns hide(), so callers cannot cast back to a Subject and emit.
     * Behavior subjects replay their latest value to new subscribers. Publish subjects deliver
     * only what is emitted after a subscriber joins.
     *
     * Holds every Rx subject the dashboard view model exposes. The class is non-static and its
     * constructor is private, so only the enclosing view model can create it, and it can read that
     * view model's state while doing so.
     */
    public final class Observables {

        private final LateBindingSingle<EventRuleProcessor> eventRuleProcessor;

        private final Single<EventRuleProcessor> cachedEventRuleProcessor;

        private final PublishSubject<MyPatientsActivityViewModel.DetailTab> detailTabSelectionChangeRequests;

        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;

        /**
         * The document type lookups read only the current or first list from this subject. Later
         * emissions do not affect a lookup already in progress.
         */
        private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes;

        private final BehaviorSubject<List<? extends IDocumentTemplate>> cachedDocumentTemplates;

        private final BehaviorSubject<List<DocumentTypeData>> opdDocumentTypeDataListSubject;

        private final BehaviorSubject<List<DocumentTypeData>> ipdDocumentTypeDataListSubject;

        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> patientAccount;

        private final BehaviorSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>>
                patientAccountWithActiveEncounter;

        private final BehaviorSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>>
                patientAccountWithActiveEncounterAfterSubObjectsEmitted;

        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> patientAccountWithUpdates;

        private final PublishSubject<ServicePatientAccountWrapper> patientAccountUpdates;

        /**
         * These subjects hold a pending Single rather than its result. Each subscription to the
         * held Single may run its work again unless that Single is cached.
         *
         * Like patientEHRHistory, this replays the latest pending Single, not its result.
         */
        private final BehaviorSubject<Single<List<? extends IEHRCompositionEntry>>> patientEHRHistory;

        private final BehaviorSubject<Single<List<? extends IPatientEncounter>>> recentEncounterHistory;

        private final BehaviorSubject<List<? extends IInvoice>> patientAccountInvoices;

        private final BehaviorSubject<AllData> allDataSubject;

        /**
         * Absent means no active encounter. The document type lookups then skip the
         * business-specific match.
         */
        private final BehaviorSubject<Optional<ServicePatientEncounterWrapper>> activeEncounterInitial;

        /**
         * A PublishSubject, so only encounters emitted after subscription reach an observer. The
         * replayed starting state lives in activeEncounterInitial.
         */
        private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterAfterInitialAccountLoaded;

        private final BehaviorSubject<Optional<IPatientEncounter.Default>> activeEncounter;

        private final BehaviorSubject<Optional<ValueWithUnit>> activeEncounterPatientWeightSubject;

        private final BehaviorSubject<List<ServiceScheduledPatientEncounterWrapper>> activeOpenAppointments;

        private final BehaviorSubject<List<PrescriptionsData>> activePrescriptionsData;

        private final BehaviorSubject<List<IEHRCompositionEntry>> activeEHRCompositionEntries;

        private final BehaviorSubject<List<ServicePatientPhotoWrapper>> activePhotos;

        private final PublishSubject<Object> activePhotosUpdatedSignals;

        private final PublishSubject<ServicePatientPhotoWrapper> photoUpdates;

        private final BehaviorSubject<List<IReferral>> activeRequests;

        private final BehaviorSubject<List<PatientRequestViewController>> activeRequestViewControllers;

        private final BehaviorSubject<List<IPatientAccountDocument>> activeDocuments;

        private final BehaviorSubject<List<ServiceInvoiceWrapper>> activeInvoices;

        private final BehaviorSubject<List<InvoiceData>> activeInvoiceData;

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

        /**
         * Request signals are not replayed, so a subscriber must be in place before a request is
         * sent or it will not see that request.
         */
        private final PublishSubject<RequestSignal> requestSignals;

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
        private final PublishSubject<ReferrerDialogFragmentViewModel.InputAndObserver> showReferredByDialogRequests;
        private final PublishSubject<EnterConsultationRoomRequest> enterConsultationRoomRequests;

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

        /**
         * Each subject is created and then passed straight to registerSubject on the enclosing
         * view model. Every field is final, so it must be assigned exactly once here. A new
         * subject needs a declaration below, an assignment here, and a registerSubject call if the
         * enclosing view model is to track it.
         */
        private Observables()
        {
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
            registerSubject(detailTabSelectionChangeRequests);
            // Starts at false, so subscribers see the not-loading state at once, before any
            // request is signalled.
            detailLoadingRequestSignals = BehaviorSubject.createDefault(false);
            registerSubject(detailLoadingRequestSignals);
            // Created without a default. Subscribers get nothing until the first list is pushed,
            // and after that they get the latest list as soon as they subscribe.
            cachedDocumentTypes = BehaviorSubject.create();
            registerSubject(cachedDocumentTypes);
            cachedDocumentTemplates = BehaviorSubject.create();
            registerSubject(cachedDocumentTemplates);
            opdDocumentTypeDataListSubject = BehaviorSubject.create();
            registerSubject(opdDocumentTypeDataListSubject);
            ipdDocumentTypeDataListSubject = BehaviorSubject.create();
            registerSubject(ipdDocumentTypeDataListSubject);
            // RxJava 2 rejects null emissions, so "no patient selected" is carried as Guava's
            // absent Optional. That value is also the starting state every new subscriber
            // receives.
            patientAccount = BehaviorSubject.createDefault(Optional.<ServicePatientAccountWrapper>absent());
            registerSubject(patientAccount);
            // The account and its active encounter travel as one Pair. Observers therefore always
            // see a matching couple, never an account from one emission next to an encounter from
            // another.
            patientAccountWithActiveEncounter = BehaviorSubject.createDefault(Optional.<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>absent());
            registerSubject(patientAccountWithActiveEncounter);
            // It replays the last pair: init() subscribes the AllData chain after the chain that
            // fires it has started on another thread, and a first pair fired before then is kept.
            patientAccountWithActiveEncounterAfterSubObjectsEmitted = BehaviorSubject.create();
            registerSubject(patientAccountWithActiveEncounterAfterSubObjectsEmitted);
            patientAccountWithUpdates = BehaviorSubject.createDefault(Optional.<ServicePatientAccountWrapper>absent());
            registerSubject(patientAccountWithUpdates);
            patientAccountUpdates = PublishSubject.create();
            registerSubject(patientAccountUpdates);
            // Holds a pending Single rather than a loaded list. A subscriber gets the latest load
            // request and subscribes to that Single itself to obtain the entries.
            patientEHRHistory = BehaviorSubject.create();
            registerSubject(patientEHRHistory);
            recentEncounterHistory = BehaviorSubject.create();
            registerSubject(recentEncounterHistory);
            // Starts as an empty list, so list views can bind right away without a null or absent
            // case.
            patientAccountInvoices = BehaviorSubject.createDefault(Collections.<IInvoice>emptyList());
            registerSubject(patientAccountInvoices);
            allDataSubject = BehaviorSubject.create();
            registerSubject(allDataSubject);
            activeEncounterInitial = BehaviorSubject.createDefault(Optional.<ServicePatientEncounterWrapper>absent());
            registerSubject(activeEncounterInitial);
            activeEncounterAfterInitialAccountLoaded = PublishSubject.create();
            registerSubject(activeEncounterAfterInitialAccountLoaded);
            // Starts absent, so "no active encounter" is a normal value that subscribers must
            // handle, not a missing emission.
            activeEncounter = BehaviorSubject.createDefault(Optional.<IPatientEncounter.Default>absent());
            registerSubject(activeEncounter);
            activeEncounterPatientWeightSubject = BehaviorSubject.createDefault(Optional.<ValueWithUnit>absent());
            registerSubject(activeEncounterPatientWeightSubject);
            activeOpenAppointments = BehaviorSubject.createDefault(Collections.<ServiceScheduledPatientEncounterWrapper>emptyList());
            activePrescriptionsData = BehaviorSubject.createDefault(Collections.<PrescriptionsData>emptyList());
            registerSubject(activePrescriptionsData);
            activeEHRCompositionEntries = BehaviorSubject.createDefault(Collections.<IEHRCompositionEntry>emptyList());
            registerSubject(activeEHRCompositionEntries);
            activePhotos = BehaviorSubject.createDefault(Collections.<ServicePatientPhotoWrapper>emptyList());
            registerSubject(activePhotos);
            // PublishSubject<Object> fields like this act as pure signals. Typing them Object lets
            // any value trigger them, and a subscriber that joins late misses signals already
            // sent.
            activePhotosUpdatedSignals = PublishSubject.create();
            registerSubject(activePhotosUpdatedSignals);
            photoUpdates = PublishSubject.create();
            registerSubject(photoUpdates);
            activeRequests = BehaviorSubject.createDefault(Collections.<IReferral>emptyList());
            registerSubject(activeRequests);
            activeRequestViewControllers = BehaviorSubject.createDefault(Collections.<PatientRequestViewController>emptyList());
            registerSubject(activeRequestViewControllers);
            activeDocuments = BehaviorSubject.createDefault(Collections.<IPatientAccountDocument>emptyList());
            registerSubject(activeDocuments);
            activeInvoices = BehaviorSubject.createDefault(Collections.<ServiceInvoiceWrapper>emptyList());
            registerSubject(activeInvoices);
            activeInvoiceData = BehaviorSubject.createDefault(Collections.<InvoiceData>emptyList());
            registerSubject(activeInvoiceData);
            currentReferredBy = BehaviorSubject.createDefault(Optional.<String>absent());
            registerSubject(currentReferredBy);
            refreshActiveEncounterStatusAreaSignals = PublishSubject.create();
            registerSubject(refreshActiveEncounterStatusAreaSignals);
            // The starting value is read from preferences once, when this object is built, using
            // the enclosing view model's authenticatedUserUri and app. Those must already be
            // assigned by then. Later changes reach subscribers only through onNext on this
            // subject, not by reading the preference again.
            patientHighlightsPinnedStatusSubject = BehaviorSubject.createDefault(PreferencesHelper.isMyPatientsVisitInProgressPatientHighlightsPinned(authenticatedUserUri, app));
            registerSubject(patientHighlightsPinnedStatusSubject);
            appointmentCanceled = PublishSubject.create();
            registerSubject(appointmentCanceled);
            appointmentScheduled = PublishSubject.create();
            registerSubject(appointmentScheduled);
            appointmentUpdated = PublishSubject.create();
            registerSubject(appointmentUpdated);
            appointmentStartedAnEncounter = PublishSubject.create();
            registerSubject(appointmentStartedAnEncounter);
            documentModelRemovals = PublishSubject.create();
            registerSubject(documentModelRemovals);
            invoiceModelUpdates = PublishSubject.create();
            registerSubject(invoiceModelUpdates);
            invoiceModelRemovals = PublishSubject.create();
            registerSubject(invoiceModelRemovals);

            // Starts false, so no navigation lock is reported until one is requested.
            requestingNavigationLock = BehaviorSubject.createDefault(false);
            registerSubject(requestingNavigationLock);
            requestSignals = PublishSubject.create();
            registerSubject(requestSignals);
            activeEncounterInitiated = PublishSubject.create();
            registerSubject(activeEncounterInitiated);
            activeEncounterEndedSignals = PublishSubject.create();
            registerSubject(activeEncounterEndedSignals);
            activeEncounterConvertedDueToAdmissionSignals = PublishSubject.create();
            registerSubject(activeEncounterConvertedDueToAdmissionSignals);
            activePrescriptionsInitiatedSignals = PublishSubject.create();
            registerSubject(activePrescriptionsInitiatedSignals);
            activePrescriptionsSentSignals = PublishSubject.create();
            registerSubject(activePrescriptionsSentSignals);
            refreshActivePatientAccountRequests = PublishSubject.create();
            registerSubject(refreshActivePatientAccountRequests);
            switchActivePatientAccountRequests = PublishSubject.create();
            clearActivePatientAccountRequests = PublishSubject.create();
            registerSubject(clearActivePatientAccountRequests);
            showChoosePrescriberDialogRequests = PublishSubject.create();
            registerSubject(showChoosePrescriberDialogRequests);
            showReferredByDialogRequests = PublishSubject.create();
            registerSubject(showReferredByDialogRequests);

            this.enterConsultationRoomRequests = PublishSubject.create();
            registerSubject(this.enterConsultationRoomRequests);
            // Starts false, so the enter/exit consultation room control is reported hidden until
            // something pushes true.
            this.showEnterOrExitConsultationRoom = BehaviorSubject.createDefault(false);
            registerSubject(this.showEnterOrExitConsultationRoom);
            this.leaveConsultationRoomRequests = PublishSubject.create();
            registerSubject(this.leaveConsultationRoomRequests);
            // The room-entered flag and the in-session flag below each start at false and are kept
            // as separate subjects, so either can change without the other.
            consultationRoomEntered = BehaviorSubject.createDefault(false);
            registerSubject(consultationRoomEntered);

            consultationInSession = BehaviorSubject.createDefault(false);
            registerSubject(consultationInSession);

            this.editNotesRequests = PublishSubject.create();
            registerSubject(this.editNotesRequests);

            this.editPrescriptionsRequests = PublishSubject.create();
            registerSubject(this.editPrescriptionsRequests);

            this.prescriptionPreviewRequests = PublishSubject.create();
            registerSubject(this.prescriptionPreviewRequests);
        }

        public final Observable<Boolean> requestingNavigationLock() {
            return PatientDashboardFragmentViewModel.this.observables.requestingNavigationLock.hide();
        }

        public final Observable<Object> refreshActivePatientAccountRequests() {
            return this.refreshActivePatientAccountRequests.hide();
        }

        public final Observable<IPatientAccount> switchActivePatientAccountRequests() {
            return this.switchActivePatientAccountRequests.hide();
        }

        public final Observable<Object> clearActivePatientAccountRequests() {
            return this.clearActivePatientAccountRequests.hide();
        }

        public final Observable<AllData> allData() {
            return this.allDataSubject.hide();
        }

        public final Observable<Optional<ValueWithUnit>> activeEncounterPatientWeight() {
            return this.activeEncounterPatientWeightSubject.hide();
        }

        public final Observable<Object> activePhotosUpdatedSignals() {
            return this.activePhotosUpdatedSignals.hide();
        }

        public final Observable<Object> activeEncounterEndedSignals() {
            return this.activeEncounterEndedSignals.hide();
        }

        public final Observable<Object> activeEncounterConvertedDueToAdmissionSignals() {
            return this.activeEncounterConvertedDueToAdmissionSignals.hide();
        }

        public final Observable<ServicePatientEncounterWrapper> activeEncounterInitiated() {
            return this.activeEncounterInitiated.hide();
        }

        public final Observable<Object> activePrescriptionsInitiatedSignals() {
            return this.activePrescriptionsInitiatedSignals.hide();
        }

        public final Observable<Object> activePrescriptionsSentSignals() {
            return this.activePrescriptionsSentSignals.hide();
        }

        public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentScheduled() {
            return this.appointmentScheduled.hide();
        }

        public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentStartedAnEncounter() {
            return this.appointmentStartedAnEncounter.hide();
        }

        public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentUpdated() {
            return this.appointmentUpdated.hide();
        }

        public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentCanceled() {
            return this.appointmentCanceled.hide();
        }

        public final Observable<IInvoice> invoiceModelUpdates() {
            return this.invoiceModelUpdates.hide();
        }

        public final Observable<IInvoice> invoiceModelRemovals() {
            return this.invoiceModelRemovals.hide();
        }

        public final Observable<IPatientAccountDocument> documentModelRemovals() {
            return this.documentModelRemovals.hide();
        }

        public final Observable<MyPatientsActivityViewModel.DetailTab> detailTabSelectionChangeRequests() {
            return this.detailTabSelectionChangeRequests.hide();
        }

        public final Observable<Boolean> detailLoadingRequestSignals() {
            return this.detailLoadingRequestSignals.hide();
        }

        public final Observable<Object> refreshPatientsListRequests() {
            // The enum value is replaced by RxUtils.SIGNAL, so subscribers only learn that a
            // request happened.
            return this.requestSignals.filter(s -> s == RequestSignal.RefreshPatientsList).map(s -> RxUtils.SIGNAL);
        }

        public final Observable<Object> enterSplitViewRequests() {
            return this.requestSignals.filter(s -> s == RequestSignal.EnterSplitView).map(s -> RxUtils.SIGNAL);
        }

        public final Observable<Object> leaveConsultationRoomRequests() {
            return this.leaveConsultationRoomRequests.hide();
        }

        public final Observable<EnterConsultationRoomRequest> enterConsultationRoomRequests() {
            return this.enterConsultationRoomRequests.hide();
        }

        public final Observable<ChoosePrescriberDialogViewModel.InputAndObserver> showChoosePrescriberDialogRequests() {
            return this.showChoosePrescriberDialogRequests.hide();
        }

        public final Observable<ReferrerDialogFragmentViewModel.InputAndObserver> showReferredByDialogRequests() {
            return this.showReferredByDialogRequests.hide();
        }

        public final Observable<Pair<NotesFragmentViewModel.Input, SingleObserver<? super NotesFragmentViewModel.Output>>> editNotesRequests() {
            return this.editNotesRequests.hide();
        }

        public final Observable<Pair<PrescriptionPadFragmentViewModel.Input, SingleObserver<? super PrescriptionPadFragmentViewModel.Output>>> editPrescriptionsRequests() {
            return this.editPrescriptionsRequests.hide();
        }

        public final Observable<Pair<PrescriptionPreviewFragmentViewModel.Input, SingleObserver<? super PrescriptionPreviewFragmentViewModel.Output>>> prescriptionPreviewRequests() {
            return this.prescriptionPreviewRequests.hide();
        }

        /**
         * take(1) uses the latest cached list, or waits for the first one. If the subject
         * completes without a value, the result is an empty list.
         */
        private Single<List<IDocumentType>> documentTypesSupportingAttachmentUsage() {
            return this.cachedDocumentTypes
                    .take(1)
                    .single(Collections.emptyList())
                    .map(docTypes -> {
                        final List<IDocumentType> l = new ArrayList<>(docTypes.size());
                        for(final IDocumentType item : docTypes) {
                            // Types with null usages are treated as not supporting attachments.
                            if(item.getUsages() != null && item.getUsages().contains(IDocumentType.Usage.Attachment)) {
                                l.add(item);
                            }
                        }

                        return l;
                    });
        }

        private Maybe<IDocumentType> dischargeSummaryDocumentType() {
            // A discharge summary type owned by the business at the second URI of the resolved
            // pair wins. Otherwise the first discharge summary type in list order is used. Both
            // subjects are taken once, so lastElement() sees at most one item. The Maybe completes
            // empty when no type matches.
            return this.cachedDocumentTypes.take(1).flatMap(docTypes -> this.activeEncounterInitial.take(1).flatMap(activeEncounter -> {
                if(activeEncounter.isPresent()) {
                    final Pair<Uri, Uri> encounterBusinessAndParticipant =
                            PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
                                    activeEncounter.get().unwrap(),
                                    authenticatedUserUri,
                                    authenticatedUserMedicalBusinessUri,
                                    false);

                    // With no second URI, only the fallback search below applies.
                    if(encounterBusinessAndParticipant.getValue1() != null) {
                        // Checking business doc types first
                        for(final IDocumentType docType : docTypes) {
                            if(docType.getMedicalBusiness() != null &&
                                    docType.getMedicalBusiness().getURI().equals(encounterBusinessAndParticipant.getValue1()) &&
                                    docType.getStandardType() == IDocumentType.StandardType.DischargeSummary) {
                                return Observable.just(docType);
                            }
                        }
                    }
                }

                // This fallback ignores the owning business, so it can return a type that belongs
                // to another business.
                for(final IDocumentType docType : docTypes) {
                    if(docType.getStandardType() == IDocumentType.StandardType.DischargeSummary) {
                        return Observable.just(docType);
                    }
                }

                return Observable.empty();
            })).lastElement();
        }

        private Single<Optional<IDocumentType>> invoiceDocumentType() {
            // Same preference order as dischargeSummaryDocumentType(), but "none found" is
            // reported as an absent Optional rather than empty. singleOrError() fails if either
            // subject completes without emitting.
            return this.cachedDocumentTypes.take(1).flatMap(docTypes -> this.activeEncounterInitial.take(1).map(activeEncounter -> {
                if(activeEncounter.isPresent()) {
                    final Pair<Uri, Uri> encounterBusinessAndParticipant =
                            PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
                                    activeEncounter.get().unwrap(),
                                    authenticatedUserUri,
                                    authenticatedUserMedicalBusinessUri,
                                    false);

                    if(encounterBusinessAndParticipant.getValue1() != null) {
                        // Checking business doc types first
                        for(final IDocumentType docType : docTypes) {
                            if(docType.getMedicalBusiness() != null &&
                                    docType.getMedicalBusiness().getURI().equals(encounterBusinessAndParticipant.getValue1()) &&
                                    docType.getStandardType() == IDocumentType.StandardType.Invoice) {
                                return Optional.of(docType);
                            }
                        }
                    }
                }

                for(final IDocumentType docType : docTypes) {
                    if(docType.getStandardType() == IDocumentType.StandardType.Invoice) {
                        return Optional.of(docType);
                    }
                }

                // fromNullable(null) yields Optional.absent().
                return Optional.fromNullable((IDocumentType)null);
            })).singleOrError();
        }

        /**
         * The symbol is computed once, from the current locale, each time this is called. The
         * returned Observable emits it once and completes.
         */
        public final Observable<CharSequence> invoicesHeadingIcon() {
            return Observable.just(LocalesHelper.getCurrencySymbol(locale, app));
        }

        /**
         * Refreshes the matching InvoiceData in place. A match is found through
         * ServiceInvoiceWrapper equality with the wrapped invoice. Only the first match is
         * updated. If nothing matches, this is a no-op. activeInvoiceData itself is not
         * re-emitted, so its subscribers only see the change through the mutated items.
         */
        private void updateInvoiceData(final IInvoice invoice) {
            // Before activeInvoiceData has a value, getValue() is null. The list is then treated
            // as empty and nothing is updated.
            final List<InvoiceData> invoices = Utils.emptyListIfNull(this.activeInvoiceData.getValue());
            final ServiceInvoiceWrapper serviceInv = serviceModelWrapperFactory.wrapInvoice(invoice);

            for(final InvoiceData item : invoices) {
                if(serviceInv.equals(item.getInvoiceWrapper())) {
                    item.update(serviceInv);
                    break;
                }
            }
        }

        /**
         * Wires the derived streams together; every subscription is registered through
         * addDisposable, so all of them end with the view model.
         */
        private void init() {
            addDisposable(
                Observable.zip(cachedDocumentTypes, cachedDocumentTemplates, (dTypes, dTemplates) -> {
                    // Collects the document-type URIs that have at least one template; a type is
                    // kept when it has a template or can be used as an attachment.
                    final Set<Object> templateURIs = new HashSet<>();
                    for (IDocumentTemplate t : dTemplates) {
                        templateURIs.add(t.getDocumentType().getURI());
                    }
                    final List<Pair<IDocumentType, Boolean>> documentTypes = new ArrayList<>(dTypes.size());
                    for (IDocumentType type : dTypes) {
                        final boolean hasTemplate = templateURIs.contains(type.getURI());
                        if (hasTemplate ||
                            type.getUsages() != null && type.getUsages().contains(IDocumentType.Usage.Attachment)) {
                            // The Boolean records whether the type has a template and is passed
                            // through to DocumentTypeData.
                            documentTypes.add(Pair.with(type, hasTemplate));
                        }
                    }
                    return documentTypes;
                })
                .map(pairs -> {
                    final List<Pair<IDocumentType, Boolean>> opdTypes = new ArrayList<>(pairs.size());
                    final List<Pair<IDocumentType, Boolean>> ipdTypes = new ArrayList<>(pairs.size());
                    for (Pair<IDocumentType, Boolean> pair : pairs) {
                        final IDocumentType dType = pair.getValue0();
                        // OPD and IPD both get every type other than the discharge summary that is
                        // used as a standalone document or an attachment; a templated type with
                        // neither usage ends up in neither list.
                        if (dType.getStandardType() != IDocumentType.StandardType.DischargeSummary &&
                            dType.getUsages() != null &&
                            (dType.getUsages().contains(IDocumentType.Usage.StandaloneDocument) ||
                            dType.getUsages().contains(IDocumentType.Usage.Attachment))) {
                            opdTypes.add(pair);
                            ipdTypes.add(pair);
                        } else if (dType.getStandardType() == IDocumentType.StandardType.DischargeSummary &&
                            authenticatedUserMedicalBusiness.isIPDSupported()) {
                            ipdTypes.add(pair);
                        }
                    }
                    return Pair.with(opdTypes, ipdTypes);
                })
                .map(pairs -> {
                    final List<DocumentTypeData> opdTypes = new ArrayList<>(pairs.getValue0().size());
                    for (Pair<IDocumentType, Boolean> pair : pairs.getValue0()) {
                        final IDocumentType dType = pair.getValue0();
                        final CharSequence iconLabel =
                            PatientAccountHelper.resolveDocumentTypeIconLabel(
                                dType, authenticatedUserMedicalBusinessUri, true);
                        // OPD entries never carry the discharge-summary flag, because that type is
                        // never placed in the OPD list.
                        opdTypes.add(new DocumentTypeData(dType, iconLabel, false, pair.getValue1()));
                    }
                    final List<DocumentTypeData> ipdTypes = new ArrayList<>(pairs.getValue1().size());
                    for (Pair<IDocumentType, Boolean> pair : pairs.getValue1()) {
                        final IDocumentType dType = pair.getValue0();
                        final CharSequence iconLabel =
                            PatientAccountHelper.resolveDocumentTypeIconLabel(
                                dType, authenticatedUserMedicalBusinessUri, true);
                        final boolean isIPDSummary = dType.getStandardType() == IDocumentType.StandardType.DischargeSummary;
                        ipdTypes.add(new DocumentTypeData(dType, iconLabel, isIPDSummary, pair.getValue1()));
                    }

                    return Pair.with(opdTypes, ipdTypes);
                })
                .subscribe(documentTypesPair -> {
                    opdDocumentTypeDataListSubject.onNext(documentTypesPair.getValue0());
                    ipdDocumentTypeDataListSubject.onNext(documentTypesPair.getValue1());
                })
            );

            // These containers belong to the view model and are only cleared per emission, so each
            // one is emptied many times but disposed once along with the view model.
            final CompositeDisposable activeEncounterObservables = new CompositeDisposable();
            addDisposable(activeEncounterObservables);
            final CompositeDisposable prescriptionDatas = new CompositeDisposable();
            addDisposable(prescriptionDatas);

            addDisposable(
                patientAccountWithActiveEncounter
                    .distinctUntilChanged((p1, p2) -> !p1.isPresent() && !p2.isPresent())
                    .switchMap(patientAccountWithEncounterOpt -> {
                        if (!patientAccountWithEncounterOpt.isPresent()) {
                            return Observable.just(patientAccountWithEncounterOpt);
                        }

                        final ServicePatientAccountWrapper patientAccount = patientAccountWithEncounterOpt.get().getValue0();
                        // For a present account, the encounter from the pair is emitted first
                        // (possibly null), then any later encounter; switchMap drops this inner
                        // stream as soon as another account or an absent value arrives.
                        return activeEncounterAfterInitialAccountLoaded
                            .map(Optional::of)
                            .startWith(Optional.fromNullable(patientAccountWithEncounterOpt.get().getValue1()))
                            .map(encounterOpt -> Optional.of(Pair.with(patientAccount, encounterOpt.orNull())));
                    })
                    .observeOn(viewModelControllerScheduler)
                    .subscribe(patientAccountWithEncounterOpt -> {
                        final ServicePatientAccountWrapper patientAccount =
                            patientAccountWithEncounterOpt.isPresent() ?
                                patientAccountWithEncounterOpt.get().getValue0() :
                                null;
                        final ServicePatientEncounterWrapper activeEncounter =
                            patientAccountWithEncounterOpt.isPresent() ?
                                patientAccountWithEncounterOpt.get().getValue1() :
                                null;

                        // Disposes the previous encounter's AllData and prescription data before
                        // new ones are built; clear keeps the containers usable, whereas dispose
                        // would make every later add dispose its item at once.
                        activeEncounterObservables.clear();
                        prescriptionDatas.clear();
                        // An account without an encounter takes the else branch, so every
                        // per-encounter subject is reset to empty or absent, yet the pair is still
                        // forwarded below.
                        if (patientAccount != null && activeEncounter != null) {
                            final IPatientEncounter encounter = activeEncounter.unwrap();
                            this.activeEncounter.onNext(Optional.of(IPatientEncounter.Default.CopyHelpers.asDefault(encounter)));
                            activeEncounterPatientWeightSubject.onNext(
                                Optional.fromNullable(
                                    PatientAccountHelper.getEncounterPatientWeight(encounter, app)
                                )
                            );
                            // A null or empty prescription list gives a shared empty list and
                            // registers no PrescriptionsData.
                            final List<IPrescription> iPrescriptions = encounter.getPrescriptions();
                            final List<PrescriptionsData> prescriptions;
                            if (!Utils.isEmptyList(iPrescriptions)) {
                                prescriptions = new ArrayList<>(iPrescriptions.size());
                                for (final IPrescription iPrescription : iPrescriptions) {
                                    final PrescriptionsData prescriptionsData =
                                        new PrescriptionsData(serviceModelWrapperFactory.wrapPrescription(iPrescription));
                                    // Registered so the next encounter emission disposes this
                                    // prescription data.
                                    prescriptionDatas.add(prescriptionsData);
                                    prescriptions.add(prescriptionsData);
                                }
                            } else {
                                prescriptions = Collections.emptyList();
                            }
                            activePrescriptionsData.onNext(prescriptions);
                            activePhotos.onNext(
                                Utils.emptyListIfNull(
                                    serviceModelWrapperFactory.wrapPatientPhotoList(encounter.getPatientPhotos())
                                )
                            );
                            // Copied into a new ArrayList so in-place referral updates never touch
                            // the encounter's own list.
                            activeRequests.onNext(new ArrayList<>(Utils.emptyListIfNull(encounter.getReferrals())));
                            activeDocuments.onNext(new ArrayList<>(Utils.emptyListIfNull(encounter.getDocuments())));
                            activeInvoices.onNext(
                                Utils.emptyListIfNull(
                                    serviceModelWrapperFactory.wrapInvoiceList(encounter.getInvoices())
                                )
                            );
                            activeEHRCompositionEntries.onNext(new ArrayList<>(Utils.emptyListIfNull(encounter.getEHREntries())));
                            // The full name is taken only when a referrer is set; otherwise the
                            // value is absent.
                            currentReferredBy.onNext(Optional.fromNullable(
                                encounter.getReferredBy() != null ?
                                    encounter.getReferredBy().getOrConstructFullName() :
                                    null)
                            );
                        } else {
                            this.activeEncounter.onNext(Optional.absent());
                            activeEncounterPatientWeightSubject.onNext(Optional.absent());
                            activePrescriptionsData.onNext(Collections.emptyList());
                            activePhotos.onNext(Collections.emptyList());
                            activeRequests.onNext(Collections.emptyList());
                            activeDocuments.onNext(Collections.emptyList());
                            activeInvoices.onNext(Collections.emptyList());
                            activeEHRCompositionEntries.onNext(Collections.emptyList());
                            currentReferredBy.onNext(Optional.absent());
                        }

                        // Emitted last, so subscribers of this subject see every per-encounter
                        // subject already updated for the same account and encounter.
                        patientAccountWithActiveEncounterAfterSubObjectsEmitted.onNext(patientAccountWithEncounterOpt);
                    })
            );

            addDisposable(
                patientAccountWithActiveEncounterAfterSubObjectsEmitted
                    .map(patientAccountWithActiveEncounterOpt -> {
                        final IPatientAccount patientAccount =
                            patientAccountWithActiveEncounterOpt.isPresent() &&
                                patientAccountWithActiveEncounterOpt.get().getValue0() != null ?
                                patientAccountWithActiveEncounterOpt.get().getValue0().unwrap() :
                                null;
                        // the active encounter as the subject holds it, which transfers and other changes update
                        final IPatientEncounter encounter =
                            patientAccountWithActiveEncounterOpt.isPresent() &&
                                patientAccountWithActiveEncounterOpt.get().getValue1() != null ?
                                activeEncounter.getValue().orNull() :
                                null;
                        // The account may be null; account updates are passed on only when their
                        // URI matches this account, and all others are dropped.
                        final AllData patientAccountUpdated = new AllData(
                            patientAccount,
                            patientAccountUpdates
                                .flatMap(accountWrapper -> {
                                    if (IModel.Helpers.areModelURIsEqual(accountWrapper.unwrap(), patientAccount)) {
                                        return Observable.just(accountWrapper.unwrap());
                                    } else {
                                        return Observable.empty();
                                    }
                                }),
                            encounter
                        );
                        // Registered here so the next emission's clear disposes this AllData; that
                        // clear runs before the next AllData is built, because both steps happen
                        // in the subscriber above.
                        activeEncounterObservables.add(patientAccountUpdated);
                        return patientAccountUpdated;
                    })
                    .subscribe(allDataSubject::onNext)
            );

            addDisposable(
                patientHighlightsPinnedStatusSubject
                    .skip(1)
                    .subscribe(pinned -> PreferencesHelper.saveMyPatientsVisitInProgressPatientHighlightsPinned(
                        pinned,
                        authenticatedUserUri,
                        app
                    ))
            );

            final CompositeDisposable patientRequestViewControllerDisposables = new CompositeDisposable();
            addDisposable(patientRequestViewControllerDisposables);

            addDisposable(
                activeRequests
                    .doOnNext(requests -> patientRequestViewControllerDisposables.clear())
                    .map(requests -> {
                        // An empty request list gives no controllers, so the container stays empty
                        // after the clear above.
                        if (requests.isEmpty()) {
                            return Collections.<PatientRequestViewController>emptyList();
                        } else {
                            final List<PatientRequestViewController> controllers = new ArrayList<>(requests.size());
                            for (IReferral referral : requests) {
                                controllers.add(
                                    new PatientRequestViewController(
                                        referral,
                                        serviceModelWrapperFactory,
                                        patientService,
                                        clientService,
                                        app
                                    )
                                );
                            }
                            return controllers;
                        }
                    })
                    .doOnNext(controllers -> {
                        for (PatientRequestViewController controller : controllers) {
                            // Each controller and its four subscriptions live in one container,
                            // which the next activeRequests emission clears.
                            patientRequestViewControllerDisposables.add(controller);
                            patientRequestViewControllerDisposables.add(
                                controller.documentViewRequests()
                                    .flatMapCompletable(document ->
                                        viewPatientAccountDocument(
                                            document,
                                            patientService,
                                            observables.detailLoadingRequestSignals
                                        )
                                    )
                                    .subscribe()
                            );
                            patientRequestViewControllerDisposables.add(
                                controller.launchPhotoViewActivityRequests()
                                    .flatMapCompletable(photoViewRequest -> launchActivity(photoViewRequest, PatientPhotoHistoryV2ActivityRequest.REQUEST_AND_OBSERVER_FACTORY).ignoreElement())
                                    .subscribe()
                            );
                            patientRequestViewControllerDisposables.add(
                                controller.showConfirmCancelRequestDialogRequests()
                                    .flatMapCompletable(inputAndObserverPair ->
                                        openDialogMaybe(
                                            inputAndObserverPair.getValue0(),
                                            SingleEditTextDialogViewModel.InputAndObserver.FACTORY
                                        ).flatMapCompletable(inputAndObserverPair.getValue1())
                                    )
                                    .subscribe()
                            );
                            patientRequestViewControllerDisposables.add(
                                controller.referralUpdates()
                                    .subscribe(updatedReferral -> {
                                        // The list is changed in place and emitted again. Lists
                                        // put on activeRequests for an encounter are ArrayList
                                        // copies, so set is supported; the empty list used on
                                        // reset never reaches set, because indexOf returns -1 on
                                        // it.
                                        final List<IReferral> currentReferrals = Utils.emptyListIfNull(activeRequests.getValue());
                                        // indexOf relies on the referral's equals; an update that
                                        // matches no current referral is ignored and triggers no
                                        // refresh.
                                        final int referralIndex = currentReferrals.indexOf(updatedReferral);
                                        if (referralIndex != -1) {
                                            currentReferrals.set(referralIndex, updatedReferral);
                                            // Emitting the list again rebuilds every controller,
                                            // and clearing their subscriptions disposes this one
                                            // as well.
                                            activeRequests.onNext(currentReferrals);
                                            observables.requestSignals.onNext(RequestSignal.RefreshPatientsList);
                                        }
                                    })
                            );
                            patientRequestViewControllerDisposables.add(
                                controller.showProcessingSignals()
                                    .subscribe(observables.detailLoadingRequestSignals::onNext)
                            );
                        }
                    })
                    .subscribe(activeRequestViewControllers::onNext)
            );

            final CompositeDisposable invoiceDataDisposables = new CompositeDisposable();
            addDisposable(invoiceDataDisposables);

            addDisposable(
                activeInvoices
                    .doOnNext(invoiceWrappers -> invoiceDataDisposables.clear())
                    .map(invoiceWrappers -> {
                        if (invoiceWrappers.isEmpty()) {
                            return Collections.<InvoiceData>emptyList();
                        } else {
                            final List<InvoiceData> invoiceDatas = new ArrayList<>(invoiceWrappers.size());
                            for (ServiceInvoiceWrapper invoiceWrapper : invoiceWrappers) {
                                invoiceDatas.add(new InvoiceData(invoiceWrapper));
                            }
                            return invoiceDatas;
                        }
                    })
                    .doOnNext(invoiceDatas -> {
                        for (InvoiceData invoiceData : invoiceDatas) {
                            invoiceDataDisposables.add(invoiceData);
                        }
                    })
                    .subscribe(activeInvoiceData::onNext)
            );

            addDisposable(
                photoUpdates.subscribe(patientPhotoWrapper -> {
                    // Updates arriving while no photos are active are dropped rather than queued.
                    final List<ServicePatientPhotoWrapper> activePhotoWrappers = observables.activePhotos.getValue();
                    if (Utils.isEmptyList(activePhotoWrappers)) {
                        return;
                    }
                    // The matching wrapper is updated inside the current list, and the same list
                    // is emitted again only when the call reports a change.
                    if (ServicePatientPhotoWrapper.updateWrappedModel(patientPhotoWrapper, activePhotoWrappers)) {
                        observables.activePhotos.onNext(activePhotoWrappers);
                    }
                })
            );
        }
    }
}
