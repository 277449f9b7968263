package com.valvovex.apps.android.cyrenix.common;

/**
 * Constant URI strings, with their shortened forms, for CyreNix vocabulary
 * entities such as encounter reasons and types, events, identifier types,
 * invoice states, marital statuses, orders, records consent and status values,
 * payment methods and person relationships.
 */
public class URIs {

    // CYRENIX:EncounterReason*
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONSICKVISIT = "http://cyrenix.com/vocab#EncounterReasonSickVisit";
    /**
     * Each shortened form in this group is the "cyrenix:" prefix followed by the fragment after
     * '#'. For example, ...#EncounterReasonSickVisit becomes cyrenix:EncounterReasonSickVisit. Keep
     * the full and short strings of a pair in step when either one changes. All of these are
     * static final String fields set from literals, so they are compile-time constants that Java
     * copies into the classes that use them. After changing a value, recompile every class that
     * refers to it, or that class keeps the old string.
     */
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONSICKVISIT_SHORT = "cyrenix:EncounterReasonSickVisit";

    public static final String ENTITY_CYRENIX_ENCOUNTERREASONROUTINECHECKUP_SHORT = "cyrenix:EncounterReasonRoutineCheckup";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONWELLCHILDVISIT = "http://cyrenix.com/vocab#EncounterReasonWellChildVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONWELLCHILDVISIT_SHORT = "cyrenix:EncounterReasonWellChildVisit";

    public static final String ENTITY_CYRENIX_ENCOUNTERREASONWELLNESSVISIT = "http://cyrenix.com/vocab#EncounterReasonWellnessVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONWELLNESSVISIT_SHORT = "cyrenix:EncounterReasonWellnessVisit";

    public static final String ENTITY_CYRENIX_ENCOUNTERREASONURGENTCARE = "http://cyrenix.com/vocab#EncounterReasonUrgentCare";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONURGENTCARE_SHORT = "cyrenix:EncounterReasonUrgentCare";

    public static final String ENTITY_CYRENIX_ENCOUNTERREASONVACCINATIONS = "http://cyrenix.com/vocab#EncounterReasonVaccinations";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONVACCINATIONS_SHORT = "cyrenix:EncounterReasonVaccinations";

    public static final String ENTITY_CYRENIX_ENCOUNTERREASONSURGERY = "http://cyrenix.com/vocab#EncounterReasonSurgery";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONSURGERY_SHORT = "cyrenix:EncounterReasonSurgery";

    public static final String ENTITY_CYRENIX_ENCOUNTERREASONWELLBABYVISIT = "http://cyrenix.com/vocab#EncounterReasonWellBabyVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONWELLBABYVISIT_SHORT = "cyrenix:EncounterReasonWellBabyVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONUNKNOWN = "http://cyrenix.com/vocab#EncounterReasonUnknown";
    public static final String ENTITY_CYRENIX_ENCOUNTERREASONUNKNOWN_SHORT = "cyrenix:EncounterReasonUnknown";

    // CYRENIX:EncounterType*
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEAMBULATORYVISIT = "http://cyrenix.com/vocab#AmbulatoryVisit";
    /**
     * Encounter type fragments carry no "EncounterType" prefix, unlike the constant names: the
     * fragment here is just AmbulatoryVisit. Code that picks out encounter types by looking for
     * "EncounterType" in the URI finds none of this group.
     */
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEAMBULATORYVISIT_SHORT = "cyrenix:AmbulatoryVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEEMERGENCYVISIT = "http://cyrenix.com/vocab#EmergencyVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEEMERGENCYVISIT_SHORT = "cyrenix:EmergencyVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPECONSULTATION = "http://cyrenix.com/vocab#Consultation";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPECONSULTATION_SHORT = "cyrenix:Consultation";

    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEINPATIENT = "http://cyrenix.com/vocab#Inpatient";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEINPATIENT_SHORT = "cyrenix:Inpatient";

    public static final String ENTITY_CYRENIX_ENCOUNTERTYPELABONLY = "http://cyrenix.com/vocab#LabOnly";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPELABONLY_SHORT = "cyrenix:LabOnly";

    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEHOMEVISIT = "http://cyrenix.com/vocab#HomeVisit";
    public static final String ENTITY_CYRENIX_ENCOUNTERTYPEHOMEVISIT_SHORT = "cyrenix:HomeVisit";

    // CYRENIX:Event*
    public static final String ENTITY_CYRENIX_EVENTPENDING = "http://cyrenix.com/vocab#EventPending";
    public static final String ENTITY_CYRENIX_EVENTPENDING_SHORT = "cyrenixEventPending";
    public static final String ENTITY_CYRENIX_EVENTINPROGRESS = "http://cyrenix.com/vocab#EventInProgress";
    public static final String ENTITY_CYRENIX_EVENTINPROGRESS_SHORT = "cyrenixEventInProgress";
    public static final String ENTITY_CYRENIX_EVENTMISSED = "http://cyrenix.com/vocab#EventMissed";
    public static final String ENTITY_CYRENIX_EVENTMISSED_SHORT = "cyrenixEventMissed";
    public static final String ENTITY_CYRENIX_EVENTCOMPLETED = "http://cyrenix.com/vocab#EventCompleted";
    public static final String ENTITY_CYRENIX_EVENTCOMPLETED_SHORT = "cyrenixEventCompleted";

    // CYRENIX:IdentifierType*
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_SSN = "http://cyrenix.com/vocab#IdentifierTypeSSN";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_SSN_SHORT = "cyrenix:IdentifierTypeSSN";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_AADHAAR = "http://cyrenix.com/vocab#IdentifierTypeAadhaar";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_AADHAAR_SHORT = "cyrenix:IdentifierTypeAadhaar";

    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HID = "http://cyrenix.com/vocab#IdentifierTypeNDHMHealthID";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HID_SHORT = "cyrenix:IdentifierTypeNDHMHealthID";
    /**
     * The full URI ending in IdentifierTypeNDHMHealthID is a prefix of the one ending in
     * IdentifierTypeNDHMHealthIDNumber. So startsWith or other prefix matching on the full URI
     * takes a HealthIDNumber value for a HealthID one. Compare whole strings when telling these
     * two apart.
     */
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HIDN = "http://cyrenix.com/vocab#IdentifierTypeNDHMHealthIDNumber";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HIDN_SHORT = "cyrenix:IdentifierTypeNDHMHealthIDNumber";

    // CYRENIX:Invoice*
    public static final String ENTITY_CYRENIX_INVOICEUNSUBMITTED = "http://cyrenix.com/vocab#InvoiceUnsubmitted";
    public static final String ENTITY_CYRENIX_INVOICEUNSUBMITTED_SHORT = "cyrenix:InvoiceUnsubmitted";
    /**
     * This invoice state's fragment is PaymentPartial, with no "Invoice" prefix, while the other
     * invoice state here uses InvoiceUnsubmitted. Matching invoice states by an "Invoice" prefix
     * misses it. Its fragment also differs from the PaymentMethod fragments below, so it is not a
     * payment method.
     */
    public static final String ENTITY_CYRENIX_INVOICEPAYMENTPARTIAL = "http://cyrenix.com/vocab#PaymentPartial";
    public static final String ENTITY_CYRENIX_INVOICEPAYMENTPARTIAL_SHORT = "cyrenix:PaymentPartial";

    // CYRENIX:MaritalStatus*
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_DIVORCED = "http://cyrenix.com/vocab#MaritalStatusDivorced";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_DIVORCED_SHORT = "cyrenix:MaritalStatusDivorced";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_SINGLE = "http://cyrenix.com/vocab#MaritalStatusSingle";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_SINGLE_SHORT = "cyrenix:MaritalStatusSingle";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_MARRIED = "http://cyrenix.com/vocab#MaritalStatusMarried";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_MARRIED_SHORT = "cyrenix:MaritalStatusMarried";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_WIDOWED = "http://cyrenix.com/vocab#MaritalStatusWidowed";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_WIDOWED_SHORT = "cyrenix:MaritalStatusWidowed";

    // CYRENIX:Order*
    public static final String ENTITY_CYRENIX_ORDERNEW = "http://cyrenix.com/vocab#OrderNew";
    public static final String ENTITY_CYRENIX_ORDERNEW_SHORT = "cyrenix:OrderNew";
    public static final String ENTITY_CYRENIX_ORDERRECEIVED = "http://cyrenix.com/vocab#OrderReceived";
    public static final String ENTITY_CYRENIX_ORDERRECEIVED_SHORT = "cyrenix:OrderReceived";
    public static final String ENTITY_CYRENIX_ORDERCOMPLETE = "http://cyrenix.com/vocab#OrderComplete";
    public static final String ENTITY_CYRENIX_ORDERCOMPLETE_SHORT = "cyrenix:OrderComplete";
    public static final String ENTITY_CYRENIX_ORDERREJECTED = "http://cyrenix.com/vocab#OrderRejected";
    public static final String ENTITY_CYRENIX_ORDERREJECTED_SHORT = "cyrenix:OrderRejected";

    // CYRENIX:PatientRecordConsent*
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_ACTIVE = "http://cyrenix.com/vocab#RecordsConsentStatusActive";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_ACTIVE_SHORT = "cyrenix:RecordsConsentStatusActive";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_PROCESSING = "http://cyrenix.com/vocab#RecordsConsentStatusProcessing";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_PROCESSING_SHORT = "cyrenix:RecordsConsentStatusProcessing";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_REQUESTED = "http://cyrenix.com/vocab#RecordsConsentStatusRequested";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_REQUESTED_SHORT = "cyrenix:RecordsConsentStatusRequested";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_REJECTED = "http://cyrenix.com/vocab#RecordsConsentStatusRejected";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_REJECTED_SHORT = "cyrenix:RecordsConsentStatusRejected";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_SUPERSEDED = "http://cyrenix.com/vocab#RecordsConsentStatusSuperseded";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_SUPERSEDED_SHORT = "cyrenix:RecordsConsentStatusSuperseded";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_EXPIRED = "http://cyrenix.com/vocab#RecordsConsentStatusExpired";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_EXPIRED_SHORT = "cyrenix:RecordsConsentStatusExpired";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_REVOKED = "http://cyrenix.com/vocab#RecordsConsentStatusRevoked";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_REVOKED_SHORT = "cyrenix:RecordsConsentStatusRevoked";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_FAILED = "http://cyrenix.com/vocab#RecordsConsentStatusFailed";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_FAILED_SHORT = "cyrenix:RecordsConsentStatusFailed";

    /**
     * Consent purposes are a separate set from consent statuses, even though they sit in the same
     * group. Their fragments start with RecordsConsentPurpose rather than RecordsConsentStatus,
     * and that prefix is what tells the two sets apart.
     */
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_PATIENTCARE = "http://cyrenix.com/vocab#RecordsConsentPurposePatientCare";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_PATIENTCARE_SHORT = "cyrenix:RecordsConsentPurposePatientCare";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_EMERGENCY = "http://cyrenix.com/vocab#RecordsConsentPurposeEmergency";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_EMERGENCY_SHORT = "cyrenix:RecordsConsentPurposeEmergency";

    // CYRENIX:PatientRecords*
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_READYTOREQUEST = "http://cyrenix.com/vocab#RecordsStatusReadyToRequest";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_READYTOREQUEST_SHORT = "cyrenix:RecordsStatusReadyToRequest";
    /**
     * Records status values use the RecordsStatus fragment prefix. Consent status values use
     * RecordsConsentStatus. Both sets have a Requested and a Failed entry, and those are different
     * strings: ...#RecordsStatusRequested is not equal to ...#RecordsConsentStatusRequested. A
     * value from one set never matches a constant from the other.
     */
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_REQUESTED = "http://cyrenix.com/vocab#RecordsStatusRequested";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_REQUESTED_SHORT = "cyrenix:RecordsStatusRequested";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_AVAILABLE = "http://cyrenix.com/vocab#RecordsStatusAvailable";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_AVAILABLE_SHORT = "cyrenix:RecordsStatusAvailable";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_UNAVAILABLE = "http://cyrenix.com/vocab#RecordsStatusUnavailable";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_UNAVAILABLE_SHORT = "cyrenix:RecordsStatusUnavailable";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_FAILED = "http://cyrenix.com/vocab#RecordsStatusFailed";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_FAILED_SHORT = "cyrenix:RecordsStatusFailed";

    // CYRENIX:PaymentMethod*
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCREDITCARD = "http://cyrenix.com/vocab#PaymentMethodCreditCard";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCREDITCARD_SHORT = "cyrenix:PaymentMethodCreditCard";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCHECK = "http://cyrenix.com/vocab#PaymentMethodCheck";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCHECK_SHORT = "cyrenix:PaymentMethodCheck";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODONLINE = "http://cyrenix.com/vocab#PaymentMethodOnline";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODONLINE_SHORT = "cyrenix:PaymentMethodOnline";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCASH = "http://cyrenix.com/vocab#PaymentMethodCash";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCASH_SHORT = "cyrenix:PaymentMethodCash";

    // CYRENIX:PersonRelationship*
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHER = "http://cyrenix.com/vocab#PersonRelationshipFather";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHER_SHORT = "cyrenix:PersonRelationshipFather";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHERINLAW = "http://cyrenix.com/vocab#PersonRelationshipFatherInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHERINLAW_SHORT = "cyrenix:PersonRelationshipFatherInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_MOTHER = "http://cyrenix.com/vocab#PersonRelationshipMother";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_MOTHER_SHORT = "cyrenix:PersonRelationshipMother";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_MOTHERINLAW = "http://cyrenix.com/vocab#PersonRelationshipMotherInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_MOTHERINLAW_SHORT = "cyrenix:PersonRelationshipMotherInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DAUGHTER = "http://cyrenix.com/vocab#PersonRelationshipDaughter";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DAUGHTER_SHORT = "cyrenix:PersonRelationshipDaughter";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DAUGHTERINLAW = "http://cyrenix.com/vocab#PersonRelationshipDaughterInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DAUGHTERINLAW_SHORT = "cyrenix:PersonRelationshipDaughterInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_BROTHER = "http://cyrenix.com/vocab#PersonRelationshipBrother";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_BROTHER_SHORT = "cyrenix:PersonRelationshipBrother";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_BROTHERINLAW = "http://cyrenix.com/vocab#PersonRelationshipBrotherInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_BROTHERINLAW_SHORT = "cyrenix:PersonRelationshipBrotherInLaw";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDMOTHER = "http://cyrenix.com/vocab#PersonRelationshipGrandmother";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDMOTHER_SHORT = "cyrenix:PersonRelationshipGrandmother";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDFATHER = "http://cyrenix.com/vocab#PersonRelationshipGrandfather";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDFATHER_SHORT = "cyrenix:PersonRelationshipGrandfather";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDSON = "http://cyrenix.com/vocab#PersonRelationshipGrandson";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDSON_SHORT = "cyrenix:PersonRelationshipGrandson";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDDAUGHTER = "http://cyrenix.com/vocab#PersonRelationshipGranddaughter";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_GRANDDAUGHTER_SHORT = "cyrenix:PersonRelationshipGranddaughter";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_AUNT = "http://cyrenix.com/vocab#PersonRelationshipAunt";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_AUNT_SHORT = "cyrenix:PersonRelationshipAunt";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_NEIGHBOR = "http://cyrenix.com/vocab#PersonRelationshipNeighbor";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_NEIGHBOR_SHORT = "cyrenix:PersonRelationshipNeighbor";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_COUSIN = "http://cyrenix.com/vocab#PersonRelationshipCousin";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_COUSIN_SHORT = "cyrenix:PersonRelationshipCousin";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FRIEND = "http://cyrenix.com/vocab#PersonRelationshipFriend";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FRIEND_SHORT = "cyrenix:PersonRelationshipFriend";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FORMERSPOUSE = "http://cyrenix.com/vocab#PersonRelationshipFormerSpouse";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FORMERSPOUSE_SHORT = "cyrenix:PersonRelationshipFormerSpouse";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYEE = "http://cyrenix.com/vocab#PersonRelationshipEmployee";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYEE_SHORT = "cyrenix:PersonRelationshipEmployee";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYER = "http://cyrenix.com/vocab#PersonRelationshipEmployer";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYER_SHORT = "cyrenix:PersonRelationshipEmployer";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DOMESTICPARTNER = "http://cyrenix.com/vocab#PersonRelationshipDomesticPartner";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DOMESTICPARTNER_SHORT = "cyrenix:PersonRelationshipDomesticPartner";

}
