/*
 * Backs a dialog where the user picks which parameters appear in an MP report, with tags used to
 * narrow the list. Observables loads the primary EHR metadata asset once and derives the parameter
 * list and a sorted tag list from it. As a side effect of that load, the shared
 * parameterKeySelections set is seeded from saved preferences or, when nothing is saved, from the
 * vitals category. Tag and Parameter objects push checkbox changes back into that shared state.
 * Tag changes fire tagRefreshSignals, which makes both public streams re-emit so the parameter
 * list is filtered again. The positive action writes the selection set back to preferences and
 * then lets the base class finish.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.models.ParameterAndTags;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class EditPatientMPReportSettingsDialogViewModel extends DialogViewModelBase<ParcelableNull, EditPatientMPReportSettingsDialogViewModel.Result, Void> {
    /**
     * Pairs the dialog input with the observer of this view model. FACTORY is what the dialog code
     * uses to build one, and getViewModelClass tells it which view model class to request.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<ParcelableNull, EditPatientMPReportSettingsDialogViewModel> {
        public static final DialogInputAndViewModelObserverFactory<ParcelableNull, Result, Void, EditPatientMPReportSettingsDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<ParcelableNull, Result, Void, EditPatientMPReportSettingsDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<ParcelableNull, EditPatientMPReportSettingsDialogViewModel> createDialogInputAndViewModelObserver(ParcelableNull dialogInput, DialogViewModelObserver<EditPatientMPReportSettingsDialogViewModel> viewModelObserver) {
                return new InputAndObserver(dialogInput, viewModelObserver);
            }
        };

        //region DialogInputAndViewModelObserver Overrides
        @Override
        public Class<EditPatientMPReportSettingsDialogViewModel> getViewModelClass() {
            return EditPatientMPReportSettingsDialogViewModel.class;
        }
        //endregion

        //region Public Methods
        public InputAndObserver(ParcelableNull dialogInput, DialogViewModelObserver<EditPatientMPReportSettingsDialogViewModel> dialogViewModelObserver) {
            super(dialogInput, dialogViewModelObserver);
        }
        //endregion
    }

    /**
     * Carries the chosen parameter keys out of the dialog. createPositiveDialogResult passes in
     * the live selection set itself, not a copy.
     */
    public static class Result {
        //region Public Members
        public final Set<String> parameterKeySelections;
        //endregion

        //region Public Methods
        public Result(Set<String> parameterKeySelections) {
            this.parameterKeySelections = parameterKeySelections;
        }
        //endregion
    }

    /**
     * One tag checkbox. As an inner class it can reach the outer observables to request a refresh.
     * parameterKeys holds parameter labels, not keys, which is why the lookup map in parameters()
     * is also keyed by label.
     */
    public class Tag {
        //region Private Members
        private final String label;
        private List<String> parameterKeys = new ArrayList<>();
        private boolean selected;
        //endregion

        //region Public Members
        public final Consumer<Boolean> receiveSelected = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Only a real change fires a refresh, so delivering the same checkbox state again
                // does not rebuild the parameter list.
                if (selected != aBoolean) {
                    selected = aBoolean;
                    observables.tagRefreshSignals.onNext(RxUtils.SIGNAL);
                }
            }
        };
        //endregion

        //region Public Methods
        public String getLabel() {
            return label;
        }
        public boolean isSelected() {
            return selected;
        }
        //endregion

        //region Private Methods
        private Tag(String label) {
            this.label = label;
        }
        //endregion
    }

    /**
     * One parameter checkbox. Its first selected value is read from parameterKeySelections when
     * the list is built.
     */
    public class Parameter {
        //region Private Members
        private final String key;
        private final String label;
        private boolean selected;
        //endregion

        //region Public Members
        public final Consumer<Boolean> receiveSelected = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Writes straight into the shared selection set without a refresh signal, so
                // toggling one row does not rebuild the list. This row's flag and the set are
                // updated together here.
                selected = aBoolean;
                if (aBoolean == false) {
                    parameterKeySelections.remove(key);
                } else {
                    parameterKeySelections.add(key);
                }
            }
        };
        //endregion

        //region Public Methods
        public String getLabel() {
            return label;
        }
        public boolean isSelected() {
            return selected;
        }
        //endregion

        //region Private Methods
        private Parameter(String key, String label, boolean selected) {
            this.key = key;
            this.label = label;
            this.selected = selected;
        }
        //endregion
    }

    /**
     * Streams the dialog binds to. Both public streams combine a cached source with
     * tagRefreshSignals, so each signal re-runs their combiners on the latest data.
     */
    public class Observables {
        //region Private Members
        private final BehaviorSubject<Object> tagRefreshSignals = BehaviorSubject.createDefault(RxUtils.SIGNAL);
        private final Observable<List<ParameterAndTags>> parameters;
        private final Observable<List<Tag>> tags;
        //endregion

        //region Public Methods
        public Observable<List<Tag>> tags() {
            // Re-emits the same tag list on every refresh signal so views can rebind the changed
            // selected flags.
            return Observable.combineLatest(
                tags,
                tagRefreshSignals,
                new BiFunction<List<Tag>, Object, List<Tag>>() {
                    @Override
                    public List<Tag> apply(List<Tag> tags, Object refreshSignal) throws Exception {
                        return tags;
                    }
                }
            );
        }

        public Observable<List<Parameter>> parameters() {
            return Observable.combineLatest(
                parameters,
                parameters.map(
                    new Function<List<ParameterAndTags>, Map<String, ParameterAndTags>>() {
                        @Override
                        public Map<String, ParameterAndTags> apply(List<ParameterAndTags> parametersAndTags) {
                            Map<String, ParameterAndTags> resultMap = new HashMap<>();

                            for (ParameterAndTags parameterAndTags : parametersAndTags) {
                                resultMap.put(parameterAndTags.key, parameterAndTags);
                                resultMap.put(parameterAndTags.abbreviation, parameterAndTags);
                                resultMap.put(parameterAndTags.label, parameterAndTags);
                            }

                            return resultMap;
                        }
                    }
                ),
                tags,
                tagRefreshSignals,
                new Function4<List<ParameterAndTags>, Map<String, ParameterAndTags>, List<Tag>, Object, List<Parameter>>() {
                    @Override
                    public List<Parameter> apply(List<ParameterAndTags> parametersAndTags, Map<String, ParameterAndTags> parametersMap, List<Tag> tags, Object tagRefreshSignals) {
                        // Starts from the shared empty set and allocates a HashSet only once a
                        // selected tag is found.
                        Set<Tag> selectedTags = Collections.emptySet();
                        for (Tag tag : tags) {
                            if (tag.selected == true) {
                                if (selectedTags.isEmpty()) selectedTags = new HashSet<>();
                                selectedTags.add(tag);
                            }
                        }

                        // With any tag selected, the list is the union of the tagged parameters,
                        // in the order tags and their strings are visited, with no repeats. With
                        // no tag selected, every parameter is shown. For example, tag A holding
                        // {x, y} and tag B holding {y, z}, both selected, give x, y and z once
                        // each.
                        if (!selectedTags.isEmpty()) {
                            filteredParameters = new ArrayList<>();

                            Set<String> parameterKeysProcessed = new HashSet<>();
                            for (Tag tag : selectedTags) {
                                for (String parameterKey : tag.parameterKeys) {
                                    // Skips strings already added and strings the map cannot
                                    // resolve.
                                    if (parameterKeysProcessed.contains(parameterKey) ||
                                        !parametersMap.containsKey(parameterKey))
                                        continue;

                                    filteredParameters.add(parametersMap.get(parameterKey));
                                    parameterKeysProcessed.add(parameterKey);
                                }
                            }
                        } else {
                            filteredParameters = parametersAndTags;
                        }

                        List<Parameter> filteredParameterResult = new ArrayList<>();
                        Set<String> filteredParameterKeysSet = new HashSet<>();
                        for (ParameterAndTags parameterAndTags : filteredParameters) {
                            // Each row's selected flag comes from the shared set, so a choice
                            // stays ticked when the filter changes, as long as the parameter is
                            // still visible.
                            filteredParameterResult.add(new Parameter(
                                parameterAndTags.key,
                                Utils.defaultString(parameterAndTags.displayString, parameterAndTags.label),
                                parameterKeySelections.contains(parameterAndTags.key))
                            );

                            filteredParameterKeysSet.add(parameterAndTags.key);
                        }

                        // Drops every selection that is no longer visible, so filtering also
                        // deselects. For example, selections {a, b} with visible keys {a} leave
                        // {a}, and clearing the tag later does not bring b back.
                        Iterator<String> iterator = parameterKeySelections.iterator();
                        while(iterator.hasNext()) {
                            if (filteredParameterKeysSet.contains(iterator.next())) {
                                continue;
                            }
                            iterator.remove();
                        }
                        return filteredParameterResult;
                    }
                }
            );
        }
        //endregion

        //region Private Methods
        private Observables() {
            // cache() makes the fetch and the doOnSuccess side effect run once, even though
            // parameters() and tags each subscribe. Without it, each subscription would load the
            // asset again and reset parameterKeySelections from preferences.
            parameters = cachedMedicalBusinessDataContainer
                .getPrimaryEHRMetadataAsset()
                .map(
                    new Function<EHRMetadataAsset, List<ParameterAndTags>>() {
                        @Override
                        public List<ParameterAndTags> apply(EHRMetadataAsset ehrMetadataAsset) {
                            return UserHelper.extractParameterAndTagsListFromEHRMetadataAsset(ehrMetadataAsset);
                        }
                    }
                )
                .doOnSuccess(
                    new Consumer<List<ParameterAndTags>>() {
                        @Override
                        public void accept(List<ParameterAndTags> parametersAndTags) {
                            // Until a tag narrows the list, the visible list is the whole list, so
                            // select-all covers everything.
                            allParametersAndTags = parametersAndTags;
                            filteredParameters = allParametersAndTags;

                            // The saved keys are copied into a new HashSet, which this view model
                            // then edits.
                            parameterKeySelections = new HashSet<>(PreferencesHelper.getMPReportParameterKeysSet(Utils.uriFromUri(authenticatedUserUri), app));
                            // With no saved keys, the default is every parameter whose groupKey
                            // equals the vitals category string.
                            if (parameterKeySelections.isEmpty()) {
                                String defaultCategory = app.getString(R.string.category_vitals);
                                for (ParameterAndTags parameterAndTags : allParametersAndTags) {
                                    if (!defaultCategory.equals(parameterAndTags.groupKey)) continue;
                                    parameterKeySelections.add(parameterAndTags.key);
                                }
                            }
                        }
                    }
                )
                .toObservable()
                .cache();

            // Built from the cached parameters, so it reuses the single load. Its own cache()
            // keeps the same Tag objects for every subscriber, which matters because selection is
            // stored on those objects and read by parameters().
            tags = parameters
                .map(
                    new Function<List<ParameterAndTags>, List<Tag>>() {
                        @Override
                        public List<Tag> apply(List<ParameterAndTags> parametersAndTags) {
                            Map<String, Tag> tagsMap = new HashMap<>();
                            for (ParameterAndTags parameterAndTags : parametersAndTags) {
                                for (String tagString : parameterAndTags.tags) {
                                    Tag tag = tagsMap.get(tagString);
                                    if (tag == null) {
                                        tagsMap.put(tagString, tag = new Tag(tagString));
                                    }

                                    // Stores the parameter's label, not its key. It is resolved
                                    // later through the label entry of the lookup map.
                                    tag.parameterKeys.add(parameterAndTags.label);
                                }
                            }

                            List<Tag> tags = new ArrayList<>(tagsMap.values());
                            // Sorted with String.compareTo, which is case-sensitive, so "B" comes
                            // before "a".
                            Collections.sort(
                                tags,
                                new Comparator<Tag>() {
                                    @Override
                                    public int compare(Tag tag1, Tag tag2) {
                                        return tag1.label.compareTo(tag2.label);
                                    }
                                }
                            );
                            return tags;
                        }
                    }
                )
                .cache();
        }
        //endregion
    }

    public class RxConsumers {
        //region Public Members
        public final Consumer receiveSelectAllParametersRequests = new Consumer() {
            @Override
            public void accept(Object o) {
                // Selects every parameter currently visible, then signals so the list is rebuilt
                // with those rows marked selected.
                for (ParameterAndTags p : filteredParameters) {
                    parameterKeySelections.add(p.key);
                }

                observables.tagRefreshSignals.onNext(RxUtils.SIGNAL);
            }
        };
        //endregion
    }

    //region Private Members
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    private List<ParameterAndTags> allParametersAndTags;
    /**
     * The list most recently shown. Select-all acts on it.
     */
    private List<ParameterAndTags> filteredParameters;
    /**
     * Shared selection state: seeded on load, edited by Parameter rows and select-all, pruned on
     * each refilter, and saved by the positive action.
     */
    private Set<String> parameterKeySelections;
    //endregion

    //region Public Members
    public final Observables observables;
    public final RxConsumers consumers = new RxConsumers();
    //endregion

    //region DialogViewModelBase Overrides
    @Override
    protected Result createPositiveDialogResult() {
        return new Result(parameterKeySelections);
    }

    @Override
    public void doPositiveAction(Result result, boolean force) {
        // Saves the set under the authenticated user's URI before the base class handles the
        // result.
        PreferencesHelper.saveMPReportParameterKeysSet(
            parameterKeySelections,
            Utils.uriFromUri(authenticatedUserUri),
            app
        );

        super.doPositiveAction(result, force);
    }
    //endregion

    //region Public Methods
    public EditPatientMPReportSettingsDialogViewModel(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        super(app);
        // Must be assigned before Observables is built, because its constructor calls
        // getPrimaryEHRMetadataAsset on this container.
        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        observables = new Observables();
    }
    //endregion

    //region Other Classes, Enums, and Static Members
    public static class Factory implements ViewModelProvider.Factory {
        //region Private Members
        private final CyreNixApplication app;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
        //endregion

        //region Viewmodel.Factory Overrides
        @NonNull
        @Override
        public <Model extends ViewModel> Model create(@NonNull Class<Model> modelClass) {
            // Any class this view model can be assigned to passes, so asking for ViewModel.class
            // also returns this type. Any other class throws.
            if (modelClass.isAssignableFrom(EditPatientMPReportSettingsDialogViewModel.class)) {
               return (Model) new EditPatientMPReportSettingsDialogViewModel(app, cachedMedicalBusinessDataContainer);
            }

            throw new IllegalArgumentException("modelClass must be " + EditPatientMPReportSettingsDialogViewModel.class.getName());
        }
        //endregion

        //region Public Methods
        @Inject
        public Factory(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
            this.app = app;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        }
        //endregion
    }
    //endregion
}
