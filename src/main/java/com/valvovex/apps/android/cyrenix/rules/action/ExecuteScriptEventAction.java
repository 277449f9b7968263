/*
 * Registers the common script-execution behaviour as an injectable singleton under the
 * ExecuteScript action type, without changing that behaviour.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExecuteScriptEventAction extends com.valvovex.apps.android.cyrenix.common.rules.action.ExecuteScriptEventAction {

    public static final EventActionType EVENT_ACTION_TYPE = EventActionType.ExecuteScript;

    @Inject
    ExecuteScriptEventAction() {
        super();
    }

}
