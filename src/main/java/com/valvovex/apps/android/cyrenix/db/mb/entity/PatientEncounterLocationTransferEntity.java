/*
 * Records one move of an encounter between locations as a mutable holder. It has a from side and a
 * to side, each made of a department plus three Uri and text location pairs. encounter_uri names
 * the encounter that moved, and transferdate gives the time of the move.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.util.Date;

@SuppressWarnings({"unused"})
public class PatientEncounterLocationTransferEntity {

    public Uri uri;
    public Uri encounter_uri;
    public String client_uuid;
    public Date transferdate;
    public String transferreason;
    public String fromdepartment;
    public Uri fromlocation1_uri;
    public String fromlocationinfo1;
    public Uri fromlocation2_uri;
    public String fromlocationinfo2;
    public Uri fromlocation3_uri;
    public String fromlocationinfo3;
    // The to block mirrors the from block field for field, so a transfer is read by comparing the
    // two sides. Both sides share the shape of the location slots on an encounter.
    public String todepartment;
    public Uri tolocation1_uri;
    public String tolocationinfo1;
    public Uri tolocation2_uri;
    public String tolocationinfo2;
    public Uri tolocation3_uri;
    public String tolocationinfo3;

    @Override
    public String toString() {
        // client_uuid prints without quotes here, so a null shows as client_uuid=null and a value
        // appears bare. The other String fields print in single quotes.
        return "PatientEncounterLocationTransferEntity{" +
                "uri=" + uri +
                ", encounter_uri=" + encounter_uri +
                ", client_uuid=" + client_uuid +
                ", transferdate=" + transferdate +
                ", transferreason='" + transferreason + '\'' +
                ", fromdepartment='" + fromdepartment + '\'' +
                ", fromlocation1_uri=" + fromlocation1_uri +
                ", fromlocationinfo1='" + fromlocationinfo1 + '\'' +
                ", fromlocation2_uri=" + fromlocation2_uri +
                ", fromlocationinfo2='" + fromlocationinfo2 + '\'' +
                ", fromlocation3_uri=" + fromlocation3_uri +
                ", fromlocationinfo3='" + fromlocationinfo3 + '\'' +
                ", todepartment='" + todepartment + '\'' +
                ", tolocation1_uri=" + tolocation1_uri +
                ", tolocationinfo1='" + tolocationinfo1 + '\'' +
                ", tolocation2_uri=" + tolocation2_uri +
                ", tolocationinfo2='" + tolocationinfo2 + '\'' +
                ", tolocation3_uri=" + tolocation3_uri +
                ", tolocationinfo3='" + tolocationinfo3 + '\'' +
                '}';
    }
}
