/*
 * Binds the views of the dialog layout that shows prescriptions, instructions, a set of action
 * radio buttons and an OK/Cancel pair, so callers reach each widget through a typed final field
 * instead of repeated lookups. Callers get an instance either from inflate, which builds the
 * layout and then calls bind, or from bind on a view that is already inflated. The private
 * constructor only stores references. bind looks up every child by id in a fixed order and fails
 * fast, naming the resource of the first id it cannot find. The root must be a LinearLayout
 * because bind casts it.
 */
package com.valvovex.apps.android.cyrenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvovex.apps.android.cyrenix.R;

public final class DialogcontentProcessPrescriptionsBeforeEndingEncounterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final RadioButton radiobuttonAdministeredAsTreatment;

  @NonNull
  public final RadioButton radiobuttonCancel;

  @NonNull
  public final RadioButton radiobuttonDoNothing;

  @NonNull
  public final RadioButton radiobuttonIncludeOnDischargeSummary;

  @NonNull
  public final RadioButton radiobuttonPrint;

  @NonNull
  public final RadioButton radiobuttonSend;

  @NonNull
  public final RadioButton radiobuttonSendToPharmacy;

  /**
   * Held alongside the individual radio buttons, so callers can work with the group as a whole as
   * well as with each button field.
   */
  @NonNull
  public final RadioGroup radiogroupAction;

  @NonNull
  public final TextView textviewInstructions;

  @NonNull
  public final TextView textviewPrescriptions;

  /**
   * Only stores references. Its sole caller in this class is bind, which has already checked each
   * child for null.
   */
  private DialogcontentProcessPrescriptionsBeforeEndingEncounterBinding(
      @NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull RelativeLayout buttonContainer, @NonNull Button buttonOk,
      @NonNull RadioButton radiobuttonAdministeredAsTreatment,
      @NonNull RadioButton radiobuttonCancel, @NonNull RadioButton radiobuttonDoNothing,
      @NonNull RadioButton radiobuttonIncludeOnDischargeSummary,
      @NonNull RadioButton radiobuttonPrint, @NonNull RadioButton radiobuttonSend,
      @NonNull RadioButton radiobuttonSendToPharmacy, @NonNull RadioGroup radiogroupAction,
      @NonNull TextView textviewInstructions, @NonNull TextView textviewPrescriptions) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonContainer = buttonContainer;
    this.buttonOk = buttonOk;
    this.radiobuttonAdministeredAsTreatment = radiobuttonAdministeredAsTreatment;
    this.radiobuttonCancel = radiobuttonCancel;
    this.radiobuttonDoNothing = radiobuttonDoNothing;
    this.radiobuttonIncludeOnDischargeSummary = radiobuttonIncludeOnDischargeSummary;
    this.radiobuttonPrint = radiobuttonPrint;
    this.radiobuttonSend = radiobuttonSend;
    this.radiobuttonSendToPharmacy = radiobuttonSendToPharmacy;
    this.radiogroupAction = radiogroupAction;
    this.textviewInstructions = textviewInstructions;
    this.textviewPrescriptions = textviewPrescriptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogcontentProcessPrescriptionsBeforeEndingEncounterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's
    // layout attributes are not turned into params until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogcontentProcessPrescriptionsBeforeEndingEncounterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself below, so the view passed
    // to bind is the inflated root, not the parent. A parent, when given, only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.dialogcontent_process_prescriptions_before_ending_encounter, parent, false);
    // Passing attachToParent as true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child view fails only after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all thirteen ids, since findViewById also matches the
   * root itself. Lookup order decides which id is reported: if both button_ok and
   * textview_prescriptions are absent, the message names button_ok because it is checked first.
   */
  @NonNull
  public static DialogcontentProcessPrescriptionsBeforeEndingEncounterBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_container;
      RelativeLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.radiobutton_administered_as_treatment;
      RadioButton radiobuttonAdministeredAsTreatment = rootView.findViewById(id);
      if (radiobuttonAdministeredAsTreatment == null) {
        break missingId;
      }

      id = R.id.radiobutton_cancel;
      RadioButton radiobuttonCancel = rootView.findViewById(id);
      if (radiobuttonCancel == null) {
        break missingId;
      }

      id = R.id.radiobutton_do_nothing;
      RadioButton radiobuttonDoNothing = rootView.findViewById(id);
      if (radiobuttonDoNothing == null) {
        break missingId;
      }

      id = R.id.radiobutton_include_on_discharge_summary;
      RadioButton radiobuttonIncludeOnDischargeSummary = rootView.findViewById(id);
      if (radiobuttonIncludeOnDischargeSummary == null) {
        break missingId;
      }

      id = R.id.radiobutton_print;
      RadioButton radiobuttonPrint = rootView.findViewById(id);
      if (radiobuttonPrint == null) {
        break missingId;
      }

      id = R.id.radiobutton_send;
      RadioButton radiobuttonSend = rootView.findViewById(id);
      if (radiobuttonSend == null) {
        break missingId;
      }

      id = R.id.radiobutton_send_to_pharmacy;
      RadioButton radiobuttonSendToPharmacy = rootView.findViewById(id);
      if (radiobuttonSendToPharmacy == null) {
        break missingId;
      }

      id = R.id.radiogroup_action;
      RadioGroup radiogroupAction = rootView.findViewById(id);
      if (radiogroupAction == null) {
        break missingId;
      }

      id = R.id.textview_instructions;
      TextView textviewInstructions = rootView.findViewById(id);
      if (textviewInstructions == null) {
        break missingId;
      }

      id = R.id.textview_prescriptions;
      TextView textviewPrescriptions = rootView.findViewById(id);
      if (textviewPrescriptions == null) {
        break missingId;
      }

      // The cast is checked only here, so a root that is not a LinearLayout throws
      // ClassCastException even when every child was found.
      return new DialogcontentProcessPrescriptionsBeforeEndingEncounterBinding((LinearLayout) rootView,
          buttonCancel, buttonContainer, buttonOk, radiobuttonAdministeredAsTreatment,
          radiobuttonCancel, radiobuttonDoNothing, radiobuttonIncludeOnDischargeSummary,
          radiobuttonPrint, radiobuttonSend, radiobuttonSendToPharmacy, radiogroupAction,
          textviewInstructions, textviewPrescriptions);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // that id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so a caller never receives a binding with
    // empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
