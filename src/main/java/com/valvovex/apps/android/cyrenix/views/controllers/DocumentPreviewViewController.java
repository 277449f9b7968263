/*
 * Drives a reactive document preview. When a document type is set, it fetches the type's
 * renderable templates and picks an active one. It then combines template parameter values, page
 * drawings, locale and prescription display options with patient model data into a DocumentModel,
 * and turns each model into preview data through a layout step. A second pipeline prepares the
 * model data first: it resolves the patient account and, where allowed, attaches EHR entries
 * before the template pipeline uses it. The view sends input through RxConsumers and the public
 * setters, reads state through Observables, and must perform every LayoutRequest it receives by
 * calling doLayout, because the pipeline waits for that result. Settings changed during a preview
 * are saved to PreferencesHelper, and disposal clears temporary drawings and embedded content
 * files.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.FilePickerActivityRequest;
import com.valvovex.apps.android.cyrenix.common.ViewModelDelegate;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.common.viewmodels.ViewModelBase;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RenderRequest;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.template.DocumentModel;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;
import com.valvovex.apps.android.cyrenix.template.DocumentTemplate;
import com.valvovex.apps.android.cyrenix.template.EmbeddedObject;
import com.valvovex.apps.android.cyrenix.template.PageInfo;
import com.valvovex.apps.android.cyrenix.template.TemplateObject;
import com.valvovex.apps.android.cyrenix.velocity.VelocityScriptUtilsExt;
import com.valvovex.apps.android.cyrenix.velocity.VelocityServiceHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.velocity.VelocityContext;
import org.javatuples.Pair;

/**
 * Instances come only from Factory.create, since the constructor is private.
 */
@SuppressWarnings("unused")
public class DocumentPreviewViewController extends ViewControllerBase
{
	/**
	 * Documents offered in the choose-content dialog when an embedded object is tapped; each
	 * setModelData call replaces the list, and a null argument becomes an empty list, so it is
	 * never null.
	 */
	private List<IPatientAccountDocument> activeEncounterDocuments = Collections.emptyList();
	/**
	 * Read only when a new document type arrives, to look up the patient's preferred language, so
	 * setModelData must be called before setDocumentTypeAndInitialTemplateUri for that language to
	 * take effect.
	 */
	private IPatientAccount patientAccount;
	/**
	 * Sentinel compared by identity in doOnError and retryWhen, so it must stay this single
	 * instance; an equal exception created elsewhere would not trigger the retry.
	 */
	private final Exception EXCEPTION_INVALID_TEMPLATE_PARAMETERS = new Exception("invalid template parameters");
	private final DocumentModelFactory documentModelFactory;
	private final MedicalBusinessService medicalBusinessService;
	private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;
	private final PatientService patientService;
	private final TemplateParameter.Evaluator templateParameterEvaluator;
	/**
	 * Single error that renderDocument returns for any failure, including a failure inside the
	 * render itself.
	 */
	private final IOException EXCEPTION_PREVIEWDATAUNAVAILABLE = new IOException("document preview data is unavailable");
	/**
	 * Message-only preview shown when there is no model data or no patient account; it is built
	 * once in the constructor and reused by reference.
	 */
	private final PreviewData PREVIEWDATANODATA;
	private final PreviewData PREVIEWDATANOTEMPLATE;
	public final Observables observables;
	public final RxConsumers consumers = new RxConsumers();

	private DocumentPreviewViewController(DocumentModelFactory documentModelFactory,
		CyreNixApplication app,
		MedicalBusinessService medicalBusinessService,
		PatientService patientService,
		ViewModelDelegate viewModelDelegate,
		TemplateParameter.Evaluator templateParameterEvaluator,
		Provider<VelocityServiceHelper> velocityServiceHelperProvider)
	{
		super(app, viewModelDelegate);
		this.documentModelFactory = documentModelFactory;
		this.medicalBusinessService = medicalBusinessService;
		this.patientService = patientService;
		this.templateParameterEvaluator = templateParameterEvaluator;
		this.velocityServiceHelperProvider = velocityServiceHelperProvider;
		// Both message strings are resolved once, so a later change of the app's language does not
		// update them.
		this.PREVIEWDATANODATA = new PreviewData(app.getString(R.string.text_preview_no_data));
		this.PREVIEWDATANOTEMPLATE = new PreviewData(app.getString(R.string.text_preview_no_template));
		observables = new Observables();
		// Registering the Observables lets disposing the controller also run Observables.onDispose
		// and drop the pipeline subscriptions made in its constructor.
		addDisposable(observables);
		// On disposal, the temporary page drawings and embedded content files saved for the
		// authenticated user during this preview are removed from preferences.
		addDisposable(Disposables.fromRunnable(() ->
		{
			PreferencesHelper.removeTemporaryDocumentPageDrawings(authenticatedUserUri, app);
			PreferencesHelper.clearTemporaryDocumentEmbeddedContentFiles(authenticatedUserUri, app);
		}));
	}

	/**
	 * Holds the controller's state as subjects and builds the two pipelines in its constructor.
	 * The subject fields are private to the outer class, so views read them only through the
	 * accessor methods, which return hide() views that cannot be cast back and fed.
	 */
	public class Observables extends SimpleDisposable
	{
		/**
		 * The (null, null) default makes the first emission a reset that the filter below drops,
		 * so nothing is fetched until a real document type is set.
		 */
		private final BehaviorSubject<Pair<IDocumentType, Uri>> documentTypeAndInitialTemplateUriSubject = BehaviorSubject.createDefault(Pair.with(null, null));
		/**
		 * A PublishSubject keeps no value, so template URIs sent before the current type's
		 * template list has loaded are lost and the initial template choice applies instead.
		 */
		private final PublishSubject<Optional<Uri>> documentTemplateUriSubject = PublishSubject.create();
		private final BehaviorSubject<Optional<DocumentModelData>> modelDataSubject = BehaviorSubject.createDefault(Optional.absent());
		private final BehaviorSubject<Optional<Locale>> locale = BehaviorSubject.createDefault(Optional.absent());
		/**
		 * Value0 means "use shorthand notation" and value1 means "omit default standard
		 * instructions in shorthand"; (false, true) is the default that is restored on reset.
		 */
		private final BehaviorSubject<Pair<Boolean, Boolean>> useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand = BehaviorSubject.createDefault(Pair.with(false, true));
		private final BehaviorSubject<Boolean> useGenericsWhenAvailable = BehaviorSubject.createDefault(false);
		private final PublishSubject<Optional<IPatientAccountDocument>> previewFinished = PublishSubject.create();
		private final BehaviorSubject<List<IDocumentTemplate>> allDocumentTemplates = BehaviorSubject.createDefault(Collections.emptyList());
		private final BehaviorSubject<Optional<IDocumentType>> activeDocumentType = BehaviorSubject.createDefault(Optional.absent());
		private final BehaviorSubject<Optional<IDocumentTemplate>> activeTemplate = BehaviorSubject.createDefault(Optional.absent());
		private final BehaviorSubject<Boolean> allowTemplateSwitch = BehaviorSubject.createDefault(true);
		/**
		 * Model data after processing, with the resolved patient account and EHR entries; the
		 * template pipeline reads from here, and updateModel writes here directly.
		 */
		private final BehaviorSubject<Optional<DocumentModelData>> activeDocumentModelData = BehaviorSubject.createDefault(Optional.absent());
		private final BehaviorSubject<Optional<DocumentModel>> activeDocumentModel = BehaviorSubject.createDefault(Optional.absent());
		private final BehaviorSubject<PreviewData> previewData = BehaviorSubject.createDefault(PREVIEWDATANODATA);
		/**
		 * Has no default, so initialPreviewDataAvailable waits for the first real preview rather
		 * than the placeholder.
		 */
		private final BehaviorSubject<Object> initialPreviewDataAvailableSignal = BehaviorSubject.create();
		private final BehaviorSubject<List<DocumentPageDrawing>> drawings = BehaviorSubject.createDefault(Collections.emptyList());
		private final BehaviorSubject<Rect> documentRect = BehaviorSubject.createDefault(new Rect());
		/**
		 * 1-based page number; receivePageChanges converts the view's 0-based index.
		 */
		private final BehaviorSubject<Integer> activePageNo = BehaviorSubject.createDefault(1);
		/**
		 * Each emitted request must be laid out by a subscriber through doLayout; until it is, the
		 * preview pipeline for that model stays pending.
		 */
		private final PublishSubject<LayoutRequest> layoutRequests = PublishSubject.create();
		private final PublishSubject<RenderRequest> renderRequests = PublishSubject.create();
		private final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.createDefault(false);
		private final BehaviorSubject<Boolean> noTemplatesIndicator = BehaviorSubject.createDefault(false);
		private final PublishSubject<String> errorMessages = PublishSubject.create();
		private final PublishSubject<Object> templateCannotBeRenderedSignals = PublishSubject.create();
		private final PublishSubject<Object> launchEditTemplateParametersDialogSignals = PublishSubject.create();
		private final BehaviorSubject<Boolean> allowFreeDrawing = BehaviorSubject.createDefault(true);
		private final BehaviorSubject<Boolean> freeDrawingMode = BehaviorSubject.createDefault(false);
		private final PublishSubject<Object> clearDrawingPadSignals = PublishSubject.create();
		private final PublishSubject<Object> refreshShorthandNotationButtonSignals = PublishSubject.create();
		private final PublishSubject<Object> refreshAllowGenericsButtonSignals = PublishSubject.create();
		private final BehaviorSubject<Boolean> allowSignature = BehaviorSubject.createDefault(true);
		private final PublishSubject<String> showAlertDialogSignals = PublishSubject.create();
		/**
		 * Each emission carries the action to run after a signature is captured;
		 * receiveUpdateSignatureRequests supplies one that refreshes the preview.
		 */
		private final PublishSubject<Completable> showCaptureSignatureDialogSignals = PublishSubject.create();
		private final PublishSubject<Pair<ChooseContentDialogViewModel.Input, Function<ViewModelBase.DialogResponse<ChooseContentDialogViewModel.Result, ChooseContentDialogViewModel.Result>, Completable>>> showChooseContentDialogSignals = PublishSubject.create();
		private final PublishSubject<Pair<Locale, Function<Locale, Completable>>> showChooseLanguageDialogSignals = PublishSubject.create();
		private final PublishSubject<GenericDialogViewModel.InputAndObserver> showConfirmationDialogSignals = PublishSubject.create();
		private final PublishSubject<Object> refreshPreviewSignals = PublishSubject.create();

		private Observables()
		{
			// Setting the same type and initial template URI again is ignored, because both parts
			// of the pair are compared.
			addDisposable(documentTypeAndInitialTemplateUriSubject.distinctUntilChanged((previous, current) ->
				Utils.areObjectsEqual(previous.getValue0(), current.getValue0(), true) && Utils.areObjectsEqual(previous.getValue1(), current.getValue1(), true))
				
				.doOnNext(documentTypeAndInitialTemplateUriPair ->
				{
					IDocumentType documentType = documentTypeAndInitialTemplateUriPair.getValue0();
					// A null type resets every dependent subject to its default and shows the
					// no-data message; the filter below then keeps the pair away from template
					// loading.
					if (documentType == null)
					{
						activeDocumentType.onNext(Optional.absent());
						activeTemplate.onNext(Optional.absent());
						activeDocumentModel.onNext(Optional.absent());
						locale.onNext(Optional.absent());
						useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.onNext(Pair.with(false, true));
						useGenericsWhenAvailable.onNext(false);
						previewData.onNext(PREVIEWDATANODATA);
					}
					else
					{
						Uri documentTypeUri = documentType.getURI();
						// Loading stays true until the next preview data reaches the final
						// doOnNext below.
						loadingSubject.onNext(true);
						activeDocumentType.onNext(Optional.of(documentType));
						Locale languageLocale = null;
						// The language is chosen in this order: the patient's preferred BCP 47
						// tag, then the language saved for this document type; if neither
						// resolves, the locale stays absent.
						if ((patientAccount != null) && (patientAccount.getPatient() != null)) languageLocale = LocalesHelper.getLocaleForBCP47LanguageTag(patientAccount.getPatient().getPreferredLanguage(), app);
						if (languageLocale == null) languageLocale = PreferencesHelper.getDocumentTypeLanguage(documentTypeUri, authenticatedUserUri, app);
						locale.onNext(Optional.fromNullable(languageLocale));
						useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.onNext(Pair.with(PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, app), PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, app)));
						useGenericsWhenAvailable.onNext(PreferencesHelper.isPrescriptionAllowGenericsOnly(authenticatedUserUri, app));
					}
				})
				
				.filter(documentTypeAndInitialTemplateUriPair -> documentTypeAndInitialTemplateUriPair.getValue0() != null)
				
				.switchMap(documentTypeAndInitialTemplateUriPair -> {
					IDocumentType documentType = documentTypeAndInitialTemplateUriPair.getValue0();
					Uri documentTypeUri = documentType.getURI();
					IDocumentType.StandardType standardType = documentType.getStandardType();
					return medicalBusinessService.fetchDocumentTypeTemplates(documentTypeUri)
						.observeOn(AndroidSchedulers.mainThread())
						.doOnSuccess(allDocumentTemplatesList ->
						{
							// Only templates that can be rendered here are kept; an empty result
							// shows the no-template message, and the filter below ends this branch
							// without further output.
							List<IDocumentTemplate> cyreNixRenderableAllDocumentTemplatesList = PatientAccountHelper.filterCyreNixRenderableDocumentTemplates(allDocumentTemplatesList);
							allDocumentTemplates.onNext(cyreNixRenderableAllDocumentTemplatesList);
							if (cyreNixRenderableAllDocumentTemplatesList.isEmpty())
							{
								noTemplatesIndicator.onNext(true);
								previewData.onNext(PREVIEWDATANOTEMPLATE);
							}
						})
						
						.filter(RxUtils.PREDICATE_NONEMPTYLIST)
						.toObservable()
						
						.switchMap(allDocumentTemplates ->
						{
							// Picks the starting template. Example: with templates [A, B], an
							// initial URI C that is not in the list and a saved URI B, the result
							// is B; if the saved URI were D, the result would fall back to A, the
							// first template.
							Uri initialTemplateUri = documentTypeAndInitialTemplateUriPair.getValue1();
							if (initialTemplateUri != null) if (!containsTemplateUri(allDocumentTemplates, initialTemplateUri)) initialTemplateUri = null;
							if (initialTemplateUri == null)
							{
								Uri activeDocumentTemplateUri = PreferencesHelper.getActiveDocumentTemplateUri(documentTypeUri, authenticatedUserUri, app);
								if (activeDocumentTemplateUri != null) if (!containsTemplateUri(allDocumentTemplates, activeDocumentTemplateUri))
								{
									PreferencesHelper.saveActiveDocumentTemplateUri(documentTypeUri, activeDocumentTemplateUri, authenticatedUserUri, app);
									if (standardType != null) PreferencesHelper.saveActiveStandardDocumentTemplateUri(standardType, activeDocumentTemplateUri, authenticatedUserUri, app);
									activeDocumentTemplateUri = null;
								}
								if (activeDocumentTemplateUri == null) initialTemplateUri = allDocumentTemplates.get(0).getURI();
								else initialTemplateUri = activeDocumentTemplateUri;
							}
							// Emits the initial URI and then each later setDocumentTemplateUri
							// value that belongs to this type's list; distinctUntilChanged drops a
							// reselection of the current template, so no relayout happens.
							return Observable.just(initialTemplateUri)
								
								.concatWith(documentTemplateUriSubject.filter(documentTemplateUriOptional -> documentTemplateUriOptional.isPresent() && containsTemplateUri(allDocumentTemplates, documentTemplateUriOptional.get()))
									
									.map(RxUtils.functionUnwrapOptional()))
								
								.distinctUntilChanged()
								.doOnNext(___ -> loadingSubject.onNext(true))
								
								.map(activeDocumentTemplateUri ->
								{
									// A match is always found, because every URI that reaches this
									// point was either checked with containsTemplateUri or taken
									// from the list itself.
									for (IDocumentTemplate allDocumentTemplate : allDocumentTemplates) if (allDocumentTemplate.getURI().equals(activeDocumentTemplateUri)) return allDocumentTemplate;
									return (IDocumentTemplate) null;
								})
								
								.doOnNext(activeDocumentTemplate ->
								{
									// The choice is saved per document type and, when the type has
									// a standard type, per standard type too, so the next preview
									// starts with it.
									activeTemplate.onNext(Optional.of(activeDocumentTemplate));
									PreferencesHelper.saveActiveDocumentTemplateUri(documentTypeUri, activeDocumentTemplate.getURI(), authenticatedUserUri, app);
									if (standardType != null) PreferencesHelper.saveActiveStandardDocumentTemplateUri(standardType, activeDocumentTemplate.getURI(), authenticatedUserUri, app);
								});
						})
						
						.switchMap(activeDocumentTemplate -> activeDocumentModelData
							
							.doOnNext(modelDataOptional ->
							{
								// A present value with a null patient account shows the no-data
								// message here but still passes the filter below and goes on to
								// build a model.
								if (!modelDataOptional.isPresent() || (modelDataOptional.get().patientAccount == null)) previewData.onNext(PREVIEWDATANODATA);
							})
							.filter(RxUtils.PREDICATE_PRESENT)
							
							.map(RxUtils.functionUnwrapOptional())
							
							.switchMap(modelData ->
							{
								DocumentTemplate documentTemplate = DocumentTemplate.forJson(activeDocumentTemplate.getContent());
								// combineLatest needs one value from each of its five sources
								// before it builds anything; four of them are BehaviorSubjects
								// with defaults, so the parameter source decides when the first
								// model is built, and any later change in a source builds a new
								// model and a new layout.
								return Observable.combineLatest(
									Observable.just(documentTemplate)
										
										.flatMap(documentTemplateValue ->
										{
											// With no parameters, one empty list is emitted and
											// the edit-parameters signal is not subscribed, so
											// edit requests are ignored for this template.
											if (Utils.isEmptyList(documentTemplateValue.parameters)) return Observable.just(Collections.emptyList());
											VelocityContext velocityContext = new VelocityContext();
											VelocityHelper.addCommonContextObjects(velocityContext, VelocityScriptUtilsExt.class);
											// The parameters are evaluated against a fresh
											// Velocity context; the resulting list acts as a
											// shared holder that successful dialog results
											// overwrite in place.
											List initialTemplateParameterAndValueList = Utils.emptyListIfNull(templateParameterEvaluator.generateParametersAndValuesAndAssignInitialValues(documentTemplateValue.parameters, velocityContext));
											return launchEditTemplateParametersDialogSignals
												.map(RxUtils.functionJust(true))
												
												//the template parameter edit dialog is shown initially only if a parameter value failed validation
												.startWith(templateParameterEvaluator.isAtLeastOneParameterValueFailedValidation(initialTemplateParameterAndValueList))
												.flatMapMaybe(showTemplateParameterEditDialog ->
												{
													// With no dialog needed, the current values are
													// emitted unchanged.
													if (!showTemplateParameterEditDialog) return Maybe.just(initialTemplateParameterAndValueList);
													return openDialogMaybeWithPositiveResult(
														EditTemplateParametersDialogViewModel.Input.forParameterAndValuesList(null, null, initialTemplateParameterAndValueList),
														EditTemplateParametersDialogViewModel.InputAndObserver.FACTORY)
														.map(result -> result.parameterAndValueList)
														
														.doOnSuccess(parameterAndValueList ->
														{
															// The list is updated in place, so a later edit
															// request opens the dialog with the latest accepted
															// values.
															initialTemplateParameterAndValueList.clear();
															initialTemplateParameterAndValueList.addAll(parameterAndValueList);
														})
														
														//if the dialog was left without a result, end the chain when all parameter values are valid, else raise an error (which restarts the chain)
														.switchIfEmpty(Maybe.just(initialTemplateParameterAndValueList)
															.flatMap(parameterAndValueList ->
															{
																if (!templateParameterEvaluator.isAtLeastOneParameterValueFailedValidation(initialTemplateParameterAndValueList)) return Maybe.empty();
																else return Maybe.error(EXCEPTION_INVALID_TEMPLATE_PARAMETERS);
															}));
												});
										}),
									drawings,
									
									locale.take(1)
										.concatWith(locale.skip(1).doAfterNext(localeOptional ->
										{
											if (localeOptional.isPresent()) PreferencesHelper.saveDocumentTypeLanguage(documentTypeUri, localeOptional.get(), authenticatedUserUri, app);
										})),
									
									useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand
										.doAfterNext(value ->
										{
											PreferencesHelper.saveUsePrescriptionShorthandNotation(value.getValue0(), authenticatedUserUri, app);
											PreferencesHelper.savePrescriptionOmitDefaultStandardInstructionsInShorthand(value.getValue1(), authenticatedUserUri, app);
										}),
									useGenericsWhenAvailable
										.doAfterNext(value -> PreferencesHelper.savePrescriptionAllowGenericsOnly(value, authenticatedUserUri, app)),
									
									(templateParameterAndValueList, drawingsList, localeOptional, useShorthandNotationAndOmitDefaultStandardInstructionsInShorthandValue, useGenericsWhenAvailableValue) ->
									{
										// Combines the type, the processed model data and the four
										// option values into one immutable-use model for this
										// layout.
										DocumentModel documentModel =
											documentModelFactory
												.createBuilder(documentType, modelData.model)
												.setPatientAccount(modelData.patientAccount)
												.setPatientEncounter(modelData.encounter)
												.setTemplateParameters(templateParameterAndValueList)
												.setDrawings(drawingsList)
												.setLocale(localeOptional.orNull())
												.setUseShorthandNotation(useShorthandNotationAndOmitDefaultStandardInstructionsInShorthandValue.getValue0())
												.setOmitDefaultStandardInstructionsInShorthand(useShorthandNotationAndOmitDefaultStandardInstructionsInShorthandValue.getValue1())
												.setUseGenericsWhenAvailable(useGenericsWhenAvailableValue)
												.build();
										return documentModel;
									})
									
									.doOnNext(documentModel -> activeDocumentModel.onNext(Optional.of(documentModel)))
									
									.flatMap(documentModel -> {
										// QR codes are suppressed when there is no internet
										// access. flatMap keeps earlier layout requests alive, so
										// every layout that completes yields preview data, in the
										// order the layouts complete.
										LayoutRequest layoutRequest = new LayoutRequest(documentTemplate, documentModel, !app.isInternetAccessAvailable(), authenticatedUserMedicalBusinessUri, authenticatedUserUri, velocityServiceHelperProvider);
										layoutRequests.onNext(layoutRequest);
										// layoutCompletedSignal is a BehaviorSubject, so a layout
										// done synchronously inside layoutRequests.onNext is still
										// received by take(1), which subscribes afterwards.
										return layoutRequest.layoutCompletedSignal
											.take(1)
											.map(templateObjectBoundsRectsList -> new PreviewData(documentType.getName(), activeDocumentTemplate.getName(), documentTemplate, documentModel, templateObjectBoundsRectsList, !app.isInternetAccessAvailable(), authenticatedUserMedicalBusinessUri, authenticatedUserUri));
									})
									
									//emit the preview data now and on every preview refresh signal, with the current embedded content files
									.switchMap(currentPreviewData -> RxUtils.signalNowAndWhen(refreshPreviewSignals).map(signal ->
									{
										// The map is read again from preferences on each refresh,
										// so files saved through consumeTemplateObjectSelection
										// appear without a new layout; the same PreviewData
										// instance is emitted again, with its model changed.
										Map<String, File> embeddedContentFilesMap = PreferencesHelper.getTemporaryDocumentEmbeddedContentFilesMap(authenticatedUserUri, app);
										currentPreviewData.documentModel.setEmbeddedContentFilesMap(embeddedContentFilesMap);
										return currentPreviewData;
									}))
									
									//signal that the template cannot be rendered when its parameter values are invalid
									.doOnError(throwable ->
									{
										// Only the invalid-parameters sentinel raises the
										// cannot-render signal; other errors pass through without
										// it.
										if (throwable != EXCEPTION_INVALID_TEMPLATE_PARAMETERS) return;
										templateCannotBeRenderedSignals.onNext(RxUtils.SIGNAL);
									})
									.retryWhen(throwableObservable -> throwableObservable.flatMap(throwable ->
									{
										//retry 1 second after invalid template parameter values
										if (throwable == EXCEPTION_INVALID_TEMPLATE_PARAMETERS) return Observable.just(RxUtils.SIGNAL).delay(1, TimeUnit.SECONDS);
										//re-throw any other error to continue propagating it down the chain
										else return Observable.error(throwable);
									}));
							}));
				})
				
				.doOnNext(previewData -> loadingSubject.onNext(false))
				
				.subscribe(previewData ->
				{
					// The lambda parameter hides the field, so this.previewData refers to the
					// subject.
					this.previewData.onNext(previewData);
					initialPreviewDataAvailableSignal.onNext(RxUtils.SIGNAL);
				}));
				
			// Prepares raw model data from setModelData before the template pipeline uses it.
			addDisposable(modelDataSubject
				
				.doOnNext(modelDataOptional ->
				{
					// Absent data, or data without a patient account, is forwarded unprocessed at
					// once; present data without an account also continues below, so it can reach
					// activeDocumentModelData a second time after processing.
					if (!modelDataOptional.isPresent() || (modelDataOptional.get().patientAccount == null)) activeDocumentModelData.onNext(modelDataOptional);
				})
				.filter(RxUtils.PREDICATE_PRESENT)
				
				.map(RxUtils.functionUnwrapOptional())
				
				.flatMapSingle(modelData -> {
					IPatientAccount patientAccount;
					// The account comes from the data itself, or else from the encounter, passed
					// through CopyHelpers.copyOf, and it replaces the data's own field, so later
					// steps use the returned object.
					if (modelData.patientAccount != null) patientAccount = IPatientAccount.Default.CopyHelpers.copyOf(modelData.patientAccount);
					else if (modelData.encounter != null) patientAccount = IPatientAccount.Default.CopyHelpers.copyOf(modelData.encounter.getPatientAccount());
					else patientAccount = null;
					modelData.patientAccount = patientAccount;
					// The cast requires that the account's patient is an IPatient.Default, because
					// setEHREntries is called on it below.
					IPatient.Default patient = patientAccount != null ? (IPatient.Default) patientAccount.getPatient() : null;
					// EHR entries are fetched only when the patient allows reading them; otherwise
					// the data passes through unchanged.
					if ((patient != null) && patient.isCanReadEHRCompositionEntries())
						return patientService.fetchAllPatientEHRCompositionEntries(authenticatedUserMedicalBusinessUri, patient, false)
							.observeOn(AndroidSchedulers.mainThread())
							.map(ehrEntries ->
							{
								List<IEHRCompositionEntry.Default> defaultEhrEntries;
								// Entries recorded for the current encounter are left out, and
								// entries with no encounter are kept. Example: entries tied to
								// encounters X, none and Y, with the current encounter X, keep the
								// last two.
								if (modelData.encounter != null)
								{
									Uri encounterUri = modelData.encounter.getURI();
									defaultEhrEntries = new ArrayList<>(ehrEntries.size());
									for (IEHRCompositionEntry ehrEntry : ehrEntries) if ((ehrEntry.getEncounter() == null) || (!ehrEntry.getEncounter().getURI().equals(encounterUri)))
										defaultEhrEntries.add(IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrEntry));
								}
								else defaultEhrEntries = IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrEntries);
								patient.setEHREntries(defaultEhrEntries);
								return modelData;
							});
					else return Single.just(modelData);
				})
					
				.subscribe(modelDataValue -> activeDocumentModelData.onNext(Optional.of(modelDataValue))));
		}

		/**
		 * Completes the subjects so that view subscribers receive onComplete when the controller
		 * is disposed.
		 */
		@Override
		protected void onDispose()
		{
			documentTypeAndInitialTemplateUriSubject.onComplete();
			documentTemplateUriSubject.onComplete();
			modelDataSubject.onComplete();
			locale.onComplete();
			useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.onComplete();
			useGenericsWhenAvailable.onComplete();
			previewFinished.onComplete();
			allDocumentTemplates.onComplete();
			activeDocumentType.onComplete();
			activeTemplate.onComplete();
			allowTemplateSwitch.onComplete();
			activeDocumentModelData.onComplete();
			activeDocumentModel.onComplete();
			previewData.onComplete();
			initialPreviewDataAvailableSignal.onComplete();
			drawings.onComplete();
			documentRect.onComplete();
			activePageNo.onComplete();
			layoutRequests.onComplete();
			loadingSubject.onComplete();
			noTemplatesIndicator.onComplete();
			errorMessages.onComplete();
			templateCannotBeRenderedSignals.onComplete();
			launchEditTemplateParametersDialogSignals.onComplete();
			allowFreeDrawing.onComplete();
			freeDrawingMode.onComplete();
			clearDrawingPadSignals.onComplete();
			refreshShorthandNotationButtonSignals.onComplete();
			refreshAllowGenericsButtonSignals.onComplete();
			allowSignature.onComplete();
			showAlertDialogSignals.onComplete();
			showCaptureSignatureDialogSignals.onComplete();
			showChooseContentDialogSignals.onComplete();
			showChooseLanguageDialogSignals.onComplete();
			showConfirmationDialogSignals.onComplete();
			refreshPreviewSignals.onComplete();
		}

		/**
		 * hide() stops callers from casting the result back to a Subject and pushing values into
		 * it.
		 */
		public Observable<LayoutRequest> layoutRequests(){ return layoutRequests.hide(); }

		public Observable<RenderRequest> renderRequests(){ return renderRequests.hide(); }

		public Observable<Optional<IDocumentType>> activeDocumentType(){ return activeDocumentType.hide(); }

		public Observable<Optional<DocumentModel>> activeDocumentModel(){ return activeDocumentModel.hide(); }

		public Observable<String> errorMessages(){ return errorMessages.hide(); }

		public Observable<Object> clearDrawingPadSignals(){ return clearDrawingPadSignals.hide(); }

		public Observable<Boolean> loading(){ return loadingSubject.hide(); }

		/**
		 * Completes with the first preview signal; if the subject completes first, the Maybe
		 * completes empty.
		 */
		public Maybe<Object> initialPreviewDataAvailable(){ return initialPreviewDataAvailableSignal.firstElement(); }

		public Observable<Boolean> freeDrawingMode(){ return freeDrawingMode.hide(); }

		public Observable<Rect> documentRect(){ return documentRect.hide(); }

		public Observable<Optional<IDocumentTemplate>> activeTemplate(){ return activeTemplate.hide(); }

		/**
		 * Starts with NOTEMPLATEACTIONS and recomputes whenever any of the six inputs changes. The
		 * template list is read with getValue rather than combined, so a change in the list alone
		 * does not trigger a recompute.
		 */
		public Observable<AllowableAndSupportedActions> allowableActions()
		{
			return Observable.just(AllowableAndSupportedActions.NOTEMPLATEACTIONS)
				.concatWith(Observable.combineLatest(
					activeDocumentType,
					activeTemplate,
					activeDocumentModel,
					allowTemplateSwitch,
					allowFreeDrawing,
					allowSignature,
					
					(documentTypeOptional, templateOptional, modelOptional, allowTemplateSwitchValue, allowFreeDrawingValue, allowSignatureValue) -> {
						// Until the type, template and model are all present, only the placeholder
						// set is returned.
						if (!documentTypeOptional.isPresent() || !templateOptional.isPresent() || !modelOptional.isPresent()) return AllowableAndSupportedActions.NOTEMPLATEACTIONS;
						DocumentTemplate docTemplate = DocumentTemplate.forJson(templateOptional.get().getContent());
						AllowableAndSupportedActions result = new AllowableAndSupportedActions();
						// Switching templates is always supported once a template is active, but
						// it is allowed only as set below.
						result.addSupportedActions(AllowableAndSupportedActions.Action.SwitchTemplate);
						if (!Utils.isEmptyList(docTemplate.parameters))
						{
							result.addSupportedActions(AllowableAndSupportedActions.Action.EditTemplateParameters);
							result.addAllowableActions(AllowableAndSupportedActions.Action.EditTemplateParameters);
						}
						if (allowFreeDrawingValue)
						{
							result.addSupportedActions(AllowableAndSupportedActions.Action.AddDrawings);
							result.addAllowableActions(AllowableAndSupportedActions.Action.AddDrawings);
						}
						if (modelOptional.get().supportsLocaleChange())
						{
							result.addSupportedActions(AllowableAndSupportedActions.Action.SwitchLanguage);
							result.addAllowableActions(AllowableAndSupportedActions.Action.SwitchLanguage);
						}
						// Example: with three templates and allowTemplateSwitch true,
						// SwitchTemplate is allowed; with one template it stays supported but not
						// allowed.
						if ((allDocumentTemplates.getValue().size() > 1) && allowTemplateSwitchValue) result.addAllowableActions(AllowableAndSupportedActions.Action.SwitchTemplate);
						// The prescription options apply only to templates that have the
						// predefined lines field or a script object that renders prescriptions.
						if (docTemplate.hasPredefinedField(app.getString(R.string.template_builder_predefined_field_name_lines)) || docTemplate.hasScriptObjectWhichRendersPrescriptions())
						{
							result.addSupportedActions(AllowableAndSupportedActions.Action.AllowMedicationBrands, AllowableAndSupportedActions.Action.AllowShorthandNotation);
							result.addAllowableActions(AllowableAndSupportedActions.Action.AllowMedicationBrands, AllowableAndSupportedActions.Action.AllowShorthandNotation);
						}
						if (allowSignatureValue && docTemplate.hasSignatureField()) {
							result.addSupportedActions(AllowableAndSupportedActions.Action.AddSignature);
							result.addAllowableActions(AllowableAndSupportedActions.Action.AddSignature);
						}
						return result;
					}));
		}

		public Observable<Boolean> noTemplatesIndicator(){ return noTemplatesIndicator.hide(); }

		public Observable<PreviewData> previewData(){ return previewData.hide(); }

		public Observable<Optional<IPatientAccountDocument>> previewFinished(){ return previewFinished.hide(); }

		public Observable<String> showAlertDialogSignals(){ return showAlertDialogSignals.hide(); }

		public Observable<Completable> showCaptureSignatureDialogSignals(){ return showCaptureSignatureDialogSignals.hide(); }

		public Observable<Pair<ChooseContentDialogViewModel.Input, Function<ViewModelBase.DialogResponse<ChooseContentDialogViewModel.Result, ChooseContentDialogViewModel.Result>, Completable>>> showChooseContentDialogSignals(){ return showChooseContentDialogSignals.hide(); }

		public Observable<Pair<Locale, Function<Locale, Completable>>> showChooseLanguageDialogSignals(){ return showChooseLanguageDialogSignals.hide(); }

		public Observable<GenericDialogViewModel.InputAndObserver> showConfirmationDialogSignals(){ return showConfirmationDialogSignals.hide(); }

		/**
		 * The text comes from saved preferences, not from the subject; it is read once at
		 * subscribe time and again on each refresh signal. The toggle saves the value
		 * synchronously in doAfterNext while the preview pipeline is subscribed, before it sends
		 * the refresh signal.
		 */
		public Observable<CharSequence> shorthandNotationButtonText()
		{
			return Observable.just(RxUtils.SIGNAL)
				.concatWith(refreshShorthandNotationButtonSignals)
				.map(___ ->
				{
					if (PreferencesHelper.isUsePrescriptionShorthandNotation(authenticatedUserUri, app))
					{
						// Shorthand with omission shows the plain shorthand label, shorthand
						// without omission shows the include-default-instructions label, and full
						// text shows the full-text label.
						if (PreferencesHelper.isPrescriptionOmitDefaultStandardInstructionsInShorthand(authenticatedUserUri, app)) return app.getString(R.string.button_use_shorthand);
						else return app.getString(R.string.button_use_shorthand_with_include_default_instructions);
					}
					else return app.getString(R.string.button_use_fulltext);
				});
		}

		public Observable<CharSequence> allowGenericsOnlyButtonText()
		{
			return Observable.just(RxUtils.SIGNAL)
				.concatWith(refreshAllowGenericsButtonSignals)
				.map(___ ->
				{
					// Reads the user URI from the app at each signal, unlike the shorthand text
					// above, which uses the controller's field.
					if (PreferencesHelper.isPrescriptionAllowGenericsOnly(app.getAuthenticatedUserUri(), app)) return app.getString(R.string.button_no_brands);
					else return app.getString(R.string.button_allow_brands);
				});
		}

		public Observable<Object> templateCannotBeRenderedSignals(){ return templateCannotBeRenderedSignals.hide(); }
	}

	/**
	 * Entry points that views subscribe to their UI event streams; each one maps an event onto the
	 * Observables subjects or the controller methods.
	 */
	public class RxConsumers
	{

		/**
		 * Accepts a pending bitmap and rect capture of the drawing pad. The drawing is built and
		 * saved to preferences on the computation scheduler, then added to the drawings list on
		 * the main thread, which rebuilds the model.
		 */
		public final Consumer<Single<Pair<Bitmap, Rect>>> receiveAcceptDrawingsRequest = new Consumer<Single<Pair<Bitmap, Rect>>>()
		{
			@Override
			public void accept(final Single<Pair<Bitmap, Rect>> bitmapRectIntersectionPairSingle)
			{
				addDisposable(bitmapRectIntersectionPairSingle
					.subscribeOn(Schedulers.computation())
					.doOnSubscribe(___ -> observables.loadingSubject.onNext(true))
					.map(bitmapRectIntersectionPair ->
					{
						// The page is read when the capture completes, not when drawing started,
						// so a page change in between assigns the drawing to the new page.
						int activePageNo = observables.activePageNo.getValue();
						DocumentPageDrawing drawingsOfPage = new DocumentPageDrawing(bitmapRectIntersectionPair.getValue0(),
							activePageNo,
							bitmapRectIntersectionPair.getValue1(),
							bitmapRectIntersectionPair.getValue1(),
							app);
						PreferencesHelper.saveTemporaryDocumentPageDrawing(drawingsOfPage, app.getAuthenticatedUserUri(), app);
						return drawingsOfPage;
					})
					.observeOn(AndroidSchedulers.mainThread())
					.doOnError(throwable -> observables.errorMessages.onNext(app.getString(R.string.error_store_drawing_failed, throwable.getMessage())))
					.doOnSuccess(drawingsOfPage ->
					{
						List<DocumentPageDrawing> drawings = observables.drawings.getValue();
						// The default Collections.emptyList() cannot be added to, so it is
						// replaced with an ArrayList; a non-empty list is changed in place and
						// emitted again.
						if (drawings.isEmpty()) drawings = new ArrayList<>();
						drawings.add(drawingsOfPage);
						observables.drawings.onNext(drawings);
						observables.freeDrawingMode.onNext(false);
					})
					.doAfterTerminate(() -> observables.loadingSubject.onNext(false))
					.subscribe(RxUtils.biConsumerNoOp()));
			}
		};

		public final Consumer<Integer> receivePageChanges = new Consumer<Integer>()
		{
			@Override
			public void accept(final Integer pageNo)
			{
				// Example: page index 0 from the view becomes page 1.
				observables.activePageNo.onNext(pageNo + 1);
			}
		};

		public final Consumer<Object> receiveToggleUseGenericsWhenAvailableRequests = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				toggleUseGenericsWhenAvailable();
			}
		};

		public final Consumer<Object> receiveToggleShorthandNotationRequests = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				toggleUseShorthandNotation();
			}
		};

		public final Consumer<Rect> receiveDocumentRect = new Consumer<Rect>()
		{
			@Override
			public void accept(final Rect documentRect)
			{
				observables.documentRect.onNext(documentRect);
			}
		};

		public final Consumer<Object> receiveCancelFreeDrawingModeRequest = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				observables.freeDrawingMode.onNext(false);
			}
		};

		public final Consumer<Object> receiveUndoDrawingsRequest = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				// This only clears the drawing pad; saved drawings in the list and in preferences
				// are left unchanged.
				observables.clearDrawingPadSignals.onNext(RxUtils.SIGNAL);
			}
		};

		public final Consumer<Object> receiveClearDrawingsRequest = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				// Asks for confirmation and, on a positive answer, removes the active page's saved
				// drawings. Example: drawings on pages [1, 2, 1] with active page 1 leave only the
				// page 2 drawing.
				observables.showConfirmationDialogSignals.onNext(new GenericDialogViewModel.InputAndObserver(
					new DialogViewModel.Config()
						.setTitleResId(R.string.text_dialog_confirm_clear_page_drawings_title)
						.setMessageResId(R.string.text_dialog_confirm_clear_page_drawings)
						.setPositiveButtonResId(R.string.text_yes)
						.setNegativeButtonResId(R.string.text_no)
						.setCancelable(true),
					inputAndObserver -> addDisposable(inputAndObserver.dialogPositiveAction().subscribe(___ ->
					{
						List<DocumentPageDrawing> drawings = observables.drawings.getValue();
						int activePageNo = observables.activePageNo.getValue();
						List<DocumentPageDrawing> pageDrawings = new ArrayList<>();
						// Removal goes through the iterator to change the list in place; the empty
						// default list yields no elements, so remove is never called on it.
						for (Iterator<DocumentPageDrawing> iterator = drawings.iterator(); iterator.hasNext(); ) {
							DocumentPageDrawing documentPageDrawing = iterator.next();
							if (documentPageDrawing.getPageNo() == activePageNo) {
								iterator.remove();
								pageDrawings.add(documentPageDrawing);
							}
						}
						// The list is emitted again, causing a rebuild, only if something was
						// removed; the pad is cleared in every case.
						if (!pageDrawings.isEmpty())
						{
							PreferencesHelper.removeDocumentPageDrawings(pageDrawings, app.getAuthenticatedUserUri(), app);
							observables.drawings.onNext(drawings);
						}
						observables.clearDrawingPadSignals.onNext(RxUtils.SIGNAL);
					}))));
			}
		};

		public final Consumer<Object> receiveSwitchLanguageRequests = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				// The initial dialog choice falls back from the current locale to the language
				// saved for the active type, then to the context locale. An active document type
				// is required, since its URI is read directly.
				Locale activeLocale = Utils.firstNonNull(
					observables.locale.getValue().orNull(),
					PreferencesHelper.getDocumentTypeLanguage(getActiveDocumentType().getURI(), app.getAuthenticatedUserUri(), app),
					LocalesHelper.getContextLocale(app));
				// The chosen locale goes through setLocale, which rebuilds the model and saves the
				// language for this type.
				observables.showChooseLanguageDialogSignals.onNext(Pair.with(activeLocale, chosenLocale -> Completable.fromAction(() -> setLocale(chosenLocale))));
			}
		};

		public final Consumer<Object> receiveUpdateSignatureRequests = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				// After a signature is captured, only the preview is refreshed; no relayout is
				// requested.
				observables.showCaptureSignatureDialogSignals.onNext(Completable.fromAction(() -> refreshPreview()));
			}
		};

		public final Consumer<Object> receiveAddDrawingsRequests = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				observables.freeDrawingMode.onNext(true);
			}
		};

		public final Consumer<Object> receiveEditTemplateParametersRequests = new Consumer<Object>()
		{
			@Override
			public void accept(final Object signal)
			{
				// The signal reaches the dialog only for templates that have parameters; otherwise
				// nothing is subscribed to it.
				observables.launchEditTemplateParametersDialogSignals.onNext(RxUtils.SIGNAL);
			}
		};

		private RxConsumers(){}
	}

	/**
	 * Either a full layout result, with message null, or a message-only placeholder, with null
	 * content fields and an empty page list. It is an inner class so that its selection consumer
	 * can reach the controller's subjects.
	 */
	public class PreviewData
	{
		public final String documentTypeName;
		public final String templateName;
		public final DocumentTemplate documentTemplate;
		public final DocumentModel documentModel;
		public final List<PageInfo> pageInfoList;
		public final boolean suppressQRCode;
		public final Uri medicalBusinessUri;
		public final Uri userUri;
		public final CharSequence message;

		private PreviewData(String documentTypeName,
			String templateName,
			DocumentTemplate documentTemplate,
			DocumentModel documentModel,
			List<PageInfo> pageInfoList,
			boolean suppressQRCode,
			Uri medicalBusinessUri,
			Uri userUri)
		{
			this.documentTypeName = documentTypeName;
			this.templateName = templateName;
			this.documentTemplate = documentTemplate;
			this.documentModel = documentModel;
			this.pageInfoList = pageInfoList;
			this.suppressQRCode = suppressQRCode;
			this.medicalBusinessUri = medicalBusinessUri;
			this.userUri = userUri;
			message = null;
		}

		private PreviewData(CharSequence message)
		{
			documentTypeName = null;
			templateName = null;
			documentTemplate = null;
			documentModel = null;
			pageInfoList = Collections.emptyList();
			suppressQRCode = false;
			medicalBusinessUri = null;
			userUri = null;
			this.message = message;
		}

		/**
		 * Handles a tap on a template object; only EmbeddedObject instances are acted on. It
		 * expects a full preview, since documentModel is read. The dialog callback returns either
		 * the chosen content file or nothing, and a returned file is saved under the object's uuid
		 * and triggers a refresh.
		 */
		public final Consumer<TemplateObject> consumeTemplateObjectSelection = new Consumer<TemplateObject>()
		{
			@Override
			public void accept(TemplateObject templateObject)
			{
				if (!(templateObject instanceof EmbeddedObject)) return;
				EmbeddedObject embeddedObject = (EmbeddedObject) templateObject;
				// The temporary file is created before the dialog opens, whether or not content is
				// then chosen.
				final File contentFile = Utils.createTemporaryContentFile(app);
				observables.showChooseContentDialogSignals.onNext(Pair.with(
					new ChooseContentDialogViewModel.Input()
						.setDocumentsList(activeEncounterDocuments)
						.setForMedicalBusinessUri((documentModel.getPatientAccount() != null) ? documentModel.getPatientAccount().getMedicalBusinessUri() : null)
						.setPatientAccount(documentModel.getPatientAccount())
						.setContentFile(contentFile)
						.setAllowSelectPatientPhoto(true),
					response -> ((response.positive && (response.positiveResult != null)) ?

						//if the positive button was pressed with a result, use its content file
						Maybe.just(response.positiveResult.contentFile) :

						((response.negativeResult != null) && response.negativeResult.chooseFileRequested) ?

							//if choosing an external file was requested, launch the file picker activity...
							launchActivity(FilePickerActivityRequest.Request.DEFAULT, FilePickerActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
								.flatMapMaybe(result ->
								{
									if (result.canceled) {
										return Maybe.empty();
									}
									// Only image MIME types are accepted: "image/png" passes,
									// while "application/pdf" shows an error toast and returns
									// nothing.
									if (!result.mimeType.startsWith("image/")) {
										showToast(app.getString(R.string.error_embed_content_choose_image));
										return Maybe.empty();
									}
									//...and copy the picked file to the content file
									Utils.copyFile(result.fd, contentFile, false);
									return Maybe.just(contentFile);
								})
							:
							//otherwise do nothing
							Maybe.<File>empty()

					)
					.doOnSuccess(contentFileValue ->
					{
						// Saved under the object's uuid, so the refresh picks it up when the
						// embedded content map is read again.
						PreferencesHelper.saveTemporaryDocumentEmbeddedContentFile(contentFileValue, embeddedObject.uuid, app.getAuthenticatedUserUri(), app);
						refreshPreview();
					})
					.doOnError(consumeThrowableAndShowToast)
					.ignoreElement()
					.onErrorComplete()));
			}
		};

		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder("PreviewData{");
			sb.append("documentTypeName='").append(documentTypeName).append('\'');
			sb.append(", templateName='").append(templateName).append('\'');
			sb.append(", documentTemplate=").append(documentTemplate);
			sb.append(", documentModel=").append(documentModel);
			sb.append(", pageInfoList=").append(pageInfoList);
			sb.append(", suppressQRCode=").append(suppressQRCode);
			sb.append(", medicalBusinessUri=").append(medicalBusinessUri);
			sb.append(", userUri=").append(userUri);
			sb.append(", message=").append(message);
			sb.append(", consumeTemplateObjectSelection=").append(consumeTemplateObjectSelection);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * Two independent bit sets over Action: actions that are supported and actions that are
	 * allowable. An action can be supported without being allowable, as SwitchTemplate is with a
	 * single template.
	 */
	public static class AllowableAndSupportedActions
	{
		private int supportedActionsMask;
		private int allowableActionsMask;

		/**
		 * Returns false for null. Example: an allowable mask of 0x9 with AddDrawings (0x8) returns
		 * true, and with EditTemplateParameters (0x2) returns false.
		 */
		public boolean isActionAllowed(Action action)
		{
			if (action == null) return false;
			return ((allowableActionsMask & action.bit) != 0);
		}

		public boolean isActionSupported(Action action)
		{
			if (action == null) return false;
			return ((supportedActionsMask & action.bit) != 0);
		}

		private AllowableAndSupportedActions addAllowableActions(Action... actions)
		{
			// Bits are ORed in, so adding the same action twice has no further effect.
			for (Action action : actions) allowableActionsMask |= action.bit;
			return this;
		}

		private AllowableAndSupportedActions addSupportedActions(Action... actions)
		{
			for (Action action : actions) supportedActionsMask |= action.bit;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		private AllowableAndSupportedActions removeAllowableActions(Action... actions)
		{
			// Clears only the given bits. Example: a mask of 0x9 with SwitchTemplate removed
			// becomes 0x8.
			for (Action action : actions) allowableActionsMask &= ~action.bit;
			return this;
		}

		@SuppressWarnings("UnusedReturnValue")
		private AllowableAndSupportedActions removeSupportedActions(Action... actions)
		{
			for (Action action : actions) supportedActionsMask &= ~action.bit;
			return this;
		}

		private AllowableAndSupportedActions(){}

		/**
		 * A shared instance that supports SwitchTemplate and AddDrawings and allows nothing; the
		 * mutators are private, so outside code cannot change it.
		 */
		private static final AllowableAndSupportedActions NOTEMPLATEACTIONS = new AllowableAndSupportedActions().addSupportedActions(Action.SwitchTemplate, Action.AddDrawings);

		/**
		 * Each bit is a distinct power of two, so any set of actions fits in one int mask.
		 */
		public enum Action
		{
			SwitchTemplate(0x000000001),
			EditTemplateParameters(0x000000002),
			AddSignature(0x000000004),
			AddDrawings(0x000000008),
			SwitchLanguage(0x000000010),
			AllowShorthandNotation(0x000000020),
			AllowMedicationBrands(0x000000040);

			public final int bit;
			Action(int bit){ this.bit = bit; }
		}

		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder("AllowableAndSupportedActions{");
			sb.append("supportedActionsMask=").append(supportedActionsMask);
			sb.append(", allowableActionsMask=").append(allowableActionsMask);
			sb.append('}');
			return sb.toString();
		}
	}

	/**
	 * A layout unit that views receive from layoutRequests. The result is published on a
	 * BehaviorSubject, so the waiting pipeline gets it even when doLayout runs before it
	 * subscribes.
	 */
	public static class LayoutRequest
	{
		private final BehaviorSubject<List<PageInfo>> layoutCompletedSignal = BehaviorSubject.create();
		private final DocumentTemplate templateContent;
		private final DocumentModel model;
		private final boolean suppressQRCode;
		private final Uri medicalBusinessUri;
		private final Uri userUri;
		private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;

		private LayoutRequest(DocumentTemplate templateContent, DocumentModel model, boolean suppressQRCode, Uri medicalBusinessUri, Uri userUri, Provider<VelocityServiceHelper> velocityServiceHelperProvider)
		{
			this.templateContent = templateContent;
			this.model = model;
			this.suppressQRCode = suppressQRCode;
			this.medicalBusinessUri = medicalBusinessUri;
			this.userUri = userUri;
			this.velocityServiceHelperProvider = velocityServiceHelperProvider;
		}

		/**
		 * Lays the template out against the model and publishes the page list; it must be called
		 * for the preview to continue.
		 */
		public void doLayout(Context context)
		{
			Locale currentContextLocale = null;
			// The context's configuration locale is switched to the model's locale for the layout,
			// and the returned locale is applied again afterwards.
			if (model.getLocale() != null) currentContextLocale = LocalesHelper.updateConfigurationLocale(model.getLocale(), context);
			ContextBasedPrescriptionsKnowledgeBase prescriptionKB = new ContextBasedPrescriptionsKnowledgeBase(context);
			layoutCompletedSignal.onNext(templateContent.layoutPages(model, suppressQRCode, null, medicalBusinessUri, userUri, velocityServiceHelperProvider, prescriptionKB, context));
			if (currentContextLocale != null) LocalesHelper.updateConfigurationLocale(currentContextLocale, context);
		}
	}

	/**
	 * Model inputs from setModelData. The model and patientAccount fields can change, through
	 * updateModel and through the processing pipeline, while the encounter stays fixed.
	 */
	private static class DocumentModelData
	{
		private IModel model;
		private final IPatientEncounter encounter;
		private IPatientAccount patientAccount;

		private DocumentModelData(IModel model, IPatientEncounter encounter, IPatientAccount patientAccount)
		{
			this.model = model;
			this.encounter = encounter;
			this.patientAccount = patientAccount;
		}

		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder("DocumentModelData{");
			sb.append("model=").append(model);
			sb.append(", encounter=").append(encounter);
			sb.append(", patientAccount=").append(patientAccount);
			sb.append('}');
			return sb.toString();
		}
	}

	public Provider<VelocityServiceHelper> getVelocityServiceHelperProvider(){ return velocityServiceHelperProvider; }

	/**
	 * Current values read from the subjects, with null when nothing is active.
	 */
	public DocumentModel getActiveDocumentModel(){ return observables.activeDocumentModel.getValue().orNull(); }

	public IDocumentType getActiveDocumentType(){ return observables.activeDocumentType.getValue().orNull(); }

	public IDocumentTemplate getActiveTemplate(){ return observables.activeTemplate.getValue().orNull(); }

	public List<? extends IDocumentTemplate> getTemplates(){ return observables.allDocumentTemplates.getValue(); }

	/**
	 * Emits the current preview again with embedded content files reread from preferences; it does
	 * not lay the document out again.
	 */
	public void refreshPreview(){ observables.refreshPreviewSignals.onNext(RxUtils.SIGNAL); }

	/**
	 * Renders from the preview data current at call time; the subject always has a value until
	 * disposal. Any failure, such as a completed subject or a render error, is replaced with
	 * EXCEPTION_PREVIEWDATAUNAVAILABLE.
	 */
	public Single<File> renderDocument(File outputFile)
	{
		return observables.previewData.take(1).singleOrError().flatMap(previewData -> RenderRequest.createAndExecute(outputFile, previewData.documentTemplate, previewData.documentModel, previewData.suppressQRCode, previewData.medicalBusinessUri, previewData.userUri, velocityServiceHelperProvider, observables.renderRequests))
			.onErrorResumeNext(Single.error(EXCEPTION_PREVIEWDATAUNAVAILABLE));
	}

	public void setAllowFreeDrawing(boolean allow){ observables.allowFreeDrawing.onNext(allow); }

	public void setAllowSignature(boolean allow){ observables.allowSignature.onNext(allow); }

	public void setAllowTemplateSwitch(boolean allow){ observables.allowTemplateSwitch.onNext(allow); }

	/**
	 * A null URI becomes absent and is dropped by the template pipeline's filter.
	 */
	public void setDocumentTemplateUri(Uri documentTemplateUri){ observables.documentTemplateUriSubject.onNext(Optional.fromNullable(documentTemplateUri)); }

	/**
	 * If the type matches the active one, only the template is switched, which keeps the loaded
	 * list and the model; any other type, including null, restarts the type pipeline.
	 */
	public void setDocumentTypeAndInitialTemplateUri(IDocumentType documentType, Uri initialActiveTemplateUri)
	{
		if (Utils.areObjectsEqual(documentType, observables.activeDocumentType.getValue().orNull(), false)) observables.documentTemplateUriSubject.onNext(Optional.fromNullable(initialActiveTemplateUri));
		else observables.documentTypeAndInitialTemplateUriSubject.onNext(Pair.with(documentType, initialActiveTemplateUri));
	}

	/**
	 * A null list becomes empty, so drawing handling always has a list to work with.
	 */
	public void setDrawings(List<DocumentPageDrawing> drawings){ observables.drawings.onNext(Utils.emptyListIfNull(drawings)); }

	public void setLocale(Locale locale){ observables.locale.onNext(Optional.fromNullable(locale)); }

	/**
	 * Cycles through three states: full text (false, *) goes to (true, true), then (true, false),
	 * then (false, true), then back to (true, true).
	 */
	public void toggleUseShorthandNotation()
	{
		Pair<Boolean, Boolean> useShorthandNotationAndOmitDefaultStandardInstructionsInShorthandPair = observables.useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.getValue();
		if (useShorthandNotationAndOmitDefaultStandardInstructionsInShorthandPair.getValue0())
		{
			if (useShorthandNotationAndOmitDefaultStandardInstructionsInShorthandPair.getValue1()) observables.useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.onNext(Pair.with(true, false));
			else observables.useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.onNext(Pair.with(false, true));
		}
		else observables.useShorthandNotationAndOmitDefaultStandardInstructionsInShorthand.onNext(Pair.with(true, true));
		observables.refreshShorthandNotationButtonSignals.onNext(RxUtils.SIGNAL);
	}

	public void toggleUseGenericsWhenAvailable()
	{
		// Flips the flag, which rebuilds the model and saves the preference, then refreshes the
		// button text.
		observables.useGenericsWhenAvailable.onNext(!observables.useGenericsWhenAvailable.getValue());
		observables.refreshAllowGenericsButtonSignals.onNext(RxUtils.SIGNAL);
	}

	/**
	 * The data is wrapped and sent through the model data pipeline; the patient account and the
	 * documents are also kept in fields for the language lookup and the content dialog.
	 */
	public void setModelData(IModel model, IPatientEncounter encounter, IPatientAccount patientAccount, List<IPatientAccountDocument> encounterDocuments, INotes labNotes, IMeasurableParameters vitals)
	{
		observables.modelDataSubject.onNext(Optional.of(new DocumentModelData(model, encounter, patientAccount)));
		this.patientAccount = patientAccount;
		this.activeEncounterDocuments = Utils.emptyListIfNull(encounterDocuments);
	}

	/**
	 * Does nothing before any model data exists. Otherwise it swaps the model in the already
	 * processed data, keeping the fetched EHR entries, and emits the same object again, which
	 * rebuilds the preview.
	 */
	public void updateModel(IModel model)
	{
		Optional<DocumentModelData> modelDataOptional = observables.activeDocumentModelData.getValue();
		if (!modelDataOptional.isPresent()) return;
		DocumentModelData modelData = modelDataOptional.get();
		modelData.model = model;
		observables.activeDocumentModelData.onNext(Optional.of(modelData));
	}

	/**
	 * Holds the injected dependencies; each create call adds its own view model delegate and
	 * Velocity helper provider.
	 */
	public static class Factory
	{
		private final DocumentModelFactory documentModelFactory;
		private final CyreNixApplication app;
		private final MedicalBusinessService medicalBusinessService;
		private final PatientService patientService;
		private final TemplateParameter.Evaluator templateParameterEvaluator;

		@Inject
		Factory(DocumentModelFactory documentModelFactory, CyreNixApplication app, MedicalBusinessService medicalBusinessService, PatientService patientService, TemplateParameter.Evaluator templateParameterEvaluator)
		{
			this.documentModelFactory = documentModelFactory;
			this.app = app;
			this.medicalBusinessService = medicalBusinessService;
			this.patientService = patientService;
			this.templateParameterEvaluator = templateParameterEvaluator;
		}

		public DocumentPreviewViewController create(ViewModelDelegate viewModelDelegate, Provider<VelocityServiceHelper> velocityServiceHelperProvider)
		{
			return new DocumentPreviewViewController(documentModelFactory, app, medicalBusinessService, patientService, viewModelDelegate, templateParameterEvaluator, velocityServiceHelperProvider);
		}
	}

	/**
	 * Linear search that compares URIs with equals.
	 */
	private boolean containsTemplateUri(List<? extends IDocumentTemplate> templateList, Uri templateUri)
	{
		for (IDocumentTemplate documentTemplate : templateList) if (documentTemplate.getURI().equals(templateUri)) return true;
		return false;
	}
}
