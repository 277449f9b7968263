/*
 * Contract for conditions that decide asynchronously whether a rule applies to an event's target,
 * update and context objects, and that can write themselves back as a JSON value. It also holds
 * the words that script conditions accept as boolean output.
 */
package com.valvovex.apps.android.cyrenix.common.rules.condition;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Single;

public interface EventCondition {
//---------------------------------------------------------------------------------------------------------------------
//	DATA
//---------------------------------------------------------------------------------------------------------------------
	public static final String[] TRUTHYVALUES = {"true", "1", "yes"};
	/**
	 * ScriptEventCondition checks trimmed output against the truthy list first and then this list;
	 * output matching neither list fails with ConditionNotTrueOrFalse.
	 */
	public static final String[] FALSYVALUES = {"false", "0", "no"};
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	public Single<Boolean> evaluate(final Object targetObject, final Object updateObject, final Object contextObject, final EventProcessingContext context);
	public String toJsonValue();
}
