package com.valvovex.apps.android.cyrenix.fragments.viewmodels;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.external.BarCodeScannerActivityRequest;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;
import com.valvovex.apps.android.cyrenix.helpers.HandshakeTokenHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelpers;
import com.valvovex.apps.android.cyrenix.helpers.NDHMQRCodeResult;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import com.valvovex.client.rest.Entity;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.javatuples.Pair;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase  {

    public enum AcquisitionSource {
        MANUALENTRY, HANDSHAKE, NDHM, NDHM_MANUAL, NETWORK
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final ViewModelCommonInjectables injectables;
        private final NDHMHelper ndhmHelper;

        @Inject
        public Factory(ViewModelCommonInjectables injectables, NDHMHelper ndhmHelper) {
            this.injectables = injectables;
            this.ndhmHelper = ndhmHelper;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(PatientProfileFragmentViewModel.class))
                //noinspection unchecked
                return (T)new PatientProfileFragmentViewModel(injectables, ndhmHelper);

            // This factory only builds this view model. Any other class request is a programming
            // error.
            throw new IllegalArgumentException("modelClass must be " + PatientProfileFragmentViewModel.class.getName());
        }
    }

    public final Observables observables;

    private final List<IMedicalBusiness> medicalBusinessList;

    private final UserService userService;
    private final PatientService patientService;
    private final NDHMHelper ndhmHelper;

    private IImage.Default profileImageForAddNew;
    private int addPatientForIndex = 0;

    private String tempLastName;

    private String ndhmHealthId;

    private String registerNDHMHealthIDTransactionId;
    private String registerNDHMHealthIDMobileOTP;
    private String registerNDHMHealthIDPassword;
    private Integer registerNDHMHealthIDConsentPIN;
    private Boolean registerNDHMHealthIDForceRegistration;

    public final PatientAccountRecordNumberViewController recordNumberViewController;

    private NDHMQRCodeResult ndhmQRCodeResultForUpdate;

    private final Map<Uri, String> ndhmPatientTokens = new HashMap<>();

    private boolean launchNDHMUponPatientAccountRefresh;

    //region Properties

    private boolean isRecordNumberManaged() {
        return isAddingNewPatient() && getTargetMedicalBusiness().getPatientAccountRecordNumberPattern() != null;
    }
    private boolean isRecordNumberValidated() {
        // A blank record number passes. Only a non-blank number must have been validated by the
        // controller.
        return Utils.isBlank(recordNumberViewController.getRecordNumber())
                || recordNumberViewController.isRecordNumberValidated();
    }

    //endregion Properties

    //<editor-fold desc="Helpers">

    private IPatientAccount.Default newPatientAccountInstance() {
        // Both the account and its patient get their own fresh client UUIDs, and the account
        // starts out updatable.
        return (IPatientAccount.Default) new IPatientAccount.Default()
                .setPatient((IPatient.Default) new IPatient.Default().setClientUUID(Utils.createRandomUUID()))
                .setClientUUID(Utils.createRandomUUID())
                .setCanUpdate(true);
    }

    private void onUpdateSuccess(IPatientAccount patientAccount, String message) {
        showToast(message);

        observables.patientAccountUpdates.onNext(patientAccount);
        observables.patientAccountObservable.onNext(Optional.of(patientAccount));
        // The form receives a clone of the saved account, so the published account and the edited
        // one never share state.
        observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(patientAccount)));
        observables.dirty.onNext(false);

        // Editability is recomputed because the account may have just stopped being a new entry.
        recordNumberViewController.setRecordNumberEditable(isRecordNumberEditable());
    }

    private Maybe<BarCodeScannerActivityRequest.HandshakeTokenResult> performHandshake() {
        // The scanner result is bridged into this Maybe, which completes empty on cancel, on an
        // absent result and on any failure, and never signals an error. Failures are reported only
        // through a toast.
        return Maybe.<BarCodeScannerActivityRequest.HandshakeTokenResult>create(emitter -> {
            launchActivity(
                    new BarCodeScannerActivityRequest.RequestAndObserver(
                            BarCodeScannerActivityRequest.Request.QRCODE_DEFAULT,
                            singleResult -> {
                                // The inner subscription is handed to the emitter so that
                                // disposing the returned Maybe also stops the scan pipeline.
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
                                            // Each emit checks isDisposed because the caller may
                                            // have dropped the Maybe while the scanner was still
                                            // open.
                                            if (!emitter.isDisposed()) {
                                                emitter.onSuccess(handshakeTokenResult);
                                            }
                                        })
                                        .doOnError(throwable -> {
                                            // This is an identity comparison, so the toast only
                                            // matches when the service rethrows that exact shared
                                            // exception instance.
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

    private void preparePatientAccountForAdd(IPatientAccount.Default newPatientAccount) {
        if (profileImageForAddNew != null) {
            newPatientAccount.setLargeThumbnail(profileImageForAddNew);
        }

        // The spouse is kept only for a married patient, and caregivers only while the patient is
        // younger than the configured maximum age.
        if (newPatientAccount.getPatient().getMaritalStatus() != MaritalStatus.Married) {
            ((IPatient.Default) newPatientAccount.getPatient()).setSpouse(null);
        }

        if (newPatientAccount.getPatient().getBirthdate() != null
                && UserHelper.calculateAgeFromBirthdate(newPatientAccount.getPatient().getBirthdate()) >= app.getResources().getInteger(R.integer.show_patient_profile_caregivers_max_age)) {
            ((IPatient.Default) newPatientAccount.getPatient()).setCaregivers(null);
        }
        // A caregiver that has a relationship but no other data is replaced with an empty person.
        // If either slot was replaced, the list is rebuilt with exactly two entries, and a missing
        // second caregiver becomes a null entry. Entries must be IPerson.Default for the casts.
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

    private Maybe<HandshakeResult> processHandshakeResult(BarCodeScannerActivityRequest.HandshakeTokenResult handshakeTokenResult, boolean ndhmOnly) {
        // The NDHM QR format is tried first. Only content that is not NDHM falls through to the
        // handshake token parsing below.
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

        Entity result = clientService.getClient().parseEntity(handshakeTokenResult.getContent());
        if (result == null) {
            return Maybe.error(new Exception(app.getString(R.string.error_acquire_patient_handshake_failed)));
        }

        final Uri requester = HandshakeTokenHelper.getRequesterURI(result);
        final String nonce = HandshakeTokenHelper.getTokenValue(result);
        // A token needs both a requester URI and a nonce. Missing either is reported as the same
        // failure as an unparsable entity.
        if (requester == null || nonce == null) {
            return Maybe.error(new Exception(app.getString(R.string.error_acquire_patient_handshake_failed)));
        }

        return userService
                .fetchUserUsingHandshakeToken(requester, nonce)
                .flatMap(user -> {
                    // A user without a patient account, or whose account fetch comes back absent,
                    // still yields a result, with a null account.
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

    private void resetSelectedAddPatientFor() {
        // With zero or one medical business there is no choice to restore. If the stored URI
        // matches no business, the current index stays as it is.
        if (medicalBusinessList.size() <= 1) return;

        Uri addPatientForURI = PreferencesHelper.getAddPatientForMedicalBusinessUri(authenticatedUserUri, app);
        if (addPatientForURI != null) {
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

    private void revertPatientAccount() {
        Optional<IPatientAccount> existingOptional = observables.patientAccountObservable.getValue();
        boolean shouldClearEntryMode = false;

        if (existingOptional.isPresent()) {
            // The editing copy is a clone, so form edits never change the stored account until a
            // save succeeds.
            observables.editingPatientAccount.onNext(Optional.of(clonePatientAccountInstance(existingOptional.get())));
            // NDHM entry mode is kept when the stored patient already has a health ID. It is
            // cleared only for an existing patient without one, and not when starting a new
            // account.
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

    private Maybe<? extends IPatientAccount> savePatientAccount(boolean addAnother) {
        // An existing patient is updated. Otherwise a new one is added, and both the stored and
        // the editing account must be present.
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

            boolean ndhmUpdate = false;
            // The NDHM identifier source has a fixed priority: a typed health ID wins over a
            // scanned QR. With neither, any existing NDHM_HID identifier is removed from the
            // edited patient.
            if (ndhmHealthId != null) {
                targetPatient.addIdentifier(new IPerson.Identifier(ndhmHealthId, IdentifierType.NDHM_HID));
                ndhmUpdate = true;
            } else if (ndhmQRCodeResultForUpdate != null) {
                ndhmHelper.applyIdsToPatient(ndhmQRCodeResultForUpdate, targetPatient);
                ndhmUpdate = true;
            } else {
                targetPatient.removeIdentifierForType(IdentifierType.NDHM_HID);
            }

            if (ndhmUpdate) {
                // Attaching an NDHM health ID needs the server, so offline saves with an NDHM
                // change fail at once instead of being queued.
                if (!clientService.isConnected()) {
                    return Maybe.error(new Exception(app.getString(R.string.text_patient_acquisition_ndhm_offline_not_supported)));
                }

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
                                // The OTP, transaction ID, password and consent PIN are stored in
                                // fields as well as sent, so the next save of this account reuses
                                // them.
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
                            // A non-null second value is a patient token for the NDHM service. It
                            // is cached by patient URI and marks the health ID flow to open after
                            // the account refreshes.
                            if (patientAccountStringPair.getValue1() != null) {
                                ndhmPatientTokens.put(patientAccountStringPair.getValue0().getPatient().getURI(), patientAccountStringPair.getValue1());
                                launchNDHMUponPatientAccountRefresh = true;
                            }
                        })
                        .map(patientAccountStringPair -> patientAccountStringPair.getValue0())
                        .doOnSuccess(patientAccount -> clearNDHMHealthIDEntryMode());
            } else {
                patientAccountMaybe = patientService
                        .updatePatientAccountProfile(existingPatientAccount, editingPatientAccount)
                        .toMaybe();
            }

            return patientAccountMaybe
                    .doOnSuccess((Consumer<IPatientAccount>) patientAccount -> {
                        String m = app.getString(R.string.text_patient_update_success, patientAccount.getPatient().getFullName());
                        onUpdateSuccess(patientAccount, m);
                    });
        } else {
            return addNewPatient()
                    .doOnSuccess(patientAccountEncounterPair -> {
                        showToast(app.getString(R.string.text_patient_create_success, patientAccountEncounterPair.getValue0().getPatient().getFullName()));
                        // Adding another resets the form for a new entry. Otherwise the add flow
                        // is closed and the new account and encounter pair is published.
                        if (addAnother) {
                            initiateAddNewPatient();
                        } else {
                            AcquisitionSource acquisitionSource = observables.newPatientAcquisitionSource.getValue().orNull();
                            // The NDHM flow is queued only for manually entered NDHM patients that
                            // already have a cached token under the new patient's URI.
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

    private void updateDirty() {
        observables.dirty.onNext(true);
        // Every edit marks the form dirty and asks for the form to be checked again.
        observables.validateFormSignals.onNext(RxUtils.SIGNAL);
    }

    private void updateProfilePhoto(IPatientAccount patientAccount) {
        IImage image = patientAccount.getMediumThumbnail();
        Bitmap bitmap;
        if (image != null && null != image.getContentBytes()) {
            bitmap = Utils.recoverBitmapFromByteArray(image.getContentBytes());
            // Decoding can fail and return null, and that is published as no photo, the same as
            // when no thumbnail bytes are present.
            observables.patientProfilePhoto.onNext(Optional.fromNullable(bitmap));
        } else {
            observables.patientProfilePhoto.onNext(Optional.<Bitmap>absent());
        }
    }

    private boolean validateForm(IPatientAccount patientAccount, IPatientEncounter.Default enc) {
        if (patientAccount.getPatient() == null) {
            return false;
        }
        IPatient p = patientAccount.getPatient();
        if (Utils.isBlank(p.getGivenName())) {
            return false;
        }
        // The family name may be blank when a temporary last name has been entered.
        if (Utils.isBlank(p.getFamilyName()) && Utils.isBlank(tempLastName)) {
            return false;
        }
        if (!isRecordNumberValidated()) {
            return false;
        }

        return true;
    }

    private Completable viewNDHMHealthIdCard() {
        // Offline, or with no loaded account, this completes silently without showing anything.
        if (!clientService.isConnected()) {
            return Completable.complete();
        }

        IPatientAccount patientAccount = observables.patientAccountObservable.getValue().orNull();
        if (patientAccount == null) {
            return Completable.complete();
        }

        final IPatient patient = patientAccount.getPatient();
        // This may be null when no token has been cached for the patient. The first request is
        // then sent without one.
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

                    // The transaction ID is kept in a one-element array so the deferred lambda can
                    // capture it.
                    final String[] transactionIds = new String[] {
                            response.transactionId
                    };

                    // defer makes each retry open the OTP dialog again. A dismissed dialog gives
                    // an empty Maybe, and the whole chain then completes without showing a card.
                    return Maybe.defer(() ->
                            openDialogMaybeWithPositiveResult(input, SingleEditTextDialogViewModel.InputAndObserver.FACTORY)
                                    .flatMap(otpResult -> {
                                        return patientService
                                                .fetchPatientNDHMHealthIDCard(patient, PatientService.FetchPatientNDHMHealthIDCardContentType.PNG, otpResult, transactionIds[0], null)
                                                .toMaybe();
                                    })
                    ).retryWhen(objectFlowable -> objectFlowable.flatMap(throwable -> {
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
                    // A token returned with the card is cached so later card requests for this
                    // patient can pass it instead of asking for an OTP again.
                    if (response.patientToken != null) {
                        ndhmPatientTokens.put(patient.getURI(), response.patientToken);
                    }
                })
                .flatMapCompletable(response -> {
                    return openDialog(new ViewPatientNDHMHealthIDCardDialogViewModel.Input(response.contentFile), ViewPatientNDHMHealthIDCardDialogViewModel.InputAndObserver.FACTORY)
                            .ignoreElement();
                });
    }

    //</editor-fold desc="Helpers">
}
