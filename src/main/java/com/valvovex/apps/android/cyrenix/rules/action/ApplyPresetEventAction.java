/*
 * Rule action that applies an encounter preset. It first resolves an encounter, then passes the
 * preset to EHRHelper.applyEncounterPreset along with two callbacks: one saves EHR entries on that
 * encounter, the other creates a prescription for the current patient account. Both callbacks
 * write what they saved into one shared success outcome, and the returned Maybe emits that outcome
 * once the helper reports the preset as applied. The application, MedicalBusinessService and
 * PatientService are injected once and kept for the singleton's lifetime.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.EncounterPreset;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.action.ApplyPresetEventActionBase;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.apps.android.cyrenix.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplyPresetEventAction extends ApplyPresetEventActionBase {

    public static final EventActionType EVENT_ACTION_TYPE = EventActionType.ApplyPreset;

    private final CyreNixApplication app;

    private final MedicalBusinessService medicalBusinessService;

    private final PatientService patientService;

    @Inject
    ApplyPresetEventAction(final CyreNixApplication app,
                           final MedicalBusinessService medicalBusinessService,
                           final PatientService patientService) {
        this.app = app;
        this.medicalBusinessService = medicalBusinessService;
        this.patientService = patientService;
    }

    /**
     * Applies the preset to contextObject when that is an encounter, and otherwise to the
     * context's active encounter. If neither gives an encounter, the result completes empty and no
     * outcome is emitted.
     */
    @Override
    protected Maybe<EventOutcome> applyPreset(final EncounterPreset preset,
                                              final Object targetObject,
                                              final Object updateObject,
                                              final Object contextObject,
                                              final EventProcessingContext context) {
        // The contextObject check comes first, so an encounter handed in by the caller takes
        // precedence over the model source's active encounter.
        Maybe<IPatientEncounter> encounterMaybe = (contextObject instanceof IPatientEncounter ?
            Maybe.just((IPatientEncounter) contextObject) :
            context.modelSource.activeEncounter());
        return encounterMaybe.flatMap(new Function<IPatientEncounter, Maybe<EventOutcome>>() {

            @Override
            public Maybe<EventOutcome> apply(final IPatientEncounter encounter) {
                // Created once per resolved encounter and captured by both callbacks below, so
                // every entry list and prescription saved during this run accumulates on the same
                // outcome object, which is returned only after the helper succeeds.
                final EventOutcome successOutcome = createSuccessOutcome();
                return EHRHelper.applyEncounterPreset(Maybe.just(preset),
                    new Function<List<? extends IEHRCompositionEntry>, Maybe<List<? extends IEHRCompositionEntry>>>() {
                        @Override
                        public Maybe<List<? extends IEHRCompositionEntry>> apply(final List<? extends IEHRCompositionEntry> entries) {
                            // Saves the entries against the resolved encounter; the identity map
                            // changes no values and only fixes the stream's generic list type, and
                            // toMaybe adapts the result to the Maybe the helper expects.
                            return patientService.updatePatientEncounterEHREntries(encounter, entries)
                                    .map(RxUtils.<List<? extends IEHRCompositionEntry>>functionIdentity())
                                    .doOnSuccess(new Consumer<List<? extends IEHRCompositionEntry>>() {
                                        @Override
                                        public void accept(final List<? extends IEHRCompositionEntry> savedEntries) {
                                            // Records the entries as returned by the service, not
                                            // the list the helper passed in.
                                            successOutcome.addResultObject(EventActionRegistry.EVENTOUTCOMEKEY_LISTOFEHRENTRIES, savedEntries);
                                        }
                                    })
                                    .toMaybe();
                        }
                    },
                    new Function<IPrescription.Default, Maybe<? extends IPrescription>>() {
                        @Override
                        public Maybe<? extends IPrescription> apply(final IPrescription.Default prescription) {
                            // If the model source yields no patient account, this Maybe completes
                            // empty and no prescription is created.
                            return context.modelSource.patientAccount()
                                .flatMap(new Function<IPatientAccount, Maybe<? extends IPrescription>>() {
                                    @Override
                                    public Maybe<? extends IPrescription> apply(final IPatientAccount account) {

                                        // Builds a new account value holding just the record
                                        // number, a copy of the patient and the URI, so the
                                        // prescription points to this new object rather than to
                                        // the account returned by the model source.
                                        final IPatientAccount.Default prescribedFor = (IPatientAccount.Default) new IPatientAccount.Default()
                                                .setRecordNumber(account.getRecordNumber())
                                                .setPatient(IPatient.Default.CopyHelpers.copyOf((IPatient) account.getPatient()))
                                                .setURI(account.getURI());

                                        // Any prescribedFor already present on the preset's
                                        // prescription is overwritten.
                                        prescription.setPrescribedFor(prescribedFor);

                                        // A prescriber set in the preset is kept; only when none
                                        // is set does a copy of the encounter's principal
                                        // participant become the prescriber.
                                        if (prescription.getPrescriber() == null) {
                                            prescription.setPrescriber(IPrescriber.Default.CopyHelpers.copyOf(
                                                    encounter.getPrincipalParticipant()));
                                        }

                                        // Passes the account, encounter and prescription, a null
                                        // fourth argument, the document-type language looked up
                                        // from preferences for the authenticated user, and true as
                                        // the final flag.
                                        return patientService.createPrescription(new PatientService.CreateOrUpdatePrescriptionInput(
                                                account,
                                                encounter,
                                                prescription,
                                                null,
                                                PreferencesHelper.getDocumentTypeLanguage(null,
                                                        app.getAuthenticatedUserUri(), app),
                                                true))
                                                .doOnSuccess(new Consumer<IPrescription>() {
                                                    @Override
                                                    public void accept(final IPrescription prescription) {
                                                        // Each prescription the service creates is added
                                                        // under the prescriptions key of the shared outcome.
                                                        successOutcome.addResultObject(EventActionRegistry.EVENTOUTCOMEKEY_PRESCRIPTIONS,
                                                            prescription);
                                                    }
                                                })
                                                .toMaybe();
                                    }
                                });
                        }
                    }, medicalBusinessService)
                        .map(new Function<EncounterPreset, EventOutcome>() {
                            @Override
                            public EventOutcome apply(final EncounterPreset appliedPreset) {
                                // The applied preset value is ignored; the emitted result is the
                                // shared outcome the callbacks have already filled.
                                return successOutcome;
                            }
                        });
            }
        });
    }
}
