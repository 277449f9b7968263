/*
 * Presents a REST entity as one entry of an EHR composition and converts whole lists in both
 * directions. entryFromEntity picks the wrapper class from the entity type, so prescription lines
 * come back as their subclass. The entry body lives in the entity's "text" property. EHRHelper
 * decodes that text into notes or into measurable parameters. getContent and hasContent build on
 * those two decoded forms, and notes take priority. Related objects are wrapped lazily and cached
 * in fields: author, encounter, medical business and the parent composition. A null result is
 * looked up again on the next call.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRComposition;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EntityBackedEHRCompositionEntry extends EntityBackedModel implements IEHRCompositionEntry
{
	public static final Parcelable.Creator<EntityBackedEHRCompositionEntry> CREATOR
			= new Parcelable.Creator<EntityBackedEHRCompositionEntry>()
	{
		@Override
		public EntityBackedEHRCompositionEntry createFromParcel(final Parcel source)
		{
			return new EntityBackedEHRCompositionEntry(source);
		}

		@Override
		public EntityBackedEHRCompositionEntry[] newArray(final int size)
		{
			return new EntityBackedEHRCompositionEntry[size];
		}
	};

	public EntityBackedEHRCompositionEntry(final Entity _entity)
	{
		super(_entity);
	}

	protected EntityBackedEHRCompositionEntry(final Parcel source)
	{
		super(source);
	}

	/**
	 * A null list returns null, unlike entriesFromEntities, which returns an empty list. Each
	 * entry converts itself with the given client, and input order is kept. A null element throws
	 * NullPointerException.
	 */
	public static List<? extends Entity> toEntities(final List<? extends IEHRCompositionEntry> entries,
													final APIClient apiClient)
	{
		if (entries != null)
		{
			final List<Entity> result = new ArrayList<Entity>(entries.size());
			for (final IEHRCompositionEntry entry : entries)
				result.add(entry.toEntity(apiClient));
			return result;
		} else
			return null;
	}

	/**
	 * The entity must be non-null. A null type also throws NullPointerException, because a switch
	 * on a String rejects null. Only the prefixed "cyrenix:PrescriptionLine" form gets the
	 * subclass, and every other type gets the generic wrapper.
	 */
	public static EntityBackedEHRCompositionEntry entryFromEntity(final Entity entity)
	{
		final String type = entity.getType();
		switch (type)
		{
			case "cyrenix:PrescriptionLine":
				return new EntityBackedPrescriptionLine(entity);
			default:
				return new EntityBackedEHRCompositionEntry(entity);
		}
	}

	/**
	 * Null or empty input gives the immutable Collections.emptyList(). Otherwise each entity goes
	 * through entryFromEntity, so a mixed list can hold both wrapper classes.
	 */
	public static List<EntityBackedEHRCompositionEntry> entriesFromEntities(final List<? extends Entity> entities)
	{
		if (entities != null && !entities.isEmpty())
		{
			final List<EntityBackedEHRCompositionEntry> result
					= new ArrayList<EntityBackedEHRCompositionEntry>(entities.size());
			for (final Entity entity : entities)
				result.add(entryFromEntity(entity));
			return result;
		} else
			return Collections.emptyList();
	}

	private EntityBackedPerson author;
	@Override
	public EntityBackedPerson getAuthor()
	{
		if (this.author == null)
		{
			// The author is a plain "author" property. Encounter and medical business are read
			// from the "cyrenix" namespace instead.
			final Entity authorEntity = this.entity.getObjectForProperty("author");
			if (authorEntity != null)
				this.author = new EntityBackedPerson(authorEntity);
		}
		return this.author;
	}

	private Category category;
	@Override
	public Category getCategory()
	{
		if (this.category == null)
		{
			final List<String> additionalTypes = this.entity.getDataValuesForProperty("additionalType");
			if (additionalTypes != null && !additionalTypes.isEmpty())
			{
				for (final String additionalType : additionalTypes)
				{
					// Stops at the first additionalType that Category.fromUri recognises. If none
					// matches, the field stays null and the scan repeats next call.
					this.category = Category.fromUri(additionalType);
					if (this.category != null)
						break;
				}
			}
		}
		return this.category;
	}

	private EntityBackedPatientEncounter encounter;
	@Override
	public EntityBackedPatientEncounter getEncounter()
	{
		if (this.encounter == null)
		{
			final Entity encounterEntity = this.entity.getObjectForProperty("cyrenix", "encounter");
			if (encounterEntity != null)
				this.encounter = new EntityBackedPatientEncounter(encounterEntity);
		}
		return this.encounter;
	}

	@Override
	public Date getEntryDate()
	{
		// Read from "dateCreated" on each call, with no caching.
		return Utils.getDateProperty(this.entity, "dateCreated");
	}

	private EntityBackedEHRComposition composition;
	@Override
	public IEHRComposition getComposition()
	{
		if (this.composition == null)
		{
			// Each "isPartOf" object is checked in order. The first one typed as a composition is
			// wrapped, whether its type is the full vocabulary URI or the prefixed form.
			final List<Entity> relatedEntities = this.entity.getObjectsForProperty("isPartOf");
			if (relatedEntities != null && !relatedEntities.isEmpty())
			{
				// An untyped parent is also taken as the composition
				for (final Entity entity : relatedEntities)
				{
					if (entity.getType() == null
							|| entity.getType().equals("http://cyrenix.com/vocab#EHRComposition")
							|| entity.getType().equals("cyrenix:EHRComposition"))
					{
						this.composition = new EntityBackedEHRComposition(entity);
						break;
					}
				}
			}
		}
		return this.composition;
	}

	private String content;
	@Override
	public String getContent()
	{
		if (this.content == null)
		{
			// Notes take priority. Example: an entry with 2 notes and 3 parameters stores only the
			// notes, as JSON of the list without categories. Parameters, as JSON without groups,
			// are used only when there are no notes.
			final INotes _notes = getNotes();
			if (_notes != null && _notes.getNoteCount() > 0)
			{
				this.content = Notes.GSON.toJson(_notes.getNotesWithNoCategories(), Note.LISTTYPE);
			} else
			{
				final IMeasurableParameters _measurableParameters = getMeasurableParameters();
				// When there are neither notes nor parameters, content stays null and is rebuilt
				// on the next call.
				if (_measurableParameters != null && _measurableParameters.getCount() > 0)
					this.content = MeasurableParameters.GSON
							.toJson(_measurableParameters.getParametersWithNoGroups(),
									MeasurableParameters.DefaultParameter.LISTTYPE);
			}
		}
		return this.content;
	}

	private INotes notes;
	@Override
	public INotes getNotes()
	{
		if (this.notes == null)
		{
			// Notes and parameters are both decoded from this same "text" property. When it is
			// absent, both getters return null.
			final String entryContentText = this.entity.getDataForProperty("text");
			if (entryContentText != null)
				this.notes = EHRHelper.recoverNotesFromEHREntryContent(this, entryContentText);
		}
		return this.notes;
	}

	private IMeasurableParameters parameters;
	@Override
	public IMeasurableParameters getMeasurableParameters()
	{
		if (this.parameters == null)
		{
			// A null decode result is not cached, so the text is parsed again on the next call.
			final String entryContentText = this.entity.getDataForProperty("text");
			if (entryContentText != null)
				this.parameters = EHRHelper.recoverMeasurableParametersFromEHREntryContent(this, entryContentText);
		}
		return this.parameters;
	}

	private EntityBackedMedicalBusiness medicalBusiness;
	@Override
	public EntityBackedMedicalBusiness getMedicalBusiness()
	{
		if (this.medicalBusiness == null)
		{
			final Entity medicalBusinessEntity = this.entity.getObjectForProperty("cyrenix", "medicalBusiness");
			if (medicalBusinessEntity != null)
				this.medicalBusiness = new EntityBackedMedicalBusiness(medicalBusinessEntity);
		}
		return this.medicalBusiness;
	}

	@Override
	public boolean hasContent()
	{
		// Follows the same order as getContent. It is true for at least one note, otherwise for at
		// least one parameter, and false when both are absent or empty.
		final INotes _notes = getNotes();
		if (_notes != null && _notes.getNoteCount() > 0)
			return true;
		final IMeasurableParameters _measurableParameters = getMeasurableParameters();
		return !(_measurableParameters == null || _measurableParameters.getCount() <= 0);
	}

	@Override
	public String toString()
	{
		// Prints the cached fields directly, so notes and parameters show null until their getters
		// have run.
		return "EntityBackedEHRCompositionEntry{" +
				"entity=" + this.entity +
				", notes=" + this.notes +
				", parameters=" + this.parameters +
				'}';
	}

	@Override
	protected IEHRCompositionEntry.Default asDefault()
	{
		// Builds a detached IEHRCompositionEntry.Default through CopyHelpers.
		return IEHRCompositionEntry.Default.CopyHelpers.copyOf(this);
	}
}
