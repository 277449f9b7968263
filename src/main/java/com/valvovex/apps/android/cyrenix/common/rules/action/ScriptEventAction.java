/*
 * Runs a Velocity template taken from the "script" argument, turns its trimmed text output into a
 * typed object, and passes that object to a subclass that produces an EventOutcome. perform layers
 * a new VelocityContext over the processing context's per-thread context and adds the three event
 * objects under fixed keys. It then chains executeScript, convertScriptResultToObject and
 * processObject into one lazy Single. A failure at each stage reaches the subscriber as an
 * EventOutcomeException carrying a stage-specific Result. A Velocity context must already be
 * acquired on the calling thread, because getVelocityContext throws otherwise.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcome;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventOutcomeException;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public abstract class ScriptEventAction<T> extends EventAction {
//---------------------------------------------------------------------------------------------------------------------
//	CONSTS
//---------------------------------------------------------------------------------------------------------------------
	public static final String ARGUMENT_SCRIPT = "script";

	/**
	 * Keys under which perform exposes the event objects to the script, so a template can read
	 * them as $targetObject, $updateObject and $contextObject.
	 */
	public static final String CONTEXTKEY_TARGETOBJECT = "targetObject";
	public static final String CONTEXTKEY_UPDATEOBJECT = "updateObject";
	public static final String CONTEXTKEY_CONTEXTOBJECT = "contextObject";
//---------------------------------------------------------------------------------------------------------------------
//	CONSTS: PRIVATE
//---------------------------------------------------------------------------------------------------------------------
	private static final String EMPTY_RESULT = "<empty>";
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	@Override
	public Single<EventOutcome> perform(Map<String, String> arguments, final Object targetObject, final Object updateObject, final Object contextObject,
	                                    final EventProcessingContext context) {
		String script = arguments.get(ARGUMENT_SCRIPT);
		// A missing or blank script is returned as a normal ActionIncorrectOrMissingArgument
		// outcome, not as an error signal, and no Velocity evaluation happens.
		if(Utils.isBlank(script)) {
			return Single.just(new EventOutcome(EventOutcome.Result.ActionIncorrectOrMissingArgument, ARGUMENT_SCRIPT));
		}

		// The chained context receives the three puts below, so they stay local to this
		// evaluation, while lookups still fall back to the shared context (userData, outcomes,
		// helpers).
		VelocityContext vcontext = new VelocityContext(context.getVelocityContext());
		vcontext.put(CONTEXTKEY_TARGETOBJECT, targetObject);
		vcontext.put(CONTEXTKEY_UPDATEOBJECT, updateObject);
		vcontext.put(CONTEXTKEY_CONTEXTOBJECT, contextObject);

		// Nothing is evaluated until subscription, because executeScript defers its work with
		// Single.fromCallable.
		return executeScript(script, vcontext, context.getVelocityWriter())
			// convert the result to a T
			.map(stringResult -> {
				T result = null;
				String errorMsg = null;
				// A converter that throws a RuntimeException and a converter that returns null
				// both end in ActionUnresolvableScriptObject. The outcome message is built by
				// Utils.defaultValue from the exception's message and the raw script output.
				try {
					result = convertScriptResultToObject(stringResult, context.client);
				} catch(RuntimeException e) {
					Log.e("cyrenix.log.eventrules", "ScriptEventAction.perform() failed to convert script result to object", e);
					errorMsg = e.getMessage();
				}
				if(result == null) {
					// Throwing inside map makes the Single signal onError with this
					// EventOutcomeException, so processObject is skipped.
					throw new EventOutcomeException(new EventOutcome(EventOutcome.Result.ActionUnresolvableScriptObject, Utils.defaultValue(errorMsg, stringResult)));
				}
				return result;
			})
			// process the object
			.flatMap(new Function<T, Single<EventOutcome>>() {
				@Override
				public Single<EventOutcome> apply(T object) {
					// doOnError only logs. The same error still reaches the subscriber unchanged.
					return processObject(object, targetObject, updateObject, contextObject, context)
						.doOnError(new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) {
								Log.e("cyrenix.log.eventrules", "ScriptEventAction.processObject() encountered an error", throwable);
							}
						});
				}
			})
		;
	}
//---------------------------------------------------------------------------------------------------------------------
//	HELPER METHODS: PROTECTED
//---------------------------------------------------------------------------------------------------------------------
	protected abstract Single<EventOutcome> processObject(final T object, final Object targetObject, final Object updateObject, final Object contextObject, final EventProcessingContext context);
	/**
	 * Implementations should return null or throw when the output cannot be mapped, and perform
	 * turns either case into ActionUnresolvableScriptObject.
	 */
	protected abstract T convertScriptResultToObject(String result, APIClient client);

	/**
	 * Evaluation runs on whichever thread subscribes and writes into the supplied writer, which
	 * should be empty beforehand, as getVelocityWriter provides. Otherwise, earlier output would
	 * prefix the result.
	 */
	protected Single<String> executeScript(final String script, final VelocityContext velocityContext, final StringWriter out) {
		return Single.fromCallable(new Callable<String>() {
			@Override
			public String call() {
				Log.v("cyrenix.log.eventrules", "ScriptEventAction.executeScript() evaluating script: " + script);

				try {
					Velocity.evaluate(velocityContext, out, "cyrenix.log.eventrules", script);
				}
				catch(RuntimeException e) {
					Log.e("cyrenix.log.eventrules", "ScriptEventAction.executeScript() failed to evaluate script event action", e);
					// Evaluation errors become ActionScriptError carrying the Velocity exception's
					// message, and any partial output in the writer is not read.
					throw new EventOutcomeException(new EventOutcome(EventOutcome.Result.ActionScriptError, e.getMessage()));
				}

				// Trimming drops the line breaks and indentation a template produces around its
				// directives, so "\n  true\n" yields "true".
				String resultString = out.toString().trim();
				Log.v("cyrenix.log.eventrules", "ScriptEventAction.executeScript() result: " + resultString);
				return resultString;
			}
		});
	}
}
