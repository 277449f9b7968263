/*
 * Declares Room queries over the invoicepayments table, reaching payments directly by invoice or
 * through joins to invoices, encounters and patient accounts. Inside an invoice, payments are
 * identified and ordered by payment_number. fetchNextPaymentNumber hands out the next number, and
 * deleteForInvoiceUriAndPaymentNumber followed by shiftPaymentNumbers closes the gap a removal
 * leaves. Each paged date-range fetch has a count query with the same filters, so a caller can
 * work out how many pages exist. Rows with a synchronizing_uri are handled apart: one delete skips
 * them and one query lists their numbers.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoicePaymentEntity;

import java.util.Date;
import java.util.List;

@Dao
public abstract class InvoicePaymentDAO extends BaseDAO<InvoicePaymentEntity> {

    /**
     * The joins run payment to invoice to encounter, so only payments on invoices linked to this
     * encounter come back. Sorting on payment_number alone interleaves numbers from different
     * invoices, for example 1, 1, 2, 2 for two invoices that each hold two payments.
     */
    @Query("select * from invoicepayments join invoices on invoicepayments.invoice_uri = invoices.uri join encounters on invoices.encounter_uri = encounters.uri where encounters.uri = :encounterUri order by payment_number asc")
    public abstract List<InvoicePaymentEntity> fetchForEncounter(Uri encounterUri);

    /**
     * Follows the same join pattern as fetchForEncounter, but goes through the invoice's patient
     * account instead, so payments from every invoice of that account are merged and sorted by
     * payment_number.
     */
    @Query("select * from invoicepayments join invoices on invoicepayments.invoice_uri = invoices.uri join patientaccounts on invoices.patientaccount_uri = patientaccounts.uri where patientaccounts.uri = :patientAccountUri order by payment_number asc")
    public abstract List<InvoicePaymentEntity> fetchForPatientAccount(Uri patientAccountUri);

    /**
     * An empty list of uris gives an empty "in ()" set, so no rows match.
     */
    @Query("select * from invoicepayments where invoicepayments.uri in (:uris)")
    public abstract List<InvoicePaymentEntity> fetchForUris(List<Uri> uris);

    /**
     * between includes both bounds, so payments dated exactly startDate or endDate are returned.
     * limit and offset page the matches; for example, limit 20 offset 40 gives the third page of
     * 20.
     */
    @Query("select * from invoicepayments where (paymentdate between :startDate and :endDate) and invoicepayments.invoice_uri = :invoiceUri limit :limit offset :offset")
    public abstract List<InvoicePaymentEntity> fetchForPaymentDateBetween(
            Uri invoiceUri, Date startDate, Date endDate, int limit, int offset);

    //As fetchForPaymentDateBetween, but also filters out payments belonging to payment methods not listed.
    @Query("select * from invoicepayments where (paymentdate between :startDate and :endDate) and (paymentmethod_uri in (:paymentMethodUrisToInclude) or paymentmethod_uri is null) and invoicepayments.invoice_uri = :invoiceUri limit :limit offset :offset")
    public abstract List<InvoicePaymentEntity> fetchForPaymentDateBetweenAndPaymentMethodIn(
            Uri invoiceUri, Date startDate, Date endDate, List<Uri> paymentMethodUrisToInclude, int limit, int offset);

    /**
     * Returns the payments of one invoice in ascending number order, for example 1, 2, 3.
     */
    @Query("select * from invoicepayments where invoicepayments.invoice_uri = :uri order by payment_number asc")
    public abstract List<InvoicePaymentEntity> fetchForInvoice(Uri uri);

    /**
     * count(*) always yields one row, so this returns 0 rather than null when nothing matches; it
     * applies the same filter as fetchForPaymentDateBetween, minus paging.
     */
    @Query("select count(*) from invoicepayments where (paymentdate between :startDate and :endDate) and invoicepayments.invoice_uri = :invoiceUri")
    public abstract Integer countForPaymentDateBetween(Uri invoiceUri, Date startDate, Date endDate);

    //As countForPaymentDateBetween, but also filters out payments belonging to payment methods not listed.
    @Query("select count(*) from invoicepayments where (paymentdate between :startDate and :endDate) and (paymentmethod_uri in (:paymentMethodUrisToInclude) or paymentmethod_uri is null) and invoicepayments.invoice_uri = :invoiceUri")
    public abstract Integer countForPaymentDateBetweenAndPaymentMethodIn(Uri invoiceUri, Date startDate, Date endDate, List<Uri> paymentMethodUrisToInclude);

    /**
     * Only rows whose synchronizing_uri is set are listed. These are the rows that
     * deleteForInvoiceUriWithNoSynchronizationTask leaves in place.
     */
    @Query("select payment_number from invoicepayments where invoice_uri = :invoiceUri and synchronizing_uri is not null")
    public abstract List<Integer> fetchPaymentNumbersForInvoiceAndWithSynchronizationTask(Uri invoiceUri);

    //Finds the smallest number greater than all payment numbers within the given invoice uri.
    @Query("select coalesce(max(payment_number), 0) + 1 from invoicepayments where invoicepayments.invoice_uri = :invoiceUri")
    public abstract int fetchNextPaymentNumber(Uri invoiceUri);

    /**
     * Rows that still have a synchronizing_uri survive, and the remaining numbers are not closed
     * up here. For example, if only payment 2 of 1, 2, 3 is synchronizing, 2 alone remains.
     */
    @Query("delete from invoicepayments where synchronizing_uri is null and invoice_uri = :invoiceUri")
    public abstract void deleteForInvoiceUriWithNoSynchronizationTask(Uri invoiceUri);

    /**
     * Removes every payment of the invoice, whether or not it has a synchronizing_uri.
     */
    @Query("delete from invoicepayments where invoice_uri = :invoiceUri")
    public abstract void deleteForInvoiceUri(Uri invoiceUri);

    /**
     * Removes at most the one numbered payment. Call shiftPaymentNumbers with the same number
     * afterwards to keep the numbering without gaps.
     */
    @Query("delete from invoicepayments where invoice_uri = :invoiceUri and payment_number = :paymentNumber")
    public abstract void deleteForInvoiceUriAndPaymentNumber(Uri invoiceUri, int paymentNumber);

    /**
     * Renumbers the payments after a removed one. Deleting payment 2 from 1 to 4 and then calling
     * this with 2 leaves 1, 2, 3. Each later row moves down by one into the number below it.
     */
    @Query("update invoicepayments set payment_number = payment_number - 1 where invoice_uri = :invoiceUri and payment_number > :paymentNumber")
    public abstract void shiftPaymentNumbers(Uri invoiceUri, int paymentNumber);

    /**
     * Room returns null for a single-entity result when no row matches the invoice and number.
     */
    @Query("select * from invoicepayments where invoice_uri = :invoiceUri and payment_number = :paymentNumber")
    public abstract InvoicePaymentEntity fetchForInvoiceAndPaymentNumber(Uri invoiceUri, int paymentNumber);

}
