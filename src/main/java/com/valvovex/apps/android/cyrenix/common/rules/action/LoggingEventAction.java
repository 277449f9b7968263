/*
 * Diagnostic action that logs its inputs and always succeeds.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Single;

import java.util.Map;

public class LoggingEventAction extends EventAction {
    @Override
    public Single<EventOutcome> perform(Map<String, String> arguments, Object targetObject, Object updateObject, Object contextObject, EventProcessingContext context) {
        // Writes verbose-level entries under one tag, one per input, using each object's toString.
        // The context parameter is not logged, and the outcome carries no default result.
        Log.v("cyrenix.log.eventrules", "arguments: " + arguments);
        Log.v("cyrenix.log.eventrules", "target object: " + targetObject);
        Log.v("cyrenix.log.eventrules", "update object: " + updateObject);
        Log.v("cyrenix.log.eventrules", "context object: " + contextObject);
        return Single.just(createSuccessOutcome());
    }
}
