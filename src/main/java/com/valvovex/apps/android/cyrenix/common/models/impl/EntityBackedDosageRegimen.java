/*
 * Presents a REST entity as a dosage regimen without copying its data. Each scalar getter passes
 * the wrapped entity to a PrescriptionHelper static method and reads it again on every call. The
 * display, shorthand and transcription methods pass this object to PrescriptionLineHelper, which
 * formats it using the getters. Only the subregimen list and the extra instruction list are
 * cached, lazily, in transient fields. Parcelling goes through CREATOR and the protected parcel
 * constructor, which hands the parcel to the superclass. asDefault produces a detached Default
 * copy.
 */
package com.valvovex.apps.android.cyrenix.common.models.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.client.rest.Entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EntityBackedDosageRegimen extends EntityBackedModel implements IDosageRegimen
{
	/**
	 * Android needs this public static CREATOR to rebuild the object from a Parcel.
	 * createFromParcel delegates to the protected parcel constructor, so the superclass does all
	 * of the restoring.
	 */
	public static final Parcelable.Creator<EntityBackedDosageRegimen> CREATOR = new Parcelable.Creator<EntityBackedDosageRegimen>()
	{
		@Override
		public EntityBackedDosageRegimen createFromParcel(Parcel source)
		{
			return new EntityBackedDosageRegimen(source);
		}

		@Override
		public EntityBackedDosageRegimen[] newArray(int size)
		{
			return new EntityBackedDosageRegimen[size];
		}
	};

	public EntityBackedDosageRegimen(Entity entity)
	{
		super(entity);
	}

	protected EntityBackedDosageRegimen(Parcel source)
	{
		super(source);
	}

	/**
	 * A null or empty input returns Collections.emptyList(), which is immutable, so callers must
	 * not add to it. Any other input returns a new ArrayList with one wrapper per entity, in input
	 * order. Every element is a plain EntityBackedDosageRegimen, so a caller who binds T to a
	 * subclass gets a ClassCastException when reading an element as T.
	 */
	public static <T extends EntityBackedDosageRegimen> List<T> dosageRegimensForEntities
			(final List<? extends Entity> entities)
	{
		if (entities == null || entities.isEmpty())
		{
			return Collections.emptyList();
		} else
		{
			final List<T> result = (List<T>) new ArrayList<EntityBackedDosageRegimen>(entities.size());
			for (final Entity entity : entities)
				result.add((T)new EntityBackedDosageRegimen(entity));
			return result;
		}
	}

	/**
	 * Does nothing in this class. No field is resolved ahead of time, because every getter reads
	 * the entity when it is called.
	 */
	@Override
	public void resolveFields(final DisplayStringsKnowledgeBase kb, final Locale locale, final String defDurationUnit,
							  final Context context)
	{
	}

	@Override
	public String getDosage()
	{
		// This getter and the scalar getters below it cache nothing. Each call goes back to
		// PrescriptionHelper, so it reflects the entity's current data.
		return PrescriptionHelper.getDosage(this.entity);
	}

	@Override
	public UnitCode getDosageUnitCode()
	{
		return PrescriptionHelper.getDosageUnitCode(this.entity);
	}

	@Override
	public String getDosageUnit()
	{
		return PrescriptionHelper.getDosageUnit(this.entity);
	}

	@Override
	public BigDecimal getDosageValue()
	{
		return PrescriptionHelper.getDosageValue(this.entity);
	}

	@Override
	public String getFrequency()
	{
		return PrescriptionHelper.getFrequency(this.entity);
	}

	@Override
	public String getFrequencyStandard()
	{
		return PrescriptionHelper.getFrequencyStandard(this.entity);
	}

	@Override
	public Dose[] getDoses()
	{
		return PrescriptionHelper.getDoses(this.entity);
	}

	@Override
	public String getDuration()
	{
		return PrescriptionHelper.getDuration(this.entity);
	}

	@Override
	public String getDurationUnit()
	{
		return PrescriptionHelper.getDurationUnit(this.entity);
	}

	@Override
	public UnitCode getDurationUnitCode()
	{
		return PrescriptionHelper.getDurationUnitCode(this.entity);
	}

	@Override
	public BigDecimal getDurationValue()
	{
		return PrescriptionHelper.getDurationValue(this.entity);
	}

	/**
	 * Filled on the first call to getAdditionalSubregimens. Being transient, it is left out of
	 * Java serialization.
	 */
	private transient List<EntityBackedDosageRegimen> additionalSubregimens;
	@Override
	public List<EntityBackedDosageRegimen> getAdditionalSubregimens()
	{
		// If the helper returns null, the field stays null and the lookup runs again on the next
		// call. Otherwise every caller gets the same list object, so a change made through one
		// result is seen by all later calls.
		if (this.additionalSubregimens == null)
			this.additionalSubregimens = PrescriptionHelper.getAdditionalSubregimens(this.entity);
		return this.additionalSubregimens;
	}

	@Override
	public String getAuxInfo()
	{
		// The aux info is the entity's signatura instructions.
		return PrescriptionHelper.getSignaturaInstructions(this.entity);
	}

	@Override
	@Deprecated
	public String getAuxInfoForDisplay(final Context ignored)
	{
		// Even though the parameter is named ignored, the Context is passed on to the helper.
		return PrescriptionLineHelper.getAuxInfoForDisplay(this, ignored);
	}

	@Override
	public String getAuxInfoForDisplay(final DisplayStringsKnowledgeBase kb)
	{
		// Works the same as the two-argument overload below called with includeSigPrefix true.
		// Both forms pass false for the helper's two further flags.
		return PrescriptionLineHelper.getAuxInfoForDisplay(this, true, false, false, kb);
	}

	@Override
	public String getAuxInfoForDisplay(final DisplayStringsKnowledgeBase kb, final boolean includeSigPrefix)
	{
		return PrescriptionLineHelper.getAuxInfoForDisplay(this, includeSigPrefix, false, false, kb);
	}

	@Override
	public Uri getAuxInfoStandardUri()
	{
		return PrescriptionHelper.getSignaturaInstructionsStandardUri(this.entity);
	}

	/**
	 * Cached in the same way as additionalSubregimens: it is filled on first use, fetched again
	 * while the helper returns null, and excluded from Java serialization.
	 */
	private transient List<AdditionalAuxInfo.Default> additionalAuxInfo;
	@Override
	public List<AdditionalAuxInfo.Default> getAdditionalAuxInfo()
	{
		if (this.additionalAuxInfo == null)
			this.additionalAuxInfo = PrescriptionHelper.getAdditionalSignaturaInstructions(this.entity);
		return this.additionalAuxInfo;
	}


	@Deprecated
	@Override
	public String getDosageForDisplay(final boolean abbreviate, final Context context)
	{
		// Passes null as the default duration unit. The overloads that take defaultDurationUnit
		// let the caller supply one.
		return PrescriptionLineHelper.getDosageForDisplay(this, null, abbreviate, context);
	}

	@Override
	public String getDosageForDisplay(final boolean abbreviate, final DisplayStringsKnowledgeBase kb,
										final Locale locale, final Context context)
	{
		// This is the Context-free path: the knowledge base and locale are forwarded, while the
		// default duration unit is still null.
		return PrescriptionLineHelper.getDosageForDisplay(this, null, abbreviate, kb, locale, context);
	}

	@Deprecated
	@Override
	public String getDosageForDisplay(final boolean abbreviate, final String defaultDurationUnit,
										final Context context)
	{
		return PrescriptionLineHelper.getDosageForDisplay(this, defaultDurationUnit, abbreviate, context);
	}

	@Override
	public String getDosageForDisplay(final boolean abbreviate, final String defaultDurationUnit,
										final DisplayStringsKnowledgeBase kb, final Locale locale,
										final Context context)
	{
		return PrescriptionLineHelper.getDosageForDisplay(this, defaultDurationUnit, abbreviate, kb, locale, context);
	}

	@Override
	public String getDurationForDisplay(final Context context)
	{
		return PrescriptionLineHelper.getDurationForDisplay(this, context);
	}

	@Override
	public String getFrequencyForDisplay(final Context context)
	{
		return PrescriptionLineHelper.getFrequencyForDisplay(this, context);
	}

	@Deprecated
	@Override
	public String getShorthand(final String prescriberPrefix, final boolean omitPrescriberPrefix,
								final BigDecimal qtyRemaining, final UnitCode qtyRemainingUnit,
								final boolean decimalForm, final Context context)
	{
		// The deprecated form has no knowledge base or locale and calls the helper's shorter
		// overload.
		return PrescriptionLineHelper.getShorthandForSubregimen
				(this, prescriberPrefix, omitPrescriberPrefix, qtyRemaining, qtyRemainingUnit,
						decimalForm, context);
	}

	@Override
	public String getShorthand(final String prescriberPrefix, final boolean omitPrescriberPrefix,
								final BigDecimal qtyRemaining, final UnitCode qtyRemainingUnit,
								final boolean decimalForm,
								final DisplayStringsKnowledgeBase kb, final Locale locale,
								final Context context)
	{
		// Passes true in the helper's omitPrescriberSuffix position. That makes it equal to the
		// next overload called with omitPrescriberSuffix true.
		return PrescriptionLineHelper.getShorthandForSubregimen
				(this, prescriberPrefix, omitPrescriberPrefix, qtyRemaining, qtyRemainingUnit,
						decimalForm,
						true, kb, locale, context);
	}

	@Override
	public String getShorthand(final String prescriberPrefix, final boolean omitPrescriberPrefix,
								final BigDecimal qtyRemaining, final UnitCode qtyRemainingUnit,
								final boolean decimalForm, final boolean omitPrescriberSuffix,
								final DisplayStringsKnowledgeBase kb, final Locale locale,
								final Context context)
	{
		return PrescriptionLineHelper.getShorthandForSubregimen
				(this, prescriberPrefix, omitPrescriberPrefix, qtyRemaining, qtyRemainingUnit,
						decimalForm, omitPrescriberSuffix, kb, locale, context);
	}

	@Deprecated
	@Override
	public String getRegimenTranscription(final String prescriberPrefix, final String startingDate,
											final String duration,
											final boolean omitPrescriberPrefix, final Context context)
	{
		return PrescriptionLineHelper.getTranscriptionForRegimen(this, prescriberPrefix, startingDate,
				duration, omitPrescriberPrefix, context);
	}

	@Override
	public String getRegimenTranscription(final String prescriberPrefix, final String startingDate,
											final String duration, final boolean includeCurrentDate,
											final DisplayStringsKnowledgeBase kb, final Locale locale,
											final Context context)
	{
		// As with getShorthand, this passes true for omitPrescriberSuffix. The overload below lets
		// the caller choose that value.
		return PrescriptionLineHelper.getTranscriptionForRegimen(this, prescriberPrefix, startingDate,
				duration, includeCurrentDate, true, kb, locale, context);
	}

	@Override
	public String getRegimenTranscription(final String prescriberPrefix, final String startingDate,
											final String duration, final boolean includeCurrentDate,
											final boolean omitPrescriberSuffix,
											final DisplayStringsKnowledgeBase kb, final Locale locale,
											final Context context)
	{
		return PrescriptionLineHelper.getTranscriptionForRegimen(this, prescriberPrefix, startingDate,
				duration, includeCurrentDate, omitPrescriberSuffix, kb, locale, context);
	}

	@Override
	protected IDosageRegimen.Default asDefault()
	{
		// Builds a standalone IDosageRegimen.Default from this regimen through CopyHelpers.
		return IDosageRegimen.Default.CopyHelpers.copyOf(this);
	}
}
