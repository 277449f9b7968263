/*
 * Prepares everything a prescription preview screen needs, then tracks its state and turns user
 * outcomes into an Output. When the Input arrives, the first chain works out the medical business
 * the prescription belongs to, loads that business's EHR metadata, and copies the account,
 * patient, encounter, prescription and page drawings into fields. It then fetches the prescription
 * document type and its templates. A second chain picks the active template and switches it when
 * the user chooses another by name. A third loads the patient's EHR history when it is missing,
 * and a fourth marks the model initialized once a template and the history are ready, then
 * forwards any requested action. The nested Observables subjects carry these stages between the
 * chains.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelWithInputOutputBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.EmbeddedObject;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.inject.Inject;
import javax.inject.Provider;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Parameterised with the nested Input and Output classes, so the inherited input(), getInput() and
 * setOutput(...) carry those concrete types.
 */
public class PrescriptionPreviewFragmentViewModel extends FragmentViewModelWithInputOutputBase<PrescriptionPreviewFragmentViewModel.Input, PrescriptionPreviewFragmentViewModel.Output> {

    /**
     * The fragment feeds UI events in through this field; RxConsumers has a private constructor,
     * so this is the only instance.
     */
    public final RxConsumers consumers = new RxConsumers();

    /**
     * Holds finished API client operations in arrival order until getOneOperationResult polls
     * them, with room for 16 at a time; results are added with offer, which never blocks.
     */
    private final BlockingQueue<APIClientOperationResult> operationResultQueue = new ArrayBlockingQueue<>(16);

    /**
     * Built in the constructor from a cached Single, so the first get() blocks the caller while
     * the injected provider runs. Later calls return the same helper, and blockingGet rethrows any
     * failure from that first resolution.
     */
    private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;

    /**
     * Subjects that pass results between the constructor's chains and to the fragment; see the
     * Observables class.
     */
    public final Observables observables = new Observables();


    /**
     * The fields below are filled by the constructor's chains or by the fragment through the
     * setters. Most stay null or false until the input has been processed.
     */
    private IPatientAccount account;
    private IDocumentTemplate activeDocumentTemplate;
    private Uri activeDocumentTemplateUri;
    private List<IPatientAccountDocument> activeEncounterDocuments;
    private List<DocumentPageDrawing> drawings;
    private IPatientEncounter encounter;
    private IPrescription.Default prescription;
    private IPatient patient;
    private IDocumentType prescriptionDocumentType;
    private Uri prescriptionDocumentTypeUri;
    /**
     * Business the prescription is issued under. It drives the EHR metadata lookup, the fallback
     * document type fetch, the role checks and the content dialog.
     */
    private Uri accountMedicalBusinessUri;
    /**
     * Only set when the input has an encounter; when not null, the prescription document type is
     * looked up under this business first.
     */
    private Uri principalParticipantMedicalBusinessUri;
    private DocumentTemplate template;
    /**
     * Read once from Utils when the input arrives; Print and SaveToPDF inputs are cancelled when
     * it is false.
     */
    private boolean pdfAndPrintSupported;
    private boolean isExplicitSendToServer;
    private boolean isExplicitSaveToServerAction;
    private boolean isSaveToServerForPrint;
    private boolean isPatientRegisteredUser;
    private boolean prescriptionUpdated;
    private boolean prescriptionSaved;
    private boolean submitPrescriptionOnResumeFragments;
    private boolean isSendToPharmacyFragmentShown;
    private boolean askToPrintAfterSend;
    private boolean finishAfterPrint;
    private int selectedPage;
    private boolean operationInProgress;
    /**
     * The pending activity result fields are kept together: setPendingActivityResult fills all
     * four and clearPendingActivityResult resets them to false, zero and null.
     */
    private boolean hasPendingActivityResult;
    private int pendingActivityResultRequestCode;
    private int pendingActivityResultResultCode;
    private Intent pendingActivityData;

    /**
     * Private, so instances come only from Factory. Every subscription below is registered with
     * addDisposable and so is tied to the model's lifetime.
     */
    private PrescriptionPreviewFragmentViewModel(ViewModelCommonInjectables injectables) {
        super(injectables);

        // Alias for this used throughout the chains; inside the lambdas it is the same instance as
        // this.
        final PrescriptionPreviewFragmentViewModel model = this;
        // resolves the helper once on first use and caches it
        this.velocityServiceHelperProvider = Single.fromCallable(injectables.velocityServiceHelperProvider::get)
                .doOnSubscribe(this::addDisposable)
                .cache()::blockingGet;

        // First chain, run when the input arrives. Its steps must stay in this order. The business
        // URIs are set before the EHR asset lookup reads accountMedicalBusinessUri, and all fields
        // are filled before prescriptionInitialized completes and before the document type is
        // fetched. Any failure, including a missing document type or template list, ends the chain
        // quietly through onErrorComplete.
        this.addDisposable(
                this
                        .input()
                        .doOnSuccess(input -> {
                            // With an encounter, both the account business and the principal
                            // participant's business are resolved from it, together with the
                            // signed-in user and that user's business.
                            if (input.encounter != null) {
                                final Pair<Uri, Uri> businessUris = PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
                                        input.encounter,
                                        model.authenticatedUserUri,
                                        model.authenticatedUserMedicalBusinessUri,
                                        false);
                                model.accountMedicalBusinessUri = businessUris.getValue0();
                                model.principalParticipantMedicalBusinessUri = businessUris.getValue1();
                            } else {
                                // Without an encounter, the account's business is used, or the
                                // signed-in user's business when the account is null or has none;
                                // the principal participant URI stays null.
                                model.accountMedicalBusinessUri = Utils.defaultValue(
                                        input.account != null ? input.account.getMedicalBusinessUri() : null,
                                        model.authenticatedUserMedicalBusinessUri);
                            }
                        })
                        .flatMap(input -> {
                            // The EHR metadata asset is looked up for the business the signed-in
                            // user holds under accountMedicalBusinessUri.
                            final IMedicalBusiness ehrBusiness = UserHelper.getMedicalBusinessWithUri(model.authenticatedUser, model.accountMedicalBusinessUri);
                            return injectables.cachedMedicalBusinessDataContainer.getEHRMetadataAsset(ehrBusiness)
                                    .map(ehrAsset -> Pair.with(input, ehrAsset));
                        })
                        .doOnSuccess(inputAndEhrAssetEntry -> {
                            final Input input = inputAndEhrAssetEntry.getValue0();

                            final EHRMetadataAsset ehrAsset = inputAndEhrAssetEntry.getValue1();

                            // Returning early inside this callback skips only its remaining steps.
                            // The document type fetch further down still runs, but
                            // prescriptionInitialized is then never completed.
                            model.pdfAndPrintSupported = Utils.isPDFGenerationAndPrintingSupported();

                            if (!model.pdfAndPrintSupported && (input.action == Input.Action.Print || input.action == Input.Action.SaveToPDF)) {
                                model.cancelActivity();
                                return;
                            }

                            if (input.requestedTemplateUri != null) {
                                Log.v("cyrenix.log.template", "requestedTemplateUri: " + input.requestedTemplateUri);
                            }
                            if (input.requestedTemplateName != null) {
                                Log.v("cyrenix.log.template", "requestedTemplateName: " + input.requestedTemplateName);
                            }

                            // Account and patient are only overwritten when the input has an
                            // account; the patient always comes from that account.
                            if (input.account != null) {
                                model.account = input.account;
                                model.patient = input.account.getPatient();
                                Log.v("cyrenix.log.prescription", "incoming account: " + input.account);
                            }

                            // Notes and measurable parameters are taken from the input when given,
                            // otherwise from the encounter's consolidated data.
                            if (input.encounter != null) {
                                Log.v("cyrenix.log.prescription", "incoming encounter: " + input.encounter);

                                INotes notes = null;
                                IMeasurableParameters measurableParameters = null;

                                // Set when either value came from the input. For example, notes
                                // from the input plus parameters from the encounter still rebuild
                                // the entries, because the incoming notes may differ from what the
                                // encounter holds.
                                boolean updateEntries = false;

                                if (input.notes != null) {
                                    notes = input.notes;
                                    updateEntries = true;
                                    Log.v("cyrenix.log.prescription", "incoming notes: " + notes.toString());
                                } else {
                                    notes = input.encounter.getConsolidatedNotes();
                                    Log.v("cyrenix.log.prescription", "notes from incoming encounter: " + notes.toString());
                                }

                                if (input.measurableParameters != null) {
                                    measurableParameters = input.measurableParameters;
                                    updateEntries = true;
                                    Log.v("cyrenix.log.prescription", "incoming measurable parameters: " + measurableParameters.toString());
                                } else {
                                    measurableParameters = input.encounter.getConsolidatedMeasurableParameters();
                                    Log.v("cyrenix.log.prescription", "measurable parameters from incoming encounter: " + measurableParameters.toString());
                                }

                                // The rebuilt entries are set on
                                // IPatientEncounter.Default.CopyHelpers.asDefault(input.encounter)
                                // and that object is stored, using the EHR asset loaded above.
                                // With no incoming notes or parameters, the encounter is stored as
                                // received.
                                if (updateEntries) {
                                    final List<IEHRCompositionEntry.Default> updatedEntries =
                                            EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
                                                    input.encounter.getEHREntries(), notes, measurableParameters, false, false, ehrAsset);
                                    model.encounter = IPatientEncounter.Default
                                            .CopyHelpers
                                            .asDefault(input.encounter)
                                            .setEHREntries(updatedEntries);

                                } else {
                                    model.encounter = input.encounter;
                                }
                            }

                            model.activeEncounterDocuments = input.activeEncounterDocuments;

                            Log.v("cyrenix.log.template", "active encounter documents: " + model.activeEncounterDocuments);

                            // Stored as an IPrescription.Default so it can be replaced through
                            // setPrescription and handed back in Output.
                            model.prescription = IPrescription.Default.CopyHelpers.asDefault(input.prescription);
                            Log.v("cyrenix.log.prescription", "incoming prescription: " + input.prescription);

                            // Completing here, after prescription and patient are set, releases
                            // the EHR history chain, which reads both fields.
                            model.observables.prescriptionInitialized.onComplete();

                            // False whenever there is no patient, that is when the input had no
                            // account.
                            model.isPatientRegisteredUser = model.patient != null && PatientAccountHelper.isCyreNixPatientUser(model.patient);

                            // A prescription with a URI loads the drawings stored for it. An
                            // unsaved one reuses the temporary drawings unless the input asks to
                            // clear temporary objects. In that case it starts with an empty list
                            // and also removes the stored temporary drawings and embedded content
                            // files.
                            if (model.prescription.getURI() != null) {
                                model.drawings = PreferencesHelper.getDocumentPageDrawings(Utils.uriFromUri(model.prescription.getURI()), model.authenticatedUserUri, model.app);
                            } else if (!input.clearTemporaryObjects) {
                                model.drawings = PreferencesHelper.getTemporaryDocumentPageDrawings(model.authenticatedUserUri, model.app);
                            } else {
                                model.drawings = new ArrayList<>();
                                PreferencesHelper.removeTemporaryDocumentPageDrawings(model.authenticatedUserUri, model.app);
                                PreferencesHelper.clearTemporaryDocumentEmbeddedContentFiles(model.authenticatedUserUri, model.app);
                            }
                        })
                        .flatMapCompletable(
                                inputAndEhrAssetEntry ->
                                        (
                                                (
                                                        model.principalParticipantMedicalBusinessUri != null
                                                                ? model.medicalBusinessService.fetchStandardDocumentType(
                                                                model.principalParticipantMedicalBusinessUri,
                                                                IDocumentType.StandardType.Prescription)
                                                                .map(RxUtils.<IDocumentType>functionIdentity())
                                                                .switchIfEmpty(
                                                                        model.medicalBusinessService.fetchStandardDocumentType(
                                                                                model.accountMedicalBusinessUri,
                                                                                IDocumentType.StandardType.Prescription))
                                                                : model.medicalBusinessService.fetchStandardDocumentType(
                                                                model.accountMedicalBusinessUri,
                                                                IDocumentType.StandardType.Prescription))
                                                        .doOnSuccess(prescriptionDocumentType -> {
                                                            // The type comes from the principal participant's
                                                            // business, or from the account's business when that
                                                            // URI is null or the first lookup is empty. If
                                                            // neither business has one, nothing is published and
                                                            // the template chain never starts.
                                                            model.observables.prescriptionDocumentType.onSuccess(prescriptionDocumentType);

                                                            // prescriptionDocumentTypeUri is set here, before
                                                            // the templates are fetched and published, so the
                                                            // template chain below can compare candidates
                                                            // against it.
                                                            model.prescriptionDocumentType = prescriptionDocumentType;
                                                            model.prescriptionDocumentTypeUri = prescriptionDocumentType.getURI();
                                                                })
                                                        .flatMapSingle(prescriptionDocumentType ->
                                                                model.medicalBusinessService.fetchDocumentTypeTemplates(prescriptionDocumentType.getURI()))
                                                        .doOnSuccess(model.observables.prescriptionDocumentTemplates::onSuccess)
                                        )
                                        .ignoreElement()
                                        .onErrorComplete())
                        .subscribe());

        // Second chain. It pairs the published template list with the input, picks the initial
        // template, then follows the user's later picks by name. A failed pick ends the whole
        // chain through onErrorComplete, after the activity has been cancelled.
        this.addDisposable(
                model.observables.prescriptionDocumentTemplates
                        .zipWith(this.input(), RxUtils.functionAsPair())
                        .flatMapObservable(
                                prescriptionDocumentTemplatesAndInputEntry -> {
                                    final List<? extends IDocumentTemplate> prescriptionDocumentTemplates = prescriptionDocumentTemplatesAndInputEntry.getValue0();
                                    final Uri requestedTemplateUri = prescriptionDocumentTemplatesAndInputEntry.getValue1().requestedTemplateUri;
                                    final String requestedTemplateName = prescriptionDocumentTemplatesAndInputEntry.getValue1().requestedTemplateName;

                                    IDocumentTemplate template = null;
                                    // A requested URI is tried first. The candidate must belong to
                                    // the prescription document type and have that URI; with no
                                    // match the activity is cancelled. The requested name and the
                                    // saved preference are then not tried.
                                    if (template == null && requestedTemplateUri != null) {
                                        for (IDocumentTemplate candidate : prescriptionDocumentTemplates) {
                                            if (model.prescriptionDocumentTypeUri.equals(candidate.getDocumentType().getURI())
                                                    && candidate.getURI().equals(requestedTemplateUri)) {
                                                template = candidate;
                                                break;
                                            }
                                        }
                                        if (template == null) {
                                            model.showToast("template passed is not a prescription template: " + requestedTemplateUri);
                                            Log.e("cyrenix.log.prescription", "active document template could not be initialized: template passed is not a prescription template: " + requestedTemplateUri);
                                            model.cancelActivity();
                                            return Observable.error(new RuntimeException());
                                        }
                                    }
                                    // Only reached when no URI was requested. The name must match
                                    // a template of the prescription document type, with the same
                                    // cancel-on-miss rule as the URI.
                                    if (template == null && requestedTemplateName != null) {
                                        for (IDocumentTemplate candidate : prescriptionDocumentTemplates) {
                                            if (model.prescriptionDocumentTypeUri.equals(candidate.getDocumentType().getURI())
                                                    && candidate.getName().equals(requestedTemplateName)) {
                                                template = candidate;
                                                break;
                                            }
                                        }
                                        if (template == null) {
                                            model.showToast("template passed is not a prescription template: " + requestedTemplateName);
                                            Log.e("cyrenix.log.prescription", "active document template could not be initialized: template passed is not a prescription template: " + requestedTemplateName);
                                            model.cancelActivity();
                                            return Observable.error(new RuntimeException());
                                        }
                                    }
                                    // With nothing requested, the template URI saved for this
                                    // document type and user is looked up. A saved URI that is not
                                    // in the list falls through to the next step without error.
                                    if (template == null) {
                                        final Uri activeDocumentTemplateUri =
                                                PreferencesHelper.getActiveDocumentTemplateUri(
                                                        model.prescriptionDocumentTypeUri, model.authenticatedUserUri, model.app);

                                        if (activeDocumentTemplateUri != null) {
                                            for (IDocumentTemplate candidate : prescriptionDocumentTemplates) {
                                                if (candidate.getURI().equals(activeDocumentTemplateUri)) {
                                                    template = candidate;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Last fallback is the first template in the list. For
                                    // example, templates [A, B] with no request and no saved URI
                                    // give A.
                                    if (template == null && !prescriptionDocumentTemplates.isEmpty()) {
                                        template = prescriptionDocumentTemplates.get(0);
                                    }

                                    // Only an empty template list reaches this point.
                                    if (template == null) {
                                        model.showToast("no available prescription templates");

                                        Log.e("cyrenix.log.prescription", "active document template could not be initialized: no available prescription templates");

                                        model.cancelActivity();
                                        return Observable.error(new RuntimeException());
                                    }

                                    // Each name from consumeSelectedDocumentTemplateName is mapped
                                    // to the first template with that exact name. Here, unlike the
                                    // requested-name lookup, the document type is not checked. An
                                    // unknown name throws, which ends this chain, so later
                                    // selections are no longer followed.
                                    return model.observables.selectedDocumentTemplateName
                                            .map(selectedDocumentTemplateName -> {
                                                for (IDocumentTemplate candidate : prescriptionDocumentTemplates) {
                                                    if (candidate.getName().equals(selectedDocumentTemplateName)) {
                                                        return candidate;
                                                    }
                                                }
                                                throw new IllegalArgumentException("unknown template name " + selectedDocumentTemplateName);
                                            })
                                            .doOnNext(selectedTemplate -> {
                                                PreferencesHelper.saveActivePrescriptionTemplate(
                                                        selectedTemplate,
                                                        model.authenticatedUserUri,
                                                        model.app.getAPIClient(),
                                                        model.app);
                                                PreferencesHelper.saveActiveDocumentTemplateUri(
                                                        model.prescriptionDocumentTypeUri,
                                                        selectedTemplate.getURI(),
                                                        model.authenticatedUserUri,
                                                        model.app);
                                                PreferencesHelper.saveActiveStandardDocumentTemplateUri(
                                                        IDocumentType.StandardType.Prescription,
                                                        selectedTemplate.getURI(),
                                                        model.authenticatedUserUri,
                                                        model.app);
                                            })
                                            .startWith(template);
                                })
                        .doOnNext(activeDocumentTemplate -> {
                            // Runs for the initial template and for each selection. The template's
                            // JSON content is parsed into a DocumentTemplate each time, and the
                            // pair is published to a BehaviorSubject that replays the latest
                            // choice to late subscribers.
                            model.activeDocumentTemplate = activeDocumentTemplate;
                            model.activeDocumentTemplateUri = activeDocumentTemplate.getURI();
                            model.template = DocumentTemplate.forJson(activeDocumentTemplate.getContent());

                            Log.v("cyrenix.log.prescription", "using prescription template " + activeDocumentTemplate.getName());

                            model.observables.activeDocumentTemplate.onNext(Pair.with(activeDocumentTemplate, model.template));
                        })
                        .ignoreElements()
                        .onErrorComplete()
                        .subscribe());

        // Third chain, started once prescriptionInitialized completes. It fetches all EHR
        // composition entries when the patient is missing or has no entries. The request goes
        // under the signed-in user's business, for the patient of the prescription's prescribedFor
        // account, or of the input account when that is null.
        this.addDisposable(
                this.observables.prescriptionInitialized
                        .andThen(Single.fromCallable(() -> model.prescription))
                        .flatMapCompletable(prescription -> {
                            // A patient with at least one EHR entry skips the fetch entirely.
                            if (this.patient == null || Utils.isEmptyList(this.patient.getEHREntries())) {

                                return injectables.patientService.fetchAllPatientEHRCompositionEntries(
                                        this.authenticatedUserMedicalBusinessUri,
                                        Utils.<IPatientAccount>defaultValue(prescription.getPrescribedFor(), this.getInput().account).getPatient(),
                                        false)
                                        .doOnSuccess(ehrEntries -> {
                                            // The fetched entries are merged into a copy of the
                                            // current patient, or into a new empty one when there
                                            // was no patient; only then is the field replaced.
                                            IPatient.Default patient = IPatient.Default.CopyHelpers.copyOf(this.patient);
                                            if (patient == null) {
                                                patient = new IPatient.Default();
                                            }
                                            EHRHelper.addLiteMeasurableParametersDataAndEntriesToPatientAccount(ehrEntries, patient);
                                            this.patient = patient;
                                        })
                                        .ignoreElement();
                            } else {
                                return Completable.complete();
                            }
                        })
                        .doOnError(error -> Log.e("cyrenix.log.prescription", "failed to load patient EHR history",error))
                        .onErrorComplete()
                        .doAfterTerminate(this.observables.ehrHistoryLoaded::onComplete)
                        .subscribe()

        );

        // Fourth chain. initializing is set to true on subscribe. The chain waits first for the
        // first active template, then for the EHR history, and only then reports readiness.
        this.addDisposable(
                this
                        .input()
                        .doOnSubscribe(disposable -> model.observables.initializing.onNext(true))
                        .flatMap(input ->
                                Completable
                                        .concatArray(
                                                model.observables.activeDocumentTemplate.take(1).ignoreElements(),
                                                model.observables.ehrHistoryLoaded)
                                        .andThen(Single.just(Optional.fromNullable(input.action))))
                        .subscribe(processActionOptional -> {
                            // The order matters: initializing goes false and initialized completes
                            // before the requested action is forwarded, so listeners see a ready
                            // model when the action arrives.
                            model.observables.initializing.onNext(false);
                            model.observables.initialized.onComplete();

                            // Only an input with an action forwards anything; the fragment then
                            // performs that action once.
                            if (processActionOptional.isPresent()) {
                                model.observables.processActionRequests.onNext(processActionOptional.get());
                            }
                        })
        );

    }

    /**
     * Narrows the base class's return type to this model's Input; the value is the one the base
     * class holds.
     */
    @Override
    public Input getInput() {
        return super.getInput();
    }

    @Deprecated
    public IPatientAccount getAccount() {
        return this.account;
    }

    @Deprecated
    public IDocumentTemplate getActiveDocumentTemplate() {
        return this.activeDocumentTemplate;
    }

    @Deprecated
    public Uri getActiveDocumentTemplateUri() {
        return this.activeDocumentTemplateUri;
    }

    @Deprecated
    public List<IPatientAccountDocument> getActiveEncounterDocuments() {
        return this.activeEncounterDocuments;
    }

    /**
     * Chooses between the files stored for the saved prescription and the temporary ones, the same
     * split the drawings use. The prescription must already be set, so this is only meaningful
     * after the input has been processed.
     */
    @Deprecated
    public Map<String, File> getEmbeddedContentFilesMap() {
        if (this.prescription.getURI() != null) {
            return PreferencesHelper.getDocumentEmbeddedContentFilesMap(this.prescription.getURI(), this.authenticatedUserUri, this.app);
        } else {
            return PreferencesHelper.getTemporaryDocumentEmbeddedContentFilesMap(this.authenticatedUserUri, this.app);
        }
    }

    @Deprecated
    public IPatient getPatient() {
        return this.patient;
    }

    @Deprecated
    public IDocumentType getPrescriptionDocumentType() {
        return this.prescriptionDocumentType;
    }

    @Deprecated
    public Uri getPrescriptionDocumentTypeUri() {
        return this.prescriptionDocumentTypeUri;
    }

    @Deprecated
    public List<DocumentPageDrawing> getDrawings() {
        return this.drawings;
    }

    @Deprecated
    public IPatientEncounter getEncounter() {
        return this.encounter;
    }

    @Deprecated
    public IPrescription.Default getPrescription() {
        return this.prescription;
    }

    /**
     * Name order: the prescription's prescriber, then the encounter's principal participant, then
     * the signed-in user. For example, a prescription without a prescriber on an encounter with a
     * principal participant uses the participant's name.
     */
    @Deprecated
    public String getPrescriberName() {
        String namePrescriber = null;
        if (this.prescription != null) {
            if (this.prescription.getPrescriber() != null) {
                namePrescriber = prescription.getPrescriber().getOrConstructFullName();
            }
        }

        if (namePrescriber == null) {
            if (this.encounter != null && this.encounter.getPrincipalParticipant() != null) {
                namePrescriber = this.encounter.getPrincipalParticipant().getOrConstructFullName();
            }
        }

        if (namePrescriber == null) {
            namePrescriber = this.authenticatedUser.getOrConstructFullName();
        }

        return namePrescriber;
    }

    @Deprecated
    public int getSelectedPage() {
        return this.selectedPage;
    }

    @Deprecated
    public DocumentTemplate getTemplate() {
        return this.template;
    }

    /**
     * Returns the caching provider built in the constructor, so every caller gets the same helper.
     */
    @Deprecated
    public Provider<VelocityServiceHelper> getVelocityServiceHelperProvider() {
        return this.velocityServiceHelperProvider;
    }

    @Deprecated
    public boolean isPdfAndPrintSupported() {
        return this.pdfAndPrintSupported;
    }

    @Deprecated
    public boolean isExplicitSendToServer() {
        return this.isExplicitSendToServer;
    }

    @Deprecated
    public boolean isExplicitSaveToServerAction() {
        return this.isExplicitSaveToServerAction;
    }

    @Deprecated
    public boolean isSaveToServerForPrint() {
        return this.isSaveToServerForPrint;
    }

    @Deprecated
    public boolean isPatientRegisteredUser() {
        return this.isPatientRegisteredUser;
    }

    @Deprecated
    public boolean isPrescriptionUpdated() {
        return this.prescriptionUpdated;
    }

    @Deprecated
    public boolean isPrescriptionSaved() {
        return this.prescriptionSaved;
    }

    @Deprecated
    public boolean isSubmitPrescriptionOnResumeFragments() {
        return this.submitPrescriptionOnResumeFragments;
    }

    @Deprecated
    public boolean isSendToPharmacyFragmentShown() {
        return this.isSendToPharmacyFragmentShown;
    }

    @Deprecated
    public boolean isAskToPrintAfterSend() {
        return this.askToPrintAfterSend;
    }

    @Deprecated
    public boolean isFinishAfterPrint() {
        return this.finishAfterPrint;
    }

    @Deprecated
    public boolean isOperationInProgress() {
        return this.operationInProgress;
    }

    /**
     * Both role checks use accountMedicalBusinessUri, so they only give a meaningful answer after
     * the input has set that URI.
     */
    @Deprecated
    public boolean isUserIsPrescriber() {
        return this.authenticatedUser.hasRole(this.accountMedicalBusinessUri, IPerson.Role.Prescriber);
    }

    @Deprecated
    public boolean isUserIsPrescriberAssistant() {
        return this.authenticatedUser.hasRole(this.accountMedicalBusinessUri, IPerson.Role.PrescriberAssistant);
    }

    /**
     * Fills one embedded object of the template with content the user chooses. It opens the
     * choose-content dialog, optionally falls back to the system file picker, stores the chosen
     * file under the object's uuid, and returns the full map of embedded files. Cancellations and
     * unusable picks complete empty; errors show a toast and also complete empty.
     */
    @Deprecated
    public Maybe<Map<String, File>> selectAndAddedEmbeddedContent(EmbeddedObject embeddedObject) {
        // A temporary file is created up front and passed to the dialog as its content target. The
        // file picker path copies into the same file, so both paths end with content in
        // destinationFile.
        final File destinationFile = Utils.createTemporaryContentFile(this.app);

        return this
                .openDialogMaybe(
                        new ChooseContentDialogViewModel.Input()
                                .setForMedicalBusinessUri(this.accountMedicalBusinessUri)
                                .setPatientAccount(this.account)
                                .setActiveEncounter(this.encounter)
                                .setDocumentsList(this.activeEncounterDocuments)
                                .setAllowSelectPatientPhoto(true)
                                .setContentFile(destinationFile),
                        ChooseContentDialogViewModel.InputAndObserver.FACTORY)
                .flatMap(response -> {
                    // Whichever button closed the dialog, its result is used the same way; either
                    // can carry a content file or a request to pick a file.
                    final ChooseContentDialogViewModel.Result result = response.positive ? response.positiveResult : response.negativeResult;
                    if (result.contentFile != null) {
                        return Maybe.just(result.contentFile);
                    } else if (result.chooseFileRequested) {
                        return this
                                .launchActivity(
                                        FilePickerActivityRequest.Request.DEFAULT,
                                        FilePickerActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                                .flatMapMaybe(fileChooserActivityResult -> {
                                    if (fileChooserActivityResult.canceled) {
                                        return Maybe.empty();
                                    } else if (!fileChooserActivityResult.mimeType.startsWith("image/")) {
                                        return Maybe.<File>empty().doOnComplete(() -> this.showToast(com.valvovex.apps.android.cyrenix.R.string.error_embed_content_choose_image));
                                    }

                                    // The picked file descriptor is copied into destinationFile; a
                                    // failure here goes to the error handler below.
                                    Utils.copyFile(fileChooserActivityResult.fd, destinationFile, false);

                                    return Maybe.just(destinationFile);
                                });
                    } else {
                        return Maybe.empty();
                    }
                })
                .doOnSuccess(file -> {
                    // A saved prescription keeps the file under its own URI. An unsaved one keeps
                    // it with the temporary embedded content, which clearTemporaryObjects later
                    // removes.
                    if (this.prescription.getURI() != null) {
                        PreferencesHelper.saveDocumentEmbeddedContentFile(this.prescription.getURI(), file, embeddedObject.uuid, this.authenticatedUserUri, this.app);
                    } else {
                        PreferencesHelper.saveTemporaryDocumentEmbeddedContentFile(file, embeddedObject.uuid, this.authenticatedUserUri, this.app);
                    }
                })
                .flatMap(file -> Maybe.fromCallable(this::getEmbeddedContentFilesMap))
                .doOnError(this.consumeThrowableAndShowToast)
                .onErrorComplete();
    }

    /**
     * Replaces the prescription that the getters, the embedded content storage and the done Output
     * all read.
     */
    @Deprecated
    public void setPrescription(IPrescription.Default prescription) {
        this.prescription = prescription;
    }

    @Deprecated
    public void setExplicitSendToServer(boolean explicitSendToServer) {
        this.isExplicitSendToServer = explicitSendToServer;
    }

    @Deprecated
    public void setExplicitSaveToServerAction(boolean explicitSaveToServerAction) {
        this.isExplicitSaveToServerAction = explicitSaveToServerAction;
    }

    @Deprecated
    public void setSaveToServerForPrint(boolean saveToServerForPrint) {
        this.isSaveToServerForPrint = saveToServerForPrint;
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
        this.isSendToPharmacyFragmentShown = sendToPharmacyFragmentShown;
    }

    @Deprecated
    public void setAskToPrintAfterSend(boolean askToPrintAfterSend) {
        this.askToPrintAfterSend = askToPrintAfterSend;
    }

    @Deprecated
    public void setFinishAfterPrint(boolean finishAfterPrint) {
        this.finishAfterPrint = finishAfterPrint;
    }

    @Deprecated
    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    @Deprecated
    public void setOperationInProgress(boolean operationInProgress) {
        this.operationInProgress = operationInProgress;
    }

    /**
     * Stores a result the fragment could not handle yet; isHasPendingActivityResult reports true
     * until clearPendingActivityResult is called.
     */
    @Deprecated
    public void setPendingActivityResult(int requestCode, int resultCode, Intent data) {
        this.hasPendingActivityResult = true;
        this.pendingActivityResultRequestCode = requestCode;
        this.pendingActivityResultResultCode = resultCode;
        this.pendingActivityData = data;
    }

    @Deprecated
    public void clearPendingActivityResult() {
        this.hasPendingActivityResult = false;
        this.pendingActivityResultRequestCode = 0;
        this.pendingActivityResultResultCode = 0;
        this.pendingActivityData = null;
    }

    @Deprecated
    public boolean isHasPendingActivityResult() {
        return this.hasPendingActivityResult;
    }

    @Deprecated
    public int getPendingActivityResultRequestCode() {
        return this.pendingActivityResultRequestCode;
    }

    @Deprecated
    public int getPendingActivityResultResultCode() {
        return this.pendingActivityResultResultCode;
    }

    @Deprecated
    public Intent getPendingActivityData() {
        return this.pendingActivityData;
    }

    /**
     * Runs an API client operation and queues its outcome tagged with the caller's operation
     * number. Success queues the output bundle with a null error, and failure queues the error
     * with a null bundle. Each outcome is followed by a signal on operationResultAvailable; the
     * error itself is swallowed after queuing.
     */
    @Deprecated
    public void performAPIClientServiceHelper(
            int operation,
            Class<? extends APIClientOperation> operationClass,
            Bundle operationData) {
        this.addDisposable(
                this.clientService
                        .performOperationSingle(operationClass, operationData)
                        .doOnSuccess(output -> {
                            // The result is queued before the signal is sent, so a listener that
                            // polls on the signal finds it.
                            this.operationResultQueue.offer(new APIClientOperationResult(operation, output, null));
                            this.observables.operationResultAvailable.onNext(RxUtils.SIGNAL);
                        })
                        .doOnError(error -> {
                            this.operationResultQueue.offer(new APIClientOperationResult(operation, null, error));
                            this.observables.operationResultAvailable.onNext(RxUtils.SIGNAL);
                        })
                        .ignoreElement()
                        .onErrorComplete()
                        .subscribe()
        );
    }

    /**
     * Returns the oldest queued result, or null when the queue is empty. Each result is returned
     * once.
     */
    @Deprecated
    public APIClientOperationResult getOneOperationResult() {
        return this.operationResultQueue.poll();
    }

    /**
     * Entry points the fragment calls with UI events; each either produces the model's Output or
     * feeds a subject.
     */
    public class RxConsumers {

        /**
         * Back navigation produces an Output that carries only the cancelled flag.
         */
        public final Consumer<Boolean> consumeBackRequest = o ->
        {
            PrescriptionPreviewFragmentViewModel.this.setOutput(new Output(o));
        };

        /**
         * The triplet holds the cancelled flag, an error message and the IOException that caused
         * it, in that order.
         */
        public final Consumer<Triplet<Boolean, String, IOException>> consumeBackWithErrorRequest = o ->
        {
            PrescriptionPreviewFragmentViewModel.this.setOutput(new Output(o.getValue0(), o.getValue1(), o.getValue2()));
        };

        /**
         * The pair holds the cancelled flag and the sent-or-printed flag. Temporary drawings and
         * files are cleared only when the prescription was sent or printed and not cancelled.
         * Ending the encounter follows the user's preference, but only after a send or print and
         * never for an inpatient encounter. For example, cancelled false and sent true on an
         * outpatient visit, with the preference on, clears temporaries and requests the end.
         */
        public final Consumer<Pair<Boolean, Boolean>> consumeDoneRequest = new Consumer<Pair<Boolean, Boolean>>() {
            @Override
            public void accept(Pair<Boolean, Boolean> o) {
                boolean canceled = o.getValue0();
                boolean sentOrPrinted = o.getValue1();

                if (!canceled && sentOrPrinted) {
                    PrescriptionHelper.clearTemporaryObjects(
                            PrescriptionPreviewFragmentViewModel.this.prescription.getURI(),
                            PrescriptionPreviewFragmentViewModel.this.authenticatedUserUri,
                            PrescriptionPreviewFragmentViewModel.this.app);
                }

                boolean encounterShouldBeEnded = false;
                if (sentOrPrinted) {
                    if (PrescriptionPreviewFragmentViewModel.this.getEncounter() == null ||
                            PrescriptionPreviewFragmentViewModel.this.getEncounter().getType() != IPatientEncounter.Type.Inpatient) {
                        encounterShouldBeEnded = PreferencesHelper.isEndVisitAfterPrescriptionsSentOrPrinted(
                                PrescriptionPreviewFragmentViewModel.this.authenticatedUserUri,
                                PrescriptionPreviewFragmentViewModel.this.app);
                    }
                }

                // isExplicitSendToServer fills Output's suppressToast, and the prescription
                // returned is the current field, including any setPrescription replacement.
                PrescriptionPreviewFragmentViewModel.this.setOutput(
                        new Output(
                                PrescriptionPreviewFragmentViewModel.this.prescription,
                                PrescriptionPreviewFragmentViewModel.this.isExplicitSendToServer,
                                PrescriptionPreviewFragmentViewModel.this.prescriptionSaved,
                                sentOrPrinted,
                                encounterShouldBeEnded,
                                canceled));
            }
        };

        /**
         * Forwards the chosen template name to the subject the second chain maps to a template.
         */
        public final Consumer<String> consumeSelectedDocumentTemplateName = new Consumer<String>() {
            @Override
            public void accept(String string) {
                PrescriptionPreviewFragmentViewModel.this.observables.selectedDocumentTemplateName.onNext(string);
            }
        };

        private RxConsumers() {}
    }

    /**
     * The subjects are private and exposed only through hide(), so outside code can observe them
     * but cannot push values into them.
     */
    public class Observables {
        private final CompletableSubject initialized = CompletableSubject.create();
        private final CompletableSubject prescriptionInitialized = CompletableSubject.create();
        /**
         * Starts as true so subscribers see initializing until the fourth chain reports readiness.
         */
        private final BehaviorSubject<Boolean> initializing = BehaviorSubject.createDefault(true);
        private final PublishSubject<Input.Action> processActionRequests = PublishSubject.create();

        /**
         * SingleSubject and CompletableSubject keep their one terminal signal, so subscribers
         * arriving after it still receive it.
         */
        private final SingleSubject<IDocumentType> prescriptionDocumentType = SingleSubject.create();
        /**
         * Published once by the first chain; the second chain zips it with the input to pick the
         * initial template.
         */
        private final SingleSubject<List<? extends IDocumentTemplate>> prescriptionDocumentTemplates = SingleSubject.create();
        /**
         * BehaviorSubject, so a fragment that subscribes after selection still gets the current
         * template at once.
         */
        private final BehaviorSubject<Pair<IDocumentTemplate, DocumentTemplate>> activeDocumentTemplate = BehaviorSubject.create();
        private final PublishSubject<String> selectedDocumentTemplateName = PublishSubject.create();

        /**
         * Completed by the third chain whether the history load succeeds or fails; the fourth
         * chain waits on it.
         */
        private final CompletableSubject ehrHistoryLoaded = CompletableSubject.create();

        private final PublishSubject<Object> operationResultAvailable = PublishSubject.create();


        /**
         * Only these five subjects are passed to registerSubject; the completable and single
         * subjects are not.
         */
        private Observables() {
            registerSubject(initializing);
            registerSubject(processActionRequests);
            registerSubject(activeDocumentTemplate);
            registerSubject(selectedDocumentTemplateName);

            registerSubject(operationResultAvailable);
        }

        public Observable<Pair<IDocumentTemplate, DocumentTemplate>> activeDocumentTemplate() {
            return this.activeDocumentTemplate.hide();
        }

        @Deprecated
        public Completable initialized() {
            return this.initialized.hide();
        }

        public Observable<Boolean> initializing() {
            return this.initializing.hide();
        }

        /**
         * Gives fragment code a single place to observe both the state and the final Output.
         */
        public Single<Output> output() {
            return PrescriptionPreviewFragmentViewModel.this.output();
        }

        public Single<List<? extends IDocumentTemplate>> prescriptionDocumentTemplates() {
            return this.prescriptionDocumentTemplates.hide();
        }

        public Single<IDocumentType> prescriptionDocumentType() {
            return this.prescriptionDocumentType.hide();
        }

        @Deprecated
        public Observable<Input.Action> processActionRequests() {
            return this.processActionRequests.hide();
        }

        @Deprecated
        public Observable<Object> operationResultAvailable() {
            return this.operationResultAvailable.hide();
        }
    }


    /**
     * Arguments for one preview, built with Builder or read back from a parcel. A null action
     * means the preview only shows, with no action forwarded after initialization.
     */
    public static class Input implements Parcelable {
        public enum Action {
            Save,
            SaveToPDF,
            Print,
            Send,
            SendToPharmacy,
            Share
        }

        public final Action action;
        /**
         * When both a template URI and a template name are given, the URI is tried first and a
         * miss cancels the activity.
         */
        public final Uri requestedTemplateUri;
        public final String requestedTemplateName;
        public final IPatientAccount account;
        public final IPatientEncounter encounter;
        /**
         * Notes and measurable parameters are only used together with an encounter, where either
         * one makes the encounter's EHR entries be rebuilt.
         */
        public final INotes notes;
        public final IMeasurableParameters measurableParameters;
        public final List<IPatientAccountDocument> activeEncounterDocuments;
        public final IPrescription.Default prescription;
        public final boolean clearTemporaryObjects;
        public final boolean allowSaving;
        public final boolean exitAfterActionPerformed;
        public final boolean sendPrescriptionToServer;

        private Input(
                Action action,
                Uri requestedTemplateUri,
                String requestedTemplateName,
                IPatientAccount account,
                IPatientEncounter encounter,
                INotes notes,
                IMeasurableParameters measurableParameters,
                List<IPatientAccountDocument> activeEncounterDocuments,
                IPrescription.Default prescription,
                boolean clearTemporaryObjects,
                boolean allowSaving,
                boolean exitAfterActionPerformed,
                boolean sendPrescriptionToServer) {
            this.action = action;
            this.requestedTemplateUri = requestedTemplateUri;
            this.requestedTemplateName = requestedTemplateName;
            this.account = account;
            this.encounter = encounter;
            this.notes = notes;
            this.measurableParameters = measurableParameters;
            this.activeEncounterDocuments = activeEncounterDocuments;
            this.prescription = prescription;
            this.clearTemporaryObjects = clearTemporaryObjects;
            this.allowSaving = allowSaving;
            this.exitAfterActionPerformed = exitAfterActionPerformed;
            this.sendPrescriptionToServer = sendPrescriptionToServer;
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, booleans as single
         * bytes where non-zero means true.
         */
        private Input(Parcel in) {
            this.action = Utils.<Action>readParcelEnum(in, Action.class);
            this.requestedTemplateUri = in.readParcelable(Uri.class.getClassLoader());
            this.requestedTemplateName = in.readString();
            this.account = in.readParcelable(IPatientAccount.class.getClassLoader());
            this.encounter = in.readParcelable(IPatientEncounter.class.getClassLoader());
            this.notes = in.readParcelable(INotes.class.getClassLoader());
            this.measurableParameters = in.readParcelable(IMeasurableParameters.class.getClassLoader());
            // The document list is read with two creators, one for plain documents and one for
            // entity-backed ones.
            this.activeEncounterDocuments = IModel.Helpers.readParcelModelList(
                    in,
                    IPatientAccountDocument.Default.CREATOR,
                    EntityBackedPatientAccountDocument.CREATOR);

            this.prescription = in.readParcelable(IPrescription.Default.class.getClassLoader());
            this.clearTemporaryObjects = in.readByte() != 0;
            this.allowSaving = in.readByte() != 0;
            this.exitAfterActionPerformed = in.readByte() != 0;
            this.sendPrescriptionToServer = in.readByte() != 0;
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Utils.writeParcelEnum(this.action, dest);
            dest.writeParcelable(this.requestedTemplateUri, flags);
            dest.writeString(this.requestedTemplateName);
            dest.writeParcelable(this.account, flags);
            dest.writeParcelable(this.encounter, flags);
            dest.writeParcelable(this.notes, flags);
            dest.writeParcelable(this.measurableParameters, flags);
            dest.writeTypedList(this.activeEncounterDocuments);
            dest.writeParcelable(this.prescription, flags);
            dest.writeByte((byte) (this.clearTemporaryObjects ? 1 : 0));
            dest.writeByte((byte) (this.allowSaving ? 1 : 0));
            dest.writeByte((byte) (this.exitAfterActionPerformed ? 1 : 0));
            dest.writeByte((byte) (this.sendPrescriptionToServer ? 1 : 0));
        }

        public static class Builder {
            private Action action;
            private Uri requestedTemplateUri;
            private String requestedTemplateName;
            private IPatientAccount account;
            private IPatientEncounter encounter;
            private INotes notes;
            private IMeasurableParameters measurableParameters;
            private List<IPatientAccountDocument> activeEncounterDocuments;
            /**
             * Final and assigned by each of the three constructors, so every Input built here
             * carries the prescription it was given.
             */
            private final IPrescription.Default prescription;
            private boolean clearTemporaryObjects;
            private boolean allowSaving;
            private boolean exitAfterActionPerformed;
            private boolean sendPrescriptionToServer;

            public Builder(IPrescription.Default prescription) {
                this.prescription = prescription;
            }

            public Builder(IPrescription.Default prescription, Input.Action action) {
                this.prescription = prescription;
                this.action = action;
            }

            /**
             * Maps the activity request's action onto this Input's actions. Print, Send,
             * SendToPharmacy and Share map one to one; any other value leaves action null. Saving
             * is disabled, temporary objects are kept, and sending to the server is enabled.
             */
            public Builder(PrescriptionPreviewActivityRequest.Request request) {
                if (request.action != null) {
                    switch (request.action) {
                        case Print: {
                            this.action = Action.Print;
                            break;
                        }
                        case Send: {
                            this.action = Action.Send;
                            break;
                        }
                        case SendToPharmacy: {
                            this.action = Action.SendToPharmacy;
                            break;
                        }
                        case Share: {
                            this.action = Action.Share;
                            break;
                        }
                    }
                }

                this.account = request.account;
                this.encounter = request.encounter;
                // The prescription is copied with copyOf and the document list into a new
                // ArrayList, so later edits to this Input's prescription or list do not go through
                // the request's references.
                this.prescription = IPrescription.Default.CopyHelpers.copyOf(request.prescription);
                this.activeEncounterDocuments = new ArrayList<>(request.activeEncounterDocuments);
                this.requestedTemplateUri = request.documentTemplateUri;
                this.requestedTemplateName = request.documentTemplateName;

                this.allowSaving = false;
                this.clearTemporaryObjects = false;
                this.sendPrescriptionToServer = true;
            }

            public Input build() {
                return new Input(
                        this.action,
                        this.requestedTemplateUri,
                        this.requestedTemplateName,
                        this.account,
                        this.encounter,
                        this.notes,
                        this.measurableParameters,
                        this.activeEncounterDocuments,
                        this.prescription,
                        this.clearTemporaryObjects,
                        this.allowSaving,
                        this.exitAfterActionPerformed,
                        this.sendPrescriptionToServer);
            }
        }
    }

    /**
     * Result handed back to the screen that opened the preview. Which fields are filled depends on
     * the constructor: done, back, or back with an error.
     */
    public static class Output implements Parcelable {
        public IPrescription.Default prescription;
        public boolean prescriptionSaved;
        public boolean prescriptionSentOrPrinted;
        public boolean suppressToast;
        public boolean endEncounterRequested;
        public boolean canceled;
        public String errorMessage;
        public IOException error;

        /**
         * The fifth argument is stored as endEncounterRequested.
         */
        private Output(
                IPrescription.Default prescription,
                boolean suppressToast,
                boolean prescriptionSaved,
                boolean prescriptionSentOrPrinted,
                boolean endEncounterAfterPrescriptionsPrinted,
                boolean canceled) {
            this.prescription = prescription;
            this.suppressToast = suppressToast;
            this.prescriptionSaved = prescriptionSaved;
            this.prescriptionSentOrPrinted = prescriptionSentOrPrinted;
            this.endEncounterRequested = endEncounterAfterPrescriptionsPrinted;
            this.canceled = canceled;
        }


        /**
         * Every field other than canceled keeps its default of null or false.
         */
        private Output(boolean canceled) {
            this.canceled = canceled;
        }

        private Output(boolean canceled, String errorMessage, IOException error) {
            this.canceled = canceled;
            this.errorMessage = errorMessage;
            this.error = error;
        }

        /**
         * Reads fields in the same order writeToParcel writes them; the error is stored as a
         * Serializable and cast back to IOException.
         */
        protected Output(Parcel in) {
            this.prescription = in.readParcelable(IPrescription.Default.class.getClassLoader());
            this.prescriptionSaved = in.readByte() != 0;
            this.prescriptionSentOrPrinted = in.readByte() != 0;
            this.suppressToast = in.readByte() != 0;
            this.endEncounterRequested = in.readByte() != 0;
            this.canceled = in.readByte() != 0;
            this.errorMessage = in.readString();
            this.error = (IOException) in.readSerializable();
        }

        public static final Creator<Output> CREATOR = new Creator<Output>() {
            @Override
            public Output createFromParcel(Parcel in) {
                return new Output(in);
            }

            @Override
            public Output[] newArray(int size) {
                return new Output[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.prescription, flags);
            dest.writeByte((byte) (this.prescriptionSaved ? 1 : 0));
            dest.writeByte((byte) (this.prescriptionSentOrPrinted ? 1 : 0));
            dest.writeByte((byte) (this.suppressToast ? 1 : 0));
            dest.writeByte((byte) (this.endEncounterRequested ? 1 : 0));
            dest.writeByte((byte) (this.canceled ? 1 : 0));
            dest.writeString(this.errorMessage);
            dest.writeSerializable(this.error);
        }
    }

    /**
     * One finished API client operation. The operation number is the caller's tag, and exactly one
     * of output and error is set.
     */
    public static class APIClientOperationResult {
        public int operation;
        public Bundle output;
        public Throwable error;

        private APIClientOperationResult(int operation, Bundle output, Throwable error) {
            this.operation = operation;
            this.output = output;
            this.error = error;
        }
    }

    /**
     * Creates the model with the injected common dependencies; each call to create builds a new
     * instance.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;

        @Inject
        Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts this model class or any supertype of it. For example,
            // create(ViewModel.class) passes the check and still returns a
            // PrescriptionPreviewFragmentViewModel.
            if (!modelClass.isAssignableFrom(PrescriptionPreviewFragmentViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + PrescriptionPreviewFragmentViewModel.class.getName());
            }

            return (T) new PrescriptionPreviewFragmentViewModel(injectables);
        }
    }
}
