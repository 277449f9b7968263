/*
 * Mutable holder for one patient account at a business. It holds Uri and client uuid, patient and
 * active encounter Uris, an active flag, two record numbers, a creation date and three etags.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

public class PatientAccountEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri patient_uri;
    public Uri activeencounter_uri;

    /**
     * Boxed Boolean, so active can be null as well as true or false; unboxing a null value throws
     * NullPointerException.
     */
    public Boolean active;

    /**
     * The two record numbers are kept as separate Strings, and nothing here checks either one.
     */
    public String recordnumber;
    public String ipdrecordnumber;

    public Date createdate;

    /**
     * Separate etags for the account's EHR, documents and invoices let each one be tracked on its
     * own.
     */
    public String ehr_etag;
    public String documents_etag;
    public String invoices_etag;


    @Override
    public String toString() {
        return "PatientAccountEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", patient_uri=" + patient_uri +
                ", activeencounter_uri=" + activeencounter_uri +
                ", active=" + active +
                ", recordnumber='" + recordnumber + '\'' +
                ", ipdrecordnumber='" + ipdrecordnumber + '\'' +
                ", createdate=" + createdate +
                ", ehr_etag='" + ehr_etag + '\'' +
                ", documents_etag='" + documents_etag + '\'' +
                ", invoices_etag='" + invoices_etag + '\'' +
                '}';
    }
}
