package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.helpers.PatientPhotoThumbnailViewControllerGroupHelper;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

/**
 * View model for the patient dashboard. It exposes reactive state through `observables` and input
 * handlers through `consumers`, and applies event rules around encounter, EHR entry, prescription,
 * transfer, invoice and document actions.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase
{
	/**
	 * Shared, immutable highlight states. Each uses Collections.emptyList(), so callers must not
	 * try to add items to these lists.
	 */
	private static final PatientHighlights PATIENTHIGHLIGHTS_COLLAPSED = new PatientHighlights(Collections.emptyList(), false, false, false);
	private static final PatientHighlights PATIENTHIGHLIGHTS_LOADING = new PatientHighlights(Collections.emptyList(), true, false, true);
	private static final PatientHighlights PATIENTHIGHLIGHTS_LOADING_PINNED = new PatientHighlights(Collections.emptyList(), true, true, true);
	private static final PatientHighlights PATIENTHIGHLIGHTS_EMPTY = new PatientHighlights(Collections.emptyList(), false);
	private static final PatientHighlights PATIENTHIGHLIGHTS_EMPTY_PINNED = new PatientHighlights(Collections.emptyList(), true);

	private final ServiceModelWrapperFactory serviceModelWrapperFactory;
	private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
	private final DatabasesSynchronizer databasesSynchronizer;
	public final Observables observables;
	private final PatientPhotoThumbnailViewControllerGroupHelper thumbnailViewControllerGroupHelper;
	private final AppointmentsHelper appointmentsHelper;
	private final PatientService patientService;
	private IMedicalBusiness activeMedicalBusiness;

	/**
	 * Field initializers run after the superclass constructor returns, so `app` must already be
	 * set by FragmentViewModelBase by then.
	 */
	private final int pinnedPatientHighlightsAutoExpandSeconds = app.getResources().getInteger(com.valvovex.apps.android.cyrenix.R.integer.pinned_patient_highlights_auto_expand_seconds);

	private final CompletableTransformer controllerOperationWithoutLoadingCompletableComposer;

	/**
	 * This reads `observables` only when run, so it must not run before the constructor has
	 * assigned that field.
	 */
	private final Action hideLoadingOverlayAfterTerminateAction = new Action()
	{
		@Override
		public void run() throws Exception
		{
			// Signals that the detail loading overlay is no longer requested, whether the
			// operation succeeded or failed.
			observables.detailLoadingRequestSignals.onNext(false);
		}
	};

	private final EventRuleApplicationHelper.EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer = new EventRuleApplicationHelper.EventOutcomeResultObjectConsumer()
	{
		@Override
		protected void receiveEHRCompositionEntryList(final List<IEHRCompositionEntry> receivedEntries)
		{
			final IPatientEncounter.Default activeEncounter = getActiveEncounter();

			if (activeEncounter != null)
			{
				// The received entries are converted with asDefault before being stored on the
				// encounter; the emitted list below keeps the received element types.
				activeEncounter.setEHREntries(IEHRCompositionEntry.Default.CopyHelpers.asDefault(receivedEntries));
			}

			// A new list is emitted so subscribers never share the caller's list instance. It is
			// emitted even when there is no active encounter.
			observables.activeEHRCompositionEntries.onNext(new ArrayList<>(receivedEntries));
		}

		private IPatientEncounter.Default getActiveEncounter()
		{
			return observables.activeEncounter.getValue().orNull();
		}
	};

	// Adds the lite measurable parameters data and entries from the patient's EHR history to a copy of the patient account
	private final MaybeTransformer<Pair<IPatientAccount, IPatientEncounter.Default>, Pair<IPatientAccount, IPatientEncounter.Default>> supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer = new MaybeTransformer<Pair<IPatientAccount, IPatientEncounter.Default>, Pair<IPatientAccount, IPatientEncounter.Default>>()
	{
		@Override
		public Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> apply(final Maybe<Pair<IPatientAccount, IPatientEncounter.Default>> upstream)
		{
			return upstream
					.flatMap(patientAccountAndEncounter ->
							observables
									.patientEHRHistory
									.take(1)
									.lastElement()
									.flatMap(patientEhrHistory -> patientEhrHistory.map(ehrHistory ->
									{
										// With no history entries there is nothing to add, so no
										// copy is made.
										if (Utils.isEmptyList(ehrHistory))
										{
											return Pair.with(patientAccountAndEncounter.getValue0(), patientAccountAndEncounter.getValue1());
										}
										else
										{
											// The account is copied before it is changed, so the
											// instance that came from upstream is never altered by
											// the EHR supplement.
											final IPatientAccount.Default patientAccountCopy = IPatientAccount.Default.CopyHelpers.copyOf(patientAccountAndEncounter.getValue0());

											// The cast requires the copied account's patient to be
											// an IPatient.Default; any other type throws
											// ClassCastException here.
											EHRHelper.addLiteMeasurableParametersDataAndEntriesToPatientAccount(ehrHistory, (IPatient.Default)patientAccountCopy.getPatient());

											return Pair.with(patientAccountCopy, patientAccountAndEncounter.getValue1());
										}
									}).toMaybe())
									.switchIfEmpty(Maybe.just(patientAccountAndEncounter)));
		}
	};

	public final RxConsumers consumers = new RxConsumers();

	/**
	 * Each event-rule transformer maps a type to itself, so it can pass the value on, replace it,
	 * or complete empty. An empty result means later steps in the same Maybe chain receive no
	 * value.
	 */
	private final MaybeTransformer<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Input>	applyEncounterStartInitiatedEventRules;

	private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterBeforeStartEventRules;
	private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterBeforeStartFromAppointmentEventRules;
	private final MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> applyEncounterStartedEventRules;
	private final MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> applyEncounterAfterStartEventRules;
	private final MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> applyEncounterEndInitiatedEventRules;
	private final MaybeTransformer<Optional<IPatientEncounter.Default>, Optional<IPatientEncounter.Default>> applyEncounterBeforeEndEventRules;
	private final MaybeTransformer<Object, Object> applyEncounterAfterEndEventRules;
	private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> applyEHREntriesCreateInitiatedEventRules;
	private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeCreateEventRules;
	private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterCreateEventRules;
	private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> applyEHREntriesUpdateInitiatedEventRules;
	private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesBeforeUpdateEventRules;
	private final MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>> applyEHREntriesAfterUpdateEventRules;
	private final MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request> applyPrescriptionsCreateInitiatedEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeCreateEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterCreateEventRules;
	private final MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request> applyPrescriptionsUpdateInitiatedEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeUpdateEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterUpdateEventRules;
	private final MaybeTransformer<IPrescription.Default, IPrescription.Default> applyPrescriptionsSendInitiatedEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsBeforeSendEventRules;
	private final MaybeTransformer<IPrescription, IPrescription> applyPrescriptionsAfterSendEventRules;

	private final MaybeTransformer<PrescriptionPreviewActivityRequest.Request, PrescriptionPreviewActivityRequest.Request> applyPrescriptionsPreviewInitiatedEventRules;
	private final MaybeTransformer<String, String> applyPatientTransferInitiatedEventRules;
	private final MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer> applyBeforePatientTransferEventRules;
	private final MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer> applyAfterPatientTransferEventRules;
	private final MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request> applyInvoiceCreateInitiatedEventRules;
	private final MaybeTransformer<IInvoice.Default, IInvoice.Default> applyInvoiceBeforeCreateEventRules;
	private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterCreateEventRules;
	private final MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request> applyInvoiceUpdateInitiatedEventRules;
	private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceBeforeUpdateEventRules;
	private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterUpdateEventRules;
	private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceSendInitiatedEventRules;
	private final MaybeTransformer<EventRuleApplicationHelper.InvoiceWrapperAndUpdate, EventRuleApplicationHelper.InvoiceWrapperAndUpdate> applyInvoiceBeforeSendEventRules;
	private final MaybeTransformer<IInvoice, IInvoice> applyInvoiceAfterSendEventRules;
	private final MaybeTransformer<DocumentPreviewActivityRequest.Request, DocumentPreviewActivityRequest.Request> applyDocumentPreviewInitiatedEventRules;
}
