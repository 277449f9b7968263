/*
 * Collects the strings the app uses to name linked-data terms and request details, plus parsed URI
 * objects and a few helpers for vocabulary codes. Most vocabulary entries pair a full IRI with a
 * short form that is either a bare local name or a "gr:" or "cyrenix:" compact name. Later blocks
 * hold media types, HTTP header names, error codes, query parameter names, bare property keys and
 * URI fields built at class load. Each build*Term method prepends a fixed marker to a code, and
 * its extract*Term partner strips that marker through one private indexOf helper. Among the
 * methods, only formatURIDate uses shared mutable state, a lock-guarded SimpleDateFormat.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.net.Uri;
import java.net.URI;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Constant strings that map CyreNix vocabulary terms to their full vocabulary URIs
 * and short prefixed forms.
 *
 * Constant URI strings, with their shortened forms, for CyreNix vocabulary
 * entities such as encounter reasons and types, events, identifier types,
 * invoice states, marital statuses, orders, records consent and status values,
 * payment methods and person relationships.
 *
 * Constant names used by the app: vocabulary entities, error codes, HTTP
 * headers, media types, request parameters and ontology prefixes.
 *
 * Shared string keys for properties and prefixes. Every field is a static final String set from a
 * literal, so each is a compile-time constant. Java copies the value into each class that reads
 * it, and such a class keeps the old text until it is recompiled too. Because they are constants,
 * they can serve as switch case labels and annotation values. Turning one into a computed value
 * would break those uses. Keys read from parsed data are new String objects, so compare them with
 * equals, not ==.
 *
 * Constant declarations for property names, vocabulary namespace strings, and parsed URI values.
 *
 * Holds the property IRIs used as keys in linked-data payloads, plus helpers that convert between
 * bare codes and prefixed vocabulary terms. Properties come from schema.org (path style), the
 * cyrenix vocabulary ('#' fragment style) and Hydra core. Each constant must keep the exact
 * spelling and case of the vocabulary term, since IRIs are compared as strings.
 */
public class URIs {	

	// Provider
	
	public static final String ENTITY_PROVIDER_CYRENIX					= "http://cyrenix.com";
	/**
	 * Provider entries are scheme-and-host strings with no path and no trailing slash, and they
	 * are compared as plain text. ENTITY_PROVIDER_CYRENIX therefore differs from
	 * URI_SOURCESYSTEM_CYRENIX_STR, which ends in '/', and neither equals the URI_CYRENIX_STR
	 * vocabulary base, so code that matches a provider value has to use exactly one of these
	 * spellings.
	 */
	public static final String ENTITY_PROVIDER_FACEBOOK					= "http://www.facebook.com";
	/**
	 * A new provider entry should keep this bare form, because a value with a trailing slash or a
	 * different scheme would not equal these strings under equals.
	 */
	public static final String ENTITY_PROVIDER_GOOGLEPLUS				= "http://www.google.com";
	
	// Schema.org	
	
	public static final String CLASS_AUDIOOBJECT						= "http://schema.org/AudioObject";
	/**
	 * Schema.org short forms are the bare local name with no prefix and no colon. A bare short
	 * string carries no hint of its vocabulary, and the role short forms further down share the
	 * same shape, so the context of a value decides how it is read.
	 */
	public static final String CLASS_AUDIOOBJECT_SHORT					= "AudioObject";
	
	public static final String CLASS_BLOGPOSTING						= "http://schema.org/BlogPosting";
	/**
	 * Each schema.org pair follows one rule: the full IRI is URI_SCHEMA_STR followed by the short
	 * form. No separator is added between them, because URI_SCHEMA_STR already ends in '/'.
	 */
	public static final String CLASS_BLOGPOSTING_SHORT					= "BlogPosting";
	
	public static final String CLASS_COMMENT							= "http://schema.org/Comment";
	/**
	 * Comment as a class starts with an upper-case letter, while PROPERTY_COMMENT is the
	 * lower-case "comment". IRIs and keys are compared case-sensitively, so the two never match
	 * each other.
	 */
	public static final String CLASS_COMMENT_SHORT						= "Comment";
	
	public static final String CLASS_CREATIVEWORK						= "http://schema.org/CreativeWork";
	public static final String CLASS_CREATIVEWORK_SHORT					= "CreativeWork";

	public static final String CLASS_DIGITALDOCUMENT					= "http://schema.org/DigitalDocument";
	public static final String CLASS_DIGITALDOCUMENT_SHORT				= "DigitalDocument";	

	public static final String CLASS_ERRORREPORT						= "http://schema.org/ErrorReport";
	public static final String CLASS_ERRORREPORT_SHORT					= "ErrorReport";

	public static final String CLASS_HOSPITAL							= "http://schema.org/Hospital";
	/**
	 * The short form "Hospital" and ENTITY_CYRENIX_ENCOUNTERLOCATIONHOSPITAL_SHORT,
	 * "cyrenix:Hospital", share a local name. Only the "cyrenix:" prefix tells the encounter
	 * location apart from this schema.org class, and their full IRIs differ only by namespace
	 * base.
	 */
	public static final String CLASS_HOSPITAL_SHORT						= "Hospital";
	
	public static final String CLASS_IMAGEOBJECT						= "http://schema.org/ImageObject";
	public static final String CLASS_IMAGEOBJECT_SHORT					= "ImageObject";
	
	public static final String CLASS_INVOICE							= "http://schema.org/Invoice";
	/**
	 * CLASS_INVOICE_SHORT "Invoice" differs from ENTITY_CYRENIX_DOCUMENTTYPE_INVOICE_SHORT and
	 * from the key PROPERTY_INVOICE "invoice". One names a type, one a document category and one a
	 * key, so swapping them still compiles but never matches.
	 */
	public static final String CLASS_INVOICE_SHORT						= "Invoice";
	
	public static final String CLASS_MEDICALCLINIC						= "http://schema.org/MedicalClinic";
	public static final String CLASS_MEDICALCLINIC_SHORT				= "MedicalClinic";
	
	public static final String CLASS_MEDICALORGANIZATION				= "http://schema.org/MedicalOrganization";
	public static final String CLASS_MEDICALORGANIZATION_SHORT			= "MedicalOrganization";
	
	public static final String CLASS_ORDER								= "http://schema.org/Order";
	public static final String CLASS_ORDER_SHORT						= "Order";
	
	public static final String CLASS_PATIENT							= "http://schema.org/Patient";
	/**
	 * CLASS_PATIENT is a schema.org type, while PROPERTY_PATIENT and URI_PROPERTY_PATIENT name the
	 * lower-case "patient" key in the vocab namespace. A type check and a key lookup therefore use
	 * different constants even though the text differs only in the case of the first letter.
	 */
	public static final String CLASS_PATIENT_SHORT						= "Patient";
	
	public static final String CLASS_PERSON								= "http://schema.org/Person";
	public static final String CLASS_PERSON_SHORT						= "Person";
	
	public static final String CLASS_PHYSICIAN							= "http://schema.org/Physician";
	/**
	 * Physician sits in schema.org alongside Hospital and MedicalClinic. None of these class short
	 * forms has a prefix, whereas every short form of the vocab-namespace classes further down
	 * begins with "cyrenix:".
	 */
	public static final String CLASS_PHYSICIAN_SHORT					= "Physician";
	
	public static final String CLASS_VIDEOOBJECT						= "http://schema.org/VideoObject";
	public static final String CLASS_VIDEOOBJECT_SHORT					= "VideoObject";	
	
	/**
	 * Only the short form is defined for WebPage. When a full IRI is needed, URI_SCHEMA_STR +
	 * CLASS_WEBPAGE_SHORT gives it, by the same rule as the pairs above.
	 */
	public static final String CLASS_WEBPAGE_SHORT						= "WebPage";
	
	// schema:EventStatusType instances

	public static final String ENTITY_EVENTCANCELED						= "http://schema.org/EventCancelled";
	/**
	 * The value spells "Cancelled" with two l's, as the ENTITY_ORDERCANCELED values do, whereas
	 * the vocab-namespace values ENTITY_CYRENIX_PRESCRIPTIONCANCELED and
	 * ENTITY_CYRENIX_REFERRALSTATUSCANCELED use "Canceled". Matching is exact, so copy each value
	 * from its own constant rather than retyping it.
	 */
	public static final String ENTITY_EVENTCANCELED_SHORT				= "EventCancelled";
	
	public static final String ENTITY_EVENTRESCHEDULED					= "http://schema.org/EventRescheduled";
	/**
	 * EventRescheduled and EventScheduled both contain "Scheduled", so a contains("Scheduled")
	 * test accepts both values. Only exact equality with ENTITY_EVENTSCHEDULED_SHORT or
	 * ENTITY_EVENTRESCHEDULED_SHORT separates them.
	 */
	public static final String ENTITY_EVENTRESCHEDULED_SHORT			= "EventRescheduled";

	public static final String ENTITY_EVENTSCHEDULED					= "http://schema.org/EventScheduled";
	public static final String ENTITY_EVENTSCHEDULED_SHORT				= "EventScheduled";
	
	// schema:DayOfWeek instances

	public static final String ENTITY_MONDAY							= "Monday";
	/**
	 * Day-of-week values are bare, capitalized English day names with no namespace or prefix. Only
	 * Monday, Friday and Saturday sit here. Sunday, Tuesday, Wednesday and Thursday are declared
	 * near the end, so the seven days are split across two blocks.
	 */
	public static final String ENTITY_FRIDAY							= "Friday";
	public static final String ENTITY_SATURDAY							= "Saturday";
	
	// schema:GenderType instances

	public static final String ENTITY_MALE								= "Male";	
	/**
	 * Gender values are bare words as well. Transgender is declared further down as
	 * ENTITY_TRANSGENDER, so Male, Female and Transgender together are the gender strings defined
	 * in this class.
	 */
	public static final String ENTITY_FEMALE							= "Female";

	// schema:InvoicePaymentStatus instances
	
	public static final String ENTITY_INVOICEPAYMENTCOMPLETE			= "http://schema.org/PaymentComplete";
	/**
	 * Invoice payment states are spread over two namespaces. PaymentComplete, PaymentDue and
	 * PaymentPastDue are schema.org, while ENTITY_CYRENIX_INVOICEPAYMENTPARTIAL uses the vocab
	 * namespace, with the fragment "PaymentPartial" and a "cyrenix:" short form. A check for a
	 * partial payment cannot be made by comparing against schema.org values alone.
	 */
	public static final String ENTITY_INVOICEPAYMENTCOMPLETE_SHORT		= "PaymentComplete";
	
	public static final String ENTITY_INVOICEPAYMENTDUE					= "http://schema.org/PaymentDue";
	public static final String ENTITY_INVOICEPAYMENTDUE_SHORT			= "PaymentDue";
	
	public static final String ENTITY_INVOICEPAYMENTPASTDUE				= "http://schema.org/PaymentPastDue";
	public static final String ENTITY_INVOICEPAYMENTPASTDUE_SHORT		= "PaymentPastDue";

	// schema:OrderStatus instances

	public static final String ENTITY_ORDERCANCELED						= "http://schema.org/OrderCancelled";
	/**
	 * Order states mix namespaces too. OrderCancelled and OrderProcessing are schema.org here,
	 * while OrderNew, OrderReceived, OrderComplete and OrderRejected live under the vocab
	 * namespace. The vocab value is "OrderComplete", not "OrderCompleted", and "OrderCancelled"
	 * has two l's.
	 */
	public static final String ENTITY_ORDERCANCELED_SHORT				= "OrderCancelled";
	
	public static final String ENTITY_ORDERPROCESSING					= "http://schema.org/OrderProcessing";
	public static final String ENTITY_ORDERPROCESSING_SHORT				= "OrderProcessing";
	
	// GoodRelations

	public static final String ENTITY_GR_DELIVERYMODEPICKUPINSTORE		= "http://purl.org/goodrelations/v1#DeliveryModePickUp";
	/**
	 * The GoodRelations short form carries the "gr:" prefix, which is PREFIX_GR followed by ':',
	 * so namespacedProperty(PREFIX_GR, "DeliveryModePickUp") returns exactly this string. The full
	 * IRI is URI_GR_STR followed by the same local name.
	 */
	public static final String ENTITY_GR_DELIVERYMODEPICKUPINSTORE_SHORT= "gr:DeliveryModePickUp";
	/**
	 * The _TEMP value "PickUpInStore" is not derived from the IRI's local name
	 * "DeliveryModePickUp"; it is a separate unqualified label. It has the same text as
	 * ENTITY_TEMP_UNQUALIFIED_DELIVERYMODEPICKUPINSTORE, so both constants match the same input,
	 * and a change to one has to be made to the other as well.
	 */
	public static final String ENTITY_GR_DELIVERYMODEPICKUPINSTORE_TEMP	= "PickUpInStore";
	
	public static final String ENTITY_GR_DELIVERYMODEMAIL				= "http://purl.org/goodrelations/v1#DeliveryModeMail";
	public static final String ENTITY_GR_DELIVERYMODEMAIL_SHORT			= "gr:DeliveryModeMail";
	/**
	 * "Mail" likewise duplicates ENTITY_TEMP_UNQUALIFIED_DELIVERYMODEMAIL. Here the label happens
	 * to be the tail of the local name "DeliveryModeMail", but the pick-up pair shows that no rule
	 * ties a _TEMP label to its IRI.
	 */
	public static final String ENTITY_GR_DELIVERYMODEMAIL_TEMP			= "Mail";

	// PAD

	public static final String ADCONTENT_TYPE_PADFOOTER					= "padfooter";
	
	// CyreNix entities

	public static final String ENTITY_CYRENIX_BLOODGROUP_ABPOSITIVE										= "http://cyrenix.com/vocab#BloodGroupABPositive";
	/**
	 * Eight values cover A, B, AB and O, each positive and negative. Each fragment starts with the
	 * group name BloodGroup, so none of them can collide with the bare fragments used for
	 * encounter locations or composition types. Comparison is exact, including the upper-case "AB"
	 * and the spelled-out "Positive" and "Negative".
	 */
	public static final String ENTITY_CYRENIX_BLOODGROUP_ABPOSITIVE_SHORT								= "cyrenix:BloodGroupABPositive";

	public static final String ENTITY_CYRENIX_BLOODGROUP_ABNEGATIVE										= "http://cyrenix.com/vocab#BloodGroupABNegative";
	public static final String ENTITY_CYRENIX_BLOODGROUP_ABNEGATIVE_SHORT								= "cyrenix:BloodGroupABNegative";

	public static final String ENTITY_CYRENIX_BLOODGROUP_APOSITIVE										= "http://cyrenix.com/vocab#BloodGroupAPositive";
	public static final String ENTITY_CYRENIX_BLOODGROUP_APOSITIVE_SHORT									= "cyrenix:BloodGroupAPositive";
	
	public static final String ENTITY_CYRENIX_BLOODGROUP_ANEGATIVE										= "http://cyrenix.com/vocab#BloodGroupANegative";
	public static final String ENTITY_CYRENIX_BLOODGROUP_ANEGATIVE_SHORT									= "cyrenix:BloodGroupANegative";

	public static final String ENTITY_CYRENIX_BLOODGROUP_BPOSITIVE										= "http://cyrenix.com/vocab#BloodGroupBPositive";
	public static final String ENTITY_CYRENIX_BLOODGROUP_BPOSITIVE_SHORT									= "cyrenix:BloodGroupBPositive";

	public static final String ENTITY_CYRENIX_BLOODGROUP_BNEGATIVE										= "http://cyrenix.com/vocab#BloodGroupBNegative";
	public static final String ENTITY_CYRENIX_BLOODGROUP_BNEGATIVE_SHORT									= "cyrenix:BloodGroupBNegative";

	public static final String ENTITY_CYRENIX_BLOODGROUP_OPOSITIVE										= "http://cyrenix.com/vocab#BloodGroupOPositive";
	public static final String ENTITY_CYRENIX_BLOODGROUP_OPOSITIVE_SHORT									= "cyrenix:BloodGroupOPositive";	

	public static final String ENTITY_CYRENIX_BLOODGROUP_ONEGATIVE										= "http://cyrenix.com/vocab#BloodGroupONegative";
	public static final String ENTITY_CYRENIX_BLOODGROUP_ONEGATIVE_SHORT									= "cyrenix:BloodGroupONegative";

	/**
	 * Composition category local names are unqualified words such as "Event" and "Subject". They
	 * differ from other terms only by namespace, so the "cyrenix:" prefix must be kept when they
	 * are compared.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_PERSISTENT								= "http://cyrenix.com/vocab#Persistent";
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_PERSISTENT_SHORT						= "cyrenix:Persistent";

	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_EVENT									= "http://cyrenix.com/vocab#Event";
	/**
	 * The Event category fragment is just "Event". It differs from the vocab event statuses such
	 * as EventPending and from URI_CYRENIX_EVENTS_BASE_STR, which is a separate namespace ending
	 * "/events#". A prefix test such as startsWith("cyrenix:Event") would also accept
	 * cyrenix:EventPending, cyrenix:EventMissed and the rest, so compare whole strings.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_EVENT_SHORT							= "cyrenix:Event";
	
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_SUBJECT								= "http://cyrenix.com/vocab#Subject";
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_SUBJECT_SHORT							= "cyrenix:Subject";

	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ACTION							= "http://cyrenix.com/vocab#Action";
	/**
	 * Action is likewise a bare fragment in the vocab namespace. It is unrelated to
	 * URI_CYRENIX_ACTIONS_BASE_STR, which ends "/actions#" rather than "vocab#", so appending a
	 * name to that base does not produce this IRI.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ACTION_SHORT						= "cyrenix:Action";

	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ADMINISTRATIVEEVENT				= "http://cyrenix.com/vocab#AdministrativeEvent";
	/**
	 * AdministrativeEvent, singular, is an entry category, while
	 * ENTITY_CYRENIX_COMPOSITIONTYPE_ADMINISTRATIVEEVENTS ends with an "s" and is a composition
	 * type. Both the full IRIs and the short forms differ only by that last letter, so a
	 * startsWith check on the singular form also accepts the plural one.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ADMINISTRATIVEEVENT_SHORT			= "cyrenix:AdministrativeEvent";

	/**
	 * Only the full IRI is defined for Evaluation, unlike the other composition entry categories,
	 * which also have a "cyrenix:" short form.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_EVALUATION						= "http://cyrenix.com/vocab#Evaluation";

	/**
	 * Nine cancellation reasons follow, each fragment starting "AppointmentCancellationReason".
	 * The Other and Unknown values here do not equal each other, nor the bare cyrenix:Other and
	 * cyrenix:Unknown used for encounter locations.
	 */
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONNOLONGERNEEDED				= "http://cyrenix.com/vocab#AppointmentCancellationReasonNoLongerNeeded";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONNOLONGERNEEDED_SHORT			= "cyrenix:AppointmentCancellationReasonNoLongerNeeded";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONOTHER							= "http://cyrenix.com/vocab#AppointmentCancellationReasonOther";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONOTHER_SHORT					= "cyrenix:AppointmentCancellationReasonOther";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTLATE					= "http://cyrenix.com/vocab#AppointmentCancellationReasonPatientLate";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTLATE_SHORT				= "cyrenix:AppointmentCancellationReasonPatientLate";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTNOSHOW					= "http://cyrenix.com/vocab#AppointmentCancellationReasonPatientNoShow";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTNOSHOW_SHORT			= "cyrenix:AppointmentCancellationReasonPatientNoShow";

	/**
	 * Patient and practitioner variants share the tails RequestedReschedule and
	 * SchedulingConflict, so only the middle word separates them, and an endsWith test on a tail
	 * matches both parties. Whole-string equality against the specific constant keeps them apart.
	 */
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTREQUESTEDRESCHEDULE	= "http://cyrenix.com/vocab#AppointmentCancellationReasonPatientRequestedReschedule";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTREQUESTEDRESCHEDULE_SHORT	= "cyrenix:AppointmentCancellationReasonPatientRequestedReschedule";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTSCHEDULINGCONFLICT	= "http://cyrenix.com/vocab#AppointmentCancellationReasonPatientSchedulingConflict";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTSCHEDULINGCONFLICT_SHORT	= "cyrenix:AppointmentCancellationReasonPatientSchedulingConflict";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPRACTITIONERREQUESTEDRESCHEDULE	= "http://cyrenix.com/vocab#AppointmentCancellationReasonPractitionerRequestedReschedule";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPRACTITIONERREQUESTEDRESCHEDULE_SHORT	= "cyrenix:AppointmentCancellationReasonPractitionerRequestedReschedule";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPRACTITIONERSCHEDULINGCONFLICT = "http://cyrenix.com/vocab#AppointmentCancellationReasonPractitionerSchedulingConflict";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPRACTITIONERSCHEDULINGCONFLICT_SHORT = "cyrenix:AppointmentCancellationReasonPractitionerSchedulingConflict";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONUNKNOWN						= "http://cyrenix.com/vocab#AppointmentCancellationReasonUnknown";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONUNKNOWN_SHORT					= "cyrenix:AppointmentCancellationReasonUnknown";

	/**
	 * Nine appointment methods follow, each fragment starting "AppointmentMethod".
	 * AppointmentMethodEmail and AppointmentMethodPhone are distinct from the encounter locations
	 * cyrenix:Email and cyrenix:Telephone even though the words overlap, because the group name is
	 * part of the fragment here and absent there.
	 */
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODAPPOINTMENTSYSTEM							= "http://cyrenix.com/vocab#AppointmentMethodAppointmentSystem";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODAPPOINTMENTSYSTEM_SHORT					= "cyrenix:AppointmentMethodAppointmentSystem";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODEMAIL										= "http://cyrenix.com/vocab#AppointmentMethodEmail";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODEMAIL_SHORT								= "cyrenix:AppointmentMethodEmail";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODENCOUNTER									= "http://cyrenix.com/vocab#AppointmentMethodEncounter";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODENCOUNTER_SHORT							= "cyrenix:AppointmentMethodEncounter";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODLETTER									= "http://cyrenix.com/vocab#AppointmentMethodLetter";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODLETTER_SHORT								= "cyrenix:AppointmentMethodLetter";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODNOTE										= "http://cyrenix.com/vocab#AppointmentMethodNote";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODNOTE_SHORT								= "cyrenix:AppointmentMethodNote";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODOTHER										= "http://cyrenix.com/vocab#AppointmentMethodOther";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODOTHER_SHORT								= "cyrenix:AppointmentMethodOther";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODPHONE										= "http://cyrenix.com/vocab#AppointmentMethodPhone";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODPHONE_SHORT								= "cyrenix:AppointmentMethodPhone";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODRECEPTION									= "http://cyrenix.com/vocab#AppointmentMethodReception";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODRECEPTION_SHORT							= "cyrenix:AppointmentMethodReception";

	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODUNKNOWN									= "http://cyrenix.com/vocab#AppointmentMethodUnknown";
	public static final String ENTITY_CYRENIX_APPOINTMENTMETHODUNKNOWN_SHORT								= "cyrenix:AppointmentMethodUnknown";

	/**
	 * Nine appointment sources follow, with fragments starting "AppointmentSource". Values such as
	 * AppointmentSourcePatient and AppointmentSourcePhysician differ from the schema.org classes
	 * CLASS_PATIENT and CLASS_PHYSICIAN in both namespace and local name.
	 */
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCECAREGIVER									= "http://cyrenix.com/vocab#AppointmentSourceCaregiver";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCECAREGIVER_SHORT							= "cyrenix:AppointmentSourceCaregiver";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEEMPLOYER									= "http://cyrenix.com/vocab#AppointmentSourceEmployer";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEEMPLOYER_SHORT							= "cyrenix:AppointmentSourceEmployer";

	/**
	 * FriendOrCoworker is one value, not two. There is no separate Friend or Coworker source here,
	 * while the person relationship group defines PersonRelationshipFriend on its own.
	 */
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEFRIENDORCOWORKER							= "http://cyrenix.com/vocab#AppointmentSourceFriendOrCoworker";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEFRIENDORCOWORKER_SHORT					= "cyrenix:AppointmentSourceFriendOrCoworker";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEOTHER										= "http://cyrenix.com/vocab#AppointmentSourceOther";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEOTHER_SHORT								= "cyrenix:AppointmentSourceOther";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEPATIENT									= "http://cyrenix.com/vocab#AppointmentSourcePatient";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEPATIENT_SHORT								= "cyrenix:AppointmentSourcePatient";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEPHYSICIAN									= "http://cyrenix.com/vocab#AppointmentSourcePhysician";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEPHYSICIAN_SHORT							= "cyrenix:AppointmentSourcePhysician";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCERECEPTIONIST								= "http://cyrenix.com/vocab#AppointmentSourceReceptionist";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCERECEPTIONIST_SHORT						= "cyrenix:AppointmentSourceReceptionist";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCERELATIVE									= "http://cyrenix.com/vocab#AppointmentSourceRelative";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCERELATIVE_SHORT							= "cyrenix:AppointmentSourceRelative";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEUNKNOWN									= "http://cyrenix.com/vocab#AppointmentSourceUnknown";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEUNKNOWN_SHORT								= "cyrenix:AppointmentSourceUnknown";

	// CyreNix classes

	public static final String CLASS_CYRENIX_CONSULTATIONSESSION											= "http://cyrenix.com/vocab#ConsultationSession";
	/**
	 * Vocab-namespace class names start with an upper-case letter, while the matching property
	 * keys start lower-case: ConsultationSession here against "consultationSession" in
	 * PROPERTY_CONSULTATIONSESSION and URI_PROPERTY_CONSULTATIONSESSION. IRIs are compared
	 * case-sensitively, so a type IRI never equals a property IRI with the same letters.
	 */
	public static final String CLASS_CYRENIX_CONSULTATIONSESSION_SHORT									= "cyrenix:ConsultationSession";

	public static final String CLASS_CYRENIX_EHRCOMPOSITION												= "http://cyrenix.com/vocab#EHRComposition";
	/**
	 * EHRComposition and EHRCompositionEntry differ only by the "Entry" suffix, so
	 * startsWith("cyrenix:EHRComposition") matches both. Type checks should use equals against the
	 * exact constant.
	 */
	public static final String CLASS_CYRENIX_EHRCOMPOSITION_SHORT										= "cyrenix:EHRComposition";

	public static final String CLASS_CYRENIX_EHRCOMPOSITIONENTRY											= "http://cyrenix.com/vocab#EHRCompositionEntry";
	public static final String CLASS_CYRENIX_EHRCOMPOSITIONENTRY_SHORT									= "cyrenix:EHRCompositionEntry";

	/**
	 * Several classes have only a short form here: EPrescription, HandshakeToken,
	 * PasswordCredential, PrescriptionLine and TokenCredential. When a full IRI is needed, it is
	 * URI_CYRENIX_STR followed by the text after "cyrenix:".
	 */
	public static final String CLASS_CYRENIX_EPRESCRIPTION_SHORT											= "cyrenix:EPrescription";
	
	public static final String CLASS_CYRENIX_HANDSHAKETOKEN_SHORT										= "cyrenix:HandshakeToken";

	/**
	 * Full IRI only, with no "cyrenix:InvoicePayment" constant alongside it.
	 */
	public static final String CLASS_CYRENIX_INVOICEPAYMENT												= "http://cyrenix.com/vocab#InvoicePayment";

	public static final String CLASS_CYRENIX_PASSWORDCREDENTIAL_SHORT									= "cyrenix:PasswordCredential";

	public static final String CLASS_CYRENIX_PATIENTACCOUNT												= "http://cyrenix.com/vocab#PatientAccount";
	/**
	 * PatientAccount and PatientAccountMessage differ only by the "Message" suffix, so a prefix
	 * test on cyrenix:PatientAccount also accepts the message type.
	 */
	public static final String CLASS_CYRENIX_PATIENTACCOUNT_SHORT										= "cyrenix:PatientAccount";

	public static final String CLASS_CYRENIX_PATIENTACCOUNTMESSAGE										= "http://cyrenix.com/vocab#PatientAccountMessage";
	public static final String CLASS_CYRENIX_PATIENTACCOUNTMESSAGE_SHORT									= "cyrenix:PatientAccountMessage";

	public static final String CLASS_CYRENIX_PATIENTENCOUNTER											= "http://cyrenix.com/vocab#PatientEncounter";
	/**
	 * PatientEncounter is a suffix of ScheduledPatientEncounter, so endsWith("PatientEncounter")
	 * accepts both types, while startsWith("cyrenix:PatientEncounter") does not accept the
	 * scheduled one. Equality against the exact constant avoids relying on either test.
	 */
	public static final String CLASS_CYRENIX_PATIENTENCOUNTER_SHORT										= "cyrenix:PatientEncounter";

	public static final String CLASS_CYRENIX_PRESCRIPTION												= "http://cyrenix.com/vocab#Prescription";
	/**
	 * Many values start with "cyrenix:Prescription": this class, cyrenix:PrescriptionLine, the
	 * prescription fill states such as cyrenix:PrescriptionNew, and the usages such as
	 * cyrenix:PrescriptionUsagePatientInstruction. A startsWith test on that text cannot tell a
	 * class from a status, so compare whole strings.
	 */
	public static final String CLASS_CYRENIX_PRESCRIPTION_SHORT											= "cyrenix:Prescription";

	public static final String CLASS_CYRENIX_PRESCRIPTIONLINE_SHORT										= "cyrenix:PrescriptionLine";

	public static final String CLASS_CYRENIX_SCHEDULEDPATIENTENCOUNTER									= "http://cyrenix.com/vocab#ScheduledPatientEncounter";
	public static final String CLASS_CYRENIX_SCHEDULEDPATIENTENCOUNTER_SHORT								= "cyrenix:ScheduledPatientEncounter";

	public static final String CLASS_CYRENIX_TOKENCREDENTIAL_SHORT										= "cyrenix:TokenCredential";
	
	// Thumbnails

	public static final String CLASS_CYRENIX_THUMBNAIL_LARGE												= "http://cyrenix.com/vocab#LargeThumbnail";

	/**
	 * Thumbnail IRIs exist only in full form, with no short counterparts. Large, Medium and Small
	 * also appear near the end as java.net.URI objects built from URI_CYRENIX_STR plus the same
	 * local name, so each of those strings equals the toString of its URI twin. Unprocessed has no
	 * URI twin.
	 */
	public static final String CLASS_CYRENIX_THUMBNAIL_MEDIUM											= "http://cyrenix.com/vocab#MediumThumbnail";
	
	public static final String CLASS_CYRENIX_THUMBNAIL_SMALL												= "http://cyrenix.com/vocab#SmallThumbnail";
	
	public static final String CLASS_CYRENIX_THUMBNAIL_UNPROCESSED										= "http://cyrenix.com/vocab#UnprocessedThumbnail";
	/* -------------------
	 * Composition Entry Category Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_INSTRUCTION 		= "http://cyrenix.com/vocab#Instruction";
	/**
	 * Instruction and Observation are bare fragments, like the other entry categories.
	 * cyrenix:Instruction does not contain the marker "AdditionalInstruction_", so
	 * extractAuxInfoStandardTerm returns null for it, and the two families never overlap under
	 * that helper.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_INSTRUCTION_SHORT= "cyrenix:Instruction";
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_OBSERVATION		= "http://cyrenix.com/vocab#Observation";
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_OBSERVATION_SHORT	= "cyrenix:Observation";
	/**
	 * This is the short form of the Evaluation entry category, whose full IRI is declared earlier
	 * with the other entry categories. Together they form an ordinary full and short pair.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_EVALUATION_SHORT	= "cyrenix:Evaluation";
	/* -------------------
	 * Composition Type Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_ADMINISTRATIVEEVENTS		        = "http://cyrenix.com/vocab#AdministrativeEvents";
	/**
	 * Composition type fragments are the bare term, as in vocab#Allergies and cyrenix:Allergies.
	 * They share the namespace with the entry categories and encounter locations, which are also
	 * unprefixed, so a new composition type must not reuse a fragment already used by those
	 * groups.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_ADMINISTRATIVEEVENTS_SHORT		    = "cyrenix:AdministrativeEvents";
	/**
	 * Sixteen composition types are defined here. Prescriptions is the plural of the class name
	 * Prescription, and cyrenix:Prescriptions begins with cyrenix:Prescription, so a startsWith
	 * test on the class short form also accepts this composition type.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_ALLERGIES		                    = "http://cyrenix.com/vocab#Allergies";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_ALLERGIES_SHORT		            = "cyrenix:Allergies";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_CLINICALEXAMINATION		            = "http://cyrenix.com/vocab#ClinicalExamination";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_CLINICALEXAMINATION_SHORT		    = "cyrenix:ClinicalExamination";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_COMPLAINTS		                    = "http://cyrenix.com/vocab#Complaints";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_COMPLAINTS_SHORT		            = "cyrenix:Complaints";
	/**
	 * CurrentMedications lives in the vocab namespace. It is unrelated to
	 * URI_CYRENIX_MEDICATIONS_BASE, which is a different base path, so a medication term IRI never
	 * equals a composition type IRI.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_CURRENTMEDICATIONS                  = "http://cyrenix.com/vocab#CurrentMedications";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_CURRENTMEDICATIONS_SHORT            = "cyrenix:CurrentMedications";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_DIAGNOSES		                    = "http://cyrenix.com/vocab#Diagnoses";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_DIAGNOSES_SHORT		            = "cyrenix:Diagnoses";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_FAMILYANDSOCIALHISTORY              = "http://cyrenix.com/vocab#FamilyAndSocialHistory";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_FAMILYANDSOCIALHISTORY_SHORT        = "cyrenix:FamilyAndSocialHistory";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_LIFESTYLEHABITS                     = "http://cyrenix.com/vocab#LifestyleHabits";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_LIFESTYLEHABITS_SHORT               = "cyrenix:LifestyleHabits";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PATIENTPREFERENCES                  = "http://cyrenix.com/vocab#PatientPreferences";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PATIENTPREFERENCES_SHORT            = "cyrenix:PatientPreferences";
	/**
	 * PatientPreferences and PatientProfile share the "cyrenix:Patient" lead with the classes
	 * cyrenix:PatientAccount and cyrenix:PatientEncounter, so no prefix test on "cyrenix:Patient"
	 * can single out composition types.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PATIENTPROFILE		                = "http://cyrenix.com/vocab#PatientProfile";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PATIENTPROFILE_SHORT		        = "cyrenix:PatientProfile";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PRESCRIPTIONS		                = "http://cyrenix.com/vocab#Prescriptions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PRESCRIPTIONS_SHORT		        = "cyrenix:Prescriptions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_RECOMMENDATIONS		            = "http://cyrenix.com/vocab#Recommendations";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_RECOMMENDATIONS_SHORT		        = "cyrenix:Recommendations";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_THERAPEUTICPRECAUTIONS              = "http://cyrenix.com/vocab#TherapeuticPrecautions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_THERAPEUTICPRECAUTIONS_SHORT        = "cyrenix:TherapeuticPrecautions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_TREATMENT		                    = "http://cyrenix.com/vocab#Treatment";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_TREATMENT_SHORT		            = "cyrenix:Treatment";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VACCINATIONHISTORY                  = "http://cyrenix.com/vocab#VaccinationHistory";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VACCINATIONHISTORY_SHORT            = "cyrenix:VaccinationHistory";
	/**
	 * Vitals makes a quick check for namespacedProperty: namespacedProperty(PREFIX_CYRENIX,
	 * "Vitals") builds "cyrenix" + ":" + "Vitals", which equals
	 * ENTITY_CYRENIX_COMPOSITIONTYPE_VITALS_SHORT.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VITALS		                        = "http://cyrenix.com/vocab#Vitals";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VITALS_SHORT		                = "cyrenix:Vitals";
	/* -------------------
	 * Customer Support Reason Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_DEFECTREPORT		            = "http://cyrenix.com/vocab#CSReasonDefectReport";
	/**
	 * The five fragments here start with "CSReason", which differs from the CUSTOMERSUPPORTREASON
	 * text in the constant names, so a value reads cyrenix:CSReasonDefectReport and so on. When
	 * tracing where a value appears, search for the fragment text rather than the constant name.
	 */
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_DEFECTREPORT_SHORT		    = "cyrenix:CSReasonDefectReport";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_FEATUREREQUEST		        = "http://cyrenix.com/vocab#CSReasonFeatureRequest";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_FEATUREREQUEST_SHORT		    = "cyrenix:CSReasonFeatureRequest";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_FEEDBACKORSUGGESTION		    = "http://cyrenix.com/vocab#CSReasonFeedbackOrSuggestion";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_FEEDBACKORSUGGESTION_SHORT	= "cyrenix:CSReasonFeedbackOrSuggestion";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_OTHERREASON		            = "http://cyrenix.com/vocab#CSReasonOtherReason";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_OTHERREASON_SHORT		        = "cyrenix:CSReasonOtherReason";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_SYNCHRONIZATIONISSUE		    = "http://cyrenix.com/vocab#CSReasonSynchronizationIssue";
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_SYNCHRONIZATIONISSUE_SHORT   = "cyrenix:CSReasonSynchronizationIssue";
	/* -------------------
	 * Discount Type Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_DISCOUNTTYPEFIXED		= "http://cyrenix.com/vocab#DiscountTypeFixed";
	/**
	 * Discount types come as two values, Fixed and Percentage, each written out as a full URI and
	 * a prefixed short form. The fragment carries the DiscountType prefix, as in
	 * vocab#DiscountTypePercentage with cyrenix:DiscountTypePercentage.
	 */
	public static final String ENTITY_CYRENIX_DISCOUNTTYPEFIXED_SHORT= "cyrenix:DiscountTypeFixed";
	public static final String ENTITY_CYRENIX_DISCOUNTTYPEPERCENTAGE = "http://cyrenix.com/vocab#DiscountTypePercentage";
	public static final String ENTITY_CYRENIX_DISCOUNTTYPEPERCENTAGE_SHORT= "cyrenix:DiscountTypePercentage";
	/* -------------------
	 * Document Type Usage Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_ATTACHMENT 					= "http://cyrenix.com/vocab#DocumentTypeUsageAttachment";
	/**
	 * Usage fragments start with "DocumentTypeUsage", and the document types below start with
	 * "DocumentType". Every usage value therefore also starts with "cyrenix:DocumentType", so a
	 * prefix test meant for document types accepts usages too; compare whole strings.
	 */
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_ATTACHMENT_SHORT				= "cyrenix:DocumentTypeUsageAttachment";
	/**
	 * DocumentTypeUsageDocument, DocumentTypeUsageQuickDocument and
	 * DocumentTypeUsageStandaloneDocument all end with "Document", so an endsWith("Document") test
	 * matches three of the five usages rather than one.
	 */
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_DOCUMENT		    			= "http://cyrenix.com/vocab#DocumentTypeUsageDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_DOCUMENT_SHORT   			= "cyrenix:DocumentTypeUsageDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_QUICKDOCUMENT    			= "http://cyrenix.com/vocab#DocumentTypeUsageQuickDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_QUICKDOCUMENT_SHORT  		= "cyrenix:DocumentTypeUsageQuickDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_REPORT           			= "http://cyrenix.com/vocab#DocumentTypeUsageReport";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_REPORT_SHORT     			= "cyrenix:DocumentTypeUsageReport";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_STANDALONEDOCUMENT   		= "http://cyrenix.com/vocab#DocumentTypeUsageStandaloneDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_STANDALONEDOCUMENT_SHORT     = "cyrenix:DocumentTypeUsageStandaloneDocument";
	/* -------------------
	 * Document Type Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_BUSINESSREPORT 				= "http://cyrenix.com/vocab#DocumentTypeBusinessReport";
	/**
	 * Ten document types follow. DocumentTypeConsultation, DocumentTypeInvoice and
	 * DocumentTypePrescription reuse words from other groups, yet each differs from
	 * cyrenix:Consultation, CLASS_INVOICE and the class cyrenix:Prescription, because
	 * "DocumentType" is part of the fragment.
	 */
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_BUSINESSREPORT_SHORT			= "cyrenix:DocumentTypeBusinessReport";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_CERTIFICATE 					= "http://cyrenix.com/vocab#DocumentTypeCertificate";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_CERTIFICATE_SHORT				= "cyrenix:DocumentTypeCertificate";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_CONSULTATION    	    		= "http://cyrenix.com/vocab#DocumentTypeConsultation";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_CONSULTATION_SHORT    		= "cyrenix:DocumentTypeConsultation";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_DIAGRAM     	        		= "http://cyrenix.com/vocab#DocumentTypeDiagram";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_DIAGRAM_SHORT         		= "cyrenix:DocumentTypeDiagram";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_DISCHARGESUMMARY  			= "http://cyrenix.com/vocab#DocumentTypeDischargeSummary";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_DISCHARGESUMMARY_SHORT 		= "cyrenix:DocumentTypeDischargeSummary";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_FORM        					= "http://cyrenix.com/vocab#DocumentTypeForm";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_FORM_SHORT            		= "cyrenix:DocumentTypeForm";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_GROWTHCHART      	    		= "http://cyrenix.com/vocab#DocumentTypeGrowthChart";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_GROWTHCHART_SHORT      		= "cyrenix:DocumentTypeGrowthChart";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_IMMUNIZATIONRECORD			= "http://cyrenix.com/vocab#DocumentTypeImmunizationRecord";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_IMMUNIZATIONRECORD_SHORT		= "cyrenix:DocumentTypeImmunizationRecord";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_INVOICE      	    			= "http://cyrenix.com/vocab#DocumentTypeInvoice";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_INVOICE_SHORT	        		= "cyrenix:DocumentTypeInvoice";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_PRESCRIPTION        			= "http://cyrenix.com/vocab#DocumentTypePrescription";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_PRESCRIPTION_SHORT	        = "cyrenix:DocumentTypePrescription";
	/* -------------------
	 * Encounter Location Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONAMBULANCE		 	= "http://cyrenix.com/vocab#Ambulance";
	/**
	 * Nineteen encounter locations follow, each a bare fragment such as cyrenix:Ambulance. This
	 * group alone takes generic words like Email and Telephone as whole fragments in the vocab
	 * namespace; other groups with similar values, such as AppointmentMethodEmail, keep their
	 * group name in the fragment.
	 */
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONAMBULANCE_SHORT	= "cyrenix:Ambulance";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONBED			 	= "http://cyrenix.com/vocab#Bed";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONBED_SHORT			= "cyrenix:Bed";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONBUILDING		 	= "http://cyrenix.com/vocab#Building";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONBUILDING_SHORT	= "cyrenix:Building";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONCLINIC		 	= "http://cyrenix.com/vocab#Clinic";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONCLINIC_SHORT		= "cyrenix:Clinic";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONCORRIDOR		 	= "http://cyrenix.com/vocab#Corridor";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONCORRIDOR_SHORT	= "cyrenix:Corridor";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONEMAIL			 	= "http://cyrenix.com/vocab#Email";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONEMAIL_SHORT		= "cyrenix:Email";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONER			 	= "http://cyrenix.com/vocab#ER";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONER_SHORT		 	= "cyrenix:ER";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONHOME			 	= "http://cyrenix.com/vocab#Home";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONHOME_SHORT		= "cyrenix:Home";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONHOSPITAL		 	= "http://cyrenix.com/vocab#Hospital";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONHOSPITAL_SHORT	= "cyrenix:Hospital";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONLEVEL			 	= "http://cyrenix.com/vocab#Level";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONLEVEL_SHORT		= "cyrenix:Level";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONOR			 	= "http://cyrenix.com/vocab#OR";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONOR_SHORT		 	= "cyrenix:OR";
	/**
	 * cyrenix:Other and cyrenix:Unknown here are location values only. The catch-all values of
	 * other groups, for example cyrenix:EncounterReasonOther or cyrenix:PersonRelationshipOther,
	 * are separate strings, so an Other in one group never equals an Other in another.
	 */
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONOTHER			 	= "http://cyrenix.com/vocab#Other";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONOTHER_SHORT		= "cyrenix:Other";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONROOM			 	= "http://cyrenix.com/vocab#Room";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONROOM_SHORT		= "cyrenix:Room";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONSITE			 	= "http://cyrenix.com/vocab#Site";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONSITE_SHORT		= "cyrenix:Site";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONTELEPHONE		 	= "http://cyrenix.com/vocab#Telephone";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONTELEPHONE_SHORT	= "cyrenix:Telephone";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONUNKNOWN		 	= "http://cyrenix.com/vocab#Unknown";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONUNKNOWN_SHORT		= "cyrenix:Unknown";
	/**
	 * Remote channels such as Email, Telephone and Video sit in the same location group as
	 * physical places like Ward and Wing. Each is written as a bare fragment, so vocab#Video and
	 * cyrenix:Video name the same term.
	 */
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONVIDEO		 		= "http://cyrenix.com/vocab#Video";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONVIDEO_SHORT		= "cyrenix:Video";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONWARD			 	= "http://cyrenix.com/vocab#Ward";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONWARD_SHORT		= "cyrenix:Ward";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONWING			 	= "http://cyrenix.com/vocab#Wing";
	public static final String ENTITY_CYRENIX_ENCOUNTERLOCATIONWING_SHORT		= "cyrenix:Wing";
	/* -------------------
	 * Encounter Reason Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONACUTEVISIT 							= "http://cyrenix.com/vocab#EncounterReasonAcuteVisit";
	/**
	 * Encounter reasons keep "EncounterReason" in every fragment, unlike the encounter types
	 * further down, whose fragments are bare words. So cyrenix:EncounterReasonConsultation is a
	 * reason, cyrenix:Consultation is a type, and the two never compare equal.
	 */
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONACUTEVISIT_SHORT 					= "cyrenix:EncounterReasonAcuteVisit";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONASSESSMENTOFPROGRESS 				= "http://cyrenix.com/vocab#EncounterReasonAssessmentOfProgress";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONASSESSMENTOFPROGRESS_SHORT 			= "cyrenix:EncounterReasonAssessmentOfProgress";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONCONSULTATION 						= "http://cyrenix.com/vocab#EncounterReasonConsultation";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONCONSULTATION_SHORT 					= "cyrenix:EncounterReasonConsultation";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONDRUGTRIALFOLLOWUP 					= "http://cyrenix.com/vocab#EncounterReasonDrugTrialFollowUp";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONDRUGTRIALFOLLOWUP_SHORT				= "cyrenix:EncounterReasonDrugTrialFollowUp";
	/**
	 * DrugTrialFollowUp and InvestigationResultFollowUp both end with "FollowUp", so an endsWith
	 * test on that tail matches two reasons instead of one.
	 */
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONINVESTIGATIONRESULTFOLLOWUP			= "http://cyrenix.com/vocab#EncounterReasonInvestigationResultFollowUp";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONINVESTIGATIONRESULTFOLLOWUP_SHORT	= "cyrenix:EncounterReasonInvestigationResultFollowUp";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONLABWORK								= "http://cyrenix.com/vocab#EncounterReasonLabWork";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONLABWORK_SHORT						= "cyrenix:EncounterReasonLabWork";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONNEWPATIENT							= "http://cyrenix.com/vocab#EncounterReasonNewPatient";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONNEWPATIENT_SHORT					= "cyrenix:EncounterReasonNewPatient";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONOFFICEVISIT							= "http://cyrenix.com/vocab#EncounterReasonOfficeVisit";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONOFFICEVISIT_SHORT					= "cyrenix:EncounterReasonOfficeVisit";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONOTHER								= "http://cyrenix.com/vocab#EncounterReasonOther";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONOTHER_SHORT							= "cyrenix:EncounterReasonOther";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONPHYSICALEXAMINATION					= "http://cyrenix.com/vocab#EncounterReasonPhysicalExamination";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONPHYSICALEXAMINATION_SHORT			= "cyrenix:EncounterReasonPhysicalExamination";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONPHYSICALTHERAPY						= "http://cyrenix.com/vocab#EncounterReasonPhysicalTherapy";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONPHYSICALTHERAPY_SHORT				= "cyrenix:EncounterReasonPhysicalTherapy";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONRESEARCH							= "http://cyrenix.com/vocab#EncounterReasonResearch";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONRESEARCH_SHORT						= "cyrenix:EncounterReasonResearch";
	/**
	 * RoutineCheckup's _SHORT partner is declared a few lines further down, after the SickVisit
	 * pair. Declaration order has no effect on compile-time constants, but a reader scanning the
	 * pairs line by line will find this one split.
	 */
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONROUTINECHECKUP						= "http://cyrenix.com/vocab#EncounterReasonRoutineCheckup";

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
    /**
     * Three reasons start with "EncounterReasonWell": WellChildVisit, WellnessVisit and
     * WellBabyVisit, the last declared a little further down. A startsWith test on
     * cyrenix:EncounterReasonWell accepts all three, so equality against each constant is needed
     * to tell them apart.
     */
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
     * Six encounter types follow, and unlike the reason group their fragments are bare words. They
     * share the vocab namespace with the bare location and composition type fragments, so a new
     * type must not reuse a word already taken there; HomeVisit, for instance, differs from the
     * location cyrenix:Home only by "Visit".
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
    /**
     * These four statuses live in the vocab namespace, while EventScheduled, EventRescheduled and
     * EventCancelled are schema.org values near the top. The short forms differ in shape as well,
     * cyrenix:EventPending here against the bare EventScheduled there, so code accepting event
     * status strings has to expect both shapes.
     */
    public static final String ENTITY_CYRENIX_EVENTPENDING_SHORT = "cyrenix:EventPending";
    public static final String ENTITY_CYRENIX_EVENTINPROGRESS = "http://cyrenix.com/vocab#EventInProgress";
    public static final String ENTITY_CYRENIX_EVENTINPROGRESS_SHORT = "cyrenix:EventInProgress";
    public static final String ENTITY_CYRENIX_EVENTMISSED = "http://cyrenix.com/vocab#EventMissed";
    public static final String ENTITY_CYRENIX_EVENTMISSED_SHORT = "cyrenix:EventMissed";
    public static final String ENTITY_CYRENIX_EVENTCOMPLETED = "http://cyrenix.com/vocab#EventCompleted";
    public static final String ENTITY_CYRENIX_EVENTCOMPLETED_SHORT = "cyrenix:EventCompleted";

    // CYRENIX:IdentifierType*
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_SSN = "http://cyrenix.com/vocab#IdentifierTypeSSN";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_SSN_SHORT = "cyrenix:IdentifierTypeSSN";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_AADHAAR = "http://cyrenix.com/vocab#IdentifierTypeAadhaar";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_AADHAAR_SHORT = "cyrenix:IdentifierTypeAadhaar";

    /**
     * The HID value's fragment, IdentifierTypeNDHMHealthID, is a prefix of the HIDN value's
     * fragment, IdentifierTypeNDHMHealthIDNumber. A startsWith or contains test on the shorter
     * string also accepts the longer one, so only equals tells these two identifier types apart.
     */
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HID = "http://cyrenix.com/vocab#IdentifierTypeNDHMHealthID";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HID_SHORT = "cyrenix:IdentifierTypeNDHMHealthID";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HIDN = "http://cyrenix.com/vocab#IdentifierTypeNDHMHealthIDNumber";
    public static final String ENTITY_CYRENIX_IDENTIFIERTYPE_NDHM_HIDN_SHORT = "cyrenix:IdentifierTypeNDHMHealthIDNumber";

    // CYRENIX:Invoice*
    public static final String ENTITY_CYRENIX_INVOICEUNSUBMITTED = "http://cyrenix.com/vocab#InvoiceUnsubmitted";
    /**
     * InvoiceUnsubmitted keeps "Invoice" in its fragment, while the partial payment state's
     * fragment is "PaymentPartial" with no "Invoice" in it, although both constant names contain
     * INVOICE. Search by the string value when tracing either one.
     */
    public static final String ENTITY_CYRENIX_INVOICEUNSUBMITTED_SHORT = "cyrenix:InvoiceUnsubmitted";
    public static final String ENTITY_CYRENIX_INVOICEPAYMENTPARTIAL = "http://cyrenix.com/vocab#PaymentPartial";
    public static final String ENTITY_CYRENIX_INVOICEPAYMENTPARTIAL_SHORT = "cyrenix:PaymentPartial";

    // CYRENIX:MaritalStatus*
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_DIVORCED = "http://cyrenix.com/vocab#MaritalStatusDivorced";
    /**
     * Four marital statuses follow, each fragment starting "MaritalStatus", whatever the constant
     * names say. URI_PROPERTY_MARITALSTATUS is likewise in the vocab namespace rather than
     * schema.org.
     */
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_DIVORCED_SHORT = "cyrenix:MaritalStatusDivorced";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_SINGLE = "http://cyrenix.com/vocab#MaritalStatusSingle";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_SINGLE_SHORT = "cyrenix:MaritalStatusSingle";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_MARRIED = "http://cyrenix.com/vocab#MaritalStatusMarried";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_MARRIED_SHORT = "cyrenix:MaritalStatusMarried";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_WIDOWED = "http://cyrenix.com/vocab#MaritalStatusWidowed";
    public static final String ENTITY_CYRENIX_MARTIALSTATUS_WIDOWED_SHORT = "cyrenix:MaritalStatusWidowed";

    // CYRENIX:Order*
    public static final String ENTITY_CYRENIX_ORDERNEW = "http://cyrenix.com/vocab#OrderNew";
    /**
     * OrderNew, OrderReceived, OrderComplete and OrderRejected are vocab-namespace values, while
     * ENTITY_ORDERCANCELED and ENTITY_ORDERPROCESSING are schema.org. URI_PROPERTY_ORDERSTATUS is
     * schema.org's orderStatus, so the key constant is schema.org while four of the six order
     * state constants are not.
     */
    public static final String ENTITY_CYRENIX_ORDERNEW_SHORT = "cyrenix:OrderNew";
    public static final String ENTITY_CYRENIX_ORDERRECEIVED = "http://cyrenix.com/vocab#OrderReceived";
    public static final String ENTITY_CYRENIX_ORDERRECEIVED_SHORT = "cyrenix:OrderReceived";
    public static final String ENTITY_CYRENIX_ORDERCOMPLETE = "http://cyrenix.com/vocab#OrderComplete";
    public static final String ENTITY_CYRENIX_ORDERCOMPLETE_SHORT = "cyrenix:OrderComplete";
    public static final String ENTITY_CYRENIX_ORDERREJECTED = "http://cyrenix.com/vocab#OrderRejected";
    public static final String ENTITY_CYRENIX_ORDERREJECTED_SHORT = "cyrenix:OrderRejected";

    // CYRENIX:PatientRecordConsent*
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTSTATUS_ACTIVE = "http://cyrenix.com/vocab#RecordsConsentStatusActive";
    /**
     * Eight consent statuses follow. Their fragments start with "RecordsConsentStatus", without
     * the "Patient" that the constant names contain, so a value reads
     * cyrenix:RecordsConsentStatusActive. Requested and Failed also appear in the records status
     * group below; the word "Consent" is what separates the two groups.
     */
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
     * Two consent purposes are defined, PatientCare and Emergency, each with a fragment starting
     * "RecordsConsentPurpose", which keeps them apart from the consent statuses above.
     */
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_PATIENTCARE = "http://cyrenix.com/vocab#RecordsConsentPurposePatientCare";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_PATIENTCARE_SHORT = "cyrenix:RecordsConsentPurposePatientCare";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_EMERGENCY = "http://cyrenix.com/vocab#RecordsConsentPurposeEmergency";
    public static final String ENTITY_CYRENIX_PATIENTRECORDSCONSENTPURPOSE_EMERGENCY_SHORT = "cyrenix:RecordsConsentPurposeEmergency";

    // CYRENIX:PatientRecords*
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_READYTOREQUEST = "http://cyrenix.com/vocab#RecordsStatusReadyToRequest";
    /**
     * Five records statuses follow, with fragments starting "RecordsStatus".
     * cyrenix:RecordsStatusRequested and cyrenix:RecordsConsentStatusRequested both start with
     * "cyrenix:Records" and end with "Requested", so neither a prefix nor a suffix test separates
     * them; only equality does.
     */
    public static final String ENTITY_CYRENIX_PATIENTRECORDSSTATUS_READYTOREQUEST_SHORT = "cyrenix:RecordsStatusReadyToRequest";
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
    /**
     * Four payment methods follow, with fragments starting "PaymentMethod". PROPERTY_PAYMENTMETHOD
     * and PARAM_PAYMENTMETHOD both hold "paymentMethod", and URI_PROPERTY_PAYMENTMETHOD is
     * schema.org's paymentMethod, so the key is schema.org while these values are vocab-namespace
     * IRIs.
     */
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCREDITCARD_SHORT = "cyrenix:PaymentMethodCreditCard";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCHECK = "http://cyrenix.com/vocab#PaymentMethodCheck";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCHECK_SHORT = "cyrenix:PaymentMethodCheck";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODONLINE = "http://cyrenix.com/vocab#PaymentMethodOnline";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODONLINE_SHORT = "cyrenix:PaymentMethodOnline";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCASH = "http://cyrenix.com/vocab#PaymentMethodCash";
    public static final String ENTITY_CYRENIX_PAYMENTMETHODCASH_SHORT = "cyrenix:PaymentMethodCash";

    // CYRENIX:PersonRelationship*
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHER = "http://cyrenix.com/vocab#PersonRelationshipFather";
    /**
     * Person relationships are split over two blocks: this one, and a later block starting with
     * Spouse that adds Sister, SisterInLaw, Niece, Son, SonInLaw, Uncle, Nephew, Roommate and
     * Other. A complete set of relationship values has to take entries from both blocks.
     */
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHER_SHORT = "cyrenix:PersonRelationshipFather";
    /**
     * FatherInLaw's fragment begins with the whole Father fragment, so
     * startsWith(ENTITY_CYRENIX_PERSONRELATIONSHIP_FATHER) is true for both; Mother, Daughter and
     * Brother stand in the same relation to their InLaw forms. Only equals tells a relation from
     * its in-law.
     */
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
    /**
     * Grandmother, Grandfather, Grandson and Granddaughter keep the second word in lower case, so
     * text such as "GrandDaughter" or "GrandSon" would not match these values.
     */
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
    /**
     * FormerSpouse is a relationship value, unrelated to the PROPERTY_SPOUSE key "spouse" and its
     * schema.org URI. The current-spouse value is ENTITY_CYRENIX_PERSONRELATIONSHIP_SPOUSE in the
     * later block.
     */
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FORMERSPOUSE = "http://cyrenix.com/vocab#PersonRelationshipFormerSpouse";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_FORMERSPOUSE_SHORT = "cyrenix:PersonRelationshipFormerSpouse";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYEE = "http://cyrenix.com/vocab#PersonRelationshipEmployee";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYEE_SHORT = "cyrenix:PersonRelationshipEmployee";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYER = "http://cyrenix.com/vocab#PersonRelationshipEmployer";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_EMPLOYER_SHORT = "cyrenix:PersonRelationshipEmployer";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DOMESTICPARTNER = "http://cyrenix.com/vocab#PersonRelationshipDomesticPartner";
    public static final String ENTITY_CYRENIX_PERSONRELATIONSHIP_DOMESTICPARTNER_SHORT = "cyrenix:PersonRelationshipDomesticPartner";
    /**
     * Media types are plain type/subtype strings. MIME type names are case-insensitive by
     * standard, but String.equals is not, so an incoming "Application/PDF" fails an equals test
     * against these constants unless one side is lower-cased first.
     */
    public static final String MEDIATYPE_APPLICATION_PDF = "application/pdf";
    public static final String MEDIATYPE_APPLICATION_ZIP = "application/zip";
    /**
     * The trailing //$NON-NLS-1$ marker tells Eclipse's string externalization check that the
     * literal is not for translation. It does not change the compiled value, and the constants
     * without it behave the same.
     */
    public static final String MEDIATYPE_PLAINTEXT = "text/plain"; //$NON-NLS-1$
    public static final String MEDIATYPE_HTML = "text/html"; //$NON-NLS-1$
    public static final String MEDIATYPE_XML = "text/xml"; //$NON-NLS-1$
    public static final String MEDIATYPE_CSV = "text/csv"; //$NON-NLS-1$
    public static final String MEDIATYPE_URILIST = "text/uri-list"; //$NON-NLS-1$
    public static final String MEDIATYPE_APPLICATION_JSON = "application/json"; //$NON-NLS-1$
    /**
     * application/ld+json is the JSON-LD media type, distinct from the plain application/json
     * above. An equals test on one never accepts the other, even though both bodies are JSON text.
     */
    public static final String MEDIATYPE_APPLICATION_JSONLD = "application/ld+json"; //$NON-NLS-1$
    public static final String MEDIATYPE_IMAGE_ANY = "image/*";
    public static final String MEDIATYPE_AUDIO_ANY = "audio/*";
    public static final String MEDIATYPE_VIDEO_ANY = "video/*";

    public static final String MEDIATYPE_IMAGE_JPEG = "image/jpeg";
    public static final String MEDIATYPE_IMAGE_PNG = "image/png";
    /**
     * image/svg+xml still begins with "image/", so a check that treats every "image/" type alike
     * also takes SVG, which is a text-based format.
     */
    public static final String MEDIATYPE_IMAGE_SVG = "image/svg+xml";

    /**
     * A vendor media type with a +json suffix. Its text does not equal MEDIATYPE_APPLICATION_JSON,
     * so code that handles this type must test for it by its full name; the suffix only marks the
     * body as JSON.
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
     * HTTP header names; apart from Accept, each name here starts with "X-". Field names are
     * case-insensitive in HTTP, so whether a lookup by these exact strings finds a header depends
     * on how the HTTP library stores names.
     */
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_DATECREATED = "X-Date-Created";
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
     * This one is a header value rather than a header name: the literal "Registration", with a
     * capital R.
     */
    public static final String HEADER_VALUE_NDHM_PURPOSE_REGISTRATION = "Registration";

    /**
     * Each error code's value is identical to its constant name, ERR_OTP_EXPIRED holding
     * "ERR_OTP_EXPIRED" and so on. Keeping that rule lets a code seen in a payload be found in
     * source with a plain text search.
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
    /**
     * The three OTP codes share the lead "ERR_OTP_" and differ only in the final word, so
     * startsWith("ERR_OTP_") groups all three.
     */
    public static final String ERR_OTP_EXPIRED = "ERR_OTP_EXPIRED";
    public static final String ERR_OTP_INVALID = "ERR_OTP_INVALID";
    public static final String ERR_OTP_REQUIRED = "ERR_OTP_REQUIRED";

    /**
     * Each role fragment ends in "Role", and each role _SHORT is that fragment alone, for example
     * AdministratorRole. Such a bare short form has the same shape as the schema.org class short
     * forms near the top, so the string alone does not say which vocabulary it came from.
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

    /**
     * PatientEHRConsumerRole and PatientEHRAuthorRole share everything up to "PatientEHR", and
     * DocumentGalleryManagerRole and DocumentTemplateAuthorRole share "Document". Role checks
     * should use equals, since prefix tests would group distinct roles together.
     */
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

    /**
     * PrescriberAssistantRole starts with "Prescriber", so startsWith or contains on that word
     * accepts both prescriber roles. Equality against ENTITY_CYRENIX_ROLE_PRESCRIBER_SHORT accepts
     * only PrescriberRole.
     */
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
    /**
     * Five fill states follow: New, Filled, PartiallyFilled, Unfilled and Canceled.
     * endsWith("Filled") is true for cyrenix:PrescriptionFilled and
     * cyrenix:PrescriptionPartiallyFilled but false for cyrenix:PrescriptionUnfilled, whose tail
     * is the lower-case "filled", so suffix tests group these values unevenly.
     */
    public static final String ENTITY_CYRENIX_PRESCRIPTIONNEW_SHORT = "cyrenix:PrescriptionNew";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONFILLED = "http://cyrenix.com/vocab#PrescriptionFilled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONFILLED_SHORT = "cyrenix:PrescriptionFilled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONPARTIALLYFILLED = "http://cyrenix.com/vocab#PrescriptionPartiallyFilled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONPARTIALLYFILLED_SHORT = "cyrenix:PrescriptionPartiallyFilled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONUNFILLED = "http://cyrenix.com/vocab#PrescriptionUnfilled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONUNFILLED_SHORT = "cyrenix:PrescriptionUnfilled";

    public static final String ENTITY_CYRENIX_PRESCRIPTIONCANCELED = "http://cyrenix.com/vocab#PrescriptionCanceled";
    public static final String ENTITY_CYRENIX_PRESCRIPTIONCANCELED_SHORT = "cyrenix:PrescriptionCanceled";

    /**
     * Two prescription usages follow, with fragments starting "PrescriptionUsage". They also start
     * with "cyrenix:Prescription", like the fill states and the class itself.
     */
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

    /**
     * Referral types, Specialist and LaboratoryRequest, keep "ReferralType" in the fragment, while
     * statuses keep "ReferralStatus". Both groups start with "cyrenix:Referral", so only the next
     * word separates a type from a status.
     */
    public static final String ENTITY_CYRENIX_REFERRALTYPESPECIALIST = "http://cyrenix.com/vocab#ReferralTypeSpecialist";
    public static final String ENTITY_CYRENIX_REFERRALTYPESPECIALIST_SHORT = "cyrenix:ReferralTypeSpecialist";

    public static final String ENTITY_CYRENIX_REFERRALTYPELABORATORYREQUEST = "http://cyrenix.com/vocab#ReferralTypeLaboratoryRequest";
    public static final String ENTITY_CYRENIX_REFERRALTYPELABORATORYREQUEST_SHORT = "cyrenix:ReferralTypeLaboratoryRequest";

    /**
     * Second person relationship block, continuing the group that starts with Father. Sister and
     * Son have InLaw forms here whose fragments begin with theirs, the same prefix relation as
     * Father and FatherInLaw.
     */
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
     * Sunday, Tuesday, Wednesday and Thursday complete the week begun with Monday, Friday and
     * Saturday near the top. All seven are bare, capitalized English day names with no namespace.
     */
    public static final String ENTITY_SUNDAY = "Sunday";
    public static final String ENTITY_TUESDAY = "Tuesday";
    public static final String ENTITY_WEDNESDAY = "Wednesday";
    public static final String ENTITY_THURSDAY = "Thursday";

    /**
     * These unqualified labels hold the same text as the _TEMP fields in the GoodRelations block,
     * "Mail" and "PickUpInStore". Equal literals are interned as one String, so the constants of a
     * pair are even == to each other, yet each still has to be edited on its own.
     */
    public static final String ENTITY_TEMP_UNQUALIFIED_DELIVERYMODEMAIL = "Mail";
    public static final String ENTITY_TEMP_UNQUALIFIED_DELIVERYMODEPICKUPINSTORE = "PickUpInStore";
    /**
     * Transgender joins the bare gender words Male and Female declared near the top; like them, it
     * has no namespace or prefix.
     */
    public static final String ENTITY_TRANSGENDER = "Transgender";

    /**
     * Query parameter names in lower camel case. Several share text with property keys: phone,
     * postalCode, familyName, recordNumber, accountName, active, fillStatus, orderStatus,
     * paymentMethod and streetNumber. They are separate constants, so changing a PARAM_ value
     * leaves the matching PROPERTY_ value as it was.
     */
    public static final String PARAM_ACCOUNTNAME = "accountName";
    public static final String PARAM_ACTIVE = "active";
    public static final String PARAM_AFTERORDERDATE = "afterOrderDate";
    /**
     * compositionTypeURI and documentTypeURI end in upper-case "URI", while the property key
     * customTypeUri ends in "Uri". Names are case-sensitive, so copying the casing from the wrong
     * family gives a different name.
     */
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
    /**
     * includeActive and includeInactive are separate names, and includeOpenOnly,
     * includeOpenAppointments and includeOpenRequests all start with "includeOpen"; each one is
     * matched only as a whole name.
     */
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
    /**
     * myLat and myLng use shortened words, unlike the property keys latitude and longitude, so the
     * two families are not interchangeable.
     */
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
    public static final String PARAM_PROFILE_VALUE_ALLDATA = "allData";
    public static final String PARAM_QUERY = "query";
    /**
     * The four range names combine "range" or "rangeMin" with a unit suffix, Km or Mi. The unit
     * lives only in the name, so each unit has its own pair of parameters.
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

  public final static String PREFIX_HYDRA = "hydra";
  /**
   * Appending ':' to PREFIX_CYRENIX gives the "cyrenix:" lead of every prefixed short form above,
   * so namespacedProperty(PREFIX_CYRENIX, local) rebuilds any of them from its local name.
   */
  public final static String PREFIX_CYRENIX = "cyrenix";
  public final static String PREFIX_SCHEMA = "";

  /**
   * PROPERTY_ constants are bare keys with no namespace. Many have a URI_PROPERTY_ counterpart
   * further down whose IRI ends in the same text, for example PROPERTY_SOURCEID "sourceID" and
   * URI_PROPERTY_SOURCEID in the vocab namespace. The namespace comes only from that counterpart,
   * never from the key.
   */
  public final static String PROPERTY_SOURCESYSTEM = "sourceSystem";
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
  /**
   * operation is one of the keys whose IRI form is neither schema.org nor the vocab namespace:
   * URI_PROPERTY_OPERATION, like URI_PROPERTY_TOTALITEMS, uses the Hydra core base.
   */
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
   * Java accepts modifiers in any order, so "public static final" here and "public final static"
   * on the neighbouring lines declare the same kind of compile-time constant.
   */
  public static final String PROPERTY_NDHM_PATIENTRECORDSCONSENT = "ndhmPatientRecordsConsent";
  /**
   * The key "otp" and the header name in HEADER_OTP, "X-OTP", are unrelated strings, so a lookup
   * must use the constant that matches where the value sits.
   */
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
   * orderedDate and orderDate differ by "ed" and by namespace. URI_PROPERTY_ORDEREDDATE is in the
   * vocab namespace, while URI_PROPERTY_ORDERDATE is schema.org's orderDate, so they are separate
   * properties.
   */
  public final static String PROPERTY_ORDEREDDATE = "orderedDate";
  public final static String PROPERTY_IMAGE = "image";

  public final static String PROPERTY_FILEFORMAT = "fileFormat";
  /**
   * ordersItemsOn and itemsOrderedOn use the same words in a different order. Both IRI forms are
   * in the vocab namespace, and they are two distinct keys.
   */
  public final static String PROPERTY_ORDERSITEMSON = "ordersItemsOn";
  public final static String PROPERTY_ITEMSORDEREDON = "itemsOrderedOn";
  public final static String PROPERTY_AVAILABLEDELIVERYMETHOD = "availableDeliveryMethod";
  public final static String PROPERTY_FILLSTATUS = "fillStatus";

  public final static String PROPERTY_ISELECTRONIC = "isElectronic";

  // Time
  public final static String PROPERTY_DATECREATED = "dateCreated";
  /**
   * Of the date keys, dateCreated, datePublished and dateModified map to schema.org IRIs, while
   * dateWritten maps to the vocab namespace. HEADER_DATECREATED, "X-Date-Created", is a header
   * name and not one of these keys.
   */
  public final static String PROPERTY_DATEPUBLISHED = "datePublished";
  public final static String PROPERTY_DATEMODIFIED = "dateModified";
  public final static String PROPERTY_DATEWRITTEN = "dateWritten";

  public final static String PROPERTY_ASSETENCOUNTERPRESETS = "assetEncounterPresets";
  public final static String PROPERTY_PATIENTACCOUNT = "patientAccount";
  public final static String PROPERTY_PATIENTACCOUNTRECORDNUMBERPATTERN = "patientAccountRecordNumberPattern";
  /**
   * patientAccount, patientAccountRecordNumberPattern, patientPhoto and
   * patientConsentedToRecording all begin with this key's text, so a prefix test on "patient"
   * groups them all with it.
   */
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
  /**
   * referee, refereeNotes, referrer, referredBy and referral are separate keys whose
   * vocab-namespace IRIs differ by a few letters. refereeNotes and referralNotes in particular
   * differ only in the middle.
   */
  public final static String PROPERTY_REFEREE = "referee";
  public final static String PROPERTY_REFEREENOTES = "refereeNotes";
  public final static String PROPERTY_ISPARTOF = "isPartOf";
  public final static String PROPERTY_REFERRAL = "referral";
  public final static String PROPERTY_REFERRALNOTES = "referralNotes";

  public final static String PROPERTY_INITIATOR = "initiator";
  public final static String PROPERTY_REFERRER = "referrer";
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
  public final static String PROPERTY_ETAG = "etag";
  public final static String PROPERTY_ENCOUNTER = "encounter";

  public final static String PROPERTY_PRESCRIPTION = "prescription";
  public final static String PROPERTY_STARTDATE = "startDate";
  public final static String PROPERTY_PAYMENTMETHOD = "paymentMethod";
  public final static String PROPERTY_PAYMENTMETHODID = "paymentMethodId";
  public final static String PROPERTY_MEDICALBUSINESS = "medicalBusiness";
  public final static String PROPERTY_MEDICALBUSINESSPRESCRIPTION = "medicalBusinessPrescription";
  public final static String PROPERTY_SESSION = "session";
  public final static String PROPERTY_REFILLS = "refills";
  /**
   * accessToken, refreshToken and oauth2Token are three separate token keys, all in the vocab
   * namespace. The digit in "oauth2Token" is part of the name.
   */
  public final static String PROPERTY_GCMREGISTRATIONTOKEN = "gcmRegistrationToken";
  public final static String PROPERTY_ACCESSTOKEN = "accessToken";
  public final static String PROPERTY_REFRESHTOKEN = "refreshToken";
  public final static String PROPERTY_OAUTH2TOKEN = "oauth2Token";
  public final static String PROPERTY_IDENTIFIER = "identifier";
  public final static String PROPERTY_AT_CONTEXT = "@context";
  public final static String PROPERTY_AT_ID = "@id";

  public final static String PROPERTY_AT_TYPE = "@type";
  public final static String PROPERTY_ADDITIONALTYPE = "additionalType";
  /**
   * The appObject keys share the "appObject" lead and differ only in the trailing class word. Each
   * has a vocab-namespace twin among the URI_PROPERTY_ fields.
   */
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
  public final static String PROPERTY_PRODUCTID = "productID";

  /**
   * sessionId ends in a lower-case "d", while sourceID and productID end in "ID" and clientUUID is
   * all capitals after "client". The casing in each literal is part of the key, so keep it
   * exactly.
   */
  public final static String PROPERTY_SESSIONID = "sessionId";
  public final static String PROPERTY_ACTIVEENCOUNTER = "activeEncounter";
  public final static String PROPERTY_ACTIVE = "active";

  public final static String PROPERTY_APPOINTMENT = "appointment";
  public final static String PROPERTY_ENCOUNTERTYPE = "encounterType";
  public final static String PROPERTY_CLIENTUUID = "clientUUID";
  public final static String PROPERTY_ISSUEDON = "issuedOn";
  public final static String PROPERTY_ADDRESS = "address";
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
  /**
   * contentUrl and thumbnailUrl end in "Url", the key customTypeUri ends in "Uri", and the
   * parameters patientURI and userURI end in "URI"; each spelling is a distinct name.
   */
  public final static String PROPERTY_CONTENTURL = "contentUrl";
  public final static String PROPERTY_BLOG = "blog";
  public final static String PROPERTY_PAYMENTSTATUS = "paymentStatus";
  public final static String PROPERTY_ORDERDELIVERY = "orderDelivery";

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

  /**
   * Namespace bases. The Hydra, FOAF, GoodRelations, schema.org and vocab bases each end in '#' or
   * '/', so the base followed directly by a local name is the full IRI, as the URI_PROPERTY_
   * fields do with URI_SCHEMA_STR + "about". URI_CYRENIX_APP_STR ends in neither, so appending to
   * it needs its own separator.
   */
  final public static String URI_HYDRA_STR = "http://www.w3.org/ns/hydra/core#";
  final public static String URI_FOAF_STR = "http://xmlns.com/foaf/0.1/";
  final public static String URI_GR_STR = "http://purl.org/goodrelations/v1#";
  final public static String URI_SCHEMA_STR = "http://schema.org/";
  final public static String URI_CYRENIX_STR = "http://cyrenix.com/vocab#";
  final public static String URI_CYRENIX_APP_STR = "http://apps.valvovex.com/android/cyrenix";
  /**
   * This identifies the source system and is distinct from URI_CYRENIX_STR. The vocabulary lives
   * under "/vocab#", so the two are not interchangeable as prefixes.
   */
  final public static String URI_SOURCESYSTEM_CYRENIX_STR = "http://cyrenix.com/";
  /**
   * The events and actions bases sit under "vocab/" with their own '#', so
   * URI_CYRENIX_EVENTS_BASE_STR + "X" and URI_CYRENIX_STR + "X" are different IRIs for any X.
   */
  final public static String URI_CYRENIX_EVENTS_BASE_STR = "http://cyrenix.com/vocab/events#";
  final public static String URI_CYRENIX_ACTIONS_BASE_STR = "http://cyrenix.com/vocab/actions#";
  final public static String URI_TWILIO_STR = "http://twilio.com";
  final public static String URI_NDHM_STR = "http://ndhm.gov.in/";

  /**
   * The ICD bases are URNs ending in ':', so a code is appended directly: URI_ICD10_TERM + "X"
   * gives "urn:icd10:X". The SNOMED and medications bases below end in '/' instead.
   */
  final public static String URI_ICD9_TERM = "urn:icd9:";
  final public static String URI_ICD10_TERM = "urn:icd10:";
  final public static String URI_SNOMED_COMPONENT = "http://snomed.info/id/";
  final public static String URI_CYRENIX_MEDICATIONS_BASE = "http://cyrenix.com/medications/v1/";
  /**
   * Two templates with numbered placeholders in java.text.MessageFormat style. Putting a base in
   * {0} and "A" in {1} gives the base followed by "#d=A", and the longer template then adds ",s="
   * and {2}. Through MessageFormat, a Number argument is formatted for the locale, for example
   * 1000 as "1,000", so strings are the predictable choice.
   */
  final public static String URI_CYRENIX_MEDICATIONS_DF_TEMPLATE = "{0}#d={1}";
  final public static String URI_CYRENIX_MEDICATIONS_DF_STR_TEMPLATE = "{0}#d={1},s={2}";

  /**
   * Unlike the String constants above, these URI fields are built when the class initializes.
   * URI.create throws IllegalArgumentException on a malformed string, which in a static
   * initializer becomes ExceptionInInitializerError and leaves the class unusable, so one bad new
   * entry breaks every caller of URIs, not just its own.
   */
  final public static URI URI_FOAF = URI.create( URI_FOAF_STR );
  final public static URI URI_HYDRA = URI.create( URI_HYDRA_STR );
  final public static URI URI_GR = URI.create( URI_GR_STR );
  /**
   * The class mixes two URI types: java.net.URI for the vocabulary bases and android.net.Uri for
   * fields like this one. Objects of the two types never compare equal, so compare a Uri with
   * another Uri, or turn both into strings first.
   */
  final public static Uri URI_NDHM = Uri.parse(URI_NDHM_STR);
  final public static URI URI_SCHEMA = URI.create( URI_SCHEMA_STR );
  final public static URI URI_CYRENIX = URI.create( URI_CYRENIX_STR );
  final public static URI URI_CYRENIX_APP = URI.create( URI_CYRENIX_APP_STR );
  final public static Uri URI_SOURCESYSTEM_CYRENIX = Uri.parse( URI_SOURCESYSTEM_CYRENIX_STR );
  final public static Uri URI_TWILIO = Uri.parse( URI_TWILIO_STR );
  /**
   * Uri.parse keeps the string and parses it lazily, without validating it the way URI.create
   * does, so a malformed base here would not fail at class load. It expects a string that is
   * already encoded.
   */
  final public static Uri URI_SNOMED_COMPONENT_URI = Uri.parse( URI_SNOMED_COMPONENT );
  /**
   * Uri.parse on the ICD-9 base yields an opaque URI: its scheme is "urn" and the rest, "icd9:",
   * is the scheme-specific part rather than a path.
   */
  final public static Uri URI_ICD9_TERM_URI = Uri.parse( URI_ICD9_TERM );
  final public static Uri URI_ICD10_TERM_URI = Uri.parse( URI_ICD10_TERM );
  final public static Uri URI_CYRENIX_MEDICATIONS_BASE_URI = Uri.parse( URI_CYRENIX_MEDICATIONS_BASE );
  /**
   * Lists the four term bases in the order SNOMED component, ICD-9, ICD-10, medications. It holds
   * the Uri objects above, so it reflects any edit to their strings.
   */
  final public static Uri[] ALL_SEMANTIC_TERM_URIs=
    new Uri[] {URI_SNOMED_COMPONENT_URI, URI_ICD9_TERM_URI, URI_ICD10_TERM_URI, URI_CYRENIX_MEDICATIONS_BASE_URI};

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

  /**
   * The concatenation of two compile-time constants gives the same text as
   * CLASS_CYRENIX_THUMBNAIL_LARGE, so this URI's toString equals that string. Because the base is
   * a compile-time constant, it does not matter where in the class the base is declared.
   */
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
  /**
   * Namespaces switch from entry to entry: accessToken uses the vocab base, while the neighbouring
   * account and accountName use the FOAF base.
   */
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
        /**
         * From here on, each IRI is written as one literal instead of base plus local name. The
         * text is the same as the concatenated form would give, but these entries do not follow a
         * change to URI_SCHEMA_STR or URI_CYRENIX_STR, so moving a namespace means editing both
         * styles.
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
        /**
         * Literal vocab-namespace entries must repeat the exact base text of URI_CYRENIX_STR,
         * including "vocab" and the '#', for the IRI to equal one built by concatenation.
         */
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
         * operation uses the Hydra core base written out in full, and its text equals
         * URI_HYDRA_STR + "operation".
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
        /**
         * totalItems is the other Hydra entry in this literal block; like operation, it is not
         * schema.org even though most of its neighbours are.
         */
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
     * Collections.singletonList returns an immutable one-element list, on which add, remove and
     * set throw UnsupportedOperationException. The element is a literal with the same text as
     * ENTITY_GR_DELIVERYMODEMAIL.
     */
    public static final List<String> LIST_OF_ENTITY_GR_DELIVERYMODEMAIL =
    Collections.singletonList("http://purl.org/goodrelations/v1#DeliveryModeMail");
    
    /**
     * Same shape for pick-up; the element has the same text as
     * ENTITY_GR_DELIVERYMODEPICKUPINSTORE.
     */
    public static final List<String> LIST_OF_ENTITY_GR_DELIVERYMODEPICKUPINSTORE =
    Collections.singletonList("http://purl.org/goodrelations/v1#DeliveryModePickUp");
    
    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw
     * UnsupportedOperationException. The order is pick-up first, then mail, and each element
     * repeats the text of the matching ENTITY_GR_ constant.
     */
    public static final List<String> LIST_OF_ENTITY_GR_DELIVERYMODEPICKUPINSTORE_AND_MAIL = Arrays.asList(
            "http://purl.org/goodrelations/v1#DeliveryModePickUp",
            "http://purl.org/goodrelations/v1#DeliveryModeMail"
    );
    
    /**
     * Holds one entry, "padfooter", the same text as ADCONTENT_TYPE_PADFOOTER.
     */
    public static final String[] ADCONTENTS = {"padfooter"};
    
    /**
     * One formatter is shared by all callers, and since SimpleDateFormat keeps internal state
     * while formatting, formatURIDate locks on it. The pattern gives year-month-day, a literal T,
     * the time to milliseconds and a numeric zone such as +0530 with no colon. The zone is the
     * default time zone at the moment this formatter is created, during class initialization.
     */
    private static final DateFormat uriDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * String concatenation turns a null code into the literal "cyrenix:UNECE_null" rather than
     * failing. The other build methods behave the same way.
     */
    public static String buildUNECEUOMTerm(String code) {
        // For "KGM" this returns "cyrenix:UNECE_KGM": the fixed 14-character lead "cyrenix:UNECE_"
        // followed by the code, with no encoding or validation of the code.
        return "cyrenix:UNECE_" + code;
    }

    /**
     * Returns null for a null date. Otherwise the output follows uriDateFormat, shaped like
     * yyyy-MM-ddTHH:mm:ss.SSS+0000 when the default zone at class load was UTC.
     */
    public static String formatURIDate(Date date) {
        // The lock is the formatter object itself. uriDateFormat is private and this is its only
        // use, so every format call goes through this block and no two threads format with it at
        // once.
        synchronized (uriDateFormat) {
            // The null check runs inside the lock, and a null date never reaches format, which
            // would otherwise fail on it.
            return date == null ? null : uriDateFormat.format(date);
        }
    }

    // Prefixes a vocabulary token with its namespaced term name
    public static String buildAdministrationRouteTerm(String token) {
        // With token "ABC" this gives "cyrenix:AdministrationRoute_ABC".
        // extractAdministrationRouteTerm reverses it by finding "AdministrationRoute_" and keeping
        // what follows.
        return "cyrenix:AdministrationRoute_" + token;
    }

    // Prefixes a vocabulary token with its namespaced term name
    public static String buildDoseFormVocabularyTerm(String token) {
        // With token "ABC" this gives "cyrenix:DoseForm_ABC". The text after "cyrenix:" is the
        // marker that extractDoseFormVocabularyTerm searches for.
        return "cyrenix:DoseForm_" + token;
    }

    // Builds the full vocabulary URI for an additional instruction term
    public static Uri buildAuxInfoStandardTermUri(String term) {
        // Builds a full vocab IRI rather than a compact name, with the term appended after
        // "#AdditionalInstruction_". Uri.parse expects an encoded string and does not encode the
        // term, so a term containing spaces or '#' has to be encoded by the caller first.
        return Uri.parse("http://cyrenix.com/vocab#AdditionalInstruction_" + term);
    }

    // Returns the part of the value after the prefix, or null if the prefix is absent
    private static String extractTerm(String value, String prefix) {
        // A null value returns null before indexOf, which would otherwise throw
        // NullPointerException.
        if (value == null) {
            return null;
        }
        // indexOf matches the prefix anywhere in the value, not only after "cyrenix:". This lets
        // both the compact form "cyrenix:DoseForm_ABC" and a full vocabulary IRI ending in
        // "#AdditionalInstruction_ABC" yield "ABC". Only the first occurrence counts, so
        // "x_DoseForm_DoseForm_A" gives "DoseForm_A".
        int markerIndex = value.indexOf(prefix);
        // No marker gives null, which a caller can tell apart from an empty term: a value that
        // ends right at the marker, such as "cyrenix:UNECE_", returns "" instead.
        if (markerIndex == -1) {
            return null;
        }

        // Trace for "cyrenix:DoseForm_ABC" with the prefix "DoseForm_": indexOf returns 8, the
        // prefix is 9 characters long, and substring(17) returns "ABC". Everything after the
        // marker is kept, including any later underscores.
        return value.substring(markerIndex + prefix.length());
    }

    /**
     * Compact counterpart of buildAuxInfoStandardTermUri. The "cyrenix:" namespace stands in for
     * the full vocabulary base used there.
     */
    public static String buildAuxInfoStandardTerm(String code) {
        // For "ABC" this gives "cyrenix:AdditionalInstruction_ABC"; the text after the colon
        // matches the fragment that buildAuxInfoStandardTermUri puts after '#'.
        return "cyrenix:AdditionalInstruction_" + code;
    }

    public static String buildFrequencyTerm(String code) {
        // For "ABC" this gives "cyrenix:DoseFrequency_ABC". The marker "DoseFrequency_" shares
        // only "Dose" with "DoseForm_", so extractDoseFormVocabularyTerm returns null for a
        // frequency term and extractFrequencyTerm returns null for a dose form term.
        return "cyrenix:DoseFrequency_" + code;
    }

    public static String chainOf(String... ids) {
        // The varargs ids arrive as an array and are passed to Utils.join with '/' as the
        // separator character; this method adds nothing of its own.
        return Utils.join(ids, '/');
    }

    public static String idOf(String... ids) {
        // Appends "/@id" to the chainOf result, so every result ends with that suffix, whatever
        // chainOf returns.
        return chainOf(ids) + "/@id";
    }

    public static String namespacedProperty(String ns, String localName) {
        // Plain concatenation with a colon in between: ("gr", "DeliveryModeMail") gives
        // "gr:DeliveryModeMail", which equals ENTITY_GR_DELIVERYMODEMAIL_SHORT. A null argument
        // becomes the text "null" rather than failing.
        return ns + ":" + localName;
    }

    /**
     * Inverse of buildDoseFormVocabularyTerm. The prefix passed here must stay identical to the
     * one appended there, minus the "cyrenix:" namespace, or the extracted term comes back null.
     */
    public static String extractDoseFormVocabularyTerm(String x) {
        // A round trip through buildDoseFormVocabularyTerm returns the original token for any
        // non-null token, because the built string always has the marker at index 8, right after
        // "cyrenix:".
        return extractTerm(x, "DoseForm_");
    }

    public static String extractAdministrationRouteTerm(String x) {
        // "cyrenix:AdministrationRoute_ABC" gives "ABC", and a full IRI ending in
        // "#AdministrationRoute_ABC" gives the same result, since the marker is found wherever it
        // appears.
        return extractTerm(x, "AdministrationRoute_");
    }

    /**
     * Inverse of buildUNECEUOMTerm. For example, "cyrenix:UNECE_KGM" gives "KGM".
     */
    public static String extractUNECEUOMTerm(String x) {
        // Round trip with a null code: buildUNECEUOMTerm(null) gives "cyrenix:UNECE_null", and
        // this returns the four-letter string "null", not a null reference.
        return extractTerm(x, "UNECE_");
    }

    public static String extractFrequencyTerm(String x) {
        // A frequency term built from "ABC" gives back "ABC": the marker is found at index 8, its
        // 14 characters are skipped, and the substring starts at index 22.
        return extractTerm(x, "DoseFrequency_");
    }

    /**
     * Accepts both outputs: the compact "cyrenix:AdditionalInstruction_" form from
     * buildAuxInfoStandardTerm and the full IRI from buildAuxInfoStandardTermUri. Both contain the
     * same marker.
     */
    public static String extractAuxInfoStandardTerm(String x) {
        // For the full form, the marker in "...vocab#AdditionalInstruction_ABC" follows the '#'.
        // The 22-character marker is skipped, which leaves "ABC".
        return extractTerm(x, "AdditionalInstruction_");
    }

}
