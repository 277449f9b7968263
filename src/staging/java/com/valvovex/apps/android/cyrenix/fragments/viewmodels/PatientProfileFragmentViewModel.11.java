package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {
    private final UserService userService;

    public final EncounterLocationsViewController encounterLocationsViewController;
    public final PatientAccountRecordNumberViewController recordNumberViewController;

    private final boolean alwaysShowAdvancedEncounterForm;

    public class Observables {
        /**
         * Cached so the department lookup runs once and is shared by every inpatient emission
         * below.
         */
        private final Single<String[]> departmentsArray = UserHelper.getDepartmentDisplayStrings(cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()).cache();
        private final BehaviorSubject<BeginEncounterFormDepartmentsDisplayType> departmentsDisplayType = BehaviorSubject.createDefault(BeginEncounterFormDepartmentsDisplayType.HIDDEN);

        /**
         * All BehaviorSubjects, so late subscribers get the latest value at once.
         */
        private BehaviorSubject<LayoutState> layoutState;
        private BehaviorSubject<Boolean> isAdvancedView;
        private BehaviorSubject<Boolean> isNDHMHealthIDEntryMode;

        private BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable;

        private BehaviorSubject<Optional<IPatientAccount.Default>> editingPatientAccount;
        private BehaviorSubject<Boolean> isAddingNewPatient;

        private BehaviorSubject<Optional<AcquisitionSource>> newPatientAcquisitionSource;
        private BehaviorSubject<Boolean> isStartNewVisitWithAddPatient;

        private BehaviorSubject<Optional<IPatientEncounter.Default>> editingPatientEncounter;

        // Wires the derived display observables into the layout state stream and
        // opens the NDHM health id card once a refreshed patient account arrives.
        private void init() {

            // Refresh signals re-read the latest editing patient with take(1). The spouse and
            // caregiver panes are then recomputed even when the patient object itself has not
            // changed.
            final Observable<PatientProfileDisplayProfile> profileDisplayObservable =
                    Observable.combineLatest(
                            isAdvancedView.distinctUntilChanged(),
                            Observable.merge(
                                    editingPatient(),
                                    Observable.merge(refreshSpouseAreaSignals, refreshCaregiversAreaSignals)
                                            .flatMap(o -> editingPatient().take(1))
                            ),
                            newPatientAcquisitionSource,
                            (isAdvanced, patientOptional, acquisitionSourceOptional) -> {
                                AcquisitionSource acquisitionSource = acquisitionSourceOptional.orNull();
                                // HANDSHAKE and NETWORK acquisitions override everything else,
                                // including the advanced toggle and the patient's spouse or
                                // caregiver data.
                                if (acquisitionSource == AcquisitionSource.HANDSHAKE || acquisitionSource == AcquisitionSource.NETWORK) {
                                    return PatientProfileDisplayProfile.BASIC_ALLOW_RECORD_NO_ONLY;
                                } else if (!patientOptional.isPresent() || !isAdvanced) {
                                    return PatientProfileDisplayProfile.BASIC;
                                } else {
                                    IPatient patient = patientOptional.get();
                                    // The spouse pane shows for a non-empty spouse, or for a
                                    // married patient even with no spouse data yet.
                                    boolean showSpouse =
                                            !PatientAccountHelper.isPersonEmpty(patient.getSpouse(), true) ||
                                                    patient.getMaritalStatus() == MaritalStatus.Married;

                                    List<? extends IPerson> patientCaregivers = patient.getCaregivers();
                                    // Only the first two caregivers are checked. The list counts
                                    // as having caregivers unless it is null or empty, or its
                                    // first entry is empty and the second is missing or empty. For
                                    // example, an empty first entry with a filled second one
                                    // counts as existing caregivers.
                                    boolean hasExistingCaregivers =
                                            !(Utils.isEmptyList(patientCaregivers) || PatientAccountHelper.isPersonEmpty(patientCaregivers.get(0), true) && (patientCaregivers.size() <= 1 || PatientAccountHelper.isPersonEmpty(patientCaregivers.get(1), true)));
                                    // A null birthdate never qualifies. The age must be strictly
                                    // below the configured maximum, so an age equal to it does not
                                    // show the caregivers pane.
                                    boolean isYoungEnoughForCaregivers =
                                            patient.getBirthdate() != null && UserHelper.calculateAgeFromBirthdate(patient.getBirthdate()) < app.getResources().getInteger(R.integer.show_patient_profile_caregivers_max_age);

                                    boolean showCaregiversPane = hasExistingCaregivers || isYoungEnoughForCaregivers;

                                    if (showSpouse) {
                                        if (showCaregiversPane) {
                                            return PatientProfileDisplayProfile.ADVANCED_SPOUSE_AND_CAREGIVERS;
                                        }
                                        return PatientProfileDisplayProfile.ADVANCED_SPOUSE;
                                    }
                                    if (showCaregiversPane) {
                                        return PatientProfileDisplayProfile.ADVANCED_CAREGIVERS;
                                    }
                                    return PatientProfileDisplayProfile.ADVANCED;
                                }
                            });

            // Refresh signals re-read the current encounter with take(1), so the form profile is
            // recomputed without a new encounter value.
            final Observable<BeginEncounterFormDisplayProfile> encounterFormProfileObservable = Observable.combineLatest(
                    isStartNewVisitWithAddPatient,
                    Observable.merge(
                            editingPatientEncounter,
                            refreshEncounterFormVisibilitySignals.flatMap(o -> editingPatientEncounter.take(1))
                    ),
                    isAdvancedView.distinctUntilChanged(),
                    (isStartNewVisit, encounterOptional, isAdvanced) -> {
                        if (isStartNewVisit && encounterOptional.isPresent()) {
                            IPatientEncounter.Type encounterType = encounterOptional.get().getType();
                            if (encounterType == null) {
                                // With no encounter type, the advanced toggle is ignored and only
                                // alwaysShowAdvancedEncounterForm decides. The same rule applies
                                // outside start-new-visit mode.
                                return alwaysShowAdvancedEncounterForm ? BeginEncounterFormDisplayProfile.ADVANCED_OPD : BeginEncounterFormDisplayProfile.BASIC_OPD;
                            }
                            if (encounterType == IPatientEncounter.Type.Inpatient) {
                                return isAdvanced || alwaysShowAdvancedEncounterForm ? BeginEncounterFormDisplayProfile.ADVANCED_IPD : BeginEncounterFormDisplayProfile.BASIC_IPD;
                            }
                            return isAdvanced || alwaysShowAdvancedEncounterForm ? BeginEncounterFormDisplayProfile.ADVANCED_OPD : BeginEncounterFormDisplayProfile.BASIC_OPD;
                        } else {
                            return alwaysShowAdvancedEncounterForm ? BeginEncounterFormDisplayProfile.ADVANCED_OPD : BeginEncounterFormDisplayProfile.BASIC_OPD;
                        }
                    }
            );

            // Only inpatient encounters show a departments field. It is a spinner when at least
            // one department string exists, otherwise free text.
            final Observable<BeginEncounterFormDepartmentsDisplayType> departmentsDisplayTypeObservable = encounterWhenEmittedAndWhenEncounterTypeChanges()
                    .flatMapSingle(encounterTypeOptional -> {
                        if (encounterTypeOptional.isPresent() && encounterTypeOptional.get().getType() == IPatientEncounter.Type.Inpatient) {
                            return departmentsArray.map(departmentsArray -> departmentsArray.length > 0 ?
                                    BeginEncounterFormDepartmentsDisplayType.SPINNER :
                                            BeginEncounterFormDepartmentsDisplayType.EDITTEXT
                            );
                        }

                        return Single.just(BeginEncounterFormDepartmentsDisplayType.HIDDEN);
                    });

            // Wrapped in a cache so acquisition relationships are fetched once and reused each
            // time the initial add-patient state needs them.
            final InvalidatableSingleCache<List<?>> cache = new InvalidatableSingleCache<>(userService.fetchPatientAcquisitionRelationships()
                    .map(relationships -> (List<?>) relationships)
            );

            final Observable<ActionsControlState> actionsControlObservable = Observable
                    .combineLatest(
                            clientService.observables.serviceConnectedDistinct(),

                            app.observables.authenticatedUser().switchMap(userOptional -> !userOptional.isPresent() ? Observable.just(false) : patientAccountObservable.map(accountOptional -> !accountOptional.isPresent() ? UserHelper.canCreatePatientAccounts(userOptional.get()) : accountOptional.get().isCanUpdate())),

                            dirty.distinctUntilChanged(),
                            recordNumberViewController.recordNumberIsValidating(),
                            isAddingNewPatient,
                            newPatientAcquisitionSource,
                            Observable.merge(
                                    Observable.combineLatest(
                                            editingPatientAccount,
                                            editingPatientEncounter,
                                            RxUtils.functionAsPair()
                                    ),
                                    validateFormSignals.map(o ->
                                            Pair.with(
                                                    editingPatientAccount.getValue(),
                                                    editingPatientEncounter.getValue()
                                            )
                                    )
                            ),

                            (isServiceConnected, canUseAccount, isDirty, isRecordNumberValidating, isAddingNew, acquisitionSourceOptional, accountAndEncounter) -> {
                                // The user permission check runs first, so a user who cannot
                                // create or update accounts sees disabled actions whatever the
                                // form state.
                                if (!canUseAccount) {
                                    return ACTIONS_CONTROL_STATE_DISABLED;
                                }
                                IPatientAccount.Default patientAccount = accountAndEncounter.getValue0().orNull();
                                AcquisitionSource acquisitionSource = acquisitionSourceOptional.orNull();
                                // A NETWORK acquisition skips the account's isCanUpdate check.
                                // Every other source needs an updatable account. A missing account
                                // always disables the actions.
                                if (patientAccount == null || (acquisitionSource != AcquisitionSource.NETWORK && !patientAccount.isCanUpdate())) {
                                    return ACTIONS_CONTROL_STATE_DISABLED;
                                }
                                // NDHM acquisition is offered only when connected, when the
                                // business supports NDHM, and when the patient has no health id
                                // yet.
                                boolean needsNDHMAcquire =
                                        isServiceConnected &&
                                                authenticatedUserMedicalBusiness.isNDHMSupported() &&
                                                !PatientAccountHelper.isHasNDHMHealthId(patientAccount.getPatient());

                                // The handshake link is offered only when connected and when the
                                // patient is not yet an app user.
                                boolean needsLinkViaHandshake = isServiceConnected && !PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient());

                                ActionsControlState state;
                                if (isAddingNew) {
                                    // A null acquisition source is handled as manual entry, so the
                                    // full form must validate.
                                    if (acquisitionSource == null || acquisitionSource == AcquisitionSource.MANUALENTRY) {
                                        boolean isValid = !isRecordNumberValidating && validateForm(patientAccount, accountAndEncounter.getValue1().orNull());
                                        state = isValid
                                                ? isServiceConnected ? ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD : ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_OFFLINE
                                                : isServiceConnected ? ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL : ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE;

                                    } else {
                                        // Non-manual sources stay disabled while the record number
                                        // is validating or is not validated yet. NDHM_MANUAL also
                                        // needs a non-blank health id.
                                        boolean disabled =
                                                (acquisitionSource == AcquisitionSource.NDHM_MANUAL && Utils.isBlank(ndhmHealthId)) ||
                                                        isRecordNumberValidating ||
                                                        !isRecordNumberValidated();

                                        state = disabled
                                                ? ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION_DISABLED
                                                : ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION;
                                    }
                                } else {
                                    if (isDirty) {
                                        boolean isValid = !isRecordNumberValidating && validateForm(patientAccount, accountAndEncounter.getValue1().orNull());
                                        if (isValid) {
                                            state = needsLinkViaHandshake
                                                    ? needsNDHMAcquire
                                                    ? ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE
                                                    : ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE
                                                    : needsNDHMAcquire
                                                    ? ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_NDHM_ACQUIRE
                                                    : ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE;

                                        } else {
                                            state = needsLinkViaHandshake
                                                    ? needsNDHMAcquire
                                                    ? ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE
                                                    : ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE
                                                    : needsNDHMAcquire
                                                    ? ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE
                                                    : ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY;
                                        }
                                    } else {
                                        state = needsLinkViaHandshake
                                                ? needsNDHMAcquire
                                                ? ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE
                                                : ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE
                                                : needsNDHMAcquire
                                                ? ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE
                                                : ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN;
                                    }
                                }
                                return state;
                            }
                    )
                    .distinctUntilChanged()
                    .switchMap(state -> {
                        // Only the shared ADDPATIENT_INITIAL object triggers the network lookup.
                        // Its two flags are stored on that object, so the lookup runs at most once
                        // for it, and the in-progress flag blocks a second lookup while the first
                        // is pending.
                        if (state == ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL && !state.acquireFromNetworkAvailabilityChecked && !state.acquireFromNetworkAvailabilityCheckInProgress) {
                            state.acquireFromNetworkAvailabilityCheckInProgress = true;
                            return Observable
                                    .just(state)
                                    .flatMapSingle(state1 -> cache.map(responses -> {
                                        // The acquire-from-network button appears only when at
                                        // least one acquisition relationship was returned. An
                                        // empty list hides it.
                                        state1.showAcquireFromNetworkButton = !responses.isEmpty();
                                        state1.acquireFromNetworkAvailabilityChecked = true;
                                        state1.acquireFromNetworkAvailabilityCheckInProgress = false;
                                        return state1;
                                    }));
                        }
                        return Observable.just(state);
                    });

            // Every source below mutates the same LayoutState, so each emission is copied before
            // it reaches subscribers, and later mutations do not change values already delivered.
            addDisposable(RxUtils
                    .generateLayoutState(
                            Collections.singleton(Observable.just(RxUtils.SIGNAL)),
                            os -> {
                                // These defaults match the fallback values of the streams below,
                                // so the first layout agrees with what they would produce.
                                LayoutState ls = new LayoutState();
                                ls.patientProfileDisplayProfile = PatientProfileDisplayProfile.BASIC;
                                ls.encounterFormDisplayProfile = alwaysShowAdvancedEncounterForm ? BeginEncounterFormDisplayProfile.ADVANCED_OPD : BeginEncounterFormDisplayProfile.BASIC_OPD;
                                ls.departmentsDisplayType = BeginEncounterFormDepartmentsDisplayType.HIDDEN;
                                ls.actionsControlState = ACTIONS_CONTROL_STATE_DISABLED;
                                ls.encounterLocationsState = EncounterLocationsViewController.ENCOUNTERLOCATIONSSTATE_DEFAULT;
                                return ls;
                            },
                            ls -> Arrays.asList(
                                    editingPatientAccount.map(accountOptional -> {
                                        // Without an account, form fields and NDHM indicators are
                                        // hidden and editing is off.
                                        if (!accountOptional.isPresent()) {
                                            ls.enableFormFields = false;
                                            ls.showIPDRecordNumber = false;
                                            ls.showNDHMHealthIDVerifiedIndicator = false;
                                        } else {
                                            IPatientAccount account = accountOptional.get();
                                            ls.enableFormFields = account.isCanUpdate();
                                            ls.showIPDRecordNumber = Utils.isNotBlank(account.getIPDRecordNumber());
                                            ls.showNDHMHealthID = PatientAccountHelper.isHasNDHMHealthId(account.getPatient());
                                            // The verified indicator follows whether the patient
                                            // already has an NDHM health id.
                                            ls.showNDHMHealthIDVerifiedIndicator = ls.showNDHMHealthID;
                                        }
                                        return ls;
                                    }),

                                    profileDisplayObservable
                                            .distinctUntilChanged()
                                            .map(patientProfileDisplayProfile -> {
                                                ls.patientProfileDisplayProfile = patientProfileDisplayProfile;
                                                return ls;
                                            }),

                                    isStartNewVisitWithAddPatient
                                            .distinctUntilChanged()
                                            .map(isStartNewVisitWithAddPatient -> {
                                                ls.showBeginEncounterForm = isStartNewVisitWithAddPatient;
                                                return ls;
                                            }),

                                    encounterFormProfileObservable
                                            .distinctUntilChanged()
                                            .map(beginEncounterFormDisplayProfile -> {
                                                ls.encounterFormDisplayProfile = beginEncounterFormDisplayProfile;
                                                return ls;
                                            }),

                                    departmentsDisplayTypeObservable
                                            .distinctUntilChanged()
                                            .map(beginEncounterFormDepartmentsDisplayType -> {
                                                ls.departmentsDisplayType = beginEncounterFormDepartmentsDisplayType;
                                                return ls;
                                            }),

                                    actionsControlObservable
                                            .distinctUntilChanged(ActionsControlState::hashCode)
                                            .map(actionsControlState -> {
                                                ls.actionsControlState = actionsControlState;
                                                return ls;
                                            }),

                                    encounterLocationsViewController.encounterLocationsState()
                                            .distinctUntilChanged(Object::hashCode)
                                            .map(encounterLocationsState -> {
                                                ls.encounterLocationsState = encounterLocationsState;
                                                return ls;
                                            }),

                                    encounterLocationsViewController.showEncounterLocationList()
                                            .distinctUntilChanged()
                                            .map(shown -> {
                                                ls.showEncounterLocationList = shown;
                                                return ls;
                                            }),

                                    medicalBusinessNamesAndSelection()
                                            .map(pair -> !pair.getValue0().isEmpty())
                                            .distinctUntilChanged()
                                            .map(showAddPatientFor -> {
                                                ls.showAddPatientFor = showAddPatientFor;
                                                return ls;
                                            }),

                                    patientAcquisitionSourceText()
                                            .map(com.valvovex.apps.android.cyrenix.common.helpers.Utils::isNotBlank)
                                            .distinctUntilChanged()
                                            .map(showAcquisitionSource -> {
                                                ls.showAcquisitionSourceText = showAcquisitionSource;
                                                return ls;
                                            }),

                                    isNDHMHealthIDEntryMode
                                            .distinctUntilChanged()
                                            .map(isNDHMHealthIDEntryMode -> {
                                                // Health id entry mode also forces the
                                                // state/province field to show.
                                                ls.forceShowStateProv = isNDHMHealthIDEntryMode;
                                                ls.showNDHMHealthIDEntryForm = isNDHMHealthIDEntryMode;
                                                return ls;
                                            })
                            ),
                            250,
                            TimeUnit.MILLISECONDS
                    )
                    .map(LayoutState::copy)
                    .subscribe(layoutState::onNext));

            addDisposable(patientAccountObservable
                    .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
                    .subscribe(patientAccount -> {
                        // One-shot flag. It is cleared on the first refreshed account whether or
                        // not a token exists for that patient, so the card opens at most once per
                        // request.
                        if (launchNDHMUponPatientAccountRefresh) {
                            // Tokens are keyed by the patient's URI. The card opens only if a
                            // token was stored for this exact patient.
                            if (ndhmPatientTokens.containsKey(patientAccount.getPatient().getURI())) {
                                addDisposable(viewNDHMHealthIdCard()
                                        .doOnError(consumeThrowableAndShowToast)
                                        .subscribeOn(viewModelControllerScheduler)
                                        .subscribe());
                            }
                            launchNDHMUponPatientAccountRefresh = false;
                        }
                    }));
        }
    }

    public final Observables observables;

    /**
     * States are compared by reference (for example state ==
     * ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL), so each constant must stay a distinct, shared
     * instance.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_DISABLED = new ActionsControlState();

    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN = new ActionsControlState();
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY = new ActionsControlState();
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE = new ActionsControlState();
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE;
    /**
     * Copies the offline initial state and enables only the two add buttons, so every other flag
     * matches the initial state.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_OFFLINE = new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE) {{
        enableAddPatientButton = true;
        enableAddAndNewPatientButton = true;
    }};
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD = new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL) {{
        enableAddPatientButton = true;
        enableAddAndNewPatientButton = true;
    }};

    /**
     * Instance fields initialize in the order they are declared, and the ANYACQUISITION states
     * copy READYTOADD. They must stay below it.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION_DISABLED = new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL);
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION = new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD);

    private String ndhmHealthId;
    /**
     * NDHM tokens keyed by patient URI, read when a refreshed account arrives to decide whether to
     * open the health id card.
     */
    private final Map<Uri, String> ndhmPatientTokens = new HashMap<>();

    /**
     * Set to open the NDHM health id card once, after the next patient account refresh.
     */
    private boolean launchNDHMUponPatientAccountRefresh;
}
