/*
 * Maps a record's source-system URI to an icon constant and returns null whenever no icon applies.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IModel;

public enum SourceSystemIcon {
    NDHM;

    public static SourceSystemIcon forURI(Uri sourceSystem) {
        if (sourceSystem == null) {
            return null;
        }
        // Matching is exact on the full string, trailing slash included. The first value yields
        // null and only the second yields NDHM. A variant of the second without its slash also
        // yields null.
        if ("http://cyrenix.com/".equals(sourceSystem.toString())) {
            return null;
        }
        if ("http://ndhm.gov.in/".equals(sourceSystem.toString())) {
            return NDHM;
        }

        return null;
    }

    public static SourceSystemIcon forModel(IModel model) {
        if (model == null) {
            return null;
        }
        return forURI(model.getSourceSystem());
    }
}
