package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableString;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientPhotoWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePrescriptionWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.SingleSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.javatuples.Pair;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

	private final PatientService patientService;
	private final ServiceModelWrapperFactory serviceModelWrapperFactory;
	private final DatabasesSynchronizer databasesSynchronizer;
	private IMedicalBusiness activeMedicalBusiness;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeCreateEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterCreateEventRules;
	private final MaybeTransformer<IInvoice.Default, IInvoice.Default> applyInvoiceBeforeCreateEventRules;
	private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterCreateEventRules;
	private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request>
		applyEHREntriesUpdateInitiatedEventRules;
	private final MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request>
		applyPrescriptionsCreateInitiatedEventRules;
	public final Observables observables;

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
			.setPatient(IPatient.Default.CopyHelpers.copyOf(patient.getPatient()))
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
}
