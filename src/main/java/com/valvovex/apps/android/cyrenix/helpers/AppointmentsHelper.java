/*
 * Runs each appointment action (schedule, edit or reschedule, cancel, update, view) as an RxJava
 * Maybe chain that passes through event-rule transformers. The initiate and view methods build a
 * dialog input and hand it to a caller-supplied launch function; the initiate methods run an
 * "initiated" rule stage first. The commit methods (scheduleAppointment, updateAppointment,
 * rescheduleAppointment, cancelAppointment) run a "before" stage, call PatientService, run an
 * "after" stage, and then push the saved wrapper to the caller's Observer. The constructor builds
 * every transformer once from the same encounter stream, rule processor and outcome consumer.
 * Instances come only from Factory.newInstance.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.rules.EventRuleApplicationHelper;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import org.javatuples.Pair;

public class AppointmentsHelper {

	/**
	 * The only collaborator called directly; every commit path calls it with a trailing true
	 * argument.
	 */
	private final PatientService patientService;

	/**
	 * Each transformer below is built once in the constructor and reused on every call, so all
	 * calls on one instance share one rule processor, encounter stream and outcome consumer.
	 */
	private final MaybeTransformer<ScheduleAppointmentDialogViewModel.Input, ScheduleAppointmentDialogViewModel.Input>
			applyPatientAppointmentScheduleInitiatedEventRules;

	private final MaybeTransformer<IScheduledPatientEncounter.Default, IScheduledPatientEncounter.Default>
			applyPatientAppointmentBeforeScheduleEventRules;

	private final MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper>
			applyPatientAppointmentAfterScheduleEventRules;

	/**
	 * Stages typed on ScheduledPatientEncounterWrapperAndUpdate carry the stored appointment
	 * (target) and the proposed one (update) together, and the service calls read both from the
	 * pair these stages emit.
	 */
	private final MaybeTransformer<
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate,
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate
			> applyPatientAppointmentEditOrRescheduleInitiatedEventRules;

	private final MaybeTransformer<
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate,
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate
			> applyPatientAppointmentBeforeUpdateEventRules;

	private final MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper>
			applyPatientAppointmentAfterUpdateEventRules;

	private final MaybeTransformer<
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate,
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate
			> applyPatientAppointmentBeforeRescheduleEventRules;

	private final MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper>
			applyPatientAppointmentAfterRescheduleEventRules;

	private final MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper>
			applyPatientAppointmentCancelInitiatedEventRules;

	private final MaybeTransformer<
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate,
			EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate
			> applyPatientAppointmentBeforeCancelEventRules;

	private final MaybeTransformer<ServiceScheduledPatientEncounterWrapper, ServiceScheduledPatientEncounterWrapper>
			applyPatientAppointmentAfterCancelEventRules;

	/**
	 * Private, so Factory.newInstance is the only way to build one; the same three per-instance
	 * arguments go unchanged into every create…Transformer call.
	 */
	private AppointmentsHelper(
			final Observable<Optional<IPatientEncounter>> patientEncounterObservable,
			final PatientService patientService,
			final EventRuleApplicationHelper eventRuleApplicationHelper,
			final Single<EventRuleProcessor> eventRuleProcessorSingle,
			final EventRuleApplicationHelper.EventOutcomeResultObjectConsumer consumer
	) {

		this.patientService = patientService;

		this.applyPatientAppointmentScheduleInitiatedEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentScheduleInitiatedEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
		this.applyPatientAppointmentBeforeScheduleEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentBeforeScheduleEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
		this.applyPatientAppointmentAfterScheduleEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentAfterScheduleEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);

		this.applyPatientAppointmentEditOrRescheduleInitiatedEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentEditOrRescheduleInitiatedEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);

		this.applyPatientAppointmentBeforeUpdateEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentBeforeUpdateEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
		this.applyPatientAppointmentAfterUpdateEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentAfterUpdateEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);

		this.applyPatientAppointmentBeforeRescheduleEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentBeforeRescheduleEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
		this.applyPatientAppointmentAfterRescheduleEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentAfterRescheduleEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);

		this.applyPatientAppointmentCancelInitiatedEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentCancelInitiatedEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
		this.applyPatientAppointmentBeforeCancelEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentBeforeCancelEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
		this.applyPatientAppointmentAfterCancelEventRules =
				eventRuleApplicationHelper.createApplyPatientAppointmentAfterCancelEventRulesTransformer(eventRuleProcessorSingle, patientEncounterObservable, consumer);
	}

	/**
	 * Runs the before-cancel rules on the target/update pair, cancels through the service, runs
	 * the after-cancel rules, and reports the result to appointmentCanceledObserver.
	 */
	public Maybe<ServiceScheduledPatientEncounterWrapper> cancelAppointment(
			final ServiceScheduledPatientEncounterWrapper target,
			final Maybe<ServicePatientAccountWrapper> patientAccountWrapper,
			final IScheduledPatientEncounter.Default appointment,
			final Observer<? super ServiceScheduledPatientEncounterWrapper> appointmentCanceledObserver
	) {

		// Maybe.just builds the pair when this method is called, not on subscribe; if the
		// before-cancel stage completes without a value, flatMap skips the service call and the
		// result completes empty.
		return Maybe
				.just(EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate.with(target, appointment))
				.compose(this.applyPatientAppointmentBeforeCancelEventRules)
				.flatMap(new Function<EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate, Maybe<ServiceScheduledPatientEncounterWrapper>>() {@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate appointmentWrapperAndUpdate) {
					// The account Maybe only gates the call: if it completes empty, no cancel
					// request is made, and its value is not passed to cancelAppointment.
					return patientAccountWrapper.flatMap(new Function<ServicePatientAccountWrapper, Maybe<ServiceScheduledPatientEncounterWrapper>>() {
						@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final ServicePatientAccountWrapper accountWrapper) {
							// Uses target and update as emitted by the rules, which may differ
							// from the method's own arguments.
							return AppointmentsHelper.this.patientService.cancelAppointment(appointmentWrapperAndUpdate.target, appointmentWrapperAndUpdate.update, true).toMaybe();
						}
					});
				}})
				.compose(this.applyPatientAppointmentAfterCancelEventRules)
				.doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {@Override public void accept(final ServiceScheduledPatientEncounterWrapper canceledWrapper) {
					// Fires only when the after-cancel stage emits a value; an empty or failed
					// chain never reaches the observer. It runs before the downstream subscriber
					// gets the value.
					appointmentCanceledObserver.onNext(canceledWrapper);
				}});
	}

	/**
	 * Runs the cancel-initiated rules on the wrapper and, if they emit and an account is present,
	 * opens the cancel dialog; the dialog's Maybe becomes this method's result.
	 */
	public Maybe<IScheduledPatientEncounter.Default> initiateCancelPatientAppointment(
			final ServiceScheduledPatientEncounterWrapper appointmentWrapper,
			final Maybe<IPatientAccount> patientAccount,
			final Function<CancelAppointmentDialogViewModel.Input, Maybe<IScheduledPatientEncounter.Default>> launchCancelAppointmentDialogFunction
	) {

		return Maybe
				.just(appointmentWrapper)
				.compose(this.applyPatientAppointmentCancelInitiatedEventRules)
				.flatMap(new Function<ServiceScheduledPatientEncounterWrapper, Maybe<IScheduledPatientEncounter.Default>>() {@Override public Maybe<IScheduledPatientEncounter.Default> apply(final ServiceScheduledPatientEncounterWrapper appointmentWrapper) {
					// The inner appointmentWrapper shadows the parameter: it is the wrapper
					// emitted by the cancel-initiated rules, so rule changes reach the dialog.
					return patientAccount.flatMap(new Function<IPatientAccount, Maybe<IScheduledPatientEncounter.Default>>() {@Override public Maybe<IScheduledPatientEncounter.Default> apply(final IPatientAccount account) {
						// The dialog input pairs the account with the unwrapped appointment;
						// whatever the launch function emits, or its completing empty, passes
						// straight through.
						return Maybe
								.just(new CancelAppointmentDialogViewModel.Input(account, appointmentWrapper.unwrap(), false))
								.flatMap(launchCancelAppointmentDialogFunction);
					}});
				}});
	}

	/**
	 * Opens the schedule dialog for a new or existing appointment after the schedule-initiated
	 * rules, and returns the chosen appointment together with the chosen prescriber.
	 */
	public Maybe<Pair<IScheduledPatientEncounter.Default, IPrescriber>> initiateSchedulePatientAppointment(
			final IPatientAccount account,
			final IScheduledPatientEncounter.Default appointment,
			final boolean allowStartEncounter,
			final Function<ScheduleAppointmentDialogViewModel.Input, Maybe<ScheduleAppointmentDialogViewModel.Result>> launchScheduleAppointmentDialogFunction
	) {

		// A new appointment gets a fresh client-side UUID.
		final IScheduledPatientEncounter.Default appointmentToSchedule =
				appointment == null
						?
						(IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default().setClientUUID(Utils.createRandomUUID())
						:
						appointment;

		// Unlike the other initiate methods, the account is passed directly with no Maybe gate.
		// Here allowStartEncounter is the fourth Input argument, while
		// initiateEditOrReschedulePatientAppointment passes it as the sixth.
		return Maybe
				.just(new ScheduleAppointmentDialogViewModel.Input(account, appointmentToSchedule, false, allowStartEncounter, false, false))
				.compose(this.applyPatientAppointmentScheduleInitiatedEventRules)
				.flatMap(new Function<ScheduleAppointmentDialogViewModel.Input, Maybe<Pair<IScheduledPatientEncounter.Default, IPrescriber>>>() {@Override public Maybe<Pair<IScheduledPatientEncounter.Default, IPrescriber>> apply(final ScheduleAppointmentDialogViewModel.Input input) {
					// If the dialog completes without a result, map never runs and the whole chain
					// completes empty.
					return Maybe
							.just(input)
							.flatMap(launchScheduleAppointmentDialogFunction)
							.map(new Function<ScheduleAppointmentDialogViewModel.Result, Pair<IScheduledPatientEncounter.Default, IPrescriber>>() {@Override public Pair<IScheduledPatientEncounter.Default, IPrescriber> apply(final ScheduleAppointmentDialogViewModel.Result result) {
								return Pair.with(result.appointment, result.prescriber);
							}});
				}});
	}

	/**
	 * Runs the edit-or-reschedule-initiated rules, opens the dialog on the update half, and
	 * returns the edited appointment with the dialog's action; this helper does not act on the
	 * action.
	 */
	public Maybe<Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>> initiateEditOrReschedulePatientAppointment(
			final ServiceScheduledPatientEncounterWrapper appointmentWrapper,
			final Maybe<IPatientAccount> patientAccount,
			final Function<ScheduleAppointmentDialogViewModel.Input, Maybe<ScheduleAppointmentDialogViewModel.Result>> launchEditOrRescheduleAppointmentDialogFunction,
			final boolean allowStartEncounter
	) {

		// The target stays the wrapper itself, while the update starts from CopyHelpers.copyOf its
		// unwrapped appointment; the copy is made at call time because Maybe.just evaluates its
		// argument eagerly.
		return Maybe
				.just(
						EventRuleApplicationHelper.
								ScheduledPatientEncounterWrapperAndUpdate
								.with(appointmentWrapper, IScheduledPatientEncounter.Default.CopyHelpers.copyOf(appointmentWrapper.unwrap())))
				.compose(this.applyPatientAppointmentEditOrRescheduleInitiatedEventRules)
				.flatMap(new Function<EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate, Maybe<Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>>>() {@Override public Maybe<Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>> apply(final EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate appointmentWrapperAndUpdate) {
					return patientAccount.flatMap(new Function<IPatientAccount, Maybe<Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>>>() {@Override public Maybe<Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>> apply(final IPatientAccount account) {
						// The dialog receives the rules' update, not the target, so the target
						// stays available to later reschedule or update calls.
						return Maybe
								.just(new ScheduleAppointmentDialogViewModel.Input(account, appointmentWrapperAndUpdate.update, true, false, false, allowStartEncounter))
								.flatMap(launchEditOrRescheduleAppointmentDialogFunction)
								.map(new Function<ScheduleAppointmentDialogViewModel.Result, Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action>>() {@Override public Pair<IScheduledPatientEncounter.Default, ScheduleAppointmentDialogViewModel.Result.Action> apply(final ScheduleAppointmentDialogViewModel.Result result) {
									// The action is returned beside the appointment so the caller
									// can choose which commit method to call next.
									return Pair.with(result.appointment, result.action);
								}});
					}});

				}});
	}

	/**
	 * Runs the before-reschedule rules, calls the service with the account and the target/update
	 * pair, runs the after-reschedule rules, then notifies both observers.
	 */
	public Maybe<ServiceScheduledPatientEncounterWrapper> rescheduleAppointment(
			final ServiceScheduledPatientEncounterWrapper target,
			final Maybe<ServicePatientAccountWrapper> patientAccountWrapper,
			final IScheduledPatientEncounter.Default appointment,
			final Observer<? super ServiceScheduledPatientEncounterWrapper> appointmentCanceledObserver,
			final Observer<? super ServiceScheduledPatientEncounterWrapper> appointmentScheduledObserver
	) {

		return Maybe
				.just(EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate.with(target, appointment))
				.compose(this.applyPatientAppointmentBeforeRescheduleEventRules)
				.flatMap(new Function<EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate, Maybe<ServiceScheduledPatientEncounterWrapper>>() {@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate appointmentWrapperAndUpdate) {
					return patientAccountWrapper.flatMap(new Function<ServicePatientAccountWrapper, Maybe<ServiceScheduledPatientEncounterWrapper>>() {
						@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final ServicePatientAccountWrapper accountWrapper) {
							// Unlike cancelAppointment, the account wrapper is passed into the
							// service call here.
							return
									AppointmentsHelper.this.patientService.rescheduleAppointment(
											accountWrapper,
											appointmentWrapperAndUpdate.target,
											appointmentWrapperAndUpdate.update, true)
									.toMaybe();
						}
					});
				}})
				.compose(this.applyPatientAppointmentAfterRescheduleEventRules)
				.doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {@Override public void accept(final ServiceScheduledPatientEncounterWrapper rescheduledWrapper) {
					// The original appointment counts as canceled, the new one as scheduled.
					appointmentCanceledObserver.onNext(target);
					// Fires after the canceled notification and only on success; the canceled
					// observer gets the original target, while this one gets the wrapper the
					// service and rules returned.
					appointmentScheduledObserver.onNext(rescheduledWrapper);
				}});
	}

	/**
	 * Runs the before-schedule rules on the bare appointment, schedules it for the account through
	 * the service, runs the after-schedule rules, and reports to appointmentScheduledObserver.
	 */
	public Maybe<ServiceScheduledPatientEncounterWrapper> scheduleAppointment(
			final IScheduledPatientEncounter.Default appointment,
			final Maybe<ServicePatientAccountWrapper> patientAccountWrapper,
			final Observer<? super ServiceScheduledPatientEncounterWrapper> appointmentScheduledObserver
	) {

		return Maybe
				.just(appointment)
				.compose(this.applyPatientAppointmentBeforeScheduleEventRules)
				.flatMap(new Function<IScheduledPatientEncounter.Default, Maybe<ServiceScheduledPatientEncounterWrapper>>() {@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final IScheduledPatientEncounter.Default appointmentToSchedule) {
					return patientAccountWrapper.flatMap(new Function<ServicePatientAccountWrapper, Maybe<ServiceScheduledPatientEncounterWrapper>>() {
						@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final ServicePatientAccountWrapper accountWrapper) {
							// appointmentToSchedule is the rules' output; an empty account Maybe
							// makes the chain complete empty without calling the service.
							return
									AppointmentsHelper.this.patientService.scheduleAppointment(accountWrapper, appointmentToSchedule, true)
											.toMaybe();
						}
					});
				}})
				.compose(this.applyPatientAppointmentAfterScheduleEventRules)
				.doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {@Override public void accept(final ServiceScheduledPatientEncounterWrapper scheduledWrapper) {
					// Reached only when every earlier stage emitted a value.
					appointmentScheduledObserver.onNext(scheduledWrapper);
				}});
	}

	/**
	 * Same before/service/after/notify sequence as the other commit methods, but with no account
	 * Maybe, so only the rules can stop the service call.
	 */
	public Maybe<ServiceScheduledPatientEncounterWrapper> updateAppointment(
			final ServiceScheduledPatientEncounterWrapper target,
			final IScheduledPatientEncounter.Default appointment,
			final Observer<? super ServiceScheduledPatientEncounterWrapper> appointmentUpdatedObserver
	) {

		return Maybe
				.just(EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate.with(target, appointment))
				.compose(this.applyPatientAppointmentBeforeUpdateEventRules)
				.flatMap(new Function<EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate, Maybe<ServiceScheduledPatientEncounterWrapper>>() {@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final EventRuleApplicationHelper.ScheduledPatientEncounterWrapperAndUpdate appointmentWrapperAndUpdate) {
					// Sends the rule-adjusted target and update to the service.
					return
							AppointmentsHelper.this.patientService.updateAppointment(appointmentWrapperAndUpdate.target, appointmentWrapperAndUpdate.update, true)
									.toMaybe();
				}})
				.compose(this.applyPatientAppointmentAfterUpdateEventRules)
				.doOnSuccess(new Consumer<ServiceScheduledPatientEncounterWrapper>() {@Override public void accept(final ServiceScheduledPatientEncounterWrapper updatedWrapper) {
					// Not called when the chain errors or completes empty.
					appointmentUpdatedObserver.onNext(updatedWrapper);
				}});
	}

	/**
	 * Shows the appointment in the edit/reschedule dialog without committing anything, and emits
	 * the original wrapper once the dialog finishes.
	 */
	public Maybe<ServiceScheduledPatientEncounterWrapper> viewPatientAppointment(
			final ServiceScheduledPatientEncounterWrapper appointmentWrapper,
			final Maybe<IPatientAccount> patientAccount,
			final Function<ScheduleAppointmentDialogViewModel.Input, Maybe<ScheduleAppointmentDialogViewModel.Result>> launchEditOrRescheduleAppointmentDialogFunction
	) {

		return patientAccount.flatMap(
				new Function<IPatientAccount, Maybe<ServiceScheduledPatientEncounterWrapper>>() {@Override public Maybe<ServiceScheduledPatientEncounterWrapper> apply(final IPatientAccount account) {
					// ignoreElement drops the dialog result, so the emitted value is always the
					// input wrapper. Example: if the dialog completes empty, ignoreElement still
					// completes and andThen emits appointmentWrapper; if the dialog errors, the
					// error propagates and nothing is emitted. An empty account Maybe skips the
					// dialog and yields empty.
					return
							Maybe
									.just(
							new ScheduleAppointmentDialogViewModel.Input(
									account,
									IScheduledPatientEncounter.Default.CopyHelpers.copyOf(appointmentWrapper.unwrap()),
									true, false, true, false))
									.flatMap(launchEditOrRescheduleAppointmentDialogFunction)
									.ignoreElement()
									.andThen(Maybe.just(appointmentWrapper));
				}});
	}

	/**
	 * Holds the injected dependencies so callers supply only the per-use encounter stream, rule
	 * processor and outcome consumer to newInstance.
	 */
	public static class Factory {

		private PatientService patientService;
		private EventRuleApplicationHelper eventRuleApplicationHelper;

		@Inject
		public Factory(
				final PatientService patientService,
				final EventRuleApplicationHelper eventRuleApplicationHelper
		) {

			this.patientService = patientService;
			this.eventRuleApplicationHelper = eventRuleApplicationHelper;
		}

		/**
		 * Each call builds a new helper with its own set of transformers, all sharing this
		 * factory's PatientService and EventRuleApplicationHelper.
		 */
		public AppointmentsHelper newInstance(
				final Observable<Optional<IPatientEncounter>> patientEncounterObservable,
				final Single<EventRuleProcessor> eventRuleProcessorSingle,
				final EventRuleApplicationHelper.EventOutcomeResultObjectConsumer consumer
		) {

			return new AppointmentsHelper(patientEncounterObservable, this.patientService, this.eventRuleApplicationHelper, eventRuleProcessorSingle, consumer);
		}
	}
}
