/*
 * Mutable holder for one EHR composition entry. It carries Uris for the entry itself and for its
 * composition, business, author, patient, encounter and category, plus an entry date, a version
 * flag and content text.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

public class EHRCompositionEntryEntity {

    public Uri uri;
    public String client_uuid;
    public Uri composition_uri;
    public Uri medicalbusiness_uri;
    public Uri author_uri;
    public Uri patient_uri;
    public Uri encounter_uri;
    public Uri category_uri;
    /**
     * Boxed Boolean with three states: true, false, or null when never set. A test such as if
     * (currentversion) throws NullPointerException on null.
     */
    public Boolean currentversion;
    public Date entrydate;

    /**
     * Content is one String; this class does not define its format.
     */
    public String content;


    @Override
    public String toString() {
        return "EHRCompositionEntryEntity{" +
                "uri=" + uri +
                ", client_uuid=" + client_uuid +
                ", composition_uri=" + composition_uri +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", author_uri=" + author_uri +
                ", patient_uri=" + patient_uri +
                ", encounter_uri=" + encounter_uri +
                ", category_uri=" + category_uri +
                ", currentversion=" + currentversion +
                ", entrydate=" + entrydate +
                ", content='" + content + '\'' +
                '}';
    }
}
