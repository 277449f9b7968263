package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View model of the patient dashboard. Holds, among others, the per-entry wrappers for electronic
 * health record entries, their grouping by day, and the state holders used to control the active
 * encounter and its displayed sections.
 */
public class PatientDashboardFragmentViewModel extends FragmentViewModelBase {
	private IMedicalBusiness activeMedicalBusiness;
	public final Observables observables;
	private final MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> applyEHREntriesUpdateInitiatedEventRules;

	/**
	 * Holds the subjects behind the encounter start notes, the location history, the patient
	 * highlights, the documents and the grouped EHR entries. The consumers here translate UI
	 * events into emissions on those subjects.
	 */
	public class AllData extends SimpleCompositeDisposableWrapper {
		private final BehaviorSubject<Boolean> activeEncounterStartNotesExpandedSubject;
		private final BehaviorSubject<Optional<Boolean>> activeEncounterLocationHistoryShownSubject;
		private final BehaviorSubject<Boolean> patientHighlightsExpansionStatusSubject;
		public final Consumer<Object> consumeActiveEncounterStartNotesExpansionToggleRequest = new Consumer<Object>() {
			@Override
			public void accept(Object unit) throws Exception {
				// Negates the current value, so the subject must already hold a value; getValue()
				// returns null before the first emission, and unboxing that null throws.
				activeEncounterStartNotesExpandedSubject.onNext(!activeEncounterStartNotesExpandedSubject.getValue());
			}
		};
		public final Consumer<? super Object> consumeShowLocationHistoryRequest = new Consumer<Object>() {
			@Override
			public void accept(Object unit) throws Exception {
				// This only ever emits true; nothing here hides the history again. The Optional
				// lets subscribers tell "not yet requested" apart from an explicit value.
				activeEncounterLocationHistoryShownSubject.onNext(Optional.of(true));
			}
		};
		public final Consumer<? super Object> consumeTogglePatientHighlightsExpansionStatusRequest = new Consumer<Object>() {
			@Override
			public void accept(Object unit) throws Exception {
				// While the highlights are pinned, a toggle always collapses them. A missing
				// pinned value counts as not pinned.
				if (Utils.defaultValue(observables.patientHighlightsPinnedStatusSubject.getValue(), false)) {
					patientHighlightsExpansionStatusSubject.onNext(false);
				} else {
					// A missing expansion value counts as collapsed, so the first toggle expands.
					patientHighlightsExpansionStatusSubject.onNext(!Utils.defaultValue(patientHighlightsExpansionStatusSubject.getValue(), false));
				}
			}
		};
		private final BehaviorSubject<List<DocumentData>> activeDocumentDataSubject = BehaviorSubject.create();
		private final BehaviorSubject<Map<IEHRCompositionEntry.Category, List<EHREntryDataGroup>>> activeEHREntryDataGroupMapSubject = BehaviorSubject.create();
	}

	/**
	 * Flags that control which quick entries and encounter sections are shown or can be added to.
	 * All flags default to false.
	 */
	public static class ActiveEncounterVisibilityAndControlState {
		public boolean allowQuickEntryEditEHR;
		public boolean allowQuickEntryAddPrescription;
		public boolean allowQuickEntryAddPhotos;
		public boolean allowQuickEntryRequestLabs;
		public boolean allowQuickEntryBrowseGallery;
		public boolean allowQuickEntryApplyPreset;
		public boolean showObservations;
		public boolean allowAddObservations;
		public boolean showPhotos;
		public boolean showEvaluations;
		public boolean allowAddEvaluations;
		public boolean showTreatments;
		public boolean allowAddTreatments;
		public boolean showPrescriptions;
		public boolean showAdministrativeEvents;
		public boolean allowAddAdministrativeEvents;
		public boolean showRequests;
		public boolean allowAddRequest;
		public boolean showInvoices;
		public boolean allowAddInvoice;

		/**
		 * Field-by-field copy. Any field added to this class must also be copied here, or copies
		 * will silently reset it to false.
		 */
		public ActiveEncounterVisibilityAndControlState copy() {
			final ActiveEncounterVisibilityAndControlState retVal = new ActiveEncounterVisibilityAndControlState();

			retVal.allowQuickEntryEditEHR = this.allowQuickEntryEditEHR;
			retVal.allowQuickEntryAddPrescription = this.allowQuickEntryAddPrescription;
			retVal.allowQuickEntryAddPhotos = this.allowQuickEntryAddPhotos;
			retVal.allowQuickEntryRequestLabs = this.allowQuickEntryRequestLabs;
			retVal.allowQuickEntryBrowseGallery = this.allowQuickEntryBrowseGallery;
			retVal.allowQuickEntryApplyPreset = this.allowQuickEntryApplyPreset;

			retVal.showObservations = this.showObservations;
			retVal.allowAddObservations = this.allowAddObservations;
			retVal.showPhotos = this.showPhotos;
			retVal.showEvaluations = this.showEvaluations;
			retVal.allowAddEvaluations = this.allowAddEvaluations;
			retVal.showTreatments = this.showTreatments;
			retVal.allowAddTreatments = this.allowAddTreatments;
			retVal.showPrescriptions = this.showPrescriptions;
			retVal.showAdministrativeEvents = this.showAdministrativeEvents;
			retVal.allowAddAdministrativeEvents = this.allowAddAdministrativeEvents;
			retVal.showRequests = this.showRequests;
			retVal.allowAddRequest = this.allowAddRequest;
			retVal.showInvoices = this.showInvoices;
			retVal.allowAddInvoice = this.allowAddInvoice;

			return retVal;
		}

		@Override
		public String toString() {
			return "ActiveEncounterVisibilityAndControlState{" +
				"allowQuickEntryEditEHR=" + allowQuickEntryEditEHR +
				", allowQuickEntryAddPrescription=" + allowQuickEntryAddPrescription +
				", allowQuickEntryAddPhotos=" + allowQuickEntryAddPhotos +
				", allowQuickEntryRequestLabs=" + allowQuickEntryRequestLabs +
				", allowQuickEntryBrowseGallery=" + allowQuickEntryBrowseGallery +
				", allowQuickEntryApplyPreset=" + allowQuickEntryApplyPreset +
				", showObservations=" + showObservations +
				", allowAddObservations=" + allowAddObservations +
				", showPhotos=" + showPhotos +
				", showEvaluations=" + showEvaluations +
				", allowAddEvaluations=" + allowAddEvaluations +
				", showTreatments=" + showTreatments +
				", allowAddTreatments=" + allowAddTreatments +
				", showPrescriptions=" + showPrescriptions +
				", showAdministrativeEvents=" + showAdministrativeEvents +
				", allowAddAdministrativeEvents=" + allowAddAdministrativeEvents +
				", showRequests=" + showRequests +
				", allowAddRequest=" + allowAddRequest +
				", showInvoices=" + showInvoices +
				", allowAddInvoice=" + allowAddInvoice +
				'}';
		}
	}

	/**
	 * Display values for the active encounter status area, exposed read-only through getters.
	 */
	public static class ActiveEncounterStatusAreaData {
		private CharSequence visitInProgress;
		private CharSequence patientFullNameWithRecordNumber;
		private boolean showNewPatientIndicator;
		private CharSequence startTime;
		private CharSequence department;
		private CharSequence location;
		private boolean showLocationHistoryButton;
		private boolean showLocationTransferButton;
		private CharSequence locationTransferHistory;
		private CharSequence physician;
		private CharSequence referralType;
		private CharSequence referredBy;
		private boolean showReferredByEditButton;
		private CharSequence broughtBy;
		private CharSequence reason;
		private CharSequence startNotes;
		private CharSequence endVisitButtonLabel;
		private boolean allowEndVisit;
		private boolean allowAdmitPatient;
		private boolean allowScheduleFollowUp;
		private boolean allowEnterConsultation;
		private boolean isInpatient;

		public CharSequence getVisitInProgress() {
			return visitInProgress;
		}

		public CharSequence getPatientFullNameWithRecordNumber() {
			return patientFullNameWithRecordNumber;
		}

		public boolean isShowNewPatientIndicator() {
			return showNewPatientIndicator;
		}

		public CharSequence getStartTime() {
			return startTime;
		}

		public CharSequence getDepartment() {
			return department;
		}

		public CharSequence getLocation() {
			return location;
		}

		public boolean isShowLocationHistoryButton() {
			return showLocationHistoryButton;
		}

		public boolean isShowLocationTransferButton() {
			return showLocationTransferButton;
		}

		public CharSequence getLocationTransferHistory() {
			return locationTransferHistory;
		}

		public CharSequence getPhysician() {
			return physician;
		}

		public CharSequence getReferralType() {
			return referralType;
		}

		public CharSequence getReferredBy() {
			return referredBy;
		}

		public boolean isShowReferredByEditButton() {
			return showReferredByEditButton;
		}

		public CharSequence getBroughtBy() {
			return broughtBy;
		}

		public CharSequence getReason() {
			return reason;
		}

		public CharSequence getStartNotes() {
			return startNotes;
		}

		public CharSequence getEndVisitButtonLabel() {
			return endVisitButtonLabel;
		}

		public boolean isAllowEndVisit() {
			return allowEndVisit;
		}

		public boolean isAllowAdmitPatient() {
			return allowAdmitPatient;
		}

		public boolean isAllowScheduleFollowUp() {
			return allowScheduleFollowUp;
		}

		public boolean isAllowEnterConsultation() {
			return allowEnterConsultation;
		}

		@Override
		public int hashCode() {
			// Standard 31-multiplier hash over every field, with null text counted as 0. A new
			// field must be folded in here as well.
			int result = visitInProgress != null ? visitInProgress.hashCode() : 0;
			result = 31 * result + (patientFullNameWithRecordNumber != null ? patientFullNameWithRecordNumber.hashCode() : 0);
			result = 31 * result + (showNewPatientIndicator ? 1 : 0);
			result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
			result = 31 * result + (department != null ? department.hashCode() : 0);
			result = 31 * result + (location != null ? location.hashCode() : 0);
			result = 31 * result + (showLocationHistoryButton ? 1 : 0);
			result = 31 * result + (showLocationTransferButton ? 1 : 0);
			result = 31 * result + (locationTransferHistory != null ? locationTransferHistory.hashCode() : 0);
			result = 31 * result + (physician != null ? physician.hashCode() : 0);
			result = 31 * result + (referralType != null ? referralType.hashCode() : 0);
			result = 31 * result + (referredBy != null ? referredBy.hashCode() : 0);
			result = 31 * result + (showReferredByEditButton ? 1 : 0);
			result = 31 * result + (broughtBy != null ? broughtBy.hashCode() : 0);
			result = 31 * result + (reason != null ? reason.hashCode() : 0);
			result = 31 * result + (startNotes != null ? startNotes.hashCode() : 0);
			result = 31 * result + (endVisitButtonLabel != null ? endVisitButtonLabel.hashCode() : 0);
			result = 31 * result + (allowEndVisit ? 1 : 0);
			result = 31 * result + (allowAdmitPatient ? 1 : 0);
			result = 31 * result + (allowScheduleFollowUp ? 1 : 0);
			result = 31 * result + (allowEnterConsultation ? 1 : 0);
			result = 31 * result + (isInpatient ? 1 : 0);
			return result;
		}

		@Override
		public String toString() {
			return "ActiveEncounterStatusAreaData{" +
				"visitInProgress=" + visitInProgress +
				", patientFullNameWithRecordNumber=" + patientFullNameWithRecordNumber +
				", showNewPatientIndicator=" + showNewPatientIndicator +
				", startTime=" + startTime +
				", department=" + department +
				", location=" + location +
				", showLocationHistoryButton=" + showLocationHistoryButton +
				", showLocationTransferButton=" + showLocationTransferButton +
				", locationTransferHistory=" + locationTransferHistory +
				", physician=" + physician +
				", referralType=" + referralType +
				", referredBy=" + referredBy +
				", showReferredByEditButton=" + showReferredByEditButton +
				", broughtBy=" + broughtBy +
				", reason=" + reason +
				", startNotes=" + startNotes +
				", endVisitButtonLabel=" + endVisitButtonLabel +
				", allowEndVisit=" + allowEndVisit +
				", allowAdmitPatient=" + allowAdmitPatient +
				", allowScheduleFollowUp=" + allowScheduleFollowUp +
				", allowEnterConsultation=" + allowEnterConsultation +
				'}';
		}
	}

	/**
	 * Wraps one EHR entry with its heading and bulleted content computed up front. It also carries
	 * the edit and delete actions and the observables that gate them. It is an inner class because
	 * it reads the view model's user, locale and app fields.
	 */
	public class EHREntryData implements Comparable<EHREntryData> {
		private final IEHRCompositionEntry entry;
		public final CharSequence heading;
		public final CharSequence content;
		public final Consumer<Object> consumeEditRequest = new Consumer<Object>() {
			@Override
			public void accept(Object unit) throws Exception {
				addDisposable(getPatientAccountWithUpdatesAndActiveEncounter()
					.compose(supplementPatientWithLiteMeasurableParametersDataAndEntriesTransformer)
					.flatMapCompletable(modelInstancePair -> {
						IPatientEncounter.Default encounter = modelInstancePair.getValue1();
						INotes notes = entry.getNotes();
						IMeasurableParameters parameters = entry.getMeasurableParameters();
						List<IEHRCompositionEntry> compositionEntries = new ArrayList<>();
						// The edited entry goes first, as a copy, followed by the other active
						// entries of the same composition.
						compositionEntries.add(IEHRCompositionEntry.Default.CopyHelpers.copyOf(entry));
						compositionEntries.addAll(getActiveEHRCompositionEntries(true, entry.getComposition().getURI()));

						return Maybe.just(new EditNotesActivityRequest.Request(activeMedicalBusiness.getURI(), authenticatedUserUri)
							.setPatientAccount(modelInstancePair.getValue0())
							.setEncounter(encounter)
							.setEHREntries(compositionEntries)
							.setNoteCategoryList(notes != null && notes.getNoteCount() > 0 ? Collections.singletonList(notes.getCategories().get(0)) : null)
							.setMeasurableParametersGroupList(parameters != null && parameters.getCount() > 0 ? Collections.singletonList(parameters.getGroups().get(0)) : null)
							.setInvoices(ServiceInvoiceWrapper.unwrapListModels(observables.activeInvoices.getValue()))
							.setLocale(locale))
							.compose(applyEHREntriesUpdateInitiatedEventRules)
							.flatMap(request -> doEditNotesAction(request, false, encounter))
							.ignoreElement();
					})
					.compose(standardControllerOperationCompletableComposer)
					.subscribe());
			}
		};
		public final Consumer<Object> consumeDeleteRequest = new Consumer<Object>() {
			@Override
			public void accept(Object unit) throws Exception {
				addDisposable(requestConfirmation(app.getString(R.string.text_patient_dashboard_vip_confirm_delete_ehr_entry), true, false).flatMapCompletable(confirmed -> {
					if (confirmed) {
						// Deletion is carried out as an update of the single entry with empty
						// notes and empty measurable parameters, within the active encounter.
						// Declining the confirmation completes without any change.
						return getActiveEncounter().flatMapCompletable(encounter -> processEHREntryUpdates(Collections.singletonList(entry), false, Notes.EMPTY, MeasurableParameters.EMPTY, false, encounter).ignoreElement());
					} else {
						return Completable.complete();
					}
				}).compose(standardControllerOperationCompletableComposer).subscribe());
			}
		};

		private EHREntryData(IEHRCompositionEntry entry) {
			this.entry = entry;

			// The author name is left out when there is no author or when the current user wrote
			// the entry. It is shown for authors in the same medical business or with no business,
			// and shown in italics otherwise.
			if (entry.getAuthor() == null || Utils.areObjectsEqual(entry.getAuthor().getURI(), authenticatedUserUri, false)) {
				this.heading = app.getString(R.string.text_ehr_titlebar_category_and_time
					, entry.getComposition().getName()
					, Utils.buildTimeString(entry.getEntryDate(), app));
			} else if (entry.getAuthor().getMedicalBusiness() == null || Utils.areObjectsEqual(entry.getAuthor().getMedicalBusiness().getURI(), authenticatedUserMedicalBusinessUri, false)) {
				this.heading = app.getString(R.string.text_ehr_titlebar_category_time_and_author
					, entry.getComposition().getName()
					, Utils.buildTimeString(entry.getEntryDate(), app)
					, entry.getAuthor().getOrConstructFullName());
			} else {
				// Entries authored in another medical business are shown in italics
				this.heading = Utils.italicize(app.getString(R.string.text_ehr_titlebar_category_time_and_author
					, entry.getComposition().getName()
					, Utils.buildTimeString(entry.getEntryDate(), app)
					, entry.getAuthor().getOrConstructFullName()));
			}

			this.content = PatientAccountHelper.buildBulletedEHREntryText(entry, app);
		}

		@Override
		public int compareTo(EHREntryData ehrEntryData) {
			// Arguments are reversed so that sorting puts the newest entry first.
			return ehrEntryData.entry.getEntryDate().compareTo(this.entry.getEntryDate());
		}

		public final Observable<Boolean> allowEditing() {
			// An entry that has measurable parameters and was written in another medical business
			// is never editable. Every other entry follows the active encounter and the user's EHR
			// permission.
			if (entry.getMeasurableParameters() != null && !entry.getMeasurableParameters().isEmpty()
				&& entry.getAuthor() != null && entry.getAuthor().getMedicalBusiness() != null
				&& !Utils.areObjectsEqual(entry.getAuthor().getMedicalBusiness().getURI(), authenticatedUserMedicalBusinessUri, false)) {
				return Observable.just(false);
			} else {
				return getActiveEncounterInitialObservable()
					.map(encounter -> encounter.isPresent() && UserHelper.canEditEHR(encounter.get(), authenticatedUser))
					.distinctUntilChanged();
			}
		}

		/**
		 * Emits true when any note URI of this entry appears as an item URI on an active invoice.
		 * For example, notes {A, B} and invoice items {B, C} give true. It re-evaluates on each
		 * invoice list emission. Entries with no notes emit a single false.
		 */
		private Observable<Boolean> isEHREntryContainsInvoicedNotes() {
			return entry.getNotes() == null || entry.getNotes().getNoteCount() == 0 ? Observable.just(false) :
				observables.activeInvoices.map(serviceInvoiceWrappers -> {
					// Item URIs from all invoices are collected first, so each note is checked
					// with one set lookup.
					Set<Uri> serviceItemUris = new HashSet<>();

					for (ServiceInvoiceWrapper invoiceWrapper : serviceInvoiceWrappers) {
						IInvoice invoice = (IInvoice) invoiceWrapper.unwrap();

						for (IInvoice.Item item : invoice.getItems()) {
							serviceItemUris.add(item.getItemUri());
						}
					}

					for (INote note : entry.getNotes().getNotes()) {
						if (serviceItemUris.contains(note.getUri())) {
							return true;
						}
					}

					return false;
				});
		}

		/**
		 * Deleting needs edit permission and no invoiced notes. switchMap drops the invoice check
		 * whenever edit permission changes, so a stale invoice result never outlives a revoked
		 * permission.
		 */
		public final Observable<Boolean> allowDeleting() {
			return allowEditing().switchMap(allowEditChange -> {
				if (allowEditChange) {
					return isEHREntryContainsInvoicedNotes().map(RxUtils.FUNCTION_NEGATE);
				} else {
					return Observable.just(false);
				}
			});
		}
	}

	/**
	 * Holds the entry wrappers that belong to one day, and is ordered by that day.
	 */
	public class EHREntryDataGroup implements Comparable<EHREntryDataGroup> {
		private final Date entryDay;
		private final List<EHREntryData> dataList = new ArrayList<>();
		public final CharSequence dateForDisplay;

		private EHREntryDataGroup(Date date, boolean today) {
			this.entryDay = date;
			// The group for today gets an empty display date. Other days get a date string with
			// relative time.
			this.dateForDisplay = today ? "" : Utils.buildDateStringWithTimeAgo(date, false, false, locale, app);
		}

		@Override
		public int compareTo(EHREntryDataGroup ehrEntryDataGroup) {
			// Reversed comparison, so groups sort with the most recent day first.
			return ehrEntryDataGroup.entryDay.compareTo(this.entryDay);
		}

		public List<EHREntryData> dataList() {
			// Callers get a read-only view. Entries are added only through addEntry.
			return Collections.unmodifiableList(dataList);
		}

		/**
		 * Each entry is wrapped when added, so its heading and content are computed once at this
		 * point.
		 */
		private void addEntry(IEHRCompositionEntry entry) {
			dataList.add(new EHREntryData(entry));
		}
	}
}
