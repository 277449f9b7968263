/*
 * onInput fetches the encounter and resolves the initial template URI together. When both are
 * ready it feeds the preview controller, and any requested action fires on the first preview. The
 * fields input, encounter, savedDocument and submittedModel are shared by all parts of the class.
 * They decide isDocumentSavable and isPrintAllowed, the masks built by allowableActions, and what
 * finishWithResult returns. Button presses come in through RxConsumers. Print jobs and the
 * template dialog go out as requests on the Observables subjects, and the activity has to be
 * subscribed to them to act. When nothing was saved or submitted, leaving cancels the activity
 * unless a discard was confirmed.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.print.PrintJob;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.SendFileActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.PrintRequest;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * View model behind the document preview screen. The preview itself (document type, template,
 * model, drawings, language) is the preview controller's; this view model takes the intent input,
 * hands it to the controller, and carries out the document-level actions: save, attach, print,
 * share, submit and exit. A saved or attached document and a submitted model go back to the caller
 * in the result intent.
 */
public class DocumentPreviewActivityViewModel extends ActivityViewModelBase<DocumentPreviewActivityViewModel.Input> {

    /**
     * Built in the constructor from the factory; onCleared disposes it.
     */
    public final DocumentPreviewViewController documentPreviewViewController;
    public final Observables observables = new Observables();
    public final RxConsumers consumers = new RxConsumers();

    /**
     * Null until onInput runs; every helper that reads it checks for null first, or runs only
     * after input arrives.
     */
    private Input input;
    /**
     * The encounter named by the input's URI, once fetched. Documents are saved to it.
     */
    private IPatientEncounter encounter;
    /**
     * Set by a save or an attach. Once set, Save is no longer allowed and leaving no longer asks
     * for confirmation.
     */
    private IPatientAccountDocument savedDocument;
    /**
     * Set by submit() or by print()'s before step. Once set, Send is disallowed and a
     * printRequiresSubmit requirement is met.
     */
    private IModel submittedModel;

    private DocumentPreviewActivityViewModel(ViewModelCommonInjectables injectables,
                                             DocumentPreviewViewController.Factory documentPreviewViewControllerFactory) {
        super(injectables, false);
        documentPreviewViewController = documentPreviewViewControllerFactory.create(viewModelDelegate, injectables.velocityServiceHelperProvider);
    }

    @Override
    protected void onInput(Input input) {
        this.input = input;

        documentPreviewViewController.setAllowTemplateSwitch(input.allowTemplateSwitch);
        // Free drawing and signatures are always on here; only template switching follows the
        // input.
        documentPreviewViewController.setAllowFreeDrawing(true);
        documentPreviewViewController.setAllowSignature(true);

        // The encounter is fetched before the model data goes to the controller, so the document
        // model sees the encounter. Without a URI, or when the fetch fails, the preview goes on
        // without one and saving stays unavailable.
        final Single<Optional<IPatientEncounter>> encounterSingle = input.activeEncounterUri == null
                ? Single.just(Optional.<IPatientEncounter>absent())
                : patientService.fetchEncounter(input.activeEncounterUri)
                        .map(RxUtils.<Optional<IPatientEncounter>>functionIdentity())
                        .onErrorReturnItem(Optional.<IPatientEncounter>absent());

        // zipWith waits for both Singles. Each falls back to absent when a fetch fails, so the
        // subscriber still runs and no error consumer is needed.
        addDisposable(encounterSingle
                .zipWith(getInitialTemplateUri(input), RxUtils.<Optional<IPatientEncounter>, Optional<Uri>>functionAsPair())
                .doOnSubscribe(disposable -> observables.loading.onNext(true))
                .doAfterTerminate(() -> observables.loading.onNext(false))
                .subscribe(encounterAndTemplateUri -> {
                    encounter = encounterAndTemplateUri.getValue0().orNull();
                    // Feeds allowableActions, which is recomputed on every emission.
                    observables.encounterLoaded.onNext(encounter != null);
                    documentPreviewViewController.setModelData(input.model, encounter, input.patientAccount,
                            input.activeEncounterDocuments, input.notes, input.measurableParameters);
                    documentPreviewViewController.setDocumentTypeAndInitialTemplateUri(input.documentType, encounterAndTemplateUri.getValue1().orNull());
                }));

        // The requested action runs once, as soon as the first preview is ready.
        if (input.action != null && input.action != IntentsAndBundles.DocumentPreviewAction.View) {
            // Print and Share errors become toasts. Send finishes the activity at once.
            addDisposable(documentPreviewViewController.observables
                    .initialPreviewDataAvailable()
                    .subscribe(signal -> {
                        switch (input.action) {
                            case Print:
                                addDisposable(print().subscribe(RxUtils.ACTION_NOOP, consumeThrowableAndShowToast));
                                break;
                            case Send:
                                submit();
                                break;
                            case Share:
                                addDisposable(share().subscribe(RxUtils.ACTION_NOOP, consumeThrowableAndShowToast));
                                break;
                            default:
                                break;
                        }
                    }));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The controller keeps its own disposables; it is not one of this view model's.
        documentPreviewViewController.dispose();
    }

    /**
     * The template object wins over its URI, and the URI over its name. A name is looked up among
     * the document type's templates; with no match, or none given, the controller picks its own
     * default.
     */
    private Single<Optional<Uri>> getInitialTemplateUri(Input input) {
        // A template whose getURI() is null yields absent.
        if (input.documentTemplate != null) {
            return Single.just(Optional.fromNullable(input.documentTemplate.getURI()));
        }
        // Example: a URI plus a name returns the URI, and the name is ignored. A name without a
        // document type returns absent, because the URI is null.
        if (input.documentTemplateUri != null || input.documentTemplateName == null || input.documentType == null) {
            return Single.just(Optional.fromNullable(input.documentTemplateUri));
        }
        return medicalBusinessService.fetchDocumentTypeTemplates(input.documentType.getURI())
                .map(templates -> {
                    for (IDocumentTemplate template : templates) {
                        // Exact, case-sensitive match; when two templates share a name, the first
                        // in the list wins.
                        if (input.documentTemplateName.equals(template.getName())) {
                            return Optional.fromNullable(template.getURI());
                        }
                    }
                    return Optional.<Uri>absent();
                })
                .onErrorReturnItem(Optional.<Uri>absent());
    }

    private boolean isDocumentSavable() {
        // All four are needed. If the encounter fetch failed, encounter stays null and saving is
        // never possible for this input.
        return input != null && input.allowSave && encounter != null && input.patientAccount != null;
    }

    private boolean isPrintAllowed() {
        // Example: with allowPrint and printRequiresSubmit both true, this is false until a model
        // is submitted. print() itself does not check it; it only gates the Print action mask.
        return input != null && input.allowPrint && (!input.printRequiresSubmit || submittedModel != null);
    }

    /**
     * Renders the current preview into a new temporary file.
     */
    private Single<File> renderToTemporaryFile() {
        // fromCallable defers file creation to subscription, so a failure to create the file
        // becomes a Single error.
        return Single.fromCallable(() -> Utils.createTemporaryContentFile(app))
                .flatMap(documentPreviewViewController::renderDocument);
    }

    /**
     * Prints the current preview through the activity; when the caller asked for it, the document
     * is saved after printing and, when required, the model is submitted before.
     */
    private Completable print() {
        // The condition is evaluated when print() is called. The assignment itself runs only when
        // the Completable is subscribed.
        final Completable before = (input.submitBeforePrint && submittedModel == null && input.allowSubmit)
                ? Completable.fromAction(() -> submittedModel = input.model)
                : Completable.complete();
        // Waits for the first preview that has both a template and a model. The request completes
        // only when the activity passes a print job Single to observe() and that Single succeeds.
        // If the stream ends before a complete preview, singleOrError fails.
        final Completable printing = documentPreviewViewController.observables.previewData()
                .filter(previewData -> previewData.documentTemplate != null && previewData.documentModel != null)
                .take(1)
                .singleOrError()
                .flatMapCompletable(previewData -> Completable.create(emitter ->
                        observables.printRequests.onNext(new PrintRequest(
                                documentPreviewViewController.getActiveTemplate(),
                                previewData.documentTemplate,
                                previewData.documentModel,
                                previewData.suppressQRCode,
                                documentPreviewViewController.getVelocityServiceHelperProvider(),
                                previewData.medicalBusinessUri,
                                previewData.userUri,
                                new PrintRequest.Observer() {
                                    @Override
                                    public void observe(Single<PrintJob> printJobSingle) {
                                        addDisposable(printJobSingle.subscribe(printJob -> emitter.onComplete(), emitter::tryOnError));
                                    }
                                }))));
        // Evaluated when print() is called, before printing starts, so it reads savedDocument as
        // it was then.
        final Completable after = (input.requestGenerateDocumentAfterPrint && isDocumentSavable() && savedDocument == null)
                ? saveDocument().ignoreElement()
                : Completable.complete();
        // If any step fails, the later steps are skipped and no refresh is signalled.
        return before.andThen(printing).andThen(after)
                .doOnComplete(() -> observables.refreshActions.onNext(RxUtils.SIGNAL));
    }

    /**
     * Creates a document from the active template and the current model on the active encounter.
     */
    private Single<IPatientAccountDocument> saveDocument() {
        // Each call builds a new document with the current date and a fresh random client UUID,
        // from the first complete preview.
        return documentPreviewViewController.observables.previewData()
                .filter(previewData -> previewData.documentTemplate != null && previewData.documentModel != null)
                .take(1)
                .singleOrError()
                .flatMap(previewData -> patientService.addPatientEncounterDocument(
                        encounter,
                        new PatientService.CreateDocumentInput(
                                new IPatientAccountDocument.Default()
                                        .setDocumentType(IDocumentType.Default.CopyHelpers.asDefault(documentPreviewViewController.getActiveDocumentType()))
                                        .setDocumentDate(new Date())
                                        .setName(previewData.documentTypeName)
                                        .setClientUUID(Utils.createRandomUUID()),
                                documentPreviewViewController.getActiveTemplate(),
                                previewData.documentModel)))
                .map(RxUtils.<IPatientAccountDocument>functionIdentity())
                .doOnSubscribe(disposable -> observables.loading.onNext(true))
                .doAfterTerminate(() -> observables.loading.onNext(false))
                .doOnSuccess(document -> {
                    // Set before the refresh signal, so the recomputed masks already show Save as
                    // done.
                    savedDocument = document;
                    observables.refreshActions.onNext(RxUtils.SIGNAL);
                });
    }

    private Completable share() {
        // Renders the preview to a temporary file and sends it as a PDF.
        return renderToTemporaryFile()
                .flatMap(file -> launchActivity(new SendFileActivityRequest.Request(file, "application/pdf"),
                        SendFileActivityRequest.REQUEST_AND_OBSERVER_FACTORY))
                .doOnSubscribe(disposable -> observables.loading.onNext(true))
                .doAfterTerminate(() -> observables.loading.onNext(false))
                .doOnSuccess(result -> {
                    // exitAfterShare goes through finishWithResult(false), which cancels when
                    // nothing was saved or submitted.
                    if (input.exitAfterShare) {
                        finishWithResult(false);
                    }
                })
                .ignoreElement();
    }

    /**
     * Hands the model back to the caller, which submits it.
     */
    private void submit() {
        // If input.model is null, finishWithResult finds nothing submitted and cancels.
        submittedModel = input.model;
        finishWithResult(false);
    }

    private Maybe<IPatientAccountDocument> attachFile() {
        // Canceled picks and picks without a file descriptor become an empty Maybe, which
        // completes with no document.
        return launchActivity(FilePickerActivityRequest.Request.DEFAULT, FilePickerActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
                .filter(result -> !result.canceled && result.fd != null)
                .flatMapSingleElement(result -> patientService.addPatientEncounterAttachmentDocument(
                        encounter,
                        new PatientService.CreateAttachmentDocumentInput(
                                new IPatientAccountDocument.Default()
                                        .setDocumentType(IDocumentType.Default.CopyHelpers.asDefault(documentPreviewViewController.getActiveDocumentType()))
                                        .setDocumentDate(new Date())
                                        .setName(result.fileName)
                                        .setFileFormat(result.mimeType)
                                        .setClientUUID(Utils.createRandomUUID()),
                                result.fd))
                        .map(RxUtils.<IPatientAccountDocument>functionIdentity()))
                .doOnSubscribe(disposable -> observables.loading.onNext(true))
                .doAfterTerminate(() -> observables.loading.onNext(false));
    }

    /**
     * RESULT_OK with whatever was saved or submitted; with neither and no confirmed discard, the
     * activity is canceled.
     */
    private void finishWithResult(boolean noSaveConfirmed) {
        // Example: nothing saved or submitted and noSaveConfirmed false gives a cancel. With true,
        // the result is RESULT_OK carrying only the noSaveConfirmed extra.
        if (savedDocument == null && submittedModel == null && !noSaveConfirmed) {
            cancelActivity();
            return;
        }
        final Intent data = new Intent();
        if (savedDocument != null) {
            data.putExtra("com.valvovex.extra.RESOURCE_PATIENTACCOUNTDOCUMENT", savedDocument);
        }
        if (submittedModel != null) {
            data.putExtra("com.valvovex.extra.RESOURCE", submittedModel);
        }
        // Always present, so the caller can tell a confirmed discard from a normal exit.
        data.putExtra("com.valvovex.extra.noSaveConfirmed", noSaveConfirmed);
        finishActivity(data);
    }

    /**
     * Values read from the intent. Only the first input reaches the view model.
     */
    public static class Input {
        public IntentsAndBundles.DocumentPreviewAction action;
        public IModel model;
        public IPatientAccount patientAccount;
        public Uri activeEncounterUri;
        public List<IPatientAccountDocument> activeEncounterDocuments;
        public INotes notes;
        public IMeasurableParameters measurableParameters;
        public IDocumentType documentType;
        public IDocumentTemplate documentTemplate;
        public Uri documentTemplateUri;
        public String documentTemplateName;
        public boolean allowPrint;
        public boolean allowSave;
        public boolean allowSubmit;
        public boolean allowShare;
        public boolean allowTemplateSwitch;
        public boolean printRequiresSubmit;
        public boolean submitBeforePrint;
        public boolean requestGenerateDocumentAfterPrint;
        public boolean exitAfterShare;
        public boolean confirmNoSave;
        public String confirmNoSaveMessage;
    }

    /**
     * Same bitmask form as the preview controller's action set, for the document-level buttons.
     */
    public static class AllowableAndSupportedActions {
        private int supportedActionsMask;
        private int allowableActionsMask;

        /**
         * Example: an allowable mask of 0x06 ANDed with Print's 0x04 gives 0x04, which is not
         * zero, so Print is allowed.
         */
        public boolean isActionAllowed(Action action) {
            if (action == null) return false;
            return ((allowableActionsMask & action.bit) != 0);
        }

        public boolean isActionSupported(Action action) {
            if (action == null) return false;
            return ((supportedActionsMask & action.bit) != 0);
        }

        /**
         * The allowed bit is recorded only when the action is supported, so allowed always implies
         * supported.
         */
        private AllowableAndSupportedActions add(Action action, boolean supported, boolean allowed) {
            if (supported) {
                supportedActionsMask |= action.bit;
                if (allowed) {
                    allowableActionsMask |= action.bit;
                }
            }
            return this;
        }

        /**
         * Each action has its own bit, so a set of actions ORs into one int mask.
         */
        public enum Action {
            Attach(0x00000001),
            Save(0x00000002),
            Print(0x00000004),
            Share(0x00000008),
            SendToPharmacy(0x00000010),
            Send(0x00000020);

            public final int bit;

            Action(int bit) {
                this.bit = bit;
            }
        }

        @Override
        public String toString() {
            return "AllowableAndSupportedActions{supportedActionsMask=" + supportedActionsMask
                    + ", allowableActionsMask=" + allowableActionsMask + '}';
        }
    }

    public class Observables {
        /**
         * Several operations set this. Each sets false when it ends, so with two running, it turns
         * false when the first one ends.
         */
        private final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<Boolean> encounterLoaded = BehaviorSubject.createDefault(false);
        /**
         * Carries no data; each signal only makes allowableActions recompute.
         */
        private final PublishSubject<Object> refreshActions = PublishSubject.create();
        /**
         * A publish subject does not hold the request, so the activity must be subscribed while
         * print() runs.
         */
        private final PublishSubject<PrintRequest> printRequests = PublishSubject.create();
        private final PublishSubject<ChooseTemplateDialogViewModel.InputAndObserver> showChooseTemplateDialogRequests = PublishSubject.create();

        private Observables() {
            registerSubject(loading);
            registerSubject(encounterLoaded);
            registerSubject(refreshActions);
            registerSubject(printRequests);
            registerSubject(showChooseTemplateDialogRequests);
        }

        public Observable<Boolean> loading() {
            return loading.hide();
        }

        public Observable<PrintRequest> printRequests() {
            return printRequests.hide();
        }

        public Observable<ChooseTemplateDialogViewModel.InputAndObserver> showChooseTemplateDialogRequests() {
            return showChooseTemplateDialogRequests.hide();
        }

        /**
         * Recomputed whenever the preview changes, the encounter arrives, or a save, print or
         * submit changes what may be done next. Nothing is allowed while no preview is shown.
         * Sending to a pharmacy is not offered from this screen.
         */
        public Observable<AllowableAndSupportedActions> allowableActions() {
            // combineLatest needs one value from each source. encounterLoaded has a default and
            // refreshActions starts with a signal, so the first mask comes as soon as the
            // controller emits an active model.
            return Observable.combineLatest(
                    documentPreviewViewController.observables.activeDocumentModel(),
                    encounterLoaded,
                    refreshActions.startWith(RxUtils.SIGNAL),
                    (modelOptional, encounterPresent, signal) -> {
                        final boolean previewShown = modelOptional.isPresent() && input != null;
                        final boolean savable = isDocumentSavable();
                        // Example: with allowSave set, the encounter loaded, an account present
                        // and a model shown, Save is supported and allowed until savedDocument is
                        // set.
                        return new AllowableAndSupportedActions()
                                .add(AllowableAndSupportedActions.Action.Attach, savable, previewShown)
                                .add(AllowableAndSupportedActions.Action.Save, savable, previewShown && savedDocument == null)
                                .add(AllowableAndSupportedActions.Action.Print, input != null && input.allowPrint && Utils.isPDFGenerationAndPrintingSupported(), previewShown && isPrintAllowed())
                                .add(AllowableAndSupportedActions.Action.Share, input != null && input.allowShare, previewShown)
                                .add(AllowableAndSupportedActions.Action.SendToPharmacy, false, false)
                                .add(AllowableAndSupportedActions.Action.Send, input != null && input.allowSubmit, previewShown && submittedModel == null);
                    });
        }
    }

    public class RxConsumers {
        public final Consumer<Object> receiveSwitchTemplateRequests = signal -> {
            // With no templates, no dialog is requested.
            final List<? extends IDocumentTemplate> templates = documentPreviewViewController.getTemplates();
            if (templates == null || templates.isEmpty()) {
                return;
            }
            // Parallel lists in template order, so index i in the dialog stands for template i.
            final List<Uri> templateUris = new ArrayList<>(templates.size());
            final List<String> templateNames = new ArrayList<>(templates.size());
            for (IDocumentTemplate template : templates) {
                templateUris.add(template.getURI());
                templateNames.add(template.getName());
            }
            final IDocumentTemplate activeTemplate = documentPreviewViewController.getActiveTemplate();
            observables.showChooseTemplateDialogRequests.onNext(new ChooseTemplateDialogViewModel.InputAndObserver(
                    new ChooseTemplateDialogViewModel.Input(templateUris, templateNames, activeTemplate != null ? activeTemplate.getURI() : null),
                    new DialogViewModelObserver<ChooseTemplateDialogViewModel>() {
                        @Override
                        public void observe(ChooseTemplateDialogViewModel viewModel) {
                            // An absent result is ignored, which leaves the current template
                            // active.
                            addDisposable(viewModel.dialogPositiveAction().subscribe(templateUriOptional -> {
                                if (templateUriOptional.isPresent()) {
                                    documentPreviewViewController.setDocumentTemplateUri(templateUriOptional.get());
                                }
                            }));
                        }
                    }));
        };

        /**
         * With confirmNoSave and nothing saved yet, leaving asks first; a confirmed discard is
         * reported to the caller as noSaveConfirmed.
         */
        public final Consumer<Object> receiveExitPreviewRequests = signal -> {
            if (input != null && input.confirmNoSave && savedDocument == null) {
                addDisposable(confirm(Utils.defaultValue(input.confirmNoSaveMessage, app.getString(R.string.text_confirm_exit_message)),
                        R.string.text_yes, R.string.text_no, 0)
                        .filter(confirmed -> confirmed)
                        .subscribe(confirmed -> finishWithResult(true)));
            } else {
                finishWithResult(false);
            }
        };

        public final Consumer<Object> receiveAttachFileRequests = signal ->
                addDisposable(attachFile().subscribe(document -> {
                    savedDocument = document;
                    finishWithResult(false);
                }, consumeThrowableAndShowToast));

        public final Consumer<Object> receiveSaveDocumentRequests = signal ->
                addDisposable(saveDocument().subscribe(document -> finishWithResult(false), consumeThrowableAndShowToast));

        public final Consumer<Object> receivePrintDocumentRequests = signal ->
                addDisposable(print().subscribe(RxUtils.ACTION_NOOP, consumeThrowableAndShowToast));

        /**
         * The action is never supported here (see allowableActions), so its button is not shown.
         */
        public final Consumer<Object> receiveSendDocumentToPharmacyRequests = signal -> {
        };

        public final Consumer<Object> receiveSubmitModelRequests = signal -> submit();

        public final Consumer<Object> receiveShareDocumentRequests = signal ->
                addDisposable(share().subscribe(RxUtils.ACTION_NOOP, consumeThrowableAndShowToast));

        private RxConsumers() {
        }
    }

    /**
     * The constructor is private, so this factory is the only way to build the view model.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        private final DocumentPreviewViewController.Factory documentPreviewViewControllerFactory;

        @Inject
        public Factory(ViewModelCommonInjectables injectables, DocumentPreviewViewController.Factory documentPreviewViewControllerFactory) {
            this.injectables = injectables;
            this.documentPreviewViewControllerFactory = documentPreviewViewControllerFactory;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes such as ViewModel itself.
            if (!modelClass.isAssignableFrom(DocumentPreviewActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + DocumentPreviewActivityViewModel.class.getName());
            }
            return (T) new DocumentPreviewActivityViewModel(injectables, documentPreviewViewControllerFactory);
        }
    }

    /**
     * Lists the templates of the previewed document type by name; the positive result is the URI
     * of the template picked.
     */
    public static class ChooseTemplateDialogViewModel extends DialogViewModel<ChooseTemplateDialogViewModel.Input, Uri, Void> {
        private final CyreNixApplication app;
        private Uri selectedTemplateUri;

        public ChooseTemplateDialogViewModel(CyreNixApplication app) {
            this.app = app;
        }

        public final Consumer<Integer> receiveTemplateNameUpdate = new Consumer<Integer>() {
            @Override
            public void accept(Integer newSelectionIndex) {
                // The index comes from the name list, so this works only while templateNames and
                // templateUris stay in the same order; an out-of-range index throws.
                selectedTemplateUri = input.templateUris.get(newSelectionIndex);
                setCanDoPositiveAction(true);
            }
        };

        public List<String> getTemplateNames() {
            return input.templateNames;
        }

        @Override
        public void setInput(Input input) {
            super.setInput(input);
            // The active template is preselected; with none, the positive action stays disabled
            // until a pick is made.
            selectedTemplateUri = input.initialTemplateUri;
            setCanDoPositiveAction(selectedTemplateUri != null);
        }

        @Override
        protected Uri createPositiveDialogResult() {
            return selectedTemplateUri;
        }

        public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, ChooseTemplateDialogViewModel> {
            public InputAndObserver(Input input, DialogViewModelObserver<ChooseTemplateDialogViewModel> observer) {
                super(input, observer);
            }

            @Override
            public Class<ChooseTemplateDialogViewModel> getViewModelClass() {
                return ChooseTemplateDialogViewModel.class;
            }
        }

        public static class Factory implements ViewModelProvider.Factory {
            private final CyreNixApplication app;

            @Inject
            public Factory(CyreNixApplication app) {
                this.app = app;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (!modelClass.isAssignableFrom(ChooseTemplateDialogViewModel.class)) {
                    throw new IllegalArgumentException("modelClass must be " + ChooseTemplateDialogViewModel.class.getName());
                }
                return (T) new ChooseTemplateDialogViewModel(app);
            }
        }

        public static class Input implements Parcelable {
            public final List<Uri> templateUris;
            public final List<String> templateNames;
            public final Uri initialTemplateUri;

            public Input(List<Uri> templateUris, List<String> templateNames, Uri initialTemplateUri) {
                this.templateUris = templateUris;
                this.templateNames = templateNames;
                this.initialTemplateUri = initialTemplateUri;
            }

            private Input(Parcel parcel) {
                // Reads in the order writeToParcel writes: URIs, then names, then the initial URI.
                templateUris = parcel.createTypedArrayList(Uri.CREATOR);
                templateNames = parcel.createStringArrayList();
                initialTemplateUri = parcel.readParcelable(Uri.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so the flags are 0.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeTypedList(templateUris);
                parcel.writeStringList(templateNames);
                parcel.writeParcelable(initialTemplateUri, flags);
            }

            public static final Creator<Input> CREATOR = new Creator<Input>() {
                @Override
                public Input createFromParcel(Parcel parcel) {
                    return new Input(parcel);
                }

                @Override
                public Input[] newArray(int size) {
                    return new Input[size];
                }
            };
        }
    }
}
