/*
 * Maps marital status values to display string resources and vocabulary URIs; it parses either URI
 * form and always produces the full form.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.R;

/**
 * Each status holds a display string resource, the full URI and the compact "cyrenix:" form.
 */
public enum MaritalStatus {

    Single(R.string.maritalstatus_single, "http://cyrenix.com/vocab#MaritalStatusSingle", "cyrenix:MaritalStatusSingle"),
    Married(R.string.maritalstatus_married, "http://cyrenix.com/vocab#MaritalStatusMarried", "cyrenix:MaritalStatusMarried"),
    Divorced(R.string.maritalstatus_divorced, "http://cyrenix.com/vocab#MaritalStatusDivorced", "cyrenix:MaritalStatusDivorced"),
    Widowed(R.string.maritalstatus_widowed, "http://cyrenix.com/vocab#MaritalStatusWidowed", "cyrenix:MaritalStatusWidowed");

    public final int displayNameResId;
    public final String fullUri;
    public final String compactUri;

    public static MaritalStatus fromUri(final Uri uri) {
        if (uri == null) {
            return null;
        }
        return fromUri(uri.toString());
    }

    public static MaritalStatus fromUri(final String uri) {
        if (uri == null) {
            return null;
        }

        // Scans in declaration order and returns the first constant whose full or compact string
        // matches exactly. For example, "cyrenix:MaritalStatusWidowed" returns Widowed, and a
        // difference in letter case returns null.
        for (MaritalStatus status : MaritalStatus.values()) {
            if (status.fullUri.equals(uri) || status.compactUri.equals(uri)) {
                return status;
            }
        }

        return null;
    }

    /**
     * Always returns the full form, so parsing a compact URI and then calling toUri yields the
     * full URI.
     */
    public Uri toUri() {
        return Uri.parse(fullUri);
    }

    private MaritalStatus(int displayNameResId, String fullUri, String compactUri) {
        this.displayNameResId = displayNameResId;
        this.fullUri = fullUri;
        this.compactUri = compactUri;
    }
}
