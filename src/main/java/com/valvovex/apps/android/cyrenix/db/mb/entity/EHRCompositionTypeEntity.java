/*
 * Mutable holder for one EHR composition type. It holds the type's Uri, a client uuid, owning
 * business and category Uris, two default Uris, and a name and description.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

public class EHRCompositionTypeEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri category_uri;
    public Uri defaulttype_uri;
    public Uri defaultentrycategory_uri;

    public String name;
    public String description;

    @Override
    public String toString() {
        // Every Uri is printed inside quotes here, so a null Uri prints as uri='null'.
        return "EHRCompositionTypeEntity{" +
                "uri='" + uri + '\'' +
                ", client_uuid=" + client_uuid +
                ", medicalbusiness_uri='" + medicalbusiness_uri + '\'' +
                ", category_uri='" + category_uri + '\'' +
                ", defaulttype_uri='" + defaulttype_uri + '\'' +
                ", defaultentrycategory_uri='" + defaultentrycategory_uri + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
