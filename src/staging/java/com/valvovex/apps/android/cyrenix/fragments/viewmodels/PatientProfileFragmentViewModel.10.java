package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.graphics.Bitmap;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.LateBindingSingle;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;

import org.javatuples.Pair;

public class PatientProfileFragmentViewModel extends FragmentViewModelBase {
//region [Nested: Observables]
public class Observables {

    /**
     * This is set by a field initializer, which runs before the constructor body, so it is already
     * non-null when it is registered below. It starts HIDDEN.
     */
    private final BehaviorSubject<BeginEncounterFormDepartmentsDisplayType> departmentsDisplayType =
            BehaviorSubject.createDefault(BeginEncounterFormDepartmentsDisplayType.HIDDEN);
    private final BehaviorSubject<Boolean> shown;
    private final BehaviorSubject<Boolean> detailLoadingRequestSignals;
    private final BehaviorSubject<LayoutState> layoutState;
    private final BehaviorSubject<Boolean> isAdvancedView;
    private final BehaviorSubject<Boolean> isNDHMHealthIDEntryMode;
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
    private final PublishSubject<Object> validateFormSignals;
    private final PublishSubject<Pair<IPatientAccount, Boolean>> newPatientAccounts;
    private final PublishSubject<IPatientAccount> patientAccountUpdates;
    private final PublishSubject<IPatientAccount> patientAccountProfilePhotoUpdates;
    private final PublishSubject<Object> refreshAddPatientForSelectionSignals;
    private final PublishSubject<Object> refreshPatientNameSignals;
    private final PublishSubject<Object> refreshPatientGenderSignals;
    private final PublishSubject<Object> refreshSpouseAreaSignals;
    private final PublishSubject<Object> refreshCaregiversAreaSignals;
    private final PublishSubject<Object> clearNDHMHealthIDSignals;
    private final PublishSubject<Object> refreshEncounterFormVisibilitySignals;
    private final PublishSubject<Object> refreshPrescribersSignals;
    private final LateBindingSingle<EventRuleProcessor> eventRuleProcessor;
    private final Single<EventRuleProcessor> cachedEventRuleProcessor;

    public Observable<String> startNewVisitHeading() {
        return this.encounterWhenEmittedAndWhenEncounterTypeChanges()
                .map(new Function<Optional<IPatientEncounter.Default>, String>() {
                    @Override
                    public String apply(Optional<IPatientEncounter.Default> rxEncounter) throws Exception {
                        // Only an inpatient encounter gets the IPD heading. An absent encounter or
                        // any other type falls through to the general heading.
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
                        // This uses the same rule as startNewVisitHeading, so the heading and the
                        // prompt always agree for a given encounter.
                        if (rxEncounter.isPresent() && rxEncounter.get().getType() == IPatientEncounter.Type.Inpatient) {
                            return PatientProfileFragmentViewModel.this.app.getString(R.string.text_create_new_encounter_ipd);
                        }

                        return PatientProfileFragmentViewModel.this.app.getString(R.string.text_create_new_encounter);
                    }
                });
    }

    /**
     * This emits only when editingPatientAccount emits, so a weight set in place on the current
     * account does not re-emit here.
     */
    public Observable<Optional<BigDecimal>> weight() {
        return this.editingPatient().map(IPatient.RxFunctions.getWeight);
    }

    public Observable<Optional<UnitCode>> weightUnitCode() {
        return this.editingPatient().map(IPatient.RxFunctions.getWeightUnitCode);
    }

    /**
     * The encounter object is edited in place, so changing its type does not make
     * editingPatientEncounter emit. Each type-change signal re-reads the current value with
     * take(1), so the headings and prompts built on this recompute. Subscribers also get the
     * current value at once, because the encounter subject is a BehaviorSubject.
     */
    private Observable<Optional<IPatientEncounter.Default>> encounterWhenEmittedAndWhenEncounterTypeChanges() {
        return this.editingPatientEncounter.mergeWith(
                this.encounterTypeChangedSignals
                        .flatMap(new Function<Object, Observable<Optional<IPatientEncounter.Default>>>() {
                            @Override
                            public Observable<Optional<IPatientEncounter.Default>> apply(Object o) throws Exception {
                                // take(1) completes the inner stream right after the replayed
                                // value, so the inner streams from repeated signals end on their
                                // own and do not pile up.
                                return Observables.this.editingPatientEncounter.take(1);
                            }
                        }));
    }

    private Observable<Optional<? extends IPatient>> editingPatient() {
        return this.editingPatientAccount.map(IPatientAccount.RxFunctions.getPatient);
    }

    /**
     * This is private, so only the enclosing view model creates it, and each instance belongs to
     * that view model.
     */
    private Observables() {
        this.shown = BehaviorSubject.createDefault(false);
        this.detailLoadingRequestSignals = BehaviorSubject.createDefault(false);
        // This has no default value, so subscribers get nothing until the first layout state is
        // pushed.
        this.layoutState = BehaviorSubject.create();
        this.isAdvancedView = BehaviorSubject.createDefault(false);
        this.isNDHMHealthIDEntryMode = BehaviorSubject.createDefault(false);
        this.patientAccountObservable = BehaviorSubject.createDefault(Optional.<IPatientAccount>absent());
        this.patientProfilePhoto = BehaviorSubject.createDefault(Optional.<Bitmap>absent());
        // This starts with a present, empty account, not absent, so editingPatient(), weight() and
        // weightUnitCode() emit as soon as they are subscribed.
        this.editingPatientAccount = BehaviorSubject.createDefault(Optional.of(new IPatientAccount.Default()));
        this.isAddingNewPatient = BehaviorSubject.createDefault(false);
        this.newPatientAcquisitionSource = BehaviorSubject.createDefault(Optional.<AcquisitionSource>absent());
        this.isAttachingNDHMHealthIdToExistingPatient = BehaviorSubject.createDefault(false);
        this.isStartNewVisitWithAddPatient = BehaviorSubject.createDefault(false);
        this.editingPatientEncounter = BehaviorSubject.createDefault(Optional.<IPatientEncounter.Default>absent());
        // Publish subjects do not replay anything, so a signal sent before a subscriber attaches
        // is lost to that subscriber.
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
        // cache() subscribes upstream once and replays that result, so every subscriber shares the
        // same processor instead of resolving it again.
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
}
//endregion
}
