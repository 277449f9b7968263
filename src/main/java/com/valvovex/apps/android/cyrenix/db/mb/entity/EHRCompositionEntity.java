/*
 * Mutable holder for one EHR composition with a toString for logging. It holds the composition's
 * Uri, a client uuid String, business, patient, category and type Uris, and a name and
 * description.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class EHRCompositionEntity {

    public Uri uri;
    /**
     * Held as a String beside the Uri; toString prints it without quotes, unlike name and
     * description.
     */
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri patient_uri;
    public Uri category_uri;
    public Uri type_uri;

    public String name;
    public String description;

    @Override
    public String toString() {
        return "EHRCompositionEntity{" +
                "uri=" + uri +
                ", client_uuid=" + client_uuid +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", patient_uri=" + patient_uri +
                ", category_uri=" + category_uri +
                ", type_uri=" + type_uri +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
