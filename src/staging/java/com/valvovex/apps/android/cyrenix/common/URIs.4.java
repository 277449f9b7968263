package com.valvovex.apps.android.cyrenix.common;

/**
 * Constant names used by the app: vocabulary entities, error codes, HTTP
 * headers, media types, request parameters and ontology prefixes.
 */
public class URIs {
    public static final String MEDIATYPE_APPLICATION_PDF = "application/pdf";
    public static final String MEDIATYPE_APPLICATION_ZIP = "application/zip";
    /**
     * The $NON-NLS-1$ marker tells Eclipse string externalization to leave this literal
     * untranslated. It does nothing at runtime, so the unmarked entries around it behave the same
     * way.
     */
    public static final String MEDIATYPE_PLAINTEXT = "text/plain"; //$NON-NLS-1$
    public static final String MEDIATYPE_HTML = "text/html"; //$NON-NLS-1$
    public static final String MEDIATYPE_XML = "text/xml"; //$NON-NLS-1$
    public static final String MEDIATYPE_CSV = "text/csv"; //$NON-NLS-1$
    public static final String MEDIATYPE_URILIST = "text/uri-list"; //$NON-NLS-1$
    public static final String MEDIATYPE_APPLICATION_JSON = "application/json"; //$NON-NLS-1$
    public static final String MEDIATYPE_APPLICATION_JSONLD = "application/ld+json"; //$NON-NLS-1$
    /**
     * These three are wildcard media ranges. They are for matching and filtering by major type,
     * for example in an Accept header or a picker filter. They are not valid as the Content-Type
     * of a concrete body; use a specific type such as the image ones below for that.
     */
    public static final String MEDIATYPE_IMAGE_ANY = "image/*";
    public static final String MEDIATYPE_AUDIO_ANY = "audio/*";
    public static final String MEDIATYPE_VIDEO_ANY = "video/*";

    public static final String MEDIATYPE_IMAGE_JPEG = "image/jpeg";
    public static final String MEDIATYPE_IMAGE_PNG = "image/png";
    public static final String MEDIATYPE_IMAGE_SVG = "image/svg+xml";

    /**
     * A vendor type with the +json suffix. A body of this type is JSON, so generic JSON parsers
     * apply even though equality checks against MEDIATYPE_APPLICATION_JSON will not match it.
     */
    public static final String MEDIATYPE_CYRENIX_DOCTEMPLATE = "application/vnd.cyrenix.doctemplate+json";

    // MS Word
    public static final String MEDIATYPE_WORD = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    // MS Word (old)
    public static final String MEDIATYPE_WORD_MS = "application/msword";
    // MS Presentation
    public static final String MEDIATYPE_PRESENTATION = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    // MS Presentation (old)
    public static final String MEDIATYPE_PRESENTATION_MS = "application/vnd.ms-powerpoint";
    // MS Spreadsheet
    public static final String MEDIATYPE_SPREADSHEET = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    // MS Spreadsheet (old)
    public static final String MEDIATYPE_SPREADSHEET_MS = "application/vnd.ms-excel";

    /**
     * HTTP header names match case-insensitively. When comparing these against received header
     * names, use equalsIgnoreCase and not equals.
     */
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_DATECREATED = "X-Date-Created";
    /**
     * The X- names below are custom headers. Their exact spelling is what goes on the wire, so
     * changing a value here changes the request, not just the constant.
     */
    public static final String HEADER_HANDSHAKETOKEN = "X-Handshake-Token";
    public static final String HEADER_NDHM_FORCE_REGISTRATION = "X-NDHM-Force-Registration";
    public static final String HEADER_NDHM_HEALTH_ID_CONSENTPIN = "X-NDHM-Health-ID-ConsentPIN";
    public static final String HEADER_NDHM_HEALTH_ID_PASSWORD = "X-NDHM-Health-ID-Password";
    public static final String HEADER_NDHM_MOBILE_OTP = "X-NDHM-Mobile-OTP";
    public static final String HEADER_NDHM_PURPOSE = "X-NDHM-Purpose";
    public static final String HEADER_NDHM_TOKEN = "X-NDHM-Token";
    public static final String HEADER_NDHM_TRANSACTION_ID = "X-NDHM-Transaction-ID";
    public static final String HEADER_OTP = "X-OTP";
    /**
     * This is a header value, not a header name, even though it sits with the HEADER_ names. It
     * must not be used as a key in a header map.
     */
    public static final String HEADER_VALUE_NDHM_PURPOSE_REGISTRATION = "Registration";

    /**
     * Each error code's value is spelled exactly like its constant name. Keep that rule when
     * adding codes so the name and the wire string never drift apart.
     */
    public static final String ERR_THIRDPARTY_ACCOUNT_NOT_FOUND = "ERR_THIRDPARTY_ACCOUNT_NOT_FOUND";
    public static final String ERR_NDHM_MOBILE_NO_HAS_HEALTH_ID = "ERR_NDHM_MOBILE_NO_HAS_HEALTH_ID";
    public static final String ERR_MISSING_REQUIRED_HEADER = "ERR_MISSING_REQUIRED_HEADER";
    public static final String ERR_INCORRECT_HEADER = "ERR_INCORRECT_HEADER";
    public static final String ERR_OPERATION_DEPRECATED = "ERR_OPERATION_DEPRECATED";
    public static final String ERR_OPERATION_NOT_VALID = "ERR_OPERATION_NOT_VALID";
    public static final String ERR_MISSING_REQUIRED_DATA="ERR_MISSING_REQUIRED_DATA";
    public static final String ERR_INCORRECT_DATA="ERR_INCORRECT_DATA";
    public static final String ERR_INVALID_DATA="ERR_INVALID_DATA";
    public static final String ERR_OBJECT_ALREADY_EXISTS="ERR_OBJECT_ALREADY_EXISTS";
    public static final String ERR_OBJECT_CARDINALITY_VIOLATION="ERR_OBJECT_CARDINALITY_VIOLATION";
    public static final String ERR_SERVER_VERSION_NOT_SUPPORTED="ERR_SERVER_VERSION_NOT_SUPPORTED";
    public static final String ERR_OTP_EXPIRED = "ERR_OTP_EXPIRED";
    public static final String ERR_OTP_INVALID = "ERR_OTP_INVALID";
    public static final String ERR_OTP_REQUIRED = "ERR_OTP_REQUIRED";

    /**
     * Each role has two forms: a full URI in the shared vocabulary namespace ending in '#', and a
     * _SHORT form. Here the _SHORT form is the bare fragment after '#' with no prefix; for example
     * the full PrescriberRole URI shortens to "PrescriberRole". Every role pair below follows this
     * shape.
     */
    public static final String ENTITY_CYRENIX_ROLE_ADMINISTRATOR = "http://cyrenix.com/vocab#AdministratorRole";
    public static final String ENTITY_CYRENIX_ROLE_ADMINISTRATOR_SHORT = "AdministratorRole";

    public static final String ENTITY_CYRENIX_ROLE_MEDICAL_BUSINESS_MANAGER = "http://cyrenix.com/vocab#MedicalBusinessManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_MEDICAL_BUSINESS_MANAGER_SHORT = "MedicalBusinessManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_ACCOUNT_MANAGER = "http://cyrenix.com/vocab#PatientAccountManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_ACCOUNT_MANAGER_SHORT = "PatientAccountManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_ENCOUNTER_MANAGER = "http://cyrenix.com/vocab#PatientEncounterManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_ENCOUNTER_MANAGER_SHORT = "PatientEncounterManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_INVOICE_MANAGER = "http://cyrenix.com/vocab#PatientInvoiceManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_INVOICE_MANAGER_SHORT = "PatientInvoiceManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_DOCUMENT_AUTHOR = "http://cyrenix.com/vocab#PatientDocumentAuthorRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_DOCUMENT_AUTHOR_SHORT = "PatientDocumentAuthorRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_PHOTO_MANAGER = "http://cyrenix.com/vocab#PatientPhotoManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_PHOTO_MANAGER_SHORT = "PatientPhotoManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_EHR_CONSUMER = "http://cyrenix.com/vocab#PatientEHRConsumerRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_EHR_CONSUMER_SHORT = "PatientEHRConsumerRole";

    public static final String ENTITY_CYRENIX_ROLE_PATIENT_EHR_AUTHOR = "http://cyrenix.com/vocab#PatientEHRAuthorRole";
    public static final String ENTITY_CYRENIX_ROLE_PATIENT_EHR_AUTHOR_SHORT = "PatientEHRAuthorRole";

    public static final String ENTITY_CYRENIX_ROLE_EHR_METADATA_MANAGER = "http://cyrenix.com/vocab#EHRMetadataManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_EHR_METADATA_MANAGER_SHORT = "EHRMetadataManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_PHARMACY_REPRESENTATIVE = "http://cyrenix.com/vocab#PharmacyRepresentativeRole";
    public static final String ENTITY_CYRENIX_ROLE_PHARMACY_REPRESENTATIVE_SHORT = "PharmacyRepresentativeRole";

    public static final String ENTITY_CYRENIX_ROLE_PRESCRIBER = "http://cyrenix.com/vocab#PrescriberRole";
    public static final String ENTITY_CYRENIX_ROLE_PRESCRIBER_SHORT = "PrescriberRole";

    public static final String ENTITY_CYRENIX_ROLE_PRESCRIBER_ASSISTANT = "http://cyrenix.com/vocab#PrescriberAssistantRole";
    public static final String ENTITY_CYRENIX_ROLE_PRESCRIBER_ASSISTANT_SHORT = "PrescriberAssistantRole";

    public static final String ENTITY_CYRENIX_ROLE_DOCUMENT_GALLERY_MANAGER = "http://cyrenix.com/vocab#DocumentGalleryManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_DOCUMENT_GALLERY_MANAGER_SHORT = "DocumentGalleryManagerRole";

    public static final String ENTITY_CYRENIX_ROLE_DOCUMENT_TEMPLATE_AUTHOR = "http://cyrenix.com/vocab#DocumentTemplateAuthorRole";
    public static final String ENTITY_CYRENIX_ROLE_DOCUMENT_TEMPLATE_AUTHOR_SHORT = "DocumentTemplateAuthorRole";

    public static final String ENTITY_CYRENIX_ROLE_BUSINESS_REPORT_CONSUMER = "http://cyrenix.com/vocab#BusinessReportConsumerRole";
    public static final String ENTITY_CYRENIX_ROLE_BUSINESS_REPORT_CONSUMER_SHORT = "BusinessReportConsumerRole";

    public static final String ENTITY_CYRENIX_ROLE_CUSTOMER = "http://cyrenix.com/vocab#CustomerRole";
    public static final String ENTITY_CYRENIX_ROLE_CUSTOMER_SHORT = "CustomerRole";

    public static final String ENTITY_CYRENIX_ROLE_BLOG_MANAGER = "http://cyrenix.com/vocab#BlogManagerRole";
    public static final String ENTITY_CYRENIX_ROLE_BLOG_MANAGER_SHORT = "BlogManagerRole";

    /**
     * From here on, the _SHORT forms carry the "cyrenix:" prefix, unlike the role short forms
     * above. For example the full PrescriptionNew URI shortens to "cyrenix:PrescriptionNew". Code
     * that converts between full and short names has to handle both shapes. For every pair, the
     * part after the prefix must equal the fragment after '#'.
     */
    public static final String ENTITY_CYRENIX_PRESCRIPTIONNEW = "http://cyrenix.com/vocab#PrescriptionNew";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONNEW_SHORT = "cyrenix:PrescriptionNew";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONFILLED = "http://cyrenix.com/vocab#PrescriptionFilled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONFILLED_SHORT = "cyrenix:PrescriptionFilled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONPARTIALLYFILLED = "http://cyrenix.com/vocab#PrescriptionPartiallyFilled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONPARTIALLYFILLED_SHORT = "cyrenix:PrescriptionPartiallyFilled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONUNFILLED = "http://cyrenix.com/vocab#PrescriptionUnfilled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONUNFILLED_SHORT = "cyrenix:PrescriptionUnfilled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONCANCELED = "http://cyrenix.com/vocab#PrescriptionCanceled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONCANCELED_SHORT = "cyrenix:PrescriptionCanceled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONUSAGEPATIENTINSTRUCTION = "http://cyrenix.com/vocab#PrescriptionUsagePatientInstruction";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONUSAGEPATIENTINSTRUCTION_SHORT = "cyrenix:PrescriptionUsagePatientInstruction";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONUSAGEINPATIENTADMINISTRATION = "http://cyrenix.com/vocab#PrescriptionUsageInpatientAdministration";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONUSAGEINPATIENTADMINISTRATION_SHORT = "cyrenix:PrescriptionUsageInpatientAdministration";

    /**
     * The referral status, referral type and person relationship groups follow the same full-URI
     * and "cyrenix:"-prefixed short pairing as the prescription entries.
     */
    public static final String ENTITY_CYRENIX_REFERRALSTATUSOPEN = "http://cyrenix.com/vocab#ReferralStatusOpen";
    public static final String ENTITY_CYRENIX_REFERRALSTATUSOPEN_SHORT = "cyrenix:ReferralStatusOpen";

    public static final String ENTITY_CYRENIX_REFERRALSTATUSACCEPTED = "http://cyrenix.com/vocab#ReferralStatusAccepted";
    public static final String ENTITY_CYRENIX_REFERRALSTATUSACCEPTED_SHORT = "cyrenix:ReferralStatusAccepted";

    public static final String ENTITY_CYRENIX_REFERRALSTATUSDECLINED = "http://cyrenix.com/vocab#ReferralStatusDeclined";
    public static final String ENTITY_CYRENIX_REFERRALSTATUSDECLINED_SHORT = "cyrenix:ReferralStatusDeclined";

    public static final String ENTITY_CYRENIX_REFERRALSTATUSCANCELED = "http://cyrenix.com/vocab#ReferralStatusCanceled";
    public static final String ENTITY_CYRENIX_REFERRALSTATUSCANCELED_SHORT = "cyrenix:ReferralStatusCanceled";

    public static final String ENTITY_CYRENIX_REFERRALSTATUSCOMPLETED = "http://cyrenix.com/vocab#ReferralStatusCompleted";
    public static final String ENTITY_CYRENIX_REFERRALSTATUSCOMPLETED_SHORT = "cyrenix:ReferralStatusCompleted";

    public static final String ENTITY_CYRENIX_REFERRALTYPESPECIALIST = "http://cyrenix.com/vocab#ReferralTypeSpecialist";
    public static final String ENTITY_CYRENIX_REFERRALTYPESPECIALIST_SHORT = "cyrenix:ReferralTypeSpecialist";

    public static final String ENTITY_CYRENIX_REFERRALTYPELABORATORYREQUEST = "http://cyrenix.com/vocab#ReferralTypeLaboratoryRequest";
    public static final String ENTITY_CYRENIX_REFERRALTYPELABORATORYREQUEST_SHORT = "cyrenix:ReferralTypeLaboratoryRequest";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SPOUSE = "http://cyrenix.com/vocab#PersonRelationshipSpouse";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SPOUSE_SHORT = "cyrenix:PersonRelationshipSpouse";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SISTER = "http://cyrenix.com/vocab#PersonRelationshipSister";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SISTER_SHORT = "cyrenix:PersonRelationshipSister";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SISTERINLAW = "http://cyrenix.com/vocab#PersonRelationshipSisterInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SISTERINLAW_SHORT = "cyrenix:PersonRelationshipSisterInLaw";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_NIECE = "http://cyrenix.com/vocab#PersonRelationshipNiece";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_NIECE_SHORT = "cyrenix:PersonRelationshipNiece";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SON = "http://cyrenix.com/vocab#PersonRelationshipSon";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SON_SHORT = "cyrenix:PersonRelationshipSon";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SONINLAW = "http://cyrenix.com/vocab#PersonRelationshipSonInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_SONINLAW_SHORT = "cyrenix:PersonRelationshipSonInLaw";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_UNCLE = "http://cyrenix.com/vocab#PersonRelationshipUncle";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_UNCLE_SHORT = "cyrenix:PersonRelationshipUncle";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_NEPHEW = "http://cyrenix.com/vocab#PersonRelationshipNephew";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_NEPHEW_SHORT = "cyrenix:PersonRelationshipNephew";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_ROOMMATE = "http://cyrenix.com/vocab#PersonRelationshipRoommate";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_ROOMMATE_SHORT = "cyrenix:PersonRelationshipRoommate";

    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_OTHER = "http://cyrenix.com/vocab#PersonRelationshipOther";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_OTHER_SHORT = "cyrenix:PersonRelationshipOther";

    /**
     * These are plain unqualified names with no namespace and no prefix. Compare them only against
     * other plain names, never against full URIs or prefixed short forms.
     */
    public static final String ENTITY_SUNDAY = "Sunday";
    public static final String ENTITY_TUESDAY = "Tuesday";
    public static final String ENTITY_WEDNESDAY = "Wednesday";
    public static final String ENTITY_THURSDAY = "Thursday";

    /**
     * These are also plain names without a prefix. Do not pair them with the vocabulary namespace
     * as if they were fragments of it.
     */
    public static final String ENTITY_TEMP_UNQUALIFIED_DELIVERYMODEMAIL = "Mail";
    public static final String ENTITY_TEMP_UNQUALIFIED_DELIVERYMODEPICKUPINSTORE = "PickUpInStore";
    public static final String ENTITY_TRANSGENDER = "Transgender";

    /**
     * These are request parameter names, not values. The string is sent exactly as written, so the
     * camelCase spelling is part of the contract.
     */
    public static final String PARAM_ACCOUNTNAME = "accountName";
    public static final String PARAM_ACTIVE = "active";
    public static final String PARAM_AFTERORDERDATE = "afterOrderDate";
    public static final String PARAM_COMPOSITIONTYPEURI = "compositionTypeURI";
    public static final String PARAM_COUNTONLY = "countOnly";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_COUNTUNACKNOWLEDGEDONLY = "countUnacknowledgedOnly";
    public static final String PARAM_DESIREDDELIVERYMETHOD = "desiredDeliveryMethod";
    public static final String PARAM_DETAILED = "detailed";
    public static final String PARAM_DOCUMENTTYPEURI = "documentTypeURI";
    public static final String PARAM_EARLIESTSTARTTIME = "earliestStartTime";
    public static final String PARAM_FAMILYNAME = "familyName";
    public static final String PARAM_FILLSTATUS = "fillStatus";
    public static final String PARAM_FILTER = "filter";
    public static final String PARAM_FROMDATE = "fromDate";
    public static final String PARAM_INCLUDEACTIVE = "includeActive";
    public static final String PARAM_INCLUDEEHR = "includeEHR";
    public static final String PARAM_INCLUDEINACTIVE = "includeInactive";
    public static final String PARAM_INCLUDEINVOICES = "includeInvoices";
    public static final String PARAM_INCLUDEMOSTRECENTENCOUNTERS = "includeMostRecentEncounters";
    public static final String PARAM_INCLUDEMYPRACTITIONERSONLY = "includeMyPractitionersOnly";
    public static final String PARAM_INCLUDEOPENAPPOINTMENTS = "includeOpenAppointments";
    public static final String PARAM_INCLUDEOPENONLY = "includeOpenOnly";
    public static final String PARAM_INCLUDEOPENREQUESTS = "includeOpenRequests";
    public static final String PARAM_INCLUDEPRACTITIONERS = "includePractitioners";
    public static final String PARAM_INCLUDESCHEDULEDAPPOINTMENTS = "includeScheduledAppointments";
    public static final String PARAM_LASTUPDATEDAFTER = "lastUpdatedAfter";
    public static final String PARAM_MINDISCOUNT = "minDiscount";
    public static final String PARAM_MYLAT = "myLat";
    public static final String PARAM_MYLNG = "myLng";
    public static final String PARAM_NOOPENORDERS = "noOpenOrders";
    public static final String PARAM_NUMBEROFDAYS = "numberOfDays";
    public static final String PARAM_ORDERSTATUS = "orderStatus";
    public static final String PARAM_PAGESIZE = "pageSize";
    public static final String PARAM_PATIENTURI = "patientURI";
    public static final String PARAM_PAYMENTMETHOD = "paymentMethod";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_POSTALCODE = "postalCode";
    public static final String PARAM_PROFILE = "profile";
    /**
     * This is a value for the profile parameter above, not a parameter name of its own.
     */
    public static final String PARAM_PROFILE_VALUE_ALLDATA = "allData";
    public static final String PARAM_QUERY = "query";
    /**
     * The range parameters come in unit pairs: a maximum and a minimum for each unit. Send the
     * pair that matches the unit of the number being passed.
     */
    public static final String PARAM_RANGEKM = "rangeKm";
    public static final String PARAM_RANGEMI = "rangeMi";
    public static final String PARAM_RANGEMINKM = "rangeMinKm";
    public static final String PARAM_RANGEMINMI = "rangeMinMi";
    public static final String PARAM_RECORDNUMBER = "recordNumber";
    public static final String PARAM_SCHEDULEDTIMEAFTER = "scheduledTimeAfter";
    public static final String PARAM_SEARCHTERM = "searchTerm";
    public static final String PARAM_SHOWMYPATIENTSONLY = "showMyPatientsOnly";
    public static final String PARAM_SORTBY = "sortBy";
    public static final String PARAM_STREETNUMBER = "streetNumber";
    public static final String PARAM_TIMEEXPRESSION = "timeExpression";
    public static final String PARAM_TIMEVALUE = "timeValue";
    public static final String PARAM_TYPE = "type";
    /**
     * This is a value for the type parameter above, not a parameter name of its own.
     */
    public static final String PARAM_TYPE_VALUE_ORDER = "order";
    public static final String PARAM_USERURI = "userURI";
    public static final String PARAM_WITHNOTIFICATIONSONLY = "withNotificationsOnly";

    // Preferred ontology prefixes.
    public static final String PREFIX_FOAF = "foaf";
    /**
     * Prefixes are stored without the trailing colon. A compact name is built as prefix + ":" +
     * local name, which is the shape the "cyrenix:"-prefixed short forms above already have.
     */
    public static final String PREFIX_GR = "gr";
}
