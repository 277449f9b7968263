/*
 * Backs a patient's invoice list screen: it turns a stream of patient account and invoice pairs
 * into per-invoice display data, status text and loading flags, and carries out the per-invoice
 * actions (take payment, preview, print, share, view a rendered PDF). setControlObservables wires
 * the inputs once: it caches the invoice document type, fetches that type's templates on first
 * activation, resets state when the patient account changes and builds an InvoiceData for each
 * invoice when the view is active. Each InvoiceData reads the shared subjects in Observables, so
 * the document type and template caches must be filled before its view-document action can produce
 * anything. All subscriptions go through addDisposable, so they end with the view model.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.ViewDocumentActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RenderRequest;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;
import com.valvovex.apps.android.cyrenix.views.InvoiceView;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Provider;

import org.javatuples.Pair;

public class PatientInvoicesFragmentViewModel extends FragmentViewModelBase {

    /**
     * Holds every subject the view model writes to; views only get hide() wrappers, so they can
     * read but never push values.
     */
    public class Observables {

        /**
         * Snapshot of the current patient account; absent until the first non-null account
         * arrives, and read synchronously by the action handlers at the moment they fire.
         */
        private final BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable =
                BehaviorSubject.createDefault(Optional.absent());
        /**
         * A SingleSubject keeps only its first onSuccess value, so only the first list from
         * medicalBusinessDocumentTypes decides the cached invoice type; subscribers that arrive
         * before then wait for it.
         */
        private final SingleSubject<Optional<IDocumentType>> cachedInvoiceDocumentType = SingleSubject.create();
        /**
         * Filled once, on first activation; stays pending until then, which keeps
         * allowsViewInvoiceDocument and the view-document chain waiting.
         */
        private final SingleSubject<List<? extends IDocumentTemplate>> cachedInvoiceDocumentTemplates =
                SingleSubject.create();
        private final BehaviorSubject<List<? extends IInvoice>> invoicesObservable =
                BehaviorSubject.createDefault(Collections.emptyList());
        /**
         * Loading flag fed from outside by setControlObservables; the separate loading subject
         * below is driven by the view-document rendering chain.
         */
        private final PublishSubject<Boolean> invoicesLoading = PublishSubject.create();
        private final PublishSubject<Boolean> loading = PublishSubject.create();
        private final PublishSubject<RenderRequest> renderRequests = PublishSubject.create();
        private final BehaviorSubject<CharSequence> invoicesStatus = BehaviorSubject.createDefault("");
        private final BehaviorSubject<List<InvoiceData>> invoiceDataList =
                BehaviorSubject.createDefault(Collections.emptyList());
        private final BehaviorSubject<CharSequence> noInvoicesText = BehaviorSubject.createDefault("");
        private final BehaviorSubject<Boolean> showInvoices = BehaviorSubject.createDefault(false);
        /**
         * Receives invoices returned by a positive payment dialog result; pushed only by
         * receiveReceiveInvoicePaymentRequest.
         */
        private final PublishSubject<IInvoice> invoiceModelUpdates = PublishSubject.create();

        public Observable<List<InvoiceData>> invoiceDataList() {
            return invoiceDataList.hide();
        }

        private Single<Optional<IDocumentType>> invoiceDocumentType() {
            return cachedInvoiceDocumentType.hide();
        }

        public Observable<? extends IInvoice> invoiceModelUpdates() {
            return invoiceModelUpdates.hide();
        }

        public Observable<CharSequence> invoicesStatus() {
            return invoicesStatus.hide();
        }

        public Observable<CharSequence> noInvoicesText() {
            return noInvoicesText.hide();
        }

        /**
         * Both inputs are PublishSubjects, so combineLatest emits nothing until each has emitted
         * at least once after subscription, and values pushed before a subscriber arrives are not
         * replayed to it.
         */
        public Observable<Boolean> loading() {
            return Observable.combineLatest(
                    invoicesLoading,
                    loading,
                    RxUtils.BIFUNCTION_EITHER_TRUE);
        }

        public Observable<RenderRequest> renderRequests() {
            return renderRequests.hide();
        }

        public Observable<Boolean> showInvoices() {
            return showInvoices.hide();
        }

        /**
         * Every subject except the two SingleSubject caches is handed to registerSubject in the
         * base class.
         */
        private Observables() {
            registerSubject(patientAccountObservable);
            registerSubject(invoicesObservable);
            registerSubject(invoicesLoading);
            registerSubject(loading);
            registerSubject(renderRequests);
            registerSubject(invoicesStatus);
            registerSubject(invoiceDataList);
            registerSubject(noInvoicesText);
            registerSubject(showInvoices);
            registerSubject(invoiceModelUpdates);
        }
    }

    /**
     * Per-invoice state and actions for one row; the invoice is held in a BehaviorSubject so every
     * display stream below re-derives its text from the latest value and ends when the subject is
     * completed during a list rebuild.
     */
    public class InvoiceData {

        private final BehaviorSubject<IInvoice> invoice;
        /**
         * Wraps the encounter fetch for this invoice; it is consumed as a Single both by
         * launchDocumentPreview and by the view-document chain.
         */
        private final InvalidatableSingleCache<Optional<IPatientEncounter>> patientEncounterCache;

        public final InvoiceView.ControlObservables controlObservables;

        /**
         * Expects invoice.getEncounter() to be non-null, since its URI is read here while the row
         * is built.
         */
        private InvoiceData(IInvoice invoice) {
            this.invoice = BehaviorSubject.createDefault(invoice);
            this.patientEncounterCache =
                    new InvalidatableSingleCache<>(
                            patientService.fetchEncounter(invoice.getEncounter().getURI())
                                    .map(RxUtils.functionIdentity()));
            // Each text stream maps the current invoice through an InvoiceHelper builder with the
            // view model's locale and app context.
            this.controlObservables = new InvoiceView.ControlObservablesAdapter() {
                @Override
                public Observable<? extends CharSequence> content() {
                    return InvoiceData.this.invoice.map(invoice ->
                            InvoiceHelper.buildInvoiceContentDisplay(
                                    invoice,
                                    locale,
                                    app));
                }

                @Override
                public Observable<? extends CharSequence> subCaptionText() {
                    return InvoiceData.this.invoice.map(invoice ->
                            InvoiceHelper.buildInvoiceSubCaptionDisplay(invoice, app));
                }

                @Override
                public Observable<? extends CharSequence> titleBarText() {
                    return InvoiceData.this.invoice.map(invoice ->
                            InvoiceHelper.buildInvoiceTitleTextDisplay(invoice, locale, app));
                }

                // Follows the invoice's own flag, so a newer invoice value pushed into the subject
                // can turn the payment action on or off.
                @Override
                public Observable<Boolean> allowsReceivePayment() {
                    return InvoiceData.this.invoice.map(IInvoice::isCanReceivePayments);
                }

                // Editing, sending and deleting are never offered from this screen; each always
                // emits a single false.
                @Override
                public Observable<Boolean> allowsEditInvoice() {
                    return Observable.just(false);
                }

                @Override
                public Observable<Boolean> allowsSendInvoice() {
                    return Observable.just(false);
                }

                @Override
                public Observable<Boolean> allowsDeleteInvoice() {
                    return Observable.just(false);
                }

                // Emits only after the template cache is filled on first activation: true when at
                // least one template exists, false when the type is absent or has no templates.
                @Override
                public Observable<Boolean> allowsViewInvoiceDocument() {
                    return observables.cachedInvoiceDocumentTemplates
                            .map(templates -> !templates.isEmpty())
                            .toObservable();
                }
            };
        }

        /**
         * Opens the payment dialog for the current invoice; a positive result is pushed to
         * invoiceModelUpdates, while a cancelled dialog or an error completes quietly, with no
         * toast, unlike the preview actions below.
         */
        public final Consumer<? super Object> receiveReceiveInvoicePaymentRequest =
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        addDisposable(
                                openDialogMaybeWithPositiveResult(
                                        invoice.getValue(),
                                        ReceiveInvoicePaymentDialogViewModel.InputAndObserver.FACTORY)
                                        .doOnSuccess(observables.invoiceModelUpdates::onNext)
                                        .onErrorComplete()
                                        .ignoreElement()
                                        .subscribe());
                    }
                };

        /**
         * Preview, print and share differ only in the action passed to launchDocumentPreview; any
         * error is shown as a toast and then swallowed so the stream completes.
         */
        public final Consumer<? super Object> receivePreviewInvoiceRequest =
                o -> addDisposable(
                        launchDocumentPreview(IntentsAndBundles.DocumentPreviewAction.View)
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .subscribe());

        public final Consumer<? super Object> receivePrintInvoiceRequest =
                o -> addDisposable(
                        launchDocumentPreview(IntentsAndBundles.DocumentPreviewAction.Print)
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .subscribe());

        public final Consumer<? super Object> receiveShareInvoiceRequest =
                o -> addDisposable(
                        launchDocumentPreview(IntentsAndBundles.DocumentPreviewAction.Share)
                                .doOnError(consumeThrowableAndShowToast)
                                .onErrorComplete()
                                .subscribe());

        /**
         * Renders the invoice into a PDF with the chosen template and opens it in an external
         * viewer, showing the loading flag meanwhile.
         */
        public final Consumer<? super Object> receiveViewInvoiceDocumentRequest =
                new Consumer<Object>() {

                    @Override
                    public void accept(Object event) throws Exception {
                        // The account is captured when the request arrives, so a later account
                        // change does not alter a render already in progress.
                        final IPatientAccount patientAccount =
                                observables.patientAccountObservable.getValue().orNull();
                        // An absent invoice document type unwraps to an empty Maybe, so the chain
                        // completes with no toast and no render.
                        addDisposable(
                                observables.cachedInvoiceDocumentType.flatMapMaybe(
                                        RxUtils.functionUnwrapOptionalOrEmptyIfAbsent())
                                        .flatMapSingle(documentType ->
                                                observables.cachedInvoiceDocumentTemplates
                                                        .map(documentTemplates ->
                                                                Pair.with(documentType, documentTemplates)))
                                        .flatMapMaybe(documentTypeAndTemplatesContainer -> {
                                            final IDocumentType documentType =
                                                    documentTypeAndTemplatesContainer.getValue0();
                                            final List<? extends IDocumentTemplate> documentTemplates =
                                                    documentTypeAndTemplatesContainer.getValue1();
                                            // No templates for the type means there is nothing to
                                            // render; the chain ends quietly.
                                            if (documentTemplates.isEmpty()) {
                                                return Maybe.empty();
                                            }
                                            // Template choice: the user's saved active template
                                            // for this document type if it is still in the fetched
                                            // list, otherwise the first template. For example,
                                            // with templates [A, B] and B saved as active, B is
                                            // used; if the saved URI matches neither, A is used.
                                            IDocumentTemplate documentTemplate = null;
                                            final Uri activeDocumentTemplateUri =
                                                    PreferencesHelper.getActiveDocumentTemplateUri(
                                                            documentType.getURI(),
                                                            authenticatedUserUri,
                                                            app);
                                            if (activeDocumentTemplateUri != null) {
                                                documentTemplate = PatientAccountHelper.findDocumentTemplateInList(
                                                        activeDocumentTemplateUri,
                                                        documentTemplates);
                                            }
                                            if (documentTemplate == null) {
                                                documentTemplate = documentTemplates.get(0);
                                            }
                                            return Maybe.just(
                                                    Pair.with(documentType, documentTemplate));
                                        })
                                        .flatMapSingle(documentTypeAndTemplateContainer -> {
                                            final DocumentModelFactory.Builder documentModelBuilder =
                                                    documentModelFactory.createBuilder(
                                                            documentTypeAndTemplateContainer.getValue0(),
                                                            invoice.getValue());
                                            // Patient's preferred language first, then the document type language, then the app locale
                                            final Locale patientPreferredLocale =
                                                    patientAccount != null && patientAccount.getPatient() != null ?
                                                            LocalesHelper.getLocaleForBCP47LanguageTag(
                                                                    patientAccount.getPatient().getPreferredLanguage(),
                                                                    app) :
                                                            null;
                                            // Example of the locale order: a patient with no
                                            // patient record gives a null first choice, so a saved
                                            // document-type language is used if set, and otherwise
                                            // the view model's locale.
                                            final Locale documentTypeLanguage =
                                                    PreferencesHelper.getDocumentTypeLanguage(
                                                            documentTypeAndTemplateContainer.getValue0().getURI(),
                                                            authenticatedUserUri,
                                                            app);
                                            final Locale pickInvoiceLocale =
                                                    Utils.firstNonNull(
                                                            patientPreferredLocale,
                                                            documentTypeLanguage,
                                                            locale);
                                            documentModelBuilder.setLocale(pickInvoiceLocale);
                                            documentModelBuilder.setPatientAccount(patientAccount);
                                            // Waits on the encounter fetch; an absent encounter is
                                            // passed to the builder as null rather than stopping
                                            // the render.
                                            return patientEncounterCache.map(optionalEncounter -> {
                                                // Prescription-specific
                                                {
                                                    // The prescription options come from the signed-in
                                                    // user's preferences and are read fresh for every
                                                    // render, so changed settings apply to the next view
                                                    // request.
                                                    final DocumentModel documentModel =
                                                            documentModelBuilder
                                                                    .setPatientEncounter(
                                                                            optionalEncounter.orNull())
                                                                    .setUseGenericsWhenAvailable(
                                                                            PreferencesHelper
                                                                                    .isPrescriptionAllowGenericsOnly(
                                                                                            authenticatedUserUri,
                                                                                            app))
                                                                    .setOmitDefaultStandardInstructionsInShorthand(
                                                                            PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(
                                                                                    authenticatedUserUri,
                                                                                    app))
                                                                    .setUseShorthandNotation(
                                                                            PreferencesHelper.isUsePrescriptionShorthandNotation(
                                                                                    authenticatedUserUri,
                                                                                    app))
                                                                    .build();
                                                    // The template's JSON content is parsed here and
                                                    // paired with the built model for rendering.
                                                    return Pair.with(
                                                            documentModel,
                                                            DocumentTemplate.forJson(
                                                                    documentTypeAndTemplateContainer.getValue1()
                                                                            .getContent()));
                                                }
                                            });
                                        })
                                        .flatMapCompletable(documentModelAndTemplateContainer ->
                                                Completable.using(
                                                        () -> {
                                                            final String fileName =
                                                                    Utils.createFileNameWithExtensionForMediaType(
                                                                            InvoiceHelper.getDocumentFileName(
                                                                                    invoice.getValue(),
                                                                                    patientAccount.getPatient(),
                                                                                    app),
                                                                            "application/pdf");
                                                            return new File(
                                                                    Utils.getTemporaryContentCacheDir(app),
                                                                    fileName);
                                                        },
                                                        destinationFile ->
                                                                RenderRequest.createAndExecute(
                                                                        destinationFile,
                                                                        documentModelAndTemplateContainer.getValue1(),
                                                                        documentModelAndTemplateContainer.getValue0(),
                                                                        false,
                                                                        documentModelAndTemplateContainer.getValue0()
                                                                                .getPatientAccount().getMedicalBusinessUri(),
                                                                        authenticatedUserUri,
                                                                        velocityServiceHelperProvider,
                                                                        observables.renderRequests
                                                                )
                                                                        .flatMapCompletable(
                                                                                pdfFile -> viewFileUsingExternalApplication(
                                                                                        new ViewDocumentActivityRequest.Request(
                                                                                                pdfFile,
                                                                                                "application/pdf")
                                                                                )
                                                                        ),
                                                        File::delete
                                                )
                                        )
                                        .subscribeOn(viewModelControllerScheduler)
                                        .doOnSubscribe(disposable -> observables.loading.onNext(true))
                                        .doOnError(consumeThrowableAndShowToast)
                                        .onErrorComplete()
                                        .doAfterTerminate(() -> observables.loading.onNext(false))
                                        .subscribe());
                    }
                };

        /**
         * Waits for both the cached document type and the encounter; an absent document type
         * becomes an error carrying a user-facing message, which callers show as a toast.
         */
        private Completable launchDocumentPreview(IntentsAndBundles.DocumentPreviewAction displayAction) {
            return Single.zip(
                    observables.invoiceDocumentType(),
                    patientEncounterCache,
                    (optionalDocumentType, optionalPatientEncounter) ->
                            Pair.with(optionalDocumentType.orNull(), optionalPatientEncounter.orNull()))
                    .flatMap(documentAndEncounter -> {
                        if (documentAndEncounter.getValue0() == null) {
                            return Single.error(
                                    new Exception(
                                            app.getString(
                                                    R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
                        }
                        final IPatientAccount patientAccount =
                                observables.patientAccountObservable.getValue().orNull();
                        // The request carries a copy of the current invoice, the current account
                        // and the encounter URI when one exists; printing and sharing are allowed
                        // while submitting, saving and sending are not.
                        final DocumentPreviewActivityRequest.Request documentPreviewRequest =
                                new DocumentPreviewActivityRequest.Request(
                                        displayAction,
                                        documentAndEncounter.getValue0(),
                                        null,
                                        patientAccount,
                                        documentAndEncounter.getValue1() != null ?
                                                documentAndEncounter.getValue1().getURI() :
                                                null,
                                        null,
                                        null,
                                        null,
                                        IInvoice.Default.CopyHelpers.copyOf(invoice.getValue())
                                )
                                        .setAllowPrint(true)
                                        .setAllowShare(true)
                                        .setAllowSubmit(false)
                                        .setAllowSave(false)
                                        .setPrintRequiresSend(false)
                                        .setSendBeforePrint(false);
                        // The activity's result is dropped by ignoreElement; only completion or
                        // failure of the launch matters to callers.
                        return launchActivity(
                                documentPreviewRequest,
                                DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY
                        );
                    })
                    .ignoreElement();
        }
    }

    /**
     * Builds the view model from injected dependencies for ViewModelProvider.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;
        private final DocumentModelFactory documentModelFactory;

        @Inject
        public Factory(ViewModelCommonInjectables injectables,
                       DocumentModelFactory documentModelFactory) {
            this.injectables = injectables;
            this.documentModelFactory = documentModelFactory;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts any class the view model can be assigned to, so ViewModel.class passes as
            // well; an unrelated class throws.
            if (!modelClass.isAssignableFrom(PatientInvoicesFragmentViewModel.class)) {
                throw new IllegalArgumentException(
                        "modelClass must be " + PatientInvoicesFragmentViewModel.class.getName());
            }
            //noinspection unchecked
            return (T) new PatientInvoicesFragmentViewModel(injectables, documentModelFactory);
        }
    }

    /**
     * Passed through to RenderRequest so each render can obtain its own VelocityServiceHelper.
     */
    private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;
    private final DocumentModelFactory documentModelFactory;
    private final PatientService patientService;

    /**
     * Created last in the constructor; InvoiceData rows and action handlers read it, so it must
     * exist before setControlObservables runs.
     */
    public final Observables observables;

    private PatientInvoicesFragmentViewModel(ViewModelCommonInjectables injectables,
                                             DocumentModelFactory documentModelFactory) {
        super(injectables);
        this.patientService = injectables.patientService;
        this.documentModelFactory = documentModelFactory;
        this.velocityServiceHelperProvider = injectables.velocityServiceHelperProvider;
        this.observables = new Observables();
    }

    /**
     * Wires all inputs for the screen; every subscription is tied to the view model through
     * addDisposable. activation drives both the one-time template fetch and the per-list building
     * of InvoiceData rows.
     */
    public void setControlObservables(
            Observable<Pair<ServicePatientAccountWrapper, List<IInvoice>>> patientAccountAndInvoices,
            Observable<List<? extends IDocumentType>> medicalBusinessDocumentTypes,
            Observable<Boolean> invoicesLoading,
            Observable<Boolean> activation) {

        //
        // Cache the standard invoice document type
        //
        addDisposable(
                medicalBusinessDocumentTypes.map(documentTypes ->
                        Optional.fromNullable(
                                PatientAccountHelper.findStandardDocumentTypeInList(
                                        IDocumentType.StandardType.Invoice,
                                        documentTypes
                                )))
                        .subscribe(observables.cachedInvoiceDocumentType::onSuccess));

        //
        // Fetch and cache the templates of the invoice document type, the first time it is shown
        //
        addDisposable(
                activation.filter(activated -> activated)
                        .take(1)
                        .lastElement()

                        // Retrieve all templates for the invoice document type
                        .flatMapSingle(activated -> observables.cachedInvoiceDocumentType)
                        .flatMap(optionalInvoiceDocumentType -> {
                            // With no invoice document type the cache is filled with an empty
                            // list, which makes allowsViewInvoiceDocument emit false instead of
                            // waiting forever.
                            if (!optionalInvoiceDocumentType.isPresent()) {
                                return Single.just(Collections.<IDocumentTemplate>emptyList());
                            }
                            return medicalBusinessService.fetchDocumentTypeTemplates(
                                    optionalInvoiceDocumentType.get().getURI());
                        })
                        .subscribe(observables.cachedInvoiceDocumentTemplates::onSuccess));

        //
        // Turn the patient account invoices into invoice data
        //
        addDisposable(
                patientAccountAndInvoices

                        // Reset state when the patient account changes
                        .doOnNext(patientAccountAndInvoices1 -> {
                            // Compares the stored account with the incoming one and clears the row
                            // list whenever the account changes. Cases: none to none does nothing;
                            // none to some stores it; some to none stores absent; some to another
                            // URI stores the new one; the same URI keeps the stored object
                            // unchanged.
                            final IPatientAccount patientAccount =
                                    observables.patientAccountObservable.getValue().orNull();
                            final IPatientAccount newPatientAccount;
                            {
                                final ServicePatientAccountWrapper servicePatientAccount =
                                        patientAccountAndInvoices1.getValue0();
                                if (servicePatientAccount != null) {
                                    newPatientAccount = servicePatientAccount.unwrap();
                                } else {
                                    newPatientAccount = null;
                                }
                            }
                            if (patientAccount == null) {
                                if (newPatientAccount == null) {
                                    return;
                                }
                                observables.patientAccountObservable.onNext(
                                        Optional.of(newPatientAccount));
                                observables.invoiceDataList.onNext(
                                        Collections.emptyList());
                            } else {
                                if (newPatientAccount == null) {
                                    observables.patientAccountObservable.onNext(
                                            Optional.absent());
                                    observables.invoiceDataList.onNext(
                                            Collections.emptyList());
                                } else if (!IModel.Helpers.areModelURIsEqual(patientAccount, newPatientAccount)) {
                                    observables.patientAccountObservable.onNext(
                                            Optional.of(newPatientAccount));
                                    observables.invoiceDataList.onNext(
                                            Collections.emptyList());
                                }
                            }
                        })
                        .flatMap(patientAccountAndInvoices1 -> {
                            // Pairs without an account stop here, so the invoice status and rows
                            // keep whatever the reset above left.
                            if (patientAccountAndInvoices1.getValue0() == null) {
                                return Observable.empty();
                            }
                            return Observable.just(patientAccountAndInvoices1);
                        })
                        .doOnNext(patientAccountAndInvoices12 -> {
                            // A null invoice list is treated as empty.
                            final List<? extends IInvoice> invoices =
                                    Utils.emptyListIfNull(patientAccountAndInvoices12.getValue1());
                            observables.invoicesObservable.onNext(invoices);
                            // No invoices: the empty-state text names the patient, the status is
                            // blank and the list is hidden. This reads the patient from the
                            // account, so it must be present here.
                            if (invoices.isEmpty()) {
                                final IPatientAccount servicePatientAccount1 =
                                        patientAccountAndInvoices12.getValue0().unwrap();
                                final IPatient patient = servicePatientAccount1.getPatient();
                                observables.noInvoicesText.onNext(
                                        app.getString(
                                                R.string.text_invoices_no_entries,
                                                patient.getFullName()));
                                observables.invoicesStatus.onNext("");
                                observables.showInvoices.onNext(false);
                            } else {
                                // Only a positive total shows the amount owed, formatted in the
                                // currency of the first invoice; for example a total of 30 shows
                                // that amount with the alert icon, while 0 shows the paid-in-full
                                // text with the green check.
                                final BigDecimal totalReceivables =
                                        InvoiceHelper.getTotalReceivables(invoices);
                                final CharSequence invoicesStatus;
                                if (totalReceivables.compareTo(BigDecimal.ZERO) > 0) {
                                    invoicesStatus =
                                            Utils.createTextWithIcon(
                                                    app.getString(
                                                            R.string.text_patient_invoice_total_receivables,
                                                            new MonetaryAmount(
                                                                    totalReceivables,
                                                                    invoices.get(0).getTotalPaymentDue().currency
                                                            ).getFormattedValue(true, app)),
                                                    R.drawable.icon_alert,
                                                    app);
                                } else {
                                    invoicesStatus =
                                            Utils.createTextWithIcon(
                                                    app.getString(R.string.text_patient_invoice_all_paid_in_full),
                                                    R.drawable.icon_check_green,
                                                    app);
                                }
                                observables.noInvoicesText.onNext("");
                                observables.invoicesStatus.onNext(invoicesStatus);
                                observables.showInvoices.onNext(true);
                            }
                        })
                        .map(patientAccountAndInvoices1 ->
                                Utils.emptyListIfNull(patientAccountAndInvoices1.getValue1()))
                        .switchMap(new Function<List<? extends IInvoice>, Observable<List<InvoiceData>>>() {

                            // Per-list flag, reset on each new list, so each list is turned into
                            // rows at most once however often activation toggles.
                            boolean invoiceDataEmitted;

                            @Override
                            public Observable<List<InvoiceData>> apply(List<? extends IInvoice> filteredInvoices) {
                                invoiceDataEmitted = false;
                                // Build the invoice data only once per invoices list, the first
                                // time the view is shown, completing the previous invoice data
                                return activation.distinctUntilChanged()
                                        .filter(RxUtils.PREDICATE_TRUE)
                                        .flatMap(b -> {
                                            // After the first build for this list, later
                                            // false-to-true activation changes produce nothing,
                                            // which keeps the current rows and their subjects
                                            // alive.
                                            if (invoiceDataEmitted) {
                                                return Observable.empty();
                                            }

                                            // Cleanup ListData
                                            for (InvoiceData invoiceData : observables.invoiceDataList.getValue()) {
                                                invoiceData.invoice.onComplete();
                                            }

                                            invoiceDataEmitted = true;
                                            List<InvoiceData> listData = new ArrayList<>(filteredInvoices.size());
                                            for (IInvoice filteredInvoice : filteredInvoices) {
                                                listData.add(new InvoiceData(filteredInvoice));
                                            }
                                            return Observable.just(listData);
                                        });
                            }
                        })
                        .doOnNext(observables.invoiceDataList::onNext)
                        .ignoreElements()
                        .subscribeOn(viewModelControllerScheduler)
                        .subscribe());

        //
        // Forward the invoices loading state
        //
        addDisposable(
                invoicesLoading.distinctUntilChanged().subscribe(observables.invoicesLoading::onNext));
    }
}
