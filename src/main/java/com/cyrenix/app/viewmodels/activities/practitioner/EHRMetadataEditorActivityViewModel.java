/*
 * Backs a screen that edits which SNOMED concepts are attached to a notes category and whether
 * SNOMED is enabled for it. Construction loads the root concept and its top-level children, then
 * requests an EHR metadata synchronization and completes initialized() once syncing stops.
 * setEditingNotesCategory picks the category and copies its concept ids into a working selection.
 * updateSelectedSNOMEDConcepts and revertSelectedSNOMEDConcepts change that selection, and
 * acceptSelectedSNOMEDConcepts saves it and rebuilds the database's keyed subhierarchy. A tree of
 * paths from the root to each saved concept is built and published so the view can expand to those
 * concepts, while loading status and overlay text follow the database's subhierarchy update flag.
 */
package com.cyrenix.app.viewmodels.activities.practitioner;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.ActivityViewModelWithNoInputBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.helpers.Node;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.inject.Inject;

public class EHRMetadataEditorActivityViewModel extends ActivityViewModelWithNoInputBase {
    /**
     * Holds only the pending concept-tree load for the current category, and is cleared whenever
     * the category changes so that a stale load cannot publish paths for the previous category.
     */
    private final CompositeDisposable editingNotesCategoryDisposables = new CompositeDisposable();

    private final SNOMEDDatabase snomedDatabase;
    private final SNOMEDDatabase.Concept snomedRootConcept;
    private final List<SNOMEDDatabase.Concept> snomedConceptTreeTopLevelConcepts;

    /**
     * Null means no category is being edited. The public methods other than the setter and the
     * getters dereference it, so they require a category to be set first.
     */
    private MeasurableParametersDataSource.NoteCategory editingNotesCategory;

    /**
     * Working copy of the selection as decimal concept id strings, separate from the category's
     * saved ids until it is accepted.
     */
    private List<String> selectedSNOMEDConceptIds;

    private EHRMetadataEditorActivityViewModel(ViewModelCommonInjectables injectables, SNOMEDDatabase snomedDatabase) {
        super(injectables, false);

        this.snomedDatabase = snomedDatabase;

        // The root and its top-level sub-concepts are fetched once, synchronously, at construction
        // and reused for the lifetime of the view model.
        snomedRootConcept = snomedDatabase.getRootConcept();
        snomedConceptTreeTopLevelConcepts = snomedRootConcept.getSubConcepts();

        // Must run after snomedDatabase is assigned, because the Observables constructor
        // subscribes to snomedDatabase through this outer instance.
        observables = new Observables();

        // Subscribes to the synchronizer's idle signal before requesting the synchronization
        // below.
        addDisposable(injectables.databasesSynchronizer.waitUntilNotSynchronizing().subscribe(observables.initialized::onComplete));

        injectables.databasesSynchronizer.requestSynchronization(null, DatabasesSynchronizer.SynchronizationType.EHRMetadata);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        private final SNOMEDDatabase snomedDatabase;

        @Inject
        public Factory(ViewModelCommonInjectables injectables, SNOMEDDatabase snomedDatabase) {
            this.injectables = injectables;
            this.snomedDatabase = snomedDatabase;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (modelClass.isAssignableFrom(EHRMetadataEditorActivityViewModel.class)) {
                return (T)new EHRMetadataEditorActivityViewModel(injectables, snomedDatabase);
            }
            else {
                throw new IllegalArgumentException("modelClass must be " + EHRMetadataEditorActivityViewModel.class.getName());
            }
        }
    }

    public final class Observables {
        /**
         * Completes once, and is never reset.
         */
        private final CompletableSubject initialized = CompletableSubject.create();

        /**
         * Starts false, and setEnableSNOMEDForEditingNotesCategory reads its current value to skip
         * redundant updates.
         */
        private final BehaviorSubject<Boolean> snomedConceptsEnabled = BehaviorSubject.createDefault(false);
        /**
         * A PublishSubject, so a view that subscribes after a tree has been published does not
         * receive that tree.
         */
        private final PublishSubject<Node<BigInteger>> snomedConceptTreeExpansionPathsSubject = PublishSubject.create();
        /**
         * These BehaviorSubjects replay their latest value, so a late subscriber immediately sees
         * the current loading and modified state.
         */
        private final BehaviorSubject<Boolean> snomedConceptTreeLoadingStatusSubject = BehaviorSubject.createDefault(false);
        private final BehaviorSubject<String> snomedConceptTreeLoadingOverlayMessageTextSubject = BehaviorSubject.createDefault("");
        private final BehaviorSubject<Boolean> snomedConceptTreeSelectionsModifiedSubject = BehaviorSubject.createDefault(false);

        //completes once database synchronization is no longer running
        public Completable initialized() { return initialized.hide(); }

        public Observable<Boolean> snomedConceptsEnabled() { return snomedConceptsEnabled.hide(); }
        public Observable<Node<BigInteger>> snomedConceptTreeExpansionPaths() { return snomedConceptTreeExpansionPathsSubject.hide(); }
        public Observable<String> snomedConceptTreeLoadingOverlayMessageText() { return snomedConceptTreeLoadingOverlayMessageTextSubject.hide(); }
        public Observable<Boolean> snomedConceptTreeLoadingStatus() { return snomedConceptTreeLoadingStatusSubject.hide(); }
        public Observable<Boolean> snomedConceptTreeSelectionsModified() { return snomedConceptTreeSelectionsModifiedSubject.hide(); }

        private Observables() {
            registerSubject(snomedConceptsEnabled);
            registerSubject(snomedConceptTreeExpansionPathsSubject);
            registerSubject(snomedConceptTreeLoadingStatusSubject);
            registerSubject(snomedConceptTreeLoadingOverlayMessageTextSubject);
            registerSubject(snomedConceptTreeSelectionsModifiedSubject);
            // While the database reports a subhierarchy update in progress, the overlay shows the
            // index-building message and loading is true; when it reports false, the message is
            // cleared and loading is false.
            addDisposable(snomedDatabase.keyedSubhierarchyUpdateInProgess().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean updatingNotesCategorySNOMEDHierarchyIndex) throws Exception {
                    if(updatingNotesCategorySNOMEDHierarchyIndex)
                    {
                        String message = app.getString(R.string.notes_settings_building_snomed_indexes);

                        snomedConceptTreeLoadingOverlayMessageTextSubject.onNext(message);
                        snomedConceptTreeLoadingStatusSubject.onNext(true);
                    }
                    else
                    {
                        snomedConceptTreeLoadingOverlayMessageTextSubject.onNext("");
                        snomedConceptTreeLoadingStatusSubject.onNext(false);
                    }
                }
            }));
        }
    }

    public final Observables observables;

    /**
     * Requires a category to be set. It saves the working ids to the category first, and only then
     * rebuilds the keyed subhierarchy under the category's URI string for the authenticated user's
     * business.
     */
    public void acceptSelectedSNOMEDConcepts() {
        //save category
        addDisposable(editingNotesCategory.edit().updateSNOMEDConceptIds(selectedSNOMEDConceptIds)
            .andThen(snomedDatabase.updateKeyedSubhierarchy(editingNotesCategory.getUri().toString(), selectedSNOMEDConceptIds, authenticatedUserMedicalBusinessUri))
            .doOnSubscribe(disposable -> observables.snomedConceptTreeLoadingStatusSubject.onNext(true))
            .doOnError(consumeThrowableAndShowToast)
            .doAfterTerminate(() -> {
                observables.snomedConceptTreeSelectionsModifiedSubject.onNext(false);
                observables.snomedConceptTreeLoadingStatusSubject.onNext(false);
            })
            .ignoreElements().onErrorComplete()
            .subscribe());
    }

    public MeasurableParametersDataSource.NoteCategory getEditingNotesCategory() { return editingNotesCategory; }

    public SNOMEDDatabase.Concept getSNOMEDRootConcept() { return snomedRootConcept; }

    public List<SNOMEDDatabase.Concept> getSNOMEDTopLevelConcepts() { return snomedConceptTreeTopLevelConcepts; }

    public boolean isEditingNotesCategory() { return editingNotesCategory != null; }

    /**
     * Discards unsaved edits by re-copying the category's saved ids into a fresh list. The copy
     * matters because the working list must not alias the category's own list.
     */
    public void revertSelectedSNOMEDConcepts() {
        selectedSNOMEDConceptIds = new ArrayList<>(editingNotesCategory.getSNOMEDConceptIds());

        observables.snomedConceptTreeSelectionsModifiedSubject.onNext(false);

        // Reloads the tree from the saved ids, which now match the working selection again.
        loadEditingNotesCategorySNOMEDConceptTree();
    }

    public void setEditingNotesCategory(MeasurableParametersDataSource.NoteCategory editingNotesCategory) {
        this.editingNotesCategory = editingNotesCategory;

        // Cancels any tree load still pending for the previously edited category before state for
        // the new one is published.
        editingNotesCategoryDisposables.clear();

        if(editingNotesCategory != null) {
            selectedSNOMEDConceptIds = new ArrayList<>(editingNotesCategory.getSNOMEDConceptIds());

            // The enabled flag is read from stored preferences keyed by the category URI string
            // and the authenticated user's business URI.
            observables.snomedConceptsEnabled.onNext(PadPreferencesHelper.getSNOMEDConceptsForCategoryEnabled(editingNotesCategory.getUri().toString(), authenticatedUserMedicalBusinessUri));
        }
        else {
            selectedSNOMEDConceptIds = null;

            observables.snomedConceptsEnabled.onNext(false);
        }

        // A newly selected category always starts with no unsaved changes.
        observables.snomedConceptTreeSelectionsModifiedSubject.onNext(false);

        loadEditingNotesCategorySNOMEDConceptTree();
    }

    public void setEnableSNOMEDForEditingNotesCategory(boolean enable) {
        // Returns early when the value is unchanged, so the preference is not rewritten and no
        // subhierarchy update is requested. Requires a category to be set.
        if(observables.snomedConceptsEnabled.getValue() == enable) return;

        PadPreferencesHelper.saveSNOMEDConceptsForCategoryEnabled(editingNotesCategory.getUri().toString(), enable, authenticatedUserMedicalBusinessUri);

        observables.snomedConceptsEnabled.onNext(enable);

        if(enable)
        {
            // Enabling rebuilds the subhierarchy from the current working selection, which may
            // include unsaved edits. Disabling only saves the preference.
            snomedDatabase.updateKeyedSubhierarchy(editingNotesCategory.getUri().toString(), selectedSNOMEDConceptIds, authenticatedUserMedicalBusinessUri);
        }
    }

    public void updateSelectedSNOMEDConcepts(List<SNOMEDDatabase.Concept> selectedSNOMEDConcepts) {
        // A null input sets the working selection to null rather than to an empty list. Otherwise
        // each concept's BigInteger id is stored in its decimal string form.
        selectedSNOMEDConceptIds = selectedSNOMEDConcepts != null ? new ArrayList<>(selectedSNOMEDConcepts.size()) : null;
        if(selectedSNOMEDConcepts != null) {
            for(SNOMEDDatabase.Concept concept : selectedSNOMEDConcepts) {
                selectedSNOMEDConceptIds.add(concept.id.toString());
            }
        }

        // Compares the working ids with the category's saved ids using Utils.areListsEqual with
        // both boolean options set, and publishes whether they differ.
        boolean modified = !Utils.areListsEqual(selectedSNOMEDConceptIds, editingNotesCategory.getSNOMEDConceptIds(), true, true);

        observables.snomedConceptTreeSelectionsModifiedSubject.onNext(modified);
    }

    /**
     * With no category, or a category that has no saved ids, the empty Node.NULL() is published at
     * once and nothing is loaded.
     */
    private void loadEditingNotesCategorySNOMEDConceptTree() {
        if(editingNotesCategory == null || editingNotesCategory.getSNOMEDConceptIds().isEmpty()) {
            observables.snomedConceptTreeExpansionPathsSubject.onNext(Node.NULL());

            return;
        }

        // Waits for the first moment no subhierarchy update is running, then builds the tree
        // exactly once, because take(1) stops listening after that.
        editingNotesCategoryDisposables.add(snomedDatabase.keyedSubhierarchyUpdateInProgess()
                .filter(updating -> !updating)
                .take(1)
                .flatMapSingle(new Function<Boolean, SingleSource<Node<BigInteger>>>() {
                    @Override
                    public SingleSource<Node<BigInteger>> apply(Boolean updating) throws Exception {
                        // Uses the category's saved ids, not the working selection, so unsaved
                        // edits do not change the expanded tree.
                        return Observable.fromIterable(editingNotesCategory.getSNOMEDConceptIds())
                                        .flatMapSingle(new Function<String, SingleSource<List<BigInteger>>>() {
                                            @Override
                                            public SingleSource<List<BigInteger>> apply(String snomedConceptID) throws Exception {
                                                // Each id string is parsed as a decimal BigInteger,
                                                // and a non-numeric string would throw
                                                // NumberFormatException.
                                                return snomedDatabase.getConceptPathToRoot(new BigInteger(snomedConceptID), null, null);
                                            }
                                        })
                                        .reduce(new Node<>(snomedRootConcept.id), new BiFunction<Node<BigInteger>, List<BigInteger>, Node<BigInteger>>() {
                                            @Override
                                            public Node<BigInteger> apply(Node<BigInteger> accumulatedRootNode, List<BigInteger> conceptPathToRoot) throws Exception {
                                                Node<BigInteger> parent = accumulatedRootNode;

                                                // Index 0 holds the concept and the last index the
                                                // root, which is skipped because the accumulator
                                                // already represents it. For example, paths [C, B,
                                                // A, R] and [D, B, A, R] walk A, then B, then C and
                                                // D, producing R→A→B→{C, D}, with A and B created
                                                // only once.
                                                for(int i = conceptPathToRoot.size() - 2; i >= 0; --i) {
                                                    BigInteger immediateChildConceptId = conceptPathToRoot.get(i);

                                                    // An existing child with the same id is reused, so
                                                    // two concepts under the same ancestor do not create
                                                    // duplicate branches.
                                                    Node<BigInteger> immediateChild = parent.getImmediateChildNodeForData(immediateChildConceptId);

                                                    if(immediateChild == null) {
                                                        immediateChild = new Node<>(immediateChildConceptId);
                                                        parent.children().add(immediateChild);
                                                    }

                                                    parent = immediateChild;
                                                }

                                                return accumulatedRootNode;
                                            }
                                        })
                                        .flatMap(snomedRootConcept::expandConceptPaths);
                    }
                })
                .doOnSubscribe(disposable -> observables.snomedConceptTreeLoadingStatusSubject.onNext(true))
                .doOnNext(pathsTree -> {
                    observables.snomedConceptTreeExpansionPathsSubject.onNext(pathsTree);

                    observables.snomedConceptTreeLoadingStatusSubject.onNext(false);
                })
                .doOnError(e -> {
                    // A CancellationException passes through to the no-op error consumer, while
                    // any other error is wrapped in a RuntimeException.
                    if(!(e instanceof CancellationException)) {
                        throw new RuntimeException(e);
                    }
                })
                .doOnTerminate(() -> observables.snomedConceptTreeLoadingStatusSubject.onNext(false))
                .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp())
        );
    }
}
