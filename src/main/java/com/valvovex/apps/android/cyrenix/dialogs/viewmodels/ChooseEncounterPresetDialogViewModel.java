/*
 * Backs a dialog where the user picks an encounter preset from a search fragment and confirms it.
 * A BehaviorSubject holding an Optional preset drives the entry list, the prescriptions section,
 * the positive-action flag and the preset returned as the dialog result. setFragmentViewModels
 * connects an EncounterPresetsSearchFragmentViewModel once. It gives the search the URI of the
 * medical business whose presets were loaded, and turns its edit-preset signals into fetched
 * presets that become the selection. A separate loading subject is true while the presets asset
 * loads.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.EHRPrescriptionsView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.javatuples.Pair;

public class ChooseEncounterPresetDialogViewModel extends DialogViewModelBase<ChooseEncounterPresetDialogViewModel.Input, EncounterPreset, Null> {

    /**
     * Set at the end of setFragmentViewModels. Later calls return at once, so the search view
     * model is wired and its edit signals are subscribed only once.
     */
    private boolean fragmentViewModelsSet;
    /**
     * Shared empty PresetData, built from null so it has no entries. data() returns it whenever
     * nothing is selected, instead of building a new empty object for each emission.
     */
    private final PresetData EMPTYPRESET = new PresetData(null);

    // region observables
    public final Observables observables;
    /**
     * Groups the view-facing streams. Its two subjects are reachable only from this view model and
     * are handed to registerSubject in the constructor; outside code sees only derived
     * observables.
     */
    public class Observables {
        // region loading
        private final BehaviorSubject<Boolean> loading = BehaviorSubject.createDefault(false);

        public Observable<Boolean> loading () {
            return loading.hide();
        }
        // endregion

        // region selectedPreset
        private final BehaviorSubject<Optional<EncounterPreset>> selectedPreset = BehaviorSubject.createDefault(Optional.<EncounterPreset>absent());

        /**
         * Builds a new PresetData for each selected preset, and maps an absent selection to the
         * shared EMPTYPRESET.
         */
        @SuppressWarnings("Guava")
        public Observable<PresetData> data () {
            return selectedPreset.map(new Function<Optional<EncounterPreset>, PresetData>() {
                @Override
                public PresetData apply (Optional<EncounterPreset> preset) {
                    return !preset.isPresent() ? EMPTYPRESET : new PresetData(preset.get());
                }
            });
        }

        /**
         * True only when a preset is selected and Utils.isEmptyList says its prescriptions list is
         * not empty.
         */
        public Observable<Boolean> showPrescriptions () {
            return selectedPreset.map(new Function<Optional<EncounterPreset>, Boolean>() {
                @Override
                public Boolean apply (Optional<EncounterPreset> preset) {
                    return preset.isPresent() && !Utils.isEmptyList(preset.get().getPrescriptions());
                }
            });
        }
        // endregion

        // region prescriptionsControlObservables
        public final EHRPrescriptionsView.ControlObservables prescriptionsControlObservables = new EHRPrescriptionsView.ControlObservablesAdapter() {
            // Never emits, so this adapter supplies no show signal of its own.
            @Override
            public Observable<Boolean> show () {
                return Observable.empty();
            }

            // Maps the selection to its prescription lines, each paired with true. No selection,
            // or no prescriptions, gives an empty list; for example, a preset with three lines
            // gives three (line, true) pairs.
            @Override
            public Observable<List<Pair<? extends IPrescriptionLine, Boolean>>> linesAndExpansionStatus () {
                return selectedPreset.map(new Function<Optional<EncounterPreset>, List<Pair<? extends IPrescriptionLine, Boolean>>>() {
                    @SuppressWarnings("Guava")
                    @Override
                    public List<Pair<? extends IPrescriptionLine, Boolean>> apply (Optional<EncounterPreset> preset) {
                        if (!preset.isPresent())
                            return Collections.emptyList();
                        List<IPrescriptionLine> prescriptions = preset.get().getPrescriptions();
                        if (Utils.isEmptyList(prescriptions))
                            return Collections.emptyList();
                        List<Pair<? extends IPrescriptionLine, Boolean>> l = new ArrayList<>();
                        for (IPrescriptionLine line : prescriptions) {
                            l.add(Pair.with(line, true));
                        }
                        return l;
                    }
                });
            }
        };
        // endregion

        private Observables () {
            registerSubject(loading);
            registerSubject(selectedPreset);
        }
    }
    // endregion

    // region caching
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    // endregion

    // region dependencies
    private final MedicalBusinessService medicalBusinessService;
    // endregion

    @SuppressWarnings({"Guava", "WeakerAccess"})
    public static class Input implements Parcelable {
        public final Uri medicalBusinessUri;

        public Input (Uri medicalBusinessUri) {
            this.medicalBusinessUri = medicalBusinessUri;
        }

        @Override
        public int describeContents () {
            return 0;
        }

        @Override
        public void writeToParcel (Parcel dest, int flags) {
            // The URI is the only value parcelled, and a null URI is written and read back as
            // null.
            dest.writeParcelable(medicalBusinessUri, flags);
        }

        protected Input (Parcel in) {
            medicalBusinessUri = in.readParcelable(Uri.class.getClassLoader());
        }

        public static final Parcelable.Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel (Parcel source) {
                return new Input(source);
            }

            @Override
            public Input[] newArray (int size) {
                return new Input[size];
            }
        };
    }

    /**
     * Display form of a preset: one EHREntryData per EHR entry, titled with its composition's name
     * and filled with PatientAccountHelper's bulleted text.
     */
    public class PresetData {
        private final List<EHREntryData> entryDataList;

        private PresetData (EncounterPreset preset) {
            // A null preset and an empty entry list both give Collections.emptyList(); this is the
            // branch EMPTYPRESET takes.
            if (preset == null || Utils.isEmptyList(preset.getEHREntries()))
                entryDataList = Collections.emptyList();
            else {
                entryDataList = new ArrayList<>();
                for (IEHRCompositionEntry entry : preset.getEHREntries()) {
                    EHREntryData entryData = new EHREntryData();

                    entryData.title = entry.getComposition().getName();
                    entryData.content = PatientAccountHelper.buildBulletedEHREntryText(entry, app);

                    entryDataList.add(entryData);
                }
            }
        }

        /**
         * Returns a read-only view, so callers cannot add or remove entries.
         */
        public List<EHREntryData> entries () {
            return Collections.unmodifiableList(entryDataList);
        }

        /**
         * The private constructor leaves title and content null; the enclosing PresetData
         * constructor assigns them directly.
         */
        public class EHREntryData {
            private CharSequence title, content;

            private EHREntryData () {
            }

            public CharSequence title () {
                return title;
            }

            public CharSequence content () {
                return content;
            }
        }
    }

    /**
     * observables must be assigned here because canDoPositiveAction and createPositiveDialogResult
     * both read its selectedPreset subject.
     */
    private ChooseEncounterPresetDialogViewModel (CyreNixApplication app, MedicalBusinessService medicalBusinessService, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        super(app);
        this.medicalBusinessService = medicalBusinessService;
        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;

        observables = new Observables();
        setCanDoPositiveAction(false);
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<ChooseEncounterPresetDialogViewModel.Input, ChooseEncounterPresetDialogViewModel> {
        /**
         * A method reference to the constructor serves as the factory that pairs an Input with an
         * observer of this view model.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, EncounterPreset, Null, ChooseEncounterPresetDialogViewModel> FACTORY = InputAndObserver::new;

        public InputAndObserver (Input input, DialogViewModelObserver<ChooseEncounterPresetDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<ChooseEncounterPresetDialogViewModel> getViewModelClass () {
            return ChooseEncounterPresetDialogViewModel.class;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

        @Inject
        public Factory (CyreNixApplication app, MedicalBusinessService medicalBusinessService, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        }

        /**
         * Same check as in the document template dialog's Factory: this class or a supertype
         * passes, and anything else throws IllegalArgumentException.
         */
        @Override
        public <T extends ViewModel> T create (Class<T> modelClass) {
            //noinspection unchecked
            if (!modelClass.isAssignableFrom(ChooseEncounterPresetDialogViewModel.class))
                throw new IllegalArgumentException("modelClass must be " + ChooseEncounterPresetDialogViewModel.class.getName());
            return (T)new ChooseEncounterPresetDialogViewModel(app, medicalBusinessService, cachedMedicalBusinessDataContainer);
        }
    }

    /**
     * Derived from selectedPreset through RxUtils.FUNCTION_PRESENT rather than from a stored flag,
     * so it follows every change of selection.
     */
    @Override
    public Observable<Boolean> canDoPositiveAction () {
        //noinspection Guava
        return observables.selectedPreset.map(RxUtils.FUNCTION_PRESENT);
    }

    /**
     * orNull turns an absent selection into a null result.
     */
    @Override
    protected EncounterPreset createPositiveDialogResult () {
        //noinspection Guava
        return observables.selectedPreset.getValue().orNull();
    }

    /**
     * The control observable handed to the search takes only the first Input, resolves the owning
     * medical business, loads that business's presets asset and emits the business's URI. If
     * nothing is emitted, or the load fails, it emits authenticatedUserMedicalBusinessUri instead,
     * so the search receives one URI either way.
     */
    public void setFragmentViewModels (EncounterPresetsSearchFragmentViewModel encounterPresetsSearchViewModel) {
        if (fragmentViewModelsSet)
            return;

        //noinspection Guava
        encounterPresetsSearchViewModel.setControlObservables(
                input().take(1).map(input ->
                        // get the medical business that owns the presets the user is searching for, default to Auth'd user's medical business
                        Utils.defaultValue(
                                input.medicalBusinessUri != null ? UserHelper.getMedicalBusinessWithUri(authenticatedUser, input.medicalBusinessUri) : null
                                , authenticatedUserMedicalBusiness
                        )
                )
                .flatMapSingle(medicalBusiness ->
                        // get the preset asset, pass along the identity of the business that owns these presets
                        cachedMedicalBusinessDataContainer.getEncounterPresetsAsset(medicalBusiness)
                                .map(RxUtils.functionJust(medicalBusiness.getURI()))
                )
                // return auth'd user's business uri if presets load failed
                .single(authenticatedUserMedicalBusinessUri)
                .onErrorReturnItem(authenticatedUserMedicalBusinessUri)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept (Disposable __) throws Exception {
                        // Raised when the search view model subscribes, and cleared in
                        // doAfterTerminate once the URI is emitted or the chain fails.
                        observables.loading.onNext(true);
                    }
                })
                .doOnError(consumeThrowableAndShowToast)
                .doAfterTerminate(new Action() {
                    @Override
                    public void run () throws Exception {
                        observables.loading.onNext(false);
                    }
                })
        , Observable.just(false), Observable.empty(), Observable.empty());

        // Each edit signal carries a preset URI, and the full preset is fetched for it. A failed
        // fetch shows a toast and is dropped through onErrorResumeNext, so the signal stream keeps
        // running. With flatMap, overlapping fetches can finish out of order, and whichever
        // finishes last becomes the selection.
        addDisposable(
                encounterPresetsSearchViewModel.observables
                        .editPresetSignals()
                        .flatMap(presetUri -> medicalBusinessService.fetchEncounterPreset(presetUri)
                                .doOnError(consumeThrowableAndShowToast)
                                .toObservable()
                                .onErrorResumeNext(Observable.empty()))
                        .subscribe(new Consumer<EncounterPreset>() {
                            @Override
                            public void accept (EncounterPreset encounterPreset) {
                                //noinspection Guava
                                observables.selectedPreset.onNext(Optional.of(encounterPreset));
                            }
                        })
        );

        fragmentViewModelsSet = true;
    }
}
