/*
 * Binds the prescription-line list-item layout, rooted at a FrameLayout, to typed fields for its
 * line controls: move, delete, favorite and regimen buttons, the DAW checkbox, several layout
 * containers and text views for medication details. Every child is required. bind looks them up in
 * field order, stops at the first one that is absent and throws, so either all fields are set or
 * no instance is created. Two containers are FlowLayout from the org.apmem.tools.layouts library,
 * so the layout and this class must agree on those classes as well as on the ids.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

import org.apmem.tools.layouts.FlowLayout;

public final class LayoutListitemPrescriptionLineBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it typed as FrameLayout, so callers can use
   * FrameLayout methods without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonAddRegimen;

  @NonNull
  public final ImageButton buttonAddToFavorites;

  @NonNull
  public final ImageButton buttonConflictInfo;

  /**
   * Typed as ImageView rather than ImageButton, so only ImageView members are reachable through
   * this field.
   */
  @NonNull
  public final ImageView buttonDawInfo;

  @NonNull
  public final ImageButton buttonDeleteLine;

  @NonNull
  public final ImageButton buttonMoveDownLine;

  @NonNull
  public final ImageButton buttonMoveUpLine;

  @NonNull
  public final ImageButton buttonUpdateFavorite;

  @NonNull
  public final CheckBox checkboxDaw;

  /**
   * Declared as a plain View, so only View members are available through it.
   */
  @NonNull
  public final View dividerAddAdditionalRegimen;

  @NonNull
  public final LinearLayout layoutAddAdditionalRegimenContainer;

  @NonNull
  public final RelativeLayout layoutConflictUnderlay;

  /**
   * Unlike layoutLineInscriptionTwo, which is a LinearLayout, this is a FlowLayout; if the layout
   * swaps those two classes, bind fails with ClassCastException.
   */
  @NonNull
  public final FlowLayout layoutLineInscriptionOne;

  @NonNull
  public final LinearLayout layoutLineInscriptionTwo;

  @NonNull
  public final FlowLayout layoutLineSubscription;

  /**
   * A RelativeLayout, while layoutLineSubscription is a FlowLayout; each lookup casts to its own
   * declared class.
   */
  @NonNull
  public final RelativeLayout layoutLineSubscriptionTwo;

  @NonNull
  public final LinearLayout layoutRegimenContainer;

  @NonNull
  public final TextView textviewAddRegimen;

  @NonNull
  public final TextView textviewAddlInstr;

  @NonNull
  public final TextView textviewDoseForm;

  @NonNull
  public final TextView textviewLinenumber;

  @NonNull
  public final TextView textviewMedication;

  @NonNull
  public final TextView textviewMedicationGeneric;

  @NonNull
  public final TextView textviewQuantity;

  @NonNull
  public final TextView textviewRefills;

  @NonNull
  public final TextView textviewRefillsLabel;

  @NonNull
  public final TextView textviewStrength;

  /**
   * Private, so only bind builds instances, after every argument has been checked for null; many
   * parameters share a type, so a reordered call would still compile, and the order must track the
   * parameter list.
   */
  private LayoutListitemPrescriptionLineBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonAddRegimen, @NonNull ImageButton buttonAddToFavorites,
      @NonNull ImageButton buttonConflictInfo, @NonNull ImageView buttonDawInfo,
      @NonNull ImageButton buttonDeleteLine, @NonNull ImageButton buttonMoveDownLine,
      @NonNull ImageButton buttonMoveUpLine, @NonNull ImageButton buttonUpdateFavorite,
      @NonNull CheckBox checkboxDaw, @NonNull View dividerAddAdditionalRegimen,
      @NonNull LinearLayout layoutAddAdditionalRegimenContainer,
      @NonNull RelativeLayout layoutConflictUnderlay,
      @NonNull FlowLayout layoutLineInscriptionOne,
      @NonNull LinearLayout layoutLineInscriptionTwo,
      @NonNull FlowLayout layoutLineSubscription,
      @NonNull RelativeLayout layoutLineSubscriptionTwo,
      @NonNull LinearLayout layoutRegimenContainer, @NonNull TextView textviewAddRegimen,
      @NonNull TextView textviewAddlInstr, @NonNull TextView textviewDoseForm,
      @NonNull TextView textviewLinenumber, @NonNull TextView textviewMedication,
      @NonNull TextView textviewMedicationGeneric, @NonNull TextView textviewQuantity,
      @NonNull TextView textviewRefills, @NonNull TextView textviewRefillsLabel,
      @NonNull TextView textviewStrength) {
    this.rootView = rootView;
    this.buttonAddRegimen = buttonAddRegimen;
    this.buttonAddToFavorites = buttonAddToFavorites;
    this.buttonConflictInfo = buttonConflictInfo;
    this.buttonDawInfo = buttonDawInfo;
    this.buttonDeleteLine = buttonDeleteLine;
    this.buttonMoveDownLine = buttonMoveDownLine;
    this.buttonMoveUpLine = buttonMoveUpLine;
    this.buttonUpdateFavorite = buttonUpdateFavorite;
    this.checkboxDaw = checkboxDaw;
    this.dividerAddAdditionalRegimen = dividerAddAdditionalRegimen;
    this.layoutAddAdditionalRegimenContainer = layoutAddAdditionalRegimenContainer;
    this.layoutConflictUnderlay = layoutConflictUnderlay;
    this.layoutLineInscriptionOne = layoutLineInscriptionOne;
    this.layoutLineInscriptionTwo = layoutLineInscriptionTwo;
    this.layoutLineSubscription = layoutLineSubscription;
    this.layoutLineSubscriptionTwo = layoutLineSubscriptionTwo;
    this.layoutRegimenContainer = layoutRegimenContainer;
    this.textviewAddRegimen = textviewAddRegimen;
    this.textviewAddlInstr = textviewAddlInstr;
    this.textviewDoseForm = textviewDoseForm;
    this.textviewLinenumber = textviewLinenumber;
    this.textviewMedication = textviewMedication;
    this.textviewMedicationGeneric = textviewMedicationGeneric;
    this.textviewQuantity = textviewQuantity;
    this.textviewRefills = textviewRefills;
    this.textviewRefillsLabel = textviewRefillsLabel;
    this.textviewStrength = textviewStrength;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListitemPrescriptionLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListitemPrescriptionLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root while attachToRoot stays
    // false; attaching happens only through the addView below, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_listitem_prescription_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search rootView and its descendants; views without one of the ids below are ignored,
   * but each id listed here must resolve.
   */
  @NonNull
  public static LayoutListitemPrescriptionLineBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id that was not found.
    int id;
    missingId: {
      // Each step stores the id first, so a break leaves id at the view that failed; when several
      // are absent, only the earliest in this sequence is reported, and fixing it may reveal the
      // next one.
      id = R.id.button_add_regimen;
      ImageButton buttonAddRegimen = rootView.findViewById(id);
      if (buttonAddRegimen == null) {
        break missingId;
      }

      id = R.id.button_add_to_favorites;
      ImageButton buttonAddToFavorites = rootView.findViewById(id);
      if (buttonAddToFavorites == null) {
        break missingId;
      }

      id = R.id.button_conflict_info;
      ImageButton buttonConflictInfo = rootView.findViewById(id);
      if (buttonConflictInfo == null) {
        break missingId;
      }

      id = R.id.button_daw_info;
      // The inferred ImageView target accepts any ImageView subclass found under button_daw_info,
      // including ImageButton.
      ImageView buttonDawInfo = rootView.findViewById(id);
      if (buttonDawInfo == null) {
        break missingId;
      }

      id = R.id.button_delete_line;
      ImageButton buttonDeleteLine = rootView.findViewById(id);
      if (buttonDeleteLine == null) {
        break missingId;
      }

      id = R.id.button_move_down_line;
      ImageButton buttonMoveDownLine = rootView.findViewById(id);
      if (buttonMoveDownLine == null) {
        break missingId;
      }

      id = R.id.button_move_up_line;
      ImageButton buttonMoveUpLine = rootView.findViewById(id);
      if (buttonMoveUpLine == null) {
        break missingId;
      }

      id = R.id.button_update_favorite;
      ImageButton buttonUpdateFavorite = rootView.findViewById(id);
      if (buttonUpdateFavorite == null) {
        break missingId;
      }

      id = R.id.checkbox_daw;
      // A view with the id checkbox_daw that is not a CheckBox fails with ClassCastException at
      // this assignment, before the null check.
      CheckBox checkboxDaw = rootView.findViewById(id);
      if (checkboxDaw == null) {
        break missingId;
      }

      id = R.id.divider_add_additional_regimen;
      // Any view class is accepted here, since the target type is View; only an absent id breaks
      // out.
      View dividerAddAdditionalRegimen = rootView.findViewById(id);
      if (dividerAddAdditionalRegimen == null) {
        break missingId;
      }

      id = R.id.layout_add_additional_regimen_container;
      LinearLayout layoutAddAdditionalRegimenContainer = rootView.findViewById(id);
      if (layoutAddAdditionalRegimenContainer == null) {
        break missingId;
      }

      id = R.id.layout_conflict_underlay;
      RelativeLayout layoutConflictUnderlay = rootView.findViewById(id);
      if (layoutConflictUnderlay == null) {
        break missingId;
      }

      id = R.id.layout_line_inscription_one;
      // Casts to the library FlowLayout class; the layout must use that exact class, or a subclass
      // of it, under this id.
      FlowLayout layoutLineInscriptionOne = rootView.findViewById(id);
      if (layoutLineInscriptionOne == null) {
        break missingId;
      }

      id = R.id.layout_line_inscription_two;
      LinearLayout layoutLineInscriptionTwo = rootView.findViewById(id);
      if (layoutLineInscriptionTwo == null) {
        break missingId;
      }

      id = R.id.layout_line_subscription;
      FlowLayout layoutLineSubscription = rootView.findViewById(id);
      if (layoutLineSubscription == null) {
        break missingId;
      }

      id = R.id.layout_line_subscription_two;
      RelativeLayout layoutLineSubscriptionTwo = rootView.findViewById(id);
      if (layoutLineSubscriptionTwo == null) {
        break missingId;
      }

      id = R.id.layout_regimen_container;
      LinearLayout layoutRegimenContainer = rootView.findViewById(id);
      if (layoutRegimenContainer == null) {
        break missingId;
      }

      id = R.id.textview_add_regimen;
      TextView textviewAddRegimen = rootView.findViewById(id);
      if (textviewAddRegimen == null) {
        break missingId;
      }

      id = R.id.textview_addl_instr;
      TextView textviewAddlInstr = rootView.findViewById(id);
      if (textviewAddlInstr == null) {
        break missingId;
      }

      id = R.id.textview_dose_form;
      TextView textviewDoseForm = rootView.findViewById(id);
      if (textviewDoseForm == null) {
        break missingId;
      }

      id = R.id.textview_linenumber;
      TextView textviewLinenumber = rootView.findViewById(id);
      if (textviewLinenumber == null) {
        break missingId;
      }

      id = R.id.textview_medication;
      TextView textviewMedication = rootView.findViewById(id);
      if (textviewMedication == null) {
        break missingId;
      }

      id = R.id.textview_medication_generic;
      TextView textviewMedicationGeneric = rootView.findViewById(id);
      if (textviewMedicationGeneric == null) {
        break missingId;
      }

      id = R.id.textview_quantity;
      TextView textviewQuantity = rootView.findViewById(id);
      if (textviewQuantity == null) {
        break missingId;
      }

      id = R.id.textview_refills;
      TextView textviewRefills = rootView.findViewById(id);
      if (textviewRefills == null) {
        break missingId;
      }

      id = R.id.textview_refills_label;
      TextView textviewRefillsLabel = rootView.findViewById(id);
      if (textviewRefillsLabel == null) {
        break missingId;
      }

      id = R.id.textview_strength;
      TextView textviewStrength = rootView.findViewById(id);
      if (textviewStrength == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a wrong root class shows up only after every child has
      // been found.
      return new LayoutListitemPrescriptionLineBinding((FrameLayout) rootView, buttonAddRegimen,
          buttonAddToFavorites, buttonConflictInfo, buttonDawInfo, buttonDeleteLine,
          buttonMoveDownLine, buttonMoveUpLine, buttonUpdateFavorite, checkboxDaw,
          dividerAddAdditionalRegimen, layoutAddAdditionalRegimenContainer, layoutConflictUnderlay,
          layoutLineInscriptionOne, layoutLineInscriptionTwo, layoutLineSubscription,
          layoutLineSubscriptionTwo, layoutRegimenContainer, textviewAddRegimen, textviewAddlInstr,
          textviewDoseForm, textviewLinenumber, textviewMedication, textviewMedicationGeneric,
          textviewQuantity, textviewRefills, textviewRefillsLabel, textviewStrength);
    }
    // For example, if textview_strength is absent, id still holds R.id.textview_strength, and the
    // message ends in id/textview_strength.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
