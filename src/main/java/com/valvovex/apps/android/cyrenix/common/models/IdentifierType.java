/*
 * Maps each supported personal identifier type to its vocabulary URI, and resolves a URI in either
 * full or compact form back to the enum constant.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

public enum IdentifierType {
    SSN("http://cyrenix.com/vocab#IdentifierTypeSSN"),
    Aadhaar("http://cyrenix.com/vocab#IdentifierTypeAadhaar"),
    NDHM_HIDN("http://cyrenix.com/vocab#IdentifierTypeNDHMHealthIDNumber"),
    NDHM_HID("http://cyrenix.com/vocab#IdentifierTypeNDHMHealthID");

    public final String uri;

    IdentifierType(String uri) {
        this.uri = uri;
    }

    /**
     * Always produces the full http form, never the compact one.
     */
    public Uri toUri() {
        return Uri.parse(uri);
    }

    public static IdentifierType fromURI(Uri uri) {
        if (uri == null)
            return null;
        return fromURI(uri.toString());
    }

    /**
     * Accepts the full URI or the compact "cyrenix:" form. Anything else, including a different
     * letter case, returns null instead of throwing.
     */
    public static IdentifierType fromURI(String uri) {
        if (uri == null) {
            return null;
        }
        // The strings repeat each constant's URI instead of reading its uri field, so a changed
        // constant URI must be changed here too. For example, "cyrenix:IdentifierTypeSSN" returns
        // SSN.
        if ("http://cyrenix.com/vocab#IdentifierTypeAadhaar".equals(uri) || "cyrenix:IdentifierTypeAadhaar".equals(uri)) {
            return Aadhaar;
        }
        if ("http://cyrenix.com/vocab#IdentifierTypeSSN".equals(uri) || "cyrenix:IdentifierTypeSSN".equals(uri)) {
            return SSN;
        }
        if ("http://cyrenix.com/vocab#IdentifierTypeNDHMHealthIDNumber".equals(uri) || "cyrenix:IdentifierTypeNDHMHealthIDNumber".equals(uri)) {
            return NDHM_HIDN;
        }
        if ("http://cyrenix.com/vocab#IdentifierTypeNDHMHealthID".equals(uri) || "cyrenix:IdentifierTypeNDHMHealthID".equals(uri)) {
            return NDHM_HID;
        }
        return null;
    }
}
