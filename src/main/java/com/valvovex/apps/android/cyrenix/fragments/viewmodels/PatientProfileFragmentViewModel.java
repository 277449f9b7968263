/*
 * Edits one patient account at a time: either an existing account received through
 * setControlObservables, or a new one started by an add signal, with an optional first encounter.
 * The view pushes edits through the Consumer fields of RxConsumers and of the
 * RelatedPersonObservablesAndConsumers instances. These mutate the account held in
 * Observables.editingPatientAccount and call updateDirty. The view reads values back from the
 * getters of Observables, whose init method folds the subjects into one LayoutState stream,
 * including a choice among shared ActionsControlState instances. Saving goes through
 * savePatientAccount, which updates an existing account or, via addNewPatient, creates or acquires
 * one by manual entry, scanned handshake, NDHM health ID or network pick, optionally starting a
 * first encounter under the event rules. The constructor keeps a fixed order: Observables first,
 * then the view controllers that subscribe to it, then Observables.init.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.BarCodeScannerActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.NameParser;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.BloodGroup;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.models.PersonRelationship;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.InvalidatableSingleCache;
import com.valvovex.apps.android.cyrenix.common.reactivex.LateBindingSingle;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.rules.source.SimpleModelSource;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.HandshakeTokenHelper;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelpers;
import com.valvovex.apps.android.cyrenix.helpers.NDHMQRCodeResult;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PrescriberSelectionViewController;
import com.valvovex.client.rest.Entity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Holds the allowed languages and builds the value types the patient profile screen renders. Only
 * getValue1() of allowedLanguages is read here.
 *
 * View model behind the patient profile screen. It edits one patient account, either new or
 * existing, plus its current encounter. The edits are driven through the consumers in RxConsumers.
 */
public class PatientProfileFragmentViewModel extends FragmentViewModelBase
{

    /**
     * Pairs the account and encounter being created, so the create-initiated event rules can
     * receive and return both together.
     *
     * Carries an account and an encounter together. Neither value is checked for null.
     */
    public static class InitiateCreatePatientAccountData
    {

        /**
         * Both fields are set once by the constructor and never reassigned. Besides the getters,
         * initiateAddNewPatient's subscriber reads them directly, as the outer class may, to seed
         * editingPatientAccount and editingPatientEncounter after the create-initiated rules have
         * run.
         */
        private final IPatientAccount.Default account;
        private final IPatientEncounter.Default encounter;

        /**
         * Stores the two references as given, so the event rules and the later editing code work
         * on the same account and encounter objects.
         */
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
     *
     * States are compared by reference (for example state ==
     * ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL), so each constant must stay a distinct, shared
     * instance.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_DISABLED = new ActionsControlState();
    /**
     * Base of the CLEAN family. The static block makes its revert and update buttons visible, but
     * both enable flags keep their default false, so a form without edits shows the buttons
     * without offering either action.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN = new ActionsControlState();
    /**
     * Base of the DIRTY family: revert is enabled and update is disabled. The actions stream in
     * init picks it when an existing account was edited but validateForm fails or a record number
     * validation is still running.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY = new ActionsControlState();
    /**
     * Same visible buttons as DIRTY, but with update enabled too. It is chosen for an edited
     * existing account that passes validateForm while no record number validation is in progress.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE = new ActionsControlState();
    /**
     * The WITH variants are final yet left unassigned here; the static block gives each one a
     * value as a copy of its base plus one or two extra show flags. The copy must be taken after
     * the base flags are set, which the block's statement order guarantees.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE;
    /**
     * The LINK_VIA_HANDSHAKE variants add the acquire-patient button. init picks them when
     * needsLinkViaHandshake is true, which needs a connected service and a patient the helper does
     * not report as a linked patient user.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE;
    /**
     * Carries both extras: it is copied from the handshake variant and then gets
     * showAcquireFromNDHMButton, so revert, update, acquire-patient and NDHM buttons are all
     * visible.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE;
    /**
     * The DIRTY_UPDATEABLE family mirrors the CLEAN and DIRTY families member for member. init's
     * nested ternaries choose inside a family by needsLinkViaHandshake first and needsNDHMAcquire
     * second.
     */
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_NDHM_ACQUIRE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE;
    private static final ActionsControlState ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE;

    /**
     * Runs once when the class loads, before any instance exists. Only states that depend on
     * nothing about the user can be built here; the ADDPATIENT states read authenticatedUser and
     * the user's medical business, so they are instance fields further down.
     */
    static
    {
        // The two false assignments below restate the defaults. This flag is the one that makes
        // DISABLED differ from a fresh all-false state, so its hashCode is 31 rather than 0 and
        // the hash-based distinctUntilChanged in init can tell the two apart.
        ACTIONS_CONTROL_STATE_DISABLED.acquireFromNetworkAvailabilityChecked = true;
        ACTIONS_CONTROL_STATE_DISABLED.showRevertButton = false;
        ACTIONS_CONTROL_STATE_DISABLED.showUpdateButton = false;

        // Visible only: enableRevertButton and enableUpdateButton stay false.
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN.showRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN.showUpdateButton = true;

        // The copy constructor copies all fifteen flags, so each variant inherits every flag of
        // its base and differs only by what is set on the next line. Changing a base after this
        // point would not reach the copies.
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN);
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_NDHM_ACQUIRE.showAcquireFromNDHMButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN);
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE.showAcquirePatientButton = true;

        // Copied from the handshake variant rather than from CLEAN, so it keeps
        // showAcquirePatientButton and adds the NDHM button on top.
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_CLEAN_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE.
                                                                                                  showAcquireFromNDHMButton
                = true;

        // Revert is enabled so the edits can be discarded. enableUpdateButton = false restates the
        // default and keeps update off until the form validates.
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.showRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.enableRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.showUpdateButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY.enableUpdateButton = false;

        // Same derivation pattern as the CLEAN family, applied to DIRTY; each copy here gets the
        // DIRTY enable flags set just above.
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_NDHM_ACQUIRE.showAcquireFromNDHMButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE.showAcquirePatientButton = true;

        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE =
                new ActionsControlState(ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE);
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_WITH_LINK_VIA_HANDSHAKE_AND_NDHM_ACQUIRE.
                                                                                                  showAcquireFromNDHMButton
                = true;

        // Like DIRTY except that update is enabled as well, which is the only enable flag that
        // separates the two states.
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.showRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.enableRevertButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.showUpdateButton = true;
        ACTIONS_CONTROL_STATE_EDITPATIENT_DIRTY_UPDATEABLE.enableUpdateButton = true;

        // The UPDATEABLE variants are built last because they copy DIRTY_UPDATEABLE, whose flags
        // are set in the four lines above.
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

    /**
     * Person chosen together with a network account in applyAcquiredNetworkPatientAccount.
     * patientAcquisitionSourceText reads its name for the NETWORK caption. completeAddNewPatient
     * and initiateAddNewPatient set it back to null.
     */
    private IPerson acquiringPatientFrom;

    /**
     * Index into medicalBusinessList, or AdapterView.INVALID_POSITION when no business is
     * selected.
     *
     * Read when medicalBusinessNamesAndSelection() is built and again on each add-patient-for
     * refresh signal.
     */
    private int addPatientForIndex;

    /**
     * Set only while adding a patient from a scanned code. addNewPatient reads its requester URI
     * and token for HANDSHAKE and its ndhmQRCodeResult for NDHM. clearNDHMHealthIDEntryMode checks
     * it to restore that source after manual entry is left.
     */
    private HandshakeResult handshakeResult;

    /**
     * Photo taken before the new account exists. preparePatientAccountForAdd copies it into the
     * large thumbnail at save time. It is reset whenever an add flow starts or ends, so a photo
     * never carries over to the next new patient.
     */
    private IImage.Default profileImageForAddNew;

    /**
     * Last reason list computed by encounterReasonsAndSelection. setEncounterReason passes it to
     * EncounterHelper to map the chosen text back to a reason, so it stays null until that
     * observable has emitted once.
     */
    private List<Triplet<IPatientEncounter.Reason, Uri, String>> latestReasonValues;

    /**
     * One-shot flag set when a save returns an NDHM token. The patientAccountObservable subscriber
     * in init opens the health ID card if the refreshed patient has a stored token, then clears
     * the flag in either case.
     */
    private boolean launchNDHMUponPatientAccountRefresh;

    /**
     * Last name that NameParser guessed from the typed first name. validateForm accepts a blank
     * family name while this is non-null; the family name itself is never written from it.
     */
    private String tempLastName;

    /**
     * These five hold what the OTP dialog collected, plus the force-registration choice, and they
     * are replayed to the service on the next NDHM acquire or attach call.
     * clearNDHMHealthIDEntryMode and setNDHMHealthId reset all five to null, so a different health
     * ID starts a fresh exchange.
     */
    private Integer registerNDHMHealthIDConsentPIN;
    private String registerNDHMHealthIDPassword;
    private String registerNDHMHealthIDMobileOTP;
    private String registerNDHMHealthIDTransactionId;
    private Boolean registerNDHMHealthIDForceRegistration;

    /**
     * Fixed for every instance; nothing can reassign it.
     *
     * The type given to every identifier added through setIdentifier.
     *
     * Identifier type used when the patient has no identifier of that type yet.
     *
     * Fixed identifier type, used both to look up the identifier and as the fallback for its
     * label.
     */
    private final IdentifierType identifierType = IdentifierType.Aadhaar;

    /**
     * Holds one token per patient Uri. Putting a token for a Uri that is already present replaces
     * the earlier one.
     *
     * Filled only by the NDHM paths, and only when the service returns a token.
     *
     * NDHM tokens keyed by patient URI, read when a refreshed account arrives to decide whether to
     * open the health id card.
     */
    private final Map<Uri, String> ndhmPatientTokens = new HashMap<>();
    /**
     * Health ID typed in manual entry mode. When non-null, savePatientAccount and addNewPatient
     * (for NDHM_MANUAL) add it as an NDHM_HID identifier. While it is blank, the ANYACQUISITION
     * state for NDHM_MANUAL stays disabled.
     */
    private String ndhmHealthId;

    /**
     * Scanned NDHM result waiting to be attached to an existing account. savePatientAccount
     * applies its ids when no typed health ID is present. It also makes
     * consumeAcquirePatientFromNDHMRequest ask before switching to manual entry.
     */
    private NDHMQRCodeResult ndhmQRCodeResultForUpdate;
    /**
     * Field initialisers run in declaration order. The related-person instances below only call
     * consumers.patient() inside their methods, so consumers need only exist by the time the view
     * pushes a value.
     */
    public final RxConsumers consumers = new RxConsumers();

    /**
     * person() creates and attaches an empty spouse on first write, so typing into any spouse
     * field builds the spouse object. personObservable() only reads, giving absent when the
     * patient has no spouse.
     */
    public final RelatedPersonObservablesAndConsumers spouseObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    // consumers.patient() itself creates a patient when the editing account has
                    // none, so this call never sees a null patient.
                    IPerson.Default spouse = consumers.patient().getSpouse();

                    if (spouse == null)
                    {
                        // Created as an IPatient.Default because setSpouse takes that type, even
                        // though the section only needs IPerson.Default.
                        spouse = new IPatient.Default();
                        consumers.patient().setSpouse((IPatient.Default) spouse);
                    }

                    return spouse;
                }

                @Override
                Observable<Optional<? extends IPerson>> personObservable()
                {
                    // Each call builds a new map over editingPatient(), so every bound field
                    // subscribes on its own and gets the current spouse replayed from the
                    // behaviour subject.
                    return observables.editingPatient().map(new Function<Optional<? extends IPatient>, Optional<? extends IPerson>>() {
                        @Override
                        public Optional<? extends IPerson> apply(Optional<? extends IPatient> patientOptional)
                              throws Exception
                        {
                            return Optional.fromNullable(
                                  patientOptional.isPresent() ? patientOptional.get().getSpouse() : null);
                        }
                    });
                }
            };

    /**
     * Caregiver slot 0. person() creates the list with room for two and adds an entry only when
     * the list is empty, so an existing second caregiver is left in place.
     */
    public final RelatedPersonObservablesAndConsumers caregiver1ObservablesAndConsumers =
            new RelatedPersonObservablesAndConsumers() {
                @Override
                IPerson.Default person()
                {
                    List<IPerson.Default> caregivers = consumers.patient().getCaregivers();

                    if (caregivers == null)
                    {
                        // The new list is attached to the patient before it is used, so the entry
                        // added next lands in the patient's own list.
                        caregivers = new ArrayList<>(2);
                        consumers.patient().setCaregivers(caregivers);
                    }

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
                            // An absent patient, a null or empty list, or a null first entry all
                            // give absent, so the fields show blank.
                            if (!patientOptional.isPresent())
                            {
                                return Optional.absent();
                            }

                            List<? extends IPerson> caregivers = patientOptional.get().getCaregivers();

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

                // Falls back to the Father display string when neither a relationship nor a custom
                // one is stored. The default is only shown; it is not written into the person.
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
     * Caregiver slot 1. The while loop pads the list up to two entries, so writing to caregiver 2
     * first also creates an empty caregiver 1.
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

                    // Example: an empty list gets two new entries and index 1 is returned; a list
                    // with one entry gets one more.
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

                            // A list that holds only caregiver 1 reads as absent for this slot,
                            // because of the size() < 2 check.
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

                // Same fallback idea as caregiver 1, using the Mother display string, and again
                // only for display.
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
                                return Optional.of(PersonRelationship.Mother.getDisplayString(app));
                            }
                        }
                    });
                }
            };

    /**
     * Same slot scheme as caregiver 1, but over the emergency contact list and with no default
     * relationship.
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
     * Slot 1 of the emergency contacts. Writing here first pads the list so contact 1 also exists
     * as an empty entry.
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

                    // Pads to exactly two entries. Example: size 0 adds two; size 1 adds one.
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
     * Instance field rather than static, because canBeginPatientEncounters reads this view model's
     * authenticatedUser. The anonymous subclass's initialiser block sets its flags after the
     * no-arg constructor has left every flag false.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE =
            new ActionsControlState() {
                {
                    showAddPatientButton = true;
                    showAddAndNewPatientButton = true;
                    // Evaluated once while the view model is built. A later change to the user's
                    // permissions does not reach this flag.
                    showStartNewVisitCheckbox = UserHelper.canBeginPatientEncounters(authenticatedUser);
                }
            };

    /**
     * Copies the offline state and adds the online-only acquisition options. It is the one state
     * whose showAcquireFromNetworkButton is later filled in, in place, by the switchMap in init.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE) {
                {
                    showAcquirePatientButton = true;
                    allowAcquireFromNetwork = true;
                    // Reads the authenticated user's own medical business once, not the business
                    // picked in the add-for spinner.
                    showAcquireFromNDHMButton = authenticatedUserMedicalBusiness.isNDHMSupported();
                }
            };

    /**
     * The offline states never get the acquire-patient button or network acquisition, because they
     * derive only from INITIAL_OFFLINE.
     *
     * Copies the offline initial state and enables only the two add buttons, so every other flag
     * matches the initial state.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_OFFLINE =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE) {
                {
                    enableAddPatientButton = true;
                    enableAddAndNewPatientButton = true;
                }
            };

    /**
     * A copy of INITIAL taken while fields are initialised, before init runs. The network button
     * value that init later writes into INITIAL therefore does not reach this copy or the
     * ANYACQUISITION copies taken from it.
     */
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
     *
     * Instance fields initialize in the order they are declared, and the ANYACQUISITION states
     * copy READYTOADD. They must stay below it.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION_DISABLED =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL);

    /**
     * A plain ActionsControlState copy, so its class differs from READYTOADD's anonymous subclass.
     * equals checks getClass and treats the two as unequal, while hashCode, which the layout
     * stream uses, is the same for both.
     */
    private final ActionsControlState ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION =
            new ActionsControlState(ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD);

    /**
     * Country from preferences, read once in the constructor and used to choose the allowed
     * languages.
     */
    private final String userCountry;

    /**
     * Parallel lists: getValue0 holds locale strings and getValue1 their display names at the same
     * positions. Because GlobalFormSpinnerData puts a blank first, spinner index i maps to
     * getValue0().get(i - 1).
     */
    private final Pair<List<String>, List<String>> allowedLanguages;

    /**
     * Boolean resource. When true, the encounter form profile is always an ADVANCED one, whatever
     * the advanced toggle says.
     */
    private final boolean alwaysShowAdvancedEncounterForm;

    /**
     * Copied out of commonInjectables in the constructor; ndhmHelper arrives separately through
     * the Factory.
     */
    private final UserService userService;
    private final PatientService patientService;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;
    private final EventRuleApplicationHelper eventRuleApplicationHelper;
    private final NDHMHelper ndhmHelper;

    /**
     * Created first in the constructor, because the view controllers below subscribe to its
     * subjects.
     */
    public final Observables observables;
    /**
     * Fed a view of editingPatientEncounter. setEncounterType calls its onEncounterTypeChanged
     * after resetting the encounter's locations.
     */
    public final EncounterLocationsViewController encounterLocationsViewController;

    /**
     * Businesses in which the user may create patient accounts. addPatientForIndex points into
     * this list; with one business or none, the add-for selector stays hidden.
     */
    private final List<IMedicalBusiness> medicalBusinessList;

    /**
     * Supplies the prescriber that addNewPatient puts on the first encounter when the user is not
     * a prescriber.
     */
    public final PrescriberSelectionViewController prescriberSelectionViewController;
    /**
     * Owns the record number field, its validation and whether it is managed or editable; the
     * editing account's record number is kept in step with it.
     */
    public final PatientAccountRecordNumberViewController recordNumberViewController;
    /**
     * Built once in the constructor and re-emitted unchanged by Observables.spinnerData().
     */
    private final GlobalFormSpinnerData spinnerData;

    /**
     * Built at the end of the constructor from cachedEventRuleProcessor, whose processor is bound
     * in setControlObservables. initiateAddNewPatient runs both new objects through it before
     * entering add mode.
     */
    private final MaybeTransformer<InitiateCreatePatientAccountData, InitiateCreatePatientAccountData>
          applyPatientAccountCreateInitiatedEventRules;

    /**
     * addNewPatient picks its acquisition path from this value. MANUALENTRY and an absent value
     * both create a new account.
     *
     * Records how a new patient's details were obtained. NDHM_MANUAL is set when the user switches
     * to typing an NDHM health ID.
     *
     * NDHM_MANUAL has no caption of its own in patientAcquisitionSourceText().
     */
    public enum AcquisitionSource {
        MANUALENTRY,
        /**
         * Set by applyHandshakeResult for a scanned code without NDHM data. addNewPatient then
         * acquires through the scanned requester and token instead of sending the form.
         */
        HANDSHAKE,
        /**
         * Set when a scanned code parses as an NDHM result. addNewPatient applies the code's ids
         * to the patient and calls the NDHM acquire service.
         */
        NDHM,
        NDHM_MANUAL,
        /**
         * Set by applyAcquiredNetworkPatientAccount. With this source the profile shows
         * BASIC_ALLOW_RECORD_NO_ONLY, and the actions state skips the canUpdate check on the
         * editing copy.
         */
        NETWORK
    }

    /**
     * Private, so the Factory below is the only way to build it. Order matters: observables is
     * created first, the controllers subscribe to it, observables.init then wires the layout using
     * those controllers, and the rules transformer is built last.
     */
    private PatientProfileFragmentViewModel(ViewModelCommonInjectables commonInjectables, NDHMHelper ndhmHelper) {
        super(commonInjectables);

        userCountry = PreferencesHelper.getCountry(commonInjectables.environments, app);
        // Both lists depend on the country read on the line above, so the order of these two lines
        // is fixed.
        allowedLanguages = LocalesHelper.getLocaleTagAndLanguageDisplayStringsAsSeparateLists(userCountry, app);
        alwaysShowAdvancedEncounterForm = app.getResources().getBoolean(R.bool.my_patients_always_show_advanced_encounter_form);

        userService = commonInjectables.userService;
        patientService = commonInjectables.patientService;
        cachedMedicalBusinessDataContainer = commonInjectables.cachedMedicalBusinessDataContainer;
        serviceModelWrapperFactory = commonInjectables.serviceModelWrapperFactory;
        eventRuleApplicationHelper = commonInjectables.eventRuleApplicationHelper;
        this.ndhmHelper = ndhmHelper;

        observables = new Observables();

        // Present encounters are wrapped so the controller sees their locations through
        // EncounterLocationsAware; an absent encounter stays absent.
        encounterLocationsViewController =
                new EncounterLocationsViewController(
                        observables.editingPatientEncounter.map(o -> {
                            if(!o.isPresent()) return Optional.absent();
                            else return Optional.of(new EncounterLocationsAware.IPatientEncounterEncounterLocationsAware(o.get()));
                        }),
                        cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset(),
                        Observable.just(false),
                        app);
        // Registered so the controller is disposed together with the view model.
        addDisposable(encounterLocationsViewController);


        // Filtered to the businesses that allow creating patient accounts;
        // getTargetMedicalBusiness picks from this list.
        medicalBusinessList = UserHelper.getMedicalBusinessListWithFilter(authenticatedUser, UserHelper.FUNCTION_MEDICALBUSINESS_CANCREATEPATIENTACCOUNTS);

        // The first argument emits one signal the first time an add flow has start-new-visit on:
        // the flatMap yields false outside an add flow, the filter keeps only true, and take(1)
        // ends the stream. The third argument emits the target business URI at once and again on
        // each refreshPrescribersSignals, so the list follows the add-for choice.
        prescriberSelectionViewController =
                new PrescriberSelectionViewController(
                        observables.isAddingNewPatient
                                .flatMap(newPatient -> !newPatient ? Observable.just(false) : observables.isStartNewVisitWithAddPatient)
                                .filter(RxUtils.PREDICATE_TRUE)
                                .take(1)
                                .firstElement()
                                .map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL),
                        Observable.just(false),
                        Observable.just(RxUtils.SIGNAL).concatWith(observables.refreshPrescribersSignals).map(o -> getTargetMedicalBusiness().getURI()),
                        null,
                        medicalBusinessService,
                        clientService,
                        app);
        addDisposable(prescriberSelectionViewController);

        // Created after observables, and registered for disposal like the other controllers.
        recordNumberViewController = new PatientAccountRecordNumberViewController(app, patientService);
        addDisposable(recordNumberViewController);
        // Each validated number, with absent mapped to an empty string, goes through
        // consumers.setRecordNumber. That setter ignores it when the field is not editable or the
        // value is unchanged.
        addDisposable(recordNumberViewController.validatedRecordNumber()
                .map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT)
                .doOnNext(consumers.setRecordNumber)
                .subscribe());
        // Each new editing account pushes its record number into the controller with the second
        // argument false, unlike the true used after acquisitions and business changes. It also
        // refreshes the managed and editable flags.
        addDisposable(
                observables.editingPatientAccount
                        .subscribe(optAccount -> {
                            if(optAccount.isPresent()) {
                                recordNumberViewController.setRecordNumber(optAccount.get().getRecordNumber(), false);
                            } else {
                                recordNumberViewController.setRecordNumber(null, false);
                            }
                            // isRecordNumberManaged depends on the add mode and the target
                            // business's pattern, so it is recomputed for every account that
                            // arrives.
                            recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());
                            recordNumberViewController.setRecordNumberEditable(isRecordNumberEditable());
                        }));

        // GlobalFormSpinnerData reads allowedLanguages, so it must be created after that field is
        // set.
        spinnerData = new GlobalFormSpinnerData();

        // init builds the layout stream from recordNumberViewController and
        // encounterLocationsViewController, so it runs only after both exist.
        observables.init();

        // Uses observables.cachedEventRuleProcessor, so observables must already exist.
        applyPatientAccountCreateInitiatedEventRules = eventRuleApplicationHelper.createApplyPatientAccountCreateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor);
    }

    /**
     * Completes each related-person refreshNameSignals subject, so the name getters built with
     * mergeWith can finish. The subjects in Observables are handed to registerSubject instead.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        spouseObservablesAndConsumers.clear();
        caregiver1ObservablesAndConsumers.clear();
        caregiver2ObservablesAndConsumers.clear();
        emergencyContact1ObservablesAndConsumers.clear();
        emergencyContact2ObservablesAndConsumers.clear();
    }

    //region Session Data Members
        public String getUserCountry() {
            return userCountry;
        }

    //endregion

    //region Public Methods
        public void setControlObservables(Observable<Optional<IPatientAccount>> acquiredNetworkPatientAccounts,
                                          Observable<Object> addNewPatientSignals,
                                          Observable<Object> abortAddNewPatientSignals,
                                          Single<EventRuleProcessor> eventRuleProcessor,
                                          Observable<Boolean> shown) {
            // Each emission restarts editing on that account, or on a blank form when it is
            // absent.
            addDisposable(
                    acquiredNetworkPatientAccounts.subscribe(this::initiateEditExistingPatient)
            );

            // Each signal starts a fresh add flow, which first runs the create-initiated event
            // rules.
            addDisposable(
                    addNewPatientSignals.subscribe(o -> initiateAddNewPatient())
            );

            // Clears the add state and shows a blank form in edit mode.
            addDisposable(
                    abortAddNewPatientSignals.subscribe(o -> abortAddNewPatient())
            );

            // cachedEventRuleProcessor caches whatever this binding yields, so one processor
            // serves every rule step of this view model.
            addDisposable(
                    observables.eventRuleProcessor.bindTo(eventRuleProcessor)
            );

            // Hiding the screen closes the keyboard and resets the advanced toggle. The shown
            // value also gates layoutState(), so no layout is emitted while the screen is hidden.
            addDisposable(
                    shown
                            .subscribe(s -> {
                                if(!s) hideSoftKeyboard();

                                observables.shown.onNext(s);

                                // Emits false only when the toggle was on, which avoids a needless
                                // layout recomputation on each hide.
                                if(!s && Utils.defaultValue(observables.isAdvancedView.getValue(), false))
                                    observables.isAdvancedView.onNext(false);
                            })
            );
        }

    //endregion
        private Maybe<Pair<IPatientAccount, Boolean>> addNewPatient() {
            // The business is resolved once, so every branch creates or acquires for the same
            // target even if the selection changes while dialogs are open. The Boolean in the
            // result is true when the account carries an encounter, either from the service or
            // started here, and false when no visit was started.
            IMedicalBusiness targetMedicalBusiness = getTargetMedicalBusiness();

            // editingPatientAccount always holds a value, since every writer uses Optional.of, so
            // an absent value is treated as a programming error.
            IPatientAccount.Default primaryAccount = observables.editingPatientAccount.getValue().orNull();
            if(primaryAccount == null) throw new IllegalStateException("editingPatientAccount is unexpectedly null");

            // Null means no source was recorded and falls through to the manual-create branch
            // below, like MANUALENTRY.
            AcquisitionSource acquisitionSource = observables.newPatientAcquisitionSource.getValue().orNull();

            Maybe<IPatientAccount> addAccountMaybe;

            // The form contents are not sent on this path: the service builds the account from the
            // scanned requester and token. flatMapMaybe widens the Single so all branches share
            // one type.
            if (acquisitionSource == AcquisitionSource.HANDSHAKE) {
                addAccountMaybe = patientService.acquirePatientFromHandshake(targetMedicalBusiness, handshakeResult.requesterUri, handshakeResult.tokenValue)
                        .flatMapMaybe(Maybe::just);
            } else if (acquisitionSource == AcquisitionSource.NDHM || acquisitionSource == AcquisitionSource.NDHM_MANUAL) {
                // Applies the photo and the spouse and caregiver trimming before the ids are
                // added, so the NDHM request carries the same shape as a manual create.
                preparePatientAccountForAdd(primaryAccount);

                IPatient.Default patient = (IPatient.Default) primaryAccount.getPatient();

                // A typed health ID becomes one NDHM_HID identifier; a scanned code lets
                // ndhmHelper apply its ids instead.
                if (acquisitionSource == AcquisitionSource.NDHM_MANUAL) {
                    patient.addIdentifier(new IPerson.Identifier(ndhmHealthId, IdentifierType.NDHM_HID));
                } else {
                    ndhmHelper.applyIdsToPatient(handshakeResult.ndhmQRCodeResult, patient);
                }

                // Checked after the identifiers have been added, so going offline leaves them on
                // the editing patient while the flow ends with an error message.
                if (!clientService.isConnected()) {
                    return Maybe.error(new Exception(app.getString(R.string.text_patient_acquisition_ndhm_offline_not_supported)));
                } else {
                    // Sends the stored OTP, transaction ID, force flag, password and PIN, which
                    // are all null on a first attempt. The two onErrorResumeNext steps below turn
                    // the service's NDHM exceptions into dialogs and retries.
                    addAccountMaybe = patientService.acquirePatientUsingNDHMHealthId(
                            targetMedicalBusiness,
                            primaryAccount,
                            registerNDHMHealthIDMobileOTP,
                            registerNDHMHealthIDTransactionId,
                            registerNDHMHealthIDForceRegistration,
                            registerNDHMHealthIDPassword,
                            registerNDHMHealthIDConsentPIN)
                            .toMaybe()
                            .onErrorResumeNext(throwable -> {
                                // Any other error passes through to the next handler unchanged.
                                if (!(throwable instanceof PatientService.NDHMMobileOTPHasAssociatedHealthIDException))
                                    return Maybe.error(throwable);

                                // The first callback runs when the user takes the existing health
                                // ID: it clears the force flag and retries with no extras. The
                                // second forces registration of a new one.
                                return handleNDHMMobileOTPHasAssociatedHealthIDException(
                                        (PatientService.NDHMMobileOTPHasAssociatedHealthIDException) throwable,
                                        patient,
                                        () -> {
                                            // The field is cleared, and the call sends nulls for
                                            // every NDHM extra.
                                            registerNDHMHealthIDForceRegistration = null;
                                            return patientService
                                                    .acquirePatientUsingNDHMHealthId(
                                                            targetMedicalBusiness,
                                                            primaryAccount,
                                                            null,
                                                            null,
                                                            null,
                                                            null,
                                                            null);
                                        },
                                        () -> {
                                            // The field is set to true so a later OTP round
                                            // repeats the forced registration.
                                            registerNDHMHealthIDForceRegistration = true;
                                            return patientService
                                                    .acquirePatientUsingNDHMHealthId(
                                                            targetMedicalBusiness,
                                                            primaryAccount,
                                                            null,
                                                            null,
                                                            registerNDHMHealthIDForceRegistration,
                                                            null,
                                                            null);
                                        });
                            })
                            .onErrorResumeNext(throwable -> {
                                // Placed after the health-ID handler, so an OTP-required error
                                // raised by one of that handler's retries is caught here too.
                                if (!(throwable instanceof PatientService.NDHMMobileOTPRequiredException))
                                    return Maybe.error(throwable);

                                return handleNDHMMobileOTPRequiredException(
                                        (PatientService.NDHMMobileOTPRequiredException) throwable,
                                        (result, transactionId) -> {
                                            // The entered values are stored before the call, so a
                                            // later retry of the whole save sends them again.
                                            registerNDHMHealthIDMobileOTP = result.otp;
                                            registerNDHMHealthIDTransactionId = transactionId;
                                            registerNDHMHealthIDPassword = result.password;
                                            registerNDHMHealthIDConsentPIN = result.consentPIN;

                                            // Passes true as the force flag here, whatever
                                            // registerNDHMHealthIDForceRegistration holds.
                                            return patientService.acquirePatientUsingNDHMHealthId(
                                                    targetMedicalBusiness,
                                                    primaryAccount,
                                                    result.otp,
                                                    transactionId,
                                                    true,
                                                    result.password,
                                                    result.consentPIN).toMaybe();
                                        });
                            })
                            .doOnSuccess(accountAndTokenPair -> {
                                // A null token means the service returned none. Only real tokens
                                // are kept, for viewNDHMHealthIdCard to pass back later.
                                if (accountAndTokenPair.getValue1() == null) return;

                                // Keyed by patient URI. A second token for the same patient
                                // replaces the first.
                                ndhmPatientTokens.put(accountAndTokenPair.getValue0().getPatient().getURI(), accountAndTokenPair.getValue1());
                            })
                            .map(accountAndTokenPair -> accountAndTokenPair.getValue0());
                }
            } else if (acquisitionSource == AcquisitionSource.NETWORK) {
                // Sends the chosen network account for the target business. An already-acquired
                // patient shows a toast and ends empty instead of failing the save.
                addAccountMaybe = patientService
                        .acquirePatientFromNetwork(targetMedicalBusiness, primaryAccount)
                        .map(RxUtils.<IPatientAccount>functionIdentity())
                        .toMaybe()
                        .onErrorResumeNext(throwable -> {
                            // Compared by identity, so only the service's shared exception
                            // instance is handled this way.
                            if (throwable == PatientService.EXCEPTION_PATIENT_ALREADY_ACQUIRED) {
                                showToast(R.string.error_acquire_patient_already_exists);
                                return Maybe.empty();
                            }

                            return Maybe.error(throwable);
                        });
            } else {
                // Default path for MANUALENTRY or no recorded source: trims the form account, then
                // creates it on the server.
                preparePatientAccountForAdd(primaryAccount);

                // While offline, a foreign business account can be retried on request; cancelling completes without a result.
                addAccountMaybe =
                        (Maybe<IPatientAccount>) patientService.createPatientAccount(targetMedicalBusiness, primaryAccount)
                                .toMaybe()
                                .retryWhen(throwable ->
                                        throwable.flatMap(e -> {
                                            // Only the offline foreign-business error opens the
                                            // retry dialog. Try again emits a signal so retryWhen
                                            // resubscribes createPatientAccount; Cancel, or an
                                            // empty dialog result via switchIfEmpty, re-raises the
                                            // same error.
                                            if (e == PatientService.EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT) {
                                                return confirm(R.string.error_cannot_add_patient_for_foreign_business_in_offline_mode, R.string.text_try_again, R.string.text_cancel)
                                                        .flatMapPublisher(retry -> {
                                                            if (!retry) {
                                                                return Flowable.error(e);
                                                            }

                                                            return Flowable.just(RxUtils.SIGNAL);
                                                        })
                                                        .switchIfEmpty(Flowable.error(e));
                                            } else {
                                                return Flowable.error(e);
                                            }
                                        })
                                        .onErrorResumeNext(t -> {
                                            // The re-raised foreign-business error becomes
                                            // completion here, so cancelling ends the Maybe empty
                                            // and no error toast is shown. Any other error still
                                            // fails the save.
                                            if (t == PatientService.EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT) {
                                                return Flowable.empty();
                                            }

                                            return Flowable.error(t);
                                        }));
            }

            // Post-processing shared by all branches. An account that already carries an active
            // encounter is returned as it is, paired with true.
            return addAccountMaybe
                    .flatMap(accountWithFirstEncounter -> {
                        if (accountWithFirstEncounter.getActiveEncounter() != null) {
                            return Maybe.just(Pair.with(accountWithFirstEncounter, true));
                        }

                        // Reads the current checkbox value once; take(1).lastElement() turns the
                        // behaviour subject into a Maybe holding that value.
                        return observables.isStartNewVisitWithAddPatient
                                .take(1).lastElement()
                                .flatMap(startNewVisitWithAddPatient -> {
                                    // Without start-new-visit the account is returned with false
                                    // and no encounter call is made.
                                    if (!startNewVisitWithAddPatient) {
                                        return Maybe.just(Pair.with(accountWithFirstEncounter, false));
                                    }

                                    IPrescriber selectedPrescriber;

                                    // Prescribers start the encounter as themselves, so no
                                    // selection is needed. Other users must have picked a
                                    // prescriber; without one the flow ends empty with a toast,
                                    // and the account has already been created by this point.
                                    if (!authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
                                        selectedPrescriber = (IPrescriber)prescriberSelectionViewController.getSelectedPerson();

                                        if (selectedPrescriber == null) {
                                            return Maybe.<Pair<IPatientAccount, Boolean>>empty().doOnComplete(() -> {
                                                showToast(R.string.error_add_new_patient_prescriber_required);
                                            });
                                        }
                                    } else {
                                        selectedPrescriber = null;
                                    }

                                    // The first encounter was set up by initiateAddNewPatient. It
                                    // is absent only outside an add flow, so absence is treated as
                                    // a programming error.
                                    IPatientEncounter.Default firstEncounter = observables.editingPatientEncounter.getValue().orNull();
                                    if (firstEncounter == null) {
                                        throw new IllegalStateException("editingPatientEncounter is unexpectedly null");
                                    }

                                    if (selectedPrescriber != null) {
                                        // Only the selected prescriber's URI is copied, into a
                                        // fresh object, so the encounter carries a reference
                                        // rather than the whole record.
                                        firstEncounter.setPrincipalParticipant((IPrescriber.Default) new IPrescriber.Default().setURI(selectedPrescriber.getURI()));
                                    }

                                    // Runs the before-start rules on a processor clone whose model
                                    // source holds the new account, then starts the encounter on
                                    // the server. A second clone, which also sees the started
                                    // encounter, runs the started and after-start rules. The pair
                                    // returned is the account with true.
                                    return Maybe.just(firstEncounter)
                                            .compose(patientEncounterMaybe1 -> observables.cachedEventRuleProcessor
                                                    .map(eventRuleProcessor ->
                                                            eventRuleProcessor.cloneWithModelSource(new SimpleModelSource(Maybe.just(accountWithFirstEncounter),
                                                                    null)))
                                                    .flatMapMaybe(clonedEventRuleProcessor ->
                                                            patientEncounterMaybe1.compose(
                                                                    eventRuleApplicationHelper
                                                                            .createApplyEncounterBeforeStartEventRulesTransformer(Single.just(clonedEventRuleProcessor)))))
                                            .flatMap(patientEncounter -> patientService
                                                    .beginNewPatientEncounter(serviceModelWrapperFactory.wrapPatientAccount(accountWithFirstEncounter), patientEncounter)
                                                    .toMaybe())
                                            .compose(wrappedPatientEncounterMaybe ->
                                                    wrappedPatientEncounterMaybe
                                                            .flatMap(wrappedPatientEncounter ->
                                                                    observables.cachedEventRuleProcessor
                                                                            .map(eventRuleProcessor ->
                                                                                    eventRuleProcessor.cloneWithModelSource(new SimpleModelSource(Maybe.just(accountWithFirstEncounter),
                                                                                            wrappedPatientEncounter.unwrapMaybe())))
                                                                            .flatMapMaybe(clonedEventRuleProcessor ->
                                                                                    Maybe.just(wrappedPatientEncounter)
                                                                                            .compose(
                                                                                                    eventRuleApplicationHelper
                                                                                                            .createApplyEncounterStartedEventRulesTransformer(Single.just(clonedEventRuleProcessor)))
                                                                                            .compose(
                                                                                                    eventRuleApplicationHelper
                                                                                                            .createApplyEncounterAfterStartEventRulesTransformer(Single.just(clonedEventRuleProcessor),
                                                                                                                    wrappedPatientEncounter.unwrapObservable().map(RxUtils.functionWrapWithOptional()),
                                                                                                                    null)))))
                                            .map(RxUtils.functionJust(
                                                    Pair.with(accountWithFirstEncounter, true)));
                                });
                    });
        }

    /**
     * Clears all add state, then shows a fresh blank account, so the form is empty and back in
     * edit mode.
     */
    private void abortAddNewPatient() {
        completeAddNewPatient();

        observables.editingPatientAccount.onNext(Optional.of(newPatientAccountInstance()));
    }

    /**
     * The chosen account is copied, so the object from the network picker is never edited. The
     * person is stored before NETWORK is emitted, so the caption can read the name.
     */
    private void applyAcquiredNetworkPatientAccount(IPatientAccount patientAccount, IPerson acquiringPatientFrom) {
        this.acquiringPatientFrom = acquiringPatientFrom;

        observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NETWORK));

        observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(patientAccount)));

        // The managed flag is recomputed for the target business, and the record number is reset
        // to null.
        recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());
        recordNumberViewController.setRecordNumber(null, true);
    }

    /**
     * While adding, the number is editable unless the target business manages it by pattern. While
     * editing, it is editable only when the saved account has no number. Example: a saved account
     * with a blank number gives true; one with a number gives false; no saved account gives true.
     */
    private boolean isRecordNumberEditable() {
        if (isAddingNewPatient()) {
            return !isRecordNumberManaged();
        }

        final IPatientAccount patientAccount = observables.patientAccountObservable.getValue().orNull();
        return patientAccount == null || Utils.isBlank(patientAccount.getRecordNumber());
    }

    private boolean isAddingNewPatient() {
        // The subject starts false and is never fed null, so the default only guards a missing
        // value.
        return Utils.defaultValue(observables.isAddingNewPatient.getValue(), false);
    }

    /**
     * Builds the multi-line summary shown in the link dialog. The name line is always present;
     * gender, birth date, phone and email each add a line only when set.
     */
    private String constructLinkingPersonDetails(final IPerson person) {
        final StringBuilder message = new StringBuilder();
        message.append(app.getString(R.string.text_patient_acquisition_patient_name,
                person.getOrConstructFullName()));

        if (person.getGender() != null) {
            message.append("\n");
            message.append(app.getString(R.string.text_patient_acquisition_gender,
                    PatientAccountHelper.getGenderDisplayString(person.getGender(), app)));
        }

        if (person.getBirthdate() != null) {
            message.append("\n");
            message.append(app.getString(R.string.text_patient_acquisition_birthdate,
                    Utils.buildDateString(person.getBirthdate(), locale)));
        }

        if (person.getPhone() != null) {
            message.append("\n");
            message.append(
                    app.getString(
                            R.string.text_patient_acquisition_phone,
                            person.getPhone().format(true, true, locale, app)));
        }

        if (Utils.isNotBlank(person.getEmailAddress())) {
            message.append("\n");
            message.append(
                    app.getString(
                            R.string.text_patient_acquisition_email_address,
                            person.getEmailAddress()));
        }

        return message.toString();
    }

    private void applyHandshakeResult(final HandshakeResult handshakeResult) {
        // In add mode a scan either opens an account the scanned user already has here or seeds a
        // new form. In edit mode it either attaches NDHM ids or links the open account to the
        // scanned user.
        if (isAddingNewPatient()) {
            // The scanned user already has an account, so the add flow ends and newPatientAccounts
            // emits it with false, meaning no encounter was started.
            if (handshakeResult.patientAccount != null) {
                completeAddNewPatient();
                observables.newPatientAccounts.onNext(Pair.with(handshakeResult.patientAccount, false));
                showToast(
                        app.getString(
                                R.string.text_patient_acquisition_existing_patient,
                                handshakeResult.person.getOrConstructFullName()));
            } else {
                // Kept for addNewPatient, which needs the requester and token, or the NDHM result,
                // at save time.
                this.handshakeResult = handshakeResult;

                IPatient.Default patient;
                // An NDHM result is applied to the patient already on the form, so the helper
                // writes the scanned data over what the user typed. A missing patient gets a new
                // one with a fresh client UUID.
                if (handshakeResult.ndhmQRCodeResult != null) {
                    final IPatientAccount.Default source =
                            observables.editingPatientAccount.getValue().orNull();
                    if (source != null) {
                        patient = (IPatient.Default) source.getPatient();
                    } else {
                        patient = null;
                    }

                    if (patient == null) {
                        patient = (IPatient.Default) new IPatient.Default().setClientUUID(Utils.createRandomUUID());
                    }

                    ndhmHelper.applyToPatient(handshakeResult.ndhmQRCodeResult, patient, app);

                    observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NDHM));
                } else {
                    // A handshake result starts from a blank patient copied from the scanned
                    // person, so anything typed before the scan is dropped.
                    patient = new IPatient.Default();
                    if (handshakeResult.person != null) {
                        patient.copyFrom(handshakeResult.person);
                    }

                    // A fresh client UUID replaces any value copied from the scanned person.
                    patient.setClientUUID(Utils.createRandomUUID());

                    observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.HANDSHAKE));
                }

                // Leaves manual NDHM entry. Because handshakeResult is now set, this also rewrites
                // the source to NDHM or HANDSHAKE, matching the emission above.
                clearNDHMHealthIDEntryMode();

                // A new account object replaces the editing one; for NDHM it wraps the same
                // patient object that was on the form.
                final IPatientAccount.Default patientAccount = new IPatientAccount.Default()
                        .setPatient(patient);

                patientAccount.setClientUUID(Utils.createRandomUUID());
                // Marked updatable so the actions state does not fall back to DISABLED for the new
                // form.
                patientAccount.setCanUpdate(true);

                observables.editingPatientAccount.onNext(Optional.of(patientAccount));

                // The source has changed, so whether the number is managed is recomputed and the
                // number is reset.
                recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());

                recordNumberViewController.setRecordNumber(null, true);
            }

            return;
        }

        // In edit mode a scanned NDHM code is only queued for attachment; the ids reach the server
        // on the next save.
        if (handshakeResult.ndhmQRCodeResult != null) {
            applyNDHMHeathIDToExistingAccount(handshakeResult.ndhmQRCodeResult);
        } else {
            // Links the open account to the scanned user. With unsaved edits the user first
            // chooses whether to save them; Yes saves and links the saved result, and No links the
            // last saved account without the edits. A clean form links the last saved account
            // directly.
            addDisposable(
                    observables.dirty
                            .take(1)
                            .flatMap(dirty -> {
                                // Clean form: the saved account is taken once and passed on.
                                if (!dirty) {
                                    return observables.patientAccountObservable
                                            .map(RxUtils.functionUnwrapOptional())
                                            .take(1);
                                }

                                return confirm(
                                        new DialogViewModel.Config()
                                                .setMessageResId(R.string.text_patient_acquisition_confirm_save_before_link)
                                                .setPositiveButtonResId(R.string.text_patient_acquisition_confirm_save_before_link_yes)
                                                .setNegativeButtonResId(R.string.text_patient_acquisition_confirm_save_before_link_no)
                                                .setNeutralButtonResId(R.string.text_cancel)
                                                .setUseStackedButtonLayout(true)
                                                .setCancelable(false))
                                        .flatMapObservable(yes -> {
                                            if (!yes) {
                                                return observables.patientAccountObservable
                                                        .map(RxUtils.functionUnwrapOptional())
                                                        .take(1);
                                            }

                                            // Saves with addAnother false; the saved account is
                                            // what gets linked.
                                            return savePatientAccount(false)
                                                    .doOnSubscribe(disposable -> observables.detailLoadingRequestSignals.onNext(true))
                                                    .toObservable();
                                        });
                            })
                            .flatMapCompletable(patientAccount -> {
                                // The second dialog shows the saved patient's name beside the
                                // scanned person's details, so the user can check they match
                                // before linking.
                                final IPatient patient = patientAccount.getPatient();
                                final IPerson person = handshakeResult.person;
                                // check patient matches
                                return confirm(
                                        new DialogViewModel.Config()
                                                .setMessage(
                                                        app.getString(
                                                                R.string.text_patient_acquisition_confirm_link_via_handshake,
                                                                patient.getOrConstructFullName(),
                                                                constructLinkingPersonDetails(person)))
                                                .setPositiveButtonResId(R.string.text_patient_acquisition_confirm_link_via_handshake_yes)
                                                .setNeutralButtonResId(R.string.text_patient_acquisition_confirm_link_via_handshake_no)
                                                .setUseStackedButtonLayout(true)
                                                .setCancelable(false))
                                        .flatMapCompletable(yes -> {
                                            if (!yes) {
                                                return Completable.complete();
                                            }

                                            // The link uses the scanned person's account URI and
                                            // the scanned token. On success onUpdateSuccess
                                            // refreshes the form with the returned account and
                                            // shows a toast.
                                            return patientService
                                                    .linkPatientAccountWithCyreNixUserAccount(
                                                            patientAccount, handshakeResult.person.getAccountURI(), handshakeResult.tokenValue)
                                                    .doOnSubscribe(disposable -> observables.detailLoadingRequestSignals.onNext(true))
                                                    .doOnSuccess(pa -> onUpdateSuccess(pa,
                                                            app.getString(R.string.text_patient_acquisition_link_account_success,
                                                                    patientAccount.getPatient().getFullName())))
                                                    .toMaybe()
                                                    .onErrorResumeNext(t -> {
                                                        // The two known link failures become alert dialogs
                                                        // and complete without error. Other errors reach the
                                                        // toast at the end of the chain.
                                                        if (t == PatientService.EXCEPTION_LINK_PATIENT_ACCOUNT_HANDSHAKE_FAILED) {
                                                            return alert(R.string.text_patient_acquisition_link_account_failure_invalid_handshake)
                                                                    .toMaybe();
                                                        } else if (t == PatientService.EXCEPTION_LINK_PATIENT_USER_ACCOUNT_ALREADY_LINKED) {
                                                            return alert(R.string.text_patient_acquisition_link_account_failure_account_already_linked)
                                                                    .toMaybe();
                                                        } else {
                                                            return Maybe.error(t);
                                                        }
                                                    })
                                                    .ignoreElement();
                                        });
                            })
                    .doOnSubscribe(disposable -> observables.detailLoadingRequestSignals.onNext(true))
                    .doOnError(consumeThrowableAndShowToast)
                    .onErrorComplete()
                    .doAfterTerminate(() -> observables.detailLoadingRequestSignals.onNext(false))
                    .subscribe());
        }
    }

    /**
     * Order matters: clearNDHMHealthIDEntryMode also nulls ndhmQRCodeResultForUpdate and turns the
     * attaching flag off, so both are set after it. updateDirty marks the form edited so Update
     * can be used to send the ids.
     */
    private void applyNDHMHeathIDToExistingAccount(final NDHMQRCodeResult ndhmQRCodeResult) {
        clearNDHMHealthIDEntryMode();
        ndhmQRCodeResultForUpdate = ndhmQRCodeResult;
        observables.isAttachingNDHMHealthIdToExistingPatient.onNext(true);
        updateDirty();
    }

    /**
     * Opens the network patient picker and pairs the chosen account with the person it was found
     * through; a dialog without a positive result gives no value.
     */
    private Maybe<Pair<IPatientAccount, IPerson>> choosePatientFromNetwork() {
        return openDialogMaybeWithPositiveResult(ParcelableNull.INSTANCE, ChooseNetworkPatientDialogViewModel.InputAndObserver.FACTORY)
                .map(result -> Pair.with(result.patientAccount, result.relationshipPerson));
    }

    /**
     * Resets all manual NDHM entry state and emits a signal so the view clears its health ID
     * field.
     */
    private void clearNDHMHealthIDEntryMode() {
        ndhmHealthId = null;
        ndhmQRCodeResultForUpdate = null;
        registerNDHMHealthIDForceRegistration = null;
        registerNDHMHealthIDTransactionId = null;
        registerNDHMHealthIDMobileOTP = null;
        registerNDHMHealthIDPassword = null;
        registerNDHMHealthIDConsentPIN = null;

        observables.isNDHMHealthIDEntryMode.onNext(false);
        observables.isAttachingNDHMHealthIdToExistingPatient.onNext(false);
        observables.clearNDHMHealthIDSignals.onNext(RxUtils.SIGNAL);

        // In an add flow that began with a scan, the source that scan set is restored. Example:
        // cancelling manual entry after an NDHM scan sets the source back to NDHM.
        if (isAddingNewPatient() && handshakeResult != null) {
            if (handshakeResult.ndhmQRCodeResult != null) {
                observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NDHM));
            } else {
                observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.HANDSHAKE));
            }
        }
    }

    /**
     * Edits always happen on a copy made by CopyHelpers.copyOf, so revert can rebuild from
     * patientAccountObservable. A copy without a patient gets an empty one, so the patient setters
     * have a target.
     */
    private IPatientAccount.Default clonePatientAccountInstance(final IPatientAccount patientAccount) {
        final IPatientAccount.Default target = IPatientAccount.Default.CopyHelpers.copyOf(patientAccount);
        if (target.getPatient() == null) {
            target.setPatient(new IPatient.Default());
        }
        return target;
    }

    /**
     * Resets add-mode state but leaves editingPatientAccount alone. Callers either replace it, as
     * abortAddNewPatient does, or publish the result through newPatientAccounts.
     */
    private void completeAddNewPatient() {
        acquiringPatientFrom = null;
        handshakeResult = null;

        observables.newPatientAcquisitionSource.onNext(Optional.absent());

        // Runs after handshakeResult is set to null, so no scanned source is restored.
        clearNDHMHealthIDEntryMode();

        tempLastName = null;

        profileImageForAddNew = null;

        observables.isAddingNewPatient.onNext(false);
        observables.isStartNewVisitWithAddPatient.onNext(false);
        observables.editingPatientEncounter.onNext(Optional.absent());
    }

    /**
     * With a known existing health ID the user chooses: Yes adds that ID to the patient as
     * NDHM_HID and runs existingIdLogic, while No runs noExistingIdLogic. Without an existing ID,
     * noExistingIdLogic runs once the register-additional prompt returns a value. The callers'
     * callbacks set or clear the force flag before they call the service again.
     */
    private <T> Maybe<T> handleNDHMMobileOTPHasAssociatedHealthIDException(
            final PatientService.NDHMMobileOTPHasAssociatedHealthIDException exception,
            final IPatient.Default patient,
            final Callable<Single<T>> existingIdLogic, final Callable<Single<T>> noExistingIdLogic) {
        // prompt user to link existing or register new
        final String existingHealthId = exception.existingHealthId;

        if (existingHealthId != null) {
            return confirm(new DialogViewModel.Config()
                    .setMessage(app.getString(R.string.text_patient_acquisition_ndhm_mobile_no_has_health_id_confirm_use_existing, existingHealthId))
                    .setPositiveButtonResId(R.string.text_patient_acquisition_ndhm_mobile_no_has_health_id_confirm_use_existing_yes)
                    .setNegativeButtonResId(R.string.text_patient_acquisition_ndhm_mobile_no_has_health_id_confirm_use_existing_no)
                    .setNeutralButtonResId(R.string.text_cancel)
                    .setUseStackedButtonLayout(true))
                    .flatMap(shouldUseExisting -> {
                        if (shouldUseExisting) {
                            patient.addIdentifier(new IPerson.Identifier(existingHealthId, IdentifierType.NDHM_HID));
                            return existingIdLogic.call().toMaybe();
                        }

                        return noExistingIdLogic.call().toMaybe();
                    });
        }

        return confirm(R.string.text_patient_acquisition_ndhm_mobile_no_has_health_id_confirm_register_additional, R.string.text_yes, R.string.text_no)
                .flatMap(shouldRegisterAdditional -> noExistingIdLogic.call().toMaybe());
    }

    /**
     * Shows the OTP dialog and hands the result and the exception's transaction ID to nextLogic. A
     * wrong or expired OTP reopens the dialog with an error message, while other errors pass
     * through.
     */
    private <T> Maybe<T> handleNDHMMobileOTPRequiredException(
            final PatientService.NDHMMobileOTPRequiredException exception,
            final BiFunction<ReceiveNDHMHealthIDOTPDialogViewModel.Result, String, Maybe<T>> nextLogic) {
        final String transactionId = exception.transactionId;
        final boolean forRegistration = exception.forRegistration;

        // Held in a one-element array so the deferred dialog and the retry handler can swap the
        // input between attempts.
        final ReceiveNDHMHealthIDOTPDialogViewModel.Input[] input =
                new ReceiveNDHMHealthIDOTPDialogViewModel.Input[]{
                        new ReceiveNDHMHealthIDOTPDialogViewModel.Input(
                                forRegistration, null, null, null)
                };

        // Maybe.defer builds the dialog anew on each resubscription, so retryWhen reopens it with
        // the latest input[0].
        return Maybe.defer(() -> openDialogMaybeWithPositiveResult(input[0], ReceiveNDHMHealthIDOTPDialogViewModel.InputAndObserver.FACTORY)
                .doOnSuccess(result -> {
                    // Entered password and PIN are carried into the next input, so the user need
                    // not type them again when the OTP is rejected.
                    if (result.password != null || result.consentPIN != null) {
                        // keep passwords
                        input[0] = new ReceiveNDHMHealthIDOTPDialogViewModel.Input(forRegistration, null, result.password, result.consentPIN);
                    }
                })
                .flatMap(result -> nextLogic.apply(result, transactionId)))
                .retryWhen(excepts ->
                        excepts.flatMap(ex -> {
                            // Both known OTP errors keep the earlier password and PIN and only
                            // change the message. Emitting a signal makes retryWhen resubscribe.
                            if (ex instanceof PatientService.NDHMMobileOTPIncorrectException) {
                                input[0] = new ReceiveNDHMHealthIDOTPDialogViewModel.Input(forRegistration,
                                        R.string.text_patient_acquisition_ndhm_otp_error_invalid,
                                        input[0].initialPassword, input[0].initialConsentPIN);
                                return Flowable.just(RxUtils.SIGNAL);
                            }

                            if (ex instanceof PatientService.NDHMMobileOTPExpiredException) {
                                input[0] = new ReceiveNDHMHealthIDOTPDialogViewModel.Input(forRegistration,
                                        R.string.text_patient_acquisition_ndhm_otp_error_expired,
                                        input[0].initialPassword, input[0].initialConsentPIN);
                                return Flowable.just(RxUtils.SIGNAL);
                            }

                            return Flowable.error(ex);
                        }));
    }

    /**
     * Falls back to the user's own business when the index is -1 (INVALID_POSITION) or the list is
     * empty. Before any selection the field holds Java's default 0, so a non-empty list yields its
     * first business. Example: list [A, B] with index 1 gives B.
     */
    private IMedicalBusiness getTargetMedicalBusiness() {
        if (addPatientForIndex == -1 || medicalBusinessList.isEmpty()) {
            return authenticatedUserMedicalBusiness;
        } else {
            return medicalBusinessList.get(addPatientForIndex);
        }
    }

    private void initiateAddNewPatient() {
        // Builds a blank account and an ambulatory encounter set to that type's first location,
        // lets the create-initiated event rules adjust both, and only then enters add mode. If the
        // rules complete empty, the screen stays as it was.
        addDisposable(Maybe.just(new InitiateCreatePatientAccountData(
                newPatientAccountInstance(),
                (IPatientEncounter.Default) new IPatientEncounter.Default()
                        .setType(IPatientEncounter.Type.AmbulatoryVisit)
                        .setLocation1(EHRHelper.resolveEncounterLocation(
                                0, IPatientEncounter.Type.AmbulatoryVisit, app))
                        .setClientUUID(Utils.createRandomUUID())))
                .compose(applyPatientAccountCreateInitiatedEventRules)
                .subscribe(enters -> {
                    acquiringPatientFrom = null;
                    handshakeResult = null;
                    tempLastName = null;

                    profileImageForAddNew = null;

                    // Restores the remembered add-for business before the refresh signals below,
                    // so the spinner and the prescriber list read the new index.
                    resetSelectedAddPatientFor();
                    clearNDHMHealthIDEntryMode();

                    observables.refreshAddPatientForSelectionSignals.onNext(RxUtils.SIGNAL);
                    observables.refreshPrescribersSignals.onNext(RxUtils.SIGNAL);
                    // Set before editingPatientAccount emits, so the constructor's record number
                    // subscriber computes the managed and editable flags for add mode.
                    observables.isAddingNewPatient.onNext(true);
                    observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.MANUALENTRY));

                    // Clears any photo left over from the previous account.
                    observables.patientProfilePhoto.onNext(Optional.absent());

                    // Start-new-visit is turned on only when the saved preference asks for it and
                    // the user may begin encounters; otherwise it is left unchanged.
                    if (PreferencesHelper.isMyPatientsPatientProfileAddPatientStartNewEncounter(authenticatedUserUri, app)) {
                        if (UserHelper.canBeginPatientEncounters(authenticatedUser)) {
                            observables.isStartNewVisitWithAddPatient.onNext(true);
                        }
                    }
                    observables.editingPatientAccount.onNext(Optional.of(enters.account));
                    observables.editingPatientEncounter.onNext(Optional.of(enters.encounter));

                    // The rules may have filled in values, but the new form still starts clean.
                    observables.dirty.onNext(false);
                }));
    }

    private void initiateEditExistingPatient(final Optional<IPatientAccount> patientAccountOptional) {
        // The saved account goes to patientAccountObservable and an editable clone to
        // editingPatientAccount, and an absent account shows a blank form. Any encounter and add
        // state are dropped.
        clearNDHMHealthIDEntryMode();

        observables.patientAccountObservable.onNext(patientAccountOptional);

        if (patientAccountOptional.isPresent()) {
            final IPatientAccount patientAccount = patientAccountOptional.get();
            observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(patientAccount)));

            // The photo comes from the saved account's medium thumbnail.
            updateProfilePhoto(patientAccount);
        } else {
            observables.editingPatientAccount.onNext(Optional.of(newPatientAccountInstance()));

            observables.patientProfilePhoto.onNext(Optional.absent());
        }

        observables.editingPatientEncounter.onNext(Optional.absent());
        observables.isAddingNewPatient.onNext(false);
        observables.dirty.onNext(false);
    }

    /**
     * Hands the injected dependencies to the private constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;
        private final NDHMHelper ndhmHelper;

        /**
         * Both dependencies come from injection and are held until create is called.
         */
        @Inject
        public Factory(ViewModelCommonInjectables injectables, NDHMHelper ndhmHelper) {
            this.injectables = injectables;
            this.ndhmHelper = ndhmHelper;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts a request for a supertype such as ViewModel; any other
            // class is rejected with the exception below.
            if (modelClass.isAssignableFrom(PatientProfileFragmentViewModel.class))
                //noinspection unchecked
                return (T)new PatientProfileFragmentViewModel(injectables, ndhmHelper);

            throw new IllegalArgumentException("modelClass must be " + PatientProfileFragmentViewModel.class.getName());
        }
    }

    //region Properties
    private boolean isRecordNumberManaged() {
        // Managed only while adding, and only when the target business defines a record number
        // pattern; editing an existing account never counts as managed.
        return isAddingNewPatient() && getTargetMedicalBusiness().getPatientAccountRecordNumberPattern() != null;
    }
    /**
     * A blank number needs no validation, so an empty field passes; otherwise the controller's
     * last validation result decides.
     */
    private boolean isRecordNumberValidated() {
        return Utils.isBlank(recordNumberViewController.getRecordNumber())
                || recordNumberViewController.isRecordNumberValidated();
    }

    //endregion Properties

    //<editor-fold desc="Helpers">
    private IPatientAccount.Default newPatientAccountInstance() {
        // The account and its patient both get fresh client UUIDs, and canUpdate is true, so the
        // actions state treats the blank form as editable.
        return (IPatientAccount.Default) new IPatientAccount.Default()
                .setPatient((IPatient.Default) new IPatient.Default().setClientUUID(Utils.createRandomUUID()))
                .setClientUUID(Utils.createRandomUUID())
                .setCanUpdate(true);
    }

    /**
     * Publishes the server copy to listeners and as the saved account, then edits a fresh clone.
     * Revert therefore returns to the saved state, and the form is clean again.
     */
    private void onUpdateSuccess(IPatientAccount patientAccount, String message) {
        showToast(message);

        observables.patientAccountUpdates.onNext(patientAccount);
        observables.patientAccountObservable.onNext(Optional.of(patientAccount));
        observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(patientAccount)));
        observables.dirty.onNext(false);

        // Recomputed because a number that has just been saved makes the field read-only.
        recordNumberViewController.setRecordNumberEditable(isRecordNumberEditable());
    }

    /**
     * Wraps the scanner activity in a Maybe: a scanned text succeeds, a cancelled scan completes
     * empty, and an error shows a toast and completes. The isDisposed checks keep late results
     * from reaching a subscriber that has gone away.
     */
    private Maybe<BarCodeScannerActivityRequest.HandshakeTokenResult> performHandshake() {
        return Maybe.<BarCodeScannerActivityRequest.HandshakeTokenResult>create(emitter -> {
            launchActivity(
                    new BarCodeScannerActivityRequest.RequestAndObserver(
                            BarCodeScannerActivityRequest.Request.QRCODE_DEFAULT,
                            singleResult -> {
                                emitter.setDisposable(singleResult
                                        .flatMapMaybe(optionalResult -> {
                                            if (!optionalResult.isPresent()) {
                                                if (!emitter.isDisposed()) {
                                                    emitter.onComplete();
                                                }
                                                return Maybe.empty();
                                            } else {
                                                return Maybe.just(new BarCodeScannerActivityRequest.HandshakeTokenResult(optionalResult.get()));
                                            }
                                        })
                                        .doOnSuccess(handshakeTokenResult -> {
                                            if (!emitter.isDisposed()) {
                                                emitter.onSuccess(handshakeTokenResult);
                                            }
                                        })
                                        .doOnError(throwable -> {
                                            // Compared by identity against the service's shared
                                            // exception; other errors show their message in a
                                            // generic toast.
                                            if (throwable == PatientService.EXCEPTION_ACQUIRE_PATIENT_HANDSHAKE_FAILED) {
                                                showToast(R.string.error_acquire_patient_handshake_failed);
                                            } else {
                                                showToast(app.getString(R.string.error_operation_failed, throwable.getMessage()));
                                            }
                                            if (!emitter.isDisposed()) {
                                                emitter.onComplete();
                                            }
                                        })
                                        .ignoreElement()
                                        .onErrorComplete()
                                        .subscribe());
                            })
            );
        });
    }

    /**
     * Trims a new account before it is sent: the add-mode photo becomes the large thumbnail, the
     * spouse is dropped unless the patient is married, caregivers are dropped at or above the age
     * limit, and blank caregivers that carry only a relationship are replaced.
     */
    private void preparePatientAccountForAdd(IPatientAccount.Default newPatientAccount) {
        if (profileImageForAddNew != null) {
            newPatientAccount.setLargeThumbnail(profileImageForAddNew);
        }

        if (newPatientAccount.getPatient().getMaritalStatus() != MaritalStatus.Married) {
            ((IPatient.Default) newPatientAccount.getPatient()).setSpouse(null);
        }

        // The test is >=, so an age equal to the resource limit already clears the caregivers. An
        // unknown birth date keeps them.
        if (newPatientAccount.getPatient().getBirthdate() != null
                && UserHelper.calculateAgeFromBirthdate(newPatientAccount.getPatient().getBirthdate()) >= app.getResources().getInteger(R.integer.show_patient_profile_caregivers_max_age)) {
            ((IPatient.Default) newPatientAccount.getPatient()).setCaregivers(null);
        }
        // A caregiver counts as blank when a relationship is set but isPersonEmpty reports the
        // person empty; it is swapped for an empty IPerson.Default. The list is rebuilt only if at
        // least one blank caregiver was found.
        if (newPatientAccount.getPatient().getCaregivers() != null) {
            IPerson caregiver1 = null;
            boolean hasBlankCaregiver = false;
            if (newPatientAccount.getPatient().getCaregivers().size() >= 1) {
                caregiver1 = newPatientAccount.getPatient().getCaregivers().get(0);
                if ((caregiver1.getRelationship() != null || caregiver1.getRelationshipCustom() != null)
                        && PatientAccountHelper.isPersonEmpty(caregiver1, true)) {
                    caregiver1 = new IPerson.Default();
                    hasBlankCaregiver = true;
                }
            }

            IPerson caregiver2 = null;
            if (newPatientAccount.getPatient().getCaregivers().size() >= 2) {
                caregiver2 = newPatientAccount.getPatient().getCaregivers().get(1);
                if ((caregiver2.getRelationship() != null || caregiver2.getRelationshipCustom() != null)
                        && PatientAccountHelper.isPersonEmpty(caregiver2, true)) {
                    caregiver2 = new IPerson.Default();
                    hasBlankCaregiver = true;
                }
            }

            if (hasBlankCaregiver) {
                List<IPerson.Default> caregivers = new ArrayList<>();
                caregivers.add((IPerson.Default)caregiver1);
                caregivers.add((IPerson.Default)caregiver2);

                ((IPatient.Default) newPatientAccount.getPatient()).setCaregivers(caregivers);
            }
        }
    }

    /**
     * Tries the scanned text as an NDHM QR code first, accepted only when the target business
     * supports NDHM. With ndhmOnly, anything else stops with an alert. Otherwise the text is
     * parsed as a handshake entity, the user behind the token is fetched, and that user's patient
     * account, if any, is loaded.
     */
    private Maybe<HandshakeResult> processHandshakeResult(BarCodeScannerActivityRequest.HandshakeTokenResult handshakeTokenResult, boolean ndhmOnly) {
        NDHMQRCodeResult ndhmQRCodeResult = NDHMHelpers.parseNDHMQRCodeResult(handshakeTokenResult.getContent());
        if (ndhmQRCodeResult != null) {
            if (!getTargetMedicalBusiness().isNDHMSupported()) {
                return alert(R.string.text_patient_acquisition_ndhm_not_supported)
                        .andThen(Maybe.empty());
            } else {
                return Maybe.just(new HandshakeResult(ndhmQRCodeResult));
            }
        } else if (ndhmOnly) {
            return alert(R.string.text_patient_acquisition_ndhm_not_recognized)
                    .andThen(Maybe.empty());
        }

        // A parse failure, or a missing requester or token, becomes an error that the caller shows
        // as a toast.
        Entity result = clientService.getClient().parseEntity(handshakeTokenResult.getContent());
        if (result == null) {
            return Maybe.error(new Exception(app.getString(R.string.error_acquire_patient_handshake_failed)));
        }

        final Uri requester = HandshakeTokenHelper.getRequesterURI(result);
        final String nonce = HandshakeTokenHelper.getTokenValue(result);
        if (requester == null || nonce == null) {
            return Maybe.error(new Exception(app.getString(R.string.error_acquire_patient_handshake_failed)));
        }

        // A user without a patient account, an account lookup that comes back absent, or no user
        // at all (defaultIfEmpty) all give a null account, which applyHandshakeResult treats as a
        // new patient.
        return userService
                .fetchUserUsingHandshakeToken(requester, nonce)
                .flatMap(user -> {
                    if (user.getPatientAccountUri() == null) {
                        return Maybe.just(new HandshakeResult(requester, nonce, user, null));
                    } else {
                        return patientService
                                .fetchPatientAccountForUri(user.getPatientAccountUri())
                                .<HandshakeResult>map(patientAccountOptional -> {
                                    if (!patientAccountOptional.isPresent()) {
                                        return new HandshakeResult(requester, nonce, user, null);
                                    }
                                    return new HandshakeResult(requester, nonce, user, patientAccountOptional.get());
                                })
                                .toMaybe();
                    }
                })
                .defaultIfEmpty(new HandshakeResult(requester, nonce, null, null));
    }

    /**
     * With one business or none there is nothing to choose, so the index is left as it is.
     * Otherwise the saved URI picks its position; a URI not in the list also leaves the index
     * unchanged.
     */
    private void resetSelectedAddPatientFor() {
        if (medicalBusinessList.size() <= 1) return;

        Uri addPatientForURI = PreferencesHelper.getAddPatientForMedicalBusinessUri(authenticatedUserUri, app);
        if (addPatientForURI != null) {
            // i starts at -1 and is incremented before each comparison, so it equals the current
            // element's position when the match is found.
            int i = -1;
            for (IMedicalBusiness medicalBusiness : medicalBusinessList) {
                ++i;
                if (medicalBusiness.getURI().equals(addPatientForURI)) {
                    addPatientForIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the editing copy from the saved account, or a blank one, and marks the form clean.
     * Manual NDHM entry is cleared only when the saved patient has no NDHM health ID; a blank form
     * keeps the entry state.
     */
    private void revertPatientAccount() {
        Optional<IPatientAccount> existingOptional = observables.patientAccountObservable.getValue();
        boolean shouldClearEntryMode = false;

        if (existingOptional.isPresent()) {
            observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(existingOptional.get())));
            shouldClearEntryMode = !PatientAccountHelper.isHasNDHMHealthId(existingOptional.get().getPatient());
        } else {
            observables.editingPatientAccount.onNext(Optional.of(newPatientAccountInstance()));
        }

        if (shouldClearEntryMode) {
            clearNDHMHealthIDEntryMode();
        }

        observables.dirty.onNext(false);
        hideSoftKeyboard();
    }

    /**
     * In edit mode the editing copy is sent as an update of the saved account; in add mode the
     * work goes to addNewPatient. Both paths publish their result themselves, so callers use the
     * Maybe only for errors and the loading indicator.
     */
    private Maybe<? extends IPatientAccount> savePatientAccount(boolean addAnother) {
        if (!isAddingNewPatient()) {
            IPatientAccount existingPatientAccount = observables.patientAccountObservable.getValue().orNull();
            if (existingPatientAccount == null) {
                throw new IllegalStateException("existingPatientAccount unexpectedly null");
            }

            IPatientAccount.Default editingPatientAccount = observables.editingPatientAccount.getValue().orNull();
            if (editingPatientAccount == null) {
                throw new IllegalStateException("editingPatientAccount unexpectedly null");
            }

            Maybe<? extends IPatientAccount> patientAccountMaybe;

            final IPatient.Default targetPatient = (IPatient.Default)editingPatientAccount.getPatient();

            // Decides the NDHM_HID identifier: a typed ID is added; otherwise a scanned code's ids
            // are applied; otherwise any NDHM_HID on the copy is removed before the update is
            // sent.
            boolean ndhmUpdate = false;
            if (ndhmHealthId != null) {
                targetPatient.addIdentifier(new IPerson.Identifier(ndhmHealthId, IdentifierType.NDHM_HID));
                ndhmUpdate = true;
            } else if (ndhmQRCodeResultForUpdate != null) {
                ndhmHelper.applyIdsToPatient(ndhmQRCodeResultForUpdate, targetPatient);
                ndhmUpdate = true;
            } else {
                targetPatient.removeIdentifierForType(IdentifierType.NDHM_HID);
            }

            // Attaching a health ID needs a connected service; offline the save fails with a
            // message.
            if (ndhmUpdate) {
                if (!clientService.isConnected()) {
                    return Maybe.error(new Exception(app.getString(R.string.text_patient_acquisition_ndhm_offline_not_supported)));
                }

                // Same NDHM error handling as in addNewPatient: the existing-ID prompt first, then
                // the OTP dialog, which retries on wrong or expired codes.
                patientAccountMaybe = patientService
                        .updatePatientAccountProfileAndAttachNHDMHealthId(existingPatientAccount, editingPatientAccount,
                                registerNDHMHealthIDMobileOTP, registerNDHMHealthIDTransactionId, registerNDHMHealthIDForceRegistration, registerNDHMHealthIDPassword, registerNDHMHealthIDConsentPIN)
                        .toMaybe()
                        .onErrorResumeNext(throwable -> {
                            if (throwable instanceof PatientService.NDHMMobileOTPHasAssociatedHealthIDException) {
                                PatientService.NDHMMobileOTPHasAssociatedHealthIDException ex = (PatientService.NDHMMobileOTPHasAssociatedHealthIDException)throwable;
                                return handleNDHMMobileOTPHasAssociatedHealthIDException(ex, targetPatient,
                                        () -> {
                                            registerNDHMHealthIDForceRegistration = null;
                                            return patientService
                                                    .updatePatientAccountProfileAndAttachNHDMHealthId(existingPatientAccount, editingPatientAccount,
                                                            null, null, null, null, null);
                                        },
                                        () -> {
                                            registerNDHMHealthIDForceRegistration = true;
                                            return patientService
                                                    .updatePatientAccountProfileAndAttachNHDMHealthId(existingPatientAccount, editingPatientAccount,
                                                            null, null, registerNDHMHealthIDForceRegistration, null, null);
                                        });
                            } else {
                                return Maybe.error(throwable);
                            }
                        })
                        .onErrorResumeNext(throwable -> {
                            if (throwable instanceof PatientService.NDHMMobileOTPRequiredException) {
                                PatientService.NDHMMobileOTPRequiredException ex = (PatientService.NDHMMobileOTPRequiredException)throwable;
                                return handleNDHMMobileOTPRequiredException(ex, (accountOtpSubmissionResult, transactionId) -> {
                                    registerNDHMHealthIDMobileOTP = accountOtpSubmissionResult.otp;
                                    PatientProfileFragmentViewModel.this.registerNDHMHealthIDTransactionId = transactionId;
                                    registerNDHMHealthIDPassword = accountOtpSubmissionResult.password;
                                    registerNDHMHealthIDConsentPIN = accountOtpSubmissionResult.consentPIN;

                                    return patientService
                                            .updatePatientAccountProfileAndAttachNHDMHealthId(existingPatientAccount, editingPatientAccount,
                                                    accountOtpSubmissionResult.otp, transactionId, true, accountOtpSubmissionResult.password, accountOtpSubmissionResult.consentPIN)
                                            .toMaybe();
                                });
                            } else {
                                return Maybe.error(throwable);
                            }
                        })
                        .doOnSuccess((Consumer<Pair<IPatientAccount, String>>) patientAccountStringPair -> {
                            // A returned token is stored and launchNDHMUponPatientAccountRefresh
                            // is set. When onUpdateSuccess then republishes the account, the
                            // subscriber in init opens the card.
                            if (patientAccountStringPair.getValue1() != null) {
                                ndhmPatientTokens.put(patientAccountStringPair.getValue0().getPatient().getURI(), patientAccountStringPair.getValue1());
                                launchNDHMUponPatientAccountRefresh = true;
                            }
                        })
                        .map(patientAccountStringPair -> patientAccountStringPair.getValue0())
                        .doOnSuccess(patientAccount -> clearNDHMHealthIDEntryMode());
            } else {
                // Without NDHM changes the profile update goes straight to the service.
                patientAccountMaybe = patientService
                        .updatePatientAccountProfile(existingPatientAccount, editingPatientAccount)
                        .toMaybe();
            }

            return patientAccountMaybe
                    .doOnSuccess((Consumer<IPatientAccount>) patientAccount -> {
                        // onUpdateSuccess runs after the NDHM entry state has been cleared above,
                        // and it refreshes both the saved and the editing account.
                        String m = app.getString(R.string.text_patient_update_success, patientAccount.getPatient().getFullName());
                        onUpdateSuccess(patientAccount, m);
                    });
        } else {
            // The Boolean in the pair is not used here; it is passed on to newPatientAccounts
            // listeners.
            return addNewPatient()
                    .doOnSuccess(patientAccountEncounterPair -> {
                        showToast(app.getString(R.string.text_patient_create_success, patientAccountEncounterPair.getValue0().getPatient().getOrConstructFullName()));
                        // Save and add another starts a fresh add flow straight away and does not
                        // publish the created account through newPatientAccounts.
                        if (addAnother) {
                            initiateAddNewPatient();
                        } else {
                            // The source is read before completeAddNewPatient clears it. Only
                            // NDHM_MANUAL arms the card launch, and only when the create returned
                            // a token for that patient.
                            AcquisitionSource acquisitionSource = observables.newPatientAcquisitionSource.getValue().orNull();
                            if (acquisitionSource == AcquisitionSource.NDHM_MANUAL
                                    && ndhmPatientTokens.containsKey(patientAccountEncounterPair.getValue0().getPatientURI())) {
                                launchNDHMUponPatientAccountRefresh = true;
                            }

                            completeAddNewPatient();
                            observables.newPatientAccounts.onNext(patientAccountEncounterPair);
                        }
                    })
                    .map(patientAccountStringPair -> patientAccountStringPair.getValue0());
        }
    }

    /**
     * Every real edit ends here. dirty drives the edit-mode buttons. The validate signal makes the
     * actions stream re-run validateForm on the current account, which setters change in place and
     * which would otherwise not re-emit.
     */
    private void updateDirty() {
        observables.dirty.onNext(true);
        observables.validateFormSignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * Decodes the medium thumbnail. A decode that returns null becomes absent, the same as a
     * missing image.
     */
    private void updateProfilePhoto(IPatientAccount patientAccount) {
        IImage image = patientAccount.getMediumThumbnail();
        Bitmap bitmap;
        if (image != null && null != image.getContentBytes()) {
            bitmap = Utils.recoverBitmapFromByteArray(image.getContentBytes());
            observables.patientProfilePhoto.onNext(Optional.fromNullable(bitmap));
        } else {
            observables.patientProfilePhoto.onNext(Optional.<Bitmap>absent());
        }
    }

    /**
     * Requires a patient, a given name, a family name or a last name guessed into tempLastName,
     * and a record number that is blank or validated. Example: first name "A B" with a blank last
     * name passes when the parser took "B" as the last name.
     */
    private boolean validateForm(IPatientAccount patientAccount, IPatientEncounter.Default enc) {
        if (patientAccount.getPatient() == null) {
            return false;
        }
        IPatient p = patientAccount.getPatient();
        if (Utils.isBlank(p.getGivenName())) {
            return false;
        }
        if (Utils.isBlank(p.getFamilyName()) && Utils.isBlank(tempLastName)) {
            return false;
        }
        if (!isRecordNumberValidated()) {
            return false;
        }

        return true;
    }

    /**
     * Completes silently when offline or with no saved account. Otherwise it fetches the card as
     * PNG, passing any stored token; if the service asks for an OTP, a text dialog collects it and
     * the fetch is repeated with the transaction ID. A returned token is stored, and the image is
     * shown in a dialog.
     */
    private Completable viewNDHMHealthIdCard() {
        if (!clientService.isConnected()) {
            return Completable.complete();
        }

        IPatientAccount patientAccount = observables.patientAccountObservable.getValue().orNull();
        if (patientAccount == null) {
            return Completable.complete();
        }

        final IPatient patient = patientAccount.getPatient();
        String patientToken = ndhmPatientTokens.get(patient.getURI());

        return patientService
                .fetchPatientNDHMHealthIDCard(patient, PatientService.FetchPatientNDHMHealthIDCardContentType.PNG, null, null, patientToken)
                .flatMapMaybe(response -> {
                    if (!response.otpRequired) {
                        return Maybe.just(response);
                    }

                    final SingleEditTextDialogViewModel.Input input =
                            new SingleEditTextDialogViewModel.Input()
                                    .setMessageResId(R.string.text_ndhm_health_id_card_requires_otp)
                                    .setPositiveButtonResId(R.string.text_accept)
                                    .setAllowEmptyValue(false);

                    // Array holder, so the deferred lambda captures a final reference to the
                    // transaction ID.
                    final String[] transactionIds = new String[] {
                            response.transactionId
                    };

                    return Maybe.defer(() ->
                            openDialogMaybeWithPositiveResult(input, SingleEditTextDialogViewModel.InputAndObserver.FACTORY)
                                    .flatMap(otpResult -> {
                                        return patientService
                                                .fetchPatientNDHMHealthIDCard(patient, PatientService.FetchPatientNDHMHealthIDCardContentType.PNG, otpResult, transactionIds[0], null)
                                                .toMaybe();
                                    })
                    ).retryWhen(objectFlowable -> objectFlowable.flatMap(throwable -> {
                        // The same input object is changed in place, and Maybe.defer reopens the
                        // dialog with the new message on each retry.
                        if (throwable instanceof PatientService.NDHMMobileOTPIncorrectException) {
                            input.setMessageResId(R.string.text_ndhm_health_id_card_otp_invalid);
                            return Flowable.just(RxUtils.SIGNAL);
                        } else if (throwable instanceof PatientService.NDHMMobileOTPExpiredException) {
                            input.setMessageResId(R.string.text_ndhm_health_id_card_otp_expired);
                            return Flowable.just(RxUtils.SIGNAL);
                        }

                        return Flowable.error(throwable);
                    }));

                })
                .doOnSuccess(response -> {
                    if (response.patientToken != null) {
                        ndhmPatientTokens.put(patient.getURI(), response.patientToken);
                    }
                })
                .flatMapCompletable(response -> {
                    return openDialog(new ViewPatientNDHMHealthIDCardDialogViewModel.Input(response.contentFile), ViewPatientNDHMHealthIDCardDialogViewModel.InputAndObserver.FACTORY)
                            .ignoreElement();
                });
    }

    /**
     * Flags are package-private and mutable, so the static block, the instance initialisers and
     * the switchMap in init can set them; the view reads them only through the getters.
     */
    public static class ActionsControlState {

        boolean showAddPatientButton;
        boolean enableAddPatientButton;
        boolean showAddAndNewPatientButton;
        boolean enableAddAndNewPatientButton;
        boolean showStartNewVisitCheckbox;
        boolean showRevertButton;
        boolean enableRevertButton;
        boolean showUpdateButton;
        boolean enableUpdateButton;
        boolean showAcquirePatientButton;
        boolean showAcquireFromNetworkButton;
        boolean allowAcquireFromNetwork;
        boolean showAcquireFromNDHMButton;
        boolean acquireFromNetworkAvailabilityChecked;
        boolean acquireFromNetworkAvailabilityCheckInProgress;

        /**
         * Private constructors: only the enclosing class creates states.
         */
        private ActionsControlState() { }

        /**
         * Copies every flag, including the network availability flags, so a copy taken before the
         * availability check keeps the unchecked values.
         */
        private ActionsControlState(ActionsControlState src) {
            this.showAddPatientButton = src.showAddPatientButton;
            this.enableAddPatientButton = src.enableAddPatientButton;
            this.showAddAndNewPatientButton = src.showAddAndNewPatientButton;
            this.enableAddAndNewPatientButton = src.enableAddAndNewPatientButton;
            this.showStartNewVisitCheckbox = src.showStartNewVisitCheckbox;
            this.showRevertButton = src.showRevertButton;
            this.enableRevertButton = src.enableRevertButton;
            this.showUpdateButton = src.showUpdateButton;
            this.enableUpdateButton = src.enableUpdateButton;
            this.showAcquirePatientButton = src.showAcquirePatientButton;
            this.showAcquireFromNetworkButton = src.showAcquireFromNetworkButton;
            this.allowAcquireFromNetwork = src.allowAcquireFromNetwork;
            this.showAcquireFromNDHMButton = src.showAcquireFromNDHMButton;
            this.acquireFromNetworkAvailabilityChecked = src.acquireFromNetworkAvailabilityChecked;
            this.acquireFromNetworkAvailabilityCheckInProgress = src.acquireFromNetworkAvailabilityCheckInProgress;
        }

        public boolean isShowAcquirePatientButton() {
            return showAcquirePatientButton;
        }

        public boolean isShowAcquireFromNetworkButton() {
            return showAcquireFromNetworkButton;
        }

        public boolean isShowAcquireFromNDHMButton() {
            return showAcquireFromNDHMButton;
        }

        public boolean isShowAddPatientButton() {
            return showAddPatientButton;
        }

        public boolean isEnableAddPatientButton() {
            return enableAddPatientButton;
        }

        public boolean isShowAddAndNewPatientButton() {
            return showAddAndNewPatientButton;
        }

        public boolean isEnableAddAndNewPatientButton() {
            return enableAddAndNewPatientButton;
        }

        public boolean isShowStartNewVisitCheckbox() {
            return showStartNewVisitCheckbox;
        }

        public boolean isShowRevertButton() {
            return showRevertButton;
        }

        public boolean isEnableRevertButton() {
            return enableRevertButton;
        }

        public boolean isShowUpdateButton() {
            return showUpdateButton;
        }

        public boolean isEnableUpdateButton() {
            return enableUpdateButton;
        }

        /**
         * Compares only the show flags, so a change in enabled state alone is not a layout change.
         * Example: DIRTY against DIRTY_UPDATEABLE differ only in enableUpdateButton and give
         * false.
         */
        public boolean isLayoutChangedFrom(ActionsControlState prev) {
            return showAddPatientButton != prev.showAddPatientButton
                    || showAddAndNewPatientButton != prev.showAddAndNewPatientButton
                    || showStartNewVisitCheckbox != prev.showStartNewVisitCheckbox
                    || showRevertButton != prev.showRevertButton
                    || showUpdateButton != prev.showUpdateButton
                    || showAcquirePatientButton != prev.showAcquirePatientButton
                    || showAcquireFromNetworkButton != prev.showAcquireFromNetworkButton
                    || showAcquireFromNDHMButton != prev.showAcquireFromNDHMButton;
        }

        /**
         * Compares all fifteen flags after a getClass check, so an anonymous-subclass state never
         * equals a plain state with the same flags.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ActionsControlState that = (ActionsControlState) o;

            if (showAddPatientButton != that.showAddPatientButton) return false;
            if (enableAddPatientButton != that.enableAddPatientButton) return false;
            if (showAddAndNewPatientButton != that.showAddAndNewPatientButton) return false;
            if (enableAddAndNewPatientButton != that.enableAddAndNewPatientButton) return false;
            if (showStartNewVisitCheckbox != that.showStartNewVisitCheckbox) return false;
            if (showRevertButton != that.showRevertButton) return false;
            if (enableRevertButton != that.enableRevertButton) return false;
            if (showUpdateButton != that.showUpdateButton) return false;
            if (enableUpdateButton != that.enableUpdateButton) return false;
            if (showAcquirePatientButton != that.showAcquirePatientButton) return false;
            if (showAcquireFromNetworkButton != that.showAcquireFromNetworkButton) return false;
            if (showAcquireFromNDHMButton != that.showAcquireFromNDHMButton) return false;
            if (acquireFromNetworkAvailabilityChecked != that.acquireFromNetworkAvailabilityChecked) return false;
            return acquireFromNetworkAvailabilityCheckInProgress == that.acquireFromNetworkAvailabilityCheckInProgress;
        }

        /**
         * Folds the flags in a 31-based sum. Example: DISABLED has only
         * acquireFromNetworkAvailabilityChecked set, which gives 1 at that step and 31 after the
         * last field.
         */
        @Override
        public int hashCode() {
            int result = (showAddPatientButton ? 1 : 0);
            result = 31 * result + (enableAddPatientButton ? 1 : 0);
            result = 31 * result + (showAddAndNewPatientButton ? 1 : 0);
            result = 31 * result + (enableAddAndNewPatientButton ? 1 : 0);
            result = 31 * result + (showStartNewVisitCheckbox ? 1 : 0);
            result = 31 * result + (showRevertButton ? 1 : 0);
            result = 31 * result + (enableRevertButton ? 1 : 0);
            result = 31 * result + (showUpdateButton ? 1 : 0);
            result = 31 * result + (enableUpdateButton ? 1 : 0);
            result = 31 * result + (showAcquirePatientButton ? 1 : 0);
            result = 31 * result + (showAcquireFromNetworkButton ? 1 : 0);
            result = 31 * result + (showAcquireFromNDHMButton ? 1 : 0);
            result = 31 * result + (acquireFromNetworkAvailabilityChecked ? 1 : 0);
            result = 31 * result + (acquireFromNetworkAvailabilityCheckInProgress ? 1 : 0);
            return result;
        }

        /**
         * Lists the show and enable flags but leaves out allowAcquireFromNetwork and the two
         * availability flags.
         */
        @Override
        public String toString() {
            return "ActionsControlState{" +
                    "showAddPatientButton=" + showAddPatientButton +
                    ", enableAddPatientButton=" + enableAddPatientButton +
                    ", showAddAndNewPatientButton=" + showAddAndNewPatientButton +
                    ", enableAddAndNewPatientButton=" + enableAddAndNewPatientButton +
                    ", showStartNewVisitCheckbox=" + showStartNewVisitCheckbox +
                    ", showRevertButton=" + showRevertButton +
                    ", enableRevertButton=" + enableRevertButton +
                    ", showUpdateButton=" + showUpdateButton +
                    ", enableUpdateButton=" + enableUpdateButton +
                    ", showAcquirePatientButton=" + showAcquirePatientButton +
                    ", showAcquireFromNetworkButton=" + showAcquireFromNetworkButton +
                    ", showAcquireFromNDHMButton=" + showAcquireFromNDHMButton +
                    '}';
        }
    }

    /**
     * Chosen in init: SPINNER for an inpatient encounter with configured departments, EDITTEXT for
     * one without any, HIDDEN otherwise.
     */
    public enum BeginEncounterFormDepartmentsDisplayType {
        HIDDEN,
        EDITTEXT,
        SPINNER;
    }

    /**
     * Chosen in init from start-new-visit, the encounter type, the advanced toggle and
     * alwaysShowAdvancedEncounterForm; the IPD profiles only for Inpatient.
     */
    public enum BeginEncounterFormDisplayProfile {
        BASIC_OPD,
        BASIC_IPD,
        ADVANCED_OPD,
        ADVANCED_IPD
    }

    /**
     * Chosen in init: BASIC_ALLOW_RECORD_NO_ONLY for handshake and network sources, BASIC with no
     * patient or with the toggle off, otherwise an ADVANCED variant by spouse and caregiver
     * visibility.
     */
    public enum PatientProfileDisplayProfile {
        BASIC,
        BASIC_ALLOW_RECORD_NO_ONLY,
        ADVANCED,
        ADVANCED_SPOUSE,
        ADVANCED_CAREGIVERS,
        ADVANCED_SPOUSE_AND_CAREGIVERS
    }

    /**
     * Inner class, so it can read allowedLanguages and app from the enclosing view model.
     */
    public class GlobalFormSpinnerData {

        public final String[] languages;
        public final String[] honorificPrefixes;
        public final String[] bloodGroups;
        public final String[] maritalStatuses;
        public final String[] caregiverRelationships;
        public final String[] emergencyContactRelationships;

        private GlobalFormSpinnerData() {
            // A blank first entry stands for no language, which is why
            // setPreferredLanguageSelection subtracts one and preferredLanguageSelection adds one.
            // Example: names [English, Hindi] become ["", English, Hindi], and index 2 maps to the
            // second locale string.
            final List<String> languagesForSpinner = new ArrayList<>(allowedLanguages.getValue1().size() + 1);
            languagesForSpinner.add("");
            languagesForSpinner.addAll(allowedLanguages.getValue1());
            languages = languagesForSpinner.toArray(Constants.EMPTY_STRING_ARRAY);
            honorificPrefixes = app.getResources().getStringArray(R.array.array_honorific_prefixes_patient);
            bloodGroups = app.getResources().getStringArray(R.array.array_bloodgroupshort_display);
            maritalStatuses = app.getResources().getStringArray(R.array.array_maritalstatus_display);
            // Both relationship spinners use the same display array, which setRelationship maps
            // back through the matching enum-values array.
            caregiverRelationships = app.getResources().getStringArray(R.array.array_personrelationship_display);
            emergencyContactRelationships = app.getResources().getStringArray(R.array.array_personrelationship_display);
        }
    }

    /**
     * Mutable snapshot built in init. Each source stream writes its own fields into one shared
     * instance, and copy() produces the separate objects sent to the view.
     */
    public static class LayoutState {

        private PatientProfileDisplayProfile patientProfileDisplayProfile;
        private boolean enableFormFields;
        private boolean forceShowStateProv;
        private boolean showNDHMHealthIDVerifiedIndicator;
        private boolean showNDHMHealthID;
        private boolean showNDHMHealthIDEntryForm;

        private boolean showIPDRecordNumber;

        private boolean showBeginEncounterForm;
        private BeginEncounterFormDisplayProfile encounterFormDisplayProfile;
        private BeginEncounterFormDepartmentsDisplayType departmentsDisplayType;

        private ActionsControlState actionsControlState;
        private boolean showAcquisitionSourceText;

        private boolean showAddPatientFor;

        private EncounterLocationsViewController.EncounterLocationsState encounterLocationsState;
        private boolean showEncounterLocationList;

        /**
         * Shallow copy: actionsControlState and encounterLocationsState are shared references, not
         * copies.
         */
        private LayoutState copy() {
            final LayoutState result = new LayoutState();
            result.patientProfileDisplayProfile = this.patientProfileDisplayProfile;
            result.enableFormFields = this.enableFormFields;
            result.forceShowStateProv = this.forceShowStateProv;
            result.showNDHMHealthIDVerifiedIndicator = this.showNDHMHealthIDVerifiedIndicator;
            result.showNDHMHealthID = this.showNDHMHealthID;
            result.showNDHMHealthIDEntryForm = this.showNDHMHealthIDEntryForm;
            result.showIPDRecordNumber = this.showIPDRecordNumber;
            result.showBeginEncounterForm = this.showBeginEncounterForm;
            result.encounterFormDisplayProfile = this.encounterFormDisplayProfile;
            result.departmentsDisplayType = this.departmentsDisplayType;
            result.actionsControlState = this.actionsControlState;
            result.showAcquisitionSourceText = this.showAcquisitionSourceText;
            result.showAddPatientFor = this.showAddPatientFor;
            result.encounterLocationsState = this.encounterLocationsState;
            result.showEncounterLocationList = this.showEncounterLocationList;
            return result;
        }

        public PatientProfileDisplayProfile getPatientProfileDisplayProfile() {
            return patientProfileDisplayProfile;
        }

        public boolean isEnableFormFields() {
            return enableFormFields;
        }

        public boolean isForceShowStateProv() {
            return forceShowStateProv;
        }

        public boolean isShowNDHMHealthIDVerifiedIndicator() {
            return showNDHMHealthIDVerifiedIndicator;
        }

        public boolean isShowNDHMHealthID() {
            return showNDHMHealthID;
        }

        public boolean isShowNDHMHealthIDEntryForm() {
            return showNDHMHealthIDEntryForm;
        }

        public boolean isShowIPDRecordNumber() {
            return showIPDRecordNumber;
        }

        public boolean isShowBeginEncounterForm() {
            return showBeginEncounterForm;
        }

        public BeginEncounterFormDisplayProfile getEncounterFormDisplayProfile() {
            return encounterFormDisplayProfile;
        }

        public BeginEncounterFormDepartmentsDisplayType getDepartmentsDisplayType() {
            return departmentsDisplayType;
        }

        public ActionsControlState getActionsControlState() {
            return actionsControlState;
        }

        public boolean isShowAcquisitionSourceText() {
            return showAcquisitionSourceText;
        }

        public boolean isShowAddPatientFor() {
            return showAddPatientFor;
        }

        public EncounterLocationsViewController.EncounterLocationsState getEncounterLocationsState() {
            return encounterLocationsState;
        }

        public boolean isShowEncounterLocationList() {
            return showEncounterLocationList;
        }

        /**
         * Enum fields are compared by identity, and the two nested states by equals. Both nested
         * states must therefore be non-null, which init's starting state provides.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LayoutState that = (LayoutState) o;

            if (enableFormFields != that.enableFormFields) return false;
            if (forceShowStateProv != that.forceShowStateProv) return false;
            if (showNDHMHealthIDVerifiedIndicator != that.showNDHMHealthIDVerifiedIndicator) return false;
            if (showNDHMHealthID != that.showNDHMHealthID) return false;
            if (showNDHMHealthIDEntryForm != that.showNDHMHealthIDEntryForm) return false;
            if (showIPDRecordNumber != that.showIPDRecordNumber) return false;
            if (showBeginEncounterForm != that.showBeginEncounterForm) return false;
            if (showAcquisitionSourceText != that.showAcquisitionSourceText) return false;
            if (showAddPatientFor != that.showAddPatientFor) return false;
            if (showEncounterLocationList != that.showEncounterLocationList) return false;
            if (patientProfileDisplayProfile != that.patientProfileDisplayProfile) return false;
            if (encounterFormDisplayProfile != that.encounterFormDisplayProfile) return false;
            if (departmentsDisplayType != that.departmentsDisplayType) return false;
            if (!actionsControlState.equals(that.actionsControlState)) return false;
            return encounterLocationsState.equals(that.encounterLocationsState);
        }

        /**
         * Calls hashCode on the profile, the enums and the nested states, so all of them must be
         * non-null; the starting state in init sets each one.
         */
        @Override
        public int hashCode() {
            int result = patientProfileDisplayProfile.hashCode();
            result = 31 * result + (enableFormFields ? 1 : 0);
            result = 31 * result + (forceShowStateProv ? 1 : 0);
            result = 31 * result + (showNDHMHealthIDVerifiedIndicator ? 1 : 0);
            result = 31 * result + (showNDHMHealthID ? 1 : 0);
            result = 31 * result + (showNDHMHealthIDEntryForm ? 1 : 0);
            result = 31 * result + (showIPDRecordNumber ? 1 : 0);
            result = 31 * result + (showBeginEncounterForm ? 1 : 0);
            result = 31 * result + encounterFormDisplayProfile.hashCode();
            result = 31 * result + departmentsDisplayType.hashCode();
            result = 31 * result + actionsControlState.hashCode();
            result = 31 * result + (showAcquisitionSourceText ? 1 : 0);
            result = 31 * result + (showAddPatientFor ? 1 : 0);
            result = 31 * result + encounterLocationsState.hashCode();
            result = 31 * result + (showEncounterLocationList ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "LayoutState{" +
                    "patientProfileDisplayProfile=" + patientProfileDisplayProfile +
                    ", enableFormFields=" + enableFormFields +
                    ", forceShowStateProv=" + forceShowStateProv +
                    ", showNDHMHealthIDVerifiedIndicator=" + showNDHMHealthIDVerifiedIndicator +
                    ", showNDHMHealthID=" + showNDHMHealthID +
                    ", showNDHMHealthIDEntryForm=" + showNDHMHealthIDEntryForm +
                    ", showIPDRecordNumber=" + showIPDRecordNumber +
                    ", showBeginEncounterForm=" + showBeginEncounterForm +
                    ", encounterFormDisplayProfile=" + encounterFormDisplayProfile +
                    ", departmentsDisplayType=" + departmentsDisplayType +
                    ", actionsControlState=" + actionsControlState +
                    ", showAcquisitionSourceText=" + showAcquisitionSourceText +
                    ", showAddPatientFor=" + showAddPatientFor +
                    ", encounterLocationsState=" + encounterLocationsState +
                    ", showEncounterLocationList=" + showEncounterLocationList +
                    '}';
        }
    }

    /**
     * One form section for a related person. Subclasses say where that person lives: person()
     * returns it for writing and creates it when needed, while personObservable() reads it from
     * the editing patient without creating it. The getters map that stream, and the setters write
     * through person() and call updateDirty.
     */
    public abstract class RelatedPersonObservablesAndConsumers {

        /**
         * Fires when the name parser splits a typed name, so the name getters re-read the person
         * and show the split parts. It is completed in clear().
         */
        private PublishSubject<Object> refreshNameSignals = PublishSubject.create();

        // The person being edited and the stream that emits it
        abstract IPerson.Default person();
        abstract Observable<Optional<? extends IPerson>> personObservable();

        private void clear() {
            refreshNameSignals.onComplete();
        }

        /**
         * Reads the first identifier of any type, unlike the patient's own identifierAndType,
         * which looks up identifierType.
         */
        public Observable<Optional<IdentifierType>> identifierType() {
            return personObservable()
                    .map(new Function<Optional<? extends IPerson>, Optional<IdentifierType>>() {
                @Override
                public Optional<IdentifierType> apply(Optional<? extends IPerson> optionalPerson) {
                    if(!optionalPerson.isPresent()) { return Optional.absent(); }
                    final IPerson.Identifier firstIdentifier = Utils.getFirstElement(optionalPerson.get().getIdentifiers());
                    if(firstIdentifier == null) { return Optional.absent(); }
                    return Optional.of(firstIdentifier.getIdentifierType());
                }
            });
        }

        public Observable<Optional<String>> identifier() {
            return personObservable()
                    .map(new Function<Optional<? extends IPerson>, Optional<String>>() {
                @Override
                public Optional<String> apply(Optional<? extends IPerson> optionalPerson) {
                    if(!optionalPerson.isPresent()) { return Optional.absent(); }
                    final IPerson.Identifier firstIdentifier = Utils.getFirstElement(optionalPerson.get().getIdentifiers());
                    if(firstIdentifier == null) { return Optional.absent(); }
                    return Optional.of(firstIdentifier.getIdentifier());
                }
            });
        }
        /**
         * Compares only against the first identifier. A non-blank value is added through
         * addIdentifier with identifierType, and a blank value removes the first identifier.
         */
        public final Consumer<CharSequence> setIdentifier = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                final String identifierValue = Utils.nullIfBlank(io);
                final IPerson.Identifier existingIdentifier = Utils.getFirstElement(person.getIdentifiers());
                if (Utils.areObjectsEqual(existingIdentifier != null ? existingIdentifier.getIdentifier() : null, identifierValue, true)) {
                    return;
                }
                if (identifierValue != null) {
                    person.addIdentifier(new IPerson.Identifier(identifierValue, identifierType));
                } else if(existingIdentifier != null) {
                    person.removeIdentifier(existingIdentifier);
                }
                updateDirty();
            }
        };

        /**
         * mergeWith re-reads the person once per refresh signal, so a split name appears even
         * though the editing account did not emit.
         */
        public Observable<Optional<String>> honorificPrefix() {
            return personObservable()
                    .mergeWith(
                            refreshNameSignals.flatMap(new Function<Object, ObservableSource<Optional<? extends IPerson>>>() {
                        @Override
                        public ObservableSource<Optional<? extends IPerson>> apply(Object io) {
                            return personObservable().take(1);
                        }
                    })
                    )
                    .map(IPerson.RxFunctions.getHonorificPrefix);
        }
        /**
         * An absent Optional clears the prefix; an unchanged value returns early without marking
         * the form dirty.
         */
        public final Consumer<Optional<String>> setHonorificPrefix = new Consumer<Optional<String>>() {
            @Override
            public void accept(Optional<String> optionalHonorificPrefix) {
                final String honorificPrefix = optionalHonorificPrefix.orNull();
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getHonorificPrefix(), honorificPrefix, true)) {
                    return;
                }
                person.setHonorificPrefix(honorificPrefix);
                updateDirty();
            }
        };

        public Observable<Optional<String>> firstName() {
            return personObservable()
                    .mergeWith(
                            refreshNameSignals.flatMap(new Function<Object, ObservableSource<Optional<? extends IPerson>>>() {
                        @Override
                        public ObservableSource<Optional<? extends IPerson>> apply(Object io) {
                            return personObservable().take(1);
                        }
                    })
                    )
                    .map(IPerson.RxFunctions.getGivenName);
        }

        /**
         * When the parser fills the person's name parts, the refresh signal updates the name
         * fields. Otherwise the text is stored as the given name. Blank input skips the parser and
         * clears the given name.
         */
        public final Consumer<CharSequence> setFirstNameAndSplitIfPossible = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                String firstName = Utils.nullIfBlank(io);
                if(firstName != null
                        && PatientAccountHelper.applyPersonNameUsingNameParser(firstName, person, app)) {
                    refreshNameSignals.onNext(RxUtils.SIGNAL);
                } else if(!Utils.areObjectsEqual(person.getGivenName(), firstName, true)) {
                    person.setGivenName(firstName);
                } else {
                    return;
                }
                updateDirty();
            }
        };

        /**
         * Plain version without the parser: stores the trimmed-to-null text as the given name
         * only.
         */
        public final Consumer<CharSequence> setFirstName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                final String firstName = Utils.nullIfBlank(io);
                if (Utils.areObjectsEqual(person.getGivenName(), firstName, true)) {
                    return;
                }
                person.setGivenName(firstName);
                updateDirty();
            }
        };

        public Observable<Optional<String>> middleName() {
            return personObservable()
                    .mergeWith(
                            refreshNameSignals.flatMap(new Function<Object, ObservableSource<Optional<? extends IPerson>>>() {
                        @Override
                        public ObservableSource<Optional<? extends IPerson>> apply(Object io) {
                            return personObservable().take(1);
                        }
                    })
                    )
                    .map(IPerson.RxFunctions.getAdditionalName);
        }
        public final Consumer<CharSequence> setMiddleName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                final String middleName = Utils.nullIfBlank(io);
                if (Utils.areObjectsEqual(person.getAdditionalName(), middleName, true)) {
                    return;
                }
                person.setAdditionalName(middleName);
                updateDirty();
            }
        };

        public Observable<Optional<String>> lastName() {
            return personObservable()
                    .mergeWith(
                            refreshNameSignals.flatMap(new Function<Object, ObservableSource<Optional<? extends IPerson>>>() {
                        @Override
                        public ObservableSource<Optional<? extends IPerson>> apply(Object io) {
                            return personObservable().take(1);
                        }
                    })
                    )
                    .map(IPerson.RxFunctions.getFamilyName);
        }
        public final Consumer<CharSequence> setLastName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                final String lastName = Utils.nullIfBlank(io);
                if (Utils.areObjectsEqual(person.getFamilyName(), lastName, true)) {
                    return;
                }
                person.setFamilyName(lastName);
                updateDirty();
            }
        };

        /**
         * Shows only the description text; an absent person or address gives an empty string.
         */
        public Observable<String> address() {
            return personObservable()
                    .map(new Function<Optional<? extends IPerson>, String>() {
                @Override
                public String apply(Optional<? extends IPerson> optional) {
                    if (!optional.isPresent()) {
                        return "";
                    }
                    final IPostalAddress address = optional.get().getAddress();
                    return address != null ? Utils.defaultString(address.getDescription(), "") : "";
                }
            });
        }

        /**
         * Blank text removes the whole address object. Otherwise the description is written into
         * the existing address, or into a new one attached first.
         */
        public final Consumer<CharSequence> setAddress = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final String address = Utils.nullIfBlank(io);
                final IPerson.Default person = person();
                IPostalAddress.Default personAddress = person.getAddress();
                final String existingDescription = personAddress != null ? personAddress.getDescription() : null;
                if (Utils.areObjectsEqual(existingDescription, address, true)) {
                    return;
                }
                if (address == null) {
                    person.setAddress(null);
                } else {
                    if (personAddress == null) {
                        personAddress = new IPostalAddress.Default();
                        person.setAddress(personAddress);
                    }
                    personAddress.setDescription(address);
                }
                updateDirty();
            }
        };

        /**
         * The second map passes a present date through unchanged.
         */
        public Observable<Optional<Date>> birthdate() {
            return personObservable()
                    .map(IPerson.RxFunctions.getBirthdate)
                    .map(new Function<Optional<Date>, Optional<Date>>() {
                @Override
                public Optional<Date> apply(Optional<Date> optionalBirthdate) {
                    if(!optionalBirthdate.isPresent()) { return optionalBirthdate; }
                    return Optional.of(optionalBirthdate.get());
                }
            });
        }

        /**
         * An absent Optional clears the birth date; an equal date returns early.
         */
        public final Consumer<Optional<Date>> setBirthdate = new Consumer<Optional<Date>>() {
            @Override
            public void accept(Optional<Date> optionalBirthdate) {
                final Date personBirthdate = optionalBirthdate.orNull();
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getBirthdate(), personBirthdate, true)) {
                    return;
                }
                person.setBirthdate(personBirthdate);
                updateDirty();
            }
        };

        public Observable<Optional<String>> emailAddress() {
            return personObservable()
                    .map(IPerson.RxFunctions.getEmailAddress);
        }

        /**
         * Blank text clears the address; an unchanged value leaves dirty untouched.
         */
        public final Consumer<CharSequence> setEmailAddress = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final String emailAddress = Utils.nullIfBlank(io);
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getEmailAddress(), emailAddress, true)) {
                    return;
                }
                person.setEmailAddress(emailAddress);
                updateDirty();
            }
        };

        /**
         * An absent person or a null employer shows as an empty string.
         */
        public Observable<String> employer() {
            return personObservable()
                    .map(new Function<Optional<? extends IPerson>, String>() {
                @Override
                public String apply(Optional<? extends IPerson> defaultPerson) {
                    if(!defaultPerson.isPresent()) { return ""; }
                    return Utils.defaultString(defaultPerson.get().getEmployer(), "");
                }
            });
        }

        public final Consumer<CharSequence> setEmployer = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final String employer = Utils.nullIfBlank(io);
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getEmployer(), employer, true)) {
                    return;
                }
                person.setEmployer(employer);
                updateDirty();
            }
        };

        public Observable<Optional<PhoneNumber>> phone() {
            return personObservable()
                    .map(IPerson.RxFunctions.getPhone);
        }

        /**
         * The phone setters store the PhoneNumber as given, or clear it for an absent Optional.
         */
        public final Consumer<Optional<PhoneNumber>> setPhone = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> io) {
                final PhoneNumber phone = io.orNull();
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getPhone(), phone, true)) {
                    return;
                }
                person.setPhone(phone);
                updateDirty();
            }
        };

        public Observable<Optional<PhoneNumber>> secondaryPhone() {
            return personObservable()
                    .map(IPerson.RxFunctions.getSecondaryPhone);
        }

        public final Consumer<Optional<PhoneNumber>> setSecondaryPhone = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> io) {
                final PhoneNumber secondaryPhone = io.orNull();
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getSecondaryPhone(), secondaryPhone, true)) {
                    return;
                }
                person.setSecondaryPhone(secondaryPhone);
                updateDirty();
            }
        };

        public Observable<Optional<PhoneNumber>> employerPhone() {
            return personObservable()
                    .map(IPerson.RxFunctions.getEmployerPhone);
        }

        public final Consumer<Optional<PhoneNumber>> setEmployerPhone = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> io) {
                final PhoneNumber employerPhone = io.orNull();
                final IPerson.Default person = person();
                if (Utils.areObjectsEqual(person.getEmployerPhone(), employerPhone, true)) {
                    return;
                }
                person.setEmployerPhone(employerPhone);
                updateDirty();
            }
        };

        /**
         * A known relationship shows its display string; otherwise the free-text custom value is
         * shown, or absent when there is none.
         */
        public Observable<Optional<String>> relationship() {
            return personObservable()
                    .map(new Function<Optional<? extends IPerson>, Optional<String>>() {
                @Override
                public Optional<String> apply(Optional<? extends IPerson> optionalPerson) {
                    if(!optionalPerson.isPresent()) { return Optional.absent(); }
                    final IPerson person = optionalPerson.get();
                    return person.getRelationship() != null
                            ? Optional.of(person.getRelationship().getDisplayString(app))
                            : Optional.fromNullable(person.getRelationshipCustom())
                            ;
                }
            });
        }

        /**
         * Maps the display string back through the parallel enum-values array at the same index,
         * and unknown text becomes a custom relationship. Example: picking the third display
         * string gives valueOf of the third enum value and clears the custom text.
         */
        public final Consumer<Optional<String>> setRelationship = new Consumer<Optional<String>>() {
            @Override
            public void accept(Optional<String> io) {
                final IPerson.Default person = person();
                final String relationshipDisplayString = io.orNull();
                final String[] displayStrings = app.getResources().getStringArray(R.array.array_personrelationship_display);
                final int selectedRelationshipDisplayIndex = Utils.indexOf(relationshipDisplayString, displayStrings);
                final PersonRelationship relationship;
                final String customRelationship;
                if (selectedRelationshipDisplayIndex != -1) {
                    final String[] enumValues = app.getResources().getStringArray(R.array.array_personrelationship_enumvalues);
                    relationship = PersonRelationship.valueOf(enumValues[selectedRelationshipDisplayIndex]);
                    customRelationship = null;
                } else {
                    relationship = null;
                    customRelationship = relationshipDisplayString;
                }
                if (Utils.areObjectsEqual(person.getRelationship(), relationship, true)
                        && Utils.areObjectsEqual(person.getRelationshipCustom(), customRelationship, true)) {
                    return;
                }
                person.setRelationship(relationship);
                person.setRelationshipCustom(customRelationship);
                // The values are always stored, but dirty is marked only when a relationship is
                // set and isPersonEmpty does not report the person empty. Choosing a relationship
                // for an otherwise empty person leaves the form clean.
                if((relationship != null || customRelationship != null)
                        && !PatientAccountHelper.isPersonEmpty(person, true)) {
                    updateDirty();
                }
            }
        };
    }

    /**
     * Handlers for requests from the view. Each subscription goes through addDisposable.
     *
     * Every setter normalises its input first, turning blank text or an absent Optional into null.
     * It returns early when the stored value already matches, so updateDirty() runs only for real
     * edits and re-emitted view values leave the form clean.
     */
    public class RxConsumers {

        /**
         * Scans a code, accepts NDHM or handshake content and applies the result. The loading
         * indicator stays on for the whole chain and is turned off on success, empty or error;
         * errors are toasted and swallowed so the subscription ends normally.
         */
        public final Consumer<Object> consumeAcquirePatientRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                addDisposable(
                        performHandshake()
                                .flatMap(handshakeTokenResult -> processHandshakeResult(handshakeTokenResult, false))
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        observables.detailLoadingRequestSignals.onNext(true);
                                    }
                                })
                                .doOnSuccess(new Consumer<PatientProfileFragmentViewModel.HandshakeResult>() {
                                    @Override
                                    public void accept(PatientProfileFragmentViewModel.HandshakeResult handshakeResult) throws Exception {
                                        applyHandshakeResult(handshakeResult);
                                    }
                                })
                                .doOnError(consumeThrowableAndShowToast)
                                .ignoreElement()
                                .onErrorComplete()
                                .doAfterTerminate(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() throws Exception {
                                        observables.detailLoadingRequestSignals.onNext(false);
                                    }
                                })
                                .subscribe()
                );
            }
        };

        /**
         * Opens the network patient picker. A positive result switches the form to NETWORK
         * acquisition with a copy of the chosen account.
         */
        public final Consumer<Object> consumeAcquirePatientFromNetworkRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                addDisposable(choosePatientFromNetwork().subscribe(
                        result -> applyAcquiredNetworkPatientAccount(result.getValue0(), result.getValue1())));
            }
        };

        public final Consumer<Object> consumeAcquirePatientFromNDHMRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                // Switches the form into manual health ID entry. If a scanned NDHM result would be
                // dropped, either the add flow's NDHM source or a result queued for attachment,
                // the user confirms first.
                final boolean isNDHEntryMode = (Boolean) Utils.defaultValue(observables.isNDHMHealthIDEntryMode.getValue(), false);
                if(isNDHEntryMode) {
                    return; // can't switch to ndh entry mode if it's there already
                }
                final boolean isAddingPatient = isAddingNewPatient();
                final Runnable doAcquirePatientFromNDHM = new Runnable() {
                    @Override
                    public void run() {
                        observables.isNDHMHealthIDEntryMode.onNext(true);
                        observables.isAttachingNDHMHealthIdToExistingPatient.onNext(false);
                        if(isAddingPatient) {
                            // Dropping the scan means clearNDHMHealthIDEntryMode will not restore
                            // its source later.
                            handshakeResult = null;
                            observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NDHM_MANUAL));
                        } else {
                            // In edit mode only the queued scan is dropped, so a later save uses
                            // the typed ID instead.
                            ndhmQRCodeResultForUpdate = null;
                        }
                    }
                };
                if((isAddingPatient && observables.newPatientAcquisitionSource.getValue().orNull() == AcquisitionSource.NDHM)
                        || ndhmQRCodeResultForUpdate != null) {
                    addDisposable(
                            confirm(
                                    R.string.text_patient_acquisition_ndhm_already_scanned
                                    , R.string.text_yes
                                    , R.string.text_cancel
                            )
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean result) {
                                            if(result != true) {
                                                return;
                                            }
                                            doAcquirePatientFromNDHM.run();
                                        }
                                    })
                    );
                } else {
                    doAcquirePatientFromNDHM.run();
                }
            }
        };

        /**
         * Repeats are ignored, so a toggle value the view emits again does not recompute the
         * layout.
         */
        public Consumer<? super Boolean> consumeAdvancedViewChangeRequest = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean newIsAdvanced) {
                final boolean previousIsAdvanced = observables.isAdvancedView.getValue();
                if(newIsAdvanced == previousIsAdvanced) { return; }
                observables.isAdvancedView.onNext(newIsAdvanced);
            }
        };

        /**
         * Leaves manual entry and, in a scanned add flow, restores the scanned source.
         */
        public Consumer<? super Object> consumeCancelNDHMHealthIdEntryRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                clearNDHMHealthIDEntryMode();
            }
        };

        /**
         * Scans with ndhmOnly true, so content that is not NDHM is rejected with an alert. In add
         * mode the result goes through applyHandshakeResult; in edit mode it is queued for
         * attachment to the saved account.
         */
        public Consumer<? super Object> consumeCaptureNDHMHealthIdRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                addDisposable(
                        performHandshake()
                                .flatMap(handshakeTokenResult -> processHandshakeResult(handshakeTokenResult, true))
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        observables.detailLoadingRequestSignals.onNext(true);
                                    }
                                })
                                .doOnSuccess(new Consumer<HandshakeResult>() {
                                    @Override
                                    public void accept(HandshakeResult handshakeResult) {
                                        if(isAddingNewPatient()) {
                                            applyHandshakeResult(handshakeResult);
                                        } else {
                                            applyNDHMHeathIDToExistingAccount(handshakeResult.ndhmQRCodeResult);
                                        }
                                    }
                                })
                                .doOnError(consumeThrowableAndShowToast)
                                .ignoreElement()
                                .doAfterTerminate(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() throws Exception {
                                        observables.detailLoadingRequestSignals.onNext(false);
                                    }
                                })
                                .subscribe()
                );
            }
        };

        /**
         * Also saved as a per-user preference, so the next add flow starts with the same choice.
         */
        public Consumer<? super Boolean> consumeCreateNewEncounterChangeRequest = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean newCreateNewEncounter) {
                final boolean previousCreateNewEncounter = observables.isStartNewVisitWithAddPatient.getValue();
                if(newCreateNewEncounter == previousCreateNewEncounter) { return; }
                observables.isStartNewVisitWithAddPatient.onNext(newCreateNewEncounter);
                PreferencesHelper.saveMyPatientsPatientProfileAddPatientStartNewEncounter(newCreateNewEncounter, authenticatedUserUri, app);
            }
        };

        /**
         * Runs savePatientAccount without adding another. Errors are toasted and swallowed so the
         * subscription ends normally, and the loading indicator is switched off afterwards.
         */
        public final Consumer<Object>
                primaryActionRequests = new Consumer<Object>() {
            @Override
            public void accept(Object input) throws Exception {
                addDisposable(savePatientAccount(false)
                        .ignoreElement()
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable input) throws Exception {
                                observables.detailLoadingRequestSignals.onNext(true);
                            }
                        }).doOnError(consumeThrowableAndShowToast)
                        .onErrorComplete()
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                observables.detailLoadingRequestSignals.onNext(false);
                            }
                        })
                        .subscribe());
            }
        };

        /**
         * Reads the current mode once. In add mode the dialog gets no account, and the photo is
         * kept locally for preparePatientAccountForAdd. For an existing account the dialog returns
         * the updated account. Accounts that cannot be updated end silently.
         */
        public Consumer<? super Object> consumeTakeProfilePhotoRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                observables.isAddingNewPatient
                        .flatMap(new Function<Boolean, ObservableSource<? extends Optional<? extends
                                IPatientAccount>>>() {
                            @Override
                            public ObservableSource<? extends Optional<? extends IPatientAccount>>
                            apply(Boolean isAddingNewPatient) throws Exception {
                                if (isAddingNewPatient) {
                                    return Observable.just(Optional.absent());
                                } else {
                                    return observables.patientAccountObservable;
                                }
                            }
                        }).take(1L)
                        .lastElement()
                        .flatMap(existingAccountContainer -> {
                            IPatientAccount existingAccount = existingAccountContainer.orNull();
                            if (existingAccount != null && !existingAccount.isCanUpdate()) {
                                // You have read only access on this patient.
                                return Maybe.empty();
                            }
                            TakePatientProfilePhotoDialogViewModel.Input dialogInput;
                            if (isAddingNewPatient()) {
                                dialogInput = new TakePatientProfilePhotoDialogViewModel.Input(null,
                                        false);
                            } else {
                                dialogInput = new TakePatientProfilePhotoDialogViewModel.Input(existingAccount,
                                        true);
                            }
                            return openDialogMaybeWithPositiveResult(dialogInput,
                                    TakePatientProfilePhotoDialogViewModel.InputAndObserver.FACTORY)
                                    .doOnSubscribe(new Consumer<Disposable>() {
                                        @Override
                                        public void accept(Disposable disposable) throws Exception {
                                            observables.detailLoadingRequestSignals.onNext(true);
                                        }
                                    }).doOnSuccess(takePhotoboxResult -> {
                                        // An updated account means the dialog already stored the
                                        // photo, so the view and the listeners are refreshed from
                                        // it.
                                        if (takePhotoboxResult.updatedAccount != null) {
                                            updateProfilePhoto(takePhotoboxResult.updatedAccount);
                                            observables.patientAccountProfilePhotoUpdates.onNext(takePhotoboxResult.updatedAccount);
                                        } else {
                                            // The full image is kept for saving, while the preview
                                            // is center-cropped to the medium thumbnail size from
                                            // resources.
                                            profileImageForAddNew = takePhotoboxResult.image;
                                            Bitmap photoBitmap = Utils.centerCropBitmap(
                                                    Utils.recoverBitmapFromByteArray(takePhotoboxResult.image.getContentBytes()),
                                                    app.getResources().getInteger(R.integer.patient_profile_photo_medium_thumbnail_width),
                                                    app.getResources().getInteger(R.integer.patient_profile_photo_medium_thumbnail_height), false);
                                            observables.patientProfilePhoto.onNext(Optional.fromNullable(photoBitmap));
                                        }
                                    }).doAfterTerminate(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            observables.detailLoadingRequestSignals.onNext(false);
                                        }
                                    });
                        }).ignoreElement()
                        .doOnError(consumeThrowableAndShowToast)
                        .onErrorComplete()
                        .subscribeOn(viewModelControllerScheduler)
                        .subscribe();
            }
        };

        /**
         * Two meanings: in add mode it saves and starts another add; in edit mode it reverts the
         * edits.
         */
        public final Consumer<Object>
                secondaryActionRequests = new Consumer<Object>() {
            @Override
            public void accept(Object s) throws Exception {
                if (isAddingNewPatient()) {
                    addDisposable(savePatientAccount(true)
                            .ignoreElement()
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable input) throws Exception {
                                    observables.detailLoadingRequestSignals.onNext(true);
                                }
                            }).doOnError(consumeThrowableAndShowToast)
                            .onErrorComplete()
                            .doAfterTerminate(new Action() {
                                @Override
                                public void run() throws Exception {
                                    observables.detailLoadingRequestSignals.onNext(false);
                                }
                            })
                            .subscribe());
                } else {
                    revertPatientAccount();
                }
            }
        };

        /**
         * Opens the NDHM card with the same loading, toast and error-swallowing pattern as the
         * other actions.
         */
        public Consumer<? super Object> consumeViewNDHMHealthIdRequest = new Consumer<Object>() {
            @Override
            public void accept(Object input) throws Exception {
                addDisposable(viewNDHMHealthIdCard()
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable input) throws Exception {
                                observables.detailLoadingRequestSignals.onNext(true);
                            }
                        }).doOnError(consumeThrowableAndShowToast)
                        .onErrorComplete()
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                observables.detailLoadingRequestSignals.onNext(false);
                            }
                        })
                        .subscribeOn(viewModelControllerScheduler)
                        .subscribe());
            }
        };

        /**
         * Copies the picked address into the patient's address object, created on demand, so the
         * same object keeps being edited.
         */
        public final Consumer<IPostalAddress> setAddress =
                new Consumer<IPostalAddress>() {
                    @Override
                    public void accept(IPostalAddress input) throws Exception {
                        if (PatientAccountHelper.compareAddresses(address(), input))
                            return;
                        address().copyFrom(input);
                        updateDirty();
                    }
                };

        /**
         * Same pattern for the billing address, which is created separately from the postal
         * address.
         */
        public final Consumer<IPostalAddress> setBillingAddress =
                new Consumer<IPostalAddress>() {
                    @Override
                    public void accept(IPostalAddress input) throws Exception {
                        if (PatientAccountHelper.compareAddresses(billingAddress(), input))
                            return;
                        billingAddress().copyFrom(input);
                        updateDirty();
                    }
                };

        /**
         * Also signals the caregivers area, because whether that pane is shown depends on the age.
         */
        public final Consumer<Optional<Date>> setBirthdate =
                new Consumer<Optional<Date>>() {
                    @Override
                    public void accept(Optional<Date> input) throws Exception {
                        final Date date = input.orNull();
                        if (Utils.areObjectsEqual(patient().getBirthdate(), date, true))
                            return;
                        patient().setBirthdate(date);
                        updateDirty();
                        observables.refreshCaregiversAreaSignals.onNext(RxUtils.SIGNAL);
                    }
                };

        /**
         * Example: selection 2 reads enum-values entry 1; bloodGroupSelection maps back with index
         * + 1.
         */
        public Consumer<? super Integer> setBloodGroup =
                new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer input) throws Exception {
                        // Index 0 means no blood group; the enum values start at index 1.
                        final BloodGroup bloodGroup;
                        if (input > 0) {
                            bloodGroup = BloodGroup.valueOf(app.getResources().getStringArray(
                                    R.array.array_bloodgroup_enumvalues)[input - 1]);
                        } else {
                            bloodGroup = null;
                        }
                        if (Utils.areObjectsEqual(patient().getBloodGroup(), bloodGroup, true))
                            return;
                        patient().setBloodGroup(bloodGroup);
                        updateDirty();
                    }
                };

        /**
         * Stores the text as the given name and, separately, keeps the parser's last-name guess in
         * tempLastName for validation; the family name itself is not changed.
         */
        public final Consumer<CharSequence> setFirstName =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        tempLastName = null;
                        final String firstName = Utils.nullIfBlank(input);
                        if (Utils.areObjectsEqual(patient().getGivenName(), firstName, true))
                            return;
                        patient().setGivenName(firstName);
                        if (firstName != null) {
                            NameParser nameParser = new NameParser(app.getResources().getStringArray(
                                    R.array.array_name_parser_prefixes),
                                    app.getResources().getStringArray(
                                            R.array.array_name_parser_suffixes));
                            nameParser.parse(firstName);
                            tempLastName = Utils.nullIfBlank(nameParser.getLastName());
                        }
                        updateDirty();
                    }
                };

        /**
         * When the parser splits the name into the patient, the refresh signal makes firstName,
         * middleName, lastName and honorificPrefix re-read it. In that case dirty is marked
         * without comparing old and new values.
         */
        public final Consumer<CharSequence> setFirstNameAndSplitIfPossible =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        tempLastName = null;
                        final String firstName = Utils.nullIfBlank(input);
                        if (firstName != null) {
                            if (PatientAccountHelper.applyPersonNameUsingNameParser(firstName,
                                    patient(), app)) {
                                observables.refreshPatientNameSignals.onNext(RxUtils.SIGNAL);
                            } else {
                                if (Utils.areObjectsEqual(patient().getGivenName(), firstName, true))
                                    return;
                                patient().setGivenName(firstName);
                            }
                        } else {
                            if (Utils.areObjectsEqual(patient().getGivenName(), firstName, true))
                                return;
                            patient().setGivenName(firstName);
                        }
                        updateDirty();
                    }
                };

        /**
         * Blank text clears the employer; an unchanged value returns early.
         */
        public final Consumer<CharSequence> setEmployer =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        final String employer = Utils.nullIfBlank(input);
                        if (Utils.areObjectsEqual(patient().getEmployer(), employer, true))
                            return;
                        patient().setEmployer(employer);
                        updateDirty();
                    }
                };

        public final Consumer<CharSequence> setEmailAddress =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        final String emailAddress = Utils.nullIfBlank(input);
                        if (Utils.areObjectsEqual(patient().getEmailAddress(), emailAddress, true))
                            return;
                        patient().setEmailAddress(emailAddress);
                        updateDirty();
                    }
                };

        /**
         * Height is stored in centimetres. The unit code follows the value, so clearing the height
         * also clears its unit.
         */
        public final Consumer<Optional<BigDecimal>> setHeight =
                new Consumer<Optional<BigDecimal>>() {
                    @Override
                    public void accept(Optional<BigDecimal> input) throws Exception {
                        final BigDecimal centimeters = input.orNull();
                        if (Utils.areObjectsEqual(patient().getHeight(), centimeters, true))
                            return;
                        patient().setHeight(centimeters);
                        if (centimeters != null) {
                            patient().setHeightUnitCode(UnitCode.CMT);
                        } else {
                            patient().setHeightUnitCode(null);
                        }
                        updateDirty();
                    }
                };

        /**
         * An absent Optional clears the gender. A prefix chosen later may overwrite it through
         * setHonorificPrefix.
         */
        public final Consumer<Optional<Gender>> setGender =
                new Consumer<Optional<Gender>>() {
                    @Override
                    public void accept(Optional<Gender> input) throws Exception {
                        Gender gender = input.orNull();
                        if (Utils.areObjectsEqual(patient().getGender(), gender, true))
                            return;
                        patient().setGender(gender);
                        updateDirty();
                    }
                };

        /**
         * Maps the index through the IPD or non-IPD enum-values array, chosen by the target
         * business as in encounterTypes(). A changed type resets the locations and signals the
         * encounter form, the locations controller and the type-dependent prompts.
         */
        public Consumer<? super Integer> setEncounterType =
                new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer encounterTypeIndex)
                            throws Exception {
                        if (encounterTypeIndex == AdapterView.INVALID_POSITION)
                            return;
                        final IPatientEncounter.Default encounter = encounter();
                        if (encounter == null)
                            return;
                        final IPatientEncounter.Type newEncounterType;
                        if (getTargetMedicalBusiness().isIPDSupported()) {
                            newEncounterType = IPatientEncounter.Type.valueOf(
                                    app.getResources().getStringArray(R.array
                                            .array_type_of_encounter_enumvalues_ipd)[encounterTypeIndex]);
                        } else {
                            newEncounterType = IPatientEncounter.Type.valueOf(
                                    app.getResources().getStringArray(R.array
                                            .array_type_of_encounter_enumvalues)[encounterTypeIndex]);
                        }
                        if (Utils.areObjectsEqual(encounter.getType(), newEncounterType, true))
                            return;
                        encounter.setType(newEncounterType);

                        // Reset location1 to the new type's first location and clear location2 and 3.
                        encounter.setLocation1(EncounterLocation.valueOf(app.getResources().getStringArray(
                                newEncounterType.locationsEnumValuesArrayResId)[0]));
                        encounter.setLocation1Detail(null);
                        encounter.setLocation2(null);
                        encounter.setLocation2Detail(null);
                        encounter.setLocation3(null);
                        encounter.setLocation3Detail(null);
                        updateDirty();
                        observables.refreshEncounterFormVisibilitySignals.onNext(RxUtils.SIGNAL);
                        encounterLocationsViewController.onEncounterTypeChanged();
                        observables.encounterTypeChangedSignals.onNext(RxUtils.SIGNAL);
                    }
                };

        /**
         * Blank text clears the department; the encounter may be absent outside an add flow, and
         * then the call does nothing.
         */
        public final Consumer<? super Optional<? extends CharSequence>> setEncounterDepartment =
                new Consumer<Optional<? extends CharSequence>>() {
                    @Override
                    public void accept(Optional<? extends CharSequence> input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String department = Utils.nullIfBlank(input.orNull());
                        if (Utils.areObjectsEqual(patientEncounter.getDepartment(), department, true))
                            return;
                        patientEncounter.setDepartment(department);
                        updateDirty();
                    }
                };

        /**
         * Blank input is ignored rather than clearing the reason. The chosen text is matched
         * against latestReasonValues.
         */
        public final Consumer<Optional<String>> setEncounterReason =
                new Consumer<Optional<String>>() {
                    @Override
                    public void accept(Optional<String> input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String reasonValue = Utils.nullIfBlank(input.orNull());
                        if (reasonValue == null)
                            return;
                        EncounterHelper.applyEncounterReasonSelection(patientEncounter, reasonValue,
                                latestReasonValues);
                        updateDirty();
                    }
                };

        /**
         * Blank text removes the referrer. Otherwise the name is set on the existing person, or on
         * a new one attached first.
         */
        public final Consumer<CharSequence> setEncounterReferredBy =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String referredByName = Utils.nullIfBlank(input);
                        IPerson.Default referredByPerson = patientEncounter.getReferredBy();
                        if (Utils.areObjectsEqual(referredByPerson != null ? referredByPerson.getName() : null, referredByName, true))
                            return;
                        if (referredByName == null) {
                            patientEncounter.setReferredBy(null);
                        } else {
                            if (referredByPerson == null) {
                                referredByPerson = new IPerson.Default();
                                patientEncounter.setReferredBy(referredByPerson);
                            }
                            referredByPerson.setName(referredByName);
                        }
                        updateDirty();
                    }
                };

        /**
         * Same pattern as the referrer, for the person who brought the patient in.
         */
        public final Consumer<CharSequence> setEncounterBroughtBy =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String broughtByName = Utils.nullIfBlank(input);
                        IPerson.Default broughtByPerson = patientEncounter.getBroughtBy();
                        if (Utils.areObjectsEqual(broughtByPerson != null ? broughtByPerson.getName() : null, broughtByName, true))
                            return;
                        if (broughtByName == null) {
                            patientEncounter.setBroughtBy(null);
                        } else {
                            if (broughtByPerson == null) {
                                broughtByPerson = new IPerson.Default();
                                patientEncounter.setBroughtBy(broughtByPerson);
                            }
                            broughtByPerson.setName(broughtByName);
                        }
                        updateDirty();
                    }
                };

        /**
         * Blank text clears the start notes; no encounter means no change.
         */
        public final Consumer<CharSequence> setEncounterStartNotes =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String startNotes = Utils.nullIfBlank(input);
                        if (Utils.areObjectsEqual(patientEncounter.getStartNotes(), startNotes, true))
                            return;
                        patientEncounter.setStartNotes(startNotes);
                        updateDirty();
                    }
                };

        /**
         * Changing the business updates the record number controller, clears the number, remembers
         * the choice per user, and refreshes prescribers and encounter types.
         */
        public Consumer<? super Integer> setAddPatientForIndex =
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer input) throws Exception {
                        final int selectionIndex = input;
                        if (addPatientForIndex == selectionIndex)
                            return;
                        addPatientForIndex = selectionIndex;
                        recordNumberViewController.setMedicalBusiness(getTargetMedicalBusiness(), true);
                        recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());
                        recordNumberViewController.setRecordNumberEditable(isRecordNumberEditable());
                        recordNumberViewController.setRecordNumber(null, true);
                        // Only a real position is saved as a preference; INVALID_POSITION still
                        // changes the index but is not stored.
                        if (selectionIndex != AdapterView.INVALID_POSITION) {
                            PreferencesHelper.saveAddPatientForMedicalBusinessUri(
                                    medicalBusinessList.get(addPatientForIndex).getURI(),
                                    authenticatedUserUri, app);
                        }

                        observables.refreshPrescribersSignals.onNext(RxUtils.SIGNAL);
                    }
                };

        /**
         * Same as the related-person phone setters, applied to the patient.
         */
        public final Consumer<Optional<PhoneNumber>> setEmployerPhone =
                new Consumer<Optional<PhoneNumber>>() {
                    @Override
                    public void accept(Optional<PhoneNumber> input) throws Exception {
                        PhoneNumber newPhoneNumber = input.orNull();
                        if (Utils.areObjectsEqual(patient().getEmployerPhone(),
                                newPhoneNumber, true))
                            return;
                        patient().setEmployerPhone(newPhoneNumber);
                        updateDirty();
                    }
                };

        /**
         * editingPatientAccount always holds a value, since its default and every writer use
         * Optional.of; the patient is created on demand.
         */
        private IPatient.Default patient() {
            final IPatientAccount.Default patientAccount = patientAccount();
            if (patientAccount.getPatient() == null) {
                patientAccount.setPatient(new IPatient.Default());
            }
            return (IPatient.Default) patientAccount.getPatient();
        }

        private IPatientAccount.Default patientAccount() {
            return observables.editingPatientAccount.getValue().orNull();
        }

        /**
         * May be absent outside an add flow, so the encounter setters check for null.
         */
        private IPatientEncounter.Default encounter() {
            return observables.editingPatientEncounter.getValue().orNull();
        }

        /**
         * Creates the address on first use, so setAddress always has an object to copy into.
         */
        private IPostalAddress.Default address() {
            final IPatient.Default patient = patient();
            if (patient.getAddress() == null) {
                patient.setAddress(new IPostalAddress.Default());
            }
            return patient.getAddress();
        }

        /**
         * Created on first use, separately from the postal address.
         */
        private IPostalAddress.Default billingAddress() {
            final IPatient.Default patient = patient();
            if (patient.getBillingAddress() == null) {
                patient.setBillingAddress(new IPostalAddress.Default());
            }
            return patient.getBillingAddress();
        }

        public final Consumer<Optional<String>> setHonorificPrefix = new Consumer<Optional<String>>() {
            @Override
            public void accept(Optional<String> honorificPrefixOptional) throws Exception {
                // A prefix that implies a gender overwrites the gender and signals the gender
                // field. Without that signal the field would not update, because the account
                // object does not re-emit.
                String honorificPrefix = honorificPrefixOptional.orNull();
                if (Utils.areObjectsEqual(patient().getHonorificPrefix(), honorificPrefix, true)) return;
                patient().setHonorificPrefix(honorificPrefix);

                // The gender is derived from the prefix when it implies one
                Gender gender = PatientAccountHelper.resolveGenderFromHonorificPrefix(honorificPrefix, app);
                if (gender != null && !Utils.areObjectsEqual(gender, patient().getGender(), true)) {
                    patient().setGender(gender);
                    observables.refreshPatientGenderSignals.onNext(RxUtils.SIGNAL);
                }
                updateDirty();
            }
        };

        /**
         * Looks up only the identifier of type identifierType. A new value keeps the type of the
         * existing identifier when there is one.
         */
        public final Consumer<CharSequence> setIdentifier = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence identifierCharSequence) throws Exception {
                final String identifier = Utils.nullIfBlank(identifierCharSequence);
                final IPerson.Identifier identifierObj = UserHelper.getIdentifierWithTypeIn(patient(), identifierType);
                final String currIdentifier = identifierObj != null ? identifierObj.getIdentifier() : null;
                if (Utils.areObjectsEqual(currIdentifier, identifier, true)) return;

                if (identifier != null) {
                    patient().addIdentifier(new IPerson.Identifier(identifier, identifierObj != null ? identifierObj.getIdentifierType() : identifierType));
                } else if (identifierObj != null) {
                    patient().removeIdentifier(identifierObj);
                }
                updateDirty();
            }
        };

        /**
         * Blank text clears the family name, which validateForm then replaces with tempLastName if
         * one was parsed.
         */
        public final Consumer<CharSequence> setLastName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence lastNameCharSequence) throws Exception {
                final String lastName = Utils.nullIfBlank(lastNameCharSequence);
                if (Utils.areObjectsEqual(patient().getFamilyName(), lastName, true)) return;
                patient().setFamilyName(lastName);
                updateDirty();
            }
        };

        // NOTE: Selection index 0 means not set and so we check if 0
        public Consumer<? super Integer> setMaritalStatus = new Consumer<Integer>() {
            @Override
            public void accept(Integer selectionIndex) throws Exception {
                // Example: selection 1 maps to enum-values entry 0.
                MaritalStatus mritlstatus = null;
                if (selectionIndex > 0) {
                    String[] maritalstatusValues = app.getResources().getStringArray(R.array.array_maritalstatus_enumvalues);
                    mritlstatus = MaritalStatus.valueOf(maritalstatusValues[selectionIndex - 1]);
                }
                if (Utils.areObjectsEqual(patient().getMaritalStatus(), mritlstatus, true)) return;
                patient().setMaritalStatus(mritlstatus);
                updateDirty();
                // Refresh spouse account information
                observables.refreshSpouseAreaSignals.onNext(RxUtils.SIGNAL);
            }
        };

        /**
         * Blank text clears the middle name; no other fields change.
         */
        public final Consumer<CharSequence> setMiddleName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence middleNameCharSequence) throws Exception {
                final String middleName = Utils.nullIfBlank(middleNameCharSequence);
                if (Utils.areObjectsEqual(patient().getAdditionalName(), middleName, true)) return;
                patient().setAdditionalName(middleName);
                updateDirty();
            }
        };

        /**
         * Ignored once the patient already has an NDHM health ID. A changed ID resets the OTP and
         * force-registration values, so they are not reused for a different ID.
         */
        public final Consumer<CharSequence> setNDHMHealthId = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence ndhmHealthIdCharSequence) throws Exception {
                if (PatientAccountHelper.isHasNDHMHealthId(patient())) return;

                final String ndhmHealthId = Utils.nullIfBlank(ndhmHealthIdCharSequence);
                if (Utils.areStringsEqual(ndhmHealthId, PatientProfileFragmentViewModel.this.ndhmHealthId, false, false, true)) return;

                PatientProfileFragmentViewModel.this.ndhmHealthId = Utils.nullIfBlank(ndhmHealthIdCharSequence);
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDForceRegistration = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDTransactionId = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDMobileOTP = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDPassword = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDConsentPIN = null;
                updateDirty();
            }
        };

        /**
         * Blank text clears the occupation.
         */
        public final Consumer<CharSequence> setOccupation = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence occupationCharSequence) throws Exception {
                final String occupation = Utils.nullIfBlank(occupationCharSequence);
                if (Utils.areObjectsEqual(patient().getOccupation(), occupation, true)) return;
                patient().setOccupation(occupation);
                updateDirty();
            }
        };

        public final Consumer<Optional<PhoneNumber>> setPhone = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> phoneOptional) throws Exception {
                final PhoneNumber phone = phoneOptional.orNull();
                if (Utils.areObjectsEqual(patient().getPhone(), phone, true)) return;
                patient().setPhone(phone);
                updateDirty();
            }
        };

        // NOTE: Selection index 0 means not set and so we check if 0
        public Consumer<? super Integer> setPreferredLanguageSelection = new Consumer<Integer>() {
            // Converts the chosen locale string to a BCP 47 tag before storing it;
            // preferredLanguageSelection converts back to find the index.
            @Override
            public void accept(Integer selectionIndex) throws Exception {
                String language = null;
                if (selectionIndex > 0) {
                    language = LocalesHelper.getBCP47LanguageTagForLocaleString(
                            allowedLanguages.getValue0().get(selectionIndex - 1),
                            app);
                }
                if (Utils.areObjectsEqual(patient().getPreferredLanguage(), language, true)) return;
                patient().setPreferredLanguage(language);
                updateDirty();
            }
        };

        /**
         * Ignored when there is no editing account or isRecordNumberEditable is false.
         */
        public final Consumer<CharSequence> setRecordNumber = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence recordNumberCharSequence) throws Exception {
                final IPatientAccount.Default patientAccount = patientAccount();
                if (patientAccount == null) return;
                if (!isRecordNumberEditable()) return;

                final String recordNumber = Utils.nullIfBlank(recordNumberCharSequence);
                if (Utils.areObjectsEqual(patientAccount.getRecordNumber(), recordNumber, true)) return;
                patientAccount.setRecordNumber(recordNumber);
                updateDirty();
            }
        };

        /**
         * Same pattern as setPhone for the secondary number.
         */
        public final Consumer<Optional<PhoneNumber>> setSecondaryPhone = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> secondaryPhoneOptional) throws Exception {
                final PhoneNumber secondaryPhone = secondaryPhoneOptional.orNull();
                if (Utils.areObjectsEqual(patient().getSecondaryPhone(), secondaryPhone, true)) return;
                patient().setSecondaryPhone(secondaryPhone);
                updateDirty();
            }
        };

        /**
         * Weight is stored in kilograms, and the unit code is cleared with the value.
         */
        public final Consumer<Optional<BigDecimal>> setWeight = new Consumer<Optional<BigDecimal>>() {
            @Override
            public void accept(Optional<BigDecimal> weightOptional) throws Exception {
                final BigDecimal weight = weightOptional.orNull();
                if (Utils.areObjectsEqual(patient().getWeight(), weight, true)) return;
                patient().setWeight(weight);
                if (weight != null) {
                    patient().setWeightUnitCode(UnitCode.KGM);
                } else {
                    patient().setWeightUnitCode(null);
                }
                updateDirty();
            }
        };
    }

    /// Holds the observables that this ViewModel exposes.
//region [Nested: Observables]
    public class Observables {

        /**
         * Loaded once and replayed to every subscriber by cache(). It reads the outer container
         * while Observables is being initialised, so that field must already be set when an
         * Observables instance is created.
         *
         * Cached so the department lookup runs once and is shared by every inpatient emission
         * below.
         */
        private final Single<String[]> departmentsArray =
                UserHelper.getDepartmentDisplayStrings(cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()).cache();

        /**
         * The departments control starts hidden until a value is pushed.
         *
     * This is set by a field initializer, which runs before the constructor body, so it is already
     * non-null when it is registered below. It starts HIDDEN.
     */
        private final BehaviorSubject<BeginEncounterFormDepartmentsDisplayType> departmentsDisplayType =
                BehaviorSubject.createDefault(BeginEncounterFormDepartmentsDisplayType.HIDDEN);

        /**
         * Merged into the actions stream so the current account and encounter are re-validated
         * without a new emission.
         */
        private final PublishSubject<Object> validateFormSignals;

        /**
         * Fired by setEncounterType, so the form profile re-reads the encounter whose type changed
         * in place.
         */
        private final PublishSubject<Object> refreshEncounterFormVisibilitySignals;

        /**
         * Mapped from editingPatient, so it updates only when the whole account is replaced, not
         * when a field changes.
         */
        public Observable<Optional<? extends IPostalAddress>> address() {
            return editingPatient().map(IPerson.RxFunctions.getAddress);
        }

        public Observable<Optional<? extends IPostalAddress>> billingAddress() {
            return editingPatient().map(IPerson.RxFunctions.getBillingAddress);
        }

        public Observable<Optional<Date>> birthdate() {
            return editingPatient()
                    .map(IPerson.RxFunctions.getBirthdate)
                    .map(new Function<Optional<Date>, Optional<Date>>() {
                        @Override
                        public Optional<Date> apply(Optional<Date> dateOptional) throws Exception {
                            if(!dateOptional.isPresent()) return dateOptional;
                            return Optional.of((Date) dateOptional.get());
                        }
                    });
        }

        /**
         * Example: the enum value at array index 3 gives selection 4. A value not in the array
         * gives indexOf -1 and so 0, the blank entry.
         */
        public Observable<Integer> bloodGroupSelection() {
            return editingPatient().map(new Function<Optional<? extends IPatient>, Integer>() {
                @Override
                public Integer apply(Optional<? extends IPatient> patientOptional) throws Exception {
                    if(!patientOptional.isPresent()) return 0;
                    BloodGroup bloodGroup = patientOptional.get().getBloodGroup();
                    if(bloodGroup == null) return 0;
                    String[] values = app.getResources().getStringArray(R.array.array_bloodgroup_enumvalues);
                    return Utils.indexOf(bloodGroup.toString(), values) + 1;
                }
            });
        }

        /**
         * hide() lets the view subscribe without being able to emit.
         */
        public Observable<Object> clearNDHMHealthIDSignals() {
            return clearNDHMHealthIDSignals.hide();
        }

        public Observable<Boolean> detailLoadingRequestSignals() {
            return detailLoadingRequestSignals.hide();
        }

        public Observable<Optional<String>> emailAddress() {
            return editingPatient().map(IPerson.RxFunctions.getEmailAddress);
        }

        public Observable<String> employer() {
            return editingPatient().map(new Function<Optional<? extends IPatient>, String>() {
                @Override
                public String apply(Optional<? extends IPatient> patientOptional) throws Exception {
                    if (!patientOptional.isPresent()) return "";
                    return Utils.defaultString(patientOptional.get().getEmployer(), "");
                }
            });
        }

        public Observable<Optional<PhoneNumber>> employerPhone() {
            return editingPatient().map(IPerson.RxFunctions.getEmployerPhone);
        }

        public Observable<String> encounterBroughtBy() {
            return editingPatientEncounter.map(new Function<Optional<? extends IPatientEncounter>, String>() {
                @Override
                public String apply(Optional<? extends IPatientEncounter> encounterOptional) throws Exception {
                    if (!encounterOptional.isPresent()) return "";
                    IPerson broughtBy = encounterOptional.get().getBroughtBy();
                    if (broughtBy == null) return "";
                    return Utils.defaultString(broughtBy.getOrConstructFullName(), "");
                }
            });
        }

        public Observable<String> encounterDepartment() {
            return editingPatientEncounter.map(new Function<Optional<? extends IPatientEncounter>, String>() {
                @Override
                public String apply(Optional<? extends IPatientEncounter> encounterOptional) throws Exception {
                    if (!encounterOptional.isPresent()) return "";
                    return Utils.defaultString(encounterOptional.get().getDepartment(), "");
                }
            });
        }

        /**
         * Inpatient encounters get the cached department list with the current department; other
         * types get an empty list and a null selection.
         */
        public Observable<Pair<String[], String>> encounterDepartmentsAndSelection() {
            return encounterWhenEmittedAndWhenEncounterTypeChanges()
                    .flatMapSingle(new Function<Optional<IPatientEncounter.Default>, Single<Pair<String[], String>>>() {
                        @Override
                        public Single<Pair<String[], String>> apply(Optional<IPatientEncounter.Default> encounterTypeOptional) throws Exception {
                            if (encounterTypeOptional.isPresent() &&
                                    encounterTypeOptional.get().getType() == IPatientEncounter.Type.Inpatient) {
                                final String department = encounterTypeOptional.get().getDepartment();
                                return departmentsArray
                                        .map(new Function<String[], Pair<String[], String>>() {
                                            @Override
                                            public Pair<String[], String> apply(String[] strings) throws Exception {
                                                return Pair.with(strings, department);
                                            }
                                        });
                            }
                            return Single.just(Pair.with(Constants.EMPTY_STRING_ARRAY, null));
                        }
                    });
        }

        public Observable<String> encounterReasonPrompt() {
            return encounterWhenEmittedAndWhenEncounterTypeChanges()
                    .map(new Function<Optional<IPatientEncounter.Default>, String>() {
                        @Override
                        public String apply(Optional<IPatientEncounter.Default> encounterTypeOptional) throws Exception {
                            if (encounterTypeOptional.isPresent() &&
                                    encounterTypeOptional.get().getType() == IPatientEncounter.Type.Inpatient) {
                                return app.getString(R.string.text_encounter_reason_ipd);
                            }
                            return app.getString(R.string.text_encounter_reason);
                        }
                    });
        }

        /**
         * Subjects with a default replay their current value to new subscribers. layoutState has
         * no default, so it emits only after init produces the first state.
         */
        private final BehaviorSubject<Boolean> shown;
        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;
        private final BehaviorSubject<LayoutState> layoutState;

        private final BehaviorSubject<Boolean> isAdvancedView;
        private final BehaviorSubject<Boolean> isNDHMHealthIDEntryMode;

        /**
         * Last saved or loaded account; never edited directly. Revert, isRecordNumberEditable and
         * the link flow read it.
         */
        private final BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable;
        private final BehaviorSubject<Optional<Bitmap>> patientProfilePhoto;

        /**
         * Holds the copy being edited. Setters change it in place without emitting; only whole
         * replacements emit, so views that follow a single field rely on refresh signals or
         * validateFormSignals.
         */
        private final BehaviorSubject<Optional<IPatientAccount.Default>> editingPatientAccount;

        private final BehaviorSubject<Boolean> isAddingNewPatient;
        private final BehaviorSubject<Optional<AcquisitionSource>> newPatientAcquisitionSource;
        private final BehaviorSubject<Boolean> isAttachingNDHMHealthIdToExistingPatient;

        private final BehaviorSubject<Boolean> isStartNewVisitWithAddPatient;

        // Define observables
        private final BehaviorSubject<Optional<IPatientEncounter.Default>> editingPatientEncounter;
        private final PublishSubject<Object> encounterTypeChangedSignals;

        private final BehaviorSubject<Boolean> dirty;

        /**
         * Emits each created or already-existing account with whether an encounter is attached or
         * was started.
         */
        private final PublishSubject<Pair<IPatientAccount, Boolean>> newPatientAccounts;
        private final PublishSubject<IPatientAccount> patientAccountUpdates;
        private final PublishSubject<IPatientAccount> patientAccountProfilePhotoUpdates;

        private final PublishSubject<Object> refreshAddPatientForSelectionSignals;

        private final PublishSubject<Object> refreshPatientNameSignals;

        private final PublishSubject<Object> refreshPatientGenderSignals;

        private final PublishSubject<Object> refreshSpouseAreaSignals;

        private final PublishSubject<Object> refreshCaregiversAreaSignals;

        private final PublishSubject<Object> clearNDHMHealthIDSignals;

        private final PublishSubject<Object> refreshPrescribersSignals;

        /**
         * Bound in setControlObservables; cachedEventRuleProcessor replays the first result to
         * every rule step.
         */
        private final LateBindingSingle<EventRuleProcessor> eventRuleProcessor;
        private final Single<EventRuleProcessor> cachedEventRuleProcessor;

        /**
         * editingPatientAccount starts with an empty account rather than absent, so
         * consumers.patient() has a target before any account arrives.
         */
        private Observables() {
            this.shown = BehaviorSubject.createDefault(false);
            this.detailLoadingRequestSignals = BehaviorSubject.createDefault(false);
            this.layoutState = BehaviorSubject.create();
            this.isAdvancedView = BehaviorSubject.createDefault(false);
            this.isNDHMHealthIDEntryMode = BehaviorSubject.createDefault(false);
            this.patientAccountObservable = BehaviorSubject.createDefault(Optional.<IPatientAccount>absent());
            this.patientProfilePhoto = BehaviorSubject.createDefault(Optional.<Bitmap>absent());
            this.editingPatientAccount = BehaviorSubject.createDefault(Optional.of(new IPatientAccount.Default()));
            this.isAddingNewPatient = BehaviorSubject.createDefault(false);
            this.newPatientAcquisitionSource = BehaviorSubject.createDefault(Optional.<AcquisitionSource>absent());
            this.isAttachingNDHMHealthIdToExistingPatient = BehaviorSubject.createDefault(false);
            this.isStartNewVisitWithAddPatient = BehaviorSubject.createDefault(false);
            this.editingPatientEncounter = BehaviorSubject.createDefault(Optional.<IPatientEncounter.Default>absent());
            this.encounterTypeChangedSignals = PublishSubject.create();
            this.dirty = BehaviorSubject.createDefault(false);
            this.validateFormSignals = PublishSubject.create();
            this.newPatientAccounts = PublishSubject.create();
            this.patientAccountUpdates = PublishSubject.create();
            this.patientAccountProfilePhotoUpdates = PublishSubject.create();
            this.refreshAddPatientForSelectionSignals = PublishSubject.create();
            this.refreshPatientNameSignals = PublishSubject.create();
            this.refreshPatientGenderSignals = PublishSubject.create();
            this.refreshSpouseAreaSignals = PublishSubject.create();
            this.refreshCaregiversAreaSignals = PublishSubject.create();
            this.clearNDHMHealthIDSignals = PublishSubject.create();
            this.refreshEncounterFormVisibilitySignals = PublishSubject.create();
            this.refreshPrescribersSignals = PublishSubject.create();
            this.eventRuleProcessor = new LateBindingSingle<>();
            this.cachedEventRuleProcessor = this.eventRuleProcessor.cache();

            // Subjects are handed to the view model so it can manage their lifecycle.
            PatientProfileFragmentViewModel.this.registerSubject(this.shown);
            PatientProfileFragmentViewModel.this.registerSubject(this.departmentsDisplayType);
            PatientProfileFragmentViewModel.this.registerSubject(this.detailLoadingRequestSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.layoutState);
            PatientProfileFragmentViewModel.this.registerSubject(this.isAdvancedView);
            PatientProfileFragmentViewModel.this.registerSubject(this.isNDHMHealthIDEntryMode);
            PatientProfileFragmentViewModel.this.registerSubject(this.patientAccountObservable);
            PatientProfileFragmentViewModel.this.registerSubject(this.patientProfilePhoto);
            PatientProfileFragmentViewModel.this.registerSubject(this.editingPatientAccount);
            PatientProfileFragmentViewModel.this.registerSubject(this.isAddingNewPatient);
            PatientProfileFragmentViewModel.this.registerSubject(this.newPatientAcquisitionSource);
            PatientProfileFragmentViewModel.this.registerSubject(this.isAttachingNDHMHealthIdToExistingPatient);
            PatientProfileFragmentViewModel.this.registerSubject(this.isStartNewVisitWithAddPatient);
            PatientProfileFragmentViewModel.this.registerSubject(this.editingPatientEncounter);
            PatientProfileFragmentViewModel.this.registerSubject(this.dirty);
            PatientProfileFragmentViewModel.this.registerSubject(this.encounterTypeChangedSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.validateFormSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.newPatientAccounts);
            PatientProfileFragmentViewModel.this.registerSubject(this.patientAccountUpdates);
            PatientProfileFragmentViewModel.this.registerSubject(this.patientAccountProfilePhotoUpdates);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshAddPatientForSelectionSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshPatientNameSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshPatientGenderSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshSpouseAreaSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshCaregiversAreaSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.clearNDHMHealthIDSignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshEncounterFormVisibilitySignals);
            PatientProfileFragmentViewModel.this.registerSubject(this.refreshPrescribersSignals);
        }

        /*** BEGIN: Public Accessors ***/

        // Expose those Observables(s)
        public Observable<LayoutState> layoutState() {
            // combineLatest re-emits the last layout when the screen is shown again, so a
            // returning view gets the current state at once.
            return Observable.combineLatest(
                    layoutState,
                    shown.distinctUntilChanged(),
                    Pair::new)
                    .flatMap((pair) -> {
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
            // Emits the accounts that onUpdateSuccess publishes after a successful update or link.
            return patientAccountUpdates.hide();
        }

        public Observable<Optional<PhoneNumber>> phone() {
            return editingPatient().map(IPerson.RxFunctions.getPhone);
        }

        public Observable<Optional<PhoneNumber>> secondaryPhone() {
            return editingPatient().map(IPerson.RxFunctions.getSecondaryPhone);
        }

        public Observable<Boolean> isAdvancedView() {
            // observables is this same instance, reached through the enclosing field.
            return observables.isAdvancedView.hide();
        }

        public Observable<CharSequence> ndhmHealthId() {
            // Rebuilt from the editing patient, so it changes when the account is replaced or the
            // NDHM ids are saved.
            return editingPatient().map(patient -> PatientAccountHelper.buildNDHMHealthIdForDisplay(patient.orNull(), app));
        }

        public Observable<IPatientAccount> patientAccountProfilePhotoUpdates() {
            return patientAccountProfilePhotoUpdates.hide();
        }

        public Observable<Boolean> isStartNewVisitWithAddPatient() {
            return observables.isStartNewVisitWithAddPatient.hide();
        }

        public Observable<GlobalFormSpinnerData> spinnerData() {
            // Built once; every subscriber gets the same arrays.
            return Observable.just(spinnerData);
        }

        public Observable<Boolean> ndhmHealthIdEditable() {
            // The health ID field is editable only in manual entry mode.
            return isNDHMHealthIDEntryMode.hide();
        }

        public Observable<Pair<IPatientAccount, Boolean>> newPatientAccounts() {
            return newPatientAccounts.hide();
        }

        public Observable<Boolean> shown() {
            return shown.hide();
        }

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
            // Merged with refreshPatientNameSignals, because a parser-driven split changes the
            // patient without editingPatientAccount emitting.
            return Observable.merge(
                    editingPatient().map(IPerson.RxFunctions.getGivenName),
                    refreshPatientNameSignals.map(new Function<Object, Optional<String>>() {
                        @Override
                        public Optional<String> apply(Object o) {
                            return Optional.fromNullable(consumers.patient().getGivenName());
                        }
                    }));
        }

        public Observable<String> occupation() {
            return editingPatient()
                    .map(new Function<Optional<? extends IPatient>, String>() {
                        @Override
                        public String apply(Optional<? extends IPatient> optionalPatient) {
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
                        // Example: a stored tag that maps to the second locale string gives index
                        // 1 and selection 2; a language not in the list shows as 0.
                        final int index = Utils.indexOf(LocalesHelper.getLocaleStringForBCP47LanguageTag(preferredLanguage, app), allowedLanguages.getValue0(), String::equals);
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
            // Merged with refreshPatientGenderSignals, so a gender set from the honorific prefix
            // appears in the gender field.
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

        /**
         * Returns the raw index because the encounter type spinner has no blank entry. A type
         * missing from the array gives -1, which is INVALID_POSITION.
         */
        public Observable<Integer> encounterTypeSelection() {
            return editingPatientEncounter
                    .map(new Function<Optional<? extends IPatientEncounter>, Integer>() {
                        @Override
                        public Integer apply(Optional<? extends IPatientEncounter> encounter) {
                            if (!encounter.isPresent()) {
                                return 0;
                            }
                            IPatientEncounter.Type type = encounter.get().getType();

                            if (type == null) {
                                return 0;
                            }
                            if (getTargetMedicalBusiness().isIPDSupported()) {
                                return Utils.indexOf(type.toString(), app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues_ipd));
                            } else {
                                return Utils.indexOf(type.toString(), app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues));

                            }
                        }
                    });
        }

        public Observable<String[]> encounterTypes() {
            // Re-emits on refreshPrescribersSignals, which setAddPatientForIndex fires, because
            // IPD support depends on the chosen business.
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
            // Updates only when the account is replaced; typed values reach it through
            // setRecordNumber.
            return editingPatientAccount.map(IPatientAccount.RxFunctions.getRecordNumber);

        }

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
         * Names are given only when there are two or more businesses, and the index is re-read on
         * each refresh signal. Outside an add flow the pair becomes an empty list with a null
         * index, which init turns into showAddPatientFor false.
         */
        public Observable<Pair<List<String>, Integer>> medicalBusinessNamesAndSelection() {
            return Observable.just(medicalBusinessList)
                    .map(new Function<List<IMedicalBusiness>, List<String>>() {
                        @Override
                        public List<String> apply(List<IMedicalBusiness> medicalBusinesses) throws Exception {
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
                    .switchMap(names ->
                            Observable.just(addPatientForIndex)
                                    .concatWith(
                                            refreshAddPatientForSelectionSignals
                                                    .map(new Function<Object, Integer>() {
                                                        @Override
                                                        public Integer apply(Object o) {
                                                            return addPatientForIndex;
                                                        }
                                                    })
                                    )
                                    .map(index -> Pair.with(names, index)))
                    .flatMap(new Function<Pair<List<String>, Integer>, Observable<Pair<List<String>, Integer>>>() {
                        @Override
                        public Observable<Pair<List<String>, Integer>> apply(final Pair<List<String>, Integer> objects) {
                            // isAddingNewPatient replays its current value, so each new index pair
                            // is filtered by the current mode at once.
                            return isAddingNewPatient.distinctUntilChanged()
                                    .map(new Function<Boolean, Pair<List<String>, Integer>>() {
                                        @Override
                                        public Pair<List<String>, Integer> apply(Boolean isAddingNewPatient) {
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

        /**
         * The value is the identifier of type identifierType, and the label comes from the found
         * identifier's type, falling back to identifierType when none is found.
         */
        public Observable<Pair<String, String>> identifierAndType() {
            return editingPatient()
                    .map(new Function<Optional<? extends IPerson>, Pair<String, String>>() {
                        @Override
                        public Pair<String, String> apply(Optional<? extends IPerson> optionalIPerson) {
                            final IPerson.Identifier identifier = (optionalIPerson.isPresent()) ? UserHelper.getIdentifierWithTypeIn(optionalIPerson.get(), identifierType) : null;
                            final String displayText;
                            final IdentifierType type = (IdentifierType) Utils.defaultValue(identifier != null ? identifier.getIdentifierType() : null, identifierType);

                            switch (type) {
                                case SSN:
                                    displayText = app.getString(R.string.text_patient_ssn);
                                    break;
                                case Aadhaar:
                                default:
                                    displayText = app.getString(R.string.text_patient_aadhaar_number);
                                    break;
                            }

                            return Pair.with((identifier != null) ? identifier.getIdentifier() : null, displayText);
                        }
                    });
        }

        /**
         * Priority order: attaching to an existing patient, then manual NDHM entry, then the add
         * flow's source; editing otherwise shows nothing. distinctUntilChanged keeps an equal
         * caption from re-emitting.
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

                        switch (source) {
                            case MANUALENTRY:
                                return "";
                            case HANDSHAKE:
                                return app.getString(R.string.text_patient_acquisition_source_handshake);
                            case NDHM:
                                return app.getString(R.string.text_patient_acquisition_source_ndhm);
                            case NETWORK:
                                // applyAcquiredNetworkPatientAccount sets acquiringPatientFrom
                                // before it emits NETWORK, so the name is available here.
                                return app.getString(R.string.text_patient_acquisition_source_network, acquiringPatientFrom.getOrConstructFullName());
                            default:
                                return "";
                        }

                    })
                    .distinctUntilChanged();
        }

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
         * Recomputes the reason list for each encounter emission or type change and stores it in
         * latestReasonValues as a side effect, so setEncounterReason can map the chosen text back.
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
                                                return Observable.just(Pair.<String[], String>with(Constants.EMPTY_STRING_ARRAY, null));
                                            }
                                            final IPatientEncounter.Default localEncounter = iPatientEncounterDefaultOptional.get();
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

        public Observable<String> startNewVisitHeading() {
            return this.encounterWhenEmittedAndWhenEncounterTypeChanges()
                    .map(new Function<Optional<IPatientEncounter.Default>, String>() {
                        @Override
                        public String apply(Optional<IPatientEncounter.Default> rxEncounter) throws Exception {
                            if (rxEncounter.isPresent() && rxEncounter.get().getType() == IPatientEncounter.Type.Inpatient) {
                                return PatientProfileFragmentViewModel.this.app.getString(R.string.text_encounter_heading_new_ipd);
                            }

                            return PatientProfileFragmentViewModel.this.app.getString(R.string.text_encounter_heading_new);
                        }
                    });
        }

        public Observable<String> startNewVisitPrompt() {
            return this.encounterWhenEmittedAndWhenEncounterTypeChanges()
                    .map(new Function<Optional<IPatientEncounter.Default>, String>() {
                        @Override
                        public String apply(Optional<IPatientEncounter.Default> rxEncounter) throws Exception {
                            if (rxEncounter.isPresent() && rxEncounter.get().getType() == IPatientEncounter.Type.Inpatient) {
                                return PatientProfileFragmentViewModel.this.app.getString(R.string.text_create_new_encounter_ipd);
                            }

                            return PatientProfileFragmentViewModel.this.app.getString(R.string.text_create_new_encounter);
                        }
                    });
        }

        public Observable<Optional<BigDecimal>> weight() {
            return this.editingPatient().map(IPatient.RxFunctions.getWeight);
        }

        public Observable<Optional<UnitCode>> weightUnitCode() {
            return this.editingPatient().map(IPatient.RxFunctions.getWeightUnitCode);
        }

        /**
         * setEncounterType changes the encounter in place, so the extra signal re-reads the
         * current encounter once to drive the type-dependent views.
         */
        private Observable<Optional<IPatientEncounter.Default>> encounterWhenEmittedAndWhenEncounterTypeChanges() {
            return this.editingPatientEncounter.mergeWith(
                    this.encounterTypeChangedSignals
                            .flatMap(new Function<Object, Observable<Optional<IPatientEncounter.Default>>>() {
                                @Override
                                public Observable<Optional<IPatientEncounter.Default>> apply(Object o) throws Exception {
                                    return Observables.this.editingPatientEncounter.take(1);
                                }
                            }));
        }

        /**
         * Patient of the editing account, absent when the account has none.
         */
        private Observable<Optional<? extends IPatient>> editingPatient() {
            return this.editingPatientAccount.map(IPatientAccount.RxFunctions.getPatient);
        }

        // Wires the derived display observables into the layout state stream and
        // opens the NDHM health id card once a refreshed patient account arrives.
        private void init() {

            // Spouse and caregiver refresh signals re-read the patient, because marital status and
            // birth date are changed in place.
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
                                if (acquisitionSource == AcquisitionSource.HANDSHAKE || acquisitionSource == AcquisitionSource.NETWORK) {
                                    return PatientProfileDisplayProfile.BASIC_ALLOW_RECORD_NO_ONLY;
                                } else if (!patientOptional.isPresent() || !isAdvanced) {
                                    return PatientProfileDisplayProfile.BASIC;
                                } else {
                                    IPatient patient = patientOptional.get();
                                    // The spouse pane shows when the patient is married, or when a
                                    // spouse with data already exists.
                                    boolean showSpouse =
                                            !PatientAccountHelper.isPersonEmpty(patient.getSpouse(), true) ||
                                                    patient.getMaritalStatus() == MaritalStatus.Married;

                                    List<? extends IPerson> patientCaregivers = patient.getCaregivers();
                                    // Caregivers count as existing when the list is non-empty and
                                    // either the first entry has data or a second entry exists and
                                    // has data. Example: [empty, filled] counts; [empty] alone
                                    // does not.
                                    boolean hasExistingCaregivers =
                                            !(Utils.isEmptyList(patientCaregivers) || PatientAccountHelper.isPersonEmpty(patientCaregivers.get(0), true) && (patientCaregivers.size() <= 1 || PatientAccountHelper.isPersonEmpty(patientCaregivers.get(1), true)));
                                    // An unknown birth date does not make the patient young
                                    // enough.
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

            // Example: start-new-visit on, Inpatient, toggle off and resource false gives
            // BASIC_IPD; with the toggle on it gives ADVANCED_IPD. With no visit or no encounter,
            // only the resource decides between ADVANCED_OPD and BASIC_OPD.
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

            // Inpatient encounters use the cached department list: SPINNER when it has entries,
            // EDITTEXT when it is empty.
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

            // The relationship lookup is wrapped so it can be reused; an empty result hides the
            // network acquire button.
            final InvalidatableSingleCache<List<?>> cache = new InvalidatableSingleCache<>(userService.fetchPatientAcquisitionRelationships()
                    .map(relationships -> (List<?>) relationships)
            );

            // Recomputes the button state from connection, permission, dirty flag, record number
            // validation, mode, source and the current account. The result is always one of the
            // shared state instances, which the later switchMap may change in place.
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
                                // Permission comes from the user: without a saved account it is
                                // the right to create accounts, otherwise the saved account's
                                // canUpdate.
                                if (!canUseAccount) {
                                    return ACTIONS_CONTROL_STATE_DISABLED;
                                }
                                IPatientAccount.Default patientAccount = accountAndEncounter.getValue0().orNull();
                                AcquisitionSource acquisitionSource = acquisitionSourceOptional.orNull();
                                // The NETWORK source skips the editing copy's canUpdate check.
                                if (patientAccount == null || (acquisitionSource != AcquisitionSource.NETWORK && !patientAccount.isCanUpdate())) {
                                    return ACTIONS_CONTROL_STATE_DISABLED;
                                }
                                // Uses the user's own business, not the add-for target.
                                boolean needsNDHMAcquire =
                                        isServiceConnected &&
                                                authenticatedUserMedicalBusiness.isNDHMSupported() &&
                                                !PatientAccountHelper.isHasNDHMHealthId(patientAccount.getPatient());

                                boolean needsLinkViaHandshake = isServiceConnected && !PatientAccountHelper.isCyreNixPatientUser(patientAccount.getPatient());

                                ActionsControlState state;
                                if (isAddingNew) {
                                    // Manual entry needs validateForm to pass. Acquisitions need
                                    // only a settled and valid record number, plus a non-blank
                                    // typed health ID for NDHM_MANUAL.
                                    if (acquisitionSource == null || acquisitionSource == AcquisitionSource.MANUALENTRY) {
                                        boolean isValid = !isRecordNumberValidating && validateForm(patientAccount, accountAndEncounter.getValue1().orNull());
                                        state = isValid
                                                ? isServiceConnected ? ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD : ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_OFFLINE
                                                : isServiceConnected ? ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL : ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL_OFFLINE;

                                    } else {
                                        boolean disabled =
                                                (acquisitionSource == AcquisitionSource.NDHM_MANUAL && Utils.isBlank(ndhmHealthId)) ||
                                                        isRecordNumberValidating ||
                                                        !isRecordNumberValidated();

                                        state = disabled
                                                ? ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION_DISABLED
                                                : ACTIONS_CONTROL_STATE_ADDPATIENT_READYTOADD_ANYACQUISITION;
                                    }
                                } else {
                                    // Edit mode: the DIRTY family when edited, UPDATEABLE when
                                    // also valid, otherwise CLEAN; the extras follow
                                    // needsLinkViaHandshake and needsNDHMAcquire.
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
                        // Only the online initial add state triggers the network availability
                        // lookup, once per instance: the in-progress flag blocks a second start,
                        // and the checked flag stops repeats later. The result is written into the
                        // shared INITIAL instance itself.
                        if (state == ACTIONS_CONTROL_STATE_ADDPATIENT_INITIAL && !state.acquireFromNetworkAvailabilityChecked && !state.acquireFromNetworkAvailabilityCheckInProgress) {
                            state.acquireFromNetworkAvailabilityCheckInProgress = true;
                            return Observable
                                    .just(state)
                                    .flatMapSingle(state1 -> cache.map(responses -> {
                                        state1.showAcquireFromNetworkButton = !responses.isEmpty();
                                        state1.acquireFromNetworkAvailabilityChecked = true;
                                        state1.acquireFromNetworkAvailabilityCheckInProgress = false;
                                        return state1;
                                    }));
                        }
                        return Observable.just(state);
                    });

            // One LayoutState is seeded with defaults that make equals and hashCode safe; each
            // listed stream writes its own fields into it, with a 250 millisecond window passed to
            // RxUtils.generateLayoutState. Every emitted state is copied, so the view never holds
            // the instance the streams keep writing to.
            addDisposable(RxUtils
                    .generateLayoutState(
                            Collections.singleton(Observable.just(RxUtils.SIGNAL)),
                            os -> {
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
                                        // Without an account the fields are disabled; an editable
                                        // account enables them, and the NDHM indicator follows
                                        // whether the patient has a health ID.
                                        if (!accountOptional.isPresent()) {
                                            ls.enableFormFields = false;
                                            ls.showIPDRecordNumber = false;
                                            ls.showNDHMHealthIDVerifiedIndicator = false;
                                        } else {
                                            IPatientAccount account = accountOptional.get();
                                            ls.enableFormFields = account.isCanUpdate();
                                            ls.showIPDRecordNumber = Utils.isNotBlank(account.getIPDRecordNumber());
                                            ls.showNDHMHealthID = PatientAccountHelper.isHasNDHMHealthId(account.getPatient());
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
                                                // Manual entry also forces the state or province
                                                // field to be shown.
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

            // Opens the health ID card after a save that stored an NDHM token. The flag is cleared
            // on the next account emission whether or not a token is found, so the card opens at
            // most once per save.
            addDisposable(patientAccountObservable
                    .flatMap(RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable())
                    .subscribe(patientAccount -> {
                        if (launchNDHMUponPatientAccountRefresh) {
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

    /**
     * Either the handshake fields or only ndhmQRCodeResult are set, depending on the constructor;
     * callers tell the two apart by whether ndhmQRCodeResult is null.
     */
    private static class HandshakeResult {

        Uri requesterUri;
        String tokenValue;
        IPerson person;
        IPatientAccount patientAccount;
        NDHMQRCodeResult ndhmQRCodeResult;

        /**
         * person and patientAccount may be null when no user or no account was found for the
         * token.
         */
        private HandshakeResult(Uri requesterUri, String tokenValue, IPerson person, IPatientAccount patientAccount) {
            this.requesterUri = requesterUri;
            this.tokenValue = tokenValue;
            this.person = person;
            this.patientAccount = patientAccount;
        }

        private HandshakeResult(NDHMQRCodeResult ndhmQRCodeResult) {
            this.ndhmQRCodeResult = ndhmQRCodeResult;
        }

        /**
         * Adds each non-null id from the QR result as an identifier of its NDHM type.
         */
        private void applyToPatient(IPerson.Default patient) {
            if (ndhmQRCodeResult.getHidn() != null) {
                patient.addIdentifier(new IPerson.Identifier(
                        ndhmQRCodeResult.getHidn(),
                        IdentifierType.NDHM_HIDN));
            }
            if (ndhmQRCodeResult.getHid() != null) {
                patient.addIdentifier(new IPerson.Identifier(
                        ndhmQRCodeResult.getHid(),
                        IdentifierType.NDHM_HID));
            }
        }
    }
    //</editor-fold desc="Helpers">
    //endregion
}
