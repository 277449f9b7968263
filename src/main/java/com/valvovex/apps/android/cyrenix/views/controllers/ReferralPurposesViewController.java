/*
 * Keeps an editable working list of a referral's purposes and exposes one PurposesAndSelections
 * wrapper per entry, each driving the purpose and subpurpose pickers. The configuration Single
 * becomes ReferralPurposeData, which is stored in the data field as it passes and replayed to
 * later subscribers. purposesAndSelectionsList builds wrappers only after that data arrives,
 * because every wrapper reads data from its constructor onward. Each emission of the working list
 * rebuilds all wrappers after disposing the previous ones, and getPurposes reads the list back
 * without its empty entries.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.google.common.base.Optional;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.common.helpers.ReferralPurposeData;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.models.IReferral.Default.Purpose;
import com.valvovex.apps.android.cyrenix.common.models.IReferralPurpose;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class ReferralPurposesViewController extends SimpleCompositeDisposableWrapper
{
	/**
	 * Emits the same list instance each time it changes, so each emission makes
	 * purposesAndSelectionsList rebuild its wrappers.
	 */
	private BehaviorSubject<List<Purpose>> workingPurposesListSubject
		= BehaviorSubject.create();
	private final Observable<ReferralPurposeData> dataSubject;

	/**
	 * Edits act on this list. Each emission of the constructor's purposesList replaces it, so
	 * earlier edits are lost.
	 */
	private List<Purpose> workingPurposesList;
	/**
	 * Assigned in dataSubject's doOnNext, so it stays null until something subscribes to
	 * dataSubject and the configuration value arrives.
	 */
	private ReferralPurposeData data;

	/**
	 * Binds one Purpose entry to its picker state. It is built only inside
	 * purposesAndSelectionsList, after data is set, and disposed when that list is rebuilt.
	 */
	public class PurposesAndSelections extends SimpleCompositeDisposableWrapper
	{
		/**
		 * Holds whether the purpose text is non-blank, the subpurpose display strings for the
		 * purpose URI, and the current subpurpose text, replaying the latest value to new
		 * subscribers.
		 */
		private final BehaviorSubject<Triplet<Boolean, List<String>, String>> subpurposeListAndSelection
				= BehaviorSubject.create();
		private final Purpose purpose;

		private PurposesAndSelections(Purpose purpose)
		{
			this.purpose = purpose;

			// Publishes the initial subpurpose state at once. This reads data, so data must
			// already be assigned.
			updateSubpurposeListAndSelection();
		}

		@Override
		protected void onDispose()
		{
			super.onDispose();

			// Completing the subject ends this wrapper's subpurpose stream when the wrapper is
			// cleared on a rebuild.
			subpurposeListAndSelection.onComplete();
		}

		public Observable<Pair<List<String>, String>> purposeListAndSelection()
		{
			// Emits once, with the configured display strings and the current purpose text. The
			// text may be absent from the list when it was entered freely.
			return Observable.just(Pair.with
			(
				data.purposesDisplayStrings,
				purpose.getPurpose()
			));
		}

		public Observable<Triplet<Boolean, List<String>, String>> subpurposeListAndSelection()
		{
			return subpurposeListAndSelection.hide();
		}

		private void setPurpose(String purposeDisplayString)
		{
			IReferralPurpose referralPurpose = null;

			// data.purposesDisplayStrings and data.purposes are read as parallel lists. For
			// example, a display string found at index 2 selects data.purposes.get(2), whose name
			// and URI are stored.
			if (purposeDisplayString != null && !Utils.isEmptyList(data.purposesDisplayStrings))
			{
				int indexOfPurpose = data.purposesDisplayStrings.indexOf(purposeDisplayString);

				if (indexOfPurpose != -1)
				{
					referralPurpose = data.purposes.get(indexOfPurpose);
				}
			}

			if (referralPurpose != null)
			{
				purpose.setPurpose(referralPurpose.getName()).setPurposeUri(referralPurpose.getURI());
			}
			else
			{
				// No configured purpose matches: keep the entered text without a URI.
				purpose.setPurpose(purposeDisplayString).setPurposeUri(null);
			}

			// The old subpurpose belonged to the previous purpose, so it is cleared before the
			// subpurpose list is recomputed for the new URI.
			purpose.setSubPurpose(null);
			purpose.setSubPurposeUri(null);

			updateSubpurposeListAndSelection();
		}

		/**
		 * Appends a blank purpose to the controller's working list when the Completable is
		 * subscribed. The request argument is ignored.
		 */
		public final Function<Object, Completable> consumeAddPurposeRequest = new Function<Object, Completable>()
		{
			@Override
			public Completable apply(@NonNull Object addPurposeRequested) throws Exception
			{
				return Completable.fromAction(new Action() {

					@Override
					public void run() throws Exception
					{
						addPurpose();
					}
				});
			}
		};

		/**
		 * Removes this wrapper's own Purpose from the working list. List.remove matches by equals
		 * and drops only the first match.
		 */
		public final Function<Object, Completable> consumeRemovePurposeRequest = new Function<Object, Completable>()
		{

			@Override
			public Completable apply(@NonNull Object deletePurposeRequested) throws Exception
			{
				return Completable.fromAction(new Action() {

					@Override
					public void run() throws Exception
					{
						removePurpose(purpose);
					}
				});
			}
		};

		public final Function<Optional<String>, Completable> consumeSetPurpose
			= new Function<Optional<String>, Completable>()
		{
			@Override
			public Completable apply(@NonNull final Optional<String> purposeOptional)
				throws Exception
			{
				return Completable.fromAction(new Action() {

					@Override
					public void run() throws Exception
					{
						String purposeDisplayString = purposeOptional.orNull();

						// Returns early when the selection equals the current purpose by
						// Utils.areStringsEqual, because setPurpose would otherwise clear the
						// existing subpurpose.
						if (Utils.areStringsEqual
						(
							purposeDisplayString,
							purpose.getPurpose(),
							false,
							false,
							true
						))
						{
							return;
						}

						setPurpose(purposeDisplayString);
					}
				});
			}
		};

		public final Function<Optional<String>, Completable> consumeSetSubPurpose
			= new Function<Optional<String>, Completable>()
		{
			@Override
			public Completable apply(@NonNull final Optional<String> subPurposeOptional)
				throws Exception
			{
				return Completable.fromAction(new Action() {

					@Override
					public void run() throws Exception
					{
						String subPurposeDisplayString = subPurposeOptional.orNull();

						// The same early return for an unchanged subpurpose leaves its stored URI
						// untouched.
						if (Utils.areStringsEqual
						(
							subPurposeDisplayString,
							purpose.getSubPurpose(),
							false,
							false,
							true
						))
						{
							return;
						}

						setSubPurpose(subPurposeDisplayString);
					}
				});
			}
		};

		private void setSubPurpose(String subPurposeDisplayString)
		{
			IReferralPurpose referralSubPurpose = null;

			// A null subpurpose skips the lookup, so both the text and the URI end up null.
			if (subPurposeDisplayString != null)
			{
				List<String> subPurposesDisplayStrings;

				// Without a purpose URI there are no configured subpurposes, so any text is kept
				// as free text with no URI.
				if (purpose.getPurposeUri() != null)
				{
					subPurposesDisplayStrings = data.subPurposeDisplayStringsByPurposeUri.get
					(
						purpose.getPurposeUri()
					);
				}
				else
				{
					subPurposesDisplayStrings = Collections.emptyList();
				}

				// When the map has no list for this URI, the text is kept without a URI.
				if (subPurposesDisplayStrings != null)
				{
					int indexOfRelatedSubPurpose = subPurposesDisplayStrings.indexOf
					(
						subPurposeDisplayString
					);

					// For a given URI, the display strings and the subpurposes are parallel lists,
					// so the found index selects the configured subpurpose.
					if (indexOfRelatedSubPurpose != -1)
					{
						referralSubPurpose = data.subPurposesByPurposeUri.get
						(
							purpose.getPurposeUri()
						).get(indexOfRelatedSubPurpose);
					}
				}
			}

			if (referralSubPurpose != null)
			{
				purpose.setSubPurpose(referralSubPurpose.getName())
					.setSubPurposeUri(referralSubPurpose.getURI());
			}
			else
			{
				purpose.setSubPurpose(subPurposeDisplayString).setSubPurposeUri(null);
			}
		}

		/**
		 * Recomputes the triplet from the purpose's current URI and texts. It runs from the
		 * constructor and after a purpose change, but not after a subpurpose change.
		 */
		private void updateSubpurposeListAndSelection()
		{
			List<String> subPurposesDisplayStrings;

			if (purpose.getPurposeUri() != null)
			{
				subPurposesDisplayStrings = data.subPurposeDisplayStringsByPurposeUri.get
				(
					purpose.getPurposeUri()
				);
			}
			else
			{
				subPurposesDisplayStrings = Collections.emptyList();
			}

			subpurposeListAndSelection.onNext
			(
				Triplet.with
				(
					Utils.isNotBlank(purpose.getPurpose()),
					subPurposesDisplayStrings,
					purpose.getSubPurpose()
				)
			);
		}
	}

	public ReferralPurposesViewController
	(
		Observable<List<? extends IReferral.Purpose>> purposesList,
		Single<MedicalBusinessConfigurationAsset> configuration
	)
	{
		// Converts the single configuration value into ReferralPurposeData and stores it in data
		// as it passes. ReplayingShare shares one upstream subscription and hands late subscribers
		// the last value.
		dataSubject = configuration
			.flatMapObservable(new Function<MedicalBusinessConfigurationAsset,
				Observable<ReferralPurposeData>>()
			{
				@Override
				public Observable<ReferralPurposeData> apply
				(
					@NonNull MedicalBusinessConfigurationAsset configurationAsset
				)
				throws Exception
				{
					return Observable.just
					(
						new ReferralPurposeData(configurationAsset.referralPurposes)
					);
				}
			})
			.doOnNext(new Consumer<ReferralPurposeData>()
			{
				@Override
				public void accept(@NonNull ReferralPurposeData referralPurposeData)
						throws Exception
				{
					data = referralPurposeData;
				}
			})
			.compose(ReplayingShare.<ReferralPurposeData>instance());

		// Each emitted list replaces the working list with Purpose.CopyHelpers.copiesOf(purposes)
		// and republishes it.
		addDisposable(purposesList.subscribe(new Consumer<List<? extends IReferral.Purpose>>()
		{
			@Override
			public void accept(@NonNull List<? extends IReferral.Purpose> purposes) throws Exception
			{
				workingPurposesList = Purpose.CopyHelpers.copiesOf(purposes);
				workingPurposesListSubject.onNext(workingPurposesList);
			}
		}));
	}

	@Override
	public void dispose()
	{
		super.dispose();

		// Completes the list subject after super.dispose, which ends the purposesAndSelectionsList
		// streams built on it.
		workingPurposesListSubject.onComplete();
	}

	/**
	 * Returns null rather than an empty list when no entry is non-empty; otherwise it returns the
	 * non-empty entries in order. It needs purposesList to have emitted, because
	 * workingPurposesList is only set there.
	 */
	public List<Purpose> getPurposes()
	{
		List<Purpose> acceptedPurposes = null;

		for (Purpose purpose : workingPurposesList)
		{
			if (purpose.isEmpty())
			{
				continue;
			}

			if (acceptedPurposes == null)
			{
				acceptedPurposes = new ArrayList<>();
			}

			acceptedPurposes.add(purpose);
		}

		return acceptedPurposes;
	}

	private void addPurpose()
	{
		// Mutates the list in place and re-emits the same instance, which rebuilds every wrapper.
		workingPurposesList.add(new Purpose());
		workingPurposesListSubject.onNext(workingPurposesList);
	}

	private void removePurpose(Purpose purpose)
	{
		workingPurposesList.remove(purpose);
		workingPurposesListSubject.onNext(workingPurposesList);
	}

	public Observable<List<PurposesAndSelections>> purposesAndSelectionsList()
	{
		return dataSubject.flatMap(new Function<ReferralPurposeData, Observable<List<PurposesAndSelections>>>()
		{
			// Shared by every apply call of this function, so the wrappers built for one list
			// emission are disposed when the next emission arrives.
			CompositeDisposable disposables = new CompositeDisposable();

			@Override
			public Observable<List<PurposesAndSelections>> apply
			(
				@NonNull ReferralPurposeData referralPurposeData
			)
			throws Exception
			{
				return workingPurposesListSubject
					.doOnNext(new Consumer<List<Purpose>>() {
						@Override
						public void accept(@NonNull List<Purpose> purposes) throws Exception
						{
							// Clearing disposes the previous wrappers, completing their subpurpose
							// subjects before the new ones replace them.
							disposables.clear();
						}
					})
					.map(new Function<List<Purpose>, List<PurposesAndSelections>>() {
						@Override
						public List<PurposesAndSelections> apply
						(
							@NonNull List<Purpose> acceptedPurposes
						)
						throws Exception
						{
							List<PurposesAndSelections> purposesAndSelectionsList
								= new ArrayList<>(acceptedPurposes.size());

							// Creates one wrapper per entry, empty entries included, each tracked
							// for disposal on the next rebuild.
							for (Purpose acceptedPurpose : acceptedPurposes)
							{
								PurposesAndSelections purposesAndSelections
									= new PurposesAndSelections(acceptedPurpose);

								purposesAndSelectionsList.add(purposesAndSelections);
								disposables.add(purposesAndSelections);
							}

							return purposesAndSelectionsList;
						}
					});
			}
		});
	}
}
