package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.PersonRelationship;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMQRCodeResult;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PrescriberSelectionViewController;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase
{
    /**
     * Pairs the account and encounter being created, so the create-initiated event rules can
     * receive and return both together.
     */
    public static class InitiateCreatePatientAccountData
    {
        private final IPatientAccount.Default account;
        private final IPatientEncounter.Default encounter;

        public InitiateCreatePatientAccountData(IPatientAccount.Default account, IPatientEncounter.Default encounter)
        {
            this.account = account;
            this.encounter = encounter;
        }

        public IPatientAccount.Default getAccount()
        {
            return account;
        }

        public IPatientEncounter.Default getEncounter()
        {
            return encounter;
        }
    }

    /**
     * Shared across all instances. The flags set below are for edit mode and depend on nothing
     * about the user, so they can live here. Flags not set keep the no-arg constructor's defaults.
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
     * Each derived state copies its base through the copy constructor. The base must be fully
     * configured before it is copied, or the copy misses its flags. Keep each base's assignments
     * above the copies taken from it.
     */
    static
    {
        // This is the only shared state that sets acquireFromNetworkAvailabilityChecked. The
        // revert and update buttons are both hidden here.
        ACTIONS_CONTROL_STATE_DISABLED.acquireFromNetworkAvailabilityChecked = true;
        ACTIONS_CONTROL_STATE_DISABLED.showRevertButton = false;
        ACTIONS_CONTROL_STATE_DISABLED.showUpdateButton = false;

        // In the clean state the revert and update buttons are shown, but their enable flags are
        // left at the defaults.
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN.showRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN.showUpdateButton = true;

        // Copies CLEAN, so this state adds only the NDHM acquire button to CLEAN's flags.
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN);
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE.showAcquireFromNDHMButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN);
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE.showAcquirePatientButton = true;

        // Built from the link-via-handshake state rather than CLEAN, so it shows both the
        // acquire-patient and NDHM acquire buttons.
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE.
                                                                                                  showAcquireFromNDHMButton
                = true;

        // Dirty but not updateable: revert is enabled and update is shown but explicitly disabled.
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.showRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.enableRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.showUpdateButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.enableUpdateButton = false;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE.showAcquireFromNDHMButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE.showAcquirePatientButton = true;

        // Like the clean variant, this combined state stacks on the handshake state to carry both
        // acquire flags.
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE.
                                                                                                  showAcquireFromNDHMButton
                = true;

        // Differs from DIRTY only in enableUpdateButton being true. The three derived variants
        // below mirror the DIRTY ones.
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.showRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.enableRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.showUpdateButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.enableUpdateButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_NDHM_ACQUIRE.showAcquireFromNDHMButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE.showAcquirePatientButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE.
                                                                                                          showAcquireFromNDHMButton
                = true;
    }

    private IPerson acquiringPatientFrom;
    private int addPatientForIndex;
    private HandshakeResult handshakeResult;
    private IImage.Default profileImageForAddNew;
    private List<Triplet<IPatientEncounter.Reason, Uri, String>> latestReasonValues;
    private boolean launchNDHMUponPatientAccountRefresh;
    private String tempLastName;

    /**
     * These are boxed types, so each may be null until assigned. Unboxing the Integer or Boolean
     * while null throws.
     */
    private Integer registerNDHMHealthIDConsentPIN;
    private String registerNDHMHealthIDPassword;
    private String registerNDHMHealthIDMobileOTP;
    private String registerNDHMHealthIDTransactionId;
    private Boolean registerNDHMHealthIDForceRegistration;
    /**
     * Fixed for every instance; nothing can reassign it.
     */
    private final IdentifierType identifierType = IdentifierType.Aadhaar;
    /**
     * Holds one token per patient Uri. Putting a token for a Uri that is already present replaces
     * the earlier one.
     */
    private final Map<Uri, String> ndhmPatientTokens = new HashMap<>();
    private String ndhmHealthId;
    private NDHMQRCodeResult ndhmQRCodeResultForUpdate;
    public final RxConsumers consumers = new RxConsumers();
    /**
     * person() is the write side and creates the related person on the edited patient when
     * missing. personObservable() is the read side and never creates anything, so only editing
     * adds placeholders.
     */
    public final RelatedPersonObservablesAndConsumers spouseObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    IPerson.Default spouse = consumers.patient().getSpouse();

                    if (spouse == null)
                    {
                        // The new spouse is stored on the patient at once, so later calls return
                        // and mutate this same instance rather than a fresh one.
                        spouse = new IPatient.Default();
                        consumers.patient().setSpouse((IPatient.Default) spouse);
                    }

                    return spouse;
                }

                @Override
                Observable<Optional<? extends IPerson>> personObservable()
                {
                    // observables is read when this method runs, not when the field is
                    // initialized. It must not be called before the constructor assigns
                    // observables.
                    return observables.editingPatient().map(new Function<Optional<? extends IPatient>, Optional<? extends IPerson>>() {
                        @Override
                        public Optional<? extends IPerson> apply(Optional<? extends IPatient> patientOptional)
                              throws Exception
                        {
                            // The result is absent when there is no patient or the patient has no
                            // spouse.
                            return Optional.fromNullable(
                                  patientOptional.isPresent() ? patientOptional.get().getSpouse() : null);
                        }
                    });
                }
            };
    /**
     * Index 0 of the caregivers list. The list is created with room for two because caregiver2
     * uses index 1.
     */
    public final RelatedPersonObservablesAndConsumers caregiver1ObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    List<IPerson.Default> caregivers = consumers.patient().getCaregivers();

                    if (caregivers == null)
                    {
                        caregivers = new ArrayList<>(2);
                        consumers.patient().setCaregivers(caregivers);
                    }

                    // Adds a placeholder only when the list is empty, so an existing first
                    // caregiver is reused.
                    if (caregivers.isEmpty())
                    {
                        caregivers.add(new IPatient.Default());
                    }

                    return caregivers.get(0);
                }

                @Override
                Observable<Optional<? extends IPerson>> personObservable()
                {
                    return observables.editingPatient().map(new Function<Optional<? extends IPatient>, Optional<? extends IPerson>>() {
                        @Override
                        public Optional<? extends IPerson> apply(Optional<? extends IPatient> patientOptional)
                              throws Exception
                        {
                            if (!patientOptional.isPresent())
                            {
                                return Optional.absent();
                            }

                            List<? extends IPerson> caregivers = patientOptional.get().getCaregivers();

                            // Returns absent for a missing or empty list instead of letting get(0)
                            // throw.
                            if (Utils.isEmptyList(caregivers))
                            {
                                return Optional.absent();
                            }
                            else
                            {
                                return Optional.fromNullable(caregivers.get(0));
                            }
                        }
                    });
                }

                // A missing relationship is shown as Father. The default exists only in this
                // stream and is never written to the person.
                @Override
                public Observable<Optional<String>> relationship()
                {
                    return super.relationship().map(new Function<Optional<String>, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Optional<String> value)
                              throws Exception
                        {
                            if (value.isPresent())
                            {
                                return value;
                            }
                            else
                            {
                                return Optional.of(PersonRelationship.Father.getDisplayString(app));
                            }
                        }
                    });
                }
            };
    /**
     * Index 1 of the caregivers list, which is shared with caregiver1.
     */
    public final RelatedPersonObservablesAndConsumers caregiver2ObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    List<IPerson.Default> caregivers = consumers.patient().getCaregivers();

                    if (caregivers == null)
                    {
                        caregivers = new ArrayList<>(2);
                        consumers.patient().setCaregivers(caregivers);
                    }

                    // Pads the list to two entries. If the list was empty, writing the second
                    // caregiver also inserts an empty first caregiver. For example, [] becomes
                    // [empty, empty] and index 1 is returned.
                    while (caregivers.size() < 2)
                    {
                        caregivers.add(new IPatient.Default());
                    }

                    return caregivers.get(1);
                }

                @Override
                Observable<Optional<? extends IPerson>> personObservable()
                {
                    return observables.editingPatient().map(new Function<Optional<? extends IPatient>, Optional<? extends IPerson>>() {
                        @Override
                        public Optional<? extends IPerson> apply(Optional<? extends IPatient> patientOptional)
                              throws Exception
                        {
                            if (!patientOptional.isPresent())
                            {
                                return Optional.absent();
                            }

                            List<? extends IPerson> caregivers = patientOptional.get().getCaregivers();

                            // The size check guards get(1). A list holding only one caregiver
                            // reads as absent here.
                            if (Utils.isEmptyList(caregivers) || caregivers.size() < 2)
                            {
                                return Optional.absent();
                            }
                            else
                            {
                                return Optional.fromNullable(caregivers.get(1));
                            }
                        }
                    });
                }

                @Override
                public Observable<Optional<String>> relationship()
                {
                    // A missing relationship is shown as Mother, with the same display-only
                    // default as caregiver1.
                    return super.relationship().map(new Function<Optional<String>, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Optional<String> value)
                              throws Exception
                        {
                            if (value.isPresent())
                            {
                                return value;
                            }
                            else
                            {
                                return Optional.of(PersonRelationship.Mother.getDisplayString(app));
                            }
                        }
                    });
                }
            };
    /**
     * Follows the same rules as caregiver1, but for the emergency contacts list and with no
     * relationship default.
     */
    public final RelatedPersonObservablesAndConsumers emergencyContact1ObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    List<IPerson.Default> emergencyContacts = consumers.patient().getEmergencyContacts();

                    if (emergencyContacts == null)
                    {
                        emergencyContacts = new ArrayList<>(2);
                        consumers.patient().setEmergencyContacts(emergencyContacts);
                    }

                    if (emergencyContacts.isEmpty())
                    {
                        emergencyContacts.add(new IPatient.Default());
                    }

                    return emergencyContacts.get(0);
                }

                @Override
                Observable<Optional<? extends IPerson>> personObservable()
                {
                    return observables.editingPatient().map(new Function<Optional<? extends IPatient>, Optional<? extends IPerson>>() {
                        @Override
                        public Optional<? extends IPerson> apply(Optional<? extends IPatient> patientOptional)
                              throws Exception
                        {
                            if (!patientOptional.isPresent())
                            {
                                return Optional.absent();
                            }

                            List<? extends IPerson> emergencyContacts = patientOptional.get().getEmergencyContacts();

                            if (Utils.isEmptyList(emergencyContacts))
                            {
                                return Optional.absent();
                            }
                            else
                            {
                                return Optional.fromNullable(emergencyContacts.get(0));
                            }
                        }
                    });
                }
            };
    /**
     * Follows the same rules as caregiver2: writing pads the emergency contacts to two entries,
     * and reading needs at least two.
     */
    public final RelatedPersonObservablesAndConsumers emergencyContact2ObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    List<IPerson.Default> emergencyContacts = consumers.patient().getEmergencyContacts();

                    if (emergencyContacts == null)
                    {
                        emergencyContacts = new ArrayList<>(2);
                        consumers.patient().setEmergencyContacts(emergencyContacts);
                    }

                    while (emergencyContacts.size() < 2)
                    {
                        emergencyContacts.add(new IPatient.Default());
                    }

                    return emergencyContacts.get(1);
                }

                @Override
                Observable<Optional<? extends IPerson>> personObservable()
                {
                    return observables.editingPatient().map(new Function<Optional<? extends IPatient>, Optional<? extends IPerson>>() {
                        @Override
                        public Optional<? extends IPerson> apply(Optional<? extends IPatient> patientOptional)
                              throws Exception
                        {
                            if (!patientOptional.isPresent())
                            {
                                return Optional.absent();
                            }

                            List<? extends IPerson> emergencyContacts = patientOptional.get().getEmergencyContacts();

                            if (Utils.isEmptyList(emergencyContacts) || emergencyContacts.size() < 2)
                            {
                                return Optional.absent();
                            }
                            else
                            {
                                return Optional.fromNullable(emergencyContacts.get(1));
                            }
                        }
                    });
                }
            };

    /**
     * These are instance fields, not static, because they read the authenticated user and medical
     * business. They are evaluated once at construction, so later changes to either are not
     * reflected. The anonymous subclasses exist only to run these initializer blocks.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE =
            new ActionsControlState() {
                {
                    showAddPatientButton = true;
                    showAddAndNewPatientButton = true;
                    // The Start New Visit checkbox is shown only when the user may begin
                    // encounters.
                    showStartNewVisitCheckbox = UserHelper.canBeginPatientEncounters(authenticatedUser);
                }
            };
    /**
     * Instance initializers run in declaration order. Each state must be declared below the state
     * it copies, or it would copy a null.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE) {
                {
                    showAcquirePatientButton = true;
                    allowAcquireFromNetwork = true;
                    // The NDHM acquire button follows the business setting. It is absent from the
                    // offline states.
                    showAcquireFromNDHMButton = authenticatedUserMedicalBusiness.isNDHMSupported();
                }
            };

    /**
     * The offline states never get the acquire-patient button or network acquisition, because they
     * derive only from INITIAL_OFFLINE.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_OFFLINE =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE) {
                {
                    enableAddPatientButton = true;
                    enableAddAndNewPatientButton = true;
                }
            };

    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL) {
                {
                    enableAddPatientButton = true;
                    enableAddAndNewPatientButton = true;
                }
            };

    /**
     * This is a plain copy of INITIAL, so despite the READYTOADD name the add buttons stay
     * disabled. It is a separate instance with equal flags.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION_DISABLED =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL);

    /**
     * This is a plain copy of READYTOADD, a separate instance with the same flags.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD);

    private final String userCountry;
    private final Pair<List<String>, List<String>> allowedLanguages;

    private final boolean alwaysShowAdvancedEncounterForm;

    private final UserService userService;
    private final PatientService patientService;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final EventRuleApplicationHelper eventRuleApplicationHelper;
    private final NDHMHelper ndhmHelper;

    public final Observables observables;
    public final EncounterLocationsViewController encounterLocationsViewController;

    private final List<IMedicalBusiness> medicalBusinessList;

    public final PrescriberSelectionViewController prescriberSelectionViewController;
    public final PatientAccountRecordNumberViewController recordNumberViewController;
    private final GlobalFormSpinnerData spinnerData;

    /**
     * Input and output share one type so the rules can pass the data through or replace it. As a
     * Maybe, the result may complete without a value.
     */
    private final MaybeTransformer<InitiateCreatePatientAccountData, InitiateCreatePatientAccountData>
          applyPatientAccountCreateInitiatedEventRules;
}
