/*
 * Action that passes a message to the context's confirmation function and reports its answer.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Map;

public class RequestConfirmationEventAction extends EventAction {
    @Override
    public Single<EventOutcome> perform(Map<String, String> arguments, Object targetObject, Object updateObject, Object contextObject, EventProcessingContext context) {
        // A missing message argument falls back to an empty string.
        String message = Utils.defaultString(arguments.get(ARGUMENT_MESSAGE), "");
        // The Boolean answer becomes the default result of a success outcome, so a declined
        // confirmation still reports ActionSuccess, with false as its result. Errors from the
        // confirmation function pass through unchanged.
        return Single.just(message).flatMap(context.requestConfirmationFunction).flatMap(new Function<Boolean, Single<EventOutcome>>() {
            @Override
            public Single<EventOutcome> apply(Boolean confirmed) {
                return Single.just(createSuccessOutcome(confirmed));
            }
        });
    }
}
