package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLineHelper;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.math.BigDecimal;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {

    /**
     * Holds the app-wide dependencies so callers pass only the per-line arguments to newInstance.
     */
    @Singleton
    public static class Factory {
        @Inject
        Factory(
                CyreNixApplication app,
                DisplayStringsKnowledgeBase kb,
                PrescriptionPadMetadataHelper prescriptionPadMetadataHelper,
                FavoritesDataSource favoritesDataSource,
                @Named("CandidateListAndQuickSelectDataScheduler") Scheduler candidatesScheduler
        ) {
            this.app = app;
            this.kb = kb;
            this.prescriptionPadMetadataHelper = prescriptionPadMetadataHelper;
            this.favoritesDataSource = favoritesDataSource;
            this.candidatesScheduler = candidatesScheduler;
        }

        private final CyreNixApplication app;
        private final DisplayStringsKnowledgeBase kb;
        private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
        private final FavoritesDataSource favoritesDataSource;
        private final Scheduler candidatesScheduler;

        public PrescriptionLineEditorController newInstance(
                PrescriptionLine line,
                int emptyDosageRegimensToAdd,
                int emptySubregimensToAdd,
                EditingField lastFocusedField,
                Integer doseSlotsAdded,
                Integer doseSlotsBase,
                boolean isNew,
                Observable<Boolean> behaviorsMedsAndIngredientsObservable,
                Maybe<MedicationsDatabase> medicationsDatabaseMaybe,
                Uri practitionerMedicalBusinessUri,
                Uri prescriberUri,
                Locale locale,
                Observable<Boolean> requestLoading,
                Observable<Boolean> requestEditingDisabled,
                Observable<Pair<BigDecimal, UnitCode>> weightObservable,
                Observable<EditingField> requestFocusOnField
        ) {
            return new PrescriptionLineEditorController(
                app,
                kb,
                prescriptionPadMetadataHelper,
                favoritesDataSource,
                candidatesScheduler,
                line,
                emptyDosageRegimensToAdd,
                emptySubregimensToAdd,
                lastFocusedField,
                doseSlotsAdded,
                doseSlotsBase,
                isNew,
                behaviorsMedsAndIngredientsObservable,
                medicationsDatabaseMaybe,
                practitionerMedicalBusinessUri,
                prescriberUri,
                locale,
                requestLoading,
                requestEditingDisabled,
                weightObservable,
                requestFocusOnField
            );
        }
    }

    /**
     * Flags gathered while one Edit runs, plus the regimen and worksheet it targeted, so
     * afterEdits can decide which follow-up calculations apply.
     */
    private static class ChangeSet {
        final private BitSet bitSet = new BitSet();
        void set(Change change) {
            // Every change is stored one bit above its ordinal, so bit 0 is never set; set and is
            // must keep the same offset or lookups miss.
            bitSet.set(change.ordinal() + 1);
        }
        boolean is(Change change) {
            return bitSet.get(change.ordinal() + 1);
        }

        /**
         * Returns false when called with no changes.
         */
        boolean isAtLeastOne(Change... changes) {
            for (Change change : changes) {
                if (is(change)) {
                    return true;
                }
            }
            return false;
        }

        private DosageRegimen changedRegimen;
        private DosageRegimenShorthandFormWorksheet changedWorksheet;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Change change : Change.values()) {
                if (is(change)) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append(",");
                    }
                    builder.append(change.toString());
                }
            }

            return builder.toString();
        }
    }

    private enum Change {
        ATLEASTONECHANGED,
        ATLEASTONELINEFIELDCHANGED,
        ATLEASTONEREGIMENFIELDCHANGED,
        ALLFIELDSRESETDUETOMEDICATIONCHANGE,
        SHOULDADVANCETONEXTFIELDIFAPPLICABLE,
        REFRESHFROMWORKSHEETREQUIRED,
        LINECOPIED,
        SHOULDRECREATEREGIMENCONTROLLERS,
        SHOULDENTERADVANCEDMODE,
        MEDICATIONCHANGED,
        MEDICATIONCLEARED,
        MEDICATIONSELECTEDFROMCANDIDATE,
        MEDICATIONSELECTEDFROMFAVORITE,
        MEDICATIONSELECTEDFROMCOMPONENTSEARCH,
        DOSEFORMCHANGED,
        DOSEFORMCLEARED,
        DOSEFORMSELECTEDFROMDATABASE,
        STRENGTHCHANGED,
        STRENGTHCLEARED,
        STRENGTHSELECTEDFROMDATABASE,
        SHOULDADVANCEPASTSTRENGTH,
        MEDICATIONGENERICCHANGED,
        MEDICATIONGENERICCLEARED,
        DOSAGECHANGED,
        DOSAGECLEARED,
        DOSAGESELECTEDFROMCANDIDATE,
        DOSAGESELECTEDFROMCALCULATOR,
        DOSAGEAUTOCALCULATED,
        ROUTECHANGED,
        ROUTECLEARED,
        ROUTESELECTEDFROMDATABASE,
        DOSESCHANGED,
        DOSESCLEARED,
        DOSESCLEAREDFORFREQUENCYCHANGE,
        FREQUENCYCHANGED,
        FREQUENCYSTANDARDCHANGED,
        FREQUENCYCLEARED,
        FREQUENCYSELECTEDFROMDATABASE,
        DURATIONCHANGED,
        DURATIONCLEARED,
        DURATIONSELECTEDFROMDATABASE,
        DURATIONUPDATEDFORFREQUENCYCHANGE,
        DURATIONSETVALUECORRECTED,
        AUXINFOCHANGED,
        AUXINFOCLEARED,
        AUXINFOSELECTEDFROMDATABASE,
        AUXINFOSELECTEDFROMFAVORITE,
        ADDITIONALAUXINFOCHANGED,
        ADDITIONALAUXINFOCLEARED,
        QUANTITYCHANGED,
        QUANTITYCLEARED,
        QUANTITYSELECTEDFROMCANDIDATE,
        QUANTITYAUTOCALCULATED,
        ADDLINSTRUCTIONSCHANGED,
        ADDLINSTRUCTIONSCLEARED,
        REFILLSCHANGED,
        REFILLSCLEARED,
        REFILLSSELECTEDFROMCANDIDATE,
        NOGENERICSCHANGED,
        ADDITIONALREGIMENADDEDORREMOVED,
        ADDITIONALSUBREGIMENADDEDORREMOVED,
        DOSAGEFORSHORTHANDSLOTCHANGED,
        DOSAGEFORSHORTHANDSLOTCLEARED,
        DOSAGEFORSHORTHANDSLOTSELECTEDFROMCALCULATOR,
        AUXINFOFORSHORTHANDSLOTCHANGED,
        AUXINFOFORSHORTHANDSLOTCLEARED,
    }

    private class Edit implements PrescriptionLine.Delegate, DosageRegimen.Delegate {
        final ChangeSet changeSet = new ChangeSet();
        private final DosageRegimen regimen;
        private final DosageRegimenShorthandFormWorksheet ws;

        /**
         * Worksheet-only edit: changedRegimen stays null, so shorthand slot edits are reported as
         * line field changes.
         */
        Edit(DosageRegimenShorthandFormWorksheet ws) {
            regimen = null;
            this.ws = ws;
            changeSet.changedWorksheet = ws;
        }

        /**
         * Regimen edit: shorthand slot edits are reported as regimen field changes.
         */
        Edit(DosageRegimen regimen, DosageRegimenShorthandFormWorksheet ws) {
            this.regimen = regimen;
            this.ws = ws;
            changeSet.changedRegimen = regimen;
            changeSet.changedWorksheet = ws;
        }

        void addRegimen() {
            PrescriptionLineEditorController.this.line.addRegimen();
        }

        void addSubregimen() {
            regimen().addSubregimen();
        }

        void copyLine(IPrescriptionLine sourceLine) {
            PrescriptionLineEditorController.this.line.copyFrom(sourceLine,
                    PrescriptionLineEditorController.this.medicationsDatabase);
            // A copied line gets both dosage and quantity recalculated in afterEdits.
            changeSet.set(Change.LINECOPIED);
            // Advanced mode is read after the copy, so it reflects the source line.
            if (PrescriptionLineEditorController.this.line.isAdvancedMode()) {
                changeSet.set(Change.SHOULDENTERADVANCEDMODE);
            }
        }

        void removeRegimen(int position) {
            // The incoming position is two above the regimen index on the line, e.g. position 3
            // removes the regimen at index 1.
            PrescriptionLineEditorController.this.line.removeRegimen(position - 1 - 1);
        }

        void removeSubregimen(int position) {
            // Same two-step offset as removeRegimen, applied to the subregimens of this edit's
            // regimen.
            regimen().removeSubregimen(position - 1 - 1);
        }

        void updateMedication(String text, MedicationsDatabase.Medication medication) {
            // The comparison decides whether setMedication treats this as a new medication, which
            // can affect the fields depending on it.
            boolean medicationChanged = !Utils.areObjectsEqual(
                    PrescriptionLineEditorController.this.line.getDBMedication(), medication, true);
            PrescriptionLineEditorController.this.line.setMedication(text, medication, medicationChanged);
        }

        void updateDoseForm(String text, Integer doseFormId) {
            MedicationsDatabase.DoseForm doseForm;
            // Without a loaded database or an id the vocabulary term is null, but the id is still
            // stored on the line.
            if (doseFormId != null && PrescriptionLineEditorController.this.medicationsDatabase != null) {
                doseForm = PrescriptionLineEditorController.this.medicationsDatabase.getDoseForm(doseFormId);
            } else {
                doseForm = null;
            }
            PrescriptionLineEditorController.this.line.setDoseForm(text,
                    doseForm != null ? doseForm.vocabularyTerm : null, doseFormId);
        }

        void updateStrength(String text, Integer strengthId) {
            PrescriptionLineEditorController.this.line.setStrength(text, strengthId,
                    PrescriptionLineEditorController.this.kb, PrescriptionLineEditorController.this.locale);
        }

        void updateMedicationGeneric(Object value) {
            PrescriptionLineEditorController.this.line.setMedicationGeneric((String) value);
        }

        void updateDosage(Object value, UnitCode unitCode) {
            // Dose form and override may be null when no database is loaded or nothing resolves;
            // both are still passed to the regimen.
            Pair<MedicationsDatabase.DoseForm, MedicationsDatabase.Medication.DoseFormOverrideData> doseFormAndOverride =
                    PrescriptionLineHelper.resolveDoseFormAndMedicationDoseFormOverride(
                            PrescriptionLineEditorController.this.medicationsDatabase,
                            PrescriptionLineEditorController.this.line);
            MedicationsDatabase.DoseForm doseForm = doseFormAndOverride != null ? doseFormAndOverride.getValue0() : null;
            MedicationsDatabase.Medication.DoseFormOverrideData overrideData =
                    doseFormAndOverride != null ? doseFormAndOverride.getValue1() : null;
            // Any value that is not a BigDecimal must be a String, or the cast fails.
            if (value instanceof BigDecimal) {
                regimen().setDosage((BigDecimal) value, unitCode, null, doseForm, overrideData,
                        PrescriptionLineEditorController.this.kb, PrescriptionLineEditorController.this.locale);
            } else {
                regimen().setDosage((String) value, doseForm, overrideData,
                        PrescriptionLineEditorController.this.kb, PrescriptionLineEditorController.this.locale);
            }
        }

        void updateRoute(String text, Integer routeId) {
            MedicationsDatabase.Route route;
            String uniqueAbbreviation;
            // The abbreviation comes from the database only when it is loaded and knows the id;
            // otherwise null is stored alongside the id.
            if (PrescriptionLineEditorController.this.medicationsDatabase != null && routeId != null
                    && (route = PrescriptionLineEditorController.this.medicationsDatabase.getRoute(routeId)) != null) {
                uniqueAbbreviation = route.uniqueAbbreviation;
            } else {
                uniqueAbbreviation = null;
            }
            PrescriptionLineEditorController.this.line.setRoute(text, routeId, uniqueAbbreviation);
        }

        void updateFrequency(String text, String frequencyCode) {
            MedicationsDatabase.Frequency frequency;
            String vocabularyTerm;
            // Same fallback as routes: unknown codes or no database give a null vocabulary term.
            if (PrescriptionLineEditorController.this.medicationsDatabase != null && frequencyCode != null
                    && (frequency = PrescriptionLineEditorController.this.medicationsDatabase.getFrequency(frequencyCode)) != null) {
                vocabularyTerm = frequency.vocabularyTerm;
            } else {
                vocabularyTerm = null;
            }
            regimen().setFrequency(text, frequencyCode, vocabularyTerm);
        }

        void updateDuration(String text) {
            // Lookup uses the raw entered text; with no database the regimen gets a null duration.
            MedicationsDatabase.Duration duration = PrescriptionLineEditorController.this.medicationsDatabase != null
                    ? PrescriptionLineEditorController.this.medicationsDatabase.getDuration(text) : null;
            regimen().setDuration(text, duration, PrescriptionLineEditorController.this.kb);
            // the regimen may have normalized the entered duration
            if (!Utils.areStringsEqual(text, regimen().getDuration(), false, false, true)) {
                changeSet.set(Change.DURATIONSETVALUECORRECTED);
            }
        }

        void updateAuxInfo(String text, Uri uri) {
            regimen().setAuxInfo(text, uri);
        }

        void updateAuxInfo(String text, Uri uri, List<IDosageRegimen.AdditionalAuxInfo.Default> additionalAuxInfos) {
            regimen().setAuxInfo(text, uri, additionalAuxInfos);
        }

        void updateNoGenerics(boolean noGenerics) {
            PrescriptionLineEditorController.this.line.setNoGenerics(noGenerics);
        }

        void updateShorthandDoseSlotDosage(int slot, Object dosage) {
            // The change flags are set before the input is parsed, so text that fails to parse
            // still reports a change and a worksheet refresh while the slot keeps its old dose.
            changeSet.set(Change.ATLEASTONECHANGED);
            if (changeSet.changedRegimen != null) {
                changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            } else {
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
            changeSet.set(Change.DOSAGEFORSHORTHANDSLOTCHANGED);
            changeSet.set(Change.REFRESHFROMWORKSHEETREQUIRED);
            if (dosage != null && !Utils.isBlank(dosage.toString())) {
                BigDecimal value;
                UnitCode unitCode;
                if (dosage instanceof MedicationsDatabase.DoseForm.DefaultDosage) {
                    MedicationsDatabase.DoseForm.DefaultDosage defaultDosage = (MedicationsDatabase.DoseForm.DefaultDosage) dosage;
                    value = defaultDosage.value;
                    unitCode = defaultDosage.unitCode;
                } else {
                    Triplet<BigDecimal, UnitCode, CountableNoun> parsed = UnitCode.parseValueAndUnitCode(dosage.toString(),
                            false);
                    if (parsed == null) {
                        // Unparseable text leaves the slot untouched instead of clearing it.
                        return;
                    }
                    value = parsed.getValue0();
                    unitCode = parsed.getValue1();
                }
                // keep the unit only when it is compatible with the shorthand form's base unit
                UnitCode baseUnitCode = ws.getShorthandForm().baseUnitCode;
                // A null base unit accepts any unit; an incompatible or missing unit stores the
                // bare value, e.g. "2 tablets" against a mass-based form keeps only 2.
                if (unitCode != null && (baseUnitCode == null || unitCode.canConvertTo(baseUnitCode))) {
                    ws.setDose(slot, value, unitCode);
                } else {
                    ws.setDose(slot, value, null);
                }
                return;
            }
            // Null or blank input clears the slot and is the only path that marks it cleared.
            ws.setDose(slot, null, null);
            changeSet.set(Change.DOSAGEFORSHORTHANDSLOTCLEARED);
        }

        boolean updateShorthandDoseSlotInstruction(int slot, String text, Uri instructionUri, String customInstruction) {
            // A slot without a dose cannot carry an instruction; returns false and records no
            // change.
            if (!ws.isHasDoseAt(slot)) {
                return false;
            }
            changeSet.set(Change.ATLEASTONECHANGED);
            if (changeSet.changedRegimen != null) {
                changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            } else {
                changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
            changeSet.set(Change.AUXINFOFORSHORTHANDSLOTCHANGED);
            changeSet.set(Change.REFRESHFROMWORKSHEETREQUIRED);
            if (text != null && !Utils.isBlank(text)) {
                // A standard instruction URI wins over custom text; the custom text is used only
                // when no URI is given.
                if (instructionUri != null) {
                    ws.setStandardInstruction(slot, instructionUri);
                } else {
                    ws.setCustomInstruction(slot, customInstruction);
                }
            } else {
                // Null or blank text clears the instruction, whatever URI or custom text was
                // passed.
                ws.clearInstruction(slot);
                changeSet.set(Change.AUXINFOFORSHORTHANDSLOTCLEARED);
            }
            return true;
        }

        void updateQuantity(String text) {
            PrescriptionLineEditorController.this.line.setQuantity(text, PrescriptionLineEditorController.this.app);
        }

        void updateQuantity(String text, BigDecimal value, String unitText, UnitCode unitCode) {
            PrescriptionLineEditorController.this.line.setQuantity(text, value, unitText, unitCode);
        }

        void updateAdditionalInstructions(String text) {
            PrescriptionLineEditorController.this.line.setAdditionalInstructions(text);
        }

        void updateRefills(Object refills) {
            if (refills != null) {
                if (refills instanceof Integer) {
                    PrescriptionLineEditorController.this.line.setRefills((Integer) refills);
                } else if (refills instanceof String) {
                    String text = (String) refills;
                    // only the digits of the entered text count
                    if (!"".equals(text.replaceAll("[^0-9]", "").trim())) {
                        PrescriptionLineEditorController.this.line.setRefills(Integer.valueOf(text.replaceAll("[^0-9]", "")));
                    } else {
                        PrescriptionLineEditorController.this.line.setRefills(null);
                    }
                } else {
                    // Any value that is neither Integer nor String clears the refills.
                    PrescriptionLineEditorController.this.line.setRefills(null);
                }
            } else {
                PrescriptionLineEditorController.this.line.setRefills(null);
            }
        }

        /**
         * Runs after all setters of one edit; order matters because the worksheet refresh comes
         * first and quantity last, so the quantity sees the newest dosage.
         */
        private void afterEdits() {
            boolean refreshedFromWorksheet = false;
            if (changeSet.is(Change.REFRESHFROMWORKSHEETREQUIRED)) {
                updateRegimenFromWorksheet();
                refreshedFromWorksheet = true;
            }
            boolean shouldAutoCalculateDosage = false;
            boolean shouldAutoCalculateQuantity = false;
            if (changeSet.is(Change.LINECOPIED)) {
                shouldAutoCalculateDosage = true;
                shouldAutoCalculateQuantity = true;
            }
            // A change that also cleared its field triggers no recalculation.
            if (changeSet.is(Change.STRENGTHCHANGED) && !changeSet.is(Change.STRENGTHCLEARED)) {
                shouldAutoCalculateDosage = true;
                shouldAutoCalculateQuantity = true;
            }
            if (changeSet.is(Change.DOSAGECHANGED) && !changeSet.is(Change.DOSAGECLEARED)) {
                shouldAutoCalculateQuantity = true;
            }
            if (changeSet.is(Change.FREQUENCYCHANGED) && !changeSet.is(Change.FREQUENCYCLEARED)) {
                shouldAutoCalculateDosage = true;
                shouldAutoCalculateQuantity = true;
            }
            if (changeSet.is(Change.DURATIONCHANGED) && !changeSet.is(Change.DURATIONCLEARED)) {
                shouldAutoCalculateQuantity = true;
            }
            if (changeSet.is(Change.DOSAGEFORSHORTHANDSLOTCHANGED)
                    && !changeSet.is(Change.DOSAGEFORSHORTHANDSLOTCLEARED)) {
                shouldAutoCalculateQuantity = true;
            }
            if (changeSet.is(Change.ADDITIONALREGIMENADDEDORREMOVED)
                    || changeSet.is(Change.ADDITIONALSUBREGIMENADDEDORREMOVED)) {
                shouldAutoCalculateQuantity = true;
            }
            // A dosage refreshed from the worksheet is not overwritten by the calculated one.
            if (shouldAutoCalculateDosage && !refreshedFromWorksheet) {
                autoCalculateDosage();
            }
            if (shouldAutoCalculateQuantity) {
                // Whether the medication came from a favorite is passed on to the quantity
                // calculation.
                autoCalculateQuantity(changeSet.is(Change.MEDICATIONSELECTEDFROMFAVORITE));
            }
        }

        /**
         * Uses the stored patient weight and the loaded database; a null result leaves the current
         * dosage as it is.
         */
        private void autoCalculateDosage() {
            ValueWithUnit dosage = PrescriptionLineHelper.autoCalculateDosage(PrescriptionLineEditorController.this.line,
                    PrescriptionLineEditorController.this.patientWeight,
                    PrescriptionLineEditorController.this.patientWeightUnitCode,
                    PrescriptionLineEditorController.this.medicalBusinessUri,
                    PrescriptionLineEditorController.this.medicationsDatabase,
                    PrescriptionLineEditorController.this.prescriptionPadMetadataHelper,
                    PrescriptionLineEditorController.this.app);
            if (dosage != null) {
                // Goes through updateDosage so the value is applied with the current dose form and
                // override, like a typed BigDecimal.
                updateDosage(dosage.value, dosage.unit);
                changeSet.set(Change.DOSAGEAUTOCALCULATED);
            }
        }
    }

    public final PrescriptionLine line;
    private final Locale locale;
    private final CyreNixApplication app;
    private final DisplayStringsKnowledgeBase kb;
    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
    private final Uri medicalBusinessUri;
    /**
     * Not final and may be null; every database lookup above checks for null first.
     */
    private MedicationsDatabase medicationsDatabase;
    private final FavoritesDataSource favoritesDataSource;
    private final Scheduler candidatesScheduler;
    /**
     * Set after construction; autoCalculateDosage reads whatever value is current.
     */
    private BigDecimal patientWeight;
    private UnitCode patientWeightUnitCode;
}
