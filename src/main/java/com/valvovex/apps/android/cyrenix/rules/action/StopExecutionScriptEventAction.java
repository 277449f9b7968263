/*
 * Injectable singleton subclass of the common stop-execution action with no added behaviour;
 * EVENT_ACTION_TYPE links it to EventActionType.StopExecution for lookup by type.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StopExecutionScriptEventAction extends
		com.valvovex.apps.android.cyrenix.common.rules.action.StopExecutionScriptEventAction {

	public static final EventActionType EVENT_ACTION_TYPE = EventActionType.StopExecution;

	@Inject
	StopExecutionScriptEventAction() {
	}
}
