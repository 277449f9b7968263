/*
 * Injectable singleton subclass of the common confirmation-request action with no added behaviour;
 * EVENT_ACTION_TYPE links it to EventActionType.RequestConfirmation so it can be matched by type.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RequestConfirmationEventAction extends
		com.valvovex.apps.android.cyrenix.common.rules.action.RequestConfirmationEventAction {

	public static final EventActionType EVENT_ACTION_TYPE = EventActionType.RequestConfirmation;

	@Inject
	RequestConfirmationEventAction() {
	}
}
