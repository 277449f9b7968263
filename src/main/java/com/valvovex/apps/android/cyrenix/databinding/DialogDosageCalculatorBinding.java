/*
 * Inflates the dialog_dosage_calculator layout, or takes an already inflated tree, and exposes its
 * views as typed final fields so callers need no lookups of their own. Both inflate overloads end
 * in bind. bind finds 31 views by id in a fixed order, turns five of them into nested
 * LayoutSteppableNumberFieldBinding objects, and passes everything to the private constructor. The
 * root must be a ScrollView and every id must be present, otherwise bind throws before any
 * instance exists. An instance keeps no other state: the fields are set once and afterwards only
 * read.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogDosageCalculatorBinding implements ViewBinding {
  /**
   * The root is not looked up by id: it is the view given to bind, cast to ScrollView, and getRoot
   * returns this same object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is assigned once, in the constructor, from a lookup in bind that was
   * already checked for null, so every field of a constructed instance refers to a view.
   */
  @NonNull
  public final ImageButton buttonAcceptCalculated;

  @NonNull
  public final ImageButton buttonAcceptRounddown;

  @NonNull
  public final ImageButton buttonAcceptRoundup;

  @NonNull
  public final CheckBox checkboxAutoApplyDosageCalculations;

  @NonNull
  public final LinearLayout layoutCalculatedDosage;

  @NonNull
  public final LinearLayout layoutDosageCalculated;

  @NonNull
  public final LinearLayout layoutDosageRounddown;

  @NonNull
  public final LinearLayout layoutDosageRoundup;

  @NonNull
  public final LinearLayout layoutSolvol;

  @NonNull
  public final LinearLayout layoutStrength;

  @NonNull
  public final RadioGroup radiogroupDosageUom;

  @NonNull
  public final Spinner spinnerStrengthUom;

  @NonNull
  public final TextView textviewConcentration;

  @NonNull
  public final TextView textviewDosageCalculated;

  @NonNull
  public final TextView textviewDosageRounddown;

  @NonNull
  public final TextView textviewDosageRoundup;

  @NonNull
  public final TextView textviewDoseBasisUom;

  @NonNull
  public final TextView textviewDrugname;

  @NonNull
  public final TextView textviewExplanationDailydosage1;

  @NonNull
  public final TextView textviewExplanationDailydosage2;

  @NonNull
  public final TextView textviewExplanationDosageeachtime1;

  @NonNull
  public final TextView textviewExplanationDosageeachtime2;

  @NonNull
  public final TextView textviewExplanationHeading;

  @NonNull
  public final TextView textviewSolvolUom;

  @NonNull
  public final TextView textviewWeightToggle;

  @NonNull
  public final TextView textviewWeightUom;

  /**
   * The five widget fields hold nested bindings, not views. Each is built by
   * LayoutSteppableNumberFieldBinding.bind from the view found under its own id:
   * widget_dose_basis, widget_solvol, widget_strength, widget_tpd or widget_weight.
   */
  @NonNull
  public final LayoutSteppableNumberFieldBinding widgetDoseBasis;

  @NonNull
  public final LayoutSteppableNumberFieldBinding widgetSolvol;

  @NonNull
  public final LayoutSteppableNumberFieldBinding widgetStrength;

  @NonNull
  public final LayoutSteppableNumberFieldBinding widgetTpd;

  @NonNull
  public final LayoutSteppableNumberFieldBinding widgetWeight;

  /**
   * The constructor is private, so bind is the only way to create an instance. It stores its 32
   * arguments, the root plus 31 looked-up objects, unchanged in the matching fields.
   */
  private DialogDosageCalculatorBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton buttonAcceptCalculated, @NonNull ImageButton buttonAcceptRounddown,
      @NonNull ImageButton buttonAcceptRoundup, @NonNull CheckBox checkboxAutoApplyDosageCalculations,
      @NonNull LinearLayout layoutCalculatedDosage, @NonNull LinearLayout layoutDosageCalculated,
      @NonNull LinearLayout layoutDosageRounddown, @NonNull LinearLayout layoutDosageRoundup,
      @NonNull LinearLayout layoutSolvol, @NonNull LinearLayout layoutStrength,
      @NonNull RadioGroup radiogroupDosageUom, @NonNull Spinner spinnerStrengthUom,
      @NonNull TextView textviewConcentration, @NonNull TextView textviewDosageCalculated,
      @NonNull TextView textviewDosageRounddown, @NonNull TextView textviewDosageRoundup,
      @NonNull TextView textviewDoseBasisUom, @NonNull TextView textviewDrugname,
      @NonNull TextView textviewExplanationDailydosage1,
      @NonNull TextView textviewExplanationDailydosage2,
      @NonNull TextView textviewExplanationDosageeachtime1,
      @NonNull TextView textviewExplanationDosageeachtime2,
      @NonNull TextView textviewExplanationHeading, @NonNull TextView textviewSolvolUom,
      @NonNull TextView textviewWeightToggle, @NonNull TextView textviewWeightUom,
      @NonNull LayoutSteppableNumberFieldBinding widgetDoseBasis,
      @NonNull LayoutSteppableNumberFieldBinding widgetSolvol,
      @NonNull LayoutSteppableNumberFieldBinding widgetStrength,
      @NonNull LayoutSteppableNumberFieldBinding widgetTpd,
      @NonNull LayoutSteppableNumberFieldBinding widgetWeight) {
    this.rootView = rootView;
    this.buttonAcceptCalculated = buttonAcceptCalculated;
    this.buttonAcceptRounddown = buttonAcceptRounddown;
    this.buttonAcceptRoundup = buttonAcceptRoundup;
    this.checkboxAutoApplyDosageCalculations = checkboxAutoApplyDosageCalculations;
    this.layoutCalculatedDosage = layoutCalculatedDosage;
    this.layoutDosageCalculated = layoutDosageCalculated;
    this.layoutDosageRounddown = layoutDosageRounddown;
    this.layoutDosageRoundup = layoutDosageRoundup;
    this.layoutSolvol = layoutSolvol;
    this.layoutStrength = layoutStrength;
    this.radiogroupDosageUom = radiogroupDosageUom;
    this.spinnerStrengthUom = spinnerStrengthUom;
    this.textviewConcentration = textviewConcentration;
    this.textviewDosageCalculated = textviewDosageCalculated;
    this.textviewDosageRounddown = textviewDosageRounddown;
    this.textviewDosageRoundup = textviewDosageRoundup;
    this.textviewDoseBasisUom = textviewDoseBasisUom;
    this.textviewDrugname = textviewDrugname;
    this.textviewExplanationDailydosage1 = textviewExplanationDailydosage1;
    this.textviewExplanationDailydosage2 = textviewExplanationDailydosage2;
    this.textviewExplanationDosageeachtime1 = textviewExplanationDosageeachtime1;
    this.textviewExplanationDosageeachtime2 = textviewExplanationDosageeachtime2;
    this.textviewExplanationHeading = textviewExplanationHeading;
    this.textviewSolvolUom = textviewSolvolUom;
    this.textviewWeightToggle = textviewWeightToggle;
    this.textviewWeightUom = textviewWeightUom;
    this.widgetDoseBasis = widgetDoseBasis;
    this.widgetSolvol = widgetSolvol;
    this.widgetStrength = widgetStrength;
    this.widgetTpd = widgetTpd;
    this.widgetWeight = widgetWeight;
  }

  /**
   * Returns the ScrollView passed to bind, which is the outermost view of the layout when the
   * instance came from inflate.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDosageCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout parameters from a parent and is
    // attached nowhere, so the caller must place getRoot() into a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout parameters for the root from that parent, even
   * though inflation itself never attaches. When attachToParent is true the parent must be
   * non-null, because parent.addView is called on it directly and a null parent throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogDosageCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater returns the layout's own root rather
    // than the parent; the lookups and the ScrollView cast in bind expect that root.
    View root = inflater.inflate(R.layout.dialog_dosage_calculator, parent, false);
    // Attaching after inflating places the view in the parent just as asking the inflater to
    // attach would, while root still refers to the layout's own view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // inflate adds no checks of its own, so a layout that lacks one of the ids fails here with the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * Builds an instance from a view that already holds this layout. findViewById searches rootView
   * and all its descendants, so a matching id anywhere in the tree is accepted; if an id occurs
   * more than once, only one of those views is bound.
   */
  @NonNull
  public static DialogDosageCalculatorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource id.
    int id;
    missingId: {
      // id is overwritten before every lookup, so at a break it still holds the id that failed.
      // For example, if layout_solvol is absent, id equals R.id.layout_solvol at the break and the
      // eight successful lookups before it are discarded.
      id = R.id.button_accept_calculated;
      ImageButton buttonAcceptCalculated = rootView.findViewById(id);
      if (buttonAcceptCalculated == null) {
        break missingId;
      }

      id = R.id.button_accept_rounddown;
      ImageButton buttonAcceptRounddown = rootView.findViewById(id);
      if (buttonAcceptRounddown == null) {
        break missingId;
      }

      id = R.id.button_accept_roundup;
      ImageButton buttonAcceptRoundup = rootView.findViewById(id);
      if (buttonAcceptRoundup == null) {
        break missingId;
      }

      id = R.id.checkbox_auto_apply_dosage_calculations;
      CheckBox checkboxAutoApplyDosageCalculations = rootView.findViewById(id);
      if (checkboxAutoApplyDosageCalculations == null) {
        break missingId;
      }

      id = R.id.layout_calculated_dosage;
      LinearLayout layoutCalculatedDosage = rootView.findViewById(id);
      if (layoutCalculatedDosage == null) {
        break missingId;
      }

      id = R.id.layout_dosage_calculated;
      LinearLayout layoutDosageCalculated = rootView.findViewById(id);
      if (layoutDosageCalculated == null) {
        break missingId;
      }

      id = R.id.layout_dosage_rounddown;
      LinearLayout layoutDosageRounddown = rootView.findViewById(id);
      if (layoutDosageRounddown == null) {
        break missingId;
      }

      id = R.id.layout_dosage_roundup;
      LinearLayout layoutDosageRoundup = rootView.findViewById(id);
      if (layoutDosageRoundup == null) {
        break missingId;
      }

      id = R.id.layout_solvol;
      LinearLayout layoutSolvol = rootView.findViewById(id);
      if (layoutSolvol == null) {
        break missingId;
      }

      id = R.id.layout_strength;
      LinearLayout layoutStrength = rootView.findViewById(id);
      if (layoutStrength == null) {
        break missingId;
      }

      id = R.id.radiogroup_dosage_uom;
      RadioGroup radiogroupDosageUom = rootView.findViewById(id);
      if (radiogroupDosageUom == null) {
        break missingId;
      }

      id = R.id.spinner_strength_uom;
      Spinner spinnerStrengthUom = rootView.findViewById(id);
      if (spinnerStrengthUom == null) {
        break missingId;
      }

      id = R.id.textview_concentration;
      TextView textviewConcentration = rootView.findViewById(id);
      if (textviewConcentration == null) {
        break missingId;
      }

      id = R.id.textview_dosage_calculated;
      TextView textviewDosageCalculated = rootView.findViewById(id);
      if (textviewDosageCalculated == null) {
        break missingId;
      }

      id = R.id.textview_dosage_rounddown;
      TextView textviewDosageRounddown = rootView.findViewById(id);
      if (textviewDosageRounddown == null) {
        break missingId;
      }

      id = R.id.textview_dosage_roundup;
      TextView textviewDosageRoundup = rootView.findViewById(id);
      if (textviewDosageRoundup == null) {
        break missingId;
      }

      id = R.id.textview_dose_basis_uom;
      TextView textviewDoseBasisUom = rootView.findViewById(id);
      if (textviewDoseBasisUom == null) {
        break missingId;
      }

      id = R.id.textview_drugname;
      TextView textviewDrugname = rootView.findViewById(id);
      if (textviewDrugname == null) {
        break missingId;
      }

      id = R.id.textview_explanation_dailydosage1;
      TextView textviewExplanationDailydosage1 = rootView.findViewById(id);
      if (textviewExplanationDailydosage1 == null) {
        break missingId;
      }

      id = R.id.textview_explanation_dailydosage2;
      TextView textviewExplanationDailydosage2 = rootView.findViewById(id);
      if (textviewExplanationDailydosage2 == null) {
        break missingId;
      }

      id = R.id.textview_explanation_dosageeachtime1;
      TextView textviewExplanationDosageeachtime1 = rootView.findViewById(id);
      if (textviewExplanationDosageeachtime1 == null) {
        break missingId;
      }

      id = R.id.textview_explanation_dosageeachtime2;
      TextView textviewExplanationDosageeachtime2 = rootView.findViewById(id);
      if (textviewExplanationDosageeachtime2 == null) {
        break missingId;
      }

      id = R.id.textview_explanation_heading;
      TextView textviewExplanationHeading = rootView.findViewById(id);
      if (textviewExplanationHeading == null) {
        break missingId;
      }

      id = R.id.textview_solvol_uom;
      TextView textviewSolvolUom = rootView.findViewById(id);
      if (textviewSolvolUom == null) {
        break missingId;
      }

      id = R.id.textview_weight_toggle;
      TextView textviewWeightToggle = rootView.findViewById(id);
      if (textviewWeightToggle == null) {
        break missingId;
      }

      id = R.id.textview_weight_uom;
      TextView textviewWeightUom = rootView.findViewById(id);
      if (textviewWeightUom == null) {
        break missingId;
      }

      // Included widgets are fetched as plain View and null-checked like the others. Only after
      // that check is the view handed to LayoutSteppableNumberFieldBinding.bind, so that call
      // never receives null.
      id = R.id.widget_dose_basis;
      View widgetDoseBasis = rootView.findViewById(id);
      if (widgetDoseBasis == null) {
        break missingId;
      }
      // The nested binding is built at once, so an exception thrown inside it propagates out of
      // this bind call before the remaining widget lookups run.
      LayoutSteppableNumberFieldBinding binding_widgetDoseBasis = LayoutSteppableNumberFieldBinding.bind(widgetDoseBasis);

      id = R.id.widget_solvol;
      View widgetSolvol = rootView.findViewById(id);
      if (widgetSolvol == null) {
        break missingId;
      }
      LayoutSteppableNumberFieldBinding binding_widgetSolvol = LayoutSteppableNumberFieldBinding.bind(widgetSolvol);

      id = R.id.widget_strength;
      View widgetStrength = rootView.findViewById(id);
      if (widgetStrength == null) {
        break missingId;
      }
      LayoutSteppableNumberFieldBinding binding_widgetStrength = LayoutSteppableNumberFieldBinding.bind(widgetStrength);

      id = R.id.widget_tpd;
      View widgetTpd = rootView.findViewById(id);
      if (widgetTpd == null) {
        break missingId;
      }
      LayoutSteppableNumberFieldBinding binding_widgetTpd = LayoutSteppableNumberFieldBinding.bind(widgetTpd);

      id = R.id.widget_weight;
      View widgetWeight = rootView.findViewById(id);
      if (widgetWeight == null) {
        break missingId;
      }
      LayoutSteppableNumberFieldBinding binding_widgetWeight = LayoutSteppableNumberFieldBinding.bind(widgetWeight);

      // Reached only when all 31 lookups succeeded. The root's type is not checked before this
      // cast, so a root of any other type passes every lookup and then throws ClassCastException
      // here.
      return new DialogDosageCalculatorBinding((ScrollView) rootView, buttonAcceptCalculated,
          buttonAcceptRounddown, buttonAcceptRoundup, checkboxAutoApplyDosageCalculations,
          layoutCalculatedDosage, layoutDosageCalculated, layoutDosageRounddown,
          layoutDosageRoundup, layoutSolvol, layoutStrength, radiogroupDosageUom,
          spinnerStrengthUom, textviewConcentration, textviewDosageCalculated,
          textviewDosageRounddown, textviewDosageRoundup, textviewDoseBasisUom, textviewDrugname,
          textviewExplanationDailydosage1, textviewExplanationDailydosage2,
          textviewExplanationDosageeachtime1, textviewExplanationDosageeachtime2,
          textviewExplanationHeading, textviewSolvolUom, textviewWeightToggle, textviewWeightUom,
          binding_widgetDoseBasis, binding_widgetSolvol, binding_widgetStrength, binding_widgetTpd,
          binding_widgetWeight);
    }
    // The id is turned into its full resource name, e.g.
    // "com.valvovex.apps.android.cyrenix:id/widget_tpd", so the failure names the view instead of
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads get
    // either a complete binding or an exception that names the first absent id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
