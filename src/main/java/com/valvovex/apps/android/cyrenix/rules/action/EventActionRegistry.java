/*
 * Maps each EventActionType to the action object that handles it, filling the map once in the
 * injected constructor from the nine actions Dagger supplies. Callers read the map through
 * getRegistry to look up the action for a type. It also defines the keys under which actions store
 * saved prescriptions and EHR entries on an event outcome.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventAction;
import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EventActionRegistry {

    /**
     * Key under which ApplyPresetEventAction adds each prescription it creates.
     */
    public static final String EVENTOUTCOMEKEY_PRESCRIPTIONS = "EVENTOUTCOMEKEY_PRESCRIPTIONS";
    /**
     * Key for saved EHR entry lists, written by both ApplyPresetEventAction and the script entry
     * actions.
     */
    public static final String EVENTOUTCOMEKEY_LISTOFEHRENTRIES = "EVENTOUTCOMEKEY_LISTOFEHRENTRIES";


    /**
     * Keyed by type: if two actions declared the same type, the later put would silently replace
     * the earlier one.
     */
    private final Map<EventActionType, EventAction> registry = new HashMap<>();

    @Inject
    EventActionRegistry(final AddEHRCompositionEntryEventAction addEHRAction,
                        final AddOrUpdateEHRCompositionEntryEventAction addOrUpdateEHRAction,
                        final ApplyPresetEventAction applyPresetAction,
                        final EvaluateExpressionEventAction evaluateExpressionAction,
                        final ExecuteScriptEventAction executeScriptAction,
                        final LoggingEventAction loggingAction,
                        final StopExecutionScriptEventAction stopExecutionScriptAction,
                        final RequestConfirmationEventAction requestConfirmationAction,
                        final UpdateEHRCompositionEntryEventAction updateEHRAction) {
        registry.put(AddEHRCompositionEntryEventAction.EVENT_ACTION_TYPE, addEHRAction);
        registry.put(AddOrUpdateEHRCompositionEntryEventAction.EVENT_ACTION_TYPE, addOrUpdateEHRAction);
        registry.put(ApplyPresetEventAction.EVENT_ACTION_TYPE, applyPresetAction);
        registry.put(EvaluateExpressionEventAction.EVENT_ACTION_TYPE, evaluateExpressionAction);
        registry.put(ExecuteScriptEventAction.EVENT_ACTION_TYPE, executeScriptAction);
        registry.put(LoggingEventAction.EVENT_ACTION_TYPE, loggingAction);
        registry.put(RequestConfirmationEventAction.EVENT_ACTION_TYPE, requestConfirmationAction);
        registry.put(StopExecutionScriptEventAction.EVENT_ACTION_TYPE, stopExecutionScriptAction);
        registry.put(UpdateEHRCompositionEntryEventAction.EVENT_ACTION_TYPE, updateEHRAction);
    }

    /**
     * Returns a read-only view, so callers can neither register nor remove actions; lookups of
     * unregistered types return null.
     */
    public Map<EventActionType, EventAction> getRegistry() {
        return Collections.unmodifiableMap(registry);
    }

}
