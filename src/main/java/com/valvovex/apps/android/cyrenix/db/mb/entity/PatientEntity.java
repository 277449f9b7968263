/*
 * Holds a patient's identity record as public fields that start null. It contains a main person id
 * with a Uri for its id type, an account link, and up to five more id and type pairs. toString
 * prints the fields in declaration order.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

@SuppressWarnings({"unused"})
public class PatientEntity {

    public Uri uri;
    public String client_uuid;
    // The id is text and its kind sits in the paired types Uri. The numbered pairs 1 to 5 follow
    // the same rule and can be filled in any order, because nothing here packs or validates them.
    public String personid;
    public Uri personidtypes_uri;
    public Uri account_uri;
    public String additionalpersonid1;
    public Uri additionalpersonidtypes1_uri;
    public String additionalpersonid2;
    public Uri additionalpersonidtypes2_uri;
    public String additionalpersonid3;
    public Uri additionalpersonidtypes3_uri;
    public String additionalpersonid4;
    public Uri additionalpersonidtypes4_uri;
    public String additionalpersonid5;
    public Uri additionalpersonidtypes5_uri;

    @Override
    public String toString() {
        return "PatientEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", personid='" + personid + '\'' +
                ", personidtypes_uri=" + personidtypes_uri +
                ", account_uri=" + account_uri +
                ", additionalpersonid1='" + additionalpersonid1 + '\'' +
                ", additionalpersonidtypes1_uri=" + additionalpersonidtypes1_uri +
                ", additionalpersonid2='" + additionalpersonid2 + '\'' +
                ", additionalpersonidtypes2_uri=" + additionalpersonidtypes2_uri +
                ", additionalpersonid3='" + additionalpersonid3 + '\'' +
                ", additionalpersonidtypes3_uri=" + additionalpersonidtypes3_uri +
                ", additionalpersonid4='" + additionalpersonid4 + '\'' +
                ", additionalpersonidtypes4_uri=" + additionalpersonidtypes4_uri +
                ", additionalpersonid5='" + additionalpersonid5 + '\'' +
                ", additionalpersonidtypes5_uri=" + additionalpersonidtypes5_uri +
                '}';
    }

}
