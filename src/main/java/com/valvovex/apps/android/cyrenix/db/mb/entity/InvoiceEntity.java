/*
 * Mutable holder for one invoice: identity and link Uris, invoice number and status, dates and
 * currency, and BigDecimal amounts for subtotal, discounts, total and payment due. Nothing here
 * computes the amounts or checks them against each other; they are stored as given.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.math.BigDecimal;
import java.util.Date;

public class InvoiceEntity {

    public Uri uri;
    public String client_uuid;
    public Uri medicalbusiness_uri;
    public Uri patientaccount_uri;
    public Uri encounter_uri;
    public Uri document_uri;
    /**
     * The invoice number is a String, and toString prints it unquoted, unlike currency.
     */
    public String invoiceno;
    public Uri status_uri;

    public Date invoicedate;
    public String currency;
    public Date paymentduedate;

    /**
     * BigDecimal keeps amounts exact; compare them with compareTo, since equals treats 10.0 and
     * 10.00 as different.
     */
    public BigDecimal subtotal;

    public BigDecimal discountamount;
    /**
     * The discount amount is paired with a type Uri; this class does not apply the discount.
     */
    public Uri discounttype_uri;

    public BigDecimal appliedorderleveldiscount;
    public BigDecimal appliedtotaldiscount;
    public BigDecimal invoicetotal;

    /**
     * Two due amounts are stored separately; nothing here keeps remainingpaymentdue in step with
     * payments.
     */
    public BigDecimal totalpaymentdue;
    public BigDecimal remainingpaymentdue;


    @Override
    public String toString() {
        return "InvoiceEntity{" +
                "uri=" + uri +
                ", client_uuid='" + client_uuid + '\'' +
                ", medicalbusiness_uri=" + medicalbusiness_uri +
                ", patientaccount_uri=" + patientaccount_uri +
                ", encounter_uri=" + encounter_uri +
                ", document_uri=" + document_uri +
                ", invoiceno=" + invoiceno +
                ", status_uri=" + status_uri +
                ", invoicedate=" + invoicedate +
                ", currency='" + currency + '\'' +
                ", paymentduedate=" + paymentduedate +
                ", subtotal=" + subtotal +
                ", discountamount=" + discountamount +
                ", discounttype_uri=" + discounttype_uri +
                ", appliedorderleveldiscount=" + appliedorderleveldiscount +
                ", appliedtotaldiscount=" + appliedtotaldiscount +
                ", invoicetotal=" + invoicetotal +
                ", totalpaymentdue=" + totalpaymentdue +
                ", remainingpaymentdue=" + remainingpaymentdue +
                '}';
    }
}
