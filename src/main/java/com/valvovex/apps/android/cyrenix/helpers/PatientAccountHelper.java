/*
 * Formats patient, record-number, EHR-entry and document text for display, builds document and
 * photo file names, and keeps a local cache of patient account documents keyed by URI. The display
 * builders take model objects and fall back to localized resource strings when values are null or
 * blank. They assemble their results with SpannableStringBuilder so that bold and italic spans are
 * kept. The document helpers match types and templates against lists the caller supplies, either
 * directly or through RxJava Singles from MedicalBusinessService, and derive names through
 * generateDocumentFilename. Every cache write resolves its path through
 * makeCachedPatientAccountDocumentFile and then fires trimPatientAccountDocumentCache, which
 * evicts files by age and then by count on a separate scheduler.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentTemplate;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccountDocument;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientRecordsConsent;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IdentifierType;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

/**
 * Static-only helper that extends the common PatientAccountHelper, so inherited members such as
 * getLatestPatientWeight and getGenderAbbreviationString are called here unqualified.
 */
public class PatientAccountHelper extends com.valvovex.apps.android.cyrenix.common.helpers.PatientAccountHelper {

    /**
     * MIME-type prefixes accepted for uploaded account documents.
     * isMIMETypeSupportedForPatientAccountDocument checks each entry with startsWith, so an entry
     * works as a prefix rather than an exact type.
     */
    private static final List<String> PATIENT_ACCOUNT_DOCUMENT_ALLOWED_MIME_TYPES;

    static {
        // The list is built once in the static initializer and then wrapped read-only, so callers
        // cannot change what is accepted at runtime.
        List<String> allowedMimeTypes = new ArrayList<>();

        allowedMimeTypes.add("application/pdf");
        allowedMimeTypes.add("audio/*".replace("*", ""));
        allowedMimeTypes.add("text/html");
        // Same wildcard stripping as for audio: "image/" matches "image/png", "image/jpeg" and
        // every other image subtype.
        allowedMimeTypes.add("image/*".replace("*", ""));
        allowedMimeTypes.add("text/plain");
        allowedMimeTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        allowedMimeTypes.add("application/vnd.ms-powerpoint");
        allowedMimeTypes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        allowedMimeTypes.add("application/vnd.ms-excel");
        // "video/" likewise covers every video subtype through the prefix match.
        allowedMimeTypes.add("video/*".replace("*", ""));
        allowedMimeTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        allowedMimeTypes.add("application/msword");

        PATIENT_ACCOUNT_DOCUMENT_ALLOWED_MIME_TYPES = Collections.unmodifiableList(allowedMimeTypes);
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private PatientAccountHelper() {
    }

    /**
     * Builds one multi-line text from an EHR entry, with one bulleted line per note or per
     * measured parameter.
     */
    public static SpannableStringBuilder buildBulletedEHREntryText(
            IEHRCompositionEntry entry, Context context) {

        INotes notes = entry.getNotes();
        // Starts as an empty immutable list, so an entry with neither notes nor measurable
        // parameters yields an empty builder rather than null.
        List<CharSequence> entryStrings = Collections.emptyList();

        // Notes take precedence. Measurable parameters are rendered only when the entry has no
        // notes object at all.
        if (notes != null) {

            entryStrings = renderNotesAsBulletedStrings(notes.getNotes(), entry, context);

        } else {

            IMeasurableParameters measurableParameters = entry.getMeasurableParameters();

            if (measurableParameters != null) {

                // Passes true for includeDetailedRanges, so parameter lines here always ask
                // EHRHelper for the detailed range form.
                entryStrings = renderMeasurableParametersAsBulletedStrings(
                        measurableParameters.getParameters(), entry, true, context);
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The separator is written before every line except the first, so three strings give
        // "a\nb\nc" with no trailing newline.
        boolean first = true;

        for (CharSequence entryString : entryStrings) {
            if (first) {
                first = false;
            } else {
                ssb.append("\n");
            }
            ssb.append(entryString);
        }

        return ssb;

    }

    /**
     * Returns "" for a null person or one without identifiers. Otherwise it combines the NDHM_HID
     * and NDHM_HIDN identifiers.
     */
    public static CharSequence buildNDHMHealthIdForDisplay(IPerson person, Context context) {

        if (person == null || Utils.isEmptyList(person.getIdentifiers())) {

            return "";

        } else {

            String ndhmHealthIdN = null;
            String ndhmHealthId = null;
            String displayValue;

            // If a type occurs more than once, the later identifier overwrites the earlier one, so
            // the last match of each type wins.
            for (IPerson.Identifier identifier : person.getIdentifiers()) {

                if (identifier.getIdentifierType() == IdentifierType.NDHM_HIDN) {

                    ndhmHealthIdN = identifier.getIdentifier();

                } else if (identifier.getIdentifierType() == IdentifierType.NDHM_HID) {

                    ndhmHealthId = identifier.getIdentifier();
                }
            }

            // Without a usable HIDN value the HID alone is shown, and "" is shown when that is
            // null too.
            if (Utils.isBlank(ndhmHealthIdN)) {

                return Utils.defaultValue(ndhmHealthId, "");

            } else {

                if (Utils.isNotBlank(ndhmHealthId)) {
                    // With both present, the compound resource receives the HID first and the HIDN
                    // second.
                    displayValue = context.getString(
                            R.string.text_patient_ndhm_health_id_compound_display,
                            ndhmHealthId, ndhmHealthIdN);
                } else {
                    displayValue = ndhmHealthIdN;
                }

                return displayValue;
            }
        }
    }

    /**
     * Picks which record number to show. Both blank gives null, an IPD number alone gives the IPD
     * number, and a plain number alone gives the plain number.
     */
    public static String buildRecordNumberDisplay(
            String recordNumber, String ipdRecordNumber,
            boolean includeIpdRecordNumberAndPreferIpdNumberOnly, Context context) {

        if (Utils.isBlank(recordNumber) && Utils.isBlank(ipdRecordNumber)) {

            return null;

        } else if (Utils.isNotBlank(ipdRecordNumber)) {

            // When the flag is true the IPD number replaces the plain number entirely. For record
            // "R1" and IPD "I9", true returns "I9", while false returns the compound text built
            // from both.
            if (Utils.isBlank(recordNumber) || includeIpdRecordNumberAndPreferIpdNumberOnly) {

                return ipdRecordNumber;

            } else {

                return context.getString(
                        R.string.text_patient_record_no_value_compound,
                        recordNumber, ipdRecordNumber);
            }

        } else {

            // Reached only when the IPD number is blank. Because the first check failed,
            // recordNumber is not blank here.
            return recordNumber;
        }
    }

    /**
     * Null-tolerant overload that reads both numbers from the account and delegates to the string
     * version.
     */
    public static String buildRecordNumberDisplay(IPatientAccount account,
                                                  boolean includeIpdRecordNumberAndPreferIpdNumberOnly,
                                                  Context context) {

        if (account == null) {
            return null;
        }

        return buildRecordNumberDisplay(account.getRecordNumber(),
                account.getIPDRecordNumber(),
                includeIpdRecordNumberAndPreferIpdNumberOnly,
                context);
    }

    /**
     * Joins the age display and the gender abbreviation with "/" when both are present. With only
     * one present it returns that one, and with neither it returns null.
     */
    public static CharSequence buildPatientAgeSex(IPatient patient, Context context) {

        if (patient == null) {

            return null;
        }

        // The true flag is passed straight to UserHelper.formatAgeFromBirthdate. A blank result
        // from it counts as no age below.
        String ageDisplay = UserHelper.formatAgeFromBirthdate(patient.getBirthdate(), true, context);
        String genderAbbr = getGenderAbbreviationString(patient.getGender(), context);

        if (Utils.isNotBlank(ageDisplay)) {

            if (Utils.isNotBlank(genderAbbr)) {
                return ageDisplay + "/" + genderAbbr;
            } else {
                return Utils.nullIfBlank(ageDisplay);
            }

        } else {

            return Utils.nullIfBlank(genderAbbr);
        }
    }

    /**
     * Same name/age/sex line as the weighted variant but without weight. A non-null
     * substringToHighlight makes its matches bold in the name.
     */
    public static CharSequence buildPatientNameAgeSex(
            IPatient patient, String substringToHighlight, Context context) {

        if (patient == null) {

            return null;
        }

        return buildPatientNameAgeSexWeight(
                patient.getOrConstructFullName(),
                UserHelper.formatAgeFromBirthdate(patient.getBirthdate(), true, context),
                getGenderAbbreviationString(patient.getGender(), context),
                null, substringToHighlight, context);
    }

    /**
     * Adds a weight to the name line. An explicit weight is used as given. Otherwise the latest
     * weight is looked up from the patient, optionally against the supplied EHR entries.
     */
    public static CharSequence buildPatientNameAgeSexWeight(
            IPatient patient, ValueWithUnit weight,
            IPatientEncounter currentEncounter, List<? extends IEHRCompositionEntry> ehrEntries,
            String substringToHighlight, DisplayStringsKnowledgeBase ehrDisplayStringsKnowledgeBase,
            Locale preferredLocale, Context context) {

        // Stays null when no weight value is known, and the formatter then leaves the weight
        // segment out.
        String weightValueDisplay = null;

        if (patient == null) {

            return null;
        }

        if (weight == null) {

            if (ehrEntries != null) {
                // The supplied entries are set on the object returned by copyOf rather than on the
                // patient argument, so the weight lookup sees these entries in place of the
                // patient's own.
                patient = IPatient.Default.CopyHelpers.copyOf(patient)
                        .setEHREntries(IEHRCompositionEntry.Default.CopyHelpers.asDefault(ehrEntries));
            }

            weight = getLatestPatientWeight(patient, currentEncounter, context);
        }

        // Assumes a non-null ValueWithUnit at this point, either passed in or returned by
        // getLatestPatientWeight. Only its value may be missing.
        if (weight.value != null) {

            // A weight without a unit is formatted as kilograms (UnitCode.KGM), using the given
            // knowledge base and locale.
            weightValueDisplay = Utils.defaultValue(weight.unit,  UnitCode.KGM).formatValue(
                    weight.value, true, ehrDisplayStringsKnowledgeBase, preferredLocale);
        }

        return buildPatientNameAgeSexWeight(
                patient.getOrConstructFullName(),
                UserHelper.formatAgeFromBirthdate(patient.getBirthdate(), true, context),
                getGenderAbbreviationString(patient.getGender(), context),
                weightValueDisplay, substringToHighlight, context);
    }

    /**
     * Picks one of the name_plus_one, plus_two or plus_three templates by how many of age, gender
     * and weight are non-blank, then puts the name into the result.
     */
    private static CharSequence buildPatientNameAgeSexWeight(
            String name, String ageDisplay, String genderAbbr, String weightDisplay,
            String substringToHighlight, Context context) {

        // "NAME" is a placeholder that is replaced by the (optionally highlighted) patient name below
        String formatString;

        // The eight branches cover every mix of the three optional parts. Present parts keep the
        // order age, gender, weight, so age and weight without gender use plus_two with those two.
        if (Utils.isNotBlank(ageDisplay)) {

            if (Utils.isNotBlank(genderAbbr)) {

                if (Utils.isNotBlank(weightDisplay)) {
                    formatString = context.getString(R.string.text_patient_name_plus_three,
                            "NAME", ageDisplay, genderAbbr, weightDisplay);
                } else {
                    formatString = context.getString(R.string.text_patient_name_plus_two,
                            "NAME", ageDisplay, genderAbbr);
                }

            } else {

                if (Utils.isNotBlank(weightDisplay)) {
                    formatString = context.getString(R.string.text_patient_name_plus_two,
                            "NAME", ageDisplay, weightDisplay);
                } else {
                    formatString = context.getString(R.string.text_patient_name_plus_one,
                            "NAME", ageDisplay);
                }
            }

        } else {

            if (Utils.isNotBlank(genderAbbr)) {

                if (Utils.isNotBlank(weightDisplay)) {
                    formatString = context.getString(R.string.text_patient_name_plus_two,
                            "NAME", genderAbbr, weightDisplay);
                } else {
                    formatString = context.getString(R.string.text_patient_name_plus_one,
                            "NAME", genderAbbr);
                }

            } else {

                if (Utils.isNotBlank(weightDisplay)) {
                    formatString = context.getString(R.string.text_patient_name_plus_one,
                            "NAME", weightDisplay);
                } else {
                    // With nothing to add, the format is just the placeholder, so the result is
                    // the name alone.
                    formatString = "NAME";
                }
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The text before the first "NAME" is copied as plain text. The format is expected to
        // contain the placeholder, because indexOf is used without a -1 check.
        ssb.append(formatString.substring(0, formatString.indexOf("NAME")));

        if (Utils.isBlank(name)) {

            // A blank name is replaced by the localized unnamed-patient string, and no
            // highlighting is applied to it.
            ssb.append(context.getString(R.string.text_patient_unnamed));

        } else if (substringToHighlight != null) {

            // The name is inserted as a spannable, so bold highlight spans survive in the returned
            // builder. Resolving the format through getString first would lose them.
            ssb.append(Utils.emboldenSubstrings(name, substringToHighlight, true));

        } else {

            ssb.append(name);
        }

        // 4 is the length of "NAME". This skips past the placeholder and appends the rest of the
        // format.
        int afterNameStringPosition = formatString.indexOf("NAME") + 4;
        ssb.append(formatString.substring(afterNameStringPosition));

        return ssb;
    }

    /**
     * Fills the consent description with the purpose's display string and the start, end and
     * effective-until dates, each formatted for the given locale. The consent and its purpose must
     * be non-null.
     */
    public static String buildPatientRecordsConsentDescription(
            IPatientRecordsConsent consent, Locale locale, Context context) {

        return context.getString(
                R.string.text_ndhm_patient_records_consents_description,
                context.getString(consent.getPurpose().displayStringResId),
                Utils.buildDateString(consent.getStartDate(), locale),
                Utils.buildDateString(consent.getEndDate(), locale),
                Utils.buildDateString(consent.getEffectiveUntilDate(), locale));
    }

    /**
     * Null-tolerant overload that takes names from the type and template models and delegates to
     * the string version.
     */
    public static String generateDocumentDisplayName(
            IDocumentType documentType, IDocumentTemplate documentTemplate, Context context) {

        return generateDocumentDisplayName(
                (documentType != null ? documentType.getName() : null),
                (documentTemplate != null ? documentTemplate.getName() : null),
                context);
    }

    /**
     * A null type name becomes the unknown-type string. A null template name yields the type name
     * alone, and otherwise both go into the document label format. Only null is checked here, so a
     * blank name is passed through unchanged.
     */
    public static String generateDocumentDisplayName(
            String documentTypeName, String documentTemplateName, Context context) {

        if (documentTypeName == null) {
            documentTypeName = context.getString(R.string.text_unknown_document_type);
        }

        if (documentTemplateName == null) {

            return documentTypeName;

        } else {

            return context.getString(
                    R.string.text_document_label, documentTypeName, documentTemplateName);
        }
    }

    /**
     * Same as generateDocumentDisplayName but with the document date, formatted in the user's
     * preferred locale, as the last format argument.
     */
    public static String generateDocumentDisplayNameWithDate(
            String documentTypeName, String documentTemplateName, Date documentDate, Context context) {

        if (documentTypeName == null) {
            documentTypeName = context.getString(R.string.text_unknown_document_type);
        }

        if (documentTemplateName == null) {

            return context.getString(
                    R.string.text_document_label_with_date_no_template,
                    documentTypeName,
                    Utils.buildDateString(documentDate, PreferencesHelper.getPreferredLocale(context)));

        } else {

            return context.getString(
                    R.string.text_document_label_with_date,
                    documentTypeName,
                    documentTemplateName,
                    Utils.buildDateString(documentDate, PreferencesHelper.getPreferredLocale(context)));
        }
    }

    /**
     * Builds a display file name from date, patient, type and template. Null parts get localized
     * placeholders, and the template variant is chosen only when a template name is present.
     */
    public static String generateDocumentFilename(String patientName, Date documentDate,
                                                  String documentTypeName, String documentTemplateName,
                                                  Context context) {

        if (patientName == null) {
            patientName = context.getString(R.string.text_unnamed_patient);
        }

        String formattedDate;

        if (documentDate == null) {

            formattedDate = context.getString(R.string.text_unknown_document_date);

        } else {

            // Slashes from the locale date format are turned into dashes so the date cannot look
            // like path separators. A date string "a/b/c" becomes "a-b-c".
            formattedDate = Utils.buildDateString(documentDate, PreferencesHelper.getPreferredLocale(context))
                    .replace('/', '-'); // this isn't a real dir path
        }

        if (documentTypeName == null) {
            documentTypeName = context.getString(R.string.text_unknown_document_type);
        }

        if (documentTemplateName == null) {

            return context.getString(
                    R.string.text_document_filename_no_template, formattedDate, patientName, documentTypeName);

        } else {

            return context.getString(
                    R.string.text_document_filename,
                    formattedDate, patientName, documentTypeName, documentTemplateName);
        }
    }

    /**
     * Uses getFullName, not getOrConstructFullName as the photo variant does, so any null result
     * falls back to the unnamed-patient string in the string overload.
     */
    public static String generateDocumentFilename(IPatientAccount patientAccount, Date documentDate,
                                                  String documentTypeName, String documentTemplateName,
                                                  Context context) {

        return generateDocumentFilename(
                (patientAccount != null && patientAccount.getPatient() != null
                        ? patientAccount.getPatient().getFullName() : null),
                documentDate, documentTypeName, documentTemplateName, context);
    }

    /**
     * Resolves the patient name with getOrConstructFullName, then delegates. A missing account or
     * patient falls back to the unnamed-patient string.
     */
    public static String generatePhotoFilename(IPatientAccount patientAccount, Date photoDateTime,
                                               String photoDescription, Locale locale, Context context) {

        return generatePhotoFilename(
                (patientAccount != null && patientAccount.getPatient() != null
                        ? patientAccount.getPatient().getOrConstructFullName() : null),
                photoDateTime, photoDescription, locale, context);
    }

    /**
     * Builds a photo file name from patient, date-time and an optional description. Separators in
     * the date-time are normalized so the result is usable as a single name segment.
     */
    public static String generatePhotoFilename(String patientName, Date photoDateTime,
                                               String photoDescription, Locale locale, Context context) {

        if (patientName == null) {
            patientName = context.getString(R.string.text_unnamed_patient);
        }

        String formattedDateTime;

        if (photoDateTime == null) {

            formattedDateTime = context.getString(R.string.text_unknown_document_date);

        } else if (locale != null) {

            // Every "/", ":" and "-" becomes "_", so a time such as "10:30" contributes "10_30".
            // The false argument is passed through to Utils.buildDateTimeString as given.
            formattedDateTime = Utils.buildDateTimeString(photoDateTime, false, locale)
                    .replaceAll("[/:-]", "_"); // this isn't a real dir path

        } else {

            // Without an explicit locale, the context-based overload of Utils.buildDateTimeString
            // formats the date-time, with the same character replacement.
            formattedDateTime = Utils.buildDateTimeString(photoDateTime, false, context)
                    .replaceAll("[/:-]", "_"); // this isn't a real dir path
        }

        // A blank description selects the shorter format. Otherwise the description is appended as
        // a label.
        if (Utils.isBlank(photoDescription)) {

            return context.getString(R.string.text_photo_filename,
                    patientName, formattedDateTime);

        } else {

            return context.getString(R.string.text_photo_filename_with_label,
                    patientName, formattedDateTime, photoDescription);
        }
    }

    /**
     * Convenience overload for a document model. It never prepends the current date and takes name
     * and format from the document.
     */
    public static File getDocumentFilePath(
            File parentDir, IPatientAccountDocument document,
            boolean ensureUniqueFilename, Context context) {

        return getDocumentFilePath(parentDir, document.getName(), document.getFileFormat(),
                false, ensureUniqueFilename, context);
    }

    /**
     * Builds a File in parentDir from a document name. It removes the name's own extension,
     * optionally prepends today's date, sanitizes the result and adds an extension chosen by
     * priority.
     */
    public static File getDocumentFilePath(
            File parentDir, String documentName, String documentFileFormat,
            boolean prependCurrentDate, boolean ensureUniqueFilename, Context context) {

        String fileName = Utils.defaultValue(documentName,
                context.getString(R.string.text_unknown_document_name));

        // The extension is read from the original documentName, not from the fallback name used
        // when documentName is null.
        String fileNameExtension = Utils.getFileExtensionFromFileName(documentName);

        if (Utils.isNotBlank(fileNameExtension)) {

            // The extra -1 also removes the dot before the extension. "scan.final.pdf" with
            // extension "pdf" becomes "scan.final".
            fileName = fileName.substring(0, fileName.lastIndexOf(fileNameExtension) - 1);
        }

        if (prependCurrentDate) {

            // The date is prepended before sanitizing, with slashes turned into dashes and a space
            // separating it from the name.
            fileName = Utils.buildDateString(new Date(), PreferencesHelper.getPreferredLocale(context))
                    .replace('/', '-') // this isn't a real dir path
                    + " " + fileName;
        }

        fileName = Utils.sanitizeFileName(fileName);
        // Extension priority is: the one derived from documentFileFormat, then the one from the
        // name, then "pdf". The first non-null value wins.
        String fileExtension = Utils.firstNonNull(
                new String[]{Utils.getFileExtension(documentFileFormat), fileNameExtension, "pdf"});

        File file = new File(parentDir, fileName + "." + fileExtension);

        // Adds a counter until no file exists. If "Report.pdf" exists it tries "Report (1).pdf",
        // then "Report (2).pdf", and so on. The check happens only at call time and nothing is
        // created here.
        if (ensureUniqueFilename) {

            int qualifierIdx = 1;

            while (file.exists()) {

                file = new File(parentDir, fileName + " (" + qualifierIdx + ")." + fileExtension);
                qualifierIdx++;
            }
        }

        return file;
    }

    /**
     * Looks up the cache file for a prescription's document URI and file format. The prescription
     * must be non-null.
     */
    public static File getCachedPatientAccountDocumentFile(IPrescription prescription, Context context) {

        return getCachedPatientAccountDocumentFile(
                prescription.getDocumentURI(), prescription.getDocumentFileFormat(), context);
    }

    /**
     * Returns the cache path for a document URI, whether or not the file exists. Callers check
     * exists() themselves.
     */
    public static File getCachedPatientAccountDocumentFile(Uri documentUri, String fileFormat, Context context) {

        // The extension comes from fileFormat and defaults to "pdf", so the path must agree with
        // the one used when the file was written.
        File localDocumentFile = makeCachedPatientAccountDocumentFile(
                documentUri, Utils.defaultValue(Utils.getFileExtension(fileFormat), "pdf"), context);

        if (localDocumentFile.exists()) {

            // Touching the timestamp on each read marks the file as recently used. The cache trim
            // ages and ranks files by lastModified, so frequently read documents are kept.
            localDocumentFile.setLastModified(new Date().getTime());
        }

        return localDocumentFile;
    }

    /**
     * Keeps, in their original order, only templates this app can render itself. A null input
     * returns null and an empty input returns an empty list.
     */
    public static List<IDocumentTemplate> filterCyreNixRenderableDocumentTemplates(
            List<? extends IDocumentTemplate> documentTemplates) {

        if (documentTemplates == null) {

            return null;
        }

        List<IDocumentTemplate> cyrenixRenderableTemplates = new ArrayList<>(documentTemplates.size());

        for (IDocumentTemplate documentTemplate : documentTemplates) {

            if (isCyreNixRenderableDocumentTemplate(documentTemplate)) {

                cyrenixRenderableTemplates.add(documentTemplate);
            }
        }

        return cyrenixRenderableTemplates;
    }

    /**
     * Returns the first template whose URI equals the given URI, or null. Each listed template
     * must have a non-null URI, because equals is called on it.
     */
    public static IDocumentTemplate findDocumentTemplateInList(Uri documentTemplateUri,
                                                               List<? extends IDocumentTemplate> availableDocumentTemplates) {

        if (documentTemplateUri != null && availableDocumentTemplates != null
                && !availableDocumentTemplates.isEmpty()) {

            for (IDocumentTemplate documentTemplate : availableDocumentTemplates) {

                if (documentTemplate.getURI().equals(documentTemplateUri)) {
                    return documentTemplate;
                }
            }
        }

        return null;
    }

    /**
     * Collects every template whose document type URI equals documentTypeUri. Templates with a
     * missing type or type URI are skipped. Bad input yields an immutable empty list, while a real
     * search returns a new mutable list.
     */
    public static List<? extends IDocumentTemplate> findDocumentTemplatesForTypeUri(
            List<? extends IDocumentTemplate> documentTemplates, Uri documentTypeUri) {

        if (documentTypeUri != null && documentTemplates != null && !documentTemplates.isEmpty()) {

            List<IDocumentTemplate> subList = new ArrayList<>();

            for (IDocumentTemplate documentTemplate : documentTemplates) {

                if (documentTemplate.getDocumentType() != null
                        && documentTemplate.getDocumentType().getURI() != null
                        && documentTemplate.getDocumentType().getURI().equals(documentTypeUri)) {

                    subList.add(documentTemplate);
                }
            }

            return subList;

        } else {

            return Collections.emptyList();
        }
    }

    /**
     * Matches by URI first. When that finds nothing and the type has a standard type, it falls
     * back to the first available type with the same standard type.
     */
    public static IDocumentType findDocumentTypeInList(final IDocumentType documentType,
                                                       List<? extends IDocumentType> availableDocumentTypes) {

        if (documentType != null && availableDocumentTypes != null && !availableDocumentTypes.isEmpty()) {

            IDocumentType result = Utils.findFirst(availableDocumentTypes,
                    item -> item.getURI().equals(documentType.getURI()));

            if (result == null && documentType.getStandardType() != null) {

                result = Utils.findFirst(availableDocumentTypes,
                        item -> documentType.getStandardType() == item.getStandardType());
            }

            return result;

        } else {

            return null;
        }
    }

    /**
     * Returns the first available type with the given standard type, or null when there is none or
     * the input is null or empty.
     */
    public static IDocumentType findStandardDocumentTypeInList(IDocumentType.StandardType standardDocumentType,
                                                               List<? extends IDocumentType> availableDocumentTypes) {

        if (standardDocumentType != null && availableDocumentTypes != null && !availableDocumentTypes.isEmpty()) {

            for (IDocumentType documentType : availableDocumentTypes) {

                if (documentType.getStandardType() != null && documentType.getStandardType() == standardDocumentType) {
                    return documentType;
                }
            }
        }

        return null;

    }

    /**
     * Wraps every appointment returned by getAppointments through the factory, keeping their
     * order. This method does no filtering of its own, and a null account or empty list gives an
     * immutable empty list.
     */
    public static List<ServiceScheduledPatientEncounterWrapper> getOpenAppointments(
            IPatientAccount patientAccount, ServiceModelWrapperFactory modelWrapperFactory) {

        if (patientAccount == null) {

            return Collections.emptyList();
        }

        List<? extends IScheduledPatientEncounter> openAppointments = patientAccount.getAppointments();

        if (Utils.isEmptyList(openAppointments)) {

            return Collections.emptyList();
        }

        List<ServiceScheduledPatientEncounterWrapper> serviceWrappers = new ArrayList<>(openAppointments.size());
        ServiceScheduledPatientEncounterWrapper serviceWrapper;

        for (IScheduledPatientEncounter appointment : openAppointments) {

            serviceWrapper = modelWrapperFactory.wrapScheduledPatientEncounter(appointment);
            serviceWrappers.add(serviceWrapper);
        }

        return serviceWrappers;
    }

    /**
     * Builds an upcoming-appointment sentence for the patient. An appointment whose start time is
     * already before now first has its time string wrapped in the "past" format.
     */
    public static String getPatientOpenAppointmentDisplayString(IScheduledPatientEncounter appointment,
                                                                String patientName, Locale locale, Context context) {

        String apptDateTimeString = AppointmentHelper.getAppointmentStartTimeString(appointment, locale, context);

        if (appointment.getStartTime().before(new Date())) {

            apptDateTimeString = context.getString(R.string.text_upcoming_appt_past, apptDateTimeString);
            // Both branches use the same outer sentence. Only the inner time string differs for
            // past start times.
            return context.getString(R.string.text_patient_has_upcoming_appt, patientName, apptDateTimeString);

        } else {

            return context.getString(R.string.text_patient_has_upcoming_appt, patientName, apptDateTimeString);
        }
    }

    /**
     * The account's own medical business decides if it has one. Otherwise the default business
     * decides, and in that case defaultMedicalBusiness must be non-null.
     */
    public static boolean isIPDSupported(IPatientAccount patientAccount, IMedicalBusiness defaultMedicalBusiness) {

        if (patientAccount != null && patientAccount.getMedicalBusiness() != null) {

            return patientAccount.getMedicalBusiness().isIPDSupported();

        } else {

            return defaultMedicalBusiness.isIPDSupported();
        }
    }

    /**
     * Null is rejected. Otherwise the lowercased type is prefix-matched against the allowed list,
     * so "IMAGE/PNG" and "video/mp4" are both accepted.
     */
    public static boolean isMIMETypeSupportedForPatientAccountDocument(String mimeType) {

        if (mimeType == null) {

            return false;
        }

        for (String allowedMimeType : PATIENT_ACCOUNT_DOCUMENT_ALLOWED_MIME_TYPES) {

            if (mimeType.toLowerCase().startsWith(allowedMimeType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A template counts as renderable in-app when it has no rendering media type, or when that
     * type exactly equals the app's own template JSON type. The comparison is case sensitive. The
     * template must be non-null.
     */
    public static boolean isCyreNixRenderableDocumentTemplate(IDocumentTemplate documentTemplate) {

        return documentTemplate.getRenderingMediaType() == null
                || "application/vnd.cyrenix.doctemplate+json".equals(
                documentTemplate.getRenderingMediaType());
    }

    /**
     * Turns each parameter into a bulleted line coloured by the parent entry's category. The list
     * and the parent's category must be non-null.
     */
    public static List<CharSequence> renderMeasurableParametersAsBulletedStrings(
            List<? extends IMeasurableParameters.Parameter> measurableParametersList,
            IEHRCompositionEntry parentEntry, boolean includeDetailedRanges, Context context) {

        List<CharSequence> entryStrings = new ArrayList<>();

        for (IMeasurableParameters.Parameter parameter : measurableParametersList) {

            entryStrings.add(Utils.createBulletedText(
                    EHRHelper.renderMeasurableParameterAsString(
                            parameter, includeDetailedRanges, context),
                    parentEntry.getCategory().colorResId, context));
        }

        return entryStrings;

    }

    /**
     * Convenience overload that uses the parent entry's category as the default bullet colour.
     */
    public static List<CharSequence> renderNotesAsBulletedStrings(
            List<? extends INote> notesList, IEHRCompositionEntry parentEntry, Context context) {

        return renderNotesAsBulletedStrings(notesList, parentEntry.getCategory(), context);
    }

    /**
     * Renders each note as a line. Quantities above 1 are appended through a format, and the
     * note's own category, or failing that the parent's, picks the bullet colour.
     */
    public static List<CharSequence> renderNotesAsBulletedStrings(
            List<? extends INote> notesList, IEHRCompositionEntry.Category parentEntryCategory,
            Context context) {

        List<CharSequence> entryStrings = new ArrayList<>();
        String noteText;
        IEHRCompositionEntry.Category resolvedCategory;

        for (INote note : notesList) {

            // A quantity of null or 1 shows just the text. Quantity 3 passes the text and "3" to
            // text_ehr_note_and_qty.
            if (note.getQuantity() != null && note.getQuantity().intValue() > 1) {

                noteText = context.getString(R.string.text_ehr_note_and_qty,
                        note.getText(), String.valueOf(note.getQuantity()));

            } else {

                noteText = note.getText();
            }

            // The note's category overrides the parent's. When both are null, the note is added as
            // plain text with no bullet.
            resolvedCategory = Utils.defaultValue(note.getEHREntryCategory(), parentEntryCategory);

            if (resolvedCategory != null) {
                entryStrings.add(Utils.createBulletedText(noteText, resolvedCategory.colorResId, context));
            } else {
                entryStrings.add(noteText);
            }
        }

        return entryStrings;

    }

    /**
     * Fetches the standard type's templates for the business from the service and then applies the
     * preference-based selection below.
     */
    public static Maybe<IDocumentTemplate> resolveActiveDocumentTemplateForStandardType(
            IDocumentType.StandardType standardType, Uri medicalBusinessUri, Uri authenticatedUserUri,
            Context context, MedicalBusinessService medicalBusinessService) {

        return resolveActiveDocumentTemplateForStandardType(
                standardType, authenticatedUserUri, context,
                medicalBusinessService.fetchStandardDocumentTypeTemplates(medicalBusinessUri, standardType)
                        .map(RxUtils.<List<? extends IDocumentTemplate>>functionIdentity()));
    }

    /**
     * Chooses the active template for a standard type. The user's saved preference is tried first,
     * then the first template of that standard type. It completes empty when neither exists.
     */
    public static Maybe<IDocumentTemplate> resolveActiveDocumentTemplateForStandardType(
            final IDocumentType.StandardType standardType, final Uri authenticatedUserUri, final Context context,
            Single<List<? extends IDocumentTemplate>> documentTemplatesSingle) {

        return documentTemplatesSingle.flatMapMaybe(
                new Function<List<? extends IDocumentTemplate>, Maybe<IDocumentTemplate>>() {
                    @Override
                    public Maybe<IDocumentTemplate> apply(
                            List<? extends IDocumentTemplate> documentTemplates) {

                        // No templates means there is nothing to choose, so the result completes
                        // without a value and the stored preference is not read.
                        if (documentTemplates.isEmpty()) {

                            return Maybe.empty();
                        }

                        // The stored preference is per standard type and per authenticated user. A
                        // saved URI that is no longer among the templates is ignored by the
                        // fallback below.
                        Uri activeDocumentTemplateUri = PreferencesHelper.getActiveStandardDocumentTemplateUri(
                                standardType, authenticatedUserUri, context);

                        IDocumentTemplate activeDocumentTemplate = null;

                        if (activeDocumentTemplateUri != null) {

                            activeDocumentTemplate = PatientAccountHelper.findDocumentTemplateInList(
                                    activeDocumentTemplateUri, documentTemplates);
                        }

                        if (activeDocumentTemplate == null) {

                            // Fallback scan. Every template reaching here must have a non-null
                            // document type, because getStandardType is called on it directly.
                            for (IDocumentTemplate documentTemplate : documentTemplates) {

                                if (documentTemplate.getDocumentType().getStandardType() == standardType) {

                                    activeDocumentTemplate = documentTemplate;
                                    break;
                                }
                            }
                        }

                        if (activeDocumentTemplate != null) {

                            return Maybe.just(activeDocumentTemplate);

                        } else {

                            return Maybe.empty();
                        }
                    }
                });
    }

    /**
     * Returns the type name, in italics when the type belongs to a different medical business than
     * the user's. A null authenticated URI never equals a business URI, so such types are
     * italicized.
     */
    public static CharSequence resolveDocumentTypeIconLabel(IDocumentType documentType,
                                                            Uri authenticatedUserMedicalBusinessUri,
                                                            boolean expectTwoLineLabel) {

        if (documentType.getMedicalBusiness() != null
                && !documentType.getMedicalBusiness().getURI().equals(authenticatedUserMedicalBusinessUri)) {

            if (expectTwoLineLabel) {

                // The two-line form puts the owning business name in brackets on a second line,
                // for example "Lab Report\n[Other Clinic]".
                return Utils.italicize(documentType.getName()
                        + "\n" + "[" + documentType.getMedicalBusiness().getName() + "]");

            } else {

                return Utils.italicize(documentType.getName());
            }

        } else {

            return documentType.getName();
        }
    }

    /**
     * Maps a media type to an icon drawable through the array_icons_for_mediatype resource, whose
     * entries split on ":" into a media-type pattern and a drawable name.
     */
    public static int resolveIconDrawableForDocumentMediaType(String mediaType, Context context) {

        if (mediaType == null) {

            return R.drawable.document_icon_document;
        }

        // Lowercasing makes the prefix match below case-insensitive on the input side. Resource
        // patterns are used as written.
        mediaType = mediaType.toLowerCase();
        String[] mediaTypesWithIcons = context.getResources().getStringArray(
                R.array.array_icons_for_mediatype);
        String[] mediaTypeAndIcon;

        for (String mediaTypeWithIcon : mediaTypesWithIcons) {

            mediaTypeAndIcon = mediaTypeWithIcon.split(":");

            if (mediaType.startsWith(mediaTypeAndIcon[0].replace("*", ""))) {

                // The icon is looked up by name at runtime. Android's getIdentifier returns 0 when
                // no drawable of that name exists.
                return context.getResources().getIdentifier(
                        mediaTypeAndIcon[1], "drawable", context.getPackageName());
            }

        }

        return R.drawable.document_icon_document;
    }

    /**
     * Templates the app renders itself show the PDF icon. Others use the icon for their rendering
     * media type.
     */
    public static int resolveIconDrawableForDocumentTemplate(IDocumentTemplate documentTemplate, Context context) {

        if (isCyreNixRenderableDocumentTemplate(documentTemplate)) {

            return R.drawable.document_icon_pdf;

        } else {

            return resolveIconDrawableForDocumentMediaType(documentTemplate.getRenderingMediaType(), context);
        }
    }

    /**
     * Reactive enrichment of a document copy in two steps. First the document type is matched
     * against the business's types, then a file name is generated from that type and the matching
     * template.
     */
    public static Single<IPatientAccountDocument.Default> supplementDocumentWithTypeAndName(
            IPatientAccountDocument sourceDocument,
            final IDocumentType.StandardType standardDocumentType, final IPatientAccount patientAccount,
            final Single<List<? extends IDocumentType>> medicalBusinessDocumentTypesSingle,
            final Single<List<? extends IDocumentTemplate>> medicalBusinessDocumentTemplatesSingle,
            final Context context) {

        // The copy is taken first so both steps set values on it and not on sourceDocument.
        return Single.just(IPatientAccountDocument.Default.CopyHelpers.copyOf(sourceDocument))
                .flatMap(new Function<IPatientAccountDocument.Default, Single<IPatientAccountDocument.Default>>() {

                    @Override
                    public Single<IPatientAccountDocument.Default> apply(
                            final IPatientAccountDocument.Default accountDocument) {

                        // Each subscription to the returned Single subscribes to both source
                        // Singles in turn. The types are fetched before the templates.
                        return medicalBusinessDocumentTypesSingle.flatMapMaybe(
                                new Function<List<? extends IDocumentType>, Maybe<IPatientAccountDocument.Default>>() {

                                    @Override
                                    public Maybe<IPatientAccountDocument.Default> apply(
                                            List<? extends IDocumentType> documentTypes) {

                                        Uri documentTypeUri;

                                        // A document with a type URI is matched only by that URI.
                                        // The standard-type lookup is used only when the document
                                        // has no type URI at all.
                                        if (accountDocument.getDocumentType() != null
                                                && accountDocument.getDocumentType().getURI() != null) {

                                            documentTypeUri = accountDocument.getDocumentType().getURI();

                                            for (IDocumentType documentType : documentTypes) {

                                                if (documentType.getURI().equals(documentTypeUri)) {

                                                    // The matched type is copied via CopyHelpers before
                                                    // being stored on the document.
                                                    return Maybe.just(accountDocument.setDocumentType(
                                                            IDocumentType.Default.CopyHelpers.copyOf(documentType)));
                                                }
                                            }

                                        } else if (standardDocumentType != null) {

                                            for (IDocumentType documentType : documentTypes) {

                                                if (documentType.getStandardType() == standardDocumentType) {

                                                    return Maybe.just(accountDocument.setDocumentType(
                                                            IDocumentType.Default.CopyHelpers.copyOf(documentType)));
                                                }
                                            }
                                        }

                                        // No match leaves the document as it was.
                                        // toSingle(accountDocument) below turns the empty result
                                        // into the unchanged document.
                                        return Maybe.empty();
                                    }

                                }).toSingle(accountDocument);
                    }
                })
                .flatMap(new Function<IPatientAccountDocument.Default, Single<IPatientAccountDocument.Default>>() {
                    @Override
                    public Single<IPatientAccountDocument.Default> apply(
                            final IPatientAccountDocument.Default accountDocumentWithType) {

                        return medicalBusinessDocumentTemplatesSingle.flatMapMaybe(
                                new Function<List<? extends IDocumentTemplate>, Maybe<IPatientAccountDocument.Default>>() {
                                    @Override
                                    public Maybe<IPatientAccountDocument.Default> apply(List<? extends IDocumentTemplate> documentTemplates) {

                                        IDocumentTemplate documentTemplate = null;
                                        String documentTypeDisplayName;
                                        String documentTemplateDisplayName = null;
                                        String documentName;

                                        // Without a template URI no name is generated and the
                                        // document passes through with whatever name it already
                                        // had.
                                        if (accountDocumentWithType.getTemplateURI() == null) {

                                            return Maybe.empty();
                                        }

                                        for (IDocumentTemplate availableDocumentTemplate : documentTemplates) {

                                            if (availableDocumentTemplate.getURI()
                                                    .equals(accountDocumentWithType.getTemplateURI())) {

                                                documentTemplate = availableDocumentTemplate;
                                                break;
                                            }
                                        }

                                        // The type name comes from step one. If no template
                                        // matched, documentTemplateDisplayName stays null and the
                                        // name uses the no-template format.
                                        documentTypeDisplayName = (accountDocumentWithType.getDocumentType() != null
                                                ? accountDocumentWithType.getDocumentType().getName() : null);

                                        if (documentTemplate != null) {
                                            documentTemplateDisplayName = documentTemplate.getName();
                                        }

                                        documentName = generateDocumentFilename(patientAccount,
                                                accountDocumentWithType.getDocumentDate(),
                                                documentTypeDisplayName,
                                                documentTemplateDisplayName,
                                                context);

                                        return Maybe.just(accountDocumentWithType.setName(documentName));

                                    }
                                }).toSingle(accountDocumentWithType);
                    }
                });
    }

    /**
     * Synchronous version that takes an already-resolved type and template. It returns a copy with
     * the copied type and a generated file name set.
     */
    public static IPatientAccountDocument supplementDocumentWithTypeAndName(
            IPatientAccountDocument document,
            IPatientAccount patientAccount, IDocumentType documentType,
            IDocumentTemplate documentTemplate,
            Context context) {

        String documentTypeDisplayName = (documentType != null ? documentType.getName() : null);
        String documentTemplateDisplayName = (documentTemplate != null ? documentTemplate.getName() : null);
        String documentName = generateDocumentFilename(patientAccount, document.getDocumentDate(),
                documentTypeDisplayName, documentTemplateDisplayName, context);

        return IPatientAccountDocument.Default.CopyHelpers.copyOf(document)
                .setDocumentType(IDocumentType.Default.CopyHelpers.copyOf(documentType))
                .setName(documentName);
    }

    /**
     * Evicts cached documents in two passes: first files older than the TTL, then the oldest files
     * beyond the max count. Errors are swallowed and the work runs on cacheCleanupScheduler.
     */
    public static Completable trimPatientAccountDocumentCache(final Context context) {

        return Completable.fromAction(new Action() {

            @Override
            public void run() {

                // Only regular files count. listFiles can return null, for example when the
                // directory cannot be read, and that is handled like an empty cache.
                File[] unfilteredCachedDocumentFiles = getPatientAccountDocumentCacheDir(context)
                        .listFiles(Utils.FILE_FILTER_FILES_ONLY);

                if (unfilteredCachedDocumentFiles == null || unfilteredCachedDocumentFiles.length <= 0) {

                    return;
                }

                // new ArrayList copies the array's elements, so the list keeps its own order while
                // the array is sorted below.
                List<File> cachedDocumentFiles = new ArrayList<>(Arrays.asList(unfilteredCachedDocumentFiles));

                Calendar lastModifiedCutoffCal = Calendar.getInstance();
                // The cutoff is now minus the configured TTL in days. A file last modified before
                // it is expired.
                lastModifiedCutoffCal.add(Calendar.DAY_OF_YEAR, -context.getResources().getInteger(
                        R.integer.patient_account_document_cache_ttl_days));
                long lastModifiedCutoff = lastModifiedCutoffCal.getTime().getTime();

                // Sorting newest first puts the oldest files at the highest indexes, which is
                // where the count pass deletes.
                Arrays.sort(unfilteredCachedDocumentFiles, Utils.FILE_COMPARATOR_BY_LAST_MODIFIED_DESC);

                Iterator<File> fileIterator = cachedDocumentFiles.iterator();
                File cachedDocumentFile;

                while (fileIterator.hasNext()) {

                    cachedDocumentFile = fileIterator.next();

                    // A file leaves the list only if delete() succeeds. A failed delete keeps it
                    // counted toward the limit.
                    if (cachedDocumentFile.lastModified() < lastModifiedCutoff && cachedDocumentFile.delete()) {

                        if (CyreNixApplication.loggingEnabled) {
                            Log.i("cyrenix.log.document",
                                    "patient account document evicted from cache due to exceeding ttl: "
                                            + cachedDocumentFile.getAbsolutePath());
                        }

                        fileIterator.remove();
                    }
                }

                int maxCachedFiles = context.getResources().getInteger(R.integer.patient_account_document_cache_max_files);

                // The list size gives the number of surviving files. With 30 files, 5 expired and
                // a limit of 20, the size is 25 and indexes 24 to 20 of the sorted array, the five
                // oldest survivors, are deleted, leaving 20.
                for (int i = cachedDocumentFiles.size() - 1; i >= maxCachedFiles; i--) {

                    if (unfilteredCachedDocumentFiles[i].delete()) {

                        if (CyreNixApplication.loggingEnabled) {
                            Log.i("cyrenix.log.document",
                                    "patient account document evicted from cache due to excessive file count: "
                                            + unfilteredCachedDocumentFiles[i].getAbsolutePath());
                        }
                    }
                }
            }
        })
                .onErrorComplete()
                .subscribeOn(cacheCleanupScheduler);
    }

    /**
     * Copies a local file into the cache under the path for documentUri and returns the cache
     * file. Any previous cached copy for that path is replaced.
     */
    public static File writePatientAccountDocumentToCache(
            Uri documentUri, File sourceFile, String mediaType, Context context) throws IOException {

        // A known media type decides the extension through Android's MimeTypeMap, which returns
        // null for unknown types. A null extension gives a cache name without one.
        String fileExtension = (mediaType != null
                ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType)
                : Utils.getFileExtension(sourceFile));

        File localDocumentFile = makeCachedPatientAccountDocumentFile(
                documentUri, fileExtension, context);

        // The old copy is removed before the trim is triggered, so the trim does not count the
        // stale file against the limit.
        if (localDocumentFile.exists()) {
            localDocumentFile.delete();
        }

        // Fire-and-forget: the trim runs on its own scheduler while this thread goes on to copy
        // the file.
        trimPatientAccountDocumentCache(context).subscribe();

        Utils.copyFile(sourceFile, localDocumentFile);

        return localDocumentFile;
    }

    /**
     * FileDescriptor variant. Unlike the other overloads, fileFormat is used as the extension
     * exactly as given.
     */
    public static File writePatientAccountDocumentToCache(
            Uri documentUri, FileDescriptor sourceFileDescriptor, String fileFormat,
            Context context) throws IOException {

        File localDocumentFile = makeCachedPatientAccountDocumentFile(documentUri, fileFormat, context);

        if (localDocumentFile.exists()) {
            localDocumentFile.delete();
        }

        trimPatientAccountDocumentCache(context).subscribe();

        Utils.copyFile(sourceFileDescriptor, localDocumentFile);

        return localDocumentFile;
    }

    /**
     * Stream variant that returns nothing. The extension is derived from the media type through
     * Utils.getFileExtension, and the output file is closed on both the success and the failure
     * path.
     */
    public static void writePatientAccountDocumentToCache(Uri documentUri, InputStream sourceStream, String mediaType, Context context) throws IOException {

        String fileExtension = Utils.getFileExtension(mediaType);

        File localDocumentFile = makeCachedPatientAccountDocumentFile(documentUri, fileExtension, context);

        if (localDocumentFile.exists()) {
            localDocumentFile.delete();
        }

        trimPatientAccountDocumentCache(context).subscribe();

        FileOutputStream fileOutputStream = new FileOutputStream(localDocumentFile);

        try {
            Utils.copyStream(sourceStream, fileOutputStream);
        } catch (Throwable e) {
            // On failure the output stream is closed quietly and the original exception is
            // rethrown, so a close error cannot hide the copy error.
            try {
                fileOutputStream.close();
            } catch (Throwable ignore) {
            }
            throw e;
        }

        fileOutputStream.close();

    }

    /**
     * Maps an honorific prefix to a gender through two string-array resources. The male list is
     * checked first, so a prefix in both lists yields M, and a prefix in neither yields null.
     */
    public static Gender resolveGenderFromHonorificPrefix(String honorificPrefix, Context context) {

        if (Utils.isStringInStringArray(honorificPrefix,
                context.getResources().getStringArray(R.array.array_honorific_prefixes_male))) {

            return Gender.M;

        } else if (Utils.isStringInStringArray(honorificPrefix,
                context.getResources().getStringArray(R.array.array_honorific_prefixes_female))) {

            return Gender.F;

        } else {
            return null;
        }
    }

    /**
     * Resolves a document's type and template against the supplied lists. It returns a copy
     * carrying the resolved type and a file name, paired with a display label that may be styled.
     */
    public static Pair<? extends IPatientAccountDocument, ? extends CharSequence> resolvePatientAccountDocumentFilenameAndLabel(
            List<? extends IDocumentType> availableDocumentTypes,
            List<? extends IDocumentTemplate> availableDocumentTemplates,
            IPatientAccountDocument document, IPatientAccount patientAccount,
            Uri authenticatedUserMedicalBusinessUri,
            boolean includeDateInDocumentLabel, boolean useDocumentDescription,
            Context context) {

        IDocumentType resolvedDocumentType = document.getDocumentType();
        IDocumentTemplate resolvedDocumentTemplate = null;

        CharSequence documentLabel;
        String documentFilename;

        // A standard type is looked up by standard type, which takes precedence over URI lookup. A
        // document with no type keeps a null type.
        if (resolvedDocumentType != null) {
            if (resolvedDocumentType.getStandardType() != null) {
                resolvedDocumentType = IDocumentType.Helpers.lookupDocumentTypeForStandardType(
                        availableDocumentTypes, resolvedDocumentType.getStandardType());
            } else {
                resolvedDocumentType = IModel.Helpers.lookupModelForUri(
                        availableDocumentTypes, resolvedDocumentType.getURI());
            }
        }

        if (document.getTemplateURI() != null) {
            resolvedDocumentTemplate = IModel.Helpers.lookupModelForUri(
                    availableDocumentTemplates, document.getTemplateURI());
        }

        // Label priority is: the description when allowed and non-blank, then the document's own
        // name, then a name generated from type and template. Each can carry the date.
        if (useDocumentDescription && Utils.isNotBlank(document.getDescription())) {

            if (includeDateInDocumentLabel) {

                documentLabel = context.getString(R.string.text_named_document_label_with_date,
                        document.getDescription(),
                        Utils.buildDateString(document.getDocumentDate(), PreferencesHelper.getPreferredLocale(context)));

            } else {

                documentLabel = document.getDescription();
            }

        } else if (Utils.isNotBlank(document.getName())) {

            if (includeDateInDocumentLabel) {

                documentLabel = context.getString(R.string.text_named_document_label_with_date,
                        document.getName(),
                        Utils.buildDateString(document.getDocumentDate(), PreferencesHelper.getPreferredLocale(context)));

            } else {

                documentLabel = document.getName();
            }

        } else if (includeDateInDocumentLabel) {

            documentLabel = PatientAccountHelper.generateDocumentDisplayNameWithDate(
                    (resolvedDocumentType != null ? resolvedDocumentType.getName() : null),
                    (resolvedDocumentTemplate != null ? resolvedDocumentTemplate.getName() : null),
                    document.getDocumentDate(), context);

        } else {

            documentLabel = PatientAccountHelper.generateDocumentDisplayName(
                    (resolvedDocumentType != null ? resolvedDocumentType.getName() : null),
                    (resolvedDocumentTemplate != null ? resolvedDocumentTemplate.getName() : null),
                    context);
        }

        // Templates owned by a business other than the user's get an italic label. No italics are
        // applied when the user's business URI is unknown.
        if (authenticatedUserMedicalBusinessUri != null && resolvedDocumentTemplate != null
                && resolvedDocumentTemplate.getMedicalBusiness() != null
                && !authenticatedUserMedicalBusinessUri.equals(resolvedDocumentTemplate.getMedicalBusiness().getURI())) {

            documentLabel = Utils.italicize(documentLabel);
        }

        // An existing name is kept as the file name. Only unnamed documents get a generated one.
        if (Utils.isNotBlank(document.getName())) {

            documentFilename = document.getName();

        } else {

            documentFilename = PatientAccountHelper.generateDocumentFilename(patientAccount,
                    document.getDocumentDate(),
                    (resolvedDocumentType != null ? resolvedDocumentType.getName() : null),
                    (resolvedDocumentTemplate != null ? resolvedDocumentTemplate.getName() : null),
                    context);
        }

        // The first element is a copy with the resolved type, which may be null if lookup failed,
        // and the chosen file name. The second is the label.
        return Pair.with(
                IPatientAccountDocument.Default.CopyHelpers.copyOf(document)
                        .setDocumentType(
                                IDocumentType.Default.CopyHelpers.copyOf(resolvedDocumentType))
                        .setName(documentFilename),
                documentLabel);

    }

    /**
     * All cached documents live in a "documents" subdirectory obtained from Utils.getCacheDir.
     */
    private static File getPatientAccountDocumentCacheDir(Context context) {

        return Utils.getCacheDir("documents", context);
    }

    /**
     * The cache file name is the encoded URI string plus an optional extension. Writes and lookups
     * for one URI and extension therefore build the same path through this method.
     */
    private static File makeCachedPatientAccountDocumentFile(Uri documentUri, String fileExtension, Context context) {

        // The URI is encoded rather than used directly, so characters such as "/" and ":" in it do
        // not become part of the file name.
        String cacheFileName = Utils.base64Encode(documentUri.toString());

        if (fileExtension != null) {
            cacheFileName += "." + fileExtension;
        }

        return new File(getPatientAccountDocumentCacheDir(context), cacheFileName);
    }

    /**
     * Orders files newest first. It returns 1 when rhs was modified later, so files with larger
     * lastModified values sort earlier, and equal times compare as 0.
     */
    private static final Comparator<File> cachedPatientAccountDocumentFileComparator =
            new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {

                    long lhsLastModified = lhs.lastModified();
                    long rhsLastModified = rhs.lastModified();

                    if (rhsLastModified > lhsLastModified) {

                        return 1;

                    } else if (rhsLastModified < lhsLastModified) {

                        return -1;

                    } else {

                        return 0;
                    }
                }
            };

    /**
     * Schedulers.newThread starts a fresh thread for each scheduled trim. The field is read only
     * when a trim is built, after class initialization, so its place in the file does not matter.
     */
    private static final Scheduler cacheCleanupScheduler = Schedulers.newThread();
}
