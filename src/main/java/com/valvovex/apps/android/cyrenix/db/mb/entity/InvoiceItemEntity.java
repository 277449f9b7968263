/*
 * Mutable holder for one invoice line. It links by Uri to its invoice, item and source, with date,
 * sequence, description, unit price, quantity, base price, discount and subtotal fields.
 */
package com.valvovex.apps.android.cyrenix.db.mb.entity;

import android.net.Uri;

import java.math.BigDecimal;
import java.util.Date;

public class InvoiceItemEntity {

    public Uri invoice_uri;
    public Uri item_uri;
    public Uri source_uri;
    public Date itemdate;
    public Integer sequence;

    public String description;
    public BigDecimal unitprice;
    /**
     * Primitive int, so an unset quantity reads 0, not null, unlike the boxed sequence above.
     */
    public int quantity;

    /**
     * The price, discount and subtotal figures are stored independently; nothing here derives
     * baseprice or subtotal from unitprice and quantity.
     */
    public BigDecimal baseprice;

    public BigDecimal discountamount;
    public Uri discounttype_uri;

    public BigDecimal applieddiscount;
    public BigDecimal subtotal;


    @Override
    public String toString() {
        return "InvoiceItemEntity{" +
                "invoice_uri=" + invoice_uri +
                ", item_uri=" + item_uri +
                ", source_uri=" + source_uri +
                ", itemdate=" + itemdate +
                ", sequence=" + sequence +
                ", description='" + description + '\'' +
                ", unitprice=" + unitprice +
                ", quantity=" + quantity +
                ", baseprice=" + baseprice +
                ", discountamount=" + discountamount +
                ", discounttype_uri=" + discounttype_uri +
                ", applieddiscount=" + applieddiscount +
                ", subtotal=" + subtotal +
                '}';
    }
}
