package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimenSettable;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.SingleSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

/**
 * Controller for editing one prescription line. The nested request and selection types each hand a
 * single answer back to a consumer that is subscribed when the object is built.
 */
public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {

    private BigDecimal patientWeight;
    private UnitCode patientWeightUnitCode;
    public final PrescriptionLine line;
    private final Uri medicalBusinessUri;

    /**
     * Records which changes happened during an edit. Each change is stored at bit
     * {@code ordinal() + 1}.
     */
    private static class ChangeSet {

        final private BitSet bitSet = new BitSet();

        void set(Change change) {
            bitSet.set(change.ordinal() + 1);
        }

        boolean is(final Change change) {
            return bitSet.get(change.ordinal() + 1);
        }

        /**
         * With no arguments this returns false.
         */
        boolean isAtLeastOne(final Change...changes) {
            for(Change change : changes) {
                if(is(change)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Names of the set changes, in enum declaration order, joined by commas with no spaces. An
         * empty set gives an empty string.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            boolean isFirst = true;
            for(Change value : Change.values()) {
                if(is(value)) {
                    if(isFirst) {
                        isFirst = false;
                    } else {
                        result.append(",");
                    }
                    result.append(value.toString());
                }
            }
            return result.toString();
        }

        private DosageRegimen changedRegimen;

        private DosageRegimenShorthandFormWorksheet changedWorksheet;
    }

    private interface InputReceiver {

        ChangeSet receiveInput(EditingField editingField, String input);
    }

    /**
     * Delegate for one editing pass on the line or one of its regimens. It records each field
     * change reported with updated == true in changeSet. Reports with updated == false record
     * nothing, so setting a field to its current value leaves the set empty.
     */
    private class Edit implements PrescriptionLine.Delegate, DosageRegimen.Delegate {

        final ChangeSet changeSet = new ChangeSet();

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

        private final DosageRegimen regimen;

        Edit(final DosageRegimen regimen) {
            this.regimen = regimen;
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
}
