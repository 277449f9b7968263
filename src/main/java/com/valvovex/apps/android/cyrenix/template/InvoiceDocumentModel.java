/*
 * Specializes the default document model for an invoice. The invoice, cast back from the stored
 * model, provides the document date, encounter and patient account when the model lacks its own,
 * and supplies invoice fields to templates. applyToVelocityContext exposes the invoice and
 * currency formats to Velocity scripts. getTextForField formats invoice numbers, dates and
 * amounts, using the model's locale when set and the Android context otherwise. File and display
 * names combine the document date with the patient name, and the QR code holds the invoice URI
 * unless that URI is a URN.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.Date;
import java.util.Locale;

import org.apache.velocity.VelocityContext;

public class InvoiceDocumentModel extends DefaultDocumentModel {

    /**
     * The invoice's date is handed to the parent here, and getDocumentDate also prefers it later.
     */
    public InvoiceDocumentModel(IInvoice invoice) {
        super(null, invoice.getInvoiceDate(), invoice);
    }

    @Override
    public void applyToVelocityContext(VelocityContext context, Uri templateURI,
                                       Context androidContext) {
        super.applyToVelocityContext(context, templateURI, androidContext);
        context.put("invoice", model);

        // An explicit locale wins over the context's locale, so the currency symbol and formats
        // match the locale used for the other invoice fields; the two formats differ only in the
        // last flag passed.
        Locale l = Utils.defaultValue(getLocale(), LocalesHelper.getContextLocale(androidContext));
        context.put("currencySymbol", LocalesHelper.getCurrencySymbol(l, androidContext));
        context.put("currencyFormat", LocalesHelper.getCurrencyFormat(null, l, androidContext, true));
        context.put("currencyFormatWithSymbol", LocalesHelper.getCurrencyFormat(null, l, androidContext, false));
    }

    @Override
    public String createDocumentFileName(IDocumentTemplate template, Context androidContext) {
        String patientName = getPatientName();
        // For a patient named X, the result is the invoice date in Utils.fileDateFormat, a space,
        // then X; the display name below formats the same date with the device's date format.
        return Utils.fileDateFormat.format(getDocumentDate()) + ' ' + patientName;
    }

    @Override
    public String createDocumentDisplayName(IDocumentTemplate template, Context androidContext) {
        String patientName = getPatientName();
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(androidContext);
        return androidContext.getString(R.string.doc_name_invoice,
                dateFormat.format(getDocumentDate()),
                patientName);
    }

    @Override
    public Date getDocumentDate() {
        // The stored date is used only when the invoice has no date of its own.
        return Utils.defaultValue(((IInvoice) model).getInvoiceDate(), documentDate);
    }

    @Override
    public String getQRCodeContent() {
        Uri uri = model.getURI();
        return uri != null ? uri.toString() : null;
    }

    @Override
    public IPatientEncounter getEncounter() {
        // An encounter set on this model wins; the invoice's own encounter is used only when that
        // is null.
        return Utils.defaultValue(super.getEncounter(), ((IInvoice) model).getEncounter());
    }

    @Override
    public IPatientAccount getPatientAccount() {
        // Account precedence: an account set on this model first, then the invoice's account, then
        // whatever the parent getter returns.
        if (this.patientAccount != null) {
            return this.patientAccount;
        }

        return Utils.defaultValue(((IInvoice) model).getPatientAccount(), super.getPatientAccount());
    }

    @Override
    public boolean supportsQRCode() {
        //no QR code for invoices identified by a URN URI
        return !Utils.isURNURI(model.getURI());
    }

    @Override
    public CharSequence getTextForField(PredefinedField field, PageInfo pageInfo,
                                        boolean qrCodeEnabled, boolean showLineItemAmounts,
                                        VelocityContext velocityContext,
                                        DisplayStringsKnowledgeBase displayStringsKnowledgeBase,
                                        Context androidContext) {
        IInvoice invoice = (IInvoice) model;

        // Every invoice case returns. Discount and remaining payment return null when the invoice
        // has no such amount, while subtotal and total are formatted on the assumption that the
        // amounts are present.
        switch (field.getFieldName()) {

            case "invoiceNo":
                return invoice.getInvoiceNo();
            case "invoicePaymentDueDate":
                if (locale != null) {
                    return Utils.buildDateString(invoice.getPaymentDueDate(), locale);
                }
                return Utils.buildDateString(invoice.getPaymentDueDate(), androidContext);
            case "invoiceSubtotal":
                if (locale != null) {
                    return invoice.getOrderSubtotal().getFormattedValue(false, locale, androidContext);
                }
                return invoice.getOrderSubtotal().getFormattedValue(false, androidContext);
            case "invoiceDiscount":
                if (invoice.getCalculatedOrderLevelDiscountAmount() == null) {
                    return null;
                }
                if (locale != null) {
                    return invoice.getCalculatedOrderLevelDiscountAmount().getFormattedValue(false, locale, androidContext);
                }
                return invoice.getCalculatedOrderLevelDiscountAmount().getFormattedValue(false, androidContext);
            case "invoiceTotalPaymentDue":
                if (locale != null) {
                    return invoice.getTotalPaymentDue().getFormattedValue(false, locale, androidContext);
                }
                return invoice.getTotalPaymentDue().getFormattedValue(false, androidContext);
            case "invoiceRemainingPaymentDue":
                if (invoice.getRemainingPaymentDue() == null) {
                    return null;
                }
                if (locale != null) {
                    return invoice.getRemainingPaymentDue().getFormattedValue(false, locale, androidContext);
                }
                return invoice.getRemainingPaymentDue().getFormattedValue(false, androidContext);
        }

        //other fields are handled by the default model
        return super.getTextForField(field, pageInfo, qrCodeEnabled, showLineItemAmounts,
                velocityContext, displayStringsKnowledgeBase, androidContext);
    }
}
