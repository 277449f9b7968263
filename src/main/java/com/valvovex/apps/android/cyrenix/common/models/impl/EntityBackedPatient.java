/*
 * Wraps a REST client Entity as a patient model, adding patient data on top of the inherited
 * EntityBackedPerson. Linked lists such as accounts, caregivers and emergency contacts are built
 * once on first access and held in transient fields. Height, weight and blood group are read from
 * the entity on every call. Capability checks return false unless the entity is a Resource, then
 * ask a linked Resource whether it allows GET or POST. A Parcelable CREATOR rebuilds instances
 * through the protected Parcel constructor.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.models.BloodGroup;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntityBackedPatient extends EntityBackedPerson implements IPatient {
	
	
	/**
	 * Caches for the linked lists. No constructor sets them, so each starts null in every new
	 * instance, including one rebuilt from a Parcel, and its getter fills it on first access.
	 */
	private transient List<EntityBackedPatientAccount> patientAccounts;
	private transient List<EntityBackedPerson> caregivers;
	private transient List<EntityBackedPerson> emergencyContacts;

	public EntityBackedPatient(Entity entity) {
		super(entity);
	}

	protected EntityBackedPatient(Parcel in) {
		super(in);
	}
	
	/**
	 * Wraps each entity in order, so three entities give three patients at matching positions.
	 * Null or empty input returns the shared immutable Collections.emptyList(), which callers
	 * cannot add to.
	 */
	public static List<EntityBackedPatient> patientsForEntities(List<? extends Entity> entities) {
		if (entities == null || entities.isEmpty())
			return Collections.emptyList();
		List<EntityBackedPatient> patients = new ArrayList<EntityBackedPatient>(entities.size());
		for (Entity entity : entities) {
			patients.add(new EntityBackedPatient(entity));
		}
		return patients;
	}

	@Override
	public List<EntityBackedPatientAccount> getPatientAccounts() {
		// accountsForEntities never returns null, so the cache is set on the first call even when
		// there are no accounts, and the lookup runs only once.
		if (patientAccounts == null)
			patientAccounts = EntityBackedPatientAccount.accountsForEntities(entity.getObjectsForProperty("cyrenix", "patientAccount"));
		return patientAccounts;
	}

	@Override
	public List<EntityBackedEHRCompositionEntry> getEHREntries() {
		return null;
	}
	
	@Override
	public BigDecimal getHeight() {
		// Height, weight and their unit codes are not cached; each call reads the entity again
		// through UserHelper.
		return UserHelper.getHeight(entity);
	}
	
	@Override
	public UnitCode getHeightUnitCode() {
		return UserHelper.getHeightUnitCode(entity);
	}
	
	@Override
	public BigDecimal getWeight() {
		return UserHelper.getWeight(entity);
	}
	
	@Override
	public UnitCode getWeightUnitCode() {
		return UserHelper.getWeightUnitCode(entity);
	}

	@Override
	public BloodGroup getBloodGroup() {
		// The blood group is a linked object whose @id URI is mapped to a BloodGroup value. With
		// no link the result is null, and nothing is cached.
		Entity bloodGroup = entity.getObjectForProperty("cyrenix", "bloodGroup");
		if (bloodGroup != null)
			return BloodGroup.fromUri(bloodGroup.getDataForProperty("@id"));
		return null;
	}

	@Override
	public String getPreferredLanguage() {
		return entity.getDataForProperty("cyrenix", "preferredLanguage");
	}

	@Override
	public List<EntityBackedPerson> getCaregivers() {
		// Built from the caregiver links and reused; the lookup repeats only while the stored
		// result is null.
		if (caregivers == null) 
			caregivers = EntityBackedPerson.personsForEntities(entity.getObjectsForProperty("cyrenix", "caregiver"));
		return caregivers;
	}

	@Override
	public List<? extends IPerson> getEmergencyContacts() {
		if (emergencyContacts == null)
			emergencyContacts = EntityBackedPerson.personsForEntities(entity.getObjectsForProperty("cyrenix", "emergencyContact"));
		return emergencyContacts;
	}


	@Override
	public boolean isCanCreatePhotos() {
		// Only a Resource carries the GET and POST checks, so a plain Entity answers false to
		// every capability question here.
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		// The image link is looked up without the cyrenix namespace, unlike the other links.
		Resource image = (Resource) subject.getObjectForProperty("image");
		return (image != null && image.canPost());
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
	public boolean isCanReadEHRCompositionTypes() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource ehrCompositionType = (Resource) subject.getObjectForProperty("cyrenix", "ehrCompositionType");
		return (ehrCompositionType != null && ehrCompositionType.canGet());
	}

	@Override
	public boolean isCanReadEHRCompositions() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource ehrComposition = (Resource) subject.getObjectForProperty("cyrenix", "ehrComposition");
		return (ehrComposition != null && ehrComposition.canGet());
	}

	@Override
	public boolean isCanReadEHRCompositionEntries() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource ehrEntry = (Resource) subject.getObjectForProperty("cyrenix", "ehrEntry");
		return (ehrEntry != null && ehrEntry.canGet());
	}

	@Override
	public boolean isCanReadPhotos() {
		if (!(entity instanceof Resource))
			return false;
		Resource subject = (Resource) entity;
		
		Resource image = (Resource) subject.getObjectForProperty("image");
		return (image != null && image.canGet());
	}
	
	/**
	 * Android requires a public static CREATOR on each Parcelable class. This one rebuilds through
	 * the protected Parcel constructor, so unparcelling yields an EntityBackedPatient rather than
	 * its superclass.
	 */
	public static final Parcelable.Creator<EntityBackedPatient> CREATOR = new Parcelable.Creator<EntityBackedPatient>() {
		public EntityBackedPatient createFromParcel(Parcel in) {
			return new EntityBackedPatient(in);
		}

		public EntityBackedPatient[] newArray(int size) {
			return new EntityBackedPatient[size];
		}
	};
	
	@Override
	protected IPatient.Default asDefault() {
		return IPatient.Default.CopyHelpers.copyOf(this);
	}

}
