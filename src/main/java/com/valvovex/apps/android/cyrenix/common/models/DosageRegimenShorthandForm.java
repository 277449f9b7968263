/*
 * Models a dose schedule as four positional slots. Each slot holds an optional amount with its
 * unit, plus either a standard instruction URI or free instruction text. A shared base unit
 * applies to every slot whose own unit is null. Forms are immutable and are made through Builder,
 * which normalises units as slots and the base are set, so the order of those calls changes what
 * each slot stores. forDosageRegimen converts an IDosageRegimen by asking
 * DisplayStringsKnowledgeBase which slot a frequency or instruction belongs to, and returns null
 * when the regimen cannot be laid out in four slots. getDisplayString renders each slot through
 * Slot and lets the knowledge base join the parts.
 */
package com.valvovex.apps.android.cyrenix.common.models;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionLineHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DosageRegimenShorthandForm {
	
    /**
     * All four slots and the base unit are null here, so isEmpty is true, the slot pattern is all
     * zeros, and the display string shows "0" for slots one to three. forDosageRegimen returns
     * this shared instance when there is no frequency or no dose to place.
     */
    public static final DosageRegimenShorthandForm EMPTY = new DosageRegimenShorthandForm(null, null, null, null, null);
	
	/**
	 * A null slot and a slot whose dosageValue is null both count as no dose in slotPattern. The
	 * builder stores null for a slot that is set with a null amount.
	 */
	public final Slot slot1;
	public final Slot slot2;
	public final Slot slot3;
	public final Slot slot4;
	/**
	 * Unit shared by every slot whose own dosageUnitCode is null. A slot built through Builder
	 * keeps its own unit only when that unit differs from this one.
	 */
	public final UnitCode baseUnitCode;
	
	/**
	 * Computed once in the constructor from the final slot fields, so it cannot drift from them.
	 * Entry i is 1 when slot i+1 holds a dose and 0 otherwise; for example, doses in slots 1 and 3
	 * only give {1, 0, 1, 0}.
	 */
	private final int[] slotPattern;
	
	
	private DosageRegimenShorthandForm(Slot slot1, Slot slot2, Slot slot3, Slot slot4, UnitCode baseUnitCode) {
		this.slot1 = slot1;
		this.slot2 = slot2;
		this.slot3 = slot3;
		this.slot4 = slot4;
		this.baseUnitCode = baseUnitCode;
		this.slotPattern = new int[] {
				(slot1 != null && slot1.dosageValue != null) ? 1 : 0,
				(slot2 != null && slot2.dosageValue != null) ? 1 : 0,
				(slot3 != null && slot3.dosageValue != null) ? 1 : 0,
				(slot4 != null && slot4.dosageValue != null) ? 1 : 0 };
	}
	
	// slotNo is in the range 1 to 4 inclusive
	public Slot getSlot(int slotNo) {
	    // A number outside 1 to 4 returns null, the same result as an unset slot, so the return
	    // value alone does not tell the two cases apart.
	    switch (slotNo) {
	    case 1:
	        return slot1;
	    case 2:
	        return slot2;
	    case 3:
	        return slot3;
	    case 4:
	        return slot4;
	    default:
	        return null;
	    }
	}
	
	
	// ================================================================================================================
    // Equality, Hashing, String Representation
    // ================================================================================================================
	
	@Override
    public boolean equals(Object o) {
	    if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;
	
	    DosageRegimenShorthandForm that = (DosageRegimenShorthandForm) o;
	
	    // Only the slots are compared. baseUnitCode is left out, so two forms whose slots match
	    // but whose base units differ are equal. Slot.equals uses BigDecimal.equals, so an amount
	    // of 1.0 and one of 1.00 make the forms unequal.
	    if (slot1 != null ? !slot1.equals(that.slot1) : that.slot1 != null) return false;
	    if (slot2 != null ? !slot2.equals(that.slot2) : that.slot2 != null) return false;
	    if (slot3 != null ? !slot3.equals(that.slot3) : that.slot3 != null) return false;
	    return !(slot4 != null ? !slot4.equals(that.slot4) : that.slot4 != null);
    }
	
	@Override
    public int hashCode() {
	    // Combines the four slot hashes in order with the usual factor of 31. Like equals, it
	    // leaves baseUnitCode out, so equal forms hash alike.
	    int result = slot1 != null ? slot1.hashCode() : 0;
	    result = 31 * result + (slot2 != null ? slot2.hashCode() : 0);
	    result = 31 * result + (slot3 != null ? slot3.hashCode() : 0);
	    result = 31 * result + (slot4 != null ? slot4.hashCode() : 0);
	    return result;
    }
	
	@Override
    public String toString() {
	    // Debug text only, and the base unit is not shown; text for the user comes from
	    // getDisplayString.
	    return "DosageRegimenShorthandForm{" +
			    "slot1=" + slot1 +
			    ", slot2=" + slot2 +
			    ", slot3=" + slot3 +
			    ", slot4=" + slot4 +
			    '}';
    }
	
	
	// ================================================================================================================
	
	public boolean isSingleDoseRegimen() {
		// Adds up the 0-or-1 entries of slotPattern, so slots with a null amount are not counted.
		// For example, {0, 1, 0, 0} sums to 1 and returns true, {1, 0, 1, 0} sums to 2 and returns
		// false, and EMPTY sums to 0 and also returns false.
		int regimenSlotDoseCount = 0;
		for (int i = 0; i < 4; i++)
			regimenSlotDoseCount += slotPattern[i];
		
		return regimenSlotDoseCount == 1;
	}
	
    // returns slot pattern as an array of length 4, with 1 indicating a slot that has a dosage value set
    public int[] getSlotPattern() {
        // Returns the array held by this form, not a copy. A caller that writes to it changes what
        // isSingleDoseRegimen and getSlotDosageCount report afterwards.
        return slotPattern;
    }
    
    public int getSlotDosageCount() {
    	// Counts through the static helper, which counts only entries equal to 1.
    	return DosageRegimenShorthandForm.getSlotDosageCount(slotPattern);
    }
	
	public boolean isEmpty() {
		// Checks for null slots only. Builder never stores a slot with a null amount, so for forms
		// made through it this agrees with an all-zero slot pattern.
		return slot1 == null && slot2 == null && slot3 == null && slot4 == null;
	}
	
	public boolean isAllEqualDoses() {
		// The first slot, in order 1 to 4, that holds a dose becomes the reference. Each later
		// slot with a dose must match it by compareTo, so 2 and 2.0 count as equal, and must match
		// its unit as judged by Utils.areObjectsEqual. Slots without a dose are skipped, and a
		// form with no doses at all returns true.
		BigDecimal refValue = null;
		UnitCode refUnitCode = null;
		
		if (slot1 != null && slot1.dosageValue != null) {
			refValue = slot1.dosageValue;
			refUnitCode = slot1.dosageUnitCode;
		}
		
		if (slot2 != null && slot2.dosageValue != null) {
			if (refValue != null) {
				if (refValue.compareTo(slot2.dosageValue) != 0 || !Utils.areObjectsEqual(refUnitCode, slot2.dosageUnitCode, true))
					return false;
			}
			else {
				refValue = slot2.dosageValue;
				refUnitCode = slot2.dosageUnitCode;
			}
		}
		
		if (slot3 != null && slot3.dosageValue != null) {
			if (refValue != null) {
				if (refValue.compareTo(slot3.dosageValue) != 0 || !Utils.areObjectsEqual(refUnitCode, slot3.dosageUnitCode, true))
					return false;
			}
			else {
				refValue = slot3.dosageValue;
				refUnitCode = slot3.dosageUnitCode;
			}
		}
		
		if (slot4 != null && slot4.dosageValue != null) {
			// The last slot returns directly instead of updating the reference. For example, slot
			// 1 holding 1 and slot 4 holding 2 returns false here whatever the units.
			return (refValue == null || refValue.compareTo(slot4.dosageValue) == 0) && Utils.areObjectsEqual(refUnitCode, slot4.dosageUnitCode, true);
		}
		
		return true;
	}
	
	public DosageRegimenShorthandForm.Builder toBuilder() {
		DosageRegimenShorthandForm.Builder builder = new Builder();
		
		// Each slot is rebuilt through the copy constructor, so the builder starts with its own
		// Slot objects holding the same values as this form.
		builder.slot1 = (slot1 != null ? new Slot(slot1) : null);
		builder.slot2 = (slot2 != null ? new Slot(slot2) : null);
		builder.slot3 = (slot3 != null ? new Slot(slot3) : null);
		builder.slot4 = (slot4 != null ? new Slot(slot4) : null);
		// The field is assigned directly rather than through setBaseDosageUnitCode, which would
		// rewrite slot units. The copied slots already hold their units relative to this base, so
		// they stay exactly as they are.
		builder.baseDosageUnitCode = this.baseUnitCode;
		
		return builder;
	}

	
	// ================================================================================================================
	// Methods for Generating Display Strings
	// ================================================================================================================

    public String getDisplayString(boolean abbreviated, boolean useSpecialPluralInstructions, DisplayStringsKnowledgeBase kb, Locale displayLocale) {
        // Default slot instructions are shown only when special plural instructions are not
        // requested, and the other way round.
        return getDisplayString(abbreviated, useSpecialPluralInstructions, !useSpecialPluralInstructions, kb, displayLocale);
    }

	public String getDisplayString(boolean abbreviated, boolean useSpecialPluralInstructions, boolean useDefaultInstructions, DisplayStringsKnowledgeBase kb, Locale displayLocale) {
	    String s1, s2, s3, s4;
	    // The abbreviated flag is passed as each slot's pluralDisplayText argument, and
	    // instruction text is always generated. Empty slots one to three show as "0", while an
	    // empty slot four is passed as null. How a null fourth part is joined is decided by the
	    // knowledge base.
	    s1 = (slot1 != null) ? slot1.getDisplayString(baseUnitCode, true, abbreviated, useSpecialPluralInstructions, useDefaultInstructions, 1, kb, displayLocale) : "0";
	    s2 = (slot2 != null) ? slot2.getDisplayString(baseUnitCode, true, abbreviated, useSpecialPluralInstructions, useDefaultInstructions, 2, kb, displayLocale) : "0";
	    s3 = (slot3 != null) ? slot3.getDisplayString(baseUnitCode, true, abbreviated, useSpecialPluralInstructions, useDefaultInstructions, 3, kb, displayLocale) : "0";
	    s4 = (slot4 != null) ? slot4.getDisplayString(baseUnitCode, true, abbreviated, useSpecialPluralInstructions, useDefaultInstructions, 4, kb, displayLocale) : null;
	    return kb.getShorthandFormDosesAndDoseInstructionsDisplayString(s1, s2, s3, s4);
	}
	
	
	// ================================================================================================================
	// Methods for Converting IDosageRegimen instances to DosageRegimenShorthandForm instances
	// ================================================================================================================

	public static DosageRegimenShorthandForm forDosageRegimen(IDosageRegimen regimen, DisplayStringsKnowledgeBase kb) {
		// Treats the regimen as not being a single dose. In the path without sub-regimens, a
		// regimen without an amount then yields EMPTY rather than a one-unit dose.
		return forDosageRegimen(regimen, false, kb);
	}

	public static DosageRegimenShorthandForm forDosageRegimen(IDosageRegimen regimen, boolean regimenIsForSingleDose, DisplayStringsKnowledgeBase kb) {
		// There are two ways in. A regimen with extra sub-regimens is placed one sub-regimen per
		// slot, while a plain regimen is spread over the slots by its frequency. A null result
		// means there is no shorthand form; EMPTY means there is nothing to place.
		if (!Utils.isEmptyList(regimen.getAdditionalSubregimens())) {
            List<IDosageRegimen> regimens = new ArrayList<>();
            regimens.add(regimen);
            
            // The main regimen is the first entry, so at most three additional sub-regimens fit.
            // Five or more entries return null before any slot is examined, even if some of them
            // would later be skipped for lacking an amount or a frequency.
            regimens.addAll(regimen.getAdditionalSubregimens());
            
            // Determine if the regimen can be represented by the shorthand form.
            // If it cannot be, then null is returned. Otherwise construct and return the corresponding dosage regimen
            // shorthand form object.
            
            if (regimens.size() > 4)
            	return null;
            else {
            	boolean slot1Set = false;
            	boolean slot2Set = false;
            	boolean slot3Set = false;
            	boolean slot4Set = false;
                
                // One builder collects every slot. Its base unit comes from the first placed
                // sub-regimen that carries a unit, and is set again to the main regimen's unit at
                // the end.
                Builder builder = new Builder();
            	
            	/*
            	 * for each subregimen, determine the shorthand form slot to which it belongs.
            	 * if it is possible to determine a valid slot, check if the slot is still blank and if it is valid for
            	 * the sub-regimen. if sub-regimen belongs to an invalid or occupied slot, return null.
            	 * otherwise set the slot.
            	*/
            	for (IDosageRegimen subRegimen : regimens) {
            		final BigDecimal dosageValue = subRegimen.getDosageValue();
            		UnitCode dosageUnitCode;
            		final String frequencyStandard = subRegimen.getFrequencyStandard();
            		final String additionalInstructions;
            		final Uri instructionsStandardUri;
            		int slotNo;
            		
            		// A sub-regimen without an amount or frequency takes no slot, but it still
            		// counted toward the limit of four checked above.
            		if (dosageValue == null || frequencyStandard == null)
            			continue;

                    // The frequency chooses the slot first. The standard instruction is consulted
                    // only when the frequency maps to 0, and free instruction text is never used
                    // to pick a slot.
                    slotNo = kb.getShorthandFormSlotNumberForFrequency(frequencyStandard);
                    if (slotNo == 0 && subRegimen.getAuxInfoStandardUri() != null) {
                        // could not use frequency to determine shorthand form slot number
                        // try doing it via the additional instructions
                        slotNo = kb.getShorthandFormSlotNumberForAuxInfo(subRegimen.getAuxInfoStandardUri());
                    }

                    // Units are reduced before the slot is set. The first unit seen becomes the
                    // builder's base and this slot gets null. A unit identical to the base is
                    // dropped. A unit that cannot convert to the base ends the conversion with
                    // null. A convertible but different unit is passed on to the builder's own
                    // unit handling.
                    dosageUnitCode = subRegimen.getDosageUnitCode();
                    if (dosageUnitCode != null) {
                        if (builder.baseDosageUnitCode == null) {
                            builder.setBaseDosageUnitCode(dosageUnitCode);
                            dosageUnitCode = null;
                        }
                        else if (dosageUnitCode == builder.baseDosageUnitCode)
                            // unnecessary unit code
                            dosageUnitCode = null;
                        else if (!dosageUnitCode.canConvertTo(builder.baseDosageUnitCode))
                            // doses in units that cannot convert have no shorthand form
                            return null;
                    }

                    // A standard instruction URI takes precedence over free text. The text is kept
                    // only when there is no URI, so a slot filled by this path never carries both.
                    instructionsStandardUri = subRegimen.getAuxInfoStandardUri();
                    additionalInstructions = (subRegimen.getAuxInfoStandardUri() == null) ? subRegimen.getAuxInfo() : null;
            		
            		// Each slot may be claimed once. A second sub-regimen for the same slot
            		// returns null, and so does a standard instruction that the knowledge base
            		// ties to a different slot. For example, if the frequency maps to slot 2 but
            		// the instruction is tied to slot 4, the check fails and no form is returned.
            		switch (slotNo) {
            		case 1:
            			if (slot1Set)
            				return null;

	                    if (subRegimen.getAuxInfoStandardUri() != null) {
		                    if (!isSlotNumberValidForStandardInstruction(subRegimen.getAuxInfoStandardUri(), 1, kb))
			                    return null;
	                    }

	                    builder.setSlot1(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            			slot1Set = true;
            			break;
            		case 2:
            			if (slot2Set)
            				return null;

	                    if (subRegimen.getAuxInfoStandardUri() != null) {
		                    if (!isSlotNumberValidForStandardInstruction(subRegimen.getAuxInfoStandardUri(), 2, kb))
			                    return null;
	                    }

	                    builder.setSlot2(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            			slot2Set = true;
            			break;
            		case 3:
            			if (slot3Set)
            				return null;

	                    if (subRegimen.getAuxInfoStandardUri() != null) {
		                    if (!isSlotNumberValidForStandardInstruction(subRegimen.getAuxInfoStandardUri(), 3, kb))
			                    return null;
	                    }

	                    builder.setSlot3(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            			slot3Set = true;
            			break;
            		case 4:
            			if (slot4Set)
            				return null;

	                    if (subRegimen.getAuxInfoStandardUri() != null) {
		                    if (!isSlotNumberValidForStandardInstruction(subRegimen.getAuxInfoStandardUri(), 4, kb))
			                    return null;
	                    }

	                    builder.setSlot4(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            			slot4Set = true;
            			break;
              		// A sub-regimen whose slot could be found from neither its frequency nor its
              		// instruction has no place, so the whole regimen has no shorthand form.
              		case 0:
              			return null;
              		default:
              			// slot numbers outside 1 to 4 are skipped
              			break;
            		}
            	}
            	
                // Sets the main regimen's unit as the base last. When the main regimen was placed
                // and carried a unit, it already set the base, and this call changes nothing.
                // Otherwise setBaseDosageUnitCode rewrites the slots so each amount keeps its
                // unit. It throws IllegalArgumentException if a slot's own unit cannot convert to
                // the new base.
                builder.setBaseDosageUnitCode(regimen.getDosageUnitCode());
            	return builder.build();
            }
		}
		else {
            // regimen has FrequencyStandard instead of shorthand form

			final String frequencyStandard = regimen.getFrequencyStandard();
			// check if the frequency supports shorthand form
            if (!Utils.isBlank(frequencyStandard)) {
	            // Without sub-regimens, a blank frequency gives EMPTY, and a frequency the
	            // knowledge base does not accept for shorthand gives null.
	            if (!kb.isShorthandSupportingFrequency(frequencyStandard)) {
		            return null;
	            }
            }
            else {
	            return EMPTY;
            }
			
			final UnitCode dosageUnitCode;
			BigDecimal dosageValue = regimen.getDosageValue();

            int[] slotPattern;
            Uri regimenAuxInfoStandard;
            Builder builder;

			// A missing amount is shown as one with no unit code only when the caller says the
			// regimen is a single dose. Otherwise there is nothing to place and EMPTY is returned.
			if (dosageValue == null) {
				if (regimenIsForSingleDose) {
                    dosageUnitCode = null;
					dosageValue = BigDecimal.ONE;
				}
				else {
					return EMPTY;
				}
			}
            else {
                // With an amount given, the regimen's own unit becomes the base for every slot
                // filled below, since those slots are all set with a null unit.
                dosageUnitCode = regimen.getDosageUnitCode();
            }

            regimenAuxInfoStandard = regimen.getAuxInfoStandardUri();
            // The instruction's slot pattern is used only when the knowledge base lets this
            // frequency defer to the standard instruction. The frequency's own pattern is the
            // fallback, also when the instruction gives none. If both are null, there is no
            // shorthand form.
            slotPattern = (regimenAuxInfoStandard != null && kb.isFrequencyEnablesStandardInstructionToDetermineShorthand(frequencyStandard)) ? kb.getShorthandSlotPatternForAdditionalInstruction(regimen.getAuxInfoStandardUri()) : null;
            if (slotPattern == null)
                slotPattern = kb.getShorthandSlotPatternForFrequency(frequencyStandard);

	        if (slotPattern != null) {
		        // First attempt for movable frequencies: the standard instructions decide which
		        // slots get the dose, and the pattern only says how many. For example, pattern {1,
		        // 0, 0, 1} needs two slots. If the main instruction maps to slot 2 and an
		        // additional one maps to slot 3, the dose goes into slots 2 and 3.
		        if (kb.getFrequenciesSupportingMovableShorthandSlotPositions().contains(frequencyStandard) && regimen.getAuxInfoStandardUri() != null) {
			        List<Uri> auxiliaries = new ArrayList<>();
			        // The main standard instruction comes first, followed by any additional ones
			        // with a URI. Additional entries without a URI are left out.
			        auxiliaries.add(regimen.getAuxInfoStandardUri());

			        if (!Utils.isEmptyList(regimen.getAdditionalAuxInfo())) {
				        for (IDosageRegimen.AdditionalAuxInfo aux : regimen.getAdditionalAuxInfo()) {
					        if (aux.getAuxInfoStandardUri() != null)
						        auxiliaries.add(aux.getAuxInfoStandardUri());
				        }
			        }

			        /*
			         * Check to see that each sub-regimen specifies a distinct slot and that at least one sub-regimen
			         * corresponds to each slot that is to be marked with a dose.
			         */

			        final int slotCount = getSlotDosageCount(slotPattern);
			        int slotsFilled = 0;

			        boolean slot1Set = false;
			        boolean slot2Set = false;
			        boolean slot3Set = false;
			        boolean slot4Set = false;

			        // Instructions that map to 0 or above 4 are skipped without ending the loop,
			        // and a repeat of an already marked slot is not counted twice. The loop stops
			        // once enough distinct slots are found, so later instructions are ignored.
			        for (Uri instruction : auxiliaries) {
				        switch (kb.getShorthandFormSlotNumberForAuxInfo(instruction)) {
				        case 1:
					        if (!slot1Set) {
						        slotsFilled++;
						        slot1Set = true;
					        }
					        break;
				        case 2:
					        if (!slot2Set) {
						        slotsFilled++;
						        slot2Set = true;
					        }
					        break;
				        case 3:
					        if (!slot3Set) {
						        slotsFilled++;
						        slot3Set = true;
					        }
					        break;
				        case 4:
					        if (!slot4Set) {
						        slotsFilled++;
						        slot4Set = true;
					        }
					        break;
				        case 0:
				        default:
					        continue;
				        }

				        if (slotsFilled == slotCount)
					        break;
			        }

			        // Too few distinct slots sends the regimen on to the dose-based and
			        // pattern-based layouts below. A match fills only the marked slots, all with
			        // the same amount and with no instructions on any slot.
			        if (slotsFilled == slotCount) {
				        builder = new Builder();
				        // The base is set while the builder is still empty, so the slots set below
				        // with null units all use it.
				        builder.setBaseDosageUnitCode(dosageUnitCode);
				        if (slot1Set) builder.setSlot1(dosageValue, null, null, null);
				        if (slot2Set) builder.setSlot2(dosageValue, null, null, null);
				        if (slot3Set) builder.setSlot3(dosageValue, null, null, null);
				        if (slot4Set) builder.setSlot4(dosageValue, null, null, null);

				        return builder.build();
			        }
		        }

                // handle regimens where frequency supports moving slots in which instructions belong

                frequency_instructions_position_switching_chk:
                if (kb.getFrequenciesSupportingMovableShorthandSlotPositions().contains(frequencyStandard)) {
                    // The do-while(false) runs once and only gives the labeled block a body. Each
                    // break to the label abandons this builder and falls through to the
                    // pattern-based layout. Here every dose must carry a standard instruction
                    // whose slot the knowledge base knows, and no two doses may share a slot.
                    do {
                        if (regimen.getDoses() == null || regimen.getDoses().length == 0)
                            // fall-through to generic instructions positioning
                            break frequency_instructions_position_switching_chk;
                        
                        builder = new Builder();
                        builder.setBaseDosageUnitCode(dosageUnitCode);
    
                        boolean slot1Set = false;
                        boolean slot2Set = false;
                        boolean slot3Set = false;
                        boolean slot4Set = false;
    
                        for (IDosageRegimen.Dose dose : regimen.getDoses()) {
                            if (dose == null || dose.getInstructionsStandardUri() == null)
                                break frequency_instructions_position_switching_chk;
                            
                            // A slot number above 4 matches no case, and that dose is skipped.
                            // Zero or a repeated slot abandons this layout. The number of doses is
                            // not checked against slotPattern, so the result can hold more or
                            // fewer doses than the pattern marks.
                            int slotNo = kb.getShorthandFormSlotNumberForAuxInfo(dose.getInstructionsStandardUri());
                            
                            switch (slotNo) {
                                case 0:
                                    break frequency_instructions_position_switching_chk;
                                    
                                case 1:
                                    if (slot1Set)
                                        break frequency_instructions_position_switching_chk;
                                    
                                    // Every slot receives the regimen's single dosageValue; the
                                    // dose entries supply only the slot choice and the
                                    // instructions.
                                    builder.setSlot1(dosageValue, null, dose.getInstructionsStandardUri(), null);
                                    slot1Set = true;
                                    break;
    
                                case 2:
                                    if (slot2Set)
                                        break frequency_instructions_position_switching_chk;
                                    
                                    builder.setSlot2(dosageValue, null, dose.getInstructionsStandardUri(), null);
                                    slot2Set = true;
                                    break;
    
                                case 3:
                                    if (slot3Set)
                                        break frequency_instructions_position_switching_chk;
                                    
                                    builder.setSlot3(dosageValue, null, dose.getInstructionsStandardUri(), null);
                                    slot3Set = true;
                                    break;
    
                                case 4:
                                    if (slot4Set)
                                        break frequency_instructions_position_switching_chk;
                                    
                                    builder.setSlot4(dosageValue, null, dose.getInstructionsStandardUri(), null);
                                    slot4Set = true;
                                    break;
                            }
                        }
                    
                        // Reached only when every dose entry was placed or skipped without a
                        // break.
                        return builder.build();
                    }
                    while (false);
                }
                
                // create regimen with doses in the "traditional" (as opposed to movable) locations for the
                // respective frequency

                builder = new Builder();
                // Fallback layout: the pattern's marked slots are taken in order from 1 to 4, and
                // the n-th marked slot gets the instructions of the n-th dose entry.
                builder.setBaseDosageUnitCode(dosageUnitCode);
                IDosageRegimen.Dose[] doses = regimen.getDoses();

                // Index of the next dose entry. It advances whenever an entry exists at that
                // index, even a null one, so a null entry still uses up its slot's turn. For
                // example, pattern {1, 0, 1, 0} with doses [a, b] puts a's instructions on slot 1
                // and b's on slot 3. With doses [a], slot 3 gets the amount with no instructions.
                // Extra entries are ignored.
                int occurrence_idx = 0;

                for (int slotNo = 0; slotNo < 4; slotNo++) {
                    // Any non-zero entry marks a slot here, while getSlotDosageCount counts only
                    // entries equal to 1.
                    if (slotPattern[slotNo] != 0) {
                        final Uri instructionsStandardUri;
                        final String additionalInstructions;

                        if (doses == null || doses.length <= occurrence_idx) {
                            instructionsStandardUri = null;
                            additionalInstructions = null;
                        }
                        else {
                            instructionsStandardUri = (doses[occurrence_idx] != null ? doses[occurrence_idx].getInstructionsStandardUri() : null);
                            // Free text is taken only when the dose has no standard instruction
                            // URI.
                            additionalInstructions = (instructionsStandardUri == null && doses[occurrence_idx] != null ? doses[occurrence_idx].getInstructions() : null);
                            occurrence_idx++;
                        }

                        // A standard instruction that the knowledge base ties to a slot other than
                        // this one returns null instead of being placed here.
                        if (instructionsStandardUri != null) {
                            if (!isSlotNumberValidForStandardInstruction(instructionsStandardUri, slotNo + 1, kb))
                                return null;
                        }

                        // The loop counts slots from 0 and the builder from 1, hence the added
                        // one.
                        builder.setSlot(slotNo + 1, dosageValue, null, instructionsStandardUri, additionalInstructions);
                    }
                }

                return builder.build();
	        }
            else {
		        return null;
	        }
		}
	}
	
	
	/**
	 * Immutable value for one slot. A null dosageUnitCode means the form's base unit applies.
	 * setSlot1 to setSlot4 can store both a URI and free text, while the value-and-instructions
	 * setters keep only one of them.
	 */
	public static class Slot {
		public final BigDecimal dosageValue;
		public final UnitCode dosageUnitCode;
		public final Uri instructionsStandardUri;
		public final String instructions;
		
		Slot(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri, String instructions) {
			this.dosageValue = dosageValue;
			this.dosageUnitCode = dosageUnitCode;
			this.instructionsStandardUri = instructionsStandardUri;
			this.instructions = instructions;
		}
		
		Slot(Slot otherSlot) {
			this(otherSlot.dosageValue, otherSlot.dosageUnitCode, otherSlot.instructionsStandardUri, otherSlot.instructions);
		}

        public String getDisplayStringForInstructions(boolean pluralDisplayText, boolean useSpecialPluralInstructions, boolean useDefaultInstructions, int slotNo, DisplayStringsKnowledgeBase kb) {
            // Default text replaces only missing free text, and only when useDefaultInstructions
            // is set. The knowledge base picks the default standard instruction for the slot
            // number and renders it with the pluralDisplayText flag. The URI and text are then
            // both passed to PrescriptionLineHelper.getAuxInfoForDisplay, which decides what is
            // shown.
            String _instructions = instructions;
            if (useDefaultInstructions && _instructions == null)
                _instructions = kb.getStandardInstructionDisplayString(kb.getDefaultAdditionalInstructionForShorthandSlotNo(slotNo), pluralDisplayText);

            return PrescriptionLineHelper.getAuxInfoForDisplay(instructionsStandardUri, _instructions, pluralDisplayText, useSpecialPluralInstructions, kb);
        }

        public String getDisplayString(UnitCode baseUnitCode, boolean generateInstructionDisplayString, boolean pluralDisplayText, boolean useSpecialPluralInstructions, boolean useDefaultInstructions, int slotNo, DisplayStringsKnowledgeBase kb, Locale displayLocale) {
	        // The slot's own unit is combined with the base unit through Utils.defaultValue,
	        // because the builder leaves a slot's unit null when it matches the base.
	        final UnitCode displayUnitCode = Utils.defaultValue(dosageUnitCode, baseUnitCode);
	        String strDosageValue, strInstructions;

	        if (dosageValue != null) {
                // UnitCode.C62 is printed the same way as a missing unit, as a bare number.
                if (displayUnitCode != null && displayUnitCode != UnitCode.C62)
		            strDosageValue = displayUnitCode.formatValue(dosageValue, null, null, false, true, kb, displayLocale);
		        else
		            strDosageValue = UnitCode.formatValueNoUnit(dosageValue, true, kb, displayLocale);

                if (generateInstructionDisplayString)
                    strInstructions = getDisplayStringForInstructions(pluralDisplayText, useSpecialPluralInstructions, useDefaultInstructions, slotNo, kb);
                else
                    strInstructions = null;
	        }
	        else {
                // A slot without an amount shows "0" and never gets instruction text, even when
                // default instructions are on.
                strDosageValue = "0";
                strInstructions = null;
	        }

	        return kb.getShorthandFormSingleSlotDoseAndDoseInstructionDisplayString(strDosageValue, strInstructions);
	    }

	    @Override
	    public boolean equals(Object o) {
		    if (this == o) return true;
		    if (o == null || getClass() != o.getClass()) return false;

		    Slot slot = (Slot) o;

		    // BigDecimal.equals also compares scale, so 1.0 and 1.00 make different slots, unlike
		    // the compareTo check in isAllEqualDoses. Unit codes are compared by identity.
		    if (dosageValue != null ? !dosageValue.equals(slot.dosageValue) : slot.dosageValue != null) return false;
		    if (dosageUnitCode != slot.dosageUnitCode) return false;
		    if (instructionsStandardUri != null ? !instructionsStandardUri.equals(slot.instructionsStandardUri) : slot.instructionsStandardUri != null)
			    return false;
		    return !(instructions != null ? !instructions.equals(slot.instructions) : slot.instructions != null);

	    }

	    @Override
	    public int hashCode() {
		    // Uses the same four fields as equals, so equal slots hash alike. BigDecimal.hashCode
		    // depends on scale, just as its equals does.
		    int result = dosageValue != null ? dosageValue.hashCode() : 0;
		    result = 31 * result + (dosageUnitCode != null ? dosageUnitCode.hashCode() : 0);
		    result = 31 * result + (instructionsStandardUri != null ? instructionsStandardUri.hashCode() : 0);
		    result = 31 * result + (instructions != null ? instructions.hashCode() : 0);
		    return result;
	    }

	    @Override
	    public String toString() {
		    return "Slot{" +
				    "dosageValue=" + dosageValue +
				    ", dosageUnitCode=" + dosageUnitCode +
				    ", instructionsStandardUri=" + instructionsStandardUri +
				    ", instructions='" + instructions + '\'' +
				    '}';
	    }
	}
	
	
	/**
	 * Mutable collector whose setters return this for chaining. The setters keep the rule that a
	 * slot stores null for the base unit, so the order in which slots and the base are set changes
	 * what each slot stores.
	 */
	public static class Builder {
        private UnitCode baseDosageUnitCode = null;
		private Slot slot1, slot2, slot3, slot4;
		
		public Builder() {
		}
		
		public DosageRegimenShorthandForm build() {
			// Each call creates a new form from the current fields. Later changes to the builder
			// do not reach forms already built, since slots are immutable and are held in final
			// fields.
			return new DosageRegimenShorthandForm(slot1, slot2, slot3, slot4, baseDosageUnitCode);
		}
		
		public Slot getSlot1() {
			return slot1;
		}
		
		public Slot getSlot2() {
			return slot2;
		}
		
		public Slot getSlot3() {
			return slot3;
		}
		
		public Slot getSlot4() {
			return slot4;
		}

        public UnitCode getBaseDosageUnitCode() { return baseDosageUnitCode; }
		
		public Builder moveSlot(int slotNo, int newSlotNo) {
			// A number outside 1 to 4, or moving a slot onto itself, leaves the builder unchanged.
			// Otherwise the source is cleared and its slot, possibly null, overwrites the target,
			// so whatever the target held is lost. Units are not normalised again.
			if (slotNo < 1 || slotNo > 4 || newSlotNo < 1 || newSlotNo > 4)
				return this;
			else if (newSlotNo == slotNo)
				return this;

			Slot slot;
			
			switch (slotNo) {
			case 1:
				slot = slot1;
				slot1 = null;
				break;
			case 2:
				slot = slot2;
				slot2 = null;
				break;
			case 3:
				slot = slot3;
				slot3 = null;
				break;
			case 4:
				slot = slot4;
				slot4 = null;
				break;
			default:
				throw new RuntimeException();
			}
			
			switch (newSlotNo) {
			case 1:
				slot1 = slot;
				break;
			case 2:
				slot2 = slot;
				break;
			case 3:
				slot3 = slot;
				break;
			case 4:
				slot4 = slot;
				break;
			}
			
			return this;
		}

        // slotNo ranges from 1 to 4 inclusive
        // dosageUnitCode must be null or a unit that can be converted to any dosageUnitCode that has been
        // previously successfully set either using this method or any of the other setter methods
		public Builder setSlot(int slotNo, BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri, String instructions) {
            // Dispatches to setSlot1 to setSlot4; any other number throws IllegalArgumentException
            // before anything is stored.
            switch (slotNo) {
                case 1:
                    setSlot1(dosageValue, dosageUnitCode, instructionsStandardUri, instructions);
                    break;
                case 2:
                    setSlot2(dosageValue, dosageUnitCode, instructionsStandardUri, instructions);
                    break;
                case 3:
                    setSlot3(dosageValue, dosageUnitCode, instructionsStandardUri, instructions);
                    break;
                case 4:
                    setSlot4(dosageValue, dosageUnitCode, instructionsStandardUri, instructions);
                    break;
                default:
                    throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
            }

            return this;
		}
		
        public Builder setSlotValue(int slotNo, BigDecimal dosageValue, UnitCode dosageUnitCode) {
            // Like setSlot, but the slot's existing URI and free text are both kept, and only the
            // amount and unit change.
            switch (slotNo) {
                case 1:
                    setSlot1Value(dosageValue, dosageUnitCode);
                    break;
                case 2:
                    setSlot2Value(dosageValue, dosageUnitCode);
                    break;
                case 3:
                    setSlot3Value(dosageValue, dosageUnitCode);
                    break;
                case 4:
                    setSlot4Value(dosageValue, dosageUnitCode);
                    break;
                default:
                    throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
            }

            return this;
        }

        public Builder setSlotValueAndStandardInstructions(int slotNo, BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri) {
            // Sets a standard instruction. Free text already on the slot survives only when the
            // new URI is null, so a non-null URI clears it.
            switch (slotNo) {
                case 1:
                    setSlot1ValueAndStandardInstructions(dosageValue, dosageUnitCode, instructionsStandardUri);
                    break;
                case 2:
                    setSlot2ValueAndStandardInstructions(dosageValue, dosageUnitCode, instructionsStandardUri);
                    break;
                case 3:
                    setSlot3ValueAndStandardInstructions(dosageValue, dosageUnitCode, instructionsStandardUri);
                    break;
                case 4:
                    setSlot4ValueAndStandardInstructions(dosageValue, dosageUnitCode, instructionsStandardUri);
                    break;
                default:
                    throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
            }

            return this;
        }

        public Builder setSlotValueAndCustomInstructions(int slotNo, BigDecimal dosageValue, UnitCode dosageUnitCode, String instructions) {
            // Sets free-text instructions. The slot's standard URI survives only when the new text
            // is null, so non-null text clears it.
            switch (slotNo) {
                case 1:
                    setSlot1ValueAndCustomInstructions(dosageValue, dosageUnitCode, instructions);
                    break;
                case 2:
                    setSlot2ValueAndCustomInstructions(dosageValue, dosageUnitCode, instructions);
                    break;
                case 3:
                    setSlot3ValueAndCustomInstructions(dosageValue, dosageUnitCode, instructions);
                    break;
                case 4:
                    setSlot4ValueAndCustomInstructions(dosageValue, dosageUnitCode, instructions);
                    break;
                default:
                    throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
            }

            return this;
        }

		// dosageUnitCode must be null or a unit that can be converted to any dosageUnitCode that has been
		// previously successfully set either using this method or any of the other setter methods
        public Builder setSlot1(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri, String instructions) {
            // A null amount clears the whole slot, instructions included. The unit goes through
            // handleDosageUnitCode, which may change baseDosageUnitCode as a side effect.
            if (dosageValue != null)
                this.slot1 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 1), instructionsStandardUri, instructions);
            else
                this.slot1 = null;
            return this;
        }

        public Builder setSlot1Value(BigDecimal dosageValue, UnitCode dosageUnitCode) {
            // The old slot's instructions are read before it is replaced, so they carry over to
            // the new amount. A null amount still drops them.
            if (dosageValue != null)
                this.slot1 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 1), (this.slot1 != null ? this.slot1.instructionsStandardUri : null), (this.slot1 != null ? this.slot1.instructions : null));
            else
                this.slot1 = null;
            return this;
		}

        public Builder setSlot1ValueAndStandardInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 1);
                // For example, if slot 1 has the text "with food" and this is called with a null
                // URI, the text stays. With a non-null URI, the text is dropped.
                String additionalInstructions = (instructionsStandardUri == null && this.slot1 != null) ? this.slot1.instructions : null;
                this.slot1 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot1 = null;
            }
            
            return this;
        }

        public Builder setSlot1ValueAndCustomInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, String additionalInstructions) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 1);
                // Mirrors the standard-instruction setter: the old URI is kept only when no new
                // text is given.
                Uri instructionsStandardUri = (additionalInstructions == null && this.slot1 != null) ? this.slot1.instructionsStandardUri : null;
                this.slot1 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot1 = null;
            }

            return this;
        }

		// dosageUnitCode must be null or a unit that can be converted to any dosageUnitCode that has been
		// previously successfully set either using this method or any of the other setter methods
		public Builder setSlot2(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri, String instructions) {
            // Same handling as setSlot1. The slot number passed to handleDosageUnitCode decides
            // which other slots are checked when it asks whether this is the only filled slot.
            if (dosageValue != null)
                this.slot2 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 2), instructionsStandardUri, instructions);
            else
                this.slot2 = null;
            return this;
		}

        public Builder setSlot2Value(BigDecimal dosageValue, UnitCode dosageUnitCode) {
            if (dosageValue != null)
                this.slot2 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 2), (this.slot2 != null ? this.slot2.instructionsStandardUri : null), (this.slot2 != null ? this.slot2.instructions : null));
            else
                this.slot2 = null;
            return this;
        }

        public Builder setSlot2ValueAndStandardInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 2);
                String additionalInstructions = (instructionsStandardUri == null && this.slot2 != null) ? this.slot2.instructions : null;
                this.slot2 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot2 = null;
            }
            
            return this;
        }

        public Builder setSlot2ValueAndCustomInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, String additionalInstructions) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 2);
                Uri instructionsStandardUri = (additionalInstructions == null && this.slot2 != null) ? this.slot2.instructionsStandardUri : null;
                this.slot2 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot2 = null;
            }

            return this;
        }

		// dosageUnitCode must be null or a unit that can be converted to any dosageUnitCode that has been
		// previously successfully set either using this method or any of the other setter methods
		public Builder setSlot3(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri, String instructions) {
            // Same handling as setSlot1, for slot 3.
            if (dosageValue != null)
                this.slot3 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 3), instructionsStandardUri, instructions);
            else
                this.slot3 = null;
            return this;
		}

        public Builder setSlot3Value(BigDecimal dosageValue, UnitCode dosageUnitCode) {
            if (dosageValue != null)
                this.slot3 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 3), (this.slot3 != null ? this.slot3.instructionsStandardUri : null), (this.slot3 != null ? this.slot3.instructions : null));
            else
                this.slot3 = null;
            return this;
        }

        public Builder setSlot3ValueAndStandardInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 3);
                String additionalInstructions = (instructionsStandardUri == null && this.slot3 != null) ? this.slot3.instructions : null;
                this.slot3 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot3 = null;
            }
            
            return this;
        }

        public Builder setSlot3ValueAndCustomInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, String additionalInstructions) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 3);
                Uri instructionsStandardUri = (additionalInstructions == null && this.slot3 != null) ? this.slot3.instructionsStandardUri : null;
                this.slot3 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot3 = null;
            }

            return this;
        }

		// dosageUnitCode must be null or a unit that can be converted to any dosageUnitCode that has been
		// previously successfully set either using this method or any of the other setter methods
		public Builder setSlot4(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri, String instructions) {
            // Same handling as setSlot1, for slot 4.
            if (dosageValue != null)
                this.slot4 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 4), instructionsStandardUri, instructions);
            else
                this.slot4 = null;
            return this;
		}

        public Builder setSlot4Value(BigDecimal dosageValue, UnitCode dosageUnitCode) {
            if (dosageValue != null)
                this.slot4 = new Slot(dosageValue, handleDosageUnitCode(dosageUnitCode, 4), (this.slot4 != null ? this.slot4.instructionsStandardUri : null), (this.slot4 != null ? this.slot4.instructions : null));
            else
                this.slot4 = null;
            return this;
        }

        public Builder setSlot4ValueAndStandardInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, Uri instructionsStandardUri) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 4);
                String additionalInstructions = (instructionsStandardUri == null && this.slot4 != null) ? this.slot4.instructions : null;
                this.slot4 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot4 = null;
            }
            
            return this;
        }

        public Builder setSlot4ValueAndCustomInstructions(BigDecimal dosageValue, UnitCode dosageUnitCode, String additionalInstructions) {
            if (dosageValue != null) {
                dosageUnitCode = handleDosageUnitCode(dosageUnitCode, 4);
                Uri instructionsStandardUri = (additionalInstructions == null && this.slot4 != null) ? this.slot4.instructionsStandardUri : null;
                this.slot4 = new Slot(dosageValue, dosageUnitCode, instructionsStandardUri, additionalInstructions);
            }
            else {
                this.slot4 = null;
            }

            return this;
        }

        public Builder setBaseDosageUnitCode(UnitCode baseDosageUnitCode) {
            // Setting the same base again does nothing. Because of this, in the null branch below
            // the previous base is never null.
            if (baseDosageUnitCode == this.baseDosageUnitCode)
                return this;

            UnitCode prevBaseDosageUnitCode = this.baseDosageUnitCode;
            // The field changes before the slots are examined. If a slot's unit cannot convert and
            // IllegalArgumentException is thrown, the new base and any slots already rewritten
            // stay in place.
            this.baseDosageUnitCode = baseDosageUnitCode;

            // With a non-null base, a slot whose own unit equals the new base drops it, and a
            // convertible but different unit is kept. A slot that used the old base gets the old
            // base written in, so its amount keeps its unit. For example, with base mg and slot 1
            // holding 500 with no unit, setting base g leaves slot 1 as 500 mg. Amounts are never
            // converted.
            if (baseDosageUnitCode != null) {
                // setting base dosage unit code to a non-null value

                if (slot1 != null) {
                    if (slot1.dosageUnitCode != null) {
                        if (slot1.dosageUnitCode == baseDosageUnitCode)
                            slot1 = new Slot(slot1.dosageValue, null, slot1.instructionsStandardUri, slot1.instructions);
                        else if (!slot1.dosageUnitCode.canConvertTo(baseDosageUnitCode)) {
                            throw new IllegalArgumentException("invalid dosage unit code: cannot convert between " + slot1.dosageUnitCode.getPrimarySymbol() + " (slot 1) and " + baseDosageUnitCode.getPrimarySymbol());
                        }
                    }
                    else if (slot1.dosageValue != null) {
                        // When there was no previous base, a slot without its own unit simply
                        // adopts the new base.
                        if (prevBaseDosageUnitCode != null)
                            slot1 = new Slot(slot1.dosageValue, prevBaseDosageUnitCode, slot1.instructionsStandardUri, slot1.instructions);
                    }
                }

                if (slot2 != null) {
                    if (slot2.dosageUnitCode != null) {
                        if (slot2.dosageUnitCode == baseDosageUnitCode)
                            slot2 = new Slot(slot2.dosageValue, null, slot2.instructionsStandardUri, slot2.instructions);
                        else if (!slot2.dosageUnitCode.canConvertTo(baseDosageUnitCode)) {
                            throw new IllegalArgumentException("invalid dosage unit code: cannot convert between " + slot2.dosageUnitCode.getPrimarySymbol() + " (slot 2) and " + baseDosageUnitCode.getPrimarySymbol());
                        }
                    }
                    else if (slot2.dosageValue != null) {
                        if (prevBaseDosageUnitCode != null)
                            slot2 = new Slot(slot2.dosageValue, prevBaseDosageUnitCode, slot2.instructionsStandardUri, slot2.instructions);
                    }
                }

                if (slot3 != null) {
                    if (slot3.dosageUnitCode != null) {
                        if (slot3.dosageUnitCode == baseDosageUnitCode)
                            slot3 = new Slot(slot3.dosageValue, null, slot3.instructionsStandardUri, slot3.instructions);
                        else if (!slot3.dosageUnitCode.canConvertTo(baseDosageUnitCode)) {
                            throw new IllegalArgumentException("invalid dosage unit code: cannot convert between " + slot3.dosageUnitCode.getPrimarySymbol() + " (slot 3) and " + baseDosageUnitCode.getPrimarySymbol());
                        }
                    }
                    else if (slot3.dosageValue != null) {
                        if (prevBaseDosageUnitCode != null)
                            slot3 = new Slot(slot3.dosageValue, prevBaseDosageUnitCode, slot3.instructionsStandardUri, slot3.instructions);
                    }
                }

                if (slot4 != null) {
                    if (slot4.dosageUnitCode != null) {
                        if (slot4.dosageUnitCode == baseDosageUnitCode)
                            slot4 = new Slot(slot4.dosageValue, null, slot4.instructionsStandardUri, slot4.instructions);
                        else if (!slot4.dosageUnitCode.canConvertTo(baseDosageUnitCode)) {
                            throw new IllegalArgumentException("invalid dosage unit code: cannot convert between " + slot4.dosageUnitCode.getPrimarySymbol() + " (slot 4) and " + baseDosageUnitCode.getPrimarySymbol());
                        }
                    }
                    else if (slot4.dosageValue != null) {
                        if (prevBaseDosageUnitCode != null)
                            slot4 = new Slot(slot4.dosageValue, prevBaseDosageUnitCode, slot4.instructionsStandardUri, slot4.instructions);
                    }
                }
            }
            else {
                // setting base dosage unit code to null

                if (slot1 != null) {
                    // With a null base, the unit of the first slot, in order 1 to 4, that stores
                    // its own unit becomes the base, and slots without a unit get the previous
                    // base written in. For example, with base mg, slot 1 unitless and slot 2 in g:
                    // slot 1 becomes explicit mg, then g becomes the base and slot 2 stores null.
                    // The base stays null only when no slot stores a unit.
                    if (slot1.dosageUnitCode != null) {
                        this.baseDosageUnitCode = slot1.dosageUnitCode;
                        slot1 = new Slot(slot1.dosageValue, null, slot1.instructionsStandardUri, slot1.instructions);
                    }
                    else {
                        slot1 = new Slot(slot1.dosageValue, prevBaseDosageUnitCode, slot1.instructionsStandardUri, slot1.instructions);
                    }
                }

                if (slot2 != null) {
                    if (slot2.dosageUnitCode != null) {
                        // A later slot becomes the base only if no earlier slot did. Otherwise its
                        // unit is cleared when it equals the chosen base, and kept when it
                        // differs.
                        if (this.baseDosageUnitCode == null) {
                            this.baseDosageUnitCode = slot2.dosageUnitCode;
                            slot2 = new Slot(slot2.dosageValue, null, slot2.instructionsStandardUri, slot2.instructions);
                        }
                        else {
                            if (slot2.dosageUnitCode == this.baseDosageUnitCode) {
                                slot2 = new Slot(slot2.dosageValue, null, slot2.instructionsStandardUri, slot2.instructions);
                            }
                        }
                    }
                    else {
                        // A slot without its own unit is set to the previous base even when a new
                        // base has already been taken from an earlier slot.
                        slot2 = new Slot(slot2.dosageValue, prevBaseDosageUnitCode, slot2.instructionsStandardUri, slot2.instructions);
                    }
                }

                if (slot3 != null) {
                    if (slot3.dosageUnitCode != null) {
                        if (this.baseDosageUnitCode == null) {
                            this.baseDosageUnitCode = slot3.dosageUnitCode;
                            slot3 = new Slot(slot3.dosageValue, null, slot3.instructionsStandardUri, slot3.instructions);
                        }
                        else {
                            if (slot3.dosageUnitCode == this.baseDosageUnitCode) {
                                slot3 = new Slot(slot3.dosageValue, null, slot3.instructionsStandardUri, slot3.instructions);
                            }
                        }
                    }
                    else {
                        // Same as for slot 2: a unitless slot is set to the previous base,
                        // whatever base was chosen above.
                        slot3 = new Slot(slot3.dosageValue, prevBaseDosageUnitCode, slot3.instructionsStandardUri, slot3.instructions);
                    }
                }

                if (slot4 != null) {
                    if (slot4.dosageUnitCode != null) {
                        if (this.baseDosageUnitCode == null) {
                            this.baseDosageUnitCode = slot4.dosageUnitCode;
                            slot4 = new Slot(slot4.dosageValue, null, slot4.instructionsStandardUri, slot4.instructions);
                        }
                        else {
                            if (slot4.dosageUnitCode == this.baseDosageUnitCode) {
                                slot4 = new Slot(slot4.dosageValue, null, slot4.instructionsStandardUri, slot4.instructions);
                            }
                        }
                    }
                    else {
                        // Same as for slot 2: a unitless slot is set to the previous base,
                        // whatever base was chosen above.
                        slot4 = new Slot(slot4.dosageValue, prevBaseDosageUnitCode, slot4.instructionsStandardUri, slot4.instructions);
                    }
                }
            }

            return this;
        }

        // returns whatever the dosage unit code is for this slot, which may be null
        private UnitCode handleDosageUnitCode(UnitCode dosageUnitCode, int slotNo) {
            // Besides returning the unit to store in the slot, this can change baseDosageUnitCode,
            // so the order of setter calls matters. A null unit is stored as null, which means the
            // base unit. The first non-null unit seen becomes the base, and the slot stores null.
            // A unit identical to the base is stored as null. A convertible unit that differs from
            // the base is kept, unless no other slot is filled, in which case it replaces the
            // base. A unit that cannot convert to the base throws IllegalArgumentException.
            if (dosageUnitCode == null)
                return null;

            if (baseDosageUnitCode == null) {
                baseDosageUnitCode = dosageUnitCode;
                return null;
            }
            else if (dosageUnitCode.canConvertTo(baseDosageUnitCode)) {
                if (dosageUnitCode == baseDosageUnitCode)
                    return null;

                // check if this is the first slot set to a non-base dosage unit code, and if need be
                // update base dosage unit code

                boolean firstNonBaseDosageUnitSlot;

                // Only the other three slots are checked, because the slot being set is about to
                // be replaced. For example, with base mg and only slot 2 filled, setting slot 2 to
                // 1 g makes g the base and stores null. Setting slot 3 to 1 g instead keeps g on
                // slot 3 and leaves the base at mg.
                switch (slotNo) {
                    case 1:
                        firstNonBaseDosageUnitSlot = (slot2 == null && slot3 == null && slot4 == null);
                        break;
                    case 2:
                        firstNonBaseDosageUnitSlot = (slot1 == null && slot3 == null && slot4 == null);
                        break;
                    case 3:
                        firstNonBaseDosageUnitSlot = (slot1 == null && slot2 == null && slot4 == null);
                        break;
                    case 4:
                        firstNonBaseDosageUnitSlot = (slot1 == null && slot2 == null && slot3 == null);
                        break;
                    default:
                        firstNonBaseDosageUnitSlot = false;
                        break;
                }

                if (firstNonBaseDosageUnitSlot) {
                    baseDosageUnitCode = dosageUnitCode;
                    return null;
                }
                else {
                    return dosageUnitCode;
                }
            }
            else {
                // Nothing has been stored before this throw, so the slot and the base keep their
                // earlier values.
                throw new IllegalArgumentException("invalid dosage unit code: cannot convert between " + dosageUnitCode.getPrimarySymbol() + " (slot " + slotNo + ") and " + baseDosageUnitCode.getPrimarySymbol());
            }
        }
	}
	

	// ================================================================================================================
	// Static helper methods
	// ================================================================================================================

	public static boolean isSlotNumberValidForStandardInstruction(Uri instructionStandardUri, int slotNo, DisplayStringsKnowledgeBase kb) {
		// A result of 0 from the knowledge base is accepted for any slot; any other result must
		// equal slotNo. For example, an instruction mapped to slot 3 is valid for slot 3 and
		// rejected for slot 1.
		int instructionSlotNo = kb.getShorthandFormSlotNumberForAuxInfo(instructionStandardUri);
		return (instructionSlotNo == 0 || instructionSlotNo == slotNo);	
	}

	public static int getSlotDosageCount(int[] slotPattern) {
		int count = 0;
		// Reads only the first four entries, so the array needs at least four. It counts entries
		// equal to exactly 1, so other non-zero values are not counted.
		for (int i = 0; i < 4; i++) if (slotPattern[i] == 1) count++;
		return count;
	}
}
