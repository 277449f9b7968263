/*
 * Runs a dosage calculator for one prescription line inside a dialog-style fragment. The
 * practitioner edits strength and its unit, dose basis, patient weight and times per day, plus
 * solution volume when the dose form is a solution, and sees a calculated dose with rounded-up and
 * rounded-down alternatives. The Builder writes the inputs into the arguments bundle, onCreate
 * reads them back, and onCreateView fills the widgets from stored preferences, the prescription
 * line or resource defaults before attaching listeners. Each edit reruns updateCalculations and
 * then updateCalculationUI, saves choices per medication or per favorite, and reports weight
 * changes to the Delegate. The accept buttons hand one of the three results to the Delegate.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageCalculation;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.FauxDialogFragment;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

import java.math.BigDecimal;
import java.util.Locale;

import javax.inject.Inject;

import org.javatuples.Pair;

/**
 * The Class DosageCalculatorFragment.
 */
public class DosageCalculatorFragment extends FauxDialogFragment implements SteppableNumberFieldView.OnValueChangeListener {

    /**
     * The Interface Delegate.
     */
    public interface Delegate extends FauxDialogFragment.Delegate {

        /**
         * On dosage calculator patient weight updated.
         *
         * @param patientWeight         the patient weight
         * @param patientWeightUnitCode the patient weight unit code
         */
        void onDosageCalculatorUpdatePatientWeight(BigDecimal patientWeight, UnitCode patientWeightUnitCode);

        /**
         * On dosage calculator dosage value accepted.
         *
         * @param dosageValue     the dosage value
         * @param dosageUnitCode  the dosage unit code
         * @param amountPerDay    the amount per day
         * @param timesPerDayCode the times per day
         */
        void onDosageCalculatorDosageValueAccepted(BigDecimal dosageValue, UnitCode dosageUnitCode, BigDecimal amountPerDay, int timesPerDayCode);
    }

    /**
     * The Class Builder.
     */
    public static class Builder extends FauxDialogFragment.Builder {

        /**
         * Instantiates a new builder.
         *
         * @param layoutId the layout id
         */
        public Builder(int layoutId) {
            // Only passes the layout id to the base builder; the calculator's own content layout
            // comes from getContentResId.
            super(layoutId);
        }

        /**
         * Sets the patient weight.
         *
         * @param patientWeight         the patient weight
         * @param patientWeightUnitCode the patient weight unit code
         * @return the builder
         */
        public DosageCalculatorFragment.Builder setPatientWeight(BigDecimal patientWeight, UnitCode patientWeightUnitCode) {
            // The weight travels as its BigDecimal string so that onCreate can rebuild it exactly,
            // scale included, with new BigDecimal(String). A null weight is written as a null
            // string, which onCreate treats as no weight.
            argumentsBundle.putString(ARG_PATIENTWEIGHT, patientWeight != null ? patientWeight.toString() : null);
            // onCreate turns this string back into a unit with UnitCode.valueOf, so the string
            // written here must be one that valueOf accepts.
            argumentsBundle.putString(ARG_PATIENTWEIGHTUNITCODE, patientWeightUnitCode != null ? patientWeightUnitCode.toString() : null);
            return this;
        }

        /**
         * Sets the prescription line.
         *
         * @param prescriptionLine the prescription line
         * @return the builder
         */
        public DosageCalculatorFragment.Builder setPrescriptionLine(PrescriptionLine prescriptionLine) {
            // Required: onCreateView reads the database ids, favorite uri and strength fields from
            // this line with no null check on the line itself.
            argumentsBundle.putParcelable(ARG_PRESCRIPTIONLINE, prescriptionLine);
            return this;
        }

        /**
         * Sets the dose form.
         *
         * @param doseForm the dose form
         * @return the builder
         */
        public DosageCalculatorFragment.Builder setDoseForm(MedicationsDatabase.DoseForm doseForm) {
            // Optional. Without a dose form, solution status comes from matching the line's
            // standard dose form string against solutionDoseForms, and the dose form counts as not
            // countable.
            argumentsBundle.putParcelable(ARG_DOSEFORM, doseForm);
            return this;
        }

        /**
         * Sets the times per day.
         *
         * @param timesPerDay the times per day
         * @return the builder
         */
        public DosageCalculatorFragment.Builder setTimesPerDay(Integer timesPerDay) {
            // A null value leaves the key unset, so onCreateView falls back to one time per day
            // through getIntArgument's default.
            if (timesPerDay != null)
                argumentsBundle.putInt(ARG_TIMESPERDAY, timesPerDay.intValue());
            return this;
        }

        /**
         * Sets the medical business uri.
         *
         * @param medicalBusinessUri the medical business uri
         * @return the builder
         */
        public DosageCalculatorFragment.Builder setMedicalBusinessUri(Uri medicalBusinessUri) {
            // This uri is passed to every PadPreferencesHelper read and write, so stored
            // overrides, dose bases, volumes and auto-apply flags are kept separately for each
            // uri.
            argumentsBundle.putParcelable(ARG_MEDICALBUSINESSURI, medicalBusinessUri);
            return this;
        }

        @Override
        protected FauxDialogFragment createFragment() {
            return new DosageCalculatorFragment();
        }

    }

    /** The Constant TAG. */
    public static final String TAG = DosageCalculatorFragment.class.getName();

    /** The Constant ARG_PATIENTWEIGHT. */
    private static final String ARG_PATIENTWEIGHT = "com.valvovex.data.patientWeight";

    /** The Constant ARG_PATIENTWEIGHTUNITCODE. */
    private static final String ARG_PATIENTWEIGHTUNITCODE = "com.valvovex.data.patientWeightUnitCode";

    /** The Constant ARG_PRESCRIPTIONLINE. */
    private static final String ARG_PRESCRIPTIONLINE = "com.valvovex.data.prescriptionLine";

    /** The Constant ARG_DOSEFORM. */
    private static final String ARG_DOSEFORM = "com.valvovex.data.doseForm";

    /** The Constant ARG_TIMESPERDAY. */
    private static final String ARG_TIMESPERDAY = "com.valvovex.data.timesPerDay";

    /** The Constant ARG_MEDICALBUSINESSURI. */
    private static final String ARG_MEDICALBUSINESSURI = "com.valvovex.data.medicalBusinessUri";

    /** The strength widget. */
    @BindView(R.id.widget_strength)
    SteppableNumberFieldView strengthWidget;

    /** The dose basis widget. */
    @BindView(R.id.widget_dose_basis)
    SteppableNumberFieldView doseBasisWidget;

    /** The weight widget. */
    @BindView(R.id.widget_weight)
    SteppableNumberFieldView weightWidget;

    /** The tpd widget. */
    @BindView(R.id.widget_tpd)
    SteppableNumberFieldView tpdWidget;

    /** The solution volume widget. */
    @BindView(R.id.widget_solvol)
    SteppableNumberFieldView solutionVolumeWidget;

    /** The solution volume view. */
    @BindView(R.id.layout_solvol)
    View solutionVolumeView;

    /** The strength uom spinner. */
    @BindView(R.id.spinner_strength_uom)
    Spinner strengthUOMSpinner;

    /** The drug name text view. */
    @BindView(R.id.textview_drugname)
    TextView drugNameTextView;

    /** The weight uom text view. */
    @BindView(R.id.textview_weight_uom)
    TextView weightUOMTextView;

    /** The weight toggle text view. */
    @BindView(R.id.textview_weight_toggle)
    TextView weightToggleTextView;

    /** The dose basis uom text view. */
    @BindView(R.id.textview_dose_basis_uom)
    TextView doseBasisUOMTextView;

    /** The concentration text view. */
    @BindView(R.id.textview_concentration)
    TextView concentrationTextView;

    /** The solution volume uom text view. */
    @BindView(R.id.textview_solvol_uom)
    View solutionVolumeUOMTextView;

    /**
     * Shown only for predefined medications and favorites, because those are the only cases with a
     * key for storing the flag.
     */
    @BindView(R.id.checkbox_auto_apply_dosage_calculations)
    CheckBox autoApplyDosageCalculationsCheckBox;

    /**
     * True only when the prescription line carries a medication id, a dose form id and a strength
     * id. These three ids, plus the medical business uri, form the key for every per-medication
     * preference.
     */
    private boolean isPredefinedMedication;

    /**
     * Never true at the same time as isPredefinedMedication. It is set only when the line lacks
     * the database ids but has a favorite uri, and then that uri keys the preferences.
     */
    private boolean isFavorite;

    /**
     * Taken from the dose form and passed to DosageCalculation.calculate. It stays false when no
     * dose form was supplied.
     */
    private boolean isCountableDoseForm;

    /** The dosage calculated view. */
    @BindView(R.id.layout_dosage_calculated)
    View dosageCalculatedView;

    /** The dosage calculated text view. */
    @BindView(R.id.textview_dosage_calculated)
    TextView dosageCalculatedTextView;

    /** The dosage round up view. */
    @BindView(R.id.layout_dosage_roundup)
    View dosageRoundUpView;

    /** The dosage round up text view. */
    @BindView(R.id.textview_dosage_roundup)
    TextView dosageRoundUpTextView;

    /** The dosage round down view. */
    @BindView(R.id.layout_dosage_rounddown)
    View dosageRoundDownView;

    /** The dosage round down text view. */
    @BindView(R.id.textview_dosage_rounddown)
    TextView dosageRoundDownTextView;

    /** The dosage radio group. */
    @BindView(R.id.radiogroup_dosage_uom)
    RadioGroup dosageRadioGroup;

    /** The calculated dosage layout. */
    @BindView(R.id.layout_calculated_dosage)
    View calculatedDosageLayout;

    /** The explanation heading text view. */
    @BindView(R.id.textview_explanation_heading)
    TextView explanationHeadingTextView;

    /** The explanation daily dosage1 text view. */
    @BindView(R.id.textview_explanation_dailydosage1)
    TextView explanationDailyDosage1TextView;

    /** The explanation daily dosage2 text view. */
    @BindView(R.id.textview_explanation_dailydosage2)
    TextView explanationDailyDosage2TextView;

    /** The explanation dose each time1 text view. */
    @BindView(R.id.textview_explanation_dosageeachtime1)
    TextView explanationDosageEachTime1TextView;

    /** The explanation dose each time2 text view. */
    @BindView(R.id.textview_explanation_dosageeachtime2)
    TextView explanationDosageEachTime2TextView;

    /** The strength uomstrs. */
    private String[] strengthUOMStrs;

    /** The solution uom. */
    private UnitCode solutionUOM;

    /** The locale. */
    private Locale locale;

    /** The kb. */
    private DisplayStringsKnowledgeBase kb;

    /** The latest calculations. */
    private DosageCalculation latestCalculations;

    /** The dose form. */
    private MedicationsDatabase.DoseForm doseForm;

    /** The prescription line. */
    private PrescriptionLine prescriptionLine;

    /** The patient weight. */
    private BigDecimal patientWeight;

    /** The patient weight unit code. */
    private UnitCode patientWeightUnitCode;

    /** The medical business uri. */
    private Uri medicalBusinessUri;

    /** The is solution. */
    private boolean isSolution;

    /**
     * Dose basis used when no value has been stored for the medication or favorite, and the only
     * source for lines that are neither.
     */
    @BindInt(R.integer.dosecalc_basedon_mgkg_default)
    int dosageBasisDefault;

    /**
     * Step size for the dose basis widget's stepper buttons.
     */
    @BindInt(R.integer.dosecalc_basedon_mgkg_increment)
    int incrementMgKgBasis;

    /**
     * Step size for the strength widget's stepper buttons.
     */
    @BindInt(R.integer.dosecalc_strength_increment)
    int incrementStrength;

    /**
     * Unit code names, each parsed with UnitCode.valueOf. Their order sets the spinner order and
     * the order in which units are tried when parsing a free-text strength.
     */
    @BindArray(R.array.array_calculable_strength_uoms)
    String[] calculableStrengthUnitCodes;

    /**
     * Kept as a string and parsed into a BigDecimal, so the weight step can be fractional, which
     * an integer resource could not express.
     */
    @BindString(R.string.dosecalc_weight_increment)
    String weightIncrement;

    /**
     * Default solution volume as a string, parsed into a BigDecimal wherever no stored volume
     * exists.
     */
    @BindString(R.string.dosecalc_solvol_default)
    String solvolDefault;

    /**
     * Standard dose form strings treated as solutions. They are consulted only when no dose form
     * object was supplied.
     */
    @BindArray(R.array.array_solutiondoseforms)
    String[] solutionDoseForms;

    @Inject
    MedicationsDatabaseProvider medicationsDatabaseProvider;

    /**
     * Reads back the values the Builder stored. It must run before onCreateView, which relies on
     * prescriptionLine, doseForm and the weight fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = requireContext();

        // The knowledge base and locale set here are used by every formatValue and
        // getCountableDosage call when results are displayed.
        kb = new ContextBasedPrescriptionsKnowledgeBase(context);
        locale = LocalesHelper.getContextLocale(context);

        prescriptionLine = getArgument(ARG_PRESCRIPTIONLINE, null);
        doseForm = getParcelableArgument(ARG_DOSEFORM, null);
        medicalBusinessUri = getArgument(ARG_MEDICALBUSINESSURI, null);

        // Rebuilds the weight exactly as the Builder wrote it. For example, "72.5" becomes 72.5
        // with a scale of 1.
        String patientWeightString = getStringArgument(ARG_PATIENTWEIGHT, null);
        if (patientWeightString != null)
            patientWeight = new BigDecimal(patientWeightString);

        // If no unit was passed, patientWeightUnitCode stays null, and getWeightUOM then returns
        // null as well.
        String unitCodeSymbol = getStringArgument(ARG_PATIENTWEIGHTUNITCODE, null);
        if (unitCodeSymbol != null)
            patientWeightUnitCode = UnitCode.valueOf(unitCodeSymbol);
    }

    /** The first strength uomspinner callback. */
    private boolean firstStrengthUOMSpinnerCallback = true;

    /**
     * The order here matters. The flags are derived first, then the widgets are configured, then
     * the initial values are seeded (only when there is no saved state). Listeners are attached
     * only after that, so seeding values cannot trigger preference writes or delegate callbacks. A
     * single calculation pass at the end then fills the result area.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        isPredefinedMedication = (prescriptionLine.getDBMedicationId() != null && prescriptionLine.getDBDoseFormId() != null && prescriptionLine.getDBStrengthId() != null);
        isFavorite = !isPredefinedMedication && prescriptionLine.getFavoriteUri() != null;

        // A supplied dose form's isSolution flag takes precedence. Failing that, the standard dose
        // form string is matched, and if neither is available the line is treated as not a
        // solution.
        isSolution = false;
        if (doseForm != null)
            isSolution = doseForm.isSolution;
        else if (prescriptionLine.getDoseFormStandard() != null)
            isSolution = Utils.isStringInStringArray(prescriptionLine.getDoseFormStandard(), solutionDoseForms);

        isCountableDoseForm = false;
        if (doseForm != null)
            isCountableDoseForm = doseForm.isCountable;

        // Spinner position i shows the primary symbol of calculableStrengthUnitCodes[i].
        // getStrengthUOM maps the selected symbol back with UnitCode.forSymbol, so the symbols
        // need to identify their units.
        strengthUOMStrs = new String[calculableStrengthUnitCodes.length];
        for (int i = 0; i < calculableStrengthUnitCodes.length; i++)
            strengthUOMStrs[i] = UnitCode.valueOf(calculableStrengthUnitCodes[i]).getPrimarySymbol();
        ArrayAdapter<String> uomAdapter = new ArrayAdapter<String>(strengthUOMSpinner.getContext(), android.R.layout.simple_spinner_item, strengthUOMStrs);
        uomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strengthUOMSpinner.setAdapter(uomAdapter);

        strengthWidget.setStepValue(BigDecimal.valueOf(incrementStrength));

        doseBasisWidget.setStepValue(BigDecimal.valueOf(incrementMgKgBasis));
        // The weight step parsed from the string resource, so a value such as "0.1" gives a
        // tenth-kilogram stepper.
        weightWidget.setStepValue(new BigDecimal(weightIncrement));

        // solutionUOM is assigned only on this branch. For other dose forms it stays null when it
        // is passed to DosageCalculation.calculate.
        if (isSolution) {
            solutionUOM = UnitCode.MLT;
            solutionVolumeView.setVisibility(View.VISIBLE);

            // Set correct explanation string:
            explanationDailyDosage1TextView.setText(R.string.text_calculation_explanation_dailydosage1_sol);
        } else {
            solutionVolumeView.setVisibility(View.GONE);

            // Set correct explanation string:
            explanationDailyDosage1TextView.setText(R.string.text_calculation_explanation_dailydosage1);
        }

        // Times per day is kept at one or more and limited to whole numbers. Later code converts
        // it with intValue, which would otherwise drop any fraction.
        tpdWidget.setMinimumValue(BigDecimal.ONE);
        tpdWidget.setIntegerOnly(true);

        // Auto-apply dosage calculation setting:
        if (isPredefinedMedication) {
            // The stored flag is restored before the listener is attached, so setChecked here does
            // not write the same value straight back to preferences.
            autoApplyDosageCalculationsCheckBox.setChecked(PadPreferencesHelper.getAutoCalculateDosageFlagForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), medicalBusinessUri));
            autoApplyDosageCalculationsCheckBox.setOnCheckedChangeListener((buttonView, checked) -> {
                PadPreferencesHelper.saveAutoCalculateDosageFlagForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), checked, medicalBusinessUri);
            });
            autoApplyDosageCalculationsCheckBox.setVisibility(View.VISIBLE);
        } else if (isFavorite) {
            autoApplyDosageCalculationsCheckBox.setChecked(PadPreferencesHelper.getAutoCalculateDosageFlagForFavorite(prescriptionLine.getFavoriteUri(), medicalBusinessUri));
            autoApplyDosageCalculationsCheckBox.setOnCheckedChangeListener((buttonView, checked) -> {
                PadPreferencesHelper.saveAutoCalculateDosageFlagForFavorite(prescriptionLine.getFavoriteUri(), checked, medicalBusinessUri);
            });
            autoApplyDosageCalculationsCheckBox.setVisibility(View.VISIBLE);
        } else {
            // Lines that are neither predefined nor favorites have no key for storing the flag, so
            // the option is hidden.
            autoApplyDosageCalculationsCheckBox.setVisibility(View.GONE);
        }

        // Do this initial setup only if no saved state is available.
        if (savedInstanceState == null) {
            // The drug name is written only on first creation, along with the seeded widget values
            // below.
            drugNameTextView.setText(prescriptionLine.getInscription(false, false, getContext()));

            UnitCode unitCodeTemp;

            BigDecimal defaultStrength = null;
            unitCodeTemp = null;
            // A strength and unit the user saved earlier for this exact medication replaces the
            // line's own strength. Favorites and free-text lines have no such override.
            if (isPredefinedMedication) {
                // Verify if there's an override already saved in preferences.
                Pair<BigDecimal, UnitCode> override = PadPreferencesHelper.getMedicationStrengthOverrideForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), medicalBusinessUri);
                if (override != null) {
                    defaultStrength = override.getValue0();
                    unitCodeTemp = override.getValue1();
                }
            }

            // The fallback applies only when no override exists. It tries the line's structured
            // strength value and unit first, and then parses the free-text strength.
            if (defaultStrength == null && unitCodeTemp == null) {
                defaultStrength = prescriptionLine.getStrengthValue();
                unitCodeTemp = prescriptionLine.getStrengthUnitCode();

                // Each calculable unit is tried in array order. The first unit whose parseValue
                // returns a value decides both the strength and the spinner unit. If none match,
                // defaultStrength stays null and the strength widget is left empty.
                if (defaultStrength == null && prescriptionLine.getStrength() != null) {
                    // Try to parse out the value and UOM from the strength string
                    for (String calculableStrengthUnitCodeString : calculableStrengthUnitCodes) {
                        UnitCode testUnitCode = UnitCode.valueOf(calculableStrengthUnitCodeString);
                        defaultStrength = testUnitCode.parseValue(prescriptionLine.getStrength());
                        if (defaultStrength != null) {
                            unitCodeTemp = testUnitCode;
                            break;
                        }
                    }
                }
            }

            // Setting both the default and the current value gives the widget the same starting
            // point and reset point.
            if (defaultStrength != null) {
                strengthWidget.setDefaultValue(defaultStrength);
                strengthWidget.setValue(defaultStrength);
            }

            // A unit that is not among the calculable units selects the first spinner entry. When
            // the unit is null, the spinner keeps whatever position it starts at.
            if (unitCodeTemp != null) {
                int unitSelIndex = uomAdapter.getPosition(unitCodeTemp.getPrimarySymbol());
                if (unitSelIndex != -1)
                    strengthUOMSpinner.setSelection(unitSelIndex);
                else
                    strengthUOMSpinner.setSelection(0);
            }

            // Utils.defaultValue supplies the resource default when no basis has been stored for
            // the medication or favorite.
            BigDecimal defaultDoseBasis;
            if (isPredefinedMedication)
                defaultDoseBasis = Utils.defaultValue(PadPreferencesHelper.getDosageBasisForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), medicalBusinessUri), new BigDecimal(dosageBasisDefault));
            else if (isFavorite)
                defaultDoseBasis = Utils.defaultValue(PadPreferencesHelper.getDosageBasisForFavorite(prescriptionLine.getFavoriteUri(), medicalBusinessUri), new BigDecimal(dosageBasisDefault));
            else
                defaultDoseBasis = new BigDecimal(dosageBasisDefault);
            doseBasisWidget.setDefaultValue(defaultDoseBasis);
            doseBasisWidget.setValue(defaultDoseBasis);

            // Set default patient weight, converted to kilograms when possible:
            BigDecimal weight = patientWeight;
            // The weight is shown in kilograms when its unit converts to KGM. Otherwise the raw
            // value is shown in its original unit. patientWeightUnitCode itself is left as given;
            // the calculation and the delegate are given KGM in that case.
            if (patientWeightUnitCode != null && patientWeightUnitCode.canConvertTo(UnitCode.KGM)) {
                weight = patientWeightUnitCode.convert(weight, UnitCode.KGM);
            }

            // When no weight argument was given, this sets null, so updateCalculations leaves the
            // result empty until a weight is entered.
            weightWidget.setValue(weight);

            // Times per day comes from the Builder, or defaults to 1 when it was not set.
            tpdWidget.setValue(BigDecimal.valueOf(getIntArgument(ARG_TIMESPERDAY, 1)));

            // The solution volume is seeded only for solutions, from the stored value for the
            // medication or favorite, or otherwise from solvolDefault.
            if (isSolution) {
                BigDecimal defaultSolVol;
                if (isPredefinedMedication)
                    defaultSolVol = Utils.defaultValue(PadPreferencesHelper.getSolutionVolumeForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), medicalBusinessUri), new BigDecimal(solvolDefault));
                else if (isFavorite)
                    defaultSolVol = Utils.defaultValue(PadPreferencesHelper.getSolutionVolumeForFavorite(prescriptionLine.getFavoriteUri(), medicalBusinessUri), new BigDecimal(solvolDefault));
                else
                    defaultSolVol = new BigDecimal(solvolDefault);
                solutionVolumeWidget.setDefaultValue(defaultSolVol);
                solutionVolumeWidget.setValue(defaultSolVol);
            }
        }

        // register for notif of value change:
        strengthWidget.setOnValueChangeListener(this);
        // Changing the unit reruns the calculation and refreshes the concentration text. For
        // predefined medications, it also saves the current strength together with the new unit as
        // the override.
        strengthUOMSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once after the adapter is set. This flag
                // swallows that first call so it neither recalculates nor stores an override the
                // user never chose. The initial calculation is done explicitly at the end of
                // onCreateView.
                if (firstStrengthUOMSpinnerCallback) {
                    firstStrengthUOMSpinnerCallback = false;
                    return;
                }

                updateCalculations();
                updateCalculationUI();

                if (isSolution)
                    updateSolutionConcentrationUI();

                // Only a positive strength is saved. An empty or zero strength leaves any earlier
                // override in place.
                if (isPredefinedMedication) {
                    BigDecimal strengthValue = strengthWidget.getValue();
                    if (strengthValue != null && strengthValue.compareTo(BigDecimal.ZERO) > 0)
                        PadPreferencesHelper.saveMedicationStrengthOverrideForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), strengthValue, getStrengthUOM(), medicalBusinessUri);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        doseBasisWidget.setOnValueChangeListener(this);
        weightWidget.setOnValueChangeListener(this);

        // The solution volume listener is attached only for solutions, which matches the widget
        // being visible only for them.
        if (isSolution)
            solutionVolumeWidget.setOnValueChangeListener(this);

        tpdWidget.setOnValueChangeListener(this);

        // Fills the result area once on open. Without this call it would stay as inflated until
        // the first edit or unit change.
        updateCalculations();
        updateCalculationUI();
        if (isSolution)
            updateSolutionConcentrationUI();

        return view;
    }

    /**
     * Returns the UnitCode selected by the user for the strength of this scenario.
     *
     * @return the strength uom
     */
    private UnitCode getStrengthUOM() {
        // The selected spinner position indexes strengthUOMStrs, and the symbol there is resolved
        // back into a UnitCode.
        return UnitCode.forSymbol(strengthUOMStrs[strengthUOMSpinner.getSelectedItemPosition()]);
    }

    /**
     * Returns the UnitCode the weight widget holds: kilograms whenever the patient weight unit
     * converts to KGM, otherwise the patient weight unit as given.
     */
    private UnitCode getWeightUOM() {
        return (patientWeightUnitCode != null && patientWeightUnitCode.canConvertTo(UnitCode.KGM)) ? UnitCode.KGM : patientWeightUnitCode;
    }

    // Perform/update the calculations, based on the current state.
    /**
     * Update calculations.
     */
    private void updateCalculations() {
        // The result is cleared first, so any failed check below leaves it null, which makes
        // updateCalculationUI hide every result and explanation view.
        latestCalculations = null;

        // Validate the inputs - exit early if not valid

        BigDecimal strengthValue = strengthWidget.getValue();
        // Every input must be present and strictly positive before calculate is called. A zero or
        // empty strength, dose basis, weight or times per day simply produces no result.
        if (strengthValue == null || strengthValue.compareTo(BigDecimal.ZERO) <= 0)
            return;

        UnitCode strengthUnitCode = getStrengthUOM();
        if (strengthUnitCode == null)
            return;

        if (doseBasisWidget.getValue() == null || doseBasisWidget.getValue().compareTo(BigDecimal.ZERO) <= 0)
            return;

        if (weightWidget.getValue() == null || weightWidget.getValue().compareTo(BigDecimal.ZERO) <= 0)
            return;

        // Times per day is passed to calculate as an int. The widget's integer-only setting and
        // minimum of one keep this conversion exact. Solution volume is not checked here; it goes
        // to calculate as whatever the widget holds.
        if (tpdWidget.getValue() == null || tpdWidget.getValue().compareTo(BigDecimal.ZERO) <= 0)
            return;

        // perform the calc...
        latestCalculations = DosageCalculation.calculate(strengthValue, strengthUnitCode, isCountableDoseForm, doseBasisWidget.getValue(), weightWidget.getValue(), getWeightUOM(), isSolution, solutionVolumeWidget.getValue(), solutionUOM, tpdWidget.getValue().intValue(), getContext());
    }

    /**
     * Update calculation ui.
     */
    private void updateCalculationUI() {

        // With no result, the result rows and all explanation lines are hidden together, so no
        // stale figures remain on screen.
        if (latestCalculations == null) {
            calculatedDosageLayout.setVisibility(View.GONE);
            dosageCalculatedView.setVisibility(View.GONE);
            dosageRoundUpView.setVisibility(View.GONE);
            dosageRoundDownView.setVisibility(View.GONE);
            explanationHeadingTextView.setVisibility(View.GONE);
            explanationDailyDosage1TextView.setVisibility(View.GONE);
            explanationDailyDosage2TextView.setVisibility(View.GONE);
            explanationDosageEachTime1TextView.setVisibility(View.GONE);
            explanationDosageEachTime2TextView.setVisibility(View.GONE);
        } else {
            calculatedDosageLayout.setVisibility(View.VISIBLE);
            dosageCalculatedView.setVisibility(View.VISIBLE);
            dosageRoundUpView.setVisibility(View.VISIBLE);
            dosageRoundDownView.setVisibility(View.VISIBLE);

            // There are three display modes. Solutions show amounts in the result's solution
            // volume unit. Countable dose forms show counts through doseForm.getCountableDosage.
            // Everything else shows amounts in the strength unit. The solution check comes first,
            // so a countable dose form that is also a solution is shown in volume.
            if (latestCalculations.isSolution) {
                UnitCode unitCode = latestCalculations.solutionVolumeUOM;
                dosageCalculatedTextView.setText(unitCode.formatValue(latestCalculations.calculated, false, kb, locale));
                dosageRoundUpTextView.setText(unitCode.formatValue(latestCalculations.roundedUp, false, kb, locale));
                dosageRoundDownTextView.setText(unitCode.formatValue(latestCalculations.roundedDown, false, kb, locale));
                // The solution explanation is filled in this order: patient weight, dose basis
                // with trailing zeros trimmed, strength, solution volume, and amount per day.
                explanationDailyDosage2TextView.setText(getString(R.string.text_calculation_explanation_dailydosage2_sol, latestCalculations.patientWeightUnitCode.formatValue(latestCalculations.patientWeight, false, kb, locale), Utils.trimTrailingZerosInDecimalPart(latestCalculations.doseBasis), latestCalculations.medStrengthUOM.formatValue(latestCalculations.medStrength, false, kb, locale), unitCode.formatValue(latestCalculations.solutionVolume, false, kb, locale), unitCode.formatValue(latestCalculations.amountPerDay, false, kb, locale)));
                // This explanation is filled with the amount per day, the times per day and the
                // per-dose amount, in that order. It uses the same template in all three branches.
                explanationDosageEachTime2TextView.setText(getString(R.string.text_calculation_explanation_dosageeachtime2, unitCode.formatValue(latestCalculations.amountPerDay, false, kb, locale), String.valueOf(latestCalculations.timesPerDay), unitCode.formatValue(latestCalculations.calculated, false, kb, locale)));
            } else if (doseForm != null && doseForm.isCountable) {
                dosageCalculatedTextView.setText(doseForm.getCountableDosage(latestCalculations.calculated, kb, locale));
                dosageRoundUpTextView.setText(doseForm.getCountableDosage(latestCalculations.roundedUp, kb, locale));
                dosageRoundDownTextView.setText(doseForm.getCountableDosage(latestCalculations.roundedDown, kb, locale));
                explanationDailyDosage2TextView.setText(getString(R.string.text_calculation_explanation_dailydosage2, latestCalculations.patientWeightUnitCode.formatValue(latestCalculations.patientWeight, false, kb, locale), Utils.trimTrailingZerosInDecimalPart(latestCalculations.doseBasis), latestCalculations.medStrengthUOM.formatValue(latestCalculations.medStrength, false, kb, locale), doseForm.getCountableDosage(latestCalculations.amountPerDay, kb, locale)));
                explanationDosageEachTime2TextView.setText(getString(R.string.text_calculation_explanation_dosageeachtime2, doseForm.getCountableDosage(latestCalculations.amountPerDay, kb, locale), String.valueOf(latestCalculations.timesPerDay), doseForm.getCountableDosage(latestCalculations.calculated, kb, locale)));
            } else {
                // For non-countable, non-solution forms, every figure is formatted in the strength
                // unit held in the result.
                UnitCode unitCode = latestCalculations.medStrengthUOM;
                dosageCalculatedTextView.setText(unitCode.formatValue(latestCalculations.calculated, false, kb, locale));
                dosageRoundUpTextView.setText(unitCode.formatValue(latestCalculations.roundedUp, false, kb, locale));
                dosageRoundDownTextView.setText(unitCode.formatValue(latestCalculations.roundedDown, false, kb, locale));
                explanationDailyDosage2TextView.setText(getString(R.string.text_calculation_explanation_dailydosage2, latestCalculations.patientWeightUnitCode.formatValue(latestCalculations.patientWeight, false, kb, locale), Utils.trimTrailingZerosInDecimalPart(latestCalculations.doseBasis), latestCalculations.medStrengthUOM.formatValue(latestCalculations.medStrength, false, kb, locale), unitCode.formatValue(latestCalculations.amountPerDay, false, kb, locale)));
                explanationDosageEachTime2TextView.setText(getString(R.string.text_calculation_explanation_dosageeachtime2, unitCode.formatValue(latestCalculations.amountPerDay, false, kb, locale), String.valueOf(latestCalculations.timesPerDay), unitCode.formatValue(latestCalculations.calculated, false, kb, locale)));
            }

            // The explanation lines are shown only once their text has been set in one of the
            // branches above.
            explanationHeadingTextView.setVisibility(View.VISIBLE);
            explanationDailyDosage1TextView.setVisibility(View.VISIBLE);
            explanationDailyDosage2TextView.setVisibility(View.VISIBLE);
            explanationDosageEachTime1TextView.setVisibility(View.VISIBLE);
            explanationDosageEachTime2TextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates ui to show solution concentration.
     */
    private void updateSolutionConcentrationUI() {
        // The concentration text pairs the formatted strength with the formatted solution volume
        // in MLT. It is hidden if the volume, the strength or the unit is missing. Unlike
        // updateCalculations, it does not require positive values.
        BigDecimal solVol = solutionVolumeWidget.getValue();
        if (solVol != null) {
            BigDecimal strengthVal = strengthWidget.getValue();
            UnitCode strengthUOM = getStrengthUOM();

            if (strengthVal != null && strengthUOM != null) {
                String concText = getString(R.string.text_concentration_x, strengthUOM.formatValue(strengthVal, false, kb, locale), solutionUOM.formatValue(solVol, false, kb, locale));
                concentrationTextView.setText(concText);
                concentrationTextView.setVisibility(View.VISIBLE);
            } else {
                concentrationTextView.setVisibility(View.GONE);
            }
        } else {
            concentrationTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentResId() {
        // The calculator's layout, which supplies every view bound in this class.
        return R.layout.dialog_dosage_calculator;
    }

    /**
     * Every widget change first recalculates and redraws the results, then runs the extra work for
     * that widget: saving its value under the medication or favorite key, notifying the Delegate
     * of a weight change, or refreshing the concentration text.
     */
    @Override
    public void onValueChanged(SteppableNumberFieldView view, BigDecimal value) {
        updateCalculations();
        updateCalculationUI();

        if (view == strengthWidget) {

            if (isSolution)
                updateSolutionConcentrationUI();

            // The strength override is saved together with the unit currently selected, and only
            // for a positive strength on a predefined medication.
            if (isPredefinedMedication && value != null && value.compareTo(BigDecimal.ZERO) > 0) {
                PadPreferencesHelper.saveMedicationStrengthOverrideForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), value, getStrengthUOM(), medicalBusinessUri);
            }
        } else if (view == doseBasisWidget) {
            // Any non-null dose basis is saved, even zero. updateCalculations still rejects a zero
            // basis.
            if (value != null) {
                if (isPredefinedMedication)
                    PadPreferencesHelper.saveDosageBasisForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), value, medicalBusinessUri);
                else if (isFavorite)
                    PadPreferencesHelper.saveDosageBasisForFavorite(prescriptionLine.getFavoriteUri(), value, medicalBusinessUri);
            }
        } else if (view == weightWidget) {
            // The listener gets the widget value together with the unit it is shown in.
            if (delegate != null) {
                ((Delegate) delegate).onDosageCalculatorUpdatePatientWeight(weightWidget.getValue(), getWeightUOM());
            }
        } else if (view == solutionVolumeWidget) {
            // The volume is saved under the same key scheme as the dose basis, and the
            // concentration text is refreshed afterwards so it shows the new volume.
            if (value != null) {
                if (isPredefinedMedication)
                    PadPreferencesHelper.saveSolutionVolumeForMedication(prescriptionLine.getDBMedicationId(), prescriptionLine.getDBDoseFormId(), prescriptionLine.getDBStrengthId(), value, medicalBusinessUri);
                else if (isFavorite)
                    PadPreferencesHelper.saveSolutionVolumeForFavorite(prescriptionLine.getFavoriteUri(), value, medicalBusinessUri);
            }

            updateSolutionConcentrationUI();
        }
    }

    // Accepting the calculated dosage value:
    /**
     * On accept calculated button clicked.
     */
    @OnClick(R.id.button_dosage_calculated)
    void onAcceptCalculatedButtonClicked() {
        // Hands over the unrounded per-dose amount with the result's unit code, the amount per day
        // and the current times per day.
        if (delegate != null)
            ((Delegate) delegate).onDosageCalculatorDosageValueAccepted(latestCalculations.calculated, latestCalculations.unitCode, latestCalculations.amountPerDay, tpdWidget.getValue().intValue());
    }

    /**
     * On accept round up button clicked.
     */
    @OnClick(R.id.button_dosage_roundup)
    void onAcceptRoundUpButtonClicked() {
        // Pairs the rounded-up dose with the rounded-up daily amount, so the Delegate receives a
        // per-dose amount and a daily total from the same rounding.
        if (delegate != null)
            ((Delegate) delegate).onDosageCalculatorDosageValueAccepted(latestCalculations.roundedUp, latestCalculations.unitCode, latestCalculations.amountPerDayRoundedUp, tpdWidget.getValue().intValue());
    }

    /**
     * On accept round down button clicked.
     */
    @OnClick(R.id.button_dosage_rounddown)
    void onAcceptRoundDownButtonClicked() {
        // Pairs the rounded-down dose with the rounded-down daily amount, matching the round-up
        // handler.
        if (delegate != null)
            ((Delegate) delegate).onDosageCalculatorDosageValueAccepted(latestCalculations.roundedDown, latestCalculations.unitCode, latestCalculations.amountPerDayRoundedDown, tpdWidget.getValue().intValue());
    }

}
