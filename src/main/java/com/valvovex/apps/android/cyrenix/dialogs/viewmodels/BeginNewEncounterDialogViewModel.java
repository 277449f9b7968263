/*
 * Backs a dialog that starts a new patient encounter. setInput seeds the encounter BehaviorSubject
 * with one encounter object, filling in a default type and first location. The UI consumers then
 * edit that same object in place. Most display streams are built on
 * encounterNowAndWhenTypeChanges, which emits the encounter once and again after each type change
 * made through setEncounterType. Two child controllers handle locations and prescriber choice. The
 * positive result pairs the edited encounter with the chosen prescriber. Input must be set before
 * isIPDSupported or the consumers are used, because they read input.account and the subject's
 * current value.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PrescriberSelectionViewController;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog view model that takes an Input, produces a Result on the positive action and has no
 * negative result payload (Void).
 */
public class BeginNewEncounterDialogViewModel extends DialogViewModelBase<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Result, Void> {


    /**
     * Provides the primary medical business configuration asset, which feeds location, encounter
     * reason and department lookups.
     */
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    public final EncounterLocationsViewController encounterLocationsViewController;
    public final PrescriberSelectionViewController prescriberSelectionViewController;
    /**
     * Holds the single encounter being edited. The setters change this object without calling
     * onNext, so streams that map it directly only see values present when setInput emitted or
     * when they subscribed.
     */
    private final BehaviorSubject<IPatientEncounter.Default> encounter = BehaviorSubject.create();
    /**
     * Department display strings, cached so the two department streams share one lookup instead of
     * resolving them on each subscription.
     */
    private final Single<String[]> departmentsArray;


    /**
     * Private so that instances come only from Factory, which supplies the injected services.
     */
    private BeginNewEncounterDialogViewModel(@NotNull CyreNixApplication app, @NotNull APIClientService clientService, @NotNull MedicalBusinessService medicalBusinessService, @NotNull CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        super(app);

        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;

        // The locations controller receives every encounter emitted by setInput, wrapped as a
        // locations-aware adapter inside an Optional.
        encounterLocationsViewController = new EncounterLocationsViewController(encounter.map((ipe) ->
                Optional.<EncounterLocationsAware>of(new EncounterLocationsAware.IPatientEncounterEncounterLocationsAware(ipe))
        ), cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset(), Observable.just(Boolean.FALSE), app);
        // Registered so the controller's subscriptions are disposed together with this view model.
        addDisposable(encounterLocationsViewController);

        // The prescriber list is keyed by the medical business URI of the input account, so it is
        // re-evaluated for each emitted input.
        prescriberSelectionViewController = new PrescriberSelectionViewController(
                Maybe.just(RxUtils.SIGNAL),
                Observable.just(Boolean.FALSE),
                input().map(input -> input.account.getMedicalBusinessUri()),
                null,
                medicalBusinessService,
                clientService,
                app
        );

        addDisposable(prescriberSelectionViewController);

        // cache() makes the department lookup run at most once; every later subscriber gets the
        // same array.
        departmentsArray = UserHelper.getDepartmentDisplayStrings(cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()).cache();


        // The subjects are handed to the base class together with the disposables registered
        // above.
        registerSubject(encounter);
        registerSubject(encounterTypeChangedSignals);
        registerSubject(departmentsDisplayType);
    }


    @Override
    public void setInput(Input input) {
        // Called first so that input() observers and isIPDSupported, which reads the stored input,
        // see the new value.
        super.setInput(input);

        // When the input carries an encounter, that instance itself is edited by the setters
        // below, not a copy of it.
        IPatientEncounter.Default encounter = (input.encounter != null) ? input.encounter : new IPatientEncounter.Default();
        if (encounter.getType() == null) {
            // An encounter with no type defaults to an ambulatory visit, so the type-dependent
            // streams always have a type to branch on.
            encounter.setType(IPatientEncounter.Type.AmbulatoryVisit);
        }
        if (encounter.getLocation1() == null) {
            // Derives the first location from the default entry (index 0) for the encounter's
            // type.
            encounter.setLocation1(EHRHelper.resolveEncounterLocation(0, encounter.getType(), app));
        }

        // Emitting here starts the location controller and every stream built on the subject.
        this.encounter.onNext(encounter);
    }


    public enum LayoutType {
        IPD,
        OPD
    }

    public Observable<LayoutType> layoutType() {
        // IPD is emitted first as a placeholder, then the real layout. For an ambulatory encounter
        // the sequence is IPD, then OPD, and a later switch to Inpatient adds IPD.
        return Observable.just(LayoutType.IPD).concatWith(encounterNowAndWhenTypeChanges().map(e -> (e.getType() == IPatientEncounter.Type.Inpatient) ? LayoutType.IPD : LayoutType.OPD));
    }


    /**
     * Absent or blank reasons are ignored, so clearing the field leaves the earlier reason in
     * place. The chosen text is resolved against latestReasonValues, which stays null until
     * encounterReasonsAndSelection has emitted.
     */
    public final Consumer<Optional<String>> setEncounterReason = new Consumer<Optional<String>>() {
        @Override
        public void accept(Optional<String> reason) {
            IPatientEncounter.Default encounter = encounter();
            if (encounter == null) {
                return;
            }

            String reasonActual = Utils.nullIfBlank(reason.orNull());
            if (reasonActual == null) {
                return;
            }

            EncounterHelper.applyEncounterReasonSelection(encounter, reasonActual, latestReasonValues);
        }
    };

    public Observable<String> encounterReasonPrompt() {
        return encounterNowAndWhenTypeChanges().map(encounter -> {
                    // Inpatient encounters get a separate prompt string; every other type shares
                    // the outpatient one.
                    if (encounter.getType() == IPatientEncounter.Type.Inpatient) {
                        return BeginNewEncounterDialogViewModel.this.app.getString(R.string.text_encounter_reason_ipd);
                    } else {
                        return BeginNewEncounterDialogViewModel.this.app.getString(R.string.text_encounter_reason);
                    }
                }
        );
    }


    /**
     * Reason entries from the most recent emission of encounterReasonsAndSelection, later read by
     * setEncounterReason.
     */
    private List<Triplet<IPatientEncounter.Reason, Uri, String>> latestReasonValues;

    /**
     * For each encounter emission, the reason list is resolved for the current type and stored in
     * latestReasonValues before it is turned into spinner labels plus the current selection. A
     * type change therefore replaces both the list and the stored copy.
     */
    public Observable<Pair<String[], String>> encounterReasonsAndSelection() {
        return cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset().flatMapObservable(
                asset -> encounterNowAndWhenTypeChanges().flatMap(encounter ->
                        Observable.just(EncounterHelper.resolveEncounterReasonList(asset, encounter.getType(), BeginNewEncounterDialogViewModel.this.app)).doOnNext(list ->
                                BeginNewEncounterDialogViewModel.this.latestReasonValues = list
                        ).map(list ->
                                EncounterHelper.resolveEncounterReasonListSpinnerData(list, encounter)
                        )
                )
        );
    }

    public Observable<String> encounterStartNotesPrompt() {
        return encounterNowAndWhenTypeChanges().map(encounter -> {
                    // Same inpatient-or-other split as the reason prompt.
                    if (encounter.getType() == IPatientEncounter.Type.Inpatient) {
                        return BeginNewEncounterDialogViewModel.this.app.getString(R.string.text_encounter_start_notes_ipd);
                    } else {
                        return BeginNewEncounterDialogViewModel.this.app.getString(R.string.text_encounter_start_notes);
                    }
                }
        );
    }


    /**
     * Maps the type to its position in the enum-value array that matches the spinner's entries.
     * The IPD array is used only when IPD is supported. A null type yields 0. This follows the
     * subject directly, so later type changes do not re-emit it.
     */
    public Observable<Integer> encounterTypeSelection() {
        return encounter.map(e -> {
            IPatientEncounter.Type type = e.getType();
            if (type == null) {
                return 0;
            } else {
                if (isIPDSupported()) {
                    return Utils.indexOf(type.toString(), BeginNewEncounterDialogViewModel.this.app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues_ipd));
                } else {
                    return Utils.indexOf(type.toString(), BeginNewEncounterDialogViewModel.this.app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues));
                }
            }
        });
    }

    /**
     * Returns null until setInput has run, which is why every setter checks for null first.
     */
    private IPatientEncounter.Default encounter() {
        return encounter.getValue();
    }

    private Observable<IPatientEncounter.Default> encounterNowAndWhenTypeChanges() {
        // take(1) emits the current encounter, then each type-changed signal re-emits the
        // subject's current value. Subscribers therefore receive the same mutable object each
        // time, read after its type was updated.
        return encounter.take(1).concatWith(encounterTypeChangedSignals.map(signal -> encounter()));
    }

    /**
     * Emits only from setEncounterType, and only after the type and locations have been updated.
     */
    private final PublishSubject<Object> encounterTypeChangedSignals = PublishSubject.create();

    /**
     * Position -1 is ignored. Other positions index the same enum-value array that
     * encounterTypeSelection uses, so spinner positions and enum names must stay aligned. A string
     * that is not a Type constant makes valueOf throw IllegalArgumentException.
     */
    public Consumer<? super Integer> setEncounterType = new Consumer<Integer>() {
        @Override
        public void accept(Integer position) {

            if (position == -1) {
                return;
            }

            IPatientEncounter.Default encounter = encounter();
            if (encounter == null) {
                return;
            }

            IPatientEncounter.Type newType;
            if (isIPDSupported()) {
                final String[] typeEnumValues = BeginNewEncounterDialogViewModel.this.app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues_ipd);
                newType = IPatientEncounter.Type.valueOf(typeEnumValues[position]);
            } else {
                final String[] typeEnumValues = BeginNewEncounterDialogViewModel.this.app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues);
                newType = IPatientEncounter.Type.valueOf(typeEnumValues[position]);
            }

            // Reselecting the current type returns early, so the locations below are not reset and
            // no change signal is sent.
            if (Utils.areObjectsEqual(encounter.getType(), newType, true)) {
                return;
            }

            encounter.setType(newType);
            // A new type takes the first entry of its own location enum array as location 1. All
            // deeper locations and details are cleared, because they may not fit the new type.
            encounter.setLocation1(EncounterLocation.valueOf(BeginNewEncounterDialogViewModel.this.app.getResources().getStringArray(newType.locationsEnumValuesArrayResId)[0]));
            encounter.setLocation1Detail(null);
            encounter.setLocation2(null);
            encounter.setLocation2Detail(null);
            encounter.setLocation3(null);
            encounter.setLocation3Detail(null);

            // The locations controller is told before the signal is sent, so its state already
            // reflects the reset locations when dependent streams re-evaluate.
            encounterLocationsViewController.onEncounterTypeChanged();

            // This emission is what makes the titles, prompts, layout, reasons and department
            // streams recompute.
            encounterTypeChangedSignals.onNext(RxUtils.SIGNAL);
        }
    };


    public Observable<Boolean> encounterTypeChangeable() {
        // Follows the input stream, so each new Input can switch the type spinner on or off.
        return input().map(i -> i.allowChangingEncounterType);
    }

    public Observable<String[]> encounterTypes() {
        // IPD support is checked once, when this is called, so the method needs the input to be
        // set already and does not react to later inputs.
        if (isIPDSupported()) {
            return Observable.just(app.getResources().getStringArray(R.array.array_type_of_encounter_display_ipd));
        } else {
            return Observable.just(app.getResources().getStringArray(R.array.array_type_of_encounter_display));
        }
    }


    /**
     * A blank value clears referredBy. Any other value renames the existing person, or a new
     * person is created only when none exists. The name is compared with the previous one first,
     * so an unchanged value, or whitespace when no person is set, does nothing.
     */
    public final Consumer<CharSequence> setEncounterReferredBy = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence input) {
            IPatientEncounter.Default encounter = encounter();
            if (encounter == null) {
                return;
            }

            String referredBy = Utils.nullIfBlank(input);
            CharSequence referredByPreviousValue = (encounter.getReferredBy() != null) ? encounter.getReferredBy().getName() : null;
            if (Utils.areObjectsEqual(referredByPreviousValue, referredBy, true)) {
                return;
            }

            if (referredBy == null) {
                encounter.setReferredBy(null);
            } else {
                IPerson.Default referredByPerson = encounter.getReferredBy();
                if (referredByPerson == null) {
                    referredByPerson = new IPerson.Default();
                    encounter.setReferredBy(referredByPerson);
                }
                referredByPerson.setName(referredBy);
            }
        }
    };

    /**
     * Same rules as setEncounterReferredBy, applied to the broughtBy person.
     */
    public final Consumer<CharSequence> setEncounterBroughtBy = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence input) {
            IPatientEncounter.Default encounter = encounter();
            if (encounter == null) {
                return;
            }

            String broughtBy = Utils.nullIfBlank(input);
            CharSequence broughtByPreviousValue = (encounter.getBroughtBy() != null) ? encounter.getBroughtBy().getName() : null;
            if (Utils.areObjectsEqual(broughtByPreviousValue, broughtBy, true)) {
                return;
            }

            if (broughtBy == null) {
                encounter.setBroughtBy(null);
            } else {
                IPerson.Default broughtByPerson = encounter.getBroughtBy();
                if (broughtByPerson == null) {
                    broughtByPerson = new IPerson.Default();
                    encounter.setBroughtBy(broughtByPerson);
                }
                broughtByPerson.setName(broughtBy);
            }
        }
    };

    /**
     * Absent or blank text stores null. The write is skipped when the normalised value matches the
     * current department.
     */
    public final Consumer<? super Optional<? extends CharSequence>> setEncounterDepartment = new Consumer<Optional<? extends CharSequence>>() {
        @Override
        public void accept(Optional<? extends CharSequence> department) {
            IPatientEncounter.Default encounter = encounter();
            if (encounter == null) {
                return;
            }

            String departmentActual = Utils.nullIfBlank(department.orNull());
            if (Utils.areObjectsEqual(encounter.getDepartment(), departmentActual, true)) {
                return;
            }

            encounter.setDepartment(departmentActual);
        }
    };


    /**
     * Blank notes become null. The stored value changes only when the normalised text differs from
     * it.
     */
    public final Consumer<CharSequence> setEncounterStartNotes = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence input) {
            IPatientEncounter.Default encounter = encounter();
            if (encounter == null) {
                return;
            }

            String start = Utils.nullIfBlank(input);
            CharSequence startPreviousValue = encounter.getStartNotes();
            if (Utils.areObjectsEqual(startPreviousValue, start, true)) {
                return;
            }

            encounter.setStartNotes(start);
        }
    };

    public Observable<String> encounterBroughtBy() {
        // Shows the person's full name, built by getOrConstructFullName, and an empty string when
        // there is no person or no name. The setters above only ever set the name.
        return encounter.map(e -> {
            IPerson broughtBy = e.getBroughtBy();
            return (broughtBy != null) ? Utils.defaultString(broughtBy.getOrConstructFullName(), "") : "";
        });
    }

    public Observable<String> encounterReferredBy() {
        // Same display rule as encounterBroughtBy, for the referring person.
        return encounter.map(e -> {
            IPerson referredBy = e.getReferredBy();
            return (referredBy != null) ? Utils.defaultString(referredBy.getOrConstructFullName(), "") : "";
        });
    }

    public Observable<String> encounterDepartment() {
        // Null department and null start notes (below) are shown as empty strings.
        return encounter.map(e -> Utils.defaultString(e.getDepartment(), ""));
    }

    public Observable<String> encounterStartNotes() {
        return encounter.map(e -> Utils.defaultString(e.getStartNotes(), ""));
    }

    private boolean isIPDSupported() {
        // Depends on the stored input's account and the authenticated user's medical business held
        // by the base class.
        return PatientAccountHelper.isIPDSupported(input.account, authenticatedUserMedicalBusiness);
    }


    @Override
    public Observable<Integer> titleResId() {
        return encounterNowAndWhenTypeChanges().map(encounter -> {
            // The title switches to the new-inpatient heading for Inpatient, otherwise it uses the
            // begin heading.
            if (encounter.getType() == IPatientEncounter.Type.Inpatient) {
                return R.string.text_encounter_heading_new_ipd;
            } else {
                return R.string.text_encounter_begin;
            }
        });
    }

    @Override
    public Observable<Integer> positiveButtonResId() {
        return encounterNowAndWhenTypeChanges().map(encounter -> {
            if (encounter.getType() == IPatientEncounter.Type.Inpatient) {
                // For inpatient encounters the positive button reads as admitting the patient.
                return R.string.text_encounter_admit_patient;
            } else {
                return R.string.text_encounter_begin;
            }
        });
    }

    // Users who are not prescribers themselves have to pick a prescriber first.
    @Override
    public Observable<Boolean> canDoPositiveAction() {
        if (authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
            return super.canDoPositiveAction();
        }
        // startWith(absent) lets combineLatest emit before any prescriber is picked, so the button
        // starts disabled rather than waiting. Both the base condition and a present selection
        // must hold.
        return Observable.combineLatest(super.canDoPositiveAction(),
                prescriberSelectionViewController.selectedPerson().startWith(Optional.absent()).map(Optional::isPresent),
                RxUtils.BIFUNCTION_BOTH_TRUE);
    }

    public enum DepartmentsDisplayType {
        HIDDEN, EDITTEXT, SPINNER
    }

    private final BehaviorSubject<DepartmentsDisplayType> departmentsDisplayType = BehaviorSubject.createDefault(DepartmentsDisplayType.HIDDEN);

    public Observable<DepartmentsDisplayType> departmentsDisplayType() {
        // Non-inpatient encounters hide departments. Inpatient encounters show a spinner when
        // configured department strings exist, otherwise free text. For example, an empty cached
        // array gives EDITTEXT.
        return encounterNowAndWhenTypeChanges().
                flatMapSingle(encounter -> {
                            if (encounter.getType() != IPatientEncounter.Type.Inpatient) {
                                return Single.just(DepartmentsDisplayType.HIDDEN);
                            }
                            return departmentsArray.map(depArray -> (depArray.length > 0) ? DepartmentsDisplayType.SPINNER : DepartmentsDisplayType.EDITTEXT);
                        }
                )
                ;
    }

    public Observable<Pair<String[], String>> encounterDepartmentsAndSelection() {
        // Non-inpatient encounters get an empty option array and a null selection. Inpatient ones
        // get the cached departments with the encounter's current department, read when the
        // encounter emits.
        return encounterNowAndWhenTypeChanges().flatMapSingle(
                encounter -> {
                    if (encounter.getType() != IPatientEncounter.Type.Inpatient) {
                        return Single.just(Pair.with(Constants.EMPTY_STRING_ARRAY, null));
                    }
                    final String department = encounter.getDepartment();
                    return departmentsArray.map(depArray -> Pair.with(depArray, department));
                });
    }

    @Override
    protected Result createPositiveDialogResult() {
        // Returns the same encounter instance the setters edited, with the selected person cast to
        // IPrescriber.
        return new Result(encounter(), (IPrescriber) prescriberSelectionViewController.getSelectedPerson());
    }

    /**
     * Immutable pairing of the edited encounter and the prescriber chosen in the dialog.
     */
    public static class Result {
        public final IPatientEncounter.Default encounter;
        public final IPrescriber prescriber;

        private Result(IPatientEncounter.Default encounter, IPrescriber prescriber) {
            this.encounter = encounter;
            this.prescriber = prescriber;
        }
    }

    /**
     * Dialog arguments, made Parcelable so they can be saved and restored with the dialog.
     */
    public static class Input implements Parcelable {
        public final IPatientAccount account;
        public final IPatientEncounter.Default encounter;
        public boolean allowChangingEncounterType;


        public Input(IPatientAccount account, IPatientEncounter.Default encounter, boolean allowChangingEncounterType) {
            this.account = account;
            this.encounter = encounter;
            this.allowChangingEncounterType = allowChangingEncounterType;
        }

        /**
         * Fields are read in the same order writeToParcel writes them; changing one order without
         * the other would corrupt restored inputs.
         */
        protected Input(Parcel in) {
            this.account = in.readParcelable(IPatientAccount.class.getClassLoader());
            this.encounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
            this.allowChangingEncounterType = Utils.readParcelBoolean(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.account, flags);
            dest.writeParcelable(this.encounter, flags);
            Utils.writeParcelBoolean(this.allowChangingEncounterType, dest);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public IPatientAccount getAccount() {
            return this.account;
        }

        public IPatientEncounter.Default getEncounter() {
            return this.encounter;
        }

        @Override
        public String toString() {
            // Logs only the account URI instead of the whole account object.
            return "Input{" +
                    "accountUri=" + (this.account != null ? this.account.getURI() : null) +
                    ", encounter=" + this.encounter +
                    ", allowChangingEncounterType=" + allowChangingEncounterType +
                    '}';
        }

        /**
         * Parcelable creator that rebuilds an Input through the Parcel constructor.
         */
        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }

    /**
     * Ties an Input to the dialog observer and names the view model class to look up for it.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, BeginNewEncounterDialogViewModel> {

        /**
         * Shared factory that wraps an input and an observer into an InputAndObserver.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, Result, Void, BeginNewEncounterDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Result, Void, BeginNewEncounterDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<Input, BeginNewEncounterDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<BeginNewEncounterDialogViewModel> observer) {
                return new InputAndObserver(input, observer);
            }
        };

        public InputAndObserver(Input input, DialogViewModelObserver<BeginNewEncounterDialogViewModel> observer) {
            super(input, observer);
        }

        @NonNull
        @Override
        public Class<BeginNewEncounterDialogViewModel> getViewModelClass() {
            return BeginNewEncounterDialogViewModel.class;
        }
    }

    /**
     * Android view-model factory that passes the injected services to the private constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final CyreNixApplication app;
        private final APIClientService clientService;
        private final MedicalBusinessService medicalBusinessService;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;


        @Inject
        Factory(CyreNixApplication app,
                @NotNull APIClientService clientService,
                @NotNull MedicalBusinessService medicalBusinessService,
                CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {


            this.app = app;
            this.clientService = clientService;
            this.medicalBusinessService = medicalBusinessService;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Accepts this class or any supertype of it; any other requested class fails below.
            if (modelClass.isAssignableFrom(BeginNewEncounterDialogViewModel.class)) {
                return (T) new BeginNewEncounterDialogViewModel(app, clientService, medicalBusinessService, cachedMedicalBusinessDataContainer);
            }
            throw new IllegalArgumentException("modelClass must be " + BeginNewEncounterDialogViewModel.class.getName());
        }
    }
}
