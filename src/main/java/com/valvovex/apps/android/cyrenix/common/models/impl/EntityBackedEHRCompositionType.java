/*
 * Presents a REST entity as an EHR composition type. The category and standard type each come from
 * the first value of the multi-valued "additionalType" property that their fromUri recognises. The
 * entry category comes from the namespaced "entryType" property. Non-null results are cached in
 * fields, and a null result is looked up again on each call. Name, description and custom type URI
 * are read fresh on every call. typesForEntities wraps a whole list, and CREATOR with the parcel
 * constructor supports Android parcelling.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.client.rest.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntityBackedEHRCompositionType extends EntityBackedModel implements IEHRCompositionType
{
	public static final Parcelable.Creator<EntityBackedEHRCompositionType> CREATOR
			= new Parcelable.Creator<EntityBackedEHRCompositionType>()
	{
		@Override
		public EntityBackedEHRCompositionType createFromParcel(final Parcel source)
		{
			return new EntityBackedEHRCompositionType(source);
		}

		@Override
		public EntityBackedEHRCompositionType[] newArray(final int size)
		{
			return new EntityBackedEHRCompositionType[size];
		}
	};

	public EntityBackedEHRCompositionType(final Entity entity)
	{
		super(entity);
	}

	protected EntityBackedEHRCompositionType(final Parcel source)
	{
		super(source);
	}

	/**
	 * Null or empty input gives the immutable Collections.emptyList(). Otherwise it wraps each
	 * entity in input order.
	 */
	public static List<EntityBackedEHRCompositionType> typesForEntities(final List<? extends Entity> entities)
	{
		if (entities != null && !entities.isEmpty())
		{
			final List<EntityBackedEHRCompositionType> result
					= new ArrayList<EntityBackedEHRCompositionType>(entities.size());
			for (final Entity entity : entities)
				result.add(new EntityBackedEHRCompositionType(entity));
			return result;
		} else
			return Collections.emptyList();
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
					// Returns the first additionalType that Category.fromUri accepts. Example:
					// [standardUri, categoryUri] yields the category from the second value, if the
					// first is not a category URI. With no match the field remains null.
					this.category = Category.fromUri(additionalType);
					if (this.category != null)
						break;
				}
			}
		}
		return this.category;
	}

	private IEHRCompositionEntry.Category entryCategory;

	@Override
	public IEHRCompositionEntry.Category getEntryCategory()
	{
		// Read from the "cyrenix" namespaced "entryType" property. It stays null, and is re-read on
		// the next call, when the property is absent or fromUri does not recognise it.
		if (this.entryCategory == null)
		{
			// Read as a single value, unlike additionalType, which can hold several.
			final String entryCategoryUri = this.entity.getDataForProperty
					("cyrenix", "entryType");
			if (entryCategoryUri != null)
				this.entryCategory = IEHRCompositionEntry.Category.fromUri(entryCategoryUri);
		}
		return this.entryCategory;
	}

	@Override
	public String getDescription()
	{
		// Description and name are plain properties read on every call.
		return this.entity.getDataForProperty("description");
	}

	@Override
	public String getName()
	{
		return this.entity.getDataForProperty("name");
	}

	private StandardType standardType;
	@Override
	public StandardType getStandardType()
	{
		if (this.standardType == null)
		{
			final List<String> additionalTypes = this.entity.getDataValuesForProperty("additionalType");
			if (additionalTypes != null && !additionalTypes.isEmpty())
			{
				for (final String additionalType : additionalTypes)
				{
					// Same first-match scan as getCategory, checked against StandardType.fromUri.
					this.standardType = StandardType.fromUri(additionalType);
					if (this.standardType != null)
						break;
				}
			}
		}
		return this.standardType;
	}

	@Override
	public Uri getCustomTypeUri()
	{
		// Parsed again on every call and not cached. An absent property returns null rather than
		// an empty Uri.
		final String customTypeUriString = this.entity.getDataForProperty("cyrenix", "customTypeUri");
		return (customTypeUriString != null) ? Uri.parse(customTypeUriString) : null;
	}

	private EntityBackedMedicalBusiness medicalBusiness;
	@Override
	public EntityBackedMedicalBusiness getMedicalBusiness()
	{
		if (this.medicalBusiness == null)
		{
			// Looked up in the "cyrenix" namespace. It is wrapped once found and stays null while
			// the property is absent.
			final Entity medicalBusinessEntity = this.entity.getObjectForProperty("cyrenix", "medicalBusiness");
			if (medicalBusinessEntity != null)
				this.medicalBusiness = new EntityBackedMedicalBusiness(medicalBusinessEntity);
		}
		return this.medicalBusiness;
	}

	@Override
	protected IEHRCompositionType.Default asDefault()
	{
		// Builds a detached IEHRCompositionType.Default through CopyHelpers.
		return IEHRCompositionType.Default.CopyHelpers.copyOf(this);
	}
}
