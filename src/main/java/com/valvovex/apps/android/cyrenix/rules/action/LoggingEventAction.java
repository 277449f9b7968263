/*
 * Injectable subclass of the common logging action that adds no behaviour of its own; its
 * EVENT_ACTION_TYPE constant links the class to EventActionType.LogAction.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoggingEventAction extends
		com.valvovex.apps.android.cyrenix.common.rules.action.LoggingEventAction {

	public static final EventActionType EVENT_ACTION_TYPE = EventActionType.LogAction;

	@Inject
	LoggingEventAction() {
	}
}
