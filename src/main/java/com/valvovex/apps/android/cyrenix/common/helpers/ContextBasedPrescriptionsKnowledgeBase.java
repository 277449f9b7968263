/*
 * Answers the knowledge base's display-string and lookup queries from Android resources, using
 * either the locale-specific Resources picked in the constructor or the context's own. Each method
 * reads a fixed resource id, or builds a resource name from a prefix plus a code and resolves it
 * with getIdentifier against the cached package name, then reads a string or string array. Nothing
 * is cached between calls, so every query reads the resources again. When a name-built lookup
 * finds nothing, some methods return null, one returns false and getCountableNounDisplayString
 * throws IllegalStateException.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.valvovex.apps.android.cyrenix.common.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of DisplayStringsKnowledgeBase which retrieves translated strings etc. from the
 * Android resource files.
 */
public class ContextBasedPrescriptionsKnowledgeBase extends DisplayStringsKnowledgeBase {

    /**
     * Kept so duration strings can format their numbers through Utils.formatNumber with this
     * context.
     */
    private final Context context;
    /**
     * Every lookup goes through this field rather than context.getResources(), so all strings
     * follow the locale chosen at construction.
     */
    private final Resources resources;
    /**
     * Passed to every getIdentifier call so names resolve within this app's package.
     */
    private final String packageName; // cache it


    /**
     * Creates an instance of this class, using the context's own resources.
     *
     * @param context
     */
    public ContextBasedPrescriptionsKnowledgeBase(Context context) {

        // A null locale makes the two-argument constructor fall back to the context's own
        // resources.
        this(context, null);
    }

    /**
     * Creates an instance of this class, bound to the specified Java Locale object. If null is specified,
     * the same behaviour as ContextBasedPrescriptionsKnowledgeBase(Context) occurs.
     * <p>
     * This constructor will look up the correct Resources object for
     * the suggested locale (only on API level 17 and above).
     *
     * @param context
     * @param locale
     */
    public ContextBasedPrescriptionsKnowledgeBase(Context context, Locale locale) {
        this.context = context;
        // A locale-specific Resources object is used only when a locale is given and the device is
        // on API 17 or higher; otherwise the locale argument is ignored.
        if (locale != null && Build.VERSION.SDK_INT >= 17)
            this.resources = LocalesHelper.getResourcesForLocale(context, locale);
        else
            this.resources = context.getResources();
        this.packageName = context.getPackageName();
        // Runs only after all three fields are assigned; calling it earlier would leave resources
        // and packageName null for any lookup made during it.
        init();
    }

    @Override
    public Set<String> getAlternatingDayFrequencies() {

        String[] freqs = this.resources.getStringArray(R.array.array_frequencies_alternating_day);
        return Utils.toSet(freqs);
    }

    @Override
    public String getCountableNounDisplayString(CountableNoun countNoun,
                                                boolean plural) {

        int id;
        // The name comes from the enum constant, e.g. tablet with plural true gives
        // "term_countnounplural_tablet" and with plural false gives "term_countnoun_tablet".
        if (plural) {
            id = this.resources.getIdentifier(
                    "term_countnounplural_" + countNoun.toString(),
                    "string", this.packageName);
        } else {
            id = this.resources.getIdentifier(
                    "term_countnoun_" + countNoun.toString(),
                    "string", this.packageName);
        }
        // getIdentifier returns 0 when no resource has that name, so a countable noun without a
        // translated term fails here rather than returning null.
        if (id == 0) {
            throw new IllegalStateException("no "
                    + (plural ? "plural" : "singular")
                    + " count noun term found for countable noun '"
                    + countNoun.toString() + "'");
        }
        return this.resources.getString(id);
    }

    @Override
    public String getDefaultFrequencyForDoseCount(int doseCount) {

        // The bounds match the array indexing below: doseCount 1 reads element 0 and doseCount 4
        // reads element 3, so the array needs at least four entries.
        if (doseCount < 1 || doseCount > 4) {
            throw new IllegalArgumentException("doseCount must be in the range 1 to 4");
        }

        String[] freqsArray = this.resources
                .getStringArray(R.array.array_default_frequencies_for_dosecount);
        return freqsArray[doseCount - 1];
    }

    @Override
    public String getDefaultFrequencyForShorthandSlotNo(int slotNo) {

        if (slotNo < 1 || slotNo > 4) {
            throw new IllegalArgumentException("slotNo must be in the range 1 to 4");
        }

        // The array name carries the slot number, e.g. slotNo 3 resolves
        // "array_frequencies_shorthand_position_3"; only its first entry is returned.
        int id = this.resources.getIdentifier("array_frequencies_shorthand_position_" + slotNo,
                "array", this.packageName);
        String[] freqsArray = this.resources.getStringArray(id);
        return freqsArray[0]; // list assumed to be non-empty
    }

    @Override
    public String getDurationDaysString(int days) {

        // Only exactly 1 uses the singular resource; any other value, including 0 and negatives,
        // uses the n-form with the number formatted for this context.
        if (days == 1) {
            return this.resources.getString(R.string.term_duration_1_DAY);
        } else {
            return this.resources.getString(R.string.term_duration_n_DAY,
                    Utils.formatNumber(days, this.context));
        }
    }

    @Override
    public String getDurationWeeksString(int weeks) {
        if (weeks == 1) {
            return this.resources.getString(R.string.term_duration_1_WEE);
        } else {
            return this.resources.getString(R.string.term_duration_n_WEE,
                    Utils.formatNumber(weeks, this.context));
        }
    }

    @Override
    public String getDurationMonthsString(int months) {
        if (months == 1) {
            return this.resources.getString(R.string.term_duration_1_MON);
        } else {
            return this.resources.getString(R.string.term_duration_n_MON,
                    Utils.formatNumber(months, this.context));
        }
    }

    @Override
    public String getFractionDisplayString(Fraction fraction) {

        // Each Fraction carries its own string resource id, so no name lookup is needed.
        return this.resources.getString(fraction.resId);
    }

    @Override
    public String getMultipleSignaInstructionsSeparator() {

        return this.resources.getString(R.string.term_addlinst_multiple_separator);
    }

    @Override
    public Set<String> getFrequenciesSupportingMovableShorthandSlotPositions() {

        String[] freqs = this.resources
                .getStringArray(R.array.array_frequencies_supporting_movable_shorthand_slot_positions);
        return Utils.toSet(freqs);
    }

    @Override
    public String getShorthandFormAlternatingDayPrefix() {

        return this.resources.getString(R.string.term_frequency_shorthand_alternating_day);
    }

    @Override
    public String getShorthandFormDosesAndDoseInstructionsDisplayString(String shorthand_parta,
                                                                        String shorthand_partb, String shorthand_partc, String shorthand_partd) {

        String result;
        // A null fourth part selects the three-slot template, which takes only the first three
        // parts.
        if (shorthand_partd != null) {
            // frequency has 4 shorthand slots
            result = this.resources.getString(R.string.term_frequency_shorthand_generic_4,
                    shorthand_parta, shorthand_partb, shorthand_partc, shorthand_partd);
        } else {
            result = this.resources.getString(R.string.term_frequency_shorthand_generic_3,
                    shorthand_parta, shorthand_partb, shorthand_partc);
        }
        return result;
    }

    @Override
    public String getShorthandFormSingleSlotDoseAndDoseInstructionDisplayString(
            String dose, String shorthandForm) {

        String doseInstructionPartSubstitute;
        // A blank shorthand form gives an empty substitute, so the single-dose template still
        // receives two arguments.
        if (Utils.isNotBlank(shorthandForm)) {
            doseInstructionPartSubstitute = this.resources.getString(
                    R.string.term_frequency_shorthand_dose_instruction, shorthandForm);
        } else {
            doseInstructionPartSubstitute = "";
        }
        String displayString = this.resources.getString(
                R.string.term_frequency_shorthand_generic_single_dose, dose,
                doseInstructionPartSubstitute);
        return displayString;
    }

    @Override
    public String getUnitCodeValueWithUnitDefaultDisplayString(String value,
                                                               String unit, boolean addSpaceInBetween) {

        String displayStr;
        if (addSpaceInBetween) {
            displayStr = this.resources.getString(R.string.string_with_unitcode_nospace, value,
                    unit);
        } else {
            displayStr = this.resources.getString(R.string.string_with_unitcode_default, value,
                    unit);
        }
        return displayStr;
    }

    @Override
    public String getUnitCodeValueWithUnitDisplayString(String value,
                                                        UnitCode ucode, boolean addSpaceInBetween) {

        // The name is "string_with_unitcode_" plus the unit code, with a suffix chosen by the
        // flag; an undefined resource gives null rather than an exception.
        int id = this.resources.getIdentifier(
                "string_with_unitcode_" + ucode.toString()
                        + (addSpaceInBetween ? "_nospace" : ""),
                "string", this.packageName);
        String displayStr;
        if (id != 0) {
            displayStr = this.resources.getString(id, value);
        } else {
            displayStr = null;
        }
        return displayStr;
    }

    @Override
    public String getUnitCodeValueWithCountableUnitDisplayString(String value,
                                                                 String countNounUnitCodeDisplay) {

        // This resource is resolved by a fixed name on every call; its template takes the
        // formatted value and the count noun's display term.
        int id = this.resources.getIdentifier("string_with_unitcode_C62", "string",
                this.packageName);
        String displayStr = this.resources.getString(id, value, countNounUnitCodeDisplay);
        return displayStr;
    }

    @Override
    public boolean hasUnitCodeValueWithUnitDisplayString(UnitCode ucode) {

        // Checks only the name without the suffix, so the answer does not depend on the spacing
        // variant.
        int id = this.resources.getIdentifier("string_with_unitcode_" + ucode.toString(), "string",
                this.packageName);
        return id != 0;
    }

    @Override
    public boolean isSolutionDoseForm(String doseForm) {

        String[] solutionDoseForms = this.resources
                .getStringArray(R.array.array_solutiondoseforms);
        // Membership is decided by Utils.isStringInStringArray against the solution dose forms
        // array.
        boolean result = Utils.isStringInStringArray(doseForm,
                solutionDoseForms);
        return result;
    }

    @Override
    public boolean isFrequencyAlternatingDay(String freqCode) {

        String[] alternatingdayFreqs = this.resources
                .getStringArray(R.array.array_frequencies_alternating_day);
        // Reads the same array that getAlternatingDayFrequencies turns into a set.
        boolean result = Utils.isStringInStringArray(freqCode,
                alternatingdayFreqs);
        return result;
    }

    @Override
    public boolean isFrequencyEnablesStandardInstructionToDetermineShorthand(String freqCode) {

        String[] freqs = this.resources
                .getStringArray(R.array.array_frequencies_enabling_auxinfo_shorthand);
        return Utils.isStringInStringArray(freqCode, freqs);
    }

    /**
     * Import Freq codes and their shorthand 1234 slots mapping from resources
     *
     * @return
     */
    @Override
    protected Map<String, int[]> getShorthandSlotPatternsByFrequencyMap() {

        // Every known frequency code is tried; the LinkedHashMap keeps the order of this resource
        // array.
        String[] freqCodes = this.resources
                .getStringArray(R.array.array_all_frequencies);
        Map<String, int[]> mapFreq_SlotPattern = new LinkedHashMap<String, int[]>();
        for (String freqCode : freqCodes) {
            String resName = "frequency_shorthand_slot_positions_" + freqCode;
            // beware: check, we may be passed an invalid name!
            int id = this.resources.getIdentifier(resName, "string", this.packageName);
            // Frequencies with no slot-positions string are skipped, so the map can hold fewer
            // entries than the array.
            if (id != 0) {
                String shorthandPositionsStr = this.resources.getString(id);

                // The string is comma-separated with at least three tokens, e.g. "1,0,1" gives
                // {1,0,1,0} and "0,1,1,1" gives {0,1,1,1}; any token other than "0" counts as 1.
                String[] slots = Utils.split(shorthandPositionsStr, ",");
                int[] slotPattern = new int[4];
                slotPattern[0] = slots[0].equals("0") ? 0 : 1;
                slotPattern[1] = slots[1].equals("0") ? 0 : 1;
                slotPattern[2] = slots[2].equals("0") ? 0 : 1;
                // A missing fourth token leaves the fourth slot 0, so three-slot frequencies still
                // get a four-element pattern.
                slotPattern[3] = slots.length > 3 ? (slots[3].equals("0") ? 0 : 1) : 0;

                mapFreq_SlotPattern.put(freqCode, slotPattern);
            }
        }
        return mapFreq_SlotPattern;
    }

    @Override
    protected List<String> getFrequenciesWithShorthandForSlotNo(int slotNo) {

        // Out-of-range slot numbers give an empty list here, whereas
        // getDefaultFrequencyForShorthandSlotNo throws for the same input.
        if (slotNo < 1 || slotNo > 4) {
            return Collections.emptyList();
        }

        int id = this.resources.getIdentifier("array_frequencies_shorthand_position_" + slotNo,
                "array", this.packageName);
        // Arrays.asList returns a fixed-size list backed by the resource array.
        List<String> freqs = Arrays.asList(this.resources.getStringArray(id));
        return freqs;
    }

    @Override
    protected List<String> getAuxInfoWithShorthandForSlotNo(int slotNo) {

        if (slotNo < 1 || slotNo > 4) {
            return Collections.emptyList();
        }
        int id = this.resources.getIdentifier("array_auxinfo_shorthand_position_" + slotNo,
                "array", this.packageName);
        // Same name scheme as the frequency lists, with the "array_auxinfo_shorthand_position_"
        // prefix.
        List<String> auxinfos = Arrays.asList(this.resources.getStringArray(id));
        return auxinfos;
    }

    @Override
    protected String getStandardInstructionDisplayString(String stdInstCode) {

        // The name is "term_addlinst_" plus the code; null is returned when no such resource
        // exists.
        int id = this.resources.getIdentifier("term_addlinst_" + stdInstCode, "string",
                this.packageName);
        String displayString;
        if (id != 0) {
            displayString = this.resources.getString(id);
        } else {
            displayString = null; // invalid std inst code
        }
        return displayString;
    }

    @Override
    protected String getStandardInstructionShorthandAbbreviation(String stdInstCode) {

        // Same lookup as the display string but with a "_shorthand" suffix, e.g. code X resolves
        // "term_addlinst_X_shorthand".
        int id = this.resources.getIdentifier("term_addlinst_" + stdInstCode
                + "_shorthand", "string", this.packageName);
        String displayString;
        if (id != 0) {
            displayString = this.resources.getString(id);
        } else {
            displayString = null; // invalid std inst code
        }
        return displayString;
    }

    @Override
    protected String lookupDefaultFrequencyForShorthandSlotPattern(
            int[] shorthandSlotPattern) {

        // The pattern must hold four elements; any value other than 1 is written as 0.
        StringBuilder sb = new StringBuilder();
        sb.append("shorthand_slot_pattern_default_frequency_");
        sb.append(shorthandSlotPattern[0] == 1 ? "1" : "0").append("_");
        sb.append(shorthandSlotPattern[1] == 1 ? "1" : "0").append("_");
        sb.append(shorthandSlotPattern[2] == 1 ? "1" : "0");

        // The fourth slot is appended only when set, e.g. {1,0,1,0} gives
        // "shorthand_slot_pattern_default_frequency_1_0_1" and {1,1,1,1} gives
        // "shorthand_slot_pattern_default_frequency_1_1_1_1".
        if (shorthandSlotPattern[3] == 1) {
            sb.append("_1");
        }

        // A pattern with no matching resource gives null.
        int id = this.resources.getIdentifier(sb.toString(), "string", this.packageName);
        String freq;
        if (id != 0) {
            freq = this.resources.getString(id);
        } else {
            freq = null; // invalid shorthand slot pattern
        }
        return freq;

    }

}
