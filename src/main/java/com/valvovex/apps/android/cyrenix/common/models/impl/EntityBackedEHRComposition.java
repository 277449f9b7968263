/*
 * Presents a REST entity as an EHR composition. The entity's multi-valued "additionalType"
 * property is the source of three separate values. It is scanned in order for the first recognised
 * category, for the first recognised standard type, and for the first value that is neither, which
 * becomes the custom type. Name, description and creation date are read directly on each call. The
 * other values are computed lazily and cached in plain fields. A null result is never cached, so a
 * missing value is looked up again on the next call. The measurable parameter group and note
 * category are derived by EHRHelper from this object.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRComposition;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.client.rest.Entity;

import java.net.URI;
import java.util.Date;
import java.util.List;

public class EntityBackedEHRComposition extends EntityBackedModel implements IEHRComposition
{
	public static final Parcelable.Creator<EntityBackedEHRComposition> CREATOR = new Parcelable.Creator<EntityBackedEHRComposition>()
	{
		@Override
		public EntityBackedEHRComposition createFromParcel(Parcel source)
		{
			return new EntityBackedEHRComposition(source);
		}

		@Override
		public EntityBackedEHRComposition[] newArray(int size)
		{
			return new EntityBackedEHRComposition[size];
		}
	};

	public EntityBackedEHRComposition(final Entity entity)
	{
		super(entity);
	}

	protected EntityBackedEHRComposition(Parcel source)
	{
		super(source);
	}

	/**
	 * Set from the first additionalType that Category.fromUri recognises. Example: for values
	 * [unknown, categoryUri] the first fromUri returns null, and the second sets and keeps the
	 * category. When no value matches, the last fromUri result leaves the field null.
	 */
	private IEHRCompositionType.Category category;
	@Override
	public IEHRCompositionType.Category getCategory()
	{
		if (this.category == null)
		{
			final List<String> additionalTypes = this.entity.getDataValuesForProperty("additionalType");
			if (additionalTypes != null && !additionalTypes.isEmpty())
			{
				for (final String additionalType : additionalTypes)
				{
					this.category = IEHRCompositionType.Category.fromUri(additionalType);
					if (this.category != null)
						break;
				}
			}
		}
		return this.category;
	}

	@Override
	public Date getCreationDate()
	{
		// Read from the entity's "dateCreated" through Utils on every call, with no caching.
		return Utils.getDateProperty(this.entity, "dateCreated");
	}

	/**
	 * The custom type is a new resource built by the entity's own API client from the first
	 * additionalType URI that fromUri does not recognise.
	 */
	private EntityBackedEHRCompositionType customType;
	@Override
	public EntityBackedEHRCompositionType getCustomType()
	{
		if (this.customType == null)
		{
			final List<String> additionalTypes = this.entity.getDataValuesForProperty("additionalType");
			if (additionalTypes != null && !additionalTypes.isEmpty())
			{
				// The first additional type that is neither a category nor a standard type is the custom type
				crawlAdditionalTypes:
				for (final String additionalType : additionalTypes)
				{
					// Example: for [categoryUri, standardUri, customUri] the first two are skipped
					// and a type is built from the third. URI.create throws
					// IllegalArgumentException if the chosen value is not valid URI syntax.
					if (IEHRCompositionType.Category.fromUri(additionalType) == null
							&& IEHRCompositionType.StandardType.fromUri(additionalType) == null)
					{
						this.customType = new EntityBackedEHRCompositionType
								(this.entity.getAPIClient().newResource(URI.create(additionalType)));
						break crawlAdditionalTypes;
					}
				}
			}
		}
		return this.customType;
	}

	@Override
	public String getDescription()
	{
		return this.entity.getDataForProperty("description");
	}

	/**
	 * Holds whatever EHRHelper recovers from this composition. A null result is retried on each
	 * call.
	 */
	private MeasurableParameters.DefaultGroup measurableParameterGroup;
	@Override
	public IMeasurableParameters.Group getMeasurableParameterGroup()
	{
		if (this.measurableParameterGroup == null)
			this.measurableParameterGroup = EHRHelper.recoverMeasurableParameterGroupFromEHRComposition(this);
		return this.measurableParameterGroup;
	}

	private EntityBackedMedicalBusiness medicalBusiness;
	@Override
	public EntityBackedMedicalBusiness getMedicalBusiness()
	{
		if (this.medicalBusiness == null)
		{
			// Looked up in the "cyrenix" namespace rather than as a plain property. An absent
			// value leaves the field null.
			final Entity medicalBusinessEntity = this.entity.getObjectForProperty("cyrenix", "medicalBusiness");
			if (medicalBusinessEntity != null)
				this.medicalBusiness = new EntityBackedMedicalBusiness(medicalBusinessEntity);
		}
		return this.medicalBusiness;
	}

	@Override
	public String getName()
	{
		return this.entity.getDataForProperty("name");
	}

	private NoteCategory noteCategory;
	@Override
	public NoteCategory getNoteCategory()
	{
		// Delegates to EHRHelper with this composition, caching only a non-null result.
		if (this.noteCategory == null)
			this.noteCategory = EHRHelper.recoverNoteCategoryFromEHRComposition(this);
		return this.noteCategory;
	}

	private IEHRCompositionType.StandardType standardType;
	@Override
	public IEHRCompositionType.StandardType getStandardType()
	{
		if (this.standardType == null)
		{
			final List<String> additionalTypes = this.entity.getDataValuesForProperty("additionalType");
			if (additionalTypes != null && !additionalTypes.isEmpty())
			{
				for (final String additionalType : additionalTypes)
				{
					// Same first-match scan as getCategory, but against StandardType.fromUri.
					this.standardType = IEHRCompositionType.StandardType.fromUri(additionalType);
					if (this.standardType != null)
						break;
				}
			}
		}
		return this.standardType;
	}

	@Override
	protected IEHRComposition.Default asDefault()
	{
		// Builds a detached IEHRComposition.Default through CopyHelpers.
		return IEHRComposition.Default.CopyHelpers.copyOf(this);
	}
}
