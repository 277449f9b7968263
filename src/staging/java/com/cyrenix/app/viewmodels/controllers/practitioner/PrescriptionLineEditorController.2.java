package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimenSettable;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.javatuples.Triplet;

/**
 * Drives editing of one prescription line. It tracks the field being edited and where its input
 * goes, applies the resulting change sets, and publishes line state through the subjects below.
 */
public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {

    private DosageRegimen activeDosageRegimen;
    private InputReceiver activeInputReceiver;
    private TranscriptionRegimenController activeRegimenController;
    private DosageRegimenShorthandFormWorksheet activeShorthandFormWorksheet;
    private TranscriptionSubregimenController activeSubregimenController;
    private TranscriptionSubregimenShorthandController activeSubregimenShorthandController;
    private MedicationsDatabase medicationsDatabase;
    private BigDecimal patientWeight;
    private UnitCode patientWeightUnitCode;
    private final BehaviorSubject<String> lineSHA1;
    private final BehaviorSubject<Boolean> advancedModeEnabled;
    private final BehaviorSubject<FieldData> fieldData;
    private final BehaviorSubject<Boolean> activated;
    private final BehaviorSubject<Triplet<EditingField[], String[], EditingField>> activeFieldsAndNamesAndEditingField;
    private final BehaviorSubject<Optional<EditingField>> highlightedField;
    private final BehaviorSubject<Optional<Integer>> editingRegimenCount;
    private final BehaviorSubject<Optional<Integer>> editingSubregimenCount;
    private final PublishSubject<Object> refreshRegimenControllersSignals;
    private final PublishSubject<Object> activeRegimenControllerChangedSignals;
    private final PublishSubject<Object> refreshMainInputTextSignals;
    private final PublishSubject<ChangeSet> changeSets;
    private final PublishSubject<Object> clearHighlightingSignals;
    private final BehaviorSubject<Boolean> lineComplete;
    private final PublishSubject<DosageCalculationRequest> dosageCalculationRequests;
    private final PublishSubject<EditSignaInstructionsRequest> editSignaInstructionsRequests;
    private final PublishSubject<AddToFavoritesRequest> addToFavoritesRequests;
    private final List<TranscriptionRegimenController> regimenControllers;
    private final CompositeDisposable regimenControllerDisposables;
    private final CompositeDisposable deactivationDisposables;
    private final InputReceiver inputReceiver;
    private final CyreNixApplication app;
    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
    public final PrescriptionLine line;
    private final Uri medicalBusinessUri;

    /**
     * Flags describing what one edit changed, plus the regimen and worksheet it touched.
     */
    private static class ChangeSet {
        // bits are stored at the change's ordinal plus one
        private final BitSet bitSet = new BitSet();
        /**
         * set and is must use the same offset, or a flag set here would never be read back.
         */
        void set(Change change) {
            bitSet.set(change.ordinal() + 1);
        }
        boolean is(Change change) {
            return bitSet.get(change.ordinal() + 1);
        }
        /**
         * Returns false when called with no changes.
         */
        boolean isAtLeastOne(Change... changes) {
            for (Change change : changes)
                if (is(change)) return true;
            return false;
        }
        /**
         * Names of the set changes in enum order, joined by commas with no spaces, e.g. "A,B"; an
         * empty set gives "".
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (final Change change : Change.values()) {
                if (!is(change)) continue;
                if (first) first = false;
                else sb.append(",");
                sb.append(change.toString());
            }
            return sb.toString();
        }
        private DosageRegimen changedRegimen;
        private DosageRegimenShorthandFormWorksheet changedWorksheet;
    }

    private interface InputReceiver {
        ChangeSet receiveInput(EditingField editingField, String input);
    }

    /**
     * Only these line-level fields can be switched to directly.
     */
    private boolean canSwitchToEditingField(EditingField field) {
        return field == EditingField.Medication || field == EditingField.DoseForm || field == EditingField.Strength
                || field == EditingField.MedicationGeneric || field == EditingField.Quantity
                || field == EditingField.AdditionalInstructions || field == EditingField.Refills;
    }

    /**
     * A null field clears the receiver and the regimen and worksheet context, makes both editing
     * counts absent and deactivates the editor.
     */
    private void clearEditingField() {
        switchToEditingField(null, null, null, null, null, null, null);
    }

    /**
     * Returns an immutable empty list when the settable has neither aux info nor a standard URI,
     * so callers must not add to the result.
     */
    private List<IDosageRegimen.AdditionalAuxInfo> collectCurrentSignaInstructionsForEditing(DosageRegimenSettable settable) {
        List<IDosageRegimen.AdditionalAuxInfo> instructions = Collections.emptyList();
        if (settable.getAuxInfo() != null || settable.getAuxInfoStandardUri() != null) {
            instructions = new ArrayList<>();
            // the primary aux info goes first, followed by the additional ones
            instructions.add(new IDosageRegimen.AdditionalAuxInfo.Default()
                    .setAuxInfoStandardUri(settable.getAuxInfoStandardUri()).setAuxInfo(settable.getAuxInfo()));
            instructions.addAll(Utils.emptyListIfNull(settable.getAdditionalAuxInfo()));
        }
        return instructions;
    }

    /**
     * Old controllers are disposed and dropped first, so only the new set stays subscribed. The
     * main controller is number 1 and additional regimens follow from 2. With two additional
     * regimens the controllers are numbered 1, 2 and 3. Only the controller whose number equals
     * activeRegimenNumber gets the editing field and subregimen number.
     */
    private void createRegimenControllers(EditingField activeEditingField, Integer activeRegimenNumber,
            Integer activeSubregimenNumber) {
        regimenControllerDisposables.clear();
        regimenControllers.clear();
        TranscriptionRegimenController mainController = new TranscriptionRegimenController(null, 1,
                activeRegimenNumber != null && activeRegimenNumber == 1 ? activeEditingField : null,
                activeRegimenNumber != null && activeRegimenNumber == 1 ? activeSubregimenNumber : null);
        regimenControllerDisposables.add(mainController);
        regimenControllers.add(mainController);
        int regimenNumber = 2;
        for (Object additionalRegimen : Utils.emptyListIfNull(line.getAdditionalRegimens())) {
            TranscriptionRegimenController controller = new TranscriptionRegimenController(
                    (DosageRegimen) additionalRegimen, regimenNumber,
                    activeRegimenNumber != null && activeRegimenNumber == regimenNumber ? activeEditingField : null,
                    activeRegimenNumber != null && activeRegimenNumber == regimenNumber ? activeSubregimenNumber : null);
            regimenControllerDisposables.add(controller);
            regimenControllers.add(controller);
            regimenNumber++;
        }
    }

    private void deleteRegimen(int regimenNumber) {
        processChangeSet(applyLineEdit(null, edit -> {
            edit.removeRegimen(regimenNumber);
            return Null.INSTANCE;
        }), false);
        // The activated subject must already hold a value, since it is unboxed here.
        if (activated.getValue()) {
            Integer editingRegimenNumber = editingRegimenCount.getValue().orNull();
            // Nothing is being edited, so no controller keeps an editing field.
            if (editingRegimenNumber == null) {
                createRegimenControllers(null, null, null);
            } else if (editingRegimenNumber > regimenNumber) {
                // the edited regimen moves up by one
                createRegimenControllers(getCurrentEditingField(), editingRegimenNumber - 1,
                        editingSubregimenCount.getValue().orNull());
            } else if (activeRegimenController.regimenCount == regimenNumber) {
                createRegimenControllers(null, null, null);
            } else {
                createRegimenControllers(getCurrentEditingField(), editingRegimenNumber,
                        editingSubregimenCount.getValue().orNull());
            }
        } else {
            createRegimenControllers(null, null, null);
        }
        signalRefreshRegimenControllers();
    }

    /**
     * Keeps the current editing field. Before the first emission the editing field is null.
     */
    private void emitActiveFieldsAndNames(EditingField[] fields, String[] names) {
        Triplet<EditingField[], String[], EditingField> triplet = !activeFieldsAndNamesAndEditingField.hasValue()
                ? Triplet.with(fields, names, (EditingField) null)
                : Triplet.with(fields, names, activeFieldsAndNamesAndEditingField.getValue().getValue2());
        activeFieldsAndNamesAndEditingField.onNext(triplet);
    }

    /**
     * Keeps the current fields and names. Before the first emission they are null.
     */
    private void emitEditingField(EditingField field) {
        Triplet<EditingField[], String[], EditingField> triplet = !activeFieldsAndNamesAndEditingField.hasValue()
                ? Triplet.with((EditingField[]) null, (String[]) null, field)
                : activeFieldsAndNamesAndEditingField.getValue().setAt2(field);
        activeFieldsAndNamesAndEditingField.onNext(triplet);
        refreshMainInputTextSignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * Until a triplet has been emitted, the pad's prescription fields are used.
     */
    private EditingField[] getActiveFields() {
        return activeFieldsAndNamesAndEditingField.hasValue()
                ? activeFieldsAndNamesAndEditingField.getValue().getValue0()
                : prescriptionPadMetadataHelper.getPrescriptionFields();
    }

    private EditingField getCurrentEditingField() {
        return activeFieldsAndNamesAndEditingField.hasValue()
                ? activeFieldsAndNamesAndEditingField.getValue().getValue2() : null;
    }

    /**
     * A field with no text yields "" rather than null.
     */
    private String getCurrentValueForField(EditingField field) {
        return Utils.defaultString(field.getFieldText(line, activeDosageRegimen, activeShorthandFormWorksheet, this),
                "");
    }

    /**
     * Each line-level field shows its value, or a placeholder string with its flag set when empty.
     * Emptiness is checked against the line only, with no regimen or worksheet.
     */
    private void populateFieldData(FieldData data, boolean noGenericsSelectionUpdated) {
        if (!EditingField.Medication.isEmptyValueForField(line, null, null)) {
            data.medicationText = EditingField.Medication.getFieldText(line, null, null, this);
            data.medicationTextIsPlaceholder = false;
        } else {
            data.medicationText = app.getString(R.string.field_placeholder_medication);
            data.medicationTextIsPlaceholder = true;
        }
        if (!EditingField.DoseForm.isEmptyValueForField(line, null, null)) {
            data.doseFormText = EditingField.DoseForm.getFieldText(line, null, null, this);
            data.doseFormTextIsPlaceholder = false;
        } else {
            data.doseFormText = app.getString(R.string.field_placeholder_dose_form);
            data.doseFormTextIsPlaceholder = true;
        }
        if (!EditingField.Strength.isEmptyValueForField(line, null, null)) {
            data.strengthText = EditingField.Strength.getFieldText(line, null, null, this);
            data.strengthTextIsPlaceholder = false;
        } else {
            data.strengthText = app.getString(R.string.field_placeholder_strength);
            data.strengthTextIsPlaceholder = true;
        }
        if (!EditingField.MedicationGeneric.isEmptyValueForField(line, null, null)) {
            data.medicationGenericText = EditingField.MedicationGeneric.getFieldText(line, null, null, this);
            data.medicationGenericTextIsPlaceholder = false;
        } else {
            data.medicationGenericText = app.getString(R.string.field_placeholder_medication_generic);
            data.medicationGenericTextIsPlaceholder = true;
        }
        if (!EditingField.Quantity.isEmptyValueForField(line, null, null)) {
            data.quantityText = EditingField.Quantity.getFieldText(line, null, null, this);
            data.quantityTextIsPlaceholder = false;
        } else {
            data.quantityText = app.getString(R.string.field_placeholder_quantity);
            data.quantityTextIsPlaceholder = true;
        }
        if (!EditingField.AdditionalInstructions.isEmptyValueForField(line, null, null)) {
            data.additionalInstructionsText = EditingField.AdditionalInstructions.getFieldText(line, null, null, this);
            data.additionalInstructionsTextIsPlaceholder = false;
        } else {
            data.additionalInstructionsText = app.getString(R.string.field_placeholder_addlinstr);
            data.additionalInstructionsTextIsPlaceholder = true;
        }
        if (!EditingField.Refills.isEmptyValueForField(line, null, null)) {
            data.refillsText = EditingField.Refills.getFieldText(line, null, null, this);
            data.refillsTextIsPlaceholder = false;
        } else {
            data.refillsText = app.getString(R.string.field_placeholder_refills);
            data.refillsTextIsPlaceholder = true;
        }
        data.noGenericsSelected = Utils.defaultValue(line.getNoGenerics(), false);
        data.noGenericsSelectionUpdated = noGenericsSelectionUpdated;
    }

    /**
     * doseForm stays null without a dose form id or a database. timesPerDay stays null when there
     * is no frequency, no database or an unknown abbreviation. The request is built either way.
     */
    private DosageCalculationRequest prepareDosageCalculationRequest(DosageRegimen regimen,
            Consumer<DosageCalculationRequest.Result> consumer) {
        MedicationsDatabase.DoseForm doseForm = null;
        if (line.getDBDoseFormId() != null && medicationsDatabase != null) {
            doseForm = medicationsDatabase.getDoseForm(line.getDBDoseFormId());
        }
        Integer timesPerDay = null;
        // the regimen's frequency, falling back to the line's own
        String dbFrequencyAbbr = ((DosageRegimenSettable) Utils.defaultValue(regimen, line)).getDBFrequencyAbbr();
        if (dbFrequencyAbbr != null && medicationsDatabase != null) {
            MedicationsDatabase.Frequency frequency = medicationsDatabase.getFrequency(dbFrequencyAbbr);
            if (frequency != null) {
                timesPerDay = PrescriptionHelper.resolveTimesPerDay(frequency.minIntervalValue, frequency.maxIntervalValue,
                        frequency.maxTimesPerInterval, UnitCode.valueOf(frequency.intervalUnit));
            }
        }
        return new DosageCalculationRequest(line, doseForm, patientWeight, patientWeightUnitCode, timesPerDay,
                medicalBusinessUri, consumer);
    }

    /**
     * A set without ATLEASTONECHANGED is ignored completely, so nothing is emitted.
     */
    private void processChangeSet(ChangeSet set, boolean fromInput) {
        if (!set.is(Change.ATLEASTONECHANGED)) {
            return;
        }
        // Text typed by the user is left in place. Changes from elsewhere refresh the input text.
        boolean refreshInputText = !fromInput;
        if (set.is(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE)) {
            EditingField[] activeFields = getActiveFields();
            EditingField setField = null;
            for (EditingField field : activeFields) {
                if (field.isSetFromCandidate(set)) {
                    setField = field;
                    break;
                }
            }
            // advance to the first empty auto-advance field after the one that was set
            boolean pastSetField = setField == null;
            EditingField nextField = null;
            for (EditingField field : prescriptionPadMetadataHelper.getAutoAdvanceFields()) {
                // Auto-advance fields that are not active are skipped, and never count as the set
                // field.
                if (Utils.indexOf(field, activeFields) == -1) {
                    continue;
                }
                if (!pastSetField) {
                    if (field == setField) {
                        pastSetField = true;
                    }
                    continue;
                }
                if (field.isEmptyValueForField(line, set.changedRegimen, set.changedWorksheet)) {
                    nextField = field;
                    break;
                }
            }
            // Moving to another field replaces the refresh, unless the duration correction below
            // applies.
            if (nextField != null) {
                assignEditingField(nextField);
                refreshInputText = false;
            }
        }
        // A corrected duration must replace the typed text while Duration is being edited, even
        // for input.
        if ((set.is(Change.DURATIONSETVALUECORRECTED) && getCurrentEditingField() == EditingField.Duration)
                || refreshInputText) {
            refreshMainInputTextSignals.onNext(RxUtils.SIGNAL);
        }
        // Completeness and the hash are re-emitted after every applied change set.
        changeSets.onNext(set);
        lineComplete.onNext(line.isComplete());
        lineSHA1.onNext(line.toSHA1());
        if (set.is(Change.SHOULDENTERADVANCEDMODE)) {
            switchToAdvancedMode();
        }
        if (set.is(Change.SHOULDRECREATEREGIMENCONTROLLERS)) {
            // Recreated controllers carry no editing field.
            createRegimenControllers(null, null, null);
            signalRefreshRegimenControllers();
        }
    }

    /**
     * Input is dropped when no field is being edited or no receiver is set.
     */
    private void processInput(String input) {
        EditingField currentEditingField = getCurrentEditingField();
        if (currentEditingField != null) {
            InputReceiver receiver = this.activeInputReceiver;
            if (receiver != null) {
                processChangeSet(receiver.receiveInput(currentEditingField, input), true);
            }
        }
    }

    private void refreshFieldData(boolean noGenericsSelectionUpdated) {
        FieldData data = new FieldData();
        populateFieldData(data, noGenericsSelectionUpdated);
        fieldData.onNext(data);
    }

    /**
     * The result is applied to the same regimen and worksheet it was computed for. It is processed
     * as a non-input change, so the input text refreshes.
     */
    private void requestAndApplyDosageCalculation(DosageRegimen regimen, DosageRegimenShorthandFormWorksheet worksheet) {
        requestDosageCalculation(prepareDosageCalculationRequest(regimen,
                result -> processChangeSet(applyRegimenOrLineEdit(regimen, worksheet, edit -> {
                    applyDosageCalculationResult(result, edit);
                    return Null.INSTANCE;
                }), false)));
    }

    private void requestAddToFavorites(AddToFavoritesRequest request) {
        addToFavoritesRequests.onNext(request);
    }

    private void requestDosageCalculation(DosageCalculationRequest request) {
        // Tracked so that disposing or clearing deactivationDisposables also disposes the pending
        // request.
        deactivationDisposables.add(request);
        dosageCalculationRequests.onNext(request);
    }

    private void requestEditSignaInstructions(EditSignaInstructionsRequest request) {
        deactivationDisposables.add(request);
        editSignaInstructionsRequests.onNext(request);
    }

    private void signalClearHighlighting() {
        clearHighlightingSignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * Emits only on a real change, so subscribers never see repeated values. Activated must
     * already hold a value.
     */
    private void signalDeactivation() {
        if (activated.getValue()) {
            activated.onNext(false);
        }
    }

    private void signalActivation() {
        if (!activated.getValue()) {
            activated.onNext(true);
        }
    }

    private void signalRefreshRegimenControllers() {
        refreshRegimenControllersSignals.onNext(RxUtils.SIGNAL);
    }

    /**
     * Blank pieces are removed through the iterator, so the list from splitToList must support
     * removal.
     */
    private List<String> splitToTerms(String text) {
        List<String> terms = Utils.splitToList(text, " ");
        Iterator<String> iterator = terms.iterator();
        while (iterator.hasNext()) {
            if (Utils.isBlank(iterator.next())) {
                iterator.remove();
            }
        }
        return terms;
    }

    /**
     * Emits only when advanced mode is not already on.
     */
    private void switchToAdvancedMode() {
        if (!advancedModeEnabled.hasValue() || !advancedModeEnabled.getValue()) {
            advancedModeEnabled.onNext(true);
        }
    }

    /**
     * Uses the main input receiver and the first regimen controller, so at least one controller
     * must exist. The field must be non-null, since Optional.of rejects null.
     */
    private void switchToEditingField(EditingField field) {
        switchToEditingField(field, inputReceiver, null, null, regimenControllers.get(0), null, null);
        highlightedField.onNext(Optional.of(field));
    }

    private void switchToEditingField(EditingField field, InputReceiver activeInputReceiver,
            DosageRegimen activeDosageRegimen, DosageRegimenShorthandFormWorksheet activeShorthandFormWorksheet,
            TranscriptionRegimenController activeRegimenController,
            TranscriptionSubregimenController activeSubregimenController,
            TranscriptionSubregimenShorthandController activeSubregimenShorthandController) {
        this.activeInputReceiver = activeInputReceiver;
        this.activeDosageRegimen = activeDosageRegimen;
        this.activeShorthandFormWorksheet = activeShorthandFormWorksheet;
        // Compared by identity before the assignment, so the change signal fires only for a
        // different controller instance.
        boolean regimenControllerChanged = this.activeRegimenController != activeRegimenController;
        this.activeRegimenController = activeRegimenController;
        this.activeSubregimenController = activeSubregimenController;
        this.activeSubregimenShorthandController = activeSubregimenShorthandController;
        signalClearHighlighting();
        if (field != null) {
            // Without a regimen or subregimen controller, the count defaults to 1.
            editingRegimenCount.onNext(Optional.of(this.activeRegimenController != null
                    ? this.activeRegimenController.regimenCount : 1));
            editingSubregimenCount.onNext(Optional.of(this.activeSubregimenController != null
                    ? this.activeSubregimenController.subregimenCount : 1));
        } else {
            editingRegimenCount.onNext(Optional.absent());
            editingSubregimenCount.onNext(Optional.absent());
        }
        if (regimenControllerChanged) {
            activeRegimenControllerChangedSignals.onNext(RxUtils.SIGNAL);
        }
        if (field != null) {
            signalActivation();
        } else {
            signalDeactivation();
        }
        // Emitted last, so subscribers reacting to the editing field see the updated context,
        // counts and activation.
        emitEditingField(field);
    }

}
