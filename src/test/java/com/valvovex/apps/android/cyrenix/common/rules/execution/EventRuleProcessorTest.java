/*
 * Runs the event rule processor over rules written as JSON and checks the outcomes it emits for
 * PrescriptionsBeforeCreate. The process helper parses the rules into a configuration asset,
 * builds a processor with the expression and script actions registered, and blocks until every
 * outcome is collected. Rule work goes to a scheduler built on the class's one-thread executor,
 * which is shut down after each test.
 */
package com.valvovex.apps.android.cyrenix.common.rules.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.rules.EventType;
import com.valvovex.apps.android.cyrenix.common.rules.action.EvaluateExpressionEventAction;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.common.rules.action.ExecuteScriptEventAction;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules come as the business configuration asset carries them and run on a one-thread scheduler,
 * as the app provides them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventRuleProcessorTest {

    /**
     * JSON fragments ending in a comma and a space, spliced into rule objects so the event type
     * and the expression action type are not repeated in every rule.
     */
    private static final String EVENT = "\"type\": \"http://cyrenix.com/vocab/events#PrescriptionsBeforeCreate\", ";
    private static final String EVALUATE = "\"type\": \"http://cyrenix.com/vocab/actions#EvaluateExpression\", ";

    private final ExecutorService executor = Executors.newFixedThreadPool(1);

    @After
    public void stopExecutor() {
        executor.shutdownNow();
    }

    /**
     * Callers pass comma-separated rule objects without brackets, because this method wraps them
     * in the eventRules array; target and update are what scripts see as $targetObject and
     * $updateObject.
     */
    private List<EventOutcome> process(String rulesJson, Object target, Object update) {
        MedicalBusinessConfigurationAsset asset = MedicalBusinessAsset.Type.MedicalBusinessConfiguration
                .fromJson("{\"eventRules\": [" + rulesJson + "]}");
        EventRuleProcessorFactory factory = new EventRuleProcessorFactory() {
            {
                // Both actions are registered in the instance initializer, before createProcessor
                // can be called, so any other action type named in a rule stays unregistered.
                registerEventAction(EventActionType.EvaluateExpression, new EvaluateExpressionEventAction());
                registerEventAction(EventActionType.ExecuteScript, new ExecuteScriptEventAction());
            }

            @Override
            public EventRuleProcessor createProcessor() {
                // The supplier hands the processor the parsed rules, the other collaborators are
                // left null, and the locale is fixed to Locale.US.
                return createEventRuleProcessorInstance(() -> Single.just(asset.eventRules), null, null, null, null,
                        null, null, Schedulers.from(executor), Locale.US);
            }
        };
        // toList keeps the outcomes in the order they are emitted, which the index-based
        // assertions rely on.
        return factory.createProcessor().processEventsForType(EventType.PrescriptionsBeforeCreate, target, update, null)
                .toList().blockingGet();
    }

    @Test
    public void rulesRunInSequenceWithVelocityConditionAndAction() {
        // The rules are listed in reverse sequence order: sequence 1 puts a name into $userData
        // and sequence 2 reads it. The two-element target makes the condition 2 > 1 true.
        List<EventOutcome> outcomes = process(
                "{\"name\": \"count\", " + EVENT + "\"condition\": \"$targetObject.size() > 1\", "
                        + "\"action\": {" + EVALUATE + "\"script\": \"$targetObject.size() lines by $userData.who for $updateObject\"}, "
                        + "\"sequence\": 2, \"active\": true}, "
                        + "{\"name\": \"who\", " + EVENT + "\"condition\": \"true\", "
                        + "\"action\": {\"type\": \"http://cyrenix.com/vocab/actions#ExecuteScript\", "
                        + "\"script\": \"#set($ignored = $userData.put('who', 'Dr Ann'))\"}, \"sequence\": 1, \"active\": true}",
                Arrays.asList("amoxicillin", "paracetamol"), "Bob");

        assertEquals(2, outcomes.size());
        assertEquals(EventOutcome.Result.ActionSuccess, outcomes.get(1).result);
        // The text is built from the target size 2, the name that only the sequence-1 rule stores,
        // and the update object, so sequence order won over listing order.
        assertEquals("2 lines by Dr Ann for Bob", outcomes.get(1).getDefaultResultObject());
    }

    @Test
    public void failuresBecomeOutcomesAndStopEndsTheChain() {
        // With a one-element target, sequence 1's test 1 > 5 is false and sequence 2's condition
        // is neither true nor false. The inactive rule and the InvoiceBeforeCreate rule are
        // skipped, and AddPrescriptions has no registered action. #if( fails as a script, and the
        // blank script at sequence 6 fails with OnFailStopExecution, so sequence 7 never runs.
        List<EventOutcome> outcomes = process(
                "{" + EVENT + "\"condition\": \"$targetObject.size() > 5\", \"action\": {" + EVALUATE + "\"script\": \"x\"}, \"sequence\": 1, \"active\": true}, "
                        + "{" + EVENT + "\"conditionScript\": \"maybe\", \"action\": {" + EVALUATE + "\"script\": \"x\"}, \"sequence\": 2, \"active\": true}, "
                        + "{" + EVENT + "\"condition\": \"true\", \"action\": {" + EVALUATE + "\"script\": \"x\"}, \"sequence\": 3, \"active\": false}, "
                        + "{\"type\": \"http://cyrenix.com/vocab/events#InvoiceBeforeCreate\", \"condition\": \"true\", "
                        + "\"action\": {" + EVALUATE + "\"script\": \"x\"}, \"sequence\": 3, \"active\": true}, "
                        + "{" + EVENT + "\"condition\": \"true\", \"action\": {\"type\": \"http://cyrenix.com/vocab/actions#AddPrescriptions\"}, \"sequence\": 4, \"active\": true}, "
                        + "{" + EVENT + "\"condition\": \"true\", \"action\": {" + EVALUATE + "\"script\": \"#if(\"}, \"sequence\": 5, \"active\": true}, "
                        + "{" + EVENT + "\"condition\": \"true\", \"action\": {" + EVALUATE + "\"script\": \" \", "
                        + "\"onFail\": \"http://cyrenix.com/vocab/actions#OnFailStopExecution\"}, \"sequence\": 6, \"active\": true}, "
                        + "{" + EVENT + "\"condition\": \"true\", \"action\": {" + EVALUATE + "\"script\": \"late\"}, \"sequence\": 7, \"active\": true}",
                Arrays.asList("amoxicillin"), null);

        // Five outcomes, from sequences 1, 2, 4, 5 and 6; skipped rules emit none.
        assertEquals(5, outcomes.size());
        // A false condition yields the shared constant itself, hence assertSame rather than
        // assertEquals.
        assertSame(EventOutcome.INSTANCE_CONDITIONNOTSATISFIED, outcomes.get(0));
        assertEquals(EventOutcome.Result.ConditionNotTrueOrFalse, outcomes.get(1).result);
        assertEquals(EventOutcome.Result.UnregisteredAction, outcomes.get(2).result);
        assertEquals(EventOutcome.Result.ActionScriptError, outcomes.get(3).result);
        assertSame(EventOutcome.INSTANCE_STOPEXECUTION, outcomes.get(4));
    }
}
