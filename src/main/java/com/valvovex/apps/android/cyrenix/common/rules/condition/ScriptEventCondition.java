/*
 * Decides a condition by evaluating a Velocity template and reading its trimmed output as one of
 * the boolean words in EventCondition. evaluate layers a fresh VelocityContext over the per-thread
 * processing context and adds the event objects under the same keys ScriptEventAction uses. It
 * then returns the deferred Single from executeScript. getActualScript lets subclasses transform
 * the stored script before evaluation, while toJsonValue returns the stored script untransformed.
 */
package com.valvovex.apps.android.cyrenix.common.rules.condition;

import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcomeException;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

import io.reactivex.Single;

import java.io.StringWriter;
import java.util.concurrent.Callable;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class ScriptEventCondition implements EventCondition {
//---------------------------------------------------------------------------------------------------------------------
//	DATA
//---------------------------------------------------------------------------------------------------------------------
	private final String script;
//---------------------------------------------------------------------------------------------------------------------
//	CONSTRUCTORS
//---------------------------------------------------------------------------------------------------------------------
	public ScriptEventCondition(String script) {
		// The script is stored as given, with no blank check, unlike ScriptEventAction.
		this.script = script;
	}
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	@Override
	public Single<Boolean> evaluate(final Object targetObject, final Object updateObject, final Object contextObject,
	                                final EventProcessingContext context) {
		// getVelocityContext throws IllegalStateException synchronously here if the calling thread
		// has not acquired a context, before any Single is created.
		VelocityContext vcontext = new VelocityContext(context.getVelocityContext());
		vcontext.put("targetObject", targetObject);
		vcontext.put("updateObject", updateObject);
		vcontext.put("contextObject", contextObject);

		// The writer is fetched and cleared now, on the calling thread, and is written to only
		// when the returned Single is subscribed.
		return executeScript(vcontext, context.getVelocityWriter());
	}
//---------------------------------------------------------------------------------------------------------------------
//	HELPER METHODS: PROTECTED
//---------------------------------------------------------------------------------------------------------------------
	protected Single<Boolean> executeScript(final VelocityContext velocityContext, final StringWriter out) {
		return Single.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Read on every subscription, so an overriding getActualScript applies each time
				// the Single runs.
				String adjustedScript = getActualScript();
				Log.v("cyrenix.log.eventrules", "evaluating condition script: " + adjustedScript);
				try {
					Velocity.evaluate(velocityContext, out, "cyrenix.log.eventrules", adjustedScript);
				}
				catch(RuntimeException e) {
					Velocity.getLog().error("failed to evaluate script event condition", e);
					// Evaluation errors are reported as ConditionScriptError with the Velocity
					// exception's message.
					throw new EventOutcomeException(new EventOutcome(EventOutcome.Result.ConditionScriptError, e.getMessage()));
				}

				String result = out.toString().trim();
				Log.v("cyrenix.log.eventrules", "condition script result: " + result);
				// Example: output "1" gives true, "no" gives false, and an empty string or "maybe"
				// falls through to the error below.
				if(Utils.isStringInStringArray(result, TRUTHYVALUES, true)) {
					return true;
				}
				else if(Utils.isStringInStringArray(result, FALSYVALUES, true)) {
					return false;
				}

				// This outcome carries no message, so the unmatched output text is only visible in
				// the verbose log above.
				throw new EventOutcomeException(new EventOutcome(EventOutcome.Result.ConditionNotTrueOrFalse));
			}
		});
	}

	@Override
	public String toJsonValue() {
		return script;
	}
//---------------------------------------------------------------------------------------------------------------------
//	HELPER METHODS: PROTECTED
//---------------------------------------------------------------------------------------------------------------------
	protected String getActualScript() {
		return script;
	}
}
