/*
 * Builds RxJava MaybeTransformers that run the configured event rules for one EventType on each
 * value passing through a Maybe. Depending on the outcomes, each transformer passes the value on,
 * completes empty, or replaces the value. Each public factory picks an event type and a mix of
 * private builders. On every path the input is zipped with the EventRuleProcessor from the given
 * Single, and resolver functions derive the rule arguments from the input before
 * processEventsForType is called. The resulting EventOutcome stream is then turned back into a
 * Maybe of the input type. The variants differ in three ways: whether a StopExecution outcome
 * empties the result, whether a context is first read from an encounter observable, and whether
 * EHR entry lists found in outcomes are handed to an EventOutcomeResultObjectConsumer.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.external.DocumentPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditInvoiceActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPreviewActivityRequest;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.rules.EventType;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceInvoiceWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Holds only two injected collaborators, and both are used solely by the encounter-started path to
 * re-read and re-wrap an encounter. The transformers it returns keep no state of their own beyond
 * what is captured when each one is built.
 */
@Singleton
public class EventRuleApplicationHelper {
    /**
     * Supplies a fresh copy of an encounter, looked up by URI, after encounter-started rules
     * report a successful action.
     */
    private final PatientService patientService;
    /**
     * Turns the freshly fetched encounter model back into a ServicePatientEncounterWrapper so the
     * transformer keeps its output type.
     */
    private final ServiceModelWrapperFactory serviceModelWrapperFactory;

    /**
     * Package-private constructor meant for injection. The class is a singleton, so callers
     * normally receive the shared instance.
     */
    @Inject
    EventRuleApplicationHelper(final PatientService patientService, final ServiceModelWrapperFactory serviceModelWrapperFactory) {
        this.patientService = patientService;
        this.serviceModelWrapperFactory = serviceModelWrapperFactory;
    }

    /**
     * Runs PatientAccountCreateInitiated rules with the input itself as rule subject, no second
     * argument and a null context. Any StopExecution outcome completes the result empty, so
     * nothing downstream receives the input. No result objects are consumed.
     */
    public MaybeTransformer<PatientProfileFragmentViewModel.InitiateCreatePatientAccountData, PatientProfileFragmentViewModel.InitiateCreatePatientAccountData> createApplyPatientAccountCreateInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle) {
        return transformerApplyEventRules(EventType.PatientAccountCreateInitiated, eventRuleProcessorSingle,
                RxUtils.functionIdentity(), null, transformerApplyStopExecution());
    }

    /**
     * Same shape as the account transformer. The input is the subject, the context is null, and a
     * StopExecution outcome empties the Maybe; with no outcomes at all, the input is re-emitted.
     */
    public MaybeTransformer<BeginNewEncounterDialogViewModel.Input, BeginNewEncounterDialogViewModel.Input> createApplyEncounterStartInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle) {
        return transformerApplyEventRules(EventType.EncounterStartInitiated, eventRuleProcessorSingle,
                RxUtils.functionIdentity(), null, transformerApplyStopExecution());
    }

    /**
     * Same identity-subject and null-context pattern as above, applied to the encounter model
     * before it starts. A StopExecution outcome drops the encounter from the chain.
     */
    public MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> createApplyEncounterBeforeStartEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle) {
        return transformerApplyEventRules(EventType.EncounterBeforeStart, eventRuleProcessorSingle,
                RxUtils.functionIdentity(), null, transformerApplyStopExecution());
    }

    /**
     * Identical to the before-start transformer except for the event type, so rule sets can tell
     * an encounter started from an appointment apart from one started directly.
     */
    public MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> createApplyEncounterBeforeStartFromAppointmentEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle) {
        return transformerApplyEventRules(EventType.EncounterBeforeStartFromAppointment, eventRuleProcessorSingle,
                RxUtils.functionIdentity(), null, transformerApplyStopExecution());
    }

    /**
     * Unlike the other encounter factories, this one uses the unwrapped encounter of each incoming
     * wrapper both as rule subject and as context. It never empties the result; instead it may
     * swap the wrapper for a re-fetched one when rules acted.
     */
    public MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> createApplyEncounterStartedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle) {
        // The context depends on the item, so a fresh transformer chain is composed inside flatMap
        // for every emitted wrapper; the outer transformer has no item yet when it is created.
        return initWrapper -> initWrapper.flatMap(wrapper ->
                Maybe.just(wrapper).compose(transformerApplyEventRulesWithContext(EventType.EncounterStarted, eventRuleProcessorSingle,
                        wrapper.unwrap(), ServicePatientEncounterWrapper.functionUnwrap(), null, nestedWrapper ->
                                events -> events.reduce(false, (
                                        cumulative,
                                        eventOutcome
                                ) -> cumulative || EventOutcome.Result.ActionSuccess == eventOutcome.result)
                                        .flatMap(stopExecution -> {
                                            // The flag is true when at least one outcome reported
                                            // ActionSuccess, whatever its name says. For example,
                                            // outcomes [StopExecution] give false and the same
                                            // wrapper passes through, while [StopExecution,
                                            // ActionSuccess] give true and trigger the refetch
                                            // below.
                                            if (!stopExecution) {
                                                return Single.just(nestedWrapper);
                                            }
                                            // Rules that acted may have changed the stored
                                            // encounter, so it is fetched again by its URI, and an
                                            // absent result falls back to the in-memory model. An
                                            // error anywhere in the unwrap, fetch or wrap steps
                                            // yields the original wrapper instead of failing the
                                            // chain.
                                            return wrapper.unwrapSingle().flatMap(encounterModel ->
                                                    patientService.fetchEncounter(encounterModel.getURI())
                                                            .map(optional -> optional.or(encounterModel))
                                                            .map(serviceModelWrapperFactory.functionWrapPatientEncounter()))
                                                    .onErrorReturnItem(wrapper);
                                        }).toMaybe()
                        ))
        );
    }

    /**
     * Rules receive the unwrapped encounter as subject and any EHR entry lists they produce go to
     * the consumer. StopExecution empties the result. With the flag true, a first emitted
     * encounter that is absent lets the wrapper through without running any rule.
     */
    public MaybeTransformer<ServicePatientEncounterWrapper, ServicePatientEncounterWrapper> createApplyEncounterAfterStartEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectWithResolverConsumerAndStopExecutionSupport(
                EventType.EncounterAfterStart, eventRuleProcessorSingle, patientEncounterObservable, true,
                ServicePatientEncounterWrapper.functionUnwrap(), null, eventOutcomeResultObjectConsumer);
    }

    /**
     * The input itself is the subject, and StopExecution drops it. If the first encounter emission
     * is absent, the value is passed on untouched because the flag is true.
     */
    public MaybeTransformer<IPatientEncounter.Default, IPatientEncounter.Default> createApplyEncounterEndInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.EncounterEndInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The identity resolver makes the Optional wrapper itself, not its content, the rule subject.
     * An empty Optional still triggers rules when an encounter context is present.
     */
    public MaybeTransformer<Optional<IPatientEncounter.Default>, Optional<IPatientEncounter.Default>> createApplyEncounterBeforeEndEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.EncounterBeforeEnd, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Typed on Object so any value can trigger EncounterAfterEnd rules. The value is the subject,
     * the context is null, and StopExecution still empties the result.
     */
    public MaybeTransformer<Object, Object> createApplyEncounterAfterEndEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle) {
        return transformerApplyEventRules(EventType.EncounterAfterEnd, eventRuleProcessorSingle,
                RxUtils.functionIdentity(), null, transformerApplyStopExecution());
    }

    /**
     * Passes false for the context flag. When the first encounter emission is absent, the rules
     * still run, with a null context, instead of being skipped.
     */
    public MaybeTransformer<ScheduleAppointmentDialogViewModel.Input, ScheduleAppointmentDialogViewModel.Input> createApplyPatientAppointmentScheduleInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PatientAppointmentScheduleInitiated, eventRuleProcessorSingle, patientEncounterObservable, false,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Same as schedule-initiated: the identity subject, a null context allowed, and StopExecution
     * drops the appointment model before it is scheduled.
     */
    public MaybeTransformer<IScheduledPatientEncounter.Default, IScheduledPatientEncounter.Default> createApplyPatientAppointmentBeforeScheduleEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PatientAppointmentBeforeSchedule, eventRuleProcessorSingle, patientEncounterObservable, false,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The rules get the unwrapped scheduled encounter as subject. There is no StopExecution
     * support, so once all outcomes have been consumed the wrapper is always re-emitted unless the
     * outcome stream fails.
     */
    public MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper> createApplyPatientAppointmentAfterScheduleEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectWithResolverConsumer(
                EventType.PatientAppointmentAfterSchedule, eventRuleProcessorSingle, patientEncounterObservable, false,
                ServiceScheduledPatientEncounterWrapper.functionUnwrap(), eventOutcomeResultObjectConsumer);
    }

    /**
     * The input pairs the current appointment wrapper with its update. Rules receive the unwrapped
     * current appointment as subject and the update as second argument, and StopExecution empties
     * the result.
     */
    public MaybeTransformer<ScheduledPatientEncounterWrapperAndUpdate, ScheduledPatientEncounterWrapperAndUpdate> createApplyPatientAppointmentEditOrRescheduleInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.PatientAppointmentEditOrRescheduleInitiated, eventRuleProcessorSingle,
                patientEncounterObservable, false, eventOutcomeResultObjectConsumer);
    }

    /**
     * Same wrapper-and-update handling as the edit-or-reschedule transformer, for the step just
     * before an update is applied.
     */
    public MaybeTransformer<ScheduledPatientEncounterWrapperAndUpdate, ScheduledPatientEncounterWrapperAndUpdate> createApplyPatientAppointmentBeforeUpdateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.PatientAppointmentBeforeUpdate, eventRuleProcessorSingle, patientEncounterObservable, false,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Uses the identity resolver, so the subject here is the wrapper itself and not its unwrapped
     * model, unlike the after-schedule transformer. Outcomes cannot stop the value.
     */
    public MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper> createApplyPatientAppointmentAfterUpdateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.PatientAppointmentAfterUpdate,
                eventRuleProcessorSingle, patientEncounterObservable, false, eventOutcomeResultObjectConsumer);
    }

    /**
     * Wrapper-and-update variant for the step before a reschedule. The current model and the
     * update both reach the rules.
     */
    public MaybeTransformer<ScheduledPatientEncounterWrapperAndUpdate, ScheduledPatientEncounterWrapperAndUpdate> createApplyPatientAppointmentBeforeRescheduleEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.PatientAppointmentBeforeReschedule, eventRuleProcessorSingle, patientEncounterObservable, false,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Same as after-update: the wrapper is the subject, result lists are consumed, and the input
     * is re-emitted regardless of outcome results.
     */
    public MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper> createApplyPatientAppointmentAfterRescheduleEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.PatientAppointmentAfterReschedule,
                eventRuleProcessorSingle, patientEncounterObservable, false, eventOutcomeResultObjectConsumer);
    }

    /**
     * Unwraps the appointment for the rules as after-schedule does, but adds StopExecution
     * support, so rules can keep the cancellation from proceeding downstream.
     */
    public MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper> createApplyPatientAppointmentCancelInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectWithResolverConsumerAndStopExecutionSupport(
                EventType.PatientAppointmentCancelInitiated, eventRuleProcessorSingle, patientEncounterObservable, false,
                ServiceScheduledPatientEncounterWrapper.functionUnwrap(), null, eventOutcomeResultObjectConsumer);
    }

    /**
     * Wrapper-and-update variant for the step before a cancel. A null context is allowed because
     * the flag is false.
     */
    public MaybeTransformer<ScheduledPatientEncounterWrapperAndUpdate, ScheduledPatientEncounterWrapperAndUpdate> createApplyPatientAppointmentBeforeCancelEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.PatientAppointmentBeforeCancel, eventRuleProcessorSingle, patientEncounterObservable, false,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The wrapper itself is the subject, and outcomes only feed the consumer; the value is never
     * dropped by a result.
     */
    public MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper> createApplyPatientAppointmentAfterCancelEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.PatientAppointmentAfterCancel,
                eventRuleProcessorSingle, patientEncounterObservable, false, eventOutcomeResultObjectConsumer);
    }

    /**
     * The edit-notes request is the subject. The flag is true, so without a present encounter the
     * request passes through with no rules run.
     */
    public MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> createApplyEHREntriesCreateInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.EHREntriesCreateInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The list of entries about to be created is the subject. StopExecution drops the whole list,
     * not single entries.
     */
    public MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>>
    createApplyEHREntriesBeforeCreateEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                           Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                           EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.EHREntriesBeforeCreate, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * After-create pass: the list is the subject, returned entry lists go to the consumer, and the
     * list is always re-emitted once outcomes complete.
     */
    public MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>>
    createApplyEHREntriesAfterCreateEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                          Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                          EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.EHREntriesAfterCreate,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * Same handling as create-initiated, for a notes update request.
     */
    public MaybeTransformer<EditNotesActivityRequest.Request, EditNotesActivityRequest.Request> createApplyEHREntriesUpdateInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.EHREntriesUpdateInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The list of entries about to be updated is the subject, and StopExecution drops the whole
     * list.
     */
    public MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>>
    createApplyEHREntriesBeforeUpdateEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                           Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                           EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.EHREntriesBeforeUpdate, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass over updated entries. No outcome can empty the result.
     */
    public MaybeTransformer<List<? extends IEHRCompositionEntry>, List<? extends IEHRCompositionEntry>>
    createApplyEHREntriesAfterUpdateEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                          Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                          EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.EHREntriesAfterUpdate,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * The prescription pad request is the subject. StopExecution drops the request, and an absent
     * encounter skips the rules.
     */
    public MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request>
    createApplyPrescriptionsCreateInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                                 Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                                 EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsCreateInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The prescription about to be created is the subject; StopExecution drops it.
     */
    public MaybeTransformer<IPrescription, IPrescription> createApplyPrescriptionsBeforeCreateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsBeforeCreate, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after creation. The prescription is always re-emitted when outcomes
     * complete normally.
     */
    public MaybeTransformer<IPrescription, IPrescription> createApplyPrescriptionsAfterCreateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.PrescriptionsAfterCreate,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * Same as prescription create-initiated, for a pad request that updates a prescription.
     */
    public MaybeTransformer<PrescriptionPadActivityRequest.Request, PrescriptionPadActivityRequest.Request>
    createApplyPrescriptionsUpdateInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                                 Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                                 EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsUpdateInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The prescription about to be updated is the subject; StopExecution drops it.
     */
    public MaybeTransformer<IPrescription, IPrescription> createApplyPrescriptionsBeforeUpdateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsBeforeUpdate, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after a prescription update.
     */
    public MaybeTransformer<IPrescription, IPrescription> createApplyPrescriptionsAfterUpdateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.PrescriptionsAfterUpdate,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * Typed on the Default model rather than the interface, so only that type can enter here.
     * StopExecution drops it.
     */
    public MaybeTransformer<IPrescription.Default, IPrescription.Default> createApplyPrescriptionsSendInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsSendInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The prescription about to be sent is the subject; StopExecution drops it.
     */
    public MaybeTransformer<IPrescription, IPrescription> createApplyPrescriptionsBeforeSendEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsBeforeSend, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after sending; results cannot stop the value.
     */
    public MaybeTransformer<IPrescription, IPrescription> createApplyPrescriptionsAfterSendEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.PrescriptionsAfterSend,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * The preview request is the subject. StopExecution drops the request, and an absent encounter
     * skips the rules.
     */
    public MaybeTransformer<PrescriptionPreviewActivityRequest.Request, PrescriptionPreviewActivityRequest.Request>
    createApplyPrescriptionsPreviewInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                                  Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                                  EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PrescriptionsPreviewInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * A plain String is the rule subject. StopExecution empties the result, and an absent
     * encounter lets the string through untouched.
     */
    public MaybeTransformer<String, String> createApplyPatientTransferInitiatedEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.PatientTransferInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The location transfer about to be made is the subject; StopExecution drops it.
     */
    public MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer>
    createApplyBeforePatientTransferEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                          Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                          EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.BeforePatientTransfer, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after a transfer; the transfer is always re-emitted when outcomes
     * complete normally.
     */
    public MaybeTransformer<IPatientEncounterLocationTransfer, IPatientEncounterLocationTransfer>
    createApplyAfterPatientTransferEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                         Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                         EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.AfterPatientTransfer,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * The invoice edit request is the subject. StopExecution drops it, and an absent encounter
     * skips the rules.
     */
    public MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request>
    createApplyInvoiceCreateInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                           Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                           EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.InvoiceCreateInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The Default invoice about to be created is the subject; StopExecution drops it.
     */
    public MaybeTransformer<IInvoice.Default, IInvoice.Default> createApplyInvoiceBeforeCreateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.InvoiceBeforeCreate, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after invoice creation.
     */
    public MaybeTransformer<IInvoice, IInvoice> createApplyInvoiceAfterCreateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.InvoiceAfterCreate,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * Same as invoice create-initiated, for an update request.
     */
    public MaybeTransformer<EditInvoiceActivityRequest.Request, EditInvoiceActivityRequest.Request>
    createApplyInvoiceUpdateInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                           Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                           EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.InvoiceUpdateInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * The invoice wrapper is unwrapped for the subject and its update is the second argument.
     * StopExecution drops the pair.
     */
    public MaybeTransformer<InvoiceWrapperAndUpdate, InvoiceWrapperAndUpdate>
    createApplyInvoiceBeforeUpdateEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                        Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                        EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.InvoiceBeforeUpdate, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after an invoice update. Here the subject is an IInvoice, not the wrapper
     * pair.
     */
    public MaybeTransformer<IInvoice, IInvoice> createApplyInvoiceAfterUpdateEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.InvoiceAfterUpdate,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * Sending starts from a wrapper-and-update pair, so rules see both the current invoice and the
     * change that comes with sending.
     */
    public MaybeTransformer<InvoiceWrapperAndUpdate, InvoiceWrapperAndUpdate>
    createApplyInvoiceSendInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                         Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                         EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.InvoiceSendInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Same pair handling as send-initiated, for the step just before an invoice is sent.
     */
    public MaybeTransformer<InvoiceWrapperAndUpdate, InvoiceWrapperAndUpdate>
    createApplyInvoiceBeforeSendEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                      Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                      EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
                EventType.InvoiceBeforeSend, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Consumer-only pass after sending an invoice.
     */
    public MaybeTransformer<IInvoice, IInvoice> createApplyInvoiceAfterSendEventRulesTransformer(
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<IPatientEncounter>> patientEncounterObservable,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumer(EventType.InvoiceAfterSend,
                eventRuleProcessorSingle, patientEncounterObservable, true, eventOutcomeResultObjectConsumer);
    }

    /**
     * The document preview request is the subject. StopExecution drops it, and an absent encounter
     * skips the rules.
     */
    public MaybeTransformer<DocumentPreviewActivityRequest.Request, DocumentPreviewActivityRequest.Request>
    createApplyDocumentPreviewInitiatedEventRulesTransformer(Single<EventRuleProcessor> eventRuleProcessorSingle,
                                                             Observable<Optional<IPatientEncounter>> patientEncounterObservable,
                                                             EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        return transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
                EventType.DocumentPreviewInitiated, eventRuleProcessorSingle, patientEncounterObservable, true,
                eventOutcomeResultObjectConsumer);
    }

    /**
     * Builds the flatMap step that runs once the input has been paired with the processor. The
     * input is passed through resolverOfT for the rule subject and, when given, through
     * resolverOfU for the second argument. The outcome stream is then handed to the function that
     * transformerS builds for this input, and that function decides which Maybe comes out.
     */
    private <S, T, U, C> Function<Pair<S, EventRuleProcessor>, Maybe<S>> buildProcessEventsForTypeFunction(
            EventType eventType, C context, Function<S, T> resolverOfT, Function<S, U> resolverOfU,
            Function<S, Function<Observable<EventOutcome>, Maybe<S>>> transformerS) {

        return objSuccessElsePair -> {
            final S objSuccessElse = objSuccessElsePair.getValue0();
            final T t = resolverOfT.apply(objSuccessElsePair.getValue0());
            // A null resolverOfU means the rules get null as second argument, which is how every
            // non-update transformer calls them.
            final U u = resolverOfU != null ? resolverOfU.apply(objSuccessElsePair.getValue0()) : null;

            final EventRuleProcessor eventRuleProcessor = objSuccessElsePair.getValue1();

            // The context is fixed when this function is built and is not read from the item, so
            // every item that goes through it shares the same context.
            Observable<EventOutcome> eventOutcomeObservable = eventRuleProcessor.processEventsForType(eventType, t, u, context);
            // to() hands the whole Observable to the per-item function, which can then reduce,
            // ignore or take the last element instead of mapping values one by one.
            return eventOutcomeObservable.to(transformerS.apply(objSuccessElse));
        };
    }

    /**
     * Consumer-only variant whose rule subject is the input itself; it delegates with the identity
     * resolver.
     */
    private <T, C> MaybeTransformer<T, T> transformerApplyEventOutcomeResultObjectConsumer(
            EventType eventType, Single<EventRuleProcessor> eventRuleProcessorSingle,
            Observable<Optional<C>> patientEncounterObservable, boolean throwIfNoContext,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {

        return transformerApplyEventOutcomeResultObjectWithResolverConsumer(eventType, eventRuleProcessorSingle,
                patientEncounterObservable,throwIfNoContext, RxUtils.functionIdentity(), eventOutcomeResultObjectConsumer);
    }

    /**
     * Offers every outcome to the consumer, then discards the outcomes and re-emits the input, so
     * no result, not even StopExecution, can empty it. An error from the outcome stream or the
     * consumer still fails the Maybe.
     */
    private <S, T, C> MaybeTransformer<S, S> transformerApplyEventOutcomeResultObjectWithResolverConsumer(
            EventType eventType, Single<EventRuleProcessor> eventRuleProcessorSingle,
            Observable<Optional<C>> patientEncounterObservable, boolean throwIfNoContext, Function<S, T> resolverOfT,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {

        return transformerApplyEventRulesWithOptionalContext(eventType, eventRuleProcessorSingle,
                patientEncounterObservable, throwIfNoContext, resolverOfT, null,
                successElse -> eventOutcomeObservable -> eventOutcomeObservable
                        .doOnNext(consumerConsumeEventOutcomeResults(eventOutcomeResultObjectConsumer)).ignoreElements()
                        .andThen(Maybe.just(successElse)));
    }

    /**
     * Stop-aware consumer variant with the input as subject and no second argument.
     */
    private <T, C> MaybeTransformer<T, T> transformerApplyEventOutcomeResultObjectConsumerWithStopExecutionSupport(
            EventType eventType, Single<EventRuleProcessor> eventRuleProcessorSingle,
            Observable<Optional<C>> patientEncounterObservable, boolean throwIfNoContext,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {

        return transformerApplyEventOutcomeResultObjectWithResolverConsumerAndStopExecutionSupport(eventType,
                eventRuleProcessorSingle, patientEncounterObservable, throwIfNoContext, RxUtils.functionIdentity(),
                null, eventOutcomeResultObjectConsumer);
    }

    /**
     * Each outcome is offered to the consumer as it arrives, and the StopExecution check is made
     * only after the stream completes, so entry lists are delivered even when execution is
     * stopped. For example, outcomes [one carrying an entry list, StopExecution] deliver the list
     * and then complete empty.
     */
    private <S, T, U, C> MaybeTransformer<S, S>
    transformerApplyEventOutcomeResultObjectWithResolverConsumerAndStopExecutionSupport(
            EventType eventType, Single<EventRuleProcessor> eventRuleProcessorSingle,
            Observable<Optional<C>> patientEncounterObservable, boolean throwIfNoContext, Function<S, T> resolverOfT,
            Function<S, U> resolverOfU, EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {

        return transformerApplyEventRulesWithOptionalContext(eventType, eventRuleProcessorSingle,
                patientEncounterObservable, throwIfNoContext, resolverOfT, resolverOfU,
                successElse -> eventOutcomeObservable -> eventOutcomeObservable
                        .doOnNext(consumerConsumeEventOutcomeResults(eventOutcomeResultObjectConsumer))
                        .reduce(false, (cumulative, eventOutcome) ->
                                cumulative || EventOutcome.Result.StopExecution == eventOutcome.result)
                        .flatMapMaybe(stopExecution -> stopExecution ? Maybe.empty() : Maybe.just(successElse)));

    }

    /**
     * For inputs pairing a wrapper with an update: the rules receive the unwrapped current model
     * as subject and the update as second argument. StopExecution empties the result.
     */
    private <T extends IModel, W extends ServiceModelWrapper<T>, U extends T, S extends WrapperAndUpdate<T, W, U>, C>
    MaybeTransformer<S, S> transformerApplyEventOutcomeResultWrapperAndUpdateConsumerWithStopExecutionSupport(
            EventType eventType, Single<EventRuleProcessor> eventRuleProcessorSingle,
            Observable<Optional<C>> patientEncounterObservable, boolean throwIfNoContext,
            EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {

        return transformerApplyEventOutcomeResultObjectWithResolverConsumerAndStopExecutionSupport(eventType,
                eventRuleProcessorSingle, patientEncounterObservable, throwIfNoContext,
                WrapperAndUpdate.functionUnwrapTarget(), WrapperAndUpdate.functionGetUpdate(),
                eventOutcomeResultObjectConsumer);
    }

    private <S, T, U, C> MaybeTransformer<S, S> transformerApplyEventRulesWithOptionalContext(EventType eventType,
            Single<EventRuleProcessor> eventRuleProcessorSingle, Observable<Optional<C>> patientEncounterObservable,
            boolean throwIfNoContext, Function<S, T> resolverOfT, Function<S, U> resolverOfU,
            Function<S, Function<Observable<EventOutcome>, Maybe<S>>> transformerS) {

        // Only the first emission of the encounter observable is used. If the observable completes
        // without emitting, the result is empty and the input Maybe is never subscribed. The
        // context is read on each subscription, not when the transformer is built.
        return initSuccess -> patientEncounterObservable.take(1).lastElement().flatMap(context -> {
            final C cleanContext;
            // When the flag is set and the context is absent, the input is returned as it is and
            // no rule runs; no exception is raised.
            if (throwIfNoContext && !context.isPresent()) {
                return initSuccess;
            } else {
                // When the flag is not set, an absent context becomes null and is passed to the
                // processor as the context argument.
                cleanContext = context.orNull();
            }
            // zipWith needs both the input and the processor. An empty input ends the chain empty
            // and a failing processor Single ends it with that error, in both cases before any
            // rule runs.
            return initSuccess.zipWith(eventRuleProcessorSingle.toMaybe(), RxUtils.biFunctionAsPair()).flatMap(
                    buildProcessEventsForTypeFunction(eventType, cleanContext, resolverOfT, resolverOfU, transformerS));
        });
    }

    private <S, T, U> MaybeTransformer<S, S> transformerApplyEventRules(EventType eventType,
            Single<EventRuleProcessor> eventRuleProcessorSingle, Function<S, T> resolverOfT, Function<S, U> resolverOfU,
            Function<S, Function<Observable<EventOutcome>, Maybe<S>>> transformerS) {
        // Context-free entry point: the processor receives a null context.
        return transformerApplyEventRulesWithContext(eventType, eventRuleProcessorSingle, null, resolverOfT, resolverOfU, transformerS);
    }

    private <S, T, U, C> MaybeTransformer<S, S> transformerApplyEventRulesWithContext(EventType eventType,
            Single<EventRuleProcessor> eventRuleProcessorSingle, C context, Function<S, T> resolverOfT,
            Function<S, U> resolverOfU, Function<S, Function<Observable<EventOutcome>, Maybe<S>>> transformerS) {

        // Same zip-and-process step as the optional-context path, but the context is supplied up
        // front rather than read from an observable.
        return initSuccess -> initSuccess.zipWith(eventRuleProcessorSingle.toMaybe(), RxUtils.biFunctionAsPair()).flatMap(
                buildProcessEventsForTypeFunction(eventType, context, resolverOfT, resolverOfU, transformerS));
    }

    /**
     * Builds the per-item function that checks the outcome stream for a StopExecution result and
     * re-emits the input only if none appears. An empty stream folds to false and passes the input
     * on; [ActionSuccess, StopExecution] folds to true and completes empty.
     */
    private <T> Function<T, Function<Observable<EventOutcome>, Maybe<T>>> transformerApplyStopExecution() {
        return success -> eventOutcomes ->
                eventOutcomes
                        .reduce(false, (cumulative, eventOutcome) ->
                                cumulative || EventOutcome.Result.StopExecution == eventOutcome.result)
                        .toMaybe()
                        .flatMap(stopExecution -> stopExecution ? Maybe.empty() : Maybe.just(success));
    }

    private <T> Function<T, Function<Observable<EventOutcome>, Maybe<T>>> transformerTakeOnExecutionComplete() {
        // Re-emits the input once the outcome stream completes, but only if at least one outcome
        // arrived; with no outcomes, lastElement is empty and so is the result. Outcome results
        // are not inspected.
        return success -> eventOutcomes ->
                eventOutcomes
                        .lastElement()
                        .map(RxUtils.functionJust(success));
    }

    /**
     * Adapts the optional consumer into a per-outcome callback used in doOnNext.
     */
    private Consumer<EventOutcome> consumerConsumeEventOutcomeResults(EventOutcomeResultObjectConsumer eventOutcomeResultObjectConsumer) {
        // A null consumer yields a do-nothing callback, so callers may pass null instead of the
        // shared empty instance.
        if (eventOutcomeResultObjectConsumer == null) {
            return RxUtils.consumerNoOp();
        }
        // Only the value stored under the EHR-entries key is forwarded, and outcomes without it
        // are skipped. The cast does not check the element type of the list.
        return eventOutcome -> {
            //noinspection unchecked
            List<IEHRCompositionEntry> resultEntryList =
                    (List<IEHRCompositionEntry>) eventOutcome.getResultObject("EVENTOUTCOMEKEY_LISTOFEHRENTRIES");
            if (resultEntryList != null) {
                eventOutcomeResultObjectConsumer.receiveEHRCompositionEntryList(resultEntryList);
            }
        };
    }

    /**
     * Shared default whose receive method does nothing. Unlike passing null, it still makes each
     * outcome be searched for an entry list. The field is not final.
     */
    public static EventOutcomeResultObjectConsumer EMPTYEVENTOUTCOMERESULTOBJECTCONSUMER = new EventOutcomeResultObjectConsumer();

    /**
     * Extension point: subclasses override the receive method to collect entry lists produced by
     * rules. It is called once for each outcome that carries a non-null list, in outcome order.
     */
    public static class EventOutcomeResultObjectConsumer {
        protected void receiveEHRCompositionEntryList(@SuppressWarnings("UnusedParameters") List<IEHRCompositionEntry> entryList) {
            // no-op
        }
    }

    /**
     * Pairs a service wrapper of the current model with an update of the same model type, U
     * extends T, so the update transformers can hand rules both the wrapped model and the update.
     */
    public static class WrapperAndUpdate<T extends IModel, W extends ServiceModelWrapper<T>, U extends T>
            extends TargetAndUpdate<W, U> {

        /**
         * A single raw function serves every type combination, because generics are erased. It
         * casts its argument to WrapperAndUpdate and unwraps the target wrapper.
         */
        private static final Function FUNCTION_UNWRAP_TARGET = resolverTarget ->
                ((ServiceModelWrapper) ((WrapperAndUpdate) resolverTarget).target).unwrap();

        public WrapperAndUpdate(W target, U update) {
            super(target, update);
        }

        //noinspection unchecked
        public static <T extends IModel, W extends ServiceModelWrapper<T>, U extends T, S extends WrapperAndUpdate<T, W, U>> Function<S, T> functionUnwrapTarget() {
            // The raw function is returned under the caller's type parameters through an unchecked
            // conversion; the bound on S keeps the casts inside it valid.
            return FUNCTION_UNWRAP_TARGET;
        }

    }

    /**
     * Invoice form of the pair, taken by the invoice before-update, send-initiated and before-send
     * transformers.
     */
    public static class InvoiceWrapperAndUpdate extends WrapperAndUpdate<IInvoice, ServiceInvoiceWrapper, IInvoice.Default> {
        public InvoiceWrapperAndUpdate(ServiceInvoiceWrapper target, IInvoice.Default update) {
            super(target, update);
        }

        /**
         * Static factory typed to the invoice wrapper and update, an overload alongside the
         * generic with in TargetAndUpdate.
         */
        public static InvoiceWrapperAndUpdate with(ServiceInvoiceWrapper target, IInvoice.Default update) {
            return new InvoiceWrapperAndUpdate(target, update);
        }

    }

    /**
     * Scheduled-appointment form of the pair, taken by the edit-or-reschedule, before-update,
     * before-reschedule and before-cancel transformers.
     */
    public static class ScheduledPatientEncounterWrapperAndUpdate extends WrapperAndUpdate<IScheduledPatientEncounter, ServiceScheduledPatientEncounterWrapper, IScheduledPatientEncounter.Default> {
        public ScheduledPatientEncounterWrapperAndUpdate(ServiceScheduledPatientEncounterWrapper target,
                                                         IScheduledPatientEncounter.Default update) {
            super(target, update);
        }

        public static ScheduledPatientEncounterWrapperAndUpdate with(ServiceScheduledPatientEncounterWrapper target,
                                                                     IScheduledPatientEncounter.Default update) {
            // Static factory typed to the scheduled-encounter wrapper and update.
            return new ScheduledPatientEncounterWrapperAndUpdate(target, update);
        }

    }

    /**
     * Pair holding a target and an update in public final fields. The references are stored as
     * given, so the objects they point to can still change.
     */
    public static class TargetAndUpdate<T, U> {

        /**
         * Although declared here, this function casts its argument to WrapperAndUpdate, so that
         * argument must be the subclass. functionGetUpdate bounds S to WrapperAndUpdate, which
         * keeps typed callers within that rule.
         */
        private static final Function FUNCTION_GET_UPDATE = resolverTarget -> ((WrapperAndUpdate) resolverTarget).update;

        public final T target;
        public final U update;

        public TargetAndUpdate(T target, U update) {
            this.target = target;
            this.update = update;
        }

        /**
         * Generic factory; the subclasses add their own with overloads typed to their wrapper and
         * update.
         */
        public static <T, U> TargetAndUpdate<T, U> with(T target, U update) {
            return new TargetAndUpdate<>(target, update);
        }

        //noinspection unchecked
        public static <T extends IModel, W extends ServiceModelWrapper<T>, U extends T, S extends WrapperAndUpdate<T, W, U>> Function<S, U> functionGetUpdate() {
            // Same unchecked hand-out of a shared raw function as functionUnwrapTarget, here
            // yielding the update as the rules' second argument.
            return FUNCTION_GET_UPDATE;
        }
    }
}
