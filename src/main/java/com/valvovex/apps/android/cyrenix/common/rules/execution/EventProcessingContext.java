package com.valvovex.apps.android.cyrenix.common.rules.execution;

import com.valvovex.apps.android.cyrenix.common.rules.EventRule;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.ModelSource;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityScriptUtils;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;

import org.apache.velocity.VelocityContext;

/**
 * Services shared by a processor, plus per-thread Velocity state. Context, writer and outcomes are
 * ThreadLocal, so chains on different threads see separate data. getVelocityContext fails unless
 * acquireVelocityContext ran on the same thread.
 */
public class EventProcessingContext {
//---------------------------------------------------------------------------------------------------------------------
//	CONSTS: PACKAGE
//---------------------------------------------------------------------------------------------------------------------
	/**
	 * velocity context key for the data storage accessible across all rules
	 */
	static final String CONTEXTKEY_USERDATA = "userData";
	/**
	 * velocity context key for the data storage accessible only within the current rule
	 */
	static final String CONTEXTKEY_RULEUSERDATA = "ruleUserData";
	/**
	 * velocity context key for the latest event rule outcome
	 */
	static final String CONTEXTKEY_LATESTOUTCOME = "latestOutcome";
	/**
	 * velocity context key for a map of previous outcomes, keyed by the event rule uri string or name
	 */
	static final String CONTEXTKEY_PREVIOUSOUTCOMES = "previousOutcomes";
//---------------------------------------------------------------------------------------------------------------------
//	DATA
//---------------------------------------------------------------------------------------------------------------------
	public final APIClient client;
	public final AssetSource assetSource;
	public final ModelSource modelSource;
	public final Scheduler processingScheduler;
	/**
	 * The provider is used once, in the constructor, to build the "_" helper.
	 */
	final Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider;
	/**
	 * a function that can be called to request a confirmation (yes|no) from the user; the passed String is a message to display to the
	 * user while requesting confirmation, and the function should return a Single that emits Boolean.TRUE if the user confirmed
	 */
	public final Function<String,Single<Boolean>> requestConfirmationFunction;
	public final Function<String,Completable> showMessageFunction;
	public final Locale locale;
	/**
	 * Built once with the common helpers and "_". Every per-chain context chains onto it, so puts
	 * on a per-chain context never reach it.
	 */
	private final VelocityContext baseVelocityContext;
//---------------------------------------------------------------------------------------------------------------------
//	DATA: PRIVATE
//---------------------------------------------------------------------------------------------------------------------
	/**
	 * output Writer to be used in velocity rendering (be sure to call {@link #getVelocityWriter()} to get a cleared out
	 * velocity output writer)
	 */
	private final ThreadLocal<StringWriter> velocityOut = new ThreadLocal<StringWriter>() {
		// One writer per thread, reused for every evaluation on that thread.
		@Override
		protected StringWriter initialValue() {
			return new StringWriter();
		}
	};
	/**
	 * the velocity context
	 */
	private final ThreadLocal<VelocityContext> localVelocityContext = new ThreadLocal<>();
	/**
	 * the most recent rule outcome
	 */
	private final ThreadLocal<EventOutcome> latestOutcome = new ThreadLocal<>();
	/**
	 * Map of previous rule outcomes, keyed by the rule URI string or rule name
	 */
	private final ThreadLocal<Map<String,EventOutcome>> previousOutcomes = new ThreadLocal<Map<String,EventOutcome>>() {
		// Grows through recordOutcome and is emptied only by resetOutcomes.
		@Override
		protected Map<String,EventOutcome> initialValue() {
			return new HashMap<>();
		}
	};
//---------------------------------------------------------------------------------------------------------------------
//	CONSTRUCTORS
//---------------------------------------------------------------------------------------------------------------------
	protected EventProcessingContext(APIClient client, AssetSource assetSource, ModelSource modelSource,
	                                 Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider,
	                                 Function<String, Single<Boolean>> requestConfirmationFunction,
	                                 Function<String, Completable> showMessageFunction,
	                                 Scheduler processingScheduler, Locale locale) {
		this.client = client;
		this.assetSource = assetSource;
		this.modelSource = modelSource;
		this.rulesVelocityHelperFactoryProvider = rulesVelocityHelperFactoryProvider;
		this.requestConfirmationFunction = requestConfirmationFunction;
		this.showMessageFunction = showMessageFunction;
		this.processingScheduler = processingScheduler;
		this.locale = locale;

		// Building the base context is the last step, so the helper receives a context whose
		// fields are all assigned.
		baseVelocityContext = new VelocityContext();
		VelocityHelper.addCommonContextObjects(baseVelocityContext, VelocityScriptUtils.class);
		baseVelocityContext.put("_", rulesVelocityHelperFactoryProvider.get().createHelper(this));
	}
//---------------------------------------------------------------------------------------------------------------------
//	METHODS
//---------------------------------------------------------------------------------------------------------------------
	/**
	 * prepares the context for a new event processing chain, including creating and initializing the velocity context
	 */
	void acquireVelocityContext() {
		// Acquiring again without a release drops the old context and its userData; the new chain
		// starts with empty maps.
		if(localVelocityContext.get() != null) {
			releaseVelocityContext();
		}
		// Chaining lets lookups reach the base helpers while keeping this chain's entries out of
		// the base.
		VelocityContext vcontext = new VelocityContext(baseVelocityContext);
		// userData lasts for the whole chain, while ruleUserData is emptied per rule by
		// clearRuleUserData.
		vcontext.put(CONTEXTKEY_USERDATA, new HashMap<String,Object>());
		vcontext.put(CONTEXTKEY_RULEUSERDATA, new HashMap<String,Object>());
		localVelocityContext.set(vcontext);
	}

	public VelocityContext getVelocityContext() {
		VelocityContext vcontext;
		// This throws when the calling thread never acquired a context, including a thread other
		// than the one that did.
		if((vcontext = localVelocityContext.get()) == null) {
			throw new IllegalStateException("no velocity context exists; one must first be acquired with acquireVelocityContext()");
		}

		// the following have to be set at every access as they're not persisted in the baseContext
		vcontext.put(CONTEXTKEY_LATESTOUTCOME, latestOutcome.get());
		// The live map instance is exposed, so later recordOutcome calls are visible to anything
		// holding it.
		vcontext.put(CONTEXTKEY_PREVIOUSOUTCOMES, previousOutcomes.get());

		return vcontext;
	}

	public StringWriter getVelocityWriter() {
		StringWriter writer = velocityOut.get();
		// Clearing keeps earlier output out of the next read. Only one evaluation per thread may
		// use the writer at a time, because another call wipes its text.
		writer.getBuffer().setLength(0);
		return writer;
	}

	/**
	 * An outcome is stored under the rule's URI string and under its name; a later rule with the
	 * same key replaces it.
	 */
	void recordOutcome(final EventRule rule, final EventOutcome outcome) {
		latestOutcome.set(outcome);
		Map prev = previousOutcomes.get();
		if(rule.uri != null) {
			prev.put(rule.uri.toString(), outcome);
		}
		if(rule.name != null) {
			prev.put(rule.name, outcome);
		}
	}
	/**
	 * releases the velocity context of the current thread; every call to {@link #acquireVelocityContext()} should be matched with
	 * a call to {@link #releaseVelocityContext()}
	 */
	void releaseVelocityContext() {
		// Only the context is removed; outcomes and the writer stay on the thread until
		// resetOutcomes or reuse.
		localVelocityContext.remove();
	}
	/**
	 * clears all of the objects stored under {@link #CONTEXTKEY_RULEUSERDATA}
	 */
	void clearRuleUserData() {
		// Does nothing when no context is acquired; otherwise it relies on the map that
		// acquireVelocityContext put there.
		VelocityContext vcontext;
		if((vcontext = localVelocityContext.get()) != null) {
			((Map<String,Object>)vcontext.get(CONTEXTKEY_RULEUSERDATA)).clear();
		}
	}

	void resetOutcomes() {
		// The map is emptied in place, so contexts already holding it see it empty.
		latestOutcome.set(null);
		previousOutcomes.get().clear();
	}
}
