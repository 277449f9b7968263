package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MyPatientsActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.cyrenix.app.viewmodels.fragments.practitioner.NotesFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPadFragmentViewModel;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

/**
 * View model for the patient dashboard fragment. Consumers reach its streams and requests only
 * through the observables field.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {

	private final ServiceModelWrapperFactory serviceModelWrapperFactory;

	public final Observables observables;


	/**
	 * Both kinds of request travel over the single requestSignals subject, so their relative order
	 * is kept. refreshPatientsListRequests() and enterSplitViewRequests() each filter out their
	 * own kind.
	 */
	private enum RequestSignal {
		RefreshPatientsList,
		EnterSplitView,
	}


	/**
	 * Every public accessor returns hide(), so callers cannot cast back to a Subject and emit.
	 * Behavior subjects replay their latest value to new subscribers. Publish subjects deliver
	 * only what is emitted after a subscriber joins.
	 */
	public final class Observables {
		public final Observable<Boolean> requestingNavigationLock() {
			return PatientDashboardFragmentViewModel.this.observables.requestingNavigationLock.hide();
		}
		private final BehaviorSubject<Boolean> requestingNavigationLock;
		private final PublishSubject<RequestSignal> requestSignals;


		public final Observable<Object> refreshActivePatientAccountRequests() {
			return this.refreshActivePatientAccountRequests.hide();
		}
		private final PublishSubject<Object> refreshActivePatientAccountRequests;


		public final Observable<IPatientAccount> switchActivePatientAccountRequests() {
			return this.switchActivePatientAccountRequests.hide();
		}
		private final PublishSubject<IPatientAccount> switchActivePatientAccountRequests;


		public final Observable<Object> clearActivePatientAccountRequests() {
			return this.clearActivePatientAccountRequests.hide();
		}
		private final PublishSubject<Object> clearActivePatientAccountRequests;


		public final Observable<AllData> allData() {
			return this.allDataSubject.hide();
		}
		private final BehaviorSubject<AllData> allDataSubject;


		public final Observable<Optional<ValueWithUnit>> activeEncounterPatientWeight() {
			return this.activeEncounterPatientWeightSubject.hide();
		}
		private final BehaviorSubject<Optional<ValueWithUnit>> activeEncounterPatientWeightSubject;


		public final Observable<Object> activePhotosUpdatedSignals() {
			return this.activePhotosUpdatedSignals.hide();
		}
		private final PublishSubject<Object> activePhotosUpdatedSignals;


		private final BehaviorSubject<List<InvoiceData>> activeInvoiceData;


		public final Observable<Object> activeEncounterEndedSignals() {
			return this.activeEncounterEndedSignals.hide();
		}
		private final PublishSubject<Object> activeEncounterEndedSignals;


		public final Observable<Object> activeEncounterConvertedDueToAdmissionSignals() {
			return this.activeEncounterConvertedDueToAdmissionSignals.hide();
		}
		private final PublishSubject<Object> activeEncounterConvertedDueToAdmissionSignals;


		public final Observable<ServicePatientEncounterWrapper> activeEncounterInitiated() {
			return this.activeEncounterInitiated.hide();
		}
		private final PublishSubject<ServicePatientEncounterWrapper> activeEncounterInitiated;


		/**
		 * Absent means no active encounter. The document type lookups then skip the
		 * business-specific match.
		 */
		private final BehaviorSubject<Optional<ServicePatientEncounterWrapper>> activeEncounterInitial;


		public final Observable<Object> activePrescriptionsInitiatedSignals() {
			return this.activePrescriptionsInitiatedSignals.hide();
		}
		private final PublishSubject<Object> activePrescriptionsInitiatedSignals;


		public final Observable<Object> activePrescriptionsSentSignals() {
			return this.activePrescriptionsSentSignals.hide();
		}
		private final PublishSubject<Object> activePrescriptionsSentSignals;


		public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentScheduled() {
			return this.appointmentScheduled.hide();
		}
		private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentScheduled;


		public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentStartedAnEncounter() {
			return this.appointmentStartedAnEncounter.hide();
		}
		private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentStartedAnEncounter;


		public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentUpdated() {
			return this.appointmentUpdated.hide();
		}
		private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentUpdated;


		public final Observable<ServiceScheduledPatientEncounterWrapper> appointmentCanceled() {
			return this.appointmentCanceled.hide();
		}
		private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentCanceled;


		/**
		 * The document type lookups read only the current or first list from this subject. Later
		 * emissions do not affect a lookup already in progress.
		 */
		private final BehaviorSubject<List<? extends IDocumentType>> cachedDocumentTypes;


		public final Observable<IInvoice> invoiceModelUpdates() {
			return this.invoiceModelUpdates.hide();
		}
		private final PublishSubject<IInvoice> invoiceModelUpdates;


		public final Observable<IInvoice> invoiceModelRemovals() {
			return this.invoiceModelRemovals.hide();
		}
		private final PublishSubject<IInvoice> invoiceModelRemovals;


		public final Observable<IPatientAccountDocument> documentModelRemovals() {
			return this.documentModelRemovals.hide();
		}
		private final PublishSubject<IPatientAccountDocument> documentModelRemovals;


		public final Observable<MyPatientsActivityViewModel.DetailTab> detailTabSelectionChangeRequests() {
			return this.detailTabSelectionChangeRequests.hide();
		}
		private final PublishSubject<MyPatientsActivityViewModel.DetailTab> detailTabSelectionChangeRequests =
				PublishSubject.create();


		public final Observable<Boolean> detailLoadingRequestSignals() {
			return this.detailLoadingRequestSignals.hide();
		}
		private final BehaviorSubject<Boolean> detailLoadingRequestSignals;


		public final Observable<Object> refreshPatientsListRequests() {
			// The enum value is replaced by RxUtils.SIGNAL, so subscribers only learn that a
			// request happened.
			return this.requestSignals.filter(s -> s == RequestSignal.RefreshPatientsList).map(s -> RxUtils.SIGNAL);
		}


		public final Observable<Object> enterSplitViewRequests() {
			return this.requestSignals.filter(s -> s == RequestSignal.EnterSplitView).map(s -> RxUtils.SIGNAL);
		}


		public final Observable<Object> leaveConsultationRoomRequests() {
			return this.leaveConsultationRoomRequests.hide();
		}
		private final PublishSubject<Object> leaveConsultationRoomRequests;


		public final Observable<EnterConsultationRoomRequest> enterConsultationRoomRequests() {
			return this.enterConsultationRoomRequests.hide();
		}
		private final PublishSubject<EnterConsultationRoomRequest> enterConsultationRoomRequests;


		public final Observable<ChoosePrescriberDialogViewModel.InputAndObserver> showChoosePrescriberDialogRequests() {
			return this.showChoosePrescriberDialogRequests.hide();
		}
		private final PublishSubject<ChoosePrescriberDialogViewModel.InputAndObserver> showChoosePrescriberDialogRequests;


		public final Observable<ReferrerDialogFragmentViewModel.InputAndObserver> showReferredByDialogRequests() {
			return this.showReferredByDialogRequests.hide();
		}
		private final PublishSubject<ReferrerDialogFragmentViewModel.InputAndObserver> showReferredByDialogRequests;


		public final Observable<Pair<NotesFragmentViewModel.Input, SingleObserver<? super NotesFragmentViewModel.Output>>> editNotesRequests() {
			return this.editNotesRequests.hide();
		}
		private final PublishSubject<Pair<NotesFragmentViewModel.Input, SingleObserver<? super NotesFragmentViewModel.Output>>> editNotesRequests;


		public final Observable<Pair<PrescriptionPadFragmentViewModel.Input, SingleObserver<? super PrescriptionPadFragmentViewModel.Output>>> editPrescriptionsRequests() {
			return this.editPrescriptionsRequests.hide();
		}
		private final PublishSubject<Pair<PrescriptionPadFragmentViewModel.Input, SingleObserver<? super PrescriptionPadFragmentViewModel.Output>>> editPrescriptionsRequests;


		public final Observable<Pair<PrescriptionPreviewFragmentViewModel.Input, SingleObserver<? super PrescriptionPreviewFragmentViewModel.Output>>> prescriptionPreviewRequests() {
			return this.prescriptionPreviewRequests.hide();
		}
		private final PublishSubject<Pair<PrescriptionPreviewFragmentViewModel.Input, SingleObserver<? super PrescriptionPreviewFragmentViewModel.Output>>> prescriptionPreviewRequests;


		/**
		 * take(1) uses the latest cached list, or waits for the first one. If the subject
		 * completes without a value, the result is an empty list.
		 */
		private Single<List<IDocumentType>> documentTypesSupportingAttachmentUsage() {
			return this.cachedDocumentTypes
					.take(1)
					.single(Collections.emptyList())
					.map(docTypes -> {
						final List<IDocumentType> l = new ArrayList<>(docTypes.size());
						for(final IDocumentType item : docTypes) {
							// Types with null usages are treated as not supporting attachments.
							if(item.getUsages() != null && item.getUsages().contains(IDocumentType.Usage.Attachment)) {
								l.add(item);
							}
						}

						return l;
					});
		}


		private Maybe<IDocumentType> dischargeSummaryDocumentType() {
			// A discharge summary type owned by the business at the second URI of the resolved
			// pair wins. Otherwise the first discharge summary type in list order is used. Both
			// subjects are taken once, so lastElement() sees at most one item. The Maybe completes
			// empty when no type matches.
			return this.cachedDocumentTypes.take(1).flatMap(docTypes -> this.activeEncounterInitial.take(1).flatMap(activeEncounter -> {
				if(activeEncounter.isPresent()) {
					final Pair<Uri, Uri> encounterBusinessAndParticipant =
							PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
									activeEncounter.get().unwrap(),
									authenticatedUserUri,
									authenticatedUserMedicalBusinessUri,
									false);

					// With no second URI, only the fallback search below applies.
					if(encounterBusinessAndParticipant.getValue1() != null) {
						// Checking business doc types first
						for(final IDocumentType docType : docTypes) {
							if(docType.getMedicalBusiness() != null &&
									docType.getMedicalBusiness().getURI().equals(encounterBusinessAndParticipant.getValue1()) &&
									docType.getStandardType() == IDocumentType.StandardType.DischargeSummary) {
								return Observable.just(docType);
							}
						}
					}
				}

				// This fallback ignores the owning business, so it can return a type that belongs
				// to another business.
				for(final IDocumentType docType : docTypes) {
					if(docType.getStandardType() == IDocumentType.StandardType.DischargeSummary) {
						return Observable.just(docType);
					}
				}

				return Observable.empty();
			})).lastElement();
		}


		private Single<Optional<IDocumentType>> invoiceDocumentType() {
			// Same preference order as dischargeSummaryDocumentType(), but "none found" is
			// reported as an absent Optional rather than empty. singleOrError() fails if either
			// subject completes without emitting.
			return this.cachedDocumentTypes.take(1).flatMap(docTypes -> this.activeEncounterInitial.take(1).map(activeEncounter -> {
				if(activeEncounter.isPresent()) {
					final Pair<Uri, Uri> encounterBusinessAndParticipant =
							PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
									activeEncounter.get().unwrap(),
									authenticatedUserUri,
									authenticatedUserMedicalBusinessUri,
									false);

					if(encounterBusinessAndParticipant.getValue1() != null) {
						// Checking business doc types first
						for(final IDocumentType docType : docTypes) {
							if(docType.getMedicalBusiness() != null &&
									docType.getMedicalBusiness().getURI().equals(encounterBusinessAndParticipant.getValue1()) &&
									docType.getStandardType() == IDocumentType.StandardType.Invoice) {
								return Optional.of(docType);
							}
						}
					}
				}

				for(final IDocumentType docType : docTypes) {
					if(docType.getStandardType() == IDocumentType.StandardType.Invoice) {
						return Optional.of(docType);
					}
				}

				// fromNullable(null) yields Optional.absent().
				return Optional.fromNullable((IDocumentType)null);
			})).singleOrError();
		}


		/**
		 * The symbol is computed once, from the current locale, each time this is called. The
		 * returned Observable emits it once and completes.
		 */
		public final Observable<CharSequence> invoicesHeadingIcon() {
			return Observable.just(LocalesHelper.getCurrencySymbol(locale, app));
		}


		/**
		 * Refreshes the matching InvoiceData in place. A match is found through
		 * ServiceInvoiceWrapper equality with the wrapped invoice. Only the first match is
		 * updated. If nothing matches, this is a no-op. activeInvoiceData itself is not
		 * re-emitted, so its subscribers only see the change through the mutated items.
		 */
		private void updateInvoiceData(final IInvoice invoice) {
			// Before activeInvoiceData has a value, getValue() is null. The list is then treated
			// as empty and nothing is updated.
			final List<InvoiceData> invoices = Utils.emptyListIfNull(this.activeInvoiceData.getValue());
			final ServiceInvoiceWrapper serviceInv = serviceModelWrapperFactory.wrapInvoice(invoice);

			for(final InvoiceData item : invoices) {
				if(serviceInv.equals(item.getInvoiceWrapper())) {
					item.update(serviceInv);
					break;
				}
			}
		}
	}
}
