package com.valvovex.apps.android.cyrenix.common;

/**
 * Shared string keys for properties and prefixes. Every field is a static final String set from a
 * literal, so each is a compile-time constant. Java copies the value into each class that reads
 * it, and such a class keeps the old text until it is recompiled too. Because they are constants,
 * they can serve as switch case labels and annotation values. Turning one into a computed value
 * would break those uses. Keys read from parsed data are new String objects, so compare them with
 * equals, not ==.
 */
public class URIs {

  /**
   * The prefixes sit apart from the PROPERTY_ keys. Nothing in this class joins a prefix to a
   * property name, so any separator is the caller's job.
   */
  public final static String PREFIX_HYDRA = "hydra";
  public final static String PREFIX_CYRENIX = "cyrenix";
  public final static String PREFIX_SCHEMA = "";

  public final static String PROPERTY_SOURCESYSTEM = "sourceSystem";
  /**
   * The field names are upper-case and drop the casing of the value, so the string cannot be
   * rebuilt from the name. This value ends in "ID", while PROPERTY_PAYMENTMETHODID and
   * PROPERTY_SESSIONID end in "Id". Keys are case-sensitive, so changing the case would yield a
   * different key.
   */
  public final static String PROPERTY_SOURCEID = "sourceID";
  public final static String PROPERTY_NDHM_ISLINKEDASCARECONTEXT = "ndhmIsLinkedAsCareContext";
  public final static String PROPERTY_ABOUT = "about";
  public final static String PROPERTY_ARTICLEBODY = "articleBody";
  public final static String PROPERTY_BLOGPOST = "blogPost";
  public final static String PROPERTY_HANDSHAKETOKEN = "handshakeToken";
  public final static String PROPERTY_RESCHEDULEDTO = "rescheduledTo";
  public final static String PROPERTY_RESCHEDULEDFROM = "rescheduledFrom";
  public final static String PROPERTY_IPDRECORDNUMBER = "ipdRecordNumber";
  public final static String PROPERTY_DISAMBIGUATINGDESCRIPTION = "disambiguatingDescription";
  public final static String PROPERTY_QUALIFIER = "qualifier";
  public final static String PROPERTY_ADMINISTRATIONROUTE = "administrationRoute";
  public final static String PROPERTY_ASSETEHRFAVORITES = "assetEHRFavorites";
  public final static String PROPERTY_ASSETMEDICALBUSINESSCONFIGURATION = "assetMedicalBusinessConfiguration";
  public final static String PROPERTY_NONPROPRIETARYNAME = "nonProprietaryName";
  public final static String PROPERTY_MEMBER = "member";
  public final static String PROPERTY_HONORIFICSUFFIX = "honorificSuffix";
  public final static String PROPERTY_HONORIFICPREFIX = "honorificPrefix";
  public final static String PROPERTY_ADDRESSLOCALITY = "addressLocality";
  public final static String PROPERTY_OPERATION = "operation";
  public final static String PROPERTY_HEADLINE = "headline";
  public final static String PROPERTY_ALTERNATIVEHEADLINE = "alternativeHeadline";
  public final static String PROPERTY_ORDERITEMTOTAL = "orderItemTotal";
  public final static String PROPERTY_ORDERSUBTOTAL = "orderSubtotal";
  public final static String PROPERTY_ORDERTOTAL = "orderTotal";
  public final static String PROPERTY_RETRIEVALSTATUS = "retrievalStatus";
  public final static String PROPERTY_RETRIEVALSTATUSDESCRIPTION = "retrievalStatusDescription";
  public final static String PROPERTY_PHONE = "phone";
  public final static String PROPERTY_RECORDNUMBER = "recordNumber";
  public final static String PROPERTY_ROLEORGANIZATION = "roleOrganization";
  public final static String PROPERTY_ERRORPARAMETER = "errorParameter";
  public final static String PROPERTY_ERRORKEY = "errorKey";
  /**
   * Writing "static final" instead of "final static" changes nothing. Java accepts the modifiers
   * in either order and the field is still a compile-time constant.
   */
  public static final String PROPERTY_NDHM_PATIENTRECORDSCONSENT = "ndhmPatientRecordsConsent";
  public final static String PROPERTY_OTP = "otp";

  public final static String PROPERTY_LINE = "line";
  public final static String PROPERTY_FORINVOICE = "forInvoice";
  public final static String PROPERTY_FAXNUMBER = "faxNumber";
  public final static String PROPERTY_ADDRESSCOUNTRY = "addressCountry";
  public final static String PROPERTY_ADDRESSREGION = "addressRegion";
  public final static String PROPERTY_POSTALCODE = "postalCode";
  public final static String PROPERTY_DAYOFWEEK = "dayOfWeek";
  public final static String PROPERTY_BILLINGADDRESS = "billingAddress";
  public final static String PROPERTY_PAYMENTDUEDATE = "paymentDueDate";
  public final static String PROPERTY_GEO = "geo";
  public final static String PROPERTY_CURRENCY = "currency";
  public final static String PROPERTY_PHARMACY = "pharmacy";
  public final static String PROPERTY_REQUESTEDON = "requestedOn";
  public final static String PROPERTY_REQUESTEDREASON = "requestedReason";
  public final static String PROPERTY_OPENS = "opens";
  public final static String PROPERTY_CLOSES = "closes";

  public final static String PROPERTY_MANUFACTURER = "manufacturer";
  public final static String PROPERTY_DOSESCHEDULE = "doseSchedule";
  public final static String PROPERTY_PRESCRIBER = "prescriber";
  public final static String PROPERTY_RENDERSMEDIATYPE = "rendersMediaType";
  public final static String PROPERTY_NAME = "name";
  public final static String PROPERTY_ADDITIONALNAME = "additionalName";
  public final static String PROPERTY_FAMILYNAME = "familyName";
  public final static String PROPERTY_AMOUNT = "amount";
  public final static String PROPERTY_STREETADDRESS = "streetAddress";
  public final static String PROPERTY_DEPARTMENT = "department";
  public final static String PROPERTY_DISCOUNTCURRENCY = "discountCurrency";
  public final static String PROPERTY_MARITALSTATUS = "maritalStatus";
  public final static String PROPERTY_MESSAGE = "message";

  /**
   * "orderedDate" and PROPERTY_ORDERDATE's "orderDate" are separate keys with separate constants.
   * Merging them would make both names read and write one key.
   */
  public final static String PROPERTY_ORDEREDDATE = "orderedDate";
  public final static String PROPERTY_IMAGE = "image";

  public final static String PROPERTY_FILEFORMAT = "fileFormat";
  /**
   * "ordersItemsOn" and the next line's "itemsOrderedOn" use the same words in a different order.
   * They are distinct keys, so keep both values as written.
   */
  public final static String PROPERTY_ORDERSITEMSON = "ordersItemsOn";
  public final static String PROPERTY_ITEMSORDEREDON = "itemsOrderedOn";
  public final static String PROPERTY_AVAILABLEDELIVERYMETHOD = "availableDeliveryMethod";
  public final static String PROPERTY_FILLSTATUS = "fillStatus";

  public final static String PROPERTY_ISELECTRONIC = "isElectronic";

  // Time
  public final static String PROPERTY_DATECREATED = "dateCreated";
  public final static String PROPERTY_DATEPUBLISHED = "datePublished";
  public final static String PROPERTY_DATEMODIFIED = "dateModified";
  public final static String PROPERTY_DATEWRITTEN = "dateWritten";

  public final static String PROPERTY_ASSETENCOUNTERPRESETS = "assetEncounterPresets";
  public final static String PROPERTY_PATIENTACCOUNT = "patientAccount";
  public final static String PROPERTY_PATIENTACCOUNTRECORDNUMBERPATTERN = "patientAccountRecordNumberPattern";
  public final static String PROPERTY_PATIENT = "patient";
  public final static String PROPERTY_PATIENTPHOTO = "patientPhoto";
  public final static String PROPERTY_PATIENTCONSENTEDTORECORDING = "patientConsentedToRecording";

  public final static String PROPERTY_DOSAGEFORM = "dosageForm";
  public final static String PROPERTY_CREDENTIAL = "credential";
  public final static String PROPERTY_ASSOCIATEDMEDIA = "associatedMedia";
  public final static String PROPERTY_CAREGIVER = "caregiver";
  public final static String PROPERTY_BROUGHTBY = "broughtBy";
  public final static String PROPERTY_MEMBEROF = "memberOf";

  public final static String PROPERTY_ORDEREDITEM = "orderedItem";
  public final static String PROPERTY_DESCRIPTION = "description";
  public final static String PROPERTY_OFFERS = "offers";
  public final static String PROPERTY_PRICECURRENCY = "priceCurrency";
  public final static String PROPERTY_PRICE = "price";

  public final static String PROPERTY_SIGINSTRUCTIONS = "sigInstructions";
  public final static String PROPERTY_INSCRIPTION = "inscription";

  public final static String PROPERTY_FULFILLEDBY = "fulfilledBy";
  public final static String PROPERTY_ENCOUNTERREASON = "encounterReason";
  public final static String PROPERTY_LICENSE = "license";
  public final static String PROPERTY_LICENSENUMBER = "licenseNumber";
  public final static String PROPERTY_LICENSETYPE = "licenseType";
  public final static String PROPERTY_EVENTSTATUS = "eventStatus";
  public final static String PROPERTY_ACCOUNTNAME = "accountName";
  public final static String PROPERTY_REFEREE = "referee";
  public final static String PROPERTY_REFEREENOTES = "refereeNotes";
  public final static String PROPERTY_ISPARTOF = "isPartOf";
  public final static String PROPERTY_REFERRAL = "referral";
  public final static String PROPERTY_REFERRALNOTES = "referralNotes";

  public final static String PROPERTY_INITIATOR = "initiator";
  public final static String PROPERTY_REFERRER = "referrer";
  /**
   * "referredBy", "referrer", "referral" and "referee" are four different strings, each with its
   * own constant. Picking the wrong one of these near-identical names reads a different field.
   */
  public final static String PROPERTY_REFERREDBY = "referredBy";
  public final static String PROPERTY_ACCOUNTHOLDER = "accountHolder";
  public final static String PROPERTY_PRINCIPALPARTICIPANT = "principalParticipant";
  public final static String PROPERTY_SPOUSE = "spouse";
  public final static String PROPERTY_CUSTOMER = "customer";

  public final static String PROPERTY_ASSETEHRMETADATA = "assetEHRMetadata";
  public final static String PROPERTY_ASSETPRESCRIPTIONSMETADATA = "assetPrescriptionsMetadata";

  public final static String PROPERTY_NOTIFICATION = "notification";

  public final static String PROPERTY_CANREQUESTLABSFROM = "canRequestLabsFrom";
  public final static String PROPERTY_CANREFERPATIENTSTO = "canReferPatientsTo";
  public final static String PROPERTY_ACKNOWLEDGED = "acknowledged";

  public final static String PROPERTY_SECONDARYPHONE = "secondaryPhone";
  public final static String PROPERTY_BUSINESSROLE = "businessRole";
  public final static String PROPERTY_RELATIONSHIP = "relationship";
  public final static String PROPERTY_CANACQUIREPATIENTSFROM = "canAcquirePatientsFrom";
  public final static String PROPERTY_ASSISTANTTO = "assistantTo";
  public final static String PROPERTY_PRESCRIBEDFOR = "prescribedFor";

  public final static String PROPERTY_RECORDSSOURCE = "recordsSource";
  public final static String PROPERTY_REFEREEENCOUNTER = "refereeEncounter";
  public final static String PROPERTY_REFEREEPATIENTACCOUNT = "refereePatientAccount";
  public final static String PROPERTY_ORDERNUMBER = "orderNumber";

  public final static String PROPERTY_FROMDEPARTMENT = "fromDepartment";
  public final static String PROPERTY_FROMLOCATION = "fromLocation";

  public final static String PROPERTY_CUSTOMERFORORDER = "customerForOrder";
  public final static String PROPERTY_CUSTOMERFORPRESCRIPTION = "customerForPrescription";

  public final static String PROPERTY_ORDERDATE = "orderDate";
  public final static String PROPERTY_ORDERQUANTITY = "orderQuantity";
  public final static String PROPERTY_ORDERSTATUS = "orderStatus";
  public final static String PROPERTY_DELIVERYADDRESS = "deliveryAddress";
  public final static String PROPERTY_DELIVERYCOST = "deliveryCost";
  public final static String PROPERTY_FROMAPPOINTMENT = "fromAppointment";
  public final static String PROPERTY_DELIVERTO = "deliverTo";

  public final static String PROPERTY_PREFERREDLANGUAGE = "preferredLanguage";
  public final static String PROPERTY_ERRORCODE = "errorCode";
  public final static String PROPERTY_SELLER = "seller";
  public final static String PROPERTY_GIVENNAME = "givenName";
  public final static String PROPERTY_COMMENT = "comment";
  public final static String PROPERTY_DISCOUNT = "discount";
  public final static String PROPERTY_AUTHOR = "author";
  public final static String PROPERTY_AVAILABLELANGUAGE = "availableLanguage";

  public final static String PROPERTY_RESOLVED = "resolved";
  /**
   * This value is all lower-case, "etag", unlike most of the camel-case keys here. A reader or
   * writer using another casing would not match it.
   */
  public final static String PROPERTY_ETAG = "etag";
  public final static String PROPERTY_ENCOUNTER = "encounter";

  public final static String PROPERTY_PRESCRIPTION = "prescription";
  public final static String PROPERTY_STARTDATE = "startDate";
  public final static String PROPERTY_PAYMENTMETHOD = "paymentMethod";
  /**
   * "paymentMethodId" is separate from PROPERTY_PAYMENTMETHOD's "paymentMethod". It ends in "Id"
   * with a lower-case d.
   */
  public final static String PROPERTY_PAYMENTMETHODID = "paymentMethodId";
  public final static String PROPERTY_MEDICALBUSINESS = "medicalBusiness";
  public final static String PROPERTY_MEDICALBUSINESSPRESCRIPTION = "medicalBusinessPrescription";
  public final static String PROPERTY_SESSION = "session";
  public final static String PROPERTY_REFILLS = "refills";
  public final static String PROPERTY_GCMREGISTRATIONTOKEN = "gcmRegistrationToken";
  public final static String PROPERTY_ACCESSTOKEN = "accessToken";
  public final static String PROPERTY_REFRESHTOKEN = "refreshToken";
  public final static String PROPERTY_OAUTH2TOKEN = "oauth2Token";
  public final static String PROPERTY_IDENTIFIER = "identifier";
  public final static String PROPERTY_AT_CONTEXT = "@context";
  public final static String PROPERTY_AT_ID = "@id";

  public final static String PROPERTY_AT_TYPE = "@type";
  public final static String PROPERTY_ADDITIONALTYPE = "additionalType";
  public final static String PROPERTY_APPOBJECTORDER = "appObjectOrder";
  public final static String PROPERTY_APPOBJECTPRODUCT = "appObjectProduct";
  public final static String PROPERTY_APPOBJECTCUSTOMERSUPPORTREQUEST = "appObjectCustomerSupportRequest";
  public final static String PROPERTY_APPOBJECTMEDICALBUSINESS = "appObjectMedicalBusiness";
  public final static String PROPERTY_APPOBJECTPATIENTACCOUNT = "appObjectPatientAccount";
  public final static String PROPERTY_APPOBJECTPROMOTION = "appObjectPromotion";

  public final static String PROPERTY_DOCUMENTGALLERYASSET = "documentGalleryAsset";

  public final static String PROPERTY_HASDELIVERYMETHOD = "hasDeliveryMethod";
  public final static String PROPERTY_NDHM_HID_CARD = "ndhmHIDCard";
  public final static String PROPERTY_HASOCCUPATION = "hasOccupation";
  public final static String PROPERTY_OFFEREDDISCOUNT = "offeredDiscount";

  public final static String PROPERTY_CALCULATEDORDERLEVELDISCOUNTAMOUNT = "calculatedOrderLevelDiscountAmount";
  public final static String PROPERTY_CALCULATEDTOTALDISCOUNTAMOUNT = "calculatedTotalDiscountAmount";
  public final static String PROPERTY_CALCULATEDDISCOUNTAMOUNT = "calculatedDiscountAmount";
  public final static String PROPERTY_STARTNOTES = "startNotes";
  public final static String PROPERTY_ENDNOTES = "endNotes";

  /**
   * Like PROPERTY_NDHM_PATIENTRECORDSCONSENT, this uses "static final" order. It behaves the same
   * as the other fields.
   */
  public static final String PROPERTY_CONFIRMATIONNUMBER = "confirmationNumber";
  public final static String PROPERTY_HEIGHT = "height";
  public final static String PROPERTY_GENDER = "gender";
  public final static String PROPERTY_BLOODGROUP = "bloodGroup";
  public final static String PROPERTY_EMPLOYEE = "employee";

  public final static String PROPERTY_BASEPRICE = "basePrice";
  public final static String PROPERTY_ENTRYTYPE = "entryType";
  public final static String PROPERTY_PREVIOUSENCOUNTER = "previousEncounter";
  public final static String PROPERTY_FREQUENCY = "frequency";
  public final static String PROPERTY_PAYMENTDATE = "paymentDate";
  public final static String PROPERTY_REMAININGPAYMENTDUE = "remainingPaymentDue";
  public final static String PROPERTY_DOCUMENTTYPE = "documentType";
  /**
   * "initiatorOf" is a separate key from PROPERTY_INITIATOR's "initiator". The names differ only
   * by the "Of" suffix.
   */
  public final static String PROPERTY_INITIATOROF = "initiatorOf";
  public final static String PROPERTY_POSITION = "position";
  public final static String PROPERTY_DOSE = "dose";
  public final static String PROPERTY_DOSEUNIT = "doseUnit";
  public final static String PROPERTY_DOSEINSTRUCTION = "doseInstruction";
  public final static String PROPERTY_ADDITIONALREGIMEN = "additionalRegimen";
  public final static String PROPERTY_ADDITIONALSUBREGIMEN = "additionalSubregimen";
  public final static String PROPERTY_PRIMARY = "primary";
  public final static String PROPERTY_DRUG = "drug";
  public final static String PROPERTY_SIGNATURA = "signatura";
  public final static String PROPERTY_APPOINTMENTMETHOD = "appointmentMethod";
  public final static String PROPERTY_AUDIENCE = "audience";
  public final static String PROPERTY_GENRE = "genre";
  public final static String PROPERTY_PROVIDERROOMID = "providerRoomId";

  public final static String PROPERTY_INVOICEDATE = "invoiceDate";
  public final static String PROPERTY_INVOICENO = "invoiceNo";
  public final static String PROPERTY_ADVERTISINGCONTENT = "advertisingContent";
  public final static String PROPERTY_ISNEWACCOUNT = "isNewAccount";
  public final static String PROPERTY_REGISTRATIONSOURCE = "registrationSource";
  public final static String PROPERTY_PAYMENTNO = "paymentNo";
  public final static String PROPERTY_PARTOFINVOICE = "partOfInvoice";
  public final static String PROPERTY_PROVIDER = "provider";

  public final static String PROPERTY_ENDDATE = "endDate";
  public final static String PROPERTY_DISPENSEAMOUNT = "dispenseAmount";
  public final static String PROPERTY_DISPENSEASWRITTEN = "dispenseAsWritten";
  public final static String PROPERTY_PARTIALFILL = "partialFill";
  public final static String PROPERTY_DOCUMENT = "document";
  public final static String PROPERTY_DOCUMENTTEMPLATE = "documentTemplate";
  public final static String PROPERTY_ALLOWEDDOCUMENTTYPE = "allowedDocumentType";
  public final static String PROPERTY_REQUESTER = "requester";
  public final static String PROPERTY_REFERRALENCOUNTER = "referralEncounter";
  public final static String PROPERTY_LOCATION = "location";
  /**
   * "productID" uses an upper-case "ID", matching "sourceID" and "propertyID" but not "sessionId"
   * or "paymentMethodId".
   */
  public final static String PROPERTY_PRODUCTID = "productID";

  /**
   * "sessionId" is distinct from PROPERTY_SESSION's "session" and from
   * PROPERTY_CONSULTATIONSESSION. It ends in lower-case "Id".
   */
  public final static String PROPERTY_SESSIONID = "sessionId";
  public final static String PROPERTY_ACTIVEENCOUNTER = "activeEncounter";
  public final static String PROPERTY_ACTIVE = "active";

  public final static String PROPERTY_APPOINTMENT = "appointment";
  public final static String PROPERTY_ENCOUNTERTYPE = "encounterType";
  /**
   * "clientUUID" keeps "UUID" fully upper-case. A lookup with "clientUuid" would not find it.
   */
  public final static String PROPERTY_CLIENTUUID = "clientUUID";
  public final static String PROPERTY_ISSUEDON = "issuedOn";
  public final static String PROPERTY_ADDRESS = "address";
  /**
   * "doseValue", "dose", "doseUnit", "doseInstruction" and "doseSchedule" are five separate keys.
   * Do not swap one for another because the names look alike.
   */
  public final static String PROPERTY_DOSEVALUE = "doseValue";
  public final static String PROPERTY_MAINENTITYOFPAGE = "mainEntityOfPage";
  public final static String PROPERTY_SELLERCANFULFILL = "sellerCanFulfill";
  public final static String PROPERTY_PURPOSE = "purpose";

  public final static String PROPERTY_INITIATEDFORREFERRAL = "initiatedForReferral";
  public final static String PROPERTY_EMERGENCYCONTACT = "emergencyContact";
  public final static String PROPERTY_CONSENTSTATUS = "consentStatus";
  public final static String PROPERTY_CONSENTSTATUSDESCRIPTION = "consentStatusDescription";
  public final static String PROPERTY_DEFAULTAPPOINTMENTDURATION = "defaultAppointmentDuration";

  public final static String PROPERTY_FREEDELIVERYTHRESHOLD = "freeDeliveryThreshold";
  public final static String PROPERTY_RECORDINGREQUESTED = "recordingRequested";
  public final static String PROPERTY_CONSENTPURPOSE = "consentPurpose";
  public final static String PROPERTY_CONTENTURL = "contentUrl";
  public final static String PROPERTY_BLOG = "blog";
  public final static String PROPERTY_PAYMENTSTATUS = "paymentStatus";
  public final static String PROPERTY_ORDERDELIVERY = "orderDelivery";

  /**
   * "propertyID" ends in upper-case "ID", the same as "sourceID" and "productID".
   */
  public final static String PROPERTY_PROPERTYID = "propertyID";
  public final static String PROPERTY_CANCELLATIONREASON = "cancellationReason";
  public final static String PROPERTY_LICENSEEXPIRES = "licenseExpires";
  public final static String PROPERTY_ACCOUNT = "account";
  public final static String PROPERTY_REFERRALSTATUS = "referralStatus";
  public final static String PROPERTY_DURATION = "duration";
  public final static String PROPERTY_EFFECTIVEUNTILDATE = "effectiveUntilDate";
  public final static String PROPERTY_CUSTOMERSUPPORTREQUEST = "customerSupportRequest";
  public final static String PROPERTY_OPENINGHOURSSPECIFICATION = "openingHoursSpecification";
  public final static String PROPERTY_CURRENCIESACCEPTED = "currenciesAccepted";
  public final static String PROPERTY_PARENTORGANIZATION = "parentOrganization";
  public final static String PROPERTY_EXPIRESON = "expiresOn";
  public final static String PROPERTY_LONGITUDE = "longitude";
  public final static String PROPERTY_INLANGUAGE = "inLanguage";
  public final static String PROPERTY_ROLE = "role";

  public final static String PROPERTY_REFERENCESORDER = "referencesOrder";
  public final static String PROPERTY_APPOINTMENTSOURCE = "appointmentSource";
  public final static String PROPERTY_LATITUDE = "latitude";
  public final static String PROPERTY_BIRTHDATE = "birthDate";
  public final static String PROPERTY_PICKUPTIME = "pickupTime";
  public final static String PROPERTY_EXPECTEDARRIVALFROM = "expectedArrivalFrom";
  public final static String PROPERTY_CANBEREQUESTED = "canBeRequested";
  public final static String PROPERTY_RESOLVEDTIME = "resolvedTime";
  public final static String PROPERTY_EMAIL = "email";
  public final static String PROPERTY_CONSULTATIONSESSION = "consultationSession";
  /**
   * "customTypeUri" writes "Uri" in mixed case, and PROPERTY_CONTENTURL writes "contentUrl" the
   * same way. Changing either to all capitals would change the key.
   */
  public final static String PROPERTY_CUSTOMTYPEURI = "customTypeUri";
  public final static String PROPERTY_SCHEDULEDENCOUNTER = "scheduledEncounter";
  public final static String PROPERTY_SERVICEREPRESENTATIVE = "serviceRepresentative";
  public final static String PROPERTY_SCHEDULEDREASON = "scheduledReason";

  public final static String PROPERTY_EHRENTRY = "ehrEntry";
  public final static String PROPERTY_REFERRALDATE = "referralDate";
  public final static String PROPERTY_INVITATIONLINK = "invitationLink";
  public final static String PROPERTY_INVITATION = "invitation";
  public final static String PROPERTY_PAYMENTRECEIVED = "paymentReceived";

  public final static String PROPERTY_INVOICE = "invoice";
  public final static String PROPERTY_INVOICEBALANCE = "invoiceBalance";
  public final static String PROPERTY_EHRCOMPOSITIONTYPE = "ehrCompositionType";
  public final static String PROPERTY_EHRCOMPOSITION = "ehrComposition";
}
