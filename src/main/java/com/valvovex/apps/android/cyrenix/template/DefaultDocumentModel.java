/*
 * Collects the data behind one generated document: its type and date, the patient, account and
 * encounter, the physician, the locale, page drawings and template parameters. A renderer uses it
 * in two ways. applyToVelocityContext exposes the objects to Velocity templates, and
 * getTextForField and getLabelForField turn named predefined fields into display text. Patient,
 * account and physician are each resolved through a fallback chain, so a model built from an
 * encounter alone can still fill patient and account fields. Every setter returns the instance, so
 * a model can be configured in one chained expression.
 */
package com.valvovex.apps.android.cyrenix.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.EncounterHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.velocity.VelocityHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.DocumentPageDrawing;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.VelocityContext;

/**
 * Apart from type and date, every field starts as null or false until a chaining setter fills it.
 * The resolving getters return null rather than fail while those fields are unset.
 */
public class DefaultDocumentModel implements DocumentModel {
    /**
     * documentType cannot be reassigned and must be non-null, because createDocumentFileName and
     * createDocumentDisplayName call getName on it.
     */
    protected final IDocumentType documentType;
    protected final Date documentDate;

    /**
     * model is the only field, other than those set through the chaining setters, that can change
     * after construction, via updateModel.
     */
    protected IModel model;
    /**
     * physician is only a fallback: getPhysician returns a signed-in prescriber ahead of it.
     */
    protected IPrescriber physician;
    /**
     * The encounter drives several lookups: the account fallback, the follow-up appointment
     * search, the encounter date and notes fields, and the location fields.
     */
    protected IPatientEncounter patientEncounter;
    /**
     * The explicit account wins over the encounter's account in getPatientAccount.
     */
    protected IPatientAccount patientAccount;
    /**
     * The explicit patient wins over the resolved account's patient in getPatient.
     */
    protected IPatient patient;
    protected List<DocumentPageDrawing> drawings;
    protected Locale locale;
    protected Map<String,File> embeddedContentFilesMap;
    /**
     * These three flags are only stored and reported back; this class never reads them when
     * producing field text.
     */
    protected boolean useShorthandNotation, useGenericsWhenAvailable,
    		omitDefaultStandardInstructionsInShorthand;

    /**
     * A null or empty list means templates get no "parameters" entry at all.
     */
    List<TemplateParameter.AndValue<?>> parameters;

    public DefaultDocumentModel(IDocumentType documentType) {
        // With this constructor the document is dated at the moment of construction and has no
        // model.
        this(documentType, new Date(), null);
    }

    public DefaultDocumentModel(IDocumentType documentType, Date documentDate) {
        this(documentType, documentDate, null);
    }

    /**
     * Neither argument is checked for null. A null documentDate makes the documentDate and
     * prescriptionDate fields return null.
     */
    public DefaultDocumentModel(IDocumentType documentType, Date documentDate, IModel model) {
        this.documentType = documentType;
        this.documentDate = documentDate;
        this.model = model;
    }

    @Override
    public void applyToVelocityContext(VelocityContext context, Uri contractAddr, Context androidContext) {
        // A key is put only when its value exists. Templates therefore see the key as absent,
        // never bound to null.
        if (!Utils.isEmptyList(parameters)) {
            context.put("parameters", TemplateParameter.buildContextValueMap(parameters));
        }

        IPatientEncounter encounter = getEncounter();
        if (encounter != null) {
            context.put("encounter", encounter);
            context.put("notes", encounter.getConsolidatedNotes());
            // The cast requires the encounter's consolidated parameters to be a
            // MeasurableParameters. The same object is exposed under "measurableParameters" and
            // under the short key "mp".
            MeasurableParameters measurableParameters = (MeasurableParameters) encounter.getConsolidatedMeasurableParameters();
            context.put("measurableParameters", measurableParameters);
            context.put("mp", measurableParameters);
        }

        // This uses the resolved account, so a model given only an encounter still exposes that
        // encounter's account.
        IPatientAccount account = getPatientAccount();
        if (account != null)
            context.put("account", account);

        IPatient patient = getPatient();
        if (patient != null)
            context.put("patient", patient);

        // "appointment" is set only when one of the account's appointments belongs to the current
        // encounter (see getFollowUpAppointment).
        IScheduledPatientEncounter appointment = getFollowUpAppointment();
        if (appointment != null)
            context.put("appointment", appointment);
    }

    @Override
    public String createDocumentFileName(IDocumentTemplate template, Context androidContext) {
        // With a null template, a null template name is passed, and the helper builds the name
        // from the account, date and document type name alone.
        return PatientAccountHelper.generateDocumentFilename(getPatientAccount(), getDocumentDate(), getDocumentType().getName(), template != null ? template.getName() : null, androidContext);
    }

    @Override
    public String createDocumentDisplayName(IDocumentTemplate template, Context androidContext) {
        return PatientAccountHelper.generateDocumentDisplayName(getDocumentType().getName(), template != null ? template.getName() : null, androidContext);
    }

    @Override
    public IDocumentType getDocumentType() {
        return documentType;
    }

    @Override
    public Date getDocumentDate() {
        return documentDate;
    }

    @Override
    public Map<String,File> getEmbeddedContentFilesMap() {
    	return embeddedContentFilesMap;
    }

    @Override
    public IPatientEncounter getEncounter() {
        return patientEncounter;
    }

    @Override
    public Date getEncounterEndTime() {
        // Falls back to the current time whenever there is no encounter or the encounter has no
        // end time, so this never returns null. The discharge fields therefore show "now" for an
        // encounter that has not ended.
        Date endTime = getEncounter() != null ? getEncounter().getEndTime() : null;
        if (endTime != null)
            return endTime;
        return new Date();
    }

    /**
     * Scans the account's appointments in list order and returns the first one whose encounter URI
     * equals the current encounter's URI. For example, with appointments A (no encounter), B
     * (encounter X) and C (encounter Y), and a current encounter Y, A is skipped, B does not
     * match, and C is returned.
     */
    protected IScheduledPatientEncounter getFollowUpAppointment() {
        IPatientAccount account = getPatientAccount();
        if ((account == null) || Utils.isEmptyList(account.getAppointments()))
            return null;

        IPatientEncounter followUpEncounter = getEncounter();
        if (followUpEncounter == null)
            return null;

        for (IScheduledPatientEncounter followUpAppointment : account.getAppointments())
            if ((followUpAppointment.getEncounter() != null) && (followUpAppointment.getEncounter().getURI().equals(followUpEncounter.getURI())))
                return followUpAppointment;
        return null;
    }

    @Override
    public CharSequence getLabelForField(PredefinedField field, PageInfo pageInfo, VelocityContext context, Context androidContext) {
        switch (field.getFieldName()) {
            case "encounterLocation1":
                if ((getEncounter() == null) || (getEncounter().getLocation1Detail() == null))
                    return null;
                if (Utils.isBlank(getEncounter().getLocation1Detail()))
                    return null;
                return PatientAccountHelper.getEncounterLocationString(getEncounter().getLocation1(), androidContext);

            case "encounterLocation2":
                if ((getEncounter() == null) || (getEncounter().getLocation2Detail() == null))
                    return null;
                if (Utils.isBlank(getEncounter().getLocation2Detail()))
                    return null;
                return PatientAccountHelper.getEncounterLocationString(getEncounter().getLocation2(), androidContext);

            case "encounterLocation3":
                if ((getEncounter() == null) || (getEncounter().getLocation3Detail() == null))
                    return null;
                if (Utils.isBlank(getEncounter().getLocation3Detail()))
                    return null;
                return PatientAccountHelper.getEncounterLocationString(getEncounter().getLocation3(), androidContext);
        }

        // Fields other than the three encounter locations never carry a label.
        return null;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public IModel getModel() {
    	return model;
    }

    @Override
    public IPatient getPatient() {
        // An explicitly set patient wins. Otherwise the patient comes from the account resolved by
        // getPatientAccount, which may itself come from the encounter.
        if (patient != null)
            return patient;

        IPatientAccount account = getPatientAccount();
        if (account != null)
            return account.getPatient();

        return null;
    }

    @Override
    public IPatientAccount getPatientAccount() {
        // Resolution order is the explicit account, then the encounter's account, then null.
        if (patientAccount != null)
            return patientAccount;

        if (patientEncounter != null)
            return patientEncounter.getPatientAccount();

        return null;
    }

    @Override
    public List<DocumentPageDrawing> getPageDrawings() {
        return drawings;
    }

    /**
     * Prefers the full name and falls back to the plain name. The result is null when there is no
     * patient or both names are null.
     */
    protected String getPatientName() {
        IPatient patient = getPatient();
        if (patient != null) {
            if (patient.getFullName() != null)
                return patient.getFullName();

            if (patient.getName() != null)
                return patient.getName();
        }

        return null;
    }

    @Override
    public String getQRCodeContent() {
        // No QR content is produced, which is consistent with supportsQRCode returning false.
        return null;
    }

    @Override
    public IPrescriber getPhysician() {
        // The signed-in prescriber takes precedence over the configured physician
        IPerson authenticatedUser = CyreNixApplication.instance().getAuthenticatedUser();
        // A new EntityBackedPrescriber is built from the authenticated user resource on every
        // call, only when the signed-in user has the Prescriber role. Nothing is cached, so a
        // change of signed-in user is picked up at once.
        EntityBackedPrescriber prescriber = ((authenticatedUser != null) && authenticatedUser.hasRole(IPerson.Role.Prescriber)) ? new EntityBackedPrescriber(CyreNixApplication.instance().getAuthenticatedUserResource()) : null;
        if (prescriber != null)
            return prescriber;

        // A local copy is used so that the encounter fallback never overwrites the configured
        // physician field.
        IPrescriber physician = this.physician;
        if ((physician == null) && (patientEncounter != null))
            physician = patientEncounter.getPrincipalParticipant();
        return physician;
    }

    @Override
    public List<TemplateParameter.AndValue<?>> getTemplateParameters() {
        return parameters;
    }

    @Override
    public CharSequence getTextForField(PredefinedField field, PageInfo pageInfo, boolean numbered, boolean invertDoseFormAndMedication, VelocityContext templateContext, DisplayStringsKnowledgeBase shorthandKnowledgeBase, Context androidContext) {
        // Account, patient and physician are resolved once before the switch, so the physician
        // lookup above runs for every field requested. Field names not listed below return null.
        IPatientAccount account = getPatientAccount();
        IPatient patient = getPatient();
        IPrescriber physician = getPhysician();
        switch (field.getFieldName()) {
            case "documentDate":
            case "prescriptionDate":
                if (getDocumentDate() == null)
                    return null;
                // A locale set on the model takes priority. Without one, the date is formatted
                // using androidContext.
                return (locale != null) ? Utils.buildDateString(getDocumentDate(), locale) : Utils.buildDateString(getDocumentDate(), androidContext);

            case "encounterStartDate":
            case "admissionDate":
                if (getEncounter() == null)
                    return null;
                return (locale != null) ? Utils.buildDateString(getEncounter().getStartTime(), locale) : Utils.buildDateString(getEncounter().getStartTime(), androidContext);

            case "encounterStartDateTime":
            case "admissionDateTime":
                if (getEncounter() == null)
                    return null;
                return (locale != null) ? Utils.buildDateTimeString(getEncounter().getStartTime(), false, locale) : Utils.buildDateTimeString(getEncounter().getStartTime(), false, androidContext);

            case "appointmentScheduledDate":
                // Each appointment case searches the account again through getFollowUpAppointment.
                // All of these fields are null when no appointment is linked to the current
                // encounter.
                IScheduledPatientEncounter appointment = getFollowUpAppointment();
                if (appointment == null)
                    return null;
                return (locale != null) ? Utils.buildDateString(appointment.getStartTime(), locale) : Utils.buildDateString(appointment.getStartTime(), androidContext);

            case "appointmentScheduledDateTime":
                appointment = getFollowUpAppointment();
                if (appointment == null)
                    return null;
                return (locale != null) ? Utils.buildDateTimeString(appointment.getStartTime(), false, locale) : Utils.buildDateTimeString(appointment.getStartTime(), false, androidContext);

            case "appointmentDuration":
                appointment = getFollowUpAppointment();
                if (appointment == null)
                    return null;
                // The appointment's duration, stored as a value with a unit, is converted to a
                // duration and then formatted as hours and minutes.
                return Utils.formatHoursAndMinutesString(Utils.convertValueWithUnitToDuration(appointment.getDuration()));

            case "appointmentNotes":
                appointment = getFollowUpAppointment();
                if (appointment == null)
                    return null;
                return appointment.getStartNotes();

            case "appointmentReason":
                appointment = getFollowUpAppointment();
                if (appointment == null)
                    return null;
                return AppointmentHelper.getAppointmentReasonString(appointment, null, androidContext);

            case "encounterStartNotes":
            case "admissionNotes":
                if (getEncounter() == null)
                    return null;
                return getEncounter().getStartNotes();

            case "dischargeDateTime":
                Date dischargeDate = getEncounterEndTime();
                if (dischargeDate == null) {
                    return null;
                }
                return (locale != null) ? Utils.buildDateTimeString(dischargeDate, false, locale) : Utils.buildDateTimeString(dischargeDate, false, androidContext);

            case "dischargeDate":
                dischargeDate = getEncounterEndTime();
                if (dischargeDate == null) {
                    return null;
                }
                return (locale != null) ? Utils.buildDateString(dischargeDate, locale) : Utils.buildDateString(dischargeDate, androidContext);

            case "admissionReason":
                if (getEncounter() == null)
                    return null;
                return EncounterHelper.resolveEncounterReason(getEncounter(), null, androidContext);

            case "encounterDepartment":
                if (getEncounter() == null)
                    return null;
                return getEncounter().getDepartment();

            case "dischargeNotes":
            case "encounterEndNotes":
                if (getEncounter() == null)
                    return null;
                return getEncounter().getEndNotes();

            case "patientRecordNo":
                return (account != null) ? account.getRecordNumber() : null;

            case "patientRecordNoContextual":
                // The encounter bound in the template context takes priority over the model's own
                // encounter, so a template that iterates over encounters gets a record number that
                // fits each one.
                IPatientEncounter encounter = Utils.defaultValue((IPatientEncounter)templateContext.get("encounter"), getEncounter());
                // For inpatient encounters the helper builds the record number display with its
                // flag set to true. Any other encounter type, or no encounter, gives the account's
                // plain record number.
                return ((encounter != null) && (encounter.getType() == IPatientEncounter.Type.Inpatient)) ?
                        PatientAccountHelper.buildRecordNumberDisplay(account, true, androidContext) :
                        ((account != null) ? account.getRecordNumber() : null);

            case "patientIPDRecordNo":
                return (account != null) ? account.getIPDRecordNumber() : null;

            case "patientName":
                return (patient != null) ? patient.getName() : null;

            case "patientAge":
                return (patient != null) ? UserHelper.formatAgeFromBirthdate(patient.getBirthdate(), false, androidContext) : null;

            case "patientDOBAge":
                // Despite the field name, only the formatted birthdate is returned, with the
                // model's locale preferred as elsewhere.
                return patient == null ? null :
                        ((this.locale != null) ? Utils.buildDateString(patient.getBirthdate(), this.locale) : Utils.buildDateString(patient.getBirthdate(), androidContext));

            case "patientGender":
                return (patient != null) && (patient.getGender() != null) ? patient.getGender().toString() : null;

            case "patientAddress":
                return (patient != null) && (patient.getAddress() != null) ? patient.getAddress().getDescription() : null;

            case "prescriptionLines":
                // Without a prescription in the context, the encounter's latest one is rendered
                IPrescription prescription = null;
                // This path reads "encounter" from the template context only, not the model's
                // encounter, and returns null when the context has neither key. It takes the last
                // prescription in the encounter's list.
                if (!templateContext.containsKey("prescription")) {
                    if (!templateContext.containsKey("encounter"))
                        return null;

                    // The cast requires the "encounter" context value to be an IPatientEncounter.
                    encounter = (IPatientEncounter)templateContext.get("encounter");
                    List<IPrescription> prescriptions = encounter.getPrescriptions();
                    if (Utils.isEmptyList(prescriptions))
                        return null;
                    prescription = prescriptions.get(prescriptions.size() - 1);

                    // "prescription" and "lines" are bound only for this render and are removed
                    // afterwards, so later fields do not see a prescription chosen here.
                    templateContext.put("prescription", prescription);
                    templateContext.put("lines", prescription.getLines());
                }

                // The flag is passed to the template through the context and removed again before
                // returning.
                templateContext.put("invertDoseFormAndMedication", invertDoseFormAndMedication);
                // The numbered flag selects between the two templates, "prescription_lines" and
                // "prescription_lines_unnumbered".
                CharSequence res = numbered ?
                        VelocityHelper.renderScriptFromTemplate("prescription_lines", new TextPaint(), templateContext).renderedOutput :
                        VelocityHelper.renderScriptFromTemplate("prescription_lines_unnumbered", new TextPaint(), templateContext).renderedOutput;
                // prescription is non-null only when this method bound it. A prescription supplied
                // by the caller is therefore left in the context untouched.
                if (prescription != null) {
                    templateContext.remove("prescription");
                    templateContext.remove("lines");
                }
                templateContext.remove("invertDoseFormAndMedication");
                return res;

            case "physicianName":
                return (physician != null) ? physician.getFullName() : null;

            case "physicianLicenseNo":
                return (physician != null) ? physician.getLicenseNumber() : null;

            case "physicianPhoneNo":
                return (physician != null) && (physician.getPhone() != null) ? physician.getPhone().format(true, true, androidContext) : null;

            case "physicianEmail":
                return (physician != null) ? physician.getEmailAddress() : null;

            case "practiceAddress":
                return (physician != null) && (physician.getAddress() != null) ? physician.getAddress().getDescription() : null;

            case "practiceName":
                return (physician != null) ? physician.getMedicalBusinessName() : null;

            case "documentPageNo":
            case "prescriptionPageNo":
                // A page indicator appears only for multi-page documents. Page 2 of 3 is formatted
                // with the arguments 2 and 3, and a single page gives null.
                return (pageInfo.getTotalPages() > 1) ?
                        androidContext.getString(R.string.template_builder_label_page_m_of_n, pageInfo.getPageNo(), pageInfo.getTotalPages()) :
                        null;

            case "encounterLocation1":
                // The text is null when the encounter has no location. A non-blank detail is shown
                // in place of the generic location string, as with the labels above.
                if (getEncounter() == null)
                    return null;
                if (getEncounter().getLocation1() == null)
                    return null;
                if (Utils.isNotBlank(getEncounter().getLocation1Detail()))
                    return getEncounter().getLocation1Detail();
                return PatientAccountHelper.getEncounterLocationString(getEncounter().getLocation1(), androidContext);

            case "encounterLocation2":
                if (getEncounter() == null)
                    return null;
                if (getEncounter().getLocation2() == null)
                    return null;
                if (Utils.isNotBlank(getEncounter().getLocation2Detail()))
                    return getEncounter().getLocation2Detail();
                return PatientAccountHelper.getEncounterLocationString(getEncounter().getLocation2(), androidContext);

            case "encounterLocation3":
                if (getEncounter() == null)
                    return null;
                if (getEncounter().getLocation3() == null)
                    return null;
                if (Utils.isNotBlank(getEncounter().getLocation3Detail()))
                    return getEncounter().getLocation3Detail();
                return PatientAccountHelper.getEncounterLocationString(getEncounter().getLocation3(), androidContext);
        }

        return null;
    }

    @Override
    public boolean isOmitDefaultStandardInstructionsInShorthand() {
    	return omitDefaultStandardInstructionsInShorthand;
    }

    @Override
    public boolean isUseGenericsWhenAvailable() {
    	return useGenericsWhenAvailable;
    }

    @Override
    public boolean isUseShorthandNotation() {
        return useShorthandNotation;
    }

    @Override
    public boolean supportsLocaleChange() {
        // Reports that this model can be re-rendered under another locale, which setLocale
        // supports.
        return true;
    }

    @Override
    public boolean supportsQRCode() {
        return false;
    }

    /**
     * The setters store references as given and return this, so a model can be configured in a
     * single chained expression after construction.
     */
    public DefaultDocumentModel setDrawings(List<DocumentPageDrawing> drawings) {
        this.drawings = drawings;
        return this;
    }

    @Override
    public DefaultDocumentModel setEmbeddedContentFilesMap(Map<String,File> embeddedContentFilesMap) {
    	this.embeddedContentFilesMap = embeddedContentFilesMap;
    	return this;
    }

    public DefaultDocumentModel setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public DefaultDocumentModel setOmitDefaultStandardInstructionsInShorthand(boolean omitDefaultStandardInstructionsInShorthand) {
    	this.omitDefaultStandardInstructionsInShorthand = omitDefaultStandardInstructionsInShorthand;
    	return this;
    }

    public DefaultDocumentModel setPatient(IPatient patient) {
        this.patient = patient;
        return this;
    }

    public DefaultDocumentModel setPatientAccount(IPatientAccount patientAccount) {
        this.patientAccount = patientAccount;
        return this;
    }

    public DefaultDocumentModel setPatientEncounter(IPatientEncounter patientEncounter) {
        this.patientEncounter = patientEncounter;
        return this;
    }

    public DefaultDocumentModel setPhysician(IPrescriber physician) {
        this.physician = physician;
        return this;
    }

    public DefaultDocumentModel setTemplateParameters(List<TemplateParameter.AndValue<?>> parameters) {
        this.parameters = parameters;
        return this;
    }

    public DefaultDocumentModel setUseShorthandNotation(boolean useShorthandNotation) {
        this.useShorthandNotation = useShorthandNotation;
        return this;
    }

    public DefaultDocumentModel setUseGenericsWhenAvailable(boolean useGenericsWhenAvailable) {
    	this.useGenericsWhenAvailable = useGenericsWhenAvailable;
    	return this;
    }

    @Override
    public void updateModel(IModel model) {
    	this.model = model;
    }
}
