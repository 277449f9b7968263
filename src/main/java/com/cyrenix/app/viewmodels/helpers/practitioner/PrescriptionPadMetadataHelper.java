/*
 * Reads prescription-pad configuration from Android resources once, in the constructor, and
 * exposes it through getters. The order of the editing fields comes from two string-array
 * resources of suffixes. Each suffix is mapped to an EditingField and to a display name found
 * under the resource name "field_<suffix>", which gives parallel arrays plus Pairs that bundle
 * them. A third set copies the shorthand fields without "frequency". The auto-advance and
 * auto-populate lists are fixed in code. The numeric and boolean limits come from integer, bool
 * and string resources.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.viewmodels.controllers.practitioner.PrescriptionLineEditorController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * One instance per injection component, so the resource lookups in the constructor run once per
 * component.
 */
@Singleton
public class PrescriptionPadMetadataHelper {

    /**
     * Parallel to prescriptionFieldNames: both have one slot per suffix, and index i in each
     * refers to the same field.
     */
    private final PrescriptionLineEditorController.EditingField[] prescriptionFields;
    private final String[] prescriptionFieldNames;

    /**
     * Parallel to shorthandFieldNames in the same way, following the order of the shorthand
     * resource array.
     */
    private final PrescriptionLineEditorController.EditingField[] shorthandFields;
    private final String[] shorthandFieldNames;

    /**
     * One element shorter than shorthandFields; it holds every entry except the one whose suffix
     * is "frequency", in the same relative order.
     */
    private final PrescriptionLineEditorController.EditingField[] shorthandFieldsWithoutFrequency;
    private final String[] shorthandFieldNamesWithoutFrequency;

    /**
     * These Pairs hold the very array instances stored in the fields above, so a write through
     * either path is seen through both.
     */
    private final Pair<PrescriptionLineEditorController.EditingField[], String[]> prescriptionFieldsAndNames;
    private final Pair<PrescriptionLineEditorController.EditingField[], String[]> shorthandFieldsAndNames;
    private final Pair<PrescriptionLineEditorController.EditingField[], String[]> shorthandFieldsWithoutFrequencyAndNames;

    /**
     * Fixed nine-entry order; autoAdvanceFieldsReversed holds the same entries from Quantity back
     * to Medication.
     */
    private final List<PrescriptionLineEditorController.EditingField> autoAdvanceFields;
    private final List<PrescriptionLineEditorController.EditingField> autoAdvanceFieldsReversed;
    private final List<PrescriptionLineEditorController.EditingField> autoPopulateFields;

    private final int maxMedicationResults;
    private final boolean useFuzzyMedicationsSearch;

    private final int dosageBasisDefault;

    private final boolean quantityAutoPopulateEnabled;

    private final int maxRefills;

    private final String solvolDefault;

    private final int quickMedicationsSelectPageSize;
    private final int customAdditionalInstructionsSelectPageSize;

    private final int componentSearchMaxResults;

    /**
     * Needs a Context whose resources define both suffix arrays, a "field_<suffix>" string for
     * every suffix, and every integer, bool and string read below; a missing entry throws here and
     * no helper is created.
     */
    @Inject
    PrescriptionPadMetadataHelper(Context context) {
        // Initialize the fields & names using resource arrays that contain the field suffixes (e.g.
        // "medication", "doseform", etc.).
        final String[] prescriptionFieldSuffixes = context.getResources().getStringArray(R.array.array_fields_prescription);
        final String[] shorthandFieldSuffixes = context.getResources().getStringArray(R.array.array_fields_shorthand);
        // The package name lets getIdentifier resolve "field_<suffix>" names at runtime inside
        // this app's resources.
        final String packageName = context.getPackageName();

        // Resolve each prescription field and its display name from the "field_<suffix>" string resource.
        prescriptionFields = new PrescriptionLineEditorController.EditingField[prescriptionFieldSuffixes.length];
        prescriptionFieldNames = new String[prescriptionFieldSuffixes.length];
        // i indexes both output arrays, so a field and its display name always land at the same
        // position.
        int i = 0;
        for (final String suffix : prescriptionFieldSuffixes) {
            prescriptionFields[i] = PrescriptionLineEditorController.EditingField.forResourceSuffix(suffix);
            // getIdentifier returns 0 when no string has that name, and getString(0) then throws
            // Resources.NotFoundException; suffix "medication", for example, is looked up as
            // field_medication.
            final int resId = context.getResources().getIdentifier("field_" + suffix, "string", packageName);
            prescriptionFieldNames[i] = context.getString(resId);
            i++;
        }

        // Create both the 'shorthand' fields and the 'shorthand' fields without Frequency
        // constants.
        shorthandFields = new PrescriptionLineEditorController.EditingField[shorthandFieldSuffixes.length];
        shorthandFieldNames = new String[shorthandFieldSuffixes.length];
        // The size assumes "frequency" appears exactly once: with 5 shorthand suffixes, 4 slots
        // are made. Without it, the fifth copy overruns and throws ArrayIndexOutOfBoundsException.
        // If it appears twice, the last slot stays null. An empty shorthand array makes a size of
        // -1 and throws NegativeArraySizeException.
        shorthandFieldsWithoutFrequency = new PrescriptionLineEditorController.EditingField[shorthandFieldSuffixes.length - 1];
        shorthandFieldNamesWithoutFrequency = new String[shorthandFieldSuffixes.length - 1];
        i = 0;
        // j counts only copied entries; after the frequency suffix is passed, j trails i by one.
        int j = 0;
        for (final String suffix : shorthandFieldSuffixes) {
            shorthandFields[i] = PrescriptionLineEditorController.EditingField.forResourceSuffix(suffix);
            int resId = context.getResources().getIdentifier("field_" + suffix, "string", packageName);
            shorthandFieldNames[i] = context.getString(resId);

            // The comparison is exact and case-sensitive, so only the suffix spelled "frequency"
            // is left out.
            if (!suffix.equals("frequency")) {
                shorthandFieldsWithoutFrequency[j] = shorthandFields[i];
                shorthandFieldNamesWithoutFrequency[j] = shorthandFieldNames[i];
                j++;
            }

            i++;
        }

        // Now create the associative Pair for these arrays.
        prescriptionFieldsAndNames = Pair.with(prescriptionFields, prescriptionFieldNames);
        shorthandFieldsAndNames = Pair.with(shorthandFields, shorthandFieldNames);
        shorthandFieldsWithoutFrequencyAndNames = Pair.with(shorthandFieldsWithoutFrequency, shorthandFieldNamesWithoutFrequency);

        // Initialize the fields/order that we use for auto-advance through prescription lines.
        autoAdvanceFields = Collections.unmodifiableList(Arrays.asList(
                PrescriptionLineEditorController.EditingField.Medication,
                PrescriptionLineEditorController.EditingField.DoseForm,
                PrescriptionLineEditorController.EditingField.Strength,
                PrescriptionLineEditorController.EditingField.Dosage,
                PrescriptionLineEditorController.EditingField.Route,
                PrescriptionLineEditorController.EditingField.Frequency,
                PrescriptionLineEditorController.EditingField.Duration,
                PrescriptionLineEditorController.EditingField.AuxInfo,
                PrescriptionLineEditorController.EditingField.Quantity));
        // Reversal needs a mutable copy, since autoAdvanceFields is unmodifiable and
        // Collections.reverse on it would throw UnsupportedOperationException.
        final List<PrescriptionLineEditorController.EditingField> tempEditingFields = new ArrayList<>(autoAdvanceFields);
        Collections.reverse(tempEditingFields);
        autoAdvanceFieldsReversed = Collections.unmodifiableList(tempEditingFields);

        // Initialize the fields that we can auto-populate for the user.
        autoPopulateFields = Collections.unmodifiableList(Arrays.asList(
                PrescriptionLineEditorController.EditingField.Strength,
                PrescriptionLineEditorController.EditingField.DoseForm,
                PrescriptionLineEditorController.EditingField.Route,
                PrescriptionLineEditorController.EditingField.Quantity));

        // Initialize medications search parameter values from resources.
        maxMedicationResults = context.getResources().getInteger(R.integer.max_medication_results);
        // Read as a flag only; how it changes matching is decided by the callers of
        // isUseFuzzyMedicationsSearch.
        useFuzzyMedicationsSearch = context.getResources().getBoolean(R.bool.use_fuzzy_medications_search);

        // Initialize dose-calc default mode.
        dosageBasisDefault = context.getResources().getInteger(R.integer.dosecalc_basedon_mgkg_default);

        // Initialize some default field values from resources.
        quantityAutoPopulateEnabled = context.getResources().getBoolean(R.bool.quantity_autopopulate_enabled);
        // Taken from the refills_max integer resource as is, with no range check here.
        maxRefills = context.getResources().getInteger(R.integer.refills_max);
        solvolDefault = context.getString(R.string.dosecalc_solvol_default);

        // Initialize other search sizes.
        quickMedicationsSelectPageSize = context.getResources().getInteger(R.integer.quick_medications_select_size);
        customAdditionalInstructionsSelectPageSize = context.getResources().getInteger(R.integer.custom_additional_instructions_select_size);

        // Initialize the max number of component search results.
        componentSearchMaxResults = context.getResources().getInteger(R.integer.component_search_max_results);
    }

    /**
     * Returns the stored array itself, so writing to it also changes what
     * prescriptionFieldsAndNames and every other caller see.
     */
    public PrescriptionLineEditorController.EditingField[] getPrescriptionFields() {
        return prescriptionFields;
    }

    public String[] getPrescriptionFieldNames() {
        return prescriptionFieldNames;
    }

    public Pair<PrescriptionLineEditorController.EditingField[], String[]> getPrescriptionFieldsAndNames() {
        return prescriptionFieldsAndNames;
    }

    public PrescriptionLineEditorController.EditingField[] getShorthandFields() {
        return shorthandFields;
    }

    public String[] getShorthandFieldNames() {
        return shorthandFieldNames;
    }

    public Pair<PrescriptionLineEditorController.EditingField[], String[]> getShorthandFieldsAndNames() {
        return shorthandFieldsAndNames;
    }

    /**
     * Its length is one less than getShorthandFields, and its indexes line up with
     * getShorthandFieldNamesWithoutFrequency, not with the full shorthand arrays.
     */
    public PrescriptionLineEditorController.EditingField[] getShorthandFieldsWithoutFrequency() {
        return shorthandFieldsWithoutFrequency;
    }

    public String[] getShorthandFieldNamesWithoutFrequency() {
        return shorthandFieldNamesWithoutFrequency;
    }

    public Pair<PrescriptionLineEditorController.EditingField[], String[]> getShorthandFieldsWithoutFrequencyAndNames() {
        return shorthandFieldsWithoutFrequencyAndNames;
    }

    /**
     * The list is unmodifiable; add, set or remove on it throws UnsupportedOperationException.
     */
    public List<PrescriptionLineEditorController.EditingField> getAutoAdvanceFields() {
        return autoAdvanceFields;
    }

    public List<PrescriptionLineEditorController.EditingField> getAutoAdvanceFieldsReversed() {
        return autoAdvanceFieldsReversed;
    }

    public List<PrescriptionLineEditorController.EditingField> getAutoPopulateFields() {
        return autoPopulateFields;
    }

    public int getMaxMedicationResults() {
        return maxMedicationResults;
    }

    public boolean isUseFuzzyMedicationsSearch() {
        return useFuzzyMedicationsSearch;
    }

    public int getDosageBasisDefault() {
        return dosageBasisDefault;
    }

    public boolean isQuantityAutoPopulateEnabled() {
        return quantityAutoPopulateEnabled;
    }

    public int getMaxRefills() {
        return maxRefills;
    }

    public String getSolvolDefault() {
        return solvolDefault;
    }

    public int getQuickMedicationsSelectPageSize() {
        return quickMedicationsSelectPageSize;
    }

    public int getCustomAdditionalInstructionsSelectPageSize() {
        return customAdditionalInstructionsSelectPageSize;
    }

    public int getComponentSearchMaxResults() {
        return componentSearchMaxResults;
    }
}
