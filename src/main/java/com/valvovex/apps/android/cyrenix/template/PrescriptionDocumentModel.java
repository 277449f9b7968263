/*
 * Adapts a prescription into a document model for the template engine. It adds the prescription
 * and its lines to the Velocity context, and builds file and display names from the date written
 * and the patient name. It resolves the encounter, the patient account and the physician, each by
 * a fixed order of precedence. The QR code carries the prescription's URI and is offered only when
 * that URI is not a URN.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescriber;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import org.apache.velocity.VelocityContext;

public class PrescriptionDocumentModel extends DefaultDocumentModel
{
    public PrescriptionDocumentModel(IPrescription model)
    {
        // The first argument to the superclass is null, and the prescription's date written is
        // passed as the document date.
        super(null, model.getDateWritten(), model);
    }

    @Override
    public void applyToVelocityContext(VelocityContext context, Uri documentUri, Context androidContext)
    {
        super.applyToVelocityContext(context, documentUri, androidContext);

        context.put("prescription", this.model);
        // Templates can reach the prescription as $prescription and its lines directly as $lines;
        // the cast relies on the constructor having stored an IPrescription.
        context.put("lines", ((IPrescription)this.model).getLines());
    }

    @Override
    public String createDocumentFileName(IDocumentTemplate template, Context androidContext)
    {
        String patientName = getPatientName();

        // Produces "<date> <patient name>", with the date formatted by Utils.fileDateFormat.
        return Utils.fileDateFormat.format(((IPrescription) this.model).getDateWritten()) + " " + patientName;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public String createDocumentDisplayName(IDocumentTemplate template, Context androidContext)
    {
        String patientName = getPatientName();

        // The display name uses the device's locale date format, unlike the file name.
        return androidContext.getString(R.string.doc_name_prescription,
                                        DateFormat.getDateFormat(androidContext).format(((IPrescription) this.model).getDateWritten()),
                                        patientName);
    }

    @Override
    public String getQRCodeContent()
    {
        Uri uri = this.model.getURI();
        // A prescription without a URI yields null content, and QRCodeObject then draws an empty
        // QR view.
        return (uri != null) ? uri.toString() : null;
    }

    @Override
    public IPatientEncounter getEncounter()
    {
        // An encounter resolved by the superclass takes precedence over the prescription's own
        // encounter.
        return Utils.defaultValue(super.getEncounter(), ((IPrescription)this.model).getEncounter());
    }

    @Override
    public IPatientAccount getPatientAccount()
    {
        if (this.patientAccount != null)                return this.patientAccount;

        // Order of precedence: an explicitly set patientAccount, then the patient the prescription
        // was written for, then the superclass result.
        return Utils.defaultValue(((IPrescription)this.model).getPrescribedFor(), super.getPatientAccount());
    }

    @Override
    public IPrescriber getPhysician()
    {
        if (this.physician != null)                return this.physician;

        IPerson person = CyreNixApplication.instance().getAuthenticatedUser();
        // After an explicitly set physician, an authenticated user with the Prescriber role wins
        // over the prescription's own prescriber; a new wrapper is built on each call.
        EntityBackedPrescriber prescriber = (person != null) && person.hasRole(IPerson.Role.Prescriber) ?
                new EntityBackedPrescriber(CyreNixApplication.instance().getAuthenticatedUserResource())
                : null;

        if (prescriber != null)                return prescriber;

        return Utils.defaultValue(((IPrescription)this.model).getPrescriber(), super.getPhysician());
    }

    @Override
    public boolean supportsQRCode() { return !Utils.isURNURI(this.model.getURI()); }
}
