/*
 * The constructor must run before the fragment touches any bound field. It looks up every view by
 * id and fails with an IllegalStateException that carries the given description when a required
 * view is missing. The three accept buttons are kept in private fields only, so unbind can detach
 * their listeners. The fragment itself gets no field for those buttons. unbind may run once, and a
 * second call throws. Resource values read at bind time stay on the fragment after unbind.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovex.apps.android.cyrenix.R;
import com.cyrenix.app.ui.android.views.practitioner.SteppableNumberFieldView;

/**
 * ButterKnife view binding for {@link DosageCalculatorFragment}: the views of dialog_dosage_calculator,
 * the three accept buttons' click handlers, and the resource values. unbind() undoes only the view
 * parts.
 */
public class DosageCalculatorFragment_ViewBinding implements Unbinder {
  /**
   * A null value means unbind has already run.
   */
  private DosageCalculatorFragment target;
  /**
   * These three fields exist only so unbind can remove the listeners. Nothing else reads them.
   */
  private View dosageCalculatedButtonView;
  private View dosageRoundUpButtonView;
  private View dosageRoundDownButtonView;

  public DosageCalculatorFragment_ViewBinding(final DosageCalculatorFragment target, View source) {
    this.target = target;

    // Reused for each button lookup, and copied into the matching private field before it is
    // replaced.
    View view;
    // findRequiredViewAsType also checks the view's class, so a layout view of the wrong type
    // fails here rather than at first use.
    target.strengthWidget = Utils.findRequiredViewAsType(source, R.id.widget_strength, "field 'strengthWidget'", SteppableNumberFieldView.class);
    target.doseBasisWidget = Utils.findRequiredViewAsType(source, R.id.widget_dose_basis, "field 'doseBasisWidget'", SteppableNumberFieldView.class);
    target.weightWidget = Utils.findRequiredViewAsType(source, R.id.widget_weight, "field 'weightWidget'", SteppableNumberFieldView.class);
    target.tpdWidget = Utils.findRequiredViewAsType(source, R.id.widget_tpd, "field 'tpdWidget'", SteppableNumberFieldView.class);
    target.solutionVolumeWidget = Utils.findRequiredViewAsType(source, R.id.widget_solvol, "field 'solutionVolumeWidget'", SteppableNumberFieldView.class);
    // Container layouts are bound as plain View with no type check, so any view class is accepted
    // for them.
    target.solutionVolumeView = Utils.findRequiredView(source, R.id.layout_solvol, "field 'solutionVolumeView'");
    target.strengthUOMSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_strength_uom, "field 'strengthUOMSpinner'", Spinner.class);
    target.drugNameTextView = Utils.findRequiredViewAsType(source, R.id.textview_drugname, "field 'drugNameTextView'", TextView.class);
    target.weightUOMTextView = Utils.findRequiredViewAsType(source, R.id.textview_weight_uom, "field 'weightUOMTextView'", TextView.class);
    target.weightToggleTextView = Utils.findRequiredViewAsType(source, R.id.textview_weight_toggle, "field 'weightToggleTextView'", TextView.class);
    target.doseBasisUOMTextView = Utils.findRequiredViewAsType(source, R.id.textview_dose_basis_uom, "field 'doseBasisUOMTextView'", TextView.class);
    target.concentrationTextView = Utils.findRequiredViewAsType(source, R.id.textview_concentration, "field 'concentrationTextView'", TextView.class);
    target.solutionVolumeUOMTextView = Utils.findRequiredView(source, R.id.textview_solvol_uom, "field 'solutionVolumeUOMTextView'");
    target.autoApplyDosageCalculationsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_auto_apply_dosage_calculations, "field 'autoApplyDosageCalculationsCheckBox'", CheckBox.class);
    target.dosageCalculatedView = Utils.findRequiredView(source, R.id.layout_dosage_calculated, "field 'dosageCalculatedView'");
    target.dosageCalculatedTextView = Utils.findRequiredViewAsType(source, R.id.textview_dosage_calculated, "field 'dosageCalculatedTextView'", TextView.class);
    target.dosageRoundUpView = Utils.findRequiredView(source, R.id.layout_dosage_roundup, "field 'dosageRoundUpView'");
    target.dosageRoundUpTextView = Utils.findRequiredViewAsType(source, R.id.textview_dosage_roundup, "field 'dosageRoundUpTextView'", TextView.class);
    target.dosageRoundDownView = Utils.findRequiredView(source, R.id.layout_dosage_rounddown, "field 'dosageRoundDownView'");
    target.dosageRoundDownTextView = Utils.findRequiredViewAsType(source, R.id.textview_dosage_rounddown, "field 'dosageRoundDownTextView'", TextView.class);
    target.dosageRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_dosage_uom, "field 'dosageRadioGroup'", RadioGroup.class);
    target.calculatedDosageLayout = Utils.findRequiredView(source, R.id.layout_calculated_dosage, "field 'calculatedDosageLayout'");
    target.explanationHeadingTextView = Utils.findRequiredViewAsType(source, R.id.textview_explanation_heading, "field 'explanationHeadingTextView'", TextView.class);
    target.explanationDailyDosage1TextView = Utils.findRequiredViewAsType(source, R.id.textview_explanation_dailydosage1, "field 'explanationDailyDosage1TextView'", TextView.class);
    target.explanationDailyDosage2TextView = Utils.findRequiredViewAsType(source, R.id.textview_explanation_dailydosage2, "field 'explanationDailyDosage2TextView'", TextView.class);
    target.explanationDosageEachTime1TextView = Utils.findRequiredViewAsType(source, R.id.textview_explanation_dosageeachtime1, "field 'explanationDosageEachTime1TextView'", TextView.class);
    target.explanationDosageEachTime2TextView = Utils.findRequiredViewAsType(source, R.id.textview_explanation_dosageeachtime2, "field 'explanationDosageEachTime2TextView'", TextView.class);
    // The description names the handler method, so an error for a missing button points to the
    // handler it would call.
    view = Utils.findRequiredView(source, R.id.button_dosage_calculated, "method 'onAcceptCalculatedButtonClicked'");
    dosageCalculatedButtonView = view;
    // ButterKnife's debouncing listener drops clicks that follow too quickly after a handled one,
    // so a double tap accepts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptCalculatedButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_dosage_roundup, "method 'onAcceptRoundUpButtonClicked'");
    dosageRoundUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptRoundUpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_dosage_rounddown, "method 'onAcceptRoundDownButtonClicked'");
    dosageRoundDownButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptRoundDownButtonClicked();
      }
    });
    // Resources come from the source view's context and are copied once. Later configuration
    // changes do not update them until the next bind.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The basis default and both increments are read as integers, while weightIncrement and
    // solvolDefault are kept as raw strings for the fragment to interpret.
    target.dosageBasisDefault = res.getInteger(R.integer.dosecalc_basedon_mgkg_default);
    target.incrementMgKgBasis = res.getInteger(R.integer.dosecalc_basedon_mgkg_increment);
    target.incrementStrength = res.getInteger(R.integer.dosecalc_strength_increment);
    // The unit codes and solution dose forms are whole string arrays read from resources.
    target.calculableStrengthUnitCodes = res.getStringArray(R.array.array_calculable_strength_uoms);
    target.weightIncrement = res.getString(R.string.dosecalc_weight_increment);
    target.solvolDefault = res.getString(R.string.dosecalc_solvol_default);
    target.solutionDoseForms = res.getStringArray(R.array.array_solutiondoseforms);
  }

  @Override
  public void unbind() {
    DosageCalculatorFragment target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the fragment no longer holds the views once unbind returns.
    target.strengthWidget = null;
    target.doseBasisWidget = null;
    target.weightWidget = null;
    target.tpdWidget = null;
    target.solutionVolumeWidget = null;
    target.solutionVolumeView = null;
    target.strengthUOMSpinner = null;
    target.drugNameTextView = null;
    target.weightUOMTextView = null;
    target.weightToggleTextView = null;
    target.doseBasisUOMTextView = null;
    target.concentrationTextView = null;
    target.solutionVolumeUOMTextView = null;
    target.autoApplyDosageCalculationsCheckBox = null;
    target.dosageCalculatedView = null;
    target.dosageCalculatedTextView = null;
    target.dosageRoundUpView = null;
    target.dosageRoundUpTextView = null;
    target.dosageRoundDownView = null;
    target.dosageRoundDownTextView = null;
    target.dosageRadioGroup = null;
    target.calculatedDosageLayout = null;
    target.explanationHeadingTextView = null;
    target.explanationDailyDosage1TextView = null;
    target.explanationDailyDosage2TextView = null;
    target.explanationDosageEachTime1TextView = null;
    target.explanationDosageEachTime2TextView = null;

    // Removing the listeners stops the buttons from calling back into the fragment. The private
    // fields are then cleared.
    dosageCalculatedButtonView.setOnClickListener(null);
    dosageCalculatedButtonView = null;
    dosageRoundUpButtonView.setOnClickListener(null);
    dosageRoundUpButtonView = null;
    dosageRoundDownButtonView.setOnClickListener(null);
    dosageRoundDownButtonView = null;
  }
}
