/*
 * Declares read-only accessors for a medication's name, generic name, dose form and strength.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;

import java.math.BigDecimal;

/**
 * Common functionality of classes that are associated with a medication.
 */
public interface MedicationAware {
    String getMedication();
    /**
     * The ForDisplay variants take a Context, which the raw getters do not need.
     */
    String getMedicationForDisplay(final Context context);

    String getMedicationGeneric();

    String getDoseForm();
    String getDoseFormForDisplay(final Context context);

    String getDoseFormStandard();

    String getDoseFormQualifier();

    /**
     * Strength is exposed both split into value, unit code and unit text, and as a single string.
     */
    BigDecimal getStrengthValue();

    UnitCode getStrengthUnitCode();

    String getStrengthUnit();

    String getStrength();
    String getStrengthForDisplay(final Context context);
}
