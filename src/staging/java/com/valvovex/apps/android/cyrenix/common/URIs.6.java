package com.valvovex.apps.android.cyrenix.common;

import android.net.Uri;

import java.net.URI;

/**
 * Constant declarations for property names, vocabulary namespace strings, and parsed URI values.
 */
public class URIs {

  final public static String URI_HYDRA_STR = "http://www.w3.org/ns/hydra/core#";
  final public static String URI_FOAF_STR = "http://xmlns.com/foaf/0.1/";
  final public static String URI_GR_STR = "http://purl.org/goodrelations/v1#";
  final public static String URI_SCHEMA_STR = "http://schema.org/";
  final public static String URI_CYRENIX_STR = "http://cyrenix.com/vocab#";
  /**
   * Unlike the vocabulary namespaces, this has no trailing "/" or "#". Appending a name directly
   * merges it into the last path segment, e.g. "+x" gives ".../snaprxx".
   */
  final public static String URI_CYRENIX_APP_STR = "http://apps.valvovex.com/android/cyrenix";
  /**
   * This identifies the source system and is distinct from URI_CYRENIX_STR. The vocabulary lives
   * under "/vocab#", so the two are not interchangeable as prefixes.
   */
  final public static String URI_SOURCESYSTEM_CYRENIX_STR = "http://cyrenix.com/";
  final public static String URI_CYRENIX_EVENTS_BASE_STR = "http://cyrenix.com/vocab/events#";
  final public static String URI_CYRENIX_ACTIONS_BASE_STR = "http://cyrenix.com/vocab/actions#";
  /**
   * No trailing slash here either. Appending "x" yields the host "twilio.comx", not a path, so add
   * "/" first when building on it.
   */
  final public static String URI_TWILIO_STR = "http://twilio.com";
  final public static String URI_NDHM_STR = "http://ndhm.gov.in/";

  /**
   * Both term prefixes end with ":" so a code can be appended directly. The ICD-9 and ICD-10
   * prefixes differ only in the digits, and a prefix test with "urn:icd1" would match neither
   * cleanly.
   */
  final public static String URI_ICD9_TERM = "urn:icd9:";
  final public static String URI_ICD10_TERM = "urn:icd10:";
  /**
   * Ends with "/" so a component id appended to it forms a path segment.
   */
  final public static String URI_SNOMED_COMPONENT = "http://snomed.info/id/";
  /**
   * Ends with "/" and is also listed in ALL_SEMANTIC_TERM_URIs. Changing it alters both plain
   * concatenations and the parsed Uri below.
   */
  final public static String URI_CYRENIX_MEDICATIONS_BASE = "http://cyrenix.com/medications/v1/";
  /**
   * The placeholders use MessageFormat pattern syntax, so arguments "A" and "B" give "A#d=B". If
   * this is formatted with MessageFormat, a numeric argument is locale-formatted (1234 becomes
   * "1,234"), so pass strings to keep values verbatim. A single quote in the pattern would start a
   * quoted literal.
   */
  final public static String URI_CYRENIX_MEDICATIONS_DF_TEMPLATE = "{0}#d={1}";
  /**
   * Same syntax with a third argument: "A", "B", "C" give "A#d=B,s=C". The d and s pairs share one
   * fragment and are split only by the comma, so a comma inside an argument makes the result
   * ambiguous.
   */
  final public static String URI_CYRENIX_MEDICATIONS_DF_STR_TEMPLATE = "{0}#d={1},s={2}";

  /**
   * URI.create throws IllegalArgumentException on a malformed string. Here that happens during
   * class initialization, which makes every constant in this class unreachable, so each string
   * edited above must stay a valid URI.
   */
  final public static URI URI_FOAF = URI.create( URI_FOAF_STR );
  final public static URI URI_HYDRA = URI.create( URI_HYDRA_STR );
  final public static URI URI_GR = URI.create( URI_GR_STR );
  /**
   * This and the other android.net.Uri fields come from Uri.parse, which does not validate its
   * input. They are a different type from the java.net.URI fields, and an equals between the two
   * kinds is never true, so compare like with like.
   */
  final public static Uri URI_NDHM = Uri.parse(URI_NDHM_STR);
  final public static URI URI_SCHEMA = URI.create( URI_SCHEMA_STR );
  final public static URI URI_CYRENIX = URI.create( URI_CYRENIX_STR );
  final public static URI URI_CYRENIX_APP = URI.create( URI_CYRENIX_APP_STR );
  final public static Uri URI_SOURCESYSTEM_CYRENIX = Uri.parse( URI_SOURCESYSTEM_CYRENIX_STR );
  final public static Uri URI_TWILIO = Uri.parse( URI_TWILIO_STR );
  final public static Uri URI_SNOMED_COMPONENT_URI = Uri.parse( URI_SNOMED_COMPONENT );
  /**
   * "urn:icd9:" has no "//" after the scheme, so it parses as an opaque Uri. Host and path
   * accessors give nothing useful here, unlike the http entries. Code is matched by appending to
   * the prefix, e.g. "urn:icd9:" followed by the code.
   */
  final public static Uri URI_ICD9_TERM_URI = Uri.parse( URI_ICD9_TERM );
  final public static Uri URI_ICD10_TERM_URI = Uri.parse( URI_ICD10_TERM );
  final public static Uri URI_CYRENIX_MEDICATIONS_BASE_URI = Uri.parse( URI_CYRENIX_MEDICATIONS_BASE );
  /**
   * Static fields initialize in textual order, so this array must stay below the four Uri fields
   * it lists. Moved above them, it would hold four nulls. The array reference is final, but its
   * slots can still be reassigned by any caller.
   */
  final public static Uri[] ALL_SEMANTIC_TERM_URIs=
    new Uri[] {URI_SNOMED_COMPONENT_URI, URI_ICD9_TERM_URI, URI_ICD10_TERM_URI, URI_CYRENIX_MEDICATIONS_BASE_URI};

  /**
   * These are bare local names with no namespace. They only match keys written the same way, not
   * the full property URIs further down, and the comparison is case-sensitive ("strengthUnit" vs
   * "strengthunit").
   */
  final public static String PROPERTY_VALUE = "value";
  final public static String PROPERTY_TEXT = "text";
  final public static String PROPERTY_STRENGTHUNIT = "strengthUnit";
  final public static String PROPERTY_STRENGTHVALUE = "strengthValue";
  final public static String PROPERTY_STRENGTH = "strength";
  final public static String PROPERTY_USAGE = "usage";
  final public static String PROPERTY_SUBPURPOSE = "subPurpose";

  final public static String PROPERTY_TEMPLATE = "template";

  final public static String PROPERTY_SUPPORTSIPD = "supportsIPD";
  final public static String PROPERTY_SUPPORTSNDHM = "supportsNDHM";
  final public static String PROPERTY_SUPPORTSREFERRALS = "supportsReferrals";
  final public static String PROPERTY_SUPPORTSPRESCRIPTIONS = "supportsPrescriptions";

  final public static String PROPERTY_SUBORGANIZATION = "subOrganization";
  final public static String PROPERTY_USER = "user";
  final public static String PROPERTY_SUBINSTRUCTIONS = "subInstructions";
  final public static String PROPERTY_TIMESPRESCRIBED = "timesPrescribed";
  final public static String PROPERTY_TELEPHONE = "telephone";
  final public static String PROPERTY_TOTALPAYMENTDUE = "totalPaymentDue";

  final public static String PROPERTY_WEIGHT = "weight";
  final public static String PROPERTY_WORKSFOR = "worksFor";
  final public static String PROPERTY_TRANSFER = "transfer";
  final public static String PROPERTY_TRANSFERREASON = "transferReason";
  final public static String PROPERTY_TRANSFERDATE = "transferDate";

  final public static String PROPERTY_STREETNUMBER = "streetNumber";

  final public static String PROPERTY_TOTALITEMS = "totalItems";
  final public static String PROPERTY_UNITCODE = "unitCode";

  final public static String PROPERTY_TOKENVALUE = "tokenValue";
  final public static String PROPERTY_SUBSCRIPTION = "subscription";
  final public static String PROPERTY_TODEPARTMENT = "toDepartment";
  final public static String PROPERTY_TOLOCATION = "toLocation";
  final public static String PROPERTY_THUMBNAILURL = "thumbnailUrl";

  final public static String PROPERTY_UNREADMESSAGECOUNT = "unreadMessageCount";
  final public static String PROPERTY_USERAGENT = "userAgent";

  final public static String PROPERTY_UPLOADDATE = "uploadDate";
  final public static String PROPERTY_TEMPLATEPARAMETERS = "templateParameters";

  final public static URI URI_CLASS_CYRENIX_THUMBNAIL_LARGE = URI.create(URIs.URI_CYRENIX_STR + "LargeThumbnail" );
  final public static URI URI_CLASS_CYRENIX_THUMBNAIL_MEDIUM = URI.create(URIs.URI_CYRENIX_STR + "MediumThumbnail" );
  final public static URI URI_CLASS_CYRENIX_THUMBNAIL_SMALL = URI.create(URIs.URI_CYRENIX_STR + "SmallThumbnail" );
  
  /**
   * Each property takes its namespace individually: schema.org, FOAF or the CyreNix vocabulary. The
   * same local name under two namespaces gives two unequal URIs, so keep the namespace when
   * editing or adding an entry. The constant name does not itself decide the local name; the
   * string literal does.
   */
  final public static URI URI_PROPERTY_ABOUT = URI.create(URIs.URI_SCHEMA_STR + "about");
  final public static URI URI_PROPERTY_ACCESSTOKEN = URI.create(URIs.URI_CYRENIX_STR + "accessToken");
  final public static URI URI_PROPERTY_ACCOUNT = URI.create(URIs.URI_FOAF_STR + "account");
  final public static URI URI_PROPERTY_ACCOUNTHOLDER = URI.create(URIs.URI_CYRENIX_STR + "accountHolder");
  final public static URI URI_PROPERTY_ACCOUNTNAME = URI.create(URIs.URI_FOAF_STR + "accountName");
  final public static URI URI_PROPERTY_ACKNOWLEDGED = URI.create(URIs.URI_CYRENIX_STR + "acknowledged");
  final public static URI URI_PROPERTY_ACTIVE = URI.create(URIs.URI_CYRENIX_STR + "active");
  final public static URI URI_PROPERTY_ACTIVEENCOUNTER = URI.create(URIs.URI_CYRENIX_STR + "activeEncounter");
  final public static URI URI_PROPERTY_ADDITIONALNAME = URI.create(URIs.URI_SCHEMA_STR + "additionalName");
  final public static URI URI_PROPERTY_ADDITIONALREGIMEN = URI.create(URIs.URI_CYRENIX_STR + "additionalRegimen");
  final public static URI URI_PROPERTY_ADDITIONALSUBREGIMEN = URI.create(URIs.URI_CYRENIX_STR + "additionalSubregimen");
  final public static URI URI_PROPERTY_ADDITIONALTYPE = URI.create(URIs.URI_SCHEMA_STR + "additionalType");
  final public static URI URI_PROPERTY_ADDRESS = URI.create(URIs.URI_SCHEMA_STR + "address");
  final public static URI URI_PROPERTY_ADDRESSCOUNTRY = URI.create(URIs.URI_SCHEMA_STR + "addressCountry");
  final public static URI URI_PROPERTY_ADDRESSLOCALITY = URI.create(URIs.URI_SCHEMA_STR + "addressLocality");
  final public static URI URI_PROPERTY_ADDRESSREGION = URI.create(URIs.URI_SCHEMA_STR + "addressRegion");
  final public static URI URI_PROPERTY_ADMINISTRATIONROUTE = URI.create(URIs.URI_CYRENIX_STR + "administrationRoute");
  final public static URI URI_PROPERTY_ALLOWEDDOCUMENTTYPE = URI.create(URIs.URI_CYRENIX_STR + "allowedDocumentType");
  final public static URI URI_PROPERTY_ADVERTISINGCONTENT = URI.create(URIs.URI_CYRENIX_STR + "advertisingContent");
  final public static URI URI_PROPERTY_ALTERNATIVEHEADLINE = URI.create(URIs.URI_SCHEMA_STR + "alternativeHeadline");
  final public static URI URI_PROPERTY_AMOUNT = URI.create(URIs.URI_SCHEMA_STR + "amount");
  final public static URI URI_PROPERTY_APPOBJECTCUSTOMERSUPPORTREQUEST = URI.create(URIs.URI_CYRENIX_STR + "appObjectCustomerSupportRequest");
  final public static URI URI_PROPERTY_APPOBJECTMEDICALBUSINESS = URI.create(URIs.URI_CYRENIX_STR + "appObjectMedicalBusiness");
  final public static URI URI_PROPERTY_APPOBJECTORDER = URI.create(URIs.URI_CYRENIX_STR + "appObjectOrder");
  final public static URI URI_PROPERTY_APPOBJECTPATIENTACCOUNT = URI.create(URIs.URI_CYRENIX_STR + "appObjectPatientAccount");
  final public static URI URI_PROPERTY_APPOBJECTPRODUCT = URI.create(URIs.URI_CYRENIX_STR + "appObjectProduct");
  final public static URI URI_PROPERTY_APPOBJECTPROMOTION = URI.create(URIs.URI_CYRENIX_STR + "appObjectPromotion");
  final public static URI URI_PROPERTY_APPOINTMENT = URI.create(URIs.URI_CYRENIX_STR + "appointment");
  final public static URI URI_PROPERTY_APPOINTMENTMETHOD = URI.create(URIs.URI_CYRENIX_STR + "appointmentMethod");
  final public static URI URI_PROPERTY_APPOINTMENTSOURCE = URI.create(URIs.URI_CYRENIX_STR + "appointmentSource");
  final public static URI URI_PROPERTY_ARTICLEBODY = URI.create(URIs.URI_SCHEMA_STR + "articleBody");
  final public static URI URI_PROPERTY_ASSISTANTTO = URI.create(URIs.URI_CYRENIX_STR + "assistantTo");
  final public static URI URI_PROPERTY_ASSETEHRMETADATA = URI.create(URIs.URI_CYRENIX_STR + "assetEHRMetadata");
  final public static URI URI_PROPERTY_ASSETEHRFAVORITES = URI.create(URIs.URI_CYRENIX_STR + "assetEHRFavorites");
  final public static URI URI_PROPERTY_ASSETPRESCRIPTIONSMETADATA = URI.create(URIs.URI_CYRENIX_STR + "assetPrescriptionsMetadata");
  final public static URI URI_PROPERTY_ASSETENCOUNTERPRESETS = URI.create(URIs.URI_CYRENIX_STR + "assetEncounterPresets");
  final public static URI URI_PROPERTY_ASSOCIATEDMEDIA = URI.create(URIs.URI_SCHEMA_STR + "associatedMedia");
  final public static URI URI_PROPERTY_AUDIENCE = URI.create(URIs.URI_SCHEMA_STR + "audience");
  final public static URI URI_PROPERTY_AUTHOR = URI.create(URIs.URI_SCHEMA_STR + "author");
  final public static URI URI_PROPERTY_AVAILABLEDELIVERYMETHOD = URI.create(URIs.URI_CYRENIX_STR + "availableDeliveryMethod");
  final public static URI URI_PROPERTY_AVAILABLELANGUAGE = URI.create(URIs.URI_SCHEMA_STR + "availableLanguage");
  final public static URI URI_PROPERTY_BASEPRICE = URI.create(URIs.URI_CYRENIX_STR + "basePrice");
  final public static URI URI_PROPERTY_BILLINGADDRESS = URI.create(URIs.URI_CYRENIX_STR + "billingAddress");
  final public static URI URI_PROPERTY_BIRTHDATE = URI.create(URIs.URI_SCHEMA_STR + "birthDate");
  final public static URI URI_PROPERTY_BLOG = URI.create(URIs.URI_SCHEMA_STR + "blog");
  final public static URI URI_PROPERTY_BLOGPOST = URI.create(URIs.URI_SCHEMA_STR + "blogPost");
  final public static URI URI_PROPERTY_BLOODGROUP = URI.create(URIs.URI_CYRENIX_STR + "bloodGroup");
  final public static URI URI_PROPERTY_BUSINESSROLE = URI.create(URIs.URI_CYRENIX_STR + "businessRole");
  final public static URI URI_PROPERTY_CALCULATEDDISCOUNTAMOUNT = URI.create(URIs.URI_CYRENIX_STR + "calculatedDiscountAmount");
  final public static URI URI_PROPERTY_CALCULATEDORDERLEVELDISCOUNTAMOUNT = URI.create(URIs.URI_CYRENIX_STR + "calculatedOrderLevelDiscountAmount");
  final public static URI URI_PROPERTY_CALCULATEDTOTALDISCOUNTAMOUNT = URI.create(URIs.URI_CYRENIX_STR + "calculatedTotalDiscountAmount");
  final public static URI URI_PROPERTY_CANACQUIREPATIENTSFROM = URI.create(URIs.URI_CYRENIX_STR + "canAcquirePatientsFrom");
  final public static URI URI_PROPERTY_CANCELLATIONNOTES = URI.create(URIs.URI_CYRENIX_STR + "cancellationReason");
  final public static URI URI_PROPERTY_CANREFERPATIENTSTO = URI.create(URIs.URI_CYRENIX_STR + "canReferPatientsTo");
  final public static URI URI_PROPERTY_CANREQUESTLABSFROM = URI.create(URIs.URI_CYRENIX_STR + "canRequestLabsFrom");
  final public static URI URI_PROPERTY_CAREGIVER = URI.create(URIs.URI_CYRENIX_STR + "caregiver");
  final public static URI URI_PROPERTY_CLIENTUUID = URI.create(URIs.URI_CYRENIX_STR + "clientUUID");
  final public static URI URI_PROPERTY_CLOSES = URI.create(URIs.URI_SCHEMA_STR + "closes");
  final public static URI URI_PROPERTY_COMMENT = URI.create(URIs.URI_SCHEMA_STR + "comment");
  final public static URI URI_PROPERTY_CONFIRMATIONNUMBER = URI.create(URIs.URI_CYRENIX_STR + "confirmationNumber");
  final public static URI URI_PROPERTY_CONSULTATIONSESSION = URI.create(URIs.URI_CYRENIX_STR + "consultationSession");
  final public static URI URI_PROPERTY_CONTENTURL = URI.create(URIs.URI_SCHEMA_STR + "contentUrl");
  final public static URI URI_PROPERTY_CREDENTIAL = URI.create(URIs.URI_CYRENIX_STR + "credential");
  final public static URI URI_PROPERTY_CURRENCIESACCEPTED = URI.create(URIs.URI_SCHEMA_STR + "currenciesAccepted");
  final public static URI URI_PROPERTY_CUSTOMER = URI.create(URIs.URI_SCHEMA_STR + "customer");
  final public static URI URI_PROPERTY_CUSTOMERFORORDER = URI.create(URIs.URI_CYRENIX_STR + "customerForOrder");
  final public static URI URI_PROPERTY_CUSTOMERFORPRESCRIPTION = URI.create(URIs.URI_CYRENIX_STR + "customerForPrescription");
  final public static URI URI_PROPERTY_CUSTOMERSUPPORTREQUEST = URI.create(URIs.URI_CYRENIX_STR + "customerSupportRequest");
  final public static URI URI_PROPERTY_CUSTOMTYPEURI = URI.create(URIs.URI_CYRENIX_STR + "customTypeUri");
  final public static URI URI_PROPERTY_DATECREATED = URI.create(URIs.URI_SCHEMA_STR + "dateCreated");
  final public static URI URI_PROPERTY_DATEMODIFIED = URI.create(URIs.URI_SCHEMA_STR + "dateModified");
  final public static URI URI_PROPERTY_DATEPUBLISHED = URI.create(URIs.URI_SCHEMA_STR + "datePublished");
  final public static URI URI_PROPERTY_DATEWRITTEN = URI.create(URIs.URI_CYRENIX_STR + "dateWritten");
  final public static URI URI_PROPERTY_DAYOFWEEK = URI.create(URIs.URI_SCHEMA_STR + "dayOfWeek");
  final public static URI URI_PROPERTY_DELIVERTO = URI.create(URIs.URI_CYRENIX_STR + "deliverTo");
  final public static URI URI_PROPERTY_DELIVERYADDRESS = URI.create(URIs.URI_SCHEMA_STR + "deliveryAddress");
  final public static URI URI_PROPERTY_DELIVERYCOST = URI.create(URIs.URI_CYRENIX_STR + "deliveryCost");
  final public static URI URI_PROPERTY_DEFAULTAPPOINTMENTDURATION = URI.create(URIs.URI_CYRENIX_STR + "defaultAppointmentDuration");
  final public static URI URI_PROPERTY_DESCRIPTION = URI.create(URIs.URI_SCHEMA_STR + "description");
  final public static URI URI_PROPERTY_DISAMBIGUATINGDESCRIPTION = URI.create(URIs.URI_SCHEMA_STR + "disambiguatingDescription");
  final public static URI URI_PROPERTY_DISCOUNT = URI.create(URIs.URI_SCHEMA_STR + "discount");
  final public static URI URI_PROPERTY_DISCOUNTCURRENCY = URI.create(URIs.URI_SCHEMA_STR + "discountCurrency");
  final public static URI URI_PROPERTY_DISPENSEAMOUNT = URI.create(URIs.URI_CYRENIX_STR + "dispenseAmount");
  final public static URI URI_PROPERTY_DISPENSEASWRITTEN = URI.create(URIs.URI_CYRENIX_STR + "dispenseAsWritten");
  final public static URI URI_PROPERTY_DOCUMENT = URI.create(URIs.URI_CYRENIX_STR + "document");
  final public static URI URI_PROPERTY_DOCUMENTGALLERYASSET = URI.create(URIs.URI_CYRENIX_STR + "documentGalleryAsset");
  final public static URI URI_PROPERTY_DOCUMENTTEMPLATE = URI.create(URIs.URI_CYRENIX_STR + "documentTemplate");
  final public static URI URI_PROPERTY_DOCUMENTTYPE = URI.create(URIs.URI_CYRENIX_STR + "documentType");
  final public static URI URI_PROPERTY_DOSAGEFORM = URI.create(URIs.URI_SCHEMA_STR + "dosageForm");
  final public static URI URI_PROPERTY_DOSE = URI.create(URIs.URI_SCHEMA_STR + "dose");
  final public static URI URI_PROPERTY_DOSEINSTRUCTION = URI.create(URIs.URI_CYRENIX_STR + "doseInstruction");
  final public static URI URI_PROPERTY_DOSESCHEDULE = URI.create(URIs.URI_SCHEMA_STR + "doseSchedule");
  final public static URI URI_PROPERTY_DOSEUNIT = URI.create(URIs.URI_SCHEMA_STR + "doseUnit");
  final public static URI URI_PROPERTY_DOSEVALUE = URI.create(URIs.URI_SCHEMA_STR + "doseValue");
  final public static URI URI_PROPERTY_DRUG = URI.create(URIs.URI_SCHEMA_STR + "drug");
  final public static URI URI_PROPERTY_DURATION = URI.create(URIs.URI_SCHEMA_STR + "duration");
  final public static URI URI_PROPERTY_EHRCOMPOSITION = URI.create(URIs.URI_CYRENIX_STR + "ehrComposition");
  final public static URI URI_PROPERTY_EHRCOMPOSITIONTYPE = URI.create(URIs.URI_CYRENIX_STR + "ehrCompositionType");
  final public static URI URI_PROPERTY_EHRENTRY = URI.create(URIs.URI_CYRENIX_STR + "ehrEntry");
  final public static URI URI_PROPERTY_EMAIL = URI.create(URIs.URI_SCHEMA_STR + "email");
  final public static URI URI_PROPERTY_EMERGENCYCONTACT = URI.create(URIs.URI_CYRENIX_STR + "emergencyContact");
  final public static URI URI_PROPERTY_EMPLOYEE = URI.create(URIs.URI_SCHEMA_STR + "employee");
  final public static URI URI_PROPERTY_ENCOUNTER = URI.create(URIs.URI_CYRENIX_STR + "encounter");
  final public static URI URI_PROPERTY_ENCOUNTERTYPE = URI.create(URIs.URI_CYRENIX_STR + "encounterType");
  final public static URI URI_PROPERTY_ENDDATE = URI.create(URIs.URI_SCHEMA_STR + "endDate");
  final public static URI URI_PROPERTY_ENTRYTYPE = URI.create(URIs.URI_CYRENIX_STR + "entryType");
  final public static URI URI_PROPERTY_ERRORCODE = URI.create(URIs.URI_CYRENIX_STR + "errorCode");
  final public static URI URI_PROPERTY_ERRORKEY = URI.create(URIs.URI_CYRENIX_STR + "errorKey");
  final public static URI URI_PROPERTY_ERRORPARAMETER = URI.create(URIs.URI_CYRENIX_STR + "errorParameter");
  final public static URI URI_PROPERTY_ETAG = URI.create(URIs.URI_CYRENIX_STR + "etag");
  final public static URI URI_PROPERTY_EVENTSTATUS = URI.create(URIs.URI_CYRENIX_STR + "eventStatus");
  final public static URI URI_PROPERTY_EXPECTEDARRIVALFROM = URI.create(URIs.URI_SCHEMA_STR + "expectedArrivalFrom");
  final public static URI URI_PROPERTY_EXPIRESON = URI.create(URIs.URI_CYRENIX_STR + "expiresOn");
  final public static URI URI_PROPERTY_FAMILYNAME = URI.create(URIs.URI_SCHEMA_STR + "familyName");
  final public static URI URI_PROPERTY_FAXNUMBER = URI.create(URIs.URI_SCHEMA_STR + "faxNumber");
  final public static URI URI_PROPERTY_FILEFORMAT = URI.create(URIs.URI_SCHEMA_STR + "fileFormat");
  final public static URI URI_PROPERTY_FILLSTATUS = URI.create(URIs.URI_CYRENIX_STR + "fillStatus");
  final public static URI URI_PROPERTY_FREEDELIVERYTHRESHOLD = URI.create(URIs.URI_CYRENIX_STR + "freeDeliveryThreshold");
  final public static URI URI_PROPERTY_FREQUENCY = URI.create(URIs.URI_SCHEMA_STR + "frequency");
  final public static URI URI_PROPERTY_FROMAPPOINTMENT = URI.create(URIs.URI_SCHEMA_STR + "fromAppointment");
  final public static URI URI_PROPERTY_FROMDEPARTMENT = URI.create(URIs.URI_SCHEMA_STR + "fromDepartment");
  final public static URI URI_PROPERTY_FROMLOCATION = URI.create(URIs.URI_SCHEMA_STR + "fromLocation");
  final public static URI URI_PROPERTY_FULFILLEDBY = URI.create(URIs.URI_CYRENIX_STR + "fulfilledBy");
  final public static URI URI_PROPERTY_GCMREGISTRATIONTOKEN = URI.create(URIs.URI_CYRENIX_STR + "gcmRegistrationToken");
  final public static URI URI_PROPERTY_GENDER = URI.create(URIs.URI_SCHEMA_STR + "gender");
  final public static URI URI_PROPERTY_GENRE = URI.create(URIs.URI_SCHEMA_STR + "genre");
  final public static URI URI_PROPERTY_GEO = URI.create(URIs.URI_SCHEMA_STR + "geo");
  final public static URI URI_PROPERTY_GIVENNAME = URI.create(URIs.URI_SCHEMA_STR + "givenName");
  final public static URI URI_PROPERTY_HANDSHAKETOKEN = URI.create(URIs.URI_CYRENIX_STR + "handshakeToken");
  final public static URI URI_PROPERTY_HASDELIVERYMETHOD = URI.create(URIs.URI_CYRENIX_STR + "hasDeliveryMethod");
  final public static URI URI_PROPERTY_HASOCCUPATION = URI.create(URIs.URI_SCHEMA_STR + "hasOccupation");
  final public static URI URI_PROPERTY_HEADLINE = URI.create(URIs.URI_SCHEMA_STR + "headline");
}
