package com.cyrenix.app.viewmodels.controllers.practitioner;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionPadMetadataHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.javatuples.Pair;

public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper
{
    public final PrescriptionLine line;


    private final BehaviorSubject<FieldData> fieldData;

    private final BehaviorSubject<Boolean> activated;
    private final BehaviorSubject<Optional<EditingField>> highlightedField;
    private final BehaviorSubject<Optional<Integer>> editingSubregimenCount;
    private final PublishSubject<Object> clearHighlightingSignals;
    private final BehaviorSubject<Boolean> globalShorthandMode;
    private final BehaviorSubject<Boolean> advancedModeEnabled;


    // internal fields and API for innner controllers

    private static final ChangeSet EMPTYCHANGESET = new ChangeSet();

    private final PrescriptionPadMetadataHelper prescriptionPadMetadataHelper;
    private final DisplayStringsKnowledgeBase kb;
    private final InputReceiver inputReceiver;
    private final PublishSubject<ChangeSet> changeSets;


    private static class ChangeSet
    {
        private final BitSet bitSet = new BitSet();

        private DosageRegimenShorthandFormWorksheet changedWorksheet;
        private DosageRegimen changedRegimen;


        void set(Change c)
        {
            // Bit indexes are the enum ordinal plus one, so bit 0 is never set or read through set
            // and is.
            bitSet.set(c.ordinal() + 1);
        }

        boolean is(Change c)
        {
            return bitSet.get(c.ordinal() + 1);
        }

        boolean isAtLeastOne(Change... changes)
        {
            // True as soon as any one of the given changes is set, and false for an empty argument
            // list.
            for (Change c : changes)
            {
                if (is(c))
                    return true;
            }

            return false;
        }

        @Override
        public String toString()
        {
            final StringBuilder builder = new StringBuilder();
            boolean isFirstChange = true;

            for (Change c : Change.values())
            {
                if (is(c))
                {
                    if (isFirstChange)
                        isFirstChange = false;
                    else
                        builder.append(",");

                    // Names are comma-separated in enum declaration order, for example
                    // "ROUTECHANGED,DURATIONCHANGED".
                    builder.append(c.toString());
                }
            }

            return builder.toString();
        }
    }


    private interface InputReceiver
    {
        ChangeSet receiveInput(EditingField field, String input);
    }

    public class TranscriptionRegimenController extends SimpleCompositeDisposableWrapper
    {
        public class LayoutState
        {
            private boolean showRegimenNumber;
            private boolean showDelete;
            private boolean showAddSubregimen;

            private boolean showLowerRoute;
            private boolean showLowerFrequency;
            private boolean showLowerAuxInfo;
            private boolean showLowerDuration;

            private boolean showLeaveShorthand;

            public boolean isShowRegimenNumber()
            {
                return showRegimenNumber;
            }

            public boolean isShowDelete()
            {
                return showDelete;
            }

            public boolean isShowAddSubregimen()
            {
                return showAddSubregimen;
            }

            public boolean isShowLowerRoute()
            {
                return showLowerRoute;
            }

            public boolean isShowLowerFrequency()
            {
                return showLowerFrequency;
            }

            public boolean isShowLowerAuxInfo()
            {
                return showLowerAuxInfo;
            }

            public boolean isShowLowerDuration()
            {
                return showLowerDuration;
            }

            public boolean isShowLeaveShorthand()
            {
                return showLeaveShorthand;
            }
        }


        private final BehaviorSubject<LayoutState> layoutState = BehaviorSubject.create();
        private final PublishSubject<Object> refreshSubregimenControllersSignals = PublishSubject.create();

        private final BehaviorSubject<FieldData> fieldData = BehaviorSubject.create();
        private final BehaviorSubject<Optional<EditingField>> highlightedField = BehaviorSubject.createDefault(Optional.<EditingField>absent());

        private TranscriptionSubregimenShorthandController subregimenShorthandController;

        public Observable<Boolean> shorthandMode()
        {
            return shorthandMode.hide();
        }

        private final BehaviorSubject<Boolean> shorthandModeAvailable = BehaviorSubject.create();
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
        private final BehaviorSubject<Boolean> multipleSubregimens = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> shorthandMode = BehaviorSubject.create();
        private final BehaviorSubject<Boolean> showLowerFrequencyAndAuxInfo = BehaviorSubject.createDefault(true);

        private final PublishSubject<MaybeObserver<? super Boolean>> deleteRegimenConfirmationRequests = PublishSubject.create();


        private final List<TranscriptionSubregimenController> subregimenControllers = new ArrayList<>();
        private final CompositeDisposable subregimenControllerDisposables = new CompositeDisposable();
        private final int regimenCount;
        private final DosageRegimenShorthandFormWorksheet ws;
        private final DosageRegimen regimen;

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
    }

}
