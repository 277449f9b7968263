package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {

    private IPerson acquiringPatientFrom;

    /**
     * The reason triplets behind the last emission of encounterReasonsAndSelection(). Until that
     * stream emits, this is null.
     */
    private List<Triplet<IPatientEncounter.Reason, Uri, String>> latestReasonValues;

    public final RxConsumers consumers = new RxConsumers();

    public final Observables observables;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    private final List<IMedicalBusiness> medicalBusinessList;

    private final GlobalFormSpinnerData spinnerData;

    /**
     * Read when medicalBusinessNamesAndSelection() is built and again on each add-patient-for
     * refresh signal.
     */
    private int addPatientForIndex;
    /**
     * The first list holds the locale strings matched in preferredLanguageSelection().
     */
    private final Pair<List<String>, List<String>> allowedLanguages;

    private String ndhmHealthId;

    /**
     * Fixed identifier type, used both to look up the identifier and as the fallback for its
     * label.
     */
    private final IdentifierType identifierType = IdentifierType.Aadhaar;

    /**
     * NDHM_MANUAL has no caption of its own in patientAcquisitionSourceText().
     */
    public enum AcquisitionSource {
        MANUALENTRY,
        HANDSHAKE,
        NDHM,
        NDHM_MANUAL,
        NETWORK
    }

    /// Holds the observables that this ViewModel exposes.
    public class Observables {
        public Observables() {


            // PublishSubjects deliver only events sent after subscription. The BehaviorSubjects
            // below replay their latest value, or the default given here, to every new subscriber.
            patientAccountUpdates = PublishSubject.create();
            patientAccountProfilePhotoUpdates = PublishSubject.create();

            // Optional.absent() stands for "no source chosen yet", so the subject never holds
            // null.
            newPatientAcquisitionSource = BehaviorSubject.createDefault(Optional.absent());
            isAddingNewPatient = BehaviorSubject.createDefault(false);


            isAttachingNDHMHealthIdToExistingPatient = BehaviorSubject.createDefault(false);
            isAdvancedView = BehaviorSubject.createDefault(false);
            patientProfilePhoto = BehaviorSubject.createDefault(Optional.absent());
            newPatientAccounts = PublishSubject.create();
            editingPatientAccount = BehaviorSubject.createDefault(Optional.absent());
            editingPatientEncounter = BehaviorSubject.createDefault(Optional.absent());

            refreshPatientNameSignals = PublishSubject.create();
            refreshPatientGenderSignals = PublishSubject.create();
            refreshPrescribersSignals = PublishSubject.create();
            refreshAddPatientForSelectionSignals = PublishSubject.create();
            isStartNewVisitWithAddPatient = BehaviorSubject.createDefault(false);
            // A default layout state is held from the start, but layoutState() does not emit it
            // until shown becomes true.
            layoutState = BehaviorSubject.createDefault(new LayoutState());
            shown = BehaviorSubject.createDefault(false);


            isNDHMHealthIDEntryMode = BehaviorSubject.createDefault(false);
        }

        // Define observables
        private final BehaviorSubject<Optional<IPatientEncounter.Default>> editingPatientEncounter;

        private final BehaviorSubject<Optional<IPatientAccount.Default>> editingPatientAccount;

        private final BehaviorSubject<Boolean> isStartNewVisitWithAddPatient;

        private final BehaviorSubject<Boolean> isAttachingNDHMHealthIdToExistingPatient;

        private final BehaviorSubject<Boolean> isAdvancedView;

        private final BehaviorSubject<Optional<Bitmap>> patientProfilePhoto;

        private final PublishSubject<Pair<IPatientAccount, Boolean>> newPatientAccounts;

        private final PublishSubject<IPatientAccount> patientAccountProfilePhotoUpdates;

        private final PublishSubject<IPatientAccount> patientAccountUpdates;

        private final PublishSubject<Object> refreshPatientNameSignals;

        private final PublishSubject<Object> refreshPatientGenderSignals;

        private final PublishSubject<Object> refreshAddPatientForSelectionSignals;

        private final PublishSubject<Object> refreshPrescribersSignals;

        private final BehaviorSubject<Boolean> isAddingNewPatient;

        private final BehaviorSubject<Optional<AcquisitionSource>> newPatientAcquisitionSource;

        private final BehaviorSubject<Boolean> isNDHMHealthIDEntryMode;

        private final BehaviorSubject<Boolean> shown;

        private final BehaviorSubject<LayoutState> layoutState;


        /*** BEGIN: Public Accessors ***/

        // Expose those Observables(s)
        public Observable<LayoutState> layoutState() {
            // Emits only while the screen is shown. Because combineLatest keeps the latest value
            // of each source, switching shown back to true re-emits the current layout state, even
            // if it was set while hidden. Both sources have defaults, so subscribers get nothing
            // until shown becomes true.
            return Observable.combineLatest(
                    layoutState,
                    shown.distinctUntilChanged(),
                    Pair::new)
                    .flatMap((pair) -> {
                        // Changes made while hidden are swallowed here rather than queued. Only
                        // the latest state is replayed once shown is true again.
                        if(!pair.getValue1()) {
                            // the layout state shouldn't be emitted
                            // if the screen isn't shown.
                            return Observable.empty();
                        }
                        return Observable.just(pair.getValue0());
                    });
        }



        // Expose those Observables(s)

        public Observable<IPatientAccount> patientAccountUpdates() {
            // hide() exposes only the Observable side, so callers cannot push values into the
            // subject.
            return patientAccountUpdates.hide();
        }

        public Observable<Optional<PhoneNumber>> phone() {
            return editingPatient().map(IPerson.RxFunctions.getPhone);
        }


        public Observable<Optional<PhoneNumber>> secondaryPhone() {
            return editingPatient().map(IPerson.RxFunctions.getSecondaryPhone);
        }

        public Observable<Boolean> isAdvancedView() {
            return observables.isAdvancedView.hide();
        }

        public Observable<CharSequence> ndhmHealthId() {
            return editingPatient().map(patient -> PatientAccountHelper.buildNDHMHealthIdForDisplay(patient.orNull(), app));
        }



        public Observable<IPatientAccount> patientAccountProfilePhotoUpdates() {
            return patientAccountProfilePhotoUpdates.hide();
        }

        public Observable<Boolean> isStartNewVisitWithAddPatient() {
            return observables.isStartNewVisitWithAddPatient.hide();
        }

        public Observable<GlobalFormSpinnerData> spinnerData() {
            // Emits the fixed spinner data once and completes.
            return Observable.just(spinnerData);
        }

        public Observable<Boolean> ndhmHealthIdEditable() {
            return isNDHMHealthIDEntryMode.hide();
        }

        public Observable<Pair<IPatientAccount, Boolean>> newPatientAccounts() {
            return newPatientAccounts.hide();
        }

        public Observable<Boolean> shown() {
            return shown.hide();
        }

        /**
         * An absent encounter, a missing referrer or a null name all produce an empty string,
         * never null.
         */
        public Observable<String> encounterReferredBy() {
            return editingPatientEncounter
                    .map(iPatientEncounter -> {
                        if (!iPatientEncounter.isPresent()) {
                            return "";
                        }
                        IPerson referred = iPatientEncounter.get().getReferredBy();
                        if (referred == null) {
                            return "";
                        }
                        return Utils.defaultString(referred.getOrConstructFullName(), "");
                    });
        }

        public Observable<Optional<String>> firstName() {
            // Emits from two sources. Emissions come from the editing patient, and on every name
            // refresh signal the value is read from consumers.patient() instead. One refresh
            // signal updates first, middle and last name and honorific prefix together.
            return Observable.merge(
                    editingPatient().map(IPerson.RxFunctions.getGivenName),
                    refreshPatientNameSignals.map(new Function<Object, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Object o) {
                            // consumers.patient() is read when the signal arrives, so it reflects
                            // edits not yet pushed through editingPatient.
                            return Optional.fromNullable(consumers.patient().getGivenName());
                        }
                    }));
        }

        public Observable<String> occupation() {
            return editingPatient()
                    .map(new Function<Optional<? extends IPatient>, String>() {
                        @Override
                        public String apply(Optional<? extends IPatient> optionalPatient) {
                            // An absent patient or a null occupation gives an empty string, so the
                            // view never receives null.
                            if (!optionalPatient.isPresent()) {
                                return "";
                            }
                            return Utils.defaultString(optionalPatient.get().getOccupation(), "");
                        }
                    });
        }

        public Observable<Optional<UnitCode>> heightUnitCode() {
            return editingPatient().map(IPatient.RxFunctions.getHeightUnitCode);
        }

        public Observable<Optional<BigDecimal>> height() {
            return editingPatient().map(IPatient.RxFunctions.getHeight);
        }

        public Observable<Integer> maritalStatusSelection() {
            return editingPatient()
                    .map(new Function<Optional<? extends IPatient>, Integer>() {
                        @Override
                        public Integer apply(Optional<? extends IPatient> optionalPatient) {
                            if (!optionalPatient.isPresent()) {
                                return 0;
                            }
                            MaritalStatus status = optionalPatient.get().getMaritalStatus();
                            if (status == null) {
                                return 0;
                            }
                            // The spinner reserves position 0 for "no status", so the array index
                            // is shifted by one. For example, the third enum value (index 2)
                            // selects position 3.
                            final int index = Utils.indexOf(status.toString(), app.getResources().getStringArray(R.array.array_maritalstatus_enumvalues));
                            return index + 1;
                        }
                    });
        }

        public Observable<Integer> preferredLanguageSelection() {
            return editingPatient()
                    .map(optionalPatient -> {
                        if (!optionalPatient.isPresent()) {
                            return 0;
                        }
                        String preferredLanguage = optionalPatient.get().getPreferredLanguage();
                        if (preferredLanguage == null) {
                            return 0;
                        }
                        // The stored value is a BCP 47 tag, so it is converted to the locale
                        // string form before matching against the first list of allowedLanguages.
                        // A language outside that list maps to 0, the same as no language.
                        final int index = Utils.indexOf(LocalesHelper.getLocaleStringForBCP47LanguageTag(preferredLanguage, app), allowedLanguages.getValue0(), String::equals);
                        // Offset by one for the leading non-language entry. For example, a match
                        // at index 2 selects spinner position 3.
                        if (index == -1) {
                            return 0;
                        }
                        // the first spinner entry is not a language
                        return index + 1;
                    });
        }


        public Observable<Optional<Bitmap>> profilePhoto() {
            return patientProfilePhoto.hide();
        }

        public Observable<Optional<Gender>> gender() {
            // Same pattern as the name fields, driven by its own gender refresh signal.
            return Observable.merge(
                    editingPatient()
                            .map(IPerson.RxFunctions.getGender),
                    refreshPatientGenderSignals
                            .map(new Function<Object, Optional<Gender>>() {
                                @Override
                                public Optional<Gender> apply(Object o) {
                                    return Optional.fromNullable(consumers.patient().getGender());
                                }
                            }));

        }

        public Observable<Optional<String>> middleName() {
            return Observable.merge(
                    editingPatient().map(IPerson.RxFunctions.getAdditionalName),
                    refreshPatientNameSignals.map(new Function<Object, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Object o) {
                            return Optional.fromNullable(consumers.patient().getAdditionalName());
                        }
                    }));
        }

        public Observable<String> encounterStartNotes() {
            return editingPatientEncounter.map(new Function<Optional<? extends IPatientEncounter>, String>() {
                @Override
                public String apply(Optional<? extends IPatientEncounter> encounter) throws Exception {
                    if (!encounter.isPresent()) {
                        return "";
                    }
                    return Utils.defaultString(encounter.get().getStartNotes(), "");
                }
            });
        }

        public Observable<Integer> encounterTypeSelection() {
            return editingPatientEncounter
                    .map(new Function<Optional<? extends IPatientEncounter>, Integer>() {
                        @Override
                        public Integer apply(Optional<? extends IPatientEncounter> encounter) {
                            if (!encounter.isPresent()) {
                                return 0;
                            }
                            IPatientEncounter.Type type = encounter.get().getType();

                            // A null type gives 0, which coincides with the first entry of the
                            // un-shifted array.
                            if (type == null) {
                                return 0;
                            }
                            // Unlike marital status and language, this index is not shifted, so
                            // position 0 is both "no type" and the first type. The enum array
                            // chosen here must match the display array picked in encounterTypes(),
                            // and both depend on isIPDSupported() of the target business.
                            if (getTargetMedicalBusiness().isIPDSupported()) {
                                return Utils.indexOf(type.toString(), app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues_ipd));
                            } else {
                                return Utils.indexOf(type.toString(), app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues));

                            }
                        }
                    });
        }

        public Observable<String[]> encounterTypes() {
            // Emits the list once on subscription, then again on each prescriber refresh signal.
            // isIPDSupported() is re-read every time, so the list follows a change of target
            // medical business.
            return Observable.just(RxUtils.SIGNAL)
                    .concatWith(refreshPrescribersSignals)
                    .map(new Function<Object, String[]>() {
                        @Override
                        public String[] apply(Object o) {
                            if (getTargetMedicalBusiness().isIPDSupported()) {
                                return app.getResources().getStringArray(R.array.array_type_of_encounter_display_ipd);
                            } else {
                                return app.getResources().getStringArray(R.array.array_type_of_encounter_display);
                            }
                        }
                    });

        }

        public Observable<Optional<String>> lastName() {
            return Observable.merge(
                    editingPatient().map(IPerson.RxFunctions.getFamilyName),
                    refreshPatientNameSignals.map(new Function<Object, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Object o) {
                            return Optional.fromNullable(consumers.patient().getFamilyName());
                        }
                    }));
        }

        public Observable<Optional<String>> honorificPrefix() {
            return Observable.merge(
                    editingPatient().map(IPerson.RxFunctions.getHonorificPrefix),
                    refreshPatientNameSignals.map(new Function<Object, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Object o) {
                            return Optional.fromNullable(consumers.patient().getHonorificPrefix());
                        }
                    }));
        }

        public Observable<Optional<String>> recordNumber() {
            return editingPatientAccount.map(IPatientAccount.RxFunctions.getRecordNumber);

        }

        /**
         * Absent when there is no account or the account has no IPD record number.
         */
        public Observable<Optional<String>> ipdRecordNumber() {
            return editingPatientAccount.map(new Function<Optional<IPatientAccount.Default>, Optional<String>>() {
                @Override
                public Optional<String> apply(Optional<IPatientAccount.Default> iPatientAccountDefault) throws Exception {
                    if (!iPatientAccountDefault.isPresent()) {
                        return Optional.absent();
                    }
                    return Optional.fromNullable(iPatientAccountDefault.get().getIPDRecordNumber());
                }
            });

        }

        /**
         * Builds the spinner for choosing which medical business a new patient is added for. The
         * names and addPatientForIndex are taken when the stream is built.
         */
        public Observable<Pair<List<String>, Integer>> medicalBusinessNamesAndSelection() {
            return Observable.just(medicalBusinessList)
                    .map(new Function<List<IMedicalBusiness>, List<String>>() {
                        @Override
                        public List<String> apply(List<IMedicalBusiness> medicalBusinesses) throws Exception {
                            // Returning an empty list, rather than one name, is what hides the
                            // choice.
                            if (medicalBusinesses.size() <= 1) {
                                // with a single medical business there is nothing to choose from
                                return Collections.emptyList();
                            }

                            List<String> medicalBusinessNames = new ArrayList<>(medicalBusinessList.size());
                            for (IMedicalBusiness medicalBusiness : medicalBusinessList) {
                                medicalBusinessNames.add(medicalBusiness.getName());
                            }
                            return medicalBusinessNames;
                        }
                    })
                    .zipWith(
                            Observable.just(addPatientForIndex)
                                    .concatWith(
                                            refreshAddPatientForSelectionSignals
                                                    .map(new Function<Object, Integer>() {
                                                        @Override
                                                        public Integer apply(Object o) {
                                                            return addPatientForIndex;
                                                        }
                                                    })
                                    ),
                            RxUtils.<List<String>, Integer>biFunctionAsPair())
                    .flatMap(new Function<Pair<List<String>, Integer>, Observable<Pair<List<String>, Integer>>>() {
                        @Override
                        public Observable<Pair<List<String>, Integer>> apply(final Pair<List<String>, Integer> objects) {
                            // Each names/selection pair is re-evaluated whenever the add-patient
                            // flag changes. distinctUntilChanged keeps repeated identical flags
                            // from re-emitting.
                            return isAddingNewPatient.distinctUntilChanged()
                                    .map(new Function<Boolean, Pair<List<String>, Integer>>() {
                                        @Override
                                        public Pair<List<String>, Integer> apply(Boolean isAddingNewPatient) {
                                            // Outside the add-patient flow, an empty list with a
                                            // null selection is emitted, so consumers must accept
                                            // a null Integer.
                                            if (isAddingNewPatient) {
                                                return objects;
                                            } else {
                                                // the user is not entering the flow to add a new patient.
                                                return Pair.with(Collections.<String>emptyList(), null);
                                            }
                                        }
                                    });
                        }
                    })
                    ;
        }

        public Observable<Pair<String, String>> identifierAndType() {
            return editingPatient()
                    .map(new Function<Optional<? extends IPerson>, Pair<String, String>>() {
                        @Override
                        public Pair<String, String> apply(Optional<? extends IPerson> optionalIPerson) {
                            // Looks up only identifiers of the fixed identifierType. When none is
                            // found, the label still falls back to that type.
                            final IPerson.Identifier identifier = (optionalIPerson.isPresent()) ? UserHelper.getIdentifierWithTypeIn(optionalIPerson.get(), identifierType) : null;
                            final String displayText;
                            final IdentifierType type = (IdentifierType) Utils.defaultValue(identifier != null ? identifier.getIdentifierType() : null, identifierType);

                            // Any type other than SSN, including unknown ones, gets the Aadhaar
                            // label.
                            switch (type) {
                                case SSN:
                                    displayText = app.getString(R.string.text_patient_ssn);
                                    break;
                                case Aadhaar:
                                default:
                                    displayText = app.getString(R.string.text_patient_aadhaar_number);
                                    break;
                            }

                            // The identifier text is null when the person is absent or has no
                            // matching identifier. Only the label is always present.
                            return Pair.with((identifier != null) ? identifier.getIdentifier() : null, displayText);
                        }
                    });
        }



        /**
         * Priority order: attaching a health id to an existing patient wins, then manual NDHM
         * entry, then the acquisition source, which counts only while adding a new patient. All
         * four inputs are BehaviorSubjects with defaults, so a text is produced as soon as this is
         * subscribed.
         */
        public Observable<String> patientAcquisitionSourceText() {
            return Observable.combineLatest(
                    isAddingNewPatient,
                    newPatientAcquisitionSource,
                    isNDHMHealthIDEntryMode,
                    isAttachingNDHMHealthIdToExistingPatient,
                    (isAddingNewPatient, acquisitionSource, isNDHMMode, isAttachingMode) -> {
                        if (isAttachingMode) {
                            return app.getString(R.string.text_patient_acquisition_ndhm_attach_health_id);
                        }

                        if (isNDHMMode) {
                            return app.getString(R.string.text_patient_acquisition_source_ndhm_manual);
                        }

                        if (!isAddingNewPatient) {
                            return "";
                        }

                        AcquisitionSource source = acquisitionSource.orNull();
                        if (source == null) {
                            return "";
                        }

                        // MANUALENTRY has no caption. NDHM_MANUAL also falls through to the
                        // default and yields an empty string, because manual NDHM entry is
                        // captioned through isNDHMMode instead.
                        switch (source) {
                            case MANUALENTRY:
                                return "";
                            case HANDSHAKE:
                                return app.getString(R.string.text_patient_acquisition_source_handshake);
                            case NDHM:
                                return app.getString(R.string.text_patient_acquisition_source_ndhm);
                            case NETWORK:
                                // acquiringPatientFrom is dereferenced here, so it must be set
                                // before the source becomes NETWORK.
                                return app.getString(R.string.text_patient_acquisition_source_network, acquiringPatientFrom.getOrConstructFullName());
                            default:
                                return "";
                        }

                    })
                    .distinctUntilChanged();
        }

        /**
         * Inpatient encounters get the IPD wording. Every other type, and an absent encounter,
         * gets the default prompt.
         */
        public Observable<String> encounterStartNotesPrompt() {
            return encounterWhenEmittedAndWhenEncounterTypeChanges()
                    .map(new Function<Optional<IPatientEncounter.Default>, String>() {
                        @Override
                        public String apply(Optional<IPatientEncounter.Default> iPatientEncounterDefault) {
                            if (iPatientEncounterDefault.isPresent() && iPatientEncounterDefault.get().getType() == IPatientEncounter.Type.Inpatient) {
                                return app.getString(R.string.text_encounter_start_notes_ipd);
                            } else {
                                return app.getString(R.string.text_encounter_start_notes);
                            }
                        }
                    });
        }

        /**
         * The configuration asset is fetched once per subscription. Reasons are then resolved
         * again for each encounter emission, because the reason list depends on the encounter
         * type.
         */
        public Observable<Pair<String[], String>> encounterReasonsAndSelection() {
            return cachedMedicalBusinessDataContainer
                    .getPrimaryMedicalBusinessConfigurationAsset()
                    .flatMapObservable(new Function<MedicalBusinessConfigurationAsset, Observable<Pair<String[], String>>>() {
                        @Override
                        public Observable<Pair<String[], String>> apply(final MedicalBusinessConfigurationAsset configurationAsset) {
                            return encounterWhenEmittedAndWhenEncounterTypeChanges()
                                    .flatMap(new Function<Optional<IPatientEncounter.Default>, Observable<Pair<String[], String>>>() {
                                        @Override
                                        public Observable<Pair<String[], String>> apply(final Optional<IPatientEncounter.Default> iPatientEncounterDefaultOptional) {
                                            if (!iPatientEncounterDefaultOptional.isPresent()) {
                                                // With no encounter, the spinner gets an empty array
                                                // and a null selection. latestReasonValues keeps
                                                // whatever list was stored last.
                                                return Observable.just(Pair.<String[], String>with(Constants.EMPTY_STRING_ARRAY, null));
                                            }
                                            final IPatientEncounter.Default localEncounter = iPatientEncounterDefaultOptional.get();
                                            // The list is stored in doOnNext before it is mapped
                                            // to spinner data. This way latestReasonValues always
                                            // holds the triplets behind the most recently emitted
                                            // array.
                                            return Observable.just(
                                                    EncounterHelper.resolveEncounterReasonList(
                                                            configurationAsset,
                                                            localEncounter.getType(),
                                                            app))
                                                    .doOnNext(new Consumer<List<Triplet<IPatientEncounter.Reason, Uri, String>>>() {
                                                        @Override
                                                        public void accept(List<Triplet<IPatientEncounter.Reason, Uri, String>> iPatientEncounterReasonUriStringTriplet) {
                                                            latestReasonValues = iPatientEncounterReasonUriStringTriplet;
                                                        }
                                                    })
                                                    .map(new Function<List<Triplet<IPatientEncounter.Reason, Uri, String>>, Pair<String[], String>>() {
                                                        @Override
                                                        public Pair<String[], String> apply(List<Triplet<IPatientEncounter.Reason, Uri, String>> iPatientEncounterReasonUriStringTriplets) throws Exception {
                                                            return EncounterHelper.resolveEncounterReasonListSpinnerData(iPatientEncounterReasonUriStringTriplets, localEncounter);
                                                        }
                                                    });
                                        }
                                    });
                        }
                    });


        }

    }


}
