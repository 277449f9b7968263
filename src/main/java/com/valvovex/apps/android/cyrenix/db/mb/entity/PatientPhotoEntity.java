/*
 * Describes one stored patient photo as a mutable record, linked to a business, patient and
 * encounter by Uri. The image is located both through content and thumbnail Uri values and through
 * a File.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.io.File;
import java.util.Date;

@SuppressWarnings({"unused"})
public class PatientPhotoEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri patient_uri;
    public Uri encounter_uri;
    public String description;
    public Date datetaken;
    public Uri content_uri;
    public Uri thumbnail_uri;
    public String filetype;         // jpeg, png, gif, etc
    public File filename;           // full path and filename

    @Override
    public String toString() {
        // filename prints through File.toString, which gives the path as it was built, wrapped in
        // single quotes like the String fields. client_uuid prints unquoted.
        return "PatientPhotoEntity{" +
                "uri=" + uri +
                ", client_uuid=" + client_uuid +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", patient_uri=" + patient_uri +
                ", encounter_uri=" + encounter_uri +
                ", description='" + description + '\'' +
                ", datetaken=" + datetaken +
                ", content_uri=" + content_uri +
                ", thumbnail_uri=" + thumbnail_uri +
                ", filetype='" + filetype + '\'' +
                ", filename='" + filename + '\'' +
                '}';
    }
}
