package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PatientPhotoHistoryActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoThumbnailViewController;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Date;
import org.javatuples.Triplet;

/**
 * View model behind the patient dashboard. It holds one nested helper per row kind: document types
 * to add, existing documents, photo thumbnails and prescriptions. Each helper's work runs through
 * this model's dialogs, activity launches and patient service.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

    private IMedicalBusiness activeMedicalBusiness;

    /**
     * Pushes false on detailLoadingRequestSignals. It pairs with
     * consumers.showLoadingOverlayOnSubscribe, so the overlay shown on subscribe is hidden once
     * the chain ends.
     */
    private final Action hideLoadingOverlayAfterTerminateAction = new Action() {
        @Override
        public void run() {
            observables.detailLoadingRequestSignals.onNext(false);
        }
    };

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
                        ).map(document -> Triplet.with(activeEncounter, document, null)).toMaybe();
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
                    app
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
     */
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
                addDisposable(outer$0$().getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndEncounter -> {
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
                        outer$0$().getPatientAccountWithUpdatesAndActiveEncounter().flatMapCompletable(patientAccountAndEncounter -> {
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
    }

    public final RxConsumers consumers = new RxConsumers();

    public final Observables observables;

    /**
     * Applied to every document preview request before launch. Completing empty cancels the
     * launch.
     */
    private final MaybeTransformer<DocumentPreviewActivityRequest.Request,DocumentPreviewActivityRequest.Request>
    applyDocumentPreviewInitiatedEventRules;

    /**
     * Applied to a prescription before either send path. Completing empty cancels the send.
     */
    private final MaybeTransformer<IPrescription.Default, IPrescription.Default>
    applyPrescriptionsSendInitiatedEventRules;


    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final PatientService patientService;
    private final PatientPhotoThumbnailViewControllerGroupHelper thumbnailViewControllerGroupHelper;


}
