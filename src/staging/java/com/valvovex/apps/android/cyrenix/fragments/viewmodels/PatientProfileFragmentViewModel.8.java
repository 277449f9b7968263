package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.BloodGroup;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.MaritalStatus;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.reactivex.LateBindingSingle;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.NDHMQRCodeResult;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.javatuples.Pair;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {

    private String ndhmHealthId;
    private Integer registerNDHMHealthIDConsentPIN;
    private Boolean registerNDHMHealthIDForceRegistration;
    private String registerNDHMHealthIDMobileOTP;
    private String registerNDHMHealthIDPassword;
    private String registerNDHMHealthIDTransactionId;
    /**
     * Identifier type used when the patient has no identifier of that type yet.
     */
    private final IdentifierType identifierType = IdentifierType.Aadhaar;
    private final Pair<List<String>, List<String>> allowedLanguages;
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
    public final Observables observables;

    public static enum AcquisitionSource {
        MANUALENTRY,
        HANDSHAKE,
        NDHM,
        NDHM_MANUAL,
        NETWORK
    }

    public static enum BeginEncounterFormDepartmentsDisplayType {
        HIDDEN,
        EDITTEXT,
        SPINNER
    }


    public class Observables {
        /**
         * Loaded once and replayed to every subscriber by cache(). It reads the outer container
         * while Observables is being initialised, so that field must already be set when an
         * Observables instance is created.
         */
        private final Single<String[]> departmentsArray =
                UserHelper.getDepartmentDisplayStrings(cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()).cache();

        /**
         * The departments control starts hidden until a value is pushed.
         */
        private final BehaviorSubject<BeginEncounterFormDepartmentsDisplayType> departmentsDisplayType =
                BehaviorSubject.createDefault(BeginEncounterFormDepartmentsDisplayType.HIDDEN);


        private final PublishSubject<Object> validateFormSignals;

        private final PublishSubject<Object> refreshEncounterFormVisibilitySignals;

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
                            // An absent date is passed through unchanged.
                            return Optional.of((Date) dateOptional.get());
                        }
                    });
        }

        public Observable<Integer> bloodGroupSelection() {
            return editingPatient().map(new Function<Optional<? extends IPatient>, Integer>() {
                @Override
                public Integer apply(Optional<? extends IPatient> patientOptional) throws Exception {
                    if(!patientOptional.isPresent()) return 0;
                    BloodGroup bloodGroup = patientOptional.get().getBloodGroup();
                    if(bloodGroup == null) return 0;
                    String[] values = app.getResources().getStringArray(R.array.array_bloodgroup_enumvalues);
                    // Shifted by one so that selection 0 stays the "not set" entry, as in the
                    // marital status and language setters; a blood group found at values[2] gives
                    // selection 3.
                    return Utils.indexOf(bloodGroup.toString(), values) + 1;
                }
            });
        }

        public Observable<Object> clearNDHMHealthIDSignals() {
            // hide() exposes the subject as a plain Observable, so subscribers cannot push signals
            // into it.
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
                    // Empty strings rather than null, so text fields can bind the value directly.
                    // The broughtBy and department mappers below follow the same rule.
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
         * Only inpatient encounters get the department list, paired with their current department.
         * Every other case, including no encounter, gets an empty array and a null selection.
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
                            // The empty array comes from Constants, so every non-inpatient
                            // emission holds that same empty array.
                            return Single.just(Pair.with(Constants.EMPTY_STRING_ARRAY, null));
                        }
                    });
        }

        /**
         * The reason prompt follows the same inpatient test, so it changes when the encounter type
         * changes.
         */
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

        private final BehaviorSubject<Boolean> shown;
        private final BehaviorSubject<Boolean> detailLoadingRequestSignals;
        private final BehaviorSubject<LayoutState> layoutState;

        private final BehaviorSubject<Boolean> isAdvancedView;
        private final BehaviorSubject<Boolean> isNDHMHealthIDEntryMode;

        /**
         * BehaviorSubjects replay their latest value to new subscribers. The PublishSubjects below
         * only deliver events sent after subscription.
         */
        private final BehaviorSubject<Optional<IPatientAccount>> patientAccountObservable;
        private final BehaviorSubject<Optional<Bitmap>> patientProfilePhoto;

        private final BehaviorSubject<Optional<IPatientAccount.Default>> editingPatientAccount;

        private final BehaviorSubject<Boolean> isAddingNewPatient;
        private final BehaviorSubject<Optional<AcquisitionSource>> newPatientAcquisitionSource;
        private final BehaviorSubject<Boolean> isAttachingNDHMHealthIdToExistingPatient;

        private final BehaviorSubject<Boolean> isStartNewVisitWithAddPatient;

        private final BehaviorSubject<Optional<IPatientEncounter.Default>> editingPatientEncounter;
        private final PublishSubject<Object> encounterTypeChangedSignals;

        private final BehaviorSubject<Boolean> dirty;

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

        private final LateBindingSingle<EventRuleProcessor> eventRuleProcessor;
        private final Single<EventRuleProcessor> cachedEventRuleProcessor;
    }

    public class RxConsumers {

        /**
         * Needs an account in editingPatientAccount. orNull gives null there, and the next line
         * throws NullPointerException. A missing patient is created and attached, so even a read
         * changes the account.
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

        private IPatientEncounter.Default encounter() {
            return observables.editingPatientEncounter.getValue().orNull();
        }

        /**
         * Creates an empty address on the patient the first time it is asked for, so callers never
         * get null. The billing address below follows the same rule.
         */
        private IPostalAddress.Default address() {
            final IPatient.Default patient = patient();
            if (patient.getAddress() == null) {
                patient.setAddress(new IPostalAddress.Default());
            }
            return patient.getAddress();
        }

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
                String honorificPrefix = honorificPrefixOptional.orNull();
                // Returning on an unchanged value keeps the form from being marked dirty, and from
                // re-signalling, when the view sends back what it just showed.
                if (Utils.areObjectsEqual(patient().getHonorificPrefix(), honorificPrefix, true)) return;
                patient().setHonorificPrefix(honorificPrefix);

                // The gender is derived from the prefix when it implies one
                Gender gender = PatientAccountHelper.resolveGenderFromHonorificPrefix(honorificPrefix, app);
                // The gender is only overwritten when the prefix gives one that differs. A null
                // result keeps the current gender. The refresh signal fires only in that case so
                // the gender control shows the new value.
                if (gender != null && !Utils.areObjectsEqual(gender, patient().getGender(), true)) {
                    patient().setGender(gender);
                    observables.refreshPatientGenderSignals.onNext(RxUtils.SIGNAL);
                }
                updateDirty();
            }
        };

        public final Consumer<CharSequence> setIdentifier = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence identifierCharSequence) throws Exception {
                final String identifier = Utils.nullIfBlank(identifierCharSequence);
                final IPerson.Identifier identifierObj = UserHelper.getIdentifierWithTypeIn(patient(), identifierType);
                final String currIdentifier = identifierObj != null ? identifierObj.getIdentifier() : null;
                // Returns before touching the patient when the stored and entered identifiers
                // match, which also covers both being null.
                if (Utils.areObjectsEqual(currIdentifier, identifier, true)) return;

                // Non-blank input keeps the type of the existing identifier if there is one, and
                // otherwise uses the fixed identifierType. Blank input removes the existing
                // identifier, and does nothing if there is none.
                if (identifier != null) {
                    patient().addIdentifier(new IPerson.Identifier(identifier, identifierObj != null ? identifierObj.getIdentifierType() : identifierType));
                } else if (identifierObj != null) {
                    patient().removeIdentifier(identifierObj);
                }
                updateDirty();
            }
        };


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
                MaritalStatus mritlstatus = null;
                if (selectionIndex > 0) {
                    String[] maritalstatusValues = app.getResources().getStringArray(R.array.array_maritalstatus_enumvalues);
                    // Undoes the one-slot offset (selection 1 reads values[0]). valueOf throws
                    // IllegalArgumentException if the array entry is not exactly an enum constant
                    // name, and a null index fails when it is unboxed.
                    mritlstatus = MaritalStatus.valueOf(maritalstatusValues[selectionIndex - 1]);
                }
                if (Utils.areObjectsEqual(patient().getMaritalStatus(), mritlstatus, true)) return;
                patient().setMaritalStatus(mritlstatus);
                updateDirty();
                // Refresh spouse account information
                observables.refreshSpouseAreaSignals.onNext(RxUtils.SIGNAL);
            }
        };


        public final Consumer<CharSequence> setMiddleName = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence middleNameCharSequence) throws Exception {
                final String middleName = Utils.nullIfBlank(middleNameCharSequence);
                if (Utils.areObjectsEqual(patient().getAdditionalName(), middleName, true)) return;
                patient().setAdditionalName(middleName);
                updateDirty();
            }
        };



        public final Consumer<CharSequence> setNDHMHealthId = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence ndhmHealthIdCharSequence) throws Exception {
                // Once the patient already holds a health id, typed input is ignored and the
                // registration state below is kept.
                if (PatientAccountHelper.isHasNDHMHealthId(patient())) return;

                final String ndhmHealthId = Utils.nullIfBlank(ndhmHealthIdCharSequence);
                // An equal id returns early so that the registration state is not wiped by a
                // repeat emission.
                if (Utils.areStringsEqual(ndhmHealthId, PatientProfileFragmentViewModel.this.ndhmHealthId, false, false, true)) return;

                PatientProfileFragmentViewModel.this.ndhmHealthId = Utils.nullIfBlank(ndhmHealthIdCharSequence);
                // Changing the typed health id throws away every registration value (force flag,
                // transaction id, OTP, password, consent PIN), because those belonged to the
                // previous id.
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDForceRegistration = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDTransactionId = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDMobileOTP = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDPassword = null;
                PatientProfileFragmentViewModel.this.registerNDHMHealthIDConsentPIN = null;
                updateDirty();
            }
        };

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
            @Override
            public void accept(Integer selectionIndex) throws Exception {
                String language = null;
                if (selectionIndex > 0) {
                    // Same offset rule. The index points into the first list of allowedLanguages,
                    // so selection 3 reads entry 2 there.
                    language = LocalesHelper.getBCP47LanguageTagForLocaleString(
                            allowedLanguages.getValue0().get(selectionIndex - 1),
                            app);
                }
                if (Utils.areObjectsEqual(patient().getPreferredLanguage(), language, true)) return;
                patient().setPreferredLanguage(language);
                updateDirty();
            }
        };


        public final Consumer<CharSequence> setRecordNumber = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence recordNumberCharSequence) throws Exception {
                final IPatientAccount.Default patientAccount = patientAccount();
                // Ignored when no account is being edited or when the record number may not be
                // edited, so nothing is marked dirty.
                if (patientAccount == null) return;
                if (!isRecordNumberEditable()) return;

                final String recordNumber = Utils.nullIfBlank(recordNumberCharSequence);
                // A blank record number is stored as null, so clearing the field clears the value.
                if (Utils.areObjectsEqual(patientAccount.getRecordNumber(), recordNumber, true)) return;
                patientAccount.setRecordNumber(recordNumber);
                updateDirty();
            }
        };

        public final Consumer<Optional<PhoneNumber>> setSecondaryPhone = new Consumer<Optional<PhoneNumber>>() {
            @Override
            public void accept(Optional<PhoneNumber> secondaryPhoneOptional) throws Exception {
                final PhoneNumber secondaryPhone = secondaryPhoneOptional.orNull();
                if (Utils.areObjectsEqual(patient().getSecondaryPhone(), secondaryPhone, true)) return;
                patient().setSecondaryPhone(secondaryPhone);
                updateDirty();
            }
        };

        public final Consumer<Optional<BigDecimal>> setWeight = new Consumer<Optional<BigDecimal>>() {
            @Override
            public void accept(Optional<BigDecimal> weightOptional) throws Exception {
                // An absent Optional clears the weight.
                final BigDecimal weight = weightOptional.orNull();
                if (Utils.areObjectsEqual(patient().getWeight(), weight, true)) return;
                patient().setWeight(weight);
                // Weight and its unit stay paired: any weight is recorded in kilograms, and
                // clearing the weight also clears the unit.
                if (weight != null) {
                    patient().setWeightUnitCode(UnitCode.KGM);
                } else {
                    patient().setWeightUnitCode(null);
                }
                updateDirty();
            }
        };

    }

    /**
     * Holds one of two shapes: requester, token, person and account from a handshake, or only an
     * NDHM QR code result.
     */
    private static class HandshakeResult {
        Uri requesterUri;
        String tokenValue;
        IPerson person;
        IPatientAccount patientAccount;
        NDHMQRCodeResult ndhmQRCodeResult;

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
         * Only for results built from an NDHM QR code. The handshake constructor leaves
         * ndhmQRCodeResult null, so calling this on one of those throws. Each id that is present
         * is added with its own identifier type.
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

}
