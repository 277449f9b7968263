/*
 * Declares invoice storage operations on top of BaseDAO: lookups by uri, uri list, client UUID,
 * encounter or encounters and patient account, a date-range fetch that also takes skip and limit
 * with a companion count, and targeted updates of uri, document uri, status and remaining payment
 * due.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceEntity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class InvoiceDAO extends BaseDAO<InvoiceEntity> {

    public abstract List<InvoiceEntity> fetchForUris(List<Uri> uris);

    public abstract InvoiceEntity fetchForUri(Uri uri);

    public abstract int updateUri(Uri uri, String clientUUID, Uri newUri);

    public abstract Uri fetchUriForClientUUID(String clientUUID);

    public abstract InvoiceEntity fetchForClientUUID(String clientUUID);

    public abstract List<InvoiceEntity> fetchForInvoiceDateOrPaymentDateBetween(Uri mb_uri, Date fromdate, Date todate, int skip, int limit);

    /**
     * Declared with a boxed Integer, unlike the int of countForUnsubmittedAndEncounter, so the
     * type allows null and callers should check before unboxing.
     */
    public abstract Integer countForInvoiceDateOrPaymentDateBetween(Uri mb_uri, Date fromdate, Date todate);

    public abstract List<InvoiceEntity> fetchForMedicalBusinessHavingLocalURI(Uri mb_uri);

    public abstract List<InvoiceEntity> fetchForPatientAccount(Uri patientaccount_uri);

    public abstract List<InvoiceEntity> fetchForEncounter(Uri encounter_uri);

    public abstract List<InvoiceEntity> fetchForEncounters(List<Uri> encounter_uri);

    public abstract int countForUnsubmittedAndEncounter(Uri encounter_uri);

    public abstract void updateRemainingPaymentDue(Uri invoiceURI, BigDecimal remainingPaymentDue);

    public abstract void updateDocumentUri(Uri uri, Uri document_uri);

    public abstract void updateStatus(Uri uri, Uri status_uri);

    public abstract List<Uri> fetchUrisForEncounterWithPendingSynchronizationTasks(Uri encounter_uri);
}
