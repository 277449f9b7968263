/*
 * Concrete EventRuleProcessorFactory that keeps the rule, asset and model sources plus two
 * callbacks, and hands them to every processor it creates, together with the shared API client and
 * scheduler from an EventRuleProcessorFactoryHelper. Event actions are registered once, while the
 * factory is built, from the helper's action registry. After that, createProcessor builds
 * processors on demand, and each one receives the same set of dependencies.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessor;
import com.valvovex.apps.android.cyrenix.common.rules.execution.EventRuleProcessorFactory;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.common.rules.source.AssetSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.EventRuleSource;
import com.valvovex.apps.android.cyrenix.common.rules.source.ModelSource;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Locale;

import javax.inject.Provider;

public class EventRuleProcessorFactoryBase extends EventRuleProcessorFactory {

    //region Fields
    private final EventRuleProcessorFactoryHelper helper;
    private final EventRuleSource eventRuleSource;
    private final AssetSource assetSource;
    private final ModelSource modelSource;
    private final Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider;
    /**
     * Maps a prompt string to a Single<Boolean>; it is stored and forwarded to processors without
     * being called here.
     */
    private final Function<String, Single<Boolean>> requestConfirmationFunction;
    private final Function<String, Completable> showMessageFunction;
    private final Locale locale;
    //endregion Fields

    //region Constructors
    public EventRuleProcessorFactoryBase(
            EventRuleProcessorFactoryHelper helper,
            EventRuleSource eventRuleSource,
            AssetSource assetSource,
            ModelSource modelSource,
            Provider<RulesVelocityHelperFactory> rulesVelocityHelperFactoryProvider,
            Function<String, Single<Boolean>> requestConfirmationFunction,
            Function<String, Completable> showMessageFunction,
            Locale locale
    ) {
       this.helper = helper;
       this.eventRuleSource = eventRuleSource;
       this.assetSource = assetSource;
       this.modelSource = modelSource;
       this.rulesVelocityHelperFactoryProvider = rulesVelocityHelperFactoryProvider;
       this.requestConfirmationFunction = requestConfirmationFunction;
       this.showMessageFunction = showMessageFunction;
       this.locale = locale;

       // Runs after every field is assigned, so the registration step sees a fully populated
       // instance. It reads the helper's registry once per factory instance.
       this.registerEventActions(helper.actionRegistry.getRegistry());
    }
    //endregion Constructors

    //region EventRuleProcessorFactory Implementation
    @Override
    public EventRuleProcessor createProcessor() {
        // The velocity helper factory is passed as a Provider and is not resolved here. The client
        // and scheduler come from the shared helper rather than from this class's own fields.
        return createEventRuleProcessorInstance(
                this.eventRuleSource,
                this.helper.client,
                this.assetSource,
                this.modelSource,
                this.rulesVelocityHelperFactoryProvider,
                this.requestConfirmationFunction,
                this.showMessageFunction,
                this.helper.processorScheduler,
                this.locale
        );
    }
    //endregion EventRuleProcessorFactory Implementation

}
