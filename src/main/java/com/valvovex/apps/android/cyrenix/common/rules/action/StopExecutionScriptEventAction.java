/*
 * Stops rule execution when its script outputs true: the trimmed output is parsed as a Boolean,
 * true maps to StopExecution, and every other value maps to ActionSuccess.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Single;

public class StopExecutionScriptEventAction extends ScriptEventAction<Boolean> {
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	@Override
	protected Single<EventOutcome> processObject(final Boolean stopExecution, final Object targetObject, final Object updateObject,
	                                             final Object contextObject, final EventProcessingContext context) {
		if(stopExecution) {
			return Single.just(EventOutcome.INSTANCE_STOPEXECUTION);
		}
		return Single.just(EventOutcome.INSTANCE_ACTIONSUCCESS);
	}

	/**
	 * Boolean.valueOf never returns null and accepts "true" in any case only, so outputs such as
	 * "yes" or "1" become false and the unresolvable-object path in perform is never taken.
	 */
	@Override
	protected Boolean convertScriptResultToObject(String result, APIClient client) {
		// convert the result string to a boolean
		return Boolean.valueOf(result);
	}
}
