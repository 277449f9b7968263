/*
 * Works out suggested dosages and dispensing quantities for a practitioner's prescription line,
 * using medication-database records and per-practice pad preferences. autoCalculateDosage decides
 * whether a line qualifies and then delegates to calculateDosage, which gathers strength,
 * frequency, basis, dose form and solvent volume for DosageCalculation.calculate.
 * autoCalculateQuantity either proposes one default package or sums per-regimen figures through
 * calculateMinAndMaxQuantityRecommendations, calculateMinAndMaxQuantityRecommendationsForRegimen,
 * calculatePartialMinAndMaxQuantityRecommendations and calculateQuantityRecommendation. The two
 * resolve methods pick a dose form, its medication override and a default dosage unit. Every
 * method is static and returns null (or adds nothing) when a needed input is missing.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.content.Context;
import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageCalculation;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

/**
 * Static-only extension of the common PrescriptionLineHelper, specialised for the practitioner
 * PrescriptionLine and MedicationsDatabase; the private constructor blocks instantiation.
 */
public class PrescriptionLineHelper extends com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper {


	private PrescriptionLineHelper() {
	}


	/**
	 * Immutable result of autoCalculateQuantity, pairing the display text with the numeric value
	 * and unit it was built from.
	 */
	public static class QuantityAutoCalculation {

		/**
		 * Text already formatted for display, e.g. a package count or a value followed by its
		 * unit.
		 */
		public final String quantity;
		public final BigDecimal quantityValue;
		/**
		 * Free-text unit: the dose form's default package term, or the countable noun's
		 * toString(); null when the resolved pair has no noun.
		 */
		public final String quantityUnit;
		public final UnitCode quantityUnitCode;

		public QuantityAutoCalculation(String quantity, BigDecimal quantityValue, String quantityUnit, UnitCode quantityUnitCode) {
			this.quantity = quantity;
			this.quantityValue = quantityValue;
			this.quantityUnit = quantityUnit;
			this.quantityUnitCode = quantityUnitCode;
		}
	}


	/**
	 * Returns a new dosage only when the line names a full medication (medication, dose form and
	 * strength ids) or a favorite, has no extra regimens or subregimens, has auto-calculation
	 * switched on for that medication or favorite, and the rounded result differs from the current
	 * dosage; otherwise null. When both a medication and a favorite are present, the medication's
	 * preference flag wins.
	 */
	public static ValueWithUnit autoCalculateDosage(com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine line, BigDecimal strengthNumerator, UnitCode strengthNumeratorUnitCode, Uri practiceUri, MedicationsDatabase medicationsDatabase, PrescriptionPadMetadataHelper prescriptionPadMetadataHelper, Context context) {
		boolean medicationSpecified = (line.getDBMedicationId() != null && line.getDBDoseFormId() != null && line.getDBStrengthId() != null);
		boolean favoriteSpecified = (line.getFavoriteUri() != null);
		if (!medicationSpecified && !favoriteSpecified) {
			return null;
		}

		// Auto-dosing is limited to single-regimen lines, since one computed value could not cover
		// several regimens.
		if (!Utils.isEmptyList(line.getAdditionalRegimens()) || !Utils.isEmptyList(line.getAdditionalSubregimens())) {
			return null;
		}

		// Determine whether auto dosages should be calculated.
		final boolean autoCalculateDosage;
		if (medicationSpecified) {
			autoCalculateDosage = PadPreferencesHelper.getAutoCalculateDosageFlagForMedication(line.getDBMedicationId(), line.getDBDoseFormId(), line.getDBStrengthId(), practiceUri);
		}
		else if (favoriteSpecified) {
			autoCalculateDosage = PadPreferencesHelper.getAutoCalculateDosageFlagForFavorite(line.getFavoriteUri(), practiceUri);
		}
		else {
			autoCalculateDosage = false;
		}
		if (!autoCalculateDosage) {
			return null;
		}

		// Null is passed as the regimen, so calculateDosage chooses between that null and the line
		// itself through Utils.defaultValue when reading the frequency.
		DosageCalculation dosageCalculation = calculateDosage(line, null, strengthNumerator, strengthNumeratorUnitCode, practiceUri, medicationsDatabase, prescriptionPadMetadataHelper, context);
		if (dosageCalculation == null) {
			return null;
		}
		BigDecimal dosageValue = dosageCalculation.getNearerRoundedValue();
		// compareTo ignores scale, so a current dosage of 2.0 and a computed 2.00 count as equal
		// and yield null, meaning nothing needs to change.
		if (line.getDosageValue() != null && line.getDosageValue().compareTo(dosageValue) == 0) {
			return null;
		}
		return new ValueWithUnit(dosageValue, dosageCalculation.unitCode);
	}


	/**
	 * Returns null unless a medications database exists, quantity auto-populate is enabled and
	 * Quantity is among the auto-populate fields; the database check comes first in the
	 * short-circuit chain. A package-based answer is tried first, then a dose-based one that is
	 * kept only when the recommendation collapses to a single value.
	 */
	public static QuantityAutoCalculation autoCalculateQuantity(com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine line, boolean usePackageTerm, MedicationsDatabase medicationsDatabase, PrescriptionPadMetadataHelper prescriptionPadMetadataHelper, DisplayStringsKnowledgeBase displayStringsKnowledgeBase, Locale locale, Context context) {
		if (medicationsDatabase == null || !prescriptionPadMetadataHelper.isQuantityAutoPopulateEnabled() || !prescriptionPadMetadataHelper.getAutoPopulateFields().contains(PrescriptionLineEditorController.EditingField.Quantity)) {
			return null;
		}

		// With package terms requested and a dose form that defines a default package term, the
		// suggestion is exactly one package, with value 1 and unit code C62.
		if (usePackageTerm) {
			Integer doseFormId = line.getDBDoseFormId();
			if (doseFormId != null) {
				MedicationsDatabase.DoseForm doseForm = medicationsDatabase.getDoseForm(doseFormId);
				if (doseForm.defaultPackageTerm != null) {
					String quantity = getPackageCountForDisplay(doseForm.defaultPackageTerm, 1, context);
					return new QuantityAutoCalculation(quantity, BigDecimal.ONE, doseForm.defaultPackageTerm, UnitCode.C62);
				}
			}
		}

		// The unit code and noun are resolved once here and passed on, so the recommendation
		// method does not resolve them again; the pair may be null and is guarded at every use
		// below.
		Pair<UnitCode, CountableNoun> unitCodeAndCountableNoun = line.resolveDosageUnitCode(medicationsDatabase);
		BigDecimal[] minAndMaxQuantityValues = calculateMinAndMaxQuantityRecommendations(line, unitCodeAndCountableNoun, medicationsDatabase, context);
		// A three-element array means a min/median/max range; a range is not auto-filled, so only
		// a single-element result continues.
		if (minAndMaxQuantityValues == null || minAndMaxQuantityValues.length != 1) {
			return null;
		}

		String doseFormStandard = line.getDoseFormStandard();
		String quantity = getValueWithUnitCodeDisplayString(minAndMaxQuantityValues[0], (unitCodeAndCountableNoun != null ? unitCodeAndCountableNoun.getValue0() : null), (unitCodeAndCountableNoun != null ? unitCodeAndCountableNoun.getValue1() : null), doseFormStandard, displayStringsKnowledgeBase, locale, context);
		return new QuantityAutoCalculation(quantity, minAndMaxQuantityValues[0], (unitCodeAndCountableNoun != null && unitCodeAndCountableNoun.getValue1() != null ? unitCodeAndCountableNoun.getValue1().toString() : null), (unitCodeAndCountableNoun != null ? unitCodeAndCountableNoun.getValue0() : null));
	}


	/**
	 * Returns null when there is no database, the line has no strength value or its strength unit
	 * is not calculable, the frequency is unknown or has no times-per-day, the strengthNumerator
	 * argument is null, or the line's dose form cannot be loaded. The line's own strength and the
	 * caller's strengthNumerator play different roles: the first is the strength, and the second
	 * is passed as the amount with its own unit code.
	 */
	public static DosageCalculation calculateDosage(com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine line, DosageRegimenSettable regimen, BigDecimal strengthNumerator, UnitCode strengthNumeratorUnitCode, Uri practiceUri, MedicationsDatabase medicationsDatabase, PrescriptionPadMetadataHelper prescriptionPadMetadataHelper, Context context) {
		if (medicationsDatabase == null) {
			return null;
		}

		// Pull in the strength numerator for this medication.
		BigDecimal strengthNum = line.getStrengthValue();
		final UnitCode numUnitCode = line.getStrengthUnitCode();
		// Check whether strength numerator contains allowed units, otherwise there's no dosage to calculate.
		if (strengthNum == null || !PrescriptionHelper.isCalculableDosageStrengthUnitCode(numUnitCode, context)) {
			return null;
		}

		// Determine the times per day for this regimen.
		DosageRegimenSettable regimenOrLine = Utils.defaultValue(regimen, line);
		MedicationsDatabase.Frequency freq = medicationsDatabase.getFrequency(regimenOrLine.getDBFrequencyAbbr());
		if (freq == null) {
			return null;
		}
		Integer timesPerDay = PrescriptionHelper.resolveTimesPerDay(freq.minIntervalValue, freq.maxIntervalValue, freq.maxTimesPerInterval, freq.getIntervalUnitCode());
		if (timesPerDay == null) {
			return null;
		}

		// Determine the basis for this medication.
		BigDecimal basis;
		if (line.getDBMedicationId() != null && line.getDBDoseFormId() != null && line.getDBStrengthId() != null) {
			basis = Utils.defaultValue(PadPreferencesHelper.getDosageBasisForMedication(line.getDBMedicationId(), line.getDBDoseFormId(), line.getDBStrengthId(), practiceUri), new BigDecimal(prescriptionPadMetadataHelper.getDosageBasisDefault()));
		}
		else if (line.getFavoriteUri() != null) {
			basis = Utils.defaultValue(PadPreferencesHelper.getDosageBasisForFavorite(line.getFavoriteUri(), practiceUri), new BigDecimal(prescriptionPadMetadataHelper.getDosageBasisDefault()));
		}
		else {
			basis = new BigDecimal(prescriptionPadMetadataHelper.getDosageBasisDefault());
		}

		// Pull in the amount (not the unit code, if there is one) for this regimen.
		BigDecimal amount = strengthNumerator;
		if (amount == null) {
			return null;
		}

		// The dose form id is looked up rather than resolved, so a line without a dose form id
		// gets no dosage.
		MedicationsDatabase.DoseForm doseForm = (line.getDBDoseFormId() != null ? medicationsDatabase.getDoseForm(line.getDBDoseFormId()) : null);
		if (doseForm == null) {
			return null;
		}
		boolean countableNoun = doseForm.isCountable;
		// A dose form counts as a solution when the line's dose form standard appears in the
		// array_solutiondoseforms string array resource.
		final boolean solutionDoseForm = Utils.isStringInStringArray(line.getDoseFormStandard(), context.getResources().getStringArray(com.valvovex.apps.android.cyrenix.R.array.array_solutiondoseforms));

		// solventVolume stays null for non-solution forms, and also for a solution line that has
		// neither a full medication id set nor a favorite.
		BigDecimal solventVolume = null;
		if (solutionDoseForm) {
			if (line.getDBMedicationId() != null && line.getDBDoseFormId() != null && line.getDBStrengthId() != null) {
				solventVolume = Utils.defaultValue(PadPreferencesHelper.getSolutionVolumeForMedication(line.getDBMedicationId(), line.getDBDoseFormId(), line.getDBStrengthId(), practiceUri), new BigDecimal(prescriptionPadMetadataHelper.getSolvolDefault()));
			}
			else if (line.getFavoriteUri() != null) {
				solventVolume = Utils.defaultValue(PadPreferencesHelper.getSolutionVolumeForFavorite(line.getFavoriteUri(), practiceUri), new BigDecimal(prescriptionPadMetadataHelper.getSolvolDefault()));
			}
		}

		return DosageCalculation.calculate(strengthNum, numUnitCode, countableNoun, basis, amount, strengthNumeratorUnitCode, solutionDoseForm, solventVolume, null, timesPerDay, context);
	}


	/**
	 * Collects one partial (min, max) pair for the line, one for each of its subregimens, and the
	 * same for every additional regimen and its subregimens, then sums them. It returns null when
	 * the total minimum is zero, a single value when min equals max, and otherwise min, median and
	 * max.
	 */
	public static BigDecimal[] calculateMinAndMaxQuantityRecommendations(com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine line, Pair<UnitCode, CountableNoun> dosageUnitCodeAndCountableNoun, MedicationsDatabase medicationsDatabase, Context context) {
		if (medicationsDatabase == null) {
			return null;
		}

		MedicationsDatabase.DoseForm doseForm = line.resolveDoseForm(medicationsDatabase);
		// The resolved dosage unit is handed to every regimen; when it stays null, each partial
		// calculation falls back to that regimen's own dosage unit.
		if (dosageUnitCodeAndCountableNoun == null) {
			dosageUnitCodeAndCountableNoun = line.resolveDosageUnitCode(medicationsDatabase);
		}

		List<Pair<BigDecimal, BigDecimal>> partialRecommendations = new ArrayList<>();
		calculateMinAndMaxQuantityRecommendationsForRegimen(line, doseForm, (dosageUnitCodeAndCountableNoun != null ? dosageUnitCodeAndCountableNoun.getValue0() : null), partialRecommendations, medicationsDatabase, context);
		if (!Utils.isEmptyList(line.getAdditionalRegimens())) {
			for (IDosageRegimen iterDosageRegimen : line.getAdditionalRegimens()) {
				// Additional regimens are cast to DosageRegimenSettable, so any entry that does
				// not implement it throws ClassCastException.
				calculateMinAndMaxQuantityRecommendationsForRegimen((DosageRegimenSettable) iterDosageRegimen, doseForm, (dosageUnitCodeAndCountableNoun != null ? dosageUnitCodeAndCountableNoun.getValue0() : null), partialRecommendations, medicationsDatabase, context);
			}
		}

		BigDecimal quantityMinValue = BigDecimal.ZERO;
		BigDecimal quantityMaxValue = BigDecimal.ZERO;
		// Null partials, from regimens that could not be calculated, are skipped. Partials (10,
		// 10), null and (5, 5) sum to (15, 15), which is then returned as the single value 15.
		for (Pair<BigDecimal, BigDecimal> iterPartialRecommendation : partialRecommendations) {
			if (iterPartialRecommendation == null) {
				continue;
			}
			quantityMinValue = quantityMinValue.add(iterPartialRecommendation.getValue0());
			quantityMaxValue = quantityMaxValue.add(iterPartialRecommendation.getValue1());
		}

		// A zero minimum means no quantity could be recommended.
		if (quantityMinValue.compareTo(BigDecimal.ZERO) == 0) {
			return null;
		}

		if (quantityMinValue.compareTo(quantityMaxValue) == 0) {
			return new BigDecimal[] {quantityMinValue};
		}

		// Dividing by 2 always terminates, so the exact median is kept before setScale(2) runs.
		// With min 20 and max 45, 65 / 2 gives 32.5 and then 32.50.
		BigDecimal quantityMedianValue = quantityMinValue.add(quantityMaxValue).divide(BigDecimal.valueOf(2)).setScale(2, RoundingMode.HALF_UP);
		return new BigDecimal[] {quantityMinValue, quantityMedianValue, quantityMaxValue};
	}


	/**
	 * Appends one entry, possibly null, for the regimen and one for each of its subregimens. The
	 * duration comes from the regimen's value and unit unless a database Duration record matches
	 * the regimen's duration, which then replaces both. Subregimens reuse this main regimen's
	 * duration, not their own.
	 */
	public static void calculateMinAndMaxQuantityRecommendationsForRegimen(DosageRegimenSettable mainRegimen, MedicationsDatabase.DoseForm doseForm, UnitCode dosageUnitCode, List<Pair<BigDecimal, BigDecimal>> outPartialRecommendationsList, MedicationsDatabase medicationsDatabase, Context context) {
		if (medicationsDatabase == null) {
			return;
		}

		BigDecimal durationValue = mainRegimen.getDurationValue();
		UnitCode durationUnitCode = mainRegimen.getDurationUnitCode();
		MedicationsDatabase.Duration durationRecord = medicationsDatabase.getDuration(mainRegimen.getDuration());
		if (durationRecord != null) {
			durationValue = durationRecord.durationValue;
			durationUnitCode = durationRecord.unitCode;
		}
		outPartialRecommendationsList.add(calculatePartialMinAndMaxQuantityRecommendations(mainRegimen, doseForm, dosageUnitCode, durationValue, durationUnitCode, medicationsDatabase, context));

		if (!Utils.isEmptyList(mainRegimen.getAdditionalSubregimens())) {
			for (IDosageRegimen iterSubregimen : mainRegimen.getAdditionalSubregimens()) {
				outPartialRecommendationsList.add(calculatePartialMinAndMaxQuantityRecommendations((DosageRegimenSettable) iterSubregimen, doseForm, dosageUnitCode, durationValue, durationUnitCode, medicationsDatabase, context));
			}
		}
	}


	/**
	 * Returns null when the dosage unit is missing or is C62 without a countable dose form, when
	 * there is no dosage value, or when the frequency is unknown or both of its times-per-interval
	 * are zero. It also returns null when the interval or duration unit is not a time unit, when
	 * the duration is missing, or when the duration unit is finer than the interval unit.
	 */
	public static Pair<BigDecimal, BigDecimal> calculatePartialMinAndMaxQuantityRecommendations(DosageRegimenSettable regimen, MedicationsDatabase.DoseForm doseForm, UnitCode dosageUnitCode, BigDecimal durationValue, UnitCode durationUnitCode, MedicationsDatabase medicationsDatabase, Context context) {
		if (medicationsDatabase == null) {
			return null;
		}

		// An explicit unit from the caller takes priority; only a null argument falls back to the
		// regimen's own dosage unit.
		if (dosageUnitCode == null) {
			dosageUnitCode = regimen.getDosageUnitCode();
		}
		if ((dosageUnitCode == null || dosageUnitCode == UnitCode.C62) && !(doseForm != null && doseForm.isCountable)) {
			return null;
		}
		BigDecimal dosageValue = regimen.getDosageValue();
		if (dosageValue == null) {
			return null;
		}

		MedicationsDatabase.Frequency freq = medicationsDatabase.getFrequency(regimen.getDBFrequencyAbbr());
		if (freq == null || (freq.minTimesPerInterval == 0 && freq.maxTimesPerInterval == 0)) {
			return null;
		}

		PrescriptionHelper.TimeUnitCode intervalTimeUnitCode = PrescriptionHelper.TimeUnitCode.forUnitCode(freq.getIntervalUnitCode());
		if (intervalTimeUnitCode == null) {
			return null;
		}

		if (durationValue == null || durationUnitCode == null) {
			return null;
		}
		PrescriptionHelper.TimeUnitCode durationTimeUnitCode = PrescriptionHelper.TimeUnitCode.forUnitCode(UnitCode.valueOf(durationUnitCode.toString()));
		if (durationTimeUnitCode == null) {
			return null;
		}

		// This check compares declaration order in TimeUnitCode, so it depends on that enum
		// listing units from smaller to larger.
		if (durationTimeUnitCode.ordinal() < intervalTimeUnitCode.ordinal()) {
			return null;
		}

		// A real range exists when times-per-interval or the interval value has two distinct
		// non-zero ends. A zero end is then replaced by the other end. The minimum uses the fewest
		// times over the longest interval and the maximum uses the most times over the shortest
		// interval, so once a week versus twice a week gives a min half the max.
		if (!(freq.minTimesPerInterval == freq.maxTimesPerInterval || (freq.minTimesPerInterval == 0 || freq.maxTimesPerInterval == 0)) || !(freq.minIntervalValue == freq.maxIntervalValue || (freq.minIntervalValue == 0 || freq.maxIntervalValue == 0))) {
			int minTimesPerInterval = (freq.minTimesPerInterval == 0 ? freq.maxTimesPerInterval : freq.minTimesPerInterval);
			int maxTimesPerInterval = (freq.maxTimesPerInterval == 0 ? freq.minTimesPerInterval : freq.maxTimesPerInterval);
			int minIntervalValue = (freq.minIntervalValue == 0 ? freq.maxIntervalValue : freq.minIntervalValue);
			int maxIntervalValue = (freq.maxIntervalValue == 0 ? freq.minIntervalValue : freq.maxIntervalValue);
			return Pair.with(calculateQuantityRecommendation(dosageValue, minTimesPerInterval, maxIntervalValue, intervalTimeUnitCode, durationTimeUnitCode, durationValue.intValue(), context), calculateQuantityRecommendation(dosageValue, maxTimesPerInterval, minIntervalValue, intervalTimeUnitCode, durationTimeUnitCode, durationValue.intValue(), context));
		}
		else {
			// Neither range has two distinct non-zero ends, so the non-zero value of each is used.
			BigDecimal singleResourceValue = calculateQuantityRecommendation(dosageValue, Math.max(freq.minTimesPerInterval, freq.maxTimesPerInterval), Math.max(freq.minIntervalValue, freq.maxIntervalValue), intervalTimeUnitCode, durationTimeUnitCode, durationValue.intValue(), context);
			return Pair.with(singleResourceValue, singleResourceValue);
		}
	}


	/**
	 * Returns dosageValue times the number of doses over the duration, where durationValue has
	 * already been truncated to an int by the caller. durationInIntervals is used only by the Week
	 * and Month cases.
	 */
	public static BigDecimal calculateQuantityRecommendation(BigDecimal dosageValue, int intervalTimes, int intervalValue, PrescriptionHelper.TimeUnitCode intervalTimeUnitCode, PrescriptionHelper.TimeUnitCode durationTimeUnitCode, int durationValue, Context context) {
		BigDecimal durationInIntervals;
		// A monthly duration measured in weekly intervals is fixed at exactly 4 weeks instead of
		// using the ratio of the day counts.
		if (intervalTimeUnitCode == PrescriptionHelper.TimeUnitCode.Week && durationTimeUnitCode == PrescriptionHelper.TimeUnitCode.Month) {
			durationInIntervals = BigDecimal.valueOf(4);
		}
		else {
			// divide with only a rounding mode keeps the dividend's scale, so with scale-0
			// operands the quotient rounds half-up to a whole number.
			durationInIntervals = durationTimeUnitCode.ratioToDays.divide(intervalTimeUnitCode.ratioToDays, RoundingMode.HALF_UP);
		}
		BigDecimal quantityMultiplier = BigDecimal.ONE;
		switch (intervalTimeUnitCode) {
			case Hour:
				// intervalValue indexes the times_per_day_for_hour_count int resource and must
				// fall within that array, or ArrayIndexOutOfBoundsException is thrown.
				int timesPerDay = context.getResources().getIntArray(com.valvovex.apps.android.cyrenix.R.array.times_per_day_for_hour_count)[intervalValue];
				quantityMultiplier = BigDecimal.valueOf(timesPerDay).multiply(BigDecimal.valueOf(intervalTimes)).multiply(durationTimeUnitCode.ratioToDays).multiply(BigDecimal.valueOf(durationValue));
				break;
			case Day:
				// The quotient keeps the product's scale. With scale 0, a product of 7 divided by
				// intervalValue 2 gives 3.5, which rounds half-up to 4.
				quantityMultiplier = BigDecimal.valueOf(intervalTimes).multiply(durationTimeUnitCode.ratioToDays).multiply(BigDecimal.valueOf(durationValue)).divide(BigDecimal.valueOf(intervalValue), RoundingMode.HALF_UP);
				break;
			case Week:
			case Month:
				quantityMultiplier = BigDecimal.valueOf(intervalTimes).multiply(durationInIntervals).multiply(BigDecimal.valueOf(durationValue)).divide(BigDecimal.valueOf(intervalValue), RoundingMode.HALF_UP);
				break;
			// An unlisted interval unit leaves the multiplier at 1, so the quantity equals a
			// single dose.
			default:
				break;
		}
		// With dosage 2.5 and multiplier 3, the product 7.5 becomes 7.500 and then 7.5. With
		// dosage 2 and multiplier 10, the product becomes 2E+1 after stripping, so callers that
		// display the value should not rely on plain notation.
		BigDecimal quantity = dosageValue.multiply(quantityMultiplier).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
		return quantity;
	}


	/**
	 * Precedence order: a medication override unit with its noun; then C62 with the dose form's
	 * noun for countable forms; then the dose form's unit or MLT for solutions; otherwise the dose
	 * form's unit or MGM. doseForm must be non-null whenever the override has no unit.
	 */
	public static Pair<UnitCode, CountableNoun> resolveDefaultDosageUnitCode(MedicationsDatabase.DoseForm doseForm, MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverrideData, DisplayStringsKnowledgeBase displayStringsKnowledgeBase) {
		if (doseFormOverrideData != null && doseFormOverrideData.unitCode != null) {
			return Pair.with(doseFormOverrideData.unitCode, doseFormOverrideData.countableNoun);
		}
		else if (doseForm.isCountable) {
			return Pair.with(UnitCode.C62, doseForm.countableNoun);
		}
		else if (displayStringsKnowledgeBase.isSolutionDoseForm(doseForm.vocabularyTerm)) {
			return Pair.with(Utils.defaultValue(doseForm.unitCode, UnitCode.MLT), null);
		}
		else {
			return Pair.with(Utils.defaultValue(doseForm.unitCode, UnitCode.MGM), null);
		}
	}


	/**
	 * Produces the dose form and medication override pair taken by resolveDefaultDosageUnitCode.
	 * It returns null without a database or a resolvable dose form, and the override half is null
	 * when the line has no medication or none for this dose form id.
	 */
	public static Pair<MedicationsDatabase.DoseForm, MedicationsDatabase.Medication.DoseFormOverrideData> resolveDoseFormAndMedicationDoseFormOverride(MedicationsDatabase medicationsDatabase, com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine prescriptionLine) {
		// Resolve the dose form of the line.
		MedicationsDatabase.DoseForm doseForm = (medicationsDatabase != null ? prescriptionLine.resolveDoseForm(medicationsDatabase) : null);
		if (doseForm == null) {
			return null;
		}

		MedicationsDatabase.Medication.DoseFormOverrideData medicationDoseFormOverrideData = null;
		MedicationsDatabase.Medication medication = prescriptionLine.getDBMedication();
		if (medication != null) {
			medicationDoseFormOverrideData = medication.getDoseFormOverrideData(doseForm.id);
		}
		return Pair.with(doseForm, medicationDoseFormOverrideData);
	}
}
