/*
 * Computes a weight-based dose: dose basis times patient weight in kilograms, divided by
 * medication strength, then split across the doses per day. The per-dose result is rounded up and
 * down to the nearest quarter, and both roundings are multiplied back into daily totals. calculate
 * is the entry point. It returns null when the strength unit is not calculable, when a solution
 * lacks a volume, or when the rounded-up dose is zero. Otherwise it builds the result through the
 * constructor and fills the public input fields afterwards. The object moves between Android
 * components as a Parcelable, written and read field by field in one fixed order.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class DosageCalculation implements Parcelable, Serializable {

    private static final long serialVersionUID = 5589043067256147046L;

    /*
     ***********************************************************************************************************************
     * Static Members - Parcelable Impl
     ***********************************************************************************************************************
     */

    public static final Parcelable.Creator<DosageCalculation> CREATOR = new Parcelable.Creator<DosageCalculation>() {
        @Override
        public DosageCalculation createFromParcel(Parcel in) {
            return new DosageCalculation(in);
        }
        @Override
        public DosageCalculation[] newArray(int size) {
            return new DosageCalculation[size];
        }
    };

    /*
     ***********************************************************************************************************************
     * Static Members
     ***********************************************************************************************************************
     */

    private static final BigDecimal ONETHOUSAND = new BigDecimal("1000").setScale(3, RoundingMode.HALF_UP);
    /**
     * Four quarters per unit, so per-dose amounts are rounded to multiples of 0.25.
     */
    private static final BigDecimal FOUR = new BigDecimal("4").setScale(3, RoundingMode.HALF_UP);

    /**
     * The rounded daily totals go straight into amountPerDayRoundedUp and amountPerDayRoundedDown.
     * The input fields stay null, zero or false unless the caller assigns them, as calculate does.
     */
    public DosageCalculation(final BigDecimal calculated,
                             final BigDecimal roundedUp, final BigDecimal roundedUpDaily,
                             final BigDecimal roundedDown, final BigDecimal roundedDownDaily,
                             final UnitCode unitCode) {
        super();

        this.calculated = calculated;
        this.roundedUp = roundedUp;
        this.amountPerDayRoundedUp = roundedUpDaily;
        this.roundedDown = roundedDown;
        this.amountPerDayRoundedDown = roundedDownDaily;
        this.unitCode = unitCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * needs the same change in both places.
     */
    private DosageCalculation(Parcel in) {
        this.calculated = Utils.readParcelBigDecimal(in);
        this.roundedUp = Utils.readParcelBigDecimal(in);
        this.roundedDown = Utils.readParcelBigDecimal(in);
        this.unitCode = Utils.readParcelUnitCode(in);
        this.medStrength = Utils.readParcelBigDecimal(in);
        this.medStrengthUOM = Utils.readParcelUnitCode(in);
        this.doseBasis = Utils.readParcelBigDecimal(in);
        this.patientWeight =Utils.readParcelBigDecimal(in);
        this.patientWeightUnitCode = Utils.readParcelUnitCode(in);
        this.isSolution = (in.readByte() == 1);
        this.solutionVolume = Utils.readParcelBigDecimal(in);
        this.solutionVolumeUOM = Utils.readParcelUnitCode(in);
        this.timesPerDay = in.readInt();
        this.amountPerDay = Utils.readParcelBigDecimal(in);
        this.amountPerDayRoundedUp = Utils.readParcelBigDecimal(in);
        this.amountPerDayRoundedDown = Utils.readParcelBigDecimal(in);
    }

    /**
     * Inputs are set to scale 3 with HALF_UP before use, and BigDecimal.divide with a RoundingMode
     * keeps the dividend's scale. medStrength, doseBasis and patientWeight must not be null. A
     * zero strength or a zero timesPerDay makes a division throw ArithmeticException.
     */
    public static DosageCalculation calculate(final BigDecimal medStrength, final UnitCode medStrengthUOM, final boolean useC62Unit,
                                              final BigDecimal doseBasis,
                                              final BigDecimal patientWeight, final UnitCode patientWeightUOM,
                                              final boolean isSolution, BigDecimal solutionVolume, final UnitCode solutionVolumeUOM,
                                              final int timesPerDay, final Context context) {
        BigDecimal dailyMedicationAmountRoundedUp, dailyMedicationAmountRoundedDown,
                dailyPatientWeight, dailyRoundedUpDoseAmount, amountPerDayF,
                scaledMedStrength0, scaledMedStrength3 = medStrength.setScale(3, RoundingMode.HALF_UP),
                scaledDoseBasis, scaledTimesPerDay, scaledMultiple, medicationAmount,
                roundedUpDoseAmount, roundedDownDoseAmount;
        UnitCode calculatedValueUOM;

        // We can't perform dosage calculations using medication strength values that don't represent calculable quantities
        if (!PrescriptionHelper.isCalculableDosageStrengthUnitCode(medStrengthUOM, context)) {
            return null;
        }

        // Strength is rescaled by 1000 for MC and GRM. The non-solution branch below applies the
        // opposite factor again, so apart from rounding the two cancel there, while the solution
        // branch keeps the rescaled value.
        if (medStrengthUOM == UnitCode.MC) {
            scaledMedStrength0 = scaledMedStrength3.divide(ONETHOUSAND);
        } else if (medStrengthUOM == UnitCode.GRM) {
            scaledMedStrength0 = scaledMedStrength3.multiply(ONETHOUSAND);
        } else {
            scaledMedStrength0 = scaledMedStrength3;
        }

        // If the dose form is solution and a volume isn't specified, then we can't perform dosage calculations
        if ((isSolution) && (solutionVolume == null)) {
            return null;
        }

        scaledDoseBasis = doseBasis.setScale(3, RoundingMode.HALF_UP);
        dailyPatientWeight = patientWeight.setScale(3, RoundingMode.HALF_UP);
        // The calculation works with the patient weight in kilograms
        if ((patientWeightUOM != null) && (patientWeightUOM != UnitCode.KGM)) {
            dailyPatientWeight = patientWeightUOM.convert(dailyPatientWeight, UnitCode.KGM);
        }

        scaledTimesPerDay = new BigDecimal(timesPerDay).setScale(3, RoundingMode.HALF_UP);
        // Daily number of strength units, e.g. dose basis 20, weight 25 kg and strength 250 give
        // 20 × 25 / 250 = 2.
        scaledMultiple = scaledDoseBasis.multiply(dailyPatientWeight).divide(scaledMedStrength0, RoundingMode.HALF_UP);

        if (isSolution) {
            // For solutions, the daily multiple is scaled by solutionVolume. For example, a
            // multiple of 2 with volume 5 and two doses a day gives 2 × 5 / 2 = 5.00 per dose, in
            // the solution's unit, or in MLT when that unit is null.
            amountPerDayF = scaledMultiple.setScale(3, RoundingMode.HALF_UP);
            solutionVolume = solutionVolume.setScale(3, RoundingMode.HALF_UP);
            scaledMultiple = amountPerDayF.multiply(solutionVolume);

            medicationAmount = scaledMultiple.divide(scaledTimesPerDay, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);

            calculatedValueUOM = Utils.defaultValue(solutionVolumeUOM, UnitCode.MLT);
        } else {
            // Per dose: the daily amount divided by timesPerDay and rounded to two decimals, e.g.
            // a daily 2 over two doses gives 1.00.
            medicationAmount = (medStrengthUOM == UnitCode.MC) ? scaledMultiple.divide(scaledTimesPerDay.multiply(ONETHOUSAND), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP) :
                    ((medStrengthUOM == UnitCode.GRM) ? scaledMultiple.multiply(ONETHOUSAND).divide(scaledTimesPerDay, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP) :
                            scaledMultiple.divide(scaledTimesPerDay, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));

            // useC62Unit reports the result in C62 instead of the strength's own unit.
            if (useC62Unit) {
                calculatedValueUOM = UnitCode.C62;
            } else {
                calculatedValueUOM = medStrengthUOM;
            }
        }

        final BigDecimal quarters = FOUR;

        // Rounds to quarters: multiply by 4, take the ceiling and the floor, then divide by 4. For
        // example, 1.30 × 4 = 5.20 gives 6 and 5, so roundedUp is 1.50 and roundedDown is 1.25. An
        // exact quarter such as 1.25 gives the same value both ways.
        final BigDecimal medicationAmountFourth = medicationAmount.multiply(quarters);
        final BigDecimal medicationAmountCeil = medicationAmountFourth.setScale(0, RoundingMode.CEILING);
        final BigDecimal medicationAmountFloor = medicationAmountFourth.setScale(0, RoundingMode.FLOOR);

        roundedUpDoseAmount = medicationAmountCeil.setScale(3, RoundingMode.HALF_UP).divide(quarters, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
        // Daily totals come from the rounded per-dose amounts, e.g. 1.50 × 2 doses = 3.00000, not
        // from the unrounded daily amount.
        dailyRoundedUpDoseAmount = roundedUpDoseAmount.multiply(scaledTimesPerDay);

        dailyMedicationAmountRoundedUp = dailyRoundedUpDoseAmount;

        roundedDownDoseAmount = medicationAmountFloor.setScale(3, RoundingMode.HALF_UP).divide(quarters, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
        dailyMedicationAmountRoundedDown = roundedDownDoseAmount.multiply(scaledTimesPerDay);

        // A dose that rounds up to zero, e.g. from a zero dose basis or a zero weight, produces no
        // calculation.
        if (roundedUpDoseAmount.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }

        DosageCalculation dosageCalculation = new DosageCalculation(medicationAmount, roundedUpDoseAmount, dailyMedicationAmountRoundedUp,
                roundedDownDoseAmount, dailyMedicationAmountRoundedDown, calculatedValueUOM);

        // Inputs are stored after normalization with trailing zeros stripped: medStrength holds
        // the value rescaled by 1000 for MC and GRM, and patientWeight holds the weight in
        // kilograms.
        dosageCalculation.medStrength = scaledMedStrength0.stripTrailingZeros();
        dosageCalculation.medStrengthUOM = medStrengthUOM;
        dosageCalculation.doseBasis = scaledDoseBasis.stripTrailingZeros();
        if (dailyPatientWeight != null) {
            dosageCalculation.patientWeight = dailyPatientWeight.stripTrailingZeros();
        }
        dosageCalculation.patientWeightUnitCode = patientWeightUOM;
        dosageCalculation.isSolution = isSolution;
        if (solutionVolume != null) {
            dosageCalculation.solutionVolume = solutionVolume.stripTrailingZeros();
        }
        dosageCalculation.solutionVolumeUOM = solutionVolumeUOM;
        dosageCalculation.timesPerDay = timesPerDay;
        // amountPerDay holds scaledMultiple: for solutions the daily volume, otherwise the daily
        // strength multiple before division by timesPerDay.
        dosageCalculation.amountPerDay = scaledMultiple.stripTrailingZeros();

        return dosageCalculation;
    }

    /**
     * Unrounded per-dose amount at two decimals, compared against the roundings in
     * getNearerRoundedValue.
     */
    public final BigDecimal calculated;
    public final BigDecimal roundedUp;
    public final BigDecimal roundedDown;
    public final UnitCode unitCode;

    /**
     * Inputs echoed back by calculate, or null, zero and false when the object is built with the
     * public constructor.
     */
    public BigDecimal medStrength;
    public UnitCode medStrengthUOM;
    public BigDecimal doseBasis;
    public BigDecimal patientWeight;
    public UnitCode patientWeightUnitCode;
    public boolean isSolution;
    public BigDecimal solutionVolume;
    public UnitCode solutionVolumeUOM;
    public int timesPerDay;
    public BigDecimal amountPerDay;
    public BigDecimal amountPerDayRoundedUp;
    public BigDecimal amountPerDayRoundedDown;

    /**
     * A rounded-down value of zero is never chosen, so a small dose still rounds up. Otherwise the
     * closer rounding wins, and ties go to roundedDown. For example, 1.30 between 1.50 and 1.25
     * gives differences of 0.20 and 0.05, so the result is 1.25. For 0.10 the floor is 0.00, so
     * the result is 0.25.
     */
    public BigDecimal getNearerRoundedValue() {
        if (this.roundedDown.compareTo(BigDecimal.ZERO) == 0) {
            return this.roundedUp;
        } else {
            BigDecimal difUp = this.roundedUp.subtract(this.calculated);
            BigDecimal difDown = this.calculated.subtract(this.roundedDown);

            if (difUp.compareTo(difDown) < 0) {
                return this.roundedUp;
            } else {
                return this.roundedDown;
            }
        }
    }

    /*
     ***********************************************************************************************************************
     * Methods - Parcelable Impl
     ***********************************************************************************************************************
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Utils.writeParcelBigDecimal(calculated, out);
        Utils.writeParcelBigDecimal(roundedUp, out);
        Utils.writeParcelBigDecimal(roundedDown, out);
        Utils.writeParcelUnitCode(unitCode, out);
        Utils.writeParcelBigDecimal(medStrength, out);
        Utils.writeParcelUnitCode(medStrengthUOM, out);
        Utils.writeParcelBigDecimal(doseBasis, out);
        Utils.writeParcelBigDecimal(patientWeight, out);
        Utils.writeParcelUnitCode(patientWeightUnitCode, out);
        // isSolution travels as a byte, 1 or 0, and is read back as true only for 1.
        out.writeByte((byte) (isSolution ? 1 : 0));
        Utils.writeParcelBigDecimal(solutionVolume, out);
        Utils.writeParcelUnitCode(solutionVolumeUOM, out);
        out.writeInt(timesPerDay);
        Utils.writeParcelBigDecimal(amountPerDay, out);
        Utils.writeParcelBigDecimal(amountPerDayRoundedUp, out);
        Utils.writeParcelBigDecimal(amountPerDayRoundedDown, out);
    }
}
