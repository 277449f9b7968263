package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.InvoiceHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePrescriptionWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.javatuples.Pair;

public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {
	private final PatientService patientService;

	private final ServiceModelWrapperFactory serviceModelWrapperFactory;

	private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

	public final Observables observables;

	private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterEndInitiatedEventRules;

	private final MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request> applyInvoiceCreateInitiatedEventRules;
	private final MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request> applyInvoiceUpdateInitiatedEventRules;
	private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceBeforeSendEventRules;
	private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterSendEventRules;

	private Maybe<ServiceInvoiceWrapper> launchDocumentPreviewActivityForInvoice(ServiceInvoiceWrapper invoiceModelWrapper,
			IntentsAndBundles.DocumentPreviewAction defaultAction, IDocumentType documentType, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
		return invoiceModelWrapper
				.unwrapMaybe()
				.flatMap(invoice -> launchActivity(new DocumentPreviewActivityRequest.Request(defaultAction, documentType, null, addPatientAccountData(patientAccount),
														patientEncounter.getURI(), observables.activeDocuments.getValue(), null, null,
														IInvoice.Default.CopyHelpers.copyOf(invoice))
																   .setAllowPrint(true)
																   .setAllowShare(invoice.getStatus() != IInvoice.Status.Unsubmitted)
																   .setAllowSubmit(invoice.getStatus() == IInvoice.Status.Unsubmitted)
																   .setPrintRequiresSend(true)
																   .setSendBeforePrint(true),
												DocumentPreviewActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
						.flatMapMaybe(result -> {
							// A null model means the preview did not change the invoice, so the
							// original wrapper is passed on and the active list is left unchanged.
							if (result.model != null) {
								return Maybe.just(serviceModelWrapperFactory.wrapInvoice((IInvoice) result.model))
										.doOnSuccess(invoiceWrapper -> addOrUpdateActiveInvoice(invoiceWrapper, patientEncounter));
							} else {
								return Maybe.just(invoiceModelWrapper);
							}
						}));
	}

	private Maybe<EditInvoiceActivityRequest.Result> launchEditInvoiceActivity(EditInvoiceActivityRequest.Request request) {
		return launchActivity(request, EditInvoiceActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
				.flatMapMaybe(result -> {
					// A cancelled editor, or one returning no invoice, completes empty so no save
					// or send step runs.
					if (result.canceled || result.invoice == null) {
						return Maybe.empty();
					} else {
						return Maybe.just(result);
					}
				});
	}

	/**
	 * Opens the invoice editor for a new invoice (null existingInvoice) or an existing one, then
	 * saves, sends, prints or shares depending on the action the editor returns. Completes empty
	 * if the user cancels.
	 */
	private Maybe<ServiceInvoiceWrapper> launchInvoiceActivityAndProcessResult(IInvoice existingInvoice, boolean isCreate, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
		return Maybe.just(Optional.fromNullable(existingInvoice))
				.zipWith(observables.activeInvoices.take(1).lastElement().flatMap(ServiceInvoiceWrapper.functionUnwrapListMaybe()), RxUtils.functionAsPair())
				.map(pair -> {
					IInvoice invoice = pair.getValue0().orNull();
					// A copy, so the active invoice list itself is never modified. The invoice
					// being edited is removed by URI so the editor does not see it twice.
					List<IInvoice> otherInvoices = new ArrayList<>(pair.getValue1());
					if (invoice != null) {
						for (Iterator<IInvoice> iterator = otherInvoices.iterator(); iterator.hasNext(); ) {
							IInvoice otherInvoice = iterator.next();
							if (otherInvoice.getURI().equals(invoice.getURI())) {
								iterator.remove();
							}
						}
					}
					return new EditInvoiceActivityRequest.Request(authenticatedUserUri, patientAccount, patientEncounter)
								   .setInvoice(invoice)
								   .setOtherInvoices(otherInvoices)
								   .setLocale(locale)
								   .setAllowEditing(invoice == null || invoice.getPayments() == null || invoice.getPayments().isEmpty());
				})
				.flatMap(request -> {
					if (isCreate) {
						return Maybe.just(request)
								.compose(this.applyInvoiceCreateInitiatedEventRules);
					} else {
						return Maybe.just(request)
								.compose(this.applyInvoiceUpdateInitiatedEventRules);
					}
				})
				.flatMap(this::launchEditInvoiceActivity)
				.flatMap(result -> {
					// Notes added in the editor are merged into the active EHR entries before the
					// invoice action runs.
					if (result.notesAdded == null || result.notesAdded.getNoteCount() == 0) {
						return Maybe.just(result);
					} else {
						return processEHREntryUpdates(getActiveEHRCompositionEntries(true, null), false, result.notesAdded, null, true,
								patientEncounter)
								.map(RxUtils.functionJust(result));
					}
				})
				.flatMap(result -> observables.invoiceDocumentType()
						.flatMapMaybe(defaultInvoiceDocumentType -> {
							final IDocumentType defaultInvoiceType = defaultInvoiceDocumentType.orNull();
							final Uri defaultInvoiceTypeUri = (defaultInvoiceType != null) ? (defaultInvoiceType.getURI()) : (null);

							ServiceInvoiceWrapper invoiceWrapper = serviceModelWrapperFactory.wrapInvoice(result.invoice);

							switch (result.action) {
								case Save:
									IInvoice.Default invoiceCopy = IInvoice.Default.CopyHelpers.asDefault(result.invoice);
									if (isCreate) {
										return createInvoice(invoiceCopy, defaultInvoiceTypeUri, patientEncounter);
									} else {
										return updateInvoice(invoiceWrapper, invoiceCopy, defaultInvoiceTypeUri, patientEncounter);
									}


								case Send:
									// Accounts whose patient is a CyreNix user are sent the
									// invoice; other accounts go through send-and-share.
									if (PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient())) {
										return initiateSendInvoice(invoiceWrapper, defaultInvoiceTypeUri, patientEncounter);
									} else {
										return initiateSendAndShareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
									}


								case SendAndPrint:
									// Print and share need a document type; the same check applies
									// under SendAndShare.
									if (defaultInvoiceType == null) {
										return Maybe.error(new Exception(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
									}

									// An unsubmitted invoice goes through the send-and-print flow.
									// One already sent is only printed, after saving any edits if
									// saveRequired.
									if (invoiceWrapper.unwrap().getStatus() == IInvoice.Status.Unsubmitted) {
										return initiateSendAndPrintInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
									}

									if (result.saveRequired) {
										return updateInvoice(invoiceWrapper, IInvoice.Default.CopyHelpers.asDefault(result.invoice), defaultInvoiceTypeUri, patientEncounter)
												.flatMap(unused -> printInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter));
									} else {
										return printInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
									}


								case SendAndShare:
									if (defaultInvoiceType == null) {
										return Maybe.error(new Exception(app.getString(R.string.text_patient_dashboard_vip_invoice_no_templates_defined)));
									}

									if (invoiceWrapper.unwrap().getStatus() == IInvoice.Status.Unsubmitted) {
										return initiateSendAndShareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
									}

									if (result.saveRequired) {
										return updateInvoice(invoiceWrapper, IInvoice.Default.CopyHelpers.asDefault(result.invoice), defaultInvoiceTypeUri, patientEncounter)
												.flatMap(unused -> shareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter));
									} else {
										return shareInvoice(invoiceWrapper, defaultInvoiceType, patientAccount, patientEncounter);
									}


								default:
									return Maybe.empty();
							}
						})
				);
	}

	private Maybe<AddAttachmentDialogViewModel.Result> openAddAttachmentDialog(AddAttachmentDialogViewModel.Input input) {
		return openDialogMaybe(input, AddAttachmentDialogViewModel.InputAndObserver.FACTORY)
				.map(result -> (AddAttachmentDialogViewModel.Result)result.positiveResult);
	}

	private Maybe<Optional<IPatientEncounter.Default>> prepareEndActiveEncounter(IPatientAccount patientAccount,
			IPatientEncounter.Default patientEncounter) {
		return Maybe.just(patientEncounter)
				.compose(this.applyEncounterEndInitiatedEventRules)
				.flatMap(new Function<IPatientEncounter.Default, Maybe<IPatientEncounter.Default>>() {
					// State shared by every pass of the repeat loop below. The signal is set once
					// a pass reports nothing left to resolve, and the flag array keeps the user's
					// "end without invoicing" choice across passes.
					BehaviorSubject<Boolean> finalIterationSignal = BehaviorSubject.createDefault(false);
					boolean[] ignoreUninvoicedItems = { false };

					@Override
					public Maybe<IPatientEncounter.Default> apply(IPatientEncounter.Default originalEncounter) {
						// Each pass resolves at most one pending item and emits false so the loop
						// runs again, or emits true once nothing is pending. A pass that ends
						// empty (missing role, or the user backed out) becomes a
						// NoSuchElementException at toSingle. That is mapped to false here, and
						// the whole end-encounter flow then completes empty.
						return Maybe.just(RxUtils.SIGNAL)
								.flatMap(unused -> processUnprocessedObjectsOnEncounterEnd(patientAccount, originalEncounter, ignoreUninvoicedItems, authenticatedUser)
										.doOnSuccess(result -> {
											if (result) {
												finalIterationSignal.onNext(true);
											}
										}))
								.toSingle()
								.repeatWhen(handler -> handler.flatMapMaybe(unused1 -> finalIterationSignal.flatMapMaybe(isFinalIteration -> {
									if (isFinalIteration) {
										return Maybe.empty();
									} else {
										return Maybe.just(RxUtils.SIGNAL);
									}
								}).firstElement()))
								.filter(RxUtils.PREDICATE_TRUE)
								.firstElement()
								.onErrorResumeNext(e -> {
									if (e instanceof NoSuchElementException) {
										return Maybe.just(false);
									} else {
										return Maybe.error(e);
									}
								})
								.flatMap(result -> {
									if (!result) {
										return Maybe.empty();
									} else {
										return Maybe.just(originalEncounter);
									}
								});
					}
				})
				.flatMap(endingOrEndedEncounter -> {
					// Only inpatient encounters go through discharge. Other types yield absent, so
					// the encounter is ended without extra end data.
					if (endingOrEndedEncounter.getType() != IPatientEncounter.Type.Inpatient) {
						return Maybe.just(Optional.<IPatientEncounter.Default>absent());
					} else {
						return initiateDischargePatient(patientAccount, endingOrEndedEncounter)
								.flatMap(dischargePatientResult -> {
									// A fresh encounter carrying only the discharge end time and
									// notes is passed on as the end data.
									Maybe<Optional<IPatientEncounter.Default>> processDischargeResult = Maybe.just(
											Optional.of(new IPatientEncounter.Default().setEndTime(dischargePatientResult.dischargeDate)
																	   .setEndNotes(dischargePatientResult.dischargeNotes))
									);

									if (dischargePatientResult.createDischargeSummary) {
										return launchDocumentPreviewActivityForDischargeSummary(patientAccount,
												endingOrEndedEncounter.setEndTime(dischargePatientResult.dischargeDate)
														.setEndNotes(dischargePatientResult.dischargeNotes))
												.flatMapMaybe(success -> {
													// If the discharge summary preview did not succeed,
													// the flow ends empty and the encounter is not
													// ended.
													if (success) {
														return processDischargeResult;
													} else {
														return Maybe.empty();
													}
												});
									} else {
										return processDischargeResult;
									}
								});
					}
				});
	}

	private Completable prepareForAndEndActiveEncounter(IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
		return prepareEndActiveEncounter(patientAccount, patientEncounter)
				.flatMapCompletable(updatedPatientEncounterOptional -> endActiveEncounter(updatedPatientEncounterOptional.orNull()));
	}

	private Maybe<Object> prepareForAndEndActiveEncounterMaybe(IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
		return prepareEndActiveEncounter(patientAccount, patientEncounter)
				.flatMap(updatedPatientEncounterOptional ->
						endActiveEncounter(updatedPatientEncounterOptional.orNull()).andThen(Maybe.just(RxUtils.SIGNAL))
				);
	}

	private Maybe<ServiceInvoiceWrapper> printInvoice(ServiceInvoiceWrapper invoiceModelWrapper, IDocumentType printingDocumentType, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter) {
		return launchDocumentPreviewActivityForInvoice(invoiceModelWrapper,
				IntentsAndBundles.DocumentPreviewAction.Print, printingDocumentType, patientAccount, patientEncounter);
	}

	private Maybe<ServicePrescriptionWrapper> printPrescriptions(PrescriptionsData prescriptionsData, IPrescription.Default preferredPrescription, IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter, boolean printRequiresSend) {
		return doPrescriptionPreviewAction(prescriptionsData, preferredPrescription,
				PrescriptionPreviewActivityRequest.Action.Print, false, false, printRequiresSend,
				patientAccount, patientEncounter);
	}

	private Maybe<List<? extends IEHRCompositionEntry>> processEHREntryUpdates(List<? extends IEHRCompositionEntry> entries, boolean preserveExistingEntries,
			INotes noteEntriesToImport, IMeasurableParameters measurableParameters, boolean preserveEmptyEntries,
			IPatientEncounter.Default patientEncounter) {
		return cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset()
				.flatMapMaybe(ehrMetadataAsset -> {
					List<IEHRCompositionEntry.Default> updatedEntries = EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
							entries, noteEntriesToImport, measurableParameters, true, preserveEmptyEntries, ehrMetadataAsset);
					// Nothing to store, so the EHR update call is skipped and an empty list is
					// emitted.
					if (updatedEntries.size() == 0) {
						return Maybe.just(Collections.emptyList());
					} else {
						return updateEHREntries(updatedEntries, preserveExistingEntries, patientEncounter);
					}
				});
	}

	/**
	 * Handles only the first pending item it finds, in this order: New prescriptions, Unsubmitted
	 * invoices, then uninvoiced notes. It emits false after handling one so the caller checks
	 * again. It emits true when none remain, and completes empty when the user lacks the needed
	 * role or abandons the step.
	 */
	private Maybe<Boolean> processUnprocessedObjectsOnEncounterEnd(IPatientAccount patientAccount, IPatientEncounter.Default patientEncounter,
			boolean[] ignoreUninvoicedItems, IPerson authenticatedUser) {
		Maybe<Boolean> endMaybe = Maybe.just(false);

		Function<Object, Maybe<Boolean>> continuationFunction = unused -> endMaybe;

		// incomplete prescriptions
		for (PrescriptionsData prescriptionsData : observables.activePrescriptionsData.getValue()) {
			if (prescriptionsData.getPrescriptionStatus() != IPrescription.Status.New) {
				continue;
			}

			if (!authenticatedUser.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant)) {
				return alert(R.string.text_end_encounter_prescriptions_require_action_non_prescriber_or_assistant)
						.andThen(Maybe.empty());
			}

			// may need to create prescription
			return prescriptionsData.getPrescriptionWithContextObjects(patientAccount, patientEncounter)
					.flatMapMaybe(activePrescriptionWithContextObjects -> initiateCompleteUnfinishedPrescription(prescriptionsData,
							activePrescriptionWithContextObjects, patientAccount, patientEncounter))
					.flatMap(continuationFunction);
		}

		// unsubmitted invoices present
		for (ServiceInvoiceWrapper invoiceModelWrapper : observables.activeInvoices.getValue()) {
			IInvoice invoice = invoiceModelWrapper.unwrap();
			if (invoice.getStatus() != IInvoice.Status.Unsubmitted) {
				continue;
			}

			if (!authenticatedUser.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant,
					IPerson.Role.PatientInvoiceManager)) {
				return alert(R.string.text_end_encounter_unsubmitted_invoices_non_prescriber_or_assistant)
						.andThen(Maybe.empty());
			}

			// Positive submits the invoice, using the default invoice document type's URI when one
			// exists. Negative removes the invoice instead, so either way it no longer blocks the
			// next pass.
			return confirm(
					new DialogViewModel.Config().setMessageResId(R.string.text_end_encounter_unsubmitted_invoices)
									.setPositiveButtonResId(R.string.text_end_encounter_submit_invoice)
									.setNegativeButtonResId(R.string.text_end_encounter_cancel_invoice)
									.setUseStackedButtonLayout(true)
					)
					.flatMap(submitInvoice -> (submitInvoice ? observables.invoiceDocumentType()
							.flatMapMaybe(optionalDefaultInvoiceDocumentType -> this.initiateSendInvoice(invoiceModelWrapper,
									optionalDefaultInvoiceDocumentType.isPresent() ? (optionalDefaultInvoiceDocumentType.get().getURI())
											: (null), patientEncounter)).ignoreElement()
							: removeInvoice(invoiceModelWrapper, patientEncounter))
							.andThen(endMaybe));
		}

		// uninvoiced notes, unless the user already chose to end without invoicing
		if (!ignoreUninvoicedItems[0]) {
			int numUninvoicedNotes = InvoiceHelper.getUninvoicedInvoiceableNoteUris(this.getActiveEHRCompositionEntries(false, null),
					ServiceInvoiceWrapper.unwrapListModels(observables.activeInvoices.getValue())).size();
			if (numUninvoicedNotes > 0) {
				// at this point all created invoices are already submitted

				if (!authenticatedUser.hasAnyRole(IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant,
						IPerson.Role.PatientInvoiceManager)) {
					return alert(app.getString(R.string.text_end_encounter_uninvoiced_notes_present, numUninvoicedNotes))
							.andThen(Maybe.empty());
				}

				return confirm(new DialogViewModel.Config()
									   .setMessage(app.getString(R.string.text_end_encounter_uninvoiced_notes_present, numUninvoicedNotes))
									   .setPositiveButtonResId(R.string.text_end_encounter_create_invoice)
									   .setNegativeButtonResId(R.string.text_end_encounter_without_invoicing)
									   .setUseStackedButtonLayout(true)
				)
						.flatMap(createInvoice -> (createInvoice ? this.initiateCreateInvoice(patientAccount, patientEncounter).ignoreElement()
										: Completable.complete())
										   .doOnComplete(() -> ignoreUninvoicedItems[0] = !createInvoice)
										   .andThen(endMaybe));
			}
		}

		return Maybe.just(true);
	}

	private void removeActiveInvoice(ServiceInvoiceWrapper invoiceModelWrapper, IPatientEncounter.Default patientEncounter) {
		IInvoice invoice = invoiceModelWrapper.unwrap();

		patientEncounter.removeInvoice(invoice);

		// The list held by the subject is changed in place and then re-emitted. The removal event
		// is sent only for invoices that were already submitted.
		List<ServiceInvoiceWrapper> invoices = observables.activeInvoices.getValue();
		int index = invoices.indexOf(invoiceModelWrapper);
		if (index != -1) {
			invoices.remove(index);
			observables.activeInvoices.onNext(invoices);
		}

		if (invoice.getStatus() != IInvoice.Status.Unsubmitted) {
			observables.invoiceModelRemovals.onNext(invoice);
		}
	}

	private void removeActivePatientAccountDocument(IPatientAccountDocument patientAccountDocument, IPatientEncounter.Default patientEncounter) {
		patientEncounter.removeDocument(patientAccountDocument);

		List<IPatientAccountDocument> activeDocuments = observables.activeDocuments.getValue();
		int index = activeDocuments.indexOf(patientAccountDocument);
		if (index != -1) {
			activeDocuments.remove(index);
			observables.activeDocuments.onNext(activeDocuments);
		}

		// Sent even when the document was not in the active list.
		observables.documentModelRemovals.onNext(patientAccountDocument);
	}

	private Completable removeInvoice(ServiceInvoiceWrapper invoiceModelWrapper, IPatientEncounter.Default patientEncounter) {
		return invoiceModelWrapper.unwrapSingle()
				.flatMapCompletable(patientService::removeInvoice)
				.doOnComplete(() -> this.removeActiveInvoice(invoiceModelWrapper, patientEncounter));
	}

	private Single<Pair<BigDecimal, UnitCode>> resolvePatientWeight(IPatientAccount relatedTemporaryPatientAccount, IPatientEncounter.Default patientEncounter) {
		return observables.patientEHRHistory.take(1)
				.flatMapSingle(single -> single.map(patientHistory -> {
					// A copy, so setting the EHR history does not change the account's own
					// patient.
					IPatient.Default patient = IPatient.Default.CopyHelpers.copyOf(relatedTemporaryPatientAccount.getPatient());
					patient.setEHREntries(IEHRCompositionEntry.Default.CopyHelpers.asDefault(patientHistory));

					ValueWithUnit existingWeight = PatientAccountHelper.getLatestPatientWeight(patient, patientEncounter, app);
					Pair<BigDecimal, UnitCode> weight = Pair.with(existingWeight.value, existingWeight.unit);
					return weight;
				}))
				.last(Pair.with(null, null));
	}

	private Maybe<ServiceInvoiceWrapper> sendInvoice(EventRuleApplicationHelper.InvoiceWrapperAndUpdate invoiceWrapperAndUpdate,
			Uri invoiceDocumentTypeUri, IPatientEncounter.Default patientEncounter) {
		// Uses the language preferred for the invoice document type. Without a document type, it
		// uses this view model's locale.
		Locale selectedLocale = (invoiceDocumentTypeUri != null)
										? PreferencesHelper.getDocumentTypeLanguage(invoiceDocumentTypeUri, authenticatedUserUri,
														app)
										: (this.locale);

		return Maybe.just(invoiceWrapperAndUpdate)
				.compose(this.applyInvoiceBeforeSendEventRules)
				.flatMap(updatedInvoiceWrapperAndUpdate -> {
					// an invoice without a URI has not been created yet, so it is created within the active encounter
					if (((ServiceInvoiceWrapper) updatedInvoiceWrapperAndUpdate.target).unwrap().getURI() == null) {
						// Without a URI the invoice has not been created yet, so it is created in
						// the active encounter. Otherwise the existing wrapper is updated.
						return getActiveEncounterInitial()
								.flatMap(activeEncounter -> patientService
										.createOrUpdateInvoice(new PatientService.CreateOrUpdateInvoiceInput(
												activeEncounter, null, (IInvoice.Default) updatedInvoiceWrapperAndUpdate.update, selectedLocale))
										.toMaybe());
					} else {
						return patientService.createOrUpdateInvoice(new PatientService.CreateOrUpdateInvoiceInput(null,
								(ServiceInvoiceWrapper) updatedInvoiceWrapperAndUpdate.target, (IInvoice.Default) updatedInvoiceWrapperAndUpdate.update, selectedLocale))
								.toMaybe();
					}
				})
				.compose(this.applyInvoiceAfterSendEventRules)
				.map(serviceModelWrapperFactory.functionWrapInvoice())
				.doOnSuccess(invoiceModelWrapper -> addOrUpdateActiveInvoice(invoiceModelWrapper, patientEncounter));
	}
}
