/*
 * Base class for rule actions: perform turns the arguments and the target, update and context
 * objects into one EventOutcome. The helper methods build the success, failure and argument-error
 * forms of that outcome.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Map;

public abstract class EventAction {
    /**
     * Function wrappers for RxJava operators. They call the overridable methods through
     * EventAction.this, so a subclass override also changes what these functions return.
     */
    protected final Function<Throwable, EventOutcome> convertThrowableToFailureOutcome = new Function<Throwable, EventOutcome>() {
        @Override
        public EventOutcome apply(Throwable throwable) {
            return EventAction.this.convertThrowableToFailureOutcome(throwable);
        }
    };
    protected final Function<Object, EventOutcome> createSuccessOutcome = new Function<Object, EventOutcome>() {
        @Override
        public EventOutcome apply(Object o) {
            return EventAction.this.createSuccessOutcome(o);
        }
    };

    public static final String ARGUMENT_MESSAGE = "message";

    public abstract Single<EventOutcome> perform(Map<String, String> arguments, Object targetObject, Object updateObject, Object contextObject, EventProcessingContext context);

    /**
     * The outcome carries throwable.getMessage(), which is null for exceptions created without a
     * message.
     */
    protected EventOutcome convertThrowableToFailureOutcome(Throwable throwable) {
        return new EventOutcome(EventOutcome.Result.ActionFailure, throwable.getMessage());
    }

    protected EventOutcome createIncorrectOrMissingArgumentOutcome(String argumentName) {
        return new EventOutcome(EventOutcome.Result.ActionIncorrectOrMissingArgument, argumentName);
    }

    protected EventOutcome createSuccessOutcome() {
        return new EventOutcome(EventOutcome.Result.ActionSuccess);
    }

    /**
     * Success outcome whose default result object is the given value, such as a script result or a
     * confirmation answer.
     */
    protected EventOutcome createSuccessOutcome(Object defaultResult) {
        return createSuccessOutcome().setDefaultResultObject(defaultResult);
    }
}
