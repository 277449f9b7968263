/*
 * Names what to do when a rule's action fails; fromUri returns null for a null or unknown URI.
 */
package com.valvovex.apps.android.cyrenix.common.rules.action;

import android.net.Uri;

public enum OnFailActionType {
    StopExecution,
    Ignore,
    Alert,
    Confirm;

    public final Uri uri;

    OnFailActionType() {
        // The OnFail infix keeps these URIs apart from EventActionType's, so
        // OnFailActionType.StopExecution and EventActionType.StopExecution never compare equal.
        uri = Uri.parse("http://cyrenix.com/vocab/actions#OnFail" + toString());
    }

    public static OnFailActionType fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        for (OnFailActionType item: OnFailActionType.values()) {
            if (item.uri.equals(uri)) {
                return item;
            }
        }

        return null;
    }
}
