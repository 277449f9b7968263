package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimenSettable;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLineHelper;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageCalculation;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.DosageRegimenShorthandForm;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * Controls the editing of a single prescription line and its dosage regimens.
 *
 * Drives editing of one prescription line. It tracks the field being edited and where its input
 * goes, applies the resulting change sets, and publishes line state through the subjects below.
 *
 * Edits a single prescription line. The line is public and final, so one controller always serves
 * the same line.
 *
 * Controller for editing one prescription line. The nested request and selection types each hand a
 * single answer back to a consumer that is subscribed when the object is built.
 *
 * Edits one PrescriptionLine field by field. medicationsDatabase may be null, and most candidate
 * builders then return absent.
 */
public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {

    /**
     * Shared by every call that changes nothing, such as input that matches the field's text, so
     * no caller may set changes on it.
     */
  /**
   * This one shared instance has no bits set and is returned whenever input leaves a field
   * unchanged. Callers must never call set() on a received change set, or every later no-op would
   * report changes.
   */
  /**
   * Shared by every receiver that reports "nothing changed", so set() must never be called on it.
   * A bit set here would show up in every later no-op result.
   */
    // internal fields and API for innner controllers
    private static final ChangeSet EMPTYCHANGESET = new ChangeSet();
    private TranscriptionRegimenController activeRegimenController;
    private TranscriptionSubregimenController activeSubregimenController;
    private TranscriptionSubregimenShorthandController activeSubregimenShorthandController;

    /**
     * Not final and may be null; every database lookup above checks for null first.
     */
    private MedicationsDatabase medicationsDatabase;

    /**
     * Set after construction; autoCalculateDosage reads whatever value is current.
     */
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
    public final Consumer<? super Object> consumeDeleteLineRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            deleteRequests.onNext(RxUtils.SIGNAL);
        }
    };
    public final Consumer<? super Object> consumeMoveUpLineRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            moveUpRequests.onNext(RxUtils.SIGNAL);
        }
    };
    public final Consumer<? super Object> consumeMoveDownLineRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            moveDownRequests.onNext(RxUtils.SIGNAL);
        }
    };
    public final Consumer<? super Object> consumeShowAllowGenericsInfoRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            showAllowGenericsInfoRequests.onNext(RxUtils.SIGNAL);
        }
    };
    public final Consumer<? super Object> consumeAddRegimenRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            addRegimen();
        }
    };
    public final Consumer<? super Boolean> consumeNoGenericsChangeRequest = new Consumer<Boolean>() {
        @Override
        public void accept(Boolean noGenerics) {
            processChangeSet(applyLineEdit(null, edit -> {
                edit.updateNoGenerics(noGenerics);
                return Null.INSTANCE;
            }), false);
        }
    };
    /**
     * Asks the UI for a name and tags, suggesting the medication's name; the line is saved as a
     * favorite of the medical business once the UI answers.
     */
    public final Consumer<? super Object> consumeAddToFavoritesRequest = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            requestAddToFavorites(new AddToFavoritesRequest(
                    line.getMedicationForDisplay(app),
                    favoritesDataSource.getUserDefinedTags(medicalBusinessUri, userUri, 0, true),
                    medicalBusinessUri,
                    result -> addDisposable(favoritesDataSource.addFavorite(result.name, line, result.tags, medicalBusinessUri)
                            .subscribe((success, error) -> {
                                if (error != null) {
                                    updateFavoriteErrorMessages.onNext(app.getString(R.string.text_prescription_line_update_favorite_error,
                                            error.getMessage()));
                                    return;
                                }
                                if (!success) {
                                    return;
                                }
                                // The saved hash finds the new favorite's uri, so the line then
                                // counts as a favorite.
                                line.saveSHA1();
                                addDisposable(line.resolveFavorite(favoritesDataSource, medicalBusinessUri).onErrorComplete().subscribe(() -> {
                                    lineSHA1.onNext(line.toSHA1());
                                    addToFavoritesSuccessMessages.onNext(app.getString(R.string.text_prescription_line_favorite_add_success));
                                }));
                            }))));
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

    /**
     * Flags describing what one edit changed, plus the regimen and worksheet it touched.
     *
     * Flags gathered while one Edit runs, plus the regimen and worksheet it targeted, so
     * afterEdits can decide which follow-up calculations apply.
     *
     * Records which changes happened during an edit. Each change is stored at bit
     * {@code ordinal() + 1}.
     *
     * Flags recorded during one edit, together with the regimen and worksheet it changed.
     *
     * Records which Change values an edit touched, plus the regimen and worksheet that edit
     * produced. Each Change is stored at bit ordinal() + 1, so bit 0 is never set.
     */
    private static class ChangeSet {

        private DosageRegimen changedRegimen;
        private DosageRegimenShorthandFormWorksheet changedWorksheet;

        // bits are stored at the change's ordinal plus one
        private final BitSet bitSet = new BitSet();

        /**
         * set and is must use the same offset, or a flag set here would never be read back.
         */
        void set(Change change)
        {
            // Each flag is stored at bit ordinal + 1, so bit 0 is never used. set, is and toString
            // all rely on this same offset and must change together. For example, the first Change
            // constant (ordinal 0) is stored in bit 1.
            bitSet.set(change.ordinal() + 1);
        }

        boolean is(Change change)
        {
            // This must use the same +1 offset as set. Reading bit ordinal() directly would report
            // the neighbouring constant.
            return bitSet.get(change.ordinal() + 1);
        }

        /**
         * With no arguments this returns false.
         *
         * Returns false when called with no changes.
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
                    .observeOn(AndroidSchedulers.mainThread())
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

    public Observable<Boolean> activated() {
        return activated.hide();
    }

    /**
     * Ends editing on this line: no field is edited and the controller reports itself inactive.
     */
    public void deactivate() {
        clearEditingField();
    }

    public void onInputReceived(String input) {
        inputReceived.onNext(input);
    }

    public Observable<Triplet<EditingField[], String[], EditingField>> activeFieldsAndNamesAndEditingField() {
        return activeFieldsAndNamesAndEditingField.hide();
    }

    public Observable<Optional<EditingField>> currentEditingField() {
        return activeFieldsAndNamesAndEditingField.map(triplet -> Optional.fromNullable(triplet.getValue2())).distinctUntilChanged();
    }

    public Observable<Optional<EditingField>> highlightedField() {
        return highlightedField.hide();
    }

    public Observable<Optional<Integer>> editingRegimenCount() {
        return editingRegimenCount.hide();
    }

    public Observable<Optional<Integer>> editingSubregimenCount() {
        return editingSubregimenCount.hide();
    }

    public Observable<Boolean> advancedModeEnabled() {
        return advancedModeEnabled.hide();
    }

    public Observable<Object> clearHighlightingSignals() {
        return clearHighlightingSignals.hide();
    }

    public Observable<Boolean> lineComplete() {
        return lineComplete.hide();
    }

    public Observable<CharSequence> lineNumber() {
        return Observable.just(String.valueOf(lineCount));
    }

    /**
     * As in the regimen controllers, each emission overwrites showFullAlpha on the same data
     * instance.
     */
    public Observable<FieldData> fieldData() {
        return fieldData.switchMap(data -> lineComplete().map(complete -> {
            data.showFullAlpha = complete;
            return data;
        }));
    }

    public Observable<Boolean> showComponentConflictUnderlay() {
        return sharesComponentsWithOtherLines.hide();
    }

    /**
     * The first line cannot move up and the last cannot move down.
     */
    public Observable<Boolean> moveUpEnabled() {
        return Observable.just(lineCount > 1);
    }

    public Observable<Boolean> moveDownEnabled() {
        return Observable.just(lineCount < totalLineCount);
    }

    /**
     * Adding is offered for a complete line that is not a favorite yet; updating for a favorite
     * whose line has changed since it was saved.
     */
    public Observable<Pair<Boolean, Boolean>> showAddToFavoritesAndUpdateFavorite() {
        return Observable.combineLatest(lineComplete, lineSHA1, (complete, sha1) -> Pair.with(
                complete && line.getFavoriteUri() == null,
                complete && line.getFavoriteUri() != null && line.isSHA1Changed()));
    }

    public Observable<List<TranscriptionRegimenController>> regimenControllers() {
        return RxUtils.signalNowAndWhen(refreshRegimenControllersSignals).map(o -> regimenControllers);
    }

    /**
     * The text the main input shows: the edited field's value, at once when emitCurrent is set and
     * again whenever the edited field changes.
     */
    public Observable<String> mainInputTextChanges(boolean emitCurrent) {
        Observable<Object> signals = emitCurrent ? RxUtils.signalNowAndWhen(refreshMainInputTextSignals) : refreshMainInputTextSignals;
        return signals.map(o -> {
            EditingField field = getCurrentEditingField();
            return field != null ? getCurrentValueForField(field) : "";
        });
    }

    /**
     * Candidates for the edited field, searched with the field's value and then with each input
     * that reaches it; absent while no field is edited.
     */
    public Observable<Optional<CandidateList>> candidateLists() {
        return currentEditingField().switchMap(field -> {
            if (!field.isPresent()) {
                return Observable.just(Optional.<CandidateList>absent());
            }
            return inputQueue.startWith(getCurrentValueForField(field.get()))
                    .switchMapSingle(text -> field.get().createCandidateList(splitToTerms(text), activeDosageRegimen,
                            activeShorthandFormWorksheet, this).subscribeOn(candidatesScheduler));
        });
    }

    /**
     * Quick-select data for the edited field, built like the candidate lists.
     */
    public Observable<Optional<QuickSelectData>> quickSelectData() {
        return currentEditingField().switchMap(field -> {
            if (!field.isPresent()) {
                return Observable.just(Optional.<QuickSelectData>absent());
            }
            return inputQueue.startWith(getCurrentValueForField(field.get()))
                    .switchMapSingle(text -> field.get().createQuickSelectData(splitToTerms(text), false, activeDosageRegimen,
                            activeShorthandFormWorksheet, this).subscribeOn(candidatesScheduler));
        });
    }

    public Observable<Object> moveUpRequests() {
        return moveUpRequests.hide();
    }

    public Observable<Object> moveDownRequests() {
        return moveDownRequests.hide();
    }

    public Observable<Object> deleteRequests() {
        return deleteRequests.hide();
    }

    public Observable<Boolean> toggleShorthandModeRequests() {
        return toggleShorthandModeRequests.hide();
    }

    public Observable<Object> buildComponentConflictReportRequests() {
        return buildComponentConflictReportRequests.hide();
    }

    public Observable<Object> showAllowGenericsInfoRequests() {
        return showAllowGenericsInfoRequests.hide();
    }

    public Observable<DosageCalculationRequest> dosageCalculationRequests() {
        return dosageCalculationRequests.hide();
    }

    public Observable<EditSignaInstructionsRequest> editSignaInstructionsRequests() {
        return editSignaInstructionsRequests.hide();
    }

    public Observable<AddToFavoritesRequest> addToFavoritesRequests() {
        return addToFavoritesRequests.hide();
    }

    public Observable<SingleObserver<Boolean>> confirmRemoveSignaInstructionRequests() {
        return confirmRemoveSignaInstructionRequests.hide();
    }

    public Observable<String> addToFavoritesSuccessMessages() {
        return addToFavoritesSuccessMessages.hide();
    }

    public Observable<String> updateFavoriteSuccessMessages() {
        return updateFavoriteSuccessMessages.hide();
    }

    public Observable<String> updateFavoriteErrorMessages() {
        return updateFavoriteErrorMessages.hide();
    }

    public Observable<MaybeObserver<? super Boolean>> deleteRegimenConfirmationRequests() {
        return regimenControllers().switchMap(controllers -> {
            List<Observable<MaybeObserver<? super Boolean>>> requests = new ArrayList<>(controllers.size());
            for (TranscriptionRegimenController controller : controllers) {
                requests.add(controller.deleteRegimenConfirmationRequests());
            }
            return Observable.merge(requests);
        });
    }

    public Observable<MaybeObserver<? super Boolean>> deleteSubregimenConfirmationRequests() {
        return regimenControllers().switchMap(controllers -> {
            List<Observable<MaybeObserver<? super Boolean>>> requests = new ArrayList<>(controllers.size());
            for (TranscriptionRegimenController controller : controllers) {
                requests.add(controller.deleteSubregimenConfirmationRequests());
            }
            return Observable.merge(requests);
        });
    }

    static final Function<List<MedicationsDatabase.AdditionalInstructions>, List<CandidateList.Candidate>> convertAdditionalInstructionsToCandidatesFunction =
            new Function<List<MedicationsDatabase.AdditionalInstructions>, List<CandidateList.Candidate>>() {
                @Override
                public List<CandidateList.Candidate> apply(List<MedicationsDatabase.AdditionalInstructions> additionalInstructions) {
                    List<CandidateList.Candidate> candidates = new ArrayList<>(additionalInstructions.size());
                    for (MedicationsDatabase.AdditionalInstructions ai : additionalInstructions) {
                        candidates.add(CandidateList.Candidate.forText(String.valueOf(ai.uri), ai.displayName, ai, null));
                    }
                    return candidates;
                }
            };

    static final Function<List<SignaInstruction>, List<QuickSelectData.Item>> convertSignaInstructionsToQuickSelectDataItemsFunction =
            new Function<List<SignaInstruction>, List<QuickSelectData.Item>>() {
                @Override
                public List<QuickSelectData.Item> apply(List<SignaInstruction> signaInstructions) {
                    List<QuickSelectData.Item> items = new ArrayList<>(signaInstructions.size());
                    for (SignaInstruction signaInstruction : signaInstructions) {
                        items.add(new QuickSelectData.Item(QuickSelectData.Type.SignaInstruction,
                                signaInstruction.content.getDefaultTranslation(), null, signaInstruction, null));
                    }
                    return items;
                }
            };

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

    private DosageRegimen activeDosageRegimen;
    private InputReceiver activeInputReceiver;
    private DosageRegimenShorthandFormWorksheet activeShorthandFormWorksheet;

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
                UnitCode intervalUnit = Utils.safeEnumLookup(UnitCode.class, frequency.intervalUnit);
                if (intervalUnit != null) {
                    timesPerDay = PrescriptionHelper.resolveTimesPerDay(frequency.minIntervalValue, frequency.maxIntervalValue,
                            frequency.maxTimesPerInterval, intervalUnit);
                }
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

    /**
     * Collects what each delegate callback reports into changeSet and chains auto-population of
     * dependent fields. Flags here are only ever set, never cleared.
     *
     * Delegate for one editing pass on the line or one of its regimens. It records each field
     * change reported with updated == true in changeSet. Reports with updated == false record
     * nothing, so setting a field to its current value leaves the set empty.
     */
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

            final List<? extends IDosageRegimen> wsSubregimens = ws.getAdditionalSubregimens();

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

                    final MedicationsDatabase.Frequency subregimenFrequency = medicationsDatabase != null
                            ? medicationsDatabase.getFrequencyStandard(subregimen.getFrequencyStandard())
                            : null;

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

        @Override
        public Handler postPrescriptionLineChangesToHandler() {
            return null;
        }

        @Override
        public Handler postDosageRegimenChangesToHandler() {
            return null;
        }

        @Override
        public void onDosageRegimenChanged(final DosageRegimen dosageRegimen) {
        }

        @Override
        public void onPrescriptionLineCleared(final PrescriptionLine prescriptionLine) {
        }

        @Override
        public void onPrescriptionLineChanged(final PrescriptionLine prescriptionLine) {
        }

        @Override
        public void onPrescriptionLineAuxInfoSet(final PrescriptionLine prescriptionLine, final String currentAuxInfo, final Uri auxInfoAttachment, final boolean updated) {
            // The shared flags are set first. Then the flag naming the source is set, so the
            // caller can tell line fields from regimen fields.
            onAuxInfoSet(currentAuxInfo, auxInfoAttachment, updated);
            if(updated) {
                this.changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

        @Override
        public void onDosageRegimenAuxInfoSet(final DosageRegimen dosageRegimen, final String currentAuxInfo, final Uri auxInfoAttachment, final boolean updated) {
            onAuxInfoSet(currentAuxInfo, auxInfoAttachment, updated);
            if(updated) {
                this.changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            }
        }

        private void onAuxInfoSet(final String currentAuxInfo, final Uri auxInfoAttachment, final boolean updated) {
            if(updated) {
                this.changeSet.set(Change.AUXINFOCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                // Counts as cleared only when both the text is blank and there is no attachment. A
                // blank text that still has an attachment is only a change.
                if(Utils.isBlank(currentAuxInfo) && auxInfoAttachment == null) {
                    this.changeSet.set(Change.AUXINFOCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineAdditionalAuxInfoSet(final PrescriptionLine prescriptionLine,
                                                           final List<IDosageRegimen.AdditionalAuxInfo.Default> currentAdditionalAuxInfo,
                                                           final boolean updated) {
            onAdditionalAuxInfoSet(currentAdditionalAuxInfo, updated);
            if(updated) {
                this.changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

        @Override
        public void onDosageRegimenAdditionalAuxInfoSet(final DosageRegimen dosageRegimen,
                                                        final List<IDosageRegimen.AdditionalAuxInfo.Default> currentAdditionalAuxInfo,
                                                        final boolean updated) {
            onAdditionalAuxInfoSet(currentAdditionalAuxInfo, updated);
            if(updated) {
                this.changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            }
        }

        private void onAdditionalAuxInfoSet(final List<IDosageRegimen.AdditionalAuxInfo.Default> currentAdditionalAuxInfo, final boolean updated) {
            if(updated) {
                this.changeSet.set(Change.ADDITIONALAUXINFOCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                // An empty list marks the additional aux info as cleared.
                if(Utils.isEmptyList(currentAdditionalAuxInfo)) {
                    this.changeSet.set(Change.ADDITIONALAUXINFOCLEARED);
                }
            }
        }

        @Override
        public void onDosageRegimenDurationSet(final DosageRegimen dosageRegimen, final String currentDuration, final boolean updated) {
            onDurationSet(currentDuration, updated);
            if(updated) {
                this.changeSet.set(Change.ATLEASTONEREGIMENFIELDCHANGED);
            }
        }

        private void onDurationSet(final String currentDuration, final boolean updated) {
            if(updated) {
                this.changeSet.set(Change.DURATIONCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                if(Utils.isBlank(currentDuration)) {
                    this.changeSet.set(Change.DURATIONCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineQuantitySet(final PrescriptionLine prescriptionLine, final String currentQuantityText, final BigDecimal currentQuantityAmount, final String currentQuantityUnit, final UnitCode currentQuantityUnitCode, final boolean updated) {
            if(updated) {
                this.changeSet.set(Change.QUANTITYCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                this.changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
                // Cleared needs both a blank text and a null amount. An amount with no text, or
                // text with no amount, is only a change.
                if(Utils.isBlank(currentQuantityText) && currentQuantityAmount == null) {
                    this.changeSet.set(Change.QUANTITYCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineAdditionalInstructionsSet(final PrescriptionLine prescriptionLine, final String currentInstructions, final boolean updated) {
            if(updated) {
                this.changeSet.set(Change.ADDLINSTRUCTIONSCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                this.changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
                if(Utils.isBlank(currentInstructions)) {
                    this.changeSet.set(Change.ADDLINSTRUCTIONSCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineRefillsSet(final PrescriptionLine prescriptionLine, final Integer currentRefills, final boolean updated) {
            if(updated) {
                this.changeSet.set(Change.REFILLSCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                this.changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
                // Only null counts as cleared. Zero refills is a change, not a clear.
                if(currentRefills == null) {
                    this.changeSet.set(Change.REFILLSCLEARED);
                }
            }
        }

        @Override
        public void onPrescriptionLineNoGenericsSet(final PrescriptionLine prescriptionLine, final Boolean currentNoGenerics, final boolean updated) {
            // No-generics has no cleared flag. Any update, including to null, is recorded only as
            // a change.
            if(updated) {
                this.changeSet.set(Change.NOGENERICSCHANGED);
                this.changeSet.set(Change.ATLEASTONECHANGED);
                this.changeSet.set(Change.ATLEASTONELINEFIELDCHANGED);
            }
        }

        /**
         * Falls back to the controller's line when this edit was built without a regimen, so
         * line-level edits go through the same setter interface.
         */
        DosageRegimenSettable regimen() {
            return Utils.defaultValue(this.regimen, PrescriptionLineEditorController.this.line);
        }
    }

    /**
     * A list of items the user can pick from, and optionally delete. Picking goes through a
     * MaybeSubject, so only the first selection reaches the consumer and later select calls are
     * ignored.
     */
    public static class QuickSelectData extends SimpleDisposable {

        public enum Type {
            MedicationFavorite,

            MedicationComponent,

            SignaInstruction
        }

        public static class Item {

            private QuickSelectData owningData;

            private final Type type;

            public final CharSequence label;
            public final CharSequence subLabel;
            private final Object object;
            private final EditingField forField;

            /**
             * Only items passed as initialItems to a QuickSelectData get an owner. An item built
             * any other way throws here.
             */
            public void select() {
                if(this.owningData == null) {
                    throw new IllegalStateException("item has no owning quick select data");
                }
                this.owningData.selectionSubject.onSuccess(this);
            }

            public void onDeleteRequested() {
                if(this.owningData == null) {
                    throw new IllegalStateException("item has no owning quick select data");
                }
                this.owningData.onDeleteRequested(this);
            }

            private Item(final Type type, final CharSequence label, final CharSequence subLabel,
                         final Object object, final EditingField forField) {
                this.type = type;
                this.label = label;
                this.subLabel = subLabel;
                this.object = object;
                this.forField = forField;
            }
        }

        public final Type type;
        public final CharSequence title;

        final BehaviorSubject<List<Item>> itemsSubject = BehaviorSubject.create();

        public Observable<List<Item>> itemsStream() {
            return this.itemsSubject.hide();
        }

        public final boolean itemsDeletable;

        public final List<String> highlightTerms;

        final MaybeSubject<Item> selectionSubject = MaybeSubject.create();
        private final CompositeDisposable disposables = new CompositeDisposable();
        final BehaviorSubject<Pair<Item, SingleObserver<Boolean>>> deletionSubject;

        @SuppressWarnings("NullableProblems")
        QuickSelectData(final Type type,
                        final CharSequence title,
                        final List<Item> initialItems,
                        final boolean itemsDeletable,
                        final List<String> highlightTerms,
                        final Consumer<Item> selectionConsumer,
                        final Consumer<Pair<Item, SingleObserver<Boolean>>> deletionConsumer) {
            this.type = type;
            this.title = title;
            // The items are copied, so later changes to the caller's list do not reach
            // subscribers.
            this.itemsSubject.onNext(new ArrayList<>(initialItems));
            this.itemsDeletable = itemsDeletable;
            // This is a read-only view of the caller's list, not a copy.
            this.highlightTerms = Collections.unmodifiableList(highlightTerms);
            for(Item item : initialItems) {
                item.owningData = this;
            }
            this.disposables.add(this.selectionSubject.subscribe(selectionConsumer));
            // The deletion consumer is subscribed only when items are deletable. Otherwise it may
            // be null and is never used.
            if(itemsDeletable) {
                this.deletionSubject = BehaviorSubject.create();
                this.disposables.add(this.deletionSubject.subscribe(deletionConsumer));
            } else {
                this.deletionSubject = null;
            }
        }

        /**
         * Deletion is a two-step exchange. The item and a one-shot answer are pushed to the
         * deletion consumer, and the item is removed only if that consumer answers true. When
         * items are not deletable, the request is dropped silently.
         */
        private void onDeleteRequested(final Item item) {

            if(this.deletionSubject == null) {
                return;
            }

            SingleSubject<Boolean> single = SingleSubject.create();
            // This subscribes before the request is emitted, so an answer given synchronously
            // inside the deletion consumer is not lost.
            this.disposables.add(single.subscribe(shouldDelete -> {
                if(!shouldDelete) {
                    return;
                }
                // A new list is built and emitted rather than changing the one subscribers already
                // hold. Item does not override equals, so remove drops this exact instance, and
                // only its first occurrence.
                List<Item> items = new ArrayList<>(this.itemsSubject.getValue());
                items.remove(item);
                this.itemsSubject.onNext(items);
            }));

            this.deletionSubject.onNext(Pair.with(item, single));
        }

        /**
         * The subscriptions are disposed before the subjects complete, so the consumers are not
         * called during teardown.
         */
        @Override
        protected void onDispose() {
            this.disposables.dispose();
            this.itemsSubject.onComplete();
            this.selectionSubject.onComplete();
            if(this.deletionSubject != null) {
                this.deletionSubject.onComplete();
            }
        }
    }

    /**
     * Asks the UI to compute a dose for the line from the patient weight, dose form and times per
     * day. The first of deliverResult or cancel wins. After that, the other is ignored.
     */
    public static class DosageCalculationRequest extends SimpleDisposable {

        public final PrescriptionLine line;

        public final MedicationsDatabase.DoseForm doseForm;

        public final BigDecimal patientWeight;
        public final UnitCode patientWeightUnitCode;
        public final Integer timesPerDay;

        public final Uri medicalBusinessUri;

        /**
         * Cancelling completes the Maybe without a value, so onResult is never called.
         */
        public void cancel() {
            this.resultSubject.onComplete();
        }

        static class Result {

            final BigDecimal value;

            final UnitCode unitCode;

            final BigDecimal dailyDosage;

            final int doseCount;

            private Result(final BigDecimal value,
                           final UnitCode unitCode,
                           final BigDecimal dailyDosage,
                           final int doseCount) {
                this.value = value;
                this.unitCode = unitCode;
                this.dailyDosage = dailyDosage;
                this.doseCount = doseCount;
            }
        }

        private final MaybeSubject<Result> resultSubject = MaybeSubject.create();
        private final Disposable disposable;

        public void deliverResult(final BigDecimal value,
                                  final UnitCode unitCode,
                                  final BigDecimal dailyDosage,
                                  final int doseCount) {
            this.resultSubject.onSuccess(new Result(value, unitCode, dailyDosage, doseCount));
        }

        DosageCalculationRequest(final PrescriptionLine line,
                                 final MedicationsDatabase.DoseForm doseForm,
                                 final BigDecimal patientWeight,
                                 final UnitCode patientWeightUnitCode,
                                 final Integer timesPerDay,
                                 final Uri medicalBusinessUri,
                                 final Consumer<Result> onResult) {

            this.line = line;
            this.doseForm = doseForm;
            this.patientWeight = patientWeight;
            this.patientWeightUnitCode = patientWeightUnitCode;
            this.timesPerDay = timesPerDay;
            this.medicalBusinessUri = medicalBusinessUri;

            // Subscribed at construction, so a result delivered at any later point reaches
            // onResult.
            this.disposable = this.resultSubject.subscribe(onResult);
        }

        @Override
        protected void onDispose() {
            if(this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            this.resultSubject.onComplete();
        }
    }

    /**
     * Asks the UI for a favorite name and tags. The first of add or cancel decides the outcome,
     * and cancel never calls the consumer.
     */
    public static class AddToFavoritesRequest extends SimpleDisposable {

        static class Result {

            Result(final String favoriteName, final List<String> tagLabels) {
                this.name = favoriteName;
                this.tags = tagLabels;
            }

            final String name;

            final List<String> tags;
        }

        public final String suggestedName;
        public final List<String> availableTags;
        public final Uri medicalBusinessUri;

        private final MaybeSubject<Result> resultSubject = MaybeSubject.create();
        private final Disposable disposable;

        public void add(final String name, final List<String> tags) {
            this.resultSubject.onSuccess(new Result(name, tags));
        }

        public void cancel() {
            this.resultSubject.onComplete();
        }

        @Override
        protected void onDispose() {
            if(this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            this.resultSubject.onComplete();
        }

        AddToFavoritesRequest(final String suggestedName,
                              final List<String> availableTags,
                              final Uri medicalBusinessUri,
                              final Consumer<? super Result> onResult) {
            this.suggestedName = suggestedName;
            this.availableTags = availableTags;
            this.medicalBusinessUri = medicalBusinessUri;

            this.disposable = this.resultSubject.subscribe(onResult);
        }
    }

    /**
     * Asks the UI to edit the signa instructions. The first of accept or cancel wins.
     */
    public static class EditSignaInstructionsRequest extends SimpleDisposable {

        static class Result {

            public final List<? extends IDosageRegimen.AdditionalAuxInfo> instructions;

            Result(final List<? extends IDosageRegimen.AdditionalAuxInfo> instructions) {
                this.instructions = instructions;
            }
        }

        public final List<IDosageRegimen.AdditionalAuxInfo> currentInstructions;

        public final Uri medicalBusinessUri;

        private final MaybeSubject<Result> resultSubject = MaybeSubject.create();
        private final Disposable disposable;

        public void accept(final List<? extends IDosageRegimen.AdditionalAuxInfo> instructions) {
            // A null list is passed on as an empty list, so the consumer never receives null
            // instructions.
            this.resultSubject.onSuccess(new Result(Utils.emptyListIfNull(instructions)));
        }

        public void cancel() {
            this.resultSubject.onComplete();
        }

        @Override
        protected void onDispose() {
            if(this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            this.resultSubject.onComplete();
        }

        EditSignaInstructionsRequest(final Uri medicalBusinessUri,
                                     final List<IDosageRegimen.AdditionalAuxInfo> currentInstructions,
                                     final Consumer<? super Result> onResult) {

            this.medicalBusinessUri = medicalBusinessUri;
            this.currentInstructions = currentInstructions;

            this.disposable = this.resultSubject.subscribe(onResult);
        }
    }

    /**
     * A fixed set of candidates, each owned by this list. Only the first selection is delivered to
     * the consumer.
     */
    public static class CandidateList extends SimpleDisposable {

        public static class Candidate implements Comparable<Candidate> {

            private CandidateList owningList;

            public final String id;

            public final String displayName;
            private final Parcelable userData;
            public final boolean isAction;
            public final Integer drawableResId;
            private final EditingField forField;

            public void select() {
                if(this.owningList == null) {
                    throw new IllegalStateException("candidate has no owning list");
                }
                this.owningList.selectionSubject.onSuccess(this);
            }

            private Candidate(final String id,
                              final String displayName,
                              final Parcelable userData,
                              final boolean isAction,
                              final Integer drawableResId,
                              final EditingField forField) {
                this.id = id;
                this.displayName = displayName;
                this.userData = userData;
                this.isAction = isAction;
                this.drawableResId = drawableResId;
                this.forField = forField;
            }

            static Candidate forText(final String id, final String displayName, final EditingField forField) {
                return new Candidate(id, displayName, null, false, null, forField);
            }

            static Candidate forText(final String id, final String displayName, final Parcelable userData, final EditingField forField) {
                return new Candidate(id, displayName, userData, false, null, forField);
            }

            static Candidate forAction(final String id, final int drawableResId, final EditingField forField) {
                return new Candidate(id, null, null, true, drawableResId, forField);
            }

            static Candidate forAction(final String id, final String displayName, final EditingField forField) {
                return new Candidate(id, displayName, null, true, null, forField);
            }

            /**
             * The fields are read in the order id, displayName, userData, isAction, drawableResId,
             * forField, and the writer must use the same order. A candidate read here has no
             * owning list, so select throws until it is passed to a CandidateList.
             */
            protected Candidate(final Parcel in) {
                this.id = in.readString();
                this.displayName = in.readString();
                this.userData = Utils.readParcelParcelable(in);
                this.isAction = Utils.readParcelBoolean(in);
                this.drawableResId = Utils.readParcelInteger(in);
                this.forField = Utils.readParcelEnum(in, EditingField.class);
            }

            /**
             * Actions sort before text candidates. Actions are ordered by id, so an action built
             * with only a drawable and a null displayName still compares. Text candidates are
             * ordered by displayName.
             */
            @Override
            public int compareTo(final Candidate other) {

                if(this.isAction) {
                    if(other.isAction) {
                        return this.id.compareTo(other.id);
                    }
                    else {
                        return -1;
                    }
                }
                else if(other.isAction) {
                    return 1;
                }

                //noinspection ConstantConditions
                return this.displayName.compareTo(other.displayName);
            }
        }

        public final List<CandidateList.Candidate> candidates;

        private final MaybeSubject<Candidate> selectionSubject = MaybeSubject.create();
        private final Disposable disposable;

        @Override
        protected void onDispose() {
            if(this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            this.selectionSubject.onComplete();
        }

        CandidateList(final List<CandidateList.Candidate> candidates, final Consumer<Candidate> onCandidateSelected) {
            // This is a read-only view over the caller's list, not a copy.
            this.candidates = Collections.unmodifiableList(candidates);
            for(Candidate candidate : candidates) {
                candidate.owningList = this;
            }
            this.disposable = this.selectionSubject.subscribe(onCandidateSelected);
        }

        /**
         * Selects the first candidate whose id matches. An unknown id does nothing. Candidate ids
         * must be non-null, because equals is called on them.
         */
        public void select(final String id) {
            for(Candidate candidate : this.candidates) {
                if(candidate.id.equals(id)) {
                    candidate.select();
                    break;
                }
            }
        }
    }

    /**
     * A proposed quantity as a value, unit code and unit text. It is parcelable so it can travel
     * as a candidate's userData.
     */
    public static class QuantityCandidate implements Parcelable {

        public final BigDecimal value;

        public final UnitCode unitCode;

        public final String unit;

        private QuantityCandidate(final BigDecimal value,
                          final UnitCode unitCode,
                          final String unit) {
            this.value = value;
            this.unitCode = unitCode;
            this.unit = unit;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order value, unitCode, unit must match the reading constructor below.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            Utils.writeParcelBigDecimal(this.value, dest);
            Utils.writeParcelUnitCode(this.unitCode, dest);
            dest.writeString(this.unit);
        }

        private QuantityCandidate(final Parcel in) {
            this.value = Utils.readParcelBigDecimal(in);
            this.unitCode = Utils.readParcelUnitCode(in);
            this.unit = in.readString();
        }

        public static final Parcelable.Creator<QuantityCandidate> CREATOR = new Parcelable.Creator<QuantityCandidate>() {

            @Override
            public QuantityCandidate createFromParcel(final Parcel source) {
                return new QuantityCandidate(source);
            }

            @Override
            public QuantityCandidate[] newArray(final int size) {
                return new QuantityCandidate[size];
            }
        };
    }

    /**
     * Quick-select data that carries the raw component search and its results instead of prepared
     * items. The item list passed to the superclass is always empty; items are built only when
     * select is called.
     */
    @Deprecated
    public static class ComponentSearchResultsQuickSelectData extends QuickSelectData {

        public final MedicationsDatabase.MedicationComponentsSearch search;

        public final List<MedicationsDatabase.ComponentSearchResult> results;

        ComponentSearchResultsQuickSelectData(final MedicationsDatabase.MedicationComponentsSearch search,
                                              final List<MedicationsDatabase.ComponentSearchResult> results,
                                              final Consumer<QuickSelectData.Item> selectionConsumer) {

            super(Type.MedicationComponent, null, Collections.emptyList(),
                    false, Collections.emptyList(), selectionConsumer, null);

            this.search = search;
            this.results = results;
        }

        /**
         * Builds an ownerless item and delivers it straight to the selection consumer. The label
         * is ndcID and the object is the index, boxed as an Integer. As with Item.select, only the
         * first call takes effect.
         */
        public void select(final int which, final String ndcID) {
            this.selectionSubject.onSuccess(new QuickSelectData.Item(Type.MedicationComponent,
                    ndcID, null, which, null));
        }
    }

    public static class FieldData {

        private CharSequence medicationText;

        /**
         * Every placeholder flag starts true, so a FieldData that was never populated reads as all
         * placeholders.
         */
        private boolean medicationTextIsPlaceholder = true;
        private CharSequence strengthText;
        private boolean strengthTextIsPlaceholder = true;
        private CharSequence doseFormText;
        private boolean doseFormTextIsPlaceholder = true;
        private CharSequence medicationGenericText;
        private boolean medicationGenericTextIsPlaceholder = true;
        private CharSequence quantityText;
        private boolean quantityTextIsPlaceholder = true;
        private CharSequence additionalInstructionsText;
        private boolean additionalInstructionsTextIsPlaceholder = true;
        private CharSequence refillsText;
        private boolean refillsTextIsPlaceholder = true;
        private boolean noGenericsSelected;
        private boolean noGenericsSelectionUpdated;
        private boolean showFullAlpha;

        /**
         * The constructor is private, so only this controller creates instances.
         */
        private FieldData() {
        }

        public CharSequence getMedicationText() {
          return medicationText;
        }

        public boolean isMedicationTextIsPlaceholder() {
          return medicationTextIsPlaceholder;
        }

        public CharSequence getStrengthText() {
          return strengthText;
        }

        public boolean isStrengthTextIsPlaceholder() {
          return strengthTextIsPlaceholder;
        }

        public CharSequence getDoseFormText() {
          return doseFormText;
        }

        public boolean isDoseFormTextIsPlaceholder() {
          return doseFormTextIsPlaceholder;
        }

        public CharSequence getMedicationGenericText() {
          return medicationGenericText;
        }

        public boolean isMedicationGenericTextIsPlaceholder() {
          return medicationGenericTextIsPlaceholder;
        }

        public CharSequence getQuantityText() {
          return quantityText;
        }

        public boolean isQuantityTextIsPlaceholder() {
          return quantityTextIsPlaceholder;
        }

        public CharSequence getAdditionalInstructionsText() {
          return additionalInstructionsText;
        }

        public boolean isAdditionalInstructionsTextIsPlaceholder() {
          return additionalInstructionsTextIsPlaceholder;
        }

        public CharSequence getRefillsText() {
          return refillsText;
        }

        public boolean isRefillsTextIsPlaceholder() {
          return refillsTextIsPlaceholder;
        }

        public boolean isNoGenericsSelected() {
          return noGenericsSelected;
        }

        public boolean isNoGenericsSelectionUpdated() {
          return noGenericsSelectionUpdated;
        }

        public boolean showFullAlpha() {
          return showFullAlpha;
        }

        @Override
        public String toString() {
          return "FieldData{" +
            "medicationText=" + medicationText +
            ", medicationTextIsPlaceholder=" + medicationTextIsPlaceholder +
            ", strengthText=" + strengthText +
            ", strengthTextIsPlaceholder=" + strengthTextIsPlaceholder +
            ", doseFormText=" + doseFormText +
            ", doseFormTextIsPlaceholder=" + doseFormTextIsPlaceholder +
            ", medicationGenericText=" + medicationGenericText +
            ", medicationGenericTextIsPlaceholder=" + medicationGenericTextIsPlaceholder +
            ", quantityText=" + quantityText +
            ", quantityTextIsPlaceholder=" + quantityTextIsPlaceholder +
            ", additionalInstructionsText=" + additionalInstructionsText +
            ", additionalInstructionsTextIsPlaceholder=" + additionalInstructionsTextIsPlaceholder +
            ", refillsText=" + refillsText +
            ", refillsTextIsPlaceholder=" + refillsTextIsPlaceholder +
            ", noGenericsSelected=" + noGenericsSelected +
            ", noGenericsSelectionUpdated=" + noGenericsSelectionUpdated +
            ", showFullAlpha=" + showFullAlpha +
            '}';
        }
    }

    //////////////////////////////////////////// Subregimen shorthand notation ////////////////////////////////////////////
    public class TranscriptionSubregimenShorthandController extends SimpleCompositeDisposableWrapper {

        final DosageRegimen regimen;
        private final DosageRegimenShorthandFormWorksheet ws;
        private final TranscriptionRegimenController parent;

        /**
         * The method reference is bound to this controller, so requests go through
         * canSwitchToEditingField before reaching the outer controller.
         */
        public final Consumer<? super EditingField> consumeSwitchToFieldRequest = this::switchToEditingField;

        /**
         * The initial default holds null texts with all flags true. The constructor's
         * refreshFieldData() replaces it before any subscriber can act on it.
         */
        private final BehaviorSubject<FieldData> fieldData = BehaviorSubject.createDefault(new FieldData());

        /**
         * No field is highlighted until switchToEditingField succeeds.
         */
        private final BehaviorSubject<Optional<EditingField>> highlightedField = BehaviorSubject.createDefault(Optional.absent());

        public Observable<FieldData> fieldData() {
          // Nothing is emitted until lineComplete() emits. After that, each of its values sets
          // showFullAlpha on the same data instance and re-emits it, so a subscriber holding an
          // earlier reference sees its flag change. A newer FieldData drops the older subscription.
          return fieldData.switchMap(data -> lineComplete().map(b -> {
            data.showFullAlpha = b;
            return data;
          }));
        }

        public Observable<Optional<EditingField>> highlightedField() {
          // hide() stops callers from pushing values into the subject.
          return highlightedField.hide();
        }

        private final InputReceiver inputReceiver = new InputReceiver() {
          @Override public ChangeSet receiveInput(final EditingField field, final String fieldData) {
            final String currentText = field.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            // Input equal to the current field text produces no edit. It returns the shared empty set,
            // so subscribers see no change flags.
            if (Utils.areStringsEqual(fieldData, currentText, false, true, true)) {
              return EMPTYCHANGESET;
            }
            // The edit lambda has to return a value, so it returns Null.INSTANCE after applying the
            // input to the regimen or line.
            return applyRegimenOrLineEdit(regimen, ws, edit -> {
              field.applyInput(Utils.nullIfBlank(fieldData), edit);
              return Null.INSTANCE;
            });
          }
        };

        TranscriptionSubregimenShorthandController(final DosageRegimen regimen,
                                                   final DosageRegimenShorthandFormWorksheet ws,
                                                   final EditingField field,
                                                   final TranscriptionRegimenController parent) {
          this.regimen = regimen;
          this.ws = ws;
          this.parent = parent;

          // The field may be null, and only shorthand slot fields are accepted. Anything else leaves
          // no highlight and no active input receiver.
          if (field != null && canSwitchToEditingField(field)) {
            switchToEditingField(field);
          }
          // This runs after the optional switch so the first real emission reflects the current
          // regimen and worksheet.
          refreshFieldData();

          addDisposable(changeSets.subscribe(changes -> {
            // Only shorthand slot dosage and aux-info changes affect this form. Other change kinds do
            // not rebuild the field data.
            if (!changes.isAtLeastOne(Change.DOSAGEFORSHORTHANDSLOTCHANGED, Change.DOSAGEFORSHORTHANDSLOTCLEARED,
              Change.AUXINFOFORSHORTHANDSLOTCHANGED, Change.AUXINFOFORSHORTHANDSLOTCLEARED)) {
              return;
            }
            refreshFieldData();
          }));

          // Any clear signal drops the highlight, whichever field was selected.
          addDisposable(clearHighlightingSignals().subscribe(trigger -> {
            highlightedField.onNext(Optional.absent());
          }));
        }

        /**
         * The subjects are completed after the base disposal, so subscribers get onComplete once the
         * subscriptions are gone.
         */
        @Override protected void onDispose() {
          super.onDispose();
          fieldData.onComplete();
          highlightedField.onComplete();
        }

        /**
         * Only the four dose slots and their four instruction fields belong to this controller.
         */
        boolean canSwitchToEditingField(final EditingField field) {
          return field == EditingField.ShorthandDoseSlot1 || field == EditingField.ShorthandDoseSlot1Instructions
            || field == EditingField.ShorthandDoseSlot2 || field == EditingField.ShorthandDoseSlot2Instructions
            || field == EditingField.ShorthandDoseSlot3 || field == EditingField.ShorthandDoseSlot3Instructions
            || field == EditingField.ShorthandDoseSlot4 || field == EditingField.ShorthandDoseSlot4Instructions;
        }

        /**
         * Each slot gets either its current field text with the flag false, or a placeholder string
         * with the flag true. Dose slots and instruction slots use different placeholder resources.
         */
        private void populateFieldData(final FieldData data) {
          if (!EditingField.ShorthandDoseSlot1.isEmptyValueForField(line, regimen, ws)) {
            data.slot1Text = EditingField.ShorthandDoseSlot1.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot1TextIsPlaceholder = false;
          } else {
            data.slot1Text = app.getString(R.string.text_shorthand_notation_placeholder);
            data.slot1TextIsPlaceholder = true;
          }

          if (!EditingField.ShorthandDoseSlot1Instructions.isEmptyValueForField(line, regimen, ws)) {
            data.slot1InstructionsText = EditingField.ShorthandDoseSlot1Instructions.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot1InstructionsTextIsPlaceholder = false;
          } else {
            data.slot1InstructionsText = app.getString(R.string.text_shorthand_notation_instruction_placeholder);
            data.slot1InstructionsTextIsPlaceholder = true;
          }

          if (!EditingField.ShorthandDoseSlot2.isEmptyValueForField(line, regimen, ws)) {
            data.slot2Text = EditingField.ShorthandDoseSlot2.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot2TextIsPlaceholder = false;
          } else {
            data.slot2Text = app.getString(R.string.text_shorthand_notation_placeholder);
            data.slot2TextIsPlaceholder = true;
          }
          if (!EditingField.ShorthandDoseSlot2Instructions.isEmptyValueForField(line, regimen, ws)) {
            data.slot2InstructionsText = EditingField.ShorthandDoseSlot2Instructions.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot2InstructionsTextIsPlaceholder = false;
          } else {
            data.slot2InstructionsText = app.getString(R.string.text_shorthand_notation_instruction_placeholder);
            data.slot2InstructionsTextIsPlaceholder = true;
          }

          if (!EditingField.ShorthandDoseSlot3.isEmptyValueForField(line, regimen, ws)) {
            data.slot3Text = EditingField.ShorthandDoseSlot3.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot3TextIsPlaceholder = false;
          } else {
            data.slot3Text = app.getString(R.string.text_shorthand_notation_placeholder);
            data.slot3TextIsPlaceholder = true;
          }
          if (!EditingField.ShorthandDoseSlot3Instructions.isEmptyValueForField(line, regimen, ws)) {
            data.slot3InstructionsText = EditingField.ShorthandDoseSlot3Instructions.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot3InstructionsTextIsPlaceholder = false;
          } else {
            data.slot3InstructionsText = app.getString(R.string.text_shorthand_notation_instruction_placeholder);
            data.slot3InstructionsTextIsPlaceholder = true;
          }

          if (!EditingField.ShorthandDoseSlot4.isEmptyValueForField(line, regimen, ws)) {
            data.slot4Text = EditingField.ShorthandDoseSlot4.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot4TextIsPlaceholder = false;
          } else {
            data.slot4Text = app.getString(R.string.text_shorthand_notation_placeholder);
            data.slot4TextIsPlaceholder = true;
          }
          if (!EditingField.ShorthandDoseSlot4Instructions.isEmptyValueForField(line, regimen, ws)) {
            data.slot4InstructionsText = EditingField.ShorthandDoseSlot4Instructions.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
            data.slot4InstructionsTextIsPlaceholder = false;
          } else {
            data.slot4InstructionsText = app.getString(R.string.text_shorthand_notation_instruction_placeholder);
            data.slot4InstructionsTextIsPlaceholder = true;
          }
        }

        /**
         * A new instance is built on every refresh instead of mutating the one already emitted.
         */
        private void refreshFieldData() {
          final FieldData newData = new FieldData();
          populateFieldData(newData);
          fieldData.onNext(newData);
        }

        /**
         * Fields outside the shorthand slots are ignored silently. The highlight is only updated after
         * the outer controller has switched its input receiver.
         */
        void switchToEditingField(final EditingField field) {
          if (!canSwitchToEditingField(field)) {
            return;
          }
          PrescriptionLineEditorController.this.switchToEditingField(field, inputReceiver, regimen, ws, parent, null, this);
          highlightedField.onNext(Optional.of(field));
        }

        /**
         * This inner FieldData shadows the outer PrescriptionLineEditorController.FieldData. Inside
         * this controller the plain name FieldData, including the type of the fieldData subject,
         * always means this slot-based version.
         */
        public class FieldData {

            private CharSequence slot1Text;
            private boolean slot1TextIsPlaceholder = true;
            private CharSequence slot1InstructionsText;
            private boolean slot1InstructionsTextIsPlaceholder = true;
            private CharSequence slot2Text;
            private boolean slot2TextIsPlaceholder = true;
            private CharSequence slot2InstructionsText;
            private boolean slot2InstructionsTextIsPlaceholder = true;
            private CharSequence slot3Text;
            private boolean slot3TextIsPlaceholder = true;
            private CharSequence slot3InstructionsText;
            private boolean slot3InstructionsTextIsPlaceholder = true;
            private CharSequence slot4Text;
            private boolean slot4TextIsPlaceholder = true;
            private CharSequence slot4InstructionsText;
            private boolean slot4InstructionsTextIsPlaceholder = true;

            /**
             * populateFieldData never sets this flag. Only fieldData() writes it, from lineComplete(),
             * so refreshFieldData() always starts it as false.
             */
            private boolean showFullAlpha;

            private FieldData() {
            }

            public CharSequence getSlot1Text() {
              return slot1Text;
            }

            public boolean isSlot1TextIsPlaceholder() {
              return slot1TextIsPlaceholder;
            }

            public CharSequence getSlot1InstructionsText() {
              return slot1InstructionsText;
            }

            public boolean isSlot1InstructionsTextIsPlaceholder() {
              return slot1InstructionsTextIsPlaceholder;
            }

            public CharSequence getSlot2Text() {
              return slot2Text;
            }

            public boolean isSlot2TextIsPlaceholder() {
              return slot2TextIsPlaceholder;
            }

            public CharSequence getSlot2InstructionsText() {
              return slot2InstructionsText;
            }

            public boolean isSlot2InstructionsTextIsPlaceholder() {
              return slot2InstructionsTextIsPlaceholder;
            }

            public CharSequence getSlot3Text() {
              return slot3Text;
            }

            public boolean isSlot3TextIsPlaceholder() {
              return slot3TextIsPlaceholder;
            }

            public CharSequence getSlot3InstructionsText() {
              return slot3InstructionsText;
            }

            public boolean isSlot3InstructionsTextIsPlaceholder() {
              return slot3InstructionsTextIsPlaceholder;
            }

            public CharSequence getSlot4Text() {
              return slot4Text;
            }

            public boolean isSlot4TextIsPlaceholder() {
              return slot4TextIsPlaceholder;
            }

            public CharSequence getSlot4InstructionsText() {
              return slot4InstructionsText;
            }

            public boolean isSlot4InstructionsTextIsPlaceholder() {
              return slot4InstructionsTextIsPlaceholder;
            }

            public boolean showFullAlpha() {
              return showFullAlpha;
            }

            @Override
            public String toString() {
              return "FieldData{" +
                "slot1Text=" + slot1Text +
                ", slot1TextIsPlaceholder=" + slot1TextIsPlaceholder +
                ", slot1InstructionsText=" + slot1InstructionsText +
                ", slot1InstructionsTextIsPlaceholder=" + slot1InstructionsTextIsPlaceholder +
                ", slot2Text=" + slot2Text +
                ", slot2TextIsPlaceholder=" + slot2TextIsPlaceholder +
                ", slot2InstructionsText=" + slot2InstructionsText +
                ", slot2InstructionsTextIsPlaceholder=" + slot2InstructionsTextIsPlaceholder +
                ", slot3Text=" + slot3Text +
                ", slot3TextIsPlaceholder=" + slot3TextIsPlaceholder +
                ", slot3InstructionsText=" + slot3InstructionsText +
                ", slot3InstructionsTextIsPlaceholder=" + slot3InstructionsTextIsPlaceholder +
                ", slot4Text=" + slot4Text +
                ", slot4TextIsPlaceholder=" + slot4TextIsPlaceholder +
                ", slot4InstructionsText=" + slot4InstructionsText +
                ", slot4InstructionsTextIsPlaceholder=" + slot4InstructionsTextIsPlaceholder +
                ", showFullAlpha=" + showFullAlpha +
                '}';
            }
        }
    }

    /**
     * Editor state for one subregimen row. It reads and edits the outer controller's line and
     * refreshes itself from the shared changeSets stream.
     */
    public class TranscriptionSubregimenController extends SimpleCompositeDisposableWrapper {

        final DosageRegimen regimen;
        final DosageRegimen subregimen;
        final int subregimenCount;
        final boolean multipleSubregimens;
        private final BehaviorSubject<FieldData> fieldData = BehaviorSubject.create();
        private final BehaviorSubject<Optional<EditingField>> highlightedField =
            BehaviorSubject.createDefault(Optional.<EditingField>absent());
        private final PublishSubject<MaybeObserver<? super Boolean>> deleteSubregimenConfirmationRequests =
            PublishSubject.create();

        // Unchanged input produces no changes.
        private final InputReceiver inputReceiver = new InputReceiver() {
          @Override
          public ChangeSet receiveInput(EditingField editingField, String data) {
            final DosageRegimen regimen = subregimenForField(editingField);
            // Compared against the field's current text, so re-entering the same value returns
            // EMPTYCHANGESET instead of running an edit.
            if (Utils.areStringsEqual(
                    data,
                    editingField.getFieldText(line, regimen, null, PrescriptionLineEditorController.this),
                    false, true, true)) {
              return EMPTYCHANGESET;
            } else {
              return applyRegimenOrLineEdit(
                  regimen,
                  null,
                  edit -> {
                    // Blank input is stored as null, so clearing a field and typing only spaces end
                    // the same way.
                    editingField.applyInput(Utils.nullIfBlank(data), edit);
                    return Null.INSTANCE;
                  });
            }
          }
        };

        public class FieldData {

            private CharSequence dosageText;
            private boolean dosageTextIsPlaceholder = true;
            private CharSequence routeText;
            private boolean routeTextIsPlaceholder = true;
            private CharSequence frequencyText;
            private boolean frequencyTextIsPlaceholder = true;
            private CharSequence auxInfoText;
            private boolean auxInfoTextIsPlaceholder = true;
            private CharSequence durationText;
            private boolean durationTextIsPlaceholder = true;
            private boolean showFullAlpha;

            private FieldData() {}

            public CharSequence getDosageText() {
              return dosageText;
            }

            public boolean isDosageTextIsPlaceholder() {
              return dosageTextIsPlaceholder;
            }

            public CharSequence getRouteText() {
              return routeText;
            }

            public boolean isRouteTextIsPlaceholder() {
              return routeTextIsPlaceholder;
            }

            public CharSequence getFrequencyText() {
              return frequencyText;
            }

            public boolean isFrequencyTextIsPlaceholder() {
              return frequencyTextIsPlaceholder;
            }

            public CharSequence getDurationText() {
              return durationText;
            }

            public boolean isDurationTextIsPlaceholder() {
              return durationTextIsPlaceholder;
            }

            public CharSequence getAuxInfoText() {
              return auxInfoText;
            }

            public boolean isAuxInfoTextIsPlaceholder() {
              return auxInfoTextIsPlaceholder;
            }

            public boolean showFullAlpha() {
              return showFullAlpha;
            }

            @Override
            public String toString() {
              return "FieldData{" +
                  "dosageText=" + dosageText +
                  ", dosageTextIsPlaceholder=" + dosageTextIsPlaceholder +
                  ", routeText=" + routeText +
                  ", routeTextIsPlaceholder=" + routeTextIsPlaceholder +
                  ", frequencyText=" + frequencyText +
                  ", frequencyTextIsPlaceholder=" + frequencyTextIsPlaceholder +
                  ", durationText=" + durationText +
                  ", durationTextIsPlaceholder=" + durationTextIsPlaceholder +
                  ", auxInfoText=" + auxInfoText +
                  ", auxInfoTextIsPlaceholder=" + auxInfoTextIsPlaceholder +
                  ", showFullAlpha=" + showFullAlpha +
                  '}';
            }
        }

        Observable<MaybeObserver<? super Boolean>> deleteSubregimenConfirmationRequests() {
          return deleteSubregimenConfirmationRequests.hide();
        }

        public Observable<Boolean> showEnableMultiregimen() {
          // With several subregimens the control is hidden regardless of advanced mode. With one, it
          // is shown only while advanced mode is off.
          if (subregimenCount > 1) return Observable.just(false);
          else return advancedModeEnabled().map(RxUtils.FUNCTION_NEGATE);
        }

        public Observable<Boolean> enableEnterShorthandMode() {
          return parent.shorthandModeAvailable();
        }

        public Observable<Boolean> showEnterShorthandMode() {
          return Observable.just(subregimenCount == 1);
        }

        public Observable<Optional<EditingField>> highlightedField() {
          return highlightedField.hide();
        }

        public Observable<FieldData> fieldData() {
          // The same FieldData instance is re-emitted with showFullAlpha overwritten on every
          // lineComplete emission, so a receiver holding an earlier emission sees the flag change as
          // well. A new FieldData from refreshFieldData switches to a fresh inner subscription.
          return fieldData.switchMap(fieldData -> lineComplete()
              .map(lineComplete -> {
                fieldData.showFullAlpha = lineComplete;
                return fieldData;
              }));
        }

        public Observable<Boolean> showDelete() {
          return Observable.just(subregimenCount > 1);
        }

        public Observable<Boolean> showRoute() {
          return Observable.just(subregimenCount == 1);
        }

        public Observable<Boolean> showDuration() {
          return Observable.just(!multipleSubregimens);
        }

        public final Consumer<? super Object> consumeSwitchToShorthandNotationRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                toggleShorthandModeRequests.onNext(true);
              }
            };

        public final Consumer<? super Object> consumeDeleteSubregimenRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                // Nothing is deleted unless a confirmation arrives through
                // deleteSubregimenConfirmationRequests. The value handed to parent.deleteSubregimen is
                // subregimenCount. The chain is held in this controller's disposables, so disposing
                // the controller also disposes a still-pending confirmation.
                addDisposable(
                    Maybe.just(subregimenCount)
                        .compose(
                        RxUtils.requestConfirmationAndProceedIfReceived(
                            deleteSubregimenConfirmationRequests))
                        .doOnSuccess(TranscriptionSubregimenController.this.parent::deleteSubregimen)
                        .subscribe());
              }
            };

        public final Consumer<? super Object> consumeSwitchToAdvancedModeRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                switchToAdvancedMode();
              }
            };

        public final Consumer<? super EditingField> consumeSwitchToFieldRequest = this::switchToEditingField;

        public final Consumer<? super Object> consumeEditAuxInfoRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                // When both subregimen and regimen are null, the line itself supplies the current
                // instructions.
                final List<IDosageRegimen.AdditionalAuxInfo> currentAuxInfo =
                    collectCurrentSignaInstructionsForEditing(
                        Utils.defaultValue(subregimen(), line));
                requestEditSignaInstructions(
                    new EditSignaInstructionsRequest(
                        medicalBusinessUri,
                        currentAuxInfo,
                        result -> {
                          // The edit targets subregimen() with no worksheet, and its ChangeSet is
                          // handed to processChangeSet with false.
                          processChangeSet(
                              applyRegimenOrLineEdit(
                                  subregimen(),
                                  null,
                                  edit -> {
                                    applyEditSignaInstructionResult(result, edit);
                                    return Null.INSTANCE;
                                  }), false);
                        }));
              }
            };

        TranscriptionSubregimenController(
            DosageRegimen parentRegimen,
            DosageRegimen subregimen,
            int subregimenCount,
            boolean multipleSubregimens,
            EditingField focusOnField,
            TranscriptionRegimenController parent) {
          this.regimen = parentRegimen;
          this.subregimen = subregimen;
          this.subregimenCount = subregimenCount;
          this.multipleSubregimens = multipleSubregimens;
          // parent must be assigned before the focus step below, because canSwitchToEditingField and
          // switchToEditingField both read it.
          this.parent = parent;
          // Seeds fieldData so subscribers get text at once, before any ChangeSet arrives.
          refreshFieldData();
          addDisposable(
              changeSets.subscribe(new Consumer<ChangeSet>() {
                @Override
                public void accept(ChangeSet changeSet) {
                  // Only changes that alter what this row displays trigger a rebuild. Other changes
                  // leave the current FieldData in place.
                  if (changeSet.isAtLeastOne(
                      Change.ALLFIELDSRESETDUETOMEDICATIONCHANGE,
                      Change.DOSAGECHANGED,
                      Change.ROUTECHANGED,
                      Change.FREQUENCYCHANGED,
                      Change.AUXINFOCHANGED,
                      Change.ADDITIONALAUXINFOCHANGED,
                      Change.DURATIONCHANGED)) {
                    refreshFieldData();
                  }
                }
              }));
          addDisposable(
              clearHighlightingSignals()
                  .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object dummy) {
                      highlightedField.onNext(Optional.<EditingField>absent());
                    }
                  }));
          // An initial focus on a field this subregimen may not edit is ignored rather than passed on.
          if (focusOnField != null && canSwitchToEditingField(focusOnField)) {
            switchToEditingField(focusOnField);
          }
        }

        @Override
        protected void onDispose() {
          super.onDispose();
          // Completing the subjects ends the streams for view subscribers once this controller's own
          // subscriptions are disposed.
          fieldData.onComplete();
          highlightedField.onComplete();
          deleteSubregimenConfirmationRequests.onComplete();
        }

        boolean canSwitchToEditingField(EditingField editingField) {
          // && binds tighter than ||. Route is editable only with exactly one subregimen, and Duration
          // only when the parent regimen does not report several subregimens. Dosage, Frequency and
          // AuxInfo are always allowed.
          return editingField == EditingField.Dosage
              || subregimenCount == 1 && editingField == EditingField.Route
              || editingField == EditingField.Frequency
              || editingField == EditingField.AuxInfo
              || !parent.isMultipleSubregimens() && editingField == EditingField.Duration;
        }

        private void populateFieldData(FieldData fieldData) {
          // Each field shows its own text when set, otherwise a placeholder string. The matching flag
          // tells the view which of the two it got.
          if (!EditingField.Dosage.isEmptyValueForField(
              line, subregimenForField(EditingField.Dosage), null)) {
            fieldData.dosageText =
                EditingField.Dosage.getFieldText(line, subregimenForField(EditingField.Dosage), null,
                    PrescriptionLineEditorController.this);
            fieldData.dosageTextIsPlaceholder = false;
          } else {
            fieldData.dosageText = app.getString(R.string.field_placeholder_dosage);
            fieldData.dosageTextIsPlaceholder = true;
          }
          if (!EditingField.Route.isEmptyValueForField(
              line, subregimenForField(EditingField.Route), null)) {
            fieldData.routeText =
                EditingField.Route.getFieldText(line, subregimenForField(EditingField.Route), null,
                    PrescriptionLineEditorController.this);
            fieldData.routeTextIsPlaceholder = false;
          } else {
            fieldData.routeText = app.getString(R.string.field_placeholder_route);
            fieldData.routeTextIsPlaceholder = true;
          }
          if (!EditingField.Frequency.isEmptyValueForField(
              line, subregimenForField(EditingField.Frequency), null)) {
            fieldData.frequencyText =
                EditingField.Frequency.getFieldText(line, subregimenForField(EditingField.Frequency), null,
                    PrescriptionLineEditorController.this);
            fieldData.frequencyTextIsPlaceholder = false;
          } else {
            fieldData.frequencyText = app.getString(R.string.field_placeholder_frequency);
            fieldData.frequencyTextIsPlaceholder = true;
          }
          if (!EditingField.AuxInfo.isEmptyValueForField(
              line, subregimenForField(EditingField.AuxInfo), null)) {
            fieldData.auxInfoText =
                EditingField.AuxInfo.getFieldText(line, subregimenForField(EditingField.AuxInfo), null,
                    PrescriptionLineEditorController.this);
            // The primary aux info is shown as text and the additional entries only as a count. With 0
            // nothing is added, 1 uses the "plus 1 other" string, and 3 passes 3 to the "plus n
            // others" string. A null additional list counts as 0.
            final int auxInfoCount =
                Utils.emptyListIfNull(
                    Utils.defaultValue(subregimenForField(EditingField.AuxInfo), line)
                        .getAdditionalAuxInfo())
                    .size();
            if (auxInfoCount > 0) {
              if (auxInfoCount == 1) {
                fieldData.auxInfoText =
                    app.getString(R.string.field_auxinfo_plus_1_other, fieldData.auxInfoText);
              } else {
                fieldData.auxInfoText =
                    app.getString(R.string.field_auxinfo_plus_n_others, fieldData.auxInfoText, auxInfoCount);
              }
            }
            fieldData.auxInfoTextIsPlaceholder = false;
          } else {
            fieldData.auxInfoText = app.getString(R.string.field_placeholder_auxinfo);
            fieldData.auxInfoTextIsPlaceholder = true;
          }
          if (!EditingField.Duration.isEmptyValueForField(
              line, subregimenForField(EditingField.Duration), null)) {
            fieldData.durationText =
                EditingField.Duration.getFieldText(line, subregimenForField(EditingField.Duration), null,
                    PrescriptionLineEditorController.this);
            fieldData.durationTextIsPlaceholder = false;
          } else {
            fieldData.durationText = app.getString(R.string.field_placeholder_duration);
            fieldData.durationTextIsPlaceholder = true;
          }
        }

        private void refreshFieldData() {
          // A new FieldData is built every time instead of changing the current one, so the
          // BehaviorSubject always emits a fresh instance.
          final FieldData fieldData = new FieldData();
          populateFieldData(fieldData);
          this.fieldData.onNext(fieldData);
        }

        private DosageRegimen subregimen() {
          // Falls back to the parent regimen when this controller has no separate subregimen.
          return Utils.firstNonNull(subregimen, regimen);
        }

        // Fields other than those listed map to no regimen.
        private DosageRegimen subregimenForField(EditingField editingField) {
          switch (editingField) {
            case Dosage:
            case Frequency:
            case AuxInfo:
              return subregimen();
            // Duration always belongs to the parent regimen, even while a separate subregimen is being
            // edited.
            case Duration:
              return regimen;
            default:
              return null;
          }
        }

        void switchToEditingField(EditingField editingField) {
          // Disallowed fields are ignored silently, so the highlight stays where it was.
          if (!canSwitchToEditingField(editingField)) {
            return;
          }
          PrescriptionLineEditorController.this.switchToEditingField(
              editingField,
              inputReceiver,
              subregimenForField(editingField),
              null,
              parent,
              this,
              null);
          // The highlight is set only after the outer controller has taken over input for this field.
          highlightedField.onNext(Optional.<EditingField>of(editingField));
        }

        private final TranscriptionRegimenController parent;
    }

    /**
     * Editor state for one regimen. It holds the subregimen controllers, the shorthand worksheet ws
     * and the layout flags for the regimen row.
     */
      // For displaying the regimen fields in the lower fields for a given regimen.
    public class TranscriptionRegimenController extends SimpleCompositeDisposableWrapper {

        private final PublishSubject<MaybeObserver<? super Boolean>> deleteRegimenConfirmationRequests = PublishSubject.create();

        private final BehaviorSubject<FieldData> fieldData = BehaviorSubject.create();
        private final BehaviorSubject<Optional<EditingField>> highlightedField = BehaviorSubject.createDefault(Optional.<EditingField>absent());

        private final BehaviorSubject<Boolean> shorthandModeAvailable = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> multipleSubregimens = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> shorthandMode = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> showLowerFrequencyAndAuxInfo = BehaviorSubject.createDefault(true);

        private final BehaviorSubject<LayoutState> layoutState = BehaviorSubject.create();
        public final Consumer<? super EditingField> consumeSwitchToFieldRequest = this::switchToEditingField;

        private final List<TranscriptionSubregimenController> subregimenControllers = new ArrayList<>();
        private final PublishSubject<Object> refreshSubregimenControllersSignals = PublishSubject.create();
        private final CompositeDisposable subregimenControllerDisposables = new CompositeDisposable();
        private TranscriptionSubregimenShorthandController subregimenShorthandController;

        public class LayoutState {

            private boolean showRegimenNumber;
            private boolean showDelete;
            private boolean showAddSubregimen;
            private boolean showLowerRoute;
            private boolean showLowerFrequency;
            private boolean showLowerAuxInfo;
            private boolean showLowerDuration;
            private boolean showLeaveShorthand;

            public boolean isShowRegimenNumber() {
              return showRegimenNumber;
            }

            public boolean isShowDelete() {
              return showDelete;
            }

            public boolean isShowAddSubregimen() {
              return showAddSubregimen;
            }

            public boolean isShowLowerRoute() {
              return showLowerRoute;
            }

            public boolean isShowLowerFrequency() {
              return showLowerFrequency;
            }

            public boolean isShowLowerAuxInfo() {
              return showLowerAuxInfo;
            }

            public boolean isShowLowerDuration() {
              return showLowerDuration;
            }

            public boolean isShowLeaveShorthand() {
              return showLeaveShorthand;
            }
        }

        private final DosageRegimen regimen;
        private final int regimenCount;
        private final DosageRegimenShorthandFormWorksheet ws;

        private final InputReceiver inputReceiver = new InputReceiver()
        {
            @Override
            public ChangeSet receiveInput(final EditingField field, final String input)
            {
                // Input that matches the field's current text returns the shared empty change set,
                // and no edit is applied.
                if (Utils.areStringsEqual(input, field.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this), false, true, true))
                    return EMPTYCHANGESET;

                return applyRegimenOrLineEdit(regimen, ws, edit -> {
                    // Blank input reaches the field as null, not as an empty or whitespace string.
                    field.applyInput(Utils.nullIfBlank(input), edit);
                    return Null.INSTANCE;
                });
            }
        };

        Observable<MaybeObserver<? super Boolean>> deleteRegimenConfirmationRequests() {
          return deleteRegimenConfirmationRequests.hide();
        }

        Observable<MaybeObserver<? super Boolean>> deleteSubregimenConfirmationRequests() {
          // switchMap drops the requests of the previous subregimen controllers whenever the list is
          // replaced. A null list yields never(), which keeps the stream open without emitting. An
          // empty list merges nothing, and the outer stream stays open.
          return subregimenControllers().switchMap(listTranscriptionSubregimenShorthandControllerPair -> {
            if(listTranscriptionSubregimenShorthandControllerPair.getValue0() == null){
              return Observable.never();
            }
            final List<Observable<MaybeObserver<? super Boolean>>> returnList = new ArrayList<>(listTranscriptionSubregimenShorthandControllerPair.getValue0().size());
            for(TranscriptionSubregimenController transcriptionSubregimenController : listTranscriptionSubregimenShorthandControllerPair.getValue0()){
              returnList.add(transcriptionSubregimenController.deleteSubregimenConfirmationRequests());
            }
            return Observable.merge(returnList);
          });
        }

        public Observable<FieldData> fieldData() {
          // Same in-place overwrite of showFullAlpha as in the subregimen controller: earlier
          // emissions share the instance.
          return fieldData.switchMap(fieldData -> lineComplete()
              .map(lineComplete -> {
                fieldData.showFullAlpha = lineComplete;
                return fieldData;
              }));
        }

        public Observable<Optional<EditingField>> highlightedField() {
          return highlightedField.hide();
        }

        public Observable<LayoutState> layoutState() {
          return layoutState.hide();
        }

        public Observable<CharSequence> regimenCounterLabel() {
          // Emits once, with the regimenCount fixed at construction.
          return Observable.just(
              app.getString(R.string.text_regimen_count, regimenCount));
        }

        public final Consumer<? super Object> consumeAddSubregimenRequest = new Consumer<Object>() {
          @Override public void accept(Object o) {
            addSubregimen();
          }
        };
        public final Consumer<? super Object> consumeDeleteRegimenRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                // The confirmed value passed on to deleteRegimen is regimenCount. The chain lives in
                // this controller's disposables.
                addDisposable(
                    Maybe.just(regimenCount)
                        .compose(
                        RxUtils.requestConfirmationAndProceedIfReceived(
                            deleteRegimenConfirmationRequests))
                        .doOnSuccess(new Consumer<Integer>() {
                          @Override
                          public void accept(Integer regimenIndex) {
                            deleteRegimen(regimenIndex);
                          }
                        })
                        .subscribe());
              }
            };
        public final Consumer<? super Object> consumeEditAuxInfoRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                final List<IDosageRegimen.AdditionalAuxInfo> currentAuxInfo =
                    collectCurrentSignaInstructionsForEditing(regimen());
                // Unlike the subregimen version, the edit here targets the whole regimen and passes
                // the shorthand worksheet ws.
                requestEditSignaInstructions(
                    new EditSignaInstructionsRequest(
                        medicalBusinessUri,
                        currentAuxInfo,
                        result -> processChangeSet(
                            applyRegimenOrLineEdit(
                                regimen,
                                ws,
                                edit -> {
                                  applyEditSignaInstructionResult(result, edit);
                                  return Null.INSTANCE;
                                }), false)));
              }
            };
        public final Consumer<? super Object> consumeLeaveShorthandNotationRequest =
            new Consumer<Object>() {
              @Override
              public void accept(Object dummy) {
                // false asks to leave shorthand mode. The subregimen controller sends true on the same
                // subject to enter it.
                toggleShorthandModeRequests.onNext(false);
              }
            };

        public Observable<Boolean> shorthandMode()
        {
            return shorthandMode.hide();
        }
        public Observable<Boolean> shorthandModeAvailable()
        {
            return shorthandModeAvailable.hide();
        }

        public Observable<Pair<List<TranscriptionSubregimenController>, TranscriptionSubregimenShorthandController>> subregimenControllers()
        {
            // Emits once on subscribe and again on each refresh signal. Exactly one side of the
            // pair is non-null: the shorthand controller in shorthand mode, otherwise the list.
            return RxUtils.signalNowAndWhen(refreshSubregimenControllersSignals).map(o -> {

                // The mode is read at emission time, so refreshes must be signalled after
                // shorthandMode changes.
                if (shorthandMode.getValue())
                    return Pair.with(null, subregimenShorthandController);
                else
                    return Pair.with(subregimenControllers, null);
            });
        }

        TranscriptionRegimenController(final DosageRegimen regimen, final int regimenCount, final EditingField field, final Integer subregimenCount)
        {
            this.regimen = regimen;
            this.regimenCount = regimenCount;
            this.ws = new DosageRegimenShorthandFormWorksheet(kb);

            // This must run before the next line: shorthandModeAvailable has no value until its
            // first emission, and getValue would unbox null.
            updateShorthandModeAvailable(ws.isShorthandFormRegimen(regimen()));

            final boolean useShorthandMode = globalShorthandMode.getValue() && shorthandModeAvailable.getValue();
            if (useShorthandMode)
                ws.setRegimen(regimen());
            // This must be set before createSubregimenControllers below, which reads
            // shorthandMode.getValue().
            shorthandMode.onNext(useShorthandMode);

            refreshFieldData();

            // The subregimen controllers are created here once, and re-created later whenever
            // shorthand mode or the subregimens change.
            createSubregimenControllers(field, subregimenCount);

            // With no regimen, subregimen updates come from the line instead. In both cases the
            // delegate is unregistered when the subscription is disposed.
            final Observable<Boolean> hasSubregimensObservable = Observable.create(emitter -> {
                if (regimen != null)
                {
                    final DosageRegimen.Delegate delegate = new DosageRegimen.DelegateAdapter()
                    {
                        @Override
                        public void onDosageRegimenSubregimensUpdated(final DosageRegimen regimen, final List<DosageRegimen> additionalSubregimens, final boolean inBatchEditMode)
                        {
                            if (emitter.isDisposed())
                                return;

                            emitter.onNext(!Utils.isEmptyList(additionalSubregimens));
                        }
                    };

                    regimen.registerDelegate(delegate);
                    emitter.setDisposable(Disposables.fromRunnable(() -> regimen.unregisterDelegate(delegate)));
                }
                else
                {
                    final PrescriptionLine.Delegate delegate = new PrescriptionLine.DelegateAdapter()
                    {
                        @Override
                        public void onPrescriptionLineSubregimensUpdated(final PrescriptionLine line, final List<DosageRegimen> additionalSubregimens, final boolean inBatchEditMode)
                        {
                            if (emitter.isDisposed())
                                return;

                            emitter.onNext(!Utils.isEmptyList(additionalSubregimens));
                        }
                    };

                    line.registerDelegate(delegate);
                    emitter.setDisposable(Disposables.fromRunnable(() -> line.unregisterDelegate(delegate)));
                }
            });
            addDisposable(
                    hasSubregimensObservable
                            .startWith(!Utils.isEmptyList(regimen().getAdditionalSubregimens()))
                            .subscribe(multipleSubregimens::onNext)
            );

            addDisposable(
                    shorthandMode.switchMap(inShorthandMode -> {
                        if (!inShorthandMode)
                            return Observable.just(Pair.with(prescriptionPadMetadataHelper.getPrescriptionFieldsAndNames(), false));
                        else
                            return multipleSubregimens.map(hasSubregimens -> Pair.with(getFieldNamesForShorthandModeAndIsMultisubregimen(hasSubregimens), !hasSubregimens));
                    }).subscribe(fieldNamesAndShowFrequency -> {
                        emitActiveFieldsAndNames(fieldNamesAndShowFrequency.getValue0().getValue0(), fieldNamesAndShowFrequency.getValue0().getValue1());
                        showLowerFrequencyAndAuxInfo.onNext(fieldNamesAndShowFrequency.getValue1());
                    })
            );

            final Observable<LayoutState> layoutObservable = shorthandMode.switchMap(shorthandMode -> {
                final boolean hasAdditional = !Utils.isEmptyList(line.getAdditionalRegimens());
                // One instance per mode switch, mutated and re-emitted on every inner emission.
                // Subscribers receive the same object each time, and hasAdditional is not re-read
                // until the mode changes again.
                final LayoutState layoutState = new LayoutState();

                // Delete is offered only when the line has more than one regimen.
                layoutState.showDelete = regimenCount > 1;
                layoutState.showRegimenNumber = hasAdditional;

                if (shorthandMode)
                {
                    layoutState.showLowerRoute = true;
                    layoutState.showLowerAuxInfo = true;
                    layoutState.showLowerDuration = true;

                    layoutState.showLeaveShorthand = true;

                    // In shorthand mode the lower frequency and aux info rows both follow
                    // showLowerFrequencyAndAuxInfo.
                    return showLowerFrequencyAndAuxInfo.map(showFrequency -> {
                        layoutState.showLowerFrequency = showFrequency;
                        layoutState.showLowerAuxInfo = showFrequency;
                        return layoutState;
                    });
                }
                else
                {
                    // Outside shorthand mode, the add-subregimen button follows advanced mode and
                    // the lower duration row follows whether there are multiple subregimens.
                    return Observable.combineLatest(advancedModeEnabled, multipleSubregimens, RxUtils.biFunctionAsPair()).map(advancedModeIsEnabledAndMultipleSubregimens -> {
                        layoutState.showAddSubregimen = advancedModeIsEnabledAndMultipleSubregimens.getValue0();
                        layoutState.showLowerDuration = advancedModeIsEnabledAndMultipleSubregimens.getValue1();
                        return layoutState;
                    });
                }
            });

            addDisposable(layoutObservable.subscribe(layoutState::onNext));


            addDisposable(changeSets.subscribe(c -> {
                // Field data is rebuilt only for these changes, and every other change set is
                // ignored here.
                if (!c.isAtLeastOne(
                        Change.ALLFIELDSRESETDUETOMEDICATIONCHANGE, Change.ROUTECHANGED, Change.FREQUENCYCHANGED,
                        Change.AUXINFOCHANGED, Change.ADDITIONALAUXINFOCHANGED, Change.DURATIONCHANGED
                ))
                {
                    return;
                }

                refreshFieldData();
            }));


            addDisposable(
                    clearHighlightingSignals().subscribe(ignored -> highlightedField.onNext(Optional.<EditingField>absent()))
            );

            addDisposable(
                    globalShorthandMode.flatMap(RxUtils.functionPairWith(shorthandModeAvailable)).subscribe(useShorthandModeAndTableIsShorthand -> {
                        if (!useShorthandModeAndTableIsShorthand.getValue1())
                            return;

                        if (useShorthandModeAndTableIsShorthand.getValue0())
                            onEnterShorthandModeRequested();
                        else
                            onLeaveShorthandModeRequested();
                    })
            );


            // Shorthand availability is re-checked on every change to the regimen. With no
            // regimen, it is re-checked on every change to the line.
            addDisposable(Observable.<Boolean>create(emitter -> {
                if (regimen != null)
                {
                    final DosageRegimen.Delegate delegate = new DosageRegimen.DelegateAdapter()
                    {
                        @Override
                        public void onDosageRegimenChanged(final DosageRegimen regimen)
                        {
                            if (emitter.isDisposed())
                                return;

                            emitter.onNext(ws.isShorthandFormRegimen(regimen));
                        }
                    };

                    regimen.registerDelegate(delegate);
                    emitter.setDisposable(Disposables.fromRunnable(() -> regimen.unregisterDelegate(delegate)));
                }
                else
                {
                    final PrescriptionLine.Delegate delegate = new PrescriptionLine.DelegateAdapter()
                    {
                        @Override
                        public void onPrescriptionLineChanged(final PrescriptionLine line)
                        {
                            if (emitter.isDisposed())
                                return;

                            emitter.onNext(ws.isShorthandFormRegimen(line));
                        }
                    };

                    PrescriptionLineEditorController.this.line.registerDelegate(delegate);
                    emitter.setDisposable(Disposables.fromRunnable(() -> PrescriptionLineEditorController.this.line.unregisterDelegate(delegate)));
                }
            }).subscribe(this::updateShorthandModeAvailable));

            // The initial field is applied only if the current mode allows editing it.
            if (field != null && canSwitchToEditingField(field))
                switchToEditingField(field);
    }

        /**
         * Emits only on the first call or when the value actually changes, so listeners paired
         * with this subject do not see repeats.
         */
        private void updateShorthandModeAvailable(final boolean available)
        {
            if (!shorthandModeAvailable.hasValue() || shorthandModeAvailable.getValue() != available)
                shorthandModeAvailable.onNext(available);
        }

        @Override
        protected void onDispose()
        {
            super.onDispose();

            // Subregimen controllers are disposed together with this controller.
            subregimenControllerDisposables.dispose();

            layoutState.onComplete();
            refreshSubregimenControllersSignals.onComplete();

            this.fieldData.onComplete();
            this.highlightedField.onComplete();

            this.shorthandModeAvailable.onComplete();

            this.multipleSubregimens.onComplete();
            this.showLowerFrequencyAndAuxInfo.onComplete();

            this.deleteRegimenConfirmationRequests.onComplete();
        }

        private void addSubregimen()
        {
            final ChangeSet changeSet = applyRegimenOrLineEdit(regimen, null, edit -> {
                edit.addSubregimen();
                return Null.INSTANCE;
            });

            // The change set is processed before the controllers are rebuilt, so the rebuild sees
            // the added subregimen.
            processChangeSet(changeSet, false);

            if (activated.getValue())
                createSubregimenControllers(EditingField.Dosage, regimen().getAdditionalSubregimens().size() + 1);
            else
                createSubregimenControllers(null, null);

            signalRefreshSubregimenControllers();
        }

        boolean canSwitchToEditingField(final EditingField field)
        {
            // In shorthand mode only route and duration are always editable. Frequency and aux
            // info are editable only while they are shown. Outside shorthand mode, only duration
            // is editable here, and only when there are multiple subregimens.
            if (shorthandMode.getValue())
                return field == EditingField.Route || (showLowerFrequencyAndAuxInfo.getValue() && field == EditingField.Frequency) || (showLowerFrequencyAndAuxInfo.getValue() && field == EditingField.AuxInfo) || field == EditingField.Duration;
            else
                return isMultipleSubregimens() && field == EditingField.Duration;
        }

        /**
         * Subregimens are numbered from 1 for the primary and from 2 for the additional ones. The
         * field goes only to the controller whose number equals fieldSubregimen, and every other
         * controller gets null.
         */
        private void createSubregimenControllers(final EditingField field, final Integer fieldSubregimen)
        {
            // Clearing the composite disposes the previous controllers before replacements are
            // built.
            subregimenControllerDisposables.clear();
            subregimenControllers.clear();
            subregimenShorthandController = null;

            if (shorthandMode.getValue())
            {
                // The single shorthand controller receives the field only when subregimen 1 was
                // being edited.
                subregimenShorthandController = new TranscriptionSubregimenShorthandController(
                        regimen, ws,
                        fieldSubregimen != null && fieldSubregimen == 1 ? field : null,
                        this
                );
                subregimenControllerDisposables.add(subregimenShorthandController);
            }
            else
            {
                final boolean hasAdditional = !Utils.isEmptyList(regimen().getAdditionalSubregimens());
                final TranscriptionSubregimenController primary = new TranscriptionSubregimenController(
                        regimen, null, 1, hasAdditional,
                        fieldSubregimen != null && fieldSubregimen == 1 ? field : null,
                        this
                );
                subregimenControllerDisposables.add(primary);
                subregimenControllers.add(primary);

                int index = 2;
                for (final IDosageRegimen sr : Utils.emptyListIfNull(regimen().getAdditionalSubregimens()))
                {
                    final TranscriptionSubregimenController controller = new TranscriptionSubregimenController(
                            regimen, (DosageRegimen)sr, index, hasAdditional,
                            fieldSubregimen != null && fieldSubregimen == index ? field : null,
                            this
                    );
                    subregimenControllerDisposables.add(controller);
                    subregimenControllers.add(controller);
                    ++index;
                }
            }
        }

        void deleteSubregimen(final int additionalRegimenIndex)
        {
            final ChangeSet changeSet = applyRegimenOrLineEdit(regimen, null, edit -> {
                edit.removeSubregimen(additionalRegimenIndex);
                return Null.INSTANCE;
            });

            processChangeSet(changeSet, false);


            if (activated.getValue())
            {
                // The editing subregimen number is compared directly with the deleted index. A
                // number above it shifts down by one, an equal number drops editing, and a lower
                // number is kept. Example: editing 3 and deleting index 2 rebuilds with editing on
                // 2.
                final Integer editingSubregimen = editingSubregimenCount.getValue().orNull();
                if (editingSubregimen == null)
                    createSubregimenControllers(null, null);
                else if (editingSubregimen > additionalRegimenIndex)
                    createSubregimenControllers(getCurrentEditingField(), editingSubregimen - 1);
                else if (editingSubregimen == additionalRegimenIndex)
                    createSubregimenControllers(null, null);
                else
                    createSubregimenControllers(getCurrentEditingField(), editingSubregimen);
            }
            else
                createSubregimenControllers(null, null);

            signalRefreshSubregimenControllers();
        }

        private Pair<EditingField[], String[]> getFieldNamesForShorthandModeAndIsMultisubregimen(final boolean hasSubregimens)
        {
            // With subregimens the shorthand field set omits frequency.
            return hasSubregimens ? prescriptionPadMetadataHelper.getShorthandFieldsWithoutFrequencyAndNames() : prescriptionPadMetadataHelper.getShorthandFieldsAndNames();
        }

        boolean isMultipleSubregimens()
        {
            // False until the first emission rather than failing on a missing value.
            return multipleSubregimens.hasValue() && multipleSubregimens.getValue();
        }

        void onEnterShorthandModeRequested()
        {
            // Entering when already in shorthand mode does nothing.
            if (shorthandMode.getValue())
                return;

            // The worksheet is loaded from the regimen before controllers are rebuilt, and editing
            // continues on subregimen 1.
            ws.setRegimen(regimen());
            shorthandMode.onNext(true);
            createSubregimenControllers(getCurrentEditingField(), 1);

            signalRefreshSubregimenControllers();
        }

        void onLeaveShorthandModeRequested()
        {
            // Leaving when not in shorthand mode does nothing.
            if (!shorthandMode.getValue())
                return;

            // The worksheet is reset to a default regimen, and shorthandMode is updated before the
            // rebuild, which reads it.
            ws.setRegimen(new IDosageRegimen.Default());
            shorthandMode.onNext(false);
            createSubregimenControllers(getCurrentEditingField(), 1);

            signalRefreshSubregimenControllers();
        }

        // ========================================================================================
        // ref: FieldData
        // ----------------------------------------------------------------------------------------

        /**
         * @See fieldData
         */
        public class FieldData {

            // -- Lower Route
            private boolean lowerRouteTextIsPlaceholder = true;
            private CharSequence lowerRouteText;

            // -- Lower Frequency
            private boolean lowerFrequencyTextIsPlaceholder = true;
            private CharSequence lowerFrequencyText;

            // -- Aux info
            private boolean lowerAuxInfoTextIsPlaceholder = true;
            private CharSequence lowerAuxInfoText;

            // -- Duration
            private boolean lowerDurationTextIsPlaceholder = true;
            private CharSequence lowerDurationText;

            // -- Alpha (opacity) of lower form fields
            private boolean showFullAlpha;

            /**
             * Instances come only from refreshFieldData, which fills every text field before
             * emitting.
             */
            private FieldData() {}

            public CharSequence getLowerRouteText() {
                return lowerRouteText;
            }

            public boolean isLowerRouteTextIsPlaceholder() {
                return lowerRouteTextIsPlaceholder;
            }

            public CharSequence getLowerFrequencyText() {
                return lowerFrequencyText;
            }

            public boolean isLowerFrequencyTextIsPlaceholder() {
                return lowerFrequencyTextIsPlaceholder;
            }

            public CharSequence getLowerAuxInfoText() {
                return lowerAuxInfoText;
            }

            public boolean isLowerAuxInfoTextIsPlaceholder() {
                return lowerAuxInfoTextIsPlaceholder;
            }

            public CharSequence getLowerDurationText() {
                return lowerDurationText;
            }

            public boolean isLowerDurationTextIsPlaceholder() {
                return lowerDurationTextIsPlaceholder;
            }

            public boolean showFullAlpha() {
                return showFullAlpha;
            }

            @Override
            public String toString() {
                return "FieldData{" +
                        "lowerRouteText=" + lowerRouteText +
                        ", lowerRouteTextIsPlaceholder=" + lowerRouteTextIsPlaceholder +
                        ", lowerFrequencyText=" + lowerFrequencyText +
                        ", lowerFrequencyTextIsPlaceholder=" + lowerFrequencyTextIsPlaceholder +
                        ", lowerAuxInfoText=" + lowerAuxInfoText +
                        ", lowerAuxInfoTextIsPlaceholder=" + lowerAuxInfoTextIsPlaceholder +
                        ", lowerDurationText=" + lowerDurationText +
                        ", lowerDurationTextIsPlaceholder=" + lowerDurationTextIsPlaceholder +
                        ", showFullAlpha=" + showFullAlpha +
                        '}';
            }
        }

        /**
         * Reads line, regimen and ws together, so the texts reflect the shorthand worksheet state
         * as well as the regimen.
         */
        private void populateFieldData(FieldData data) {
            // Lower Route
            if (!EditingField.Route.isEmptyValueForField(line, regimen, ws)) {
                // Passing the outer controller lets field text formatting use state beyond this
                // regimen.
                data.lowerRouteText = EditingField.Route.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
                data.lowerRouteTextIsPlaceholder = false;
            }
            else {
                data.lowerRouteText = app.getString(R.string.field_placeholder_route);
                data.lowerRouteTextIsPlaceholder = true;
            }
            // Lower Frequency
            if (!EditingField.Frequency.isEmptyValueForField(line, regimen, ws)) {
                data.lowerFrequencyText = EditingField.Frequency.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
                data.lowerFrequencyTextIsPlaceholder = false;
            }
            else {
                data.lowerFrequencyText = app.getString(R.string.field_placeholder_frequency);
                data.lowerFrequencyTextIsPlaceholder = true;
            }
            // Lower Auxinfo
            if (!EditingField.AuxInfo.isEmptyValueForField(line, regimen, ws)) {
                data.lowerAuxInfoText = EditingField.AuxInfo.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);

                // display additional aux text
                int additionalAuxInfos = Utils.emptyListIfNull(
                        Utils.defaultValue(regimen, line)
                        .getAdditionalAuxInfo()
                ).size();
                // Zero extra aux infos leaves the primary text as is. One uses the singular string
                // with only the text. Two or more use the plural string with the text and the
                // count, e.g. a count of 3 gives field_auxinfo_plus_n_others formatted with the
                // primary text and 3.
                if (additionalAuxInfos > 0) {
                    if (additionalAuxInfos == 1) {
                        data.lowerAuxInfoText = app.getString(
                                R.string.field_auxinfo_plus_1_other,
                                data.lowerAuxInfoText
                        );
                    }
                    else {
                        data.lowerAuxInfoText = app.getString(
                                R.string.field_auxinfo_plus_n_others,
                                data.lowerAuxInfoText,
                                additionalAuxInfos
                        );
                    }
                }

                // Marked as real text only after the optional suffix is added, so a decorated
                // value is never flagged as a placeholder.
                data.lowerAuxInfoTextIsPlaceholder = false;
            }
            else {
                data.lowerAuxInfoText = app.getString(R.string.field_placeholder_auxinfo);
                data.lowerAuxInfoTextIsPlaceholder = true;
            }
            // Lower Duration
            if (!EditingField.Duration.isEmptyValueForField(line, regimen, ws)) {
                data.lowerDurationText = EditingField.Duration.getFieldText(line, regimen, ws, PrescriptionLineEditorController.this);
                data.lowerDurationTextIsPlaceholder = false;
            }
            else {
                data.lowerDurationText = app.getString(R.string.field_placeholder_duration);
                data.lowerDurationTextIsPlaceholder = true;
            }
        }

        // -- refresh
        private void refreshFieldData() {
            // A fresh instance is built for every emission, so objects already delivered through
            // the subject never change under their subscribers.
            FieldData data = new FieldData();
            populateFieldData(data);
            fieldData.onNext(data);
        }

        // -- util
        private DosageRegimenSettable regimen() {
            // Same resolution as the aux-info count in populateFieldData, so edits and displayed
            // counts come from the same object.
            return Utils.defaultValue(regimen, line);
        }

        private void signalRefreshSubregimenControllers() {
            // The emitted value carries no data. Listeners only need to know that subregimen
            // controllers should be refreshed.
            this.refreshSubregimenControllersSignals.onNext(RxUtils.SIGNAL);
        }

        // -- field selection
        void switchToEditingField(EditingField field) {
            if (!canSwitchToEditingField(field)) {
                return;
            }

            // The worksheet is passed only while shorthand mode is on, otherwise null.
            // shorthandMode must already hold a value, since unboxing an empty subject's null
            // would throw here.
            PrescriptionLineEditorController.this.switchToEditingField(
                    field,
                    inputReceiver,
                    regimen,
                    shorthandMode.getValue() ? ws : null,
                    TranscriptionRegimenController.this,
                    null,
                    null
            );
            // Emitted only after the outer switch call, and never when canSwitchToEditingField
            // rejects the field, because of the early return above.
            highlightedField.onNext(Optional.of(field));
        }
    }

    /**
     * Each constant handles one field: it builds candidates and quick-select data, and writes a
     * pick or typed input through an Edit. The builders return a Single of Optional, absent when
     * there is nothing to offer. Singles built with fromCallable do their lookups only on
     * subscription.
     *
     * Each editable field supplies its resource suffix and whether it has info, and implements the
     * abstract text, emptiness and input hooks. The other hooks default to doing nothing or to
     * absent, so a field overrides only what it supports.
     */
    public enum EditingField {
        Medication("medication", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                MedicationsDatabase.Medication medication = (MedicationsDatabase.Medication) candidate.userData;

                edit.updateMedication(medication.displayName, medication);
                edit.changeSet.set(Change.MEDICATIONSELECTEDFROMCANDIDATE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateMedication(input, null);
            }

            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                FavoritesDataSource.Favorite favorite = (FavoritesDataSource.Favorite) item.object;

                PrescriptionLine favoriteLine = favorite.getLine();
                // The favorite's DB medication is loaded before copyLine, and only when a database
                // is present.
                if (controller.medicationsDatabase != null)
                    favoriteLine
                            .ensureDBMedicationLoaded(controller.medicationsDatabase);

                edit.copyLine(favoriteLine);

                // increase the usage count
                controller.favoritesDataSource
                        .updateFavoriteUsageCount(favorite.getUri(),
                                controller.medicalBusinessUri,
                                controller.userUri).ignoreElement()
                        .subscribe();

                edit.changeSet.set(Change.MEDICATIONSELECTEDFROMFAVORITE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
                // This is the only place that sets SHOULDRECREATEREGIMENCONTROLLERS, because a
                // favorite replaces the whole line in one step rather than a single field.
                edit.changeSet.set(Change.SHOULDRECREATEREGIMENCONTROLLERS);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                // No candidates are offered when suppressed, once the line already holds a DB
                // medication or a favorite, when the term list is empty, or when no database is
                // loaded.
                if (controller.suppressMedicationCandidates
                        || controller.line.getDBMedicationId() != null
                        || controller.line.getFavoriteUri() != null
                        || Utils.isEmptyList(clonedSearchTerms)
                        || controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                // The first term is passed on its own as well as inside the whole
                                // list.
                                List<MedicationsDatabase.Medication> medications = controller.medicationsDatabase
                                        .findMedicationsForTermList(
                                                clonedSearchTerms.get(0),
                                                clonedSearchTerms,
                                                controller.prescriptionPadMetadataHelper
                                                        .getMaxMedicationResults(),
                                                controller.prescriptionPadMetadataHelper
                                                        .isUseFuzzyMedicationsSearch());

                                if (medications.isEmpty())
                                    return Optional.<CandidateList> absent();

                                List<CandidateList.Candidate> candidates = new ArrayList<>(
                                        medications.size());

                                int i = 0;
                                for (MedicationsDatabase.Medication medication : medications)
                                {
                                    String str = medication.displayName;

                                    List<Integer> doseFormIds = medication
                                            .getDoseFormIds();

                                    // Extra detail is appended only when the medication has
                                    // exactly one dose form. The strength additionally needs
                                    // exactly one non-placeholder strength. For example, name N
                                    // with dose form D and strength S shows as "N S D"; with two
                                    // dose forms it shows just "N".
                                    if (doseFormIds.size() == 1)
                                    {
                                        // append strength if only one
                                        Integer doseFormId = doseFormIds.get(0);
                                        List<Integer> strengthIds = medication
                                                .getStrengthIds(doseFormId);
                                        if (strengthIds.size() == 1)
                                        {
                                            MedicationsDatabase.Strength strength = medication
                                                    .getStrength(
                                                            doseFormId,
                                                            strengthIds.get(0));

                                            if (!strength.isPlaceholder)
                                            {
                                                str += " "
                                                        + strength.toDisplayString(controller.app);
                                            }
                                        }

                                        String doseFormQualifier = medication
                                                .getDoseFormQualifier(doseFormId);
                                        MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
                                                .getDoseForm(doseFormId);
                                        str += " "
                                                + doseForm.getQualifiedName(doseFormQualifier);
                                    }

                                    // Ids are only result positions. applyCandidate uses the
                                    // Medication in userData, not the id.
                                    candidates.add(CandidateList.Candidate.forText(
                                            String.valueOf(i), str,
                                            medication, Medication));

                                    ++i;
                                }

                                return Optional
                                        .of(new CandidateList(
                                                candidates,
                                                createCandidateSelectionConsumer(
                                                        dosageRegimen,
                                                        sourceWorksheet,
                                                        controller, Medication)));
                            }
                        });
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                // Quick select is skipped when requested or suppressed, once a medication or
                // favorite has been chosen, and when every term is blank.
                if (suppressQuickSelect
                        || controller.suppressMedicationCandidates)
                    return Single.just(Optional.<QuickSelectData> absent());

                if (controller.line.getDBMedicationId() != null
                        || controller.line.getFavoriteUri() != null
                        || Utils.areAllElementsBlank(clonedSearchTerms))
                    return Single.just(Optional.<QuickSelectData> absent());

                return Single
                        .fromCallable(
                                new Callable<List<FavoritesDataSource.Tag>>()
                                {
                                    @Override
                                    public List<FavoritesDataSource.Tag> call()
                                            throws Exception
                                    {
                                        // Tags are matched on the first term only. The other terms
                                        // are just passed on as the QuickSelectData's terms.
                                        return controller.favoritesDataSource
                                                .searchTags(
                                                        clonedSearchTerms.get(0),
                                                        true,
                                                        controller.medicalBusinessUri,
                                                        controller.userUri);
                                    }
                                })
                        .flatMap(
                                new Function<List<FavoritesDataSource.Tag>, SingleSource<? extends List<FavoritesDataSource.Favorite>>>()
                                {
                                    @Override
                                    public SingleSource<? extends List<FavoritesDataSource.Favorite>> apply(
                                            final List<FavoritesDataSource.Tag> tags)
                                            throws Exception
                                    {
                                        // When no tags match, this returns an empty list, which
                                        // the map below turns into absent.
                                        if (Utils.isEmptyList(tags))
                                            return Single
                                                    .just(Collections
                                                            .<FavoritesDataSource.Favorite> emptyList());

                                        return Single
                                                .fromCallable(new Callable<List<FavoritesDataSource.Favorite>>()
                                                {
                                                    @Override
                                                    public List<FavoritesDataSource.Favorite> call()
                                                            throws Exception
                                                    {
                                                        // Only the first page (offset 0) of favorites is
                                                        // fetched, sized by the quick-select page size.
                                                        return controller.favoritesDataSource
                                                                .fetchFavoritesForTagObjects(
                                                                        tags,
                                                                        0,
                                                                        controller.prescriptionPadMetadataHelper
                                                                                .getQuickMedicationsSelectPageSize(),
                                                                        controller.medicalBusinessUri,
                                                                        controller.userUri);
                                                    }
                                                });
                                    }
                                })
                        .map(new Function<List<FavoritesDataSource.Favorite>, Optional<QuickSelectData>>()
                        {
                            @Override
                            public Optional<QuickSelectData> apply(
                                    List<FavoritesDataSource.Favorite> favorites)
                                    throws Exception
                            {
                                if (Utils.isEmptyList(favorites))
                                    return Optional
                                            .<QuickSelectData> absent();

                                List<QuickSelectData.Item> items = new ArrayList<>(
                                        favorites.size());
                                for (FavoritesDataSource.Favorite favorite : favorites)
                                {
                                    items.add(new QuickSelectData.Item(
                                            QuickSelectData.Type.MedicationFavorite,
                                            favorite.getName(), null, favorite,
                                            Medication));
                                }

                                return Optional
                                        .of(new QuickSelectData(
                                                QuickSelectData.Type.MedicationFavorite,
                                                controller.app
                                                        .getString(R.string.text_quick_favorites),
                                                items,
                                                false,
                                                clonedSearchTerms,
                                                createQuickSelectDataItemSelectionConsumer(
                                                        dosageRegimen,
                                                        sourceWorksheet,
                                                        controller, Medication),
                                                null));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getMedication();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                // note medication generic is not considered
                return Utils.nullIfBlank(line.getMedication()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.MEDICATIONSELECTEDFROMCANDIDATE);
            }
        },
        DoseForm("dose_form", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                // Every branch of createCandidateList uses the dose form id as the candidate id,
                // so the id always parses back to an int here.
                int doseFormId = Integer.parseInt(candidate.id);

                MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
                        .getDoseForm(doseFormId);

                MedicationsDatabase.Medication medication = controller.line.getDBMedication();
                // With a DB medication, the stored text uses that medication's qualifier for the
                // dose form. Otherwise it uses the plain display name.
                if (medication != null)
                {
                    String qualifier = medication
                            .getDoseFormQualifier(doseFormId);

                    edit.updateDoseForm(doseForm.getQualifiedName(qualifier),
                            doseFormId);
                } else
                    edit.updateDoseForm(doseForm.displayName, doseFormId);

                edit.changeSet.set(Change.DOSEFORMSELECTEDFROMDATABASE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateDoseForm(input, null);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                /*
                 * if we have a db medication, dose forms come from the db
                 * medication
                 */
                final MedicationsDatabase.Medication dbMedication = controller.line
                        .getDBMedication();
                // With a DB medication, dose forms come only from that medication, and typed
                // search terms are ignored.
                if (dbMedication != null)
                {
                    return Single
                            .fromCallable(new Callable<Optional<CandidateList>>()
                            {
                                @Override
                                public Optional<CandidateList> call()
                                        throws Exception
                                {
                                    List<Integer> doseFormIds = dbMedication
                                            .getDoseFormIds();
                                    if (doseFormIds == null
                                            || doseFormIds.isEmpty())
                                        return Optional
                                                .<CandidateList> absent();

                                    List<CandidateList.Candidate> candidates = new ArrayList<>(
                                            doseFormIds.size());
                                    for (Integer doseFormId : doseFormIds)
                                    {
                                        String qualifiedName = controller.medicationsDatabase
                                                .getDoseForm(doseFormId)
                                                .getQualifiedName(
                                                        dbMedication
                                                                .getDoseFormQualifier(doseFormId));

                                        // now append the strength if this is
                                        // the only strength; otherwise, it may
                                        // be ambiguous
                                        List<Integer> strengthIds = dbMedication
                                                .getStrengthIds(doseFormId);
                                        // A single non-placeholder strength S is put before dose
                                        // form D, giving "S D". With two or more strengths the
                                        // text stays the bare dose form name, since any one
                                        // strength could be wrong.
                                        if (strengthIds.size() == 1)
                                        {
                                            MedicationsDatabase.Strength strength = dbMedication
                                                    .getStrength(doseFormId,
                                                            strengthIds.get(0));

                                            if (!strength.isPlaceholder)
                                            {
                                                qualifiedName = strength
                                                        .toDisplayString(controller.app)
                                                        + " "
                                                        + qualifiedName;
                                            }
                                        }

                                        candidates
                                                .add(CandidateList.Candidate
                                                        .forText(String
                                                                .valueOf(doseFormId),
                                                                qualifiedName,
                                                                DoseForm));
                                    }

                                    Collections.sort(candidates);

                                    return Optional
                                            .of(new CandidateList(
                                                    candidates,
                                                    createCandidateSelectionConsumer(
                                                            dosageRegimen,
                                                            sourceWorksheet,
                                                            controller,
                                                            DoseForm)));
                                }
                            });
                }

                if (!Utils.isEmptyList(clonedSearchTerms))
                {
                    return Single
                            .fromCallable(
                                    new Callable<List<MedicationsDatabase.DoseForm>>()
                                    {
                                        @Override
                                        public List<MedicationsDatabase.DoseForm> call()
                                                throws Exception
                                        {
                                            return controller.medicationsDatabase
                                                    .findDoseFormsForTermList(clonedSearchTerms);
                                        }
                                    })
                            .map(new Function<List<MedicationsDatabase.DoseForm>, Optional<CandidateList>>()
                            {
                                @Override
                                public Optional<CandidateList> apply(
                                        List<MedicationsDatabase.DoseForm> doseForms)
                                        throws Exception
                                {
                                    if (Utils.isEmptyList(doseForms))
                                        return Optional
                                                .<CandidateList> absent();

                                    List<CandidateList.Candidate> candidates = new ArrayList<>(
                                            doseForms.size());
                                    for (MedicationsDatabase.DoseForm doseForm : doseForms)
                                    {
                                        candidates
                                                .add(CandidateList.Candidate
                                                        .forText(String
                                                                .valueOf(doseForm.id),
                                                                doseForm.displayName,
                                                                DoseForm));
                                    }

                                    return Optional
                                            .of(new CandidateList(
                                                    candidates,
                                                    createCandidateSelectionConsumer(
                                                            dosageRegimen,
                                                            sourceWorksheet,
                                                            controller,
                                                            DoseForm)));
                                }
                            });
                }

                // With no DB medication and no terms, the database's default dose forms are
                // offered.
                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                if (controller.medicationsDatabase == null)
                                    return Optional
                                            .<CandidateList> absent();

                                List<MedicationsDatabase.DoseForm> doseForms = controller.medicationsDatabase
                                        .getDefaultDoseForms();

                                List<CandidateList.Candidate> candidates = new ArrayList<>(
                                        doseForms.size());
                                for (MedicationsDatabase.DoseForm doseForm : doseForms)
                                {
                                    candidates.add(CandidateList.Candidate
                                            .forText(
                                                    String.valueOf(doseForm.id),
                                                    doseForm.displayName,
                                                    DoseForm));
                                }

                                return Optional
                                        .of(new CandidateList(
                                                candidates,
                                                createCandidateSelectionConsumer(
                                                        dosageRegimen,
                                                        sourceWorksheet,
                                                        controller, DoseForm)));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getDoseForm();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return Utils.nullIfBlank(line.getDoseForm()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.DOSEFORMSELECTEDFROMDATABASE);
            }
        },
        Strength("strength", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                MedicationsDatabase.Medication medication = controller.line.getDBMedication();
                Integer doseFormId = controller.line.getDBDoseFormId();
                // Without a DB medication and dose form, the pick is ignored and no flags are set,
                // so the field neither updates nor advances.
                if (medication == null || doseFormId == null)
                    return;

                int strengthId = Integer.parseInt(candidate.id);

                MedicationsDatabase.Strength strength = medication.getStrength(doseFormId,
                        strengthId);

                edit.updateStrength(strength.toDisplayString(controller.app),
                        strengthId);
                edit.changeSet.set(Change.STRENGTHSELECTEDFROMDATABASE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateStrength(input, null);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                // These are read inside the callable, so the line's medication and
                                // dose form are taken when the Single is subscribed, not when it
                                // is built.
                                MedicationsDatabase.Medication dbMedication = controller.line
                                        .getDBMedication();
                                Integer doseFormId = controller.line
                                        .getDBDoseFormId();
                                if (dbMedication == null || doseFormId == null)
                                    return Optional.<CandidateList> absent();

                                List<Integer> strengthIds = dbMedication
                                        .getStrengthIds(doseFormId);
                                if (strengthIds == null || strengthIds.isEmpty())
                                    return Optional.<CandidateList> absent();

                                List<CandidateList.Candidate> candidates = new ArrayList<>(
                                        strengthIds.size());

                                for (Integer strengthId : strengthIds)
                                {
                                    MedicationsDatabase.Strength strength = dbMedication
                                            .getStrength(doseFormId, strengthId);

                                    // Placeholder strengths are never offered. If every strength
                                    // is a placeholder, the result is absent.
                                    if (!strength.isPlaceholder)
                                    {
                                        candidates
                                                .add(CandidateList.Candidate.forText(String
                                                        .valueOf(strengthId),
                                                        strength.toDisplayString(controller.app),
                                                        Strength));
                                    }
                                }

                                if (candidates.size() > 0)
                                {
                                    Collections.sort(candidates);

                                    return Optional
                                            .of(new CandidateList(
                                                    candidates,
                                                    createCandidateSelectionConsumer(
                                                            dosageRegimen,
                                                            sourceWorksheet,
                                                            controller,
                                                            Strength)));
                                }

                                return Optional.<CandidateList> absent();
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getStrength();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return Utils.nullIfBlank(line.getStrength()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.STRENGTHSELECTEDFROMDATABASE);
            }
        },
        MedicationGeneric("medication_generic", true)
        {
            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                // item.object holds the medication id.
                // ComponentSearchResultsQuickSelectData.select stores its position argument there,
                // so select must be given the medication id and not a list index.
                int medicationId = (Integer) item.object;

                edit.updateMedication(
                        item.label.toString(),
                        controller.medicationsDatabase.getMedication(
                                medicationId, true));
                edit.changeSet
                        .set(Change.MEDICATIONSELECTEDFROMCOMPONENTSEARCH);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateMedicationGeneric(input);
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (suppressQuickSelect
                        || Utils.areAllElementsBlank(clonedSearchTerms)
                        || controller.medicationsDatabase == null)
                    return Single.just(Optional.<QuickSelectData> absent());

                // take(1) keeps only the first emitted search result. If the stream completes
                // without one, single() yields absent.
                return controller.medicationsDatabase
                        .searchMedicationComponentsAndObserveResults(
                                clonedSearchTerms,
                                controller.prescriptionPadMetadataHelper
                                        .getComponentSearchMaxResults(), 0)
                        .map(result ->
                        {
                            if (((List) result.result).isEmpty())
                                return Optional.<QuickSelectData> absent();

                            return Optional
                                    .<QuickSelectData> of(new ComponentSearchResultsQuickSelectData(
                                            result.search,
                                            (List) result.result,
                                            createQuickSelectDataItemSelectionConsumer(
                                                    dosageRegimen,
                                                    sourceWorksheet,
                                                    controller,
                                                    MedicationGeneric)));
                        }).take(1).single(Optional.<QuickSelectData> absent());
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getMedicationGeneric();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return Utils.nullIfBlank(line.getMedicationGeneric()) == null;
            }
        },
        Dosage("dosage", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                // The dose form comes from the line, not the candidate, so the DoseForm field must
                // already be set. Returning early leaves the change set untouched, so the editor
                // does not advance.
                Integer doseFormId = controller.line.getDBDoseFormId();
                if (doseFormId == null)
                {
                    // can't do this yet, dose form has not been established
                    return;
                }

                // Assumes the database is present. Text candidates for this field are only built
                // inside a database null check.
                MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
                        .getDoseForm(doseFormId);

                // Non-negative ids index doseForm.defaultDosages. Negative ids come from the
                // calculation candidates, which carry their DosageCalculation in userData.
                int dosageIndex = Integer.parseInt(candidate.id);
                if (dosageIndex >= 0)
                {
                    MedicationsDatabase.DoseForm.DefaultDosage defaultDosage = doseForm.defaultDosages
                            .get(dosageIndex);

                    edit.updateDosage(defaultDosage.value, defaultDosage.unitCode);
                } else
                {
                    DosageCalculation calculation = (DosageCalculation) candidate.userData;

                    BigDecimal dosageValue;

                    // -2 is rounded up and -3 rounded down. -1, and any other negative id, falls
                    // through to the unrounded calculated value.
                    switch (dosageIndex)
                    {
                        case -2:
                            dosageValue = calculation.roundedUp;
                            break;
                        case -3:
                            dosageValue = calculation.roundedDown;
                            break;
                        default:
                            dosageValue = calculation.calculated;
                            break;
                    }

                    // Countable dose forms always store unit code C62 in place of the
                    // calculation's own unit.
                    if (doseForm.isCountable)
                    {
                        edit.updateDosage(dosageValue, UnitCode.C62);
                    } else
                        edit.updateDosage(dosageValue, calculation.unitCode);
                }

                edit.changeSet.set(Change.DOSAGESELECTEDFROMCANDIDATE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateDosage(input, null);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {

                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                Integer doseFormId = controller.line
                                        .getDBDoseFormId();

                                List<CandidateList.Candidate> candidates = new ArrayList<>();

                                // The calculation action is always the first candidate, so this
                                // list is never absent, even with no dose form or database. Its id
                                // is the drawable resource id as text, and doCandidateAction
                                // recognises it by drawableResId.
                                candidates.add(CandidateList.Candidate
                                        .forAction(
                                                String.valueOf(R.drawable.ic_iso_white_24dp),
                                                R.drawable.ic_iso_white_24dp,
                                                Dosage));

                                if (doseFormId != null
                                        && controller.medicationsDatabase != null)
                                {
                                    MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
                                            .getDoseForm(doseFormId);

                                    // The regimen being edited takes precedence. The line itself
                                    // is used only when no regimen is given.
                                    DosageRegimenSettable settable = Utils
                                            .defaultValue(dosageRegimen,
                                                    controller.line);

                                    DosageCalculation dosageCalc = PrescriptionLineHelper
                                            .calculateDosage(
                                                    controller.line,
                                                    settable,
                                                    controller.patientWeight,
                                                    controller.patientWeightUnitCode,
                                                    controller.medicalBusinessUri,
                                                    controller.medicationsDatabase,
                                                    controller.prescriptionPadMetadataHelper,
                                                    controller.app);
                                    if (dosageCalc != null)
                                    {
                                        MedicationsDatabase.DoseForm df2 = controller.medicationsDatabase
                                                .getDoseForm(doseFormId);

                                        if (df2.isCountable)
                                        {
                                            // Ids -1, -2 and -3 pick the calculated, rounded-up
                                            // and rounded-down values in applyCandidate. They are
                                            // negative so they cannot collide with default-dosage
                                            // indexes, which start at 0.
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(-1),
                                                                    df2.getCountableDosage(
                                                                            dosageCalc.calculated,
                                                                            controller.kb,
                                                                            controller.locale),
                                                                    dosageCalc,
                                                                    EditingField.Dosage));
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(-2),
                                                                    df2.getCountableDosage(
                                                                            dosageCalc.roundedUp,
                                                                            controller.kb,
                                                                            controller.locale),
                                                                    dosageCalc,
                                                                    EditingField.Dosage));
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(-3),
                                                                    df2.getCountableDosage(
                                                                            dosageCalc.roundedDown,
                                                                            controller.kb,
                                                                            controller.locale),
                                                                    dosageCalc,
                                                                    EditingField.Dosage));
                                        } else
                                        {
                                            String calculated = dosageCalc.unitCode
                                                    .formatValue(
                                                            dosageCalc.calculated,
                                                            null,
                                                            null,
                                                            false,
                                                            controller.kb,
                                                            controller.locale);

                                            String roundedUp = dosageCalc.unitCode
                                                    .formatValue(
                                                            dosageCalc.roundedUp,
                                                            null,
                                                            null,
                                                            false,
                                                            controller.kb,
                                                            controller.locale);

                                            String roundedDown = dosageCalc.unitCode
                                                    .formatValue(
                                                            dosageCalc.roundedDown,
                                                            null,
                                                            null,
                                                            false,
                                                            controller.kb,
                                                            controller.locale);

                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(-1),
                                                                    calculated,
                                                                    dosageCalc,
                                                                    EditingField.Dosage));
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(-2),
                                                                    roundedUp,
                                                                    dosageCalc,
                                                                    EditingField.Dosage));
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(-3),
                                                                    roundedDown,
                                                                    dosageCalc,
                                                                    EditingField.Dosage));
                                        }

                                    } else if (doseForm.defaultDosages != null)
                                    {
                                        // Ids are positions in doseForm.defaultDosages, and
                                        // applyCandidate reads the entry back with get(id). This
                                        // loop's order must therefore match that list.
                                        int i = 0;
                                        for (MedicationsDatabase.DoseForm.DefaultDosage dosage : doseForm.defaultDosages)
                                        {
                                            String str = doseForm
                                                    .getDefaultDosageDisplayString(
                                                            dosage,
                                                            controller.kb,
                                                            controller.locale);

                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(i),
                                                                    str,
                                                                    EditingField.Dosage));

                                            ++i;
                                        }
                                    }
                                }

                                return Optional.of(new CandidateList(
                                        candidates,
                                        createCandidateSelectionConsumer(
                                                dosageRegimen,
                                                sourceWorksheet,
                                                controller,
                                                Dosage)));
                            }
                        });
            }

            @Override
            void doCandidateAction(CandidateList.Candidate candidate,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                int drawableResId = candidate.drawableResId;
                if (drawableResId == R.drawable.ic_iso_white_24dp)
                {
                    controller.requestAndApplyDosageCalculation(dosageRegimen,
                            sourceWorksheet);
                }
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                // While a regimen is being edited, its value is shown, even when blank, and the
                // line's value is ignored.
                if (dosageRegimen != null)
                    return dosageRegimen.getDosage();

                return line.getDosage();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                if (dosageRegimen != null)
                    return Utils.nullIfBlank(dosageRegimen.getDosage()) == null;

                return Utils.nullIfBlank(line.getDosage()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.DOSAGESELECTEDFROMCANDIDATE);
            }
        },
        Route("route", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                int routeId = Integer.parseInt(candidate.id);

                MedicationsDatabase.Route route = controller.medicationsDatabase.getRoute(routeId);

                edit.updateRoute(route.displayName, route.id);
                edit.changeSet.set(Change.ROUTESELECTEDFROMDATABASE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateRoute(input, null);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                // Typed terms take priority over the medication's own routes. This
                                // expects a non-null term list.
                                if (!clonedSearchTerms.isEmpty())
                                {
                                    List<MedicationsDatabase.Route> routes = controller.medicationsDatabase
                                            .searchRoutesForTerms(clonedSearchTerms);

                                    if (routes.isEmpty())
                                        return Optional
                                                .<CandidateList> absent();

                                    List<CandidateList.Candidate> candidates = new ArrayList<>(
                                            routes.size());

                                    for (MedicationsDatabase.Route route : routes)
                                    {
                                        // The route is shown as "name (abbreviation)". The id
                                        // stays the route id, which applyCandidate parses back.
                                        candidates
                                                .add(CandidateList.Candidate
                                                        .forText(
                                                                String.valueOf(route.id),
                                                                route.displayName
                                                                        + " ("
                                                                        + route.abbreviation
                                                                        + ")",
                                                                Route));
                                    }

                                    return Optional
                                            .<CandidateList> of(new CandidateList(
                                                    candidates,
                                                    createCandidateSelectionConsumer(
                                                            dosageRegimen,
                                                            sourceWorksheet,
                                                            controller, Route)));
                                }

                                Integer doseFormId = controller.line
                                        .getDBDoseFormId();

                                // Without terms, routes come from the DB medication for the line's
                                // dose form, then from the dose form's own routes. With no dose
                                // form the result is absent.
                                if (doseFormId != null)
                                {
                                    List<Integer> routeIds = null;

                                    MedicationsDatabase.Medication medication = controller.line
                                            .getDBMedication();
                                    if (medication != null)
                                        routeIds = medication
                                                .getRouteIds(doseFormId);

                                    if (!Utils.isEmptyList(routeIds))
                                    {
                                        List<CandidateList.Candidate> candidates = new ArrayList<>(
                                                routeIds.size());

                                        for (Integer routeId : routeIds)
                                        {
                                            MedicationsDatabase.Route route = controller.medicationsDatabase
                                                    .getRoute(routeId);

                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(route.id),
                                                                    route.displayName
                                                                            + " ("
                                                                            + route.abbreviation
                                                                            + ")",
                                                                    Route));
                                        }

                                        return Optional
                                                .of(new CandidateList(
                                                        candidates,
                                                        createCandidateSelectionConsumer(
                                                                dosageRegimen,
                                                                sourceWorksheet,
                                                                controller,
                                                                Route)));
                                    }

                                    MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
                                            .getDoseForm(doseFormId);

                                    if (doseForm.routes != null
                                            && !doseForm.routes.isEmpty())
                                    {
                                        List<CandidateList.Candidate> candidates = new ArrayList<>(
                                                doseForm.routes.size());
                                        for (MedicationsDatabase.Route route : doseForm.routes)
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(route.id),
                                                                    route.displayName
                                                                            + " ("
                                                                            + route.abbreviation
                                                                            + ")",
                                                                    Route));

                                        return Optional
                                                .of(new CandidateList(
                                                        candidates,
                                                        createCandidateSelectionConsumer(
                                                                dosageRegimen,
                                                                sourceWorksheet,
                                                                controller,
                                                                Route)));
                                    }
                                }

                                return Optional.<CandidateList> absent();
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getRoute();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return Utils.nullIfBlank(line.getRoute()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.ROUTESELECTEDFROMDATABASE);
            }
        },
        Frequency("frequency", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                String frequencyAbbr = candidate.id;
                MedicationsDatabase.Frequency frequency = controller.medicationsDatabase
                        .getFrequency(frequencyAbbr);

                edit.updateFrequency(frequency.displayName, frequencyAbbr);
                edit.changeSet.set(Change.FREQUENCYSELECTEDFROMDATABASE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateFrequency(input, null);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                // A shorthand worksheet limits the choices to the frequencies its current slot
                // pattern allows, whatever the search terms are.
                if (sourceWorksheet != null)
                {
                    return Single
                            .fromCallable(new Callable<Optional<CandidateList>>()
                            {
                                @Override
                                public Optional<CandidateList> call()
                                        throws Exception
                                {
                                    List<String> allowedFrequencies = sourceWorksheet
                                            .getAllowedFrequenciesForCurrentSlotPattern();

                                    List<CandidateList.Candidate> candidates = new ArrayList<>(
                                            allowedFrequencies.size());

                                    for (String frequencyAbbr : allowedFrequencies)
                                    {
                                        // getFrequencyStandard is used here, while applyCandidate
                                        // looks up the chosen abbreviation with getFrequency.
                                        MedicationsDatabase.Frequency frequency = controller.medicationsDatabase
                                                .getFrequencyStandard(frequencyAbbr);

                                        candidates
                                                .add(CandidateList.Candidate
                                                        .forText(
                                                                frequency.abbreviation,
                                                                frequency.displayName
                                                                        + " ("
                                                                        + frequency.abbreviation
                                                                        + ")",
                                                                Frequency));
                                    }

                                    return Optional
                                            .of(new CandidateList(
                                                    candidates,
                                                    createCandidateSelectionConsumer(
                                                            dosageRegimen,
                                                            sourceWorksheet,
                                                            controller,
                                                            Frequency)));
                                }
                            });
                } else if (!clonedSearchTerms.isEmpty())
                {
                    return Single
                            .fromCallable(new Callable<Optional<CandidateList>>()
                            {
                                @Override
                                public Optional<CandidateList> call()
                                        throws Exception
                                {
                                    List<List<String>> termLists = new ArrayList<>();

                                    for (String term : clonedSearchTerms)
                                    {
                                        // Worked example: "1x/d." becomes "1 x  / d", which splits
                                        // into "1", "x", "/" and "d". Each piece is searched as
                                        // its own single-term list. Only the slash and a lowercase
                                        // x are padded. A hyphen triggers this branch but stays
                                        // inside its piece, and contains is case sensitive, so "X"
                                        // does not trigger it.
                                        if (term.contains("/")
                                                || term.contains("-")
                                                || term.contains("x"))
                                        {
                                            // split on slashes and x's into
                                            // separate terms; periods are
                                            // dropped
                                            String term2 = term
                                                    .replace("/", " / ")
                                                    .replace("x", " x ")
                                                    .replace(".", "");

                                            String[] terms = term2.split(" ");

                                            // Doubled spaces from the padding produce empty
                                            // pieces, which are skipped here.
                                            for (String term3 : terms)
                                                if (!"".equals(term3.trim()))
                                                    termLists
                                                            .add(Collections
                                                                    .singletonList(term3));
                                        } else
                                            termLists.add(Collections
                                                    .singletonList(term
                                                            .replace(".", "")));
                                    }

                                    List<MedicationsDatabase.Frequency> frequencies = controller.medicationsDatabase
                                            .findFrequenciesForTermLists(termLists);

                                    if (Utils.isEmptyList(frequencies))
                                        return Optional
                                                .<CandidateList> absent();

                                    List<CandidateList.Candidate> candidates = new ArrayList<>(
                                            frequencies.size());

                                    for (MedicationsDatabase.Frequency frequency : frequencies)
                                    {
                                        candidates
                                                .add(CandidateList.Candidate
                                                        .forText(
                                                                frequency.abbreviation,
                                                                frequency.displayName
                                                                        + " ("
                                                                        + frequency.abbreviation
                                                                        + ")",
                                                                Frequency));
                                    }

                                    return Optional
                                            .of(new CandidateList(
                                                    candidates,
                                                    createCandidateSelectionConsumer(
                                                            dosageRegimen,
                                                            sourceWorksheet,
                                                            controller,
                                                            Frequency)));
                                }
                            });
                }

                // With no worksheet and no terms, the database's default frequencies are offered.
                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                if (controller.medicationsDatabase == null)
                                    return Optional
                                            .<CandidateList> absent();

                                List<String> abbrs = controller.medicationsDatabase
                                        .getDefaultFrequencyAbbreviations();

                                List<CandidateList.Candidate> candidates = new ArrayList<>(
                                        abbrs.size());

                                for (String abbr : abbrs)
                                {
                                    MedicationsDatabase.Frequency frequency = controller.medicationsDatabase
                                            .getFrequency(abbr);

                                    candidates
                                            .add(CandidateList.Candidate
                                                    .forText(
                                                            frequency.abbreviation,
                                                            frequency.displayName
                                                                    + " ("
                                                                    + frequency.abbreviation
                                                                    + ")",
                                                            Frequency));
                                }

                                return Optional
                                        .of(new CandidateList(
                                                candidates,
                                                createCandidateSelectionConsumer(
                                                        dosageRegimen,
                                                        sourceWorksheet,
                                                        controller,
                                                        Frequency)));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                if (dosageRegimen != null)
                    return dosageRegimen.getFrequency();

                return line.getFrequency();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                if (dosageRegimen != null)
                    return Utils.nullIfBlank(dosageRegimen.getFrequency()) == null;

                return Utils.nullIfBlank(line.getFrequency()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.FREQUENCYSELECTEDFROMDATABASE);
            }
        },
        Duration("duration", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                edit.updateDuration(candidate.displayName);
                edit.changeSet.set(Change.DURATIONSELECTEDFROMDATABASE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateDuration(input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                List<CandidateList.Candidate> candidates = new ArrayList<>();

                                for (MedicationsDatabase.Duration duration : controller.medicationsDatabase
                                        .getDurations())
                                {
                                    // The display name serves as both the id and the value
                                    // applyCandidate stores. No separate key is kept.
                                    candidates.add(CandidateList.Candidate.forText(
                                            duration.displayName,
                                            duration.displayName, Duration));
                                }

                                return Optional.of(new CandidateList(
                                        candidates,
                                        createCandidateSelectionConsumer(
                                                dosageRegimen, sourceWorksheet,
                                                controller, Duration)));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                if (dosageRegimen != null)
                    return dosageRegimen.getDuration();

                return line.getDuration();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                if (dosageRegimen != null)
                    return Utils.nullIfBlank(dosageRegimen.getDuration()) == null;

                return Utils.nullIfBlank(line.getDuration()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.DURATIONSELECTEDFROMDATABASE);
            }
        },
        AuxInfo("auxinfo", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                MedicationsDatabase.AdditionalInstructions instructions = (MedicationsDatabase.AdditionalInstructions) candidate.userData;

                // Database instructions keep their uri. Typed input and signa favorites store a
                // null uri.
                edit.updateAuxInfo(instructions.displayName,
                        instructions.uri);
                edit.changeSet.set(Change.AUXINFOSELECTEDFROMDATABASE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateAuxInfo(input, null);
            }

            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                SignaInstruction signaInstruction = (SignaInstruction) item.object;

                // Stores the default translation of the instruction's content. isSetFromCandidate
                // does not check AUXINFOSELECTEDFROMFAVORITE, so only database picks count as set
                // from a candidate.
                edit.updateAuxInfo(signaInstruction.content
                        .getDefaultTranslation(), null);
                edit.changeSet.set(Change.AUXINFOSELECTEDFROMFAVORITE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (controller.medicationsDatabase == null)
                    return Single.just(Optional.<CandidateList> absent());

                return controller.medicationsDatabase
                        .searchStandardAdditionalInstructions(
                                clonedSearchTerms, true, false, null)
                        .map(convertAdditionalInstructionsToCandidatesFunction)
                        .map(new Function<List<CandidateList.Candidate>, Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> apply(
                                    List<CandidateList.Candidate> candidates)
                                    throws Exception
                            {
                                if (candidates.isEmpty())
                                    return Optional
                                            .<CandidateList> absent();

                                return Optional
                                        .of(new CandidateList(
                                                candidates,
                                                createCandidateSelectionConsumer(
                                                        dosageRegimen,
                                                        sourceWorksheet,
                                                        controller,
                                                        AuxInfo)));
                            }
                        });
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                if (suppressQuickSelect
                        || Utils.areAllElementsBlank(clonedSearchTerms))
                    return Single.just(Optional.<QuickSelectData> absent());

                return controller.favoritesDataSource
                        .searchSignaInstructions(
                                clonedSearchTerms,
                                false,
                                controller.prescriptionPadMetadataHelper
                                        .getCustomAdditionalInstructionsSelectPageSize(),
                                controller.medicalBusinessUri,
                                controller.userUri)
                        .map(convertSignaInstructionsToQuickSelectDataItemsFunction)
                        .map(new Function<List<QuickSelectData.Item>, Optional<QuickSelectData>>()
                        {
                            @Override
                            public Optional<QuickSelectData> apply(
                                    List<QuickSelectData.Item> signaInstructions)
                                    throws Exception
                            {
                                if (signaInstructions.isEmpty())
                                    return Optional
                                            .<QuickSelectData> absent();

                                return Optional
                                        .<QuickSelectData> of(new QuickSelectData(
                                                QuickSelectData.Type.SignaInstruction,
                                                null,
                                                signaInstructions,
                                                true,
                                                clonedSearchTerms,
                                                createQuickSelectDataItemSelectionConsumer(
                                                        dosageRegimen,
                                                        sourceWorksheet,
                                                        controller,
                                                        AuxInfo),
                                                pair ->
                                                {
                                                    // Removal waits for an answer. This subject is
                                                    // published to
                                                    // confirmRemoveSignaInstructionRequests, and whoever
                                                    // receives it must call onSuccess with true or
                                                    // false. False yields false and leaves storage
                                                    // untouched; true runs removeSignaInstruction.
                                                    // Either result goes to the observer held in the
                                                    // pair's second value. A PublishSubject drops items
                                                    // that have no subscriber, so if nothing is
                                                    // listening the confirmation never completes and
                                                    // that observer never hears back.
                                                    SingleSubject<Boolean> confirmation = SingleSubject
                                                            .create();

                                                    final SignaInstruction signaInstruction = (SignaInstruction) pair
                                                            .getValue0().object;

                                                    // prompt for confirm
                                                    confirmation
                                                            .flatMap(
                                                                    new Function<Boolean, SingleSource<Boolean>>()
                                                                    {
                                                                        @Override
                                                                        public SingleSource<Boolean> apply(
                                                                                Boolean confirmed)
                                                                                throws Exception
                                                                        {
                                                                            if (!confirmed)
                                                                                return Single
                                                                                        .just(false);

                                                                            return controller.favoritesDataSource
                                                                                    .removeSignaInstruction(
                                                                                            signaInstruction,
                                                                                            controller.medicalBusinessUri);
                                                                        }
                                                                    })
                                                            .subscribe(
                                                                    pair.getValue1());

                                                    controller.confirmRemoveSignaInstructionRequests
                                                            .onNext(confirmation);
                                                }));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                if (dosageRegimen != null)
                    return dosageRegimen.getAuxInfo();

                return line.getAuxInfo();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                if (dosageRegimen != null)
                    return Utils.nullIfBlank(dosageRegimen.getAuxInfo()) == null;

                return Utils.nullIfBlank(line.getAuxInfo()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.AUXINFOSELECTEDFROMDATABASE);
            }
        },
        Quantity("quantity", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                QuantityCandidate quantityCandidate = (QuantityCandidate) candidate.userData;

                edit.updateQuantity(candidate.displayName, quantityCandidate.value,
                        quantityCandidate.unit, quantityCandidate.unitCode);
                edit.changeSet.set(Change.QUANTITYSELECTEDFROMCANDIDATE);
                edit.changeSet
                        .set(Change.SHOULDADVANCETONEXTFIELDIFAPPLICABLE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateQuantity(input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                // Collections.emptyList() is immutable, so adding to it would
                                // throw UnsupportedOperationException. Both branches below swap in
                                // an ArrayList before they add anything.
                                List<CandidateList.Candidate> candidates = Collections
                                        .emptyList();

                                PrescriptionLineHelper.QuantityAutoCalculation autoCalc = PrescriptionLineHelper
                                        .autoCalculateQuantity(
                                                controller.line,
                                                false,
                                                controller.medicationsDatabase,
                                                controller.prescriptionPadMetadataHelper,
                                                controller.kb,
                                                controller.locale,
                                                controller.app);

                                if (autoCalc != null)
                                {
                                    candidates = new ArrayList<>();
                                    // Id "0" marks the auto-calculated quantity. The package
                                    // counts below use ids "1" to "4".
                                    candidates
                                            .add(CandidateList.Candidate.forText(
                                                    String.valueOf(0),
                                                    autoCalc.quantity,
                                                    new QuantityCandidate(
                                                            autoCalc.quantityValue,
                                                            autoCalc.quantityUnitCode,
                                                            autoCalc.quantityUnit),
                                                    Quantity));
                                }

                                Integer doseFormId = controller.line
                                        .getDBDoseFormId();
                                if (doseFormId != null
                                        && controller.medicationsDatabase != null)
                                {
                                    MedicationsDatabase.DoseForm doseForm = controller.medicationsDatabase
                                            .getDoseForm(doseFormId);

                                    if (doseForm.defaultPackageTerm != null)
                                    {
                                        // A new list is made only when the auto-calculated
                                        // candidate did not already create one; replacing it
                                        // otherwise would drop that candidate.
                                        if (candidates.isEmpty())
                                            candidates = new ArrayList<>();

                                        // Offers one to four packages of the dose form's default
                                        // package term. Each has value i, unit code C62 and the
                                        // lowercased term as its unit. For example, the term
                                        // "Bottle" with i = 2 gives value 2 and unit "bottle".
                                        for (int i = 1; i <= 4; ++i)
                                        {
                                            candidates
                                                    .add(CandidateList.Candidate
                                                            .forText(
                                                                    String.valueOf(i),
                                                                    PrescriptionLineHelper
                                                                            .getPackageCountForDisplay(
                                                                                    doseForm.defaultPackageTerm,
                                                                                    i,
                                                                                    controller.app),
                                                                    new QuantityCandidate(
                                                                            BigDecimal
                                                                                    .valueOf(i),
                                                                            UnitCode.C62,
                                                                            doseForm.defaultPackageTerm
                                                                                    .toLowerCase()),
                                                                    Quantity));
                                        }
                                    }
                                }

                                if (candidates.isEmpty())
                                    return Optional
                                            .<CandidateList> absent();

                                // Null is passed for the regimen, so a quantity pick is never tied
                                // to a dosage regimen.
                                return Optional
                                        .of(new CandidateList(
                                                candidates,
                                                createCandidateSelectionConsumer(
                                                        null, sourceWorksheet,
                                                        controller,
                                                        Quantity)));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getQuantity();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return Utils.nullIfBlank(line.getQuantity()) == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.QUANTITYSELECTEDFROMCANDIDATE);
            }
        },
        /**
         * Free text only; this field offers no candidates and no quick select.
         */
        AdditionalInstructions("addlinstr", true)
        {
            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateAdditionalInstructions(input);
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getAdditionalInstructions();
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return Utils.nullIfBlank(line.getAdditionalInstructions()) == null;
            }
        },
        Refills("refills", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                int refills = Integer.parseInt(candidate.id);

                edit.updateRefills(refills);
                // Unlike the other fields, a refill pick does not set
                // SHOULDADVANCETONEXTFIELDIFAPPLICABLE.
                edit.changeSet.set(Change.REFILLSSELECTEDFROMCANDIDATE);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateRefills(input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return Single
                        .fromCallable(new Callable<Optional<CandidateList>>()
                        {
                            @Override
                            public Optional<CandidateList> call()
                                    throws Exception
                            {
                                // Every count from 0 to maxRefills inclusive is offered. For
                                // example, a maximum of 5 gives six candidates, "0" to "5".
                                int maxRefills = controller.prescriptionPadMetadataHelper
                                        .getMaxRefills();

                                List<CandidateList.Candidate> candidates = new ArrayList<>(
                                        maxRefills + 1);

                                for (int i = 0; i <= maxRefills; ++i)
                                {
                                    candidates.add(CandidateList.Candidate.forText(
                                            String.valueOf(i),
                                            String.valueOf(i), Refills));
                                }

                                return Optional.of(new CandidateList(
                                        candidates,
                                        createCandidateSelectionConsumer(
                                                dosageRegimen, sourceWorksheet,
                                                controller, Refills)));
                            }
                        });
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return line.getRefills() != null ? String.valueOf(line
                        .getRefills()) : null;
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                // Only null counts as empty; zero refills is a real value.
                return line.getRefills() == null;
            }

            @Override
            boolean isSetFromCandidate(
                    PrescriptionLineEditorController.ChangeSet changeSet)
            {
                return changeSet.is(Change.REFILLSSELECTEDFROMCANDIDATE);
            }
        },
        ShorthandDoseSlot1("slot1", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlot(1, candidate, edit,
                        controller); // 1-based
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotDosage(1, input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlot(1, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot1);
            }

            @Override
            void doCandidateAction(CandidateList.Candidate candidate,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                int drawableResId = candidate.drawableResId;
                if (drawableResId == R.drawable.ic_iso_white_24dp)
                {
                    controller.requestAndApplyDosageCalculation(dosageRegimen,
                            sourceWorksheet);
                }
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlot(1, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                // Shorthand slot fields require a non-null sourceWorksheet. A missing slot 1
                // counts as empty.
                return sourceWorksheet.getShorthandForm().getSlot(1) == null;
            }
        },
        ShorthandDoseSlot1Instructions("slot1_instructions", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlotInstruction(1, candidate, edit,
                        controller);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                // Typed input fills both text arguments, with a null standard uri.
                edit.updateShorthandDoseSlotInstruction(1, input, null, input);
            }

            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyQuickSelectDataItemForShorthandDoseSlotInstruction(1, item,
                        edit, controller);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlotInstruction(1,
                        clonedSearchTerms, dosageRegimen, sourceWorksheet,
                        controller, ShorthandDoseSlot1Instructions);
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createQuickSelectDataForShorthandDoseSlotInstruction(1,
                        clonedSearchTerms, suppressQuickSelect, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot1Instructions);
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlotInstruction(1, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                DosageRegimenShorthandForm.Slot slot = sourceWorksheet
                        .getShorthandForm().getSlot(1);
                // The instruction is empty only when the slot is missing, or has neither a
                // standard uri nor non-blank text.
                return slot == null
                        || (slot.instructionsStandardUri == null && Utils
                                .isBlank(slot.instructions));
            }
        },
        ShorthandDoseSlot2("slot2", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlot(2, candidate, edit,
                        controller); // 1-based
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotDosage(2, input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlot(2, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot2);
            }

            @Override
            void doCandidateAction(CandidateList.Candidate candidate,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                int drawableResId = candidate.drawableResId;
                if (drawableResId == R.drawable.ic_iso_white_24dp)
                {
                    controller.requestAndApplyDosageCalculation(dosageRegimen,
                            sourceWorksheet);
                }
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlot(2, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return sourceWorksheet.getShorthandForm().getSlot(2) == null;
            }
        },
        ShorthandDoseSlot2Instructions("slot2_instructions", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlotInstruction(2, candidate, edit,
                        controller);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotInstruction(2, input, null, input);
            }

            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyQuickSelectDataItemForShorthandDoseSlotInstruction(2, item,
                        edit, controller);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlotInstruction(2,
                        clonedSearchTerms, dosageRegimen, sourceWorksheet,
                        controller, ShorthandDoseSlot2Instructions);
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createQuickSelectDataForShorthandDoseSlotInstruction(2,
                        clonedSearchTerms, suppressQuickSelect, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot2Instructions);
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlotInstruction(2, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                DosageRegimenShorthandForm.Slot slot = sourceWorksheet
                        .getShorthandForm().getSlot(2);
                return slot == null
                        || (slot.instructionsStandardUri == null && Utils
                                .isBlank(slot.instructions));
            }
        },
        ShorthandDoseSlot3("slot3", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlot(3, candidate, edit,
                        controller); // 1-based
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotDosage(3, input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlot(3, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot3);
            }

            @Override
            void doCandidateAction(CandidateList.Candidate candidate,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                int drawableResId = candidate.drawableResId;
                if (drawableResId == R.drawable.ic_iso_white_24dp)
                {
                    controller.requestAndApplyDosageCalculation(dosageRegimen,
                            sourceWorksheet);
                }
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlot(3, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return sourceWorksheet.getShorthandForm().getSlot(3) == null;
            }
        },
        ShorthandDoseSlot3Instructions("slot3_instructions", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlotInstruction(3, candidate, edit,
                        controller);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotInstruction(3, input, null, input);
            }

            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyQuickSelectDataItemForShorthandDoseSlotInstruction(3, item,
                        edit, controller);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlotInstruction(3,
                        clonedSearchTerms, dosageRegimen, sourceWorksheet,
                        controller, ShorthandDoseSlot3Instructions);
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createQuickSelectDataForShorthandDoseSlotInstruction(3,
                        clonedSearchTerms, suppressQuickSelect, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot3Instructions);
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlotInstruction(3, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                DosageRegimenShorthandForm.Slot slot = sourceWorksheet
                        .getShorthandForm().getSlot(3);
                return slot == null
                        || (slot.instructionsStandardUri == null && Utils
                                .isBlank(slot.instructions));
            }
        },
        ShorthandDoseSlot4("slot4", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlot(4, candidate, edit,
                        controller); // 1-based
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotDosage(4, input);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlot(4, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot4);
            }

            @Override
            void doCandidateAction(CandidateList.Candidate candidate,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                int drawableResId = candidate.drawableResId;
                if (drawableResId == R.drawable.ic_iso_white_24dp)
                {
                    controller.requestAndApplyDosageCalculation(dosageRegimen,
                            sourceWorksheet);
                }
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlot(4, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                return sourceWorksheet.getShorthandForm().getSlot(4) == null;
            }
        },
        ShorthandDoseSlot4Instructions("slot4_instructions", true)
        {
            @Override
            void applyCandidate(CandidateList.Candidate candidate, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyCandidateForShorthandDoseSlotInstruction(4, candidate, edit,
                        controller);
            }

            @Override
            void applyInput(String input, Edit edit)
            {
                edit.updateShorthandDoseSlotInstruction(4, input, null, input);
            }

            @Override
            void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit,
                    PrescriptionLineEditorController controller)
            {
                applyQuickSelectDataItemForShorthandDoseSlotInstruction(4, item,
                        edit, controller);
            }

            @Override
            Single<Optional<CandidateList>> createCandidateList(
                    final List<String> clonedSearchTerms,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createCandidateListForShorthandDoseSlotInstruction(4,
                        clonedSearchTerms, dosageRegimen, sourceWorksheet,
                        controller, ShorthandDoseSlot4Instructions);
            }

            @Override
            Single<Optional<QuickSelectData>> createQuickSelectData(
                    final List<String> clonedSearchTerms,
                    final boolean suppressQuickSelect,
                    final DosageRegimen dosageRegimen,
                    final DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    final PrescriptionLineEditorController controller)
            {
                return createQuickSelectDataForShorthandDoseSlotInstruction(4,
                        clonedSearchTerms, suppressQuickSelect, dosageRegimen,
                        sourceWorksheet, controller,
                        ShorthandDoseSlot4Instructions);
            }

            @Override
            String getFieldText(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet,
                    PrescriptionLineEditorController controller)
            {
                return getFieldTextForShorthandDoseSlotInstruction(4, line,
                        dosageRegimen, sourceWorksheet, controller);
            }

            @Override
            boolean isEmptyValueForField(PrescriptionLine line,
                    DosageRegimen dosageRegimen,
                    DosageRegimenShorthandFormWorksheet sourceWorksheet)
            {
                DosageRegimenShorthandForm.Slot slot = sourceWorksheet
                        .getShorthandForm().getSlot(4);
                return slot == null
                        || (slot.instructionsStandardUri == null && Utils
                                .isBlank(slot.instructions));
            }
        };

        public final String resourceSuffix;

        public final boolean hasInfo;

        EditingField(String resourceSuffix, boolean hasInfo) {
            this.resourceSuffix = resourceSuffix;
            this.hasInfo = hasInfo;
        }

        /**
         * Returns null when no field has this suffix, so callers must handle null.
         */
        public static EditingField forResourceSuffix(String resourceSuffix) {
            for (EditingField field : EditingField.values()) {
                if (field.resourceSuffix.equals(resourceSuffix)) {
                    return field;
                }
            }
            return null;
        }

        abstract String getFieldText(
                PrescriptionLine line,
                DosageRegimen regimen,
                DosageRegimenShorthandFormWorksheet worksheet,
                PrescriptionLineEditorController lec);

        abstract boolean isEmptyValueForField(
                PrescriptionLine line,
                DosageRegimen regimen,
                DosageRegimenShorthandFormWorksheet worksheet);

        abstract void applyInput(String input, Edit edit);

        /**
         * Action candidates arrive here instead of going through an Edit, so nothing here is
         * recorded in a ChangeSet unless the override does so itself.
         */
        void doCandidateAction(
                CandidateList.Candidate candidate,
                DosageRegimen regimen,
                DosageRegimenShorthandFormWorksheet worksheet,
                PrescriptionLineEditorController lec) {
        }

        void applyCandidate(CandidateList.Candidate candidate, Edit edit, PrescriptionLineEditorController lec) {
        }

        boolean isSetFromCandidate(ChangeSet changeSet) {
            return false;
        }

        void applyQuickSelectDataItem(QuickSelectData.Item item, Edit edit, PrescriptionLineEditorController lec) {
        }

        /**
         * The default emits absent rather than an empty list, so the field offers no candidate
         * panel at all.
         */
        Single<Optional<CandidateList>> createCandidateList(
                final List<String> text,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {
            return Single.just(Optional.<CandidateList>absent());
        }

        Single<Optional<QuickSelectData>> createQuickSelectData(
                final List<String> text,
                boolean forInput,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {
            return Single.just(Optional.<QuickSelectData>absent());
        }

        /**
         * Worksheet must be non-null. Returns null when the shorthand form has no slot for this
         * page.
         */
        private static String getFieldTextForShorthandDoseSlot(
                final int page,
                final PrescriptionLine line,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {
            
            // The regimen's unit takes precedence; the line's unit is used only when no regimen is
            // being edited.
            final UnitCode unitCode = (regimen != null ? regimen.getDosageUnitCode() : line.getDosageUnitCode());
            final DosageRegimenShorthandForm.Slot slot = worksheet.getShorthandForm().getSlot(page);
            return (slot == null ? null : slot.getDisplayString(unitCode,
                    false,
                    false,
                    false,
                    false,
                    page,
                    lec.kb, lec.locale));
        }

        /**
         * The candidate id is the position that createCandidateListForShorthandDoseSlot gave the
         * dosage in defaultDosages. Only text candidates reach here; the action candidate's id is
         * a drawable resource id and is sent to doCandidateAction instead.
         */
        private static void applyCandidateForShorthandDoseSlot(
                final int page,
                final CandidateList.Candidate candidate,
                final Edit edit,
                final PrescriptionLineEditorController lec) {

            final Integer dbDoseFormId = lec.line.getDBDoseFormId();
            // With no dose form on the line there is nothing to index, so the edit is left
            // untouched.
            if (dbDoseFormId == null)
                return;

            final MedicationsDatabase.DoseForm doseForm = lec.medicationsDatabase.getDoseForm(dbDoseFormId);
            final int index = Integer.parseInt(candidate.id);
            final MedicationsDatabase.DoseForm.DefaultDosage defaultDosage = doseForm.defaultDosages.get(index);

            edit.updateShorthandDoseSlotDosage(page, defaultDosage);
        }

        /**
         * Builds the consumer that runs when the user picks a candidate from the list.
         */
        private static Consumer<CandidateList.Candidate> createCandidateSelectionConsumer(
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            return new Consumer<CandidateList.Candidate>() {
                @Override
                public void accept(CandidateList.Candidate candidate) throws Exception {
                    // Actions bypass applyRegimenOrLineEdit and processChangeSet entirely; the
                    // field's doCandidateAction must apply any change itself.
                    if (candidate.isAction) {
                        editingField.doCandidateAction(candidate, regimen, worksheet, lec);
                    } else {
                        // A value candidate is applied inside an Edit, and the resulting ChangeSet
                        // is processed right away.
                        lec.processChangeSet(
                                lec.applyRegimenOrLineEdit(regimen, worksheet, new Function<Edit, Null>() {
                                    @Override
                                    public Null apply(Edit edit) {
                                        editingField.applyCandidate(candidate, edit, lec);
                                        return Null.INSTANCE;
                                    }
                                }),
                                false
                        );
                    }
                }
            };
        }

        /**
         * Always yields a present list. When the dose form or database is missing, the list holds
         * only the action candidate.
         */
        private static Single<Optional<CandidateList>> createCandidateListForShorthandDoseSlot(
                final int page,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {

            // fromCallable defers the dose-form lookup until subscription, so the database is read
            // then, not when the Single is built.
            return Single.fromCallable(new Callable<Optional<CandidateList>>() {
                @Override
                public Optional<CandidateList> call() throws Exception {
                    final Integer dbDoseFormId = lec.line.getDBDoseFormId();

                    List<CandidateList.Candidate> candidates = new ArrayList<>();

                    // The action candidate is always first, so dosage candidates begin at list
                    // position 1 while their ids still start at "0".
                    candidates.add(CandidateList.Candidate.forAction(
                            String.valueOf(R.drawable.ic_iso_white_24dp),
                            R.drawable.ic_iso_white_24dp,
                            editingField));

                    if (dbDoseFormId != null && lec.medicationsDatabase != null) {
                        final MedicationsDatabase.DoseForm doseForm = lec.medicationsDatabase.getDoseForm(dbDoseFormId);
                        if (doseForm.defaultDosages != null) {
                            int index = 0;
                            for (MedicationsDatabase.DoseForm.DefaultDosage defaultDosage : doseForm.defaultDosages) {
                                // The id is the dosage's index within defaultDosages, which
                                // applyCandidateForShorthandDoseSlot parses back with
                                // Integer.parseInt.
                                candidates.add(CandidateList.Candidate.forText(
                                        String.valueOf(index),
                                        doseForm.getDefaultDosageDisplayString(defaultDosage, lec.kb, lec.locale),
                                        editingField));
                                index++;
                            }
                        }
                    }

                    return Optional.of(new CandidateList(
                            candidates,
                            createCandidateSelectionConsumer(regimen, worksheet, lec, editingField)));
                }
            });
        }

        /**
         * Searches favourite signa instructions for this dose slot's instruction text.
         */
        private static Single<Optional<QuickSelectData>> createQuickSelectDataForShorthandDoseSlotInstruction(
                final int page,
                final List<String> words,
                final boolean showOnEmptyWords,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            
            final boolean allWordsAreEmpty = Utils.areAllElementsBlank(words);
            // This equals showOnEmptyWords == allWordsAreEmpty. With showOnEmptyWords the search
            // runs only for blank input; otherwise it runs only when some word is non-blank.
            if ((showOnEmptyWords && allWordsAreEmpty) || (!showOnEmptyWords && !allWordsAreEmpty)) {
                return lec.favoritesDataSource
                        .searchSignaInstructions(
                                words,
                                true,
                                lec.prescriptionPadMetadataHelper.getCustomAdditionalInstructionsSelectPageSize(),
                                lec.medicalBusinessUri,
                                lec.userUri)
                        .map(PrescriptionLineEditorController.convertSignaInstructionsToQuickSelectDataItemsFunction)
                        .map(new Function<List<QuickSelectData.Item>, Optional<QuickSelectData>>() {
                            @Override
                            public Optional<QuickSelectData> apply(List<QuickSelectData.Item> items) {
                                // An empty search result gives absent, so no empty quick-select
                                // panel is shown.
                                if (items.isEmpty()) {
                                    return Optional.absent();
                                }
                                return Optional.of(new QuickSelectData(
                                        QuickSelectData.Type.MedicationFavorite,
                                        null,
                                        items,
                                        false,
                                        words,
                                        createQuickSelectDataItemSelectionConsumer(regimen, worksheet, lec, editingField),
                                        null));
                            }
                        });
            }

            return Single.just(Optional.<QuickSelectData>absent());
        }

        private static Consumer<QuickSelectData.Item> createQuickSelectDataItemSelectionConsumer(
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            return new Consumer<QuickSelectData.Item>() {
                @Override
                public void accept(QuickSelectData.Item item) throws Exception {
                    lec.processChangeSet(
                            lec.applyRegimenOrLineEdit(regimen, worksheet, new Function<Edit, Null>() {
                                @Override
                                public Null apply(Edit edit) {
                                    editingField.applyQuickSelectDataItem(item, edit, lec);
                                    return Null.INSTANCE;
                                }
                            }),
                            false);
                }
            };
        }

        /**
         * Applies a picked favourite as free text. It passes no standard-instruction uri, unlike
         * the candidate path below.
         */
        private static void applyQuickSelectDataItemForShorthandDoseSlotInstruction(
                final int page,
                final QuickSelectData.Item item,
                final Edit edit,
                final PrescriptionLineEditorController lec) {
            // The cast throws if the item was not built from a SignaInstruction.
            final SignaInstruction signaInstruction = (SignaInstruction)item.object;
            final String instructionText = signaInstruction.content.getDefaultTranslation();
            edit.updateShorthandDoseSlotInstruction(page, instructionText, null, instructionText);
        }

        /**
         * Yields absent when there is no medications database. Otherwise the list may be present
         * but empty once filtering is done.
         */
        private static Single<Optional<CandidateList>> createCandidateListForShorthandDoseSlotInstruction(
                final int page,
                final List<String> words,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec,
                final EditingField editingField) {
            if (lec.medicationsDatabase == null) {
                return Single.just(Optional.<CandidateList>absent());
            }
            return lec.medicationsDatabase.searchStandardAdditionalInstructions(
                    words,
                    true,
                    false,
                    null)
                    .map(new Function<List<MedicationsDatabase.AdditionalInstructions>, List<MedicationsDatabase.AdditionalInstructions>>() {
                        @Override
                        public List<MedicationsDatabase.AdditionalInstructions> apply(List<MedicationsDatabase.AdditionalInstructions> additionalInstructions) throws Exception {
                            List<Uri> alreadyPresentAdditionalInstructionsUris = new ArrayList<>();

                            // Slot pages run from 1 to 4. For example, editing page 2 excludes the
                            // uris already used on pages 1, 3 and 4.
                            for (int i = 1; i <= 4; ++i) {
                                if (i != page) { // Instructions already used on the other slots are not offered again
                                    alreadyPresentAdditionalInstructionsUris.addAll(worksheet.getStandardAdditionalInstructions(i));
                                }
                            }

                            // Keeps the search order and compares entries by uri through
                            // Uri.equals.
                            final List<MedicationsDatabase.AdditionalInstructions> filteredAdditionalInstructions = new ArrayList<>(additionalInstructions.size());
                            for (MedicationsDatabase.AdditionalInstructions ai : additionalInstructions) {
                                if (!alreadyPresentAdditionalInstructionsUris.contains(ai.uri)) {
                                    filteredAdditionalInstructions.add(ai);
                                }
                            }

                            return filteredAdditionalInstructions;
                        }
                    })
                    .map(convertAdditionalInstructionsToCandidatesFunction)
                    .map(new Function<List<CandidateList.Candidate>, Optional<CandidateList>>() {
                        @Override
                        public Optional<CandidateList> apply(List<CandidateList.Candidate> candidates) {
                            return Optional.<CandidateList>of(new CandidateList(
                                    candidates,
                                    createCandidateSelectionConsumer(regimen, worksheet, lec, editingField)));
                        }
                    });
        }

        /**
         * Applies a standard instruction by display name and uri, leaving the last argument null.
         * The quick-select path fills the last argument and leaves the uri null instead.
         */
        private static void applyCandidateForShorthandDoseSlotInstruction(
                final int page,
                final CandidateList.Candidate candidate,
                final Edit edit,
                final PrescriptionLineEditorController lec) {
            // The cast throws if the candidate's userData is not an AdditionalInstructions.
            final MedicationsDatabase.AdditionalInstructions ai = (MedicationsDatabase.AdditionalInstructions)candidate.userData;
            edit.updateShorthandDoseSlotInstruction(page, ai.displayName, ai.uri, null);
        }

        private static String getFieldTextForShorthandDoseSlotInstruction(
                final int page,
                final PrescriptionLine line,
                final DosageRegimen regimen,
                final DosageRegimenShorthandFormWorksheet worksheet,
                final PrescriptionLineEditorController lec) {

            // Returns null when the shorthand form has no slot for this page.
            final DosageRegimenShorthandForm.Slot slot = worksheet.getShorthandForm().getSlot(page);
            return (slot == null ? null : slot.getDisplayStringForInstructions(
                    false,
                    false,
                    false,
                    page,
                    lec.kb));
        }
    }
}
