/*
 * Runs the active rules of one event type in sorted order against an object and its event,
 * producing one EventOutcome per rule. processEventsForType filters and sorts the rules from the
 * rule source. It resets the shared context's outcomes and acquires its velocity context, then
 * feeds the rules one at a time to processEventRule. processEventRule evaluates the rule's
 * condition, performs the registered action, and sends failures through handleFailureOutcome,
 * which applies the rule's on-fail policy. A StopExecution outcome ends the sequence, and outcomes
 * and the velocity context are cleared when the stream ends.
 */
package com.valvovex.apps.android.cyrenix.common.rules.execution;

import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.rules.EventRule;
import com.valvovex.apps.android.cyrenix.common.rules.EventType;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventAction;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.common.rules.action.OnFailActionType;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.ModelSource;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;

public class EventRuleProcessor {

    public static final String LOG_EVENTRULES = "cyrenix.log.eventrules";
    /**
     * Shared sentinel, matched by identity in processEventsForType to tell a StopExecution outcome
     * apart from real errors; the inner error handler catches it, so it never leaves the stream.
     */
    private static final Exception EXCEPTION_BREAK_LOOP = new Exception();

    /**
     * Action implementations keyed by type; the factory hands over an unmodifiable view of its own
     * map, so actions it registers later are visible here too.
     */
    final Map<EventActionType, EventAction> eventActionRegistry;
    final EventRuleSource ruleSource;
    final EventProcessingContext context;
    /**
     * Kept so cloneWithModelSource can ask the same factory to rebuild this processor.
     */
    final EventRuleProcessorFactory factory;

    /**
     * Package-private; builds a fresh EventProcessingContext from the collaborators, so each
     * processor has its own outcomes and velocity context.
     */
    EventRuleProcessor(Map<EventActionType, EventAction> eventActionRegistry, EventRuleSource ruleSource, APIClient client, AssetSource assetSource, ModelSource modelSource,
                       Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider,
                       Function<String, Single<Boolean>> requestConfirmationFunction,
                       Function<String, Completable> showMessageFunction,
                       Scheduler processingScheduler,
                       Locale locale,
                       EventRuleProcessorFactory factoryInstance)
    {
        this.eventActionRegistry = eventActionRegistry;
        this.ruleSource = ruleSource;
        this.context = new EventProcessingContext(client, assetSource, modelSource, rulesVelocityHelperFactoryProvider,
                requestConfirmationFunction, showMessageFunction, processingScheduler, locale);
        this.factory = factoryInstance;
    }

    /**
     * The factory builds a new processor with this one's rule source, client, asset source,
     * callbacks, scheduler and locale but the given model source; the clone gets its own context,
     * so recorded outcomes are not shared.
     */
    public EventRuleProcessor cloneWithModelSource(ModelSource modelSource) {
        return factory.cloneProcessorWithModelSource(this, modelSource);
    }

    public EventProcessingContext getContext() {
        return context;
    }

    /**
     * Process all active Event Action Rules for the specified EventType, in sorted order.
     *
     * This method may return an empty Observable (i.e. one that produces no outcomes) if no active rules
     * exist for the specified event type.
     *
     * @param eventType the event type
     * @return an Observable stream of 0 or more EventOutcomes, one for each processed rule; a
     *         {@link EventOutcome.Result#StopExecution} outcome ends the stream.
     */
    public Observable<EventOutcome> processEventsForType(EventType eventType, Object object, Object objectEvent, Object legacyEventAsset) {

        // The rule list arrives as a Single; after observeOn, filtering, context setup and
        // per-rule work all start on the processing scheduler.
        return ruleSource.eventRules()
                .observeOn(context.processingScheduler)
                .map(new Function<Collection<EventRule>, List<EventRule>>() {

            @Override
            public List<EventRule> apply(Collection<EventRule> eventRules)
            {
                // filter rules
                List<EventRule> rules = new ArrayList<EventRule>(eventRules.size());
                for (EventRule rule : eventRules) {
                    // Keeps only active rules of the requested type; for example, three rules of
                    // which one is inactive and one has another type leave a list of one.
                    if (rule.type == eventType && rule.active) {
                        rules.add(rule);
                    }
                }

                // The empty list is still passed on so doOnSuccess and flatMapObservable can each
                // skip their work.
                if (rules.isEmpty()) {
                    return rules;
                }

                // sort rules
                Collections.sort(rules);

                return rules;
            }
        }).doOnSuccess(new Consumer<List<EventRule>>() {

            @Override
            public void accept(List<EventRule> rules) throws Exception
            {
                // With no rules there is nothing to prepare, and the stream below completes
                // without outcomes.
                if (rules.isEmpty()) {
                    return;
                }

                // Clears outcomes left from an earlier run before any rule records into this one;
                // the velocity context acquired next is released in doFinally.
                context.resetOutcomes();

                context.acquireVelocityContext();
            }
        }).flatMapObservable(new Function<List<EventRule>, ObservableSource<EventOutcome>>() {

            @Override
            public ObservableSource<EventOutcome> apply(List<EventRule> ruleList)
            {
                // An empty result completes at once; doFinally below still runs.
                if (ruleList.isEmpty()) {
                    return Observable.empty();
                }
                
                // concatMap runs rules strictly one after another in sorted order, so each outcome
                // is recorded before the next rule starts; takeUntil passes the StopExecution
                // outcome on and then disposes the sequence, so later rules never run.
                return Observable.fromIterable(ruleList).concatMap(new Function<EventRule, ObservableSource<EventOutcome>>() {

                    @Override
                    public ObservableSource<EventOutcome> apply(final EventRule rule)
                    {
                        // Wrapping the rule in an Observable gives the per-rule Single an
                        // Observable-level error handler where the stop sentinel can be swapped
                        // for a stop outcome.
                        return Observable.just(rule)
                                .flatMapSingle(new Function<EventRule, SingleSource<EventOutcome>>() {

                            @Override
                            public SingleSource<EventOutcome> apply(EventRule rule)
                            {

                                Log.v(LOG_EVENTRULES, "processing event rule: " + rule);

                                // Observed back on the processing scheduler so the handlers below
                                // and recordOutcome run there, whatever thread the rule's Single
                                // emitted on.
                                return processEventRule(rule, object, objectEvent, legacyEventAsset)
                                        .observeOn(context.processingScheduler)
                                        .onErrorResumeNext(new Function<Throwable, SingleSource<EventOutcome>>() {

                                    @Override
                                    public SingleSource<EventOutcome> apply(Throwable thr)
                                    {
                                        // An outcome carried by an EventOutcomeException becomes a
                                        // normal emission; any other error fails the whole stream.
                                        if (thr instanceof EventOutcomeException) {
                                            return Single.just(((EventOutcomeException) thr).outcome);
                                        }

                                        return Single.error(thr);
                                    }
                                }).flatMap(new Function<EventOutcome, SingleSource<EventOutcome>>() {

                                    @Override
                                    public SingleSource<EventOutcome> apply(EventOutcome outcome)
                                    {
                                        // Turning the stop outcome into the sentinel error makes
                                        // it skip recordOutcome below; for example, a rule whose
                                        // action fails with onFailAction StopExecution takes this
                                        // path.
                                        if (outcome.result == EventOutcome.Result.StopExecution) {
                                            return Single.error(EXCEPTION_BREAK_LOOP);
                                        }
                                        return Single.just(outcome);
                                    }
                                }).doOnSuccess(new Consumer<EventOutcome>() {

                                    @Override
                                    public void accept(EventOutcome outcome)
                                    {
                                        context.recordOutcome(rule, outcome);

                                        Log.v(LOG_EVENTRULES, "event rule outcome: " + outcome);
                                    }
                                });
                            }
                        }).onErrorResumeNext(new Function<Throwable, ObservableSource<EventOutcome>>() {

                            @Override
                            public ObservableSource<EventOutcome> apply(Throwable thr)
                            {
                                // Only the sentinel is converted back; the emitted stop outcome
                                // lets subscribers see that processing ended early, and, unlike
                                // other outcomes, it is never passed to recordOutcome.
                                if (thr == EXCEPTION_BREAK_LOOP) {
                                    // special processing for a "stop execution" outcome
                                    Log.v(LOG_EVENTRULES, "\"stop execution\" observed; stopping rules execution");
                                    return Observable.just(EventOutcome.INSTANCE_STOPEXECUTION);
                                }

                                return Observable.error(thr);
                            }
                        });
                    }
                }).takeUntil(outcome -> outcome.result == EventOutcome.Result.StopExecution);
            }
        }).doFinally(new Action() {

            // Runs on completion, error or disposal, including the empty-rule case. The context
            // is per thread, so unsubscribeOn below runs a disposal on the processing scheduler.
            @Override
            public void run()
            {
                context.resetOutcomes();
                context.releaseVelocityContext();
            }
        }).unsubscribeOn(context.processingScheduler);
    }

    /**
     * Yields one outcome per rule: UnregisteredAction when the action type is null or has no
     * registered action, ConditionNotSatisfied when the condition yields false, otherwise the
     * action's outcome, with failures routed through handleFailureOutcome.
     */
    protected Single<EventOutcome> processEventRule(final EventRule rule, Object object, Object event, Object legacyEventAsset) {

        // Checked before the condition is evaluated, and this outcome is returned directly, so
        // onFailAction is never consulted for it; the outcome's text is the type's string or null.
        if (rule.actionType == null || !eventActionRegistry.containsKey(rule.actionType)) {
            return Single.just(new EventOutcome(EventOutcome.Result.UnregisteredAction, rule.actionType != null ? rule.actionType.toString() : null));
        }

        context.clearRuleUserData();

        return rule.condition.evaluate(object, event, legacyEventAsset, context)
                .observeOn(context.processingScheduler)
                .flatMap(new Function<Boolean, SingleSource<EventOutcome>>() {

            @Override
            public SingleSource<EventOutcome> apply(Boolean conditionSatisfied)
            {
                // A false condition is not treated as a failure, so handleFailureOutcome is not
                // called.
                if (!conditionSatisfied) {
                    return Single.just(EventOutcome.INSTANCE_CONDITIONNOTSATISFIED);
                }

                EventAction action = eventActionRegistry.get(rule.actionType);

                Map<String, String> actionArguments = rule.actionArguments;

                String message;
                // A resolved message that Utils.nullIfBlank keeps is merged into a copy of the
                // arguments under the key message, overriding any argument of that name; the
                // rule's own map is left untouched. For example, arguments {a=1} and message Hi
                // give {a=1, message=Hi}, and null arguments give {message=Hi}.
                if (rule.actionMessage != null && (message = Utils.nullIfBlank(rule.actionMessage.resolveText(context.locale))) != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (actionArguments != null) {
                        map.putAll(actionArguments);
                    }
                    map.put("message", message);
                    actionArguments = map;
                }

                return action.perform(actionArguments, object, event, legacyEventAsset, context)
                        .observeOn(context.processingScheduler)
                        .flatMap(new Function<EventOutcome, SingleSource<EventOutcome>>() {

                    @Override
                    public SingleSource<EventOutcome> apply(EventOutcome outcome)
                    {
                        // Non-success outcomes returned normally get the same on-fail handling as
                        // ones thrown from perform.
                        if (!outcome.isSuccess()) {
                            return handleFailureOutcome(outcome, rule);
                        }
                        return Single.just(outcome);
                    }
                }).onErrorResumeNext(new Function<Throwable, SingleSource<EventOutcome>>() {

                    @Override
                    public SingleSource<EventOutcome> apply(Throwable thr)
                    {
                        // An outcome carried by an EventOutcomeException is kept; any other
                        // exception from perform becomes an ActionFailure outcome carrying
                        // thr.toString().
                        Log.e(LOG_EVENTRULES, "action.perform() exception thrown", thr);
                        return handleFailureOutcome(thr instanceof EventOutcomeException ? ((EventOutcomeException) thr).outcome : new EventOutcome(EventOutcome.Result.ActionFailure, thr.toString()), rule);
                    }
                });
            }
        }).onErrorResumeNext(new Function<Throwable, SingleSource<EventOutcome>>() {

            // This handler wraps the whole chain, so errors escaping the action branch's own
            // handler, such as one from showMessageFunction or requestConfirmationFunction, also
            // arrive here and go through handleFailureOutcome again.
            @Override
            public SingleSource<EventOutcome> apply(Throwable thr)
            {
                // An outcome carried by an EventOutcomeException is kept; any other
                // exception from evaluate becomes a ConditionFailure outcome carrying
                // thr.toString().
                Log.e(LOG_EVENTRULES, "condition.evaluate() exception thrown", thr);
                return handleFailureOutcome(thr instanceof EventOutcomeException ? ((EventOutcomeException) thr).outcome : new EventOutcome(EventOutcome.Result.ConditionFailure, thr.toString()), rule);
            }
        });
    }

    /**
     * Applies the rule's onFailAction, falling back through Utils.defaultValue to Ignore. Ignore
     * returns the outcome unchanged, and so do Alert and Confirm when the rule has no usable
     * message. StopExecution replaces the outcome with the stop outcome. Alert shows the message
     * and then returns the outcome. Confirm returns the outcome on confirmation and the stop
     * outcome otherwise.
     */
    protected Single<EventOutcome> handleFailureOutcome(final EventOutcome outcome, final EventRule rule) {

        Log.e(LOG_EVENTRULES, "handleFailureOutcome: " + outcome);

        String message;
        OnFailActionType onFailAction = Utils.defaultValue(rule.onFailAction, OnFailActionType.Ignore);
        switch (onFailAction) {
        case Ignore:
            default:
            break;

        case StopExecution:
            return Single.just(EventOutcome.INSTANCE_STOPEXECUTION);

        case Alert:
            if (rule.onFailMessage != null && (message = Utils.nullIfBlank(rule.onFailMessage.resolveText(context.locale))) != null) {
                // The outcome is emitted only after the message Completable completes; if that
                // Completable errors, the error replaces the outcome.
                return Single.just(message).flatMapCompletable(context.showMessageFunction).andThen(Single.just(outcome));
            }
            break;

        case Confirm:
            if (rule.onFailMessage != null && (message = Utils.nullIfBlank(rule.onFailMessage.resolveText(context.locale))) != null) {
                return Single.just(message).flatMap(context.requestConfirmationFunction).flatMap(new Function<Boolean, SingleSource<EventOutcome>>() {

                    @Override
                    public SingleSource<EventOutcome> apply(Boolean confirmation)
                    {
                        // Declining halts all remaining rules, whatever the original failure was;
                        // for example, an ActionFailure followed by a false confirmation yields
                        // StopExecution.
                        if (!confirmation) {
                            return Single.just(EventOutcome.INSTANCE_STOPEXECUTION);
                        }
                        return Single.just(outcome);
                    }
                });
            }
            break;
        }

        // Reached for Ignore and for Alert or Confirm rules whose message resolves to nothing.
        return Single.just(outcome);
    }
}
