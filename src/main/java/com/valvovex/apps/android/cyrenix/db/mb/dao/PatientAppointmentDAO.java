/*
 * Declares abstract data-access operations for patient appointments, typed to
 * PatientAppointmentEntity. Single and batch lookups go by appointment URI, account URI or client
 * UUID. Paging queries select by a scheduled time window within a business, optionally narrowed to
 * a principal participant and to the Scheduled status, each with a matching count. The
 * rescheduling block keeps the links between an appointment, its encounter and the appointments it
 * was moved to or from, and its conditional clears drop a link only while it still points at a
 * given URI.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAppointmentEntity;

import java.util.Date;
import java.util.List;

public abstract class PatientAppointmentDAO extends BaseDAO<PatientAppointmentEntity> {

    public abstract PatientAppointmentEntity fetchForUri(Uri patientappointment_uri);
    public abstract List<PatientAppointmentEntity> fetchForUris(List<Uri> patientappointment_uris);
    public abstract Uri fetchUriForClientUUID(String client_uuid);
    public abstract List<PatientAppointmentEntity>  fetchForPatientAccount(Uri patientaccount_uri);
    public abstract List<PatientAppointmentEntity>  fetchForPatientAccountUris(List<Uri> patientaccount_uris);
    public abstract List<PatientAppointmentEntity>  fetchForMedicalBusinessHavingLocalURI(Uri medicalbusiness);
    public abstract boolean existsForUri(Uri patientappointment_uri);

    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);

    // These queries specifically only look at records with the status "Scheduled".
    public abstract List<PatientAppointmentEntity> fetchForPatientAccountWithScheduledStatus(Uri patientaccount_uri);
    /**
     * Batch form of the query above; it takes many account URIs in one call.
     */
    public abstract List<PatientAppointmentEntity> fetchForPatientAccountUrisWithScheduledStatus(List<Uri> patientaccount_uris);

    // Pagination
    public abstract List<PatientAppointmentEntity> fetchForPrincipalParticipantAndScheduledTimeBetween(Uri principalparticipant_uri, Uri medicalbusiness_uri, Date startdate, Date enddate, int limit, int offset);
    /**
     * Count companion of the fetch above, with the same filters minus limit and offset. The
     * participant URI comes before the business URI here, the opposite of the participant queries
     * in PatientAccountDAO.
     */
    public abstract Integer countForPrincipalParticipantAndScheduledTimeBetween(Uri principalparticipant_uri, Uri medicalbusiness_uri, Date startdate, Date enddate);
    public abstract List<PatientAppointmentEntity> fetchForPrincipalParticipantAndScheduledTimeBetweenWithScheduledStatus(Uri principalparticipant_uri, Uri medicalbusiness_uri, Date startdate, Date enddate, int limit, int offset);
    public abstract Integer countForPrincipalParticipantAndScheduledTimeBetweenWithScheduledStatus(Uri principalparticipant_uri, Uri medicalbusiness_uri, Date startdate, Date enddate);

    /**
     * Business-wide form of the window query, with no participant filter; its count sits on the
     * next line.
     */
    public abstract List<PatientAppointmentEntity> fetchForScheduledTimeBetween(Uri medicalbusiness_uri, Date startdate, Date enddate, int limit, int offset);
    public abstract Integer countForScheduledTimeBetween(Uri medicalbusiness_uri, Date startdate, Date enddate);
    public abstract List<PatientAppointmentEntity> fetchForScheduledTimeBetweenWithScheduledStatus(Uri medicalbusiness_uri, Date startdate, Date enddate, int limit, int offset);
    public abstract Integer countForScheduledTimeBetweenWithScheduledStatus(Uri medicalbusiness_uri, Date startdate, Date enddate);

    // Rescheduling
    public abstract void updateScheduledEncounterUri(Uri patientappointment_uri, Uri patientencounter_uri);

    /**
     * Sets the status and the encounter link in one call instead of two separate updates.
     */
    public abstract int updateStatusUriAndScheduledEncounterUri(Uri patientappointment_uri, Uri appointmentstatus_uri, Uri patientencounter_uri);

    /**
     * The cancellation reason comes before the status URI here, while the method above puts the
     * status straight after the appointment URI, so check the argument order when switching
     * between them.
     */
    public abstract int updateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri(Uri patientappointment_uri, String cancellationreason, Uri appointmentstatus_uri,  Uri rescheduledto_appointment_uri);

    /**
     * Each IfEqualTo clear takes the expected current value as its second argument, so a link that
     * has since been pointed elsewhere is left alone.
     */
    public abstract int clearScheduledEncounterUriIfEqualTo(Uri patientappointment_uri, Uri patientencounter_uri);
    public abstract int clearRescheduledToUriIfEqualTo(Uri patientappointment_uri, Uri patientappointment_uri2);
    public abstract int clearRescheduledFromUriIfEqualTo(Uri patientappointment_uri, Uri patientappointment_uri2);

    /**
     * These three setters return void, unlike the combined status updates above, which return an
     * int.
     */
    public abstract void updateEncounterUri(Uri patientappointment_uri, Uri patientencounter_uri);
    public abstract void updateRescheduledToAppointmentUri(Uri patientappointment_uri, Uri rescheduledtoappointment);
    public abstract void updateRescheduledFromAppointmentUri(Uri patientappointment_uri, Uri rescheduledfromappointment);

    /**
     * Only the rescheduled-from link has a reader here; this class declares no matching fetch for
     * the rescheduled-to link.
     */
    public abstract Uri fetchRescheduledFromUriForUri(Uri patientappointment_uri);
}
