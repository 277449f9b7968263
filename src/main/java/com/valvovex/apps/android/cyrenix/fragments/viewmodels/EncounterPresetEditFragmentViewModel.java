/*
 * Backs a screen that creates, edits, saves, reverts and deletes one encounter preset, which holds
 * a name, a description, tags, EHR composition entries and prescription lines. Each incoming
 * preset is kept twice: the initialPreset subject holds it unchanged as the baseline, and
 * encounterPreset holds a clone that every edit changes. UI events arrive through the consumers in
 * RxConsumers, which change the working copy and then push the dirty, validate and
 * refresh-instructions signals. The UI reads state back through the streams in Observables. The
 * notes editor, the prescription pad, save and delete all raise the shared savingOrLoading flag
 * when subscribed, lower it when they end, and show errors as a toast.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.javatuples.Pair;

public class EncounterPresetEditFragmentViewModel extends FragmentViewModelBase {
	/**
	 * Supplies the primary EHR metadata asset that is zipped into every notes-editor result before
	 * entries are rebuilt.
	 */
	private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

	/**
	 * Working copy being edited; null while no preset is loaded. Only setEncounterPreset replaces
	 * it, and the consumers change it in place.
	 */
	private EncounterPreset encounterPreset;
	/**
	 * Latest snapshot built by Observables.data(); consumeEditEHREntriesRequest pushes rebuilt
	 * entry lists into its entries subject, so data() must have emitted before that consumer runs.
	 */
	private PresetData presetData;

	/**
	 * Shared terminate hook for every long operation; pairs with
	 * RxConsumers.showLoadingOverlayOnSubscribe, so the overlay drops on success, empty completion
	 * or error alike.
	 */
	private final Action hideLoadingOverlayAfterTerminateAction = new Action() {
		@Override
		public void run() {
			observables.savingOrLoading.onNext(false);
		}
	};

	public final RxConsumers consumers = new RxConsumers();
	public final Observables observables = new Observables();

	private EncounterPresetEditFragmentViewModel(ViewModelCommonInjectables injectables) {
		super(injectables);

		cachedMedicalBusinessDataContainer = injectables.cachedMedicalBusinessDataContainer;
	}

	/**
	 * Each emission replaces both the baseline and the working copy; an absent value clears them,
	 * which the screen treats as a new preset.
	 */
	public void setControlObservables(Observable<Optional<EncounterPreset>> presets) {
		addDisposables(presets.subscribe(new Consumer<Optional<EncounterPreset>>() {
			@Override
			public void accept(Optional<EncounterPreset> value) {
				setEncounterPreset(value.orNull());
			}
		}));
	}

	/**
	 * Checks if the contents of the {@link EncounterPreset} being edited requires save before an action can be
	 * performed.  If save is required, a user confirmation dialog will be shown, and save will be committed
	 * before passing the value through.  If the contents do not require saving, or if the user chooses to 'not save',
	 * then the value is allowed to pass through.  If the user cancels, then the dialog is dismissed, and no action is
	 * taken.
	 * @param value The value to pass through.
	 * @param <T> Type of value to pass through.
	 * @return Emits the value after the user response is handled and, if saving was requested, after the save completes.
	 */
	public <T> Maybe<T> checkSaveIfRequiredAndAskUserToSave(final T value) {
		// firstElement takes the current dirty value at once, because dirty is a BehaviorSubject
		// that replays its latest value to a new subscriber.
		return observables.dirty().firstElement()
			.flatMap(new Function<Boolean, MaybeSource<? extends T>>() {
				@Override
				public MaybeSource<? extends T> apply(Boolean dirty) {
					if (dirty) {
						// If confirm completes without a value, flatMap completes without a value
						// too, so the caller receives nothing and takes no action.
						return confirm(R.string.text_preset_edit_save_changes, R.string.text_yes, R.string.text_no, R.string.text_cancel)
							.flatMap(new Function<Boolean, MaybeSource<? extends T>>() {
								@Override
								public MaybeSource<? extends T> apply(Boolean confirmed) {
									if (confirmed) {
										// Saves the working copy, then drops the saved preset the
										// server returns and passes the caller's value through
										// instead.
										return saveEncounterPreset(encounterPreset)
											.toMaybe()
											.map(new Function<EncounterPreset, T>() {
												@Override
												public T apply(EncounterPreset o) {
													return value;
												}
											});
									}

									return Maybe.just(value);
								}
							});
					}

					return Maybe.just(value);
				}
			});
	}

	/**
	 * Creates the tag list lazily, because the preset stores no tags as null rather than as an
	 * empty list.
	 */
	private void addTag(String tag) {
		List<String> tags = encounterPreset.getTags();
		if (tags == null) {
			encounterPreset.setTags((tags = new ArrayList<>()));
		}

		tags.add(tag);
	}

	/**
	 * Opens the notes editor on the given entries and turns its result into the preset's full
	 * rebuilt entry list. A canceled editor produces an empty Maybe, so subscribers only see real
	 * edits.
	 */
	private Maybe<List<? extends IEHRCompositionEntry>> doEditNotesAction(EditNotesActivityRequest.Request editNotesRequest) {
		return launchActivity(editNotesRequest, EditNotesActivityRequest.REQUEST_AND_OBSERVER_FACTORY)
			.toMaybe()
			.flatMap(new Function<EditNotesActivityRequest.Result, MaybeSource<? extends EditNotesActivityRequest.Result>>() {
				@Override
				public MaybeSource<? extends EditNotesActivityRequest.Result> apply(EditNotesActivityRequest.Result result) {
					return result.canceled ? Maybe.<EditNotesActivityRequest.Result>empty() : Maybe.just(result);
				}
			})
			.zipWith(
				cachedMedicalBusinessDataContainer.getPrimaryEHRMetadataAsset().toMaybe(),
				RxUtils.functionAsPair())
			.<List<? extends IEHRCompositionEntry>>map(args -> {
				EditNotesActivityRequest.Result editNotesResult = args.getValue0();
				// Merges the edited notes and measurable parameters into the preset's current
				// entries; a null entry list is treated as empty.
				return EHRHelper.updateCompositionEntriesFromNotesAndMeasurableParameters(
					Utils.emptyListIfNull(encounterPreset.getEHREntries()),
					editNotesResult.notes,
					editNotesResult.measurableParameters,
					false,
					false,
					args.getValue1());
			})
			.doOnSubscribe(consumers.showLoadingOverlayOnSubscribe)
			.doOnError(consumeThrowableAndShowToast)
			.doAfterTerminate(hideLoadingOverlayAfterTerminateAction);
	}

	/**
	 * Wraps the callback-based prescription pad launch in a Maybe. The Maybe succeeds with the
	 * returned prescription, completes empty when the pad is canceled or returns none, and errors
	 * when the result errors.
	 */
	private Maybe<IPrescription> doPrescriptionPadAction(final PrescriptionPadActivityRequest.Request request) {
		return Maybe.create(new MaybeOnSubscribe<IPrescription>() {
			@Override
			public void subscribe(final MaybeEmitter<IPrescription> emitter) {
				launchActivity(
					new PrescriptionPadActivityRequest.RequestAndObserver(request, new ActivityResultObserver<PrescriptionPadActivityRequest.Result>() {
						@Override
						public void observe(Single<PrescriptionPadActivityRequest.Result> result) {
							// Linking the inner subscription to the emitter means disposing the
							// returned Maybe also stops listening for the pad result.
							emitter.setDisposable(result
								.subscribe(new BiConsumer<PrescriptionPadActivityRequest.Result, Throwable>() {

									@Override
									public void accept(PrescriptionPadActivityRequest.Result result, Throwable e) {
										// The result may arrive after the subscriber has gone
										// away; nothing is emitted then.
										if (emitter.isDisposed()) {
											return;
										}
										if (e != null) {
											emitter.onError(e);
											return;
										}
										if (result.canceled || result.prescription == null) {
											emitter.onComplete();
											return;
										}

										emitter.onSuccess(result.prescription);
									}
								}));
						}
					}));
			}
		})
			.doOnSubscribe(consumers.showLoadingOverlayOnSubscribe)
			.doOnError(consumeThrowableAndShowToast)
			.doAfterTerminate(hideLoadingOverlayAfterTerminateAction);
	}

	/**
	 * Removing the last tag resets the list to null, so a preset with no tags always stores null,
	 * the same form addTag expects.
	 */
	private void removeTag(String tag) {
		List<String> tags = encounterPreset.getTags();
		if (Utils.isEmptyList(tags)) {
			return;
		}

		tags.remove(tag);

		if (tags.isEmpty()) {
			encounterPreset.setTags(null);
		}
	}

	/**
	 * Deletes the preset by its URI. On success it shows a toast and signals both deletion and a
	 * fresh request for the presets asset.
	 */
	private Completable removeEncounterPreset(final EncounterPreset encounterPreset) {
		return medicalBusinessService.removeEncounterPreset(encounterPreset.getURI())
			.doOnSubscribe(consumers.showLoadingOverlayOnSubscribe)
			.doOnComplete(new Action() {
				@Override
				public void run() {
					showToast(app.getString(R.string.text_preset_edit_delete_successful, encounterPreset.getName()));

					observables.presetDeletedSignals.onNext(RxUtils.SIGNAL);
					observables.sendEncounterPresetsAssetRequestSignals.onNext(RxUtils.SIGNAL);
				}
			})
			.doOnError(consumeThrowableAndShowToast)
			.doAfterTerminate(hideLoadingOverlayAfterTerminateAction);
	}

	/**
	 * Saves the given preset under the signed-in user's business and user URIs. On success it
	 * shows a toast naming the saved preset and signals both the save and a fresh request for the
	 * presets asset.
	 */
	private Single<? extends EncounterPreset> saveEncounterPreset(EncounterPreset encounterPreset) {
		return medicalBusinessService.saveEncounterPreset(authenticatedUserMedicalBusinessUri, authenticatedUserUri, encounterPreset)
			.doOnSubscribe(consumers.showLoadingOverlayOnSubscribe)
			.doOnSuccess(new Consumer<EncounterPreset>() {
				@Override
				public void accept(EncounterPreset encounterPreset) {
					showToast(app.getString(R.string.text_preset_edit_save_successful, encounterPreset.getName()));

					observables.presetSavedSignals.onNext(RxUtils.SIGNAL);
					observables.sendEncounterPresetsAssetRequestSignals.onNext(RxUtils.SIGNAL);
				}
			})
			.doOnError(consumeThrowableAndShowToast)
			.doAfterTerminate(hideLoadingOverlayAfterTerminateAction);
	}

	/**
	 * Only the clone is ever edited. The original goes to initialPreset as the baseline, so a
	 * later revert can clone it again, and each emission resets dirty, validity and prescriptions.
	 */
	private void setEncounterPreset(EncounterPreset encounterPreset) {
		this.encounterPreset = encounterPreset != null ? encounterPreset.clone() : null;

		observables.initialPreset.onNext(Optional.fromNullable(encounterPreset));
	}

	/**
	 * Creates the view model with the injected shared dependencies; the constructor is private, so
	 * this factory is how the view model gets built.
	 */
	public static class Factory implements ViewModelProvider.Factory {

		private final ViewModelCommonInjectables injectables;

		@Inject
		public Factory(ViewModelCommonInjectables injectables) {
			this.injectables = injectables;
		}

		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Accepts this class or any supertype of it, such as ViewModel, and rejects every
			// other class.
			if (!modelClass.isAssignableFrom(EncounterPresetEditFragmentViewModel.class)) {
				throw new IllegalArgumentException("modelClass must be " + EncounterPresetEditFragmentViewModel.class.getName());
			}

			return (T) new EncounterPresetEditFragmentViewModel(injectables);
		}
	}

	/**
	 * One row of the tag picker: a known tag and whether the working copy currently carries it.
	 */
	public static class TagAndSelection {
		public final String tag;
		public final boolean selected;

		private TagAndSelection(String tag, boolean selected) {
			this.tag = tag;
			this.selected = selected;
		}
	}

	/**
	 * Snapshot of a preset for the editor form. Name, description and tags are copied once when
	 * data() builds it, while entries stays live so that entry edits can re-render the list.
	 */
	public class PresetData {
		private final BehaviorSubject<List<IEHRCompositionEntry>> entries = BehaviorSubject.create();

		private String name;
		private String description;
		private List<String> tags;

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Returns a read-only view that is empty when the preset has no tags, so callers never see
		 * null.
		 */
		public List<String> tags() {
			return Collections.unmodifiableList(Utils.emptyListIfNull(tags));
		}

        /**
         * Every new entry list rebuilds all rows. Each row's index is its position in the list, so
         * after a removal the remaining rows are renumbered from zero.
         */
        public Observable<List<EHREntryData>> ehrEntryData() {
			return entries
				.map(new Function<List<IEHRCompositionEntry>, List<EHREntryData>>() {
					@Override
					public List<EHREntryData> apply(List<IEHRCompositionEntry> entries) {
						List<EHREntryData> result = new ArrayList<>();
						int i=0;
						for (IEHRCompositionEntry entry : entries) {
							EHREntryData entryData = new EHREntryData(i++, PresetData.this);
							entryData.title = entry.getComposition().getName();
							entryData.entry.onNext(entry);

							result.add(entryData);
						}
						return result;
					}
				});
		}
	}

	/**
	 * One displayed EHR entry; index locates it in the working copy's entry list, and owner lets a
	 * removal re-emit the whole list.
	 */
	public class EHREntryData {
		private final int index;
		private final PresetData owner;

		private CharSequence title;
		private final BehaviorSubject<IEHRCompositionEntry> entry = BehaviorSubject.create();

		private EHREntryData(int index, PresetData owner) {
			this.index = index;
			this.owner = owner;
		}

        public CharSequence title() {
            return title;
        }

        /**
         * Re-renders the bulleted text each time this row's entry is replaced by an edit.
         */
        public Observable<CharSequence> content() {
            return entry
				.map(new Function<IEHRCompositionEntry, CharSequence>() {
					@Override
					public CharSequence apply(IEHRCompositionEntry entry_) {
						return PatientAccountHelper.buildBulletedEHREntryText(entry_, app);
					}
				});
        }
	}

	public class RxConsumers {
		/**
		 * Turns the overlay on when any long operation is subscribed.
		 */
		private final Consumer<Disposable> showLoadingOverlayOnSubscribe = new Consumer<Disposable>() {
			@Override
			public void accept(Disposable d) {
				observables.savingOrLoading.onNext(true);
			}
		};

		/**
		 * For a tag the user typed that may not exist yet. Besides selecting it, the tag goes to
		 * tagAdditions, which adds it to the list of all known tags.
		 */
		public Consumer<? super String> consumeAddNewTagRequest = new Consumer<String>() {
			@Override
			public void accept(String tag) {
				addTag(tag);

				observables.tagAdditions.onNext(tag);
				observables.dirty.onNext(true);
			}
		};

		/**
		 * For picking a tag that is already known, so the list of all known tags is left as it is.
		 */
		public Consumer<? super String> consumeAddTagRequest = new Consumer<String>() {
			@Override
			public void accept(String tag) {
				addTag(tag);

				observables.dirty.onNext(true);
			}
		};

		/**
		 * Asks for confirmation first; declining completes at once without a request. After a
		 * successful delete, clearPresetSignals tells the screen to clear the form.
		 */
		public Consumer<? super Object> consumeDeleteRequest = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				addDisposable(confirm(R.string.text_preset_edit_delete_confirm, R.string.text_yes, R.string.text_no)
					.flatMapCompletable(new Function<Boolean, Completable>() {
						@Override
						public Completable apply(Boolean confirmed) {
							if (!confirmed) {
								return Completable.complete();
							}

							return removeEncounterPreset(encounterPreset)
								.doOnComplete(new Action() {
									@Override
									public void run() {
										observables.clearPresetSignals.onNext(RxUtils.SIGNAL);
									}
								});
						}
					})
					.subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp()));
			}
		};

		/**
		 * Edits a single entry in the notes editor, limited to that entry's sole category or
		 * group, and writes the result back at the same index.
		 */
		public final Consumer<EHREntryData> consumeEditEHREntryRequests = new Consumer<EHREntryData>() {
			@Override
			public void accept(final EHREntryData input) {
				addDisposable(doEditNotesAction(new EditNotesActivityRequest.Request(
					authenticatedUserMedicalBusinessUri, authenticatedUserUri)
					.setEHREntries(Collections.singletonList(input.entry.getValue()))
					.setLocale(locale)
					.setRestrictToSoleCategoryOrGroup(true))
					.subscribe(new Consumer<List<? extends IEHRCompositionEntry>>() {
						@Override
						public void accept(List<? extends IEHRCompositionEntry> updatedEntries) {
						    // Only the first returned entry is used; an empty result counts as
						    // deleting the entry.
						    IEHRCompositionEntry updatedEntry = updatedEntries.isEmpty() ? null : updatedEntries.get(0);
							if (updatedEntry == null || !updatedEntry.hasContent()) {
								// The entry is removed and the whole list is re-emitted, because
								// every row after it shifts by one index.
								encounterPreset.removeEHREntryAtIndex(input.index);
								input.owner.entries.onNext(encounterPreset.getEHREntries());
							}
							else {
								((IEHRCompositionEntry.Default) updatedEntry).setEntryDate(null);
								encounterPreset.updateEHREntryAtIndex(updatedEntry, input.index);
								// Only this row is refreshed, since the other rows keep their
								// positions.
								input.entry.onNext(updatedEntry);
							}

							observables.validateSignals.onNext(RxUtils.SIGNAL);
							observables.refreshInstructionsSignals.onNext(RxUtils.SIGNAL);
							observables.dirty.onNext(true);
						}
					}, RxUtils.consumerNoOp()));
			}
		};

		/**
		 * Opens the notes editor on all entries and replaces the preset's entry list with the
		 * result.
		 */
		public final Consumer<Object> consumeEditEHREntriesRequest = new Consumer<Object>() {
			@Override
			public void accept(Object input) {
				addDisposable(doEditNotesAction(new EditNotesActivityRequest.Request(authenticatedUserMedicalBusinessUri, authenticatedUserUri)
					.setEHREntries(encounterPreset.getEHREntries())
					.setLocale(locale))
					.subscribe(new Consumer<List<? extends IEHRCompositionEntry>>() {
						@Override
						public void accept(List<? extends IEHRCompositionEntry> updatedEntries) {
							if (!Utils.isEmptyList(updatedEntries)) {
								// Clears each entry date so the preset stays free of dates, as in
								// the single-entry edit.
								for (IEHRCompositionEntry updatedEntry : updatedEntries) {
									((IEHRCompositionEntry.Default) updatedEntry).setEntryDate(null);
								}
							}

							// The result is copied into a new list so the preset owns a mutable
							// list separate from the editor's result.
							List<IEHRCompositionEntry> entries = new ArrayList<>(updatedEntries);
							encounterPreset.setEHREntries(entries);
							// Uses the presetData last built by data(), so a form snapshot must
							// already exist.
							presetData.entries.onNext(entries);

							observables.validateSignals.onNext(RxUtils.SIGNAL);
							observables.refreshInstructionsSignals.onNext(RxUtils.SIGNAL);
							observables.dirty.onNext(true);
						}
					}, RxUtils.consumerNoOp()));
			}
		};

		/**
		 * Opens the prescription pad on a fresh e-prescription that has a new random client UUID
		 * and carries copies of the preset's lines. Editing mode, workflow and the switch to the
		 * notes editor are all turned off.
		 */
		public final Consumer<Object> consumeEditPrescriptionsRequest = new Consumer<Object>() {
			@Override
			public void accept(Object input) {
				PrescriptionPadActivityRequest.Request request = new PrescriptionPadActivityRequest.Request(
					authenticatedUserMedicalBusinessUri,
					null,
					null,
					new IPrescription.Default()
						.setEPrescription(true)
						.setLines(IPrescriptionLine.Default.CopyHelpers.<IPrescriptionLine.Default>asDefault(encounterPreset.getPrescriptions()))
						.setClientUUID(Utils.createRandomUUID()))
					.setForEditing(false)
					.setWorkflowEnabled(false)
					.setAllowSwitchToNotesEditor(false);

				addDisposable(doPrescriptionPadAction(request)
					.subscribe(new Consumer<IPrescription>() {
						@Override
						public void accept(IPrescription prescription) {
							List<? extends IPrescriptionLine> lines = prescription.getLines();
							// An empty result is stored as null, matching how the preset stores no
							// prescriptions.
							if (Utils.isEmptyList(lines)) {
								encounterPreset.setPrescriptions(null);
							}
							else {
								encounterPreset.setPrescriptions(new ArrayList<>(lines));
							}

							// The displayed list falls back to an empty list when the preset
							// stores null, so the lines view never gets null.
							observables.prescriptions.onNext(Utils.<IPrescriptionLine>emptyListIfNull(encounterPreset.getPrescriptions()));

							observables.validateSignals.onNext(RxUtils.SIGNAL);
							observables.refreshInstructionsSignals.onNext(RxUtils.SIGNAL);
							observables.dirty.onNext(true);
						}
					}, RxUtils.consumerNoOp()));
			}
		};

		/**
		 * Blank text becomes null. The update is ignored when no preset is loaded or the value is
		 * unchanged, so typing that leaves the value the same does not mark the form dirty.
		 */
		public Consumer<? super CharSequence> consumePresetDescriptionChange = new Consumer<CharSequence>() {
			@Override
			public void accept(CharSequence newValue) {
				String newStr = Utils.<CharSequence, String>nullIfBlank(newValue);
				if (encounterPreset == null || Utils.areStringsEqual(encounterPreset.getDescription(), newStr, false, false, true)) {
					return;
				}

				// The description does not affect validity or the instructions, so only dirty is
				// raised.
				encounterPreset.setDescription(newStr);

				observables.dirty.onNext(true);
			}
		};

		/**
		 * The name does affect validity and the instructions, so both are recomputed. Blank input
		 * is stored as null, which the validity check treats as a missing name.
		 */
		public Consumer<? super CharSequence> consumePresetNameChange = new Consumer<CharSequence>() {
			@Override
			public void accept(CharSequence newValue) {
				String newStr = Utils.<CharSequence, String>nullIfBlank(newValue);
				if (encounterPreset == null || Utils.areStringsEqual(encounterPreset.getName(), newStr, false, false, true)) {
					return;
				}

				encounterPreset.setName(newStr);

				observables.validateSignals.onNext(RxUtils.SIGNAL);
				observables.refreshInstructionsSignals.onNext(RxUtils.SIGNAL);
				observables.dirty.onNext(true);
			}
		};

		public Consumer<? super String> consumeRemoveTagRequest = new Consumer<String>() {
			@Override
			public void accept(String tag) {
				removeTag(tag);

				observables.dirty.onNext(true);
			}
		};

		/**
		 * Clones the baseline again into the working copy and re-emits it, which clears dirty and
		 * rebuilds the form through data().
		 */
		public Consumer<? super Object> consumeRevertRequest = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				setEncounterPreset(observables.initialPreset.getValue().orNull());
			}
		};

		/**
		 * After saving, the saved preset becomes the new baseline; for a new preset this is what
		 * switches the button to update and enables delete and revert. This runs after the toast
		 * and signals added inside saveEncounterPreset.
		 */
		public Consumer<? super Object> consumeSaveRequest = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
				addDisposable(saveEncounterPreset(encounterPreset)
					.doOnSuccess(new Consumer<EncounterPreset>() {
						@Override
						public void accept(EncounterPreset encounterPreset) {
							setEncounterPreset(encounterPreset);
						}
					})
					.subscribe(RxUtils.biConsumerNoOp()));
			}
		};
	}

	public class Observables {
		/**
		 * Adapter for the prescriptions view: show emits nothing, the edit button is always shown,
		 * and every line is shown expanded.
		 */
		public final EHRPrescriptionsView.ControlObservables prescriptionsControlObservables = new EHRPrescriptionsView.ControlObservablesAdapter() {
			@Override
			public Observable<Boolean> show() {
				return Observable.empty();
			}

			@Override
			public Observable<Boolean> showEditPrescriptionsButton() {
				return Observable.just(true);
			}

			@Override
			public Observable<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatus() {
				return prescriptions.map(new Function<List<IPrescriptionLine>, List<Pair<? extends IPrescriptionLine, Boolean>>>() {
					@Override
					public List<Pair<? extends IPrescriptionLine, Boolean>> apply(List<IPrescriptionLine> lines) {
						List<Pair<? extends IPrescriptionLine, Boolean>> result = new ArrayList<>();
						for (IPrescriptionLine line : lines) {
							result.add(Pair.with(line, true));
						}

						return result;
					}
				});
			}
		};

		/**
		 * True only when the signed-in user's business is known and supports prescriptions.
		 */
		public Observable<Boolean> allowPrescriptions() {
			return app.observables.authenticatedUserMedicalBusiness()
				.map(new Function<Optional<IMedicalBusiness>, Boolean>() {
					@Override
					public Boolean apply(Optional<IMedicalBusiness> business) {
						return business.isPresent() && business.get().isPrescriptionsSupported();
					}
				});
		}

		public Observable<Object> clearPresetSignals() {return clearPresetSignals.hide();}

		/**
		 * Baseline preset; it starts absent, and each emission resets dirty, validity and
		 * prescriptions in the constructor below.
		 */
		private final BehaviorSubject<Optional<EncounterPreset>> initialPreset = BehaviorSubject.createDefault(Optional.<EncounterPreset>absent());
		public Observable<PresetData> data() {
			// Starts with the current working copy, then takes each later baseline. skip(1) drops
			// the baseline's replayed value, which would otherwise build a second snapshot at
			// once.
			return Observable.just(Optional.fromNullable(encounterPreset))
				.concatWith(initialPreset.skip(1))
				.map(new Function<Optional<EncounterPreset>, PresetData>() {
					@Override
					public PresetData apply(Optional<EncounterPreset> value) {
						// Each emission replaces the shared presetData, so entry-list edits go to
						// the form most recently built.
						presetData = new PresetData();

						if (!value.isPresent()) {
							return presetData;
						}

						EncounterPreset initialPreset = value.get();
						presetData.name = initialPreset.getName();
						presetData.description = initialPreset.getDescription();
						presetData.tags = initialPreset.getTags();
						presetData.entries.onNext(Utils.emptyListIfNull(initialPreset.getEHREntries()));

						return presetData;
					}
				});
		}

		/**
		 * Delete is possible only for a preset that has a URI, that is, one already stored.
		 */
		public Observable<Boolean> deleteButtonEnabled() {
			return isNew.map(RxUtils.FUNCTION_NEGATE);
		}

		public Observable<Boolean> dirty() {return dirty.hide();}

		/**
		 * Returns the hint shown above the form: a name-required message, an
		 * entries-or-prescriptions-required message, or an empty string when nothing is missing.
		 * It recomputes on each baseline and on each refresh signal, and a refresh reads the
		 * working copy at that moment.
		 */
		public Observable<CharSequence> instructions() {
			return Observable.just(Optional.fromNullable(encounterPreset))
				.concatWith(initialPreset.mergeWith(refreshInstructionsSignals.map(new Function<Object, Optional<EncounterPreset>>() {
					@Override
					public Optional<EncounterPreset> apply(Object o) {
						return Optional.fromNullable(encounterPreset);
					}
				})))
				.map(new Function<Optional<EncounterPreset>, CharSequence>() {
					@Override
					public CharSequence apply(Optional<EncounterPreset> preset) {
						if (!preset.isPresent()) {
							return "";
						}

						EncounterPreset encounterPreset = preset.get();

						if (Utils.isBlank(encounterPreset.getName())) {
							return app.getString(R.string.text_preset_edit_name_required);
						}

						// A preset needs at least one EHR entry or one prescription line; either
						// one alone is enough.
						if (Utils.isEmptyList(encounterPreset.getEHREntries()) && Utils.isEmptyList(encounterPreset.getPrescriptions())) {
							return app.getString(R.string.text_preset_edit_ehr_or_prescription_required);
						}

						return "";
					}
				});
		}

		public Observable<Boolean> isEditing() {
			return initialPreset.map(RxUtils.FUNCTION_PRESENT);
		}

		/**
		 * New means no preset at all or one without a URI. Example: a preset returned by a save
		 * carries a URI, so after setEncounterPreset this becomes false.
		 */
		private final Observable<Boolean> isNew = initialPreset.map(new Function<Optional<EncounterPreset>, Boolean>() {
			@Override
			public Boolean apply(Optional<EncounterPreset> encounterPreset) {
				return !encounterPreset.isPresent() || encounterPreset.get().getURI() == null;
			}
		});

		/**
		 * Set to true on every baseline emission and recomputed on each validate signal.
		 */
		private final BehaviorSubject<Boolean> isValid = BehaviorSubject.createDefault(false);
		private final BehaviorSubject<List<IPrescriptionLine>> prescriptions = BehaviorSubject.createDefault(Collections.<IPrescriptionLine>emptyList());
		public Observable<Boolean> showPrescriptions() { return prescriptions.map(RxUtils.FUNCTION_NONEMPTYLIST);}

		private final BehaviorSubject<Boolean> dirty = BehaviorSubject.createDefault(false);
		public Observable<Object> presetDeletedSignals() {return presetDeletedSignals.hide();}
		public Observable<Object> presetSavedSignals() {return presetSavedSignals.hide();}
		/**
		 * Revert needs a stored baseline (one with a URI) and unsaved changes.
		 */
		public Observable<Boolean> revertButtonEnabled() {
			return Observable.combineLatest(
				initialPreset.map(new Function<Optional<EncounterPreset>, Boolean>() {
					@Override
					public Boolean apply(Optional<EncounterPreset> preset) {
						return preset.isPresent() && preset.get().getURI() != null;
					}
				}),
				dirty,
				RxUtils.BIFUNCTION_BOTH_TRUE);
		}
		/**
		 * Save needs the working copy to be valid and to have changes.
		 */
		public Observable<Boolean> saveButtonEnabled() {
			return Observable.combineLatest(isValid, dirty, RxUtils.BIFUNCTION_BOTH_TRUE);
		}

		/**
		 * Single shared flag for all long operations; each sets it on subscribe and clears it
		 * after it ends.
		 */
		private final BehaviorSubject<Boolean> savingOrLoading = BehaviorSubject.createDefault(false);
		public Observable<Boolean> savingOrLoading() { return savingOrLoading.hide(); }

		public Observable<CharSequence> updateButtonText() {
			return initialPreset.map(new Function<Optional<EncounterPreset>, CharSequence>() {
				@Override
				public CharSequence apply(Optional<EncounterPreset> optional) {
					if (!optional.isPresent() || optional.get().getURI() == null) {
						return app.getString(R.string.button_create);
					}

					return app.getString(R.string.button_update);
				}
			});
		}

		private final PublishSubject<Object> presetSavedSignals = PublishSubject.create();
		private final PublishSubject<Object> presetDeletedSignals = PublishSubject.create();
		private final PublishSubject<Object> validateSignals = PublishSubject.create();
		private final PublishSubject<Object> refreshInstructionsSignals = PublishSubject.create();
		/**
		 * Every tag the business uses, kept sorted once additions arrive; tagsAndSelections reads
		 * it.
		 */
		private final BehaviorSubject<List<String>> allTags = BehaviorSubject.createDefault(Collections.<String>emptyList());
		private final PublishSubject<String> tagAdditions = PublishSubject.create();
		private final PublishSubject<Object> clearPresetSignals = PublishSubject.create();
		public Observable<List<TagAndSelection>> tagsAndSelections() {
			// The baseline signal re-evaluates selections whenever a preset loads. Selected tags
			// are read from the working copy when the stream emits.
			return Observable.combineLatest(allTags, initialPreset.map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL), new BiFunction<List<String>, Object, List<TagAndSelection>>() {
				@Override
				public List<TagAndSelection> apply(List<String> fetchedTags, Object ignored) {
					List<String> selectedTags = Utils.emptyListIfNull(encounterPreset != null ? encounterPreset.getTags() : null);

					List<TagAndSelection> result = new ArrayList<>(fetchedTags.size());
					for (String fetchedTag : fetchedTags) {
						result.add(new TagAndSelection(fetchedTag, selectedTags.contains(fetchedTag)));
					}

					return result;
				}
			});
		}

		private final PublishSubject<Object> sendEncounterPresetsAssetRequestSignals = PublishSubject.create();
		public Observable<Object> sendEncounterPresetsAssetRequestSignals() {
			return sendEncounterPresetsAssetRequestSignals.hide();
		}

		/**
		 * Field initialisers run before this constructor, so every subject used below already
		 * exists.
		 */
		private Observables() {
			registerSubject(initialPreset);
			registerSubject(isValid);
			registerSubject(prescriptions);
			registerSubject(dirty);
			registerSubject(savingOrLoading);
			registerSubject(presetSavedSignals);
			registerSubject(presetDeletedSignals);
			registerSubject(validateSignals);
			registerSubject(refreshInstructionsSignals);
			registerSubject(allTags);
			registerSubject(tagAdditions);
			registerSubject(clearPresetSignals);
			registerSubject(sendEncounterPresetsAssetRequestSignals);

			addDisposables(
				initialPreset.subscribe(new Consumer<Optional<EncounterPreset>>() {
					@Override
					public void accept(Optional<EncounterPreset> preset) {
						isValid.onNext(true);
						dirty.onNext(false);

						if (preset.isPresent()) {
							prescriptions.onNext(new ArrayList<>(Utils.emptyListIfNull(preset.get().getPrescriptions())));
						}
						else {
							prescriptions.onNext(Collections.<IPrescriptionLine>emptyList());
						}
					}
				}),
				validateSignals
					.map(new Function<Object, Boolean>() {
						@Override
						public Boolean apply(Object o) {
							// Valid means a preset is loaded, its name is not null and it has at
							// least one EHR entry or prescription line.
							return encounterPreset != null &&
								encounterPreset.getName() != null &&
								(
									!Utils.isEmptyList(encounterPreset.getEHREntries()) ||
										!Utils.isEmptyList(encounterPreset.getPrescriptions())
								);
						}
					})
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean value) {
							isValid.onNext(value);
						}
					}),
				medicalBusinessService
					.fetchAllEncounterPresetTags(authenticatedUserMedicalBusinessUri)
					.map(RxUtils.<List<String>>functionIdentity())
					// Mutable fallback: new tags get added to this list below.
					.onErrorReturnItem(new ArrayList<String>())
					.flatMapObservable(new Function<List<String>, ObservableSource<List<String>>>() {
						@Override
						public ObservableSource<List<String>> apply(final List<String> tags) {
							return Observable.just(tags)
								.concatWith(tagAdditions.flatMapMaybe(new Function<String, MaybeSource<? extends List<String>>>() {
									@Override
									public MaybeSource<? extends List<String>> apply(String tag) {
										// Known tags emit nothing. A new tag is appended and the
										// list re-sorted in place. Example: [b, d] plus c emits
										// [b, c, d]; adding c again emits nothing.
										if (tags.contains(tag)) {
											return Maybe.empty();
										}

										tags.add(tag);
										Collections.sort(tags);
										return Maybe.just(tags);
									}
								}));
						}
					})
					.subscribe(new Consumer<List<String>>() {
						@Override
						public void accept(List<String> tags) {
							allTags.onNext(tags);
						}
					})
			);
		}
	}
}
