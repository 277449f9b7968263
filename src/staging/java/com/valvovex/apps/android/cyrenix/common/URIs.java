package com.valvovex.apps.android.cyrenix.common;

public class URIs {	

	// Provider
	
	public static final String ENTITY_PROVIDER_CYRENIX					= "http://cyrenix.com";
	public static final String ENTITY_PROVIDER_FACEBOOK					= "http://www.facebook.com";
	public static final String ENTITY_PROVIDER_GOOGLEPLUS				= "http://www.google.com";
	
	// Schema.org	
	
	public static final String CLASS_AUDIOOBJECT						= "http://schema.org/AudioObject";
	public static final String CLASS_AUDIOOBJECT_SHORT					= "AudioObject";
	
	public static final String CLASS_BLOGPOSTING						= "http://schema.org/BlogPosting";
	public static final String CLASS_BLOGPOSTING_SHORT					= "BlogPosting";
	
	public static final String CLASS_COMMENT							= "http://schema.org/Comment";
	public static final String CLASS_COMMENT_SHORT						= "Comment";
	
	public static final String CLASS_CREATIVEWORK						= "http://schema.org/CreativeWork";
	public static final String CLASS_CREATIVEWORK_SHORT					= "CreativeWork";

	public static final String CLASS_DIGITALDOCUMENT					= "http://schema.org/DigitalDocument";
	public static final String CLASS_DIGITALDOCUMENT_SHORT				= "DigitalDocument";	

	public static final String CLASS_ERRORREPORT						= "http://schema.org/ErrorReport";
	public static final String CLASS_ERRORREPORT_SHORT					= "ErrorReport";

	public static final String CLASS_HOSPITAL							= "http://schema.org/Hospital";
	public static final String CLASS_HOSPITAL_SHORT						= "Hospital";
	
	public static final String CLASS_IMAGEOBJECT						= "http://schema.org/ImageObject";
	public static final String CLASS_IMAGEOBJECT_SHORT					= "ImageObject";
	
	public static final String CLASS_INVOICE							= "http://schema.org/Invoice";
	public static final String CLASS_INVOICE_SHORT						= "Invoice";
	
	public static final String CLASS_MEDICALCLINIC						= "http://schema.org/MedicalClinic";
	public static final String CLASS_MEDICALCLINIC_SHORT				= "MedicalClinic";
	
	public static final String CLASS_MEDICALORGANIZATION				= "http://schema.org/MedicalOrganization";
	public static final String CLASS_MEDICALORGANIZATION_SHORT			= "MedicalOrganization";
	
	public static final String CLASS_ORDER								= "http://schema.org/Order";
	public static final String CLASS_ORDER_SHORT						= "Order";
	
	public static final String CLASS_PATIENT							= "http://schema.org/Patient";
	public static final String CLASS_PATIENT_SHORT						= "Patient";
	
	public static final String CLASS_PERSON								= "http://schema.org/Person";
	public static final String CLASS_PERSON_SHORT						= "Person";
	
	public static final String CLASS_PHYSICIAN							= "http://schema.org/Physician";
	public static final String CLASS_PHYSICIAN_SHORT					= "Physician";
	
	public static final String CLASS_VIDEOOBJECT						= "http://schema.org/VideoObject";
	public static final String CLASS_VIDEOOBJECT_SHORT					= "VideoObject";	
	
	/**
	 * Only the short form exists for WebPage. There is no full IRI constant to pair it with.
	 */
	public static final String CLASS_WEBPAGE_SHORT						= "WebPage";
	
	// schema:EventStatusType instances

	public static final String ENTITY_EVENTCANCELED						= "http://schema.org/EventCancelled";
	/**
	 * The constant name has one "l" but the value is "EventCancelled" with two. Strings are
	 * matched against the value, so the spelling of the value must not be changed to agree with
	 * the name.
	 */
	public static final String ENTITY_EVENTCANCELED_SHORT				= "EventCancelled";
	
	public static final String ENTITY_EVENTRESCHEDULED					= "http://schema.org/EventRescheduled";
	public static final String ENTITY_EVENTRESCHEDULED_SHORT			= "EventRescheduled";

	public static final String ENTITY_EVENTSCHEDULED					= "http://schema.org/EventScheduled";
	public static final String ENTITY_EVENTSCHEDULED_SHORT				= "EventScheduled";
	
	// schema:DayOfWeek instances

	public static final String ENTITY_MONDAY							= "Monday";
	public static final String ENTITY_FRIDAY							= "Friday";
	public static final String ENTITY_SATURDAY							= "Saturday";
	
	// schema:GenderType instances

	public static final String ENTITY_MALE								= "Male";	
	/**
	 * Gender values are likewise bare names with no full IRI, so only the short spelling can match
	 * them.
	 */
	public static final String ENTITY_FEMALE							= "Female";

	// schema:InvoicePaymentStatus instances
	
	public static final String ENTITY_INVOICEPAYMENTCOMPLETE			= "http://schema.org/PaymentComplete";
	public static final String ENTITY_INVOICEPAYMENTCOMPLETE_SHORT		= "PaymentComplete";
	
	public static final String ENTITY_INVOICEPAYMENTDUE					= "http://schema.org/PaymentDue";
	public static final String ENTITY_INVOICEPAYMENTDUE_SHORT			= "PaymentDue";
	
	public static final String ENTITY_INVOICEPAYMENTPASTDUE				= "http://schema.org/PaymentPastDue";
	public static final String ENTITY_INVOICEPAYMENTPASTDUE_SHORT		= "PaymentPastDue";

	// schema:OrderStatus instances

	public static final String ENTITY_ORDERCANCELED						= "http://schema.org/OrderCancelled";
	/**
	 * As with the event status above, the value "OrderCancelled" has two "l"s whatever the
	 * constant name says.
	 */
	public static final String ENTITY_ORDERCANCELED_SHORT				= "OrderCancelled";
	
	public static final String ENTITY_ORDERPROCESSING					= "http://schema.org/OrderProcessing";
	public static final String ENTITY_ORDERPROCESSING_SHORT				= "OrderProcessing";
	
	// GoodRelations

	public static final String ENTITY_GR_DELIVERYMODEPICKUPINSTORE		= "http://purl.org/goodrelations/v1#DeliveryModePickUp";
	public static final String ENTITY_GR_DELIVERYMODEPICKUPINSTORE_SHORT= "gr:DeliveryModePickUp";
	/**
	 * This _TEMP value is not the IRI's local name: "PickUpInStore" against "DeliveryModePickUp".
	 * It cannot be built from the full or short form, and they cannot be built from it. All three
	 * must be kept in step by hand if any of them changes.
	 */
	public static final String ENTITY_GR_DELIVERYMODEPICKUPINSTORE_TEMP	= "PickUpInStore";
	
	public static final String ENTITY_GR_DELIVERYMODEMAIL				= "http://purl.org/goodrelations/v1#DeliveryModeMail";
	public static final String ENTITY_GR_DELIVERYMODEMAIL_SHORT			= "gr:DeliveryModeMail";
	/**
	 * Here the _TEMP value "Mail" is not the full local name "DeliveryModeMail" either, so the
	 * same rule applies.
	 */
	public static final String ENTITY_GR_DELIVERYMODEMAIL_TEMP			= "Mail";

	// PAD

	public static final String ADCONTENT_TYPE_PADFOOTER					= "padfooter";
	
	// CyreNix entities

	public static final String ENTITY_CYRENIX_BLOODGROUP_ABPOSITIVE										= "http://cyrenix.com/vocab#BloodGroupABPositive";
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
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_EVENT_SHORT							= "cyrenix:Event";
	
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_SUBJECT								= "http://cyrenix.com/vocab#Subject";
	public static final String ENTITY_CYRENIX_COMPOSITIONCATEGORY_SUBJECT_SHORT							= "cyrenix:Subject";

	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ACTION							= "http://cyrenix.com/vocab#Action";
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ACTION_SHORT						= "cyrenix:Action";

	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ADMINISTRATIVEEVENT				= "http://cyrenix.com/vocab#AdministrativeEvent";
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_ADMINISTRATIVEEVENT_SHORT			= "cyrenix:AdministrativeEvent";

	/**
	 * Only the full IRI is defined for Evaluation, unlike the other composition entry categories,
	 * which also have a "cyrenix:" short form.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_EVALUATION						= "http://cyrenix.com/vocab#Evaluation";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONNOLONGERNEEDED				= "http://cyrenix.com/vocab#AppointmentCancellationReasonNoLongerNeeded";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONNOLONGERNEEDED_SHORT			= "cyrenix:AppointmentCancellationReasonNoLongerNeeded";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONOTHER							= "http://cyrenix.com/vocab#AppointmentCancellationReasonOther";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONOTHER_SHORT					= "cyrenix:AppointmentCancellationReasonOther";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTLATE					= "http://cyrenix.com/vocab#AppointmentCancellationReasonPatientLate";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTLATE_SHORT				= "cyrenix:AppointmentCancellationReasonPatientLate";

	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTNOSHOW					= "http://cyrenix.com/vocab#AppointmentCancellationReasonPatientNoShow";
	public static final String ENTITY_CYRENIX_APPOINTMENTCANCELLATIONREASONPATIENTNOSHOW_SHORT			= "cyrenix:AppointmentCancellationReasonPatientNoShow";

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

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCECAREGIVER									= "http://cyrenix.com/vocab#AppointmentSourceCaregiver";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCECAREGIVER_SHORT							= "cyrenix:AppointmentSourceCaregiver";

	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEEMPLOYER									= "http://cyrenix.com/vocab#AppointmentSourceEmployer";
	public static final String ENTITY_CYRENIX_APPOINTMENTSOURCEEMPLOYER_SHORT							= "cyrenix:AppointmentSourceEmployer";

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
	public static final String CLASS_CYRENIX_CONSULTATIONSESSION_SHORT									= "cyrenix:ConsultationSession";

	public static final String CLASS_CYRENIX_EHRCOMPOSITION												= "http://cyrenix.com/vocab#EHRComposition";
	public static final String CLASS_CYRENIX_EHRCOMPOSITION_SHORT										= "cyrenix:EHRComposition";

	public static final String CLASS_CYRENIX_EHRCOMPOSITIONENTRY											= "http://cyrenix.com/vocab#EHRCompositionEntry";
	public static final String CLASS_CYRENIX_EHRCOMPOSITIONENTRY_SHORT									= "cyrenix:EHRCompositionEntry";

	/**
	 * From here on, EPrescription, HandshakeToken, PasswordCredential, PrescriptionLine and
	 * TokenCredential have only a short form, while InvoicePayment has only a full IRI. A lookup
	 * that expects both forms finds one side missing for each of these.
	 */
	public static final String CLASS_CYRENIX_EPRESCRIPTION_SHORT											= "cyrenix:EPrescription";
	
	public static final String CLASS_CYRENIX_HANDSHAKETOKEN_SHORT										= "cyrenix:HandshakeToken";

	/**
	 * Full IRI only, with no "cyrenix:InvoicePayment" constant alongside it.
	 */
	public static final String CLASS_CYRENIX_INVOICEPAYMENT												= "http://cyrenix.com/vocab#InvoicePayment";

	public static final String CLASS_CYRENIX_PASSWORDCREDENTIAL_SHORT									= "cyrenix:PasswordCredential";

	public static final String CLASS_CYRENIX_PATIENTACCOUNT												= "http://cyrenix.com/vocab#PatientAccount";
	public static final String CLASS_CYRENIX_PATIENTACCOUNT_SHORT										= "cyrenix:PatientAccount";

	public static final String CLASS_CYRENIX_PATIENTACCOUNTMESSAGE										= "http://cyrenix.com/vocab#PatientAccountMessage";
	public static final String CLASS_CYRENIX_PATIENTACCOUNTMESSAGE_SHORT									= "cyrenix:PatientAccountMessage";

	public static final String CLASS_CYRENIX_PATIENTENCOUNTER											= "http://cyrenix.com/vocab#PatientEncounter";
	public static final String CLASS_CYRENIX_PATIENTENCOUNTER_SHORT										= "cyrenix:PatientEncounter";

	public static final String CLASS_CYRENIX_PRESCRIPTION												= "http://cyrenix.com/vocab#Prescription";
	public static final String CLASS_CYRENIX_PRESCRIPTION_SHORT											= "cyrenix:Prescription";

	public static final String CLASS_CYRENIX_PRESCRIPTIONLINE_SHORT										= "cyrenix:PrescriptionLine";

	public static final String CLASS_CYRENIX_SCHEDULEDPATIENTENCOUNTER									= "http://cyrenix.com/vocab#ScheduledPatientEncounter";
	public static final String CLASS_CYRENIX_SCHEDULEDPATIENTENCOUNTER_SHORT								= "cyrenix:ScheduledPatientEncounter";

	public static final String CLASS_CYRENIX_TOKENCREDENTIAL_SHORT										= "cyrenix:TokenCredential";
	
	// Thumbnails

	public static final String CLASS_CYRENIX_THUMBNAIL_LARGE												= "http://cyrenix.com/vocab#LargeThumbnail";

	public static final String CLASS_CYRENIX_THUMBNAIL_MEDIUM											= "http://cyrenix.com/vocab#MediumThumbnail";
	
	public static final String CLASS_CYRENIX_THUMBNAIL_SMALL												= "http://cyrenix.com/vocab#SmallThumbnail";
	
	/**
	 * The unprocessed kind shares the namespace and form of the sized thumbnails. Code that tells
	 * thumbnails apart by local name has to handle this fourth value as well.
	 */
	public static final String CLASS_CYRENIX_THUMBNAIL_UNPROCESSED										= "http://cyrenix.com/vocab#UnprocessedThumbnail";

}
