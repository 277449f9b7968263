/*
 * Holds the header of one prescription as a mutable record, mostly as Uri values. It records who
 * wrote it, for which patient account and encounter, the pharmacy, status and usage references,
 * the date written and a link to a document.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

@SuppressWarnings({"unused"})
public class PrescriptionEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri prescriber_uri;
    public Uri patientaccount_uri;
    public Uri encounter_uri;
    public Uri pharmacy_uri;
    public Uri status_uri;
    public Uri usage_uri;
    // Apart from client_uuid, this is the only field that is not a Uri. In toString it prints
    // through Date.toString in the default time zone.
    public Date datewritten;
    public Uri document_uri;

    @Override
    public String toString() {
        return "PrescriptionEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", prescriber_uri=" + prescriber_uri +
                ", patientaccount_uri=" + patientaccount_uri +
                ", encounter_uri=" + encounter_uri +
                ", pharmacy_uri=" + pharmacy_uri +
                ", status_uri=" + status_uri +
                ", usage_uri=" + usage_uri +
                ", datewritten=" + datewritten +
                ", document_uri=" + document_uri +
                '}';
    }
}
