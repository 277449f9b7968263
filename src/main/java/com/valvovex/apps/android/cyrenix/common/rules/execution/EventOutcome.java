/*
 * Records what a rule condition or action produced: a Result code, an optional message and an
 * optional insertion-ordered map of named result objects. The map is created only on the first
 * addResultObject, so an outcome without objects holds null and both getters return null. Shared
 * INSTANCE_ constants cover the common results that need no message.
 */
package com.valvovex.apps.android.cyrenix.common.rules.execution;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventOutcome {
//---------------------------------------------------------------------------------------------------------------------
//	ENUMS
//---------------------------------------------------------------------------------------------------------------------
	public enum Result {
		ConditionFailure,
		ConditionNotSatisfied,
		ConditionScriptError,
		ConditionNotTrueOrFalse,

		UnregisteredAction,
		ActionSuccess,
		ActionFailure,
		ActionIncorrectOrMissingArgument,
		ActionScriptError,
		ActionUnresolvableScriptObject,

		ActionNotApplied,

		StopExecution,
	}
//---------------------------------------------------------------------------------------------------------------------
//	DATA
//---------------------------------------------------------------------------------------------------------------------
	public static final String EVENTOUTCOMEKEY_DEFAULTRESULT = "DEFAULTRESULT";
	/**
	 * These shared instances can still be changed through addResultObject and
	 * setDefaultResultObject, and such a change is seen by every holder. An outcome that needs
	 * result objects should therefore be created fresh.
	 */
	public static final EventOutcome INSTANCE_ACTIONSUCCESS = new EventOutcome(Result.ActionSuccess);
	public static final EventOutcome INSTANCE_ACTIONNOTAPPLIED = new EventOutcome(Result.ActionNotApplied);
	public static final EventOutcome INSTANCE_CONDITIONNOTSATISFIED = new EventOutcome(Result.ConditionNotSatisfied);
	public static final EventOutcome INSTANCE_STOPEXECUTION = new EventOutcome(Result.StopExecution);

	public final Result result;
	public final String message;
	/**
	 * Stays null until an object is added. LinkedHashMap keeps insertion order, which toString
	 * shows.
	 */
	private Map<String,Object> resultObjects;
//---------------------------------------------------------------------------------------------------------------------
//	CONSTRUCTORS
//---------------------------------------------------------------------------------------------------------------------
	public EventOutcome(Result result) {
		this(result, null, null);
	}

	public EventOutcome(Result result, String message) {
		this(result, message, null);
	}

	/**
	 * With a String argument, Java picks the (Result, String) overload, so a String meant as a
	 * result object needs the three-argument form.
	 */
	public EventOutcome(Result result, Object resultObject) {
		this(result, null, resultObject);
	}

	public EventOutcome(Result result, String message, Object resultObject) {
		this.result = result;
		this.message = message;
		// A null resultObject leaves the map unset, so no default key is stored.
		if(resultObject != null) {
			addResultObject(EVENTOUTCOMEKEY_DEFAULTRESULT, resultObject);
		}
		else {
			resultObjects = null;
		}
	}
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	public EventOutcome addResultObject(String key, Object resultObject) {
		if(resultObjects == null) {
			resultObjects = new LinkedHashMap<>();
		}
		// A duplicate key replaces the earlier value. Returning this allows chained calls.
		resultObjects.put(key, resultObject);
		return this;
	}

	public <T> T getDefaultResultObject() {
		if(resultObjects == null) {
			return null;
		}
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment, not here.
		return (T)resultObjects.get(EVENTOUTCOMEKEY_DEFAULTRESULT);
	}

	public <T> T getResultObject(String key) {
		if(resultObjects == null) {
			return null;
		}
		return (T)resultObjects.get(key);
	}

	public boolean isSuccess() {
		// Only ActionSuccess counts. StopExecution and ActionNotApplied return false.
		return result == Result.ActionSuccess;
	}

	public EventOutcome setDefaultResultObject(Object resultObject) {
		return addResultObject(EVENTOUTCOMEKEY_DEFAULTRESULT, resultObject);
	}

	@Override
	public String toString() {
		return "EventOutcome{" +
		       "result=" + result +
		       ", message='" + message + '\'' +
		       ", resultObjects=" + resultObjects +
		       '}';
	}
}
