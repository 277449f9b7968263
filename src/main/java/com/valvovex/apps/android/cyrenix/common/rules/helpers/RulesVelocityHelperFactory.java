/*
 * Lets callers create a RulesVelocityHelper bound to a given event processing context.
 */
package com.valvovex.apps.android.cyrenix.common.rules.helpers;

import com.valvovex.apps.android.cyrenix.common.rules.execution.EventProcessingContext;

public interface RulesVelocityHelperFactory {

    RulesVelocityHelper createHelper(final EventProcessingContext context);
}
