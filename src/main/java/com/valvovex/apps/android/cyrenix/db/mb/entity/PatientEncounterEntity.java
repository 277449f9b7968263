/*
 * Holds one patient encounter row as a mutable record whose public fields start as null. Related
 * records, such as the appointment and the previous encounter, are referenced as Uri values, and
 * toString renders the fields as one line of text.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

@SuppressWarnings({"unused"})
public class PatientEncounterEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri principalmedicalparticipant_uri;
    public Uri patientaccount_uri;
    public Uri appointment_uri;
    public Uri encountertype_uri;
    public Uri previousencounter_uri;
    // starttime and endtime are independent Date fields. Nothing here requires endtime to be set
    // or to come after starttime.
    public Date starttime;
    public Date endtime;
    public String department;
    public String encounterreason;
    public String startnotes;
    public String endnotes;
    // Same three Uri and text location pairs as the appointment record, with matching types, so
    // values can be copied slot by slot.
    public Uri location1_uri;
    public String locationinfo1;
    public Uri location2_uri;
    public String locationinfo2;
    public Uri location3_uri;
    public String locationinfo3;
    public String referredbyname;
    public String broughtbyname;

    @Override
    public String toString() {
        // Plain concatenation means null fields print as null and quoted String fields as 'null'.
        // Both Date fields print in the device's default time zone.
        return "PatientEncounterEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", principalmedicalparticipant_uri=" + principalmedicalparticipant_uri +
                ", patientaccount_uri=" + patientaccount_uri +
                ", appointment_uri=" + appointment_uri +
                ", encountertype_uri=" + encountertype_uri +
                ", previousencounter_uri=" + previousencounter_uri +
                ", starttime=" + starttime +
                ", endtime=" + endtime +
                ", department='" + department + '\'' +
                ", encounterreason='" + encounterreason + '\'' +
                ", startnotes='" + startnotes + '\'' +
                ", endnotes='" + endnotes + '\'' +
                ", location1_uri=" + location1_uri +
                ", locationinfo1='" + locationinfo1 + '\'' +
                ", location2_uri=" + location2_uri +
                ", locationinfo2='" + locationinfo2 + '\'' +
                ", location3_uri=" + location3_uri +
                ", locationinfo3='" + locationinfo3 + '\'' +
                ", referredbyname='" + referredbyname + '\'' +
                ", broughtbyname='" + broughtbyname + '\'' +
                '}';
    }

}
