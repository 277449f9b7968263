/*
 * Mutable holder for one document type. It carries its own Uri and etag plus a second Uri and etag
 * pair for its templates, so the type record and its template list hold separate etags.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;

import java.util.Set;

public class DocumentTypeEntity {

    public Uri uri;
    public String etag;
    public Uri medicalbusiness_uri;
    public Uri defaulttype_uri;

    public String name;
    public String description;
    /**
     * A Set, so each Usage appears at most once; it is null when never assigned, and toString then
     * prints usages=null.
     */
    public Set<IDocumentType.Usage> usages;

    public Uri documenttemplates_uri;

    /**
     * Paired with documenttemplates_uri above and kept apart from the type's own etag.
     */
    public String documenttemplates_etag;


    @Override
    public String toString() {
        return "DocumentTypeEntity{" +
                "uri=" + uri +
                ", etag='" + etag + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", defaulttype_uri=" + defaulttype_uri +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", usages=" + usages +
                ", documenttemplates_uri=" + documenttemplates_uri +
                ", documenttemplates_etag='" + documenttemplates_etag + '\'' +
                '}';
    }
}
