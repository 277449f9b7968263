package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryV2ActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.javatuples.Pair;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {
    private final PatientService patientService;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;

    private enum RequestSignal {
        RefreshPatientsList,
        EnterSplitView,
    }

    public final Observables observables;

    public final class Observables {
        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;
        private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes;
        private final BehaviorSubject<List<? extends IDocumentTemplate>> cachedDocumentTemplates;
        private final BehaviorSubject<List<DocumentTypeData>> opdDocumentTypeDataListSubject;
        private final BehaviorSubject<List<DocumentTypeData>> ipdDocumentTypeDataListSubject;
        private final BehaviorSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> patientAccountWithActiveEncounter;
        private final PublishSubject<Optional<Pair<ServicePatientAccountWrapper, ServicePatientEncounterWrapper>>> patientAccountWithActiveEncounterAfterSubObjectsEmitted;
        private final PublishSubject<ServicePatientAccountWrapper> patientAccountUpdates;
        private final BehaviorSubject<AllData> allDataSubject;
        private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterAfterInitialAccountLoaded;
        private final BehaviorSubject<Optional<IPatientEncounter.Default>> activeEncounter;
        private final BehaviorSubject<Optional<ValueWithUnit>> activeEncounterPatientWeightSubject;
        private final BehaviorSubject<List<PrescriptionsData>> activePrescriptionsData;
        private final BehaviorSubject<List<IEHRCompositionEntry>> activeEHRCompositionEntries;
        private final BehaviorSubject<List<ServicePatientPhotoWrapper>> activePhotos;
        private final PublishSubject<ServicePatientPhotoWrapper> photoUpdates;
        private final BehaviorSubject<List<IReferral>> activeRequests;
        private final BehaviorSubject<List<PatientRequestViewController>> activeRequestViewControllers;
        private final BehaviorSubject<List<IPatientAccountDocument>> activeDocuments;
        private final BehaviorSubject<List<ServiceInvoiceWrapper>> activeInvoices;
        private final BehaviorSubject<List<InvoiceData>> activeInvoiceData;
        private final BehaviorSubject<Optional<String>> currentReferredBy;
        private final BehaviorSubject<Boolean> patientHighlightsPinnedStatusSubject;
        private final PublishSubject<RequestSignal> requestSignals;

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
                        final IPatientEncounter encounter =
                            patientAccountWithActiveEncounterOpt.isPresent() &&
                                patientAccountWithActiveEncounterOpt.get().getValue1() != null ?
                                patientAccountWithActiveEncounterOpt.get().getValue1().unwrap() :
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
                            return Collections.emptyList();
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
                            return Collections.emptyList();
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
