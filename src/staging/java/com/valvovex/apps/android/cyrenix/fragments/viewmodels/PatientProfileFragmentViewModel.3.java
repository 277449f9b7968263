package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableNull;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMQRCodeResult;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import java.util.List;
import java.util.concurrent.Callable;

import org.javatuples.Pair;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {
    private IPerson acquiringPatientFrom;
    private int addPatientForIndex;
    private HandshakeResult handshakeResult;
    private String ndhmHealthId;
    private NDHMQRCodeResult ndhmQRCodeResultForUpdate;
    private IImage.Default profileImageForAddNew;
    private Integer registerNDHMHealthIDConsentPIN;
    private Boolean registerNDHMHealthIDForceRegistration;
    private String registerNDHMHealthIDMobileOTP;
    private String registerNDHMHealthIDPassword;
    private String registerNDHMHealthIDTransactionId;
    private String tempLastName;

    public final Observables observables;

    private final PatientService patientService;
    private final NDHMHelper ndhmHelper;
    public final PatientAccountRecordNumberViewController recordNumberViewController;
    private final List<IMedicalBusiness> medicalBusinessList;
    private final MaybeTransformer<InitiateCreatePatientAccountData, InitiateCreatePatientAccountData> applyPatientAccountCreateInitiatedEventRules;

    /**
     * A new patient's record number is editable unless it is managed. An existing patient's is
     * editable only when there is no account or its record number is blank.
     */
    private boolean isRecordNumberEditable() {
        if (isAddingNewPatient()) {
            return !isRecordNumberManaged();
        }

        final IPatientAccount patientAccount = observables.patientAccountObservable.getValue().orNull();
        return patientAccount == null || Utils.isBlank(patientAccount.getRecordNumber());
    }

    private boolean isAddingNewPatient() {
        // Counts as not adding when the subject holds no value or null.
        return Utils.defaultValue(observables.isAddingNewPatient.getValue(), false);
    }

    public static class InitiateCreatePatientAccountData {
        private final IPatientAccount.Default account;

        private final IPatientEncounter.Default encounter;

        public InitiateCreatePatientAccountData(
                final IPatientAccount.Default account,
                final IPatientEncounter.Default encounter) {
            this.account = account;
            this.encounter = encounter;
        }

        public IPatientAccount.Default getAccount() {
            return account;
        }

        public IPatientEncounter.Default getEncounter() {
            return encounter;
        }
    }

    public enum AcquisitionSource {
        MANUALENTRY,
        HANDSHAKE,
        NDHM,
        NDHM_MANUAL,
        NETWORK
    }

    /**
     * Builds the text listing the person to be linked. The name is always first; each other field
     * goes on its own line and is left out when null or blank.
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
        if (isAddingNewPatient()) {
            // The handshake returned an account that already exists, so add mode ends and that
            // account is published instead of a new one. handshakeResult.person must be non-null
            // here for the toast.
            if (handshakeResult.patientAccount != null) {
                completeAddNewPatient();
                observables.newPatientAccounts.onNext(Pair.with(handshakeResult.patientAccount, false));
                showToast(
                        app.getString(
                                R.string.text_patient_acquisition_existing_patient,
                                handshakeResult.person.getOrConstructFullName()));
            } else {
                // Stored before clearNDHMHealthIDEntryMode below, which reads it to set the
                // acquisition source again. If this line moved after that call, the source would
                // not be restored.
                this.handshakeResult = handshakeResult;

                IPatient.Default patient;
                // For an NDHM scan, fill the patient already being edited so earlier manual
                // entries are kept. Create a new patient with a fresh client UUID only when
                // nothing is being edited.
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
                    patient = new IPatient.Default();
                    if (handshakeResult.person != null) {
                        patient.copyFrom(handshakeResult.person);
                    }

                    patient.setClientUUID(Utils.createRandomUUID());

                    observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.HANDSHAKE));
                }

                clearNDHMHealthIDEntryMode();

                final IPatientAccount.Default patientAccount = new IPatientAccount.Default()
                        .setPatient(patient);

                patientAccount.setClientUUID(Utils.createRandomUUID());
                patientAccount.setCanUpdate(true);

                observables.editingPatientAccount.onNext(Optional.of(patientAccount));

                // A new account has no record number yet, so clear it and refresh whether it is
                // managed.
                recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());

                recordNumberViewController.setRecordNumber(null, true);
            }

            return;
        }

        // When editing an existing patient, an NDHM result only attaches the health ID to the
        // edited account and marks it dirty. Any other handshake links the user account through
        // the service.
        if (handshakeResult.ndhmQRCodeResult != null) {
            applyNDHMHeathIDToExistingAccount(handshakeResult.ndhmQRCodeResult);
        } else {
            addDisposable(
                    observables.dirty
                            .take(1)
                            .flatMap(dirty -> {
                                // take(1) reads only the current dirty flag, so later edits do not
                                // start the link flow again. With no unsaved edits, link the last
                                // loaded account.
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
                                            // "No" links the last loaded account and leaves
                                            // unsaved edits unsaved. "Yes" saves first and links
                                            // the saved result.
                                            if (!yes) {
                                                return observables.patientAccountObservable
                                                        .map(RxUtils.functionUnwrapOptional())
                                                        .take(1);
                                            }

                                            return savePatientAccount(false)
                                                    .doOnSubscribe(disposable -> observables.detailLoadingRequestSignals.onNext(true))
                                                    .toObservable();
                                        });
                            })
                            .flatMapCompletable(patientAccount -> {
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

                                            return patientService
                                                    .linkPatientAccountWithCyreNixUserAccount(
                                                            patientAccount, handshakeResult.person.getAccountURI(), handshakeResult.tokenValue)
                                                    .doOnSubscribe(disposable -> observables.detailLoadingRequestSignals.onNext(true))
                                                    .doOnSuccess(pa -> onUpdateSuccess(pa,
                                                            app.getString(R.string.text_patient_acquisition_link_account_success,
                                                                    patientAccount.getPatient().getFullName())))
                                                    .toMaybe()
                                                    .onErrorResumeNext(t -> {
                                                        // Compared by identity against the service's shared
                                                        // exception instances. These two known failures show
                                                        // an alert and end normally; any other error goes on
                                                        // to the toast handler below.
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
     * Order matters: clearNDHMHealthIDEntryMode sets isAttachingNDHMHealthIdToExistingPatient to
     * false and nulls ndhmQRCodeResultForUpdate, so both must be set after it runs.
     */
    private void applyNDHMHeathIDToExistingAccount(final NDHMQRCodeResult ndhmQRCodeResult) {
        clearNDHMHealthIDEntryMode();
        ndhmQRCodeResultForUpdate = ndhmQRCodeResult;
        observables.isAttachingNDHMHealthIdToExistingPatient.onNext(true);
        updateDirty();
    }

    private Maybe<Pair<IPatientAccount, IPerson>> choosePatientFromNetwork() {
        return openDialogMaybeWithPositiveResult(ParcelableNull.INSTANCE, ChooseNetworkPatientDialogViewModel.InputAndObserver.FACTORY)
                .map(result -> Pair.with(result.patientAccount, result.relationshipPerson));
    }

    /**
     * Resets every NDHM entry field and signal. In add mode with a stored handshake, the
     * acquisition source goes back to NDHM or HANDSHAKE, so leaving NDHM entry does not lose where
     * the patient came from.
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

        if (isAddingNewPatient() && handshakeResult != null) {
            if (handshakeResult.ndhmQRCodeResult != null) {
                observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NDHM));
            } else {
                observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.HANDSHAKE));
            }
        }
    }

    /**
     * Edits go to the instance returned by copyOf, not the account published in
     * patientAccountObservable. A missing patient is replaced with an empty one so the form always
     * has a patient to bind.
     */
    private IPatientAccount.Default clonePatientAccountInstance(final IPatientAccount patientAccount) {
        final IPatientAccount.Default target = IPatientAccount.Default.CopyHelpers.copyOf(patientAccount);
        if (target.getPatient() == null) {
            target.setPatient(new IPatient.Default());
        }
        return target;
    }

    /**
     * Leaves add mode and drops all acquisition state, including any pending encounter.
     */
    private void completeAddNewPatient() {
        acquiringPatientFrom = null;
        handshakeResult = null;

        observables.newPatientAcquisitionSource.onNext(Optional.absent());

        clearNDHMHealthIDEntryMode();

        tempLastName = null;

        profileImageForAddNew = null;

        observables.isAddingNewPatient.onNext(false);
        observables.isStartNewVisitWithAddPatient.onNext(false);
        observables.editingPatientEncounter.onNext(Optional.absent());
    }

    /**
     * With a known health ID, "yes" adds it to the patient as an NDHM_HID identifier before
     * running existingIdLogic, and "no" runs noExistingIdLogic. The identifier must be added
     * before existingIdLogic is called.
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

        // No existing health ID was reported, so the user is asked whether to register an
        // additional one.
        return confirm(R.string.text_patient_acquisition_ndhm_mobile_no_has_health_id_confirm_register_additional, R.string.text_yes, R.string.text_no)
                .flatMap(shouldRegisterAdditional -> noExistingIdLogic.call().toMaybe());
    }

    private <T> Maybe<T> handleNDHMMobileOTPRequiredException(
            final PatientService.NDHMMobileOTPRequiredException exception,
            final BiFunction<ReceiveNDHMHealthIDOTPDialogViewModel.Result, String, Maybe<T>> nextLogic) {
        final String transactionId = exception.transactionId;
        final boolean forRegistration = exception.forRegistration;

        // The dialog input sits in a one-element array so the retry handler below can swap in a
        // new input (error message, kept password and PIN) that the next attempt will read.
        final ReceiveNDHMHealthIDOTPDialogViewModel.Input[] input =
                new ReceiveNDHMHealthIDOTPDialogViewModel.Input[]{
                        new ReceiveNDHMHealthIDOTPDialogViewModel.Input(
                                forRegistration, null, null, null)
                };

        // Deferred so each retry rebuilds the dialog from the current input[0]. Without defer,
        // every retry would reopen the dialog with the first input and no error text.
        return Maybe.defer(() -> openDialogMaybeWithPositiveResult(input[0], ReceiveNDHMHealthIDOTPDialogViewModel.InputAndObserver.FACTORY)
                .doOnSuccess(result -> {
                    // Keep the password and consent PIN the user typed, so the dialog shown after
                    // an OTP error is prefilled with them.
                    if (result.password != null || result.consentPIN != null) {
                        // keep passwords
                        input[0] = new ReceiveNDHMHealthIDOTPDialogViewModel.Input(forRegistration, null, result.password, result.consentPIN);
                    }
                })
                .flatMap(result -> nextLogic.apply(result, transactionId)))
                .retryWhen(excepts ->
                        excepts.flatMap(ex -> {
                            // An incorrect or expired OTP reopens the dialog with the matching
                            // error text and the kept password and PIN. Any other error ends the
                            // retry loop and goes to the subscriber.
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
     * An index of -1, or an empty list, falls back to the signed-in user's business. Any other
     * index must lie within medicalBusinessList.
     */
    private IMedicalBusiness getTargetMedicalBusiness() {
        if (addPatientForIndex == -1 || medicalBusinessList.isEmpty()) {
            return authenticatedUserMedicalBusiness;
        } else {
            return medicalBusinessList.get(addPatientForIndex);
        }
    }

    /**
     * The data passes through applyPatientAccountCreateInitiatedEventRules, a Maybe transformer.
     * If it emits nothing, add mode is not entered and no state is reset.
     */
    private void initiateAddNewPatient() {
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

                    resetSelectedAddPatientFor();
                    clearNDHMHealthIDEntryMode();

                    observables.refreshAddPatientForSelectionSignals.onNext(RxUtils.SIGNAL);
                    observables.refreshPrescribersSignals.onNext(RxUtils.SIGNAL);
                    observables.isAddingNewPatient.onNext(true);
                    observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.MANUALENTRY));

                    observables.patientProfilePhoto.onNext(Optional.absent());

                    // A new visit starts with the added patient only when the preference is on and
                    // the user may begin encounters.
                    if (PreferencesHelper.isMyPatientsPatientProfileAddPatientStartNewEncounter(authenticatedUserUri, app)) {
                        if (UserHelper.canBeginPatientEncounters(authenticatedUser)) {
                            observables.isStartNewVisitWithAddPatient.onNext(true);
                        }
                    }
                    // The editing account and encounter are published only after add mode and the
                    // acquisition source are set, so observers see the new mode with the new data.
                    observables.editingPatientAccount.onNext(Optional.of(enters.account));
                    observables.editingPatientEncounter.onNext(Optional.of(enters.encounter));

                    // Cleared last so the setup emissions above are not counted as user edits.
                    observables.dirty.onNext(false);
                }));
    }

    private void initiateEditExistingPatient(final Optional<IPatientAccount> patientAccountOptional) {
        clearNDHMHealthIDEntryMode();

        // An absent account still gets a blank editing instance, so the form always has an account
        // to bind.
        observables.patientAccountObservable.onNext(patientAccountOptional);

        if (patientAccountOptional.isPresent()) {
            final IPatientAccount patientAccount = patientAccountOptional.get();
            observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(patientAccount)));

            updateProfilePhoto(patientAccount);
        } else {
            observables.editingPatientAccount.onNext(Optional.of(newPatientAccountInstance()));

            observables.patientProfilePhoto.onNext(Optional.absent());
        }

        observables.editingPatientEncounter.onNext(Optional.absent());
        observables.isAddingNewPatient.onNext(false);
        // Reset after the editing state is replaced, so loading a patient does not count as
        // unsaved edits.
        observables.dirty.onNext(false);
    }
}
