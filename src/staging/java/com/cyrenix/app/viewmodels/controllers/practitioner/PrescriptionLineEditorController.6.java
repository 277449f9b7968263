package com.cyrenix.app.viewmodels.controllers.practitioner;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.DosageRegimenShorthandFormWorksheet;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleCompositeDisposableWrapper;
import com.cyrenix.app.viewmodels.helpers.practitioner.DosageRegimen;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.BitSet;

public class PrescriptionLineEditorController extends SimpleCompositeDisposableWrapper {
  /**
   * This one shared instance has no bits set and is returned whenever input leaves a field
   * unchanged. Callers must never call set() on a received change set, or every later no-op would
   * report changes.
   */
  private static final ChangeSet EMPTYCHANGESET = new ChangeSet();
  public final Consumer<? super EditingField> consumeSwitchToFieldRequest;
  private final BehaviorSubject<FieldData> fieldData;
  private final BehaviorSubject<Optional<EditingField>> highlightedField;
  private final PublishSubject<ChangeSet> changeSets;
  private final PublishSubject<Object> clearHighlightingSignals;
  private final BehaviorSubject<Boolean> lineComplete;
  private final CyreNixApplication app;
  public final PrescriptionLine line;

  private static class ChangeSet {
    private DosageRegimen changedRegimen;
    private DosageRegimenShorthandFormWorksheet changedWorksheet;
    private final BitSet bitSet = new BitSet();

    // Bit index is the change's ordinal shifted by one
    void set(final Change change) {
      bitSet.set(change.ordinal() + 1);
    }

    boolean is(final Change change) {
      // This must use the same +1 offset as set(), or lookups would read the neighbouring change's
      // bit.
      return bitSet.get(change.ordinal() + 1);
    }

    /**
     * With no arguments this returns false.
     */
    boolean isAtLeastOne(final Change... changes) {
      for (final Change change : changes) {
        if (is(change)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder();
      boolean first = true;
      // Names are listed in enum declaration order, joined by commas without spaces. An empty set
      // gives an empty string.
      for (final Change change : Change.values()) {
        if (is(change)) {
          if (first) {
            first = false;
          } else {
            sb.append(",");
          }
          sb.append(change.toString());
        }
      }
      return sb.toString();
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

  private interface InputReceiver {
    ChangeSet receiveInput(EditingField field, String inputData);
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
}
