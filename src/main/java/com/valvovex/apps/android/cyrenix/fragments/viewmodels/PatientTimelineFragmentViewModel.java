/*
 * Builds the patient timeline. It turns a patient's encounters into display rows that carry
 * formatted text, prescriptions, EHR entries, documents and an NDHM linkage state, and it exposes
 * these as Rx streams. The host calls setControlObservables with the account, patient, encounter,
 * document-lookup and readiness streams, and these feed the subjects held in the inner Observables
 * class. Once an account is present and readiness is true, an encounter query is built and its
 * results fill the encounters subject. encounterData() maps each encounters list through
 * createEncounterData, while RxConsumers and the per-row classes send UI requests back into those
 * subjects or to the patient service.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.SourceSystemIcon;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.Service;
import com.valvovex.apps.android.cyrenix.template.PrescriptionDocumentModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.javatuples.Pair;

public class PatientTimelineFragmentViewModel extends FragmentViewModelBase {
	private final PatientService                                                  patientService;
	/**
	 * The current encounter query. It stays null until the first account and patient arrive, and
	 * it is replaced on every full refresh. showMore() checks for null, while
	 * receiveLoadMoreEncountersRequest expects a query to exist.
	 */
	private       Service.CollectionQuery<IPatient, IPatientEncounter>            encountersQuery;
	/**
	 * Holds only the subscriptions to the current encounter query. It is kept apart from
	 * addDisposable so that it can be cleared whenever the query is replaced, and it is disposed
	 * in onCleared.
	 */
	private final CompositeDisposable                                             encountersQueryDisposables  = new CompositeDisposable();
	public final  RxConsumers                                                     consumers                   = new RxConsumers();
	public final  Observables                                                     observables;

	/**
	 * The constructor is private, so instances come only through Factory.
	 */
	private PatientTimelineFragmentViewModel(ViewModelCommonInjectables injectables) {
		super(injectables);
		this.patientService = injectables.patientService;
		this.observables = new Observables();
	}

	/**
	 * None of the inputs is stored. Each is subscribed once, and every subscription is registered
	 * through addDisposable, so these subscriptions end with the view model's own disposables.
	 */
	public void setControlObservables(

		final Observable<Optional<ServicePatientAccountWrapper>>        accountWrappers,
		final Single<Optional<IPatient>>                                patientSingle,
		final Observable<Optional<ServicePatientEncounterWrapper>>      encounterWrappers,
		final Observable<List<? extends IDocumentType>>                 documentTypes,
		final Observable<List<? extends IDocumentTemplate>>             documentTemplates,
		final Observable<Boolean>                                       readyObservable
	) {
		// Each unwrapped Optional account replaces the value of patientAccountObservable, which
		// starts out absent.
		addDisposable(
			accountWrappers
				.flatMap(ServicePatientAccountWrapper.functionUnwrapOptional())
				.subscribe(
					observables.patientAccountObservable::onNext
				)
		);

		addDisposable(
			documentTypes.subscribe(
				observables.cachedDocumentTypes::onNext
			)
		);

		addDisposable(
			documentTemplates.subscribe(
				observables.cachedDocumentTemplates::onNext
			)
		);

		// Emits true only when an encounter is present and it allows creating EHR entries.
		// Consecutive emissions whose model URIs are equal are dropped before the flag is
		// computed.
		addDisposable(
			encounterWrappers
				.flatMap(ServicePatientEncounterWrapper.functionUnwrapOptional())
				.distinctUntilChanged(IModel.RxFunctions.bipredicateEqualModelOptionalUris)
				.map(
					encounterOptional -> (
						encounterOptional.isPresent() &&
							((IPatientEncounter) encounterOptional.get()).isCanCreateEHRCompositionEntries()
					)
				)
				.subscribe(
					observables.canCloneToActiveEncounter::onNext
				)
		);

		// The query pipeline runs as follows. An absent account emits nothing. A present account
		// is held back by RxUtils.emitMostRecentWhen until readyObservable emits true. The patient
		// Single is then subscribed, and an absent patient emits nothing. switchMap starts each
		// patient with one SIGNAL, so a query is built at once, and each fullRefreshRequestSignals
		// value builds it again. A newer patient drops the refresh subscription of the earlier
		// one.
		addDisposable(
			observables.patientAccountObservable
				.flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
				.compose(RxUtils.emitMostRecentWhen(readyObservable.filter(RxUtils.PREDICATE_TRUE)))
				.flatMapSingle(account -> patientSingle)
				.flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
				.switchMap(patient ->
					observables.fullRefreshRequestSignals
						.startWith(RxUtils.SIGNAL)
						.map(RxUtils.functionJust(patient))
				)
				.subscribeOn(viewModelControllerScheduler)
				.subscribe(patient -> {
					// The new query replaces the old one before any subscriptions are made.
					// clear() disposes the subscriptions to the old query but leaves the container
					// usable, whereas dispose() would refuse every later add.
					encountersQuery = patientService.createPatientEncounterQuery(patient);
					encountersQueryDisposables.clear();

					// Each collection result replaces the encounters list with all the results
					// gathered so far. Every list emitted here triggers createEncounterData again
					// through encounterData().
					encountersQueryDisposables.add(
						encountersQuery.observeCollection(false)
							.subscribe(
								results -> observables.encounters.onNext(results.getAllResults()),
								consumeThrowableAndShowToast
							)
					);

					encountersQueryDisposables.add(
						encountersQuery.observeFetchInProgress()
							.subscribe(observables.encountersFetchInProgress::onNext, consumeThrowableAndShowToast)
					);

					// Both the values and the terminal error of the query's error stream go to the
					// toast consumer.
					encountersQueryDisposables.add(
						encountersQuery.errors()
							.subscribe(consumeThrowableAndShowToast, consumeThrowableAndShowToast)
					);

					// Only the first page is requested here. Later pages come from
					// receiveLoadMoreEncountersRequest.
					encountersQuery.fetchOnePage();
				})
		);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Disposed here rather than through the base class, because the container is kept outside
		// addDisposable.
		encountersQueryDisposables.dispose();
	}

	/**
	 * Produces one EncounterData per encounter, in the same order as the input. The lookup lists
	 * feed document naming. It returns an empty list when no account is present.
	 */
	private List<EncounterData> createEncounterData(
		final List<IPatientEncounter>                    encounters,
		final List<? extends IDocumentType>              documentTypes,
		final List<? extends IDocumentTemplate>          documentTemplates
	) {
		final List<EncounterData>         result             = new ArrayList<>(encounters.size());
		// getValue() is never null, because the subject starts with Optional.absent().
		final IPatientAccount             account            = observables.patientAccountObservable.getValue().orNull();

		if (account == null) {
			return Collections.emptyList();
		}

		//  Copy the account once; it is set as prescribed-for on every prescription copy.
		final IPatientAccount.Default     accountCopy        = IPatientAccount.Default.CopyHelpers.copyOf(account);

		for (IPatientEncounter encounter : encounters) {
			boolean                           foreign;
			// An encounter is foreign when it has a source system other than CyreNix's. A null
			// source system counts as local.
			foreign = (encounter.getSourceSystem() != null && !URIs.URI_SOURCESYSTEM_CYRENIX.equals(encounter.getSourceSystem()));
			// value0 is the encounter's business URI and value1 is the principal participant's
			// business URI. Both are compared below with the signed-in user's medical business
			// URI.
			final Pair<Uri, Uri>              encounterAttendingAndPrincipal  = PatientAccountHelper.resolveEncounterBusinessUriAndPrincipalParticipantBusinessUri(
				encounter, authenticatedUserUri, authenticatedUserMedicalBusinessUri, true
			);

			// A local encounter is still treated as foreign unless one of the two business URIs
			// matches the user's. For example, if the encounter business is X, the principal's
			// business is Y and the user's business is Y, then the first check fails, the second
			// matches, and the encounter stays local.
			if (!foreign) {
				boolean                       attendingMatchesAuthenticatedUser;
				attendingMatchesAuthenticatedUser = (
					encounterAttendingAndPrincipal.getValue0() != null &&
						encounterAttendingAndPrincipal.getValue0().equals(authenticatedUserMedicalBusinessUri)
				);

				if (!attendingMatchesAuthenticatedUser && encounterAttendingAndPrincipal.getValue1() != null) {
					attendingMatchesAuthenticatedUser = encounterAttendingAndPrincipal.getValue1().equals(authenticatedUserMedicalBusinessUri);
				}

				if (!attendingMatchesAuthenticatedUser) {
					foreign = true;
				}
			}

			// Always true for foreign encounters. On a local encounter it is true when a principal
			// exists and its URI is null or differs from the user's URI. With no principal at all
			// it is false.
			boolean                           isPrincipalNotAuthenticatedUser;
			isPrincipalNotAuthenticatedUser = (
				foreign || (
					encounter.getPrincipalParticipant() != null && 
                        !(
                    		encounter.getPrincipalParticipant().getURI() != null &&
                            encounter.getPrincipalParticipant().getURI().equals(authenticatedUserUri)
                     	)
				)
			);

			// Linking is offered only for local encounters, when the user's business supports NDHM
			// and the account's patient has an NDHM health id.
			boolean                           ndhmLinkable;
			ndhmLinkable = (
				foreign == false &&
					authenticatedUserMedicalBusiness.isNDHMSupported() &&
					PatientAccountHelper.isHasNDHMHealthId(account.getPatient())
			);

			// The row is added to the result before its fields are set. Later assignments change
			// that same object.
			final EncounterData               data               = new EncounterData(encounter, ndhmLinkable);
			result.add(data);

			data.encounterUri = encounter.getURI();
			data.sourceSystemIcon = SourceSystemIcon.forModel(encounter);
			data.encounterType = PatientAccountHelper.buildEncounterType(encounter, app);

			String                            encounterLocation;
			encounterLocation = PatientAccountHelper.buildEncounterLocation(encounter, app);

			// When a location exists, it is merged into the type text through a format string, so
			// encounterType then holds both values.
			if (Utils.isNotBlank(encounterLocation)) {
				data.encounterType = app.getString(
					R.string.text_encountertype_and_location,
					data.encounterType,
					encounterLocation
				);
			}

			data.encounterDateText = PatientAccountHelper.buildEncounterStartTime(encounter, true, locale, app);
			// With no principal the text is empty, which still passes through italicize below.
			data.principalParticipantText = (encounter.getPrincipalParticipant() == null) ? "" : app.getString(
				R.string.text_timeline_physician,
				encounter.getPrincipalParticipant().getOrConstructFullName()
			);

			if (isPrincipalNotAuthenticatedUser) {
				data.principalParticipantText = Utils.italicize(data.principalParticipantText);
			}

			// Foreign rows italicize all three header texts. The principal text is italicized
			// again here, since isPrincipalNotAuthenticatedUser is already true for foreign rows.
			if (foreign) {
				data.encounterType = Utils.italicize(data.encounterType);
				data.encounterDateText = Utils.italicize(data.encounterDateText);
				data.principalParticipantText = Utils.italicize(data.principalParticipantText);
			}

			//  Prescriptions

			final List<? extends IPrescription>  prescriptions      = encounter.getPrescriptions();

			// prescriptionsDataList stays null when the encounter has no prescriptions. It can end
			// up empty when every prescription lacks lines.
			if (prescriptions != null && !prescriptions.isEmpty()) {
				data.prescriptionsDataList = new ArrayList<>();

				for (IPrescription prescription : prescriptions) {
					// A prescription with no lines produces no row at all.
					if (Utils.isEmptyList(prescription.getLines())) {
						continue;
					}

					// setPrescribedFor and the renaming below are applied to the result of
					// CopyHelpers.copyOf, not to the encounter's own prescription, and every copy
					// shares the single accountCopy.
					final IPrescription.Default          prescriptionCopy   = IPrescription.Default.CopyHelpers.copyOf(prescription).setPrescribedFor(accountCopy);
					IPatientAccountDocument.Default      prescriptionDoc;

					// Only prescriptions that have a document get a new document name. That name
					// is built by PrescriptionDocumentModel from the modified prescription.
					if (prescriptionCopy.getDocument() != null) {
						prescriptionDoc = IPatientAccountDocument.Default.CopyHelpers.copyOf(prescriptionCopy.getDocument());
						prescriptionDoc.setName(
							new PrescriptionDocumentModel(prescriptionCopy).createDocumentFileName(null, app)
						);
						prescriptionCopy.setDocument(prescriptionDoc);
					}

					// The foreign flag is passed on so that clone and PDF actions can be switched
					// off for foreign rows.
					final PrescriptionsData            prescriptionData   = new PrescriptionsData(
						prescriptionCopy, foreign
					);
					data.prescriptionsDataList.add(prescriptionData);
					prescriptionData.prescriptionsText = new ArrayList<>();

					for (IPrescriptionLine prescriptionLine : prescriptionCopy.getLines()) {
						// A blank transcription selects the one-argument format with the
						// inscription alone. Otherwise both inscription and transcription are
						// formatted together.
						final String         lineText       = (Utils.isBlank(prescriptionLine.getTranscription())) ?
							app.getString(
								R.string.text_timeline_prescriptionline_single,
								prescriptionLine.getInscription()
							) :
							app.getString(
								R.string.text_timeline_prescriptionline,
								prescriptionLine.getInscription(),
								prescriptionLine.getTranscription()
							);

						prescriptionData.prescriptionsText.add(
							Utils.createBulletedText(lineText, R.color.ehr_instruction, app)
						);
					}
				}
			}

			//  Entries

			for (IEHRCompositionEntry entry : encounter.getEHREntries()) {
				// Chooses the target list by category. When no category matches, dataList stays
				// null and the entry is dropped. The lists are created lazily, so a null list
				// means the row has no entries of that kind.
				List<EntryData>            dataList             = null;

				if (entry.getCategory() == IEHRCompositionEntry.Category.Observation) {
					// Observation entries from a PatientProfile composition are left out of the
					// timeline.
					if (entry.getComposition().getStandardType() == IEHRCompositionType.StandardType.PatientProfile) {
						continue;
					}

					if (data.observationsData == null) {
						data.observationsData = new ArrayList<>();
					}

					dataList = data.observationsData;
				}

				if (entry.getCategory() == IEHRCompositionEntry.Category.Evaluation) {
					if (data.evaluationsData == null) {
						data.evaluationsData = new ArrayList<>();
					}

					dataList = data.evaluationsData;
				}

				if (entry.getCategory() == IEHRCompositionEntry.Category.Instruction || entry.getCategory() == IEHRCompositionEntry.Category.Action) {
					// Instruction or Action entries from a Prescriptions composition are skipped
					// here. Prescription rows are built from getPrescriptions() above.
					if (entry.getComposition().getStandardType() == IEHRCompositionType.StandardType.Prescriptions) {
						continue;
					}

					if (data.treatmentsData == null) {
						data.treatmentsData = new ArrayList<>();
					}

					dataList = data.treatmentsData;
				}

				if (entry.getCategory() == IEHRCompositionEntry.Category.AdministrativeEvent) {
					if (data.eventsData == null) {
						data.eventsData = new ArrayList<>();
					}

					dataList = data.eventsData;
				}

				if (dataList != null) {
					final EntryData    entryData         = new EntryData(entry, foreign);
					dataList.add(entryData);

					entryData.heading = entry.getComposition().getName();
					entryData.text = PatientAccountHelper.buildBulletedEHREntryText(entry, app);
				}
			}

			//  Patient Account Documents

			final List<? extends IPatientAccountDocument>  docs               = encounter.getDocuments();

			// Each document gets its display name and label from the cached document types and
			// templates, and an icon chosen from its file format. documentDataList stays null when
			// there are no documents.
			if (!Utils.isEmptyList(docs)) {
				data.documentDataList = new ArrayList<>(docs.size());

				for (IPatientAccountDocument doc : docs) {
					final Pair<? extends IPatientAccountDocument, ? extends CharSequence> filenameAndLabel = PatientAccountHelper.resolvePatientAccountDocumentFilenameAndLabel(
						documentTypes, documentTemplates, doc, account, authenticatedUserMedicalBusinessUri, true, false, app
					);
					int    icon  = PatientAccountHelper.resolveIconDrawableForDocumentMediaType(doc.getFileFormat(), app);

					data.documentDataList.add(
						new DocumentData(
							filenameAndLabel.getValue0(),
							icon,
							filenameAndLabel.getValue1()
						)
					);
				}

				// Wrapped as read-only once it is complete, so the UI cannot change the row's
				// document list.
				data.documentDataList = Collections.unmodifiableList(data.documentDataList);
			}
		}

		return result;
	}

	/**
	 * Holds the view model's subjects. The BehaviorSubjects replay their latest value to new
	 * subscribers, while the PublishSubjects deliver only later values. Every subject is passed to
	 * registerSubject in the constructor.
	 */
	public class Observables {
		private final PublishSubject<Object>                                        fullRefreshRequestSignals                = PublishSubject.create();
		private final PublishSubject<Object>                                        scrollToTopSignals                       = PublishSubject.create();
		private final BehaviorSubject<List<? extends IDocumentType>>                cachedDocumentTypes                      = BehaviorSubject.create();
		private final BehaviorSubject<List<? extends IDocumentTemplate>>            cachedDocumentTemplates                  = BehaviorSubject.create();
		/**
		 * Starts absent, so that createEncounterData can read getValue() without a null check.
		 */
		private final BehaviorSubject<Optional<IPatientAccount>>                    patientAccountObservable                 = BehaviorSubject.createDefault(Optional.absent());
		private final BehaviorSubject<List<IPatientEncounter>>                      encounters                               = BehaviorSubject.createDefault(Collections.emptyList());
		/**
		 * Shared as the loading indicator by the encounter query, document viewing and NDHM
		 * linking.
		 */
		private final BehaviorSubject<Boolean>                                      encountersFetchInProgress                 = BehaviorSubject.createDefault(false);
		private final BehaviorSubject<Boolean>                                      canCloneToActiveEncounter                 = BehaviorSubject.createDefault(false);
		private final PublishSubject<IEHRCompositionEntry>                          cloneEHREntryRequests                    = PublishSubject.create();
		private final PublishSubject<IPrescription>                                 clonePrescriptionsRequests               = PublishSubject.create();

		private Observables() {
			registerSubject(fullRefreshRequestSignals);
			registerSubject(scrollToTopSignals);
			registerSubject(cachedDocumentTypes);
			registerSubject(cachedDocumentTemplates);
			registerSubject(patientAccountObservable);
			registerSubject(encounters);
			registerSubject(encountersFetchInProgress);
			registerSubject(canCloneToActiveEncounter);
			registerSubject(cloneEHREntryRequests);
			registerSubject(clonePrescriptionsRequests);
		}

		public Observable<IEHRCompositionEntry> cloneEHREntryRequests() {
			return cloneEHREntryRequests.hide();
		}

		public Observable<IPrescription> clonePrescriptionsRequests() {
			return clonePrescriptionsRequests.hide();
		}

		/**
		 * Exposes the shared in-progress flag, not a separate signal.
		 */
		public Observable<Boolean> detailLoadingRequestSignals() {
			return encountersFetchInProgress.hide();
		}

		/**
		 * zip pairs the first document types with the first templates, and take(1) ignores later
		 * updates to either. Because neither subject has a default, nothing is emitted until
		 * setControlObservables has fed both. After that, every encounters list is mapped through
		 * createEncounterData.
		 */
		public Observable<List<EncounterData>> encounterData() {
			return Observable.zip(
				cachedDocumentTypes, cachedDocumentTemplates, (t, tp) -> Pair.with(t, tp)
			)
				.take(1)
				.flatMap(documentLookupsSubscriptionPair -> encounters.map(
					list -> createEncounterData(list, documentLookupsSubscriptionPair.getValue0(), documentLookupsSubscriptionPair.getValue1())
				));
		}

		/**
		 * Emits nothing while the account is absent. Otherwise, after each false fetch-in-progress
		 * value, it reports absent for a non-empty encounters list and a formatted message for an
		 * empty one. switchMap drops the old account's inner streams when the account changes.
		 */
		public Observable<Optional<String>> noTimelineEntriesMessageText() {
			return patientAccountObservable.switchMap(accountOptional -> {
				if (!accountOptional.isPresent()) {
					return Observable.empty();
				}

				return encountersFetchInProgress
					.filter(working -> !working)
					.flatMap(working -> encounters
						.map(
							list -> {
								if (!list.isEmpty()) {
									return Optional.<String>absent();
								}

								final  IPatient           patient           = accountOptional.get().getPatient();
								String                    patientsPronoun;

								// The pronoun is his for M, her for F, and his-or-her for a null
								// gender or any other value.
								if (patient.getGender() == null) {
									patientsPronoun = app.getString(R.string.text_his_or_her);
								} else {
									switch (patient.getGender()) {
										case M:
											patientsPronoun = app.getString(R.string.text_his);
											break;

										case F:
											patientsPronoun = app.getString(R.string.text_her);
											break;

										default:
											patientsPronoun = app.getString(R.string.text_his_or_her);
											break;
									}
								}

								return Optional.of(
									app.getString(R.string.text_timeline_no_entries, patient.getFullName(), patientsPronoun)
								);
							}
						)
					);
			});
		}

		public Observable<Object> scrollToTop() {
			return scrollToTopSignals.hide();
		}

		/**
		 * Recomputed on each encounters emission. It is false before the first query exists or
		 * once the query reports no more pages.
		 */
		public Observable<Boolean> showMore() {
			return encounters.map(list -> encountersQuery != null && encountersQuery.hasMorePages());
		}
	}

	public class RxConsumers {
		/**
		 * Asks the current query for its next page. It needs setControlObservables to have built a
		 * query first.
		 */
		public Consumer<Object>                       receiveLoadMoreEncountersRequest            = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				encountersQuery.fetchOnePage();
			}
		};

		/**
		 * The refresh signal makes the switchMap in setControlObservables build a new query from
		 * the first page, and the list is also scrolled to the top.
		 */
		public final Consumer<Object>                 receiveFullRefreshRequest          = o -> {
			observables.fullRefreshRequestSignals.onNext(RxUtils.SIGNAL);
			observables.scrollToTopSignals.onNext(RxUtils.SIGNAL);
		};
	}

	/**
	 * Opening a document goes through viewPatientAccountDocument and shows progress on the shared
	 * in-progress flag.
	 */
	public class DocumentData extends com.valvovex.apps.android.cyrenix.helpers.DocumentData {
		private DocumentData(IPatientAccountDocument document, int icon, CharSequence displayName) {
			super(document, icon, displayName);
		}

		@Override
		protected Completable onClicked(IPatientAccountDocument document) {
			return viewPatientAccountDocument(document, patientService, observables.encountersFetchInProgress);
		}
	}

	/**
	 * Hidden is used when the encounter cannot be linked.
	 */
	public enum NDHMLinkageState { Linked, Unlinked, Hidden }

	public class EncounterData {
		public Uri                                 encounterUri;
		public SourceSystemIcon                    sourceSystemIcon;
		public CharSequence                        encounterType;
		public CharSequence                        encounterDateText;
		public CharSequence                        principalParticipantText;
		public List<EntryData>                     observationsData;
		public List<EntryData>                     treatmentsData;
		public List<EntryData>                     evaluationsData;
		public List<EntryData>                     eventsData;
		public List<PrescriptionsData>             prescriptionsDataList;
		public List<DocumentData>                  documentDataList;
		private BehaviorSubject<NDHMLinkageState>  ndhmLinkageStateSubject;
		private final boolean                      ndhmLinkable;
		private final IPatientEncounter            encounter;
		private boolean                            ndhmLinked;

		/**
		 * Not linkable gives Hidden, and linked at call time gives Linked. Otherwise it returns
		 * the live subject, which starts at Unlinked and moves to Linked after a successful link.
		 * A caller that took the subject earlier therefore keeps seeing updates.
		 */
		public Observable<NDHMLinkageState> ndhmLinkageStateStream() {
			if (!ndhmLinkable) {
				return Observable.just(NDHMLinkageState.Hidden);
			}

			if (ndhmLinked) {
				return Observable.just(NDHMLinkageState.Linked);
			}

			if (ndhmLinkageStateSubject != null) {
				return ndhmLinkageStateSubject.hide();
			}

			return Observable.just(NDHMLinkageState.Hidden);
		}

		/**
		 * The subject exists only for a linkable encounter that is not yet linked, which is the
		 * only case that can still move to Linked.
		 */
		private EncounterData(IPatientEncounter encounter, boolean ndhmLinkable) {
			this.encounter = encounter;
			this.ndhmLinkable = ndhmLinkable;
			this.ndhmLinked = encounter.isLinkedAsNDHMCareContext();

			if (ndhmLinkable && !ndhmLinked) {
				this.ndhmLinkageStateSubject = BehaviorSubject.createDefault(NDHMLinkageState.Unlinked);
			}
		}

		/**
		 * Ignored once the encounter is linked or when it is not linkable. The linking call runs
		 * in defer, so each retry rebuilds it and reads the current OTP and transaction id from
		 * the array.
		 */
		public final Consumer<Object>         consumeLinkNDHMCareContextRequest       = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				if (ndhmLinked || !ndhmLinkable) {
					return;
				}

				// Index 0 holds the OTP and index 1 the transaction id. Both are null on the first
				// attempt and are filled in by the retry handler between attempts.
				final String[]      otpAndTransactionId     = new String[2];
				final Completable   retryable               = Completable.defer(() -> patientService.linkEncounterToNDHMCareContext(encounter, otpAndTransactionId[0], otpAndTransactionId[1])
					.doOnComplete(() -> {
						ndhmLinked = true;
						ndhmLinkageStateSubject.onNext(NDHMLinkageState.Linked);
						showToast(R.string.text_timeline_ndhm_linking_success);
					}));

				addDisposable(
					retryable
						.retryWhen(failureFlowable -> failureFlowable.switchMap(throwable -> {
							if (throwable instanceof PatientService.NDHMMobileOTPRequiredException) {
								//  Present OTP input dialog.
								otpAndTransactionId[1] = ((PatientService.NDHMMobileOTPRequiredException) throwable).transactionId;
								return openDialogMaybeWithPositiveResult(
									new SingleEditTextDialogViewModel.Input()
										.setMessageResId(R.string.text_timeline_ndhm_linking_requires_otp)
										.setAllowEmptyValue(false),
									SingleEditTextDialogViewModel.InputAndObserver.FACTORY
								).doOnSuccess(otp -> {
									otpAndTransactionId[0] = otp;
								})
								.map(RxUtils.functionJust(true))
								.switchIfEmpty(Maybe.just(false))
								.toFlowable();
							} else if (throwable instanceof PatientService.NDHMMobileOTPIncorrectException) {
								//  Prompt for OTP again.
								otpAndTransactionId[0] = null;
								//  (Keep the transactionId)
								return openDialogMaybeWithPositiveResult(
									new SingleEditTextDialogViewModel.Input()
										.setMessageResId(R.string.text_timeline_ndhm_linking_otp_invalid)
										.setAllowEmptyValue(false),
									SingleEditTextDialogViewModel.InputAndObserver.FACTORY
								).doOnSuccess(otp -> {
									otpAndTransactionId[0] = otp;
								})
								.map(RxUtils.functionJust(true))
								.switchIfEmpty(Maybe.just(false))
								.toFlowable();
							} else if (throwable instanceof PatientService.NDHMMobileOTPExpiredException) {
								//  OTP expired: alert the user.
								return alert(R.string.text_timeline_ndhm_linking_otp_expired).andThen(Flowable.just(false));
							}

							return Flowable.error(throwable);
						})
						.takeUntil(shouldTerminate -> shouldTerminate == false))
						.doOnSubscribe(disposable -> observables.encountersFetchInProgress.onNext(true))
						.doOnError(consumeThrowableAndShowToast)
						.onErrorComplete()
						.doOnComplete(() -> observables.encountersFetchInProgress.onNext(false))
						.subscribe()
				);
			}
		};
	}

	/**
	 * One EHR entry row. Its heading and text are set by createEncounterData after construction.
	 */
	public class EntryData {
		private final IEHRCompositionEntry    entry;
		private CharSequence                  heading;
		private CharSequence                  text;
		private final boolean                 isForeign;

		private EntryData(IEHRCompositionEntry entry, boolean isForeign) {
			this.entry = entry;
			this.isForeign = isForeign;
		}

		public CharSequence getHeading() {
			return heading;
		}

		public CharSequence getText() {
			return text;
		}

		public Consumer<Object>             consumeCloneRequest     = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				// Publishes the entry as the encounter gave it, for the host to clone.
				observables.cloneEHREntryRequests.onNext(entry);
			}
		};

		/**
		 * Foreign rows can never be cloned. Local rows follow whether the active encounter accepts
		 * new entries.
		 */
		public Observable<Boolean> canCloneToActiveEncounter() {
			if (isForeign) {
				return Observable.just(false);
			}
			return observables.canCloneToActiveEncounter.hide();
		}
	}

	/**
	 * One prescription row. It holds the modified copy made in createEncounterData, with
	 * prescribed-for set and the document renamed.
	 */
	public class PrescriptionsData {
		private final IPrescription           prescription;
		private List<CharSequence>            prescriptionsText;
		private final boolean                 isForeign;

		private PrescriptionsData(IPrescription prescription, boolean isForeign) {
			this.prescription = prescription;
			this.isForeign = isForeign;
		}

		/**
		 * Returns a read-only view of the bulleted line texts.
		 */
		public List<CharSequence> getPrescriptionsText() {
			return Collections.unmodifiableList(prescriptionsText);
		}

		public Consumer<Object>             consumeCloneRequest     = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				observables.clonePrescriptionsRequests.onNext(prescription);
			}
		};

		public Consumer<Object>             consumeViewPDFRequest     = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				// The results and errors of viewing are ignored here. Progress is shown through
				// the shared in-progress flag.
				addDisposable(
					viewPatientAccountDocument(prescription.getDocument(), patientService, observables.encountersFetchInProgress)
						.subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp())
				);
			}
		};

		public Observable<Boolean> canCloneToActiveEncounter() {
			if (isForeign) {
				return Observable.just(false);
			}
			return observables.canCloneToActiveEncounter.hide();
		}

		/**
		 * A local prescription with a document follows the service-connection state. Every other
		 * case gives false.
		 */
		public Observable<Boolean> canViewPDF() {
			if (isForeign) {
				return Observable.just(false);
			}

			if (prescription.hasDocument()) {
				return clientService.observables.serviceConnectedDistinct();
			} else {
				return Observable.just(false);
			}
		}
	}

	public static class Factory implements ViewModelProvider.Factory {
		private final ViewModelCommonInjectables injectables;

		@Inject
		public Factory(ViewModelCommonInjectables injectables) {
			this.injectables = injectables;
		}

		/**
		 * isAssignableFrom also accepts supertypes, so a request for ViewModel.class passes the
		 * check and still receives this class. Any unrelated class throws an exception.
		 */
		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			if (modelClass.isAssignableFrom(PatientTimelineFragmentViewModel.class) == false) {
				throw new IllegalArgumentException(
						"modelClass must be " + PatientTimelineFragmentViewModel.class.getName()
				);
			}

			//noinspection unchecked
			return (T) (new PatientTimelineFragmentViewModel(injectables));
		}
	}
}
