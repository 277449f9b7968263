/*
 * Mutable record of one document gallery asset, all as public fields with no validation:
 * identifiers, an etag, descriptive text, ordering, media details, dates and a language list.
 * Equality is by identity only, and toString prints the fields for logging.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;

import java.util.Date;

public class DocumentGalleryAssetEntity {

    public Uri uri;
    public String etag;
    public Uri medicalbusiness_uri;

    public IGalleryAsset.Type type;

    public Uri alloweddocumenttype_uri;


    public String name;
    public String description;
    /**
     * Boxed, so an unset sequence is null; unboxing it into an int throws NullPointerException.
     */
    public Integer sequence;

    public String mediatype;
    public Uri contenturi;
    /**
     * Primitive, so a freshly built entity reads as inactive (false) until set.
     */
    public boolean active;
    public Date createdate;
    public Date publishdate;
    public Date lastupdatedate;

    /**
     * Languages are held in one String rather than a collection; this class does not fix its
     * format.
     */
    public String availablelanguages;


    @Override
    public String toString() {
        // contenturi is printed inside single quotes like the strings, while the other Uri fields
        // are not.
        return "DocumentGalleryAssetEntity{" +
                "uri=" + uri +
                ", etag='" + etag + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", type=" + type +
                ", alloweddocumenttype_uri=" + alloweddocumenttype_uri +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", sequence=" + sequence +
                ", mediatype='" + mediatype + '\'' +
                ", contenturi='" + contenturi + '\'' +
                ", active=" + active +
                ", createdate=" + createdate +
                ", publishdate=" + publishdate +
                ", lastupdatedate=" + lastupdatedate +
                ", availablelanguages=" + availablelanguages +
                '}';
    }
}
