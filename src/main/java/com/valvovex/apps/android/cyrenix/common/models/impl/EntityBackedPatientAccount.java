/*
 * Wraps a REST client Entity as a patient account, exposing its properties and linked records as
 * model objects. Linked objects are wrapped lazily and kept in transient fields. Most of these
 * caches are set only when something is found, so a missing link is looked up again on each call.
 * getPatient substitutes an empty IPatient.Default when no patient entity exists, and hasPatient
 * tells the two apart. Capability checks need the entity to be a Resource, then ask a linked
 * Resource whether it allows GET or POST.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.MonetaryAmount;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedPatientAccount extends EntityBackedModel implements
		IPatientAccount {
	
	/**
	 * Lazily filled caches. No constructor sets them, so each begins null and is filled by its
	 * getter on first use.
	 */
	private transient IPatient patient;
	private transient String currency;
	private transient EntityBackedMedicalBusiness medicalBusiness;
	private transient EntityBackedPatientEncounter activeEncounter;
	private transient EntityBackedImage largeThumbnail;
	private transient EntityBackedImage mediumThumbnail;
	private transient EntityBackedImage smallThumbnail;
	private transient List<EntityBackedPatientEncounter> encounters;
	private transient List<EntityBackedScheduledPatientEncounter> appointments;
	private transient List<EntityBackedReferral> referrals;
	
	public EntityBackedPatientAccount(Entity entity) {
		super(entity);
	}

	protected EntityBackedPatientAccount(Parcel in) {
		super(in);
	}
	
	/**
	 * Same contract as the patient factory: null or empty input gives the immutable empty list,
	 * otherwise one wrapper per entity in input order.
	 */
	public static List<EntityBackedPatientAccount> accountsForEntities(List<? extends Entity> entities) {
		if (entities == null || entities.isEmpty())
			return Collections.emptyList();
		List<EntityBackedPatientAccount> patientAccounts = new ArrayList<EntityBackedPatientAccount>(entities.size());
		for (Entity entity : entities) {
			patientAccounts.add(new EntityBackedPatientAccount(entity));
		}
		return patientAccounts;
	}

	@Override
	public String getRecordNumber() {
		return PatientAccountHelper.getPatientRecordNumber(entity);
	}

	@Override
	public String getIPDRecordNumber() {
		return entity.getDataForProperty("cyrenix", "ipdRecordNumber");
	}

	@Override
	public Date getDateCreated() {
		// Uses the two-argument Utils.getDateProperty form, whereas the document model passes an
		// explicit null namespace.
		return Utils.getDateProperty(entity, "dateCreated");
	}

	@Override
	public Boolean getIsNewAccount() {
		// Returns null when the property is absent, so callers can tell unknown from false.
		// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1" become
		// false.
		String isNewAccount = entity.getDataForProperty("cyrenix", "isNewAccount");
		return isNewAccount != null ? Boolean.valueOf(isNewAccount) : null;
	}

	@Override
	public IPatient getPatient() {
		// After the first call the cache is always non-null, since either a wrapper or the empty
		// default is stored.
		if (patient == null) {
			Entity patientEntity = PatientAccountHelper.getPatient(entity);
			// An empty default stands in for a missing patient; see hasPatient()
			if (patientEntity == null)
				patient = new IPatient.Default();
			else
				patient = new EntityBackedPatient(patientEntity);
		}
		return patient;
	}

	@Override
	public Uri getPatientURI() {
		return Utils.uriFromURI(PatientAccountHelper.getPatientURI(entity));
	}

	@Override
	public EntityBackedImage getLargeThumbnail() {
		// With no images at all the method returns before caching. If images exist but none has
		// the large-thumbnail type, the cache also stays null, so both cases repeat the search on
		// later calls. Only the first matching image is used.
		if (largeThumbnail == null) {
			List<Entity> images = entity.getObjectsForProperty("image");
			if (Utils.isEmptyList(images))
				return null;
			Entity largeImage = null;
			for (Entity image : images) {
				if ("http://cyrenix.com/vocab#LargeThumbnail".equals(image.getDataForProperty("additionalType"))) {
					largeImage = image;
					break;
				}
			}
			if (largeImage != null)
				largeThumbnail = new EntityBackedImage(largeImage);
		}
		return largeThumbnail;
	}
	
	@Override
	public EntityBackedImage getMediumThumbnail() {
		// Same search as getLargeThumbnail, with the medium-thumbnail type.
		if (mediumThumbnail == null) {
			List<Entity> images = entity.getObjectsForProperty("image");
			if (Utils.isEmptyList(images))
				return null;
			Entity mediumImage = null;
			for (Entity image : images) {
				if ("http://cyrenix.com/vocab#MediumThumbnail".equals(image.getDataForProperty("additionalType"))) {
					mediumImage = image;
					break;
				}
			}
			if (mediumImage != null)
				mediumThumbnail = new EntityBackedImage(mediumImage);
		}
		return mediumThumbnail;
	}
	
	@Override
	public EntityBackedImage getSmallThumbnail() {
		// Same search again, for the small-thumbnail type.
		if (smallThumbnail == null) {
			List<Entity> images = entity.getObjectsForProperty("image");
			if (Utils.isEmptyList(images))
				return null;
			Entity smallImage = null;
			for (Entity image : images) {
				if ("http://cyrenix.com/vocab#SmallThumbnail".equals(image.getDataForProperty("additionalType"))) {
					smallImage = image;
					break;
				}
			}
			if (smallImage != null)
				smallThumbnail = new EntityBackedImage(smallImage);
		}
		return smallThumbnail;
	}

	@Override
	public EntityBackedMedicalBusiness getMedicalBusiness() {
		// Cached only when PatientAccountHelper finds a business entity; otherwise null is
		// returned and the helper is asked again next time.
		if (medicalBusiness == null) {
			Entity medicalBusinessEntity = PatientAccountHelper.getMedicalBusiness(entity);
			if (medicalBusinessEntity != null)
				medicalBusiness = new EntityBackedMedicalBusiness(medicalBusinessEntity);
		}
		return medicalBusiness;
	}

	@Override
	public Uri getMedicalBusinessUri() {
		return Utils.uriFromURI(PatientAccountHelper.getMedicalBusinessURI(entity));
	}

	@Override
	public EntityBackedPatientEncounter getActiveEncounter() {
		// Same lazy pattern for the activeEncounter link; a missing link is not cached.
		if (activeEncounter == null) {
			Entity active = entity.getObjectForProperty("cyrenix", "activeEncounter");
			if (active != null)
				activeEncounter = new EntityBackedPatientEncounter(active);
		}
		return activeEncounter;
	}

	@Override
	public MonetaryAmount getInvoiceBalance() {
		// Builds the amount from the linked invoiceBalance object's value string and the currency
		// from getCurrency, so a value of 12.50 with currency EUR gives a MonetaryAmount of 12.50
		// EUR. new BigDecimal throws NumberFormatException if the value is not a decimal string. A
		// missing link or value gives null.
		Entity invoiceBalance = entity.getObjectForProperty("cyrenix", "invoiceBalance");
		if (invoiceBalance != null) {
			String value = invoiceBalance.getDataForProperty("value");
			if (value != null)
				return new MonetaryAmount(new BigDecimal(value), getCurrency());
		}
		return null;
	}

	@Override
	public Integer getUnreadMessageCount() {
		String count = entity.getDataForProperty("cyrenix", "unreadMessageCount");
		// An absent count gives null. Integer.valueOf throws NumberFormatException for non-integer
		// text, so "3" gives 3 but "3.0" throws.
		return count == null ? null : Integer.valueOf(count);
	}

	@Override
	public List<EntityBackedPatientEncounter> getEncounters() {
		// A missing or empty encounter list leaves the cache null and returns null. The patient's
		// account list differs: it becomes an empty list.
		if (encounters == null) {
			List<Entity> encounterEntities = entity.getObjectsForProperty("cyrenix", "encounter");
			if (!Utils.isEmptyList(encounterEntities)) 
				encounters = EntityBackedPatientEncounter.encountersForEntities(encounterEntities);
		}
		return encounters;
	}

	@Override
	public List<EntityBackedScheduledPatientEncounter> getAppointments() {
		// Appointments use the same null-on-empty rule as encounters.
		if (appointments == null) {
			List<Entity> scheduledEncounterEntities = entity.getObjectsForProperty("cyrenix", "appointment");
			if (!Utils.isEmptyList(scheduledEncounterEntities)) 
				appointments = EntityBackedScheduledPatientEncounter.scheduledEncountersForEntities(scheduledEncounterEntities);
		}
		return appointments;
	}

	@Override
	public List<EntityBackedReferral> getReferrals() {
		// Referrals follow the same rule.
		if (referrals == null) {
			List<Entity> referralEntities = entity.getObjectsForProperty("cyrenix", "referral");
			if (!Utils.isEmptyList(referralEntities))
				referrals = EntityBackedReferral.referralsForEntities(referralEntities);
		}
		return referrals;
	}
	
	@Override
	public boolean hasPatient() {
		// Relies on getPatient storing an IPatient.Default only when no patient entity was found.
		// Calling it also fills the patient cache.
		return !(getPatient() instanceof IPatient.Default);
	}

	@Override
	public boolean isCanCreateEncounters() {
		// Create and read checks come in pairs over the same link, differing only in canPost
		// versus canGet. A non-Resource entity answers false to all of them.
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource encounter = (Resource) subject.getObjectForProperty("cyrenix", "encounter");
		return (encounter != null && encounter.canPost());
	}

	@Override
	public boolean isCanCreateAppointments() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource appointment = (Resource) subject.getObjectForProperty("cyrenix", "appointment");
		return (appointment != null && appointment.canPost());
	}

	@Override
	public boolean isCanCreatePrescriptions() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		// Prescriptions are found through getSubjectForProperty on prescribedFor rather than
		// getObjectForProperty. No cast is needed because the result is already declared a
		// Resource.
		Resource prescription = subject.getSubjectForProperty("cyrenix", "prescribedFor");
		return (prescription != null && prescription.canPost());
	}

	@Override
	public boolean isCanCreateInvoices() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource invoice = (Resource) subject.getObjectForProperty("cyrenix", "invoice");
		return (invoice != null && invoice.canPost());
	}

	@Override
	public boolean isCanCreateDocuments() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource document = (Resource) subject.getObjectForProperty("cyrenix", "document");
		return (document != null && document.canPost());
	}

	@Override
	public boolean isCanCreateMessages() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource message = (Resource) subject.getObjectForProperty("cyrenix", "message");
		return (message != null && message.canPost());
	}

	@Override
	public boolean isCanCreateNDHMPatientRecordsConsents() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource consent = (Resource) subject.getObjectForProperty("cyrenix", "ndhmPatientRecordsConsent");
		return (consent != null && consent.canPost());
	}

	@Override
	public boolean isCanReadEncounters() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource encounter = (Resource) subject.getObjectForProperty("cyrenix", "encounter");
		return (encounter != null && encounter.canGet());
	}

	@Override
	public boolean isCanReadAppointments() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource appointment = (Resource) subject.getObjectForProperty("cyrenix", "appointment");
		return (appointment != null && appointment.canGet());	}

	@Override
	public boolean isCanReadPrescriptions() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource prescription = subject.getSubjectForProperty("cyrenix", "prescribedFor");
		return (prescription != null && prescription.canGet());
	}

	@Override
	public boolean isCanReadInvoices() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource invoice = (Resource) subject.getObjectForProperty("cyrenix", "invoice");
		return (invoice != null && invoice.canGet());
	}

	@Override
	public boolean isCanReadDocuments() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource document = (Resource) subject.getObjectForProperty("cyrenix", "document");
		return (document != null && document.canGet());
	}

	@Override
	public boolean isCanReadMessages() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource message = (Resource) subject.getObjectForProperty("cyrenix", "message");
		return (message != null && message.canGet());
	}

	@Override
	public boolean isCanReadNDHMPatientRecordsConsents() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource consent = (Resource) subject.getObjectForProperty("cyrenix", "ndhmPatientRecordsConsent");
		return (consent != null && consent.canGet());
	}

	/**
	 * Reads the currency from the same invoiceBalance link used by getInvoiceBalance and caches it
	 * once found. With no link or no currency, the lookup repeats on each call.
	 */
	private String getCurrency() {
		if (currency == null) {
			Entity balance = entity.getObjectForProperty("cyrenix", "invoiceBalance");
			if (balance != null)
				currency = balance.getDataForProperty("currency");
		}
		return currency;
	}
	
	/**
	 * Parcelable creator for the account type, rebuilding through the protected Parcel
	 * constructor. The caches start empty in the rebuilt object.
	 */
	public static final Parcelable.Creator<EntityBackedPatientAccount> CREATOR = new Parcelable.Creator<EntityBackedPatientAccount>() {
		public EntityBackedPatientAccount createFromParcel(Parcel in) {
			return new EntityBackedPatientAccount(in);
		}

		public EntityBackedPatientAccount[] newArray(int size) {
			return new EntityBackedPatientAccount[size];
		}
	};

	@Override
	protected IPatientAccount.Default asDefault() {
		return IPatientAccount.Default.CopyHelpers.copyOf(this);
	}

}
