/*
 * Mutable holder for one payment against an invoice: invoice Uri, payment number, date, method
 * Uri, payment id, BigDecimal amount and confirmation number.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.math.BigDecimal;
import java.util.Date;

public class InvoicePaymentEntity {

    public Uri invoice_uri;
    /**
     * Primitive int, so an unassigned payment number reads 0.
     */
    public int paymentno;
    public Date paymentdate;
    public Uri paymentmethod_uri;
    public String paymentid;

    public BigDecimal amount;
    public String confirmationnumber;


    @Override
    public String toString() {
        return "InvoicePaymentEntity{" +
                "invoice_uri=" + invoice_uri +
                ", paymentno=" + paymentno +
                ", paymentdate=" + paymentdate +
                ", paymentmethod_uri=" + paymentmethod_uri +
                ", paymentid='" + paymentid + '\'' +
                ", amount=" + amount +
                ", confirmationnumber='" + confirmationnumber + '\'' +
                '}';
    }
}
