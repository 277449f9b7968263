package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Controls the editing of a single prescription line and its dosage regimens.
 */
public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {

    /**
     * Shared by every call that changes nothing, such as input that matches the field's text, so
     * no caller may set changes on it.
     */
    private static final ChangeSet EMPTYCHANGESET = new ChangeSet();
    private TranscriptionRegimenController activeRegimenController;
    private TranscriptionSubregimenController activeSubregimenController;
    private TranscriptionSubregimenShorthandController activeSubregimenShorthandController;
    private MedicationsDatabase medicationsDatabase;
    private BigDecimal patientWeight;
    private UnitCode patientWeightUnitCode;
    private boolean suppressMedicationCandidates;
    public final Consumer<? super EditingField> consumeSwitchToFieldRequest = this::switchToEditingField;
    public final Consumer<? super Object> consumeUpdateFavoriteRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            addDisposable(favoritesDataSource.updateFavoriteLine(line.getFavoriteUri(), medicalBusinessUri, line)
                    .subscribe((success, error) -> {
                        // On error a message is emitted and the line's stored hash is left as it
                        // was, so the line still counts as changed.
                        if (error != null) {
                            updateFavoriteErrorMessages.onNext(app.getString(R.string.text_prescription_line_update_favorite_error,
                                    error.getMessage()));
                            return;
                        }
                        // A false result without an error changes nothing and shows no message.
                        if (!success) {
                            return;
                        }
                        // The saved hash is updated first, so the hash emitted next matches the
                        // saved state.
                        line.saveSHA1();
                        lineSHA1.onNext(line.toSHA1());
                        updateFavoriteSuccessMessages.onNext(app.getString(R.string.text_prescription_line_favorite_update_success));
                    }));
        }
    };
    public final Consumer<? super Object> consumeViewConflictInfoRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            buildComponentConflictReportRequests.onNext(RxUtils.SIGNAL);
        }
    };
    private final BehaviorSubject<String> lineSHA1 = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> advancedModeEnabled = BehaviorSubject.create();
    private final BehaviorSubject<FieldData> fieldData = BehaviorSubject.create();
    /**
     * The default of false lets getValue be read before any activation.
     */
    private final BehaviorSubject<Boolean> activated = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Triplet<EditingField[], String[], EditingField>> activeFieldsAndNamesAndEditingField = BehaviorSubject.create();
    /**
     * Defaults of absent let subscribers get a value at once, meaning nothing is highlighted or
     * counted yet.
     */
    private final BehaviorSubject<Optional<EditingField>> highlightedField = BehaviorSubject.createDefault(Optional.absent());
    private final BehaviorSubject<Optional<Integer>> editingRegimenCount = BehaviorSubject.createDefault(Optional.absent());
    private final BehaviorSubject<Optional<Integer>> editingSubregimenCount = BehaviorSubject.createDefault(Optional.absent());
    private final PublishSubject<Object> refreshRegimenControllersSignals = PublishSubject.create();
    private final PublishSubject<Object> activeRegimenControllerChangedSignals = PublishSubject.create();
    private final PublishSubject<Object> refreshMainInputTextSignals = PublishSubject.create();
    private final PublishSubject<String> inputReceived = PublishSubject.create();
    private final PublishSubject<String> inputQueue = PublishSubject.create();
    private final PublishSubject<ChangeSet> changeSets = PublishSubject.create();
    private final PublishSubject<Object> clearHighlightingSignals = PublishSubject.create();
    private final BehaviorSubject<Boolean> lineComplete = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> sharesComponentsWithOtherLines = BehaviorSubject.create();
    private final PublishSubject<Object> buildComponentConflictReportRequests = PublishSubject.create();
    private final PublishSubject<Object> moveUpRequests = PublishSubject.create();
    private final PublishSubject<Object> moveDownRequests = PublishSubject.create();
    private final PublishSubject<Object> deleteRequests = PublishSubject.create();
    private final PublishSubject<Object> showAllowGenericsInfoRequests = PublishSubject.create();
    private final PublishSubject<Boolean> toggleShorthandModeRequests = PublishSubject.create();
    private final BehaviorSubject<Boolean> globalShorthandMode = BehaviorSubject.create();
    private final PublishSubject<DosageCalculationRequest> dosageCalculationRequests = PublishSubject.create();
    private final PublishSubject<EditSignaInstructionsRequest> editSignaInstructionsRequests = PublishSubject.create();
    private final PublishSubject<AddToFavoritesRequest> addToFavoritesRequests = PublishSubject.create();
    private final PublishSubject<SingleObserver<Boolean>> confirmRemoveSignaInstructionRequests = PublishSubject.create();
    private final PublishSubject<String> addToFavoritesSuccessMessages = PublishSubject.create();
    private final PublishSubject<String> updateFavoriteSuccessMessages = PublishSubject.create();
    private final PublishSubject<String> updateFavoriteErrorMessages = PublishSubject.create();
    private final List<TranscriptionRegimenController> regimenControllers = new ArrayList<>();
    private final CompositeDisposable regimenControllerDisposables = new CompositeDisposable();
    private final CompositeDisposable deactivationDisposables = new CompositeDisposable();
    private final InputReceiver inputReceiver = new InputReceiver() {
        @Override
        public ChangeSet receiveInput(EditingField editingField, String input) {
            // nothing to apply when the input matches what the field already shows
            if (Utils.areStringsEqual(input,
                    editingField.getFieldText(line, null, null, PrescriptionLineEditorController.this),
                    false, true, true)) {
                return EMPTYCHANGESET;
            }
            return applyLineEdit(null, edit -> {
                // Blank input becomes null, so clearing the text clears the field.
                editingField.applyInput(Utils.nullIfBlank(input), edit);
                return Null.INSTANCE;
            });
        }
    };
    private final CyreNixApplication app;
    private final DisplayStringsKnowledgeBase kb;
    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
    private final FavoritesDataSource favoritesDataSource;
    private final Scheduler candidatesScheduler;
    public final PrescriptionLine line;
    public final int lineCount;
    private final int totalLineCount;
    private final Uri medicalBusinessUri;
    private final Uri userUri;
    private final Locale locale;

    private static class ChangeSet {

        private DosageRegimen changedRegimen;
        private DosageRegimenShorthandFormWorksheet changedWorksheet;
        private final BitSet bitSet = new BitSet();

        void set(Change change) {
            // Bits are stored at ordinal + 1, leaving bit 0 unused; set and is must keep the same
            // offset or they will read different flags.
            bitSet.set(change.ordinal() + 1);
        }

        boolean is(Change change) {
            return bitSet.get(change.ordinal() + 1);
        }

        /**
         * With no arguments this returns false.
         */
        boolean isAtLeastOne(Change... changes) {
            for (Change change: changes)
                if (is(change))
                    return true;
            return false;
        }

        @Override
        public String toString() {

            // Lists the set changes in enum order, separated by commas. The result is empty when
            // nothing is set.
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Change change : Change.values()) {
                if (is(change)) {
                    if (first)
                        first = false;
                    else
                        sb.append(",");
                    sb.append(change.toString());
                }
            }
            return sb.toString();
        }
    }

    private interface InputReceiver {
        ChangeSet receiveInput(EditingField editingField, String input);
    }

    private PrescriptionLineEditorController(CyreNixApplication app, DisplayStringsKnowledgeBase kb,
            PrescriptionPadMetadataHelper prescriptionPadMetadataHelper, FavoritesDataSource favoritesDataSource,
            Scheduler candidatesScheduler, PrescriptionLine line, int lineCount, int totalLineCount,
            EditingField initialEditingField, Integer initialRegimenNumber, Integer initialSubregimenNumber,
            boolean initialShorthandMode, Observable<Boolean> shorthandModeChanges,
            Maybe<MedicationsDatabase> medicationsDatabaseSource, Uri medicalBusinessUri, Uri userUri, Locale locale,
            Observable<Boolean> suppressMedicationCandidatesChanges, Observable<Boolean> sharesComponentsChanges,
            Observable<Pair<BigDecimal, UnitCode>> patientWeightChanges, Observable<EditingField> editingFieldRequests) {

        this.app = app;
        this.kb = kb;
        this.prescriptionPadMetadataHelper = prescriptionPadMetadataHelper;
        this.favoritesDataSource = favoritesDataSource;
        this.candidatesScheduler = candidatesScheduler;
        this.line = line;
        this.lineCount = lineCount;
        this.totalLineCount = totalLineCount;
        this.medicalBusinessUri = medicalBusinessUri;
        this.userUri = userUri;
        this.locale = locale;
        addDisposable(suppressMedicationCandidatesChanges.subscribe(suppress -> suppressMedicationCandidates = suppress));
        emitActiveFieldsAndNames(prescriptionPadMetadataHelper.getPrescriptionFields(),
                prescriptionPadMetadataHelper.getPrescriptionFieldNames());
        // startWith gives globalShorthandMode a value before the outer observable emits anything.
        addDisposable(shorthandModeChanges.startWith(initialShorthandMode).subscribe(globalShorthandMode::onNext));
        // These subjects are seeded in the constructor, so subscribers get the line's current
        // state at once.
        lineComplete.onNext(line.isComplete());
        lineSHA1.onNext(line.toSHA1());
        FieldData data = new FieldData();
        populateFieldData(data, true);
        fieldData.onNext(data);
        advancedModeEnabled.onNext(line.isAdvancedMode());
        createRegimenControllers(initialEditingField, initialRegimenNumber, initialSubregimenNumber);
        // medicationsDatabase stays null until this Maybe emits. Anything that reads it, such as
        // the C62 branch of applyDosageCalculationResult, depends on that emission having come
        // first.
        addDisposable(medicationsDatabaseSource.subscribe(database -> medicationsDatabase = database));
        addDisposable(patientWeightChanges.subscribe(weight -> {
            patientWeight = weight.getValue0();
            patientWeightUnitCode = weight.getValue1();
        }));

        // debounced input for the field being edited, skipping text equal to the field's current value
        Observable<String> debouncedInput = currentEditingField().switchMap(editingField -> {
            if (!editingField.isPresent()) {
                return Observable.<String>never();
            }
            // Only the text that stays unchanged for 250 ms goes on. Text that already equals the
            // field's stored value is dropped, so it is not re-applied.
            return inputReceived.debounce(250L, TimeUnit.MILLISECONDS)
                    .filter(input -> !Utils.areStringsEqual(input, getCurrentValueForField(editingField.get()), false, false, true));
        });
        addDisposable(debouncedInput.subscribe(inputQueue::onNext));
        // As with direct input, blank text reaches processInput as null.
        addDisposable(inputQueue.subscribe(input -> processInput(Utils.nullIfBlank(input))));
        addDisposable(changeSets.subscribe(changeSet -> {
            // Only line-level changes rebuild the field data. Regimen-only changes leave it as it
            // is.
            if (!changeSet.isAtLeastOne(Change.ALLFIELDSRESETDUETOMEDICATIONCHANGE, Change.MEDICATIONCHANGED,
                    Change.DOSEFORMCHANGED, Change.STRENGTHCHANGED, Change.MEDICATIONGENERICCHANGED,
                    Change.QUANTITYCHANGED, Change.REFILLSCHANGED, Change.ADDLINSTRUCTIONSCHANGED,
                    Change.NOGENERICSCHANGED)) {
                return;
            }
            // The no-generics flag is passed on so the refresh knows whether that field changed.
            refreshFieldData(changeSet.is(Change.NOGENERICSCHANGED));
        }));
        addDisposable(clearHighlightingSignals().subscribe(signal -> highlightedField.onNext(Optional.absent())));
        addDisposable(editingFieldRequests.subscribe(this::assignEditingField));
        addDisposable(sharesComponentsChanges.subscribe(sharesComponentsWithOtherLines::onNext));
        // advancedModeEnabled was seeded from the line above, so this subscription at once writes
        // the line's own value back to it. After that every later toggle reaches the line.
        addDisposable(advancedModeEnabled.subscribe(line::setAdvancedMode));
        // The initial field is switched to last, so its emissions reach the subscriptions wired
        // above.
        if (initialEditingField != null && canSwitchToEditingField(initialEditingField)) {
            switchToEditingField(initialEditingField);
        }
    }

    @Override
    protected void onDispose() {

        // Completing every subject ends downstream subscriptions. The two composites below are not
        // held by the parent, so they are disposed here.
        super.onDispose();
        advancedModeEnabled.onComplete();
        fieldData.onComplete();
        activated.onComplete();
        activeFieldsAndNamesAndEditingField.onComplete();
        editingRegimenCount.onComplete();
        editingSubregimenCount.onComplete();
        highlightedField.onComplete();
        refreshRegimenControllersSignals.onComplete();
        activeRegimenControllerChangedSignals.onComplete();
        refreshMainInputTextSignals.onComplete();
        inputReceived.onComplete();
        inputQueue.onComplete();
        changeSets.onComplete();
        clearHighlightingSignals.onComplete();
        lineComplete.onComplete();
        sharesComponentsWithOtherLines.onComplete();
        buildComponentConflictReportRequests.onComplete();
        moveUpRequests.onComplete();
        moveDownRequests.onComplete();
        deleteRequests.onComplete();
        showAllowGenericsInfoRequests.onComplete();
        toggleShorthandModeRequests.onComplete();
        globalShorthandMode.onComplete();
        dosageCalculationRequests.onComplete();
        editSignaInstructionsRequests.onComplete();
        addToFavoritesRequests.onComplete();
        confirmRemoveSignaInstructionRequests.onComplete();
        addToFavoritesSuccessMessages.onComplete();
        updateFavoriteSuccessMessages.onComplete();
        updateFavoriteErrorMessages.onComplete();
        regimenControllerDisposables.dispose();
        deactivationDisposables.dispose();
    }

    private void addRegimen() {
        processChangeSet(applyLineEdit(null, edit -> {
            edit.addRegimen();
            return Null.INSTANCE;
        }), false);
        // activated was created with a default of false, so getValue never returns null here.
        if (activated.getValue()) {
            // start editing the dosage of the newly added regimen
            createRegimenControllers(EditingField.Dosage, line.getAdditionalRegimens().size() + 1, 1);
        } else {
            createRegimenControllers(null, null, null);
        }
        signalRefreshRegimenControllers();
    }

    private void applyDosageCalculationResult(DosageCalculationRequest.Result result, Edit edit) {
        // For C62 the value is worded through the line's dose form. Any other unit formats the
        // value itself.
        String dosage = result.unitCode == UnitCode.C62
                ? medicationsDatabase.getDoseForm(line.getDBDoseFormId()).getCountableDosage(result.value, kb, locale)
                : result.unitCode.formatValue(result.value, null, null, false, kb, locale);
        // With a shorthand worksheet the calculator fills its slots through the daily dosage.
        // Otherwise the formatted dosage string is written to the line.
        if (edit.ws != null) {
            UnitCode baseUnitCode = edit.ws.getShorthandForm().baseUnitCode;
            BigDecimal dailyDosage = result.dailyDosage;
            // The daily dosage must be in the worksheet's base unit. If the units can't convert,
            // the method returns with no change flags set, so the result is dropped and no field
            // advance is requested.
            if (baseUnitCode != result.unitCode) {
                if (!result.unitCode.canConvertTo(baseUnitCode)) {
                    return;
                }
                dailyDosage = result.unitCode.convert(dailyDosage, baseUnitCode);
            }
            edit.ws.applyCalculatedDailyDosage(dailyDosage, result.doseCount);
            edit.changeSet.set(Change.DOSAGEFORSHORTHANDSLOTSELECTEDFROMCALCULATOR);
        } else {
            edit.updateDosage(dosage, null);
            edit.changeSet.set(Change.DOSAGESELECTEDFROMCALCULATOR);
        }
        edit.changeSet.set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
    }

    private void applyEditSignaInstructionResult(EditSignaInstructionsRequest.Result result, Edit edit) {
        int size = result.instructions.size();
        // No instructions clears the main and additional aux info. One sets only the main one.
        // With three, the first becomes the main one and the other two are copied as additional.
        if (size == 0) {
            edit.updateAuxInfo(null, null, null);
        } else if (size == 1) {
            edit.updateAuxInfo(result.instructions.get(0).getAuxInfo(),
                    result.instructions.get(0).getAuxInfoStandardUri(), null);
        } else {
            // the first instruction is the main one, the rest are additional
            edit.updateAuxInfo(result.instructions.get(0).getAuxInfo(),
                    result.instructions.get(0).getAuxInfoStandardUri(),
                    IDosageRegimen.AdditionalAuxInfo.Default.copiesOf(result.instructions.subList(1, size)));
        }
    }

    /**
     * The edit is registered as the line's delegate for the length of the function, so changes the
     * line reports are collected into the edit's change set. afterEdits runs before the delegate
     * is removed.
     */
    private ChangeSet applyLineEdit(DosageRegimenShorthandFormWorksheet worksheet, Function<Edit, Null> function) {
        Edit edit = new Edit(worksheet);
        line.registerDelegate(edit);
        try {
            function.apply(edit);
        } catch (Exception e) {
            // Function.apply declares checked exceptions. Runtime ones are rethrown as they are,
            // and any other is wrapped so the caller needs no throws clause.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
        edit.afterEdits();
        line.unregisterDelegate(edit);
        return edit.changeSet;
    }

    private ChangeSet applyRegimenEdit(DosageRegimen regimen, DosageRegimenShorthandFormWorksheet worksheet,
            Function<Edit, Null> function) {
        // Both the line and the regimen get the delegate, because a regimen edit can also report
        // changes on the line.
        Edit edit = new Edit(regimen, worksheet);
        line.registerDelegate(edit);
        regimen.registerDelegate(edit);
        try {
            function.apply(edit);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
        edit.afterEdits();
        line.unregisterDelegate(edit);
        regimen.unregisterDelegate(edit);
        return edit.changeSet;
    }

    private ChangeSet applyRegimenOrLineEdit(DosageRegimen regimen, DosageRegimenShorthandFormWorksheet worksheet,
            Function<Edit, Null> function) {
        // A null regimen means the edit targets the line itself.
        if (regimen != null) {
            return applyRegimenEdit(regimen, worksheet, function);
        }
        return applyLineEdit(worksheet, function);
    }

    /**
     * Hands the field to the most specific active controller that can edit it, falling back to
     * this controller and then to the controllers of the first regimen.
     */
    private void assignEditingField(EditingField field) {
        if (activeSubregimenShorthandController != null
                && activeSubregimenShorthandController.canSwitchToEditingField(field)) {
            activeSubregimenShorthandController.switchToEditingField(field);
        } else if (activeSubregimenController != null && activeSubregimenController.canSwitchToEditingField(field)) {
            activeSubregimenController.switchToEditingField(field);
        } else if (activeRegimenController != null && activeRegimenController.canSwitchToEditingField(field)) {
            activeRegimenController.switchToEditingField(field);
        } else if (canSwitchToEditingField(field)) {
            switchToEditingField(field);
        } else {
            // Reached only when no active controller and no field of this controller can take the
            // field. The first regimen controller must exist here, and if none of its controllers
            // accepts the field the request is ignored.
            TranscriptionRegimenController controller = regimenControllers.get(0);
            if (controller.subregimenShorthandController != null
                    && controller.subregimenShorthandController.canSwitchToEditingField(field)) {
                controller.subregimenShorthandController.switchToEditingField(field);
            } else if (!Utils.isEmptyList(controller.subregimenControllers)
                    && controller.subregimenControllers.get(0).canSwitchToEditingField(field)) {
                controller.subregimenControllers.get(0).switchToEditingField(field);
            } else if (controller.canSwitchToEditingField(field)) {
                controller.switchToEditingField(field);
            }
        }
    }
}
