/*
 * Presents an encounter REST Entity through IPatientEncounter. Simple values such as dates, notes,
 * department, type and locations are read from the entity on every call. Related objects and lists
 * are built once on first access and cached in transient fields. The consolidated parameters and
 * notes are derived from getEHREntries, so they share its cache. The three reason getters share
 * one cached resolution. The isCanCreate and isCanRead methods answer by checking whether the
 * linked sub-resource allows POST or GET.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.common.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.javatuples.Triplet;

public class EntityBackedPatientEncounter
		extends EntityBackedModel
		implements IPatientEncounter
{
	
	/**
	 * Lazy caches, each null until its getter first finds the property. Once set, a value is
	 * returned without rereading the entity.
	 */
	protected transient EntityBackedMedicalBusiness medicalBusiness;
	protected transient EntityBackedPrescriber principalParticipant;
	protected transient EntityBackedPatientEncounter previousEncounter;
	protected transient EntityBackedScheduledPatientEncounter fromAppointment;
	protected transient EntityBackedPerson referredBy;
	protected transient EntityBackedPerson broughtBy;
	protected transient EntityBackedReferral initiatedForReferral;
	protected transient List<EntityBackedPatientAccountDocument> documents;
	protected transient List<EntityBackedEHRCompositionEntry> ehrEntries;
	protected transient List<EntityBackedPatientPhoto> patientPhotos;
	protected transient List<EntityBackedPrescription> prescriptions;
	protected transient List<EntityBackedInvoice> invoices;
	protected transient EntityBackedPostalAddress medicalBusinessAddress;
	protected transient EntityBackedPatientAccount patientAccount;
	protected transient MeasurableParameters consolidatedMeasurableParameters;
	protected transient Notes consolidatedNotes;
	protected transient List<EntityBackedReferral> referrals;
	protected transient List<EntityBackedPatientEncounterLocationTransfer> transfers;
	
	/**
	 * Holds the shared result of resolving "encounterReason": value0 is the enum, value1 the URI
	 * and value2 the custom text. Whichever of getReason, getReasonOther or getReasonUri runs
	 * first fills it.
	 */
	protected transient Triplet<IPatientEncounter.Reason, Uri, String> reasonOrCustom;
	
	public EntityBackedPatientEncounter(@NonNull Entity entity)
	{
		super(entity);
	}
	
	protected EntityBackedPatientEncounter(
			@NonNull Parcel in)
	{
		super(in);
	}
	
	@NonNull
	public static List<EntityBackedPatientEncounter> encountersForEntities(@Nullable List<? extends Entity> entities)
	{
		// Null and empty input both return the shared immutable empty list, so the result must not
		// be modified.
		if (entities == null || entities.isEmpty())
		{
			return Collections.emptyList();
		}
		
		List<EntityBackedPatientEncounter> results = new ArrayList<>(entities.size());
		for (Entity entity : entities)
		{
			results.add(new EntityBackedPatientEncounter(entity));
		}
		
		return results;
	}
	
	@NonNull
	@Override
	public MeasurableParameters getConsolidatedMeasurableParameters()
	{
		// Built once by merging each EHR entry's parameters with addAll, in entry order. With no
		// entries it stays an empty, non-null object. That empty result is cached too and is not
		// rebuilt later.
		if (consolidatedMeasurableParameters == null)
		{
			consolidatedMeasurableParameters = new MeasurableParameters();
			List<EntityBackedEHRCompositionEntry> ehrEntries = getEHREntries();
			if (ehrEntries != null)
			{
				for (EntityBackedEHRCompositionEntry e : ehrEntries)
				{
					consolidatedMeasurableParameters.addAll(e.getMeasurableParameters());
				}
			}
		}
		
		return consolidatedMeasurableParameters;
	}
	
	@NonNull
	@Override
	public Notes getConsolidatedNotes()
	{
		// Same scheme as the measurable parameters: each entry's notes are appended in entry order
		// into one cached Notes, which is empty but never null.
		if (consolidatedNotes == null)
		{
			consolidatedNotes = new Notes();
			List<EntityBackedEHRCompositionEntry> entries = getEHREntries();
			if (entries != null)
			{
				for (IEHRCompositionEntry entry : entries)
				{
					consolidatedNotes.addAll(entry.getNotes());
				}
			}
		}
		
		return consolidatedNotes;
	}
	
	@Nullable
	@Override
	public EntityBackedMedicalBusiness getMedicalBusiness()
	{
		if (medicalBusiness == null)
		{
			// The business entity comes from PatientAccountHelper. The URI, name and address
			// getters instead read "cyrenix"/"medicalBusiness" directly.
			Entity bus = PatientAccountHelper.getMedicalBusiness(entity);
			// If the helper finds no business, the cache stays null and the helper is asked again
			// on the next call.
			if (bus != null)
			{
				medicalBusiness = new EntityBackedMedicalBusiness(bus);
			}
		}
		
		return medicalBusiness;
	}
	
	@Nullable
	@Override
	public EntityBackedPrescriber getPrincipalParticipant()
	{
		if (principalParticipant == null)
		{
			// The principal participant is wrapped as a prescriber, not as a plain person.
			Entity part = entity.getObjectForProperty("cyrenix", "principalParticipant");
			
			if (part != null)
			{
				principalParticipant = new EntityBackedPrescriber(part);
			}
		}
		
		return principalParticipant;
	}
	
	@Nullable
	@Override
	public Uri getMedicalBusinessUri()
	{
		Entity b = entity.getObjectForProperty("cyrenix", "medicalBusiness");
		// Only a Resource carries a URI. A plain or missing entity gives null, and the URI is
		// converted with Utils.uriFromURI.
		if (!(b instanceof Resource))
		{
			return null;
		}
		
		return Utils.uriFromURI(((Resource) b).getURI());
	}
	
	@Nullable
	@Override
	public String getMedicalBusinessName()
	{
		Entity business = entity.getObjectForProperty("cyrenix", "medicalBusiness");
		
		// The name is not cached; the entity is reread and passed to UserHelper.getName on every
		// call.
		return UserHelper.getName(business);
	}
	
	@Nullable
	@Override
	public EntityBackedPostalAddress getMedicalBusinessAddress()
	{
		// The address is cached only when both the business entity and its address exist;
		// otherwise each call repeats the lookup.
		if (medicalBusinessAddress == null)
		{
			Entity business = entity.getObjectForProperty("cyrenix", "medicalBusiness");
			
			if (business != null)
			{
				Entity address = UserHelper.getAddress(business);
				if (address != null)
				{
					medicalBusinessAddress = new EntityBackedPostalAddress(address);
				}
			}
		}
		
		return medicalBusinessAddress;
	}
	
	@Nullable
	@Override
	public EntityBackedPatientAccount getPatientAccount()
	{
		if (patientAccount == null)
		{
			Entity account = entity.getObjectForProperty("cyrenix", "patientAccount");
			if (account != null)
			{
				patientAccount = new EntityBackedPatientAccount(account);
			}
		}
		
		return patientAccount;
	}
	
	@Nullable
	@Override
	public Uri getPatientAccountUri()
	{
		// Mirrors getMedicalBusinessUri: a URI is returned only when the linked account is a
		// Resource.
		Entity account = entity.getObjectForProperty("cyrenix", "patientAccount");
		if (account instanceof Resource)
		{
			return Utils.uriFromURI(((Resource) account).getURI());
		}
		
		return null;
	}
	
	@Nullable
	@Override
	public IPatientEncounter.Type getType()
	{
		// The type may be stored as an object whose "@id" holds the URI, or as a plain data value.
		// The object form is tried first. An object without "@id" falls through to the plain-value
		// read.
		Entity type = entity.getObjectForProperty("cyrenix", "encounterType");
		if (type != null)
		{
			String id = type.getDataForProperty("@id");
			if (id != null)
			{
				return IPatientEncounter.Type.fromUri(id);
			}
		}
		
		return IPatientEncounter.Type.fromUri(entity.getDataForProperty("cyrenix", "encounterType"));
	}
	
	@Nullable
	@Override
	public EntityBackedPatientEncounter getPreviousEncounter()
	{
		if (previousEncounter == null)
		{
			Entity prev = entity.getObjectForProperty("cyrenix", "previousEncounter");
			if (prev != null)
			{
				previousEncounter = new EntityBackedPatientEncounter(prev);
			}
		}
		
		return previousEncounter;
	}
	
	@Nullable
	@Override
	public EntityBackedScheduledPatientEncounter getFromAppointment()
	{
		if (fromAppointment == null)
		{
			Entity a = entity.getObjectForProperty("cyrenix", "fromAppointment");
			if (a != null)
			{
				fromAppointment = new EntityBackedScheduledPatientEncounter(a);
			}
		}
		
		return fromAppointment;
	}
	
	@Nullable
	@Override
	public Date getStartTime()
	{
		return Utils.getDateProperty(entity, "startDate");
	}
	
	@Nullable
	@Override
	public Date getEndTime()
	{
		return Utils.getDateProperty(entity, "endDate");
	}
	
	@Nullable
	@Override
	public String getDepartment()
	{
		return entity.getDataForProperty("cyrenix", "department");
	}
	
	@Nullable
	@Override
	public IPatientEncounter.Reason getReason()
	{
		// Resolution runs once through the Reason resolver, with Other as the fallback enum, and
		// the triplet serves all three reason getters.
		if (reasonOrCustom == null)
		{
			reasonOrCustom = resolveEnumAndOtherValue(
					entity,
					"cyrenix", "encounterReason",
					IPatientEncounter.Reason.FUNCTION_RESOLVER, IPatientEncounter.Reason.Other);
		}
		
		return reasonOrCustom.getValue0();
	}
	
	@Nullable
	@Override
	public String getReasonOther()
	{
		if (reasonOrCustom == null)
		{
			reasonOrCustom = resolveEnumAndOtherValue(
					entity,
					"cyrenix", "encounterReason",
					IPatientEncounter.Reason.FUNCTION_RESOLVER, IPatientEncounter.Reason.Other);
		}
		
		// value2 holds the free-text reason from the same cached triplet.
		return reasonOrCustom.getValue2();
	}
	
	@Nullable
	@Override
	public Uri getReasonUri()
	{
		if (reasonOrCustom == null)
		{
			reasonOrCustom = resolveEnumAndOtherValue(
					entity,
					"cyrenix", "encounterReason",
					IPatientEncounter.Reason.FUNCTION_RESOLVER, IPatientEncounter.Reason.Other);
		}
		
		// value1 holds the reason's URI from the same cached triplet.
		return reasonOrCustom.getValue1();
	}
	
	@Nullable
	@Override
	public String getStartNotes()
	{
		return entity.getDataForProperty("cyrenix", "startNotes");
	}
	
	@Nullable
	@Override
	public String getEndNotes()
	{
		return entity.getDataForProperty("cyrenix", "endNotes");
	}
	
	@Nullable
	@Override
	public EncounterLocation getLocation1()
	{
		// The "location" list is positional: index 0 backs location1, 1 backs location2 and 2
		// backs location3. Each getter rereads the whole list. The enum comes from an entry's
		// "@id" and the detail text from "disambiguatingDescription".
		List<? extends Entity> locs = entity.getObjectsForProperty("location");
		if (locs == null || locs.isEmpty())
		{
			return null;
		}
		
		Entity loc = locs.get(0);
		return EncounterLocation.fromUri(loc.getDataForProperty("@id"));
	}
	
	@Nullable
	@Override
	public String getLocation1Detail()
	{
		List<? extends Entity> locs = entity.getObjectsForProperty("location");
		if (locs == null || locs.isEmpty())
		{
			return null;
		}
		
		Entity loc = locs.get(0);
		return loc.getDataForProperty("disambiguatingDescription");
	}
	
	@Nullable
	@Override
	public EncounterLocation getLocation2()
	{
		List<? extends Entity> locs = entity.getObjectsForProperty("location");
		// At least two entries are needed; for example, a list of one location gives null here.
		if (locs == null || locs.size() < 2)
		{
			return null;
		}
		
		Entity loc = locs.get(1);
		return EncounterLocation.fromUri(loc.getDataForProperty("@id"));
	}
	
	@Nullable
	@Override
	public String getLocation2Detail()
	{
		List<? extends Entity> locs = entity.getObjectsForProperty("location");
		if (locs == null || locs.size() < 2)
		{
			return null;
		}
		
		Entity loc = locs.get(1);
		return loc.getDataForProperty("disambiguatingDescription");
	}
	
	@Nullable
	@Override
	public EncounterLocation getLocation3()
	{
		List<? extends Entity> locs = entity.getObjectsForProperty("location");
		// At least three entries are needed; for example, a list of two locations gives null for
		// location3 and its detail.
		if (locs == null || locs.size() < 3)
		{
			return null;
		}
		
		Entity loc = locs.get(2);
		return EncounterLocation.fromUri(loc.getDataForProperty("@id"));
	}
	
	@Nullable
	@Override
	public String getLocation3Detail()
	{
		List<? extends Entity> locs = entity.getObjectsForProperty("location");
		if (locs == null || locs.size() < 3)
		{
			return null;
		}
		
		Entity loc = locs.get(2);
		return loc.getDataForProperty("disambiguatingDescription");
	}
	
	@Nullable
	@Override
	public IPerson getReferredBy()
	{
		if (referredBy == null)
		{
			Entity person = entity.getObjectForProperty("cyrenix", "referredBy");
			if (person != null)
			{
				referredBy = new EntityBackedPerson(person);
			}
		}
		
		return referredBy;
	}
	
	@Nullable
	@Override
	public IPerson getBroughtBy()
	{
		if (broughtBy == null)
		{
			Entity person = entity.getObjectForProperty("cyrenix", "broughtBy");
			if (person != null)
			{
				broughtBy = new EntityBackedPerson(person);
			}
		}
		
		return broughtBy;
	}
	
	@Nullable
	@Override
	public IReferral getInitiatedForReferral()
	{
		if (initiatedForReferral == null)
		{
			Entity referral = entity.getObjectForProperty("cyrenix", "initiatedForReferral");
			
			if (referral != null)
			{
				initiatedForReferral = new EntityBackedReferral(referral);
			}
		}
		
		return initiatedForReferral;
	}
	
	@Nullable
	@Override
	public List<EntityBackedPatientAccountDocument> getDocuments()
	{
		if (documents == null)
		{
			// The cache takes whatever the factory returns for this property list. It is only
			// recomputed if that result is null.
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "document");
			
			documents = EntityBackedPatientAccountDocument.documentsForEntities(entities);
		}
		
		return documents;
	}
	
	@Nullable
	@Override
	public List<EntityBackedEHRCompositionEntry> getEHREntries()
	{
		if (ehrEntries == null)
		{
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "ehrEntry");
			
			// getConsolidatedMeasurableParameters and getConsolidatedNotes read this same cached
			// list.
			ehrEntries = EntityBackedEHRCompositionEntry.entriesFromEntities(entities);
		}
		
		return ehrEntries;
	}
	
	@Nullable
	@Override
	public List<EntityBackedPatientPhoto> getPatientPhotos()
	{
		if (patientPhotos == null)
		{
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "patientPhoto");
			
			patientPhotos = EntityBackedPatientPhoto.patientPhotosForEntities(entities);
		}
		
		return patientPhotos;
	}
	
	@Nullable
	@Override
	public List<EntityBackedPrescription> getPrescriptions()
	{
		if (prescriptions == null)
		{
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "prescription");
			
			prescriptions = EntityBackedPrescription.prescriptionsForEntities(entities);
		}
		
		return prescriptions;
	}
	
	@Nullable
	@Override
	public List<EntityBackedInvoice> getInvoices()
	{
		if (invoices == null)
		{
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "invoice");
			
			invoices = EntityBackedInvoice.invoicesForEntities(entities);
		}
		
		return invoices;
	}
	
	@Nullable
	@Override
	public List<EntityBackedReferral> getReferrals()
	{
		if (referrals == null)
		{
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "referral");
			
			// Unlike the other list getters, an empty property list leaves the cache null. So
			// getReferrals can return null and will query the entity again on each call.
			if (!Utils.isEmptyList(entities))
			{
				referrals = EntityBackedReferral.referralsForEntities(entities);
			}
		}
		
		return referrals;
	}
	
	@Nullable
	@Override
	public List<EntityBackedPatientEncounterLocationTransfer> getTransfers()
	{
		if (transfers == null)
		{
			List<? extends Entity> entities = entity.getObjectsForProperty("cyrenix", "transfer");
			
			transfers = EntityBackedPatientEncounterLocationTransfer.transfersForEntities(entities);
		}
		
		return transfers;
	}
	
	@Override
	public boolean isLinkedAsNDHMCareContext()
	{
		// A missing flag gives false, and so does any text other than "true" in any letter case.
		String val = entity.getDataForProperty("cyrenix", "ndhmIsLinkedAsCareContext");
		return val != null && Boolean.parseBoolean(val);
	}
	
	@Override
	public boolean isCanCreateLocationTransfers()
	{
		// Permission checks work only on a Resource; any other entity is reported as not allowed.
		// Create permission means the linked "transfer" sub-resource exists and its canPost is
		// true.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource transfer = (Resource) resource.getObjectForProperty("cyrenix", "transfer");
		
		return transfer != null && transfer.canPost();
	}
	
	@Override
	public boolean isCanCreateEHRCompositionEntries()
	{
		// Same create check as the others, applied to the "ehrEntry" sub-resource.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource ehr = (Resource) resource.getObjectForProperty("cyrenix", "ehrEntry");
		
		return ehr != null && ehr.canPost();
	}
	
	@Override
	public boolean isCanCreatePhotos()
	{
		// Same create check, applied to the "patientPhoto" sub-resource.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource photo = (Resource) resource.getObjectForProperty("cyrenix", "patientPhoto");
		
		return photo != null && photo.canPost();
	}
	
	@Override
	public boolean isCanCreateInvoices()
	{
		// Same create check, applied to the "invoice" sub-resource.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource invoice = (Resource) resource.getObjectForProperty("cyrenix", "invoice");
		
		return invoice != null && invoice.canPost();
	}
	
	@Override
	public boolean isCanCreateDocuments()
	{
		// Same create check, applied to the "document" sub-resource.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource doc = (Resource) resource.getObjectForProperty("cyrenix", "document");
		
		return doc != null && doc.canPost();
	}
	
	@Override
	public boolean isCanCreateReferrals()
	{
		// Same create check, applied to the "referral" sub-resource.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource referral = (Resource) resource.getObjectForProperty("cyrenix", "referral");
		
		return referral != null && referral.canPost();
	}
	
	@Override
	public boolean isCanCreateConsultationSessions()
	{
		// Same create check, applied to the "consultationSession" sub-resource.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource session = (Resource) resource.getObjectForProperty("cyrenix", "consultationSession");
		
		return session != null && session.canPost();
	}
	
	@Override
	public boolean isCanReadEHRCompositionEntries()
	{
		// Read checks mirror the create checks but ask canGet on the linked sub-resource, here
		// "ehrEntry".
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource ehr = (Resource) resource.getObjectForProperty("cyrenix", "ehrEntry");
		
		return ehr != null && ehr.canGet();
	}
	
	@Override
	public boolean isCanReadPhotos()
	{
		// Read check on "patientPhoto" via canGet.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource photo = (Resource) resource.getObjectForProperty("cyrenix", "patientPhoto");
		
		return photo != null && photo.canGet();
	}
	
	@Override
	public boolean isCanReadInvoices()
	{
		// Read check on "invoice" via canGet.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource invoice = (Resource) resource.getObjectForProperty("cyrenix", "invoice");
		
		return invoice != null && invoice.canGet();
	}
	
	@Override
	public boolean isCanReadDocuments()
	{
		// Read check on "document" via canGet.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource doc = (Resource) resource.getObjectForProperty("cyrenix", "document");
		
		return doc != null && doc.canGet();
	}
	
	@Override
	public boolean isCanReadReferrals()
	{
		// Read check on "referral" via canGet.
		if (!(entity instanceof Resource))
		{
			return false;
		}
		
		Resource resource = (Resource) entity;
		Resource referral = (Resource) resource.getObjectForProperty("cyrenix", "referral");
		
		return referral != null && referral.canGet();
	}
	
	@NonNull
	@Override
	protected IPatientEncounter.Default asDefault()
	{
		// The Default form is produced by passing this wrapper to CopyHelpers.copyOf.
		return IPatientEncounter.Default.CopyHelpers.copyOf(this);
	}
	
	/**
	 * Parcelable requires this creator; unparcelled instances come from the protected constructor
	 * with every lazy cache and the reason triplet unset.
	 */
	public static final Parcelable.Creator<EntityBackedPatientEncounter> CREATOR = new Parcelable.Creator<EntityBackedPatientEncounter>()
	{
		@NonNull
		@Override
		public EntityBackedPatientEncounter createFromParcel(@NonNull Parcel in)
		{
			return new EntityBackedPatientEncounter(in);
		}
		
		@NonNull
		@Override
		public EntityBackedPatientEncounter[] newArray(int size)
		{
			return new EntityBackedPatientEncounter[size];
		}
	};
	
}
