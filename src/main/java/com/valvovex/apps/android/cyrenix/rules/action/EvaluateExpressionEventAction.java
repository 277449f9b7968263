/*
 * Registers the expression-evaluation behaviour from the common package as an injectable singleton
 * under the EvaluateExpression action type, without changing that behaviour.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.common.rules.action.EventActionType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EvaluateExpressionEventAction extends com.valvovex.apps.android.cyrenix.common.rules.action.EvaluateExpressionEventAction {

    public static final EventActionType EVENT_ACTION_TYPE = EventActionType.EvaluateExpression;

    @Inject
    EvaluateExpressionEventAction() {
        super();
    }

}
