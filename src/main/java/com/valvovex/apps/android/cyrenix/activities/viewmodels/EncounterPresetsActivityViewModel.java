/*
 * Coordinates two fragment view models on the encounter presets screen: a search one that emits
 * create and edit requests, and an edit one that edits a single preset. Their shared state is
 * editingPreset, an Optional that holds the preset under edit or is absent. Create, edit and clear
 * requests pass through the edit side's save check before changing it, and that side's save,
 * delete and clear events flow back into it and into a saved-or-deleted signal for the search
 * side. setFragmentViewModels() does this wiring once both fragment view models exist, and
 * Observables exposes titles and editing state built on the same subject.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetEditFragmentViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public class EncounterPresetsActivityViewModel extends ActivityViewModelWithNoInputBase {



    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;

        @Inject
        public Factory(ViewModelCommonInjectables injectables) {
            this.injectables = injectables;
        }

        @Override
        @SuppressWarnings("CastToConcreteClass")
        public <T extends ViewModel> T create(Class<T> modelClass) {

            // isAssignableFrom lets ViewModel.class or any other supertype of this class through,
            // while an unrelated class throws IllegalArgumentException.
            if (!modelClass.isAssignableFrom(EncounterPresetsActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + EncounterPresetsActivityViewModel.class.getName());
            }

            // The unchecked cast holds because the check above ensured that T is a supertype of
            // this class.
            return (T) new EncounterPresetsActivityViewModel(this.injectables);
        }
    }


    public final RxConsumers consumers = new RxConsumers();
    public final Observables observables;

    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    private EncounterPresetsActivityViewModel(ViewModelCommonInjectables injectables) {

        super(injectables, false);
        this.cachedMedicalBusinessDataContainer = injectables.cachedMedicalBusinessDataContainer;

        // This must follow the assignment above, because Observables() builds its asset Single
        // from cachedMedicalBusinessDataContainer. An inline field initializer would run before
        // that assignment and see null.
        this.observables = new Observables();

        // Runs once per view model instance, as soon as it is constructed.
        injectables.databasesSynchronizer.requestFullSynchronization(null);
    }


    /**
     * Guards setFragmentViewModels(). It is set only after every subscription is made, so later
     * calls change nothing, even when they pass different fragment view models.
     */
    private boolean fragmentViewModelsSet = false;

    public void setFragmentViewModels(
            EncounterPresetsSearchFragmentViewModel encounterPresetsSearchFragmentViewModel,
            EncounterPresetEditFragmentViewModel encounterPresetEditFragmentViewModel) {

        if (fragmentViewModelsSet) {
            return;
        }

        // Adding waits for the presets asset: its load makes the business's stored presets those
        // of the server, so a preset saved before it would be dropped.
        encounterPresetsSearchFragmentViewModel.setControlObservables(
                this.observables.encounterPresetsAssetLoadedForMedicalBusinessUri.hide(),
                this.observables.isLoading.map(loading -> !loading),
                this.observables.presetSavedOrDeletedSignals.hide(),
                this.observables.clearEditingPresetRequestSignals.hide()
        );

        // Funnels the three ways of changing the edited preset into editingPreset. Each first goes
        // through checkSaveIfRequiredAndAskUserToSave, a Maybe, and if that completes empty the
        // request is dropped and the current preset stays. A create request yields a blank
        // EncounterPreset, an edit request fetches the preset by the URI the check emits, and a
        // clear request yields absent. A failed fetch shows a toast and becomes an empty stream,
        // so it does not terminate the merged subscription.
        this.addDisposables(Observable.merge(
                encounterPresetsSearchFragmentViewModel.observables.createNewPresetSignals()
                        .flatMapMaybe(encounterPresetEditFragmentViewModel::checkSaveIfRequiredAndAskUserToSave)
                        .map(o -> Optional.of(new EncounterPreset())),

                encounterPresetsSearchFragmentViewModel.observables.editPresetSignals()
                        .flatMapMaybe(encounterPresetEditFragmentViewModel::checkSaveIfRequiredAndAskUserToSave)
                        .flatMap(encounterPresetUri -> this.medicalBusinessService.fetchEncounterPreset(encounterPresetUri)
                                .doOnError(this.consumeThrowableAndShowToast)
                                .toObservable()
                                .onErrorResumeNext(Observable.empty())
                                .map(RxUtils.<EncounterPreset>functionWrapWithOptional())
                        ),

                this.observables.clearEditingPresetRequestSignals.flatMapMaybe(encounterPresetEditFragmentViewModel::checkSaveIfRequiredAndAskUserToSave)
                        .map(o -> Optional.<EncounterPreset>absent())
        ).subscribe(this.observables.editingPreset::onNext));

        // The edit fragment reads the preset to show from the same subject this class writes, so
        // every change made above reaches it.
        encounterPresetEditFragmentViewModel.setControlObservables(
                this.observables.editingPreset.hide()
        );

        // A clear event sets editingPreset to absent, a save event emits the saved-or-deleted
        // signal, and a delete event does both. An asset request prepares the business's presets
        // asset and uploads it with updateMedicalBusinessAsset. A failure at either step shows a
        // toast and completes instead of erroring, so the request stream stays subscribed for the
        // next request.
        this.addDisposables(
                encounterPresetEditFragmentViewModel.observables.clearPresetSignals().subscribe(o -> this.observables.editingPreset.onNext(Optional.absent())),

                encounterPresetEditFragmentViewModel.observables.presetSavedSignals().subscribe(o -> this.observables.presetSavedOrDeletedSignals.onNext(RxUtils.SIGNAL)),

                encounterPresetEditFragmentViewModel.observables.presetDeletedSignals().subscribe(o -> {
                    this.observables.editingPreset.onNext(Optional.absent());
                    this.observables.presetSavedOrDeletedSignals.onNext(RxUtils.SIGNAL);
                }),

                encounterPresetEditFragmentViewModel.observables.sendEncounterPresetsAssetRequestSignals().flatMapCompletable(o ->
                    this.medicalBusinessService.prepareEncounterPresetsAssetForSynchronization(this.authenticatedUserMedicalBusinessUri)
                            .flatMapCompletable(encounterPresetsAssetForUpload -> this.medicalBusinessService.updateMedicalBusinessAsset(
                                    this.authenticatedUserMedicalBusinessUri, encounterPresetsAssetForUpload
                            ).doOnError(this.consumeThrowableAndShowToast).onErrorComplete())
                            .doOnError(this.consumeThrowableAndShowToast).onErrorComplete()
                ).subscribe(RxUtils.ACTION_NOOP, RxUtils.consumerNoOp())
        );

        fragmentViewModelsSet = true;
    }


    // Inner classes
    // --------------------------------------------------------------------------------------------
    public class RxConsumers {

        /**
         * Back navigation first leaves edit mode. With a preset under edit it emits a clear
         * request, which still passes the save check wired in setFragmentViewModels(). Only when
         * nothing is under edit does it finish the activity. editingPreset starts as absent, so
         * getValue() has a value before any request arrives.
         */
        public final Consumer<Object> consumeNavBackRequests = o -> {

            if (EncounterPresetsActivityViewModel.this.observables.editingPreset.getValue().isPresent()) {
                EncounterPresetsActivityViewModel.this.observables.clearEditingPresetRequestSignals.onNext(RxUtils.SIGNAL);

            } else {
                EncounterPresetsActivityViewModel.this.finishActivity();
            }
        };
    }


    public class Observables {

        public Observable<CharSequence> headerTitle() {

            return Observable.just(EncounterPresetsActivityViewModel.this.app.getString(R.string.title_activity_encounter_presets));
        }

        /**
         * Switches between the edit title and the presets title as editingPreset changes. Being
         * backed by a BehaviorSubject, it emits the current title as soon as it is subscribed.
         */
        public Observable<CharSequence> headerTitleForSmallScreens() {

            return this.editingPreset.map(editingPresetOptional -> {

                if (editingPresetOptional.isPresent()) {
                    return EncounterPresetsActivityViewModel.this.app.getString(R.string.title_activity_encounter_presets_edit);
                }

                return EncounterPresetsActivityViewModel.this.app.getString(R.string.title_activity_encounter_presets);
            });
        }

        public Observable<Boolean> isEditingPreset() {

            return this.editingPreset.map(RxUtils.FUNCTION_PRESENT);
        }


        private final BehaviorSubject<Optional<EncounterPreset>> editingPreset = BehaviorSubject.createDefault(Optional.absent());
        /**
         * True from the moment the asset Single below is subscribed until it terminates; the
         * search fragment receives its negation.
         */
        private final BehaviorSubject<Boolean> isLoading = BehaviorSubject.createDefault(false);

        private final PublishSubject<Object> presetSavedOrDeletedSignals = PublishSubject.create();
        /**
         * Emitted by consumeNavBackRequests and read twice: by the merge in
         * setFragmentViewModels(), behind the save check, and by the search fragment.
         */
        private final PublishSubject<Object> clearEditingPresetRequestSignals = PublishSubject.create();

        /**
         * Emits the business URI once the primary presets asset has loaded, and the same URI if
         * loading fails, so the search fragment proceeds either way.
         */
        private final Single<Uri> encounterPresetsAssetLoadedForMedicalBusinessUri;

        private Observables() {

            EncounterPresetsActivityViewModel.this.registerSubject(this.editingPreset);
            EncounterPresetsActivityViewModel.this.registerSubject(this.isLoading);
            EncounterPresetsActivityViewModel.this.registerSubject(this.presetSavedOrDeletedSignals);
            EncounterPresetsActivityViewModel.this.registerSubject(this.clearEditingPresetRequestSignals);


            // isLoading goes true when a subscriber arrives and false after the Single succeeds or
            // fails, so each new subscription toggles it again.
            this.encounterPresetsAssetLoadedForMedicalBusinessUri =
                    EncounterPresetsActivityViewModel.this.cachedMedicalBusinessDataContainer.getPrimaryEncounterPresetsAsset()

                            .map(RxUtils.functionJust(EncounterPresetsActivityViewModel.this.authenticatedUserMedicalBusinessUri))

                            .onErrorReturnItem(EncounterPresetsActivityViewModel.this.authenticatedUserMedicalBusinessUri)

                            .doOnSubscribe(disposable -> this.isLoading.onNext(true))
                            .doOnError(EncounterPresetsActivityViewModel.this.consumeThrowableAndShowToast)
                            .doAfterTerminate(() -> this.isLoading.onNext(false));
        }
    }
}
