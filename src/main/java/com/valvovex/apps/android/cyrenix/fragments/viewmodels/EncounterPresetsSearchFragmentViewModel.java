/*
 * Backs a searchable, tag-filtered list of encounter presets. Once setControlObservables supplies
 * the URI that the query is created for, Observables builds one paged presets query from
 * medicalBusinessService. It keeps that query's search term, tags and sort order in step with the
 * subjects that RxConsumers feed from the UI. Query pages are folded into a list of PresetData
 * rows, and each row derives its highlight and name text from the shared selection and search
 * subjects. The tag list is fetched on load and on each control refresh signal, and selected tags
 * missing from it are pruned. Until the URI arrives there is no query, so fetchNextPage does
 * nothing and searchHasMorePages and isSearching return false.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class EncounterPresetsSearchFragmentViewModel
        extends FragmentViewModelBase {

    /**
     * Row model wrapping one preset; it is an inner class so its streams read the enclosing view
     * model's shared subjects, and it keeps no per-row state beyond the preset.
     */
    public class PresetData {
        @NonNull private final EncounterPreset preset;

        public PresetData(@NonNull EncounterPreset preset) {
            this.preset = preset;
        }

        public String getDescription() {
            return preset.getDescription();
        }

        /**
         * Emits on every selection change: true only when a selected URI is present and equals
         * this preset's URI, so selecting another row turns this one false.
         */
        public Observable<Boolean> highlighted() {
            return observables.selectedPresetUri.map(selectedPresetUriOpt ->
                selectedPresetUriOpt.isPresent() && preset.getURI().equals(selectedPresetUriOpt.get()));
        }

        /**
         * Replays the current search text on subscribe and skips repeats of an equal Optional.
         * Absent or blank text yields the plain name; otherwise the name and the text go to
         * Utils.emboldenSubstrings.
         */
        public Observable<CharSequence> name() {
            return observables.searchText
                    .distinctUntilChanged()
                    .map(searchTextOpt -> {
                        if (searchTextOpt.isPresent() && !Utils.isBlank(searchTextOpt.get()))
                            return Utils.emboldenSubstrings(preset.getName(), searchTextOpt.get(), true);
                        else
                            return preset.getName();
                    });
        }

        public Uri getPresetUri() {
            return preset.getURI();
        }
    }

    /**
     * Immutable pair used both to render a tag and, passed back to consumeTagAndSelectedState, to
     * ask for the tag to be added to or removed from the selection.
     */
    public static class TagAndSelectedState {
        @NonNull private final String tag;
        private final boolean selected;

        public TagAndSelectedState(@NonNull String tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        public String getTag() {
            return tag;
        }

        public boolean isSelected() {
            return selected;
        }
    }
    
    /**
     * UI-facing sort choices, each bound to the service query's sort constant that is handed to
     * the query when it is created or when the sort changes.
     */
    public enum SortBy {
        Alpha(MedicalBusinessService.EncounterPresetsQuery.SortBy.Alphabetical),
        MRU(MedicalBusinessService.EncounterPresetsQuery.SortBy.MostRecentlyUsed),
        MFU(MedicalBusinessService.EncounterPresetsQuery.SortBy.MostFrequentlyUsed);

        /**
         * Passed to createEncounterPresetsQuery when the query is built and to setSortBy on later
         * changes.
         */
        final MedicalBusinessService.EncounterPresetsQuery.SortBy actualSortBy;

        SortBy(MedicalBusinessService.EncounterPresetsQuery.SortBy actualSortBy) {
            this.actualSortBy = actualSortBy;
        }
    }

    /**
     * Holds the subjects the view model shares; they are private and exposed only through hide()
     * or derived streams, so callers outside the view model can observe them but not push values.
     */
    public class Observables {
        /**
         * Succeeds with the URI supplied through setControlObservables; that single value triggers
         * query creation and the first tag fetch.
         */
        @NonNull private final SingleSubject<Uri> encounterPresetsAssetLoadedForMedicalBusinessUri = SingleSubject.create();
        /**
         * Absent means nothing has been typed yet; consumeSearchTextChange always pushes a present
         * value, even for empty text.
         */
        @NonNull private final BehaviorSubject<Optional<String>> searchText = BehaviorSubject.createDefault(Optional.absent());
        @NonNull private final BehaviorSubject<Optional<Uri>> selectedPresetUri = BehaviorSubject.createDefault(Optional.absent());
        /**
         * Starts empty and, once the query exists, receives the list built by the scan in the
         * constructor.
         */
        @NonNull private final BehaviorSubject<List<PresetData>> presets = BehaviorSubject.createDefault(Collections.emptyList());
        /**
         * Fed only by the refresh signals given to setControlObservables, and each emission
         * re-fetches the tag list.
         */
        @NonNull private final PublishSubject<Object> refreshTagSignals = PublishSubject.create();
        /**
         * Starts as an immutable empty set; consumeTagAndSelectedState swaps in a HashSet before
         * the first add, and later changes mutate and re-emit that same set.
         */
        @NonNull private final BehaviorSubject<Set<String>> selectedTags = BehaviorSubject.createDefault(Collections.emptySet());
        /**
         * False until the stream passed to setControlObservables emits.
         */
        @NonNull private final BehaviorSubject<Boolean> allowAddNew = BehaviorSubject.createDefault(false);
        @NonNull private final PublishSubject<Object> createNewPresetSignals = PublishSubject.create();
        /**
         * Holds the query once it is created; getValue() returns null before then, which every
         * null check below relies on.
         */
        @NonNull private final SingleSubject<MedicalBusinessService.EncounterPresetsQuery> presetsQuerySubject = SingleSubject.create();

        @NonNull public Observable<Boolean> allowAddNew() {
            return allowAddNew.hide();
        }

        @NonNull public Observable<Object> createNewPresetSignals() {
            return createNewPresetSignals.hide();
        }

        /**
         * Gives one value and completes: the current text, or "" when none has been typed.
         */
        @NonNull public Observable<CharSequence> currentSearchText() {
            return searchText
                    .take(1)
                    .map(searchTextOpt -> searchTextOpt.or(""));
        }

        @NonNull public Observable<Uri> editPresetSignals() {
            return editPresetSignals.hide();
        }
        /**
         * Emits the unwrapped URI whenever a preset is selected; clearing the selection pushes
         * absent, which is filtered out and so emits nothing.
         */
        @NonNull private final Observable<Uri> editPresetSignals;

        /**
         * Emits nothing until the query exists, then mirrors that query's fetch-in-progress
         * stream.
         */
        @NonNull public Observable<Boolean> loading() {
            return presetsQuerySubject.flatMapObservable(
                    Service.CollectionQuery::observeFetchInProgress);
        }

        @NonNull public Observable<List<PresetData>> presets() {
            return presets.hide();
        }

        /**
         * Wraps the value held at call time, so a later consumeSortByChange does not reach a
         * stream obtained earlier.
         */
        @NonNull public Observable<SortBy> sortBy() {
            return Observable.just(sortBy);
        }

        @NonNull private final Observable<List<String>> tags;

        /**
         * Pairs each fetched tag list with a one-off snapshot of the selected set, so a selection
         * change alone re-emits nothing and shows up only with the next fetch. For example, tags
         * [a, b] with selected {b} give (a, false), (b, true).
         */
        @NonNull public Observable<List<TagAndSelectedState>> tags() {
            return tags
                    .flatMap(tags ->
                            selectedTags
                                    .take(1)
                                    .map(selected -> {
                                        List<TagAndSelectedState> ret = new ArrayList<>(tags.size());
                                        for (String tag : tags)
                                            ret.add(new TagAndSelectedState(tag, selected.contains(tag)));
                                        return ret;
                                    })
                    );
        }

        /**
         * Passes each subject to registerSubject and wires the query pipeline; the query-creating
         * subscription is made now but stays idle until the URI subject succeeds.
         */
        private Observables() {
            registerSubject(searchText);
            registerSubject(selectedPresetUri);
            registerSubject(presets);
            registerSubject(refreshTagSignals);
            registerSubject(selectedTags);
            registerSubject(allowAddNew);
            registerSubject(createNewPresetSignals);

            addDisposable(
                    encounterPresetsAssetLoadedForMedicalBusinessUri
                            .subscribe(encounterPresetsAssetLoadedForMedicalBusinessUri -> {
                                // sortBy is read when the URI arrives rather than at construction,
                                // so a sort chosen before loading is the one the query starts
                                // with.
                                MedicalBusinessService.EncounterPresetsQuery query =
                                        medicalBusinessService
                                                .createEncounterPresetsQuery(encounterPresetsAssetLoadedForMedicalBusinessUri, sortBy.actualSortBy);

                                // Published before the first fetch so loading(), the refresh
                                // wiring and the page methods can see the query as soon as it
                                // exists.
                                presetsQuerySubject.onSuccess(query);
                                // Requests the first page; the subscriptions below then replay the
                                // current search term and tags into the query and forward every
                                // later change.
                                query.fetchOnePage();

                                // An absent search becomes null through orNull before it reaches
                                // Utils.nullIfBlank.
                                addDisposable(
                                        searchText
                                                .subscribe(it -> query.setSearchTerm(Utils.nullIfBlank(it.orNull()))));

                                // A fresh list is passed so the query does not share the
                                // selected-tags set that consumeTagAndSelectedState mutates in
                                // place.
                                addDisposable(
                                        selectedTags
                                                .subscribe(tags -> query.setTags(new ArrayList<>(tags))));

                                // identity marker telling the accumulator below to clear on reset
                                final List<EncounterPreset> noResults = Collections.emptyList();
                                // Each fetched page is appended as PresetData rows and each reset
                                // clears them; scan mutates and re-emits one list instance, so
                                // observers of presets receive the same object every time.
                                // Example: pages of 20 and 5 rows give 20, then 25, and a reset
                                // gives 0 until the next page.
                                addDisposable(
                                        Observable.merge(
                                                query
                                                        .observeCollection(false)
                                                        .map(Service.CollectionResults::getLastPageResults),
                                                query
                                                        .observeResets()
                                                        .map(ignore -> noResults)
                                        ).<List<PresetData>>scan(new ArrayList<>(), (acc, it) -> {
                                                    if (it == noResults)
                                                        acc.clear();
                                                    else {
                                                        for (EncounterPreset dqm : it)
                                                            acc.add(new PresetData(dqm));
                                                    }

                                                    return acc;
                                                }
                                        ).subscribe(presets::onNext));
                            }));

            // Being fed by a BehaviorSubject, this replays the current selection, if present, to
            // each new subscriber.
            editPresetSignals =
                    selectedPresetUri
                            .filter(RxUtils.PREDICATE_PRESENT)
                            .map(RxUtils.functionUnwrapOptional());

            // Fetches once when the URI arrives and again on each refreshTagSignals emission.
            // concatWith listens to refreshTagSignals only after the URI Single completes, so
            // earlier signals are dropped. cache() starts the chain on the first subscriber and
            // replays every fetched list to later ones.
            tags =
                    encounterPresetsAssetLoadedForMedicalBusinessUri
                            .map(RxUtils.functionJust(RxUtils.SIGNAL))
                            .toObservable()
                            .concatWith(refreshTagSignals)
                            .flatMapSingle(ignore ->
                                    medicalBusinessService
                                            .fetchAllEncounterPresetTags(authenticatedUserMedicalBusinessUri)
                                            .doOnSuccess(tags -> {
                                                // Drops selected tags that are missing from the
                                                // fetched list, editing the set in place and
                                                // re-emitting it only if something was removed,
                                                // which also updates the query's tag filter.
                                                // Example: selected {a, b} with fetched [b, c]
                                                // leaves {b}.
                                                Set<String> selectedTags = observables.selectedTags.getValue();
                                                if (selectedTags.isEmpty())
                                                    return;

                                                boolean dirty = false;
                                                for (Iterator<String> iter = selectedTags.iterator(); iter.hasNext(); ) {
                                                    String selectedTag = iter.next();

                                                    if (!tags.contains(selectedTag)) {
                                                        iter.remove();
                                                        dirty = true;
                                                    }
                                                }

                                                if (dirty)
                                                    observables.selectedTags.onNext(selectedTags);
                                            })
                                            .<List<String>>map(tags -> {
                                                // Sorts the fetched list in place before it is
                                                // cached and emitted.
                                                Collections.sort(tags);
                                                return tags;
                                            }))
                            .cache();
        }
    }

    /**
     * Entry points the fragment feeds UI events into; each one only updates the shared subjects or
     * the existing query.
     */
    public class RxConsumers {
        @NonNull public final Consumer<Object> consumeAddPresetRequest =
                new Consumer<Object>() {
                    @Override
                    public void accept(Object ignore) {
                        // Clears the selection before the create signal, so no row is still
                        // highlighted when create listeners react.
                        observables.selectedPresetUri.onNext(Optional.absent());
                        observables.createNewPresetSignals.onNext(RxUtils.SIGNAL);
                    }
                };
        @NonNull public final Consumer<Object> consumeRefreshResultsRequest =
                new Consumer<Object>() {
                    @Override
                    public void accept(Object ignore) {
                        // Refreshes only the preset results; unlike the control refresh signals it
                        // does not re-fetch tags. Does nothing before the query exists.
                        MedicalBusinessService.EncounterPresetsQuery query = observables.presetsQuerySubject.getValue();
                        if (query != null)
                            query.refresh();
                    }
                };
        @NonNull public final Consumer<CharSequence> consumeSearchTextChange =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence searchText) {
                        // Stores a present value even for empty text; name() and the query
                        // subscription treat blank text as no search.
                        observables.searchText.onNext(Optional.of(searchText.toString()));
                    }
                };
        @NonNull public final Consumer<SortBy> consumeSortByChange =
                new Consumer<SortBy>() {
                    @Override
                    public void accept(SortBy sortBy) {
                        // Stored so that sortBy() and a query created later use it; if the query
                        // already exists, it is re-sorted directly.
                        EncounterPresetsSearchFragmentViewModel.this.sortBy = sortBy;

                        MedicalBusinessService.EncounterPresetsQuery query = observables.presetsQuerySubject.getValue();
                        if (query != null)
                            query.setSortBy(sortBy.actualSortBy);
                    }
                };
        @NonNull public final Consumer<? super TagAndSelectedState> consumeTagAndSelectedState =
                new Consumer<TagAndSelectedState>() {
                    @Override
                    public void accept(TagAndSelectedState tagAndSelectedState) {
                        // The immutable default empty set is replaced by a HashSet before the
                        // first add, and an emission happens only when membership actually
                        // changes. Example: from {} selecting a gives {a}, deselecting b then does
                        // nothing, and deselecting a gives {}.
                        Set<String> selected = observables.selectedTags.getValue();
                        if (tagAndSelectedState.selected) {
                            if (selected.isEmpty())
                                selected = new HashSet<>();

                            if (!selected.contains(tagAndSelectedState.tag)) {
                                selected.add(tagAndSelectedState.tag);
                                observables.selectedTags.onNext(selected);
                            }
                        } else if (!(selected.isEmpty() || !selected.contains(tagAndSelectedState.tag))) {
                                selected.remove(tagAndSelectedState.tag);
                                observables.selectedTags.onNext(selected);
                            }
                    }
                };
        @NonNull public final Consumer<PresetData> consumePresetSelection =
                new Consumer<PresetData>() {

                    @Override
                    public void accept(PresetData presetData) {
                        // Selecting the already selected preset is ignored, so editPresetSignals
                        // and the row highlights do not fire again.
                        if (Utils.areObjectsEqual(
                                observables.selectedPresetUri.getValue().orNull(),
                                presetData.getPresetUri(),
                                true))
                            return;

                        observables.selectedPresetUri.onNext(Optional.of(presetData.getPresetUri()));
                    }
                };
    }

    @NonNull public final EncounterPresetsSearchFragmentViewModel.RxConsumers consumers = new EncounterPresetsSearchFragmentViewModel.RxConsumers();
    /**
     * Both holders are built during field initialization, before sortBy is assigned; Observables
     * reads sortBy only inside callbacks that run later.
     */
    @NonNull public final EncounterPresetsSearchFragmentViewModel.Observables observables = new EncounterPresetsSearchFragmentViewModel.Observables();
    /**
     * Alphabetical until consumeSortByChange replaces it.
     */
    @NonNull private SortBy sortBy = SortBy.Alpha;

    /**
     * Private so that instances come only through Factory.
     */
    private EncounterPresetsSearchFragmentViewModel(ViewModelCommonInjectables injectables) {
        super(injectables);
    }

    /**
     * Connects the external inputs, and nothing loads until the URI Single succeeds. Refresh
     * signals are listened to only once the query exists; each one refreshes the results and
     * re-fetches tags. clearSelections empties the selection, which unhighlights every row without
     * an edit signal.
     */
    public void setControlObservables(
            @NonNull Single<Uri> encounterPresetsAssetLoadedForMedicalBusinessUri,
            @NonNull Observable<Boolean> allowAddNew,
            @NonNull Observable<Object> refreshResultsSignals,
            @NonNull Observable<Object> clearSelections) {
        addDisposables(
                encounterPresetsAssetLoadedForMedicalBusinessUri
                        .subscribe(observables.encounterPresetsAssetLoadedForMedicalBusinessUri::onSuccess),
                allowAddNew
                        .subscribe(observables.allowAddNew::onNext),
                observables.presetsQuerySubject
                        .flatMapObservable(query ->
                                refreshResultsSignals
                                        .map(RxUtils.functionJust(query)))
                        .subscribe(query -> {
                            query.refresh();
                            observables.refreshTagSignals.onNext(RxUtils.SIGNAL);
                        }),
                clearSelections
                        .subscribe((ignore -> observables.selectedPresetUri.onNext(Optional.absent()))));
    }

    /**
     * Does nothing until the query exists; otherwise asks it for one more page, which the scan in
     * Observables appends.
     */
    public void fetchNextPage() {
        MedicalBusinessService.EncounterPresetsQuery query = observables.presetsQuerySubject.getValue();
        if (query != null)
            query.fetchOnePage();
    }

    /**
     * False before the query exists.
     */
    public boolean searchHasMorePages() {
        MedicalBusinessService.EncounterPresetsQuery query = observables.presetsQuerySubject.getValue();
        return (query != null) && query.hasMorePages();
    }

    /**
     * False before the query exists.
     */
    public boolean isSearching() {
        MedicalBusinessService.EncounterPresetsQuery query = observables.presetsQuerySubject.getValue();
        return (query != null) && query.isFetchInProgress();
    }

    /**
     * Lets ViewModelProvider build this view model with the injected shared dependencies.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(
                ViewModelCommonInjectables injectables
        ) {
            this.injectables = injectables;
        }

        @NonNull @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom accepts this class or any of its supertypes, such as ViewModel; any
            // other class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(EncounterPresetsSearchFragmentViewModel.class)) {
                //noinspection unchecked
                return (T) new EncounterPresetsSearchFragmentViewModel(injectables);
            }
            throw new IllegalArgumentException("modelClass must be " + EncounterPresetsSearchFragmentViewModel.class.getName());
        }
    }
}
