/*
 * Builds the text an invoice is shown with and the file name its document is saved under. The
 * title combines the invoice number, when not blank, with the invoice date formatted in the given
 * locale (or the context's locale when that is null), and gains a coloured bullet when
 * getBulletColorResId returns a positive id. The sub-caption and content render payment status,
 * the total due and the payments received as styled text. getDocumentFileName looks for a patient
 * name first in the passed patient, then in the invoice's patient account, and otherwise uses a
 * localized unnamed label.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;

import java.util.List;
import java.util.Locale;

public class InvoiceHelper extends com.valvovex.apps.android.cyrenix.common.helpers.InvoiceHelper {
	protected InvoiceHelper() {
	}

	public static CharSequence buildInvoiceTitleTextDisplay(IInvoice invoice, Locale locale, Context context) {
		if(locale == null)
			locale = LocalesHelper.getContextLocale(context);

		String invoiceTitleText;
		if(Utils.isNotBlank(invoice.getInvoiceNo()))
			invoiceTitleText = context.getString(R.string.text_ehr_invoice_heading_with_invoiceno, invoice.getInvoiceNo(), Utils.buildDateString(invoice.getInvoiceDate(), locale));
		else
			invoiceTitleText = context.getString(R.string.text_ehr_invoice_heading, Utils.buildDateString(invoice.getInvoiceDate(), locale));

		// A value of 0 or less means no bullet, and the plain String is returned; otherwise the
		// same text comes back wrapped by createBulletedText.
		int bulletedTextColor = InvoiceHelper.getBulletColorResId(invoice);
		if(bulletedTextColor > 0)
			return Utils.createBulletedText(invoiceTitleText, bulletedTextColor, context);

		return invoiceTitleText;

	}

	public static CharSequence buildInvoiceSubCaptionDisplay(IInvoice invoice, Context context) {
		// Only PaidInFull shows the green check; every other status, a null one included, shows
		// the remaining due with the alert icon.
		if(invoice.getStatus() == IInvoice.Status.PaidInFull)
			return Utils.createTextWithIcon(context.getString(R.string.text_patient_invoice_paid_in_full), R.drawable.icon_check_green, context);
		else
			return Utils.createTextWithIcon(context.getString(R.string.text_patient_invoice_remaining_due, invoice.getRemainingPaymentDue().getFormattedValue(true, context)), R.drawable.icon_alert, context);

	}

	public static CharSequence buildInvoiceContentDisplay(IInvoice invoice, Locale dateLocale, Context context) {
		if(dateLocale == null)
			dateLocale = LocalesHelper.getContextLocale(context);

		SpannableStringBuilder totalDue = new SpannableStringBuilder();
		Utils.append(totalDue, context.getString(R.string.text_patient_invoice_total_due, invoice.getTotalPaymentDue().getFormattedValue(true, context)), new StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		List<? extends IInvoice.PaymentReceived> payments = invoice.getPayments();
		if(payments != null && !payments.isEmpty()) {
			for(IInvoice.PaymentReceived received : payments) {
				totalDue.append("\n");
				CharSequence paymentMethod = buildInvoicePaymentReceivedPaymentMethod(received, context);
				// Each payment amount is restated in the total's currency through withCurrency
				// before formatting, so all lines print in one currency. Each payment goes on its
				// own line after the bold total.
				totalDue.append(context.getString(R.string.text_patient_invoice_payment_received, received.getAmount().withCurrency(invoice.getTotalPaymentDue().currency).getFormattedValue(true, context), Utils.buildDateString(received.getPaymentDate(), dateLocale), paymentMethod));
			}
		}
		return totalDue;
	}

	public static String getDocumentFileName(IInvoice invoice, IPatient patient, Context context) {
		if(patient == null && invoice.getPatientAccount() != null)
			patient = invoice.getPatientAccount().getPatient();

		String patientName = null;
		if(patient != null)
			patientName = patient.getName();

		if(patientName == null)
			patientName = context.getString(R.string.text_unnamed_patient);

		String fileExtension = Utils.defaultValue(Utils.getFileExtension(invoice.getDocumentFileFormat()), "pdf");

		// A null invoice number leaves two spaces. For example, patient Doe with no number gives
		// "Invoice  Doe.pdf" when the extension falls back to "pdf", while number 42 gives
		// "Invoice 42 Doe.pdf".
		String fileNameBase = "Invoice " + (invoice.getInvoiceNo() != null ? invoice.getInvoiceNo() : "") + " " + patientName;

		return fileNameBase + "." + fileExtension;
	}
}
