/*
 * Declares invoice item storage operations on top of BaseDAO: fetches by item uris, invoice,
 * patient account or encounter, a uri-only listing for one invoice, and a delete keyed by
 * invoice_uri.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceItemEntity;

import java.util.List;

public abstract class InvoiceItemDAO extends BaseDAO<InvoiceItemEntity> {

    public abstract List<InvoiceItemEntity> fetchForUris(List<Uri> uris);

    public abstract void deleteForInvoiceUri(Uri invoice_uri);

    public abstract List<Uri> fetchAllItemUrisForInvoice(Uri invoice_uri);

    public abstract List<InvoiceItemEntity> fetchForInvoice(Uri invoice_uri);

    public abstract List<InvoiceItemEntity> fetchForPatientAccount(Uri patientaccount_uri);

    public abstract List<InvoiceItemEntity> fetchForEncounter(Uri encounter_uri);

}
