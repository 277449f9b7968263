/*
 * Backs the dialog in which a user accepts an open referral or request, or begins an encounter for
 * one already accepted. setInput must run first: it seeds the encounter subject with a default
 * encounter, and the encounter-type lookups and createPositiveDialogResult read the input field it
 * sets. The view reads titles, button labels, instructions and visibility flags mapped from
 * input(). It writes back through the public Consumer fields, which change the shared encounter
 * and referralUpdate objects in place. createPositiveDialogResult then attaches the encounter and
 * the status change to referralUpdate and returns it.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

public class AcceptReferralDialogViewModel extends DialogViewModelBase<IReferral, IReferral.Default, Void> {

    /**
     * Public so the view can bind location pickers to it; it follows the encounter subject wrapped
     * as EncounterLocationsAware, and setEncounterType calls onEncounterTypeChanged on it after
     * resetting locations.
     */
    public final EncounterLocationsViewController encounterLocationsViewController;

    /**
     * Holds the one encounter being edited. The consumers change the held object in place rather
     * than emitting a new one, so only setInput pushes values.
     */
    private final BehaviorSubject<IPatientEncounter.Default> encounter = BehaviorSubject.create();
    /**
     * Collects the changes returned as the positive result: notes, and when chosen, the encounter
     * and the Accepted status. The same instance is returned on every call.
     */
    private final IReferral.Default referralUpdate = new IReferral.Default();
    /**
     * Defaults to true, so an Open referral gets a new encounter unless the user turns the option
     * off; consumeCreateNewEncounterSelection keeps it in step with showEncounterForm.
     */
    private boolean startNewEncounter = true;
    /**
     * Starts at true to match startNewEncounter, so the encounter form shows before any selection
     * is made.
     */
    private final BehaviorSubject<Boolean> showEncounterForm = BehaviorSubject.createDefault(true);

    private AcceptReferralDialogViewModel(
            CyreNixApplication app,
            MedicalBusinessService medicalBusinessService,
            CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer
    ) {
        super(app);

        // The controller receives the encounter stream mapped to Optional wrappers, the primary
        // business configuration asset and a constant false flag.
        encounterLocationsViewController = new EncounterLocationsViewController(
                encounter.map(new Function<IPatientEncounter.Default, Optional<? extends EncounterLocationsAware>>() {
                    @Override
                    public Optional<? extends EncounterLocationsAware> apply(@NonNull IPatientEncounter.Default query) throws Exception {
                        return Optional.of(new EncounterLocationsAware.IPatientEncounterEncounterLocationsAware(query));
                        }
                    }),
                cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset(),
                Observable.just(false),
                app
        );

        addDisposable(encounterLocationsViewController);

        registerSubject(encounter);
        registerSubject(showEncounterForm);
    }

    /**
     * The encounter is attached when startNewEncounter is on, or when the referral is already
     * Accepted (the new-visit choice is hidden then), so beginning an encounter always carries
     * one. Only an Open referral has its status moved to Accepted. For example, an Open referral
     * with startNewEncounter turned off yields Accepted status, any notes, and no encounter.
     */
    @Override
    protected IReferral.Default createPositiveDialogResult() {
        if ( startNewEncounter || input.getStatus() == IReferral.Status.Accepted  ) {
            referralUpdate.setRefereePatientEncounter(encounter());
        }
        if ( input.getStatus() == IReferral.Status.Open ) {
            referralUpdate.setStatus(IReferral.Status.Accepted);
        }
        return referralUpdate;
    }

    /**
     * Calls super first, then builds the default encounter from element 0 of the type's allowed
     * encounter enum array. Type.valueOf throws if that string names no Type. Each call replaces
     * the encounter, so earlier edits are dropped; the new one gets a random client UUID and a
     * first location resolved for index 0.
     */
    @Override
    public void setInput(IReferral referral) {
        super.setInput(referral);
        IReferral.Type type = referral.getType();
        IPatientEncounter.Type defaultEncounterType = IPatientEncounter.Type.valueOf(
                app.getResources().getStringArray(type.allowedEncounterEnumValuesArrayResId)[0]
        );

        encounter.onNext(new IPatientEncounter.Default()
                .setType(defaultEncounterType)
                .setLocation1(EHRHelper.resolveEncounterLocation(0, defaultEncounterType, app))
                .setClientUUID(Utils.createRandomUUID())
        );
    }

    /**
     * Picks one of four titles from two tests, request versus referral type and Accepted versus
     * any other status; for example, an Accepted request shows text_encounter_begin_request.
     */
    @Override
    public Observable<Integer> titleResId() {
        return input()
                .map(new Function<IReferral, Integer>() {
                    @Override
                    public Integer apply(@NonNull IReferral referral) throws Exception {
                        if ( referral.getType().isRequestType() ) {
                            if ( referral.getStatus() == IReferral.Status.Accepted ) {
                                return R.string.text_encounter_begin_request;
                            } else {
                                return R.string.text_dialog_title_accept_request;
                            }
                        } else {
                            if ( referral.getStatus() == IReferral.Status.Accepted ) {
                                return R.string.text_encounter_begin;
                            } else {
                                return R.string.text_dialog_title_accept_referral;
                            }
                        }
                    }
                });
    }

    /**
     * Open shows the accept label. Every other status shows the begin-encounter label, worded for
     * a request or a referral by type.
     */
    @Override
    public Observable<Integer> positiveButtonResId() {
        return input()
                .map(new Function<IReferral, Integer>() {
                    @Override
                    public Integer apply(@NonNull IReferral referral) {
                        if ( referral.getStatus() == IReferral.Status.Open ) {
                            return R.string.button_accept;
                        } else {
                            if ( referral.getType().isRequestType() ) {
                                return R.string.text_encounter_begin_request;
                            } else {
                                return R.string.text_encounter_begin;
                            }
                        }
                    }
                });
    }

    /**
     * Emits a one-time snapshot of the stored notes, or an empty string when none are stored, so
     * it does not follow later edits.
     */
    public Observable<? extends CharSequence> acceptanceNotes() {
        return Observable.just(Utils.defaultString(referralUpdate.getRefereeNotes(), ""));
    }

    /**
     * Passes the text through Utils.nullIfBlank before storing it as the referee notes on
     * referralUpdate.
     */
    public Consumer<? super CharSequence> consumeAcceptanceNotes = new Consumer<CharSequence>() {
        @Override
        public void accept(@NonNull CharSequence acceptanceNotes) {
            referralUpdate.setRefereeNotes(Utils.nullIfBlank(acceptanceNotes));
        }
    };

    /**
     * Display labels for the type picker. A selection index is used against the enum-values array,
     * so both arrays must list the types in the same order.
     */
    public Observable<String[]> encounterTypes() {
        return input()
                .map(new Function<IReferral, String[]>() {
                    @Override
                    public String[] apply(@NonNull IReferral referral) throws Exception {
                        return app.getResources().getStringArray(referral.getType().allowedEncounterDisplayStringsArrayResId);
                    }
                });
    }

    /**
     * Emits only when the encounter subject pushes, which happens in setInput; in-place changes
     * from setEncounterType do not re-emit. A null type maps to 0; otherwise it is the position of
     * the type's name in the allowed enum-values array.
     */
    public Observable<Integer> encounterTypeSelection() {
        return encounter
                .map(new Function<IPatientEncounter, Integer>() {
                    @Override
                    public Integer apply(@NonNull IPatientEncounter encounter) throws Exception {
                        IPatientEncounter.Type encounterType = encounter.getType();
                        if ( encounterType == null ) {
                            return 0;
                        } else {
                            return Utils.indexOf(encounterType.toString(), app.getResources().getStringArray(input.getType().allowedEncounterEnumValuesArrayResId));
                        }
                    }
                });
    }

    /**
     * Turns a picker index into a Type through the allowed enum-values array, then changes the
     * held encounter in place.
     */
    public Consumer<? super Integer> setEncounterType = new Consumer<Integer>() {
        @Override
        public void accept(@NonNull Integer encounterTypeSelectionIndex) {
            // Negative one selection will not trigger an update.
            if (encounterTypeSelectionIndex == -1) return;

            IPatientEncounter.Default encounter = encounter();
            // Null until setInput has pushed an encounter.
            if (encounter == null) return;

            IPatientEncounter.Type type = IPatientEncounter.Type.valueOf(
                    app.getResources().getStringArray(input.getType().allowedEncounterEnumValuesArrayResId)[encounterTypeSelectionIndex]
            );

            // Reselecting the current type returns here, which keeps any locations the user
            // entered.
            if (Utils.areObjectsEqual(encounter.getType(), type, true)) return;

            encounter.setType(type);
            // A new type resets location 1 to the first entry of that type's location enum array
            // and clears every other location and detail, so nothing from the old type survives.
            encounter.setLocation1(
                    EncounterLocation.valueOf(app.getResources().getStringArray(type.locationsEnumValuesArrayResId)[0])
            );
            encounter.setLocation1Detail(null);
            encounter.setLocation2(null);
            encounter.setLocation2Detail(null);
            encounter.setLocation3(null);
            encounter.setLocation3Detail(null);

            encounterLocationsViewController.onEncounterTypeChanged();
        }
    };

    /**
     * Accepted referrals get no instructions. Otherwise the text names the referral type and the
     * referrer, and adds the referrer's business name only when its URI differs from
     * authenticatedUserMedicalBusinessUri. Request types get the request wording.
     */
    public Observable<? extends CharSequence> instructions() {
        return input()
                .map(new Function<IReferral, CharSequence>() {
                    @Override
                    public CharSequence apply(@NonNull IReferral referral) throws Exception {
                        if ( referral.getStatus() == IReferral.Status.Accepted ) {
                            return "";
                        } else {
                            String referralTypeDisplayString = app.getString(referral.getType().displayStringResId);
                            IMedicalBusiness medicalBusiness = referral.getReferrer().getMedicalBusiness();
                            if (medicalBusiness.getURI().equals(authenticatedUserMedicalBusinessUri)) {
                                if ( referral.getType().isRequestType() ) {
                                    return app.getString(
                                            R.string.text_dialog_accept_request_instructions,
                                            referralTypeDisplayString,
                                            referral.getReferrer().getOrConstructFullName()
                                    );
                                } else {
                                    return app.getString(
                                            R.string.text_dialog_accept_referral_instructions,
                                            referralTypeDisplayString,
                                            referral.getReferrer().getOrConstructFullName()
                                    );
                                }
                            } else {
                                if ( referral.getType().isRequestType() ) {
                                    return app.getString(
                                            R.string.text_dialog_accept_request_instructions_with_business,
                                            referralTypeDisplayString,
                                            referral.getReferrer().getOrConstructFullName(),
                                            medicalBusiness.getName()
                                    );
                                } else {
                                    return app.getString(
                                            R.string.text_dialog_accept_referral_instructions_with_business,
                                            referralTypeDisplayString,
                                            referral.getReferrer().getOrConstructFullName(),
                                            medicalBusiness.getName()
                                    );
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Current encounter, or null before setInput has run.
     */
    private IPatientEncounter.Default encounter() {
        return encounter.getValue();
    }

    /**
     * Notes are offered only while the referral is not yet Accepted.
     */
    public Observable<Boolean> showAcceptanceNotes() {
        return input()
                .map(new Function<IReferral, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull IReferral referral) throws Exception {
                        return referral.getStatus() != IReferral.Status.Accepted;
                    }
                });
    }

    /**
     * The new-visit choice appears only for Open referrals; for Accepted ones
     * createPositiveDialogResult attaches the encounter regardless.
     */
    public Observable<Boolean> showStartNewVisit() {
        return input()
                .map(new Function<IReferral, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull IReferral referral) throws Exception {
                        return referral.getStatus() == IReferral.Status.Open;
                    }
                });
    }

    /**
     * Read-only view of the subject; a BehaviorSubject replays its latest value to each new
     * subscriber.
     */
    public Observable<Boolean> showEncounterForm() {
        return showEncounterForm.hide();
    }

    /**
     * Snapshot of the flag at subscription time; later toggles arrive only through
     * showEncounterForm.
     */
    public Observable<Boolean> startNewEncounter() {
        return Observable.just(startNewEncounter);
    }

    /**
     * Ignores the current value, so showEncounterForm emits only on a real change; for example,
     * false after the default true sets the flag and hides the form.
     */
    public Consumer<? super Boolean> consumeCreateNewEncounterSelection = new Consumer<Boolean>() {
        @Override
        public void accept(@NonNull Boolean selected) {
            if ( selected == startNewEncounter ) return;
            startNewEncounter = selected;
            showEncounterForm.onNext(selected);
        }
    };

    /**
     * Given its dependencies by injection and handed to ViewModelProvider; create builds a new
     * view model from them on each call.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

        @Inject
        Factory(
                CyreNixApplication app,
                MedicalBusinessService medicalBusinessService,
                CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer
        ) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Passes for this class or any supertype, such as ViewModel itself, so the unchecked
            // cast at the return holds; any other class gets IllegalArgumentException.
            if ( !modelClass.isAssignableFrom(AcceptReferralDialogViewModel.class) ) {
                throw new IllegalArgumentException("modelClass must be " + AcceptReferralDialogViewModel.class.getName());
            }
            return (T) new AcceptReferralDialogViewModel(app, medicalBusinessService, cachedMedicalBusinessDataContainer);
        }
    }

    /**
     * Pairs a referral input with the dialog's view-model observer. FACTORY lets generic dialog
     * code build one without naming this class, and getViewModelClass tells that code which view
     * model to request.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<IReferral, AcceptReferralDialogViewModel> {
        public static final DialogInputAndViewModelObserverFactory<IReferral, IReferral.Default, Void, AcceptReferralDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<IReferral, IReferral.Default, Void, AcceptReferralDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<IReferral, AcceptReferralDialogViewModel> createDialogInputAndViewModelObserver(
                    IReferral input,
                    DialogViewModelObserver<AcceptReferralDialogViewModel> dialogViewModelObserver
            ) {
                return new InputAndObserver(input, dialogViewModelObserver);
            }
        };
        public InputAndObserver(IReferral input, DialogViewModelObserver<AcceptReferralDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<AcceptReferralDialogViewModel> getViewModelClass() {
            return AcceptReferralDialogViewModel.class;
        }
    }
}
