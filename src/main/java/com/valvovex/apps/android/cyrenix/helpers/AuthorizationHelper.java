/*
 * Answers yes-or-no permission questions for a person acting on patient accounts, encounters,
 * appointments, documents, invoices, photos, prescriptions, EHR entries and business assets, each
 * scoped to one medical business identified by a Uri. Most checks pass the person, the business
 * Uri and a list of accepted roles to UserHelper.hasAnyRole or hasRole. When an entity does not
 * carry its business Uri, the Uri is first looked up through the patient account DAO. Some checks
 * also read database state: whether an encounter is active, an invoice's status and amounts, a
 * document type's standard type, a prescription's status, or whether the business supports
 * prescriptions. The only field is the database handle given to the constructor, and every lookup
 * is made at call time.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType.StandardType;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry.Category;
import com.valvovex.apps.android.cyrenix.common.models.IInvoice;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset.Type;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTemplateEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTypeEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessAssetEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountDocumentEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAppointmentEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientPhotoEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionEntity;

/**
 * Overloads that share a name accept the same roles and differ only in where the business Uri
 * comes from: a bare Uri, an entity's medicalbusiness_uri field, or a lookup from a patient's
 * account_uri. The document type, document template and business asset checks are layered instead:
 * a broad role tier first, then narrower roles chosen by the document's standard type or the asset
 * type.
 */
public class AuthorizationHelper {

	/**
	 * Supplies every lookup the checks need beyond an entity's own fields: the account-to-business
	 * Uri, encounter activity, a document type's standard type, whether a prescriber-role employee
	 * exists, and the business row itself.
	 */
	private final MedicalBusinessDB db;
	
	// ===============================================================================================================
	// CONSTRUCTOR
	// ===============================================================================================================
	
	public AuthorizationHelper(MedicalBusinessDB db) {
		super();
		// The handle is stored without a null check. Methods that call no DAO would still work
		// without it, but every DAO-backed check dereferences it.
		this.db = db;
	}
	
	// ===============================================================================================================
	// GENERAL AUTHORIZATION
	// ===============================================================================================================
	
	public boolean canCancelPatientAppointment(PatientAppointmentEntity doc, IPerson user) {
		// Cancelling an appointment accepts the same three roles as creating, reading and updating
		// appointments. The check is scoped to the appointment's own business Uri.
		return UserHelper.hasAnyRole(
			user,
			doc.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	/**
	 * Cancelling needs only Prescriber or PrescriberAssistant. Unlike canCreatePrescriptions and
	 * the list variants of canReadPrescriptions, it does not consult whether the business supports
	 * prescriptions.
	 */
	public boolean canCancelPrescription(PrescriptionEntity doc, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			doc.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		);
	}

	/**
	 * Both overloads admit PatientDocumentAuthor alongside prescribers and assistants and never
	 * look at the document type. canCreatePatientAccountDocumentForDocumentType is the check that
	 * narrows access by type.
	 */
	public boolean canCreatePatientAccountDocuments(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
	}

	public boolean canCreatePatientAccountDocuments(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
	}

	public boolean canCreatePatientAccountDocumentForDocumentType(DocumentTypeEntity documentType, IPerson user) {
		
		// First tier: a Prescriber or PrescriberAssistant of the type's business may create any
		// kind of document. That includes prescriptions, which no later tier allows.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			documentType.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		);
		if ( userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return true;
		}
		
		// The type's defaulttype_uri decides the extra tier. An Invoice default goes through the
		// invoice-manager tier, a Prescription default gets no extra tier, and any other default
		// goes through the document-author tier.
		boolean isInvoice = Utils.areObjectsEqual(
			documentType.defaulttype_uri,
			StandardType.Invoice.toUri(),
			false
		);
		boolean isPrescription = Utils.areObjectsEqual(
			documentType.defaulttype_uri,
			StandardType.Prescription.toUri(),
			false
		);
		
		if ( isInvoice ) {
			
			// A PatientInvoiceManager of this business may create invoice documents. Example: a
			// person whose only role in the business is PatientInvoiceManager gets true here for
			// an Invoice type. For a Prescription type the same person skips both tiers and ends
			// at the final false.
			boolean invoiceManagerAccess = UserHelper.hasRole(
				user,
				documentType.medicalbusiness_uri,
				IPerson.Role.PatientInvoiceManager
			);
			if ( invoiceManagerAccess ) {
				return true;
			}
				
			// Fallback: this role test is not scoped to a business.
			// isAssistantToPractitionerInTargetBusiness then requires an assistant role and a
			// prescriber-role employee in the type's business.
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentType.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		// Types that are neither invoice nor prescription are open to PatientDocumentAuthor in
		// this business, with the same assistant fallback as the invoice tier.
		if ( !isInvoice && !isPrescription ) {
			
			boolean docAuthorAccess = UserHelper.hasRole(
				user, 
				documentType.medicalbusiness_uri,
				IPerson.Role.PatientDocumentAuthor
			);
			if ( docAuthorAccess ) {
				return true;
			}
			
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentType.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		// Reached by prescription types for anyone outside the first tier, and by every other type
		// when neither its role check nor the assistant fallback passed.
		return false;
	}

	/**
	 * Creating accounts accepts the same roles as canUpdatePatientAccount. Reading accounts goes
	 * through the wider set in hasPatientAccountReadAccess.
	 */
	public boolean canCreatePatientAccounts(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientAccountManager
		);
	}

	public boolean canCreatePatientAppointments(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	public boolean canCreatePatientAppointments(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	/**
	 * Creating encounters, creating appointments, transferring locations and updating or
	 * terminating encounters all start from this same role trio.
	 */
	public boolean canCreatePatientEncounters(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}
	
	public boolean canCreatePatientEncounters(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}
	
	/**
	 * Creating invoices, recording payments and reading invoices through canReadInvoices,
	 * canReadPatientInvoice and every canReadPatientInvoices overload accept this same trio of
	 * roles.
	 */
	public boolean canCreatePatientInvoices(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canCreatePatientInvoices(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canCreatePatientInvoiceDocument(InvoiceEntity invoice, IPerson user) {
		
		// The role check comes first, and only then does the status matter. A document can be
		// attached only while the status equals Unsubmitted, so a submitted invoice gives false
		// even for a prescriber.
		if ( UserHelper.hasAnyRole(
			user,
			invoice.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		)) {
			return Utils.areObjectsEqual(invoice.status_uri, IInvoice.Status.Unsubmitted.toUri(), false);
		}
		
		return false;
	}

	/**
	 * Unlike canUpdatePatientEncounter and canTerminatePatientEncounter, this check does not
	 * require the encounter to be active.
	 */
	public boolean canCreatePatientEncounterLocationTransfers(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	public boolean canCreatePatientInvoicePayments(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canCreatePatientPhotos(PatientEntity patient, IPerson user) {
		// PatientEntity carries no business Uri, so one is resolved from the patient's account_uri
		// through the account DAO before the role check. The encounter overload below reads its
		// own field instead.
		return UserHelper.hasAnyRole(
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(patient.account_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	public boolean canCreatePatientPhotos(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	// NOTE: Creating Prescriptions is a special case; we do not allow creating them
	// in medical businesses that don't support prescriptions
	
	public boolean canCreatePrescriptions(Uri medicalbusinessUri, IPerson user) {
		// The role check runs first and && short-circuits, so the business row is fetched only for
		// prescribers and assistants. A business Uri with no row also yields false inside
		// medicalBusinessSupportsPrescriptions.
		return UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && medicalBusinessSupportsPrescriptions(medicalbusinessUri);
	}
	
	public boolean canCreatePrescriptions(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && medicalBusinessSupportsPrescriptions(patientAccount.medicalbusiness_uri);
	}
	
	public boolean canDeleteInvoice(InvoiceEntity invoice, IPerson user) {

		// Same gate and the same later rules as canUpdateInvoice. Anyone outside the three roles
		// gets false before the invoice's status is examined.
		boolean hasUserRoleCapability = UserHelper.hasAnyRole(
			user, 
			invoice.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
		if ( !hasUserRoleCapability ) {
			return false;
		}
		
		// Unsubmitted invoices can always be deleted.

		if ( Utils.areObjectsEqual(invoice.status_uri, IInvoice.Status.Unsubmitted.toUri(), false) )
			return true;
		
		// Otherwise the invoice must be tied to an active encounter and nothing
		// may have been paid on it yet.
		
		if ( (invoice.encounter_uri != null) ) {
			// Example for a submitted invoice on an active encounter: totalpaymentdue 100 and
			// remainingpaymentdue 100 means nothing was paid, so the result is true. A remaining
			// 40 means 60 was paid, so the result is false. A missing encounter_uri or an inactive
			// encounter falls through to false.
			if ( db.patientEncounterDAO().isActive(invoice.encounter_uri) )
				return Utils.areObjectsEqual(invoice.remainingpaymentdue, invoice.totalpaymentdue);
		}
		
		return false;
	}

	public boolean canDeletePatientAccountDocument(PatientAccountDocumentEntity document, IPerson user) {

		// The document stores only its patient account, so the business Uri is fetched through the
		// account DAO. PatientDocumentAuthor qualifies alongside prescribers and assistants.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(document.patientaccount_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
		if ( !userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return false;
		}
		
		// Only patient account documents that belong to an active encounter
		// can be deleted.
		if ( document.encounter_uri != null ) {
			// Activity is asked of the encounter DAO at call time. A document whose encounter is
			// no longer active cannot be deleted, and one with no encounter_uri is never deletable
			// here.
			if ( db.patientEncounterDAO().isActive(document.encounter_uri) ) {
				return true;
			}
		}

		return false;
	}

	public boolean canDeletePatientPhoto(PatientPhotoEntity patientPhoto, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientPhoto.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	/**
	 * PatientInvoiceManager is accepted here. Its access to individual entries is narrowed by
	 * category in canReadEHREntriesOfEntryCategory.
	 */
	public boolean canReadEHR(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
			IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	/**
	 * Composition types accept one more role than canReadEHR, EHRMetadataManager, so metadata
	 * managers can read them without seeing patient EHRs.
	 */
	public boolean canReadEHRCompositionTypes(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.EHRMetadataManager,
			IPerson.Role.PatientInvoiceManager, IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadEHREntriesOfEntryCategory(Uri entryCategoryUri, Uri medicalbusinessUri, IPerson user) {
		
		// Clinical roles may read entries of every category, and this runs before the
		// invoice-manager test. A person who holds both PatientEHRConsumer and
		// PatientInvoiceManager therefore returns true here regardless of category.
		if ( UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEHRAuthor,
			IPerson.Role.PatientEHRConsumer
		)) {
			return true;
		}
		
		boolean invoiceManagerAccess = UserHelper.hasRole(
			user,
			medicalbusinessUri,
			IPerson.Role.PatientInvoiceManager
		);
		if ( invoiceManagerAccess ) {
			// An invoice manager without clinical roles may read only AdministrativeEvent entries.
			// For example, any other category Uri gives false.
			return Utils.areObjectsEqual(entryCategoryUri, Category.AdministrativeEvent.toUri());
		}
		
		return false;
	}

	/**
	 * Reading a single gallery asset and listing gallery assets accept the same four roles,
	 * DocumentGalleryManager among them.
	 */
	public boolean canReadDocumentGalleryAsset(DocumentGalleryAssetEntity galleryAsset, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			galleryAsset.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor,
			IPerson.Role.DocumentGalleryManager
		);
	}

	public boolean canReadDocumentGalleryAssets(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri, 
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor,
			IPerson.Role.DocumentGalleryManager
		);
	}

	public boolean canReadDocumentTemplate(DocumentTemplateEntity documentTemplate, IPerson user) {
		
		// The first tier uses the template's own business Uri and admits DocumentTemplateAuthor as
		// well as prescribers and assistants.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			documentTemplate.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.DocumentTemplateAuthor
		);
		if ( userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return true;
		}

		// The standard type lives on the document type row, not the template, so it is fetched
		// here. The query runs only when the first tier has failed.
		Uri defaultTypeUri = db.documentTypeDAO().fetchStandardTypeUriForUri(documentTemplate.documenttype_uri);
		
		// The three flags pick the tier. A template of another standard type is none of them and
		// goes to the document-author tier at the end.
		boolean isBusinessReport = Utils.areObjectsEqual(defaultTypeUri, StandardType.BusinessReport.toUri());
		boolean isInvoice = Utils.areObjectsEqual(defaultTypeUri, StandardType.Invoice.toUri());
		boolean isPrescription = Utils.areObjectsEqual(defaultTypeUri, StandardType.Prescription.toUri());
		
		// Invoice templates: PatientInvoiceManager in this business, or an assistant-role holder
		// through the prescriber-employee fallback.
		if ( isInvoice ) {
			
			boolean invoiceManagerAccess = UserHelper.hasRole(
				user,
				documentTemplate.medicalbusiness_uri,
				IPerson.Role.PatientInvoiceManager
			);
			if ( invoiceManagerAccess ) {
				return true;
			}
			
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentTemplate.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		// Business report templates: BusinessReportConsumer in this business, with the same
		// unscoped role test and assistant fallback as the invoice tier.
		if ( isBusinessReport ) {
			
			boolean businessReportConsumerAccess = UserHelper.hasRole(
				user,
				documentTemplate.medicalbusiness_uri,
				IPerson.Role.BusinessReportConsumer
			);
			if ( businessReportConsumerAccess ) {
				return true;
			}
				
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.BusinessReportConsumer) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentTemplate.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		// All remaining standard types except Prescription. Prescription templates get no tier
		// beyond the first, so a person with only PatientDocumentAuthor gets false for them.
		if ( !isInvoice && !isBusinessReport && !isPrescription ) {
			
			boolean docAuthorAccess = UserHelper.hasRole(
				user, 
				documentTemplate.medicalbusiness_uri,
				IPerson.Role.PatientDocumentAuthor
			);
			if ( docAuthorAccess ) {
				return true;
			}
			
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentTemplate.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		return false;
	}

	public boolean canReadDocumentTemplates(Uri medicalbusinessUri, IPerson user) {
		
		// Listing templates accepts every role that can read some template in
		// canReadDocumentTemplate: the first-tier roles plus PatientDocumentAuthor,
		// PatientInvoiceManager and BusinessReportConsumer.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor,
			IPerson.Role.DocumentTemplateAuthor, IPerson.Role.PatientInvoiceManager, IPerson.Role.BusinessReportConsumer
		);
		if ( userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return true;
		}
		
		// The role test is not scoped to a business. The assistant check that follows ties the
		// answer to the target business.
		if ( user.hasAnyRole(
				IPerson.Role.PrescriberAssistant, 
				IPerson.Role.PatientDocumentAuthor,
				IPerson.Role.PatientInvoiceManager,
				IPerson.Role.BusinessReportConsumer
		) ) {
			if ( isAssistantToPractitionerInTargetBusiness(user, medicalbusinessUri) ) {
				return true;
			}
		}
		
		return false;
	}

	public boolean canReadDocumentType(DocumentTypeEntity documentType, IPerson user) {
		
		// Same three-tier structure as canReadDocumentTemplate. Here the standard type is read
		// straight from the entity's defaulttype_uri, with no database lookup.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			documentType.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.DocumentTemplateAuthor
		);
		if ( userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return true;
		}
		
		boolean isBusinessReport = Utils.areObjectsEqual(
			documentType.defaulttype_uri,
			StandardType.BusinessReport.toUri()
		);
		boolean isInvoice = Utils.areObjectsEqual(
			documentType.defaulttype_uri,
			StandardType.Invoice.toUri()
		);
		boolean isPrescription = Utils.areObjectsEqual(
			documentType.defaulttype_uri,
			StandardType.Prescription.toUri()
		);
		
		// Example: a person whose only role in the business is PatientInvoiceManager can read an
		// Invoice type. The same person reading a BusinessReport or Prescription type reaches the
		// final false unless the assistant fallback applies.
		if ( isInvoice ) {
			
			boolean invoiceManagerAccess = UserHelper.hasRole(
				user,
				documentType.medicalbusiness_uri,
				IPerson.Role.PatientInvoiceManager
			);
			if ( invoiceManagerAccess ) {
				return true;
			}
			
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentType.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		if ( isBusinessReport ) {
			
			boolean businessReportConsumerAccess = UserHelper.hasRole(
				user,
				documentType.medicalbusiness_uri,
				IPerson.Role.BusinessReportConsumer
			);
			if ( businessReportConsumerAccess ) {
				return true;
			}
				
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.BusinessReportConsumer) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentType.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		if ( !isInvoice && !isBusinessReport && !isPrescription ) {
			
			boolean docAuthorAccess = UserHelper.hasRole(
				user, 
				documentType.medicalbusiness_uri,
				IPerson.Role.PatientDocumentAuthor
			);
			if ( docAuthorAccess ) {
				return true;
			}
			
			if ( user.hasAnyRole(IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor) ) {
				if ( isAssistantToPractitionerInTargetBusiness(user, documentType.medicalbusiness_uri) ) {
					return true;
				}
			}
		}
		
		return false;
	}

	public boolean canReadDocumentTypes(Uri medicalbusinessUri, IPerson user) {
		
		// Mirrors canReadDocumentTemplates role for role, so anyone who can list templates can
		// also list document types.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor,
			IPerson.Role.DocumentTemplateAuthor, IPerson.Role.PatientInvoiceManager, IPerson.Role.BusinessReportConsumer
		);
		if ( userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return true;
		}
		
		if ( user.hasAnyRole(
				IPerson.Role.PrescriberAssistant, 
				IPerson.Role.PatientDocumentAuthor,
				IPerson.Role.PatientInvoiceManager,
				IPerson.Role.BusinessReportConsumer
			) ) {
			if ( isAssistantToPractitionerInTargetBusiness(user, medicalbusinessUri) ) {
				return true;
			}
		}
		
		return false;
	}

	public boolean canReadInvoices(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canReadMedicalBusinessAsset(MedicalBusinessAssetEntity medicalBusinessAsset, IPerson user) {
		// The stored assettype is converted through Utils.safeEnumLookup before delegating.
		// Whatever that yields, a value matching none of the listed asset types ends at the final
		// false of the overload.
		return canReadMedicalBusinessAsset(
			medicalBusinessAsset.medicalbusiness_uri, 
			Utils.safeEnumLookup(MedicalBusinessAsset.Type.class, medicalBusinessAsset.assettype),
			user
		);
	}
	
	public boolean canReadMedicalBusinessAsset(Uri medicalbusinessUri, Type assetType, IPerson user) {
		
		// This null check has to come before the next lines, which dereference user and the result
		// of user.getMedicalBusiness().
		if ( user == null )
			return false;
		
		// This membership test does not go through UserHelper. It needs Prescriber or
		// PrescriberAssistant tested without a business, plus the person's own medical business
		// URI equal to the target. Both flags are computed before the asset type is examined, so
		// the employee query in isAssistantToPractitionerInTargetBusiness runs for every type.
		boolean belongsToMedicalbusiness = user.hasAnyRole(
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && user.getMedicalBusiness().getURI().equals(medicalbusinessUri);
		
		boolean assistantToUserInMedicalBusiness = isAssistantToPractitionerInTargetBusiness(user, medicalbusinessUri);
		
		// MedicalBusinessConfiguration assets: can be read by anyone
		
		if ( assetType == Type.MedicalBusinessConfiguration ) {
			// Configuration assets are readable by any non-null user, whatever their roles or
			// business.
			return true;
		}
		
		// EHRFavorites assets: can be read by anyone associated with the business, including employees
		// (who should possess at least one role) but also by employee assistants
		
		else if ( assetType == Type.EHRFavorites ) {
			return belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
				medicalbusinessUri,
				IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
				IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
			);
		}

		// EHRMetadata assets: can be read by anyone associated with the business, including employees
		// (who should possess at least one role) but also by employee assistants
		
		else if ( assetType == Type.EHRMetadata ) {
			return belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
				medicalbusinessUri, 
				IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
				IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
			);
		}
		
		// EncounterPresets assets: can be read by anyone associated with the business, including employees
		// (who should possess at least one role) but also by employee assistants
		
		else if ( assetType == Type.EncounterPresets ) {
			// EncounterPresets differ from EHRFavorites and EHRMetadata in two ways:
			// EHRMetadataManager is accepted, while PatientInvoiceManager and PatientEHRConsumer
			// are not.
			return belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
					medicalbusinessUri, 
					IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.EHRMetadataManager,
					IPerson.Role.PatientEHRAuthor
			);
		}
		
		// PrescriptionsMetadata assets: can be read by prescribers and prescriber assistants of the business
		// as well as by employee assistants
		
		else if ( assetType == Type.PrescriptionsMetadata ) {
			return belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
				medicalbusinessUri, 
				IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
			);
		}
		
		// Reached when assetType is null or is any type not listed above.
		return false;
	}

	public boolean canReadPatient(PatientEntity patient, IPerson user) {
		// canReadPatient, canReadPatientAccount and canReadPatientAccounts all funnel into
		// hasPatientAccountReadAccess, so changing that role list changes all three.
		return hasPatientAccountReadAccess(
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(patient.account_uri),
			user
		);
	}

	public boolean canReadPatientAccount(PatientAccountEntity patientAccount, IPerson user) {
		return hasPatientAccountReadAccess(patientAccount.medicalbusiness_uri, user);
	}

	public boolean canReadPatientAccounts(Uri medicalbusinessUri, IPerson user) {
		return hasPatientAccountReadAccess(medicalbusinessUri, user);
	}
	
	public boolean canReadPatientAccountDocument(PatientAccountDocumentEntity document, IPerson user) {

		// Looked up once and reused for both role checks below.
		Uri medicalbusinessUri = db.patientAccountDAO().fetchMedicalBusinessUriForUri(document.patientaccount_uri);
		
		if ( UserHelper.hasAnyRole(user, medicalbusinessUri, IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant) ) {
			return true;
		}

		// Prescriptions, Invoices and Discharge Summaries can't be read by employees
		// with only the #DocumentAuthor# role
		
		if ( UserHelper.hasRole(user, medicalbusinessUri, IPerson.Role.PatientDocumentAuthor) ) {

			// Only a PatientDocumentAuthor without prescriber or assistant roles reaches this
			// point. Example: such a person opening a DischargeSummary gets false, while a
			// document whose standard type matches none of the three excluded types gets true.
			Uri documentTypeUri = db.documentTypeDAO().fetchStandardTypeUriForUri(document.documenttype_uri);
			if ( Utils.areObjectsEqual(documentTypeUri, StandardType.Prescription.toUri()) )
				return false;
			if ( Utils.areObjectsEqual(documentTypeUri, StandardType.Invoice.toUri()) )
				return false;
			if ( Utils.areObjectsEqual(documentTypeUri, StandardType.DischargeSummary.toUri()) )
				return false;

			return true;
		}
		
		return false;
	}

	/**
	 * Listing documents admits PatientDocumentAuthor without the per-type exclusions that
	 * canReadPatientAccountDocument applies to a single document.
	 */
	public boolean canReadPatientAccountDocuments(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
	}

	public boolean canReadPatientAccountDocuments(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
	}

	public boolean canReadPatientAppointment(PatientAppointmentEntity patientAppointment, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientAppointment.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	public boolean canReadPatientAppointments(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri, 
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	public boolean canReadPatientAppointments(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}

	public boolean canReadPatientEncounter(PatientEncounterEntity patientEncounter, IPerson user) { 
		
		// The roles accepted here can read encounters whether or not they are active.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager,
			IPerson.Role.PatientDocumentAuthor, IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
		if ( userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return true;
		}
		
		// Other users with patient account read access may only read active encounters
		
		if ( db.patientEncounterDAO().isActive(patientEncounter.uri) ) {
			return hasPatientAccountReadAccess(patientEncounter.medicalbusiness_uri, user);
		}
		
		return false;
	}
	
	public boolean canReadPatientEncounters(Uri medicalbusinessUri, IPerson user) {
		// Listing encounters applies no active-only rule. The three roles that
		// canReadPatientEncounter admits only for active encounters are not accepted here at all.
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager,
			IPerson.Role.PatientDocumentAuthor, IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadPatientEncounters(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager,
			IPerson.Role.PatientDocumentAuthor, IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadPatientEncounters(PatientEntity patient, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(patient.account_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager,
			IPerson.Role.PatientDocumentAuthor, IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadPatientEncounterDocuments(PatientEncounterEntity patientEncounter, IPerson user) {
		// Encounter documents are also readable by PatientEncounterManager and
		// PatientInvoiceManager, which canReadPatientAccountDocuments does not accept.
		return UserHelper.hasAnyRole( 
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager,
			IPerson.Role.PatientInvoiceManager, IPerson.Role.PatientDocumentAuthor, IPerson.Role.PatientEHRAuthor,
			IPerson.Role.PatientEHRConsumer
		);
	}

	/**
	 * Every overload accepts PatientInvoiceManager, matching canReadEHR. Per-entry category limits
	 * are applied separately in canReadEHREntriesOfEntryCategory.
	 */
	public boolean canReadPatientEHR(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
			IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadPatientEHR(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
			IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadPatientEHR(PatientEntity patient, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(patient.account_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
			IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer
		);
	}

	public boolean canReadPatientInvoice(InvoiceEntity invoice, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			invoice.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canReadPatientInvoices(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canReadPatientInvoices(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canReadPatientInvoices(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canReadPatientPhotos(PatientEntity patient, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(patient.account_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	public boolean canReadPatientPhotos(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	public boolean canReadPatientPhotos(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	public boolean canReadPrescription(PrescriptionEntity prescription, IPerson user) {
		// Reading a single prescription checks roles only. The list variants below also require
		// the business to support prescriptions.
		return UserHelper.hasAnyRole( 
			user,
			prescription.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		);
	}

	public boolean canReadPrescriptions(Uri medicalbusinessUri, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && medicalBusinessSupportsPrescriptions(medicalbusinessUri);
	}

	public boolean canReadPrescriptions(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && medicalBusinessSupportsPrescriptions(patientAccount.medicalbusiness_uri);
	}

	public boolean canReadPrescriptions(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && medicalBusinessSupportsPrescriptions(patientEncounter.medicalbusiness_uri);
	}

	public boolean canTerminatePatientEncounter(PatientEncounterEntity patientEncounter, IPerson user) {
		
		// The role trio is required first. Termination is then allowed only while the encounter
		// DAO reports the encounter as active.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user,
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
		if ( !userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return false;
		}
		
		return db.patientEncounterDAO().isActive(patientEncounter.uri);
	}

	public boolean canUpdateEHREntriesOfEntryCategory(Uri entryCategoryUri, Uri medicalbusinessUri, IPerson user) {
		
		// Same shape as canReadEHREntriesOfEntryCategory but without PatientEHRConsumer, so a
		// consumer can read entries but gets false here for every category.
		if ( UserHelper.hasAnyRole(
			user,
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEHRAuthor
		)) {
			return true;
		}
		
		boolean invoiceManagerAccess = UserHelper.hasRole(
			user,
			medicalbusinessUri,
			IPerson.Role.PatientInvoiceManager
		);
		if ( invoiceManagerAccess ) {
			// An invoice manager may write only AdministrativeEvent entries. Any other category
			// gives false.
			return Utils.areObjectsEqual(entryCategoryUri, Category.AdministrativeEvent.toUri());
		}
		
		return false;
	}

	public boolean canUpdateInvoice(InvoiceEntity invoice, IPerson user) {
		
		// The gate and the status and payment rules are identical to canDeleteInvoice. An
		// Unsubmitted invoice is always editable by these roles, and any other status needs an
		// active encounter with nothing paid yet.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user, 
			invoice.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
		if ( !userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return false;
		}
		
		if ( Utils.areObjectsEqual(invoice.status_uri, IInvoice.Status.Unsubmitted.toUri(), false) )
			return true;
		
		if ( (invoice.encounter_uri != null) ) {
			if ( db.patientEncounterDAO().isActive(invoice.encounter_uri) )
				return Utils.areObjectsEqual(invoice.remainingpaymentdue, invoice.totalpaymentdue);
		}
		
		return false;
	}

	public boolean canUpdateMedicalBusinessAsset(MedicalBusinessAssetEntity medicalBusinessAsset, IPerson user) {
		// Converts the stored assettype the same way as canReadMedicalBusinessAsset, then
		// delegates to the Uri-based overload.
		return canUpdateMedicalBusinessAsset(
			medicalBusinessAsset.medicalbusiness_uri, 
			Utils.safeEnumLookup(MedicalBusinessAsset.Type.class, medicalBusinessAsset.assettype),
			user
		);
	}
	
	public boolean canUpdateMedicalBusinessAsset(Uri medicalbusinessUri, Type assetType, IPerson user) {
		
		// Required before dereferencing user below, as in the read overload.
		if ( user == null )
			return false;
		
		boolean belongsToMedicalbusiness = user.hasAnyRole(
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		) && user.getMedicalBusiness().getURI().equals(medicalbusinessUri);
		
		boolean assistantToUserInMedicalBusiness = isAssistantToPractitionerInTargetBusiness(user, medicalbusinessUri);
		
		// MedicalBusinessConfiguration assets: can only be updated by those belonging to the medicalbusiness 
		// with the MedicalBusinessManager role
			
		if ( assetType == Type.MedicalBusinessConfiguration ) {
			// Configuration is the only asset type here that ignores the two precomputed flags. It
			// needs MedicalBusinessManager in the target business.
			return UserHelper.hasAnyRole(
					user,
					medicalbusinessUri,
					IPerson.Role.MedicalBusinessManager
				);
		}

		// EHRFavorites assets: can only by updated by employees (or employee assistants) who belong to the 
		// medicalbusiness and posess the prescriber role, as well as invoice managers and EHR authors
		
		else if ( assetType == Type.EHRFavorites ) {
			return (belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
				medicalbusinessUri, 
				IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager, 
				IPerson.Role.PatientEHRAuthor
			));
		}
		
		// EHRMetadata assets: can only by updated by employees (or employee assistants) who belong to the 
		// medicalbusiness and posess the prescriber role, as well as EHR Metadata Managers
		
		else if ( assetType == Type.EHRMetadata ) {
			return (belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
					medicalbusinessUri, 
					IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.EHRMetadataManager
			));
		}
		
		// EncounterPresets assets: can only by updated by employees (or employee assistants) who belong to 
		// the medicalbusiness and posess the prescriber role, as well as EHR Metadata Managers
		
		else if ( assetType == Type.EncounterPresets ) {
			return (belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
					medicalbusinessUri, 
					IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.EHRMetadataManager
			));
		}
		
		// PrescriptionsMetadata assets: can only by updated by employees (or employee assistants) who belong to 
		// the medicalbusiness and posess the prescriber role
		
		else if ( assetType == Type.PrescriptionsMetadata ) {
			return (belongsToMedicalbusiness || assistantToUserInMedicalBusiness || user.hasAnyRole(
				medicalbusinessUri, 
				IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
			));
		}
		
		// Reached when assetType is null or is any type not listed above.
		return false;
	}

	public boolean canUpdatePatientAccount(PatientAccountEntity patientAccount, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			patientAccount.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientAccountManager
		);
	}

	public boolean canUpdatePatientAccountDocument(PatientAccountDocumentEntity document, IPerson user) {
		return UserHelper.hasAnyRole(
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(document.patientaccount_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
	}

	public boolean canUpdatePatientAppointment(PatientAppointmentEntity patientAppointment, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientAppointment.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
	}
	
	public boolean canUpdatePatientEncounter(PatientEncounterEntity patientEncounter, IPerson user) {

		// Same role trio as creating encounters. A passing role check still gives false unless the
		// encounter is active.
		boolean userBelongsAsPrescriberOrAssistantToMedicalBusiness = UserHelper.hasAnyRole(
			user, 
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientEncounterManager
		);
		if ( !userBelongsAsPrescriberOrAssistantToMedicalBusiness ) {
			return false;
		}
		
		return db.patientEncounterDAO().isActive(patientEncounter.uri);
	}
	
	public boolean canUpdatePatientEncounterDocuments(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientDocumentAuthor
		);
	}

	public boolean canUpdatePatientEncounterEHREntries(PatientEncounterEntity patientEncounter, IPerson user) {
		// This check does not look at an entry's category. canUpdateEHREntriesOfEntryCategory is
		// where invoice managers are limited to AdministrativeEvent entries.
		return UserHelper.hasAnyRole(
			user, 
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager, 
			IPerson.Role.PatientEHRAuthor
		);
	}
	
	public boolean canUpdatePatientEncounterInvoices(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager
		);
	}

	public boolean canUpdatePatientEncounterPhotos(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	public boolean canUpdatePatientEncounterPrescriptions(PatientEncounterEntity patientEncounter, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientEncounter.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		);
	}
	
	public boolean canUpdatePatientEHR(PatientEntity patient, IPerson user) {
		return UserHelper.hasAnyRole( 
			user,
			db.patientAccountDAO().fetchMedicalBusinessUriForUri(patient.account_uri),
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientInvoiceManager,
			IPerson.Role.PatientEHRAuthor
		);
	}
	
	public boolean canUpdatePatientPhoto(PatientPhotoEntity patientPhoto, IPerson user) {
		return UserHelper.hasAnyRole(
			user, 
			patientPhoto.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientPhotoManager
		);
	}

	// NOTE: only prescribers are allowed to update prescription documents, and only for prescriptions whose 
	// status is New
	
	public boolean canUpdatePrescription(PrescriptionEntity prescription, IPerson user) {
		// Unlike canUpdatePrescriptionDocument, this accepts PrescriberAssistant and does not look
		// at the prescription's status.
		return UserHelper.hasAnyRole(
			user, 
			prescription.medicalbusiness_uri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant
		);
	}
	
	public boolean canUpdatePrescriptionDocument(PrescriptionEntity prescription, IPerson user) {
		
		// hasRole with Prescriber alone, so a PrescriberAssistant gets false here. For a
		// prescriber, the status must then equal New; for example, any other status gives false.
		boolean hasUserRoleCapability = UserHelper.hasRole(
			user,
			prescription.medicalbusiness_uri,
			IPerson.Role.Prescriber
		);
		if ( !hasUserRoleCapability ) {
			return false;
		}
		
		return Utils.areObjectsEqual(prescription.status_uri, IPrescription.Status.New.toUri());
	}

	// ===============================================================================================================
	// SUBROUTINES
	// ===============================================================================================================

	private boolean hasPatientAccountReadAccess(Uri medicalbusinessUri, IPerson user) {
		
		// The widest role set in the class, covering every patient-facing role. It serves the
		// patient and account read checks and the active-encounter fallback in
		// canReadPatientEncounter.
		return UserHelper.hasAnyRole(
			user, 
			medicalbusinessUri,
			IPerson.Role.Prescriber, IPerson.Role.PrescriberAssistant, IPerson.Role.PatientAccountManager,
			IPerson.Role.PatientDocumentAuthor, IPerson.Role.PatientEHRAuthor, IPerson.Role.PatientEHRConsumer,
			IPerson.Role.PatientEncounterManager, IPerson.Role.PatientInvoiceManager, IPerson.Role.PatientPhotoManager
		);
	}
	
	private boolean isAssistantToPractitionerInTargetBusiness(IPerson assistant, Uri medicalbusinessUri) {
		// The first condition is any role in IPerson.Role.ASSISTANTROLES, tested without a
		// business. The second is that the employee DAO reports a prescriber-role employee in the
		// target business, and that query receives only the business Uri. Example: with one
		// prescriber employee in the business, any assistant-role holder gets true; with none,
		// false.
		if ( assistant.hasAnyRole(IPerson.Role.ASSISTANTROLES) ) {
			return db.employeeDAO().existsWhereBelongsToBusinessAndHasPrescriberRole(medicalbusinessUri);
		}
		else {
			return false;
		}
	}
	
	private boolean medicalBusinessSupportsPrescriptions(Uri medicalbusinessUri) {
		
		// A business Uri with no matching row fetches null and counts as not supporting
		// prescriptions.
		MedicalBusinessEntity medicalBusiness = db.medicalBusinessDAO().fetchForUri(medicalbusinessUri);
		if ( medicalBusiness == null )
			return false;
		
		// The stored flag is passed to Utils.defaultValue with false as the fallback value.
		return Utils.defaultValue(medicalBusiness.supportsprescriptions, false);
	}
}
