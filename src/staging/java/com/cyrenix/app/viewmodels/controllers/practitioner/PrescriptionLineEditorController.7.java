package com.cyrenix.app.viewmodels.controllers.practitioner;

import android.net.Uri;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IDosageRegimen;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {

  private static class ChangeSet {
    private final BitSet bitSet = new BitSet();
    private DosageRegimen changedRegimen;
    private DosageRegimenShorthandFormWorksheet changedWorksheet;

    void set(Change change) {
      // Bits are stored one above the ordinal, so bit 0 stays unused. set() and is() must keep the
      // same offset or lookups miss.
      this.bitSet.set(change.ordinal() + 1);
    }

    boolean is(Change change) {
      return this.bitSet.get(change.ordinal() + 1);
    }

    /**
     * With no arguments, or none of them set, the result is false.
     */
    boolean isAtLeastOne(Change... changes) {
      for (Change change : changes) {
        if (is(change)) return true;
      }
      return false;
    }

    /**
     * Lists the set changes in Change declaration order, separated by commas without spaces, for
     * example "DOSAGECHANGED,ROUTECHANGED". An empty set gives "".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      boolean first = true;
      for (Change change : Change.values()) {
        if (this.is(change)) {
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

  private interface InputReceiver {
    ChangeSet receiveInput(EditingField editingField, String data);
  }

  /**
   * Shared by every receiver that reports "nothing changed", so set() must never be called on it.
   * A bit set here would show up in every later no-op result.
   */
  private static final ChangeSet EMPTYCHANGESET = new ChangeSet();
  private final PublishSubject<Object> clearHighlightingSignals;
  private final BehaviorSubject<Boolean> advancedModeEnabled;
  private final BehaviorSubject<FieldData> fieldData;
  private final BehaviorSubject<Optional<EditingField>> highlightedField;
  private final PublishSubject<Boolean> toggleShorthandModeRequests;
  private final BehaviorSubject<Boolean> lineComplete;
  private final Uri medicalBusinessUri;
  private final PublishSubject<ChangeSet> changeSets;
  private final CyreNixApplication app;
  public final PrescriptionLine line;


  public final Consumer<? super EditingField> consumeSwitchToFieldRequest;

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
  public class TranscriptionRegimenController extends SimpleCompositeDisposableWrapper {
    private final PublishSubject<MaybeObserver<? super Boolean>> deleteRegimenConfirmationRequests;
    private final BehaviorSubject<FieldData> fieldData;
    private final BehaviorSubject<Optional<EditingField>> highlightedField;
    private final BehaviorSubject<Boolean> shorthandModeAvailable;
    private final BehaviorSubject<Boolean> multipleSubregimens;
    private final BehaviorSubject<Boolean> shorthandMode;
    private final BehaviorSubject<Boolean> showLowerFrequencyAndAuxInfo;
    private final BehaviorSubject<LayoutState> layoutState;
    public final Consumer<? super EditingField> consumeSwitchToFieldRequest = this::switchToEditingField;
    private final List<TranscriptionSubregimenController> subregimenControllers;
    private final PublishSubject<Object> refreshSubregimenControllersSignals;
    private final CompositeDisposable subregimenControllerDisposables;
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

    private final InputReceiver inputReceiver;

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
  }


}
