package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPostalAddress;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.PersonRelationship;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.NDHMQRCodeResult;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import java.util.Date;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {

    /**
     * Records how a new patient's details were obtained. NDHM_MANUAL is set when the user switches
     * to typing an NDHM health ID.
     */
    public enum AcquisitionSource { MANUALENTRY, HANDSHAKE, NDHM, NDHM_MANUAL, NETWORK }

    /**
     * The type given to every identifier added through setIdentifier.
     */
    private final IdentifierType identifierType = IdentifierType.Aadhaar;

    /**
     * Cleared when a new patient switches to manual NDHM entry.
     */
    private HandshakeResult handshakeResult;
    /**
     * A non-null value means an NDHM scan is pending for an existing patient, which triggers the
     * overwrite confirmation.
     */
    private NDHMQRCodeResult ndhmQRCodeResultForUpdate;

    public final Observables observables;

    /**
     * Binds one person's fields to the view. A subclass supplies the person being edited and its
     * stream. Every setter normalizes the input, returns early when the value is unchanged, and
     * calls updateDirty only after a real change.
     */
    public abstract class RelatedPersonObservablesAndConsumers {

        /**
         * Emits after the name parser has rewritten several name parts at once, so the name
         * streams re-read the person even though personObservable itself did not emit.
         */
        private PublishSubject<Object> refreshNameSignals = PublishSubject.create();

        // The person being edited and the stream that emits it
        abstract IPerson.Default person();
        abstract Observable<Optional<? extends IPerson>> personObservable();

        /**
         * Completing the subject ends the refresh path. Name streams still follow
         * personObservable, but later refresh signals are ignored.
         */
        private void clear() {
            refreshNameSignals.onComplete();
        }

        public Observable<Optional<IdentifierType>> identifierType() {
            return personObservable()
                    .map(new Function<Optional<? extends IPerson>, Optional<IdentifierType>>() {
                @Override
                public Optional<IdentifierType> apply(Optional<? extends IPerson> optionalPerson) {
                    if(!optionalPerson.isPresent()) { return Optional.absent(); }
                    // Only the first identifier is shown; a person with none yields absent.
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
        public final Consumer<CharSequence> setIdentifier = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                final String identifierValue = Utils.nullIfBlank(io);
                final IPerson.Identifier existingIdentifier = Utils.getFirstElement(person.getIdentifiers());
                // Only the first identifier is compared. Equal values end here so the dirty state
                // is not touched.
                if (Utils.areObjectsEqual(existingIdentifier != null ? existingIdentifier.getIdentifier() : null, identifierValue, true)) {
                    return;
                }
                // A non-blank value is added as a new identifier of the fixed Aadhaar type. Blank
                // input removes only the first identifier.
                if (identifierValue != null) {
                    person.addIdentifier(new IPerson.Identifier(identifierValue, identifierType));
                } else if(existingIdentifier != null) {
                    person.removeIdentifier(existingIdentifier);
                }
                updateDirty();
            }
        };


        /**
         * Merges the person stream with a one-shot re-read per refresh signal. take(1) keeps each
         * signal to a single current value instead of leaving another long-lived subscription
         * behind.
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
         * Tries the name parser first. When it succeeds it may have filled several name parts from
         * one entry, so the refresh signal makes every name stream re-read the person. Otherwise
         * only the given name is stored. Blank input skips the parser and clears the given name if
         * one was set.
         */
        public final Consumer<CharSequence> setFirstNameAndSplitIfPossible = new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence io) {
                final IPerson.Default person = person();
                String firstName = Utils.nullIfBlank(io);
                if(firstName != null
                        && PatientAccountHelper.applyPersonNameUsingNameParser(firstName, person, app)) {
                    // The signal goes out before updateDirty so the name fields show the parsed
                    // parts.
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
         * Plain given-name setter that never runs the name parser and never sends a refresh
         * signal.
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
         * Emits an empty string instead of absent, both when there is no person and when there is
         * no address.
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
         * Blank input drops the whole address object, not just its description. Non-blank input
         * creates the address on demand when the person has none.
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
         * A known relationship is shown through its localized display string; otherwise the
         * free-text relationship is shown, absent if null.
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
         * Maps the chosen display string back to an enum through two parallel string arrays, so
         * entry i of the display array must match entry i of the enum-values array. For example, a
         * selection found at index 2 leads to PersonRelationship.valueOf(enumValues[2]). Text not
         * found among the display strings is kept as a custom relationship. An enum-values entry
         * that names no constant makes valueOf throw.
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
                // Skips only when both the enum and the custom text are unchanged. The two are
                // exclusive: setting one always nulls the other below.
                if (Utils.areObjectsEqual(person.getRelationship(), relationship, true)
                        && Utils.areObjectsEqual(person.getRelationshipCustom(), customRelationship, true)) {
                    return;
                }
                person.setRelationship(relationship);
                person.setRelationshipCustom(customRelationship);
                // The person is always updated here, but the form is only marked dirty when a
                // relationship is set and the rest of the person is not empty. So picking a
                // relationship on a blank form, or clearing it, does not flag a change on its own.
                if((relationship != null || customRelationship != null)
                        && !PatientAccountHelper.isPersonEmpty(person, true)) {
                    updateDirty();
                }
            }
        };
    }

    /**
     * Handlers for requests from the view. Each subscription goes through addDisposable.
     */
    public class RxConsumers {
        public final Consumer<Object> consumeAcquirePatientRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                // Runs the handshake and processes it as a normal acquisition rather than an NDHM
                // capture. The loading indicator turns on at subscribe and off after success or
                // error, because doAfterTerminate runs on both paths.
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

        public final Consumer<Object> consumeAcquirePatientFromNetworkRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                // Applies the first and second values of the chosen result as the acquired network
                // patient account.
                addDisposable(choosePatientFromNetwork().subscribe(
                        result -> applyAcquiredNetworkPatientAccount(result.getValue0(), result.getValue1())));
            }
        };

        public final Consumer<Object> consumeAcquirePatientFromNDHMRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                // Falls back to false when the subject holds no value yet.
                final boolean isNDHEntryMode = (Boolean) Utils.defaultValue(observables.isNDHMHealthIDEntryMode.getValue(), false);
                // Requests made while already in NDHM entry mode are ignored.
                if(isNDHEntryMode) {
                    return; // can't switch to ndh entry mode if it's there already
                }
                // Captured before the confirmation dialog, so the runnable acts on the mode at
                // request time.
                final boolean isAddingPatient = isAddingNewPatient();
                // Enters NDHM entry mode as a fresh entry rather than attaching to an existing
                // patient, discarding whatever scan result this mode held.
                final Runnable doAcquirePatientFromNDHM = new Runnable() {
                    @Override
                    public void run() {
                        observables.isNDHMHealthIDEntryMode.onNext(true);
                        observables.isAttachingNDHMHealthIdToExistingPatient.onNext(false);
                        if(isAddingPatient) {
                            handshakeResult = null;
                            observables.newPatientAcquisitionSource.onNext(Optional.of(AcquisitionSource.NDHM_MANUAL));
                        } else {
                            ndhmQRCodeResultForUpdate = null;
                        }
                    }
                };
                // Asks before discarding an NDHM scan that was already taken. For a new patient
                // this is when the acquisition source is NDHM; in any mode it is when a QR result
                // for updating an existing patient is held. The runnable clears that scanned data.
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
                                            // Only an explicit yes continues; anything else leaves
                                            // the current scan in place.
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

        public Consumer<? super Boolean> consumeAdvancedViewChangeRequest = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean newIsAdvanced) {
                // Unboxes the current value, so isAdvancedView must already hold one. Equal values
                // are dropped to avoid re-emitting the same state.
                final boolean previousIsAdvanced = observables.isAdvancedView.getValue();
                if(newIsAdvanced == previousIsAdvanced) { return; }
                observables.isAdvancedView.onNext(newIsAdvanced);
            }
        };

        public Consumer<? super Object> consumeCancelNDHMHealthIdEntryRequest = new Consumer<Object>() {
            @Override
            public void accept(Object io) {
                clearNDHMHealthIDEntryMode();
            }
        };

        /**
         * Same handshake flow as a normal acquisition, but processed as an NDHM capture. A new
         * patient takes the whole result, while an existing patient only gets the NDHM QR result
         * attached.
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

        public Consumer<? super Boolean> consumeCreateNewEncounterChangeRequest = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean newCreateNewEncounter) {
                // Like the advanced-view toggle, the subject must already hold a value. The choice
                // is saved per authenticated user, but only when it actually changes.
                final boolean previousCreateNewEncounter = observables.isStartNewVisitWithAddPatient.getValue();
                if(newCreateNewEncounter == previousCreateNewEncounter) { return; }
                observables.isStartNewVisitWithAddPatient.onNext(newCreateNewEncounter);
                PreferencesHelper.saveMyPatientsPatientProfileAddPatientStartNewEncounter(newCreateNewEncounter, authenticatedUserUri, app);
            }
        };

    }

}
