/*
 * Drives the prescription screen: it takes the first Input from the activity, loads the primary
 * EHR metadata, the standard prescription document type and that type's templates, picks an active
 * template, and loads the patient's EHR history before reporting itself initialized. The
 * constructor sets up several Rx pipelines that pass results to each other through subjects. The
 * metadata SingleSubject holds back Input handling, prescriptionInitialized holds back the EHR
 * history fetch, and the first active template plus ehrHistoryLoaded hold back the final step,
 * which clears initializing and forwards any requested action. A failed metadata, document type or
 * template load shows a toast and cancels the activity, while a failed EHR history fetch is only
 * logged. The rest of the screen's state sits in plain fields with getters and setters, and
 * template switches arrive through RxConsumers.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.javatuples.Pair;

public class PrescriptionViewActivityViewModel extends ActivityViewModelBase<PrescriptionViewActivityViewModel.Input> {
    /**
     * Both are inner-class instances bound to this view model: consumers carries input from the
     * activity into its subjects, and observables publishes state back out.
     */
    public final RxConsumers consumers = new RxConsumers();
    public final Observables observables = new Observables();
    /**
     * These stay null until the constructor's pipelines fill them: account, encounter,
     * prescription and drawings come from the first Input, and the document type and template
     * fields come from the server fetches.
     */
    private IPatientAccount account;
    private IPatientEncounter encounter;
    private List<IPatientAccountDocument> activeEncounterDocuments;
    private IPrescription.Default prescription;
    private DocumentTemplate template;
    private IDocumentTemplate activeDocumentTemplate;
    private Uri activeDocumentTemplateUri;
    private Uri prescriptionDocumentTypeUri;
    private IDocumentType prescriptionDocumentType;
    private List<DocumentPageDrawing> drawings;
    private int selectedPage;
    private boolean pdfAndPrintSupported;
    /**
     * Within this class, the flags from here through operationInProgress are read and written only
     * through their getters and setters; no pipeline consults them.
     */
    private boolean isExplicitSendToServer;
    private boolean isExplicitSaveToServerAction;
    private boolean isSaveToServerForPrint;
    private boolean prescriptionUpdated;
    private boolean prescriptionSaved;
    private boolean submitPrescriptionOnResumeFragments;
    private boolean isSendToPharmacyFragmentShown;
    private boolean askToPrintAfterSend;
    private boolean finishAfterPrint;
    private boolean operationInProgress;

    /**
     * Private, so instances come only from Factory. Every pipeline is started here, and each one's
     * subscription is registered through addDisposable.
     */
    private PrescriptionViewActivityViewModel(ViewModelCommonInjectables injectables) {
        super(injectables, false);

        // These bridge the first pipeline to the rest: the metadata value holds back Input
        // handling, and the maybe carries either the document type or its fetch error to the
        // template pipeline.
        final SingleSubject<EHRMetadataAsset> primaryEhrMetadataAsset = SingleSubject.create();
        final MaybeSubject<IDocumentType> prescriptionDocumentTypeMaybe = MaybeSubject.create();

        // Because of concat, the prescription document type is fetched only after the primary
        // metadata source completes. If that fetch fails, the maybe fails with the same error, and
        // the template pipeline below reports it and cancels the activity.
        addDisposable(Observable.concat(cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset()
                                                                          .toObservable()
                                                                          .doOnNext(primaryEhrMetadataAsset::onSuccess),
                                        medicalBusinessService.fetchStandardDocumentType(authenticatedUserMedicalBusinessUri,
                                                                                         IDocumentType.StandardType.Prescription)
                                                              .toObservable()
                                                              .doOnNext(prescriptionDocumentTypeMaybe::onSuccess)
                                                              .doOnError(prescriptionDocumentTypeMaybe::onError)
                                                              .onErrorResumeNext(Observable.empty()))
                              .subscribe(ignored -> {}, this::onLoadFailed));

        // Only the first Input is processed, and only after the primary EHR metadata has arrived;
        // zip pairs the two so both are available together. If the metadata load fails, this never
        // runs and prescriptionInitialized never completes.
        addDisposable(input().take(1)
                             .zipWith(primaryEhrMetadataAsset.toObservable(),
                                      RxUtils.<Input, EHRMetadataAsset>functionAsPair())
                             .subscribe(data -> {
                                 Input input = data.getValue0();
                                 EHRMetadataAsset primaryEhrMetadataAssetValue = data.getValue1();

                                 // pdfAndPrintSupported is stored for every Input, not just print
                                 // ones. If the device lacks support and the action is Print or
                                 // SaveToPDF, the activity is cancelled before prescription is
                                 // set, so prescriptionInitialized stays incomplete and the EHR
                                 // history and final initialization steps never finish.
                                 if (!(pdfAndPrintSupported = Utils.isPDFGenerationAndPrintingSupported())
                                     && (input.action == Input.Action.Print || input.action == Input.Action.SaveToPDF)) {
                                     cancelActivity();
                                     return;
                                 }

                                 if (input.requestedTemplateUri != null) {
                                     Log.v("cyrenix.log.template", "requestedTemplateUri: " + input.requestedTemplateUri);
                                 }

                                 if (input.requestedTemplateName != null) {
                                     Log.v("cyrenix.log.template", "requestedTemplateName: " + input.requestedTemplateName);
                                 }

                                 // account is only overwritten when the Input supplies one;
                                 // otherwise it stays null.
                                 if (input.account != null) {
                                     account = input.account;

                                     Log.v("cyrenix.log.prescription", "incoming account: " + input.account);
                                 }

                                 // Without an encounter, encounter stays null and any incoming
                                 // notes or measurable parameters are ignored.
                                 if (input.encounter != null) {
                                     Log.v("cyrenix.log.prescription", "incoming encounter: " + input.encounter);

                                     // explicitly passed notes or measurable parameters are merged into the encounter's EHR entries
                                     boolean coalesceEHREntries = false;
                                     INotes incomingNotes = input.notes;

                                     // When notes are not passed, the encounter's consolidated
                                     // notes are used instead; those must be non-null because
                                     // toString is called on them.
                                     if (incomingNotes != null) {
                                         coalesceEHREntries = true;

                                         Log.v("cyrenix.log.prescription", "incoming notes: " + input.notes.toString());
                                     } else {
                                         incomingNotes = input.encounter.getConsolidatedNotes();

                                         Log.v("cyrenix.log.prescription", "notes from incoming encounter: " + incomingNotes.toString());
                                     }

                                     // Measurable parameters follow the same fallback rule as
                                     // notes, with the same non-null requirement on the
                                     // encounter's consolidated value.
                                     IMeasurableParameters incomingMeasurableParameters = input.measurableParameters;

                                     if (incomingMeasurableParameters != null) {
                                         coalesceEHREntries = true;

                                         Log.v("cyrenix.log.prescription", "incoming measurable parameters: " + incomingMeasurableParameters.toString());
                                     } else {
                                         incomingMeasurableParameters = input.encounter.getConsolidatedMeasurableParameters();

                                         Log.v("cyrenix.log.prescription", "measurable parameters from incoming encounter: " + incomingMeasurableParameters.toString());
                                     }

                                     // Entries are rewritten only if at least one of notes or
                                     // measurable parameters was passed explicitly; the other one
                                     // falls back to the encounter's own consolidated value. For
                                     // example, passing notes but no parameters merges the new
                                     // notes with the encounter's existing parameters, while
                                     // passing neither keeps input.encounter unchanged.
                                     if (coalesceEHREntries) {
                                         List<IEHRCompositionEntry.Default> updatedEhrEntries = EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(input.encounter.getEHREntries(),
                                                                                                                                                                   incomingNotes,
                                                                                                                                                                   incomingMeasurableParameters,
                                                                                                                                                                   false,
                                                                                                                                                                   false,
                                                                                                                                                                   primaryEhrMetadataAssetValue);

                                         encounter = IPatientEncounter.Default.CopyHelpers.asDefault(input.encounter)
                                                                                          .setEHREntries(updatedEhrEntries);
                                     } else {
                                         encounter = input.encounter;
                                     }
                                 }

                                 activeEncounterDocuments = input.activeEncounterDocuments;

                                 Log.v("cyrenix.log.template", "active encounter documents: " + activeEncounterDocuments);

                                 // Later code dereferences prescription (getURI below, and
                                 // getPrescribedFor in the EHR history pipeline), so the Input
                                 // must carry a prescription.
                                 prescription = IPrescription.Default.CopyHelpers.asDefault(input.prescription);

                                 Log.v("cyrenix.log.prescription", "incoming prescription: " + input.prescription);

                                 // This completes only after prescription is assigned, because the
                                 // EHR history pipeline reads the field through
                                 // Single.fromCallable as soon as this completes.
                                 observables.prescriptionInitialized.onComplete();

                                 // A prescription with a URI loads the drawings stored for that
                                 // document, and one without a URI uses the user's temporary
                                 // drawings; getEmbeddedContentFilesMap makes the same split.
                                 if (prescription.getURI() != null) {
                                     drawings = PreferencesHelper.getDocumentPageDrawings(Utils.uriFromUri(prescription.getURI()),
                                                                                          authenticatedUserUri,
                                                                                          app);
                                 } else {
                                     // clearTemporaryObjects starts an unsaved prescription from
                                     // scratch: it deletes the temporary drawings and embedded
                                     // content files and begins with an empty list. It has no
                                     // effect when the prescription has a URI.
                                     if (!input.clearTemporaryObjects) {
                                         drawings = PreferencesHelper.getTemporaryDocumentPageDrawings(authenticatedUserUri, app);
                                     } else {
                                         drawings = new ArrayList<>();

                                         PreferencesHelper.removeTemporaryDocumentPageDrawings(authenticatedUserUri, app);
                                         PreferencesHelper.clearTemporaryDocumentEmbeddedContentFiles(authenticatedUserUri, app);
                                     }
                                 }
                             }));

        // The type and its URI are stored before templates are fetched. The template pipeline
        // compares against prescriptionDocumentTypeUri and needs it non-null. A failed type or
        // template fetch is logged, shown to the user and cancels the activity.
        addDisposable(prescriptionDocumentTypeMaybe.doOnSuccess(prescriptionDocType -> {
                                                       // The type is published to subscribers before the
                                                       // two fields below are set.
                                                       observables.prescriptionDocumentType.onSuccess(prescriptionDocType);

                                                       prescriptionDocumentType = prescriptionDocType;
                                                       prescriptionDocumentTypeUri = prescriptionDocType.getURI();
                                                   })
                                                   .flatMapSingle(prescriptionDocType -> medicalBusinessService.fetchDocumentTypeTemplates(prescriptionDocType.getURI()))
                                                   .doOnSuccess(observables.prescriptionDocumentTemplates::onSuccess)
                                                   .ignoreElement()
                                                   .subscribe(() -> {}, this::onLoadFailed));

        // Runs once the template list arrives, paired with the first Input. Templates are tried in
        // this order: requested URI, requested name, the saved active template, then the first in
        // the list. A requested URI or name must also match a template of the prescription
        // document type, and a miss cancels the activity instead of falling back.
        addDisposable(observables.prescriptionDocumentTemplates.toObservable()
                                                               .zipWith(input().take(1),
                                                                        RxUtils.<List<? extends IDocumentTemplate>, Input>functionAsPair())
                                                               .<IDocumentTemplate>flatMap(pair -> {
                                                                   List<? extends IDocumentTemplate> templates = pair.getValue0();
                                                                   Uri requestedTemplateUri = pair.getValue1().requestedTemplateUri;
                                                                   String requestedTemplateName = pair.getValue1().requestedTemplateName;
                                                                   // Inside this lambda, this local shadows the
                                                                   // template field of the same name.
                                                                   IDocumentTemplate template = null;

                                                                   if (requestedTemplateUri != null) {
                                                                       for (IDocumentTemplate t : templates) {
                                                                           if (prescriptionDocumentTypeUri.equals(t.getDocumentType()
                                                                                                                   .getURI()) && t.getURI()
                                                                                                                                  .equals(requestedTemplateUri)) {
                                                                               template = t;
                                                                               break;
                                                                           }
                                                                       }

                                                                       if (template == null) {
                                                                           showToast("template passed is not a prescription template: " + requestedTemplateUri);

                                                                           Log.e("cyrenix.log.prescription",
                                                                                 "active document template could not be initialized: template passed is not a prescription template: " + requestedTemplateUri);

                                                                           cancelActivity();

                                                                           // The error ends this pipeline quietly through
                                                                           // onErrorComplete, so the toast and the cancellation
                                                                           // are the only visible result.
                                                                           return Observable.error(new RuntimeException());
                                                                       }
                                                                   } else if (requestedTemplateName != null) {
                                                                       for (IDocumentTemplate t : templates) {
                                                                           if (prescriptionDocumentTypeUri.equals(t.getDocumentType()
                                                                                                                   .getURI()) && t.getName()
                                                                                                                                  .equals(requestedTemplateName)) {
                                                                               template = t;
                                                                               break;
                                                                           }
                                                                       }

                                                                       if (template == null) {
                                                                           showToast("template passed is not a prescription template: " + requestedTemplateName);

                                                                           Log.e("cyrenix.log.prescription",
                                                                                 "active document template could not be initialized: template passed is not a prescription template: " + requestedTemplateName);

                                                                           cancelActivity();

                                                                           return Observable.error(new RuntimeException());
                                                                       }
                                                                   }
                                                                   // fall back to the last saved active template, then to the first available one
                                                                   if (template == null) {
                                                                       Uri activeDocumentTemplateUri = PreferencesHelper.getActiveDocumentTemplateUri(prescriptionDocumentTypeUri,
                                                                                                                                                      authenticatedUserUri,
                                                                                                                                                      app);

                                                                       if (activeDocumentTemplateUri != null) {
                                                                           for (IDocumentTemplate t : templates) {
                                                                               if (t.getURI().equals(activeDocumentTemplateUri)) {
                                                                                   template = t;
                                                                                   break;
                                                                               }
                                                                           }
                                                                       }
                                                                   }
                                                                   // Example: with no request and no saved URI,
                                                                   // templates [A, B] give A; an empty list falls
                                                                   // through to the failure below.
                                                                   if (template == null && !templates.isEmpty()) {
                                                                       template = templates.get(0);
                                                                   }
                                                                   if (template == null) {
                                                                       showToast("no available prescription templates");

                                                                       Log.e("cyrenix.log.prescription",
                                                                             "active document template could not be initialized: no available prescription templates");

                                                                       cancelActivity();

                                                                       return Observable.error(new RuntimeException());
                                                                   }

                                                                   // After the initial template, each name sent through
                                                                   // consumeSelectedDocumentTemplateName is looked up
                                                                   // by exact name in the same list. Names sent before
                                                                   // this subscription exists are lost, because
                                                                   // selectedDocumentTemplateName is a PublishSubject.
                                                                   return observables.selectedDocumentTemplateName.map(templateName -> {
                                                                                                                      for (IDocumentTemplate documentTemplate : templates) {
                                                                                                                          if (documentTemplate.getName()
                                                                                                                                              .equals(templateName)) {
                                                                                                                              return documentTemplate;
                                                                                                                          }
                                                                                                                      }

                                                                                                                      // An unknown name errors this inner stream.
                                                                                                                      // onErrorComplete turns that error into completion
                                                                                                                      // of the whole pipeline, so later selections are no
                                                                                                                      // longer applied.
                                                                                                                      throw new IllegalArgumentException("unknown template name " + templateName);
                                                                                                                  })
                                                                                                                  .doOnNext(activeDocumentTemplate -> {
                                                                                                                      // The selection is stored three ways: as the active
                                                                                                                      // prescription template, as the active template URI
                                                                                                                      // for this document type (the value the fallback
                                                                                                                      // lookup above reads on a later load), and for the
                                                                                                                      // standard Prescription type. Because startWith
                                                                                                                      // comes after doOnNext, the initially chosen
                                                                                                                      // template is not saved here; only later selections
                                                                                                                      // are.
                                                                                                                      PreferencesHelper.saveActivePrescriptionTemplate(activeDocumentTemplate,
                                                                                                                                                                       authenticatedUserUri,
                                                                                                                                                                       app.getAPIClient(),
                                                                                                                                                                       app);

                                                                                                                      PreferencesHelper.saveActiveDocumentTemplateUri(prescriptionDocumentTypeUri,
                                                                                                                                                                      activeDocumentTemplate.getURI(),
                                                                                                                                                                      authenticatedUserUri,
                                                                                                                                                                      app);

                                                                                                                      PreferencesHelper.saveActiveStandardDocumentTemplateUri(IDocumentType.StandardType.Prescription,
                                                                                                                                                                              activeDocumentTemplate.getURI(),
                                                                                                                                                                              authenticatedUserUri,
                                                                                                                                                                              app);
                                                                                                                  })
                                                                                                                  .startWith(template);
                                                               })
                                                               .doOnNext(activeDocumentTemplate -> {
                                                                   // This runs for the initial template and for every
                                                                   // later selection. Here template is the field just
                                                                   // parsed from the template's JSON content, and the
                                                                   // BehaviorSubject keeps the latest pair for late
                                                                   // subscribers.
                                                                   this.activeDocumentTemplate = activeDocumentTemplate;
                                                                   this.activeDocumentTemplateUri = activeDocumentTemplate.getURI();
                                                                   this.template = DocumentTemplate.forJson(activeDocumentTemplate.getContent());

                                                                   Log.v("cyrenix.log.prescription", "using prescription template " + activeDocumentTemplate.getName());

                                                                   observables.activeDocumentTemplate.onNext(Pair.with(activeDocumentTemplate, template));
                                                               })
                                                               .ignoreElements()
                                                               .onErrorComplete()
                                                               .subscribe());

        // Waits until prescription is set, then loads every EHR entry of the prescribed-for
        // patient and stores the entries on that patient object, which must be an IPatient.Default
        // for the cast to succeed. ehrHistoryLoaded completes whether the fetch succeeds or fails,
        // so a failure is logged but does not hold up initialization.
        addDisposable(observables.prescriptionInitialized.andThen(Single.fromCallable(() -> prescription))
                                                         .flatMap(prescription -> patientService.fetchAllPatientEHRCompositionEntries(authenticatedUserMedicalBusinessUri,
                                                                                                                                      prescription.getPrescribedFor()
                                                                                                                                                  .getPatient(),
                                                                                                                                      false)
                                                                                                .doOnSuccess(
                                                                                                        ehrEntries -> ((IPatient.Default) prescription.getPrescribedFor()
                                                                                                                                                      .getPatient())
                                                                                                                .setEHREntries(
                                                                                                                        IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrEntries))))
                                                         .doOnError(throwable -> Log.e("cyrenix.log.prescription",
                                                                                       "failed to load patient EHR history",
                                                                                       throwable))
                                                         .doAfterTerminate(observables.ehrHistoryLoaded::onComplete)
                                                         .ignoreElement()
                                                         .onErrorComplete()
                                                         .subscribe());

        // In the final initialization step, concatArray waits first for an active template and
        // then for the EHR history. Optional wraps the action because Rx cannot emit null. If
        // template selection fails, activeDocumentTemplate never emits and initializing stays
        // true.
        addDisposable(input().take(1)
                             .doOnSubscribe(disposable -> observables.initializing.onNext(true))
                             .flatMap(input -> Completable.concatArray(observables.activeDocumentTemplate.take(1)
                                                                                                         .ignoreElements(),
                                                                       observables.ehrHistoryLoaded)
                                                          .andThen(Observable.just(Optional.fromNullable(input.action))))
                             .subscribe(action -> {
                                 observables.initializing.onNext(false);
                                 observables.initialized.onComplete();

                                 // A requested action is forwarded only after initialized has
                                 // completed; with no action, nothing is emitted.
                                 if (action.isPresent()) {
                                     observables.processActionRequests.onNext(action.get());
                                 }
                             }));
    }

    /**
     * Shared error handler for the metadata, document type and template fetches.
     */
    private void onLoadFailed(Throwable throwable) {
        Log.e("cyrenix.log.prescription", "prescription screen could not be initialized", throwable);

        showToast("prescription could not be loaded");

        cancelActivity();
    }

    @Deprecated
    public IPatientAccount getAccount() {
        return account;
    }

    @Deprecated
    public IDocumentTemplate getActiveDocumentTemplate() {
        return activeDocumentTemplate;
    }

    @Deprecated
    public Uri getActiveDocumentTemplateUri() {
        return activeDocumentTemplateUri;
    }

    @Deprecated
    public List<IPatientAccountDocument> getActiveEncounterDocuments() {
        return activeEncounterDocuments;
    }

    /**
     * This repeats the drawings rule from the constructor: a stored prescription uses the files
     * kept under its URI, and an unsaved one uses the user's temporary files. The first Input must
     * already be processed, because prescription is read directly.
     */
    @Deprecated
    public Map<String, File> getEmbeddedContentFilesMap() {
        if (prescription.getURI() != null) {
            return PreferencesHelper.getDocumentEmbeddedContentFilesMap(prescription.getURI(), authenticatedUserUri, app);
        } else {
            return PreferencesHelper.getTemporaryDocumentEmbeddedContentFilesMap(authenticatedUserUri, app);
        }
    }

    @Deprecated
    public IDocumentType getPrescriptionDocumentType() {
        return prescriptionDocumentType;
    }

    @Deprecated
    public Uri getPrescriptionDocumentTypeUri() {
        return prescriptionDocumentTypeUri;
    }

    @Deprecated
    public List<DocumentPageDrawing> getDrawings() {
        return drawings;
    }

    @Deprecated
    public IPatientEncounter getEncounter() {
        return encounter;
    }

    @Deprecated
    public IPrescription.Default getPrescription() {
        return prescription;
    }

    @Deprecated
    public int getSelectedPage() {
        return selectedPage;
    }

    @Deprecated
    public DocumentTemplate getTemplate() {
        return template;
    }

    @Deprecated
    public boolean isPdfAndPrintSupported() {
        return pdfAndPrintSupported;
    }

    @Deprecated
    public boolean isExplicitSendToServer() {
        return isExplicitSendToServer;
    }

    @Deprecated
    public boolean isExplicitSaveToServerAction() {
        return isExplicitSaveToServerAction;
    }

    @Deprecated
    public boolean isSaveToServerForPrint() {
        return isSaveToServerForPrint;
    }

    @Deprecated
    public boolean isPrescriptionUpdated() {
        return prescriptionUpdated;
    }

    @Deprecated
    public boolean isPrescriptionSaved() {
        return prescriptionSaved;
    }

    @Deprecated
    public boolean isSubmitPrescriptionOnResumeFragments() {
        return submitPrescriptionOnResumeFragments;
    }

    @Deprecated
    public boolean isSendToPharmacyFragmentShown() {
        return isSendToPharmacyFragmentShown;
    }

    @Deprecated
    public boolean isAskToPrintAfterSend() {
        return askToPrintAfterSend;
    }

    @Deprecated
    public boolean isFinishAfterPrint() {
        return finishAfterPrint;
    }

    @Deprecated
    public boolean isOperationInProgress() {
        return operationInProgress;
    }

    /**
     * Only the field is replaced: no subject emits, and the EHR history fetch, which read
     * prescription once, does not run again.
     */
    @Deprecated
    public void setPrescription(IPrescription.Default prescription) {
        this.prescription = prescription;
    }

    @Deprecated
    public void setExplicitSendToServer(boolean explicitSendToServer) {
        isExplicitSendToServer = explicitSendToServer;
    }

    @Deprecated
    public void setExplicitSaveToServerAction(boolean explicitSaveToServerAction) {
        isExplicitSaveToServerAction = explicitSaveToServerAction;
    }

    @Deprecated
    public void setSaveToServerForPrint(boolean saveToServerForPrint) {
        isSaveToServerForPrint = saveToServerForPrint;
    }

    @Deprecated
    public void setPrescriptionUpdated(boolean prescriptionUpdated) {
        this.prescriptionUpdated = prescriptionUpdated;
    }

    @Deprecated
    public void setPrescriptionSaved(boolean prescriptionSaved) {
        this.prescriptionSaved = prescriptionSaved;
    }

    @Deprecated
    public void setSubmitPrescriptionOnResumeFragments(boolean submitPrescriptionOnResumeFragments) {
        this.submitPrescriptionOnResumeFragments = submitPrescriptionOnResumeFragments;
    }

    @Deprecated
    public void setSendToPharmacyFragmentShown(boolean sendToPharmacyFragmentShown) {
        isSendToPharmacyFragmentShown = sendToPharmacyFragmentShown;
    }

    @Deprecated
    public void setAskToPrintAfterSend(boolean askToPrintAfterSend) {
        this.askToPrintAfterSend = askToPrintAfterSend;
    }

    @Deprecated
    public void setFinishAfterPrint(boolean finishAfterPrint) {
        this.finishAfterPrint = finishAfterPrint;
    }

    /**
     * The page index is stored as given, with no check against the template's page count.
     */
    @Deprecated
    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    @Deprecated
    public void setOperationInProgress(boolean operationInProgress) {
        this.operationInProgress = operationInProgress;
    }

    /**
     * Each pipeline reads only the first Input that input() emits; later ones are ignored.
     */
    public static class Input {
        public IPatientAccount account;
        public List<IPatientAccountDocument> activeEncounterDocuments;
        /**
         * Required: during initialization it is converted to its Default form and dereferenced.
         */
        public IPrescription.Default prescription;
        public Uri requestedTemplateUri;
        /**
         * Used only when requestedTemplateUri is null.
         */
        public String requestedTemplateName;
        public IPatientEncounter encounter;
        /**
         * notes and measurableParameters override the encounter's consolidated values and cause
         * its EHR entries to be rewritten; without an encounter, both are ignored.
         */
        public INotes notes;
        public IMeasurableParameters measurableParameters;
        /**
         * Matters only for a prescription without a URI.
         */
        public boolean clearTemporaryObjects;
        /**
         * Forwarded to processActionRequests once initialization finishes; null means no action.
         */
        public Action action;
        public String settingsBundle;

        /**
         * Print and SaveToPDF cancel the activity on devices without PDF generation and printing
         * support.
         */
        public enum Action {
            Save,
            SaveToPDF,
            Print,
            Send,
            SendToPharmacy
        }
    }

    /**
     * This is the only way to build the view model, because its constructor is private.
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
            // isAssignableFrom accepts this class or any of its supertypes, so a request for
            // ViewModel.class also gets a PrescriptionViewActivityViewModel; an unrelated class
            // throws.
            if (!modelClass.isAssignableFrom(PrescriptionViewActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + PrescriptionViewActivityViewModel.class.getName());
            }

            return (T) new PrescriptionViewActivityViewModel(injectables);
        }
    }

    /**
     * Each subject is private and exposed only through hide(), so outside code can observe it but
     * only this class can emit.
     */
    public class Observables {
        /**
         * Each CompletableSubject completes once and passes that completion on to later
         * subscribers.
         */
        private final CompletableSubject initialized = CompletableSubject.create();
        private final CompletableSubject prescriptionInitialized = CompletableSubject.create();
        /**
         * It starts as true, so subscribers see a loading state before the final initialization
         * step clears it.
         */
        private final BehaviorSubject<Boolean> initializing = BehaviorSubject.createDefault(true);
        private final PublishSubject<Input.Action> processActionRequests = PublishSubject.create();
        private final SingleSubject<IDocumentType> prescriptionDocumentType = SingleSubject.create();
        private final SingleSubject<List<? extends IDocumentTemplate>> prescriptionDocumentTemplates = SingleSubject.create();
        private final BehaviorSubject<Pair<IDocumentTemplate, DocumentTemplate>> activeDocumentTemplate = BehaviorSubject.create();
        private final PublishSubject<String> selectedDocumentTemplateName = PublishSubject.create();
        private final CompletableSubject ehrHistoryLoaded = CompletableSubject.create();

        public Observable<Pair<IDocumentTemplate, DocumentTemplate>> activeDocumentTemplate() {
            return activeDocumentTemplate.hide();
        }

        @Deprecated
        public Completable initialized() {
            return initialized.hide();
        }

        public Observable<Boolean> initializing() {
            return initializing.hide();
        }

        public Single<List<? extends IDocumentTemplate>> prescriptionDocumentTemplates() {
            return prescriptionDocumentTemplates.hide();
        }

        public Single<IDocumentType> prescriptionDocumentType() {
            return prescriptionDocumentType.hide();
        }

        @Deprecated
        public Observable<Input.Action> processActionRequests() {
            return processActionRequests.hide();
        }

        private Observables() {
            registerSubject(initializing);
            registerSubject(processActionRequests);
            registerSubject(activeDocumentTemplate);
            registerSubject(selectedDocumentTemplateName);
        }
    }

    /**
     * This is how the activity switches templates: the name must exactly match a template's name,
     * or the template pipeline ends.
     */
    public class RxConsumers {
        public final Consumer<String> consumeSelectedDocumentTemplateName = new Consumer<String>() {
            @Override
            public void accept(String templateName) {
                observables.selectedDocumentTemplateName.onNext(templateName);
            }
        };

        private RxConsumers() {
        }
    }
}
