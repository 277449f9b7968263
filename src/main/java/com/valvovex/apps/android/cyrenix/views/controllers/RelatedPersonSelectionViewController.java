/*
 * Loads the persons related to the signed-in user, narrows them to those fitting a target medical
 * business and its qualifying roles, and gives a spinner the names, a selected index and a
 * read-only flag. spinnerDataAndSelectionAndReadOnly drives it all. It fetches once a user, the
 * shouldFetch signal and a connection state are available, then rebuilds the sublist whenever the
 * target, roles or read-only flag change. The sublist and selected index are shared state read by
 * setSelection, getSelectedPerson and selectedPerson. The first selection comes from
 * initialPersonUri or else from preferences, and user choices are saved back under relationship
 * type, target business and user.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPerson.Role;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class RelatedPersonSelectionViewController extends SimpleCompositeDisposableWrapper
{
	protected final CyreNixApplication app;
	protected final MedicalBusinessService medicalBusinessService;
	protected final APIClientService clientService;

	private final Observable<IPerson.RelationshipType> relationshipType;
	private final Observable<Boolean> readOnly;
	private final Observable<Set<IPerson.Role>> qualifyingRoles;
	private final Observable<Optional<Uri>> targetMedicalBusinessUri;
	/**
	 * Fetching starts only after this emits a value. If it completes empty, nothing is fetched.
	 */
	private final Maybe<Object> shouldFetch;
	/**
	 * When this is null or completes empty, the saved person decides the initial selection.
	 */
	private final Maybe<Uri> initialPersonUri;
	/**
	 * Starts false and is true while a fetch runs.
	 */
	private final BehaviorSubject<Boolean> personsLoading
			= BehaviorSubject.createDefault(false);
	/**
	 * Fetch errors are published here while the fetch itself falls back to an empty list.
	 */
	private final BehaviorSubject<Throwable> personsLoadingErrors = BehaviorSubject.create();
	private final BehaviorSubject<List<IPerson>> persons = BehaviorSubject.create();
	/**
	 * Index into personSublist. It has no value until the first list is built.
	 */
	private final BehaviorSubject<Integer> personSublistIndex = BehaviorSubject.create();

	/**
	 * Set by fetchPersons and read by getSavedPerson and savePerson, so the preference key uses
	 * the type from the latest fetch.
	 */
	private IPerson.RelationshipType latestRelationshipType;
	/**
	 * Null when no target business is set; setSelection then saves nothing.
	 */
	private Uri latestTargetMedicalBusinessUri;

	/**
	 * Filtered persons in spinner order. It starts empty so lookups return nothing before the
	 * first load.
	 */
	private List<IPerson> personSublist = Collections.emptyList();

	public Consumer<? super Integer> setSelection = new Consumer<Integer>()
	{
		@Override
		public void accept(@NonNull Integer theNewIndex) throws Exception
		{
			// Ignores -1, indexes past the sublist and the index already held. The last check also
			// drops the spinner's echo of the index the pipeline just published, so a programmatic
			// selection is not saved as a user choice.
			if
			(
				theNewIndex == -1
				|| Utils.isEmptyList(personSublist)
				|| theNewIndex >= personSublist.size()
				|| theNewIndex.equals(personSublistIndex.getValue())
			)
			{
				return;
			}

			personSublistIndex.onNext(theNewIndex);

			// Saved choices are keyed by target business, so nothing is saved without one.
			if (latestTargetMedicalBusinessUri != null)
			{
				savePerson
				(
					personSublist.get(theNewIndex),
					app.getAuthenticatedUserUri(),
					latestTargetMedicalBusinessUri
				);
			}
		}
	};

	public RelatedPersonSelectionViewController
	(
		Observable<IPerson.RelationshipType> relationshipType,
		Maybe<Object> shouldFetch,
		Observable<Boolean> readOnly,
		Observable<Optional<Uri>> targetMedicalBusinessUri,
		Observable<Set<IPerson.Role>> qualifyingRoles,
		Maybe<Uri> initialPersonUri,
		MedicalBusinessService medicalBusinessService,
		APIClientService clientService,
		CyreNixApplication app
	)
	{
		this.relationshipType = relationshipType;
		this.shouldFetch = shouldFetch;
		this.readOnly = readOnly;
		this.targetMedicalBusinessUri = targetMedicalBusinessUri;
		this.qualifyingRoles = qualifyingRoles;
		this.initialPersonUri = initialPersonUri;
		this.medicalBusinessService = medicalBusinessService;
		this.clientService = clientService;
		this.app = app;
	}

	@Override
	protected void onDispose()
	{
		super.onDispose();

		// Completing these subjects ends the streams returned by persons, personsLoading and
		// personsLoadingErrors.
		personsLoading.onComplete();
		personsLoadingErrors.onComplete();
		persons.onComplete();
	}

	/**
	 * Returns null when the sublist is empty or no index has been published yet; the missing index
	 * defaults to -1.
	 */
	public IPerson getSelectedPerson()
	{
		if (personSublist.isEmpty())
		{
			return null;
		}

		int selectedIndex = Utils.defaultValue(personSublistIndex.getValue(), -1);

		return selectedIndex != -1
				? personSublist.get(selectedIndex)
				: null;
	}

	public Observable<Triplet<String[], Integer, Boolean>> spinnerDataAndSelectionAndReadOnly()
	{
		// Until a first result arrives, the stream starts with an empty array, index -1 and
		// read-only true. Only a present user that passes shouldFetchForAuthenticatedUser
		// continues.
		return app.observables.authenticatedUser()
				.filter(new Predicate<Optional<IPerson>>()
				{
					@Override
					public boolean test(@NonNull Optional<IPerson> authenticatedUserOptional)
						throws Exception
					{
						return authenticatedUserOptional.isPresent()
								&& shouldFetchForAuthenticatedUser(authenticatedUserOptional.get());
					}
				})
				.flatMap(RxUtils.<IPerson>functionUnwrapOptionalOrEmptyIfAbsentObservable())
				.flatMapMaybe(new Function<IPerson, Maybe<IPerson>>()
				{
					@Override
					public Maybe<IPerson> apply(@NonNull IPerson authenticatedUser)
							throws Exception
					{
						// Passes the user on only after shouldFetch emits. A shouldFetch that
						// completes empty stops the chain.
						return shouldFetch.map(RxUtils.functionJust(authenticatedUser));
					}
				})
				.switchMap(new Function<IPerson, Observable<Pair<List<? extends IPerson>, IPerson>>>()
				{
					@Override
					public Observable<Pair<List<? extends IPerson>, IPerson>> apply
					(
						@NonNull final IPerson authenticatedUser
					) throws Exception
					{
						// Each distinct connection-state emission starts a new fetch. The outer
						// switchMap drops work for a previous user when a new user arrives.
						return clientService.observables.serviceConnectedDistinct()
								.flatMapSingle(new Function<Boolean, Single<List<? extends IPerson>>>()
								{
									@Override
									public Single<List<? extends IPerson>> apply
									(
										@NonNull Boolean serviceConnected
									) throws Exception
									{
										return fetchPersons(authenticatedUser)
												.map(RxUtils.<List<? extends IPerson>>functionIdentity())

												.doOnError(new Consumer<Throwable>()
												{
													@Override
													public void accept(@NonNull Throwable error)
														throws Exception
													{
														// Errors are published and then replaced with an
														// empty list, so the chain keeps running and the
														// spinner shows no persons.
														personsLoadingErrors.onNext(error);
													}
												})

												.onErrorReturn(new Function<Throwable, List<? extends IPrescriber>>()
												{
													@Override
													public List<? extends IPrescriber> apply(@NonNull Throwable error)
														throws Exception
													{
														return Collections.emptyList();
													}
												})

												.doOnSubscribe(new Consumer<Disposable>()
												{
													@Override
													public void accept(@NonNull Disposable disposable)
														throws Exception
													{
														// Loading stays true from subscription until success
														// or error. doAfterTerminate resets it after the
														// result is delivered.
														personsLoading.onNext(true);
													}
												})

												.doAfterTerminate(new Action()
												{
													@Override
													public void run() throws Exception
													{
														personsLoading.onNext(false);
													}
												});
									}
								})

								.map(new Function<List<? extends IPerson>, Pair<List<? extends IPerson>, IPerson>>()
								{
									@Override
									public Pair<List<? extends IPerson>, IPerson> apply
									(
										@NonNull List<? extends IPerson> persons
									) throws Exception
									{
										return Pair.with(persons, authenticatedUser);
									}
								});
					}
				})
				.switchMap(new Function<Pair<List<? extends IPerson>, IPerson>, Observable<Triplet<String[], Integer, Boolean>>>()
				{
					@Override
					public Observable<Triplet<String[], Integer, Boolean>> apply
					(
						@NonNull Pair<List<? extends IPerson>, IPerson> fetchedPersons
					) throws Exception
					{
						// Pairs each target-business value with the initial person URI. A new
						// fetched list restarts this through the enclosing switchMap.
						return targetMedicalBusinessUri.flatMap(new Function<Optional<Uri>, Observable<Pair<Optional<Uri>, Optional<Uri>>>>()
						{
							@Override
							public Observable<Pair<Optional<Uri>, Optional<Uri>>> apply
							(
								@NonNull final Optional<Uri> targetMedicalBusinessUriOptional
							)
							throws Exception
							{
								// A null initialPersonUri and one that completes empty both give
								// an absent initial URI.
								if (initialPersonUri == null)
								{
									return Observable.just
									(
										Pair.with
										(
											targetMedicalBusinessUriOptional,
											Optional.<Uri>absent()
										)
									);
								}

								return initialPersonUri.map(new Function<Uri, Pair<Optional<Uri>, Optional<Uri>>>()
								{
									@Override
									public Pair<Optional<Uri>, Optional<Uri>> apply
									(
										@NonNull Uri uri
									) throws Exception
									{
										return Pair.with
										(
											targetMedicalBusinessUriOptional,
											Optional.of(uri)
										);
									}
								})
								.switchIfEmpty(Maybe.just
								(
									Pair.with
									(
										targetMedicalBusinessUriOptional,
										Optional.<Uri>absent()
									)
								))
								.toObservable();
							}
						})

						.compose(
							new ObservableTransformer<Pair<Optional<Uri>, Optional<Uri>>, Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>>>()
						{
							@Override
							public ObservableSource<Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>>> apply(
								@NonNull Observable<Pair<Optional<Uri>, Optional<Uri>>> targetAndInitialPersonUris
							)
							{
								// Without a roles stream an empty set is used, which makes the
								// filter below test medical-business membership instead of roles.
								if (qualifyingRoles == null)
								{
									return targetAndInitialPersonUris.map
									(
										new Function<Pair<Optional<Uri>, Optional<Uri>>, Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>>>()
										{
											@Override
											public Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>> apply(
												@NonNull Pair<Optional<Uri>, Optional<Uri>> targetAndInitialPersonUris
											)
											{
												return Triplet.with
												(
													targetAndInitialPersonUris.getValue0(),
													targetAndInitialPersonUris.getValue1(),
													Collections.<IPerson.Role>emptySet()
												);
											}
										}
									);
								}

								// Combines every roles value with the latest URI pair. A new URI
								// pair replaces the previous roles subscription.
								return targetAndInitialPersonUris.switchMap(
									new Function<Pair<Optional<Uri>, Optional<Uri>>, ObservableSource<? extends Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>>>>()
								{
									@Override
									public ObservableSource<? extends Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>>> apply(
										@NonNull final Pair<Optional<Uri>, Optional<Uri>> targetAndInitialPersonUris
									)
										throws Exception
									{
										return qualifyingRoles.map(
											new Function<Set<Role>, Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>>>()
										{
											@Override
											public Triplet<Optional<Uri>, Optional<Uri>, Set<? extends Role>> apply(
												@NonNull Set<Role> qualifyingRoles
											)
												throws Exception
											{
												return Triplet.with
												(
													targetAndInitialPersonUris.getValue0(),
													targetAndInitialPersonUris.getValue1(),
													qualifyingRoles
												);
											}
										});
									}
								});
							}
						})

						.map(new Function<Triplet<Optional<Uri>, Optional<Uri>, Set<? extends IPerson.Role>>, Pair<String[], Integer>>()
						{
							@Override
							public Pair<String[], Integer> apply
							(
								@NonNull Triplet<Optional<Uri>, Optional<Uri>, Set<? extends IPerson.Role>> targetAndInitialPersonUris
							)
							{
								// Stored for setSelection, which saves choices only when a target
								// is set.
								latestTargetMedicalBusinessUri = targetAndInitialPersonUris.getValue0()
									.orNull();

								Uri orderedInitialPersonUri = targetAndInitialPersonUris.getValue1()
									.orNull();

								Set<? extends IPerson.Role> unwrappedQualifyingRoles
									= targetAndInitialPersonUris.getValue2();

								List<? extends IPerson> personsList = fetchedPersons.getValue0();

								Uri authenticatedUserUri = fetchedPersons.getValue1().getURI();
								IPerson savedPerson = getSavedPerson
								(
									authenticatedUserUri,
									latestTargetMedicalBusinessUri
								);

								List<String> personNames = new ArrayList<>(personsList.size());
								personSublist = new ArrayList<>(personsList.size());
								int selectableIndex = 0;

								// An explicit initial person URI takes priority over the saved
								// person.
								if (orderedInitialPersonUri == null)
								{
									if (savedPerson != null)
									{
										orderedInitialPersonUri = savedPerson.getURI();
									}
								}

								// Example: persons A, B and C with target T and roles {R}, where
								// only A and C hold R at T. The names become [A, C] and
								// personSublist becomes [A, C]. If the initial URI is C's,
								// selectableIndex is 1; with no match it stays 0, selecting the
								// first entry. With no target, every person is kept.
								for (IPerson person : personsList)
								{
									// With a target medical business, skip persons lacking any
									// qualifying role there, or (without qualifying roles)
									// persons belonging to another medical business.
									if
									(
										latestTargetMedicalBusinessUri != null
										&&
										(
											!Utils.isEmptySet(unwrappedQualifyingRoles)
												? !UserHelper.hasAnyRole
												(
													person,
													latestTargetMedicalBusinessUri,
													unwrappedQualifyingRoles
												)
										:
												person.getMedicalBusiness() == null
												|| !latestTargetMedicalBusinessUri
													.equals(person.getMedicalBusiness().getURI())
										)
									)
									{
										continue;
									}

									personNames.add(UserHelper.buildPersonName
									(
										person,
										authenticatedUserUri,
										app
									));

									personSublist.add(person);

									if (person.getURI().equals(orderedInitialPersonUri))
									{
										selectableIndex = personNames.size() - 1;
									}
								}

								// The index is published before the names reach the spinner, so
								// setSelection drops the spinner's echo of it.
								personSublistIndex.onNext(selectableIndex);

								// persons emits the filtered sublist, not the full fetch result.
								persons.onNext(personSublist);

								return Pair.with
								(
									personNames.toArray(Constants.EMPTY_STRING_ARRAY),
									selectableIndex
								);
							}
						})

						.switchMap(new Function<Pair<String[], Integer>, Observable<Triplet<String[], Integer, Boolean>>>()
						{
							@Override
							public Observable<Triplet<String[], Integer, Boolean>> apply
							(
								@NonNull final Pair<String[], Integer> personNamesAndSelectableIndex
							) throws Exception
							{
								// Each read-only change re-emits the same names and index with the
								// new flag.
								return readOnly.map(new Function<Boolean, Triplet<String[], Integer, Boolean>>()
								{
									@Override
									public Triplet<String[], Integer, Boolean> apply(@NonNull Boolean readOnly)
										throws Exception
									{
										return Triplet.with
										(
											personNamesAndSelectableIndex.getValue0(),
											personNamesAndSelectableIndex.getValue1(),
											readOnly
										);
									}
								});
							}
						});
					}
				})

				.startWith(Triplet.with
				(
					Constants.EMPTY_STRING_ARRAY,
					-1,
					true
				));
	}

	public Observable<List<IPerson>> persons()
	{
		return persons.hide();
	}

	public Observable<Boolean> personsLoading()
	{
		return personsLoading.hide();
	}

	public Observable<Throwable> personsLoadingErrors()
	{
		return personsLoadingErrors.hide();
	}

	public Observable<Optional<IPerson>> selectedPerson()
	{
		// Maps each published index to the person at that position, or to absent when the sublist
		// is empty or the index is out of range. It reads personSublist at emission time.
		return personSublistIndex.map(new Function<Integer, Optional<IPerson>>() {
			@Override
			public Optional<IPerson> apply(@NonNull Integer index) throws Exception
			{
				return !personSublist.isEmpty()
						&& index >= 0
						&& index < personSublist.size()
						? Optional.fromNullable(personSublist.get(index))
						: Optional.<IPerson>absent();
			}
		});
	}

	protected Single<? extends List<? extends IPerson>> fetchPersons
	(
		IPerson authenticatedUser
	)
	{
		// Uses only the first relationship type. lastOrError fails if the stream completes without
		// one, and that error then reaches personsLoadingErrors.
		return relationshipType.take(1)
				.lastOrError()
				.doOnSuccess(new Consumer<IPerson.RelationshipType>()
				{
					@Override
					public void accept
					(
						@NonNull IPerson.RelationshipType relationshipType
					)
					throws Exception
					{
						// Stored before fetching, so getSavedPerson in the same pass uses this
						// type.
						latestRelationshipType = relationshipType;
					}
				})
				.flatMap(new Function<IPerson.RelationshipType, Single<? extends List<? extends IPerson>>>()
				{
					@Override
					public Single<? extends List<? extends IPerson>> apply
					(
						@NonNull IPerson.RelationshipType relationshipType
					)
					throws Exception
					{
						return medicalBusinessService.fetchRelatedPersons(relationshipType);
					}
				});
	}

	/**
	 * Overridable lookup of the stored related person for the current relationship type, business
	 * and user. It is called once per list build.
	 */
	protected IPerson getSavedPerson(Uri authenticatedUserUri, Uri targetMedicalBusinessUri)
	{
		return PreferencesHelper.getRelatedPerson
		(
			latestRelationshipType,
			targetMedicalBusinessUri,
			authenticatedUserUri,
			app.getAPIClient(),
			app
		);
	}

	/**
	 * Overridable save, keyed like getSavedPerson. It is called only from setSelection, and only
	 * when a target business is set.
	 */
	protected void savePerson
	(
		IPerson newCurrentPerson,
		Uri authenticatedUserUri,
		Uri targetMedicalBusinessUri
	)
	{
		PreferencesHelper.saveRelatedPerson
		(
			newCurrentPerson,
			latestRelationshipType,
			targetMedicalBusinessUri,
			authenticatedUserUri,
			app.getAPIClient(),
			app
		);
	}

	/**
	 * Returns true here; a subclass can override it to skip fetching for some users.
	 */
	protected boolean shouldFetchForAuthenticatedUser(IPerson authenticatedUser)
	{
		return true;
	}
}
