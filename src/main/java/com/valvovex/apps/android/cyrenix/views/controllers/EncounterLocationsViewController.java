/*
 * Turns a stream of encounters and a configuration asset into observables that drive an editor
 * with up to three location slots per encounter, each a picked location plus free-text detail, and
 * an optional list of preset locations. The constructor forwards its inputs into behavior
 * subjects; the view reads derived observables (detail texts, selection indices, layout state,
 * spinner entries, preset list and its selection) and writes back through the public Consumer
 * fields. Those consumers mutate the current encounter in place, which gives the encounter subject
 * no new value, so they emit on publish subjects to make the state and preset-selection
 * observables re-read the encounter. The view must call onEncounterTypeChanged after a type change
 * so the valid presets and spinner entries are rebuilt, and disposing completes every subject.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.content.Context;

import com.google.common.base.Optional;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IEncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

public class EncounterLocationsViewController extends SimpleCompositeDisposableWrapper
{
	/**
	 * Used to read string-array resources and strings, both for the preset filter and for mapping
	 * a location to a spinner index.
	 */
	private final Context context;

	public EncounterLocationsViewController(Observable<Optional<? extends EncounterLocationsAware>> encounterObs, Single<MedicalBusinessConfigurationAsset> medicalBusinessConfigurationAssetObs, Observable<Boolean> readOnlyObs, Context context)
	{
		this.context = context;

		// The upstream encounter is forwarded into the behavior subject, so later subscribers and
		// the click handlers can read the latest value, and onDispose can complete the subject
		// regardless of upstream.
		addDisposable(encounterObs.subscribe(new Consumer<Optional<? extends EncounterLocationsAware>>() {
			@Override
			public void accept(Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				encounter.onNext(encounterOpt);
			}
		}));
		addDisposable(readOnlyObs.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean readOnly) throws Exception
			{
				EncounterLocationsViewController.this.readOnly.onNext(readOnly);
			}
		}));

		// Builds the valid preset list for the current encounter as a pair of labels and presets
		// whose indices match. ReplayingShare shares one upstream subscription among all
		// subscribers and replays the last pair to new ones, so showEncounterLocationList and
		// encounterLocationListAndSelection see the same list.
		encounterLocationListData = medicalBusinessConfigurationAssetObs
				.flatMapObservable(new Function<MedicalBusinessConfigurationAsset, ObservableSource<Pair<List<String>, List<IEncounterLocation>>>>() {
					@Override
					public ObservableSource<Pair<List<String>, List<IEncounterLocation>>> apply(final MedicalBusinessConfigurationAsset medicalBusinessConfigurationAsset) throws Exception
					{
						// With no configured presets a single empty pair is emitted, and the list
						// then never reacts to encounter or type changes.
						if (Utils.isEmptyList(medicalBusinessConfigurationAsset.locations))
						{
							return Observable.just(Pair.with(Collections.<String>emptyList(), Collections.<IEncounterLocation>emptyList()));
						}
						else
						{
							// switchMap drops the previous encounter's type-change stream as soon
							// as a new encounter arrives, so only the latest encounter drives the
							// list.
							return encounter.switchMap(new Function<Optional<? extends EncounterLocationsAware>, ObservableSource<? extends Pair<List<String>, List<IEncounterLocation>>>>() {
								@Override
								public ObservableSource<? extends Pair<List<String>, List<IEncounterLocation>>> apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
								{
									if (!encounterOpt.isPresent())
									{
										return Observable.just(Pair.with(Collections.<String>emptyList(), Collections.<IEncounterLocation>emptyList()));
									}
									else
									{
										// startWith makes the list compute at once for the new
										// encounter; later emissions come only from
										// onEncounterTypeChanged.
										return encounterTypeChangedSignals.startWith(RxUtils.SIGNAL).map(new Function<Object, Pair<List<String>, List<IEncounterLocation>>>() {
											@Override
											public Pair<List<String>, List<IEncounterLocation>> apply(final Object o) throws Exception
											{
												EncounterLocationsAware encounter = encounterOpt.get();
												// Without a type there is no valid-location array to
												// filter against, so an empty pair is returned.
												if (encounter.getType() == null)
												{
													return Pair.with(Collections.<String>emptyList(), Collections.<IEncounterLocation>emptyList());
												}

												// The strings in this array are compared against
												// EncounterLocation.toString values, so the array
												// for each type must hold those names.
												String[] validEncounterLocationStrings = context.getResources().getStringArray(encounter.getType().locationsEnumValuesArrayResId);

												List<IEncounterLocation> validEncounterLocations = new ArrayList<>();

												// A preset is kept only when it has at least one
												// place and every place maps to a known
												// EncounterLocation valid for this type. For
												// example, a preset with two places whose second URI
												// is not recognized makes fromUri return null and
												// the preset is dropped. Kept presets stay in
												// configuration order.
												for (IEncounterLocation location : medicalBusinessConfigurationAsset.locations)
												{
													if (Utils.isEmptyList(location.getPlaces()))
													{
														continue;
													}

													boolean valid = true;
													for (IEncounterLocation.IPlace part : location.getPlaces())
													{
														EncounterLocation encounterLocation = EncounterLocation.fromUri(part.getTypeURI());
														if (encounterLocation == null || !Utils.isStringInStringArray(encounterLocation.toString(), validEncounterLocationStrings))
														{
															valid = false;
															break;
														}
													}

													if (!valid)
													{
														continue;
													}

													validEncounterLocations.add(location);
												}

												// Labels are collected in the same order, so label i
												// names preset i in the pair.
												List<String> validEncounterLocationLabels = new ArrayList<>(validEncounterLocations.size());
												for (IEncounterLocation location : validEncounterLocations)
												{
													validEncounterLocationLabels.add(location.getLabel());
												}
												return Pair.with(validEncounterLocationLabels, validEncounterLocations);
											}
										});
									}
								}
							});
						}
					}
				}).compose(ReplayingShare.<Pair<List<String>, List<IEncounterLocation>>>instance());
	}

	@Override
	protected void onDispose()
	{
		// After the parent dispose step, completing the subjects lets every derived observable
		// complete for its subscribers.
		super.onDispose();

		encounter.onComplete();
		readOnly.onComplete();
		encounterTypeChangedSignals.onComplete();
		refreshEncounterLocationsListSignals.onComplete();
		refreshEncounterLocationsSignals.onComplete();
	}

	/**
	 * Returns the current encounter, or null when none has been received yet or the latest value
	 * is absent; the click and setter consumers rely on this null to do nothing.
	 */
	private EncounterLocationsAware encounter()
	{
		return encounter.hasValue() ? encounter.getValue().orNull() : null;
	}

	/**
	 * Both signals are needed: the type-change signal rebuilds the preset list and spinner
	 * entries, while the refresh signal recomputes the layout state, whose indices depend on the
	 * type. The preset selection is recomputed as a consequence of the rebuilt list.
	 */
	public void onEncounterTypeChanged()
	{
		encounterTypeChangedSignals.onNext(RxUtils.SIGNAL);
		refreshEncounterLocationsSignals.onNext(RxUtils.SIGNAL);
	}

	/**
	 * Detail observables react only to new encounter values, not to refresh signals; an absent
	 * encounter or a missing detail yields an empty string.
	 */
	public Observable<String> encounterLocation1Detail()
	{
		return encounter.map(new Function<Optional<? extends EncounterLocationsAware>, String>() {
			@Override
			public String apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				if (!encounterOpt.isPresent())
				{
					return "";
				}

				return Utils.defaultString(encounterOpt.get().getLocation1Detail(), "");
			}
		});
	}

	/**
	 * Emits -1 for an absent encounter, otherwise the slot's index in the type's display array as
	 * found by resolveEncounterLocationIndex.
	 */
	public Observable<Integer> encounterLocation1Selection()
	{
		return encounter.map(new Function<Optional<? extends EncounterLocationsAware>, Integer>() {
			@Override
			public Integer apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				if (!encounterOpt.isPresent())
				{
					return -1;
				}

				EncounterLocationsAware encounter = encounterOpt.get();
				return resolveEncounterLocationIndex(encounter.getLocation1(), encounter.getType());
			}
		});
	}

	public Observable<String> encounterLocation2Detail()
	{
		return encounter.map(new Function<Optional<? extends EncounterLocationsAware>, String>() {
			@Override
			public String apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				if (!encounterOpt.isPresent())
				{
					return "";
				}

				return Utils.defaultString(encounterOpt.get().getLocation2Detail(), "");
			}
		});
	}

	public Observable<Integer> encounterLocation2Selection()
	{
		return encounter.map(new Function<Optional<? extends EncounterLocationsAware>, Integer>() {
			@Override
			public Integer apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				if (!encounterOpt.isPresent())
				{
					return -1;
				}

				EncounterLocationsAware encounter = encounterOpt.get();
				return resolveEncounterLocationIndex(encounter.getLocation2(), encounter.getType());
			}
		});
	}

	public Observable<String> encounterLocation3Detail()
	{
		return encounter.map(new Function<Optional<? extends EncounterLocationsAware>, String>() {
			@Override
			public String apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				if (!encounterOpt.isPresent())
				{
					return "";
				}

				return Utils.defaultString(encounterOpt.get().getLocation3Detail(), "");
			}
		});
	}

	public Observable<Integer> encounterLocation3Selection()
	{
		return encounter.map(new Function<Optional<? extends EncounterLocationsAware>, Integer>() {
			@Override
			public Integer apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
			{
				if (!encounterOpt.isPresent())
				{
					return -1;
				}

				EncounterLocationsAware encounter = encounterOpt.get();
				return resolveEncounterLocationIndex(encounter.getLocation3(), encounter.getType());
			}
		});
	}

	/**
	 * Each list emission is cached in encounterLocationList, which findLocationInLocationList and
	 * selectLocationListLocation read, so those only work while this observable has a subscriber.
	 * The emitted labels get a leading "--" entry, making every selection index one higher than
	 * the preset index. For presets A and B with the encounter matching B, it emits (["--", "A",
	 * "B"], 2); with no match it emits index 0.
	 */
	public Observable<Pair<List<String>, Integer>> encounterLocationListAndSelection()
	{
		return encounterLocationListData
				.doOnNext(new Consumer<Pair<List<String>, List<IEncounterLocation>>>() {
					@Override
					public void accept(final Pair<List<String>, List<IEncounterLocation>> locationList) throws Exception
					{
						encounterLocationList = locationList.getValue1();
					}
				})
				.switchMap(new Function<Pair<List<String>, List<IEncounterLocation>>, Observable<Pair<List<String>, Integer>>>() {
					@Override
					public Observable<Pair<List<String>, Integer>> apply(final Pair<List<String>, List<IEncounterLocation>> locationList) throws Exception
					{
						final List<String> selections = new ArrayList<>(locationList.getValue0());
						selections.add(0, "--");

						// The initial signal computes the selection at once; each later refresh
						// re-reads the current encounter through take(1), since in-place edits
						// produce no encounter emission.
						return Observable.just(RxUtils.SIGNAL).concatWith(refreshEncounterLocationsListSignals).flatMap(new Function<Object, Observable<Pair<List<String>, Integer>>>() {
							@Override
							public Observable<Pair<List<String>, Integer>> apply(final Object o) throws Exception
							{
								return encounter.take(1).map(new Function<Optional<? extends EncounterLocationsAware>, Pair<List<String>, Integer>>() {
									@Override
									public Pair<List<String>, Integer> apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
									{
										// Stored so selectLocationListLocation can ignore a pick
										// that equals what was just shown; -1 from the search
										// becomes 0, the "--" entry.
										selectedLocationIndex = findLocationInLocationList(encounterOpt.orNull()) + 1;
										return Pair.with(selections, selectedLocationIndex);
									}
								});
							}
						});
					}
				});
	}

	/**
	 * Emits a fresh layout snapshot for each new encounter and for each refresh signal, re-reading
	 * the current encounter through take(1). An absent encounter yields the default snapshot, with
	 * all indices -1 and only the first slot's button shown.
	 */
	public Observable<EncounterLocationsState> encounterLocationsState()
	{
		return encounter
				.mergeWith(refreshEncounterLocationsSignals.flatMap(new Function<Object, Observable<Optional<? extends EncounterLocationsAware>>>() {
					@Override
					public Observable<Optional<? extends EncounterLocationsAware>> apply(final Object o) throws Exception
					{
						return encounter.take(1);
					}
				}))
				.map(new Function<Optional<? extends EncounterLocationsAware>, EncounterLocationsState>() {
					@Override
					public EncounterLocationsState apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
					{
						EncounterLocationsState encounterLocationsState = new EncounterLocationsState();

						if (!encounterOpt.isPresent())
						{
							return encounterLocationsState;
						}

						EncounterLocationsAware encounter = encounterOpt.get();

						encounterLocationsState.encounterLocation1Index = resolveEncounterLocationIndex(encounter.getLocation1(), encounter.getType());
						encounterLocationsState.encounterLocation1Detail = encounter.getLocation1Detail();

						// A slot counts as present when it has a location or non-blank detail. For
						// example, location2 null with detail "bed 4" still shows slot 2 and turns
						// the first button into a delete button.
						boolean showLocation2 = encounter.getLocation2() != null || Utils.isNotBlank(encounter.getLocation2Detail());
						boolean showLocation3 = encounter.getLocation3() != null || Utils.isNotBlank(encounter.getLocation3Detail());

						if (showLocation2)
						{
							encounterLocationsState.encounterLocation2Index = resolveEncounterLocationIndex(encounter.getLocation2(), encounter.getType());
							encounterLocationsState.encounterLocation2Detail = encounter.getLocation2Detail();

							encounterLocationsState.encounterLocation1ButtonIsDelete = true;
							encounterLocationsState.showEncounterLocation2 = true;
							encounterLocationsState.showEncounterLocation2Button = true;

							// Slot 3 is only considered when slot 2 is shown, so a filled slot 3
							// behind an empty slot 2 stays hidden.
							if (showLocation3)
							{
								encounterLocationsState.encounterLocation3Index = resolveEncounterLocationIndex(encounter.getLocation3(), encounter.getType());
								encounterLocationsState.encounterLocation3Detail = encounter.getLocation3Detail();

								encounterLocationsState.encounterLocation2ButtonIsDelete = true;
								encounterLocationsState.showEncounterLocation3 = true;
								encounterLocationsState.showEncounterLocation3Button = true;
							}
						}

						return encounterLocationsState;
					}
				});
	}

	/**
	 * Spinner entries come from the type's display array and are re-read on each type-change
	 * signal; without an encounter or type the shared empty array is emitted.
	 */
	public Observable<String[]> encounterLocationSpinnerData()
	{
		return encounter
				.mergeWith(encounterTypeChangedSignals.flatMap(new Function<Object, Observable<Optional<? extends EncounterLocationsAware>>>() {
					@Override
					public Observable<Optional<? extends EncounterLocationsAware>> apply(final Object o) throws Exception
					{
						return encounter.take(1);
					}
				}))
				.map(new Function<Optional<? extends EncounterLocationsAware>, String[]>() {
					@Override
					public String[] apply(final Optional<? extends EncounterLocationsAware> encounterOpt) throws Exception
					{
						if (!encounterOpt.isPresent() || encounterOpt.get().getType() == null)
						{
							return Constants.EMPTY_STRING_ARRAY;
						}

						return context.getResources().getStringArray(encounterOpt.get().getType().locationsDisplayArrayResId);
					}
				});
	}

	public Observable<Boolean> readOnly()
	{
		// hide() returns the values without exposing the subject, so callers cannot push read-only
		// values into it.
		return readOnly.hide();
	}

	/**
	 * The list is shown only when there are at least two presets; a single valid preset gives
	 * false.
	 */
	public Observable<Boolean> showEncounterLocationList()
	{
		return encounterLocationListData.map(new Function<Pair<List<String>, List<IEncounterLocation>>, Boolean>() {
			@Override
			public Boolean apply(final Pair<List<String>, List<IEncounterLocation>> listPair) throws Exception
			{
				return listPair.getValue0().size() > 1;
			}
		});
	}

	/**
	 * Returns the index of the first cached preset that the helper says contains the encounter's
	 * locations, or -1 when the encounter is null, no list has been cached, the list is empty or
	 * nothing matches.
	 */
	private int findLocationInLocationList(final EncounterLocationsAware encounter)
	{
		if (encounter != null && !Utils.isEmptyList(encounterLocationList))
		{
			int index = -1;
			for (IEncounterLocation location : encounterLocationList)
			{
				index++;

				if (EncounterLocationsAware.Helpers.isEncounterLocationsAwareInLocation(encounter, location))
				{
					return index;
				}
			}
		}

		return -1;
	}

	/**
	 * Maps a location to its position in the type's display array, which is looked up by a
	 * resource name built from the type's toString: a type printing as "x" reads
	 * array_encounter_location_x_display. getIdentifier returns 0 when no such array exists,
	 * giving -1. The index lines up with the spinner only when this array is the one named by the
	 * type's locationsDisplayArrayResId.
	 */
	private int resolveEncounterLocationIndex(final EncounterLocation location, final IPatientEncounter.Type encounterType)
	{
		if (location == null || encounterType == null)
		{
			return -1;
		}

		int arrayResId = context.getResources().getIdentifier("array_encounter_location_" + encounterType.toString() + "_display", "array", context.getPackageName());
		if (arrayResId == 0)
		{
			return -1;
		}

		return Utils.indexOf(context.getString(location.displayStringResId), context.getResources().getStringArray(arrayResId));
	}

	/**
	 * Holds the same values as the snapshot emitted for an absent encounter.
	 */
	public static final EncounterLocationsState ENCOUNTERLOCATIONSSTATE_DEFAULT = new EncounterLocationsState();

	/**
	 * Snapshot of the editor layout; the constructor is private and the fields have no setters, so
	 * only the outer class builds and fills it. An index of -1 means no spinner selection.
	 */
	public static class EncounterLocationsState
	{
		private int encounterLocation1Index = -1;
		private String encounterLocation1Detail;
		/**
		 * Starts true and is not changed by any code in this class, so the first slot's button is
		 * always shown.
		 */
		private boolean showEncounterLocation1Button = true;
		private boolean encounterLocation1ButtonIsDelete;
		private int encounterLocation2Index = -1;
		private String encounterLocation2Detail;
		private boolean showEncounterLocation2;
		private boolean showEncounterLocation2Button;
		private boolean encounterLocation2ButtonIsDelete;
		private boolean showEncounterLocation3;
		private int encounterLocation3Index = -1;
		private String encounterLocation3Detail;
		private boolean showEncounterLocation3Button;

		private EncounterLocationsState()
		{
		}

		public int getEncounterLocation1Index()
		{
			return encounterLocation1Index;
		}

		public String getEncounterLocation1Detail()
		{
			return encounterLocation1Detail;
		}

		public boolean isShowEncounterLocation1Button()
		{
			return showEncounterLocation1Button;
		}

		public boolean isEncounterLocation1ButtonIsDelete()
		{
			return encounterLocation1ButtonIsDelete;
		}

		public int getEncounterLocation2Index()
		{
			return encounterLocation2Index;
		}

		public String getEncounterLocation2Detail()
		{
			return encounterLocation2Detail;
		}

		public boolean isShowEncounterLocation2()
		{
			return showEncounterLocation2;
		}

		public boolean isShowEncounterLocation2Button()
		{
			return showEncounterLocation2Button;
		}

		public boolean isEncounterLocation2ButtonIsDelete()
		{
			return encounterLocation2ButtonIsDelete;
		}

		public boolean isShowEncounterLocation3()
		{
			return showEncounterLocation3;
		}

		public int getEncounterLocation3Index()
		{
			return encounterLocation3Index;
		}

		public String getEncounterLocation3Detail()
		{
			return encounterLocation3Detail;
		}

		public boolean isShowEncounterLocation3Button()
		{
			return showEncounterLocation3Button;
		}

		/**
		 * Compares only visibility flags; snapshots differing only in indices, details or
		 * delete-button mode count as the same layout.
		 */
		public boolean isLayoutChangedFrom(final EncounterLocationsState other)
		{
			return showEncounterLocation1Button != other.showEncounterLocation1Button
					|| showEncounterLocation1Button != other.showEncounterLocation1Button
					|| showEncounterLocation2 != other.showEncounterLocation2
					|| showEncounterLocation2Button != other.showEncounterLocation2Button
					|| showEncounterLocation3 != other.showEncounterLocation3
					|| showEncounterLocation3Button != other.showEncounterLocation3Button;
		}

		@Override
		public boolean equals(final Object o)
		{
			// Compares every field, with null-aware checks for the detail strings, so a recomputed
			// snapshot with identical content equals the previous one.
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}

			final EncounterLocationsState that = (EncounterLocationsState) o;

			if (encounterLocation1Index != that.encounterLocation1Index)
			{
				return false;
			}
			if (showEncounterLocation1Button != that.showEncounterLocation1Button)
			{
				return false;
			}
			if (encounterLocation1ButtonIsDelete != that.encounterLocation1ButtonIsDelete)
			{
				return false;
			}
			if (encounterLocation2Index != that.encounterLocation2Index)
			{
				return false;
			}
			if (showEncounterLocation2 != that.showEncounterLocation2)
			{
				return false;
			}
			if (showEncounterLocation2Button != that.showEncounterLocation2Button)
			{
				return false;
			}
			if (encounterLocation2ButtonIsDelete != that.encounterLocation2ButtonIsDelete)
			{
				return false;
			}
			if (showEncounterLocation3 != that.showEncounterLocation3)
			{
				return false;
			}
			if (encounterLocation3Index != that.encounterLocation3Index)
			{
				return false;
			}
			if (showEncounterLocation3Button != that.showEncounterLocation3Button)
			{
				return false;
			}
			if (encounterLocation1Detail != null ? !encounterLocation1Detail.equals(that.encounterLocation1Detail) : that.encounterLocation1Detail != null)
			{
				return false;
			}
			if (encounterLocation2Detail != null ? !encounterLocation2Detail.equals(that.encounterLocation2Detail) : that.encounterLocation2Detail != null)
			{
				return false;
			}
			return encounterLocation3Detail != null ? encounterLocation3Detail.equals(that.encounterLocation3Detail) : that.encounterLocation3Detail == null;

		}

		@Override
		public int hashCode()
		{
			// Combines the same fields as equals with the usual multiplier 31, booleans as 1 or 0
			// and a null detail as 0, so equal snapshots hash alike.
			int result = encounterLocation1Index;
			result = 31 * result + (encounterLocation1Detail != null ? encounterLocation1Detail.hashCode() : 0);
			result = 31 * result + (showEncounterLocation1Button ? 1 : 0);
			result = 31 * result + (encounterLocation1ButtonIsDelete ? 1 : 0);
			result = 31 * result + encounterLocation2Index;
			result = 31 * result + (encounterLocation2Detail != null ? encounterLocation2Detail.hashCode() : 0);
			result = 31 * result + (showEncounterLocation2 ? 1 : 0);
			result = 31 * result + (showEncounterLocation2Button ? 1 : 0);
			result = 31 * result + (encounterLocation2ButtonIsDelete ? 1 : 0);
			result = 31 * result + (showEncounterLocation3 ? 1 : 0);
			result = 31 * result + encounterLocation3Index;
			result = 31 * result + (encounterLocation3Detail != null ? encounterLocation3Detail.hashCode() : 0);
			result = 31 * result + (showEncounterLocation3Button ? 1 : 0);
			return result;
		}

		@Override
		public String toString()
		{
			return "EncounterLocationsState{"
					+ "encounterLocation1Index=" + encounterLocation1Index
					+ ", encounterLocation1Detail='" + encounterLocation1Detail + '\''
					+ ", showEncounterLocation1Button=" + showEncounterLocation1Button
					+ ", encounterLocation1ButtonIsDelete=" + encounterLocation1ButtonIsDelete
					+ ", encounterLocation2Index=" + encounterLocation2Index
					+ ", encounterLocation2Detail='" + encounterLocation2Detail + '\''
					+ ", showEncounterLocation2=" + showEncounterLocation2
					+ ", showEncounterLocation2Button=" + showEncounterLocation2Button
					+ ", encounterLocation2ButtonIsDelete=" + encounterLocation2ButtonIsDelete
					+ ", showEncounterLocation3=" + showEncounterLocation3
					+ ", encounterLocation3Index=" + encounterLocation3Index
					+ ", encounterLocation3Detail='" + encounterLocation3Detail + '\''
					+ ", showEncounterLocation3Button=" + showEncounterLocation3Button
					+ '}';
		}
	}

	/**
	 * Acts as add or delete depending on slot 2. If slot 2 is empty it is filled with Unknown so
	 * the state shows it; otherwise slot 1 is removed by shifting later slots up, for example A,
	 * B, C becomes B, C with slot 3 cleared. Both signals then fire so layout and preset selection
	 * follow the in-place change.
	 */
	public Consumer<? super Object> consumeEncounterLocation1ButtonClicked = new Consumer<Object>() {
		@Override
		public void accept(final Object o) throws Exception
		{
			final EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			// This emptiness test mirrors showLocation2 in encounterLocationsState, so the
			// button's add or delete behavior matches how it is displayed.
			if (encounter.getLocation2() == null && Utils.isBlank(encounter.getLocation2Detail()))
			{
				encounter.setLocation2(EncounterLocation.Unknown);
				encounter.setLocation2Detail(null);
			}
			else
			{
				encounter.setLocation1(encounter.getLocation2());
				encounter.setLocation1Detail(encounter.getLocation2Detail());

				if (encounter.getLocation3() == null && !Utils.isNotBlank(encounter.getLocation3Detail()))
				{
					encounter.setLocation2(null);
					encounter.setLocation2Detail(null);
				}
				else
				{
					encounter.setLocation2(encounter.getLocation3());
					encounter.setLocation2Detail(encounter.getLocation3Detail());

					encounter.setLocation3(null);
					encounter.setLocation3Detail(null);
				}
			}

			refreshEncounterLocationsSignals.onNext(RxUtils.SIGNAL);
			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Same add-or-delete rule for slot 2: an empty slot 3 is filled with Unknown, otherwise slot 2
	 * is removed by moving slot 3 into it and clearing slot 3.
	 */
	public Consumer<? super Object> consumeEncounterLocation2ButtonClicked = new Consumer<Object>() {
		@Override
		public void accept(final Object o) throws Exception
		{
			final EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			if (encounter.getLocation3() == null && Utils.isBlank(encounter.getLocation3Detail()))
			{
				encounter.setLocation3(EncounterLocation.Unknown);
				encounter.setLocation3Detail(null);
			}
			else
			{
				encounter.setLocation2(encounter.getLocation3());
				encounter.setLocation2Detail(encounter.getLocation3Detail());

				encounter.setLocation3(null);
				encounter.setLocation3Detail(null);
			}

			refreshEncounterLocationsSignals.onNext(RxUtils.SIGNAL);
			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Slot 3 has nothing after it, so its button only clears it.
	 */
	public Consumer<? super Object> consumeEncounterLocation3ButtonClicked = new Consumer<Object>() {
		@Override
		public void accept(final Object o) throws Exception
		{
			final EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			encounter.setLocation3(null);
			encounter.setLocation3Detail(null);

			refreshEncounterLocationsSignals.onNext(RxUtils.SIGNAL);
			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Cache of presets, written by encounterLocationListAndSelection; stays null until that
	 * observable has emitted once.
	 */
	private List<IEncounterLocation> encounterLocationList;
	private final Observable<Pair<List<String>, List<IEncounterLocation>>> encounterLocationListData;
	/**
	 * Last selection index emitted with the preset labels, where 0 is the "--" entry.
	 */
	private int selectedLocationIndex = 0;

	/**
	 * Applies the chosen preset to the encounter. Index 0 ("--"), the index just emitted, an index
	 * that already matches the encounter, and an uncached list are all ignored. The index must lie
	 * between 1 and the number of presets, as the emitted labels do.
	 */
	public final Consumer<? super Integer> selectLocationListLocation = new Consumer<Integer>() {
		@Override
		public void accept(final Integer locationIndex) throws Exception
		{
			if (encounterLocationList == null || locationIndex <= 0 || locationIndex == selectedLocationIndex)
			{
				return;
			}

			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			// Selection indices are offset by one for the leading "--" entry.
			if (findLocationInLocationList(encounter) + 1 == locationIndex)
			{
				return;
			}

			// Index 2 with presets A and B picks B, because of the "--" offset.
			IEncounterLocation location = encounterLocationList.get(locationIndex - 1);

			List<? extends IEncounterLocation.IPlace> locationParts = location.getPlaces();
			if (Utils.isEmptyList(location.getPlaces()))
			{
				return;
			}

			// Places fill slots in order with their location and description; places beyond the
			// third are ignored, and slots without a place are cleared. A single-place preset
			// therefore leaves only slot 1 set.
			encounter.setLocation1(EncounterLocation.fromUri(locationParts.get(0).getTypeURI()));
			encounter.setLocation1Detail(locationParts.get(0).getDescription());

			if (locationParts.size() > 1)
			{
				encounter.setLocation2(EncounterLocation.fromUri(locationParts.get(1).getTypeURI()));
				encounter.setLocation2Detail(locationParts.get(1).getDescription());

				if (locationParts.size() > 2)
				{
					encounter.setLocation3(EncounterLocation.fromUri(locationParts.get(2).getTypeURI()));
					encounter.setLocation3Detail(locationParts.get(2).getDescription());
				}
				else
				{
					encounter.setLocation3(null);
					encounter.setLocation3Detail(null);
				}
			}
			else
			{
				encounter.setLocation2(null);
				encounter.setLocation2Detail(null);
				encounter.setLocation3(null);
				encounter.setLocation3Detail(null);
			}

			// Both refreshes are needed so the layout matches the new slot count and the preset
			// selection is recomputed from the changed encounter.
			refreshEncounterLocationsSignals.onNext(RxUtils.SIGNAL);
			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Maps the spinner index to a location through EHRHelper for the encounter's type and skips
	 * the write when nothing changes. Only the preset selection is refreshed, because slot
	 * visibility is not affected by changing a shown slot's location.
	 */
	public Consumer<? super Integer> setEncounterLocation1 = new Consumer<Integer>() {
		@Override
		public void accept(final Integer location1Index) throws Exception
		{
			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			EncounterLocation location = EHRHelper.resolveEncounterLocation(location1Index, encounter.getType(), context);
			if (Utils.areObjectsEqual(encounter.getLocation1(), location, true))
			{
				return;
			}

			encounter.setLocation1(location);

			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Input is converted by Utils.nullIfBlank before comparing and storing, so the stored value
	 * and the comparison use the same form; an unchanged value causes no refresh.
	 */
	public final Consumer<CharSequence> setEncounterLocation1Detail = new Consumer<CharSequence>() {
		@Override
		public void accept(final CharSequence location1Detail) throws Exception
		{
			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			String location1DetailString = Utils.nullIfBlank(location1Detail);
			if (Utils.areObjectsEqual(encounter.getLocation1Detail(), location1DetailString, true))
			{
				return;
			}

			encounter.setLocation1Detail(location1DetailString);

			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Same as the slot 1 setter, applied to slot 2.
	 */
	public Consumer<? super Integer> setEncounterLocation2 = new Consumer<Integer>() {
		@Override
		public void accept(final Integer location2Index) throws Exception
		{
			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			EncounterLocation location = EHRHelper.resolveEncounterLocation(location2Index, encounter.getType(), context);
			if (Utils.areObjectsEqual(encounter.getLocation2(), location, true))
			{
				return;
			}

			encounter.setLocation2(location);

			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Same as the slot 1 detail setter, applied to slot 2.
	 */
	public final Consumer<CharSequence> setEncounterLocation2Detail = new Consumer<CharSequence>() {
		@Override
		public void accept(final CharSequence location2Detail) throws Exception
		{
			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			String location2DetailString = Utils.nullIfBlank(location2Detail);
			if (Utils.areObjectsEqual(encounter.getLocation2Detail(), location2DetailString, true))
			{
				return;
			}

			encounter.setLocation2Detail(location2DetailString);

			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Same as the slot 1 setter, applied to slot 3.
	 */
	public Consumer<? super Integer> setEncounterLocation3 = new Consumer<Integer>() {
		@Override
		public void accept(final Integer location3Index) throws Exception
		{
			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			EncounterLocation location = EHRHelper.resolveEncounterLocation(location3Index, encounter.getType(), context);
			if (Utils.areObjectsEqual(encounter.getLocation3(), location, true))
			{
				return;
			}

			encounter.setLocation3(location);

			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	/**
	 * Same as the slot 1 detail setter, applied to slot 3.
	 */
	public final Consumer<CharSequence> setEncounterLocation3Detail = new Consumer<CharSequence>() {
		@Override
		public void accept(final CharSequence location3Detail) throws Exception
		{
			EncounterLocationsAware encounter = encounter();
			if (encounter == null)
			{
				return;
			}

			String location3DetailString = Utils.nullIfBlank(location3Detail);
			if (Utils.areObjectsEqual(encounter.getLocation3Detail(), location3DetailString, true))
			{
				return;
			}

			encounter.setLocation3Detail(location3DetailString);

			refreshEncounterLocationsListSignals.onNext(RxUtils.SIGNAL);
		}
	};

	// Source data.
	private final BehaviorSubject<Optional<? extends EncounterLocationsAware>> encounter = BehaviorSubject.create();
	/**
	 * Latest read-only flag from the constructor's input, replayed to each new subscriber of
	 * readOnly().
	 */
	private final BehaviorSubject<Boolean> readOnly = BehaviorSubject.create();

	/**
	 * Fired only by onEncounterTypeChanged; rebuilds the valid preset list and the spinner
	 * entries.
	 */
	private final PublishSubject<Object> encounterTypeChangedSignals = PublishSubject.create();
	/**
	 * Fired after in-place edits so encounterLocationListAndSelection recomputes which preset the
	 * encounter matches.
	 */
	private final PublishSubject<Object> refreshEncounterLocationsListSignals = PublishSubject.create();
	/**
	 * Fired after slot additions, removals, preset picks and type changes so
	 * encounterLocationsState emits a new snapshot.
	 */
	private final PublishSubject<Object> refreshEncounterLocationsSignals = PublishSubject.create();
}
