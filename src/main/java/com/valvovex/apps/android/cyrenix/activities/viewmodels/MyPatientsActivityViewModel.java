package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.net.Uri;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.MyPatientsActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.ModelSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.SimpleModelSource;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientAppointmentsFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientDashboardFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientEHRFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientInvoicesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMPReportFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMessagesFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientPhotosFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientTimelineFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientsListFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.CachedMedicalBusinessDataContainerBasedAssetSource;
import com.valvovex.apps.android.cyrenix.rules.CachedMedicalBusinessDataContainerBasedEventRuleSource;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController.PatientListFilter;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.fragments.common.videoconsultation.VideoConsultationFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class MyPatientsActivityViewModel extends ActivityViewModelWithNoInputBase {

    /**
     * All flags default to false, so subscribers see every tab disabled before the first account
     * is combined.
     */
    private static final MyPatientsActivityViewModel.DetailTabsEnablement INITIALDETAILTABSENABLEMENT = new MyPatientsActivityViewModel.DetailTabsEnablement();

    private final DatabasesSynchronizer databasesSynchronizer;

    private CompositeDisposable videoConsultationRoomDisposables;
    private PatientListViewController.PatientListFilter patientListFilter = PatientListViewController.PatientListFilter.Active;
    /**
     * Field initializers run after the super constructor, so the base-class fields used here are
     * already set. This field and patientListFilter are declared above observables, so Observables
     * can read them as defaults when it is built.
     */
    private boolean showMyPatientsOnly = PreferencesHelper.isMyPatientsPatientSearchFilterShowMyPatientsOnly(authenticatedUserUri, app);
    private boolean isAddingNewPatient;
    private final DisplayStringsKnowledgeBase kb = new ContextBasedPrescriptionsKnowledgeBase(app);
    /**
     * Back while adding a patient asks for confirmation. A dismissed dialog counts as "no". The
     * back press is always reported as handled, and adding is aborted only on "yes".
     */
    private final BackRequestInterceptor addingNewPatientBackRequestInterceptor = () ->
            confirm(
                    R.string.text_add_patient_confirm_back,
                    R.string.text_yes
            )
                    .switchIfEmpty(Maybe.just(false))
                    .flatMapSingle(b -> {
                        if (b) {
                            return Single.just(true)
                                    .doOnSuccess(b2 -> abortAddNewPatient());
                        }
                        return Single.just(true);
                    });
    /**
     * Default back handling. A collapsed master returns to split view. Split view clears the
     * selection, which collapses the detail. With the detail already collapsed, false is returned
     * so the activity handles back itself.
     */
    private final BackRequestInterceptor generalBackRequestInterceptor = new BackRequestInterceptor() {
        @Override
        public Single<Boolean> interceptBackRequest() {
            return Single.fromCallable(() -> {
                if (getMasterDetailExpansionStatus() == MasterDetailExpansionStatus.MasterCollapsed) {
                    observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.SplitView);
                    return true;
                } else if (getMasterDetailExpansionStatus() == MasterDetailExpansionStatus.SplitView) {
                    observables.selectedPatientAccount.onNext(Optional.absent());
                    return true;
                }
                return false;
            });
        }
    };

    /**
     * Replaced by the add-patient flow, the consultation room and dynamic fragments, and restored
     * when each ends.
     */
    private BackRequestInterceptor activeBackRequestInterceptor = generalBackRequestInterceptor;

    public final Observables observables = new Observables();

    public final RxConsumers consumers = new RxConsumers();

    private MyPatientsActivityViewModel(ViewModelCommonInjectables injectables) {
        super(injectables, true);
        databasesSynchronizer = injectables.databasesSynchronizer;
        // init() must run here, after the Observables constructor. It assigns selectedPatient and
        // the EHR and encounter history caches, which the constructor's lambdas and every bindTo
        // method read.
        observables.init();
    }

    public MasterDetailExpansionStatus getMasterDetailExpansionStatus() {
        return observables.masterDetailExpansionStatus.getValue();
    }

    public Single<Boolean> handleBackRequest() {
        if (activeBackRequestInterceptor == null) {
            return Single.just(false);
        }
        return activeBackRequestInterceptor.interceptBackRequest();
    }

    /**
     * A null action is ignored. BeginEncounterFromAppointment needs both URIs, otherwise nothing
     * happens.
     */
    public void performAction(MyPatientsActivityRequest.Action action, Uri appointmentUri, Uri patientAccountUri) {
        if (action == null) {
            return;
        }
        switch (action) {
            case BeginEncounterFromAppointment:
                if (patientAccountUri == null || appointmentUri == null) {
                    break;
                }
                performBeginEncounterFromAppointmentAction(appointmentUri, patientAccountUri);
                break;
        }
    }

    /**
     * null means Dashboard.
     */
    public void setDetailTabSelection(MyPatientsActivityViewModel.DetailTab detailTab) {
        if (detailTab == null) {
            detailTab = MyPatientsActivityViewModel.DetailTab.Dashboard;
        }
        observables.detailTabSelectionSubject.onNext(detailTab);
    }

    public void bindToAppointmentsFragmentViewModel(PatientAppointmentsFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetail.hide(),
                observables.activePatientEncounter.hide(),
                observables.patientAppointmentScheduled.hide(),
                observables.patientAppointmentUpdated.hide(),
                observables.patientAppointmentCanceled.hide(),
                eventRuleProcessor,
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Encounters)
        );
        addDisposable(viewModel
                .observables
                .detailLoadingRequestSignals()
                .subscribe(observables.patientAppointmentsLoading::onNext));
        addDisposable(viewModel
                .observables
                .appointmentScheduled()
                .subscribe(observables.patientAppointmentScheduled::onNext));
        addDisposable(viewModel
                .observables
                .appointmentUpdated()
                .subscribe(observables.patientAppointmentUpdated::onNext));
        addDisposable(viewModel
                .observables
                .appointmentCanceled()
                .subscribe(observables.patientAppointmentCanceled::onNext));
    }

    public void bindToDashboardFragmentViewModel(PatientDashboardFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetail.hide(),
                observables.selectedPatientAccountDetailAndActiveEncounter.hide(),
                observables.selectedPatientAccountDetailWithUpdates.hide(),
                observables.selectedPatientAccountDetailUpdates.hide(),
                observables.activePatientEncounter.hide(),
                observables.activePatientEncounterAfterInitialAccountLoaded.hide(),
                observables.selectedPatientOpenAppointments.hide(),
                observables.beginEncounterFromAppointmentRequests.hide(),
                observables.endActiveEncounterRequests.hide(),
                observables.selectedPatientInvoices.hide(),
                observables.patientPhotoUpdated.hide(),
                observables.cachedSelectedPatientEHRHistory,
                observables.cachedSelectedPatientRecentEncounterHistory,
                observables.patientRecentEncounterHistoryLoading.hide(),
                observables.activeDocumentTypes,
                observables.activeDocumentTemplates,
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Dashboard),
                eventRuleProcessor);
        addDisposable(viewModel.observables.detailLoadingRequestSignals().subscribe(observables.patientDashboardLoading::onNext));
        addDisposable(viewModel.observables.detailTabSelectionChangeRequests().subscribe(observables.detailTabSelectionSubject::onNext));
        // Refresh requests arriving within one second of the first are dropped.
        addDisposable(viewModel.observables.refreshPatientsListRequests()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(observables.refreshPatientsListSignals::onNext));
        addDisposable(viewModel.observables.enterSplitViewRequests()
                .subscribe(aVoid -> observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.SplitView)));
        // Re-emits the current selection unchanged, so its detail and active encounter reload
        // under the same pair flag.
        addDisposable(viewModel.observables.refreshActivePatientAccountRequests()
                .subscribe(aVoid -> observables.selectedPatientAccount.onNext(observables.selectedPatientAccount.getValue())));
        // false in the pair makes the selection pipeline refetch the account before use.
        addDisposable(viewModel.observables.switchActivePatientAccountRequests()
                .subscribe(patientAccount -> observables.selectedPatientAccount.onNext(Optional.of(Pair.with(patientAccount, false)))));
        addDisposable(viewModel.observables.clearActivePatientAccountRequests()
                .subscribe(aVoid -> observables.selectedPatientAccount.onNext(Optional.absent())));
        // The started signal goes out before the encounter is published. The header then takes the
        // account carried by the encounter, when there is one.
        addDisposable(viewModel.observables.activeEncounterInitiated()
                .subscribe(encounterWrapper -> {
                    observables.activeEncounterStartedSignals.onNext(RxUtils.SIGNAL);
                    observables.activePatientEncounter.onNext(Optional.of(encounterWrapper));
                    observables.activePatientEncounterAfterInitialAccountLoaded.onNext(encounterWrapper);
                    if (encounterWrapper.unwrap().getPatientAccount() != null) {
                        observables.selectedPatientAccountDetailWithUpdates.onNext(
                                Optional.of(serviceModelWrapperFactory.wrapPatientAccount(encounterWrapper.unwrap().getPatientAccount())));
                    }
                }));
        addDisposable(viewModel.observables.activeEncounterConvertedDueToAdmissionSignals()
                .subscribe(observables.activeEncounterConvertedDueToAdmissionSignals::onNext));
        // The encounter is cleared before the ended signal. That signal invalidates the EHR and
        // recent-encounter caches.
        addDisposable(viewModel.observables.activeEncounterEndedSignals()
                .subscribe(aVoid -> {
                    observables.activePatientEncounter.onNext(Optional.absent());
                    observables.activeEncounterEndedSignals.onNext(RxUtils.SIGNAL);
                }));
        addDisposable(viewModel.observables.activeEncounterPatientWeight()
                .subscribe(observables.activePatientEncounterPatientWeightSubject::onNext));
        addDisposable(viewModel.observables.appointmentScheduled()
                .subscribe(observables.patientAppointmentScheduled::onNext));
        addDisposable(viewModel.observables.appointmentStartedAnEncounter()
                .subscribe(observables.patientAppointmentStartedAnEncounter::onNext));
        addDisposable(viewModel.observables.appointmentUpdated()
                .subscribe(observables.patientAppointmentUpdated::onNext));
        addDisposable(viewModel.observables.appointmentCanceled()
                .subscribe(observables.patientAppointmentCanceled::onNext));
        addDisposable(viewModel.observables.activePrescriptionsInitiatedSignals()
                .subscribe(aVoid -> observables.activePrescriptionsInitiatedSignals.onNext(RxUtils.SIGNAL)));
        addDisposable(viewModel.observables.activePrescriptionsSentSignals()
                .subscribe(aVoid -> observables.activePrescriptionsSentSignals.onNext(RxUtils.SIGNAL)));
        addDisposable(viewModel.observables.activePhotosUpdatedSignals()
                .subscribe(aVoid -> observables.refreshPatientPhotosSignals.onNext(RxUtils.SIGNAL)));
        addDisposable(viewModel.observables.documentModelRemovals()
                .subscribe(observables.documentRemovals::onNext));
        addDisposable(viewModel.observables
                .invoiceModelUpdates()
                .subscribe(observables.patientInvoiceUpdates::onNext));
        addDisposable(viewModel.observables
                .invoiceModelRemovals()
                .subscribe(observables.patientInvoiceRemovals::onNext));
        addDisposable(viewModel.observables.enterConsultationRoomRequests()
                .subscribe(this::enterConsultationRoom));
        // During a consultation this routes through the room's interceptor, which ends the call.
        // The result is discarded.
        addDisposable(viewModel.observables.leaveConsultationRoomRequests()
                .subscribe(aVoid -> addDisposable(activeBackRequestInterceptor.interceptBackRequest().ignoreElement().subscribe())));
        // The prescription pad and notes editor wait for database sync to finish. The preview
        // opens without waiting.
        addDisposable(viewModel.observables.editPrescriptionsRequests()
                .subscribe(openAndObserveDynamicFragment(PrescriptionPadFragmentViewModel.class, observables.prescriptionPadShown, true)));
        addDisposable(viewModel.observables.editNotesRequests()
                .subscribe(openAndObserveDynamicFragment(NotesFragmentViewModel.class, observables.notesEditorShown, true)));
        addDisposable(viewModel.observables.prescriptionPreviewRequests()
                .subscribe(openAndObserveDynamicFragment(PrescriptionPreviewFragmentViewModel.class, observables.prescriptionPreviewShown, false)));
        // These are PublishSubjects, so clone requests made before the dashboard is bound are
        // lost.
        addDisposable(observables.cloneEHREntryRequests.subscribe(viewModel.consumers.consumeCloneEHREntryRequest));
        addDisposable(observables.clonePrescriptionsRequests.subscribe(viewModel.consumers.consumeClonePrescriptionsRequest));
    }

    public void bindToEHRFragmentViewModel(PatientEHRFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetail.hide(),
                observables.selectedPatient,
                observables.activeDocumentTypes,
                observables.activeDocumentTemplates,
                observables.documentRemovals.hide(),
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Records)
        );
        addDisposable(viewModel.observables.detailLoadingRequestSignals().subscribe(observables.patientEHRLoading::onNext));
    }

    public void bindToInvoicesFragmentViewModel(PatientInvoicesFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetailAndInvoices.hide(),
                observables.activeDocumentTypes,
                observables.patientInvoicesLoading.hide(),
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Invoices));
        addDisposable(viewModel.observables.invoiceModelUpdates().subscribe(observables.patientInvoiceUpdates::onNext));
    }

    public void bindToMessagesFragmentViewModel(PatientMessagesFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetail.hide(),
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Messages));
        addDisposable(viewModel.getMessageAcknowledgedSignals().subscribe(observables.onePatientAccountMessageReadSignals::onNext));
    }

    public void bindToMPReportFragmentViewModel(PatientMPReportFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetailAndActiveEncounter.hide(),
                observables.activePatientEncounterAfterInitialAccountLoaded.hide(),
                observables.activeDocumentTypes,
                observables.activeDocumentTemplates,
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Chart)
        );
        addDisposable(viewModel.observables.detailLoadingRequestSignals().subscribe(observables.patientMPReportLoading::onNext));
    }

    public void bindToProfileFragmentViewModel(PatientProfileFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetailForProfile,
                observables.addNewPatientSignals,
                observables.abortAddNewPatientSignals,
                eventRuleProcessor,
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Profile)
        );
        addDisposable(viewModel.observables.detailLoadingRequestSignals().subscribe(observables.patientProfileLoading::onNext));
        addDisposable(viewModel.observables.newPatientAccounts().subscribe(pair -> completeAddNewPatient(pair.getValue0(), pair.getValue1())));
        // Profile edits update the header and dashboard streams and refresh the list.
        // selectedPatientAccountDetail itself is not re-emitted.
        addDisposable(viewModel.observables.patientAccountUpdates()
                .map(serviceModelWrapperFactory.functionWrapPatientAccount())
                .subscribe(accountWrapper -> {
                    observables.selectedPatientAccountDetailWithUpdates.onNext(Optional.of(accountWrapper));
                    observables.selectedPatientAccountDetailUpdates.onNext(accountWrapper);
                    observables.refreshPatientsListSignals.onNext(RxUtils.SIGNAL);
                }));
        addDisposable(viewModel.observables.patientAccountProfilePhotoUpdates()
                .subscribe(account -> {
                    observables.selectedPatientAccountProfilePhotoUpdates.onNext(account);
                    observables.selectedPatientAccountDetailWithUpdates.onNext(Optional.of(serviceModelWrapperFactory.wrapPatientAccount(account)));
                    observables.selectedPatientAccountDetailUpdates.onNext(serviceModelWrapperFactory.wrapPatientAccount(account));
                }));
    }

    public void bindToPatientsListFragmentViewModel(PatientsListFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.patientListFilter.hide(),
                observables.showMyPatientsOnly.hide(),
                observables.selectedPatientAccountProfilePhotoUpdates.hide(),
                observables.onePatientAccountMessageReadSignals.hide()
        );
        // The first patient data completes initialPatientSearchCompleted, which gates the badge
        // counts, the "my patients only" check and database sync.
        addDisposable(viewModel
                .patientListViewController
                .observables
                .patientAccountData()
                .take(1)
                .ignoreElements()
                .subscribe(observables.initialPatientSearchCompleted::onComplete));
        // An absent list selection clears the account and profile only if they are set, which
        // avoids a redundant collapse. A present selection always re-selects with a refetch.
        addDisposable(viewModel
                .patientListViewController
                .observables
                .selectedPatientAccount()
                .subscribe(selectedPatientAccount1 -> {
                    if (!selectedPatientAccount1.isPresent()) {
                        if (observables.selectedPatientAccount.getValue().isPresent()) {
                            observables.selectedPatientAccount.onNext(Optional.absent());
                        }
                        if (observables.selectedPatientAccountDetailForProfile.getValue().isPresent()) {
                            observables.selectedPatientAccountDetailForProfile.onNext(Optional.absent());
                        }
                    } else {
                        observables.selectedPatientAccount.onNext(Optional.of(Pair.with(selectedPatientAccount1.get(), false)));
                    }
                }));
        addDisposable(observables.refreshPatientsListSignals
                .subscribe(viewModel.patientListViewController.consumers.refreshList));
        addDisposable(observables.patientListSearchTerms
                .subscribe(viewModel.patientListViewController.consumers.setPatientsSearchTerm));
        addDisposable(viewModel
                .patientListViewController
                .observables
                .activePatientCounts()
                .subscribe(observables.activePatientCounts::onNext));
        addDisposable(viewModel
                .patientListViewController
                .observables
                .patientsWithReferralsAndRequestsCounts()
                .subscribe(observables.patientsWithReferralsAndRequestsCounts::onNext));
    }

    public void bindToPhotosFragmentViewModel(PatientPhotosFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetail.hide(),
                observables.refreshPatientPhotosSignals.hide(),
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Photos)
        );
        addDisposable(viewModel.observables.detailLoadingRequestSignals().subscribe(observables.patientPhotosLoading::onNext));
        addDisposable(viewModel.observables.photoUpdates().subscribe(observables.patientPhotoUpdated::onNext));
    }

    public void bindToTimelineFragmentViewModel(PatientTimelineFragmentViewModel viewModel) {
        viewModel.setControlObservables(
                observables.selectedPatientAccountDetail.hide(),
                observables.selectedPatient,
                observables.activePatientEncounter.hide(),
                observables.activeDocumentTypes,
                observables.activeDocumentTemplates,
                observables.detailTabSelectionSubject.map(detailTab -> detailTab == DetailTab.Timeline)
        );
        addDisposable(viewModel.observables.detailLoadingRequestSignals().subscribe(observables.patientTimelineLoading::onNext));
        addDisposable(viewModel.observables.cloneEHREntryRequests().subscribe(observables.cloneEHREntryRequests::onNext));
        addDisposable(viewModel.observables.clonePrescriptionsRequests()
                .subscribe(observables.clonePrescriptionsRequests::onNext));
    }

    /**
     * A blank term does not emit a search. It only leaves search mode, going back to Active, when
     * the filter is None. A non-blank term switches the filter to None before the term is emitted.
     */
    public void setPatientListSearchTerm(String s) {
        if (Utils.isBlank(s)) {
            if (patientListFilter == PatientListViewController.PatientListFilter.None) {
                setPatientListFilter(PatientListViewController.PatientListFilter.Active);
            }
        } else {
            setPatientListFilter(PatientListViewController.PatientListFilter.None);
            observables.patientListSearchTerms.onNext(s);
        }
    }

    /**
     * With nothing selected, rules come from the user's own business. Otherwise the active
     * business is resolved from the account and encounter, either of which may be null.
     */
    @Override
    protected EventRuleSource prepareEventRuleProcessorRuleSource() {
        return new CachedMedicalBusinessDataContainerBasedEventRuleSource(
                cachedMedicalBusinessDataContainer,
                observables.selectedPatientAccountDetailAndActiveEncounter
                        .map(optionalPair -> {
                            if (!optionalPair.isPresent()) {
                                return authenticatedUserMedicalBusiness;
                            }
                            final ServicePatientAccountWrapper accountWrapper = optionalPair.get().getValue0();
                            final ServicePatientEncounterWrapper encounterWrapper = optionalPair.get().getValue1();
                            return PatientAccountHelper.getActiveMedicalBusiness(
                                    accountWrapper != null ? accountWrapper.unwrap() : null,
                                    encounterWrapper != null ? encounterWrapper.unwrap() : null,
                                    authenticatedUser);
                        }));
    }

    /**
     * Assets use the same business resolution as the event rule source.
     */
    @Override
    protected AssetSource prepareEventRuleProcessorAssetSource() {
        return new CachedMedicalBusinessDataContainerBasedAssetSource(
                cachedMedicalBusinessDataContainer,
                observables.selectedPatientAccountDetailAndActiveEncounter
                        .map(optionalPair -> {
                            if (!optionalPair.isPresent()) {
                                return authenticatedUserMedicalBusiness;
                            }
                            final ServicePatientAccountWrapper accountWrapper = optionalPair.get().getValue0();
                            final ServicePatientEncounterWrapper encounterWrapper = optionalPair.get().getValue1();
                            return PatientAccountHelper.getActiveMedicalBusiness(
                                    accountWrapper != null ? accountWrapper.unwrap() : null,
                                    encounterWrapper != null ? encounterWrapper.unwrap() : null,
                                    authenticatedUser);
                        }));
    }

    /**
     * Each source reads the current value once. It is empty when no account or encounter is
     * present.
     */
    @Override
    protected ModelSource prepareEventRuleProcessorModelSource() {
        return new SimpleModelSource(
                observables.selectedPatientAccountDetail
                        .flatMap(ServicePatientAccountWrapper.functionUnwrapOptional())
                        .take(1)
                        .lastElement()
                        .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsent()),
                observables.activePatientEncounter
                        .flatMap(ServicePatientEncounterWrapper.functionUnwrapOptional())
                        .take(1)
                        .lastElement()
                        .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsent()));
    }

    /**
     * The interceptor is restored and the flag cleared before any emission, so the title
     * combination sees the normal state. DetailCollapsed comes last.
     */
    private void abortAddNewPatient() {
        isAddingNewPatient = false;
        activeBackRequestInterceptor = generalBackRequestInterceptor;
        observables.detailTabSelectionSubject.onNext(DetailTab.Dashboard);
        observables.abortAddNewPatientSignals.onNext(RxUtils.SIGNAL);
        observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.DetailCollapsed);
    }

    /**
     * The list is refreshed before the new account is selected. If the user stayed on the profile,
     * the account is refetched. Otherwise it is used as given. SplitView is set explicitly because
     * the selection pipeline does not leave MasterCollapsed.
     */
    private void completeAddNewPatient(IPatientAccount patientAccount, boolean stayedOnProfile) {
        isAddingNewPatient = false;
        activeBackRequestInterceptor = generalBackRequestInterceptor;
        observables.detailTabSelectionSubject.onNext(DetailTab.Dashboard);
        observables.refreshPatientsListSignals.onNext(RxUtils.SIGNAL);
        observables.selectedPatientAccount.onNext(Optional.of(Pair.with(patientAccount, !stayedOnProfile)));
        observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.SplitView);
    }

    /**
     * Builds a fresh disposable group per room and adds it to the view model's disposables so it
     * is released on clear as well. All fragment wiring waits until the view pushes the
     * consultation view model into viewModelSubject.
     */
    private void enterConsultationRoom(PatientDashboardFragmentViewModel.EnterConsultationRoomRequest request) {
        MaybeSubject<VideoConsultationFragmentViewModel> viewModelSubject = MaybeSubject.create();
        addDisposable(videoConsultationRoomDisposables = new CompositeDisposable());
        videoConsultationRoomDisposables.add(
                viewModelSubject.subscribe(videoConsultationFragmentViewModel -> {
                    videoConsultationRoomDisposables.add(
                            videoConsultationFragmentViewModel.observables
                                    .photoTaken()
                                    .subscribe(request::onPatientPhotoAdded));
                    videoConsultationRoomDisposables.add(
                            videoConsultationFragmentViewModel.observables
                                    .minimizeRequests()
                                    .subscribe(aVoid -> observables.videoConsultationLayout.onNext(VideoConsultationLayout.Minimized)));
                    videoConsultationRoomDisposables.add(
                            videoConsultationFragmentViewModel.observables
                                    .maximizeRequests()
                                    .subscribe(aVoid -> observables.videoConsultationLayout.onNext(VideoConsultationLayout.FullScreen)));
                    videoConsultationRoomDisposables.add(
                            videoConsultationFragmentViewModel.observables
                                    .splitScreenRequests()
                                    .subscribe(aVoid -> observables.videoConsultationLayout.onNext(VideoConsultationLayout.SplitScreen)));
                    // The current layout is replayed on subscribe, and every layout, including
                    // that first one, reaches the fragment 500 ms after it is emitted.
                    videoConsultationRoomDisposables.add(
                            observables.videoConsultationLayout
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .subscribe(layout -> {
                                        switch (layout) {
                                            case FullScreen:
                                                videoConsultationFragmentViewModel.setLayout(VideoConsultationFragmentViewModel.Layout.FullScreen);
                                                break;
                                            case SplitScreen:
                                                videoConsultationFragmentViewModel.setLayout(VideoConsultationFragmentViewModel.Layout.SplitScreen);
                                                break;
                                            case Minimized:
                                                videoConsultationFragmentViewModel.setLayout(VideoConsultationFragmentViewModel.Layout.Minimized);
                                                break;
                                            default:
                                                break;
                                        }
                                    }));
                    videoConsultationRoomDisposables.add(
                            Observable
                                    .combineLatest(
                                            observables.allowVideoConsultationFullScreen,
                                            observables.allowVideoConsultationSplitScreen,
                                            RxUtils
                                                    .functionAsPair()
                                    )
                                    .skip(1)
                                    .subscribe(pair -> {
                                        videoConsultationFragmentViewModel.setAllowMaximize(pair.getValue0());
                                        videoConsultationFragmentViewModel.setAllowSplitScreen(pair.getValue1());
                                        // If split screen becomes disallowed while the room is
                                        // shown in split screen, the layout falls back to full
                                        // screen when that is allowed, and otherwise to minimized.
                                        if (!pair.getValue1()) {
                                            if (observables.videoConsultationShown.getValue()) {
                                                if (observables.videoConsultationLayout.getValue() == VideoConsultationLayout.SplitScreen) {
                                                    if (pair.getValue0()) {
                                                        observables.videoConsultationLayout.onNext(VideoConsultationLayout.FullScreen);
                                                    } else {
                                                        observables.videoConsultationLayout.onNext(VideoConsultationLayout.Minimized);
                                                    }
                                                }
                                            }
                                        }
                                    }));
                    videoConsultationRoomDisposables.add(
                            videoConsultationFragmentViewModel.observables
                                    .counterpartyJoined()
                                    .subscribe(request::onCounterpartyJoined));
                    // During a consultation, back asks the fragment to end the call. If it
                    // confirms, the room is left and the request is told. Either way,
                    // toSingle(true) reports the back press as handled.
                    activeBackRequestInterceptor = () -> videoConsultationFragmentViewModel
                            .requestEndConsultation()
                            .doOnSuccess(output -> {
                                leaveConsultationRoom();
                                request.onRoomLeft();
                            })
                            .map(RxUtils.functionJust(true))
                            .toSingle(true);
                }));
        // One snapshot decides both the layout subject and the fragment's initial Input, so the
        // two agree. The layout is set before videoConsultationShown and the open request.
        boolean allowSplitScreen = observables.allowVideoConsultationSplitScreen.getValue();
        if (allowSplitScreen) {
            observables.videoConsultationLayout.onNext(VideoConsultationLayout.SplitScreen);
        } else {
            observables.videoConsultationLayout.onNext(VideoConsultationLayout.FullScreen);
        }
        observables.videoConsultationShown.onNext(true);
        observables.openVideoConsultationRequests.onNext(new OpenVideoConsultationRequest(
                new VideoConsultationFragmentViewModel
                        .Input(request.getPatientAccount(), request.getPatientEncounterInitial())
                        .setInitialLayout(
                                allowSplitScreen ?
                                        VideoConsultationFragmentViewModel.Layout.SplitScreen :
                                        VideoConsultationFragmentViewModel.Layout.FullScreen
                        )
                        .setInitialAllowMinimize(false)
                        .setAllowMinimizeWhenRemoteParticipantJoined(true)
                        .setAllowSplitScreen(allowSplitScreen)
                , viewModelSubject)
        );
    }

    /**
     * Steps run in this order on purpose. Clearing the selection first synchronously sets
     * DetailCollapsed through the selection pipeline, so MasterCollapsed has to be emitted last to
     * win. The interceptor and isAddingNewPatient are set before any emission, so the header title
     * combination sees the add-patient state. A profile still held is cleared too, so the new form
     * starts from an empty account as after sign-in, not from the patient shown last (whose filled
     * form would count as ready to add).
     */
    private void initiateAddNewPatient() {
        isAddingNewPatient = true;
        activeBackRequestInterceptor = addingNewPatientBackRequestInterceptor;
        observables.selectedPatientAccount.onNext(Optional.absent());
        if (observables.selectedPatientAccountDetailForProfile.getValue().isPresent()) {
            observables.selectedPatientAccountDetailForProfile.onNext(Optional.absent());
        }
        observables.detailTabSelectionSubject.onNext(DetailTab.Profile);
        observables.addNewPatientSignals.onNext(RxUtils.SIGNAL);
        observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.MasterCollapsed);
    }

    /**
     * This can be called more than once. The null check stops a second dispose, and the state
     * emissions are repeated harmlessly.
     */
    private void leaveConsultationRoom() {
        if (videoConsultationRoomDisposables != null) {
            videoConsultationRoomDisposables.dispose();
            videoConsultationRoomDisposables = null;
        }
        activeBackRequestInterceptor = generalBackRequestInterceptor;
        observables.closeVideoConsultationRequests.onNext(RxUtils.SIGNAL);
        observables.videoConsultationLayout.onNext(VideoConsultationLayout.Gone);
        observables.videoConsultationShown.onNext(false);
    }

    /**
     * Shows a dynamic fragment and relays its output to the caller. The steps are: optionally wait
     * for database sync, then collapse the master, hide the tabs, disallow full-screen video and
     * mark the fragment shown. After 500 ms the view is asked to open the fragment. When the
     * fragment's output succeeds, the fragment is closed, and 500 ms later the output goes to the
     * caller. Finally the earlier state is restored.
     */
    private <I extends Parcelable, O, VM extends FragmentViewModelWithInputOutputBase<I, O>>
    Consumer<Pair<I, SingleObserver<? super O>>> openAndObserveDynamicFragment(
            Class<VM> ViewModelClass,
            Observer<Boolean> shownObserver,
            boolean performSynchronization) {
        return pair -> {
            final MaybeSubject<VM> viewModelSubject = MaybeSubject.create();
            // These snapshots are taken when the request arrives and restored on completion. Any
            // status or interceptor change made while the fragment was open is overwritten.
            MasterDetailExpansionStatus masterDetailExpansionStatusSnapshot = getMasterDetailExpansionStatus();
            BackRequestInterceptor backRequestInterceptorSnapshot = activeBackRequestInterceptor;
            addDisposable(
                    (performSynchronization ? databasesSynchronizer.waitUntilNotSynchronizing() : Completable.complete())
                            .doOnComplete(() -> {
                                observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.MasterCollapsed);
                                observables.showDetailTabs.onNext(false);
                                observables.allowVideoConsultationFullScreen.onNext(false);
                                shownObserver.onNext(true);
                            })
                            .delay(500, TimeUnit.MILLISECONDS)
                            .concatWith(Completable
                                    .create(emitter -> {
                                        CompositeDisposable disposables = new CompositeDisposable();
                                        emitter.setDisposable(disposables);
                                        disposables
                                                .add(viewModelSubject
                                                        .subscribe(viewModel -> {
                                                            // Restoration at the outer doOnComplete happens only
                                                            // after this output succeeds. The emitter is checked
                                                            // so a disposed flow is not completed.
                                                            disposables
                                                                    .add(viewModel
                                                                            .output()
                                                                            .doOnSuccess(output -> {
                                                                                observables.closeDynamicFragmentRequests.onNext(RxUtils.SIGNAL);
                                                                            })
                                                                            .delay(500, TimeUnit.MILLISECONDS)
                                                                            .subscribe(o -> {
                                                                                pair.getValue1().onSuccess(o);
                                                                                if (!emitter.isDisposed()) {
                                                                                    emitter.onComplete();
                                                                                }
                                                                            }));
                                                            // While the fragment is open, back presses go to its
                                                            // view model. The previous interceptor comes back
                                                            // from the snapshot.
                                                            activeBackRequestInterceptor = viewModel::handleBackRequest;
                                                        }));
                                        // The view answers through viewModelSubject. Nothing above
                                        // this line runs until it supplies the fragment's view
                                        // model.
                                        observables.openDynamicFragmentRequests.onNext(new OpenDynamicFragmentRequest<>(
                                                ViewModelClass,
                                                pair.getValue0(),
                                                viewModelSubject
                                        ));
                                    })
                            )
                            .doOnComplete(() -> {
                                activeBackRequestInterceptor = backRequestInterceptorSnapshot;
                                observables.masterDetailExpansionStatus.onNext(masterDetailExpansionStatusSnapshot);
                                observables.showDetailTabs.onNext(true);
                                observables.allowVideoConsultationFullScreen.onNext(true);
                                shownObserver.onNext(false);
                            })
                            .subscribe()
            );
        };
    }

    /**
     * Loads the account, then the appointment, and shows an alert and stops if either is missing.
     * It then selects the account with its pair flag set to true, which skips a refetch, and waits
     * for that account's detail. If an encounter is already active, the dashboard is asked to end
     * it first. Finally the appointment is sent as a begin-encounter request.
     */
    private void performBeginEncounterFromAppointmentAction(Uri appointmentUri, Uri patientAccountUri) {
        addDisposable(Maybe
                .just(patientAccountUri)
                .flatMap(uri ->
                        patientService
                                .fetchPatientAccountForUri(uri)
                                .flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsent())
                                .map(serviceModelWrapperFactory.functionWrapPatientAccount())
                                .switchIfEmpty(
                                        alert(R.string.error_patient_not_found)
                                                .andThen(Maybe.empty())
                                ))
                .flatMap(accountWrapper ->
                        Maybe
                                .just(accountWrapper)
                                .zipWith(patientService
                                                .fetchAppointmentWrapper(appointmentUri)
                                                .flatMapMaybe(RxUtils.functionUnwrapOptionalOrEmptyIfAbsent()),
                                        RxUtils.functionAsPair())
                                .switchIfEmpty(
                                        alert(R.string.error_appointment_not_found)
                                                .andThen(Maybe.empty()))
                )
                .flatMap(pair -> observables
                        .selectedPatientAccountDetailAndActiveEncounter
                        .doOnSubscribe(disposable -> observables.selectedPatientAccount.onNext(
                                Optional.of(Pair.with(pair.getValue0().unwrap(), true))
                        ))
                        .filter(optionalPair ->
                                optionalPair.isPresent() &&
                                        optionalPair.get().getValue0().unwrap().getURI().equals(pair.getValue0().unwrap().getURI())
                        )
                        .take(1)
                        .lastElement()
                        .flatMap(optionalPair -> {
                            // The dashboard receives the aborted subject. The flow resumes only
                            // when that subject emits a value. If it completes empty, no encounter
                            // is begun.
                            if (optionalPair.isPresent() && optionalPair.get().getValue1() != null) {
                                MaybeSubject<Object> aborted = MaybeSubject.create();
                                return aborted
                                        .doOnSubscribe(disposable -> observables
                                                .endActiveEncounterRequests
                                                .onNext(aborted))
                                        .map(RxUtils.functionJust(pair));
                            }
                            return Maybe.just(pair);
                        })
                )
                .doOnSuccess(pair -> observables.beginEncounterFromAppointmentRequests.onNext(pair.getValue1()))
                .flatMapCompletable(appointment -> Completable.complete())
                .subscribeOn(viewModelControllerScheduler)
                .subscribe());
    }

    private void setPatientListFilter(PatientListViewController.PatientListFilter patientListFilter) {
        this.patientListFilter = patientListFilter;
        observables.patientListFilter.onNext(patientListFilter);
    }

    /**
     * Tab rules. With a null account every tab is off except Profile, which is always enabled.
     */
    private boolean shouldEnableEncountersTab(IPatientAccount account) {
        return account != null && account.isCanReadAppointments();
    }

    private boolean shouldEnableInvoicesTab(IPatientAccount account) {
        return account != null && account.isCanReadInvoices();
    }

    private boolean shouldEnableMessagesTab(IPatientAccount account) {
        // Messages also need a live service connection.
        return account != null && clientService.isConnected() && account.isCanReadMessages();
    }

    private boolean shouldEnablePhotosTab(IPatientAccount account) {
        return account != null && account.getPatient().isCanReadPhotos();
    }

    private boolean shouldEnableRecordsTab(IPatientAccount account) {
        return account != null &&
                (account.getPatient().isCanReadEHRCompositionEntries() ||
                        account.isCanReadDocuments());
    }

    /**
     * Reports need EHR read permission and an account in the user's own business, or in none. The
     * entitlement call must also return null.
     */
    private boolean shouldEnableReportsTab(IPatientAccount account) {
        return account != null &&
                account.getPatient().isCanReadEHRCompositionEntries() &&
                (account.getMedicalBusinessUri() == null ||
                        account.getMedicalBusinessUri().equals(authenticatedUserMedicalBusinessUri))
                &&
                UserHelper.getEntitledEHREntryCategoriesIfNotAll(authenticatedUser, true) == null;
    }

    /**
     * Timeline needs encounter access plus either EHR entries or documents.
     */
    private boolean shouldEnableTimelineTab(IPatientAccount account) {
        return account != null &&
                account.isCanReadEncounters() &&
                (account.getPatient().isCanReadEHRCompositionEntries() ||
                        account.isCanReadDocuments());
    }

    private boolean shouldEnableDashboardTab(IPatientAccount account) {
        return account != null;
    }

    private boolean shouldEnableProfileTab(IPatientAccount account) {
        return true;
    }

    public enum DetailTab {
        Dashboard,
        Profile,
        Encounters,
        Invoices,
        Records,
        Timeline,
        Photos,
        Chart,
        Messages
    }

    public enum MasterDetailExpansionStatus {
        SplitView,
        MasterCollapsed,
        DetailCollapsed
    }

    public enum VideoConsultationLayout {
        Gone,
        FullScreen,
        SplitScreen,
        Minimized
    }

    /**
     * Written only by the enclosing class. equals and hashCode compare all nine flags.
     */
    public static class DetailTabsEnablement {
        private boolean dashboardEnabled;
        private boolean profileEnabled;
        private boolean encountersEnabled;
        private boolean invoicesEnabled;
        private boolean recordsEnabled;
        private boolean timelineEnabled;
        private boolean photosEnabled;
        private boolean chartEnabled;
        private boolean messagesEnabled;

        public boolean isDashboardEnabled() {
            return dashboardEnabled;
        }

        public boolean isProfileEnabled() {
            return profileEnabled;
        }

        public boolean isEncountersEnabled() {
            return encountersEnabled;
        }

        public boolean isInvoicesEnabled() {
            return invoicesEnabled;
        }

        public boolean isRecordsEnabled() {
            return recordsEnabled;
        }

        public boolean isTimelineEnabled() {
            return timelineEnabled;
        }

        public boolean isPhotosEnabled() {
            return photosEnabled;
        }

        public boolean isChartEnabled() {
            return chartEnabled;
        }

        public boolean isMessagesEnabled() {
            return messagesEnabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DetailTabsEnablement that = (DetailTabsEnablement) o;

            if (dashboardEnabled != that.dashboardEnabled) return false;
            if (profileEnabled != that.profileEnabled) return false;
            if (encountersEnabled != that.encountersEnabled) return false;
            if (invoicesEnabled != that.invoicesEnabled) return false;
            if (recordsEnabled != that.recordsEnabled) return false;
            if (timelineEnabled != that.timelineEnabled) return false;
            if (photosEnabled != that.photosEnabled) return false;
            if (chartEnabled != that.chartEnabled) return false;
            return messagesEnabled == that.messagesEnabled;
        }

        @Override
        public int hashCode() {
            int result = (dashboardEnabled ? 1 : 0);
            result = 31 * result + (profileEnabled ? 1 : 0);
            result = 31 * result + (encountersEnabled ? 1 : 0);
            result = 31 * result + (invoicesEnabled ? 1 : 0);
            result = 31 * result + (recordsEnabled ? 1 : 0);
            result = 31 * result + (timelineEnabled ? 1 : 0);
            result = 31 * result + (photosEnabled ? 1 : 0);
            result = 31 * result + (chartEnabled ? 1 : 0);
            result = 31 * result + (messagesEnabled ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "DetailTabsEnablement{" +
                    "dashboardEnabled=" + dashboardEnabled +
                    ", profileEnabled=" + profileEnabled +
                    ", encountersEnabled=" + encountersEnabled +
                    ", invoicesEnabled=" + invoicesEnabled +
                    ", recordsEnabled=" + recordsEnabled +
                    ", timelineEnabled=" + timelineEnabled +
                    ", photosEnabled=" + photosEnabled +
                    ", chartEnabled=" + chartEnabled +
                    ", messagesEnabled=" + messagesEnabled +
                    '}';
        }
    }

    /**
     * hashCode assumes the three enum fields are non-null. Every instance is created by the
     * factory in Observables, which sets all three.
     */
    public static class LayoutState {
        private MasterDetailExpansionStatus masterDetailExpansionStatus;
        private VideoConsultationLayout videoConsultationLayout;
        private boolean detailLoading;
        private DetailTab detailTab;
        private boolean showActiveEncountersIPDOPDFilters;
        private boolean showShowMyPatientsOnly;
        private boolean showDetailTabs;
        private boolean showAddPatientButton;

        private LayoutState() {
        }

        public MasterDetailExpansionStatus getMasterDetailExpansionStatus() {
            return masterDetailExpansionStatus;
        }

        public VideoConsultationLayout getVideoConsultationLayout() {
            return videoConsultationLayout;
        }

        public boolean isDetailLoading() {
            return detailLoading;
        }

        public DetailTab getDetailTab() {
            return detailTab;
        }

        public boolean isShowActiveEncountersIPDOPDFilters() {
            return showActiveEncountersIPDOPDFilters;
        }

        public boolean isShowAddPatientButton() {
            return showAddPatientButton;
        }

        public boolean isShowShowMyPatientsOnly() {
            return showShowMyPatientsOnly;
        }

        public boolean isShowDetailTabs() {
            return showDetailTabs;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState) o;

            if (detailLoading != that.detailLoading) return false;
            if (showActiveEncountersIPDOPDFilters != that.showActiveEncountersIPDOPDFilters)
                return false;
            if (showShowMyPatientsOnly != that.showShowMyPatientsOnly) return false;
            if (showDetailTabs != that.showDetailTabs) return false;
            if (showAddPatientButton != that.showAddPatientButton) return false;
            if (masterDetailExpansionStatus != that.masterDetailExpansionStatus) return false;
            if (videoConsultationLayout != that.videoConsultationLayout) return false;
            return detailTab == that.detailTab;
        }

        @Override
        public int hashCode() {
            int result = masterDetailExpansionStatus.hashCode();
            result = 31 * result + videoConsultationLayout.hashCode();
            result = 31 * result + (detailLoading ? 1 : 0);
            result = 31 * result + detailTab.hashCode();
            result = 31 * result + (showActiveEncountersIPDOPDFilters ? 1 : 0);
            result = 31 * result + (showShowMyPatientsOnly ? 1 : 0);
            result = 31 * result + (showDetailTabs ? 1 : 0);
            result = 31 * result + (showAddPatientButton ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "LayoutState{" +
                    "masterDetailExpansionStatus=" + masterDetailExpansionStatus +
                    ", videoConsultationLayout=" + videoConsultationLayout +
                    ", detailLoading=" + detailLoading +
                    ", detailTab=" + detailTab +
                    ", showActiveEncountersIPDOPDFilters=" + showActiveEncountersIPDOPDFilters +
                    ", showShowMyPatientsOnly=" + showShowMyPatientsOnly +
                    ", showDetailTabs=" + showDetailTabs +
                    ", showAddPatientButton=" + showAddPatientButton +
                    '}';
        }
    }

    /**
     * Sent to the view. The view is expected to push the created fragment's view model into
     * viewModelReceiver, which the caller waits on.
     */
    public static class OpenDynamicFragmentRequest<I extends Parcelable, O, VM extends FragmentViewModelWithInputOutputBase<I, O>> {
        public final Class<VM> viewModelClass;
        public final I input;
        public final MaybeObserver<? super VM> viewModelReceiver;

        private OpenDynamicFragmentRequest(Class<VM> viewModelClass, I input, MaybeObserver<? super VM> viewModelReceiver) {
            this.viewModelClass = viewModelClass;
            this.input = input;
            this.viewModelReceiver = viewModelReceiver;
        }
    }

    /**
     * true means the back press was handled here.
     */
    public interface BackRequestInterceptor {
        Single<Boolean> interceptBackRequest();
    }

    /**
     * The view is expected to push the created consultation view model into viewModelReceiver.
     */
    public static class OpenVideoConsultationRequest {
        public final VideoConsultationFragmentViewModel.Input input;
        public final MaybeObserver<? super VideoConsultationFragmentViewModel> viewModelReceiver;

        OpenVideoConsultationRequest(VideoConsultationFragmentViewModel.Input input, MaybeObserver<? super VideoConsultationFragmentViewModel> viewModelReceiver) {
            this.input = input;
            this.viewModelReceiver = viewModelReceiver;
        }
    }

    public class Observables {
        private final BehaviorSubject<LayoutState> layoutState = BehaviorSubject.create();
        private final BehaviorSubject<DetailTabsEnablement> detailTabsEnablement = BehaviorSubject.createDefault(INITIALDETAILTABSENABLEMENT);
        private final BehaviorSubject<Boolean> isDetailLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<String> headerTitleSubject = BehaviorSubject.createDefault(app.getString(R.string.title_activity_my_patients));
        private final BehaviorSubject<MasterDetailExpansionStatus> masterDetailExpansionStatus = BehaviorSubject.createDefault(MasterDetailExpansionStatus.DetailCollapsed);
        private final BehaviorSubject<VideoConsultationLayout> videoConsultationLayout = BehaviorSubject.createDefault(VideoConsultationLayout.Gone);
        private final BehaviorSubject<PatientListViewController.PatientListFilter> patientListFilter = BehaviorSubject.createDefault(MyPatientsActivityViewModel.this.patientListFilter);
        private final BehaviorSubject<Integer> patientListFilterActiveBadgeCount = BehaviorSubject.createDefault(0);
        private final BehaviorSubject<Integer> patientListFilterUnreadMessagesBadgeCount = BehaviorSubject.createDefault(0);
        private final BehaviorSubject<Integer> patientListFilterWithAppointmentsBadgeCount = BehaviorSubject.createDefault(0);
        private final BehaviorSubject<Integer> patientListFilterWithOpenReferralsBadgeCount = BehaviorSubject.createDefault(0);
        private final BehaviorSubject<Boolean> showMyPatientsOnly = BehaviorSubject.createDefault(MyPatientsActivityViewModel.this.showMyPatientsOnly);
        private final BehaviorSubject<Boolean> showShowMyPatientsOnly = BehaviorSubject.create();
        private final BehaviorSubject<MyPatientsActivityViewModel.DetailTab> detailTabSelectionSubject = BehaviorSubject.createDefault(MyPatientsActivityViewModel.DetailTab.Dashboard);
        private final BehaviorSubject<Boolean> showDetailTabs = BehaviorSubject.createDefault(true);
        private final PublishSubject<Integer> activePatientCounts = PublishSubject.create();
        private final PublishSubject<Integer> patientsWithReferralsAndRequestsCounts = PublishSubject.create();
        private final CompletableSubject initialPatientSearchCompleted = CompletableSubject.create();
        private final BehaviorSubject<Optional<Pair<IPatientAccount, Boolean>>> selectedPatientAccount = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> selectedPatientAccountDetail = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> selectedPatientAccountDetailWithUpdates = BehaviorSubject.createDefault(Optional.absent());
        private final PublishSubject<ServicePatientAccountWrapper> selectedPatientAccountDetailUpdates = PublishSubject.create();
        private final BehaviorSubject<Optional<IPatientAccount>> selectedPatientAccountDetailForProfile = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> selectedPatientAccountDetailAndActiveEncounter = BehaviorSubject.createDefault(Optional.absent());
        /**
         * The default pairs no account with an empty list, so the invoices tab can render before
         * any selection.
         */
        private final BehaviorSubject<Pair<ServicePatientAccountWrapper, List<IInvoice>>> selectedPatientAccountDetailAndInvoices = BehaviorSubject.createDefault(Pair.with(null, Collections.emptyList()));
        private final PublishSubject<Object> abortAddNewPatientSignals = PublishSubject.create();
        private final PublishSubject<Object> addNewPatientSignals = PublishSubject.create();
        private final PublishSubject<IPatientAccount> selectedPatientAccountProfilePhotoUpdates = PublishSubject.create();
        private final BehaviorSubject<Boolean> patientAccountDetailLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientEHRHistoryLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientInvoicesLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientRecentEncounterHistoryLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientDashboardLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientProfileLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientAppointmentsLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientEHRLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientTimelineLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientPhotosLoading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> patientMPReportLoading = BehaviorSubject.createDefault(false);
        private final PublishSubject<IEHRCompositionEntry> cloneEHREntryRequests = PublishSubject.create();
        private final PublishSubject<IPrescription> clonePrescriptionsRequests = PublishSubject.create();
        private final BehaviorSubject<List<? extends IInvoice>> selectedPatientInvoices = BehaviorSubject.createDefault(Collections.emptyList());
        private final PublishSubject<IPatientAccountDocument> documentRemovals = PublishSubject.create();
        final PublishSubject<IInvoice> patientInvoiceUpdates = PublishSubject.create();
        final PublishSubject<IInvoice> patientInvoiceRemovals = PublishSubject.create();
        private final BehaviorSubject<List<ServiceScheduledPatientEncounterWrapper>> selectedPatientOpenAppointments = BehaviorSubject.createDefault(Collections.emptyList());
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> beginEncounterFromAppointmentRequests = PublishSubject.create();
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> patientAppointmentCanceled = PublishSubject.create();
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> patientAppointmentScheduled = PublishSubject.create();
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> patientAppointmentStartedAnEncounter = PublishSubject.create();
        private final PublishSubject<ServiceScheduledPatientEncounterWrapper> patientAppointmentUpdated = PublishSubject.create();
        private final BehaviorSubject<Optional<ServicePatientEncounterWrapper>> activePatientEncounter = BehaviorSubject.createDefault(Optional.absent());
        private final PublishSubject<ServicePatientEncounterWrapper> activePatientEncounterAfterInitialAccountLoaded = PublishSubject.create();
        private final BehaviorSubject<Optional<ValueWithUnit>> activePatientEncounterPatientWeightSubject = BehaviorSubject.createDefault(Optional.absent());
        /**
         * Each request carries an observer that the dashboard completes or succeeds to answer
         * whether the encounter was ended.
         */
        private final PublishSubject<MaybeObserver<Object>> endActiveEncounterRequests = PublishSubject.create();
        private final PublishSubject<Object> activeEncounterStartedSignals = PublishSubject.create();
        private final PublishSubject<Object> activeEncounterConvertedDueToAdmissionSignals = PublishSubject.create();
        private final PublishSubject<Object> activeEncounterEndedSignals = PublishSubject.create();
        private final PublishSubject<Object> activePrescriptionsInitiatedSignals = PublishSubject.create();
        private final PublishSubject<Object> activePrescriptionsSentSignals = PublishSubject.create();
        private final PublishSubject<Object> refreshPatientsListSignals = PublishSubject.create();
        private final PublishSubject<String> patientListSearchTerms = PublishSubject.create();
        private final PublishSubject<Object> refreshPatientPhotosSignals = PublishSubject.create();
        private final PublishSubject<ServicePatientPhotoWrapper> patientPhotoUpdated = PublishSubject.create();
        private final PublishSubject<Uri> onePatientAccountMessageReadSignals = PublishSubject.create();
        private final BehaviorSubject<Integer> activePatientAccountUnreadMessagesCount = BehaviorSubject.createDefault(0);
        private final PublishSubject<OpenVideoConsultationRequest> openVideoConsultationRequests = PublishSubject.create();
        private final PublishSubject<Object> closeVideoConsultationRequests = PublishSubject.create();
        private final BehaviorSubject<Boolean> videoConsultationShown = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> allowVideoConsultationFullScreen = BehaviorSubject.createDefault(true);
        private final BehaviorSubject<Boolean> allowVideoConsultationSplitScreen = BehaviorSubject.createDefault(false);
        private final PublishSubject<OpenDynamicFragmentRequest<?, ?, ?>> openDynamicFragmentRequests = PublishSubject.create();
        private final PublishSubject<Object> closeDynamicFragmentRequests = PublishSubject.create();
        private final BehaviorSubject<Boolean> notesEditorShown = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> prescriptionPadShown = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> prescriptionPreviewShown = BehaviorSubject.createDefault(false);
        private InvalidatableSingleCache<Optional<IPatient>> selectedPatient;
        private InvalidatableSingleCache<List<? extends IEHRCompositionEntry>> cachedSelectedPatientEHRHistory;
        private InvalidatableSingleCache<List<? extends IPatientEncounter>> cachedSelectedPatientRecentEncounterHistory;
        private final Map<Uri, Single<List<? extends IDocumentType>>> cachedDocumentTypes;
        private final Map<Uri, Single<List<? extends IDocumentTemplate>>> cachedDocumentTemplates;
        private final Observable<List<? extends IDocumentType>> activeDocumentTypes;
        private final Observable<List<? extends IDocumentTemplate>> activeDocumentTemplates;

        public Observable<Object> closeDynamicFragmentRequests() {
            return closeDynamicFragmentRequests.hide();
        }

        public Observable<Object> closeVideoConsultationRequests() {
            return closeVideoConsultationRequests.hide();
        }

        /**
         * A zero count maps to an empty string rather than "0". The same applies to the other
         * badges.
         */
        public Observable<CharSequence> detailTabAppointmentsBadge() {
            return selectedPatientOpenAppointments.map(appointmentWrappers -> appointmentWrappers.isEmpty() ? "" : String.valueOf(appointmentWrappers.size()));
        }

        public Observable<CharSequence> detailTabInvoicesBadge() {
            return selectedPatientInvoices.map(invoices -> {
                if (invoices.isEmpty()) {
                    return "";
                }
                // Only payable invoices are counted, so a non-empty list can still give an empty
                // badge.
                final int payableInvoiceCount = InvoiceHelper.getPayableInvoiceCount(invoices);
                if (payableInvoiceCount == 0) {
                    return "";
                }
                return String.valueOf(payableInvoiceCount);
            });
        }

        public Observable<CharSequence> detailTabMessagesBadge() {
            return activePatientAccountUnreadMessagesCount.map(count -> count == 0 ? "" : String.valueOf(count));
        }

        public Observable<DetailTabsEnablement> detailTabsEnablement() {
            return detailTabsEnablement.hide();
        }

        public Observable<Boolean> headerNavBackEnabled() {
            return masterDetailExpansionStatus.map(status -> status != MasterDetailExpansionStatus.DetailCollapsed);
        }

        public Observable<String> headerTitle() {
            return headerTitleSubject.hide();
        }

        public Observable<CharSequence> invoiceTabText() {
            return Observable.just(LocalesHelper.getCurrencySymbol(locale, app));
        }

        public Observable<Boolean> isDetailLoading() {
            return isDetailLoading.hide();
        }

        public Observable<LayoutState> layoutState() {
            return layoutState.hide();
        }

        public Observable<OpenDynamicFragmentRequest<?, ?, ?>> openDynamicFragmentRequests() {
            return openDynamicFragmentRequests.hide();
        }

        public Observable<OpenVideoConsultationRequest> openVideoConsultationRequests() {
            return openVideoConsultationRequests.hide();
        }

        public Observable<Optional<String>> patientFullName() {
            return selectedPatientAccountDetailWithUpdates.map(accountWrapperOptional -> {
                if (!accountWrapperOptional.isPresent()) {
                    return Optional.absent();
                }
                // fromNullable because the constructed name may be null.
                return Optional.fromNullable(accountWrapperOptional.get().unwrap().getPatient().getOrConstructFullName());
            });
        }

        public Observable<PatientListViewController.PatientListFilter> patientListFilter() {
            return patientListFilter.hide();
        }

        public Observable<CharSequence> patientListFilterActiveBadgeCount() {
            return patientListFilterActiveBadgeCount.map(count -> count == 0 ? "" : String.valueOf(count));
        }

        public Observable<CharSequence> patientListFilterUnreadMessagesBadgeCount() {
            return patientListFilterUnreadMessagesBadgeCount.map(count -> count == 0 ? "" : String.valueOf(count));
        }

        /**
         * Without message permission the filter stays disabled. Otherwise it follows the
         * connection state.
         */
        public Observable<Boolean> patientListFilterUnreadMessagesEnabled() {
            if (!authenticatedUser.isCanReadPatientAccountMessages()) {
                return Observable.just(false);
            }
            return clientService.observables.serviceConnectedDistinct();
        }

        public Observable<CharSequence> patientListFilterWithAppointmentsBadgeCount() {
            return patientListFilterWithAppointmentsBadgeCount.map(count -> count == 0 ? "" : String.valueOf(count));
        }

        /**
         * Evaluated once when called. Later permission changes are not observed.
         */
        public Observable<Boolean> patientListFilterWithAppointmentsEnabled() {
            return Observable.just(!Utils.isEmptyList(UserHelper.getMedicalBusinessListWithFilter(
                    authenticatedUser,
                    IMedicalBusiness::isCanReadPatientAppointments)));
        }

        public Observable<CharSequence> patientListFilterWithOpenReferralsBadgeCount() {
            return patientListFilterWithOpenReferralsBadgeCount.map(count -> count == 0 ? "" : String.valueOf(count));
        }

        /**
         * Only the current value is given, then the stream completes.
         */
        public Observable<Boolean> showMyPatientsOnly() {
            return showMyPatientsOnly.take(1);
        }

        private <T> Single<List<? extends T>> cachedOrEmpty(Map<Uri, Single<List<? extends T>>> cache, Uri medicalBusinessUri) {
            final Single<List<? extends T>> cached = cache.get(medicalBusinessUri);
            if (cached == null) {
                return Single.just(Collections.emptyList());
            }
            return cached;
        }

        private Observables() {
            registerSubject(layoutState);
            registerSubject(detailTabsEnablement);
            registerSubject(isDetailLoading);
            registerSubject(headerTitleSubject);
            registerSubject(masterDetailExpansionStatus);
            registerSubject(videoConsultationLayout);
            registerSubject(patientListFilter);
            registerSubject(patientListFilterActiveBadgeCount);
            registerSubject(patientListFilterUnreadMessagesBadgeCount);
            registerSubject(patientListFilterWithAppointmentsBadgeCount);
            registerSubject(patientListFilterWithOpenReferralsBadgeCount);
            registerSubject(detailTabSelectionSubject);
            registerSubject(showDetailTabs);
            registerSubject(activePatientCounts);
            registerSubject(patientsWithReferralsAndRequestsCounts);
            registerSubject(selectedPatientAccount);
            registerSubject(selectedPatientAccountDetail);
            registerSubject(selectedPatientAccountDetailWithUpdates);
            registerSubject(selectedPatientAccountDetailUpdates);
            registerSubject(selectedPatientAccountDetailForProfile);
            registerSubject(selectedPatientAccountDetailAndActiveEncounter);
            registerSubject(selectedPatientAccountDetailAndInvoices);
            registerSubject(abortAddNewPatientSignals);
            registerSubject(addNewPatientSignals);
            registerSubject(selectedPatientAccountProfilePhotoUpdates);
            registerSubject(patientAccountDetailLoading);
            registerSubject(patientLoading);
            registerSubject(patientEHRHistoryLoading);
            registerSubject(patientInvoicesLoading);
            registerSubject(patientRecentEncounterHistoryLoading);
            registerSubject(patientDashboardLoading);
            registerSubject(patientProfileLoading);
            registerSubject(patientAppointmentsLoading);
            registerSubject(patientEHRLoading);
            registerSubject(patientTimelineLoading);
            registerSubject(patientPhotosLoading);
            registerSubject(patientMPReportLoading);
            registerSubject(cloneEHREntryRequests);
            registerSubject(clonePrescriptionsRequests);
            registerSubject(selectedPatientInvoices);
            registerSubject(documentRemovals);
            registerSubject(patientInvoiceUpdates);
            registerSubject(patientInvoiceRemovals);
            registerSubject(selectedPatientOpenAppointments);
            registerSubject(beginEncounterFromAppointmentRequests);
            registerSubject(patientAppointmentCanceled);
            registerSubject(patientAppointmentScheduled);
            registerSubject(patientAppointmentStartedAnEncounter);
            registerSubject(patientAppointmentUpdated);
            registerSubject(activePatientEncounter);
            registerSubject(activePatientEncounterAfterInitialAccountLoaded);
            registerSubject(activePatientEncounterPatientWeightSubject);
            registerSubject(endActiveEncounterRequests);
            registerSubject(activeEncounterStartedSignals);
            registerSubject(activeEncounterConvertedDueToAdmissionSignals);
            registerSubject(activeEncounterEndedSignals);
            registerSubject(activePrescriptionsInitiatedSignals);
            registerSubject(activePrescriptionsSentSignals);
            registerSubject(refreshPatientPhotosSignals);
            registerSubject(refreshPatientsListSignals);
            registerSubject(patientListSearchTerms);
            registerSubject(patientPhotoUpdated);
            registerSubject(onePatientAccountMessageReadSignals);
            registerSubject(activePatientAccountUnreadMessagesCount);
            registerSubject(openVideoConsultationRequests);
            registerSubject(closeVideoConsultationRequests);
            registerSubject(videoConsultationShown);
            registerSubject(allowVideoConsultationFullScreen);
            registerSubject(allowVideoConsultationSplitScreen);
            registerSubject(openDynamicFragmentRequests);
            registerSubject(closeDynamicFragmentRequests);
            registerSubject(notesEditorShown);
            registerSubject(prescriptionPadShown);
            registerSubject(prescriptionPreviewShown);

            // The switchMap lambda reads cachedSelectedPatientEHRHistory when an account is
            // present, not at construction. That field is assigned only in init(), so no account
            // may be emitted before init() runs. The cache is invalidated whenever the account or
            // the encounter weight changes.
            InvalidatableSingleCache<Optional<String>> headerSelectedPatientFullNameCache = new InvalidatableSingleCache<>(selectedPatientAccountDetailWithUpdates
                    .switchMap(accountWrapperOptional -> {
                        if (!accountWrapperOptional.isPresent()) {
                            return Observable.just(Optional.absent());
                        }
                        final IPatientAccount account = accountWrapperOptional.get().unwrap();
                        return cachedSelectedPatientEHRHistory.flatMapObservable(ehrEntries ->
                                activePatientEncounterPatientWeightSubject
                                        .map(weight -> Optional.of(
                                                PatientAccountHelper.buildPatientNameAgeSexWeight(
                                                        account.getPatient(),
                                                        weight.orNull(),
                                                        null,
                                                        ehrEntries,
                                                        null,
                                                        kb,
                                                        locale,
                                                        app
                                                ).toString())));
                    }));
            addDisposable(headerSelectedPatientFullNameCache
                    .invalidateWhen(
                            Observable.merge(
                                    selectedPatientAccountDetailWithUpdates,
                                    activePatientEncounterPatientWeightSubject)));
            // The header title is recomputed only when one of these inputs emits.
            // isAddingNewPatient is read, not observed, so callers change it before emitting
            // masterDetailExpansionStatus. Priority while the detail is visible: add new patient,
            // then prescription preview, then prescription pad, then notes editor, then video
            // consultation, then the plain patient name. With the detail collapsed, the subtitle
            // follows the list filter.
            addDisposable(Observable
                    .combineLatest(
                            patientListFilter,
                            masterDetailExpansionStatus,
                            patientFullName(),
                            Observable
                                    .combineLatest(
                                            prescriptionPadShown,
                                            notesEditorShown,
                                            Pair::new)
                                    .flatMapSingle(p -> {
                                        // The name, age, sex and weight text is fetched only while
                                        // the prescription pad or notes editor is shown. Otherwise
                                        // a fixed triplet with a null name is used and the cache
                                        // is never subscribed.
                                        if (p.getValue0() || p.getValue1()) {
                                            return headerSelectedPatientFullNameCache
                                                    .map(fullName -> Triplet.with(p.getValue0(), p.getValue1(), fullName.orNull()));
                                        }
                                        return Single.just(Triplet.with(false, false, (String) null));
                                    }),
                            videoConsultationShown,
                            prescriptionPreviewShown,
                            (patientListFilter1, masterDetailExpansionStatus1, accountFullNameOptional, prescriptionPadNotesEditorShown, videoConsultationShown1, prescriptionPreviewShown1) -> {
                                final boolean prescriptionPadShown = prescriptionPadNotesEditorShown.getValue0();
                                final boolean notesEditorShown = prescriptionPadNotesEditorShown.getValue1();
                                final String accountFullName = prescriptionPadNotesEditorShown.getValue2();
                                if (masterDetailExpansionStatus1 != MasterDetailExpansionStatus.DetailCollapsed) {
                                    if (isAddingNewPatient) {
                                        return app.getString(R.string.text_add_new_patient);
                                    } else if (prescriptionPreviewShown1) {
                                        return app.getString(R.string.title_activity_my_patients_subtitle_prescriptions_preview, accountFullNameOptional.or(""));
                                    } else if (prescriptionPadShown) {
                                        return app.getString(R.string.title_activity_my_patients_subtitle_edit_prescriptions, Utils.defaultValue(accountFullName, accountFullNameOptional.or("")));
                                    } else if (notesEditorShown) {
                                        return app.getString(R.string.title_activity_my_patients_subtitle_edit_notes, Utils.defaultValue(accountFullName, accountFullNameOptional.or("")));
                                    } else if (videoConsultationShown1) {
                                        return app.getString(R.string.title_activity_my_patients_subtitle_video_consultation, accountFullNameOptional.or(""));
                                    }
                                    return app.getString(R.string.title_activity_patients_name, accountFullNameOptional.or(""));
                                }
                                switch (patientListFilter1) {
                                    case Active:
                                    case ActiveNoIPD:
                                    case ActiveNoOPD:
                                        return app.getString(R.string.title_activity_my_patients_subtitle_currently_seeing);
                                    case RecentlySeen:
                                        return app.getString(R.string.title_activity_my_patients_subtitle_recently_seen);
                                    case WithAppointments:
                                        return app.getString(R.string.title_activity_my_patients_subtitle_with_appointments);
                                    case WithOpenReferrals:
                                        return app.getString(R.string.title_activity_my_patients_subtitle_with_open_referrals);
                                    case WithUnreadMessages:
                                        return app.getString(R.string.title_activity_my_patients_subtitle_with_unread_messages);
                                    case None:
                                    default:
                                        return app.getString(R.string.title_activity_my_patients);
                                }
                            })
                    .subscribe(headerTitleSubject::onNext));

            // One cache per business the user belongs to, built once here. A business without read
            // permission yields an empty list without a fetch. Templates are also reduced to those
            // the app can render.
            final Map<Uri, Single<List<? extends IDocumentType>>> cachedDocumentTypes = new HashMap<>();
            final Map<Uri, Single<List<? extends IDocumentTemplate>>> cachedDocumentTemplates = new HashMap<>();
            for (IMedicalBusiness medicalBusiness : UserHelper.getMedicalBusinessList(authenticatedUser)) {
                cachedDocumentTypes.put(
                        medicalBusiness.getURI(),
                        new InvalidatableSingleCache<>(Observable
                                .just(medicalBusiness)
                                .flatMap(medicalBusinessInner -> {
                                    if (!medicalBusinessInner.isCanReadDocumentTypes()) {
                                        return Observable.just(Collections.emptyList());
                                    }
                                    return medicalBusinessService
                                            .fetchDocumentTypes(medicalBusinessInner.getURI())
                                            .toObservable();
                                })));
                cachedDocumentTemplates.put(
                        medicalBusiness.getURI(),
                        new InvalidatableSingleCache<>(Observable
                                .just(medicalBusiness)
                                .flatMap(medicalBusinessInner -> {
                                    if (!medicalBusinessInner.isCanReadDocumentTemplates()) {
                                        return Observable.just(Collections.<IDocumentTemplate>emptyList());
                                    }
                                    return medicalBusinessService
                                            .fetchDocumentTemplates(medicalBusinessInner.getURI())
                                            .toObservable();
                                })
                                .map(PatientAccountHelper::filterCyreNixRenderableDocumentTemplates)));
            }
            // The caches are exposed read-only. The set of businesses is fixed for this view
            // model's lifetime.
            this.cachedDocumentTypes = Collections.unmodifiableMap(cachedDocumentTypes);
            this.cachedDocumentTemplates = Collections.unmodifiableMap(cachedDocumentTemplates);

            // Document types for the current context. With no selection or no account, the list is
            // empty. With no active encounter, the account's business is used, or the user's
            // business if it has none. With an encounter, the encounter's business is used. If the
            // principal participant's business differs and has a cache, its types are appended.
            activeDocumentTypes = selectedPatientAccountDetailAndActiveEncounter
                    .<List<? extends IDocumentType>>flatMapSingle(optionalPair -> {
                        if (!optionalPair.isPresent()) {
                            return Single.just(Collections.emptyList());
                        }
                        final Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper> pair = optionalPair.get();
                        if (pair.getValue0() == null) {
                            return Single.just(Collections.emptyList());
                        } else if (pair.getValue1() == null) {
                            return observables.cachedOrEmpty(observables.cachedDocumentTypes, Utils.defaultValue(pair.getValue0().unwrap().getMedicalBusinessUri(), authenticatedUserMedicalBusinessUri));
                        } else {
                            final Pair<Uri, Uri> medicalBusinessUris =
                                    PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
                                            pair.getValue1().unwrap(),
                                            authenticatedUserUri,
                                            authenticatedUserMedicalBusinessUri,
                                            true);
                            if (medicalBusinessUris.getValue1() == null ||
                                    medicalBusinessUris.getValue1().equals(medicalBusinessUris.getValue0()) ||
                                    !observables.cachedDocumentTypes.containsKey(medicalBusinessUris.getValue1())) {
                                return observables.cachedOrEmpty(observables.cachedDocumentTypes, medicalBusinessUris.getValue0());
                            } else {
                                return observables.cachedOrEmpty(observables.cachedDocumentTypes, medicalBusinessUris.getValue0())
                                        .zipWith(observables.cachedDocumentTypes.get(medicalBusinessUris.getValue1()), com.valvovex.apps.android.cyrenix.common.helpers.Utils::combineLists);
                            }
                        }
                    })
                    .share();
            // Same business resolution as activeDocumentTypes above, applied to templates.
            activeDocumentTemplates = selectedPatientAccountDetailAndActiveEncounter
                    .<List<? extends IDocumentTemplate>>flatMapSingle(optionalPair -> {
                        if (!optionalPair.isPresent()) {
                            return Single.just(Collections.emptyList());
                        }
                        final Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper> pair = optionalPair.get();
                        if (pair.getValue0() == null) {
                            return Single.just(Collections.emptyList());
                        } else if (pair.getValue1() == null) {
                            return observables.cachedOrEmpty(observables.cachedDocumentTemplates, Utils.defaultValue(pair.getValue0().unwrap().getMedicalBusinessUri(), authenticatedUserMedicalBusinessUri));
                        } else {
                            final Pair<Uri, Uri> medicalBusinessUris =
                                    PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
                                            pair.getValue1().unwrap(),
                                            authenticatedUserUri,
                                            authenticatedUserMedicalBusinessUri,
                                            true);
                            if (medicalBusinessUris.getValue1() == null ||
                                    medicalBusinessUris.getValue1().equals(medicalBusinessUris.getValue0()) ||
                                    !observables.cachedDocumentTemplates.containsKey(medicalBusinessUris.getValue1())) {
                                return observables.cachedOrEmpty(observables.cachedDocumentTemplates, medicalBusinessUris.getValue0());
                            } else {
                                return observables.cachedOrEmpty(observables.cachedDocumentTemplates, medicalBusinessUris.getValue0())
                                        .zipWith(observables.cachedDocumentTemplates.get(medicalBusinessUris.getValue1()), com.valvovex.apps.android.cyrenix.common.helpers.Utils::combineLists);
                            }
                        }
                    })
                    .share();
            // The initial layout comes from the expansion status, tab and tab visibility. The
            // video layout always starts Gone, and the add-patient button is decided once from the
            // user's permissions.
            addDisposable(RxUtils
                    .generateLayoutState(
                            Arrays.asList(
                                    masterDetailExpansionStatus,
                                    detailTabSelectionSubject,
                                    showDetailTabs),
                            (Object[] items) -> {
                                final LayoutState layoutState = new LayoutState();
                                layoutState.masterDetailExpansionStatus = (MasterDetailExpansionStatus) items[0];
                                layoutState.videoConsultationLayout = VideoConsultationLayout.Gone;
                                layoutState.detailTab = (DetailTab) items[1];
                                layoutState.showDetailTabs = (Boolean) items[2];
                                layoutState.showAddPatientButton = UserHelper.canCreatePatientAccounts(authenticatedUser);
                                return layoutState;
                            },
                            layoutState -> Arrays.asList(
                                    masterDetailExpansionStatus
                                            .flatMapMaybe(masterDetailExpansionStatus1 -> {
                                                // Each update function below changes the one
                                                // layoutState instance and re-emits it only when the
                                                // value differs. The value a BehaviorSubject replays
                                                // on subscription therefore does not cause a
                                                // duplicate emission.
                                                if (layoutState.masterDetailExpansionStatus == masterDetailExpansionStatus1) {
                                                    return Maybe.empty();
                                                }
                                                layoutState.masterDetailExpansionStatus = masterDetailExpansionStatus1;
                                                return Maybe.just(layoutState);
                                            }),
                                    videoConsultationLayout
                                            .flatMapMaybe(videoConsultationLayout1 -> {
                                                if (layoutState.videoConsultationLayout == videoConsultationLayout1) {
                                                    return Maybe.empty();
                                                }
                                                layoutState.videoConsultationLayout = videoConsultationLayout1;
                                                return Maybe.just(layoutState);
                                            }),
                                    isDetailLoading.distinctUntilChanged().map(detailLoading -> {
                                        layoutState.detailLoading = detailLoading;
                                        return layoutState;
                                    }),
                                    detailTabSelectionSubject
                                            .flatMapMaybe(detailTab -> {
                                                if (layoutState.detailTab == detailTab) {
                                                    return Maybe.empty();
                                                }
                                                layoutState.detailTab = detailTab;
                                                return Maybe.just(layoutState);
                                            }),
                                    Observable
                                            .combineLatest(
                                                    app.observables.authenticatedUserMedicalBusiness(),
                                                    patientListFilter,
                                                    (ob, filter) ->
                                                            (filter == PatientListViewController.PatientListFilter.Active ||
                                                                    filter == PatientListViewController.PatientListFilter.ActiveNoIPD ||
                                                                    filter == PatientListViewController.PatientListFilter.ActiveNoOPD) &&
                                                                    ob.isPresent() && ob.get().isIPDSupported())
                                            .distinctUntilChanged()
                                            .map(showActiveEncountersIPDOPDFilters -> {
                                                layoutState.showActiveEncountersIPDOPDFilters = showActiveEncountersIPDOPDFilters;
                                                return layoutState;
                                            }),
                                    patientListFilter
                                            .switchMap(filter -> filter == PatientListViewController.PatientListFilter.Active ||
                                                    filter == PatientListViewController.PatientListFilter.ActiveNoIPD ||
                                                    filter == PatientListViewController.PatientListFilter.ActiveNoOPD ||
                                                    filter == PatientListViewController.PatientListFilter.WithAppointments ||
                                                    filter == PatientListViewController.PatientListFilter.RecentlySeen ?
                                                    showShowMyPatientsOnly :
                                                    Observable.just(false))
                                            .distinctUntilChanged()
                                            .map(showShowMyPatientsOnly -> {
                                                layoutState.showShowMyPatientsOnly = showShowMyPatientsOnly;
                                                return layoutState;
                                            }),
                                    showDetailTabs
                                            .distinctUntilChanged()
                                            .map(showDetailTabs -> {
                                                layoutState.showDetailTabs = showDetailTabs;
                                                return layoutState;
                                            })
                            ))
                    .subscribe(layoutState::onNext));

            // Tab enablement is recomputed when the account detail or the connection state
            // changes.
            addDisposable(Observable
                    .combineLatest(
                            selectedPatientAccountDetail,
                            clientService.observables.serviceConnectedDistinct(),
                            Pair::new)
                    .map(pair -> {
                        final IPatientAccount account;
                        if (pair.getValue0().isPresent()) {
                            account = pair.getValue0().get().unwrap();
                        } else {
                            account = null;
                        }
                        final DetailTabsEnablement detailTabsEnablement = new DetailTabsEnablement();
                        detailTabsEnablement.dashboardEnabled = shouldEnableDashboardTab(account);
                        detailTabsEnablement.profileEnabled = shouldEnableProfileTab(account);
                        detailTabsEnablement.invoicesEnabled = shouldEnableInvoicesTab(account);
                        detailTabsEnablement.encountersEnabled = shouldEnableEncountersTab(account);
                        detailTabsEnablement.recordsEnabled = shouldEnableRecordsTab(account);
                        detailTabsEnablement.timelineEnabled = shouldEnableTimelineTab(account);
                        detailTabsEnablement.photosEnabled = shouldEnablePhotosTab(account);
                        detailTabsEnablement.chartEnabled = shouldEnableReportsTab(account);
                        detailTabsEnablement.messagesEnabled = shouldEnableMessagesTab(account);
                        return detailTabsEnablement;
                    })
                    .subscribe(detailTabsEnablement::onNext));
        }

        /**
         * Detail loading is true while any of these eight flags is true. The invoice, patient,
         * EHR-history and recent-encounter flags do not feed it. The 1 is the buffer size passed
         * to combineLatest.
         */
        private void init() {
            addDisposable(
                    Observable
                            .combineLatest(
                                    e -> {
                                        for (Object b : e) {
                                            if ((boolean) b) return true;
                                        }
                                        return false;
                                    },
                                    1,
                                    patientAccountDetailLoading,
                                    patientDashboardLoading,
                                    patientProfileLoading,
                                    patientAppointmentsLoading,
                                    patientEHRLoading,
                                    patientTimelineLoading,
                                    patientPhotosLoading,
                                    patientMPReportLoading
                            )
                            .distinctUntilChanged()
                            .subscribe(isDetailLoading::onNext));
            // When a new account arrives, the selected tab falls back to Dashboard if that account
            // may not show it. An absent account leaves the tab unchanged.
            addDisposable(selectedPatientAccountDetail.subscribe(accountWrapperOptional -> {
                if (!accountWrapperOptional.isPresent()) {
                    return;
                }
                IPatientAccount account = accountWrapperOptional.get().unwrap();
                boolean switchToDashboard = false;
                switch (observables.detailTabSelectionSubject.getValue()) {
                    case Dashboard:
                        break;
                    case Profile:
                        switchToDashboard = !shouldEnableProfileTab(account);
                        break;
                    case Encounters:
                        switchToDashboard = !shouldEnableEncountersTab(account);
                        break;
                    case Invoices:
                        switchToDashboard = !shouldEnableInvoicesTab(account);
                        break;
                    case Records:
                        switchToDashboard = !shouldEnableRecordsTab(account);
                        break;
                    case Timeline:
                        switchToDashboard = !shouldEnableTimelineTab(account);
                        break;
                    case Photos:
                        switchToDashboard = !shouldEnablePhotosTab(account);
                        break;
                    case Chart:
                        switchToDashboard = !shouldEnableReportsTab(account);
                        break;
                    case Messages:
                        // Keeping Messages selected needs more than enabling it: the patient must
                        // also be a CyreNix patient user.
                        switchToDashboard = !(
                                shouldEnableMessagesTab(account) &&
                                        PatientAccountHelper.isCyreNixPatientUser(account.getPatient()));
                        break;
                }
                if (switchToDashboard) {
                    observables.detailTabSelectionSubject.onNext(DetailTab.Dashboard);
                }
            }));
            // switchMap drops the previous account's invoice stream when the selection changes. If
            // there is no account or no invoice permission, an empty list is used and nothing is
            // fetched.
            addDisposable(selectedPatientAccountDetail
                    .<Pair<ServicePatientAccountWrapper, List<IInvoice>>>switchMap(opAccount -> {
                        if (!opAccount.isPresent() || !opAccount.get().unwrap().isCanReadInvoices()) {
                            return Observable.just(Pair.with(opAccount.orNull(), Collections.emptyList()));
                        }

                        final ServicePatientAccountWrapper accountWrapper = opAccount.get();
                        return accountWrapper
                                .unwrapObservable()
                                .flatMapSingle(account -> patientService
                                        .fetchPatientAccountInvoices(account)
                                        .doOnSubscribe(disposable -> patientInvoicesLoading.onNext(true))
                                        .map(ArrayList<IInvoice>::new)
                                        .doAfterTerminate(() -> patientInvoicesLoading.onNext(false)))
                                // keeps the fetched invoices in sync with later invoice updates and removals
                                .flatMap(invoices -> Observable
                                        .merge(
                                                patientInvoiceUpdates.map(updatedInvoice -> {
                                                    // Every invoice with a matching URI is replaced. An
                                                    // update for an invoice not in the list is not
                                                    // added.
                                                    for (int i = 0; i < invoices.size(); i++) {
                                                        if (IModel.Helpers.areModelURIsEqual(invoices.get(i), updatedInvoice)) {
                                                            invoices.set(i, updatedInvoice);
                                                        }
                                                    }
                                                    return invoices;
                                                }),
                                                patientInvoiceRemovals.map(removedInvoice -> {
                                                    // Removes every invoice whose URI matches. The
                                                    // iterator is used so removal during the loop is
                                                    // allowed.
                                                    for (Iterator<IInvoice> iterator = invoices.iterator(); iterator.hasNext(); ) {
                                                        if (IModel.Helpers.areModelURIsEqual(iterator.next(), removedInvoice)) {
                                                            iterator.remove();
                                                        }
                                                    }
                                                    return invoices;
                                                }))
                                        .startWith(invoices))
                                .map(invoices -> Pair.with(accountWrapper, invoices));
                    })
                    .subscribe(pair -> {
                        selectedPatientAccountDetailAndInvoices.onNext(pair);
                        selectedPatientInvoices.onNext(pair.getValue1());
                    }));
            // The patient is fetched from the account's business, or the user's business when the
            // account has none. On error, the patient embedded in the account is used. The cache
            // is invalidated as soon as a selection is made, before its detail loads.
            selectedPatient = new InvalidatableSingleCache<>(selectedPatientAccountDetail
                    .flatMapSingle(opAccountWrapper -> {
                        if (!opAccountWrapper.isPresent()) {
                            return Single.just(Optional.absent());
                        }
                        return opAccountWrapper
                                .get()
                                .unwrapSingle()
                                .flatMap(account -> patientService
                                        .fetchPatientForUri(
                                                Utils.defaultValue(account.getMedicalBusinessUri(), authenticatedUserMedicalBusinessUri),
                                                account.getPatientURI())
                                        .map(RxUtils.<Optional<IPatient>>functionIdentity())
                                        .doOnSubscribe(disposable -> patientLoading.onNext(true))
                                        .doAfterTerminate(() -> patientLoading.onNext(false))
                                        .onErrorReturnItem(Optional.of(account.getPatient())));
                    }));
            addDisposable(selectedPatient.invalidateWhen(selectedPatientAccount));
            // EHR history is fetched with the user's own business URI and is empty without read
            // permission. It is invalidated on every selection and whenever an active encounter
            // ends.
            cachedSelectedPatientEHRHistory = new InvalidatableSingleCache<>(selectedPatientAccountDetail
                    .flatMap(ServicePatientAccountWrapper.functionUnwrapOptional())
                    .flatMapSingle(opAccount -> {
                        if (!opAccount.isPresent() || !opAccount.get().getPatient().isCanReadEHRCompositionEntries()) {
                            return Single.just(Collections.emptyList());
                        }
                        return patientService
                                .fetchAllPatientEHRCompositionEntries(authenticatedUserMedicalBusinessUri, opAccount.get().getPatient(), false)
                                .doOnSubscribe(disposable -> patientEHRHistoryLoading.onNext(true))
                                .doAfterTerminate(() -> patientEHRHistoryLoading.onNext(false));
                    }));
            addDisposable(cachedSelectedPatientEHRHistory.invalidateWhen(Observable.merge(
                    selectedPatientAccount,
                    activeEncounterEndedSignals)));
            // Recent encounters are empty without encounter read permission. They are invalidated
            // by the same triggers as the EHR history.
            cachedSelectedPatientRecentEncounterHistory = new InvalidatableSingleCache<>(selectedPatientAccountDetail
                    .flatMap(ServicePatientAccountWrapper.functionUnwrapOptional())
                    .flatMapSingle(opAccount -> {
                        if (!opAccount.isPresent() || !opAccount.get().isCanReadEncounters()) {
                            return Single.just(Collections.emptyList());
                        }
                        return patientService
                                .fetchRecentEncounters(opAccount.get(), null)
                                .doOnSubscribe(disposable -> patientRecentEncounterHistoryLoading.onNext(true))
                                .doAfterTerminate(() -> patientRecentEncounterHistoryLoading.onNext(false));
                    }));
            addDisposable(cachedSelectedPatientRecentEncounterHistory.invalidateWhen(Observable.merge(
                    selectedPatientAccount,
                    activeEncounterEndedSignals)));

            // A scheduled appointment is added only if it belongs to the account selected at that
            // moment. The check reads the current selection once.
            addDisposable(patientAppointmentScheduled
                    .flatMapMaybe(appointmentWrapper -> selectedPatientAccount
                            .take(1)
                            .lastElement()
                            .flatMap(opAccount -> {
                                if (!opAccount.isPresent() || !IModel.Helpers.areModelURIsEqual(
                                        opAccount.get().getValue0(), appointmentWrapper.unwrap().getPatientAccount())) {
                                    return Maybe.empty();
                                }
                                return Maybe.just(appointmentWrapper);
                            })
                    )
                    .subscribe(appointmentWrapper -> {
                        List<ServiceScheduledPatientEncounterWrapper> appointmentWrappers = selectedPatientOpenAppointments.getValue();
                        // Collections.emptyList() cannot be modified, so an empty current list is
                        // replaced with a new ArrayList before adding. A non-empty list is edited
                        // in place and re-emitted.
                        if (Utils.isEmptyList(appointmentWrappers)) {
                            appointmentWrappers = new ArrayList<>();
                        }
                        appointmentWrappers.add(appointmentWrapper);
                        // Keeps open appointments sorted by start time, earliest first.
                        Collections.sort(
                                appointmentWrappers,
                                (o1, o2) -> o1
                                        .unwrap()
                                        .getStartTime()
                                        .compareTo(o2.unwrap().getStartTime()));
                        selectedPatientOpenAppointments.onNext(appointmentWrappers);
                        refreshPatientsListSignals.onNext(RxUtils.SIGNAL);
                    }));
            addDisposable(patientAppointmentUpdated.subscribe(appointmentWrapper -> {
                List<ServiceScheduledPatientEncounterWrapper> appointmentWrappers = selectedPatientOpenAppointments.getValue();
                if (Utils.isEmptyList(appointmentWrappers)) {
                    return;
                }
                // The list is re-emitted, and the patient list refreshed, only when the wrapper
                // reports that a stored appointment was updated.
                if (ServiceScheduledPatientEncounterWrapper.updateWrappedModel(appointmentWrapper, appointmentWrappers)) {
                    selectedPatientOpenAppointments.onNext(appointmentWrappers);
                    refreshPatientsListSignals.onNext(RxUtils.SIGNAL);
                }
            }));
            // An appointment that started an encounter leaves the open list just as a cancelled
            // one does.
            addDisposable(Observable.merge(patientAppointmentStartedAnEncounter, patientAppointmentCanceled)
                    .subscribe(appointmentWrapper -> {
                        List<ServiceScheduledPatientEncounterWrapper> appointmentWrappers = selectedPatientOpenAppointments.getValue();
                        if (Utils.isEmptyList(appointmentWrappers)) {
                            return;
                        }
                        ServiceScheduledPatientEncounterWrapper.removeWrappedModel(appointmentWrapper.unwrap(), appointmentWrappers);
                        selectedPatientOpenAppointments.onNext(appointmentWrappers);
                        refreshPatientsListSignals.onNext(RxUtils.SIGNAL);
                    }));

            // Main selection pipeline. A present selection moves DetailCollapsed to SplitView but
            // leaves MasterCollapsed alone. An absent selection always collapses the detail. The
            // Boolean in the pair means "use this account as given": true skips the account fetch.
            // false refetches it and falls back to the given account on error, after showing a
            // toast.
            addDisposable(selectedPatientAccount
                    .doOnNext(opAccount -> {
                        if (opAccount.isPresent()) {
                            if (masterDetailExpansionStatus.getValue() == MasterDetailExpansionStatus.DetailCollapsed) {
                                masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.SplitView);
                            }
                        } else {
                            masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.DetailCollapsed);
                        }
                    })
                    .<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>>flatMapSingle(opAccountPair -> {
                        if (!opAccountPair.isPresent()) {
                            return Single.just(Optional.absent());
                        }
                        final IPatientAccount account = opAccountPair.get().getValue0();
                        final ServicePatientAccountWrapper accountWrapper = serviceModelWrapperFactory.wrapPatientAccount(account);
                        return (opAccountPair.get().getValue1() ?
                                Single.just(Optional.of(accountWrapper)) :
                                accountWrapper
                                        .unwrapSingle()
                                        .doOnSubscribe(disposable -> patientAccountDetailLoading.onNext(true))
                                        .flatMap(acc -> patientService
                                                .fetchPatientAccountForUri(acc.getURI())
                                                .map(serviceModelWrapperFactory.functionWrapPatientAccountOptional())
                                                .doOnError(consumeThrowableAndShowToast)
                                                .onErrorReturnItem(Optional.of(accountWrapper))))
                                .<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>>flatMap(opAccountWrapper -> {
                                    if (!opAccountWrapper.isPresent()) {
                                        return Single.just(Optional.absent());
                                    }
                                    final ServicePatientAccountWrapper accountWrapper1 = opAccountWrapper.get();
                                    // The active encounter is fetched for every present account. A
                                    // fetch error still yields the account, paired with a null
                                    // encounter, so the detail can show.
                                    return accountWrapper1
                                            .unwrapSingle()
                                            .flatMap(acc -> patientService
                                                    .fetchActiveEncounter(acc)
                                                    .doOnSubscribe(d -> patientAccountDetailLoading.onNext(true))
                                                    .map(opActiveEncounter -> {
                                                        if (!opActiveEncounter.isPresent()) {
                                                            return Optional.of(Pair.with(accountWrapper1, (ServicePatientEncounterWrapper) null));
                                                        }
                                                        final ServicePatientEncounterWrapper activeEncounterWrapper =
                                                                serviceModelWrapperFactory.wrapPatientEncounter(opActiveEncounter.get());
                                                        return Optional.of(Pair.with(accountWrapper1, activeEncounterWrapper));
                                                    })
                                                    .doOnError(consumeThrowableAndShowToast)
                                                    .onErrorReturnItem(Optional.of(Pair.with(accountWrapper1, null))));
                                })
                                .doAfterTerminate(() -> patientAccountDetailLoading.onNext(false));
                    })
                    .doOnNext(opPair -> {
                        final Optional<IPatientAccount> selectedPatientAccountForProfile;
                        final Optional<ServicePatientAccountWrapper> selectedPatientAccountDetail;
                        final Optional<ServicePatientEncounterWrapper> activePatientEncounter;
                        // The profile subject is only set when an account is present. Clearing it
                        // happens in the patient-list selection handler.
                        if (!opPair.isPresent()) {
                            selectedPatientAccountDetail = Optional.absent();
                            activePatientEncounter = Optional.absent();
                        } else {
                            final ServicePatientAccountWrapper serviceAccountWrapper = opPair.get().getValue0();
                            selectedPatientAccountDetail = Optional.fromNullable(serviceAccountWrapper);
                            activePatientEncounter = Optional.fromNullable(opPair.get().getValue1());
                        }
                        // Order matters. The detail subject emits first, and its subscribers (tab
                        // check, invoices, tab enablement, caches) run before the encounter and
                        // the open appointments are updated.
                        observables.selectedPatientAccountDetail.onNext(selectedPatientAccountDetail);
                        observables.selectedPatientAccountDetailWithUpdates.onNext(selectedPatientAccountDetail);
                        observables.selectedPatientAccountDetailAndActiveEncounter.onNext(opPair);
                        if (!selectedPatientAccountDetail.isPresent()) {
                            observables.activePatientEncounter.onNext(Optional.absent());
                            observables.selectedPatientOpenAppointments.onNext(Collections.emptyList());
                        } else {
                            final IPatientAccount account = selectedPatientAccountDetail.get().unwrap();
                            selectedPatientAccountForProfile = Optional.of(account);
                            observables.selectedPatientAccountDetailForProfile.onNext(selectedPatientAccountForProfile);
                            observables.activePatientEncounter.onNext(activePatientEncounter);
                            observables.selectedPatientOpenAppointments.onNext(
                                    PatientAccountHelper.getOpenAppointments(account, serviceModelWrapperFactory));
                        }
                    })
                    .subscribe(
                            RxUtils.consumerNoOp(),
                            RxUtils.consumerNoOp()));

            // The "my patients only" toggle is offered only to a prescriber whose business has at
            // least one employee with the prescriber role. A failed employee fetch hides it.
            // Non-prescribers get false at once.
            if (authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
                // the "my patients only" option is offered when the business has employees with the prescriber role
                addDisposable(initialPatientSearchCompleted
                        .andThen(medicalBusinessService
                                .fetchEmployees(authenticatedUserMedicalBusinessUri, true)
                                .map(employees -> {
                                    boolean employeesHavePrescribersAuthorized = false;
                                    for (final IPerson employee : employees) {
                                        if (employee.hasRole(IPerson.Role.Prescriber)) {
                                            employeesHavePrescribersAuthorized = true;
                                            break;
                                        }
                                    }
                                    return employeesHavePrescribersAuthorized;
                                })
                                .onErrorReturnItem(false))
                        .subscribe(showShowMyPatientsOnly::onNext));
            } else {
                showShowMyPatientsOnly.onNext(false);
            }

            // Active-patient badge. Each count reported by the list restarts the tally. Outside
            // the Active, ActiveNoIPD and ActiveNoOPD filters, encounter events adjust it by one
            // and it never goes below zero. Example: 3, then two encounters end and one is
            // converted for admission, gives 0. Another end stays at 0. Under the active filters,
            // deltas are dropped and the badge moves only on a new list count.
            addDisposable(activePatientCounts
                    .switchMap(
                            initialCount -> Observable
                                    .merge(
                                            activeEncounterEndedSignals
                                                    .flatMap(aVoid -> patientListFilter.getValue() == PatientListViewController.PatientListFilter.Active ||
                                                            patientListFilter.getValue() == PatientListViewController.PatientListFilter.ActiveNoIPD ||
                                                            patientListFilter.getValue() == PatientListViewController.PatientListFilter.ActiveNoOPD ?
                                                            Observable.empty() :
                                                            Observable.just(-1)),
                                            activeEncounterStartedSignals
                                                    .flatMap(aVoid -> patientListFilter.getValue() == PatientListViewController.PatientListFilter.Active ||
                                                            patientListFilter.getValue() == PatientListViewController.PatientListFilter.ActiveNoIPD ||
                                                            patientListFilter.getValue() == PatientListViewController.PatientListFilter.ActiveNoOPD ?
                                                            Observable.empty() :
                                                            Observable.just(1)),
                                            activeEncounterConvertedDueToAdmissionSignals
                                                    .flatMap(aVoid -> patientListFilter.getValue() == PatientListViewController.PatientListFilter.Active ||
                                                            patientListFilter.getValue() == PatientListViewController.PatientListFilter.ActiveNoIPD ||
                                                            patientListFilter.getValue() == PatientListViewController.PatientListFilter.ActiveNoOPD ?
                                                            Observable.empty() :
                                                            Observable.just(-1))
                                    )
                                    .scan(initialCount, (acc, delta) -> Math.max(acc + delta, 0)))
                    .subscribe(patientListFilterActiveBadgeCount::onNext));
            // Today's-appointments badge. The count is refetched whenever the "my patients only"
            // flag changes, and the tally restarts. Only appointments whose start is on the
            // current day count, checked at event time. Example: 2, then one appointment scheduled
            // for today gives 3. Cancelling one set for tomorrow keeps 3.
            addDisposable(initialPatientSearchCompleted
                    .andThen(showMyPatientsOnly
                            .distinctUntilChanged()
                            .flatMapSingle(showMyOnly -> patientService.fetchPatientAccountsCount(
                                    authenticatedUserMedicalBusinessUri,
                                    null,
                                    PatientService.PatientAccountsQuery.Filter.WithAppointmentsTodayOnly,
                                    null,
                                    showMyOnly))
                            .switchMap(initialTodayAppointmentsCount -> Observable
                                    .merge(
                                            patientAppointmentCanceled
                                                    .flatMap(appointmentWrapper -> Utils.isSameDay(appointmentWrapper.unwrap().getStartTime(), new Date()) ?
                                                            Observable.just(-1) :
                                                            Observable.empty()),
                                            patientAppointmentScheduled
                                                    .flatMap(appointmentWrapper -> Utils.isSameDay(appointmentWrapper.unwrap().getStartTime(), new Date()) ?
                                                            Observable.just(1) :
                                                            Observable.empty()),
                                            patientAppointmentStartedAnEncounter
                                                    .flatMap(appointmentWrapper -> Utils.isSameDay(appointmentWrapper.unwrap().getStartTime(), new Date()) ?
                                                            Observable.just(-1) :
                                                            Observable.empty())
                                    )
                                    .scan(initialTodayAppointmentsCount, (acc, delta) -> Math.max(acc + delta, 0))))
                    .subscribe(patientListFilterWithAppointmentsBadgeCount::onNext));
            // The fetched open-referral count comes first, followed by counts reported by the
            // patient list. This count never uses "my patients only".
            addDisposable(initialPatientSearchCompleted
                    .andThen(patientService
                            .fetchPatientAccountsCount(
                                    authenticatedUserMedicalBusinessUri,
                                    null,
                                    PatientService.PatientAccountsQuery.Filter.WithOpenReferrals,
                                    null,
                                    false)
                            .flatMapObservable(patientsWithReferralsAndRequestsCounts::startWith))
                    .subscribe(patientListFilterWithOpenReferralsBadgeCount::onNext));
            // While connected, the unread count is polled immediately and then at the
            // resource-defined interval in seconds. Failed polls are skipped. While disconnected,
            // the count is 0. Each new poll result restarts the countdown below.
            if (authenticatedUser.isCanReadPatientAccountMessages()) {
                addDisposable(initialPatientSearchCompleted
                        .andThen(clientService.observables
                                .serviceConnectedDistinct()
                                .switchMap(connected -> connected ?
                                        Observable.interval(
                                                0,
                                                app.getResources().getInteger(R.integer.fetch_my_unread_patient_account_messages_interval_s),
                                                TimeUnit.SECONDS,
                                                viewModelControllerScheduler)
                                                .flatMapMaybe(l -> userService
                                                        .fetchMyUnreadPatientAccountMessagesCount()
                                                        .toMaybe()
                                                        .onErrorComplete()) :
                                        Observable.just(0))
                                .switchMap(unreadPatientAccountMessagesCount -> {
                                    if (unreadPatientAccountMessagesCount == 0) {
                                        return Observable.just(0);
                                    }
                                    // Each read signal lowers the count by one until it reaches
                                    // zero, and extra signals are ignored. Example: n = 3 emits 3,
                                    // then 2, 1, 0 on three signals. Signals for any account count
                                    // here.
                                    return Observable
                                            .range(1, unreadPatientAccountMessagesCount)
                                            .zipWith(onePatientAccountMessageReadSignals, (value, ack) -> unreadPatientAccountMessagesCount - value)
                                            .startWith(unreadPatientAccountMessagesCount);
                                })
                        )
                        .subscribe(patientListFilterUnreadMessagesBadgeCount::onNext));
            }
            addDisposable(selectedPatientAccountDetail
                    .switchMap(opAccountWrapper -> {
                        if (!opAccountWrapper.isPresent()) {
                            return Observable.just(0);
                        }
                        final IPatientAccount account = opAccountWrapper.get().unwrap();
                        final int unreadMessagesCount = Utils.defaultValue(account.getUnreadMessageCount(), 0);
                        if (unreadMessagesCount == 0) {
                            return Observable.just(0);
                        }
                        // Same countdown as the list badge, but only read signals for this
                        // account's URI count. A null unread count is treated as 0.
                        return Observable
                                .range(1, unreadMessagesCount)
                                .zipWith(onePatientAccountMessageReadSignals.filter(uri -> uri.equals(account.getURI())), (value, ack) -> unreadMessagesCount - value)
                                .startWith(unreadMessagesCount);
                    })
                    .switchMap(unreadMessagesCount ->
                            clientService
                                    .observables
                                    .serviceConnectedDistinct()
                                    .map(connected -> connected ? unreadMessagesCount : 0))
                    .subscribe(activePatientAccountUnreadMessagesCount::onNext));
            addDisposable(clientService
                    .observables
                    .serviceConnectedDistinct()
                    .subscribe(connected -> {
                        if (!connected && patientListFilter.getValue() == PatientListViewController.PatientListFilter.WithUnreadMessages) {
                            setPatientListFilter(PatientListViewController.PatientListFilter.Active);
                        }
                        // This runs on every connection emission, connected or not, so a selected
                        // Messages tab always returns to Dashboard.
                        if (detailTabSelectionSubject.getValue() == MyPatientsActivityViewModel.DetailTab.Messages) {
                            setDetailTabSelection(MyPatientsActivityViewModel.DetailTab.Dashboard);
                        }
                    }));
            // After the first patient search, a full synchronization is requested for the user's
            // own business first. After that, each business involved in the selected account or
            // its encounter is requested. distinct() means each business is requested at most once
            // for the life of this view model. URIs not in the user's business list are skipped.
            addDisposable(initialPatientSearchCompleted
                    .andThen(selectedPatientAccountDetailAndActiveEncounter
                            .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
                            .flatMap(pair -> {
                                if (pair.getValue1() == null) {
                                    return Observable.just(
                                            Utils.defaultValue(pair.getValue0().unwrap().getMedicalBusinessUri(), authenticatedUserMedicalBusinessUri));
                                } else {
                                    final Pair<Uri, Uri> medicalBusinessUris =
                                            PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
                                                    pair.getValue1().unwrap(), authenticatedUserUri, authenticatedUserMedicalBusinessUri, true);
                                    if (medicalBusinessUris.getValue1() == null) {
                                        return Observable.just(medicalBusinessUris.getValue0());
                                    } else {
                                        return
                                                Observable.just(
                                                        medicalBusinessUris.getValue0(),
                                                        medicalBusinessUris.getValue1());
                                    }
                                }
                            })
                            .startWith(authenticatedUserMedicalBusinessUri)
                            .distinct()
                            .flatMapMaybe(uri -> {
                                final IMedicalBusiness medicalBusiness =
                                        UserHelper.getMedicalBusinessWithUri(authenticatedUser, uri);
                                if (medicalBusiness == null) {
                                    return Maybe.empty();
                                }
                                return Maybe.just(medicalBusiness);
                            }))
                    .subscribe(databasesSynchronizer::requestFullSynchronization));
        }
    }

    public class RxConsumers {
        public final Consumer<Boolean> consumeAllowVideoConsultationSplitScreen = allow -> {
            if (observables.allowVideoConsultationSplitScreen.getValue() != allow) {
                observables.allowVideoConsultationSplitScreen.onNext(allow);
            }
        };
        public final Consumer<Object> consumeFilterActivePatientsButtonClick = aVoid -> {
            // Selecting Active from an IPD- or OPD-only variant is a no-op, so the checkbox choice
            // is kept.
            if (patientListFilter != PatientListFilter.Active
                    && patientListFilter != PatientListFilter.ActiveNoIPD
                    && patientListFilter != PatientListFilter.ActiveNoOPD) {
                setPatientListFilter(PatientListFilter.Active);
            }
        };
        public final Consumer<Object> consumeFilterPatientsRecentlySeenButtonClick = aVoid -> {
            if (patientListFilter == PatientListFilter.RecentlySeen) {
                return;
            }
            setPatientListFilter(PatientListFilter.RecentlySeen);
        };
        public final Consumer<Object> consumeFilterPatientsWithAppointmentsButtonClick = aVoid -> {
            if (patientListFilter == PatientListFilter.WithAppointments) {
                return;
            }
            setPatientListFilter(PatientListFilter.WithAppointments);
        };
        public final Consumer<Object> collapsePatientsList = aVoid -> observables.masterDetailExpansionStatus.onNext(MasterDetailExpansionStatus.MasterCollapsed);
        public final Consumer<Object> consumeFilterPatientsWithOpenReferralsButtonClick = aVoid -> {
            if (patientListFilter == PatientListFilter.WithOpenReferrals) {
                return;
            }
            setPatientListFilter(PatientListFilter.WithOpenReferrals);
        };
        public final Consumer<Object> consumeFilterPatientsWithUnreadMessagesButtonClick = aVoid -> {
            if (patientListFilter == PatientListFilter.WithUnreadMessages) {
                return;
            }
            setPatientListFilter(PatientListFilter.WithUnreadMessages);
        };
        /**
         * Only Active and ActiveNoIPD switch between each other here. Under ActiveNoOPD or other
         * filters the checkbox has no effect.
         */
        public final Consumer<Boolean> consumePatientSearchIPDCheckboxCheckedChange = checked -> {
            if (checked) {
                if (patientListFilter == PatientListFilter.ActiveNoIPD) {
                    setPatientListFilter(PatientListFilter.Active);
                }
            } else {
                if (patientListFilter == PatientListFilter.Active) {
                    setPatientListFilter(PatientListFilter.ActiveNoIPD);
                }
            }
        };
        /**
         * Only Active and ActiveNoOPD switch between each other here. Under ActiveNoIPD or other
         * filters the checkbox has no effect.
         */
        public final Consumer<Boolean> consumePatientSearchOPDCheckboxCheckedChange = checked -> {
            if (checked) {
                if (patientListFilter == PatientListFilter.ActiveNoOPD) {
                    setPatientListFilter(PatientListFilter.Active);
                }
            } else {
                if (patientListFilter == PatientListFilter.Active) {
                    setPatientListFilter(PatientListFilter.ActiveNoOPD);
                }
            }
        };
        /**
         * The choice is stored per user before it is emitted, so the next view model starts with
         * it.
         */
        public final Consumer<Boolean> consumePatientSearchShowMyPatientsOnlyCheckedChange = checked -> {
            if (checked == showMyPatientsOnly) {
                return;
            }
            showMyPatientsOnly = checked;
            PreferencesHelper.saveMyPatientsPatientSearchFilterShowMyPatientsOnly(checked, authenticatedUserUri, app);
            observables.showMyPatientsOnly.onNext(checked);
        };
        public final Consumer<Object> initiateAddNewPatient = aVoid -> initiateAddNewPatient();
        public final Consumer<String> setPatientsListSearchTerm = MyPatientsActivityViewModel.this::setPatientListSearchTerm;
    }

    /**
     * isAssignableFrom also accepts requests for a supertype. Any other class throws
     * IllegalArgumentException.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(MyPatientsActivityViewModel.class)) {
                return (T) new MyPatientsActivityViewModel(injectables);
            }
            throw new IllegalArgumentException("modelClass must be " + MyPatientsActivityViewModel.class.getName());
        }
    }
}
