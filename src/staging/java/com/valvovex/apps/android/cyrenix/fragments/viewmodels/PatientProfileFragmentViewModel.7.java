package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.NameParser;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.BloodGroup;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IImage;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAccountRecordNumberViewController;
import com.cyrenix.app.viewmodels.dialogs.practitioner.TakePatientProfilePhotoDialogViewModel;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import org.javatuples.Triplet;

/**
 * View model behind the patient profile screen. It edits one patient account, either new or
 * existing, plus its current encounter. The edits are driven through the consumers in RxConsumers.
 */
public class PatientProfileFragmentViewModel extends FragmentViewModelBase {

    /**
     * Index into medicalBusinessList, or AdapterView.INVALID_POSITION when no business is
     * selected.
     */
    private int addPatientForIndex;
    private List<Triplet<IPatientEncounter.Reason, Uri, String>> latestReasonValues;
    /**
     * Photo taken before a new patient account exists. It is held here until that account is
     * created.
     */
    private IImage.Default profileImageForAddNew;
    /**
     * Last name parsed out of the given-name field, or null when there is none.
     */
    private String tempLastName;
    public final EncounterLocationsViewController encounterLocationsViewController;
    private final List<IMedicalBusiness> medicalBusinessList;
    public final PatientAccountRecordNumberViewController recordNumberViewController;
    public final Observables observables;

    /**
     * Every setter normalises its input first, turning blank text or an absent Optional into null.
     * It returns early when the stored value already matches, so updateDirty() runs only for real
     * edits and re-emitted view values leave the form clean.
     */
    public class RxConsumers {

        public final Consumer<Object>
                primaryActionRequests = new Consumer<Object>() {
            @Override
            public void accept(Object input) throws Exception {
                // The loading indicator goes on at subscribe and off after terminate. Because
                // onErrorComplete comes first, a failed save shows a toast and still ends as a
                // normal completion, so the indicator is always switched off.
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

        public Consumer<? super Object> consumeTakeProfilePhotoRequest = new Consumer<Object>() {
            @Override
            public void accept(Object ignored) throws Exception {
                observables.isAddingNewPatient
                        .flatMap(new Function<Boolean, ObservableSource<? extends Optional<? extends
                                IPatientAccount>>>() {
                            @Override
                            public ObservableSource<? extends Optional<? extends IPatientAccount>>
                            apply(Boolean isAddingNewPatient) throws Exception {
                                // A new patient has no account yet, so an absent value stands in.
                                // The dialog is then opened without an account.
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
                            // A read-only account completes empty: no dialog opens and the loading
                            // indicator is never switched on.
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
                                        // A non-null updatedAccount means the dialog already saved
                                        // the photo to an existing account. Otherwise this is a
                                        // new patient, so the image is kept in
                                        // profileImageForAddNew until the account is saved, and
                                        // only a local preview is shown.
                                        if (takePhotoboxResult.updatedAccount != null) {
                                            updateProfilePhoto(takePhotoboxResult.updatedAccount);
                                            observables.patientAccountProfilePhotoUpdates.onNext(takePhotoboxResult.updatedAccount);
                                        } else {
                                            profileImageForAddNew = takePhotoboxResult.image;
                                            // The preview is centre-cropped to the medium
                                            // thumbnail width and height from resources, so it
                                            // matches the size used for existing accounts.
                                            Bitmap photoBitmap = Utils.centerCropBitmap(
                                                    Utils.recoverBitmapFromByteArray(takePhotoboxResult.image.getContentBytes()),
                                                    app.getResources().getInteger(R.integer.patient_profile_photo_medium_thumbnail_width),
                                                    app.getResources().getInteger(R.integer.patient_profile_photo_medium_thumbnail_height), false);
                                            // fromNullable turns a bitmap that could not be
                                            // recovered into an absent photo rather than a null
                                            // emission.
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
                    // For an existing patient the secondary action discards the unsaved edits
                    // instead of saving.
                    revertPatientAccount();
                }
            }
        };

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

        public final Consumer<IPostalAddress> setAddress =
                new Consumer<IPostalAddress>() {
                    @Override
                    public void accept(IPostalAddress input) throws Exception {
                        // The address is copied into the existing object rather than replaced, so
                        // other references to it stay valid.
                        if (PatientAccountHelper.compareAddresses(address(), input))
                            return;
                        address().copyFrom(input);
                        updateDirty();
                    }
                };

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

        public final Consumer<Optional<Date>> setBirthdate =
                new Consumer<Optional<Date>>() {
                    @Override
                    public void accept(Optional<Date> input) throws Exception {
                        final Date date = input.orNull();
                        if (Utils.areObjectsEqual(patient().getBirthdate(), date, true))
                            return;
                        patient().setBirthdate(date);
                        updateDirty();
                        // Only a real birthdate change refreshes the caregivers area.
                        observables.refreshCaregiversAreaSignals.onNext(RxUtils.SIGNAL);
                    }
                };

        public Consumer<? super Integer> setBloodGroup =
                new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer input) throws Exception {
                        // Index 0 means no blood group; the enum values start at index 1.
                        final BloodGroup bloodGroup;
                        // Any index of 0 or below, including AdapterView.INVALID_POSITION, clears
                        // the blood group. An index of n maps to enum value n - 1 in the resource
                        // array.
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

        public final Consumer<CharSequence> setFirstName =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        // Cleared before the early return, so a last name parsed from an earlier
                        // input never survives a later change.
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
                            // The parsed last name is only held here. It is not written to the
                            // patient's family name by this setter.
                            tempLastName = Utils.nullIfBlank(nameParser.getLastName());
                        }
                        updateDirty();
                    }
                };

        public final Consumer<CharSequence> setFirstNameAndSplitIfPossible =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        // This variant never sets tempLastName; it writes the split name straight
                        // to the patient instead.
                        tempLastName = null;
                        final String firstName = Utils.nullIfBlank(input);
                        if (firstName != null) {
                            // When the parser applies a split, the equality check is skipped and
                            // the form is always marked dirty. The name signal makes the view
                            // reload every name field the split may have changed.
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

        public final Consumer<Optional<BigDecimal>> setHeight =
                new Consumer<Optional<BigDecimal>>() {
                    @Override
                    public void accept(Optional<BigDecimal> input) throws Exception {
                        final BigDecimal centimeters = input.orNull();
                        if (Utils.areObjectsEqual(patient().getHeight(), centimeters, true))
                            return;
                        patient().setHeight(centimeters);
                        // The unit code follows the value, so a height always carries CMT and a
                        // cleared height carries no unit.
                        if (centimeters != null) {
                            patient().setHeightUnitCode(UnitCode.CMT);
                        } else {
                            patient().setHeightUnitCode(null);
                        }
                        updateDirty();
                    }
                };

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

        public Consumer<? super Integer> setEncounterType =
                new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer encounterTypeIndex)
                            throws Exception {
                        // The spinner reports INVALID_POSITION when nothing is selected. Returning
                        // here keeps it from being used as an array index.
                        if (encounterTypeIndex == AdapterView.INVALID_POSITION)
                            return;
                        final IPatientEncounter.Default encounter = encounter();
                        if (encounter == null)
                            return;
                        final IPatientEncounter.Type newEncounterType;
                        // The index is read against the IPD array or the standard array, depending
                        // on the target business. The spinner must list types in that same order.
                        if (getTargetMedicalBusiness().isIPDSupported()) {
                            newEncounterType = IPatientEncounter.Type.valueOf(
                                    app.getResources().getStringArray(R.array
                                            .array_type_of_encounter_enumvalues_ipd)[encounterTypeIndex]);
                        } else {
                            newEncounterType = IPatientEncounter.Type.valueOf(
                                    app.getResources().getStringArray(R.array
                                            .array_type_of_encounter_enumvalues)[encounterTypeIndex]);
                        }
                        // Reselecting the current type returns here, so the existing locations are
                        // not reset.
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
                        // The form is marked dirty before the listeners are signalled, so anything
                        // they read already sees the new type and the reset locations.
                        updateDirty();
                        observables.refreshEncounterFormVisibilitySignals.onNext(RxUtils.SIGNAL);
                        encounterLocationsViewController.onEncounterTypeChanged();
                        observables.encounterTypeChangedSignals.onNext(RxUtils.SIGNAL);
                    }
                };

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

        public final Consumer<Optional<String>> setEncounterReason =
                new Consumer<Optional<String>>() {
                    @Override
                    public void accept(Optional<String> input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String reasonValue = Utils.nullIfBlank(input.orNull());
                        // A blank selection is ignored, so this consumer never clears an existing
                        // reason.
                        if (reasonValue == null)
                            return;
                        // The selected value is resolved against latestReasonValues, the last
                        // reason list loaded.
                        EncounterHelper.applyEncounterReasonSelection(patientEncounter, reasonValue,
                                latestReasonValues);
                        updateDirty();
                    }
                };

        public final Consumer<CharSequence> setEncounterReferredBy =
                new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        final IPatientEncounter.Default patientEncounter = encounter();
                        if (patientEncounter == null)
                            return;
                        final String referredByName = Utils.nullIfBlank(input);
                        IPerson.Default referredByPerson = patientEncounter.getReferredBy();
                        // The comparison is by name only. An unchanged name leaves the existing
                        // person object untouched.
                        if (Utils.areObjectsEqual(referredByPerson != null ? referredByPerson.getName() : null, referredByName, true))
                            return;
                        if (referredByName == null) {
                            // Clearing the name removes the whole person rather than keeping a
                            // nameless one.
                            patientEncounter.setReferredBy(null);
                        } else {
                            if (referredByPerson == null) {
                                // The person is created only when a name is first entered.
                                referredByPerson = new IPerson.Default();
                                patientEncounter.setReferredBy(referredByPerson);
                            }
                            referredByPerson.setName(referredByName);
                        }
                        updateDirty();
                    }
                };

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

        public Consumer<? super Integer> setAddPatientForIndex =
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer input) throws Exception {
                        final int selectionIndex = input;
                        // Reselecting the same business does nothing, so the record number typed
                        // so far is kept.
                        if (addPatientForIndex == selectionIndex)
                            return;
                        addPatientForIndex = selectionIndex;
                        // Switching the business resets the record number controller for the new
                        // target, including clearing any record number already entered.
                        recordNumberViewController.setMedicalBusiness(getTargetMedicalBusiness(), true);
                        recordNumberViewController.setRecordNumberIsManaged(isRecordNumberManaged());
                        recordNumberViewController.setRecordNumberEditable(isRecordNumberEditable());
                        recordNumberViewController.setRecordNumber(null, true);
                        // The choice is remembered for this user only when it is a real selection.
                        // An invalid position still resets the controller and refreshes
                        // prescribers.
                        if (selectionIndex != AdapterView.INVALID_POSITION) {
                            PreferencesHelper.saveAddPatientForMedicalBusinessUri(
                                    medicalBusinessList.get(addPatientForIndex).getURI(),
                                    authenticatedUserUri, app);
                        }

                        observables.refreshPrescribersSignals.onNext(RxUtils.SIGNAL);
                    }
                };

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
    }
}
