package com.valvovex.apps.android.cyrenix.common.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.models.DosageRegimenShorthandForm;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Workspace for editing a shorthand-form dosage regimen.
 *<p/>
 * The workspace handles applying edits to the current dosage regimen, such as applying dose
 * instructions, changing which slots have doses, adjusting the value/unit of a dose, and
 * changing the dosage frequency, whilst maintaining a full dosage regimen structure, as well as
 * a shadow shorthand form.
 *<p/>
 * Methods throw {@link IllegalArgumentException} for arguments that would leave the regimen
 * without a shorthand form understood by the knowledge base supplied in the worksheet's
 * constructor.
 */
public class DosageRegimenShorthandFormWorksheet {
    public DosageRegimenShorthandFormWorksheet(DisplayStringsKnowledgeBase kb) {
        this.kb = kb;
        // BehaviorSubject replays the latest list to each new subscriber. It starts with every
        // shorthand frequency because no slot pattern exists yet.
        allowedFrequencyListSubject = BehaviorSubject.createDefault(kb.getAllShorthandSupportingFrequencies());

        // Default instructions are read once per worksheet for slots 1 to 4, and are indexed by
        // slotNo - 1 throughout.
        defaultAdditionalInstructionsForShorthandSlots = Collections.unmodifiableList(Arrays.asList(
                kb.getDefaultAdditionalInstructionForShorthandSlotNo(1),
                kb.getDefaultAdditionalInstructionForShorthandSlotNo(2),
                kb.getDefaultAdditionalInstructionForShorthandSlotNo(3),
                kb.getDefaultAdditionalInstructionForShorthandSlotNo(4)
        ));
    }

    public Observable<List<String>> allowedFrequencies() {
        // hide() stops subscribers from casting back to the subject and pushing values into it.
        return allowedFrequencyListSubject.hide();
    }

    public Observable<IDosageRegimen> regimen() {
        return regimenSubject.hide();
    }

    public Observable<DosageRegimenShorthandForm> shorthandForm() {
        return shorthandFormSubject.hide();
    }

    /**
     * Recalculate the doses based on a total daily dosage, in the worksheet regimen's base dose
     * unit. The number of doses remains unchanged.
     */
    public void applyCalculatedDailyDosage(BigDecimal totalDailyDosage) {
        applyCalculatedDailyDosage(totalDailyDosage, null);
    }

    /**
     * Recalculate the doses based on a total daily dosage, in the worksheet regimen's base dose
     * unit, keeping the ratio between the existing doses. If the worksheet regimen is empty, it is
     * first given the default frequency for {@code doseCount} and a dose of one.
     *
     * @param doseCount the number of doses for the worksheet regimen.
     *                  Must be in the range 1 to 4. May be null to use the existing
     *                  number of doses; required if the regimen is empty.
     */
    public void applyCalculatedDailyDosage(BigDecimal totalDailyDosage, Integer doseCount) {
        // A null doseCount skips the range check and falls back to the current dose count below.
        if (doseCount != null) {
            if (doseCount < 1 || doseCount > 4) {
                throw new IllegalArgumentException("doseCount must be in the range 1 to 4");
            }
        }

        // ensure a non-empty workspace regimen, setting the default frequency for the given
        // number of doses if there is no frequency yet
        final String frequency = regimen.getFrequencyStandard();
        if (null==frequency) {
            if (null==doseCount) {
                throw new IllegalArgumentException("doseCount is required for an empty regimen");
            }
            final String defaultFrequency = kb.getDefaultFrequencyForDoseCount(doseCount);
            // emit is false because the observables are emitted once at the end of this method.
            // This throws if the default frequency has no shorthand form.
            setRegimenInternal(new IDosageRegimen.Default().setFrequencyStandard(defaultFrequency).setDosageValue(BigDecimal.ONE), false);
        }

        // get the number of doses, save a temp list
        doseCount = getDoseCount();
        // One entry per set slot, filled in slot order by the loop below and read back in the same
        // order when building. Its length must match the number of set slots.
        final BigDecimal[] newDoses = new BigDecimal[doseCount];
        int doseCtr = 0;
        BigDecimal totalDoseRatio = BigDecimal.ZERO.setScale(4, RoundingMode.UNNECESSARY);
        for (int slotNo=1; slotNo<=4; ++slotNo) {
            final DosageRegimenShorthandForm.Slot srcSlot = shorthandForm.getSlot(slotNo);
            if (null != srcSlot) {
                // adjust each value to 4 decimal places
                newDoses[doseCtr] = srcSlot.dosageValue.setScale(4, RoundingMode.HALF_UP);
                totalDoseRatio = totalDoseRatio.add(newDoses[doseCtr]);
                ++doseCtr;
            }
        }

        // divide all newDoses values by total dose ratio, rounded at 4 decimal places
        for (int ix=0; ix<doseCount; ++ix) {
            // BigDecimal.divide(divisor, roundingMode) keeps the dividend's scale, which is 4
            // here, so each ratio is rounded to 4 places. For example, doses 1 and 2 give ratios
            // 0.3333 and 0.6667, and a daily total of 300 then yields 99.99 and 200.01. The new
            // doses need not add up exactly to the daily total. If every slot value is zero,
            // totalDoseRatio is zero and the division throws ArithmeticException.
            newDoses[ix] = newDoses[ix].divide(totalDoseRatio, RoundingMode.HALF_EVEN);
        }

        // multiply daily dose with each calculated ratio, round doses to 3 decimal places
        final DosageRegimenShorthandForm.Builder builder = shorthandForm.toBuilder();
        int newDoseIx = 0;
        for (int slotNo=1; slotNo<=4; ++slotNo) {
            if (null != shorthandForm.getSlot(slotNo)) {
                builder.setSlotValue(slotNo, newDoses[newDoseIx].multiply(totalDailyDosage).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros(), null);
                ++newDoseIx;
            }
        }

        // set the new slots
        final IDosageRegimen.Default newRegimen = applyNewShorthandToRegimen(builder.build(), null);
        // The shadow form is re-derived from the built regimen rather than taken from the builder,
        // so both fields describe what the knowledge base recognises. Both are assigned only after
        // applyNewShorthandToRegimen has read the old state.
        shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(newRegimen, kb);
        regimen = newRegimen;
        emitObservableItems();
    }

    /**
     * Clear a standard instruction or custom instruction for a slot.
     *
     * @param slotNo is the number of the slot whose instruction will be cleared. Must be in the
     *               range 1 to 4 inclusive
     */
    public void clearInstruction(int slotNo) {
        if (slotNo<1 || slotNo>4) {
            throw new IllegalArgumentException("slotNo must be in the range 1 through 4");
        }

        final DosageRegimenShorthandForm.Slot slot = shorthandForm.getSlot(slotNo);
        if (null==slot) {
            return;
        }

        // A standard instruction takes precedence over a custom one, and only one of them is
        // cleared per call.
        if (null != slot.instructionsStandardUri) {
            setStandardInstruction(slotNo, null);
        }
        else if (null != slot.instructions) {
            setCustomInstruction(slotNo, null);
        }
    }

    public int getDoseCount() {
        final int[] slotPattern = shorthandForm.getSlotPattern();
        return DosageRegimenShorthandForm.getSlotDosageCount(slotPattern);
    }

    public IDosageRegimen getRegimen() {
        return regimen;
    }

    public DosageRegimenShorthandForm getShorthandForm() {
        return shorthandForm;
    }

    /**
     * Get the allowed frequencies for supplying in a slot's dose.
     * @param slotNo a slot number to find frequencies for, 1-4 inclusive; pass null to get all
     *               shorthand supporting frequencies.
     */
    public List<String> getAllowedFrequencies(Integer slotNo) {
        if (slotNo==null) {
            return kb.getAllShorthandSupportingFrequencies();
        }
        // slotNo is not range-checked here and is passed to the knowledge base as given.
        return kb.getFrequenciesWithShorthandForSlotNo(slotNo);
    }

    /**
     * Get the allowed frequencies considering only the slots that are set in the current
     * shorthand slot pattern.
     */
    public List<String> getAllowedFrequenciesForCurrentSlotPattern() {
        return kb.getAllShorthandSupportingFrequenciesMatchingSlotPattern(shorthandForm.getSlotPattern());
    }

    public List<Uri> getStandardAdditionalInstructions(int slotNo) {
        return kb.getAdditionalInstructionsForShorthandSlotNo(slotNo);
    }

    /**
     * Test if a given dose slot has a dose.
     *
     * @param slotNo is the number of the slot whose dose will be tested. Must be in the range 1
     *               to 4 inclusive.
     */
    public boolean isHasDoseAt(int slotNo) {
        if (slotNo < 1 || slotNo > 4) {
            throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
        }

        return shorthandForm.getSlot(slotNo) != null;
    }

    /**
     * Test if the supplied regimen has a {@link DosageRegimenShorthandForm}.
     */
    public boolean isShorthandFormRegimen(IDosageRegimen regimen) {
        return DosageRegimenShorthandForm.forDosageRegimen(regimen, kb) != null;
    }

    /**
     * Test if the current regimen has no additional subregimens.
     */
    public boolean isSingleSubregimenRegimen() {
        return Utils.isEmptyList(regimen.getAdditionalSubregimens());
    }

    /**
     * Move a dose from one slot to another slot.
     *
     * @param fromSlot is the number of the slot whose dose will be moved. Must be in the range
     *                 1 to 4 inclusive.
     * @param toSlot is the number of the dose slot to which the dose is moved. Must be in the
     *               range 1 to 4 inclusive.
     */
    public void moveDose(int fromSlot, int toSlot) {
        if (fromSlot < 1 || fromSlot > 4) {
            throw new IllegalArgumentException("fromSlot must be in the range 1 through 4");
        }
        if (toSlot < 1 || toSlot > 4) {
            throw new IllegalArgumentException("toSlot must be in the range 1 through 4");
        }
        // Moving a slot onto itself does nothing and emits nothing.
        if (fromSlot == toSlot) {
            return;
        }

        final DosageRegimenShorthandForm.Builder builder = shorthandForm.toBuilder();

        final IDosageRegimen.Default newRegimen = applyNewShorthandToRegimen(builder.moveSlot(fromSlot, toSlot).build(), null);
        shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(newRegimen, kb);
        regimen = newRegimen;
        emitObservableItems();
    }

    /**
     * Adjust the dose information for an existing slot, such that the slot has a custom instruction.
     *
     * @param slotNo is the number of the slot whose dose will have its instruction adjusted.
     *               Must be in the range 1 to 4 inclusive.
     * @param instructions specifies the custom instruction. Pass null to remove an existing
     *                     instruction.
     */
    public void setCustomInstruction(int slotNo, String instructions) {
        if (slotNo<1 || slotNo>4) {
            throw new IllegalArgumentException("slotNo must be in the range 1 through 4");
        }

        final DosageRegimenShorthandForm.Slot slot = shorthandForm.getSlot(slotNo);
        if (null==slot && null==instructions) {
            return;
        }
        if (null != instructions && (null==slot || null==slot.dosageValue)) {
            throw new IllegalArgumentException("an instruction cannot be set for a slot with no dose value");
        }

        // slot is non-null here, because both null-slot cases returned or threw above. The rebuild
        // is skipped when there is nothing to set or clear, including any regimen-level aux info.
        if (null != instructions || null != slot.instructions || null != regimen.getAuxInfo()) {
            // set the slot's instruction, keeping its dosage value
            final DosageRegimenShorthandForm.Builder builder = shorthandForm.toBuilder();

            final IDosageRegimen.Default newRegimen = applyNewShorthandToRegimen(
                    builder.setSlotValueAndCustomInstructions(slotNo, slot.dosageValue, null, instructions).build(), null);
            shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(newRegimen, kb);
            regimen = newRegimen;
            emitObservableItems();
        }
    }

    /**
     * Adjust the dose information for a slot
     *
     * @param slotNo is the number of the slot whose dose will be adjusted. Must be in the range 1
     *               to 4 inclusive.
     * @param dosageValue specifies the dose's value.
     * @param unitCode specifies the unit of measure for the new dose value.
     */
    public void setDose(int slotNo, BigDecimal dosageValue, UnitCode unitCode) {
        if (slotNo<1 || slotNo>4) {
            throw new IllegalArgumentException("slotNo must be in the range 1 through 4");
        }

        final DosageRegimenShorthandForm.Builder builder = shorthandForm.toBuilder();

        final IDosageRegimen.Default newRegimen = applyNewShorthandToRegimen(builder.setSlotValue(slotNo, dosageValue, unitCode).build(), null);
        shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(newRegimen, kb);
        regimen = newRegimen;
        emitObservableItems();
    }

    /**
     * Set the dosage frequency.
     * <p/>
     * If the worksheet regimen is empty, then it will have its dosage frequency set,
     * and a single dose with a dosage value of one.
     * <p/>
     * Otherwise the regimen must have no additional subregimens, and the frequency must match
     * the current slot pattern.
     *
     * @param frequency is a dosage frequency, that supports shorthand form notation.
     */
    public void setFrequency(String frequency) {
        // Checked first, so even an empty regimen rejects frequencies without shorthand support.
        if (!kb.getAllShorthandSupportingFrequencies().contains(frequency)) {
            throw new IllegalArgumentException("frequency does not support shorthand notation");
        }

        if (null == regimen.getFrequencyStandard()) {
            // setRegimen emits the observables itself, so this branch needs no further emission.
            setRegimen(new IDosageRegimen.Default()
                    .setFrequencyStandard(frequency)
                    .setDosageValue(BigDecimal.ONE));
        } else if (!Utils.isEmptyList(regimen.getAdditionalSubregimens())) {
            throw new IllegalArgumentException("frequency can only be set for empty, or single-subregimen regimens");
        } else if (frequency.equals(regimen.getFrequencyStandard())) {
            // Setting the current frequency again is a no-op and emits nothing.
            return;
        } else {
            // Only frequencies whose slot pattern matches the current one may replace the
            // frequency here.
            final List<String> newAllowedFrequencies = kb.getAllShorthandSupportingFrequenciesMatchingSlotPattern(shorthandForm.getSlotPattern());
            if (!newAllowedFrequencies.contains(frequency)) {
                throw new IllegalArgumentException("frequency's slot pattern does not match the current regimen's pattern");
            }

            final IDosageRegimen.Default newRegimen = applyNewShorthandToRegimen(shorthandForm, frequency);
            shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(newRegimen, kb);
            regimen = newRegimen;
            emitObservableItems();
        }
    }

    public void setRegimen(IDosageRegimen aRegimen) {
        setRegimenInternal(aRegimen, true);
    }

    /**
     * Adjust the dose information for an existing slot, such that the slot has a standard instruction.
     *
     * @param slotNo is the number of the slot whose dose will have its instruction adjusted.
     *               Must be in the range 1 to 4 inclusive.
     * @param instructionsUri specifies the uri of the standard instruction; it must be valid for the slot.
     *                        Pass null to remove an existing instruction.
     */
    public void setStandardInstruction(int slotNo, Uri instructionsUri) {
        if (slotNo<1 || slotNo>4) {
            throw new IllegalArgumentException("slotNo must be in the range 1 through 4");
        }

        final DosageRegimenShorthandForm.Slot slot = shorthandForm.getSlot(slotNo);
        if (null==slot && null==instructionsUri) {
            return;
        }
        if (null != instructionsUri) {
            if (null==slot || null==slot.dosageValue) {
                throw new IllegalArgumentException("an instruction cannot be set for a slot with no dose value");
            }
            // A result of 0 is accepted for any slot. Any other number must equal slotNo.
            final int instrSlotNo = kb.getShorthandFormSlotNumberForAuxInfo(instructionsUri);
            if (0 != instrSlotNo && instrSlotNo != slotNo) {
                throw new IllegalArgumentException("the supplied instruction is not valid for the specified slot");
            }
        }

        // slot is non-null here, because both null-slot cases returned or threw above. The rebuild
        // is skipped when no instruction is set, present or held at regimen level.
        if (null != instructionsUri || null != slot.instructionsStandardUri || null != regimen.getAuxInfoStandardUri()) {
            // set the slot's instruction, keeping its dosage value
            final DosageRegimenShorthandForm.Builder builder = shorthandForm.toBuilder();

            final IDosageRegimen.Default newRegimen = applyNewShorthandToRegimen(
                    builder.setSlotValueAndStandardInstructions(slotNo, slot.dosageValue, null,
                            instructionsUri).build(), null);
            shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(newRegimen, kb);
            regimen = newRegimen;
            emitObservableItems();
        }
    }

    /**
     * Reads this.shorthandForm and this.regimen as the old state and never assigns them, so
     * callers must call this before replacing either field. The result is built on
     * modifiedRegimen, and the fields are set by the caller.
     */
    private IDosageRegimen.Default applyNewShorthandToRegimen(DosageRegimenShorthandForm newShorthandForm,
                                                              String newFrequency) {
        // determine if a change in the shorthand definition implies an implicit or explicit change
        // in frequency, and if additional doses must be added/removed to the underlying regimen
        final int[] oldSlotPattern = shorthandForm.getSlotPattern();
        final boolean oldIsAllEqualDoses = shorthandForm.isAllEqualDoses();
        final int[] newSlotPattern = newShorthandForm.getSlotPattern();
        final boolean newIsAllEqualDoses = newShorthandForm.isAllEqualDoses();

        final boolean isSlotPatternChange = !Arrays.equals(oldSlotPattern, newSlotPattern);
        final boolean isSingleDoseRegimen = Utils.emptyListIfNull(regimen.getAdditionalSubregimens()).isEmpty();

        final IDosageRegimen.Default modifiedRegimen = IDosageRegimen.Default.CopyHelpers.copyOf(regimen);

        // rectify the regimen's frequency with the slot definition from the new shorthand form
        if (oldIsAllEqualDoses != newIsAllEqualDoses || isSlotPatternChange || null != newFrequency) {
            final String nonNullFrequency = Utils.defaultValue(newFrequency,
                    kb.getFrequencyForShorthandSlotPattern(newSlotPattern));

            // Takes the multi-regimen path when the slot doses differ, or when the slot pattern
            // changed and no frequency covers it. The first set slot maps to the main regimen, and
            // each later set slot maps to the next additional subregimen.
            if (!newIsAllEqualDoses || (isSlotPatternChange && null == nonNullFrequency)) {    // create subregimens to match the new slot pattern
                // maintain the frequency of existing subregimens where possible
                final List<IDosageRegimen> newAdditionalSubregimens = Utils.newListIfNull(
                        modifiedRegimen.getAdditionalSubregimens());
                int outputRegimenIx = 1;
                for (int i = 0; i < 4; ++i) {
                    if (0 != newSlotPattern[i]) {
                        final IDosageRegimen.Default dstSubRegimen;
                        boolean freqNeedsChange;
                        if (1 == outputRegimenIx) {
                            dstSubRegimen = modifiedRegimen;
                            // The main regimen's frequency is forced to the slot default only when
                            // it had no subregimens before. Otherwise it is kept, unless the test
                            // below rejects it.
                            freqNeedsChange = isSingleDoseRegimen;
                        } else if (newAdditionalSubregimens.size() < outputRegimenIx - 1) {
                            dstSubRegimen = new IDosageRegimen.Default();
                            newAdditionalSubregimens.add(dstSubRegimen);
                            freqNeedsChange = true;
                        } else {
                            dstSubRegimen = (IDosageRegimen.Default) newAdditionalSubregimens.get(outputRegimenIx - 2);

                            freqNeedsChange = true;
                            if (null != dstSubRegimen.getFrequencyStandard()) {
                                final List<String> freqs = kb.getFrequenciesWithShorthandForSlotNo(i + 1);
                                if (freqs.contains(dstSubRegimen.getFrequencyStandard())) {
                                    freqNeedsChange = false;
                                }
                            }
                        }

                        // This test runs even when the branch above kept freqNeedsChange false. A
                        // frequency whose shorthand slot number is not i + 1 is still replaced
                        // with that slot's default frequency.
                        if (freqNeedsChange || null == dstSubRegimen.getFrequencyStandard() || kb.getShorthandFormSlotNumberForFrequency(dstSubRegimen.getFrequencyStandard()) != i + 1) {
                            dstSubRegimen.setFrequencyStandard(kb.getDefaultFrequencyForShorthandSlotNo(i + 1));
                            // frequencyStandard is used instead of the free-form frequency.
                            dstSubRegimen.setFrequency(null);    // frequencyStandard is used instead
                        }
                        ++outputRegimenIx;
                    }
                }
                // outputRegimenIx ends at the number of set slots plus one, so this is the
                // set-slot count minus one. For example, slots 1 and 3 set gives 3 - 2 = 1
                // subregimen. Surplus old subregimens are dropped by subList, and the sublist is
                // copied into a new ArrayList.
                final int subregimenCount = outputRegimenIx - 2;
                modifiedRegimen.setAdditionalSubregimens(subregimenCount == 0 ? null : new ArrayList(newAdditionalSubregimens.subList(0, subregimenCount)));
            } else {
                // single regimen: keep its frequency if it still matches the new slot pattern,
                // unless a new frequency was given
                if (!kb.getAllShorthandSupportingFrequenciesMatchingSlotPattern(newSlotPattern).contains(modifiedRegimen.getFrequencyStandard())
                        || null != newFrequency) {
                    modifiedRegimen.setFrequencyStandard(nonNullFrequency);
                }

                modifiedRegimen.setFrequency(null); // frequencyStandard is used instead
                modifiedRegimen.setAdditionalSubregimens(null);
            }
        }

        // no subregimens: the slots become the doses of the single regimen
        if (Utils.isEmptyList(modifiedRegimen.getAdditionalSubregimens())) {
            final String frequencyStandard = modifiedRegimen.getFrequencyStandard();

            if (newShorthandForm.isEmpty()) {
                modifiedRegimen.setDosageValue(null);
                modifiedRegimen.setDosageUnitCode(null);
                modifiedRegimen.setDoses(null);
            } else {
                // use the first dosage value found in the slots
                if (null != newShorthandForm.slot1 && null != newShorthandForm.slot1.dosageValue) {
                    modifiedRegimen.setDosageValue(newShorthandForm.slot1.dosageValue);
                } else if (null != newShorthandForm.slot2 && null != newShorthandForm.slot2.dosageValue) {
                    modifiedRegimen.setDosageValue(newShorthandForm.slot2.dosageValue);
                } else if (null != newShorthandForm.slot3 && null != newShorthandForm.slot3.dosageValue) {
                    modifiedRegimen.setDosageValue(newShorthandForm.slot3.dosageValue);
                } else if (null != newShorthandForm.slot4 && null != newShorthandForm.slot4.dosageValue) {
                    modifiedRegimen.setDosageValue(newShorthandForm.slot4.dosageValue);
                }
                modifiedRegimen.setDosageUnitCode(newShorthandForm.baseUnitCode);

                // create a list of doses for the new shorthand form
                final boolean supportsMovableSlot = kb.getFrequenciesSupportingMovableShorthandSlotPositions().contains(frequencyStandard);
                final int[] newSlotInfokbPattern = kb.getShorthandSlotPatternForFrequency(frequencyStandard);
                List<IDosageRegimen.Dose.Default> newDoses = new ArrayList<>();

                int slotNo = 0;
                for (DosageRegimenShorthandForm.Slot slot : Arrays.asList(
                        newShorthandForm.slot1, newShorthandForm.slot2, newShorthandForm.slot3, newShorthandForm.slot4)) {
                    ++slotNo;
                    if (null != slot) {
                        Uri instructionUri = slot.instructionsStandardUri;
                        String nonNullInstructions = slot.instructions;
                        // For frequencies with movable slots, when the slot pattern differs from
                        // the frequency's own pattern, the slot's default instruction replaces any
                        // instruction. The exception is a slot whose standard instruction already
                        // belongs to this slot number.
                        if (supportsMovableSlot && !(null != slot.instructionsStandardUri && kb.getShorthandFormSlotNumberForAuxInfo(slot.instructionsStandardUri) == slotNo)
                                && !Arrays.equals(newSlotPattern, newSlotInfokbPattern)) {
                            // the slot pattern differs from the frequency's own pattern, so use the
                            // slot's default instruction
                            instructionUri = defaultAdditionalInstructionsForShorthandSlots.get(slotNo - 1);
                            nonNullInstructions = null;
                        }
                        // generate a Dose from this slot if it has a standard instruction or non-blank instruction
                        if (null == instructionUri
                                && !Utils.isNotBlank(nonNullInstructions)) {
                            newDoses.add(null);
                        } else {
                            newDoses.add(new IDosageRegimen.Dose.Default()
                                    .setInstructionsStandardUri(instructionUri)
                                    .setInstructions(nonNullInstructions));
                        }
                    }
                }

                // When the pattern matches the frequency's own pattern and every dose's standard
                // instruction is just its slot's default, the instructions add nothing. The doses
                // are then replaced by an all-null list of the same length. A dose with only
                // custom text counts as custom, because a default URI never equals null.
                if (!Utils.areAllElementsNull(newDoses) && Arrays.equals(newSlotPattern, newSlotInfokbPattern)) {
                    // a default instruction for every shorthand slot => discard doses
                    boolean hasAnyCustomInstructions = false;
                    int doseIx = 0;
                    for (int slotIx = 1; slotIx <= 4; ++slotIx) {
                        if (null != newShorthandForm.getSlot(slotIx)) {
                            final IDosageRegimen.Dose.Default dose = newDoses.get(doseIx);
                            if (null != dose && !defaultAdditionalInstructionsForShorthandSlots.get(slotIx - 1).equals(dose.getInstructionsStandardUri())) {
                                hasAnyCustomInstructions = true;
                                break;
                            }
                            ++doseIx;
                        }
                    }
                    if (!hasAnyCustomInstructions) {
                        newDoses = new ArrayList<>(newShorthandForm.getSlotDosageCount());
                        for (int i = newShorthandForm.getSlotDosageCount() - 1; i >= 0; --i) {
                            newDoses.add(null);
                        }
                    }
                }

                modifiedRegimen.setDoses(newDoses);
                // Aux info is cleared only when collapsing from several subregimens, since the
                // instructions now live on the doses. A regimen that was already single keeps its
                // aux info.
                if (!isSingleDoseRegimen) {
                    modifiedRegimen.setAuxInfo(null);
                    modifiedRegimen.setAuxInfoStandardUri(null);
                }
            }
        }
        else {
            // the regimen has subregimens: each set slot's dose goes into the next subregimen
            modifiedRegimen.setDoses(null);

            final List<IDosageRegimen.Default> regimens = new ArrayList<>();
            regimens.add(modifiedRegimen);
            for (IDosageRegimen frag : modifiedRegimen.getAdditionalSubregimens()) {
                regimens.add((IDosageRegimen.Default) frag);
            }

            int slotNo = 0;
            int regimenIx = 0;
            // Writes one set slot into each regimen in order. This relies on there being exactly
            // one regimen per set slot, as built by the subregimen branch above.
            for (DosageRegimenShorthandForm.Slot slot : Arrays.asList(newShorthandForm.slot1, newShorthandForm.slot2, newShorthandForm.slot3, newShorthandForm.slot4)) {
                ++slotNo;
                if (null == slot) {
                    continue;
                }

                final IDosageRegimen.Default currentRegimen = regimens.get(regimenIx);
                currentRegimen.setDosageValue(slot.dosageValue);
                // A slot without its own unit takes the form's base unit.
                currentRegimen.setDosageUnitCode(Utils.defaultValue(slot.dosageUnitCode, newShorthandForm.baseUnitCode));

                // A slot's default instruction is not stored as aux info, so the subregimen's
                // existing aux info stays as it is. Any other value sets both the URI and the
                // text, and null values clear them.
                if (!defaultAdditionalInstructionsForShorthandSlots.get(slotNo - 1).equals(slot.instructionsStandardUri)) {
                    currentRegimen.setAuxInfoStandardUri(slot.instructionsStandardUri).setAuxInfo(slot.instructions);
                }

                ++regimenIx;
            }
        }

        return modifiedRegimen;
    }

    /**
     * Called only after both regimen and shorthandForm are assigned, so subscribers never see a
     * mismatched pair. The allowed-frequency list is then narrowed to the new slot pattern.
     */
    private void emitObservableItems() {
        regimenSubject.onNext(regimen);
        shorthandFormSubject.onNext(shorthandForm);

        updateAllowedFrequencyList();
    }

    /**
     * Mutates the argument and returns it. A standard URI takes precedence over free text at every
     * level, free-form frequencies are dropped, and subregimen doses are discarded.
     */
    private IDosageRegimen.Default normalizeRegimen(IDosageRegimen.Default mutableRegimen) {
        mutableRegimen.setFrequency(null);
        if (null != mutableRegimen.getAuxInfoStandardUri()) {
            mutableRegimen.setAuxInfo(null);
        }
        if (null != mutableRegimen.getDoses()) {
            for (IDosageRegimen.Dose dose : mutableRegimen.getDoses()) {
                if (null != dose) {
                    final IDosageRegimen.Dose.Default mutableDose = (IDosageRegimen.Dose.Default) dose;
                    if (null != mutableDose.getInstructionsStandardUri()) {
                        mutableDose.setInstructions(null);
                    }
                }
            }
        }
        if (!Utils.isEmptyList(mutableRegimen.getAdditionalSubregimens())) {
            for (IDosageRegimen regimen : mutableRegimen.getAdditionalSubregimens()) {
                IDosageRegimen.Default subRegimen = (IDosageRegimen.Default) regimen;
                subRegimen.setFrequency(null);
                if (null != subRegimen.getAuxInfoStandardUri()) {
                    subRegimen.setAuxInfo(null);
                }
                subRegimen.setDoses(null);
            }
        }
        return mutableRegimen;
    }

    private void setRegimenInternal(IDosageRegimen aRegimen, boolean emit) {
        // Validation happens before any field changes, so an unsupported regimen leaves the
        // worksheet untouched. The form is derived from aRegimen, not from the normalised copy.
        final DosageRegimenShorthandForm shorthandForm = DosageRegimenShorthandForm.forDosageRegimen(aRegimen, kb);
        if (null == shorthandForm) {
            throw new IllegalArgumentException("supplied regimen has no shorthand form");
        }
        this.regimen = normalizeRegimen(IDosageRegimen.Default.CopyHelpers.copyOf(aRegimen));
        this.shorthandForm = shorthandForm;
        if (emit) {
            emitObservableItems();
        }
    }

    /**
     * Before the first edit, subscribers see every shorthand frequency from the constructor. After
     * an edit, they see only those matching the current slot pattern.
     */
    private void updateAllowedFrequencyList() {
        final int[] slotPattern = shorthandForm.getSlotPattern();
        allowedFrequencyListSubject.onNext(kb.getAllShorthandSupportingFrequenciesMatchingSlotPattern(slotPattern));
    }

    /**
     * Current dosage regimen.
     */
    private IDosageRegimen.Default regimen = new IDosageRegimen.Default();

    /**
     * Shadow shorthand form of {@link #regimen}
     *<p/>
     * This field's value must be synchronised with {@link #regimen}.
     */
    private DosageRegimenShorthandForm shorthandForm = DosageRegimenShorthandForm.EMPTY;

    /**
     * Subject that emits the allowed frequency list.
     */
    private final BehaviorSubject<List<String>> allowedFrequencyListSubject;

    /**
     * Subject that emits the dosage regimen's value.
     */
    private final BehaviorSubject<IDosageRegimen> regimenSubject = BehaviorSubject.createDefault(regimen);

    /**
     * Subject that emits the worksheet's current shorthand form.
     */
    private final BehaviorSubject<DosageRegimenShorthandForm> shorthandFormSubject = BehaviorSubject.createDefault(shorthandForm);

    /**
     * Default additional instructions (aux info) for 1 through 4 slots.
     */
    private final List<Uri> defaultAdditionalInstructionsForShorthandSlots;

    private final DisplayStringsKnowledgeBase kb;
}
