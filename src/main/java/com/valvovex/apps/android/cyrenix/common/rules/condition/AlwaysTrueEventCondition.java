/*
 * A condition satisfied for every event, without evaluating any script. It holds no state, so the
 * shared INSTANCE can be reused, and it serializes as the JSON literal true.
 */
package com.valvovex.apps.android.cyrenix.common.rules.condition;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Single;

public class AlwaysTrueEventCondition implements EventCondition {
//---------------------------------------------------------------------------------------------------------------------
//	DATA
//---------------------------------------------------------------------------------------------------------------------
	public static final EventCondition INSTANCE = new AlwaysTrueEventCondition();
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	@Override
	public Single<Boolean> evaluate(final Object targetObject, final Object updateObject, final Object contextObject, final EventProcessingContext context) {
		// Emits immediately and ignores all arguments, so the objects and the context may be null.
		return Single.just(true);
	}

	@Override
	public String toJsonValue() {
		// Returned unquoted so it reads back as a JSON boolean, not as a string.
		return "true";
	}
}
