package com.valvovex.apps.android.cyrenix.common;

/**
 * Constant strings that map CyreNix vocabulary terms to their full vocabulary URIs
 * and short prefixed forms.
 */
public class URIs	{
	/* -------------------
	 * Composition Entry Category Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_INSTRUCTION 		= "http://cyrenix.com/vocab#Instruction";
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_INSTRUCTION_SHORT= "cyrenix:Instruction";
	/**
	 * Entry categories use bare fragments such as vocab#Observation. These sit in the same
	 * namespace as composition types and locations, so every fragment in the class must differ
	 * from every other for the full URIs to stay unique.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_OBSERVATION		= "http://cyrenix.com/vocab#Observation";
	public static final String ENTITY_CYRENIX_COMPOSITIONENTRYCATEGORY_OBSERVATION_SHORT	= "cyrenix:Observation";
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
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_ALLERGIES		                    = "http://cyrenix.com/vocab#Allergies";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_ALLERGIES_SHORT		            = "cyrenix:Allergies";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_CLINICALEXAMINATION		            = "http://cyrenix.com/vocab#ClinicalExamination";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_CLINICALEXAMINATION_SHORT		    = "cyrenix:ClinicalExamination";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_COMPLAINTS		                    = "http://cyrenix.com/vocab#Complaints";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_COMPLAINTS_SHORT		            = "cyrenix:Complaints";
	/**
	 * All fragments in this group use upper camel case with no separators. The constant name is
	 * the same word in upper case, so CURRENTMEDICATIONS maps to vocab#CurrentMedications.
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
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PATIENTPROFILE		                = "http://cyrenix.com/vocab#PatientProfile";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PATIENTPROFILE_SHORT		        = "cyrenix:PatientProfile";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PRESCRIPTIONS		                = "http://cyrenix.com/vocab#Prescriptions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_PRESCRIPTIONS_SHORT		        = "cyrenix:Prescriptions";
	/**
	 * Recommendations and TherapeuticPrecautions follow the same full and short pairing as the
	 * rest of this group. The plural or singular form of each fragment is part of the term, so
	 * Prescriptions here differs from the document type fragment DocumentTypePrescription.
	 */
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_RECOMMENDATIONS		            = "http://cyrenix.com/vocab#Recommendations";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_RECOMMENDATIONS_SHORT		        = "cyrenix:Recommendations";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_THERAPEUTICPRECAUTIONS              = "http://cyrenix.com/vocab#TherapeuticPrecautions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_THERAPEUTICPRECAUTIONS_SHORT        = "cyrenix:TherapeuticPrecautions";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_TREATMENT		                    = "http://cyrenix.com/vocab#Treatment";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_TREATMENT_SHORT		            = "cyrenix:Treatment";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VACCINATIONHISTORY                  = "http://cyrenix.com/vocab#VaccinationHistory";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VACCINATIONHISTORY_SHORT            = "cyrenix:VaccinationHistory";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VITALS		                        = "http://cyrenix.com/vocab#Vitals";
	public static final String ENTITY_CYRENIX_COMPOSITIONTYPE_VITALS_SHORT		                = "cyrenix:Vitals";
	/* -------------------
	 * Customer Support Reason Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_CUSTOMERSUPPORTREASON_DEFECTREPORT		            = "http://cyrenix.com/vocab#CSReasonDefectReport";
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
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_ATTACHMENT_SHORT				= "cyrenixDocumentTypeUsageAttachment";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_DOCUMENT		    			= "http://cyrenix.com/vocab#DocumentTypeUsageDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_DOCUMENT_SHORT   			= "cyrenixDocumentTypeUsageDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_QUICKDOCUMENT    			= "http://cyrenix.com/vocab#DocumentTypeUsageQuickDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_QUICKDOCUMENT_SHORT  		= "cyrenixDocumentTypeUsageQuickDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_REPORT           			= "http://cyrenix.com/vocab#DocumentTypeUsageReport";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_REPORT_SHORT     			= "cyrenixDocumentTypeUsageReport";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_STANDALONEDOCUMENT   		= "http://cyrenix.com/vocab#DocumentTypeUsageStandaloneDocument";
	public static final String ENTITY_CYRENIX_DOCUMENTTYPEUSAGE_STANDALONEDOCUMENT_SHORT     = "cyrenixDocumentTypeUsageStandaloneDocument";
	/* -------------------
	 * Document Type Constants
	 * ------------------- */
	public static final String ENTITY_CYRENIX_DOCUMENTTYPE_BUSINESSREPORT 				= "http://cyrenix.com/vocab#DocumentTypeBusinessReport";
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
	 * Location fragments carry no group prefix, so this group alone holds bare words such as
	 * vocab#Other, vocab#Unknown and vocab#Site in the shared namespace. Any later group that
	 * needs a general or unknown entry has to use a prefixed fragment, or it would produce a URI
	 * identical to one of these.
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
	/**
	 * URI fragments are case-sensitive, so the upper-case ER here and OR below are part of the
	 * identity of the term. Changing their case in either form would turn them into different
	 * terms.
	 */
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
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONACUTEVISIT_SHORT 					= "cyrenix:EncounterReasonAcuteVisit";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONASSESSMENTOFPROGRESS 				= "http://cyrenix.com/vocab#EncounterReasonAssessmentOfProgress";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONASSESSMENTOFPROGRESS_SHORT 			= "cyrenix:EncounterReasonAssessmentOfProgress";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONCONSULTATION 						= "http://cyrenix.com/vocab#EncounterReasonConsultation";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONCONSULTATION_SHORT 					= "cyrenix:EncounterReasonConsultation";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONDRUGTRIALFOLLOWUP 					= "http://cyrenix.com/vocab#EncounterReasonDrugTrialFollowUp";
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONDRUGTRIALFOLLOWUP_SHORT				= "cyrenix:EncounterReasonDrugTrialFollowUp";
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
	public static final String ENTITY_CYRENIX_ENCOUNTERREASONROUTINECHECKUP						= "http://cyrenix.com/vocab#EncounterReasonRoutineCheckup";
	
	
}
