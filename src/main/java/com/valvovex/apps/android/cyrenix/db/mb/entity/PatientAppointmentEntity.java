/*
 * Holds one appointment row as a mutable record with public fields and no constructor, so each
 * field stays null until the code that fills it assigns it. Links to other records are Uri values,
 * free text is String, and toString is the only behaviour, printing the fields in declaration
 * order.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;

import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings({"unused"})
public class PatientAppointmentEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri principalmedicalparticipant_uri;
    public Uri patientaccount_uri;
    public Uri patientencounter_uri;
    public Uri scheduledencounter_uri;
    public Uri encountertype_uri;
    public String method;
    public String source;
    public Date scheduledtime;
    // Read together with durationuomcode, since the amount alone has no unit. A BigDecimal keeps
    // its scale, so 30 and 30.0 stay distinct and print as written. Nothing here checks that the
    // unit is set when the amount is.
    public BigDecimal duration;
    public UnitCode durationuomcode;  // duration unit of measure code
    public Uri status_uri;
    public String department;
    public String referredbyname;
    // First of three Uri and text location pairs. Slots 2 and 3 have the same shape, and nothing
    // here requires them to be filled in order.
    public Uri location1_uri;
    public String locationinfo1;
    public Uri location2_uri;
    public String locationinfo2;
    public Uri location3_uri;
    public String locationinfo3;
    public String scheduledreason;
    public String canceledreason;
    public String notes;
    // The from and to links are separate fields, and nothing in this class keeps them consistent
    // with the record at the other end.
    public Uri rescheduledfromappointment_uri;
    public Uri rescheduledtoappointment_uri;

    @Override
    public String toString() {
        // Plain concatenation means a null object field prints as null, and a null String field
        // prints as 'null' in quotes, which looks the same as the literal text null. scheduledtime
        // goes through Date.toString, which renders it in the device's default time zone.
        return "PatientAppointmentEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", principalmedicalparticipant_uri=" + principalmedicalparticipant_uri +
                ", patientaccount_uri=" + patientaccount_uri +
                ", patientencounter_uri=" + patientencounter_uri +
                ", scheduledencounter_uri=" + scheduledencounter_uri +
                ", encountertype_uri=" + encountertype_uri +
                ", method='" + method + '\'' +
                ", source='" + source + '\'' +
                ", scheduledtime=" + scheduledtime +
                ", duration='" + duration + '\'' +
                ", durationuomcode=" + durationuomcode +
                ", status_uri=" + status_uri +
                ", department='" + department + '\'' +
                ", referredbyname='" + referredbyname + '\'' +
                ", location1_uri=" + location1_uri +
                ", locationinfo1='" + locationinfo1 + '\'' +
                ", location2_uri=" + location2_uri +
                ", locationinfo2='" + locationinfo2 + '\'' +
                ", location3_uri=" + location3_uri +
                ", locationinfo3='" + locationinfo3 + '\'' +
                ", scheduledreason='" + scheduledreason + '\'' +
                ", canceledreason='" + canceledreason + '\'' +
                ", notes='" + notes + '\'' +
                ", rescheduledfromappointment_uri=" + rescheduledfromappointment_uri +
                ", rescheduledtoappointment_uri=" + rescheduledtoappointment_uri +
                '}';
    }

}
