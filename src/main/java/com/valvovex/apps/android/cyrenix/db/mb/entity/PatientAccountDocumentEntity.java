/*
 * Mutable holder for one document in a patient account. It holds the document's Uri and client
 * uuid, date, name, description, media type and content Uri, plus Uris for its account, type,
 * template and encounter, and a local File.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.io.File;
import java.util.Date;

public class PatientAccountDocumentEntity {

    public Uri uri;
    public String client_uuid;
    public Date documentdate;
    public String name;
    public String description;
    public String mediatype;
    /**
     * content_uri is a Uri, while datafile below is a local File; the two are held separately.
     */
    public Uri content_uri;

    public Uri patientaccount_uri;
    public Uri documenttype_uri;
    public Uri documenttemplate_uri;
    public Uri encounter_uri;

    /**
     * Held by reference; this class does not create, read or delete the file.
     */
    public File datafile;


    @Override
    public String toString() {
        return "PatientAccountDocumentEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", documentdate=" + documentdate +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", mediatype='" + mediatype + '\'' +
                ", content_uri=" + content_uri +
                ", patientaccount_uri=" + patientaccount_uri +
                ", documenttype_uri=" + documenttype_uri +
                ", documenttemplate_uri=" + documenttemplate_uri +
                ", encounter_uri=" + encounter_uri +
                ", datafile=" + datafile +
                '}';
    }
}
