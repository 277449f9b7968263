/*
 * Wraps a REST Entity as one prescription line. Medication, strength, dosage, route, frequency,
 * duration, quantity, refills and similar fields are read from the entity through
 * PrescriptionHelper on each call. Every "ForDisplay", shorthand, inscription, transcription and
 * subscription formatting overload passes this line to PrescriptionLineHelper, and the shorter
 * overloads fix some of the flags. Inscription, transcription, subscription, additional aux info,
 * additional regimens and subregimens are cached in transient fields once the helper returns
 * non-null. resolveITS fills any of the three text fields that the entity lacks with generated
 * display text. After that, the plain getters return the generated text.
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
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EntityBackedPrescriptionLine extends EntityBackedEHRCompositionEntry implements
    IPrescriptionLine
{
    /**
     * Required by Android's Parcelable contract. It rebuilds lines through the protected Parcel
     * constructor, whose body only calls super.
     */
    public static final Parcelable.Creator<EntityBackedPrescriptionLine> CREATOR = new Parcelable.Creator<EntityBackedPrescriptionLine>() {
        @Override
        public EntityBackedPrescriptionLine createFromParcel(Parcel in)
        {
            return new EntityBackedPrescriptionLine(in);
        }

        @Override
        public EntityBackedPrescriptionLine[] newArray(int size)
        {
            return new EntityBackedPrescriptionLine[size];
        }
    };

    /**
     * The transient fields are skipped by Java serialization, and neither constructor sets them.
     * They start null and are filled by the getters, or by resolveITS.
     */
    private transient List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfo;

    private transient List<EntityBackedDosageRegimen> additionalRegimens;

    private transient List<EntityBackedDosageRegimen> additionalSubregimens;

    /**
     * Holds the value read from the entity, or, after resolveITS, the formatted text generated
     * when the entity had none.
     */
    private transient String inscription;

    private transient String transcription;

    private transient String subscription;
	
    public EntityBackedPrescriptionLine(Entity entity)
    {
        super(entity);
    }

    protected EntityBackedPrescriptionLine(Parcel in)
    {
        super(in);
    }

    /**
     * Null or empty input gives an immutable empty list. Otherwise there is one wrapper per
     * entity, in input order, in a list presized to the input.
     */
    public static <T extends EntityBackedPrescriptionLine> List<T> prescriptionLinesForEntities(
        List<? extends Entity> entities)
    {
        if (entities == null || entities.isEmpty())
        {
            return Collections.<T> emptyList();
        }
        List<T> entries = new ArrayList<T>(entities.size());
        for (Entity entity : entities)
        {
            // The cast is unchecked. Every element is a plain EntityBackedPrescriptionLine
            // whatever T is, so reading an element as a subclass type fails with
            // ClassCastException where it is used.
            entries.add((T) new EntityBackedPrescriptionLine(entity));
        }
        return entries;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality with any IPrescriptionLine implementation is decided by
        // PrescriptionLineHelper.areLinesEqual.
        return (obj instanceof IPrescriptionLine)
            && PrescriptionLineHelper.areLinesEqual(this, (IPrescriptionLine) obj);
    }

    @Override
    public Uri getPrescriptionURI()
    {
        // Returns the first isPartOf link that is a Resource whose type is unset or is
        // "cyrenix:Prescription". Untyped resources are accepted. Null is returned when none
        // matches.
        List<? extends Entity> prescriptions = entity.getObjectsForProperty("isPartOf");
        if (prescriptions != null && !prescriptions.isEmpty())
        {
            for (Entity prescription : prescriptions)
            {
                // The null check runs first, so an untyped resource is accepted without calling
                // equals on a null type.
                if ((prescription instanceof Resource)
                    && (prescription.getType() == null || prescription.getType().equals(
                        "cyrenix:Prescription")))
                {
                    return Utils.uriFromURI(((Resource) prescription).getURI());
                }
            }
        }
        return null;
    }

    @Override
    public Integer getPosition()
    {
        String str = entity.getDataForProperty("position");
        // The text is parsed as a BigDecimal, and intValue truncates toward zero. For example, "3"
        // and "3.0" give 3, "3.7" gives 3 and "-1.5" gives -1. Text that is not numeric throws
        // NumberFormatException. An absent property gives null.
        return (str != null) ? new BigDecimal(str).intValue() : null;
    }

    @Override
    public String getMedication()
    {
        return PrescriptionHelper.getDrugName(entity);
    }

    @Override
    public String getMedicationGeneric()
    {
        return PrescriptionHelper.getDrugGenericName(entity);
    }

    @Override
    public String getDoseForm()
    {
        return PrescriptionHelper.getDoseForm(entity);
    }

    @Override
    public String getDoseFormStandard()
    {
        return PrescriptionHelper.getDoseFormStandard(entity);
    }

    @Override
    public String getDoseFormQualifier()
    {
        return PrescriptionHelper.getDoseFormQualifier(entity);
    }

    @Override
    public String getStrength()
    {
        return PrescriptionHelper.getStrength(entity);
    }

    @Override
    public String getStrengthUnit()
    {
        return PrescriptionHelper.getStrengthUnit(entity);
    }

    @Override
    public UnitCode getStrengthUnitCode()
    {
        return PrescriptionHelper.getStrengthUnitCode(entity);
    }

    @Override
    public BigDecimal getStrengthValue()
    {
        return PrescriptionHelper.getStrengthValue(entity);
    }

    @Override
    public String getInscription()
    {
        // A null result is not cached, so the lookup repeats on each call. This is what lets
        // resolveITS detect a missing inscription and substitute generated text.
        if (inscription == null)
        {
            inscription = PrescriptionHelper.getInscription(entity);
        }
        return inscription;
    }

    @Override
    public String getDosage()
    {
        return PrescriptionHelper.getDosage(entity);
    }

    @Override
    public UnitCode getDosageUnitCode()
    {
        return PrescriptionHelper.getDosageUnitCode(entity);
    }

    @Override
    public String getDosageUnit()
    {
        return PrescriptionHelper.getDosageUnit(entity);
    }

    @Override
    public BigDecimal getDosageValue()
    {
        return PrescriptionHelper.getDosageValue(entity);
    }

    @Override
    public String getRoute()
    {
        return PrescriptionHelper.getRoute(entity);
    }

    @Override
    public String getRouteStandard()
    {
        return PrescriptionHelper.getRouteStandard(entity);
    }

    @Override
    public String getFrequency()
    {
        return PrescriptionHelper.getFrequency(entity);
    }

    @Override
    public String getFrequencyStandard()
    {
        return PrescriptionHelper.getFrequencyStandard(entity);
    }

    @Override
    public IDosageRegimen.Dose[] getDoses()
    {
        return PrescriptionHelper.getDoses(entity);
    }

    @Override
    public List<EntityBackedDosageRegimen> getAdditionalSubregimens()
    {
        // Only a non-null list is cached. A null from the helper means the next call asks again.
        // The same holds for getAdditionalAuxInfo and getAdditionalRegimens.
        if (additionalSubregimens == null)
        {
            additionalSubregimens = PrescriptionHelper.getAdditionalSubregimens(entity);
        }
        return additionalSubregimens;
    }

    @Override
    public String getDuration()
    {
        return PrescriptionHelper.getDuration(entity);
    }

    @Override
    public String getDurationUnit()
    {
        return PrescriptionHelper.getDurationUnit(entity);
    }

    @Override
    public UnitCode getDurationUnitCode()
    {
        return PrescriptionHelper.getDurationUnitCode(entity);
    }

    @Override
    public BigDecimal getDurationValue()
    {
        return PrescriptionHelper.getDurationValue(entity);
    }

    @Override
    public String getAuxInfo()
    {
        // Aux info maps to the entity's signatura instructions. getAuxInfoStandardUri and
        // getAdditionalAuxInfo read the matching standard URI and the additional instruction
        // entries.
        return PrescriptionHelper.getSignaturaInstructions(entity);
    }

    @Override
    @Deprecated
    public String getAuxInfoForDisplay(Context context)
    {
        return PrescriptionLineHelper.getAuxInfoForDisplay(this, context);
    }

    @Override
    public String getAuxInfoForDisplay(DisplayStringsKnowledgeBase displayStringsKB)
    {
        // Turns abbreviation coercion on and passes false for the two flags that follow. The
        // overload below lets the caller choose the coercion value.
        return PrescriptionLineHelper.getAuxInfoForDisplay(this, true, false, false, displayStringsKB);
    }

    @Override
    public String getAuxInfoForDisplay(DisplayStringsKnowledgeBase displayStringsKB,
            boolean abbreviationsCoercion)
    {
        return PrescriptionLineHelper.getAuxInfoForDisplay(this, abbreviationsCoercion, false, false,
            displayStringsKB);
    }

    @Override
    public Uri getAuxInfoStandardUri()
    {
        return PrescriptionHelper.getSignaturaInstructionsStandardUri(entity);
    }
    
    @Override
    public List<IDosageRegimen.AdditionalAuxInfo.Default> getAdditionalAuxInfo()
    {
        if (additionalAuxInfo == null)
        {
            additionalAuxInfo = PrescriptionHelper.getAdditionalSignaturaInstructions(entity);
        }
        return additionalAuxInfo;
    }

    @Override
    public List<EntityBackedDosageRegimen> getAdditionalRegimens()
    {
        if (additionalRegimens == null)
        {
            additionalRegimens = PrescriptionHelper.getAdditionalRegimens(entity);
        }
        return additionalRegimens;
    }

    @Override
    public String getTranscription()
    {
        if (transcription == null)
        {
            // The transcription comes from the entity's signatura. As with the inscription, only a
            // non-null value is kept.
            transcription = PrescriptionHelper.getSignatura(entity);
        }
        return transcription;
    }

    @Override
    public String getQuantity()
    {
        return PrescriptionHelper.getQuantity(entity);
    }

    @Override
    public String getQuantityUnit()
    {
        return PrescriptionHelper.getQuantityUnit(entity);
    }

    @Override
    public UnitCode getQuantityUnitCode()
    {
        return PrescriptionHelper.getQuantityUnitCode(entity);
    }

    @Override
    public BigDecimal getQuantityValue()
    {
        return PrescriptionHelper.getQuantityValue(entity);
    }

    @Override
    public String getAdditionalInstructions()
    {
        return PrescriptionHelper.getSubscriptionInstructions(entity);
    }

    @Override
    public Integer getRefills()
    {
        return PrescriptionHelper.getRefills(entity);
    }

    @Override
    public Boolean getNoGenerics()
    {
        return PrescriptionHelper.getDispenseAsWritten(entity);
    }

    @Override
    public String getSubscription()
    {
        if (subscription == null)
        {
            // A null subscription is not cached, so resolveITS can still fill it.
            subscription = PrescriptionHelper.getSubscription(entity);
        }
        return subscription;
    }

    @Override
    @Deprecated
    public String getDosageForDisplay(boolean abbreviationsCoercion, Context context)
    {
        return PrescriptionLineHelper.getDosageForDisplay(this, getDoseFormStandard(),
            abbreviationsCoercion, context);
    }

    @Override
    public String getDosageForDisplay(boolean abbreviationsCoercion,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        return PrescriptionLineHelper.getDosageForDisplay(this, getDoseFormStandard(),
            abbreviationsCoercion, displayStringsKB, locale, context);
    }

    @Override
    @Deprecated
    public String getDosageForDisplay(boolean abbreviationsCoercion, String doseFormStandard,
            Context context)
    {
        return PrescriptionLineHelper.getDosageForDisplay(this, getDoseFormStandard(),
            abbreviationsCoercion, context);
    }

    @Override
    public String getDosageForDisplay(boolean abbreviationsCoercion, String doseFormStandard,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        return PrescriptionLineHelper.getDosageForDisplay(this, getDoseFormStandard(),
            abbreviationsCoercion, displayStringsKB, locale, context);
    }

    @Override
    public String getDoseFormForDisplay(Context context)
    {
        return PrescriptionLineHelper.getDoseFormForDisplay(this, context);
    }

    @Override
    public String getDurationForDisplay(Context context)
    {
        return PrescriptionLineHelper.getDurationForDisplay(this, context);
    }

    @Override
    public String getFrequencyForDisplay(Context context)
    {
        return PrescriptionLineHelper.getFrequencyForDisplay(this, context);
    }

    @Override
    public String getInscription(boolean abbreviationsCoercion, boolean verbosityReduction,
            Context context)
    {
        return PrescriptionLineHelper.getInscription(this, false, abbreviationsCoercion,
            verbosityReduction, context);
    }

    @Override
    public String getInscription(boolean abbreviationsCoercion, boolean verbosityReduction,
            boolean abbreviationsCoercionToSpokenString, Context context)
    {
        return PrescriptionLineHelper.getInscription(this, abbreviationsCoercion,
            verbosityReduction, abbreviationsCoercionToSpokenString, context);
    }

    @Override
    public String getMedicationForDisplay(Context context)
    {
        return PrescriptionLineHelper.getMedicationForDisplay(this, context);
    }

    @Override
    @Deprecated
    public String getQuantityForDisplay(Context context)
    {
        return PrescriptionLineHelper.getQuantityForDisplay(this, context);
    }

    @Override
    public String getQuantityForDisplay(DisplayStringsKnowledgeBase displayStringsKB, Locale locale,
            Context context)
    {
        return PrescriptionLineHelper.getQuantityForDisplay(this, displayStringsKB, locale, context);
    }

    @Override
    public String getRouteForDisplay(boolean abbreviationsCoercion, boolean verbosityReduction,
            Context context)
    {
        return PrescriptionLineHelper.getRouteForDisplay(this, abbreviationsCoercion,
            verbosityReduction, context);
    }

    @Override
    @Deprecated
    public String getShorthand(boolean abbreviationsCoercion, boolean verbosityReduction,
            Context context)
    {
        return PrescriptionLineHelper.getShorthand(this, abbreviationsCoercion, verbosityReduction,
            context);
    }

    @Override
    public String getShorthand(boolean abbreviationsCoercion, boolean verbosityReduction,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        // Passes true for the spoken-string abbreviation flag. The six-argument overload below
        // lets the caller set that flag.
        return PrescriptionLineHelper.getShorthand(this, abbreviationsCoercion, verbosityReduction,
            true, displayStringsKB, locale, context);
    }

    @Override
    public String getShorthand(boolean abbreviationsCoercion, boolean verbosityReduction,
            boolean abbreviationsCoercionToSpokenString,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        return PrescriptionLineHelper.getShorthand(this, abbreviationsCoercion, verbosityReduction,
            abbreviationsCoercionToSpokenString, displayStringsKB, locale, context);
    }

    @Override
    @Deprecated
    public String getShorthand(String shorthand, boolean abbreviationsCoercion, BigDecimal number,
            UnitCode unitCode, boolean verbosityReduction, Context context)
    {
        return PrescriptionLineHelper.getShorthandForSubregimen(this, shorthand,
            abbreviationsCoercion, number, unitCode, verbosityReduction, context);
    }

    @Override
    public String getShorthand(String shorthand, boolean abbreviationsCoercion, BigDecimal number,
            UnitCode unitCode, boolean verbosityReduction,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        // Passes true for the spoken-string flag to the subregimen shorthand helper. The next
        // overload exposes that flag to the caller.
        return PrescriptionLineHelper.getShorthandForSubregimen(this, shorthand,
            abbreviationsCoercion, number, unitCode, verbosityReduction, true, displayStringsKB,
            locale, context);
    }

	@Override
	public String getShorthand(String shorthand, boolean abbreviationsCoercion,
			BigDecimal number, UnitCode unitCode,
			boolean verbosityReduction,
			boolean abbreviationsCoercionToSpokenString,
			DisplayStringsKnowledgeBase displayStringsKB, Locale locale,
			Context context) {
		return PrescriptionLineHelper.getShorthandForSubregimen(this, shorthand,
            abbreviationsCoercion, number, unitCode, verbosityReduction,
            abbreviationsCoercionToSpokenString, displayStringsKB,
            locale, context);
	}

    @Override
    public String getStrengthForDisplay(Context context)
    {
        return PrescriptionLineHelper.getStrengthForDisplay(this, context);
    }

    @Override
    @Deprecated
    public String getSubscription(Context context)
    {
        return PrescriptionLineHelper.getSubscription(this, context);
    }

    @Override
    public String getSubscription(DisplayStringsKnowledgeBase displayStringsKB, Locale locale,
            Context context)
    {
        return PrescriptionLineHelper.getSubscription(this, displayStringsKB, locale, context);
    }

    @Override
    @Deprecated
    public String getTranscription(boolean abbreviationsCoercion, boolean verbosityReduction,
            Context context)
    {
        return PrescriptionLineHelper.getTranscription(this, abbreviationsCoercion,
            verbosityReduction, context);
    }

    @Override
    public String getTranscription(boolean abbreviationsCoercion, boolean verbosityReduction,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        // Passes true for the spoken-string abbreviation flag. The six-argument overload lets the
        // caller choose it.
        return PrescriptionLineHelper.getTranscription(this, abbreviationsCoercion,
            verbosityReduction, true, displayStringsKB, locale, context);
    }
    
    @Override
    public String getTranscription(boolean abbreviationsCoercion,
			boolean verbosityReduction,
			boolean abbreviationsCoercionToSpokenString,
			DisplayStringsKnowledgeBase displayStringsKB,
			Locale locale, Context context) {
    	return PrescriptionLineHelper.getTranscription(this, abbreviationsCoercion,
	            verbosityReduction, abbreviationsCoercionToSpokenString, displayStringsKB, locale, context);
	}

    @Override
    @Deprecated
    public String getRegimenTranscription(String regimenName, String regimenDose,
            String regimenRoute, boolean abbreviationsCoercion, Context context)
    {
        return PrescriptionLineHelper.getTranscriptionForRegimen(this, regimenName, regimenDose,
            regimenRoute, abbreviationsCoercion, context);
    }

    @Override
    public String getRegimenTranscription(String regimenName, String regimenDose,
            String regimenRoute, boolean abbreviationsCoercion,
            DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        // Passes true for the spoken-string flag. The following overload makes that flag a
        // parameter.
        return PrescriptionLineHelper.getTranscriptionForRegimen(this, regimenName, regimenDose,
            regimenRoute, abbreviationsCoercion, true, displayStringsKB, locale, context);
    }
    
    @Override
	public String getRegimenTranscription(String regimenName, String regimenDose,
			String regimenRoute, boolean abbreviationsCoercion,
			boolean abbreviationsCoercionToSpokenString,
			DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context) {
		return PrescriptionLineHelper.getTranscriptionForRegimen(this, regimenName, regimenDose,
	            regimenRoute, abbreviationsCoercion, abbreviationsCoercionToSpokenString, displayStringsKB, locale, context);
	}

    @Override
    public boolean isComplete()
    {
        return PrescriptionLineHelper.isComplete(this);
    }

    /**
     * Checks whether the seller can fulfill this line.
     */
    @Override
    public Boolean isAccepted()
    {
        return PrescriptionHelper.getSellerCanFulfill(entity);
    }

    @Override
    public void resolveITS(
		DisplayStringsKnowledgeBase displayStringsKB, Locale locale, Context context)
    {
        // Each of the three fields is generated only when the entity gives no value, and each
        // result passes through Utils.nullIfBlank before it is stored. A null result leaves the
        // field null, so a later call tries again. A stored value makes later getter calls and
        // later resolveITS calls skip generation. Because the fields are transient, the generated
        // text is not kept by Java serialization.
        if (getInscription() == null)
        {
            // The inscription uses the Context-only formatter, so displayStringsKB and locale are
            // not used for this field.
            inscription = Utils.nullIfBlank(getInscription(true, false, context));
        }

        if (getTranscription() == null)
        {
            // Both abbreviation coercion and verbosity reduction are off. This overload also sets
            // the spoken-string flag to true.
            transcription = Utils.nullIfBlank(getTranscription(false, false, displayStringsKB,
                    locale, context));
        }

        if (getSubscription() == null)
        {
            subscription = Utils.nullIfBlank(getSubscription(displayStringsKB, locale, context));
        }
    }

    @Override
    protected IPrescriptionLine.Default asDefault() {
       // Produces a detached IPrescriptionLine.Default snapshot of this line through the
       // interface's copy helper.
       return IPrescriptionLine.Default.CopyHelpers.copyOf(this);
    }

	@Override
	public void resolveFields(
			DisplayStringsKnowledgeBase displayStringsKB, Locale locale,
			String drugKey, Context context) {
	}
}
