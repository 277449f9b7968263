/*
 * Builds EventRuleProcessor instances that all read one action registry held by the factory.
 * Subclasses implement createProcessor and fill the registry through the protected register
 * methods. createEventRuleProcessorInstance passes the sources and velocity helper provider
 * through Utils.defaultValue with empty or default fallbacks. cloneProcessorWithModelSource
 * rebuilds a processor from another processor's settings with a different model source.
 */
package com.valvovex.apps.android.cyrenix.common.rules.execution;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventAction;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.DefaultRulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.ModelSource;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;

public abstract class EventRuleProcessorFactory {

    /**
     * Fallback provider; each get call returns a new DefaultRulesVelocityHelperFactory.
     */
    private final static javax.inject.Provider<RulesVelocityHelperFactory> defaultRulesVelocityHelperFactoryProvider = new javax.inject.Provider<RulesVelocityHelperFactory>() {

        @Override
        public RulesVelocityHelperFactory get()
        {
            return new DefaultRulesVelocityHelperFactory();
        }
    };

    /**
     * Processors get a read-only view of this map rather than a copy, so actions registered after
     * a processor is built still reach it.
     */
    private final Map<EventActionType, EventAction> eventActionRegistry = new HashMap<EventActionType, EventAction>();

    public EventRuleProcessor cloneProcessorWithModelSource(EventRuleProcessor processor, ModelSource modelSource) {
        // Collaborators come from the source processor's context, but the registry comes from this
        // factory's map, and the clone is built with a fresh context.
        EventRuleProcessor clone = createEventRuleProcessorInstance(processor.ruleSource,
                processor.context.client,
                processor.context.assetSource,
                modelSource,
                processor.context.rulesVelocityHelperFactoryProvider,
                processor.context.requestConfirmationFunction,
                processor.context.showMessageFunction,
                processor.context.processingScheduler,
                processor.context.locale);
        return clone;
    }

    public abstract EventRuleProcessor createProcessor();

    protected EventRuleProcessor createEventRuleProcessorInstance(EventRuleSource ruleSource, APIClient client, AssetSource assetSource, ModelSource modelSource,
                                                                  Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider,
                                                                  Function<String, Single<Boolean>> requestConfirmationFunction,
                                                                  Function<String, Completable> showMessageFunction,
                                                                  Scheduler processingScheduler,
                                                                  Locale locale)
    {
        // Rule, asset and model sources and the helper provider go through Utils.defaultValue with
        // EMPTYINSTANCE or default fallbacks; the client, callbacks, scheduler and locale are
        // passed as given.
        return new EventRuleProcessor(Collections.unmodifiableMap(eventActionRegistry), Utils.defaultValue(ruleSource, EventRuleSource.EMPTYINSTANCE),
                client,
                Utils.defaultValue(assetSource, AssetSource.EMPTYINSTANCE),
                Utils.defaultValue(modelSource, ModelSource.EMPTYINSTANCE),
                Utils.defaultValue(rulesVelocityHelperFactoryProvider, defaultRulesVelocityHelperFactoryProvider),
                requestConfirmationFunction, showMessageFunction, processingScheduler, locale, this);
    }

    protected void registerEventAction(EventActionType type, EventAction action) {
        // Replaces any action already registered for the same type.
        eventActionRegistry.put(type, action);
    }

    protected void registerEventActions(Map<EventActionType, EventAction> map) {
        // Entries in the given map replace existing ones of the same type.
        eventActionRegistry.putAll(map);
    }
}
