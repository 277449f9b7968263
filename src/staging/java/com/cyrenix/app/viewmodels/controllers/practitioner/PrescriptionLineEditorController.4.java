package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimenSettable;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLineHelper;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.javatuples.Pair;

/**
 * Edits a single prescription line. The line is public and final, so one controller always serves
 * the same line.
 */
public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {
    public final PrescriptionLine line;
    private final CyreNixApplication app;
    private final Locale locale;
    private final DisplayStringsKnowledgeBase kb;

    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;

    private MedicationsDatabase medicationsDatabase;

    /**
     * Collects what each delegate callback reports into changeSet and chains auto-population of
     * dependent fields. Flags here are only ever set, never cleared.
     */
    private class Edit implements PrescriptionLine.Delegate, DosageRegimen.Delegate {
        final ChangeSet changeSet = new ChangeSet();
        private final DosageRegimenShorthandFormWorksheet ws;
        private final DosageRegimen regimen;

        /**
         * Recomputes the line's quantity from its current fields and writes it back when allowed.
         * forceUpdate both forces the calculation and bypasses the unit compatibility check.
         */
        private void autoCalculateQuantity(boolean forceUpdate) {
            boolean quantityFieldSet = (
                    !Utils.isBlank(line.getQuantity())
                    || (line.getQuantityValue() != null)
            );

            // Calculation is forced in every case except one: a quantity is set but has no unit.
            // Only that case passes false to the helper.
            boolean forceCalculation =
                    forceUpdate || !quantityFieldSet
                            || (line.getQuantityUnit() != null);

            final PrescriptionLineHelper.QuantityAutoCalculation autoCalculation = PrescriptionLineHelper.autoCalculateQuantity(
                    line,
                    forceCalculation,
                    medicationsDatabase,
                    prescriptionPadMetadataHelper,
                    kb,
                    locale,
                    app
            );

            // A null calculation leaves the quantity untouched and sets no flag.
            if (autoCalculation == null) return;

            UnitCode existingQuantityUnitCode = line.getQuantityUnitCode();

            // An existing quantity with no unit code never counts as compatible here; that case is
            // handled below. Different codes are compatible only if the calculated code is
            // non-null and the existing one can convert to it. Equal codes are compatible unless
            // both units are present on a C62 quantity, in which case the two strings must parse
            // to the same CountableNoun.
            boolean existingQuantityCompatibleWithCalculation = (
                    (existingQuantityUnitCode != null)
                            && (
                            (existingQuantityUnitCode
                                    != autoCalculation.quantityUnitCode)
                                    ? (
                                    (autoCalculation.quantityUnitCode != null)
                                            && existingQuantityUnitCode.canConvertTo(
                                            autoCalculation.quantityUnitCode
                                    )
                            )
                                    : (
                                    (
                                            // For any unit code other than "count", no measurement
                                            // unit matters, or it does not vary beyond the "unit"
                                            // in the unit code.
                                            (existingQuantityUnitCode != UnitCode.C62)
                                                    || (line.getQuantityUnit() == null)
                                                    || (autoCalculation.quantityUnit == null)
                                    )
                                            || (CountableNoun.fromString(
                                            line.getQuantityUnit()
                                    ) == CountableNoun.fromString(
                                            autoCalculation.quantityUnit
                                    ))
                            )
                    )
            );

            // Without forceUpdate, an existing quantity is overwritten only if it has no unit code
            // or its unit fits the calculation. A quantity in an unrelated unit survives
            // recalculation.
            boolean shouldUpdateQuantity = (
                    forceUpdate || (
                            (existingQuantityUnitCode == null)
                                    || existingQuantityCompatibleWithCalculation
                    )
            );

            if (shouldUpdateQuantity) {

                updateQuantity(
                        autoCalculation.quantity,
                        autoCalculation.quantityValue,
                        autoCalculation.quantityUnit,
                        autoCalculation.quantityUnitCode
                );

                // Raised only when the quantity was actually replaced.
                changeSet.set(Change.QUANTITYAUTOCALCULATED);
            }
        }

        /**
         * Copies the worksheet's regimen into the edited regimen: dosage, frequency, aux info,
         * doses and subregimens. Each of these is overwritten, with null where the worksheet or
         * database has nothing.
         */
        private void updateRegimenFromWorksheet() {
            // The target is this edit's regimen, with the line as the alternative passed to
            // Utils.defaultValue.
            final DosageRegimenSettable regimen = Utils.defaultValue(this.regimen, line);
            final IDosageRegimen ws = Edit.this.ws.getRegimen();

            Pair<MedicationsDatabase.DoseForm, MedicationsDatabase.Medication.DoseFormOverrideData> doseFormAndOverride
                    = PrescriptionLineHelper.resolveDoseFormAndMedicationDoseFormOverride(
                    medicationsDatabase, line
            );

            final MedicationsDatabase.DoseForm doseForm;
            final MedicationsDatabase.Medication.DoseFormOverrideData doseFormOverride;

            if (doseFormAndOverride != null) {
                doseForm = doseFormAndOverride.getValue0();
                doseFormOverride = doseFormAndOverride.getValue1();
            } else {
                doseForm = null;
                doseFormOverride = null;
            }

            Pair<UnitCode, CountableNoun> dosageUnitCodes =
                    PrescriptionLineHelper.resolveDosageUnitCode(regimen);

            // Default dosage units from the dose form are looked up only when the regimen resolves
            // none and a dose form is known.
            if ((dosageUnitCodes == null) && (doseForm != null)) {
                dosageUnitCodes = PrescriptionLineHelper.resolveDefaultDosageUnitCode(doseForm, doseFormOverride, kb);
            }

            // Worksheet unit code and unit take precedence. The resolved or default codes fill
            // only what the worksheet leaves null. Override data is passed only when the dose form
            // pair resolved.
            regimen.setDosage(
                    ws.getDosageValue(),
                    Utils.defaultValue(ws.getDosageUnitCode(), dosageUnitCodes.getValue0()),
                    Utils.defaultValue(CountableNoun.fromString(ws.getDosageUnit()), dosageUnitCodes.getValue1()),
                    doseForm,
                    (doseFormAndOverride != null) ? doseFormAndOverride.getValue1() : null,
                    kb,
                    locale
            );

            // Without a database the frequency is null. Display name and abbreviation are then
            // written as null while the standard code is still stored.
            final MedicationsDatabase.Frequency frequency = medicationsDatabase != null
                    ? medicationsDatabase.getFrequencyStandard(ws.getFrequencyStandard())
                    : null;

            String frequencyDisplayName = null;
            String fequencyTimingEventAbbreviation = null;

            if (frequency != null) {
                frequencyDisplayName = frequency.displayName;
                fequencyTimingEventAbbreviation = frequency.abbreviation;
            }

            regimen.setFrequency(
                    frequencyDisplayName,
                    fequencyTimingEventAbbreviation,
                    ws.getFrequencyStandard()
            );

            // A standard aux-info URI wins over free text. The display text is regenerated from
            // the knowledge base and the URI is stored with it.
            regimen.setAuxInfo(
                    (ws.getAuxInfoStandardUri() != null)
                            ? PrescriptionLineHelper.getAuxInfoForDisplay(
                            ws.getAuxInfoStandardUri(),
                            null,
                            false,
                            false,
                            kb
                    )
                            : ws.getAuxInfo(),
                    ws.getAuxInfoStandardUri()
            );

            final IDosageRegimen.Dose[] wsDoses = ws.getDoses();

            // A null dose array in the worksheet clears the regimen's doses rather than keeping
            // the old ones. Subregimens below follow the same rule.
            if (wsDoses != null) {
                List<IDosageRegimen.Dose.Default> doseList = new ArrayList<>();

                for (IDosageRegimen.Dose dose : wsDoses) {
                    // Null entries stay null so dose positions line up with the worksheet.
                    if (dose == null) {
                        doseList.add(null);
                        continue;
                    }

                    IDosageRegimen.Dose.Default doseCopy = IDosageRegimen.Dose.Default.copyOf(dose);

                    // A standard instructions URI replaces the copy's instruction text with the
                    // knowledge-base display text.
                    if (doseCopy.getInstructionsStandardUri() != null) {
                        doseCopy.setInstructions(
                                PrescriptionLineHelper.getAuxInfoForDisplay(
                                        doseCopy.getInstructionsStandardUri(),
                                        null,
                                        false,
                                        false,
                                        kb
                                )
                        );
                    }

                    doseList.add(doseCopy);
                }

                regimen.setDoses(doseList);
            } else {
                regimen.setDoses(null);
            }

            final List<IDosageRegimen> wsSubregimens = ws.getAdditionalSubregimens();

            if (wsSubregimens != null) {
                List<DosageRegimen> subregimens = new ArrayList<>(wsSubregimens.size());

                int index = 0;

                for (IDosageRegimen subregimen: wsSubregimens) {

                    // Pre-increment numbers subregimens from 1, not 0.
                    ++index;

                    DosageRegimen subregimenCopy = DosageRegimen.CopyHelpers.copyOf(
                            subregimen,
                            index,
                            medicationsDatabase
                    );

                    // Subregimens keep their own dosage value but take the top-level worksheet's
                    // unit code and unit. They fall back to the same resolved codes as the main
                    // regimen.
                    subregimenCopy.setDosage(
                            subregimen.getDosageValue(),
                            Utils.defaultValue(ws.getDosageUnitCode(), dosageUnitCodes.getValue0()),
                            Utils.defaultValue(CountableNoun.fromString(ws.getDosageUnit()), dosageUnitCodes.getValue1()),
                            doseForm,
                            (doseFormAndOverride != null) ? doseFormAndOverride.getValue1() : null,
                            kb,
                            locale
                    );

                    final MedicationsDatabase.Frequency subregimenFrequency =
                            medicationsDatabase.getFrequencyStandard(subregimen.getFrequencyStandard());

                    String subregimenFrequencyDisplayName = null;
                    String subregimenFrequencyTimingEventAbbreviation = null;

                    if (subregimenFrequency != null) {
                        subregimenFrequencyDisplayName = subregimenFrequency.displayName;
                        subregimenFrequencyTimingEventAbbreviation = subregimenFrequency.abbreviation;
                    }

                    subregimenCopy.setFrequency(
                            subregimenFrequencyDisplayName,
                            subregimenFrequencyTimingEventAbbreviation,
                            subregimen.getFrequencyStandard()
                    );

                    subregimenCopy.setAuxInfo(
                            (subregimen.getAuxInfoStandardUri() != null)
                                    ? PrescriptionLineHelper.getAuxInfoForDisplay(
                                    subregimen.getAuxInfoStandardUri(),
                                    null,
                                    false,
                                    false,
                                    kb
                            )
                                    : subregimen.getAuxInfo(),
                            subregimen.getAuxInfoStandardUri()
                    );

                    subregimens.add(subregimenCopy);
                }

                regimen.setAdditionalSubregimens(subregimens);
            } else {
                regimen.setAdditionalSubregimens(null);
            }
        }

        @Override
        public void onPrescriptionLineRegimensUpdated(
                PrescriptionLine prescriptionLine,
                List<DosageRegimen> additionalRegimens,
                boolean additionalRegimenAddedOrRemoved
        ) {
            // Only additions or removals are recorded; updates to existing regimens set no flag.
            if (additionalRegimenAddedOrRemoved) {
                changeSet.set(Change.ADDITIONALREGIMENADDEDORREMOVED);
            }
        }

        @Override
        public void onPrescriptionLineSubregimensUpdated(
                PrescriptionLine prescriptionLine,
                List<DosageRegimen> additionalSubregimens,
                boolean additionalSubregimenAddedOrRemoved
        ) {
            if (additionalSubregimenAddedOrRemoved) {
                changeSet.set(Change.ADDITIONALSUBREGIMENADDEDORREMOVED);
            }
        }

        @Override
        public void onDosageRegimenSubregimensUpdated(
                DosageRegimen regimen,
                List<DosageRegimen> additionalSubregimens,
                boolean additionalSubregimenAddedOrRemoved
        ) {
            if (additionalSubregimenAddedOrRemoved) {
                changeSet.set(Change.ADDITIONALSUBREGIMENADDEDORREMOVED);
            }
        }

        @Override
        public void onPrescriptionLineFieldsReset(
                PrescriptionLine prescriptionLine
        ) {
            // A reset is always recorded as caused by a medication change, and no other flag is
            // set here.
            changeSet.set(Change.ALLFIELDSRESETDUETOMEDICATIONCHANGE);
        }

        @Override
        public void onPrescriptionLineMedicationSet(
                PrescriptionLine line,
                String medicationName,
                boolean medicationNameChanged
        ) {
            if(medicationNameChanged) {
                changeSet.set(Change.MEDICATIONCHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);

                if (Utils.isBlank(medicationName)) {
                    changeSet.set(Change.MEDICATIONCLEARED);
                }
            }

            // A null name stops here, after the change flags above are already set. A blank name
            // still proceeds.
            if (medicationName == null) {
                return;
            }

            final MedicationsDatabase.Medication med = line.getDBMedication();

            // Auto-population runs only on an actual name change with a database match. Setting
            // the same medication again leaves dose form and generic name alone.
            if (medicationNameChanged && (med != null)) {

                if (prescriptionPadMetadataHelper.getAutoPopulateFields().contains(EditingField.DoseForm)) {

                    final List<Integer> doseFormIds = med.getDoseFormIds();

                    // The dose form is filled only when the medication has exactly one. With none
                    // or several, nothing is filled.
                    if ((medicationsDatabase != null) && (doseFormIds.size() == 1)) {

                        final Integer dbDoseFormId = doseFormIds.get(0);

                        final String doseForm =
                                medicationsDatabase.getDoseForm(dbDoseFormId)
                                        .getQualifiedName(
                                                med.getDoseFormQualifier(dbDoseFormId)
                                        );

                        updateDoseForm(doseForm, dbDoseFormId);
                    }
                }

                // The generic name is updated even when DoseForm is not an auto-populate field.
                updateMedicationGeneric(med.genericName);
            }
        }

        @Override
        public void onPrescriptionLineDoseFormSet(
                PrescriptionLine line,
                String doseForm,
                boolean doseFormChanged
        ) {
            if (doseFormChanged) {
                changeSet.set(Change.DOSEFORMCHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);

                if (Utils.isBlank(doseForm)) {
                    changeSet.set(Change.DOSEFORMCLEARED);
                } else if (line.getDBDoseFormId() != null) {
                    changeSet.set(Change.DOSEFORMSELECTEDFROMDATABASE);
                }
            }

            if (doseForm == null) {
                return;
            }

            final MedicationsDatabase.Medication med = line.getDBMedication();
            final Integer doseFormId = line.getDBDoseFormId();

            if (doseFormChanged) {
                if ( (med != null)
                        && prescriptionPadMetadataHelper
                        .getAutoPopulateFields()
                        .contains(EditingField.Strength)
                ) {
                    List<Integer> strengthIds = med.getStrengthIds(doseFormId);

                    // A single strength is filled in. A single placeholder strength is not filled;
                    // it raises SHOULDADVANCEPASTSTRENGTH instead. No strengths or several do
                    // nothing.
                    if ((strengthIds != null) && (strengthIds.size() == 1)) {
                        MedicationsDatabase.Strength strength = med.getStrength(
                                doseFormId,
                                strengthIds.get(0)
                        );

                        if (!strength.isPlaceholder) {
                            updateStrength(
                                    strength.toDisplayString(
                                            app
                                    ),
                                    strength.id
                            );
                        } else {
                            changeSet.set(Change.SHOULDADVANCEPASTSTRENGTH);
                        }

                    }
                }
            }

            // The route fill below runs even when the dose form did not change. It is not gated on
            // the Route auto-populate field either.
            if (medicationsDatabase == null) {
                return;
            }

            if (doseFormId != null) {
                final MedicationsDatabase.DoseForm doseFormObject = medicationsDatabase.getDoseForm(doseFormId);

                // Dose forms flagged omitRouteInSigna never get a route filled.
                if (!doseFormObject.omitRouteInSigna) {
                    List<Integer> routeIds = null;

                    if (med != null) {
                        routeIds = med.getRouteIds(doseFormId);
                    }

                    // The medication's routes for this dose form come first, and the dose form's
                    // own route list is the fallback. Each is used only when it holds exactly one
                    // entry.
                    if ((medicationsDatabase != null)
                            && (routeIds != null)
                            && (routeIds.size() == 1)) {

                        MedicationsDatabase.Route route = medicationsDatabase.getRoute(
                                routeIds.get(0)
                        );

                        final String routeDisplayName = route.displayName;

                        updateRoute(routeDisplayName, route.id);

                    } else if ((doseFormObject.routes != null) && (doseFormObject.routes.size() == 1)) {

                        MedicationsDatabase.Route route = doseFormObject.routes.get(0);

                        final String routeDisplayName = route.displayName;

                        updateRoute(routeDisplayName, route.id);
                    }
                }
            }
        }

        @Override
        public void onPrescriptionLineStrengthSet(
                PrescriptionLine line,
                String strengthDisplayName,
                boolean strengthChanged
        ) {
            if (strengthChanged) {
                changeSet.set(Change.STRENGTHCHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);

                if (Utils.isBlank(strengthDisplayName)) {
                    changeSet.set(Change.STRENGTHCLEARED);
                }
            }

            if (strengthDisplayName == null) {
                return;
            }

            final MedicationsDatabase.Medication med = line.getDBMedication();

            final Integer doseFormId = line.getDBDoseFormId();

            // Raised whenever a non-null strength has a database id, even when strengthChanged is
            // false.
            if (line.getDBStrengthId() != null) {
                changeSet.set(Change.STRENGTHSELECTEDFROMDATABASE);
            }

            // Route auto-fill here needs four things: a real strength change, Route among the
            // auto-populate fields, a database medication and a dose form id.
            if (strengthChanged
                    && prescriptionPadMetadataHelper
                    .getAutoPopulateFields()
                    .contains(EditingField.Route)
                    && (med != null)
                    && (doseFormId != null)) {
                List<Integer> routeIds = med.getRouteIds(doseFormId);

                if ((medicationsDatabase != null)
                        && (routeIds != null)
                        && (routeIds.size() == 1)) {

                    final Integer routeId = routeIds.get(0);

                    final MedicationsDatabase.Route route = medicationsDatabase.getRoute(routeId);

                    final String routeDisplayName = route.displayName;

                    updateRoute(routeDisplayName, routeId);
                }
            }
        }

        @Override
        public void onPrescriptionLineMedicationGenericSet(
                PrescriptionLine line,
                String prescriptionLineMedicationGeneric,
                boolean medicationGenericNameChanged
        ) {
            if(medicationGenericNameChanged) {
                changeSet.set(Change.MEDICATIONGENERICCHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);

                if (Utils.isBlank(prescriptionLineMedicationGeneric)) {
                    changeSet.set(Change.MEDICATIONGENERICCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineDosageSet(
                PrescriptionLine prescriptionLine,
                String dosage,
                BigDecimal dosageValue,
                UnitCode dosageUC,
                boolean dosageChanged
        ) {

            onDosageSet(dosage, dosageValue, dosageUC, dosageChanged);

            // Line callbacks mark ATLEASTONELINEFIELDCHANGED and regimen callbacks mark
            // ATLEASTONEREGIMENFIELDCHANGED. The shared helper sets the other flags.
            if (dosageChanged) {
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

        @Override
        public void onDosageRegimenDosageSet(
                DosageRegimen regimen,
                String dosage,
                BigDecimal dosageValue,
                UnitCode dosageUC,
                boolean dosageChanged
        ) {
            onDosageSet(dosage, dosageValue, dosageUC, dosageChanged);

            if (dosageChanged) {
                changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            }
        }

        private void onDosageSet(
                String dosage,
                BigDecimal dosageValue,
                UnitCode dosageUC,
                boolean dosageChanged
        ) {
            if (dosageChanged) {
                changeSet.set(Change.DOSAGECHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);

                // Counts as cleared only when the dosage text is blank and the value is null.
                if (Utils.isBlank(dosage) && (dosageValue == null)) {
                    changeSet.set(Change.DOSAGECLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineRouteSet(
                PrescriptionLine line,
                String routeDisplayName,
                boolean routeDisplayNameChanged
        ) {
            if (routeDisplayNameChanged) {
                changeSet.set(Change.ROUTECHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);

                if (Utils.isBlank(routeDisplayName)) {
                    changeSet.set(Change.ROUTECLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineDosesUpdated(
                PrescriptionLine prescriptionLine,
                IDosageRegimen.Dose[] doses,
                boolean dosesChanged
        ) {
            onDosesUpdated(doses, dosesChanged);

            if (dosesChanged) {
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

        @Override
        public void onDosageRegimenDosesUpdated(
                DosageRegimen regimen,
                IDosageRegimen.Dose[] doses,
                boolean dosesChanged
        ) {

            onDosesUpdated(doses, dosesChanged);

            if (dosesChanged) {
                changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            }
        }

        private void onDosesUpdated(
                IDosageRegimen.Dose[] doses,
                boolean dosesChanged
        ) {
            if (dosesChanged) {
                changeSet.set(Change.DOSESCHANGED);
                changeSet.set(Change.ATLEASTONECHANGED);

                if (Utils.isEmptyArray(doses)) {
                    changeSet.set(Change.DOSESCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineFrequencySet(
                PrescriptionLine line,
                String frequencyDisplayName,
                String frequencyStandardCode,
                boolean displayNameChanged,
                boolean standardCodeChanged
        ) {
            onFrequencySet(
                    frequencyDisplayName,
                    frequencyStandardCode,
                    displayNameChanged,
                    standardCodeChanged
            );

            if (displayNameChanged) {
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

        @Override
        public void onDosageRegimenFrequencySet(
                DosageRegimen regimen,
                String frequencyDisplayName,
                String frequencyStandardCode,
                boolean displayNameChanged,
                boolean standardCodeChanged
        ) {
            onFrequencySet(
                    frequencyDisplayName,
                    frequencyStandardCode,
                    displayNameChanged,
                    standardCodeChanged
            );

            if (displayNameChanged) {
                changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            }
        }

        private void onFrequencySet(
                String frequencyDisplayName,
                String frequencyStandardCode,
                boolean displayNameChanged,
                boolean standardCodeChanged
        ) {

            // Every frequency flag depends on displayNameChanged. A changed standard code with an
            // unchanged display name records nothing, and FREQUENCYSTANDARDCHANGED needs both to
            // change.
            if (displayNameChanged) {
                changeSet.set(Change.FREQUENCYCHANGED);

                if (standardCodeChanged) {
                    changeSet.set(Change.FREQUENCYSTANDARDCHANGED);
                }

                changeSet.set(Change.ATLEASTONECHANGED);

                // Counts as cleared only when both the display name and the standard code are
                // blank.
                if (Utils.isBlank(frequencyDisplayName)
                        && Utils.isBlank(frequencyStandardCode)) {

                    changeSet.set(Change.FREQUENCYCLEARED);
                }
            }

            // A null display name stops here, but an empty one still goes on to the dose and
            // duration checks.
            if (frequencyDisplayName == null) {
                return;
            }

            if (displayNameChanged) {
                // Starts true, so doses are cleared if the code is null, there is no database, or
                // the code is not found. Only a resolved frequency can spare them.
                boolean shouldClearDosesBecauseFrequencyNumDoseTimesMustMatch = true;

                if ((frequencyStandardCode != null) && (medicationsDatabase != null)) {

                    final MedicationsDatabase.Frequency frequency =
                            medicationsDatabase.getFrequencyStandard(frequencyStandardCode);

                    if (frequency != null) {
                        // Doses are kept only when they still match the new frequency's dose count.
                        shouldClearDosesBecauseFrequencyNumDoseTimesMustMatch = (
                                (regimen().getDoses() != null)
                                        && (regimen().getDoses().length
                                            != frequency.getDoseInstructionsCount())
                        );

                        if (regimen().getDurationUnitCode() != null) {
                            // An interval unit that names no UnitCode gives null here and skips
                            // the conversion.
                            final UnitCode unit =
                                    Utils.safeEnumLookup(UnitCode.class, frequency.intervalUnit);

                            if (unit != null) {
                                final BigDecimal duration = regimen().getDurationValue();
                                final UnitCode durationUnitCode = regimen().getDurationUnitCode();

                                // Duration is rewritten only when its unit is smaller in scale
                                // than the frequency's interval unit. An equal or larger unit is
                                // left as it is.
                                if (durationUnitCode.isLesserInScaleThan(unit)) {
                                    // Rounded half-even to a whole number: a converted 1.43
                                    // becomes 1, 2.5 becomes 2 and 3.5 becomes 4.
                                    final BigDecimal convertedDuration = (
                                            durationUnitCode.convert(
                                                    duration,
                                                    unit
                                            ).setScale(0, RoundingMode.HALF_EVEN)
                                    );

                                    updateDuration(
                                            PrescriptionLineHelper.buildDurationString(
                                                    convertedDuration,
                                                    unit,
                                                    kb
                                            )
                                    );

                                    changeSet.set(Change.DURATIONUPDATEDFORFREQUENCYCHANGE);

                                    Log.v(
                                            "cyrenix.log.prescription",
                                            "converted duration "
                                                    + durationUnitCode.formatValue(
                                                    duration,
                                                    false,
                                                    kb,
                                                    locale
                                            )
                                                    + " to "
                                                    + unit.formatValue(
                                                    convertedDuration,
                                                    false,
                                                    kb,
                                                    locale
                                            )
                                    );
                                }
                            }
                        }
                    }
                }

                // Runs after any duration rewrite above, so one frequency change can raise both
                // DURATIONUPDATEDFORFREQUENCYCHANGE and DOSESCLEAREDFORFREQUENCYCHANGE.
                if(shouldClearDosesBecauseFrequencyNumDoseTimesMustMatch) {
                    this.regimen().setDoses(null);

                    changeSet.set(Change.DOSESCLEAREDFORFREQUENCYCHANGE);
                }
            }
        }

        @Override
        public void onPrescriptionLineDurationSet(
                PrescriptionLine prescriptionLine,
                String duration,
                boolean durationChanged
        ) {
            onDurationSet(duration, durationChanged);

            if (durationChanged) {
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

    }
}
