/*
 * Default helper factory: each createHelper call builds a new RulesVelocityHelper for the given
 * context with a newly constructed APIClientImpl, not the context's client.
 */
package com.valvovex.apps.android.cyrenix.common.rules.helpers;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;
import com.valvovex.client.rest.impl.APIClientImpl;

public class DefaultRulesVelocityHelperFactory implements RulesVelocityHelperFactory {

    public DefaultRulesVelocityHelperFactory() {}

    @Override
    public RulesVelocityHelper createHelper(EventProcessingContext context) {
        return new RulesVelocityHelper(context, new APIClientImpl());
    }
}
