/*
 * Declares abstract data-access operations for patient encounters, typed to
 * PatientEncounterEntity. Paging comes as pairs of page and count methods, split by patient within
 * a business or by account, and by whether active encounters are included. A nested EncounterCount
 * carries per-account counts of ended encounters. Other methods set an encounter's end time and
 * notes, find a patient's active encounter, and maintain its appointment and previous-encounter
 * links.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterEntity;

import java.util.Date;
import java.util.List;

public abstract class PatientEncounterDAO extends BaseDAO<PatientEncounterEntity> {

    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);

    public abstract Uri fetchUriForClientUUID(String client_uuid);

    public abstract List<PatientEncounterEntity>fetchForMedicalBusinessHavingLocalURI(Uri medicalbusiness_uri);

    public abstract PatientEncounterEntity fetchForUri(Uri patientencounter_uri);

    public abstract List<PatientEncounterEntity> fetchForUris(List<Uri> patientencounter_uris);

    /**
     * Pairs with pageForPatient below, which leaves out active encounters. Use
     * countForPatientIncludeActive with the IncludeActive pages so the totals agree with the pages
     * shown.
     */
    public abstract Integer countForPatient(Uri medicalbusiness_uri, Uri patient_uri);

    // Fetch encounters for patient without active encounters.
    public abstract List<PatientEncounterEntity> pageForPatient(Uri medicalbusiness_uri, Uri patient_uri, int limit, int offset);

    // Fetch encounters for an account.
    public abstract List<PatientEncounterEntity>pageForPatientAccount(Uri patientaccount_uri, int limit, int offset);
    public abstract Integer countForPatientAccount(Uri patientaccount_uri);

    // Includes active encounters
    public abstract List<PatientEncounterEntity>pageForPatientIncludeActive(Uri medicalbusiness_uri, Uri patient_uri, int limit, int offset);
    public abstract Integer countForPatientIncludeActive(Uri medicalbusiness_uri, Uri patient_uri);

    public abstract List<PatientEncounterEntity>pageForPatientAccountIncludeActive(Uri patientaccount_uri, int limit, int offset);
    public abstract Integer countForPatientAccountIncludeActive(Uri patientaccount_uri);

    /**
     * Row type for countsEndedForPatientAccounts, holding one account URI and its count; toString
     * prints both fields.
     */
    public static class EncounterCount {
        public Uri patientaccount_uri;

        public int count;

        @Override
        public String toString() {
            return "EncounterCount{" +
                    "patientaccount_uri=" + patientaccount_uri +
                    ", count=" + count +
                    '}';
        }
    }

    /**
     * Results are keyed by patientaccount_uri, so callers should match them by that field rather
     * than by their position in the input list.
     */
    public abstract List<EncounterCount> countsEndedForPatientAccounts(List<Uri> input);

    /**
     * Writes the end time and notes in one call. The encounter URI comes last here, while most
     * methods in this class take it first.
     */
    public abstract void updateEndTimeAndNotes(Date endtime, String notes, Uri patientencounter_uri);

    public abstract PatientEncounterEntity fetchActiveForPatient(Uri patient_uri);

    public abstract boolean isActive(Uri patientencounter_uri);

    public abstract void updateAppointmentUri(Uri patientencounter_uri, Uri patientappointment_uri);

    public abstract Uri fetchAppointmentUri(Uri patientencounter_uri);

    /**
     * Clears the appointment link only while it still equals the given appointment URI. This is
     * the encounter-side counterpart of clearScheduledEncounterUriIfEqualTo in
     * PatientAppointmentDAO.
     */
    public abstract void clearAppointmentUriIfEqualTo(Uri patientencounter_uri, Uri patientappointment_uri);

    public abstract Integer countForStartTimeBetween(Uri medicalbusiness_uri, Date startdate, Date enddate);

    /**
     * Results are ordered by start time, and countForStartTimeBetween gives the total for the same
     * business and window.
     */
    public abstract List<PatientEncounterEntity> pageForStartTimeBetweenOrderByStartTime(Uri medicalbusiness_uri, Date startdate, Date enddate, int limit, int offset);

    public abstract boolean existsForUri(Uri localPatientencounter_uri);


    /**
     * The first argument is the encounter being updated and the second is the encounter recorded
     * as its predecessor.
     */
    public abstract void updatePreviousEncounterUri(Uri encounter_uri, Uri previous_uri);
}
