/*
 * Unchecked exception that carries an EventOutcome through RxJava error signals, letting script
 * code abort with a specific result. No message or cause is set, so getMessage returns null and
 * all detail lives in outcome.
 */
package com.valvovex.apps.android.cyrenix.common.rules.execution;

public class EventOutcomeException extends RuntimeException {
//---------------------------------------------------------------------------------------------------------------------
//	DATA
//---------------------------------------------------------------------------------------------------------------------
	public final EventOutcome outcome;
//---------------------------------------------------------------------------------------------------------------------
//	CONSTRUCTORS
//---------------------------------------------------------------------------------------------------------------------
	public EventOutcomeException(EventOutcome outcome) {
		this.outcome = outcome;
	}
}
