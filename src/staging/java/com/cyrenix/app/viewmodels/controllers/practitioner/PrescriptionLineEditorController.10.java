package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageCalculation;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.DosageRegimenShorthandForm;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimenSettable;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLineHelper;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Edits one PrescriptionLine field by field. medicationsDatabase may be null, and most candidate
 * builders then return absent.
 */
public class PrescriptionLineEditorController
		extends SimpleCompositeDisposableWrapper
{
	private MedicationsDatabase medicationsDatabase;
	private BigDecimal patientWeight;
	private UnitCode patientWeightUnitCode;
	private boolean suppressMedicationCandidates;
	private final PublishSubject<SingleObserver<Boolean>> confirmRemoveSignaInstructionRequests;
	private final CyreNixApplication app;
	private final DisplayStringsKnowledgeBase kb;
	private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
	private final FavoritesDataSource favoritesDataSource;
	public final PrescriptionLine line;
	private final Uri medicalBusinessUri;
	private final Uri userUri;
	private final Locale locale;

	/**
	 * Quick-select data that carries the raw component search and its results instead of prepared
	 * items. The item list passed to the superclass is always empty; items are built only when
	 * select is called.
	 */
	@Deprecated
	public static class ComponentSearchResultsQuickSelectData
			extends QuickSelectData
	{
		ComponentSearchResultsQuickSelectData(
				MedicationsDatabase.MedicationComponentsSearch search,
				List<MedicationsDatabase.ComponentSearchResult> results,
				Consumer<QuickSelectData.Item> selectionConsumer)
		{
			super(QuickSelectData.Type.MedicationComponent, null,
					Collections.<QuickSelectData.Item> emptyList(), false,
					Collections.<String> emptyList(), selectionConsumer, null);

			this.search = search;
			this.results = results;
		}

		/**
		 * Wraps a choice as a MedicationComponent item and emits it to the selection subject. The
		 * position argument becomes the item's object, which MedicationGeneric reads back as a
		 * medication id.
		 */
		public void select(int position, String displayName)
		{
			QuickSelectData.Item item = new QuickSelectData.Item(
					QuickSelectData.Type.MedicationComponent, displayName, null,
					position, null);

			selectionSubject.onSuccess(item);
		}

		public final MedicationsDatabase.MedicationComponentsSearch search;
		public final List<MedicationsDatabase.ComponentSearchResult> results;
	}

	/**
	 * Each constant handles one field: it builds candidates and quick-select data, and writes a
	 * pick or typed input through an Edit. The builders return a Single of Optional, absent when
	 * there is nothing to offer. Singles built with fromCallable do their lookups only on
	 * subscription.
	 */
	public static enum EditingField
	{
		Medication("medication", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				MedicationsDatabase.Medication medication = (MedicationsDatabase.Medication) candidate.userData;

				edit.updateMedication(medication.displayName, medication);
				edit.changeSet.set(Change.MEDICATIONSELECTEDFROMCANDIDATE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateMedication(input, null);
			}

			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				FavoritesDataSource.Favorite favorite = (FavoritesDataSource.Favorite) item.object;

				PrescriptionLine favoriteLine = favorite.getLine();
				// The favorite's DB medication is loaded before copyLine, and only when a database
				// is present.
				if (controller.medicationsDatabase != null)
					favoriteLine
							.ensureDBMedicationLoaded(controller.medicationsDatabase);

				edit.copyLine(favoriteLine);

				// increase the usage count
				controller.favoritesDataSource
						.updateFavoriteUsageCount(favorite.getUri(),
								controller.medicalBusinessUri,
								controller.userUri).ignoreElement()
						.subscribe();

				edit.changeSet.set(Change.MEDICATIONSELECTEDFROMFAVORITE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
				// This is the only place that sets SHOULDRECREATEREGIMENCONTROLLERS, because a
				// favorite replaces the whole line in one step rather than a single field.
				edit.changeSet.set(Change.SHOULDRECREATEREGIMENCONTROLLERS);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				// No candidates are offered when suppressed, once the line already holds a DB
				// medication or a favorite, when the term list is empty, or when no database is
				// loaded.
				if (controller.suppressMedicationCandidates
						|| controller.line.getDBMedicationId() != null
						|| controller.line.getFavoriteUri() != null
						|| Utils.isEmptyList(clonedSearchTerms)
						|| controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								// The first term is passed on its own as well as inside the whole
								// list.
								List<MedicationsDatabase.Medication> medications = controller.medicationsDatabase
										.findMedicationsForTermList(
												clonedSearchTerms.get(0),
												clonedSearchTerms,
												controller.prescriptionPadMetadataHelper
														.getMaxMedicationResults(),
												controller.prescriptionPadMetadataHelper
														.isUseFuzzyMedicationsSearch());

								if (medications.isEmpty())
									return Optional.<CandidateList> absent();

								List<CandidateList.Candidate> candidates = new ArrayList<>(
										medications.size());

								int i = 0;
								for (MedicationsDatabase.Medication medication : medications)
								{
									String str = medication.displayName;

									List<Integer> doseFormIds = medication
											.getDoseFormIds();

									// Extra detail is appended only when the medication has
									// exactly one dose form. The strength additionally needs
									// exactly one non-placeholder strength. For example, name N
									// with dose form D and strength S shows as "N S D"; with two
									// dose forms it shows just "N".
									if (doseFormIds.size() == 1)
									{
										// append strength if only one
										Integer doseFormId = doseFormIds.get(0);
										List<Integer> strengthIds = medication
												.getStrengthIds(doseFormId);
										if (strengthIds.size() == 1)
										{
											MedicationsDatabase.Strength strength = medication
													.getStrength(
															doseFormId,
															strengthIds.get(0));

											if (!strength.isPlaceholder)
											{
												str += " "
														+ strength.toDisplayString(controller.app);
											}
										}

										String doseFormQualifier = medication
												.getDoseFormQualifier(doseFormId);
										MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
												.getDoseForm(doseFormId);
										str += " "
												+ doseForm.getQualifiedName(doseFormQualifier);
									}

									// Ids are only result positions. applyCandidate uses the
									// Medication in userData, not the id.
									candidates.add(CandidateList.Candidate.forText(
											String.valueOf(i), str,
											medication, Medication));

									++i;
								}

								return Optional
										.of(new CandidateList(
												candidates,
												createCandidateSelectionConsumer(
														dosageRegimen,
														sourceWorksheet,
														controller, Medication)));
							}
						});
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				// Quick select is skipped when requested or suppressed, once a medication or
				// favorite has been chosen, and when every term is blank.
				if (suppressQuickSelect
						|| controller.suppressMedicationCandidates)
					return Single.just(Optional.<QuickSelectData> absent());

				if (controller.line.getDBMedicationId() != null
						|| controller.line.getFavoriteUri() != null
						|| Utils.areAllElementsBlank(clonedSearchTerms))
					return Single.just(Optional.<QuickSelectData> absent());

				return Single
						.fromCallable(
								new Callable<List<FavoritesDataSource.Tag>>()
								{
									@Override
									public List<FavoritesDataSource.Tag> call()
											throws Exception
									{
										// Tags are matched on the first term only. The other terms
										// are just passed on as the QuickSelectData's terms.
										return controller.favoritesDataSource
												.searchTags(
														clonedSearchTerms.get(0),
														true,
														controller.medicalBusinessUri,
														controller.userUri);
									}
								})
						.flatMap(
								new Function<List<FavoritesDataSource.Tag>, SingleSource<? extends List<FavoritesDataSource.Favorite>>>()
								{
									@Override
									public SingleSource<? extends List<FavoritesDataSource.Favorite>> apply(
											final List<FavoritesDataSource.Tag> tags)
											throws Exception
									{
										// When no tags match, this returns an empty list, which
										// the map below turns into absent.
										if (Utils.isEmptyList(tags))
											return Single
													.just(Collections
															.<FavoritesDataSource.Favorite> emptyList());

										return Single
												.fromCallable(new Callable<List<FavoritesDataSource.Favorite>>()
												{
													@Override
													public List<FavoritesDataSource.Favorite> call()
															throws Exception
													{
														// Only the first page (offset 0) of favorites is
														// fetched, sized by the quick-select page size.
														return controller.favoritesDataSource
																.fetchFavoritesForTagObjects(
																		tags,
																		0,
																		controller.prescriptionPadMetadataHelper
																				.getQuickMedicationsSelectPageSize(),
																		controller.medicalBusinessUri,
																		controller.userUri);
													}
												});
									}
								})
						.map(new Function<List<FavoritesDataSource.Favorite>, Optional<QuickSelectData>>()
						{
							@Override
							public Optional<QuickSelectData> apply(
									List<FavoritesDataSource.Favorite> favorites)
									throws Exception
							{
								if (Utils.isEmptyList(favorites))
									return Optional
											.<QuickSelectData> absent();

								List<QuickSelectData.Item> items = new ArrayList<>(
										favorites.size());
								for (FavoritesDataSource.Favorite favorite : favorites)
								{
									items.add(new QuickSelectData.Item(
											QuickSelectData.Type.MedicationFavorite,
											favorite.getName(), null, favorite,
											Medication));
								}

								return Optional
										.of(new QuickSelectData(
												QuickSelectData.Type.MedicationFavorite,
												controller.app
														.getString(R.string.text_quick_favorites),
												items,
												false,
												clonedSearchTerms,
												createQuickSelectDataItemSelectionConsumer(
														dosageRegimen,
														sourceWorksheet,
														controller, Medication),
												null));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getMedication();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				// note medication generic is not considered
				return Utils.nullIfBlank(line.getMedication()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.MEDICATIONSELECTEDFROMCANDIDATE);
			}
		},
		DoseForm("dose_form", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				// Every branch of createCandidateList uses the dose form id as the candidate id,
				// so the id always parses back to an int here.
				int doseFormId = Integer.parseInt(candidate.id);

				MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
						.getDoseForm(doseFormId);

				MedicationsDatabase.Medication medication = controller.line.getDBMedication();
				// With a DB medication, the stored text uses that medication's qualifier for the
				// dose form. Otherwise it uses the plain display name.
				if (medication != null)
				{
					String qualifier = medication
							.getDoseFormQualifier(doseFormId);

					edit.updateDoseForm(doseForm.getQualifiedName(qualifier),
							doseFormId);
				} else
					edit.updateDoseForm(doseForm.displayName, doseFormId);

				edit.changeSet.set(Change.DOSEFORMSELECTEDFROMDATABASE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateDoseForm(input, null);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				/*
				 * if we have a db medication, dose forms come from the db
				 * medication
				 */
				final MedicationsDatabase.Medication dbMedication = controller.line
						.getDBMedication();
				// With a DB medication, dose forms come only from that medication, and typed
				// search terms are ignored.
				if (dbMedication != null)
				{
					return Single
							.fromCallable(new Callable<Optional<CandidateList>>()
							{
								@Override
								public Optional<CandidateList> call()
										throws Exception
								{
									List<Integer> doseFormIds = dbMedication
											.getDoseFormIds();
									if (doseFormIds == null
											|| doseFormIds.isEmpty())
										return Optional
												.<CandidateList> absent();

									List<CandidateList.Candidate> candidates = new ArrayList<>(
											doseFormIds.size());
									for (Integer doseFormId : doseFormIds)
									{
										String qualifiedName = controller.medicationsDatabase
												.getDoseForm(doseFormId)
												.getQualifiedName(
														dbMedication
																.getDoseFormQualifier(doseFormId));

										// now append the strength if this is
										// the only strength; otherwise, it may
										// be ambiguous
										List<Integer> strengthIds = dbMedication
												.getStrengthIds(doseFormId);
										// A single non-placeholder strength S is put before dose
										// form D, giving "S D". With two or more strengths the
										// text stays the bare dose form name, since any one
										// strength could be wrong.
										if (strengthIds.size() == 1)
										{
											MedicationsDatabase.Strength strength = dbMedication
													.getStrength(doseFormId,
															strengthIds.get(0));

											if (!strength.isPlaceholder)
											{
												qualifiedName = strength
														.toDisplayString(controller.app)
														+ " "
														+ qualifiedName;
											}
										}

										candidates
												.add(CandidateList.Candidate
														.forText(String
																.valueOf(doseFormId),
																qualifiedName,
																DoseForm));
									}

									Collections.sort(candidates);

									return Optional
											.of(new CandidateList(
													candidates,
													createCandidateSelectionConsumer(
															dosageRegimen,
															sourceWorksheet,
															controller,
															DoseForm)));
								}
							});
				}

				if (!Utils.isEmptyList(clonedSearchTerms))
				{
					return Single
							.fromCallable(
									new Callable<List<MedicationsDatabase.DoseForm>>()
									{
										@Override
										public List<MedicationsDatabase.DoseForm> call()
												throws Exception
										{
											return controller.medicationsDatabase
													.findDoseFormsForTermList(clonedSearchTerms);
										}
									})
							.map(new Function<List<MedicationsDatabase.DoseForm>, Optional<CandidateList>>()
							{
								@Override
								public Optional<CandidateList> apply(
										List<MedicationsDatabase.DoseForm> doseForms)
										throws Exception
								{
									if (Utils.isEmptyList(doseForms))
										return Optional
												.<CandidateList> absent();

									List<CandidateList.Candidate> candidates = new ArrayList<>(
											doseForms.size());
									for (MedicationsDatabase.DoseForm doseForm : doseForms)
									{
										candidates
												.add(CandidateList.Candidate
														.forText(String
																.valueOf(doseForm.id),
																doseForm.displayName,
																DoseForm));
									}

									return Optional
											.of(new CandidateList(
													candidates,
													createCandidateSelectionConsumer(
															dosageRegimen,
															sourceWorksheet,
															controller,
															DoseForm)));
								}
							});
				}

				// With no DB medication and no terms, the database's default dose forms are
				// offered.
				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								if (controller.medicationsDatabase == null)
									return Optional
											.<CandidateList> absent();

								List<MedicationsDatabase.DoseForm> doseForms = controller.medicationsDatabase
										.getDefaultDoseForms();

								List<CandidateList.Candidate> candidates = new ArrayList<>(
										doseForms.size());
								for (MedicationsDatabase.DoseForm doseForm : doseForms)
								{
									candidates.add(CandidateList.Candidate
											.forText(
													String.valueOf(doseForm.id),
													doseForm.displayName,
													DoseForm));
								}

								return Optional
										.of(new CandidateList(
												candidates,
												createCandidateSelectionConsumer(
														dosageRegimen,
														sourceWorksheet,
														controller, DoseForm)));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getDoseForm();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return Utils.nullIfBlank(line.getDoseForm()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.DOSEFORMSELECTEDFROMDATABASE);
			}
		},
		Strength("strength", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				MedicationsDatabase.Medication medication = controller.line.getDBMedication();
				Integer doseFormId = controller.line.getDBDoseFormId();
				// Without a DB medication and dose form, the pick is ignored and no flags are set,
				// so the field neither updates nor advances.
				if (medication == null || doseFormId == null)
					return;

				int strengthId = Integer.parseInt(candidate.id);

				MedicationsDatabase.Strength strength = medication.getStrength(doseFormId,
						strengthId);

				edit.updateStrength(strength.toDisplayString(controller.app),
						strengthId);
				edit.changeSet.set(Change.STRENGTHSELECTEDFROMDATABASE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateStrength(input, null);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								// These are read inside the callable, so the line's medication and
								// dose form are taken when the Single is subscribed, not when it
								// is built.
								MedicationsDatabase.Medication dbMedication = controller.line
										.getDBMedication();
								Integer doseFormId = controller.line
										.getDBDoseFormId();
								if (dbMedication == null || doseFormId == null)
									return Optional.<CandidateList> absent();

								List<Integer> strengthIds = dbMedication
										.getStrengthIds(doseFormId);
								if (strengthIds == null || strengthIds.isEmpty())
									return Optional.<CandidateList> absent();

								List<CandidateList.Candidate> candidates = new ArrayList<>(
										strengthIds.size());

								for (Integer strengthId : strengthIds)
								{
									MedicationsDatabase.Strength strength = dbMedication
											.getStrength(doseFormId, strengthId);

									// Placeholder strengths are never offered. If every strength
									// is a placeholder, the result is absent.
									if (!strength.isPlaceholder)
									{
										candidates
												.add(CandidateList.Candidate.forText(String
														.valueOf(strengthId),
														strength.toDisplayString(controller.app),
														Strength));
									}
								}

								if (candidates.size() > 0)
								{
									Collections.sort(candidates);

									return Optional
											.of(new CandidateList(
													candidates,
													createCandidateSelectionConsumer(
															dosageRegimen,
															sourceWorksheet,
															controller,
															Strength)));
								}

								return Optional.<CandidateList> absent();
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getStrength();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return Utils.nullIfBlank(line.getStrength()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.STRENGTHSELECTEDFROMDATABASE);
			}
		},
		MedicationGeneric("medication_generic", true)
		{
			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				// item.object holds the medication id.
				// ComponentSearchResultsQuickSelectData.select stores its position argument there,
				// so select must be given the medication id and not a list index.
				int medicationId = (Integer) item.object;

				edit.updateMedication(
						item.label.toString(),
						controller.medicationsDatabase.getMedication(
								medicationId, true));
				edit.changeSet
						.set(Change.MEDICATIONSELECTEDFROMCOMPONENTSEARCH);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateMedicationGeneric(input);
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (suppressQuickSelect
						|| Utils.areAllElementsBlank(clonedSearchTerms)
						|| controller.medicationsDatabase == null)
					return Single.just(Optional.<QuickSelectData> absent());

				// take(1) keeps only the first emitted search result. If the stream completes
				// without one, single() yields absent.
				return controller.medicationsDatabase
						.searchMedicationComponentsAndObserveResults(
								clonedSearchTerms,
								controller.prescriptionPadMetadataHelper
										.getComponentSearchMaxResults(), 0)
						.map(result ->
						{
							if (((List) result.result).isEmpty())
								return Optional.<QuickSelectData> absent();

							return Optional
									.<QuickSelectData> of(new ComponentSearchResultsQuickSelectData(
											(MedicationsDatabase.MedicationComponentsSearch) result.search,
											(List) result.result,
											createQuickSelectDataItemSelectionConsumer(
													dosageRegimen,
													sourceWorksheet,
													controller,
													MedicationGeneric)));
						}).take(1).single(Optional.<QuickSelectData> absent());
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getMedicationGeneric();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return Utils.nullIfBlank(line.getMedicationGeneric()) == null;
			}
		},
		Dosage("dosage", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				// The dose form comes from the line, not the candidate, so the DoseForm field must
				// already be set. Returning early leaves the change set untouched, so the editor
				// does not advance.
				Integer doseFormId = controller.line.getDBDoseFormId();
				if (doseFormId == null)
				{
					// can't do this yet, dose form has not been established
					return;
				}

				// Assumes the database is present. Text candidates for this field are only built
				// inside a database null check.
				MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
						.getDoseForm(doseFormId);

				// Non-negative ids index doseForm.defaultDosages. Negative ids come from the
				// calculation candidates, which carry their DosageCalculation in userData.
				int dosageIndex = Integer.parseInt(candidate.id);
				if (dosageIndex >= 0)
				{
					MedicationsDatabase.DoseForm.DefaultDosage defaultDosage = doseForm.defaultDosages
							.get(dosageIndex);

					edit.updateDosage(defaultDosage.value, defaultDosage.unitCode);
				} else
				{
					DosageCalculation calculation = (DosageCalculation) candidate.userData;

					BigDecimal dosageValue;

					// -2 is rounded up and -3 rounded down. -1, and any other negative id, falls
					// through to the unrounded calculated value.
					switch (dosageIndex)
					{
						case -2:
							dosageValue = calculation.roundedUp;
							break;
						case -3:
							dosageValue = calculation.roundedDown;
							break;
						default:
							dosageValue = calculation.calculated;
							break;
					}

					// Countable dose forms always store unit code C62 in place of the
					// calculation's own unit.
					if (doseForm.isCountable)
					{
						edit.updateDosage(dosageValue, UnitCode.C62);
					} else
						edit.updateDosage(dosageValue, calculation.unitCode);
				}

				edit.changeSet.set(Change.DOSAGESELECTEDFROMCANDIDATE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateDosage(input, null);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{

				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								Integer doseFormId = controller.line
										.getDBDoseFormId();

								List<CandidateList.Candidate> candidates = new ArrayList<>();

								// The calculation action is always the first candidate, so this
								// list is never absent, even with no dose form or database. Its id
								// is the drawable resource id as text, and doCandidateAction
								// recognises it by drawableResId.
								candidates.add(CandidateList.Candidate
										.forAction(
												String.valueOf(R.drawable.ic_iso_white_24dp),
												R.drawable.ic_iso_white_24dp,
												Dosage));

								if (doseFormId != null
										&& controller.medicationsDatabase != null)
								{
									MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
											.getDoseForm(doseFormId);

									// The regimen being edited takes precedence. The line itself
									// is used only when no regimen is given.
									DosageRegimenSettable settable = Utils
											.defaultValue(dosageRegimen,
													controller.line);

									DosageCalculation dosageCalc = PrescriptionLineHelper
											.calculateDosage(
													controller.line,
													settable,
													controller.patientWeight,
													controller.patientWeightUnitCode,
													controller.medicalBusinessUri,
													controller.medicationsDatabase,
													controller.prescriptionPadMetadataHelper,
													controller.app);
									if (dosageCalc != null)
									{
										MedicationsDatabase.DoseForm df2 = controller.medicationsDatabase
												.getDoseForm(doseFormId);

										if (df2.isCountable)
										{
											// Ids -1, -2 and -3 pick the calculated, rounded-up
											// and rounded-down values in applyCandidate. They are
											// negative so they cannot collide with default-dosage
											// indexes, which start at 0.
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(-1),
																	df2.getCountableDosage(
																			dosageCalc.calculated,
																			controller.kb,
																			controller.locale),
																	dosageCalc,
																	EditingField.Dosage));
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(-2),
																	df2.getCountableDosage(
																			dosageCalc.roundedUp,
																			controller.kb,
																			controller.locale),
																	dosageCalc,
																	EditingField.Dosage));
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(-3),
																	df2.getCountableDosage(
																			dosageCalc.roundedDown,
																			controller.kb,
																			controller.locale),
																	dosageCalc,
																	EditingField.Dosage));
										} else
										{
											String calculated = dosageCalc.unitCode
													.formatValue(
															dosageCalc.calculated,
															null,
															null,
															false,
															controller.kb,
															controller.locale);

											String roundedUp = dosageCalc.unitCode
													.formatValue(
															dosageCalc.roundedUp,
															null,
															null,
															false,
															controller.kb,
															controller.locale);

											String roundedDown = dosageCalc.unitCode
													.formatValue(
															dosageCalc.roundedDown,
															null,
															null,
															false,
															controller.kb,
															controller.locale);

											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(-1),
																	calculated,
																	dosageCalc,
																	EditingField.Dosage));
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(-2),
																	roundedUp,
																	dosageCalc,
																	EditingField.Dosage));
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(-3),
																	roundedDown,
																	dosageCalc,
																	EditingField.Dosage));
										}

									} else if (doseForm.defaultDosages != null)
									{
										// Ids are positions in doseForm.defaultDosages, and
										// applyCandidate reads the entry back with get(id). This
										// loop's order must therefore match that list.
										int i = 0;
										for (MedicationsDatabase.DoseForm.DefaultDosage dosage : doseForm.defaultDosages)
										{
											String str = doseForm
													.getDefaultDosageDisplayString(
															dosage,
															controller.kb,
															controller.locale);

											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(i),
																	str,
																	EditingField.Dosage));

											++i;
										}
									}
								}

								return Optional.of(new CandidateList(
										candidates,
										createCandidateSelectionConsumer(
												dosageRegimen,
												sourceWorksheet,
												controller,
												Dosage)));
							}
						});
			}

			@Override
			void doCandidateAction(CandidateList.Candidate candidate,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				int drawableResId = candidate.drawableResId;
				if (drawableResId == R.drawable.ic_iso_white_24dp)
				{
					controller.requestAndApplyDosageCalculation(dosageRegimen,
							sourceWorksheet);
				}
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				// While a regimen is being edited, its value is shown, even when blank, and the
				// line's value is ignored.
				if (dosageRegimen != null)
					return dosageRegimen.getDosage();

				return line.getDosage();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				if (dosageRegimen != null)
					return Utils.nullIfBlank(dosageRegimen.getDosage()) == null;

				return Utils.nullIfBlank(line.getDosage()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.DOSAGESELECTEDFROMCANDIDATE);
			}
		},
		Route("route", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				int routeId = Integer.parseInt(candidate.id);

				MedicationsDatabase.Route route = controller.medicationsDatabase.getRoute(routeId);

				edit.updateRoute(route.displayName, route.id);
				edit.changeSet.set(Change.ROUTESELECTEDFROMDATABASE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateRoute(input, null);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								// Typed terms take priority over the medication's own routes. This
								// expects a non-null term list.
								if (!clonedSearchTerms.isEmpty())
								{
									List<MedicationsDatabase.Route> routes = controller.medicationsDatabase
											.searchRoutesForTerms(clonedSearchTerms);

									if (routes.isEmpty())
										return Optional
												.<CandidateList> absent();

									List<CandidateList.Candidate> candidates = new ArrayList<>(
											routes.size());

									for (MedicationsDatabase.Route route : routes)
									{
										// The route is shown as "name (abbreviation)". The id
										// stays the route id, which applyCandidate parses back.
										candidates
												.add(CandidateList.Candidate
														.forText(
																String.valueOf(route.id),
																route.displayName
																		+ " ("
																		+ route.abbreviation
																		+ ")",
																Route));
									}

									return Optional
											.<CandidateList> of(new CandidateList(
													candidates,
													createCandidateSelectionConsumer(
															dosageRegimen,
															sourceWorksheet,
															controller, Route)));
								}

								Integer doseFormId = controller.line
										.getDBDoseFormId();

								// Without terms, routes come from the DB medication for the line's
								// dose form, then from the dose form's own routes. With no dose
								// form the result is absent.
								if (doseFormId != null)
								{
									List<Integer> routeIds = null;

									MedicationsDatabase.Medication medication = controller.line
											.getDBMedication();
									if (medication != null)
										routeIds = medication
												.getRouteIds(doseFormId);

									if (!Utils.isEmptyList(routeIds))
									{
										List<CandidateList.Candidate> candidates = new ArrayList<>(
												routeIds.size());

										for (Integer routeId : routeIds)
										{
											MedicationsDatabase.Route route = controller.medicationsDatabase
													.getRoute(routeId);

											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(route.id),
																	route.displayName
																			+ " ("
																			+ route.abbreviation
																			+ ")",
																	Route));
										}

										return Optional
												.of(new CandidateList(
														candidates,
														createCandidateSelectionConsumer(
																dosageRegimen,
																sourceWorksheet,
																controller,
																Route)));
									}

									MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
											.getDoseForm(doseFormId);

									if (doseForm.routes != null
											&& !doseForm.routes.isEmpty())
									{
										List<CandidateList.Candidate> candidates = new ArrayList<>(
												doseForm.routes.size());
										for (MedicationsDatabase.Route route : doseForm.routes)
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(route.id),
																	route.displayName
																			+ " ("
																			+ route.abbreviation
																			+ ")",
																	Route));

										return Optional
												.of(new CandidateList(
														candidates,
														createCandidateSelectionConsumer(
																dosageRegimen,
																sourceWorksheet,
																controller,
																Route)));
									}
								}

								return Optional.<CandidateList> absent();
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getRoute();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return Utils.nullIfBlank(line.getRoute()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.ROUTESELECTEDFROMDATABASE);
			}
		},
		Frequency("frequency", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				String frequencyAbbr = candidate.id;
				MedicationsDatabase.Frequency frequency = controller.medicationsDatabase
						.getFrequency(frequencyAbbr);

				edit.updateFrequency(frequency.displayName, frequencyAbbr);
				edit.changeSet.set(Change.FREQUENCYSELECTEDFROMDATABASE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateFrequency(input, null);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				// A shorthand worksheet limits the choices to the frequencies its current slot
				// pattern allows, whatever the search terms are.
				if (sourceWorksheet != null)
				{
					return Single
							.fromCallable(new Callable<Optional<CandidateList>>()
							{
								@Override
								public Optional<CandidateList> call()
										throws Exception
								{
									List<String> allowedFrequencies = sourceWorksheet
											.getAllowedFrequenciesForCurrentSlotPattern();

									List<CandidateList.Candidate> candidates = new ArrayList<>(
											allowedFrequencies.size());

									for (String frequencyAbbr : allowedFrequencies)
									{
										// getFrequencyStandard is used here, while applyCandidate
										// looks up the chosen abbreviation with getFrequency.
										MedicationsDatabase.Frequency frequency = controller.medicationsDatabase
												.getFrequencyStandard(frequencyAbbr);

										candidates
												.add(CandidateList.Candidate
														.forText(
																frequency.abbreviation,
																frequency.displayName
																		+ " ("
																		+ frequency.abbreviation
																		+ ")",
																Frequency));
									}

									return Optional
											.of(new CandidateList(
													candidates,
													createCandidateSelectionConsumer(
															dosageRegimen,
															sourceWorksheet,
															controller,
															Frequency)));
								}
							});
				} else if (!clonedSearchTerms.isEmpty())
				{
					return Single
							.fromCallable(new Callable<Optional<CandidateList>>()
							{
								@Override
								public Optional<CandidateList> call()
										throws Exception
								{
									List<List<String>> termLists = new ArrayList<>();

									for (String term : clonedSearchTerms)
									{
										// Worked example: "1x/d." becomes "1 x  / d", which splits
										// into "1", "x", "/" and "d". Each piece is searched as
										// its own single-term list. Only the slash and a lowercase
										// x are padded. A hyphen triggers this branch but stays
										// inside its piece, and contains is case sensitive, so "X"
										// does not trigger it.
										if (term.contains("/")
												|| term.contains("-")
												|| term.contains("x"))
										{
											// split on slashes and x's into
											// separate terms; periods are
											// dropped
											String term2 = term
													.replace("/", " / ")
													.replace("x", " x ")
													.replace(".", "");

											String[] terms = term2.split(" ");

											// Doubled spaces from the padding produce empty
											// pieces, which are skipped here.
											for (String term3 : terms)
												if (!"".equals(term3.trim()))
													termLists
															.add(Collections
																	.singletonList(term3));
										} else
											termLists.add(Collections
													.singletonList(term
															.replace(".", "")));
									}

									List<MedicationsDatabase.Frequency> frequencies = controller.medicationsDatabase
											.findFrequenciesForTermLists(termLists);

									if (Utils.isEmptyList(frequencies))
										return Optional
												.<CandidateList> absent();

									List<CandidateList.Candidate> candidates = new ArrayList<>(
											frequencies.size());

									for (MedicationsDatabase.Frequency frequency : frequencies)
									{
										candidates
												.add(CandidateList.Candidate
														.forText(
																frequency.abbreviation,
																frequency.displayName
																		+ " ("
																		+ frequency.abbreviation
																		+ ")",
																Frequency));
									}

									return Optional
											.of(new CandidateList(
													candidates,
													createCandidateSelectionConsumer(
															dosageRegimen,
															sourceWorksheet,
															controller,
															Frequency)));
								}
							});
				}

				// With no worksheet and no terms, the database's default frequencies are offered.
				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								if (controller.medicationsDatabase == null)
									return Optional
											.<CandidateList> absent();

								List<String> abbrs = controller.medicationsDatabase
										.getDefaultFrequencyAbbreviations();

								List<CandidateList.Candidate> candidates = new ArrayList<>(
										abbrs.size());

								for (String abbr : abbrs)
								{
									MedicationsDatabase.Frequency frequency = controller.medicationsDatabase
											.getFrequency(abbr);

									candidates
											.add(CandidateList.Candidate
													.forText(
															frequency.abbreviation,
															frequency.displayName
																	+ " ("
																	+ frequency.abbreviation
																	+ ")",
															Frequency));
								}

								return Optional
										.of(new CandidateList(
												candidates,
												createCandidateSelectionConsumer(
														dosageRegimen,
														sourceWorksheet,
														controller,
														Frequency)));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				if (dosageRegimen != null)
					return dosageRegimen.getFrequency();

				return line.getFrequency();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				if (dosageRegimen != null)
					return Utils.nullIfBlank(dosageRegimen.getFrequency()) == null;

				return Utils.nullIfBlank(line.getFrequency()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.FREQUENCYSELECTEDFROMDATABASE);
			}
		},
		Duration("duration", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				edit.updateDuration(candidate.displayName);
				edit.changeSet.set(Change.DURATIONSELECTEDFROMDATABASE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateDuration(input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								List<CandidateList.Candidate> candidates = new ArrayList<>();

								for (MedicationsDatabase.Duration duration : controller.medicationsDatabase
										.getDurations())
								{
									// The display name serves as both the id and the value
									// applyCandidate stores. No separate key is kept.
									candidates.add(CandidateList.Candidate.forText(
											duration.displayName,
											duration.displayName, Duration));
								}

								return Optional.of(new CandidateList(
										candidates,
										createCandidateSelectionConsumer(
												dosageRegimen, sourceWorksheet,
												controller, Duration)));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				if (dosageRegimen != null)
					return dosageRegimen.getDuration();

				return line.getDuration();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				if (dosageRegimen != null)
					return Utils.nullIfBlank(dosageRegimen.getDuration()) == null;

				return Utils.nullIfBlank(line.getDuration()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.DURATIONSELECTEDFROMDATABASE);
			}
		},
		AuxInfo("auxinfo", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				MedicationsDatabase.AdditionalInstructions instructions = (MedicationsDatabase.AdditionalInstructions) candidate.userData;

				// Database instructions keep their uri. Typed input and signa favorites store a
				// null uri.
				edit.updateAuxInfo(instructions.displayName,
						instructions.uri);
				edit.changeSet.set(Change.AUXINFOSELECTEDFROMDATABASE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateAuxInfo(input, null);
			}

			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				SignaInstruction signaInstruction = (SignaInstruction) item.object;

				// Stores the default translation of the instruction's content. isSetFromCandidate
				// does not check AUXINFOSELECTEDFROMFAVORITE, so only database picks count as set
				// from a candidate.
				edit.updateAuxInfo(signaInstruction.content
						.getDefaultTranslation(), null);
				edit.changeSet.set(Change.AUXINFOSELECTEDFROMFAVORITE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (controller.medicationsDatabase == null)
					return Single.just(Optional.<CandidateList> absent());

				return controller.medicationsDatabase
						.searchStandardAdditionalInstructions(
								clonedSearchTerms, true, false, null)
						.map(convertAdditionalInstructionsToCandidatesFunction)
						.map(new Function<List<CandidateList.Candidate>, Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> apply(
									List<CandidateList.Candidate> candidates)
									throws Exception
							{
								if (candidates.isEmpty())
									return Optional
											.<CandidateList> absent();

								return Optional
										.of(new CandidateList(
												candidates,
												createCandidateSelectionConsumer(
														dosageRegimen,
														sourceWorksheet,
														controller,
														AuxInfo)));
							}
						});
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				if (suppressQuickSelect
						|| Utils.areAllElementsBlank(clonedSearchTerms))
					return Single.just(Optional.<QuickSelectData> absent());

				return controller.favoritesDataSource
						.searchSignaInstructions(
								clonedSearchTerms,
								false,
								controller.prescriptionPadMetadataHelper
										.getCustomAdditionalInstructionsSelectPageSize(),
								controller.medicalBusinessUri,
								controller.userUri)
						.map(convertSignaInstructionsToQuickSelectDataItemsFunction)
						.map(new Function<List<QuickSelectData.Item>, Optional<QuickSelectData>>()
						{
							@Override
							public Optional<QuickSelectData> apply(
									List<QuickSelectData.Item> signaInstructions)
									throws Exception
							{
								if (signaInstructions.isEmpty())
									return Optional
											.<QuickSelectData> absent();

								return Optional
										.<QuickSelectData> of(new QuickSelectData(
												QuickSelectData.Type.SignaInstruction,
												null,
												signaInstructions,
												true,
												clonedSearchTerms,
												createQuickSelectDataItemSelectionConsumer(
														dosageRegimen,
														sourceWorksheet,
														controller,
														AuxInfo),
												pair ->
												{
													// Removal waits for an answer. This subject is
													// published to
													// confirmRemoveSignaInstructionRequests, and whoever
													// receives it must call onSuccess with true or
													// false. False yields false and leaves storage
													// untouched; true runs removeSignaInstruction.
													// Either result goes to the observer held in the
													// pair's second value. A PublishSubject drops items
													// that have no subscriber, so if nothing is
													// listening the confirmation never completes and
													// that observer never hears back.
													SingleSubject<Boolean> confirmation = SingleSubject
															.create();

													final SignaInstruction signaInstruction = (SignaInstruction) ((QuickSelectData.Item) pair
															.getValue0()).object;

													// prompt for confirm
													confirmation
															.flatMap(
																	new Function<Boolean, SingleSource<Boolean>>()
																	{
																		@Override
																		public SingleSource<Boolean> apply(
																				Boolean confirmed)
																				throws Exception
																		{
																			if (!confirmed)
																				return Single
																						.just(false);

																			return controller.favoritesDataSource
																					.removeSignaInstruction(
																							signaInstruction,
																							controller.medicalBusinessUri);
																		}
																	})
															.subscribe(
																	pair.getValue1());

													controller.confirmRemoveSignaInstructionRequests
															.onNext(confirmation);
												}));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				if (dosageRegimen != null)
					return dosageRegimen.getAuxInfo();

				return line.getAuxInfo();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				if (dosageRegimen != null)
					return Utils.nullIfBlank(dosageRegimen.getAuxInfo()) == null;

				return Utils.nullIfBlank(line.getAuxInfo()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.AUXINFOSELECTEDFROMDATABASE);
			}
		},
		Quantity("quantity", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				QuantityCandidate quantityCandidate = (QuantityCandidate) candidate.userData;

				edit.updateQuantity(candidate.displayName, quantityCandidate.value,
						quantityCandidate.unit, quantityCandidate.unitCode);
				edit.changeSet.set(Change.QUANTITYSELECTEDFROMCANDIDATE);
				edit.changeSet
						.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateQuantity(input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								// Collections.emptyList() is immutable, so adding to it would
								// throw UnsupportedOperationException. Both branches below swap in
								// an ArrayList before they add anything.
								List<CandidateList.Candidate> candidates = Collections
										.emptyList();

								PrescriptionLineHelper.QuantityAutoCalculation autoCalc = PrescriptionLineHelper
										.autoCalculateQuantity(
												controller.line,
												false,
												controller.medicationsDatabase,
												controller.prescriptionPadMetadataHelper,
												controller.kb,
												controller.locale,
												controller.app);

								if (autoCalc != null)
								{
									candidates = new ArrayList<>();
									// Id "0" marks the auto-calculated quantity. The package
									// counts below use ids "1" to "4".
									candidates
											.add(CandidateList.Candidate.forText(
													String.valueOf(0),
													autoCalc.quantity,
													new QuantityCandidate(
															autoCalc.quantityValue,
															autoCalc.quantityUnitCode,
															autoCalc.quantityUnit),
													Quantity));
								}

								Integer doseFormId = controller.line
										.getDBDoseFormId();
								if (doseFormId != null
										&& controller.medicationsDatabase != null)
								{
									MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
											.getDoseForm(doseFormId);

									if (doseForm.defaultPackageTerm != null)
									{
										// A new list is made only when the auto-calculated
										// candidate did not already create one; replacing it
										// otherwise would drop that candidate.
										if (candidates.isEmpty())
											candidates = new ArrayList<>();

										// Offers one to four packages of the dose form's default
										// package term. Each has value i, unit code C62 and the
										// lowercased term as its unit. For example, the term
										// "Bottle" with i = 2 gives value 2 and unit "bottle".
										for (int i = 1; i <= 4; ++i)
										{
											candidates
													.add(CandidateList.Candidate
															.forText(
																	String.valueOf(i),
																	PrescriptionLineHelper
																			.getPackageCountForDisplay(
																					doseForm.defaultPackageTerm,
																					i,
																					controller.app),
																	new QuantityCandidate(
																			BigDecimal
																					.valueOf(i),
																			UnitCode.C62,
																			doseForm.defaultPackageTerm
																					.toLowerCase()),
																	Quantity));
										}
									}
								}

								if (candidates.isEmpty())
									return Optional
											.<CandidateList> absent();

								// Null is passed for the regimen, so a quantity pick is never tied
								// to a dosage regimen.
								return Optional
										.of(new CandidateList(
												candidates,
												createCandidateSelectionConsumer(
														null, sourceWorksheet,
														controller,
														Quantity)));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getQuantity();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return Utils.nullIfBlank(line.getQuantity()) == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.QUANTITYSELECTEDFROMCANDIDATE);
			}
		},
		/**
		 * Free text only; this field offers no candidates and no quick select.
		 */
		AdditionalInstructions("addlinstr", true)
		{
			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateAdditionalInstructions(input);
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getAdditionalInstructions();
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return Utils.nullIfBlank(line.getAdditionalInstructions()) == null;
			}
		},
		Refills("refills", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				int refills = Integer.parseInt(candidate.id);

				edit.updateRefills(refills);
				// Unlike the other fields, a refill pick does not set
				// SHOULDADVANCETONEXTFIELDIFAPPLICABLE.
				edit.changeSet.set(Change.REFILLSSELECTEDFROMCANDIDATE);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateRefills(input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return Single
						.fromCallable(new Callable<Optional<CandidateList>>()
						{
							@Override
							public Optional<CandidateList> call()
									throws Exception
							{
								// Every count from 0 to maxRefills inclusive is offered. For
								// example, a maximum of 5 gives six candidates, "0" to "5".
								int maxRefills = controller.prescriptionPadMetadataHelper
										.getMaxRefills();

								List<CandidateList.Candidate> candidates = new ArrayList<>(
										maxRefills + 1);

								for (int i = 0; i <= maxRefills; ++i)
								{
									candidates.add(CandidateList.Candidate.forText(
											String.valueOf(i),
											String.valueOf(i), Refills));
								}

								return Optional.of(new CandidateList(
										candidates,
										createCandidateSelectionConsumer(
												dosageRegimen, sourceWorksheet,
												controller, Refills)));
							}
						});
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return line.getRefills() != null ? String.valueOf(line
						.getRefills()) : null;
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				// Only null counts as empty; zero refills is a real value.
				return line.getRefills() == null;
			}

			@Override
			boolean isSetFromCandidate(
					PrescriptionLineEditorController.ChangeSet changeSet)
			{
				return changeSet.is(Change.REFILLSSELECTEDFROMCANDIDATE);
			}
		},
		ShorthandDoseSlot1("slot1", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlot(1, candidate, edit,
						controller); // 1-based
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotDosage(1, input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlot(1, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot1);
			}

			@Override
			void doCandidateAction(CandidateList.Candidate candidate,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				int drawableResId = candidate.drawableResId;
				if (drawableResId == R.drawable.ic_iso_white_24dp)
				{
					controller.requestAndApplyDosageCalculation(dosageRegimen,
							sourceWorksheet);
				}
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlot(1, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				// Shorthand slot fields require a non-null sourceWorksheet. A missing slot 1
				// counts as empty.
				return sourceWorksheet.getShorthandForm().getSlot(1) == null;
			}
		},
		ShorthandDoseSlot1Instructions("slot1_instructions", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlotInstruction(1, candidate, edit,
						controller);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				// Typed input fills both text arguments, with a null standard uri.
				edit.updateShorthandDoseSlotInstruction(1, input, null, input);
			}

			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyQuickSelectDataItemForShorthandDoseSlotInstruction(1, item,
						edit, controller);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlotInstruction(1,
						clonedSearchTerms, dosageRegimen, sourceWorksheet,
						controller, ShorthandDoseSlot1Instructions);
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createQuickSelectDataForShorthandDoseSlotInstruction(1,
						clonedSearchTerms, suppressQuickSelect, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot1Instructions);
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlotInstruction(1, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				DosageRegimenShorthandForm.Slot slot = sourceWorksheet
						.getShorthandForm().getSlot(1);
				// The instruction is empty only when the slot is missing, or has neither a
				// standard uri nor non-blank text.
				return slot == null
						|| (slot.instructionsStandardUri == null && Utils
								.isBlank(slot.instructions));
			}
		},
		ShorthandDoseSlot2("slot2", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlot(2, candidate, edit,
						controller); // 1-based
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotDosage(2, input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlot(2, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot2);
			}

			@Override
			void doCandidateAction(CandidateList.Candidate candidate,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				int drawableResId = candidate.drawableResId;
				if (drawableResId == R.drawable.ic_iso_white_24dp)
				{
					controller.requestAndApplyDosageCalculation(dosageRegimen,
							sourceWorksheet);
				}
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlot(2, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return sourceWorksheet.getShorthandForm().getSlot(2) == null;
			}
		},
		ShorthandDoseSlot2Instructions("slot2_instructions", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlotInstruction(2, candidate, edit,
						controller);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotInstruction(2, input, null, input);
			}

			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyQuickSelectDataItemForShorthandDoseSlotInstruction(2, item,
						edit, controller);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlotInstruction(2,
						clonedSearchTerms, dosageRegimen, sourceWorksheet,
						controller, ShorthandDoseSlot2Instructions);
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createQuickSelectDataForShorthandDoseSlotInstruction(2,
						clonedSearchTerms, suppressQuickSelect, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot2Instructions);
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlotInstruction(2, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				DosageRegimenShorthandForm.Slot slot = sourceWorksheet
						.getShorthandForm().getSlot(2);
				return slot == null
						|| (slot.instructionsStandardUri == null && Utils
								.isBlank(slot.instructions));
			}
		},
		ShorthandDoseSlot3("slot3", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlot(3, candidate, edit,
						controller); // 1-based
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotDosage(3, input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlot(3, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot3);
			}

			@Override
			void doCandidateAction(CandidateList.Candidate candidate,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				int drawableResId = candidate.drawableResId;
				if (drawableResId == R.drawable.ic_iso_white_24dp)
				{
					controller.requestAndApplyDosageCalculation(dosageRegimen,
							sourceWorksheet);
				}
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlot(3, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return sourceWorksheet.getShorthandForm().getSlot(3) == null;
			}
		},
		ShorthandDoseSlot3Instructions("slot3_instructions", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlotInstruction(3, candidate, edit,
						controller);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotInstruction(3, input, null, input);
			}

			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyQuickSelectDataItemForShorthandDoseSlotInstruction(3, item,
						edit, controller);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlotInstruction(3,
						clonedSearchTerms, dosageRegimen, sourceWorksheet,
						controller, ShorthandDoseSlot3Instructions);
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createQuickSelectDataForShorthandDoseSlotInstruction(3,
						clonedSearchTerms, suppressQuickSelect, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot3Instructions);
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlotInstruction(3, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				DosageRegimenShorthandForm.Slot slot = sourceWorksheet
						.getShorthandForm().getSlot(3);
				return slot == null
						|| (slot.instructionsStandardUri == null && Utils
								.isBlank(slot.instructions));
			}
		},
		ShorthandDoseSlot4("slot4", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlot(4, candidate, edit,
						controller); // 1-based
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotDosage(4, input);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlot(4, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot4);
			}

			@Override
			void doCandidateAction(CandidateList.Candidate candidate,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				int drawableResId = candidate.drawableResId;
				if (drawableResId == R.drawable.ic_iso_white_24dp)
				{
					controller.requestAndApplyDosageCalculation(dosageRegimen,
							sourceWorksheet);
				}
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlot(4, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				return sourceWorksheet.getShorthandForm().getSlot(4) == null;
			}
		},
		ShorthandDoseSlot4Instructions("slot4_instructions", true)
		{
			@Override
			void applyCandidate(CandidateList.Candidate candidate, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyCandidateForShorthandDoseSlotInstruction(4, candidate, edit,
						controller);
			}

			@Override
			void applyInput(String input, Edit edit)
			{
				edit.updateShorthandDoseSlotInstruction(4, input, null, input);
			}

			@Override
			void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
					PrescriptionLineEditorController controller)
			{
				applyQuickSelectDataItemForShorthandDoseSlotInstruction(4, item,
						edit, controller);
			}

			@Override
			Single<Optional<CandidateList>> createCandidateList(
					final List<String> clonedSearchTerms,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createCandidateListForShorthandDoseSlotInstruction(4,
						clonedSearchTerms, dosageRegimen, sourceWorksheet,
						controller, ShorthandDoseSlot4Instructions);
			}

			@Override
			Single<Optional<QuickSelectData>> createQuickSelectData(
					final List<String> clonedSearchTerms,
					final boolean suppressQuickSelect,
					final DosageRegimen dosageRegimen,
					final DosageRegimenShorthandFormWorksheet sourceWorksheet,
					final PrescriptionLineEditorController controller)
			{
				return createQuickSelectDataForShorthandDoseSlotInstruction(4,
						clonedSearchTerms, suppressQuickSelect, dosageRegimen,
						sourceWorksheet, controller,
						ShorthandDoseSlot4Instructions);
			}

			@Override
			String getFieldText(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet,
					PrescriptionLineEditorController controller)
			{
				return getFieldTextForShorthandDoseSlotInstruction(4, line,
						dosageRegimen, sourceWorksheet, controller);
			}

			@Override
			boolean isEmptyValueForField(PrescriptionLine line,
					DosageRegimen dosageRegimen,
					DosageRegimenShorthandFormWorksheet sourceWorksheet)
			{
				DosageRegimenShorthandForm.Slot slot = sourceWorksheet
						.getShorthandForm().getSlot(4);
				return slot == null
						|| (slot.instructionsStandardUri == null && Utils
								.isBlank(slot.instructions));
			}
		};
	}

	/**
	 * Flags recorded during one edit, together with the regimen and worksheet it changed.
	 */
	private static class ChangeSet
	{
		void set(Change change)
		{
			// Each flag is stored at bit ordinal + 1, so bit 0 is never used. set, is and toString
			// all rely on this same offset and must change together. For example, the first Change
			// constant (ordinal 0) is stored in bit 1.
			bitSet.set(change.ordinal() + 1);
		}

		boolean is(Change change)
		{
			// This must use the same +1 offset as set. Reading bit ordinal() directly would report
			// the neighbouring constant.
			return bitSet.get(change.ordinal() + 1);
		}

		boolean isAtLeastOne(Change... changes)
		{
			for (Change change : changes)
			{
				if (is(change))
					return true;
			}

			return false;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();

			boolean first = true;
			// Lists the set flags in declaration order, comma separated, for example "A,B".
			for (Change change : Change.values())
			{
				if (is(change))
				{
					if (first)
						first = false;
					else
						sb.append(",");

					sb.append(change.toString());
				}
			}

			return sb.toString();
		}

		private final BitSet bitSet = new BitSet();
		private DosageRegimen changedRegimen;
		private DosageRegimenShorthandFormWorksheet changedWorksheet;
	}

}
