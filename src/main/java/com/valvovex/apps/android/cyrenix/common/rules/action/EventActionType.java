/*
 * Names each kind of rule action and gives it a URI built from a fixed action-vocabulary prefix
 * plus the constant name. fromUri returns the matching constant, or null for a null or unknown
 * URI.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import android.net.Uri;

public enum EventActionType {
    EvaluateExpression,
    ExecuteScript,
    StopExecution,
    RequestConfirmation,
    LogAction,

    ApplyPreset,

    AddEHREntry,
    UpdateEHREntry,
    AddOrUpdateEHREntry,

    AddPrescriptions,
    UpdatePrescriptions;

    public final Uri uri;

    EventActionType() {
        uri = Uri.parse("http://cyrenix.com/vocab/actions#" + toString());
    }

    public static EventActionType fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        for (EventActionType item: EventActionType.values()) {
            if (item.uri.equals(uri)) {
                return item;
            }
        }

        return null;
    }
}
