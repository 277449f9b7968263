package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

/**
 * Interface for enum value that map to URI's
 */

public interface URIEnumerationValue {

    /**
     * Returns the compact URI form; getFullUri gives the full form.
     */
    Uri getCompactUri();

    Uri getFullUri();
}
