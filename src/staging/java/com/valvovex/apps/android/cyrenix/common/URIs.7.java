package com.valvovex.apps.android.cyrenix.common;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds the property IRIs used as keys in linked-data payloads, plus helpers that convert between
 * bare codes and prefixed vocabulary terms. Properties come from schema.org (path style), the
 * cyrenix vocabulary ('#' fragment style) and Hydra core. Each constant must keep the exact
 * spelling and case of the vocabulary term, since IRIs are compared as strings.
 */
public class URIs {
        /**
         * URI.create throws IllegalArgumentException on a malformed literal. Because these are
         * static initialisers, one bad constant would fail loading of the whole class with
         * ExceptionInInitializerError.
         */
        public static final URI URI_PROPERTY_HEIGHT = URI.create("http://schema.org/height");
        public static final URI URI_PROPERTY_HONORIFICPREFIX = URI.create("http://schema.org/honorificPrefix");
        public static final URI URI_PROPERTY_HONORIFICSUFFIX = URI.create("http://schema.org/honorificSuffix");
        public static final URI URI_PROPERTY_IDENTIFIER = URI.create("http://schema.org/identifier");
        public static final URI URI_PROPERTY_IMAGE = URI.create("http://schema.org/image");
        /**
         * cyrenix vocabulary terms put the term name after '#'. Changing to a '/' form would
         * produce different IRIs that no longer match.
         */
        public static final URI URI_PROPERTY_INITIATEDFORREFERRAL = URI.create("http://cyrenix.com/vocab#initiatedForReferral");
        public static final URI URI_PROPERTY_INITIATOR = URI.create("http://cyrenix.com/vocab#initiator");
        public static final URI URI_PROPERTY_INITIATOROF = URI.create("http://cyrenix.com/vocab#initiatorOf");
        public static final URI URI_PROPERTY_INLANGUAGE = URI.create("http://schema.org/inLanguage");
        public static final URI URI_PROPERTY_INVITATION = URI.create("http://cyrenix.com/vocab#invitation");
        public static final URI URI_PROPERTY_INVITATIONLINK = URI.create("http://cyrenix.com/vocab#invitationLink");
        public static final URI URI_PROPERTY_INSCRIPTION = URI.create("http://cyrenix.com/vocab#inscription");
        public static final URI URI_PROPERTY_INVOICE = URI.create("http://cyrenix.com/vocab#invoice");
        public static final URI URI_PROPERTY_INVOICEDATE = URI.create("http://cyrenix.com/vocab#invoiceDate");
        public static final URI URI_PROPERTY_INVOICENO = URI.create("http://cyrenix.com/vocab#invoiceNo");
        public static final URI URI_PROPERTY_IPDRECORDNUMBER = URI.create("http://cyrenix.com/vocab#ipdRecordNumber");
        public static final URI URI_PROPERTY_ISELECTRONIC = URI.create("http://cyrenix.com/vocab#isElectronic");
        public static final URI URI_PROPERTY_ISNEWACCOUNT = URI.create("http://cyrenix.com/vocab#isNewAccount");
        public static final URI URI_PROPERTY_ISPARTOF = URI.create("http://schema.org/isPartOf");
        public static final URI URI_PROPERTY_ISSUEDON = URI.create("http://cyrenix.com/vocab#issuedOn");
        public static final URI URI_PROPERTY_ITEMSORDEREDON = URI.create("http://cyrenix.com/vocab#itemsOrderedOn");
        public static final URI URI_PROPERTY_LATITUDE = URI.create("http://schema.org/latitude");
        public static final URI URI_PROPERTY_LICENSE = URI.create("http://schema.org/license");
        public static final URI URI_PROPERTY_LICENSEEXPIRES = URI.create("http://cyrenix.com/vocab#licenseExpires");
        public static final URI URI_PROPERTY_LICENSENUMBER = URI.create("http://cyrenix.com/vocab#licenseNumber");
        public static final URI URI_PROPERTY_LICENSETYPE = URI.create("http://cyrenix.com/vocab#licenseType");
        public static final URI URI_PROPERTY_LINE = URI.create("http://cyrenix.com/vocab#line");
        public static final URI URI_PROPERTY_LOCATION = URI.create("http://schema.org/location");
        public static final URI URI_PROPERTY_LONGITUDE = URI.create("http://schema.org/longitude");
        public static final URI URI_PROPERTY_MAINENTITYOFPAGE = URI.create("http://schema.org/mainEntityOfPage");
        public static final URI URI_PROPERTY_MANUFACTURER = URI.create("http://schema.org/manufacturer");
        public static final URI URI_PROPERTY_MARITALSTATUS = URI.create("http://cyrenix.com/vocab#maritalStatus");
        public static final URI URI_PROPERTY_MEDICALBUSINESS = URI.create("http://cyrenix.com/vocab#medicalBusiness");
        public static final URI URI_PROPERTY_MEDICALBUSINESSPRESCRIPTION = URI.create("http://cyrenix.com/vocab#medicalBusinessPrescription");
        public static final URI URI_PROPERTY_MESSAGE = URI.create("http://cyrenix.com/vocab#message");
        public static final URI URI_PROPERTY_NONPROPRIETARYNAME = URI.create("http://schema.org/nonProprietaryName");
        public static final URI URI_PROPERTY_MEMBER = URI.create("http://schema.org/member");
        public static final URI URI_PROPERTY_MEMBEROF = URI.create("http://schema.org/memberOf");
        public static final URI URI_PROPERTY_NAME = URI.create("http://schema.org/name");
        public static final URI URI_PROPERTY_NDHM_HID_CARD = URI.create("http://cyrenix.com/vocab#ndhmHIDCard");
        public static final URI URI_PROPERTY_NDHM_ISLINKEDASCARECONTEXT = URI.create("http://cyrenix.com/vocab#ndhmIsLinkedAsCareContext");
        public static final URI URI_PROPERTY_NOTIFICATION = URI.create("http://cyrenix.com/vocab#notification");
        public static final URI URI_PROPERTY_OAUTH2TOKEN = URI.create("http://cyrenix.com/vocab#oauth2Token");
        public static final URI URI_PROPERTY_OFFEREDDISCOUNT = URI.create("http://cyrenix.com/vocab#offeredDiscount");
        public static final URI URI_PROPERTY_OFFERS = URI.create("http://schema.org/offers");
        public static final URI URI_PROPERTY_OPENINGHOURSSPECIFICATION = URI.create("http://schema.org/openingHoursSpecification");
        public static final URI URI_PROPERTY_OPENS = URI.create("http://schema.org/opens");
        /**
         * Hydra core terms come from a separate namespace. They describe the API itself
         * (operations, collection counts), not domain data.
         */
        public static final URI URI_PROPERTY_OPERATION = URI.create("http://www.w3.org/ns/hydra/core#operation");
        public static final URI URI_PROPERTY_ORDERDATE = URI.create("http://schema.org/orderDate");
        public static final URI URI_PROPERTY_ORDERDELIVERY = URI.create("http://schema.org/orderDelivery");
        public static final URI URI_PROPERTY_ORDEREDDATE = URI.create("http://cyrenix.com/vocab#orderedDate");
        public static final URI URI_PROPERTY_ORDEREDITEM = URI.create("http://schema.org/orderedItem");
        public static final URI URI_PROPERTY_ORDERITEMTOTAL = URI.create("http://cyrenix.com/vocab#orderItemTotal");
        public static final URI URI_PROPERTY_ORDERNUMBER = URI.create("http://schema.org/orderNumber");
        public static final URI URI_PROPERTY_ORDERQUANTITY = URI.create("http://schema.org/orderQuantity");
        public static final URI URI_PROPERTY_ORDERSITEMSON = URI.create("http://cyrenix.com/vocab#ordersItemsOn");
        public static final URI URI_PROPERTY_ORDERSTATUS = URI.create("http://schema.org/orderStatus");
        public static final URI URI_PROPERTY_ORDERSUBTOTAL = URI.create("http://cyrenix.com/vocab#orderSubtotal");
        public static final URI URI_PROPERTY_ORDERTOTAL = URI.create("http://cyrenix.com/vocab#orderTotal");
        public static final URI URI_PROPERTY_OTP = URI.create("http://cyrenix.com/vocab#otp");
    	public static final URI URI_PROPERTY_PARENTORGANIZATION = URI.create("http://schema.org/parentOrganization");
        public static final URI URI_PROPERTY_PARTIALFILL = URI.create("http://cyrenix.com/vocab#partialFill");
        public static final URI URI_PROPERTY_PARTOFINVOICE = URI.create("http://schema.org/partOfInvoice");
    	public static final URI URI_PROPERTY_PATIENT = URI.create("http://cyrenix.com/vocab#patient");
    	public static final URI URI_PROPERTY_PATIENTACCOUNT = URI.create("http://cyrenix.com/vocab#patientAccount");
        public static final URI URI_PROPERTY_PATIENTACCOUNTRECORDNUMBERPATTERN = URI.create("http://cyrenix.com/vocab#patientAccountRecordNumberPattern");
        public static final URI URI_PROPERTY_PATIENTPHOTO = URI.create("http://cyrenix.com/vocab#patientPhoto");
        public static final URI URI_PROPERTY_PATIENTCONSENTEDTORECORDING = URI.create("http://cyrenix.com/vocab#patientConsentedToRecording");
        public static final URI URI_PROPERTY_PAYMENTDATE = URI.create("http://cyrenix.com/vocab#paymentDate");
        public static final URI URI_PROPERTY_PAYMENTDUEDATE = URI.create("http://schema.org/paymentDueDate");
        public static final URI URI_PROPERTY_PAYMENTMETHOD = URI.create("http://schema.org/paymentMethod");
        public static final URI URI_PROPERTY_PAYMENTMETHODID = URI.create("http://schema.org/paymentMethodId");
        public static final URI URI_PROPERTY_PAYMENTNO = URI.create("http://cyrenix.com/vocab#paymentNo");
        public static final URI URI_PROPERTY_PAYMENTRECEIVED = URI.create("http://cyrenix.com/vocab#paymentReceived");
        public static final URI URI_PROPERTY_PAYMENTSTATUS = URI.create("http://schema.org/paymentStatus");
        public static final URI URI_PROPERTY_PHARMACY = URI.create("http://cyrenix.com/vocab#pharmacy");
        public static final URI URI_PROPERTY_PHONE = URI.create("http://schema.org/phone");
        public static final URI URI_PROPERTY_PICKUPTIME = URI.create("http://schema.org/pickupTime");
        public static final URI URI_PROPERTY_POSTALCODE = URI.create("http://schema.org/postalCode");
        public static final URI URI_PROPERTY_POSITION = URI.create("http://schema.org/position");
        public static final URI URI_PROPERTY_PREFERREDLANGUAGE = URI.create("http://cyrenix.com/vocab#preferredLanguage");
        public static final URI URI_PROPERTY_PRESCRIBEDFOR = URI.create("http://cyrenix.com/vocab#prescribedFor");
        public static final URI URI_PROPERTY_PRESCRIBER = URI.create("http://cyrenix.com/vocab#prescriber");
        public static final URI URI_PROPERTY_PRESCRIPTION = URI.create("http://cyrenix.com/vocab#prescription");
        public static final URI URI_PROPERTY_PREVIOUSENCOUNTER = URI.create("http://cyrenix.com/vocab#previousEncounter");
        public static final URI URI_PROPERTY_PRICE = URI.create("http://schema.org/price");
        public static final URI URI_PROPERTY_PRICECURRENCY = URI.create("http://schema.org/priceCurrency");
        public static final URI URI_PROPERTY_PRIMARY = URI.create("http://cyrenix.com/vocab#primary");
    	public static final URI URI_PROPERTY_PRINCIPALPARTICIPANT = URI.create("http://cyrenix.com/vocab#principalParticipant");
    	public static final URI URI_PROPERTY_PRODUCTID = URI.create("http://schema.org/productID");
    	public static final URI URI_PROPERTY_PROPERTYID = URI.create("http://schema.org/propertyID");
    	public static final URI URI_PROPERTY_PROVIDER = URI.create("http://cyrenix.com/vocab#provider");
        public static final URI URI_PROPERTY_PROVIDERROOMID = URI.create("http://cyrenix.com/vocab#providerRoomId");
        public static final URI URI_PROPERTY_QUALIFIER = URI.create("http://schema.org/qualifier");
        public static final URI URI_PROPERTY_RECORDNUMBER = URI.create("http://cyrenix.com/vocab#recordNumber");
        public static final URI URI_PROPERTY_RECORDINGREQUESTED = URI.create("http://cyrenix.com/vocab#recordingRequested");
        public static final URI URI_PROPERTY_REFEREE = URI.create("http://cyrenix.com/vocab#referee");
        public static final URI URI_PROPERTY_REFEREEENCOUNTER = URI.create("http://cyrenix.com/vocab#refereeEncounter");
        public static final URI URI_PROPERTY_REFEREENOTES = URI.create("http://cyrenix.com/vocab#refereeNotes");
        public static final URI URI_PROPERTY_REFEREEPATIENTACCOUNT = URI.create("http://cyrenix.com/vocab#refereePatientAccount");
        public static final URI URI_PROPERTY_REFERENCESORDER = URI.create("http://schema.org/referencesOrder");
        public static final URI URI_PROPERTY_REFERRAL = URI.create("http://cyrenix.com/vocab#referral");
        public static final URI URI_PROPERTY_REFERRALDATE = URI.create("http://cyrenix.com/vocab#referralDate");
        public static final URI URI_PROPERTY_REFERRALENCOUNTER = URI.create("http://cyrenix.com/vocab#referralEncounter");
        public static final URI URI_PROPERTY_REFERRALNOTES = URI.create("http://cyrenix.com/vocab#referralNotes");
        public static final URI URI_PROPERTY_REFERRALSTATUS = URI.create("http://cyrenix.com/vocab#referralStatus");
        public static final URI URI_PROPERTY_REFERREDBY = URI.create("http://cyrenix.com/vocab#referredBy");
        public static final URI URI_PROPERTY_REFERRER = URI.create("http://cyrenix.com/vocab#referrer");
        public static final URI URI_PROPERTY_REFILLS = URI.create("http://cyrenix.com/vocab#refills");
        public static final URI URI_PROPERTY_REFRESHTOKEN = URI.create("http://cyrenix.com/vocab#refreshToken");
        public static final URI URI_PROPERTY_RELATIONSHIP = URI.create("http://cyrenix.com/vocab#relationship");
        public static final URI URI_PROPERTY_REMAININGPAYMENTDUE = URI.create("http://schema.org/remainingPaymentDue");
        public static final URI URI_PROPERTY_RENDERSMEDIATYPE = URI.create("http://schema.org/rendersMediaType");
        public static final URI URI_PROPERTY_REQUESTER = URI.create("http://cyrenix.com/vocab#requester");
        public static final URI URI_PROPERTY_REQUESTEDREASON = URI.create("http://cyrenix.com/vocab#requestedReason");
        public static final URI URI_PROPERTY_RESCHEDULEDFROM = URI.create("http://cyrenix.com/vocab#rescheduledFrom");
        public static final URI URI_PROPERTY_RESCHEDULEDTO = URI.create("http://cyrenix.com/vocab#rescheduledTo");
        public static final URI URI_PROPERTY_RESOLVED = URI.create("http://cyrenix.com/vocab#resolved");
        public static final URI URI_PROPERTY_RESOLVEDTIME = URI.create("http://cyrenix.com/vocab#resolvedTime");
        public static final URI URI_PROPERTY_ROLE = URI.create("http://cyrenix.com/vocab#role");
        public static final URI URI_PROPERTY_ROLEORGANIZATION = URI.create("http://cyrenix.com/vocab#roleOrganization");
    	public static final URI URI_PROPERTY_SCHEDULEDENCOUNTER = URI.create("http://cyrenix.com/vocab#scheduledEncounter");
        public static final URI URI_PROPERTY_SCHEDULEDREASON = URI.create("http://cyrenix.com/vocab#scheduledReason");
        public static final URI URI_PROPERTY_SECONDARYPHONE = URI.create("http://cyrenix.com/vocab#secondaryPhone");
        public static final URI URI_PROPERTY_SELLER = URI.create("http://schema.org/seller");
        public static final URI URI_PROPERTY_SELLERCANFULFILL = URI.create("http://cyrenix.com/vocab#sellerCanFulfill");
        public static final URI URI_PROPERTY_SERVICEREPRESENTATIVE = URI.create("http://cyrenix.com/vocab#serviceRepresentative");
    	public static final URI URI_PROPERTY_SESSION = URI.create("http://cyrenix.com/vocab#session");
    	public static final URI URI_PROPERTY_SESSIONID = URI.create("http://cyrenix.com/vocab#sessionId");
        public static final URI URI_PROPERTY_SIGINSTRUCTIONS = URI.create("http://cyrenix.com/vocab#sigInstructions");
        public static final URI URI_PROPERTY_SIGNATURA = URI.create("http://cyrenix.com/vocab#signatura");
        public static final URI URI_PROPERTY_SOURCEID = URI.create("http://cyrenix.com/vocab#sourceID");
        public static final URI URI_PROPERTY_SPOUSE = URI.create("http://schema.org/spouse");
        public static final URI URI_PROPERTY_STARTDATE = URI.create("http://schema.org/startDate");
        public static final URI URI_PROPERTY_STREETADDRESS = URI.create("http://schema.org/streetAddress");
        public static final URI URI_PROPERTY_STREETNUMBER = URI.create("http://cyrenix.com/vocab#streetNumber");
        public static final URI URI_PROPERTY_STRENGTH = URI.create("http://cyrenix.com/vocab#strength");
        public static final URI URI_PROPERTY_STRENGTHUNIT = URI.create("http://cyrenix.com/vocab#strengthUnit");
        public static final URI URI_PROPERTY_STRENGTHVALUE = URI.create("http://cyrenix.com/vocab#strengthValue");
        public static final URI URI_PROPERTY_SUBINSTRUCTIONS = URI.create("http://cyrenix.com/vocab#subInstructions");
        public static final URI URI_PROPERTY_SUBORGANIZATION = URI.create("http://schema.org/subOrganization");
        public static final URI URI_PROPERTY_SUBSCRIPTION = URI.create("http://cyrenix.com/vocab#subscription");
    	public static final URI URI_PROPERTY_SUPPORTSIPD = URI.create("http://cyrenix.com/vocab#supportsIPD");
        public static final URI URI_PROPERTY_SUPPORTSNDHM = URI.create("http://cyrenix.com/vocab#supportsNDHM");
        public static final URI URI_PROPERTY_SUPPORTSPRESCRIPTIONS = URI.create("http://cyrenix.com/vocab#supportsPrescriptions");
        public static final URI URI_PROPERTY_SUPPORTSREFERRALS = URI.create("http://cyrenix.com/vocab#supportsReferrals");
        public static final URI URI_PROPERTY_TELEPHONE = URI.create("http://schema.org/telephone");
        public static final URI URI_PROPERTY_TEMPLATE = URI.create("http://schema.org/template");
        public static final URI URI_PROPERTY_TEMPLATEPARAMETERS = URI.create("http://schema.org/templateParameters");
        public static final URI URI_PROPERTY_TEXT = URI.create("http://schema.org/text");
        public static final URI URI_PROPERTY_THUMBNAILURL = URI.create("http://schema.org/thumbnailUrl");
        public static final URI URI_PROPERTY_TOKENVALUE = URI.create("http://cyrenix.com/vocab#tokenValue");
        public static final URI URI_PROPERTY_TOTALITEMS = URI.create("http://www.w3.org/ns/hydra/core#totalItems");
        public static final URI URI_PROPERTY_TOTALPAYMENTDUE = URI.create("http://schema.org/totalPaymentDue");
        public static final URI URI_PROPERTY_UNITCODE = URI.create("http://schema.org/unitCode");
        public static final URI URI_PROPERTY_UNREADMESSAGECOUNT = URI.create("http://schema.org/unreadMessageCount");
        public static final URI URI_PROPERTY_UPLOADDATE = URI.create("http://schema.org/uploadDate");
        public static final URI URI_PROPERTY_USAGE = URI.create("http://cyrenix.com/vocab#usage");
    	public static final URI URI_PROPERTY_USER = URI.create("http://cyrenix.com/vocab#user");
    	public static final URI URI_PROPERTY_USERAGENT = URI.create("http://cyrenix.com/vocab#userAgent");
        public static final URI URI_PROPERTY_VALUE = URI.create("http://schema.org/value");
        public static final URI URI_PROPERTY_WEIGHT = URI.create("http://schema.org/weight");
        public static final URI URI_PROPERTY_WORKSFOR = URI.create("http://schema.org/worksFor");

    /**
     * singletonList is immutable, so any attempt to add, remove or set an element throws
     * UnsupportedOperationException. Copy the list before changing it.
     */
    public static final List<String> LIST_OF_ENTITY_GR_DELIVERYMODEMAIL =
    Collections.singletonList("http://purl.org/goodrelations/v1#DeliveryModeMail");
    
    public static final List<String> LIST_OF_ENTITY_GR_DELIVERYMODEPICKUPINSTORE =
    Collections.singletonList("http://purl.org/goodrelations/v1#DeliveryModePickUp");
    
    /**
     * Arrays.asList has a fixed size. set works, but add or remove throws. The order is pickup
     * first, then mail, which matters to any code reading by index.
     */
    public static final List<String> LIST_OF_ENTITY_GR_DELIVERYMODEPICKUPINSTORE_AND_MAIL = Arrays.asList(
            "http://purl.org/goodrelations/v1#DeliveryModePickUp",
            "http://purl.org/goodrelations/v1#DeliveryModeMail"
    );
    
    /**
     * Only the array reference is final. The element itself can still be reassigned through this
     * public field, and every reader would see the change.
     */
    public static final String[] ADCONTENTS = {"padfooter"};
    
    /**
     * One formatter is shared by every formatURIDate call. It captures the default time zone and
     * locale when the class loads. "Z" writes the offset without a colon, such as "+0530", after
     * three-digit milliseconds.
     */
    private static final DateFormat uriDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * String concatenation turns a null code into the literal "cyrenix:UNECE_null" rather than
     * failing. The other build methods behave the same way.
     */
    public static String buildUNECEUOMTerm(String code) {
        return "cyrenix:UNECE_" + code;
    }

    public static String formatURIDate(Date date) {
        // A null date passes through as null instead of throwing, so optional date properties can
        // be formatted without a separate check.
        return date == null ? null : uriDateFormat.format(date);
    }

    // Prefixes a vocabulary token with its namespaced term name
    public static String buildAdministrationRouteTerm(String token) {
        return "cyrenix:AdministrationRoute_" + token;
    }

    // Prefixes a vocabulary token with its namespaced term name
    public static String buildDoseFormVocabularyTerm(String token) {
        return "cyrenix:DoseForm_" + token;
    }

    // Builds the full vocabulary URI for an additional instruction term
    public static Uri buildAuxInfoStandardTermUri(String term) {
        // Uri.parse does not encode its input. A term containing '#', '?', '/' or spaces ends up
        // as raw characters in the fragment and can split it into other URI parts.
        return Uri.parse("http://cyrenix.com/vocab#AdditionalInstruction_" + term);
    }

    // Returns the part of the value after the prefix, or null if the prefix is absent
    private static String extractTerm(String value, String prefix) {
        if (value == null) {
            return null;
        }
        // indexOf matches the prefix anywhere in the value, not only after "cyrenix:". This lets
        // both the compact form "cyrenix:DoseForm_ABC" and a full vocabulary IRI ending in
        // "#AdditionalInstruction_ABC" yield "ABC". Only the first occurrence counts, so
        // "x_DoseForm_DoseForm_A" gives "DoseForm_A".
        int markerIndex = value.indexOf(prefix);
        if (markerIndex == -1) {
            return null;
        }

        // Everything after the prefix is returned unchanged. A value ending exactly in the prefix
        // gives "", which callers must tell apart from the null returned when the prefix is
        // absent.
        return value.substring(markerIndex + prefix.length());
    }

    /**
     * Compact counterpart of buildAuxInfoStandardTermUri. The "cyrenix:" namespace stands in for
     * the full vocabulary base used there.
     */
    public static String buildAuxInfoStandardTerm(String code) {
        return "cyrenix:AdditionalInstruction_" + code;
    }

    /**
     * Pairs with extractFrequencyTerm through the shared "DoseFrequency_" marker.
     */
    public static String buildFrequencyTerm(String code) {
        return "cyrenix:DoseFrequency_" + code;
    }

    /**
     * Joins the ids with '/' into a nested property path, for example chainOf("a", "b") giving
     * "a/b".
     */
    public static String chainOf(String... ids) {
        return Utils.join(ids, '/');
    }

    public static String idOf(String... ids) {
        // Appends the JSON-LD "@id" key as the last path step, so idOf("a", "b") addresses
        // "a/b/@id", the identifier of the nested node rather than the node itself.
        return chainOf(ids) + "/@id";
    }

    /**
     * Builds a compact IRI such as namespacedProperty("schema", "name") giving "schema:name".
     * Neither part is checked, so an empty ns yields ":name".
     */
    public static String namespacedProperty(String ns, String localName) {
        return ns + ":" + localName;
    }

    /**
     * Inverse of buildDoseFormVocabularyTerm. The prefix passed here must stay identical to the
     * one appended there, minus the "cyrenix:" namespace, or the extracted term comes back null.
     */
    public static String extractDoseFormVocabularyTerm(String x) {
        return extractTerm(x, "DoseForm_");
    }

    /**
     * Inverse of buildAdministrationRouteTerm. Keep the two prefixes in step.
     */
    public static String extractAdministrationRouteTerm(String x) {
        return extractTerm(x, "AdministrationRoute_");
    }

    /**
     * Inverse of buildUNECEUOMTerm. For example, "cyrenix:UNECE_KGM" gives "KGM".
     */
    public static String extractUNECEUOMTerm(String x) {
        return extractTerm(x, "UNECE_");
    }

    /**
     * Inverse of buildFrequencyTerm. Keep the two prefixes in step.
     */
    public static String extractFrequencyTerm(String x) {
        return extractTerm(x, "DoseFrequency_");
    }

    /**
     * Accepts both outputs: the compact "cyrenix:AdditionalInstruction_" form from
     * buildAuxInfoStandardTerm and the full IRI from buildAuxInfoStandardTermUri. Both contain the
     * same marker.
     */
    public static String extractAuxInfoStandardTerm(String x) {
        return extractTerm(x, "AdditionalInstruction_");
    }
}
