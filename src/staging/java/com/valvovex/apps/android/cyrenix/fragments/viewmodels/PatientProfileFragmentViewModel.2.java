package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.rules.source.SimpleModelSource;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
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
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {
    /**
     * addNewPatient picks its acquisition path from this value. MANUALENTRY and an absent value
     * both create a new account.
     */
    public static enum AcquisitionSource {
        MANUALENTRY,
        HANDSHAKE,
        NDHM,
        NDHM_MANUAL,
        NETWORK
    }

    public final RxConsumers consumers = new RxConsumers();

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

    private final MaybeTransformer<InitiateCreatePatientAccountData, InitiateCreatePatientAccountData> applyPatientAccountCreateInitiatedEventRules;

    private PatientProfileFragmentViewModel(ViewModelCommonInjectables commonInjectables, NDHMHelper ndhmHelper) {
        super(commonInjectables);

        userCountry = PreferencesHelper.getCountry(commonInjectables.environments, app);
        allowedLanguages = LocalesHelper.getLocaleTagAndLanguageDisplayStringsAsSeparateLists(userCountry, app);
        alwaysShowAdvancedEncounterForm = app.getResources().getBoolean(R.bool.my_patients_always_show_advanced_encounter_form);

        userService = commonInjectables.userService;
        patientService = commonInjectables.patientService;
        cachedMedicalBusinessDataContainer = commonInjectables.cachedMedicalBusinessDataContainer;
        serviceModelWrapperFactory = commonInjectables.serviceModelWrapperFactory;
        eventRuleApplicationHelper = commonInjectables.eventRuleApplicationHelper;
        this.ndhmHelper = ndhmHelper;

        observables = new Observables();

        encounterLocationsViewController =
                new EncounterLocationsViewController(
                        observables.editingPatientEncounter.map(o -> {
                            // An absent encounter stays absent, so the locations controller sees
                            // no encounter instead of a wrapper around null.
                            if(!o.isPresent()) return Optional.absent();
                            else return Optional.of(new EncounterLocationsAware.IPatientEncounterEncounterLocationsAware(o.get()));
                        }),
                        cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset(),
                        Observable.just(false),
                        app);
        addDisposable(encounterLocationsViewController);


        medicalBusinessList = UserHelper.getMedicalBusinessListWithFilter(authenticatedUser, UserHelper.FUNCTION_MEDICALBUSINESS_CANCREATEPATIENTACCOUNTS);

        // This emits a single signal, the first time a new patient is being added with
        // start-new-visit on.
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

        recordNumberViewController = new PatientAccountRecordNumberViewController(app, patientService);
        addDisposable(recordNumberViewController);
        // An absent validated record number is stored as an empty string, not null.
        addDisposable(recordNumberViewController.validatedRecordNumber()
                .map(RxUtils.FUNCTION_EMPTY_STRING_IF_ABSENT)
                .doOnNext(consumers.setRecordNumber)
                .subscribe());
        // Each change of editing account resets the record number and re-evaluates whether it is
        // managed and editable for that account.
        addDisposable(
                observables.editingPatientAccount
                        .subscribe(optAccount -> {
                            if(optAccount.isPresent()) {
                                recordNumberViewController.setRecordNumber(optAccount.get().getRecordNumber(), false);
                            } else {
                                recordNumberViewController.setRecordNumber(null, false);
                            }
                            recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());
                            recordNumberViewController.setRecordNumberEditable(isRecordNumberEditable());
                        }));

        spinnerData = new GlobalFormSpinnerData();

        observables.init();

        // The transformer is built from cachedEventRuleProcessor, so it is created only after
        // observables.init().
        applyPatientAccountCreateInitiatedEventRules = eventRuleApplicationHelper.createApplyPatientAccountCreateInitiatedEventRulesTransformer(observables.cachedEventRuleProcessor);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The per-person holders are cleared after the base class has cleared its own state.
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

    private IPerson acquiringPatientFrom;
    private HandshakeResult handshakeResult;
    private String ndhmHealthId;
    private Integer registerNDHMHealthIDConsentPIN;
    private Boolean registerNDHMHealthIDForceRegistration;
    private String registerNDHMHealthIDMobileOTP;
    private String registerNDHMHealthIDPassword;
    private String registerNDHMHealthIDTransactionId;
    /**
     * Filled only by the NDHM paths, and only when the service returns a token.
     */
    private final Map<Uri, String> ndhmPatientTokens = new HashMap<>();
//endregion

//region Public Methods
    public void setControlObservables(Observable<Optional<IPatientAccount>> acquiredNetworkPatientAccounts,
                                      Observable<Object> addNewPatientSignals,
                                      Observable<Object> abortAddNewPatientSignals,
                                      Single<EventRuleProcessor> eventRuleProcessor,
                                      Observable<Boolean> shown) {
        addDisposable(
                acquiredNetworkPatientAccounts.subscribe(this::initiateEditExistingPatient)
        );

        addDisposable(
                addNewPatientSignals.subscribe(o -> initiateAddNewPatient())
        );

        addDisposable(
                abortAddNewPatientSignals.subscribe(o -> abortAddNewPatient())
        );

        addDisposable(
                observables.eventRuleProcessor.bindTo(eventRuleProcessor)
        );

        addDisposable(
                shown
                        .subscribe(s -> {
                            // The keyboard is hidden before the hidden state is published.
                            if(!s) hideSoftKeyboard();

                            observables.shown.onNext(s);

                            // Advanced view is switched off when the fragment is hidden, and only
                            // emitted when it is currently on. A missing value counts as off.
                            if(!s && Utils.defaultValue(observables.isAdvancedView.getValue(), false))
                                observables.isAdvancedView.onNext(false);
                        })
        );
    }
//endregion

    private Maybe<Pair<IPatientAccount, Boolean>> addNewPatient() {
        IMedicalBusiness targetMedicalBusiness = getTargetMedicalBusiness();

        // An editing account must be present. It is the model that every acquisition path adds.
        IPatientAccount.Default primaryAccount = observables.editingPatientAccount.getValue().orNull();
        if(primaryAccount == null) throw new IllegalStateException("editingPatientAccount is unexpectedly null");

        // An absent source becomes null and takes the final branch, the same as MANUALENTRY.
        AcquisitionSource acquisitionSource = observables.newPatientAcquisitionSource.getValue().orNull();

        Maybe<IPatientAccount> addAccountMaybe;

        if (acquisitionSource == AcquisitionSource.HANDSHAKE) {
            // HANDSHAKE requires handshakeResult to have been set. flatMapMaybe only converts the
            // Single into a Maybe.
            addAccountMaybe = patientService.acquirePatientFromHandshake(targetMedicalBusiness, handshakeResult.requesterUri, handshakeResult.tokenValue)
                    .flatMapMaybe(Maybe::just);
        } else if (acquisitionSource == AcquisitionSource.NDHM || acquisitionSource == AcquisitionSource.NDHM_MANUAL) {
            preparePatientAccountForAdd(primaryAccount);

            IPatient.Default patient = (IPatient.Default) primaryAccount.getPatient();

            // NDHM_MANUAL uses the health ID stored in ndhmHealthId instead of the scanned QR
            // result.
            if (acquisitionSource == AcquisitionSource.NDHM_MANUAL) {
                patient.addIdentifier(new IPerson.Identifier(ndhmHealthId, IdentifierType.NDHM_HID));
            } else {
                // NDHM (non-manual) also reads handshakeResult, so it must be set for this source.
                ndhmHelper.applyIdsToPatient(handshakeResult.ndhmQRCodeResult, patient);
            }

            // Identifiers have already been added to the patient at this point, so the offline
            // error leaves them on the editing account.
            if (!clientService.isConnected()) {
                return Maybe.error(new Exception(app.getString(R.string.text_patient_acquisition_ndhm_offline_not_supported)));
            } else {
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
                            if (!(throwable instanceof PatientService.NDHMMobileOTPHasAssociatedHealthIDException))
                                return Maybe.error(throwable);

                            return handleNDHMMobileOTPHasAssociatedHealthIDException(
                                    (PatientService.NDHMMobileOTPHasAssociatedHealthIDException) throwable,
                                    patient,
                                    () -> {
                                        // This retry clears the stored force-registration flag and
                                        // sends no OTP data. A later add attempt therefore starts
                                        // without forcing registration.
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
                                        // This retry records force registration as true. A later
                                        // add attempt in this session sends the flag again through
                                        // the field.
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
                            // This handler sits after the associated-health-ID handler, so it also
                            // catches an OTP-required error thrown by either of that handler's
                            // retries. Other errors pass through unchanged.
                            if (!(throwable instanceof PatientService.NDHMMobileOTPRequiredException))
                                return Maybe.error(throwable);

                            return handleNDHMMobileOTPRequiredException(
                                    (PatientService.NDHMMobileOTPRequiredException) throwable,
                                    (result, transactionId) -> {
                                        // The OTP, transaction ID, password and consent PIN are
                                        // kept in fields so that a later call to addNewPatient
                                        // resends them with the first request.
                                        registerNDHMHealthIDMobileOTP = result.otp;
                                        registerNDHMHealthIDTransactionId = transactionId;
                                        registerNDHMHealthIDPassword = result.password;
                                        registerNDHMHealthIDConsentPIN = result.consentPIN;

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
                            // The token half of the pair may be null. Only non-null tokens are
                            // stored, keyed by patient URI, so a retry that returns no token keeps
                            // any earlier entry.
                            if (accountAndTokenPair.getValue1() == null) return;

                            ndhmPatientTokens.put(accountAndTokenPair.getValue0().getPatient().getURI(), accountAndTokenPair.getValue1());
                        })
                        .map(accountAndTokenPair -> accountAndTokenPair.getValue0());
            }
        } else if (acquisitionSource == AcquisitionSource.NETWORK) {
            addAccountMaybe = patientService
                    .acquirePatientFromNetwork(targetMedicalBusiness, primaryAccount)
                    .map(RxUtils.functionIdentity())
                    .toMaybe()
                    .onErrorResumeNext(throwable -> {
                        // This is an identity comparison against a shared exception instance. An
                        // already-acquired patient produces a toast and an empty result rather
                        // than an error.
                        if (throwable == PatientService.EXCEPTION_PATIENT_ALREADY_ACQUIRED) {
                            showToast(R.string.error_acquire_patient_already_exists);
                            return Maybe.empty();
                        }

                        return Maybe.error(throwable);
                    });
        } else {
            preparePatientAccountForAdd(primaryAccount);

            // While offline, a foreign business account can be retried on request; cancelling completes without a result.
            addAccountMaybe =
                    patientService.createPatientAccount(targetMedicalBusiness, primaryAccount)
                            .toMaybe()
                            .retryWhen(throwable ->
                                    throwable.flatMap(e -> {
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
                                        // A refused or dismissed retry raises the offline
                                        // exception here. Turning it into an empty Flowable
                                        // completes the retry stream, so the add completes with no
                                        // account instead of failing. Any other error still fails
                                        // the add.
                                        if (t == PatientService.EXCEPTION_OFFLINE_CANNOT_CREATE_FOREIGN_BUSINESS_PATIENT_ACCOUNT) {
                                            return Flowable.empty();
                                        }

                                        return Flowable.error(t);
                                    }));
        }

        return addAccountMaybe
                .flatMap(accountWithFirstEncounter -> {
                    // An account that already has an active encounter is returned as is. The true
                    // flag marks that an encounter exists.
                    if (accountWithFirstEncounter.getActiveEncounter() != null) {
                        return Maybe.just(Pair.with(accountWithFirstEncounter, true));
                    }

                    // This reads one value of the start-new-visit flag. If the source completes
                    // without a value, the result completes empty.
                    return observables.isStartNewVisitWithAddPatient
                            .take(1).lastElement()
                            .flatMap(startNewVisitWithAddPatient -> {
                                if (!startNewVisitWithAddPatient) {
                                    return Maybe.just(Pair.with(accountWithFirstEncounter, false));
                                }

                                IPrescriber selectedPrescriber;

                                // Only users without the Prescriber role must pick a prescriber.
                                // For prescribers, the encounter's principal participant is left
                                // unchanged.
                                if (!authenticatedUser.hasRole(IPerson.Role.Prescriber)) {
                                    selectedPrescriber = (IPrescriber)prescriberSelectionViewController.getSelectedPerson();

                                    if (selectedPrescriber == null) {
                                        // The toast is shown only when the empty Maybe completes,
                                        // that is, once a subscriber runs it.
                                        return Maybe.<Pair<IPatientAccount, Boolean>>empty().doOnComplete(() -> {
                                            showToast(R.string.error_add_new_patient_prescriber_required);
                                        });
                                    }
                                } else {
                                    selectedPrescriber = null;
                                }

                                IPatientEncounter.Default firstEncounter = observables.editingPatientEncounter.getValue().orNull();
                                if (firstEncounter == null) {
                                    throw new IllegalStateException("editingPatientEncounter is unexpectedly null");
                                }

                                if (selectedPrescriber != null) {
                                    // Only the URI of the selected prescriber is copied into a
                                    // fresh IPrescriber.Default.
                                    firstEncounter.setPrincipalParticipant((IPrescriber.Default) new IPrescriber.Default().setURI(selectedPrescriber.getURI()));
                                }

                                // Before-start rules run against a processor cloned with only the
                                // account as model source, because the encounter does not exist
                                // yet. After beginNewPatientEncounter, a second clone that also
                                // holds the new encounter runs the started and after-start rules.
                                // If any stage completes empty, the whole result is empty.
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

    private void abortAddNewPatient() {
        completeAddNewPatient();

        // The form is reset to a fresh account only after the add session has been completed.
        observables.editingPatientAccount.onNext(Optional.of(newPatientAccountInstance()));
    }

    private void applyAcquiredNetworkPatientAccount(IPatientAccount patientAccount, IPerson acquiringPatientFrom) {
        this.acquiringPatientFrom = acquiringPatientFrom;

        // The NETWORK source is set before the account is emitted, so subscribers to the account
        // see the matching source.
        observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NETWORK));

        observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(patientAccount)));

        recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());
        // This runs after the account emission, whose subscriber has already set the record number
        // from the cloned account. The number is cleared afterwards.
        recordNumberViewController.setRecordNumber(null, true);
    }
}
