/*
 * Normalizes dosage and duration input and writes it to a DosageRegimenSettable target, returning
 * whether the stored values changed. Dosage comes in as free text or as a value, unit code and
 * countable noun, is reconciled with the medication's dose form by
 * resolveUnitCodeAndCountableNoun, formatted for display, and ends in the five-argument setDosage,
 * which compares against the target before calling setDosageData. Duration follows a similar
 * two-step path: the database or parsed value is rebuilt into a display string, then stored. The
 * class holds no state; each method is static.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;

import java.math.BigDecimal;
import java.util.Locale;

import org.javatuples.Pair;
import org.javatuples.Triplet;

class DosageRegimenHelper {

    static boolean setDosage(DosageRegimenSettable target, String dosage, MedicationsDatabase.DoseForm defaultDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverride,
                             DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale) {
        BigDecimal dosageValue = null;
        String dosageUnit = null;
        UnitCode dosageUnitCode = null;

        // When this yields null the parse is skipped, so the target receives a null string and
        // null value, label and unit code.
        dosage = Utils.nullIfBlank(dosage);

        if (dosage != null) {
            Triplet<BigDecimal, UnitCode, CountableNoun> dosageData =
                    UnitCode.parseValueAndUnitCode(dosage, false);

            // If the text does not parse, the text itself is still stored as the dosage string,
            // with value, unit label and unit code left null.
            if (dosageData != null) {
                Pair<UnitCode, CountableNoun> resolvedDosageUnitCode = resolveUnitCodeAndCountableNoun(
                        dosageData.getValue1(), dosageData.getValue2(),
                        defaultDoseForm, doseFormOverride);

                dosageValue = dosageData.getValue0();
                dosageUnitCode = resolvedDosageUnitCode.getValue0();
                CountableNoun countableNoun = resolvedDosageUnitCode.getValue1();

                // The noun flag is on only when a noun survived resolution, which can only happen
                // for C62.
                dosage = dosageUnitCode.formatValue(dosageValue, countableNoun, countableNoun != null,
                        false, displayStringsKnowledgeBase, locale);
                // The stored unit label is the noun's toString, or null when no noun applies.
                dosageUnit = countableNoun != null ? countableNoun.toString() : null;
            }
        }

        return setDosage(target, dosage, dosageValue, dosageUnit, dosageUnitCode);
    }

    static boolean setDosage(DosageRegimenSettable target, BigDecimal dosageValue, UnitCode dosageUnitCode, CountableNoun dosageUnit,
                             MedicationsDatabase.DoseForm defaultDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverride,
                             DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale) {
        String dosage = null;
        String dosageUnitLabel = null;

        // Formatting needs both value and unit; if either is missing, the string and label stay
        // null but the given value and unit code are still passed through unchanged.
        if (dosageValue != null && dosageUnitCode != null) {
            Pair<UnitCode, CountableNoun> resolvedDosageUnitCode = resolveUnitCodeAndCountableNoun(
                    dosageUnitCode, dosageUnit,
                    defaultDoseForm, doseFormOverride);

            dosageUnitCode = resolvedDosageUnitCode.getValue0();
            CountableNoun countableNoun = resolvedDosageUnitCode.getValue1();

            dosage = dosageUnitCode.formatValue(dosageValue, countableNoun, countableNoun != null,
                    false, displayStringsKnowledgeBase, locale);
            dosageUnitLabel = countableNoun != null ? countableNoun.toString() : null;
        }

        return setDosage(target, dosage, dosageValue, dosageUnitLabel, dosageUnitCode);
    }

    // Returns true if any of the dosage fields differ from the target's current values.
    static boolean setDosage(DosageRegimenSettable target, String dosage, BigDecimal dosageValue, String dosageUnitLabel, UnitCode dosageUnitCode) {
        // The comparison must run before setDosageData, because afterwards the target already
        // holds the new values and nothing would look changed.
        boolean mutated = !Utils.areStringsEqual(dosage, target.getDosage(), true, false, true) ||
                !Utils.areObjectsEqual(dosageValue, target.getDosageValue(), true) ||
                !Utils.areObjectsEqual(dosageUnitCode, target.getDosageUnitCode(), true) ||
                !Utils.areStringsEqual(dosageUnitLabel, target.getDosageUnit(), true, false, true);

        // The target is written even when nothing changed.
        target.setDosageData(dosage, dosageValue, dosageUnitLabel, dosageUnitCode);

        return mutated;
    }

    // The override data takes precedence over the dose form; a countable noun only applies to the C62 unit.
    private static Pair<UnitCode, CountableNoun> resolveUnitCodeAndCountableNoun(UnitCode unitCode, CountableNoun countableNoun,
                                                                                 MedicationsDatabase.DoseForm defaultDoseForm, MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverride) {
        // Each field falls back to defaultDoseForm on its own, so an override that sets only the
        // noun still takes its unit from the default dose form.
        UnitCode unitCodeFromDoseFormOverride = null;
        CountableNoun countableNounFromDoseFormOverride = null;

        if (doseFormOverride != null) {
            unitCodeFromDoseFormOverride = doseFormOverride.unitCode;
            countableNounFromDoseFormOverride = doseFormOverride.countableNoun;
        }

        if (defaultDoseForm != null) {
            if (unitCodeFromDoseFormOverride == null) {
                unitCodeFromDoseFormOverride = defaultDoseForm.unitCode;
            }

            if (countableNounFromDoseFormOverride == null) {
                countableNounFromDoseFormOverride = defaultDoseForm.countableNoun;
            }
        }

        // A dose-form noun implies a count unit: with no unit it becomes C62, and alongside any
        // other unit the noun is dropped.
        if (countableNounFromDoseFormOverride != null) {
            if (unitCodeFromDoseFormOverride == null) {
                unitCodeFromDoseFormOverride = UnitCode.C62;
            }

            if (unitCodeFromDoseFormOverride != UnitCode.C62) {
                countableNounFromDoseFormOverride = null;
            }
        }

        if (unitCodeFromDoseFormOverride != null) {
            // The caller's unit is kept only if it can convert to the dose-form unit; a missing or
            // non-convertible unit is replaced by the dose-form unit.
            if (unitCode == null || !unitCode.canConvertTo(unitCodeFromDoseFormOverride)) {
                unitCode = unitCodeFromDoseFormOverride;
            }
        }

        // With neither a caller nor a dose-form unit, the value is treated as a plain count in
        // C62.
        if (unitCode == null) {
            unitCode = UnitCode.C62;
        }

        // For C62 a dose-form noun wins over the caller's noun; the caller's noun is kept only
        // when the dose form supplies none.
        if (unitCode != UnitCode.C62) {
            countableNoun = null;
        } else {
            if (countableNounFromDoseFormOverride != null) {
                if (countableNoun != countableNounFromDoseFormOverride) {
                    countableNoun = countableNounFromDoseFormOverride;
                }
            }
        }

        // Example: no override, a default dose form with no unit and noun N, and a caller passing
        // C62 with noun M; the noun forces C62 as the dose-form unit, the unit stays C62 either
        // way, and the result is (C62, N).
        return Pair.with(unitCode, countableNoun);
    }

    static boolean setDuration(DosageRegimenSettable target, String duration, MedicationsDatabase.Duration dbDuration, DisplayStringsKnowledgeBase displayStringsKnowledgeBase) {
        BigDecimal dbDurationValue = null;
        UnitCode dbDurationUnitCode = null;

        // A database duration takes priority; the text is parsed only when there is no database
        // entry, and text that does not parse leaves value and unit null.
        if (dbDuration != null) {
            dbDurationValue = dbDuration.durationValue;
            dbDurationUnitCode = dbDuration.unitCode;
        } else if (duration != null) {
            ValueWithUnit durationData = Utils.parseDurationString(duration);
            if (durationData != null) {
                dbDurationValue = durationData.value;
                dbDurationUnitCode = durationData.unit;
            }
        }

        // The incoming text is passed on, so it remains the stored string whenever no value and
        // unit pair is available.
        return setDuration(target, duration, dbDurationValue, dbDurationUnitCode, displayStringsKnowledgeBase);
    }

    static boolean setDuration(DosageRegimenSettable target, String duration, BigDecimal durationValue, UnitCode durationUnitCode, DisplayStringsKnowledgeBase displayStringsKnowledgeBase) {
        // With both value and unit present the display string is rebuilt from them, falling back
        // to the incoming text if building returns null.
        if (durationValue != null && durationUnitCode != null) {
            String durationOverride = com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper.buildDurationString(durationValue, durationUnitCode, displayStringsKnowledgeBase);
            if (durationOverride != null) {
                duration = durationOverride;
            }
        }

        // Only the string is compared, so a change in value or unit that yields the same string
        // returns false; all three fields are still written.
        boolean mutated = !Utils.areObjectsEqual(duration, target.getDuration(), true);

        target.setDuration(duration);
        target.setDurationValue(durationValue);
        target.setDurationUnitCode(durationUnitCode);

        return mutated;
    }
}
