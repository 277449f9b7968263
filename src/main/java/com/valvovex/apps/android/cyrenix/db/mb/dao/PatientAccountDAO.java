/*
 * Declares the data-access contract for patient account records, typed to PatientAccountEntity
 * through BaseDAO, with every operation left abstract for a subclass to implement. Accounts are
 * found by URI, by record number within a medical business, by client UUID, or in batches by
 * appointment, encounter or invoice URIs. Updaters rewrite an account's URI, record number, active
 * encounter link and three separate ETag values. A nested result class carries invoice balances
 * per account. The pagination block mostly pairs a count query with a page query on the same
 * filter, so a caller can size a list first and then step through it with limit and offset.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountEntity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class PatientAccountDAO extends BaseDAO<PatientAccountEntity> {

    /**
     * Record-number lookups take the business URI as a second key, so callers must supply both to
     * check or fetch an account by its record number.
     */
    public abstract boolean existsForRecordNumber(String recordnumber, Uri medicalbusiness_uri);

    public abstract PatientAccountEntity fetchForRecordNumber(String recordnumber, Uri medicalbusiness_uri);

    public abstract int updateRecordNumber(Uri patientaccount_uri, String recordnumber);

    public abstract String fetchRecordNumberForMostRecentlyCreatedPatientAccount(Uri medicalbusiness_uri);

    public abstract List<PatientAccountEntity>fetchForMedicalBusinessHavingLocalURI(Uri medicalbusiness_uri);

    public abstract Uri fetchMedicalBusinessUriForUri(Uri patientaccount_uri);

    /**
     * The replacement URI is passed as a String while the old one is a Uri, and the business URI
     * travels with them; the same three-argument shape appears on every sibling DAO here.
     */
    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);

    /**
     * The client UUID gives a key that does not depend on the stored URI value, which updateUri
     * can change.
     */
    public abstract Uri fetchUriForClientUUID(String client_uuid);

    public abstract Uri fetchMedicalBusinessUriForPatientUri(Uri patient_uri);

    public abstract List<PatientAccountEntity> fetchForAppointmentUris(List<Uri> appointment_uris);

    public abstract List<PatientAccountEntity> fetchForEncounterUris(List<Uri> encounter_uris);

    public abstract List<PatientAccountEntity> fetchForInvoiceUris(List<Uri> invoice_uris);

    public abstract PatientAccountEntity fetchForUri(Uri patientaccount_uri);

    public abstract void updateActiveEncounterUri(Uri patientaccount_uri, Uri encounter_uri);

    public abstract void clearActiveEncounterUri(Uri patientaccount_uri);

    /**
     * Three ETags are kept per account, one each for EHR, invoices and documents. Only the EHR
     * pair also takes the business URI, so its read and write should be given the same business
     * URI.
     */
    public abstract String fetchETagForEHR(Uri patientaccount_uri, Uri medicalbusiness_uri);

    public abstract String fetchETagForInvoices(Uri patientaccount_uri);

    public abstract String fetchETagForDocuments(Uri patientaccount_uri);

    /**
     * The new ETag comes first here, before the account URI, which is the reverse of how the fetch
     * counterparts start.
     */
    public abstract int updateETagForEHR(String etag, Uri patientaccount_uri, Uri medicalbusiness_uri);

    public abstract int updateETagForInvoices(String etag, Uri patientaccount_uri);

    public abstract int updateETagForDocuments(String etag, Uri patientaccount_uri);

    // Invoice Balance
    public static class InvoiceBalanceResult {

        /**
         * Account this balance belongs to, which lets callers match a result back to one of the
         * URIs they passed in.
         */
        public Uri accounturi;

        /**
         * BigDecimal keeps the amount exact instead of using binary floating point; the amount
         * only has meaning together with currency.
         */
        public BigDecimal invoicebalance;

        public String currency;
    }

    /**
     * Each result names its own account, so callers should match results by accounturi rather than
     * by their position in the input list.
     */
    public abstract List<InvoiceBalanceResult> fetchInvoiceBalancesByAccountUris(List<Uri> input);

    // Pagination
    public abstract Integer countRecentlySeen(Uri medicalbusiness_uri);

    public abstract Integer countWithActiveEncounters(Uri medicalbusiness_uri);

    public abstract Integer countWithActiveEncounterType(Uri medicalbusiness_uri, Uri encountertype_uri);

    public abstract Integer countWithoutActiveEncounterType(Uri medicalbusiness_uri, Uri encountertype_uri);

    public abstract Integer countWithUpcomingAppointment(Uri medicalbusiness_uri);

    public abstract Integer countForSearchTerm(Uri medicalbusiness_uri, String searchterm);

    /**
     * The ForPrincipalMedicalParticipant counts take the same arguments as their base counts, with
     * the participant URI appended last.
     */
    public abstract Integer countRecentlySeenForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri principalmedicalparticipant_uri);
    public abstract Integer countWithActiveEncountersForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri principalmedicalparticipant_uri);
    public abstract Integer countWithActiveEncounterTypeForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri encountertype_uri, Uri principalmedicalparticipant_uri);
    public abstract Integer countWithoutActiveEncounterTypeForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri encountertype_uri, Uri principalmedicalparticipant_uri);
    public abstract Integer countWithUpcomingAppointmentForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri principalmedicalparticipant_uri);

    /**
     * The limit is the page size and the offset is the number of rows to skip. For example, limit
     * 20 with offset 40 asks for the third page of 20, and the matching count shows when the
     * offset has passed the end.
     */
    public abstract List<PatientAccountEntity> pageRecentlySeen(Uri medicalbusiness_uri, int limit, int offset);

    public abstract List<PatientAccountEntity> pageWithActiveEncounters(Uri medicalbusiness_uri, int limit, int offset);

    public abstract List<PatientAccountEntity> pageWithActiveEncounterType(Uri medicalbusiness_uri, Uri encountertype_uri, int limit, int offset);

    public abstract List<PatientAccountEntity> pageWithoutActiveEncounterType(Uri medicalbusiness_uri, Uri encountertype_uri, int limit, int offset);

    public abstract List<PatientAccountEntity> pageForSearchTerm(Uri medicalbusiness_uri, String searchterm, int limit, int offset);

    public abstract List<PatientAccountEntity> pageRecentlySeenForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri principalmedicalparticipant_uri, int limit, int offset);
    public abstract List<PatientAccountEntity> pageWithActiveEncountersForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri principalmedicalparticipant_uri, int limit, int offset);
    public abstract List<PatientAccountEntity> pageWithActiveEncounterTypeForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri encountertype_uri, Uri principalmedicalparticipant_uri, int limit, int offset);
    public abstract List<PatientAccountEntity> pageWithoutActiveEncounterTypeForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Uri encountertype_uri, Uri principalmedicalparticipant_uri, int limit, int offset);
    /**
     * The upcoming-appointment pages carry their ordering in the name: earliest scheduled start
     * first. Their totals come from countWithUpcomingAppointment and its participant variant.
     */
    public abstract List<PatientAccountEntity> pageWithUpcomingAppointmentOrderByEarliestAppointmentScheduledStartTime(Uri medicalbusiness_uri, int limit, int offset);
    public abstract List<PatientAccountEntity> pageWithUpcomingAppointmentForPrincipalMedicalParticipantOrderByEarliestAppointmentScheduledStartTime(Uri medicalbusiness_uri, Uri principalmedicalparticipant_uri, int limit, int offset);
    /**
     * These two return a primitive int, unlike the boxed Integer of the other counts, and have no
     * matching page method. They bound the range with a start and an end Date.
     */
    public abstract int countWithAppointmentScheduledTimeBetween(Uri medicalbusiness_uri, Date start, Date end);
    public abstract int countWithAppointmentScheduledTimeBetweenForPrincipalMedicalParticipant(Uri medicalbusiness_uri, Date start, Date end, Uri principalmedicalparticipant_uri);
}
