/*
 * Singleton holder for the API client, the event-rule processor scheduler and the event action
 * registry, which EventRuleProcessorFactoryBase reads through package-private fields.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.rules.action.EventActionRegistry;
import com.valvovex.client.rest.APIClient;

import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton public class EventRuleProcessorFactoryHelper {

    //region Fields
    final APIClient client;
    /**
     * Injected under the EventRuleProcessorScheduler name, so only that named Scheduler binding is
     * used.
     */
    final Scheduler processorScheduler;
    final EventActionRegistry actionRegistry;
    //endregion Fields

    //region Constructors
    @Inject EventRuleProcessorFactoryHelper(
            CyreNixApplication app,
            @Named("EventRuleProcessorScheduler") Scheduler processorScheduler,
            EventActionRegistry actionRegistry
    ) {
        // The client is read from the application once, at construction, and kept for the helper's
        // lifetime.
        this.client = app.getAPIClient();
        this.processorScheduler = processorScheduler;
        this.actionRegistry = actionRegistry;
    }
    //endregion Constructors

}
