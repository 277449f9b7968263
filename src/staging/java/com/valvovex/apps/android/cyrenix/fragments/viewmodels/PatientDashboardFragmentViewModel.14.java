package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.PhotoCaptureActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientRequestViewController;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * View model for the patient dashboard. Each user action is exposed as an RxJava Consumer in
 * RxConsumers, and the screen's state is held in the subjects of AllData.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

    private final PatientService patientService;

    /**
     * Must be non-null before the apply-preset or browse-gallery consumers fire, because both read
     * its URI directly to build their dialog inputs.
     */
    private IMedicalBusiness activeMedicalBusiness;

    public final Observables observables;

    /**
     * Holds the dashboard state as BehaviorSubjects, so a late subscriber gets the latest value at
     * once. Subjects built with create() emit nothing until their first onNext. Subjects built
     * with createDefault() emit their default immediately.
     */
    public class AllData extends SimpleCompositeDisposableWrapper {

        private final BehaviorSubject<List<DocumentData>> activeDocumentDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>> activeEHREntryDataGroupMapSubject = BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterStatusAreaData> activeEncounterStatusAreaDataSubject = BehaviorSubject.create();
        private final BehaviorSubject<ActiveEncounterVisibilityAndControlState> activeEncounterVisibilityAndControlStateSubject = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> activeEncounterStartNotesExpandedSubject = BehaviorSubject.createDefault(false);
        /**
         * Has three states: absent (the initial value), true or false. Consumers must handle
         * absent separately from false.
         */
        private final BehaviorSubject<Optional<Boolean>> activeEncounterLocationHistoryShownSubject = BehaviorSubject.createDefault(Optional.absent());
        private final BehaviorSubject<List<PhotoData>> activePhotoDataSubject =
                BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<List<DocumentTypeData>> documentTypeDataSubject =
                BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<CharSequence> outstandingInvoicesIndicatorSubject = BehaviorSubject.create();
        private final BehaviorSubject<CharSequence> openAppointmentsIndicatorSubject = BehaviorSubject.create();
        private final BehaviorSubject<List<PatientRequestViewController>> openReferralViewControllersSubject =
                BehaviorSubject.createDefault(Collections.emptyList());
        /**
         * Starts as an empty PatientHighlights, so subscribers never see null before the first
         * load finishes.
         */
        private final BehaviorSubject<PatientHighlights> patientHighlightsSubject = BehaviorSubject.createDefault(new PatientHighlights());
        private final BehaviorSubject<List<CharSequence>> patientHighlightsTextListsSubject =
                BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<Boolean> patientHighlightsExpansionStatusSubject = BehaviorSubject.create();
        /**
         * Defaults to true, so the highlights area shows as loading until a loader explicitly
         * pushes false.
         */
        private final BehaviorSubject<Boolean> patientHighlightsLoadingSubject = BehaviorSubject.createDefault(true);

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

    }

}
