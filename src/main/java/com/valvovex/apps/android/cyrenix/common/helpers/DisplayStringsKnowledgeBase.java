/*
 * Maps dosage frequencies and standard auxiliary instructions onto the four shorthand slots of a
 * daily regimen, and turns instruction URIs into display text. Subclasses supply the
 * locale-specific tables and strings through the abstract methods. A subclass must call init once
 * before any lookup: init copies the slot pattern map and, for slots 1 to 4, the frequency lists
 * and the instruction terms converted to URIs by URIs.buildAuxInfoStandardTermUri. The concrete
 * lookups then search these cached lists by 0-based index but report 1-based slot numbers, and a
 * slot pattern is an int array with one entry per slot.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.URIs;
import com.valvovex.apps.android.cyrenix.common.models.DosageRegimenShorthandForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DisplayStringsKnowledgeBase {

    /**
     * Snapshot of the frequency keys taken in init. Callers receive this same unmodifiable list,
     * in the map's key iteration order.
     */
    private List<String> allShorthandSupportingFrequencies;
    private Map<String, int[]> shorthandSlotPatternsByFrequencyMap;

    /**
     * Index i holds the frequencies for shorthand slot i + 1; init fills it with four lists.
     */
    private final List<List<String>> frequenciesWithShorthandForSlotNos = new ArrayList<>();
    /**
     * Same layout as the frequency lists but holding instruction URIs, so lookups compare Uri
     * values rather than raw terms.
     */
    private final List<List<Uri>> auxInfoWithShorthandForSlotNos = new ArrayList<>();

    /**
     * The all-zero pattern means no slot is selected and is treated as matching every shorthand
     * frequency.
     */
    private static final int[] EMPTY_SLOT_PATTERN = new int[] {0, 0, 0, 0};

    protected DisplayStringsKnowledgeBase() {
        super();
    }

    /**
     * Calls the abstract getters, so the subclass tables must be ready first. Each call appends
     * four more lists, while lookups read only indexes 0 to 3, so only the data from the first
     * call is used.
     */
    protected void init() {
        this.shorthandSlotPatternsByFrequencyMap = this.getShorthandSlotPatternsByFrequencyMap();

        // The loop index is 0-based, while the subclass getters take slot numbers 1 to 4.
        for (int i = 0; i < 4; i++) {
            this.frequenciesWithShorthandForSlotNos.add(this.getFrequenciesWithShorthandForSlotNo(i + 1));

            final List<String> auxInfos = this.getAuxInfoWithShorthandForSlotNo(i + 1);
            final List<Uri> auxInfoUris = new ArrayList<>();
            for (String auxInfo : auxInfos) {
                auxInfoUris.add(URIs.buildAuxInfoStandardTermUri(auxInfo));
            }
            this.auxInfoWithShorthandForSlotNos.add(auxInfoUris);
        }

        // The keys are copied into a new list, so later changes to the map's key set do not reach
        // the exposed list.
        this.allShorthandSupportingFrequencies = Collections.unmodifiableList(new ArrayList<>(this.shorthandSlotPatternsByFrequencyMap.keySet()));
    }

    public abstract String getUnitCodeValueWithUnitDisplayString(final String value, final UnitCode unitCode, final boolean abbreviated);

    public abstract String getUnitCodeValueWithUnitDefaultDisplayString(final String value, final String unitString, final boolean ucum);

    public abstract boolean hasUnitCodeValueWithUnitDisplayString(final UnitCode unitCode);

    public abstract String getUnitCodeValueWithCountableUnitDisplayString(final String value, final String unitString);

    public abstract String getCountableNounDisplayString(final CountableNoun countableNoun, final boolean plural);

    public abstract String getFractionDisplayString(final Fraction fraction);

    public abstract String getShorthandFormDosesAndDoseInstructionsDisplayString(final String dosesDisplayString,
                                                                                 final String doseUnit,
                                                                                 final String doseInstructionsShorthandAbbreviations,
                                                                                 final String additionalInstructionsShorthandAbbreviations);

    public abstract String getShorthandFormSingleSlotDoseAndDoseInstructionDisplayString(final String dosesDisplayString, final String doseInstructionString);

    protected abstract String getStandardInstructionDisplayString(final String auxInfoStandardTerm);

    protected abstract String getStandardInstructionShorthandAbbreviation(final String auxInfoStandardTerm);

    public abstract String getDurationDaysString(final int days);

    public abstract String getDurationWeeksString(final int days);

    public abstract String getDurationMonthsString(final int days);

    public abstract String getDefaultFrequencyForDoseCount(final int doseCount);

    public abstract String getDefaultFrequencyForShorthandSlotNo(final int slotNo);

    public abstract String getShorthandFormAlternatingDayPrefix();

    protected abstract String lookupDefaultFrequencyForShorthandSlotPattern(int[] slotPattern);

    public abstract Set<String> getAlternatingDayFrequencies();

    public abstract Set<String> getFrequenciesSupportingMovableShorthandSlotPositions();

    public abstract boolean isSolutionDoseForm(final String doseForm);

    public abstract boolean isFrequencyAlternatingDay(final String frequency);

    public abstract boolean isFrequencyEnablesStandardInstructionToDetermineShorthand(final String frequency);

    protected abstract Map<String, int[]> getShorthandSlotPatternsByFrequencyMap();

    public abstract String getMultipleSignaInstructionsSeparator();

    protected abstract List<String> getFrequenciesWithShorthandForSlotNo(final int slotNo);

    protected abstract List<String> getAuxInfoWithShorthandForSlotNo(final int slotNo);

    public boolean isShorthandSupportingFrequency(final String frequency) {
        return this.shorthandSlotPatternsByFrequencyMap.containsKey(frequency);
    }

    /**
     * Returns null for a frequency without shorthand. The array returned is the one stored in the
     * map, so writing to it changes later matches.
     */
    public int[] getShorthandSlotPatternForFrequency(final String frequency) {
        return this.shorthandSlotPatternsByFrequencyMap.get(frequency);
    }

    public int[] getShorthandSlotPatternForAdditionalInstruction(final Uri additionalInstruction) {
        // Extracts the standard term and rebuilds the URI, so the comparison is against a URI
        // built the same way as those cached in init.
        String standardTerm = URIs.extractAuxInfoStandardTerm(additionalInstruction.toString());

        if (standardTerm != null) {
            Uri standardAdditionalTerm = URIs.buildAuxInfoStandardTermUri(standardTerm);

            // The first slot whose list holds the term wins, and the result is a one-hot pattern,
            // e.g. a match in the third list gives {0, 0, 1, 0}. Returns null when the URI has no
            // standard term or no slot lists it.
            for (int i = 0; i < 4; i++) {
                if (this.auxInfoWithShorthandForSlotNos.get(i).contains(standardAdditionalTerm)) {
                    int[] pattern = new int[4];
                    Arrays.fill(pattern, 0);

                    pattern[i] = 1;

                    return pattern;
                }
            }
        }

        return null;
    }

    public List<String> getAllShorthandSupportingFrequenciesMatchingSlotPattern(final int[] slotPattern) {
        // The all-zero pattern returns the shared unmodifiable list rather than a new one.
        if (Arrays.equals(slotPattern, EMPTY_SLOT_PATTERN)) {
            return this.allShorthandSupportingFrequencies;
        }

        final List<String> matchingFrequencies = new ArrayList<>();
        final Set<String> movableFrequencies = this.getFrequenciesSupportingMovableShorthandSlotPositions();

        // A frequency matches when its pattern equals the requested one. A frequency with movable
        // slots also matches when DosageRegimenShorthandForm.getSlotDosageCount gives the same
        // value for both patterns. The result keeps the order of
        // allShorthandSupportingFrequencies.
        for (String frequency : this.allShorthandSupportingFrequencies) {
            int[] frequencyPattern = this.shorthandSlotPatternsByFrequencyMap.get(frequency);

            if (frequencyPattern == null) {
                continue;
            }

            if (Arrays.equals(slotPattern, frequencyPattern)) {
                matchingFrequencies.add(frequency);
            } else if (movableFrequencies.contains(frequency)) {
                if ((this.shorthandSlotPatternsByFrequencyMap.containsKey(frequency)) &&
                        (DosageRegimenShorthandForm.getSlotDosageCount(slotPattern) ==
                                DosageRegimenShorthandForm.getSlotDosageCount(this.shorthandSlotPatternsByFrequencyMap.get(frequency)))) {
                    matchingFrequencies.add(frequency);
                }
            }
        }

        return matchingFrequencies;
    }

    public String getFrequencyForShorthandSlotPattern(final int[] slotPattern) {
        // A default supplied by the subclass takes priority over searching the matches.
        String defaultValue = this.lookupDefaultFrequencyForShorthandSlotPattern(slotPattern);

        if (defaultValue != null) {
            return defaultValue;
        }

        // No default for this pattern, so fall back to the first shorthand-supporting frequency that matches it
        final List<String> allMatchingFrequencies = this.getAllShorthandSupportingFrequenciesMatchingSlotPattern(slotPattern);
        // Null when there is neither a default nor a match.
        return (Utils.isEmptyList(allMatchingFrequencies)) ? null : allMatchingFrequencies.get(0);
    }

    public int getShorthandFormSlotNumberForFrequency(final String frequency) {
        // Slot numbers are 1-based, with 0 meaning no slot. If a frequency appears in more than
        // one list, the lowest slot wins.
        for (int i = 0; i < 4; i++) {
            if (this.frequenciesWithShorthandForSlotNos.get(i).contains(frequency)) {
                return i + 1;
            }
        }

        return 0;
    }

    public boolean isSingleDoseFrequency(final String frequency) {
        // True whenever the frequency is listed for any of the four slots.
        return (this.getShorthandFormSlotNumberForFrequency(frequency) != 0);
    }

    /**
     * Unlike getShorthandSlotPatternForAdditionalInstruction, this compares the URI as given,
     * without extracting and rebuilding its standard term, so the URI must already be in the form
     * init built.
     */
    public int getShorthandFormSlotNumberForAuxInfo(final Uri auxInfo) {
        for (int i = 0; i < 4; i++) {
            if (this.auxInfoWithShorthandForSlotNos.get(i).contains(auxInfo)) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Returns null for a null URI or one without a standard term. Otherwise the abstract overload
     * decides, and it may itself return null.
     */
    public String getStandardInstructionShorthandAbbreviation(final Uri additionalSignaInstruction) {
        if (additionalSignaInstruction == null) {
            return null;
        }

        final String auxInfoStandardTerm = URIs.extractAuxInfoStandardTerm(additionalSignaInstruction.toString());

        if (auxInfoStandardTerm == null) {
            return null;
        }

        return this.getStandardInstructionShorthandAbbreviation(auxInfoStandardTerm);
    }

    /**
     * When allowShorthand is set and the subclass has an abbreviation, the abbreviation is
     * returned. Otherwise, or when no abbreviation exists, the full display string is returned.
     */
    public String getStandardInstructionDisplayString(final Uri auxInfoUri, final boolean allowShorthand) {
        if (auxInfoUri == null) {
            return null;
        }

        final String standardTerm = URIs.extractAuxInfoStandardTerm(auxInfoUri.toString());

        if (standardTerm == null) {
            return null;
        }

        String shorthandAbbreviation = null;

        if (allowShorthand) {
            shorthandAbbreviation = this.getStandardInstructionShorthandAbbreviation(standardTerm);

            if (shorthandAbbreviation != null) {
                return shorthandAbbreviation;
            }
        }

        return this.getStandardInstructionDisplayString(standardTerm);
    }

    public Uri getDefaultAdditionalInstructionForShorthandSlotNo(final int slotNo) {
        // Slot numbers outside 1 to 4 throw. Inside that range, the first instruction listed for
        // the slot is the default, so an empty list for that slot throws
        // IndexOutOfBoundsException.
        if ((slotNo < 1) || (slotNo > 4)) {
            throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
        }

        return this.auxInfoWithShorthandForSlotNos.get(slotNo - 1).get(0);
    }

    public List<Uri> getAdditionalInstructionsForShorthandSlotNo(final int slotNo) {
        if ((slotNo < 1) || (slotNo > 4)) {
            throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
        }

        // Returns the list held in this object, not a copy, so changes made by the caller affect
        // later lookups.
        return this.auxInfoWithShorthandForSlotNos.get(slotNo - 1);
    }

    public List<String> getAllShorthandSupportingFrequencies() {
        return this.allShorthandSupportingFrequencies;
    }

}
