/*
 * Holds the state of a patient record-number field in RxJava subjects and checks whether an
 * entered number is still free for the current medical business. Setters push values into the
 * subjects, and each validation request goes through one pipeline. When the field is editable and
 * not managed, that pipeline may ask the patient service for an account with the number and writes
 * the outcome to the validated-number and validated-flag subjects. A second pipeline derives the
 * italic managed-notice text. Views read the subjects through de-duplicated observables, and
 * onDispose ends both pipelines and then completes every subject.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.PatientAccountRecordNumberView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import org.javatuples.Pair;

public class PatientAccountRecordNumberViewController extends SimpleDisposable implements PatientAccountRecordNumberView.ControlObservables {
    /**
     * Entry point for views pushing typed text: the value goes through Utils.defaultString and
     * then setRecordNumber, always with validation requested.
     */
    public final Consumer<? super CharSequence> setRecordNumber = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence recordNumber) {
            setRecordNumber(Utils.defaultString(recordNumber, null), true);
        }
    };

    /**
     * Current record number, absent until first set; getRecordNumber and validateNow read it
     * synchronously.
     */
    private final BehaviorSubject<Optional<String>> recordNumber = BehaviorSubject.createDefault(Optional.<String>absent());
    /**
     * Together with recordNumberIsManaged this gates lookups; both start false, so validation
     * requests produce nothing until the field is made editable.
     */
    private final BehaviorSubject<Boolean> recordNumberIsEditable = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> recordNumberIsManaged = BehaviorSubject.createDefault(false);
    /**
     * Only written by the managed-notice pipeline in the constructor, never by a setter.
     */
    private final BehaviorSubject<Optional<CharSequence>> recordNumberIsManagedText = BehaviorSubject.createDefault(Optional.<CharSequence>absent());
    /**
     * Validation requests as (record number, lookup wanted); a PublishSubject replays nothing, so
     * each request is handled once.
     */
    private final PublishSubject<Pair<String,Boolean>> validateRecordNumber = PublishSubject.create();
    private final BehaviorSubject<Boolean> recordNumberIsValidating = BehaviorSubject.createDefault(false);
    /**
     * Absent means no verdict; isRecordNumberValidated counts absent as valid.
     */
    private final BehaviorSubject<Optional<Boolean>> recordNumberIsValidated = BehaviorSubject.createDefault(Optional.<Boolean>absent());
    /**
     * The number that the last written verdict belongs to.
     */
    private final BehaviorSubject<Optional<String>> validatedRecordNumber = BehaviorSubject.createDefault(Optional.<String>absent());

    /**
     * Owns both constructor subscriptions; onDispose disposes them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read each time a lookup starts, so setMedicalBusiness affects every later lookup.
     */
    private IMedicalBusiness medicalBusiness;

    public PatientAccountRecordNumberViewController(final CyreNixApplication app, final PatientService patientService) {
        medicalBusiness = app.getAuthenticatedUserMedicalBusiness();

        disposables.add(
            validateRecordNumber
                .switchMap(new Function<Pair<String, Boolean>, Observable<Pair<String, Boolean>>>() {
                    @Override
                    public Observable<Pair<String, Boolean>> apply(final Pair<String, Boolean> pair) {
                        // Both flags are BehaviorSubjects that replay their current value on
                        // subscription, so the first zipped value reflects the flags at request
                        // time.
                        return Observable.zip(recordNumberIsEditable, recordNumberIsManaged, new BiFunction<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean recordNumberIsEditable, Boolean recordNumberIsManaged) {
                                return recordNumberIsEditable && !recordNumberIsManaged;
                            }
                        }).flatMap(new Function<Boolean, Observable<Pair<String,Boolean>>>() {
                            @Override
                            public Observable<Pair<String, Boolean>> apply(Boolean fetch) {
                                // An empty result leaves every output subject untouched, so a
                                // request made while the field is read-only or managed changes
                                // nothing.
                                if(!fetch) { return Observable.empty(); }
                                final String recordNumber = pair.getValue0();
                                final boolean fallbackValid = pair.getValue1();

                                // The (null, null) pair sets both outputs to absent, so
                                // isRecordNumberValidated then returns true.
                                if(recordNumber == null) {
                                    // Always allow a null record number
                                    return Observable.just(Pair.<String,Boolean>with(null, null));
                                }

                                // The number is still written to validatedRecordNumber while the
                                // verdict goes absent; for example, setRecordNumber("A1", false)
                                // on an editable, unmanaged field yields Optional.of("A1") and
                                // absent.
                                if(!fallbackValid) {
                                    // Skip the lookup and leave the validation state unset
                                    return Observable.just(Pair.<String,Boolean>with(recordNumber, null));
                                }

                                return patientService.fetchPatientAccountByRecordNumber(medicalBusiness, recordNumber)
                                    .doOnSubscribe(new Consumer<Disposable>() {
                                        @Override
                                        public void accept(Disposable disposable) {
                                            // Clears the previous outcome before the request runs,
                                            // so an earlier verdict is not shown for the new
                                            // number.
                                            validatedRecordNumber.onNext(Optional.<String>absent());
                                            recordNumberIsValidated.onNext(Utils.OPTIONAL_FALSE);
                                            recordNumberIsValidating.onNext(true);
                                        }
                                    })
                                    .doFinally(new Action() {
                                        @Override
                                        public void run() {
                                            // Runs after success or error, and also when switchMap
                                            // disposes this lookup.
                                            recordNumberIsValidating.onNext(false);
                                        }
                                    })
                                    .map(new Function<Optional<IPatientAccount>, Pair<String, Boolean>>() {
                                        @Override
                                        public Pair<String, Boolean> apply(Optional<IPatientAccount> optionalPatientAccount) {
                                            // The number is accepted only when no account already
                                            // uses it: no account found gives true, a found
                                            // account gives false.
                                            return Pair.with(recordNumber, !optionalPatientAccount.isPresent());
                                        }
                                    })
                                    .toObservable()
                                    .onErrorResumeNext(Observable.<Pair<String, Boolean>>empty())
                                    ;
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Pair<String, Boolean>>() {
                    @Override
                    public void accept(Pair<String, Boolean> pair) {
                        // fromNullable turns the null elements of the skip and null cases into
                        // absent values.
                        validatedRecordNumber.onNext(Optional.fromNullable(pair.getValue0()));
                        recordNumberIsValidated.onNext(Optional.fromNullable(pair.getValue1()));
                    }
                }, RxUtils.consumerNoOp())
        );

        disposables.add(
            Observable
                .combineLatest(recordNumberIsManaged, recordNumber, new BiFunction<Boolean, Optional<String>, Boolean>() {
                    @Override
                    public Boolean apply(Boolean recordNumberIsManaged, Optional<String> recordNumber) {
                        // The notice shows only when the field is managed and the number is blank;
                        // for example, managed with absent or "" shows it, and managed with "A1"
                        // hides it.
                        return recordNumberIsManaged && Utils.isBlank(recordNumber.orNull());
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean show) {
                        if(show) {
                            // The text comes from a string resource and is italicized before it is
                            // emitted.
                            recordNumberIsManagedText.onNext(Optional.<CharSequence>of(Utils.italicize(app.getString(R.string.text_patient_record_no_is_managed))));
                        } else {
                            recordNumberIsManagedText.onNext(Optional.<CharSequence>absent());
                        }
                    }
                })
        );
    }

    @Override
    public void onDispose() {
        // The pipelines are disposed first, so the completions below reach only outside
        // subscribers.
        disposables.dispose();
        recordNumber.onComplete();
        recordNumberIsEditable.onComplete();
        recordNumberIsManaged.onComplete();
        recordNumberIsManagedText.onComplete();
        validateRecordNumber.onComplete();
        recordNumberIsValidating.onComplete();
        recordNumberIsValidated.onComplete();
        validatedRecordNumber.onComplete();
    }

    //region Getters
    public String getRecordNumber() { return recordNumber.getValue().orNull(); }
    public boolean isRecordNumberValidated() {
        // With no verdict yet, the number counts as validated.
        return recordNumberIsValidated.getValue().or(true);
    }
    //endregion

    //region ControllerObservables
    @Override
    public Observable<Optional<String>> recordNumber() {
        // Each read-side observable drops repeated equal values, so views see only actual changes.
        return recordNumber.distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> recordNumberIsEditable() {
        return recordNumberIsEditable.distinctUntilChanged();
    }

    @Override
    public Observable<Optional<CharSequence>> recordNumberIsManagedText() {
        return recordNumberIsManagedText.distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> recordNumberIsValidating() {
        return recordNumberIsValidating.distinctUntilChanged();
    }

    @Override
    public Observable<Optional<Boolean>> recordNumberIsValidated() {
        return recordNumberIsValidated.distinctUntilChanged();
    }

    public Observable<Optional<String>> validatedRecordNumber() {
        return validatedRecordNumber.distinctUntilChanged();
    }
    //endregion

    //region Setters
    public void setMedicalBusiness(IMedicalBusiness b, boolean validate) {
        // With validate true, the current number is rechecked at once against the new business.
        medicalBusiness = b;
        if(validate) { validateNow(); }
    }

    public void setRecordNumber(String number, boolean validate) {
        // Blank input is normalized before it is compared with the stored number; an equal value
        // returns early without emitting or validating.
        String trimmedNumber = Utils.nullIfBlank(number);
        if(Utils.areObjectsEqual(getRecordNumber(), trimmedNumber, true)) { return; }

        // The number is stored as given, not in its normalized form.
        recordNumber.onNext(Optional.fromNullable(number));
        if(validate) { validateNow(); } else {
            // Records the number without a lookup: the verdict goes absent and
            // validatedRecordNumber takes the new number.
            validateRecordNumber.onNext(Pair.with(number, false));
        }
    }

    public void setRecordNumberEditable(boolean editable) {
        recordNumberIsEditable.onNext(editable);
    }

    public void setRecordNumberIsManaged(boolean managed) {
        recordNumberIsManaged.onNext(managed);
    }
    //endregion

    //region ControllerActions
    public void validateNow() {
        // Rechecks whatever number is stored right now, with the lookup enabled.
        validateRecordNumber.onNext(Pair.with(getRecordNumber(), true));
    }
    //endregion
}
